/*
 * Handles a launch made while another instance may already hold the local port.
 * isAnotherInstanceAlreadyRunning tests for that by trying to bind the port. For a drill-down
 * launch with valid data, runSingleInstanceApp connects to the running instance, writes the
 * request as a serialized object, and reads a one-line UTF-8 reply; any reply other than the
 * success response is shown to the user. Any other launch just shows an "already running" box. The
 * client socket is kept in a field between connectAsClient and handleDrillDownCommunication and is
 * closed in the finally block.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Ensures that no more than one instance of the application is running.
 * <p>
 * If another instance is already running, a drill down launch forwards
 * its request to that instance over a local socket; otherwise the user
 * is told that the application is already running.
 */
public class SingletonAppRequestDispatcher
{
	private static final String CLIENT_SOCKET_TIMEOUT_PROPERTY = 
		"sas.analytics.mfg.warranty.app.client.socket.timeoutInMills";
	private static final String DEFAULT_CLIENT_SOCKET_TIMEOUT = "3000";
	/**
	 * Read once when the class loads; getTimeOut falls back to the default when the value is not a
	 * number.
	 */
	private static final String CLIENT_SOCKET_TIMEOUT = 
		System.getProperty(CLIENT_SOCKET_TIMEOUT_PROPERTY, DEFAULT_CLIENT_SOCKET_TIMEOUT);

	private Socket clientSocket = null;
	
	protected Object runSingleInstanceApp()
	{
		// result is never reassigned, so EXIT_OK is returned on every path, including after an
		// error box.
		Object result = IApplication.EXIT_OK;
		try
		{	
				
			boolean isDrillDownLaunch = SWAPlugin.isDrillDownLaunch();
			if(isDrillDownLaunch)
			{
				AnalyzeInProjectInformation drillDownInformation = 
														createDrillDownInfo();
				// Invalid drill-down data ends the method without any message.
				if(drillDownInformation.isValid())
				{
					// connectAsClient reports connection failures to the user and leaves clientSocket null.
					// In that case handleDrillDownCommunication does nothing.
					connectAsClient();
					handleDrillDownCommunication(drillDownInformation);
				}
			}
			else //Warranty analytics is already running
			{
				String title = RB.getStringResource("Application.InstanceAlreadyRunning.title.txt");
				String message = RB.getStringResource("Application.InstanceAlreadyRunning.message.txt");
				showMessage(title, message, SWT.ICON_INFORMATION);
			}
		}
		catch(Exception exp)
		{
			// Any exception, including an I/O failure during the exchange, is shown using its
			// localized message.
			exp.printStackTrace();
			String title = RB.getStringResource("Application.InstanceAlreadyRunning.error.title.txt");
			String message = exp.getLocalizedMessage();
			showMessage(title, message, SWT.ICON_ERROR);
		}
		finally
		{
			closeClientSocket();
		}
		return result;
	}

	private void closeClientSocket() 
	{
		if(clientSocket != null)
		{
			try
			{
				clientSocket.close();
			}
			catch(Exception exp)
			{
				//Ignore
			}
			finally
			{
				// Nulled even when close fails, so a later connectAsClient opens a new socket.
				clientSocket = null;
			}
		}
	}

	private void handleDrillDownCommunication(
			AnalyzeInProjectInformation drillDownInformation) throws IOException{
		
		if(clientSocket != null)
		{
			OutputStream outputStream = null;
			InputStream inputStream = null;
			try
			{		
				outputStream = clientSocket.getOutputStream();
	
				// The request is written before the reply is read, because the server answers with
				// a single line.
				sendInfoToServer(outputStream, drillDownInformation);
	
				inputStream = clientSocket.getInputStream();
			
				String response = getServerResponse(inputStream);
				if(!isValidResponse(response))
				{
					showErrorResponseToUser(response);
				}
			}			
			finally {
				// Closing either stream of a socket also closes the socket itself.
				close(outputStream);
				close(inputStream);
			}
		}
	}

	private void sendInfoToServer(OutputStream outputStream,
			AnalyzeInProjectInformation drillDownInformation) throws IOException {
		
		ObjectOutputStream out = null;
		// writeObject throws NotSerializableException if the object is not Serializable.
		out = new ObjectOutputStream(outputStream);
		out.writeObject(drillDownInformation);
	}

