/*
 * Drives one model of thermal printer on top of EscPosPrinter. The constructor picks the printer
 * ID byte from the port type. The check overrides reject out-of-range QR, barcode and DataMatrix
 * input with a PrinterException before anything is printed, and the three GS1 DataBar stacked
 * checks throw unconditionally. setRealTimeCommand queries the printer's function settings, then
 * reads the reply through analyzeReceiveData, which loops on checkPrinterResponse. If the
 * real-time command bit is clear, it sends a change command with that bit set. The mReceiveData
 * buffer and mReceiveOffset are shared: analyzeReceiveData resets them and checkPrinterResponse
 * fills and decodes them.
 */
package com.brilavik.sdk.thermalprinter.printer;

import com.brilavik.sdk.thermalprinter.PrinterConstants;
import com.brilavik.sdk.thermalprinter.PrinterException;
import com.brilavik.sdk.thermalprinter.PrinterManager;
import com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol;
import com.brilavik.sdk.thermalprinter.printerenum.DataMatrixModule;
import com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.NwRatio;
import com.brilavik.sdk.thermalprinter.printerenum.QrModel;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * The class which describes control concerning RP-D10.
 * </p>
 */
public class RP_D10 extends EscPosPrinter {

    /**
     * ID assigned by the constructor for every port type except Bluetooth.
     */
    public static final byte PRINTER_ID = 0x1C;
    /**
     * ID assigned by the constructor only when the port type is
     * PrinterManager.PRINTER_TYPE_BLUETOOTH.
     */
    public static final byte PRINTER_ID_BT = 0x1E;
    
    /**
     * Internal key, not sent to the printer; analyzeReceiveData and checkPrinterResponse both
     * switch on it to choose how the reply is buffered and decoded.
     */
    public static final int COMMAND_RESPONSE_FUNCTION_SETTING = 2000;
    
    /**
     * Query bytes sent as-is by setRealTimeCommand; the reply is read back as the 40-byte info
     * array.
     */
    private static final byte[] RESPONSE_FUNCTION_SETTING = { 0x12, 0x6C, 0x00 };
    /**
     * Per-instance command template: setRealTimeCommand overwrites index 3 with the new setting
     * byte before sending, so changing it here does not touch other instances.
     */
    private byte[] mChangeFunctionSetting = new byte[] { 0x12, 0x77, 0x0D, 0x00, 0x00 };

    /**
     * Position, within the 40 decoded info bytes, of the byte holding command setting flags.
     */
    static final private int INDEX_COMMAND_SETTING = 12;
    /**
     * Bit mask tested and set in info[INDEX_COMMAND_SETTING].
     */
    static final private byte ENABLE_SELECT_REAL_TIME_COMMAND = 0x04;
    
    /**
     * <p>Constructor</p>
     * 
     * @param sendTimeout	Send timeout
     * @param receiveTimeout	Receive timeout
     * @param socketKeepingTime	Socket keeping time
     * @param internationalCharacter	International character
     * @param codePage	Code page
     * @param portType	Port type
     */
    public RP_D10(int sendTimeout, int receiveTimeout, int socketKeepingTime, int internationalCharacter, int codePage, int portType) {
        // The superclass constructor must run first; only mPrinterID is set here, after it.
        super(sendTimeout, receiveTimeout, socketKeepingTime, internationalCharacter, codePage);
        switch (portType) {
        case PrinterManager.PRINTER_TYPE_BLUETOOTH:
            // Bluetooth port type.
            mPrinterID = PRINTER_ID_BT;
            break;
        default:
            // Other port type.
            mPrinterID = PRINTER_ID;
            break;
        }
    }
    
