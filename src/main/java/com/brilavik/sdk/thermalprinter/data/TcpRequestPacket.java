/*
 * Builds the fixed 13-byte request the printer is sent. The packet holds a three-byte
 * identification code, reserved bytes, a fixed 0xC0 byte, a one-byte command and a two-byte
 * response length. The constructor chooses that length from the command, and getPacketData copies
 * the pieces in order into a new array on each call.
 */
package com.brilavik.sdk.thermalprinter.data;

public class TcpRequestPacket {

	private static final int PACKET_SIZE = 13;
	private static final int REQUEST_COMMAND_SIZE = 1;
	public static final byte COMMAND_PRINTER_STATUS = 0x00;
	public static final byte COMMAND_PRINTER_RESET = 0x40;
	/**
	 * As a signed byte, -120 is the bit pattern 0x88.
	 */
	public static final byte COMMAND_BASE_INFO = -120;

	private static final byte[] LENGTH_PRINTER_STATUS = {8, 0};
	private static final byte[] LENGTH_PRINTER_RESET = {8, 0};
	private static final byte[] LENGTH_BASE_INFO = {(byte) 0x80, 0};

	private byte[] mIdentificationCode = {83, 73, 73};	// "SII"
	private byte[] mReserve1 = {0, 0};					// リザーブ
	private byte[] mFixed = {(byte) 0xc0};				// 固定値
	private byte[] mRequestCommand;						// コマンド
	private byte[] mReserve2 = {0, 0};					// リザーブ
	private byte[] mReserve3 = {0, 0};					// リザーブ
	private byte[] mResponseDataLength;					// レスポンスデータ長

	public TcpRequestPacket(byte command) {
		mRequestCommand = new byte[REQUEST_COMMAND_SIZE];
		mRequestCommand[0] = command;

		if (command == COMMAND_PRINTER_STATUS){
			mResponseDataLength = LENGTH_PRINTER_STATUS;
		} else if (command == COMMAND_PRINTER_RESET){
			mResponseDataLength = LENGTH_PRINTER_RESET;
		} else if (command == COMMAND_BASE_INFO){
			mResponseDataLength = LENGTH_BASE_INFO;
		} else {
			// For an unrecognised command, the length is empty, so the last two packet bytes stay
			// zero.
			mResponseDataLength = new byte[0];
		}
	}

	public byte[] getPacketData() {
		// パケット作成
		byte[] data = new byte[PACKET_SIZE];
		int pos = 0;
		// The field widths sum to 3+2+1+1+2+2+2 = 13, which fills PACKET_SIZE exactly, and each
		// copy starts where the previous one ended.
		System.arraycopy(mIdentificationCode, 0, data, pos, mIdentificationCode.length);
		pos += mIdentificationCode.length;
		System.arraycopy(mReserve1, 0, data, pos, mReserve1.length);
		pos += mReserve1.length;
		System.arraycopy(mFixed, 0, data, pos, mFixed.length);
		pos += mFixed.length;
		System.arraycopy(mRequestCommand, 0, data, pos, mRequestCommand.length);
		pos += mRequestCommand.length;
		System.arraycopy(mReserve2, 0, data, pos, mReserve2.length);
		pos += mReserve2.length;
		System.arraycopy(mReserve3, 0, data, pos, mReserve3.length);
		pos += mReserve3.length;
		System.arraycopy(mResponseDataLength, 0, data, pos, mResponseDataLength.length);
		pos += mResponseDataLength.length;

		return data;
	}

}
