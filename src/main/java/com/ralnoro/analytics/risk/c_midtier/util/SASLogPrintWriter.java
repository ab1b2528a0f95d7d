package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * PrintWriter that drops all output unless the SasLog.dump property holds non-blank text. The
 * property is read again on every write.
 */
public class SASLogPrintWriter extends PrintWriter {

	public SASLogPrintWriter(Writer out) {
		super(out);
	}

	public SASLogPrintWriter(OutputStream out) {
		super(out);
	}

	public SASLogPrintWriter(String fileName) throws FileNotFoundException {
		super(fileName);
	}

	public SASLogPrintWriter(File file) throws FileNotFoundException {
		super(file);
	}

	public SASLogPrintWriter(Writer out, boolean autoFlush) {
		super(out, autoFlush);
	}

	public SASLogPrintWriter(OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
	}

	public SASLogPrintWriter(String fileName, String csn)
			throws FileNotFoundException, UnsupportedEncodingException {
		super(fileName, csn);
	}

	public SASLogPrintWriter(File file, String csn)
			throws FileNotFoundException, UnsupportedEncodingException {
		super(file, csn);
	}

	protected boolean shouldOutput() {
		try {
			// A missing property or any failure reading it turns output off.
			String dump = MetaData.getProperty("SasLog.dump");

			return (dump.trim().length() != 0);
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Write a single character.
	 * 
	 * @param c
	 *            int specifying a character to be written.
	 */
	@Override
	public void write(int c) {
		// PrintWriter's print, printf and append methods all end in these write overloads, so
		// gating them gates all text.
		if (shouldOutput()) {
			super.write(c);
		}
	}

	/**
	 * Write a portion of an array of characters.
	 * 
	 * @param buf
	 *            Array of characters
	 * @param off
	 *            Offset from which to start writing characters
	 * @param len
	 *            Number of characters to write
	 * 
	 */
	@Override
	public void write(char buf[], int off, int len) {
		if (shouldOutput()) {
			super.write(buf, off, len);
		}
	}

	/**
	 * Write a portion of a String.
	 * 
	 * @param s
	 *            String to be written
	 * @param off
	 *            Offset from which to start reading characters
	 * @param len
	 *            Number of characters to be written
	 * 
	 */
	@Override
	public void write(String s, int off, int len) {
		if (shouldOutput()) {
			super.write(s, off, len);
		}
	}

	/**
	 * Write a line separator. The line separator string is defined by the
	 * system property line.separator, and is not necessarily a single newline
	 * ('\n') character.
	 */
	@Override
	public void println() {
		// PrintWriter.println() writes the line separator straight to the underlying writer,
		// bypassing write(), so it needs its own gate.
		if (shouldOutput()) {
			super.println();
		}
	}
}
