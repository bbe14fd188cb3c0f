/*
 * Provides the TCP link to a thermal printer: a print socket on port 9100, a status socket on port
 * 26100, and UDP broadcast discovery of printers. Each blocking network step runs on a helper
 * thread. The caller either joins that thread or polls it against a deadline, and the helper
 * reports results and failures back through getters. Each API call must be bracketed by
 * preprocessor and postprocessor, which redial sockets that have been idle too long and mark a
 * socket as in use. API ids 6 and 12 go to the status socket and all other ids go to the print
 * socket; connect opens only the print socket, and preprocessor opens the status socket on the
 * first status call.
 */
package com.brilavik.sdk.thermalprinter.port;

import com.brilavik.sdk.thermalprinter.PrinterEvent;
import com.brilavik.sdk.thermalprinter.PrinterException;
import com.brilavik.sdk.thermalprinter.PrinterInfo;
import com.brilavik.sdk.thermalprinter.PrinterListener;
import com.brilavik.sdk.thermalprinter.data.PrinterBaseInfo;
import com.brilavik.sdk.thermalprinter.data.TcpRequestPacket;
import com.brilavik.sdk.thermalprinter.util.LogCatUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.IllegalBlockingModeException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds two independent socket, input stream and output stream triples. Each triple has its own
 * keeping lock that guards its idle timestamp and exclusive flag, while reads and writes on a
 * stream are serialized by separate input and output locks.
 */
public class TcpManager extends ManagerBase {
    
    final private static String CLASS_NAME = "TcpManager";
    
    public final static String IP_ADDRESS_V4_REGEX = "^(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$";
    
    /**
     * Destination TCP port for print data; connect and openConnection dial only this port.
     */
    public final static int PRINT_PORT_NO = 9100;
                    
    /**
     * TCP port of the status socket, and also the UDP destination port for discovery broadcasts.
     */
    public final static int STATUS_PORT_NO = 26100;
    
    /**
     * Socket type handed to the helper threads, so that an I/O failure inside a helper closes the
     * matching socket pair.
     */
    public final static int SOCKET_TYPE_PRINT = 0;
    
    public final static int SOCKET_TYPE_STATUS = 1;
    
    private Socket mSocket;
    
    private BufferedInputStream mInputStream;
    
    private BufferedOutputStream mOutputStream;
    
    private Socket mStatusSocket;
    
    private BufferedInputStream mStatusInputStream;
    
    private BufferedOutputStream mStatusOutputStream;
    
    private String mIpAddress;    
    
    /**
     * Time in milliseconds that the printer keeps an idle socket open; preprocessor redials once
     * the idle time exceeds this value minus reconnectTimeBeforeClosed.
     */
    private int mSocketKeepingTime;
    
    /**
     * Safety margin of 15000 ms; with a keeping time of 300000 the socket is redialed after more
     * than 285000 ms of idle time, before the printer can drop it.
     */
    final private static int reconnectTimeBeforeClosed = 15 * 1000;
    
    /**
     * Guards mSocketLastDate and mSocketExeclusiveControl for the print socket; the status socket
     * has its own lock, so a status check never waits on a print call.
     */
    final private Object mSocketKeepingSync;
    
    final private Object mStatusSocketKeepingSync;
    
    /**
     * Serializes reads on the status socket, in the same role that the base-class mInputSync plays
     * for the print socket.
     */
    final private Object mStatusInputSync = new Object();
    
    /**
     * Serializes writes on the status socket, so two status sends never interleave their chunks.
     */
    final private Object mStatusOutputSync = new Object();
    
    // Default only: discovery reads the system property com.brilavik.sdk.thermalprinter.broadcast
    // at use, which runs and tests point at 127.0.0.1.
    private static final String BROADCAST_ADDRESS = "255.255.255.255";
    
    /**
     * Discovery worker; it stays referenced after finishing until cancelDiscoveryPrinter or the
     * next start replaces it.
     */
    private BroadcastSendThread mBroadcastSendThread;
    
    /**
     * Timer that ends discovery after interval * (repeat + 1) ms.
     */
    private Timer mBroadcastTimer;
    
    private BroadcastTimerTask mBroadcastTimerTask;
    
    /**
     * Time in ms when postprocessor last released the print socket; 0 counts as idle since the
     * epoch, so the next preprocessor redials.
     */
    private long mSocketLastDate;
    
    private long mStatusSocketLastDate;
    
    /**
     * True from preprocessor until postprocessor; while it is set, preprocessor never redials the
     * socket underneath a running call.
     */
    private boolean mSocketExeclusiveControl;
    
    private boolean mStatusSocketExeclusiveControl;
    
    /**
     * socketKeepingTime is in milliseconds and fixes the redial threshold for the lifetime of this
     * manager.
     */
    public TcpManager(int socketKeepingTime) {
        super();
        mSocket = null;
        mInputStream = null;
        mOutputStream = null;
        mStatusSocket = null;
        mStatusInputStream = null;
        mStatusOutputStream = null;
        mIpAddress = null;
        mSocketKeepingTime = socketKeepingTime;
        mSocketKeepingSync = new Object();
        mStatusSocketKeepingSync = new Object();
        mLastSendSize = 0;
        mPrinterList = new ArrayList<PrinterInfo>();
        mBroadcastSendThread = null;
        mBroadcastTimer = null;
        mBroadcastTimerTask = null;
        mSocketLastDate = 0L;
        mStatusSocketLastDate = 0L;
        mSocketExeclusiveControl = false;
        mStatusSocketExeclusiveControl = false;
    }
    
