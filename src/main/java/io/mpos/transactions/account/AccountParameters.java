package io.mpos.transactions.account;

/**
 * The account a transaction without card is paid from.
 */
public interface AccountParameters {
}
