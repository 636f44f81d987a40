package io.mpos.accessories.components;

/**
 * A part of an accessory that offers its own function, such as a printer.
 */
public interface AccessoryComponent {
}
