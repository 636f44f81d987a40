package io.mpos.shared.accessories.modules;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.accessories.modules.listener.DisplayPinUpdateListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.modules.listener.LanguageSwitchListener;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

import java.util.Locale;

public abstract class AbstractDisplayModule extends AbstractModule {

	/**
	 * Zero until a subclass calls setLineWidth.
	 */
	int mLineWidth;

	public AbstractDisplayModule(PaymentAccessory paymentAccessory) {
		super(paymentAccessory);
	}

	/**
	 * Displays the given text on the connected accessory device. Implementations of a module
	 * should take care of the formatting of the lines as needed as well of functions necessary to
	 * clear the display. The display size is however taken from {@link AbstractDisplayModule#getLineWidth()}.
	 * Additionally implementations could check if their accessory implements the {@link io.mpos.accessories.displayupdate.DisplayUpdateSupport} interface.
	 *
	 * @param data the formated text, implementations should take formatting marks into consideration
	 * @param listener listener to retrieve the operation's success or failure
	 */
	public void displayText(DisplayHtmlData data, GenericOperationSuccessFailureListener<Accessory, String[]> listener) {
		// Delegates to the array overload; a null data argument throws NullPointerException here.
		this.displayText(data.getText(), listener);
	}

	public abstract void displayText(String data[], GenericOperationSuccessFailureListener<Accessory, String[]> listener);

	/**
	 * Display the given PIN update. Implementations of a module
	 * should take care of the formatting of the lines as needed as well of functions necessary to
	 * clear the display. The display size is however taken from {@link AbstractDisplayModule#getLineWidth()}.
	 *
	 * @param pinUpdate the PinInformation containing the current pin input, the mask and whether it should be clear text.
	 * @param processing the processing screen that should be displayed if the pinInformation is not set
	 * @param listener DisplayPinUpdateListener to retrieve the operation's success or failure
	 */
	public abstract void displayPinUpdate(PinInformation pinUpdate, String[] processing, DisplayPinUpdateListener listener);

	public int getLineWidth() {
		return mLineWidth;
	}

	/**
	 * Configures the line width for the display. Implementations of a module
	 * should take care of the formatting of the lines as needed as well of functions necessary to
	 * clear the display.
	 *
	 * @param lineWidth the size requested for the accessories display
	 */
	protected void setLineWidth(int lineWidth) {
		mLineWidth = lineWidth;
	}

	public abstract void displayIdleScreen(DisplayIdleScreenListener listener);

	public abstract void displayIdleScreenAfterTimeout();

	public abstract void cancelDisplayIdleScreenAfterTimeout();

	/**
	 * Default is a no-op, so any action sent to a display module is dropped unless a subclass
	 * overrides this.
	 */
	public void continueWithAction(TransactionAction transactionAction, TransactionActionResponse response) {
		//nothing needs to be executed here as the module does not want any interaction
	}

	/**
	 * Reports success immediately on the calling thread without touching the terminal; a null
	 * listener throws NullPointerException.
	 */
	public void switchTerminalAndPromptsLanguage(Locale locale, LanguageSwitchListener listener) {
		//dummy implementation
		listener.onOperationSuccess(mAccessory, locale);
	}
	
	/**
	 * Same immediate success report as the language switch; nothing is sent to the accessory.
	 */
	public void setTerminalLanguage(Locale locale, LanguageSwitchListener listener) {
		//dummy implementation
		listener.onOperationSuccess(mAccessory, locale);
	}
	
}
