/*
 * Mutable data holder that pairs a filename with an optional payload and an optional mD5 string.
 */
package io.mpos.shared.accessories.modules

import io.mpos.shared.util.MultiBuffer

data class AccessoryFile @JvmOverloads constructor(
        var filename: String,
        var payload: MultiBuffer?,
        var mD5: String? = null
)
