// Stand-in for the ZoneRich (ZQ) receipt printer SDK, a device SDK that is not served: only the
// calls ZoneRichPrinter makes. Nothing reaches a printer; each call is kept, in order, in sent.
package com.zqprintersdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ZQPrinterSDK {

    /** What the printer was sent, one entry per call, e.g. "text(align=1, style=2, size=17) Total\n". */
    public final List<String> sent = new ArrayList<>();

    /** "USB0" or "<ip>:9100"; opens nothing, records the address and answers 0 (connected). */
    public int Prn_Connect(String address, Context context) {
        sent.add("connect " + address);
        return 0;
    }

    public void Prn_Disconnect() {
        sent.add("disconnect");
    }

    public void Prn_PrintText(String text, int alignment, int style, int size) {
        sent.add("text(align=" + alignment + ", style=" + style + ", size=" + size + ") " + text);
    }

    public void Prn_SetAlignment(int alignment) {
        sent.add("align " + alignment);
    }

    public void Prn_PrintBitmap(Bitmap bitmap, int mode) {
        sent.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public void Prn_LineFeed(int lines) {
        sent.add("feed " + lines);
    }

    public void Prn_CutPaper() {
        sent.add("cut");
    }

    public void Prn_OpenCashbox() {
        sent.add("cash drawer");
    }
}
