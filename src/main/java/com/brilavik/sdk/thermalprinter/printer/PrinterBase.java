package com.brilavik.sdk.thermalprinter.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brilavik.sdk.thermalprinter.PrinterConstants;
import com.brilavik.sdk.thermalprinter.PrinterException;
import com.brilavik.sdk.thermalprinter.PrinterManager;
import com.brilavik.sdk.thermalprinter.port.BluetoothManager;
import com.brilavik.sdk.thermalprinter.port.ManagerBase;
import com.brilavik.sdk.thermalprinter.port.TcpManager;
import com.brilavik.sdk.thermalprinter.port.UsbManager;
import com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterBold;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterFont;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterReverse;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterScale;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterUnderline;
import com.brilavik.sdk.thermalprinter.printerenum.CuttingMethod;
import com.brilavik.sdk.thermalprinter.printerenum.DataMatrixModule;
import com.brilavik.sdk.thermalprinter.printerenum.Dithering;
import com.brilavik.sdk.thermalprinter.printerenum.DrawerNum;
import com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection;
import com.brilavik.sdk.thermalprinter.printerenum.HriPosition;
import com.brilavik.sdk.thermalprinter.printerenum.MaxiCodeMode;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.NwRatio;
import com.brilavik.sdk.thermalprinter.printerenum.Pdf417Symbol;
import com.brilavik.sdk.thermalprinter.printerenum.PrintAlignment;
import com.brilavik.sdk.thermalprinter.printerenum.PulseWidth;
import com.brilavik.sdk.thermalprinter.printerenum.QrModel;
import com.brilavik.sdk.thermalprinter.util.DitheringTool;
import com.brilavik.sdk.thermalprinter.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

/**
 * Printer Base Class
 */
public abstract class PrinterBase {
	
	/** Character Set:Shift-JIS */
	public final static String CHARSET_SHIFT_JIS = "SJIS";
	
	/** Character Set:IBM CodPage864 */
	public final static String CHARSET_CODE_PAGE_864 = "Cp864";
	
	/** Character Set:Windows CodPage1250 */
	public final static String CHARSET_CODE_PAGE_1250 = "Cp1250";
	
	/** Character Set:Windows CodPage1251 */
	public final static String CHARSET_CODE_PAGE_1251 = "Cp1251";
	
	/** Character Set:Windows CodPage1252 */
	public final static String CHARSET_CODE_PAGE_1252 = "Cp1252";
	
	/** Character Set:Windows CodPage1253 */
	public final static String CHARSET_CODE_PAGE_1253 = "Cp1253";
	
	/** Character Set:Windows CodPage1254 */
	public final static String CHARSET_CODE_PAGE_1254 = "Cp1254";
	
	/** Command identifies the printer status:(0x01) */
	public static final int COMMAND_PRINTER_STATUS = 1;
	
	/** Command identifies the last command information:(0x02) */
	public static final int COMMAND_EXECUTION_RESPONSE_REQUEST = 2;
	
	/** Command identifies the remaining capacity of a user area:(0x03) */
	public static final int COMMAND_USER_AREA_REMAINING_CAPACITY_RESPONSE = 3;
	
	/** Command identifies the remaining capacity of a user area:(0x04) */
	public static final int COMMAND_ARRANGE_USER_AREA_REMAINING_CAPACITY_RESPONSE = 4;
	
	/** Command identifies the remaining capacity of a NV Graphics memory:(0x05) */
	public static final int COMMAND_NV_GRAPHICS_MEMORY_REMAINING_CAPACITY = 5;
	
	/** Command identifies the key code of NV Graphics:(0x06) */
	public static final int COMMAND_NV_GRAPHICS_MEMORY_KEY_CODE = 6;
	
	/** Command identifies the remaining capacity of a external RAM:(0x07) */
	public static final int COMMAND_EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE = 7;
	
	/** Command identifies the function setting response:(0x08) */
	public static final int COMMAND_FUNCTION_SETTING_RESPONSE = 8;
	
	/** Command identifies the printer model id response:(0x09) */
	public static final int COMMAND_PRINTER_MODEL_ID = 9;
	
	/** Command identifies the registration of the logo data:(0x0A) */
	public static final int COMMAND_REGISTER_LOGO = 10;
	
	/** Command identifies the removal of the logo data:(0x0B) */
	public static final int COMMAND_UNREGISTER_LOGO = 11;
	
	/** Command identifies the print of the logo data:(0x0C) */
	public static final int COMMAND_PRINT_LOGO = 12;
	
	/** Command identifies the registration of the style:(0x14) */
	public static final int COMMAND_REGISTER_STYLE_SHEET = 20;
	
	/** Command identifies the removal of the style:(0x15) */
	public static final int COMMAND_UNREGISTER_STYLE_SHEET = 21;
	
	/** Command identifies the international character selection:(0x64) */
	public static final int COMMAND_SELECT_INTERNATIONAL_CHARACTER = 100;
	
	/** Command identifies the character code table selection:(0x65) */
	public static final int COMMAND_SELECT_CHARACTER_CODE_TABLE = 101;
	
	/** Command identifies the Kanji Code system selection:(0x66) */
	public static final int COMMAND_SELECT_KANJI_CODE_SYSTEM = 102;
	
	/** Command identifies the print of a raster bit image:(0xC8) */
	public static final int COMMAND_PRINT_RASTER_BIT_IMAGE = 200;
	
	/** Command identifies the registration of data and clears:(0xC9) */
	public static final int COMMAND_USER_AREA_DATA_RESISTRATION_CLEARS = 201;
	
	/** Command identifies the tag processing:(0x12C) */
	public static final int COMMAND_START_TAG_PROCESSING = 300;
	
	/** Command identifies the image data processing of stamp function:(0x190) */
	public static final int COMMAND_SELECT_IMAGE_MSB = 400; 
	
	/** Command identifies the print of a barcode (symbol); one length byte and the data follow */
	public static final int COMMAND_PRINT_BARCODE = 500;
	
	/** Command identifies the barcode height (height) */
	public static final int COMMAND_BARCODE_HEIGHT = 502;
	
	/** Command identifies the print alignment (alignment) */
	public static final int COMMAND_PRINT_ALIGNMENT = 503;
	
	/** Command identifies the HRI character font (font) */
	public static final int COMMAND_HRI_CHARACTER_SIZE = 505;
	
	/** Command identifies the HRI print position (position) */
	public static final int COMMAND_HRI_PRINT_POSITION = 506;
	
	/** Command identifies the PDF417 settings (symbol, error correction, row, column) */
	public static final int COMMAND_PRINT_PDF417 = 600;
	
	/** Command identifies the PDF417 row height (height) */
	public static final int COMMAND_PDF417_ROW_HEIGHT = 601;
	
	/** Command identifies the PDF417 module width (width) */
	public static final int COMMAND_PDF417_NARROW_WIDTH = 602;
	
	/** Command identifies the QR code settings (model, error correction, version) */
	public static final int COMMAND_PRINT_QRCODE = 700;
	
	/** Command identifies the QR code module size (size) */
	public static final int COMMAND_QRCODE_MODULE_SIZE = 701;
	
	/** Command identifies the Data Matrix settings (symbol size, module size) */
	public static final int COMMAND_PRINT_DATAMATRIX = 900;
	
	/** Command identifies the MaxiCode settings (mode) */
	public static final int COMMAND_PRINT_MAXICODE = 1000;
	
	/** Command identifies the GS1 DataBar settings (type, module size, height or column) */
	public static final int COMMAND_PRINT_GS1DATABAR = 1100;
	
	/** Command identifies the paper cut (cutting method) */
	public static final int COMMAND_CUT_PAPER = 1200;
	
	/** Command identifies the drawer pulse (drawer, pulse width) */
	public static final int COMMAND_OPEN_DRAWER = 1201;
	
	/** Command identifies the buzzer (on time, off time) */
	public static final int COMMAND_BUZZER = 1202;
	
	/** Command identifies the header that stores 2D symbol data (kind, data length, GS1 type) */
	public static final int COMMAND_STORE_SYMBOL_DATA = 1300;
	
	/** Command identifies the print of the stored 2D symbol (kind) */
	public static final int COMMAND_PRINT_SYMBOL = 1301;
	
	/** 2D symbol kind:PDF417 */
	public static final int SYMBOL_PDF417 = 0;
	
	/** 2D symbol kind:QR code */
	public static final int SYMBOL_QRCODE = 1;
	
	/** 2D symbol kind:Data Matrix */
	public static final int SYMBOL_DATAMATRIX = 2;
	
	/** 2D symbol kind:MaxiCode */
	public static final int SYMBOL_MAXICODE = 3;
	
	/** 2D symbol kind:GS1 DataBar */
	public static final int SYMBOL_GS1DATABAR = 4;
	
	/** GS1 DataBar type:Stacked */
	public static final int GS1DATABAR_STACKED = 0;
	
	/** GS1 DataBar type:Stacked Omnidirectional */
	public static final int GS1DATABAR_STACKED_OMNIDIRECTIONAL = 1;
	
	/** GS1 DataBar type:Expanded Stacked */
	public static final int GS1DATABAR_EXPANDED_STACKED = 2;
	
	/** API id of connect, openConnection and the printer initialization */
	protected static final int API_CONNECT = 1;
	/** API id of disconnect */
	protected static final int API_DISCONNECT = 2;
	/** API id of sendText */
	protected static final int API_SEND_TEXT = 3;
	/** API id of sendBinary */
	protected static final int API_SEND_BINARY = 4;
	/** API id of sendDataFile */
	protected static final int API_SEND_DATA_FILE = 5;
	/** API id of getStatus (TCP: status socket) */
	protected static final int API_GET_STATUS = 6;
	/** API id of abort */
	protected static final int API_ABORT = 7;
	/** API id of registerLogo */
	protected static final int API_REGISTER_LOGO = 8;
	/** API id of unregisterLogo */
	protected static final int API_UNREGISTER_LOGO = 9;
	/** API id of registerStyleSheet */
	protected static final int API_REGISTER_STYLE_SHEET = 10;
	/** API id of unregisterStyleSheet */
	protected static final int API_UNREGISTER_STYLE_SHEET = 11;
	/** API id of resetPrinter (TCP: status socket) */
	protected static final int API_RESET_PRINTER = 12;
	/** API id of getPrinterResponse */
	protected static final int API_GET_PRINTER_RESPONSE = 13;
	/** API id of sendTextEx */
	protected static final int API_SEND_TEXT_EX = 14;
	/** API id of printBarcode */
	protected static final int API_PRINT_BARCODE = 15;
	/** API id of printPDF417 */
	protected static final int API_PRINT_PDF417 = 16;
	/** API id of printQRcode */
	protected static final int API_PRINT_QRCODE = 17;
	/** API id of printDataMatrix */
	protected static final int API_PRINT_DATAMATRIX = 18;
	/** API id of printMaxiCode */
	protected static final int API_PRINT_MAXICODE = 19;
	/** API id of the GS1 DataBar calls */
	protected static final int API_PRINT_GS1DATABAR = 20;
	/** API id of cutPaper */
	protected static final int API_CUT_PAPER = 21;
	/** API id of openDrawer */
	protected static final int API_OPEN_DRAWER = 22;
	/** API id of buzzer */
	protected static final int API_BUZZER = 23;
	/** API id of printLogo */
	protected static final int API_PRINT_LOGO = 24;
	/** API id of getFunctionSetting */
	protected static final int API_GET_FUNCTION_SETTING = 25;
	
	/** Max QR code data size:7089 bytes */
	public static final int MAX_QRCODE_SIZE = 7089;
	
	/** Max MaxiCode data size:138 bytes */
	private static final int MAX_MAXICODE_SIZE = 138;
	
	/** Min MaxiCode mode 2 data size:16 bytes */
	private static final int MIN_MAXICODE_MODE2_SIZE = 16;
	
	/** Min MaxiCode mode 3 data size:13 bytes */
	private static final int MIN_MAXICODE_MODE3_SIZE = 13;
	
	/** Function setting response size:254 bytes */
	private static final int FUNCTION_SETTING_SIZE = 254;
	
	/** Max text data size:16KB */
	public static final int MAX_TEXT_SIZE = 16 * 1024;
	
	/** Max binary data size:16KB */
	public static final int MAX_BINARY_SIZE = 16 * 1024;
	
	/** File size max:1MB */
	private static final int MAX_FILE_SIZE = 1024 * 1024;
	
	/** Abort data size:1MB */
	private static final int MAX_ABORT_SIZE = 1024 * 1024;
	
	/** Temporary buffer size:10KB */
	private static final int MAX_SEND_BUFFER_SIZE = 10 * 1024;
	
	/** Extension of bitmap file */
	protected static final String FILE_EXTENSION_BITMAP = "bmp";
	
	/** Extension of jpeg file */
	protected static final String FILE_EXTENSION_JPEG1 = "jpg";
	
	/** Extension of jpeg file */
	protected static final String FILE_EXTENSION_JPEG2 = "jpeg";
	
	/** Extension of png file */
	protected static final String FILE_EXTENSION_PNG = "png";
	
	/** Extension of text file */
	private static final String FILE_EXTENSION_TEXT = "txt";
	
	/** Extension of binary file */
	private static final String FILE_EXTENSION_BINARY1 = "bin";
	
	/** Extension of binary file */
	private static final String FILE_EXTENSION_BINARY2 = "dat";
	
	/** Extension of html file */
	private static final String FILE_EXTENSION_HTML1 = "htm";
	
