package com.brilavik.sdk.thermalprinter.printer;

import android.util.Log;

import com.brilavik.sdk.thermalprinter.PrinterConstants;
import com.brilavik.sdk.thermalprinter.PrinterException;
import com.brilavik.sdk.thermalprinter.PrinterManager;
import com.brilavik.sdk.thermalprinter.port.UsbManager;
import com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterBold;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterFont;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterReverse;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterScale;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterUnderline;
import com.brilavik.sdk.thermalprinter.printerenum.CuttingMethod;
import com.brilavik.sdk.thermalprinter.printerenum.DataMatrixModule;
import com.brilavik.sdk.thermalprinter.printerenum.DrawerNum;
import com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection;
import com.brilavik.sdk.thermalprinter.printerenum.HriPosition;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.NwRatio;
import com.brilavik.sdk.thermalprinter.printerenum.Pdf417Symbol;
import com.brilavik.sdk.thermalprinter.printerenum.PrintAlignment;
import com.brilavik.sdk.thermalprinter.printerenum.PulseWidth;
import com.brilavik.sdk.thermalprinter.printerenum.QrModel;
import com.brilavik.sdk.thermalprinter.util.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class that performs control of ESC/P printer.
 */
public class EscPPrinter extends PrinterBase {
    /** Initialize Printer Command. */
    private static final byte[] INITIALIZE_PRINTER = {0x1B, 0x40};
    /** Image Data Transmission Command. */
    private static final byte[] SELECT_IMAGE_LSB_MSB = {0x12, 0x3D};
    /** Image Data Transmission MSB Command. */
    private static final byte[] IMAGE_MSB = {0x01};
    /** Image Data Transmission LSB Command. */
    private static final byte[] IMAGE_LSB = {0x00};
    /** Automatic Status Response Command. */
    private static final byte[] AUTO_STATUS_RESPONSE = {0x12, 0x65};
    /** Automatic Status Response On Command. */
    private static final byte[] AUTO_STATUS_RESPONSE_ON = {0x01};
    /** Automatic Status Response Off Command. */
    private static final byte[] AUTO_STATUS_RESPONSE_OFF = {0x00};
    /** Function Setting Response Command. */
    private static final byte[] DIP_BATCH_RESPONSE = {0x11, 0x40, (byte)0xAA, 0x55, 0x00, (byte)0xFF,
        (byte)0xAA, 0x55, 0x00, (byte)0xFF, (byte)0xAA, 0x55, 0x00, (byte)0xFF, (byte)0xAA, 0x55,
        0x00, (byte)0xFF, 'D', 'A', 'R'};
    /** Select International Character Command. */
    private static final byte[] SELECT_INTERNATIONAL_CHARACTER = {0x1B, 0x52};
    /** Select Character Code Table Command. */
    private static final byte[] SELECT_CHARA_CODE_TABLE = {0x1B, 0x74};
    /** Set Character Code Table Katakana(Japan) Command. */
    private static final byte[] CHARA_CODE_TABLE_KATAKANA = {0x01};
    /** Set Character Code Table CodePage1252(Related to Latin fonts) Command. */
    private static final byte[] CHARA_CODE_TABLE_CODE_PAGE_1252 = {0x02};
    /** Set Character Code Table ignore Command. */
    private static final byte[] CHARA_CODE_TABLE_IGNORE = {0x03};
    /** Set Kanji Code System Command. */
    private static final byte[] SELECT_KANJI_CODE_SYSTEM = {0x1C, 0x43};
    /** Set Kanji Code System JIS Command. */
    private static final byte[] KANJI_CODE_SYSTEM_JIS = {0x00};
    /** Set Kanji Code System SJIS Command. */
    private static final byte[] KANJI_CODE_SYSTEM_SJIS = {0x01};
    /** Cancel Kanji Mode Command. */
    private static final byte[] CANCEL_KANJI_MODE = {0x1C, 0x2E};
    /** Set Double-Height Command. */
    private static final byte[] SET_DOUBLE_HEIGHT = {0x1B, 0x77};
    /** Set Double-Height Command. */
    private static final byte[] DOUBLE_HEIGHT = {0x01};
    /** Reset Double-Height Command. */
    private static final byte[] DEFAULT_HEIGHT = {0x00};
    /** Batch Specification of Kanji Printing Mode Command. */
    private static final byte[] KANJI_BATCH_SPECIFICATION = {0x1C, 0x21};
    /** Kanji Double Height Printing Command. */
    private static final byte[] KANJI_DOUBLE_HEIGHT = {0x08};
    /** Kanji Double Width Printing Command. */
    private static final byte[] KANJI_DOUBLE_WIDTH = {0x04};
    /** Batch Specification of Character Printing Mode Command. */
    private static final byte[] BATCH_SPECIFICATION = {0x1B, 0x21};
    /** Emphasized Printing Mode Command. */
    private static final byte[] BOLD = {0x08};
    /** Double Width Printing Command. */
    private static final byte[] DOUBLE_WIDTH = {0x20};
    /** Underline Printing Command. */
    private static final byte[] UNDERLINE = {(byte)0x80};
    /** Set Kanji Underline Command. */
    private static final byte[] SET_KANJI_UNDERLINE = {0x1C, 0x2D};
    /** Remove Kanji Underline Command. */
    private static final byte[] KANJI_UNDERLINE_DEFAULT = {0x00};
    /** Set Kanji Underline 1 Command. */
    private static final byte[] KANJI_UNDERLINE_1 = {0x01};
    /** Set Kanji Underline 2 Command. */
    private static final byte[] KANJI_UNDERLINE_2 = {0x02};
    /** Select Font Size Command. */
    private static final byte[] SELECT_FONT_SIZE = {0x12, 0x46};
    /** Select Font Size 16 dots. */
    private static final byte[] FONT_SIZE_16 = {0x00};
    /** Select Font Size 24 dots. */
    private static final byte[] FONT_SIZE_24 = {0x01};
    /** Print Raster Bit Image Command. */
    private static final byte[] PRINT_RASTER_BIT_IMAGE = {0x1D, 0x76, 0x30, 0x00};
    /** Register Stamp Command. */
    private static final byte[] REGISTER_STAMP = {0x12, 0x54};
    /** Maximum Number Of Stamp. */
    private static final int REGISTER_STAMP_MAX_NUM = 127;
    /** Maximum Width Of Stamp. */
    private static final int REGISTER_STAMP_MAX_WIDTH = 1016;
    /** Maximum Height Of Stamp. */
    private static final int REGISTER_STAMP_MAX_HEIGHT = 2047;
    /** Maximum Stamp Data Size. */
    private static final int REGISTER_STAMP_MAX_SIZE = 65535;
    /** Select Stamp Command. */
    private static final byte[] SELECT_STAMP = {0x12, 0x53};
    /** Print Stamp Command. */
    private static final byte[] PRINT_STAMP = {0x12, 0x56};
    /** Unregister Stamp Command. */
    private static final byte[] UNREGISTER_STAMP = {0x12, 0x55};
    /** Execution Response Request Command. */
    private static final byte[] EXECUTION_RESPONSE_REQUEST = {0x12, 0x6A};
    /** User Area Remaining Capacity Response Command. */
    private static final byte[] USER_AREA_REMAINING_CAPACITY_RESPONSE = {0x12, 0x2A, 0x32};
    /** IR External RAM Remaining Capacity Response Command. */
    private static final byte[] EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE = {0x12, 0x72};
    /** Logo/StyleSheet Registration and Clearing Command. */
    private static final byte[] USER_AREA_DATA_RESISTRATION_CLEARS = {0x12, 0x7B};
    /** Print Barcode Command. */
    private static final byte[] PRINT_BARCODE = {0x1D, 0x6B};
    /** Barcode Horizontal Size Command. */
    private static final byte[] BARCODE_HORIZONTAL_SIZE = {0x1D, 0x77};
    /** Barcode Height Command. */
    private static final byte[] BARCODE_HEIGHT = {0x1D, 0x68};
    /** Barcode Position Command. */
    private static final byte[] BARCODE_POSITION = {0x1D, 0x50};
    /** HRI Character Size Command. */
    private static final byte[] HRI_CHARACTER_SIZE = {0x1D, 0x66};
    /** HRI Print Position Command. */
    private static final byte[] HRI_PRINT_POSITION = {0x1D, 0x48};
    /** Print PDF-417 Command. */
    private static final byte[] PRINT_PDF417 = {0x1D, 0x70, 0x00};
    /** PDF-417 Row Height Command. */
    private static final byte[] PDF_ROW_HEIGHT = {0x1D, 0x6F};
    /** PDF-417 Narrow Width Command. */
    private static final byte[] PDF_NARROW_WIDTH = {0x1D, 0x6E};
    /** Print QR Code Command. */
    private static final byte[] PRINT_QRCODE = {0x1D, 0x70, 0x01};
    /** QR Code Module Size Command. */
    private static final byte[] QRCODE_MODULE_SIZE = {0x12, 0x3B};
    /** Print Data Matrix Command. */
    private static final byte[] PRINT_DATAMATRIX = {0x1D, 0x70, 0x02};
    /** Print MaxiCode Command. */
    private static final byte[] PRINT_MAXICODE = {0x1D, 0x70, 0x03};

    /** DIP Batch Response Receive Data Size. */
    private static final int DIP_BATCH_RESPONSE_SIZE = 254;
    /** Cpu ID index in Function setting response. */
    private static final int DIP_BATCH_RESPONSE_CPU_ID_INDEX = 253;
    /** Rom ID index in Function setting response. */
    private static final int DIP_BATCH_RESPONSE_ROM_ID_INDEX = 248;
    /** Default International Character Japan. */
    private static final int INTERNATIONAL_CHARACTER_JAPAN_DEFAULT = 8;
    /** Default International Character Other Country. */
    private static final int INTERNATIONAL_CHARACTER_OTHER_DEFAULT = 0;
    /** Default CodePage Japan. */
    private static final int CODE_PAGE_JAPAN_DEFAULT = 1;
    /** Default CodePage Other Country. */
    private static final int CODE_PAGE_OTHER_DEFAULT = 16;

    /** CPU ID Unsupported. */
    private static final int CPU_ID_UNSUPPORTED = 0xFF;
    /** Rom ID Original Fonts. */
    private static final int ROM_ID_ORIGINAL_FONTS = 0x00;
    /** Rom ID CodePage Fonts. */
    private static final int ROM_ID_CODE_PAGE_FONTS = 0x08;

