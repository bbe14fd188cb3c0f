package com.brilavik.sdk.thermalprinter.example;

import com.brilavik.sdk.thermalprinter.PrinterInfo;
import com.brilavik.sdk.thermalprinter.PrinterManager;
import com.brilavik.sdk.thermalprinter.printer.RP_E10;
import com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterFont;
import com.brilavik.sdk.thermalprinter.printerenum.CuttingMethod;
import com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection;
import com.brilavik.sdk.thermalprinter.printerenum.HriPosition;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.PrintAlignment;
import com.brilavik.sdk.thermalprinter.stub.StandInPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's example, run under Robolectric (the host of this Android code) by
 * {@code mvn -B test -Dtest=PrinterExample}: finds the stand-in printer, prints and reads its status.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterExample {

	@Test
	public void run() throws Exception {
		StandInPrinter printer = new StandInPrinter();
		printer.modelId = RP_E10.PRINTER_ID;
		printer.modelName = "RP-E10";
		printer.macAddress = "0080921A2B3C";
		printer.start();
		System.setProperty("com.brilavik.sdk.thermalprinter.broadcast", "127.0.0.1");
		try {
			PrinterManager manager = new PrinterManager();

			// Discover printers on the network.
			CountDownLatch finished = new CountDownLatch(1);
			manager.startDiscoveryPrinter(event -> finished.countDown(), 0, 1000);
			finished.await(5, TimeUnit.SECONDS);
			PrinterInfo found = manager.getFoundPrinter().get(0);
			System.out.println("Found: " + found.getModelName() + " " + found.getMacAddress() + " at "
					+ found.getIpAddress());

			// Connect, print, cut, read the status, disconnect.
			manager.connect(PrinterManager.PRINTER_MODEL_RP_E10, found.getIpAddress());
			manager.sendText("Hello from the thermal printer SDK");
			manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_CODE39, "SDK-123", ModuleSize.BARCODE_MODULE_WIDTH_2,
					PrinterManager.BARCODE_HEIGHT_DEFAULT, HriPosition.HRI_POSITION_BELOW, CharacterFont.FONT_A,
					PrintAlignment.ALIGNMENT_CENTER);
			manager.printQRcode("https://example.com", ErrorCorrection.QR_ERROR_CORRECTION_M,
					ModuleSize.QR_MODULE_SIZE_4, PrintAlignment.ALIGNMENT_CENTER);
			manager.cutPaper(CuttingMethod.CUT_PARTIAL);
			int[] status = new int[1];
			manager.getStatus(status);
			System.out.println("Status: 0x" + Integer.toHexString(status[0]));
			manager.disconnect();

			Thread.sleep(200);
			System.out.println("The printer received:");
			System.out.println(readable(printer.received()));
		} finally {
			printer.stop();
		}
	}

	/** Printable ASCII as text, every other byte as <XX>. */
	private static String readable(byte[] data) {
		StringBuilder text = new StringBuilder();
		for (byte b : data) {
			if (b >= 0x20 && b < 0x7F) {
				text.append((char) b);
			} else {
				text.append(String.format("<%02X>", b & 0xFF));
			}
		}
		return text.toString();
	}
}