	/** Extension of html file */
	private static final String FILE_EXTENSION_HTML2 = "html";
	
	/** Extension of css file */
	private static final String FILE_EXTENSION_CSS = "css";
	
	// User area definition : downloaded characters
	private static final int USER_AREA_DOWNLOADED_CHARACTERS = 0;
	
	// User area definition : user defined & user area & downloaded characters
	private static final int USER_AREA_USER_DEFINED_USER_AREA_DOWNLOADED_CHARACTERS = 1;
	
	// User area definition : optional fonts
	private static final int USER_AREA_OPTIONAL_FONTS = 2;
	
	// User area definition : Stamp
	private static final int USER_AREA_STAMP = 3;
	
	// User area definition : Routine format
	private static final int USER_AREA_ROUTINE_FORMAT = 4;
	
	// User area definition : Routine parameter
	private static final int USER_AREA_ROUTINE_PARAMETER = 5;
	
	// User area settings:File settings field
	private static final int USER_AREA_REGISTERS = 1;
	
	// User area settings:Cleanup field (Delete the data of the user area and the external RAM)
	private static final int USER_AREA_CLEARS = 0;
	
	/** Port management */
	protected ManagerBase mPortManager = null;
	
	/** Send timeout (msec) */
	protected int mSendTimeout;
	
	/** Receive timeout (msec) */
	protected int mReceiveTimeout;
	
	/** Socket keeping time (msec) */
	protected int mSocketKeepingTime;
	
	/** Dithering of the image which is sent by the current call */
	private Dithering mDithering = Dithering.DITHERING_DISABLE;
	
	/** International Character */
	protected int mInternationalCharacter;
	
	/** CodePage */
	protected int mCodePage;
	
	/** Size of the last image which is sent (byte) */
	private int mLastImageSize;
	
	/** Size which sent an image (byte) */
	private int mSendImageSize;
	
	/** Change flag of the International Character */
	protected boolean mChangeInternationalCharacter;
	
	/** Change flag of the CodePage */
	protected boolean mChangeCodePage;
	
	/** Change flag of Select Image MSB/LSB */
	protected boolean mChangeSelectImageLsbMsb;
	
	/** Receive data from printer */
	protected byte[] mReceiveData;
	
	/** Receive data offset */
	protected int mReceiveOffset;
	
	/**
	 * Constructor
	 * @param sendTimeout - Send timeout (msec)
	 * @param receiveTimeout - Receive timeout (msec)
	 * @param socketKeepingTime - Socket keeping time (msec)
	 * @param internationalCharacter - International Character
	 * @param codePage - CodePage
	 */
	public PrinterBase(int sendTimeout, int receiveTimeout, int socketKeepingTime, int internationalCharacter, int codePage) {
		// The flags start false, so no selection command is sent until a setter or resetPrinter
		// sets one.
		mSendTimeout = sendTimeout;
		mReceiveTimeout = receiveTimeout;
		mSocketKeepingTime = socketKeepingTime;
		mInternationalCharacter = internationalCharacter;
		mCodePage = codePage;
		mLastImageSize = 0;
		mSendImageSize = 0;
		mChangeInternationalCharacter = false;
		mChangeCodePage = false;
		mChangeSelectImageLsbMsb = false;
	}
	
	/**
	 * Connect printer by TCP
	 * @param printerModel - Printer model
	 * @param ipAddress - Printer IP address
	 * @throws PrinterException Internal error
	 */
	public void connect(int printerModel, String ipAddress) throws PrinterException {
		if (mPortManager == null) {
			mPortManager = new TcpManager(mSocketKeepingTime);
		}
		
		// Connect to printer
		mPortManager.connect(ipAddress);
		
		initializeConnection(PrinterManager.PRINTER_TYPE_TCP, printerModel);
	}
	
	/**
	 * Connect printer by Bluetooth
	 * @param printerModel - Printer model
	 * @param printer - Bluetooth printer MAC address
	 * @param secure - Whether secure connection
	 * @throws PrinterException Internal error
	 */
	public void connect(int printerModel, String printer, boolean secure) throws PrinterException {
		// The port manager is created on the first connect and kept. Later connects reuse it.
		if (mPortManager == null) {
			mPortManager = new BluetoothManager(BluetoothManager.SPP);
		}
		
		// Connect to printer
		mPortManager.connect(printer, secure);
		
		initializeConnection(PrinterManager.PRINTER_TYPE_BLUETOOTH, printerModel);
	}
	
	/**
	 * Connect printer by USB
	 * @param printerModel - Printer model
	 * @param context - The context
	 * @throws PrinterException Internal error
	 */
	public void connect(int printerModel, Context context) throws PrinterException {
		if (mPortManager == null) {
			mPortManager = new UsbManager(context);
		}
		
		// Connect to printer
		mPortManager.connect(printerModel);
		
		initializeConnection(PrinterManager.PRINTER_TYPE_USB, printerModel);
	}
	
	/**
	 * Initialize the printer of the port just connected
	 * @param printerType - Port type
	 * @param printerModel - Printer model
	 * @throws PrinterException Internal error
	 */
	private void initializeConnection(int printerType, int printerModel) throws PrinterException {
		// On an initialization failure the port is closed and the original exception is replaced
		// by -31, so the caller is never left with an open but uninitialized port.
		try {
			mPortManager.preprocessor(API_CONNECT);
			try {
				// Initialize printer
				initializePrinter(printerType, printerModel);
			} finally {
				mPortManager.postprocessor(API_CONNECT);
			}
			
		} catch (PrinterException ex) {
			// Disconnect
			mPortManager.close(false);
			// Throw initialization error
			throw new PrinterException(-31, "Failed to initialize.");
		}
		
		// Reached only after a successful initialization; a fresh connection has no pending image,
		// so the abort counters are cleared.
		mLastImageSize = 0;
		mSendImageSize = 0;
	}
	
	/**
	 * Open the TCP port without initializing the printer
	 * @param printerModel - Printer model
	 * @param ipAddress - Printer IP address
	 * @throws PrinterException Internal error
	 */
	public void openConnection(int printerModel, String ipAddress) throws PrinterException {
		if (mPortManager == null) {
			mPortManager = new TcpManager(mSocketKeepingTime);
		}
		mPortManager.openConnection(ipAddress);
		mLastImageSize = 0;
		mSendImageSize = 0;
	}
	
	/**
	 * Open the Bluetooth port without initializing the printer
	 * @param printerModel - Printer model
	 * @param printer - Bluetooth printer MAC address
	 * @param secure - Whether secure connection
	 * @throws PrinterException Internal error
	 */
	public void openConnection(int printerModel, String printer, boolean secure) throws PrinterException {
		if (mPortManager == null) {
			mPortManager = new BluetoothManager(BluetoothManager.SPP);
		}
		mPortManager.openConnection(printer, secure);
		mLastImageSize = 0;
		mSendImageSize = 0;
	}
	
	/**
	 * Open the USB port without initializing the printer
	 * @param printerModel - Printer model
	 * @param context - The context
	 * @throws PrinterException Internal error
	 */
	public void openConnection(int printerModel, Context context) throws PrinterException {
		if (mPortManager == null) {
			mPortManager = new UsbManager(context);
		}
		mPortManager.openConnection(printerModel);
		mLastImageSize = 0;
		mSendImageSize = 0;
	}
	
	/**
	 * Initialize printer
	 * @param printerType - Port type
	 * @param printerModel - Printer model
	 * @throws PrinterException Internal error
	 */
	protected void initializePrinter(int printerType, int printerModel) throws PrinterException {
	}
	
