/*
 * Shows a non-modal dialog that lists a node's imported tables in a JTable backed by
 * ImportsTableModel. It offers Browse, Explore and Properties buttons that act on the selected
 * row. postinit reads the current node from NodeAction, fetches its "ImportSet" property and
 * builds the model with the workspace id plus "." as a name prefix. actionPerformed moves the
 * model's ResultSet to the selected row, prefixes the data source name and opens the matching
 * viewer. The dialog registers as a workspace listener, and term() tears it down on certain
 * workspace events.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ImportsDialog extends CustomEditor implements ActionListener,
		MiningWorkspaceListener{
	
	 private Diagram _diagram;
	 private String _nodeid;
	 private MiningWorkspace _ws;
	 private JButton m_btnExplore;
	    private JButton m_btnProperties;
	    private JButton m_btnQuickBrowse;
	    JPanel m_center;
	    private ImportsTableModel m_dataModel;
	    private Map m_properties;
	    private JTable table;
	    String wsid = "";
	    
	    /**
	     * Only sets the size here; the table is built later in postinit.
	     */
	    public ImportsDialog() {
	    	
	    	setSize(720, 300);
	    	
	    }
	    
	    public void actionPerformed(ActionEvent ae) {
	    	
	    	  try{
	    	  String ds = null;
	    	  String columnMeta = null;
	    	  String role = null;
	    	  

	          Object source = ae.getSource();

	          int row = table.getSelectedRow();
	          
	          if (row >= 0) {
	            // JTable rows are zero-based while ResultSet rows are one-based, so table row 0
	            // becomes result set row 1.
	            row++;
	    
	            ResultSet rs = m_dataModel.getResultSet();

	            // Repositions the cursor only when it is not already on that row; absolute
	            // requires a scrollable result set.
	            if (rs.getRow() != row)
	              rs.absolute(row);
	            
	            ds = trimOrNull(rs.getString(4)); //data source name
	            if(ds == null || ds.equals(""))
	            	return;
	           
	            columnMeta = trimOrNull(rs.getString(6));	//meta data view
	            role = trimOrNull(rs.getString(5)); //role (input, rejected, train,..)
	            
	            // For example, workspace id "W1" (wsid "W1.") and source "TRAIN" give "W1.TRAIN".
	            ds = wsid + ds;
	          }

	          // Also covers the case where no row is selected and ds is still null.
	          if (ds == null || ds.equals(""))
	            return;

	          // The table must exist on the server before any viewer opens; otherwise the user
	          // sees a message and nothing else happens.
	          if (!VisualUtilities.existsTable(ds)) {
	        	  Util.showMessageDialog(ImportsDialog.this, RB.getString("messages.imports.tablenotexist.txt"), RB.getString("titles.notfound.txt"), JOptionPane.INFORMATION_MESSAGE);
	            return;
	          }
	          
	          if (source == m_btnExplore) {
	            DataExplorer explorer = new DataExplorer(ds);
	            
	            explorer.setVisible(true);
	            	
	           return;
	          }
	          
	          if (source == m_btnQuickBrowse) {

	            if (ds == null || ds.equals(""))
	              return;

	            RemoteDataViewer.show(ds, this);	  

	            return;
	          }
	          
	          // Any source other than the three buttons stops here.
	          if (source != m_btnProperties){
	        	  	          
	        	  
	        	  return;
	          }
	          
	          
	          // With ds "W1.TRAIN" and role "TRAIN", this produces "%emadviseTable(W1.TRAIN);"
	          // followed by a data step that sets role='TRAIN' in work.tablemeta.
	          StringBuffer buf = new StringBuffer("%emadviseTable(");
	          buf.append(ds);
	          buf.append(");\n");
	          buf.append(" data work.tablemeta;\n set work.tablemeta;\n role='");
	          buf.append(role);
	          buf.append("';\n run;");
	          
	          
	          String code = buf.toString();
	          
	          // The submit must come before the properties dialog, which reads the WORK.TABLEMETA
	          // table this code writes.
	          Main.getActiveProject().getSASWorkspace().submit(code);	  
	         	         	          
	          String cmeta = null;

	          // The column metadata view gets the same workspace prefix only when it is not blank;
	          // otherwise null is passed on.
	          if (columnMeta != null && columnMeta.trim().length() > 0)
	            cmeta = wsid + columnMeta;


	          try
	          {
	        	  new TablePropertiesDialog(this, ds, "WORK.TABLEMETA", cmeta).setVisible(true);
	          }
	          catch(Throwable e)
	          {
	            ExceptionHandler.handle(e);
	            return;
	          }
	          

	        }
	        catch(Throwable e) {
	            ExceptionHandler.handle(e);
	        }

	      }
	    
	    private static String trimOrNull(String s)
	    {
	      return s == null ? null : s.trim();
	    }
	    
	    /**
	     * The dialog holds nothing to exchange with a model, so it always reports success.
	     */
	    public boolean doDataExchange(boolean saveToModel)
	    {
	      return true;
	    }
	    
	    protected List getButtons()
	    {
	      // Cancel and Help are dropped from the inherited list. Each new button is inserted at
	      // index 0, so the final order is Browse, Explore, Properties, then the remaining
	      // inherited buttons.
	      isEqualSizeButton = false;
	      List list = super.getButtons();
	      list.remove(btnCancel);
	      list.remove(btnHelp);

	      m_btnQuickBrowse = new JButton();
	      VisualUtilities.setup(m_btnQuickBrowse, RB.getString("buttons.importsDialog.browse.txt"));
	      m_btnQuickBrowse.addActionListener(this);
	      // Each button starts disabled and is enabled only by the selection listener below.
	      m_btnQuickBrowse.setEnabled(false);

	      m_btnExplore = new JButton();
	      VisualUtilities.setup(m_btnExplore, RB.getString("buttons.importsDialog.explore.txt"));
	      m_btnExplore.addActionListener(this);
	      m_btnExplore.setEnabled(false);

	      m_btnProperties = new JButton();
	      VisualUtilities.setup(m_btnProperties, RB.getString("buttons.importsDialog.properties.txt"));
	      m_btnProperties.setEnabled(false);
	      m_btnProperties.addActionListener(this);
	      
	      list.add(0, m_btnProperties);
	      list.add(0, m_btnExplore);
	      list.add(0, m_btnQuickBrowse);
	      
	      return list;
	    }
	    
	    public boolean init()
	    {
	      boolean b = super.init();
	      // Non-modal, so other windows stay usable while the dialog is open.
	      setModal(false);
	      return b;
	    }
	    
	    protected void postinit()
	    {
	      super.postinit();
	      // Depends on NodeAction.toolNode already naming the node whose imports are shown.
	      ToolNode node = NodeAction.toolNode;
	      _nodeid = node.getName();
	      _diagram = node.getDiagram();
	      _ws = _diagram.getWorkspace();
	      _ws.addWorkspaceListener(this);
	      String label = node.getTitleText();
	      setResizable(true);
	      
	      // Uses the properties handed to the editor when there are any; otherwise fetches them
	      // from the workspace for NodeAction.node.
	      m_properties = getProperties();
	      if (m_properties == null) {
	        try{
	          m_properties = _ws.getNodeProperties(NodeAction.node);
	        }
	        catch(Throwable e) {
	          ExceptionHandler.handle(e);
	          return;
	        }
	      }
	      String importSet = (String)m_properties.get("ImportSet");
	      try
	      {
	        // Any failure from here on returns early, before the table is built, and leaves the
	        // dialog without a table.
	        wsid = _ws.getId() + ".";
	      }
	      catch(Throwable e)
	      {
	        ExceptionHandler.handle(e);

	        return;
	      }
	      try
	      {
	        m_dataModel = new ImportsTableModel(importSet, wsid, _diagram);
	      }
	      catch(Throwable e)
	      {
	        ExceptionHandler.handle(e);

	        return;
	      }
	      
	      table = new JTable(m_dataModel);
	      // actionPerformed reads a single selected row.
	      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	      table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
	        public void valueChanged(ListSelectionEvent e) {
	          int row = table.getSelectedRow();
	          boolean enable = true;
	          String s;
	          if (row >= 0) {
	            // All three buttons are disabled when nothing is selected or when column 2 of the
	            // selected row is blank.
	            s = (String)m_dataModel.getValueAt(row, 2);
	            if (s == null || s.trim().equals(""))
	              enable = false;
	          }
	          else {
	            enable = false;
	          }
	          
	          m_btnQuickBrowse.setEnabled(enable);
	          m_btnExplore.setEnabled(enable);
	          m_btnProperties.setEnabled(enable);
	        }
	      });
	     

	      mainPanel.setLayout(new BorderLayout());
	      
	      mainPanel.add(new JScrollPane(table), "Center");
	      
	      // The title is the formatted message with the node's title text filled in.
	      setTitle(MessageFormat.format(RB.getString("titles.nodeImports.fmt.txt"), new Object[] {
	        label
	      }));
	      validate();
	    }

	    /**
	     * Detaches this dialog from the buttons, closes the model, unregisters from the workspace
	     * and then runs the inherited teardown; the null checks let the button and model steps be
	     * skipped when they were never set up.
	     */
	    public void term()
	    {
	      if (m_btnProperties != null)
	      {
	        m_btnProperties.removeActionListener(this);
	        m_btnProperties = null;
	      }
	      if (m_btnQuickBrowse != null)
	      {
	        m_btnQuickBrowse.removeActionListener(this);
	        m_btnQuickBrowse = null;
	      }
	      if (m_btnExplore != null)
	      {
	        m_btnExplore.removeActionListener(this);
	        m_btnExplore = null;
	      }
	      if (m_dataModel != null)
	        m_dataModel.close();
	      m_dataModel = null;
	      _ws.removeWorkspaceListener(this);
	      _diagram = null;
	      super.term();
	    }

	    /**
	     * Event id 26 carries one node name and id 27 a collection of names, and for these term
	     * runs only when a name matches this dialog's node; id 8 always runs term. The break after
	     * the first match keeps term from running twice.
	     */
	    public void workspaceEvent(MiningWorkspaceEvent we) {
	      int id = we.getID();
	      switch (id)
	      {
	      case 26: 
	        String node = we.getNode();
	        if (node.equals(_nodeid))
	        {
	          term();
	        }
	        break;
	      case 27: 
	        String[] nodes = we.getNodes().toArray(new String[0]);
	        for (int i = 0; i < nodes.length; i++) {
	          if (nodes[i].equals(_nodeid))
	          {
	            term();

	            break;
	          } }
	        break;
	      case 8: 
	        term();
	      }

	    }
		
}
