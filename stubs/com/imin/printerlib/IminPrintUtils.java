// Stand-in for the iMin printer library's IminPrintUtils, a device SDK that is not served: only the
// calls IMinPrinterUtils makes. Nothing reaches a printer; each call is kept, in order, in sent,
// text with the alignment, bold and size set before it.
package com.imin.printerlib;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IminPrintUtils {

    public enum PrintConnectType { USB, SPI }

    private static IminPrintUtils instance;

    /** What the printer was sent, one entry per call, e.g. "text(align=1, bold=true, size=30) Total\n". */
    public final List<String> sent = new ArrayList<>();

    private int alignment;
    private int textSize;
    private boolean bold;

    /** One printer per device: every caller gets the same instance. */
    public static IminPrintUtils getInstance(Context context) {
        if (instance == null) {
            instance = new IminPrintUtils();
        }
        return instance;
    }

    public void resetUSBDevice() {
        sent.add("reset usb");
    }

    public void initPrinter(PrintConnectType type) {
        sent.add("init " + type);
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void sethaveBold(boolean bold) {
        this.bold = bold;
    }

    public void printText(String text) {
        sent.add("text(align=" + alignment + ", bold=" + bold + ", size=" + textSize + ") " + text);
    }

    public void printText(String text, int type) {
        sent.add("text(align=" + alignment + ", bold=" + bold + ", size=" + textSize + ", type=" + type + ") " + text);
    }

    public void printColumnsText(String[] texts, int[] widths, int[] aligns, int[] sizes) {
        sent.add("columns " + Arrays.toString(texts) + " widths " + Arrays.toString(widths)
                + " aligns " + Arrays.toString(aligns) + " sizes " + Arrays.toString(sizes));
    }

    public void printSingleBitmap(Bitmap bitmap, int value) {
        sent.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public void printAndFeedPaper(int value) {
        sent.add("feed " + value);
    }

    public void partialCut() {
        sent.add("partial cut");
    }

    public void fullCut() {
        sent.add("full cut");
    }
}
