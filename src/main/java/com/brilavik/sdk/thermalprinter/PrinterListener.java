package com.brilavik.sdk.thermalprinter;

import java.util.EventListener;

/**
 * 処理状態の通知を受け取るリスナーです
 */
public interface PrinterListener extends EventListener {

	/**
	 * 処理の終了を通知します
	 * 
	 * @param event	通知されたイベント
	 */
	void finishEvent(PrinterEvent event);

}
