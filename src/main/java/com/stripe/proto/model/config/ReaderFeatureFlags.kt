/*
 * Behaves as an opaque container: ADAPTER decodes every incoming field into unknownFields, encodes
 * by writing those bytes as one block, and sizes the message as their byte count. equals and
 * hashCode look only at those bytes; toString shows none of them. A new instance with the default
 * argument is empty and encodes to zero bytes.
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
public class ReaderFeatureFlags(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ReaderFeatureFlags, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(message = "Builders are not generated for this message", level = DeprecationLevel.HIDDEN)
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are not generated for this message")

  /**
   * Exact byte comparison, so the same fields serialized in a different order compare unequal.
   */
  public override fun equals(other: Any?): Boolean =
      other === this || other is ReaderFeatureFlags && unknownFields == other.unknownFields

  public override fun hashCode(): Int = unknownFields.hashCode()

  public override fun toString(): String = "ReaderFeatureFlags{}"

  public fun copy(unknownFields: ByteString = this.unknownFields): ReaderFeatureFlags = ReaderFeatureFlags(unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ReaderFeatureFlags> = object : ProtoAdapter<ReaderFeatureFlags>(
      FieldEncoding.LENGTH_DELIMITED,
      ReaderFeatureFlags::class,
      null,
      Syntax.PROTO_3,
      null,
      null
    ) {
      // Must match what encode writes, since a parent uses it as the length prefix; with 12
      // carried bytes it returns 12.
      public override fun encodedSize(`value`: ReaderFeatureFlags): Int = value.unknownFields.size

      public override fun encode(writer: ProtoWriter, `value`: ReaderFeatureFlags) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: ReaderFeatureFlags) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun decode(reader: ProtoReader): ReaderFeatureFlags =
          ReaderFeatureFlags(reader.forEachTag(reader::readUnknownField))

      // Removes all carried content; the result equals new ReaderFeatureFlags().
      public override fun redact(`value`: ReaderFeatureFlags): ReaderFeatureFlags = value.copy(unknownFields = ByteString.EMPTY)
    }

    private const val serialVersionUID: Long = 0L
  }
}
