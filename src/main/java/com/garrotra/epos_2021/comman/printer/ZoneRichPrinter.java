package com.garrotra.epos_2021.comman.printer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.LogUtils;
import com.garrotra.epos_2021.utils.ToastUtils;
import com.zqprintersdk.ZQPrinterSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Handles connecting to and driving a ZoneRich receipt printer, and printing receipts and bitmaps.
 */
public class ZoneRichPrinter {
    
    
    /**
     * Stays -1 until a connect attempt, then holds the SDK's return code; connectPrinter treats 0
     * as already connected.
     */
    public int nRet = -1;
    
    public ZQPrinterSDK zonerich;
    
    public Activity activity;
    
    /**
     * Read from the app's settings once, when the printer object is built; later setting changes
     * are not seen by this instance.
     */
    public SiteSetting printBlockBill = MyApp.getInstance().findSetting("print_block_bill");
    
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

}
