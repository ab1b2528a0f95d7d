package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.ParseException;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * This panel displays a table with the name and current value of the FieldInfoDO objects
 * this panel is initialized with.
 */
public class FieldInfoValuePanel extends JPanel {

  // table
  private MATable _table;
  private FieldInfoTableModel _tableModel;
  private TableCellEditor _valueEditor = new TextCellEditor();

  // table column indicies
  public static final int NAME_COL = 0;
  /**
   * These indices must match the order of COL_NAMES and COL_WIDTHS, since the column model and the
   * table model both address columns by them.
   */
  public static final int VALUE_COL = 1;
  public static final int REQUIRED_COL = 2;
  public static final int TYPE_COL = 3;
  public static final int TAG_COL = 4;

  // table column names
  private static final String[] COL_NAMES = new String[] {
      "FieldInfoValuePanel.nameCol.txt",
      "FieldInfoValuePanel.valueCol.txt",
      "FieldInfoValuePanel.requiredCol.txt",
      "FieldInfoValuePanel.typeCol.txt",
      "FieldInfoValuePanel.tagCol.txt" };
  /**
   * Index-aligned with COL_NAMES; the column model loop reads both arrays by the same index, so
   * they must be the same length.
   */
  private static final int[] COL_WIDTHS = new int[] { 125, 150, 60, 60, 100 };

  /**
   * Constructor.
   */
  public FieldInfoValuePanel() {
    this(new TextCellEditor());
  }

  /**
   * Lets the the caller specify the value editor.
   * @param editor
   */
  public FieldInfoValuePanel(TableCellEditor editor) {
    // Must be assigned before init(), because the column model built there reads _valueEditor when
    // it creates the value column.
    _valueEditor = editor;
    init();
  }

  /**
   * Sets the FieldInfoDO objects to display.
   * @param fieldInfoList the List of FieldInfoDO objects to display.
   */
  public void setFieldInfoList(List fieldInfoList) {
    // A null list empties the table instead of being handed to the model.
    if (fieldInfoList != null) {
      _tableModel.setRowData(fieldInfoList);
    }
    else {
      _tableModel.clearRowData();
    }
  }

  /**
   * Gets the current list of FieldInfoDO objects.
   * @return the current list of FieldInfoDO objects.
   */
  public List getFieldInfoList() {
    // A cell still being edited is not yet in these objects; call commitChanges() first.
    return _tableModel.getAllRows();
  }

  /**
   * Commits any pending edit operations. Should be called before someone
   * requests the field info list.
   */
  public void commitChanges() {
    // Stopping the edit pushes the editor's text through setColumnValue into the FieldInfoDO.
    SwingUtil.stopEditing(_table);
  }

  /**
   * Provides access to the table itself.
   * @return the table being used by this panel.
   */
  public MATable getTable() {
    return _table;
  }

  /**
   * Initializes the panel.
   */
  private void init() {
    setLayout(new BorderLayout(0,6));

    // create table and table model
    _tableModel = new FieldInfoTableModel();
    _table = new MATable(_tableModel, new FieldInfoTableColumnModel());
    _table.setColumnSelectionAllowed(false);
    _table.setRowSelectionAllowed(false);
    _table.setRowHeight(20);
    // getToolTipColumns() is overridable and runs during construction, before a subclass's own
    // fields are initialized, so overrides must not rely on them.
    _table.setToolTipColumns(getToolTipColumns());
    JScrollPane sp = new JScrollPane(_table);
    sp.setPreferredSize(new Dimension(500, 150));
    add(sp, BorderLayout.CENTER);
  }

  /**
   * Called by the table model to get the value of the FieldInfoDO
   * object when rendering the row.
   * @param field the FieldInfoDO object to get the value from.
   * @return the value of the field.
   */
  protected Object getFieldValue(FieldInfoDO field) {
    return field.getValue();
  }

  /**
   * Called by the table model to set the value of the FieldInfoDO
   * object.
   * @param field the FieldInfoDO object to set the value on.
   * @param value the value to set on the FieldInfoDO.
   */
  protected void setFieldValue(FieldInfoDO field, Object value) {
    field.setValue(value);
  }

