package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;

import java.awt.Dimension;
import java.util.logging.Logger;

/**
 * 
 * This class has a tabbed pane.  In the first tab is the score code that 
 * was passed in and in the second tab is a variables table.
 * 
 *
 */
public class CodeNodeScoreCodeEditor extends GenericCodeEditorDialog {
	
	// Logger
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");	
	// Default split pane state
	private static final String DEFAULT_SPLIT_PANE_STATE = "<Splits selectedTab=\"0\" >"
			+ "<Split tabIndex=\"0\" splitDirection=\"2\" dividerLocation=\"150\"></Split>"
			+ "</Splits>";

	// variablesTable
	private VariablesComponent veditor;
	/**
	 * Null when addEditor fell back to the plain layout.
	 */
	private SplittableTabbedPane splitTabbedPane;
	
    /**
     * Lays out the widgets using the default layout.
     */
    protected void layoutWidgets() {
        super.layoutWidgets();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.GenericCodeEditorDialog#getDefaultSize()
     */
    public Dimension getDefaultSize() {
    	return getDefaultLargeSize();
    }
    
	/**
	 * Places the editor in a tabbed pane next to a read-only variables table.
	 * Falls back to the default placement if the variables cannot be loaded.
	 */
	protected void addEditor(com.ralnoro.apps.session.visuals.dms.ProgramEditor editor) {		
		// Workspace and node are taken from the static action fields when the editor is added.
		final MiningWorkspace ws = WorkspaceAction.getWorkspace();
		final String nodeid = NodeAction.node;
		// Any failure, including loading the variables, falls back to the plain editor placement.
		// veditor may already be set at that point, and term disposes it either way.
		try {
			// get the variables
			VariablesModel model = ws.getVariables(nodeid);
			veditor = new VariablesComponent(model);
			veditor.setReadOnly(true);
			// populate split pane
			splitTabbedPane = new SplittableTabbedPane();
			splitTabbedPane.addTab(RB.getString("properties.code.scorecode.txt"),editor);
			splitTabbedPane.addTab(RB.getString("tabs.common.variables.txt"),veditor);
			// try to apply state
			String state = null;
			if (state == null || state.length() < 1) {
				state = DEFAULT_SPLIT_PANE_STATE;
			}
			// Added to mainPanel before setState is applied.
			mainPanel.add(splitTabbedPane);
			splitTabbedPane.setState(state);			
		} catch (Throwable t) {
			super.addEditor(editor);
		}
	}

	/**
	 * Make sure we cleanup veditor before cleaning up the regular parts.
	 */
	public void term() {
		// veditor is released before super.term. A failure in close is only logged, and dispose
		// still runs.
		if (veditor != null) {
			try {
				veditor.close(false);		
			} catch (Throwable t) {
				logger.throwing("CodeNodeScoreCodeEditor","term",t);
			}
			veditor.dispose();
		}
		super.term();
	}
	
	public boolean doDataExchange(boolean saveToModel) {
		boolean aOK = super.doDataExchange(saveToModel);		
		if (aOK && saveToModel) {		
			if (splitTabbedPane != null) {
			}
		}		
		return aOK;
	}
	
	/**
	 * Here we set the focus in the editorPane so it all shows
	 */	
	protected void postinit() {
		super.postinit();
		editor.getDelegate().setFocus();
	}	
}
