/*
 * Builds and handles the right-click menu for a standard graph. create adds, in order: New and
 * Close graph items when multiple graphs are allowed, graph and data options in developer debug
 * mode, a Y variable radio menu when there are several Y variables, Copy Image, and the two
 * analyze drill-down items. Most items carry an action command string that actionPerformed
 * dispatches on, while the Y variable items use ChangeRoleAction, which calls applyRole.
 * Subclasses change behaviour through the protected hooks allowMultipleGraphs, isDrillDownAllowed,
 * addGraph and removeGraph, and through getGraphComponent.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph.popup;

import com.ralnoro.analytics.mfg.warranty.app.graph.GraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SilkGraphicView;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.util.CopyToClipboard;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import org.apache.log4j.Logger;

public class StandardPopupMenu extends BasePopupMenu implements ActionListener {

    private static final Logger LOG = Logger.getLogger(StandardPopupMenu.class);


    protected StandardPopupMenu(GraphPanel graphPanel, Component comp)
    {
        super(graphPanel, comp);
    }

	public JPopupMenu create (Font graphicsFont){
		JPopupMenu popup = new JPopupMenu();
		if(graphicsFont == null){
			// When no graphics font is given, the popup's own default font is used so that every
			// item below gets a non-null font.
			graphicsFont = popup.getFont();
		}
		popup.setFont(graphicsFont);

		if (allowMultipleGraphs()) {
			JMenuItem newGraphItem = new JMenuItem(RB
					.getStringResource("StandardPopupMenu.newGraph.action.label"));
			newGraphItem.setActionCommand("newGraph");
			newGraphItem.addActionListener(this);
			newGraphItem.setFont(graphicsFont);
			popup.add(newGraphItem);

			JMenuItem closeGraphItem = new JMenuItem(RB
					.getStringResource("StandardPopupMenu.closeGraph.action.label"));
			closeGraphItem.setActionCommand("closeGraph");
			closeGraphItem.addActionListener(this);
			// Closing is offered only when more than one graph is open, so the last graph cannot
			// be removed from this menu.
			closeGraphItem.setEnabled(getGraphPanel().getGraphCount() > 1);
			closeGraphItem.setFont(graphicsFont);
			popup.add(closeGraphItem);

			popup.addSeparator();
		}

		// Only show these in developer mode
		if (AppUtil.isDeveloperDebugMode()) {
			JMenuItem graphOptionsItem = new JMenuItem(
					RB.getStringResource("StandardPopupMenu.graphOptions.action.label"));
			graphOptionsItem.setActionCommand("graphOptions");
			graphOptionsItem.addActionListener(this);
			popup.add(graphOptionsItem);

			JMenuItem dataOptionsItem = new JMenuItem(
					RB.getStringResource("StandardPopupMenu.dataOptions.action.label"));
			dataOptionsItem.setActionCommand("dataOptions");
			dataOptionsItem.addActionListener(this);
			dataOptionsItem.setFont(graphicsFont);
			popup.add(dataOptionsItem);
		}

		// If the graph has more than one Y variable, add
		// the roles to the popup menu so they can change the Y role
		addYRoleMenuItems(popup, graphicsFont);

		JMenuItem copyImageItem = new JMenuItem(
				RB.getStringResource("StandardPopupMenu.copyImage.action.label"));
		copyImageItem.setActionCommand("copyImage");
		copyImageItem.addActionListener(this);
		copyImageItem.setFont(graphicsFont);
		popup.add(copyImageItem);

		GraphPanel graphPanel = getGraphPanel();

		if (isDrillDownAllowed()) {
			popup.addSeparator();

			JMenuItem analayzeSubsetItem = new JMenuItem(
					RB.getStringResource("StandardPopupMenu.analyzeSubset.action.label"));
			// This command string must match the one tested in actionPerformed exactly.
			analayzeSubsetItem
					.setActionCommand("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand");
			analayzeSubsetItem.addActionListener(this);
			// Each analyze item is still added when its check fails, but it is shown disabled.
			boolean isAnalyzeSubsetEnabled = isAnalyzeSubsetEnabled(graphPanel);
			analayzeSubsetItem.setEnabled(isAnalyzeSubsetEnabled);
			analayzeSubsetItem.setFont(graphicsFont);
			popup.add(analayzeSubsetItem);

			JMenuItem analyzeSeparatelyItem = new JMenuItem(
					RB.getStringResource("StandardPopupMenu.analyzeSeparately.action.label"));
			analyzeSeparatelyItem.setActionCommand("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand");
			analyzeSeparatelyItem.addActionListener(this);
			boolean isAnalyzeSeparatelyEnabled = isAnalyzeSeparatelyEnabled(graphPanel);
			analyzeSeparatelyItem.setEnabled(isAnalyzeSeparatelyEnabled);
			analyzeSeparatelyItem.setFont(graphicsFont);
			popup.add(analyzeSeparatelyItem);
		}

		return popup;
	}

	protected boolean isDrillDownAllowed(){
		boolean result = false;
		GraphPanel graphPanel = getGraphPanel();
		// 2: graph subsetting panel style flag
		if ((2 & graphPanel.getPanelStyle()) == 2) {
			result = true;
		}
		return result;
	}

	protected boolean allowMultipleGraphs() {
		return getGraphPanel().allowMultipleGraphs();
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if(cmd.equals("newGraph")){
			// Adding and removing graphs are passed as Runnables to AppUtil.runAsyncSWT. The other
			// commands run directly in the Swing listener, and commands that match nothing are
			// ignored.
			AppUtil.runAsyncSWT(new Runnable(){
				public void run() {
					addGraph();
				}
			});
		}else if(cmd.equals("closeGraph")){
			AppUtil.runAsyncSWT(new Runnable(){
				public void run() {
					removeGraph();
				}
			});
		}else if(cmd.equals("graphOptions")){
			showGraphOptions((GraphInterface)getGraphComponent());
		}else if(cmd.equals("dataOptions")){
			showDataOptions((GraphInterface)getGraphComponent());
		}else if (cmd.equals("copyImage")) {
			CopyToClipboard.toClipboard((JComponent) (getGraphComponent()));
		}else if (cmd.equals("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand")) {
			getGraphPanel().runAnalyzeSubset();
		}else if (cmd.equals("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand")) {
			getGraphPanel().runAnalyzeSeparately();
		}
	}

	protected void addGraph(){
		GraphPanel graphPanel = getGraphPanel();
		// Passes the currently selected component to the panel's addGraph.
		graphPanel.addGraph(getGraphComponent(), false);
	}

	protected void removeGraph(){
		getGraphPanel().removeGraph(getGraphComponent());
	}

	/**
	 * Add a menu that lets the user change the Y vars on the graph.
	 *
	 * @param popup The menu to add the variable list to
	 * @param graphicsFont The font to use for the Y variable menu
	 */
	private void addYRoleMenuItems(final JPopupMenu popup, Font graphicsFont) {
		SilkGraphicView theView = (SilkGraphicView)getGraphPanel().getViewData();
		SilkGraphicView.VariableList varList = theView.getYAxisVariables();
		// The submenu appears only when there are at least two Y variables to choose between. With
		// one or none there is nothing to switch.
		if(varList.size() > 1) {
			JMenu varMenu = new JMenu(RB.getStringResource("StandardPopupMenu.analysisVar.menu.title"));
			varMenu.setFont(graphicsFont);
			popup.add(varMenu);

			// The ButtonGroup makes the variable items mutually exclusive, so only one is shown as
			// selected at a time.
			ButtonGroup bg = new ButtonGroup();
			Iterator iter = varList.iterator();
			String curRoleVar = (String) ((RoleInterface) getGraphComponent()).getVariable(varList.getRole());

			// With mature/immature variables, map the role variable back to its actual name
			if (theView.hasMatureImmatureVars() &&  getGraphComponent() instanceof  BaseElementComponent) {
                curRoleVar = theView.getActualVarName(curRoleVar);
            }

			while(iter.hasNext())
			{
				GraphData gData = GraphFactory.getInstance().getGraphData((DataView) getGraphPanel().getViewData());
				String varName = (String)iter.next();

				// Use variable label instead of variable name
				String varLabel = gData.getVarLabel(varName);
				// The menu shows the variable's label, but the action applies the role by the
				// variable's name.
				ChangeRoleAction action = new ChangeRoleAction(varName, varLabel, varList.getRole());
				JRadioButtonMenuItem mi = new JRadioButtonMenuItem(action);

				// Select the variable currently assigned to the role
				if(varName.equals(curRoleVar)) {
					mi.setSelected(true);
				}

				mi.setFont(graphicsFont);
				bg.add(mi);
				varMenu.add(mi);
			}
		}
	}

	private void applyRole(String varName, Object role){
		SilkGraphicView theView = (SilkGraphicView)getGraphPanel().getViewData();
		Component theComponent = getGraphComponent();
		// Charts built from BaseElementComponent on a view with mature and immature variables are
		// updated element by element. Every other chart sets the role once on the whole component.
		if(theView.hasMatureImmatureVars() && theComponent instanceof  BaseElementComponent){
			applyRoleForMatureAndImmatureVars(varName, role, theView, theComponent);
		}else {
			RoleInterface roleInterface = (RoleInterface) getGraphComponent();
			roleInterface.setRole(varName, role);
			LOG.debug(AppUtil.format("Changed role {0} to {1}.", role, varName));
		}

		// For a bar chart on a view with a viewport, the role's sort order is set to descending
		// when the view's bars are reversed, and the just-in-time graph properties are then
		// reapplied to this single graph.
		if (theView.hasViewPort() && GraphFactory.hasBarCharts(new Object[]{theComponent})) {
			List graphs = new ArrayList(1);
			graphs.add(theComponent);
			if (GraphFactory.hasBarCharts(graphs.toArray())) {
				RoleInterface roleInterface = (RoleInterface) getGraphComponent();
				if (theView.isBarsReversed()) {
					roleInterface.setSortOrder(role, RoleInterface.ROLE_SORT_DESCENDING);
				}
				GraphFactory.applyJustInTimeGraphProperties(theView, graphs, true, false);
			}
		}
	}


	/**
	 * Applies the role to each chart element, using the mature or immature
	 * variable name where the element currently shows one, and updates the axis title.
	 */
	private void applyRoleForMatureAndImmatureVars(String varName, Object role, SilkGraphicView theView, Component theComponent){

		BaseElementComponent baseElement = (BaseElementComponent) theComponent;
		BaseElement[] charts = baseElement.getCharts();
		if (null != charts) {
			String matureVarName = theView.getMatureVarName(varName);
			String immatureVarName = theView.getImmatureVarName(varName);

			for (int index = 0; index < charts.length; index++) {
				BaseElement theElement = charts[index];

				// An element with no variable in this role is skipped. Otherwise the element keeps
				// its kind: one showing a mature variable gets the mature name of the new
				// variable, one showing an immature variable gets the immature name, and any other
				// gets the plain name.
				Object result = theElement.getVariable(role);
				if (result != null) {
					if(theView.isMature(result.toString())){
						theElement.setRole(matureVarName, role);
						LOG.debug(AppUtil.format("Changed role {0} to {1}.", role, matureVarName));
					}else if(theView.isImmature(result.toString())){
						theElement.setRole(immatureVarName, role);
						LOG.debug(AppUtil.format("Changed role {0} to {1}.", role, immatureVarName));
					}else{
						theElement.setRole(varName, role);
						LOG.debug(AppUtil.format("Changed role {0} to {1}.", role, varName));
					}
				}
			}

			AxisInterface axis = baseElement.getAxis(role);
			GraphData gData = GraphFactory.getInstance().getGraphData(theView);

			if(gData != null && axis != null) {
				String yAxisLabel = gData.getVarLabel(varName);
				// A missing or blank label falls back to the variable name. For example, a label
				// of "  " trims to length 0, so varName becomes the axis title.
				if (null == yAxisLabel || yAxisLabel.trim().length() == 0) {
					yAxisLabel = varName;
				}
				// 238: axis role property, 204: axis title property
				baseElement.setPropertyValue(238, role);
				baseElement.setPropertyValue(204, yAxisLabel);
				// Both axis properties are set first and then applied together in one call.
				baseElement.applyPropertyChanges();
			}
		}
	}

	private class ChangeRoleAction extends AbstractAction {

        private static final long serialVersionUID = 16448L;
		/**
		 * These fields hold the variable name and role captured when the menu was built, and
		 * applyRole receives them when the item is chosen.
		 */
		private String _varName;
	    private Object _role;

	    public ChangeRoleAction(String varName, String varLabel, Object role) {
	        _varName = varName;
	        _role = role;
	        putValue(Action.NAME, varLabel);
	    }

	    public void actionPerformed(ActionEvent e) {
	        applyRole(_varName, _role);
	    }
	}

	private void showGraphOptions(GraphInterface graph) {
        // If the graph has no "Properties" dialog, nothing is shown.
        Dialog dialog = graph.getDialog("Properties", null);
        if (dialog != null){
            dialog.setVisible(true);
        }
    }

	private void showDataOptions(GraphInterface graph) {
        // The "Data" dialog is cast to DataOptionsDialog, and nothing is shown when the graph
        // returns null.
        DataOptionsDialog dialog = (DataOptionsDialog)graph.getDialog("Data", null);
        if (dialog != null){
            dialog.setVisible(true);
        }
    }
}
