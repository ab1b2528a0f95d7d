/*
 * Listens on TCP port 8008 from the moment the class is initialized, using one server socket and
 * one background thread. The thread accepts connections one at a time, reads each client's lines
 * until "Bye." or end of stream, and prints them joined without separators. start returns early
 * when a socket is already open, and close closes the socket and clears the field, which ends the
 * accept loop.
 */
package com.ralnoro.analytics.simulation.integration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

public class SimServer {
	
	static { start(); }

	/**
	 * Volatile so the accept thread sees the null written by close and leaves its loop.
	 */
	private static volatile ServerSocket _serverSocket;

	public static void start() {
		
		if (_serverSocket != null) return;
		
        int portNumber = 8008;
        
        try {
	        _serverSocket = new ServerSocket(portNumber);
        } 
        catch (IOException e) {
            System.err.println("Could not listen on port: " + portNumber + ".");
            // Failing to bind the port ends the whole JVM with status 1.
            System.exit(1);
        }
     
        Thread serverThread = new Thread(new Runnable () {
        	public void run() {
        		ServerSocket server;
        		// The field is read afresh on each pass; after close, the pending accept fails,
        		// continue returns here, and the null ends the loop.
        		while ((server = _serverSocket) != null) {

        			Socket clientSocket = null;

        			try {
        				clientSocket = server.accept();
        				System.out.println("Accepted connection");
        			} 
        			catch (IOException e) {
        				System.err.println("Accept failed.");
        				continue;
        			}
        			
        			try {

        				// "Receive" the request from the client

        				BufferedReader in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

        				String inputLine;
        				Writer tmpOut = new StringWriter();
        				
        				while ((inputLine = in.readLine()) != null) {
        					// Lines are joined without line breaks, and the terminating "Bye." is
        					// kept in the output.
        					tmpOut.write(inputLine);
        						
        					if (inputLine.equals("Bye."))
        						break;
        				}
        					
        				if (in != null)
							in.close();
						clientSocket.close();
						
						System.out.println(tmpOut.toString());

        			}

        			catch (IOException ex) {
						// done accepting
        			}

        			finally {

                		try {
                			// Closing an already closed Socket has no effect, so this second close
                			// is harmless on the normal path.
                			clientSocket.close();
                		}
                		catch (IOException e) {
                			// ignore
                		}
                		System.out.println("Finished accepting");

        			}

                }
        	}
        });
        
        serverThread.start();
        
	}
	
	public static synchronized void close() {

		try {
			
			// Any exception, including the one thrown when no socket is open, is swallowed, and
			// the field is cleared either way.
			_serverSocket.close();
			
		} 
		catch (Exception ex) {
			// ignore
		}
		finally {
			_serverSocket = null;
		}
		
	}
	
}
