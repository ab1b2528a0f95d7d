/*
 * Edits interactions kept in a table belonging to the current node, using an InteractionsEditor
 * bound to a placeholder target. init first reads option strings such as MaxTerms, MainEffect, Key
 * and the open and close actions from the DialogControl. doInit sends an open request to get the
 * table name into data, builds the editor, reads the table's rows grouped by key, and hands the
 * set to the editor. When doDataExchange saves, the set cached in the target's properties is
 * written back to the same table by a generated program submitted to the workspace, and then a
 * close request is sent.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.util.XML;

import java.sql.ResultSet;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *         An Dialog that provides an interaction editor interface.
 */

public class InteractionsEditorDialog extends InteractionsDialog {

	/**
	 * The table name from openInteractionTable or copyDatasetToWORK; the load query, the save
	 * program and the close request all use it.
	 */
	private String data = null;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	private InteractionSet m_interactions;
	private Map options=null;
	/**
	 * Keys looked up in the control's options map.
	 */
	private static final String MAIN_EFFECT = "MainEffect";
	private static final String MAX_TERMS = "MaxTerms";
	private static final String OPEN_ACTION = "Open";
	private static final String CLOSE_ACTION = "Close";
	private static final String KEY = "Key";
	private static final String INTERVAL_VARIABLES = "IntervalVariable";
	private boolean _mainEffect=false;
	/**
	 * Stays 1 only when no options map is found; when options exist, a missing or invalid MaxTerms
	 * becomes 2.
	 */
	private int _maxTerms=1;
	private String _openAction="openInteractionTable";
	private String _closeAction="closeInteractionTable";
	private String _key="INTERACTIONTABLE";
	private boolean _isIntervalVariables = true;

	/**
	 * The map argument is not used; both constructors create one Target named "Dummy", whose
	 * properties map holds the editor's interaction set.
	 */
	public InteractionsEditorDialog(Map value) {

		m_targets = new Target[] { new Target("Dummy") };

	}

	public InteractionsEditorDialog() {

		m_targets = new Target[] { new Target("Dummy") };

	}

	public boolean displayLabel() {
		return false;
	}

	/**
	 * Only the save direction does any work; a failure is reported and returns false.
	 */
	public boolean doDataExchange(boolean saveToModel) {
		if (saveToModel) {
			try {
				saveInteractions();
			}catch (Throwable t) {
				ExceptionHandler.handle(t);
				return false;
			}
		}
		return true;
	}
	
	private void retrieveControlOptions(){
		Control control = getPropertyDescriptor().getControl();		    		
	    // Options are read only from a DialogControl; otherwise options keeps its previous value
	    // and, if it is still null, the defaults remain.
	    if (control instanceof DialogControl){
	    	 DialogControl dlgControl = (DialogControl)control;
	         options= dlgControl.getOptions();
	    }
	    
	    if (options!=null){
	    	
	    	String mainEffect = (String)options.get(InteractionsEditorDialog.MAIN_EFFECT);
	    	// MainEffect is true only for "Y", ignoring case.
	    	_mainEffect = mainEffect==null?false : mainEffect.equalsIgnoreCase("Y");
	    	
	    	
	    	String maxTerms = (String)options.get(InteractionsEditorDialog.MAX_TERMS);
	    	// For example, "3" gives 3, while "0", "-5", "abc", a blank value or a missing value
	    	// all give 2.
	    	if (maxTerms!=null && !maxTerms.trim().equals(""))
	    		try{
	    			this._maxTerms = Integer.parseInt(maxTerms);
	    			if (this._maxTerms <= 0)
	    				this._maxTerms = 2;
	    		}catch(Exception e){
	    			this._maxTerms = 2;
	    		}
	    	else
	    		this._maxTerms = 2;
	    	
	    	String key = (String)options.get(InteractionsEditorDialog.KEY);
	    	// Key, Open and Close keep their current values when the option is absent.
	    	this._key = key==null ? _key : key; 
	    	
	    	String openAction = (String)options.get(InteractionsEditorDialog.OPEN_ACTION);
	    	this._openAction = openAction==null ? this._openAction : openAction;
	    	
	    	String closeAction = (String)options.get(InteractionsEditorDialog.CLOSE_ACTION);
	    	this._closeAction = closeAction==null ? this._closeAction : closeAction;
	  
	    	String intervalVariables = (String)options.get(InteractionsEditorDialog.INTERVAL_VARIABLES);
	    	// A missing or blank IntervalVariable means interval variables are included.
	    	if (intervalVariables!=null && !intervalVariables.trim().equals("")){
	    		this._isIntervalVariables =intervalVariables.equalsIgnoreCase("Y");
	    	}
	    	else{
	    		this._isIntervalVariables =true;
	    	}

	    }
	    
	}

