/*
 * Edits interaction terms for each target of the current node. init runs the superclass init,
 * resolves the variable metadata table named by the VariableSet property (refreshing the node once
 * if it is missing) and loads the variable names. doInit then asks the workspace for interaction
 * data sets, which become targets, and builds an editor for the first one. postinit puts a target
 * combo box above the editor and keeps OK disabled until the editor fires an action. On save,
 * every target carrying an Interactions property is written back as a data step submitted to the
 * SAS workspace.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.util.XML;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InteractionsDialog extends CustomEditor implements ActionListener{

	/**
	 * Standalone launch: shows the dialog modally, then exits the JVM.
	 */
	public static void main(String[] args) {
		EMDialog.showDialog(new InteractionsDialog());
		System.exit(0);
	}
	
	
	
	public InteractionsDialog() {
		super();
		setSize(400, 400);
		setTitle(RB.getString("names.common.terms.txt"));
	}

	public void actionPerformed(ActionEvent ae) {
		// Any action from the editor enables OK.
		btnOk.setEnabled(true);
	}

	public boolean displayLabel(){
		return true;
	}
	
	public boolean doDataExchange(boolean saveToModel) {
	    if (saveToModel) {
	        try {
	            saveInteractions(m_targets);
	        } catch (Throwable e) {
	            // Any failure while writing is reported, and the exchange returns false.
	            ExceptionHandler.handle(e);
	            return false;
	        }
	    }
		return true;
	}

	protected boolean doInit() {
        try {
            m_targets = loadTargets();
            // Without targets the user gets an informational message and initialization fails.
            if (m_targets.length < 1) {
                // print an error message and return false.
                JOptionPane.showMessageDialog(this,
                        RB.getString("messages.terms.notargets.txt"),
                        RB.getString("titles.terms.txt"),
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            m_editor = new InteractionsEditor(m_variableList, m_targets[0]);
            m_editor.addActionListener(this);
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
            return false;
        }
		return true;
	}
	
	protected ArrayList fetchVariableNames(String dsname) throws Exception{
		ArrayList vars = new ArrayList();
		ResultSet rs = null;
		try{
			// Reads the NAME column of the metadata data set, filtered by getWhereClauseVariables,
			// and trims each name.
			rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),"SELECT NAME from " + dsname + getWhereClauseVariables());
			while (rs.next()){
				vars.add(rs.getString(1).trim());
			}
		}finally{
			// The result set is closed even when reading throws.
			if(rs != null)
				rs.close();
			rs = null;
		}
		
		return vars;
	
	}
	
	protected String getWhereClauseVariables(){
		// Keeps inputs whose USE is D or Y, plus rejected variables whose USE is Y.
		return " where (ROLE ='INPUT' and USE IN ('D','Y')) or (ROLE='REJECTED' and USE='Y')";
	}

	
	protected List getButtons() {
		ArrayList list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}

	protected String getColumnMetadataDataSetName(){
		
		String dsname  = (String) m_properties.get("VariableSet"); 
		return dsname;
	}
	
	protected String getTermsDataSetName(){
		String dsname = "";
		// Returns an empty name unless the user object map contains a NODE key.
		if(((Map) getUserObject()).containsKey("NODE")){
			dsname  = (String) m_properties.get("VariableSet");
		}
		
		return dsname;
	}
	
	
	public boolean init() {
		boolean b = super.init();
		if (!b)
			return false;

		m_nodeLabel = NodeAction.node;
		m_workspace = WorkspaceAction.getWorkspace();

		m_properties = getProperties();
		try {
			String dsname = getColumnMetadataDataSetName();
			// refresh the node once if the metadata table is missing
			if (!VisualUtilities.existsTable(dsname)) {
				VisualUtilities.updateNode();
				// Checked again after the refresh; if the table is still missing, init fails
				// without a message.
				if(!VisualUtilities.existsTable(dsname)){
					return false;
				}
			}
			m_variableList = fetchVariableNames(dsname);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}
		return doInit();
	}
	
	protected Target[] loadTargets() throws Exception {
		ArrayList target_l = new ArrayList();
		String nodeid = NodeAction.node;
		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		// Every element child of the returned XML root becomes a Target named by its Name
		// attribute, with Data and Exist copied into the Data and Exists properties; text nodes
		// such as whitespace are skipped.
		String xml = ws.doRequest(nodeid, "getInteractionDataSets", null);
		Document doc = XML.parse(xml);
		Node root = doc.getDocumentElement();
		NodeList nodes = root.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				// process a child
				NamedNodeMap attrs = child.getAttributes();
				String data = XML.getAttribute(attrs, "Data");
				String exists = XML.getAttribute(attrs, "Exist");
				String name = XML.getAttribute(attrs, "Name");
	
				Target t = new Target(name);
				target_l.add(t);
				Map properties = t.getProperties();
				properties.put("Data", data);
				properties.put("Exists", exists);
				
			}
		}
		doc = null;
		xml = null;
		return (Target[]) target_l.toArray(new Target[0]);
	}
	
	protected Map m_properties;
	protected String m_nodeLabel;
	protected MiningWorkspace m_workspace;
	protected ArrayList m_variableList;
	protected Target[] m_targets;
	
	protected void postinit() {
		super.postinit();
		mainPanel.setLayout(new BorderLayout());
		// Changing the selection retargets the editor. If that throws, a message is shown and the
		// selection goes back to the editor's current target.
		cbox = new JComboBox(m_targets);
		cbox.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent ae) {
		        Target t = (Target) cbox.getSelectedItem();
		        try {
		            m_editor.setTarget(t);
		        } catch (Throwable e) {
		            JOptionPane.showMessageDialog(InteractionsDialog.this,
		                    MessageFormat.format(RB.getString("messages.terms.problemtarget.fmt.txt"), t),
		                    RB.getString("titles.terms.txt"),
		                    JOptionPane.INFORMATION_MESSAGE);
		            cbox.setSelectedItem(m_editor.getTarget());
		        }
		    }
		});
		JPanel north = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		north.setLayout(gbl);
		gbc.gridx = 0;
		gbc.gridy = 0;
		if(displayLabel()){
			gbc.gridwidth = 1;
			gbc.ipadx = 4;
			JLabel label = new JLabel(RB.getString("labels.common.target.txt"));
			gbl.setConstraints(label, gbc);
			north.add(label);
	
			gbc = new GridBagConstraints();
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints(cbox, gbc);
			north.add(cbox);
		}
		// The filler reuses whichever constraints object is current, so when the label is shown it
		// inherits weightx 1 and horizontal fill from the combo box constraints.
		gbc.gridx = 2;
		JPanel filler = new JPanel();
		gbl.setConstraints(filler, gbc);
		north.add(filler);
		mainPanel.add(north, BorderLayout.NORTH);
		mainPanel.add(m_editor, BorderLayout.CENTER);
		setResizable(true);
		// OK stays disabled until the editor fires its first action.
		btnOk.setEnabled(false);
		validate();
	}

	protected InteractionsEditor m_editor;
	protected JComboBox cbox;
	
    protected void saveInteractions(Target[] targets) throws Exception {
        for (int x = 0; x < targets.length; x++) {
            Target t = targets[x];
            Map properties = t.getProperties();
            // Targets without an Interactions property are skipped, so no data step is submitted
            // for them.
            if (properties.containsKey("Interactions")) {
				InteractionSet interactions = (InteractionSet) properties.get("Interactions");
				String dsname = (String) properties.get("Data");

				// Writes the target's Data set with one row per term: KEY is the interaction index
				// and VARIABLE the term, so [[A,B],[C]] yields the lines "0 A", "0 B" and "1 C".
				StringBuffer buf = new StringBuffer("data ").append(dsname).append(";\n");
				buf.append("infile cards;\n");
				buf.append("length KEY 8 VARIABLE $32;\n");
				buf.append("input key variable $ ;\n");
				buf.append("cards;\n");
				int len = interactions.size();
				for (int i = 0; i < len; i++) {
					Interaction interaction = interactions.getInteraction(i);
					String[] vars = interaction.getTerms();
					for (int k = 0; k < vars.length; k++) {
						buf.append(Integer.toString(i)).append(" ").append(vars[k]).append("\n");
					}

				}
				buf.append("run;");
				Main.getActiveProject().getSASWorkspace().submit(buf.toString());
			}
        }
    }
}
