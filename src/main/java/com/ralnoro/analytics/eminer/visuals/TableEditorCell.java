/*
 * Property cell that asks the mining workspace which table a table-editor property uses and then
 * opens the table editor dialog on it. showDialog copies the ordering flag and choice key from the
 * control, finds the first action descriptor whose type is "Open" and calls openTable. Only when
 * that returns true is a TableEditorDialog shown, fed with the map openTable built plus the
 * property's display name. openTable sends an XML request for the current node, reads table and
 * choice-table names from the reply's child elements and fills the map that getValue also returns.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings({ "unused", "unchecked" })
public class TableEditorCell extends DialogCell {

	private String _datasetName;
    private String _choiceListDatasetName;
    private String _description;
    // Replaced by each successful openTable; holds the table name, optional choice table, resource
    // name, ordering flag and choice key, and showDialog adds the display name. Null until
    // openTable first succeeds.
    private HashMap map;
    public static String TABLE_NAME = "Table";
    public static String PROPERTY_NAME = "PropertyName" ;
    public static String CHOICE_TABLE_NAME = "ChoiceTable" ; 
    public static String RESOURCE_NAME = "ResourceName" ;
    public static String IS_ORDERINGEDITOR = "OrderingTable";
    private Logger          logger;

    private boolean _isDynamicControl = false;
    // Default "N"; replaced by the control's value each time showDialog runs.
    private String _isOrderEditor = "N";
    public static String CHOICE_KEY_NAME = "Key";
    private String _choiceKeyVar = null;

		

		public void showDialog()
		{
			TableEditorControl control = (TableEditorControl) getPropertyDescriptor().getControl();
			// Copied before openTable runs, because openTable puts both values into the map.
			this._isOrderEditor = control.isOrderingEditor();
			this._choiceKeyVar  = control.getChoicekeyVariable();
		    MiningWorkspace workspace = WorkspaceAction.getWorkspace();

		    String nodeId = NodeAction.node;
		      try
		      {
		        boolean bOpenTable = false;
		        ActionDescriptor[] actionDescriptors = control.getActionDescriptors();
		        Map retrunArgMap = null;
		         
		        HashMap allArgMap = new HashMap();
		        String[] returnList = new String[0];
		        // Only the first "Open" descriptor is used; with none, bOpenTable stays false and
		        // no dialog is shown.
		        for (int i = 0; i < actionDescriptors.length; i++){
		          if (actionDescriptors[i].getActionType().equalsIgnoreCase("Open"))
		          {
		            bOpenTable = openTable(control.getKey(), control.getChoiceKey(), actionDescriptors[i].getActionName());
		            break;
		          }
		        }
		        if (!bOpenTable) {
		          return;
		        }
		      }
		      catch (Throwable ex)
		      {
		        // Any failure while looking up the table shows the generic data-not-exists
		        // message.
		        ExceptionHandler.handle(RB.getString("messages.tableeditorcell.datanotexists.txt"), RB.getString("title.tableeditorcell.datanotexists.txt"));
		        return;
		      }
		   
		    
		    TableEditorDialog dialog = new TableEditorDialog(control);
		    // map is the one openTable has just built, so the display name is added on top of its
		    // entries.
		    map.put(PROPERTY_NAME,  this.getPropertyDescriptor().getDisplayName());
		    
		    dialog.setValue(map);
		    dialog.setModal(true);
		    EMDialog.showDialog(dialog);
		    
		    
		}
		public Object getValue()
		  {
			
		    return map;
		  }

		
		public boolean openTable(String tableName, String choiceTableName,String actionName) throws PlatformException, ApplicationException{
			try
			      {
			    	
			    	// If the VariableSet table is missing, the node is refreshed first:
			    	// "openRefreshMeta" refreshes node properties, and any other action updates
			    	// the node. A missing VariableSet property throws and ends in the catch below.
			    	String variablesTable = getProperties().get("VariableSet").toString();
			        if(!VisualUtilities.existsTable(variablesTable)) {
			        	if ("openRefreshMeta".equalsIgnoreCase(actionName))
			        	{
			        		VisualUtilities.refreshNodeProperty();
			        	}
			        	else{
			        		VisualUtilities.updateNode();
			        	}
			        	}

			        MiningWorkspace workspace = WorkspaceAction.getWorkspace();
			        String opCode = "openTable";
			        String nodeid;
			         nodeid= NodeAction.node;
			        StringBuffer buf = new StringBuffer();
			        // Example: table key T1, no choice key and action open give <root Key="T1"
			        // EmAction="open" />.
			        buf.append("<root ");
			        buf.append("Key=");
			        buf.append("\"");
			        buf.append(tableName);
			        buf.append("\"");
			        if (choiceTableName != null){
			           buf.append(" ChoiceKey=");
			           buf.append("\"");
			           buf.append(choiceTableName);
			           buf.append("\"");
			        }
			        buf.append(" EmAction=");
			        buf.append("\"");
			        buf.append(actionName);
			        buf.append("\"");
			        
			        buf.append(" />");
			        String xml = workspace.doRequest(nodeid, opCode, buf.toString());
			        Document doc = XML.parse(xml);
			        Node root = doc.getDocumentElement();

			        NodeList nodeListKeys1 = root.getChildNodes();
			        int keysLength1 = nodeListKeys1.getLength();
			        Node fileNode = null;
			        NamedNodeMap attrs = null;

			        String strFileKey = null;
			        String strFileName = null;
			        String strFileExists = null;
			        _choiceListDatasetName = null;
			        // A child named ChoiceTable (any case) sets the choice-list name, and any
			        // other child sets the main table name; later children overwrite earlier ones,
			        // and exist is kept from the last child only.
			        for (int i = 0; i < keysLength1; i++) 
			        {
			          fileNode = nodeListKeys1.item(i);
			          String datasetName = fileNode.getNodeName();
			          attrs = fileNode.getAttributes();

			          if (datasetName.equalsIgnoreCase(CHOICE_TABLE_NAME)) {
			        	  _choiceListDatasetName = XML.getAttribute(attrs, "name");
			          }
			          else{
			        	  strFileName = XML.getAttribute(attrs, "name");
			          }
			          strFileExists = XML.getAttribute(attrs, "exist");
			        }

			        // Fails unless a non-blank main name was found and the last child's exist
			        // attribute is "Y" in any case.
			        if ((strFileName == null) || (strFileName.trim().length() < 1) || (strFileExists == null) || (!strFileExists.toUpperCase().equals("Y")))
			        {
			          throw new Exception(RB.getString("messages.tableeditorcell.datanotexists.txt"));
			        }
			        this._datasetName = strFileName;
			        // A new map is built on each call, replacing the one from an earlier call.
			        this.map = new HashMap();
			        if(_choiceListDatasetName != null)
			        	this.map.put(CHOICE_TABLE_NAME, _choiceListDatasetName);
			        this.map.put(TABLE_NAME, _datasetName);
			        this.map.put(RESOURCE_NAME, this.getPropertyDescriptor().getResourceName());
			        
			        this.map.put(IS_ORDERINGEDITOR, this.isOrderingEditor());
			        this.map.put(CHOICE_KEY_NAME, this._choiceKeyVar);
			        
			        return true;
			      }
			      catch (Throwable e)
			      {
			    	// Every failure, including the data-not-exists exception above, is reported
			    	// with its message and turned into false, so showDialog returns without
			    	// opening the editor.
			    	ExceptionHandler.handle(e.getLocalizedMessage());
			        return false; 
			      }
		}
		
		public boolean isCohiceListTablePresent()
		{
			return _isDynamicControl;
		}
		
		// Returns the flag string copied from the control in showDialog, or "N" before showDialog
		// has run.
		public String isOrderingEditor(){
			return this._isOrderEditor;
		}
}
