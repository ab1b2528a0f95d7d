/*
 * Launches an external tree viewer for a mining node, on Windows only. execute asks the workspace
 * to run "launchTreeViewer" for the node and reads the TREEDS, TRAINDS, BROWSETREE and LIBNAMEFILE
 * attributes from the XML reply. It copies the LIBNAMEFILE contents into a local temp file, then
 * builds an argument string from session credentials, metadata server settings and those
 * attributes, and runs it. Failures are reported through ExceptionHandler or a dialog and end the
 * action. setup may replace the class id before execute runs.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.results.DefaultToolResultAction;
import com.ralnoro.apps.session.util.XML;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EMTreeViewer extends DefaultToolResultAction {

    /**
     * Matches a single double-quote character; values passed through it have each quote turned
     * into two before being wrapped in quotes on the command line.
     */
    private static final Pattern _quote = Pattern.compile("\\\"");
	private static final String DLL_NAME   = "em_jni.dll";
	private static final String DLL64_NAME = "em_jni64.dll";
    
	/**
	 * Default class id, replaced by setup; execute uses it only to build a registry key string.
	 */
	private String _classid = "A4D3421E-C883-4D54-A66D-C09B89FA2248";

    
	public void execute(MiningWorkspace ws, String nodeid) {
        String os = System.getProperty("os.name");
        // Upper-casing makes the check case-insensitive, so "Windows 10" passes and any other
        // os.name gets an error dialog before a request is sent.
        if (!os.toUpperCase().startsWith("WIN")) {
            JOptionPane.showMessageDialog(Main.window,
                                          RB.getString("messages.action.notsupportedOnPlatform.txt"),
                                          RB.getString("titles.exceptions.general.txt"),
                                          JOptionPane.ERROR_MESSAGE );
            return;
        }
        MiningProject project = null;
        WorkspaceServer server = null;
		String xml = null;
		Document doc = null;
		// Any failure in the request or the parse is handed to ExceptionHandler and the action
		// stops, so doc is non-null after this block.
		try {
            project = ws.getProject();
            server = project.getServer();
			xml = ws.doRequest(nodeid, "launchTreeViewer", "<Request/>");
			doc = XML.parse(xml);
		}
		catch (Throwable t) {
			ExceptionHandler.handle(t);
			return;
		}
		
		Node root = doc.getDocumentElement();
		NamedNodeMap attrs = root.getAttributes();
		String treeds = XML.getAttribute(attrs,"TREEDS");
		String trainds = XML.getAttribute(attrs,"TRAINDS");

		// Both data set attributes must be present and non-empty; otherwise the user is warned
		// that a prior run is needed.
		if (treeds != null && treeds.length() != 0 &&
			trainds != null && trainds.length() != 0) {
				
			String browsetree = XML.getAttribute(attrs,"BROWSETREE");
			String filename   = XML.getAttribute(attrs,"LIBNAMEFILE");
			
			String tmpdir = System.getProperty("java.io.tmpdir");
			// The temp directory and file name are joined with no separator, so a tmpdir of
			// "C:\Temp\" gives "C:\Temp\_emlib.sas".
			String localFile = tmpdir + "_emlib.sas";
			
			String treeCmd = null;
			String dllName = DLL_NAME;
			try {
                
				String regkey = "SOFTWARE\\Classes\\CLSID\\{"+_classid+"}\\LocalServer32";
                treeCmd = "";
				StringBuffer buf = new StringBuffer(treeCmd);
				
				String logicalServerName = server.getName();
				Matcher matcher = _quote.matcher(logicalServerName);
                // A server name of My "A" becomes My ""A"", so it can sit inside /LN"...".
                logicalServerName = matcher.replaceAll("\"\"");
				String omrUserid = Main.session.getUserid();
				String omrPassword = Main.session.getPassword();
				Map config = Main.em.getProperties();
				String omrHost = (String)config.get("meta_host");
				String omrPort = (String)config.get("meta_port");
				String omrRepositoryID = (String)config.get("meta_repositoryID");
				
				BufferedReader reader = null;
				BufferedWriter writer = null;
				// Copies the remote file line by line into localFile, using the platform line
				// separator; a copy failure is reported and ends execute, and finally closes both
				// streams first.
				try {
					reader = new BufferedReader(project.getSASWorkspace().getReader(filename));
					writer = new BufferedWriter(new FileWriter(localFile));
					String line = reader.readLine();
					while (line != null) {
						writer.write(line);
						writer.newLine();
						line = reader.readLine();
					}
				}
				catch (Throwable t) {
					ExceptionHandler.handle(t);
					return;
				}
				finally {
					if (reader != null) {
						reader.close();
					}
					if (writer != null) {
						writer.close();
					}
				}
				
				buf.append(" /U\"").append(omrUserid).append("\"");
				buf.append(" /PW\"").append(omrPassword).append("\"");
				buf.append(" /S").append(omrHost);
				buf.append(" /PO").append(omrPort);
				buf.append(" /omr");
				buf.append(" /RI").append(omrRepositoryID);
				buf.append(" /LN\"").append(logicalServerName).append("\"");
				buf.append(" /IM\"").append(_quote.matcher(treeds).replaceAll("\"\"")).append("\"");
				// String.valueOf turns a missing BROWSETREE into the text "null" instead of
				// throwing.
				buf.append(" /OM\"").append(_quote.matcher(String.valueOf(browsetree)).replaceAll("\"\"")).append("\"");
				buf.append(" /EF").append(localFile);
				buf.append(" /IT /EM");
				
				// The extra credentials are added only when a last user id has been recorded, each
				// wrapped in doubled quotes.
				if (Main.lastSASUserid != null) {
					buf.append(" /XU\"\"").append(Main.lastSASUserid).append("\"\"");
					buf.append(" /XPW\"\"").append(Main.lastSASPassword).append("\"\"");
				}
				
				// Runtime.exec splits this string on whitespace into the program and its
				// arguments.
				Runtime.getRuntime().exec(buf.toString());
				
			}
			catch (Throwable t) {
				
				// dllName is never reassigned, so both link and permission messages name
				// em_jni.dll; any other throwable is reported as the viewer not being installed.
				if (t instanceof UnsatisfiedLinkError) {
					String msg = RB.getString("messages.treeviewer.dllnotfound.fmt.txt");
					msg = MessageFormat.format(msg, new Object[] {dllName});
					ExceptionHandler.handle(msg);
				}
				else if (t instanceof SecurityException) {
					String msg = RB.getString("messages.treeviewer.dllpermissions.fmt.txt");
					msg = MessageFormat.format(msg, new Object[] {dllName});
					ExceptionHandler.handle(msg);
				}
				else {
					ExceptionHandler.handle(RB.getString("errors.tree.treeviewerNotInstalled.txt"), t);
				}
				return;
			}

		}
		else {
			String msg = RB.getString("messages.tree.needpredrun.txt");
			String title = RB.getString("titles.updaterequired.txt");
			
			JOptionPane.showMessageDialog(Main.window, msg, title, JOptionPane.WARNING_MESSAGE);
		}
	}
    
    public String getDescription() {
        return RB.getString("actions.tree.launchViewer.txt");
    }
    
    /**
     * Takes the class id from args[0]; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public void setup(String[] args) {
        _classid = args[0];
    }
}