	public boolean init() {

	   retrieveControlOptions();

	   boolean b = super.init();
	   return b;

	}


	public boolean doInit() {
		try {
		   		   
			// Runs first so that data is set before the query below; if the table does not exist
			// it throws, and doInit returns false.
			openInteractionTable();
				
			// The constructor calls setTarget on the placeholder target, and m_interactions is
			// that target's cached set, so the rows read below are added to the set the editor and
			// saveInteractions share.
			m_editor = new InteractionsEditor(m_variableList, m_targets[0]);
			m_editor.enableMaxTerm(true);
			m_editor.setMaxTerms(this._maxTerms);
			
			m_editor.enableMainEffect(true);
			m_editor.setMainEffect(this._mainEffect);

			m_editor.addActionListener(this);
			
			m_interactions = m_editor.getInteractions();

			int lastKey = -1;
		    Interaction interaction = new Interaction();
            
		    ResultSet rs = null;
            try {
		      // Here the key is in column 2 and the term in column 3; consecutive rows with equal
		      // keys are grouped the same way as in InteractionsEditor.setTarget.
		      rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(), "SELECT * FROM " + data);
		      while (rs.next()) {
		    	int key = (int)rs.getDouble(2);
		    	String var = rs.getString(3).trim();
		    	if (lastKey == -1) {
		    		interaction.addTerm(var);
		    	} else if (key == lastKey) {
		    		interaction.addTerm(var);
		    	} else {
		    		m_interactions.add(interaction);
		    		interaction = new Interaction();
		    		interaction.addTerm(var);
		    	}
		        lastKey = key;
		      } 
		      
		      if (lastKey != -1) {
		          m_interactions.add(interaction);
		      }
                     
            } finally {
			    try {
                   if (rs != null) rs.close();
			    } catch (Throwable t) {
			    	ExceptionHandler.handle(t);
			    }
            }
            // The editor appends a new blank to this set and selects it.
            m_editor.setInteractions(m_interactions);
            
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		}
			    
