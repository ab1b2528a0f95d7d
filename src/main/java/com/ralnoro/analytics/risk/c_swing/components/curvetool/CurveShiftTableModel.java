/*
 * Presents a CurveShift as a Swing TableModel with one row per risk factor from the shift and ten
 * named columns, reading and writing each cell by the name of its column rather than its position.
 * setCurveShift moves a private PropertyChangeListener from the old shift to the new one. Property
 * changes on the shift then pass through processCurveShiftPropertyChange and createTableModelEvent
 * into tableChanged calls on the registered listeners. The column names and classes are
 * replaceable arrays, and cell access looks up the name at the given index, so renaming or
 * reordering columns changes which attribute a cell reads or writes. Every row access needs a
 * shift to be set.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CurveShiftTableModel implements TableModel {

	public CurveShiftTableModel(CurveShift shift) {
		// This order lines up index by index with the _columnClasses array below; for example,
		// index 2 is MATURITY paired with Number.
		_columnNames = new String[] {
			FACTOR,
			DESCRIPTION,
			MATURITY,
			MATURITY_UNIT,
			MATURITY_INDEX,
			VALUE,
			SHIFT_TYPE,
			SHIFT_VALUE,
			SHIFTED_VALUE,
			INTERVAL
		};
		// The listener list must exist before setCurveShift fires its first event at the end of
		// the constructor.
		_listeners = new EventListenerList();
		_columnClasses = new Class[] {
			String.class,
			String.class,
			Number.class,
			String.class,
			Number.class,
			Number.class,
			String.class,
			Number.class,
			Number.class,
			String.class
		};
		// Called last because it fires an event through _listeners; _shift starts out null, so any
		// non-null shift gets _listener attached here.
		setCurveShift(shift);
	}

	public void setCurveShift(CurveShift shift) {
		// This is a reference comparison, so passing the same instance again does nothing and
		// fires no event; the old shift is detached so that it stops refreshing this model.
		if (_shift != shift) {
			if (_shift != null) {
				_shift.removePropertyChangeListener(_listener);
			}
			_shift = shift;
			if (_shift != null) {
				_shift.addPropertyChangeListener(_listener);
			}
			// A TableModelEvent built from the source alone tells listeners that all rows may have
			// changed.
			fireTableModelEvent(new TableModelEvent(this));
		}
	}

	public CurveShift getCurveShift() {
		return _shift;
	}

	/**
	 * This is a reference comparison; the HEADER_ROW event tells listeners that the column
	 * structure changed, not just the cell data.
	 */
	public void setColumnNames(String[] columnNames) {
		if (_columnNames != columnNames) {
			_columnNames = columnNames;
			TableModelEvent event = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
			fireTableModelEvent(event);
		}
	}

	public String[] getColumnNames() {
		return _columnNames;
	}

	public void setColumnClasses(Class[] columnClasses) {
		if (_columnClasses != columnClasses) {
			_columnClasses = columnClasses;
			TableModelEvent event = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
			fireTableModelEvent(event);
		}
	}

	public Class[] getColumnClasses() {
		return _columnClasses;
	}

	public int getRowCount() {
		// The row count follows the size of the shift's risk factor list, so a shift must be set.
		return getRiskFactors().size();
	}

	public int getColumnCount() {
		String[] columnNames = getColumnNames();
		return columnNames != null ? columnNames.length : 0;
	}

	public String getColumnName(int columnIndex) {
		String[] columnNames = getColumnNames();
		// An index outside the names array throws ArrayIndexOutOfBoundsException.
		return columnNames != null ? columnNames[columnIndex] : null;
	}

	/**
	 * Linear search by exact name, returning -1 when no column matches; columnName itself must not
	 * be null.
	 */
	public int getColumnIndex(String columnName) {
		int size = getColumnCount();
		for (int i = 0; i < size;  ++i) {
			String name = getColumnName(i);
			if (columnName.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * An explicit classes array takes precedence; otherwise the class of the value in row 0 is
	 * used, and Object when there are no rows or that value is null.
	 */
	public Class getColumnClass(int columnIndex) {
		Class[] classes = getColumnClasses();
		if (classes != null) {
			return classes[columnIndex];
		}
		else if (getColumnCount() > 0 && getRowCount() > 0) {
			Object o = getValueAt(0, columnIndex);
			if (o != null) {
				return o.getClass();
			}
		}
		return Object.class;
	}

	/**
	 * Editability is decided by column name: INTERVAL and any name not listed here return false.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		String attribute = getColumnName(columnIndex);
		if (attribute.equals(FACTOR)) {
			return false;
		}
		else if (attribute.equals(DESCRIPTION)) {
			return true;
		}
		else if (attribute.equals(MATURITY)) {
			return true;
		}
		else if (attribute.equals(MATURITY_UNIT)) {
			return true;
		}
		else if (attribute.equals(MATURITY_INDEX)) {
			return false;
		}
		else if (attribute.equals(VALUE)) {
			return false;
		}
		else if (attribute.equals(SHIFT_TYPE)) {
			return true;
		}
		else if (attribute.equals(SHIFT_VALUE)) {
			return true;
		}
		else if (attribute.equals(SHIFTED_VALUE)) {
			return true;
		}
		return false;
	}

	/**
	 * The row index selects the risk factor, and the column index is turned into a name for
	 * dispatch.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		List list = getRiskFactors();
		RiskFactorVariable v = (RiskFactorVariable)list.get(rowIndex);
		return getValueAt(v, rowIndex, getColumnName(columnIndex));
	}

	/**
	 * The value goes to the variable or the shift; this model fires no event of its own, so the
	 * view refreshes only when the shift reports a property change.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		List list = getRiskFactors();
		RiskFactorVariable v = (RiskFactorVariable)list.get(rowIndex);
		setValueAt(v, rowIndex, getColumnName(columnIndex), aValue);
	}

	public void addTableModelListener(TableModelListener l) {
		_listeners.add(TableModelListener.class, l);
	}

	public void removeTableModelListener(TableModelListener l) {
		_listeners.remove(TableModelListener.class, l);
	}

	protected void fireTableModelEvent(TableModelEvent event) {
		TableModelListener[] listeners = _listeners.getListeners(TableModelListener.class);
		int size = listeners != null ? listeners.length : 0;
		for (int i = 0; i < size; ++i) {
			listeners[i].tableChanged(event);
		}
	}

	/**
	 * Throws IllegalArgumentException for a name that matches none of the ten column constants.
	 */
	protected Object getValueAt(RiskFactorVariable variable,
								int rowIndex, String attribute) {
		RiskFactorVariable metadata = variable;
		if (attribute.equals(FACTOR)) {
			return metadata.getName();
		}
		else if (attribute.equals(DESCRIPTION)) {
			return metadata.getDescription();
		}
		else if (attribute.equals(MATURITY)) {
			// The cast truncates toward zero, so a maturity of 2.75 shows as 2.
			return new Integer((int)metadata.getMaturityValue());
		}
		else if (attribute.equals(MATURITY_UNIT)) {
			return metadata.getMaturityUnit();
		}
		else if (attribute.equals(MATURITY_INDEX)) {
			CurveShift shift = getCurveShift();
			double commonMaturity = shift.getCommonMaturity(variable);
			return commonMaturity;
		}
		else if (attribute.equals(VALUE)) {
			Object[] os = variable.getValues();
			// Only the first element is shown, and null when the values array is null or empty.
			Object o = os != null && os.length > 0 ? os[0] : null;
			return o;
		}
		else if (attribute.equals(SHIFT_TYPE)) {
			// The perturbation type is held by the shift, so every row shows the same ID.
			return getCurveShift().getPerturbationType().getID();
		}
		else if (attribute.equals(SHIFT_VALUE)) {
			return new Double(getCurveShift().getShiftValue(variable));
		}
		else if (attribute.equals(SHIFTED_VALUE)) {
			double[] shiftedValues = getCurveShift().getShiftedValues();
			// Indexed by row, so the shifted values are read in the same order as the risk factor
			// list.
			return new Double(shiftedValues[rowIndex]);
		}
		else if (attribute.equals(INTERVAL)) {
			return metadata.getMeasurementLevelEnum().getDescription();
		}
		throw new IllegalArgumentException(attribute);
	}

	/**
	 * Numeric columns accept a Number or a String. Unparseable text for MATURITY, VALUE and
	 * SHIFTED_VALUE is printed and leaves the value unchanged, while for SHIFT_VALUE the
	 * NumberFormatException reaches the caller.
	 */
	protected void setValueAt(RiskFactorVariable variable,
								int rowIndex, String attribute, Object aValue) {
		RiskFactorVariable metadata = variable;
		if (attribute.equals(FACTOR)) {
			metadata.setName((String)aValue);
		}
		else if (attribute.equals(DESCRIPTION)) {
			metadata.setDescription((String)aValue);
		}
		else if (attribute.equals(MATURITY)) {
			try {
				// For example, "3" becomes 3.0; "abc" throws inside the try block, so
				// setMaturityValue is never reached.
				double maturity = aValue instanceof Number 
									? ((Number)aValue).doubleValue() 
										: Double.parseDouble((String)aValue);
				metadata.setMaturityValue(maturity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (attribute.equals(MATURITY_UNIT)) {
			// Values that are not already a MaturityUnit are resolved through lookup before their
			// ID is stored.
			MaturityUnit unit = aValue instanceof MaturityUnit 
									? (MaturityUnit)aValue : MaturityUnit.lookup(aValue);
			metadata.setMaturityUnit((String)unit.getID());
		}
		else if (attribute.equals(MATURITY_INDEX)) {
			// read-only column
		}
		else if (attribute.equals(VALUE)) {
			try {
				double value = aValue instanceof Number 
									? ((Number)aValue).doubleValue() 
										: Double.parseDouble((String)aValue);
				// Replaces the whole values array with a single Double, which is the element the
				// VALUE column reads back.
				variable.setValues(new Object[] { new Double(value) });
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		else if (attribute.equals(SHIFT_TYPE)) {
			PerturbationType perturbation = aValue instanceof PerturbationType 
											? (PerturbationType)aValue 
												: PerturbationType.lookup(aValue);
			getCurveShift().setPerturbationType(perturbation);
		}
		else if (attribute.equals(SHIFT_VALUE)) {
			double shiftValue = aValue instanceof Number 
									? ((Number)aValue).doubleValue() 
										: Double.parseDouble((String)aValue);
			getCurveShift().setShiftValue(variable, shiftValue);
		}
		else if (attribute.equals(SHIFTED_VALUE)) {
			try {
				double shiftedValue = aValue instanceof Number 
										? ((Number)aValue).doubleValue() 
											: Double.parseDouble((String)aValue);
				double[] shiftedValues = getCurveShift().getShiftedValues();
				// Writes into the array returned by getShiftedValues at the edited row's index.
				shiftedValues[rowIndex] = shiftedValue;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (attribute.equals(INTERVAL)) {
			metadata.setMeasurementLevel((String)aValue);
		}
		else throw new IllegalArgumentException(attribute);
	}

	/**
	 * Every row lookup goes through the current shift's list, so the rows track that list
	 * directly.
	 */
	protected List getRiskFactors() {
		return getCurveShift().getRiskFactors();
	}

	/**
	 * Entry point for the shift's property events, reached through _listener.
	 */
	protected void processCurveShiftPropertyChange(PropertyChangeEvent event) {
		TableModelEvent e = createTableModelEvent(event);
		fireTableModelEvent(e);
	}

	/**
	 * Perturbation and shift value changes are reported over the row range starting at 0. Any
	 * other property, or an empty table, reports the whole table as changed.
	 */
	protected TableModelEvent createTableModelEvent(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		int firstRow = 0;
		// With 4 rows, lastRow is 3 and a recognised property reports rows 0 to 3; with 0 rows,
		// lastRow is -1 and the early return applies.
		int lastRow = getRowCount() - 1;
		if (lastRow < 0) {
			return new TableModelEvent(this);
		}
		if ("PERTURBATION_CHANGE".equals(name)) {
			return new TableModelEvent(this, firstRow, lastRow);
		}
		else if ("SHIFTVALUE_CHANGE".equals(name)) {
			return new TableModelEvent(this, firstRow, lastRow);
		}
		return new TableModelEvent(this);
	}

	// Variables:
	private CurveShift _shift;
	private String[] _columnNames;
	private Class[] _columnClasses;
	private EventListenerList _listeners;

	// Constants:
	// Table Model Columns:
	public static final String FACTOR = "factor";
	public static final String DESCRIPTION = "description";
	public static final String MATURITY = "maturity";
	public static final String MATURITY_UNIT = "maturity_unit";
	public static final String MATURITY_INDEX = "maturity_index";
	public static final String VALUE = "value";
	public static final String SHIFT_TYPE = "shift_type";
	public static final String SHIFT_VALUE = "shift_value";
	public static final String SHIFTED_VALUE = "shifted_value";
	public static final String INTERVAL = "interval";

	// Event Listeners:
	private PropertyChangeListener _listener = new PropertyChangeListener() {
		// Kept as a field so that setCurveShift can remove exactly the instance it added earlier.
		public void propertyChange(PropertyChangeEvent event) {
			processCurveShiftPropertyChange(event);
		}
	};
}
