package com.stripe.jvmcore.loggingmodels

import kotlin.jvm.internal.DefaultConstructorMarker

/** An operation being traced: who runs it and what it is. */
open class ApplicationTrace(val source: String, val operation: String, val details: Any?) {

    /** The compiled form of a call that leaves details out (mask 4): it comes as null, its default. */
    constructor(source: String, operation: String, details: Any?, mask: Int, marker: DefaultConstructorMarker?) :
        this(source, operation, details)
}
