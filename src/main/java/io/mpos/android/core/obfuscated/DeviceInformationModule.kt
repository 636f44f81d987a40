/*
 * Provides device information for the shared graph: each call builds a new
 * AndroidDeviceInformation from the context, passed both directly and wrapped in an
 * AndroidContext.
 */
package io.mpos.android.core.obfuscated

import android.content.Context
import com.couchbase.lite.android.AndroidContext
import io.mpos.android.shared.AndroidDeviceInformation
import io.mpos.platform.DeviceInformation

/**
 * Android device information for the SDK graph.
 */
class DeviceInformationModule(private val context: Context) : io.mpos.shared.provider.di.module.DeviceInformationModule() {

    override fun deviceInformation(): DeviceInformation = AndroidDeviceInformation(context, AndroidContext(context))
}
