/*
 * Represents a proto3 refund-processing response with one optional ReaderResponse under tag 1. Any
 * fields it does not recognise are kept as raw unknownFields bytes, so they survive a round trip.
 * ADAPTER converts between instances and the wire format: decode builds an instance, and both
 * encode paths and encodedSize must agree on the same bytes. newBuilder and copy carry
 * unknownFields along, and redaction reaches into the nested response.
 */
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.ByteString

public class ProcessRefundResponse(
  @field:WireField(
    tag = 1,
    adapter = "com.stripe.proto.iot_relay.pub.api.ReaderResponse#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "readerResponse"
  )
  @JvmField
  public val reader_response: ReaderResponse? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ProcessRefundResponse, ProcessRefundResponse.Builder>(ADAPTER, unknownFields) {
  /**
   * Copies the field and the retained unknown bytes, so building from the result gives an equal
   * message.
   */
  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.reader_response = reader_response
    builder.addUnknownFields(unknownFields)
    return builder
  }

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ProcessRefundResponse) return false
    // Unknown bytes count toward equality, so two messages with the same reader_response but
    // different unrecognised data are unequal.
    if (unknownFields != other.unknownFields) return false
    if (reader_response != other.reader_response) return false
    return true
  }

  public override fun hashCode(): Int {
    // Zero marks the cached hash as not yet computed, so a hash that itself comes out as zero is
    // recomputed on each call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (reader_response?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    // A null field is left out, so an empty message prints as ProcessRefundResponse{}.
    if (reader_response != null) result += """reader_response=$reader_response"""
    return result.joinToString(prefix = "ProcessRefundResponse{", separator = ", ", postfix = "}")
  }

  public fun copy(reader_response: ReaderResponse? = this.reader_response, unknownFields: ByteString
      = this.unknownFields): ProcessRefundResponse = ProcessRefundResponse(reader_response,
      unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ProcessRefundResponse> = object :
        ProtoAdapter<ProcessRefundResponse>(
      FieldEncoding.LENGTH_DELIMITED, 
      ProcessRefundResponse::class, 
      "type.googleapis.com/com.stripe.iot_relay.pub.api.ProcessRefundResponse", 
      Syntax.PROTO_3, 
      null, 
      "uppsala/src/main/proto/com/stripe/iot_relay/pub/api/server_driven_api_service.proto"
    ) {
      public override fun encodedSize(`value`: ProcessRefundResponse): Int {
        var size = value.unknownFields.size
        // Under OMIT_IDENTITY a null reader_response adds nothing, so an empty message with no
        // unknown bytes has size 0.
        size += ReaderResponse.ADAPTER.encodedSizeWithTag(1, value.reader_response)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: ProcessRefundResponse) {
        ReaderResponse.ADAPTER.encodeWithTag(writer, 1, value.reader_response)
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: ProcessRefundResponse) {
        // The reverse writer fills its buffer from the end, so unknown bytes are written first
        // here to land after field 1, matching the forward encode.
        writer.writeBytes(value.unknownFields)
        ReaderResponse.ADAPTER.encodeWithTag(writer, 1, value.reader_response)
      }

      public override fun decode(reader: ProtoReader): ProcessRefundResponse {
        var reader_response: ReaderResponse? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // If tag 1 appears more than once, each decode overwrites the earlier value, so the
            // last occurrence is kept.
            1 -> reader_response = ReaderResponse.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ProcessRefundResponse(
          reader_response = reader_response,
          unknownFields = unknownFields
        )
      }

      // Redacts the nested response through its own adapter and drops all unknown bytes.
      public override fun redact(`value`: ProcessRefundResponse): ProcessRefundResponse =
          value.copy(
        reader_response = value.reader_response?.let(ReaderResponse.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }

  public class Builder : Message.Builder<ProcessRefundResponse, Builder>() {
    @JvmField
    public var reader_response: ReaderResponse? = null

    public fun reader_response(reader_response: ReaderResponse?): Builder = apply {
      this.reader_response = reader_response
    }

    /**
     * Unknown fields added to the builder, such as those passed in by newBuilder, are packed into
     * the new message.
     */
    public override fun build(): ProcessRefundResponse = ProcessRefundResponse(
      reader_response = reader_response,
      unknownFields = buildUnknownFields()
    )
  }
}
