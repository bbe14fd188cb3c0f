/*
 * Character enlargement packed into one byte that passes through unchanged; TcpPrinterTest shows
 * VARTICAL_2_HORIZONTAL_2 sent as 0x1D 0x21 0x11 and VARTICAL_1_HORIZONTAL_2 as 0x1D 0x21 0x10.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * 文字の拡大（縦倍率・横倍率）
 */
public enum CharacterScale {

	/**
	 * The high nibble holds the horizontal factor minus one and the low nibble the vertical one.
	 */
	VARTICAL_1_HORIZONTAL_1(0x00),
	VARTICAL_1_HORIZONTAL_2(0x10),
	VARTICAL_2_HORIZONTAL_1(0x01),
	VARTICAL_2_HORIZONTAL_2(0x11);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	CharacterScale(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, VARTICAL_1_HORIZONTAL_2 gives 0x10.
	 */
	public int getValue(){
		return mValue;
	}

}
