/*
 * Client for a simulation server reached over a TCP socket. The constructor connects, submit
 * writes a SimQuery to the socket's output stream, and getReplyReader lazily wraps the input
 * stream in one shared BufferedReader for replies. Once dispose clears the socket, both calls fail
 * with IllegalStateException. Error texts come from the Simulation resource bundle.
 */
package com.ralnoro.analytics.simulation.integration;

import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ResourceBundle;

public final class JMPSimClient {
	
	static boolean DEBUG = false;
	static int SIM_SERVER_PORT = MySorcketInfo.SIM_SERVER_JMP_PORT;
	static String SIM_SERVER_HOST = MySorcketInfo.HOST;
	private static ResourceBundle _myResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");	
	
	private Socket _jmpClientSocket;
	private BufferedReader _inputReader;
	
	public JMPSimClient() throws InstantiationException {
		this(SIM_SERVER_HOST, SIM_SERVER_PORT);
	}
	
	public JMPSimClient(String hostName, int portNumber) throws InstantiationException {
		InetAddress ipAddress = null;
		// The first attempt uses the address the name resolves to; the no-argument constructor
		// targets localhost port 8007.
		try {
			ipAddress = InetAddress.getByName(hostName);
			_jmpClientSocket = new Socket(ipAddress, portNumber);
		} catch (Exception e) {
			// On failure, tries each other address of the host until one connects; if resolution
			// itself failed, ipAddress is null and no retry is made.
			boolean failed = true;
			try {
				if (ipAddress != null) {
					InetAddress[] ipAddresses = InetAddress.getAllByName(hostName);
					for (int i = 0; failed && i < ipAddresses.length; i++) {
						if (! ipAddress.equals(ipAddresses[i])) {
							try {
								_jmpClientSocket = new Socket(ipAddresses[i], portNumber);
								failed = false;
							} catch (Exception ex) {
								_jmpClientSocket = null;
							}
					    }
					}
				}											
			} finally {
				// The finally turns any remaining failure, including one thrown by getAllByName,
				// into an InstantiationException carrying the host name and the first error's
				// message.
				if (failed) {
					String msgPattern = _myResources.getString("JMPServerOnHost.error.message.fmt");
					String msg = SimUtilities.formatString(msgPattern, new Object[] {hostName, e.getMessage()});					
			        throw new java.lang.InstantiationException(msg);
				}									
			}
	    }
    }	
	
	public void dispose() throws IOException {
		// The socket is closed before the reader; the finally clears both fields even if a close
		// throws, so later calls see no connection.
		try {
		    if (_jmpClientSocket != null)
		    	_jmpClientSocket.close();
		    if (_inputReader != null)
		    	_inputReader.close();
		} finally {
			_jmpClientSocket = null;
			_inputReader = null;
		}
    }

    public void submit(SimQuery query) throws IOException {
    	if (_jmpClientSocket == null)
		    throw new IllegalStateException(_myResources.getString("NoJMPSeverConnection.error.message"));    		    	    		  
    	if (query == null)
    		throw new IllegalArgumentException(_myResources.getString("NullRequest.error.message"));
    	try {
    		if (DEBUG) ;
    		query.output(_jmpClientSocket.getOutputStream());
    	}  catch (IOException ex) {
    		throw new IOException(_myResources.getString("SubmitToJMPServer.error.message")); 
    	}
    }
    
    public BufferedReader getReplyReader() throws IOException {
    	if (_jmpClientSocket == null)
    	    throw new IllegalStateException(_myResources.getString("NoJMPSeverConnection.error.message"));
    	// Created once and reused, so every call returns the same reader.
    	if (_inputReader == null) {
    		try {
				_inputReader = new BufferedReader(new InputStreamReader(_jmpClientSocket.getInputStream()));
			} catch (Exception e) {
    		    throw new IOException(_myResources.getString("ReadFromJMPServer.error.message"));				
			}
    	}
    	return _inputReader;
    }       
}
