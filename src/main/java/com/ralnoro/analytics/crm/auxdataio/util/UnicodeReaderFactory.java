package com.ralnoro.analytics.crm.auxdataio.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

import org.xml.sax.InputSource;

/**
 * Opens XML files for parsing whatever Unicode form they are written in: a byte order mark (UTF-8, UTF-16
 * big or little endian) is read and skipped and chooses the encoding; without one the given encoding is used,
 * and without that the parser reads the encoding from the document itself.
 */
public class UnicodeReaderFactory {

	private UnicodeReaderFactory() {
	}

	public static FileInputStream fileInputStream(String fileName) throws FileNotFoundException {
		return new FileInputStream(fileName);
	}

	public static InputSource inputSource(InputStream in, String encoding) throws IOException {
		PushbackInputStream pin = new PushbackInputStream(in, 3);
		byte[] bom = new byte[3];
		int n = pin.read(bom, 0, 3);
		String bomEncoding = null;
		int bomLength = 0;
		if (n >= 3 && (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB && (bom[2] & 0xFF) == 0xBF) {
			bomEncoding = "UTF-8";
			bomLength = 3;
		} else if (n >= 2 && (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF) {
			bomEncoding = "UTF-16BE";
			bomLength = 2;
		} else if (n >= 2 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE) {
			bomEncoding = "UTF-16LE";
			bomLength = 2;
		}
		if (n > bomLength) {
			pin.unread(bom, bomLength, n - bomLength);
		}
		if (bomEncoding != null) {
			return new InputSource(new InputStreamReader(pin, bomEncoding));
		}
		if (encoding != null) {
			return new InputSource(new InputStreamReader(pin, encoding));
		}
		return new InputSource(pin);
	}

	/** Closes the reader and the stream, either of which may be null; a failure to close is ignored. */
	public static void close(Reader reader, InputStream in) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				// nothing left to do with it
			}
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do with it
			}
		}
	}
}
