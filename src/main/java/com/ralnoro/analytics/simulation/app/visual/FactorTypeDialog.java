package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.I18ComboBoxRenderer;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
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
 * Dialog for the definition of factor types.
 */
public class FactorTypeDialog extends SimDialog
{
   /** Icon for Add actions. */
   private static final ImageIcon ADD_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/Add.gif"));
   
   /** Icon for Delete actions. */
   private static final ImageIcon DELETE_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/Delete.gif"));
   
   /** Icon for Move Up actions. */
   private static final ImageIcon ARROW_UP_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/ArrowSmallUp.gif"));
   
   /** Icon for Move Down actions. */
   private static final ImageIcon ARROW_DOWN_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/ArrowSmallDown.gif"));   
   
   /** Mapping of factor role type to UI label (internationalized). */
   public static final HashMap<String, String> ROLE_TYPE_TO_LABEL = new HashMap<String, String>();
   
   /** Mapping of factor value type to UI label (internationalized). */
   public static final HashMap<String, String> VALUE_TYPE_TO_LABEL = new HashMap<String, String>();
   
   static {
      // Keys are the toString() forms of the constants placed in the combo boxes. The renderers
      // built from these maps look labels up from them.
      ROLE_TYPE_TO_LABEL.put(
         FactorRoleType.CONTINUOUS.toString(), GUIUtilities.getResourceString("RoleType.control.continuous.label"));
      ROLE_TYPE_TO_LABEL.put(
         FactorRoleType.CATEGORICAL.toString(), GUIUtilities.getResourceString("RoleType.control.categorical.label"));
      ROLE_TYPE_TO_LABEL.put(
         FactorRoleType.CONSTANTS.toString(), GUIUtilities.getResourceString("RoleType.control.constants.label"));
      VALUE_TYPE_TO_LABEL.put(
         FactorValueType.DOUBLE.toString(), GUIUtilities.getResourceString("ValueType.control.double.label"));
      VALUE_TYPE_TO_LABEL.put(
         FactorValueType.INTEGER.toString(), GUIUtilities.getResourceString("ValueType.control.integer.label"));
      VALUE_TYPE_TO_LABEL.put(
         FactorValueType.TEXT.toString(), GUIUtilities.getResourceString("ValueType.control.text.label"));
      VALUE_TYPE_TO_LABEL.put(
         FactorValueType.BOOLEAN.toString(), GUIUtilities.getResourceString("ValueType.control.boolean.label"));
   }
   
	private static final long serialVersionUID = 1L;

   /** Parent project in which to save/edit the factor types. */
   private Object _project;
   
   /** List of factor types. */
   private JList _factors;
   
   /** Factor name. */
   private JTextField _name;
   
   /** Factor label. */
   private JTextField _label;
   
   /** Factor role type (continuous, categorical, constant). */
   private JComboBox _roleType;
   
   /** Factor value type (double, integer, text, boolean). */
   private JComboBox _valueType;
   
   /** Factor value levels. */
   private JTable _valueLevels;
   
   /** Factor default value. */
   private JTextField _defaultValue;
   
   /** Array of label (by-name) UI controls. */
   private JComponent[] _labels;
   
   /** Current factor type being edited (could be null). */
   private Factor _currentFactor;
   
   /** Old name of the current factor type. Used for rename detection. */
   private String _currentFactorOldName = "";
   
   /** Flag marking whether we are currently refreshing the UI corresponding to a factor type. */
   private boolean _isUpdatingDetails;
   
   /**
    * Constructor.
    * @param project Parent project in which to save/edit the factor types.
    * @param owner  Owning frame for this dialog.
    * @param modal  Modal flag.
    */
   public FactorTypeDialog(Object project, Frame owner, boolean modal)
   {
      super(owner, SimulationAppProperties.FACTORS_WINDOW_TITLE, modal);
      _project = project;
      // init reads _project and _factors, so it must run after _project is set and the list has
      // been built.
      init();
   }
   
