package com.ralnoro.apps.session;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for a remote output stream to be used by 
 * a <code>Session</code> responding to a
 * <code>Server</code>-originating request for output.
 */

public interface RemoteOutputStream extends Remote
{
	/**
	 * Closes the stream.
	 */
	public void close() throws IOException, RemoteException;

	/**
	 * Flushes the stream.
	 */
	public void flush() throws IOException, RemoteException;
	
	/**
	 * Writes all of a <code>byte[]</code> array to the stream.
	 * @param b <code>byte[]</code> to be written to the stream
	 */
	public void write(byte[] b) throws IOException, RemoteException;
	
	/**
	 * Writes the given number of bytes from a <code>byte[]</code> array, beginning
	 * at the given offset, into the stream.
	 * @param b <code>byte[]</code> to be written to the stream
	 * @param off offset into <code>b</code>
	 * @param len length of <code>b</code> to be written
	 */
	public void write(byte[] b, int off, int len) throws IOException, RemoteException;
	
	/**
	 * Writes a single byte, passed as an <code>int</code>, into the stream.
	 * @param			b				byte to be written into the stream
	 */
	public void write(int b) throws IOException, RemoteException;
}
