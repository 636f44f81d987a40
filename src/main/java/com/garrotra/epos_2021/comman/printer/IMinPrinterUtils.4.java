package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.imin.printerlib.IminPrintUtils;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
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
 * Prints order receipts and kitchen tickets on an iMin printer, one entry of the print structure
 * at a time, in list order.
 */
public class IMinPrinterUtils {
    /**
     * Uses the US locale so amounts always print with '.' as the decimal separator. The pattern is
     * set on each print call. DecimalFormat is not synchronized, so one instance must not format
     * on two threads at once.
     */
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
    private IminPrintUtils mIminPrintUtils;

    // Builds the printed order receipt, line by line, from the print structure and the order details.
    public void printOrderEposNewFoodHub(ArrayList<PrintStyle> listPrintStructure, Bitmap tiffintomLogo, String title, String ticket_header, int which_facility_type, String tableNumberOrderIdMode, Order orderDetail, PrintStructure printStructure, boolean isTotalPrint, String footerA, String footerB, String headerText, HashMap<String, String> printSettings, boolean isKitchenPrint, boolean isFromCustomPrint) {

        // Looked up once per print. Only customer copies read it, to decide whether block names
        // appear between items.
        SiteSetting siteSetting = MyApp.getInstance().findSetting("print_block_bill");

        int order_type_id;
        // An empty order type becomes 0, so the table-only entries (type 1) and the order-type
        // line (type above 1) are skipped. A non-numeric value throws here, before the try, so
        // nothing prints and no cut happens.
        if (Validators.isNullOrEmpty(orderDetail.order_type_id)) {
            order_type_id = 0;
        } else {
            order_type_id = Integer.parseInt(orderDetail.order_type_id);
        }

        // "0.00" always gives two decimals, so 2.5 formats as "2.50" (4 characters). The price
        // padding below depends on these lengths.
        formatter.applyPattern("0.00");

        try {

            String order_date = "";
            String order_time = "";

            // A trailing "Z" marks a zulu timestamp. Each form needs its own parse pattern to
            // produce the date and time strings.
            if (orderDetail.created_at.contains("Z")) {
                order_date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                order_time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
            } else {
                order_date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                order_time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
            }

            // The order of entries in the list is the order on paper. Each key prints only its own
            // section, and unknown keys print nothing.
            for (int i = 0; i < listPrintStructure.size(); i++) {

                String key = listPrintStructure.get(i).key;
                String style = listPrintStructure.get(i).style;


                // Style codes passed to setTextStyle are 2 for bold, 8 for reverse, 4 for
                // underline, and 0 for any other value.
                int style_type = 0;

                switch (style) {
                    case "bold":
                        style_type = 2;
                        break;

                    case "reverse":
                        style_type = 8;
                        break;

                    case "underline":
                        style_type = 4;
                        break;
                }

                String size = listPrintStructure.get(i).size;
                // Every named size maps to 35. Any other value keeps the default of 25.
                int size1 = 25;
                switch (size) {
                    case "size1":
                        size1 = 35;
                        break;
                    case "size2":
                        size1 = 35;
                        break;
                    case "size3":
                        size1 = 35;
                        break;
                }

                String alignment = listPrintStructure.get(i).alignment;
                // Alignment codes are 0 for left (the default), 1 for center and 2 for right.
                int align = 0;
                switch (alignment) {
                    case "center":
                        align = 1;
                        break;

                    case "right":
                        align = 2;
                        break;

                }


                boolean is_separator = listPrintStructure.get(i).separator;
                boolean is_separatorAll = listPrintStructure.get(i).all_separator;
                boolean is_block_name = listPrintStructure.get(i).block_name;
                boolean is_price = listPrintStructure.get(i).price;

                // Applies this entry's style before its case runs. Some cases then override it
                // with fixed size, bold or alignment.
                setTextStyle(size1, style_type, align);

                switch (key) {
                    case "logo":
                        if (tiffintomLogo != null) {

                            // The last call wins, so the logo always prints centered, whatever the
                            // entry's alignment.
                            mIminPrintUtils.setAlignment(0);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);

                            if (is_separator) {
                                printSeparator();
                            }

                        }
                        break;


                    case "title":


                        if (!Validators.isNullOrEmpty(title)) {

                            mIminPrintUtils.printText("" + title, 1);

                            if (is_separator) {
                                printSeparator();
                            }

                        }
                        break;

                    case "ticket_header":


                        // Kitchen tickets never carry the shop header.
                        if (!isKitchenPrint) {

                            // Facility types below 2 print the header as one block. Other types
                            // print it line by line, each padded to 35 characters.
                            if (which_facility_type < 2) {
                                mIminPrintUtils.printText(ticket_header, 1);


                            } else {
                                for (String line : ticket_header.split("\n")) {
                                    mIminPrintUtils.printText(padLeftSpace(line, 35), 1);
                                }
                            }

                            if (is_separator) {
                                printSeparator();
                            }
                        }


                        break;

                    case "header_order_type":

                        // The order-type heading appears only on kitchen tickets, and only when a
                        // heading text is given.
                        if (isKitchenPrint && !Validators.isNullOrEmpty(headerText)) {
                            mIminPrintUtils.printText("" + headerText, 1);
                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;


                    case "order_no":

                        // Falls back to the internal id when there is no display id.
                        String order_no = Validators.isNullOrEmpty(orderDetail.display_order_id) ? "Order ID: " + orderDetail._id : "Order ID: " + orderDetail.display_order_id;

                        mIminPrintUtils.printText(order_no, 1);
                        if (is_separator) {
                            printSeparator();
                        }

                        break;

                    case "table_no":
                        // Table number and diner count apply only to order type 1.
                        if (order_type_id == 1) {
                            mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                            if (is_separator) {
                                printSeparator();
                            }


                        }
                        break;

                    case "no_of_diners":

                        if (order_type_id == 1) {
                            mIminPrintUtils.printText("Diner: " + orderDetail.no_guest, 1);

                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;

                    case "order_date":
                        if (!Validators.isNullOrEmpty(order_date)) {


                            // When the order_time entry is visible, the time shares the date line.
                            if (printStructure.order_time != null && printStructure.order_time.visibility) {

                                mIminPrintUtils.printText("Date :" + order_date + "  Time :" + order_time, 1);


                            } else {
                                mIminPrintUtils.printText("Date :" + order_date + " ", 1);

                            }

                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;


                    case "order_time":

                        // The time gets its own line only when an order_date entry exists and is
                        // hidden. This keeps the time from printing twice.
                        if (printStructure.order_date != null && !printStructure.order_date.visibility) {
                            mIminPrintUtils.printText("Time :" + order_time, 1);
                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;

                    case "items_header":


                        // Customer copies of non-table orders print the order type first. This
                        // resets the style to 25, not bold, left, and the "Qty  Name" line keeps
                        // that style.
                        if (order_type_id > 1 && !isKitchenPrint) {

                            mIminPrintUtils.setAlignment(0);
                            mIminPrintUtils.setTextSize(25);
                            mIminPrintUtils.sethaveBold(false);

                            mIminPrintUtils.printText("Order Type: " + orderDetail.order_type, 1);
                            printSeparator();
                        }

                        mIminPrintUtils.printText("Qty  Name", 1);
                        if (is_separator) {
                            printSeparator();
                        }


                        break;


                    case "items":

                        // These track the previous item's block and misc flag, so a block heading
                        // prints only when the block changes. The value is null before the first
                        // item, and again whenever the previous item had no block id.
                        String PrevOrderItmBlock = null;
                        boolean IsMisc = false;
                        int counter = 0;


                        String modifiedContent = "";
                        String subAddonItem = "";
                        // The subAddonItem variable lives outside this loop. Every addon path that
                        // is not skipped assigns it before printing.
                        for (OrderItem productDetail : orderDetail.order_items) {

                            counter++;

                            String item_name = "";


                            // Kitchen tickets prefer the short product name when one exists.
                            if (isKitchenPrint && !Validators.isNullOrEmpty(productDetail.product_short_name)) {
                                item_name = productDetail.product_short_name;
                            } else {
                                item_name = productDetail.product_name;
                            }

                            // Add quantity

                            String quantity;
                            // Kitchen tickets show the quantity sent to the kitchen. A value of 0
                            // there means use the full item quantity.
                            if (isKitchenPrint) {
                                quantity = String.valueOf(productDetail.sent_to_kitchen_quantity_for_local_use == 0 ?
                                        productDetail.quantity :
                                        productDetail.sent_to_kitchen_quantity_for_local_use);
                            } else {
                                quantity = String.valueOf(productDetail.quantity);
                            }

                            // The quantity gets the "x " suffix, so 3 becomes "3x " and 12 becomes
                            // "12x ". At 4 digits the space is dropped, so 1234 becomes "1234x".
                            if (quantity.length() <= 1) {
                                quantity += "x ";
                            } else if (quantity.length() <= 2) {
                                quantity += "x ";
                            } else if (quantity.length() <= 3) {
                                quantity += "x ";
                            } else if (quantity.length() <= 4) {
                                quantity += "x";
                            }

                            // pad price

                            String pad_price = "";

                            // The item price excludes addons, because addons print their own
                            // prices. For example, total 12.50 minus addons 2.50 gives "10.00",
                            // which is 5 characters.
                            int lengthprice = String.valueOf(formatter.format(productDetail.total - productDetail.addons_price)).length();

                            // Left-pads prices of 4 to 7 characters to a width of 8. "10.00" gets
                            // 3 spaces and becomes "   10.00". Prices outside this range print
                            // unpadded.
                            if (lengthprice <= 7 && lengthprice > 2) {


                                if (lengthprice == 4) {
                                    pad_price = "    " + formatter.format((productDetail.total - productDetail.addons_price));
                                } else {
                                    pad_price = null;
                                }

                                if (lengthprice == 5) {
                                    pad_price = "   " + formatter.format((productDetail.total - productDetail.addons_price));
                                }

                                if (lengthprice == 6) {
                                    pad_price = "  " + formatter.format((productDetail.total - productDetail.addons_price));
                                }

                                if (lengthprice == 7) {
                                    pad_price = " " + formatter.format((productDetail.total - productDetail.addons_price));
                                }
                            } else {
                                pad_price = formatter.format((productDetail.total - productDetail.addons_price));
                            }


                            // Restores the entry style, because the block and addon printing of
                            // the previous item changes it.
                            setTextStyle(size1, style_type, align);

                            String pad_price_locale = "";
                            if (is_price) {
                                pad_price_locale = pad_price;
                            } else {
                                pad_price_locale = "";
                            }

                            // Without prices, the item line is only built here. It prints after
                            // any block heading below, while the priced column row prints before
                            // it.
                            if (!is_price) {
                                String price_and_name = "";
                                price_and_name = quantity + item_name;


                                modifiedContent = price_and_name;


                            } else {
                                // Print each column separately
                                String[] line = {"", quantity + item_name, pad_price_locale};
                                // Three columns. The first is empty with weight 0, the name takes
                                // weight 8 and the right-aligned price takes weight 2. Each column
                                // uses text size 26.
                                int[] width = {0, 8, 2};
                                int[] alignments = {0, 0, 2};
                                int[] prop = {26, 26, 26};
                                mIminPrintUtils.printColumnsText(line, width, alignments, prop);

                            }


                            // Block headings print only when items are not already divided by
                            // separators.
                            if (!is_separatorAll) {

                                if (PrevOrderItmBlock != null) {
                                    if (!PrevOrderItmBlock.equalsIgnoreCase(productDetail.block_id)) {
                                        // Kitchen tickets always mark a block change. Customer
                                        // copies do so only when the print_block_bill setting is
                                        // "yes", case-insensitive.
                                        if (isKitchenPrint) {
                                            printBlockText(productDetail, is_block_name);
                                        } else {
                                            if (siteSetting != null) {
                                                if (siteSetting.value != null) {
                                                    if (siteSetting.value.equalsIgnoreCase("yes")) {
                                                        printBlockText(productDetail, is_block_name);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    // This runs only while there is no previous block id. A
                                    // heading prints when a kitchen ticket moves from a misc item
                                    // to a non-misc one.
                                    if (IsMisc && !productDetail.misc && isKitchenPrint) {
                                        printBlockText(productDetail, is_block_name);
                                    }
                                }
                            }

                            String fullOrder = "";
                            fullOrder += modifiedContent;

                            if (!is_price) {
                                mIminPrintUtils.printText(fullOrder, 1);
                            }


                            if (!Validators.isNullOrEmpty(productDetail.special_instruction)) {
                                mIminPrintUtils.printText("  Instruction: " + productDetail.special_instruction, 1);
                            }
                            // Addons use the items_subaddon style from the print structure, not
                            // the style of the items entry.
                            if (productDetail.order_item_addons.size() > 0) {

                                String addon_style = printStructure.items_subaddon.style;
                                int item_sub_addon = 0;
                                switch (addon_style) {
                                    case "bold":
                                        item_sub_addon = 2;
                                        break;
                                    case "reverse":
                                        item_sub_addon = 8;
                                        break;
                                    case "underline":
                                        item_sub_addon = 4;
                                        break;
                                }

                                String addon_size = printStructure.items_subaddon.size;
                                int addon_size1 = 25;
                                switch (addon_size) {
                                    case "size1":
                                        addon_size1 = 35;
                                        break;
                                    case "size2":
                                        addon_size1 = 35;
                                        break;
                                    case "size3":
                                        addon_size1 = 35;
                                        break;
                                }

                                String addon_alignment = printStructure.items_subaddon.alignment;
                                int addon_align = 0;
                                switch (addon_alignment) {
                                    case "center":
                                        addon_align = 1;
                                        break;
                                    case "right":
                                        addon_align = 2;
                                        break;
                                }

                                // The "Choose Your Base:" heading prints only when that sub-addon
                                // entry is visible.
                                if (printStructure.items_subaddon.visibility) {

                                    setTextStyle(addon_size1, item_sub_addon, addon_align);
                                    mIminPrintUtils.printText("Choose Your Base:", 1);
                                }

                                setTextStyle(addon_size1, item_sub_addon, addon_align);

                                for (OrderItemAddon productItemAddon : productDetail.order_item_addons) {


                                    String size1_pad_price = "";

                                    // A database lookup runs for each addon. A non-empty result
                                    // marks an addon that has sub addons of its own.
                                    List AllAddons = MyApp.getInstance().appDatabase.addonDao().list(productItemAddon.addon_id);

                                    // Addons that have sub addons are skipped unless sub addons are enabled
                                    if (AllAddons.size() > 0 && !MyApp.getInstance().getSubAddonStatus()
                                    ) {
                                        continue;
                                    }


                                    // Kitchen tickets and free addons print without a price, as "-
                                    // 2x Name". A parent addon with sub addons enabled prints as
                                    // its bare name.
                                    if (isKitchenPrint || productItemAddon.price <= 0 || productItemAddon.total <= 0) {
                                        if (productItemAddon.quantity > 1) {
                                            subAddonItem = "- " + productItemAddon.quantity + "x " + productItemAddon.addon_name + "\n";
                                        } else {

                                            if (AllAddons.size() > 0 && MyApp.getInstance().getSubAddonStatus()
                                            ) {
                                                subAddonItem = productItemAddon.addon_name + "\n";
                                            } else {
                                                subAddonItem = "- 1x " + productItemAddon.addon_name + "\n";
                                            }

                                        }
                                    } else {


                                        // Pads the addon price the same way as the item price: 4
                                        // to 7 characters become 8.
                                        int length = String.valueOf(formatter.format(productItemAddon.total)).length();


                                        if (length <= 7 && length > 2) {


                                            if (length == 4) {
                                                size1_pad_price = "    " + formatter.format(productItemAddon.total);
                                            }

                                            if (length == 5) {
                                                size1_pad_price = "   " + formatter.format(productItemAddon.total);
                                            }

                                            if (length == 6) {
                                                size1_pad_price = "  " + formatter.format(productItemAddon.total);
                                            }

                                            if (length == 7) {
                                                size1_pad_price = " " + formatter.format(productItemAddon.total);
                                            }
                                        } else {
                                            size1_pad_price = formatter.format(productItemAddon.total);
                                        }

                                        String addon_name = productItemAddon.addon_name;
                                        String pad_addon_price = "";
                                        if (isKitchenPrint) {
                                            pad_addon_price = "";
                                        } else {
                                            pad_addon_price = size1_pad_price;
                                        }


                                        // The leading "-" counts toward the length, so quantity 2
                                        // gives "-2" and then "-2x ".
                                        String quantityAdd = "-" + productItemAddon.quantity;

                                        if (quantityAdd.length() <= 1) {
                                            quantityAdd += "x ";
                                        } else if (quantityAdd.length() <= 2) {
                                            quantityAdd += "x ";
                                        } else if (quantityAdd.length() <= 3) {
                                            quantityAdd += "x ";
                                        } else if (quantityAdd.length() <= 4) {
                                            quantityAdd += "x";
                                        }

                                        String addon_string = "";
                                        if (isKitchenPrint) {
                                            addon_string = quantityAdd + addon_name;
                                        } else {
                                            // The total line width depends on the price length: 40
                                            // for 3 characters, 39 for 4 to 8, and 38 otherwise.
                                            if (length == 3) {
                                                addon_string = getProductNameWithPad(quantityAdd + addon_name, pad_addon_price, 40);
                                            } else if (length <= 8 && length >= 4) {
                                                addon_string = getProductNameWithPad(quantityAdd + addon_name, pad_addon_price, 39);
                                            } else {
                                                addon_string = getProductNameWithPad(quantityAdd + addon_name, pad_addon_price, 38);
                                            }
                                        }

                                        subAddonItem = addon_string;


                                    }
                                    mIminPrintUtils.printText(subAddonItem, 1);
                                }
                            }


                            for (OrderItemIngredient productItemIngredient : productDetail.order_item_ingredients) {

                                String ingredient_name = productItemIngredient.ingredient_name;

                                // Both flags can apply, which gives "  No   2 Extra Name".
                                if (productItemIngredient.with) {
                                    ingredient_name = "  " + productItemIngredient.quantity + " Extra " + ingredient_name;
                                }
                                if (productItemIngredient.without) {
                                    ingredient_name = "  No " + ingredient_name;
                                }
                                // Each ingredient ends with its own newline, so each prints as a
                                // separate line.
                                ingredient_name += "\n";


                                mIminPrintUtils.printText(ingredient_name, 1);
                            }


                            // Saved after printing, so the next item compares against this one.
                            PrevOrderItmBlock = productDetail.block_id;
                            IsMisc = productDetail.misc;


                            // Separators go between items only. Comparing with counter skips the
                            // one after the last item.
                            if (is_separatorAll) {
                                if (orderDetail.order_items.size() > counter) {
                                    printSeparator();
                                }
                            }
                        }

                        if (is_separator) {
                            printSeparator();
                        }

                        break;
                    case "footer_order_number":

                        // The footer order number is for kitchen tickets only. It uses the display
                        // id, then the internal id, and skips an id of 0.
                        if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                            if (isKitchenPrint) {
                                mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id, 1);

                            }
                        } else {

                            if (orderDetail._id != 0) {
                                if (isKitchenPrint) {
                                    mIminPrintUtils.printText("Order No: " + orderDetail._id, 1);

                                }
                            }
                        }


                        break;
                    case "footer_order_type":

                        if (!Validators.isNullOrEmpty(headerText)) {
                            if (isKitchenPrint) {
                                mIminPrintUtils.printText("" + headerText, 1);
                                if (is_separator) {
                                    printSeparator();
                                }
                            }
                        }
                        break;

                    case "header_customer_name":

                        if (isKitchenPrint) {

                            // The customer name is printed only on kitchen tickets for order type
                            // "2".
                            if (orderDetail.order_type_id.equalsIgnoreCase("2")) {

                                if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                                    mIminPrintUtils.printText(orderDetail.customer_name, 1);

                                    if (is_separator) {
                                        printSeparator();
                                    }
                                }

                            }


                        }

                        break;

                    case "footer_table_number":


                        if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
                            if (isKitchenPrint) {
                                mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                                if (is_separator) {
                                    printSeparator();
                                }
                            }
                        }

                        break;


                    case "payment_detail_header":
                        setTextStyle(size1, style_type, align);

                        // Overrides the entry style with fixed settings: size 25, not bold,
                        // centered.
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(1);

                        mIminPrintUtils.printText("Payment Details: " + (MyApp.df.format(orderDetail.total)), 1);

                        if (is_separator) {
                            printSeparator();
                        }
                        break;

                    case "order_payments":
                        if (orderDetail.order_payments != null) {
                            if (orderDetail.order_payments.size() > 0) {

                                setTextStyle(size1, style_type, align);

                                String paymenttype = "";
                                String payment;
                                for (OrderPayment orderPayment : orderDetail.order_payments) {

                                    // The cash and card labels come from the cash_payment_type and
                                    // card_payment_type print settings. Every method other than
                                    // cash or voucher counts as card.
                                    if (orderPayment.payment_method_name.equalsIgnoreCase("cash")) {
                                        payment = printSettings.get("cash_payment_type");
                                        paymenttype = payment + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                                    } else if (orderPayment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                        paymenttype = "Paid Via Voucher: " + MyApp.df.format(orderPayment.amount) + "\n";
                                    } else {
                                        payment = printSettings.get("card_payment_type");
                                        paymenttype = payment + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                                    }


                                    // Each payment line forces centered bold text at size 25,
                                    // whatever the entry style.
                                    mIminPrintUtils.setAlignment(1);
                                    mIminPrintUtils.setTextSize(25);
                                    mIminPrintUtils.sethaveBold(true);
                                    mIminPrintUtils.printText(paymenttype, 1);
                                }

                                if (is_separator) {
                                    printSeparator();
                                }
                            }


                        }
                        break;

                    case "serve_by":

                        String serveBy;
                        setTextStyle(size1, style_type, align);
                        serveBy = "Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username;
                        mIminPrintUtils.printText(serveBy, 1);

                        if (is_separator) {
                            printSeparator();
                        }
                        break;


                    case "customer_detail":


                        if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                            mIminPrintUtils.setTextSize(25);
                            mIminPrintUtils.sethaveBold(false);

                            mIminPrintUtils.printText("" + orderDetail.customer_name, 1);
                        }

                        String formattedAddress = null;
                        // The address prints only for order type 3.
                        if (order_type_id == 3) {
                            formattedAddress = formatAddress(orderDetail);
                            mIminPrintUtils.printText(formattedAddress, 1);
                        }

                        if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {

                            mIminPrintUtils.printText(orderDetail.customer.mobile, 1);
                        }

                        // Check if any data has been printed
                        boolean isDataPrinted = !Validators.isNullOrEmpty(orderDetail.customer_name) ||
                                !Validators.isNullOrEmpty(orderDetail.customer.mobile) ||
                                !Validators.isNullOrEmpty(formattedAddress);

                        if (isDataPrinted) {
                            if (is_separator) {
                                printSeparator();
                            }
                        }


                        break;

                    case "payment_status":

                        mIminPrintUtils.printText(printPaymentStatus(true, orderDetail, printSettings), 1);

                        if (is_separator) {
                            printSeparator();
                        }
                        break;

                    case "order_comment":

                        String comment = "";

                        if (!Validators.isNullOrEmpty(orderDetail.comment)) {

                            comment += "Comment: " + orderDetail.comment;
                            mIminPrintUtils.printText("" + comment, 1);

                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;

                    case "subtotal":

                    case "gratuity":

                    case "discount":

                    case "grand_total":

                    case "service_charge":

                    case "delivery_charge":
                    case "due_amount":


                        // Totals print only when requested. A charge of 0 or less leaves its field
                        // empty, so that row is skipped. The sub total always prints.
                        if (isTotalPrint) {
                            setTextStyle(size1, style_type, align);


                            String field = "";
                            String txtField = "";
                            if (key.equalsIgnoreCase("gratuity")) {
                                if (orderDetail.gratuity > 0) {
                                    field = MyApp.df.format(orderDetail.gratuity);
                                }
                                txtField = "GRATUITY";


                            } else if (key.equalsIgnoreCase("discount")) {
                                if (orderDetail.discount > 0) {
                                    field = MyApp.df.format(orderDetail.discount);
                                }
                                txtField = "DISCOUNT";
                            } else if (key.equalsIgnoreCase("grand_total")) {
                                if (orderDetail.total > 0) {
                                    field = MyApp.df.format(orderDetail.total);
                                }
                                txtField = "TOTAL";
                            } else if (key.equalsIgnoreCase("service_charge")) {
                                if (orderDetail.service_charge > 0) {
                                    field = MyApp.df.format(orderDetail.service_charge);
                                }
                                txtField = "SERVICE CHARGE";
                            } else if (key.equalsIgnoreCase("delivery_charge")) {
                                if (orderDetail.delivery_charge > 0) {
                                    field = MyApp.df.format(orderDetail.delivery_charge);
                                }
                                txtField = "DELIVERY CHARGE";
                            } else if (key.equalsIgnoreCase("subtotal")) {
                                field = MyApp.df.format(orderDetail.sub_total);
                                txtField = "SUB TOTAL";
                            } else if (key.equalsIgnoreCase("due_amount")) {
                                if (orderDetail.due_amount > 0) {
                                    field = MyApp.df.format(orderDetail.due_amount);
                                    // The due amount is labelled "CHANGE", and it prints only when
                                    // it is above 0.
                                    txtField = "CHANGE";
                                }

                            }

                            if (!Validators.isNullOrEmpty(field)) {

                                int length = field.length();
                                String pad_price = null;
                                // Pads amounts of 4 to 7 characters to 8, matching the item price
                                // column.
                                if (length <= 7 && length > 2) {


                                    if (length == 4) {
                                        pad_price = "    " + field;
                                    }

                                    if (length == 5) {
                                        pad_price = "   " + field;
                                    }

                                    if (length == 6) {
                                        pad_price = "  " + field;
                                    }

                                    if (length == 7) {
                                        pad_price = " " + field;
                                    }
                                } else {
                                    pad_price = formatter.format(orderDetail.sub_total);
                                }


                                // Uses the same three-column layout as the priced item rows, so
                                // labels and amounts line up.
                                String[] line = {"", txtField, pad_price};
                                int[] width = {0, 8, 2};
                                int[] alignments = {0, 0, 2};
                                int[] prop = {26, 26, 26};
                                mIminPrintUtils.printColumnsText(line, width, alignments, prop);
                                if (is_separator) {
                                    printSeparator();
                                }
                            }
                        }
                        break;


                    case "footer":
                        if (!Validators.isNullOrEmpty(footerA)) {
                            mIminPrintUtils.printText(footerA, 1);
                        }

                        // The separator depends only on footerB being present.
                        if (!Validators.isNullOrEmpty(footerB)) {
                            mIminPrintUtils.printText(footerB, 1);

                            if (is_separator) {
                                printSeparator();
                            }

                        }

                        break;

                }

            }


            // Feeds and cuts once, after all entries. Any exception inside the try skips this, so
            // a failed print is not cut.
            mIminPrintUtils.printText("\n\n", 1);
            mIminPrintUtils.printAndFeedPaper(3); // Add 3 lines of feed
            mIminPrintUtils.partialCut(); // Perform partial cut
        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller is never told that printing failed.
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);
        }

    }


}
