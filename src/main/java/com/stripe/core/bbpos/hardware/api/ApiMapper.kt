/*
 * Marks mappers; the nested variants are one-argument functions, nullable or not.
 */
package com.stripe.core.bbpos.hardware.api

interface ApiMapper {
    interface Nullable<T : Any?> : ApiMapper, (T) -> Any?

    interface NonNullable<T : Any> : ApiMapper, (T) -> Any
}
