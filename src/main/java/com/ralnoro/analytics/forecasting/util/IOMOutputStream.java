package com.ralnoro.analytics.forecasting.util;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes to a binary stream of the workspace server's file service: the
 * counterpart of {@link IOMInputStream}.
 */
public class IOMOutputStream extends OutputStream
{
	private final IBinaryStream outStream;
	private final byte[] one = new byte[1];

	public IOMOutputStream(IBinaryStream theStream)
	{
		outStream = theStream;
	}

	public void write(int b) throws IOException
	{
		one[0] = (byte) b;
		write(one, 0, 1);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		byte[] chunk = new byte[len];
		System.arraycopy(b, off, chunk, 0, len);
		try {
			outStream.Write(chunk);
		} catch (GenericError e) {
			throw new IOException(e.getMessage());
		}
	}

	public void close() throws IOException
	{
		try {
			outStream.Close();
		} catch (GenericError e) {
			throw new IOException(e.getMessage());
		}
	}
}
