package com.ralnoro.analytics.cmp.log;

import java.io.PrintStream;
import java.io.Writer;

/**
 * A {@code PrintStream} whose output goes, as characters, to a {@link java.io.Writer Writer}
 * (through an {@link OutputStreamWriter}, which reads its bytes back as two-byte big-endian
 * characters), so that a writer can be added to the system streams.
 */
public class PrintStreamWriter extends PrintStream {

	public PrintStreamWriter(Writer writer) {
		super(new OutputStreamWriter(writer), true, java.nio.charset.StandardCharsets.UTF_16BE);
	}
}
