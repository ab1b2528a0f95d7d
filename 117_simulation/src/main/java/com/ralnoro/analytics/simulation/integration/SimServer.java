/*
 * Runs a TCP listener on port 8008 in a background thread, started when the class is loaded. Each
 * accepted connection is read line by line until the stream ends or a line equals "Bye."; the
 * lines are joined, printed, and the socket is closed. The static socket field is shared with
 * close(), which closes it and sets it to null so the accept loop ends.
 */
package com.ralnoro.analytics.simulation.integration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class represents a server for the simulation
 */
public class SimServer 
{
	private static volatile ServerSocket _serverSocket;
	
	static {
		// Just loading this class opens the port and starts the accept thread.
		SimServer.start();
	}

	/**
	 * start() start the server for the simulation
	 */
	public static void start() 
	{
		// make sure that the server is started only once.
		if (_serverSocket != null) {
			return;
		}
		
        int portNumber = 8008;
        try {
            _serverSocket = new ServerSocket(portNumber);
        } catch (IOException e) {
            System.err.println("Could not listen on port: " + portNumber + ".");
            // A failed bind ends the whole JVM, not just the server.
            System.exit(1);
        }

		Thread serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
            	
                ServerSocket server;
                // The volatile field is re-read on each pass, so the loop stops once close() has
                // set it to null.
                while ((server = _serverSocket) != null) {
                    Socket clientSocket = null;
                    try {
                        clientSocket = server.accept();
                        System.out.println("Accepted connection");
                    } catch (IOException e) {
                        System.err.println("Accept failed.");
                        // After close(), accept fails here; continuing re-checks the field, and
                        // the loop ends once close() has cleared it.
                        continue;
                    }
                    	
                    try {                    	
                        BufferedReader in = new BufferedReader(
                            new InputStreamReader(clientSocket.getInputStream()));
                        String inputLine;
                        Writer tmpOut = new StringWriter();
                    
                        while ((inputLine = in.readLine()) != null) {
                            // readLine drops line terminators, so lines "a" and "b" are stored as
                            // "ab".
                            tmpOut.write(inputLine);
                            // The "Bye." line is written to the buffer before the loop stops.
                            if (inputLine.equals("Bye."))
                                break;
                        }
                        
                        if (in != null) {
                        	in.close();
                        }
                        clientSocket.close();
                    	
                        System.out.println(tmpOut.toString());
                        // TODO: interpret the request
                    	
                    } catch (IOException e) {
                        // drop this connection and keep accepting
                    } finally {
                        try {
                            clientSocket.close();
                        } catch (IOException e) {
                            // ignore
                        }
                        System.out.println("Finished accepting");
                    }
            	}
            }
        });
		serverThread.start();
	}

	public synchronized static void close()
	{
		try {
			_serverSocket.close();
		} catch (Exception ex) {
		} finally {
			// Clearing the field in finally still happens when close throws, and the accept loop
			// needs this to end.
			_serverSocket = null;
		}
	}	
}
