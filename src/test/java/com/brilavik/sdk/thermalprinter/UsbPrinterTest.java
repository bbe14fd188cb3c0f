package com.brilavik.sdk.thermalprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brilavik.sdk.thermalprinter.port.UsbManager;
import com.brilavik.sdk.thermalprinter.printer.RP_D10;
import com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterFont;
import com.brilavik.sdk.thermalprinter.printerenum.HriPosition;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.PrintAlignment;
import com.brilavik.sdk.thermalprinter.stub.ShadowStandInUsbConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * RP-D10 over USB, through PrinterManager, against the stand-in printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInUsbConnection.class)
public class UsbPrinterTest extends StandInTestBase {
	private Context context;

	@Before
	public void serveUsb() {
		context = RuntimeEnvironment.getApplication();
		printer.modelId = RP_D10.PRINTER_ID;
		printer.serveUsb(context, PrinterManager.PRINTER_MODEL_RP_D10);
	}

	@Test
	public void connectEnablesRealTimeCommandsAndPrints() throws Exception {
		// Bit 0x04 of setting byte 12 is clear here, so connect writes the setting back with it
		// set: 0x11 | 0x04 = 0x15, the fourth byte of the expected write below.
		printer.rpd10Setting[12] = 0x11;
		manager.connect(PrinterManager.PRINTER_MODEL_RP_D10, context);
		assertTrue(manager.isConnect());
		assertEquals(PrinterManager.PRINTER_TYPE_USB, manager.getPortType());
		assertReceived(0x12, 0x6C, 0x00);
		assertReceived(0x12, 0x77, 0x0D, 0x15, 0x00);
		assertReceived(0x1D, 0x49, 0x01);
		manager.sendText("over usb");
		assertReceived("over usb");
		printer.status = 0x08;
		int[] status = new int[1];
		manager.getStatus(status);
		assertEquals(0x08, status[0]);
		assertReceived(0x10, 0x04, 0x01);
	}

	@Test
	public void connectLeavesEnabledRealTimeCommandsAlone() throws Exception {
		// Bit 0x04 is already set, so no setting write should arrive; waitFor gives it 100 ms.
		printer.rpd10Setting[12] = 0x04;
		manager.connect(PrinterManager.PRINTER_MODEL_RP_D10, context);
		assertReceived(0x1D, 0x49, 0x01);
		assertFalse(printer.waitFor(new byte[] {0x12, 0x77, 0x0D}, 100));
	}

	@Test
	public void openConnectionAndConnectFailures() throws Exception {
		manager.openConnection(PrinterManager.PRINTER_MODEL_RP_D10, context);
		assertTrue(manager.isConnect());
		manager.sendBinary(new byte[] {0x41, 0x42});
		assertReceived(0x41, 0x42);
		// openConnection leaves out the 0x1D 0x49 0x01 request that connect sends.
		assertFalse(printer.waitFor(new byte[] {0x1D, 0x49, 0x01}, 100));
		manager.disconnect();
		assertError(-21, () -> manager.connect(PrinterManager.PRINTER_MODEL_RP_E10, context));
		assertError(-9999, () -> manager.connect(PrinterManager.PRINTER_MODEL_RP_D10, (Context) null));
		assertError(-9999, () -> manager.connect(1, context));
	}

	@Test
	public void aSendThatOutlastsItsDeadlineTimesOut() throws Exception {
		UsbManager port = new UsbManager(context);
		port.connect(PrinterManager.PRINTER_MODEL_RP_D10);
		// A 4 MiB payload sent straight through the port with a last argument of 1 cannot finish
		// in time, so send reports -201.
		assertError(-201, () -> port.send(4, new byte[1 << 22], 1));
	}

	@Test
	public void barcodeLimitsOfTheRpD10() throws Exception {
		manager.connect(PrinterManager.PRINTER_MODEL_RP_D10, context);
		// EAN-13 with add-on takes 14 digits here, and the 13-digit call below is refused with
		// -9999.
		manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_EAN13_ADDON, "12345678901212",
				ModuleSize.BARCODE_MODULE_WIDTH_2, 60, HriPosition.HRI_POSITION_BELOW, CharacterFont.FONT_A,
				PrintAlignment.ALIGNMENT_LEFT);
		assertReceived("12345678901212");
		assertError(-9999, () -> manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_EAN13_ADDON, "1234567890121",
				ModuleSize.BARCODE_MODULE_WIDTH_2, 60, HriPosition.HRI_POSITION_BELOW, CharacterFont.FONT_A,
				PrintAlignment.ALIGNMENT_LEFT));
		assertError(-102, () -> manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_CODE39, "1".repeat(151),
				ModuleSize.BARCODE_MODULE_WIDTH_2, 60, HriPosition.HRI_POSITION_BELOW, CharacterFont.FONT_A,
				PrintAlignment.ALIGNMENT_LEFT));
		// This model rejects the expanded stacked GS1 DataBar with -1.
		assertError(-1, () -> manager.printGS1DatabarExpandedStacked("0123", 2, ModuleSize.GS1DATABAR_MODULE_SIZE_2,
				PrintAlignment.ALIGNMENT_LEFT));
	}
}
