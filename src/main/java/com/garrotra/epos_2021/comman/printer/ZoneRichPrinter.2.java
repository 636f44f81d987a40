package com.garrotra.epos_2021.comman.printer;
import android.graphics.Bitmap;
import android.util.Log;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.PrintSetting;
import com.garrotra.epos_2021.models.PrintStyle;
import com.garrotra.epos_2021.models.SendOrderWifiModel;
import com.garrotra.epos_2021.models.SurChargesModel;
import com.garrotra.epos_2021.online.models.OrderDetail;
import com.garrotra.epos_2021.online.models.OrderProductDetail;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;
import com.zqprintersdk.ZQPrinterSDK;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Prints an online order to a printer through ZQPrinterSDK, one block per entry of a configurable
 * print structure. The zonerich field has to be connected before printOrderFoodHub is called, and
 * the method disconnects it when it finishes.
 */
public class ZoneRichPrinter {
   public ZQPrinterSDK zonerich;

    /**
     * This formatter is fixed to Locale.US, so amounts always use a dot as the decimal separator,
     * whatever the device locale is. printOrderFoodHub sets its pattern to "0.00" on every call
     * before any use.
     */
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);

    /**
     * printCountString is the number of kitchen copies still to print. Each further copy is a
     * recursive call with the count lowered by one, which reconnects to defIp first. A count that
     * is not numeric throws NumberFormatException inside the try, so it takes the failure path.
     * The callback runs once, after the last copy.
     */
    public void printOrderFoodHub(ArrayList<PrintStyle> listPrintStructure, List<PrintSetting> printSettings, Bitmap tiffintomLogo, Bitmap businessLogo, OrderDetail orderDetailModel, boolean isKitchen, MyPreferences myPreferences, boolean isDeliveryConfirmOrder, String printCountString, String defIp, Callable<Void> callback) {
        // The order type maps to 0 when it is empty, 1 for delivery, 2 for pickup, and stays -1
        // for any other value. The date and address blocks test these numbers.
        int orderType = -1;
        if (Validators.isNullOrEmpty(orderDetailModel.order_type))
            orderType = 0;
        else if (orderDetailModel.order_type.equalsIgnoreCase("delivery")) {
            orderType = 1;
        } else if (orderDetailModel.order_type.equalsIgnoreCase("pickup"))
            orderType = 2;


        // The pattern is applied here because formatTotal can also change formatter through its
        // else branch, and the state would otherwise carry over between calls.
        formatter.applyPattern("0.00");

        try {
            // A delivery confirmation prints the business logo. Every other print uses the
            // tiffintomLogo bitmap. If the chosen bitmap is null, the logo is skipped and printing
            // goes on.
            if (isDeliveryConfirmOrder) {
                if (businessLogo != null) {
                    LogUtils.e("PRINT::", "Foodvia Logo printing");
                    zonerich.Prn_SetAlignment(1);
                    zonerich.Prn_PrintBitmap(businessLogo, 0);
                    zonerich.Prn_PrintText("\n",0,0,0);
                } else {
                    LogUtils.e("PRINT::", "Foodvia Logo null");
                }
            } else {
                if (tiffintomLogo != null) {
                    LogUtils.e("PRINT::", "Foodvia Logo printing");
                    zonerich.Prn_SetAlignment(1);
                    zonerich.Prn_PrintBitmap(tiffintomLogo, 0);
                    zonerich.Prn_PrintText("\n",0,0,0);
                } else {
                    LogUtils.e("PRINT::", "Foodvia Logo null");
                }
            }

            // The printed order follows the order of listPrintStructure. A key with no matching
            // case prints nothing.
            for (int x = 0; x < listPrintStructure.size(); x++) {

                String key = listPrintStructure.get(x).key;


                Log.e("listPrintStructure", "listPrintStructure " + listPrintStructure.get(x).style + " size " + listPrintStructure.get(x).toString());


                // Style codes are 2 for bold, 4 for underline and 8 for reverse. Any other value
                // gives 0, which is plain text.
                int formatStyle = 0;
                switch (listPrintStructure.get(x).style) {
                    case "bold":
                        formatStyle = 2;
                        break;

                    case "underline":
                        formatStyle = 4;
                        break;
                    case "reverse":
                        formatStyle = 8;
                        break;
                }

                // set fontScale = 16 for small size text
                // set fontScale = 32 for medium size text
                // set fontScale = 48 for large size text
                int fontScale = 0;
                // The third argument of Prn_PrintText is fontScale|height. For example, size2
                // gives 32|2 = 34, and an unknown size gives 0.
                int height = 0;
               String size = listPrintStructure.get(x).size;
                switch (size) {
                    case "size1":
                        fontScale = 16;
                        height = 1;
                        break;

                    case "size2":
                        fontScale = 32;
                        height = 2;
                        break;
                    case "size3":
                        fontScale = 48;
                        height = 3;
                        break;
                }

                // Alignment codes are 0 for left, 1 for center and 2 for right. Any other value
                // falls back to left.
                int alignStyle = 0;
                switch (listPrintStructure.get(x).alignment) {
                    case "center":
                        alignStyle = 1;
                        break;
                    case "right":
                        alignStyle = 2;
                        break;
                }

                boolean isSeparator = listPrintStructure.get(x).separator;
                boolean isAllItemSeparator = listPrintStructure.get(x).all_separator;

                boolean isPrice = listPrintStructure.get(x).price;


                switch (key) {
                    case "online_title":
                        // This compares the order's creation date with today, both formatted as
                        // dd-MM-yyyy, and prints a warning when they differ.
                        if (!CommonFunctions.getCurrentTimeFormatted("dd-MM-yyyy").equalsIgnoreCase(CommonFunctions.formatUnknownDateTime(orderDetailModel.created, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy"))) {
                            zonerich.Prn_PrintText("This order is not for today\n",alignStyle,formatStyle,fontScale|height);
                        }

                        if (isSeparator)
                            printSeparator();
                        break;
                    case "online_site":
                        if (orderDetailModel.user != null && orderDetailModel.user.role_id == Constants.GO_GRUBZ_ROLE_ID) {
                            zonerich.Prn_PrintText("mealnest.example sent you order\n",alignStyle,formatStyle,fontScale|height);
                        } else {
                            zonerich.Prn_PrintText("foodvia.example sent you order\n",alignStyle,formatStyle,fontScale|height);
                        }
                        break;

                    case "online_order_type":
                        zonerich.Prn_PrintText(CommonFunctions.getOnlineOrderType(orderType) + "\n",alignStyle,formatStyle,fontScale|height);


                        if (isSeparator)
                            printSeparator();
                        break;

                    case "online_order_no":
                        zonerich.Prn_PrintText("ORDER NO:" + orderDetailModel.order_number + "\n",alignStyle,formatStyle,fontScale|height);
                        if (isSeparator)
                            printSeparator();
                        break;

                    case "online_order_date":
                        // The date is only printed for delivery (1) and pickup (2). If assoonas is
                        // null, this line throws.
                        if (orderType > 0) {
                            if (orderDetailModel.assoonas.equalsIgnoreCase("now")) {
                                zonerich.Prn_PrintText("ASAP\n",alignStyle,formatStyle,fontScale|height);
                            } else {
                                zonerich.Prn_PrintText(orderDetailModel.delivery_time + " " + CommonFunctions.formatUnknownDateTime(orderDetailModel.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy") + "\n",alignStyle,formatStyle,fontScale|height);

                            }
                            if (isSeparator)
                                printSeparator();
                        }
                        break;

                    case "online_items":

                        // lastPrintBlockCode takes the first item's print_block_id. After that, a
                        // dashed line goes in each time the id changes to a different non-null
                        // value. A null id never adds a separator and never resets the block.
                        String lastPrintBlockCode = null;
                        int i = 0;
                        for (OrderProductDetail c : orderDetailModel.cart_view) {

                            // i counts items starting at 1. It is used below so that no all-item
                            // separator is printed after the last item.
                            i++;
                            if (lastPrintBlockCode == null) {
                                lastPrintBlockCode = c.print_block_id;
                            }
                            // a new print block starts: separate it from the previous one
                            if (lastPrintBlockCode != null && (c.print_block_id != null && !Objects.equals(lastPrintBlockCode, c.print_block_id))) {
                                lastPrintBlockCode = c.print_block_id;
                                zonerich.Prn_PrintText("------------------------------------------------\n",0,0,0);
                            }


                            String productName = c.menu_name;
                            if (isKitchen && !Validators.isNullOrEmpty(c.short_name)) {
                                productName = c.short_name;
                            }
                            else{
                                productName = c.menu_name;
                            }
                            String productQty = String.valueOf(c.quantity);
                            // The quantity is padded so the name starts in the same column. For
                            // example, 3 becomes " 3x " and 12 becomes "12x ". A quantity of 5 or
                            // more digits is left unpadded, with no "x".
                            if (productQty.length() <= 1) {
                                productQty = " " + productQty + "x ";
                            } else if (productQty.length() <= 2) {
                                productQty = productQty + "x ";
                            } else if (productQty.length() <= 3) {
                                productQty = productQty + "x ";
                            } else if (productQty.length() <= 4) {
                                productQty = productQty + "x";
                            }


                            String formattedTotal = "";
                            if (isPrice) {
                                formattedTotal = formatter.format(c.total_price);
                            }
                            String finalPrice = "";
                            if (fontScale == 16 || fontScale == 0) {
                                finalPrice = productName;
                            } else {
                                // For medium and large text, the name and total are padded to one
                                // line of 35 characters.
                                int maxCharacterAtOnceLine = 35;

                                finalPrice = getProductNameWithPad(productName, formattedTotal, maxCharacterAtOnceLine);



                            }

                            // wrap the name word by word after the quantity, the price right-aligned on the first line
                            if (fontScale == 16 || fontScale == 0) {
                                // This value is always overwritten: 48 characters per line for
                                // fontScale 0, and 24 for fontScale 16.
                                int maxCharacterAtOnceLine = 16;
                                String[] products = productName.split(" ");
                                int counter = 1;


                                // The total has two leading spaces and is placed at the right edge
                                // of the first line only. When isPrice is false it is just two
                                // spaces.
                                String subItemTotal = "  " + formattedTotal.trim();
                                if (fontScale == 0) {
                                    maxCharacterAtOnceLine = 48;
                                }else{
                                    maxCharacterAtOnceLine = 24;
                                }
                                // imagePosition is the number of the line being filled. Line n
                                // ends at column n*maxCharacterAtOnceLine in the built string,
                                // counting the earlier lines and their newlines.
                                int imagePosition = 1;
                                finalPrice = productQty;
                                for (String s : products) {
                                    counter++;


                                    Log.e("finalPrice", "secondLine " + finalPrice + " string to apend " + productName);

                                   final int secondLinelength = finalPrice.length();


                                    // The line is already full, so a new line starts, indented by
                                    // the quantity's width so the wrapped words line up under the
                                    // name.
                                    if (secondLinelength >= imagePosition * maxCharacterAtOnceLine) {
                                        imagePosition++;
                                        finalPrice = finalPrice + "\n";
                                        for (int j = 0; j < productQty.length(); j++) {
                                            finalPrice = finalPrice + " ";
                                        }
                                    } else {
                                        // The next word, plus the total, would run past the end of
                                        // the line. The line is padded out and wrapped before the
                                        // word is added. Only the first line gets the total.
                                        if ((finalPrice + " " + s + subItemTotal ).length()  > imagePosition * maxCharacterAtOnceLine) {

                                            int lengthWithoutTileAndPricue = (imagePosition * maxCharacterAtOnceLine) - (finalPrice.length());

                                            if (imagePosition == 1) {
                                                int lengthWithoutTitleAndPricue = lengthWithoutTileAndPricue - (subItemTotal.length());
                                                for (int d = 0; d < lengthWithoutTitleAndPricue; d++) {
                                                    finalPrice = finalPrice + " ";
                                                }

                                                finalPrice = finalPrice + subItemTotal;
                                            } else {
                                                for (int z = 0; z < lengthWithoutTileAndPricue; z++) {
                                                    finalPrice = finalPrice + " ";
                                                }
                                            }
                                            imagePosition++;
                                            finalPrice = finalPrice + "\n";
                                            for (int b = 0; b < productQty.length(); b++) {
                                                finalPrice = finalPrice + " ";
                                            }

                                        }
                                    }
                                    finalPrice = finalPrice + " " + s;



                                    // counter starts at 1 and is raised before each word, so
                                    // counter-1 equal to the word count means this is the last
                                    // word. If everything fits on the first line, the total is
                                    // right-aligned here.
                                    if (products.length == counter - 1) {
                                        int totallength = finalPrice.length();
                                        if (totallength < imagePosition * maxCharacterAtOnceLine) {
                                            if (imagePosition == 1) {
                                                int lengthWithoutTitleAndPricue = (imagePosition * maxCharacterAtOnceLine) - (finalPrice.length());
                                                lengthWithoutTitleAndPricue = lengthWithoutTitleAndPricue - (subItemTotal.length());
                                                for (int d = 0; d < lengthWithoutTitleAndPricue; d++) {
                                                    finalPrice = finalPrice + " ";
                                                }

                                                finalPrice = finalPrice + subItemTotal;
                                            }
                                        }
                                    }

                                }

                            }

                            String printItem = finalPrice + "\n";
                            Log.e("printItemprintItem", "printItem " + printItem);
                            if (!isKitchen) {
                                zonerich.Prn_PrintText(printItem,alignStyle,formatStyle,fontScale|height);
                            } else {
                                zonerich.Prn_PrintText(printItem,alignStyle,formatStyle,fontScale|height);
                            }


                            // Add-ons are separated by commas. At small sizes, only the text after
                            // the first ':' is kept. An entry such as "a:" then throws on index 1,
                            // and that exception is caught below, which ends this item's add-on
                            // list.
                            if (!Validators.isNullOrEmpty(c.subaddons_name)) {
                                try {
                                    String[] sd = c.subaddons_name.split(",");

                                    for (String s : sd) {
                                        String subdomainPrintText = "";


                                        if (fontScale == 16 || fontScale == 0) {

                                            if (s.contains(":")) {
                                                subdomainPrintText = s.split(":")[1].trim();
                                            } else {
                                                subdomainPrintText = s.trim();
                                            }
                                            subdomainPrintText = calculateNumberOfLines(subdomainPrintText, "", fontScale, "  - ") + "\n";
                                        } else {

                                            if (!isKitchen) {
                                                subdomainPrintText = getSubaddonWithPad(" - " + s, 20);

                                            } else {
                                                subdomainPrintText = getSubaddonWithPad(" - " + s, 20);
                                            }
                                        }

                                        Log.e("printItemprintItem", "subdomainPrintText " + s);



                                        zonerich.Prn_PrintText( subdomainPrintText,alignStyle,formatStyle,fontScale|height);


                                    }
                                } catch (Exception e) {
                                    Log.e("Addon_Error", e.getMessage());
                                }
                            }

                            if (isAllItemSeparator) {

                                // A dashed line goes between items but not after the last one.
                                if (orderDetailModel.cart_view.size() > i) {
                                    zonerich.Prn_PrintText("------------------------------------------------\n",0,0,0);
                                }
                            }
                        }

                        if (isSeparator)
                            printSeparator();
                        break;

                    case "online_sub_total":
                        zonerich.Prn_PrintText(  formatTotal(fontScale, "SubTotal:", orderDetailModel.order_sub_total) + "\n",alignStyle,formatStyle,fontScale|height);

                        if (isSeparator)
                            printSeparator();

                        break;
                    case "online_delivery_charge":
                        if (orderDetailModel.delivery_charge > 0) {
                            zonerich.Prn_PrintText(  formatTotal(fontScale, "Delivery Charge:", orderDetailModel.delivery_charge) + "\n",alignStyle,formatStyle,fontScale|height);

                            if (isSeparator)
                                printSeparator();
                        }
                        break;
                    case "online_service_charge":
                        // The service charge is skipped when its status is "no" in any letter
                        // case. A null status still prints the charge.
                        if (orderDetailModel.service_charge > 0 && !"no".equalsIgnoreCase(orderDetailModel.service_charge_status)) {
                            zonerich.Prn_PrintText(  formatTotal(fontScale, "Service Charge:", orderDetailModel.service_charge) + "\n",alignStyle,formatStyle,fontScale|height);


                            if (isSeparator)
                                printSeparator();
                        }
                        break;
                    case "online_driver_tip":
                        if (orderDetailModel.driver_tip > 0) {

                            zonerich.Prn_PrintText(  formatTotal(fontScale, "Driver Tip:", orderDetailModel.driver_tip) + "\n",alignStyle,formatStyle,fontScale|height);


                            if (isSeparator)
                                printSeparator();
                        }
                        break;

                    case "online_loyalty":
                        if (orderDetailModel.reward_offer > 0) {
                            zonerich.Prn_PrintText(  formatTotal(fontScale, "Loyalty Point Discount:", orderDetailModel.reward_offer) + "\n",alignStyle,formatStyle,fontScale|height);

                            if (isSeparator)
                                printSeparator();
                        }
                        break;

                    case "online_offer":
                        if (orderDetailModel.offer_amount > 0) {
                            zonerich.Prn_PrintText(  formatTotal(fontScale, "Offer:", orderDetailModel.offer_amount) + "\n",alignStyle,formatStyle,fontScale|height);

                            if (isSeparator)
                                printSeparator();
                        }
                        break;

                    case "online_grand_total":
                        // surcharges are listed before the total
                        if (orderDetailModel.surcharges != null && !orderDetailModel.surcharges.isEmpty()) {


                            for (SurChargesModel chargesModel : orderDetailModel.surcharges) {
                                if (chargesModel.surcharge_amount > 0) {
                                    zonerich.Prn_PrintText(  formatTotal(fontScale, chargesModel.surcharge_name + ": ", chargesModel.surcharge_amount) + "\n",alignStyle,formatStyle,fontScale|height);
                                }
                            }
                        }

                        zonerich.Prn_PrintText(  formatTotal(fontScale, "Total: ", orderDetailModel.order_grand_total) + "\n",alignStyle,formatStyle,fontScale|height);


                        if (isSeparator)
                            printSeparator();
                        break;

                    case "online_comment":
                        if (!Validators.isNullOrEmpty(orderDetailModel.order_description)) {
                            zonerich.Prn_PrintText("Comments: " + orderDetailModel.order_description + "\n",alignStyle,formatStyle,fontScale|height);

                            if (isSeparator)
                                printSeparator();
                        }
                        break;

                    case "online_delivery_instruction":
                        if (!Validators.isNullOrEmpty(orderDetailModel.delivery_instruction)) {
                            zonerich.Prn_PrintText("Delivery Instructions: " + orderDetailModel.delivery_instruction + "\n",alignStyle,formatStyle,fontScale|height);

                            if (isSeparator)
                                printSeparator();
                        }
                        break;

                    case "online_customer_details":
                        zonerich.Prn_PrintText(orderDetailModel.customer_name + "\n",alignStyle,formatStyle,fontScale|height);
                        if (!Validators.isNullOrEmpty(orderDetailModel.customer_phone)) {
                            zonerich.Prn_PrintText(orderDetailModel.customer_phone + "\n",alignStyle,formatStyle,fontScale|height);

                        }
                        if (isSeparator)
                            printSeparator();
                        break;

                    case "online_delivery_address":
                        // The address is only printed for delivery orders. Because "\n" is added
                        // first, the string is never empty, and a null address prints as "null".
                        if (orderType == 1) {
                            String address = orderDetailModel.address + "\n";
                            String[] sdA = address.split("[\\\\s,]+");

                            for (String c : sdA) {
                            }

                            if (!Validators.isNullOrEmpty(address)) {
                                zonerich.Prn_PrintText( address,alignStyle,formatStyle,fontScale|height);
                                if (isSeparator)
                                    printSeparator();
                            }
                        }
                        break;
                    case "online_requested_for":
                        // Unlike online_order_date, this block also runs for an empty order type
                        // (0). It does not run for -1.
                        if (orderType >= 0) {
                            if (orderDetailModel.assoonas.equalsIgnoreCase("now")) {
                                zonerich.Prn_PrintText( "Requested for: ASAP\n",alignStyle,formatStyle,fontScale|height);
                            } else {
                                zonerich.Prn_PrintText( "Requested for: " + orderDetailModel.delivery_time + " " + CommonFunctions.formatUnknownDateTime(orderDetailModel.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy") + "\n",alignStyle,formatStyle,fontScale|height);
                            }

                            // If status is null, this throws, as it also does in the payment and
                            // failed-reason blocks. The whole print then moves to the catch path.
                            if (orderDetailModel.status.equalsIgnoreCase("accepted")) {
                                if (!Validators.isNullOrEmpty(orderDetailModel.preparation)) {
                                    zonerich.Prn_PrintText( "Confirmed for: " + orderDetailModel.preparation + "\n",alignStyle,formatStyle,fontScale|height);
                                }
                            }
                            if (isSeparator)
                                printSeparator();
                        }
                        break;

                    case "online_payment_status":
                        // Only "np" prints UNPAID. Any other status prints PAID.
                        zonerich.Prn_PrintText( "" + (orderDetailModel.payment_status.equalsIgnoreCase("np") ? "UNPAID" : "PAID") + "\n",alignStyle,formatStyle,fontScale|height);
                        if (isSeparator)
                            printSeparator();

                        break;
                    case "online_payment_method":
                        // A payment method not listed here prints an empty label.
                        String paymentMetodLabel = "";
                        if (orderDetailModel.payment_method.equalsIgnoreCase("stripe")) {
                            paymentMetodLabel = "ONLINE";
                        }
                        if (orderDetailModel.payment_method.equalsIgnoreCase("cod")) {
                            paymentMetodLabel = "COD";
                        }
                        if (orderDetailModel.payment_method.equalsIgnoreCase("wallet") || orderDetailModel.payment_method.equalsIgnoreCase("credit")) {
                            paymentMetodLabel = "WALLET";
                        }
                        if (orderDetailModel.payment_method.equalsIgnoreCase("paypal")) {
                            paymentMetodLabel = "PAYPAL";
                        }

                        zonerich.Prn_PrintText(  "Payment Type:  " + paymentMetodLabel + "\n",alignStyle,formatStyle,fontScale|height);
                        if (isSeparator)
                            printSeparator();

                        break;
                    case "online_receipt_time":
                        zonerich.Prn_PrintText(  "Receipt Time:\n",alignStyle,formatStyle,fontScale|height);

                        zonerich.Prn_PrintText( CommonFunctions.getCurrentTimeFormatted("dd/MM/yyyy hh:mm a") + "\n",alignStyle,formatStyle,fontScale|height);
                        if (isSeparator)
                            printSeparator();
                        break;
                    case "online_order_status":
                        zonerich.Prn_PrintText( "Order status: " + orderDetailModel.status + "\n",alignStyle,formatStyle,fontScale|height);
                        if (isSeparator)
                            printSeparator();
                        break;

                    case "online_restaurant_address":
                        if (!isKitchen) {
                            zonerich.Prn_PrintText(  MyApp.getInstance().myPreferences.getLoggedInAdmin().selected_business.name + ", " + MyApp.getInstance().myPreferences.getLoggedInAdmin().selected_business.address + "\n",alignStyle,formatStyle,fontScale|height);
                           if (isSeparator)
                                printSeparator();
                        }
                        break;

                    case "online_failed_reason":
                        if (orderDetailModel.status.equalsIgnoreCase("failed")) {
                            zonerich.Prn_PrintText( "Reason: " + orderDetailModel.failed_reason + "\n",alignStyle,formatStyle,fontScale|height);
                            if (isSeparator)
                                printSeparator();
                        }
                        break;

                    case "online_footer":
                        if (!isKitchen) {
                            zonerich.Prn_PrintText("Thanks!\n",alignStyle,formatStyle,fontScale|height);
                            if (isSeparator)
                                printSeparator();
                        }
                        break;
                }

            }

            zonerich.Prn_PrintText(  "\n",1,0,0);
            zonerich.Prn_LineFeed(3);

            // The print is recorded in preferences before cutting and disconnecting, so a copy is
            // counted even if the cut fails.
            setPrint(myPreferences, true);
            zonerich.Prn_CutPaper();
            zonerich.Prn_Disconnect();
            if (isKitchen) {
                Log.e("onlineOrderPrintCount", "onlineOrderPrintCount " + printCountString);
                // print the remaining kitchen copies one by one
                if (!Validators.isNullOrEmpty(printCountString) && Integer.parseInt(printCountString) > 1) {
                    CommonFunctions.functionThatDelay(400);
                    connectPrinter(defIp);
                    CommonFunctions.functionThatDelay(400);

                    printOrderFoodHub(listPrintStructure, printSettings, tiffintomLogo, businessLogo, orderDetailModel, isKitchen, myPreferences, isDeliveryConfirmOrder, String.valueOf(Integer.parseInt(printCountString) - 1), defIp, callback);
                } else {
                    callback.call();
                }
            } else {
                callback.call();
            }

            // Kitchen orders are also sent over wifi after printing. This happens on each
            // recursive copy, so an order with several copies is sent several times.
            SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();
            sendOrderWifiModel.setOrderDetailModel(orderDetailModel);
            sendOrderWifiModel.setPrintSettings(printSettings);
            sendOrderWifiModel.setKitchen(isKitchen);
            sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDER);
            if (isKitchen) {
                sendOrderToWifi(sendOrderWifiModel);
            }
        } catch (Exception e) {
            // printing failed: still go on with the remaining copies or the next step
            if (isKitchen) {
                try {
                    Log.e("onlineOrderPrintCount", "onlineOrderPrintCount " + printCountString);
                    if (!Validators.isNullOrEmpty(printCountString) && Integer.parseInt(printCountString) > 1) {
                        zonerich.Prn_Disconnect();
                        CommonFunctions.functionThatDelay(400);
                        connectPrinter(defIp);
                        CommonFunctions.functionThatDelay(400);

                        printOrderFoodHub(listPrintStructure, printSettings, tiffintomLogo, businessLogo, orderDetailModel, isKitchen, myPreferences, isDeliveryConfirmOrder, String.valueOf(Integer.parseInt(printCountString) - 1), defIp, callback);
                    } else {
                        zonerich.Prn_Disconnect();
                        callback.call();
                    }

                    Log.e("onlineOrderPrintCount", "onlineOrderPrintCountisNullOrEmpty " + (!Validators.isNullOrEmpty(printCountString) && Integer.parseInt(printCountString) > 0));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                // For a non-kitchen print, the callback runs before the disconnect, so a
                // disconnect failure cannot stop the callback.
                try {
                    callback.call();
                    zonerich.Prn_Disconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();
            sendOrderWifiModel.setOrderDetailModel(orderDetailModel);
            sendOrderWifiModel.setPrintSettings(printSettings);
            sendOrderWifiModel.setKitchen(isKitchen);
            sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDER);
            if (isKitchen) {
                sendOrderToWifi(sendOrderWifiModel);
            }
            System.out.println(e);
        }


    }

    /**
     * Builds a label and amount line, with the amount left-padded to 8 characters when its
     * formatted length is between 4 and 7. The total width is 16 plus the amount for size 16,
     * otherwise 39 characters. A formatted amount of 3 characters at size 16 returns an empty
     * string.
     */
    private String formatTotal(int fontScale, String value1, float value) {
        String formattedTotal = MyApp.df.format(value);
        String subItemTotal = "";

        // MyApp.df decides the text of the amount. An empty result makes the method return "".
        if (!Validators.isNullOrEmpty(formattedTotal)) {
            int prizeLength = formattedTotal.length();
            String paddedTotal;

            // left-pad the amount so totals line up
            if (prizeLength <= 7 && prizeLength > 2) {
                if (prizeLength == 4) {
                    paddedTotal = "    " + formattedTotal;
                } else {
                    paddedTotal = null;
                }
                if (prizeLength == 5) {
                    paddedTotal = "   " + formattedTotal;
                }if (prizeLength == 6) {
                    paddedTotal = "  " + formattedTotal;
                }if (prizeLength == 7) {
                    paddedTotal = " " + formattedTotal;
                }
            }else{
                // Here formatter, set to 0.00 in US locale, reformats amounts whose length is
                // outside 3 to 7 characters. A length of 3 leaves paddedTotal null, so "null"
                // appears in the output.
                paddedTotal = formatter.format(value);
            }

            if (prizeLength == 3) {
                if (fontScale == 16) {
                    padRightSpaces(value1+paddedTotal, 20);
                } else {
                    subItemTotal = getProductNameWithPad(value1,paddedTotal, 40);
                }
            } else if (prizeLength <= 8 && prizeLength >= 4) {
                if (fontScale == 16) {
                    subItemTotal = padRightSpaces(value1, 16) + paddedTotal;
                } else {
                    subItemTotal = getProductNameWithPad(value1,paddedTotal, 39);
                }
            }else{
                subItemTotal = getProductNameWithPad(value1,paddedTotal, 38);
            }
        }

        return subItemTotal;
    }

}
