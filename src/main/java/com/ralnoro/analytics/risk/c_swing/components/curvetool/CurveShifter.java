/*
 * Swing component that shows a list of curve shift type names beside a table and rebuilds the
 * table whenever a type is picked. Picking an entry calls setShiftType, which builds a new
 * CurveShift subclass from the current shift and fires a DESELECTED event and then a SELECTED
 * ItemEvent. On SELECTED, the listener registered in the constructor installs a fresh
 * MaturityShiftTableModel for the current shift and type. The nested model lays out columns and
 * rows for each type, seeds default variables on the shift where none are set, and pushes
 * SHIFT_VALUE edits back to the shift. Type names come from CurveShift.getTypes for the list, and
 * from getType on instances created when the class is initialised for comparison.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.util.CurrentFormCurveShift;
import com.ralnoro.analytics.ui.ListListModel;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * As an ItemSelectable it reports the current CurveShift as its single selected object.
 */
public class CurveShifter extends JComponent implements ItemSelectable {

	/***************************************************************************
	 * Constructor
	 **************************************************************************/

	public CurveShifter() {
		// Added first, so the multicaster calls this table refresh before any listener that is
		// registered later.
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				processItemStateChanged(e);
			}
		});
	}

	/**
	 * Only this constructor sets BorderLayout and builds the child components; the no-argument
	 * form leaves the shift null.
	 */
	public CurveShifter(CurveShift shift) {
		this();
		setLayout(new BorderLayout());
		setCurveShift(shift);
	}

	/***************************************************************************
	 * Public Methods
	 **************************************************************************/

	public Object[] getSelectedObjects() {
		// This is always a one-element array, and the element is null when no shift is set.
		return new Object[] {
			getCurveShift(),
		};
	}

	public void addItemListener(ItemListener l) {
		_listener = AWTEventMulticaster.add(_listener, l);
	}

	public void removeItemListener(ItemListener l) {
		_listener = AWTEventMulticaster.remove(_listener, l);
	}

	/**
	 * Each change produces two events: DESELECTED with the old type (null on the first choice),
	 * then SELECTED with the new one; only SELECTED rebuilds the table.
	 */
	protected void fireItemStateChanged(Object oldValue, Object newValue) {
		if (_listener != null) {
			ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
										oldValue, ItemEvent.DESELECTED);
			_listener.itemStateChanged(e);
			e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
										newValue, ItemEvent.SELECTED);
			_listener.itemStateChanged(e);
		}
	}

	public void setCurveShift(CurveShift curveShift) {
		// Throws away the previous content. The table itself is kept by getTable, but its model
		// is cleared until a shift type is chosen for the new shift.
		removeAll();
		_curveShift = curveShift;
		_shiftType = null;
		JScrollPane scrollpane = new JScrollPane();
		add(scrollpane);
		JSplitPane splitpane1 = createSplitPane();
		scrollpane.setViewportView(splitpane1);
		// A new JList is built from the shared static type list on every call.
		_shifts = createList(_availableShifts);
		JTable table = getTable();
		table.setModel(new DefaultTableModel());
		splitpane1.setLeftComponent(createScrollPane(_shifts, "Shifts"));
		splitpane1.setRightComponent(createScrollPane(table, null));

		// The adapter turns list selection into ItemEvents; the handler reads the selected index
		// from the first element of the item array and looks up the type name in the list model.
		ItemEventAdapter adapter = new JListItemEventAdapter(_shifts);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Object[] o = (Object[])e.getItem();
					int index = ((Number)o[0]).intValue();
					JList list = (JList)((ItemEventAdapter)e.getSource()).getEventSource();
					String shift = (String)list.getModel().getElementAt(index);
					setShiftType(shift);
				}
			}
		});
	}

	public CurveShift getCurveShift() {
		return _curveShift;
	}

	public String getShiftType() {
		// ASSUME is reported until a type has been chosen.
		return _shiftType != null ? _shiftType : ASSUME;
	}

	/**
	 * Choosing the current type again does nothing. Each new shift instance is built from the
	 * current _curveShift, which may itself come from an earlier choice. A name that matches no
	 * constant leaves the shift unchanged but still fires the events.
	 */
	public void setShiftType(String shiftType) {
		if (_shiftType == null || !_shiftType.equals(shiftType)) {
			String oldValue = _shiftType;
			_shiftType = shiftType;
			if (CURVATURE.equals(_shiftType)) {
				_curveShift = new CurvatureChangeCurveShift(_curveShift);
			}
			else if (SLOPE.equals(_shiftType)) {
				_curveShift = new SlopeChangeCurveShift(_curveShift);
			}
			else if (PARALLEL.equals(_shiftType)) {
				_curveShift = new ParallelCurveShift(_curveShift);
			}
			else if (CUSTOM.equals(_shiftType)) {
				_curveShift = new CustomCurveShift(_curveShift);
			}
			else if (ASSUME.equals(_shiftType)) {
				_curveShift = new CurrentFormCurveShift(_curveShift);
			}
			fireItemStateChanged(oldValue, _shiftType);
		}
	}

	/***************************************************************************
	 * Protected Methods
	 **************************************************************************/

	protected JScrollPane createScrollPane(Component component, String title) {
		// A non-empty title is shown as a column header label; horizontal scrolling is turned off.
		JScrollPane scrollpane = new JScrollPane(component);
		if (title != null && title.length() > 0) {
			scrollpane.setColumnHeaderView(new JLabel(title));
		}
		scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane.setBorder(null);
		return scrollpane;
	}

	/**
	 * A ListListModel argument is used as the model as is; any other list is copied element by
	 * element, and null gives an empty model.
	 */
	protected JList createList(List list) {
		ListListModel model = list instanceof ListListModel ?
							(ListListModel)list : null;
		if (model == null) {
			model = new ListListModel();
			int size = list != null ? list.size() : 0;
			for (int i = 0; i < size; ++i) {
				Object o = list.get(i);
				model.add(o);
			}
		}
		JList jlist = new JList(model);
		jlist.setVisibleRowCount(8);
		jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return jlist;
	}

	/**
	 * Created once and reused, so setCurveShift and processItemStateChanged only replace its
	 * model.
	 */
	protected JTable getTable() {
		if (_table != null) {
			return _table;
		}
		_table = new JTable();
		JTableOp.setVisibleRowCount(_table, 5);
		return _table;
	}

	protected JSplitPane createSplitPane() {
		JSplitPane splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitpane.setBorder(null);
		splitpane.setContinuousLayout(true);
		return splitpane;
	}

	/**
	 * Runs for every SELECTED event and replaces the model wholesale, so each pick starts from an
	 * empty MaturityShiftTableModel.
	 */
	protected void processItemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			JTable table = getTable();
			String shiftType = getShiftType();
			TableModel model = new MaturityShiftTableModel(getCurveShift(), shiftType);
			table.setModel(model);
		}
	}

	/***************************************************************************
	 * Nested Classes
	 **************************************************************************/

	protected static class MaturityShiftTableModel extends DefaultTableModel {

		/***********************************************************************
		 * Constructor
		 **********************************************************************/

		public MaturityShiftTableModel() {
		}

		public MaturityShiftTableModel(CurveShift curveShift, String shift) {
			this();
			// A null shift name falls back to the shift's own getType.
			setCurveShift(curveShift, shift);
		}

		/***********************************************************************
		 * Public
		 **********************************************************************/

		public CurveShift getCurveShift() {
			return _curveShift;
		}

		public void setCurveShift(CurveShift curveShift, String shift) {
			// Columns and rows are appended with addColumn and addRow to whatever the model
			// already holds, so this relies on starting from an empty model; an equal shift is
			// ignored.
			if (_curveShift == null || !_curveShift.equals(curveShift)) {
				_curveShift = curveShift;
				shift = shift == null ? _curveShift.getType() : shift;
				String[] columnNames = getColumnNames(shift);
				for (int i = 0; i < columnNames.length; ++i) {
					addColumn(columnNames[i]);
				}
				// fill rows based on shift type
				if (CurveShifter.CURVATURE.equals(shift)) {
					populateCurvatureChange((CurvatureChangeCurveShift)curveShift);
				}
				else if (CurveShifter.SLOPE.equals(shift)) {
					populateSlopeChangeCurveShift((SlopeChangeCurveShift)curveShift);
				}
				else if (CurveShifter.PARALLEL.equals(shift)) {
					populateParallelCurveShift((ParallelCurveShift)curveShift);
				}
				else if (CurveShifter.CUSTOM.equals(shift)) {
					populateCustomCurveShift((CustomCurveShift)curveShift);
				}
				else if (CurveShifter.ASSUME.equals(shift)) {
					// no rows for this shift type
				}
			}
		}

		/**
		 * Builds short, medium and long rows. An unset variable defaults, with a shift of 0, to
		 * the first, second and last risk factor; with 5 factors these are indices 0, 1 and 4. The
		 * list needs at least two entries.
		 */
		protected void populateCurvatureChange(CurvatureChangeCurveShift shift) {
			List list = shift.getRiskFactors();
			// create rows
			Object[] row = new Object[3];
			row[0] = SHORT;
			RiskFactorVariable v = shift.getShortMaturityVariable();
			if (v == null) {
				v = (RiskFactorVariable)list.get(0);
				shift.setShortMaturityShiftValue(v, 0);
			}
			row[1] = v;
			row[2] = new Double(shift.getShortMaturityShiftValue());
			addRow(row);
			row = new Object[3];
			row[0] = MEDIUM;
			v = shift.getMediumMaturityVariable();
			if (v == null) {
				v = (RiskFactorVariable)list.get(1);
				shift.setMediumMaturityShiftValue(v, 0);
			}
			row[1] = v;
			row[2] = new Double(shift.getMediumMaturityShiftValue());
			addRow(row);
			row = new Object[3];
			row[0] = LONG;
			v = shift.getLongMaturityVariable();
			if (v == null) {
				v = (RiskFactorVariable)list.get(list.size()-1);
				shift.setLongMaturityShiftValue(v, 0);
			}
			row[1] = v;
			row[2] = new Double(shift.getLongMaturityShiftValue());
			addRow(row);
		}

		/**
		 * Builds short and long rows; with a single risk factor, both default to that same factor.
		 */
		protected void populateSlopeChangeCurveShift(SlopeChangeCurveShift shift) {
			List list = shift.getRiskFactors();
			// create rows
			Object[] row = new Object[3];
			row[0] = SHORT;
			RiskFactorVariable v = shift.getShortMaturityVariable();
			if (v == null) {
				v = (RiskFactorVariable)list.get(0);
				shift.setShortMaturityShiftValue(v, 0);
			}
			row[1] = v;
			row[2] = new Double(shift.getShortMaturityShiftValue());
			addRow(row);
			row = new Object[3];
			row[0] = LONG;
			v = shift.getLongMaturityVariable();
			if (v == null) {
				v = (RiskFactorVariable)list.get(list.size()-1);
				shift.setLongMaturityShiftValue(v, 0);
			}
			row[1] = v;
			row[2] = new Double(shift.getLongMaturityShiftValue());
			addRow(row);
		}

		/**
		 * Builds one row whose FACTOR cell holds the ALL label rather than a RiskFactorVariable.
		 */
		protected void populateParallelCurveShift(ParallelCurveShift shift) {
			// create row
			Object[] row = new Object[2];
			row[0] = ALL;
			row[1] = new Double(shift.getShiftValue());
			addRow(row);
		}

		protected void populateCustomCurveShift(CustomCurveShift shift) {
			List factors = shift.getRiskFactors();
			int size = factors.size();
			for (int i = 0; i < size; ++i) {
				Object[] row = new Object[3];
				RiskFactorVariable v = (RiskFactorVariable)factors.get(i);
				// Row labels count from 1, so the third factor is labelled "3".
				row[0] = (i+1)+"";
				row[1] = v;
				row[2] = new Double(shift.getShiftValue(v));
				addRow(row);
			}
		}

		/***********************************************************************
		 * Table Model
		 **********************************************************************/

		protected String[] getColumnNames(String shift) {
			String[] columnNames;
			if (CurveShifter.CURVATURE.equals(shift)) {
				columnNames = new String[] {
					MATURITY,
					FACTOR,
					SHIFT_VALUE
				};
			}
			else if (CurveShifter.SLOPE.equals(shift)) {
				columnNames = new String[] {
					MATURITY,
					FACTOR,
					SHIFT_VALUE
				};
			}
			else if (CurveShifter.PARALLEL.equals(shift)) {
				columnNames = new String[] {
					FACTOR,
					SHIFT_VALUE
				};
			}
			else if (CurveShifter.CUSTOM.equals(shift)) {
				columnNames = new String[] {
					VARIABLES,
					FACTOR,
					SHIFT_VALUE
				};
			}
			else {
				columnNames = new String[0];
			}
			return columnNames;
		}

		/**
		 * Only SHIFT_VALUE is reported as Double, so the JTable edits it as a number and hands
		 * back a Number; every other column is reported as String.
		 */
		public Class getColumnClass(int columnIndex) {
			String columnName = getColumnName(columnIndex);
			if (SHIFT_VALUE.equals(columnName)) {
				return Double.class;
			}
			return String.class;
		}

		/**
		 * The cell is stored first and then pushed to the shift. In a parallel shift the FACTOR
		 * cell holds "all", so v is null and setShiftValue receives null with the new value.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			super.setValueAt(aValue, rowIndex, columnIndex);

			String columnName = getColumnName(columnIndex);
			if (SHIFT_VALUE.equals(columnName)) {
				int index = getColumnIndex(FACTOR);
				Object o = getValueAt(rowIndex, index);
				RiskFactorVariable v = o instanceof RiskFactorVariable ?
									(RiskFactorVariable)o : null;
				_curveShift.setShiftValue(v, ((Number)aValue).doubleValue());
			}
		}

		/**
		 * Returns -1 when no column has that name.
		 */
		protected int getColumnIndex(String columnName) {
			int ccount = getColumnCount();
			for (int i = 0; i < ccount; ++i) {
				if (columnName.equals(getColumnName(i))) {
					return i;
				}
			}
			return -1;
		}

		/***********************************************************************
		 * Constants
		 **********************************************************************/

		// Variables:
		private CurveShift _curveShift;

		// Constants:
		public static final String LONG = "long";
		public static final String MEDIUM = "medium";
		public static final String SHORT = "short";
		/**
		 * Inside this class a bare PARALLEL means this string, which is why the type checks above
		 * qualify the constant with CurveShifter.
		 */
		public static final String PARALLEL = "parallel";
		public static final String MATURITY = "maturity";
		public static final String FACTOR = "factor";
		public static final String SHIFT_VALUE = "shift_value";
		public static final String VARIABLES = "variables";
		public static final String ALL = "all";
	}

	/***************************************************************************
	 * Constants
	 **************************************************************************/

	// Variables:
	private ItemListener _listener;
	/**
	 * The shift currently shown, replaced by setShiftType on each new choice.
	 */
	private CurveShift _curveShift;
	/**
	 * Stays null until a type is chosen, which is how setShiftType detects the first choice.
	 */
	private String _shiftType;
	private JList _shifts;
	private JTable _table;

	// Constants:
	private static final List _availableShifts = new ArrayList();
	static {
		// Filled once when the class is initialised and shared by every instance as the source of
		// the list entries.
		_availableShifts.addAll(CurveShift.getTypes());
	}

	// Shift Types:
	public static final String CURVATURE =
		new CurvatureChangeCurveShift().getType();
	/**
	 * Type names are taken from getType on newly built instances and compared by equals with the
	 * names picked from the list.
	 */
	public static final String SLOPE =
		new SlopeChangeCurveShift().getType();
	public static final String PARALLEL =
		new ParallelCurveShift().getType();
	public static final String CUSTOM =
		new CustomCurveShift().getType();
	public static final String ASSUME =
		new CurrentFormCurveShift().getType();
}