    /** Max size of PDF417 data (byte). */
    private static final int PDF417_DATA_SIZE_MAX = 1023;
    /** Maximum PDF417 Module Height (dots). */
    private static final int PDF417_MODULE_HEIGHT_MAX = 85;
    /** Minimum PDF417 Module Height (dots). */
    private static final int PDF417_MODULE_HEIGHT_MIN = 2;

    /** time to wait until sending null data (msec). */
    private static final int TIMEOUT_BEFORE_RECOVERY = 500;

    /** size of null data sent for recovery. */
    private static final int NULL_DATA_SIZE = 10 * 1024 * 1;

    /** receive timeout at recover. */
    private static final int ANALYZE_SPAN = 100;

    /** International Character Default. */
    private int mDefaultInternationalCharacter;

    /** Code Page Default. */
    private int mDefaultCodePage;

    /** Maximum width of Raster Bit image. */
    private int mRasterBitImageMaxWidth;

    /** Maximum height of Raster Bit image. */
    private int mRasterBitImageMaxHeight;

    /** Maximum Print Span. */
    private int mMaxPrintSpan;

    /** Cpu Id. */
    protected int mCpuId = CPU_ID_UNSUPPORTED;

    /** Rom Id. */
    protected int mRomId = CPU_ID_UNSUPPORTED;

    /** Minimum Code Page Cpu Id. */
    private int mMinimumCodePageCpuId;

