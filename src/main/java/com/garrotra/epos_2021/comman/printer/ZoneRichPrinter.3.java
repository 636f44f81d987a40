package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.PrintSetting;
import com.garrotra.epos_2021.models.PrintStructure;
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
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public class ZoneRichPrinter {
    public ZQPrinterSDK zonerich;
    /**
     * Uses Locale.US so amounts always print with a dot as the decimal separator, whatever the
     * device locale is.
     */
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);


    /**
     * Prints one online order receipt section by section, in the fixed order below. Each section
     * prints only when the template marks it visible. A section's style, size and alignment
     * strings are turned into the numeric arguments that Prn_PrintText takes; unrecognised strings
     * fall back to 0. For a kitchen copy with no_of_copy above 1, the method calls itself again
     * with the count lowered by one. The callable runs once, after the last copy, or after the
     * only copy of a non-kitchen print. The printer connection must already be open when this is
     * called, because the method prints first and disconnects at the end.
     */
    public void printOrder(PrintStructure templatemain, List<PrintSetting> printSettings,
                           Bitmap tiffintomLogo, Bitmap businessLogo,
                           OrderDetail order_detail, boolean IsKitchentCopy,
                           MyPreferences myPreferences,
                           boolean IsUseBusinessLogo, String no_of_copy, String printerIp, Callable<Void> callable) {

        // Order kind code used by later sections: 0 when order_type is null or empty, 1 for
        // "delivery", 2 for "pickup" (any letter case), and -1 for anything else. Order date
        // prints only when the code is above 0, "Requested for" only when it is 0 or more, and the
        // delivery address only when it is 1.
        int order_spec_type = -1;

        if (Validators.isNullOrEmpty(order_detail.order_type)) {
            order_spec_type = 0;
        } else if (order_detail.order_type.equalsIgnoreCase("delivery")) {
            order_spec_type = 1;
        } else if (order_detail.order_type.equalsIgnoreCase("pickup")) {
            order_spec_type = 2;
        } else {
            order_spec_type = -1;
        }

        // The pattern is set again on every call because the formatter is a shared field. It
        // always gives two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
        formatter.applyPattern("0.00");
        // When true, the business logo is printed and the platform logo is ignored. If the chosen
        // bitmap is null, no logo is printed and the receipt starts with the title.
        boolean IsBizzlogo = IsUseBusinessLogo;
        try {
            if (!IsBizzlogo) {
                if (tiffintomLogo != null) {
                    LogUtils.e("PRINT::", "Platemark Logo printing");
                    // Alignment 1 centres the logo. The newline after it separates the logo from
                    // the first text line.
                    zonerich.Prn_SetAlignment(1);
                    zonerich.Prn_PrintBitmap(tiffintomLogo, 0);
                    zonerich.Prn_PrintText("\n", 0, 0, 0);
                } else {
                    LogUtils.e("PRINT::", "Platemark Logo null");
                }
            } else {
                if (businessLogo != null) {
                    LogUtils.e("PRINT::", "Platemark Logo printing");
                    zonerich.Prn_SetAlignment(1);
                    zonerich.Prn_PrintBitmap(businessLogo, 0);
                    zonerich.Prn_PrintText("\n", 0, 0, 0);
                } else {
                    LogUtils.e("PRINT::", "Platemark Logo null");
                }
            }
            //region Order title
            if (templatemain.online_title.visibility) {
                // Only this section's size switch has no default branch. An unknown size string
                // still ends up as 0, because the variable starts at 0.
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_title.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_title.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                }
                switch (templatemain.online_title.alignment) {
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
                // Prints the warning only when the order's created day, read as a zulu timestamp
                // and reduced to dd-MM-yyyy, differs from today's day. An order created today
                // prints no title line at all, even when the section is visible.
                if (!CommonFunctions.getCurrentTimeFormatted("dd-MM-yyyy").equalsIgnoreCase(CommonFunctions.formatUnknownDateTime(order_detail.created, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy"))) {
                    zonerich.Prn_PrintText("This order is not for today" + "\n", align, style, size);
                }
            }
            //endregion
            //region Online Site
            if (templatemain.online_site.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_site.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_site.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_site.alignment) {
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
                // The role id decides which platform name is printed. A null user always gets the
                // second wording.
                if (order_detail.user != null && order_detail.user.role_id == Constants.GO_GRUBZ_ROLE_ID)
                    zonerich.Prn_PrintText("dishway.example sent you order" + "\n", align, style, size);
                else
                    zonerich.Prn_PrintText("platemark.example sent you order" + "\n", align, style, size);
            }
            //endregion
            //region Order Spec Type
            if (templatemain.online_order_type.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_order_type.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_order_type.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_order_type.alignment) {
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
                // The order kind code is passed to CommonFunctions.getOnlineOrderType, so the
                // printed label depends on the mapping made at the start of the method.
                zonerich.Prn_PrintText(CommonFunctions.getOnlineOrderType(order_spec_type) + "\n", align, style, size);
                zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
            }
            //endregion
            //region Order No
            if (templatemain.online_order_no.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_order_no.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_order_no.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_order_no.alignment) {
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
                zonerich.Prn_PrintText("ORDER NO:" + order_detail.order_number + "\n", align, style, size);

            }
            //endregion
            //region Order date
            if (templatemain.online_order_date.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_order_date.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_order_date.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_order_date.alignment) {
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

                // Pickup and delivery orders (codes 1 and 2) get a time line here. Orders with an
                // empty type (code 0) get it only in the "Requested for" section. assoonas must
                // not be null here, because equalsIgnoreCase is called on it and the exception
                // would drop the rest of the receipt into the catch block.
                if (order_spec_type > 0) {
                    if (order_detail.assoonas.equalsIgnoreCase("now")) {
                        zonerich.Prn_PrintText("ASAP" + "\n", align, style, size);
                    } else {
                        // delivery_date is expected as yyyy-MM-dd and is reprinted as dd-MM-yyyy,
                        // after the delivery time.
                        zonerich.Prn_PrintText(order_detail.delivery_time + " " + CommonFunctions.formatUnknownDateTime(order_detail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy") + "\n", align, style, size);
                    }
                    zonerich.Prn_PrintText("------------------------------------------------" + "\n", 1, 0, 0);
                }
            }
            //endregion
            //region Online Items
            if (templatemain.online_items.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_items.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_items.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_items.alignment) {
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


                // Tracks the print block of the previous item, so that a separator line is printed
                // whenever the block id changes between items.
                String oldBlockId = null;
                // Set only when a block change happens exactly on the second-to-last item. For
                // example, with 5 items and a change at index 3, the flag is set and the closing
                // separator after the list is skipped.
                boolean is_last_block_cart = false;
                for (int cart_index = 0; cart_index < order_detail.cart_view.size(); cart_index++) {
                    OrderProductDetail cart = order_detail.cart_view.get(cart_index);

                    // Check weather block is changed or not
                    if (oldBlockId == null) {
                        // The first item with a non-null block id starts the tracking. Items whose
                        // block id is null never trigger a separator and never reset the tracked
                        // id.
                        oldBlockId = cart.print_block_id;
                    }

                    if (oldBlockId != null) {
                        if (cart.print_block_id != null) {
                            if (!Objects.equals(oldBlockId, cart.print_block_id)) {
                                oldBlockId = cart.print_block_id;
                                // Compared against the one-based position of the current item
                                if ((order_detail.cart_view.size() - 1) == cart_index + 1) {
                                    is_last_block_cart = true;
                                }
                                zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
                            }
                        }
                    }

                    String product_name;

                    // Kitchen copies prefer the short name when one is present and print no
                    // prices. Customer copies always use the full menu name.
                    if (IsKitchentCopy && !Validators.isNullOrEmpty(cart.short_name)) {
                        product_name = cart.short_name;
                    } else {
                        product_name = cart.menu_name;
                    }
                    String product_item = String.valueOf(cart.quantity);
                    String item_price = "";
                    if (!IsKitchentCopy) {
                        item_price = formatter.format(cart.total_price);
                    }
                    if (!IsKitchentCopy) {
                        // On a customer copy the price is attached to the name through
                        // getProductNameWithPad with a width of 35. On a kitchen copy the name
                        // stays as it is.
                        product_name = getProductNameWithPad(product_name, item_price, 35);
                    }

                    // Pads the quantity column. A single digit becomes three characters (" 3 ").
                    // Two digits gain one trailing space ("12 "), and three digits also gain one
                    // ("123 "). Four or more digits are left as they are.
                    if (product_item.length() <= 1) {
                        product_item = " " + product_item + " ";
                    } else if (product_item.length() <= 2) {
                        product_item = product_item + " ";
                    } else if (product_item.length() <= 3) {
                        product_item = product_item + " ";
                    } else if (product_item.length() <= 4) {
                        product_item = "" + product_item;
                    }


                    String product_string = product_item + product_name + "\n";
                    if (!IsKitchentCopy) {
                        zonerich.Prn_PrintText(product_string, align, style, size);
                    } else {
                        zonerich.Prn_PrintText(product_string, align, style, size);
                    }


                    //Order requested sub add-ons
                    if (!Validators.isNullOrEmpty(cart.subaddons_name)) {
                        try {
                            String decodeSubAddons = (cart.subaddons_name);
                            for (String addons : decodeSubAddons.split(",")) {
                                if (!IsKitchentCopy) {
                                    String subAdd = getSubaddonWithPad(addons, 35);
                                    zonerich.Prn_PrintText(subAdd, align, style, size);
                                } else {
                                    String subAdd = getSubaddonWithPad(addons, 20);
                                    zonerich.Prn_PrintText(subAdd, align, style, size);
                                }

                            }
                        } catch (Exception e) {
                            Log.e("Addon_Error", e.getMessage());
                        }
                    }


                }
                // The closing separator after the item list is skipped only in the second-to-last
                // block change case described above.
                if (!is_last_block_cart) {
                    zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
                }
            }
            //endregion
            //region Order Sub Total
            if (templatemain.online_sub_total.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_sub_total.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_sub_total.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_sub_total.alignment) {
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
                // Totals use MyApp.df, not the field formatter, so their decimal format is
                // whatever that shared formatter is set to.
                String lable_sub_total = "SubTotal:", amount_sub_total = MyApp.df.format(order_detail.order_sub_total);
                lable_sub_total = padRightSpaces(lable_sub_total, 20);
                String subtotal = lable_sub_total + amount_sub_total;
                zonerich.Prn_PrintText(subtotal + "\n", align, style, size);
            }
            //endregion
            //region Order Delivery Charge
            if (templatemain.online_delivery_charge.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_delivery_charge.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_delivery_charge.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_delivery_charge.alignment) {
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
                // The delivery charge line is omitted when the charge is zero or negative, even if
                // the section is visible.
                if (order_detail.delivery_charge > 0) {
                    String lable_deli_charge = "Delivery Charge:", value_deli_charge = MyApp.df.format(order_detail.delivery_charge);
                    lable_deli_charge = padRightSpaces(lable_deli_charge, 20);

                    String deli_charge = lable_deli_charge + value_deli_charge;


                    zonerich.Prn_PrintText(deli_charge + "\n", align, style, size);
                }
            }
            //endregion
            //region Order Service Charge
            if (templatemain.online_service_charge.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_service_charge.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_service_charge.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_service_charge.alignment) {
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

                // Print Service Charge amount
                if (order_detail.service_charge > 0 && !"no".equalsIgnoreCase(order_detail.service_charge_status)) {
                    String lable_service_charge = "Service Charge:", amount_service_charge = MyApp.df.format(order_detail.service_charge);
                    lable_service_charge = padRightSpaces(lable_service_charge, 20);
                    String service_charge = lable_service_charge + amount_service_charge;
                    zonerich.Prn_PrintText(service_charge + "\n", align, style, size);
                }
            }
            //endregion
            //region Order Driver Tips
            if (templatemain.online_driver_tip.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_driver_tip.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_driver_tip.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_driver_tip.alignment) {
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
                // Tip, loyalty and offer lines each print only when their amount is above zero.
                if (order_detail.driver_tip > 0.0f) {
                    String lable_driver_tip = "Driver Tip:", amount_driver_tip = MyApp.df.format(order_detail.driver_tip);
                    lable_driver_tip = padRightSpaces(lable_driver_tip, 20);
                    String line_driver_tip = lable_driver_tip + amount_driver_tip;

                    zonerich.Prn_PrintText(line_driver_tip + "\n", align, style, size);
                }
            }
            //endregion
            //region Order Loyalty Points Discount
            if (templatemain.online_loyalty.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_loyalty.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_loyalty.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_loyalty.alignment) {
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
                if (order_detail.reward_offer > 0) {
                    String lable_reward_offer = "Loyalty Point Discount:", amount_reward_offer = MyApp.df.format(order_detail.reward_offer);
                    lable_reward_offer = padRightSpaces(lable_reward_offer, 20);
                    String line_reward_offer = lable_reward_offer + amount_reward_offer;
                    zonerich.Prn_PrintText(line_reward_offer + "\n", align, style, size);
                }
            }
            //endregion
            //region Order Offer
            if (templatemain.online_offer.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_offer.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_offer.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_offer.alignment) {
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
                if (order_detail.offer_amount > 0.0f) {
                    String lable_offer = "Offer:", amount_offer = MyApp.df.format(order_detail.offer_amount);
                    lable_offer = padRightSpaces(lable_offer, 20);


                    String line_offer = lable_offer + amount_offer;

                    zonerich.Prn_PrintText(line_offer + "\n", align, style, size);
                }
            }
            //endregion
            //region Order Grand Total
            if (templatemain.online_grand_total.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_grand_total.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_grand_total.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_grand_total.alignment) {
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
                // Show surcharges details
                if (order_detail.surcharges != null && !order_detail.surcharges.isEmpty()) {
                    for (SurChargesModel surcharge : order_detail.surcharges) {
                        if (surcharge.surcharge_amount > 0) {
                            zonerich.Prn_PrintText(surcharge.surcharge_name + ": " + MyApp.df.format(surcharge.surcharge_amount) + "\n", align, 0, size);
                        }
                    }
                }
                // The grand total is printed as stored on the order. It is not recomputed from the
                // lines printed above it.
                zonerich.Prn_PrintText("Total: " + MyApp.df.format(order_detail.order_grand_total) + "\n", align, style, size);
                zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
            }
            //endregion
            //region Online Comments
            if (templatemain.online_comment.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_comment.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_comment.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_comment.alignment) {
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
                // Comments and delivery instructions print, with their own separator, only when
                // the text is not empty.
                if (!Validators.isNullOrEmpty(order_detail.order_description)) {
                    zonerich.Prn_PrintText("Comments: " + order_detail.order_description + "\n", align, style, size);
                    zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
                }
            }
            //endregion
            //region Online Delivery Instructions
            if (templatemain.online_delivery_instruction.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_delivery_instruction.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_delivery_instruction.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_delivery_instruction.alignment) {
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
                if (!Validators.isNullOrEmpty(order_detail.delivery_instruction)) {
                    zonerich.Prn_PrintText("Delivery Instructions: " + order_detail.delivery_instruction + "\n", align, style, size);
                    zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
                }
            }
            //endregion
            //region Customer Details
            if (templatemain.online_customer_details.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_customer_details.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_customer_details.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_customer_details.alignment) {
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
                //Customer name
                zonerich.Prn_PrintText("Cust Name:" + order_detail.customer_name + "" + "\n", align, style, size);

                if (!Validators.isNullOrEmpty(order_detail.customer_phone)) {
                    //Customer phone no
                    zonerich.Prn_PrintText("Cust No:" + order_detail.customer_phone + "" + "\n", align, style, size);
                }
                zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
            }
            //endregion
            //region Delivery Address
            if (templatemain.online_delivery_address.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_delivery_address.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_delivery_address.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_delivery_address.alignment) {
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
                if (order_spec_type == 1) {
                    String del_address = order_detail.address + "\n";
                    for (String str : del_address.split("[\\\\s,]+")) {
                    }
                    zonerich.Prn_PrintText("Del. address:" + del_address + "\n", align, style, size);
                    zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
                }
            }
            //endregion
            //region Requested for
            if (templatemain.online_requested_for.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_requested_for.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_requested_for.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_requested_for.alignment) {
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
                // Codes 0, 1 and 2 all reach this section, but -1 (an unrecognised type) does not.
                // As in the order date section, assoonas "now" in any case prints ASAP. Otherwise
                // the delivery time and date are printed.
                if (order_spec_type >= 0) {
                    //Requested for
                    zonerich.Prn_PrintText("Requested for:" + "\n", align, style, size);
                    if (order_detail.assoonas.equalsIgnoreCase("now")) {
                        zonerich.Prn_PrintText("ASAP" + "\n", align, style, size);
                        zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
                    } else {
                        zonerich.Prn_PrintText(order_detail.delivery_time + " " + CommonFunctions.formatUnknownDateTime(order_detail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy") + "\n", align, style, size);
                        zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
                    }
                    // The confirmed time prints only for accepted orders that have a preparation
                    // value. status must not be null.
                    if (order_detail.status.equalsIgnoreCase("accepted") && !Validators.isNullOrEmpty(order_detail.preparation)) {
                        //Confirmed for:
                        zonerich.Prn_PrintText("Confirmed for:" + "\n", align, style, size);
                        zonerich.Prn_PrintText(order_detail.preparation + "\n", align, style, size);
                        zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
                    }
                }
            }
            //endregion
            //region Order Payment Status
            if (templatemain.online_payment_status.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_payment_status.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_payment_status.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_payment_status.alignment) {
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
                String strpaid = "Paid";
                // Only "np" (any case) counts as unpaid. Every other status, empty included,
                // prints "Paid".
                if (order_detail.payment_status.equalsIgnoreCase("np"))
                    strpaid = "Unpaid";
                zonerich.Prn_PrintText("Order " + strpaid + "\n", align, style, size);
            }
            //endregion
            //region Order Payment Method
            if (templatemain.online_payment_method.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_payment_method.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_payment_method.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_payment_method.alignment) {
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
                // "wallet" and "credit" both print WALLET. A method not listed here leaves the
                // type blank after the label.
                String paid_by = "";
                if (order_detail.payment_method.equalsIgnoreCase("stripe"))
                    paid_by = "ONLINE";
                if (order_detail.payment_method.equalsIgnoreCase("cod"))
                    paid_by = "COD";
                if (order_detail.payment_method.equalsIgnoreCase("wallet") || order_detail.payment_method.equalsIgnoreCase("credit"))
                    paid_by = "WALLET";
                if (order_detail.payment_method.equalsIgnoreCase("paypal"))
                    paid_by = "PAYPAL";

                //Pyament Type:
                zonerich.Prn_PrintText("Payment Type:  " + paid_by + "\n", align, style, size);
                zonerich.Prn_PrintText("------------------------------------------------" + "\n", 0, 0, 0);
            }
            //endregion
            //region Online Receipt Time
            if (templatemain.online_receipt_time.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_receipt_time.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_receipt_time.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_receipt_time.alignment) {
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
                String header_Receipt = "Receipt Time:";
                zonerich.Prn_PrintText(header_Receipt + "\n", align, style, size);

                // This is the time of printing, not the order time, shown in 12-hour form with
                // am/pm.
                String receipt_time = CommonFunctions.getCurrentTimeFormatted("dd/MM/yyyy hh:mm a");
                //ORDER RECEIPT DATE
                zonerich.Prn_PrintText(receipt_time + "\n", align, style, size);


            }
            //endregion
            //region Order status
            if (templatemain.online_order_status.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_order_status.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_order_status.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_order_status.alignment) {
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
                //Order status
                zonerich.Prn_PrintText("Order status: " + order_detail.status + "" + "\n", align, style, size);
            }
            //endregion
            //region Order Restaurant Address

            if (templatemain.online_restaurant_address.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_restaurant_address.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_restaurant_address.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_restaurant_address.alignment) {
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
                //Buisness and address

                zonerich.Prn_PrintText(MyApp.getInstance().myPreferences.getLoggedInAdmin().selected_business.name + ", " + MyApp.getInstance().myPreferences.getLoggedInAdmin().selected_business.address + "\n", align, style, size);
            }
            //endregion
            //region Failed Reason
            if (templatemain.online_failed_reason.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_failed_reason.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_failed_reason.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_failed_reason.alignment) {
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
                // The reason prints only for orders whose status is "failed" in any case.
                if (order_detail.status.equalsIgnoreCase("failed")) {
                    zonerich.Prn_PrintText("Reason: " + order_detail.failed_reason + "\n", align, style, size);
                }
            }
            //endregion
            //region Footer
            if (templatemain.online_footer.visibility) {
                int style = 0, size = 0, align = 0;
                switch (templatemain.online_footer.style) {
                    case "default":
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
                    default:
                        style = 0;
                }
                switch (templatemain.online_footer.size) {
                    case "size0":
                        size = 0;
                        break;
                    case "size1":
                        size = 0x11;
                        break;
                    case "size2":
                        size = 0x22;
                        break;
                    case "size3":
                        size = 0x33;
                        break;
                    default:
                        size = 0;
                }
                switch (templatemain.online_footer.alignment) {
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
                zonerich.Prn_PrintText("Thanks!" + "\n", align, style, size);
            }
            //endregion

            zonerich.Prn_PrintText("\n", 1, 0, 0);
            // Feeds, marks the print in preferences, then cuts and disconnects. The disconnect
            // comes before any further copy, because each copy opens its own connection.
            zonerich.Prn_LineFeed(3);
            setPrint(myPreferences, true);
            zonerich.Prn_CutPaper();
            zonerich.Prn_Disconnect();

            // Kitchen copies are reprinted until the requested number of copies is done
            if (IsKitchentCopy) {
                Log.e("onlineOrderPrintCount", "onlineOrderPrintCount " + no_of_copy);
                // Copies are counted down through the string argument. For example, "3" prints,
                // then recurses with "2", then "1", and only the "1" call runs the callable. A
                // null, empty or "1" value goes straight to the callable. The 400 ms pauses around
                // the reconnect give the printer time between connections.
                if (!Validators.isNullOrEmpty(no_of_copy) && Integer.parseInt(no_of_copy) > 1) {
                    CommonFunctions.functionThatDelay(400L);
                    connectPrinter(printerIp);
                    CommonFunctions.functionThatDelay(400L);
                    printOrder(templatemain, printSettings, tiffintomLogo, businessLogo, order_detail, IsKitchentCopy,
                            myPreferences, IsUseBusinessLogo, String.valueOf(Integer.parseInt(no_of_copy) - 1),
                            printerIp, callable);
                } else {
                    callable.call();
                }
            } else {
                callable.call();
            }

            // For kitchen copies this runs once per call as the recursion unwinds, so with three
            // copies the order is sent to wifi three times, the innermost call first.
            SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();
            sendOrderWifiModel.setOrderDetailModel(order_detail);
            sendOrderWifiModel.setPrintSettings(printSettings);
            sendOrderWifiModel.setKitchen(IsKitchentCopy);
            sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDER);
            if (IsKitchentCopy) {
                sendOrderToWifi(sendOrderWifiModel);
            }
        } catch (Exception e) {
            // Any failure while printing lands here. For kitchen copies it still disconnects and
            // continues the copy countdown just as the normal path does, so the callable still
            // runs once at the end of the chain.
            if (IsKitchentCopy) {
                try {
                    Log.e("onlineOrderPrintCount", "onlineOrderPrintCount " + no_of_copy);
                    if (!Validators.isNullOrEmpty(no_of_copy) && Integer.parseInt(no_of_copy) > 1) {
                        zonerich.Prn_Disconnect();
                        CommonFunctions.functionThatDelay(400L);
                        connectPrinter(printerIp);
                        CommonFunctions.functionThatDelay(400L);
                        String remaining_copies = String.valueOf(Integer.parseInt(no_of_copy) - 1);
                        printOrder(templatemain, printSettings, tiffintomLogo, businessLogo, order_detail,
                                IsKitchentCopy, myPreferences, IsUseBusinessLogo, remaining_copies, printerIp, callable);
                    } else {
                        zonerich.Prn_Disconnect();
                        callable.call();
                    }
                    // Used only for the log line below. It does not affect whether further copies
                    // print.
                    boolean has_copies = !Validators.isNullOrEmpty(no_of_copy) && Integer.parseInt(no_of_copy) > 0;
                    Log.e("onlineOrderPrintCount", "onlineOrderPrintCountisNullOrEmpty " + has_copies);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    // On a failed customer copy, the callable runs before the disconnect.
                    callable.call();
                    zonerich.Prn_Disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The failure path sends the kitchen order to wifi as well, so the order is forwarded
            // even when printing failed.
            SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();
            sendOrderWifiModel.setOrderDetailModel(order_detail);
            sendOrderWifiModel.setPrintSettings(printSettings);
            sendOrderWifiModel.setKitchen(IsKitchentCopy);
            sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDER);
            if (IsKitchentCopy) {
                sendOrderToWifi(sendOrderWifiModel);
            }
            System.out.println(e);
        }
    }

}
