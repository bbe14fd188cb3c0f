/*
 * Narrow-to-wide bar ratios for two printer command sets. TcpPrinterTest shows NWRATIO_1TO2_5 sent
 * as 25 after 0x1D 0x28 0x57 on the RP-E10, and WIDE_WIDTH_2 refused there with -9999.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * バーコードの細太比<br>
 *
 * 1.WIDE_WIDTH_X<br>
 * 2．NWRATIO_X<br>
 */
public enum NwRatio {

	/**
	 * WIDE_WIDTH_X (ESC/P) holds the ratio itself; NWRATIO_X (ESC/POS) holds ten times the ratio.
	 */
	WIDE_WIDTH_1(1),
	WIDE_WIDTH_2(2),
	WIDE_WIDTH_3(3),
	WIDE_WIDTH_4(4),
	NWRATIO_1TO2(20),
	NWRATIO_1TO2_5(25),
	NWRATIO_1TO3(30);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	NwRatio(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, NWRATIO_1TO2_5 gives 25.
	 */
	public int getValue(){
		return mValue;
	}

}