    /**
     * consturctor.
     * @param sendTimeout send timeout time(ms).
     * @param receiveTimeout receive timeout time(ms).
     * @param socketKeepingTime socket keeping time(ms).
     * @param internationalCharacter international character.
     * @param codePage code page.
     */
    public EscPPrinter(int sendTimeout, int receiveTimeout, int socketKeepingTime,
                       int internationalCharacter, int codePage) {
        super(sendTimeout, receiveTimeout, socketKeepingTime, internationalCharacter, codePage);
        // Only the exact ja_JP default locale picks the Japanese defaults. Plain ja, or any other
        // locale, gets international character 0 and code page 16. These defaults are used only
        // when the configured values fail validation in initializePrinter.
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            mDefaultInternationalCharacter = INTERNATIONAL_CHARACTER_JAPAN_DEFAULT;
            mDefaultCodePage = CODE_PAGE_JAPAN_DEFAULT;
        } else {
            mDefaultInternationalCharacter = INTERNATIONAL_CHARACTER_OTHER_DEFAULT;
            mDefaultCodePage = CODE_PAGE_OTHER_DEFAULT;
        }
    }

    /**
     * consturctor.
     * @param sendTimeout send timeout time(ms).
     * @param receiveTimeout receive timeout time(ms).
     * @param socketKeepingTime socket keeping time(ms).
     * @param internationalCharacter international character.
     * @param defaultInternationalCharacter default international character.
     * @param codePage code page.
     * @param defaultCodePage default code page.
     */
    public EscPPrinter(int sendTimeout, int receiveTimeout, int socketKeepingTime,
                       int internationalCharacter, int defaultInternationalCharacter,
                       int codePage, int defaultCodePage) {
        // The caller's defaults are stored as given; they are not checked here.
        super(sendTimeout, receiveTimeout, socketKeepingTime, internationalCharacter, codePage);
        mDefaultInternationalCharacter = defaultInternationalCharacter;
        mDefaultCodePage = defaultCodePage;
    }

    /**
     * Initialize printer.
     * @param printerType printer type.
     * @param printerModel printer model.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void initializePrinter(int printerType, int printerModel)
        throws PrinterException {
        Log.i("initialize", "Start");
        long beforeInitializeTime = new Date().getTime();
        byte[] sendData = null;

        Log.i("deleteReceiveData", "Start");
        // This runs before the function setting request is sent, so nothing it discards can be
        // part of the reply.
        deleteReceiveData(API_CONNECT);
        Log.i("deleteReceiveData", "End");

        Log.i("send", "Start");
        // Asks for the 254-byte function setting response. Byte 248 of the reply gives the ROM ID
        // and byte 253 the CPU ID.
        mPortManager.send(API_CONNECT, DIP_BATCH_RESPONSE,
                          mSendTimeout);
        Log.i("send", "End");

        // Sized to hold the whole reply; index 253 is its last entry.
        int[] buf = new int[DIP_BATCH_RESPONSE_SIZE];
        boolean isReceiveSucceeded = false;
        try {
            Log.i("analyzeReceiveData", "Start");
            // The first wait is limited to 500 ms. A failure is not reported here; it only selects
            // the recovery path below.
            analyzeReceiveData(buf, COMMAND_FUNCTION_SETTING_RESPONSE, TIMEOUT_BEFORE_RECOVERY);
            isReceiveSucceeded = true;
        } catch (PrinterException e) {
            ; // do nothing.
        } finally {
            Log.i("analyzeReceiveData", "End");
        }

        // On USB the printer is reset and asked once more, instead of being sent zero bytes.
        boolean isUsb = (mPortManager instanceof UsbManager);
        if (isReceiveSucceeded == false) {
            /*
             * Set new byte array, that is fill byte 0x00.
             * If printer is in wait command data, drain(null)data recover it.
             * Send null data to printer continuously in {mReceiveTimeout} msec.
             */
            if (isUsb == false) {
                // Set new byte array, that is fill byte 0x00.
                byte[] nullForReset = new byte[NULL_DATA_SIZE];
                Arrays.fill(nullForReset, (byte) 0x00);
                // Send null data to printer continuously in {mReceiveTimeout} msec.
                long now = new Date().getTime();
                // The deadline is counted from the start of initializePrinter, so the first wait
                // of up to 500 ms is taken out of mReceiveTimeout. With mReceiveTimeout at 3000,
                // about 2500 ms remain for this loop.
                long timeout = mReceiveTimeout + beforeInitializeTime;
                // A receive timeout that the first wait has used up leaves no time to recover.
                if (now >= timeout) {
                    throw new PrinterException(-201, "Receive timeout.");
                }
                while (now < timeout) {
                    // Each pass sends 10240 zero bytes followed by the 21-byte function setting
                    // request, 10261 bytes in all. The zeros let a printer that is still waiting
                    // for command data take them in, and the request that follows makes it answer
                    // on the same pass.
                    sendData = joinByteArrays(nullForReset, DIP_BATCH_RESPONSE);
                    now = new Date().getTime();
                    Log.i("sendForRelease", "Start");
                    // The send may use only the time left before the deadline.
                    mPortManager.send(API_CONNECT, sendData, (int) (timeout - now));
                    Log.i("sendForRelease", "End");
                    try {
                        Log.i("analyzeAfterRelease", "Start");
                        // Each listen after the zero block is capped at 100 ms. This keeps every
                        // pass short, so the deadline is checked often.
                        analyzeReceiveData(buf, COMMAND_FUNCTION_SETTING_RESPONSE, ANALYZE_SPAN);
                        Log.i("analyzeSucceeded!", "End");
                        break;
                    } catch (PrinterException e) {
                        ; // do nothing.
                    } finally {
                        Log.i("analyzeAfterRelease", "End");
                    }
                    now = new Date().getTime();
                    // If the deadline passes without a parsed reply, initialization ends with -201
                    // and the setup commands below are not sent.
                    if (now >= timeout) {
                        throw new PrinterException(-201, "Receive timeout.");
                    }
                }
            } else {
                // reset and retry.
                Log.i("resetPrinter", "Start");
                // After resetPrinter the request is sent once and read with the normal
                // mReceiveTimeout wait per receive. A failure is swallowed, so initialization goes
                // on with whatever buf holds.
                resetPrinter();
                Log.i("resetPrinter", "End");
                try {
                    mPortManager.send(API_CONNECT, DIP_BATCH_RESPONSE,
                                      mSendTimeout);
                    analyzeReceiveData(buf, COMMAND_FUNCTION_SETTING_RESPONSE);
                } catch (PrinterException e) {
                    ; // do nothing.
                }
            }
        }

        // Store cpu Id and rom Id of Printer.
        setCpuId((buf[DIP_BATCH_RESPONSE_CPU_ID_INDEX] & 0xFF));
        setRomId((buf[DIP_BATCH_RESPONSE_ROM_ID_INDEX] & 0xFF));

        // The command order is: initialize, select MSB-first image data, turn auto status on, then
        // set the international character, the character code table and the kanji code system, and
        // finally cancel kanji mode.
        sendData = joinByteArrays(null, INITIALIZE_PRINTER);
        sendData = joinByteArrays(sendData, SELECT_IMAGE_LSB_MSB);
        sendData = joinByteArrays(sendData, IMAGE_MSB);
        sendData = joinByteArrays(sendData, AUTO_STATUS_RESPONSE);
        sendData = joinByteArrays(sendData, AUTO_STATUS_RESPONSE_ON);

        // An unsupported configured value is replaced by the default. The default is sent without
        // being checked again.
        boolean check = checkInternationalCharacter(mInternationalCharacter);
        if (check == false) {
            mInternationalCharacter = mDefaultInternationalCharacter;
        }
        sendData = joinByteArrays(sendData, getCommandInternationalCharacter());

        // The code page fallback must happen before getCommandKanjiCodeSystem is called, because
        // its choice between SJIS and JIS depends on mCodePage.
        check = checkCodePage(mCodePage);
        if (check == false) {
            mCodePage = mDefaultCodePage;
        }
        sendData = joinByteArrays(sendData, getCommandCharacterCode());

        sendData = joinByteArrays(sendData, getCommandKanjiCodeSystem());
        sendData = joinByteArrays(sendData, CANCEL_KANJI_MODE);

        // All setup commands go out in a single send.
        mPortManager.send(API_CONNECT, sendData, mSendTimeout);
    }

    /**
     * Get ESC/P command.
     * @param commandId command id.
     * @param param1 first parameter.
     * @param param2 second parameter.
     * @param param3 third parameter.
     * @param param4 fourth parameter.
     * @return ESC/P command.
     */
    @Override
    public byte[] getPrinterCommand(int commandId, int param1, int param2,
        int param3, int param4) {
        // Maps a command id to its byte sequence. An unknown id returns an empty array rather than
        // throwing, and only id 600 uses param4.
        byte[] returnData;
        switch (commandId) {
            case COMMAND_PRINTER_STATUS:
                returnData = getCommandAutoStatusResponse();
                break;
            case COMMAND_EXECUTION_RESPONSE_REQUEST:
                returnData = getCommandExecutionResponseRequest(param1);
                break;
            case COMMAND_USER_AREA_REMAINING_CAPACITY_RESPONSE:
                returnData = getCommandUserAreaRemainingCapacityResponse();
                break;
            case COMMAND_EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE:
                returnData = getCommandExternalRamRemainingCapacityResponse();
                break;
            case COMMAND_FUNCTION_SETTING_RESPONSE:
                returnData = getCommandFunctionSettingResponse();
                break;
            case COMMAND_REGISTER_LOGO:
                returnData = getCommandRegisterStamp(param1, param2, param3);
                break;
            case COMMAND_UNREGISTER_LOGO:
                returnData = getCommandUnregisterStamp(param1);
                break;
            case COMMAND_PRINT_LOGO:
                returnData = getCommandPrintStamp(param1);
                break;
            case COMMAND_SELECT_INTERNATIONAL_CHARACTER:
                returnData = getCommandInternationalCharacter();
                break;
            case COMMAND_SELECT_CHARACTER_CODE_TABLE:
                returnData = getCommandCharacterCode();
                break;
            case COMMAND_SELECT_KANJI_CODE_SYSTEM:
                returnData = getCommandKanjiCodeSystem();
                break;
            case COMMAND_PRINT_RASTER_BIT_IMAGE:
                returnData = getCommandPrintRasterBitImage(param1, param2);
                break;
            case COMMAND_USER_AREA_DATA_RESISTRATION_CLEARS:
                returnData = getCommandUserAreaDataResistrationClears(param1, param2, param3);
                break;
            case COMMAND_SELECT_IMAGE_MSB:
                returnData = getCommandSelectImageMsb();
                break;
            case COMMAND_PRINT_BARCODE:
                returnData = getCommandPrintBarcode(param1);
                break;
            case 501:
                returnData = getCommandBarcodeHorizontalSize(param1, param2);
                break;
            case COMMAND_BARCODE_HEIGHT:
                returnData = getCommandBarcodeHeight(param1);
                break;
            case COMMAND_PRINT_ALIGNMENT:
                returnData = getCommandBarcodePosition(param1);
                break;
            case COMMAND_HRI_CHARACTER_SIZE:
                returnData = getCommandHriCharacterSize(param1);
                break;
            case COMMAND_HRI_PRINT_POSITION:
                returnData = getCommandHriPrintPosition(param1);
                break;
            case COMMAND_PRINT_PDF417:
                returnData = getCommandPrintPdf417(param1, param2, param3, param4);
                break;
            case COMMAND_PDF417_ROW_HEIGHT:
                returnData = getCommandPdfRowHeight(param1);
                break;
            case COMMAND_PDF417_NARROW_WIDTH:
                returnData = getCommandPdfNarrowWidth(param1);
                break;
            case COMMAND_PRINT_QRCODE:
                returnData = getCommandPrintQrcode(param1, param2, param3);
                break;
            case COMMAND_QRCODE_MODULE_SIZE:
                returnData = getCommandQrcodeModuleSize(param1);
                break;
            case COMMAND_PRINT_DATAMATRIX:
                returnData = getCommandDataMatrix(param1);
                break;
            case COMMAND_PRINT_MAXICODE:
                returnData = getCommandPrintMaxiCode(param1);
                break;
            default:
                returnData = new byte[0];
                break;
        }
        return returnData;
    }

    /**
     * Get ESC/P command of Automatic Status Response.
     * @return ESC/P command.
     */
    private byte[] getCommandAutoStatusResponse() {
        // Sends auto status response off and then on: 12 65 00 12 65 01.
        int length = AUTO_STATUS_RESPONSE.length + AUTO_STATUS_RESPONSE_OFF.length
            + AUTO_STATUS_RESPONSE.length + AUTO_STATUS_RESPONSE_ON.length;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(AUTO_STATUS_RESPONSE, 0, command, 0, AUTO_STATUS_RESPONSE.length);
        offset += AUTO_STATUS_RESPONSE.length;

        System.arraycopy(AUTO_STATUS_RESPONSE_OFF, 0, command, offset,
                         AUTO_STATUS_RESPONSE_OFF.length);
        offset += AUTO_STATUS_RESPONSE_OFF.length;

        System.arraycopy(AUTO_STATUS_RESPONSE, 0, command, offset, AUTO_STATUS_RESPONSE.length);
        offset += AUTO_STATUS_RESPONSE.length;

        System.arraycopy(AUTO_STATUS_RESPONSE_ON, 0, command, offset,
                         AUTO_STATUS_RESPONSE_ON.length);

        return command;
    }

    /**
     * Get ESC/P command of International Character.
     * @return ESC/P command.
     */
    private byte[] getCommandInternationalCharacter() {
        int length = SELECT_INTERNATIONAL_CHARACTER.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(SELECT_INTERNATIONAL_CHARACTER, 0, command, 0,
                         SELECT_INTERNATIONAL_CHARACTER.length);
        offset += SELECT_INTERNATIONAL_CHARACTER.length;
        // Only the low 8 bits are sent; international character 8 gives 1B 52 08.
        command[offset] = (byte) (mInternationalCharacter & 0xFF);

        return command;
    }

    /**
     * Get ESC/P command of Character Code.
     * @return ESC/P command.
     */
    private byte[] getCommandCharacterCode() {
        int length = SELECT_CHARA_CODE_TABLE.length + CHARA_CODE_TABLE_KATAKANA.length;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(SELECT_CHARA_CODE_TABLE, 0, command, 0, SELECT_CHARA_CODE_TABLE.length);
        offset += SELECT_CHARA_CODE_TABLE.length;

        // With the code page font package, the code page number is sent directly, so 16 gives
        // 0x10. Without it, only 1 and 16 have table bytes, and any other value sends 03.
        if (isCodePageFontPackage()) {
            command[offset] = (byte) (mCodePage & 0xFF);
        } else {
            switch (mCodePage) {
                case PrinterManager.CODE_PAGE_KATAKANA:
                    System.arraycopy(CHARA_CODE_TABLE_KATAKANA, 0, command, offset,
                                     CHARA_CODE_TABLE_KATAKANA.length);
                    break;
                case PrinterManager.CODE_PAGE_1252:
                    System.arraycopy(CHARA_CODE_TABLE_CODE_PAGE_1252, 0, command, offset,
                                     CHARA_CODE_TABLE_CODE_PAGE_1252.length);
                    break;
                default:
                    System.arraycopy(CHARA_CODE_TABLE_IGNORE, 0, command, offset,
                                     CHARA_CODE_TABLE_IGNORE.length);
                break;
            }
        }

        return command;
    }

    /**
     * Get ESC/P command of Kanji Code System.
     * @return ESC/P command.
     */
    private byte[] getCommandKanjiCodeSystem() {
        int length = SELECT_KANJI_CODE_SYSTEM.length + KANJI_CODE_SYSTEM_SJIS.length;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(SELECT_KANJI_CODE_SYSTEM, 0, command, 0, SELECT_KANJI_CODE_SYSTEM.length);
        offset += SELECT_KANJI_CODE_SYSTEM.length;

        // Code page 1 selects SJIS and any other code page selects JIS, whether or not the font
        // package is present.
        switch (mCodePage) {
            case PrinterManager.CODE_PAGE_KATAKANA:
                System.arraycopy(KANJI_CODE_SYSTEM_SJIS, 0, command, offset,
                                 KANJI_CODE_SYSTEM_SJIS.length);
                break;
            default:
                System.arraycopy(KANJI_CODE_SYSTEM_JIS, 0, command, offset,
                                 KANJI_CODE_SYSTEM_JIS.length);
                break;
        }

        return command;
    }

    /**
     * Get ESC/P command of Print Barcode.
     * @param type BarcodeSymbol.
     * @return ESC/P command.
     */
    private byte[] getCommandPrintBarcode(int type) {
        int length = PRINT_BARCODE.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(PRINT_BARCODE, 0, command, 0, PRINT_BARCODE.length);
        offset += PRINT_BARCODE.length;
        // CODE128 is sent as the fixed code 7. Every other symbol goes out as its own value, kept
        // to 7 bits.
        if (type == BarcodeSymbol.BARCODE_SYMBOL_CODE128.getValue()) {
            command[offset] = (byte) 7;
        } else {
            command[offset] = (byte) (type & 0x7F);
        }

        return command;
    }

    /**
     * Get ESC/P command of Barcode Horizontal Size.
     * @param moduleSize Module Size.
     * @param nwRatio n:w Ratio.
     * @return ESC/P command.
     */
    private byte[] getCommandBarcodeHorizontalSize(int moduleSize, int nwRatio) {
        // Both parameters are sent as offsets, so module size 3 and ratio 3 give 1D 77 01 02.
        int length = BARCODE_HORIZONTAL_SIZE.length + 2;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(BARCODE_HORIZONTAL_SIZE, 0, command, 0, BARCODE_HORIZONTAL_SIZE.length);
        offset += BARCODE_HORIZONTAL_SIZE.length;

        // param could be negative. remove signed bit.
        command[offset++] = (byte) ((moduleSize - 2) & 0x7F);
        command[offset] = (byte) ((nwRatio - 1) & 0x7F);

        return command;
    }

    /**
     * Get ESC/P command of Barcode Height.
     * @param height Barcode Height.
     * @return ESC/P command.
     */
    private byte[] getCommandBarcodeHeight(int height) {
        int length = BARCODE_HEIGHT.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(BARCODE_HEIGHT, 0, command, 0, BARCODE_HEIGHT.length);
        offset += BARCODE_HEIGHT.length;

        // Only the low 8 bits are sent, so a height of 256 would become 0. The barcode checks
        // limit height to 1 through 255.
        command[offset] = (byte) (height & 0xFF);

        return command;
    }

    /**
     * Get ESC/P command of Barcode Position.
     * @param position Position.
     * @return ESC/P command.
     */
    private byte[] getCommandBarcodePosition(int position) {
        int length = BARCODE_POSITION.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(BARCODE_POSITION, 0, command, 0, BARCODE_POSITION.length);
        offset += BARCODE_POSITION.length;

        command[offset] = (byte) (position & 0xFF);

        return command;
    }

    /**
     * Get ESC/P command of HRI Character Size.
     * @param size Character Size.
     * @return ESC/P command.
     */
    private byte[] getCommandHriCharacterSize(int size) {
        int length = HRI_CHARACTER_SIZE.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(HRI_CHARACTER_SIZE, 0, command, 0, HRI_CHARACTER_SIZE.length);
        offset += HRI_CHARACTER_SIZE.length;

        command[offset] = (byte) (size & 0x7F);

        return command;
    }

    /**
     * Get ESC/P command of HRI Print Position.
     * @param position Position.
     * @return ESC/P command.
     */
    private byte[] getCommandHriPrintPosition(int position) {
        int length = HRI_PRINT_POSITION.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(HRI_PRINT_POSITION, 0, command, 0, HRI_PRINT_POSITION.length);
        offset += HRI_PRINT_POSITION.length;

        command[offset] = (byte) (position & 0x7F);

        return command;
    }

    /**
     * Get ESC/P command of Print PDF417.
     * @param mode mode.
     * @param err Security level(Error correction level).
     * @param row Row.
     * @param column Column.
     * @return ESC/P command.
     */
    private byte[] getCommandPrintPdf417(int mode, int err, int row, int column) {
        int length = PRINT_PDF417.length + 4;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(PRINT_PDF417, 0, command, 0, PRINT_PDF417.length);
        offset += PRINT_PDF417.length;

        // Each field keeps 7 bits. The checked ranges, rows up to 90 and columns up to 30, fit.
        command[offset++] = (byte) (mode & 0x7F);
        command[offset++] = (byte) (err & 0x7F);
        command[offset++] = (byte) (row & 0x7F);
        command[offset] = (byte) (column & 0x7F);

        return command;
    }

    /**
     * Get ESC/P command of PDF Row Height.
     * @param height Row Height.
     * @return ESC/P command.
     */
    private byte[] getCommandPdfRowHeight(int height) {
        int length = PDF_ROW_HEIGHT.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(PDF_ROW_HEIGHT, 0, command, 0, PDF_ROW_HEIGHT.length);
        offset += PDF_ROW_HEIGHT.length;

        command[offset] = (byte) (height & 0x7F);

        return command;
    }

    /**
     * Get ESC/P command of PDF Narrow Width.
     * @param width Narrow Width.
     * @return ESC/P command.
     */
    private byte[] getCommandPdfNarrowWidth(int width) {
        int length = PDF_NARROW_WIDTH.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(PDF_NARROW_WIDTH, 0, command, 0, PDF_NARROW_WIDTH.length);
        offset += PDF_NARROW_WIDTH.length;

        command[offset] = (byte) (width & 0x7F);

        return command;
    }

    /**
     * Get ESC/P command of Print QR Code.
     * @param model QR code model.
     * @param err Error correction level.
     * @param version QR code version (not used).
     * @return ESC/P command.
     */
    private byte[] getCommandPrintQrcode(int model, int err, int version) {
        int length = PRINT_QRCODE.length + 4;
        int offset = 0;
        byte[] command = new byte[length];
        byte numberBits = 0x4D;

        System.arraycopy(PRINT_QRCODE, 0, command, 0, PRINT_QRCODE.length);
        offset += PRINT_QRCODE.length;

        // version is not sent. The third parameter byte is always 0 and the fourth is always the
        // fixed numberBits value.
        command[offset++] = (byte) (model & 0x7F);
        command[offset++] = (byte) (err & 0x7F);
        command[offset++] = 0;
        command[offset] = numberBits;

        return command;
    }

    /**
     * Get ESC/P command of QR Code Module Size.
     * @param size QR Code Module Size.
     * @return ESC/P command.
     */
    private byte[] getCommandQrcodeModuleSize(int size) {
        int length = QRCODE_MODULE_SIZE.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(QRCODE_MODULE_SIZE, 0, command, 0, QRCODE_MODULE_SIZE.length);
        offset += QRCODE_MODULE_SIZE.length;

        command[offset] = (byte) (size & 0x7F);

        return command;
    }

    /**
     * Get ESC/P command of Data Matrix.
     * @param module Module.
     * @return ESC/P command.
     */
    private byte[] getCommandDataMatrix(int module) {
        int length = PRINT_DATAMATRIX.length + 3;
        int offset = 0;
        byte[] command = new byte[length];
        int row = 10;
        int col = 10;

        System.arraycopy(PRINT_DATAMATRIX, 0, command, 0, PRINT_DATAMATRIX.length);
        offset += PRINT_DATAMATRIX.length;

        // The first parameter byte is always 0.
        command[offset++] = 0;

        // Indexes 1 to 24 give square sizes and 25 to 30 give rectangular ones; 25, for example,
        // gives 8 by 18. Index 0 and any unknown index send 0 by 0. The initial 10 by 10 is always
        // overwritten.
        switch (module) {
            case 0 :
                row = 0; col = 0;
                break;
            case 1 :
                row = 10; col = 10;
                break;
            case 2 :
                row = 12; col = 12;
                break;
            case 3 :
                row = 14; col = 14;
                break;
            case 4 :
                row = 16; col = 16;
                break;
            case 5 :
                row = 18; col = 18;
                break;
            case 6 :
                row = 20; col = 20;
                break;
            case 7 :
                row = 22; col = 22;
                break;
            case 8 :
                row = 24; col = 24;
                break;
            case 9 :
                row = 26; col = 26;
                break;
            case 10 :
                row = 32; col = 32;
                break;
            case 11 :
                row = 36; col = 36;
                break;
            case 12 :
                row = 40; col = 40;
                break;
            case 13 :
                row = 44; col = 44;
                break;
            case 14 :
                row = 48; col = 48;
                break;
            case 15 :
                row = 52; col = 52;
                break;
            case 16 :
                row = 64; col = 64;
                break;
            case 17 :
                row = 72; col = 72;
                break;
            case 18 :
                row = 80; col = 80;
                break;
            case 19 :
                row = 88; col = 88;
                break;
            case 20 :
                row = 96; col = 96;
                break;
            case 21 :
                row = 104; col = 104;
                break;
            case 22 :
                row = 120; col = 120;
                break;
            case 23 :
                row = 132; col = 132;
                break;
            case 24 :
                row = 144; col = 144;
                break;
            case 25 :
                row = 8; col = 18;
                break;
            case 26 :
                row = 8; col = 32;
                break;
            case 27 :
                row = 12; col = 26;
                break;
            case 28 :
                row = 12; col = 36;
                break;
            case 29 :
                row = 16; col = 36;
                break;
            case 30 :
                row = 16; col = 48;
                break;
            default :
                row = 0; col = 0;
                break;
        }
        command[offset++] = (byte) row;
        command[offset++] = (byte) col;

        return command;
    }

    /**
     * Get ESC/P command of Print MaxiCode.
     * @param mode mode.
     * @return ESC/P command.
     */
    private byte[] getCommandPrintMaxiCode(int mode) {
        int length = PRINT_MAXICODE.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(PRINT_MAXICODE, 0, command, 0, PRINT_MAXICODE.length);
        offset += PRINT_MAXICODE.length;

        command[offset] = (byte) (mode & 0xFF);

        return command;
    }

    /**
     * Get ESC/P command of Print Raster Bit Image.
     * @param width image width.
     * @param height image height.
     * @return ESC/P command.
     */
    private byte[] getCommandPrintRasterBitImage(int width, int height) {
        int length = PRINT_RASTER_BIT_IMAGE.length + 4;
        int offset = 0;
        byte[] command = new byte[length];
        int x;
        int xl;
        int xh;

        System.arraycopy(PRINT_RASTER_BIT_IMAGE, 0, command, 0, PRINT_RASTER_BIT_IMAGE.length);
        offset += PRINT_RASTER_BIT_IMAGE.length;

        // Width is rounded up to whole bytes per row, then each size is sent low byte first. Width
        // 300 gives 38 bytes (26 00) and height 600 gives 58 02.
        x = width / 8;
        if (width % 8 != 0) {
            x++;
        }
        xl = x % 256;
        xh = x / 256;
        command[offset] = (byte) (xl & 0xFF);
        offset++;
        command[offset] = (byte) (xh & 0xFF);
        offset++;

        int yl;
        int yh;

        yl =  height % 256;
        yh =  height / 256;
        command[offset] = (byte) (yl & 0xFF);
        offset++;
        command[offset] = (byte) (yh & 0xFF);

        return command;
    }

    /**
     * Get ESC/P command of Register Stamp.
     * @param num Stamp number.
     * @param width Stamp width.
     * @param height Stamp height.
     * @return ESC/P command.
     */
    private byte[] getCommandRegisterStamp(int num, int width, int height) {
        int length = REGISTER_STAMP.length + 4;
        int offset = 0;
        byte[] command =  new byte[length];

        System.arraycopy(REGISTER_STAMP, 0, command, 0, REGISTER_STAMP.length);
        offset += REGISTER_STAMP.length;

        command[offset] = (byte) (num & 0xFF);
        offset++;

        int x;
        // Width is sent as a single byte count, rounded up. The largest accepted width, 1016 dots,
        // gives 127 (0x7F) and still fits. The largest accepted height, 2047, goes out as FF 07.
        x = width / 8;
        if (width % 8 != 0) {
            x++;
        }
        command[offset] = (byte) (x & 0xFF);
        offset++;

        int yl;
        int yh;

        yl =  height % 256;
        yh =  height / 256;
        command[offset] = (byte) (yl & 0xFF);
        offset++;
        command[offset] = (byte) (yh & 0xFF);

        return command;
    }

    /**
     * Get ESC/P command of Print Stamp.
     * @param num Stamp number.
     * @return ESC/P command.
     */
    private byte[] getCommandPrintStamp(int num) {
        int length = SELECT_STAMP.length + 2 + PRINT_STAMP.length;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(SELECT_STAMP, 0, command, 0, SELECT_STAMP.length);
        offset += SELECT_STAMP.length;

        // Select uses 7 bits of the number followed by a 0 byte, and the print command follows: 12
        // 53 n 00 12 56.
        command[offset++] = (byte) (num & 0x7F);
        command[offset++] = (byte) 0;

        System.arraycopy(PRINT_STAMP, 0, command, offset, PRINT_STAMP.length);

        return command;
    }

    /**
     * Get ESC/P command of Unregister Stamp.
     * @param num Stamp Number.
     * @return ESC/P command.
     */
    private byte[] getCommandUnregisterStamp(int num) {
        int length = UNREGISTER_STAMP.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(UNREGISTER_STAMP, 0, command, 0, UNREGISTER_STAMP.length);
        offset += UNREGISTER_STAMP.length;

        command[offset] = (byte) (num & 0xFF);

        return command;
    }

    /**
     * Get ESC/P command of Execution Response Request.
     * @param code Function Code.
     * @return ESC/P command.
     */
    private byte[] getCommandExecutionResponseRequest(int code) {
        int length = EXECUTION_RESPONSE_REQUEST.length + 1;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(EXECUTION_RESPONSE_REQUEST, 0, command, 0,
                         EXECUTION_RESPONSE_REQUEST.length);
        offset += EXECUTION_RESPONSE_REQUEST.length;

        command[offset] = (byte) (code & 0xFF);

        return command;
    }

    /**
     * Get ESC/P command of User Area Remaining Capacity Response.
     * @return ESC/P command.
     */
    private byte[] getCommandUserAreaRemainingCapacityResponse() {
        // Returns the constant array itself, not a copy. Writing into the result changes it for
        // every later call; the same holds for the function setting request returned below.
        return USER_AREA_REMAINING_CAPACITY_RESPONSE;
    }

    /**
     * Get ESC/P command of External Ram Remaining Capacity Response.
     * @return ESC/P command.
     */
    private byte[] getCommandExternalRamRemainingCapacityResponse() {
        return EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE;
    }

    /**
     * Get ESC/P command of User Area Data Resistration Clears.
     * @param type Type(Logo/Format).
     * @param id ID Number.
     * @param registerOrClear 1 registers, 0 clears.
     * @return ESC/P command.
     */
    private byte[] getCommandUserAreaDataResistrationClears(int type, int id, int registerOrClear) {
        int length = USER_AREA_DATA_RESISTRATION_CLEARS.length + 3;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(USER_AREA_DATA_RESISTRATION_CLEARS, 0, command, 0,
                         USER_AREA_DATA_RESISTRATION_CLEARS.length);
        offset += USER_AREA_DATA_RESISTRATION_CLEARS.length;

        // type keeps 3 bits, id keeps 7 bits and registerOrClear keeps 1 bit.
        command[offset] = (byte) (type & 0x07);
        offset++;
        command[offset] = (byte) (id & 0x7F);
        offset++;
        command[offset] = (byte) (registerOrClear & 0x01);

        return command;
    }

    /**
     * Get ESC/P command of Select Image MSB.
     * @return ESC/P command.
     */
    private byte[] getCommandSelectImageMsb() {
        return getCommandSelectImageLsbMsb(true);
    }

    /**
     * Get ESC/P command of Select Image LSB or MSB.
     * @param msb Msb or Lsb.
     * @return ESC/P command.
     */
    private byte[] getCommandSelectImageLsbMsb(Boolean msb) {
        // A null msb would fail when unboxed; the only caller passes true.
        int length = SELECT_IMAGE_LSB_MSB.length + (msb ? IMAGE_MSB.length : IMAGE_LSB.length);
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(SELECT_IMAGE_LSB_MSB, 0, command, 0, SELECT_IMAGE_LSB_MSB.length);
        offset += SELECT_IMAGE_LSB_MSB.length;

        System.arraycopy(msb ? IMAGE_MSB : IMAGE_LSB, 0, command, offset,
                msb ? IMAGE_MSB.length : IMAGE_LSB.length);

        return command;
    }

