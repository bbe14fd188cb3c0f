package com.brilavik.sdk.thermalprinter;

import java.util.EventObject;

/**
 * 処理状態を通知するイベントです<br>
 * <br>
 * 以下の操作の結果を通知します<br>
 * ・プリンター探索処理の終了もしくは途中で終了(キャンセル)
 */
public class PrinterEvent extends EventObject {
	private static final long serialVersionUID = -1315946177260457193L;
	
	/** Discovery処理の終了 */
	public static final int EVENT_FINISHED_DISCOVERY		= 1;
	/** Discovery処理のキャンセル */
	public static final int EVENT_CANCELED_DISCOVERY		= 2;

	private int mEventType;
	
	/**
	 * コンストラクタは使用しません<br>
	 * ライブラリ内部で使用します
	 * 
	 * @param source	イベントを送信したオブジェクト
	 * @param eventType EVENT_FINISHED_DISCOVERY								Discovery処理の終了
	 *						EVENT_CANCELED_DISCOVERY							Discovery処理のキャンセル
	 */
	public PrinterEvent(Object source, int eventType) {
		// EventObject rejects a null source with IllegalArgumentException, so the sending object
		// must always be given.
		super(source);
		
		// The type is stored unchecked; any int passed here is returned unchanged by getEventType.
		mEventType = eventType;
	}
	
	/**
	 * このイベントの種類を返します
	 * 
	 * @return EVENT_FINISHED_DISCOVERY										Discovery処理の終了
	 *			EVENT_CANCELED_DISCOVERY									Discovery処理のキャンセル
	 */
	public int getEventType() {
		return mEventType;
	}

}
