/*
 * Lists the prompt identifiers that numeric-input interactions can display.
 */
package io.mpos.accessories.components.interaction;

public enum InteractionPrompt {
  EMPTY,
  AMOUNT,
  ENTER_TIP,
  ENTER_MOBILE_NUMBER,
  ENTER_TABLE_NUMBER,
  ENTER_AMOUNT,
  ENTER_TOTAL_AMOUNT,
  ENTER_ZIPCODE,
  ENTER_STREET,
  ENTER_EAN,
  PRESS_GREEN_TO_BYPASS
}
