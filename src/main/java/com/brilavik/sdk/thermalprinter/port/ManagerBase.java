/*
 * Abstract base for printer port transports. Subclasses implement connect, open, close, send,
 * receive, delete and reset. The base holds the connect state, guarded by mStateSync, plus
 * separate locks that subclasses use to serialize input and output. Discovery methods fail with -1
 * unless a subclass overrides them. closeConnection, cancelDiscoveryPrinter, checkConnectState and
 * the pre/post processor hooks do nothing by default. getConnectState runs the checkConnectState
 * hook before it reads the state, so a subclass can refresh the state through setConnectState
 * first.
 */
package com.brilavik.sdk.thermalprinter.port;

import android.content.Context;

import com.brilavik.sdk.thermalprinter.PrinterException;
import com.brilavik.sdk.thermalprinter.PrinterInfo;
import com.brilavik.sdk.thermalprinter.PrinterListener;
import com.brilavik.sdk.thermalprinter.util.LogCatUtil;

import java.util.ArrayList;

public abstract class ManagerBase {
    private static final String CLASS_NAME = "ManagerBase";
    protected ArrayList<PrinterInfo> mPrinterList;
    protected PrinterListener mListener;
    protected boolean mIsDiscoveryPrinter;
    protected final Object mDiscoveryPrinterSync = new Object();

    /**
     * Upper bound on one write. UsbManager copies at most this many bytes into each bulk transfer.
     */
    protected static final int SEND_BUFFER_SIZE = 1024;

    protected final Object mInputSync = new Object();
    protected final Object mOutputSync = new Object();
    /**
     * Static, so a single count is shared by every instance of every subclass. UsbManager sets it
     * to 0 at the start of a send and adds each chunk as it goes out, so after a failure it holds
     * the bytes sent before that failure.
     */
    protected static int mLastSendSize;

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    private int mConnectState;
    protected final Object mStateSync = new Object();


    public abstract void connect(Object port) throws PrinterException;
    public abstract void connect(Object port, boolean secure) throws PrinterException;

    public abstract void openConnection(Object port) throws PrinterException;
    public abstract void openConnection(Object port, boolean secure) throws PrinterException;
    public void closeConnection() throws PrinterException {}
    public abstract void close(boolean isReset) throws PrinterException;

    /**
     * Ports without discovery reject it with -1. Only a subclass that overrides this supports
     * discovery.
     */
    public void startDiscoveryPrinter(PrinterListener listener, Context context) throws PrinterException{
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    public void startDiscoveryPrinter(PrinterListener listener, int retry, int timeout) throws PrinterException{
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    public void cancelDiscoveryPrinter() {}

    /**
     * Returns the list itself while one exists. Otherwise it returns a new empty list, so callers
     * never get null.
     */
    public ArrayList<PrinterInfo> getFoundPrinter() {
        ArrayList<PrinterInfo> retList;
        if (mPrinterList != null) {
            retList = mPrinterList;
        } else {
            retList = new ArrayList<PrinterInfo>();
        }
        return retList;
    }

    public abstract void send(int type, byte[] data, int timeout) throws PrinterException;
    public abstract void send(int type, byte[] data, int offset, int count, int timeout) throws PrinterException;
    public abstract byte[] receive(int type, int timeout) throws PrinterException;
    public abstract void deleteReceiveData(int type) throws PrinterException;
    public abstract void reset(int timeout) throws PrinterException;

    public int getConnectState() {
        // Runs outside mStateSync so that an override can call setConnectState, which takes the
        // same lock, before the value is read.
        checkConnectState();

        synchronized (mStateSync) {
            return mConnectState;
        }
    }

    protected void checkConnectState() {
    }

    protected void setConnectState(int state) {
        synchronized (mStateSync) {
            // Logs the old and new state as "old -> new", for example "3 -> 0" on close.
            LogCatUtil.debug(CLASS_NAME, "setConnectState", 2, mConnectState + " -> " + state);
            mConnectState = state;
        }
    }

    public int getLastSendSize() {
        return mLastSendSize;
    }

    /**
     * Default reports false for every type; a subclass may override it per type.
     */
    public boolean preprocessor(int type) throws PrinterException {
        return false;
    }

    public void postprocessor(int type) throws PrinterException {
        return;
    }
}
