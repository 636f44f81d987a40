package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.imin.printerlib.IminPrintUtils;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.merchant.models.RestaurantUser;
import com.garrotra.epos_2021.models.SurChargesModel;
import com.garrotra.epos_2021.online.models.OrderDetail;
import com.garrotra.epos_2021.online.models.OrderProductDetail;
import com.garrotra.epos_2021.utils.Constants;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Sends receipts to an iMin printer through IminPrintUtils. Each printText call uses whatever
 * size, bold and alignment were last set, so every block sets its own style before printing.
 */
public class IMinPrinterUtils {
    private IminPrintUtils mIminPrintUtils;
    private RestaurantUser loggedInRestaurant;

    // Prints an order receipt: items, totals, customer details and payment information.
    public void printOrder(Bitmap tiffintomLogo, Bitmap businessLogo, OrderDetail orderDetail, boolean kitchenCopy, boolean orderTiffinTomLogo, String onlineOrderPrintCount, Callable<Void> callable) {
        IminPrintUtils fullMethod = mIminPrintUtils;
        String OrderNumber = orderDetail.order_number;

        // Locale.US keeps '.' as the decimal point whatever the device locale is. With the "00.00"
        // pattern applied below, 5.5 prints as "05.50".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);



        //Order Type Start

        String OrderType = "";
        // An order_type other than empty, delivery or pickup keeps -1 and an empty OrderType. Such
        // orders skip the time line and the "Confirmed for" block.
        int modenumber = -1;  //-1 = no mode, 0 = dine in, 1 = delivery, 2 = pickup


        if (Validators.isNullOrEmpty(orderDetail.order_type)) {
            OrderType = "Dine in";
            modenumber = 0;
        } else if (orderDetail.order_type.equalsIgnoreCase("delivery")) {
            OrderType = "Delivery";
            modenumber = 1;
        } else if (orderDetail.order_type.equalsIgnoreCase("pickup")) {
            OrderType = "Pickup";
            modenumber = 2;
        }
        // Order Type End

        decimalFormat.applyPattern("00.00");


        try {

            // When the flag is false only the first bitmap is printed. When it is true only the
            // business logo is printed. A null bitmap prints nothing.
            if(!orderTiffinTomLogo)
            {
                if(tiffintomLogo !=null)
                {
                    fullMethod.setAlignment(0);
                    fullMethod.printSingleBitmap(tiffintomLogo,2500);

                }
            }
            else if(businessLogo != null)
            {
                fullMethod.setAlignment(0);
                fullMethod.printSingleBitmap(businessLogo,2500);

            }



            // Both dates are compared as dd-MM-yyyy strings. Any delivery_date that does not match
            // today, including one that cannot be parsed, prints the warning.
            if( !CommonFunctions.getCurrentTimeFormatted("dd-MM-yyyy").equalsIgnoreCase(CommonFunctions.formatUnknownDateTime(orderDetail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy")))
            {
                fullMethod.setTextSize(35);
                fullMethod.sethaveBold(true);
                fullMethod.setAlignment(1);
                fullMethod.printText("This order is not for today", 1);
            }
            fullMethod.setTextSize(25);
            fullMethod.sethaveBold(false);
            fullMethod.setAlignment(1);
            // The header line depends on the ordering user's role. A missing user gets the second
            // line.
            if (orderDetail.user !=null && orderDetail.user.role_id == Constants.GO_GRUBZ_ROLE_ID){
                 fullMethod.printText("Mealportal.example sent you order", 1);
            }
            else
            {
                fullMethod.printText("Dinnerhub.example sent you order", 1);
            }



            fullMethod.sethaveBold(true);
            fullMethod.setAlignment(1);
            fullMethod.setTextSize(35);

            fullMethod.printText(OrderType, 1);

            fullMethod.setTextSize(30);
            fullMethod.setAlignment(1);
            fullMethod.sethaveBold(true);
            fullMethod.printText("------------------------------------------------", 1);


            fullMethod.setAlignment(0);
            fullMethod.sethaveBold(true);
            fullMethod.setTextSize(30);
            fullMethod.sethaveBold(false);
            fullMethod.printText("ORDER NO:" + OrderNumber, 1);
            fullMethod.setTextSize(25);
            fullMethod.sethaveBold(false);



            // Only delivery (1) and pickup (2) print an ASAP or scheduled time. Dine in (0) does
            // not.
            if (modenumber > 0) {
                // assoonas must be non-null here. Only "now", in any case, prints ASAP.
                if (orderDetail.assoonas.equalsIgnoreCase("now")) {
                    fullMethod.printText("ASAP", 1);
                } else {
                    fullMethod.printText(orderDetail.delivery_time + " " + CommonFunctions.formatUnknownDateTime(orderDetail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy") + "\n", 1);
                }

                fullMethod.sethaveBold(true);
                fullMethod.setTextSize(30);
                fullMethod.setAlignment(1);
                fullMethod.printText("------------------------------------------------", 1);

            }

            int current_count = 0;
            String temp_block_id = null;
            boolean break_added = false;
            for (OrderProductDetail a_Pd : orderDetail.cart_view) {
                current_count = current_count + 1;
                // The first item's block id seeds the tracker, so no separator is printed before
                // the first item.
                if(temp_block_id == null)
                {
                    temp_block_id = a_Pd.print_block_id;
                }
                // A change of print block is marked with a separator line
                if (a_Pd.print_block_id != null) {
                    if (!Objects.equals(temp_block_id, a_Pd.print_block_id)) {
                        temp_block_id = a_Pd.print_block_id;
                        // break_added becomes true only when a block change lands on the
                        // second-to-last item (1-based position size-1). In that case the closing
                        // separator after the loop is skipped.
                        if(orderDetail.cart_view.size() -1  == current_count )
                        {
                            break_added = true;
                        }
                        printSeparator();

                    }
                }


                // The short name is used only on kitchen copies, and only when one is set.
                // Otherwise the full menu name is printed.
                String menuName = kitchenCopy && !Validators.isNullOrEmpty(a_Pd.short_name) ? a_Pd.short_name : a_Pd.menu_name;
                String menuqty = String.valueOf(a_Pd.quantity) ;
                String price = "";

                if (kitchenCopy)
                {
                    price = "";
                }
                else
                {
                    price = decimalFormat.format(a_Pd.total_price);
                }


                // Pads the quantity towards three characters so item names line up: 2 gives " 2 "
                // and 12 gives "12 ". A quantity of three or more digits is left as it is.
                if (menuqty.length() <= 1) {
                    menuqty = " " + menuqty + " ";
                } else if (menuqty.length() <= 2) {
                    menuqty = menuqty + " " ;
                } else if (menuqty.length() <= 3) {
                    menuqty = menuqty + " " ;
                } else if (menuqty.length() <= 4) {
                    menuqty = "" + menuqty;
                }

                menuqty = "" + menuqty;

                if(!kitchenCopy)
                {
                    fullMethod.sethaveBold(false);
                    fullMethod.setAlignment(0);
                    fullMethod.setTextSize(25);
                    // Three columns: an empty first column, then quantity plus name, then price.
                    // Widths are 0, 8 and 2, each in size 26.
                    fullMethod.printColumnsText(new String[]{"",menuqty + menuName, price,}, new int[]{0, 8, 2}, new int[]{0, 0, 2}, new int[]{26,26,26});
                }
                else
                {
                    // Kitchen copies carry no price, so quantity and name go on one larger bold
                    // line.
                    menuqty = menuqty + menuName;
                    fullMethod.sethaveBold(true);
                    fullMethod.setAlignment(0);
                    fullMethod.setTextSize(35);
                    fullMethod.printText(menuqty, 1);

                }


                if (!Validators.isNullOrEmpty(a_Pd.subaddons_name)) {
                    // The try is per item, so a bad addon string is logged and the rest of the
                    // items still print.
                    try {
                        // Addons are comma-separated. Each one prints on its own line, padded to
                        // 35 on customer copies and 20 on kitchen copies.
                        String[] newstring = a_Pd.subaddons_name.split(",");

                        for(String abc: newstring){
                            if(!kitchenCopy)
                            {
                                fullMethod.sethaveBold(true);
                                abc = getSubaddonWithPad(abc, 35);
                                fullMethod.printText(abc, 1);
                            }
                            else
                            {
                                fullMethod.sethaveBold(true);
                                abc = getSubaddonWithPad(abc, 20);
                                fullMethod.printText(abc, 1);
                            }

                        }


                    } catch (Exception e)
                    {
                        Log.e("Addon_Error", e.getMessage());
                    }
                }

            }
            // Closes the item list unless a block separator was already counted as its end.
            if(!break_added) {
                fullMethod.sethaveBold(true);
                fullMethod.setTextSize(30);
                fullMethod.setAlignment(1);
                fullMethod.printText("------------------------------------------------", 1);
            }
            fullMethod.setTextSize(25);
            fullMethod.setAlignment(0);
            fullMethod.sethaveBold(false);
            // Labels are padded to 20 characters so the amounts start in the same column.
            String SubTotal = padRightSpaces("SubTotal:",20) + MyApp.df.format(orderDetail.order_sub_total);
            fullMethod.printText(SubTotal, 1);

            if(orderDetail.delivery_charge > 0 )
            {
                String DeliveryCharge = padRightSpaces("Delivery Charge:",20) + MyApp.df.format(orderDetail.delivery_charge);
                fullMethod.printText(DeliveryCharge, 1);
            }

            if(orderDetail.offer_amount > 0 )
            {
                String DiscountCharge = padRightSpaces("Offer:",20) + MyApp.df.format(orderDetail.offer_amount);
                fullMethod.printText(DiscountCharge, 1);
            }

            // Service charge prints only when the amount is positive and the logged-in restaurant
            // has a service_charge_status that is neither empty nor "no".
            if(orderDetail.service_charge > 0  && !(loggedInRestaurant == null || Validators.isNullOrEmpty(loggedInRestaurant.service_charge_status) || "no".equalsIgnoreCase(loggedInRestaurant.service_charge_status)) )
            {
                String serverCharge = padRightSpaces("Service Charge:",20) + MyApp.df.format(orderDetail.service_charge);
                fullMethod.printText(serverCharge, 1);
            }
            if(orderDetail.driver_tip > 0 )
            {
                String driverCharge = padRightSpaces("Driver Tip::",20) + MyApp.df.format(orderDetail.driver_tip);
                fullMethod.printText(driverCharge, 1);
            }
            if(orderDetail.reward_offer > 0 )
            {
                String rewardCharge = padRightSpaces("Loyalty Point Discount:",20) + MyApp.df.format(orderDetail.reward_offer);
                fullMethod.printText(rewardCharge, 1);
            }

            if(orderDetail.surcharges != null && !orderDetail.surcharges.isEmpty())
            {
                for (SurChargesModel scm : orderDetail.surcharges)
                {
                    // Zero or negative surcharges are left off the receipt.
                    if(scm.surcharge_amount >0 )
                    {
                        String surchargeName = padRightSpaces(scm.surcharge_name,20) + MyApp.df.format(scm.surcharge_amount);
                        fullMethod.printText(surchargeName, 1);
                    }

                }
            }

            fullMethod.setTextSize(35);
            fullMethod.sethaveBold(true);
            String GrandTotal = "Grand Total: "  + MyApp.df.format( orderDetail.order_grand_total) ;
            fullMethod.printText(GrandTotal, 1);
            fullMethod.sethaveBold(true);
            fullMethod.setTextSize(30);
            fullMethod.setAlignment(1);
            fullMethod.printText("------------------------------------------------", 1);
            fullMethod.setAlignment(0);
            // To print description
            if(!Validators.isNullOrEmpty(orderDetail.order_description))
            {
                fullMethod.printText("Comments:" + orderDetail.order_description, 0);
                fullMethod.sethaveBold(true);
                fullMethod.setTextSize(30);
                fullMethod.printText("------------------------------------------------", 0);
            }
            fullMethod.setTextSize(25);
            fullMethod.sethaveBold(false);
            String customerName = "Cust Name:" + orderDetail.customer_name + "\n";
            fullMethod.printText(customerName, 0);
            if(!Validators.isNullOrEmpty(orderDetail.customer_phone)) {
                String customerPhone = "Cust No:" + orderDetail.customer_phone + "\n";
                fullMethod.printText(customerPhone, 0);
            }
            fullMethod.sethaveBold(true);
            fullMethod.setTextSize(30);
            fullMethod.setAlignment(1);


            fullMethod.printText("------------------------------------------------\n", 0);

            // The address prints only for delivery orders that have a non-empty address, and it is
            // printed whole.
            if(modenumber == 1 && !Validators.isNullOrEmpty(orderDetail.address)) {

                String currentString = orderDetail.address;


                for(String address: currentString.split("[\\\\s,]+"))
                {

                }


                fullMethod.setTextSize(25);
                fullMethod.sethaveBold(false);
                String DeliveryAddress = "Del. address:" + currentString;
                fullMethod.printText(DeliveryAddress, 0);
                fullMethod.sethaveBold(true);
                fullMethod.setTextSize(30);

            }

            // This excludes only unknown order types. status must be non-null, because the same
            // field is read again further down.
            if(modenumber >=0 && orderDetail.status.equalsIgnoreCase("accepted")) {
                if (!Validators.isNullOrEmpty(orderDetail.preparation)) {
                    fullMethod.setTextSize(35);
                    fullMethod.sethaveBold(false);
                    fullMethod.printText("Confirmed for:", 0);
                    fullMethod.sethaveBold(true);
                    fullMethod.printText(orderDetail.preparation + "\n", 0);
                    fullMethod.setTextSize(30);
                    fullMethod.setAlignment(1);
                    fullMethod.sethaveBold(true);
                    fullMethod.printText("------------------------------------------------\n", 0);

                }
            }



            fullMethod.setAlignment(0);
            fullMethod.setTextSize(35);

            fullMethod.sethaveBold(true);


            // Every payment_status other than "np", in any case, prints as Paid.
            String order_payment_status = orderDetail.payment_status.equalsIgnoreCase("np") ? "Unpaid" : "Paid";
            String ExportInfo = "Order " + order_payment_status + "\n";
            fullMethod.printText(ExportInfo, 0);
            String orderPaymentType = "";
            // payment_method must be non-null. A method matching none of these checks prints an
            // empty payment type.
            if(orderDetail.payment_method.equalsIgnoreCase("stripe"))
            {
                orderPaymentType ="ONLINE";
            }

            if(orderDetail.payment_method.equalsIgnoreCase("cod"))
            {
                orderPaymentType ="COD";
            }

            if(orderDetail.payment_method.equalsIgnoreCase("wallet") || orderDetail.payment_method.equalsIgnoreCase("credit") )
            {
                orderPaymentType ="WALLET";
            }

            if(orderDetail.payment_method.equalsIgnoreCase("paypal"))
            {
                orderPaymentType ="PAYPAL";
            }




            fullMethod.sethaveBold(false);
            fullMethod.setTextSize(25);
            fullMethod.printText("Payment Type:  " + orderPaymentType , 0);

            fullMethod.setTextSize(30);
            fullMethod.setAlignment(1);
            fullMethod.sethaveBold(true);
            fullMethod.printText("------------------------------------------------\n", 0);

            fullMethod.setAlignment(0);
            fullMethod.setTextSize(25);

            fullMethod.sethaveBold(true);
            fullMethod.printText("Receipt Time:", 0);
            fullMethod.sethaveBold(false);
            fullMethod.printText(CommonFunctions.getCurrentTimeFormatted("dd/MM/yyyy hh:mm a") + "\n", 0);

            fullMethod.printText("Order status: " + orderDetail.status + "\n", 0);

            // The failure reason is added only when the status is "failed".
            if(orderDetail.status.equalsIgnoreCase("failed"))
            {
                fullMethod.printText("Reason: " + orderDetail.failed_reason + "\n", 0);
            }
            // The shop line is left off when no restaurant is stored in preferences.
            if (MyApp.getInstance().myPreferences.getLoggedInRestaurant() != null) {
                String shopDetails = MyApp.getInstance().myPreferences.getLoggedInRestaurant().restaurant_name + ", " + MyApp.getInstance().myPreferences.getLoggedInRestaurant().contact_address + "\n";
                fullMethod.printText(shopDetails, 0);
            }

            String Thanks = "Thanks!\n";
            fullMethod.printText(Thanks, 0);




            fullMethod.printText("\n\n", 1);

            // The feed comes before the cut so the last lines clear the cutter.
            fullMethod.printAndFeedPaper(3);
            fullMethod.partialCut();


            // Kitchen copies are printed again until the requested count is reached
            if(kitchenCopy)
            {
                // Kitchen copies repeat by recursion. Each call prints one copy and passes the
                // count minus one, so "3" prints three copies. The callable runs once, after the
                // last copy. A count that is not a number throws here, is caught below, and the
                // callable is never called.
                if (!Validators.isNullOrEmpty(onlineOrderPrintCount) && Integer.parseInt(onlineOrderPrintCount) > 1) {
                    printOrder(tiffintomLogo,businessLogo,orderDetail, kitchenCopy,orderTiffinTomLogo, String.valueOf(Integer.parseInt(onlineOrderPrintCount) - 1), callable);
                }
                else if (callable != null) {
                    callable.call();
                }
            }
            else if (callable != null) {
                callable.call();
            }
        }
        catch (Exception e) {
            System.out.println(e);
        }




    }

}
