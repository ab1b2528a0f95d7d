package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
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

/**
 * The <tt>FactorTypeDialog</tt> contains editing window for creating
 * and modifying factors for simulation.
 */
public class FactorTypeDialog extends SimDialog {
  private static final long serialVersionUID = 1L;
  
  private Object _project;
  
  private JList _factors;
  private JTextField _name;
  private JTextField _label;
  private JComboBox _roleType;
  private JComboBox _valueType;
  private JTable _valueLevels;
  private JTextField _defaultValue;
   
  private JComponent[] _labels;

  private Factor _currentFactor;
  private String _currentFactorOldName = "";
  
  /**
   * When we are updating the values displayed, we don't want
   * to fire off updates to the underlying factor.
   * 
   **/
  private boolean _isUpdatingDetails;
  
  /**
   * Kept in a field so resetValueLevels can detach and reattach this exact instance. It does not
   * check _isUpdatingDetails, so refilling the table must happen while it is detached, or loading
   * a factor would mark the dialog modified.
   */
  private TableModelListener _valueLevelListener = new TableModelListener() {
    @Override
    public void tableChanged(TableModelEvent e) {
      changeFactorDetails();
      setModified(true);
    }
  };

  /**
   * Constructor
   * 
   * @param project project whose factors are edited
   * @param owner owner of the dialog
   * @param modal whether it is a modal dialog
   **/
  public FactorTypeDialog (Object project, Frame owner, boolean modal) {
    super(owner, 
          SimulationAppProperties.FACTORS_WINDOW_TITLE, 
          modal);

    // init reads _project, so this assignment must come before it.
    _project = project;
    
    // init uses _factors, which is created in installMainPanel. That method must therefore have
    // run before this point.
    init();
  }
  
  /**
   * Installs and arranges the components in a dialog.
   * 
   * @param mainPanel the panel to install the controls into
   */
  @Override
  protected void installMainPanel(JPanel mainPanel) {
    JPanel factorListPanel = buildFactorListPanel(); 

    Dimension size = factorListPanel.getPreferredSize();
    size.setSize(170, size.getHeight());
    factorListPanel.setMinimumSize(size);
    factorListPanel.setPreferredSize(size);

    JPanel detailsPanel = buildFactorDetailsPanel(); 
    
    // Disable details panel initially
    enableDetailsPanel(false); 

    size = detailsPanel.getPreferredSize();
    size.setSize(230, size.getHeight());
    detailsPanel.setMinimumSize(size);
    detailsPanel.setPreferredSize(size);

    JPanel buttonPanel = buildButtonPanel();
    mainPanel.setLayout(new BorderLayout());     
    mainPanel.add(buttonPanel, BorderLayout.EAST);
    
    // GridLayout gives both cells equal width, whatever preferred widths were set above.
    JPanel typePanel = new JPanel(new GridLayout(1, 2, 4, 4));
    mainPanel.add(typePanel, BorderLayout.CENTER);
    typePanel.add(factorListPanel);
    typePanel.add(detailsPanel);
  }

  /**
   * Creates the list of factors on the left hand side that can be selected
   * and edited. It also handles the selection.
   * 
   * @return panel that contains the factor list
   **/
  @SuppressWarnings("unchecked")
  private JPanel buildFactorListPanel () {
    JPanel factorListPanel = new JPanel(new BorderLayout());

    TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.FACTORS_GROUPBOX_TITLE);
    title.setTitleJustification(TitledBorder.CENTER);
    factorListPanel.setBorder(title);

    _factors = new JList(new DefaultListModel());
    _factors.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _factors.getAccessibleContext().setAccessibleName(title.getTitle());

    factorListPanel.add(new JScrollPane(_factors), BorderLayout.CENTER);

    ListSelectionListener lsl = new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Ignores intermediate events so the details are refilled once per selection.
        if (e.getValueIsAdjusting()) {
          return;
        }

