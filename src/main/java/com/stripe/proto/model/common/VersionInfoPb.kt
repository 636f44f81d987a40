/*
 * ADAPTER gives this message its whole behaviour: decode loops over the tags and stores each field
 * among unknownFields, encode writes that ByteString back whole, and encodedSize is its length.
 * CrpcRequestContextProvider.getVersionInfo returns this type. A default-constructed instance
 * holds ByteString.EMPTY and encodes to zero bytes.
 */
package com.stripe.proto.model.common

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
public class VersionInfoPb(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<VersionInfoPb, Nothing>(ADAPTER, unknownFields) {
  /**
   * Declared HIDDEN so Kotlin code cannot call it; a Java call still compiles and throws
   * AssertionError.
   */
  @Deprecated(message = "Builders are not generated for this message", level = DeprecationLevel.HIDDEN)
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are not generated for this message")

  /**
   * Byte-for-byte comparison: equal fields encoded in another order count as different.
   */
  public override fun equals(other: Any?): Boolean =
      other === this || other is VersionInfoPb && unknownFields == other.unknownFields

  public override fun hashCode(): Int = unknownFields.hashCode()

  public override fun toString(): String = "VersionInfoPb{}"

  public fun copy(unknownFields: ByteString = this.unknownFields): VersionInfoPb = VersionInfoPb(unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<VersionInfoPb> = object : ProtoAdapter<VersionInfoPb>(
      FieldEncoding.LENGTH_DELIMITED,
      VersionInfoPb::class,
      null,
      Syntax.PROTO_3,
      null,
      null
    ) {
      public override fun encodedSize(`value`: VersionInfoPb): Int = value.unknownFields.size

      public override fun encode(writer: ProtoWriter, `value`: VersionInfoPb) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: VersionInfoPb) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun decode(reader: ProtoReader): VersionInfoPb =
          VersionInfoPb(reader.forEachTag(reader::readUnknownField))

      // Clears everything carried, so a redacted copy compares equal to a default-constructed
      // instance.
      public override fun redact(`value`: VersionInfoPb): VersionInfoPb = value.copy(unknownFields = ByteString.EMPTY)
    }

    // Pins the Java serialization version to zero rather than a computed one.
    private const val serialVersionUID: Long = 0L
  }
}
