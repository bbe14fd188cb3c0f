/*
 * Model-specific driver that plugs into EscPosPrinter: the constructor passes the shared settings
 * up and then stamps this model's ID into the inherited mPrinterID. The checkParam overrides
 * validate arguments before printing. Each returns normally or throws PrinterException, with -102
 * when data is too long and -9999 when a parameter is out of range. The three GS1 DataBar stacked
 * checks reject every call with code -1, so those symbols cannot be printed on this model.
 * setRealTimeCommand sends one fixed byte sequence through the inherited port manager.
 */
package com.brilavik.sdk.thermalprinter.printer;

import com.brilavik.sdk.thermalprinter.PrinterConstants;
import com.brilavik.sdk.thermalprinter.PrinterException;
import com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol;
import com.brilavik.sdk.thermalprinter.printerenum.DataMatrixModule;
import com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.NwRatio;
import com.brilavik.sdk.thermalprinter.printerenum.QrModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RP_E10クラス<br>
 * RP-E10用のプリンタ別制御クラスです。<br>
 */
public class RP_E10 extends EscPosPrinter {

    /**
     * Public so callers can identify this model without an instance. The constructor copies it
     * into mPrinterID.
     */
    public static final byte PRINTER_ID = 0x1a;

    /**
     * リアルタイムコマンド設定用コマンド<br>
     * GS ( D<br>
     */
    private static final byte[] REAL_TIME_COMMAND = new byte[]
            {
                    0x1d, 0x28, 0x44, 0x03,
                    0x00, 0x14, 0x01, 0x01
            };

    /**
     * コンストラクタ<br>
     * EscPosPrinterクラスのコンストラクタを実行します。<br>
     *
     * @param sendTimeout           送信タイムアウト
     * @param receiveTimeout        受信タイムアウト
     * @param socketKeepingTime     ソケットコネクションキープタイム
     * @param internationalCharacter 国際文字
     * @param codePage              コードページ
     */
    public RP_E10(int sendTimeout, int receiveTimeout, int socketKeepingTime, int internationalCharacter, int codePage) {
        // Java requires the super call first, so the ID below is written only after the base
        // constructor has finished.
        super(sendTimeout, receiveTimeout, socketKeepingTime, internationalCharacter, codePage);
        // mPrinterID is inherited state; later code in the base class can read this model's ID
        // from it.
        mPrinterID = PRINTER_ID;
    }

    /**
     * checkParamPrintQRcodeメソッド<br>
     * 2次元バーコードQRCode印刷メソッドのパラメータチェックを行います<br>
     *
     * @param length       データ長
     * @param errorCorrect レベル
     * @param moduleSize   モジュールサイズ
     * @param model        QRCodeモデル
     * @throws PrinterException プリンター例外
     */
    @Override
    protected void checkParamPrintQRcode(int length, ErrorCorrection errorCorrect, ModuleSize moduleSize, QrModel model) throws PrinterException {
        // data Lengthチェック
        if (MAX_QRCODE_SIZE < length) {
            // Only lengths strictly above the inherited MAX_QRCODE_SIZE fail, so a length equal to
            // the maximum is accepted. Size overruns use code -102, while other bad arguments
            // below use -9999.
            throw new PrinterException(-102, PrinterConstants.QRCODE_SIZE_OVER);
        }

        // パラメータチェック
        switch (errorCorrect) {
            // Listed constants fall through to break; any other ErrorCorrection constant reaches
            // default. Passing null makes the enum switch itself throw NullPointerException, not
            // PrinterException.
            case QR_ERROR_CORRECTION_L:
            case QR_ERROR_CORRECTION_M:
            case QR_ERROR_CORRECTION_Q:
            case QR_ERROR_CORRECTION_H:
                break;

            default:
                throw new PrinterException(-9999, "Parameter is invalid.:errorCorrect is invalid.");
        }

        // ModuleSize is shared by QR, 1D barcode and DataMatrix, so BARCODE_MODULE_WIDTH_* and
        // DATAMATRIX_MODULE_SIZE_* values land in default here even if their sizes match. For
        // example, DATAMATRIX_MODULE_SIZE_4 is rejected for a QR code.
        switch (moduleSize) {
            case QR_MODULE_SIZE_2:
            case QR_MODULE_SIZE_3:
            case QR_MODULE_SIZE_4:
            case QR_MODULE_SIZE_5:
            case QR_MODULE_SIZE_6:
            case QR_MODULE_SIZE_7:
            case QR_MODULE_SIZE_8:
            case QR_MODULE_SIZE_9:
            case QR_MODULE_SIZE_10:
            case QR_MODULE_SIZE_11:
                break;

            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }

        // Any QrModel other than these two is rejected.
        switch (model) {
            case QR_MODEL_1:
            case QR_MODEL_2:
                break;

            default:
                throw new PrinterException(-9999, "Parameter is invalid.:model is invalid.");
        }
    }

