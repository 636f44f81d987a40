/*
 * Content survives a decode and encode pass only as unknownFields: decode gathers each field into
 * that ByteString through readUnknownField, and both encode overloads write it back with one
 * writeBytes call. Because that is the only write, the reverse writer, which fills its buffer from
 * the end, still yields the same bytes as the forward one.
 */
package com.stripe.proto.model.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * Wire message with no declared fields: its callers name none, so whatever it carries is kept as
 * unknown fields and encoded again unchanged.
 */
public class ContactlessCombination(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ContactlessCombination, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(message = "Builders are not generated for this message", level = DeprecationLevel.HIDDEN)
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are not generated for this message")

  /**
   * Instances holding identical bytes are equal; the same fields serialized in a different order
   * are not.
   */
  public override fun equals(other: Any?): Boolean =
      other === this || other is ContactlessCombination && unknownFields == other.unknownFields

  public override fun hashCode(): Int = unknownFields.hashCode()

  /**
   * Shows no content, so two unequal instances print alike.
   */
  public override fun toString(): String = "ContactlessCombination{}"

  public fun copy(unknownFields: ByteString = this.unknownFields): ContactlessCombination = ContactlessCombination(unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ContactlessCombination> = object : ProtoAdapter<ContactlessCombination>(
      FieldEncoding.LENGTH_DELIMITED,
      ContactlessCombination::class,
      null,
      Syntax.PROTO_3,
      null,
      null
    ) {
      public override fun encodedSize(`value`: ContactlessCombination): Int = value.unknownFields.size

      public override fun encode(writer: ProtoWriter, `value`: ContactlessCombination) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: ContactlessCombination) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun decode(reader: ProtoReader): ContactlessCombination =
          ContactlessCombination(reader.forEachTag(reader::readUnknownField))

      // Returns a copy with ByteString.EMPTY: encodedSize 0, so no carried field survives
      // redaction.
      public override fun redact(`value`: ContactlessCombination): ContactlessCombination = value.copy(unknownFields = ByteString.EMPTY)
    }

    // Constant serialization version, so Java serialization of instances does not rely on a
    // computed class hash.
    private const val serialVersionUID: Long = 0L
  }
}
