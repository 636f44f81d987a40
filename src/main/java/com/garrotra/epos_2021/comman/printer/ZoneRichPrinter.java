package com.garrotra.epos_2021.comman.printer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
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
import com.garrotra.epos_2021.models.PrintSetting;
import com.garrotra.epos_2021.models.PrintStructure;
import com.garrotra.epos_2021.models.PrintStyle;
import com.garrotra.epos_2021.models.ReportTextModel;
import com.garrotra.epos_2021.models.Reservation;
import com.garrotra.epos_2021.models.SalesReport;
import com.garrotra.epos_2021.models.SendOrderWifiModel;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.models.SurChargesModel;
import com.garrotra.epos_2021.models.TransactionSummary;
import com.garrotra.epos_2021.models.Voucher;
import com.garrotra.epos_2021.online.models.OnlineReservation;
import com.garrotra.epos_2021.online.models.OrderDetail;
import com.garrotra.epos_2021.online.models.OrderProductDetail;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;
import com.garrotra.epos_2021.utils.ToastUtils;
import com.zqprintersdk.ZQPrinterSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Handles connecting to and driving a ZoneRich receipt printer, and printing receipts and bitmaps.
 */
public class ZoneRichPrinter {
    
    
    /**
     * Stays -1 until a connect attempt, then holds the SDK's return code; connectPrinter treats 0
     * as already connected.
     */
    public int nRet = -1;
    
    /**
     * This must be connected before printOrderEpos is called. printOrderEpos disconnects it at the
     * end of a successful print.
     */
    /**
     * This must be assigned before any print method runs.
     */
    /**
     * This must be connected before the print call. Every print command goes through it, and the
     * method disconnects it at the end of a successful print.
     */
    /**
     * This must be connected before any print method runs. A null value throws inside the try and
     * is logged, so nothing prints.
     */
    public ZQPrinterSDK zonerich;
    
    public Activity activity;
    
    /**
     * Read from the app's settings once, when the printer object is built; later setting changes
     * are not seen by this instance.
     */
    /**
     * Read once, when this printer object is built. A change to the print_block_bill setting after
     * that is not seen by this instance. Only a value of "yes" (any case) draws block separators
     * on customer receipts.
     */
	/**
	 * Read once when the object is built, so a change to the print_block_bill setting only takes
	 * effect on a new instance.
	 */
    /**
     * This is read once when the printer object is created. A later change to the setting is not
     * seen by an existing instance.
     */
    public SiteSetting printBlockBill = MyApp.getInstance().findSetting("print_block_bill");
    
    /**
     * This formatter is fixed to Locale.US, so amounts always use a dot as the decimal separator,
     * whatever the device locale is. printOrderFoodHub sets its pattern to "0.00" on every call
     * before any use.
     */
    /**
     * Uses Locale.US so amounts always print with a dot as the decimal separator, whatever the
     * device locale is.
     */
    /**
     * This is a US-locale number format, so the decimal mark is always a dot. That matters because
     * the padding below counts characters of the formatted price.
     */
    /**
     * Locale.US keeps a dot as the decimal mark whatever the device locale is. The pad widths in
     * this class count on that.
     */
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
    
    public ZoneRichPrinter(Activity activity) {
        this.activity = activity;
        zonerich = new ZQPrinterSDK();
    }
    
    public void connectPrinter(String printerIp) {
        try {
            // disconnectPrinter never resets nRet, so after any print or drawer call this branch
            // still runs and disconnects again before reconnecting.
            if (nRet == 0) { // IF printer is allready connected then disconnect printer and try to connect again or else connect printer !
                if (zonerich != null) {
                    disconnectPrinter();
                    connectPrinterUsbIp(printerIp);
                } else {
                    // Recreates the SDK object if it has been cleared, so connectPrinterUsbIp
                    // never dereferences null here.
                    zonerich = new ZQPrinterSDK();
                    connectPrinterUsbIp(printerIp);
                }
            } else {
                connectPrinterUsbIp(printerIp);
            }
        } catch (Exception e) {
            LogUtils.e("Zonerich Connection error", e.toString());
            ToastUtils.makeToast(activity, e.toString());
        }
    }
    
    private void connectPrinterUsbIp(String printerIp) {
        // A null or empty address selects the USB port; any other value is taken as a host and
        // given port 9100.
        if (Validators.isNullOrEmpty(printerIp)) { // If empty then we have to connect via USB.
            nRet = zonerich.Prn_Connect("USB0", activity);
        } else { // If not empty then we have to connect via IP. (contain IP address)
            nRet = zonerich.Prn_Connect(printerIp + ":9100", activity);
        }
    }
    
