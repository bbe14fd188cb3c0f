/*
 * Exercises PrinterManager with no printer and with a listener that never answers. Errors come
 * back as PrinterException codes checked through StandInTestBase.assertError, the setters either
 * keep a value or replace one that is out of range, and the receive timeout must bound a wait for
 * a reply that never comes.
 */
package com.brilavik.sdk.thermalprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brilavik.sdk.thermalprinter.printerenum.CuttingMethod;
import com.brilavik.sdk.thermalprinter.printerenum.ErrorCorrection;
import com.brilavik.sdk.thermalprinter.printerenum.ModuleSize;
import com.brilavik.sdk.thermalprinter.printerenum.PrintAlignment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * PrinterManager's own checks and settings, with no printer or a printer that never answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterManagerTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts with an unconnected manager.
	 */
	private final PrinterManager manager = new PrinterManager();

	@Test
	public void callsWithoutAConnectionFail() {
		assertFalse(manager.isConnect());
		StandInTestBase.assertError(-12, () -> manager.disconnect());
		StandInTestBase.assertError(-12, () -> manager.sendText("text"));
		StandInTestBase.assertError(-12, () -> manager.cutPaper(CuttingMethod.CUT_FULL));
		StandInTestBase.assertError(-12, () -> manager.getStatus(new int[1]));
		StandInTestBase.assertError(-12, () -> manager.getPrinterResponse(0, new int[1]));
		// These give -101 even though nothing is connected, so empty or null data is checked
		// before the connection is.
		StandInTestBase.assertError(-101, () -> manager.sendText(""));
		StandInTestBase.assertError(-101, () -> manager.sendBinary(null));
		StandInTestBase.assertError(-101, () -> manager.printQRcode("", ErrorCorrection.QR_ERROR_CORRECTION_L,
				ModuleSize.QR_MODULE_SIZE_2, PrintAlignment.ALIGNMENT_LEFT));
		StandInTestBase.assertError(-9999, () -> manager.getStatus(null));
		StandInTestBase.assertError(-9999, () -> manager.sendDataFile((String) null));
		StandInTestBase.assertError(-9999, () -> manager.registerLogo("logo.bmp", ""));
		StandInTestBase.assertError(-9999, () -> manager.connect(PrinterManager.PRINTER_MODEL_RP_E10, ""));
		StandInTestBase.assertError(-9999, () -> manager.connect(100, "127.0.0.1"));
		// An IP address for the DPU-S245 gives -1 instead, because that model does not take this
		// kind of address.
		StandInTestBase.assertError(-1, () -> manager.connect(PrinterManager.PRINTER_MODEL_DPU_S245, "127.0.0.1"));
		StandInTestBase.assertError(-9999, () -> manager.connect(PrinterManager.PRINTER_MODEL_RP_E10, "300.1.1.1"));
	}

	@Test
	public void settingsKeepValidValuesAndReplaceOthers() {
		manager.setSendTimeout(100);
		assertEquals(100, manager.getSendTimeout());
		// 99 is below the accepted range, so it is replaced by 10000 rather than kept or raised to
		// 100.
		manager.setSendTimeout(99);
		assertEquals(10000, manager.getSendTimeout());
		// A receive timeout that is too large also falls back to 10000.
		manager.setReceiveTimeout(90001);
		assertEquals(10000, manager.getReceiveTimeout());
		manager.setSocketKeepingTime(60000);
		assertEquals(60000, manager.getSocketKeepingTime());
		// One below 60000 falls back to 300000.
		manager.setSocketKeepingTime(59999);
		assertEquals(300000, manager.getSocketKeepingTime());
		manager.setInternationalCharacter(PrinterManager.COUNTRY_ARABIA);
		// Unlike the timeouts, an invalid country 13 or code page 6 is ignored and the earlier
		// valid choice stays.
		manager.setInternationalCharacter(13);
		assertEquals(PrinterManager.COUNTRY_ARABIA, manager.getInternationalCharacter());
		manager.setCodePage(PrinterManager.CODE_PAGE_858);
		manager.setCodePage(6);
		assertEquals(PrinterManager.CODE_PAGE_858, manager.getCodePage());
	}

	@Test
	public void aPrinterThatNeverAnswersTimesOut() throws Exception {
		try (ServerSocket silent = new ServerSocket()) {
			// This must come before bind, so port 9100 can be taken again while an earlier socket
			// on it lingers.
			silent.setReuseAddress(true);
			silent.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 9100));
			// This manager does not get the 2000 ms that StandInTestBase sets; 100 ms keeps the
			// wait below short.
			manager.setReceiveTimeout(100);
			manager.openConnection(PrinterManager.PRINTER_MODEL_RP_E10, "127.0.0.1");
			long start = System.currentTimeMillis();
			StandInTestBase.assertError(-201, () -> manager.getPrinterResponse(
					PrinterManager.PRINTER_RESPONSE_USER_AREA, new int[1]));
			// The integer division gives 0 only if the request failed in under 2000 ms.
			assertEquals(0, (System.currentTimeMillis() - start) / 2000);
			// -11 means a connection is already open.
			StandInTestBase.assertError(-11, () -> manager.openConnection(PrinterManager.PRINTER_MODEL_RP_E10, "127.0.0.1"));
			manager.disconnect();
		}
	}
}
