package com.brilavik.sdk.thermalprinter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.brilavik.sdk.thermalprinter.port.BluetoothManager;
import com.brilavik.sdk.thermalprinter.port.ManagerBase;
import com.brilavik.sdk.thermalprinter.port.TcpManager;
import com.brilavik.sdk.thermalprinter.printer.DPU_S245;
import com.brilavik.sdk.thermalprinter.printer.DPU_S445;
import com.brilavik.sdk.thermalprinter.printer.MP_B20;
import com.brilavik.sdk.thermalprinter.printer.PrinterBase;
import com.brilavik.sdk.thermalprinter.printer.RP_D10;
import com.brilavik.sdk.thermalprinter.printer.RP_E10;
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

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *   Manager class of the printer
 */
public class PrinterManager {

	/**
	 * Country numbers accepted by setInternationalCharacter. Values 13 to 16 have no constant and
	 * are ignored by that setter, while 17 is accepted.
	 */
	public final static int COUNTRY_USA = 0;
	public final static int COUNTRY_FRANCE = 1;
	public final static int COUNTRY_GERMANY = 2;
	public final static int COUNTRY_ENGLAND = 3;
	public final static int COUNTRY_DENMARK_1 = 4;
	public final static int COUNTRY_SWEDEN = 5;
	public final static int COUNTRY_ITALY = 6;
	public final static int COUNTRY_SPAIN = 7;
	public final static int COUNTRY_JAPAN = 8;
	public final static int COUNTRY_NORWAY = 9;
	public final static int COUNTRY_DENMARK_2 = 10;
	public final static int COUNTRY_SPAIN_2 = 11;
	public final static int COUNTRY_LATIN_AMERICA = 12;
	public final static int COUNTRY_ARABIA = 17;

	/**
	 * Code page numbers accepted by setCodePage. They are not contiguous, so check a value against
	 * this list rather than against a range.
	 */
	public final static int CODE_PAGE_KATAKANA = 1;
	public final static int CODE_PAGE_1252 = 16;
	public final static int CODE_PAGE_437 = 0;
	public final static int CODE_PAGE_850 = 2;
	public final static int CODE_PAGE_860 = 3;
	public final static int CODE_PAGE_863 = 4;
	public final static int CODE_PAGE_865 = 5;
	public final static int CODE_PAGE_857 = 13;
	public final static int CODE_PAGE_737 = 14;
	public final static int CODE_PAGE_866 = 17;
	public final static int CODE_PAGE_852 = 18;
	public final static int CODE_PAGE_858 = 19;
	public final static int CODE_PAGE_855 = 34;
	public final static int CODE_PAGE_864 = 37;
	public final static int CODE_PAGE_1250 = 45;
	public final static int CODE_PAGE_1251 = 46;
	public final static int CODE_PAGE_1253 = 47;
	public final static int CODE_PAGE_1254 = 48;

	/**
	 * Model numbers are matched exactly in setPrinterModel and in every connect and openConnection
	 * switch. A new model needs a case in each of them.
	 */
	public final static int PRINTER_MODEL_DPU_S245 = 284;
	public final static int PRINTER_MODEL_DPU_S445 = 281;
	public final static int PRINTER_MODEL_RP_E10 = 291;
	public final static int PRINTER_MODEL_RP_D10 = 295;
	public final static int PRINTER_MODEL_MP_B20 = 298;

	/**
	 * Stored in mPortType by the connect methods. The RP_D10 constructor and resetPrinter read it.
	 */
	public final static int PRINTER_TYPE_BLUETOOTH = 0;
	public final static int PRINTER_TYPE_USB = 1;
	public final static int PRINTER_TYPE_TCP = 2;

	public final static int BARCODE_HEIGHT_DEFAULT = 162;

	public final static int PDF417_ROW_AUTO = 0;
	public final static int PDF417_COLUMN_AUTO = 0;
	public final static int PDF417_MODULE_HEIGHT_DEFAULT = 10;

	public final static int GS1_EXPANDED_STACKED_COLUMN_DEFAULT = 2;

	/**
	 * Passed unchanged as the type argument of getPrinterResponse; this class does not validate
	 * it.
	 */
	public final static int PRINTER_RESPONSE_REQUEST = 0;
	public final static int PRINTER_RESPONSE_USER_AREA = 1;
	public final static int PRINTER_RESPONSE_ARRANGE_USER_AREA = 2;
	public final static int PRINTER_RESPONSE_NV_GRAPHICS = 3;
	public final static int PRINTER_RESPONSE_KEY_CODE = 4;
	public final static int PRINTER_RESPONSE_BATTERY_STATUS = 5;
	public final static int PRINTER_RESPONSE_EXTERNAL_RAM = 6;
	public final static int PRINTER_RESPONSE_BLUETOOTH_DEVICE_NAME = 256;
	public final static int PRINTER_RESPONSE_PRINTER_MODEL_ID = 257;

	/**
	 * Timeouts are in milliseconds with inclusive bounds. Out-of-range values are replaced by the
	 * default, not clamped: 95000 becomes 10000, not 90000.
	 */
	private final static int SEND_TIMEOUT_MAX = 90000;
	private final static int SEND_TIMEOUT_MIN = 100;
	private final static int SEND_TIMEOUT_DEFAULT = 10000;
	private final static int RECEIVE_TIMEOUT_MAX = 90000;
	private final static int RECEIVE_TIMEOUT_MIN = 100;
	private final static int RECEIVE_TIMEOUT_DEFAULT = 10000;
	/**
	 * The default equals the maximum, so an out-of-range value such as 30000 becomes 300000 rather
	 * than 60000.
	 */
	private final static int SOCKET_KEEPING_TIME_MAX = 300000;
	private final static int SOCKET_KEEPING_TIME_MIN = 60000;
	private final static int SOCKET_KEEPING_TIME_DEFAULT = 300000;
	private final static int INTERNATIONAL_CHARACTER_JAPAN_DEFAULT = COUNTRY_JAPAN;
	private final static int INTERNATIONAL_CHARACTER_OTHER_DEFAULT = COUNTRY_USA;
	private final static int CODE_PAGE_JAPAN_DEFAULT = CODE_PAGE_KATAKANA;
	private final static int CODE_PAGE_OTHER_DEFAULT = CODE_PAGE_1252;

	/**
	 * Default constant of printer model.
	 */
	public final static int PRINTER_MODEL_DEFAULT = PRINTER_MODEL_DPU_S245;

	// Minimum API level required for USB connections.
	@SuppressLint("InlinedApi")
	private static final int USB_SUPPORT_VERSION = android.os.Build.VERSION_CODES.HONEYCOMB_MR1;

	// MAC addres regular expression.
	public final static String BLUETOOTH_ADDRES_REGEX = "^([0-9A-Fa-f]{2}[:]){5}[0-9A-Fa-f]{2}$";

	/**
	 * Null until a connect or openConnection call builds a model instance, and null again after
	 * disconnect. Every operation checks only for null, not for a live connection.
	 */
	private PrinterBase mPrinter = null;
	/**
	 * Holds the manager from the most recent startDiscoveryPrinter call. cancelDiscoveryPrinter
	 * and getFoundPrinter act only on that one.
	 */
	private ManagerBase mPortManager = null;
	/**
	 * Settings made before connecting are stored here and handed to the model constructor. Later
	 * changes are pushed to mPrinter by the setters.
	 */
	private int mSendTimeout = SEND_TIMEOUT_DEFAULT;
	private int mReceiveTimeout = RECEIVE_TIMEOUT_DEFAULT;
	private int mSocketKeepingTime = SOCKET_KEEPING_TIME_DEFAULT;
	private int mInternationalCharacter;
	/**
	 * The last-mobile values go only to the DPU_S245 and DPU_S445 constructors. They track the
	 * latest accepted setting, except where the setters leave them unchanged.
	 */
	private int mLastMobileInternationalCharacter;
	private int mCodePage;
	/**
	 * Changed only at construction and by setCodePage with CODE_PAGE_1252 or CODE_PAGE_KATAKANA.
	 */
	private int mLastMobileCodePage;
	private int mPrinterModel ;
	private int mPortType ;

