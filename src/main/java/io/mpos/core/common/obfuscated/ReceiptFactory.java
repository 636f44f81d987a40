/*
 * Each call to createReceipt fills an EnumMap of line items through put, which attaches the
 * localized label and skips null values. It then wraps the map in a SimpleReceipt together with
 * whether a tip is present and whether a signature is asked for. Amounts go through one formatter
 * with the locale's currency wrapper, and dates and times use the locale's short styles. The
 * offline configuration is separate state: it is read and replaced under the object's lock and not
 * consulted while building receipts.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.provider.configuration.OfflineConfiguration;
import io.mpos.shared.receipt.ReceiptLocalization;
import io.mpos.shared.transactions.CurrencyWrapper;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.receipts.ReceiptLineItem;
import io.mpos.transactions.receipts.ReceiptLineItemKey;
import io.mpos.transactions.receipts.SimpleReceipt;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds customer and merchant receipts from a transaction's own values; a line's label is the
 * localized text of its key, empty without one. As an OfflineStorage it holds the offline
 * configuration receipts are made under.
 */
public class ReceiptFactory implements OfflineStorage {
    private final Locale locale;
    private final ReceiptLocalization localization;
    /**
     * Replaced by storeConfiguration, and may be null from the constructor.
     */
    private OfflineConfiguration offlineConfiguration;

    public ReceiptFactory(Locale locale, ReceiptLocalization localization, OfflineConfiguration offlineConfiguration) {
        this.locale = locale;
        this.localization = localization;
        this.offlineConfiguration = offlineConfiguration;
    }

    @Override
    public synchronized void storeConfiguration(Configuration configuration, ResultCallback<Void> callback) {
        // Any configuration other than an OfflineConfiguration throws here, before the callback is
        // called.
        offlineConfiguration = (OfflineConfiguration) configuration;
        callback.onSuccess(null);
    }

    @Override
    public synchronized void loadConfiguration(ResultCallback<Configuration> callback) {
        callback.onSuccess(offlineConfiguration);
    }

    @Override
    public synchronized void deleteConfigurations(ResultCallback<Void> callback) {
        if (offlineConfiguration != null) {
            // The held configuration is invalidated but kept, so loadConfiguration still returns
            // the same object.
            offlineConfiguration.invalidate();
        }
        callback.onSuccess(null);
    }

    public SimpleReceipt createReceipt(DefaultTransaction transaction, boolean merchantReceipt) {
        // An EnumMap keeps lines in the key's declaration order, whatever order they are put in.
        Map<ReceiptLineItemKey, ReceiptLineItem> lines = new EnumMap<>(ReceiptLineItemKey.class);
        CurrencyWrapper currency = new CurrencyWrapper(transaction.getCurrency(), locale);
        BigDecimal tip = transaction.getTipAmount();
        // The purchase amount leaves out the tip, so a 53.00 total with an 8.00 tip shows 45.00.
        String purchase = amount(currency, tip == null ? transaction.getAmount() : transaction.getAmount().subtract(tip));
        Date created = transaction.getCreated();
        put(lines, ReceiptLineItemKey.RECEIPT_TYPE, merchantReceipt ? "MERCHANT" : "CUSTOMER");
        put(lines, ReceiptLineItemKey.TRANSACTION_TYPE, transaction.getType().name());
        put(lines, ReceiptLineItemKey.AMOUNT_AND_CURRENCY, purchase);
        // With a tip, the receipt shows the purchase, the tip and the total. Without one, it shows
        // only the amount and the total, both the full amount.
        put(lines, ReceiptLineItemKey.PURCHASE_AMOUNT_AND_CURRENCY, tip == null ? null : purchase);
        put(lines, ReceiptLineItemKey.INCLUDED_TIP_AMOUNT_AND_CURRENCY, tip == null ? null : amount(currency, tip));
        put(lines, ReceiptLineItemKey.TOTAL_AMOUNT_AND_CURRENCY, amount(currency, transaction.getAmount()));
        put(lines, ReceiptLineItemKey.STATUS_TEXT, transaction.getStatus().name());
        // Card lines appear only when a masked account number is known.
        if (transaction.getPaymentDetails().getMaskedAccountNumber() != null) {
            put(lines, ReceiptLineItemKey.PAYMENT_DETAILS_SCHEME_OR_LABEL, transaction.getPaymentDetails().getScheme().name());
            put(lines, ReceiptLineItemKey.PAYMENT_DETAILS_MASKED_ACCOUNT, transaction.getPaymentDetails().getMaskedAccountNumber());
        }
        put(lines, ReceiptLineItemKey.IDENTIFIER, transaction.getIdentifier());
        put(lines, ReceiptLineItemKey.CLEARING_DETAILS_TRANSACTION_IDENTIFIER, transaction.getIdentifier());
        // Only approved transactions get an authorization code.
        if (transaction.getStatus() == TransactionStatus.APPROVED) {
            put(lines, ReceiptLineItemKey.CLEARING_DETAILS_AUTHORIZATION_CODE, authorizationCode(transaction));
        }
        put(lines, ReceiptLineItemKey.DATE, DateFormat.getDateInstance(DateFormat.SHORT, locale).format(created));
        put(lines, ReceiptLineItemKey.TIME, DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(created));
        // Only the merchant copy of an approved charge asks for the customer's signature.
        boolean signature = merchantReceipt && transaction.getType() == TransactionType.CHARGE && transaction.getStatus() == TransactionStatus.APPROVED;
        return new SimpleReceipt(lines, tip != null, signature);
    }

    /** The amount with the currency's own fraction digits, then its code. */
    private static String amount(CurrencyWrapper currency, BigDecimal amount) {
        // One space separates the formatted amount from the ISO code.
        return currency.formatAmount(amount) + " " + currency.getIsoCode();
    }

    /** Six digits derived from the transaction identifier. */
    static String authorizationCode(Transaction transaction) {
        // The hash of the identifier text, where a null identifier gives "null", is widened to
        // long before Math.abs so that even the lowest int value turns positive. The last six
        // digits are then padded with zeros, so a hash of -123 gives "000123".
        return String.format(Locale.ROOT, "%06d", Math.abs((long) String.valueOf(transaction.getIdentifier()).hashCode()) % 1000000);
    }

    private void put(Map<ReceiptLineItemKey, ReceiptLineItem> lines, ReceiptLineItemKey key, String value) {
        // A missing localization or label leaves an empty label, and a null value adds no line at
        // all, so optional lines are simply absent.
        String label = localization == null ? null : localization.getText(key.getKey());
        if (value != null) {
            lines.put(key, new ReceiptLineItem(label == null ? "" : label, value));
        }
    }
}
