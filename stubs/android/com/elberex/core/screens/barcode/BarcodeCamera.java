package com.elberex.core.screens.barcode;

/**
 * Stand-in for the device's camera barcode reader: it reads the barcode it was last shown
 * (show), once; with nothing shown it reads nothing (null).
 */
public final class BarcodeCamera {

    private static String shown;

    private BarcodeCamera() {
    }

    public static synchronized void show(String barcode) {
        shown = barcode;
    }

    public static synchronized String scan() {
        String read = shown;
        shown = null;
        return read;
    }
}