	/**
	 * <p>
	 * Initializes an PrinterManager object
	 * </p>
	 */
	public PrinterManager() {
		// Locale.equals compares language, country, variant, script and extensions. Only exactly
		// ja_JP picks the Japanese defaults; "ja" alone or ja_JP with a variant gets the others.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			// Set Japan character settings as default.
			mInternationalCharacter = INTERNATIONAL_CHARACTER_JAPAN_DEFAULT;
			mCodePage = CODE_PAGE_JAPAN_DEFAULT;
		} else {
			// Set the international characters used in the majority of
			// countries as default.
			mInternationalCharacter = INTERNATIONAL_CHARACTER_OTHER_DEFAULT;
			mCodePage = CODE_PAGE_OTHER_DEFAULT;
		}
		// The last-mobile values start equal to the locale defaults, so a DPU model gets a defined
		// pair even when no setter has been called.
		mLastMobileInternationalCharacter = mInternationalCharacter;
		mLastMobileCodePage = mCodePage;
		// Before any connect, getPrinterModel reports DPU_S245 and getPortType reports Bluetooth.
		mPrinterModel = PRINTER_MODEL_DEFAULT;
		mPortType = PRINTER_TYPE_BLUETOOTH;
	}

	/**
	 * <p>
	 * Opens the specified port.
	 * </p>
	 * 
	 * @param printerModel
	 *            The printer model to set.
	 * @param address
	 *            The address of bluetooth device to set.
	 * @throws PrinterException
	 *             Throws if isn't network environment.
	 * @throws IllegalArgumentException
	 *             Throws if the bluetootn address is not valid.
	 * @throws PrinterException
	 *             Throws if [PORT COMMUNICATION ERROR] error is occurred. (In
	 *             the case of specifying the port which cannot be used)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the printer model specified by Parameter is not
	 *             valid)
	 * @throws PrinterException
	 *             Throws if [COMMUNICATION FAILED ERROR] error is occurred. (In
	 *             the case that the failure of the connection to Bluetooth
	 *             device)
	 * @throws PrinterException
	 *             Throws if [COMMUNICATION FAILED ERROR] error is occurred. (In
	 *             the case that the failure of the connection to TCP host)
	 * @throws PrinterException
	 *             Throws if [PORT ALREADY OPEN ERROR] error is occurred. (In
	 *             the case that the port is already opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the parameter is null or 0)
	 */
	public void connect(int printerModel, String address)
			throws PrinterException {
		// The address is checked before the port state, so an empty address with an open port
		// reports -9999 rather than -11.
		if (address == null || 0 == address.length()) {
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:address is null or 0.");
		}

		// Only an instance that reports itself connected blocks the call. An instance left over
		// from a failed or closed connection is simply replaced below.
		if (null != mPrinter && mPrinter.isConnect()) {
			throw new PrinterException(-11,
					"Port already open.");
		}

		// The model is validated before anything else changes, so an unknown model throws -9999
		// with port type and instance untouched. After this line, mPrinterModel keeps the new
		// model even if a later step throws.
		setPrinterModel(printerModel);

		// Detemine interface type.
		boolean isBluetooth = isBluetoothAddress(address);
		if (isBluetooth) {
			// The port type must be set before the switch, because the RP_D10 constructor reads
			// mPortType.
			setPortType(PRINTER_TYPE_BLUETOOTH);
		} else {
			// Any address that is not a six-pair colon-separated MAC is treated as a TCP host. A
			// hyphenated form such as 00-11-22-33-44-55 therefore takes this branch.
			setPortType(PRINTER_TYPE_TCP);
		}

		// Port support in this overload: DPU_S245, DPU_S445 and MP_B20 take only a Bluetooth
		// address, while RP_E10 and RP_D10 take either kind.
		switch (printerModel) {
		case PRINTER_MODEL_DPU_S245:
			// DPU-S245.
			if (isBluetooth) {
				mPrinter = new DPU_S245(mSendTimeout, mReceiveTimeout,
						mSocketKeepingTime, mInternationalCharacter,
						mLastMobileInternationalCharacter, mCodePage,
						mLastMobileCodePage);
			} else {
				// Throwing here leaves mPrinter as it was, while mPrinterModel and mPortType
				// already hold the values of this attempt.
				throw new PrinterException(
						-1,
						"The port which cannot be used was specified.");
			}
			break;
		case PRINTER_MODEL_DPU_S445:
			// DPU-S445.
			if (isBluetooth) {
				mPrinter = new DPU_S445(mSendTimeout, mReceiveTimeout,
						mSocketKeepingTime, mInternationalCharacter,
						mLastMobileInternationalCharacter, mCodePage,
						mLastMobileCodePage);
			} else {
				throw new PrinterException(
						-1,
						"The port which cannot be used was specified.");
			}
			break;
		case PRINTER_MODEL_RP_E10:
			// RP-E10.
			mPrinter = new RP_E10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage);
			break;
		// RP_D10 is the only model that receives the port type at construction.
		case PRINTER_MODEL_RP_D10:
			// RP-D10.
			mPrinter = new RP_D10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage,
					mPortType);			
			break;
		case PRINTER_MODEL_MP_B20:
			// MP-B20.
			if (isBluetooth) {
				mPrinter = new MP_B20(mSendTimeout, mReceiveTimeout,
						mSocketKeepingTime, mInternationalCharacter, mCodePage);
			} else {
				throw new PrinterException(
						-1,
						"The port which cannot be used was specified.");
			}
			break;
		default:
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:printerModel=" + printerModel);
		}

		// The two-argument form always asks for a secure Bluetooth socket. Use the three-argument
		// overload to choose.
		if (isBluetooth) {
			// If this connect throws, mPrinter still holds the new unconnected instance. Later
			// calls pass the null checks and reach it, and the already-open check does not block a
			// retry.
			mPrinter.connect(printerModel, address, true);
		} else {
			mPrinter.connect(printerModel, address);
		}
	}

	/**
	 * <p>
	 * Opens the specified port.
	 * </p>
	 * <p>
	 * Can set only the bluetooth address of the bluetooth device.
	 * </p>
	 * 
	 * @param printerModel
	 *            The printer model to set.
	 * @param address
	 *            The address of bluetooth device to set.
	 * @param secureConnection
	 *            Create a secure Bluetooth socket flag.
	 * @throws PrinterException
	 *             Throws if isn't network environment.
	 * @throws IllegalArgumentException
	 *             Throws if the bluetootn address is not valid.
	 * @throws PrinterException
	 *             Throws if [PORT COMMUNICATION ERROR] error is occurred. (In
	 *             the case of specifying the port which cannot be used)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the printer model specified by Parameter is not
	 *             valid)
	 * @throws PrinterException
	 *             Throws if [COMMUNICATION FAILED ERROR] error is occurred. (In
	 *             the case that the failure of the connection to Bluetooth
	 *             device)
	 * @throws PrinterException
	 *             Throws if [PORT ALREADY OPEN ERROR] error is occurred. (In
	 *             the case that the port is already opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the parameter is null or 0)
	 */
	public void connect(int printerModel, String address,
			boolean secureConnection) throws PrinterException {
		if (address == null || 0 == address.length()) {
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:address is null or 0.");
		}

		if (null != mPrinter && mPrinter.isConnect()) {
			throw new PrinterException(-11,
					"Port already open.");
		}

		setPrinterModel(printerModel);

		// Detemine interface type.
		setPortType(PRINTER_TYPE_BLUETOOTH);

		// This overload sets the Bluetooth port type without matching the address against the MAC
		// pattern, and it accepts all five models.
		switch (printerModel) {
		case PRINTER_MODEL_DPU_S245:
			// DPU-S245.
			mPrinter = new DPU_S245(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter,
					mLastMobileInternationalCharacter, mCodePage,
					mLastMobileCodePage);
			break;
		case PRINTER_MODEL_DPU_S445:
			// DPU-S445.
			mPrinter = new DPU_S445(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter,
					mLastMobileInternationalCharacter, mCodePage,
					mLastMobileCodePage);
			break;
		case PRINTER_MODEL_RP_E10:
			// RP-E10.
			mPrinter = new RP_E10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage);
			break;
		case PRINTER_MODEL_RP_D10:
			// RP-D10.
			mPrinter = new RP_D10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage,
					mPortType);			
			break;
		case PRINTER_MODEL_MP_B20:
			// MP-B20.
			mPrinter = new MP_B20(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage);
			break;
		default:
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:printerModel=" + printerModel);
		}

		// secureConnection is passed on as given.
		mPrinter.connect(printerModel, address, secureConnection);
	}

	/**
	 * <p>
	 * Opens the USB port.
	 * </p>
	 * 
	 * @param printerModel
	 *            The printer model to set.
	 * @param activity
	 *            The activity of the application calling this method.
	 * @throws PrinterException
	 *             Throws if the current environment version is lower API level 12. 
	 * @throws PrinterException
	 *             Throws if [PORT COMMUNICATION ERROR] error is occurred. (In
	 *             the case of specifying the port which cannot be used)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the printer model specified by Parameter is not
	 *             valid)
	 * @throws PrinterException
	 *             Throws if [PORT ALREADY OPEN ERROR] error is occurred. (In
	 *             the case that the port is already opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the parameter is null or 0)
	 */
	public void connect(int printerModel, Context activity)
			throws PrinterException {
		// The null context is checked before the API level.
		if (null == activity) {
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:activity is null.");
		}

		// To avoid DalvikVM#findClassNoInit error, please check the OS version
		// before calling the constructor UsbManager.
		if (Build.VERSION.SDK_INT < USB_SUPPORT_VERSION) {
			// Below API 12 this throws -1 before any model instance is built or any field changes.
			throw new PrinterException(
					-1,
					"Failed to get handle.");
		}

		if (null != mPrinter && mPrinter.isConnect()) {
			throw new PrinterException(-11,
					"Port already open.");
		}

		// Set printer type to USB.
		setPrinterModel(printerModel);
		// Set before the switch, because the RP_D10 constructor reads mPortType.
		setPortType(PRINTER_TYPE_USB);

		// The USB path accepts all five models.
		switch (printerModel) {
		case PRINTER_MODEL_DPU_S245:
			// DPU-S245.
			mPrinter = new DPU_S245(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter,
					mLastMobileInternationalCharacter, mCodePage,
					mLastMobileCodePage);
			break;
		case PRINTER_MODEL_DPU_S445:
			// DPU-S445.
			mPrinter = new DPU_S445(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter,
					mLastMobileInternationalCharacter, mCodePage,
					mLastMobileCodePage);
			break;
		case PRINTER_MODEL_RP_E10:
			// RP-E10.
			mPrinter = new RP_E10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage);
			break;
		case PRINTER_MODEL_RP_D10:
			// RP-D10.
			mPrinter = new RP_D10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage,
					mPortType);			
			break;
		case PRINTER_MODEL_MP_B20:
			// MP-B20.
			mPrinter = new MP_B20(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage);
			break;
		default:
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:printerModel=" + printerModel);
		}

		mPrinter.connect(printerModel, activity);
	}

	/**
	 * <p>
	 * Closes the specified port.
	 * </p>
	 * 
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 */
	public void disconnect() throws PrinterException {
		// A second disconnect throws -12, because the first one cleared mPrinter.
		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.disconnect();
		// mPrinter is cleared only after disconnect returns. If that call throws, the instance is
		// kept and disconnect can be tried again.
		mPrinter = null;
	}

	/**
	 * <p>
	 * Sends the print-text data.
	 * </p>
	 * 
	 * @param text
	 *            The data to send.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if [OFF LINE ERROR] error is occurred. (In the case
	 *             that the printer is offline)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void sendText(String text) throws PrinterException {
		// Data is checked before the port, so an empty text reports -101 even when no port is
		// open.
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		// "Port closed" here means no instance exists; the live connection state is left to the
		// printer object.
		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.sendText(text);
	}

	/**
	 * <p>
	 * Sends text string data.
	 * </p>
	 * <p>
	 * The printer manager processes the data to be sent as text using the
	 * specified number.
	 * </p>
	 * <p>
	 * Prints the data that were specified emphasis mode/underline mode/
	 * character size.
	 * </p>
	 * 
	 * @param text
	 *            The data to send.
	 * @param bold
	 *            The emphasis mode.
	 * @param underline
	 *            The underline mode.
	 * @param height
	 *            The character size.
	 * @param width
	 *            The character width.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void sendTextEx(String text, CharacterBold bold,
			CharacterUnderline underline, CharacterFont height,
			CharacterScale width) throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// The style enums are passed on as given; this class does not check them for null.
		mPrinter.sendTextEx(text, bold, underline, height, width);
	}

	/**
	 * <p>
	 * Sends text string data.
	 * </p>
	 * <p>
	 * The printer manager processes the data to be sent as text using the
	 * specified number.
	 * </p>
	 * <p>
	 * Prints the data that were specified emphasis mode/invert mode/underline
	 * mode/ font /character size/alignment.
	 * </p>
	 * 
	 * @param text
	 *            The data to send.
	 * @param bold
	 *            The emphasis mode.
	 * @param underline
	 *            The underline mode.
	 * @param invert
	 *            The invert mode.
	 * @param height
	 *            The character size.
	 * @param width
	 *            The character width.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void sendTextEx(String text, CharacterBold bold,
			CharacterUnderline underline, CharacterReverse invert,
			CharacterFont height, CharacterScale width, PrintAlignment alignment)
			throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// The style, invert and alignment enums are passed on without checks in this class.
		mPrinter.sendTextEx(text, bold, underline, invert,
							height, width, alignment);
	}

	/**
	 * <p>
	 * Sends the barcode-printing data.
	 * </p>
	 * 
	 * @param barcodeSymbol
	 *            Barcode symbol.
	 * @param text
	 *            The text to send.
	 * @param width
	 *            Bar code module width.
	 * @param height
	 *            Bar code module height (dots).
	 * @param hri
	 *            The print position of the HRI characters.
	 * @param hriFont
	 *            The font of the HRI character.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the contents of text to send is either not
	 *             correct number of characters according to the specs of the
	 *             bar code, or containing characters that cannot be specified
	 *             for bar codes.)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printBarcode(BarcodeSymbol barcodeSymbol, String text,
			ModuleSize width, int height, HriPosition hri,
			CharacterFont hriFont, PrintAlignment alignment)
			throws PrinterException {
		// height is passed on without a range check. BARCODE_HEIGHT_DEFAULT is one value callers
		// can use.
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.printBarcode(barcodeSymbol, text, width, height, hri, hriFont,
				alignment);
	}

	/**
	 * <p>
	 * Sends the barcode-printing data.
	 * </p>
	 * 
	 * @param barcodeSymbol
	 *            Barcode symbol.
	 * @param text
	 *            The text to send.
	 * @param width
	 *            Bar code module width.
	 * @param height
	 *            Bar code module height (dots).
	 * @param hri
	 *            The print position of the HRI characters.
	 * @param hriFont
	 *            The font of the HRI character.
	 * @param alignment
	 *            The alignment.
	 * @param ratio
	 *            The ratio of narrow bar to wide bar.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the contents of text to send is either not
	 *             correct number of characters according to the specs of the
	 *             bar code, or containing characters that cannot be specified
	 *             for bar codes.)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printBarcode(BarcodeSymbol barcodeSymbol, String text,
			ModuleSize width, int height, HriPosition hri,
			CharacterFont hriFont, PrintAlignment alignment, NwRatio ratio)
			throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.printBarcode(barcodeSymbol, text, width, height, hri, hriFont,
				alignment, ratio);
	}

	/**
	 * <p>
	 * Sends the barcode-printing data.
	 * </p>
	 * 
	 * @param barcodeSymbol
	 *            Barcode symbol.
	 * @param data
	 *            The binary data to send. The following characters cannot be
	 *            used: 0x30 to 0x39, 0x41 to 0x5a, 0x61 to 0x7a, 2dh, 2eh, 24h,
	 *            2fh, 25h, 20h
	 * @param width
	 *            Bar code module width.
	 * @param height
	 *            Bar code module height (dots).
	 * @param hri
	 *            The print position of the HRI characters.
	 * @param hriFont
	 *            The font of the HRI character.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the contents of text to send is either not
	 *             correct number of characters according to the specs of the
	 *             bar code, or containing characters that cannot be specified
	 *             for bar codes.)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printBarcode(BarcodeSymbol barcodeSymbol, byte[] data,
			ModuleSize width, int height, HriPosition hri,
			CharacterFont hriFont, PrintAlignment alignment)
			throws PrinterException {
		// Only null or zero length is rejected here. The byte rules in the Javadoc are left to the
		// printer object.
		if (data == null || 0 == data.length) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.printBarcode(barcodeSymbol, data, width, height, hri, hriFont,
				alignment);
	}

	/**
	 * <p>
	 * Sends the information in the PDF417 format.
	 * </p>
	 * 
	 * @param data
	 *            The text to send.
	 * @param correctionLevel
	 *            Correction rate.
	 * @param row
	 *            The number of rows.
	 * @param column
	 *            The number of columns.
	 * @param width
	 *            Module size.
	 * @param height
	 *            The height of the module (dot).
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the data to be sent are not within the range of
	 *             the specification of Data)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printPDF417(String data, ErrorCorrection correctionLevel,
			int row, int column, ModuleSize width, int height,
			PrintAlignment alignment) throws PrinterException {
		// Delegates with PDF417_STANDARD, so both overloads share the same checks.
		printPDF417(data, correctionLevel, row, column, width, height,
				alignment, Pdf417Symbol.PDF417_STANDARD);
	}

	/**
	 * <p>
	 * Sends the PDF417 type barcode (including Truncated PDF417 type) print
	 * data.
	 * </p>
	 * 
	 * @param data
	 *            The text to send.
	 * @param correctionLevel
	 *            Correction rate.
	 * @param row
	 *            The number of rows.
	 * @param column
	 *            The number of columns.
	 * @param width
	 *            Module size.
	 * @param height
	 *            The height of the module (dot).
	 * @param alignment
	 *            The alignment.
	 * @param pdf417Symbol
	 *            The type of barcode (including Truncated PDF417).
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the data to be sent are not within the range of
	 *             the specification of Data)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printPDF417(String data, ErrorCorrection correctionLevel,
			int row, int column, ModuleSize width, int height,
			PrintAlignment alignment, Pdf417Symbol pdf417Symbol)
			throws PrinterException {
		if (data == null || 0 == data.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// row and column pass through unchanged. PDF417_ROW_AUTO and PDF417_COLUMN_AUTO are both
		// 0.
		mPrinter.printPDF417(data, correctionLevel, row, column, width, height,
				alignment, pdf417Symbol);
	}

	/**
	 * <p>
	 * Sends the QR-code-printing data.
	 * </p>
	 * 
	 * @param text
	 *            The text to send.
	 * @param correctionLevel
	 *            Correction rate.
	 * @param width
	 *            Bar code module width.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the data to be sent are not within the range of
	 *             the specification of Data)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printQRcode(String text, ErrorCorrection correctionLevel,
			ModuleSize width, PrintAlignment alignment) throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.printQRcode(text, correctionLevel, width, alignment);
	}

	/**
	 * <p>
	 * Sends the QR-code-printing data.
	 * </p>
	 * 
	 * @param text
	 *            The text to send.
	 * @param correctionLevel
	 *            Correction rate.
	 * @param width
	 *            Bar code module width.
	 * @param alignment
	 *            The alignment.
	 * @param qrModel
	 *            The model of QR code.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the data to be sent are not within the range of
	 *             the specification of Data)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printQRcode(String text, ErrorCorrection correctionLevel,
			ModuleSize width, PrintAlignment alignment, QrModel qrModel)
			throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.printQRcode(text, correctionLevel, width, alignment, qrModel);
	}

	/**
	 * <p>
	 * Sends the Data Matrix barcode print data.
	 * </p>
	 * 
	 * @param text
	 *            The text to send.
	 * @param module
	 *            The number of modules in the row or column.
	 * @param width
	 *            Bar code module width.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the data to be sent are not within the range of
	 *             the specification of Data)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printDataMatrix(String text, DataMatrixModule module,
			ModuleSize width, PrintAlignment alignment) throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.printDataMatrix(text, module, width, alignment);
	}

	/**
	 * <p>
	 * Prints MaxiCode on label.
	 * </p>
	 * 
	 * @param text
	 *            The text to send.
	 *            (string printable from US-ACSII is available by the set
	 *            including the modes).
	 * @param maxiCodeType
	 *            MaxiCode mode.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the character string which is not supported by
	 *             this printer is contained, or the data to be sent are not
	 *             within the range of the specification of Data)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printMaxiCode(String text, MaxiCodeMode maxiCodeType,
			PrintAlignment alignment) throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.printMaxiCode(text, maxiCodeType, alignment);
	}

	/**
	 * <p>
	 * Prints GS1 DataBar Stacked barcode on label.
	 * </p>
	 * 
	 * @param text
	 *            The text to send.
	 * @param width
	 *            Module size.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that there is the character string which is not
	 *             supported by this printer, or the data to be sent are not
	 *             within the range of the specification of Data)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printGS1DataBarStacked(String text, ModuleSize width,
			PrintAlignment alignment) throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.printGS1DataBarStacked(text, width, alignment);
	}

	/**
	 * <p>
	 * Prints GS1 DataBar Stacked barcode on label in the
	 * omnidirectional mode.
	 * </p>
	 * 
	 * @param text
	 *            The text to send.
	 * @param height
	 *            The height of the module (dot).
	 * @param width
	 *            Module size.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the character string which is not supported by
	 *             this printer is contained, or the data to be sent are not
	 *             within the range of the specification of Data)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printGS1DataBarStackedOmnidirectional(String text, int height,
			ModuleSize width, PrintAlignment alignment) throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.printGS1DataBarStackedOmnidirectional(text, height, width,
				alignment);
	}

	/**
	 * <p>
	 * Prints GS1 DataBar Expanded Stacked barcode on label.
	 * </p>
	 * 
	 * @param text
	 *            The text to send.
	 * @param column
	 *            The number of columns.
	 * @param width
	 *            Module size.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the character string which is not supported by
	 *             this printer is contained, or the data to be sent are not
	 *             within the range of the specification of Data)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0 )
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printGS1DatabarExpandedStacked(String text, int column,
			ModuleSize width, PrintAlignment alignment) throws PrinterException {
		if (text == null || 0 == text.length()) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// column passes through unchanged. GS1_EXPANDED_STACKED_COLUMN_DEFAULT is 2.
		mPrinter.printGS1DataBarExpandedStacked(text, column, width, alignment);
	}

	/**
	 * <p>
	 * Executes a paper cutting.
	 * </p>
	 * 
	 * @param cuttingMethod
	 *            The cutting mode of the cutter.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [OFF LINE ERROR] error is occurred. (In the case
	 *             that the printer is off line)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void cutPaper(CuttingMethod cuttingMethod) throws PrinterException {
		// No data to check here, so only the port state can fail locally.
		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.cutPaper(cuttingMethod);
	}

	/**
	 * <p>
	 * Sends the pulse signal to open a cash drawer.
	 * </p>
	 * 
	 * @param drawerNumber
	 *            The number of cash drawer.
	 * @param timeOn
	 *            The opening time of driving.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the number of Drawer to be sent is outside the
	 *             scope of the specification)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void openDrawer(DrawerNum drawerNumber, PulseWidth timeOn)
			throws PrinterException {
		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.openDrawer(drawerNumber, timeOn);
	}

	/**
	 * <p>
	 * Sounds the buzzer of the printer.
	 * </p>
	 * 
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 */
	public void buzzer(int cycles, int time) throws PrinterException {
		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// cycles and time are passed on without range checks in this class.
		mPrinter.buzzer(cycles, time);
	}

	/**
	 * <p>
	 * Sends binary data.
	 * </p>
	 * 
	 * @param buffer
	 *            The data to send.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID SIZE ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void sendBinary(byte[] buffer) throws PrinterException {
		if (buffer == null || 0 == buffer.length) {
			throw new PrinterException(-101,
					"The data whose data size is 0 byte was specified.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.sendBinary(buffer);
	}

	/**
	 * <p>
	 * Prints the data file.
	 * </p>
	 * 
	 * @param fileName
	 *            The path of file which saved for printing.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [FILE DOES NOT EXIST ERROR] error is occurred. (In
	 *             the case that the file specified does not exist)
	 * @throws PrinterException
	 *             Throws if [FILE ACCESS DENIED ERROR] error is occurred. (In
	 *             the case that the file specified could not be opened)
	 * @throws PrinterException
	 *             Throws if [FILE FORMAT ERROR] error is occurred. (In the case
	 *             that data that was not print data was acquired)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void sendDataFile(String fileName) throws PrinterException {
		// File methods report an empty name as -9999 invalid parameter, not the -101 used for
		// empty data.
		if (fileName == null || 0 == fileName.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:fileName is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.sendDataFile(fileName);
	}

	/**
	 * <p>
	 * Prints the data file.
	 * </p>
	 * 
	 * @param fileName
	 *            The path of file which saved for printing.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [FILE DOES NOT EXIST ERROR] error is occurred. (In
	 *             the case that the file specified does not exist)
	 * @throws PrinterException
	 *             Throws if [FILE ACCESS DENIED ERROR] error is occurred. (In
	 *             the case that the file specified could not be opened)
	 * @throws PrinterException
	 *             Throws if [FILE FORMAT ERROR] error is occurred. (In the case
	 *             that data that was not print data was acquired)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void sendDataFile(String fileName, PrintAlignment alignment)
			throws PrinterException {
		if (fileName == null || 0 == fileName.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:fileName is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.sendDataFile(fileName, alignment);
	}

	/**
	 * <p>
	 * Prints the data file.
	 * </p>
	 * 
	 * @param fileName
	 *            The path of file which saved for printing.
	 * @param dithering
	 *            Dithering mode.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [FILE DOES NOT EXIST ERROR] error is occurred. (In
	 *             the case that the file specified does not exist)
	 * @throws PrinterException
	 *             Throws if [FILE ACCESS DENIED ERROR] error is occurred. (In
	 *             the case that the file specified could not be opened)
	 * @throws PrinterException
	 *             Throws if [FILE FORMAT ERROR] error is occurred. (In the case
	 *             that data that was not print data was acquired)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void sendDataFile(String fileName, Dithering dithering)
			throws PrinterException {
		if (fileName == null || 0 == fileName.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:fileName is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.sendDataFile(fileName, dithering);
	}

	/**
	 * <p>
	 * Prints the data file.
	 * </p>
	 * 
	 * @param fileName
	 *            The path of file which saved for printing.
	 * @param alignment
	 *            The alignment.
	 * @param dithering
	 *            Dithering mode.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [FILE DOES NOT EXIST ERROR] error is occurred. (In
	 *             the case that the file specified does not exist)
	 * @throws PrinterException
	 *             Throws if [FILE ACCESS DENIED ERROR] error is occurred. (In
	 *             the case that the file specified could not be opened)
	 * @throws PrinterException
	 *             Throws if [FILE FORMAT ERROR] error is occurred. (In the case
	 *             that data that was not print data was acquired)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void sendDataFile(String fileName, PrintAlignment alignment,
			Dithering dithering) throws PrinterException {
		if (fileName == null || 0 == fileName.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:fileName is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.sendDataFile(fileName, alignment, dithering);
	}

	/**
	 * <p>
	 * Gets the status of the printer.
	 * </p>
	 * 
	 * @param outputBuffer
	 *            The buffer to store status.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the buffer is null or empty)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void getStatus(int[] outputBuffer) throws PrinterException {
		// The buffer is checked first. Element 0 is cleared before the port check, so even a -12
		// failure leaves 0 there.
		if (outputBuffer == null || 0 == outputBuffer.length) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:buffer is null or 0.");
		}

		// Clear data.
		outputBuffer[0] = 0;

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.getStatus(outputBuffer);
	}

	/**
	 * <p>
	 * Discards queued data to send.
	 * </p>
	 * 
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void abort() throws PrinterException {
		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.abort();
	}

	/**
	 * <p>
	 * The printer driver registers Logo image.
	 * </p>
	 * 
	 * @param fileName
	 *            The path of file which saved for printing.
	 * @param number
	 *            Sets the number of the Logo image to be registered (0 to 255).
	 * @param dithering
	 *            Dithering mode.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             file data is not in the range of the specification, or NV
	 *             graphics during registration, or over the range that can be
	 *             set for the specified printer in the case that the number of
	 *             NV Graphics to be sent is outside the scope of the
	 *             specification)
	 * @throws PrinterException
	 *             Throws if [FILE DOES NOT EXIST ERROR] error is occurred. (In
	 *             the case that the file specified does not exist)
	 * @throws PrinterException
	 *             Throws if [FILE ACCESS DENIED ERROR] error is occurred. (In
	 *             the case that the file specified could not be opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void registerLogo(String fileName, int number, Dithering dithering)
			throws PrinterException {
		// The Javadoc range of 0 to 255 for number is not checked in this class.
		if (fileName == null || 0 == fileName.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:fileName is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.registerLogo(fileName, number, dithering);
	}

	/**
	 * <p>
	 * The printer driver registers Logo image.
	 * </p>
	 * 
	 * @param fileName
	 *            The path of file which saved for printing.
	 * @param number
	 *            Sets the number of the Logo image to be registered (0 to 255).
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             file data is not in the range of the specification, or NV
	 *             graphics during registration, or over the range that can be
	 *             set for the specified printer in the case that the number of
	 *             NV Graphics to be sent is outside the scope of the
	 *             specification)
	 * @throws PrinterException
	 *             Throws if [FILE DOES NOT EXIST ERROR] error is occurred. (In
	 *             the case that the file specified does not exist)
	 * @throws PrinterException
	 *             Throws if [FILE ACCESS DENIED ERROR] error is occurred. (In
	 *             the case that the file specified could not be opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void registerLogo(String fileName, int number)
			throws PrinterException {
		if (fileName == null || 0 == fileName.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:fileName is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// The two-argument form registers with dithering disabled.
		mPrinter.registerLogo(fileName, number, Dithering.DITHERING_DISABLE);
	}

	/**
	 * <p>
	 * The printer driver registers Logo image.
	 * </p>
	 * 
	 * @param fileName
	 *            The path of file which saved for printing.
	 * @param id
	 *            Set in the ID of the Logo image to be registered from ASCII
	 *            code 0x30 to 0x39, 0x41 to 0x5a and 0x61 to 0x7a.
	 * @param dithering
	 *            Dithering mode.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             file data is not in the range of the specification, or NV
	 *             graphics during registration, or over the range that can be
	 *             set for the specified printer in the case that the number of
	 *             NV Graphics to be sent is outside the scope of the
	 *             specification)
	 * @throws PrinterException
	 *             Throws if [FILE DOES NOT EXIST ERROR] error is occurred. (In
	 *             the case that the file specified does not exist)
	 * @throws PrinterException
	 *             Throws if [FILE ACCESS DENIED ERROR] error is occurred. (In
	 *             the case that the file specified could not be opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void registerLogo(String fileName, String id, Dithering dithering)
			throws PrinterException {
		if (fileName == null || 0 == fileName.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:fileName is null or 0.");
		}

		if (id == null || 0 == id.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:id is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// getBytes uses the platform default charset, and only the first two bytes become the id;
		// any further bytes are ignored. For example, "A1" gives 0x41 and 0x31, while "A" gives
		// one byte and is rejected.
		byte[] tmpId = id.getBytes();
		// This length check runs after the port check, so a one-character id with no open port
		// reports -12, not -9999.
		if (tmpId.length < 2) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:id =" + id);
		}

		mPrinter.registerLogo(fileName, tmpId[0], tmpId[1], dithering);
	}

	/**
	 * <p>
	 * The printer driver registers Logo image.
	 * </p>
	 * 
	 * @param fileName
	 *            The path of file which saved for printing.
	 * @param id
	 *            Set in the ID of the Logo image to be registered from ASCII
	 *            code 0x30 to 0x39, 0x41 to 0x5a and 0x61 to 0x7a.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             file data is not in the range of the specification, or NV
	 *             graphics during registration, or over the range that can be
	 *             set for the specified printer in the case that the number of
	 *             NV Graphics to be sent is outside the scope of the
	 *             specification)
	 * @throws PrinterException
	 *             Throws if [FILE DOES NOT EXIST ERROR] error is occurred. (In
	 *             the case that the file specified does not exist)
	 * @throws PrinterException
	 *             Throws if [FILE ACCESS DENIED ERROR] error is occurred. (In
	 *             the case that the file specified could not be opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the parameter is null or 0)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void registerLogo(String fileName, String id)
			throws PrinterException {
		if (fileName == null || 0 == fileName.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:fileName is null or 0.");
		}

		if (id == null || 0 == id.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:id is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// Same id handling as the three-argument form: the first two default-charset bytes, with
		// anything further ignored.
		byte[] tmpId = id.getBytes();
		if (tmpId.length < 2) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:id =" + id);
		}

		// The id form without a dithering argument registers with dithering disabled.
		mPrinter.registerLogo(fileName, tmpId[0], tmpId[1],
				Dithering.DITHERING_DISABLE);
	}

	/**
	 * <p>
	 * Prints a Logo.
	 * </p>
	 * 
	 * @param number
	 *            Sets the number of logo images to print (0 to 255).
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the number of logo images to print is outside the
	 *             range of the specification)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printLogo(int number) throws PrinterException {
		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// number is passed on without a range check in this class.
		mPrinter.printLogo(number);
	}

	/**
	 * <p>
	 * Prints a Logo.
	 * </p>
	 * 
	 * @param id
	 *            Set in the ID of the Logo image to print.
	 *            When specifying except for the ID registered, a Logo of the
	 *            ID is not specified, data registered first are printed.
	 * @param alignment
	 *            The alignment.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             data of the size that can be printed in width is larger than
	 *             paper width in the case that the number of logo images to
	 *             print is outside the range of the specification)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the parameter is null or shorter than 2 bytes)
	 * @throws PrinterException
	 *             Throws if [LOGO NOT DEFINED ERROR] error is occurred. (In the
	 *             case that the specified Logo has not registered)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void printLogo(String id, PrintAlignment alignment)
			throws PrinterException {
		if (id == null || 0 == id.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:id is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// The byte length is checked here, but the id string itself is passed on. Under a
		// multibyte default charset, a single non-ASCII character can pass this check.
		byte[] tmpId = id.getBytes();
		if (tmpId.length < 2) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:id =" + id);
		}

		mPrinter.printLogo(id, alignment);
	}

	/**
	 * <p>
	 * Deletes the specified Logo image from the list set on the printer.
	 * </p>
	 * 
	 * @param number
	 *            Sets the Logo image number of which is to be deleted (0 to
	 *            255).
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the number of logo image to delete is outside the
	 *             range of the specification)
	 * @throws PrinterException
	 *             Throws if [COMMAND FAILED ERROR] error is occurred. (In the
	 *             case that the specified logo has not been registered)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void unregisterLogo(int number) throws PrinterException {

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.unregisterLogo(number);
	}

	/**
	 * <p>
	 * Deletes the specified Logo image from the list set on the printer.
	 * </p>
	 * 
	 * @param id
	 *            Sets the Logo image number of which is to be deleted from ASCII
	 *            code 0x30 to 0x39, 0x41 to 0x5a, and 0x61 to 0x7a.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the number of logo image to delete is outside the
	 *             range of the specification)
	 * @throws PrinterException
	 *             Throws if [COMMAND FAILED ERROR] error is occurred. (In the
	 *             case that the specified logo has not been registered)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void unregisterLogo(String id) throws PrinterException {
		if (id == null || 0 == id.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:id is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// Same two-byte minimum as printLogo, and again the string rather than the bytes is passed
		// on.
		byte[] tmpId = id.getBytes();
		if (tmpId.length < 2) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:id =" + id);
		}

		mPrinter.unregisterLogo(id);
	}

	/**
	 * <p>
	 * Register the style sheet.
	 * </p>
	 * 
	 * @param fileName
	 *            The path of file which saved for printing.
	 * @param number
	 *            Register the style sheet number for DPU-S245/DPU-S445.
	 *            No. 2, No. 3, and No. 4 can be registered.
	 *            To use the default style sheet which is registered in the factory,
	 *            No. 0 should be specified.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that parameter is invalid)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void registerStyleSheet(String fileName, int number)
			throws PrinterException {
		if (fileName == null || 0 == fileName.length()) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:fileName is null or 0.");
		}

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// number is passed on as given; which style sheet numbers are valid is decided by the
		// printer object.
		mPrinter.registerStyleSheet(fileName, number);
	}

	/**
	 * <p>
	 * Delete a style sheet.
	 * </p>
	 * 
	 * @param number
	 *            Sets the style sheet number to delete. The available numbers
	 *            are from No. 2 to No. 4 for style sheets registered in the
	 *            printer by a user. The number of a user-defined style sheet
	 *            must have been already registered.
	 *            No. 1 (default) or an undefined number cannot be specified.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the style sheet number is invalid, or if the style
	 *             sheet has not been set in the printer))
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void unregisterStyleSheet(int number) throws PrinterException {
		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// number is passed on as given; which style sheet numbers are valid is decided by the
		// printer object.
		mPrinter.unregisterStyleSheet(number);
	}

	/**
	 * <p>
	 * Resets the printer.
	 * </p>
	 * <p>
	 * Resetting the printer does one of the following depending on the on the
	 * printing status of the printer:
	 * </p>
	 * <ul>
	 * <li>Prints the received data and cuts the paper.</li>
	 * <li>Prints the received data without cutting the paper.</li>
	 * <li>Discards the received data and then stops printing.</li>
	 * </ul>
	 * <p>
	 * Also, if the paper is nearly exhausted, reducing temperature printing,
	 * unnecessary minimum printing, or paper insertion mode is canceled.
	 * </p>
	 * 
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [PORT COMMUNICATION ERROR] error is occurred. (In
	 *             the case of a DPU-S245/DPU-S445 connected via Bluetooth)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void resetPrinter() throws PrinterException {
		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		// DPU_S245 and DPU_S445 refuse a reset over Bluetooth with -1. Both mPortType and
		// getPrinterModel reflect the latest connect or openConnection attempt, even one that
		// threw before building a new instance.
		if ((PRINTER_TYPE_BLUETOOTH == mPortType)
				&& ((PRINTER_MODEL_DPU_S245 == getPrinterModel()) || (PRINTER_MODEL_DPU_S445 == getPrinterModel()))) {
			throw new PrinterException(-1,
					"The port which cannot be used was specified.");
		}

		mPrinter.resetPrinter();
	}

	/**
	 * <p>
	 * Requests the print status information from the printer and receives the
	 * response.
	 * </p>
	 * 
	 * @param type
	 *            The type of the printer response (one of the
	 *            PRINTER_RESPONSE_* constants).
	 * @param outputBuffer
	 *            An object to store the printer response information.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the type is invalid or the buffer is null)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void getPrinterResponse(int type, Object outputBuffer)
			throws PrinterException {
		// The try also covers the local null and port checks, so those failures run the cleanup
		// below too.
		try {
			// With a null buffer none of the instanceof branches match, and the exception is
			// rethrown unchanged.
			if (null == outputBuffer) {
				throw new PrinterException(
						-9999,
						"Parameter is invalid.:buffer is null or 0.");
			}

			if (null == mPrinter) {
				throw new PrinterException(
						-12, "Port closed.");
			}

			mPrinter.getPrinterResponse(type, outputBuffer);
		} catch (PrinterException e) {
			// Clear the output buffer so that no partial response is left
			// behind, then rethrow.
			if (outputBuffer instanceof int[]) {
				// Only the first element is reset, matching what getStatus does before a request.
				int[] array = (int[]) outputBuffer;
				if (0 < array.length) {
					array[0] = 0;
				}
			} else if (outputBuffer instanceof char[]) {
				char[] array = (char[]) outputBuffer;
				// A NUL in the first slot makes the buffer read as an empty terminated string.
				if (0 < array.length) {
					array[0] = '\0';
				}
			} else if (outputBuffer instanceof ArrayList<?>) {
				@SuppressWarnings("rawtypes")
				ArrayList array = (ArrayList) outputBuffer;
				// The list is emptied whatever its element type.
				array.clear();
			}

			// The original exception is rethrown. Buffers of any other type are left as the
			// printer object left them.
			throw e;
		}
	}

	/**
	 * <p>
	 * Searching for printers.
	 * </p>
	 * 
	 * @param listener
	 *            Set the listen object already implemented listener interface.
	 * @param activity
	 *            The activity of the application calling this method.
	 * @throws PrinterException
	 *             Throws if [COMMAND FAILED ERROR] error is occurred. (In the
	 *             case that the running of discovery printer fails)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the parameter is null or 0)
	 */
	public void startDiscoveryPrinter(PrinterListener listener, Context activity)
			throws PrinterException {
		// Only the context is checked; the listener is passed on as given.
		if (activity == null) {
			// Nullpointer check.
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:context is null.");
		}

		// Each call builds a new manager and drops the previous reference without cancelling it,
		// so only the newest search can be cancelled here.
		mPortManager = new BluetoothManager(BluetoothManager.SPP);
		mPortManager.startDiscoveryPrinter(listener, activity);
	}

	/**
	 * <p>
	 * Searching for printers.
	 * </p>
	 * 
	 * @param listener
	 *            Set the listen object already implemented listener interface.
	 * @param retry
	 *            The number of retries.
	 * @param timeout
	 *            The timeout period.
	 * @throws PrinterException
	 *             Throws if isn't network environment.
	 * @throws PrinterException
	 *             Throws if [COMMAND FAILED ERROR] error is occurred. (In the
	 *             case that the running of discovery printer fails)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the parameter is invalid)
	 */
	public void startDiscoveryPrinter(PrinterListener listener, int retry,
			int timeout) throws PrinterException {
		// Zero retries and a zero timeout are accepted; only negative values are rejected.
		if (retry < 0) {
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:retry is invalid.");
		}

		if (timeout < 0) {
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:timeout is invalid.");
		}

		// Set parameters and start discovery printer.
		mPortManager = new TcpManager(0);
		// This replaces any Bluetooth discovery manager held from an earlier call.
		mPortManager.startDiscoveryPrinter(listener, retry, timeout);
	}

	/**
	 * <p>
	 * Stop the searching for printer.
	 * </p>
	 */
	public void cancelDiscoveryPrinter() {
			// Does nothing when no discovery has been started.
			if (mPortManager != null) {
				mPortManager.cancelDiscoveryPrinter();
			}
	}

	/**
	 * <p>
	 * Get a printer information you've found.
	 * </p>
	 * 
	 * @return List of printer information since the last startDiscoveryPrinter().
	 *         if you haven't found one list.size() will be 0.
	 */
	public ArrayList<PrinterInfo> getFoundPrinter() {
		// Precondition: startDiscoveryPrinter has been called at least once, because mPortManager
		// is null until then. The result covers only the latest search.
		return mPortManager.getFoundPrinter();
	}

	/**
	 * <p>
	 * Gets the function setting of the printer.
	 * </p>
	 * 
	 * @param outputBuffer
	 *            The buffer to store function setting.
	 * @throws PrinterException
	 *             Throws if [PORT CLOSED ERROR] error is occurred. (In the case
	 *             that the port is not opened or already closed)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the buffer is null or empty)
	 * @throws PrinterException
	 *             Throws if other error is occurred. (When an error other than
	 *             the shown above)
	 */
	public void getFunctionSetting(byte[] outputBuffer)
			throws PrinterException {
		// Same rule as getStatus: element 0 is zeroed before the port check, so it reads 0 after
		// any failure that comes from this method.
		if (null == outputBuffer || 0 == outputBuffer.length) {
			throw new PrinterException(-9999,
					"Parameter is invalid.:buffer is null or 0.");
		}

		// Clear data.
		outputBuffer[0] = 0;

		if (null == mPrinter) {
			throw new PrinterException(-12,
					"Port closed.");
		}

		mPrinter.getFunctionSetting(outputBuffer);
	}


	/**
	 * <p>
	 * Gets the send timeout period of the printer.
	 * </p>
	 * 
	 * @return The send timeout period getting from printer.
	 */
	public int getSendTimeout() {
		// Returns the stored value; the printer is not queried.
		return mSendTimeout;
	}

	/**
	 * <p>
	 * The printer driver set the send timeout period.
	 * </p>
	 * 
	 * @param milliseconds
	 *            Send timeout time (ms) is specified. The valid range is
	 *            100 ms to 90000 ms. If the time is less than 100 ms or more
	 *            than 90000 ms, the default value is set.
	 */
	public void setSendTimeout(int milliseconds) {
		// Both bounds are inclusive: 100 and 90000 are kept, while 99 becomes 10000.
		if (milliseconds >= SEND_TIMEOUT_MIN
				&& milliseconds <= SEND_TIMEOUT_MAX) {
			// Valid period of time, so store.
			mSendTimeout = milliseconds;
		} else {
			// Invalid period of time, so store the default value.
			mSendTimeout = SEND_TIMEOUT_DEFAULT;
		}

		// The value is pushed to an existing instance whether or not it is connected. With no
		// instance, the next connect picks it up.
		if (mPrinter != null) {
			mPrinter.setSendTimeout(mSendTimeout);
		}
	}

	/**
	 * <p>
	 * Gets the receive timeout period of the printer.
	 * </p>
	 * 
	 * @return The receive timeout period getting from printer.
	 */
	public int getReceiveTimeout() {
		return mReceiveTimeout;
	}

	/**
	 * <p>
	 * Set the receive timeout period of the printer.
	 * </p>
	 * 
	 * @param milliseconds
	 *            Receive timeout time (ms) is specified. The valid range is
	 *            100 ms to 90000 ms. If the time is less than 100 ms or more
	 *            than 90000 ms, the default value is set.
	 */
	public void setReceiveTimeout(int milliseconds) {
		// Detemine the valid time.
		if (milliseconds >= RECEIVE_TIMEOUT_MIN
				&& milliseconds <= RECEIVE_TIMEOUT_MAX) {
			// Valid period of time, so store.
			mReceiveTimeout = milliseconds;
		} else {
			// Invalid period of time, so store the default value.
			mReceiveTimeout = RECEIVE_TIMEOUT_DEFAULT;
		}

		// Case that the instance is generated for sending and receiving,
		// Set the data to the instance for sending and receiving.
		if (mPrinter != null) {
			mPrinter.setReceiveTimeout(mReceiveTimeout);
		}
	}

	/**
	 * <p>
	 * Get the socket keeping time of the printer.
	 * </p>
	 * 
	 * @return The socket keeping time getting from printer.
	 */
	public int getSocketKeepingTime() {
		return mSocketKeepingTime;
	}

	/**
	 * <p>
	 * Set the socket keeping time of the printer.
	 * </p>
	 * 
	 * @param milliseconds
	 *            Set the time in milliseconds to keep the connection with the
	 *            printer to the specified. Specifying 60000 or larger and
	 *            300000 or smaller as the value is effective.
	 */
	public void setSocketKeepingTime(int milliseconds) {
		// Both bounds are inclusive: 60000 and 300000 are kept, while 59999 becomes 300000.
		if (milliseconds >= SOCKET_KEEPING_TIME_MIN
				&& milliseconds <= SOCKET_KEEPING_TIME_MAX) {
			// Valid period of time, so store.
			mSocketKeepingTime = milliseconds;
		} else {
			// Invalid period of time, so store the default value.
			mSocketKeepingTime = SOCKET_KEEPING_TIME_DEFAULT;
		}

		// Case that the instance is generated for sending and receiving,
		// Set the data to the instance for sending and receiving.
		if (mPrinter != null) {
			mPrinter.setSocketKeepingTime(mSocketKeepingTime);
		}
	}

	/**
	 * <p>
	 * Gets the international character set used for the printer driver.
	 * </p>
	 * 
	 * @return The international character set getting from printer driver.
	 */
	public int getInternationalCharacter() {
		return mInternationalCharacter;
	}

	/**
	 * <p>
	 * Set the international character set used for the printer driver.
	 * </p>
	 * 
	 * @param country
	 *            The country number of the international character set.
	 *            <p>
	 *            Specifying a value from 0 to 12 and 17 selects an international
	 *            character set in the printer.
	 *            </p>
	 *            <p>
	 *            Any other value is ignored.
	 *            </p>
	 */
	public void setInternationalCharacter(int country) {
		// An unlisted country leaves every field unchanged, and nothing is sent to the instance.
		boolean validValue = false;
		switch (country) {
		// Set the parameter.
		case COUNTRY_USA:
		case COUNTRY_FRANCE:
		case COUNTRY_GERMANY:
		case COUNTRY_ENGLAND:
		case COUNTRY_DENMARK_1:
		case COUNTRY_SWEDEN:
		case COUNTRY_ITALY:
		case COUNTRY_SPAIN:
		case COUNTRY_JAPAN:
		case COUNTRY_NORWAY:
		case COUNTRY_DENMARK_2:
		case COUNTRY_SPAIN_2:
		case COUNTRY_LATIN_AMERICA:
			// Every accepted country except COUNTRY_ARABIA also becomes the last-mobile value that
			// DPU_S245 and DPU_S445 receive at construction.
			mLastMobileInternationalCharacter = country;
			validValue = true;
			break;
		// COUNTRY_ARABIA is accepted and applied, but mLastMobileInternationalCharacter keeps its
		// previous value.
		case COUNTRY_ARABIA:
			// This does not change the last international character set.
			validValue = true;
			break;
		default:
			// Prohibit the setting to parameters except the above.
			break;
		}

		// Not an invalid parameter, Set the parameter to mInternationalCharacter.
		if (validValue) {
			// If the parameter is valid, Set the value selected by the user.
			mInternationalCharacter = country;
			// The instance's return value overwrites the requested country, so
			// getInternationalCharacter can return something other than the value just passed in.
			if (mPrinter != null) {
				// Send the character set to the instance that is generated for
				// sending and receiving.
				mInternationalCharacter = mPrinter
						.setInternationalCharacter(country);
			}
		}
	}

	/**
	 * <p>
	 * Get the character code page used by the printer driver.
	 * </p>
	 * 
	 * @return The character code page getting from printer driver.
	 */
	public int getCodePage() {
		return mCodePage;
	}

	/**
	 * <p>
	 * Specifies the character code page used by the printer driver.
	 * </p>
	 * 
	 * @param page
	 *            The character code page of the character set.
	 *            <p>
	 *            0 : Code Page 437 - USA
	 *            1 : Katakana
	 *            2 : Code Page 850 - Latin I
	 *            3 : Code Page 860 - Portuguese
	 *            4 : Code Page 863 - French Canadian
	 *            5 : Code Page 865 - Nordic
	 *            13 : Code Page 857 - Turkish
	 *            14 : Code Page 737 - Greek
	 *            16 : Code Page 1252
	 *            17 : Code Page 866 - Cyrillic
	 *            18 : Code Page 852 - Latin II
	 *            19 : Code Page 858 - Western Europe, with Euro
	 *            34 : Code Page 855 - Cyrillic
	 *            37 : Code Page 864 - Arabian
	 *            45 : Code Page 1250
	 *            46 : Code Page 1251 - Cyrillic
	 *            47 : Code Page 1253 - Greek
	 *            48 : Code Page 1254 - Turkish
	 *            </p>
	 *            <p>
	 *            Any other value is ignored.
	 *            </p>
	 *            <p>
	 *            (Default)
	 *            1 : In the case of Japan.
	 *            16 : In the case of other than Japan.
	 *            </p>
	 */
	public void setCodePage(int page) {
		// An unlisted page leaves every field unchanged, and nothing is sent to the instance.
		boolean validValue = false;
		switch (page) {
		// Set the parameter.
		case CODE_PAGE_437:
		case CODE_PAGE_850:
		case CODE_PAGE_860:
		case CODE_PAGE_863:
		case CODE_PAGE_865:
		case CODE_PAGE_857:
		case CODE_PAGE_737:
		case CODE_PAGE_866:
		case CODE_PAGE_852:
		case CODE_PAGE_858:
		case CODE_PAGE_855:
		case CODE_PAGE_864:
		case CODE_PAGE_1250:
		case CODE_PAGE_1251:
		case CODE_PAGE_1253:
		case CODE_PAGE_1254:

			// These pages change mCodePage but leave mLastMobileCodePage as it was; only
			// CODE_PAGE_1252 and CODE_PAGE_KATAKANA update it.
			validValue = true;
			break;
		case CODE_PAGE_1252:
			mLastMobileCodePage = page;
			validValue = true;
			break;
		case CODE_PAGE_KATAKANA:
			mLastMobileCodePage = page;
			validValue = true;
			break;
		default:
			// Prohibit the setting to parameters except the above.
			break;
		}

		// Not an invalid parameter, Set the parameter to mCodePage.
		if (validValue) {
			// If the parameter is valid, Set the value selected by the user.
			mCodePage = page;
			// The instance's return value overwrites the requested page, so getCodePage can return
			// something other than the value just passed in.
			if (mPrinter != null) {
				// If the printer driver has an instance,
				// send the codepage to the instance.
				mCodePage = mPrinter.setCodePage(page);
			}
		}
	}

	/**
	 * <p>
	 * Gets the printer model.
	 * </p>
	 * 
	 * @return The printer model set in printer driver.
	 */
	public int getPrinterModel() {
		return mPrinterModel;
	}

	/**
	 * <p>
	 * Set the printer model.
	 * </p>
	 * 
	 * @param printerModel
	 *            Printer model
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In
	 *             the case that the parameter is invalid)
	 */
	private void setPrinterModel(int printerModel) throws PrinterException {
		// This is private and runs before any port check, so the model is always one of these five
		// once a connect call gets past it.
		switch (printerModel) {
		case PRINTER_MODEL_DPU_S245:
		case PRINTER_MODEL_DPU_S445:
		case PRINTER_MODEL_RP_E10:
		case PRINTER_MODEL_RP_D10:
		case PRINTER_MODEL_MP_B20:
			mPrinterModel = printerModel;
			break;
		default:
			throw new PrinterException(-9999,
					"Parameter is invalid.:printerModel=" + printerModel);
		}
	}

	/**
	 * <p>
	 * Get the port type.
	 * </p>
	 * 
	 * @return The port type set in printer driver.
	 */
	public int getPortType() {
		return mPortType;
	}

	/**
	 * <p>
	 * Set the port type set in printer driver.
	 * </p>
	 * 
	 * @param type
	 *            The port type of printer.
	 */
	private void setPortType(int type) {
		mPortType = type;
	}

	/**
	 * <p>
	 * Whether or not it is connected printer.
	 * </p>
	 * 
	 * @return True if it is already connected printer, false if not.
	 */
	public boolean isConnect() {
		// With no instance this is false, even right after a failed connect that threw before
		// building one.
		if(null == mPrinter){
			// Return false if the printer driver has no instance.
			return false;
		}
		
		// Check if the printer instance has been connected.
		return mPrinter.isConnect();
	}

	private boolean isBluetoothAddress(String address) {
		// The pattern is anchored and needs exactly six hex pairs joined by colons, in either
		// letter case. For example, "00:1a:2B:3c:4D:5e" matches, while "001A2B3C4D5E" does not.
		Pattern pattern = Pattern.compile(BLUETOOTH_ADDRES_REGEX);
		Matcher matcher = pattern.matcher(address);
		if (matcher.matches()) {
			return true;
		}

		return false;
	}

	/**
	 * <p>
	 * Opens the USB port.
	 * </p>
	 * 
	 * @param printerModel
	 *            The printer model to set.
	 * @param activity
	 *            The activity of the application calling this method.
	 *            (This parameter can be acquired from the getApplicationContext
	 *             method during the creation of the activity.)
	 * @throws PrinterException
	 *             Throws if [FAILED TO GET HANDLE ERROR] error is occurred. (In
	 *             the case that the failure of the connection to USB device)
	 * @throws PrinterException
	 *             Throws if [PORT ALREADY OPEN ERROR] error is occurred. (In
	 *             the case that the port is already opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the printer model specified by Parameter is not
	 *             valid)
	 */
	public void openConnection(int printerModel, Context activity)
			throws PrinterException {
		if (null == activity) {
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:activity is null.");
		}

		// To avoid DalvikVM#findClassNoInit error, please check the OS version
		// before calling the constructor UsbManager.
		if (Build.VERSION.SDK_INT < USB_SUPPORT_VERSION) {
			// Below API 12 this throws -1 before any model instance is built or any field changes.
			throw new PrinterException(
					-1,
					"Failed to get handle.");
		}

		if (null != mPrinter && mPrinter.isConnect()) {
			throw new PrinterException(-11,
					"Port already open.");
		}

		// Set printer type to USB.
		setPrinterModel(printerModel);
		// Set before the switch, because the RP_D10 constructor reads mPortType.
		setPortType(PRINTER_TYPE_USB);

		switch (printerModel) {
		case PRINTER_MODEL_DPU_S245:
			// DPU-S245.
			mPrinter = new DPU_S245(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter,
					mLastMobileInternationalCharacter, mCodePage,
					mLastMobileCodePage);
			break;
		case PRINTER_MODEL_DPU_S445:
			// DPU-S445.
			mPrinter = new DPU_S445(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter,
					mLastMobileInternationalCharacter, mCodePage,
					mLastMobileCodePage);
			break;
		case PRINTER_MODEL_RP_E10:
			// RP-E10.
			mPrinter = new RP_E10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage);
			break;
		case PRINTER_MODEL_RP_D10:
			// RP-D10.
			mPrinter = new RP_D10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage,
					mPortType);			
			break;
		case PRINTER_MODEL_MP_B20:
			// MP-B20.
			mPrinter = new MP_B20(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage);
			break;
		default:
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:printerModel=" + printerModel);
		}

		// Same checks as connect with a Context, but ends in openConnection on the instance.
		mPrinter.openConnection(printerModel, activity);
	}

	/**
	 * <p>
	 * Opens the specified port.
	 * </p>
	 * 
	 * @param printerModel
	 *            The printer model to set.
	 * @param address
	 *            The address of bluetooth device to set.
	 * @throws PrinterException
	 *             Throws if isn't network environment.
	 * @throws IllegalArgumentException
	 *             Throws if the bluetootn address is not valid.
	 * @throws PrinterException
	 *             Throws if [PORT COMMUNICATION ERROR] error is occurred. (In
	 *             the case of specifying the port which cannot be used)
	 * @throws PrinterException
	 *             Throws if [COMMUNICATION FAILED ERROR] error is occurred. (In
	 *             the case that the failure of the connection to Bluetooth
	 *             device)
	 * @throws PrinterException
	 *             Throws if [COMMUNICATION FAILED ERROR] error is occurred. (In
	 *             the case that the failure of the connection to TCP host)
	 * @throws PrinterException
	 *             Throws if [PORT ALREADY OPEN ERROR] error is occurred. (In
	 *             the case that the port is already opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the printer model specified by Parameter is not
	 *             valid)
	 */
	public void openConnection(int printerModel, String address)
			throws PrinterException {
		if (address == null || 0 == address.length()) {
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:address is null or 0.");
		}

		if (null != mPrinter && mPrinter.isConnect()) {
			throw new PrinterException(-11,
					"Port already open.");
		}

		setPrinterModel(printerModel);

		// Detemine interface type.
		boolean isBluetooth = isBluetoothAddress(address);
		if (isBluetooth) {
			setPortType(PRINTER_TYPE_BLUETOOTH);
		} else {
			setPortType(PRINTER_TYPE_TCP);
		}

		// Here the DPU models need a Bluetooth address, and RP_E10 and RP_D10 need a non-MAC
		// address. In connect, both RP models take either kind.
		switch (printerModel) {
		case PRINTER_MODEL_DPU_S245:
			// DPU-S245.
			if (isBluetooth) {
				mPrinter = new DPU_S245(mSendTimeout, mReceiveTimeout,
						mSocketKeepingTime, mInternationalCharacter,
						mLastMobileInternationalCharacter, mCodePage,
						mLastMobileCodePage);
			} else {
				throw new PrinterException(
						-1,
						"The port which cannot be used was specified.");
			}
			break;
		case PRINTER_MODEL_DPU_S445:
			// DPU-S445.
			if (isBluetooth) {
				mPrinter = new DPU_S445(mSendTimeout, mReceiveTimeout,
						mSocketKeepingTime, mInternationalCharacter,
						mLastMobileInternationalCharacter, mCodePage,
						mLastMobileCodePage);
			} else {
				throw new PrinterException(
						-1,
						"The port which cannot be used was specified.");
			}
			break;
		case PRINTER_MODEL_RP_E10:
			// RP-E10.
			if (!isBluetooth) {
				mPrinter = new RP_E10(mSendTimeout, mReceiveTimeout,
						mSocketKeepingTime, mInternationalCharacter, mCodePage);
			} else {
				throw new PrinterException(
						-1,
						"The port which cannot be used was specified.");
			}
			break;
		case PRINTER_MODEL_RP_D10:
			// RP-D10.
			if (!isBluetooth) {
				mPrinter = new RP_D10(mSendTimeout, mReceiveTimeout,
						mSocketKeepingTime, mInternationalCharacter,
						mCodePage, mPortType);
			} else {
				throw new PrinterException(
						-1,
						"The port which cannot be used was specified.");
			}
			break;
		case PRINTER_MODEL_MP_B20:
			// MP-B20.
			if (!isBluetooth) {
				mPrinter = new MP_B20(mSendTimeout, mReceiveTimeout,
						mSocketKeepingTime, mInternationalCharacter, mCodePage);
			} else {
				throw new PrinterException(
						-1,
						"The port which cannot be used was specified.");
			}
			break;
		default:
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:printerModel=" + printerModel);
		}

		// A rejected port above leaves mPrinterModel and mPortType already set to this attempt's
		// values.
		if (isBluetooth) {
			// As in connect, the Bluetooth path of the two-argument form always requests a secure
			// socket.
			mPrinter.openConnection(printerModel, address, true);
		} else {
			mPrinter.openConnection(printerModel, address);
		}
	}


	/**
	 * <p>
	 * Opens the specified port.
	 * </p>
	 * 
	 * @param printerModel
	 *            The printer model to set.
	 * @param address
	 *            The address of bluetooth device to set.
	 * @param secureConnection
	 *            Create a secure Bluetooth socket flag.
	 * @throws PrinterException
	 *             Throws if isn't network environment.
	 * @throws IllegalArgumentException
	 *             Throws if the bluetootn address is not valid.
	 * @throws PrinterException
	 *             Throws if [PORT COMMUNICATION ERROR] error is occurred. (In
	 *             the case of specifying the port which cannot be used)
	 * @throws PrinterException
	 *             Throws if [COMMUNICATION FAILED ERROR] error is occurred. (In
	 *             the case that the failure of the connection to Bluetooth
	 *             device)
	 * @throws PrinterException
	 *             Throws if [PORT ALREADY OPEN ERROR] error is occurred. (In the
	 *             case that the port is already opened)
	 * @throws PrinterException
	 *             Throws if [INVALID PARAMETER ERROR] error is occurred. (In the
	 *             case that the printer model specified by Parameter is not
	 *             valid)
	 */
	public void openConnection(int printerModel, String address,
			boolean secureConnection) throws PrinterException {
		if (address == null || 0 == address.length()) {
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:address is null or 0.");
		}

		if (null != mPrinter && mPrinter.isConnect()) {
			throw new PrinterException(-11,
					"Port already open.");
		}

		setPrinterModel(printerModel);

		// Detemine interface type.
		setPortType(PRINTER_TYPE_BLUETOOTH);

		// Like connect with secureConnection, this assumes Bluetooth without checking the address
		// format.
		switch (printerModel) {
		case PRINTER_MODEL_DPU_S245:
			// DPU-S245.
			mPrinter = new DPU_S245(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter,
					mLastMobileInternationalCharacter, mCodePage,
					mLastMobileCodePage);
			break;
		case PRINTER_MODEL_DPU_S445:
			// DPU-S445.
			mPrinter = new DPU_S445(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter,
					mLastMobileInternationalCharacter, mCodePage,
					mLastMobileCodePage);
			break;
		case PRINTER_MODEL_RP_E10:
			// RP-E10.
			mPrinter = new RP_E10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage);
			break;
		case PRINTER_MODEL_RP_D10:
			// RP-D10.
			mPrinter = new RP_D10(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage,
					mPortType);			
			break;
		case PRINTER_MODEL_MP_B20:
			// MP-B20.
			mPrinter = new MP_B20(mSendTimeout, mReceiveTimeout,
					mSocketKeepingTime, mInternationalCharacter, mCodePage);
			break;
		default:
			throw new PrinterException(
					-9999,
					"Parameter is invalid.:printerModel=" + printerModel);
		}

		// secureConnection is passed on as given.
		mPrinter.openConnection(printerModel, address, secureConnection);
	}
}
