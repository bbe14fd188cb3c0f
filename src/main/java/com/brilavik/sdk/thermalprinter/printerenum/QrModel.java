/*
 * QR model 1 or 2, each value being the model number itself, read through getValue.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * QRコードのモデル
 */
public enum QrModel {

	QR_MODEL_1(1),
	QR_MODEL_2(2);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	QrModel(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, QR_MODEL_2 gives 2.
	 */
	public int getValue(){
		return mValue;
	}

}
