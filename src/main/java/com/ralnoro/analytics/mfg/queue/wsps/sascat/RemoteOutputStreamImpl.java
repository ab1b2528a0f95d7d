/*
 * Exposes a local OutputStream as an RMI remote object, so that a holder of the RemoteOutputStream
 * stub can write into it; each write and close is passed straight on to the wrapped stream.
 */
package com.ralnoro.analytics.mfg.queue.wsps.sascat;

import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

public class RemoteOutputStreamImpl extends UnicastRemoteObject implements RemoteOutputStream
{
	private static final long serialVersionUID = 1L;
	OutputStream m_outputStream;

	public RemoteOutputStreamImpl(OutputStream outputStream) throws RemoteException
	{
		
		// Looks up the export port and the client and server socket factories from
		// SSLRMISocketFactories by this class, then delegates to the four-argument constructor.
		this(
			SSLRMISocketFactories.getInstance().getPortForClass( 0, RemoteOutputStreamImpl.class ),
			SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass( RemoteOutputStreamImpl.class ),
			SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass( RemoteOutputStreamImpl.class),
			outputStream
		);
	}
	
	public RemoteOutputStreamImpl(int port, 
								  RMIClientSocketFactory rmiClientSocketFactory, 
								  RMIServerSocketFactory rmiServerSocketFactory,
								  OutputStream outputStream) throws RemoteException
	{
		// The super call exports the object with the given port and factories; Java requires it to
		// be the first statement, so the null check on the stream can only follow the export.
		super(port, rmiClientSocketFactory, rmiServerSocketFactory);
		if (outputStream == null) {
			throw new IllegalArgumentException();
		}

		m_outputStream = outputStream;
	}

	public void close() throws IOException
	{
		m_outputStream.close();
	}

	public void flush()
	{
	}

	public void write(byte[] b) throws IOException
	{
		m_outputStream.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		m_outputStream.write(b, off, len);
	}

	public void write(int b) throws IOException
	{
		m_outputStream.write(b);
	}
}
