package com.brilavik.sdk.thermalprinter;

/**
 * プリンター探索で見つかったプリンターの情報です
 */
public class PrinterInfo {

	/** モデル名 */
	private String mModelName;
	/** MACアドレス */
	private String mMacAddress;
	/** IPアドレス */
	private String mIpAddress;

	/**
	 * コンストラクタは使用しません<br>
	 * ライブラリ内部で使用します
	 * 
	 * @param modelName		モデル名
	 * @param macAddress	MACアドレス
	 * @param ipAddress		IPアドレス
	 */
	public PrinterInfo(String modelName, String macAddress, String ipAddress) {
		mModelName = modelName;
		mMacAddress = macAddress;
		mIpAddress = ipAddress;
	}

	/**
	 * モデル名を返します
	 * 
	 * @return モデル名
	 */
	public String getModelName() {
		return mModelName;
	}

	/**
	 * MACアドレスを返します
	 * 
	 * @return MACアドレス
	 */
	public String getMacAddress() {
		return mMacAddress;
	}

	/**
	 * IPアドレスを返します
	 * 
	 * @return IPアドレス
	 */
	public String getIpAddress() {
		return mIpAddress;
	}

	/**
	 * IPアドレスを設定します<br>
	 * ライブラリ内部で使用します
	 * 
	 * @param ipAddress	IPアドレス
	 */
	public void setIpAddress(String ipAddress) {
		mIpAddress = ipAddress;
	}

}
