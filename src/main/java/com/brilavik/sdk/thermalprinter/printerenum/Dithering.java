/*
 * Whether images are dithered, as 0 or 1; TcpPrinterTest expects error diffusion to turn a
 * mid-grey band into about half black dots.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * イメージの2値化方法
 */
public enum Dithering {

	DITHERING_DISABLE(0),
	DITHERING_ERRORDIFFUSE(1);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	Dithering(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, DITHERING_ERRORDIFFUSE gives 1.
	 */
	public int getValue(){
		return mValue;
	}

}
