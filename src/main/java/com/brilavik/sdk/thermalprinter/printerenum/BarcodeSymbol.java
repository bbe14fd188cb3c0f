/*
 * Lists barcode symbologies, each with a fixed code number that getValue returns. Because aliased
 * constants share a number, mapping a number back to a constant cannot tell the aliases apart.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * バーコードの種類
 */
public enum BarcodeSymbol {

	/**
	 * Constants with the same value (EAN13 and JAN13, EAN8 and JAN8, EAN13_ADDON and JAN13_ADDON)
	 * name the same symbology.
	 */
	BARCODE_SYMBOL_UPC_A(65),
	BARCODE_SYMBOL_UPC_E(66),
	BARCODE_SYMBOL_EAN13(67),
	BARCODE_SYMBOL_JAN13(67),
	BARCODE_SYMBOL_EAN8(68),
	BARCODE_SYMBOL_JAN8(68),
	BARCODE_SYMBOL_CODE39(69),
	BARCODE_SYMBOL_ITF(70),
	BARCODE_SYMBOL_CODABAR(71),
	BARCODE_SYMBOL_CODE128(73),
	BARCODE_SYMBOL_EAN13_ADDON(74),
	BARCODE_SYMBOL_JAN13_ADDON(74);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	/**
	 * Runs once per constant at class load.
	 */
	BarcodeSymbol(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, BARCODE_SYMBOL_CODE128 gives 73.
	 */
	public int getValue(){
		return mValue;
	}

}
