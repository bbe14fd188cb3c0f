/*
 * Drives a printer attached over USB through Android's USB host API. connect and openConnection
 * run the same steps: find the device with VENDOR_ID and the product id given in port, request
 * permission, take the bulk in and out endpoints of interface 0, then open the device and claim
 * that interface. send splits data into SEND_BUFFER_SIZE chunks under mOutputSync, all within one
 * deadline. receive starts a ReceiveThread that polls the input endpoint and waits for it until
 * the timeout. A failed transfer that counts as device loss goes through connectionLost, which
 * clears the connection, interface and endpoints and sets STATE_NONE.
 */
package com.brilavik.sdk.thermalprinter.port;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.brilavik.sdk.thermalprinter.PrinterException;
import com.brilavik.sdk.thermalprinter.util.LogCatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

@TargetApi(12)
public class UsbManager extends ManagerBase {
    private static final String CLASS_NAME = "UsbManager";
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private static final int VENDOR_ID = 0x0619;
    private android.hardware.usb.UsbManager mUsbManager;
    private UsbInterface mInterface;
    private UsbEndpoint mInputEndpoint;
    private UsbEndpoint mOutputEndpoint;
    private UsbDeviceConnection mConnection;
    private PendingIntent mPermissionIntent;

    public UsbManager(Context context) {
        mUsbManager = (android.hardware.usb.UsbManager) context.getSystemService(Context.USB_SERVICE);
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
    }

    @Override
    public void connect(Object port) throws PrinterException {
        // The port value is parsed from its string form as a decimal integer. A non-numeric value
        // throws NumberFormatException rather than PrinterException.
        Integer usbProductId = new Integer(port.toString());
        // Logged as eight hex digits, so product id 8 appears as 00000008.
        LogCatUtil.debug(CLASS_NAME, "connect", 0, String.format("%08X", usbProductId));

        if(mUsbManager == null) {
            throw new PrinterException(-1, "Failed to get handle.");
        }

        // デバイスリスト取得
        boolean isFound = false;
        UsbDevice targetDevice = null;
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        while(deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            int vendorId = device.getVendorId();
            int productId = device.getProductId();

            // The first device matching both ids wins; the Integer is unboxed for the comparison.
            if(vendorId == VENDOR_ID && productId == usbProductId) {
                targetDevice = device;
                isFound = true;
                break;
            }
        }

        if(!isFound) {
            throw new PrinterException(-21, "Failed to connect.");
        }

        // Returns at once; the code does not wait for the user's answer on the broadcast. If
        // access is refused when the device is opened, the SecurityException becomes -1.
        mUsbManager.requestPermission(targetDevice, mPermissionIntent);
        // Only the first interface of the device is used.
        mInterface = targetDevice.getInterface(0);

        int endpointCount = mInterface.getEndpointCount();

        // Only bulk endpoints are kept. If several share a direction, the last one found wins. A
        // direction with no bulk endpoint leaves its field untouched here.
        for(int i=0; i<endpointCount; i++) {
            if(mInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if(mInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                    mInputEndpoint = mInterface.getEndpoint(i);
                } else {
                    mOutputEndpoint = mInterface.getEndpoint(i);
                }
            }
        }
        try {
            mConnection = mUsbManager.openDevice(targetDevice);
        } catch (SecurityException e) {
            throw new PrinterException(-1, "Failed to get handle.");
        }

        // The state becomes STATE_CONNECTED only after the interface is claimed with force, which
        // detaches any kernel driver. A null connection or a failed claim fails with -21.
        if (mConnection != null) {
            if (!mConnection.claimInterface(mInterface, true)) {
                closeUsbDeviceConnection(mConnection, mInterface);
                throw new PrinterException(-21, "Failed to connect.");
            }
        } else {
            throw new PrinterException(-21, "Failed to connect.");
        }
        setConnectState(STATE_CONNECTED);
        // Resets the static count shared with every other manager instance.
        mLastSendSize = 0;
        LogCatUtil.debug(CLASS_NAME, "connect", 1);
    }

    /**
     * The variant with the secure flag is not supported for USB and always fails with -1.
     */
    @Override
    public void connect(Object port, boolean secure) throws PrinterException {
        throw new PrinterException(-1, "Failed to get handle.");
    }

