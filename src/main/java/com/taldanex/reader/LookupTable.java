package com.taldanex.reader;

import android.graphics.PointF;
import android.telephony.cdma.CdmaCellLocation;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class LookupTable {
    private static int phase;
    private static char lookupKey;
    private static char[] lookupTable;
    private static int seed;

    static {
        phase = 1;
        initLookupTable();
        View.resolveSize(0, 0);
        KeyEvent.getMaxKeyCode();
        PointF.length(0.0f, 0.0f);
        ViewConfiguration.getFadingEdgeLength();
        View.resolveSizeAndState(0, 0, 0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        ViewConfiguration.getKeyRepeatTimeout();
        ViewConfiguration.getMinimumFlingVelocity();
        int i = seed + 125;
        phase = i % 128;
        if ((i % 2 != 0 ? 'X' : ';') != 'X') {
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    static void initLookupTable() {
        lookupKey = '\u0007';
        lookupTable = new char[]{'\u35a2', '\u35d7', '\u35aa', '\u35e8', '\u35cb', '\u35f8', '\u35a9', '\u35df', '\u35ca',
                '\u35ec', '\u35fb', '\u35cf', '\u35f0', '\u35a6', '\u35c2', '\u35ea', '\u35db', '\u35af', '\u35d3',
                '\u35f6', '\u35c5', '\u35f7', '\u35d9', '\u35a8', '\u35ae', '\u35f2', '\u35a3', '\u35d8', '\u35a5',
                '\u35ac', '\u35d1', '\u35e3', '\u35e9', '\u35b7', '\u35f3', '\u35ad', '\u35b4', '\u35a7', '\u35f5',
                '\u35ff', '\u35de', '\u35a4', '\u35fe', '\u35ef', '\u35c9', '\u35ee', '\u35f9', '\u35ab', '\u35e0'};
    }
}
