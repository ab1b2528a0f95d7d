/*
 * Fills the selected performance monitor folder's PerformanceMonitor.sas template and runs it.
 * initDialogAction reads the template and stops with a message if it is missing or empty. process
 * then collects values from the folder's parent project, the server settings and the report data
 * source's library, and splices each one between fixed markers using replace. An AppWorker runs
 * the code, stores the log and the filled code in the folder, and finds the default version's
 * Resource node. Its finished step reports the outcome with the log and refreshes the nodes. The
 * fields set at the start of initDialogAction are read later by process and by the worker.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.UserImpl;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.PerformanceMonitorFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.awt.Dimension;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Map;

/**
 * This action fills the PerformanceMonitor.sas code of the selected performance monitor folder
 * with the required inputs, executes it and stores the code and its log in that folder.
 */
public class ExecuteScorePerformanceAction extends DialogAction {

	/**
	 * Selected tree object and its remote folder; process reads the folder's parent project, and
	 * the worker writes its results into the folder.
	 */
	private PerformanceMonitorFolder pm;
	private PerformanceMonitorInterface pmFolder;
	private String sascode;
	private String pmPath;
	private String executeCode;
    /**
     * Tree node of the folder; it is refreshed after execution, and its parent is used as the
     * project node when looking for the Resource node.
     */
    private MMNode pmNode;
	
