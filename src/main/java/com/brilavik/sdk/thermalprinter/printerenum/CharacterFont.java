/*
 * Font choice as 0 or 1; TcpPrinterTest shows FONT_B sent as 0x1B 0x4D 0x01 and FONT_A with 0x00.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * 文字のフォント
 */
public enum CharacterFont {

	FONT_A(0),
	FONT_B(1);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	CharacterFont(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, FONT_B gives 1.
	 */
	public int getValue(){
		return mValue;
	}

}
