// Stands in for the USB host side of a printer connection. Robolectric's ShadowUsbDeviceConnection
// writes every bulk transfer to its outgoing pipe and never reads; this shadow hands bulk OUT
// transfers to StandInPrinter's input and gives bulk IN transfers its answers.
// A test activates it with @Config(shadows = ShadowStandInUsbConnection.class) and calls
// StandInPrinter.serveUsb(context, productId) before connecting.
package com.brilavik.sdk.thermalprinter.stub;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * Every UsbDeviceConnection talks to the stand-in last given to StandInPrinter.serveUsb.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowStandInUsbConnection extends ShadowUsbDeviceConnection {

    private static volatile StandInPrinter.Pipe sToPrinter;
    private static volatile StandInPrinter.Pipe sToHost;

    /** Called by StandInPrinter.serveUsb; ends the stand-in served before. */
    static void connect(StandInPrinter.Pipe toPrinter, StandInPrinter.Pipe toHost) {
        if (sToPrinter != null) {
            sToPrinter.close();
        }
        sToPrinter = toPrinter;
        sToHost = toHost;
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    /**
     * OUT: the bytes go to the stand-in, returns length. IN: waits up to timeout ms (0: no
     * limit) and returns the bytes there, up to length, or -1 when none came.
     */
    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length,
            int timeout) {
        StandInPrinter.Pipe toPrinter = sToPrinter;
        StandInPrinter.Pipe toHost = sToHost;
        if (toPrinter == null) {
            return -1;
        }
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            toPrinter.write(buffer, offset, length);
            return length;
        }
        int n = toHost.read(buffer, offset, length, timeout);
        return n > 0 ? n : -1;
    }

    /** USB reset (UsbManager.reset) succeeds. */
    @Implementation
    @Override
    protected int controlTransfer(int requestType, int request, int value, int index,
            byte[] buffer, int length, int timeout) {
        return 0;
    }
}