   /**
    * Install the main panel for this dialog.
    * @param mainPanel Main panel, empty at this point.
    */
   protected void installMainPanel(JPanel mainPanel)
   {
      JPanel factorListPanel = buildFactorListPanel();

      // Fix the size of the factor list panel.
      Dimension size = factorListPanel.getPreferredSize();
      size.setSize(170, size.getHeight());
      factorListPanel.setMinimumSize(size);
      factorListPanel.setPreferredSize(size);
      
      JPanel detailsPanel = buildFactorDetailsPanel();
      // Details start disabled until a factor is selected. This needs _labels and the controls, so
      // it must follow buildFactorDetailsPanel.
      enableDetailsPanel(false);
      
      // Fix the size of the factor details panel.
      size = detailsPanel.getPreferredSize();
      size.setSize(230, size.getHeight());
      detailsPanel.setMinimumSize(size);
      detailsPanel.setPreferredSize(size);

      JPanel buttonPanel = buildButtonPanel();
      
      mainPanel.setLayout(new BorderLayout());
      mainPanel.add(buttonPanel, BorderLayout.EAST);

      JPanel typePanel = new JPanel(new GridLayout(1, 2, 4, 4));
      mainPanel.add(typePanel, BorderLayout.CENTER);

      typePanel.add(factorListPanel);
      typePanel.add(detailsPanel);
   }
   
   /**
    * Build the UI panel for the factor list.
    * @return Panel with scroll-able list of factors.
    */
   private JPanel buildFactorListPanel()
   {
      JPanel factorListPanel = new JPanel(new BorderLayout());
      TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.FACTORS_GROUPBOX_TITLE);
      title.setTitleJustification(TitledBorder.CENTER);
      factorListPanel.setBorder(title);

      _factors = new JList(new DefaultListModel());
      _factors.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _factors.getAccessibleContext().setAccessibleName(title.getTitle());
      factorListPanel.add(new JScrollPane(_factors), BorderLayout.CENTER);

