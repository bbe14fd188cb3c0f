/*
 * Identifies BMP, JPEG and PNG files by their leading signature bytes and HTML files by the start
 * of their first line, checks brace balance in a text file, and turns Android bitmaps into packed
 * one-bit raster data. Each file method opens its own stream, closes it in finally through
 * closeStream or closeReader, and maps an IOException to PrinterException -302. getMonoChromeImage
 * reduces every pixel to pure black or white; getRasterBitImage packs rows through
 * createRowBitData, where only pixels whose RGB is exactly zero set a bit.
 */
package com.brilavik.sdk.thermalprinter.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.brilavik.sdk.thermalprinter.PrinterException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * ファイルに関するユーティリティクラスです。
 */
public class FileUtil {

	/** BMPファイルのヘッダ情報 */
	private static final byte[] FILE_HEADER_BMP = { 0x42, 0x4d };

	/** JPEGファイルのヘッダ情報 */
	private static final byte[] FILE_HEADER_JPEG = { (byte) 0xff, (byte) 0xd8 };

	/** PNGファイルのヘッダ情報 */
	private static final byte[] FILE_HEADER_PNG = { (byte) 0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a };

	/** HTMLファイルのヘッダ情報 */
	private static final String[] FILE_HEADER_HTML = { "<!DOCTYPE", "<HTML" };

	/**
	 * 文字コード UTF-8
	 */
	public static final String ENCODE_UTF8 = "UTF8";

	/**
	 * 指定したファイルがBMPファイルかどうか判定します。
	 *
	 * @param file
	 *            ファイル
	 * @return 判定結果
	 * @exception PrinterException
	 *                ファイルの操作に失敗した場合
	 */
	public static boolean checkBmpFile(File file) throws PrinterException {

		// ret starts true and is cleared on a short read or on the first mismatching byte, so a
		// one-byte file gives false.
		boolean ret = true;
		FileInputStream stream = null;

		try {

			// ファイルヘッダを取得します。
			stream = new FileInputStream(file);
			byte[] buf = new byte[FILE_HEADER_BMP.length];
			// On an empty file read returns -1, which fails the length check below, so no
			// exception is needed for that case.
			int readSize = stream.read(buf);

			// BMPファイルヘッダ情報の判定
			if (readSize == FILE_HEADER_BMP.length) {

				for (int i = 0; i < FILE_HEADER_BMP.length; i++) {
					if (buf[i] != FILE_HEADER_BMP[i]) {
						ret = false;
						break;
					}
				}

			} else {
				ret = false;
			}

		} catch (IOException ex) {
			// FileNotFoundException is an IOException, so a missing file also ends up here with
			// this same code and message.
			throw new PrinterException(-302,
					"The specified file is being used by another process.");
		} finally {
			// closeStream accepts null, which is what stream still holds when the FileInputStream
			// constructor threw.
			closeStream(stream);
		}

		return ret;
	}

	/**
	 * 指定したファイルがJPEGファイルかどうか判定します。
	 *
	 * @param file
	 *            ファイル
	 * @return 判定結果
	 * @exception PrinterException
	 *                ファイルの操作に失敗した場合
	 */
	public static boolean checkJpegFile(File file) throws PrinterException {

		boolean ret = true;
		FileInputStream stream = null;

		try {

			// ファイルヘッダを取得します。
			stream = new FileInputStream(file);
			byte[] buf = new byte[FILE_HEADER_JPEG.length];
			// Only two signature bytes are compared, so any file beginning with these two bytes is
			// reported as JPEG.
			int readSize = stream.read(buf);

			// JPEGファイルヘッダ情報の判定
			if (readSize == FILE_HEADER_JPEG.length) {

				for (int i = 0; i < FILE_HEADER_JPEG.length; i++) {
					if (buf[i] != FILE_HEADER_JPEG[i]) {
						ret = false;
						break;
					}
				}

			} else {
				ret = false;
			}

		} catch (IOException ex) {
			throw new PrinterException(-302,
					"The specified file is being used by another process.");
		} finally {
			closeStream(stream);
		}

		return ret;
	}

	/**
	 * 指定したファイルがPNGファイルかどうか判定します。
	 *
	 * @param file
	 *            ファイル
	 * @return 判定結果
	 * @exception PrinterException
	 *                ファイルの操作に失敗した場合
	 */
	public static boolean checkPngFile(File file) throws PrinterException {

		// As in the BMP check, reading fewer than eight bytes gives false.
		boolean ret = true;
		FileInputStream stream = null;

		try {

			// ファイルヘッダを取得します。
			stream = new FileInputStream(file);
			// All eight PNG signature bytes must match.
			byte[] buf = new byte[FILE_HEADER_PNG.length];
			int readSize = stream.read(buf);

			// PNGファイルヘッダ情報の判定
			if (readSize == FILE_HEADER_PNG.length) {

				for (int i = 0; i < FILE_HEADER_PNG.length; i++) {
					if (buf[i] != FILE_HEADER_PNG[i]) {
						ret = false;
						break;
					}
				}

			} else {
				ret = false;
			}

		} catch (IOException ex) {
			throw new PrinterException(-302,
					"The specified file is being used by another process.");
		} finally {
			closeStream(stream);
		}

		return ret;
	}

