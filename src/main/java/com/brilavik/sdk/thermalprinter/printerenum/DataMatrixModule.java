/*
 * Data Matrix symbol sizes, where each value is a running index and the rows and columns appear
 * only in the constant's name, so getValue never yields a dimension. BluetoothPrinterTest shows
 * DATA_MATRIX_10_10 going out to the DPU-S245 as the bytes 10, 10, and TcpPrinterTest expects
 * DATA_MATRIX_AUTO paired with module size 12 to be refused with -9999.
 */
package com.brilavik.sdk.thermalprinter.printerenum;

/**
 * Data Matrixのシンボルサイズ（行×列）
 */
public enum DataMatrixModule {

	/**
	 * Values follow EscPPrinter.getCommandDataMatrix: 0 is automatic, 1 to 24 square sizes and
	 * 25 to 30 rectangular ones.
	 */
	DATA_MATRIX_AUTO(0),
	DATA_MATRIX_10_10(1),
	DATA_MATRIX_12_12(2),
	DATA_MATRIX_14_14(3),
	DATA_MATRIX_16_16(4),
	DATA_MATRIX_18_18(5),
	DATA_MATRIX_20_20(6),
	DATA_MATRIX_22_22(7),
	DATA_MATRIX_24_24(8),
	DATA_MATRIX_26_26(9),
	DATA_MATRIX_32_32(10),
	DATA_MATRIX_36_36(11),
	DATA_MATRIX_40_40(12),
	DATA_MATRIX_44_44(13),
	DATA_MATRIX_48_48(14),
	DATA_MATRIX_52_52(15),
	DATA_MATRIX_64_64(16),
	DATA_MATRIX_72_72(17),
	DATA_MATRIX_80_80(18),
	DATA_MATRIX_88_88(19),
	DATA_MATRIX_96_96(20),
	DATA_MATRIX_104_104(21),
	DATA_MATRIX_120_120(22),
	DATA_MATRIX_132_132(23),
	DATA_MATRIX_144_144(24),
	DATA_MATRIX_8_18(25),
	DATA_MATRIX_8_32(26),
	DATA_MATRIX_12_26(27),
	DATA_MATRIX_12_36(28),
	DATA_MATRIX_16_36(29),
	DATA_MATRIX_16_48(30);


	/**
	 * Assigned only in the constructor.
	 */
	private int mValue;
	DataMatrixModule(int value){
		mValue = value;
	}
	/**
	 * Returns the number given at declaration; for example, DATA_MATRIX_8_18 gives 25.
	 */
	public int getValue(){
		return mValue;
	}

}