      // Register the selection listener.
      ListSelectionListener factorSelectionListener = new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // Ignore selection extension calls.
            if (e.getValueIsAdjusting()) {
               return;
            }
            // A cleared selection yields null, which disables the details panel.
            setCurrentFactor((Factor)_factors.getSelectedValue());
         }
      };
      _factors.getSelectionModel().addListSelectionListener(factorSelectionListener);
      
      return factorListPanel;
   }
   
   /**
    * Build the UI panel for the factor details.
    * @return Panel with controls for the name, label, role type, value type, value levels, and default value of the selected factor.
    */   
   private JPanel buildFactorDetailsPanel()
   {
      JPanel factorDetailsPanel = new JPanel(new BorderLayout(4, 4));
      factorDetailsPanel.setLayout(new SpringLayout());
      TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.DETAILS_GROUPBOX_TITLE);
      title.setTitleJustification(TitledBorder.CENTER);
      factorDetailsPanel.setBorder(title);

      // Value levels table with a single column and no column header name.
      DefaultTableModel tableModel = new DefaultTableModel() {
         // Returns null so the single column shows no header text, even though the column is added
         // under the values label.
         public String getColumnName(int columnIndex) { return null; }
      };
      tableModel.addColumn(SimulationAppProperties.VALUES_CONTROL_LABEL);
      JScrollPane scrollPane = new JScrollPane(_valueLevels = new JTable(tableModel));
      // Ends a cell edit when the table loses focus, so a level typed just before clicking
      // elsewhere or OK is kept.
      _valueLevels.putClientProperty("terminateEditOnFocusLost", true);
      _valueLevels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _valueLevels.getAccessibleContext().setAccessibleName(SimulationAppProperties.VALUES_CONTROL_LABEL);

      // The adjust-levels panel serves as the label of the table row. The scroll pane takes its
      // height so the table is as tall as its four buttons.
      JPanel _adjustValueLevelsPanel = new AdjustLevelsPanel();
      Dimension size = _adjustValueLevelsPanel.getPreferredSize();
      scrollPane.setPreferredSize(new Dimension(100, size.height));
      
      // The order here must match _labels: entry i of each array forms one label/field row of the
      // grid.
      JComponent[] fields = new JComponent[] {
         _name = createNameField(),
         _label  = new JTextField(10),
         _roleType = new JComboBox(new Object[] { FactorRoleType.CONTINUOUS, FactorRoleType.CATEGORICAL, FactorRoleType.CONSTANTS }),
         _valueType = new JComboBox(new Object[] { FactorValueType.DOUBLE, FactorValueType.INTEGER, FactorValueType.TEXT, FactorValueType.BOOLEAN }),
         scrollPane,
         _defaultValue = new JTextField(10)
      };
      _roleType.setRenderer(new I18ComboBoxRenderer(ROLE_TYPE_TO_LABEL));
      _valueType.setRenderer(new I18ComboBoxRenderer(VALUE_TYPE_TO_LABEL));
      
      // Labels for the fields above; the value levels use the adjust levels panel as label.
      _labels = new JComponent[] {
         new JLabel(SimulationAppProperties.NAME_CONTROL_LABEL),
         new JLabel(SimulationAppProperties.LABEL_CONTROL_LABEL),
         new JLabel(SimulationAppProperties.ROLE_TYPE_CONTROL_LABEL),
         new JLabel(SimulationAppProperties.VALUE_TYPE_CONTROL_LABEL),
         _adjustValueLevelsPanel,
         new JLabel(SimulationAppProperties.DEFAULT_VALUE_CONTROL_LABEL)
      };
      
      // Use the labels to drive the grid layout of the factor details panel.
      for (int i = 0; i < _labels.length; i++) {
         factorDetailsPanel.add(_labels[i]);
         factorDetailsPanel.add(fields[i]);
      }
      // One row per label, two columns (label, field). Children must be added in row order, label
      // before field, as the loop above does.
      com.ralnoro.analytics.simulation.visual.GUIUtilities.makeCompactGrid(factorDetailsPanel, _labels.length, 2, 4, 0, 3, 2);
      
      ActionListener detailsActionListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Ignore events from the UI controls due to programmatic UI refresh.
            if (_isUpdatingDetails) {
               return;
            }
            changeFactorDetails();
            setModified(true);
         }
      };
      _roleType.addActionListener(detailsActionListener);
      _valueType.addActionListener(detailsActionListener);
      
      DocumentListener documentListener = new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
           // Ignore events from the UI controls due to programmatic UI refresh.
          if (_isUpdatingDetails) {
              return;
           }
           changeFactorDetails();
           setModified(true);
           
           // Propagate name changes to the factor list.
           if (e.getDocument() == _name.getDocument()) {
              // The factor's name is changed in place, so the list model fires no event.
              // Repainting redraws the entry with its new name.
              _factors.repaint();
           }
         }

         public void insertUpdate(DocumentEvent e) {
          // Ignore events from the UI controls due to programmatic UI refresh.
          if (_isUpdatingDetails) {
              return;
           }
           changeFactorDetails();
           setModified(true);
           
           // Propagate name changes to the factor list.
           if (e.getDocument() == _name.getDocument()) {
              _factors.repaint();
           }
         }

         public void removeUpdate(DocumentEvent e) {
           // Ignore events from the UI controls due to programmatic UI refresh.
          if (_isUpdatingDetails) {
              return;
           }
           changeFactorDetails();
           setModified(true);
           
           // Propagate name changes to the factor list.
           if (e.getDocument() == _name.getDocument()) {
              _factors.repaint();
           }
         }
      };
      _name.getDocument().addDocumentListener(documentListener);
      _label.getDocument().addDocumentListener(documentListener);
      _defaultValue.getDocument().addDocumentListener(documentListener);
      
      // Value levels get updated due to add/remove to the table model (no need to repeat the listener above).
      _valueLevels.getModel().addTableModelListener(_valueLevelListener);
      
      // Delete a duplicated entry on name change.
      PropertyChangeListener nameChangeListener = new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent e) {
            // Ignore value changes due to programmatic UI refresh.
            if (_isUpdatingDetails) {
               return;
            }
            String value = _name.getText();
            Factor[] factors = getFactors();
            DefaultListModel listModel = (DefaultListModel)_factors.getModel();
            
            // Find the first factor with the same name.
            for (int i = 0; i < factors.length; i++) {
            	// Skips the factor being edited, so changing only the case of its own name does
            	// not prompt.
            	if(factors[i] != _currentFactor){
	               // Names clash regardless of case, the same rule addFactor uses.
	               if (factors[i].getName().equalsIgnoreCase(value)) {
	                  String msg = GUIUtilities.formatString(
	                     SimulationAppProperties.FACTOR_OVERWRITE_CONFIRMATION_MESSAGE_FMT,
	                     new Object[] { value });
	                  // Any reply other than Yes, including No, Cancel or closing the dialog,
	                  // keeps the other factor and restores the old name.
	                  int reply = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), msg);
	                  if (reply == JOptionPane.YES_OPTION) {
	                     // Yes removes the other factor, so the renamed one is the only entry with
	                     // this name.
	                     listModel.removeElement(factors[i]);
	                  } else {
	                     // Restore the old name.
	                     ((JFormattedTextField)_name).setValue(_currentFactorOldName);
	                  }
	                  break;
	               }
            	}
            }
            
            // Reset the rename detection member.
            _currentFactorOldName = _name.getText();
         }
      };
      // The "value" property of a JFormattedTextField changes when an edit is committed, such as
      // on Enter or focus loss, not on each keystroke. The duplicate check therefore runs once per
      // finished rename.
      _name.addPropertyChangeListener("value", nameChangeListener);
 
      return factorDetailsPanel;
   }
   
   private static JFormattedTextField createNameField()
   {
      DefaultFormatter formatter = new DefaultFormatter();
      formatter.setOverwriteMode(false);
      return new JFormattedTextField(formatter);
   }
   
   /**
    * Build the UI panel with the management buttons.
    * @return Panel with the management buttons (new, remove).
    */
   private JPanel buildButtonPanel()
   {
      JButton newBtn = new JButton(SimulationAppProperties.NEW_ACTION_LABEL);
      JButton removeBtn = new JButton(SimulationAppProperties.REMOVE_ACTION_LABEL);
      
      JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
      btnGrid.add(newBtn);
      btnGrid.add(removeBtn);
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(btnGrid, BorderLayout.NORTH);
      panel.setBorder(new EmptyBorder(8, 10, 4, 4));
                  
      ActionListener listener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            addFactor(new Factor());
         }
      };
      newBtn.addActionListener(listener);      
      
      listener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            int[] selectedIds = _factors.getSelectedIndices();
            DefaultListModel listModel = (DefaultListModel)_factors.getModel();
            
            // Removal has to go from last to first to preserve indices.
            for (int i = selectedIds.length-1; i >= 0; i--) {
               listModel.remove(selectedIds[i]);
            }
            // Nothing is selected after removal, so the details are disabled.
            setCurrentFactor(null);
            setModified(true);
         }
      };
      removeBtn.addActionListener(listener);
      
      return panel;
   }
   
   /**
    * Initialize the dialog from the factor definitions saved in the project.
    */
   private void init()
   {
      DefaultListModel listModel = (DefaultListModel)_factors.getModel();
      listModel.removeAllElements();

      Map<String, Object> factorMap = DOEService.getFactorMap(_project);
      // A null or empty map leaves the list empty, and the details stay disabled from
      // installMainPanel.
      if (factorMap == null || factorMap.isEmpty()) {
         return;
      }
      Object[] factors = factorMap.values().toArray();
      for (int i = 0; i < factors.length; i++) {
         // The list holds new Factor objects built from the stored ones, not the stored objects.
         // The project map is only rewritten in okPressed.
         listModel.addElement(new Factor((Factor)factors[i]));
      }
      setCurrentFactor(null);
   }
   
   /**
    * Add a factor to the factor type list UI.
    * @param factor New factor to add.
    */
   void addFactor(Factor factor)
   {
      DefaultListModel listModel = (DefaultListModel)_factors.getModel();
      
      // Commits any cell still being edited before the selection moves. The typed level then
      // reaches the currently selected factor through the table model listener.
      GUIUtilities.commitTableEditing(_valueLevels);
      
      // Make sure a new factor gets a unique name.
      String name = factor.getName();
      // Gives a new factor a name no listed entry has, ignoring case. Each pass checks the current
      // name against every entry's string form, and on a hit renames it to the original name plus
      // the pass number. The suffix always goes on the original name, so the names do not pile up.
      // Example: with "F" and "F0" listed, a new "F" becomes "F0" on pass 0, then "F1" on pass 1.
      // An empty list runs no pass and keeps the name.
      for (int pass = 0; pass < listModel.size(); pass++) {
         for (int i = 0; i < listModel.getSize(); i++) {
            if (factor.getName().equalsIgnoreCase(listModel.get(i).toString())) {
               factor.setName(name + String.valueOf(pass));
               break;
            }
         }
      }
      listModel.addElement(factor);
      
      // Selecting the new last entry fires the list selection listener, which makes it the current
      // factor and fills the details controls.
      _factors.setSelectedIndex(listModel.getSize()-1);
      
      setModified(true);
   }
   
   /**
    * Set the current factor, detailed in the UI controls at the right of the list of factors.
    * This method is called whenever the factor selection in the list changes.
    * @param factor New factor selected from the list.
    */
   private void setCurrentFactor(Factor factor)
   {
      // _currentFactor is set before the controls are filled, so changeFactorDetails would already
      // target the new factor. That is why the flag below must be up while the controls are set.
      _currentFactor = factor;
      _currentFactorOldName = (factor != null ? factor.getName() : "");
      // Setting the text fields and combo boxes fires document and action events. Without this
      // flag, the first setText would write the previous factor's label, types and levels into
      // this one.
      _isUpdatingDetails = true;
      if (factor != null) {
         enableDetailsPanel(true);
         ((JFormattedTextField)_name).setValue(factor.getName());
         _label.setText(factor.getType().getLabel());
         _roleType.setSelectedItem(factor.getType().getRoleType());
         _valueType.setSelectedItem(factor.getType().getValueType());
         resetValueLevels(factor.getType().getValueLevels());
         // The type's default value must be non-null here, since toString() is called on it.
         _defaultValue.setText(factor.getType().getDefaultValue().toString());
      } else {
         enableDetailsPanel(false);
      }
      _isUpdatingDetails = false;
   }
   
   /**
    * Enable/disable/
    * @param toEnable Flag indicating whether to enable the details panel and its controls.
    */
   private void enableDetailsPanel(boolean toEnable)
   {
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
    * Change the factor type from the details controls that may have been changed.
    */
   private void changeFactorDetails()
   {
      // Writes every details control back at once, not just the one that changed. The controls
      // must therefore all hold the current factor's values, which setCurrentFactor ensures.
      if (_isUpdatingDetails || _currentFactor == null) {
         return;
      }
      _currentFactor.setName(_name.getText());
      FactorType factorType = _currentFactor.getType();
      factorType.setLabel(_label.getText());
      factorType.setRoleType((FactorRoleType)_roleType.getSelectedItem());
      factorType.setValueType((FactorValueType)_valueType.getSelectedItem());
      factorType.setDefaultValue(_defaultValue.getText());
      factorType.setValueLevels(getValueLevels());
   }
   
   /**
    * Refresh the loaded value levels.
    * @param levels Array of value levels to display.
    */
   private void resetValueLevels(Object[] levels)
   {
      DefaultTableModel tableModel = (DefaultTableModel)_valueLevels.getModel();
      // Rebuilding the rows fires table events. The listener always calls setModified(true), so it
      // is detached to keep a plain selection change from marking the dialog modified.
      tableModel.removeTableModelListener(_valueLevelListener);
      
      // Clear out all of the current values.
      for (int i = tableModel.getRowCount() -1; i >= 0; i--) {
         tableModel.removeRow(i);
      }
      // Insert new rows with the newly provided levels.
      for (int i = 0; i < levels.length; i++) {
         tableModel.addRow(new Object[] { levels[i] });
      }
      tableModel.addTableModelListener(_valueLevelListener);
   }
   
   /**
    * Get the current values in the value levels UI table.
    */
   private Object[] getValueLevels()
   {
      // One level per table row. Rows added with the add button hold null until edited.
      Object[] levels = new Object[_valueLevels.getRowCount()];
      for (int i = 0; i < levels.length; i++) {
         levels[i] = _valueLevels.getValueAt(i, 0);
      }
      return levels;
   }
   
   /**
    * Table model listener tha reacts to all changes carried out directly on the table UI.
    * The controller then extracts all the updates to the factors from the UI.
    */
   private TableModelListener _valueLevelListener = new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
         // Runs for every row add, remove, move or cell edit. changeFactorDetails ignores it while
         // no factor is current.
         changeFactorDetails();
         setModified(true);
      }
   };
   
   /**
    * (Re)Builds the array of factors extracted from the UI.
    * @return Array of all factors currently displayed.
    */
   public Factor[] getFactors()
   {
      GUIUtilities.commitTableEditing(_valueLevels);
      
      Factor[] result = new Factor[_factors.getModel().getSize()];
      for (int i = 0; i < _factors.getModel().getSize(); i++) {
         result[i] = (Factor)_factors.getModel().getElementAt(i);
      }
      return result;
   }
   
   /**
    * Inner panel for buttons to add, remove and move up/down the list of value levels of the factor.
    */
   private class AdjustLevelsPanel extends JPanel
   {
      /** Value levels label. */
      JLabel _levelLabel;
      
      /** Add button. */
      JButton _addBtn;
      
      /** Remove button. */
      JButton _removeBtn;
      
      /** Up button. */
      JButton _upBtn;
      
      /** Down button. */
      JButton _downBtn;
      
      public AdjustLevelsPanel()
      {
         _levelLabel = new JLabel(SimulationAppProperties.VALUES_CONTROL_LABEL);
         _addBtn = new JButton(ADD_ICON);
         _removeBtn = new JButton(DELETE_ICON);
         _upBtn = new JButton(ARROW_UP_ICON);
         _downBtn = new JButton(ARROW_DOWN_ICON);
         _addBtn.setToolTipText(SimulationAppProperties.LEVEL_ADD_TOOLTIP);
         _removeBtn.setToolTipText(SimulationAppProperties.LEVEL_REMOVE_TOOLTIP);
         _upBtn.setToolTipText(SimulationAppProperties.LEVEL_UP_TOOLTIP);
         _downBtn.setToolTipText(SimulationAppProperties.LEVEL_DOWN_TOOLTIP);
         _removeBtn.setEnabled(false); // Nothing to delete at the start.
         _upBtn.setEnabled(false); // Nothing to move up on start.
         _downBtn.setEnabled(false); // Nothing to move down on start.
                  
         JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
         btnGrid.add(_addBtn);
         btnGrid.add(_removeBtn);
         btnGrid.add(_upBtn);
         btnGrid.add(_downBtn);
         JPanel btnPanel = new JPanel(new BorderLayout());
         btnPanel.add(btnGrid, BorderLayout.NORTH);
         btnPanel.setBorder(new EmptyBorder(8, 10, 4, 4));

         setLayout(new BorderLayout());
         add(_levelLabel, BorderLayout.NORTH);
         add(btnPanel, BorderLayout.EAST);
         
         // All buttons call user actions via the table model on the value levels table (_valueLevels).
         // The changes in the model above fire a table model event that is picked up by this dialog's controller code.
         
         _addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               DefaultTableModel tableModel = (DefaultTableModel)_valueLevels.getModel();
               // The empty array adds a row whose single cell is null. The table event saves that
               // null as a level of the current factor.
               tableModel.addRow(new Object[] { });
               int row = tableModel.getRowCount()-1;
               // Selects the new row, which enables remove and move for it.
               _valueLevels.getSelectionModel().setSelectionInterval(row, row);
               setModified(true);
            }
         });
         
         _removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               DefaultTableModel tableModel = (DefaultTableModel)_valueLevels.getModel();
               // Only reachable with a selected row, because the button is enabled only while the
               // table has a selection.
               tableModel.removeRow(_valueLevels.getSelectedRow());
               setModified(true);
            }
         });
         
         _upBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               int row = _valueLevels.getSelectedRow();
               if (row <= 0) {
                  return; // Cannot move up.
               }
              DefaultTableModel tableModel = (DefaultTableModel)_valueLevels.getModel();
              // Moves one row up. The selection follows it so repeated clicks keep moving the same
              // level.
              tableModel.moveRow(row, row, row-1);
              _valueLevels.getSelectionModel().setSelectionInterval(row-1, row-1);
              setModified(true);
            }
         });
         
         _downBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               int row = _valueLevels.getSelectedRow(); 
               if (row < 0 || row == _valueLevels.getRowCount()-1) {
                  return; // Cannot move down.
               }
              DefaultTableModel tableModel = (DefaultTableModel)_valueLevels.getModel();
              // Moves one row down. The selection follows it so repeated clicks keep moving the
              // same level.
              tableModel.moveRow(row, row, row+1);
              _valueLevels.getSelectionModel().setSelectionInterval(row+1, row+1);
              setModified(true);
            }
         });
         
         // In order for the user to be able to click on an existing row to move up/down or remove, the button states need to change as the selection changes.         
         _valueLevels.getSelectionModel().addListSelectionListener(new ListSelectionListener() {            
            public void valueChanged(ListSelectionEvent e) {               
               // Ignore selection extension calls.
               if (e.getValueIsAdjusting()) {
                  return;
               }
               
               // Can delete when something selected.
               boolean toEnable = !_valueLevels.getSelectionModel().isSelectionEmpty();
               _removeBtn.setEnabled(toEnable);
               
               // Move up/down are enabled with any selection; their actions check the row range.
               _upBtn.setEnabled(toEnable);
               _downBtn.setEnabled(toEnable);
            }
         });         
      }
      
      /**
       * Toggle the enablement of the whole panel and is buttons.
       * @param toEnable Flag indicating whether to enable this inner panel and its buttons.
       */
      public void setEnabled(boolean toEnable)
      {
         super.setEnabled(toEnable);
         _levelLabel.setEnabled(toEnable);
         // Add follows the panel state, while remove and move follow the table selection listener.
         _addBtn.setEnabled(toEnable);
         // The other buttons are enabled/disabled according to the selection in the list box.
      }
   }
   
   @Override
	protected void okPressed()
	{
	   // Validate the factors before accepting them.
	   Factor[] updatedFactors = getFactors();
	   String errorMsg = null;
	   for (Factor factor : updatedFactors) {
		   errorMsg = factor.getType().validate();
		   // A null or blank message means the type is valid. The first non-blank message stops
		   // the loop.
		   if (errorMsg == null || errorMsg.trim().length() == 0) {
			   // Clear out the null message just in case since this is what is checked for.
			   errorMsg = null;
			   continue;
		   }
		   break;
	   }
	   // On any error, nothing is saved and the dialog stays open.
	   if (errorMsg != null) {
		   JOptionPane.showMessageDialog(this, errorMsg, SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
		   return;
	   }
      
      // Save the updated factors in the project.
      Map<String, Object> factorMap = DOEService.getFactorMap(_project);
      // A project without a factor map has nowhere to store factors, so the dialog just closes.
      if (factorMap == null) {
         super.okPressed();
         return;
      }
      // The map is cleared and refilled, keyed by name. Removed factors disappear and renamed ones
      // appear under their new name. Two factors with the same name leave only the later one.
      factorMap.clear();
      for (Factor factor : updatedFactors) {
         factorMap.put(factor.getName(), factor);
      }
      
		// Runs only after the factors have been validated and saved.
		super.okPressed();
	}
} //End public class FactorTypeDialog extends SimDialog
