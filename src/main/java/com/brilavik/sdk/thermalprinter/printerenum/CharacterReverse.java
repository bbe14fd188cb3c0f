/*
 * White-on-black printing on or off as 0 or 1; TcpPrinterTest shows REVERSE sent as 0x1D 0x42 0x01
 * and its cancel with 0x00.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * 文字の白黒反転
 */
public enum CharacterReverse {

	REVERSE_CANCEL(0),
	REVERSE(1);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	CharacterReverse(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, REVERSE gives 1.
	 */
	public int getValue(){
		return mValue;
	}

}
