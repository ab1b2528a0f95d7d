package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVarBase;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.FXRateDefinitionsOpenCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTableRowHeader;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * This class represents a prompt that displays the set of defined FX rates.  The set of 
 * defined FX rates is derived from the FX variables of the risk item's environment.  
 * <p>
 * 
 * The display of the FX rate information is accomplished through a simple two dimensional
 * table, where the rows contain the from currency codes and column header contains the to 
 * currency code.  By convention, an exchange rate is associated with a from/to currency pair.
 * <p>
 * 
 * The table's match values are computed when first requested and cached until the 
 * table model is reset.
 * 
 * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder
 * @see com.ralnoro.analytics.risk.c_shared.models.Currencies
 *  
 */
public class DefinedFXRatesPrompt extends PromptBuilder {
	
	/** The risk item. */
	private RiskItem _item;
	
	/** The backing table. */
	private JTable _table;
	
	/**
	 * Creates a new prompt with the given view and risk item as context.
	 * 
	 * @param view the view that is the context.
	 * @param item the risk item that is the context.
	 */
	public DefinedFXRatesPrompt(View view, RiskItem item) {
		// The view's top-level window must be a Frame, or this cast throws a ClassCastException.
		super((Frame)getTopLevelWindow(view.getComponent()));
		_item = item;
		setSize(600, 350);
	}
	
	/**
	 * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#getRiskItem()
	 */
	public RiskItem getRiskItem() {
		return _item;
	}

