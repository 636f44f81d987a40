package io.mpos.accessories.components;

/**
 * The optional components an accessory family may support.
 */
public enum AccessoryComponentType {
    PRINTER,
    TIPPING
}
