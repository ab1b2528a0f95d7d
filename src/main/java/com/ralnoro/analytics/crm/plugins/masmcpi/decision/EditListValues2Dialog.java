/*
 * Provides a modal, resizable dialog for editing a list of values that all share the type of one
 * sample object, shown as a single-column table with add and remove buttons. The constructor wraps
 * each incoming value in a RowItem, and the table model reads and writes those wrappers directly
 * in _data. The runtime class of the sample object _type decides the cell editor, the alignment,
 * the display text and the default value for new rows. The caller reads the edited values back
 * with getListValues.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.DoubleFormatter;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.DateCellEditor;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class EditListValues2Dialog extends BaseDialog {
	
    /**
     * Holds RowItem wrappers in table row order; the table model is built over this same list, so
     * edits, additions and removals land here.
     */
    private List _data = new ArrayList();
	/**
	 * A sample instance whose runtime class is tested with instanceof throughout; its own value is
	 * never read. If it is null, no type branch matches anywhere.
	 */
	private Object _type;
	
    private MATable _table;
    
    private static final String[] COL_NAMES = {"EditListValues2Dialog.valueCol.txt"};
    private static final int[] COL_SIZES = {150};
	
    private static final int VALUE_COL = 0;
	
	/**
	 * Rows are wrapped using the parameter type, and _type is assigned before init() because the
	 * column model constructed inside init() reads it to pick renderers and editors.
	 */
	public EditListValues2Dialog(Dialog owner, List data, Object type) {
		super(owner);
        Iterator it = data.iterator();
        while (it.hasNext()){
        	RowItem item = new RowItem(type, it.next());
        	_data.add(item);
        }
        _type = type;
        init();
    }
	
	public void refreshTable() {
		_table.refreshTable(true);
	}
	
	protected void onShow() {
	}	
	
	private void init() {
		setResizable(true);
		setModal(true);
		setMainPanel(createMainPanel());
		setTitle(SMCResources.getString("EditListValues2Dialog.window.title"));
		setHelpProduct("masmcpi");
		setHelpTopic("smc_edit_list_values");
		addComponentListener(new MinimumFrameSize());
	}	
    
    private WAPanel createMainPanel() {
    	WAPanel panel = new WAPanel();
    	panel.setLayout(new BorderLayout());

        // The column model is created after _type is set, so the choice of editor and alignment is
        // fixed for the life of the dialog.
        _table = new MATable(new ValuesTableModel(), new ValuesTableColumnModel());
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            }
        });
        _table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            }
        });
        // Sorting is turned off, so the table row order matches the _data order that getListValues
        // returns.
        _table.setAllowSort(false);
        TableButtonPanel btnPanel = new CustomButtonPanel();
        // Button states are set before the panel is placed, which gives the buttons a state that
        // matches the initial rows.
        btnPanel.updateButtonStates();
        MutableTablePanel tablePanel = new MutableTablePanel(_table, btnPanel);
        tablePanel.setPreferredSize(new Dimension(600,250));
        panel.add(tablePanel, BorderLayout.CENTER);

    	return panel;
    }	

	/**
	 * Checks that no row is blank, unless the list type is String.
	 * @return false if a blank row was found.
	 */
	protected boolean validateData() {
		boolean ret = true;
		Iterator it = _data.iterator();
		while (it.hasNext()) {
			RowItem item = (RowItem)it.next();
			Object value = item.getValue();
			// String lists accept blank entries; for every other type, a null value or one whose
			// text trims to empty fails. A message is shown for each blank row found rather than
			// once, and the loop continues to the end.
			if (!(_type instanceof String) && (value == null || value.toString().trim().equals(""))) {
				MessageUtil.displayMessage(SMCResources.getString("EditListValues2Dialog.blankRow.txt"));
				ret = false;
			}
		}
		return ret;
	}
	/**
	 * Returns its argument unchanged, with no copying either way, because edits are already
	 * written straight into _data.
	 */
	protected boolean doDataExchange(boolean data) {
		return data;
	}	
    
    private class ValuesTableModel extends MutableTableModel {
    	
    	public ValuesTableModel() {
    		super(COL_NAMES, _data);
    	}

    	/**
    	 * Overrides the one in MutableTableModel to return the number of rows.
    	 */
		public int getRowCount() {
			// Row count comes from _data itself, so rows added or removed through the button panel
			// are counted at once.
			return _data.size();
		}   	
    	
    	public Object getColumnValue(Object rowObject, int col) {
    		RowItem item = (RowItem)rowObject;
    		return item.getValue();
    	}    	
    	
        public boolean isCellEditable(int row, int column) {
        	return true;
        }
        
        public void setColumnValue(Object rowObject, int col, Object value) {
            RowItem item = (RowItem)rowObject;
            // For a Date list, typed text is parsed with the default time zone. On a parse failure
            // the row keeps its previous value, the error is logged and a warning is shown. Any
            // other value, including non-String values from the date editor, is stored as given.
            if (_type instanceof Date && value instanceof String) {
            	try {
					Date dt = TextFormatter.parseDateTime((String)value, TimeZone.getDefault());
					item.setValue(dt);
				} catch (ParseException e) {
					ConsoleLog.logError("Error parsing date: " + value, e);
					MessageUtil.displayMessage(SMCResources.getString("GlobalVar2Dialog.noValue.txt"), JOptionPane.WARNING_MESSAGE);
				}
            } else {
            	item.setValue(value);
            }
            
        }        
    	
    }
    
    /**
     * Unwraps values into a new list in row order, so the caller gets the edited values, including
     * any nulls, without the RowItem wrappers.
     */
    public List getListValues() {
    	List ret = new ArrayList();
    	Iterator it = _data.iterator();
    	while (it.hasNext()) {
    		RowItem item = (RowItem)it.next();
    		ret.add(item.getValue());
    	}
    	return ret;
    }
     
    private class ValuesTableColumnModel extends DefaultTableColumnModel {
    	
    	public ValuesTableColumnModel() {
            for (int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                ValueTextCellRenderer tcr = new ValueTextCellRenderer();
                // Numeric lists are right-aligned; for example an Integer sample gets a
                // right-aligned renderer and the Long-based editor below.
                if (_type instanceof Double || _type instanceof Integer || _type instanceof Long) tcr.setHorizontalAlignment(SwingConstants.RIGHT);
                col.setCellRenderer(tcr);
                col.setCellEditor(getTableCellEditor());
                col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
                col.setPreferredWidth(COL_SIZES[i]);
                addColumn(col);
            }   		
    	}
    	
    	/**
    	 * Branches are tested in order: Boolean, Date, Double, then Integer or Long, then String.
    	 * A null or unrecognised type falls through to a default text editor.
    	 */
    	private TableCellEditor getTableCellEditor() {
            if (_type instanceof Boolean) {
                // Boolean lists are edited by choosing TRUE or FALSE from a combo box, whose
                // entries are shown with localized labels.
                ComboCellEditor cce = new ComboCellEditor(new Object[]{Boolean.TRUE, Boolean.FALSE});
                cce.setListCellRenderer(new ValueListCellRenderer());
                return cce;
            } else if (_type instanceof Date) {
            	return new DateCellEditor(true);
            } else if (_type instanceof Double) {
                return new TextCellEditor(SwingConstants.RIGHT, new GVDoubleFormatter(new Double(Double.MIN_VALUE), new Double(Double.MAX_VALUE)));
            } else if (_type instanceof Integer || _type instanceof Long) {
                return new TextCellEditor(SwingConstants.RIGHT, new GVLongFormatter(new Long(Long.MIN_VALUE), new Long(Long.MAX_VALUE)));
            } else if (_type instanceof String) {
                return new TextCellEditor(SwingConstants.LEADING);
            } else {
                return new TextCellEditor();
            }
    	}
    }
    
    private class ValueTextCellRenderer extends TextCellRenderer {
        public ValueTextCellRenderer() {
            super();
        }
        /**
         * The superclass conversion runs first but is returned only for values that are neither
         * Boolean nor Date; those two get localized true/false text or a default-time-zone date
         * string.
         */
        protected String convertValueToString(Object value) {
            String r = super.convertValueToString(value);
            if (value instanceof Boolean) {
                if (((Boolean)value).booleanValue()) {
                    return SMCResources.getString("GlobalVar2Dialog.value.true.txt");
                } else {
                    return SMCResources.getString("GlobalVar2Dialog.value.false.txt");
                }
            } else if (value instanceof Date) {
            	return TextFormatter.formatDateTime((Date)value, TimeZone.getDefault());
            }            
            return r;
        }
    }
    
    private class ValueListCellRenderer extends DefaultListCellRenderer {
        public ValueListCellRenderer() {
            super();
        }
        /**
         * Swaps Boolean entries for localized labels only when drawing them, so the combo box
         * still holds and returns Boolean objects.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Object newValue = value;
            if (value instanceof Boolean) {
                if (((Boolean)value).booleanValue()) {
                    newValue = SMCResources.getString("GlobalVar2Dialog.value.true.txt");
                } else {
                    newValue = SMCResources.getString("GlobalVar2Dialog.value.false.txt");
                }
            }
            return super.getListCellRendererComponent(list, newValue, index, isSelected, cellHasFocus);
        }

    } 
    
	private class RowItem {
		Object _value;
		Object _type;
		
		/**
		 * Gives a new row a zero-like default for its type: false, the current date and time, 0.0,
		 * 0, 0L or an empty string. An unrecognised or null type leaves the value null, which
		 * validateData then rejects.
		 */
		public RowItem(Object type) {
			super();
			_type = type;
			if (type instanceof Boolean) {
				_value = new Boolean(false);
			} else if (type instanceof Date) {
				_value = new Date();
			} else if (type instanceof Double) {
				_value = new Double(0.0);
			} else if (type instanceof Integer) {
				_value = new Integer(0);
			} else if (type instanceof Long) {
				_value = new Long(0);
			} else if (type instanceof String) {
				_value = new String();
			}
		}
		
		public RowItem(Object type, Object value) {
			super();
			_type = type;
			_value = value;
		}		
		
		public Object getValue() {
			return _value;	
		}
		public void setValue(Object value) {
			_value = value;
		}
		/**
		 * Dates are formatted in the default time zone, matching the table renderer; every other
		 * value goes through TextFormatter.formatValue.
		 */
		public String toString() {
			if (_value instanceof Date) {
				return TextFormatter.formatDateTime((Date)_value, TimeZone.getDefault());
			} else {
				return TextFormatter.formatValue(_value);
			}
		}
	}    
    
    private class CustomButtonPanel extends TableButtonPanel {
        public CustomButtonPanel() {
            super(_table, 99, true);
        }
        protected void onAdd() {
        	super.onAdd();
        }
        /**
         * Called for each added row, so the new row starts with the type default from
         * RowItem(Object).
         */
        protected Object newRowObject() {
            return new RowItem(_type);
        }
        protected void onRemove() {
            super.onRemove();
        }
    }
    
    private class GVDoubleFormatter extends DoubleFormatter {

        GVDoubleFormatter(Double min, Double max) {
            super(min, max, false);
        }

        /**
         * Parses with TextFormatter.parseDouble and passes any ParseException on to the caller
         * unchanged.
         */
        public Object stringToValue(String s) throws ParseException {
            Double dbl = null;
            try {
            	dbl = TextFormatter.parseDouble(s);
                return dbl;
            }
            catch(ParseException pex) {
                dbl = null;
                throw pex;
            }
        }
    }
    
    private class GVLongFormatter extends LongFormatter {

        GVLongFormatter(Long min, Long max) {
            super(min, max);
        }

        /**
         * Parses with TextFormatter.parseLong, so the result is a Long even when the list type is
         * Integer; a ParseException is rethrown as is.
         */
        public Object stringToValue(String s) throws ParseException {
            Long lng = null;
            try {
            	lng = TextFormatter.parseLong(s);
                return lng;
            }
            catch(ParseException pex) {
                lng = null;
                throw pex;
            }
        }
    }   
}
