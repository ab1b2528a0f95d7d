package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * An Alert Descriptor. This object contains basic information about an alert and is shared between the client and
 * server to handle processing.
 */
public class EIAlertDescriptor extends BaseDTO {

  private static final long serialVersionUID = 0x4040L;
  public static final String ID_COLUMN_NAME = "id";

  private ID _runGroupId;
  private ID _id;
  private Row _row;

  /**
   * Construct a new EIAlertDescriptor with the given id, runGroup id, and column values.
   * 
   * @param id the alert id
   * @param runGroupId the run group id
   * @param columnValues the column values
   */
  public EIAlertDescriptor(final ID id, final ID runGroupId, final List columnValues) {
    _id = id;
    _runGroupId = runGroupId;

    // key column names are uppercase
    LinkedHashMap keyColumns = new LinkedHashMap();
    // The single key column is named "ID" and holds the alert id's internal rep. id must be
    // non-null.
    keyColumns.put(ID_COLUMN_NAME.toUpperCase(), _id.getInternalRep());
    DefaultRowKey rowKey = new DefaultRowKey(keyColumns);
    // The row key comes from the alert id alone; runGroupId is not part of it. Column indices used
    // by the accessors are positions in columnValues.
    _row = new DefaultRow(rowKey, columnValues);
  }

  /**
   * Get the alert id.
   * 
   * @return ID
   */
  public ID getId() {
    return _id;
  }

  /**
   * Get the run group id.
   * 
   * @return ID
   */
  public ID getRunGroupId() {
    return _runGroupId;
  }

  /**
   * Set the column value at the provided index.
   * 
   * @param columnIdx the column index for which to set the value.
   * @param value the Object value to which to set the column value.
   */
  public void setColumnValue(final int columnIdx, final Object value) {
    _row.setColumnValue(columnIdx, value);
  }

  /**
   * Get the column value at the provided index.
   * 
   * @param columnIdx the column index for which to get the value.
   * 
   * @return Object the column value as an Object.
   */
  public Object getColumnValue(final int columnIdx) {
    return _row.getColumnValue(columnIdx);
  }
}