    @Override
    public void openConnection(Object port) throws PrinterException {
        Integer usbProductId = new Integer(port.toString());
        LogCatUtil.debug(CLASS_NAME, "openConnection", 0, String.format("%08X", usbProductId));

        if(mUsbManager == null) {
            throw new PrinterException(-1, "Failed to get handle.");
        }

        // デバイスリスト取得
        boolean isFound = false;
        UsbDevice targetDevice = null;
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        while(deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            int vendorId = device.getVendorId();
            int productId = device.getProductId();

            if(vendorId == VENDOR_ID && productId == usbProductId) {
                targetDevice = device;
                isFound = true;
                break;
            }
        }

        if(!isFound) {
            throw new PrinterException(-21, "Failed to connect.");
        }

        mUsbManager.requestPermission(targetDevice, mPermissionIntent);
        mInterface = targetDevice.getInterface(0);

        int endpointCount = mInterface.getEndpointCount();

        for(int i=0; i<endpointCount; i++) {
            if(mInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if(mInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                    mInputEndpoint = mInterface.getEndpoint(i);
                } else {
                    mOutputEndpoint = mInterface.getEndpoint(i);
                }
            }
        }
        try {
            mConnection = mUsbManager.openDevice(targetDevice);
        } catch (SecurityException e) {
            throw new PrinterException(-1, "Failed to get handle.");
        }

        if (mConnection != null) {
            if (!mConnection.claimInterface(mInterface, true)) {
                closeUsbDeviceConnection(mConnection, mInterface);
                throw new PrinterException(-21, "Failed to connect.");
            }
        } else {
            throw new PrinterException(-21, "Failed to connect.");
        }
        setConnectState(STATE_CONNECTED);
        mLastSendSize = 0;
        LogCatUtil.debug(CLASS_NAME, "openConnection", 1);
    }

    @Override
    public void openConnection(Object port, boolean secure) throws PrinterException {
        throw new PrinterException(-1, "Failed to get handle.");
    }

    @Override
    public void close(boolean isReset) throws PrinterException {
        LogCatUtil.debug(CLASS_NAME, "close", 0);

        // Also runs the checkConnectState hook, which does nothing in this class.
        int connectState = getConnectState();

        // A second close, or a close before any connect, fails with -12.
        if (mConnection == null || connectState == STATE_NONE) {
            throw new PrinterException(-12, "Port closed.");
        }

        closeUsbDeviceConnection(mConnection, mInterface);
        setConnectState(STATE_NONE);
        LogCatUtil.debug(CLASS_NAME, "close", 1);
    }

    @Override
    public void send(int type, byte[] data, int timeout) throws PrinterException {
        // Cleared before validation, so a rejected call reports 0 bytes sent.
        mLastSendSize = 0;
        if ((data == null) || (data.length == 0)) {
            throw new PrinterException(-101, "The data whose data size is 0 byte was specified.");
        }

        send(type, data, 0, data.length, timeout);
    }

    @Override
    public void send(int type, byte[] data, int offset, int count, int timeout) throws PrinterException {
        LogCatUtil.debug(CLASS_NAME, "send", 0);
        mLastSendSize = 0;

        // Only the array itself is checked; offset and count are used as given.
        if ((data == null) || (data.length == 0)) {
            throw new PrinterException(-101, "The data whose data size is 0 byte was specified.");
        }

        if (mConnection == null || mOutputEndpoint == null) {
            throw new PrinterException(-12, "Port closed.");
        }

        if (timeout <= 0) {
            throw new PrinterException(-201, "Send timeout.");
        }

        synchronized (mOutputSync) {
            // One deadline covers all chunks. For example, count 2500 goes out as 1024, 1024 and
            // 452 bytes, each with only the time still left.
            long timeoutTime = new Date().getTime() + timeout;
            int sendSize;
            byte[] sendData = new byte[SEND_BUFFER_SIZE];
            int bulkResult;

            while (mLastSendSize < count) {
                sendSize = count - mLastSendSize;
                if (sendSize > SEND_BUFFER_SIZE) {
                    sendSize = SEND_BUFFER_SIZE;
                }

                // The chunk is copied to the front of sendData because this bulkTransfer overload
                // reads from index 0.
                System.arraycopy(data, offset + mLastSendSize, sendData, 0, sendSize);
                timeout = (int) (timeoutTime - new Date().getTime());
                // The deadline may pass between chunks; 0 would make the transfer wait forever.
                if (timeout <= 0) {
                    throw new PrinterException(-201, "Send timeout.");
                }

                bulkResult = mConnection.bulkTransfer(mOutputEndpoint, sendData, sendSize, timeout);

                if (bulkResult < 0) {
                    // Failing with time still left means the device is gone, not a timeout
                    timeout = (int) (timeoutTime - new Date().getTime());
                    // More than 16 ms left counts as a lost device. With timeout 1000, a failure
                    // after 100 ms leaves about 900 ms, so the connection is closed and -12 is
                    // thrown. A failure near the deadline gives -201 and keeps the connection.
                    if (timeout > 16) {
                        connectionLost();
                        throw new PrinterException(-12, "Port closed.");
                    } else {
                        throw new PrinterException(-201, "Send timeout.");
                    }
                }

                // Also the loop counter, so when an exception leaves the loop it holds the bytes
                // already accepted.
                mLastSendSize += sendSize;
            }
        }
        LogCatUtil.debug(CLASS_NAME, "send", 1);
    }

