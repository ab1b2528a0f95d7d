/*
 * Shows a Swing dialog for editing a project's list of Factor objects, each with a name, label,
 * role type, value type, ordered value levels and default value. init loads Factor objects built
 * from the project's factor map (via DOEService) into the left list. Selecting an entry makes it
 * _currentFactor and loads it into the details fields. Each later edit is written straight back
 * into that factor by changeFactorDetails. The project map is cleared and refilled from the list
 * only in okPressed.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatter;

public class FactorTypeDialog extends SimDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * These texts are used both as visible titles or labels and as accessible names.
	 */
	private static final String FACTORS = "Factors";  //XXX : i18n
	private static final String DETAILS = "Details";  //XXX : i18n
    private static final String NAME = "Name";  //XXX : i18n
    private static final String LABEL = "Label";  //XXX : i18n
    private static final String ROLE_TYPE = "Role type";  //XXX : i18n
    private static final String VALUE_TYPE = "Value type";  //XXX : i18n
    private static final String VALUE_LEVELS = "Values";  //XXX : i18n
    private static final String DEFAULT_VALUE = "Default value";  //XXX : i18n
    private static final String NEW = "New";  //XXX : i18n
    private static final String REMOVE = "Remove";  //XXX : i18n

    /**
     * Opaque project handle; it is only passed to DOEService.getFactorMap, in init and in
     * okPressed.
     */
    private Object _project;
    /**
     * Every other method casts its model to DefaultListModel, so the model set in
     * buildFactorListPanel must stay a DefaultListModel.
     */
    private JList _factors;  // list of Factor
    private JTextField _name;
    private JTextField _label;
    private JComboBox _roleType;
    private JComboBox _valueType;
    private JTable _valueLevels;
    private JTextField _defaultValue;
    /**
     * Index-matched with the fields array in buildFactorDetailsPanel: entry i is the caption for
     * field i, and entry 4 is the AdjustLevelsPanel rather than a JLabel.
     */
    private JComponent[] _labels;
	
    /**
     * Factor whose details are shown, or null when nothing is selected; changeFactorDetails writes
     * into it and does nothing while it is null.
     */
    private Factor _currentFactor;
    /**
     * Name the current factor had after the last accepted rename; the duplicate-name check
     * restores it when the user declines to overwrite.
     */
    private String _currentFactorOldName = "";

    /**
     * Set while setCurrentFactor fills the fields. Without it, setting _name would trigger
     * changeFactorDetails while _label still shows the previous factor's label, and that label
     * would be copied into the newly selected factor.
     */
    private boolean _isUpdatingDetails;
	
	//the listener for value levels
    private TableModelListener _valueLevelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            changeFactorDetails();
            setModified( true );
        }
    };

	
    public FactorTypeDialog(Object project, Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        
        _project = project;
        
        init();
    }
	

	
	/**
	 * Builds three columns from left to right: the factor list, the details and the New/Remove
	 * buttons. Both panel-builder calls must run before init, which reads _factors.
	 */
	@Override
	protected void installMainPanel(JPanel mainPanel) {
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        
        JPanel factorListPanel = buildFactorListPanel();
        // set a constant width (height is irrelevant) for the factor list panel
        Dimension size = factorListPanel.getPreferredSize();
        // Keeps the preferred height and fixes only the width, 170 pixels here and 230 for the
        // details panel.
        size.setSize(170, size.getHeight());
        factorListPanel.setMinimumSize(size);
        factorListPanel.setPreferredSize(size);

        JPanel detailsPanel = buildFactorDetailsPanel();
        // set constant width (height is irrelevant) for the details panel
        enableDetailsPanel(false);
        size = detailsPanel.getPreferredSize();
        size.setSize(230, size.getHeight());
        detailsPanel.setMinimumSize(size);
        detailsPanel.setPreferredSize(size);

        JPanel buttonPanel = buildButtonPanel();
        
        mainPanel.add(factorListPanel);
        mainPanel.add(detailsPanel);
        mainPanel.add(buttonPanel);
	}
	

	
	private JPanel buildFactorListPanel() {
        JPanel factorListPanel = new JPanel(new BorderLayout());
        TitledBorder title = BorderFactory.createTitledBorder(FactorTypeDialog.FACTORS);
        title.setTitleJustification(TitledBorder.CENTER);
        factorListPanel.setBorder(title);

        _factors = new JList( new DefaultListModel() );
        _factors.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _factors.getAccessibleContext().setAccessibleName(title.getTitle());

        factorListPanel.add(new JScrollPane(_factors), BorderLayout.CENTER);

        ListSelectionListener lsl = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still being dragged, so only
                // the final selection loads details.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                // getSelectedValue is null once the selection is cleared, and
                // setCurrentFactor(null) then disables the details panel.
                setCurrentFactor((Factor) _factors.getSelectedValue());
            }
        };
        _factors.getSelectionModel().addListSelectionListener(lsl);

        return factorListPanel;
    }
	  
	
	private JPanel buildFactorDetailsPanel() {
        JPanel factorDetailsPanel = new JPanel(new BorderLayout(4,4));
        // The SpringLayout replaces the BorderLayout passed to the constructor; makeCompactGrid
        // then arranges the label/field pairs.
        factorDetailsPanel.setLayout(new SpringLayout());
        TitledBorder title = BorderFactory.createTitledBorder(FactorTypeDialog.DETAILS);
        title.setTitleJustification(TitledBorder.CENTER);
        factorDetailsPanel.setBorder(title);

        DefaultTableModel tm = new DefaultTableModel() {
            // Returning null leaves the header blank while the table still keeps its single
            // column.
            public String getColumnName(int column) { return null; } // no col name 
        };
        tm.addColumn(FactorTypeDialog.VALUE_LEVELS);
        // The table has exactly one column, and getValueLevels reads column 0 of every row.
        JScrollPane scrollPane = new JScrollPane(_valueLevels = new JTable(tm));
        _valueLevels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _valueLevels.getAccessibleContext().setAccessibleName(FactorTypeDialog.VALUE_LEVELS);

        JPanel _adjustValueLevelsPanel =
            new AdjustLevelsPanel();
        Dimension size = _adjustValueLevelsPanel.getPreferredSize();
        // Matches the table's height to the level buttons shown beside it.
        scrollPane.setPreferredSize(new Dimension(100, size.height));

        // Must stay the same length and order as _labels, because the loop below pairs element i
        // of both arrays into one grid row.
        JComponent[] fields = {
        		_name = createNameField(),
        		_label = new JTextField(10),
        		_roleType = new JComboBox(new Object[] {FactorRoleType.CONTINUOUS, FactorRoleType.CATEGORICAL, FactorRoleType.CONSTANTS}),
        		_valueType = new JComboBox(new Object[] {FactorValueType.DOUBLE, FactorValueType.INTEGER, FactorValueType.TEXT, FactorValueType.BOOLEAN, FactorValueType.OBJECT}),
        		scrollPane,
        		_defaultValue = new JTextField(10)
        };

        // for enabling/disabling purpose
        _labels = new JComponent[] {
            new JLabel(FactorTypeDialog.NAME),
            new JLabel(FactorTypeDialog.LABEL),
            new JLabel(FactorTypeDialog.ROLE_TYPE),
            new JLabel(FactorTypeDialog.VALUE_TYPE),
            _adjustValueLevelsPanel,
            new JLabel(FactorTypeDialog.DEFAULT_VALUE)
        };

        for (int i = 0; i < _labels.length; i++) {
            factorDetailsPanel.add(_labels[i]);
            factorDetailsPanel.add(fields[i]);
        }
        // One grid row per caption and 2 columns (caption, field), so 6 rows for the current
        // arrays.
        GUIUtilities.makeCompactGrid(factorDetailsPanel, _labels.length, 2, 4, 0, 3, 2);

        // attach action listeners to facilitate updating the factor when
        // the details are changed
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // changeFactorDetails checks the flag too, but returning here also keeps
                // setModified from firing during a programmatic load.
                if (_isUpdatingDetails) {
                    return;
                }

                changeFactorDetails();
                setModified(true);
            }
        };
        _roleType.addActionListener(al);
        _valueType.addActionListener(al);

        // All three callbacks behave the same way. A keystroke in any of the text fields rewrites
        // every detail of the current factor and marks the dialog modified.
        DocumentListener dl = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                if (_isUpdatingDetails) {
                    return;
                }

                changeFactorDetails();
                setModified(true);

                if (e.getDocument() == _name.getDocument()) {
                    _factors.repaint();  // need to update factor's name on the list
                }
            }

            public void insertUpdate(DocumentEvent e) {
                if (_isUpdatingDetails) {
                    return;
                }

                changeFactorDetails();
                setModified(true);

                if (e.getDocument() == _name.getDocument()) {
                    _factors.repaint();  // need to update factor's name on the list
                }
            }

            public void removeUpdate(DocumentEvent e) {
                if (_isUpdatingDetails) {
                    return;
                }

                changeFactorDetails();
                setModified(true);

                if (e.getDocument() == _name.getDocument()) {
                    _factors.repaint();  // need to update factor's name on the list
                }
            }
        };
        // Because the name listener renames the factor on every keystroke, duplicate names are
        // only checked by the "value" listener below, when the formatted field commits.
        _name.getDocument().addDocumentListener(dl);
        _label.getDocument().addDocumentListener(dl);
        _defaultValue.getDocument().addDocumentListener(dl);

        _valueLevels.getModel().addTableModelListener(_valueLevelListener);
        
