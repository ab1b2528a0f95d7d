package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ToolNode;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionHolder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionNode;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * A CodeNodePerspective for properties
 */
public class CodeNodePropertiesPerspective extends CodeNodePerspective {

	/**
	 * Scroll pane
	 */
	protected JScrollPane scrollPane;

	/**
	 * Data table to display properties
	 */
	protected JTable table;

	/**
	 * Panel for heading above property sheet
	 */
	protected JPanel titlePanel;

	/**
	 * Label for header above property sheet
	 */
	protected JLabel titleLabel;

    /**
     * Reference to action binder to bind action node
     */
    protected ActionBinder binder;
    
	/**
	 * Model for properties to edit
	 */
	protected PropertySheetModel propertySheetModel;

	/**
	 * Panel showing the property sheet
	 */
	protected CodeNodePropertySheetPanel propertySheetPanel;

	/**
	 * Name of the node on server
	 */
	protected String node;
	
	/**
	 * Reference to workspace for storing properties
	 */
	protected MiningWorkspace miningWorkspace;

	
	/**
	 * Performs a save operation for this perspective
	 */
	private AbstractAction SAVE = new AbstractAction() {
		// needsSaving() always returns true here, so every Save writes the full property map.
		public void actionPerformed(ActionEvent ae) {
			if (needsSaving()) {
				saveProperties();
			}
		}
	};
	
	/**
	 * Creates a properties perspective on the given frame
	 * 
	 * @param parent CodeNodeFrame that is parent to perspective
	 * @param n Node name
	 * @param t Tree node name
	 * @param mws Mining workspace
	 * @param nde Mining node name
	 * @param p property sheet model
	 */
	public CodeNodePropertiesPerspective(CodeNodeFrame parent, String n, String t, MiningWorkspace mws, String nde, PropertySheetModel p) {
		super(parent, n, t);
		propertySheetModel = p;
		node = nde;
		miningWorkspace = mws;
		// Each edit is also pushed to the server as it happens. This applies only when the model's
		// provider is a ToolNode; other providers get no immediate write.
		propertySheetModel.addPropertySheetListener(new PropertySheetListener() {
			public void propertyUpdated(String propertyName, Object value) {
				final PropertiesBean p = propertySheetModel.getPropertyProvider();
				if (p instanceof ToolNode) {
					ToolNode tn = (ToolNode) p;
					final MiningWorkspace w = tn.getWorkspace();
					final String nodeLabel = tn.getName();
					// The map holds only the one changed property, so a single key is sent per
					// edit.
					Map updates = new HashMap(); 
					updates.put(propertyName, value);
					// The write is queued on the event dispatch thread and runs after the current
					// event finishes. It uses the workspace, name and value captured at the time
					// of the edit.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Any Throwable, runtime errors included, goes to ExceptionHandler so
							// nothing escapes the queued runnable.
							try {
								w.setNodeProperties(nodeLabel, updates);
							} catch (Throwable e) {
								ExceptionHandler.handle(e);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Initializes the perspective
	 */
	public boolean init() {
		setLayout(new BorderLayout());

		titlePanel = new JPanel();
		titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		titlePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		titleLabel = new JLabel(RB.getString("properties.title.txt"));
		titlePanel.add(titleLabel);
		add(titlePanel, BorderLayout.NORTH);

		propertySheetPanel = new CodeNodePropertySheetPanel(propertySheetModel, "&{0}");
		scrollPane = new JScrollPane(propertySheetPanel);
		add(scrollPane, BorderLayout.CENTER);

		return true;
	}

	/**
	 * Gets component representing this perspective
	 * 
	 * @return this
	 */
	public Component getComponent() {
		return this;
	}

	/**
	 * Saves the values in the property sheet
	 */
	protected void saveProperties() {
		try {
			// Sends every property under the node name given to the constructor, not the
			// provider's name used by the listener. Failures are passed to ExceptionHandler so the
			// user sees that the save failed.
			miningWorkspace.setNodeProperties(node, propertySheetModel.getProperties());
		} catch (ApplicationException e) {
			ExceptionHandler.handle(e);
		} catch (PlatformException e) {
			ExceptionHandler.handle(e);
		} 
	}
	
	/**
	 * Request all actions for this context
	 * 
	 * @param context Context of the perspective
	 */
	public ActionNode[] getActionsFor(String context) {
		return new ActionNode[0];
	}

	/**
	 * Request all actions available on this perspective
	 * 
	 * @param action ActionHolder representing the action
	 * @return boolean Whether the action was filled in
	 */
	public boolean provideActionFor(ActionHolder action) {
		// Actions are matched by their localized label, ignoring case. Any other action is cleared
		// and disabled, and false tells the caller this perspective does not supply it.
		if (RB.getString("action.save.txt").equalsIgnoreCase(action.getName())) {
			action.setAction(SAVE);
			action.setEnabled(true);
			return true;
		} else {
			action.setAction(null);
			action.setEnabled(false);
			return false;
		}
	}

	/**
	 * Determine whether perspective needs to be saved or not
	 * 
	 * @return true always
	 */
	public boolean needsSaving() {
		// Kept true, so Save never skips.
		return true;
	}

	/**
	 * Disposes of resources held by the perspective
	 */
	public void dispose() {
	}
}
