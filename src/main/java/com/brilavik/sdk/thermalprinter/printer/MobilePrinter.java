package com.brilavik.sdk.thermalprinter.printer;

import com.brilavik.sdk.thermalprinter.PrinterException;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/** 
 * Printer class for mobile printer. 
 */
public class MobilePrinter extends PrinterBase {
	private final static byte[] INITIALIZE_PRINTER = {0x1B, 0x40};
	private final static byte[] SELECT_IMAGE_LSB_MSB = {0x12, 0x3D};
	private final static byte[] IMAGE_MSB = {0x01};
	private final static byte[] IMAGE_LSB = {0x00};
	private final static byte[] AUTO_STATUS_RESPONSE = {0x12, 0x65};
	private final static byte[] AUTO_STATUS_RESPONSE_ON = {0x01};
	private final static byte[] AUTO_STATUS_RESPONSE_OFF = {0x00};
	private final static byte[] DIP_BATCH_RESPONSE = {0x11, 0x40, (byte) 0xAA, 0x55, 0x00, (byte) 0xFF, (byte) 0xAA, 0x55, 0x00, (byte) 0xFF, (byte) 0xAA, 0x55, 0x00, (byte) 0xFF, (byte) 0xAA, 0x55, 0x00, (byte) 0xFF, 0x44, 0x41, 0x52};
	private final static byte[] SELECT_INTERNATIONAL_CHARACTER = {0x1B, 0x52};
	private final static byte[] SELECT_CHARA_CODE_TABLE = {0x1B, 0x74};
	private final static byte[] CHARA_CODE_TABLE_KATAKANA = {0x01};
	private final static byte[] CHARA_CODE_TABLE_CODE_PAGE_1252 = {0x02};
	private final static byte[] CHARA_CODE_TABLE_IGNORE = {0x03};
	private final static byte[] SELECT_KANJI_CODE_SYSTEM = {0x1C, 0x43};
	private final static byte[] KANJI_CODE_SYSTEM_JIS = {0x00};
	private final static byte[] KANJI_CODE_SYSTEM_SJIS = {0x01};
	private final static byte[] CANCEL_KANJI_MODE = {0x1C, 0x2E};
	private final static byte[] PRINT_RASTER_BIT_IMAGE = {0x1D, 0x76, 0x30, 0x00};
	private final static byte[] REGISTER_STAMP = {0x12, 0x54};
	private final static int REGISTER_STAMP_MAX_NUM = 0x7F;
	private final static int REGISTER_STAMP_MAX_WIDTH = 1016;
	private final static int REGISTER_STAMP_MAX_HEIGHT = 2047;
	private final static int REGISTER_STAMP_MAX_SIZE = 65535;
	private final static byte[] UNREGISTER_STAMP = {0x12, 0x55};
	private final static byte[] EXECUTION_RESPONSE_REQUEST = {0x12, 0x6A};
	private final static byte[] USER_AREA_REMAINING_CAPACITY_RESPONSE = {0x12, 0x2A, 0x32};
	private final static byte[] EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE = {0x12, 0x72};
	private final static byte[] USER_AREA_DATA_RESISTRATION_CLEARS = {0x12, 0x7B};
	// dip switch batch response
	private final static int COMMAND_DIP_BATCH_RESPONSE = 1000;
	private final static int DIP_BATCH_RESPONSE_CPU_ID_INDEX = 253;
	private final static int DIP_BATCH_RESPONSE_ROM_ID_INDEX = 248;
	// default international character
	private final static int INTERNATIONAL_CHARACTER_JAPAN_DEFAULT = 8;
	private final static int INTERNATIONAL_CHARACTER_OTHER_DEFAULT = 0;
	// default code page
	private final static int CODE_PAGE_JAPAN_DEFAULT = 1;
	private final static int CODE_PAGE_OTHER_DEFAULT = 16;
	// cpu id
	private final static int CPU_ID_UNSUPPORTED = 0xFF; 
	// rom id
	private final static int ROM_ID_ORIGINAL_FONTS = 0;
	private final static int ROM_ID_CODE_PAGE_FONTS = 8;

