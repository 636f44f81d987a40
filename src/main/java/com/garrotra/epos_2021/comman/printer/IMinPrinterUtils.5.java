package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;

import com.imin.printerlib.IminPrintUtils;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.Reservation;
import com.garrotra.epos_2021.models.TransactionSummary;

/**
 * Prints receipts and reports through the single IminPrintUtils instance; every method sets
 * alignment, size and bold itself because those settings persist between calls.
 */
public class IMinPrinterUtils {
    /**
     * Only ever read in this class, so it must be assigned before any print method runs; otherwise
     * every call fails on a null reference.
     */
    private IminPrintUtils mIminPrintUtils;

    /**
     * Any exception, including a null field on the reservation, is caught and only logged, so a
     * half-printed slip can result without the caller knowing.
     */
    public void printReservation(Reservation reservation, String title, String ticket_header, Bitmap tiffintomLogo) {
        try {

            if (tiffintomLogo != null) {
                // The setting that counts is the centred alignment applied straight after this
                // one.
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printSingleBitmap(tiffintomLogo, 1500);
            }

            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText(title, 1);
            // Alignment is kept from one call to the next, so the header prints left-aligned while
            // the title above stays centred.
            mIminPrintUtils.setAlignment(0);
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText(ticket_header, 1);

            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("------------------------------------------------", 1);

            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.setTextSize(35);
            // The date/time line is skipped when it is null or empty, but it is printed again
            // further down without that check.
            if (!Validators.isNullOrEmpty(reservation.reservation_date_time)) {
                mIminPrintUtils.printText(reservation.reservation_date_time, 1);
            }
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.printText("Reservation Id: #" + reservation.id, 1);
            mIminPrintUtils.setTextSize(30);

            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("------------------------------------------------", 1);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.setAlignment(0);
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.printText("Customer name     : " + reservation.customer_name, 1);
            // Reading no_guest and email requires reservation.customer to be non-null; the catch
            // below swallows the failure.
            mIminPrintUtils.printText("Guest Count       : " + reservation.customer.no_guest, 1);
            mIminPrintUtils.printText("Booking Email     : " + reservation.customer.email, 1);
            mIminPrintUtils.printText("Booking Phone     : " + reservation.telephone, 1);
            mIminPrintUtils.printText("Booking Status    : " + reservation.reservation_status, 1);
            // equalsIgnoreCase is called on reservation_status, so a null status ends the slip
            // here; the reason line needs both a "cancel" status and a non-empty reason.
            if (reservation.reservation_status.equalsIgnoreCase("cancel")
                    && !Validators.isNullOrEmpty(reservation.cancel_reason)) {
                mIminPrintUtils.printText("Reason            : " + reservation.cancel_reason, 1);
            }
            // The embedded newline pushes the value onto its own line under the label.
            mIminPrintUtils.printText("Booking Date/Time : \n" + reservation.reservation_date_time, 1);

            mIminPrintUtils.printText("Instructions      :" + reservation.special_instruction + "\n", 1);

            mIminPrintUtils.printText("\n\n", 1);

            // Feeds three lines so the last text passes the cutter before the partial cut.
            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try/catch, unlike the reservation and MOTO methods, so printer or null errors reach
     * the caller.
     */
    public void printMerchantPaymentReport(TransactionSummary transactionSummary,
                                           Bitmap bm, String header_a, String header_b, String footer_a, String footer_b) {
        if (bm != null) {
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printSingleBitmap(bm, 2500);
        }
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.sethaveBold(false);
        // Concatenating with "" prints a null header as the text "null" instead of throwing.
        mIminPrintUtils.printText("" + header_a, 1);
        mIminPrintUtils.printText("" + header_b, 1);

        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.printText("------------------------------------------------\n", 0);

        mIminPrintUtils.setTextSize(35);
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.printText("Demo Merchant", 1);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.printText("Transaction Report", 1);

        mIminPrintUtils.setAlignment(0);

        // Either branch prints one blank line, so the summary lines start at the same offset
        // whether or not a date range is shown.
        if (!Validators.isNullOrEmpty(transactionSummary.date_range)) {
            mIminPrintUtils.printText("\n", 1);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText(transactionSummary.date_range + "\n", 1);
        } else {
            mIminPrintUtils.printText("\n", 1);
        }
        mIminPrintUtils.sethaveBold(false);
        mIminPrintUtils.printText("Total Transaction              :" + transactionSummary.totalTransaction, 1);
        // Amounts go through the shared MyApp.df format and always get " GBP"; for instance 12.5
        // could print as "12.50 GBP" if that format keeps two decimals.
        mIminPrintUtils.printText("Total Refund Amount            :" + MyApp.df.format(transactionSummary.totalRefundAmount) + " GBP", 1);
        mIminPrintUtils.printText("Total Refund Transactions      :" + transactionSummary.totalRefundTransactions, 1);
        mIminPrintUtils.printText("Total Successful Amount        :" + MyApp.df.format(transactionSummary.totalSuccessfulAmount) + " GBP", 1);
        mIminPrintUtils.printText("Total Successful Transactions  :" + transactionSummary.totalSuccessfulTransactions, 1);
        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.printText("------------------------------------------------\n", 0);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.sethaveBold(false);
        mIminPrintUtils.setAlignment(1);
        mIminPrintUtils.printText("" + footer_a, 1);
        mIminPrintUtils.printText(footer_b + "\n", 1);
        mIminPrintUtils.printText("\n", 1);

        mIminPrintUtils.printAndFeedPaper(3);
        // Ends with a full cut, whereas the other methods use a partial cut.
        mIminPrintUtils.fullCut();
    }

    public void printMotoReceipt(Bitmap bm, String title, String header,
                                 String header1, String address, String amount, String main_content, String date_final, String please,
                                 String footer, String footer1) {
        try {
            if (bm != null) {
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printSingleBitmap(bm, 2500);
            }

            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + header, 1);

            mIminPrintUtils.sethaveBold(true);
            // With an address, header1 and the address print on separate lines and the blank line
            // comes after the address; without one, the blank line comes straight after header1.
            if (!Validators.isNullOrEmpty(address)) {
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText(header1, 1);
                mIminPrintUtils.printText(address + "\n", 1);
            } else {
                mIminPrintUtils.printText(header1 + "\n", 1);
            }
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.printText(title, 1);

            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText("------------------------------------------------ \n", 0);

            String s;

            // Removes the pound sign and any newline, so "£10.00\n" becomes "10.00 GBP"; a null
            // amount throws and is caught below.
            s = amount.replace("£", "").replace("\n", "") + " GBP";

            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + s, 1);

            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.setAlignment(0);

            // Uses the overload without a second argument, unlike the lines around it.
            mIminPrintUtils.printText(main_content + "\n");

            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText(date_final + "\n");

            mIminPrintUtils.printText("" + please, 1);

            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setTextSize(30);

            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText("------------------------------------------------\n", 0);

            mIminPrintUtils.setTextSize(25);

            mIminPrintUtils.printText("" + footer, 1);
            mIminPrintUtils.printText(footer1 + "\n", 1);
            mIminPrintUtils.printText("\n", 1);

            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printCardReaderReceipt(Bitmap tiffintomLogo,
                                       String rePrintTitle, String title, String header, String header1, String address,
                                       String actual_amount, String tip_amount, String grand_total, String main_content,
                                       String please, String final_date, String footer, String footer1) {
        if (tiffintomLogo != null) {
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);
        }

        if (!Validators.isNullOrEmpty(header)) {
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + header, 1);
        }

        mIminPrintUtils.sethaveBold(true);
        if (!Validators.isNullOrEmpty(address)) {
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + header1, 1);
            mIminPrintUtils.printText(address + "\n", 1);
        } else {
            mIminPrintUtils.printText(header1 + "\n", 1);
        }

