/*
 * Adapts the shared ESC/POS printer class to one model: all settings pass unchanged to
 * EscPosPrinter, then the inherited model id is set.
 */
package com.brilavik.sdk.thermalprinter.printer;

/**
 * Class that performs control of MP-B20 printer.
 */
public class MP_B20 extends EscPosPrinter {

    /**
     * Printer model id the printer answers to GS I 1. Copied into mPrinterID by the constructor.
     */
    public static final byte PRINTER_ID = 0x20;

    /**
     * Constructor. Runs the EscPosPrinter constructor.
     *
     * @param sendTimeout            send timeout time(ms).
     * @param receiveTimeout         receive timeout time(ms).
     * @param socketKeepingTime      socket keeping time(ms).
     * @param internationalCharacter international character.
     * @param codePage               code page.
     */
    public MP_B20(int sendTimeout, int receiveTimeout, int socketKeepingTime, int internationalCharacter, int codePage) {
        super(sendTimeout, receiveTimeout, socketKeepingTime, internationalCharacter, codePage);
        // Done after super returns, since Java requires the super call first; this overwrites any
        // id the parent constructor set.
        mPrinterID = PRINTER_ID;
    }
}
