/*
 * Opens the data set named by the cell's value in a remote viewer, but only if the current node's
 * last run status is COMPLETE. The main window stays disabled while this runs and is re-enabled on
 * each exit path.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.DialogCell;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.RemoteDataViewer;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class TextFilterBrowseTableCell extends DialogCell {

    private final String nodeid = NodeAction.node;
    private static Logger logger = Logger.getLogger(TextFilterBrowseTableCell.class);

    public void showDialog() {

		// The data set can only be opened once the node has run successfully.
		try {


		    MiningWorkspace ws = WorkspaceAction.getWorkspace();
		    Map properties = ws.getNodeProperties(NodeAction.node);
		    // A missing LastRunStatus throws inside the try, so ExceptionHandler reports it just
		    // as it does an incomplete run.
		    String lastRunStatus = properties.get("LastRunStatus").toString();

	       Main.window.setEnabled(false);

		    if (!lastRunStatus.equalsIgnoreCase("COMPLETE"))
		    {
		        throw new Exception(RB.getString("textfilter.exception.noderunexception.txt"));
		    }

		    String dataset = (getValue() == null) ? "" : getValue().toString();

		    // A blank value shows a message and returns early.
		    if (dataset.equals(""))
		    {
		        JOptionPane.showMessageDialog(Main.window, "The blank data set could not be opened.");

		        Main.window.setEnabled(true);

		        return;
		    }

		    SASService sas = Main.getActiveProject().beginSASSession();

		    RemoteDataViewer.show(dataset, Main.window);

	        Main.window.setEnabled(true);


		} catch(Exception e) {
		    ExceptionHandler.handle(e);
		    Main.window.setEnabled(true);
		    return;


		} finally {

		    // Runs on every exit, including the early return for a blank value and the error path.
		    Main.getActiveProject().endSASSession();
		}

    }

}
