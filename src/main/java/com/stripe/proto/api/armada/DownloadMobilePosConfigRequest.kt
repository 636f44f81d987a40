/*
 * ADAPTER turns every tag it reads into the unknownFields bytes and writes those same bytes back,
 * so this message works only as a carrier of opaque content. encodedSize reports their length,
 * which a parent message uses as the length prefix when it nests this one. Equality, hashing and
 * redaction all act on that one ByteString.
 */
package com.stripe.proto.api.armada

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
public class DownloadMobilePosConfigRequest(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<DownloadMobilePosConfigRequest, Nothing>(ADAPTER, unknownFields) {
  /**
   * Hidden from Kotlin and throwing AssertionError if reached another way, so instances come only
   * from the constructor, copy or decode.
   */
  @Deprecated(message = "Builders are not generated for this message", level = DeprecationLevel.HIDDEN)
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are not generated for this message")

  /**
   * Compares the raw bytes, so two instances holding the same fields written in a different order
   * are not equal.
   */
  public override fun equals(other: Any?): Boolean =
      other === this || other is DownloadMobilePosConfigRequest && unknownFields == other.unknownFields

  public override fun hashCode(): Int = unknownFields.hashCode()

  public override fun toString(): String = "DownloadMobilePosConfigRequest{}"

  public fun copy(unknownFields: ByteString = this.unknownFields): DownloadMobilePosConfigRequest = DownloadMobilePosConfigRequest(unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<DownloadMobilePosConfigRequest> = object : ProtoAdapter<DownloadMobilePosConfigRequest>(
      FieldEncoding.LENGTH_DELIMITED,
      DownloadMobilePosConfigRequest::class,
      null,
      Syntax.PROTO_3,
      null,
      null
    ) {
      public override fun encodedSize(`value`: DownloadMobilePosConfigRequest): Int = value.unknownFields.size

      public override fun encode(writer: ProtoWriter, `value`: DownloadMobilePosConfigRequest) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: DownloadMobilePosConfigRequest) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun decode(reader: ProtoReader): DownloadMobilePosConfigRequest =
          DownloadMobilePosConfigRequest(reader.forEachTag(reader::readUnknownField))

      // Drops all carried bytes: a redacted copy has encodedSize 0 and encodes to nothing.
      public override fun redact(`value`: DownloadMobilePosConfigRequest): DownloadMobilePosConfigRequest = value.copy(unknownFields = ByteString.EMPTY)
    }

    private const val serialVersionUID: Long = 0L
  }
}
