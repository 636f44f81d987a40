/*
 * Translates the SDK's encryption method enum into the BBPOS controller's equivalent, each
 * constant to its same-named counterpart.
 */
package com.stripe.core.bbpos.mappers

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.sdk.EncryptionMethod

object EncryptionMethodMapper {

    /**
     * Convert [EncryptionMethod] to the matching [BBDeviceController.EncryptionMethod].
     *
     * @return null if [encryptionMethod] is [EncryptionMethod.ENCRYPTION_METHOD_UNKNOWN].
     */
    fun convert(encryptionMethod: EncryptionMethod) = when (encryptionMethod) {
        // The inferred return type is nullable because the unknown branch yields null, so callers
        // must handle that case before passing the value on.
        EncryptionMethod.AES_CMAC ->
            BBDeviceController.EncryptionMethod.AES_CMAC
        EncryptionMethod.MAC_ANSI_X9_19 ->
            BBDeviceController.EncryptionMethod.MAC_ANSI_X9_19
        EncryptionMethod.TDES_ECB ->
            BBDeviceController.EncryptionMethod.TDES_ECB
        EncryptionMethod.TDES_CBC ->
            BBDeviceController.EncryptionMethod.TDES_CBC
        EncryptionMethod.AES_ECB ->
            BBDeviceController.EncryptionMethod.AES_ECB
        EncryptionMethod.AES_CBC ->
            BBDeviceController.EncryptionMethod.AES_CBC
        EncryptionMethod.MAC_ANSI_X9_9 ->
            BBDeviceController.EncryptionMethod.MAC_ANSI_X9_9
        EncryptionMethod.MAC_METHOD_1 ->
            BBDeviceController.EncryptionMethod.MAC_METHOD_1
        EncryptionMethod.MAC_METHOD_2 ->
            BBDeviceController.EncryptionMethod.MAC_METHOD_2
        // The when has no else branch, so adding a constant to EncryptionMethod stops this from
        // compiling until a mapping is added.
        EncryptionMethod.ENCRYPTION_METHOD_UNKNOWN -> null
    }
}
