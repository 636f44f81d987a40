package com.garrotra.epos_2021.comman.printer;
import android.graphics.Bitmap;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.Reservation;
import com.garrotra.epos_2021.models.Voucher;
import com.garrotra.epos_2021.online.models.OnlineReservation;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.zqprintersdk.ZQPrinterSDK;
import java.util.ArrayList;

public class ZoneRichPrinter {

    public ZQPrinterSDK zonerich;

    /**
     * Builds an address as "house_no street\n" (or just "street\n" when house_no is empty),
     * followed by city and, only when city is present, postcode. Returns "" when there is no
     * customer.
     */
    private String formatAddress(Order orderDetail) {
        String address = "";
        if (orderDetail.customer != null) {
            if (Validators.isNullOrEmpty(orderDetail.customer.house_no))
                address += orderDetail.customer.street + "\n";
            else
                address = orderDetail.customer.house_no + " " + orderDetail.customer.street + "\n";

            // Postcode is nested inside the city check, so a postcode without a city is never
            // printed.
            if (!Validators.isNullOrEmpty(orderDetail.customer.city)) {
                address += orderDetail.customer.city;
                if (!Validators.isNullOrEmpty(orderDetail.customer.postcode)) {
                    address += " " + orderDetail.customer.postcode;
                }
            }
        }
        return address;
    }

    /**
     * Lays the address out in fixed-width rows for the paper width given by isPaperSize: 0 gives
     * 48 characters per row, and any other value gives 24. Each field is moved to a new row when
     * it would cross the current row limit. Unlike the overload above, this one reads customer
     * fields with no null check on customer.
     */
    private String formatAddress(Order orderDetail,int isPaperSize) {

        int
                startingPoint,
                numberOfLines = 1,
                maxCharPerLine;

        String
                addressFormate = "Address : ";

        if (isPaperSize == 0)
            maxCharPerLine = 48;
        else
            maxCharPerLine = 24;
        // The row limit is numberOfLines * maxCharPerLine, measured against the whole accumulated
        // string, including earlier "\n" characters. On 48-column paper, row two therefore ends at
        // character 96.
        startingPoint=maxCharPerLine*numberOfLines;

        if (!Validators.isNullOrEmpty(orderDetail.customer.house_no)) {
            // This measures the prefix with two spaces, while addressFormate itself starts with
            // "Address : " and one space. The overflow test uses this longer form.
            String house = "Address :  " + orderDetail.customer.house_no + ",";
            int currentStringLength =  house.length();
            if (currentStringLength > startingPoint) {
                // The house-number break pads ten fewer spaces than the row width. With 48 columns
                // it appends 38 spaces before the newline.
                startingPoint-=10;
                for (int i = 0; i < startingPoint; i++) {
                    addressFormate += " ";
                }
                numberOfLines++;
                addressFormate += "\n";
            }
            addressFormate += orderDetail.customer.house_no + ", ";
        }

        if (!Validators.isNullOrEmpty(orderDetail.customer.street)) {
           // Street words are added one at a time so a long street can wrap between words. Only
           // the final word gets the trailing ", ".
           String []streetAddressSpace=orderDetail.customer.street.split(" ");
           int streetAddressSpaceIndex=0;
            for (String street:streetAddressSpace) {
                streetAddressSpaceIndex++;
                String lineData=addressFormate+" "+street;
                if (lineData.length() > (numberOfLines*maxCharPerLine)){
                    // This pads up to the current row boundary before breaking. For example, if
                    // addressFormate is 40 characters long and the next word would cross 48, it
                    // appends 8 spaces and then "\n". If addressFormate is already past the
                    // boundary, spaceAdd is negative and no padding is added.
                    int spaceAdd=numberOfLines*maxCharPerLine-addressFormate.length();
                    for (int i=0;i<spaceAdd;i++)
                    {
                        addressFormate += " ";
                    }
                    numberOfLines++;
                    addressFormate += "\n";
                }
                // Middle words are appended with no separator. The space before each word is
                // counted in the overflow test but never appended.
                if(streetAddressSpace.length == streetAddressSpaceIndex){
                    addressFormate += street+ ", ";
                }
                else {
                    addressFormate += street;
                }
            }


        }

        if (!Validators.isNullOrEmpty(orderDetail.customer.city)) {
            // City, state and postcode use the same wrap-then-append rule as street words. The
            // test includes a leading space and trailing ", " that are only partly appended.
            String additionalAddress = addressFormate + " " + orderDetail.customer.city + ", ";
            if (additionalAddress.length() > (numberOfLines*maxCharPerLine)){
                int spaceAdd=numberOfLines*maxCharPerLine-addressFormate.length();
                for (int i=0;i<spaceAdd;i++)
                {
                    addressFormate += " ";
                }
                numberOfLines++;
                addressFormate += "\n";
            }
            addressFormate += orderDetail.customer.city + ", ";
        }

        if (!Validators.isNullOrEmpty(orderDetail.customer.state)) {
            String additionalAddress = addressFormate + " " + orderDetail.customer.state + ", ";
            if (additionalAddress.length() > (numberOfLines*maxCharPerLine)){
                int spaceAdd=numberOfLines*maxCharPerLine-addressFormate.length();
                for (int i=0;i<spaceAdd;i++)
                {
                    addressFormate += " ";
                }
                numberOfLines++;
                addressFormate += "\n";
            }
            addressFormate += orderDetail.customer.state + ", ";
        }

        if (!Validators.isNullOrEmpty(orderDetail.customer.postcode)) {
            String additionalAddress = addressFormate + " " + orderDetail.customer.postcode + ", ";
            if (additionalAddress.length() > (numberOfLines*maxCharPerLine)){
                int spaceAdd=numberOfLines*maxCharPerLine-addressFormate.length();
                for (int i=0;i<spaceAdd;i++)
                {
                    addressFormate += " ";
                }
                // Postcode is the last field, so numberOfLines is not advanced after this break.
                addressFormate += "\n";
            }
            addressFormate += orderDetail.customer.postcode;
        }
        return addressFormate;
    }

