package com.garrotra.epos_2021.comman.printer;

import android.util.Log;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.OrderItem;
import com.garrotra.epos_2021.models.SendOrderWifiModel;
import com.zqprintersdk.ZQPrinterSDK;

public class ZoneRichPrinter {


    /**
     * This must be assigned before any print method runs.
     */
    public ZQPrinterSDK zonerich;


    private void printBlockText(OrderItem productList, boolean ispart) {
        // A block header is printed only for a part with a block name; otherwise a plain divider
        // separates items.
        if (!Validators.isNullOrEmpty(productList.block_name) && ispart) {
            String blockText = MyApp.getInstance().getBlockText(34, productList.block_name);
            zonerich.Prn_PrintText(blockText + "\n", 1, 2, 0);
        } else {
            zonerich.Prn_PrintText("----------------------------------" + "\n", 1, 0, 0);
        }
    }

    // Wraps the product name word by word after the quantity prefix, padding the first line so the price sits at its end.
    private String calculateNumberOfLines(String productName, String finalPrice, int i, String qty) {
        String[] wordArray = productName.split(" ");
        int count = 0;
        int lineNo = 1;
        int column_width;
        String stringtoapend = "";
        stringtoapend += "  " + finalPrice.trim();
        // i == 0 selects 48 columns; any other value selects 24.
        if (i == 0)
            column_width = 48;
        else
            column_width = 24;
        String result = qty;
        for (String s : wordArray) {
            count = count + 1;
            Log.e("finalPrice", "finalPrice " + stringtoapend + "string to apend " + s.length());
            // Each limit is lineNo times the width because result holds every earlier line, so the
            // check runs against the running total.
            if (result.length() < (lineNo * column_width)) {
                if ((result + " " + s + stringtoapend).length() > (lineNo * column_width)) {
                    int spaceLeft = (lineNo * column_width) - result.length();
                    if (lineNo == 1) {
                        // The first line keeps room for the price at its end. With width 48, qty
                        // "2x" and price "3.50", the suffix is "  3.50" (6 chars), so the line is
                        // padded to 42 characters before the suffix, ending exactly at column 48.
                        spaceLeft = spaceLeft - stringtoapend.length();
                        for (int j = 0; j < spaceLeft; j++) {
                            result += " ";
                        }
                        result += stringtoapend;
                    } else {
                        for (int j = 0; j < spaceLeft; j++) {
                            result += " ";
                        }
                    }
                    lineNo += 1;
                    result += "\n";
                    // Continuation lines are indented by the quantity's length so the wrapped
                    // words line up under the name, not under the quantity.
                    for (int j = 0; j < qty.length(); j++) {
                        result += " ";
                    }
                }
            } else {
                lineNo += 1;
                result += "\n";
                for (int j = 0; j < qty.length(); j++) {
                    result += " ";
                }
            }
            result = result + " " + s;
            // When the whole name fits on the first line, no wrap ever added the price, so it is
            // padded and appended here.
            if (wordArray.length == count) {
                if (result.length() < (lineNo * column_width)) {
                    if (lineNo == 1) {
                        int spaceLeft = (lineNo * column_width) - result.length() - stringtoapend.length();
                        for (int j = 0; j < spaceLeft; j++) {
                            result += " ";
                        }
                        result += stringtoapend;
                    }
                }
            }
        }
        return result;
    }

    private void sendOrderToWifi(SendOrderWifiModel sendOrderWifiModel) {
        String connectionId = MyApp.getInstance().myPreferences.getWifiConnectionId();
        if (connectionId != null) {
            // The sync mode is read, but no action follows from it.
            "auto".equalsIgnoreCase(MyApp.getInstance().myPreferences.getOrderSyncMode());
        }
    }


}
