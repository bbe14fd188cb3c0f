package com.brilavik.sdk.thermalprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilavik.sdk.thermalprinter.printer.RP_D10;
import com.brilavik.sdk.thermalprinter.printer.RP_E10;
import com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterBold;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterFont;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterReverse;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterScale;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterUnderline;
import com.brilavik.sdk.thermalprinter.printerenum.CuttingMethod;
import com.brilavik.sdk.thermalprinter.printerenum.DataMatrixModule;
import com.brilavik.sdk.thermalprinter.printerenum.Dithering;
import com.brilavik.sdk.thermalprinter.printerenum.DrawerNum;
import com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection;
import com.brilavik.sdk.thermalprinter.printerenum.HriPosition;
import com.brilavik.sdk.thermalprinter.printerenum.MaxiCodeMode;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.NwRatio;
import com.brilavik.sdk.thermalprinter.printerenum.PrintAlignment;
import com.brilavik.sdk.thermalprinter.printerenum.PulseWidth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * RP-E10 over TCP, through PrinterManager, against the stand-in printer.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpPrinterTest extends StandInTestBase {
	private static final String ADDRESS = "127.0.0.1";

	@Before
	public void connect() throws Exception {
		printer.modelId = RP_E10.PRINTER_ID;
		printer.start();
		manager.connect(PrinterManager.PRINTER_MODEL_RP_E10, ADDRESS);
	}

	@Test
	public void connectInitializesTheModelAndDisconnectCloses() throws Exception {
		assertTrue(manager.isConnect());
		assertReceived(0x1B, 0x40);
		assertReceived(0x1D, 0x28, 0x44, 0x03, 0x00, 0x14, 0x01, 0x01);
		assertReceived(0x1D, 0x49, 0x01);
		assertError(-11, () -> manager.connect(PrinterManager.PRINTER_MODEL_RP_E10, ADDRESS));
		manager.disconnect();
		assertFalse(manager.isConnect());
		assertError(-12, () -> manager.disconnect());
	}

	@Test
	public void connectRefusesAPrinterOfAnotherModel() throws Exception {
		manager.disconnect();
		printer.modelId = RP_D10.PRINTER_ID;
		assertError(-31, () -> manager.connect(PrinterManager.PRINTER_MODEL_RP_E10, ADDRESS));
		assertFalse(manager.isConnect());
	}

	@Test
	public void openConnectionSkipsTheInitialization() throws Exception {
		manager.disconnect();
		printer.clearReceived();
		manager.openConnection(PrinterManager.PRINTER_MODEL_RP_E10, ADDRESS);
		manager.sendText("open");
		assertReceived("open");
		assertFalse(printer.waitFor(new byte[] {0x1D, 0x49, 0x01}, 100));
	}

	@Test
	public void sendTextSendsPendingSelectionsAndTheText() throws Exception {
		manager.setInternationalCharacter(PrinterManager.COUNTRY_FRANCE);
		manager.setCodePage(PrinterManager.CODE_PAGE_850);
		manager.sendText("caf\u00e9");
		assertReceived(0x1B, 0x52, 0x01);
		assertReceived(0x1B, 0x74, 0x02);
		assertReceived(0x63, 0x61, 0x66, 0x82);
	}

	@Test
	public void sendTextExDecoratesThenRestoresTheDefault() throws Exception {
		manager.sendTextEx("Bold", CharacterBold.BOLD, CharacterUnderline.UNDERLINE_1,
				CharacterReverse.REVERSE, CharacterFont.FONT_B, CharacterScale.VARTICAL_2_HORIZONTAL_2,
				PrintAlignment.ALIGNMENT_CENTER);
		assertReceived(0x1B, 0x45, 0x01, 0x1B, 0x2D, 0x01, 0x1D, 0x42, 0x01, 0x1B, 0x4D, 0x01,
				0x1D, 0x21, 0x11, 0x1B, 0x61, 0x01);
		assertReceived("Bold");
		assertReceived(0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x00, 0x1D, 0x42, 0x00, 0x1B, 0x4D, 0x00,
				0x1D, 0x21, 0x00, 0x1B, 0x61, 0x00);
		printer.clearReceived();
		manager.sendTextEx("Plain", CharacterBold.BOLD_CANCEL, CharacterUnderline.UNDERLINE_2,
				CharacterFont.FONT_A, CharacterScale.VARTICAL_1_HORIZONTAL_2);
		assertReceived(0x1B, 0x2D, 0x02, 0x1D, 0x42, 0x00, 0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x10, 0x1B, 0x61, 0x00);
		assertReceived("Plain");
	}

	@Test
	public void printBarcodeSendsSettingsSymbolLengthAndData() throws Exception {
		manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_CODE39, "AB-1", ModuleSize.BARCODE_MODULE_WIDTH_3,
				80, HriPosition.HRI_POSITION_BELOW, CharacterFont.FONT_B, PrintAlignment.ALIGNMENT_RIGHT);
		assertReceived(0x1B, 0x61, 0x02, 0x1D, 0x77, 0x03);
		assertReceived(0x1D, 0x68, 80, 0x1D, 0x66, 0x01, 0x1D, 0x48, 0x02, 0x1D, 0x6B, 69, 4, 'A', 'B', '-', '1');
		manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_ITF, "1234", ModuleSize.BARCODE_MODULE_WIDTH_2,
				50, HriPosition.HRI_POSITION_NONE, CharacterFont.FONT_A, PrintAlignment.ALIGNMENT_LEFT,
				NwRatio.NWRATIO_1TO2_5);
		assertReceived(0x1D, 0x77, 0x02, 0x1D, 0x28, 0x57, 0x02, 0x00, 0x30, 25);
		assertReceived(0x1D, 0x6B, 70, 4, '1', '2', '3', '4');
		manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_CODE128, new byte[] {104, 33, 34, 106},
				ModuleSize.BARCODE_MODULE_WIDTH_2, 50, HriPosition.HRI_POSITION_ABOVE, CharacterFont.FONT_A,
				PrintAlignment.ALIGNMENT_LEFT);
		assertReceived(0x1D, 0x6B, 73, 4, 104, 33, 34, 106);
	}

	@Test
	public void barcodeChecksOfTheModel() {
		assertError(-102, () -> manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_CODE39, "A".repeat(151),
				ModuleSize.BARCODE_MODULE_WIDTH_2, 50, HriPosition.HRI_POSITION_NONE, CharacterFont.FONT_A,
				PrintAlignment.ALIGNMENT_LEFT));
		assertError(-9999, () -> manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_EAN8, "12345",
				ModuleSize.BARCODE_MODULE_WIDTH_2, 50, HriPosition.HRI_POSITION_NONE, CharacterFont.FONT_A,
				PrintAlignment.ALIGNMENT_LEFT));
		assertError(-9999, () -> manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_ITF, "1234",
				ModuleSize.BARCODE_MODULE_WIDTH_2, 50, HriPosition.HRI_POSITION_NONE, CharacterFont.FONT_A,
				PrintAlignment.ALIGNMENT_LEFT, NwRatio.WIDE_WIDTH_2));
		assertError(-9999, () -> manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_CODE128, new byte[] {104, 33, 34},
				ModuleSize.BARCODE_MODULE_WIDTH_2, 50, HriPosition.HRI_POSITION_NONE, CharacterFont.FONT_A,
				PrintAlignment.ALIGNMENT_LEFT));
		assertError(-101, () -> manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_CODE39, "",
				ModuleSize.BARCODE_MODULE_WIDTH_2, 50, HriPosition.HRI_POSITION_NONE, CharacterFont.FONT_A,
				PrintAlignment.ALIGNMENT_LEFT));
	}

	@Test
	public void twoDimensionalCodesAreStoredThenPrinted() throws Exception {
		manager.printPDF417("pdf", ErrorCorrection.PDF417_ERROR_CORRECTION_2, 0, 3,
				ModuleSize.PDF417_MODULE_WIDTH_3, 4, PrintAlignment.ALIGNMENT_LEFT);
		assertReceived(0x1D, 0x28, 0x6B, 0x06, 0x00, 0x30, 0x50, 0x30, 'p', 'd', 'f', 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x51, 0x30);
		manager.printQRcode("qr", ErrorCorrection.QR_ERROR_CORRECTION_M, ModuleSize.QR_MODULE_SIZE_4,
				PrintAlignment.ALIGNMENT_CENTER);
		assertReceived(0x1D, 0x28, 0x6B, 0x05, 0x00, 0x31, 0x50, 0x30, 'q', 'r', 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30);
		manager.printDataMatrix("dm", DataMatrixModule.DATA_MATRIX_10_10, ModuleSize.DATAMATRIX_MODULE_SIZE_3,
				PrintAlignment.ALIGNMENT_LEFT);
		assertReceived(0x1D, 0x28, 0x6B, 0x05, 0x00, 0x36, 0x50, 0x30, 'd', 'm');
		manager.printMaxiCode("maxi", MaxiCodeMode.MAXICODE_MODE_4, PrintAlignment.ALIGNMENT_LEFT);
		assertReceived(0x1D, 0x28, 0x6B, 0x07, 0x00, 0x32, 0x50, 0x30, 'm', 'a', 'x', 'i');
	}

	@Test
	public void twoDimensionalCodeChecks() {
		assertError(-102, () -> manager.printQRcode("q".repeat(7090), ErrorCorrection.QR_ERROR_CORRECTION_L,
				ModuleSize.QR_MODULE_SIZE_4, PrintAlignment.ALIGNMENT_LEFT));
		assertError(-9999, () -> manager.printQRcode("q", ErrorCorrection.PDF417_ERROR_CORRECTION_1,
				ModuleSize.QR_MODULE_SIZE_4, PrintAlignment.ALIGNMENT_LEFT));
		assertError(-9999, () -> manager.printDataMatrix("d", DataMatrixModule.DATA_MATRIX_AUTO,
				ModuleSize.DATAMATRIX_MODULE_SIZE_12, PrintAlignment.ALIGNMENT_LEFT));
		assertError(-102, () -> manager.printMaxiCode("m".repeat(139), MaxiCodeMode.MAXICODE_MODE_4,
				PrintAlignment.ALIGNMENT_LEFT));
		assertError(-9999, () -> manager.printMaxiCode("123", MaxiCodeMode.MAXICODE_MODE_2,
				PrintAlignment.ALIGNMENT_LEFT));
		assertError(-1, () -> manager.printGS1DataBarStacked("0123", ModuleSize.GS1DATABAR_MODULE_SIZE_2,
				PrintAlignment.ALIGNMENT_LEFT));
	}

	@Test
	public void cutDrawerBuzzerAndBinary() throws Exception {
		manager.cutPaper(CuttingMethod.CUT_PARTIAL);
		assertReceived(0x1D, 0x56, 0x01);
		manager.openDrawer(DrawerNum.DRAWER_2, PulseWidth.PULSE_WIDTH_200MS);
		assertReceived(0x1B, 0x70, 0x01, 100, 100);
		manager.buzzer(3, 2);
		assertReceived(0x1B, 0x28, 0x41, 0x03, 0x00, 0x30, 3, 2);
		manager.sendBinary(new byte[] {0x01, 0x02, 0x7F});
		assertReceived(0x01, 0x02, 0x7F);
		assertError(-102, () -> manager.sendBinary(new byte[16 * 1024 + 1]));
	}

	@Test
	public void sendDataFileSendsEachKindOfFile() throws Exception {
		manager.sendDataFile(file("txt", "line one\nline two"));
		assertReceived("line one\n");
		assertReceived("line two");
		manager.sendDataFile(file("bin", "\u0001binary"));
		assertReceived("\u0001binary");
		manager.sendDataFile(file("html", "<html><body>tag</body></html>"));
		assertReceived(0x1D, 0x28, 0x48, 0x01, 0x00, 0x72);
		assertReceived("<html><body>tag</body></html>");
		manager.sendDataFile(file("bmp", "logo.bmp"), PrintAlignment.ALIGNMENT_CENTER);
		assertReceived(0x1B, 0x61, 0x01, 0x1D, 0x76, 0x30, 0x00, 0x02, 0x00, 0x08, 0x00);
		// Grey, red and blue bands, 32 dots each: grey dithers to about half black, red lighter than blue
		BufferedImage bands = new BufferedImage(96, 32, BufferedImage.TYPE_INT_RGB);
		int[] colours = {0x808080, 0xFF0000, 0x0000FF};
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 32; y++) {
				bands.setRGB(x, y, colours[x / 32]);
			}
		}
		String png = file("png", "");
		ImageIO.write(bands, "png", new File(png));
		int start = printer.received().length;
		manager.sendDataFile(png, PrintAlignment.ALIGNMENT_RIGHT, Dithering.DITHERING_ERRORDIFFUSE);
		assertReceived(0x1B, 0x61, 0x02, 0x1D, 0x76, 0x30, 0x00, 0x0C, 0x00, 0x20, 0x00);
		long end = System.currentTimeMillis() + 2000;
		while (printer.received().length < start + 11 + 12 * 32 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		int[] black = new int[3];
		byte[] raster = Arrays.copyOfRange(printer.received(), start + 11, start + 11 + 12 * 32);
		for (int i = 0; i < raster.length; i++) {
			black[(i % 12) / 4] += Integer.bitCount(raster[i] & 0xFF);
		}
		assertEquals(512, black[0], 64);
		assertTrue(black[1] + " red, blue " + black[2], black[1] < black[2] - 128);
	}

	@Test
	public void sendDataFileChecksTheFile() throws Exception {
		assertError(-301, () -> manager.sendDataFile("/nonexistent/file.txt"));
		String empty = file("txt", "");
		String badBitmap = file("bmp", "not a bitmap");
		String unknown = file("doc", "text");
		assertError(-101, () -> manager.sendDataFile(empty));
		assertError(-303, () -> manager.sendDataFile(badBitmap));
		assertError(-303, () -> manager.sendDataFile(unknown));
		assertError(-9999, () -> manager.sendDataFile(""));
	}

	@Test
	public void getStatusReadsTheStatusPacket() throws Exception {
		printer.statusBytes = new byte[] {0x24, 0, 0, 0, 0, 0, 0, 0};
		int[] status = new int[1];
		manager.getStatus(status);
		assertEquals(0x24, status[0]);
		assertError(-9999, () -> manager.getStatus(new int[0]));
	}

	@Test
	public void resetPrinterSendsTheResetPacket() throws Exception {
		manager.resetPrinter();
		long end = System.currentTimeMillis() + 2000;
		while (printer.resetCount == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(1, printer.resetCount);
		int[] status = new int[1];
		manager.getStatus(status);
		// After the reset an image still prints and a key-code logo still registers
		manager.sendDataFile(file("bmp", "logo.bmp"));
		assertReceived(0x1D, 0x76, 0x30, 0x00, 0x02, 0x00, 0x08, 0x00);
		manager.registerLogo(file("bmp", "logo.bmp"), "Q1");
		assertReceived(0x1D, 0x38, 0x4C, 0x1B, 0x00, 0x00, 0x00, 0x30, 0x43, 0x30, 'Q', '1', 0x01, 16, 0, 8, 0, 0x31);
	}

	@Test
	public void abortPadsTheImageThatWasNotSent() throws Exception {
		int before = printer.received().length;
		manager.abort();
		long end = System.currentTimeMillis() + 5000;
		while (printer.received().length < before + 1024 * 1024 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(before + 1024 * 1024, printer.received().length);
	}

	@Test
	public void keyCodeLogosRegisterPrintListAndUnregister() throws Exception {
		String logo = file("bmp", "logo.bmp");
		manager.registerLogo(logo, "A1");
		assertReceived(0x1D, 0x38, 0x4C, 0x1B, 0x00, 0x00, 0x00, 0x30, 0x43, 0x30, 'A', '1', 0x01, 16, 0, 8, 0, 0x31);
		ArrayList<String> keyCodes = new ArrayList<String>();
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_KEY_CODE, keyCodes);
		assertEquals(Arrays.asList("A1"), keyCodes);
		manager.printLogo("A1", PrintAlignment.ALIGNMENT_CENTER);
		assertReceived(0x1B, 0x61, 0x01, 0x1D, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x45, 'A', '1', 0x01, 0x01);
		manager.unregisterLogo("A1");
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_KEY_CODE, keyCodes);
		assertTrue(keyCodes.isEmpty());
		assertError(-9999, () -> manager.printLogo("A", PrintAlignment.ALIGNMENT_LEFT));
		assertError(-1, () -> manager.registerLogo(logo, 1));
		assertError(-1, () -> manager.printLogo(1));
		assertError(-1, () -> manager.unregisterLogo(1));
	}

	@Test
	public void styleSheetsRegisterAndUnregister() throws Exception {
		manager.registerStyleSheet(file("css", "p{a:b}h1{c:d}"), 2);
		assertReceived(0x1D, 0x28, 0x48, 0x03, 0x00, 0x70, 0x02, 0x02);
		assertReceived("p{a:b}h1{c:d}\u0000");
		manager.unregisterStyleSheet(2);
		assertReceived(0x1D, 0x28, 0x48, 0x02, 0x00, 0x71, 0x02);
		assertError(-501, () -> manager.unregisterStyleSheet(0));
		String unbalanced = file("css", "p{a:b");
		String notCss = file("txt", "p{a:b}");
		assertError(-303, () -> manager.registerStyleSheet(unbalanced, 2));
		assertError(-303, () -> manager.registerStyleSheet(notCss, 2));
	}

	@Test
	public void printerResponsesOfAnEscPosPrinter() throws Exception {
		int[] buffer = {3};
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_REQUEST, buffer);
		assertEquals(0x53, buffer[0]);
		printer.capacity = 0x1A2B3C;
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_USER_AREA, buffer);
		assertEquals(0x1A2B3C, buffer[0]);
		printer.capacity = 0x200;
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_ARRANGE_USER_AREA, buffer);
		assertEquals(0x200, buffer[0]);
		printer.capacity = 0x300;
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_NV_GRAPHICS, buffer);
		assertEquals(0x300, buffer[0]);
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_PRINTER_MODEL_ID, buffer);
		assertEquals(RP_E10.PRINTER_ID, buffer[0]);
		assertError(-9999, () -> manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_BATTERY_STATUS, buffer));
		assertEquals(0, buffer[0]);
		assertError(-1, () -> manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_BLUETOOTH_DEVICE_NAME, new char[8]));
		assertError(-9999, () -> manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_USER_AREA, new char[8]));
		assertError(-1, () -> manager.getFunctionSetting(new byte[254]));
	}

	@Test
	public void discoveryFindsThePrinterAndCancelEndsIt() throws Exception {
		printer.macAddress = "0011223344AA";
		printer.modelName = "RP-E10";
		CountDownLatch finished = new CountDownLatch(1);
		int[] event = new int[1];
		manager.startDiscoveryPrinter(e -> {
			event[0] = e.getEventType();
			finished.countDown();
		}, 0, 500);
		assertTrue(finished.await(5, TimeUnit.SECONDS));
		assertEquals(PrinterEvent.EVENT_FINISHED_DISCOVERY, event[0]);
		assertEquals(1, manager.getFoundPrinter().size());
		PrinterInfo info = manager.getFoundPrinter().get(0);
		assertArrayEquals(new String[] {"RP-E10", "00:11:22:33:44:AA", "127.0.0.1"},
				new String[] {info.getModelName(), info.getMacAddress(), info.getIpAddress()});

		CountDownLatch canceled = new CountDownLatch(1);
		manager.startDiscoveryPrinter(e -> {
			event[0] = e.getEventType();
			canceled.countDown();
		}, 5, 1000);
		manager.cancelDiscoveryPrinter();
		assertTrue(canceled.await(5, TimeUnit.SECONDS));
		assertEquals(PrinterEvent.EVENT_CANCELED_DISCOVERY, event[0]);
		assertError(-9999, () -> manager.startDiscoveryPrinter(null, -1, 100));
	}
}