	/**
	 * Disconnect printer
	 * @throws PrinterException Internal error
	 */
	public void disconnect() throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			// Disconnecting an already closed port throws -12.
			throw new PrinterException(-12, "Port closed.");
		}
		
		mPortManager.preprocessor(API_DISCONNECT);
		try {
			// Disconnect printer
			mPortManager.close(false);
		} finally {
			mPortManager.postprocessor(API_DISCONNECT);
		}
	}
	
	/**
	 * Send text data
	 * @param text - Text data
	 * @throws PrinterException Internal error
	 */
	public void sendText(String text) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		mPortManager.preprocessor(API_SEND_TEXT);
		try {
			sendTextData(API_SEND_TEXT, text);
		} finally {
			mPortManager.postprocessor(API_SEND_TEXT);
		}
	}
	
	/**
	 * Send text data with the pending character selections
	 * @param apiId - API id of the calling method
	 * @param text - Text data
	 * @throws PrinterException Internal error
	 */
	private void sendTextData(int apiId, String text) throws PrinterException {
		// Remove new line
		text = text.replaceAll("\n", "");
		
		// Get character set binary data
		byte[] textBytes = getTextBinaryData(text);
		
		// Check send buffer
		if (textBytes.length > MAX_TEXT_SIZE) {
			throw new PrinterException(-102, "Data size is over 16KB.");
		}
		
		// Check International Character
		if (mChangeInternationalCharacter) {
			// Get international character command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_INTERNATIONAL_CHARACTER);
			// Send command
			mPortManager.send(apiId, command, mSendTimeout);
			
			// Cleared only after the send succeeded, so a failed send keeps the command pending.
			mChangeInternationalCharacter = false;
		}
		
		// Check CodePage
		if (mChangeCodePage) {
			// Get code page command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_CHARACTER_CODE_TABLE);
			// Send command
			mPortManager.send(apiId, command, mSendTimeout);
			
			mChangeCodePage = false;
		}
		
		// Get Kanji code system command
		byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_KANJI_CODE_SYSTEM);
		// Send command
		mPortManager.send(apiId, command, mSendTimeout);
		
		// Send text data
		mPortManager.send(apiId, textBytes, mSendTimeout);
	}
	
	/**
	 * Send text data with decoration (no reverse, left alignment)
	 * @param text - Text data
	 * @param bold - Bold
	 * @param underline - Underline
	 * @param font - Font
	 * @param scale - Scale
	 * @throws PrinterException Internal error
	 */
	public void sendTextEx(String text, CharacterBold bold, CharacterUnderline underline,
			CharacterFont font, CharacterScale scale) throws PrinterException {
		sendTextExProcess(text, bold, underline, CharacterReverse.REVERSE_CANCEL, font, scale,
				PrintAlignment.ALIGNMENT_LEFT);
	}
	
	/**
	 * Send text data with decoration
	 * @param text - Text data
	 * @param bold - Bold
	 * @param underline - Underline
	 * @param reverse - Reverse
	 * @param font - Font
	 * @param scale - Scale
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void sendTextEx(String text, CharacterBold bold, CharacterUnderline underline,
			CharacterReverse reverse, CharacterFont font, CharacterScale scale,
			PrintAlignment alignment) throws PrinterException {
		sendTextExProcess(text, bold, underline, reverse, font, scale, alignment);
	}
	
	/**
	 * Send the decoration, the text and the default decoration
	 * @param text - Text data
	 * @param bold - Bold
	 * @param underline - Underline
	 * @param reverse - Reverse
	 * @param font - Font
	 * @param scale - Scale
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	private void sendTextExProcess(String text, CharacterBold bold, CharacterUnderline underline,
			CharacterReverse reverse, CharacterFont font, CharacterScale scale,
			PrintAlignment alignment) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check parameter
		if (!checkParamSendTextEx(underline, scale)) {
			throw new PrinterException(-9999, "Parameter is invalid.");
		}
		
		mPortManager.preprocessor(API_SEND_TEXT_EX);
		try {
			// Send decoration, text, then the default decoration
			mPortManager.send(API_SEND_TEXT_EX, getPrinterCommandTextDecoration(bold, underline,
					reverse, font, scale, alignment), mSendTimeout);
			sendTextData(API_SEND_TEXT_EX, text);
			mPortManager.send(API_SEND_TEXT_EX, getPrinterCommandTextDecoration(
					CharacterBold.BOLD_CANCEL, CharacterUnderline.UNDERLINE_CANCEL,
					CharacterReverse.REVERSE_CANCEL, CharacterFont.FONT_A,
					CharacterScale.VARTICAL_1_HORIZONTAL_1, PrintAlignment.ALIGNMENT_LEFT),
					mSendTimeout);
		} finally {
			mPortManager.postprocessor(API_SEND_TEXT_EX);
		}
	}
	
	/**
	 * Get text decoration command
	 * @param bold - Bold
	 * @param underline - Underline
	 * @param reverse - Reverse
	 * @param font - Font
	 * @param scale - Scale
	 * @param alignment - Alignment
	 * @return Command
	 * @throws PrinterException Internal error
	 */
	public byte[] getPrinterCommandTextDecoration(CharacterBold bold, CharacterUnderline underline,
			CharacterReverse reverse, CharacterFont font, CharacterScale scale,
			PrintAlignment alignment) throws PrinterException {
		return new byte[0];
	}
	
	/**
	 * Check parameter of sendTextEx
	 * @param underline - Underline
	 * @param scale - Scale
	 * @return True if valid, otherwise False
	 */
	protected boolean checkParamSendTextEx(CharacterUnderline underline, CharacterScale scale) {
		// The base rejects every decoration, giving -9999.
		return false;
	}
	
	/**
	 * Get text binary data
	 * @param text - Text data
	 * @return text binary data
	 * @throws PrinterException Internal error
	 */
	protected byte[] getTextBinaryData(String text) throws PrinterException {
		// The base returns no bytes. sendText then sends only the selection commands, and
		// sendTextFile sends no lines.
		return new byte[0];
	}
	
	/**
	 * Send binary data
	 * @param binary - Binary data
	 * @throws PrinterException Internal error
	 */
	public void sendBinary(byte[] binary) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check send buffer
		if (binary.length > MAX_BINARY_SIZE) {
			// Exactly 16384 bytes is accepted.
			throw new PrinterException(-102, "Data size is over 16KB.");
		}
		
		// Execute data transmission
		sendCall(API_SEND_BINARY, binary);
	}
	
	/**
	 * Send data file
	 * @param fileName - File name with full path
	 * @throws PrinterException Internal error
	 */
	public void sendDataFile(String fileName) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check file
		boolean check = checkFile(fileName);
		if (!check) {
			// File is invalid
			throw new PrinterException(-303, "File is invalid.");
		}
		
		// Get file extension
		File file = new File(fileName);
		// getName drops the directories, so a dot in a folder name is never taken for the
		// extension.
		String extension = getFileExtension(file.getName());
		
		mPortManager.preprocessor(API_SEND_DATA_FILE);
		try {
			// Check file extension
			if (FILE_EXTENSION_BITMAP.equals(extension)) {
				// Send bitmap file
				sendBitmapFile(fileName);
			} else if ((FILE_EXTENSION_JPEG1.equals(extension))
					|| (FILE_EXTENSION_JPEG2.equals(extension))
					|| (FILE_EXTENSION_PNG.equals(extension))) {
				// Send jpeg or png file
				sendJpegFile(fileName);
			} else if (FILE_EXTENSION_TEXT.equals(extension)) {
				// Send text file
				sendTextFile(file);
			} else if ((FILE_EXTENSION_BINARY1.equals(extension))
					|| (FILE_EXTENSION_BINARY2.equals(extension))) {
				// Send binary file
				sendBinaryFile(file);
			} else if ((FILE_EXTENSION_HTML1.equals(extension))
					|| (FILE_EXTENSION_HTML2.equals(extension))) {
				// Send html file
				sendHtmlFile(file);
			} else {
				// Not supported to type
				throw new PrinterException(-303, "File is invalid.");
			}
		} finally {
			mPortManager.postprocessor(API_SEND_DATA_FILE);
		}
	}
	
	/**
	 * Send data file with alignment
	 * @param fileName - File name with full path
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void sendDataFile(String fileName, PrintAlignment alignment) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		mPortManager.preprocessor(API_SEND_DATA_FILE);
		try {
			sendCommand(API_SEND_DATA_FILE, getPrinterCommand(COMMAND_PRINT_ALIGNMENT, alignment.getValue()));
			sendDataFile(fileName);
		} finally {
			mPortManager.postprocessor(API_SEND_DATA_FILE);
		}
	}
	
	/**
	 * Send data file with dithering
	 * @param fileName - File name with full path
	 * @param dithering - Dithering of the image
	 * @throws PrinterException Internal error
	 */
	public void sendDataFile(String fileName, Dithering dithering) throws PrinterException {
		// The mode holds for this call only.
		mDithering = dithering;
		try {
			sendDataFile(fileName);
		} finally {
			mDithering = Dithering.DITHERING_DISABLE;
		}
	}
	
	/**
	 * Send data file with alignment and dithering
	 * @param fileName - File name with full path
	 * @param alignment - Alignment
	 * @param dithering - Dithering of the image
	 * @throws PrinterException Internal error
	 */
	public void sendDataFile(String fileName, PrintAlignment alignment, Dithering dithering)
			throws PrinterException {
		mDithering = dithering;
		try {
			sendDataFile(fileName, alignment);
		} finally {
			mDithering = Dithering.DITHERING_DISABLE;
		}
	}
	
	/**
	 * Check file
	 * @param fileName - File name with full path
	 * @return True if type/size is valid(<= 1MB), otherwise False
	 * @throws PrinterException Internal error
	 */
	protected boolean checkFile(String fileName) throws PrinterException {
		// Check parameter
		if ((fileName == null) || (fileName.length() == 0)) {
			// A null or empty name throws instead of returning false, so the -303 in sendDataFile
			// covers only type and content failures.
			throw new PrinterException(-9999, "Parameter is invalid.:fileName is null or 0.");
		}
		
		// Stays false for any unlisted extension, so sendDataFile rejects it with -303. Checks run
		// in order: existence, non-zero size, at most 1MB (exactly 1048576 is accepted), then
		// type.
		boolean check = false;
		
		// Check file exist
		File file = new File(fileName);
		boolean exist = file.exists();
		if (!exist) {
			// File does not exist
			throw new PrinterException(-301, "File does not exist.");
		}
		
		// Check file size(>0)
		if (file.length() == 0) {
			// Data size is 0
			throw new PrinterException(-101, "The data whose data size is 0 byte was specified.");
		}
		
		// Check file size(<=1MB)
		if (file.length() > MAX_FILE_SIZE) {
			// File size is over 1MB
			throw new PrinterException(-102, "File size is over 1MB.");
		}
		
		// Get file extension
		String extension = getFileExtension(file.getName());
		
		// Check file extension
		if (FILE_EXTENSION_BITMAP.equals(extension)) {
			// Check bitmap file
			check = FileUtil.checkBmpFile(file);
		} else if ((FILE_EXTENSION_JPEG1.equals(extension))
				|| (FILE_EXTENSION_JPEG2.equals(extension))) {
			// Check jpeg file
			check = FileUtil.checkJpegFile(file);
		} else if (FILE_EXTENSION_PNG.equals(extension)) {
			// Check png file
			check = FileUtil.checkPngFile(file);
		} else if (FILE_EXTENSION_TEXT.equals(extension)) {
			// Valid text file
			check = true;
		} else if ((FILE_EXTENSION_BINARY1.equals(extension))
				|| (FILE_EXTENSION_BINARY2.equals(extension))) {
			// Valid binary file
			check = true;
		} else if ((FILE_EXTENSION_HTML1.equals(extension))
				|| (FILE_EXTENSION_HTML2.equals(extension))) {
			// Html file is only valid on a POS printer
			if (this instanceof EscPosPrinter) {
				// HTML on any other printer type leaves check false.
				check = FileUtil.checkHtmlFile(file);
			}
		}
		
		return check;
	}
	
	/**
	 * Get extension of file
	 * @param fileName - File name
	 * @return File extension string
	 */
	protected String getFileExtension(String fileName) {
		// No extension by default.
		String fileExtension = fileName;
		
		// Extension begins after the last dot.
		int index = fileExtension.lastIndexOf(".");
		// With no dot, the whole name is the extension ("README" gives "readme"). Otherwise it is
		// the text after the last dot: "logo.backup.bmp" gives "bmp" and "file." gives "". The
		// lower-casing lets "PHOTO.JPG" match "jpg".
		if (index != -1) {
			fileExtension = fileExtension.substring(index + 1);
		}
		
		return fileExtension.toLowerCase();
	}
	
	/**
	 * Send bitmap file
	 * @param fileName - File name with full path
	 * @throws PrinterException Internal error
	 */
	private void sendBitmapFile(String fileName) throws PrinterException {
		// Send image file
		sendImageFile(fileName);
	}
	
	/**
	 * Send jpeg file
	 * @param fileName - File name with full path
	 * @throws PrinterException
	 */
	private void sendJpegFile(String fileName) throws PrinterException {
		// Send image file
		sendImageFile(fileName);
	}
	
	/**
	 * Send image file
	 * @param fileName - File name with full path
	 * @throws PrinterException Internal error
	 */
	private void sendImageFile(String fileName) throws PrinterException {
		// An OutOfMemoryError during decoding, conversion, raster building or sending becomes
		// -311.
		try {
			// Decode bitmap file
			Bitmap image = BitmapFactory.decodeFile(fileName);
			// Convert bitmap (a copy of a mutable one, so that dithering reads the decoded pixels)
			Bitmap monoChromeImage = FileUtil.getMonoChromeImage(
					image != null && image.isMutable() ? image.copy(image.getConfig(), true) : image);
			// Get size
			int width = monoChromeImage.getWidth();
			int height = monoChromeImage.getHeight();
			
			// Check image data size
			boolean check = checkImageFileSize(PrinterBase.COMMAND_PRINT_RASTER_BIT_IMAGE, width, height);
			// The size check runs before raster conversion and before the abort counters are set,
			// so an oversized image fails with no other effect.
			if (!check) {
				throw new PrinterException(
						-312,
						"Image data is over width and height.");
			}
			
			// Get bitmap file raster data
			byte[] binary = getRasterBitImage(image, monoChromeImage);
			
			// Set last image data size
			mLastImageSize = binary.length;
			// Recorded before any command is sent so that abort can pad whatever the printer did
			// not receive. If the MSB/LSB or raster command send fails, mSendImageSize stays 0 and
			// abort pads the full image length.
			mSendImageSize = 0;
			
			// Check Select Image MSB/LSB
			if (mChangeSelectImageLsbMsb) {
				// Get Select Image MSB/LSB command
				byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_IMAGE_MSB);
				// Send Select Image MSB/LSB command
				sendCommand(API_SEND_DATA_FILE, command);
				
				// Cleared only after the send succeeded, so a failed send leaves the selection
				// pending for the next image.
				mChangeSelectImageLsbMsb = false;
			}
			
			// Get Print Raster Bit Image command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_PRINT_RASTER_BIT_IMAGE, width, height);
			// Send Print Raster Bit Image command
			mPortManager.send(API_SEND_DATA_FILE, command, mSendTimeout);
			
			// Send image data
			try {
				mPortManager.send(API_SEND_DATA_FILE, binary, mSendTimeout);
			} catch (PrinterException ex) {
				// Set last send image size
				mSendImageSize = mPortManager.getLastSendSize();
				// throw internal error
				throw ex;
			}
			
			// Cleared only after the whole image went out, so a later abort falls back to the 1MB
			// pad.
			mLastImageSize = 0;
			mSendImageSize = 0;
			
		} catch (OutOfMemoryError e) {
			// Out of memory
			throw new PrinterException(-311, "Out of Memory.");
		}
	}
	
	/**
	 * Get raster data of the image, dithered when the current call asks for it
	 * @param image - Decoded image
	 * @param monoChromeImage - Image reduced to black and white
	 * @return Raster data
	 * @throws PrinterException Internal error
	 */
	private byte[] getRasterBitImage(Bitmap image, Bitmap monoChromeImage) throws PrinterException {
		if (mDithering == Dithering.DITHERING_ERRORDIFFUSE) {
			int width = image.getWidth();
			int height = image.getHeight();
			int[] pixels = new int[width * height];
			image.getPixels(pixels, 0, width, 0, 0, width, height);
			// DitheringTool reads red from the low byte and blue from bits 16-23
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = (pixels[i] & 0xFF00FF00) | ((pixels[i] >> 16) & 0xFF) | ((pixels[i] & 0xFF) << 16);
			}
			return new DitheringTool(width, height, pixels).dither();
		}
		return FileUtil.getRasterBitImage(monoChromeImage);
	}
	
	/**
	 * Check image data size
	 * @param command - Command identifier
	 * @param width - Image data width
	 * @param height - Image data height
	 * @return True if type/size is valid, otherwise False
	 */
	protected boolean checkImageFileSize(int command, int width, int height) {
		// The base rejects every size. Without an override, every image and logo fails with -312.
		return false;
	}
	
	/**
	 * Send text file
	 * @param file - File
	 * @throws PrinterException Internal error
	 */
	private void sendTextFile(File file) throws PrinterException {
		FileInputStream inputStream = null;
		InputStreamReader reader = null;
		
		try {
			// Open stream
			inputStream = new FileInputStream(file);
			// The file is always decoded as UTF-8; getTextBinaryData does the encoding for the
			// printer.
			reader = new InputStreamReader(inputStream, "UTF8");
			
			// Check International Character
			if (mChangeInternationalCharacter) {
				// Get international character command
				byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_INTERNATIONAL_CHARACTER);
				// Send command
				mPortManager.send(API_SEND_DATA_FILE, command, mSendTimeout);
				
				mChangeInternationalCharacter = false;
			}
			
			// Check CodePage
			if (mChangeCodePage) {
				// Get code page command
				byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_CHARACTER_CODE_TABLE);
				// Send command
				mPortManager.send(API_SEND_DATA_FILE, command, mSendTimeout);
				
				mChangeCodePage = false;
			}
			
			// Get Kanji code system command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_KANJI_CODE_SYSTEM);
			// Send command
			mPortManager.send(API_SEND_DATA_FILE, command, mSendTimeout);
			
			// An int, so that -1 at end of stream is distinct from every char.
			int ch;
			StringBuffer strBuff = new StringBuffer();
			boolean isSend = true;
			
			while ((ch = reader.read()) != -1) {
				char c = (char) ch;
				
				strBuff.append(c);
				
				// Each line is sent with its terminator included, and CR and LF each end a chunk.
				// Example: "ab\r\ncd" goes out as "ab\r", then "\n", then "cd" in the final flush.
				// Unlike sendText, LF is kept and no 16KB limit applies to a line.
				if ((c == '\r') || (c == '\n')) {
					// Get text data
					byte[] textBytes = getTextBinaryData(strBuff.toString());
					
					// Check data size
					if (textBytes.length > 0) {
						// Execute data transmission
						mPortManager.send(API_SEND_DATA_FILE, textBytes, mSendTimeout);
						
						strBuff = new StringBuffer();
						isSend = true;
					}
				} else {
					// Any other character marks text that still needs sending in the final flush.
					isSend = false;
				}
			}
			
			// Check final data
			if (!isSend) {
				// Get text data
				byte[] textBytes = getTextBinaryData(strBuff.toString());
				
				// Check data size
				if (textBytes.length > 0) {
					// Execute data transmission
					mPortManager.send(API_SEND_DATA_FILE, textBytes, mSendTimeout);
				}
			}
			
		} catch (IOException e) {
			// Text file is used by other process
			throw new PrinterException(-302, "The specified file is being used by another process.");
		} finally {
			// Close stream
			FileUtil.closeReader(reader);
			FileUtil.closeStream(inputStream);
		}
	}
	
	/**
	 * Send binary file
	 * @param file - File
	 * @throws PrinterException Internal error
	 */
	private void sendBinaryFile(File file) throws PrinterException {
		FileInputStream inputStream = null;
		
		try {
			// Open stream
			inputStream = new FileInputStream(file);
			
			// Read in 10KB chunks; checkFile has already limited the file to 1MB.
			byte[] binary = new byte[MAX_SEND_BUFFER_SIZE];
			int readSize;
			
			long start = (new Date()).getTime();
			
			while ((readSize = inputStream.read(binary)) != -1) {
				// Execute data transmission
				long currentTime = (new Date()).getTime();
				int elapsedTime = (int)(currentTime - start);
				// mSendTimeout is a budget for the whole file, and each chunk gets what remains.
				// Example: with a 10000 ms timeout and 3000 ms already spent, the next chunk gets
				// 7000 ms. Once the budget is used up, the value passed is zero or below. Only
				// readSize bytes go out, so leftover bytes from an earlier, longer read are never
				// sent.
				mPortManager.send(API_SEND_DATA_FILE, binary, 0, readSize, (mSendTimeout - elapsedTime));
			}
			
		} catch (IOException e) {
			// Binary file is used by other process
			throw new PrinterException(-302, "The specified file is being used by another process.");
		} finally {
			FileUtil.closeStream(inputStream);
		}
	}
	
	/**
	 * Send html file
	 * @param file - File
	 * @throws PrinterException Internal error
	 */
	private void sendHtmlFile(File file) throws PrinterException {
		FileInputStream inputStream = null;
		
		try {
			// Open stream
			inputStream = new FileInputStream(file);
			
			// Get command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_KANJI_CODE_SYSTEM, 0x01);
			// Send command
			mPortManager.send(API_SEND_DATA_FILE, command, mSendTimeout);
			
			// Get command
			command = getPrinterCommand(PrinterBase.COMMAND_START_TAG_PROCESSING);
			// Send command
			mPortManager.send(API_SEND_DATA_FILE, command, mSendTimeout);
		
			byte[] binary = new byte[MAX_SEND_BUFFER_SIZE];
			int readSize;
			
			long start = (new Date()).getTime();
			
			while ((readSize = inputStream.read(binary)) != -1) {
				long currentTime = (new Date()).getTime();
				int elapsedTime = (int)(currentTime - start);
				// Same whole-file budget as in sendBinaryFile.
				mPortManager.send(API_SEND_DATA_FILE, binary, 0, readSize, (mSendTimeout - elapsedTime));
			}
			
		} catch (IOException e) {
			// Html file is used by other process
			throw new PrinterException(-302, "The specified file is being used by another process.");
		} finally {
			FileUtil.closeStream(inputStream);
		}
	}
	
	/**
	 * Get status
	 * @param buffer - Status buffer
	 * @throws PrinterException Internal error
	 */
	public void getStatus(int[] buffer) throws PrinterException {
		// Check parameter
		if ((buffer == null) || (buffer.length == 0)) {
			// buffer needs at least one element; the result goes to buffer[0].
			throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
		}
		
		// Check connection state
		if (!isConnect()) {
			// Set error status
			buffer[0] = 0;
			
			throw new PrinterException(-12, "Port closed.");
		}
		
		mPortManager.preprocessor(API_GET_STATUS);
		try {
			// Get printer status command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_PRINTER_STATUS);
			
			// Delete receive data
			deleteReceiveData(API_GET_STATUS);
			
			// Send printer status command
			mPortManager.send(API_GET_STATUS, command, mSendTimeout);
			
			// Analyze receive data
			analyzeReceiveData(buffer, PrinterBase.COMMAND_PRINTER_STATUS);
		} finally {
			mPortManager.postprocessor(API_GET_STATUS);
		}
	}
	
	/**
	 * Get printer command
	 * @param commandId - Commnad identifier
	 * @return Command
	 */
	protected byte[] getPrinterCommand(int commandId) {
		return getPrinterCommand(commandId, 0);
	}
	
	/**
	 * Get printer command
	 * @param commandId - Command identifier
	 * @param commandArg1 - Command argument 1
	 * @return Command
	 */
	protected byte[] getPrinterCommand(int commandId, int commandArg1) {
		return getPrinterCommand(commandId, commandArg1, 0);
	}
	
	/**
	 * Get printer command
	 * @param commandId - Command identifier
	 * @param commandArg1 - Command argument 1
	 * @param commandArg2 - Command argument 2
	 * @return Command
	 */
	protected byte[] getPrinterCommand(int commandId, int commandArg1, int commandArg2) {
		return getPrinterCommand(commandId, commandArg1, commandArg2, 0);
	}
	
	/**
	 * Get printer command
	 * @param commandId - Command identifier
	 * @param commandArg1 - Command argument 1
	 * @param commandArg2 - Command argument 2
	 * @param commandArg3 - Command argument 3
	 * @return Command
	 */
	protected byte[] getPrinterCommand(int commandId, int commandArg1, int commandArg2, int commandArg3) {
		return getPrinterCommand(commandId, commandArg1, commandArg2, commandArg3, 0);
	}
	
	/**
	 * Get printer command
	 * @param commandId - Command identifier
	 * @param commandArg1 - Command argument 1
	 * @param commandArg2 - Command argument 2
	 * @param commandArg3 - Command argument 3
	 * @param commandArg4 - Command argument 4
	 * @return Command
	 */
	protected byte[] getPrinterCommand(int commandId, int commandArg1, int commandArg2, int commandArg3, int commandArg4) {
		// The base builds no command. Every shorter overload ends here with missing arguments
		// filled as 0, so this five-argument form is the one to override.
		return new byte[0];
	}
	
	/**
	 * Analyze receive data
	 * @param buffer - Status buffer
	 * @param responseId - Printer command identifier
	 * @throws PrinterException Internal error
	 */
	protected void analyzeReceiveData(int[] buffer, int responseId) throws PrinterException {
		// Set error status
		buffer[0] = 0;
	}
	
	/**
	 * Analyze receive data within a time limit
	 * @param buffer - Status buffer
	 * @param responseId - Printer command identifier
	 * @param analyzeTimeout - Time limit (msec)
	 * @throws PrinterException Internal error
	 */
	protected void analyzeReceiveData(int[] buffer, int responseId, int analyzeTimeout) throws PrinterException {
		analyzeReceiveData(buffer, responseId);
	}
	
	protected void analyzeReceiveData(ArrayList<String> keycodes, int responseId) throws PrinterException {
		// Clear key code array
		keycodes.clear();
	}
	
	/**
	 * Delete receive data
	 * @param apiId - API id of the calling method
	 */
	protected void deleteReceiveData(int apiId) throws PrinterException {
		// A failure to clear is ignored, and the query is sent anyway.
		try {
			// Lets this be called before any connect.
			if (mPortManager != null) {
				mPortManager.deleteReceiveData(apiId);
			}
		} catch (PrinterException ex) {
			// Do nothing
		}
	}
	
	/**
	 * Abort image data send process
	 * @throws PrinterException Internal error
	 */
	public void abort() throws PrinterException {
		// Check connection state
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Bytes of the last image that never reached the printer; zeros are sent to complete them.
		// Example: a 25000-byte image with 4000 bytes sent before a failure gives 21000 to pad.
		// When nothing is pending (both counters 0, or a non-positive difference), 1MB of zeros is
		// sent instead. The counters are not cleared here, so a second abort sends the same amount
		// again.
		int sendSize = (mLastImageSize - mSendImageSize);
		if (sendSize <= 0) {
			sendSize = MAX_ABORT_SIZE;
		}
		
		byte[] binary;
		
		// The pad buffer is capped at 10KB and reused for every send. For 21000 bytes that is two
		// full 10240-byte sends and a 520-byte tail.
		if (sendSize > MAX_SEND_BUFFER_SIZE) {
			binary = new byte[MAX_SEND_BUFFER_SIZE];
		} else {
			binary = new byte[sendSize];
		}
		
		for (int i = 0; i < binary.length; i++) {
			binary[i] = 0x00;
		}
		
		long start = (new Date()).getTime();
		
		mPortManager.preprocessor(API_ABORT);
		try {
			// Example: the 1MB fallback is 102 full 10240-byte sends plus a 4096-byte tail. A
			// sendSize of exactly 10240 gives one full send and no tail.
			int count = sendSize / MAX_SEND_BUFFER_SIZE;
			for (int i = 0; i < count; i++) {
				// Execute data transmission
				long currentTime = (new Date()).getTime();
				int elapsedTime = (int)(currentTime - start);
				// All sends share one deadline measured from start, so mSendTimeout bounds the
				// whole abort, not each chunk.
				mPortManager.send(API_ABORT, binary, (mSendTimeout - elapsedTime));
			}
			
			int surplus = sendSize % MAX_SEND_BUFFER_SIZE;
			if (surplus > 0) {
				// Execute data transmission
				long currentTime = (new Date()).getTime();
				int elapsedTime = (int)(currentTime - start);
				mPortManager.send(API_ABORT, binary, 0, surplus, (mSendTimeout - elapsedTime));
			}
		} finally {
			mPortManager.postprocessor(API_ABORT);
		}
	}
	
	/**
	 * Register the logo data
	 * @param fileName - File name with full path
	 * @param id - ID
	 * @throws PrinterException Internal error
	 */
	public void registerLogo(String fileName, int id) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check parameter
		boolean check = checkLogoId(id);
		if (!check) {
			throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
		}
		
		// Check logo file
		check = checkLogoFile(fileName);
		if (!check) {
			// File is invalid
			throw new PrinterException(-303, "File is invalid.");
		}
		
		// Get file extension
		File file = new File(fileName);
		String extension = getFileExtension(file.getName());
		
		// Check file extension
		if (FILE_EXTENSION_BITMAP.equals(extension)) {
			// Send bitmap file
			sendLogoFile(fileName, id);
		} else if ((FILE_EXTENSION_JPEG1.equals(extension))
				|| (FILE_EXTENSION_JPEG2.equals(extension))) {
			// Send jpeg file
			sendLogoFile(fileName, id);
		} else {
			// Not supported to type
			throw new PrinterException(-303, "File is invalid.");
		}
	}
	
	/**
	 * Register the logo data
	 * @param fileName - File name with full path
	 * @param id1 - ID 1
	 * @param id2 - ID 2
	 * @throws PrinterException Internal error
	 */
	public void registerLogo(String fileName, int id1, int id2) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check parameter
		boolean check = checkLogoId(id1, id2);
		if (!check) {
			throw new PrinterException(-9999, "Parameter is invalid.:id1=" + id1 + ", id2=" + id2);
		}
		
		// Check logo file
		check = checkLogoFile(fileName);
		if (!check) {
			// File is invalid
			throw new PrinterException(-303, "File is invalid.");
		}
		
		// Get file extension
		File file = new File(fileName);
		String extension = getFileExtension(file.getName());
		
		// Check file extension
		if (FILE_EXTENSION_BITMAP.equals(extension)) {
			// Send bitmap file
			sendLogoFile(fileName, id1, id2);
		} else if ((FILE_EXTENSION_JPEG1.equals(extension))
				|| (FILE_EXTENSION_JPEG2.equals(extension))) {
			// Send jpeg file
			sendLogoFile(fileName, id1, id2);
		} else {
			// Not supported to type
			throw new PrinterException(-303, "File is invalid.");
		}
	}
	
	/**
	 * Check id parameter
	 * @param id - ID
	 * @return True if ID is valid, otherwise False
	 */
	protected boolean checkLogoId(int id) {
		// The base rejects every id, so registerLogo and unregisterLogo fail with -9999 unless
		// this is overridden.
		return false;
	}
	
	/**
	 * Check id parameter
	 * @param id1 - ID 1
	 * @param id2 - ID 2
	 * @return True if ID is valid, otherwise False
	 */
	protected boolean checkLogoId(int id1, int id2) {
		return false;
	}
	
	
	/**
	 * Check logo file
	 * @param fileName - File name with full path
	 * @return True if type/size is valid(<= 1MB), otherwise False
	 * @throws PrinterException Internal error
	 */
	private boolean checkLogoFile(String fileName) throws PrinterException {
		// Check parameter
		if ((fileName == null) || (fileName.length() == 0)) {
			throw new PrinterException(-9999, "Parameter is invalid.:fileName is null or 0.");
		}
		
		boolean check = false;
		
		// Check file exist
		File file = new File(fileName);
		boolean exist = file.exists();
		if (!exist) {
			// File does not exist
			throw new PrinterException(-301, "File does not exist.");
		}
		
		// Check file size(>0)
		if (file.length() == 0) {
			// Data size is 0
			throw new PrinterException(-101, "The data whose data size is 0 byte was specified.");
		}
		
		// Check file size(<=1MB)
		if (file.length() > MAX_FILE_SIZE) {
			// File size is over 1MB
			throw new PrinterException(-102, "File size is over 1MB.");
		}
		
		// Get file extension
		String extension = getFileExtension(file.getName());
		
		// Check file extension
		if (FILE_EXTENSION_BITMAP.equals(extension)) {
			// Check bitmap file
			check = FileUtil.checkBmpFile(file);
		} else if ((FILE_EXTENSION_JPEG1.equals(extension))
				|| (FILE_EXTENSION_JPEG2.equals(extension))) {
			// Check jpeg file
			check = FileUtil.checkJpegFile(file);
		}
		
		return check;
	}
	
	/**
	 * Send logo date
	 * @param fileName - File name with full path
	 * @param id - ID
	 * @throws PrinterException Internal error
	 */
	protected void sendLogoFile(String fileName, int id) throws PrinterException {
		mPortManager.preprocessor(API_REGISTER_LOGO);
		try {
			// Decode bitmap file
			Bitmap image = BitmapFactory.decodeFile(fileName);
			// Convert bitmap (a copy of a mutable one, so that dithering reads the decoded pixels)
			Bitmap monoChromeImage = FileUtil.getMonoChromeImage(
					image != null && image.isMutable() ? image.copy(image.getConfig(), true) : image);
			// Get size
			int width = monoChromeImage.getWidth();
			int height = monoChromeImage.getHeight();
			
			// Check image data size
			boolean check = checkImageFileSize(PrinterBase.COMMAND_REGISTER_LOGO, width, height);
			if (!check) {
				throw new PrinterException(
						-312,
						"Image data is over width and height.");
			}
			
			// One-element array reused for both capacity queries; the second query overwrites the
			// first result.
			int[] capacity = new int[1];
			
			// Get bitmap file raster data
			byte[] binary = getRasterBitImage(image, monoChromeImage);
			
			// Get remaining capacity of a external RAM 
			getExternalRamRemainingCapacityResponse(capacity);
			// The capacity is read as an unsigned 32-bit value, so an int of -1 becomes 4294967295
			// instead of a negative number that would reject every image.
			long tempCapacity = capacity[0] & 0xFFFFFFFFL;
			if (tempCapacity < binary.length) {
				throw new PrinterException(
						-402,
						"The remaining capacity of a external RAM is insufficient.");
			}
			// Get remaining capacity of a user area
			getUserAreaRemainingCapacityResponse(capacity);
			tempCapacity = capacity[0] & 0xFFFFFFFFL;
			if (tempCapacity < binary.length) {
				throw new PrinterException(
						-401,
						"The remaining capacity of a user area is insufficient.");
			}
			
			// Set last image data size
			mLastImageSize = binary.length;
			mSendImageSize = 0;
			
			// Check Select Image MSB/LSB
			if (mChangeSelectImageLsbMsb) {
				// Get Select Image MSB/LSB command
				byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_IMAGE_MSB);
				// Send Select Image MSB/LSB command
				sendCommand(API_REGISTER_LOGO, command);
				
				mChangeSelectImageLsbMsb = false;
			}
			
			// Get command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_REGISTER_LOGO, id, width, height);
			// Send command
			mPortManager.send(API_REGISTER_LOGO, command, mSendTimeout);
			
			// Send image data
			try {
				mPortManager.send(API_REGISTER_LOGO, binary, mSendTimeout);
			} catch (PrinterException ex) {
				// Set last send image size
				mSendImageSize = mPortManager.getLastSendSize();
				// throw internal error
				throw ex;
			}
			
			// Get command (Data transfer for logo resistration)
			command = getPrinterCommand(PrinterBase.COMMAND_USER_AREA_DATA_RESISTRATION_CLEARS, USER_AREA_STAMP, id, USER_AREA_REGISTERS);
			// Send command
			try {
				mPortManager.send(API_REGISTER_LOGO, command, mSendTimeout);
			} catch (PrinterException ex) {
				// Set last send image size
				mSendImageSize = mPortManager.getLastSendSize();
				// throw internal error
				throw ex;
			}
			
			// Get command
			command = getPrinterCommand(PrinterBase.COMMAND_UNREGISTER_LOGO, id);
			// Send command
			mPortManager.send(API_REGISTER_LOGO, command, mSendTimeout);
			
			mLastImageSize = 0;
			mSendImageSize = 0;
			
		} catch (OutOfMemoryError e) {
			// Out of memory
			throw new PrinterException(-311, "Out of Memory.");
		} finally {
			mPortManager.postprocessor(API_REGISTER_LOGO);
		}
	}
	
	/**
	 * Send logo date
	 * @param fileName - File name with full path
	 * @param id1 - ID 1
	 * @param id2 - ID 2
	 * @throws PrinterException Internal error
	 */
	protected void sendLogoFile(String fileName, int id1, int id2) throws PrinterException {
		mPortManager.preprocessor(API_REGISTER_LOGO);
		try {
			// Decode bitmap file
			Bitmap image = BitmapFactory.decodeFile(fileName);
			// Convert bitmap (a copy of a mutable one, so that dithering reads the decoded pixels)
			Bitmap monoChromeImage = FileUtil.getMonoChromeImage(
					image != null && image.isMutable() ? image.copy(image.getConfig(), true) : image);
			// Get size
			int width = monoChromeImage.getWidth();
			int height = monoChromeImage.getHeight();
			
			// Check image data size
			boolean check = checkImageFileSize(PrinterBase.COMMAND_REGISTER_LOGO, width, height);
			if (!check) {
				throw new PrinterException(
						-312,
						"Image data is over width and height.");
			}
			
			int[] capacity = new int[1];
			
			// Get remaining capacity of a user area
			getUserAreaRemainingCapacityResponse(capacity);
			// This form checks only the user area, and queries it before building the raster data.
			long tempCapacity = capacity[0] & 0xFFFFFFFFL;
			
			// Get bitmap file raster data
			byte[] binary = getRasterBitImage(image, monoChromeImage);
			if (tempCapacity < binary.length) {
				throw new PrinterException(
						-401,
						"The remaining capacity of a user area is insufficient.");
			}
			
			// Set last image data size
			mLastImageSize = binary.length;
			mSendImageSize = 0;
			
			// Check Select Image MSB/LSB
			if (mChangeSelectImageLsbMsb) {
				// Get Select Image MSB/LSB command
				byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_IMAGE_MSB);
				// Send Select Image MSB/LSB command
				sendCommand(API_REGISTER_LOGO, command);
				
				mChangeSelectImageLsbMsb = false;
			}
			
			// Get command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_REGISTER_LOGO, id1, id2, width, height);
			// Send command
			mPortManager.send(API_REGISTER_LOGO, command, mSendTimeout);
			
			// Send image data
			try {
				mPortManager.send(API_REGISTER_LOGO, binary, mSendTimeout);
			} catch (PrinterException ex) {
				// Set last send image size
				mSendImageSize = mPortManager.getLastSendSize();
				// throw internal error
				throw ex;
			}
			
			mLastImageSize = 0;
			mSendImageSize = 0;
			
		} catch (OutOfMemoryError e) {
			// Out of memory
			throw new PrinterException(-311, "Out of Memory.");
		} finally {
			mPortManager.postprocessor(API_REGISTER_LOGO);
		}
	}
	
	/**
	 * Unregister the logo data
	 * @param id - ID
	 * @throws PrinterException Internal error
	 */
	public void unregisterLogo(int id) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check parameter
		boolean check = checkLogoId(id);
		if (!check) {
			throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
		}
		
		mPortManager.preprocessor(API_UNREGISTER_LOGO);
		try {
			// Get command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_USER_AREA_DATA_RESISTRATION_CLEARS, USER_AREA_STAMP, id, USER_AREA_CLEARS);
			// Send command
			mPortManager.send(API_UNREGISTER_LOGO, command, mSendTimeout);
		} finally {
			mPortManager.postprocessor(API_UNREGISTER_LOGO);
		}
	}
	
	/**
	 * Unregister the logo data
	 * @param id1 - ID 1
	 * @param id2 - ID 2
	 * @throws PrinterException Internal error
	 */
	public void unregisterLogo(int id1, int id2) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check parameter
		boolean check = checkLogoId(id1, id2);
		if (!check) {
			throw new PrinterException(-9999, "Parameter is invalid.:id1=" + id1 + ", id2=" + id2);
		}
		
		mPortManager.preprocessor(API_UNREGISTER_LOGO);
		try {
			// Get command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_UNREGISTER_LOGO, id1, id2);
			// Send command
			mPortManager.send(API_UNREGISTER_LOGO, command, mSendTimeout);
		} finally {
			mPortManager.postprocessor(API_UNREGISTER_LOGO);
		}
	}
	
	/**
	 * Unregister the logo data
	 * @param id - Key code (two characters)
	 * @throws PrinterException Internal error
	 */
	public void unregisterLogo(String id) throws PrinterException {
		byte[] keyCode = id.getBytes();
		unregisterLogo(keyCode[0], keyCode[1]);
	}
	
	/**
	 * Register the logo data with dithering
	 * @param fileName - File name with full path
	 * @param id - ID
	 * @param dithering - Dithering of the image
	 * @throws PrinterException Internal error
	 */
	public void registerLogo(String fileName, int id, Dithering dithering) throws PrinterException {
		// The mode holds for this call only.
		mDithering = dithering;
		try {
			registerLogo(fileName, id);
		} finally {
			mDithering = Dithering.DITHERING_DISABLE;
		}
	}
	
	/**
	 * Register the logo data with dithering
	 * @param fileName - File name with full path
	 * @param id1 - ID 1
	 * @param id2 - ID 2
	 * @param dithering - Dithering of the image
	 * @throws PrinterException Internal error
	 */
	public void registerLogo(String fileName, int id1, int id2, Dithering dithering) throws PrinterException {
		mDithering = dithering;
		try {
			registerLogo(fileName, id1, id2);
		} finally {
			mDithering = Dithering.DITHERING_DISABLE;
		}
	}
	
	/**
	 * Print the logo data
	 * @param id - ID
	 * @throws PrinterException Internal error
	 */
	public void printLogo(int id) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check parameter
		if (!checkLogoId(id)) {
			throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
		}
		
		sendCall(API_PRINT_LOGO, getPrinterCommand(PrinterBase.COMMAND_PRINT_LOGO, id));
	}
	
	/**
	 * Print the logo data
	 * @param id - Key code (two characters)
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void printLogo(String id, PrintAlignment alignment) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check parameter
		byte[] keyCode = id.getBytes();
		if (!checkLogoId(keyCode[0], keyCode[1])) {
			throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
		}
		
		mPortManager.preprocessor(API_PRINT_LOGO);
		try {
			sendCommand(API_PRINT_LOGO, getPrinterCommand(COMMAND_PRINT_ALIGNMENT, alignment.getValue()));
			mPortManager.send(API_PRINT_LOGO, getPrinterCommand(PrinterBase.COMMAND_PRINT_LOGO,
					keyCode[0], keyCode[1]), mSendTimeout);
		} finally {
			mPortManager.postprocessor(API_PRINT_LOGO);
		}
	}
	
	/**
	 * Register the style setting data
	 * @param fileName - File name with full path
	 * @param num - Style Sheet Number
	 * @throws PrinterException Internal error
	 */
	public void registerStyleSheet(String fileName, int num) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check style sheet number
		boolean check = checkStyleSheetNum(num);
		if (!check) {
			throw new PrinterException(-501, "Style sheet number is invalid.");
		}
		
		// Check style sheet file
		check = checkStyleSheetFile(fileName);
		if (!check) {
			// File is invalid
			throw new PrinterException(-303, "File is invalid.");
		}
		
		// Count the number of styles
		File file = new File(fileName);
		int styleNum = countStyleNum(file);
		// A file with no style settings, or with unbalanced braces (counted as -1), is rejected
		// before anything is sent.
		if (styleNum <= 0) {
			// File is invalid
			throw new PrinterException(-303, "File is invalid.");
		}
		
		mPortManager.preprocessor(API_REGISTER_STYLE_SHEET);
		try {
			// Send style sheet file
			sendCssFile(file, num, styleNum);
		} finally {
			mPortManager.postprocessor(API_REGISTER_STYLE_SHEET);
		}
	}
	
	/**
	 * Check style number parameter
	 * @param num - Style Sheet Number
	 * @return True if number is valid, otherwise False
	 */
	protected boolean checkStyleSheetNum(int num) {
		// The base rejects every number, giving -501.
		return false;
	}
	
	/**
	 * Check style sheet file
	 * @param fileName - File name with full path
	 * @return True if type/size is valid(<= 1MB), otherwise False
	 * @throws PrinterException Internal error
	 */
	private boolean checkStyleSheetFile(String fileName) throws PrinterException {
		// Check parameter
		if ((fileName == null) || (fileName.length() == 0)) {
			throw new PrinterException(-9999, "Parameter is invalid.:fileName is null or 0.");
		}
		
		boolean check = false;
		
		// Check file exist
		File file = new File(fileName);
		boolean exist = file.exists();
		if (!exist) {
			// File does not exist
			throw new PrinterException(-301, "File does not exist.");
		}
		
		// Check file size(>0)
		if (file.length() == 0) {
			// Data size is 0
			throw new PrinterException(-101, "The data whose data size is 0 byte was specified.");
		}
		
		// Check file size(<=1MB)
		if (file.length() > MAX_FILE_SIZE) {
			// File size is over 1MB
			throw new PrinterException(-102, "File size is over 1MB.");
		}
		
		// Get file extension
		String extension = getFileExtension(file.getName());
		
		// Check file extension
		if (FILE_EXTENSION_CSS.equals(extension)) {
			check = true;
		}
		
		return check;
	}
	
	/**
	 * Count the number of style setting
	 * @param file - File
	 * @return style setting number
	 * @throws PrinterException Internal error
	 */
	protected int countStyleNum(File file) throws PrinterException {
		// The base returns 0, which registerStyleSheet rejects with -303.
		return 0;
	}
	
	/**
	 * Send style sheet file
	 * @param file - File
	 * @param num - Style Sheet Number
	 * @param styleNum - style setting number
	 * @throws PrinterException Internal error
	 */
	private void sendCssFile(File file, int num, int styleNum) throws PrinterException {
		FileInputStream inputStream = null;
		
		try {
			// Open stream
			inputStream = new FileInputStream(file);
			
			// Get command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_SELECT_KANJI_CODE_SYSTEM, 0x01);
			// Send command
			mPortManager.send(API_REGISTER_STYLE_SHEET, command, mSendTimeout);
			
			// Get command
			command = getPrinterCommand(PrinterBase.COMMAND_REGISTER_STYLE_SHEET, num, styleNum);
			// Send command
			mPortManager.send(API_REGISTER_STYLE_SHEET, command, mSendTimeout);
			
			byte[] binary = new byte[MAX_SEND_BUFFER_SIZE];
			int readSize;
			
			long start = (new Date()).getTime();
			
			while ((readSize = inputStream.read(binary)) != -1) {
				// Execute data transmission
				long currentTime = (new Date()).getTime();
				int elapsedTime = (int)(currentTime - start);
				// Same whole-file budget as in sendBinaryFile.
				mPortManager.send(API_REGISTER_STYLE_SHEET, binary, 0, readSize, (mSendTimeout - elapsedTime));
			}
			
			// Send terminating NUL byte
			byte[] endCommand = new byte[1];
			endCommand[0] = (byte) 0x00;
			// Sent only after every chunk, and with the full mSendTimeout rather than the
			// remaining budget.
			mPortManager.send(API_REGISTER_STYLE_SHEET, endCommand, mSendTimeout);
			
		} catch (IOException e) {
			// Css file is used by other process
			throw new PrinterException(-302, "The specified file is being used by another process.");
		} finally {
			FileUtil.closeStream(inputStream);
		}
	}
	
	/**
	 * Unregister the style setting data
	 * @param num - Style Sheet Number
	 * @throws PrinterException Internal error
	 */
	public void unregisterStyleSheet(int num) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check style sheet number
		boolean check = checkStyleSheetNum(num);
		if (!check) {
			throw new PrinterException(-501, "Style sheet number is invalid.");
		}
		
		mPortManager.preprocessor(API_UNREGISTER_STYLE_SHEET);
		try {
			// Get command
			byte[] command = getPrinterCommand(PrinterBase.COMMAND_UNREGISTER_STYLE_SHEET, num);
			// Send command
			mPortManager.send(API_UNREGISTER_STYLE_SHEET, command, mSendTimeout);
		} finally {
			mPortManager.postprocessor(API_UNREGISTER_STYLE_SHEET);
		}
	}
	
	/**
	 * Reset printer
	 * @throws PrinterException Internal error
	 */
	public void resetPrinter() throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		mPortManager.preprocessor(API_RESET_PRINTER);
		try {
			// Reset to printer
			mPortManager.reset(mSendTimeout);
		} finally {
			mPortManager.postprocessor(API_RESET_PRINTER);
		}
		
		// After a reset all three selections are flagged, so they go out again before the next
		// text or image. The Kanji code system needs no flag because sendText and sendTextFile
		// always send it.
		mChangeCodePage = true;
		mChangeInternationalCharacter = true;
		mChangeSelectImageLsbMsb = true;
	}
	
	/**
	 * Get the printer response
	 * @param id - Response identifier
	 * @param buffer - Buffer
	 * @throws PrinterException Internal error
	 */
	public void getPrinterResponse(int id, Object buffer) throws PrinterException {
		// Check connection state
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Response ids by model: 0 and 1 for every printer, 2 to 4 only for PosPrinter, 5 and 6
		// only for other printers.
		boolean isPos = false;
		if (this instanceof EscPosPrinter) {
			isPos = true;
		}
		
		mPortManager.preprocessor(API_GET_PRINTER_RESPONSE);
		try {
			// Check response identifier
			switch (id) {
			case PrinterManager.PRINTER_RESPONSE_REQUEST:
				// Check parameter
				if (buffer instanceof int[]) {
					// Get last command information
					getExecutionResponseRequest((int[]) buffer);
				} else {
					throw new PrinterException(-9999, "Parameter is invalid.:buffer is not int[] class.");
				}
				break;
			case PrinterManager.PRINTER_RESPONSE_USER_AREA:
				// Check parameter
				if (buffer instanceof int[]) {
					// Get rest capacity of user area
					getUserAreaRemainingCapacityResponse((int[]) buffer);
				} else {
					throw new PrinterException(-9999, "Parameter is invalid.:buffer is not int[] class.");
				}
				break;
			case PrinterManager.PRINTER_RESPONSE_ARRANGE_USER_AREA:
				// Check pos printer
				if (isPos) {
					// Check parameter
					if (buffer instanceof int[]) {
						// Compression of a user area and free capacity response
						getArrangeUserAreaRemainingCapacityResponse((int[]) buffer);
					} else {
						throw new PrinterException(-9999, "Parameter is invalid.:buffer is not int[] class.");
					}
				} else {
					throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
				}
				break;
			case PrinterManager.PRINTER_RESPONSE_NV_GRAPHICS:
				// Check pos printer
				if (isPos) {
					// Check parameter
					if (buffer instanceof int[]) {
						// Get remaining capacity of a NV Graphics memory
						getNvGraphicsMemoryRemainingCapacity((int[]) buffer);
					} else {
						throw new PrinterException(-9999, "Parameter is invalid.:buffer is not int[] class.");
					}
				} else {
					throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
				}
				break;
			case PrinterManager.PRINTER_RESPONSE_KEY_CODE:
				// Check pos printer
				if (isPos) {
					// Check parameter
					if (buffer instanceof ArrayList) {
						// Get NV Graphics memory file key code
						getNvGraphicsMemoryKeyCode((ArrayList<String>) buffer);
					} else {
						throw new PrinterException(-9999, "Parameter is invalid.:buffer is not int[] class.");
					}
				} else {
					throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
				}
				break;
			case PrinterManager.PRINTER_RESPONSE_BATTERY_STATUS:
				// Check pos printer
				if (!isPos) {
					// Check parameter
					if (buffer instanceof int[]) {
						// Get battery status
						getBatteryStatus((int[]) buffer);
					} else {
						throw new PrinterException(-9999, "Parameter is invalid.:buffer is not int[] class.");
					}
				} else {
					throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
				}
				break;
			case PrinterManager.PRINTER_RESPONSE_EXTERNAL_RAM:
				// Check pos printer
				if (!isPos) {
					// Check parameter
					if (buffer instanceof int[]) {
						// Get capacity of a external RAM
						getExternalRamRemainingCapacityResponse((int[]) buffer);
					} else {
						throw new PrinterException(-9999, "Parameter is invalid.:buffer is not int[] class.");
					}
				} else {
					throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
				}
				break;
			case PrinterManager.PRINTER_RESPONSE_BLUETOOTH_DEVICE_NAME:
				// Check bluetooth port
				if (mPortManager instanceof BluetoothManager) {
					// Check parameter
					if (buffer instanceof char[]) {
						// Get bluetooth device name
						getBluetoothDeviceName((char[]) buffer);
					} else {
						throw new PrinterException(-9999, "Parameter is invalid.:buffer is not char[] class.");
					}
				} else {
					throw new PrinterException(-1, "The port which cannot be used was specified.");
				}
				break;
			case PrinterManager.PRINTER_RESPONSE_PRINTER_MODEL_ID:
				// Check pos printer
				if (isPos) {
					// Check parameter
					if (buffer instanceof int[]) {
						// Get printer model id
						getPrinterModelId((int[]) buffer);
					} else {
						throw new PrinterException(-9999, "Parameter is invalid.:buffer is not int[] class.");
					}
				} else {
					throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
				}
				break;
			default:
				throw new PrinterException(-9999, "Parameter is invalid.:id=" + id);
			}
		} finally {
			mPortManager.postprocessor(API_GET_PRINTER_RESPONSE);
		}
	}
	
	/**
	 * Get last command information
	 * @param buffer - Buffer
	 * @throws PrinterException Internal error
	 */
	private void getExecutionResponseRequest(int[] buffer) throws PrinterException {
		// Check parameter
		if ((buffer == null) || (buffer.length == 0)) {
			throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
		}
		
		// Check connection state
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Get command
		byte[] command = getPrinterCommand(PrinterBase.COMMAND_EXECUTION_RESPONSE_REQUEST, buffer[0]);
		
		// Delete receive data
		deleteReceiveData(API_GET_PRINTER_RESPONSE);
		
		// Send command
		mPortManager.send(API_GET_PRINTER_RESPONSE, command, mSendTimeout);
		
		// Analyze receive data
		analyzeReceiveData(buffer, PrinterBase.COMMAND_EXECUTION_RESPONSE_REQUEST);
	}
	
	/**
	 * Get free capacity of the external RAM
	 * @param buffer - Buffer
	 * @throws PrinterException Internal error
	 */
	private void getExternalRamRemainingCapacityResponse(int[] buffer) throws PrinterException {
		// Check parameter
		if ((buffer == null) || (buffer.length == 0)) {
			throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
		}
		
		// Check connection state
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Get command
		byte[] command = getPrinterCommand(PrinterBase.COMMAND_EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE);
		
		// Delete receive data
		deleteReceiveData(API_GET_PRINTER_RESPONSE);
		
		// Send command
		mPortManager.send(API_GET_PRINTER_RESPONSE, command, mSendTimeout);
		
		// Analyze receive data
		analyzeReceiveData(buffer, PrinterBase.COMMAND_EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE);
	}
	
	/**
	 * Get free capacity of the user area
	 * @param buffer - Buffer
	 * @throws PrinterException Internal error
	 */
	private void getUserAreaRemainingCapacityResponse(int[] buffer) throws PrinterException {
		// Check parameter
		if ((buffer == null) || (buffer.length == 0)) {
			throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
		}
		
		// Check connection state
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Get command
		byte[] command = getPrinterCommand(PrinterBase.COMMAND_USER_AREA_REMAINING_CAPACITY_RESPONSE);
		
		// Delete receive data
		deleteReceiveData(API_GET_PRINTER_RESPONSE);
		
		// Send command
		mPortManager.send(API_GET_PRINTER_RESPONSE, command, mSendTimeout);
		
		// Analyze receive data
		analyzeReceiveData(buffer, PrinterBase.COMMAND_USER_AREA_REMAINING_CAPACITY_RESPONSE);
	}
	
	/**
	 * Compression of a user area and free capacity response
	 * @param buffer - Buffer
	 * @throws PrinterException Internal error
	 */
	protected void getArrangeUserAreaRemainingCapacityResponse(int[] buffer) throws PrinterException {
		// Check parameter
		if ((buffer == null) || (buffer.length == 0)) {
			throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
		}
		
		// Check connection state
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Get command
		byte[] command = getPrinterCommand(PrinterBase.COMMAND_ARRANGE_USER_AREA_REMAINING_CAPACITY_RESPONSE);
		
		// Delete receive data
		deleteReceiveData(API_GET_PRINTER_RESPONSE);
		
		// Send command
		mPortManager.send(API_GET_PRINTER_RESPONSE, command, mSendTimeout);
		
		// Analyze receive data
		analyzeReceiveData(buffer, PrinterBase.COMMAND_ARRANGE_USER_AREA_REMAINING_CAPACITY_RESPONSE);
	}
	
	/**
	 * Get remaining capacity of a NV Graphics memory
	 * @param buffer - Buffer
	 * @throws PrinterException Internal error
	 */
	private void getNvGraphicsMemoryRemainingCapacity(int[] buffer) throws PrinterException {
		// Check parameter
		if ((buffer == null) || (buffer.length == 0)) {
			throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
		}
		
		// Check connection state
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Get command
		byte[] command = getPrinterCommand(PrinterBase.COMMAND_NV_GRAPHICS_MEMORY_REMAINING_CAPACITY);
		
		// Delete receive data
		deleteReceiveData(API_GET_PRINTER_RESPONSE);
		
		// Send command
		mPortManager.send(API_GET_PRINTER_RESPONSE, command, mSendTimeout);
		
		// Analyze receive data
		analyzeReceiveData(buffer, PrinterBase.COMMAND_NV_GRAPHICS_MEMORY_REMAINING_CAPACITY);
	}
	
	/**
	 * Get NV Graphics memory file key code
	 * @param keycodes - Buffer
	 * @throws PrinterException Internal error
	 */
	private void getNvGraphicsMemoryKeyCode(ArrayList<String> keycodes) throws PrinterException {
		// Check parameter
		if (keycodes == null) {
			throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
		}
		
		// Check connection state
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Get command
		byte[] command = getPrinterCommand(PrinterBase.COMMAND_NV_GRAPHICS_MEMORY_KEY_CODE);
		
		// Delete receive data
		deleteReceiveData(API_GET_PRINTER_RESPONSE);
		
		// Send command
		mPortManager.send(API_GET_PRINTER_RESPONSE, command, mSendTimeout);
		
		// Analyze receive data
		analyzeReceiveData(keycodes, PrinterBase.COMMAND_NV_GRAPHICS_MEMORY_KEY_CODE);
	}
	
	/**
	 * Get battery status
	 * @param buffer - Buffer
	 * @throws PrinterException Internal error
	 */
	private void getBatteryStatus(int[] buffer) throws PrinterException {
		int[] status = new int[1];
		// Get printer status
		getStatus(status);
		
		// Extract battery status
		int batteryStatus = status[0] & 0x60;
		buffer[0] = batteryStatus >> 5;
	}
	
	/**
	 * Get the name of the Bluetooth device, NUL-terminated
	 * @param buffer - Buffer
	 */
	private void getBluetoothDeviceName(char[] buffer) {
		String name = ((BluetoothManager) mPortManager).getDeviceName();
		if (name == null) {
			name = "";
		}
		// A name longer than the buffer is cut so that the NUL still fits.
		int length = Math.min(name.length(), buffer.length - 1);
		name.getChars(0, length, buffer, 0);
		buffer[length] = '\0';
	}
	
	/**
	 * Get the model id the printer reports
	 * @param buffer - Buffer
	 * @throws PrinterException Internal error
	 */
	private void getPrinterModelId(int[] buffer) throws PrinterException {
		// Check parameter
		if ((buffer == null) || (buffer.length == 0)) {
			throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
		}
		
		// Get command
		byte[] command = getPrinterCommand(PrinterBase.COMMAND_PRINTER_MODEL_ID);
		
		// Delete receive data
		deleteReceiveData(API_GET_PRINTER_RESPONSE);
		
		// Send command
		mPortManager.send(API_GET_PRINTER_RESPONSE, command, mSendTimeout);
		
		// Analyze receive data
		analyzeReceiveData(buffer, PrinterBase.COMMAND_PRINTER_MODEL_ID);
	}
	
	/**
	 * Get the function setting of the printer
	 * @param buffer - Buffer
	 * @throws PrinterException Internal error
	 */
	public void getFunctionSetting(byte[] buffer) throws PrinterException {
		// Check connection state
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		int[] response = new int[FUNCTION_SETTING_SIZE];
		
		mPortManager.preprocessor(API_GET_FUNCTION_SETTING);
		try {
			// Delete receive data
			deleteReceiveData(API_GET_FUNCTION_SETTING);
			
			// Send command
			mPortManager.send(API_GET_FUNCTION_SETTING,
					getPrinterCommand(PrinterBase.COMMAND_FUNCTION_SETTING_RESPONSE), mSendTimeout);
			
			// Analyze receive data
			analyzeReceiveData(response, PrinterBase.COMMAND_FUNCTION_SETTING_RESPONSE);
		} finally {
			mPortManager.postprocessor(API_GET_FUNCTION_SETTING);
		}
		
		// Copy the setting into the caller's buffer
		setFunctionSettingValue(buffer, response);
	}
	
	/**
	 * Set the function setting response into the buffer
	 * @param buffer - Buffer
	 * @param response - Function setting response
	 * @throws PrinterException Internal error
	 */
	protected void setFunctionSettingValue(byte[] buffer, int[] response) throws PrinterException {
	}
	
	/**
	 * Print barcode
	 * @param barcodeSymbol - Barcode symbol
	 * @param text - Barcode data
	 * @param moduleSize - Module size
	 * @param moduleHeight - Module height (dots)
	 * @param hriPosition - HRI position
	 * @param hriFont - HRI font
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void printBarcode(BarcodeSymbol barcodeSymbol, String text, ModuleSize moduleSize,
			int moduleHeight, HriPosition hriPosition, CharacterFont hriFont,
			PrintAlignment alignment) throws PrinterException {
		// Without a ratio the barcode is printed with thin to thick 1:3.
		printBarcode(barcodeSymbol, text, moduleSize, moduleHeight, hriPosition, hriFont,
				alignment, NwRatio.NWRATIO_1TO3);
	}
	
	/**
	 * Print barcode
	 * @param barcodeSymbol - Barcode symbol
	 * @param text - Barcode data
	 * @param moduleSize - Module size
	 * @param moduleHeight - Module height (dots)
	 * @param hriPosition - HRI position
	 * @param hriFont - HRI font
	 * @param alignment - Alignment
	 * @param nwRatio - Thin and thick line ratio
	 * @throws PrinterException Internal error
	 */
	public void printBarcode(BarcodeSymbol barcodeSymbol, String text, ModuleSize moduleSize,
			int moduleHeight, HriPosition hriPosition, CharacterFont hriFont,
			PrintAlignment alignment, NwRatio nwRatio) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check parameter
		checkParamPrintBarcode(barcodeSymbol, text, moduleSize, moduleHeight, nwRatio);
		
		printBarcodeProcess(barcodeSymbol, text, moduleSize, moduleHeight, hriPosition, hriFont,
				alignment, nwRatio);
	}
	
	/**
	 * Print CODE128 barcode from code values
	 * @param barcodeSymbol - Barcode symbol
	 * @param data - Barcode data
	 * @param moduleSize - Module size
	 * @param moduleHeight - Module height (dots)
	 * @param hriPosition - HRI position
	 * @param hriFont - HRI font
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void printBarcode(BarcodeSymbol barcodeSymbol, byte[] data, ModuleSize moduleSize,
			int moduleHeight, HriPosition hriPosition, CharacterFont hriFont,
			PrintAlignment alignment) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		// Check parameter
		checkParamPrintBarcode(barcodeSymbol, data, moduleSize, moduleHeight);
		
		printBarcodeProcess(barcodeSymbol, data, getPrinterCommandBarcodeModuleSize(moduleSize),
				moduleHeight, hriPosition, hriFont, alignment);
	}
	
	/**
	 * Send the barcode commands and data
	 * @param barcodeSymbol - Barcode symbol
	 * @param text - Barcode data
	 * @param moduleSize - Module size
	 * @param moduleHeight - Module height (dots)
	 * @param hriPosition - HRI position
	 * @param hriFont - HRI font
	 * @param alignment - Alignment
	 * @param nwRatio - Thin and thick line ratio
	 * @throws PrinterException Internal error
	 */
	protected void printBarcodeProcess(BarcodeSymbol barcodeSymbol, String text,
			ModuleSize moduleSize, int moduleHeight, HriPosition hriPosition,
			CharacterFont hriFont, PrintAlignment alignment, NwRatio nwRatio)
			throws PrinterException {
		printBarcodeProcess(barcodeSymbol, text.getBytes(),
				getPrinterCommandBarcodeModuleSize(moduleSize, nwRatio), moduleHeight,
				hriPosition, hriFont, alignment);
	}
	
	/**
	 * Send the barcode commands and data
	 * @param barcodeSymbol - Barcode symbol
	 * @param data - Barcode data
	 * @param moduleSizeCommand - Module size command
	 * @param moduleHeight - Module height (dots)
	 * @param hriPosition - HRI position
	 * @param hriFont - HRI font
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	private void printBarcodeProcess(BarcodeSymbol barcodeSymbol, byte[] data,
			byte[] moduleSizeCommand, int moduleHeight, HriPosition hriPosition,
			CharacterFont hriFont, PrintAlignment alignment) throws PrinterException {
		// The commands go out in one send: alignment, module size, height, HRI font and position,
		// the symbol, then one length byte and the data.
		byte[] command = getPrinterCommand(COMMAND_PRINT_ALIGNMENT, alignment.getValue());
		command = joinByteArrays(command, moduleSizeCommand);
		command = joinByteArrays(command, getPrinterCommand(COMMAND_BARCODE_HEIGHT, moduleHeight));
		command = joinByteArrays(command, getPrinterCommand(COMMAND_HRI_CHARACTER_SIZE, hriFont.getValue()));
		command = joinByteArrays(command, getPrinterCommand(COMMAND_HRI_PRINT_POSITION, hriPosition.getValue()));
		command = joinByteArrays(command, getPrinterCommand(COMMAND_PRINT_BARCODE, barcodeSymbol.getValue()));
		command = joinByteArrays(command, new byte[] {(byte) data.length});
		command = joinByteArrays(command, data);
		
		sendCall(API_PRINT_BARCODE, command);
	}
	
	/**
	 * Get barcode module size command
	 * @param moduleSize - Module size
	 * @return Command
	 * @throws PrinterException Internal error
	 */
	protected byte[] getPrinterCommandBarcodeModuleSize(ModuleSize moduleSize) throws PrinterException {
		return new byte[0];
	}
	
	/**
	 * Get barcode module size command
	 * @param moduleSize - Module size
	 * @param nwRatio - Thin and thick line ratio
	 * @return Command
	 * @throws PrinterException Internal error
	 */
	protected byte[] getPrinterCommandBarcodeModuleSize(ModuleSize moduleSize, NwRatio nwRatio)
			throws PrinterException {
		return new byte[0];
	}
	
	/**
	 * Check parameter of printBarcode
	 * @param barcodeSymbol - Barcode symbol
	 * @param text - Barcode data
	 * @param moduleSize - Module size
	 * @param moduleHeight - Module height (dots)
	 * @param nwRatio - Thin and thick line ratio
	 * @throws PrinterException The printer lacks barcodes
	 */
	protected void checkParamPrintBarcode(BarcodeSymbol barcodeSymbol, String text,
			ModuleSize moduleSize, int moduleHeight, NwRatio nwRatio) throws PrinterException {
		// The base and every check below refuse with -1, so a printer that does not override one
		// lacks that symbology.
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}
	
	/**
	 * Check parameter of printBarcode (CODE128 code values)
	 * @param barcodeSymbol - Barcode symbol
	 * @param data - Barcode data
	 * @param moduleSize - Module size
	 * @param height - Module height (dots)
	 * @throws PrinterException The printer lacks barcodes
	 */
	protected void checkParamPrintBarcode(BarcodeSymbol barcodeSymbol, byte[] data,
			ModuleSize moduleSize, int height) throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}
	
	/**
	 * Print PDF417
	 * @param data - Symbol data
	 * @param errorCorrect - Error correction level
	 * @param row - Number of rows
	 * @param column - Number of columns
	 * @param moduleSize - Module width
	 * @param moduleHeight - Row height
	 * @param alignment - Alignment
	 * @param pdf417Symbol - Standard or compact symbol
	 * @throws PrinterException Internal error
	 */
	public void printPDF417(String data, ErrorCorrection errorCorrect, int row, int column,
			ModuleSize moduleSize, int moduleHeight, PrintAlignment alignment,
			Pdf417Symbol pdf417Symbol) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		byte[] binary = data.getBytes();
		
		// Check parameter
		checkParamPrintPDF417(binary.length, errorCorrect, row, column, moduleSize, moduleHeight,
				pdf417Symbol);
		
		byte[] command = getPrinterCommand(COMMAND_PDF417_NARROW_WIDTH, moduleSize.getValue());
		command = joinByteArrays(command, getPrinterCommand(COMMAND_PDF417_ROW_HEIGHT, moduleHeight));
		command = joinByteArrays(command, getPrinterCommand(COMMAND_PRINT_PDF417,
				pdf417Symbol.getValue(), errorCorrect.getValue(), row, column));
		printSymbolProcess(API_PRINT_PDF417, alignment, command, SYMBOL_PDF417, 0, binary);
	}
	
	/**
	 * Check parameter of printPDF417
	 * @param length - Data length
	 * @param errorCorrect - Error correction level
	 * @param row - Number of rows
	 * @param column - Number of columns
	 * @param moduleSize - Module width
	 * @param moduleHeight - Row height
	 * @param pdf417Symbol - Standard or compact symbol
	 * @throws PrinterException The printer lacks PDF417
	 */
	protected void checkParamPrintPDF417(int length, ErrorCorrection errorCorrect, int row,
			int column, ModuleSize moduleSize, int moduleHeight, Pdf417Symbol pdf417Symbol)
			throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}
	
	/**
	 * Print QR code (model 2)
	 * @param text - Symbol data
	 * @param errorCorrect - Error correction level
	 * @param moduleSize - Module size
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void printQRcode(String text, ErrorCorrection errorCorrect, ModuleSize moduleSize,
			PrintAlignment alignment) throws PrinterException {
		printQRcode(text, errorCorrect, moduleSize, alignment, QrModel.QR_MODEL_2);
	}
	
	/**
	 * Print QR code
	 * @param text - Symbol data
	 * @param errorCorrect - Error correction level
	 * @param moduleSize - Module size
	 * @param alignment - Alignment
	 * @param model - QR code model
	 * @throws PrinterException Internal error
	 */
	public void printQRcode(String text, ErrorCorrection errorCorrect, ModuleSize moduleSize,
			PrintAlignment alignment, QrModel model) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		byte[] binary = text.getBytes();
		
		// Check parameter
		checkParamPrintQRcode(binary.length, errorCorrect, moduleSize, model);
		
		byte[] command = getPrinterCommand(COMMAND_QRCODE_MODULE_SIZE, moduleSize.getValue());
		command = joinByteArrays(command, getPrinterCommand(COMMAND_PRINT_QRCODE, model.getValue(),
				errorCorrect.getValue(), 0));
		printSymbolProcess(API_PRINT_QRCODE, alignment, command, SYMBOL_QRCODE, 0, binary);
	}
	
	/**
	 * Check parameter of printQRcode
	 * @param length - Data length
	 * @param errorCorrect - Error correction level
	 * @param moduleSize - Module size
	 * @param model - QR code model
	 * @throws PrinterException The printer lacks QR codes
	 */
	protected void checkParamPrintQRcode(int length, ErrorCorrection errorCorrect,
			ModuleSize moduleSize, QrModel model) throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}
	
	/**
	 * Print Data Matrix
	 * @param text - Symbol data
	 * @param dataMatrixModule - Symbol size
	 * @param moduleSize - Module size
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void printDataMatrix(String text, DataMatrixModule dataMatrixModule,
			ModuleSize moduleSize, PrintAlignment alignment) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		byte[] binary = text.getBytes();
		
		// Check parameter
		checkParamPrintDataMatrix(binary.length, dataMatrixModule, moduleSize);
		
		byte[] command = getPrinterCommand(COMMAND_PRINT_DATAMATRIX, dataMatrixModule.getValue(),
				moduleSize.getValue());
		printSymbolProcess(API_PRINT_DATAMATRIX, alignment, command, SYMBOL_DATAMATRIX, 0, binary);
	}
	
	/**
	 * Check parameter of printDataMatrix
	 * @param length - Data length
	 * @param dataMatrixModule - Symbol size
	 * @param moduleSize - Module size
	 * @throws PrinterException The printer lacks Data Matrix
	 */
	protected void checkParamPrintDataMatrix(int length, DataMatrixModule dataMatrixModule,
			ModuleSize moduleSize) throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}
	
	/**
	 * Print MaxiCode
	 * @param text - Symbol data
	 * @param mode - MaxiCode mode
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void printMaxiCode(String text, MaxiCodeMode mode, PrintAlignment alignment)
			throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		byte[] binary = text.getBytes();
		
		// Check parameter: at most 138 bytes, and modes 2 and 3 carry a postal code and more.
		if (binary.length > MAX_MAXICODE_SIZE) {
			throw new PrinterException(-102, PrinterConstants.MAXICODE_SIZE_OVER);
		}
		if ((mode == MaxiCodeMode.MAXICODE_MODE_2) && (binary.length < MIN_MAXICODE_MODE2_SIZE)) {
			throw new PrinterException(-9999, PrinterConstants.MAXICODE_MODE2_SIZE_OVER);
		}
		if ((mode == MaxiCodeMode.MAXICODE_MODE_3) && (binary.length < MIN_MAXICODE_MODE3_SIZE)) {
			throw new PrinterException(-9999, PrinterConstants.MAXICODE_MODE3_SIZE_OVER);
		}
		
		byte[] command = getPrinterCommand(COMMAND_PRINT_MAXICODE, mode.getValue());
		printSymbolProcess(API_PRINT_MAXICODE, alignment, command, SYMBOL_MAXICODE, 0, binary);
	}
	
	/**
	 * Print GS1 DataBar Stacked
	 * @param text - Symbol data
	 * @param moduleSize - Module size
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void printGS1DataBarStacked(String text, ModuleSize moduleSize, PrintAlignment alignment)
			throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		byte[] binary = text.getBytes();
		
		// Check parameter
		checkParamPrintGS1DataBarStacked(binary, moduleSize);
		
		printGS1DataBarProcess(GS1DATABAR_STACKED, binary, moduleSize, 0, alignment);
	}
	
	/**
	 * Print GS1 DataBar Stacked Omnidirectional
	 * @param text - Symbol data
	 * @param moduleHeight - Module height (dots)
	 * @param moduleSize - Module size
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void printGS1DataBarStackedOmnidirectional(String text, int moduleHeight,
			ModuleSize moduleSize, PrintAlignment alignment) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		byte[] binary = text.getBytes();
		
		// Check parameter
		checkParamPrintGS1DataBarStackedOmnidirectional(binary, moduleHeight, moduleSize);
		
		printGS1DataBarProcess(GS1DATABAR_STACKED_OMNIDIRECTIONAL, binary, moduleSize,
				moduleHeight, alignment);
	}
	
	/**
	 * Print GS1 DataBar Expanded Stacked
	 * @param text - Symbol data
	 * @param column - Number of columns
	 * @param moduleSize - Module size
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	public void printGS1DataBarExpandedStacked(String text, int column, ModuleSize moduleSize,
			PrintAlignment alignment) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		byte[] binary = text.getBytes();
		
		// Check parameter
		checkParamPrintGS1DataBarExpandedStacked(binary, column, moduleSize);
		
		printGS1DataBarProcess(GS1DATABAR_EXPANDED_STACKED, binary, moduleSize, column, alignment);
	}
	
	/**
	 * Send the GS1 DataBar commands and data
	 * @param type - GS1 DataBar type
	 * @param data - Symbol data
	 * @param moduleSize - Module size
	 * @param heightOrColumn - Module height or number of columns
	 * @param alignment - Alignment
	 * @throws PrinterException Internal error
	 */
	private void printGS1DataBarProcess(int type, byte[] data, ModuleSize moduleSize,
			int heightOrColumn, PrintAlignment alignment) throws PrinterException {
		byte[] command = getPrinterCommand(COMMAND_PRINT_GS1DATABAR, type, moduleSize.getValue(),
				heightOrColumn);
		printSymbolProcess(API_PRINT_GS1DATABAR, alignment, command, SYMBOL_GS1DATABAR, type, data);
	}
	
	/**
	 * Check parameter of printGS1DataBarStacked
	 * @param data - Symbol data
	 * @param moduleSize - Module size
	 * @throws PrinterException The printer lacks GS1 DataBar
	 */
	protected void checkParamPrintGS1DataBarStacked(byte[] data, ModuleSize moduleSize)
			throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}
	
	/**
	 * Check parameter of printGS1DataBarStackedOmnidirectional
	 * @param data - Symbol data
	 * @param moduleHeight - Module height (dots)
	 * @param moduleSize - Module size
	 * @throws PrinterException The printer lacks GS1 DataBar
	 */
	protected void checkParamPrintGS1DataBarStackedOmnidirectional(byte[] data, int moduleHeight,
			ModuleSize moduleSize) throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}
	
	/**
	 * Check parameter of printGS1DataBarExpandedStacked
	 * @param data - Symbol data
	 * @param column - Number of columns
	 * @param moduleSize - Module size
	 * @throws PrinterException The printer lacks GS1 DataBar
	 */
	protected void checkParamPrintGS1DataBarExpandedStacked(byte[] data, int column,
			ModuleSize moduleSize) throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}
	
	/**
	 * Send a 2D symbol: alignment, its setting commands, the data framed by the store and print
	 * commands
	 * @param apiId - API id of the calling method
	 * @param alignment - Alignment
	 * @param command - Setting commands of the symbol
	 * @param kind - Symbol kind
	 * @param type - GS1 DataBar type (0 for the other kinds)
	 * @param data - Symbol data
	 * @throws PrinterException Internal error
	 */
	private void printSymbolProcess(int apiId, PrintAlignment alignment, byte[] command, int kind,
			int type, byte[] data) throws PrinterException {
		command = joinByteArrays(getPrinterCommand(COMMAND_PRINT_ALIGNMENT, alignment.getValue()), command);
		command = joinByteArrays(command, getPrinterCommand(COMMAND_STORE_SYMBOL_DATA, kind, data.length, type));
		command = joinByteArrays(command, data);
		command = joinByteArrays(command, getPrinterCommand(COMMAND_PRINT_SYMBOL, kind));
		
		sendCall(apiId, command);
	}
	
	/**
	 * Cut paper
	 * @param type - Cutting method
	 * @throws PrinterException Internal error
	 */
	public void cutPaper(CuttingMethod type) throws PrinterException {
		sendSimpleCommand(API_CUT_PAPER, getPrinterCommand(COMMAND_CUT_PAPER, type.getValue()));
	}
	
	/**
	 * Open drawer
	 * @param drawerNum - Drawer number
	 * @param onOffTime - Pulse width
	 * @throws PrinterException Internal error
	 */
	public void openDrawer(DrawerNum drawerNum, PulseWidth onOffTime) throws PrinterException {
		sendSimpleCommand(API_OPEN_DRAWER, getPrinterCommand(COMMAND_OPEN_DRAWER,
				drawerNum.getValue(), onOffTime.getValue()));
	}
	
	/**
	 * Sound the buzzer
	 * @param onTime - Buzzer on time
	 * @param offTime - Buzzer off time
	 * @throws PrinterException Internal error
	 */
	public void buzzer(int onTime, int offTime) throws PrinterException {
		sendSimpleCommand(API_BUZZER, getPrinterCommand(COMMAND_BUZZER, onTime, offTime));
	}
	
	/**
	 * Send one command on a connected port
	 * @param apiId - API id of the calling method
	 * @param command - Command
	 * @throws PrinterException Internal error
	 */
	private void sendSimpleCommand(int apiId, byte[] command) throws PrinterException {
		// Check connection status
		if (!isConnect()) {
			throw new PrinterException(-12, "Port closed.");
		}
		
		sendCall(apiId, command);
	}
	
	/**
	 * Send the whole port work of one call between its preprocessor and postprocessor
	 * @param apiId - API id of the calling method
	 * @param command - Command
	 * @throws PrinterException Internal error
	 */
	private void sendCall(int apiId, byte[] command) throws PrinterException {
		mPortManager.preprocessor(apiId);
		try {
			mPortManager.send(apiId, command, mSendTimeout);
		} finally {
			mPortManager.postprocessor(apiId);
		}
	}
	
	/**
	 * Send a command unless the printer has none for it (empty)
	 * @param apiId - API id of the calling method
	 * @param command - Command
	 * @throws PrinterException Internal error
	 */
	private void sendCommand(int apiId, byte[] command) throws PrinterException {
		if (command.length > 0) {
			mPortManager.send(apiId, command, mSendTimeout);
		}
	}
	
	/**
	 * Join two byte arrays
	 * @param first - First array (null is taken as empty)
	 * @param second - Second array
	 * @return Joined array
	 */
	protected byte[] joinByteArrays(byte[] first, byte[] second) {
		if (first == null) {
			first = new byte[0];
		}
		byte[] joined = new byte[first.length + second.length];
		System.arraycopy(first, 0, joined, 0, first.length);
		System.arraycopy(second, 0, joined, first.length, second.length);
		return joined;
	}
	
	/**
	 * Set socket keeping time
	 * @param socketKeepingTime - Socket keeping time (msec)
	 */
	public void setSocketKeepingTime(int socketKeepingTime) {
		// Taken by the TCP port of the next connection.
		mSocketKeepingTime = socketKeepingTime;
	}
	
	/**
	 * Set send timeout
	 * @param sendTimeout - Send timeout (msec)
	 */
	public void setSendTimeout(int sendTimeout) {
		// There is no range check. The value is also the whole-operation budget for chunked file
		// sends and abort.
		mSendTimeout = sendTimeout;
	}
	
	/**
	 * Set receive timeout
	 * @param receiveTimeout - Receive timeout (msec)
	 */
	public void setReceiveTimeout(int receiveTimeout) {
		mReceiveTimeout = receiveTimeout;
	}
	
	/**
	 * Get International Character
	 * @return International Character
	 */
	public int getInternationalCharacter() {
		return mInternationalCharacter;
	}
	
	/**
	 * Set International Character
	 * @param internationalCharacter - International Character
	 * @return International Character
	 */
	public int setInternationalCharacter(int internationalCharacter) {
		// Check International Character
		switch (internationalCharacter) {
		case PrinterManager.COUNTRY_USA:
		case PrinterManager.COUNTRY_FRANCE:
		case PrinterManager.COUNTRY_GERMANY:
		case PrinterManager.COUNTRY_ENGLAND:
		case PrinterManager.COUNTRY_DENMARK_1:
		case PrinterManager.COUNTRY_SWEDEN:
		case PrinterManager.COUNTRY_ITALY:
		case PrinterManager.COUNTRY_SPAIN:
		case PrinterManager.COUNTRY_JAPAN:
		case PrinterManager.COUNTRY_NORWAY:
		case PrinterManager.COUNTRY_DENMARK_2:
		case PrinterManager.COUNTRY_SPAIN_2:
		case PrinterManager.COUNTRY_LATIN_AMERICA:
		case PrinterManager.COUNTRY_ARABIA:
			// Only 0 to 12 and 17 are accepted; other values are ignored without error. Setting
			// the current value again still flags it for re-sending.
			mInternationalCharacter = internationalCharacter;
			mChangeInternationalCharacter = true;
			break;
		default:
			break;
		}
		
		// Returns the value in effect, so a caller can compare it with its argument to detect a
		// rejected value.
		return mInternationalCharacter;
	}
	
	/**
	 * Set CodePage
	 * @param codePage - CodePage
	 * @return CodePage
	 */
	public int setCodePage(int codePage) {
		// Check Code Page
		switch (codePage) {
		case PrinterManager.CODE_PAGE_KATAKANA:
		case PrinterManager.CODE_PAGE_1252:
		case PrinterManager.CODE_PAGE_864:
		case PrinterManager.CODE_PAGE_1250:
		case PrinterManager.CODE_PAGE_1251:
		case PrinterManager.CODE_PAGE_1253:
		case PrinterManager.CODE_PAGE_1254:
			// Only code pages 1, 16, 37, 45, 46, 47 and 48 are accepted; others are ignored and
			// the current value is returned.
			mCodePage = codePage;
			mChangeCodePage = true;
			break;
		default:
			break;
		}
		
		return mCodePage;
	}
	
	/**
	 * Get connection state
	 * @return True if connect, otherwise false
	 */
	public boolean isConnect() {
		// Null until the first connect.
		if (mPortManager == null) {
			return false;
		}
		int state = mPortManager.getConnectState();
		if (state == ManagerBase.STATE_CONNECTED) {
			return true;
		}
		return false;
	}
}
