package io.mpos.core.common.obfuscated;

/**
 * Marker for anything the provider attaches to an accessory while it runs.
 */
public interface Workflow {
}
