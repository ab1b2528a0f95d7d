package com.ralnoro.analytics.riskhp.mid.data;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The risk server's data stream in network (big endian) byte order, written through the socket's
 * data stream: a string is written as its byte count as an int followed by its bytes in the
 * session's encoding (a null string as -1).
 */
public class DefaultHpDataOutputStream implements HpDataOutput {

	private final DataOutputStream out;
	private final String encoding;

	public DefaultHpDataOutputStream(DataOutputStream out, String encoding) {
		this.out = out;
		this.encoding = encoding;
	}

	public void writeString(String value) throws IOException {
		if (value == null) {
			writeInt(-1);
			return;
		}
		byte[] bytes = value.getBytes(encoding);
		writeInt(bytes.length);
		write(bytes);
	}

	public void write(int b) throws IOException {
		out.write(b);
	}

	public void write(byte[] b) throws IOException {
		out.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	public void writeBoolean(boolean v) throws IOException {
		out.writeBoolean(v);
	}

	public void writeByte(int v) throws IOException {
		out.writeByte(v);
	}

	public void writeShort(int v) throws IOException {
		out.writeShort(v);
	}

	public void writeChar(int v) throws IOException {
		out.writeChar(v);
	}

	public void writeInt(int v) throws IOException {
		out.writeInt(v);
	}

	public void writeLong(long v) throws IOException {
		out.writeLong(v);
	}

	public void writeFloat(float v) throws IOException {
		out.writeFloat(v);
	}

	public void writeDouble(double v) throws IOException {
		out.writeDouble(v);
	}

	public void writeBytes(String s) throws IOException {
		out.writeBytes(s);
	}

	public void writeChars(String s) throws IOException {
		out.writeChars(s);
	}

	public void writeUTF(String s) throws IOException {
		out.writeUTF(s);
	}
}
