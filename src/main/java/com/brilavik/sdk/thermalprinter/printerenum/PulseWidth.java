/*
 * Drawer pulse length in milliseconds; TcpPrinterTest shows PULSE_WIDTH_200MS going out as 100,
 * 100 after the drawer byte, so the value is converted before it is sent.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * ドロワーを開くパルスの幅（ミリ秒）
 */
public enum PulseWidth {

	PULSE_WIDTH_100MS(100),
	PULSE_WIDTH_200MS(200),
	PULSE_WIDTH_300MS(300),
	PULSE_WIDTH_400MS(400),
	PULSE_WIDTH_500MS(500);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	PulseWidth(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, PULSE_WIDTH_300MS gives 300.
	 */
	public int getValue(){
		return mValue;
	}

}
