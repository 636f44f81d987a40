package com.app.config

import com.stripe.jvmcore.hardware.emv.ApplicationId

/**
 * The application ids a transaction accepts; application selection keeps the card's directory
 * entries whose application id starts with one of them.
 */
interface ApplicationConfig {
  /**
   * An empty collection matches no directory entry, so selection keeps none.
   */
  val applicationIds: Collection<ApplicationId>
}
