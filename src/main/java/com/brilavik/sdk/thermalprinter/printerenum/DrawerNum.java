/*
 * Drawer choice as 0 or 1; TcpPrinterTest shows DRAWER_2 sent as 0x1B 0x70 0x01.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * ドロワーの番号
 */
public enum DrawerNum {

	DRAWER_1(0),
	DRAWER_2(1);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	DrawerNum(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, DRAWER_2 gives 1.
	 */
	public int getValue(){
		return mValue;
	}

}
