package com.brilavik.sdk.thermalprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brilavik.sdk.thermalprinter.stub.StandInPrinter;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shared set-up of the tests: a stand-in printer, a PrinterManager and a few helpers.
 */
public abstract class StandInTestBase {
	protected StandInPrinter printer;
	protected PrinterManager manager;

	@Before
	public void startPrinter() throws Exception {
		printer = new StandInPrinter();
		printer.capacity = 0x10000;
		manager = new PrinterManager();
		manager.setReceiveTimeout(2000);
	}

	@After
	public void stopPrinter() throws Exception {
		// disconnect throws -12 when nothing is connected, so a test that already disconnected
		// still tears down cleanly.
		if (manager.isConnect()) {
			manager.disconnect();
		}
		printer.stop();
	}

	/** Fails unless the stand-in receives the bytes within two seconds. */
	protected void assertReceived(int... bytes) throws InterruptedException {
		// Each int is cut to its low byte, so 0xAA is sent as (byte)-86 and 'A' as 0x41.
		byte[] sequence = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			sequence[i] = (byte) bytes[i];
		}
		assertTrue("not received: " + hex(sequence), printer.waitFor(sequence, 2000));
	}

	/** Fails unless the stand-in receives the text within two seconds. */
	protected void assertReceived(String text) throws InterruptedException {
		assertTrue("not received: " + text, printer.waitFor(text.getBytes(StandardCharsets.ISO_8859_1), 2000));
	}

	/** Fails unless the call throws a PrinterException with the code. */
	protected static void assertError(int code, Call call) {
		try {
			call.run();
			// fail throws AssertionError, which the catch below does not take, so a call that
			// succeeds fails the test.
			fail("no PrinterException " + code);
		} catch (PrinterException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	/** A call that may throw. */
	protected interface Call {
		void run() throws PrinterException;
	}

	/** Copies a test resource (or writes the text) to a file and returns its path. */
	protected static String file(String extension, String textOrResource) throws IOException {
		File file = File.createTempFile("data", "." + extension);
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Only names starting with "logo." are looked up on the classpath; if no such resource
			// is found, the text itself is written.
			InputStream in = textOrResource.startsWith("logo.")
					? StandInTestBase.class.getResourceAsStream("/" + textOrResource) : null;
			if (in != null) {
				out.write(in.readAllBytes());
			} else {
				out.write(textOrResource.getBytes(StandardCharsets.UTF_8));
			}
		}
		return file.getPath();
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			// Formatter adds 256 to a negative byte, so (byte)0xAA prints as "AA ".
			text.append(String.format("%02X ", b));
		}
		return text.toString();
	}
}
