/*
 * Shows a column of row labels beside a JTable, drawn as a JList whose cells copy the table
 * header's look and match the table's row heights. Labels come from a list model that numbers rows
 * (1, 2, 3…), letters them (A…Z, AA…) from the table's row count, or returns values stored by the
 * caller. The table is either given up front or found lazily through the nearest enclosing
 * JScrollPane. When it is found that way, model and property listeners are attached so row
 * inserts, deletes or a model swap rebuild the list. A cached label width, and the index from
 * which entries still need measuring, are reset whenever the row count or the content changes.
 */
package com.ralnoro.analytics.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class JTableRowHeader extends JComponent {

	/**
	 * Auto-fill modes: NONE shows stored values, NUMBER shows one-based row numbers, CHARACTER
	 * shows letter labels.
	 */
	public final static int NONE = -1;
	public final static int NUMBER = 0;
	public final static int CHARACTER = 1;


	/**
	 * Widest label width measured so far, or -1 when it must be recomputed; the renderer writes it
	 * and the list model resets it.
	 */
	private int _width = -1;
	private ListCellRenderer _listCellRenderer;
	private JTable _table;
	private JList _list;
	private int _hAlignment;
	private int _vAlignment;
	private TableModelListener _tableModelListener;
	private int _autoFillValue;
	/**
	 * Index of the first list entry not yet measured into _width; it is reset to 0 together with
	 * every reset of _width.
	 */
	private int _start;
	private RowList _rowList;


	/**
	 * Scroll requests from the inner list stop here instead of being forwarded further up, so the
	 * header does not scroll an enclosing viewport on its own.
	 */
	@Override
	public void scrollRectToVisible(Rectangle aRect) {
		// No-op...
	}

	public JTableRowHeader() {
		this(null, NUMBER);
	}

	public JTableRowHeader(JTable table) {
		this(table, NUMBER);
	}

	public JTableRowHeader(int autoFill) {
		this(null, autoFill);
	}

	public JTableRowHeader(JTable table, int autoFill) {
		this.setUI(null);
		_table = table;
		// Any mode other than NUMBER or CHARACTER, for example 5, falls back to NONE.
		switch (autoFill) {
			case NUMBER:
			case CHARACTER:
				_autoFillValue = autoFill;
				break;
			default:
				_autoFillValue = NONE;
		}
		this.setLayout(new BorderLayout(0, 0));
		JList list = getRowHeaderList();
		this.add(BorderLayout.CENTER, list);
		// Without a table, the renderer is installed later by getTable once the header sits inside
		// a scroll pane.
		if (_table != null) {
			list.setCellRenderer(getListCellRenderer());
		}
	}

	/**
	 * Returns the given table, or climbs the parents to the first JScrollPane and takes its
	 * viewport view if that is a JTable. Listeners are attached only on this lookup path, not for
	 * a table passed to the constructor. Until a table is found, each call repeats the search and
	 * reinstalls the renderer.
	 */
	public JTable getTable() {
		if (_table == null) {
			JScrollPane pane = null;
			Container p = this.getParent();
			while ((p != null) && (pane == null)) {
				// Keeps the first scroll pane found; the loop ends as soon as pane is set.
				pane = (p instanceof JScrollPane ? (JScrollPane) p : pane);
				p = p.getParent();
			}
			JViewport viewport = null;
			if (pane != null) {
				viewport = pane.getViewport();
				Component v = viewport.getView();
				_table = (v instanceof JTable ? (JTable) v : _table);
				if (_table != null) {
					_table.getModel().addTableModelListener(getTableModelListener());
					PropertyChangeListener pl = new java.beans.PropertyChangeListener() {

						public void propertyChange(PropertyChangeEvent e) {
							// Only model swaps on the bound table matter: the listener moves from
							// the old model to the new one and the labels are rebuilt.
							if ((e != null) && (e.getSource() == getTable())) {
								if ("model".equals(e.getPropertyName())) {
									TableModelListener tl = getTableModelListener();
									Object o = e.getOldValue();
									if (o != null) {
										((TableModel) o).removeTableModelListener(tl);
									}
									o = e.getNewValue();
									if (o != null) {
										((TableModel) o).addTableModelListener(tl);
									}
									JList list = getRowHeaderList();
									RowList rowList = (RowList) list.getModel();
									rowList.updateRowList();
								}
							}
						}
					};
					_table.addPropertyChangeListener(pl);
				}
			}
			JList list = getRowHeaderList();
			list.setCellRenderer(getListCellRenderer());
		}
		return _table;
	}

	protected final TableModelListener getTableModelListener() {
		if (_tableModelListener == null) {
			_tableModelListener = new TableModelListener() {

				public void tableChanged(TableModelEvent e) {
					// Inserts, deletes and whole-table changes can change the number of header
					// cells; other updates are ignored.
					if ((e != null) && ((e.getType() == TableModelEvent.INSERT) || (e.getType() == TableModelEvent.DELETE)
							|| (e.getFirstRow() == TableModelEvent.HEADER_ROW) || (e.getLastRow() == Integer.MAX_VALUE))) {
						JList list = getRowHeaderList();
						RowList rowList = (RowList) list.getModel();
						rowList.updateRowList();
					}
				}
			};
		}
		return _tableModelListener;
	}

	protected final JList getRowHeaderList() {

		if (_list == null) {

			_list = new JList(getRowList()) {
				
				@Override
				public String getToolTipText(MouseEvent event) {
					
					if(event != null) {
						
						Point p = event.getPoint();
						int index = locationToIndex(p);
						if(index != -1) {

							ListCellRenderer r = getCellRenderer();
							// The renderer must return a JLabel or this cast fails; the default
							// renderer is a JLabel subclass.
							JLabel l = (JLabel)r.getListCellRendererComponent(
									this, getModel().getElementAt(index), index, isSelectedIndex(index), getLeadSelectionIndex() == index);

							// Tooltip comes from the renderer component of the cell under the mouse.
							return l.getToolTipText();
						}
					}
					
					return null;
				}
			};

			// This selection model reports nothing selected, so header cells never render as
			// selected.
			_list.setSelectionModel(new RowListSelectionModel());
			_list.setOpaque(false);
		}
		return _list;
	}

	protected final RowList getRowList() {
		if (_rowList != null) {
			return _rowList;
		}
		_rowList = new RowList();
		return _rowList;
	}

	/**
	 * Changing the mode rebuilds the list so labels, size and widths follow the new mode.
	 */
	protected final void setAutoFillValue(int v) {
		_autoFillValue = v;
		JList list = getRowHeaderList();
		RowList rowList = (RowList) list.getModel();
		rowList.updateRowList();
	}

	protected final int getAutoFillValue() {
		return _autoFillValue;
	}


	public void setListCellRenderer(ListCellRenderer r) {
		_listCellRenderer = r;
	}

	/**
	 * Builds on demand a renderer that mimics the table header: header colours and font, the
	 * table-header cell border, centred text, and a preferred size of the label width by the table
	 * row's height.
	 */
	public ListCellRenderer getListCellRenderer() {

		if (_listCellRenderer == null) {

			_listCellRenderer = new DefaultListCellRenderer() {

				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

					// Requires a table with a header; both are dereferenced directly.
					JTable table = getTable();

					JTableHeader header = table.getTableHeader();

					ListModel listModel = list.getModel();

					setOpaque(header.isOpaque());
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
					setHorizontalAlignment(SwingConstants.CENTER);
					setBorder(UIManager.getBorder("TableHeader.cellBorder"));

					// Height comes from column 0 of the table row at the same index, so labels
					// follow per-row heights.
					Rectangle cellRect = table.getCellRect(index, 0, true);

					// If the width of the component has already been set then leave be...
					int width = _width;

					// Measure the entries not yet measured to find the widest one.
					if (width == -1) {

						// Measures every entry from _start, which is 0 whenever _width is -1, as
						// text preferred width plus left and right margins; the largest becomes
						// the cached width.
						for (int i = _start; i < listModel.getSize(); i++) {

							String text = "" + listModel.getElementAt(i);

							setText(text);
							// Clears the fixed size left by the previous cell so getPreferredSize
							// measures the new text.
							setPreferredSize(null);
							Insets insets = getInsets();
							insets = (insets == null ? new Insets(0, 0, 0, 0) : insets);

							width = Math.max(width, getPreferredSize().width + (insets.left + insets.right));
						}
						_start = listModel.getSize();
						_width = width;
					}

					// A label is never narrower than its row is tall; for example, widest text 12
					// with row height 16 gives a 16 by 16 cell.
					width = Math.max(cellRect.height, width);
					Dimension d = new Dimension(width, cellRect.height);

					String text = (value != null? ""+value : "");
					setText(text);
					setPreferredSize(d);

					return this;
				}

				// Insets come from the look and feel's button margin and feed the width
				// measurement above.
				public Insets getInsets() {
					return UIManager.getInsets("Button.margin");
				}
			};
		}
		return _listCellRenderer;
	}

	/**
	 * Switches to NONE and replaces the stored labels with the given entries, in order.
	 */
	public void setRowHeaderValues(List vector) {
		RowList list = getRowList();
		list.clear();
		setAutoFillValue(NONE);
		for (int i = 0; i < vector.size(); i++) {
			list.add(i, vector.get(i));
		}
	}

	/**
	 * Stores one label in NONE mode, growing the model with null entries when index is past the
	 * end, and nulls show as empty text; for example, size 2 and index 4 give size 5 with entries
	 * 2 and 3 empty.
	 */
	public void setRowHeaderValue(Object value, int index) {

		getRowHeaderList();

		setAutoFillValue(NONE);
		RowList listModel = getRowList();
		if (index >= listModel.getSize()) {
			listModel.setSize(index + 1);
		}
		listModel.set(index, value);
	}

	/**
	 * List model whose size and labels depend on the auto-fill mode: stored elements in NONE,
	 * otherwise values computed from the table's row count.
	 */
	private class RowList extends DefaultListModel {
		private int _size;

		protected RowList() {
			super();
		}

		/**
		 * In NONE mode returns the stored count; otherwise returns the table's row count, cached
		 * in _size. Without a table, the last cached count is returned, which is 0 at first.
		 */
		public int getSize() {

			int autoFillValue = getAutoFillValue();

			if (autoFillValue == -1) {
				return super.getSize();
			}

			JTable table = getTable();

			if (table != null) {
				// Row count changed: force the width to be recalculated.
				int s = table.getRowCount();
				if (_size != s) {
					_size = s;
					_width = -1;
					_start = 0;
				}
			}
			return _size;
		}

		public Object getElementAt(int index) {
			int autoFillValue = getAutoFillValue();
			Object value = null;
			if (autoFillValue == NONE) {
				// Indexes beyond the stored elements give null, which is shown as an empty string.
				value = (index < size() ? super.getElementAt(index) : null);
			} else if (autoFillValue == CHARACTER) {
				// Letters in bijective base 26: 0 gives A, 25 gives Z, 26 gives AA, and 27 gives B
				// then, with r = 0, A in front, so AB.
				int r = index;
				String alpha = "";
				while (r >= 0) {
					alpha = (char) ('A' + (char) (r % 26)) + alpha;
					r = ((r / 26) - 1);
				}
				value = alpha;
			} else {
				// NUMBER mode is one-based, so index 0 shows 1.
				value = "" + (index + 1);
			}
			value = (value == null ? "" : value);

			return value;
		}

		/**
		 * Drops the cached renderer and width so the next paint remeasures, tells the list every
		 * entry changed, then installs a fresh renderer.
		 */
		public void updateRowList() {
			JList list = getRowHeaderList();
			_listCellRenderer = null;
			_width = -1;
			_start = 0;
			fireContentsChanged(this, 0, getSize());
			list.setCellRenderer(getListCellRenderer());
		}
	}

	private class RowListSelectionModel extends DefaultListSelectionModel {
		public boolean isSelectedIndex(int index) {
			return false;
		}

		public boolean isSelectionEmpty() {
			return true;
		}
	}
}
