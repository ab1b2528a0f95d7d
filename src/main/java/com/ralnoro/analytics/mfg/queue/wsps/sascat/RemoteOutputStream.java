package com.ralnoro.analytics.mfg.queue.wsps.sascat;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for a RemoteOutputStream.
 */
public interface RemoteOutputStream extends Remote
{
	/**
	 * Closes this output stream and releases any system resources associated
	 * with the stream.
	 * 
	 * 
	 * @throws IOException
	 * @throws RemoteException
	 * 
	 */
	public void close() throws IOException, RemoteException;

	/**
	 * Flushes this output stream and forces any buffered output bytes to be
	 * written out.
	 * 
	 * 
	 * @throws IOException
	 * @throws RemoteException
	 * 
	 */
	public void flush() throws IOException, RemoteException;

	/**
	 * Writes <code>b.length</code> bytes from the specified byte array to this
	 * remote output stream.
	 * 
	 * @param b
	 *            the data.
	 * @throws IOException
	 * @throws RemoteException
	 * 
	 */
	public void write(byte[] b) throws IOException, RemoteException;

	/**
	 * Writes <code>len</code> bytes from the specified byte array starting at
	 * offset <code>off</code> to this remote output stream.
	 * 
	 * @param b
	 *            the data.
	 * @param off
	 *            the start offset in the data.
	 * @param len
	 *            the number of bytes to write.
	 * 
	 * @throws IOException
	 * @throws RemoteException
	 * 
	 */
	public void write(byte[] b, int off, int len) throws IOException, RemoteException;

	/**
	 * Writes the specified byte to this remote output stream.
	 * 
	 * @param b
	 *            the byte.
	 * 
	 * @throws IOException
	 * @throws RemoteException
	 * 
	 */
	public void write(int b) throws IOException, RemoteException;
}
