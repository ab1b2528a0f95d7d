package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.NodePort;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionHolder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionNode;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A CodeNodePerspective for variables
 */
public class CodeNodeVariablesPerspective extends CodeNodePerspective {

	/**
	 * Variable editor
	 */
	protected VariablesEditor variablesEditor;

    /**
     * Reference to action binder to bind action node
     */
    protected ActionBinder binder;

	/**
	 * Model for variables to edit
	 */
	protected VariablesModel variablesModel;

	/**
	 * Reference to workspace for storing node information
	 */
	protected MiningWorkspace miningWorkspace;

	/**
	 * Name of the node on server
	 */
	protected String node;

	/**
	 * Button panel at bottom of screen
	 */
    protected JPanel buttonPanel;

    /**
     * Button for viewing data and distributions
     */
	protected JButton exploreButton;

	/**
	 * Panel for heading above variable editor
	 */
	protected JPanel titlePanel;

	/**
	 * Label for header above variable editor
	 */
	protected JLabel titleLabel;

	protected String dataTable;
	/**
	 * Import ports whose data table decides whether Explore is enabled. Names must match exactly,
	 * including case.
	 */
	private final String PORT_NAME_DATA = "DATA";
	private final String PORT_NAME_TRANSACTION = "TRANSACTION";
	private final String PORT_NAME_DOCUMENT = "DOCUMENT";
	private final String PORT_NAME_VALIDATE = "VALIDATE";
	private final String PORT_NAME_TEST = "TEST";
	private final String PORT_NAME_SCORE = "SCORE";

    /**
	 * Performs a save operation for this perspective
	 */
	private AbstractAction SAVE = new AbstractAction() {
		public void actionPerformed(ActionEvent ae) {
			if (needsSaving()) {
				saveVariablesEditor();
			}
		}
	};

	/**
	 * Creates a variables perspective on the given frame
	 * 
	 * @param parent CodeNodeFrame that is parent to perspective
	 * @param n Node name
	 * @param t Tree node name
	 * @param v Variables model
	 * @param mws Mining workspace
	 * @param no mining node
	 */
	public CodeNodeVariablesPerspective(CodeNodeFrame parent, String n, String t, VariablesModel v, MiningWorkspace mws, String no) {
		super(parent, n, t);
		variablesModel = v;
		miningWorkspace = mws;
		node = no;
	}