        // A cleared selection yields null, which disables the details panel.
        setCurrentFactor((Factor) _factors.getSelectedValue());
      }
    };
    
    _factors.getSelectionModel().addListSelectionListener(lsl);

    return factorListPanel;
  }

  /**
   * Creates the panel that contains the detailed information
   * for a factor, to be edited.
   * 
   * @return panel that contains factor details
   **/
  private JPanel buildFactorDetailsPanel () {
    JPanel factorDetailsPanel = new JPanel(new BorderLayout(4, 4));
    
    /*  Use a SpringLayout panel. */
    factorDetailsPanel.setLayout(new SpringLayout());

    TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.DETAILS_GROUPBOX_TITLE);
    title.setTitleJustification(TitledBorder.CENTER);
    factorDetailsPanel.setBorder(title);

    DefaultTableModel tm = new DefaultTableModel() {
      @Override
      public String getColumnName(int columnIndex) {
        // Returning null leaves the header blank. AdjustLevelsPanel shows the "values" label
        // instead.
        return null;
      }
    }; 
    // This is the only column, and getValueLevels reads column 0.
    tm.addColumn(SimulationAppProperties.VALUES_CONTROL_LABEL);
    JScrollPane scrollPane = new JScrollPane(_valueLevels = new JTable(tm));
    _valueLevels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _valueLevels.getAccessibleContext().setAccessibleName(SimulationAppProperties.VALUES_CONTROL_LABEL);

    JPanel _adjustValueLevelsPanel = new AdjustLevelsPanel();
    Dimension size = _adjustValueLevelsPanel.getPreferredSize();
    // Matching the scroll pane's height to the button panel keeps the two aligned in their grid
    // row.
    scrollPane.setPreferredSize(new Dimension(100, size.height));

    // fields and _labels must stay the same length and in parallel order. The loop below adds them
    // as label/field pairs, and the grid expects exactly rows × 2 children.
    JComponent[] fields = {_name = createNameField(),
                           _label = new JTextField(10),
                           _roleType = new JComboBox(new Object [] {FactorRoleType.CONTINUOUS, 
    		                                                        FactorRoleType.CATEGORICAL,
    		                                                        FactorRoleType.CONSTANTS}),
                           _valueType = new JComboBox(new Object [] {FactorValueType.DOUBLE,
                                                                     FactorValueType.INTEGER, 
    		                                                         FactorValueType.TEXT,
    		                                                         FactorValueType.BOOLEAN,
    		                                                         FactorValueType.OBJECT}),
                           scrollPane,
                           _defaultValue = new JTextField(10)};
                           
    // The level buttons panel sits in the label column, beside the values table.
    _labels = new JComponent[] {new JLabel(SimulationAppProperties.NAME_CONTROL_LABEL),
                                new JLabel(SimulationAppProperties.LABEL_CONTROL_LABEL),
                                new JLabel(SimulationAppProperties.ROLE_TYPE_CONTROL_LABEL),
                                new JLabel(SimulationAppProperties.VALUE_TYPE_CONTROL_LABEL),
                                _adjustValueLevelsPanel,
                                new JLabel(SimulationAppProperties.DEFAULT_VALUE_CONTROL_LABEL)};
    
    for (int i = 0; i < _labels.length; i++) {
      factorDetailsPanel.add(_labels[i]);
      factorDetailsPanel.add(fields[i]);
    }

    // Lay out the panel.
    GUIUtilities.makeCompactGrid(factorDetailsPanel,
                                 _labels.length, 2, //rows, cols
                                 4, 0,  //initX, initY
                                 3, 2);  //xPad, yPad

    ActionListener al = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // setSelectedItem in setCurrentFactor fires action events, and the flag makes them return.
        if (_isUpdatingDetails) {
          return;
        }
        
        changeFactorDetails();
        setModified(true);
      }
    };
    
    _roleType.addActionListener(al);
    _valueType.addActionListener(al);

    DocumentListener dl = new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        if (_isUpdatingDetails) {
          return;
        }
        
        changeFactorDetails();
        setModified(true);

        // The list shows the same Factor object whose name was just changed, so it must be
        // redrawn.
        if (e.getDocument() == _name.getDocument()) {
          _factors.repaint();
        }
      }
      @Override
      public void insertUpdate(DocumentEvent e) {
        if (_isUpdatingDetails) {
          return;
        }
        
        changeFactorDetails();
        setModified(true);

        if (e.getDocument() == _name.getDocument()) {
          _factors.repaint();
        }
      }
      @Override
      public void removeUpdate(DocumentEvent e) {
        if (_isUpdatingDetails) {
          return;
        }

        changeFactorDetails();
        setModified(true);

        if (e.getDocument() == _name.getDocument()) {
          _factors.repaint();
        }
      }
    };
    
    _name.getDocument().addDocumentListener(dl);
    _label.getDocument().addDocumentListener(dl);
    _defaultValue.getDocument().addDocumentListener(dl);
    _valueLevels.getModel().addTableModelListener(_valueLevelListener);

    // The "value" property changes only when the formatted field commits its text, not on every
    // keystroke. So the name clash check runs once per edit, not per character.
    PropertyChangeListener pl = new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent e) {
      	String value = _name.getText();
      	Factor[] factors = getFactors();
      	DefaultListModel dlm = (DefaultListModel)_factors.getModel();
      	for (int i = 0; i < factors.length; i++) {
      	  // The identity check leaves out the factor being edited. Names are compared ignoring
      	  // case. Only the first clash is handled.
      	  if (factors[i] != _currentFactor && factors[i].getName().equalsIgnoreCase(value)) {
      	    String msg = GUIUtilities.formatString(SimulationAppProperties.FACTOR_OVERWRITE_CONFIRMATION_MESSAGE_FMT,
      		                                       new Object [] {value});
            // Any reply other than YES, including cancel and closing the dialog, restores the
            // previous name.
            int reply = JOptionPane.showConfirmDialog(null, msg);
            
            if (reply == JOptionPane.YES_OPTION) {            
              dlm.removeElement(factors[i]);
            } else {
              // setText fires the document listener, which writes the restored name back into the
              // current factor.
              _name.setText(_currentFactorOldName);
            }
            break;
      	  }
        }
      	
      	// The committed name becomes the baseline for the next revert, whichever branch ran.
      	_currentFactorOldName = _name.getText();
      }
    };
    
    _name.addPropertyChangeListener("value", pl);
    
    return factorDetailsPanel;
  }
  
  private static JFormattedTextField createNameField() {
    DefaultFormatter formatter = new DefaultFormatter();
    formatter.setOverwriteMode(false);
    return new JFormattedTextField(formatter);
  }
  
  /**
   * Creates a button panel for maintaining factors on the left hand side.
   * 
   * @return panel that contains the buttons for maintaining
   */
  private JPanel buildButtonPanel () {
    /* New and remove buttons */
    JButton newBtn = new JButton(SimulationAppProperties.NEW_ACTION_LABEL);
    JButton removeBtn = new JButton(SimulationAppProperties.REMOVE_ACTION_LABEL);

    JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
    btnGrid.add(newBtn);
    btnGrid.add(removeBtn);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(btnGrid, BorderLayout.NORTH);
    panel.setBorder(new EmptyBorder(8, 10, 4, 4));

    ActionListener a = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        addFactor(new Factor());
      }      
    };    
    newBtn.addActionListener(a);

    a = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Get selected factor(s)
        int[] selectedIds = _factors.getSelectedIndices();
        DefaultListModel listModel = (DefaultListModel)_factors.getModel();
        // Remove in reverse order.
        for (int i = selectedIds.length - 1; i >= 0; i--) {
          // Removing the higher index first keeps lower indices valid. Example: for selected [1,
          // 3], row 3 goes before row 1.
          listModel.remove(selectedIds[i]);
        }

        // With nothing current, edits are ignored and the details panel is disabled.
        setCurrentFactor(null);
        setModified(true);
      }      
    };    
    removeBtn.addActionListener(a);

    return panel;
  }

  /**
   * Add any setup and initialization here.
   **/
  private void init () {
    // Add factors that are already defined, if any
    DefaultListModel listModel = (DefaultListModel)_factors.getModel();
    listModel.removeAllElements(); //Reset
    Map<String, Object> factorMap = DOEService.getFactorMap(_project);
    // A null or empty map leaves the list empty. The details panel is already disabled by
    // installMainPanel.
    if (factorMap == null || factorMap.isEmpty()) { 
      return;
    }
    
    Object[] factors = factorMap.values().toArray(); 
    
    // Add clones, so if the Cancel button is pressed the changes
    // are not retained.
    for (int i = 0; i < factors.length; i++) {
      // The list holds copies. Edits touch the project's factors only when okPressed writes these
      // copies back.
      listModel.addElement(new Factor((Factor)factors[i]));
    }
    
    // Start with no current factor
    this.setCurrentFactor(null);
  }
    
  /**
   * Adds a factor to the factor collection and to the model.
   * 
   * @param f factor to be added to the collection and to the model
   */
  void addFactor(Factor f) {
    DefaultListModel lm = (DefaultListModel)_factors.getModel();
    String name = f.getName();
    
    // Renames a clashing factor to its original name plus a pass number, checking
    // case-insensitively against each entry's toString. Each pass renames at most once, and the
    // suffix always starts from the original name. Example: with "x" and "x0" in the list, pass 0
    // gives "x0" and pass 1 gives "x1". There are lm.size() passes, so the suffix stays below the
    // list size.
    for (int j = 0; j < lm.size(); j++) {
      for (int i = 0; i < lm.getSize(); i++) {
        if (f.getName().equalsIgnoreCase(lm.get(i).toString())) {
          f.setName(name + j);
          break;
        }
      }
    }
    
    lm.addElement(f);
    // Selecting the new entry fires the list selection listener, which makes it current and fills
    // the details panel.
    _factors.setSelectedIndex(lm.getSize()-1);

    setModified(true);
  }
  
  /**
   * Set the value of the factor.
   * 
   * @param factor factor to be set current, may be <tt>null</tt>
   */
  private void setCurrentFactor (Factor factor) {
    _currentFactor = factor;
    _currentFactorOldName = (factor != null)? factor.getName() : "";
    
    // Filling the fields below fires document and action events. The flag makes those listeners
    // return, so half-filled fields are not written back into the factor.
    _isUpdatingDetails = true;
    if (factor != null) {
      enableDetailsPanel(true);
      _name.setText(factor.getName());
      _label.setText(factor.getType().getLabel());
      _roleType.setSelectedItem(factor.getType().getRoleType()); 
      _valueType.setSelectedItem(factor.getType().getValueType());
      resetValueLevels(factor.getType().getValueLevels());
      // The factor type's default value must be non-null here.
      _defaultValue.setText(factor.getType().getDefaultValue().toString());
    } else {
      enableDetailsPanel(false);
    }
    _isUpdatingDetails = false;
  }
  
  /**
   * Makes the detail pane enabled or disabled
   *
   * @param toEnable <tt>true</tt> to enable panel
   *                 <tt>false</tt> to disable panel
   */
  private void enableDetailsPanel(boolean toEnable) {
    
    for (int i = 0; i < _labels.length; i++) {
      _labels[i].setEnabled(toEnable);
    }
    _name.setEnabled(toEnable);
    _label.setEnabled(toEnable);
    _roleType.setEnabled(toEnable); 
    _valueType.setEnabled(toEnable);
    _valueLevels.setEnabled(toEnable);
    _defaultValue.setEnabled(toEnable);   
  }
  
  /**
   * Save the factor details to the internal state
   * of the current factor. 
   */
  private void changeFactorDetails() {
    // With no current factor, for example after removal, field events change nothing.
    if (_isUpdatingDetails || _currentFactor == null) {
      return;
    }
    
    _currentFactor.setName(_name.getText());
    FactorType ft = _currentFactor.getType();
    ft.setLabel(_label.getText());
    ft.setRoleType((FactorRoleType)_roleType.getSelectedItem());
    ft.setValueType((FactorValueType)_valueType.getSelectedItem());
    // The default value is stored as entered text, whatever the value type.
    ft.setDefaultValue(_defaultValue.getText());      
    ft.setValueLevels(getValueLevels());
  }

  /**
   * Sets the values for the value levels control.
   * 
   * @param levels list of levels for the value-levels control
   */
  private void resetValueLevels(Object[] levels) {
    // Reset the table contents
    DefaultTableModel tm = (DefaultTableModel)_valueLevels.getModel(); 
    // Detached while the rows are rebuilt. Otherwise every removeRow and addRow would write
    // partial levels into the current factor and set the modified flag.
    tm.removeTableModelListener(_valueLevelListener);
    // Rows are removed from the last to the first so the remaining indices stay valid.
    for (int i = tm.getRowCount()-1; i >= 0; i--) {
      tm.removeRow(i);
    }
    
    for (int i = 0; i < levels.length; i++) {
      tm.addRow(new Object[] {levels[i]});
    }
    tm.addTableModelListener(_valueLevelListener);
  }
  
  /**
   * Gets the current value levels to associate with a factor.
   * 
   * @return a list of values
   */
  private Object[] getValueLevels() {
    // The table's row order is the level order, so the up and down buttons reorder the factor's
    // levels.
    Object[] levels = new Object[_valueLevels.getRowCount()];
    for (int i = 0; i < levels.length; i++) {
      levels[i] = _valueLevels.getValueAt(i, 0);
    }
    return levels;
  }
  
  /**
   * Get factors that are set to the visual control.
   * 
   * @return array of factors currently shown in the dialog
   **/
  public Factor[] getFactors () {
    // Returns the list's own Factor objects in display order.
    Factor[] result = new Factor [_factors.getModel().getSize()];
    
    for (int i = 0; i < _factors.getModel().getSize(); i++) {
      result[i] = (Factor)_factors.getModel().getElementAt(i);
    }
    
    return result;
  }
  
  /**
   * (Hook) Handles the OK button of the dialog.
   */
  @Override
  protected void okPressed() {
    // Get the factors
    Factor[] updatedFactors = getFactors();
    
    // Update the factor map of the project
    Map<String, Object> factorMap = DOEService.getFactorMap(_project);

    // A project without a factor map has nowhere to store factors, so the dialog just closes.
    if (factorMap == null) {
      super.okPressed();
      return;
    }

    // Remove old entries
    factorMap.clear();
    
    for (Factor f : updatedFactors) {
      // The map is keyed by exact name. Of two factors with identical names, the later one wins,
      // while names differing only in case are both kept.
      factorMap.put(f.getName(), f);
    }
    
    // Close dialog
    super.okPressed();
  }
  
  /**
   * Inner class for adjusting the values for value-levels.
   * I adjust the positions of the levels by changing the 
   * order of the value-level table.
   * 
   */
  private class AdjustLevelsPanel extends JPanel {
    JLabel _levelLabel = new JLabel(SimulationAppProperties.VALUES_CONTROL_LABEL);
    /**
     * Toolkit.getImage(String) reads a file path. These relative paths resolve against the working
     * directory.
     */
    JButton _addBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/Add.gif")));
    JButton _removeBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/Delete.gif")));
    JButton _upBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallUp.gif")));
    JButton _downBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallDown.gif")));

    /**
     * Constructor
     */
    public AdjustLevelsPanel() {
      _addBtn.setToolTipText(SimulationAppProperties.LEVEL_ADD_TOOLTIP);
      _removeBtn.setToolTipText(SimulationAppProperties.LEVEL_REMOVE_TOOLTIP);
      _upBtn.setToolTipText(SimulationAppProperties.LEVEL_UP_TOOLTIP);
      _downBtn.setToolTipText(SimulationAppProperties.LEVEL_DOWN_TOOLTIP);
      
      // No row is selected at start. The selection listener below enables these buttons.
      _removeBtn.setEnabled(false);
      _upBtn.setEnabled(false);
      _downBtn.setEnabled(false);
      
      JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
      btnGrid.add(_addBtn);
      btnGrid.add(_removeBtn);
      btnGrid.add(_upBtn);
      btnGrid.add(_downBtn);
      JPanel btnPanel = new JPanel(new BorderLayout());
      btnPanel.add(btnGrid, BorderLayout.NORTH);
      btnPanel.setBorder(new EmptyBorder(8, 10, 4, 4));
      
      setLayout(new BorderLayout());

      this.add(_levelLabel, BorderLayout.NORTH);
      this.add(btnPanel, BorderLayout.EAST);
      
      _addBtn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          DefaultTableModel tm = (DefaultTableModel)_valueLevels.getModel();
          // An empty row array is padded with null, so a new level is null until edited.
          tm.addRow(new Object[] {});
          int row = tm.getRowCount()-1;
          // Selecting the new row enables remove, up and down through the selection listener.
          _valueLevels.getSelectionModel().setSelectionInterval(row, row);
          setModified(true);
        }
      });
      
      _removeBtn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          DefaultTableModel tm = (DefaultTableModel)_valueLevels.getModel();
          // This button is enabled only while a row is selected, so getSelectedRow is not -1 here.
          tm.removeRow(_valueLevels.getSelectedRow());
          setModified(true);
        }
      });
      
      _upBtn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          int row = _valueLevels.getSelectedRow();
          // -1 means no selection, and row 0 cannot move higher.
          if (row <= 0) {
            return;
          }
          DefaultTableModel tm = (DefaultTableModel)_valueLevels.getModel();
          tm.moveRow(row, row, row-1);
          // The selection follows the moved row, so repeated clicks keep moving the same level.
          _valueLevels.getSelectionModel().setSelectionInterval(row - 1, row - 1);
          setModified(true);
        }
      });
      
      _downBtn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          int row = _valueLevels.getSelectedRow();
          // The last row cannot move lower.
          if (row < 0 || row == _valueLevels.getRowCount()-1) {
            return;
          }
          DefaultTableModel tm = (DefaultTableModel)_valueLevels.getModel();
          tm.moveRow(row, row, row+1);
          _valueLevels.getSelectionModel().setSelectionInterval(row + 1, row + 1);
          setModified(true);
        }
      });
      
      _valueLevels.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
          if (e.getValueIsAdjusting()) {
            return;
          }
          
          boolean toEnable = !_valueLevels.getSelectionModel().isSelectionEmpty();
          _removeBtn.setEnabled(toEnable);
          _upBtn.setEnabled(toEnable);
          _downBtn.setEnabled(toEnable);
        }
      });
    }
    
    /**
     * Also enables or disables the label and the add button,
     * which the panel itself does not do for its children.
     */
    @Override
    public void setEnabled(boolean toEnable) {
      // enableDetailsPanel reaches this panel through _labels. Remove, up and down stay under the
      // control of the selection listener.
      super.setEnabled(toEnable);
      
      _levelLabel.setEnabled(toEnable);
      _addBtn.setEnabled(toEnable);
    }
  }
}
