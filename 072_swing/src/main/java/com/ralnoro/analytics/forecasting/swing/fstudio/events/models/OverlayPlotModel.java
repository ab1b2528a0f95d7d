package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model that appends models
 *
 */
public class OverlayPlotModel extends AbstractTableModel
{
  private ArrayList modelList;

  /**
   * NaN marks cells in rows that a shorter model does not have.
   */
  private static Double MISSING_VALUE = new Double(Double.NaN);

  public OverlayPlotModel()
  {
    modelList = new ArrayList();
  }

  /**
   * Adds a table model
   *
   * @param model
   */
  protected void addModel(AbstractTableModel model)
  {
    modelList.add(model);
  }

  /**
   * Sets a model at specified index
   *
   * @param index
   * @param model
   */
  protected void setModel(int index, AbstractTableModel model)
  {
    // An index at or past the list size is ignored; nothing is appended.
    if (index < modelList.size())
    {
      modelList.remove(index);
      modelList.add(index, model);
    }
  }

  /**
   * Adds a table model
   * @param index
   * @param model
   */
  protected void addModel(int index, AbstractTableModel model)
  {
    // Inserting shifts later models right, which moves their column ranges in the combined table.
    modelList.add(index, model);
  }

  /**
   * Returns the number of rows in the model. A <code>JTable</code> uses this
   * method to determine how many rows it should display. This method should be
   * quick, as it is called frequently during rendering.
   *
   * @return the number of rows in the model
   * @see #getColumnCount
   */
  public int getRowCount()
  {
    int rowCount = 0;
    if (modelList.size() > 0)
    {
      // The row count comes from the first model only. Later models with fewer rows show NaN, and
      // extra rows of longer ones are not shown.
      rowCount = ((AbstractTableModel) modelList.get(0)).getRowCount();
    }
    return rowCount;
  }

  /**
   * Returns the number of columns in the model.
   *
   * @return the number of columns in the model
   * @see #getRowCount
   */
  public int getColumnCount()
  {
    int columnCount = 0;
    for (int i = 0; i < modelList.size(); i++)
    {
      columnCount += ((AbstractTableModel) modelList.get(i)).getColumnCount();
    }
    return columnCount;
  }

  /**
   * Returns the name of the column at <code>columnIndex</code>. This is used
   * to initialize the table's column header name.
   *
   * @param columnIndex
   *            the index of the column
   * @return the name of the column
   */
  public String getColumnName(int columnIndex)
  {
    // An out-of-range column gets an empty name rather than an exception.
    if (columnIndex >= 0 && columnIndex < getColumnCount())
    {
      ModelIndex colMI = transColIndex(columnIndex);
      return ((AbstractTableModel) modelList.get(colMI.index)).
          getColumnName(colMI.offset);
    }
    else
      return "";
  }


  /**
   * Returns the value
   *
   * @param rowIndex
   *            the row index (zero-based)
   * @param columnIndex
   *            the column index (zero-based)
   * @return the value Object at the specified cell
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    ModelIndex colMI = transColIndex(columnIndex);

    AbstractTableModel model = (AbstractTableModel)modelList.get(colMI.index);
    // Rows past this model's own row count return the shared NaN value.
    if (rowIndex < model.getRowCount()){
      return model.getValueAt(rowIndex, colMI.offset);
    }
    else{
      return MISSING_VALUE;
    }
  }

  /**
   * Returns Double as the class of every column.
   */
  public Class getColumnClass(int columnIndex)
  {
    // Every column reports Double regardless of what the overlaid models return.
    return Double.class;
  }

  /**
   * Returns false. This is the default implementation for all cells.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  /**
   * This empty implementation is provided so users don't have to implement
   * this method if their data model is static.
   */
  public void setValueAt(Object value, int row, int col)
  {
  }

  /**
   * Walks the models, subtracting each one's column count until the index falls inside a model.
   * With models of 3 and 2 columns, column 4 maps to model 1, offset 1.
   */
  private ModelIndex transColIndex(int columnIndex)
  {
    int offset = columnIndex, index = 0;
    for (int i = 0; i < modelList.size(); i++)
    {
      int columnCount = ((AbstractTableModel) modelList.get(i)).
          getColumnCount();
      if (offset < columnCount)
      {
        index = i;
        break;
      }
      offset -= columnCount;
    }
    return new ModelIndex(index, offset);
  }

  static class ModelIndex
  {
    public int index, offset;

    ModelIndex(int index, int offset)
    {
      this.index = index;
      this.offset = offset;
    }
  }
}
