package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.daos.AddonDao;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.OrderItem;
import com.garrotra.epos_2021.models.OrderItemAddon;
import com.garrotra.epos_2021.models.OrderItemIngredient;
import com.garrotra.epos_2021.models.OrderPayment;
import com.garrotra.epos_2021.models.PrintStructure;
import com.garrotra.epos_2021.models.SendOrderWifiModel;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;
import com.zqprintersdk.ZQPrinterSDK;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class ZoneRichPrinter {

    /**
     * This must be connected before the print call. Every print command goes through it, and the
     * method disconnects it at the end of a successful print.
     */
    public ZQPrinterSDK zonerich;
    public SiteSetting printBlockBill = MyApp.getInstance().findSetting("print_block_bill");
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);

    public void printOrderEposNew(Bitmap tiffintomLogo, String title, String ticket_header,
                                  int headerAlignment, String tableNumberOrderIdMode,
                                  String dateTimeMode, Order orderDetail,
                                  PrintStructure printStructure, boolean printTotalInPrint,
                                  String footerA, String footerB, String orderTypeHeader,
                                  HashMap<String, String> settingsMap, boolean isKitchen,
                                  boolean isCashDrawerOpen, MyPreferences myPreferences) {
        // This parse runs before the try block, so a non-numeric order_type_id throws out of the
        // method before anything is printed. A null or empty id counts as type 0, which matches
        // none of the type checks below (1, greater than 1, 3).
        int orderType = Validators.isNullOrEmpty(orderDetail.order_type_id) ? 0 : Integer.parseInt(orderDetail.order_type_id);
        // The formatter is an instance field, and every call resets its pattern here. Each item
        // and addon price formatted below therefore has exactly two decimals, for example 12.5
        // becomes "12.50".
        formatter.applyPattern("0.00");
        try {
            if(tiffintomLogo != null && printStructure.logo != null && printStructure.logo.visibility) {
                zonerich.Prn_SetAlignment(1);
                zonerich.Prn_PrintBitmap(tiffintomLogo, 0);
                zonerich.Prn_PrintText("\n", 0, 0, 0);
            }

            if (!isKitchen) {
                if(headerAlignment < 2) {
                    zonerich.Prn_PrintText(ticket_header + "\n", headerAlignment, 2, 0);
                } else {
                    // With alignment 2 or higher, each header line is passed through padLeftSpace
                    // with a width of 35 and printed left-aligned, bold.
                    String headers[] = ticket_header.split("\n");
                    for (String s : headers) {
                        zonerich.Prn_PrintText(padLeftSpace(s, 35) + "\n", 0, 2, 0);
                    }
                }
            }

            int size = 0;
            int style = 0;
            // scaling bits of the last styled line; also passed on as the address width
            int sizeFlag = 0;

            if(isKitchen && printStructure.header_order_type.visibility && isKitchen) {
                // Style codes are 2 for bold, 4 for underline and 8 for reverse. Any other value,
                // including "normal", gives 0.
                switch (printStructure.header_order_type.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.header_order_type.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.header_order_type.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }

                int align = 0;
                // An alignment string other than left, center or right keeps the default of 0
                // (left).
                switch (printStructure.header_order_type.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }

                if(!Validators.isNullOrEmpty(orderTypeHeader)) {
                    // The last argument combines the scaling bits with the size level. For
                    // example, "size2" gives 32 | 2 = 34, and an unknown size gives 0.
                    zonerich.Prn_PrintText("** " + orderTypeHeader + " **\n", align, style, sizeFlag | size);
                }
            }

            if (printStructure.footer_table_number != null && printStructure.footer_table_number.visibility && isKitchen) {
                switch (printStructure.footer_table_number.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.footer_table_number.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.footer_table_number.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }

                int align = 0;
                switch (printStructure.footer_table_number.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }

                if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", align, style, sizeFlag | size);
                }
            }

            if (printStructure.footer_order_number != null && printStructure.footer_order_number.visibility && isKitchen) {
                switch (printStructure.footer_order_number.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.footer_order_number.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.footer_order_number.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }

                int align = 0;
                switch (printStructure.footer_order_number.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }

                if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail.display_order_id + "\n", align, style, sizeFlag | size);
                } else if (orderDetail._id != 0) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail._id + "\n", align, style, sizeFlag | size);
                }
            }

            if (printStructure.header_customer_name != null && printStructure.header_customer_name.visibility && isKitchen) {
                switch (printStructure.header_customer_name.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.header_customer_name.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.header_customer_name.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }

                int align = 0;
                switch (printStructure.header_customer_name.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }

                // This reads order_type_id without a null check. An exception here or anywhere
                // later in the try block is only logged, and the feed, cut, disconnect and Wi-Fi
                // mirror steps are skipped.
                if (orderDetail.order_type_id.equalsIgnoreCase("2")) {
                    if (!Validators.isNullOrEmpty(orderDetail.customer_name))
                        zonerich.Prn_PrintText(orderDetail.customer_name + "\n", align, style, sizeFlag | size);
                }
            }

            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            if(printStructure.title.visibility) {
                switch (printStructure.title.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.title.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.title.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }

                int align = 0;
                switch (printStructure.title.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }


                if (!Validators.isNullOrEmpty(title)) {
                    zonerich.Prn_PrintText("\n" + title + "\n", align, style, sizeFlag | size);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }

            if (printStructure.order_no != null) {
                if(printStructure.order_no.visibility) {
                    switch (printStructure.order_no.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.order_no.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.order_no.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }

                    int align = 0;
                    switch (printStructure.order_no.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }

                    String orderIdText = Validators.isNullOrEmpty(orderDetail.display_order_id) ? ("Order ID: " + orderDetail._id) :
                            ("Order ID: " + orderDetail.display_order_id);

                    zonerich.Prn_PrintText(orderIdText + "\n", align, style, sizeFlag | size);

                    if (isKitchen) {
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    }
                }
            } else {
                // This is the older layout, used when the structure has no order_no entry. Modes
                // other than "order_number" or "both" print an empty string here, and this text
                // has no trailing newline, so the next output continues on the same line.
                if (tableNumberOrderIdMode != null) {

                    String orderIdText = "";

                    if(tableNumberOrderIdMode.equalsIgnoreCase("order_number") || tableNumberOrderIdMode.equalsIgnoreCase("both")) {
                        orderIdText = Validators.isNullOrEmpty(orderDetail.display_order_id) ? ("Order ID: " + orderDetail._id) :
                                ("Order ID: " + orderDetail.display_order_id);
                    }
                    zonerich.Prn_PrintText(orderIdText, 0, 0, 0);
                }
            }

            String table = "";
            // The table and diner lines need both entries present and visible, and they appear
            // only for order type 1. The table text has no newline, so the diner count follows it
            // on the same line.
            if (printStructure.table_no != null && printStructure.no_of_diners != null) {
                if (printStructure.table_no.visibility && printStructure.no_of_diners.visibility) {
                    if (orderType == 1) {
                        switch (printStructure.table_no.style) {
                            default:
                                style = 0;
                                break;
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

                        switch (printStructure.table_no.size) {
                            default:
                                size = 0;
                                break;
                            case "size1":
                                size = 1;
                                break;
                            case "size2":
                                size = 2;
                                break;
                            case "size3":
                                size = 3;
                                break;
                        }

                        switch (printStructure.table_no.size) {
                            case "size1":
                                sizeFlag = 16;
                                break;
                            case "size2":
                                sizeFlag = 32;
                                break;
                            case "size3":
                                sizeFlag = 48;
                                break;
                            default:
                                sizeFlag = 0;
                                break;
                        }

                        int align = 0;
                        switch (printStructure.table_no.alignment) {
                            case "left":
                                align = 0;
                                break;
                            case "center":
                                align = 1;
                                break;
                            case "right":
                                align = 2;
                                break;
                        }

                        zonerich.Prn_PrintText("Table No: " + orderDetail.table_number, align, style, sizeFlag | size);

                        switch (printStructure.no_of_diners.style) {
                            default:
                                style = 0;
                                break;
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

                        switch (printStructure.no_of_diners.size) {
                            default:
                                size = 0;
                                break;
                            case "size1":
                                size = 1;
                                break;
                            case "size2":
                                size = 2;
                                break;
                            case "size3":
                                size = 3;
                                break;
                        }

                        switch (printStructure.no_of_diners.size) {
                            case "size1":
                                sizeFlag = 16;
                                break;
                            case "size2":
                                sizeFlag = 32;
                                break;
                            case "size3":
                                sizeFlag = 48;
                                break;
                            default:
                                sizeFlag = 0;
                                break;
                        }

                        align = 0;
                        switch (printStructure.no_of_diners.alignment) {
                            case "left":
                                align = 0;
                                break;
                            case "center":
                                align = 1;
                                break;
                            case "right":
                                align = 2;
                                break;
                        }

                        zonerich.Prn_PrintText(" Diner: " + orderDetail.no_guest + "\n", align, style, sizeFlag | size);
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    }
                }
            } else {
                if (tableNumberOrderIdMode != null) {
                    if (orderType == 1) {
                        if (tableNumberOrderIdMode.equalsIgnoreCase("table_number") || tableNumberOrderIdMode.equalsIgnoreCase("both")) {
                            table += "Table No: " + orderDetail.table_number + " Diners:  " + orderDetail.no_guest;
                        }
                    }
                    // The "none" mode clears the table text, but a divider is still printed
                    // because the mode string is not empty.
                    if (tableNumberOrderIdMode.equalsIgnoreCase("none")) {
                        table = "";
                    }

                    // An empty mode string suppresses this whole block, including its dividers.
                    if (tableNumberOrderIdMode.length() > 0) {
                        if (!Validators.isNullOrEmpty(title)) {
                            zonerich.Prn_PrintText("\n------------------------------------------------\n" + table + "\n------------------------------------------------\n", 0, 0, 0);
                        } else {
                            zonerich.Prn_PrintText(table + "\n------------------------------------------------\n", 0, 0, 0);
                        }
                    }
                }
            }

            String date = "";
            String time = "";
            if (!Validators.isNullOrEmpty(orderDetail.created_at)) {
                // A "Z" in created_at selects the Zulu input pattern. Otherwise the plain pattern
                // is used. Both branches produce the same output formats.
                date = orderDetail.created_at.contains("Z") ? CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy") : CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                time = orderDetail.created_at.contains("Z") ? CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a") : CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
            }

            // This is the moment of printing, not the order time. It feeds the receipt date line
            // near the end.
            String milli = CommonFunctions.convertMsToDesiredFormat(System.currentTimeMillis(), Constants.DD_MM_YYYY_HH_MM_A);
            if(printStructure.order_date != null) {
                if (printStructure.order_date.visibility) {
                    switch (printStructure.order_date.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.order_date.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.order_date.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.order_date.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }

                    if (!Validators.isNullOrEmpty(date)) {
                        // When a visible time entry follows, the date line ends with a space and
                        // no newline, so the time prints on the same line. Otherwise a divider
                        // closes the date line.
                        if (printStructure.order_time != null && printStructure.order_time.visibility) {
                            zonerich.Prn_PrintText("Date :" + date + " ", align, style, sizeFlag | size);
                        } else {
                            zonerich.Prn_PrintText("Date :" + date + " ", align, style, sizeFlag | size);
                            zonerich.Prn_PrintText("\n------------------------------------------------\n", 0, 0, 0);
                        }
                    }
                }
            }

            if(printStructure.order_time != null) {
                if (printStructure.order_time.visibility) {
                    switch (printStructure.order_time.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.order_time.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.order_time.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }

                    int align = 0;
                    switch (printStructure.order_time.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }

                    if (!Validators.isNullOrEmpty(time)) {
                        zonerich.Prn_PrintText("Time :" + time + "\n", align, style, sizeFlag | size);
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    }
                }
            }

            // The order type line is printed only on the bill, and only for types above 1.
            if (orderType > 1) {
                if(!isKitchen) {
                    zonerich.Prn_PrintText("Order Type: " + orderDetail.order_type + "\n", 0, 0, 0);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }

            if(printStructure.items_header.visibility) {
                switch (printStructure.items_header.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.items_header.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.items_header.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }

                int align = 0;
                switch (printStructure.items_header.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }

                zonerich.Prn_PrintText("Qty  Name\n", align, style, sizeFlag | size);
            }

            if(printStructure.items.visibility) {
                switch (printStructure.items.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.items.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.items.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }
                int align = 0;
                switch (printStructure.items.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }

                String prevBlockId = null;
                boolean prevItemMisc = false;
                for (OrderItem item : orderDetail.order_items) {
                    String totalSpaces;
                    String span;
                    String productNameWithPad;
                    String qty;
                    if (isKitchen && !Validators.isNullOrEmpty(item.product_short_name)) {
                        productNameWithPad = item.product_short_name;
                    } else {
                        productNameWithPad = item.product_name;
                    }
                    qty = String.valueOf(item.quantity);
                    // Quantities of up to three digits get one trailing space before the name. A
                    // four-digit quantity is joined to the name with no gap. Longer quantities
                    // fall through every branch and are also left unchanged.
                    if (qty.length() <= 1) qty = qty + " ";
                    else if (qty.length() <= 2) qty = qty + " ";
                    else if (qty.length() <= 3) qty = qty + " ";
                    else if (qty.length() <= 4) qty = "" + qty;
                    String price = null;

                    // The column layout is keyed off the formatted width of the item price without
                    // addons. For example, a total of 15.00 with 3.00 of addons gives "12.00",
                    // which has length 5.
                    final int length = String.valueOf(formatter.format(item.total - item.addons_price)).length();

                    // Prices of 4 to 7 characters are left-padded to 8 characters so they line up
                    // on the right. "12.00" (5) gets three spaces, and "1234.00" (7) gets one. Any
                    // other width is used as is.
                    if (length <= 7 && length > 2) {
                        if (length == 4)
                            price = "    " + formatter.format(item.total - item.addons_price);
                        if (length == 5)
                            price = "   " + formatter.format(item.total - item.addons_price);
                        if (length == 6)
                            price = "  " + formatter.format(item.total - item.addons_price);
                        if (length == 7)
                            price = " " + formatter.format(item.total - item.addons_price);
                    } else {
                        price = formatter.format(item.total - item.addons_price);
                    }

                    // Kitchen tickets never show item prices. The price string is blanked after
                    // padding, so the width-based limits below still use the real price width.
                    price = !isKitchen ? price : "";
                    if (isKitchen) {
                        span = qty + productNameWithPad;
                    } else {
                        int characterLimit;

                        // The character limit shrinks as the price widens, keeping the line inside
                        // the paper width. A price of length 3 allows 40 characters, lengths 4 to
                        // 8 allow 39, and anything else allows 38.
                        if (length == 3) {
                            characterLimit = 40;
                            totalSpaces = qty + productNameWithPad;
                        } else {
                            if (length <= 8 && length >= 4) {
                                characterLimit = 39;
                                totalSpaces = qty + productNameWithPad;
                            } else {
                                characterLimit = 38;
                                totalSpaces = qty + productNameWithPad;
                            }
                        }

                        span = getProductNameWithPad(totalSpaces, price, characterLimit);
                    }

                    // A divider is printed whenever the block id changes from the previous item.
                    // The kitchen ticket always prints it. The bill prints it only when the
                    // print_block_bill setting is "yes".
                    if (prevBlockId != null) {
                        if (!prevBlockId.equalsIgnoreCase(item.block_id)) {
                            if (!isKitchen) {
                                if (printBlockBill != null && printBlockBill.value != null && printBlockBill.value.equalsIgnoreCase("yes")) {
                                    zonerich.Prn_PrintText("----------------------------------\n", 1, 0, 0);
                                }
                            } else {
                                zonerich.Prn_PrintText("----------------------------------\n", 1, 0, 0);
                            }
                        }
                    } else {
                        // The misc-to-regular divider is only checked while the previous item had
                        // no block id. It is printed only on kitchen tickets.
                        if (prevItemMisc && !item.misc && isKitchen) {
                            zonerich.Prn_PrintText("----------------------------------\n", 1, 0, 0);
                        }
                    }
                    zonerich.Prn_PrintText(span + "\n", align, style, sizeFlag | size);
                    if(!Validators.isNullOrEmpty(item.special_instruction)) {
                        zonerich.Prn_PrintText("  Instruction: " + item.special_instruction + "\n", 0, 2, 0);
                    }

                    if (item.order_item_addons.size() > 0 && printStructure.items_subaddon.visibility) {
                        int subAddonStyle;
                        switch (printStructure.items_subaddon.style) {
                            default:
                                subAddonStyle = 0;
                                break;
                            case "bold":
                                subAddonStyle = 2;
                                break;
                            case "underline":
                                subAddonStyle = 4;
                                break;
                            case "reverse":
                                subAddonStyle = 8;
                                break;
                        }

                        int subAddonSize;
                        switch (printStructure.items_subaddon.size) {
                            default:
                                subAddonSize = 0;
                                break;
                            case "size1":
                                subAddonSize = 1;
                                break;
                            case "size2":
                                subAddonSize = 2;
                                break;
                            case "size3":
                                subAddonSize = 3;
                                break;
                        }

                        int subAddonSizeFlag;
                        switch (printStructure.items_subaddon.size) {
                            case "size1":
                                subAddonSizeFlag = 16;
                                break;
                            case "size2":
                                subAddonSizeFlag = 32;
                                break;
                            case "size3":
                                subAddonSizeFlag = 48;
                                break;
                            default:
                                subAddonSizeFlag = 0;
                                break;
                        }
                        int subAddonAlign = 0;
                        switch (printStructure.items_subaddon.alignment) {
                            case "left":
                                subAddonAlign = 0;
                                break;
                            case "center":
                                subAddonAlign = 1;
                                break;
                            case "right":
                                subAddonAlign = 2;
                                break;
                        }

                        zonerich.Prn_PrintText("Choose Your Base:\n", subAddonAlign, subAddonStyle, subAddonSizeFlag | subAddonSize);
                        // an addon price keeps the previous price when its width matches none of the paddings
                        String price2 = price;
                        for (OrderItemAddon addon : item.order_item_addons) {
                            String addonSpan;
                            // addons that have sub-addons are left out when sub-addon printing is off
                            AddonDao addonDao = MyApp.getInstance().appDatabase.addonDao();
                            // This runs one database lookup per addon on the printing thread.
                            // Addons that have sub-addon rows are dropped entirely whenever
                            // sub-addon status is off.
                            if (addonDao.list(addon.addon_id).size() > 0 && !MyApp.getInstance().getSubAddonStatus()) {
                                continue;
                            }
                            // The priced layout is used only on the bill, and only for addons
                            // whose price and total are both above zero. Otherwise the else branch
                            // prints a plain indented line.
                            if (!isKitchen && !(addon.price <= 0) && !(addon.total <= 0)) {
                                final int length2 = String.valueOf(formatter.format(addon.total)).length();

                                // This uses the same 8-column padding rule as the item price, but
                                // keyed on addon.total. For example, 2.50 has length 4 and gets
                                // four leading spaces.
                                if (length2 <= 7 && length2 > 2) {
                                    if (length2 == 4)
                                        price2 = "    " + formatter.format(addon.total);
                                    if (length2 == 5)
                                        price2 = "   " + formatter.format(addon.total);
                                    if (length2 == 6)
                                        price2 = "  " + formatter.format(addon.total);
                                    if (length2 == 7)
                                        price2 = " " + formatter.format(addon.total);
                                } else {
                                    price2 = formatter.format(addon.total);
                                }

                                String productNameWithPad2 = addon.addon_name;

                                // price3 holds the padded price so that price2 can be restored
                                // after this addon's line is built.
                                String price3 = price2;
                                price2 = !isKitchen ? price3 : "";

                                String qty2 = addon.quantity + "";
                                if (qty2.length() <= 1) qty2 = qty2 + " ";
                                else if (qty2.length() <= 2) qty2 = qty2 + " ";
                                else if (qty2.length() <= 3) qty2 = qty2 + " ";
                                else if (qty2.length() <= 4) qty2 = "" + qty2;

                                if (isKitchen) {
                                    addonSpan = qty2 + productNameWithPad2;
                                } else {
                                    int characterLimit;
                                    if (length2 == 3) {
                                        characterLimit = 40;
                                        addonSpan = qty2 + productNameWithPad2;
                                    } else {
                                        if (length2 <= 8 && length2 >= 4) {
                                            characterLimit = 39;
                                            addonSpan = qty2 + productNameWithPad2;
                                        } else {
                                            characterLimit = 38;
                                            addonSpan = qty2 + productNameWithPad2;
                                        }
                                    }

                                    addonSpan = getProductNameWithPad(addonSpan, price2, characterLimit);
                                }
                                price2 = price3;
                            } else {
                                // Kitchen tickets and zero-priced addons reach this branch. The
                                // quantity is shown only when the addon has a positive price and
                                // total; otherwise just the name is printed, indented by two
                                // spaces.
                                addonSpan = !(addon.price <= 0) && !(addon.total <= 0) ? "  " + addon.quantity + " " + addon.addon_name + "\n" : "  " + addon.addon_name + "\n";
                            }
                            zonerich.Prn_PrintText(addonSpan, subAddonAlign, subAddonStyle, subAddonSizeFlag | subAddonSize);
                        }
                    }

                    // Ingredient lines are always printed bold at normal size and left-aligned,
                    // regardless of the print structure. When both with and without are set, the
                    // two prefixes stack, for example "  No   2 Extra Onion".
                    for (OrderItemIngredient ingredient : item.order_item_ingredients) {
                        String ingredientSpan = ingredient.ingredient_name;
                        if (ingredient.with)
                            ingredientSpan = "  " + ingredient.quantity + " Extra " + ingredientSpan;
                        if (ingredient.without)
                            ingredientSpan = "  No " + ingredientSpan;
                        zonerich.Prn_PrintText(ingredientSpan + "\n", 0, 2, 0);
                    }
                    // These are recorded after printing so that the next item compares against
                    // this one. The first item never gets a divider.
                    prevBlockId = item.block_id;
                    prevItemMisc = item.misc;
                }
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }

            String total2 = "";

            // All money lines use MyApp.df, not the two-decimal formatter used for item prices.
            // Delivery, gratuity, service charge and discount appear only when they are above
            // zero.
            if (printTotalInPrint) {
                if (printStructure.subtotal.visibility) {

                    switch (printStructure.subtotal.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.subtotal.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.subtotal.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.subtotal.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }

                    zonerich.Prn_PrintText("Sub Total: " + MyApp.df.format(orderDetail.sub_total) + "\n", align, style, sizeFlag | size);
                }

                if(printStructure.delivery_charge.visibility) {

                    switch (printStructure.delivery_charge.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.delivery_charge.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.delivery_charge.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.delivery_charge.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }
                    if (orderDetail.delivery_charge > 0) {
                        zonerich.Prn_PrintText("Delivery Charge: " + MyApp.df.format(orderDetail.delivery_charge) + "\n", align, style, sizeFlag | size);
                    }
                }

                if(printStructure.gratuity.visibility) {
                    switch (printStructure.gratuity.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.gratuity.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.gratuity.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.gratuity.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }
                    if (orderDetail.gratuity > 0) {
                        zonerich.Prn_PrintText("Gratuity: " + MyApp.df.format(orderDetail.gratuity) + "\n", align, style, sizeFlag | size);
                    }
                }

                if(printStructure.service_charge.visibility) {
                    switch (printStructure.service_charge.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.service_charge.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.service_charge.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.service_charge.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }
                    if (orderDetail.service_charge > 0) {
                        zonerich.Prn_PrintText("Service Charge: " + MyApp.df.format(orderDetail.service_charge) + "\n", align, style, sizeFlag | size);
                    }
                }

                if(printStructure.discount.visibility) {
                    switch (printStructure.discount.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.discount.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.discount.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.discount.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }
                    if (orderDetail.discount > 0) {
                        zonerich.Prn_PrintText("Discount: " + MyApp.df.format(orderDetail.discount) + "\n", align, style, sizeFlag | size);
                    }
                }

                if(printStructure.grand_total.visibility) {
                    switch (printStructure.grand_total.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.grand_total.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.grand_total.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.grand_total.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }
                    zonerich.Prn_PrintText("Total: " + MyApp.df.format(orderDetail.total) + "\n", align, style, sizeFlag | size);
                }

                // This divider depends only on visibility flags. It still prints when every
                // visible amount is zero and therefore skipped.
                if (printStructure.subtotal.visibility ||
                        printStructure.discount.visibility ||
                        printStructure.delivery_charge.visibility ||
                        printStructure.service_charge.visibility ||
                        printStructure.gratuity.visibility ||
                        printStructure.grand_total.visibility) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }

            // With no payment_detail in the structure, every payment is printed in the default
            // style. With one present, the header and lines follow their own entries. An empty
            // payment list prints nothing.
            if(printStructure.payment_detail != null || orderDetail.order_payments != null) {
                if(orderDetail.order_payments != null && orderDetail.order_payments.size() > 0) {

                    if (printStructure.payment_detail == null) {
                        zonerich.Prn_PrintText("Payment Details:\n", 0, 0, 0);
                        for (OrderPayment payment : orderDetail.order_payments) {
                            String paymentMethod;
                            // Only "cash" and "Voucher" are matched, ignoring case. Every other
                            // method is labelled with the card_payment_type setting. A missing
                            // setting makes the label start with "null".
                            if (payment.payment_method_name.equalsIgnoreCase("cash")) {
                                paymentMethod = settingsMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(payment.amount) + "\n";
                            } else {
                                if (payment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                    paymentMethod = "Paid Via Voucher: " + MyApp.df.format(payment.amount) + "\n";
                                } else {
                                    paymentMethod = settingsMap.get("card_payment_type") + " Payment : " + MyApp.df.format(payment.amount) + "\n";
                                }
                            }
                            zonerich.Prn_PrintText(paymentMethod, 0, 0, 0);
                        }
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    } else {
                        if(printStructure.payment_detail_header != null) {
                            if(printStructure.payment_detail_header.visibility) {
                                switch (printStructure.payment_detail_header.style) {
                                    default:
                                        style = 0;
                                        break;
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

                                switch (printStructure.payment_detail_header.size) {
                                    default:
                                        size = 0;
                                        break;
                                    case "size1":
                                        size = 1;
                                        break;
                                    case "size2":
                                        size = 2;
                                        break;
                                    case "size3":
                                        size = 3;
                                        break;
                                }

                                switch (printStructure.payment_detail_header.size) {
                                    case "size1":
                                        sizeFlag = 16;
                                        break;
                                    case "size2":
                                        sizeFlag = 32;
                                        break;
                                    case "size3":
                                        sizeFlag = 48;
                                        break;
                                    default:
                                        sizeFlag = 0;
                                        break;
                                }
                                int align = 0;
                                switch (printStructure.payment_detail_header.alignment) {
                                    case "left":
                                        align = 0;
                                        break;
                                    case "center":
                                        align = 1;
                                        break;
                                    case "right":
                                        align = 2;
                                        break;
                                }
                                zonerich.Prn_PrintText("Payment Details: \n", align, style, sizeFlag | size);
                            }
                        }

                        if (printStructure.payment_detail.visibility) {
                            switch (printStructure.payment_detail.style) {
                                default:
                                    style = 0;
                                    break;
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

                            switch (printStructure.payment_detail.size) {
                                default:
                                    size = 0;
                                    break;
                                case "size1":
                                    size = 1;
                                    break;
                                case "size2":
                                    size = 2;
                                    break;
                                case "size3":
                                    size = 3;
                                    break;
                            }

                            switch (printStructure.payment_detail.size) {
                                case "size1":
                                    sizeFlag = 16;
                                    break;
                                case "size2":
                                    sizeFlag = 32;
                                    break;
                                case "size3":
                                    sizeFlag = 48;
                                    break;
                                default:
                                    sizeFlag = 0;
                                    break;
                            }
                            int align = 0;
                            switch (printStructure.payment_detail.alignment) {
                                case "left":
                                    align = 0;
                                    break;
                                case "center":
                                    align = 1;
                                    break;
                                case "right":
                                    align = 2;
                                    break;
                            }
                            for (OrderPayment payment : orderDetail.order_payments) {
                                String paymentMethod;
                                if (payment.payment_method_name.equalsIgnoreCase("cash")) {
                                    paymentMethod = settingsMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(payment.amount) + "\n";
                                } else {
                                    if (payment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                        paymentMethod = "Paid Via Voucher: " + MyApp.df.format(payment.amount) + "\n";
                                    } else {
                                        paymentMethod = settingsMap.get("card_payment_type") + " Payment : " + MyApp.df.format(payment.amount) + "\n";
                                    }
                                }
                                zonerich.Prn_PrintText(paymentMethod, align, style, sizeFlag | size);
                            }
                            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                        } else {
                            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                        }
                    }
                }
            }

            // With no serve_by entry, the served-by line always prints. With an entry, it prints
            // only when that entry is visible.
            if(printStructure.serve_by == null) {
                total2 = "Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username;
                zonerich.Prn_PrintText(total2 + "\n", 0, 0, 0);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            } else {
                if(printStructure.serve_by.visibility) {
                    switch (printStructure.serve_by.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.serve_by.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.serve_by.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.serve_by.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }
                    total2 = "Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username;
                    zonerich.Prn_PrintText(total2 + "\n", align, style, sizeFlag | size);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }

            // Exactly one of the two customer blocks runs, depending on whether customer_detail is
            // present. Both read customer.mobile, so the order needs a customer object.
            if (printStructure.customer_detail == null) {
                if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                    zonerich.Prn_PrintText("Cust Name:" + orderDetail.customer_name + "\n", 0, 0, 0);
                }

                if (!Validators.isNullOrEmpty(orderDetail.customer.mobile))
                    zonerich.Prn_PrintText("Cust No:" + orderDetail.customer.mobile + "\n", 0, 0, 0);

                String addressStr = null;

                if (orderType == 3) {
                    // The address is only added for order type 3. It receives sizeFlag as the
                    // address width, and that value comes from whichever section set it last.
                    addressStr = formatAddress(orderDetail, sizeFlag);
                    zonerich.Prn_PrintText(addressStr + "\n", 0, 0, 0);
                }

                if (!Validators.isNullOrEmpty(orderDetail.customer_name) || !Validators.isNullOrEmpty(orderDetail.customer.mobile) || !Validators.isNullOrEmpty(addressStr))
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }

            if(printStructure.customer_detail != null) {
                if(printStructure.customer_detail.visibility) {
                    switch (printStructure.customer_detail.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.customer_detail.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.customer_detail.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.customer_detail.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }
                    if (!Validators.isNullOrEmpty(orderDetail.customer_name))
                        zonerich.Prn_PrintText("Cust Name: " + orderDetail.customer_name + "\n", align, style, sizeFlag | size);
                    if (!Validators.isNullOrEmpty(orderDetail.customer.mobile))
                        zonerich.Prn_PrintText("Cust No: " + orderDetail.customer.mobile + "\n", align, style, sizeFlag | size);

                    String addressStr = null;

                    if (orderType == 3) {
                        addressStr = formatAddress(orderDetail, sizeFlag);
                        zonerich.Prn_PrintText(addressStr + "\n", align, style, sizeFlag | size);
                    }

                    if (!Validators.isNullOrEmpty(orderDetail.customer_name) || !Validators.isNullOrEmpty(orderDetail.customer.mobile) || !Validators.isNullOrEmpty(addressStr))
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }

            if(printStructure.payment_status != null) {
                if(printStructure.payment_status.visibility) {
                    switch (printStructure.payment_status.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.payment_status.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.payment_status.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.payment_status.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }
                    zonerich.Prn_PrintText(printPaymentStatus(false, orderDetail, settingsMap), align, style, sizeFlag | size);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }

            if(printStructure.order_comment != null) {
                if(printStructure.order_comment.visibility) {
                    switch (printStructure.order_comment.style) {
                        default:
                            style = 0;
                            break;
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

                    switch (printStructure.order_comment.size) {
                        default:
                            size = 0;
                            break;
                        case "size1":
                            size = 1;
                            break;
                        case "size2":
                            size = 2;
                            break;
                        case "size3":
                            size = 3;
                            break;
                    }

                    switch (printStructure.order_comment.size) {
                        case "size1":
                            sizeFlag = 16;
                            break;
                        case "size2":
                            sizeFlag = 32;
                            break;
                        case "size3":
                            sizeFlag = 48;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    int align = 0;
                    switch (printStructure.order_comment.alignment) {
                        case "left":
                            align = 0;
                            break;
                        case "center":
                            align = 1;
                            break;
                        case "right":
                            align = 2;
                            break;
                    }
                    if(!Validators.isNullOrEmpty(orderDetail.comment)) {
                        zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", align, style, sizeFlag | size);
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    }
                }
            } else {
                if(!Validators.isNullOrEmpty(orderDetail.comment)) {
                    if(isKitchen) {
                        // For kitchen tickets with no order_comment entry, the comment uses size
                        // 17, which is 16 | 1 ("size1").
                        zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", 0, 0, 17);
                    } else {
                        zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", 0, 0, 0);
                    }
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }


            if(!Validators.isNullOrEmpty(orderDetail.delivery_collection_time_slot)) {
                // This prints whenever a time slot is set, bold at size 17 on every ticket type,
                // with no separator before the slot value.
                zonerich.Prn_PrintText("Requested Time" + orderDetail.delivery_collection_time_slot + "\n", 0, 2, 17);
            }

            if (printStructure.footer_order_type.visibility && isKitchen) {
                switch (printStructure.footer_order_type.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.footer_order_type.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.footer_order_type.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }

                int align = 0;
                switch (printStructure.footer_order_type.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }

                if(!Validators.isNullOrEmpty(orderTypeHeader)) {
                    zonerich.Prn_PrintText("** " + orderTypeHeader + " **\n", align, style, sizeFlag | size);
                }
            }

            // This repeats the customer-name header at the foot of kitchen tickets, again only for
            // order type "2".
            if (printStructure.header_customer_name != null && printStructure.header_customer_name.visibility && isKitchen) {
                switch (printStructure.header_customer_name.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.header_customer_name.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.header_customer_name.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }

                int align = 0;
                switch (printStructure.header_customer_name.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }

                if (orderDetail.order_type_id.equalsIgnoreCase("2")) {
                    if (!Validators.isNullOrEmpty(orderDetail.customer_name))
                        zonerich.Prn_PrintText(orderDetail.customer_name + "\n", align, style, sizeFlag | size);
                }
            }

            // The receipt date uses the print-time string built earlier, not the order's own
            // timestamp.
            if(printStructure.receipt_time != null &&
                    printStructure.receipt_time.visibility &&
                    !Validators.isNullOrEmpty(milli)) {

                switch (printStructure.receipt_time.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.receipt_time.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.receipt_time.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }
                // There is no "left" case here. Left and any unknown value both stay at 0.
                int align = 0;
                switch (printStructure.receipt_time.alignment) {
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }
                zonerich.Prn_PrintText("Receipt Date :" + milli + "\n", align, style, sizeFlag | size);
            }

            if(printStructure.footer.visibility) {
                switch (printStructure.footer.style) {
                    default:
                        style = 0;
                        break;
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

                switch (printStructure.footer.size) {
                    default:
                        size = 0;
                        break;
                    case "size1":
                        size = 1;
                        break;
                    case "size2":
                        size = 2;
                        break;
                    case "size3":
                        size = 3;
                        break;
                }

                switch (printStructure.footer.size) {
                    case "size1":
                        sizeFlag = 16;
                        break;
                    case "size2":
                        sizeFlag = 32;
                        break;
                    case "size3":
                        sizeFlag = 48;
                        break;
                    default:
                        sizeFlag = 0;
                        break;
                }

                int align = 0;
                switch (printStructure.footer.alignment) {
                    case "left":
                        align = 0;
                        break;
                    case "center":
                        align = 1;
                        break;
                    case "right":
                        align = 2;
                        break;
                }

                if(!Validators.isNullOrEmpty(footerA)) {
                    zonerich.Prn_PrintText(footerA + "\n", align, style, sizeFlag | size);
                }

                if(!Validators.isNullOrEmpty(footerB)) {
                    zonerich.Prn_PrintText(footerB + "\n", align, style, sizeFlag | size);
                }
            }

            // Three blank lines plus a three-line feed move the last text past the cutter before
            // the cut.
            zonerich.Prn_PrintText("\n", 1, 0, 0);
            zonerich.Prn_PrintText("\n", 1, 0, 0);
            zonerich.Prn_PrintText("\n", 1, 0, 0);
            zonerich.Prn_LineFeed(3);
            // The cash drawer opens before the paper is cut, and only when requested.
            if(isCashDrawerOpen) zonerich.Prn_OpenCashbox();

            // The print flag is saved before the cut and disconnect. A failure in those two calls
            // leaves it already set.
            setPrint(myPreferences, true);

            zonerich.Prn_CutPaper();
            // After this disconnect, the rest of the method only builds the Wi-Fi copy and sends
            // no further printer commands.
            zonerich.Prn_Disconnect();

            // The Wi-Fi model carries the same inputs and the method name, presumably so another
            // device can rebuild this exact ticket. It is sent only after a successful local
            // print.
            SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();

            SiteSetting businessLogo = MyApp.getInstance().findSetting("logo");
            sendOrderWifiModel.setBusinessLogo(businessLogo == null || Validators.isNullOrEmpty(businessLogo.value) ? "" : businessLogo.value);
            sendOrderWifiModel.setTitle(title);
            sendOrderWifiModel.setTicketHeaderSetting(ticket_header);
            sendOrderWifiModel.setHeaderAlignment(headerAlignment);
            sendOrderWifiModel.setPrintTotalInPrint(printTotalInPrint);
            sendOrderWifiModel.setOrderDetail(orderDetail);
            sendOrderWifiModel.setCashDrawerOpen(isCashDrawerOpen);
            sendOrderWifiModel.setPrintStructure(printStructure);
            sendOrderWifiModel.setFooterA(footerA);
            sendOrderWifiModel.setFooterB(footerB);
            sendOrderWifiModel.setOrderTypeHeading(orderTypeHeader);
            sendOrderWifiModel.setSettingsMap(settingsMap);
            sendOrderWifiModel.setKitchen(isKitchen);

            // The block-bill setting is attached only when it exists, so the model's own default
            // applies otherwise.
            if(printBlockBill != null) {
                sendOrderWifiModel.setPrintBlockBill(printBlockBill);
            }

            sendOrderWifiModel.setTableNumberOrderIdMode(tableNumberOrderIdMode);
            sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDEREPOSNEW);
            sendOrderWifiModel.setLoginUserName(MyApp.getInstance().myPreferences.getLoggedInUser().username);
            sendOrderToWifi(sendOrderWifiModel);

        } catch(Exception e) {
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);
        }
    }

}
