/*
 * Empty interface; CrpcClient takes one and keeps it as a property.
 */
package com.stripe.jvmcore.logwriter

interface LogWriter
