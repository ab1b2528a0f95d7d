package com.ralnoro.analytics.crm.auxdataio.util;

import java.io.IOException;

/**
 * For use when running java with a graphical output.
 * Holds the command window open, so that output can be read.
 * 
 *
 */
public class KeyStrokeTrap {

	/**
	 * Blocks until one byte is read from standard input. An IOException is ignored, so the
	 * constructor returns anyway.
	 */
	public KeyStrokeTrap() {
		try {
			System.in.read();
		} catch (IOException e) {

		}
	}

}
