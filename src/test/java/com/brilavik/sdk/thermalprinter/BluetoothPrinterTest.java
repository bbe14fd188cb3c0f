package com.brilavik.sdk.thermalprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.brilavik.sdk.thermalprinter.printer.MP_B20;
import com.brilavik.sdk.thermalprinter.printerenum.BarcodeSymbol;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterBold;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterFont;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterScale;
import com.brilavik.sdk.thermalprinter.printerenum.CharacterUnderline;
import com.brilavik.sdk.thermalprinter.printerenum.CuttingMethod;
import com.brilavik.sdk.thermalprinter.printerenum.DataMatrixModule;
import com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection;
import com.brilavik.sdk.thermalprinter.printerenum.HriPosition;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.PrintAlignment;
import com.brilavik.sdk.thermalprinter.stub.ShadowStandInBluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * MP-B20 (ESC/POS) and DPU-S245 (ESC/P) over Bluetooth, and Bluetooth discovery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInBluetoothDevice.class)
public class BluetoothPrinterTest extends StandInTestBase {
	private static final String MAC = "00:11:22:33:44:AA";

	private void connectMpB20() throws Exception {
		printer.modelId = MP_B20.PRINTER_ID;
		printer.modelName = "MP-B20";
		printer.serveBluetooth(MAC);
		manager.connect(PrinterManager.PRINTER_MODEL_MP_B20, MAC.toLowerCase());
	}

	private void connectDpuS245() throws Exception {
		printer.functionSetting[248] = 0x08;
		printer.functionSetting[253] = 0x09;
		printer.serveBluetooth(MAC);
		manager.connect(PrinterManager.PRINTER_MODEL_DPU_S245, MAC, false);
	}