	private AnalyzeInProjectInformation createDrillDownInfo() 
	{
		// A missing user id property is sent as an empty string.
		String userId = getUserId();
		String reportId = Application.getReportId();
		String eiCategory = Application.getEICategory();
		String alertId = Application.getAlertId();
		String runGroup = Application.getRunGroup();
		
		AnalyzeInProjectInformation drillDownInformation = 
			new AnalyzeInProjectInformation(userId, reportId, eiCategory, alertId, runGroup);
		return drillDownInformation;
	}

	private void close(OutputStream out) {
		try
		{
			if(out != null)
			{
				out.close();
			}
		}
		catch(Exception exp)
		{
			//Ignore
		}
	}

	private void close(InputStream inputStream) {
		try
		{
			if(inputStream != null)
			{
				inputStream.close();
			}
		}
		catch(Exception exp)
		{
			//Ignore
		}
	}

	private void showErrorResponseToUser(String response) {
		if(response == null)
		{
			// A null response can mean the server closed the stream before sending a line, or
			// connectAsClient failed; both get the generic drill-down text.
			response = RB.getStringResource("Application.DrillDown.Error.txt");
		}

		String title = RB.getStringResource("Application.InstanceAlreadyRunning.title.txt");
		String message = response;
		showMessage(title, message, SWT.ICON_INFORMATION);
	}

	private void showMessage(String title, String message, int style) {
		// Uses a temporary shell, blocks until the box closes, then disposes both the shell and
		// the display.
		Display display = Display.getDefault();
		Shell shell = new Shell(display);

		MessageBox box = new MessageBox(shell, style);
		box.setText(title);
		box.setMessage(message);
		box.open();
		shell.dispose();
		display.dispose();
	}

	private boolean isValidResponse(String response) {
		boolean result = false;
		// Comparison ignores case; a null response compares unequal and counts as invalid.
		if(Application.getSuccessResponse().equalsIgnoreCase(response))
		{
			result = true;
		}
		return result;
	}

	private String getServerResponse(InputStream inputStream) throws IOException 
	{
		String response = null;
		BufferedReader reader = null;

		InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		reader = new BufferedReader(inputStreamReader);
		// Only the first line is read; it is null if the stream ends first.
		response = reader.readLine();
		
		return response;
	}

	private String getUserId() {
		String userId = System.getProperty("wrtyanl.userid");
		if(userId == null)
		{
			userId = "";
		}
		return userId;
	}
	
	private int getTimeOut()
	{
		/*
		 * Set the default; used if the configured timeout is not a valid number.
		 */
		int timeout = new Integer(DEFAULT_CLIENT_SOCKET_TIMEOUT);
		
		try
		{
			// For example, "5000" gives 5000 ms, while "abc" throws and leaves the 3000 ms
			// default.
			timeout = new Integer(CLIENT_SOCKET_TIMEOUT);
		}
		catch(Exception ex)
		{
			//do nothing
		}
		
		return timeout;	
	}

	protected void connectAsClient() 
	{
		try
		{
			if(clientSocket == null)
			{
				clientSocket = connect();
			}
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
			// The socket stays null, so the exchange that follows does nothing.
			showErrorResponseToUser(null);
		}
	}
	
	protected Socket connect() throws IOException
	{
		int port = Application.getPort();
		// The running instance listens on the loopback address only.
		InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(null), port);

		int timeout = getTimeOut();
		
		Socket socket = new Socket();
		// Throws SocketTimeoutException if no connection is made within the timeout.
		socket.connect(address, timeout);

		return socket;
	}

	public boolean isAnotherInstanceAlreadyRunning()
	{
		boolean result = true;
		ServerSocket serverSocket = null;
		try
		{
			// A successful bind means the port was free, so no instance is running. The socket is
			// closed at once to release the port. Any failure to bind, including a port held by
			// some other program, counts as a running instance.
			serverSocket = new ServerSocket(Application.getPort(), 0, InetAddress.getByName(null));
			result = false;
		}
		catch(Exception exp)
		{
			//Ignore
		}
		finally
		{
			close(serverSocket);
			serverSocket = null;
		}
		return result;
	}

	private void close(ServerSocket serverSocket) 
	{
		try
		{
			if(serverSocket != null)
			{
				serverSocket.close();
			}
		}
		catch(Exception exp)
		{
			//Ignore
		}
	}
}
