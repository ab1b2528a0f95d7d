/*
 * Shows a table of candidate values for one variable and lets the user tick the ones to keep,
 * returning them as a Value of parallel actual and formatted lists. All rows live in _lineItems as
 * RowData. The table model reads and writes that list directly, and selectValue, applyPattern and
 * the validation methods loop over it, so list index and model row index are the same. When
 * metadata is given, its values become fixed rows with count and percent columns, and the user can
 * add or delete only their own extra rows. A Char variable with metadata also gets a regex field
 * that ticks every row whose formatted text matches.
 */
package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TableValidator;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.FlowUIHelper;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ValuesDialog extends BaseDialog {

   /**
    * Its type and subtype decide how rows are compared, how typed text is parsed and whether the
    * pattern panel shows.
    */
   private VarRefDO _varRef;
   /**
    * Set once in the constructor. It fixes the column count (4 or 2) and whether preselected
    * values are matched against existing rows or always appended.
    */
   private boolean _hasMetaData;
   /**
    * Rows in model order. The view may order them differently, which is why positions are passed
    * through convertRowIndexToView or convertMARowIndexToMAModel before use.
    */
   private List _lineItems = new ArrayList();
   private MATable _table;
   private JButton _addButton;
   private JButton _deleteButton;
   private JTextField _patternField;
   private JButton _patternButton;
   private TableValidator _validator;
   
   /**
    * Indexed by model column, so the order must match SELECT_COL through PERCENT_COL below.
    */
   private static final String[] COL_NAMES = {
      AppResources.getResource("ValuesDialog.selectCol.txt"),
      AppResources.getResource("ValuesDialog.valueCol.txt"),
      AppResources.getResource("ValuesDialog.countCol.txt"),
      AppResources.getResource("ValuesDialog.percentCol.txt")
   };

   /**
    * Besides preferred widths, the lengths of these arrays serve as the column counts in the table
    * model and the column model.
    */
   private static final int[] COL_WIDTHS_METADATA = { 75, 150, 100, 100 };
   private static final int[] COL_WIDTHS_NOMETADATA = { 75, 400 };
   
   private static final int SELECT_COL = 0;
   private static final int VALUE_COL = 1;
   private static final int COUNT_COL = 2;
   private static final int PERCENT_COL = 3;

   /**
    * Creates new ValuesDialog
    */
   public ValuesDialog(Dialog owner, VarRefDO varRef,DiscreteVarDataDO varMetaData) {
      super(owner);
      _varRef = varRef;
      _hasMetaData = (varMetaData != null);
      
      // set dialog title
      setTitle(AppResources.getResource("ValuesDialog.title"));
      
      // Metadata rows must be in _lineItems before the table is built so the first model read sees
      // them.
      loadMetaData(varMetaData);
      
      // _table is assigned only in createTable, reached through createContentPanel, so it can be
      // used only after this call.
      initDialog("maug_select_values");
      setOKDefaultButton(true);
      _table.selectFirstRow();
   }

   /**
    * Marks each pair (actual value i, formatted value i) as selected, either by ticking a matching
    * row or by appending a new one. formattedValues must be at least as long as actualValues.
    * Because values without a matching row are appended, calling this twice without metadata adds
    * every value twice. A null Value changes nothing.
    */
   public void setSelectedValue(Value value) {
      if (value != null) {
         List actualValues = value.getActualValues();
         List formattedValues = value.getFormattedValues();
         for (int i=0; i<actualValues.size(); i++) {
            selectValue(actualValues.get(i),(String) formattedValues.get(i));
         }
         
         // update table to show values selected in dialog
         _table.refreshTable(true);
      }
   }
   
   /**
    * Walks rows in model order, not view order, and keeps the two lists index-aligned. Unticked
    * rows are dropped, even ones the user typed. If nothing is ticked, both lists are empty.
    */
   public Value getSelectedValue() {
      List values = new ArrayList();
      List formattedValues = new ArrayList();
      
      // load dialog data into result Value object
      Iterator iter = _lineItems.iterator();
      while (iter.hasNext()) {
         RowData rowData = (RowData) iter.next();
         
         // only include selected rows
         if (rowData.selected) {
            values.add(rowData.value);
            formattedValues.add(rowData.formattedValue);
         }
      }
      
      return new Value(values,formattedValues);
   }
   

   /**
    * Runs three checks in order and stops at the first one that fails, so the user sees only one
    * message each time. Metadata rows are exempt from the empty check because their value column
    * cannot be edited.
    */
   protected boolean validateData() {

      boolean rval = true;
      
      // data validation rules:       
      //   - values in Values section must not be empty
      //   - at least one value must be selected        
      //   - no duplicate values allowed
      //      

      // make sure at least one value is selected and all
      // selected values are not empty
      boolean noValuesSelected = true;
      Iterator iter = _lineItems.iterator();
      while (iter.hasNext()) {
         RowData rowData = (RowData) iter.next();
            
         // ignore unselected rows
         if (!rowData.selected) {
            continue;
         }
         
         // at least one value has been selected
         noValuesSelected = false;
         
         // make sure value is not empty
         if (!rowData.metadata &&
             (rowData.value == null || rowData.value.toString().equals(""))) {
            // show error dialog
            Message.showMessage(this,"ValuesDialog.missingValueMsg.txt");
            rval = false;
            break;
         }
      }
      // Reached only when no empty-value error was already shown. This avoids stacking two
      // dialogs.
      if (rval && noValuesSelected) {
         // show error dialog
         Message.showMessage(this,"ValuesDialog.noValueSelectedMsg.txt");
         rval = false;
      }

      // make sure no duplicate values exist
      if (rval) {
         if (checkDuplicateValues()) {
            rval = false;
         }
      }
      
     return rval;
 
   }

   /**
    * Compares each ticked, user-added row with a non-null value against every other row, including
    * unticked and metadata rows. For example, a typed value equal to an unticked metadata row
    * still counts as a duplicate. On the first hit it shows the message, selects the outer row and
    * returns true. The scan is quadratic in the row count.
    */
   private boolean checkDuplicateValues() {

      for (int i=0; i<_lineItems.size(); i++) {
         RowData rowData = (RowData) _lineItems.get(i);
         if (rowData.value  == null || !rowData.selected || rowData.metadata) {
            continue;
         }
         
         // look for duplicate
         for (int j=0; j<_lineItems.size(); j++) {
            if (j==i) {
               // ignore comparing to self
               continue;
            }
            RowData otherRowData = (RowData) _lineItems.get(j);

            // check row for same value
            if (rowEquals(rowData,otherRowData.value,otherRowData.formattedValue)) {
               // show error dialog
               Message.showMessage(this,
                                   "ValuesDialog.duplicateValueMsg.fmt",
                                   new Object[] { rowData.value });

               // select error row
               _table.selectRow(_table.convertRowIndexToView(i));
               return true;
            }
         }
      }

      return false;
   }
  
   /**
    * Decides whether a row matches a candidate value. Char variables compare formatted text.
    * Numeric Boolean variables map a stored Double to true when it is non-zero before comparing,
    * so 1.0 or 2.5 match Boolean.TRUE and 0.0 matches Boolean.FALSE. This mapping applies only
    * when the row holds a Double and the candidate a Boolean. Every other case compares values
    * directly.
    */
   private boolean rowEquals(RowData rowData, Object value, String formattedValue) {
      // Numeric abd Char values allow for weak key values found 
      // in the metadata that may not be reflected in the 
      // actual stored value

      if (_varRef.getType().equals("Char")) {
         // if character type then compareformatted values
         return AppUtil.areEqual(rowData.formattedValue,formattedValue);
      }
      
      if (_varRef.getType().equals("Numeric") &&
          _varRef.getSubType().equals("Boolean")) {
         // if numeric boolean type then compare as Boolean objects
         if (rowData.value instanceof Double && value instanceof Boolean) {
            Boolean boolRowValue = new Boolean(!rowData.value.equals(new Double(0)));
            return AppUtil.areEqual(boolRowValue,value);
         }
      }
      
      // default to a direct comparison
      return AppUtil.areEqual(rowData.value,value); 
   }
     
   
   /**
    * Delete is enabled only while a user-added row is selected. This runs on every selection
    * change and after every cell edit.
    */
   protected void updateControlStates() {
      _deleteButton.setEnabled(allowRowDelete());
   }

   /**
    * Lays out a two-column grid. Rows 0 and 1 span both columns for the variable name and the
    * pattern panel, row 2 holds the table label, and rows 3 and 4 hold the table in column 0 with
    * the add and delete buttons in column 1. A single GridBagConstraints is reused, so each block
    * sets only what differs, and values not reset carry over (for example gridx stays 0 and anchor
    * stays WEST).
    */
   protected JPanel createContentPanel() {

      // create panel with grid bag layout manager
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
            
      // build data item panel at top
      gc.anchor = GridBagConstraints.WEST;
      gc.weightx = 1;
      gc.gridwidth = 2;
      gc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(createDataItemPanel(),gc);
      
      // build entry panel just below data item panel
      gc.weightx = 1;
      gc.gridwidth = 2;
      gc.gridy = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(createPatternPanel(),gc);
      
      // build table 
      JLabel tableLabel = new JLabel();
      SwingUtil.setLabelTextAndMnemonic(tableLabel,"ValuesDialog.tableLabel.txt");
      gc.gridy = 2;
      gc.weightx = 0;
      gc.gridwidth = 1;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0,0,2,0);  
      panel.add(tableLabel,gc);
      // createTable assigns _table, which is why setLabelFor comes after this line.
      JScrollPane scrollPane = new JScrollPane(createTable());
      scrollPane.setPreferredSize(new Dimension(400,200));
      // Keeps the scrollbar out of keyboard focus traversal.
      scrollPane.getVerticalScrollBar().setFocusable(false);
      tableLabel.setLabelFor(_table);
      gc.gridy = 3;
      gc.gridheight = 2;
      gc.weightx = 1;
      gc.weighty = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new Insets(0,0,0,0);  
      panel.add(scrollPane,gc);

      // build add button
      _addButton = new JButton(MAApp.getInstance()
                                    .getAppView().getIconMap()
                                    .getIcon("res/add.gif"));
      _addButton.setToolTipText(AppResources.getResource("ValuesDialog.addButton.tip"));
      _addButton.setPreferredSize(new Dimension(25,25));
      _addButton.setMaximumSize(new Dimension(25,25));
      _addButton.setMinimumSize(new Dimension(25,25));
      _addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               addRow();
            }
         });
      // gridy is still 3 from the scroll pane, so the add button sits beside the top of the table.
      gc.gridx = 1;
      gc.gridheight = 1;
      gc.weightx = 0;
      gc.weighty = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0,3,Const.REL_BUTTON_GAP,0);  
      panel.add(_addButton,gc);

      // build delete button
      _deleteButton = new JButton(MAApp.getInstance()
                                       .getAppView().getIconMap()
                                       .getIcon("res/remove.gif")); 
      _deleteButton.setToolTipText(AppResources.getResource("ValuesDialog.deleteButton.tip"));
      _deleteButton.setPreferredSize(new Dimension(25,25));
      _deleteButton.setMaximumSize(new Dimension(25,25));
      _deleteButton.setMinimumSize(new Dimension(25,25));
      _deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               deleteRow();
            }
         });
      // Row 4 with weighty 1 and a NORTH anchor takes up the table's extra height, keeping the
      // delete button directly under the add button.
      gc.gridy = 4;
      gc.weighty = 1;
      gc.anchor = GridBagConstraints.NORTH;
      gc.insets = new Insets(0,3,0,0);  
      panel.add(_deleteButton,gc);
            
      return panel;
   }   

   
   /**
    * Enter in the field applies the pattern and moves focus to the table without scrolling. The
    * button applies the pattern and also scrolls to the first ticked row. The panel is built in
    * every case but is visible only for Char variables that have metadata.
    */
   private JPanel createPatternPanel() {

      // create panel with grid bag layout manager
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
            
      gc.anchor = GridBagConstraints.WEST;

      // build pattern field and label
      JLabel patternLabel = new JLabel();
      SwingUtil.setLabelTextAndMnemonic(patternLabel,"ValuesDialog.patternLabel.txt");
      gc.insets = new Insets(0,0,12,5);  
      panel.add(patternLabel,gc);
      _patternField = new JTextField();
      patternLabel.setLabelFor(_patternField);
      _patternField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
               if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                  applyPattern();
                  // Consumed so the same Enter press is not handled again further along, such as
                  // by the dialog's default OK button.
                  e.consume();
                  _table.requestFocus();
               }
            }
         });
      gc.gridx = 1;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0,0,12,3);  
      panel.add(_patternField,gc);

      // build go button
      _patternButton = new JButton();
      SwingUtil.setButtonTextAndMnemonic(_patternButton,"ValuesDialog.patternButton.txt");
      _patternButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               applyPattern();
               scrollToFirstSelectedRow();
            }
         });
      gc.gridx = 2;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0,0,12,0);  
      panel.add(_patternButton,gc);
      
      // only show pattern matching if meta data is available and
      // variable type is Char
      panel.setVisible(_hasMetaData && _varRef.getType().equals("Char"));
      
      return panel;
   }
   
   private JPanel createDataItemPanel() {

      // create panel with grid bag layout manager
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      
      gc.anchor = GridBagConstraints.WEST;

      // build variable label and name
      JLabel patternLabel = new JLabel();
      SwingUtil.setLabelTextAndMnemonic(patternLabel,"ValuesDialog.varLabel.txt");
      gc.insets = new Insets(0,0,12,5);  
      gc.gridx = 0;
      panel.add(patternLabel,gc);
      JLabel varNameField = new JLabel(_varRef.getVarName());
      gc.gridx = 1;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0,0,12,5);  
      panel.add(varNameField,gc); 
      
      return panel;
   }
   
   /**
    * Allows a single selected row. The client property ends an open edit when the table loses
    * focus, for example when OK is clicked. Surrendering focus on a keystroke lets typing start an
    * edit with focus inside the editor.
    */
   private JComponent createTable() {
      _table = new MATable(new ValuesTableModel(),new ValuesTableColumnModel());
      _table.setRowSelectionAllowed(true);
      _table.setColumnSelectionAllowed(false);
      _table.setRowHeight(20);
      _table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      _table.setSurrendersFocusOnKeystroke(true);
      _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _table.addKeyListener(new TableKeyListener());
      _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               updateControlStates();
            }
         });
        
      // initialize table validator
      _validator = new ValueTableValidator(_table);

      return _table;
   }

   /**
    * Turns each DiscreteValueDO into an unticked, read-only row with its count and percent,
    * keeping the list order. Null metadata adds no rows.
    */
   private void loadMetaData(DiscreteVarDataDO varMetaData) {
      if (varMetaData != null) {
         Iterator iter = varMetaData.getValueList().iterator();
         while (iter.hasNext()) {
            DiscreteValueDO valueDO = (DiscreteValueDO) iter.next();
            RowData rowData = new RowData();
            rowData.value = valueDO.getValue();
            rowData.formattedValue = valueDO.getFormattedValue();
            rowData.count = valueDO.getCount();
            rowData.percent = valueDO.getPercent();
            rowData.metadata = true;
            _lineItems.add(rowData);
         }
      }
   }
   
   /**
    * Returns the first row in model order that rowEquals accepts, or null if none does.
    */
   private RowData findRow(Object value,String formattedValue) {
      RowData rval = null;

      Iterator iter = _lineItems.iterator();
      while (iter.hasNext()) {
         RowData rowData = (RowData) iter.next();
         if (rowEquals(rowData,value,formattedValue)) {
            rval = rowData;
            break;
         }
      }

      return rval;
   }
   
   /**
    * With metadata, a known value ticks its existing row and an unknown value becomes an extra
    * row. Without metadata, every value is appended.
    */
   private void selectValue(Object value,String formattedValue) {
      if (_hasMetaData) {
         // find matching rows
         RowData rowData = findRow(value,formattedValue);
         if (rowData != null) {
            // mark "selected" column of metadata row
            rowData.selected = true;
         }  
         else {
            // value is missing metadata - add a new data row
            addValue(value,formattedValue);
         }
      }
      else {
         // add a new data row
         addValue(value,formattedValue);
      }
   }

   /**
    * Appends a ticked, user-added row. Count and percent stay -1. A null or empty formatted value
    * is replaced by TextFormatter's rendering of the value, so the Value column always has text to
    * show.
    */
   private void addValue(Object value,String formattedValue) {
         // add a new data row
         RowData rowData = new RowData();
         rowData.value = value;
         rowData.selected = true;
         if (formattedValue == null || formattedValue.equals("")) {
            rowData.formattedValue = TextFormatter.formatValue(value);
         }
         else {
            rowData.formattedValue = formattedValue;
         }
         _lineItems.add(rowData);      
   }

   
   /**
    * Appends a blank, ticked row (value null) and opens an editor on its Value cell. If the user
    * leaves it blank, validateData reports it as missing.
    */
   private void addRow() {
      RowData rowData = new RowData();
      rowData.selected = true;
      _lineItems.add(rowData);
      
      // show new row in table
      // refresh the table in order to create the model row
      // before attempting to perform conversion methods
      _table.refreshTable(); 
      
      // select newly added row
      int addedRow = _table.convertRowIndexToView(_lineItems.size()-1);
      _table.setRowSelectionInterval(addedRow,addedRow);
      
      // begin editing "Value" column
      int valueCol = _table.convertColumnIndexToView(VALUE_COL);
      _table.getColumnModel()
            .getSelectionModel()
            .setSelectionInterval(valueCol,valueCol);
      _table.scrollRectToVisible(_table.getCellRect(addedRow,valueCol,true));
      SwingUtil.editCell(_table,addedRow,valueCol);
 }
   
   /**
    * Removes the model row behind the selected view row, then reselects the same view position, or
    * the last row if the removed row was last. For example, with 5 rows, deleting view row 4
    * leaves 4 rows and selects row 3.
    */
   private void deleteRow() {
      if (allowRowDelete()) {
         int selRow = _table.getSelectedRow();
         
         // remove row
         _lineItems.remove(_table.convertMARowIndexToMAModel(selRow));
   
         // refresh table
         _table.refreshTable(); 
         
         // re-select row
         if (_table.getRowCount() > 0) {
            int newRow = (selRow < _table.getRowCount()) ? selRow : _table.getRowCount()-1;
            _table.setRowSelectionInterval(newRow,newRow);
            _table.requestFocus();
         }
      }
   }

   
   /**
    * Returns false when no row is selected (getSelectedRow gives -1) or when the selected row came
    * from metadata.
    */
   private boolean allowRowDelete() {
      // only allow drop of non-metadata rows
      boolean allowDelete = false;
      
      int selRow = _table.getSelectedRow();
      if (selRow >= 0) {
         RowData rowData = (RowData) _lineItems.get(
                              _table.convertMARowIndexToMAModel(selRow));
         allowDelete = !rowData.metadata;
      }
      
      return allowDelete;
   }
   
   /**
    * An invalid pattern shows an error and leaves every tick unchanged. Otherwise each row with
    * formatted text is ticked or unticked according to Matcher.find, which matches anywhere in the
    * text (for example "ab" ticks "xaby"), so earlier ticks are overwritten both ways. Rows with
    * null text, such as blank added rows, keep their tick.
    */
   private void applyPattern() {

      // compile regular expression
      String pattern = _patternField.getText();
      Pattern regexPattern;
      try {
         regexPattern = FlowUIHelper.createPattern(pattern);
      } 
      catch (ApplicationException e) {
         AppHelper.showUserError(ErrorCode.BAD_MATCH_PATTERN);
         return;
      }
         
      // apply pattern to formatted values - selection column
      // will be updated according to whether the pattern matches
      Iterator iter = _lineItems.iterator();
      while (iter.hasNext()) {
         RowData rowData = (RowData) iter.next();
         String searchStr = rowData.formattedValue;
         if (searchStr != null) {
            Matcher match = regexPattern.matcher(searchStr);
            rowData.selected = match.find();
         }
      }
       
      // update table to show matched values
      _table.refreshTable(true);
   }

   /**
    * Takes the first ticked row in model order, which may not be the topmost in the view. With no
    * ticked rows it does nothing.
    */
   private void scrollToFirstSelectedRow() {

      // find first selected value
      for (int i=0; i<_lineItems.size(); i++) {
         RowData rowData = (RowData) _lineItems.get(i);
         if (rowData != null && rowData.selected) {
             // select matched row and scroll its "Value" column into view
             int selRow = _table.convertRowIndexToView(i);
             _table.setRowSelectionInterval(selRow,selRow);
             int valueCol = _table.convertColumnIndexToView(VALUE_COL);
             _table.getColumnModel()
                   .getSelectionModel()
                   .setSelectionInterval(valueCol,valueCol);
             _table.scrollRectToVisible(_table.getCellRect(selRow,valueCol,true));
             break;
         }
      }
   }

   /**
    * Serves _lineItems to the table: model row i is _lineItems.get(i). Column count is 4 with
    * metadata and 2 without.
    */
   private class ValuesTableModel extends AbstractTableModel {
      public int getColumnCount() {
         return _hasMetaData ? COL_WIDTHS_METADATA.length 
                             : COL_WIDTHS_NOMETADATA.length;
      }

      public String getColumnName(int column) {
         return COL_NAMES[column];
      }
      
      public int getRowCount() {
         return _lineItems.size();
      }

      /**
       * Examples: a metadata row allows editing only its tick box, while a user-added row allows
       * the tick box and the Value cell. Count and percent are never editable.
       */
      public boolean isCellEditable(int rowIndex, int columnIndex) {
         //  - all cells on selection column are editable
         //  - metadata rows have a non editable "Value" column
         RowData rowData = (RowData) _lineItems.get(rowIndex);
         return (columnIndex == SELECT_COL || 
                 (columnIndex == VALUE_COL && !rowData.metadata));
      }

      /**
       * The Value column shows formattedValue, not the stored value. Count and percent are boxed
       * as Long and Integer and hold -1 for rows that did not come from metadata.
       */
      public Object getValueAt(int row, int col) {
         Object rval = null;
         RowData rowData = (RowData) _lineItems.get(row);

         switch(col) {
            case SELECT_COL:
               rval = new Boolean(rowData.selected);
               break;
            case VALUE_COL:
               rval = rowData.formattedValue;
               break;
            case COUNT_COL: 
               rval = new Long(rowData.count);
               break;
            case PERCENT_COL: 
               rval = new Integer(rowData.percent);
               break;
         }
         
        return rval;
      }

     /**
      * The tick column stores the Boolean directly. A Value edit is stored only if the validator
      * accepts it, as the pair [actual, formatted]; otherwise the row stays unchanged. Any other
      * column throws.
      */
     public void setValueAt(Object aValue, int row, int col) {
         RowData rowData = (RowData) _lineItems.get(row);

         // validate entry
         if (col == SELECT_COL) {
            rowData.selected = ((Boolean) aValue).booleanValue();
         }
         else if (col == VALUE_COL) {
            if (_validator.validateValue(aValue,col,null)) {
               Object[] parsedValues = (Object[]) _validator.getParsedValue();
               rowData.value = parsedValues[0];
               rowData.formattedValue = (String) parsedValues[1];
            }
         }
         else {
            throw new IllegalArgumentException("Attempted to set value on invalid column.");   
         }
         // A Value edit can change nothing about deletability, but the refresh is run on every
         // edit anyway.
         updateControlStates();
      }
   }
   
   /**
    * Builds one column per model index with header and identifier taken from COL_NAMES. Tick cells
    * get a boolean renderer and editor, Value cells a text editor, and count and percent get
    * right-aligned formatted renderers. Count and percent columns are added only when metadata
    * exists.
    */
   private class ValuesTableColumnModel extends DefaultTableColumnModel {
      public ValuesTableColumnModel() {
         
         // create default column model
         int noOfColumns = COL_WIDTHS_NOMETADATA.length;
         if (_hasMetaData) {
            noOfColumns = COL_WIDTHS_METADATA.length;
         }
         for (int i=0; i<noOfColumns; i++) {
            TableColumn col = new TableColumn(i);
            col.setHeaderValue(COL_NAMES[i]);
            col.setIdentifier(COL_NAMES[i]);
            if (_hasMetaData) {
               col.setPreferredWidth(COL_WIDTHS_METADATA[i]);
            }
            else {
               col.setPreferredWidth(COL_WIDTHS_NOMETADATA[i]);
            }
            if (i==SELECT_COL) {
               col.setCellRenderer(new BooleanTableCell());
               col.setCellEditor(new BooleanTableCell());
            }
            else if (i==VALUE_COL) {
               col.setCellRenderer(new TextCellRenderer(true));
               col.setCellEditor(new TextCellEditor());
            }
            else if (i==COUNT_COL) {
               col.setCellRenderer(new TextCellRenderer(JLabel.RIGHT,new LongFormatter(),true));
            }
            else if (i==PERCENT_COL) {
               col.setCellRenderer(new TextCellRenderer(JLabel.RIGHT,new IntFormatter(),true));
            }
            if (i==COUNT_COL || i==PERCENT_COL) {
               // only add "count" or "percent" column when meta data exists
               if (_hasMetaData) {
                  addColumn(col);
               }
            }
            else {
               addColumn(col);
            }
         }
      }
   }
   
   /**
    * One table row. count and percent keep -1 unless loaded from metadata. metadata marks rows
    * that cannot be deleted and whose value cannot be edited.
    */
   private class RowData {
      public boolean selected = false;
      public Object value;
      public String formattedValue;
      public long count = -1;
      public int percent = -1;
      public boolean metadata = false;
   }
    
   /**
    * Insert adds a row, Delete removes the selected one, Enter acts as OK and Escape as Cancel.
    * Each key is consumed so the table's own handling of it does not also run.
    */
   private class TableKeyListener extends KeyAdapter {
      public void keyPressed(KeyEvent e) {
         if (e.getKeyCode() == KeyEvent.VK_INSERT) {
            addRow();
            e.consume();
         }
         else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            deleteRow();
            e.consume();
         }
         // handle ENTER for OK button
         else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            ValuesDialog.this.doOKClick();
            e.consume();
         }
         // handle ESC for Cancel button
         else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            ValuesDialog.this.handleCancelClicked();
            e.consume();
         }
      }
   }

   /**
    * Table validator is responsible for parsing value entered
    * into String form into Object values.  
    */
   private class ValueTableValidator extends TableValidator {

       public ValueTableValidator(JTable table) {
         super(table);
      }

      /**
       * Trims the input. Blank input yields {null, null}, which validateData later reports if the
       * row is ticked. Otherwise the text is parsed for the variable's type and subtype, and the
       * formatted half is rebuilt from the parsed value rather than copied from what was typed. A
       * ParseException propagates to TableValidator.
       */
      protected Object parseValue(Object value,int col, Object data) throws ParseException {
         // parse entered value into actual and formatted values
         Object[] rval = new Object[2];
         String varType = _varRef.getType();
         if (value.toString().trim().equals("")) {
            rval[0] = null;
            rval[1] = null;
         }
         else {
            Object actualValue = TextFormatter.parseValue(
                                    value.toString().trim(),
                                    varType,_varRef.getSubType());
            String formattedValue = TextFormatter.formatValue(actualValue);
            rval[0] = actualValue;
            rval[1] = formattedValue;
         }
         
         return rval;
      }

      /**
       * The message depends only on the variable's type and subtype; the exception and the
       * rejected text are not used.
       */
      protected void showParseException(ParseException e, Object value, Object data) {
         Message.showParseMessage(_varRef.getType(),_varRef.getSubType());
      }
   }
}