    @Override
    public byte[] receive(int type, int timeout) throws PrinterException {
        LogCatUtil.debug(CLASS_NAME, "receive", 0);

        if (mConnection == null || mInputEndpoint == null) {
            throw new PrinterException(-12, "Port closed.");
        }

        if (timeout <= 0) {
            throw new PrinterException(-201, "Receive timeout.");
        }


        byte[] retData;


        // Keeps receives and deleteReceiveData from reading the input endpoint at the same time.
        synchronized (mInputSync) {

            long timeoutTime = new Date().getTime() + timeout;
            // A new thread is started for each call; the loop below checks it every 10 ms.
            ReceiveThread thread = new ReceiveThread(mConnection, mInputEndpoint);
            thread.start();

            while (thread.isCompleate() == false) {
                if (timeoutTime <= new Date().getTime()) {
                    // cancel only sets a flag. The thread stops after its current short transfer,
                    // and the exception is thrown without waiting for it.
                    thread.cancel();

                    LogCatUtil.debug(CLASS_NAME, "receive", 2, "Receive timeout.");
                    throw new PrinterException(-201, "Receive timeout.");
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }

            // The thread only completes without cancel after a read of at least one byte, so this
            // holds 1 to 1024 bytes.
            retData = thread.getReceiveData();
        }

        LogCatUtil.debug(CLASS_NAME, "receive", 1);

        return retData;
    }

    @Override
    public void deleteReceiveData(int type) throws PrinterException {
        if (mConnection == null || mInputEndpoint == null) {
            return;
        }

        synchronized(mInputSync) {
            // One read of up to 256 bytes with a 10 ms timeout discards pending input. Its result
            // is ignored, and more than 256 waiting bytes would need further calls.
            byte[] tmp = new byte[256];
            mConnection.bulkTransfer(mInputEndpoint, tmp, tmp.length, 10);
        }
    }

    @Override
    public void reset(int timeout) throws PrinterException {
        LogCatUtil.debug(CLASS_NAME, "reset", 0);

        if (mConnection == null || mOutputEndpoint == null) {
            throw new PrinterException(-12, "Port closed.");
        }

        if (timeout <= 0) {
            throw new PrinterException(-201, "Send timeout.");
        }

        synchronized (mOutputSync) {
            // A class-type control transfer with no data stage, sent under the output lock. Any
            // negative result is handled as a lost connection, whatever the timeout.
            int bulkResult = mConnection.controlTransfer(0x21, 2, 0, 0, null, 0, timeout);

            if (bulkResult < 0) {
                connectionLost();
                throw new PrinterException(-12, "Port closed.");
            }
        }
        LogCatUtil.debug(CLASS_NAME, "reset", 1);
    }

    private void connectionLost() {
        closeUsbDeviceConnection(mConnection, mInterface);
        setConnectState(STATE_NONE);
    }

    /**
     * Locks the instance itself, not one of the base class locks. The finally block clears all
     * four fields even when release or close throws; the catch returns quietly. A null connection
     * changes nothing.
     */
    private synchronized void closeUsbDeviceConnection(UsbDeviceConnection connection, UsbInterface iface) {
        if(connection != null) {
            try {
                if(iface != null) {
                    connection.releaseInterface(iface);
                }

                connection.close();
            } catch (Exception e) {
                // 何もしない
                return;
            } finally {
                mConnection = null;
                mInterface = null;
                mInputEndpoint = null;
                mOutputEndpoint = null;
            }
        }
    }

    /**
     * Holds its own references to the connection and endpoint, so clearing the outer fields does
     * not affect a read in progress.
     */
    public class ReceiveThread extends Thread {
        private static final String CLASS_NAME = "ReceiveThread";
        private UsbDeviceConnection mConnection;
        private UsbEndpoint mInputEndpoint;
        /**
         * volatile so that the waiting thread sees completion and the cancel flag without a lock.
         */
        private volatile boolean mCompleate;
        private volatile boolean mCancel;
        private byte[] mReceiveData;

        public ReceiveThread(UsbDeviceConnection connection, UsbEndpoint inputEndpoint) {
            mConnection = connection;
            mInputEndpoint = inputEndpoint;
            mCompleate = false;
            mCancel = false;
            mReceiveData = new byte[0];
        }

        public void run() {
            LogCatUtil.debug(CLASS_NAME, "run", 0);
            int length = 0;
            byte[] receiveData = new byte[1024];

            while(!mCancel) {
                // Each read waits up to 10 ms and is followed by a 10 ms sleep, so the endpoint is
                // polled about every 20 ms until data arrives or cancel is set.
                length = mConnection.bulkTransfer(mInputEndpoint, receiveData, 1024, 10);

                if(length > 0) {
                    break;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }

            if(length > 0) {
                // Trimmed to the bytes actually read; a cancelled or failed run leaves an empty
                // array.
                mReceiveData = new byte[length];
                System.arraycopy(receiveData, 0, mReceiveData, 0, length);
            } else {
                mReceiveData = new byte[0];
            }

            LogCatUtil.debug(CLASS_NAME, "receive", 2, "Receive size:" + Integer.toString(length));
            // Set after mReceiveData is written. The volatile write makes the data visible to a
            // thread that then reads true from isCompleate.
            mCompleate = true;
            LogCatUtil.debug(CLASS_NAME, "run", 1);
        }

        public boolean isCompleate() {
            return mCompleate;
        }

        public void cancel() {
            mCancel = true;
        }

        public byte[] getReceiveData() {
            return mReceiveData;
        }
    }
}
