/*
 * MaxiCode modes 2 to 6, each value being the mode number itself; TcpPrinterTest expects MODE_2
 * with the data "123" to be refused with -9999.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * MaxiCodeのモード
 */
public enum MaxiCodeMode {

	MAXICODE_MODE_2(2),
	MAXICODE_MODE_3(3),
	MAXICODE_MODE_4(4),
	MAXICODE_MODE_5(5),
	MAXICODE_MODE_6(6);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	MaxiCodeMode(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, MAXICODE_MODE_4 gives 4.
	 */
	public int getValue(){
		return mValue;
	}

}
