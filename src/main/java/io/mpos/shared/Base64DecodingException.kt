/*
 * Checked exception that carries only a message and no cause.
 */
package io.mpos.shared

class Base64DecodingException(message: String) : Exception(message)