/**
 * @param bold BOLD or NORMAL
 * @param underline UNDERLINE_1 or UNDERLINE_2 or
 *                              UNDERLINE_CANCEL
 * @param reverse
 * @param font FONT_A or FONT_B
 * @param scale Vartical and Horizontal Magnification
 * @param alignment Alignment
 * @return ESCP Text Decoration Command
 * @throws PrinterException the exception for this class.
 */
    @Override
    public byte[] getPrinterCommandTextDecoration(CharacterBold bold, CharacterUnderline underline,
                                                CharacterReverse reverse, CharacterFont font,
                                                CharacterScale scale, PrintAlignment alignment)
                                                throws PrinterException {
        // Builds five commands, each a two-byte prefix plus one parameter byte, 15 bytes in all:
        // height, kanji print mode, character print mode, kanji underline and font size. The scale
        // is checked in the first switch, so the later scale switches only ever see valid values.
        // A null enum argument fails in these switches with a NullPointerException, not a
        // PrinterException.
        byte value;
        int length = SET_DOUBLE_HEIGHT.length + KANJI_BATCH_SPECIFICATION.length
            + BATCH_SPECIFICATION.length + SET_KANJI_UNDERLINE.length
            + SELECT_FONT_SIZE.length + 5;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(SET_DOUBLE_HEIGHT, 0, command, offset, SET_DOUBLE_HEIGHT.length);
        offset += SET_DOUBLE_HEIGHT.length;
        switch (scale) {
            case VARTICAL_1_HORIZONTAL_1 :
            case VARTICAL_1_HORIZONTAL_2 :
                command[offset++] = DEFAULT_HEIGHT[0];
                break;
            case VARTICAL_2_HORIZONTAL_1 :
            case VARTICAL_2_HORIZONTAL_2 :
                command[offset++] = DOUBLE_HEIGHT[0];
                break;
            default :
                throw new PrinterException(-9999, "Parameter is invalid.");
        }

        System.arraycopy(KANJI_BATCH_SPECIFICATION, 0, command, offset,
                         KANJI_BATCH_SPECIFICATION.length);
        offset += KANJI_BATCH_SPECIFICATION.length;
        value = 0;
        switch (scale) {
            case VARTICAL_1_HORIZONTAL_2 :
                value = KANJI_DOUBLE_WIDTH[0];
                break;
            case VARTICAL_2_HORIZONTAL_1 :
                value = KANJI_DOUBLE_HEIGHT[0];
                break;
            case VARTICAL_2_HORIZONTAL_2 :
                value = KANJI_DOUBLE_HEIGHT[0];
                value += KANJI_DOUBLE_WIDTH[0];
                break;
            default :
                break;
        }
        // The kanji mode byte is 0x04 for double width, 0x08 for double height and 0x0C for both.
        command[offset++] = value;

        System.arraycopy(BATCH_SPECIFICATION, 0, command, offset, BATCH_SPECIFICATION.length);
        offset += BATCH_SPECIFICATION.length;
        value = 0;
        switch (bold) {
            case BOLD :
                value += BOLD[0];
                break;
            default :
                break;
        }
        switch (scale) {
            case VARTICAL_1_HORIZONTAL_2 :
            case VARTICAL_2_HORIZONTAL_2 :
                value += DOUBLE_WIDTH[0];
                break;
            default :
                break;
        }
        switch (underline) {
            case UNDERLINE_CANCEL :
                break;
            case UNDERLINE_1 :
            case UNDERLINE_2 :
                // Both underline styles set the same bit in this byte; they differ only in the
                // kanji underline command below.
                value += UNDERLINE[0];
                break;
            default :
                throw new PrinterException(-9999, "Parameter is invalid.");
        }
        // The bits add up: bold, double width and underline give 0x08 + 0x20 + 0x80 = 0xA8.
        // UNDERLINE[0] is negative as a byte, but compound assignment keeps the low eight bits, so
        // the sum still comes out right.
        command[offset++] = value;

        System.arraycopy(SET_KANJI_UNDERLINE, 0, command, offset, SET_KANJI_UNDERLINE.length);
        offset += SET_KANJI_UNDERLINE.length;
        // An invalid underline has already thrown above, so this default branch is never reached.
        switch (underline) {
            case UNDERLINE_CANCEL :
                command[offset++] = KANJI_UNDERLINE_DEFAULT[0];
                break;
            case UNDERLINE_1 :
                command[offset++] = KANJI_UNDERLINE_1[0];
                break;
            case UNDERLINE_2 :
                command[offset++] = KANJI_UNDERLINE_2[0];
                break;
            default :
                break;
        }
        System.arraycopy(SELECT_FONT_SIZE, 0, command, offset, SELECT_FONT_SIZE.length);
        offset += SELECT_FONT_SIZE.length;
        // FONT_A selects the 24-dot font and FONT_B the 16-dot font.
        switch (font) {
            case FONT_A :
                command[offset++] = FONT_SIZE_24[0];
                break;
            case FONT_B :
                command[offset++] = FONT_SIZE_16[0];
                break;
            default :
                throw new PrinterException(-9999, "Parameter is invalid.");
        }

        return command;
    }

