package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.components.variablesrules.DefaultVariablesRules;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * The variables of a data source or node as a table: one row a variable, one column an
 * attribute. Over a variables model it can be sorted by a column, made read-only, and its edits
 * are written back by commitChanges (or by close(true)); the rules class of the model checks
 * every row (validateAllRows). A subclass may hold the table itself.
 */
public class VariablesTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/** Sort orders. */
	public static final int UNSORTED = 0;
	public static final int ASCENDING = 1;
	public static final int DESCENDING = -1;

	private final VariablesModel model;
	private int[] order = new int[0];
	private boolean readOnly;
	private boolean modified;
	private String sortedColumnId;
	private int sortOrder = UNSORTED;

	/**
	 * For a subclass that holds the table itself.
	 */
	protected VariablesTableModel() {
		this(null);
	}

	public VariablesTableModel(VariablesModel model) {
		this.model = model;
		resetOrder();
	}

	public VariablesModel getVariablesModel() {
		return model;
	}

	private void resetOrder() {
		int n = model != null ? model.getRowCount() : 0;
		order = new int[n];
		for (int i = 0; i < n; i++) order[i] = i;
		sortedColumnId = null;
		sortOrder = UNSORTED;
	}

	// ---- reading and writing

	/**
	 * Reads the variables.
	 */
	public void open() throws ApplicationException, PlatformException {
		if (model != null) model.open();
		resetOrder();
		modified = false;
		fireTableStructureChanged();
	}

	/**
	 * @param save whether the edits are written back first
	 */
	public void close(boolean save) throws ApplicationException, PlatformException {
		if (save && modified) commitChanges();
		modified = false;
	}

	public void commitChanges() throws ApplicationException, PlatformException {
		if (model != null) model.commitChanges();
		modified = false;
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Checks every row with the rules of the model's rules class (the default rules where it
	 * names none).
	 */
	public void validateAllRows() throws VariablesRuleException {
		DefaultVariablesRules rules = null;
		String ruleClass = model != null ? model.getRuleClass() : null;
		if (ruleClass != null && ruleClass.length() > 0) {
			try {
				rules = (DefaultVariablesRules) Class.forName(ruleClass).getConstructor(VariablesTableModel.class)
						.newInstance(this);
			} catch (Exception e) {
				throw new VariablesRuleException("Cannot create the variables rules class " + ruleClass + ": " + e);
			}
		}
		if (rules == null) rules = new DefaultVariablesRules(this);
		rules.validateAllRows();
	}

	// ---- sorting

	/**
	 * Orders the rows by the values of the column of that attribute (numbers by value).
	 */
	public void sort(String columnId, boolean descending) {
		final int column = findColumn(columnId);
		if (column < 0) return;
		Integer[] rows = new Integer[order.length];
		for (int i = 0; i < rows.length; i++) rows[i] = Integer.valueOf(i);
		final boolean desc = descending;
		Arrays.sort(rows, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				int c = compareValues(model.getValueAt(a.intValue(), column), model.getValueAt(b.intValue(), column));
				return desc ? -c : c;
			}
		});
		for (int i = 0; i < rows.length; i++) order[i] = rows[i].intValue();
		sortedColumnId = columnId;
		sortOrder = descending ? DESCENDING : ASCENDING;
		fireTableDataChanged();
	}

	private static int compareValues(Object a, Object b) {
		if (a == null) return b == null ? 0 : -1;
		if (b == null) return 1;
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return a.toString().trim().compareToIgnoreCase(b.toString().trim());
	}

	/**
	 * @return the attribute the rows are sorted by, or null
	 */
	public String getSortedColumnId() {
		return sortedColumnId;
	}

	/**
	 * @return ASCENDING, DESCENDING or UNSORTED
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	// ---- the table

	/**
	 * @return the attribute shown in the column
	 */
	public VariableAttribute getVariableAttribute(int columnIndex) {
		return model.getVariableAttribute(columnIndex);
	}

	/**
	 * @return the text shown for a raw value of the attribute of that name: the text of its
	 *         choice where the attribute has a choice list, else the value trimmed
	 */
	public String getDisplayValue(String attributeName, String rawValue) {
		if (rawValue == null) return null;
		for (int c = 0; c < getColumnCount(); c++) {
			VariableAttribute a = getVariableAttribute(c);
			if (a != null && a.getName().equalsIgnoreCase(attributeName) && a.getControl() instanceof ChoiceListControl) {
				Choice choice = ((ChoiceListControl) a.getControl()).getChoiceByRawValue(rawValue.trim());
				if (choice != null) return choice.getDisplayValue();
			}
		}
		return rawValue.trim();
	}

	public int getRowCount() {
		return order.length;
	}

	public int getColumnCount() {
		return model != null ? model.getColumnCount() : 0;
	}

	public String getColumnName(int column) {
		VariableAttribute a = getVariableAttribute(column);
		return a != null ? a.getDisplayName() : super.getColumnName(column);
	}

	public int findColumn(String attributeName) {
		for (int c = 0; c < getColumnCount(); c++) {
			VariableAttribute a = getVariableAttribute(c);
			if (a != null && a.getName().equalsIgnoreCase(attributeName)) return c;
		}
		return -1;
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(order[row], column);
	}

	public boolean isCellEditable(int row, int column) {
		VariableAttribute a = getVariableAttribute(column);
		return !readOnly && a != null && a.isEditable();
	}

	/**
	 * Sets the attribute of the row's variable (named by its NAME column).
	 */
	public void setValueAt(Object value, int row, int column) {
		int nameColumn = findColumn("NAME");
		if (nameColumn < 0) return;
		String variable = String.valueOf(getValueAt(row, nameColumn)).trim();
		String attribute = getVariableAttribute(column).getName();
		if (value instanceof Number) {
			model.setAttribute(attribute, ((Number) value).doubleValue(), variable);
		} else {
			model.setAttribute(attribute, value != null ? value.toString() : null, variable);
		}
		modified = true;
		fireTableCellUpdated(row, column);
	}
}