  /**
   * Descendants can override this method to return an array of table columns
   * that should have tool tips. By default, the columns returned are the name
   * and tag columns.
   * @return the set of table columns that require tool tips.
   */
  protected int[] getToolTipColumns() {
    return new int[] { NAME_COL, TAG_COL };
  }


  //Start Pseudo-TableModel
  /*************************************************************************
   *
   * Table Model for displaying the Field Info. Each row represents a FieldInfoDO
   * object and each column represents one of its attributes.
   *
   *************************************************************************/
  private class FieldInfoTableModel extends MutableTableModel {

    public FieldInfoTableModel() {
      super(COL_NAMES);
    }

    /**
     * isCellEditable
     *
     * @param row int
     * @param column int
     * @return boolean
     */
    public boolean isCellEditable(int row, int column) {
      FieldInfoDO field = (FieldInfoDO) getRowObject(row);
      // Only the value column of non-static fields is editable; letting another column be edited
      // would reach the exception in setColumnValue.
      return (column == VALUE_COL && !field.isStaticField());
    }

    
    /**
     * Gets the value of the field being displayed in the specified column.
     * @param rowObject the object representing the row. Typically some type
     * of data object (e.g. com.ralnoro.analytics.crm.cm.client.XXXDO).
     * @param col the column index.
     * @return the value to display in the column.
     */
    public Object getColumnValue(Object rowObject, int col) {
      Object rval = null;
      FieldInfoDO data = (FieldInfoDO) rowObject;
      
      switch (col) {
        case NAME_COL: rval = data.getDisplayLabel(); break;
        case VALUE_COL: rval = getFieldValue(data); break;
        case REQUIRED_COL: rval = data.isRequired() ? Const.YES_VALUE : Const.NO_VALUE; break;
        case TYPE_COL: rval = new UDFType(data.getDataType()); break;
        case TAG_COL:
          if (data.getTag() != null) {
            rval = data.getTag().getName();
          } 
          else {
            // Rows without a tag show an empty string rather than null.
            rval = "";
          }
          break;
      } // switch col
      
      return rval;
    }

    
    /**
     * setColumnValue
     *
     * @param rowObject Object
     * @param col int
     * @param value Object
     */
    public void setColumnValue(Object rowObject, int col, Object value) {

      FieldInfoDO data = (FieldInfoDO)rowObject;

      switch (col) {
        case VALUE_COL:
          Object parsedValue = value;
          
          // if the value is from a text field editor, we need to parse the string
          // to construct its associated value object.
          if(value instanceof String) {
            int varType = AppHelper.convertFieldInfoToVarType(data.getDataType());
            try {
              parsedValue = TextFormatter.parseValue((String)value, varType);
            }
            catch(ParseException e ) {
              // On a parse failure a message is shown and the field keeps its previous value.
              Message.showParseMessage(varType, "dateNoTime"); 
              return;
            }
          }
       
          setFieldValue(data, parsedValue);
          break;
        default:
          // Unreachable while isCellEditable allows only VALUE_COL.
          throw new IllegalStateException("setValue() called on non-editable column.");
      }
    }

  } // internal class FieldInfoTableModel
  //End Pseudo-TableModel


  //Start Table Column Model
  /*************************************************************************
   *
   * Internal table column model.
   *
   *************************************************************************/
  private class FieldInfoTableColumnModel extends DefaultTableColumnModel {

    /**
     * Constructor.
     */
    public FieldInfoTableColumnModel() {

      // Model index i is the same as the column constants, so NAME_COL through TAG_COL map to
      // these columns.
      for (int i = 0; i < COL_NAMES.length; i++) {
        TableColumn col = new TableColumn(i);
        col.setIdentifier(COL_NAMES[i]);
        col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
        col.setPreferredWidth(COL_WIDTHS[i]);
        col.setCellRenderer(new TextCellRenderer(true));
        if(i == VALUE_COL) {
          // Only the value column gets an editor, and it is the instance passed to the
          // constructor.
          col.setCellEditor(_valueEditor);
        }
        addColumn(col);
      }
    }

  } // FieldInfoTableColumnModel
  //End Table Column Model

}
