/*
 * Full or partial paper cut as 0 or 1; TcpPrinterTest shows CUT_PARTIAL sent as 0x1D 0x56 0x01.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * 用紙のカット方法
 */
public enum CuttingMethod {

	CUT_FULL(0),
	CUT_PARTIAL(1);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	CuttingMethod(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, CUT_PARTIAL gives 1.
	 */
	public int getValue(){
		return mValue;
	}

}