	@Test
	public void mpB20PrintsGs1DataBarAndReportsItsName() throws Exception {
		connectMpB20();
		assertTrue(manager.isConnect());
		assertReceived(0x1D, 0x49, 0x01);
		manager.printGS1DataBarStacked("0123", ModuleSize.GS1DATABAR_MODULE_SIZE_2, PrintAlignment.ALIGNMENT_LEFT);
		assertReceived(0x33, 0x50, 0x30, 72, '0', '1', '2', '3');
		manager.printGS1DataBarStackedOmnidirectional("0456", 40, ModuleSize.GS1DATABAR_MODULE_SIZE_3,
				PrintAlignment.ALIGNMENT_LEFT);
		assertReceived(0x33, 0x50, 0x30, 73, '0', '4', '5', '6');
		manager.printGS1DatabarExpandedStacked("0789", 2, ModuleSize.GS1DATABAR_MODULE_SIZE_4,
				PrintAlignment.ALIGNMENT_CENTER);
		assertReceived(0x1D, 0x28, 0x6B, 0x04, 0x00, 0x33, 0x47, 0x02, 0x00);
		assertReceived(0x33, 0x50, 0x30, 74, '0', '7', '8', '9');
		manager.printBarcode(BarcodeSymbol.BARCODE_SYMBOL_CODE39, "A".repeat(200), ModuleSize.BARCODE_MODULE_WIDTH_2,
				50, HriPosition.HRI_POSITION_NONE, CharacterFont.FONT_A, PrintAlignment.ALIGNMENT_LEFT);
		manager.printQRcode("big module", ErrorCorrection.QR_ERROR_CORRECTION_H, ModuleSize.QR_MODULE_SIZE_16,
				PrintAlignment.ALIGNMENT_LEFT);
		assertReceived("big module");
		char[] name = new char[16];
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_BLUETOOTH_DEVICE_NAME, name);
		assertEquals("MP-B20", new String(name, 0, 6));
		assertEquals('\0', name[6]);
		printer.status = 0x0C;
		int[] status = new int[1];
		manager.getStatus(status);
		assertEquals(0x0C, status[0]);
	}

	@Test
	public void aWrongModelOrPortIsRefused() throws Exception {
		printer.modelId = 0x1A;
		printer.serveBluetooth(MAC);
		assertError(-31, () -> manager.connect(PrinterManager.PRINTER_MODEL_MP_B20, MAC, true));
		assertFalse(manager.isConnect());
		assertError(-1, () -> manager.connect(PrinterManager.PRINTER_MODEL_MP_B20, "127.0.0.1"));
		assertError(-1, () -> manager.openConnection(PrinterManager.PRINTER_MODEL_RP_E10, MAC));
	}

	@Test
	public void openConnectionOverBluetooth() throws Exception {
		printer.serveBluetooth(MAC);
		manager.openConnection(PrinterManager.PRINTER_MODEL_MP_B20, MAC, true);
		manager.sendText("no init");
		assertReceived("no init");
		assertFalse(printer.waitFor(new byte[] {0x1D, 0x49, 0x01}, 100));
	}

	@Test
	public void dpuS245InitializesAndPrintsText() throws Exception {
		connectDpuS245();
		assertReceived(0x11, 0x40, 0xAA, 0x55, 0x00, 0xFF);
		assertReceived(0x1B, 0x40, 0x12, 0x3D, 0x01, 0x12, 0x65, 0x01);
		manager.setCodePage(PrinterManager.CODE_PAGE_1251);
		manager.sendText("\u0416");
		assertReceived(0x1B, 0x74, 46);
		assertReceived(0xC6);
		manager.sendTextEx("Ex", CharacterBold.BOLD, CharacterUnderline.UNDERLINE_2, CharacterFont.FONT_A,
				CharacterScale.VARTICAL_2_HORIZONTAL_1);
		assertReceived(0x1B, 0x77, 0x01, 0x1C, 0x21, 0x08, 0x1B, 0x21, 0x88, 0x1C, 0x2D, 0x02, 0x12, 0x46, 0x01);
		assertReceived("Ex");
		assertError(-1, () -> manager.cutPaper(CuttingMethod.CUT_FULL));
		assertError(-1, () -> manager.printGS1DataBarStacked("0123", ModuleSize.GS1DATABAR_MODULE_SIZE_2,
				PrintAlignment.ALIGNMENT_LEFT));
		assertError(-1, () -> manager.resetPrinter());
	}

	@Test
	public void dpuS245RecoversAPrinterWaitingForData() throws Exception {
		printer.serveBluetooth(MAC);
		manager.openConnection(PrinterManager.PRINTER_MODEL_DPU_S245, MAC, true);
		// A stamp header whose 100 data bytes never came: the printer takes the next 100 bytes as data.
		manager.sendBinary(new byte[] {0x12, 0x54, 0x01, 0x01, 0x64, 0x00});
		assertReceived(0x12, 0x54, 0x01, 0x01, 0x64, 0x00);
		manager.disconnect();
		// The first wait uses up a receive timeout of 500 ms, so no recovery is tried.
		manager.setReceiveTimeout(500);
		printer.serveBluetooth(MAC);
		assertError(-31, () -> manager.connect(PrinterManager.PRINTER_MODEL_DPU_S245, MAC, false));
		manager.setReceiveTimeout(2000);
		connectDpuS245();
		assertReceived(0x12, 0x65, 0x01);
		// The function setting request went out three times: twice taken as data, once in the recovery.
		String received = new String(printer.received(), StandardCharsets.ISO_8859_1);
		assertEquals(4, received.split("\u0011\u0040\u00AA\u0055\u0000\u00FF", -1).length);
	}

	@Test
	public void dpuS245WithoutTheFontPackageKeepsItsCodePage() throws Exception {
		printer.serveBluetooth(MAC);
		manager.connect(PrinterManager.PRINTER_MODEL_DPU_S245, MAC);
		int codePage = manager.getCodePage();
		manager.setCodePage(PrinterManager.CODE_PAGE_1251);
		assertEquals(codePage, manager.getCodePage());
	}

	@Test
	public void dpuS245ReadsSettingsStatusAndResponses() throws Exception {
		connectDpuS245();
		byte[] setting = new byte[254];
		manager.getFunctionSetting(setting);
		assertEquals(0x08, setting[248]);
		assertEquals(0x09, setting[253]);
		printer.status = 0x40;
		int[] buffer = new int[1];
		manager.getStatus(buffer);
		assertEquals(0xC0, buffer[0]);
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_BATTERY_STATUS, buffer);
		assertEquals(2, buffer[0]);
		printer.capacity = 0xABCDEF;
		manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_EXTERNAL_RAM, buffer);
		assertEquals(0xABCDEF, buffer[0]);
		assertError(-9999, () -> manager.getPrinterResponse(PrinterManager.PRINTER_RESPONSE_KEY_CODE, buffer));
		assertError(-9999, () -> manager.getFunctionSetting(null));
	}

	@Test
	public void dpuS245LogosByNumberAndImages() throws Exception {
		connectDpuS245();
		String logo = file("bmp", "logo.bmp");
		manager.registerLogo(logo, 5);
		assertReceived(0x12, 0x54, 0x05, 0x02, 0x08, 0x00);
		assertReceived(0x12, 0x7B, 0x03, 0x05, 0x01);
		manager.printLogo(5);
		assertReceived(0x12, 0x53, 0x05, 0x00, 0x12, 0x56);
		manager.unregisterLogo(5);
		assertReceived(0x12, 0x7B, 0x03, 0x05, 0x00);
		assertError(-9999, () -> manager.printLogo(128));
		assertError(-1, () -> manager.registerLogo(logo, "A1"));
		manager.sendDataFile(file("png", "logo.png"));
		assertReceived(0x1D, 0x76, 0x30, 0x00, 0x02, 0x00, 0x08, 0x00);
		String html = file("html", "<html></html>");
		assertError(-303, () -> manager.sendDataFile(html));
		assertError(-1, () -> manager.sendDataFile(logo, PrintAlignment.ALIGNMENT_CENTER));
		manager.printDataMatrix("dm", DataMatrixModule.DATA_MATRIX_10_10, ModuleSize.DATAMATRIX_MODULE_SIZE_2,
				PrintAlignment.ALIGNMENT_CENTER);
		assertReceived(0x1D, 0x50, 0x01, 0x1D, 0x70, 0x02, 0x00, 10, 10, 'd', 'm');
	}

	@Test
	public void bluetoothDiscoveryFindsDevicesAndCancels() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(MAC);
		shadowOf(device).setName("MP-B20");
		int[] event = new int[1];
		manager.startDiscoveryPrinter(e -> event[0] = e.getEventType(), context);
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		context.sendBroadcast(found);
		context.sendBroadcast(found);
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(PrinterEvent.EVENT_FINISHED_DISCOVERY, event[0]);
		assertEquals(1, manager.getFoundPrinter().size());
		assertEquals("MP-B20", manager.getFoundPrinter().get(0).getModelName());
		assertEquals(MAC, manager.getFoundPrinter().get(0).getMacAddress());

		manager.startDiscoveryPrinter(e -> event[0] = e.getEventType(), context);
		manager.cancelDiscoveryPrinter();
		assertEquals(PrinterEvent.EVENT_CANCELED_DISCOVERY, event[0]);
		assertError(-9999, () -> manager.startDiscoveryPrinter(null, (Context) null));
	}
}
