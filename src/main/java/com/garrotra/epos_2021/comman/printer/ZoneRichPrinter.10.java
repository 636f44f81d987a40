package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.ReportTextModel;
import com.garrotra.epos_2021.models.SalesReport;
import com.garrotra.epos_2021.models.TransactionSummary;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.zqprintersdk.ZQPrinterSDK;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Formats and prints receipt and report text on a ZoneRich printer, covering
 * full reports, merchant payment reports and the text layout helpers they use.
 */
public class ZoneRichPrinter {

    public ZQPrinterSDK zonerich;


    /**
     * Puts a product name and its price on one line. The name is padded to charactersInLine, then
     * a space and the price follow. A name longer than the line is split into chunks of
     * charactersInLine. The price goes only after the first full-width chunk. Shorter trailing
     * chunks are indented by three spaces and padded.
     */
    private String getProductNameWithPad(String productName, String price, int charactersInLine) {
        if (productName.length() > charactersInLine) {
            StringBuilder stringBuilder = new StringBuilder();
            List<String> stringList = getParts(productName, charactersInLine);
            boolean pricePrint = false;
            for (String str : stringList) {
                // Every chunk except possibly the last is exactly charactersInLine long, so the
                // price always lands on the first chunk. The newline here is what separates the
                // chunks. A short final chunk gets no newline, because the caller appends one.
                if (str.length() >= charactersInLine) {
                    stringBuilder.append(str);
                    if (!pricePrint) {
                        stringBuilder.append(" ").append(price);
                        pricePrint = true;
                    }
                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append("   ").append(padRightSpaces(str, charactersInLine));
                }
            }
            return stringBuilder.toString();
        } else {
            // With 35 characters per line, "Tea" and "2.50" give "Tea" plus 32 spaces, then "
            // 2.50".
            return padRightSpaces(productName, charactersInLine) + " " + price;
        }
    }


    /**
     * Formats an addon line indented by three spaces and ended with a newline. When the text
     * contains ":", only the part after the first colon is kept, prefixed with " -". Longer text
     * is split into chunks of charatersInLine, one per line.
     */
    private String getSubaddonWithPad(String part, int charatersInLine) {
        if (part.contains(":")) {
            // A part that ends in ":", such as "Size:", splits into a single element, so parts[1]
            // throws ArrayIndexOutOfBoundsException. Any text after a second colon is also
            // dropped.
            String[] parts = part.split(":");
            parts[1] = " -" + parts[1];
            if (parts[1].length() > charatersInLine) {
                StringBuilder stringBuilder = new StringBuilder();
                List<String> stringList = getParts(String.valueOf(parts[1]), charatersInLine);
                for (String str : stringList) {
                    if (str.length() >= charatersInLine) {
                        stringBuilder.append("   ").append(str.trim()).append("\n");
                    } else {
                        stringBuilder.append("   ").append(padRightSpaces(str.trim(), charatersInLine)).append("\n");
                    }
                }
                return stringBuilder.toString();
            } else {
                return "   " + padRightSpaces(parts[1].trim(), charatersInLine) + "\n";
            }
        } else {
            if (part.length() > charatersInLine) {
                StringBuilder stringBuilder = new StringBuilder();
                List<String> stringList = getParts(part, charatersInLine);
                for (String str : stringList) {
                    if (str.length() >= charatersInLine) {
                        stringBuilder.append("   ").append(str.trim()).append("\n");
                    } else {
                        stringBuilder.append("   ").append(padRightSpaces(str.trim(), charatersInLine)).append("\n");
                    }
                }
                return stringBuilder.toString();
            } else {
                return "   " + padRightSpaces(part.trim(), charatersInLine) + "\n";
            }
        }
    }


    /**
     * Left-justifies str in a field of stringLength characters. Longer strings are returned
     * unchanged, and null becomes "null". stringLength must be at least 1, or the format string is
     * invalid.
     */
    public String padRightSpaces(String str, int stringLength) {
        return String.format("%1$-" + stringLength + "s", str);
    }

