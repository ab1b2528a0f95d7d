/*
 * Table model over a node's result table in which only column 1 can be edited. Edits are kept in
 * memory, keyed by row, until close(true) turns them into SAS DATA steps. getValueAt overlays a
 * pending edit on the stored value, and setValueAt drops an edit that matches what is stored. On
 * save, the same IF/ROLE lines rewrite the result table and the recombined metadata tables. The
 * metadata is then split again by ROLE, rejects are optionally removed, both programs are
 * submitted and the node is notified.
 */
package com.ralnoro.analytics.eminer.visuals.varsel;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;

import java.awt.Component;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class VarselManualSelectorModel extends RemoteJDBCTableModel {

	private static final long serialVersionUID = 1L;
	private VarselManualSelector m_selector;
	private MiningWorkspace m_workspace;
	private String m_nodeid;
	private String m_tableName;
	/**
	 * Fixed column positions: 0 holds the variable name, 1 the editable role and 2 the level.
	 */
	private int NAME_COLUMN=0;
	private int LEVEL_COLUMN=2;
	private int EDIT_COLUMN=1;
	
	private ResultSet m_resultSet;
	/**
	 * Keys are row Integers, so iteration runs in row order; each value is a map with "value",
	 * "name" and "level" entries.
	 */
	private SortedMap _userEdits = new TreeMap();

	private String m_cmeta;
	private String m_cmeta_rejects;
	private String m_cmeta_nonrejects;
	private boolean m_hideRejectedVars;


	public VarselManualSelectorModel(VarselManualSelector selector, MiningWorkspace workspace,
			String nodeid, String tablename, Component c) throws Throwable {
		super(tablename);
		this.m_selector=selector;
		this.m_workspace=workspace;
		this.m_nodeid=nodeid;
		this.m_tableName=tablename;
		// The selector's public fields must already be set by its init, or these copies stay null.
		m_resultSet = getResultSet();
		m_cmeta=m_selector.m_cmeta;
		m_cmeta_rejects=m_selector.m_cmeta_rejects;
		m_cmeta_nonrejects=m_selector.m_cmeta_nonrejects;
		m_hideRejectedVars=m_selector.m_hideRejectedVars;

		
	}
	
	public boolean isCellEditable(int row, int col) {
		if (col == EDIT_COLUMN)
			return true;
		return false;
	}
	
	public Object getValueAt(int row, int col) {
		if (col == EDIT_COLUMN) {
			Integer key = new Integer(row);
			if (_userEdits.containsKey(key)) {
				Map valueObject = ( Map ) _userEdits.get(key);
				return valueObject.get("value").toString().trim();
			}
		}
		// Every cell is returned as a trimmed string, so a null stored value would throw here.
		Object o = super.getValueAt(row, col).toString().trim();
		return o;
	}
	
	public void setValueAt(Object value, int row, int col) {
		String s=value.toString().trim();
		Object o = super.getValueAt(row, col);
		// If the stored role is INPUT and INPUT is chosen again, any pending edit for that row is
		// dropped and the stored value shows again.
		if (o.toString().trim().equals(s)) {
			if (_userEdits.containsKey(new Integer(row)))
				_userEdits.remove(new Integer(row));
			fireTableCellUpdated(row, col);
			return;
		}
		Map valueObject = new HashMap();
		
		valueObject.put("value", s);
		// The name is recorded because close matches rows by NAME rather than by row number.
		valueObject.put("name", getValueAt(row, NAME_COLUMN).toString().trim());
		valueObject.put("level", getValueAt(row, LEVEL_COLUMN).toString().trim());
		_userEdits.put(new Integer(row), valueObject);
		
		fireTableCellUpdated(row, col);
	}
	
	public void reset() {
		_userEdits.clear();
		fireTableDataChanged();
	}

	public void close(boolean save) throws Exception {
		// Without save or without pending edits, nothing is submitted and the result set stays
		// open.
		if (save && _userEdits.size() > 0) {
			Iterator iter = _userEdits.keySet().iterator();
			StringBuffer buf = new StringBuffer("DATA ");
			buf.append(m_tableName).append(";\n");
			buf.append("SET ").append(m_tableName).append(";\n");
	
			StringBuffer buf2=new StringBuffer("");
			while (iter.hasNext()) {
				Integer key = (Integer) iter.next();
				Map valueObject = ( Map ) _userEdits.get(key);
				String newRole = valueObject.get("value").toString();

				//reflect the role change in the table
				buf2.append("IF STRIP(NAME)=\"").append(valueObject.get("name").toString()).append("\" then ");
				buf2.append(" ROLE=\"").append(newRole).append("\";\n");
			}
			
			// this updates the node's _RESULTEDVARS table
			buf.append(buf2).append("run;");	
			
			// this updates the node's _CMETA_TRAIN table
			StringBuffer buf3=new StringBuffer("");
			buf3.append("DATA ").append(m_cmeta).append(";\n");
			// Listing both tables in SET stacks the non-rejected rows and then the rejected rows
			// into one table, and the same role lines are applied to it.
			buf3.append("SET ").append(m_cmeta_nonrejects).append(" ").append(m_cmeta_rejects).append(";\n");
			buf3.append(buf2);
			buf3.append("run;");
			
		
			//split accordingly
			buf3.append("DATA ").append(m_cmeta_nonrejects).append(" ").append(m_cmeta_rejects).append(";\n");
			buf3.append("SET ").append(m_cmeta).append(";\n");
			buf3.append("IF STRIP(ROLE) =\"REJECTED\" THEN OUTPUT ").append(m_cmeta_rejects).append(";\n");
			buf3.append("ELSE OUTPUT ").append(m_cmeta_nonrejects).append(";\n");
			buf3.append("run;\n");
			
			//if rejected variables are hidden, delete the rejects
			if (m_hideRejectedVars){
				buf3.append("DATA ").append(m_cmeta).append(";\n");
				buf3.append("SET ").append(m_cmeta).append(";\n");
				buf3.append("IF STRIP(ROLE) =\"REJECTED\" THEN DELETE").append(";\n");
				buf3.append("run;\n");
			}
			
			try {
				// The open result set is closed before the submitted steps rewrite the table it
				// reads.
				m_resultSet.close();
				//first update the result table to see the new role
				Main.getActiveProject().getSASWorkspace().submit(buf.toString());
				
				//then update the metadata tables
				Main.getActiveProject().getSASWorkspace().submit(buf3.toString());
				
				// then notify the node of the manual role change
				m_workspace.doRequest(m_nodeid,"VarRoleManualChange", 
						"<NewRoleVars ExistNewRoleVars=\"YES\"/>");
			}
			catch (Throwable t) {
				// Any failure from the submits or the node request reaches the caller wrapped in a
				// plain Exception.
				throw new Exception(t);
			}
		}
	
	}
}
