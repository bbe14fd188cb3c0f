package com.brilavik.sdk.thermalprinter.printer;

/**
 * DPU_S245クラスです。
 */
public class DPU_S245 extends EscPPrinter {

	/**
	 * コンストラクタです。
	 * ラスタイメージ出力の仕様をクラス内部に保存します。
	 * @param sendTimeout プリンタへの送信タイムアウト値
	 * @param receiveTimeout プリンタからの受信タイムアウト値
	 * @param socketKeepingTime ソケットの保持時間
	 * @param internationalCharacter インターナショナルキャラクタ
	 * @param codePage コードページ
	 */
	public DPU_S245(int sendTimeout, int receiveTimeout, int socketKeepingTime, int internationalCharacter, int codePage) {
		super(sendTimeout, receiveTimeout, socketKeepingTime, internationalCharacter, codePage);
		// This model's limits are raster images up to 2400 wide and 2400 high, a print span of
		// 384, and code page fonts from CPU ID 9.
		setRasterBitImageMaxWidth(PRINT_RASTER_BIT_IMAGE_MAX_WIDTH);
		setRasterBitImageMaxHeight(PRINT_RASTER_BIT_IMAGE_MAX_HEIGHT);
		setMaxPrintSpan(MAX_PRINT_SPAN);
		setMinimumCodePageCpuId(CPU_ID_CODE_PAGE_FONTS);
	}

	/**
	 * コンストラクタです。
	 * ラスタイメージ出力の仕様をクラス内部に保存します。
	 * @param sendTimeout プリンタへの送信タイムアウト値
	 * @param receiveTimeout プリンタからの受信タイムアウト値
	 * @param socketKeepingTime ソケットの保持時間
	 * @param internationalCharacter インターナショナルキャラクタ
	 * @param defaultInternationalCharacter インターナショナルキャラクタのデフォルト値
	 * @param codePage コードページ
	 * @param defaultCodePage コードページのデフォルト値
	 */
	public DPU_S245(int sendTimeout, int receiveTimeout, int socketKeepingTime, int internationalCharacter,
            int defaultInternationalCharacter, int codePage, int defaultCodePage) {
		super(sendTimeout, receiveTimeout, socketKeepingTime, internationalCharacter, defaultInternationalCharacter,
				codePage, defaultCodePage);
		// These are the same limits as in the five-argument constructor, so both constructors must
		// be changed together.
		setRasterBitImageMaxWidth(PRINT_RASTER_BIT_IMAGE_MAX_WIDTH);
		setRasterBitImageMaxHeight(PRINT_RASTER_BIT_IMAGE_MAX_HEIGHT);
		setMaxPrintSpan(MAX_PRINT_SPAN);
		setMinimumCodePageCpuId(CPU_ID_CODE_PAGE_FONTS);
	}

	/**
	 * ラスタイメージ幅の上限値です。
	 */
	private static final int PRINT_RASTER_BIT_IMAGE_MAX_WIDTH = 2400;

	/**
	 * ラスタイメージ高さの上限値です。
	 */
	private static final int PRINT_RASTER_BIT_IMAGE_MAX_HEIGHT = 2400;

	/**
	 * 最大出力幅です。
	 */
	private static final int MAX_PRINT_SPAN = 384;

	/**
	 * コードページのフォントに対応する最小のCPU IDです。
	 */
	private static final int CPU_ID_CODE_PAGE_FONTS = 9;

}