    /**
     * Prints a list of Reservation and OnlineReservation entries, then feeds, cuts and disconnects
     * the printer. Any exception stops the rest of the job and is only logged. In that case
     * saveIsPrintBill is not recorded, and the printer is not cut or disconnected.
     */
    public void printReservationList(Bitmap printLogoBitmap, String agentName, String header, int tiffin_header_alignment, ArrayList<Object> allReservations, String footer, String tiffin_footer, String fromDate, String toDate, MyPreferences myPreferences) {
        try {

            if (printLogoBitmap != null) {
                zonerich.Prn_SetAlignment(1); /*0 to left, 1 center, 2 right*/
                zonerich.Prn_PrintBitmap(printLogoBitmap, 0);
                zonerich.Prn_PrintText("\n", 0, 0, 0);
            }

            // Alignment values 0 and 1 are passed straight to the printer. Any value of 2 or above
            // prints each header line separately at alignment 0, through padLeftSpace with width
            // 35.
            if (tiffin_header_alignment < 2) { // for header
                zonerich.Prn_PrintText(header + "\n", tiffin_header_alignment, 2, 0);
            } else {
                String[] headerLines = header.split("\n");
                for (String singleLine : headerLines) {
                    zonerich.Prn_PrintText(padLeftSpace(singleLine, 35) + "\n", 0, 2, 0);
                }
            }


            if (!Validators.isNullOrEmpty(agentName)) {
                zonerich.Prn_PrintText(agentName + "\n\n", 1, 0, 34);/*0 to left, 1 center, 2 right*/
            }

            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            String filterDate = "";
            // fromDate and toDate both equal to "0" means no date filter. A null fromDate prints
            // "All". toDate is read only when fromDate is non-null, so it must not be null in that
            // case.
            if (fromDate != null) {
                if (fromDate.equalsIgnoreCase("0") && toDate.equalsIgnoreCase("0"))
                    filterDate = "Show All";
                else
                    filterDate = fromDate + " - " + toDate;
            } else {
                filterDate = "All";
            }

            zonerich.Prn_PrintText(filterDate + "\n", 0, 0, 0);

            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            // Entries of any other type leave the builder empty and are skipped by the length
            // check below.
            for (Object details : allReservations) {
                StringBuilder reservationDetails = new StringBuilder();

                if (details instanceof Reservation) {
                    reservationDetails= new StringBuilder();
                    Reservation singleReservation = (Reservation) details;
                    reservationDetails.append(padRightSpaces("Name: " + singleReservation.customer_name, 30));
                    reservationDetails.append(CommonFunctions.formatUnknownDateTime(singleReservation.reservation_date_time, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
                    if (!Validators.isNullOrEmpty(singleReservation.telephone)) {
                        // A "z" anywhere in the date string selects the Zulu parse format for the
                        // time. The date on the first line is always parsed as "yyyy-MM-dd
                        // HH:mm:ss".
                        if (singleReservation.reservation_date_time.toLowerCase().contains("z")) {
                            reservationDetails.append("\n");
                            reservationDetails.append(padRightSpaces("Number: " + singleReservation.telephone, 30));
                            reservationDetails.append(CommonFunctions.formatUnknownDateTime(singleReservation.reservation_date_time, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a"));
                        } else {
                            reservationDetails.append("\n");
                            reservationDetails.append(padRightSpaces("Number: " + singleReservation.telephone, 30));
                            reservationDetails.append(CommonFunctions.formatUnknownDateTime(singleReservation.reservation_date_time, "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
                        }
                    } else {
                        if (singleReservation.reservation_date_time.toLowerCase().contains("z")) {
                            reservationDetails.append("\n");
                            // Without a phone number, the time column is padded to 20 characters
                            // here rather than 30, so it starts further left.
                            reservationDetails.append(padRightSpaces("", 20));
                            reservationDetails.append(CommonFunctions.formatUnknownDateTime(singleReservation.reservation_date_time, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a"));
                        } else {
                            reservationDetails.append("\n");
                            reservationDetails.append(padRightSpaces("", 20));
                            reservationDetails.append(CommonFunctions.formatUnknownDateTime(singleReservation.reservation_date_time, "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
                        }
                    }


                    // The table row appears only when a table number is set. The Dinner/Status row
                    // always follows.
                    if (!Validators.isNullOrEmpty(singleReservation.table_number)) {
                        reservationDetails.append("\n");
                        reservationDetails.append("Table: ");
                        reservationDetails.append(singleReservation.table_number);
                    }
                    reservationDetails.append("\n");
                    reservationDetails.append(padRightSpaces("Dinner: " + singleReservation.diners, 30));
                    reservationDetails.append("Status: ");
                    reservationDetails.append(singleReservation.reservation_status);

                    if (!Validators.isNullOrEmpty(singleReservation.special_instruction)) {
                        reservationDetails.append("\n");
                        reservationDetails.append("Special Instruction: ");
                        reservationDetails.append(singleReservation.special_instruction);
                    }

                }

                if (details instanceof OnlineReservation) {
                    reservationDetails= new StringBuilder();
                    OnlineReservation singleReservation = (OnlineReservation) details;
                    reservationDetails.append(padRightSpaces("Name: " + singleReservation.customer_name,30));
                    reservationDetails.append(CommonFunctions.formatUnknownDateTime(singleReservation.booking_date, "yyyy-MM-dd", "dd/MM/yyyy"));
                    if (!Validators.isNullOrEmpty(singleReservation.booking_phone)){
                        reservationDetails.append("\n");
                        reservationDetails.append(padRightSpaces("Number: " + singleReservation.booking_phone,30));
                        reservationDetails.append(singleReservation.booking_time);
                    }else {
                        // Without a booking phone, an extra blank line follows the time, unlike
                        // the branch with a phone.
                        reservationDetails.append("\n");
                        reservationDetails.append(padRightSpaces("",30));
                        reservationDetails.append(singleReservation.booking_time);
                        reservationDetails.append("\n");
                    }
                    reservationDetails.append("\n");
                    reservationDetails.append(padRightSpaces("Dinner: "+ singleReservation.guest_count,30));
                    reservationDetails.append("Status: ");
                    reservationDetails.append(singleReservation.status);

                    // A cancel reason is printed only for status "cancel" (any case). The booking
                    // instruction is printed only when the status is not "cancel", so at most one
                    // of the two appears.
                    if (singleReservation.status.equalsIgnoreCase("cancel") && !Validators.isNullOrEmpty(singleReservation.cancel_reason)){
                        reservationDetails.append("\n");
                        reservationDetails.append("Reason: ");
                        reservationDetails.append(singleReservation.cancel_reason);
                    }

                    if (!Validators.isNullOrEmpty(singleReservation.booking_instruction) && !singleReservation.status.equalsIgnoreCase("cancel")){
                        reservationDetails.append("\n");
                        reservationDetails.append("Booking Instruction: ");
                        reservationDetails.append(singleReservation.booking_instruction);
                    }

                }

                if (reservationDetails.toString().length() > 0) {
                    zonerich.Prn_PrintText(reservationDetails + "\n", 0, 0, 0);
                    zonerich.Prn_PrintText("----------------------------\n", 1, 0, 0);
                }

            }

//=====================footer===============================//
            zonerich.Prn_PrintText(footer + "\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText(tiffin_footer + "\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
//==========================================================//

            zonerich.Prn_PrintText("\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText("\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText("\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/

            zonerich.Prn_LineFeed(3);   //空走纸
            // The printed flag is saved after all text has been sent but before cut and
            // disconnect. If an earlier print call throws, the flag is never set.
            myPreferences.saveIsPrintBill(true);
            zonerich.Prn_CutPaper();    //切刀切纸
            zonerich.Prn_Disconnect();  //断开当前打印机连接

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a single reservation slip. Failure behaviour and the final order of steps match
     * printReservationList.
     */
    public void printReservation(Bitmap printLogoBitmap, String agentName, String header, int tiffin_header_alignment,
                                 Reservation reservation, String footer, String tiffin_footer, MyPreferences myPreferences) {
        try {

            if (printLogoBitmap != null) {
                zonerich.Prn_SetAlignment(1); /*0 to left, 1 center, 2 right*/
                zonerich.Prn_PrintBitmap(printLogoBitmap, 0);
                zonerich.Prn_PrintText("\n", 0, 0, 0);
            }

            if (tiffin_header_alignment < 2) { // for header
                zonerich.Prn_PrintText(header + "\n", tiffin_header_alignment, 2, 0);
            } else {
                String[] headerLines = header.split("\n");
                for (String singleLine : headerLines) {
                    zonerich.Prn_PrintText(padLeftSpace(singleLine, 35) + "\n", 0, 2, 0);
                }
            }

            if (!Validators.isNullOrEmpty(agentName)) {
                zonerich.Prn_PrintText(agentName + "\n\n", 1, 0, 34);/*0 to left, 1 center, 2 right*/
            }

            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            String customer_name = "Customer Name: " + reservation.customer_name;
            zonerich.Prn_PrintText(customer_name + "\n", 0, 0, 0);

            if (!Validators.isNullOrEmpty(reservation.telephone)) {
                String customer_phone = "Customer Number: " + reservation.telephone;
                zonerich.Prn_PrintText(customer_phone + "\n", 0, 0, 0);
            }

            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            // The date and time lines are skipped entirely when reservation_date_time is empty. A
            // "z" in the value selects the Zulu parse format.
            if (!Validators.isNullOrEmpty(reservation.reservation_date_time)) {
                if (reservation.reservation_date_time.toLowerCase().contains("z")) {
                    zonerich.Prn_PrintText("Reservation Date : " + CommonFunctions.formatUnknownDateTime(reservation.reservation_date_time, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd/MM/yyyy") + "\n", 0, 0, 0);
                    zonerich.Prn_PrintText("Reservation Time : " + CommonFunctions.formatUnknownDateTime(reservation.reservation_date_time, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a") + "\n", 0, 0, 0);
                } else {
                    zonerich.Prn_PrintText("Reservation Date : " + CommonFunctions.formatUnknownDateTime(reservation.reservation_date_time, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy") + "\n", 0, 0, 0);
                    zonerich.Prn_PrintText("Reservation Time : " + CommonFunctions.formatUnknownDateTime(reservation.reservation_date_time, "yyyy-MM-dd HH:mm:ss", "hh:mm a") + "\n", 0, 0, 0);
                }
            }

            zonerich.Prn_PrintText("Diners     : " + reservation.diners + "\n", 0, 0, 0);
            // Deposit lines are printed only for non-online reservations. The deposit amount is
            // printed even when no deposit type is set.
            if (!reservation.online_reservation) {
                if (!Validators.isNullOrEmpty(reservation.deposit_type))
                    zonerich.Prn_PrintText("Deposit Type     : " + reservation.deposit_type + "\n", 0, 0, 0);
                zonerich.Prn_PrintText("Deposit Amount   : " + reservation.deposit_amount + "\n", 0, 0, 0);
            }

            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            if (!Validators.isNullOrEmpty(reservation.special_instruction)) {
                zonerich.Prn_PrintText("Special Instructions : \n" + reservation.special_instruction + "\n", 0, 0, 0);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }

//=====================footer===============================//
            zonerich.Prn_PrintText(footer + "\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText(tiffin_footer + "\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
//==========================================================//

            zonerich.Prn_PrintText("\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText("\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText("\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/

            zonerich.Prn_LineFeed(3);   //空走纸
            myPreferences.saveIsPrintBill(true);
            zonerich.Prn_CutPaper();    //切刀切纸
            zonerich.Prn_Disconnect();  //断开当前打印机连接

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a voucher showing its code, its amount formatted by MyApp.df with " GBP", its
     * validity dates and its exclusions. The same failure and cut/disconnect rules apply as for
     * the reservation prints.
     */
    public void printVoucher(Bitmap printLogoBitmap, String agentName, String header, int tiffin_header_alignment,
                             Voucher order, String footer, String tiffin_footer, MyPreferences myPreferences) {
        try {

            if (printLogoBitmap != null) {
                zonerich.Prn_SetAlignment(1); /*0 to left, 1 center, 2 right*/
                zonerich.Prn_PrintBitmap(printLogoBitmap, 0);
                zonerich.Prn_PrintText("\n", 0, 0, 0);
            }

            if (tiffin_header_alignment < 2) { // for header
                zonerich.Prn_PrintText(header + "\n", tiffin_header_alignment, 2, 0);
            } else {
                String[] headerLines = header.split("\n");
                for (String singleLine : headerLines) {
                    zonerich.Prn_PrintText(padLeftSpace(singleLine, 35) + "\n", 0, 2, 0);
                }
            }


            if (!Validators.isNullOrEmpty(agentName)) {
                zonerich.Prn_PrintText(agentName + "\n\n", 1, 0, 34);/*0 to left, 1 center, 2 right*/
            }

            zonerich.Prn_PrintText(order.voucher_code + "\n", 1, 0, 17); /*0 to left, 1 center, 2 right*/

            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            zonerich.Prn_PrintText(MyApp.df.format(order.voucher_amount) + " GBP\n", 1, 0, 34);/*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            StringBuilder allData = new StringBuilder();
            allData.append("Name: ");
            allData.append(order.customer_name);
            allData.append("\n");
            allData.append("VALIDITY \n");
            allData.append("VALID FROM : ");
            allData.append(CommonFunctions.formatUnknownDateTime(order.start_date, Constants.PHP_DATE_TIME_FORMAT, "dd/MM/yyyy"));
            allData.append("\n");
            // An empty end date, or one containing "203", is printed as "No Expiry" instead of
            // being parsed.
            if (Validators.isNullOrEmpty(order.end_date) || order.end_date.contains("203")) {
                allData.append("VALID Till : ");
                allData.append("No Expiry");
                allData.append("\n");
            } else {
                allData.append("VALID Till : ");
                allData.append(CommonFunctions.formatUnknownDateTime(order.end_date, Constants.PHP_DATE_TIME_FORMAT, "dd/MM/yyyy"));
                allData.append("\n");
            }

            if (!Validators.isNullOrEmpty(order.week_day)) {
                // week_day is a comma list in which "0" is Sunday and "1" to "6" are Monday to
                // Saturday. Blank entries are ignored, and unknown codes add no name.
                String[] weekDayArray = order.week_day.split(",");
                StringBuilder weekDays = new StringBuilder();
                for (String singleWeek : weekDayArray) {
                    if (!Validators.isNullOrEmpty(singleWeek)) {
                        if (singleWeek.equalsIgnoreCase("1")) {
                            weekDays.append("Monday");
                        } else if (singleWeek.equalsIgnoreCase("2")) {
                            weekDays.append("Tuesday");
                        } else if (singleWeek.equalsIgnoreCase("3")) {
                            weekDays.append("Wednesday");
                        } else if (singleWeek.equalsIgnoreCase("4")) {
                            weekDays.append("Thursday");
                        } else if (singleWeek.equalsIgnoreCase("5")) {
                            weekDays.append("Friday");
                        } else if (singleWeek.equalsIgnoreCase("6")) {
                            weekDays.append("Saturday");
                        } else if (singleWeek.equalsIgnoreCase("0")) {
                            weekDays.append("Sunday");
                        }

                        // Once any name has been added, every later non-blank entry appends ", ",
                        // even unknown codes. The printed list therefore ends with a separator.
                        if (weekDays.length() > 0)
                            weekDays.append(", ");
                    }
                }
                allData.append("Not Valid on: ");
                allData.append(weekDays.toString());
                allData.append("\n");
            }


            if (!Validators.isNullOrEmpty(order.order_type_id)) {
                // order_type_id is a comma list of codes from "1" to "6", mapped to order type
                // names. The same "Not Valid on: " label is used as for weekdays.
                String[] weekDayArray = order.order_type_id.split(",");
                StringBuilder orderTypes = new StringBuilder();
                for (String singleWeek : weekDayArray) {
                    if (!Validators.isNullOrEmpty(singleWeek)) {
                        if (singleWeek.equalsIgnoreCase("1")) {
                            orderTypes.append("Dine In");
                        }
                        if (singleWeek.equalsIgnoreCase("2")) {
                            orderTypes.append("Collection");
                        }
                        if (singleWeek.equalsIgnoreCase("3")) {
                            orderTypes.append("Delivery");
                        }
                        if (singleWeek.equalsIgnoreCase("4")) {
                            orderTypes.append("Bar");
                        }
                        if (singleWeek.equalsIgnoreCase("5")) {
                            orderTypes.append("Waiting");
                        }
                        if (singleWeek.equalsIgnoreCase("6")) {
                            orderTypes.append("Web Order");
                        }
                        if (orderTypes.length() > 0)
                            orderTypes.append(", ");
                    }
                }
                allData.append("Not Valid on: ");
                allData.append(orderTypes.toString());
                allData.append("\n");
            }

            // All validity lines are sent in a single print call. allData already ends with "\n".
            zonerich.Prn_PrintText(allData.toString(), 0, 0, 0);


            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

//=====================footer===============================//
            zonerich.Prn_PrintText(footer + "\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText(tiffin_footer + "\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
//==========================================================//

            zonerich.Prn_PrintText("\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText("\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/
            zonerich.Prn_PrintText("\n", 1, 0, 0); /*0 to left, 1 center, 2 right*/

            zonerich.Prn_LineFeed(3);   //空走纸
            myPreferences.saveIsPrintBill(true);
            zonerich.Prn_CutPaper();    //切刀切纸
            zonerich.Prn_Disconnect();   //断开当前打印机连接

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
