package com.brilavik.sdk.thermalprinter;

/**
 * ライブラリ内で使用するエラーメッセージの定数クラス<br>
 */
public class PrinterConstants {

	/** ハンドル取得失敗 */
	public static final String FAILED_GET_HANDLE					= "Failed to get handle.";
	/** 使用できないポートが指定された */
	public static final String PORT_CANNOT_USE						= "The port which cannot be used was specified.";
	/** ポートオープン定数(BT) */
	public static final String PORT_OPEN							= "Port already open.";
	/** ポートクローズ定数(BT) */
	public static final String PORT_CLOSE							= "Port closed.";
	/** 接続失敗 */
	public static final String FAILED_CONNECT						= "Failed to connect.";
	/** 初期化失敗 */
	public static final String FAILED_INITIALIZE					= "Failed to initialize.";
	/** データの容量が0KB */
	public static final String DATA_SIZE_ZERO						= "The data whose data size is 0 byte was specified.";
	/** データの容量が16KBより大きい */
	public static final String DATA_SIZE_OVER						= "Data size is over 16KB.";
	/** バーコードのコードデータが150バイトより大きい */
	public static final String BARCODE_CODE_SIZE_OVER_RP			= "Barcode data size is over 150 bytes.";
	/** バーコードのコードデータが255バイトより大きい */
	public static final String BARCODE_CODE_SIZE_OVER				= "Barcode data size is over 255 bytes.";
	/** PDF417のデータサイズがmiscm01かmpb01かの場合に1023バイトより大きい */
	public static final String PDF417_SIZE_OVER_MOBILE				= "PDF417 data size is over 1023 bytes.";
	/** PDF417のデータサイズが1dのmpop01かrpop01かの場合に499バイトより大きい */
	public static final String PDF417_SIZE_OVER_POS					= "PDF417 data size is over 499 bytes.";
	
	/** QRコードのデータサイズが7089バイトより大きい */
	public static String QRCODE_SIZE_OVER							= "QRcode data size is over 7089 bytes.";
						
	/** DataMatrixのデータサイズが3116バイトより大きい */
	public static final String DATAMATRIX_SIZE_OVER					= "DataMatrix data size is over 3116 bytes.";
	
	/** MaxiCodeの符号化データサイズが138バイトより大きい */
	public static final String MAXICODE_SIZE_OVER					= "MaxiCode data size is over 138 bytes.";
	
	/**  MaxiCodeのmode2の符号化データサイズが16バイトより少ない */
	public static final String MAXICODE_MODE2_SIZE_OVER				= "MaxiCode mode2 data size is under 16 bytes.";
	
	/**  MaxiCodeのmode3の符号化データサイズが13バイトより少ない */
	public static final String MAXICODE_MODE3_SIZE_OVER				= "MaxiCode mode3 data size is under 13 bytes.";
	
	/** GS1 Databar Stackedのコードデータが255バイトより大きい */
	public static final String GS1_STACKED_SIZE_OVER				= "GS1 Databar data size is over 255 bytes.";

	/** ファイルの容量が1MBより大きい */
	public static final String FILE_SIZE_OVER						= "File size is over 1MB.";
	/** テキストデータのエンコード失敗 */
	public static final String FAILED_ENCODE						= "Failed to encode text data.";
	/** 送信タイムアウト */
	public static final String SEND_TIMEOUT							= "Send timeout.";
	/** 受信タイムアウト */
	public static final String RECEIVE_TIMEOUT						= "Receive timeout.";
	/** ファイルが存在しない */
	public static final String FILE_NOT_FOUND						= "File does not exist.";
	/** 指定されたファイルが他プロセスによって使用されている */
	public static final String FILE_USED							= "The specified file is being used by another process.";
	/** ファイルが不正 */
	public static final String FILE_INVALID							= "File is invalid.";
	/** メモリ不足 */
	public static final String LOW_MEMORY							= "Out of Memory.";
	/** 画像データが規定の縦、横サイズを超えている */
	public static final String IMAGE_DATA_OVER						= "Image data is over width and height.";
	/** 指定した KeyCode, KeyNo の画像が登録されていない */
	public static final String LOGO_NOT_DEFINE						= "Image of the key code specified is not registered.";
	/** ユーザーエリアの残容量が不足 */
	public static final String LOW_USER_AREA						= "The remaining capacity of a user area is insufficient.";
	/** 外部 RAM の残容量が不足 */
	public static final String LOW_EXTERNAL_RAM						= "The remaining capacity of a external RAM is insufficient.";
	/** スタイルの番号が不正 */
	public static final String INVALIT_NUM						= "Style sheet number is invalid.";
	/** スタイルの数が上限(64)を超えている */
	public static final String STYLE_NUM_OVER						= "The number of styles is over 64.";
	/** パラメータ不正 */
	public static final String INVALID_PARAM							= "Parameter is invalid.";

	
}
