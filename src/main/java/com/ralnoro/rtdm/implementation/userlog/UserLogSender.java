/*
 * Writes one user log entry as a single-row table into ds_userlog, under the given resource name
 * and optional schema. It uses a TableAccessManager built over the object factory's cache. send
 * builds a table with two string columns, correlation id and message, and hands it to the insert
 * in that order.
 */
package com.ralnoro.rtdm.implementation.userlog;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.TableAccessManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Inserts user log data into the user log table.
 * 
 * 
 */
public class UserLogSender
{
  private static final String TABLE_NAME = "ds_userlog";

  private static final String COL_LOG_MSG = "log_msg";

  private static final String COL_CORRELATION_ID = "correlation_id";

  private static final Logger _logger = Logger.getLogger(UserLogSender.class);

  private final RTDMObjectFactory _rtdmObjectFactory;

  private final TableAccessManager _table_mgr;

  private final String _userLogResourceName;

  private final String _schema;

  public UserLogSender(String userLogResourceName, RTDMObjectFactory rtdmObjectFactory,
                       String schema)
  {
    _rtdmObjectFactory = rtdmObjectFactory;
    _userLogResourceName = userLogResourceName;
    _table_mgr = new TableAccessManager(_rtdmObjectFactory.getCache());

    // A null, empty or blank schema is stored as null; otherwise surrounding whitespace is
    // trimmed, e.g. " rtdm " becomes "rtdm".
    if (schema != null && !schema.trim().equals(""))
    {
      this._schema = schema.trim();
    }
    else
    {
      this._schema = null;
    }

  }

  public UserLogSender(String userLogResourceName, String schema, Engine engine)
  {
    // Takes the object factory from the engine, so a null engine throws NullPointerException here.
    this(userLogResourceName, engine.getRTDMObjectFactory(), schema);
  }

  public void send(String correlation_id, String message) throws RTDMException
  {
    // Build the table to send to
    RTDMTable table = new RTDMTable();
    // Columns are added in the same order as the row values below; swapping either one would put
    // the message under correlation_id.
    table.columnAdd(COL_CORRELATION_ID, DataTypes.STRING);
    table.columnAdd(COL_LOG_MSG, DataTypes.STRING);

    // Build the data to put into the table
    List<Object> inData = new ArrayList<Object>();
    inData.add(correlation_id);
    inData.add(message);
    table.rowAdd(inData);

    // Send it
    _table_mgr.insert(_rtdmObjectFactory, _userLogResourceName, _schema, TABLE_NAME, table);

    // Logged only after insert returns, so a failed insert throws before these lines run.
    if (_logger.isDebugEnabled())
    {
      _logger.debug("Sending User Log data to " + _schema + " ." + TABLE_NAME);
    }
    if (_logger.isTraceEnabled())
    {
      _logger.trace("Sending User Log message: " + message);
    }
  }
}
