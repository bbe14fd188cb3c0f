/*
 * Parses the printer's fixed-layout base-info reply into model name, MAC address and IP address
 * strings. The fields have fixed widths and total 115 bytes. The constructor walks one offset
 * across them, skips the ID, command and two firmware fields, then decodes the MAC, IP and model
 * name in that order. The status and reserved bytes are never read.
 */
package com.brilavik.sdk.thermalprinter.data;

import java.io.UnsupportedEncodingException;

/**
 * プリンタの基本情報<br>
 * プリンタの基本情報を取得する際に使用します<br>
 * <br>
 */
public class PrinterBaseInfo {

	// 各項目のデータ長定義
	private static int MODEL_ID_LENGTH = 1;
	private static int COMMAND_LENGTH = 1;
	private static int PRINTER_FIRMWARE_LENGTH = 7 ;
	private static int LAN_FIRMWARE_LENGTH = 7 ;
	private static int MAC_ADDRESS_LENGTH = 12 ;
	private static int IP_ADDRESS_LENGTH = 16 ;
	private static int MODEL_NAME_LENGTH = 32 ;
	private static int PRINTER_STATUS_LENGTH = 8 ;
	/**
	 * The status and reserve widths only count toward DATA_LENGTH and keep the minimum size check
	 * at 115 bytes.
	 */
	private static int RESERVE_LENGTH = 31 ;

	// 全データ長
	private static int DATA_LENGTH =
			MODEL_ID_LENGTH +
			COMMAND_LENGTH +
			PRINTER_FIRMWARE_LENGTH +
			LAN_FIRMWARE_LENGTH +
			MAC_ADDRESS_LENGTH +
			IP_ADDRESS_LENGTH +
			MODEL_NAME_LENGTH +
			PRINTER_STATUS_LENGTH +
			RESERVE_LENGTH;

	// モデル名
	private String mModelName = null;
	// MACアドレス
	private String mMacAddress = null;
	// IPアドレス
	private String mIpAddress = null;

	/**
	 * 基本情報の作成
	 *
	 * @param data 基本情報のバイトデータ
	 */
	public PrinterBaseInfo(byte[] data) {
		// データが存在しない場合は何もせずに返す
		if (data == null || data.length < DATA_LENGTH) {
			// Returning early leaves all three fields null, so every getter returns null for null
			// or short input. Longer arrays are accepted, and their extra bytes are ignored.
			return;
		}

		// コード切り出し位置開始位置を初期化
		int offset = 0;

		// Model IDの位置がずれるためスキップ
		offset += MODEL_ID_LENGTH;
		// Commandアドレスの位置がずれるためスキップ
		offset += COMMAND_LENGTH;
		// Printer Firmwareの位置がずれるためスキップ
		offset += PRINTER_FIRMWARE_LENGTH;
		// LAN Firmware Revisionの位置がずれるためスキップ
		offset += LAN_FIRMWARE_LENGTH;

		// MACアドレス
		StringBuffer tmp = new StringBuffer(17);
        // The 12 MAC bytes at offset 16 are read as six 2-character text pairs joined by colons,
        // so 12 characters become 17, which matches the buffer capacity.
        for (int i = 0; i < MAC_ADDRESS_LENGTH; i+=2) {
        	if (i != 0) {
        		tmp.append(":");
        	}
            try {
                tmp.append( new String(data, offset + i, 2, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // The fallback decodes with the platform default charset. Java always supports
                // UTF-8, so this branch is not expected to run.
                tmp.append( new String(data, offset + i, 2));
            }
        }
        mMacAddress = tmp.toString();
		offset += MAC_ADDRESS_LENGTH;

		// IPのアドレスの位置を特定
		int ipLength = IP_ADDRESS_LENGTH;
		// The IP field at offset 28 is zero-terminated, and the first zero byte sets its length. A
		// zero in the first byte gives an empty string, and if there is no zero, all 16 bytes are
		// used.
		for (int i = 0; i < IP_ADDRESS_LENGTH; i ++) {
			if (data[offset + i]==0) {
				ipLength = i;
				break;
			}
		}
		// IPアドレス
		try {
			mIpAddress = new String(data, offset, ipLength, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			mIpAddress = new String(data, offset, ipLength);
		}
		// The offset advances by the full field width, not by ipLength, so the model name position
		// does not depend on where the terminator falls.
		offset += IP_ADDRESS_LENGTH;

		// モデル名の取得
		int length = MODEL_NAME_LENGTH;
		// The model name at offset 44 uses the same zero-terminated scan, up to 32 bytes.
		for (int i = 0; i < MODEL_NAME_LENGTH; i ++) {
			if (data[offset + i]==0) {
				length = i;
				break;
			}
		}
		try {
			mModelName = new String(data, offset, length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			mModelName = new String(data, offset, length);
		}
		offset += MODEL_NAME_LENGTH;
	}

	/**
	 * プリンタのモデル名を取得します<br>
	 * ・RP-E11-Jの場合：”RP-E11-J”となります<br>
	 *
	 * @return mModelName プリンタのモデル名<br>
	 */
	public String getModelName() {
		return mModelName;
	}

	/**
	 * プリンタのMACアドレスを取得します<br>
	 * ・”XX:XX:XX:XX:XX:XX”のような形式で出力されます。<br>
	 *
	 * @return mMacAddress プリンタのMACアドレス<br>
	 */
	public String getMacAddress() {
		return mMacAddress;
	}

	/**
	 * プリンタのIPアドレスを取得します<br>
	 * プリンタにIPアドレスが設定されていない場合、空の文字列が格納されます。<br>
	 *
	 * @return mIpAddress プリンタのIPアドレス<br>
	 */
	public String getIpAddress() {
		return mIpAddress;
	}

}
