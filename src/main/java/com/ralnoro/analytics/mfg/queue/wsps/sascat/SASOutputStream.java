package com.ralnoro.analytics.mfg.queue.wsps.sascat;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class that wraps an output stream for use with a remote output stream.
 */
public class SASOutputStream extends OutputStream
{
	private RemoteOutputStream m_delegate = null;
	
	/**
	 * Constructor.
	 * 
	 * @param remoteStream
	 */
	public SASOutputStream(RemoteOutputStream remoteStream) 
	{
		m_delegate = remoteStream;
	}

	/**
	 * Closes this remote output stream and releases any system resources associated
	 * with the stream.
	 * 
	 * @throws IOException an IO error occurred
	 * 
	 */
	public void close() throws IOException
	{
		try {
			m_delegate.close();
		}
		catch(Exception e) {
			System.out.println(e);
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Does nothing; the remote output stream is not flushed.
	 */
	public void flush()
	{
	}

	/**
	 * Write <code>len</code> bytes from the specified byte array starting at
	 * offset <code>start</code> to this remote output stream.
	 * 
	 * @param bytes the data.
	 * @param start the start offset in the data.
	 * @param len the number of bytes to write.
	 *
	 * @throws IOException an IO error occurred
	 * 
	 */
	public void write(byte[] bytes, int start, int len) throws IOException
	{
		// A partial slice is copied so only len bytes go over RMI, which sends the whole array
		// argument. For example, start 2 and len 3 on a 10-byte array sends a 3-byte copy. A null
		// array throws NullPointerException.
		if ((start == 0) && (len == bytes.length))
		{
		    try {
		        m_delegate.write(bytes, start, len);
		    }
		    catch(Exception e) {
			     // Remote failures become IOException carrying only the message.
			     throw new IOException(e.getMessage());
		    }
		}
		else
		{
			byte[] cbytes = new byte[len];
			System.arraycopy(bytes, start, cbytes, 0, len);

		    try {
		        m_delegate.write(cbytes, 0, len);
		    }
		    catch (Exception e) {
		        throw new IOException(e.getMessage());
		    }
		}
	}

	/**
	 * Write the specified byte to this remote output stream.
	 * 
	 * @param b the byte.
	 *
	 * @throws IOException an IO error occurred
	 * 
	 */
	public void write(int b) throws IOException
	{
		try {
			m_delegate.write(b);
		}
		catch(Exception e) {
			throw new IOException(e.getMessage());
		}
	}
}
