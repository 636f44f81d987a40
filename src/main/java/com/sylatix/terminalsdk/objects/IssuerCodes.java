/*
 * Declares an empty final class with no fields, methods or constructor of its own.
 */
package com.sylatix.terminalsdk.objects;

public final class IssuerCodes {
}
