/*
 * Bold on or off as 0 or 1; TcpPrinterTest shows BOLD sent as 0x1B 0x45 0x01 and BOLD_CANCEL with
 * 0x00.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * 文字の強調
 */
public enum CharacterBold {

	BOLD_CANCEL(0),
	BOLD(1);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	CharacterBold(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, BOLD gives 1.
	 */
	public int getValue(){
		return mValue;
	}

}
