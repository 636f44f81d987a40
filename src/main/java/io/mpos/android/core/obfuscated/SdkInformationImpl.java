package io.mpos.android.core.obfuscated;

import io.mpos.platform.SdkInformation;

/**
 * Information about this SDK build on Android.
 */
public class SdkInformationImpl implements SdkInformation {
}