	private int mDefaultInternationalCharacter;
	private int mDefaultCodePage;
	private int mRasterBitImageMaxWidth;
	private int mRasterBitImageMaxHeight;
	private int mMaxPrintSpan;
	protected int mCpuId = CPU_ID_UNSUPPORTED;
	protected int mRomId = CPU_ID_UNSUPPORTED;
	private int mMinimumCodePageCpuId;

	/**
	 * Constructor
	 * @param sendTimeout
	 * @param receiveTimeout
	 * @param internationalCharacter
	 * @param codePage
	 */
	public MobilePrinter(int sendTimeout, int receiveTimeout, int internationalCharacter, int codePage) {
		super(sendTimeout, receiveTimeout, internationalCharacter, codePage);

		// Locale.JAPAN is ja_JP, and only an exact match selects the Japanese defaults.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			mDefaultInternationalCharacter = INTERNATIONAL_CHARACTER_JAPAN_DEFAULT;
			mDefaultCodePage = CODE_PAGE_JAPAN_DEFAULT;
		} else {
			mDefaultInternationalCharacter = INTERNATIONAL_CHARACTER_OTHER_DEFAULT;
			mDefaultCodePage = CODE_PAGE_OTHER_DEFAULT;
		}
	}
	
	/**
	 * Constructor
	 * @param sendTimeout
	 * @param receiveTimeout
	 * @param internationalCharacter
	 * @param defaultInternationalCharacter
	 * @param codePage
	 * @param defaultCodePage
	 */
	public MobilePrinter(int sendTimeout, int receiveTimeout, int internationalCharacter, int defaultInternationalCharacter, int codePage, int defaultCodePage) {
		super(sendTimeout, receiveTimeout, internationalCharacter, codePage);

		mDefaultInternationalCharacter = defaultInternationalCharacter;
		mDefaultCodePage = defaultCodePage;
	}

	/**
	 * Initializes printer.
	 * @throws PrinterException
	 */
	@Override
	public void initializePrinter() throws PrinterException {
		boolean check = false;

		// initialize printer
		deleteReceiveData();
		mPortManager.send(INITIALIZE_PRINTER, mSendTimeout);
		mPortManager.send(SELECT_IMAGE_LSB_MSB, mSendTimeout);
		mPortManager.send(IMAGE_MSB, mSendTimeout);
		mPortManager.send(AUTO_STATUS_RESPONSE, mSendTimeout);
		mPortManager.send(AUTO_STATUS_RESPONSE_OFF, mSendTimeout);
		// This request goes out while automatic status is off. A status byte arriving mid-response
		// has a nonzero high nibble and would restart nibble collection.
		mPortManager.send(DIP_BATCH_RESPONSE, mSendTimeout);
		int[] buf = new int[254];
		analyzeReceiveData(buf, COMMAND_DIP_BATCH_RESPONSE);
		// The entries are sign-extended bytes from the nibble merge, so the mask turns them back
		// into 0 to 255. Both indices lie inside the 254 entries the response fills.
		setCpuId(buf[DIP_BATCH_RESPONSE_CPU_ID_INDEX] & 0xFF);
		setRomId(buf[DIP_BATCH_RESPONSE_ROM_ID_INDEX] & 0xFF);
		mPortManager.send(AUTO_STATUS_RESPONSE, mSendTimeout);
		mPortManager.send(AUTO_STATUS_RESPONSE_ON, mSendTimeout);

		// set international character
		check = checkInternationalCharacter(mInternationalCharacter);
		if (!check) {
			mInternationalCharacter = mDefaultInternationalCharacter;
		}
		mPortManager.send(getCommandInternationalCharacter(), mSendTimeout);

		// set code page
		check = checkCodePage(mCodePage);
		if (!check) {
			mCodePage = mDefaultCodePage;
		}
		mPortManager.send(getCommandCharacterCode(), mSendTimeout);

		// set ksm
		mPortManager.send(getCommandKanjiCodeSystem(), mSendTimeout);
		mPortManager.send(CANCEL_KANJI_MODE, mSendTimeout);
	}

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
	 * Returns commands.
	 * @param commandName
	 * @param argument1
	 * @param argument2
	 * @param argument3
	 * @return Arrays of command
	 */
	@Override
	public byte[] getPrinterCommand(int commandName, int argument1,	int argument2, int argument3) {
		byte[] commandBuf;

		// acquire command data
		switch (commandName) {
		case 400: // select image MSB
			commandBuf = getCommandSelectImageMsb();
			break;
		case 1: // auto status response
			commandBuf = getCommandAutoStatusResponse();
			break;
		case 100: // international character
			commandBuf = getCommandInternationalCharacter();
			break;
		case 101: // character code
			commandBuf = getCommandCharacterCode();
			break;
		case 102: // kanji code system
			commandBuf = getCommandKanjiCodeSystem();
			break;
		case 200: // print raster bit image
			commandBuf = getCommandPrintRasterBitImage(argument1, argument2);
			break;
		case 10: // register stamp
			commandBuf = getCommandRegisterStamp(argument1, argument2, argument3);
			break;
		case 11: // unregister stamp
			commandBuf = getCommandUnregisterStamp(argument1);
			break;
		case 2: // execution response request
			commandBuf = getCommandExecutionResponseRequest(argument1);
			break;
		case 3: // user area remaining capacity response
			commandBuf = getCommandUserAreaRemainingCapacityResponse();
			break;
		case 7: // external RAM remaining capacity response
			commandBuf = getCommandExternalRamRemainingCapacityResponse();
			break;
		case 201: // user area data registration clears
			commandBuf = getCommandUserAreaDataResistrationClears(argument1, argument2, argument3);
			break;
		// An unknown command number gives an empty array rather than an exception.
		default:
			commandBuf = new byte[0];
			break;
		}

		return commandBuf;
	}

	/*
	 * Command setting image MSB
	 * @return Array of command
	 */
	private byte[] getCommandSelectImageMsb() {
		return getCommandSelectImageLsbMsb(true);
	}

	private byte[] getCommandSelectImageLsbMsb(Boolean Msb) {
		// A null Msb throws NullPointerException when it is unboxed.
		byte[] command = new byte[SELECT_IMAGE_LSB_MSB.length + (Msb ? IMAGE_MSB.length : IMAGE_LSB.length)];
		int offset = 0;

		System.arraycopy(SELECT_IMAGE_LSB_MSB, 0, command, 0, SELECT_IMAGE_LSB_MSB.length);
		offset += SELECT_IMAGE_LSB_MSB.length;
		System.arraycopy((Msb ? IMAGE_MSB : IMAGE_LSB), 0, command, offset, (Msb ? IMAGE_MSB.length : IMAGE_LSB.length));

		return command;
	}

	/*
	 * Command setting automatic status back
	 * @return Array of command
	 */
	private byte[] getCommandAutoStatusResponse() {
		// Builds "off" followed by "on", six bytes in all. This is the same pair initializePrinter
		// sends around the switch request.
		byte[] command = new byte[AUTO_STATUS_RESPONSE.length + AUTO_STATUS_RESPONSE_OFF.length
		                          + AUTO_STATUS_RESPONSE.length + AUTO_STATUS_RESPONSE_ON.length];
		int offset = 0;

		System.arraycopy(AUTO_STATUS_RESPONSE, 0, command, 0, AUTO_STATUS_RESPONSE.length);
		offset += AUTO_STATUS_RESPONSE.length;
		System.arraycopy(AUTO_STATUS_RESPONSE_OFF, 0, command, offset, AUTO_STATUS_RESPONSE_OFF.length);
		offset += AUTO_STATUS_RESPONSE_OFF.length;
		System.arraycopy(AUTO_STATUS_RESPONSE, 0, command, offset, AUTO_STATUS_RESPONSE.length);
		offset += AUTO_STATUS_RESPONSE.length;
		System.arraycopy(AUTO_STATUS_RESPONSE_ON, 0, command, offset, AUTO_STATUS_RESPONSE_ON.length);

		return command;
	}

	/*
	 * Command setting the international character
	 * @return Array of command
	 */
	private byte[] getCommandInternationalCharacter() {
		byte[] command = new byte[SELECT_INTERNATIONAL_CHARACTER.length + 1];
		int offset = 0;

		System.arraycopy(SELECT_INTERNATIONAL_CHARACTER, 0, command, 0, SELECT_INTERNATIONAL_CHARACTER.length);
		offset += SELECT_INTERNATIONAL_CHARACTER.length;
		// Only the low 8 bits are sent.
		command[offset] = (byte) (mInternationalCharacter & 0xFF);
		
		return command;
	}

	/*
	 * Command setting the character code table
	 * @return Array of command
	 */
	private byte[] getCommandCharacterCode() {
		byte[] command = new byte[SELECT_CHARA_CODE_TABLE.length + CHARA_CODE_TABLE_KATAKANA.length];
		int offset = 0;

		System.arraycopy(SELECT_CHARA_CODE_TABLE, 0, command, 0, SELECT_CHARA_CODE_TABLE.length);
		offset += SELECT_CHARA_CODE_TABLE.length;

		// With the font package, the code page number is sent as it is. Otherwise only 1 and 16
		// map to a table, and anything else sends the ignore value. All three table constants are
		// one byte long, so the array size fits every branch.
		if (isCodePageFontPackage()) {
			command[offset] = (byte) (mCodePage & 0xFF);
		} else {
			switch (mCodePage) {
			case CODE_PAGE_JAPAN_DEFAULT:
				System.arraycopy(CHARA_CODE_TABLE_KATAKANA, 0, command, offset, CHARA_CODE_TABLE_KATAKANA.length);
				break;
			case CODE_PAGE_OTHER_DEFAULT:
				System.arraycopy(CHARA_CODE_TABLE_CODE_PAGE_1252, 0, command, offset, CHARA_CODE_TABLE_CODE_PAGE_1252.length);
				break;
			default:			
				System.arraycopy(CHARA_CODE_TABLE_IGNORE, 0, command, offset, CHARA_CODE_TABLE_IGNORE.length);
				break;
			}			
		}
		
		return command;				
	}

	/*
	 * Command setting the kanji code system
	 * @return Array of command
	 */
	private byte[] getCommandKanjiCodeSystem() {
		byte[] command = new byte[SELECT_KANJI_CODE_SYSTEM.length + KANJI_CODE_SYSTEM_SJIS.length];
		int offset = 0;

		System.arraycopy(SELECT_KANJI_CODE_SYSTEM, 0, command, 0, SELECT_KANJI_CODE_SYSTEM.length);
		offset += SELECT_KANJI_CODE_SYSTEM.length;
		switch (mCodePage) {
		case CODE_PAGE_JAPAN_DEFAULT:
			System.arraycopy(KANJI_CODE_SYSTEM_SJIS, 0, command, offset, KANJI_CODE_SYSTEM_SJIS.length);
			break;
		default:
			System.arraycopy(KANJI_CODE_SYSTEM_JIS, 0, command, offset, KANJI_CODE_SYSTEM_JIS.length);
			break;
		}

		return command;
	}

	/*
	 * Command setting print raster bit image
	 * @param width
	 * @param height
	 * @return Array of command
	 */
	private byte[] getCommandPrintRasterBitImage(int width, int height) {
		byte[] command = new byte[PRINT_RASTER_BIT_IMAGE.length + 4];
		int offset = 0;

		System.arraycopy(PRINT_RASTER_BIT_IMAGE, 0, command, 0, PRINT_RASTER_BIT_IMAGE.length);
		offset += PRINT_RASTER_BIT_IMAGE.length;
		// Width is in pixels, rounded up to whole bytes, then sent low byte first. A width of 1001
		// gives 126 bytes (xl 126, xh 0). A height of 600 gives yl 88 and yh 2.
		int x = width / 8;
		if (0 != (width % 8)) {
			x++;
		}
		int xl = x % 256;
		int xh = x / 256;
		command[offset++] = (byte) (xl & 0xFF);
		command[offset++] = (byte) (xh & 0xFF);
		int yl = height % 256;
		int yh = height / 256;
		command[offset++] = (byte) (yl & 0xFF);
		command[offset++] = (byte) (yh & 0xFF);

		return command;
	}


	/*
	 * Command setting register stamp
	 * @param stampIndex
	 * @param width
	 * @param height
	 * @return Array of command
	 */
	private byte[] getCommandRegisterStamp(int stampIndex, int width, int height) {
		byte[] command = new byte[REGISTER_STAMP.length + 4];
		int offset = 0;

		System.arraycopy(REGISTER_STAMP, 0, command, 0, REGISTER_STAMP.length);
		offset += REGISTER_STAMP.length;
		command[offset++] = (byte) (stampIndex & 0xFF);
		
		// Width goes out as a single byte count, rounded up, and the 1016-pixel limit keeps it at
		// most 127. Height takes two bytes, low first, up to 2047 (0xFF, 0x07).
		int x = width / 8;
		if (0 != (width % 8)) {
			x++;
		}
		command[offset++] = (byte) (x & 0xFF);
		int yl = height % 256;
		int yh = height / 256;
		command[offset++] = (byte) (yl & 0xFF);
		command[offset++] = (byte) (yh & 0xFF);
 
		return command;
	}

	/*
	 * Unregister stamp
	 * @param stampIndex
	 * @return Array of command
	 */
	private byte[] getCommandUnregisterStamp(int stampIndex) {
		byte[] command = new byte[UNREGISTER_STAMP.length + 1];
		int offset = 0;

		System.arraycopy(UNREGISTER_STAMP, 0, command, 0, UNREGISTER_STAMP.length);
		offset += UNREGISTER_STAMP.length;
		command[offset] = (byte) (stampIndex & 0xFF);

		return command;
	}

	/*
	 * Response of execution request command
	 * @param commandCode
	 * @return Array of command
	 */
	private byte[] getCommandExecutionResponseRequest(int commandCode) {
		byte[] command = new byte[EXECUTION_RESPONSE_REQUEST.length + 1];
		int offset = 0;

		System.arraycopy(EXECUTION_RESPONSE_REQUEST, 0, command, 0, EXECUTION_RESPONSE_REQUEST.length);
		offset += EXECUTION_RESPONSE_REQUEST.length;
		command[offset] = (byte) (commandCode & 0xFF);

		return command;
	}

	/*
	 * user area remaining capacity response
	 * @return Array of command
	 */
	private byte[] getCommandUserAreaRemainingCapacityResponse() {
		// Returns the shared constant itself, so callers must not change the array.
		return USER_AREA_REMAINING_CAPACITY_RESPONSE;
	}

	/*
	 * External RAM font pack remaining capacity response
	 * @return Array of command
	 */
	private byte[] getCommandExternalRamRemainingCapacityResponse() {
		// Returns the shared constant itself, so callers must not change the array.
		return EXTERNAL_RAM_REMAINING_CAPACITY_RESPONSE;
	}

	/*
	 * User area data register clears
	 * @param dataTypeNo
	 * @param dataIndex
	 * @param registerOrClear
	 * @return Array of command
	 */
	private byte[] getCommandUserAreaDataResistrationClears(int dataTypeNo, int dataIndex, int registerOrClear) {
		byte[] command = new byte[USER_AREA_DATA_RESISTRATION_CLEARS.length + 3];
		int offset = 0;

		System.arraycopy(USER_AREA_DATA_RESISTRATION_CLEARS, 0, command, 0, USER_AREA_DATA_RESISTRATION_CLEARS.length);
		offset += USER_AREA_DATA_RESISTRATION_CLEARS.length;
		// Each field is masked to its width (3, 7 and 1 bits), so out-of-range values wrap
		// silently. For example, a dataIndex of 130 is sent as 2.
		command[offset++] = (byte) (dataTypeNo & 0x7);
		command[offset++] = (byte) (dataIndex & 0x7F);
		command[offset] = (byte) (registerOrClear & 0x1);

		return command;
	}

	@Override
	protected void analyzeReceiveData(int buf[], int command) throws PrinterException {
		boolean check = false;
		byte rcvData[] = null;

		// Only the capacity and switch responses collect bytes across reads, so their buffer and
		// offset start fresh here.
		switch (command) {
		case 3: // user area remaining capacity response
		case 7: // external RAM remaining capacity response
			mReceiveData = new byte[6];
			mReceiveOffset = 0;
			break;
		case COMMAND_DIP_BATCH_RESPONSE:
			mReceiveData = new byte[508];
			mReceiveOffset = 0;
			break;
		default:
			break;
		}

		// Loops until checkPrinterResponse recognises a complete response. Nothing else ends the
		// loop except an exception from a call inside it.
		do {
			rcvData = mPortManager.receive(mReceiveTimeout);
			check = checkPrinterResponse(buf, rcvData, command);
		} while (!check);
	}

	private boolean checkPrinterResponse(int[] buf, byte[] rcvData, int command) throws PrinterException {
		boolean rcv = false;
		boolean isNumber;
		boolean isUpperAtoF;
		boolean isLowerAtoF;

		if ((null == rcvData) || (0 == rcvData.length)) {
			return false;
		}

		switch (command) {
		case 1: // Status response
			for (int idx = 0; idx < rcvData.length; idx++) {
				// Any byte with the top bit set counts as status. When several arrive in one read,
				// the last one is kept.
				if (0 < (rcvData[idx] & 0x80)) {
					buf[0] = (rcvData[idx] & 0xFF);
					rcv = true;
				}
			}
			break;
		case 2: // Execution response
			for (int idx = 0; idx < rcvData.length; idx++) {
				// Matches a byte from 0x50 to 0x5F whose low nibble equals that of buf[0] on
				// entry, so the caller must put the requested command code in buf[0] first. For
				// example, a request for 0x03 accepts 0x53.
				if (0x50 <= rcvData[idx] && rcvData[idx] <= 0x5F) {
					if ((buf[0] & 0x0F) == (rcvData[idx] & 0x0F)) {
						buf[0] = (rcvData[idx] & 0xFF);
						rcv = true;
					}
				}
			}
			break;
		case 3: // User Area Remaining Capacity response
		case 7: // external RAM font pack Remaining Capacity response
			for (int idx = 0; idx < rcvData.length; idx++) {
				// Accepts ASCII hex digits only, and any other byte restarts collection. Six
				// digits are read as one base-16 number, so "00FFFF" gives 65535. If parsing
				// fails, the result is 0.
				isNumber = (0x30 <= rcvData[idx] && rcvData[idx] <= 0x39);
				isUpperAtoF = (0x41 <= rcvData[idx] && rcvData[idx] <= 0x46);
				isLowerAtoF = (0x61 <= rcvData[idx] && rcvData[idx] <= 0x66);
				if (!(isNumber || isUpperAtoF || isLowerAtoF)) {
					mReceiveOffset = 0;
					continue;
				}
				mReceiveData[mReceiveOffset++] = rcvData[idx];
				if (mReceiveOffset == 6) {
					String hexStr = new String(mReceiveData);
					int result;
					try {
						result = Integer.parseInt(hexStr, 16);
					} catch(NumberFormatException e) {
						result = 0;
					}
					buf[0] = result;
					rcv = true;
					break;
				}
			}
			break;
		case COMMAND_DIP_BATCH_RESPONSE: // dip batch response
			for (int idx = 0; idx < rcvData.length; idx++) {
				// Only bytes with a zero high nibble carry data, and any other byte restarts
				// collection. A response is complete only after 508 such bytes in an unbroken run.
				// The offset is a field, so that run may span several receive calls.
				if ((rcvData[idx] & 0xF0) == 0) {
					mReceiveData[mReceiveOffset++] = (byte) (rcvData[idx] & 0x0F);
					if (mReceiveOffset == 508) {
						// combine pairs of nibbles (low first) into bytes
						int index = 0;
						// Pairs of nibbles, low nibble first, form one byte: 0x05 then 0x0A gives
						// 0xA5. The result is stored sign-extended (here -91), so readers mask it
						// with 0xFF to get 165. The 508 nibbles fill exactly 254 entries.
						for (int offset = 0; offset < mReceiveOffset; offset += 2) {
							byte value = (byte) (mReceiveData[offset + 1] << 4);
							buf[index++] = (byte) (value + mReceiveData[offset]);
						}
						rcv = true;
						break;
					}
				} else {
					mReceiveOffset = 0;
					continue;
				}
			}
			break;
		default:
			break;
		}

		return rcv;
	}

	/**
	 * Maps a code page number to a Java charset name, or to "" when there is no mapping.
	 */
	private String convertCharsetName(int charCode) {
		String charset = "";

		switch(charCode) {
		case (CODE_PAGE_JAPAN_DEFAULT): // Japanese
			charset = "SJIS";
			break;
		case (CODE_PAGE_OTHER_DEFAULT): // 1252 West Europe
			charset = "Cp1252";
			break;
		case (37): // 864 Arabic
			charset = "Cp864";
			break;
		case (45): // 1250 Poland
			charset = "Cp1250";
			break;
		case (46): // 1251 Russia
			charset = "Cp1251";
			break;
		case (47): // 1253 Greek
			charset = "Cp1253";
			break;
		case (48): // 1254 Turkish
			charset = "Cp1254";
			break;
		default:
			break;
		}

		return charset;
	}

	@Override
	protected boolean checkImageFileSize(int command, int inputWidth, int inputHeight) {
		boolean result = false;

		switch (command) {
		// Both sides must be within the limits, and at least one side must not exceed
		// mMaxPrintSpan. The limits are 0 until the protected setters run, so before then only
		// zero-sized images pass.
		case (200): // print raster bit image
			// check width, height, and max line length
			if ((inputWidth <= mRasterBitImageMaxWidth) 
					&& (inputHeight <= mRasterBitImageMaxHeight) 
					&& ((inputWidth <= mMaxPrintSpan) || (inputHeight <= mMaxPrintSpan))) {
				result = true;
			}
			break;
		case (10): // register stamp
			// check width, height, and max line length
			if ((inputWidth <= REGISTER_STAMP_MAX_WIDTH) 
					&& (inputHeight <= REGISTER_STAMP_MAX_HEIGHT)
					&& ((inputWidth <= mMaxPrintSpan) || (inputHeight <= mMaxPrintSpan))) {
				// check size
				int size = (((inputWidth + 7) / 8) * inputHeight) + 11;
				// The 11 extra bytes are added to the image bytes. For example, 384 x 200 gives 48
				// * 200 + 11 = 9611. The total must stay below 65535.
				if (size >= REGISTER_STAMP_MAX_SIZE)  {
					result = false;
				} else {
					result = true;
				}
			}
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Register logo.
	 * @param filePath
	 * @param logoId
	 * @param printMode
	 * @throws PrinterException
	 */
	@Override
	public void registerLogo(String filePath, int logoId, int printMode) throws PrinterException {
		// Always throws, whatever the arguments.
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}

	/**
	 * Unregister logo.
	 * @param logoId
	 * @param printMode
	 * @throws PrinterException
	 */
	@Override
	public void unregisterLogo(int logoId, int printMode) throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}
	
	/**
	 * Check logo-id.
	 * @param logoId
	 * @return true : acceptable logo-id / false : not acceptable logo-id
	 */
	@Override
	public boolean checkLogoId(int logoId) {
		// Valid ids run from 0 to 127 inclusive.
		if ((logoId < 0) || (logoId > REGISTER_STAMP_MAX_NUM)) {
			return false;
		}
		return true;
	}

	/**
	 * Register style sheet.
	 * @param filePath
	 * @param id
	 * @throws PrinterException
	 */
	@Override
	public void registerStyleSheet(String filePath, int id) throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}

	/**
	 * Unregister style sheet .
	 * @param id
	 * @throws PrinterException
	 */
	@Override
	public void unregisterStyleSheet(int id) throws PrinterException {
		throw new PrinterException(-1, "The port which cannot be used was specified.");
	}

	private boolean checkInternationalCharacter(int internationalCharacter) {
		boolean result = false;
		
		switch (internationalCharacter) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			result = true;
			break;
		case 17: // only with code page font package
			if (isCodePageFontPackage()) {
				result = true;
			}
			break;
		default:
			break;
		}
		
		return result;
	}

	/**
	 * Set the international character.
	 * @param internationalCharacter
	 * @return international character
	 */
	@Override
	public int setInternationalCharacter(int internationalCharacter) {
		// A value outside the accepted set leaves the setting unchanged, and the returned value
		// shows the caller whether the request took effect. 17 is accepted only with the font
		// package.
		switch (internationalCharacter) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			mInternationalCharacter = internationalCharacter;
			mChangeInternationalCharacter = true;
			break;
		case 17: // only with code page font package
			if (isCodePageFontPackage()) {
				mInternationalCharacter = internationalCharacter;
				mChangeInternationalCharacter = true;
			}
			break;
		default:
			break;
		}

		return mInternationalCharacter;
	}

	private boolean checkCodePage(int codePage) {
		boolean result = false;
		
		switch (codePage) {
		case 1: // Japanese
		case 16: // 1252 West Europe
			result = true;
			break;
		case 37: // 864 Arabic
		case 45: // 1250 Poland
		case 46: // 1251 Russia
		case 47: // 1253 Greek
		case 48: // 1254 Turkish
			if (isCodePageFontPackage()) {
				result = true;
			}
			break;
		default:
			break;
		}
		
		return result;
	}
	
	/**
	 * Set the code page.
	 * @param codePage
	 * @return The code sheet.
	 */
	@Override
	public int setCodePage(int codePage) {
		// A value outside the accepted set leaves the setting unchanged, and the returned value
		// shows the caller whether the request took effect. 37 to 48 are accepted only with the
		// font package.
		switch (codePage) {
		case 1: // Japanese
		case 16: // 1252 West Europe
			mCodePage = codePage;
			mChangeCodePage = true;
			break;
		case 37: // 864 Arabic
		case 45: // 1250 Poland
		case 46: // 1251 Russia
		case 47: // 1253 Greek
		case 48: // 1254 Turkish
			if (isCodePageFontPackage()) {
				mCodePage = codePage;
				mChangeCodePage = true;
			}
			break;
		default:
			break;
		}

		return mCodePage;
	}

	/**
	 * Set the maximum width of raster bit image.
	 * @param rasterBitImageMaxWidth
	 */
	protected void setRasterBitImageMaxWidth(int rasterBitImageMaxWidth) {
		mRasterBitImageMaxWidth = rasterBitImageMaxWidth;
	}

	/**
	 * Set the maximum height of raster bit image.
	 * @param rasterBitImageMaxHeight
	 */
	protected void setRasterBitImageMaxHeight(int rasterBitImageMaxHeight) {
		mRasterBitImageMaxHeight = rasterBitImageMaxHeight;
	}

	/**
	 * Set the maximum printable length.
	 * @param maxPrintSpan
	 */
	protected void setMaxPrintSpan(int maxPrintSpan) {
		mMaxPrintSpan = maxPrintSpan;
	}
	
	protected void setCpuId(int cpuId) {
		mCpuId = cpuId;
	}

	/**
	 * Set the minimum available cpu-id.
	 * @param minimumCodePageCpuId
	 */
	protected void setMinimumCodePageCpuId(int minimumCodePageCpuId) {
		mMinimumCodePageCpuId = minimumCodePageCpuId;
	}

	protected void setRomId(int romId) {
		mRomId = romId;
	}

	/**
	 * True only when initializePrinter has read a known CPU id at or above the minimum given to
	 * setMinimumCodePageCpuId, and ROM id 8. Until then both ids are 0xFF, so values that need the
	 * font package are rejected.
	 */
	private boolean isCodePageFontPackage() {
		if (mCpuId != CPU_ID_UNSUPPORTED && mCpuId >= mMinimumCodePageCpuId
				&& mRomId != ROM_ID_ORIGINAL_FONTS && mRomId == ROM_ID_CODE_PAGE_FONTS) {
			return true;
		}
		return false;
	}
}