// Runs when the name field's committed value changes and compares the new name, ignoring case,
// with every other factor in the list.
PropertyChangeListener pl = new PropertyChangeListener() {
	public void propertyChange(PropertyChangeEvent e) {
		String value = _name.getText();
		Factor[] factors = getFactors();
		DefaultListModel dlm = (DefaultListModel)_factors.getModel();
		for (int i = 0;i < factors.length;i++) {
		    // The current factor's own entry is skipped, so re-committing an unchanged name never
		    // prompts.
		    if (factors[i] == _currentFactor) {
		        //don't check with itself
		        continue;		    	
		    }

		    if (factors[i].getName().equalsIgnoreCase(value)) {
	            int reply = JOptionPane.showConfirmDialog(null, "Factor \"" + value + "\" already exists.  Overwrite?");

	            // 0 is JOptionPane.YES_OPTION; No, Cancel or closing the prompt all restore the
	            // previous name.
	            if(reply == 0) { // yes
	                // Removes the other factor with the clashing name; the factor being edited
	                // keeps the name.
	                dlm.removeElement(factors[i]);
	            } else {
		            _name.setText(_currentFactorOldName);	            	
	            }

		    	// Only the first clashing factor is handled.
		    	break;
		    }
		}

		// Records the name that was accepted or restored, as the base for the next comparison.
		_currentFactorOldName = _name.getText();
	}
};		
_name.addPropertyChangeListener("value", pl);

        return factorDetailsPanel;
    }

	
	/**
	 * A JFormattedTextField is used so that the "value" property events the duplicate-name
	 * listener needs exist; with overwrite mode off, typing inserts characters instead of
	 * replacing them.
	 */
	private static JFormattedTextField createNameField() {
        DefaultFormatter formatter = new DefaultFormatter();
        formatter.setOverwriteMode(false);
        return new JFormattedTextField(formatter);
    }

	private JPanel buildButtonPanel() {
        JButton newBtn = new JButton(FactorTypeDialog.NEW);
        JButton removeBtn = new JButton(FactorTypeDialog.REMOVE);
        
        // One column with any number of rows, placed NORTH so the buttons keep their preferred
        // height.
        JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
        btnGrid.add(newBtn);
        btnGrid.add(removeBtn);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(btnGrid, BorderLayout.NORTH);
        panel.setBorder(new EmptyBorder(8, 10, 4, 4)); // to provide some insets

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // addFactor makes the new factor's name unique and selects it, which loads it into
                // the details panel.
                addFactor(new Factor());
            }
        };
        newBtn.addActionListener(listener);

        listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The list allows single selection only, so there is at most one index; walking
                // backwards would keep earlier indices valid if there were more. With nothing
                // selected, no entry is removed but the dialog is still marked modified.
                int[] selectedIds = _factors.getSelectedIndices();
                DefaultListModel listModel = (DefaultListModel) _factors.getModel();
                for (int i = selectedIds.length - 1; i >= 0; i--) {
                    listModel.remove(selectedIds[i]);
                }
                // Clears _currentFactor so no later edit writes into a removed factor.
                setCurrentFactor(null);
                setModified(true);
            }
        };
        removeBtn.addActionListener(listener);

        return panel;
    }
	

	/**
	 * Fills the list with copies of the project's factors
	 */
    private void init() {
    	DefaultListModel listModel = (DefaultListModel)_factors.getModel();
    	// Clears the list first, so calling init again reloads from the project rather than
    	// appending.
    	listModel.removeAllElements();
    	
		Map<String, Object> factorMap = DOEService.getFactorMap(_project);
		// With a null or empty map the list stays empty; the details panel is already disabled
		// from installMainPanel.
		if (factorMap == null || factorMap.isEmpty()) {
			return;
		}

		// List order follows the map's values() iteration order.
		Object[] factors = factorMap.values().toArray();
		for (int i = 0;i < factors.length;i++) {
			// Every map value must be a Factor, because of this cast.
			listModel.addElement(new Factor((Factor)factors[i]));
		}

        // Starts with no factor selected and the details disabled.
        setCurrentFactor(null);
    }
    
    
    void addFactor(Factor f) {
        // adjust user's input Factor name if it is not unique
        DefaultListModel lm = (DefaultListModel)_factors.getModel();
        // Suffixes are always added to this original name, never to a name that was already
        // changed.
        String name = f.getName();
        int suffix = 0;
        // Makes up to size() passes. Each pass appends the pass number when the name matches the
        // toString of any entry, ignoring case. Example: with "A" and "A0" listed, adding "A"
        // becomes "A0" in pass 0, then "A1" in pass 1, and is added as "A1".
        for(; suffix < lm.size(); suffix++) {
        	for (int i = 0;i < lm.getSize();i++) {
                if (f.getName().equalsIgnoreCase(lm.get(i).toString())) {
                	f.setName(name + suffix);
                	break;
                }
        	}
        }

        lm.addElement( f );

        // selects the newly added factor
        _factors.setSelectedIndex(lm.getSize() - 1);

        setModified(true);
    }

    
    private void setCurrentFactor(Factor factor) {
_currentFactor = factor;
// Saved before any field changes so that the duplicate-name listener has the right base name.
_currentFactorOldName = factor != null ? factor.getName() : "";		
        _isUpdatingDetails = true;
        if (factor != null) {
            // populate the details
            enableDetailsPanel(true);

            _name.setText(factor.getName());  
            _label.setText( factor.getType().getLabel() ); 
            _roleType.setSelectedItem( factor.getType().getRoleType() );  
            _valueType.setSelectedItem( factor.getType().getValueType() ); 
            // The factor's type and default value are dereferenced here, so both must be non-null
            // for a selected factor.
            resetValueLevels( factor.getType().getValueLevels() );
            _defaultValue.setText( factor.getType().getDefaultValue().toString() );  
        } else {
            enableDetailsPanel(false);
        }
        // Cleared only after every field is filled, so from then on user edits reach
        // changeFactorDetails.
        _isUpdatingDetails = false;
    }
	
	
    private void enableDetailsPanel(boolean toEnable) {
        for (int i = 0; i < _labels.length; i++) {
            // Entry 4 is the AdjustLevelsPanel, whose own setEnabled toggles only its caption and
            // Add button.
            _labels[i].setEnabled(toEnable);
        }
        _name.setEnabled(toEnable);
        _label.setEnabled(toEnable);
        _roleType.setEnabled(toEnable);
        _valueType.setEnabled(toEnable);
        _valueLevels.setEnabled(toEnable);
        _defaultValue.setEnabled(toEnable);
    }
	

    private void changeFactorDetails() {
    	if(_isUpdatingDetails) {
    		return;
    	}
        if (_currentFactor == null) {
            return;
        }
        
        // Every field is copied on each call, not only the one that changed, so each write-back
        // leaves the factor matching all visible fields.
        _currentFactor.setName( _name.getText() );
        FactorType ft = _currentFactor.getType();
        ft.setLabel( _label.getText() );
        ft.setRoleType( (FactorRoleType)_roleType.getSelectedItem() );
        ft.setValueType( (FactorValueType)_valueType.getSelectedItem() );
        // The default value is stored as the raw text, whatever value type is selected.
        ft.setDefaultValue( _defaultValue.getText() );
        // Levels are read from the table rows in their current display order.
        ft.setValueLevels( getValueLevels() );
    }
	

    private void resetValueLevels(Object[] levels) {
        //clear old levels
    	DefaultTableModel tm = (DefaultTableModel)_valueLevels.getModel();
    	// Detached while rows are replaced, so reloading a factor neither writes to it nor marks
    	// the dialog modified.
    	tm.removeTableModelListener(_valueLevelListener);
    	// Rows are removed from the last index down.
    	for (int i = tm.getRowCount() -1;i >= 0;i--) {
        	tm.removeRow(i);
    	}
    	
    	for (int i = 0;i < levels.length;i++) {
        	tm.addRow(new Object[] {levels[i]} );    		
    	}
        tm.addTableModelListener(_valueLevelListener);
    }

    
    private Object[] getValueLevels() {
        Object[] levels = new Object[_valueLevels.getRowCount()];
        for (int i = 0; i < levels.length; i++) {
            // A row added with the Add button holds null until its cell is edited, so null can
            // appear among the levels.
            levels[i] = _valueLevels.getValueAt(i, 0);
        }
        return levels;
    }
	
	
    /**
     * Returns the list's own Factor objects, not copies, in list order; the duplicate-name check
     * and okPressed both rely on this.
     */
    public Factor[] getFactors() {
        Factor[] result = new Factor[_factors.getModel().getSize()];
        for (int i = 0; i < _factors.getModel().getSize(); i++) {
        	result[i] = (Factor)_factors.getModel().getElementAt(i);
        }
        return result;
    }	
	
    protected void okPressed() {
    	// set back list changes
    	Factor[] updatedFactors = getFactors();
		Map<String, Object> factorMap = DOEService.getFactorMap(_project);
		// A project without a factor map has nowhere to store factors, so the dialog just closes.
		if (factorMap == null) {
			super.okPressed();
			return;
		}
		// Cleared before refilling, so factors removed in the dialog also leave the project map.
		factorMap.clear();
		
		for(Factor f : updatedFactors) {
			// Keyed by current name; if two factors share a name, the later one in list order
			// replaces the earlier one.
			factorMap.put(f.getName(), f);
		}

    	super.okPressed();
    }
	


	
	//The panel that contains buttons for adjusting value levels
    private class AdjustLevelsPanel extends JPanel {
        private static final String ADD_LEVEL = "Add a level";  // TODO : i18n
        private static final String REMOVE_LEVEL = "Remove a level";  // TODO : i18n
        private static final String UP_LEVEL = "Up a level";  // TODO : i18n
        private static final String DOWN_LEVEL = "Down a level";  // TODO : i18n

        JLabel _levelLabel;
        JButton _addBtn;
        JButton _removeBtn;
        JButton _upBtn;
        JButton _downBtn;

        public AdjustLevelsPanel() {
            _levelLabel = new JLabel(FactorTypeDialog.VALUE_LEVELS);
            // Toolkit.getImage(String) reads a file path, so these relative paths are resolved
            // against the process's working directory.
            _addBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/Add.gif")));
            _removeBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/Delete.gif")));
            _upBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallUp.gif")));
            _downBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallDown.gif")));

            _addBtn.setToolTipText(AdjustLevelsPanel.ADD_LEVEL);
            _removeBtn.setToolTipText(AdjustLevelsPanel.REMOVE_LEVEL);
            _upBtn.setToolTipText(AdjustLevelsPanel.UP_LEVEL);
            _downBtn.setToolTipText(AdjustLevelsPanel.DOWN_LEVEL);
            // These three start disabled; the selection listener below enables them while a level
            // row is selected.
            _removeBtn.setEnabled(false);
            _upBtn.setEnabled(false);
            _downBtn.setEnabled(false);

            // set up top-right button
            JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
            btnGrid.add(_addBtn);
            btnGrid.add(_removeBtn);
            btnGrid.add(_upBtn);
            btnGrid.add(_downBtn);

            JPanel btnPanel = new JPanel(new BorderLayout());
            btnPanel.add(btnGrid, BorderLayout.NORTH);
            btnPanel.setBorder(new EmptyBorder(8, 10, 4, 4)); // to provide some insets

            // assemble
            setLayout(new BorderLayout());
            add(_levelLabel, BorderLayout.NORTH);
            add(btnPanel, BorderLayout.EAST);


            // attach action listeners
            _addBtn.addActionListener(new ActionListener() {
            		public void actionPerformed(ActionEvent e) {
                    DefaultTableModel tm = (DefaultTableModel)_valueLevels.getModel();
                    // The empty array is padded to one null cell. The new row is then selected,
                    // and the table event writes the levels back to the factor.
                    tm.addRow(new Object[] {});
                    int row = tm.getRowCount() - 1;
                    _valueLevels.getSelectionModel().setSelectionInterval(row, row);
                    setModified(true);
                }
            });

            _removeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DefaultTableModel tm =
                        (DefaultTableModel)_valueLevels.getModel();
                    // Relies on a selected row, which the selection listener ties this button's
                    // enabled state to.
                    tm.removeRow(_valueLevels.getSelectedRow());
                    setModified(true);
                }
            });

            _upBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int row = _valueLevels.getSelectedRow();
                    // row <= 0 covers both no selection (-1) and the first row, which cannot move
                    // up.
                    if (row <= 0) {
                        return;
                    }
                    
                    DefaultTableModel tm =
                        (DefaultTableModel)_valueLevels.getModel();
                    // Moves the single row up one place, for example from index 2 to 1; the next
                    // line keeps it selected so repeated clicks keep moving it.
                    tm.moveRow(row, row, row - 1);
                    _valueLevels.getSelectionModel().setSelectionInterval(row - 1, row - 1);
                    setModified(true);
                }
            });

            _downBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int row = _valueLevels.getSelectedRow();
                    // Does nothing with no selection or when the last row is selected, which
                    // cannot move down.
                    if(row < 0 || row == _valueLevels.getRowCount() - 1) {
                        return;
                    }

                    DefaultTableModel tm = (DefaultTableModel)_valueLevels.getModel();
                    tm.moveRow(row, row, row + 1);
                    _valueLevels.getSelectionModel().setSelectionInterval(row + 1, row + 1);
                    setModified(true);
                }
            });


            // add selection listener
            _valueLevels.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if (e.getValueIsAdjusting()) {
                            return;
                        }

                        // Enabled only while some row is selected; this does not check the row's
                        // position, so boundary clicks are stopped by the guards in the up and
                        // down handlers.
                        boolean toEnable = !_valueLevels.getSelectionModel().isSelectionEmpty();
                        _removeBtn.setEnabled(toEnable);
                        _upBtn.setEnabled(toEnable);
                        _downBtn.setEnabled(toEnable);
                    }
                });
        }

        /**
         * Called through enableDetailsPanel, since this panel sits in _labels.
         */
        public void setEnabled(boolean toEnable) {
            super.setEnabled(toEnable);
            _levelLabel.setEnabled(toEnable);
            _addBtn.setEnabled(toEnable);
            // the remove/up/down buttons follow the table selection instead
        }
    }
}