/**
 * @param moduleSize Module Size (* 0.125mm)
 * @return ESCP Barcode Horizontal Size Command
 * @throws PrinterException the exception for this class.
 */
    @Override
    protected byte[] getPrinterCommandBarcodeModuleSize(ModuleSize moduleSize)
        throws PrinterException {
        // Uses WIDE_WIDTH_3 as the ratio, the same value printBarcode passes to its checks.
        return getPrinterCommandBarcodeModuleSize(moduleSize, NwRatio.WIDE_WIDTH_3);
    }

/**
 * @param moduleSize Module Size (* 0.125mm)
 * @param nwRatio    Thick and thin line ratio
 * @return ESCP Barcode Horizontal Size Command
 * @throws PrinterException the excepiton for this class.
 */
    @Override
    protected byte[] getPrinterCommandBarcodeModuleSize(ModuleSize moduleSize, NwRatio nwRatio)
        throws PrinterException {
        int length = BARCODE_HORIZONTAL_SIZE.length + 2;
        int offset = 0;
        byte[] command = new byte[length];

        System.arraycopy(BARCODE_HORIZONTAL_SIZE, 0, command, 0, BARCODE_HORIZONTAL_SIZE.length);
        offset += BARCODE_HORIZONTAL_SIZE.length;
        // Uses the same encoding as getCommandBarcodeHorizontalSize: module size minus 2 and ratio
        // minus 1, each kept to 7 bits.
        command[offset++] = (byte) ((moduleSize.getValue() - 2) & 0x7F);
        command[offset] = (byte) ((nwRatio.getValue() - 1) & 0x7F);

        return command;
    }

    /**
     * Get function setting response command.
     * @return ESC/P function setting response command.
     */
    private byte[] getCommandFunctionSettingResponse() {
        return DIP_BATCH_RESPONSE;
    }

    /**
     * Analyze the response.
     * @param buf Analysis results.
     * @param responseId Receive data identification information.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void analyzeReceiveData(int[] buf, int responseId) throws PrinterException {
        // Chooses the receive channel and, for the ids that collect data across calls, resets the
        // reassembly buffer. Ids 1 and 2 keep no buffer. The loop ends only when
        // checkPrinterResponse parses a complete response or receive throws.
        int apiId = 0;

        switch (responseId) {
            case COMMAND_PRINTER_STATUS:
                apiId = API_GET_STATUS;
                break;
            case COMMAND_EXECUTION_RESPONSE_REQUEST:
                apiId = API_GET_PRINTER_RESPONSE;
                break;
            case COMMAND_USER_AREA_REMAINING_CAPACITY_RESPONSE:
            // A capacity reply is six hex digits, so the buffer holds exactly six bytes.
            case COMMAND_EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE:
                mReceiveData = new byte[6];
                mReceiveOffset = 0;
                apiId = API_GET_PRINTER_RESPONSE;
                break;
            case COMMAND_FUNCTION_SETTING_RESPONSE:
                // The function setting reply arrives as two nibbles per byte, so 254 × 2 = 508
                // entries are needed.
                mReceiveData = new byte[DIP_BATCH_RESPONSE_SIZE * 2];
                mReceiveOffset = 0;
                apiId = 1;
                break;
            default:
                break;
        }

        boolean result = false;
        // Each receive waits up to the full mReceiveTimeout, so data that never completes a
        // response keeps this loop going.
        do {
            byte[] response = mPortManager.receive(apiId, mReceiveTimeout);
            result = checkPrinterResponse(buf, response, responseId);
        } while (result == false);
    }

    /**
     * Analyze the response.
     * @param buf Analysis results.
     * @param responseId Receive data identification information.
     * @param analyzeTimeout analyze timeout. enable only DIP_BATCH_RESPONSE.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void analyzeReceiveData(int[] buf, int responseId, int analyzeTimeout)
        throws PrinterException {
        // Only id 8 gets a fresh buffer and its own channel here. Any other id runs with apiId 0
        // and keeps the buffer left from earlier.
        int apiId = 0;

        switch (responseId) {
            case COMMAND_FUNCTION_SETTING_RESPONSE:
                mReceiveData = new byte[DIP_BATCH_RESPONSE_SIZE * 2];
                mReceiveOffset = 0;
                apiId = 1;
                break;
            default:
                break;
        }

        boolean result = false;
        // The deadline is fixed once, and each receive gets only the time left. The total wait is
        // therefore tied to analyzeTimeout rather than to mReceiveTimeout.
        long timeout = (new Date().getTime()) + analyzeTimeout;
        long now;
        do {
            now = new Date().getTime();
            byte[] response = mPortManager.receive(apiId, (int) (timeout - now));
            result = checkPrinterResponse(buf, response, responseId);
        } while (result == false);
    }

    /**
     * Analyze printer status.
     * @param buf Analysis results.
     * @param response Receive data.
     * @param responseId Receive data identification information.
     * @return true Success.
     * @return false Failure.
     * @throws PrinterException the exception for this class.
     */
    private boolean checkPrinterResponse(int[] buf, byte[] response, int responseId)
        throws PrinterException {
        boolean result = false;
        boolean isNumber;
        boolean isUpperAtoF;
        boolean isLowerAtoF;

        // An empty chunk reports no result, so the calling loop receives again.
        if (response == null || response.length == 0) {
            return false;
        }

        switch (responseId) {
            case COMMAND_PRINTER_STATUS:
                // Any byte with the top bit set is a status byte. If several arrive, the last one
                // is kept, stored unsigned as 0x80 to 0xFF.
                for (int index = 0; index < response.length; index++) {
                    if ((response[index] & 0x80) > 0) {
                        buf[0] = response[index] & 0xFF;
                        result = true;
                    }
                }
                break;
            case COMMAND_EXECUTION_RESPONSE_REQUEST:
                for (int index = 0; index < response.length; index++) {
                    // buf[0] must be preset by the caller. A byte from 0x50 to 0x5F matches only
                    // when its low nibble equals the low nibble of buf[0]; with buf[0] = 0x03,
                    // only 0x53 is accepted.
                    if (response[index] >= 0x50 && response[index] <= 0x5F
                            && (buf[0] & 0x0F) == (response[index] & 0x0F)) {
                        buf[0] = response[index] & 0xFF;
                        result = true;
                    }
                }
                break;
            case COMMAND_USER_AREA_REMAINING_CAPACITY_RESPONSE:
            case COMMAND_EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE:
                for (int index = 0; index < response.length; index++) {
                    // Collects six consecutive ASCII hex digits, and any other byte restarts the
                    // count. "00FFA0" parses to 65440, and the largest possible value, "FFFFFF",
                    // is 16777215, which fits in an int.
                    isNumber = 0x30 <= response[index] && response[index] <= 0x39;
                    isUpperAtoF = 0x41 <= response[index] && response[index] <= 0x46;
                    isLowerAtoF = 0x61 <= response[index] && response[index] <= 0x66;
                    if (isNumber || isUpperAtoF || isLowerAtoF) {
                        // mReceiveOffset persists across calls, so digits split over several
                        // chunks still join up.
                        mReceiveData[mReceiveOffset] = response[index];
                        mReceiveOffset++;
                        if (mReceiveOffset == 6) {
                            String capacity = new String(mReceiveData);
                            try {
                                buf[0] = Integer.parseInt(capacity, 16);
                            } catch (NumberFormatException e) {
                                // Only hex digits reach this buffer, but an unparsable value would
                                // still yield 0 rather than an exception.
                                buf[0] = 0;
                            }
                            result = true;
                            break;
                        }
                    } else {
                        mReceiveOffset = 0;
                    }
                }
                break;
            case COMMAND_FUNCTION_SETTING_RESPONSE:
                for (int index = 0; index < response.length; index++) {
                    // Only bytes whose high nibble is zero carry data. Any other byte restarts the
                    // collection of all 508 nibbles. mReceiveOffset survives between calls, so one
                    // reply may be spread over several receive chunks.
                    if ((response[index] & 0xF0) == 0x00) {
                        mReceiveData[mReceiveOffset++] = (byte) (response[index] & 0x0F);
                        if (mReceiveOffset == DIP_BATCH_RESPONSE_SIZE * 2) {
                            int bufOffset = 0;
                            for (int offset = 0; offset < mReceiveOffset; offset += 2) {
                                // Nibbles arrive low first, so 0x05 followed by 0x0A gives 0xA5.
                                // The (byte) cast sign-extends any value of 0x80 or more when it
                                // is stored in the int array, so 0xA5 is kept as -91. That is why
                                // the readers of buf mask with 0xFF.
                                buf[bufOffset++] = (byte) ((mReceiveData[offset + 1] << 4)
                                                         + mReceiveData[offset]);
                            }
                            result = true;
                            // Bytes after the 508th nibble in this chunk are not examined.
                            break;
                        }
                    } else {
                        mReceiveOffset = 0;
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Get binary data of text.
     * @param textData text data.
     * @return binary data encoded with the charset of the code page.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public byte[] getTextBinaryData(String textData) throws PrinterException {
        byte[] binaryData = {};
        String charsetName = "";

        // establish character-set
        charsetName = convertCharsetName(mCodePage);

        // build binary data
        if ("".equals(charsetName)) {
            // An empty name means the code page has no charset mapping. It fails with the same
            // code as an encoding error.
            throw new PrinterException(-111, "Failed to encode text data.");
        } else {
            try {
                binaryData = textData.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                throw new PrinterException(-111, "Failed to encode text data.");
            }
        }

        return binaryData;
    }

    /**
     * Convert from codePage constants.
     * @param aCodePage CodePage constants.
     * @return Charset name. If don't need charset return blank.
     */
    private String convertCharsetName(int aCodePage) {
        String charsetName;
        // The ids here match those accepted by checkCodePage. The names are Java charset names,
        // and any other id gives an empty string.
        switch (aCodePage) {
            case PrinterManager.CODE_PAGE_KATAKANA:
                charsetName = "SJIS";
                break;
            case PrinterManager.CODE_PAGE_864:
                charsetName = "Cp864";
                break;
            case PrinterManager.CODE_PAGE_1250:
                charsetName = "Cp1250";
                break;
            case PrinterManager.CODE_PAGE_1251:
                charsetName = "Cp1251";
                break;
            case PrinterManager.CODE_PAGE_1252:
                charsetName = "Cp1252";
                break;
            case PrinterManager.CODE_PAGE_1253:
                charsetName = "Cp1253";
                break;
            case PrinterManager.CODE_PAGE_1254:
                charsetName = "Cp1254";
                break;
            default:
                charsetName = "";
                break;
        }
        return charsetName;
    }

    /**
     * Check image file size size.
     * @param command Print command.
     * @param width Image width.
     * @param height Image height.
     * @return true Success.
     * @return false Failure.
     */
    @Override
    protected boolean checkImageFileSize(int command, int width, int height) {
        boolean check = false;

        switch (command) {
            case COMMAND_REGISTER_LOGO:
                // Stamp data size is taken as ((width + 7) / 8) * height + 11 bytes, the width
                // rounded up as the command sends it, and must stay under 65535. At the full width
                // of 1016 dots this allows at most 515 rows: 127 * 515 + 11 = 65416. Only one of
                // width and height has to fit within mMaxPrintSpan.
                if (width <= REGISTER_STAMP_MAX_WIDTH
                    && height <= REGISTER_STAMP_MAX_HEIGHT
                    && (width <= mMaxPrintSpan || height <= mMaxPrintSpan)
                    && ((((width + 7) / 8) * height + 11) < REGISTER_STAMP_MAX_SIZE)) {
                    check = true;
                }
                break;
            case COMMAND_PRINT_RASTER_BIT_IMAGE:
                // These limits come from the setters below. Until the setters are called the
                // limits are 0, and every positive size is rejected.
                if (width <= mRasterBitImageMaxWidth
                    && height <= mRasterBitImageMaxHeight
                    && (width <= mMaxPrintSpan || height <= mMaxPrintSpan)) {
                    check = true;
                }
                break;
            default:
                break;
        }
        return check;
    }

    /**
     * Send text with decorations.
     * @param text String to print.
     * @param bold BOLD or NORMAL
     * @param underline UNDERLINE_1 or UNDERLINE_2 or
     *                              UNDERLINE_CANCEL
     * @param reverse REVERSE or REVERSE_CANCEL
     * @param font FONT_A or FONT_B
     * @param scale Vartical and Horizontal Magnification
     * @param alignment Alignment
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void sendTextEx(String text, CharacterBold bold, CharacterUnderline underline,
                            CharacterReverse reverse, CharacterFont font,
                            CharacterScale scale, PrintAlignment alignment)
                            throws PrinterException {
        // Always throws -1.
        throw new PrinterException(-1, "Failed to get handle.");
    }

    /**
     * Check SendTextEx parameter.
     * @param underline Underline setting
     * @param scale Vartical and Horizontal Magnification
     * @return true Success.
     * @return false Failure.
     */
    @Override
    protected boolean checkParamSendTextEx(CharacterUnderline underline, CharacterScale scale) {
        // Accepts only the three underline values and the four scales that
        // getPrinterCommandTextDecoration can encode.
        switch (underline) {
            case UNDERLINE_CANCEL :
            case UNDERLINE_1 :
            case UNDERLINE_2 :
                switch (scale) {
                    case VARTICAL_1_HORIZONTAL_1 :
                    case VARTICAL_1_HORIZONTAL_2 :
                    case VARTICAL_2_HORIZONTAL_1 :
                    case VARTICAL_2_HORIZONTAL_2 :
                        return true;
                    default :
                        return false;
                }
            default :
                return false;
        }
    }

/**
 * @param barcodeSymbol BarCode Symbol
 * @param text Barcode data
 * @param moduleSize Module Size (* 0.125mm)
 * @param moduleHeight Module Height (dots)
 * @param hriPosition HRI Position
 * @param hriFont Font of HRI
 * @param alignment Alignment
 * @throws PrinterException the exception for this class.
 */
    @Override
    public void printBarcode(BarcodeSymbol barcodeSymbol, String text,
                            ModuleSize moduleSize, int moduleHeight,
                            HriPosition hriPosition, CharacterFont hriFont,
                            PrintAlignment alignment)
                            throws PrinterException {
        // The port check comes before the parameter checks, so a closed port reports -12 even when
        // the arguments are also bad.
        if (isConnect() == false) {
            throw new PrinterException(-12, "Port closed.");
        }

        // Set nwRatio to default.
        NwRatio nwRatio = NwRatio.WIDE_WIDTH_3;

        // Check parameter.
        checkParamPrintBarcode(barcodeSymbol, text, moduleSize, moduleHeight, nwRatio);

        // Print barcode process.
        printBarcodeProcess(barcodeSymbol, text, moduleSize,
                            moduleHeight, hriPosition, hriFont, alignment, nwRatio);
    }

    /**
     * Check PrintBarcode parameter.
     * @param barcodeSymbol BarCode Symbol.
     * @param text Barcode data.
     * @param moduleSize Module Size (* 0.125mm).
     * @param moduleHeight Module Height (dots).
     * @param nwRatio n:w Ratio.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintBarcode(BarcodeSymbol barcodeSymbol, String text,
                                        ModuleSize moduleSize, int moduleHeight,
                                        NwRatio nwRatio)
                                        throws PrinterException {
        switch (moduleSize) {
            case BARCODE_MODULE_WIDTH_2:
            case BARCODE_MODULE_WIDTH_3:
            case BARCODE_MODULE_WIDTH_4:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }

        // The barcode height command sends only 8 bits, so 1 through 255 is the usable range.
        if (moduleHeight < 1 || 255 < moduleHeight) {
            throw new PrinterException(-9999, "Parameter is invalid.:height is invalid.");
        }

        switch (nwRatio) {
            case WIDE_WIDTH_1:
            case WIDE_WIDTH_2:
            case WIDE_WIDTH_3:
            case WIDE_WIDTH_4:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:nwRatio is invalid.");
        }

        // A null text fails here with a NullPointerException. CODE39, ITF and CODABAR allow one
        // byte fewer than the other symbols.
        int length = text.length();
        switch (barcodeSymbol) {
            case BARCODE_SYMBOL_CODE39:
            case BARCODE_SYMBOL_ITF:
            case BARCODE_SYMBOL_CODABAR:
                if (254 < length) {
                    throw new PrinterException(-102, "Barcode data size is over 255 bytes.");
                }
                break;
            default:
                if (255 < length) {
                    throw new PrinterException(-102, "Barcode data size is over 255 bytes.");
                }
                break;
        }

        Pattern pattern;
        Matcher matcher;
        switch (barcodeSymbol) {
            case BARCODE_SYMBOL_CODE39:
                // Allows one or more of space, $ % + - . /, digits and capital letters; an empty
                // string fails.
                pattern = Pattern.compile("^[ \\$%\\+\\-\\./0-9A-Z]+$");
                matcher = pattern.matcher(text);
                if (matcher.matches() == false) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_ITF:
                // ITF takes digits in pairs, so the length must be even.
                if (length % 2 != 0) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                pattern = Pattern.compile("^[0-9]+$");
                matcher = pattern.matcher(text);
                if (matcher.matches() == false) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_CODABAR:
                // Requires a start and a stop letter, A to D, around at least one data character.
                pattern = Pattern.compile("^[A-D][0-9\\+\\./:\\$\\-]+[A-D]$");
                matcher = pattern.matcher(text);
                if (matcher.matches() == false) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_UPC_A:
            case BARCODE_SYMBOL_UPC_E:
                // UPC-A and UPC-E take exactly 11 digits, EAN13 and JAN13 take 12, and EAN8 and
                // JAN8 take 7.
                if (length != 11) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                pattern = Pattern.compile("^[0-9]+$");
                matcher = pattern.matcher(text);
                if (matcher.matches() == false) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_EAN13:
            case BARCODE_SYMBOL_JAN13:
                if (length != 12) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                pattern = Pattern.compile("^[0-9]+$");
                matcher = pattern.matcher(text);
                if (matcher.matches() == false) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            case BARCODE_SYMBOL_EAN8:
            case BARCODE_SYMBOL_JAN8:
                if (length != 7) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                pattern = Pattern.compile("^[0-9]+$");
                matcher = pattern.matcher(text);
                if (matcher.matches() == false) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;
            // CODE128 and any other symbol are rejected in this text form.
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:barcode Symbol is invalid.");
        }
    }

    /**
     * Check PrintBarcode parameter.
     * @param barcodeSymbol BarCode Symbol.
     * @param data Barcode data.
     * @param moduleSize Module Size (* 0.125mm).
     * @param height barcode Height.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintBarcode(BarcodeSymbol barcodeSymbol, byte[] data,
                                          ModuleSize moduleSize, int height)
                                          throws PrinterException {
        switch (moduleSize) {
            case BARCODE_MODULE_WIDTH_2:
            case BARCODE_MODULE_WIDTH_3:
            case BARCODE_MODULE_WIDTH_4:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }

        if (height < 1 || 255 < height) {
            throw new PrinterException(-9999, "Parameter is invalid.:height is invalid.");
        }

        final int maxSize = 255;
        // Empty data passes this check but fails at data[0] below with an
        // ArrayIndexOutOfBoundsException.
        if (maxSize < data.length) {
            throw new PrinterException(-102, "Barcode data size is over 255 bytes.");
        }

        int dataInt;
        switch (barcodeSymbol) {
            case BARCODE_SYMBOL_CODE128:
                // First byte must be a start code (103 to 105).
                dataInt = data[0] & 0xFF;
                if (dataInt < 103 || 105 < dataInt) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }

                // Bytes between the first and the last must be 0 to 102, and the last must be 103
                // or higher, so {104, 33, 34, 106} passes. With a single byte, that byte is both
                // the first and the last.
                int lastDataIndex = data.length - 1;
                for (int index = 1; index < lastDataIndex; index++) {
                    dataInt = data[index] & 0xFF;
                    if (dataInt < 0 || 102 < dataInt) {
                        throw new PrinterException(-9999,
                                "Parameter is invalid.:data length is invalid.");
                    }
                }

                dataInt = data[lastDataIndex] & 0xFF;
                if (dataInt < 103) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }

                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:barcode Symbol is invalid.");
        }
    }

    /**
     * Check PrintQRcode parameter.
     * @param length Symbol length.
     * @param errorCorrect Error Correction level.
     * @param moduleSize Module Size (dots).
     * @param model QR Code Model.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintQRcode(int length, ErrorCorrection errorCorrect,
                                       ModuleSize moduleSize, QrModel model)
                                       throws PrinterException {
        // MAX_QRCODE_SIZE comes from the base class.
        if (MAX_QRCODE_SIZE < length) {
            throw new PrinterException(-102, PrinterConstants.QRCODE_SIZE_OVER);
        }

        switch (errorCorrect) {
            case QR_ERROR_CORRECTION_L:
            case QR_ERROR_CORRECTION_M:
            case QR_ERROR_CORRECTION_Q:
            case QR_ERROR_CORRECTION_H:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:errorCorrect is invalid.");
        }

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
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
        switch (model) {
            case QR_MODEL_1:
            case QR_MODEL_2:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:model is invalid.");
        }
    }

    /**
     * Check PrintDataMatrix parameter.
     * @param length Symbol length.
     * @param dataMatrixModule Data Matrix Module Size (dots).
     * @param moduleSize Data Matrix Module Size (dots).
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintDataMatrix(int length, DataMatrixModule dataMatrixModule,
                                             ModuleSize moduleSize)
                                             throws PrinterException {
        // DataMatrix data is limited to 3116 bytes.
        if (3116 < length) {
            throw new PrinterException(-102, "DataMatrix data size is over 3116 bytes.");
        }

        switch (dataMatrixModule) {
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
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:errorCorrect is invalid.");
        }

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
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
    }

    /**
     * Check PrintPDF417 method before executing parameters.
     *
     * @param length Symbol length.
     * @param errorCorrect Security level(Error correction level).
     * @param row Number of data rows.
     * @param column Number of Data columns.
     * @param moduleSize Module Size (* 0.125mm).
     * @param moduleHeight Module Height (dots).
     * @param pdf417Symbol PDF417 Symbol.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintPDF417(int length, ErrorCorrection errorCorrect, int row,
                                         int column, ModuleSize moduleSize, int moduleHeight,
                                         Pdf417Symbol pdf417Symbol) throws PrinterException {
        if (PDF417_DATA_SIZE_MAX < length) {
            throw new PrinterException(-102, "PDF417 data size is over 1023 bytes.");
        }

        switch (pdf417Symbol) {
            case PDF417_STANDARD:
            case PDF417_COMPACT:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:mode is invalid.");
        }

        switch (errorCorrect) {
            case PDF417_ERROR_CORRECTION_0:
            case PDF417_ERROR_CORRECTION_1:
            case PDF417_ERROR_CORRECTION_2:
            case PDF417_ERROR_CORRECTION_3:
            case PDF417_ERROR_CORRECTION_4:
            case PDF417_ERROR_CORRECTION_5:
            case PDF417_ERROR_CORRECTION_6:
            case PDF417_ERROR_CORRECTION_7:
            case PDF417_ERROR_CORRECTION_8:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:errorCorrect is invalid.");
        }

        // Row is 0 or 3 to 90, and column is 0 or 1 to 30. These values also fit the 7-bit fields
        // of the PDF417 command.
        int rowMin = 3;
        int rowMax = 90;
        int columnMin = 1;
        int columnMax = 30;
        // 0 is accepted for row and column.
        if (row != 0 && (row < rowMin || rowMax < row)) {
            throw new PrinterException(-9999, "Parameter is invalid.:row is invalid.");
        }
        if (column != 0 && (column < columnMin || columnMax < column)) {
            throw new PrinterException(-9999, "Parameter is invalid.:column is invalid.");
        }

        switch (moduleSize) {
            case PDF417_MODULE_WIDTH_2:
            case PDF417_MODULE_WIDTH_3:
            case PDF417_MODULE_WIDTH_4:
            case PDF417_MODULE_WIDTH_5:
            case PDF417_MODULE_WIDTH_6:
            case PDF417_MODULE_WIDTH_7:
            case PDF417_MODULE_WIDTH_8:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }

        // Module height must be 2 to 85 dots.
        if (moduleHeight < PDF417_MODULE_HEIGHT_MIN || PDF417_MODULE_HEIGHT_MAX < moduleHeight) {
            throw new PrinterException(-9999, "Parameter is invalid.:moduleHeight is invalid.");
        }
    }

    /**
     * Cut paper. Not supported by this printer.
     * @param type cutting method.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void cutPaper(CuttingMethod type)
        throws PrinterException {
        throw new PrinterException(-1, "Failed to get handle.");
    }

    /**
     * Open Drawer. Not supported by this printer.
     * @param drawerNum Drawer number.
     * @param onOffTime Pulse width.
     * @throws PrinterException the exception or this class.
     */
    @Override
    public void openDrawer(DrawerNum drawerNum, PulseWidth onOffTime)
    throws PrinterException {
        throw new PrinterException(-1, "Failed to get handle.");
    }

    /**
     * Buzzer command. Not supported by this printer.
     * @param onTime Buzzer ON time.
     * @param offTime Buzzer OFF time.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void buzzer(int onTime, int offTime) throws PrinterException {
        throw new PrinterException(-1, "Failed to get handle.");
    }

    /**
     * Execute "Print Data File" method.
     *
     * @param fileName Data file name.
     * @param alignment Alignment.
     * @exception PrinterException the exception for this class.
     */
    @Override
    public void sendDataFile(String fileName, PrintAlignment alignment)
    throws PrinterException {
        // Always throws -1, as do the logo and style sheet methods below.
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * Executes the "Register Logo" operation.
     * @param fileName path of file.
     * @param id1 first ID.
     * @param id2 second ID.
     * @throws PrinterException the exception for this class.
     */
    public void registerLogo(String fileName, int id1, int id2)
            throws PrinterException {
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * Executes the "Print Logo" operation.
     *
     * @param id Logo ID.
     * @param alignment Alignment.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void printLogo(String id, PrintAlignment alignment)
            throws PrinterException {
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * Executes the "Unregister Logo" operation.
     *
     * @param id Logo ID.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void unregisterLogo(String id) throws PrinterException {
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * Check logo id. Override method.
     *
     * @param id Logo ID
     * @return true if id is between 0 and 127.
     */
    @Override
    public boolean checkLogoId(int id) {
        // Logo ids 0 to 127 are accepted.
        if (id < 0
            || id > REGISTER_STAMP_MAX_NUM) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Executes the "Register StyleSheet" operation.
     * @param file Style Sheet File.
     * @param num StyleSheet number.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void registerStyleSheet(String file, int num)
            throws PrinterException {
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * Executes the "Unregister StyleSheet" operation.
     * @param num StyleSheet number.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void unregisterStyleSheet(int num) throws PrinterException {
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * Check International Character.
     *
     * @param internationalCharacter International Character.
     * @return International Character setting result.
     */
    private boolean checkInternationalCharacter(int internationalCharacter) {
        boolean check = false;
        // Values 0 to 12 are always valid; 17 is valid only when the code page font package is
        // present.
        switch (internationalCharacter) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
            case 6 :
            case 7 :
            case 8 :
            case 9 :
            case 10 :
            case 11 :
            case 12 :
                check = true;
                break;
            case 17 :
                if (isCodePageFontPackage()) {
                    check = true;
                }
                break;
            default :
                break;
        }
        return check;
    }

    /**
     * Set international character.
     * @param internationalCharacter International Character.
     * @return International Character setting result.
     */
    @Override
    public int setInternationalCharacter(int internationalCharacter) {
        // An unsupported value changes nothing, including mChangeInternationalCharacter. The
        // return value is the setting now in effect, so a caller can compare it with what it asked
        // for; for example, 17 without the font package returns the previous value.
        switch (internationalCharacter) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
            case 6 :
            case 7 :
            case 8 :
            case 9 :
            case 10 :
            case 11 :
            case 12 :
                mInternationalCharacter = internationalCharacter;
                mChangeInternationalCharacter = true;
                break;
            case 17 :
                if (isCodePageFontPackage()) {
                    mInternationalCharacter = internationalCharacter;
                    mChangeInternationalCharacter = true;
                }
                break;
            default :
                break;
        }
        return mInternationalCharacter;
    }

    /**
     * Set CodePage.
     * @param codePage CodePage.
     * @return CodePage setting result.
     */
    @Override
    public int setCodePage(int codePage) {
        // As for 17 in setInternationalCharacter, a code page the printer lacks (37 and 45 to 48
        // without the font package) changes nothing, and the setting in effect is returned.
        if (checkCodePage(codePage)) {
            mCodePage = codePage;
            mChangeCodePage = true;
        }
        return mCodePage;
    }

    /**
     * Check CodePage.
     * @param codePage CodePage.
     * @return CodePage setting result.
     */
    private boolean checkCodePage(int codePage) {
        boolean check = false;
        // Code pages 1 and 16 are always valid; 37 and 45 to 48 are valid only with the code page
        // font package.
        switch (codePage) {
            case 1 :
            case 16 :
                check = true;
                break;
            case 37 :
            case 45 :
            case 46 :
            case 47 :
            case 48 :
                if (isCodePageFontPackage()) {
                    check = true;
                }
                break;
            default :
                break;
        }
        return check;
    }

    /**
     * Set RasterBitImageMax Width.
     * @param width Raster Bit Image Width.
     */
    protected void setRasterBitImageMaxWidth(int width) {
        mRasterBitImageMaxWidth = width;
    }

    /**
     * Set RasterBitImageMax Height.
     * @param height Raster Bit Image Height.
     */
    protected void setRasterBitImageMaxHeight(int height) {
        mRasterBitImageMaxHeight = height;
    }

    /**
     * Set Maximum Print Span.
     * @param span Maximum Print Span.
     */
    protected void setMaxPrintSpan(int span) {
        // Limits stamp images as well as raster images in checkImageFileSize.
        mMaxPrintSpan = span;
    }

    /**
     * Set Printer CPU ID.
     * @param id Printer CPU ID.
     */
    protected void setCpuId(int id) {
        mCpuId = id;
    }

    /**
     * Set Minimum Code Page CPU ID.
     * @param id Minimum Code Page CPU ID.
     */
    protected void setMinimumCodePageCpuId(int id) {
        // isCodePageFontPackage compares the reported CPU ID against this value; it stays 0 until
        // set.
        mMinimumCodePageCpuId = id;
    }

    /**
     * Set Printer ROM ID.
     * @param id Printer ROM ID.
     */
    protected void setRomId(int id) {
        mRomId = id;
    }

    /**
     * Whether to support codepage font package or not.
     * @return true Codepage font package supported.
     */
    private boolean isCodePageFontPackage() {
        // Requires a CPU ID other than 0xFF that is at least mMinimumCodePageCpuId, and a ROM ID
        // of exactly 0x08. The starting values of 0xFF fail both tests until initializePrinter
        // stores the reported IDs.
        if (mCpuId == CPU_ID_UNSUPPORTED || mCpuId < mMinimumCodePageCpuId) {
            return false;
        }
        if (mRomId == ROM_ID_ORIGINAL_FONTS || mRomId != ROM_ID_CODE_PAGE_FONTS) {
            return false;
        }

        return true;
    }

    /**
     * Switch int array to byte array, and return byte array.
     * @param buf switch data. capacity is same DIP_BATCH_RESPONSE_SIZE.
     * @param response data from Printer.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void setFunctionSettingValue(byte [] buf, int[] response) throws PrinterException {
        // response must also hold at least 254 entries. Masking with 0xFF undoes the sign
        // extension from checkPrinterResponse, so the stored bytes match what the printer sent.
        if (buf == null || buf.length < DIP_BATCH_RESPONSE_SIZE) {
            throw new PrinterException(-9999,
                "Parameter is invalid.:buffer size is less than " + DIP_BATCH_RESPONSE_SIZE + ".");
        }

        for (int index = 0; index < DIP_BATCH_RESPONSE_SIZE; index++) {
            buf[index] = (byte) (response[index] & 0xFF);
        }
    }

    /**
     * Check file.
     *
     * @param path File path.
     * @return true if the file is valid.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected boolean checkFile(String path)
        throws PrinterException {
        boolean check = false;

        // Checks run in this order: an empty path gives -9999, a missing file -301, an empty file
        // -101, and a file over 1 MiB (1048576 bytes) -102. Image files are checked by content,
        // text and binary files are accepted on their extension alone, and any other extension
        // returns false.
        if (path == null || path.length() == 0) {
            throw new PrinterException(-9999, "Parameter is invalid.:fileName is null or 0.");
        }

        File file = new File(path);
        boolean exist = file.exists();
        if (exist == false) {
            throw new PrinterException(-301, "File does not exist.");
        }
        if (file.length() == 0) {
            throw new PrinterException(-101, "The data whose data size is 0 byte was specified.");
        }
        if (file.length() > 1048576L) {
            throw new PrinterException(-102, "File size is over 1MB.");
        }

        String extension = getFileExtension(file.getName());
        if ("bmp".equals(extension)) {
            check = FileUtil.checkBmpFile(file);
        } else if ("jpg".equals(extension)
                   || "jpeg".equals(extension)) {
            check = FileUtil.checkJpegFile(file);
        } else if ("png".equals(extension)) {
            check = FileUtil.checkPngFile(file);
        } else if ("txt".equals(extension)) {
            check = true;
        } else if ("bin".equals(extension)
                   || "dat".equals(extension)) {
            check = true;
        }
        return check;
    }

}
