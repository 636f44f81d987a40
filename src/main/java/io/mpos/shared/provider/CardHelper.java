package io.mpos.shared.provider;

import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.shared.paymentdetails.PaymentDetailsSchemesContainer;

/**
 * Reads and masks card numbers and magstripe track 2 data ("PAN=YYMMSSS..." or with 'D' as the
 * separator).
 */
public class CardHelper {
    /**
     * Track 2 layout after the separator: four expiry digits, then three service code digits, then
     * discretionary data.
     */
    private static final int BIN_LENGTH = 6;
    private static final int VISIBLE_END_LENGTH = 4;
    private static final int EXPIRY_LENGTH = 4;
    private static final int SERVICE_CODE_LENGTH = 3;

    /**
     * Keeps the first six and last four digits and puts '*' in between; numbers of ten digits or
     * fewer are returned as they are.
     */
    public static String maskAccountNumber(String accountNumber) {
        if (accountNumber == null || accountNumber.length() <= BIN_LENGTH + VISIBLE_END_LENGTH) {
            return accountNumber;
        }
        StringBuilder masked = new StringBuilder(accountNumber.substring(0, BIN_LENGTH));
        // A 16-digit number gets 16 - 6 - 4 = 6 stars, giving 411111******1111.
        for (int i = BIN_LENGTH; i < accountNumber.length() - VISIBLE_END_LENGTH; i++) {
            masked.append('*');
        }
        return masked.append(accountNumber.substring(accountNumber.length() - VISIBLE_END_LENGTH)).toString();
    }

    /**
     * Masks the account number and the discretionary data after the service code; the expiry date
     * and service code stay readable.
     */
    public static String maskTrack2Data(String track2) {
        // track2 must not be null, because separatorIndex calls indexOf on it.
        int separator = separatorIndex(track2);
        // Without a separator, the whole string is masked as an account number.
        if (separator < 0) {
            return maskAccountNumber(track2);
        }
        StringBuilder masked = new StringBuilder(maskAccountNumber(track2.substring(0, separator)));
        // Clamped to the length so that a short track does not throw. With the separator at 16,
        // this gives 16 + 1 + 4 + 3 = 24.
        int discretionaryStart = Math.min(track2.length(), separator + 1 + EXPIRY_LENGTH + SERVICE_CODE_LENGTH);
        // Copies the separator itself together with the expiry and the service code.
        masked.append(track2, separator, discretionaryStart);
        for (int i = discretionaryStart; i < track2.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }

    public static String parseAccountNumberFromTrack2(String track2) {
        int separator = separatorIndex(track2);
        // Without a separator, the whole track is returned unchanged.
        return separator < 0 ? track2 : track2.substring(0, separator);
    }

    /**
     * The three digits after the expiry date, or null when the track is too short.
     */
    public static String parseServiceCodeFromTrack2(String track2) {
        // With the separator at 16, start is 21 and the service code is at 21 to 23.
        int start = separatorIndex(track2) + 1 + EXPIRY_LENGTH;
        // start is exactly 4 when no separator was found, hence the check against EXPIRY_LENGTH.
        if (start <= EXPIRY_LENGTH || track2.length() < start + SERVICE_CODE_LENGTH) {
            return null;
        }
        return track2.substring(start, start + SERVICE_CODE_LENGTH);
    }

    /**
     * The first scheme whose BIN ranges (from schemes.json) hold the number's first six digits and
     * whose excluded ranges do not; UNKNOWN when none does. A masked number works, as its first six
     * digits are kept. For a number read from a magstripe, schemes without magstripe support are
     * passed over.
     */
    public static PaymentDetailsScheme schemeForAccountNumber(String accountNumber, boolean magstripe) {
        if (accountNumber == null || accountNumber.length() < BIN_LENGTH) {
            return PaymentDetailsScheme.UNKNOWN;
        }
        int bin;
        try {
            // Throws for non-digits, so a '*' within the first six returns UNKNOWN.
            bin = Integer.parseInt(accountNumber.substring(0, BIN_LENGTH));
        } catch (NumberFormatException e) {
            return PaymentDetailsScheme.UNKNOWN;
        }
        // The first match wins, so the order of getAllValidSchemes decides between overlapping
        // ranges.
        for (PaymentDetailsScheme scheme : PaymentDetailsSchemesContainer.getAllValidSchemes()) {
            PaymentDetailsSchemesContainer container = new PaymentDetailsSchemesContainer(scheme);
            if ((!magstripe || container.isMagstripeSupported()) && inRanges(bin, container.getBINNumberRanges())
                    && !inRanges(bin, container.getBINNumberExcludes())) {
                return scheme;
            }
        }
        return PaymentDetailsScheme.UNKNOWN;
    }

    /**
     * Bounds are inclusive. Null ranges match nothing, so a scheme with null excludes excludes no
     * BIN.
     */
    private static boolean inRanges(int bin, int[][] ranges) {
        if (ranges == null) {
            return false;
        }
        for (int[] range : ranges) {
            if (bin >= range[0] && bin <= range[1]) {
                return true;
            }
        }
        return false;
    }

    private static int separatorIndex(String track2) {
        int separator = track2.indexOf('=');
        // '=' takes precedence; 'D' is searched for only when no '=' is present.
        return separator >= 0 ? separator : track2.indexOf('D');
    }
}
