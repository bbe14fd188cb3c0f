/*
 * PDF417 standard or compact symbol as 0 or 1, handed on as a plain number through getValue.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * PDF417の種類
 */
public enum Pdf417Symbol {

	PDF417_STANDARD(0),
	PDF417_COMPACT(1);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	Pdf417Symbol(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, PDF417_COMPACT gives 1.
	 */
	public int getValue(){
		return mValue;
	}

}
