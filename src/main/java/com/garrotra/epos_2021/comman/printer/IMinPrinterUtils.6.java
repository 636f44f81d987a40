package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.imin.printerlib.IminPrintUtils;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.merchant.models.RestaurantUser;
import com.garrotra.epos_2021.models.PrintStyle;
import com.garrotra.epos_2021.models.SurChargesModel;
import com.garrotra.epos_2021.online.models.OrderDetail;
import com.garrotra.epos_2021.online.models.OrderProductDetail;
import com.garrotra.epos_2021.utils.Constants;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public class IMinPrinterUtils {

    private RestaurantUser loggedInRestaurant;
    private IminPrintUtils mIminPrintUtils;

    /*
     * Prints an online order section by section, following the given print structure,
     * then cuts the paper and repeats for any further kitchen copies.
     */
    public void printOrderFoodHub(ArrayList<PrintStyle> listPrintStructure, Bitmap tiffintomLogo, Bitmap businessLogo, final OrderDetail orderDetail,
                                  final boolean kitchenCopy, boolean orderTiffinTomLogo, String onlineOrderPrintCount, final Callable<Void> nextMethod) {

        // The local copy shadows the field, so every call below goes to the printer the field held
        // when this method was entered.
        IminPrintUtils mIminPrintUtils = this.mIminPrintUtils;

        int orderType = -1;
        String order_type = "";

        // orderType is 0 for a missing type, 1 for delivery and 2 for pickup. It stays -1 for any
        // other value, and then order_type is empty. Later sections test these numbers: "orderType
        // > 0" prints timing only for delivery or pickup, and "orderType >= 0" excludes unknown
        // types.
        if (Validators.isNullOrEmpty(orderDetail.order_type)) {
            order_type = "Dine in";
            orderType = 0;
        } else if (orderDetail.order_type.equalsIgnoreCase("delivery")) {
            order_type = "Delivery";
            orderType = 1;
        } else if (orderDetail.order_type.equalsIgnoreCase("pickup")) {
            order_type = "Pickup";
            orderType = 2;
        }

        // The pattern is pinned to Locale.US so the decimal separator is always '.'. "00.00" pads
        // to two integer digits, so 5.5 prints as "05.50".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("00.00");
        try {
            for (int i = 0; i < listPrintStructure.size(); i++) {
                String key = listPrintStructure.get(i).key;

                // The style codes 2, 4 and 8 and the alignment codes 0, 1 and 2 are values passed
                // to setTextStyle. An unlisted style leaves 0, and an unlisted alignment leaves 0.
                int style = 0;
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

                // All three named sizes map to 35. Any other value, including an unexpected one,
                // falls back to 25.
                int textSize = 0;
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
                    default:
                        textSize = 25;
                }

                int alignment = 0;
                switch (listPrintStructure.get(i).alignment) {
                    case "center":
                        alignment = 1;
                        break;
                    case "right":
                        alignment = 2;
                        break;
                }

                boolean separator = listPrintStructure.get(i).separator;
                boolean all_separator = listPrintStructure.get(i).all_separator;
                boolean price = listPrintStructure.get(i).price;

                // The section's style is applied before each key. Branches that change bold, size
                // or alignment themselves, such as logo and items, override it only for what they
                // print.
                setTextStyle(textSize, style, alignment);
                // A key that matches no case prints nothing, and the loop simply moves on. The
                // order of listPrintStructure decides the order on paper.
                switch (key) {
                    case "logo":
                        // When orderTiffinTomLogo is false, tiffintomLogo is printed. When it is
                        // true, businessLogo is printed. If the chosen bitmap is null, the
                        // section, including its separator, is skipped.
                        if (!orderTiffinTomLogo) {
                            if (tiffintomLogo != null) {
                                mIminPrintUtils.setAlignment(0);
                                mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);
                                if (separator)
                                    printSeparator();
                            }
                        } else {
                            if (businessLogo != null) {
                                mIminPrintUtils.setAlignment(0);
                                mIminPrintUtils.printSingleBitmap(businessLogo, 2500);
                                if (separator)
                                    printSeparator();
                            }
                        }
                        break;
                    case "online_title":
                        // The notice prints only when the delivery date, reformatted to
                        // dd-MM-yyyy, differs from today's date in the same format.
                        if (!CommonFunctions.getCurrentTimeFormatted("dd-MM-yyyy").equalsIgnoreCase(CommonFunctions.formatUnknownDateTime(orderDetail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy"))) {
                            mIminPrintUtils.printText("This order is not for today", 1);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_site":

                        if (orderDetail.user != null && orderDetail.user.role_id == Constants.GO_GRUBZ_ROLE_ID) {
                            mIminPrintUtils.printText("ordersite-one.example sent you order", 1);
                        } else {
                            mIminPrintUtils.printText("ordersite-two.example sent you order", 1);
                        }

                        mIminPrintUtils.printText(order_type, 1);
                        if (separator) printSeparator();
                        break;

                    case "online_order_no":
                        mIminPrintUtils.printText("ORDER NO:" + orderDetail.order_number, 1);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_order_type":
                        if (orderType > 0) {
                            // assoonas is dereferenced without a null check. A null value here
                            // throws, and the ticket is abandoned through the outer catch.
                            if (orderDetail.assoonas.equalsIgnoreCase("now"))
                                mIminPrintUtils.printText("ASAP", 1);
                            else
                                mIminPrintUtils.printText(orderDetail.delivery_time + " " + CommonFunctions.formatUnknownDateTime(orderDetail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy") + "\n", 1);
                            if (separator) printSeparator();
                        }
                        break;
                    case "online_items":
                        // lastPrintId starts as the first item's print_block_id. A separator goes
                        // between items only when a later non-null block id differs from the last
                        // one seen. An item with a null id never starts a new group.
                        String lastPrintId = null;
                        int pos = 0;
                        for (final OrderProductDetail model : orderDetail.cart_view) {
                            if (lastPrintId == null)
                                lastPrintId = model.print_block_id;
                            if (model.print_block_id != null && !Objects.equals(lastPrintId, model.print_block_id)) {
                                lastPrintId = model.print_block_id;
                                // pos has not yet been incremented, so this test is always true
                                // inside the loop.
                                if (orderDetail.cart_view.size() > pos)
                                    printSeparator();
                            }
                            pos++;
                            // Kitchen copies prefer short_name when it is present and omit prices,
                            // so total becomes an empty string.
                            String item_name = kitchenCopy && !Validators.isNullOrEmpty(model.short_name) ? model.short_name : model.menu_name;
                            String qty = String.valueOf(model.quantity);
                            String total = !kitchenCopy ? df.format(model.total_price) : "";

                            // The quantity is padded so names line up. 1 becomes " 1x ", 12
                            // becomes "12x ", and 1234 becomes "1234x". Five or more digits get no
                            // "x" at all.
                            if (qty.length() <= 1) {
                                qty = " " + qty + "x ";
                            } else if (qty.length() <= 2) {
                                qty = qty + "x ";
                            } else if (qty.length() <= 3) {
                                qty = qty + "x ";

                            } else if (qty.length() <= 4) {
                                qty = qty + "x";
                            }
                            String firstline = "";

                            firstline += qty;
                            // With prices, the quantity and name go in a wide column next to a
                            // right-aligned total at size 25. Without prices, the line is bold at
                            // size 35. Both branches reset the alignment to left.
                            if (price) {
                                mIminPrintUtils.sethaveBold(false);
                                mIminPrintUtils.setAlignment(0);
                                mIminPrintUtils.setTextSize(25);
                                mIminPrintUtils.printColumnsText(new String[]{"", firstline + item_name, total}, new int[]{0, 8, 2}, new int[]{0, 0, 2}, new int[]{26, 26, 26});
                            } else {
                                mIminPrintUtils.sethaveBold(true);
                                mIminPrintUtils.setAlignment(0);
                                mIminPrintUtils.setTextSize(35);
                                mIminPrintUtils.printText(firstline + item_name, 1);
                            }
                            // A failure while printing add-ons is logged and skipped, so the rest
                            // of the item list still prints.
                            try {
                                if (!Validators.isNullOrEmpty(model.subaddons_name)) {
                                    String[] addons = model.subaddons_name.split(",");
                                    for (String addon : addons) {
                                        if (!kitchenCopy) {
                                            mIminPrintUtils.sethaveBold(true);
                                            mIminPrintUtils.printText(getSubaddonWithPad(addon, 35), 1);
                                        } else {
                                            mIminPrintUtils.sethaveBold(true);
                                            mIminPrintUtils.printText(getSubaddonWithPad(addon, 20), 1);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Addon_Error", e.getMessage());
                            }

                            // Comparing against pos after the increment keeps the per-item
                            // separator off the last item.
                            if (all_separator && orderDetail.cart_view.size() > pos)
                                printSeparator();
                        }
                        if (separator)
                            printSeparator();

                        break;
                    case "online_sub_total":
                        setTotalView("SubTotal:", MyApp.df.format(orderDetail.order_sub_total));
                        if (separator)
                            printSeparator();
                        break;
                    case "online_delivery_charge":

                        if (orderDetail.delivery_charge > 0) {
                            setTotalView("Delivery Charge:", MyApp.df.format(orderDetail.delivery_charge));
                            if (separator) printSeparator();
                        }
                        break;
                    case "online_service_charge":

                        if (orderDetail.service_charge > 0 && loggedInRestaurant != null && !Validators.isNullOrEmpty(loggedInRestaurant.service_charge_status) && !"no".equalsIgnoreCase(loggedInRestaurant.service_charge_status)) {
                            setTotalView("Service Charge:", MyApp.df.format(orderDetail.service_charge));
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_offer":
                        if (orderDetail.offer_amount > 0) {
                            setTotalView("Offer:", MyApp.df.format(orderDetail.offer_amount));
                            if (separator)
                                printSeparator();
                        }
                        break;

                    case "online_driver_tip":
                        if (orderDetail.driver_tip > 0) {
                            setTotalView("Driver Tip:", MyApp.df.format(orderDetail.driver_tip));
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_loyalty":
                        if (orderDetail.reward_offer > 0) {
                            setTotalView("Loyalty Point Discount:", MyApp.df.format(orderDetail.reward_offer));
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_grand_total":
                        // Each positive surcharge prints on its own line, name padded to 20, just
                        // above the grand total.
                        if (orderDetail.surcharges != null && !orderDetail.surcharges.isEmpty())
                            for (SurChargesModel charge : orderDetail.surcharges) {
                                if (charge.surcharge_amount > 0)
                                    mIminPrintUtils.printText(IMinPrinterUtils.padRightSpaces(charge.surcharge_name, 20) + MyApp.df.format(charge.surcharge_amount), 1);
                            }
                        setTotalView("Grand Total: ", MyApp.df.format(orderDetail.order_grand_total));
                        if (separator)
                            printSeparator();
                        break;
                    case "online_comment":
                        if (!Validators.isNullOrEmpty(orderDetail.order_description)) {
                            mIminPrintUtils.printText("Comments:" + orderDetail.order_description, 0);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_customer_details":
                        mIminPrintUtils.printText(orderDetail.customer_name + "\n", 0);
                        if (!Validators.isNullOrEmpty(orderDetail.customer_phone))
                            mIminPrintUtils.printText(orderDetail.customer_phone + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_delivery_address":
                        if (orderType == 1 && !Validators.isNullOrEmpty(orderDetail.address)) {
                            String address = orderDetail.address;
                            // This loop has an empty body, so the address prints unchanged.
                            for (String w : address.split("[\\\\s,]+")) {
                            }
                            if (!Validators.isNullOrEmpty(address)) {
                                mIminPrintUtils.printText("" + address, 0);
                                if (separator)
                                    printSeparator();
                            }
                        }
                        break;
                    case "online_requested_for":
                        // status is dereferenced without a null check, and so are payment_status
                        // and payment_method below. A null value ends the whole print through the
                        // catch.
                        if (orderType >= 0 && orderDetail.status.equalsIgnoreCase("accepted") && !Validators.isNullOrEmpty(orderDetail.preparation)) {
                            mIminPrintUtils.printText("Confirmed for:", 0);
                            mIminPrintUtils.printText(orderDetail.preparation + "\n", 0);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_payment_status":
                        mIminPrintUtils.printText("" + (orderDetail.payment_status.equalsIgnoreCase("np") ? "UNPAID" : "PAID") + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_payment_method":
                        // An unrecognised payment method prints an empty payment type. Each later
                        // match overrides earlier ones.
                        String payment_mode = orderDetail.payment_method.equalsIgnoreCase("stripe") ? "ONLINE" : "";
                        if (orderDetail.payment_method.equalsIgnoreCase("cod")) {
                            payment_mode = "COD";
                        }
                        if (orderDetail.payment_method.equalsIgnoreCase("wallet") || orderDetail.payment_method.equalsIgnoreCase("credit")) {
                            payment_mode = "WALLET";
                        }

                        if (orderDetail.payment_method.equalsIgnoreCase("paypal")) {
                            payment_mode = "PAYPAL";
                        }

                        mIminPrintUtils.printText("Payment Type:  " + payment_mode + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_receipt_time":
                        mIminPrintUtils.printText("Receipt Time:", 0);
                        mIminPrintUtils.printText(CommonFunctions.getCurrentTimeFormatted("dd/MM/yyyy hh:mm a") + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_order_status":
                        mIminPrintUtils.printText("Order status: " + orderDetail.status + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;

                    case "online_failed_reason":
                        if (orderDetail.status.equalsIgnoreCase("failed")) {
                            mIminPrintUtils.printText("Reason: " + orderDetail.failed_reason + "\n", 0);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_restaurant_address":
                        // getLoggedInRestaurant is called three times. The null check guards only
                        // the first call's result.
                        if (MyApp.getInstance().myPreferences.getLoggedInRestaurant() != null) {
                            mIminPrintUtils.printText(MyApp.getInstance().myPreferences.getLoggedInRestaurant().restaurant_name + ", " + MyApp.getInstance().myPreferences.getLoggedInRestaurant().contact_address + "\n", 0);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_footer":
                        mIminPrintUtils.printText("Thanks!" + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                }
            }
            // Blank lines and a three-line feed push the last printed line past the cutter before
            // partialCut.
            mIminPrintUtils.printText("\n\n", 1);
            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
            // Kitchen copies repeat by recursion: each pass prints one full ticket and calls
            // itself with the count lowered by one, so a count of "3" gives three tickets.
            // nextMethod runs only once, after the last copy. A count that is not an integer
            // throws, and the catch below swallows it, so nextMethod is then skipped.
            if (kitchenCopy) {
                if (!Validators.isNullOrEmpty(onlineOrderPrintCount) && Integer.parseInt(onlineOrderPrintCount) > 1)
                    printOrderFoodHub(listPrintStructure, tiffintomLogo, businessLogo, orderDetail, kitchenCopy, orderTiffinTomLogo, String.valueOf(Integer.parseInt(onlineOrderPrintCount) - 1), nextMethod);
                else if (nextMethod != null) {
                    nextMethod.call();
                }
            } else if (nextMethod != null) {
                nextMethod.call();
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
