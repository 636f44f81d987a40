/*
 * Holds the data from one magstripe card read: masked account number and track 2, encrypted PIN,
 * SRED and MAC blocks with their KSNs, clear track values, cardholder name, track format and
 * service code. The two value constructors derive the masked account number, the scheme, the
 * format and the service code through CardHelper and MagstripeServiceCodeFactory. Other fields are
 * filled afterwards through setters or through mergeWithMagstripeInformation, which copies
 * non-null fields from a second instance into this one.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.core.common.obfuscated.FallbackServiceCode;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.shared.provider.CardHelper;

public class MagstripeInformation {

    /**
     * An American Express masked track 2 shorter than this length is classified as ANSI in
     * parseFormat; at this length or longer it is ISO.
     */
    private static final int AMEX_ISO_TRACK_LENGTH = 37;

    private String mCardholderName;

    private String mMacData;
    private String mMacKSN;
    private String mMaskedAccountNumber;
    private String mMaskedTrack2;
    private String mPinData;
    private String mPinKSN;
    /**
     * Set only through setRawTrack2; no constructor fills it and the merge leaves it unchanged.
     */
    private byte[] mRawTrack2;
    /**
     * Set only by the two value constructors and never by a setter or the merge, so it stays null
     * after the no-argument constructor.
     */
    private Format mFormat;
    private MagstripeServiceCode mServiceCode;
    private String mSredData;
    private String mSredKSN;
    private String mUnencryptedTrack1;
    private String mUnencryptedTrack2;
    private String mUnencryptedTrack3;

    public MagstripeInformation() {
        // empty
    }

    public MagstripeInformation(String track2) {
        // The track is masked first and the account number is then parsed from the masked copy, so
        // neither stored field holds the unmasked track or account number.
        mMaskedAccountNumber = CardHelper.parseAccountNumberFromTrack2((mMaskedTrack2 = CardHelper.maskTrack2Data(track2)));
        PaymentDetailsScheme scheme = CardHelper.schemeForAccountNumber(mMaskedAccountNumber, true);
        mFormat = parseFormat(scheme, mMaskedTrack2);
        // Only ISO tracks get a service code parsed from track 2; ANSI tracks get a
        // FallbackServiceCode. If no service code can be parsed, the factory returns null and this
        // field stays null.
        mServiceCode = mFormat == Format.ISO ? MagstripeServiceCodeFactory.build(scheme, CardHelper.parseServiceCodeFromTrack2(mMaskedTrack2)) : new FallbackServiceCode();
    }

    /**
     * Used when there is no track 2: mMaskedTrack2 stays null and the format is fixed to ISO. A
     * null service code gives a FallbackServiceCode instead of a null field.
     */
    public MagstripeInformation(String accountNumber, String serviceCode) {
        mMaskedAccountNumber = CardHelper.maskAccountNumber(accountNumber);
        PaymentDetailsScheme scheme = CardHelper.schemeForAccountNumber(mMaskedAccountNumber, true);
        mFormat = Format.ISO;
        mServiceCode = serviceCode != null ? MagstripeServiceCodeFactory.build(scheme, serviceCode) : new FallbackServiceCode();
    }

    /**
     * Every path returns ISO except an American Express track shorter than AMEX_ISO_TRACK_LENGTH.
     * For example, a 36-character Amex track returns ANSI, while a 37-character one falls through
     * to the shared ISO case.
     */
    private MagstripeInformation.Format parseFormat(final PaymentDetailsScheme scheme, final String track2) {
        switch (scheme) {
            case AMERICAN_EXPRESS:
                if (track2.length() < AMEX_ISO_TRACK_LENGTH) {
                    return Format.ANSI;
                }
            case CARTES_BANCAIRES:
            case DINERS:
            case DISCOVER:
            case DISCOVER_COMMON_DEBIT:
            case GH_LINK:
            case JCB:
            case MAESTRO:
            case MASTERCARD:
            case MASTERCARD_COMMON_DEBIT:
            case UNION_PAY:
            case UNION_PAY_COMMON_DEBIT:
            case UNKNOWN:
            case VALUE_LINK:
            case VISA:
            case VISA_COMMON_DEBIT:
            case VISA_ELECTRON:
            case VISA_INTERLINK:
                return Format.ISO;
            // Enum constants that are not listed also map to ISO.
            default:
                return Format.ISO;
        }
    }

	/*
     * Getters
	 */

    public String getCardholderName() {
        return mCardholderName;
    }


    public String getMacData() {
        return mMacData;
    }

    public String getMacKSN() {
        return mMacKSN;
    }

    public String getMaskedAccountNumber() {
        return mMaskedAccountNumber;
    }

    public String getMaskedTrack2() {
        return mMaskedTrack2;
    }

    public String getPinData() {
        return mPinData;
    }

    public String getPinKSN() {
        return mPinKSN;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it also change this object.
     */
    public byte[] getRawTrack2() {
        return mRawTrack2;
    }

    public MagstripeServiceCode getServiceCode() {
        return mServiceCode;
    }

    public String getSredData() {
        return mSredData;
    }

    public String getSredKSN() {
        return mSredKSN;
    }

    public String getUnencryptedTrack1() {
        return mUnencryptedTrack1;
    }

    public String getUnencryptedTrack2() {
        return mUnencryptedTrack2;
    }

    public String getUnencryptedTrack3() {
        return mUnencryptedTrack3;
    }

	/*
     * Setters
	 */

    public void mergeWithMagstripeInformation(MagstripeInformation magstripeInformation) {
        // A null argument leaves this instance unchanged.
        if (magstripeInformation == null) {
            return;
        }
        // Each field is overwritten only when the other instance's value is non-null. mRawTrack2,
        // mFormat, mUnencryptedTrack1 and mUnencryptedTrack2 are never copied. A merged account
        // number or service code does not recompute the format.
        if(magstripeInformation.mMaskedAccountNumber != null){
            mMaskedAccountNumber = magstripeInformation.mMaskedAccountNumber;
        }
        if(magstripeInformation.mServiceCode != null) {
            mServiceCode = magstripeInformation.mServiceCode;
        }

        if(magstripeInformation.mSredData != null) {
            mSredData = magstripeInformation.mSredData;
        }

        if(magstripeInformation.mSredKSN != null) {
            mSredKSN = magstripeInformation.mSredKSN;
        }

        if(magstripeInformation.mPinData != null) {
            mPinData = magstripeInformation.mPinData;
        }

        if(magstripeInformation.mPinKSN != null) {
            mPinKSN = magstripeInformation.mPinKSN;
        }

        if(magstripeInformation.mMacData != null) {
            mMacData = magstripeInformation.mMacData;
        }

        if(magstripeInformation.mMacKSN != null) {
            mMacKSN = magstripeInformation.mMacKSN;
        }

        if(magstripeInformation.mMaskedTrack2 != null) {
            mMaskedTrack2 = magstripeInformation.mMaskedTrack2;
        }

        if(magstripeInformation.mUnencryptedTrack3 != null) {
            mUnencryptedTrack3 = magstripeInformation.mUnencryptedTrack3;
        }

        if(magstripeInformation.mCardholderName != null) {
            mCardholderName = magstripeInformation.mCardholderName;
        }
    }

    public void setCardholderName(String cardholderName) {
        mCardholderName = cardholderName;
    }

    public void setMacData(String macData) {
        mMacData = macData;
    }

    public void setMacKSN(String macKSN) {
        mMacKSN = macKSN;
    }

    public void setMaskedAccountNumber(String maskedAccountNumber) {
        mMaskedAccountNumber = maskedAccountNumber;
    }

    public void setMaskedTrack2(String maskedTrack2) {
        mMaskedTrack2 = maskedTrack2;
    }

    public void setPinData(String pinData) {
        mPinData = pinData;
    }

    public void setPinKSN(String pinKSN) {
        mPinKSN = pinKSN;
    }

    public void setRawTrack2(byte[] rawTrack2) {
        mRawTrack2 = rawTrack2;
    }


    public void setServiceCode(MagstripeServiceCode serviceCode) {
        mServiceCode = serviceCode;
    }

    public void setSredData(String sredData) {
        mSredData = sredData;
    }

    public void setSredKSN(String sredKSN) {
        mSredKSN = sredKSN;
    }

    public void setUnencryptedTrack1(String unencryptedTrack1) {
        mUnencryptedTrack1 = unencryptedTrack1;
    }

    public void setUnencryptedTrack2(String unencryptedTrack2) {
        mUnencryptedTrack2 = unencryptedTrack2;
    }

    public void setUnencryptedTrack3(String unencryptedTrack3) {
        mUnencryptedTrack3 = unencryptedTrack3;
    }

    @Override
    public String toString() {
        // Lists every field except mRawTrack2, including the clear track values.
        return "MagstripeInformation{" +
                "mMaskedAccountNumber='" + mMaskedAccountNumber + '\'' +
                ", mServiceCode=" + mServiceCode +
                ", mSredData='" + mSredData + '\'' +
                ", mSredKSN='" + mSredKSN + '\'' +
                ", mPinData='" + mPinData + '\'' +
                ", mPinKSN='" + mPinKSN + '\'' +
                ", mMacData='" + mMacData + '\'' +
                ", mMacKSN='" + mMacKSN + '\'' +
                ", mMaskedTrack2='" + mMaskedTrack2 + '\'' +
                ", mUnencryptedTrack1='" + mUnencryptedTrack1 + '\'' +
                ", mUnencryptedTrack2='" + mUnencryptedTrack2 + '\'' +
                ", mUnencryptedTrack3='" + mUnencryptedTrack3 + '\'' +
                ", mCardholderName='" + mCardholderName + '\'' +
                ", mFormat=" + mFormat + '\'' +
                '}';
    }

    /**
     * ISO or ANSI track layout. parseFormat selects ANSI only for short American Express tracks.
     */
    public enum Format {
        ISO, ANSI;
    }
}
