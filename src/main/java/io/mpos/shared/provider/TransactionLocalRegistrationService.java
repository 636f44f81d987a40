package io.mpos.shared.provider;

/**
 * Handed by DefaultTransactionProvider to the transaction process factory.
 */
public class TransactionLocalRegistrationService {
}