        // The reprint marker prints between the address block and the title, and only when it is
        // non-empty.
        if (!Validators.isNullOrEmpty(rePrintTitle)) {
            mIminPrintUtils.printText("" + rePrintTitle, 1);
        }
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.setTextSize(35);
        mIminPrintUtils.printText("" + title, 1);

        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.printText("------------------------------------------------ \n", 0);

        String s, s_1;

        // The base amount and tip are only printed separately when a tip was given
        if (!Validators.isNullOrEmpty(tip_amount)) {

            // Only the pound sign is stripped here, not newlines; "£8.00" becomes "8.00 GBP".
            s = actual_amount.replace("£", "") + " GBP";

            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + s, 1);

            s_1 = tip_amount.replace("£", "") + " GBP";

            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + s_1, 1);
        }

        String s1;

        // grand_total is always printed, so it must be non-null or replace throws; this method has
        // no catch.
        s1 = grand_total.replace("£", "") + " GBP";

        mIminPrintUtils.printText("" + s1, 1);

        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.sethaveBold(false);
        mIminPrintUtils.setAlignment(0);

        mIminPrintUtils.printText(main_content + "\n");

        mIminPrintUtils.setAlignment(1);
        // The prompt prints before the date here, the opposite order to the MOTO receipt.
        mIminPrintUtils.printText("" + please, 1);
        mIminPrintUtils.printText(final_date + "\n");

        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.setTextSize(30);


        mIminPrintUtils.printText("------------------------------------------------\n", 0);

        mIminPrintUtils.setTextSize(25);

        mIminPrintUtils.printText("" + footer, 1);
        mIminPrintUtils.printText(footer1 + "\n", 1);
        mIminPrintUtils.printText("\n", 1);

        mIminPrintUtils.printAndFeedPaper(3);
        mIminPrintUtils.partialCut();
    }
}
