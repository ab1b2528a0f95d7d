package com.ralnoro.analytics.simulation.integration;

import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ResourceBundle;

/**
 *  This class represents a client to a SimulationServer.
 *  Simulation application uses this class to submit a request to a server  
 *  and to read reply from the server.
 *  
 */
public final class JMPSimClient  {
	static boolean DEBUG = false;
	
	static int SIM_SERVER_PORT = 8007; // default simulation server port number
	static String SIM_SERVER_HOST = "localhost";
	
    //variables for resource bundle
    private static ResourceBundle _myResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");
    
    // Client-side socket or connection to the server
    private Socket _jmpClientSocket;
    private BufferedReader _inputReader;

	public JMPSimClient()
    throws InstantiationException
	{
		this(SIM_SERVER_HOST, SIM_SERVER_PORT);
	}
	
	/**
	 * Resolves the host and connects to its first address; if that fails, tries each other address
	 * of the host in turn. If none connects, throws InstantiationException built from the first
	 * failure.
	 */
	public JMPSimClient(String hostName, int portNumber)
    throws InstantiationException
	{
		InetAddress ipAddress = null;
        try {
        	ipAddress = InetAddress.getByName(hostName);
        	_jmpClientSocket = new Socket(ipAddress, portNumber);        	
        } catch (Exception e) {
        	// Stays true when the host name never resolved (ipAddress is null), so the finally
        	// block throws.
        	boolean failed = true;
        	try {
        		if (ipAddress != null) {
	            	InetAddress ipAddressList[] = InetAddress.getAllByName(hostName);
	            	for (int i = 0; failed && i < ipAddressList.length; i++) {
	            		// Skips the address that already failed in the first attempt.
	            		if (!ipAddress.equals(ipAddressList[i])) {
	            			try {
			            		_jmpClientSocket = new Socket(ipAddressList[i], portNumber);
			            		failed = false;
	            			} catch (Exception ex) {
	            			    // get rid of the partially-opened or closed socket
				            	_jmpClientSocket = null;
	            			}
	            		} // end if (!ipAddress.equals)
	            	} // end for ipAddressList
        		} // end if (ipAddress != null) 
        	} // end try
        	catch (Exception ex2) {
        	} // end catch (Exception ex2)
        	finally {
        		// didn't find the SG host using any available IP address,
        		// needs to throw an exception with the original exception
        		if (failed) {
            		// The message carries the host name and the first failure's text, not the text
            		// of later attempts.
            		String msgPattern = _myResources.getString("JMPServerOnHost.error.message.fmt");
	            	String msg = SimUtilities.formatString(msgPattern, new Object[] { hostName, e.getMessage() });
	            	throw new InstantiationException(msg);
	            }
        	} // end finally
        } // end catch (Exception e)        
	}
	
	/**
	 * dispose this client
	 *
	 */
	public void dispose()
	throws IOException
	{
		// Both fields are nulled even if close fails, so dispose can run more than once. After it,
		// submit and getReplyReader throw IllegalStateException.
		if (_jmpClientSocket != null) {
			try {
				_jmpClientSocket.close();
	        } catch (IOException ex) {
	        } finally {
	            // make sure that we ignore this client socket even it isn't closed
	        	_jmpClientSocket = null;
	        }
		}		
		if (_inputReader != null) {			
			try {
				_inputReader.close();
	        } catch (IOException ex) {
	        } finally {
	            // make sure that we ignore this input reader even it isn't closed
	        	_inputReader = null;
	        }
		}		
	}
	
	/**
	 * submit a simulation request object, which is converted to XML if necessary, to the server.
	 * 
	 *  @param arg the simulation request prepared by the application
	 */
	public void submit(SimQuery arg) 
	throws IOException
	{
		if (_jmpClientSocket == null)
			throw new IllegalStateException(_myResources.getString("NoJMPSeverConnection.error.txt"));

		if (arg == null)
			throw new IllegalArgumentException(_myResources.getString("NullRequest.error.txt"));

		try {
			if (DEBUG) {
			}
			arg.output(_jmpClientSocket.getOutputStream());
		} catch (IOException ex) {
			// The caller gets only the resource-bundle message, not the underlying I/O error.
			throw new IOException(_myResources.getString("SubmitToJMPServer.error.txt"));
		}
	}

	/**
	 * get the reader used to read the simulation reply from the server.
	 * 
	 *  @return BufferedReader the BufferedReader object set to this object
	 */
	public BufferedReader getReplyReader() 
	throws IOException
	{
		if (_jmpClientSocket == null)
			throw new IllegalStateException(_myResources.getString("NoJMPSeverConnection.error.txt"));

		// The reader is created on the first call and the same one is returned afterwards.
		if (_inputReader == null) {
			try {
				_inputReader = new BufferedReader(new InputStreamReader(_jmpClientSocket.getInputStream()));
			} catch (Exception ex) {
		    	throw new IOException(_myResources.getString("ReadFromJMPServer.error.txt"));
		    }
		}
	    return _inputReader;
	}	
	
}
