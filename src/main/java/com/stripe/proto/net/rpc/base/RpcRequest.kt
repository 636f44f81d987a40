/*
 * Everything an RpcRequest holds sits in unknownFields: decode collects each field there, encode
 * writes it back, and encodedSize is its length. CustomCrpcInterceptor receives an RpcRequest in
 * both its pre-call and post-call hooks. Its ADAPTER declares proto3 syntax and no type URL.
 */
package com.stripe.proto.net.rpc.base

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
public class RpcRequest(
  unknownFields: ByteString = ByteString.EMPTY
) : Message<RpcRequest, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(message = "Builders are not generated for this message", level = DeprecationLevel.HIDDEN)
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are not generated for this message")

  /**
   * Two requests are equal only when their carried bytes match exactly, field order included.
   */
  public override fun equals(other: Any?): Boolean =
      other === this || other is RpcRequest && unknownFields == other.unknownFields

  public override fun hashCode(): Int = unknownFields.hashCode()

  /**
   * Prints no content, so logging a request from an interceptor shows none of its bytes.
   */
  public override fun toString(): String = "RpcRequest{}"

  public fun copy(unknownFields: ByteString = this.unknownFields): RpcRequest = RpcRequest(unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<RpcRequest> = object : ProtoAdapter<RpcRequest>(
      FieldEncoding.LENGTH_DELIMITED,
      RpcRequest::class,
      null,
      Syntax.PROTO_3,
      null,
      null
    ) {
      public override fun encodedSize(`value`: RpcRequest): Int = value.unknownFields.size

      // Writes the carried bytes as one block with no tag of its own; a parent adds the tag and
      // length around it.
      public override fun encode(writer: ProtoWriter, `value`: RpcRequest) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: RpcRequest) {
        writer.writeBytes(value.unknownFields)
      }

      public override fun decode(reader: ProtoReader): RpcRequest =
          RpcRequest(reader.forEachTag(reader::readUnknownField))

      // Returns a copy with no carried bytes, which encodes to nothing.
      public override fun redact(`value`: RpcRequest): RpcRequest = value.copy(unknownFields = ByteString.EMPTY)
    }

    // Zero as a fixed Java serialization version.
    private const val serialVersionUID: Long = 0L
  }
}
