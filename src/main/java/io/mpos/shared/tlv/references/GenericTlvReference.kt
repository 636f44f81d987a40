/*
 * Builds a raw hex reference for any tag, with a flexible length unless one is given and a
 * description that names the tag.
 */
package io.mpos.shared.tlv.references

import io.mpos.shared.hexstring.HexString
import io.mpos.shared.tlv.items.TlvTag

internal class GenericTlvReference(tag: TlvTag, length: TlvDataLength = TlvDataLength.Flexible, override val shortDescription: String = "Generic reference for tag $tag") : AbstractTlvReference<HexString>(tag, HexStringMapper, length)
