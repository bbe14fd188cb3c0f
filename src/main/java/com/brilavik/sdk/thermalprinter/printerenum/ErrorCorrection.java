/*
 * Error correction levels for PDF417 (0 to 8) and QR (L, M, Q, H as 0 to 3) kept in one type.
 * Because the numbers overlap, getValue alone cannot tell a QR level from a PDF417 one;
 * TcpPrinterTest expects a PDF417 level passed to printQRcode to be refused with -9999.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * 誤り訂正レベル<br>
 *
 * 1.PDF417_ERROR_CORRECTION_X<br>
 * 2．QR_ERROR_CORRECTION_X<br>
 */
public enum ErrorCorrection {

	/**
	 * Constants are grouped by symbology, and the same number recurs across groups.
	 */
	PDF417_ERROR_CORRECTION_0(0),
	PDF417_ERROR_CORRECTION_1(1),
	PDF417_ERROR_CORRECTION_2(2),
	PDF417_ERROR_CORRECTION_3(3),
	PDF417_ERROR_CORRECTION_4(4),
	PDF417_ERROR_CORRECTION_5(5),
	PDF417_ERROR_CORRECTION_6(6),
	PDF417_ERROR_CORRECTION_7(7),
	PDF417_ERROR_CORRECTION_8(8),
	QR_ERROR_CORRECTION_L(0),
	QR_ERROR_CORRECTION_M(1),
	QR_ERROR_CORRECTION_Q(2),
	QR_ERROR_CORRECTION_H(3);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	ErrorCorrection(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, QR_ERROR_CORRECTION_H gives 3.
	 */
	public int getValue(){
		return mValue;
	}

}