	public void initDialogAction() {
		pm = (PerformanceMonitorFolder) ProjectsTreeView.getSelectedDataObject();
		pmFolder = (PerformanceMonitorInterface)pm.getRemoteObject();
        pmNode = (MMNode) ProjectsTreeView.getSelectedNode();

        makeVisibleOnExecute = false;

        pmPath = pm.getMMPath();
		
		// strip the first three path segments
		for (int i=0; i<3; i++) {
			int num = pmPath.indexOf("/");
			pmPath = pmPath.substring(num+1);
		}
		
		StringBuffer buf = new StringBuffer();
		if (pmPath.length()>0){
			buf.append(pmPath);
			buf.append("/");
		}
		String sasFilename = "PerformanceMonitor.sas";
		StringBuffer buf2 = new StringBuffer(buf.toString());
		buf.append(sasFilename);
		
		buf.append("/content");
		pmPath = buf.toString();

		// A failure here is only reported; the emptiness check below then decides whether to go
		// on.
		try {
			ContentInterface textCont = (ContentInterface)pmFolder.getItem(sasFilename);
			if (textCont!=null) {
			    sascode = textCont.getContentAsString();
			} else {
			    sascode = null;
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		
		// Null or empty code shows an information message and ends the action before anything
		// runs.
		if (sascode!=null && !sascode.equals("")){
		} else {
			AppDialog dialog = new AppInfoDialog();		
			dialog.setMessage(RB.getString("PerformanceForm.msg.no.sascode.txt"));
			dialog.setSize(new Dimension(300, 150));
			dialog.setVisible(true);
			return;
		}
		
		
		// Any failure while filling the template is reported and stops the action, for example a
		// missing data source label that makes substring throw.
		try {
		    executeCode = process(sascode);
        } catch (Throwable t) {
            new ExceptionListener().exceptionThrown(t);
            return;
        }
		
		// construct runs the code and saves the results, then finished reports them; the fields
		// below carry values between the two. flag starts true, so a failure before hasError is
		// read counts as a failed run.
		AppWorker worker = new AppWorker() {
            boolean flag = true;
            String log = "";
            NodeInterface resourceNode = null;

			public Object construct() {
				ExecutionResults executionResults = RepositoryImpl.execute(executeCode);
				
				try {
					
					log = executionResults.getSASLog();
					// replace keeps every marker, so code written back under the same name can be
					// filled again on a later run.
					pmFolder.addTextFile(RepositoryImpl.getReaderAdapter(new StringReader(log), ExecuteScorePerformanceAction.class), "PerformanceMonitor.log", true);
					pmFolder.addTextFile(RepositoryImpl.getReaderAdapter(new StringReader(executeCode), ExecuteScorePerformanceAction.class), "PerformanceMonitor.sas", true);
					flag = executionResults.hasError();
					MMNode pmNode = ExecuteScorePerformanceAction.this.pmNode;
					MMNode projNode = (MMNode)pmNode.getParent();
				    resourceNode = getDefaultResourceNode(projNode);
				    
				} catch (Throwable e) {
					AppDialog dialog = new AppInfoDialog();
					dialog.setMessage(RB.getString("PerformanceForm.msg.execute.save.fail.txt"));
					dialog.setSize(new Dimension(300, 150));
					dialog.setVisible(true);
				} finally {
					try {
						executionResults.close();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			public void finished() {
				App.setWorking(false);
				String msg = null;
				AppDialog dialog = new AppInfoDetailsDialog();
				if (!flag){
					msg = TXT.Performance_EXECUTE_SUCCESS;
				}
				else {
					msg = TXT.Performance_EXECUTE_FAIL;
				}
                dialog.setMessage(msg);
                dialog.setMessageDetails(log);
				dialog.setVisible(true);
				dialog.setSize(new Dimension(250,425));
				// resourceNode stays null when no Resource node was found or saving failed; only
				// nodes that are present are refreshed.
				if (resourceNode != null) {
				    ProjectsTreeView.refreshNode(resourceNode);
				}
				if (pmNode != null) {
				    ProjectsTreeView.refreshNode(pmNode);
				}
			}
		};
		App.setWorking(true);
		worker.start();
	}
	
	/**
	 * Replaces the text between the first occurrence of startMarker and the
	 * following occurrence of endMarker with the given replacement.
	 */
	private String replace(String targetString, String startMarker, String endMarker, String replacement){
		// The end marker is searched for from the start marker's own position, and both markers
		// stay in the result. If either marker is missing, the input is returned unchanged; main
		// traces two cases.
		int startInt = targetString.indexOf(startMarker);
		if (startInt == -1) {
			return targetString;
		}
		
		String pre = targetString.substring(0, startInt+startMarker.length());
		String post = targetString.substring(startInt);
		int endInt = post.indexOf(endMarker);
		if (endInt == -1) {
			return targetString;
		}
		post = post.substring(endInt);
		return pre+replacement+post;
	}
	
	/**
	 * Needs pmFolder to be set already, because the project is taken as the folder's parent. Each
	 * value it collects overwrites the text after one _MM_ marker in the template.
	 */
	private String process(String sascodeString) throws ServiceException, RemoteException{
		Project proj = new ProjectImpl(pmFolder.getParent());
		ProjectInterface remoteProj = (ProjectInterface)proj.getRemoteObject();
		String path = proj.getMMPath();
		// The repository id is the segment after the first two characters, e.g. "//R1/a" gives
		// "R1/a", then "R1".
		String repositoryId = path.substring(2);
		repositoryId = repositoryId.substring(0,repositoryId.indexOf("/"));
		String url = Utility.getUrl(remoteProj);
		Map map = proj.getProperties();
		
		// Missing project properties become empty strings, which empties the matching %let value.
		String eventProbVar = map.get("EventProbabilityRole")==null ? "": (String)map.get("EventProbabilityRole");
		String targetEvent = map.get("ClassTargetEvent")==null ? "": (String)map.get("ClassTargetEvent");
		String targetVar = map.get("ClassTargetVar")==null ? "": (String)map.get("ClassTargetVar");
		VersionInterface vi = remoteProj.getDefaultScoringVersion();
		String version = "";
        if (vi!=null) {
        	version = Utility.getUrl(vi);
        }
        
		// The report data source name is the text after this label up to the next newline; if the
		// label is missing, substring throws.
		String postString = sascodeString.substring(sascodeString.indexOf("customer report datasrc: "));
		String reportDS = postString.substring("customer report datasrc: ".length(), postString.indexOf("\n"));
		String libref = "";
		SASLibraryInterface sasLibrary = RepositoryImpl.getSasLibraryInterface(reportDS);
		// If no libref can be generated, the error is reported and an empty libref is inserted.
		try {
			libref = sasLibrary.generateLibref();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		String host = UserImpl.servername;
		String port = UserImpl.serverport;
		
		sascodeString = replace(sascodeString, "_MM_ServerName = %nrstr(", ");", host);
		sascodeString = replace(sascodeString, "_MM_PortNumber = ", ";", port);
		sascodeString = replace(sascodeString, "_MM_RepositoryId = ", ";", repositoryId);
		sascodeString = replace(sascodeString, "_MM_ProjectPath = %nrstr(", ");", path);
		sascodeString = replace(sascodeString, "_MM_ProjectURLPath = %nrstr(", ");", url);
		// Because the end marker starts with "/Resources", the version URL ends up followed by
		// /Resources.
		sascodeString = replace(sascodeString, "_MM_ResultURLPath = %nrstr(", "/Resources);", version);
		
		// the project alias block is followed by the report data source libref
		int mark1 = sascodeString.indexOf("%let _MM_ProjectAlias");
		// temp is the whole project alias block up to its first blank line. Used as a start
		// marker, it makes the text between the block and %let _MM_ReportDatasrc become the
		// libref.
		String temp = sascodeString.substring(mark1);

		temp = temp.substring(0, temp.indexOf(";\n\n")+";\n\n".length());
		sascodeString = replace(sascodeString, temp, "%let _MM_ReportDatasrc", libref);

		sascodeString = replace(sascodeString, "%let _MM_EventProbVar=", ";", eventProbVar);
		sascodeString = replace(sascodeString, "%let _MM_TargetVar=", ";", targetVar);
		sascodeString = replace(sascodeString, "%let _MM_TargetEvent=", ";", targetEvent);
		return sascodeString;
	}
	
    /**
     * Returns the first Resource child of the first Version child marked default. The scan stops
     * after that version, so null means there is no default version, or it has no Resource child.
     */
    private NodeInterface getDefaultResourceNode(MMNode projNode) {
        Enumeration children = projNode.children();
        while (children.hasMoreElements()) {
            NodeInterface node =  (NodeInterface) children.nextElement();
            if (!node.getType().equals("Version")) 
                continue;
            Version version = (Version)node.getUserObject();
            if (!version.isDefault()) 
                continue;
            
            Enumeration vchildren = node.children();
            while (vchildren.hasMoreElements()) {
                NodeInterface vnode = (NodeInterface) vchildren.nextElement();
                if ("Resource".equals(vnode.getType())) {
                    return vnode;
                }
            }
            break;
        }
        return null;
    }
    

	/**
	 * Traces of replace: the first call keeps "abcd", inserts xxx and resumes at "ef", printing
	 * abcdxxxefghijk. The second resumes at "jk", printing abcdxxxjk.
	 */
	public static void main(String args[]) {
		ExecuteScorePerformanceAction epa = new ExecuteScorePerformanceAction();
		System.out.println(epa.replace("abcdefghijk", "cd", "ef", "xxx"));
		System.out.println(epa.replace("abcdefghijk", "cd", "jk", "xxx"));
	}
}
