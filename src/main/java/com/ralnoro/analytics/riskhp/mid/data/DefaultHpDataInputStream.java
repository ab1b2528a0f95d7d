package com.ralnoro.analytics.riskhp.mid.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The risk server's data stream in network (big endian) byte order, read through the socket's
 * data stream. A string is its byte count as an int followed by its bytes in the session's
 * encoding (-1 for null); a missing double comes as the server's missing-value bit pattern and is
 * read as NaN.
 */
public class DefaultHpDataInputStream implements HpDataInput {

	private final DataInputStream in;
	private final String encoding;

	public DefaultHpDataInputStream(DataInputStream in, String encoding) {
		this.in = in;
		this.encoding = encoding;
	}

	public String readString() throws IOException {
		int length = readInt();
		if (length < 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		readFully(bytes);
		return new String(bytes, encoding);
	}

	public double readDouble() throws IOException {
		long n = in.readLong();
		if (n == StreamUtil.SAS_NAN) {
			return Double.NaN;
		}
		return Double.longBitsToDouble(n);
	}

	public void readFully(byte[] b) throws IOException {
		in.readFully(b);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		in.readFully(b, off, len);
	}

	public int skipBytes(int n) throws IOException {
		return in.skipBytes(n);
	}

	public boolean readBoolean() throws IOException {
		return in.readBoolean();
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public int readUnsignedByte() throws IOException {
		return in.readUnsignedByte();
	}

	public short readShort() throws IOException {
		return in.readShort();
	}

	public int readUnsignedShort() throws IOException {
		return in.readUnsignedShort();
	}

	public char readChar() throws IOException {
		return in.readChar();
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public long readLong() throws IOException {
		return in.readLong();
	}

	public float readFloat() throws IOException {
		return in.readFloat();
	}

	public String readUTF() throws IOException {
		return in.readUTF();
	}

	@SuppressWarnings("deprecation")
	public String readLine() throws IOException {
		return in.readLine();
	}
}
