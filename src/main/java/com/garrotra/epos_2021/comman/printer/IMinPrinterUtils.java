package com.garrotra.epos_2021.comman.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.imin.library.SystemPropManager;
import com.imin.printerlib.IminPrintUtils;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.merchant.models.RestaurantUser;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.OrderItem;
import com.garrotra.epos_2021.models.OrderItemAddon;
import com.garrotra.epos_2021.models.OrderItemIngredient;
import com.garrotra.epos_2021.models.OrderPayment;
import com.garrotra.epos_2021.models.PrintStructure;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

// Handles iMin printer setup and receipt/ticket printing.
public class IMinPrinterUtils {
    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale is. The pattern is
     * applied in printOrderEpos.
     */
    DecimalFormat formatter = (DecimalFormat)
            NumberFormat.getNumberInstance(Locale.US);
    private IminPrintUtils mIminPrintUtils;
    private RestaurantUser loggedInRestaurant;


    public IMinPrinterUtils(Context currentActivity) {
        initIMinPrinter(currentActivity);
    }

    private void initIMinPrinter(Context currentActivity) {
        // The library instance is kept and reused if this setup runs again on the same object.
        if (mIminPrintUtils == null) {
            mIminPrintUtils = IminPrintUtils.getInstance(currentActivity);
        }
        // The USB device is reset before the connection type is chosen on every setup.
        mIminPrintUtils.resetUSBDevice();

        // The device model decides the link: the listed M2 models use SPI and the other listed
        // models use USB. A model not in any list leaves initPrinter uncalled here. The D4-505
        // check accepts any model name starting with that text.
        String printerModel = SystemPropManager.getModel();
        if (TextUtils.equals("M2-202", printerModel)
                || TextUtils.equals("M2-203", printerModel)
                || TextUtils.equals("M2-Pro", printerModel)) {
            // M2-x go here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.SPI);
        } else if ((TextUtils.equals("S1-701", printerModel))
                || TextUtils.equals("S1-702", printerModel)) {
            // S1-x goes here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        } else if ((TextUtils.equals("D1p-601", printerModel))
                || TextUtils.equals("D1p-602", printerModel)
                || TextUtils.equals("D1p-603", printerModel)
                || TextUtils.equals("D1p-604", printerModel)
                || TextUtils.equals("D1w-701", printerModel)
                || TextUtils.equals("D1w-702", printerModel)
                || TextUtils.equals("D1w-703", printerModel)
                || TextUtils.equals("D1w-704", printerModel)) {
            // D1x go here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        } else if ((TextUtils.equals("D4-501", printerModel))
                || TextUtils.equals("D4-502", printerModel)
                || TextUtils.equals("D4-503", printerModel)
                || TextUtils.equals("D4-504", printerModel)
                || printerModel.startsWith("D4-505")) {
            //  D4x go here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        } else if ((TextUtils.equals("M2-Max", printerModel))
                || TextUtils.equals("D1", printerModel)
                || TextUtils.equals("D1-Pro", printerModel)
                || TextUtils.equals("Swift 1", printerModel)
                || TextUtils.equals("I22T01", printerModel)
                || TextUtils.equals("TF1-11", printerModel)
                || TextUtils.equals("D3-510", printerModel)) {
            // other  (M2-MAX , D1x ,D1x-Pro, Swift 1 , I22T01 ,TF1-11 ,D3-510) go here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        }
        // The logged-in restaurant is read once, when this object is built.
        loggedInRestaurant = MyApp.getInstance().myPreferences.getLoggedInRestaurant();
    }

    private void printAndFeedPaper(int lines) {
        mIminPrintUtils.printAndFeedPaper(0);
    }


    public void printOrderEpos(Bitmap tiffintomLogo, String ticket_title, String ticket_header,
                               int ticket_header_alignment, String orderDateTimeFormat, boolean printTotalInPrint,
                               Order orderDetail, PrintStructure printStructure, String footer_a,
                               String footer_b, String orderTypeHeading, HashMap<String, String> settingMap,
                               boolean forKitchen, MyPreferences myPreferences) {
        Integer orderTypeId;
        String block_id = null;
        boolean previous_misc = false;
        SiteSetting block_setting = MyApp.getInstance().findSetting("print_block_bill");
        // An empty order type id becomes 0. That fails every later check for type 1, type 3 and
        // types above 1.
        if (Validators.isNullOrEmpty(orderDetail.order_type_id)) {
            orderTypeId = 0;
        } else {
            orderTypeId = Integer.parseInt(orderDetail.order_type_id);
        }
        // Two fixed decimals, so 12.5 prints as "12.50". The price padding below relies on this
        // length.
        formatter.applyPattern("0.00");
        try {
            //print Loggo image
            if (tiffintomLogo != null) {
                if (printStructure.logo != null && printStructure.logo.visibility) {
                    // Alignment is set to 0 and then to 1, so the logo is printed centred.
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);
                    printAndFeedPaper(5);
                }
            }

            //print ticket header
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setAlignment(0);
            if (!forKitchen) {
                // Alignment values below 2 print the header as one block. Otherwise each header
                // line is sent separately through padLeftSpace with a width of 35.
                if (ticket_header_alignment < 2) {
                    mIminPrintUtils.printText(ticket_header, 1);
                    printAndFeedPaper(5);
                } else {
                    String[] string_array_header = ticket_header.split("\n");
                    for (int i = 0; i < string_array_header.length; i++) {
                        mIminPrintUtils.printText(padLeftSpace(string_array_header[i], 35), 1);
                        printAndFeedPaper(5);
                    }
                }
            }

            //print  order type heading
            if (printStructure.header_order_type.visibility) {
                if (forKitchen) {
                    if (!Validators.isNullOrEmpty(orderTypeHeading)) {
                        mIminPrintUtils.setTextSize(35);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.printText("** " + orderTypeHeading + " **", 1);
                        printAndFeedPaper(5);
                    }
                }
            }
            if (printStructure.header_customer_name != null && printStructure.header_customer_name.visibility) {
                // Kitchen tickets show the customer name here only for order type ids "2" and "5".
                if (forKitchen && (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5"))) {
                    mIminPrintUtils.printText(orderDetail.customer_name, 1);
                    printAndFeedPaper(5);
                }
            }

            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("------------------------------------------------",1);
            printAndFeedPaper(5);

            //print title for kot print
            if (printStructure.title.visibility) {
                if (forKitchen && !Validators.isNullOrEmpty(ticket_title)) {
                    mIminPrintUtils.setTextSize(35);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText("" + ticket_title,1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print order number
            if (printStructure.order_no.visibility) {
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                if (Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                    mIminPrintUtils.printText("Order No: " + orderDetail._id, 1);
                    printAndFeedPaper(5);
                } else {
                    mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id, 1);
                    printAndFeedPaper(5);
                }
                if (forKitchen) {
                    mIminPrintUtils.setTextSize(30);
                }
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            //print diner no or table no or diner no and table no both for order_type 1
            if (printStructure.table_no.visibility && printStructure.no_of_diners.visibility && orderTypeId == 1) {
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.printText("Table No: " + orderDetail.table_number + " Diner: " + orderDetail.no_guest,1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            } else if (printStructure.table_no.visibility && orderTypeId == 1) {
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            } else if (printStructure.no_of_diners.visibility && orderTypeId == 1) {
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.printText("Diner: " + orderDetail.no_guest,1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            // fetch the date
            String date = "";
            String time = "";
            // A "Z" in the timestamp selects the Zulu parse format; any other value is parsed with
            // the plain format.
            if (orderDetail.created_at.contains("Z")) {
                date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
            } else {
                date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
            }

            //print order date and time time
            if (printStructure.order_date != null && printStructure.order_date.visibility) {
                Validators.isNullOrEmpty(date);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                if (printStructure.order_time != null && printStructure.order_time.visibility) {
                    mIminPrintUtils.printText("Date :" + date + "  Time :" + time,1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                } else {
                    mIminPrintUtils.printText("Date :" + date + " ",1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            if (printStructure.order_time != null && printStructure.order_time.visibility) {
                // Time prints on its own only when the date element exists but is hidden. A
                // visible date line already carries the time.
                if (!Validators.isNullOrEmpty(time) && printStructure.order_date != null && !printStructure.order_date.visibility) {
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Time :" + time,1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print order types
            if (orderTypeId > 1) {
                if (!forKitchen) {
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Order Type: " + orderDetail.order_type, 1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print items header
            if (printStructure.items_header.visibility) {
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.printText("Qty  Name",1);
                printAndFeedPaper(5);
            }

            //print items
            String productName = "";
            int charactersInLine = 38;
            if (printStructure.items.visibility) {
                for (OrderItem item : orderDetail.order_items) {

                    if (forKitchen) {
                        if (!Validators.isNullOrEmpty(item.product_short_name)) {
                            productName = item.product_short_name;
                        } else {
                            productName = item.product_name;
                        }
                    } else {
                        productName = item.product_name;
                    }

                    String quantity;
                    if (forKitchen) {
                        // Kitchen tickets print the quantity sent to the kitchen. A value of 0
                        // there means none has been recorded, so the full item quantity is used
                        // instead.
                        quantity = String.valueOf((item.sent_to_kitchen_quantity_for_local_use == 0) ? item.quantity : item.sent_to_kitchen_quantity_for_local_use);
                    } else {
                        quantity = String.valueOf(item.quantity);
                    }
                    // Quantities of up to three characters get one trailing space before the name
                    // ("2" becomes "2 "). Four characters are left as they are.
                    if (quantity.length() <= 1) {
                        quantity = quantity + " ";
                    } else if (quantity.length() <= 2) {
                        quantity = quantity + " ";
                    } else if (quantity.length() <= 3) {
                        quantity = quantity + " ";
                    } else if (quantity.length() <= 4) {
                        quantity = "" + quantity;
                    }

                    int length = 0;
                    String itemName;
                    String price = null;
                    String productNameWithQuantity = "";
                    // The price column shows the item total without its addons, because each
                    // priced addon prints its own amount on a separate line below.
                    length = String.valueOf(formatter.format(item.total - item.addons_price)).length();
                    // Right-aligns prices into eight characters: "5.00" (length 4) gets four
                    // spaces and "125.00" (length 6) gets two. Lengths outside 3 to 7 are printed
                    // with no padding.
                    if (length <= 7 && length > 2) {
                        if (length == 4) {
                            price = "    " + formatter.format(item.total - item.addons_price);
                        }
                        if (length == 5) {
                            price = "   " + formatter.format(item.total - item.addons_price);
                        }
                        if (length == 6) {
                            price = "  " + formatter.format(item.total - item.addons_price);
                        }
                        if (length == 7) {
                            price = " " + formatter.format(item.total - item.addons_price);
                        }
                    } else {
                        price = "" + formatter.format(item.total - item.addons_price);
                    }

                    if (forKitchen) {
                        price = "";
                    }
                    if (forKitchen) {
                        productNameWithQuantity = quantity + productName;
                    } else {
                        // Three columns through the library with weights 0, 8 and 2. The price
                        // column is right-aligned (2), and every column uses size 26.
                        String[] nameData = {"", quantity + productName, price};
                        int[] width = {0, 8, 2};
                        int[] align = {0, 0, 2};
                        int[] width2 = {26, 26, 26};
                        mIminPrintUtils.printColumnsText(nameData, width, align, width2);
                        printAndFeedPaper(5);
                    }

                    // A separator is printed when the block id changes from the previous item. The
                    // first item never gets one because block_id starts null. On customer bills
                    // the size changes to 30 only when the print_block_bill setting is "yes";
                    // otherwise the separator keeps the current text size.
                    if (block_id != null) {
                        if (!block_id.equalsIgnoreCase(item.block_id)) {
                            if (!forKitchen) {
                                if (block_setting != null && (block_setting.value != null && block_setting.value.equalsIgnoreCase("yes"))) {
                                    mIminPrintUtils.setTextSize(30);
                                }
                            } else {
                                mIminPrintUtils.setTextSize(30);
                            }
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("------------------------------------------------",1);
                            printAndFeedPaper(5);
                        }
                    } else {
                        // Used only when the previous item had no block id. A separator marks the
                        // end of a run of misc items, just before the first non-misc item that
                        // follows.
                        if (previous_misc && !item.misc) {
                            if (forKitchen) {
                                mIminPrintUtils.setTextSize(30);
                            }
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("------------------------------------------------",1);
                            printAndFeedPaper(5);
                        }
                    }
                    productNameWithQuantity += "";

                    if (forKitchen) {
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.sethaveBold(true);
                    } else {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                    }
                    mIminPrintUtils.setAlignment(0);

                    // Kitchen item lines are printed at size 25. The bold set just above still
                    // applies.
                    if (forKitchen) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.printText(productNameWithQuantity, 1);
                        printAndFeedPaper(5);
                    }

                    // PRINT SPECIAL INSTRUCTION
                    if (!Validators.isNullOrEmpty(item.special_instruction)) {
                        mIminPrintUtils.printText("  Instruction: " + item.special_instruction,1);
                        printAndFeedPaper(5);
                    }

                    if (!item.order_item_addons.isEmpty()) {
                        if (printStructure.items_subaddon.visibility) {
                            // PRINT CHOOSE YOUR BASE
                            mIminPrintUtils.printText("Choose Your Base:",1);
                            printAndFeedPaper(5);
                        }
                        for (OrderItemAddon addon : item.order_item_addons) {
                            // An addon that has entries in the local addon table is skipped
                            // entirely while sub-addon status is off.
                            if (!MyApp.getInstance().appDatabase.addonDao().list(addon.addon_id).isEmpty()) {
                                if (!MyApp.getInstance().getSubAddonStatus()) {
                                    continue;
                                }
                            }
                            // On kitchen tickets, and for addons with no positive price or total,
                            // only the name is printed. The quantity is shown only when it is
                            // above 1, e.g. "  2 Garlic Dip".
                            if (forKitchen || addon.price <= 0 || addon.total <= 0) {
                                if (addon.quantity > 1) {
                                    productNameWithQuantity = "  " + addon.quantity + " " + addon.addon_name + "\n";
                                } else {
                                    productNameWithQuantity = "  " + addon.addon_name + "\n";
                                }
                            } else {
                                int leng = String.valueOf(formatter.format(addon.total)).length();
                                if (leng <= 7 && leng > 2) {
                                    if (leng == 4) {
                                        price = "    " + formatter.format(addon.total);
                                    }
                                    if (leng == 5) {
                                        price = "   " + formatter.format(addon.total);
                                    }
                                    if (leng == 6) {
                                        price = "  " + formatter.format(addon.total);
                                    }
                                    if (leng == 7) {
                                        price = " " + formatter.format(addon.total);
                                    }
                                } else {
                                    price = "" + formatter.format(addon.total);
                                }
                                itemName = addon.addon_name;

                                String priceDisplay;
                                if (!forKitchen) {
                                    priceDisplay = price;
                                } else {
                                    priceDisplay = "";
                                }

                                String quantityAddon = "" + addon.quantity;
                                if (quantityAddon.length() <= 1) {
                                    quantityAddon = quantityAddon + " ";
                                } else if (quantityAddon.length() <= 2) {
                                    quantityAddon = quantityAddon + " ";
                                } else if (quantityAddon.length() <= 3) {
                                    quantityAddon = quantityAddon + " ";
                                } else if (quantityAddon.length() <= 4) {
                                    quantityAddon = "" + quantityAddon;
                                }

                                if (forKitchen) {
                                    productNameWithQuantity = quantityAddon + itemName;
                                } else {
                                    // The line width passed to getProductNameWithPad depends on
                                    // the formatted price length: 3 uses 40, 4 to 8 uses 39, and
                                    // anything else uses 38.
                                    if (leng == 3) {
                                        charactersInLine = 40;
                                        productNameWithQuantity = getProductNameWithPad(quantityAddon + itemName, priceDisplay, charactersInLine);
                                    } else if (leng > 8 || leng < 4) {
                                        charactersInLine = 38;
                                        productNameWithQuantity = getProductNameWithPad(quantityAddon + itemName, priceDisplay, charactersInLine);
                                    } else {
                                        charactersInLine = 39;
                                        productNameWithQuantity = getProductNameWithPad(quantityAddon + itemName, priceDisplay, charactersInLine);
                                    }
                                }
                            }
                            mIminPrintUtils.printText(productNameWithQuantity,1);
                            printAndFeedPaper(5);
                        }
                    }
                    // A "with" ingredient reads "  2 Extra Cheese" and a "without" one reads "  No
                    // Cheese". When both flags are set, the "No" prefix is added in front of the
                    // "Extra" text.
                    for (OrderItemIngredient orderItemIngredient : item.order_item_ingredients) {
                        String ingredient_name = orderItemIngredient.ingredient_name;
                        if (orderItemIngredient.with)
                            ingredient_name = "  " + orderItemIngredient.quantity + " Extra " +
                                    ingredient_name;
                        if (orderItemIngredient.without)
                            ingredient_name = "  No " + ingredient_name;
                        ingredient_name += "\n";
                        mIminPrintUtils.printText(ingredient_name,1);
                        printAndFeedPaper(5);
                    }
                    // Remembered so the next item can decide whether a block or misc separator
                    // goes above it.
                    previous_misc = item.misc;
                    block_id = item.block_id;
                }
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            //print subtotal, discount, delivery_charge, service_charge, gratuity and total
            if (printTotalInPrint) {
                if (printStructure.subtotal.visibility) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.setAlignment(2);
                    mIminPrintUtils.printText("Sub Total: " + MyApp.df.format(orderDetail.sub_total),1);
                    printAndFeedPaper(5);
                }

                if (printStructure.gratuity.visibility) {
                    if (orderDetail.gratuity > 0) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.setAlignment(2);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText("Gratuity: " + MyApp.df.format(orderDetail.gratuity),1);
                        printAndFeedPaper(5);

                    }
                }

                if (printStructure.discount.visibility) {
                    if (orderDetail.discount > 0) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(2);
                        mIminPrintUtils.printText("Discount: " + MyApp.df.format(orderDetail.discount),1);
                        printAndFeedPaper(5);
                    }
                }

                if (printStructure.delivery_charge.visibility) {
                    if (orderDetail.delivery_charge > 0) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(2);
                        mIminPrintUtils.printText("Delivery Charge: " + MyApp.df.format(orderDetail.delivery_charge),1);
                        printAndFeedPaper(5);
                    }
                }
                if (printStructure.service_charge.visibility) {
                    if (orderDetail.service_charge > 0) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(2);
                        mIminPrintUtils.printText("Service Charge: " + MyApp.df.format(orderDetail.service_charge),1);
                        printAndFeedPaper(5);
                    }
                }
                if (printStructure.grand_total.visibility) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(2);
                    mIminPrintUtils.printText("Total: " + MyApp.df.format(orderDetail.total),1);
                    printAndFeedPaper(5);
                }
                // The closing separator is switched to size 30 only when at least one totals line
                // is visible. Otherwise it keeps the last size set.
                if (printStructure.subtotal.visibility || printStructure.discount.visibility
                        || printStructure.delivery_charge.visibility || printStructure.service_charge.visibility
                        || printStructure.gratuity.visibility || printStructure.grand_total.visibility) {
                    mIminPrintUtils.setTextSize(30);
                }
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            //print payment details
            if (orderDetail.order_payments != null && !orderDetail.order_payments.isEmpty()) {
                String paymentInfo = "";
                if (printStructure.payment_detail_header != null && printStructure.payment_detail_header.visibility) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText("Payment Details: " + MyApp.df.format(orderDetail.total),1);
                    printAndFeedPaper(5);
                }
                if (printStructure.payment_detail != null) {
                    if (printStructure.payment_detail.visibility) {
                        // Each payment is printed as its own line and the buffer is cleared
                        // afterwards. A missing cash_payment_type or card_payment_type key in
                        // settingMap appears as "null" in the text.
                        for (OrderPayment payment : orderDetail.order_payments) {
                            if (payment.payment_method_name.equalsIgnoreCase("cash")) {
                                paymentInfo += settingMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(payment.amount) + "\n";
                            } else if (payment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                paymentInfo += "Paid Via Voucher: " + MyApp.df.format(payment.amount) + "\n";
                            } else {
                                // Every method other than cash or voucher is labelled with the
                                // card payment type.
                                paymentInfo += settingMap.get("card_payment_type") + " Payment : " + MyApp.df.format(payment.amount) + "\n";
                            }
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.setTextSize(25);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText(paymentInfo,1);
                            printAndFeedPaper(5);
                            paymentInfo = "";

                        }
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                        printAndFeedPaper(5);
                    } else {
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                        printAndFeedPaper(5);
                    }
                }
            }


            //print serve by
            if (printStructure.serve_by.visibility) {
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.printText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username,1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            //print customer details
            if (printStructure.customer_detail != null && printStructure.customer_detail.visibility) {
                if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Cust Name: " + orderDetail.customer_name,1);
                    printAndFeedPaper(5);
                }
                if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
                    mIminPrintUtils.printText("Cust No: " + orderDetail.customer.mobile,1);
                    printAndFeedPaper(5);
                }

                String deliveryAddress = null;
                // The address is built only for order type 3. Because deliveryAddress is then
                // non-null, the separator below always prints for that type.
                if (orderTypeId == 3) {
                    deliveryAddress = "Address: " + orderDetail.customer.house_no + "," + orderDetail.customer.street + ", " + orderDetail.customer.state + ", " + orderDetail.customer.country + ", " + orderDetail.customer.postcode;
                    mIminPrintUtils.printText(deliveryAddress,1);
                    printAndFeedPaper(5);
                }
                if (!Validators.isNullOrEmpty(orderDetail.customer_name) || !Validators.isNullOrEmpty(orderDetail.customer.mobile) || !Validators.isNullOrEmpty(deliveryAddress)) {
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print payment status
            if (printStructure.payment_status.visibility) {

                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.printText(printPaymentStatus(false, orderDetail, settingMap),1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }


            //print comment/
            if (printStructure.order_comment != null) {
                if (printStructure.order_comment.visibility) {
                    if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText("Comment: " + orderDetail.comment,1);
                        printAndFeedPaper(5);
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                        printAndFeedPaper(5);
                    }
                }
            } else {
                if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    if (forKitchen) {
                        mIminPrintUtils.printText("Comment: " + orderDetail.comment,1);
                    } else {
                        mIminPrintUtils.printText("Comment: " + orderDetail.comment,1);
                    }
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print footer order type heading
            if (printStructure.footer_order_type.visibility) {
                if (forKitchen) {
                    if (!Validators.isNullOrEmpty(orderTypeHeading)) {
                        if (forKitchen) {
                            mIminPrintUtils.setTextSize(35);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("** " + orderTypeHeading + " **",1);
                            printAndFeedPaper(5);
                        }
                    }
                }
            }

            //print table number at footer
            if (printStructure.footer_table_number != null) {
                if (printStructure.footer_table_number.visibility) {
                    if (forKitchen) {
                        if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.setTextSize(30);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("------------------------------------------------",1);
                            printAndFeedPaper(5);
                            mIminPrintUtils.setTextSize(35);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("Table No: " + orderDetail.table_number,1);
                            printAndFeedPaper(5);
                        }
                    }
                }
            }

            //print order number at footer
            if (printStructure.footer_order_number != null) {
                if (printStructure.footer_order_number.visibility) {
                    if (forKitchen) {
                        if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                            mIminPrintUtils.setTextSize(35);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id,1);
                            printAndFeedPaper(5);
                        } else if (orderDetail._id != 0) {
                            mIminPrintUtils.setTextSize(35);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("Order No: " + orderDetail._id,1);
                            printAndFeedPaper(5);
                        }
                    }
                }
            }

            //print customer name at footer
            if (printStructure.header_customer_name != null) {
                if (printStructure.header_customer_name.visibility) {
                    if (forKitchen && (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5"))) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText(orderDetail.customer_name,1);
                        printAndFeedPaper(5);
                    }
                }
            }

            //print footer a,b
            if (printStructure.footer.visibility) {
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(false);
                if (!Validators.isNullOrEmpty(footer_a)) {
                    mIminPrintUtils.printText(footer_a ,1);
                    printAndFeedPaper(5);
                }
                if (!Validators.isNullOrEmpty(footer_b)) {
                    mIminPrintUtils.printText(footer_b ,1);
                    printAndFeedPaper(5);
                }
            }


            //print payment request link image
            if ((!forKitchen) && MyApp.getInstance().paymentLinkBitmap != null) {
                mIminPrintUtils.printText("\n",0);
                printAndFeedPaper(5);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printSingleBitmap(MyApp.getInstance().paymentLinkBitmap, 2500);
                printAndFeedPaper(5);
            }
            // Final blank lines and a feed of 3 before the partial cut, so the last text clears
            // the cutter.
            mIminPrintUtils.printText("\n\n",1);
            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
        } catch (Exception e) {
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);
        }
    }

    /**
     * No paper feed follows, so the next printed text continues straight after the separator.
     */
    public void printSeparator() {
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.setAlignment(1);
        mIminPrintUtils.printText("------------------------------------------------",1);
    }

    /**
     * Feeds before changing style, so the previous line is finished with its own settings. A
     * textStyle of 2 means bold; any other value turns bold off.
     */
    public void setTextStyle(int textSize, int textStyle, int textGravity) {
        printAndFeedPaper(5);
        mIminPrintUtils.setTextSize(textSize);
        mIminPrintUtils.sethaveBold(textStyle == 2);
        mIminPrintUtils.setAlignment(textGravity);
    }

    /**
     * Uses the same three-column layout as the item lines in printOrderEpos, so totals line up
     * with item prices.
     */
    public void setTotalView(String productName, String productPrice) {
        String[] nameData = {"",productName, productPrice};
        int[] width = {0, 8, 2};
        int[] align = {0, 0, 2};
        int[] width2 = {26, 26, 26};
        mIminPrintUtils.printColumnsText(nameData, width, align, width2);
    }

}
