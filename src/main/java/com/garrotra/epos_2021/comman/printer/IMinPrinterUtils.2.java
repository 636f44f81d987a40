package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.imin.printerlib.IminPrintUtils;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.Addon;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.OrderItem;
import com.garrotra.epos_2021.models.OrderItemAddon;
import com.garrotra.epos_2021.models.OrderItemIngredient;
import com.garrotra.epos_2021.models.OrderPayment;
import com.garrotra.epos_2021.models.PrintStructure;
import com.garrotra.epos_2021.models.PrintStyle;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Builds receipt and kitchen tickets for an iMin printer through IminPrintUtils; the helper is
 * held in mIminPrintUtils and must be assigned before any print call, or every call below throws a
 * NullPointerException.
 */
public class IMinPrinterUtils {
    private IminPrintUtils mIminPrintUtils;
    /**
     * Uses the US locale so prices always print with a dot as the decimal separator, whatever the
     * device locale is.
     */
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);

    /**
     * Prints one ticket by walking listPrintStructure in order, so the list order is the order of
     * sections on paper. Keys with no case below are skipped. Any exception stops the ticket where
     * it is, so no partial cut is made.
     */
    public void printOrderEposFoodHubSeqeunce(ArrayList<PrintStyle> listPrintStructure, Bitmap tiffintomLogo, String title,
                                              String ticket_header, int headerAlignment, String dateTimeMode, boolean printTotalInPrint,
                                              Order orderDetail, PrintStructure printStructure, String footerA, String footerB,
                                              String orderTypeHeading, HashMap<String, String> settingMap, boolean isForKitchen) {
        // Read once before the loop. A missing setting or any value other than "yes" turns off
        // block separators on customer bills; kitchen tickets print them either way.
        SiteSetting block_bill = MyApp.getInstance().findSetting("print_block_bill");
        int order_type_id;
        // An empty order type becomes 0, so the table, diners and order type lines are left out. A
        // value that is not a number throws here, before anything is printed.
        if (Validators.isNullOrEmpty(orderDetail.order_type_id)) {
            order_type_id = 0;
        } else
            order_type_id = Integer.parseInt(orderDetail.order_type_id);
        // The pattern is applied on the shared formatter on each call. Every item and addon price
        // below depends on it, giving two decimals, e.g. 3.5 gives "3.50".
        formatter.applyPattern("0.00");
        try {
            String date = "";
            String time = "";
            // Timestamps with a 'Z' are read with the Zulu pattern and all others with the plain
            // pattern. A null created_at throws here and the whole ticket is skipped.
            if (orderDetail.created_at.contains("Z")) {
                date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at,
                        Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at,
                        Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");

            } else {
                date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at,
                        Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at,
                        Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
            }
            for (int i = 0; i < listPrintStructure.size(); i++) {
                String orderPriceToPrint = null;
                String key = listPrintStructure.get(i).key;
                int style = 0;
                // The style codes 2, 4 and 8 are passed to setTextStyle. An unknown style, or an
                // absent one, leaves 0, which means plain. A null style string throws in the
                // switch.
                switch (listPrintStructure.get(i).style) {
                    case "bold":
                        style = 2;
                        break;

                    case "underline":
                        style = 4;
                        break;

                    case "reverse":
                        style = 8;
                        break;
                }


                // All three named sizes give 35. Anything else gives the default of 25.
                int textSize = 25;
                switch (listPrintStructure.get(i).size) {
                    case "size1":
                        textSize = 35;
                        break;

                    case "size2":
                        textSize = 35;
                        break;

                    case "size3":
                        textSize = 35;
                        break;
                }
                // 0 means left, 1 center and 2 right. This mapping matches the calls to
                // setAlignment further down.
                int alignment = 0;

                switch (listPrintStructure.get(i).alignment) {
                    case "center":
                        alignment = 1;
                        break;

                    case "right":
                        alignment = 2;
                        break;

                }

                boolean separatorEnable = listPrintStructure.get(i).separator;
                boolean all_separator = listPrintStructure.get(i).all_separator;
                boolean showBlocks = listPrintStructure.get(i).block_name;
                boolean fullAlignPrice = listPrintStructure.get(i).price;
                // The style is applied here before each section. Some cases below set it again or
                // override it with fixed values, so a change here may not reach those sections.
                setTextStyle(textSize, style, alignment);
                switch (key) {
                    case "logo":
                        if (tiffintomLogo != null) {
                            {
                                mIminPrintUtils.setAlignment(0);
                                // The alignment is set to 0 and then to 1, so the logo ends up
                                // centered.
                                mIminPrintUtils.setAlignment(1);
                                mIminPrintUtils.printSingleBitmap(tiffintomLogo, 25 * 100);
                                if (separatorEnable) {
                                    printSeparator();
                                }
                            }
                        }
                        break;
                    case "ticket_header":
                        setTextStyle(textSize, style, alignment);
                        if (!isForKitchen) {
                            // Header alignments below 2 print the header as one block. Otherwise
                            // each line is left-padded to 35 characters so it sits on the right.
                            if (headerAlignment < 2) {
                                mIminPrintUtils.printText(ticket_header, 1);

                            } else {
                                for (String linein : ticket_header.split("\n")) {
                                    mIminPrintUtils.printText(padLeftSpace(linein, 35), 1);

                                }
                            }
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "header_order_type":
                        if (isForKitchen && !Validators.isNullOrEmpty(orderTypeHeading)) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("" + orderTypeHeading, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;
                    case "header_customer_name":
                        // Only order type ids "2" and "5" print the customer name on kitchen
                        // tickets. A null order_type_id throws here, unlike the guarded parse
                        // above.
                        if (isForKitchen && (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5"))) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText(orderDetail.customer_name, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;
                    case "title":
                        if (isForKitchen && !Validators.isNullOrEmpty(title)) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("" + title, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;
                    case "order_date":
                        if (!Validators.isNullOrEmpty(date)) {
                            setTextStyle(textSize, style, alignment);
                            // When order_time is visible, the time is printed together with the
                            // date, so the separate order_time section only prints when the date
                            // is hidden.
                            if (printStructure.order_time != null && printStructure.order_time.visibility) {
                                mIminPrintUtils.printText("Date :" + date + "  Time :" + time, 1);
                            } else {
                                mIminPrintUtils.printText("Date :" + date + " ", 1);
                            }
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "order_time":
                        // This section prints only when the date section is turned off, so the
                        // time never appears twice.
                        if (printStructure.order_date != null && !printStructure.order_date.visibility) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("Time :" + time, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "order_no":
                        setTextStyle(textSize, style, alignment);
                        // Falls back to the internal _id when there is no display order id.
                        if (Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                            mIminPrintUtils.printText("Order No: " + orderDetail._id, 1);
                        } else {
                            mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id, 1);
                        }
                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "table_no":
                        if (order_type_id == 1) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "no_of_diners":
                        if (order_type_id == 1) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("Diner: " + orderDetail.no_guest, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "serve_by":
                        setTextStyle(textSize, style, alignment);
                        mIminPrintUtils.printText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username, 1);
                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;

                    case "customer_detail":
                        if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                            {
                                // The fixed size 25 without bold overrides the configured style,
                                // so customer details always print in plain text.
                                mIminPrintUtils.setTextSize(25);
                                mIminPrintUtils.sethaveBold(false);
                                mIminPrintUtils.printText("" + orderDetail.customer_name, 1);
                            }
                        }
                        String address1 = "";

                        // The address is printed only for order type 3. For other types address1
                        // stays empty, which affects the separator check below.
                        if (order_type_id == 3) {
                            address1 = formatAddress(orderDetail);

                            mIminPrintUtils.printText(address1, 1);
                        }

                        // Assumes orderDetail.customer is not null; formatAddress checks for null,
                        // but this line does not.
                        if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
                            mIminPrintUtils.printText("" + orderDetail.customer.mobile, 1);
                        }
                        // The separator is left out only when name, mobile and address are all
                        // empty.
                        if (!(Validators.isNullOrEmpty(orderDetail.customer_name) &&
                                Validators.isNullOrEmpty(orderDetail.customer.mobile) &&
                                Validators.isNullOrEmpty(address1))) {
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "payment_status":
                        String paymentStatus = printPaymentStatus(true, orderDetail, settingMap);
                        mIminPrintUtils.printText(paymentStatus, 1);
                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "order_comment":
                        if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                            mIminPrintUtils.printText("Comment: " + orderDetail.comment, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;
                    case "footer_order_type":
                        if (!Validators.isNullOrEmpty(orderTypeHeading) && isForKitchen) {
                            mIminPrintUtils.printText("" + orderTypeHeading, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "footer_table_number":
                        if (!Validators.isNullOrEmpty(orderDetail.table_number) && isForKitchen) {
                            mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "footer_order_number":

                        if (!Validators.isNullOrEmpty(orderDetail.display_order_id) && isForKitchen) {
                            mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id, 1);
                        } else if (orderDetail._id != 0 && isForKitchen) {
                            mIminPrintUtils.printText("Order No: " + orderDetail._id, 1);
                        }
                        break;
                    case "footer":
                        // footerA is printed on its own. The separator follows only footerB, so it
                        // never prints when footerB is empty.
                        if (!Validators.isNullOrEmpty(footerA)) {
                            mIminPrintUtils.printText(footerA, 1);
                        }
                        if (!Validators.isNullOrEmpty(footerB)) {
                            mIminPrintUtils.printText(footerB, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;

                    case "subtotal":
                    case "gratuity":
                    case "delivery_charge":
                    case "service_charge":
                    case "grand_total":
                    case "due_amount":
                    case "discount":
                        // These totals print only when printTotalInPrint is set. A zero or
                        // negative amount leaves the string empty, so the line is skipped. The
                        // subtotal always prints, even at 0.
                        if (printTotalInPrint) {
                            setTextStyle(textSize, style, alignment);
                            String amount = "";
                            String title_amongattributes = "";
                            if (key.equalsIgnoreCase("gratuity")) {
                                if (orderDetail.gratuity > 0) {
                                    amount = MyApp.df.format(orderDetail.gratuity);
                                }
                                title_amongattributes = "GRATUITY";
                            } else if (key.equalsIgnoreCase("discount")) {
                                if (orderDetail.discount > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.discount);
                                    }
                                }
                                title_amongattributes = "DISCOUNT";
                            } else if (key.equalsIgnoreCase("grand_total")) {
                                if (orderDetail.total > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.total);
                                    }
                                }
                                title_amongattributes = "TOTAL";
                            } else if (key.equalsIgnoreCase("service_charge")) {
                                if (orderDetail.service_charge > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.service_charge);
                                    }
                                }
                                title_amongattributes = "SERVICE CHARGE";
                            } else if (key.equalsIgnoreCase("delivery_charge")) {
                                if (orderDetail.delivery_charge > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.delivery_charge);
                                    }
                                }
                                title_amongattributes = "DELIVERY CHARGE";
                            } else if (key.equalsIgnoreCase("subtotal")) {
                                amount = MyApp.df.format(orderDetail.sub_total);
                                title_amongattributes = "SUB TOTAL";
                            }  else if (key.equalsIgnoreCase("due_amount")) {
                                if (orderDetail.due_amount > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.due_amount);
                                    }
                                }
                                // The due amount is printed with the label "CHANGE".
                                title_amongattributes = "CHANGE";
                            }


                            if (!Validators.isNullOrEmpty(amount)) {

                                // Left-pad the amount so the price column lines up
                                int sl = amount.length();
                                // Pads amounts of 4 to 7 characters to a width of 8, e.g. "3.50"
                                // becomes "    3.50". An amount of exactly 3 characters matches no
                                // branch, so orderPriceToPrint stays null and prints as "null".
                                // Amounts of 1, 2 or more than 7 characters print unpadded.
                                if (sl <= 7 && sl > 2) {


                                    if (sl == 4) {
                                        orderPriceToPrint = "    " + amount;
                                    }
                                    if (sl == 5) {
                                        orderPriceToPrint = "   " + amount;

                                    }
                                    if (sl == 6) {
                                        orderPriceToPrint = "  " + amount;

                                    }
                                    if (sl == 7) {
                                        orderPriceToPrint = " " + amount;

                                    }
                                } else {

                                    orderPriceToPrint = amount;


                                }

                                String[] text1 = new String[]{"", title_amongattributes, orderPriceToPrint};
                                // Relative widths 0:8:2 with an empty first column put the label
                                // on the left and the right-aligned price in the last fifth. Each
                                // entry of the last array is a per-column size of 26.
                                int[] width1 = new int[]{0, 8, 2};
                                int[] align1 = new int[]{0, 0, 2};
                                int[] wight21 = new int[]{26, 26, 26};

                                mIminPrintUtils.printColumnsText(text1, width1, align1, wight21);
                                if (separatorEnable) {
                                    printSeparator();
                                }

                            }
                        }
                        break;

                    case "items_header":
                        // Order types above 1 get an "Order Type" line on customer bills, printed
                        // in a fixed plain left style before the configured header style is set
                        // again.
                        if (order_type_id > 1 && !isForKitchen) {
                            mIminPrintUtils.setAlignment(0);
                            mIminPrintUtils.setTextSize(25);
                            mIminPrintUtils.sethaveBold(false);
                            mIminPrintUtils.printText("Order Type: " + orderDetail.order_type, 1);

                            printSeparator();
                        }
                        setTextStyle(textSize, style, alignment);
                        mIminPrintUtils.printText("Qty" + "  " + "Name", 1);

                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "items":
                        // orderItemDetail is kept across loop turns but is set again for each item
                        // before use when prices are not aligned.
                        String orderItemDetail = "";
                        String orderPrice = "";
                        int pos = 0;
                        OrderItem prevProd = null;
                        boolean prevIsDummy = false;
                        for (OrderItem product : orderDetail.order_items) {
                            pos++;
                            String product_name;
                            if (isForKitchen && !Validators.isNullOrEmpty(product.product_short_name)) {
                                product_name = product.product_short_name;
                            } else {
                                product_name = product.product_name;
                            }

                            String quantity;
                            if (isForKitchen) {
                                // Kitchen tickets show the quantity sent to the kitchen. A value
                                // of 0 falls back to the full item quantity.
                                quantity = String.valueOf(product.sent_to_kitchen_quantity_for_local_use == 0 ? product.quantity : product.sent_to_kitchen_quantity_for_local_use);
                            } else {
                                quantity = String.valueOf(product.quantity);
                            }
                            int ql = quantity.length();
                            // Every quantity gets "x" added, and up to 3 digits also get a
                            // trailing space. For example, 2 becomes "2x " and 1000 becomes
                            // "1000x". Five digits or more are left without the "x".
                            if (ql <= 1) {

                                quantity = quantity + "x ";
                            } else if (ql <= 2) {
                                quantity = quantity + "x ";
                            } else if (ql <= 3) {
                                quantity = quantity + "x ";

                            } else if (ql <= 4) {
                                quantity = quantity + "x";
                            }

                            // Left-pad the price so the price column lines up
                            int sl = String.valueOf(formatter.format(product.total - product.addons_price)).length();
                            if (sl <= 7 && sl > 2) {


                                // The else branch nulls the price for any length other than 4, and
                                // the later ifs fill it in again for 5 to 7. A 3-character price
                                // such as "-.50" is left null.
                                if (sl == 4) {
                                    orderPriceToPrint = "    " + formatter.format(product.total - product.addons_price);
                                } else {
                                    orderPriceToPrint = null;
                                }
                                if (sl == 5) {
                                    orderPriceToPrint = "   " + formatter.format(product.total - product.addons_price);

                                }
                                if (sl == 6) {
                                    orderPriceToPrint = "  " + formatter.format(product.total - product.addons_price);

                                }
                                if (sl == 7) {
                                    orderPriceToPrint = " " + formatter.format(product.total - product.addons_price);

                                }
                            } else {

                                orderPriceToPrint = formatter.format(product.total - product.addons_price);


                            }

                            // When price alignment is off, no price is printed for the item at
                            // all.
                            if (fullAlignPrice) {
                                orderPrice = orderPriceToPrint;
                            } else {
                                orderPrice = "";
                            }
                            setTextStyle(textSize, style, alignment);
                            if (!fullAlignPrice) {
                                orderItemDetail = quantity + product_name;
                            } else {
                                String[] text= new String[]{"", quantity + product_name, orderPrice};
                                int[] width= new int[]{0, 8, 2};
                                int[] align= new int[]{0, 0, 2};
                                int[] wight2= new int[]{26, 26, 26};

                                mIminPrintUtils.printColumnsText(text, width, align, wight2);
                                printAndFeedPaper(5);
                            }

                            // Block headers are printed after the item line, when the block
                            // changes from the previous item, and only when there is no separator
                            // between all items. The first item never gets a block header.
                            if (!all_separator) {
                                if (prevProd != null && prevProd.block_id != null) {
                                    if (!prevProd.block_id.equalsIgnoreCase(product.block_id)) {
                                        if (!isForKitchen) {
                                            if (block_bill != null)
                                                if (block_bill.value != null && block_bill.value.equalsIgnoreCase("yes")) {
                                                    printBlockText(product, showBlocks);
                                                }
                                        } else {
                                            printBlockText(product, showBlocks);
                                        }
                                    }
                                } else if (prevIsDummy && !product.misc) {
                                    if (isForKitchen) {
                                        printBlockText(product, showBlocks);
                                    }
                                }
                            }
                            orderItemDetail = orderItemDetail + "";

                            if (!fullAlignPrice) {
                                mIminPrintUtils.printText(orderItemDetail, 1);
                                printAndFeedPaper(5);
                            }

                            if (!Validators.isNullOrEmpty(product.special_instruction)) {
                                mIminPrintUtils.printText("  " + "Instruction: " + product.special_instruction, 1);
                                printAndFeedPaper(5);
                            }

                            // A null addon list throws here. The subaddon style is read from
                            // printStructure.items_subaddon, which is assumed to be set.
                            if (!product.order_item_addons.isEmpty()) {
                                int style1 = 0;
                                switch (printStructure.items_subaddon.style) {
                                    case "bold":
                                        style1 = 2;
                                        break;

                                    case "underline":
                                        style1 = 4;
                                        break;

                                    case "reverse":
                                        style1 = 8;
                                        break;
                                }


                                int textSize1 = 25;
                                switch (printStructure.items_subaddon.size) {
                                    case "size1":
                                        textSize1 = 35;
                                        break;

                                    case "size2":
                                        textSize1 = 35;
                                        break;

                                    case "size3":
                                        textSize1 = 35;
                                        break;
                                }


                                int alignment1 = 0;

                                switch (printStructure.items_subaddon.alignment) {
                                    case "center":
                                        alignment1 = 1;
                                        break;

                                    case "right":
                                        alignment1 = 2;
                                        break;

                                }

                                if (printStructure.items_subaddon.visibility) {
                                    setTextStyle(textSize1, style1, alignment1);
                                    mIminPrintUtils.printText("Choose Your Base:", 1);
                                    printAndFeedPaper(5);

                                }
                                setTextStyle(textSize1, style1, alignment1);

                                // Runs a database lookup for each addon. Addons that have
                                // sub-addons are skipped entirely while sub-addon status is off.
                                for (OrderItemAddon addon : product.order_item_addons) {

                                    List<Addon> addons = MyApp.getInstance().appDatabase.addonDao().list(addon.addon_id);
                                    String addonStr;
                                    if ((addons.size() > 0 && !MyApp.getInstance().getSubAddonStatus())) {
                                        continue;
                                    } else if (isForKitchen || addon.price <= 0 || addon.total <= 0) {

                                        if (addon.quantity > 1) {
                                            addonStr = "- " + addon.quantity + "x " + addon.addon_name + "\n";
                                        } else if (addons.size() > 0 && MyApp.getInstance().getSubAddonStatus()) {
                                            addonStr = addon.addon_name + "\n";
                                        } else {
                                            addonStr = "- 1x " + addon.addon_name + "\n";
                                        }
                                    } else {
                                        // Uses the same 4 to 7 padding rule as item prices. For
                                        // other lengths, orderPriceToPrint keeps whatever value it
                                        // had from earlier.
                                        int sl1 = String.valueOf(formatter.format(addon.total)).length();
                                        if (sl1 <= 7 && sl1 > 2) {


                                            if (sl1 == 4) {
                                                orderPriceToPrint = "    " + formatter.format(addon.total);
                                            }
                                            if (sl1 == 5) {
                                                orderPriceToPrint = "   " + formatter.format(addon.total);

                                            }
                                            if (sl1 == 6) {
                                                orderPriceToPrint = "  " + formatter.format(addon.total);

                                            }
                                            if (sl1 == 7) {
                                                orderPriceToPrint = " " + formatter.format(addon.total);

                                            }
                                        } else {

                                            orderPriceToPrint = formatter.format(addon.total);


                                        }

                                        quantity = addon.addon_name;
                                        String prince = "";
                                        if (isForKitchen) {
                                            prince = "";
                                        } else {
                                            prince = orderPriceToPrint;
                                        }
                                        // The length includes the leading "-", so quantities up to
                                        // 3 digits get "x " added and 4 digits get "x". Longer
                                        // quantities are joined to the name with no "x".
                                        int addonQl = ("-" + addon.quantity).length();
                                        if (addonQl <= 1) {

                                            quantity = "-" + addon.quantity + "x " + quantity;
                                        } else if (addonQl <= 2) {
                                            quantity = "-" + addon.quantity + "x " + quantity;
                                        } else if (addonQl <= 3) {
                                            quantity = "-" + addon.quantity + "x " + quantity;

                                        } else if (addonQl <= 4) {
                                            quantity = "-" + addon.quantity + "x" + quantity;
                                        } else {
                                            quantity = "-" + addon.quantity + quantity;
                                        }

                                        if (isForKitchen) {
                                           addonStr = quantity;
                                        } else {
                                            // The pad width is 40, 39 or 38 characters, chosen by
                                            // the length of the formatted price.
                                            // getProductNameWithPad is not shown here.
                                            if (sl1 == 3) {
                                                addonStr = getProductNameWithPad(quantity, prince, 40);

                                            } else if (sl1 <= 8 && sl1 >= 4) {
                                                addonStr = getProductNameWithPad(quantity, prince, 39);

                                            } else {
                                                addonStr = getProductNameWithPad(quantity, prince, 38);

                                            }
                                        }
                                    }

                                    mIminPrintUtils.printText(addonStr, 1);
                                    printAndFeedPaper(5);

                                }
                            }

                            // Ingredients marked with get a quantity and "Extra"; ingredients
                            // marked without get "No". If both flags are set, both prefixes are
                            // applied.
                            for (OrderItemIngredient ingredient : product.order_item_ingredients) {
                                String editedName = ingredient.ingredient_name;
                                if (ingredient.with) {
                                    editedName = "  " + ingredient.quantity + " Extra " + editedName;
                                }
                                if (ingredient.without) {
                                    editedName = "  No " + editedName;
                                }
                                editedName = editedName + "\n";
                                mIminPrintUtils.printText(editedName, 1);
                                printAndFeedPaper(5);

                            }

                            prevIsDummy = product.misc;
                            prevProd = product;


                            // The separator goes between items, not after the last one. pos counts
                            // items from 1.
                            if (all_separator && orderDetail.order_items.size() > pos) {
                                printSeparator();
                            }
                        }

                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "payment_detail_header":
                        setTextStyle(textSize, style, alignment);
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.printText("Payment Details: " + MyApp.df.format(orderDetail.total), 1);
                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "order_payments":
                        if (orderDetail.order_payments != null && orderDetail.order_payments.size() > 0) {
                            setTextStyle(textSize, style, alignment);
                            for (OrderPayment py : orderDetail.order_payments) {

                                String strPymentDetail;
                                // The payment labels come from settingMap. A missing key prints
                                // "null", and a null method name throws.
                                if (py.payment_method_name.equalsIgnoreCase("cash")) {
                                    strPymentDetail = settingMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(py.amount) + "\n";
                                } else if (py.payment_method_name.equalsIgnoreCase("Voucher")) {
                                    strPymentDetail = "Paid Via Voucher: " + MyApp.df.format(py.amount) + "\n";
                                } else {
                                    strPymentDetail = settingMap.get("card_payment_type") + " Payment : " + MyApp.df.format(py.amount) + "\n";
                                }


                                mIminPrintUtils.setAlignment(1);
                                mIminPrintUtils.setTextSize(25);
                                mIminPrintUtils.sethaveBold(true);
                                mIminPrintUtils.printText(strPymentDetail, 1);
                            }
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;

                }

            }
            // The payment link image is printed only on customer bills, after all sections.
            if (!isForKitchen) {
                if (MyApp.getInstance().paymentLinkBitmap != null) {
                    {
                        mIminPrintUtils.printText("\n", 0);

                        mIminPrintUtils.setAlignment(0);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.printSingleBitmap(MyApp.getInstance().paymentLinkBitmap, 25 * 100);

                    }
                }
            }
            // The blank lines and feed move the paper past the cutter before the partial cut.
            mIminPrintUtils.printText("\n\n", 1);
            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
        } catch (Exception ex) {
            LogUtils.e("PRINT::", Log.getStackTraceString(ex));
            System.out.println(ex);
        }
    }

    /**
     * Prints the block name centered, using getBlockText with a width of 48. Otherwise it prints a
     * bold dashed line. Errors are swallowed, so printing the rest of the ticket goes on.
     */
    private void printBlockText(OrderItem productDetail, boolean showBlocks) {
        try {
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.setAlignment(1);
            if (!Validators.isNullOrEmpty(productDetail.block_name) && showBlocks) {
                mIminPrintUtils.printText(MyApp.getInstance().getBlockText(48,productDetail.block_name)+"\n", 1);
            } else {
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------", 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * House number and street go on the first line, and city with postcode on the second. The
     * postcode is only added when there is a city. A null street prints as "null".
     */
    private String formatAddress(Order order) {
        String address = "";
        if (order.customer != null) {
            if (Validators.isNullOrEmpty(order.customer.house_no)) {
                address = order.customer.street + "\n";
            } else {
                address = order.customer.house_no + " " + order.customer.street + "\n";

            }
            if (!Validators.isNullOrEmpty(order.customer.city)) {
                address += order.customer.city;
                if (!Validators.isNullOrEmpty(order.customer.postcode)) {
                    address += " " + order.customer.postcode;
                }
            }
        }

        return address;
    }

    /**
     * Pads the space between left and right text to a total of 39 characters when alignment is 0,
     * and 27 otherwise. For example, "TOTAL" and "9.99" with alignment 0 get 30 spaces between
     * them. When the texts are longer than the width, no space is added at all.
     */
    private String formatTotal(float alignment, String leftText, String rightText) {
        int maxWidth = 39;
        if (alignment == 0) {
            maxWidth = 39;
        } else {
            maxWidth = 27;
        }

        int spaceCount = maxWidth - (leftText.length() + rightText.length());
        StringBuilder builder = new StringBuilder(leftText);
        for (int i = 0; i < spaceCount; i++) {
            builder.append(" ");
        }
        builder.append(rightText);

        return builder.toString();
    }


}
