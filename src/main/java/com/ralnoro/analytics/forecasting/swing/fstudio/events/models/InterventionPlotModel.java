package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.text.SASDateTimeFormat;

/**
 * Specialized Intervention Event plot model
 */
public class InterventionPlotModel extends OverlayPlotModel
{
  private ForecastingEventsTableModel eventModel;
  private String eventName;
  private SASDateTimeFormat dtFormat;

  /** The name of the formatted time id column. */
  public static final String FORMATTED_TIME_ID_COLUMN_NAME = "FmtTimeID";

  public InterventionPlotModel(ForecastingEventsTableModel _eventModel,
    SeriesTableModel seriesModel, String eventName, SASDateTimeFormat dtFormat)
  {
    // The event model sits at position 0 and the series model after it. Column indices of the
    // combined table follow that order.
    if (_eventModel != null)
      addModel(0, _eventModel);

    if (seriesModel != null)
      addModel(1, seriesModel);

    eventModel = _eventModel;
    this.eventName = eventName;
    this.dtFormat = dtFormat;
  }

  /**
   * Sets the event model for the intervention event plot
   * @param _eventModel event model for the plot
   */
  public void setEventModel(ForecastingEventsTableModel _eventModel)
  {
    // Replaces the model only if position 0 already exists, then tells listeners that all data
    // changed.
    setModel(0, _eventModel);
    eventModel = _eventModel;
    fireTableDataChanged();
  }


  /**
   * Retrieves time ID column name
   */
  public String getTimeIDColumn()
  {
    return eventModel.getColumnName(ForecastingEventsTableModel._timeIdColumn);
  }


  /**
   * Retrieves formatted time ID column name
   */
  public String getFormattedTimeIdColumn()
  {
    return FORMATTED_TIME_ID_COLUMN_NAME;
  }


  /**
   * Retrieves event name
   */
  public String getEventName()
  {
    return eventName;
  }

  /**
   * Returns the number of columns in the model. A
   * <code>JTable</code> uses this method to determine how many columns it
   * should create and display by default.
   *
   * @return the number of columns in the model
   * @see #getRowCount
   */
  public int getColumnCount()
  {
    // One extra trailing column holds the formatted time id. No sub-model contains it; it is
    // computed in getValueAt.
    return super.getColumnCount() + 1;
  }

  /**
   * Returns the name of the column at <code>columnIndex</code>. This is used
   * to initialize the table's column header name. Note: this name does not
   * need to be unique; two columns in a table can have the same name.
   *
   * @param columnIndex
   *            the index of the column
   * @return the name of the column
   */
  public String getColumnName(int columnIndex)
  {
    // The last column is tested first; every other column is delegated to the overlaid models.
    if (isFormattedTimeIDColumn(columnIndex))
      return FORMATTED_TIME_ID_COLUMN_NAME;
    else
      return super.getColumnName(columnIndex);
  }

  /**
   * Returns the value for the cell at <code>columnIndex</code> and
   * <code>rowIndex</code>.
   *
   * @param rowIndex
   *            the row whose value is to be quired
   * @param columnIndex
   *            the column whose value is to be quired
   * @return the value Object at the specified cell
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Object value = null;
    // Formats the event model's time id column for the same row. A null or non-Double time id
    // leaves the cell null.
    if (isFormattedTimeIDColumn(columnIndex))
    {
      // get the time id value
      Object timeIdValue = eventModel.getValueAt(rowIndex,
        ForecastingEventsTableModel._timeIdColumn);
      if (timeIdValue instanceof Double)
      {
        double timeId = ((Double) timeIdValue).doubleValue();
        value = dtFormat.format(timeId).toString();
      }
    }
    else
      value = super.getValueAt(rowIndex, columnIndex);

    return value;
  }


  private boolean isFormattedTimeIDColumn(int column)
  {
    // With an event model of 3 columns and a series model of 2, the count is 6 and column 5 is the
    // formatted one.
    if (column == (getColumnCount() - 1))
      return true;
    else
      return false;
  }
}
