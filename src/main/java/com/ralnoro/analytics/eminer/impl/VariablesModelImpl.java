package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTableMeta;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The metadata of a table's variables, held here: the attributes (columns) and one row of values a
 * variable. The attributes' texts and controls come from the descriptors of the tool that
 * describes them (by default the VariableAttributes tool definition, where the classpath has it).
 */
public class VariablesModelImpl implements VariablesModel {

	/** The tool whose descriptors describe the attributes by default. */
	public static final String ATTRIBUTES_COMPONENT = "VariableAttributes";

	protected final List<VariableAttribute> attributes = new ArrayList<VariableAttribute>();
	protected final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	protected final ComponentInfo component;
	private String ruleClass;
	private String columnMetaTable;
	private boolean modified;

	/**
	 * The attributes of the default tool definition, no rows.
	 */
	public VariablesModelImpl() {
		this(new ComponentMap(new org.w3c.dom.Node[0]).get(ATTRIBUTES_COMPONENT));
		if (component != null) {
			for (PropertyDescriptor pd : component.getPropertyDescriptors()) {
				attributes.add(new VariableAttributeImpl(pd.getName(), null, pd));
			}
		}
	}

	protected VariablesModelImpl(ComponentInfo component) {
		this.component = component;
	}

	/**
	 * The variables of the data table (one column an attribute), described by the tool.
	 */
	public VariablesModelImpl(DataTable table, ComponentInfo component) {
		this(component);
		read(table);
	}

	/**
	 * Takes the attributes and rows of the data table in place of those held.
	 */
	protected void read(DataTable table) {
		attributes.clear();
		rows.clear();
		if (table == null) return;
		for (DataTableMeta meta : table.getTableMetas()) {
			PropertyDescriptor pd = component != null ? component.getPropertyDescriptor(meta.getName()) : null;
			attributes.add(new VariableAttributeImpl(meta.getName(), meta.getType(), pd));
		}
		for (DataRows r : table.getTableRows()) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (NameValuePair p : r.getDataRow()) row.put(p.getName().toUpperCase(), p.getValue());
			rows.add(row);
		}
	}

	/**
	 * @return the rows held, as a data table of the mid tier
	 */
	protected DataTable toDataTable() {
		DataTable table = new DataTable();
		for (VariableAttribute a : attributes) {
			DataTableMeta meta = new DataTableMeta();
			meta.setName(a.getName());
			if (a instanceof VariableAttributeImpl) meta.setType(((VariableAttributeImpl) a).getType());
			table.getTableMetas().add(meta);
		}
		for (Map<String, Object> row : rows) {
			DataRows r = new DataRows();
			for (VariableAttribute a : attributes) {
				NameValuePair p = new NameValuePair();
				p.setName(a.getName());
				Object v = row.get(a.getName().toUpperCase());
				p.setValue(v != null ? v.toString() : null);
				r.getDataRow().add(p);
			}
			table.getTableRows().add(r);
		}
		return table;
	}

	public VariableAttribute[] getVariableAttributes() {
		return attributes.toArray(new VariableAttribute[attributes.size()]);
	}

	public VariableAttribute getVariableAttribute(int columnIndex) {
		return attributes.get(columnIndex);
	}

	public VariableAttribute getVariableAttribute(String attributeName) {
		for (VariableAttribute a : attributes) {
			if (a.getName().equalsIgnoreCase(attributeName)) return a;
		}
		return null;
	}

	public String getAttributeName(int columnIndex) {
		return attributes.get(columnIndex).getName();
	}

	public int getColumnCount() {
		return attributes.size();
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return rows.get(rowIndex).get(getAttributeName(columnIndex).toUpperCase());
	}

	private Map<String, Object> row(String variableName) {
		for (Map<String, Object> row : rows) {
			Object name = row.get("NAME");
			if (name != null && name.toString().trim().equalsIgnoreCase(variableName.trim())) return row;
		}
		return null;
	}

	public void setAttribute(String attributeName, String value, String variableName) {
		Map<String, Object> row = row(variableName);
		if (row == null) return;
		row.put(attributeName.toUpperCase(), value);
		modified = true;
	}

	public void setAttribute(String attributeName, double value, String variableName) {
		Map<String, Object> row = row(variableName);
		if (row == null) return;
		row.put(attributeName.toUpperCase(), Double.valueOf(value));
		modified = true;
	}

	public boolean isModified() {
		return modified;
	}

	protected void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * @return the name of the variable whose role is FREQ, or null
	 */
	public String getFrequencyVariable() {
		for (Map<String, Object> row : rows) {
			Object role = row.get("ROLE");
			if (role != null && role.toString().trim().equalsIgnoreCase("FREQ")) {
				Object name = row.get("NAME");
				return name != null ? name.toString().trim() : null;
			}
		}
		return null;
	}

	public void setRuleClass(String ruleClass) {
		this.ruleClass = ruleClass;
	}

	public String getRuleClass() {
		return ruleClass;
	}

	/**
	 * @param args "table": the column metadata table
	 */
	public void setup(HashMap args) throws ApplicationException, PlatformException {
		Object t = args != null ? args.get("table") : null;
		if (t != null) columnMetaTable = t.toString();
	}

	protected void setColumnMetaTableName(String table) {
		columnMetaTable = table;
	}

	public String getColumnMetaTableName() {
		return columnMetaTable;
	}

	/**
	 * The variables are held already.
	 */
	public void open() throws ApplicationException, PlatformException {
	}

	/**
	 * The edits stay here: the model has no table to write them to.
	 */
	public void commitChanges() throws ApplicationException, PlatformException {
		modified = false;
	}

	public void dispose() {
		rows.clear();
	}
}
