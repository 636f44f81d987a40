/*
 * Single success callback for application selection. It passes both the full list of offered
 * applications and the one picked, and it has no failure callback.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.paymentdetails.ApplicationInformation;

import java.util.List;

/**
 * The card application chosen among those offered.
 */
public interface InteractionApplicationSelectionListener {

    void success(PaymentAccessory accessory, List<ApplicationInformation> availableApplications, ApplicationInformation selectedApplication);
}
