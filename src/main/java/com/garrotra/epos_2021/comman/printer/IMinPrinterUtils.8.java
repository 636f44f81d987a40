package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import com.imin.printerlib.IminPrintUtils;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.ReportTextModel;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMinPrinterUtils {
    private IminPrintUtils mIminPrintUtils;


    public static String padRightSpaces(String str, int n) {
        // n must be at least 1, because the format needs a width. Strings longer than n are
        // returned whole, not truncated.
        return String.format("%1$-" + n + "s", str);
    }

    public static String padLeftSpace(String str, int n) {
        return String.format("%1$" + n + "s", str);
    }

    // Splits a string into chunks of at most partitionSize characters
    private static List<String> getParts(String string, int partitionSize) {
        // partitionSize must be positive, because with zero the loop never advances. An empty
        // string gives an empty list. For example, "abcdefg" with size 3 gives "abc", "def", "g".
        List<String> parts = new ArrayList<String>();
        int len = string.length();
        for (int i = 0; i < len; i += partitionSize)
        {
            parts.add(string.substring(i, Math.min(len, i + partitionSize)));
        }
        return parts;
    }

    private String getSubaddonWithPad(String itemAdd, int charatersInLine) {
        String newString;

        // Only the text between the first and second colon is printed; the label before the colon
        // and anything after a second colon are dropped.
        if (itemAdd.contains(":")) {

            String[] splitAdd = itemAdd.split(":");

            if (splitAdd[1].length() > charatersInLine) {

                StringBuilder sb = new StringBuilder();

                List<String> m = getParts(String.valueOf(splitAdd[1]), charatersInLine);


                for (String mm : m) {
                    if (mm.length() >= charatersInLine) {
                        // Full-width chunks in the colon branch get no line break, unlike the
                        // plain branch below, so the printer's own wrapping has to split them.
                        sb.append("   ").append(mm.trim()).append("");
                    } else {

                        sb.append("   ");
                        sb.append(padRightSpaces(mm.trim(), charatersInLine));
                        sb.append("");

                    }
                }

                newString = sb.toString();

            } else {
                newString = "   " + padRightSpaces(splitAdd[1].trim(), charatersInLine);
            }


        } else {

            if (itemAdd.length() > charatersInLine) {

                StringBuilder sb = new StringBuilder();

                List<String> m = getParts(String.valueOf(itemAdd), charatersInLine);

                for (String mm : m) {
                    if (mm.length() >= charatersInLine) {
                        sb.append("   ").append(mm.trim()).append("\n");

                    } else {


                        sb.append("   ");
                        sb.append(padRightSpaces(mm.trim(), charatersInLine));
                        sb.append("");


                    }
                }

                newString = sb.toString();

            } else {

                // Every add-on line is indented three spaces ahead of its padded text.
                newString = "   " + padRightSpaces((itemAdd.trim()), charatersInLine);

            }

        }


        return newString;
    }

    private String getProductNameWithPad(String itemAdd, String price, int totalCharInLine) {

        String newString;

        if (itemAdd.length() > totalCharInLine) {

            StringBuilder sb = new StringBuilder();

            // For example, with width 10 and a 23-character name this gives the first 10
            // characters plus " price" and a newline, then the next 10 and a newline, then three
            // spaces and the last 3 characters padded to 10.
            List<String> m = getParts(String.valueOf(itemAdd), totalCharInLine);

            boolean foundPriceSpace = false;

            // The price goes after the first full-width line only
            for (String mm : m) {
                if (mm.length() >= totalCharInLine) {
                    sb.append(mm);
                    if (!foundPriceSpace) {
                        sb.append(" ").append(price);
                        foundPriceSpace = true;
                    }
                    sb.append("\n");
                } else {

                    // Only the final, short chunk is indented, so continuation lines sit under the
                    // product name.
                    sb.append("   ");
                    sb.append(padRightSpaces(mm, totalCharInLine));


                }
            }

            newString = sb.toString();

        } else {


            // Short names are padded to the full width so prices line up in one column.
            newString = (padRightSpaces((itemAdd), totalCharInLine)) + " " + price;

        }

        return newString;

    }

    public void printFoodHubFullReport(Bitmap icon, String header, int headerAlignment, String storeName,
                                       String shiftNumber, String tillName, ArrayList<Object> data,
                                       String footerA, String footerB, MyPreferences mMyPreferences) {


        if (icon != null) {
            mIminPrintUtils.setAlignment(0);
            mIminPrintUtils.printSingleBitmap(icon, 2500);
        }

        // Bold and size set here carry over to the store name, until the sections below switch to
        // regular text at size 25.
        mIminPrintUtils.setTextSize(35);
        mIminPrintUtils.sethaveBold(true);

        mIminPrintUtils.setAlignment(1);

        if (!Validators.isNullOrEmpty(storeName)) {
            mIminPrintUtils.printText(storeName, 1);
        }


        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.printText("--------------------------------------\n", 0);
        if (!Validators.isNullOrEmpty(shiftNumber)) {
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.printText(shiftNumber, 0);
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.printText("--------------------------------------\n", 0);

        }

        if (!Validators.isNullOrEmpty(mMyPreferences.getRegisteredDevice().name)) {
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.printText(
                    mMyPreferences.getRegisteredDevice().name, 0);
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.printText("--------------------------------------\n", 0);

        }


        if (!Validators.isNullOrEmpty(tillName)) {
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.printText("User name: " + tillName, 0);
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText("--------------------------------------\n", 0);

        }

        reportHeader();

        mIminPrintUtils.setAlignment(1);
        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.printText("--------------------------------------\n", 0);

        // Entries that are not ReportTextModel are skipped without printing.
        for (Object mdata : data) {

            if (mdata instanceof ReportTextModel) {
                ReportTextModel orderReportModel = (ReportTextModel) mdata;
                if (orderReportModel.isHeader) {
                    reportDetail(orderReportModel.value, "",
                            orderReportModel.title, true);
                } else {


                    if (!Validators.isNullOrEmpty(orderReportModel.value)) {

                        // A value that carries the currency symbol is moved to the price column,
                        // with a dash in the orders column.
                        if (orderReportModel.value.contains(MyApp.currencySymbol)) {

                            // Currency values go in the price column
                            reportDetail("  -  ", Validators.isNullOrEmpty(orderReportModel.value) ? "  -  " : orderReportModel.value,
                                    orderReportModel.title, false);

                        } else {
                            reportDetail(Validators.isNullOrEmpty(orderReportModel.value) ? "  -  " : orderReportModel.value,
                                    "",
                                    orderReportModel.title, false);
                        }

                    } else {

                        // When value is empty, orderCount and totalPrice fill the two columns, and
                        // either one missing is shown as a dash.
                        if (!Validators.isNullOrEmpty(orderReportModel.totalPrice)
                                || !Validators.isNullOrEmpty(orderReportModel.orderCount)) {

                            reportDetail(Validators.isNullOrEmpty(orderReportModel.orderCount) ? "  -  " : orderReportModel.orderCount,
                                    Validators.isNullOrEmpty(orderReportModel.totalPrice) ? "  -  " : orderReportModel.totalPrice,
                                    orderReportModel.title, false);
                        } else {
                            String name = getProductNameWithPad((orderReportModel.title), "",
                                    35);
                        }
                    }
                }


            }
        }

        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.setAlignment(1);
        // The trailing newlines and paper feed move the last line past the cutter before fullCut.
        mIminPrintUtils.printText("--------------------------------------\n\n\n\n", 0);

        mIminPrintUtils.printText("\n", 1);
        mIminPrintUtils.printAndFeedPaper(3);
        mIminPrintUtils.fullCut();
    }


    private void reportDetail(String ordersValue, String priceValue, String titleValue, boolean isHeader) {

        // Header rows are framed by dashed lines above and below and printed bold.
        if (isHeader) {
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.printText("--------------------------------------\n", 0);
        }

        String[] text = new String[]{titleValue, ordersValue, priceValue};
        // Header rows give all width to the title, while detail rows split it 10/7/7 across title,
        // orders and price.
        int[] width = new int[]{isHeader ? 12 : 10, isHeader ? 0 : 7, isHeader ? 0 : 7};
        int[] align = new int[]{0, 2, 2};
        int length = 26;

        int[] mLength = new int[]{length, length, length};

        if (isHeader) {
            mIminPrintUtils.sethaveBold(true);
        } else {
            mIminPrintUtils.sethaveBold(false);
        }
        mIminPrintUtils.setAlignment(0);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.printColumnsText(text, width, align, mLength);
        // Alignment and size are restored to the divider settings so the next printText matches
        // the other separators.
        if (isHeader) {
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.setTextSize(30);

            mIminPrintUtils.printText("--------------------------------------\n", 0);
        }
    }

    private void reportHeader() {
        String[] text = new String[]{"", "Orders", "Price"};
        // The column weights and alignments here differ from the detail rows, so the "Orders" and
        // "Price" headings are positioned separately.
        int[] width = new int[]{0, 8, 4};
        int[] align = new int[]{0, 2, 2};
        int[] v1 = new int[]{0, 26, 26};
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.setAlignment(0);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.printColumnsText(text, width, align, v1);
    }


    private String printPaymentStatus(boolean isCustomPrint, Order order,
                                      HashMap<String, String> popUpSettingsMap) {

        // The checks run in order: nothing paid is unpaid even when the total is also zero.
        // Otherwise, a match at MyApp.df precision or an outstanding amount of 0.01 or less counts
        // as paid, and that includes overpayment, where the difference is negative. A negative
        // total_paid matches no branch and yields an empty string.
        if (order.total_paid == 0) {
            // The status titles must be in popUpSettingsMap; the custom branch calls toUpperCase
            // on the looked-up value.
            return (isCustomPrint ? popUpSettingsMap.get("unpaid_payment_title").toUpperCase() + "\n"
                    : "Payment Status: " + popUpSettingsMap.get("unpaid_payment_title") + "\n");
        } else if (MyApp.df.format(order.total).equalsIgnoreCase(MyApp.df.format(order.total_paid))
                || (Float.parseFloat(MyApp.df.format(order.total - order.total_paid)) <= 0.01)) {

            return (isCustomPrint ? popUpSettingsMap.get("paid_payment_title").toUpperCase() + "\n"
                    : "Payment Status: " + popUpSettingsMap.get("paid_payment_title") + "\n");

        } else if (order.total_paid > 0) {
            return (isCustomPrint ? popUpSettingsMap.get("partial_payment_title").toUpperCase() + "\n"
                    : "Payment Status: " + popUpSettingsMap.get("partial_payment_title") + "\n");
        }
        return "";
    }
}
