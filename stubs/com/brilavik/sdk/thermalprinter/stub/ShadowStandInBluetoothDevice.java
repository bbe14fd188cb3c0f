// Stands in for the Bluetooth host side of a printer connection. Robolectric's ShadowBluetoothDevice
// hands out one secure RFCOMM socket until reset, but each createInsecureRfcommSocketToServiceRecord
// call makes a new socket that nothing serves; this shadow hands out one insecure socket the same way,
// so that StandInPrinter.serveBluetooth can serve the socket the SDK will get.
// A test activates it with @Config(shadows = ShadowStandInBluetoothDevice.class).
package com.brilavik.sdk.thermalprinter.stub;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

/**
 * Every BluetoothDevice gives the same insecure RFCOMM socket until {@link #reset}.
 */
@Implements(BluetoothDevice.class)
public class ShadowStandInBluetoothDevice extends ShadowBluetoothDevice {

    private static BluetoothSocket sInsecureSocket;

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
        synchronized (ShadowStandInBluetoothDevice.class) {
            if (sInsecureSocket == null) {
                sInsecureSocket = Shadow.newInstanceOf(BluetoothSocket.class);
            }
            return sInsecureSocket;
        }
    }

    /** Forgets both sockets, so that the next calls hand out new ones. */
    @Resetter
    public static void reset() {
        ShadowBluetoothDevice.reset();
        synchronized (ShadowStandInBluetoothDevice.class) {
            sInsecureSocket = null;
        }
    }
}
