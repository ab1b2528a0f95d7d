/*
 * Receives a log stream over a socket and copies it line by line into a temporary file. The
 * constructor starts a daemon thread that opens the file and accepts one connection on the given
 * server socket. It then closes the listener and reads until end of stream, trimming and flushing
 * each line and counting lines in size. Callers poll getSize and isClosed from other threads.
 * close() sets the flag first, so the exception raised by closing the sockets under a blocked read
 * is not logged.
 */
package com.ralnoro.analytics.riskhp.mid.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Captures the SAS log sent over a socket. A background thread waits for SAS
 * to connect to the given server socket and writes every received line to a
 * temporary file.
 */
public class AltlogThread {

	private volatile ServerSocket serverSocket;
	private volatile Socket socket;
	private String tempFileName;
	private File tempFile;
	private volatile boolean closed = false;
	private volatile int size = 0;
	
	private Logger log = Logger.getLogger( AltlogThread.class );
	
	public AltlogThread( final ServerSocket ss, final String tempFileName, final String javaEncoding )
	{
		this.serverSocket = ss;
		this.tempFileName = tempFileName;
		
		this.tempFile = new File( tempFileName );
		// The capture file is removed when the JVM exits, so it must be read while the process is
		// still running.
		this.tempFile.deleteOnExit();
		if( log.isDebugEnabled() ) log.debug( "using log file "+tempFileName );
		
		Thread t = new Thread( new Runnable() 
		{
			public void run()
			{
				if( log.isDebugEnabled() )
					log.debug( "Starting log capture..." );
				
				//
				//create the SAS Log file
				//
				PrintWriter pw = null;
				try
				{
					// A null encoding falls back to the platform default charset, both for the
					// file writer and for the socket reader.
					if( javaEncoding != null ){
						pw = new PrintWriter( 
								new OutputStreamWriter(
										new FileOutputStream( tempFile ), javaEncoding ) );
					} else {
						pw = new PrintWriter( 
								new OutputStreamWriter(
										new FileOutputStream( tempFile ) ) );
					}	
					
					// Writing and flushing a blank line creates the file on disk before the thread
					// blocks in accept.
					pw.println("");
					pw.flush();
					
					//
					//wait for server socket...
					//
					socket = serverSocket.accept();
					log.debug( "server socket for SAS log accepted" );
					// Only one connection is accepted; the listener is closed and cleared so that
					// close() does not touch it again.
					serverSocket.close();
					serverSocket = null;
					
					BufferedReader r;
					if( javaEncoding != null ){
						r = new BufferedReader(
							new InputStreamReader( socket.getInputStream(), javaEncoding ) );
					} else {
						r = new BufferedReader(
							new InputStreamReader( socket.getInputStream() ) );
						
					}
					
					log.debug( "constructed buffered reader for SAS log" );
				
					//
					//write this to the log...
					//
					String line = null;
					while( (line = r.readLine()) != null )
					{
						pw.println( line.trim() );
						pw.flush();
						size++;
					}
				
					log.debug( "finished capturing SAS log" );
					
					closed = true;
					
				} catch( Exception ex )
				{
					if( !closed ) log.debug( ex, ex );
				} finally
				{
					if( pw != null )
					{
						log.debug( "Closing SAS log" );
						try { pw.close(); } catch( Exception ex ) { log.debug( ex, ex ); }
					}
				}

			}
		}, "SASHPRisk-altlog"
		);
		t.setDaemon( true );
		log.debug( "Starting SAS log capture..." );
		t.start();
	}
	
	public int getSize()
	{
		return size;
	}
	
	public boolean isClosed()
	{
		return closed;
	} 
	
	public void close()
	{
		this.closed = true;
		try
		{
			if( socket != null ) 
				socket.close();
			if( serverSocket != null ) 
				serverSocket.close();
		} catch( Exception ex )
		{
			//do nothing
		}
	}

	public String getTempFileName() {
		return tempFileName;
	}
}