	/**
	 * Initializes the perspective
	 */
	public boolean init() {
		setLayout(new BorderLayout());

		titlePanel = new JPanel();
		titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		titlePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		titleLabel = new JLabel(RB.getString("variables.title.txt"));
		titlePanel.add(titleLabel);
		add(titlePanel, BorderLayout.NORTH);

    	exploreButton = new JButton(RB.getString("explore.button.txt"));
        // Without a model, neither the training-table lookup nor the editor is created, and
        // dataTable stays null.
        if (variablesModel != null) {
	    	try {
				// The reply is XML whose root element carries Name and Exist attributes.
				String xml = miningWorkspace.doRequest(node, "getTrainingTable", null);
				Document doc = XML.parse(xml);
				Node root = doc.getDocumentElement();
				NamedNodeMap attrs = root.getAttributes();
				String trainingTable = XML.getAttribute(attrs,  "Name");
				String exists = XML.getAttribute(attrs, "Exist");
				// Explore stays enabled only if Name is non-blank and Exist is Y in either case.
				if (trainingTable == null || trainingTable.trim().length() < 1 || exists == null || !exists.toUpperCase().equals("Y")) {
					exploreButton.setEnabled(false);
				}
				// Assigned even when Explore was disabled, so it may be null or blank.
				dataTable = trainingTable;
	        } catch (Throwable e) {
	        	// On any failure Explore is disabled and dataTable keeps its prior value.
	        	exploreButton.setEnabled(false);
				ExceptionHandler.handle(e);
	        }
            try {
            	// The editor is built even if the lookup failed. On failure variablesEditor stays
            	// null, which needsSaving() and dispose() check for.
            	variablesEditor = new VariablesEditor(variablesModel, dataTable, this);
            	variablesEditor.enableNameDrag(true);
            	add(variablesEditor, BorderLayout.CENTER);
			} catch (ApplicationException e) {
				e.printStackTrace();
			} catch (PlatformException e) {
				e.printStackTrace();
			}
        }
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		exploreButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exploreVariables();
			}
		});
		buttonPanel.add(exploreButton);
		add(buttonPanel, BorderLayout.SOUTH);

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
	 *  Updates variable editor model with changed model
	 *  
	 * @param v New variable model
	 */
	protected void setVariablesModel(VariablesModel v) {
		variablesModel = v;
	}

	/**
	 * Saves changes to variable editor
	 */
	protected void saveVariablesEditor() {
		variablesEditor.commitChanges();
	}

	/**
	 * Closes variables editor down
	 * @param isCloseSave passed on to the editor's close
	 */
    protected void closeVariablesEditor(boolean isCloseSave) {
    	variablesEditor.close(isCloseSave);
    }

    /**
     * Opens the variable editor if it has previously been closed
     * 
     * @throws ApplicationException if there is a problem communicating with analytics server
     * @throws PlatformException if there is a problem communicating with session
     */
	protected void openVariablesEditor() throws ApplicationException, PlatformException {
		variablesEditor.open();
	}

	/**
	 * Explores the currently selected variables
	 */
	protected void exploreVariables() {
    	// Between 1 and 1000 selected rows proceed; 0 or more than 1000 only show a message.
    	int count = variablesEditor.getSelectedRowCount();
    	if (count < 1) {
    		JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.mustSelectVars.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
    		return;
    	} else if (count > 1000) {
    		JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.tooManyVars.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
		final Map[] vars = variablesEditor.getSelectedMetadata();
		String freqVar = null;
		// A failure here is reported, but exploring continues with a null frequency variable.
		try {
			freqVar = variablesEditor.getFrequencyVariable();
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
		}
		// Wait cursor is set on the calling thread and reset at the end of the worker, whether or
		// not the explorer succeeded.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final String freq = freqVar;
		// Reading data for distributions runs off the event thread. vars and freq are captured
		// now, but dataTable and variablesModel are read when the thread runs.
		new Thread() {
			public void run() {
				try {
					DataExplorer explorer = new DataExplorer(dataTable, vars, freq, variablesModel.getColumnMetaTableName());
					explorer.showDistributions();
					explorer.setVisible(true);
				} catch (Throwable t) {					
					ExceptionHandler.handle(RB.getString("messages.data.couldnotread.txt"), t ,CodeNodeVariablesPerspective.this);
				}
				CodeNodeVariablesPerspective.this.setCursor(Cursor.getDefaultCursor());
			}
		}.start();
	}

	/**
	 * Determine whether perspective needs to be saved or not
	 * 
	 * @return true if the editor has changes otherwise false
	 */
	public boolean needsSaving() {
		if (variablesEditor != null) {
			return variablesEditor.isModified();
		} else {
			return false;
		}
	}

	/**
	 * Information about input data may have changed. Refresh accordingly.
	 */
	public void refreshExplore() {
		try {
			MiningNode mn = miningWorkspace.getGraph().getNode(node);
			NodePort[] ports = mn.getImports();
			NodePort np = null;
			if (ports != null) {
				// The first matching port in import order is used.
				for (int i = 0; i < ports.length; i++) {
					String name = ports[i].getName();
					if (name != null && (name.equals(PORT_NAME_DATA) || name.equals(PORT_NAME_TRANSACTION) || name.equals(PORT_NAME_DOCUMENT) || name.equals(PORT_NAME_VALIDATE) || name.equals(PORT_NAME_TEST) || name.equals(PORT_NAME_SCORE))) {
						np = ports[i];
						break;
					}
				}
			}
			// If no listed port is found, the button keeps its current state.
			if (np != null) {
				if (np.existsDataTable()) {
					exploreButton.setEnabled(true);
				} else {
					exploreButton.setEnabled(false);					
				}
			}
		} catch (Throwable e) {
			// Any failure, including a missing node, disables Explore.
			exploreButton.setEnabled(false);
		}
	}

	/**
	 * Begins disposing of all resources being held
	 */
	public void dispose() {
		
		// The editor is disposed before the model it edits.
		if (variablesEditor != null) {
			variablesEditor.dispose();
		}
		variablesEditor = null;
		
		if (variablesModel != null) {
			variablesModel.dispose();
		}
		variablesModel = null;
		
		buttonPanel.removeAll();
		buttonPanel = null;
	}

	/**
	 * Enables or disables the buttons and the variables editor
	 * 
	 * @param isEnable Boolean value to show enabling / disabling
	 */
	public void enablePerspective(boolean isEnable) {
		
		// Applies to every button in the panel, so enabling here overrides the state
		// refreshExplore() set on Explore.
		int compCnt = buttonPanel.getComponentCount();
		for (int i=0; i<compCnt; i++) {
			buttonPanel.getComponent(i).setEnabled(isEnable);
		}

		variablesEditor.setEditorEnabled(isEnable);
	}
}