	/**
	 * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#createPromptContents()
	 */
	protected Component createPromptContents() {
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		
		Insets insets = new Insets(7, 7, 7, 7);
		
		JPanel panel = new JPanel();

		JLabel label = new JLabel(rb.getString(rbkey + "to.label"));
		GridBag.addTo(panel, label, 1, 0, 1, 1, 1.0, 0.0, insets);
		
		label = new JLabel(rb.getString(rbkey + "from.label"));
		label.setVerticalAlignment(SwingConstants.TOP);
		GridBag.addTo(panel, label, 0, 1, 1, 1, 0.0, 0.0, insets);
		
		JTable table = getTable();
		JTableRowHeader rowHeader = new JTableRowHeader();
		JScrollPane scrollpane = new JScrollPane(table);
		
		GridBag.addTo(panel, scrollpane, 1, 1, 3, 1, 1.0, 1.0, insets);
		scrollpane.setRowHeaderView(rowHeader);		
		
		// The row header uses the model's sorted codes, so header labels stay lined up with the
		// table rows.
		String[] codes = getFXRatesTableModel().getCurrencyCodes();
		rowHeader.setRowHeaderValues(Arrays.asList(codes));
		
		JCheckBox checkbox = new JCheckBox(rb.getString(rbkey + "display.checkbox"));
		GridBag.addTo(panel, checkbox, 1, 4, 1, 1, 1.0, 0.0, insets);
		
		checkbox.setSelected(getFXRatesTableModel().isDescriptionDisplayed());
		
		checkbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean selected = e.getStateChange() == ItemEvent.SELECTED ? true : false;
				boolean displayed = getFXRatesTableModel().isDescriptionDisplayed();
				// The model is only changed on a real change. When descriptions are switched on,
				// column 0 becomes the description column and is resized to fit.
				if(selected != displayed) {
					getFXRatesTableModel().setDescriptionDisplayed(selected);
					if(!displayed) {
						JTableOp.sizeColumnWidthToFit(getTable(), 0);
					}
				}
			}			
		});
		
		return panel;
	}
	
	/**
	 * Returns the table used by Risk Factor Analytics to backup this prompt's visual display
	 * of FX rates information. 
	 * 
	 * @return the table used by Risk Factor Analytics to backup this prompt's visual display 
	 *         of FX rates information. 
	 */
	protected JTable getTable() {
		// The table and its model are created once. Every other method reaches the model through
		// this table.
		if(_table != null) {
			return _table;
		}
		try {
			//	Get the risk item context
			RiskItem item = getRiskItem();
			// A RiskException from the environment is rethrown unchecked, because this getter
			// cannot declare it.
			Currencies currencies = item.getEnvironment().getCurrencies();

			_table = new JTable(new FXRatesTableModel(currencies));
			
			_table.addMouseListener(new PopupMouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Only a left double click opens the definitions, and it uses the current
					// single-cell selection.
					if((e.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(e)) {
						JTable t = getTable();
						int row = t.getSelectedRow();
						int col = t.getSelectedColumn();
						FXRatesTableModel m = getFXRatesTableModel();
						
						//	Make sure the user did not click on the column containing the currency descriptions.
						if(row > -1 && col > -1 && !(col == 0 && m.isDescriptionDisplayed())) {
							String toCurrency = m.getColumnName(col);
							String fromCurrency = m.getRowName(row);
							
							doFXRateDefinitions(toCurrency, fromCurrency);
						}
					}
				}
				
				public void popupTriggered(MouseEvent e) {
					JTable t = getTable();
					JPopupMenu menu = new JPopupMenu();
					JMenuItem item = menu.add(getRB().getString(getRBKEY() + "table.edit"));
					// The popup uses the cell under the pointer, not the selection. The currency
					// names are captured now, before the menu is shown.
					final int row = t.rowAtPoint(e.getPoint());
					final int col = t.columnAtPoint(e.getPoint());
					if(col == 0 && getFXRatesTableModel().isDescriptionDisplayed()) {
						return;
					}
					final String toCurrency = getFXRatesTableModel().getColumnName(col);
					final String fromCurrency = getFXRatesTableModel().getRowName(row);
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							doFXRateDefinitions(toCurrency, fromCurrency);
						}
					});
					
					if(menu != null) {
						menu.show(t, e.getX(), e.getY());
					}
				}				
			});			
			
			setupTable(_table);
		} catch(RiskException e) {
			throw new RuntimeException(e);
		}
		return _table;
	}
	
	/**
	 * Sets up the given table. 
	 * 
	 * @param table the table to set up.
	 */
	protected void setupTable(JTable table) {
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.setDefaultRenderer(String.class, new NestedTableCellRenderer(table.getDefaultRenderer(String.class)) {
			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				
				// The description column is never drawn as selected or focused, so it reads as a
				// label column.
				boolean discriptionDisplayed = getFXRatesTableModel().isDescriptionDisplayed();
				isSelected = column == 0 && discriptionDisplayed ? false : isSelected;
				hasFocus = column == 0 && discriptionDisplayed ? false : hasFocus;
				
				JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				
				if(value != null) {
					// Cells holding the match marker are centered, and all other text is
					// leading-aligned.
					if(value.equals(getRB().getString(getRBKEY() + "match.column.value"))) {
						label.setHorizontalAlignment(SwingConstants.CENTER);
					} else {
						label.setHorizontalAlignment(SwingConstants.LEADING);
					}
				}
				return label;
			}
		});
		table.setShowGrid(true);
		// Column selection combined with single selection allows exactly one cell to be selected,
		// which the double-click handler reads.
		table.setColumnSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JTableOp.sizeColumnWidthToFit(table, 0);
	}
	
	/**
	 * Returns the FX rates table model being used in this table.
	 *  
	 * @return the FX rates table model being used in this table.
	 */
	protected FXRatesTableModel getFXRatesTableModel() {
		return (FXRatesTableModel)getTable().getModel(); 
	}

	/**
	 * Fires an {@link FXRateDefinitionsOpenCommand}, switching the user to the FX rate definitions
	 * prompt. 
	 * 
	 * @param toCurrency the to currency.
	 * @param fromCurrency the from currency.
	 */
	protected void doFXRateDefinitions(final String toCurrency, final String fromCurrency) {
		Command command = new FXRateDefinitionsOpenCommand() {
			public String getToCurrency() {
				return toCurrency;
			}

			public String getFromCurrency() {
				return fromCurrency;
			}				
		};
		CommandDispatcher.dispatchCommand(command, null, getRiskItem());
		
		//	Clear the cached match values so the table is refreshed.
		getFXRatesTableModel().setValueAt(null, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
	
	/**
	 * This is the internal table model for the FX Rates table that backs up the this prompt.  This class stores,
	 * reads and creates the FX Rates values the user sees in the prompt.
	 */
	protected class FXRatesTableModel implements TableModel {
		
		/** The listeners. */
		private EventListenerList _l;
		
		/** Whether or not descriptions are displayed */
		private boolean _descriptionDisplayed;
		
		/** The currencies used by this table */
		private Currencies.Currency[] _currencies;
		
		/** The variables. */
		private Variables _variables;
		
		/** The currency map. */
		private Map _map;

		/**
		 * Creates a new FX Rates Table Model.
		 * 
		 * @param currencies the currencies represented by this table model.
		 */
		public FXRatesTableModel(Currencies currencies) {
			_l = new EventListenerList();
			_map = new HashMap();
			try {
				List codes = currencies.getDisplayableCurrenciesAsList();
				// Sorting fixes one order for both rows and columns, so row i and currency column
				// i are the same currency.
				Collections.sort(codes);
				_currencies = new Currencies.Currency[codes.size()];
				_currencies = (Currencies.Currency[])codes.toArray(_currencies);
				
				// This calls the outer prompt's getRiskItem, so _item must already be set when the
				// model is built.
				_variables = getRiskItem().getEnvironment().getVariables();
			} catch(RiskException e) {
				throw new RuntimeException(e);
			}
			
			_descriptionDisplayed = true;
		}
		
		/**
		 * Sets whether or not currency descriptions are displayed.
		 * 
		 * @param descriptionDisplayed whether or not descriptions are displayed.
		 */
		public void setDescriptionDisplayed(boolean descriptionDisplayed) {
			if(_descriptionDisplayed != descriptionDisplayed) {
				_descriptionDisplayed = descriptionDisplayed;
				
				// A first row of -1 (TableModelEvent.HEADER_ROW) tells JTable that the structure
				// changed. JTable then rebuilds its columns, which is needed because the column
				// count changes by one.
				fireTableModelRowsChanged(-1, getRowCount(), TableModelEvent.ALL_COLUMNS);
			}
		}
		
		/**
		 * Returns whether or not currency descriptions are displayed.
		 * 
		 * @return whether or not currency descriptions are displayed.
		 */
		public boolean isDescriptionDisplayed() {
			return _descriptionDisplayed;
		}
		
		/**
		 * Returns the array of currencies used by this table.
		 * 
		 * @return the array of currencies used by this table.
		 */
		public Currencies.Currency[] getCurrencies() {
			return _currencies;
		}
		
		/**
		 * Returns the array of currency codes used by this table.
		 * 
		 * @return the array of currency codes used by this table.
		 */
		public String[] getCurrencyCodes() {
			String[] codes = new String[_currencies.length];
			for(int i = 0; i < codes.length; i++) {
				codes[i] = _currencies[i].getCode();
			}
			return codes;
		}
		
		/**
		 * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
		 */
		public void addTableModelListener(TableModelListener l) {
			_l.add(TableModelListener.class, l);
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnClass(int)
		 */
		public Class getColumnClass(int column) {
			return String.class;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			int rcount = getRowCount();
			// With descriptions shown there is one extra leading column, so 5 currencies give 6
			// columns.
			return isDescriptionDisplayed() ? rcount+1 : rcount;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int column) {
			// With descriptions shown, indices shift down by one and -1 means the description
			// column. Column 3 maps to currency index 2.
			column = isDescriptionDisplayed() ? column-1 : column;
			ResourceBundle rb = getRB();
			String rbkey = getRBKEY();
			return column == -1 ? rb.getString(rbkey + "description.column.name") : _currencies[column].getCode();
		}
		
		/**
		 * Returns the column index of the given column name, or -1 if not found.
		 * 
		 * @param columnName the name of the column to search for.
		 * 
		 * @return the column index of the given column name, or -1 if not found.
		 */
		public int getColumnIndex(String columnName) {
			int ccount = getColumnCount();
			for(int i = 0; i < ccount; i++) {
				// Names match case-insensitively. With descriptions shown, the description
				// column's name is compared too.
				if(getColumnName(i).equalsIgnoreCase(columnName)) {
					return i;
				}
			}
			return -1;
		}
		
		/**
		 * Returns the row index of the given row name, or -1 if not found.
		 * 
		 * @param rowName the name of the row to search for.
		 * 
		 * @return the row index of the given row name, or -1 if not found.
		 */
		public int getRowIndex(String rowName) {
			int rcount = getRowCount();
			for(int i = 0; i < rcount; i++) {
				if(getRowName(i).equalsIgnoreCase(rowName)) {
					return i;
				}
			}
			return -1;
		}
		
		/**
		 * Returns the name of the row at the given row index.
		 * 
		 * @param row the row index to obtain the row name for.
		 * 
		 * @return the name of the row at the given row index.
		 */
		public String getRowName(int row) {
			return _currencies[row].getCode();
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return _currencies.length;
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int column) {
			if(column == 0 && isDescriptionDisplayed()) {
				return _currencies[row].getName();
			}
			String toCurrency = getColumnName(column);
			String fromCurrency = getRowName(row);
			// Keys are "FROM : TO", trimmed and upper-cased, so row "usd" and column "eur " give
			// "USD : EUR". The row is always the from currency and the column the to currency.
			String key = fromCurrency.trim().toUpperCase() + " : " + toCurrency.trim().toUpperCase();
			Object value = _map.get(key);
			
			String nomatch = "";
			if(value != null) {
				return value;
			} else if(value == null && !_map.isEmpty()) {
				return nomatch; 
			} 
			
			// An empty cache triggers a full scan of the FX variables. If no variable has both
			// currencies, nothing is cached and every cell scans again.
			String match = getRB().getString(getRBKEY() + "match.column.value");
			List variables = null;
			
			try {
				variables = _variables.getFXVariables(true, true, true);
				if(variables == null) {
					// A null variable list leaves the cell null and caches nothing.
					return null;
				}
			} catch(RiskException e) {
				throw new RuntimeException(e);
			}
			
			for(int i = 0; i < variables.size(); i++) {
				 Variable var = (Variable)variables.get(i);
				 if(var instanceof RiskFactorVarBase) {
					 RiskFactorVarBase metadata = (RiskFactorVarBase)var;
					 String to = metadata.getCurrency(); 
					 String from = metadata.getFromCurrency();
					 value = (to != null && from != null) ? match : nomatch;
					 // Only pairs with both currencies set are stored, so every cached value is
					 // the match marker. The key is built in the same from/to order as the lookup.
					 if(to != null && from != null) {
						 _map.put(from.trim().toUpperCase() + " : " + to.trim().toUpperCase(), value);
					 }
				 }
			}
			return _map.get(key);
		}

		/**
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int column) {
			// The table is read-only. setValueAt serves only as a cache reset.
			return false;
		}

		/**
		 * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
		 */
		public void removeTableModelListener(TableModelListener l) {
			_l.remove(TableModelListener.class, l);
		}

		/**
		 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
		 */
		public void setValueAt(Object value, int row, int column) {
			// The arguments are ignored. The whole cache is cleared and rebuilt by the next
			// getValueAt call.
			_map.clear();
			// A first row of 0 makes this a plain update, because the column count does not
			// change.
			fireTableModelRowsChanged(0, getRowCount(), TableModelEvent.ALL_COLUMNS);
		}

		/**
		 * Returns the resource bundle for this class.
		 * 
		 * @return the resource bundle for this class.
		 */
		protected ResourceBundle getRB() {
			return DefinedFXRatesPrompt.this.getRB();
		}
		
		/**
		 * Returns the resource bundle key for this class.
		 * 
		 * @return the resource bundle key for this class.
		 */
		protected String getRBKEY() {
			return DefinedFXRatesPrompt.this.getRBKEY();
		}
		
		/**
		 * Returns the array of {@link TableModelListener}s that are attached to this table model.
		 * 
		 * @return the array of {@link TableModelListener}s that are attached to this table model.
		 */
		protected EventListener[] getTableModelListeners() {
			return _l.getListeners(TableModelListener.class);
		}
		
		/**
		 * Fires a table model changed event, notifying its listeners of the change.
		 * 
		 * @param startRow the start row.
		 * @param endRow the end row.
		 * @param column the column.
		 */
		protected void fireTableModelRowsChanged(int startRow, int endRow, int column) {
			EventListener[] l = getTableModelListeners();
			// With no listeners, no event is created.
			if((l == null) || (l.length == 0)) {
				return;
			}
			
			TableModelEvent event = new TableModelEvent(this, startRow, endRow, column, TableModelEvent.UPDATE );
			for(int i = 0; i < l.length; i++) {
				((TableModelListener)l[i]).tableChanged(event);
			}
		}
	}
}
