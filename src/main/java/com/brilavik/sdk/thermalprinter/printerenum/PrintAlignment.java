/*
 * Left, centre or right alignment as 0 to 2; TcpPrinterTest shows ALIGNMENT_CENTER sent as 0x1B
 * 0x61 0x01.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * 印字位置の揃え
 */
public enum PrintAlignment {

	ALIGNMENT_LEFT(0),
	ALIGNMENT_CENTER(1),
	ALIGNMENT_RIGHT(2);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	PrintAlignment(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, ALIGNMENT_CENTER gives 1.
	 */
	public int getValue(){
		return mValue;
	}

}