		return true;
	}
	
	/**
	 * Sets up the editor like doInit but reads the options itself and loads no rows from the
	 * table.
	 */
	public boolean doInit2() {
		try {

			retrieveControlOptions();

			openInteractionTable();
			
			m_editor = new InteractionsEditor(m_variableList, m_targets[0]);
			m_editor.enableMaxTerm(true);
			m_editor.setMaxTerms(this._maxTerms);
			
			m_editor.enableMainEffect(true);
			m_editor.setMainEffect(this._mainEffect);

			m_editor.addActionListener(this);
			
			m_interactions = m_editor.getInteractions();

		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}	    
		return true;
	}
	
	public void copyDatasetToWORK() throws Exception{
		
	    MiningWorkspace workspace = WorkspaceAction.getWorkspace();
        String nodeid = NodeAction.node;
        String workspaceLibrary = workspace.getId();
        // For example, library "WS", node "N1" and the default key give the source
        // "WS.N1_INTERACTIONTABLE" and the copy "WORK.INTERACTIONTABLE".
        String sourceDatasetName = workspaceLibrary + "." + nodeid +"_"+_key;
    
	    Main.getActiveProject().getSASWorkspace().submit("data WORK."+this._key+"; set "+sourceDatasetName+"; run;quit;\n");
	    
	    String strFileName = "WORK."+this._key;
	  	  data = strFileName;
		}
	
	public void openInteractionTable() throws Exception {
		
		String variablesTable = getProperties().get("VariableSet").toString();
		// The node is updated when its variable set table does not exist yet.
		if (!VisualUtilities.existsTable(variablesTable)) {
			VisualUtilities.updateNode();
		}
		
	    MiningWorkspace workspace = WorkspaceAction.getWorkspace();
        String nodeid = NodeAction.node;
        
        // With the defaults the request is <root Key="INTERACTIONTABLE"
        // EmAction="openInteractionTable" />.
        StringBuffer buf = new StringBuffer();
        buf.append("<root ");
        buf.append("Key=");
        buf.append("\"");
        buf.append(this._key);
        buf.append("\"");
        buf.append(" EmAction=");
        buf.append("\"");
        buf.append(this._openAction);
        buf.append("\"");
        buf.append(" />");
    
        String xml = workspace.doRequest(nodeid, "openTable", buf.toString());
	
        
	    Document doc = XML.parse(xml);
	    
	  //contains the filename, if the returned data contains name tag we
	  //made a valid session
	  String strFileName = null;
	  String strFileExists = null;
	  // Only the first Table element of the reply is read, for its name and exist attributes.
	  NodeList nodeList = doc.getElementsByTagName("Table");
	  Node tableNode     = null;

	  NamedNodeMap attrs = null;
	  tableNode = nodeList.item(0);

	  String tableNodeName = tableNode.getNodeName();
	  attrs = tableNode.getAttributes();
      if (tableNodeName.equalsIgnoreCase("Table")) {
        strFileName   = XML.getAttribute(attrs, "name");
        strFileExists = XML.getAttribute(attrs, "exist");
      }
      
	  // data is set only for a non-blank name whose exist is "Y", ignoring case; any other reply
	  // throws with a localized message.
	  if ((strFileName != null &&strFileName.trim().length()>=1)  && strFileExists != null && strFileExists.toUpperCase().equals("Y")) 
	  	data = strFileName;
	  else
		  throw new Exception(RB.getString("messages.interactiontable.datanotexists.txt"));       
	}
	
	protected String getWhereClauseVariables(){
		// Selects variables whose role is INPUT or REJECTED and whose USE is D or Y; when interval
		// variables are turned off, the INTERVAL level is also excluded.
		String whereClasueVar = " where (ROLE ='INPUT' and USE IN ('D','Y')) or (ROLE='REJECTED' and USE IN ('D','Y'))";
		if (!this._isIntervalVariables){
		   	whereClasueVar = " where ((ROLE ='INPUT' and USE IN ('D','Y')) or (ROLE='REJECTED' and USE IN ('D','Y')) ) and LEVEL ne 'INTERVAL'";
		}
		return whereClasueVar;
	}
	
	protected void postinit() {
		super.postinit();
		
		// cbox is hidden after the superclass postinit has run.
		cbox.setVisible(false);

	}
	
	protected void saveInteractions() throws Exception {
		
		Target t = m_targets[0];
		Map properties = t.getProperties();
		// Reads the set cached in the target's properties by the editor, not the field of the same
		// name.
		InteractionSet m_interactions = (InteractionSet)properties.get("Interactions");
        StringBuffer buf = new StringBuffer("data ").append(data).append(";\n");
        buf.append("infile cards;\n");
        buf.append("length key 8 term $32;\n");
        buf.append("input key term $ ;\n");
        buf.append("cards;\n");
        
        int len = m_interactions.size();
        // Each term becomes a line holding its interaction's index and the term, so [A,B],[C]
        // gives "0 A", "0 B" and "1 C". Interactions with no terms, such as the blank one, produce
        // no lines.
        for (int i = 0; i < len; i++) {
        	Interaction interaction = m_interactions.getInteraction(i);
	        String[] vars = interaction.getTerms();
	        for (int k = 0; k < vars.length; k++) {
	        	buf.append(Integer.toString(i)).append(" ").append(vars[k]).append("\n");
	        }
        }
        buf.append("run;");
        
        System.out.println("SAVING INTERACTION>>>>>>>>>>>>>>>>>>>>>>>");
        System.out.println(buf.toString());
        Main.getActiveProject().getSASWorkspace().submit(buf.toString());
        
        // The table is closed only after the program has been submitted.
        closeInteractionTable();
	}
	
	public void closeInteractionTable() throws Exception {
		
	    MiningWorkspace workspace = WorkspaceAction.getWorkspace();
        String nodeid = NodeAction.node;

        StringBuffer buf = new StringBuffer();
        buf.append("<root ");
        buf.append("Key=");
        buf.append("\"");
        buf.append(this._key);
        buf.append("\"");
        buf.append(" Table=");
        buf.append("\"");
        // The close request names the table in data as well as the key and the close action.
        buf.append(data);
        buf.append("\"");
        buf.append(" EmAction=");
        buf.append("\"");
        buf.append(this._closeAction);
        buf.append("\"");
        buf.append("/>");

        workspace.doRequest(nodeid, "closeTable", buf.toString());
	}
}
