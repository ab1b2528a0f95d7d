/*
 * A non-modal dialog for viewing and editing a variables (column metadata) table that belongs
 * either to a data source or to a node in a mining workspace. init picks the mode from the user
 * object map, then dataSourceVariables or nodeVariables loads a VariablesModel and copies the
 * stored metadata table into WORK.COLUMNMETA through the SAS workspace, where a VariablesEditor
 * opens it. In data-source mode, onOK copies WORK.COLUMNMETA back to the source's table; in node
 * mode, doDataExchange closes the editor with saving and refreshes the node properties. The cancel
 * path deletes WORK.COLUMNMETA, and so does a successful node-mode save. actionPerformed handles
 * Apply, the code/table toggle, Update and Explore.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;
import com.ralnoro.apps.session.util.XML;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VariablesDialog extends CustomEditor implements ActionListener {
    private JButton _btnDist;
    
    private JButton _btnUpdate;

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    private String _dataTable;

    private String cmetaDS;

    private String helpFileName;

    private boolean isNodeVariables = false;

    private JButton m_btnApply;

    private JButton m_btnCode;

    boolean m_codeMode = false;

    private VariablesModel m_columnMetadata;

    private MiningDataSource m_dataSource;

    protected VariablesEditor m_editor;

    private boolean m_error;

    private String m_nodeid;

    private MiningWorkspace m_workspace;

    public boolean init() {

        // initialize geometry
        java.util.Map userprefs = com.ralnoro.analytics.eminer.visuals.Main.getUserPrefs();
        // The default geometry is used when no preference map exists or when the stored preference
        // is missing or empty.
        if (userprefs != null) {
            String myPref = (String)userprefs.get("Variables.WindowGeometry");
            if (myPref == null || myPref.length() == 0)
                myPref = "0.75x0.75-1-1";
            VisualUtilities.setGeometry(this, myPref, "0.75x0.75-1-1");
        } else {
            VisualUtilities.setGeometry(this, "0.75x0.75-1-1");
        }

        setModal(false);
        mainPanel.setLayout(new BorderLayout());
        setResizable(true);
        setEqualSizeButton(false);

        // The user object is treated as a Map, and the presence of a "NODE" key alone selects node
        // mode. The flag is set before updateButtonPanel because getButtons builds a different
        // button list for each mode.
        if ((getUserObject() != null) && ((Map)getUserObject()).containsKey("NODE")) {
            isNodeVariables = true;
            updateButtonPanel();
            // nodeVariables fails when the WORKSPACE or NODE entry is missing, when the variable
            // set table does not exist, or when loading throws.
            if (!nodeVariables()) {
                return false;
            }
        } else {
            isNodeVariables = false;
            updateButtonPanel();

            dataSourceVariables();
            helpFileName = "varstable_1";
        }

        // A failed data-source load leaves m_columnMetadata null, and init stops here.
        if (m_columnMetadata == null) {
            return false;
        }

        /*******************************************************************************************************************
         * Setup the variables editor
         *******************************************************************************************************************/
        m_error = false;

        try {
            // The editor works on WORK.COLUMNMETA, which both load methods fill just before this
            // point.
            m_editor = new VariablesEditor(m_columnMetadata, "WORK.COLUMNMETA", this);
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
            return false;
        }
        m_editor.addWherePanelFocusListnerer(this);

        mainPanel.add(m_editor, BorderLayout.CENTER);

        // The editor opens under ProcessRunner with a progress message, and a failed run aborts
        // init.
        if(	!ProcessRunner.run(new Process() { public void run() throws Throwable { m_editor.open();}},
							RB.getString("messages.updating.variables.txt"),
							this))
         	return false;

    /********************************************************************************************************************
     * setup the buttons and the listeners
     *******************************************************************************************************************/
    
        setupMode();
        // _btnDist exists in both modes because getButtons always creates it, so its listener is
        // attached here rather than in the load methods.
        _btnDist.addActionListener(this);
        // The Explore button starts disabled, and a later selection change enables it when a data
        // table is known.
        m_editor.setTableListSelectionListener(new VariableListSelectionListener());
        
        return true;
    }

    /**
     * Loads the data source handed over in the static DataSourceAction.datasource field. The
     * metadata table is named from its id; for example, id "D7" gives "EMDS.D7_CM". The Explore
     * table is built as Library.Table, so Library "LIB" and Table "T" give "LIB.T".
     */
    private void dataSourceVariables() {

        m_dataSource = DataSourceAction.datasource;
        String title = java.text.MessageFormat.format(RB.getString("titles.variables.fmt.txt"), new Object[] {m_dataSource});
        cmetaDS = "EMDS." + m_dataSource.getId() + "_CM";

        setTitle(title);

        try {
            java.util.Map properties = m_dataSource.getProperties();
            _dataTable = (String)properties.get("Library") + "." + (String)properties.get("Table");
            // The copy must finish before setup, because the model is pointed at WORK.COLUMNMETA
            // rather than at the stored table.
            m_dataSource.getProject().getSASWorkspace().submit("data WORK.COLUMNMETA; set " + cmetaDS
                    + "; run; options source;");
            HashMap args = new HashMap();
            args.put("Table", "WORK.COLUMNMETA");
            m_columnMetadata = m_dataSource.getVariables();
            		
            String ruleClass = null;
            PropertyDescriptor[] pdDSs = m_dataSource.getPropertyDescriptors();
            // The first descriptor named ColumnMeta (matched without regard to case) supplies the
            // rule class; if none matches, null is set.
            for ( int i = 0; i < pdDSs.length; i++) {
           	 PropertyDescriptor pdDS = pdDSs[i];
           	 String pdName = pdDS.getName();
           	 if(pdName.equalsIgnoreCase("ColumnMeta")){
           		 ruleClass =  pdDS.getRuleClass();
           		 break;
           	 }
            }
            m_columnMetadata.setRuleClass(ruleClass);
            m_columnMetadata.setup(args);
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
            // On any failure the half-built model is disposed, and the method returns before the
            // Apply and code listeners are attached, so init then sees a null model and fails.
            if (m_columnMetadata != null) {
                m_columnMetadata.dispose();
                m_columnMetadata = null;
            }
            return;
        }

        // These two listeners are attached only in data-source mode.
        m_btnApply.addActionListener(this);
        m_btnCode.addActionListener(this);
    }

    public void dispose() {

        if (m_editor != null) {
            m_editor.dispose();
        }

        if (m_columnMetadata != null) {
            m_columnMetadata.dispose();
        }

        // Only data-source mode unlocks the data source. The unlock runs on a separate thread, and
        // its errors are reported rather than rethrown.
        if ( !isNodeVariables) {
            new Thread () {
                public void run() {
                    try {
                        m_dataSource.unlock();
                    } catch (Exception e) {
                        ExceptionHandler.handle(e);
                    }
                }
            }.start();
        }
        // Re-enables the main window that postinit disabled.
        Main.window.setEnabled(true);
        super.dispose();
    }

    public boolean doDataExchange(boolean save) {

        if (isNodeVariables) {
            // A node-mode save closes the editor with saving under a wait cursor. An exception
            // resets the cursor and returns false, so the dialog stays open.
            if (save) {
                boolean flag = false;

                getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    flag = m_editor.close(true);
                } catch (Exception e) {
                    getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    ExceptionHandler.handle(e);
                    return false;
                }

                // The editor's close result decides everything after it. A failure to set the node
                // properties is only reported, and the WORK.COLUMNMETA cleanup still runs in the
                // background.
                if (flag) {
                    try {
                        m_workspace.setNodeProperties(m_nodeid, null);
                    } catch (Exception ex3) {
                        getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        ExceptionHandler.handle(ex3);
                    }

                    new Thread() {
                        public void run() {
                            try {
                                com.ralnoro.analytics.eminer.visuals.Main.getActiveProject().getSASWorkspace()
                                        .submit("proc datasets lib=WORK nolist; delete COLUMNMETA;run;quit;");
                            } catch (Exception ex3) {
                                ExceptionHandler.handle(ex3);
                            }
                        }
                    }.start();
                }
                getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return flag;
            }
        } else {
            // In data-source mode, m_error is set by onOK when saving or the copy-back failed, and
            // it blocks the exchange.
            if (m_error) {
                return false;
            }
        }
        return super.doDataExchange(save);
    }

    protected List getButtons() {
        ArrayList defaultButtons = new ArrayList();
        ArrayList buttons = new ArrayList();

        // OK and Cancel always come last.
        defaultButtons.add(btnOk);
        defaultButtons.add(btnCancel);

        _btnDist = new JButton();

        VisualUtilities.setup(_btnDist, RB.getString("buttons.dataexplorer.explore.txt"));
        buttons.add(_btnDist);
        _btnDist.setEnabled(false);

        m_btnCode = new JButton();
        VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.editusingSAScode.txt"));

        m_btnApply = new JButton();
        VisualUtilities.setup(m_btnApply, RB.getString("buttons.variablesDialog.apply.txt"));

        buttons.add(m_btnCode);
        buttons.add(m_btnApply);

        for ( int i = 0; i < defaultButtons.size(); i++) {
            buttons.add(defaultButtons.get(i));
        }

        // Node mode returns Explore, Update, OK, Cancel: Update is prepended first and Explore
        // after it, so Explore lands at the front. Data-source mode returns Explore, code, Apply,
        // OK, Cancel.
        if (isNodeVariables) {
        	_btnUpdate = new JButton();
            VisualUtilities.setup(_btnUpdate, RB.getString("label.variables.updatepath.txt"));
            _btnUpdate.addActionListener(this);
            defaultButtons.add(0, _btnUpdate);
            defaultButtons.add(0, _btnDist);
            return defaultButtons;
        } else {
            return buttons;
        }
    }

    private boolean nodeVariables() {
        Map userObject = (Map)getUserObject();

        // Both WORKSPACE and NODE entries are required; if either is missing the method falls
        // through and returns false.
        if (userObject.containsKey("WORKSPACE")) {
            m_workspace = (MiningWorkspace)userObject.get("WORKSPACE");

            if (userObject.containsKey("NODE")) {
                m_nodeid = (String)userObject.get("NODE");

                String title = java.text.MessageFormat.format(RB.getString("titles.variables.fmt.txt"), new Object[] {m_nodeid});

                setTitle(title);

                String subId = "";
                // The prefix is the first three characters in upper case, or the whole id when its
                // trimmed length is three or less. For example, "Trans2" gives "TRA" and "Reg"
                // gives "REG".
                if (m_nodeid.trim().length() > 3) {
                    subId = m_nodeid.substring(0, 3).toUpperCase();
                } else {
                    subId = m_nodeid.toUpperCase();
                }

                // Check whether the node is an extension node and whether it has predecessors.
                boolean isExtensionNode = false;
                try {
                    MiningNode node = m_workspace.getGraph().getNode(m_nodeid);
                    
                    if(node.getComponent() != null)
                    	isExtensionNode = node.getComponent().isExtension();
                    
                    // Update is hidden for a node with no parents. _btnUpdate already exists here
                    // because updateButtonPanel ran before this method. A lookup failure is only
                    // reported, and help selection continues with isExtensionNode false.
                    if(!node.getParents().hasNext())
                    	_btnUpdate.setVisible(false);
                } catch (Throwable t) {
                	ExceptionHandler.handle(t);
                }

                // Pick the help topic from the node id prefix.
                if(isExtensionNode)
                	helpFileName = "varstablenodes_1";
                else if (subId.equals("IDS"))
                		helpFileName = "varstable_2";
                else if (subId.equals("TRA"))
                    helpFileName = "varstabletrans_1";
                else if (subId.equals("SMP"))
                    helpFileName = "varstablesamp_1";
                else if (subId.equals("PAR"))
                    helpFileName = "varstablepart_1";
                else if (subId.equals("IMP"))
                    helpFileName = "varstableimpt_1";
                else if (subId.equals("MET"))
                    helpFileName = "varstablemetadata_1";
                else if (subId.equals("FIL"))
                    helpFileName = "varstablefilter_1";
                else if (subId.equals("MER"))
                    helpFileName = "varstablemerge_1";
                else if (subId.equals("EMC"))
                    helpFileName = "varstablecode_1";
                else if (subId.equals("CLU"))
                    helpFileName = "varstablecluster_1";
                else if (subId.equals("REG"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("DMI"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("TRE"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("RUL"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("NEU"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("AUT"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("DMN"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("TWO"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("MBR"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("ENS"))
                    helpFileName = "varstablemodel_1";
                else if (subId.equals("DRO"))
                    helpFileName = "varstabledrop_1";
                else {
                    // Extension nodes take this topic whatever their prefix, and so does any
                    // prefix not listed above.
                    helpFileName = "varstablenodes_1";
                }

                try {
                    // The dialog's own properties are preferred, with the workspace's node
                    // properties as the fallback. If VariableSet is still absent, the node is
                    // updated once and its properties are read again.
                    java.util.Map properties = getProperties();
                    String measurement = "NODE";
                    if (properties == null) {
                        properties = m_workspace.getNodeProperties(m_nodeid);
                    }

                    cmetaDS = (String)properties.get("VariableSet");
                    if (cmetaDS == null) {
                        m_workspace.updateNode(m_nodeid);
                        properties = m_workspace.getNodeProperties(m_nodeid);
                        cmetaDS = (String)properties.get("VariableSet");
                    }

            		try {
            	 		
                        // When the descriptor's control is a DialogControl with a non-blank "Port"
                        // option (or "port" if "Port" is absent), the variables are fetched for
                        // that port. Every other case uses the "NODE" measurement without a port.
                        PropertyDescriptor pd = getPropertyDescriptor();
                        
                        if(pd != null){
                       	 Control control = pd.getControl();
                       	 String port = "";
                       	 if (control instanceof DialogControl){
   		                    DialogControl custControl = (DialogControl)control;
   		                    Object portValue = custControl.getOptions().get("Port");                    
   		                    Object portValue2 = custControl.getOptions().get("port");
   		                    portValue = portValue == null ? portValue2 : portValue;
   		                    if(portValue != null && !portValue.toString().trim().equals("")){
   		                 	   port = (String)portValue;
   		                 	   m_columnMetadata = m_workspace.getVariables(m_nodeid, measurement, port);
   		                    }
   		                    else
   		                 	   m_columnMetadata = m_workspace.getVariables(m_nodeid, measurement);
   		                 }
   		                 else
   		                 	m_columnMetadata = m_workspace.getVariables(m_nodeid, measurement);
                        }
                        else
                            m_columnMetadata = m_workspace.getVariables(m_nodeid, measurement);
                     } catch (IllegalArgumentException e) {
                         // An IllegalArgumentException from the measurement-based lookups is
                         // logged, and the plain node lookup is used instead.
                         logger.severe(e.getMessage());
                         m_columnMetadata = m_workspace.getVariables(m_nodeid);
                     }
                    
                    String ruleClass = null;
                    // Look up the rule class of the node's VariableSet property.
                    try{
                      MiningNode node = m_workspace.getGraph().getNode(m_nodeid);
                      ComponentInfo compInfo = node.getComponent();
                      PropertyDescriptor[] pdDSs = compInfo.getPropertyDescriptors();
                      // The first component descriptor whose name contains "VariableSet" supplies
                      // the rule class. A NullPointerException, for example when the node has no
                      // component, leaves it null.
                      for ( int i = 0; i < pdDSs.length; i++) {
                     	 PropertyDescriptor pdDS = pdDSs[i];
                     	 String pdName = pdDS.getName();
                     	 if(pdName.contains("VariableSet")){
                     		ruleClass =  pdDS.getRuleClass();
                     		break;
                     	 }
                      }
                   }catch(java.lang.NullPointerException ex){
                 	  logger.fine(ex.getMessage());
                 	  ruleClass = null;
                   }
                    m_columnMetadata.setRuleClass(ruleClass);
                    // A missing variable set table aborts with a message and disposes the model,
                    // so init sees a null model.
                    if (!VisualUtilities.existsTable(cmetaDS)) {
                        ExceptionHandler.handle(RB.getString("exceptions.variables.variablesetnotexist.txt"));
                        m_columnMetadata.dispose();
                        m_columnMetadata = null;
                        return false;
                    }

                    com.ralnoro.analytics.eminer.visuals.Main.getActiveProject().getSASWorkspace()
                            .submit("data WORK.COLUMNMETA; set " + cmetaDS + "; run; options source;");
                } catch (Throwable t) {
                    ExceptionHandler.handle(t);
                    if (m_columnMetadata != null) {
                        m_columnMetadata.dispose();
                        m_columnMetadata = null;
                    }
                    return false;
                }

                try {
                    // The node reports its training table as XML root attributes. Explore gets a
                    // table only when Name is non-blank and Exist equals "Y" in any case;
                    // otherwise _dataTable stays null and Explore cannot be enabled. Errors here
                    // do not fail the load.
                    String xml = m_workspace.doRequest(m_nodeid, "getTrainingTable", null);
                    Document doc = XML.parse(xml);

                    Node root = doc.getDocumentElement();
                    NamedNodeMap attrs = root.getAttributes();
                    String trainingTable = XML.getAttribute(attrs, "Name");

                    String exists = XML.getAttribute(attrs, "Exist");

                    if (trainingTable == null || trainingTable.trim().length() < 1 || exists == null
                            || ( !exists.toUpperCase().equals("Y"))) {
                        _btnDist.setEnabled(false);
                    } else {
                        _dataTable = trainingTable;
                    }
                } catch (Throwable e) {
                    _btnDist.setEnabled(false);
                    ExceptionHandler.handle(e);
                }
                return true;
            }
        }
        return false;
    }

    protected void onApply() {
        m_editor.applyCode();
    }

    public void onCancel() {
        // Each cleanup step reports its own failure, so super.onCancel runs regardless.
        try {
            m_editor.close(false);
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
        try {
            com.ralnoro.analytics.eminer.visuals.Main.getActiveProject().getSASWorkspace()
                    .submit("proc datasets lib=WORK nolist; delete COLUMNMETA;run;quit;\n");
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
        super.onCancel();
    }

    protected String getHelpFile() {
        return helpFileName;
    }

    public void onOK() {
        m_error = false;
        // Only data-source mode writes back here. The editor is closed with saving, and on success
        // WORK.COLUMNMETA is copied over the stored table. Any failure sets m_error, which
        // doDataExchange checks.
        if ( !isNodeVariables) {
            m_error = ( !m_editor.close(true));
            if ( !m_error) {
                try {
                    com.ralnoro.analytics.eminer.visuals.Main.getActiveProject().getSASWorkspace()
                            .submit("data " + cmetaDS + "; set WORK.COLUMNMETA;run;");
                } catch (Throwable t) {
                    m_error = true;
                    ExceptionHandler.handle(t);
                }
            }
        }

        super.onOK();
    }

    protected void postinit() {
        // Disables the main window while this non-modal dialog is up; dispose re-enables it.
        Main.window.setEnabled(false);
        super.postinit();
    }

    protected boolean promptOnClose() {
        return m_editor.isModified();
    }

    private void setupMode() {
        // If the editor refuses the switch, the flag is flipped back so it matches the editor. For
        // example, a toggle to code mode that fails leaves the button offering SAS code editing
        // and Apply hidden.
        boolean success = m_editor.setCodeMode(m_codeMode);
        if (!success) {
            m_codeMode = !m_codeMode;
        }

        if (m_codeMode) {
            VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.edittabledirectly.txt"));
            m_btnApply.setVisible(true);
        } else {
            VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.editusingSAScode.txt"));
            m_btnApply.setVisible(false);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == m_btnApply) {
            onApply();
        } else if (source == m_btnCode) {
            m_codeMode = !m_codeMode;
            setupMode();
        } else if (source == _btnUpdate) {
        	// Update saves only when there are edits, runs the node update action, then reopens
        	// the editor so it shows the refreshed metadata.
        	boolean save = false;
        	if (m_editor.isModified())
        		save = true;
        	
        	m_editor.close(save);
        	NodeAction.UPDATE.execute();
        	try {
            	m_editor.open();
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
            }        	
        } else if (source == _btnDist) {

            int count = m_editor.getSelectedRowCount();

            // Explore accepts between 1 and 1000 selected rows inclusive; 0 or 1001 rows only
            // shows a message.
            if (count < 1) {
                JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.mustSelectVars.txt"), RB
                        .getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            if (count > 1000) {
                JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.tooManyVars.txt"), RB
                        .getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            Map[] vars = m_editor.getSelectedMetadata();
            String freqVar = null;
            try {
                // A failure to get the frequency variable is reported, and exploration goes on
                // with null.
                freqVar = m_editor.getFrequencyVariable();
            } catch (Throwable t) {
                ExceptionHandler.handle(t, this);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            final String freq = freqVar;

            new Thread() {
                public void run() {
                    try {
                        // Pending edits are committed first so that the explorer reads current
                        // metadata from the model's table. The cursor is reset after the thread's
                        // work whether or not it failed.
                        if (m_editor.isModified()) {
                            m_columnMetadata.commitChanges();
                        }
                        DataExplorer explorer = new DataExplorer(_dataTable, vars, freq, m_columnMetadata
                                .getColumnMetaTableName());
                        explorer.showDistributions();
                        explorer.setVisible(true);
                    } catch (Throwable e) {
                        ExceptionHandler.handle(RB.getString("messages.data.couldnotread.txt"), e,
                                VariablesDialog.this);
                    }
                    setCursor(Cursor.getDefaultCursor());
                }
            }.start();
        }
    }

    public void term() {
    	// save the visual properties of this dialog
        java.util.Map userprefs = Main.getUserPrefs();
        if (userprefs != null) {
            // The geometry is saved under the same key that init reads.
            userprefs.put("Variables.WindowGeometry", VisualUtilities.getGeometry(this));
        }

        super.term();
    }
    
    /**
     * A selection event enables Explore when a data table is known, and nothing here disables it
     * again.
     */
    private class VariableListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
        	_btnDist.setEnabled(_dataTable != null);
        }
       }
}
