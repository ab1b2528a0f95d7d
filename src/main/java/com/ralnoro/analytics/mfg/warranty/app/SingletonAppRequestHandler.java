/*
 * Lets a later launch hand its analysis request to the instance that is already running, over a
 * socket on the loopback address. A background thread accepts each connection, reads one
 * serialized AnalyzeInProjectInformation, writes back a single text line, and, when the user
 * matches, runs the matching analyze command through AppUtil.runSyncSWT. The static
 * handleDrillDown() runs the same handling locally, using values from Application. The shared
 * isAppRunning flag controls the accept loop, and closeServerSocket clears it and closes the
 * socket; both a JVM shutdown hook and the workbench shutdown event call it.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeEmergingIssueAlertInProjectCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeReportInProjectCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.ui.PlatformUI;

public class SingletonAppRequestHandler implements IWorkbenchEventListener {
	private ServerSocket serverSocket = null;
	/**
	 * Volatile because it is written from the shutdown hook or event thread and read by the accept
	 * thread.
	 */
	private volatile boolean isAppRunning = true;
	private Logger logger = Logger.getLogger(SingletonAppRequestHandler.class);
	
	public SingletonAppRequestHandler() throws IOException {
		// A backlog of 0 selects the implementation default, and getByName(null) gives the
		// loopback address, so only local processes can connect.
		serverSocket = new ServerSocket(Application.getPort(), 0, InetAddress.getByName(null));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// The loop ends only after closeServerSocket clears the flag; closing the socket
				// makes the blocked accept throw, and that exception is caught below.
				while(isAppRunning) {
					try {
						Socket client = serverSocket.accept();
						boolean isWorkbenchRunning = PlatformUI.isWorkbenchRunning();
						if (isWorkbenchRunning) {
							processRequest(client);
						} else {
							logger.debug("The workbench is not running ... does this mean this instance is bad ????");
							close(client);
						}
					} catch (Exception e) {
						// Once shutdown has begun, accept failures from the closed socket are
						// expected, so they are printed only while the app is still running.
						if(isAppRunning) e.printStackTrace();
					}
				}
			}
		});
		thread.start();
		addShutDownHook();
	}
	
	private void processRequest(Socket client) {
		ObjectInputStream in = null;
		PrintWriter writer = null;
		try {
			InputStream input = client.getInputStream();
			in = new ObjectInputStream(input) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Only AnalyzeInProjectInformation and String may be resolved. Any other class
					// name in the stream raises InvalidClassException, which reaches the outer
					// catch and shows an error.
					String name = desc.getName();
					if (!AnalyzeInProjectInformation.class.getName().equals(name)
							&& !String.class.getName().equals(name)) {
						throw new InvalidClassException(name, "Unexpected class in drill down request");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					// Dynamic proxy classes are rejected outright, whatever interfaces they name.
					throw new InvalidClassException("Unexpected proxy class in drill down request");
				}
			};

			final AnalyzeInProjectInformation drillDownInformation = (AnalyzeInProjectInformation)in.readObject();
			String response = null;
			// An invalid request gets no reply at all; the finally block just closes the
			// connection.
			if (drillDownInformation.isValid()) {
				OutputStream out = client.getOutputStream();
				writer = new PrintWriter(out);
				if (drillDownInformation.isUserMatches()) {
					response = Application.getSuccessResponse();
					// The reply is flushed before the request is processed, so the client has its
					// answer before the UI work starts.
					sendReplyToClient(response, writer);
					processValidRequest(drillDownInformation);
				} else {
					String pattern = RB.getStringResource("Application.InstanceAlreadyRunningUnderDifferentUser.message.fmt");
					// When the user does not match, the reply is the formatted message with this
					// instance's user display name, and nothing is processed.
					response = MessageFormat.format(pattern,UserUtil.getDisplayName());
					sendReplyToClient(response,writer);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message.showError(RB.getStringResource("Application.DrillDown.Error.txt"), e);
		} finally {
			close(in);
			close(writer);
			close(client);
		}
	}
	
	private void close(Socket client) {
		try {
			client.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void processValidRequest(final AnalyzeInProjectInformation drillDownInformation) {
		// handleDrillDown works on the workbench UI, so it runs through AppUtil.runSyncSWT instead
		// of directly on the socket thread.
		AppUtil.runSyncSWT(new Runnable(){
			public void run() {
				handleDrillDown(drillDownInformation);
			}
			
		});
		
	}
	
	private void close(PrintWriter writer) {
		try {
			if (writer != null) {
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void close(ObjectInputStream in) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sendReplyToClient(String response, PrintWriter writer) throws IOException {
		writer.println(response);
		writer.flush();
	}
	
	private static void handleDrillDown(AnalyzeInProjectInformation drillDownInformation) {
		ApplicationWorkbenchWindowAdvisor advisor = ApplicationWorkbenchWindowAdvisor.getInstance();
		WorkspacePanel wsPanel = advisor.getWorkspacePanel();
		String prespectiveId = AppUtil.getCurrentPerspectiveID();
		// Both kinds of drill-down switch to the project perspective first; if neither flag is
		// set, this switch is the only effect.
		if (!(prespectiveId.equals("WrtyAnl.ProjectPerspective"))) {
			wsPanel.setCurrentPerspective("WrtyAnl.ProjectPerspective");
		} 
		if (drillDownInformation.isEIDrillDown()) {
			handleEIAnalyzeInProject(drillDownInformation.getCategory(), drillDownInformation.getAlertId(), drillDownInformation.getRunGroup());
		} else if (drillDownInformation.isReportsDrillDown()) {
			handleReportAnalyzeInProject(drillDownInformation.getReportId());
		}
	}
	
	private static void handleEIAnalyzeInProject(String category, String alertId, String runGroup) {
		// If any of the three values is null, no command is run and nothing is reported.
		if (category != null && alertId != null && runGroup != null) {
			AnalyzeEmergingIssueAlertInProjectCommand cmd = new AnalyzeEmergingIssueAlertInProjectCommand(new ID(alertId), getEIType(category),new ID(runGroup));
			cmd.run();
		}
	}
	
	private static EIType getEIType(String category) {
		// The category must be a decimal integer string, for example "2", which gives ordinal 2. A
		// non-numeric value throws NumberFormatException.
		int ordValue = new Integer(category).intValue();
		EIType eiType = EIType.getEITypeFromOrdinalValue(ordValue);
		
		return eiType;
	}
	
	static void handleReportAnalyzeInProject(String reportId) {
		if (reportId != null) {
			AnalyzeReportInProjectCommand cmd = new AnalyzeReportInProjectCommand(new ID(reportId));
			cmd.run();
		}
	}
	
	private void addShutDownHook() {
		Thread hook = new Thread(new Runnable(){
			public void run() {
				closeServerSocket();
			}
		});
		Runtime.getRuntime().addShutdownHook(hook);
	}
	
	private void closeServerSocket() {
		
		try {
			// The guard makes repeated calls harmless, since both the hook and the shutdown event
			// may call this method. Errors from close are ignored.
			if (isAppRunning) {
				isAppRunning = false;
				serverSocket.close();
			} 
		} catch (Exception e) {
			
		}
	}
	public void handleEvent(WorkbenchEvent evt) {
		// event type 4: workbench shutting down
		if (4 == evt.getType()) {
			logger.debug("closing server socket");
			closeServerSocket();
		}
	}
	
	/**
	 * Local path without a socket: it builds the request from this process's own start-up values
	 * and user id, and calls handleDrillDown on the calling thread.
	 */
	public static void handleDrillDown() {
		String userId = UserUtil.getUserId();
		String reportId = Application.getReportId();
		String eiCategory = Application.getEICategory();
		String alertId = Application.getAlertId();
		String runGroup = Application.getRunGroup();
		AnalyzeInProjectInformation drillDownInformation = new AnalyzeInProjectInformation(userId,reportId, eiCategory, alertId, runGroup);
		if (drillDownInformation.isValid()) {
			handleDrillDown(drillDownInformation);
		}
	}
	
}