    /*
     * Check parameter of printQRcode().
     * 
     * @see com.brilavik.sdk.thermalprinter.printer.EscPosPrinter#checkParamPrintQRcode(int, com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection, com.brilavik.sdk.thermalprinter.printerenum.ModuleSize, com.brilavik.sdk.thermalprinter.printerenum.QrModel)
     */
    @Override
    protected void checkParamPrintQRcode(int length, ErrorCorrection errorCorrect, ModuleSize moduleSize, QrModel model) throws PrinterException {
        // The bound is inclusive: a length equal to MAX_QRCODE_SIZE passes, one more fails with
        // code -102 instead of the -9999 used for other bad parameters.
        if (MAX_QRCODE_SIZE < length) {
            throw new PrinterException(-102, PrinterConstants.QRCODE_SIZE_OVER);
        }
        
        // Switching on a null enum throws NullPointerException before any case runs, so null
        // arguments never reach the default branch.
        switch (errorCorrect) {
            case QR_ERROR_CORRECTION_L:
            case QR_ERROR_CORRECTION_M:
            case QR_ERROR_CORRECTION_Q:
            case QR_ERROR_CORRECTION_H:
                // Parameter is valid.
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:errorCorrect is invalid.");
        }
        
        // ModuleSize also holds barcode and DataMatrix constants, so this list keeps only the QR
        // sizes 2 through 11 and sends every other constant to the default branch.
        switch (moduleSize) {
            case QR_MODULE_SIZE_2:
            case QR_MODULE_SIZE_3:
            case QR_MODULE_SIZE_4:
            case QR_MODULE_SIZE_5:
            case QR_MODULE_SIZE_6:
            case QR_MODULE_SIZE_7:
            case QR_MODULE_SIZE_8:
            case QR_MODULE_SIZE_9:
            case QR_MODULE_SIZE_10:
            case QR_MODULE_SIZE_11:
                // Parameter is valid.
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
        
        switch (model) {
            case QR_MODEL_1:
            case QR_MODEL_2:
                // Parameter is valid.
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:model is invalid.");
        }

    }
    
    /*
     * Check parameter of printBarcode().
     * 
     * @see com.brilavik.sdk.thermalprinter.printer.EscPosPrinter#checkParamPrintBarcode(com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol, java.lang.String, com.brilavik.sdk.thermalprinter.printerenum.ModuleSize, int, com.brilavik.sdk.thermalprinter.printerenum.NwRatio)
     */
    @Override
    protected void checkParamPrintBarcode(BarcodeSymbol barcodeSymbol, String data, ModuleSize moduleSize, int height, NwRatio nwRatio) throws PrinterException {
        // This is the String's char count, and every limit below compares against it.
        int length = data.length();

        // 150 characters passes; 151 fails with code -102.
        if (150 < length) {
            throw new PrinterException(-102, "Barcode data size is over 150 bytes.");
        }
        
        switch (moduleSize) {
            case BARCODE_MODULE_WIDTH_2:
            case BARCODE_MODULE_WIDTH_3:
            case BARCODE_MODULE_WIDTH_4:
            case BARCODE_MODULE_WIDTH_5:
            case BARCODE_MODULE_WIDTH_6:
                // Parameter is valid.
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
        
        // Height must lie in 1..255 inclusive; 0 and 256 both fail.
        if ((1 > height) || (255 < height)) {
            throw new PrinterException(-9999, "Parameter is invalid.:height is invalid.");
        }
        
        switch (nwRatio) {
            case NWRATIO_1TO2:
            case NWRATIO_1TO2_5:
            case NWRATIO_1TO3:
                // Parameter is valid.
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:nwRatio is invalid.");
        }
        
        // The symbol check runs last, after the shared size, height and ratio checks, and applies
        // length and character rules per symbol; any symbol not listed fails in the default
        // branch.
        switch (barcodeSymbol) {
            case BARCODE_SYMBOL_UPC_A:
            case BARCODE_SYMBOL_UPC_E:
                // UPC accepts 11 or 12 characters, all digits: "01234567890" passes, while
                // "0123456789A" has the right length but fails the pattern below.
                if ((11 != length) && (12 != length)) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                Pattern pattern = Pattern.compile("^[0-9]+$");
                Matcher matcher = pattern.matcher(data);
                if (!matcher.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_EAN8:
            case BARCODE_SYMBOL_JAN8:
                if ((7 != length) && (8 != length)) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                Pattern patternEan8 = Pattern.compile("^[0-9]+$");
                Matcher matcherEan8 = patternEan8.matcher(data);
                if (!matcherEan8.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_EAN13:
            case BARCODE_SYMBOL_JAN13:
                if ((12 != length) && (13 != length)) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                Pattern patternEan13 = Pattern.compile("^[0-9]+$");
                Matcher matcherEan13 = patternEan13.matcher(data);
                if (!matcherEan13.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_CODE39:
                // Only space, $ % + - . / digits and uppercase letters are allowed, so "abc"
                // fails; the + in the pattern also rejects an empty string.
                Pattern patternCode39 = Pattern.compile("^[ \\$%\\+\\-\\./0-9A-Z]+$");
                Matcher matcherCode39 = patternCode39.matcher(data);
                if (!matcherCode39.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_ITF:
                // ITF needs an even length before the digit check: "12345" fails on length, "1234"
                // passes, and "" is even but fails the pattern.
                if (0 == (length % 2)) {
                    Pattern patternItf = Pattern.compile("^[0-9]+$");
                    Matcher matcherItf = patternItf.matcher(data);
                    if (!matcherItf.matches()) {
                        throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                    }
                }else {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                break;
            case BARCODE_SYMBOL_CODABAR:
                // Data must start and end with A to D and hold at least one middle character from
                // digits and + . / : $ -: "A123B" passes, "AB" and "a123b" fail.
                Pattern patternCodaBar = Pattern.compile("^[A-D][0-9\\+\\./:\\$\\-]+[A-D]$");
                Matcher matcherCodaBar = patternCodaBar.matcher(data);
                if (!matcherCodaBar.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_EAN13_ADDON:
            case BARCODE_SYMBOL_JAN13_ADDON:
                // Only the four listed lengths pass, all digits; for example 16 digits fails on
                // length.
                if ((14 != length) && (15 != length) && (17 != length) && (18 != length)) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                Pattern patternJanEan13 = Pattern.compile("^[0-9]+$");
                Matcher matcherJanEan13 = patternJanEan13.matcher(data);
                if (!matcherJanEan13.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:barcode Symbol is invalid.");
        }
        
    }

    /*
     * Check parameter of printDataMatrix().
     * 
     * @see com.brilavik.sdk.thermalprinter.printer.EscPosPrinter#checkParamPrintDataMatrix(int, com.brilavik.sdk.thermalprinter.printerenum.DataMatrixModule, com.brilavik.sdk.thermalprinter.printerenum.ModuleSize)
     */
    @Override
    protected void checkParamPrintDataMatrix(int length, DataMatrixModule dmModule, ModuleSize moduleSize) throws PrinterException {
        // 3116 characters passes; 3117 fails with code -102.
        if (3116 < length) {
            throw new PrinterException(-102, "DataMatrix data size is over 3116 bytes.");
        }
        
        // Every listed square and rectangular size, plus the automatic choice, passes; any other
        // constant goes to the default branch.
        switch (dmModule) {
            case DATA_MATRIX_AUTO:
            case DATA_MATRIX_10_10:
            case DATA_MATRIX_12_12:
            case DATA_MATRIX_14_14:
            case DATA_MATRIX_16_16:
            case DATA_MATRIX_18_18:
            case DATA_MATRIX_20_20:
            case DATA_MATRIX_22_22:
            case DATA_MATRIX_24_24:
            case DATA_MATRIX_26_26:
            case DATA_MATRIX_32_32:
            case DATA_MATRIX_36_36:
            case DATA_MATRIX_40_40:
            case DATA_MATRIX_44_44:
            case DATA_MATRIX_48_48:
            case DATA_MATRIX_52_52:
            case DATA_MATRIX_64_64:
            case DATA_MATRIX_72_72:
            case DATA_MATRIX_80_80:
            case DATA_MATRIX_88_88:
            case DATA_MATRIX_96_96:
            case DATA_MATRIX_104_104:
            case DATA_MATRIX_120_120:
            case DATA_MATRIX_132_132:
            case DATA_MATRIX_144_144:
            case DATA_MATRIX_8_18:
            case DATA_MATRIX_8_32:
            case DATA_MATRIX_12_26:
            case DATA_MATRIX_12_36:
            case DATA_MATRIX_16_36:
            case DATA_MATRIX_16_48:
                // Parameter is valid.
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:errorCorrect is invalid.");
        }
        
        // As with QR, only the DataMatrix module sizes 2 through 11 pass among the shared
        // ModuleSize constants.
        switch (moduleSize) {
            case DATAMATRIX_MODULE_SIZE_2:
            case DATAMATRIX_MODULE_SIZE_3:
            case DATAMATRIX_MODULE_SIZE_4:
            case DATAMATRIX_MODULE_SIZE_5:
            case DATAMATRIX_MODULE_SIZE_6:
            case DATAMATRIX_MODULE_SIZE_7:
            case DATAMATRIX_MODULE_SIZE_8:
            case DATAMATRIX_MODULE_SIZE_9:
            case DATAMATRIX_MODULE_SIZE_10:
            case DATAMATRIX_MODULE_SIZE_11:
                // Parameter is valid.
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
        
    }

    /*
     * Check parameter of printGS1DataBarStacked().
     * 
     * @see com.brilavik.sdk.thermalprinter.printer.EscPosPrinter#checkParamPrintGS1DataBarStacked(byte[], com.brilavik.sdk.thermalprinter.printerenum.ModuleSize)
     */
    @Override
    protected void checkParamPrintGS1DataBarStacked(byte[] barcodeData, ModuleSize codeWidth) throws PrinterException {
        // Throws whatever the arguments are, so this print path always stops here on this model.
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /*
     * Check parameter of printGS1DataBarStackedOmnidirectional().
     * 
     * @see com.brilavik.sdk.thermalprinter.printer.EscPosPrinter#checkParamPrintGS1DataBarStackedOmnidirectional(byte[], int, com.brilavik.sdk.thermalprinter.printerenum.ModuleSize)
     */
    @Override
    protected void checkParamPrintGS1DataBarStackedOmnidirectional(byte[] barcodeData, int moduleHeight, ModuleSize codeWidth) throws PrinterException {
        // Unconditional throw, same as the stacked variant above.
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /*
     * Check parameter of printGS1DataBarExpandedStacked().
     * 
     * @see com.brilavik.sdk.thermalprinter.printer.EscPosPrinter#checkParamPrintGS1DataBarExpandedStacked(byte[], int, com.brilavik.sdk.thermalprinter.printerenum.ModuleSize)
     */
    @Override
    protected void checkParamPrintGS1DataBarExpandedStacked(byte[] barcodeData, int segmentNumber, ModuleSize codeWidth) throws PrinterException {
        // Unconditional throw, same as the two GS1 checks above.
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }
    
    /**
     * Stale bytes are deleted before the query is sent so they are not parsed as its reply. The
     * reply is read into a 40-byte info array. The change command is sent only when the bit is
     * clear: info[12] = 0x01 gives 0x01 & 0x04 = 0, so 0x05 is written to index 3 and sent, while
     * info[12] = 0x05 sends nothing.
     */
    @Override
    protected void setRealTimeCommand() throws PrinterException {
        // Delete Receive data
    	deleteReceiveData(API_CONNECT);
    	
        // Send Command (Response function setting).
    	mPortManager.send(API_CONNECT, RESPONSE_FUNCTION_SETTING, mSendTimeout);

    	// Analyze response data.
        byte[] info = new byte[40];
        // info must hold 40 bytes because the decoder writes one byte per pair of the 80 buffered
        // bytes.
        analyzeReceiveData(info, COMMAND_RESPONSE_FUNCTION_SETTING);

        // Check RealTimeCommand is enable or disable.
        if ((info[INDEX_COMMAND_SETTING] & ENABLE_SELECT_REAL_TIME_COMMAND) != ENABLE_SELECT_REAL_TIME_COMMAND) {
            // Disabled.
            // Send setting.
            mChangeFunctionSetting[3] = (byte) (info[INDEX_COMMAND_SETTING] | ENABLE_SELECT_REAL_TIME_COMMAND);
            // The other flag bits are kept, since the new byte is the old byte ORed with the mask.
            mPortManager.send(API_CONNECT, mChangeFunctionSetting, mSendTimeout);
        }
    }
    
    /**
     * <p>
     * Analyze the information received from a printer.
     * </p>
     * 
     * @param info  Printer information acquired
     * @param responseId  Response type
     * @throws PrinterException  Thrown when receive or analyzing of data has failed.
     */
    protected void analyzeReceiveData(byte[] info, int responseId) throws PrinterException {
        // For COMMAND_RESPONSE_FUNCTION_SETTING, this reads on API_CONNECT with a fresh 80-byte
        // buffer and offset 0; any other id reads on id 0 and leaves the buffer untouched.
        int apiId;
        
        switch (responseId) {
        case COMMAND_RESPONSE_FUNCTION_SETTING:
            // This response is read with API_CONNECT, the id setRealTimeCommand sends its request with.
            apiId = API_CONNECT;

            //    Receive Data initialize for Response function setting.
            mReceiveData = new byte[40 * 2];
            // Resetting here drops any partial reply left from an earlier call.
            mReceiveOffset = 0;
            break;
        default:
            apiId = 0;
            break;
        }

        // The deadline is fixed once, and each receive is given only the time still remaining, so
        // the whole wait is bounded by mReceiveTimeout rather than by each call.
        long endTime = new Date().getTime() + mReceiveTimeout;
        while (true) {
            long time = endTime - new Date().getTime();
            byte[] res = mPortManager.receive(apiId, (int) time);

            // This is the loop's only break: it ends when checkPrinterResponse sees the
            // terminator, otherwise it keeps receiving chunks.
            if (checkPrinterResponse(info, res, responseId)) {
                break;
            }
        }
    }
    
    /**
     * <p>Check response.</p>
     * 
     * @param ret  Output byte array
     * @param buf  Input byte array
     * @param responseId  Response type
     * @return  true when the whole response has been received.
     */
    private boolean checkPrinterResponse(byte[] ret, byte[] buf, int responseId) throws PrinterException {
		
        // Returns true only after decoding into ret; every other path returns false, so the caller
        // keeps reading.
        boolean endFlag = false;
        // An empty or null chunk is not an error, just nothing new yet.
        if ((null == buf) || (0 == buf.length)) {
        	return endFlag;
        }
        
        int i, j;
        switch (responseId) {
        case COMMAND_RESPONSE_FUNCTION_SETTING:
            // Receive Data Check.
            for (i = 0; i < buf.length; i++) {
            	// 0x0E restarts buffering at offset 0, so anything received before it is
            	// overwritten; 0x00 ends the reply; every other byte is stored in order.
            	if ((buf[i] & 0xFF) == 0x0E) {
            	    mReceiveOffset = 0;
            	}else if ((buf[i] & 0xFF) == 0x00) {
                    // Conversion between byte arrays(High-order 4 bits skip cut shift).
                    int index = 0;
                    // All 40 pairs are decoded whatever the count received; slots never written
                    // keep the zeros of the newly allocated buffer, or old values if 0x0E
                    // restarted midway.
                    for (j = 0; j < mReceiveData.length; j += 2) {
                        // The second byte of each pair gives the high nibble and the first the low
                        // nibble, and both high nibbles are dropped: 0x34 then 0x31 decodes to
                        // (0x1 << 4) + 0x4 = 0x14.
                        ret[index++] = (byte)(((mReceiveData[j + 1] & 0x0F) << 4) + (mReceiveData[j] & 0x0F));
                    }
                    endFlag = true;
                    // Bytes after the terminator in the same chunk are not scanned.
                    break;
                }else {
                    // More than 80 data bytes before the terminator would index past mReceiveData
                    // and throw ArrayIndexOutOfBoundsException.
                    mReceiveData[mReceiveOffset++] = buf[i];
                }
            }
            break;
        default:
        	break;
        }
        
        return endFlag;
    }
}
