package com.ralnoro.apps.session;

import com.ralnoro.apps.session.util.ByteArrayWrapper;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for a remote input stream used to pass data to a
 * <code>Session</code> responding to a
 * <code>Server</code>-originating request for data.
 */

public interface RemoteInputStream extends Remote
{

	/**
	 * Returns the number of bytes that can be read (or skipped over).
	 * @return	the number of bytes that can be read (or skipped over)
	 */
	public int available() throws RemoteException, IOException;

	/**
	 * Closes the stream.
	 */
	public void close() throws RemoteException, IOException;

	/**
	 * Marks the stream.
	 */
	public void mark(int readAheadLimit) throws RemoteException, IOException;

	/**
	 * Tells whether this stream supports the <code>mark</code> and <code>reset</code> 
	 * operation.
	 * @return <code>TRUE</code> if and only if this stream supports the 
	 * <code>mark</code> and <code>reset</code> operation
	 */
	public boolean markSupported() throws RemoteException, IOException;

	/**
	 * Reads a single byte of data, returned as an <code>int</code>.
  	 * @return	a single byte of data
	 */
	public int read() throws RemoteException, IOException;

	/**
	 * Retrieves a <code>ByteArrayWrapper</code> containing bytes read from the stream. 
	 * @param			len 				number of bytes to be read
	 * @return		a <code>ByteArrayWrapper</code> containing the bytes read
	 */
	public ByteArrayWrapper read(int len) throws RemoteException, IOException;

	/**
	 * Resets the stream to the point where it was last marked.
	 */
	public void reset() throws RemoteException, IOException;

	/**
	 * Skips over the given number of bytes.
	 * @param n number of bytes to skip
	 */
	public long skip(long n) throws RemoteException, IOException;

}
