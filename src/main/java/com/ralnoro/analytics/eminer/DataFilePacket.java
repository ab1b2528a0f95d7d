package com.ralnoro.analytics.eminer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A local file to send to the server: its name and, once read in, its contents.
 */
public class DataFilePacket implements Serializable {

	private static final long serialVersionUID = 1L;

	private final transient File file;
	private final String name;
	private byte[] data;

	public DataFilePacket(File file) {
		this.file = file;
		this.name = file.getName();
	}

	/**
	 * Reads the file's contents.
	 */
	public void readIn() throws IOException {
		byte[] bytes = new byte[(int) file.length()];
		InputStream is = new FileInputStream(file);
		try {
			int off = 0;
			int n;
			while (off < bytes.length && (n = is.read(bytes, off, bytes.length - off)) > 0) off += n;
			if (off < bytes.length) throw new IOException(file + " was shorter than its length");
		} finally {
			is.close();
		}
		data = bytes;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the contents read in, or null before readIn
	 */
	public byte[] getData() {
		return data;
	}
}