    @Override
    public void connect(Object port) throws PrinterException {
        
        LogCatUtil.debug(CLASS_NAME, "connect", 0, String.valueOf(port));

        // A null port or a port that is not a String fails this instanceof test, and the else
        // branch throws -9999.
        if (port instanceof String) {
            String address = (String)port;
            boolean flag = checkIpAddress(address);
            if (!flag) {
                LogCatUtil.debug(CLASS_NAME, "connect", 2, "Printer address is invalid.");
                throw new PrinterException(-9999, "Parameter is invalid.:address=" + address);
            }            
            // An existing socket blocks the call only while the state is not STATE_NONE; a
            // leftover socket in STATE_NONE is simply overwritten below.
            if (mSocket != null) {
                int state = getConnectState();
                if (state != STATE_NONE) {
                    throw new PrinterException(-11, "Port already open.");
                }
            }
            // The connect runs on ConnectThread and this thread joins it, so the call can block
            // for up to the helper's 60-second connect timeout.
            setConnectState(STATE_CONNECTING);
            ConnectThread thread = new ConnectThread(address, PRINT_PORT_NO, SOCKET_TYPE_PRINT);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                mSocket = thread.getSocket();
                mInputStream = thread.getInputStream();
                mOutputStream = thread.getOutputStream();
                synchronized (mSocketKeepingSync) {
                    connectionFailed(SOCKET_TYPE_PRINT);
                }
                throw new PrinterException(-1, "Failed to get handle.");
            }
            // The helper's failure is rethrown unchanged, and mIpAddress keeps its previous value.
            PrinterException e = thread.getException();
            if (e != null) {
                throw e;
            }
            mSocket = thread.getSocket();
            mInputStream = thread.getInputStream();
            mOutputStream = thread.getOutputStream();
            // mIpAddress is the address that preprocessor later redials, and it is also the
            // address used to open the status socket on the first status call.
            mIpAddress = address;
            setConnectState(STATE_CONNECTED);
            // A fresh connection starts with no bytes recorded as sent.
            mLastSendSize = 0;
            LogCatUtil.debug(CLASS_NAME, "connect", 1);
        } else {
            LogCatUtil.debug(CLASS_NAME, "connect", 2, "Printer address is invalid.");
            throw new PrinterException(-9999, "Parameter is invalid.:address is not String class.");
        }
    }
    
    /**
     * Always fails with -1; this manager opens no secure channel.
     */
    @Override
    public void connect(Object port, boolean secure) throws PrinterException {
            throw new PrinterException(-1, "Failed to get handle.");
    }

    /**
     * Same behaviour as connect(Object): the same validation, the same helper thread and the same
     * resulting state.
     */
    @Override
    public void openConnection(Object port) throws PrinterException {
        
        LogCatUtil.debug(CLASS_NAME, "openConnection", 0, String.valueOf(port));

        if (port instanceof String) {
            String address = (String)port;
            boolean flag = checkIpAddress(address);
            if (!flag) {
                LogCatUtil.debug(CLASS_NAME, "openConnection", 2, "Printer address is invalid.");
                throw new PrinterException(-9999, "Parameter is invalid.:address=" + address);
            }
            if (mSocket != null) {
                int state = getConnectState();
                if (state != STATE_NONE) {
                    throw new PrinterException(-11, "Port already open.");
                }
            }
            setConnectState(STATE_CONNECTING);
            ConnectThread thread = new ConnectThread(address, PRINT_PORT_NO, SOCKET_TYPE_PRINT);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                mSocket = thread.getSocket();
                mInputStream = thread.getInputStream();
                mOutputStream = thread.getOutputStream();
                synchronized (mSocketKeepingSync) {
                    connectionFailed(SOCKET_TYPE_PRINT);
                }
                throw new PrinterException(-1, "Failed to get handle.");
            }
            PrinterException e = thread.getException();
            if (e != null) {
                throw e;
            }
            mSocket = thread.getSocket();
            mInputStream = thread.getInputStream();
            mOutputStream = thread.getOutputStream();
            mIpAddress = address;
            setConnectState(STATE_CONNECTED);
            mLastSendSize = 0;
            LogCatUtil.debug(CLASS_NAME, "openConnection", 1);
        } else {
            LogCatUtil.debug(CLASS_NAME, "openConnection", 2, "Printer address is invalid.");
            throw new PrinterException(-9999, "Parameter is invalid.:address is not String class.");
        }
    }
    
    /**
     * Always fails with -1; this manager opens no secure channel.
     */
    @Override
    public void openConnection(Object port, boolean secure) throws PrinterException {
            throw new PrinterException(-1, "Failed to get handle.");
    }

    @Override
    public void close(boolean isReset) throws PrinterException {
        
        LogCatUtil.debug(CLASS_NAME, "close", 0);

        // Closing a port already in state 0 fails with -12. isReset selects a reset close in
        // closeSocket.
        int state = getConnectState();
        if (state == STATE_NONE) {
            throw new PrinterException(-12, "Port closed.");
        }
        
        // Each socket is torn down while holding its keeping lock, so a concurrent preprocessor
        // cannot redial it halfway through the close.
        synchronized (mSocketKeepingSync) {
            if (mSocketLastDate != 0L) {
                mSocketLastDate = 0L;
            }
            // Clearing the exclusive flag means the next preprocessor after a new connect does not
            // see the old call as still running.
            mSocketExeclusiveControl = false;
            // The socket goes first: closing a stream closes it, and linger could no longer be set.
            closeSocket(mSocket, isReset);
            closeInputStream(mInputStream);
            closeOutputStream(mOutputStream);
            mInputStream = null;
            mOutputStream = null;
            mSocket = null;
        }
        
        synchronized (mStatusSocketKeepingSync) {
            if (mStatusSocketLastDate != 0L) {
                mStatusSocketLastDate = 0L;
            }
            // The status fields are not nulled here because the close helpers clear the fields
            // they recognise in their finally blocks.
            closeSocket(mStatusSocket, isReset);
            closeInputStream(mStatusInputStream);
            closeOutputStream(mStatusOutputStream);
        }
        // mIpAddress is left as it is; only the connect state goes back to STATE_NONE.
        setConnectState(STATE_NONE);
        
        LogCatUtil.debug(CLASS_NAME, "close", 1);
    }
    
    @Override
    public void startDiscoveryPrinter(PrinterListener listener, int repeat, int interval) throws PrinterException {
        synchronized (mDiscoveryPrinterSync) {
            // A call made while discovery is flagged as running is ignored; cancelDiscoveryPrinter
            // clears the flag.
            if (!mIsDiscoveryPrinter) {
                mIsDiscoveryPrinter = true;
                // A new list drops the printers found in any earlier discovery.
                mPrinterList = new ArrayList<PrinterInfo>();
                mListener = listener;
                // interval becomes the UDP receive timeout, and repeat is the number of extra
                // request rounds after the first.
                mBroadcastSendThread = new BroadcastSendThread(interval, repeat);
                mBroadcastSendThread.start();
                mBroadcastTimer = new Timer();
                mBroadcastTimerTask = new BroadcastTimerTask(mBroadcastSendThread);
                // The timer ends discovery after interval * (repeat + 1) ms, for example 3000 ms
                // for interval 1000 and repeat 2. This is int arithmetic, so a product that
                // overflows turns negative, and Timer.schedule rejects a negative delay with
                // IllegalArgumentException.
                mBroadcastTimer.schedule(mBroadcastTimerTask, interval * (repeat + 1));
            }
        }
    }
    
    @Override
    public void cancelDiscoveryPrinter() {
        synchronized (mDiscoveryPrinterSync) {
            if (mIsDiscoveryPrinter) {
                if (mBroadcastTimer != null) {
                    // The task is marked cancelled before the timer is stopped, so a task run that
                    // starts after this point does nothing.
                    mBroadcastTimerTask.setStatus(BroadcastTimerTask.STATE_CANCELLED);
                    mBroadcastTimer.cancel();
                    mBroadcastTimer = null;
                    mBroadcastTimerTask = null;
                }
                if (mBroadcastSendThread != null) {
                    // end(true) closes the UDP socket so that a blocked receive returns, and it
                    // makes the thread report EVENT_CANCELED_DISCOVERY; a thread that has already
                    // finished has already notified its listener and is left alone.
                    if (!mBroadcastSendThread.isCompleate()) {
                        mBroadcastSendThread.end(true);
                        mBroadcastSendThread = null;
                    }
                }
                mIsDiscoveryPrinter = false;
            }
        }
    }
    
    @Override
    public void send(int apiId, byte[] data, int timeout) throws PrinterException {
        // Zeroed first, so a rejected call never reports a byte count from an earlier call.
        mLastSendSize = 0;
        if (data == null || data.length == 0) {
            throw new PrinterException(-101, "The data whose data size is 0 byte was specified.");
        }
        // The whole array is sent through the ranged overload, for example offset 0 and size 300
        // for a 300-byte array.
        send(apiId, data, 0, data.length, timeout);
    }

    @Override
    public void send(int apiId, byte[] data, int offset, int size, int timeout) throws PrinterException {
        LogCatUtil.debug(CLASS_NAME, "send", 0);
        mLastSendSize = 0;
        if (data == null || data.length == 0) {
            throw new PrinterException(-101, "The data whose data size is 0 byte was specified.");
        }
        // API ids 6 and 12 use the status socket
        if (apiId == 6 || apiId == 12) {
            // Only the output stream of the chosen socket is checked, so a status send fails with
            // -12 when the status stream is missing, even while the print socket is open.
            if (mStatusOutputStream == null) {
                throw new PrinterException(-12, "Port closed.");
            }
        } else {
            if (mOutputStream == null) {
                throw new PrinterException(-12, "Port closed.");
            }
        }
        // A timeout of zero or less is treated as an immediate timeout, before any byte is
        // written.
        if (timeout <= 0) {
            throw new PrinterException(-201, "Send timeout.");
        }
        if (apiId == 6 || apiId == 12) {
            synchronized (mStatusOutputSync) {
                // The write runs on SendThread while this thread polls every 10 ms against a
                // wall-clock deadline; for example, a timeout of 5000 gives end = now + 5000.
                long end = new Date().getTime() + timeout;
                SendThread thread = new SendThread(mStatusOutputStream, data, offset, size, SOCKET_TYPE_STATUS);
                thread.start();
                while (!thread.isCompleate()) {
                    if (end <= new Date().getTime()) {
                        // cancel stops the helper only between chunks; a write that is already
                        // blocked keeps running on the helper after this exception is thrown.
                        thread.cancel();
                        LogCatUtil.debug(CLASS_NAME, "send", 2, "Send timeout.");
                        throw new PrinterException(-201, "Send timeout.");
                    }
                    // An interrupt of the polling thread is swallowed, so the loop keeps waiting
                    // until the helper completes or the deadline passes.
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        
                    }
                }
                // On an I/O failure the helper has already closed the sockets through
                // connectionLost, so the exception only has to be passed on.
                PrinterException e = thread.getException();
                if (e != null) {
                    throw e;
                }
            }
        }else {
            synchronized (mOutputSync) {
                long end = new Date().getTime() + timeout;
                SendThread thread = new SendThread(mOutputStream, data, offset, size, SOCKET_TYPE_PRINT);
                thread.start();
                while (!thread.isCompleate()) {
                    if (end <= new Date().getTime()) {
                        thread.cancel();
                        LogCatUtil.debug(CLASS_NAME, "send", 2, "Send timeout.");
                        // On a timeout, the bytes written so far are kept: after two chunks of a
                        // 2500-byte job mLastSendSize is 2048. Only this print branch records a
                        // count; status sends leave it at 0.
                        mLastSendSize = thread.getSendSize();
                        throw new PrinterException(-201, "Send timeout.");
                    }
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        
                    }
                }
                mLastSendSize = thread.getSendSize();
                PrinterException e = thread.getException();
                if (e != null) {
                    throw e;
                }
            }
        }
        LogCatUtil.debug(CLASS_NAME, "send", 1);
    }

    @Override
    public byte[] receive(int apiId, int timeout) throws PrinterException {
        LogCatUtil.debug(CLASS_NAME, "receive", 0);
        if (apiId == 6 || apiId == 12) {
            if (mStatusInputStream == null) {
                throw new PrinterException(-12, "Port closed.");
            }
        } else {
            if (mInputStream == null) {
                throw new PrinterException(-12, "Port closed.");
            }
        }
        // A timeout of zero or less fails at once, before any helper starts.
        if (timeout <= 0) {
            throw new PrinterException(-201, "Receive timeout.");
        }
        byte[] data;
        if (apiId == 6 || apiId == 12) {
            synchronized (mStatusInputSync) {
                long end = new Date().getTime() + timeout;
                // ReceiveThread polls available() every 10 ms and returns after a single read of
                // whatever has arrived, so a reply that arrives in pieces comes back over several
                // receive calls.
                ReceiveThread thread = new ReceiveThread(mStatusInputStream, SOCKET_TYPE_STATUS);
                thread.start();
                while (!thread.isCompleate()) {
                    if (end <= new Date().getTime()) {
                        thread.cancel();
                        LogCatUtil.debug(CLASS_NAME, "receive", 2, "Receive timeout.");
                        // On a timeout nothing is returned; the helper stops at its next 10 ms
                        // check.
                        throw new PrinterException(-201, "Receive timeout.");
                    }
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        
                    }
                }
                PrinterException e = thread.getException();
                if (e != null) {
                    throw e;
                }
                // The returned array holds the bytes of that single read, for example 20 bytes
                // when 20 were buffered.
                data = thread.getReceiveData();
            }
        }else {
            synchronized (mInputSync) {
                long end = new Date().getTime() + timeout;
                ReceiveThread thread = new ReceiveThread(mInputStream, SOCKET_TYPE_PRINT);
                thread.start();
                while (!thread.isCompleate()) {
                    if (end <= new Date().getTime()) {
                        thread.cancel();
                        LogCatUtil.debug(CLASS_NAME, "receive", 2, "Receive timeout.");
                        throw new PrinterException(-201, "Receive timeout.");
                    }
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        
                    }
                }
                PrinterException e = thread.getException();
                if (e != null) {
                    throw e;
                }
                data = thread.getReceiveData();
            }
        }
        LogCatUtil.debug(CLASS_NAME, "receive", 1);
        return data;
    }
    
    @Override
    public void deleteReceiveData(int apiId) throws PrinterException {
        // Returns without doing anything when the print input stream is missing, or, for ids 6 and
        // 12, when the status input stream is missing; a status call therefore also needs the
        // print stream to be open.
        if (mInputStream == null || ((apiId == 6 || apiId == 12) && mStatusInputStream == null)) {
            return;
        }
        if (apiId == 6 || apiId == 12) {
            synchronized (mStatusInputSync) {
                // The helper reads and drops only what available() reports at that moment, so
                // bytes that arrive later stay in the stream; the caller joins it, so there is no
                // timeout.
                DeleteReceiveDataThread thread = new DeleteReceiveDataThread(mStatusInputStream, SOCKET_TYPE_STATUS);
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // An interrupted wait is handled like a lost connection: the status socket is
                    // closed and -12 is thrown.
                    connectionLost(SOCKET_TYPE_STATUS);
                    throw new PrinterException(-12, "Port closed.");
                }
                PrinterException e = thread.getException();
                if (e != null) {
                    throw e;
                }
            }
        } else {
            synchronized (mInputSync) {
                DeleteReceiveDataThread thread = new DeleteReceiveDataThread(mInputStream, SOCKET_TYPE_PRINT);
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // For the print socket, an interrupted wait also sets STATE_NONE and closes
                    // the status socket through connectionLost.
                    connectionLost(SOCKET_TYPE_PRINT);
                    throw new PrinterException(-12, "Port closed.");
                }
                PrinterException e = thread.getException();
                if (e != null) {
                    throw e;
                }
            }
        }
    }
    
    @Override
    public void reset(int timeout) throws PrinterException {
        // The reset request goes out under API id 12, so it travels over the status socket, which
        // a preceding preprocessor(12) has to open.
        send(12, new TcpRequestPacket(TcpRequestPacket.COMMAND_PRINTER_RESET).getPacketData(), timeout);
    }
    
    @Override
    public void closeConnection() throws PrinterException {
        closeConnection(SOCKET_TYPE_PRINT);
    }
    
    /**
     * Closes the streams before the socket, and clears the timestamp and exclusive flag, so the
     * next preprocessor sees the socket as idle and redials.
     */
    private void closeConnection(int socketType) {
        
        if (socketType == SOCKET_TYPE_STATUS) {
            closeInputStream(mStatusInputStream);
            closeOutputStream(mStatusOutputStream);
            closeSocket(mStatusSocket, false);
            mStatusSocketLastDate = 0L;
            mStatusSocketExeclusiveControl = false;
        } else {
            closeInputStream(mInputStream);
            closeOutputStream(mOutputStream);
            closeSocket(mSocket, false);
            mSocketLastDate = 0L;
            mSocketExeclusiveControl = false;
        }
    }
    
    /**
     * A print-socket failure closes both triples and sets STATE_NONE, while a status failure
     * closes only the status triple and leaves the print connection and state alone. The method
     * takes no lock itself.
     */
    private void connectionFailed(int socketType) {
        if (socketType != SOCKET_TYPE_STATUS) {
            if (mSocketLastDate != 0L) {
                mSocketLastDate = 0L;
            }
            mSocketExeclusiveControl = false;
            closeInputStream(mInputStream);
            closeOutputStream(mOutputStream);
            closeSocket(mSocket, false);
            setConnectState(STATE_NONE);
        }
        if (mStatusSocketLastDate != 0L) {
            mStatusSocketLastDate = 0L;
        }
        mStatusSocketExeclusiveControl = false;
        closeInputStream(mStatusInputStream);
        closeOutputStream(mStatusOutputStream);
        closeSocket(mStatusSocket, false);
    }
    
    /**
     * Called after I/O errors in helpers or interrupted joins, with the same split as
     * connectionFailed. It takes each keeping lock only to clear the flags and does the closing
     * outside the lock; the print branch also nulls the handles, so later send and receive calls
     * fail with -12.
     */
    private void connectionLost(int socketType) {
        if (socketType != SOCKET_TYPE_STATUS) {
            synchronized (mSocketKeepingSync) {
                mSocketExeclusiveControl = false;
                if (mSocketLastDate != 0L) {
                    mSocketLastDate = 0L;
                }
            }
            closeInputStream(mInputStream);
            closeOutputStream(mOutputStream);
            closeSocket(mSocket, false);
            mInputStream = null;
            mOutputStream = null;
            mSocket = null;
            setConnectState(STATE_NONE);
        }
        synchronized (mStatusSocketKeepingSync) {
            mStatusSocketExeclusiveControl = false;
            if (mStatusSocketLastDate != 0L) {
                mStatusSocketLastDate = 0L;
            }
        }
        closeInputStream(mStatusInputStream);
        closeOutputStream(mStatusOutputStream);
        closeSocket(mStatusSocket, false);
    }
    
    /**
     * With isReset, SO_LINGER on with a zero timeout makes close abort the connection with a TCP
     * reset instead of a normal shutdown. Close errors are ignored. The field to clear is chosen
     * by identity: a socket equal to mSocket clears mSocket, and any other socket clears
     * mStatusSocket.
     */
    private synchronized void closeSocket(Socket socket, boolean isReset) {
        if (socket == null) {
            return;
        }
        try {
            if (isReset) {
                socket.setSoLinger(true,  0);
            }
            socket.close();
        } catch (IOException e) {
        } finally {
            if (socket == mSocket) {
                mSocket = null;
            } else {
                mStatusSocket = null;
            }
        }
    }
    
    /**
     * Like closeSocket, it ignores close errors and clears a field chosen by identity:
     * mInputStream on a match, mStatusInputStream otherwise. All three close helpers synchronize
     * on this object.
     */
    private synchronized void closeInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
        } finally {
            if (inputStream == mInputStream) {
                mInputStream = null;
            } else {
                mStatusInputStream = null;
            }
        }
    }
    
    /**
     * Ignores close errors and clears mOutputStream when the stream matches it, otherwise
     * mStatusOutputStream.
     */
    private synchronized void closeOutputStream(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (IOException e) {
        } finally {
            if (outputStream == mOutputStream) {
                mOutputStream = null;
            } else {
                mStatusOutputStream = null;
            }
        }
    }
    
    @Override
    public boolean preprocessor(int apiId) throws PrinterException {
        
        LogCatUtil.debug(CLASS_NAME, "preprocessor", 0);
        
        // Requires a prior successful connect, which stores the address used for redialing.
        if (mIpAddress == null) {
            throw new PrinterException(-12, "Port closed.");
        }
        
        boolean reconnectFlag = false;
        
        // The status timestamp starts at 0, so the first status call after connect always opens
        // the status socket here.
        if (apiId == 6 || apiId == 12) {
            synchronized (mStatusSocketKeepingSync) {
                Date now = new Date();
                // Reconnect when the idle socket is close to being closed by the printer
                if (now.getTime() - mStatusSocketLastDate > (mSocketKeepingTime - reconnectTimeBeforeClosed) && !mStatusSocketExeclusiveControl) {
                    if (apiId != 2) {
                        // The old status socket is closed before dialing, so a stale connection is
                        // never reused, and a failed dial leaves the status socket closed.
                        closeConnection(SOCKET_TYPE_STATUS);
                        ConnectThread thread = new ConnectThread(mIpAddress, STATUS_PORT_NO, SOCKET_TYPE_STATUS);
                        thread.start();
                        try {
                            thread.join();
                        } catch (InterruptedException e) {
                            // An interrupted join adopts the helper's partial handles so that
                            // connectionFailed can close them.
                            mStatusSocket = thread.getSocket();
                            mStatusInputStream = thread.getInputStream();
                            mStatusOutputStream = thread.getOutputStream();
                            connectionFailed(SOCKET_TYPE_STATUS);
                            throw new PrinterException(-1, "Failed to get handle.");
                        }
                        PrinterException e = thread.getException();
                        if (e != null) {
                            throw e;
                        }
                        mStatusSocket = thread.getSocket();
                        mStatusInputStream = thread.getInputStream();
                        mStatusOutputStream = thread.getOutputStream();
                    }
                } else {
                    // Within the threshold, or while another call holds the socket, the socket is
                    // kept, and the timestamp is zeroed so that postprocessor restamps it on
                    // release.
                    mStatusSocketLastDate = 0L;
                }
                // The flag is set on every path that returns normally, so each successful
                // preprocessor must be matched by a postprocessor, or later calls never redial
                // this socket.
                mStatusSocketExeclusiveControl = true;
            }
        } else {
            synchronized (mSocketKeepingSync) {
                Date now = new Date();
                if (now.getTime() - mSocketLastDate > (mSocketKeepingTime - reconnectTimeBeforeClosed) && !mSocketExeclusiveControl) {
                    // API id 2 never redials the print socket here, even when it is idle; it only
                    // takes the exclusive flag.
                    if (apiId != 2) {
                        closeConnection(SOCKET_TYPE_PRINT);
                        ConnectThread thread = new ConnectThread(mIpAddress, PRINT_PORT_NO, SOCKET_TYPE_PRINT);
                        thread.start();
                        try {
                            thread.join();
                        } catch (InterruptedException e) {
                            mSocket = thread.getSocket();
                            mInputStream = thread.getInputStream();
                            mOutputStream = thread.getOutputStream();
                            connectionFailed(SOCKET_TYPE_PRINT);
                            throw new PrinterException(-1, "Failed to get handle.");
                        }
                        PrinterException e = thread.getException();
                        if (e != null) {
                            throw e;
                        }
                        mSocket = thread.getSocket();
                        mInputStream = thread.getInputStream();
                        mOutputStream = thread.getOutputStream();
                        // The returned flag reports only a print-socket redial; status redials
                        // return false.
                        reconnectFlag = true;
                    }
                } else {
                    mSocketLastDate = 0L;
                }
                mSocketExeclusiveControl = true;
            }
        }
        LogCatUtil.debug(CLASS_NAME, "preprocessor", 1);
        return reconnectFlag;
    }
    
    @Override
    public void postprocessor(int apiId) throws PrinterException {
        
        LogCatUtil.debug(CLASS_NAME, "postprocessor", 0);
        
        if (apiId == 6 || apiId == 12) {
            synchronized (mStatusSocketKeepingSync) {
                if (mStatusSocketLastDate == 0L && mStatusSocket != null) {
                    Date now = new Date();
                    mStatusSocketLastDate = now.getTime();
                }
                mStatusSocketExeclusiveControl = false;
            }
        } else {
            synchronized (mSocketKeepingSync) {
                if (mSocketLastDate == 0L && mSocket != null) {
                    Date now = new Date();
                    mSocketLastDate = now.getTime();
                }
                mSocketExeclusiveControl = false;
            }
        }
        LogCatUtil.debug(CLASS_NAME, "postprocessor", 1);
    }
    
    /**
     * The pattern is compiled on every call; callers test for String first, so a null address
     * never reaches this method.
     */
    private boolean checkIpAddress(String address) {
        Pattern pt = Pattern.compile(IP_ADDRESS_V4_REGEX);
        Matcher mc = pt.matcher(address);
        if (mc.matches()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Opens one TCP socket on its own thread, so that callers can join it; the socket, the streams
     * and any failure are read back through the getters after the join.
     */
    public class ConnectThread extends Thread {        
        
        private static final String CLASS_NAME = "ConnectThread";
        
        /**
         * Limit for the TCP handshake only, in milliseconds; no read timeout is set on the socket.
         */
        private static final int CONNECT_TIMEOUT = 60 * 1000;
                
        private final String mIpAddress;
                
        private final int mPortNo;
        
        private Socket mSocket;
        
        private BufferedInputStream mInputStream;
        
        private BufferedOutputStream mOutputStream;
        
        private int mSocketType;
        
        private PrinterException mException;
        
        public ConnectThread(String ipAddress, int portNo, int socketType) {
            mIpAddress = ipAddress;
            mPortNo = portNo;
            mSocket = null;
            mInputStream = null;
            mOutputStream = null;
            mSocketType = socketType;
            mException = null;
        }
        
        public void run() {
            LogCatUtil.debug(CLASS_NAME, "run",  0);
            try {
                // For a dotted-quad literal, getByName parses the text and does no DNS lookup.
                InetAddress inetaddr = InetAddress.getByName(mIpAddress);
                InetSocketAddress endpoint = new InetSocketAddress(inetaddr, mPortNo);
                mSocket = new Socket();
                mSocket.connect(endpoint, CONNECT_TIMEOUT);
                mInputStream = new BufferedInputStream(mSocket.getInputStream());
                // The output side is buffered with the base-class SEND_BUFFER_SIZE, and the input
                // side uses the default buffer size.
                mOutputStream = new BufferedOutputStream(mSocket.getOutputStream(), SEND_BUFFER_SIZE);
            } catch (UnknownHostException e1) {
                LogCatUtil.debug(CLASS_NAME, "run", 2, "Connection failed. " + e1.getMessage());
                mException = new PrinterException(-1, "Failed to get handle.");
            } catch (IOException e2) {
                LogCatUtil.debug(CLASS_NAME, "run", 2, "Connection failed. " + e2.getMessage());
                // The partial handles are closed first, and then connectionFailed closes the outer
                // pair for this socket type; for the print type it also sets STATE_NONE.
                closeInputStream(mInputStream);
                closeOutputStream(mOutputStream);
                closeSocket(mSocket, false);
                connectionFailed(mSocketType);
                mException = new PrinterException(-21, "Failed to connect.");
            }
            LogCatUtil.debug(CLASS_NAME, "run", 1);
        }
        
        public Socket getSocket() {
            return mSocket;
        }
        
        public BufferedInputStream getInputStream() {
            return mInputStream;
        }
        
        public BufferedOutputStream getOutputStream() {
            return mOutputStream;
        }
        
        public PrinterException getException() {
            return mException;
        }
    }
    
    /**
     * Writes the range in chunks of at most 1024 bytes and flushes after each one, so cancel and
     * getSendSize act at chunk boundaries: 2500 bytes go out as 1024, 1024 and 452.
     */
    public class SendThread extends Thread {
        
        private static final String CLASS_NAME = "SendThread";
        
        private final BufferedOutputStream mOutputStream;
        
        private final byte[] mBuffer;
        
        private int mOffset;
        
        private final int mSize;
        
        private int mSocketType;
        
        private PrinterException mException;
        
        private volatile boolean mCompleate;
        
        private volatile boolean mCancel;
        
        private final int SEND_SIZE_MAX = 1024;
        
        private int mSendTotalSize; 
        
        public SendThread (BufferedOutputStream outputStream, byte[] buffer, int offset, int size, int socketType) {
            mOutputStream = outputStream;
            mBuffer = buffer;
            mOffset = offset;
            mSize = size;
            mSocketType = socketType;
            mException = null;
            mCompleate = false;
            mCancel = false;
            mSendTotalSize = 0;
        }
        
        public void run() {
            LogCatUtil.debug(CLASS_NAME, "run", 0);
            try {
                // The starting offset stays fixed; mSendTotalSize both counts progress and locates
                // the next chunk.
                while (mSendTotalSize < mSize && !mCancel) {
                    int sendSize = mSize - mSendTotalSize;
                    if (sendSize > SEND_SIZE_MAX) {
                        sendSize = SEND_SIZE_MAX;
                    }
                    mOutputStream.write(mBuffer, mOffset + mSendTotalSize, sendSize);
                    mOutputStream.flush();
                    mSendTotalSize = mSendTotalSize + sendSize;
                }
            } catch (IOException e) {
                LogCatUtil.debug(CLASS_NAME, "run", 2, "Send data failed.\n" + e.getMessage());
                // connectionLost closes the socket pair before the exception is recorded for the
                // polling caller.
                connectionLost(mSocketType);
                mException = new PrinterException(-12, "Port closed.");
            }
            // Set on success, on cancel and on failure alike; it is the only signal that the
            // polling loop in send waits for.
            mCompleate = true;
            LogCatUtil.debug(CLASS_NAME, "run", 1);
        }
        
        public boolean isCompleate() {
            return mCompleate;
        }
        
        public void cancel() {
            mCancel = true;
        }
        
        public PrinterException getException() {
            return mException;
        }

        public int getSendSize() {
            return mSendTotalSize;
        }
    }
    
    /**
     * Waits for the first bytes to arrive without blocking in read, by polling available(), so
     * that cancel can stop the wait at any 10 ms step.
     */
    public class ReceiveThread extends Thread {
        
        private static final String CLASS_NAME = "ReceiveThread";
        
        private BufferedInputStream mInputStream;
        
        private PrinterException mException;
        
        private int mSocketType;
        
        private volatile boolean mCompleate;
        
        private volatile boolean mCancel;
        
        private byte[] mReceiveData;
        
        public ReceiveThread(BufferedInputStream inputStream, int socketType) {
            mInputStream = inputStream;
            mSocketType = socketType;
            mException = null;
            mCompleate = false;
            mCancel = false;
            mReceiveData = null;
        }
        
        public void run() {
            LogCatUtil.debug(CLASS_NAME, "run", 0);
            try {
                while (!mCancel) {
                    int size = mInputStream.available();
                    // The array is sized to available() on each pass and has length 0 while
                    // nothing is buffered.
                    mReceiveData = new byte[size];
                    if (size > 0) {
                        // A single read and then break, so the thread never waits for more bytes
                        // than were already present.
                        mInputStream.read(mReceiveData);
                        break;
                    } else {
                        try {
                            sleep(10L);
                        } catch (InterruptedException e) {
                            
                        }
                    }
                }
            } catch (IOException e) {
                LogCatUtil.debug(CLASS_NAME, "run", 2, "Receive data failed.\n" + e.getMessage());
                // A read failure closes the pair for this socket type before -12 is handed to the
                // caller.
                connectionLost(mSocketType);
                mException = new PrinterException(-12, "Port closed.");
            }
            mCompleate = true;
            LogCatUtil.debug(CLASS_NAME, "run", 1);
        }
        
        public boolean isCompleate() {
            return mCompleate;
        }
        
        public void cancel() {
            mCancel = true;
        }
        
        public PrinterException getException() {
            return mException;
        }

        public byte[] getReceiveData() {
            return mReceiveData;
        }
    }
    
    /**
     * Makes one drain pass over what is buffered now and then ends; it has no completion flag
     * because deleteReceiveData joins it.
     */
    public class DeleteReceiveDataThread extends Thread {
        
        private static final String CLASS_NAME = "DeleteReceiveDataThread";
        
        private BufferedInputStream mInputStream;
        
        private int mSocketType;
        
        private PrinterException mException;
        
        public DeleteReceiveDataThread(BufferedInputStream inputStream, int socketType) {
            mInputStream = inputStream;
            mSocketType = socketType;
            mException = null;
        }
        
        public void run() {
            LogCatUtil.debug(CLASS_NAME, "run", 0);
            try {
                int size = mInputStream.available();
                byte[] buffer = new byte[size];
                if (size > 0) {
                    mInputStream.read(buffer);
                }
            } catch (IOException e) {
                // A failed drain is handled like a lost connection for this socket type.
                LogCatUtil.debug(CLASS_NAME, "write", 2, "Receive data failed.\n" + e.getMessage());
                connectionLost(mSocketType);
                mException = new PrinterException(-12, "Port closed.");
            }
            LogCatUtil.debug(CLASS_NAME, "run", 1);
        }
        
        public PrinterException getException() {
            return mException;
        }
    }
    
    /**
     * Sends the base-info request by UDP to the broadcast address (or to the system property's
     * address) on the status port, and parses every reply into mPrinterList until end() is called.
     */
    public class BroadcastSendThread extends Thread {
        
        private static final String CLASS_NAME = "BroadcastSendThread";
        
        private boolean mCompleate;
        
        private boolean mEnd;
        
        private boolean mCancel;
        
        private PrinterException mException;
        
        DatagramSocket mSocket;
        
        /**
         * Receive timeout in milliseconds, taken from the discovery interval.
         */
        private int mTimeout;
        
        /**
         * Number of extra rounds; at most mRetry + 1 requests are sent.
         */
        private int mRetry;
        
        public BroadcastSendThread(int timeout, int retry) {
            mTimeout = timeout;
            mRetry = retry;
            mSocket = null;
            mCompleate = false;
            mEnd = false;
            mCancel = false;
            mException = null;
        }
        
        public void run() {
            LogCatUtil.debug(CLASS_NAME, "run", 0);
            
            TcpRequestPacket requestPacket = new TcpRequestPacket(TcpRequestPacket.COMMAND_BASE_INFO);
            byte[] sendData = requestPacket.getPacketData();
            // buf backs receivePacket, so every datagram lands at index 0 of buf, and header
            // positions such as 11 and 12 are absolute.
            byte[] buf = new byte[256];
            DatagramPacket sendPacket = null;
            DatagramPacket receivePacket = null;
            
            try {
                // Each round sends one request. A receive timeout does not end the round: the
                // inner loop keeps listening until end() sets mEnd, or until an I/O error breaks
                // out to the next send.
                for(int i = 0; i <= mRetry && !mEnd; i++) {
                    if (sendPacket == null) {
                        InetSocketAddress remoteAddress = new InetSocketAddress(System.getProperty("com.brilavik.sdk.thermalprinter.broadcast", BROADCAST_ADDRESS), STATUS_PORT_NO);
                        sendPacket = new DatagramPacket(sendData, sendData.length, remoteAddress);
                    }
                    if (receivePacket == null) {
                        receivePacket = new DatagramPacket(buf, buf.length);
                    }
                    if (mSocket == null) {
                        mSocket = new DatagramSocket();
                        // With this timeout, receive throws SocketTimeoutException after mTimeout
                        // ms without a datagram, instead of blocking.
                        mSocket.setSoTimeout(mTimeout);
                    }
                    mSocket.send(sendPacket);
                    byte[] receiveData = new byte[256];
                    // This parser state carries over between datagrams within a round:
                    // receiveOffset -1 means a header start is being searched for, dataSize counts
                    // the payload bytes still expected, and dataOffset is the write position in
                    // data.
                    int receiveOffset = -1;
                    int dataSize = 0;
                    int dataOffset = 0;
                    byte[] data = new byte[128];
                    while(!mEnd) {
                        try {
                            mSocket.receive(receivePacket);
                            int receiveSize = receivePacket.getLength();
                            // Reset for each datagram, so a payload is collected only when its
                            // header arrived in the same datagram.
                            boolean dataFlag = false;
                            // Each response has a 13-byte header starting with 'S'; its payload length is in bytes 11-12
                            for (int j = 0; j < receiveSize; j++) {
                                if (dataSize > 0) {
                                    dataSize--;
                                    if (dataFlag) {
                                        data[dataOffset++] = buf[j];
                                        if (dataSize == 0) {
                                            // With dataSize back at 0 the whole payload is in
                                            // data, and it is parsed into model name, MAC address
                                            // and IP address.
                                            PrinterBaseInfo baseInfo = new PrinterBaseInfo(data);
                                            String modelName = baseInfo.getModelName();
                                            String macAddress = baseInfo.getMacAddress();
                                            String ipAddress = baseInfo.getIpAddress();
                                            // The duplicate check also drops incomplete entries
                                            // and updates the IP address of a MAC that is already
                                            // known, so each MAC appears once.
                                            if (!checkDuplicateDevice(modelName, macAddress, ipAddress)) {
                                                PrinterInfo info = new PrinterInfo(modelName, macAddress, ipAddress);
                                                mPrinterList.add(info);
                                            }
                                            
                                        }
                                    }
                                } else {
                                    if (receiveOffset == -1) {
                                        if (buf[j] == 0x53) {
                                            receiveOffset = 0;
                                            receiveData[receiveOffset++] = buf[j];
                                            dataFlag = false;
                                        }
                                    } else {
                                        receiveData[receiveOffset++] = buf[j];
                                        // The payload is kept only when header byte 6 equals 0xC1
                                        // and byte 7 echoes the base-info command; otherwise the
                                        // payload bytes are counted off but dropped.
                                        if (receiveOffset == 6) {
                                            if (buf[j] == (byte)0xC1) {
                                                dataFlag = true;
                                            }
                                        } else if (receiveOffset == 7) {
                                            if (buf[j] != TcpRequestPacket.COMMAND_BASE_INFO) {
                                                dataFlag = false;
                                            }
                                        } else if (receiveOffset == 13) {
                                            // The length is little-endian, with byte 12 high and
                                            // byte 11 low, and includes the 13 header bytes; for
                                            // example, 0x40 at byte 11 and 0x00 at byte 12 give 64
                                            // - 13 = 51 payload bytes.
                                            dataSize = ((int)buf[12] & 0x00FF) * 256 + ((int)buf[11] & 0x00FF) - receiveOffset;
                                            receiveOffset = -1;
                                            dataOffset = 0;
                                        }
                                    }
                                }
                            }
                        }  catch (SocketTimeoutException e) {
                            // A quiet period just loops back to receive again; only mEnd stops the
                            // wait.
                            continue;
                        } catch (IOException e) {
                            LogCatUtil.debug(CLASS_NAME, "run", 2, "Broadcast failed.\n" + e.getMessage());
                            // After end() closes the socket, a blocked receive fails with a
                            // SocketException, lands here and breaks to the outer loop, where mEnd
                            // stops the rounds.
                            mException = new PrinterException(-12, "Port closed.");
                            break;
                        } catch (IllegalBlockingModeException e) {
                            LogCatUtil.debug(CLASS_NAME, "run", 2, "Broadcast failed.\n" + e.getMessage());
                            mException = new PrinterException(-12, "Port closed.");
                            break;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // A reply too large for receiveData or data resets the parser and
                            // waits for the next datagram, instead of ending discovery.
                            receiveOffset = -1;
                            dataSize = 0;
                            dataOffset = 0;
                            continue;
                        }
                    }
                }
            } catch (IOException e) {
                LogCatUtil.debug(CLASS_NAME, "run", 2, "Broadcast failed.\n" + e.getMessage());
                mException = new PrinterException(-12, "Port closed.");
            } catch (RuntimeException e) {
                LogCatUtil.debug(CLASS_NAME, "run", 2, "Broadcast failed.\n" + e.getMessage());
                mException = new PrinterException(-12, "Port closed.");
            } finally {
                if (mSocket != null) {
                    mSocket.close();
                }
                // The listener is notified at most once per run: EVENT_FINISHED_DISCOVERY after a
                // timer end or an error, and EVENT_CANCELED_DISCOVERY after end(true).
                if (mListener != null) {
                    PrinterEvent event;
                    if (!mCancel) {
                        event = new PrinterEvent(this, PrinterEvent.EVENT_FINISHED_DISCOVERY);
                    } else {
                        event = new PrinterEvent(this, PrinterEvent.EVENT_CANCELED_DISCOVERY);
                    }
                    mListener.finishEvent(event);
                }
                // mListener belongs to the outer class, so a later discovery has to pass its
                // listener again through startDiscoveryPrinter.
                mListener = null;
            }
            // Set only after the listener has been notified, so cancelDiscoveryPrinter still calls
            // end(true) on a thread that is inside the finally block.
            mCompleate = true;
            LogCatUtil.debug(CLASS_NAME, "run", 1);
        }
        
        /**
         * Returns true to mean "do not add": when any field is null, or when the MAC is already
         * listed, in which case the stored IP address is updated to the new one.
         */
        private boolean checkDuplicateDevice(String model, String macAddress, String ipAddress) {
            if (model == null || macAddress == null || ipAddress == null) {
                return true;
            }
            int size = mPrinterList.size();
            for (int i = 0; i < size; i++) {
                PrinterInfo info = mPrinterList.get(i);
                if (macAddress.equals(info.getMacAddress())) {
                    info.setIpAddress(ipAddress);
                    return true;
                }
            }
            return false; 
        }
        
        public boolean isCompleate() {
            return mCompleate;
        }
        
        /**
         * Closing the socket from the caller's thread is what unblocks a pending receive; the
         * flags then make both loops exit, and cancel picks the event type.
         */
        public void end(boolean cancel) {
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
            mEnd = true;
            mCancel = cancel;
        }
        
        public PrinterException getException() {
            return mException;
        }
    }

    /**
     * Ends discovery once when the timer fires, unless cancelDiscoveryPrinter has already set
     * STATE_CANCELLED; after acting it moves to STATE_COMPLETE, so it acts at most once.
     */
    public class BroadcastTimerTask extends TimerTask {
        
        private static final String CLASS_NAME = "BroadcastTimeoutTask";
        
        public static final int STATE_SCHEDULED = 0;
        
        public static final int STATE_COMPLETE = 1;
        
        public static final int STATE_CANCELLED = 2;
        
        private int mState = STATE_SCHEDULED;
        
        private BroadcastSendThread mThread;
        
        public BroadcastTimerTask(BroadcastSendThread thread) {
            mThread = thread;
        }
        
        @Override
        public void run() {
            if (mState == STATE_SCHEDULED) {
                if (!mThread.isCompleate()) {
                    // end(false) makes the thread report a normal finish rather than a cancel; a
                    // thread that has already completed is left alone.
                    mThread.end(false);
                }
                mState = STATE_COMPLETE;
            }
        }
        
        public int getStatus() {
            return mState;
        }
        
        public void setStatus(int state) {
            mState = state;
        }
    }
}