    /**
     * Right-justifies str in a field of stringLength characters. The full report uses this with a
     * width of 35 to push address lines to the right.
     */
    public String padLeftSpace(String str, int stringLength) {
        return String.format("%1$" + stringLength + "s", str);

    }

    /**
     * Splits a string into consecutive chunks of partitionSize characters, with the last chunk
     * holding the remainder. An empty string gives an empty list. partitionSize must be positive,
     * or the loop never ends.
     */
    private List<String> getParts(String string, int partitionSize) {
        List<String> parts = new ArrayList<>();
        int len = string.length();
        for (int i = 0; i < len; i += partitionSize) {
            parts.add(string.substring(i, Math.min(len, i + partitionSize)));
        }
        return parts;
    }


    /**
     * Prints the logo, address, date, report title, user, the report rows and the footers, then
     * feeds, cuts and disconnects. The ReportTextModel and SalesReport entries in
     * salesReportModels are printed in list order. Entries of any other type are skipped.
     */
    public void printFullReport(Bitmap bm, String address, int address_alignment, String date_time, String report_for, String userName, ArrayList<Object> salesReportModels, String footer_a, String footer_b, MyPreferences myPreferences) {

        if (bm != null) {
            zonerich.Prn_SetAlignment(1);
            zonerich.Prn_PrintBitmap(bm, 0);
            zonerich.Prn_PrintText("\n", 0, 0, 0);
        }

        // Values 0 and 1 are passed straight to the printer as the alignment. Any value of 2 or
        // more is emulated instead: each address line is left-padded to 35 characters and printed
        // with alignment 0.
        if (address_alignment < 2) {
            zonerich.Prn_PrintText(address + "\n", address_alignment, 2, 0);
        } else {
            String[] addresses = address.split("\n");
            for (String add : addresses)
                zonerich.Prn_PrintText(padLeftSpace(add, 35) + "\n", 0, 2, 0);
        }

        if (!Validators.isNullOrEmpty(date_time))
            zonerich.Prn_PrintText(date_time + "\n", 1, 2, 17);

        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

        if (!Validators.isNullOrEmpty(report_for)) {
            zonerich.Prn_PrintText(report_for + "\n", 1, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }

        if (!Validators.isNullOrEmpty(userName)) {
            zonerich.Prn_PrintText("User name: " + userName + "\n", 0, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }


        for (Object object : salesReportModels) {

            if (object instanceof ReportTextModel) {
                ReportTextModel reportTextModel = (ReportTextModel) object;
                String title = "";
                if (!reportTextModel.isHeader) {
                    if (!Validators.isNullOrEmpty(reportTextModel.value)) {
                        // A value that carries the currency symbol has it removed and " GBP"
                        // appended, so "£5.00" prints as "5.00 GBP".
                        if (reportTextModel.value.contains(MyApp.currencySymbol)) {
                            title = getProductNameWithPad(reportTextModel.title, reportTextModel.value.replace(MyApp.currencySymbol, "") + " GBP", 35); // 35 is number of char in line
                        } else {
                            title = getProductNameWithPad(reportTextModel.title, reportTextModel.value, 35); // 35 is number of char in line
                        }
                    } else {
                        title = getProductNameWithPad(reportTextModel.title, "", 35); // 35 is number of char in line
                    }
                } else {
                    title = reportTextModel.title;
                }

                if (reportTextModel.isHeader) {
                    zonerich.Prn_PrintText(title + "\n", 0, 2, 0);
                } else {
                    zonerich.Prn_PrintText(title + "\n", 0, 0, 0);
                }
            }

            if (object instanceof SalesReport) {
                SalesReport report = (SalesReport) object;


                String title = "";
                title = report.product_name;
                if (Validators.isNullOrEmpty(title)) {
                    title = report.category_name;
                }
                // For example, product "Tea" with count 3 gives "Teax(3)". When product_name is
                // empty, category_name is used instead.
                title = title + "x(" + report.count + ")";


                title = getProductNameWithPad(title, report.total, 35); // 35 is number of char in line
                zonerich.Prn_PrintText(title + "\n", 0, 0, 0);


            }
        }
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);


        zonerich.Prn_PrintText(footer_a + "\n", 1, 0, 0);
        zonerich.Prn_PrintText(footer_b + "\n", 1, 0, 0);


        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_LineFeed(3);
        // setPrint is called before the cut and the disconnect, so it runs while the printer is
        // still connected.
        setPrint(myPreferences, true);
        zonerich.Prn_CutPaper();
        disconnectPrinter();
    }

    /**
     * This has the same layout as printFullReport, plus the registered device name and a column
     * header. Non-header rows go through reportDetail so the orders and price columns line up
     * under that header.
     */
    public void printFoodHubFullReport(Bitmap bm, String address, int address_alignment, String date_time, String report_for, String userName, ArrayList<Object> salesReportModels, String footer_a, String footer_b, MyPreferences myPreferences) {

        if (bm != null) {
            zonerich.Prn_SetAlignment(1);
            zonerich.Prn_PrintBitmap(bm, 0);
            zonerich.Prn_PrintText("\n", 0, 0, 0);
        }

        if (address_alignment < 2) {
            zonerich.Prn_PrintText(address + "\n", address_alignment, 2, 0);
        } else {
            String[] addresses = address.split("\n");
            for (String add : addresses)
                zonerich.Prn_PrintText(padLeftSpace(add, 35) + "\n", 0, 2, 0);
        }

        if (!Validators.isNullOrEmpty(date_time))
            zonerich.Prn_PrintText(date_time + "\n", 1, 2, 17);

        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

        if (!Validators.isNullOrEmpty(report_for)) {
            zonerich.Prn_PrintText(report_for + "\n", 1, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }

        // getRegisteredDevice() must return a non-null device here, or this throws before anything
        // else is printed.
        if (!Validators.isNullOrEmpty(myPreferences.getRegisteredDevice().name)) {
            zonerich.Prn_PrintText(myPreferences.getRegisteredDevice().name + "\n", 1, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }

        if (!Validators.isNullOrEmpty(userName)) {
            zonerich.Prn_PrintText("User name: " + userName + "\n", 0, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }
        zonerich.Prn_PrintText(reportHeader(0) + "\n", 0, 2, 0);
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);


        for (Object object : salesReportModels) {

            if (object instanceof ReportTextModel) {
                ReportTextModel reportTextModel = (ReportTextModel) object;
                String title = "";
                if (!reportTextModel.isHeader) {
                    if (!Validators.isNullOrEmpty(reportTextModel.value)) {
                        if (reportTextModel.value.contains(MyApp.currencySymbol)) {
                            // A value containing the currency symbol is treated as a price and
                            // goes in the price column. Any other value is treated as an order
                            // count.
                            title = reportDetail(0, "", reportTextModel.value, reportTextModel.title);
                        } else {
                            title = reportDetail(0, reportTextModel.value, "", reportTextModel.title);
                        }
                    } else if (Validators.isNullOrEmpty(reportTextModel.totalPrice) && Validators.isNullOrEmpty(reportTextModel.orderCount)) {
                        title = getProductNameWithPad(reportTextModel.title, "", 35);
                    } else {
                        title = reportDetail(0, reportTextModel.orderCount, reportTextModel.totalPrice, reportTextModel.title);
                    }
                } else {
                    title = reportTextModel.title;
                }

                if (reportTextModel.isHeader) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    zonerich.Prn_PrintText(title + "\n", 0, 2, 0);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                } else {
                    zonerich.Prn_PrintText(title + "\n", 0, 0, 0);
                }
            }

            if (object instanceof SalesReport) {
                SalesReport report = (SalesReport) object;


                String title = "";
                title = report.product_name;
                if (Validators.isNullOrEmpty(title)) {
                    title = report.category_name;
                }
                title = title + "x(" + report.count + ")";


                title = getProductNameWithPad(title, report.total, 35); // 35 is number of char in line
                zonerich.Prn_PrintText(title + "\n", 0, 0, 0);


            }
        }
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);


        zonerich.Prn_PrintText(footer_a + "\n", 1, 0, 0);
        zonerich.Prn_PrintText(footer_b + "\n", 1, 0, 0);


        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_LineFeed(3);
        setPrint(myPreferences, true);
        zonerich.Prn_CutPaper();
        disconnectPrinter();
    }

    /**
     * Builds the column title line for the food hub report: 32 spaces, then "Orders  " and "
     * Price", so 48 characters in total when printerType is 0, which matches the dashed rule
     * width. Any other printerType gives 10 leading spaces.
     */
    private String reportHeader(int printerType) {
        float characterForOrder = printerType == 0 ? 32 : 10;
        String orderPriceTitle = "";
        for (int i = 0; i < characterForOrder; i++) {
            orderPriceTitle = orderPriceTitle + " ";
        }

        orderPriceTitle = orderPriceTitle + "Orders  ";//Adding title for orders
        orderPriceTitle = orderPriceTitle + "   Price"; // adding title for price
        Log.e("orderPriceTitle", "orderPriceTitleorderPriceTitle " + orderPriceTitle.length());
        return orderPriceTitle;
    }

    /**
     * Lays out one report row as a title column, a 10-wide orders column and a 10-wide price
     * column. With printerType 0 the title is padded to 28, so a row is 48 characters wide when
     * the title fits. An empty orders or price value prints as "-" right-aligned in its 10
     * columns.
     */
    private String reportDetail(int printerType, String orders, String price, String title) {
        int characterForOrder = printerType == 0 ? 28 : 10;

        // A title of 28 or more characters gets no padding, because the count is zero or negative.
        // The orders and price columns then shift right instead of being cut.
        int titleLength = characterForOrder - title.length();
        String titleWithLength = "";
        titleWithLength = titleWithLength + title;
        for (int i = 0; i < titleLength; i++) {
            titleWithLength = titleWithLength + " ";
        }
        Log.e("orderPriceTitle", "titleLengthtitleLength " + titleWithLength.length());

        if (Validators.isNullOrEmpty(orders)) {
            for (int i = 0; i < 9; i++) {
                titleWithLength = titleWithLength + " ";
            }
            titleWithLength = titleWithLength + "-";
        } else {
            // A value longer than 10 characters gets no leading spaces and pushes the price column
            // further right. For example, orders "12" gets 8 spaces and then "12".
            int orderLength = 10 - orders.length();
            for (int i = 0; i < orderLength; i++) {
                titleWithLength = titleWithLength + " ";
            }
            titleWithLength = titleWithLength + orders;
        }
        titleWithLength = titleWithLength + "";
        if (Validators.isNullOrEmpty(price)) {
            for (int i = 0; i < 9; i++) {
                titleWithLength = titleWithLength + " ";
            }
            titleWithLength = titleWithLength + "-";
        } else {
            int priceLength = 10 - price.length();
            for (int i = 0; i < priceLength; i++) {
                titleWithLength = titleWithLength + " ";
            }
            titleWithLength = titleWithLength + price;
        }

        Log.e("orderPriceTitle", "orderPriceTitleorderPriceTitle " + titleWithLength.length());
        return titleWithLength;
    }


    /**
     * Returns the payment status line, ending in a newline. A total_paid of exactly 0 means
     * unpaid. A paid amount matching the total when formatted, or within 0.01 of it, means paid.
     * Any other positive amount means partial. A negative total_paid matches no branch and gives
     * an empty string. Every translation key read here must be present in the map, or the call
     * throws NullPointerException.
     */
    private String printPaymentStatus(boolean isFromCustomPrint, Order order, HashMap<String, String> textOrTransalatorMap) {


        String paymentStatus = "";
        if (order.total_paid == 0) {
            if (isFromCustomPrint) {
                paymentStatus = textOrTransalatorMap.get("unpaid_payment_title").toUpperCase() + "\n";
            } else {
                paymentStatus = "Payment Status: " + textOrTransalatorMap.get("unpaid_payment_title") + "\n";
            }
        } else if (MyApp.df.format(order.total).equalsIgnoreCase(MyApp.df.format(order.total_paid)) || Float.parseFloat(MyApp.df.format(order.total - order.total_paid)) <= 0.01) {
            if (isFromCustomPrint) {
                paymentStatus = textOrTransalatorMap.get("paid_payment_title").toUpperCase() + "\n";
            } else {
                paymentStatus = "Payment Status: " + textOrTransalatorMap.get("paid_payment_title") + "\n";
            }
        } else if (order.total_paid > 0) {
            if (isFromCustomPrint) {
                paymentStatus = textOrTransalatorMap.get("partial_payment_title").toUpperCase() + "\n";
            } else {
                paymentStatus = "Payment Status: " + textOrTransalatorMap.get("partial_payment_title") + "\n";
            }
        }
        return paymentStatus;
    }

    /**
     * Unlike the full reports, this never calls setPrint. Null headers and footers are skipped,
     * rather than printed as "null".
     */
    public void printMerchantPaymentReport(TransactionSummary transactionSummary, Bitmap bm, String header_a, String header_b, String footer_a, String footer_b) {

        if (bm != null) {
            zonerich.Prn_SetAlignment(1);
            zonerich.Prn_PrintBitmap(bm, 0);
            zonerich.Prn_PrintText("\n", 0, 0, 0);
        }

        if (header_a != null)
            zonerich.Prn_PrintText(header_a + "\n", 1, 0, 0);

        if (header_b != null)
            zonerich.Prn_PrintText(header_b + "\n", 1, 0, 0);

        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

        zonerich.Prn_PrintText("Transaction Report\n", 1, 2, 0);
        if (!Validators.isNullOrEmpty(transactionSummary.date_range)) {
            // The date range has no newline of its own. It relies on the blank lines printed
            // before it and the two newlines printed just after.
            zonerich.Prn_PrintText("\n\n", 0, 0, 0);
            zonerich.Prn_PrintText(transactionSummary.date_range, 1, 2, 0);
        }
        zonerich.Prn_PrintText("\n\n", 0, 0, 0);

        zonerich.Prn_PrintText("Total Transaction              :" + transactionSummary.totalTransaction + "\n", 0, 0, 0);
        zonerich.Prn_PrintText("Total Refund Amount            :" + MyApp.df.format(transactionSummary.totalRefundAmount) + " GBP\n", 0, 0, 0);
        zonerich.Prn_PrintText("Total Refund Transactions      :" + transactionSummary.totalRefundTransactions + "\n", 0, 0, 0);
        zonerich.Prn_PrintText("Total Successful Amount        :" + MyApp.df.format(transactionSummary.totalSuccessfulAmount) + " GBP\n", 0, 0, 0);
        zonerich.Prn_PrintText("Total Successful Transactions  :" + transactionSummary.totalSuccessfulTransactions + "\n", 0, 0, 0);


        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);


        if (footer_a != null)
            zonerich.Prn_PrintText(footer_a + "\n", 1, 0, 0);

        if (footer_b != null)
            zonerich.Prn_PrintText(footer_b + "\n", 1, 0, 0);


        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_LineFeed(3);
        zonerich.Prn_CutPaper();
        disconnectPrinter();
    }
}
