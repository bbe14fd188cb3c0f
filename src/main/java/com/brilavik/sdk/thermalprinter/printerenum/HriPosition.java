/*
 * Where the human-readable text goes around a barcode, as 0 to 3; TcpPrinterTest shows
 * HRI_POSITION_BELOW sent as 0x1D 0x48 0x02.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * HRI文字の印字位置
 */
public enum HriPosition {

	HRI_POSITION_NONE(0),
	HRI_POSITION_ABOVE(1),
	HRI_POSITION_BELOW(2),
	HRI_POSITION_ABOVE_BELOW(3);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	HriPosition(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, HRI_POSITION_BELOW gives 2.
	 */
	public int getValue(){
		return mValue;
	}

}
