/*
 * Underline off or one of two underlines as 0 to 2; TcpPrinterTest shows UNDERLINE_2 sent as 0x1B
 * 0x2D 0x02.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * 文字のアンダーライン
 */
public enum CharacterUnderline {

	UNDERLINE_CANCEL(0),
	UNDERLINE_1(1),
	UNDERLINE_2(2);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	CharacterUnderline(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, UNDERLINE_2 gives 2.
	 */
	public int getValue(){
		return mValue;
	}

}
