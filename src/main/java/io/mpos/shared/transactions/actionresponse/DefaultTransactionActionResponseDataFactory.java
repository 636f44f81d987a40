/*
 * Turns each answer to a pending transaction action (application choice, credit or debit, DCC,
 * identification, signature) into its TransactionActionResponse. Every method builds a new object
 * and the factory keeps no state.
 */
package io.mpos.shared.transactions.actionresponse;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionresponse.TransactionActionResponseFactory;

public class DefaultTransactionActionResponseDataFactory implements TransactionActionResponseFactory {
	
	public DefaultTransactionActionResponseDataFactory() {

	}

	@Override
	public TransactionActionResponse createResponseForApplicationSelection(ApplicationInformation applicationInformation) {
		return new TransactionActionApplicationSelectionResponse(applicationInformation);
	}

	/**
	 * Credit and debit share one response class and differ only in the Type constant passed.
	 */
	@Override
	public TransactionActionResponse createResponseForCreditDebitSelectionWithCredit() {

		return new TransactionActionCreditDebitSelectionResponse(TransactionActionCreditDebitSelectionResponse.Type.CREDIT);
	}

	@Override
	public TransactionActionResponse createResponseForCreditDebitSelectionWithDebit() {
		return new TransactionActionCreditDebitSelectionResponse(TransactionActionCreditDebitSelectionResponse.Type.DEBIT);
	}

	/**
	 * As with credit and debit, converted and original DCC differ only in the Selected constant.
	 */
	@Override
	public TransactionActionResponse createResponseForDccSelectionConverted() {
		
		return new TransactionActionDccSelectionResponse(TransactionActionDccSelectionResponse.Selected.CONVERTED);
	}

	@Override
	public TransactionActionResponse createResponseForDccSelectionOriginal() {

		return new TransactionActionDccSelectionResponse(TransactionActionDccSelectionResponse.Selected.ORIGINAL);
	}

	@Override
	public TransactionActionResponse createResponseForIdentificationAction(boolean didConfirm) {
		return new TransactionActionCustomerIdentificationResponse(didConfirm);
	}

	/**
	 * Forwards the captured bytes and the confirmation flag with the third argument false. Only
	 * the receipt variant below sets it true.
	 */
	@Override
	public TransactionActionResponse createResponseForSignatureAction(byte[] signatureData, boolean didConfirm) {
		return new TransactionActionCustomerSignatureResponse(signatureData, didConfirm, false);
	}

	/**
	 * Carries no signature bytes and is always marked as confirmed.
	 */
	@Override
	public TransactionActionResponse createResponseForSignatureOnReceiptAction() {
		return new TransactionActionCustomerSignatureResponse(null, true, true);
	}
}
