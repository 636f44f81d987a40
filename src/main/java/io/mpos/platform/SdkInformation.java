package io.mpos.platform;

/**
 * The name and version of this SDK build.
 */
public interface SdkInformation {
}