    /**
     * checkParamPrintBarcodeメソッド<br>
     * 1次元バーコード印刷メソッドのパラメータチェックを行います<br>
     *
     * @param barcodeSymbol バーコードの種類
     * @param text          データ
     * @param moduleSize    モジュールサイズ
     * @param moduleHeight  バーコード高さ
     * @param nwRatio       比率
     * @throws PrinterException プリンター例外
     */
    @Override
    protected void checkParamPrintBarcode(BarcodeSymbol barcodeSymbol, String text, ModuleSize moduleSize, int moduleHeight, NwRatio nwRatio) throws PrinterException {
        //データ長取得
        int length = text.length();
        // The limit counts String characters from text.length(). 150 characters pass and 151 throw
        // -102. A null text fails with NullPointerException before any check.
        if (150 < length) {
            throw new PrinterException(-102, "Barcode data size is over 150 bytes.");
        }

        // パラメータチェック
        switch (moduleSize) {
            // Only the width constants 2 through 6 pass; QR and DataMatrix module sizes are
            // rejected.
            case BARCODE_MODULE_WIDTH_2:
            case BARCODE_MODULE_WIDTH_3:
            case BARCODE_MODULE_WIDTH_4:
            case BARCODE_MODULE_WIDTH_5:
            case BARCODE_MODULE_WIDTH_6:
                break;

            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }

        // Inclusive range 1 to 255. A height of 0 or 256 is rejected.
        if (moduleHeight < 0x01 || 0xff < moduleHeight) {
            throw new PrinterException(-9999, "Parameter is invalid.:height is invalid.");
        }

        // Any NwRatio other than these three is rejected.
        switch (nwRatio) {
            case NWRATIO_1TO2:
            case NWRATIO_1TO2_5:
            case NWRATIO_1TO3:
                break;

            default:
                throw new PrinterException(-9999, "Parameter is invalid.:nwRatio is invalid.");
        }

        //表示文字数チェック
        switch (barcodeSymbol) {
            //12桁または、11桁
            case BARCODE_SYMBOL_UPC_A:
            // UPC-A and UPC-E share one rule: the length must be 11 or 12, and then every
            // character must be a digit. The empty if-branch means "accepted". For example,
            // "01234567890" passes, while "0123456789A" passes the length check but fails the
            // pattern.
            case BARCODE_SYMBOL_UPC_E:
                if (length == 11 || length == 12) {
                } else {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }

                // The pattern is compiled again on every call. matches() already requires the
                // whole string, so the anchors add nothing beyond clarity.
                Pattern patternUpc = Pattern.compile("^[0-9]+$");
                Matcher matcherUpc = patternUpc.matcher(text);
                if (false == matcherUpc.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;

            //13桁または、12桁
            case BARCODE_SYMBOL_EAN13:
            case BARCODE_SYMBOL_JAN13:
                // EAN-13 and JAN-13 accept 12 or 13 digits. A 14-digit string is rejected here,
                // even though the add-on case below accepts it.
                if (length == 12 || length == 13) {
                } else {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }

                Pattern patternEn13 = Pattern.compile("^[0-9]+$");
                Matcher matcherEn13 = patternEn13.matcher(text);
                if (false == matcherEn13.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;

            //7桁または、8桁
            case BARCODE_SYMBOL_EAN8:
            case BARCODE_SYMBOL_JAN8:
                // EAN-8 and JAN-8 accept 7 or 8 digits. The digit pattern is then applied as in
                // the cases above.
                if (length == 7 || length == 8) {
                } else {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }

                Pattern patternEan8 = Pattern.compile("^[0-9]+$");
                Matcher matcherEn8 = patternEan8.matcher(text);
                if (false == matcherEn8.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }

                break;

            //数値、大文字アルファベット、空白、$、%、+、-、.、/
            case BARCODE_SYMBOL_CODE39: {
                // No length rule beyond the 150 limit applies. The + quantifier rejects an empty
                // string. "ABC-123" passes; "abc" fails because lowercase is not in the class.
                Pattern patternCode39 = Pattern.compile("^[ \\$%\\+\\-\\./0-9A-Z]+$");
                Matcher matcherCode39 = patternCode39.matcher(text);
                if (false == matcherCode39.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
            }
            break;

            //2の倍数
            case BARCODE_SYMBOL_ITF:
                // Parity is tested before the digits. An empty string has even length 0, reaches
                // the pattern and fails as "data is invalid". "12345" fails as "data length is
                // invalid".
                if (length % 2 == 0) {
                    Pattern patternItf = Pattern.compile("^[0-9]+$");
                    Matcher matcherItf = patternItf.matcher(text);
                    if (false == matcherItf.matches()) {
                        throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                    }
                } else {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                break;

            //大文字の先頭と末尾：A、B、C、D。真ん中：数値、$、:、/、.、+、-
            case BARCODE_SYMBOL_CODABAR: {
                // The string must start and end with A to D and have at least one middle character
                // from the set. "A123B" passes, "AB" fails because it has no middle character, and
                // "a123b" fails on the lowercase letters.
                Pattern patternCodaBar = Pattern.compile("^[A-D][0-9\\+\\./:\\$\\-]+[A-D]$");
                Matcher matcherCodaBar = patternCodaBar.matcher(text);
                if (false == matcherCodaBar.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
            }
            break;

            //14桁または、15桁または、17桁または18桁
            case BARCODE_SYMBOL_EAN13_ADDON:
            case BARCODE_SYMBOL_JAN13_ADDON:
                // The four allowed lengths are 12 or 13 digits extended by 2 or 5 more (12+2,
                // 13+2, 12+5, 13+5). 16 is rejected, for example.
                if (length == 14 || length == 15 || length == 17 || length == 18) {
                } else {
                    throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }

                Pattern patternJanEan13 = Pattern.compile("^[0-9]+$");
                Matcher matcherJanEan13 = patternJanEan13.matcher(text);
                if (false == matcherJanEan13.matches()) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;

            // Any symbol not listed above is unsupported on this model.
            default:
                throw new PrinterException(-9999, "Parameter is invalid.:barcode Symbol is invalid.");
        }
    }

    /**
     * checkParamPrintDataMatrixメソッド<br>
     * 2次元バーコードData Matrix印刷メソッドのパラメータチェックを行います<br>
     *
     * @param length           データ長
     * @param dataMatrixModule シンボルサイズ
     * @param moduleSize       モジュールサイズ
     * @throws PrinterException プリンター例外
     */
    @Override
    protected void checkParamPrintDataMatrix(int length, DataMatrixModule dataMatrixModule, ModuleSize moduleSize) throws PrinterException {
        // 3116 passes and 3117 throws -102, matching the size-overrun code used for QR and 1D
        // barcodes.
        if (3116 < length) {
            throw new PrinterException(-102, "DataMatrix data size is over 3116 bytes.");
        }

        // パラメータチェック
        switch (dataMatrixModule) {
            // AUTO plus the fixed square and rectangular symbol sizes pass; any other
            // DataMatrixModule goes to default.
            case DATA_MATRIX_AUTO:
            case DATA_MATRIX_10_10:
            case DATA_MATRIX_12_12:
            case DATA_MATRIX_14_14:
            case DATA_MATRIX_16_16:
            case DATA_MATRIX_18_18:
            case DATA_MATRIX_20_20:
            case DATA_MATRIX_22_22:
            case DATA_MATRIX_24_24:
            case DATA_MATRIX_26_26:
            case DATA_MATRIX_32_32:
            case DATA_MATRIX_36_36:
            case DATA_MATRIX_40_40:
            case DATA_MATRIX_44_44:
            case DATA_MATRIX_48_48:
            case DATA_MATRIX_52_52:
            case DATA_MATRIX_64_64:
            case DATA_MATRIX_72_72:
            case DATA_MATRIX_80_80:
            case DATA_MATRIX_88_88:
            case DATA_MATRIX_96_96:
            case DATA_MATRIX_104_104:
            case DATA_MATRIX_120_120:
            case DATA_MATRIX_132_132:
            case DATA_MATRIX_144_144:
            case DATA_MATRIX_8_18:
            case DATA_MATRIX_8_32:
            case DATA_MATRIX_12_26:
            case DATA_MATRIX_12_36:
            case DATA_MATRIX_16_36:
            case DATA_MATRIX_16_48:
                break;

            default:
                throw new PrinterException(-9999, "Parameter is invalid.:errorCorrect is invalid.");
        }

        switch (moduleSize) {
            // Only the DATAMATRIX_ size constants 2 through 11 pass; QR and barcode module sizes
            // are rejected.
            case DATAMATRIX_MODULE_SIZE_2:
            case DATAMATRIX_MODULE_SIZE_3:
            case DATAMATRIX_MODULE_SIZE_4:
            case DATAMATRIX_MODULE_SIZE_5:
            case DATAMATRIX_MODULE_SIZE_6:
            case DATAMATRIX_MODULE_SIZE_7:
            case DATAMATRIX_MODULE_SIZE_8:
            case DATAMATRIX_MODULE_SIZE_9:
            case DATAMATRIX_MODULE_SIZE_10:
            case DATAMATRIX_MODULE_SIZE_11:
                break;

            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
    }

    /**
     * checkParamPrintGS1DataBarStackedメソッド<br>
     * GS1 Databar stacked印刷メソッドのパラメータチェックを行う<br>
     * RP-E10では必ず例外を返す<br>
     *
     * @param data       データ
     * @param moduleSize モジュールサイズ
     * @throws PrinterException プリンター例外
     */
    @Override
    protected void checkParamPrintGS1DataBarStacked(byte[] data, ModuleSize moduleSize) throws PrinterException {
        // The throw is unconditional, so the arguments are never inspected, not even for null.
        // Code -1 sets these GS1 rejections apart from the -9999 parameter errors.
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * checkParamPrintGS1DataBarStackedOmnidirectionalメソッド<br>
     * GS1 Databar stacked omnidirectional印刷メソッドのパラメータチェックを行う<br>
     * RP-E10では必ず例外を返す<br>
     * @param data         データ
     * @param moduleHeight モジュール高さ
     * @param moduleSize   モジュールサイズ
     * @throws PrinterException プリンター例外
     */

    @Override
    protected void checkParamPrintGS1DataBarStackedOmnidirectional(byte[] data, int moduleHeight, ModuleSize moduleSize) throws PrinterException {
        // Rejects every call for this symbol, as the stacked variant does.
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * checkParamPrintGS1DataBarExpandedStackedメソッド<br>
     * GS1 Databar Expanded stacked印刷メソッドのパラメータチェックを行う<br>
     * RP-E10では必ず例外を返す
     *
     * @param data         データ
     * @param column 列数
     * @param moduleSize   モジュールサイズ
     * @throws PrinterException プリンター例外
     */
    @Override
    protected void checkParamPrintGS1DataBarExpandedStacked(byte[] data, int column, ModuleSize moduleSize) throws PrinterException {
        // Rejects every call for this symbol, as the other GS1 stacked checks do.
        throw new PrinterException(-1, "The port which cannot be used was specified.");
    }

    /**
     * setRealTimeCommandメソッド<br>
     * リアルタイムコマンド送信メソッド<br>
     * 実際のコマンドを送信する<br>
     *
     * @throws PrinterException プリンター例外
     */
    @Override
    protected void setRealTimeCommand() throws PrinterException {
        // The same static REAL_TIME_COMMAND array is sent on every call, so changing its contents
        // would change what every instance sends. The send uses the inherited API_CONNECT and the
        // send timeout given to the constructor.
        mPortManager.send(API_CONNECT, REAL_TIME_COMMAND, mSendTimeout);
    }
}