	/**
	 * 指定したファイルがHTMLファイルかどうか判定します。
	 *
	 * @param file
	 *            ファイル
	 * @return 判定結果
	 * @exception PrinterException
	 *                ファイルの操作に失敗した場合
	 */
	public static boolean checkHtmlFile(File file) throws PrinterException {

		// An empty file makes readLine return null and returns false from inside the try; the
		// finally block still closes all three objects.
		boolean ret = false;
		FileInputStream stream = null;
		InputStreamReader reader = null;
		BufferedReader br = null;

		try {

			stream = new FileInputStream(file);
			// InputStreamReader does not strip a UTF-8 byte-order mark, so a file starting with
			// one keeps that character before the markup and fails the prefix test.
			reader = new InputStreamReader(stream, ENCODE_UTF8);
			br = new BufferedReader(reader);

			// 1行読み込み
			String str = br.readLine();
			if (str == null)
				return ret;

			// Upper-casing makes the test case-insensitive, e.g. "<!doctype html>" matches the
			// first prefix, but leading whitespace is not trimmed, so " <html>" gives false.
			str = str.toUpperCase();

			for (int i = 0; i < FILE_HEADER_HTML.length; i++) {
				if (str.startsWith(FILE_HEADER_HTML[i])) {
					ret = true;
					break;
				}
			}

		} catch (IOException ex) {
			throw new PrinterException(-302,
					"The specified file is being used by another process.");
		} finally {
			// Closing br already closes reader and stream beneath it; the later calls are repeat
			// closes that throw nothing here.
			closeReader(br);
			closeReader(reader);
			closeStream(stream);
		}

		return ret;
	}

	/**
	 * ファイル内の'{'の数を数えます。
	 * 括弧の対応が取れていない場合は-1を返します。
	 *
	 * @param file
	 *            ファイル
	 * @return 結果
	 * @exception PrinterException
	 *                ファイルの操作に失敗した場合
	 */
	public static int countStyleNum(File file) throws PrinterException {

		// num counts every opening brace, nested or not; depth tracks balance. Example "a{b{}}c{}"
		// gives 3, "}{" gives -1 at the first character, "{{}" ends at depth 1 and gives -1, and
		// an empty file gives 0.
		int num = 0;
		FileInputStream stream = null;
		InputStreamReader reader = null;
		BufferedReader br = null;

		try {

			stream = new FileInputStream(file);
			reader = new InputStreamReader(stream, ENCODE_UTF8);
			br = new BufferedReader(reader);

			// 一文字読み込み
			int chr = 0;
			int depth = 0;
			while (true) {

				chr = br.read();
				if (chr == -1)
					break;

				switch(chr) {
				case '{':	// 開始括弧
					++num;
					++depth;
					break;
				case '}':	// 終了括弧
					--depth;
					// マイナスになった場合は異常のため終了
					if (depth < 0)
						return -1;
					break;
				}

			}

			// 最終的な階層が0以外の場合は異常
			if (depth != 0)
				num = -1;

		} catch (IOException ex) {
			throw new PrinterException(-302,
					"The specified file is being used by another process.");
		} finally {
			closeReader(br);
			closeReader(reader);
			closeStream(stream);
		}

		return num;
	}

