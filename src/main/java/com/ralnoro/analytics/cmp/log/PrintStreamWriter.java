package com.ralnoro.analytics.cmp.log;

import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.Charset;

import org.apache.commons.io.output.WriterOutputStream;

/**
 * A {@code PrintStream} whose output goes, as characters, to a {@link java.io.Writer Writer}, so
 * that a writer can be added to the system streams: the bytes that reach it (from the system
 * streams, through an {@link OutputStreamMulticaster}) are in the platform's charset and are
 * decoded in it.
 */
public class PrintStreamWriter extends PrintStream {

	public PrintStreamWriter(Writer writer) {
		super(new WriterOutputStream(writer, Charset.defaultCharset(), 1024, true), true);
	}
}
