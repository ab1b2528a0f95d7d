package com.ralnoro.analytics.crm.auxdataio.util;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A print stream that drops everything written to it; the log puts it in place of the console
 * while log4j is being set up.
 */
public class NullPrintStream extends PrintStream {

	public NullPrintStream() {
		super(new OutputStream() {
			public void write(int b) {
			}

			public void write(byte[] b, int off, int len) {
			}
		});
	}
}
