/*
 * Passes bytes written to it through to a target stream as UTF-8 text. When the log was at debug
 * level on construction, it also copies that text to the log with PASSWORD values masked. Each
 * byte is decoded as UTF-8 as it arrives, and the decoded chars go to a writer on the target,
 * which begins with an XML declaration. The copied text is logged on flush and on close, and in
 * chunks whenever it grows large.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.log.Log;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLLoggingStream extends OutputStream {

	private static final int INITIAL_BUFSIZE = 26*1024;
	private static final int AUTOFLUSH_SIZE = 25600;
	/**
	 * autoFlush logs at most this many chars per entry and keeps the rest; for example, 25,600
	 * buffered chars with no password log 23,553 and carry 2,047 over.
	 */
	private static final int AUTOFLUSH_LENGTH = 23553;

	final StringBuilder filteredBuilder = new StringBuilder(INITIAL_BUFSIZE);

	private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
			.onMalformedInput(CodingErrorAction.REPLACE)
			.onUnmappableCharacter(CodingErrorAction.REPLACE);
	/**
	 * Holds the bytes of a multi-byte sequence until it is complete: decoding with endOfInput
	 * false leaves an incomplete sequence in place, and compact keeps it for the next write.
	 */
	private final ByteBuffer pendingBytes = ByteBuffer.allocate(8);
	private final CharBuffer decodedChars = CharBuffer.allocate(8);

	private final OutputStreamWriter targetStream;
	private final Log log;
	private final boolean debugEnabled;

	public XMLLoggingStream(@NonNull Log log, OutputStream stream) throws IOException {
		this.log = log;
		// The debug level is read only once, so later level changes don't affect this stream.
		debugEnabled = log.isDebugEnabled();
		targetStream = newOutputStreamWriter(stream);
	}

	@Override
	public void write(int b) throws IOException {
		pendingBytes.put((byte)b);
		pendingBytes.flip();
		CoderResult result;
		// Repeats while the 8-char output buffer overflows, draining it on each pass.
		do {
			result = decoder.decode(pendingBytes, decodedChars, false);
			decodedChars.flip();
			while (decodedChars.hasRemaining()) {
				char c = decodedChars.get();
				targetStream.append(c);
				if (debugEnabled) {
					filteredBuilder.append(c);
					autoFlush();
				}
			}
			decodedChars.clear();
		} while (result.isOverflow());
		pendingBytes.compact();
	}

	@Override
	public void flush() throws IOException {
		if (debugEnabled && filteredBuilder.length() > 0) {
			log.debug(hideLibnamePasswords(filteredBuilder.toString()));
			filteredBuilder.setLength(0);
		}
		targetStream.flush();
	}

	private void autoFlush() throws IOException {
		if (debugEnabled && filteredBuilder.length() >= AUTOFLUSH_SIZE) {
			String data = hideLibnamePasswords(filteredBuilder.toString());
			int min = Math.min(data.length(), AUTOFLUSH_LENGTH);
			log.debug(data.substring(0, min));
			filteredBuilder.setLength(0);
			if (min < data.length()) {
				filteredBuilder.append(data, min, data.length());
			}
		}
	}

	@Override
	public void close() throws IOException {
		flush();
		targetStream.close();
	}

	protected OutputStreamWriter newOutputStreamWriter(OutputStream os) throws IOException {
		OutputStreamWriter osw;
		try {
			osw = new OutputStreamWriter(os, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			osw = new OutputStreamWriter(os);
			if (log.isErrorEnabled())
				log.error("Unable to create OutputStreamWriter using UTF-8, using default: " + osw.getEncoding(), e);
		}
		osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		return osw;
	}

	/**
	 * Matches PASSWORD, optional spaces, '=' and optional spaces, followed by either a
	 * double-quoted value or a run of chars up to a space or ';'. For example, password="a b";
	 * becomes password=********;
	 */
	static Pattern pwPattern = Pattern.compile(
			"(PASSWORD *= *)(\"[^\"]*\"|[^ ;]+)",
			Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	private static String hideLibnamePasswords(String text) {
		if (null != text) {
			Matcher pwMatch = pwPattern.matcher(text);
			while (pwMatch.find()) {
				text = pwMatch.replaceAll("$1********");
			}
		}
		return text;
	}
}
