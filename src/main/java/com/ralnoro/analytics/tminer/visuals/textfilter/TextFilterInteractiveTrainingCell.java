/*
 * Opens the interactive text-filter results window for the node that was selected when this cell
 * was created. It first checks that the node's last run completed, then runs a server macro under
 * a wait dialog, and then builds result views and shows them in a viewer. The viewer is held in a
 * static field, so at most one exists across all cells; a second call only brings it to the front.
 * While the viewer is open the main window is disabled. Closing the viewer, or a failure while
 * showing it, clears the static field and enables the main window again.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.visuals.DialogCell;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.WorkspaceFrame;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.ResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.EventObject;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class TextFilterInteractiveTrainingCell extends DialogCell 
	implements WindowListener, TextFilterViewerListener {
	
	private static TextFilterResultsViewer viewer;
	/**
	 * Copied from NodeAction.node when the cell is constructed, so later changes to the selected
	 * node do not affect this cell.
	 */
	private final String nodeid = NodeAction.node;
	private boolean needrun = false;
	
	private static Logger logger = Logger.getLogger(TextFilterInteractiveTrainingCell.class);
	
	@Override
	public void showDialog() {
		final MiningWorkspace ws = WorkspaceAction.getWorkspace();
		WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(ws);
		wf.getDiagram().save();
		
		try {
			Map properties = ws.getNodeProperties(nodeid);
			// A missing LastRunStatus makes get return null, and toString then throws; the catch
			// below treats that the same as a node that has not run.
			String lastrun = properties.get("LastRunStatus").toString();
			if (!lastrun.equalsIgnoreCase("COMPLETE")) {
				String msg = RB.getString("exceptions.gui.property.needsrun.txt");
				throw new Exception(msg);
			}
		} catch(Exception e1) {
			TextMiningUtility.handleException(e1);
			return;
		}		

		// Runs under ProcessRunner's wait dialog; the macro receives the workspace id as TM_LIB
		// and the node id as TM_NODEID.
		com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
			@Override
			public void run() throws Throwable {
				String catalog = "sashelp.emtxtext.filter_interactive.source";
				String macro = "openFilterView(TM_LIB=" + ws.getId() + ", TM_NODEID=" + nodeid + ")";
			     	
				TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), 
				TextMiningUtility.getMacro(catalog, macro));
        	}
		};
		
		// Main.window is parent for wait dialog
		boolean success = ProcessRunner.run(process, RB.getString("message.textfilter.openinginteractivefilterview.txt"),  Main.window);
		// If the macro process fails, no viewer is opened and the main window stays enabled.
		if (success) {
			
			ResultsContentProvider provider = new TextFilterInteractiveTrainingResultsContentProvider(ws);
			ToolResultView[] tmViews = null;
			boolean created = false;
			// get results and then display results
			try {
				tmViews = provider.getViews(nodeid);
				logger.debug("tmviews length: " + tmViews.length);
				// Only the first call creates and fills the viewer; while it is open, later calls
				// restore it from the minimised state and raise it.
				if (viewer == null) {
					viewer = getViewerInstance();
					created = true;
					// The wait cursor stays until the viewer reports onWindowOpened.
					viewer.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					viewer.addTextFilterViewerListener(this);
					// Disabled before display starts; windowClosing, windowClosed or the catch
					// below enable it again.
					Main.window.setEnabled(false);
					viewer.display(provider, nodeid);
					viewer.setTitle(RB.getString("titles.textfilter.viewer.results.txt"));
				} else {							
					viewer.setState(Frame.NORMAL);
					viewer.toFront();
				}
			} catch (Exception e) {
				// On error the cursor is reset and the main window is enabled; a viewer created
				// here is released so a later showDialog can open a new one.
				if (viewer != null)				
					viewer.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// A viewer is released only when this call created it, so a failure in getViews
				// leaves an already open viewer in place.
				if (created && viewer != null) {
					viewer.removeTextFilterViewerListener(this);
					viewer = null;
				}
				
				TextMiningUtility.handleException(e);
				Main.window.setEnabled(true);
				
				return;
			}
		}		
	}
	
	/**
	 * Stores the new viewer in the static field as well as returning it. The viewer is titled with
	 * the property descriptor's display name, and this cell is registered as its window listener.
	 */
	public TextFilterResultsViewer getViewerInstance() {
		PropertyDescriptor descriptor = getPropertyDescriptor();

		String propertyName = descriptor.getDisplayName();

		viewer = new TextFilterResultsViewer(propertyName);
		viewer.addWindowListener(this);

		return viewer;
	}
	
	@Override
	public void windowActivated(WindowEvent we) {}
	
	@Override
	public void windowClosing(WindowEvent we) {
		// windowClosing and windowClosed do the same work. Whichever runs second finds the field
		// already null and only enables the main window.
		if (viewer != null) {
			viewer.removeTextFilterViewerListener(this);				
			viewer = null;
		}
		
		Main.window.setEnabled(true);
	}
	
	@Override
	public void windowClosed(WindowEvent we) {
		if (viewer != null) {
			viewer.removeTextFilterViewerListener(this);
			viewer = null;
		}
		Main.window.setEnabled(true);
	}
	
	@Override
	public void windowDeactivated(WindowEvent we) {}
	
	@Override
	public void windowDeiconified(WindowEvent we) {}
	
	@Override
	public void windowIconified(WindowEvent we) {}
	
	@Override
	public void windowOpened(WindowEvent we) {}	

	@Override
	public void onWindowOpened(EventObject event) {
		// Clears the wait cursor that showDialog set before display.
		if (viewer != null)
			viewer.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
