package com.brilavik.sdk.thermalprinter;

/**
 * ライブラリ内で発生するエラーを通知するクラスです
 * <br>
 * <br><b>-1</b> ポートにアクセスできません
 * <br><b>-11</b> 指定されたポートは使用できません
 * <br><b>-12</b> ポートが開かれていません
 * <br><b>-21</b> 接続に失敗しました
 * <br><b>-31</b> プリンタの初期化に失敗しました
 * <br><b>-101</b> データサイズが0です
 * <br>
 *
 */
public class PrinterException extends Exception {
	private static final long serialVersionUID = 8976740457668208401L;

	/** アクセス拒否 */
	public static final int ERROR_ACCESS_DENIED						= -1;
	/** 使用できないポート番号 */
	public static final int ERROR_SHARING_VIOLATION					= -11;
	/** ポートが開いていない */
	public static final int ERROR_PORT_NOT_OPENED					= -12;
	/** デバイス接続失敗 */
	public static final int ERROR_DEVICE_NOT_CONNECTED				= -21;
	/** デバイス初期化失敗 */
	public static final int ERROR_DEVICE_INITIALIZE_FAILED			= -31;
	/** データサイズが0 */
	public static final int ERROR_DATA_SIZE_ZERO					= -101;
	/** データサイズが16KBより大きい */
	public static final int ERROR_OVER_MAX_DATA_SIZE				= -102;
	/** テキストデータのエンコード失敗 */
	public static final int ERROR_ENCODE_FAILED						= -111;
	/** 送信・受信タイムアウト */
	public static final int ERROR_TIMEOUT							= -201;
	/** ファイル存在しない */
	public static final int ERROR_FILE_NOT_FOUND					= -301;
	/** ファイル使用中 */
	public static final int ERROR_FILE_USED							= -302;
	/** ファイル不正 */
	public static final int ERROR_FILE_INVALID						= -303;
	/** メモリ不足 */
	public static final int ERROR_LOW_MEMORY						= -311;
	/** 画像サイズオーバー */
	public static final int ERROR_OVER_MAX_IMAGE					= -312;
	/** ロゴ番号が未定義 */
	public static final int ERROR_LOGO_NOT_DEFINED					= -313;
	/** ユーザー領域容量不足 */
	public static final int ERROR_LOW_USER_AREA						= -401;
	/** 外部RAM容量不足 */
	public static final int ERROR_LOW_EXTERNAL_RAM					= -402;
	/** スタイル番号の不正 */
	public static final int ERROR_INVALID_NO						= -501;
	/** スタイル番号の不正 */
	public static final int ERROR_INVALIT_NO					= -501;
	/** スタイルの数が上限(64)を超えている */
	public static final int ERROR_OVER_STYLE_NUM					= -502;
	/** 無効なパラメーター */
	public static final int ERROR_INVALID_PARAM					= -9999;
	
	private int mErrorCode;
	
	/**
	 * エラーコードからExceptionを作成します<br>
	 * <br>
	 * <b>内部で使用しますので、通常は外部から使用する必要はありません</b><br>
	 * 
	 * @param ErrorCode エラーコード
	 * @param errorResouce エラーメッセージ
	 */
	public PrinterException(int ErrorCode, String errorResouce) {
		// The message text becomes getMessage(); the numeric code is what callers should compare
		// with the ERROR_ constants.
		super(errorResouce);

		// The code is kept apart from the message and is never checked against it.
		// ERROR_INVALID_NO and ERROR_INVALIT_NO share -501, so one switch cannot list both as case
		// labels.
		mErrorCode = ErrorCode;
	}
	
	/**
	 * エラーコードを返します<br>
	 * <br>
	 * @return エラーコード
	 */
	public int getErrorCode() {
		// Returns the constructor value as given, for example -102 (ERROR_OVER_MAX_DATA_SIZE) for
		// data over 16KB.
		return mErrorCode;
	}

}
