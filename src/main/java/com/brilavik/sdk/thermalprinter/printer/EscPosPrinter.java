package com.brilavik.sdk.thermalprinter.printer;

import com.brilavik.sdk.thermalprinter.PrinterConstants;
import com.brilavik.sdk.thermalprinter.PrinterException;
import com.brilavik.sdk.thermalprinter.PrinterManager;
import com.brilavik.sdk.thermalprinter.data.TcpRequestPacket;
import com.brilavik.sdk.thermalprinter.port.TcpManager;
import com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterBold;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterFont;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterReverse;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterScale;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterUnderline;
import com.brilavik.sdk.thermalprinter.printerenum.DataMatrixModule;
import com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.NwRatio;
import com.brilavik.sdk.thermalprinter.printerenum.Pdf417Symbol;
import com.brilavik.sdk.thermalprinter.printerenum.PrintAlignment;
import com.brilavik.sdk.thermalprinter.printerenum.QrModel;
import com.brilavik.sdk.thermalprinter.util.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class that performs control of ESC/POS printer.
 */
public class EscPosPrinter extends PrinterBase {
    /** Initialize Printer Command (ESC @). */
    private static final byte[] INITIALIZE_PRINTER = {0x1B, 0x40};
    /** Transmit Printer Model ID Command (GS I 1). */
    private static final byte[] TRANSMIT_PRINTER_ID = {0x1D, 0x49, 0x01};
    /** Real-time Printer Status Transmission Command (DLE EOT 1). */
    private static final byte[] REAL_TIME_STATUS = {0x10, 0x04, 0x01};
    /** Execution Response Request Command, followed by the function code. */
    private static final byte[] EXECUTION_RESPONSE_REQUEST = {0x12, 0x6A};
    /** User Area Remaining Capacity Response Command. */
    private static final byte[] USER_AREA_REMAINING_CAPACITY_RESPONSE = {0x12, 0x2A, 0x32};
    /** Arrange User Area Remaining Capacity Response Command. */
    private static final byte[] ARRANGE_USER_AREA_REMAINING_CAPACITY_RESPONSE = {0x12, 0x2A, 0x33};
    /** NV Graphics Remaining Capacity Command (GS ( L fn 3). */
    private static final byte[] NV_GRAPHICS_REMAINING_CAPACITY = {0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x03};
    /** NV Graphics Key Code List Command (GS ( L fn 64, "KC"). */
    private static final byte[] NV_GRAPHICS_KEY_CODE_LIST = {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
    /** Define NV Graphics Command (GS 8 L), followed by p1 p2 p3 p4. */
    private static final byte[] DEFINE_NV_GRAPHICS = {0x1D, 0x38, 0x4C};
    /** Define NV Graphics raster format (m fn a), followed by kc1 kc2. */
    private static final byte[] DEFINE_NV_GRAPHICS_FORMAT = {0x30, 0x43, 0x30};
    /** Number of bytes of Define NV Graphics counted in p1..p4 besides the raster data. */
    private static final int DEFINE_NV_GRAPHICS_HEADER_SIZE = 11;
    /** Print NV Graphics Command (GS ( L fn 69), followed by kc1 kc2 01 01. */
    private static final byte[] PRINT_NV_GRAPHICS = {0x1D, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x45};
    /** Delete NV Graphics Command (GS ( L fn 66), followed by kc1 kc2. */
    private static final byte[] DELETE_NV_GRAPHICS = {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x42};
    /** Register Style Sheet Command (vendor GS ( H fn 0x70), followed by number and style count. */
    private static final byte[] REGISTER_STYLE_SHEET = {0x1D, 0x28, 0x48, 0x03, 0x00, 0x70};
    /** Unregister Style Sheet Command (vendor GS ( H fn 0x71), followed by number. */
    private static final byte[] UNREGISTER_STYLE_SHEET = {0x1D, 0x28, 0x48, 0x02, 0x00, 0x71};
    /** Start Tag Processing Command (vendor GS ( H fn 0x72); HTML bytes follow. */
    private static final byte[] START_TAG_PROCESSING = {0x1D, 0x28, 0x48, 0x01, 0x00, 0x72};
    /** Select International Character Command (ESC R). */
    private static final byte[] SELECT_INTERNATIONAL_CHARACTER = {0x1B, 0x52};
    /** Select Character Code Table Command (ESC t). */
    private static final byte[] SELECT_CHARA_CODE_TABLE = {0x1B, 0x74};
    /** Select Kanji Code System Shift-JIS Command (FS C 1). */
    private static final byte[] KANJI_CODE_SYSTEM_SJIS = {0x1C, 0x43, 0x01};
    /** Select Kanji Mode Command (FS &). */
    private static final byte[] SELECT_KANJI_MODE = {0x1C, 0x26};
    /** Cancel Kanji Mode Command (FS .). */
    private static final byte[] CANCEL_KANJI_MODE = {0x1C, 0x2E};
    /** Print Raster Bit Image Command (GS v 0, normal mode). */
    private static final byte[] PRINT_RASTER_BIT_IMAGE = {0x1D, 0x76, 0x30, 0x00};
    /** Print Barcode Command (GS k). */
    private static final byte[] PRINT_BARCODE = {0x1D, 0x6B};
    /** Barcode Module Width Command (GS w). */
    private static final byte[] BARCODE_MODULE_WIDTH = {0x1D, 0x77};
    /** Barcode N:W Ratio Command (vendor GS ( W fn 0x30), followed by the ratio x 10. */
    private static final byte[] BARCODE_NW_RATIO = {0x1D, 0x28, 0x57, 0x02, 0x00, 0x30};
    /** Barcode Height Command (GS h). */
    private static final byte[] BARCODE_HEIGHT = {0x1D, 0x68};
    /** Select Justification Command (ESC a). */
    private static final byte[] SELECT_JUSTIFICATION = {0x1B, 0x61};
    /** HRI Character Font Command (GS f). */
    private static final byte[] HRI_CHARACTER_FONT = {0x1D, 0x66};
    /** HRI Print Position Command (GS H). */
    private static final byte[] HRI_PRINT_POSITION = {0x1D, 0x48};
    /** 2D Symbol Command prefix (GS ( k). */
    private static final byte[] SYMBOL = {0x1D, 0x28, 0x6B};
    /** Symbol code cn of PDF417. */
    private static final byte SYMBOL_PDF417 = 0x30;
    /** Symbol code cn of QR Code. */
    private static final byte SYMBOL_QRCODE = 0x31;
    /** Symbol code cn of MaxiCode. */
    private static final byte SYMBOL_MAXICODE = 0x32;
    /** Symbol code cn of GS1 DataBar. */
    private static final byte SYMBOL_GS1DATABAR = 0x33;
    /** Symbol code cn of Data Matrix (vendor form). */
    private static final byte SYMBOL_DATAMATRIX = 0x36;
    /** 2D Symbol function: PDF417 number of columns. */
    private static final byte FUNCTION_PDF417_COLUMNS = 0x41;
    /** 2D Symbol function: PDF417 number of rows. */
    private static final byte FUNCTION_PDF417_ROWS = 0x42;
    /** 2D Symbol function: module width (module size). */
    private static final byte FUNCTION_MODULE_WIDTH = 0x43;
    /** 2D Symbol function: PDF417 row height. */
    private static final byte FUNCTION_PDF417_ROW_HEIGHT = 0x44;
    /** 2D Symbol function: error correction level. */
    private static final byte FUNCTION_ERROR_CORRECTION = 0x45;
    /** 2D Symbol function: PDF417 options (0 standard, 1 truncated). */
    private static final byte FUNCTION_PDF417_OPTION = 0x46;
    /** 2D Symbol function: QR model, MaxiCode mode. */
    private static final byte FUNCTION_MODEL = 0x41;
    /** 2D Symbol function: Data Matrix symbol size index (vendor form, 0 is automatic). */
    private static final byte FUNCTION_DATAMATRIX_SYMBOL_SIZE = 0x42;
    /** 2D Symbol function: GS1 DataBar Expanded Stacked maximum columns per row. */
    private static final byte FUNCTION_GS1DATABAR_MAX_COLUMN = 0x47;
    /** 2D Symbol function and parameter: store data in the symbol storage area. */
    private static final byte[] FUNCTION_STORE_DATA = {0x50, 0x30};
    /** 2D Symbol function and parameter: print the symbol data in the symbol storage area. */
    private static final byte[] FUNCTION_PRINT_DATA = {0x51, 0x30};
    /** First GS1 DataBar type byte in the store command (72 stacked, 73 omni, 74 expanded). */
    private static final int GS1DATABAR_TYPE_BASE = 72;
    /** Cut Paper Command (GS V). */
    private static final byte[] CUT_PAPER = {0x1D, 0x56};
    /** Generate Pulse Command (ESC p), followed by m t1 t2. */
    private static final byte[] GENERATE_PULSE = {0x1B, 0x70};
    /** Buzzer Command (vendor ESC ( A fn 0x30), followed by ON time and OFF time bytes. */
    private static final byte[] BUZZER = {0x1B, 0x28, 0x41, 0x03, 0x00, 0x30};
    /** Emphasized Mode Command (ESC E). */
    private static final byte[] EMPHASIZED_MODE = {0x1B, 0x45};
    /** Underline Mode Command (ESC -). */
    private static final byte[] UNDERLINE_MODE = {0x1B, 0x2D};
    /** White/Black Reverse Mode Command (GS B). */
    private static final byte[] REVERSE_MODE = {0x1D, 0x42};
    /** Select Character Font Command (ESC M). */
    private static final byte[] SELECT_CHARACTER_FONT = {0x1B, 0x4D};
    /** Select Character Size Command (GS !). */
    private static final byte[] SELECT_CHARACTER_SIZE = {0x1D, 0x21};

    /** Size of a status packet from the TCP status port (13-byte header and 8 status bytes). */
    private static final int TCP_STATUS_PACKET_SIZE = 21;
    /** First byte of a status packet from the TCP status port ('S'). */
    private static final byte TCP_STATUS_PACKET_HEAD = 0x53;
    /** Index of the command byte in a status packet. */
    private static final int TCP_STATUS_PACKET_COMMAND_INDEX = 6;
    /** Index of the first status byte in a status packet. */
    private static final int TCP_STATUS_PACKET_STATUS_INDEX = 13;
    /** Number of ASCII hex digits of a capacity response. */
    private static final int CAPACITY_RESPONSE_SIZE = 6;
    /** Number of bytes of one NV graphics key code. */
    private static final int KEY_CODE_SIZE = 2;

    /** Maximum barcode data size (bytes). */
    private static final int BARCODE_DATA_SIZE_MAX = 255;
    /** Maximum PDF417 data size (bytes). */
    private static final int PDF417_DATA_SIZE_MAX = 499;
    /** Maximum Data Matrix data size (bytes). */
    private static final int DATAMATRIX_DATA_SIZE_MAX = 3116;
    /** Maximum GS1 DataBar data size (bytes). */
    private static final int GS1DATABAR_DATA_SIZE_MAX = 255;
    /** Minimum PDF417 row height. */
    private static final int PDF417_MODULE_HEIGHT_MIN = 2;
    /** Maximum PDF417 row height. */
    private static final int PDF417_MODULE_HEIGHT_MAX = 16;
    /** Maximum GS1 DataBar Expanded Stacked columns per row. */
    private static final int GS1DATABAR_COLUMN_MAX = 20;
    /** Maximum pulse ON/OFF time byte of the drawer command (units of 2 ms). */
    private static final int PULSE_TIME_MAX = 255;

    /** Maximum width of Raster Bit image (dots, 72 mm at 8 dots/mm). */
    private static final int RASTER_BIT_IMAGE_MAX_WIDTH = 576;
    /** Maximum height of Raster Bit image (dots). */
    private static final int RASTER_BIT_IMAGE_MAX_HEIGHT = 4095;
    /** Maximum width of NV graphics (dots). */
    private static final int NV_GRAPHICS_MAX_WIDTH = 8192;
    /** Maximum height of NV graphics (dots). */
    private static final int NV_GRAPHICS_MAX_HEIGHT = 2304;
    /** Smallest key code byte of NV graphics. */
    private static final int KEY_CODE_MIN = 0x20;
    /** Largest key code byte of NV graphics. */
    private static final int KEY_CODE_MAX = 0x7E;
    /** Smallest style sheet number. */
    private static final int STYLE_SHEET_NUM_MIN = 1;
    /** Largest style sheet number. */
    private static final int STYLE_SHEET_NUM_MAX = 64;

    /** Printer model id answered to GS I 1; set by each model class. */
    protected byte mPrinterID;

    /**
     * consturctor.
     * @param sendTimeout send timeout time(ms).
     * @param receiveTimeout receive timeout time(ms).
     * @param socketKeepingTime socket keeping time(ms).
     * @param internationalCharacter international character.
     * @param codePage code page.
     */
    public EscPosPrinter(int sendTimeout, int receiveTimeout, int socketKeepingTime,
                         int internationalCharacter, int codePage) {
        super(sendTimeout, receiveTimeout, socketKeepingTime, internationalCharacter, codePage);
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
        deleteReceiveData(API_CONNECT);
        mPortManager.send(API_CONNECT, INITIALIZE_PRINTER, mSendTimeout);

        setRealTimeCommand();

        // Ask the printer its model id and refuse a printer of another model.
        deleteReceiveData(API_CONNECT);
        mPortManager.send(API_CONNECT, TRANSMIT_PRINTER_ID, mSendTimeout);
        int[] buf = new int[1];
        analyzeReceiveData(buf, COMMAND_PRINTER_MODEL_ID);
        if (buf[0] != (mPrinterID & 0xFF)) {
            throw new PrinterException(-31, "Failed to initialize.");
        }

        // International character, code table and kanji system go out in a single send.
        byte[] sendData = null;
        sendData = joinByteArrays(sendData, getCommandInternationalCharacter());
        sendData = joinByteArrays(sendData, getCommandCharacterCode());
        sendData = joinByteArrays(sendData, getCommandKanjiCodeSystem(0));
        mPortManager.send(API_CONNECT, sendData, mSendTimeout);
    }

    /**
     * Set real time command. Nothing to do here; models that need it override this.
     * @throws PrinterException the exception for this class.
     */
    protected void setRealTimeCommand() throws PrinterException {
    }

    /**
     * Get ESC/POS command.
     * @param commandId command id.
     * @param param1 first parameter.
     * @param param2 second parameter.
     * @param param3 third parameter.
     * @param param4 fourth parameter.
     * @return ESC/POS command.
     */
    @Override
    public byte[] getPrinterCommand(int commandId, int param1, int param2,
        int param3, int param4) {
        // An unknown id, or one only an ESC/P printer has, returns an empty array.
        byte[] returnData;
        switch (commandId) {
            case COMMAND_PRINTER_STATUS:
                returnData = getCommandPrinterStatus();
                break;
            case COMMAND_EXECUTION_RESPONSE_REQUEST:
                returnData = getCommandExecutionResponseRequest(param1);
                break;
            case COMMAND_USER_AREA_REMAINING_CAPACITY_RESPONSE:
                returnData = USER_AREA_REMAINING_CAPACITY_RESPONSE.clone();
                break;
            case COMMAND_ARRANGE_USER_AREA_REMAINING_CAPACITY_RESPONSE:
                returnData = ARRANGE_USER_AREA_REMAINING_CAPACITY_RESPONSE.clone();
                break;
            case COMMAND_NV_GRAPHICS_MEMORY_REMAINING_CAPACITY:
                returnData = NV_GRAPHICS_REMAINING_CAPACITY.clone();
                break;
            case COMMAND_NV_GRAPHICS_MEMORY_KEY_CODE:
                returnData = NV_GRAPHICS_KEY_CODE_LIST.clone();
                break;
            case COMMAND_PRINTER_MODEL_ID:
                returnData = TRANSMIT_PRINTER_ID.clone();
                break;
            case COMMAND_REGISTER_LOGO:
                returnData = getCommandDefineNvGraphics(param1, param2, param3, param4);
                break;
            case COMMAND_UNREGISTER_LOGO:
                returnData = getCommandDeleteNvGraphics(param1, param2);
                break;
            case COMMAND_PRINT_LOGO:
                returnData = getCommandPrintNvGraphics(param1, param2);
                break;
            case COMMAND_REGISTER_STYLE_SHEET:
                returnData = getCommandRegisterStyleSheet(param1, param2);
                break;
            case COMMAND_UNREGISTER_STYLE_SHEET:
                returnData = getCommandUnregisterStyleSheet(param1);
                break;
            case COMMAND_SELECT_INTERNATIONAL_CHARACTER:
                returnData = getCommandInternationalCharacter();
                break;
            case COMMAND_SELECT_CHARACTER_CODE_TABLE:
                returnData = getCommandCharacterCode();
                break;
            case COMMAND_SELECT_KANJI_CODE_SYSTEM:
                returnData = getCommandKanjiCodeSystem(param1);
                break;
            case COMMAND_PRINT_RASTER_BIT_IMAGE:
                returnData = getCommandPrintRasterBitImage(param1, param2);
                break;
            case COMMAND_START_TAG_PROCESSING:
                returnData = START_TAG_PROCESSING.clone();
                break;
            case COMMAND_SELECT_IMAGE_MSB:
                // ESC/POS raster data is MSB first already.
                returnData = new byte[0];
                break;
            case COMMAND_PRINT_BARCODE:
                returnData = getCommandOneByte(PRINT_BARCODE, param1);
                break;
            case COMMAND_BARCODE_HEIGHT:
                returnData = getCommandOneByte(BARCODE_HEIGHT, param1);
                break;
            case COMMAND_PRINT_ALIGNMENT:
                returnData = getCommandOneByte(SELECT_JUSTIFICATION, param1);
                break;
            case COMMAND_HRI_CHARACTER_SIZE:
                returnData = getCommandOneByte(HRI_CHARACTER_FONT, param1);
                break;
            case COMMAND_HRI_PRINT_POSITION:
                returnData = getCommandOneByte(HRI_PRINT_POSITION, param1);
                break;
            case COMMAND_PRINT_PDF417:
                returnData = getCommandPdf417(param1, param2, param3, param4);
                break;
            case COMMAND_PDF417_ROW_HEIGHT:
                returnData = getCommandSymbolFunction(SYMBOL_PDF417, FUNCTION_PDF417_ROW_HEIGHT, param1);
                break;
            case COMMAND_PDF417_NARROW_WIDTH:
                returnData = getCommandSymbolFunction(SYMBOL_PDF417, FUNCTION_MODULE_WIDTH, param1);
                break;
            case COMMAND_PRINT_QRCODE:
                returnData = getCommandQrcode(param1, param2);
                break;
            case COMMAND_QRCODE_MODULE_SIZE:
                returnData = getCommandSymbolFunction(SYMBOL_QRCODE, FUNCTION_MODULE_WIDTH, param1);
                break;
            case COMMAND_PRINT_DATAMATRIX:
                returnData = getCommandDataMatrix(param1, param2);
                break;
            case COMMAND_PRINT_MAXICODE:
                // Modes 2 to 6 are sent as 50 to 54.
                returnData = getCommandSymbolFunction(SYMBOL_MAXICODE, FUNCTION_MODEL, 48 + param1);
                break;
            case COMMAND_PRINT_GS1DATABAR:
                returnData = getCommandGs1DataBar(param1, param2, param3);
                break;
            case COMMAND_CUT_PAPER:
                returnData = getCommandOneByte(CUT_PAPER, param1);
                break;
            case COMMAND_OPEN_DRAWER:
                returnData = getCommandGeneratePulse(param1, param2);
                break;
            case COMMAND_BUZZER:
                returnData = joinByteArrays(BUZZER,
                    new byte[] {(byte) (param1 & 0xFF), (byte) (param2 & 0xFF)});
                break;
            case COMMAND_STORE_SYMBOL_DATA:
                returnData = getCommandStoreSymbolData(param1, param2, param3);
                break;
            case COMMAND_PRINT_SYMBOL:
                returnData = getCommandPrintSymbolData(param1);
                break;
            default:
                returnData = new byte[0];
                break;
        }
        return returnData;
    }

    /**
     * Get ESC/POS command made of a prefix and one parameter byte.
     * @param prefix command prefix.
     * @param value parameter.
     * @return ESC/POS command.
     */
    private byte[] getCommandOneByte(byte[] prefix, int value) {
        return joinByteArrays(prefix, new byte[] {(byte) (value & 0xFF)});
    }

    /**
     * Get ESC/POS command of Printer Status.
     * @return the status packet over TCP, DLE EOT 1 otherwise.
     */
    private byte[] getCommandPrinterStatus() {
        if (mPortManager instanceof TcpManager) {
            return new TcpRequestPacket(TcpRequestPacket.COMMAND_PRINTER_STATUS).getPacketData();
        }
        return REAL_TIME_STATUS.clone();
    }

    /**
     * Get ESC/POS command of Execution Response Request.
     * @param code Function Code.
     * @return ESC/POS command.
     */
    private byte[] getCommandExecutionResponseRequest(int code) {
        return getCommandOneByte(EXECUTION_RESPONSE_REQUEST, code);
    }

    /**
     * Get ESC/POS command of Define NV Graphics (key code form). Raster data follows.
     * @param kc1 first key code.
     * @param kc2 second key code.
     * @param width image width (dots).
     * @param height image height (dots).
     * @return ESC/POS command.
     */
    private byte[] getCommandDefineNvGraphics(int kc1, int kc2, int width, int height) {
        int rasterBytes = ((width + 7) / 8) * height;
        int p = DEFINE_NV_GRAPHICS_HEADER_SIZE + rasterBytes;

        byte[] command = joinByteArrays(DEFINE_NV_GRAPHICS, new byte[] {
            (byte) (p & 0xFF), (byte) ((p >> 8) & 0xFF),
            (byte) ((p >> 16) & 0xFF), (byte) ((p >> 24) & 0xFF)});
        command = joinByteArrays(command, DEFINE_NV_GRAPHICS_FORMAT);
        // Key code, one color, width and height in dots, then the color (31) of the data.
        return joinByteArrays(command, new byte[] {
            (byte) (kc1 & 0xFF), (byte) (kc2 & 0xFF), 0x01,
            (byte) (width & 0xFF), (byte) ((width >> 8) & 0xFF),
            (byte) (height & 0xFF), (byte) ((height >> 8) & 0xFF), 0x31});
    }

    /**
     * Get ESC/POS command of Delete NV Graphics.
     * @param kc1 first key code.
     * @param kc2 second key code.
     * @return ESC/POS command.
     */
    private byte[] getCommandDeleteNvGraphics(int kc1, int kc2) {
        return joinByteArrays(DELETE_NV_GRAPHICS,
            new byte[] {(byte) (kc1 & 0xFF), (byte) (kc2 & 0xFF)});
    }

    /**
     * Get ESC/POS command of Print NV Graphics (normal size).
     * @param kc1 first key code.
     * @param kc2 second key code.
     * @return ESC/POS command.
     */
    private byte[] getCommandPrintNvGraphics(int kc1, int kc2) {
        return joinByteArrays(PRINT_NV_GRAPHICS,
            new byte[] {(byte) (kc1 & 0xFF), (byte) (kc2 & 0xFF), 0x01, 0x01});
    }

    /**
     * Get command of Register Style Sheet. The css bytes and one NUL follow.
     * @param num style sheet number.
     * @param styleCount number of styles in the sheet.
     * @return command.
     */
    private byte[] getCommandRegisterStyleSheet(int num, int styleCount) {
        return joinByteArrays(REGISTER_STYLE_SHEET,
            new byte[] {(byte) (num & 0xFF), (byte) (styleCount & 0xFF)});
    }

    /**
     * Get command of Unregister Style Sheet.
     * @param num style sheet number.
     * @return command.
     */
    private byte[] getCommandUnregisterStyleSheet(int num) {
        return getCommandOneByte(UNREGISTER_STYLE_SHEET, num);
    }

    /**
     * Get ESC/POS command of International Character.
     * @return ESC/POS command.
     */
    private byte[] getCommandInternationalCharacter() {
        return getCommandOneByte(SELECT_INTERNATIONAL_CHARACTER, mInternationalCharacter);
    }

    /**
     * Get ESC/POS command of Character Code Table.
     * @return ESC/POS command.
     */
    private byte[] getCommandCharacterCode() {
        return getCommandOneByte(SELECT_CHARA_CODE_TABLE, mCodePage);
    }

    /**
     * Get ESC/POS command of Kanji Code System.
     * @param force 1 selects the Shift-JIS kanji form whatever the code page (HTML and CSS).
     * @return ESC/POS command.
     */
    private byte[] getCommandKanjiCodeSystem(int force) {
        // Code page 1 (katakana) prints Shift-JIS kanji; any other code page cancels kanji mode.
        if (force == 1 || mCodePage == 1) {
            return joinByteArrays(KANJI_CODE_SYSTEM_SJIS, SELECT_KANJI_MODE);
        }
        return CANCEL_KANJI_MODE.clone();
    }

    /**
     * Get ESC/POS command of Print Raster Bit Image.
     * @param width image width (dots).
     * @param height image height (dots).
     * @return ESC/POS command.
     */
    private byte[] getCommandPrintRasterBitImage(int width, int height) {
        int x = (width + 7) / 8;
        return joinByteArrays(PRINT_RASTER_BIT_IMAGE, new byte[] {
            (byte) (x & 0xFF), (byte) ((x >> 8) & 0xFF),
            (byte) (height & 0xFF), (byte) ((height >> 8) & 0xFF)});
    }

    /**
     * Get ESC/POS command of a 2D symbol function with one parameter byte.
     * @param symbol symbol code cn.
     * @param function function code fn.
     * @param value parameter.
     * @return ESC/POS command (GS ( k 03 00 cn fn n).
     */
    private byte[] getCommandSymbolFunction(byte symbol, byte function, int value) {
        return joinByteArrays(SYMBOL,
            new byte[] {0x03, 0x00, symbol, function, (byte) (value & 0xFF)});
    }

    /**
     * Get ESC/POS command of PDF417 setup.
     * @param mode Pdf417Symbol value (0 standard, 1 truncated).
     * @param err error correction level (0 to 8).
     * @param row number of rows (0 automatic).
     * @param column number of columns (0 automatic).
     * @return ESC/POS command.
     */
    private byte[] getCommandPdf417(int mode, int err, int row, int column) {
        byte[] command = getCommandSymbolFunction(SYMBOL_PDF417, FUNCTION_PDF417_COLUMNS, column);
        command = joinByteArrays(command,
            getCommandSymbolFunction(SYMBOL_PDF417, FUNCTION_PDF417_ROWS, row));
        // Error correction by level: m = 48, n = 48 + level.
        command = joinByteArrays(command, joinByteArrays(SYMBOL, new byte[] {
            0x04, 0x00, SYMBOL_PDF417, FUNCTION_ERROR_CORRECTION, 0x30, (byte) (48 + err)}));
        return joinByteArrays(command,
            getCommandSymbolFunction(SYMBOL_PDF417, FUNCTION_PDF417_OPTION, mode));
    }

    /**
     * Get ESC/POS command of QR Code setup.
     * @param model QR model (1 or 2).
     * @param err error correction level (0 L, 1 M, 2 Q, 3 H).
     * @return ESC/POS command.
     */
    private byte[] getCommandQrcode(int model, int err) {
        byte[] command = joinByteArrays(SYMBOL, new byte[] {
            0x04, 0x00, SYMBOL_QRCODE, FUNCTION_MODEL, (byte) (48 + model), 0x00});
        return joinByteArrays(command,
            getCommandSymbolFunction(SYMBOL_QRCODE, FUNCTION_ERROR_CORRECTION, 48 + err));
    }

    /**
     * Get command of Data Matrix setup (vendor cn = 54 form).
     * @param module DataMatrixModule value (symbol size index, 0 automatic).
     * @param moduleSize module size (dots).
     * @return command.
     */
    private byte[] getCommandDataMatrix(int module, int moduleSize) {
        byte[] command = getCommandSymbolFunction(SYMBOL_DATAMATRIX,
            FUNCTION_DATAMATRIX_SYMBOL_SIZE, module);
        return joinByteArrays(command,
            getCommandSymbolFunction(SYMBOL_DATAMATRIX, FUNCTION_MODULE_WIDTH, moduleSize));
    }

    /**
     * Get ESC/POS command of GS1 DataBar setup.
     * @param type 0 stacked, 1 stacked omnidirectional, 2 expanded stacked.
     * @param moduleSize module width (dots).
     * @param heightOrColumn module height, or columns per row for expanded stacked.
     * @return ESC/POS command.
     */
    private byte[] getCommandGs1DataBar(int type, int moduleSize, int heightOrColumn) {
        byte[] command = getCommandSymbolFunction(SYMBOL_GS1DATABAR, FUNCTION_MODULE_WIDTH,
            moduleSize);
        if (type == GS1DATABAR_EXPANDED_STACKED) {
            command = joinByteArrays(command, joinByteArrays(SYMBOL, new byte[] {
                0x04, 0x00, SYMBOL_GS1DATABAR, FUNCTION_GS1DATABAR_MAX_COLUMN,
                (byte) (heightOrColumn & 0xFF), (byte) ((heightOrColumn >> 8) & 0xFF)}));
        }
        return command;
    }

    /**
     * Get symbol code cn of a 2D symbol kind.
     * @param kind 0 PDF417, 1 QR, 2 Data Matrix, 3 MaxiCode, 4 GS1 DataBar.
     * @return symbol code, or 0 for an unknown kind.
     */
    private byte getSymbolCode(int kind) {
        switch (kind) {
            case PrinterBase.SYMBOL_PDF417:
                return SYMBOL_PDF417;
            case PrinterBase.SYMBOL_QRCODE:
                return SYMBOL_QRCODE;
            case PrinterBase.SYMBOL_DATAMATRIX:
                return SYMBOL_DATAMATRIX;
            case PrinterBase.SYMBOL_MAXICODE:
                return SYMBOL_MAXICODE;
            case PrinterBase.SYMBOL_GS1DATABAR:
                return SYMBOL_GS1DATABAR;
            default:
                return 0;
        }
    }

    /**
     * Get ESC/POS command of Store 2D Symbol Data. The data follows.
     * @param kind 2D symbol kind.
     * @param length data length.
     * @param gs1Type GS1 DataBar type (kind 4 only).
     * @return ESC/POS command, empty for an unknown kind.
     */
    private byte[] getCommandStoreSymbolData(int kind, int length, int gs1Type) {
        byte symbol = getSymbolCode(kind);
        if (symbol == 0) {
            return new byte[0];
        }
        // pL pH count cn, fn and m, plus the type byte for GS1 DataBar, and the data.
        int p = length + 3;
        if (kind == PrinterBase.SYMBOL_GS1DATABAR) {
            p++;
        }
        byte[] command = joinByteArrays(SYMBOL,
            new byte[] {(byte) (p & 0xFF), (byte) ((p >> 8) & 0xFF), symbol});
        command = joinByteArrays(command, FUNCTION_STORE_DATA);
        if (kind == PrinterBase.SYMBOL_GS1DATABAR) {
            command = joinByteArrays(command,
                new byte[] {(byte) (GS1DATABAR_TYPE_BASE + gs1Type)});
        }
        return command;
    }

    /**
     * Get ESC/POS command of Print 2D Symbol Data.
     * @param kind 2D symbol kind.
     * @return ESC/POS command, empty for an unknown kind.
     */
    private byte[] getCommandPrintSymbolData(int kind) {
        byte symbol = getSymbolCode(kind);
        if (symbol == 0) {
            return new byte[0];
        }
        byte[] command = joinByteArrays(SYMBOL, new byte[] {0x03, 0x00, symbol});
        return joinByteArrays(command, FUNCTION_PRINT_DATA);
    }

    /**
     * Get ESC/POS command of Generate Pulse.
     * @param drawer DrawerNum value.
     * @param pulseWidth pulse width (ms).
     * @return ESC/POS command.
     */
    private byte[] getCommandGeneratePulse(int drawer, int pulseWidth) {
        // ON and OFF times are in units of 2 ms.
        int time = pulseWidth / 2;
        if (time > PULSE_TIME_MAX) {
            time = PULSE_TIME_MAX;
        }
        return joinByteArrays(GENERATE_PULSE,
            new byte[] {(byte) (drawer & 0xFF), (byte) time, (byte) time});
    }

    /**
     * Get text decoration command.
     * @param bold BOLD or BOLD_CANCEL
     * @param underline UNDERLINE_1 or UNDERLINE_2 or UNDERLINE_CANCEL
     * @param reverse REVERSE or REVERSE_CANCEL
     * @param font FONT_A or FONT_B
     * @param scale Vartical and Horizontal Magnification
     * @param alignment Alignment
     * @return ESC/POS Text Decoration Command
     * @throws PrinterException the exception for this class.
     */
    @Override
    public byte[] getPrinterCommandTextDecoration(CharacterBold bold, CharacterUnderline underline,
                                                CharacterReverse reverse, CharacterFont font,
                                                CharacterScale scale, PrintAlignment alignment)
                                                throws PrinterException {
        switch (bold) {
            case BOLD_CANCEL :
            case BOLD :
                break;
            default :
                throw new PrinterException(-9999, "Parameter is invalid.");
        }
        switch (underline) {
            case UNDERLINE_CANCEL :
            case UNDERLINE_1 :
            case UNDERLINE_2 :
                break;
            default :
                throw new PrinterException(-9999, "Parameter is invalid.");
        }
        switch (reverse) {
            case REVERSE_CANCEL :
            case REVERSE :
                break;
            default :
                throw new PrinterException(-9999, "Parameter is invalid.");
        }
        switch (font) {
            case FONT_A :
            case FONT_B :
                break;
            default :
                throw new PrinterException(-9999, "Parameter is invalid.");
        }
        switch (scale) {
            case VARTICAL_1_HORIZONTAL_1 :
            case VARTICAL_1_HORIZONTAL_2 :
            case VARTICAL_2_HORIZONTAL_1 :
            case VARTICAL_2_HORIZONTAL_2 :
                break;
            default :
                throw new PrinterException(-9999, "Parameter is invalid.");
        }
        switch (alignment) {
            case ALIGNMENT_LEFT :
            case ALIGNMENT_CENTER :
            case ALIGNMENT_RIGHT :
                break;
            default :
                throw new PrinterException(-9999, "Parameter is invalid.");
        }

        // Each value is the parameter byte of its command; the scale value is the GS ! byte.
        byte[] command = getCommandOneByte(EMPHASIZED_MODE, bold.getValue());
        command = joinByteArrays(command, getCommandOneByte(UNDERLINE_MODE, underline.getValue()));
        command = joinByteArrays(command, getCommandOneByte(REVERSE_MODE, reverse.getValue()));
        command = joinByteArrays(command, getCommandOneByte(SELECT_CHARACTER_FONT, font.getValue()));
        command = joinByteArrays(command, getCommandOneByte(SELECT_CHARACTER_SIZE, scale.getValue()));
        command = joinByteArrays(command, getCommandOneByte(SELECT_JUSTIFICATION, alignment.getValue()));
        return command;
    }

    /**
     * Get barcode module width command.
     * @param moduleSize Module Size (dots)
     * @return ESC/POS Barcode Module Width Command
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected byte[] getPrinterCommandBarcodeModuleSize(ModuleSize moduleSize)
        throws PrinterException {
        return getCommandOneByte(BARCODE_MODULE_WIDTH, moduleSize.getValue());
    }

    /**
     * Get barcode module width and N:W ratio command.
     * @param moduleSize Module Size (dots)
     * @param nwRatio    Thick and thin line ratio
     * @return ESC/POS Barcode Module Width and N:W Ratio Command
     * @throws PrinterException the excepiton for this class.
     */
    @Override
    protected byte[] getPrinterCommandBarcodeModuleSize(ModuleSize moduleSize, NwRatio nwRatio)
        throws PrinterException {
        // The ratio is sent as ratio x 10: 20 is 1:2, 25 is 1:2.5, 30 is 1:3.
        return joinByteArrays(getCommandOneByte(BARCODE_MODULE_WIDTH, moduleSize.getValue()),
            getCommandOneByte(BARCODE_NW_RATIO, nwRatio.getValue()));
    }

    /**
     * Analyze the response.
     * @param buf Analysis results.
     * @param responseId Receive data identification information.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void analyzeReceiveData(int[] buf, int responseId) throws PrinterException {
        analyzeReceiveData(buf, responseId, mReceiveTimeout);
    }

    /**
     * Analyze the response.
     * @param buf Analysis results.
     * @param responseId Receive data identification information.
     * @param analyzeTimeout time allowed for the whole response (ms).
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void analyzeReceiveData(int[] buf, int responseId, int analyzeTimeout)
        throws PrinterException {
        int apiId = 0;

        switch (responseId) {
            case COMMAND_PRINTER_STATUS:
                apiId = API_GET_STATUS;
                mReceiveData = new byte[TCP_STATUS_PACKET_SIZE];
                mReceiveOffset = 0;
                break;
            case COMMAND_EXECUTION_RESPONSE_REQUEST:
                apiId = API_GET_PRINTER_RESPONSE;
                break;
            case COMMAND_USER_AREA_REMAINING_CAPACITY_RESPONSE:
            case COMMAND_ARRANGE_USER_AREA_REMAINING_CAPACITY_RESPONSE:
            case COMMAND_NV_GRAPHICS_MEMORY_REMAINING_CAPACITY:
                mReceiveData = new byte[CAPACITY_RESPONSE_SIZE];
                mReceiveOffset = 0;
                apiId = API_GET_PRINTER_RESPONSE;
                break;
            case COMMAND_PRINTER_MODEL_ID:
                apiId = 1;
                break;
            default:
                break;
        }

        // One deadline for the whole response; each receive gets the time left (none left gives
        // a receive timeout).
        long timeout = new Date().getTime() + analyzeTimeout;
        boolean result = false;
        do {
            long now = new Date().getTime();
            byte[] response = mPortManager.receive(apiId, (int) (timeout - now));
            result = checkPrinterResponse(buf, response, responseId);
        } while (result == false);
    }

    /**
     * Analyze the NV graphics key code list.
     * @param keycodes registered key codes, two characters each.
     * @param responseId Receive data identification information.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void analyzeReceiveData(ArrayList<String> keycodes, int responseId)
        throws PrinterException {
        keycodes.clear();
        if (responseId != COMMAND_NV_GRAPHICS_MEMORY_KEY_CODE) {
            return;
        }
        mReceiveData = new byte[KEY_CODE_SIZE];
        mReceiveOffset = 0;

        long timeout = new Date().getTime() + mReceiveTimeout;
        boolean result = false;
        do {
            long now = new Date().getTime();
            byte[] response = mPortManager.receive(API_GET_PRINTER_RESPONSE, (int) (timeout - now));
            result = checkKeyCodeResponse(keycodes, response);
        } while (result == false);
    }

    /**
     * Analyze a chunk of the key code list.
     * @param keycodes registered key codes.
     * @param response Receive data.
     * @return true when the terminating NUL has been received.
     */
    private boolean checkKeyCodeResponse(ArrayList<String> keycodes, byte[] response) {
        if (response == null) {
            return false;
        }
        for (int index = 0; index < response.length; index++) {
            if (response[index] == 0x00) {
                return true;
            }
            mReceiveData[mReceiveOffset++] = response[index];
            if (mReceiveOffset == KEY_CODE_SIZE) {
                keycodes.add(String.valueOf(new char[] {
                    (char) (mReceiveData[0] & 0xFF), (char) (mReceiveData[1] & 0xFF)}));
                mReceiveOffset = 0;
            }
        }
        return false;
    }

    /**
     * Analyze printer response.
     * @param buf Analysis results.
     * @param response Receive data.
     * @param responseId Receive data identification information.
     * @return true when a complete response has been analyzed.
     */
    private boolean checkPrinterResponse(int[] buf, byte[] response, int responseId) {
        boolean result = false;
        boolean isNumber;
        boolean isUpperAtoF;
        boolean isLowerAtoF;

        if (response == null || response.length == 0) {
            return false;
        }

        switch (responseId) {
            case COMMAND_PRINTER_STATUS:
                if (mPortManager instanceof TcpManager) {
                    // Collect a 21-byte packet beginning with 'S'. Only a status reply (command
                    // 0x00) counts; other packets, such as a reset reply, are skipped.
                    for (int index = 0; index < response.length; index++) {
                        if (mReceiveOffset == 0 && response[index] != TCP_STATUS_PACKET_HEAD) {
                            continue;
                        }
                        mReceiveData[mReceiveOffset++] = response[index];
                        if (mReceiveOffset == TCP_STATUS_PACKET_SIZE) {
                            mReceiveOffset = 0;
                            if (mReceiveData[TCP_STATUS_PACKET_COMMAND_INDEX]
                                    == TcpRequestPacket.COMMAND_PRINTER_STATUS) {
                                buf[0] = mReceiveData[TCP_STATUS_PACKET_STATUS_INDEX] & 0xFF;
                                result = true;
                                break;
                            }
                        }
                    }
                } else {
                    buf[0] = response[0] & 0xFF;
                    result = true;
                }
                break;
            case COMMAND_EXECUTION_RESPONSE_REQUEST:
                for (int index = 0; index < response.length; index++) {
                    // buf[0] holds the requested code; 0x50 to 0x5F with the same low nibble
                    // answers it.
                    if (response[index] >= 0x50 && response[index] <= 0x5F
                            && (buf[0] & 0x0F) == (response[index] & 0x0F)) {
                        buf[0] = response[index] & 0xFF;
                        result = true;
                    }
                }
                break;
            case COMMAND_USER_AREA_REMAINING_CAPACITY_RESPONSE:
            case COMMAND_ARRANGE_USER_AREA_REMAINING_CAPACITY_RESPONSE:
            case COMMAND_NV_GRAPHICS_MEMORY_REMAINING_CAPACITY:
                for (int index = 0; index < response.length; index++) {
                    // Six consecutive ASCII hex digits; any other byte restarts the count.
                    isNumber = 0x30 <= response[index] && response[index] <= 0x39;
                    isUpperAtoF = 0x41 <= response[index] && response[index] <= 0x46;
                    isLowerAtoF = 0x61 <= response[index] && response[index] <= 0x66;
                    if (isNumber || isUpperAtoF || isLowerAtoF) {
                        mReceiveData[mReceiveOffset] = response[index];
                        mReceiveOffset++;
                        if (mReceiveOffset == CAPACITY_RESPONSE_SIZE) {
                            String capacity = new String(mReceiveData);
                            try {
                                buf[0] = Integer.parseInt(capacity, 16);
                            } catch (NumberFormatException e) {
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
            case COMMAND_PRINTER_MODEL_ID:
                buf[0] = response[0] & 0xFF;
                result = true;
                break;
            default:
                break;
        }
        return result;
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
        switch (underline) {
            case UNDERLINE_CANCEL :
            case UNDERLINE_1 :
            case UNDERLINE_2 :
                break;
            default :
                return false;
        }
        switch (scale) {
            case VARTICAL_1_HORIZONTAL_1 :
            case VARTICAL_1_HORIZONTAL_2 :
            case VARTICAL_2_HORIZONTAL_1 :
            case VARTICAL_2_HORIZONTAL_2 :
                return true;
            default :
                return false;
        }
    }

    /**
     * Check barcode module width.
     * @param moduleSize Module Size (dots).
     * @throws PrinterException the exception for this class.
     */
    private void checkBarcodeModuleSize(ModuleSize moduleSize) throws PrinterException {
        switch (moduleSize) {
            case BARCODE_MODULE_WIDTH_2:
            case BARCODE_MODULE_WIDTH_3:
            case BARCODE_MODULE_WIDTH_4:
            case BARCODE_MODULE_WIDTH_5:
            case BARCODE_MODULE_WIDTH_6:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
    }

    /**
     * Check that the text is made of the characters of a pattern.
     * @param regex pattern.
     * @param text barcode data.
     * @throws PrinterException the exception for this class.
     */
    private void checkBarcodeData(String regex, String text) throws PrinterException {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches() == false) {
            throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
        }
    }

    /**
     * Check PrintBarcode parameter.
     * @param barcodeSymbol BarCode Symbol.
     * @param text Barcode data.
     * @param moduleSize Module Size (dots).
     * @param moduleHeight Module Height (dots).
     * @param nwRatio n:w Ratio.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintBarcode(BarcodeSymbol barcodeSymbol, String text,
                                          ModuleSize moduleSize, int moduleHeight,
                                          NwRatio nwRatio)
                                          throws PrinterException {
        int length = text.length();
        if (BARCODE_DATA_SIZE_MAX < length) {
            throw new PrinterException(-102, PrinterConstants.BARCODE_CODE_SIZE_OVER);
        }

        checkBarcodeModuleSize(moduleSize);

        if (moduleHeight < 1 || 255 < moduleHeight) {
            throw new PrinterException(-9999, "Parameter is invalid.:height is invalid.");
        }

        switch (nwRatio) {
            case NWRATIO_1TO2:
            case NWRATIO_1TO2_5:
            case NWRATIO_1TO3:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:nwRatio is invalid.");
        }

        switch (barcodeSymbol) {
            case BARCODE_SYMBOL_UPC_A:
            case BARCODE_SYMBOL_UPC_E:
                if (length != 11 && length != 12) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                checkBarcodeData("^[0-9]+$", text);
                break;
            case BARCODE_SYMBOL_EAN13:
            case BARCODE_SYMBOL_JAN13:
                if (length != 12 && length != 13) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                checkBarcodeData("^[0-9]+$", text);
                break;
            case BARCODE_SYMBOL_EAN8:
            case BARCODE_SYMBOL_JAN8:
                if (length != 7 && length != 8) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                checkBarcodeData("^[0-9]+$", text);
                break;
            case BARCODE_SYMBOL_CODE39:
                checkBarcodeData("^[ \\$%\\+\\-\\./0-9A-Z]+$", text);
                break;
            case BARCODE_SYMBOL_ITF:
                if (length % 2 != 0) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                checkBarcodeData("^[0-9]+$", text);
                break;
            case BARCODE_SYMBOL_CODABAR:
                checkBarcodeData("^[A-D][0-9\\+\\./:\\$\\-]+[A-D]$", text);
                break;
            case BARCODE_SYMBOL_EAN13_ADDON:
            case BARCODE_SYMBOL_JAN13_ADDON:
                // 12 or 13 digits plus a 2- or 5-digit add-on.
                if (length != 14 && length != 15 && length != 17 && length != 18) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                checkBarcodeData("^[0-9]+$", text);
                break;
            // CODE128 is printed from bytes, not from text.
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:barcode Symbol is invalid.");
        }
    }

    /**
     * Check PrintBarcode parameter.
     * @param barcodeSymbol BarCode Symbol.
     * @param data Barcode data.
     * @param moduleSize Module Size (dots).
     * @param height barcode Height.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintBarcode(BarcodeSymbol barcodeSymbol, byte[] data,
                                          ModuleSize moduleSize, int height)
                                          throws PrinterException {
        checkBarcodeModuleSize(moduleSize);

        if (height < 1 || 255 < height) {
            throw new PrinterException(-9999, "Parameter is invalid.:height is invalid.");
        }

        if (BARCODE_DATA_SIZE_MAX < data.length) {
            throw new PrinterException(-102, PrinterConstants.BARCODE_CODE_SIZE_OVER);
        }

        int dataInt;
        switch (barcodeSymbol) {
            case BARCODE_SYMBOL_CODE128:
                // First byte must be a start code (103 to 105).
                dataInt = data[0] & 0xFF;
                if (dataInt < 103 || 105 < dataInt) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }

                // Bytes between the first and the last must be 0 to 102, the last 103 or higher.
                int lastDataIndex = data.length - 1;
                for (int index = 1; index < lastDataIndex; index++) {
                    dataInt = data[index] & 0xFF;
                    if (102 < dataInt) {
                        throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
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
            case QR_MODULE_SIZE_12:
            case QR_MODULE_SIZE_13:
            case QR_MODULE_SIZE_14:
            case QR_MODULE_SIZE_15:
            case QR_MODULE_SIZE_16:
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
     * @param dataMatrixModule Data Matrix symbol size.
     * @param moduleSize Data Matrix Module Size (dots).
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintDataMatrix(int length, DataMatrixModule dataMatrixModule,
                                             ModuleSize moduleSize)
                                             throws PrinterException {
        if (DATAMATRIX_DATA_SIZE_MAX < length) {
            throw new PrinterException(-102, PrinterConstants.DATAMATRIX_SIZE_OVER);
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
                throw new PrinterException(-9999, "Parameter is invalid.:dataMatrixModule is invalid.");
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
            case DATAMATRIX_MODULE_SIZE_12:
            case DATAMATRIX_MODULE_SIZE_13:
            case DATAMATRIX_MODULE_SIZE_14:
            case DATAMATRIX_MODULE_SIZE_15:
            case DATAMATRIX_MODULE_SIZE_16:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
    }

    /**
     * Check PrintPDF417 parameter.
     * @param length Symbol length.
     * @param errorCorrect Security level(Error correction level).
     * @param row Number of data rows (0 automatic).
     * @param column Number of data columns (0 automatic).
     * @param moduleSize Module width (dots).
     * @param moduleHeight Row height.
     * @param pdf417Symbol PDF417 Symbol.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintPDF417(int length, ErrorCorrection errorCorrect, int row,
                                         int column, ModuleSize moduleSize, int moduleHeight,
                                         Pdf417Symbol pdf417Symbol) throws PrinterException {
        if (PDF417_DATA_SIZE_MAX < length) {
            throw new PrinterException(-102, PrinterConstants.PDF417_SIZE_OVER_POS);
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

        // Row is 0 or 3 to 90, column is 0 or 1 to 30.
        if (row != 0 && (row < 3 || 90 < row)) {
            throw new PrinterException(-9999, "Parameter is invalid.:row is invalid.");
        }
        if (column != 0 && (column < 1 || 30 < column)) {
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

        if (moduleHeight < PDF417_MODULE_HEIGHT_MIN || PDF417_MODULE_HEIGHT_MAX < moduleHeight) {
            throw new PrinterException(-9999, "Parameter is invalid.:moduleHeight is invalid.");
        }
    }

    /**
     * Check GS1 DataBar data size and module size.
     * @param data barcode data.
     * @param moduleSize module size (dots).
     * @throws PrinterException the exception for this class.
     */
    private void checkGs1DataBar(byte[] data, ModuleSize moduleSize) throws PrinterException {
        if (GS1DATABAR_DATA_SIZE_MAX < data.length) {
            throw new PrinterException(-102, PrinterConstants.GS1_STACKED_SIZE_OVER);
        }

        switch (moduleSize) {
            case GS1DATABAR_MODULE_SIZE_2:
            case GS1DATABAR_MODULE_SIZE_3:
            case GS1DATABAR_MODULE_SIZE_4:
            case GS1DATABAR_MODULE_SIZE_5:
            case GS1DATABAR_MODULE_SIZE_6:
            case GS1DATABAR_MODULE_SIZE_7:
            case GS1DATABAR_MODULE_SIZE_8:
            case GS1DATABAR_MODULE_SIZE_9:
            case GS1DATABAR_MODULE_SIZE_10:
            case GS1DATABAR_MODULE_SIZE_11:
            case GS1DATABAR_MODULE_SIZE_12:
            case GS1DATABAR_MODULE_SIZE_13:
            case GS1DATABAR_MODULE_SIZE_14:
            case GS1DATABAR_MODULE_SIZE_15:
            case GS1DATABAR_MODULE_SIZE_16:
                break;
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
    }

    /**
     * Check PrintGS1DataBarStacked parameter.
     * @param data barcode data.
     * @param moduleSize module size (dots).
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintGS1DataBarStacked(byte[] data, ModuleSize moduleSize)
        throws PrinterException {
        checkGs1DataBar(data, moduleSize);
    }

    /**
     * Check PrintGS1DataBarStackedOmnidirectional parameter.
     * @param data barcode data.
     * @param moduleHeight module height (dots).
     * @param moduleSize module size (dots).
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintGS1DataBarStackedOmnidirectional(byte[] data, int moduleHeight,
                                                                   ModuleSize moduleSize)
                                                                   throws PrinterException {
        checkGs1DataBar(data, moduleSize);
        if (moduleHeight < 1 || 255 < moduleHeight) {
            throw new PrinterException(-9999, "Parameter is invalid.:moduleHeight is invalid.");
        }
    }

    /**
     * Check PrintGS1DataBarExpandedStacked parameter.
     * @param data barcode data.
     * @param column columns per row.
     * @param moduleSize module size (dots).
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected void checkParamPrintGS1DataBarExpandedStacked(byte[] data, int column,
                                                            ModuleSize moduleSize)
                                                            throws PrinterException {
        checkGs1DataBar(data, moduleSize);
        if (column < 1 || GS1DATABAR_COLUMN_MAX < column) {
            throw new PrinterException(-9999, "Parameter is invalid.:column is invalid.");
        }
    }

    /**
     * Check image file size.
     * @param command 200 raster image, 10 NV graphics logo.
     * @param width Image width (dots).
     * @param height Image height (dots).
     * @return true when the size can be printed or registered.
     */
    @Override
    protected boolean checkImageFileSize(int command, int width, int height) {
        boolean check = false;

        switch (command) {
            case COMMAND_REGISTER_LOGO:
                check = 0 < width && width <= NV_GRAPHICS_MAX_WIDTH
                    && 0 < height && height <= NV_GRAPHICS_MAX_HEIGHT;
                break;
            case COMMAND_PRINT_RASTER_BIT_IMAGE:
                check = 0 < width && width <= RASTER_BIT_IMAGE_MAX_WIDTH
                    && 0 < height && height <= RASTER_BIT_IMAGE_MAX_HEIGHT;
                break;
            default:
                break;
        }
        return check;
    }

    /**
     * Check logo key code.
     * @param id1 first key code.
     * @param id2 second key code.
     * @return true if both are printable ASCII (0x20 to 0x7E).
     */
    @Override
    protected boolean checkLogoId(int id1, int id2) {
        return KEY_CODE_MIN <= id1 && id1 <= KEY_CODE_MAX
            && KEY_CODE_MIN <= id2 && id2 <= KEY_CODE_MAX;
    }

    /**
     * Check style sheet number.
     * @param num style sheet number.
     * @return true if num is 1 to 64.
     */
    @Override
    protected boolean checkStyleSheetNum(int num) {
        return STYLE_SHEET_NUM_MIN <= num && num <= STYLE_SHEET_NUM_MAX;
    }

    /**
     * Count the styles of a style sheet file.
     * @param file style sheet file.
     * @return number of styles, -1 if the braces do not match.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected int countStyleNum(File file) throws PrinterException {
        return FileUtil.countStyleNum(file);
    }

    /**
     * Get text binary data in the charset of the code page.
     * @param text text data.
     * @return encoded text.
     * @throws PrinterException the exception for this class.
     */
    @Override
    protected byte[] getTextBinaryData(String text) throws PrinterException {
        String charsetName = convertCharsetName(mCodePage);
        if ("".equals(charsetName)) {
            throw new PrinterException(-111, "Failed to encode text data.");
        }
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new PrinterException(-111, "Failed to encode text data.");
        }
    }

    /**
     * Convert from codePage constants.
     * @param aCodePage CodePage constants.
     * @return Charset name, blank for an unknown code page.
     */
    private String convertCharsetName(int aCodePage) {
        String charsetName;
        switch (aCodePage) {
            case PrinterManager.CODE_PAGE_437:
                charsetName = "Cp437";
                break;
            case PrinterManager.CODE_PAGE_KATAKANA:
                charsetName = "SJIS";
                break;
            case PrinterManager.CODE_PAGE_850:
                charsetName = "Cp850";
                break;
            case PrinterManager.CODE_PAGE_860:
                charsetName = "Cp860";
                break;
            case PrinterManager.CODE_PAGE_863:
                charsetName = "Cp863";
                break;
            case PrinterManager.CODE_PAGE_865:
                charsetName = "Cp865";
                break;
            case PrinterManager.CODE_PAGE_857:
                charsetName = "Cp857";
                break;
            case PrinterManager.CODE_PAGE_737:
                charsetName = "Cp737";
                break;
            case PrinterManager.CODE_PAGE_1252:
                charsetName = "Cp1252";
                break;
            case PrinterManager.CODE_PAGE_866:
                charsetName = "Cp866";
                break;
            case PrinterManager.CODE_PAGE_852:
                charsetName = "Cp852";
                break;
            case PrinterManager.CODE_PAGE_858:
                charsetName = "Cp858";
                break;
            case PrinterManager.CODE_PAGE_855:
                charsetName = "Cp855";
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
     * Set code page.
     * @param codePage Code Page.
     * @return Code Page setting result.
     */
    @Override
    public int setCodePage(int codePage) {
        // An unsupported value changes nothing; the value in effect is returned.
        switch (codePage) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
            case 13 :
            case 14 :
            case 16 :
            case 17 :
            case 18 :
            case 19 :
            case 34 :
            case 37 :
            case 45 :
            case 46 :
            case 47 :
            case 48 :
                mCodePage = codePage;
                mChangeCodePage = true;
                break;
            default :
                break;
        }
        return mCodePage;
    }

    /**
     * Executes the "Register Logo" operation by number. Not supported by this printer.
     * @param fileName path of file.
     * @param id Logo number.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void registerLogo(String fileName, int id) throws PrinterException {
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * Executes the "Print Logo" operation by number. Not supported by this printer.
     * @param id Logo number.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void printLogo(int id) throws PrinterException {
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * Executes the "Unregister Logo" operation by number. Not supported by this printer.
     * @param id Logo number.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void unregisterLogo(int id) throws PrinterException {
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * Get function setting. Not supported by this printer.
     * @param buf function setting buffer.
     * @throws PrinterException the exception for this class.
     */
    @Override
    public void getFunctionSetting(byte[] buf) throws PrinterException {
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }
}
