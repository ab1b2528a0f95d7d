/*
 * Shows a dialog for picking risk factor category names and, on OK, writes the picked list back to
 * the risk item's environment. The right-hand table starts as a copy of the list given to the
 * constructor. The left-hand table shows the environment's category names that are not already in
 * that list. Rows move between the two tables through buttons and double-clicks, and new names can
 * be typed in. Each widget is built lazily by its getter and cached in a field, so listeners can
 * call the getters in any order. doOK then replaces the environment's full category list with the
 * contents of the selected table.
 */
package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ListOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.ListTableModel;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.visuals.Resources;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * PromptBuilder subclass whose contents are three titled panels: new-name entry, available names
 * and selected names.
 */
public class RiskFactorVariableCategoriesPrompt extends PromptBuilder {

    private RiskItem _item;
    /**
     * Initial selection; it is read only when the two tables are first built, so later changes to
     * the caller's list are not seen.
     */
    private List<String> _categories;
    /**
     * Each widget field stays null until its getter first runs; always go through the getter,
     * never the field.
     */
    private JTextField _newCategoryField;
    private JTable _selectedTable;
    private JTable _availableTable;
    private JButton _addNewButton;
    private JButton _addAvailableButton;
    private JButton _removeSelectedButton;


    /**
     * The owner is the top-level window of the view's component, cast to Frame; the cast throws
     * ClassCastException if that window is not a Frame.
     */
    public RiskFactorVariableCategoriesPrompt(View view, RiskItem item, List<String> categories) {
    	super((Frame) getTopLevelWindow(view.getComponent()));
        _item = item;
        _categories = categories;
        setSize(700, 400);
    }


    @Override
    public RiskItem getRiskItem() {
        return _item;
    }


