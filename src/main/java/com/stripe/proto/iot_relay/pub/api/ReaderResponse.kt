/*
 * Carries its content only as unknownFields: ADAPTER's decode gathers each field it meets into one
 * ByteString, and both encode paths write that ByteString back as a single block, so the forward
 * and reverse writers emit the same bytes. Unlike the other message adapters alongside it, this
 * one names a type URL.
 */
package com.stripe.proto.iot_relay.pub.api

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
public class ReaderResponse(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ReaderResponse, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(message = "Builders are not generated for this message", level = DeprecationLevel.HIDDEN)
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are not generated for this message")

  public override fun equals(other: Any?): Boolean =
      other === this || other is ReaderResponse && unknownFields == other.unknownFields

  public override fun hashCode(): Int = unknownFields.hashCode()

  /**
   * Prints no content, so logging an instance shows none of the bytes it carries.
   */
  public override fun toString(): String = "ReaderResponse{}"

  public fun copy(unknownFields: ByteString = this.unknownFields): ReaderResponse = ReaderResponse(unknownFields)

  public companion object {
    // The type URL in this adapter lets ReaderResponse be packed into and unpacked from a protobuf
    // Any; an adapter given null in that slot offers no such URL.
    @JvmField
    public val ADAPTER: ProtoAdapter<ReaderResponse> = object : ProtoAdapter<ReaderResponse>(
      FieldEncoding.LENGTH_DELIMITED,
      ReaderResponse::class,
      "type.googleapis.com/com.stripe.iot_relay.pub.api.ReaderResponse",
      Syntax.PROTO_3,
      null,
      null
    ) {
      public override fun encodedSize(`value`: ReaderResponse): Int = value.unknownFields.size

      public override fun encode(writer: ProtoWriter, `value`: ReaderResponse) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: ReaderResponse) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun decode(reader: ProtoReader): ReaderResponse =
          ReaderResponse(reader.forEachTag(reader::readUnknownField))

      public override fun redact(`value`: ReaderResponse): ReaderResponse = value.copy(unknownFields = ByteString.EMPTY)
    }

    // Fixed serialization version, so Java-serialized instances do not depend on a computed class
    // hash.
    private const val serialVersionUID: Long = 0L
  }
}
