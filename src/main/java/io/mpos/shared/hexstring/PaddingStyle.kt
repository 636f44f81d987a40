package io.mpos.shared.hexstring

/**
 * Which end of a HexString padding is added to or cut from.
 */
enum class PaddingStyle {
    /**
     * Cutting at Front keeps the last characters, and cutting at Back keeps the first ones.
     */
    Front, Back
}