    @Override
    protected Component createPromptContents() {

    	// Grid layout: the new-name box sits at column 0, row 0; available names sit below it
    	// across rows 1 and 2; selected names fill column 1 across all three rows.
    	Insets insets = new Insets(7, 7, 7, 7);
        JPanel panel = new JPanel();

        JPanel p1 = new JPanel();
        p1.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "newCategory.label.txt")));
        GridBag.addTo(p1, getNewCategoryField(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(7, 7, 7, 0));
        GridBag.addTo(p1, getAddNewButton(), 1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets);
        GridBag.addTo(panel, p1, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets);

        JPanel p2 = new JPanel();
        p2.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "availableCategories.label.txt")));
        GridBag.addTo(p2, new JScrollPane(getAvailableTable()), 0, 0, 1, 2,
            1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets);
        GridBag.addTo(p2, getAddAvailableButton(), 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
            new Insets(7, 0, 7, 7));
        GridBag.addTo(panel, p2, 0, 1, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);

        JPanel p3 = new JPanel();
        p3.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "selectedCategories.label.txt")));
        GridBag.addTo(p3, new JScrollPane(getSelectedTable()), 0, 0, 1, 2,
            1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets);
        GridBag.addTo(p3, getRemoveSelectedButton(), 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
            new Insets(7, 0, 7, 7));
        GridBag.addTo(panel, p3, 1, 0, 1, 3, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, insets);

        getNewCategoryField().requestFocusInWindow();

        return panel;
    }


    protected JTextField getNewCategoryField() {
        if (_newCategoryField == null) {
            _newCategoryField = new JTextField();
            // Enter takes the same path as the add-new button, and the key event is consumed once
            // handled.
            _newCategoryField.addKeyListener(new KeyListener() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        				processNewField();
                        e.consume();
                    }
                }
                @Override public void keyTyped(KeyEvent e) { }
                @Override public void keyReleased(KeyEvent e) { }
            });
            // All three document events lead to one check, so the add-new button is enabled
            // exactly while the trimmed text is non-empty; "   " keeps it disabled.
            _newCategoryField.getDocument().addDocumentListener(new DocumentListener() {
				@Override public void insertUpdate(DocumentEvent e) { checkFilled(); }
				@Override public void removeUpdate(DocumentEvent e) { checkFilled(); }
				@Override public void changedUpdate(DocumentEvent e) { checkFilled(); }
				private void checkFilled() {
					if (_newCategoryField.getText().trim().isEmpty()) {
						getAddNewButton().setEnabled(false);
					}
					else {
						getAddNewButton().setEnabled(true);
					}
				}
            });
            UIUtilities.addDocumentFilter(_newCategoryField, new DocumentSizeFilter(32));
            _newCategoryField.setToolTipText(getRB().getString(getRBKEY() + "newCategoryField.tooltip.txt"));
        }
        return _newCategoryField;
    }


    protected JTable getSelectedTable() {
        if (_selectedTable == null) {
            // Built from a copy of the initial list, so adding and removing rows never alters the
            // caller's list; cells are read-only and only one row can be selected.
            _selectedTable = new JTable(new ListTableModel(new ArrayList<String>(_categories)) {
                public String getColumnName(int column) {
                    return getRB().getString(getRBKEY() + "table.title.txt");
                }
                public boolean isCellEditable(int row, int column) {
                	return false;
                }
            });
            _selectedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _selectedTable.setCellSelectionEnabled(true);
            _selectedTable.addMouseListener(new MouseListener() {
                @Override public void mouseClicked(MouseEvent e) {
                	// A single click here switches the dialog into remove mode: remove is enabled,
                	// add-available is disabled and the other table's selection is cleared, so
                	// each button only acts on its own table.
                	if (e.getSource() == getSelectedTable() && e.getClickCount() == 1 && !e.isConsumed()) {
                		e.consume();
                		getAddAvailableButton().setEnabled(false);
                		getRemoveSelectedButton().setEnabled(true);
                		getAvailableTable().clearSelection();
                	}
                }
                @Override public void mousePressed(MouseEvent e) { }
                @Override public void mouseReleased(MouseEvent e) { }
                @Override public void mouseEntered(MouseEvent e) { }
                @Override public void mouseExited(MouseEvent e) { }
            });
            _selectedTable.getTableHeader().setReorderingAllowed(false);
            _selectedTable.getTableHeader().setResizingAllowed(false);
            _selectedTable.setToolTipText(getRB().getString(getRBKEY() + "selectedTable.tooltip.txt"));
        }
        return _selectedTable;
    }


    protected JTable getAvailableTable() {
        if (_availableTable == null) {
        	// Available names are the sorted environment names minus the initial selection, by
        	// exact equals; for example, environment {A, B, C} with initial {B} leaves {A, C}.
        	List<String> availableCategories = new ArrayList<>(Arrays.asList(getRiskFactorCategories()));
        	availableCategories.removeAll(_categories);
            _availableTable = new JTable(new ListTableModel(availableCategories) {
                public String getColumnName(int column) {
                    return getRB().getString(getRBKEY() + "table.title.txt");
                }
                public boolean isCellEditable(int row, int column) {
                	return false;
                }
            });
            _availableTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _availableTable.setCellSelectionEnabled(true);
            _availableTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override public void valueChanged(ListSelectionEvent e) {
                	// Enables add-available when a row becomes selected; deselection never
                	// disables it here, so the click handlers and the add paths handle that.
                	if (getAvailableTable().getSelectedRow() != -1) {
                		getAddAvailableButton().setEnabled(!getAvailableTableModel().isEmpty());
                	}
                }
            });
            _availableTable.addMouseListener(new MouseListener() {
                @Override public void mouseClicked(MouseEvent e) {
                	// The click-count checks below are independent: a double-click first delivers
                	// a count-1 event (select mode), then a count-2 event that moves the row.
                	if (e.getSource() == getAvailableTable()) {
                    	if (e.getClickCount() == 1 && !e.isConsumed()) {
                    		e.consume();
                    		getRemoveSelectedButton().setEnabled(false);
                    		getAddAvailableButton().setEnabled(true);
                    		getSelectedTable().clearSelection();
                    	}
                    	if (e.getClickCount() == 2 && !e.isConsumed()) {
                    		e.consume();
                    		// rowAtPoint returns -1 for a click below the last row, which the next
                    		// check ignores.
                    		int row = getAvailableTable().rowAtPoint(e.getPoint());
                    		if (row >= 0) {
                    			String object = (String) getAvailableTable().getValueAt(row, 0);
                            	// The row leaves the available table only if addIfValid accepted
                            	// it, so a rejected name stays where it was.
                            	if (addIfValid(object)) {
                            		getAvailableTableModel().remove(object);
                                    if (getAvailableTableModel().isEmpty()) {
                                    	getAddAvailableButton().setEnabled(false);
                                    }
                                    else {
                                    	// Keeps a selection near the removed row; with three rows
                                    	// and a double-click on row 2, two rows remain and min(1,
                                    	// 2) selects row 1.
                                    	int selection = Math.min(getAvailableTableModel().size() - 1, row);
                                    	getAvailableTable().setRowSelectionInterval(selection, selection);
                                    }
                            	}
                    		}
                    	}
                	}
                }
                @Override public void mousePressed(MouseEvent e) { }
                @Override public void mouseReleased(MouseEvent e) { }
                @Override public void mouseEntered(MouseEvent e) { }
                @Override public void mouseExited(MouseEvent e) { }
            });
            _availableTable.getTableHeader().setReorderingAllowed(false);
            _availableTable.getTableHeader().setResizingAllowed(false);
            _availableTable.setToolTipText(getRB().getString(getRBKEY() + "availableTable.tooltip.txt"));
        }
        return _availableTable;
    }


    protected JButton getRemoveSelectedButton() {
        if (_removeSelectedButton == null) {
            _removeSelectedButton = new JButton(ImageCache.getIcon("delete2.gif"));
            _removeSelectedButton.setActionCommand("remove");
            _removeSelectedButton.setToolTipText(getRB().getString(getRBKEY() + "removeCategory.tooltip.txt"));
            _removeSelectedButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	int row = getSelectedTable().getSelectedRow();
                    if (row != -1) {
                    	// Reads the value through the table's model with the row index; the tables
                    	// cannot be sorted or reordered, so view and model rows match.
                    	String object = (String) getSelectedTable().getModel().getValueAt(row, 0);
                        getSelectedTableModel().remove(object);
                        // A removed name returns to the available table only if the environment
                        // already knows it, so a name typed into this dialog disappears once
                        // removed; the environment names are read again on each click.
                        if (Arrays.asList(getRiskFactorCategories()).contains(object)) {
                            getAvailableTableModel().add(object);
                        }
                        // Re-sorting keeps a returned name in alphabetical position, using the
                        // same locale-aware case-insensitive order as the initial list.
                        Collections.sort(getAvailableTableModel(), StringOp.getLocaleAwareCaseInsensitiveComparator());
                        if (getSelectedTableModel().isEmpty()) {
                        	getRemoveSelectedButton().setEnabled(false);
                        }
                        else {
                        	int selection = Math.min(getSelectedTableModel().size() - 1, row);
                        	getSelectedTable().setRowSelectionInterval(selection, selection);
                        }
                    }
                }
            });
            // Starts disabled; a click on the selected table enables it.
            _removeSelectedButton.setEnabled(false);
        }
        return _removeSelectedButton;
    }


    protected JButton getAddAvailableButton() {
        if (_addAvailableButton == null) {
            _addAvailableButton = new JButton(Resources.getImageIcon("ArrowRightAdd", 16));
            _addAvailableButton.setActionCommand("addAvailable");
            _addAvailableButton.setToolTipText(getRB().getString(getRBKEY() + "selectAvailableCategory.tooltip.txt"));
            _addAvailableButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	int row = getAvailableTable().getSelectedRow();
                	// With no selected row there is nothing to move, so the click is ignored.
                	if (row == -1) {
                		return;
                	}
                    String object = (String) getAvailableTable().getModel().getValueAt(row, 0);
                	if (addIfValid(object)) {
                		getAvailableTableModel().remove(object);
                        if (getAvailableTableModel().isEmpty()) {
                        	getAddAvailableButton().setEnabled(false);
                        }
                        else {
                        	int selection = Math.min(getAvailableTableModel().size() - 1, row);
                        	getAvailableTable().setRowSelectionInterval(selection, selection);
                        }
                        // After a successful add the selected list is non-empty, so this enables
                        // remove.
                        getRemoveSelectedButton().setEnabled(!getSelectedList().isEmpty());
                	}
                }
            });
            _addAvailableButton.setEnabled(false);
        }
        return _addAvailableButton;
    }


    protected JButton getAddNewButton() {
        if (_addNewButton == null) {
            _addNewButton = new JButton(Resources.getImageIcon("ArrowRightAdd", 16));
            _addNewButton.setActionCommand("addNew");
            _addNewButton.setToolTipText(getRB().getString(getRBKEY() + "selectNewCategory.tooltip.txt"));
            _addNewButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// Disabled before processing; if the name is rejected, the field only gets its
                	// text selected and the document does not change, so the button stays off
                	// until the user edits the text.
                	getAddNewButton().setEnabled(false);
                	processNewField();
                }
            });
            _addNewButton.setEnabled(false);
        }
        return _addNewButton;
    }


    /**
     * Rejects null or empty names and names that ListOp.contains (with its flag set) finds in the
     * selected list. An accepted name is appended and the list re-sorted, so the table stays
     * alphabetical whatever the insert order. Callers use the result to decide whether to remove
     * the source row.
     */
    protected boolean addIfValid(String toAdd) {
    	boolean validated = false;
		if (!StringUtility.isNullOrEmpty(toAdd) && !ListOp.contains(getSelectedList(), toAdd, true)) {
            getSelectedTableModel().add(toAdd);
            Collections.sort(getSelectedTableModel(), StringOp.getLocaleAwareCaseInsensitiveComparator());
            validated = true;
		}
    	return validated;
    }


    /**
     * The unchecked cast depends on the table model being a ListTableModel, which is also used as
     * a List elsewhere (sorted, added to and removed from).
     */
    @SuppressWarnings("unchecked")
	protected List<String> getSelectedList() {
    	return (List<String>) getSelectedTable().getModel();
    }


    protected ListTableModel getAvailableTableModel() {
        return (ListTableModel) getAvailableTable().getModel();
    }


    protected ListTableModel getSelectedTableModel() {
        return (ListTableModel) getSelectedTable().getModel();
    }


    /**
     * Reads the environment on every call. A null result becomes an empty array, and the array is
     * sorted in place before it is returned. Any exception, checked or not, is rethrown wrapped in
     * a RuntimeException.
     */
    protected String[] getRiskFactorCategories() {
        try {
            String[] categories =  getRiskItem().getEnvironment().getRiskFactorCategoryNames();
            categories = (categories == null ? new String[0] : categories);
            Arrays.sort(categories, StringOp.getLocaleAwareCaseInsensitiveComparator());
            return categories;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Writes to the environment only when ArrayOp.equals reports the arrays differ; a
     * RiskException from the setter is rethrown unchecked.
     */
    protected void updateRiskFactorCategories(String[] oldValue, String[] newValue) {
        if (!ArrayOp.equals(oldValue, newValue)) {
            try {
				getRiskItem().getEnvironment().setRiskFactorCategoryNames(newValue);
			}
			catch (RiskException e) {
				throw new RuntimeException(e);
	        }
        }
    }


    protected void processNewField() {
		// The name is trimmed and upper-cased with the default locale, so "  liquidity " becomes
		// "LIQUIDITY" before the empty and duplicate checks.
		String text = getNewCategoryField().getText().trim().toUpperCase();
		if (addIfValid(text)) {
	    	// On success the field is cleared and refocused, so the next name can be typed at
	    	// once; clearing also fires the document listener, which disables add-new.
	    	getNewCategoryField().setText("");
	    	getNewCategoryField().requestFocus();
	    	getNewCategoryField().setCaretPosition(0);
			getAddNewButton().setEnabled(false);
			getRemoveSelectedButton().setEnabled(!getSelectedList().isEmpty());
		}
		else {
	    	// Empty or duplicate input keeps the text and selects all of it, so the next keystroke
	    	// replaces it.
	    	getNewCategoryField().requestFocus();
	    	getNewCategoryField().selectAll();
		}
    }


    @Override
    public void doOK() {
    	// The selected list replaces the environment's whole category list, so names still in the
    	// available table are dropped from the environment. The write happens before super.doOK,
    	// ahead of the base class's OK handling, and runs only when the arrays differ.
    	updateRiskFactorCategories(getRiskFactorCategories(), getSelectedList().toArray(new String[0]));
        super.doOK();
    }

}
