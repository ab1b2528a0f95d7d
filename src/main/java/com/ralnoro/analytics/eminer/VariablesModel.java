package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.util.HashMap;

/**
 * The metadata of a table's variables: one row a variable, one column an attribute (name, role,
 * level, ...), each column described by a VariableAttribute. It is read from (open) and written
 * back to (commitChanges) the column metadata table of the server.
 */
public interface VariablesModel {

	public VariableAttribute[] getVariableAttributes();

	public VariableAttribute getVariableAttribute(int columnIndex);

	public VariableAttribute getVariableAttribute(String attributeName);

	public String getAttributeName(int columnIndex);

	public int getColumnCount();

	public int getRowCount();

	public Object getValueAt(int rowIndex, int columnIndex);

	/**
	 * Sets the attribute of the named variable.
	 */
	public void setAttribute(String attributeName, String value, String variableName);

	public void setAttribute(String attributeName, double value, String variableName);

	/**
	 * @return the name of the variable whose role is frequency, or null
	 */
	public String getFrequencyVariable() throws ApplicationException, PlatformException;

	/**
	 * The class of the rules that check the edits.
	 */
	public void setRuleClass(String ruleClass);

	public String getRuleClass();

	/**
	 * Takes the arguments of the metadata to read (table, node, port ...).
	 */
	public void setup(HashMap args) throws ApplicationException, PlatformException;

	/**
	 * Reads the metadata.
	 */
	public void open() throws ApplicationException, PlatformException;

	/**
	 * @return the table that holds the metadata on the server
	 */
	public String getColumnMetaTableName();

	/**
	 * Writes the changed metadata back.
	 */
	public void commitChanges() throws ApplicationException, PlatformException;

	/**
	 * Frees what the model holds on the server.
	 */
	public void dispose();
}