	/**
	 * 入力ストリームをクローズします。
	 *
	 * @param stream
	 *            入力ストリーム
	 */
	public static void closeStream(InputStream stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException ex) {
			// nop
		}
	}

	/**
	 * リーダーをクローズします。
	 *
	 * @param reader
	 *            リーダー
	 */
	public static void closeReader(Reader reader) {
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (IOException ex) {
			// nop
		}
	}

	/**
	 * 指定されたイメージをモノクロ化します。
	 * @param bitmap 元イメージ
	 * @return モノクロイメージ
	 * @throws PrinterException 処理に失敗した場合
	 */
	public static Bitmap getMonoChromeImage(Bitmap bitmap) throws PrinterException {

		// A null bitmap is reported as the same -303 error as an unreadable one.
		if (bitmap == null) {
			throw new PrinterException(-303, "File is invalid.");
		}

		if (!bitmap.isMutable()) {
			// setPixels needs a mutable bitmap, so an immutable input is copied as RGB_565 and
			// left unchanged; a mutable input is changed in place and returned.
			bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		}

		try {
			final int width = bitmap.getWidth();
			final int height = bitmap.getHeight();
			final int[] pixels = new int[width * height];

			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {

					// 2値化する色をセット
					final int bitmapColor = pixels[x + (y * width)];
					int rr = Color.red(bitmapColor);
					int gg = Color.green(bitmapColor);
					int bb = Color.blue(bitmapColor);

					// RGBの単純平均
					final int average = (rr + gg + bb) / 3;

					// 閾値で黒か白につぶす
					int level;
					if (average < 128) {
						level = 0;
					} else {
						level = 255;
					}

					rr = level;
					gg = level;
					bb = level;

					// Color.rgb sets alpha to 255, so every output pixel is opaque.
					pixels[x + (y * width)] = Color.rgb(rr, gg, bb);
				}
			}

			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			return bitmap;

		} catch (IllegalStateException e) {
			throw new PrinterException(-303, "File is invalid.");
		} catch (IllegalArgumentException e) {
			throw new PrinterException(-303, "File is invalid.");
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new PrinterException(-303, "File is invalid.");
		}

	}

	/**
	 * イメージからビットイメージデータを生成します。
	 * @param bitmap ビットマップ
	 * @return ビットイメージデータ
	 * @throws PrinterException イメージデータの取得に失敗した場合
	 */
	public static byte[] getRasterBitImage(Bitmap bitmap) throws PrinterException {

		if (bitmap == null) {
			throw new PrinterException(-303, "File is invalid.");
		}

		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int[] pixels = new int[width * height];

		try {
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		} catch (IllegalArgumentException e) {
			throw new PrinterException(-303, "File is invalid.");
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new PrinterException(-303, "File is invalid.");
		}

		// Bytes per row are width divided by 8, rounded up: width 384 gives 48, width 10 gives 2;
		// the total is that times height.
		int size = width / 8;
		if (width % 8 != 0)
			++size;
		size *= height;

		final byte[] bitImage = new byte[size];
		int pos = 0;

		for (int i = 0; i < height; i++) {

			// Each row is built in its own buffer of the same per-row size, so pos steps by
			// exactly that size and the rows end flush with bitImage.
			byte[] rowBitData = createRowBitData(pixels, width, i);

			System.arraycopy(rowBitData, 0, bitImage, pos, rowBitData.length);
			pos += rowBitData.length;
		}

		return bitImage;
	}

	/**
	 * ビットイメージデータから1行分のラインを作成します。
	 * 黒の画素を1としたビットに変換します。
	 * @param data イメージデータ
	 * @param width 幅
	 * @param row 行番号
	 * @return ラインデータ
	 */
	private static byte[] createRowBitData(int[] data, int width, int row) {

		int size = width / 8;
		final int surplus = width % 8;
		if (surplus != 0)
			++size;

		final byte[] bitImage = new byte[size];
		int pos = 0;

		int end;
		// end is capped at data.length so a short pixel array cannot be read past its end.
		if (data.length >= width * (row + 1)) {
			end = width * (row + 1);
		} else {
			end = data.length;
		}

		int i = width * row;

		// Subtracting 7 lets the loop take only full groups of eight pixels. For width 10, row 0:
		// end becomes 3, the group at 0 is packed, and i stops at 8 for the remainder step.
		for (end = end - 7; i < end; i = i + 8) {

			int work = 0;

			// The mask drops alpha, so only RGB exactly zero counts as black; a fully transparent
			// 0x00000000 pixel also prints, and 0x010000 does not.
			if ((data[i] & 0x00FFFFFF) == 0x00000000)
				work += 0x80;
			if ((data[i + 1] & 0x00FFFFFF) == 0x00000000)
				work += 0x40;
			if ((data[i + 2] & 0x00FFFFFF) == 0x00000000)
				work += 0x20;
			if ((data[i + 3] & 0x00FFFFFF) == 0x00000000)
				work += 0x10;
			if ((data[i + 4] & 0x00FFFFFF) == 0x00000000)
				work += 0x08;
			if ((data[i + 5] & 0x00FFFFFF) == 0x00000000)
				work += 0x04;
			if ((data[i + 6] & 0x00FFFFFF) == 0x00000000)
				work += 0x02;
			if ((data[i + 7] & 0x00FFFFFF) == 0x00000000)
				work += 0x01;
			bitImage[pos++] = (byte) work;
		}

		// 8ドットに満たない残りの画素を左詰めで格納
		final int shift = (surplus != 0 ? 8 - surplus : 0);
		if (shift > 0) {
			int work = 0;
			// Adding 7 back restores the row end, so i walks the remaining surplus pixels after
			// the full groups.
			for (end = end + 7; i < end; i++) {
				if ((data[i] & 0x00FFFFFF) == 0x00000000) {
					work = (work << 1) + 0x00000001;
				} else {
					work <<= 1;
				}
			}
			work <<= shift;
			bitImage[pos] = (byte) (work & 0xFF);
		}

		return bitImage;
	}

}