    // Writes the text to a file in the external storage "download" folder
    private void writeToSDFile(String text, String fileName) {
        // Each call recreates the file under the "download" folder, so an existing file with the
        // same name is overwritten.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            PrintWriter writer = new PrintWriter(stream);
            writer.println(text);
            writer.flush();
            writer.close();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void disconnectPrinter() {
        zonerich.Prn_Disconnect();
    }
    
    /**
     * The printer is disconnected right after the drawer opens, so connectPrinter must be called
     * again before printing.
     */
    public void openCashDrawer() {
        zonerich.Prn_OpenCashbox();
        disconnectPrinter();
    }
    
    /**
     * To print a demo sample
     */
    public void printDemo() {
        zonerich.Prn_PrintText("Left Line", 0, 0, 0);
        zonerich.Prn_PrintText("Right Line", 0, 0, 0);
        zonerich.Prn_PrintText("Center Line", 0, 0, 0);
        zonerich.Prn_PrintText("Bold Left Line", 0, 2, 0);
        zonerich.Prn_PrintText("Bold Right Line", 0, 2, 0);
        zonerich.Prn_PrintText("Bold Center Line", 0, 2, 0);
        zonerich.Prn_CutPaper();
        disconnectPrinter();
    }
    
    private void setPrint(MyPreferences preferences, boolean isPrinted) {
        preferences.saveIsPrintBill(isPrinted);
    }
    
    // -------------------------------------- MOTO Receipt -------------------------------------------------
    public void printMotoReceipt(Bitmap bm, String rePrintTitle, String header,
                                 int header_alignment, String actual_amount, String main_content,
                                 String final_date, String please, String footer, String footer1,
                                 MyPreferences preferences) {
        try {
            if (bm != null) {
                zonerich.Prn_SetAlignment(1);
                zonerich.Prn_PrintBitmap(bm, 0);
                zonerich.Prn_PrintText("\n", 0, 0, 0);
            }
            // Alignments 0 and 1 are passed straight to the SDK. Any higher value prints each
            // header line padded by padLeftSpace to 35, with alignment 0.
            if (header_alignment < 2) {

                zonerich.Prn_PrintText(header + "\n", header_alignment, 2,
                        0);
            } else {
                String spacesHeader[] = header.split("\n");
                for (String s1 : spacesHeader) {
                    zonerich.Prn_PrintText(padLeftSpace(s1, 35) + "\n", 0, 2,
                            0);
                }
            }
            zonerich.Prn_PrintText(rePrintTitle + "\n", 1, 2, 17);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            // Strips the pound sign, adds a currency code and removes line breaks, so "£12.50"
            // becomes "12.50 GBP".
            String total_amount = (actual_amount.replace("£", "") + " GBP").replace("\n", "");
            zonerich.Prn_PrintText(total_amount + "\n\n", 1, 2, 17);
            zonerich.Prn_PrintText(main_content + "\n", 0, 0, 0);

            zonerich.Prn_PrintText(final_date + "\n", 1, 0, 0);
            zonerich.Prn_PrintText(please + "\n", 1, 0, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            zonerich.Prn_PrintText(footer + "\n", 1, 0, 0);
            zonerich.Prn_PrintText(footer1 + "\n", 1, 0, 0);
            zonerich.Prn_PrintText("\n", 1, 0, 0);
            zonerich.Prn_PrintText("\n", 1, 0, 0);
            zonerich.Prn_PrintText("\n", 1, 0, 0);
            zonerich.Prn_LineFeed(3);
            // The bill is flagged as printed before the cut and disconnect. If an earlier call
            // throws, the flag is not set and the catch only logs the error.
            setPrint(preferences, true);
            zonerich.Prn_CutPaper();
            disconnectPrinter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // --------------------------------------- CARD READER RECEIPT ---------------------------------------------
    
    public void printCardReaderReceipt(Bitmap tiffintomLogo, String rePrintTitle, String title, String header,
                                       String deviceName, int header_alignment, String actual_amount,
                                       String tip_amount, String grand_total, String main_content,
                                       String please, String final_date, String footer, String footer1,
                                       MyPreferences preferences) {
        // Unlike printMotoReceipt, this method has no try block, so SDK exceptions reach the
        // caller and the printer stays connected.
        if (tiffintomLogo != null) {
            zonerich.Prn_SetAlignment(1);
            zonerich.Prn_PrintBitmap(tiffintomLogo, 0);
            zonerich.Prn_PrintText("\n", 0, 0, 0);
        }
        // Header and device name are skipped when null or empty. The title, amounts and footers
        // below are always printed.
        if (!Validators.isNullOrEmpty(header)) {
            if (header_alignment < 2) {
                zonerich.Prn_PrintText(header + "\n", header_alignment, 2, 0);
            } else {
                String spacesHeader[] = header.split("\n");
                for (String s1 : spacesHeader) {
                    zonerich.Prn_PrintText(padLeftSpace(s1, 35) + "\n", 0, 2,
                            0);
                }
            }
        }
        if (!Validators.isNullOrEmpty(deviceName)) {
            if (header_alignment < 2) {
                zonerich.Prn_PrintText(deviceName + "\n", header_alignment, 2, 0);
            } else {
                String spacesHeader[] = deviceName.split("\n");
                for (String s1 : spacesHeader) {
                    zonerich.Prn_PrintText(padLeftSpace(s1, 35) + "\n", 0, 2,
                            0);
                }
            }
        }
        // RE PRINT  * Title
        if (!Validators.isNullOrEmpty(rePrintTitle)) {
            zonerich.Prn_PrintText(rePrintTitle + "\n", 1, 2, 17);
        }
        // Title
        zonerich.Prn_PrintText(title + "\n", 1, 2, 17);
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        // The base amount and the tip are printed only when a tip is given; otherwise the grand
        // total is the only amount line.
        if (!Validators.isNullOrEmpty(tip_amount)) {
            // Line breaks are not removed here, so an amount that contains "\n" prints across
            // extra lines.
            String actualAmount = (actual_amount.replace("£", "") + " GBP");
            zonerich.Prn_PrintText(actualAmount + "\n", 1, 2, 16);
            String tipAmount = (tip_amount.replace("£", "") + " GBP");
            zonerich.Prn_PrintText(tipAmount + "\n", 1, 2, 16);
        }
        String grandTotal = (grand_total.replace("£", "") + " GBP");
        zonerich.Prn_PrintText(grandTotal + "\n", 1, 2, 17);
        zonerich.Prn_PrintText(main_content + "\n", 0, 0, 0);
        zonerich.Prn_PrintText(please + "\n", 1, 0, 0);
        zonerich.Prn_PrintText(final_date + "\n", 1, 0, 0);
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        zonerich.Prn_PrintText(footer + "\n", 1, 0, 0);
        zonerich.Prn_PrintText(footer1 + "\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_LineFeed(3);
        setPrint(preferences, true);
        zonerich.Prn_CutPaper();
        disconnectPrinter();
    }
    
    /**
     * Widens the canvas by paddingStart and draws the image at that x offset, so a 300-pixel image
     * with padding 20 gives a 320-pixel bitmap whose left 20 columns are left unpainted
     * (transparent).
     */
    public Bitmap addPaddingLeftForBitmap(Bitmap b, int paddingStart) {
        Bitmap bOutput = Bitmap.createBitmap(b.getWidth() + paddingStart, b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bOutput);
        c.drawBitmap(b, paddingStart, 0, null);
        return bOutput;
    }

/**
 * Prints an online order to a printer through ZQPrinterSDK, one block per entry of a configurable
 * print structure. The zonerich field has to be connected before printOrderFoodHub is called, and
 * the method disconnects it when it finishes.
 */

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
     * otherwise 39 characters. MyApp.df ("0.00") never gives an amount of fewer than 4 characters,
     * so the 3-character branch is not reached.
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
                // outside 3 to 7 characters (longer than 7, since MyApp.df never gives fewer
                // than 4).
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

/**
 * Prints an order ticket through the ZQPrinterSDK instance in zonerich, either as a customer
 * receipt or as a kitchen ticket. Each section of the ticket is shown or hidden by its entry in
 * PrintStructure. After printing, the same data is packed into a SendOrderWifiModel and passed to
 * sendOrderToWifi.
 */

    //Here is the main method to print order details.
    // Each section maps its style, size and alignment settings to the
    // alignment, style and size arguments of Prn_PrintText.
    public void printOrderEpos(Bitmap mBitmapMain, String title, String businessInfo, int headerAlignment, String orderDateForPrint,
                               boolean printTotalInPrint, Order orderDetail, PrintStructure printStructure, String footerA,
                               String footerB, String orderTypeHeading, HashMap<String, String> settingsMap, boolean isKitchen, MyPreferences myPreferences, float paidVoucherAmount) {
        // Zero means the order has no type. In that case the table, diner, order type and address
        // sections are all skipped, since they test for types 1, above 1 and 3.
        int orderType = 0;
        if (!Validators.isNullOrEmpty(orderDetail.order_type_id)) {
            // A non-numeric order_type_id throws here. The outer catch only logs it, so nothing at
            // all is printed.
            orderType = Integer.parseInt(orderDetail.order_type_id);
        }
        // These three values are shared by every section and are reset by each section's switches.
        // A section that skips a switch keeps the previous section's value.
        int printStyleType = 0;
        int printSize = 0;
        int printAlignment = 0;
        // Set on every call so that item and addon prices always have exactly two decimals. The
        // padding widths below rely on this. For example, 5.5 becomes "5.50" (4 characters) and
        // 125 becomes "125.00" (6 characters).
        formatter.applyPattern("0.00");
        try {
            // The logo is printed only when a bitmap was supplied and the structure both has a
            // logo entry and marks it visible.
            if (mBitmapMain != null && printStructure.logo != null && printStructure.logo.visibility) {
                // Alignment 1 centres the bitmap. Prn_PrintText calls pass their own alignment, so
                // this setting is not relied on for the text that follows.
                zonerich.Prn_SetAlignment(1);
                zonerich.Prn_PrintBitmap(mBitmapMain, 0);
                zonerich.Prn_PrintText("\n", 0, 0, 0);
            }
            if (!isKitchen) {
                // An alignment of 0 or 1 is passed straight to the printer. For 2 and above, the
                // lines are right-aligned by hand instead.
                if (headerAlignment < 2)
                    zonerich.Prn_PrintText(businessInfo + "\n", headerAlignment, 2, 0);
                else {
                    // Each line is padded separately, because one padded string holding several
                    // lines would only right-align its first line.
                    String[] split = businessInfo.split("\n");
                    for (String s : split) {
                        // Each line is padded on the left to 35 characters at style 2. For
                        // example, a 10-character line gets 25 leading spaces.
                        String ownerLine = padLeftSpace(s, 35);
                        zonerich.Prn_PrintText(ownerLine + "\n", 0, 2, 0);
                    }
                }

            }
            // Like the other kitchen-only headers, this section appears only when isKitchen is
            // true, even if its visibility flag is set.
            if (printStructure.header_order_type.visibility && isKitchen) {
                // Style mapping used by every section: bold is 2, underline is 4, reverse is 8,
                // and any other text is 0.
                switch (printStructure.header_order_type.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                // Size mapping used by every section: size1 is 16|1 = 17, size2 is 32|2 = 34,
                // size3 is 48|3 = 51, and anything else is 0.
                switch (printStructure.header_order_type.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                // Alignment mapping used by every section: center is 1, right is 2, and anything
                // else, including "left", is 0.
                switch (printStructure.header_order_type.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // When the heading is null or empty, no line is printed, but the style values set
                // above still carry into the next section.
                if (!Validators.isNullOrEmpty(orderTypeHeading)) {
                    zonerich.Prn_PrintText("** " + orderTypeHeading + " **\n", printAlignment, printStyleType, printSize);
                }

            }
            // Unlike order_type, this section checks for a null entry first, so a structure
            // without header_customer_name is allowed.
            if (printStructure.header_customer_name != null && printStructure.header_customer_name.visibility && isKitchen) {
                switch (printStructure.header_customer_name.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.header_customer_name.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.header_customer_name.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The name is printed only for order type ids "2" and "5". A null order_type_id
                // throws here, but only on kitchen tickets where this section is visible.
                if (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5")) {
                    zonerich.Prn_PrintText(orderDetail.customer_name + "\n", printAlignment, printStyleType, printSize);
                }
            }
            // This separator is always printed, on both receipts and kitchen tickets, whatever the
            // visibility flags are.
            printSeparator();
            if (printStructure.title.visibility && isKitchen) {
                switch (printStructure.title.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.title.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.title.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                if (!Validators.isNullOrEmpty(title)) {
                    // The title is printed with a blank line above it. The dashed rule after it is
                    // printed only when a title was actually given.
                    zonerich.Prn_PrintText("\n" + title + "\n", printAlignment, printStyleType, printSize);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            if (printStructure.order_no.visibility) {
                switch (printStructure.order_no.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.order_no.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.order_no.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // display_order_id is preferred. The numeric _id is used when display_order_id is
                // empty, and no order line is printed when _id is 0.
                if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail.display_order_id + "\n", printAlignment, printStyleType, printSize);
                } else if (orderDetail._id != 0) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail._id + "\n", printAlignment, printStyleType, printSize);
                }
                // On customer receipts, no rule is drawn here, so the next section follows
                // straight after the order number.
                if (isKitchen)
                    printSeparator();
            }

            // This branch applies only to order type 1, when both the table and diner entries are
            // visible. The table text has no newline, so the diner count is printed on the same
            // line.
            if (printStructure.table_no.visibility && printStructure.no_of_diners.visibility && orderType == 1) {
                switch (printStructure.table_no.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.table_no.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.table_no.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // No newline here on purpose, so that " Diner: …" continues this line in its own
                // style.
                zonerich.Prn_PrintText("Table No: " + orderDetail.table_number, printAlignment, printStyleType, printSize);

                switch (printStructure.no_of_diners.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.no_of_diners.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.no_of_diners.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The leading space separates this text from the table number printed just before
                // it on the same line.
                zonerich.Prn_PrintText(" Diner: " + orderDetail.no_guest + "\n", printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            } else if (printStructure.table_no.visibility && orderType == 1) {
                switch (printStructure.table_no.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.table_no.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.table_no.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            } else if (printStructure.no_of_diners.visibility && orderType == 1) {
                switch (printStructure.no_of_diners.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.no_of_diners.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.no_of_diners.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                zonerich.Prn_PrintText("Diner: " + orderDetail.no_guest + "\n", printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }

            // Both values stay null when created_at is empty. The date and time lines below then
            // print nothing.
            String orderDate = null;
            String orderTime = null;
            //format the order creation time into date and time strings
            if (!Validators.isNullOrEmpty(orderDetail.created_at)) {
                // A "Z" in the string selects the Zulu parse pattern. Any other string is parsed
                // with the plain pattern. Both produce dd-MM-yyyy and hh:mm a text.
                if (orderDetail.created_at.contains("Z")) {
                    orderDate = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                    orderTime = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
                } else {
                    orderDate = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                    orderTime = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
                }
            }

            // This is the time of printing, not the order time. It is printed later in the
            // receipt_time section.
            String receiptDate = CommonFunctions.convertMsToDesiredFormat(System.currentTimeMillis(), Constants.DD_MM_YYYY_HH_MM_A);

            if (printStructure.order_date != null && printStructure.order_date.visibility) {
                switch (printStructure.order_date.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.order_date.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.order_date.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The date is printed only when orderDate has a value and the order_date entry is
                // visible.
                if (!Validators.isNullOrEmpty(orderDate)) {
                    // When the time is also visible, the date line gets no newline, so "Time :"
                    // follows it on the same line. The shared rule is then printed by the time
                    // section.
                    if (printStructure.order_time != null && printStructure.order_time.visibility) {
                        zonerich.Prn_PrintText("Date :" + orderDate + " ", printAlignment, printStyleType, printSize);
                    } else {
                        // When only the date is shown, this line closes the date with its own
                        // newline and rule.
                        zonerich.Prn_PrintText("Date :" + orderDate + " ", printAlignment, printStyleType, printSize);
                        zonerich.Prn_PrintText("\n------------------------------------------------\n", 0, 0, 0);
                    }
                }
            }

            // This block has no alignment switch. The time is printed with whatever printAlignment
            // the previous section left, which is usually the date's alignment.
            if (printStructure.order_time != null && printStructure.order_time.visibility) {
                switch (printStructure.order_time.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.order_time.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                // the time keeps the alignment of the last printed header section
                if (!Validators.isNullOrEmpty(orderTime)) {
                    zonerich.Prn_PrintText("Time :" + orderTime + "\n", printAlignment, printStyleType, printSize);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }

            // The order type is printed only on customer receipts, and only for types above 1.
            // Table orders (type 1) show their table and diner lines instead.
            if (orderType > 1) {
                if (!isKitchen) {
                    zonerich.Prn_PrintText("Order Type: " + orderDetail.order_type + "\n", 0, 0, 0);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            if (printStructure.items_header.visibility) {
                switch (printStructure.items_header.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.items_header.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.items_header.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The column header is plain text. Its two spaces line up with the quantity prefix
                // that each item line gets.
                zonerich.Prn_PrintText("Qty  Name\n", printAlignment, printStyleType, printSize);
            }

            // When items are not visible, no item, addon or ingredient lines are printed, and
            // neither is the closing rule.
            if (printStructure.items.visibility) {
                switch (printStructure.items.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.items.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.items.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                String orderItem;
                String price;
                String quantity;
                boolean isMiscItem = false;
                String prodName;
                int qty;
                int t;
                // This holds the block_id of the item printed just before, so a change of block
                // can be spotted. It is null before the first item.
                String previousBlock = null;
                for (OrderItem item : orderDetail.order_items) {

                    prodName = item.product_name;
                    // Kitchen tickets use the short name when there is one. The customer receipt
                    // always uses the full product name.
                    if (isKitchen) {
                        if (!Validators.isNullOrEmpty(item.product_short_name)) {
                            prodName = item.product_short_name;
                        }
                        // A nonzero sent_to_kitchen_quantity_for_local_use takes priority over
                        // quantity. For example, an item with quantity 3 where 1 was just sent
                        // prints as 1.
                        qty = item.sent_to_kitchen_quantity_for_local_use != 0 ? item.sent_to_kitchen_quantity_for_local_use : item.quantity;
                        quantity = String.valueOf(qty);
                    } else {
                        quantity = String.valueOf(item.quantity);
                    }
                    // Every branch of this chain adds a single space after quantities of up to 3
                    // digits, so "2" becomes "2 " and "12" becomes "12 ". A 4-digit or longer
                    // quantity is left unchanged.
                    if (quantity.length() <= 1)
                        quantity = quantity + " ";
                    else if (quantity.length() <= 2)
                        quantity = quantity + " ";
                    else if (quantity.length() <= 3)
                        quantity = quantity + " ";
                    else if (quantity.length() <= 4)
                        quantity = "" + quantity;

                    orderItem = null;
                    // t is the length of the formatted line price, without addons. For example, a
                    // total of 9.50 with 2.00 of addons gives "7.50", so t = 4.
                    t = String.valueOf(formatter.format(item.total - item.addons_price)).length();
                    // For lengths 4 to 7, the price is left-padded to 8 characters. For example,
                    // "7.50" gets 4 spaces and "1250.00" gets 1. Other lengths are printed without
                    // padding.
                    if (!(t > 7 || t <= 2)) {
                        if (t == 4)
                            orderItem = "    " + formatter.format(item.total - item.addons_price);
                        if (t == 5)
                            orderItem = "   " + formatter.format(item.total - item.addons_price);
                        if (t == 6)
                            orderItem = "  " + formatter.format(item.total - item.addons_price);
                        if (t == 7)
                            orderItem = " " + formatter.format(item.total - item.addons_price);
                    } else {
                        orderItem = formatter.format(item.total - item.addons_price);
                    }
                    // Kitchen tickets never show prices. The padded price string is built anyway
                    // and then dropped here.
                    if (isKitchen) {
                        price = "";
                    } else {
                        price = orderItem;
                    }
                    // A kitchen line is just the quantity followed by the name. Receipt lines are
                    // padded to a total width that depends on the price length t.
                    if (isKitchen) {
                        prodName = quantity + prodName;
                    } else {
                        // A width of 40 is used when t is 3, 39 when t is 4 to 8, and 38
                        // otherwise. Because of the 8-character padding above, t is normally 4 to
                        // 7, so 39 is the usual width.
                        if (t == 3) {
                            prodName = getProductNameWithPad(quantity + prodName, price, 40);
                        } else if (t <= 8 && t >= 4) {
                            prodName = getProductNameWithPad(quantity + prodName, price, 39);
                        } else {
                            prodName = getProductNameWithPad(quantity + prodName, price, 38);
                        }
                    }
                    // A rule is drawn between items whose block_id differs. The comparison ignores
                    // case, and a null block_id on the current item counts as different.
                    if (previousBlock != null) {
                        if (!previousBlock.equalsIgnoreCase(item.block_id)) {
                            if (!isKitchen) {
                                SiteSetting printBill = printBlockBill;
                                // On customer receipts, the rule appears only when
                                // print_block_bill is set to "yes". Kitchen tickets always get it.
                                if (printBill != null && printBill.value != null && printBill.value.equalsIgnoreCase("yes")) {
                                    zonerich.Prn_PrintText("----------------------------------\n", 1, 0, 0);
                                }
                            } else {
                                zonerich.Prn_PrintText("----------------------------------\n", 1, 0, 0);
                            }
                        }
                    } else if (isMiscItem && !item.misc) {
                        if (isKitchen) {
                            zonerich.Prn_PrintText("----------------------------------\n", 1, 0, 0);
                        }
                    }
                    // The newline is added after padding, so it is not counted in the width passed
                    // to getProductNameWithPad.
                    prodName = prodName + "\n";
                    zonerich.Prn_PrintText(prodName, printAlignment, printStyleType, printSize);
                    // The instruction line is always printed left-aligned in style 2, whatever the
                    // items style is.
                    if (!Validators.isNullOrEmpty(item.special_instruction))
                        zonerich.Prn_PrintText("  Instruction: " + item.special_instruction + "\n", 0, 2, 0);

                    //Print Item addon
                    if (item.order_item_addons.size() > 0) {

                        // The "Choose Your Base:" header is printed once per item with addons,
                        // before the addon lines, when items_subaddon is visible. It is printed
                        // even if every addon is skipped below.
                        if (printStructure.items_subaddon.visibility) {
                            int subaddonStyleType;
                            int subaddonSize;
                            int subaddonAlignment;
                            switch (printStructure.items_subaddon.style) {
                                case "bold":
                                    subaddonStyleType = 2;
                                    break;
                                case "underline":
                                    subaddonStyleType = 4;
                                    break;
                                case "reverse":
                                    subaddonStyleType = 8;
                                    break;
                                default:
                                    subaddonStyleType = 0;
                            }
                            switch (printStructure.items_subaddon.size) {
                                case "size1":
                                    subaddonSize = 16 | 1;
                                    break;
                                case "size2":
                                    subaddonSize = 32 | 2;
                                    break;
                                case "size3":
                                    subaddonSize = 48 | 3;
                                    break;
                                default:
                                    subaddonSize = 0;
                            }
                            switch (printStructure.items_subaddon.alignment) {
                                case "center":
                                    subaddonAlignment = 1;
                                    break;
                                case "right":
                                    subaddonAlignment = 2;
                                    break;
                                default:
                                    subaddonAlignment = 0;
                            }
                            zonerich.Prn_PrintText("Choose Your Base:\n", subaddonAlignment, subaddonStyleType, subaddonSize);
                        }
                        for (OrderItemAddon orderItemAddon : item.order_item_addons) {
                            String finalPrintString = null;
                            // An addon whose list query returns entries is skipped while the
                            // sub-addon status is off.
                            if (MyApp.getInstance().appDatabase.addonDao().list(orderItemAddon.addon_id).size() > 0 && !MyApp.getInstance().getSubAddonStatus()) {
                                continue;
                            }
                            // The addon is printed without a price on kitchen tickets, or when its
                            // price or total is zero or below. A quantity above 1 is shown before
                            // the name, for example "  2 Cheese".
                            if (isKitchen || orderItemAddon.price <= 0 || orderItemAddon.total <= 0) {
                                if (orderItemAddon.quantity > 1) {
                                    finalPrintString = "  " + orderItemAddon.quantity + " " + orderItemAddon.addon_name + "\n";
                                } else {
                                    finalPrintString = "  " + orderItemAddon.addon_name + "\n";
                                }
                            } else {
                                // Receipt addon lines reuse the 8-character price padding and the
                                // 40/39/38 width choice from the item lines. t and orderItem are
                                // overwritten here for the next item.
                                t = String.valueOf(formatter.format(orderItemAddon.total)).length();

                                if (!(t > 7 || t <= 2)) {
                                    if (t == 4)
                                        orderItem = "    " + formatter.format(orderItemAddon.total);
                                    if (t == 5)
                                        orderItem = "   " + formatter.format(orderItemAddon.total);
                                    if (t == 6)
                                        orderItem = "  " + formatter.format(orderItemAddon.total);
                                    if (t == 7)
                                        orderItem = " " + formatter.format(orderItemAddon.total);
                                } else {
                                    orderItem = formatter.format(orderItemAddon.total);
                                }
                                prodName = orderItemAddon.addon_name;

                                // isKitchen is always false in this branch, so the price is always
                                // kept.
                                if (isKitchen)
                                    price = "";
                                else
                                    price = orderItem;
                                // The addon quantity is always shown on priced lines, including 1,
                                // with the same single trailing space as item quantities.
                                String addonQuantity = "" + orderItemAddon.quantity;
                                if (addonQuantity.length() <= 1)
                                    addonQuantity = addonQuantity + " ";
                                else if (addonQuantity.length() <= 2)
                                    addonQuantity = addonQuantity + " ";
                                else if (addonQuantity.length() <= 3)
                                    addonQuantity = addonQuantity + " ";
                                else if (addonQuantity.length() <= 4)
                                    addonQuantity = "" + addonQuantity;
                                // This branch is never reached. Kitchen addons are handled in the
                                // unpriced branch above.
                                if (isKitchen) {
                                    finalPrintString = addonQuantity + prodName;
                                } else {
                                    if (t == 3) {
                                        finalPrintString = getProductNameWithPad(addonQuantity + prodName, price, 40);
                                    } else if (t <= 8 && t >= 4) {
                                        finalPrintString = getProductNameWithPad(addonQuantity + prodName, price, 39);
                                    } else {
                                        finalPrintString = getProductNameWithPad(addonQuantity + prodName, price, 38);
                                    }
                                }

                            }
                            // Addon lines are always printed left-aligned in style 2, whatever the
                            // items_subaddon settings are.
                            zonerich.Prn_PrintText(finalPrintString, 0, 2, 0);

                        }

                    }
                    //Print Item ingredients
                    for (OrderItemIngredient ingredient : item.order_item_ingredients) {
                        String ingredientName = ingredient.ingredient_name;

                        // When both flags are set, the prefixes stack. For example, quantity 2 of
                        // "Onion" prints as "  No   2 Extra Onion". When neither flag is set, the
                        // bare name is printed without indent.
                        if (ingredient.with)
                            ingredientName = "  " + ingredient.quantity + " Extra " + ingredientName;
                        if (ingredient.without)
                            ingredientName = "  No " + ingredientName;

                        ingredientName += "\n";
                        zonerich.Prn_PrintText(ingredientName, 0, 2, 0);
                    }
                    // These two are updated only after the item has been printed, so the block and
                    // misc checks always compare against the item before it.
                    isMiscItem = item.misc;
                    previousBlock = item.block_id;
                }
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }
            // None of the money lines print unless the caller asks for totals. The payment details
            // below are printed either way.
            if (printTotalInPrint) {
                String totalPrintingInfo;
                if (printStructure.subtotal.visibility) {
                    // Totals use MyApp.df rather than the local formatter, so their number format
                    // comes from there.
                    totalPrintingInfo = "Sub Total: " + MyApp.df.format(orderDetail.sub_total) + "\n";
                    switch (printStructure.subtotal.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.subtotal.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.subtotal.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                }
                if (printStructure.gratuity.visibility) {
                    switch (printStructure.gratuity.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.gratuity.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.gratuity.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    // Gratuity, discount, delivery and service charge each print only when above
                    // zero. Their style switches still run when they are zero.
                    if (orderDetail.gratuity > 0.0f) {
                        totalPrintingInfo = "Gratuity: " + MyApp.df.format(orderDetail.gratuity) + "\n";
                        zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                    }
                }
                if (printStructure.discount.visibility) {
                    switch (printStructure.discount.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.discount.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.discount.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }

                    if (orderDetail.discount > 0f) {
                        totalPrintingInfo = "Discount: " + MyApp.df.format(orderDetail.discount) + "\n";
                        zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                    }
                }
                if (printStructure.delivery_charge.visibility) {
                    switch (printStructure.delivery_charge.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.delivery_charge.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.delivery_charge.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }

                    if (orderDetail.delivery_charge > 0) {
                        totalPrintingInfo = "Delivery Charge: " + MyApp.df.format(orderDetail.delivery_charge) + "\n";
                        zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                    }
                }

                if (printStructure.service_charge.visibility) {
                    switch (printStructure.service_charge.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.service_charge.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.service_charge.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    if (orderDetail.service_charge > 0f) {
                        totalPrintingInfo = "Service Charge: " + MyApp.df.format(orderDetail.service_charge) + "\n";
                        zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                    }
                }
                if (printStructure.grand_total.visibility) {
                    switch (printStructure.grand_total.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.grand_total.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.grand_total.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    // the amount already paid by voucher is taken off the printed total
                    totalPrintingInfo = "Total: " + MyApp.df.format(orderDetail.total - paidVoucherAmount) + "\n";
                    zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                }
                // The closing rule is drawn when any money entry is visible, even if every amount
                // that entry covers was zero and nothing was printed.
                if (printStructure.subtotal.visibility || printStructure.discount.visibility || printStructure.delivery_charge.visibility || printStructure.service_charge.visibility || printStructure.gratuity.visibility || printStructure.grand_total.visibility) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            //Print for payments done details
            if (orderDetail.order_payments != null && orderDetail.order_payments.size() > 0) {
                if (printStructure.payment_detail_header != null && printStructure.payment_detail_header.visibility) {
                    switch (printStructure.payment_detail_header.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.payment_detail_header.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.payment_detail_header.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    zonerich.Prn_PrintText("Payment Details: \n", printAlignment, printStyleType, printSize);
                }
                // With payment_detail visible, each payment is followed by a rule. When it is
                // present but hidden, only the rule is printed. When it is null, nothing is
                // printed.
                if (printStructure.payment_detail != null) {
                    if (printStructure.payment_detail.visibility) {
                        switch (printStructure.payment_detail.style) {
                            case "bold":
                                printStyleType = 2;
                                break;
                            case "underline":
                                printStyleType = 4;
                                break;
                            case "reverse":
                                printStyleType = 8;
                                break;
                            default:
                                printStyleType = 0;
                        }
                        switch (printStructure.payment_detail.size) {
                            case "size1":
                                printSize = 16 | 1;
                                break;
                            case "size2":
                                printSize = 32 | 2;
                                break;
                            case "size3":
                                printSize = 48 | 3;
                                break;
                            default:
                                printSize = 0;
                        }
                        switch (printStructure.payment_detail.alignment) {
                            case "center":
                                printAlignment = 1;
                                break;
                            case "right":
                                printAlignment = 2;
                                break;
                            default:
                                printAlignment = 0;
                        }

                        for (OrderPayment orderPayment : orderDetail.order_payments) {
                            String paymentMethodName;
                            // "cash" and "Voucher" are matched ignoring case. Any other method is
                            // labelled with card_payment_type. A missing key in settingsMap prints
                            // as "null".
                            if (orderPayment.payment_method_name.equalsIgnoreCase("cash")) {
                                paymentMethodName = settingsMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                            } else if (orderPayment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                paymentMethodName = "Paid Via Voucher: " + MyApp.df.format(orderPayment.amount) + "\n";

                            } else {
                                paymentMethodName = settingsMap.get("card_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                            }
                            zonerich.Prn_PrintText(paymentMethodName, printAlignment, printStyleType, printSize);
                        }
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    } else {
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    }
                }
            }
            if (printStructure.serve_by.visibility) {
                switch (printStructure.serve_by.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.serve_by.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.serve_by.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // This is the user logged in on this device, not the user who took the order.
                String servedBy = "Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username + "\n";
                zonerich.Prn_PrintText(servedBy, printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }
            if (printStructure.customer_detail != null && printStructure.customer_detail.visibility) {
                switch (printStructure.customer_detail.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                // The address width follows the size: 16, 32 or 48, and 0 for any other size. It
                // is passed to formatAddress for order type 3.
                int addressWidth;
                switch (printStructure.customer_detail.size) {
                    case "size1":
                        addressWidth = 16;
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        addressWidth = 32;
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        addressWidth = 48;
                        printSize = 48 | 3;
                        break;
                    default:
                        addressWidth = 0;
                        printSize = 0;
                }
                switch (printStructure.customer_detail.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                String customerName = "Cust Name: " + orderDetail.customer_name + "\n";
                String address = null;
                if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                    zonerich.Prn_PrintText(customerName, printAlignment, printStyleType, printSize);
                }
                // orderDetail.customer must not be null whenever customer_detail is visible.
                if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
                    String customerNumber = "Cust No: " + orderDetail.customer.mobile + "\n";
                    zonerich.Prn_PrintText(customerNumber, printAlignment, printStyleType, printSize);
                }
                //add customer address
                if (orderType == 3) {
                    address = formatAddress(orderDetail, addressWidth);
                    zonerich.Prn_PrintText(address + "\n", printAlignment, printStyleType, printSize);
                }

                // The rule is drawn only when at least one customer line had content.
                if (!Validators.isNullOrEmpty(orderDetail.customer_name) || !Validators.isNullOrEmpty(orderDetail.customer.mobile) || !Validators.isNullOrEmpty(address)) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            if (printStructure.payment_status.visibility) {
                switch (printStructure.payment_status.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.payment_status.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.payment_status.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The false argument and the settings map are passed to printPaymentStatus. The
                // returned text is printed as it is, so it has to carry its own newline.
                String paymentInfo = printPaymentStatus(false, orderDetail, settingsMap);
                zonerich.Prn_PrintText(paymentInfo, printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }
            // Without an order_comment entry, any comment is still printed. Kitchen tickets use
            // size 17, the same as size1, and receipts use size 0.
            if (printStructure.order_comment == null) {
                if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                    if (isKitchen) {
                        zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", 0, 0, 17);
                    } else {
                        zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", 0, 0, 0);
                    }
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            } else if (printStructure.order_comment.visibility) {
                switch (printStructure.order_comment.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.order_comment.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.order_comment.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                    zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", printAlignment, printStyleType, printSize);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            if (!Validators.isNullOrEmpty(orderDetail.delivery_collection_time_slot)) {
                // This is always printed when a slot is set, at style 2 and size 17, with no space
                // between the label and the slot text.
                zonerich.Prn_PrintText("Requested Time" + orderDetail.delivery_collection_time_slot + "\n", 0, 2, 17);
            }

            //Print footer_order_type
            if (printStructure.footer_order_type.visibility && isKitchen) {
                switch (printStructure.footer_order_type.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.footer_order_type.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.footer_order_type.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }

                if (!Validators.isNullOrEmpty(orderTypeHeading)) {
                    zonerich.Prn_PrintText("** " + orderTypeHeading + " **\n", printAlignment, printStyleType, printSize);
                }

            }
            if (printStructure.footer_table_number != null && printStructure.footer_table_number.visibility && isKitchen) {
                switch (printStructure.footer_table_number.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.footer_table_number.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.footer_table_number.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }

                // Only the footer table line has a rule above it, and only when there is a table
                // number.
                if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", printAlignment, printStyleType, printSize);
                }
            }
            if (printStructure.footer_order_number != null && printStructure.footer_order_number.visibility && isKitchen) {
                switch (printStructure.footer_order_number.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.footer_order_number.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.footer_order_number.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail.display_order_id + "\n", printAlignment, printStyleType, printSize);
                } else if (orderDetail._id != 0) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail._id + "\n", printAlignment, printStyleType, printSize);
                }
            }
            // This repeats the header customer name rule, including the restriction to order types
            // "2" and "5".
            if (printStructure.header_customer_name != null && printStructure.header_customer_name.visibility && isKitchen) {
                switch (printStructure.header_customer_name.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.header_customer_name.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.header_customer_name.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                if (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5")) {
                    zonerich.Prn_PrintText(orderDetail.customer_name + "\n", printAlignment, printStyleType, printSize);
                }
            }
            // receiptDate is the print time captured earlier, not the order's created_at value.
            if (printStructure.receipt_time != null && printStructure.receipt_time.visibility && !Validators.isNullOrEmpty(receiptDate)) {
                switch (printStructure.receipt_time.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.receipt_time.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.receipt_time.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                String receiptTime = "Receipt Date :" + receiptDate + "\n";
                zonerich.Prn_PrintText(receiptTime, printAlignment, printStyleType, printSize);
            }
            if (printStructure.footer.visibility) {
                switch (printStructure.footer.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.footer.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.footer.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                String footerMsg;
                // The two footer lines are each skipped when null or empty, so a blank footerA
                // does not leave an empty line.
                if (!Validators.isNullOrEmpty(footerA)) {
                    footerMsg = footerA + "\n";
                    zonerich.Prn_PrintText(footerMsg, printAlignment, printStyleType, printSize);
                }
                if (!Validators.isNullOrEmpty(footerB)) {
                    footerMsg = footerB + "\n";
                    zonerich.Prn_PrintText(footerMsg, printAlignment, printStyleType, printSize);
                }
            }

            if (!isKitchen) {
                // The payment link bitmap is printed centred, on receipts only, when one has been
                // set on MyApp.
                if (MyApp.getInstance().paymentLinkBitmap != null) {
                    zonerich.Prn_PrintText("\n", 0, 0, 17);
                    zonerich.Prn_SetAlignment(1);
                    zonerich.Prn_PrintBitmap(MyApp.getInstance().paymentLinkBitmap, 0);
                }
            }
            // The trailing newline and three line feeds push the last printed line past the cutter
            // before the cut.
            zonerich.Prn_PrintText("\n", 1, 0, 0);
            zonerich.Prn_LineFeed(3);
            // setPrint is called with true before the cut and disconnect, so it runs even if those
            // two calls throw.
            setPrint(myPreferences, true);
            zonerich.Prn_CutPaper();
            // After this point the printer is disconnected. Another print needs zonerich to be
            // connected again.
            zonerich.Prn_Disconnect();

            // The mirror copy is built only after a print that did not throw. Null strings are
            // replaced with "" so the model never holds null text.
            SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();

            SiteSetting businessLogo = MyApp.getInstance().findSetting("logo");
            if (businessLogo != null && !Validators.isNullOrEmpty(businessLogo.value)) {
                sendOrderWifiModel.setBusinessLogo(businessLogo.value);
            } else {
                sendOrderWifiModel.setBusinessLogo("");
            }

            sendOrderWifiModel.setTitle(title != null ? title : "");
            sendOrderWifiModel.setTicketHeaderSetting(businessInfo != null ? businessInfo : "");
            sendOrderWifiModel.setHeaderAlignment(headerAlignment);
            sendOrderWifiModel.setPrintTotalInPrint(printTotalInPrint);
            sendOrderWifiModel.setOrderDetail(orderDetail);
            sendOrderWifiModel.setPrintStructure(printStructure);
            sendOrderWifiModel.setFooterA(footerA != null ? footerA : "");
            sendOrderWifiModel.setFooterB(footerB != null ? footerB : "");
            sendOrderWifiModel.setOrderTypeHeading(orderTypeHeading != null ? orderTypeHeading : "");
            sendOrderWifiModel.setSettingsMap(settingsMap);
            sendOrderWifiModel.setKitchen(isKitchen);
            // The block-bill setting is attached only when it was found, so receivers may see it
            // unset.
            if (printBlockBill != null) {
                sendOrderWifiModel.setPrintBlockBill(printBlockBill);
            }
            sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDEREPOS);
            // This reads the logged-in user twice. getLoggedInUser must return a user, or this
            // throws and the mirror copy is not sent.
            sendOrderWifiModel.setLoginUserName(MyApp.getInstance().myPreferences.getLoggedInUser().username != null ? MyApp.getInstance().myPreferences.getLoggedInUser().username : "");
            sendOrderToWifi(sendOrderWifiModel);

        } catch (Exception e) {
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);

        }
    }//end printOrderEpos


    /**
     * The full-width rule is 48 dashes, matching the inline rules used throughout the ticket.
     */
    public void printSeparator() {
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
    }

/**
 * Prints orders on the ZQ printer through the SDK handle in zonerich, which must be connected
 * before printing starts. Each print disconnects it at the end.
 */

	// Lays out an order receipt or kitchen ticket line by line following the configured print
	// structure, then forwards the same order to the Wi-Fi printers.
	public void printOrderEposFoodHubSeqeunce(Bitmap tiffintomLogo,String title,String ticket_header,int headerAlignment, String dateTimeMode,boolean printTotalInPrint,Order orderDetail,PrintStructure printStructureObject,ArrayList<PrintStyle> listPrintStructure,String footerA, String footerB, String orderTypeHeading, HashMap<String, String> settingsMap, boolean isKitchen, MyPreferences myPreferences,float paymentDoneTludingVoucher){
		// A missing order type becomes 0, which matches neither the dine-in checks (1) nor the ">
		// 1" order type check.
		int orderTypeId = Validators.isNullOrEmpty(orderDetail.order_type_id)?0:Integer.parseInt(orderDetail.order_type_id);
		// The pattern is applied on every call because the formatter is a shared field. 12.5
		// prints as "12.50".
		formatter.applyPattern("0.00");
		try {


			String orderDate = null;
			String orderTime = null;
			if (!Validators.isNullOrEmpty(orderDetail.created_at)) {
				// Timestamps containing "Z" are parsed with the Zulu pattern and all others with
				// the plain pattern. Both produce "dd-MM-yyyy" and "hh:mm a" strings.
				if(orderDetail.created_at.contains("Z")){
					orderDate = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
					orderTime = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
				}else {
					orderDate = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
					orderTime = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
				}
			}
			// The receipt time is the moment of printing, not the order's creation time.
			String receiptDate = CommonFunctions.convertMsToDesiredFormat(System.currentTimeMillis(), Constants.DD_MM_YYYY_HH_MM_A);

			for(int i=0;i<listPrintStructure.size();i++){
				String key = listPrintStructure.get(i).key;

				int style = 0;

				// Style codes passed to Prn_PrintText: 2 is bold, 4 is underline, 8 is reverse.
				// Any other value stays 0.
				switch (listPrintStructure.get(i).style){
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

				int size = 0;
				int dim=0;
				// The size and dim values are combined with "|" when printing. For example, size2
				// gives 32 | 2 = 34 and size1 gives 16 | 1 = 17. Unknown sizes give 0.
				switch (listPrintStructure.get(i).size){
					case "size1":
						dim=1;
						size = 16;
						break;
					case "size2":
						dim = 2;
						size = 32;
						break;
					case "size3":
						dim = 3;
						size = 48;
						break;
				}

				int alignment = 0;
				// Alignment codes: 0 is left, 1 is center, 2 is right. Unmatched values fall back
				// to left.
				switch (listPrintStructure.get(i).alignment){
					case "center":
						alignment = 1;
						break;
					case "right":
						alignment = 2;
						break;
				}


				boolean isSeparator = listPrintStructure.get(i).separator;
				boolean isAllSeparator = listPrintStructure.get(i).all_separator;
				boolean priceInItems = listPrintStructure.get(i).price;
				boolean isBlockName = listPrintStructure.get(i).block_name;
				switch(key){
					case "logo":
						if(tiffintomLogo!= null) {
							zonerich.Prn_SetAlignment(1);
							zonerich.Prn_PrintBitmap(tiffintomLogo,0);
							zonerich.Prn_PrintText("\n",0,0,0);
							if (isSeparator) printSeparator();
						}
						break;
					case "ticket_header":

						if(!isKitchen) {
							if (!Validators.isNullOrEmpty(ticket_header)) {
								// Values 0 and 1 use the printer's own alignment. Larger values
								// right-align each header line by left-padding it to 35
								// characters.
								if (headerAlignment < 2) {
									zonerich.Prn_PrintText(ticket_header + "\n", headerAlignment, 2, 0);
								} else {
									String[] ticket_header_lines = ticket_header.split("\n");
									for (String ticket_header_line : ticket_header_lines) {
										zonerich.Prn_PrintText(padLeftSpace(ticket_header_line, 35) + "\n", 0, 2, 0);
									}
								}
								if (isSeparator) printSeparator();
							}
						}
						break;
					case "header_order_type" :
						if(!Validators.isNullOrEmpty(orderTypeHeading)&&isKitchen) {
							zonerich.Prn_PrintText(orderTypeHeading.toUpperCase() + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "header_customer_name":
						if(isKitchen) {
							zonerich.Prn_PrintText(orderDetail.customer_name + "\n",alignment,style,size | dim);
							if (isSeparator) printSeparator();
						}
						break;
					case "title":
						if(!Validators.isNullOrEmpty(title)&&isKitchen) {
							zonerich.Prn_PrintText("\n"+title + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "order_no" :
						if(!Validators.isNullOrEmpty(orderDetail.display_order_id)){
							zonerich.Prn_PrintText(orderDetail.display_order_id + "\n",alignment,style,size | dim);
						} else {
							zonerich.Prn_PrintText(orderDetail._id + "\n",alignment,style,size | dim);
						}
						if(isSeparator) printSeparator();
						break;
					case "table_no" :
						// Table and diner lines apply only to order type 1.
						if(orderTypeId==1) {
							zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", alignment, style, size | dim);
							if (isSeparator) printSeparator();
						}
						break;
					case "no_of_diners" :
						if(orderTypeId==1){
							zonerich.Prn_PrintText("Diner: " + orderDetail.no_guest + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();}
						break;
					case "order_date" :
						if(!Validators.isNullOrEmpty(orderDate)) {
							// When order_time is visible, the date is printed without a trailing
							// newline so the time follows on the same line. The separator is then
							// left to the time entry.
							if(printStructureObject.order_time!=null && printStructureObject.order_time.visibility){
								zonerich.Prn_PrintText("Date :" +orderDate+" ",alignment,style,size | dim);
							}else {
								zonerich.Prn_PrintText("Date :" + orderDate + " ", alignment, style, size | dim);
								if (isSeparator) printSeparator();
							}
						}
						break;
					case "receipt_time":
						if(!Validators.isNullOrEmpty(receiptDate)) {
							zonerich.Prn_PrintText("Receipt Date :" +receiptDate+"\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "order_time" :
						if(!Validators.isNullOrEmpty(orderTime)) {
							zonerich.Prn_PrintText("Time :" +orderTime+"\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "order_type" :
						// Order types above 1 print their type name. Type 1 shows table details
						// instead.
						if(orderTypeId>1) {
							zonerich.Prn_PrintText("Order Type: " + orderDetail.order_type + "\n", alignment, style, size | dim);
							if (isSeparator) printSeparator();
						}
						break;
					case "items_header":
						 zonerich.Prn_PrintText("Qty  Name\n",alignment,style,size | dim);
						if(isSeparator) printSeparator();
						break;
					case "items":
						Log.e("priceInItems","priceInItems "+priceInItems);
						int count = 0;
						String lastBlockId = null;
						boolean isBlockMisc = false;
						for (OrderItem productDetail : orderDetail.order_items) {
							count+=1;
							// Kitchen copies prefer the short name and fall back to the full name
							// when it is empty.
							String productName = isKitchen&&!Validators.isNullOrEmpty(productDetail.product_short_name)?productDetail.product_short_name:productDetail.product_name;
							// The item price excludes addons, because addons are printed with
							// their own amounts below the item.
							double totalAmount = productDetail.total - productDetail.addons_price;
							String productPrice =  priceInItems ?formatter.format(((productDetail.total - productDetail.addons_price))):"";
							String price = priceInItems ?productPrice:"";
							// On kitchen copies, a sent-to-kitchen quantity of 0 means "not set",
							// and the full quantity is used instead.
							String productQty =String.valueOf(isKitchen?productDetail.sent_to_kitchen_quantity_for_local_use==0?productDetail.quantity:productDetail.sent_to_kitchen_quantity_for_local_use:productDetail.quantity);
							// Pads the quantity prefix so names start near the same column. For
							// example, "2" becomes "2x " and "12" becomes "12x". Quantities of
							// five or more digits get no "x".
							if(productQty.length()<=1){
								productQty+="x ";
							} else if (productQty.length() <= 2) {
								productQty+="x";
							} else if(productQty.length()<=3) {
								productQty += "x ";
							}else if(productQty.length()<=4) {
								productQty += "x";
							}

							int length = String.valueOf(formatter.format(totalAmount)).length();
							String productNameWithPad = "";
							// Small or unset sizes wrap through calculateNumberOfLines. Larger
							// sizes pad to a width chosen from the price length: 40 for 3
							// characters, 39 for 4 to 8, and 38 otherwise.
							if(size==16||size==0){
								productNameWithPad = calculateNumberOfLines(productName,productPrice,size,productQty);
							} else {
								if (length == 3) {
									productNameWithPad = productQty + productName;
									productNameWithPad = getProductNameWithPad(productNameWithPad, price, 40);
								} else if (length <= 8 && length >= 4) {
									productNameWithPad = productQty + productName;
									productNameWithPad = getProductNameWithPad(productNameWithPad, price, 39);
								} else {
									productNameWithPad = productQty + productName;
									productNameWithPad = getProductNameWithPad(productNameWithPad, price, 38);
								}
							}

							final String newBlockId = productDetail.block_id;

							// With all_separator on, block names are never printed and dashed
							// lines are drawn between items instead.
							if (!isAllSeparator) {
								// A block name is printed when the block id changes between
								// consecutive items. Bills print it only when print_block_bill is
								// "yes"; kitchen copies always print it.
								if (lastBlockId != null) {
									if (!lastBlockId.equalsIgnoreCase(newBlockId)) {
										if (isKitchen) {
											printBlockText(productDetail, isBlockName);
										} else if (printBlockBill != null && printBlockBill.value != null && printBlockBill.value.equalsIgnoreCase("yes")) {
											printBlockText(productDetail, isBlockName);
										}
									}
								} else {
									// for handling misc items in addon.
									if ((isBlockMisc && !productDetail.misc) || (productDetail.block_id != null && lastBlockId == null)) {
										// block names are printed here for kitchen copies only.
										if (isKitchen) {
											printBlockText(productDetail, isBlockName);
										}
									}
								}
							}

							zonerich.Prn_PrintText(productNameWithPad+"\n",alignment,style,size | dim);


							if(!Validators.isNullOrEmpty(productDetail.special_instruction)) {
								zonerich.Prn_PrintText("  Instruction: " + productDetail.special_instruction + "\n",0,2,0);
							}

							// Sub-addon style, size and alignment come from items_subaddon,
							// independent of the items entry itself.
							if (productDetail.order_item_addons.size() > 0) {


								int style1 = 0;

								switch (printStructureObject.items_subaddon.style){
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

								int size1 = 0;
								int dim1=0;
								switch (printStructureObject.items_subaddon.size){
									case "size1":
										dim1 = 1;
										size1 = 16;
										break;
									case "size2":
										dim1 = 2;
										size1 = 32;
										break;
									case "size3":
										dim1 = 3;
										size1 = 48;
										break;
								}

								int alignment1 = 0;
								switch (printStructureObject.items_subaddon.alignment){
									case "center":
										alignment1 = 1;
										break;
									case "right":
										alignment1 = 2;
										break;
								}

								if(printStructureObject.items_subaddon.visibility){
									zonerich.Prn_PrintText("Choose Your Base:\n",alignment1,style1,size1 | dim1);
								}

								for (OrderItemAddon itemAddon : productDetail.order_item_addons) {
									String addonData = "";
									List addonList = MyApp.getInstance().appDatabase.addonDao().list(itemAddon.addon_id);
									// An addon that has sub-addons in the local database is
									// printed only when the sub-addon status is on.
									if(!(addonList.size() > 0) || MyApp.getInstance().getSubAddonStatus()){
										if(size1==16||size1==0){
											// Prices are shown only on bills, and only when both
											// price and total are positive. Kitchen copies and
											// free addons print names only.
											if (!isKitchen && !(itemAddon.price <=0 || itemAddon.total<=0)) {
												if (itemAddon.quantity > 1) {
													addonData = calculateNumberOfLines(itemAddon.addon_name,formatter.format(itemAddon.total),size1,"  - "+itemAddon.quantity+"x");
												} else {
													addonData =calculateNumberOfLines(itemAddon.addon_name,formatter.format(itemAddon.total),size1,"  -   ");
												}

											} else {
												if (itemAddon.quantity > 1) {
													addonData =calculateNumberOfLines(itemAddon.addon_name,"",size1,"  - "+itemAddon.quantity+"x");
												}else {
													// Addons that have sub-addons print without the "  -
													// " prefix, so they read as group headings.
													if(addonList.size() > 0 && MyApp.getInstance().getSubAddonStatus()){
														addonData = calculateNumberOfLines(itemAddon.addon_name,"",size1,"");
													}else {
														addonData = calculateNumberOfLines(itemAddon.addon_name,"",size1,"  -   ");
													}
												}
											}
											zonerich.Prn_PrintText(addonData+"\n",alignment1,style1,size1 | dim1);
										} else {
											if (!isKitchen && !(itemAddon.price <=0 || itemAddon.total<=0)) {
												int addonLength = String.valueOf(formatter.format(itemAddon.total)).length();
												// Left-pads the addon amount to about 8 characters
												// so amounts right-align. For example, "1.50" (4
												// characters) becomes "    1.50".
												if (addonLength <= 7 && addonLength > 2) {
													if (addonLength == 4) {
														productPrice = "    " + formatter.format(itemAddon.total);
													}
													if (addonLength == 5) {
														productPrice = "   " + formatter.format(itemAddon.total);
													}
													if (addonLength == 6) {
														productPrice = "  " + formatter.format(itemAddon.total);
													}
													if (addonLength == 7) {
														productPrice = " " + formatter.format(itemAddon.total);
													}
												} else {
													productPrice =  formatter.format(itemAddon.total);
												}
												String addonQty = "" + itemAddon.quantity;
												if (addonQty.length() <= 1) {
													addonQty = "- " + addonQty + "x ";
												} else if (addonQty.length() <= 2) {
													addonQty = "- " + addonQty + "x ";
												} else if (addonQty.length() <= 3) {
													addonQty = "- " + addonQty + "x ";
												} else if (addonQty.length() <= 4) {
													addonQty = "- " + addonQty + "x";
												}
												if (addonLength == 3) {
													addonData = getProductNameWithPad(addonQty + itemAddon.addon_name, productPrice, 40);
												} else if (addonLength <= 8 && addonLength >= 4) {
													addonData = getProductNameWithPad(addonQty + itemAddon.addon_name, productPrice, 39);
												} else {
													addonData = getProductNameWithPad(addonQty + itemAddon.addon_name, productPrice, 38);
												}

											} else {
												if (itemAddon.quantity > 1) {
													addonData = "- " + itemAddon.quantity + "x " + itemAddon.addon_name + "\n";
												} else {
													if(addonList.size() > 0 && MyApp.getInstance().getSubAddonStatus()){
														addonData = itemAddon.addon_name + "\n";
													}else {
														addonData = "- 1x " + itemAddon.addon_name + "\n";
													}
												}
											}
											zonerich.Prn_PrintText(addonData,alignment1,style1,size1 | dim1);
										}
									}
								}

							}
							// Ingredients print in bold at normal size. "with" prefixes the
							// quantity and "Extra"; "without" prefixes "No". When both flags are
							// set, the result is "No" in front of the "Extra" text.
							for (OrderItemIngredient itemIngredient : productDetail.order_item_ingredients) {
								String ingredientData = itemIngredient.ingredient_name;

								if (itemIngredient.with) {
									ingredientData = "  " + itemIngredient.quantity + " Extra " + ingredientData;
								}
								if (itemIngredient.without) {
									ingredientData = "  No " + ingredientData;
								}
								ingredientData += "\n";
								zonerich.Prn_PrintText(ingredientData,0,2,0);
							}

							// Remembered for the next item's block-change check above.
							lastBlockId = productDetail.block_id;
							isBlockMisc = productDetail.misc;

							// Only drawn between items, never after the last one, because count
							// equals the list size on the final item.
							if (isAllSeparator && orderDetail.order_items.size() > count) {
								zonerich.Prn_PrintText("------------------------------------------------\n",0,0,0);
							}
                            // A blank line follows each item when block names are enabled and
                            // all_separator is off.
                            if (!isAllSeparator && isBlockName) {
                                zonerich.Prn_PrintText("\n",alignment,style,size | dim);
                            }
						}
						if (isSeparator) printSeparator();
						break;
					case "subtotal":
					case "gratuity":
					case "delivery_charge":
					case "service_charge":
					case "grand_total":
					case "due_amount":
					case "discount":
						// All the money keys share this branch and print nothing unless totals are
						// enabled. Zero amounts are skipped, except for the subtotal.
						if(printTotalInPrint) {
							String price = "";
							String title1 = "";

							if (key.equalsIgnoreCase("gratuity")) {
								price = orderDetail.gratuity > 0 ? MyApp.df.format(orderDetail.gratuity) : "";
								title1 = "GRATUITY";
							} else if (key.equalsIgnoreCase("discount"))  {
									price = orderDetail.discount > 0 ? MyApp.df.format(orderDetail.discount) : "";
									title1 = "DISCOUNT";
							} else if (key.equalsIgnoreCase("grand_total")) {
								// The grand total shown is reduced by payments already made,
								// including vouchers.
								price = orderDetail.total > 0 ? MyApp.df.format(orderDetail.total - paymentDoneTludingVoucher) : "";
								title1 = "TOTAL";
							} else if (key.equalsIgnoreCase("service_charge")) {
								price = orderDetail.service_charge > 0 ? MyApp.df.format(orderDetail.service_charge) : "";
								title1 = "SERVICE CHARGE";
							} else if (key.equalsIgnoreCase("delivery_charge")) {
								price = orderDetail.delivery_charge > 0 ? MyApp.df.format(orderDetail.delivery_charge) : "";
								title1 = "DELIVERY CHARGE";
							} else if (key.equalsIgnoreCase("subtotal")) {
								price = MyApp.df.format(orderDetail.sub_total);
								title1 = "SUB TOTAL";
							} else if (key.equalsIgnoreCase("due_amount")) {
								// A positive due_amount is printed under the label "CHANGE".
								if (orderDetail.due_amount > 0 && printTotalInPrint) {
									title1 = "CHANGE";
									price = MyApp.df.format(orderDetail.due_amount);
								}
							}

							if (!Validators.isNullOrEmpty(price)) {
								int length = price.length();
								String paddedPrice = null;
								// Left-pads the amount to 8 characters so totals line up. For
								// example, "12.50" becomes "   12.50".
								if (length <= 7 && length > 2) {
									if (length == 4) {
										paddedPrice = "    " + price;
									}
									if (length == 5) {
										paddedPrice = "   " + price;
									}
									if (length == 6) {
										paddedPrice = "  " + price;
									}
									if (length == 7) {
										paddedPrice = " " + price;
									}
								} else {
									paddedPrice = price;
								}

								String ticketAmount = "";
								if (length == 3) {
									if (size==16) {
										ticketAmount = padRightSpaces(title1 + paddedPrice, 20);
										ticketAmount = "";
									} else {
										ticketAmount = title1;
										ticketAmount = getProductNameWithPad(ticketAmount, paddedPrice, 40);
									}
								} else if (length <= 8 && length >= 4) {
									if(size==16) {
										ticketAmount = padRightSpaces(title1, 16) + paddedPrice;
									} else {
										ticketAmount = title1;
										ticketAmount = getProductNameWithPad(ticketAmount, paddedPrice, 39);
									}
								} else {
									ticketAmount = title1;
									ticketAmount = getProductNameWithPad(ticketAmount, paddedPrice, 38);
								}

								ticketAmount += "\n";
								zonerich.Prn_PrintText(ticketAmount,alignment,style,size | dim);
								if (isSeparator) printSeparator();
							}
						}
						break;
					case "payment_detail":
						if (orderDetail.order_payments != null && orderDetail.order_payments.size() > 0){
							if(Objects.equals(key, "payment_detail_header")){
								zonerich.Prn_PrintText("Payment Details: \n",alignment,style,size | dim);
							}
							if (printStructureObject.payment_detail.visibility&&Objects.equals(key, "payment_detail")){
								zonerich.Prn_PrintText("Payment Details: \n",alignment,style,size | dim);
								for (OrderPayment orderPayment : orderDetail.order_payments) {
									// Cash and card lines use the labels from settingsMap, so a
									// missing cash_payment_type or card_payment_type prints
									// "null". Any method other than cash or voucher is treated as
									// card.
									String paymentMethodName = orderPayment.payment_method_name.equalsIgnoreCase("cash") ? settingsMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n" : orderPayment.payment_method_name.equalsIgnoreCase("Voucher") ? "Paid Via Voucher: " + MyApp.df.format(orderPayment.amount) + "\n" : settingsMap.get("card_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
									zonerich.Prn_PrintText(paymentMethodName,alignment,style,size | dim);
								}
							}
							if (isSeparator) printSeparator();
						}
						break;
					case "serve_by" :
						// Assumes a logged-in user is present. Otherwise this throws and the rest
						// of the ticket is abandoned.
						zonerich.Prn_PrintText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username + "\n",alignment, style, size | dim);
						if(isSeparator) printSeparator();
						break;
					case "customer_detail" :

						if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
							zonerich.Prn_PrintText(orderDetail.customer_name + "\n", alignment, style, size | dim);
						}
						String address = null;
						// Only order type 3 prints an address.
						if (orderTypeId == 3) {
							address = formatAddress(orderDetail);
							zonerich.Prn_PrintText(address + "\n", alignment, style, size | dim);
						}
						if (orderDetail.customer != null) {
							if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
								zonerich.Prn_PrintText(orderDetail.customer.mobile + "\n", alignment, style, size | dim);
							}
							// The separator is printed only when a customer object exists and at
							// least one detail is present.
							if (!Validators.isNullOrEmpty(orderDetail.customer_name) || !Validators.isNullOrEmpty(orderDetail.customer.mobile) || !Validators.isNullOrEmpty(address)) {
								if(isSeparator) printSeparator();
							}
						}
						break;
					case "payment_status":
						zonerich.Prn_PrintText(printPaymentStatus(true, orderDetail, settingsMap),alignment,style,size | dim);
						if(isSeparator) printSeparator();
						break;
					case "order_comment" :
						if (!Validators.isNullOrEmpty(orderDetail.comment)) {
							zonerich .Prn_PrintText("Comment: " + orderDetail.comment + "\n", alignment, style, size | dim);
							if (isSeparator) printSeparator();
						}

						if (!Validators.isNullOrEmpty(orderDetail.delivery_collection_time_slot)){
							// The requested time slot always prints bold at size value 17 (16 |
							// 1), whatever the order_comment style is.
							zonerich.Prn_PrintText("Requested Time"+orderDetail.delivery_collection_time_slot+"\n",0,2,17);
						}
						break;
					case "footer_order_type":
						if(!Validators.isNullOrEmpty(orderTypeHeading)&&isKitchen) {
							zonerich.Prn_PrintText(orderTypeHeading.toUpperCase() + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "footer_table_number":
						if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
							zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n",alignment,style,size | dim);
							if (isSeparator) printSeparator();
						}
						break;
					case "footer_order_number":
						if(!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
							zonerich.Prn_PrintText("Order No: " + orderDetail.display_order_id + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						} else if (orderDetail._id != 0){
							zonerich.Prn_PrintText("Order No: " + orderDetail._id + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "footer":
						if (!Validators.isNullOrEmpty(footerA)) {
							zonerich.Prn_PrintText(footerA + "\n", alignment, style, size | dim);
						}
						if (!Validators.isNullOrEmpty(footerB)) {
							zonerich.Prn_PrintText(footerB + "\n", alignment, style, size | dim);
						}
						if(isSeparator) printSeparator();
						break;
				}

			}
			final String ticket_header_send = ticket_header;
			final String title_send = title;

			// Fallback for structures without an order_comment entry, so the comment still appears
			// when totals are printed.
			if(printTotalInPrint) {
				if(printStructureObject.order_comment == null) {
					if(!Validators.isNullOrEmpty(orderDetail.comment)) {
						if(isKitchen) {
							zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", 0, 0, 17);
						} else {
							zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n",0,0,0);
						}
						zonerich.Prn_PrintText("------------------------------------------------\n",0,0,0);
					}
				}
			}

			// Kitchen copies of order types 2 and 5 get the customer name again at the bottom,
			// styled by header_customer_name.
			if(printStructureObject.header_customer_name != null && printStructureObject.header_customer_name.visibility) {
				if(isKitchen) {
					int style1 = 0;
					switch (printStructureObject.header_customer_name.style) {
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

					int size1 = 0,dim1=0;
					switch (printStructureObject.header_customer_name.size) {
						case "size1":
							dim1 = 1;
							size1 = 16;
							break;
						case "size2":
							dim1 = 2;
							size1 = 32;
							break;
						case "size3":
							dim1 = 3;
							size1 = 48;
							break;
					}

					int alignment1 = 0;
					switch (printStructureObject.header_customer_name.alignment) {
						case "center":
							alignment1 = 1;
							break;
						case "right":
							alignment1 = 2;
							break;
					}
					// This throws when order_type_id is null, unlike the guarded parse at the
					// start of the method.
					if(orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5")){
						zonerich.Prn_PrintText(orderDetail.customer_name + "\n",alignment1,style1,size1 | dim1);
					}

				}
			}
			// The payment link image goes only on bills, centered after a blank line.
			if(!isKitchen &&MyApp.getInstance().paymentLinkBitmap!=null){
				zonerich.Prn_PrintText("\n",0,0,17);
				zonerich.Prn_SetAlignment(1);
				zonerich.Prn_PrintBitmap(MyApp.getInstance().paymentLinkBitmap,0);
			}
			zonerich.Prn_PrintText("\n",1,0,0);
			// The line feeds push the printed text past the cutter before the cut. The cut and
			// disconnect end every print, so the next print must connect again.
			zonerich.Prn_LineFeed(3);
			setPrint(myPreferences ,true);
			zonerich.Prn_CutPaper();
			zonerich.Prn_Disconnect();
			// The same order is then sent to the Wi-Fi printers, with nulls replaced by empty
			// strings.
			SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();
			SiteSetting logoSetting = MyApp.getInstance().findSetting("logo");
			final String BusinessLogo = logoSetting != null && !Validators.isNullOrEmpty(logoSetting.value) ? logoSetting.value : "";
			sendOrderWifiModel.setBusinessLogo(BusinessLogo);
			sendOrderWifiModel.setTitle(title == null?"":title_send);
			sendOrderWifiModel.setTicketHeaderSetting(ticket_header == null?"":ticket_header_send);
			sendOrderWifiModel.setHeaderAlignment(headerAlignment);
			sendOrderWifiModel.setPrintTotalInPrint(printTotalInPrint);
			sendOrderWifiModel.setOrderDetail(orderDetail);
			sendOrderWifiModel.setPrintStructure(printStructureObject);
			sendOrderWifiModel.setFooterA(footerA == null?"":footerA);
			sendOrderWifiModel.setFooterB(footerB == null?"":footerB);
			sendOrderWifiModel.setOrderTypeHeading((orderTypeHeading == null?"":orderTypeHeading));
			sendOrderWifiModel.setSettingsMap(settingsMap);
			sendOrderWifiModel.setKitchen(isKitchen);
            if (printBlockBill != null) {
                sendOrderWifiModel.setPrintBlockBill(printBlockBill);
            }
			sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDEREPOS);
			sendOrderWifiModel.setLoginUserName(MyApp.getInstance().myPreferences.getLoggedInUser().username != null?MyApp.getInstance().myPreferences.getLoggedInUser().username:"");
			sendOrderToWifi(sendOrderWifiModel);

		} catch (Exception e) {
			LogUtils.e("PRINT::", Log.getStackTraceString(e));
			System.out.println(e);
		}
	}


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
                    qty = String.valueOf(isKitchen ? (item.sent_to_kitchen_quantity_for_local_use == 0 ? item.quantity : item.sent_to_kitchen_quantity_for_local_use) : item.quantity);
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


    public void printOrderEposNewFoodHub(ArrayList<PrintStyle> listPrintStructure, Bitmap tiffintomLogo, String title, String ticket_header,  int header_alignment, String table_number_order_id_mode, String date_time_mode, Order orderDetail, PrintStructure printStructure, boolean printTotalInPrint, String footer_a, String footer_b, String order_type_heading, HashMap<String, String> settingsMap, boolean isKitchen, boolean openCashDrawer, MyPreferences myPreferences) {
        // A missing order_type_id becomes 0, so the table, diner and order-type sections below are
        // all skipped. A non-numeric id makes parseInt throw; the catch at the end then swallows
        // it and nothing is printed.
        int orderType = Validators.isNullOrEmpty(orderDetail.order_type_id) ? 0: Integer.parseInt(orderDetail.order_type_id);
        // With the pattern "0.00" every item and addon price has two decimals, so 9.5 prints as
        // "9.50". The formatter is built with Locale.US, so the decimal mark is always a dot. The
        // padding widths below depend on that string length.
        formatter.applyPattern("0.00");
        try{
            // This kitchen-only block prints the order type, table, order number and customer name
            // before the dashed line and the configurable layout. The layout loop can print the
            // same fields again if its list contains their keys.
            if (isKitchen) {

                if(printStructure.header_order_type.visibility && isKitchen){
                    int styleType = 0;

                    // Styles other than bold, underline and reverse fall back to 0. A null style
                    // string would throw in the switch.
                    switch (printStructure.header_order_type.style){
                        case "bold":
                            styleType = 2;
                            break;
                        case "underline":
                            styleType = 4;
                            break;
                        case "reverse":
                            styleType = 8;
                            break;
                    }
                    int string_size1 = 0;
                    int string_size2 = 0;
                    switch (printStructure.header_order_type.size){
                        case "size1":
                            string_size1 = 1;
                            string_size2 = 16;
                            break;
                        case "size2":
                            string_size1 = 2;
                            string_size2 = 32;
                            break;
                        case "size3":
                            string_size1 = 3;
                            string_size2 = 48;
                            break;
                    }

                    int alignmentType = 0;

                    // An unknown alignment falls back to 0, which is left in this mapping.
                    switch (printStructure.header_order_type.alignment){
                        case "left":
                            alignmentType = 0;
                            break;
                        case "center":
                            alignmentType = 1;
                            break;
                        case "right":
                            alignmentType = 2;
                            break;
                    }

                    if(!Validators.isNullOrEmpty(order_type_heading)){
                        // The size argument is the two size values ORed together, so "size2" sends
                        // 2 | 32 = 34 and "size3" sends 3 | 48 = 51. An unknown or missing size
                        // leaves both at 0, which prints at the default size.
                        zonerich.Prn_PrintText("** "+order_type_heading+" **"+"\n", alignmentType, styleType, string_size1 | string_size2);
                    }

                }

                 if(printStructure.footer_table_number != null && printStructure.footer_table_number.visibility && isKitchen){
                        int styleType = 0;

                        switch (printStructure.footer_table_number.style){
                            case "bold":
                                styleType = 2;
                                break;
                            case "underline":
                                styleType = 4;
                                break;
                            case "reverse":
                                styleType = 8;
                                break;
                        }
                        int string_size1 = 0;
                        int string_size2 = 0;
                        switch (printStructure.footer_table_number.size){
                            case "size1":
                                string_size1 = 1;
                                string_size2 = 16;
                                break;
                            case "size2":
                                string_size1 = 2;
                                string_size2 = 32;
                                break;
                            case "size3":
                                string_size1 = 3;
                                string_size2 = 48;
                                break;
                        }

                        int alignmentType = 0;

                        switch (printStructure.footer_table_number.alignment){
                            case "left":
                                alignmentType = 0;
                                break;
                            case "center":
                                alignmentType = 1;
                                break;
                            case "right":
                                alignmentType = 2;
                                break;
                        }
                     if(!Validators.isNullOrEmpty(orderDetail.table_number)) {
                         zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                         zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", alignmentType, styleType, string_size1 | string_size2);
                     }
                }

                if(printStructure.footer_order_number != null && printStructure.footer_order_number.visibility && isKitchen){
                    int styleType = 0;

                    switch (printStructure.footer_order_number.style){
                        case "bold":
                            styleType = 2;
                            break;
                        case "underline":
                            styleType = 4;
                            break;
                        case "reverse":
                            styleType = 8;
                            break;
                    }
                    int string_size1 = 0;
                    int string_size2 = 0;
                    switch (printStructure.footer_order_number.size){
                        case "size1":
                            string_size1 = 1;
                            string_size2 = 16;
                            break;
                        case "size2":
                            string_size1 = 2;
                            string_size2 = 32;
                            break;
                        case "size3":
                            string_size1 = 3;
                            string_size2 = 48;
                            break;
                    }

                    int alignmentType = 0;

                    switch (printStructure.footer_order_number.alignment){
                        case "left":
                            alignmentType = 0;
                            break;
                        case "center":
                            alignmentType = 1;
                            break;
                        case "right":
                            alignmentType = 2;
                            break;
                    }
                    if(!Validators.isNullOrEmpty(orderDetail.display_order_id)){
                        zonerich.Prn_PrintText("Order No: "+orderDetail.display_order_id+"\n", alignmentType, styleType, string_size1 | string_size2);
                    }else if(orderDetail._id != 0){
                        zonerich.Prn_PrintText("Order No: "+orderDetail._id+"\n", alignmentType, styleType, string_size1 | string_size2);

                    }
                }
                if(printStructure.header_customer_name != null && printStructure.header_customer_name.visibility && isKitchen){
                    int styleType = 0;

                    switch (printStructure.header_customer_name.style){
                        case "bold":
                            styleType = 2;
                            break;
                        case "underline":
                            styleType = 4;
                            break;
                        case "reverse":
                            styleType = 8;
                            break;
                    }
                    int string_size1 = 0;
                    int string_size2 = 0;
                    switch (printStructure.header_customer_name.size){
                        case "size1":
                            string_size1 = 1;
                            string_size2 = 16;
                            break;
                        case "size2":
                            string_size1 = 2;
                            string_size2 = 32;
                            break;
                        case "size3":
                            string_size1 = 3;
                            string_size2 = 48;
                            break;
                    }

                    int alignmentType = 0;

                    switch (printStructure.header_customer_name.alignment){
                        case "left":
                            alignmentType = 0;
                            break;
                        case "center":
                            alignmentType = 1;
                            break;
                        case "right":
                            alignmentType = 2;
                            break;
                    }

                   // Unlike the parse at the top of the method, this comparison runs on
                   // order_type_id without a null check. A null id throws here and ends the whole
                   // print through the catch.
                   if(orderDetail.order_type_id.equalsIgnoreCase("2")) {
                       if(!Validators.isNullOrEmpty(orderDetail.customer_name)) zonerich.Prn_PrintText(orderDetail.customer_name+"\n", alignmentType, styleType, string_size1 | string_size2);
                   }

                }

            }

            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            String order_date = null;
            String order_time = null;
            if (!Validators.isNullOrEmpty(orderDetail.created_at)) {
                if (orderDetail.created_at.contains("Z")) {
                    order_date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                    order_time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
                } else {
                    order_date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                    order_time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");

                }
            }
            String currentDateTime = CommonFunctions.convertMsToDesiredFormat(System.currentTimeMillis(), Constants.DD_MM_YYYY_HH_MM_A);

            // The order of listPrintStructure alone decides the order of sections on the slip.
            // Keys not matched by the switch below print nothing.
            for (int i = 0; i < listPrintStructure.size(); i++) {
                String key = listPrintStructure.get(i).key;
                Log.e("listPrintStructure","listPrintStructure "+listPrintStructure.get(i).style +" size " + listPrintStructure.get(i).toString());
                int styleType = 0;

                // Every layout entry must have non-null style, size and alignment, because
                // switching on a null String throws.
                switch (listPrintStructure.get(i).style) {
                    case "bold":
                        styleType = 2;
                        break;
                    case "underline":
                        styleType = 4;
                        break;
                    case "reverse":
                        styleType = 8;
                        break;
                }

                int string_size1 = 0;
                int string_size2 = 0;
                switch (listPrintStructure.get(i).size) {
                    case "size1":
                        string_size1 = 1;
                        string_size2 = 16;
                        break;
                    case "size2":
                        string_size1 = 2;
                        string_size2 = 32;
                        break;
                    case "size3":
                        string_size1 = 3;
                        string_size2 = 48;
                        break;
                }

                int alignmentType = 0;

                switch (listPrintStructure.get(i).alignment) {
                    case "left":
                        alignmentType = 0;
                        break;
                    case "center":
                        alignmentType = 1;
                        break;
                    case "right":
                        alignmentType = 2;
                        break;
                }

                boolean allItemsSeparator = listPrintStructure.get(i).all_separator;
                boolean line_price = listPrintStructure.get(i).price;
                boolean separator = listPrintStructure.get(i).separator;
                boolean block = listPrintStructure.get(i).block_name;


                switch (key) {
                    case "logo":
                        if (tiffintomLogo != null) {
                            zonerich.Prn_SetAlignment(1);
                            zonerich.Prn_PrintBitmap(tiffintomLogo,0);
                            zonerich.Prn_PrintText("\n", 0, 0, 0);
                            if (separator) printSeparator();
                        }
                        break;
                    case "ticket_header":
                        if (!isKitchen) {
                            if (!Validators.isNullOrEmpty(ticket_header)) {
                                // Values 0 and 1 are passed straight through as the printer
                                // alignment. Anything from 2 up is right-aligned by hand: each
                                // header line is left-padded to 35 characters and sent
                                // left-aligned.
                                if (header_alignment < 2) {
                                    zonerich.Prn_PrintText(ticket_header + "\n", header_alignment, 2, 0);
                                } else {
                                    String[] lines = ticket_header.split("\n");
                                    for (String line : lines) {
                                        zonerich.Prn_PrintText(padLeftSpace(line, 35) + "\n", 0, 2, 0);
                                    }
                                }
                                if (separator) printSeparator();
                            }

                        }
                        break;
                    case "header_order_type":
                        if (!Validators.isNullOrEmpty(order_type_heading) && isKitchen) {
                            zonerich.Prn_PrintText(order_type_heading.toUpperCase() + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }

                        break;
                    case "header_customer_name":
                        if(isKitchen) {
                            zonerich.Prn_PrintText(orderDetail.customer_name + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "title":
                        if (!Validators.isNullOrEmpty(title) && isKitchen) {
                            zonerich.Prn_PrintText("\n" + title + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "order_no":
                        if (Validators.isNullOrEmpty(orderDetail.display_order_id)) {

                            zonerich.Prn_PrintText(orderDetail._id + "\n", alignmentType, styleType, string_size1 | string_size2);

                        } else {
                            zonerich.Prn_PrintText(orderDetail.display_order_id + "\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        // In this section the trailing separator is only printed on kitchen
                        // tickets, not on bills.
                        if (isKitchen) if (separator) printSeparator();

                        break;
                    case "table_no":
                        if (orderType == 1) {
                            zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", alignmentType, styleType, string_size1 | string_size2);
                            // When the diner count is visible, the separator is left for the
                            // no_of_diners section so it follows both lines.
                            if (printStructure.no_of_diners.visibility){

                            }
                            else if (separator) printSeparator();
                        }
                        break;
                    case "no_of_diners":
                        if (orderType == 1) {
                            zonerich.Prn_PrintText(" Diner: " + orderDetail.no_guest + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "order_date":
                        if (!Validators.isNullOrEmpty(order_date)) {
                            // When order_time is visible the date is sent without a newline, so
                            // the "Time :" text follows on the same printed line. When only the
                            // date is shown, the separator is what ends the line.
                            if (printStructure.order_time != null && printStructure.order_time.visibility){

                                zonerich.Prn_PrintText("Date :" + order_date + " ", alignmentType, styleType, string_size1 | string_size2);
                            }
                            else {
                                zonerich.Prn_PrintText("Date :" + order_date + " ", alignmentType, styleType, string_size1 | string_size2);
                                if (separator) printSeparator();
                            }

                        }
                        break;
                    case "receipt_time":
                        if (!Validators.isNullOrEmpty(currentDateTime)) {
                            zonerich.Prn_PrintText("Receipt Date :" + currentDateTime + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "order_time":
                        if (!Validators.isNullOrEmpty(order_time)) {
                            zonerich.Prn_PrintText("Time :" + order_time + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "order_type":
                        if (orderType > 1) {
                            zonerich.Prn_PrintText("Order Type: " + orderDetail.order_type + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "items_header":

                        zonerich.Prn_PrintText("Qty  Name\n", alignmentType, styleType, string_size1 | string_size2);
                        if (separator) printSeparator();
                        break;
                    case "items":
                        int counter = 0;
                        String prevBlockId = null;
                        boolean prevItemMisc = false;
                        for (OrderItem orderItem : orderDetail.order_items) {
                            counter++;

                            String product_name;
                            // Kitchen tickets prefer the short product name and fall back to the
                            // full name when it is empty. Bills always use the full name.
                            if (isKitchen && !Validators.isNullOrEmpty(orderItem.product_short_name)) {
                                product_name = orderItem.product_short_name;
                            } else {
                                product_name = orderItem.product_name;
                            }

                            // Kitchen tickets print the quantity recorded as sent to the kitchen.
                            // They fall back to the full quantity only when that value is 0. Bills
                            // always use quantity.
                            String prQuantiy = isKitchen ? "" + (orderItem.sent_to_kitchen_quantity_for_local_use == 0 ? orderItem.quantity : orderItem.sent_to_kitchen_quantity_for_local_use) : "" + (orderItem.quantity);
                            // A suffix is added so quantity columns roughly line up: "3" becomes
                            // "3x ", "12" becomes "12x" and "123" becomes "123x ". A quantity of
                            // five or more digits is left without an "x".
                            if(prQuantiy.length() <= 1){
                                prQuantiy = prQuantiy+"x ";

                            }else if(prQuantiy.length() <= 2){
                                prQuantiy = prQuantiy+"x";

                            }else if(prQuantiy.length() <= 3){
                                prQuantiy = prQuantiy+"x ";

                            }else if(prQuantiy.length() <= 4){
                                prQuantiy = prQuantiy+"x";

                            }
                            String productQuantity = prQuantiy;
                            // This is the length of the formatted line price, used to pick the pad
                            // width for larger text. For example, "9.50" (length 4) uses width 39,
                            // "5.00" would never be length 3, and "1234.50" uses width 38.
                            int productPrice = String.valueOf(formatter.format(orderItem.total - orderItem.addons_price)).length();
                            String product_price = line_price ? "" + formatter.format(orderItem.total - orderItem.addons_price) : "";

                            // Small text is wrapped over several lines, larger text is padded to the line width
                            String slipContent = string_size2 == 16 || string_size2 == 0
                                    ? calculateNumberOfLines(product_name, product_price, string_size2, productQuantity)
                                    : productPrice == 3 ? getProductNameWithPad(productQuantity+""+product_name, line_price ? "" +formatter.format(orderItem.total- orderItem.addons_price) : "", 40)
                                    : productPrice <= 8 && productPrice >= 4 ? getProductNameWithPad(productQuantity+""+product_name, line_price ? "" +formatter.format(orderItem.total- orderItem.addons_price) : "", 39)
                                    : getProductNameWithPad(productQuantity+""+ product_name, line_price ? "" +formatter.format(orderItem.total - orderItem.addons_price) : "", 38);
                            // Block headings are only printed when items are not all separated by
                            // lines. A heading is printed when block_id changes from the previous
                            // item. Bills only get it when the print_block_bill setting is "yes".
                            if (!allItemsSeparator) {
                                if (prevBlockId != null) {
                                    if (!prevBlockId.equalsIgnoreCase(orderItem.block_id)) {
                                        if (isKitchen) {
                                            printBlockText(orderItem, block);
                                        } else {
                                            if (printBlockBill != null && (printBlockBill.value != null && printBlockBill.value.equalsIgnoreCase("yes")))
                                                printBlockText(orderItem, block);
                                        }
                                    }
                                } else if ((prevItemMisc && !orderItem.misc) || ((orderItem.block_id != null) && (prevBlockId == null))) {
                                    if (isKitchen) {
                                        printBlockText(orderItem, block);
                                    }
                                }
                            }

                            zonerich.Prn_PrintText(slipContent+"\n", alignmentType, styleType, string_size1 | string_size2);

                            if (!Validators.isNullOrEmpty(orderItem.special_instruction)) {
                                zonerich.Prn_PrintText("  Instruction: " + orderItem.special_instruction + "\n", 0, 2, 0);

                            }
                            // Addon style, size and alignment come from items_subaddon rather than
                            // the current layout entry, so addons can be sized differently from
                            // their parent item.
                            if (orderItem.order_item_addons.size() > 0) {


                                int styleTypeAddon = 0;

                                switch (printStructure.items_subaddon.style) {
                                    case "bold":
                                        styleTypeAddon = 2;
                                        break;
                                    case "underline":
                                        styleTypeAddon = 4;
                                        break;
                                    case "reverse":
                                        styleTypeAddon = 8;
                                        break;
                                }

                                int string_size1_addon = 0;
                                int string_size2_addon = 0;
                                switch (printStructure.items_subaddon.size) {
                                    case "size1":
                                        string_size1_addon = 1;
                                        string_size2_addon = 16;
                                        break;
                                    case "size2":
                                        string_size1_addon = 2;
                                        string_size2_addon = 32;
                                        break;
                                    case "size3":
                                        string_size1_addon = 3;
                                        string_size2_addon = 48;
                                        break;
                                }

                                int alignmentTypeaddon = 0;

                                switch (printStructure.items_subaddon.alignment) {
                                    case "left":
                                        alignmentTypeaddon = 0;
                                        break;
                                    case "center":
                                        alignmentTypeaddon = 1;
                                        break;
                                    case "right":
                                        alignmentTypeaddon = 2;
                                        break;
                                }

                                if (printStructure.items_subaddon.visibility) {
                                    zonerich.Prn_PrintText("Choose Your Base:" + "\n", alignmentTypeaddon, styleTypeAddon, string_size1_addon | string_size2_addon);
                                }

                                for (OrderItemAddon itemAddon : orderItem.order_item_addons) {

                                    // A non-empty list for this addon id marks it as having
                                    // sub-addons. Those addons are skipped entirely unless the
                                    // app's sub-addon status is on, and when shown they print
                                    // without a leading dash.
                                    List list = MyApp.getInstance().appDatabase.addonDao().list(itemAddon.addon_id);
                                    if (list.size() > 0 && !MyApp.getInstance().getSubAddonStatus()) continue;

                                    if (string_size2_addon == 16 || string_size2_addon == 0) {
                                        String slipcontent;
                                        // Addon prices appear only on bills, and only when both
                                        // price and total are above zero. Free addons print
                                        // without a price column.
                                        if (!isKitchen && itemAddon.price > 0 && itemAddon.total > 0) {
                                            if (itemAddon.quantity > 1) {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, formatter.format(itemAddon.total), string_size2_addon, "  - " + itemAddon.quantity + "x");

                                            } else {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, formatter.format(itemAddon.total), string_size2_addon, "  -   ");
                                            }
                                        } else {
                                            if (itemAddon.quantity > 1) {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, "", string_size2_addon, "  - " + itemAddon.quantity + "x");
                                            } else if (list.size() > 0 && MyApp.getInstance().getSubAddonStatus()) {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, "", string_size2_addon, "");
                                            } else {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, "", string_size2_addon, "  -   ");
                                            }
                                        }
                                        zonerich.Prn_PrintText(slipcontent+"\n", alignmentTypeaddon, styleTypeAddon, string_size1_addon | string_size2_addon);
                                    } else {
                                         String slipcontentt = "";
                                        int addonPrice = String.valueOf(formatter.format(itemAddon.total)).length();
                                        if (!isKitchen && itemAddon.price > 0 && itemAddon.total > 0) {
                                            // The price is right-aligned to 8 characters. For
                                            // example, "9.50" gets four spaces and "123.50" gets
                                            // two. Lengths outside 3..7 are used as is.
                                            if (addonPrice > 2 && addonPrice <= 7) {
                                                slipcontentt =formatter.format(itemAddon.total);;
                                                if (addonPrice == 4) slipcontentt = "    " + formatter.format(itemAddon.total);
                                                if (addonPrice == 5) slipcontentt = "   " + formatter.format(itemAddon.total);
                                                if (addonPrice == 6) slipcontentt = "  " + formatter.format(itemAddon.total);
                                                if (addonPrice == 7) slipcontentt = " " + formatter.format(itemAddon.total);
                                            } else {
                                                slipcontentt = formatter.format(itemAddon.total);
                                            }

                                            String productAddon = itemAddon.addon_name;
                                            String productPriceAddon = !isKitchen ? slipcontentt : "";
                                            String productQuantityAddon = "" + itemAddon.quantity;
                                            if(productQuantityAddon.length() <= 1){
                                                productQuantityAddon = "- "+productQuantityAddon +"x ";
                                            }else if(productQuantityAddon.length() <= 2){
                                                productQuantityAddon = "- "+productQuantityAddon +"x ";
                                            }else if(productQuantityAddon.length() <= 3){
                                                productQuantityAddon = "- "+productQuantityAddon +"x ";
                                            }else if(productQuantityAddon.length() <= 4){
                                                productQuantityAddon = "- "+productQuantityAddon +"x";
                                            }

                                            // On kitchen tickets this branch is not reached,
                                            // because the enclosing check requires !isKitchen. The
                                            // same width rule applies as for item lines: 40 for a
                                            // three-character price, 39 for four to eight
                                            // characters, otherwise 38.
                                            slipcontentt = !isKitchen ? getProductNameWithPad(productQuantityAddon + "" + productAddon, productPriceAddon, addonPrice == 3 ? 40 : addonPrice <= 8 && addonPrice >= 4 ? 39 : 38) :
                                            productQuantityAddon + productAddon;
                                        } else {
                                            // These lines already end in "\n", so the print call
                                            // below adds no newline in the large-text path.
                                            slipcontentt = (itemAddon.quantity > 1 ? "- " + itemAddon.quantity + "x " + itemAddon.addon_name + "\n"
                                                    : list.size() > 0 && MyApp.getInstance().getSubAddonStatus() ? itemAddon.addon_name + "\n" : "- 1x " + itemAddon.addon_name + "\n");
                                        }
                                        zonerich.Prn_PrintText(slipcontentt, alignmentTypeaddon, styleTypeAddon, string_size1_addon | string_size2_addon);

                                    }

                                }
                            }
                            for (OrderItemIngredient orderItemIngredient : orderItem.order_item_ingredients) {

                                String product = orderItemIngredient.ingredient_name;
                                // An ingredient marked both with and without prints as "  No   2
                                // Extra name", because the second prefix wraps the first.
                                if (orderItemIngredient.with) {
                                    product = "  " + orderItemIngredient.quantity + " Extra " + product;
                                }
                                if (orderItemIngredient.without) {
                                    product = "  No " + product;
                                }
                                zonerich.Prn_PrintText(product+"\n", 0, 2, 0);

                            }
                            // These are kept for the next iteration's block-heading decision, so
                            // they must be updated after the current item's heading check.
                            prevItemMisc = orderItem.misc;
                            prevBlockId = orderItem.block_id;

                            // The counter check puts a dashed line only between items, never after
                            // the last one. Line 622 handles the closing separator.
                            if (allItemsSeparator && (orderDetail.order_items.size() > counter)) zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                            // With block names on and no per-item separators, a blank line follows
                            // each item.
                            if (!allItemsSeparator && block) zonerich.Prn_PrintText("\n", alignmentType, styleType, string_size1 | string_size2);


                        }
                        if (separator) printSeparator();
                        break;
                    case "subtotal":
                    case "gratuity":
                    case "delivery_charge":
                    case "service_charge":
                    case "grand_total":
                    case "due_amount":
                    case "discount":
                        if (printTotalInPrint) {
                            String total = "";
                            String key_name = "";
                            if (key.equalsIgnoreCase("gratuity")) {
                                // Zero or negative amounts leave total empty, so the line is
                                // skipped. Only the subtotal is printed even when it is 0.
                                total = orderDetail.gratuity > 0 ? MyApp.df.format(orderDetail.gratuity) : "";
                                key_name = "GRATUITY";

                            } else if (key.equalsIgnoreCase("discount")) {
                                total = orderDetail.discount > 0 ? MyApp.df.format(orderDetail.discount) : "";
                                key_name = "DISCOUNT";
                            } else if (key.equalsIgnoreCase("grand_total")) {
                                total = orderDetail.total > 0 ? MyApp.df.format(orderDetail.total) : "";
                                key_name = "TOTAL";
                            } else if (key.equalsIgnoreCase("service_charge")) {
                                total = orderDetail.service_charge > 0 ? MyApp.df.format(orderDetail.service_charge) : "";
                                key_name = "SERVICE CHARGE";
                            } else if (key.equalsIgnoreCase("delivery_charge")) {
                                total = orderDetail.delivery_charge > 0 ? MyApp.df.format(orderDetail.delivery_charge) : "";
                                key_name = "DELIVERY CHARGE";
                            } else if (key.equalsIgnoreCase("subtotal")) {
                                total = MyApp.df.format(orderDetail.sub_total);
                                key_name = "SUB TOTAL";
                            } else if (key.equalsIgnoreCase("due_amount")) {

                                // A positive due_amount is printed under the label "CHANGE".
                                if (orderDetail.due_amount > 0) {

                                    total = MyApp.df.format(orderDetail.due_amount);
                                    key_name = "CHANGE";
                                }
                            }
                            if (!Validators.isNullOrEmpty(total)) {
                                String content = "";
                                int totalCount = total.length();
                                String slipContent = null;
                                // The total is right-aligned to 8 characters the same way as addon
                                // prices. For example, "12.00" (length 5) gets three leading
                                // spaces.
                                if(totalCount <= 7 && totalCount > 2){
                                    if(totalCount == 4) slipContent = "    "+total;
                                    if(totalCount == 5) slipContent = "   "+total;
                                    if(totalCount == 6) slipContent = "  "+total;
                                    if(totalCount == 7) slipContent = " "+total;

                                }else{
                                    slipContent = total;
                                }
                                if (totalCount == 3) {
                                    if (string_size2 == 16) {
                                        padRightSpaces(key_name + "" + slipContent, 20);
                                        content = "";
                                    } else {
                                        content = getProductNameWithPad(key_name, slipContent, 40);
                                    }
                                }else{
                                        content = totalCount <= 8 && totalCount >= 4 ? string_size2 == 16 ? padRightSpaces(key_name, 16) + slipContent : getProductNameWithPad(key_name, slipContent, 39) :
                                            getProductNameWithPad(key_name, slipContent, 38);

                                }

                                zonerich.Prn_PrintText(content+"\n", alignmentType, styleType, string_size1 | string_size2);

                            }
                            if (separator) printSeparator();
                        }
                        break;
                    case "payment_detail":
                        if (orderDetail.order_payments != null && orderDetail.order_payments.size() > 0) {
                            if(Objects.equals(key, "payment_detail_header")) zonerich.Prn_PrintText("Payment Details: " + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if(printStructure.payment_detail.visibility && Objects.equals(key, "payment_detail")) {
                                zonerich.Prn_PrintText("Payment Details: " + "\n", alignmentType, styleType, string_size1 | string_size2);
                                for (OrderPayment orderPayment : orderDetail.order_payments) {
                                    if (orderPayment.payment_method_name.equalsIgnoreCase("cash")) {
                                        // The label comes from settingsMap. If "cash_payment_type"
                                        // is absent, string concatenation prints "null Payment :
                                        // …". Any method that is neither cash nor voucher is
                                        // treated as card.
                                        String cash = settingsMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                                        zonerich.Prn_PrintText(cash, alignmentType, styleType, string_size1 | string_size2);
                                    } else if (orderPayment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                        String voucher = "Paid Via Voucher: " + MyApp.df.format(orderPayment.amount) + "\n";

                                        zonerich.Prn_PrintText(voucher, alignmentType, styleType, string_size1 | string_size2);
                                    } else {
                                        String card = settingsMap.get("card_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                                        zonerich.Prn_PrintText(card, alignmentType, styleType, string_size1 | string_size2);
                                    }
                                }
                            }
                            if (separator) printSeparator();

                        }
                        break;
                    case "serve_by":

                        // This requires a logged-in user. A null user throws and is swallowed by
                        // the catch below, so the rest of the slip is not printed.
                        zonerich.Prn_PrintText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username + "\n", alignmentType, styleType, string_size1 | string_size2);
                        if (separator) printSeparator();
                        break;
                    case "customer_detail":
                        if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                            zonerich.Prn_PrintText(orderDetail.customer_name + "\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        String address = null;
                        // Order type 3 is the only one that prints the formatted address.
                        if (orderType == 3) {
                            address = formatAddress(orderDetail);
                            zonerich.Prn_PrintText(address + "\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        // orderDetail.customer is read without a null check, unlike customer_name
                        // above.
                        if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
                            zonerich.Prn_PrintText(orderDetail.customer.mobile+"\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        // The separator is printed unless the name, mobile and address are all
                        // empty, so a blank customer block leaves no stray line.
                        if (!(Validators.isNullOrEmpty(orderDetail.customer_name) && Validators.isNullOrEmpty(orderDetail.customer.mobile) && Validators.isNullOrEmpty(address))) {
                            if (separator) printSeparator();
                        }
                        break;
                    case "payment_status":
                        zonerich.Prn_PrintText(printPaymentStatus(true, orderDetail, settingsMap), alignmentType, styleType, string_size1 | string_size2);
                        if (separator) printSeparator();
                        break;
                    case "order_comment":
                        if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                            zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        if (!Validators.isNullOrEmpty(orderDetail.delivery_collection_time_slot)) {
                            // 0x010 | 0x01 equals 17, the same value "size1" produces (1 | 16).
                            // The requested time is always bold, left-aligned, at that size,
                            // whatever the layout entry says.
                            zonerich.Prn_PrintText("Requested Time"+orderDetail.delivery_collection_time_slot + "\n", 0, 2, 0x010 | 0x01);
                        }
                        break;

                    case "footer_order_type":
                        if (!Validators.isNullOrEmpty(order_type_heading) && isKitchen) {
                            zonerich.Prn_PrintText(order_type_heading.toUpperCase() + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }

                        break;
                    case "footer_table_number":
                        if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
                            zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "footer_order_number":
                        if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                            zonerich.Prn_PrintText("Order No: " + orderDetail.display_order_id + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        } else if (orderDetail._id != 0) {
                            zonerich.Prn_PrintText("Order No: " + orderDetail._id + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();

                        }
                        break;
                    case "footer":
                        if (!Validators.isNullOrEmpty(footer_a)) {
                            zonerich.Prn_PrintText(footer_a + "\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        if (!Validators.isNullOrEmpty(footer_b)) {
                            zonerich.Prn_PrintText(footer_b + "\n", alignmentType, styleType, string_size1 | string_size2);

                            if (separator)
                                printSeparator();
                        }
                        break;
                }
            }

            // The final line feeds happen before the cut so the last printed text clears the
            // cutter.
            zonerich.Prn_PrintText("\n",1,0,0);
            zonerich.Prn_LineFeed(3);
            // The cash drawer is opened before the paper cut and disconnect, while the printer
            // connection is still open.
            if(openCashDrawer){
                zonerich.Prn_OpenCashbox();
            }
            // The print flag is recorded before cutting. If the cut or disconnect throws, the
            // preference already says the print happened.
            setPrint(myPreferences, true);
            zonerich.Prn_CutPaper();
            // After disconnect, zonerich must be reconnected before this object can print again.
            zonerich.Prn_Disconnect();

            // The same inputs are packed into a model and passed on with the method-name constant,
            // so another device can rebuild this ticket. This only runs if the whole local print
            // finished without an exception.
            SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();
            SiteSetting logoSetting = MyApp.getInstance().findSetting("logo");
            // A missing or empty logo setting is sent as "", never null.
            sendOrderWifiModel.setBusinessLogo((logoSetting != null && !Validators.isNullOrEmpty(logoSetting.value)) ? logoSetting.value : "");
            sendOrderWifiModel.setTitle(title);
            sendOrderWifiModel.setTicketHeaderSetting(ticket_header);
            sendOrderWifiModel.setHeaderAlignment(header_alignment);
            sendOrderWifiModel.setPrintTotalInPrint(printTotalInPrint);
            sendOrderWifiModel.setOrderDetail(orderDetail);
            sendOrderWifiModel.setCashDrawerOpen(openCashDrawer);
            sendOrderWifiModel.setPrintStructure(printStructure);
            sendOrderWifiModel.setFooterA(footer_a);
            sendOrderWifiModel.setFooterB(footer_b);
            sendOrderWifiModel.setOrderTypeHeading(order_type_heading);
            sendOrderWifiModel.setSettingsMap(settingsMap);
            sendOrderWifiModel.setKitchen(isKitchen);
            // The block-bill setting is only attached when it exists. Otherwise the model keeps
            // its own default.
            if (printBlockBill != null) sendOrderWifiModel.setPrintBlockBill(printBlockBill);
            sendOrderWifiModel.setTableNumberOrderIdMode(table_number_order_id_mode);
            sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDEREPOSNEW);
            sendOrderWifiModel.setLoginUserName(MyApp.getInstance().myPreferences.getLoggedInUser().username);
            sendOrderToWifi(sendOrderWifiModel);
        }catch (Exception e){
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);
        }


    }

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
                // Middle words are followed by a space, the final word by ", ".
                if(streetAddressSpace.length == streetAddressSpaceIndex){
                    addressFormate += street+ ", ";
                }
                else {
                    addressFormate += street + " ";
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

/*
 * Formats and prints receipt and report text on a ZoneRich printer, covering
 * full reports, merchant payment reports and the text layout helpers they use.
 */


    /**
     * Puts a product name and its price on one line. The name is padded to charactersInLine, then
     * a space and the price follow. A name longer than the line is split into chunks of
     * charactersInLine. The price goes only after the first full-width chunk. Shorter trailing
     * chunks are indented by three spaces and padded.
     */
    private String getProductNameWithPad(String productName, String price, int charactersInLine) {
        if (productName.length() > charactersInLine) {
            StringBuilder stringBuilder = new StringBuilder();
            List<String> stringList = getParts(productName, charactersInLine);
            boolean pricePrint = false;
            for (String str : stringList) {
                // Every chunk except possibly the last is exactly charactersInLine long, so the
                // price always lands on the first chunk. The newline here is what separates the
                // chunks. A short final chunk gets no newline, because the caller appends one.
                if (str.length() >= charactersInLine) {
                    stringBuilder.append(str);
                    if (!pricePrint) {
                        stringBuilder.append(" ").append(price);
                        pricePrint = true;
                    }
                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append("   ").append(padRightSpaces(str, charactersInLine));
                }
            }
            return stringBuilder.toString();
        } else {
            // With 35 characters per line, "Tea" and "2.50" give "Tea" plus 32 spaces, then "
            // 2.50".
            return padRightSpaces(productName, charactersInLine) + " " + price;
        }
    }


    /**
     * Formats an addon line indented by three spaces and ended with a newline. When the text
     * contains ":", only the part after the first colon is kept, prefixed with " -". Longer text
     * is split into chunks of charatersInLine, one per line.
     */
    private String getSubaddonWithPad(String part, int charatersInLine) {
        if (part.contains(":")) {
            // A part that ends in ":", such as "Size:", splits into a single element, so parts[1]
            // throws ArrayIndexOutOfBoundsException. Any text after a second colon is also
            // dropped.
            String[] parts = part.split(":");
            parts[1] = " -" + parts[1];
            if (parts[1].length() > charatersInLine) {
                StringBuilder stringBuilder = new StringBuilder();
                List<String> stringList = getParts(String.valueOf(parts[1]), charatersInLine);
                for (String str : stringList) {
                    if (str.length() >= charatersInLine) {
                        stringBuilder.append("   ").append(str.trim()).append("\n");
                    } else {
                        stringBuilder.append("   ").append(padRightSpaces(str.trim(), charatersInLine)).append("\n");
                    }
                }
                return stringBuilder.toString();
            } else {
                return "   " + padRightSpaces(parts[1].trim(), charatersInLine) + "\n";
            }
        } else {
            if (part.length() > charatersInLine) {
                StringBuilder stringBuilder = new StringBuilder();
                List<String> stringList = getParts(part, charatersInLine);
                for (String str : stringList) {
                    if (str.length() >= charatersInLine) {
                        stringBuilder.append("   ").append(str.trim()).append("\n");
                    } else {
                        stringBuilder.append("   ").append(padRightSpaces(str.trim(), charatersInLine)).append("\n");
                    }
                }
                return stringBuilder.toString();
            } else {
                return "   " + padRightSpaces(part.trim(), charatersInLine) + "\n";
            }
        }
    }


    /**
     * Left-justifies str in a field of stringLength characters. Longer strings are returned
     * unchanged, and null becomes "null". stringLength must be at least 1, or the format string is
     * invalid.
     */
    public String padRightSpaces(String str, int stringLength) {
        return String.format("%1$-" + stringLength + "s", str);
    }

    /**
     * Right-justifies str in a field of stringLength characters. The full report uses this with a
     * width of 35 to push address lines to the right.
     */
    public String padLeftSpace(String str, int stringLength) {
        return String.format("%1$" + stringLength + "s", str);

    }

    /**
     * Splits a string into consecutive chunks of partitionSize characters, with the last chunk
     * holding the remainder. An empty string gives an empty list. partitionSize must be positive,
     * or the loop never ends.
     */
    private List<String> getParts(String string, int partitionSize) {
        List<String> parts = new ArrayList<>();
        int len = string.length();
        for (int i = 0; i < len; i += partitionSize) {
            parts.add(string.substring(i, Math.min(len, i + partitionSize)));
        }
        return parts;
    }


    /**
     * Prints the logo, address, date, report title, user, the report rows and the footers, then
     * feeds, cuts and disconnects. The ReportTextModel and SalesReport entries in
     * salesReportModels are printed in list order. Entries of any other type are skipped.
     */
    public void printFullReport(Bitmap bm, String address, int address_alignment, String date_time, String report_for, String userName, ArrayList<Object> salesReportModels, String footer_a, String footer_b, MyPreferences myPreferences) {

        if (bm != null) {
            zonerich.Prn_SetAlignment(1);
            zonerich.Prn_PrintBitmap(bm, 0);
            zonerich.Prn_PrintText("\n", 0, 0, 0);
        }

        // Values 0 and 1 are passed straight to the printer as the alignment. Any value of 2 or
        // more is emulated instead: each address line is left-padded to 35 characters and printed
        // with alignment 0.
        if (address_alignment < 2) {
            zonerich.Prn_PrintText(address + "\n", address_alignment, 2, 0);
        } else {
            String[] addresses = address.split("\n");
            for (String add : addresses)
                zonerich.Prn_PrintText(padLeftSpace(add, 35) + "\n", 0, 2, 0);
        }

        if (!Validators.isNullOrEmpty(date_time))
            zonerich.Prn_PrintText(date_time + "\n", 1, 2, 17);

        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

        if (!Validators.isNullOrEmpty(report_for)) {
            zonerich.Prn_PrintText(report_for + "\n", 1, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }

        if (!Validators.isNullOrEmpty(userName)) {
            zonerich.Prn_PrintText("User name: " + userName + "\n", 0, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }


        for (Object object : salesReportModels) {

            if (object instanceof ReportTextModel) {
                ReportTextModel reportTextModel = (ReportTextModel) object;
                String title = "";
                if (!reportTextModel.isHeader) {
                    if (!Validators.isNullOrEmpty(reportTextModel.value)) {
                        // A value that carries the currency symbol has it removed and " GBP"
                        // appended, so "£5.00" prints as "5.00 GBP".
                        if (reportTextModel.value.contains(MyApp.currencySymbol)) {
                            title = getProductNameWithPad(reportTextModel.title, reportTextModel.value.replace(MyApp.currencySymbol, "") + " GBP", 35); // 35 is number of char in line
                        } else {
                            title = getProductNameWithPad(reportTextModel.title, reportTextModel.value, 35); // 35 is number of char in line
                        }
                    } else {
                        title = getProductNameWithPad(reportTextModel.title, "", 35); // 35 is number of char in line
                    }
                } else {
                    title = reportTextModel.title;
                }

                if (reportTextModel.isHeader) {
                    zonerich.Prn_PrintText(title + "\n", 0, 2, 0);
                } else {
                    zonerich.Prn_PrintText(title + "\n", 0, 0, 0);
                }
            }

            if (object instanceof SalesReport) {
                SalesReport report = (SalesReport) object;


                String title = "";
                title = report.product_name;
                if (Validators.isNullOrEmpty(title)) {
                    title = report.category_name;
                }
                // For example, product "Tea" with count 3 gives "Teax(3)". When product_name is
                // empty, category_name is used instead.
                title = title + "x(" + report.count + ")";


                title = getProductNameWithPad(title, report.total, 35); // 35 is number of char in line
                zonerich.Prn_PrintText(title + "\n", 0, 0, 0);


            }
        }
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);


        zonerich.Prn_PrintText(footer_a + "\n", 1, 0, 0);
        zonerich.Prn_PrintText(footer_b + "\n", 1, 0, 0);


        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_LineFeed(3);
        // setPrint is called before the cut and the disconnect, so it runs while the printer is
        // still connected.
        setPrint(myPreferences, true);
        zonerich.Prn_CutPaper();
        disconnectPrinter();
    }

    /**
     * This has the same layout as printFullReport, plus the registered device name and a column
     * header. Non-header rows go through reportDetail so the orders and price columns line up
     * under that header.
     */
    public void printFoodHubFullReport(Bitmap bm, String address, int address_alignment, String date_time, String report_for, String userName, ArrayList<Object> salesReportModels, String footer_a, String footer_b, MyPreferences myPreferences) {

        if (bm != null) {
            zonerich.Prn_SetAlignment(1);
            zonerich.Prn_PrintBitmap(bm, 0);
            zonerich.Prn_PrintText("\n", 0, 0, 0);
        }

        if (address_alignment < 2) {
            zonerich.Prn_PrintText(address + "\n", address_alignment, 2, 0);
        } else {
            String[] addresses = address.split("\n");
            for (String add : addresses)
                zonerich.Prn_PrintText(padLeftSpace(add, 35) + "\n", 0, 2, 0);
        }

        if (!Validators.isNullOrEmpty(date_time))
            zonerich.Prn_PrintText(date_time + "\n", 1, 2, 17);

        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

        if (!Validators.isNullOrEmpty(report_for)) {
            zonerich.Prn_PrintText(report_for + "\n", 1, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }

        // getRegisteredDevice() must return a non-null device here, or this throws before anything
        // else is printed.
        if (!Validators.isNullOrEmpty(myPreferences.getRegisteredDevice().name)) {
            zonerich.Prn_PrintText(myPreferences.getRegisteredDevice().name + "\n", 1, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }

        if (!Validators.isNullOrEmpty(userName)) {
            zonerich.Prn_PrintText("User name: " + userName + "\n", 0, 2, 0);
            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
        }
        zonerich.Prn_PrintText(reportHeader(0) + "\n", 0, 2, 0);
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);


        for (Object object : salesReportModels) {

            if (object instanceof ReportTextModel) {
                ReportTextModel reportTextModel = (ReportTextModel) object;
                String title = "";
                if (!reportTextModel.isHeader) {
                    if (!Validators.isNullOrEmpty(reportTextModel.value)) {
                        if (reportTextModel.value.contains(MyApp.currencySymbol)) {
                            // A value containing the currency symbol is treated as a price and
                            // goes in the price column. Any other value is treated as an order
                            // count.
                            title = reportDetail(0, "", reportTextModel.value, reportTextModel.title);
                        } else {
                            title = reportDetail(0, reportTextModel.value, "", reportTextModel.title);
                        }
                    } else if (Validators.isNullOrEmpty(reportTextModel.totalPrice) && Validators.isNullOrEmpty(reportTextModel.orderCount)) {
                        title = getProductNameWithPad(reportTextModel.title, "", 35);
                    } else {
                        title = reportDetail(0, reportTextModel.orderCount, reportTextModel.totalPrice, reportTextModel.title);
                    }
                } else {
                    title = reportTextModel.title;
                }

                if (reportTextModel.isHeader) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    zonerich.Prn_PrintText(title + "\n", 0, 2, 0);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                } else {
                    zonerich.Prn_PrintText(title + "\n", 0, 0, 0);
                }
            }

            if (object instanceof SalesReport) {
                SalesReport report = (SalesReport) object;


                String title = "";
                title = report.product_name;
                if (Validators.isNullOrEmpty(title)) {
                    title = report.category_name;
                }
                title = title + "x(" + report.count + ")";


                title = getProductNameWithPad(title, report.total, 35); // 35 is number of char in line
                zonerich.Prn_PrintText(title + "\n", 0, 0, 0);


            }
        }
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);


        zonerich.Prn_PrintText(footer_a + "\n", 1, 0, 0);
        zonerich.Prn_PrintText(footer_b + "\n", 1, 0, 0);


        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_LineFeed(3);
        setPrint(myPreferences, true);
        zonerich.Prn_CutPaper();
        disconnectPrinter();
    }

    /**
     * Builds the column title line for the food hub report: 32 spaces, then "Orders  " and "
     * Price", so 48 characters in total when printerType is 0, which matches the dashed rule
     * width. Any other printerType gives 10 leading spaces.
     */
    private String reportHeader(int printerType) {
        float characterForOrder = printerType == 0 ? 32 : 10;
        String orderPriceTitle = "";
        for (int i = 0; i < characterForOrder; i++) {
            orderPriceTitle = orderPriceTitle + " ";
        }

        orderPriceTitle = orderPriceTitle + "Orders  ";//Adding title for orders
        orderPriceTitle = orderPriceTitle + "   Price"; // adding title for price
        Log.e("orderPriceTitle", "orderPriceTitleorderPriceTitle " + orderPriceTitle.length());
        return orderPriceTitle;
    }

    /**
     * Lays out one report row as a title column, a 10-wide orders column and a 10-wide price
     * column. With printerType 0 the title is padded to 28, so a row is 48 characters wide when
     * the title fits. An empty orders or price value prints as "-" right-aligned in its 10
     * columns.
     */
    private String reportDetail(int printerType, String orders, String price, String title) {
        int characterForOrder = printerType == 0 ? 28 : 10;

        // A title of 28 or more characters gets no padding, because the count is zero or negative.
        // The orders and price columns then shift right instead of being cut.
        int titleLength = characterForOrder - title.length();
        String titleWithLength = "";
        titleWithLength = titleWithLength + title;
        for (int i = 0; i < titleLength; i++) {
            titleWithLength = titleWithLength + " ";
        }
        Log.e("orderPriceTitle", "titleLengthtitleLength " + titleWithLength.length());

        if (Validators.isNullOrEmpty(orders)) {
            for (int i = 0; i < 9; i++) {
                titleWithLength = titleWithLength + " ";
            }
            titleWithLength = titleWithLength + "-";
        } else {
            // A value longer than 10 characters gets no leading spaces and pushes the price column
            // further right. For example, orders "12" gets 8 spaces and then "12".
            int orderLength = 10 - orders.length();
            for (int i = 0; i < orderLength; i++) {
                titleWithLength = titleWithLength + " ";
            }
            titleWithLength = titleWithLength + orders;
        }
        titleWithLength = titleWithLength + "";
        if (Validators.isNullOrEmpty(price)) {
            for (int i = 0; i < 9; i++) {
                titleWithLength = titleWithLength + " ";
            }
            titleWithLength = titleWithLength + "-";
        } else {
            int priceLength = 10 - price.length();
            for (int i = 0; i < priceLength; i++) {
                titleWithLength = titleWithLength + " ";
            }
            titleWithLength = titleWithLength + price;
        }

        Log.e("orderPriceTitle", "orderPriceTitleorderPriceTitle " + titleWithLength.length());
        return titleWithLength;
    }


    /**
     * Returns the payment status line, ending in a newline. A total_paid of exactly 0 means
     * unpaid. A paid amount matching the total when formatted, or within 0.01 of it, means paid.
     * Any other positive amount means partial. A negative total_paid matches no branch and gives
     * an empty string. Every translation key read here must be present in the map, or the call
     * throws NullPointerException.
     */
    private String printPaymentStatus(boolean isFromCustomPrint, Order order, HashMap<String, String> textOrTransalatorMap) {


        String paymentStatus = "";
        if (order.total_paid == 0) {
            if (isFromCustomPrint) {
                paymentStatus = textOrTransalatorMap.get("unpaid_payment_title").toUpperCase() + "\n";
            } else {
                paymentStatus = "Payment Status: " + textOrTransalatorMap.get("unpaid_payment_title") + "\n";
            }
        } else if (MyApp.df.format(order.total).equalsIgnoreCase(MyApp.df.format(order.total_paid)) || Float.parseFloat(MyApp.df.format(order.total - order.total_paid)) <= 0.01) {
            if (isFromCustomPrint) {
                paymentStatus = textOrTransalatorMap.get("paid_payment_title").toUpperCase() + "\n";
            } else {
                paymentStatus = "Payment Status: " + textOrTransalatorMap.get("paid_payment_title") + "\n";
            }
        } else if (order.total_paid > 0) {
            if (isFromCustomPrint) {
                paymentStatus = textOrTransalatorMap.get("partial_payment_title").toUpperCase() + "\n";
            } else {
                paymentStatus = "Payment Status: " + textOrTransalatorMap.get("partial_payment_title") + "\n";
            }
        }
        return paymentStatus;
    }

    /**
     * Unlike the full reports, this never calls setPrint. Null headers and footers are skipped,
     * rather than printed as "null".
     */
    public void printMerchantPaymentReport(TransactionSummary transactionSummary, Bitmap bm, String header_a, String header_b, String footer_a, String footer_b) {

        if (bm != null) {
            zonerich.Prn_SetAlignment(1);
            zonerich.Prn_PrintBitmap(bm, 0);
            zonerich.Prn_PrintText("\n", 0, 0, 0);
        }

        if (header_a != null)
            zonerich.Prn_PrintText(header_a + "\n", 1, 0, 0);

        if (header_b != null)
            zonerich.Prn_PrintText(header_b + "\n", 1, 0, 0);

        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

        zonerich.Prn_PrintText("Transaction Report\n", 1, 2, 0);
        if (!Validators.isNullOrEmpty(transactionSummary.date_range)) {
            // The date range has no newline of its own. It relies on the blank lines printed
            // before it and the two newlines printed just after.
            zonerich.Prn_PrintText("\n\n", 0, 0, 0);
            zonerich.Prn_PrintText(transactionSummary.date_range, 1, 2, 0);
        }
        zonerich.Prn_PrintText("\n\n", 0, 0, 0);

        zonerich.Prn_PrintText("Total Transaction              :" + transactionSummary.totalTransaction + "\n", 0, 0, 0);
        zonerich.Prn_PrintText("Total Refund Amount            :" + MyApp.df.format(transactionSummary.totalRefundAmount) + " GBP\n", 0, 0, 0);
        zonerich.Prn_PrintText("Total Refund Transactions      :" + transactionSummary.totalRefundTransactions + "\n", 0, 0, 0);
        zonerich.Prn_PrintText("Total Successful Amount        :" + MyApp.df.format(transactionSummary.totalSuccessfulAmount) + " GBP\n", 0, 0, 0);
        zonerich.Prn_PrintText("Total Successful Transactions  :" + transactionSummary.totalSuccessfulTransactions + "\n", 0, 0, 0);


        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);


        if (footer_a != null)
            zonerich.Prn_PrintText(footer_a + "\n", 1, 0, 0);

        if (footer_b != null)
            zonerich.Prn_PrintText(footer_b + "\n", 1, 0, 0);


        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_PrintText("\n", 1, 0, 0);
        zonerich.Prn_LineFeed(3);
        zonerich.Prn_CutPaper();
        disconnectPrinter();
    }

}
