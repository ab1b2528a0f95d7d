package com.ralnoro.analytics.crm.auxdataio.util;

import java.io.IOException;

/**
 * Blocks until input is read from standard input.
 */
public class KeyStrokeTrap {
	public KeyStrokeTrap() {
		try {
			// Blocks until one byte or end of stream, and read errors are ignored.
			System.in.read();
		} catch (IOException ioe) {
		}
	}
}
