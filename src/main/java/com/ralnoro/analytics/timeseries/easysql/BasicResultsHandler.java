package com.ralnoro.analytics.timeseries.easysql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads every row into a BasicResultsHolder. Column i is read as outputTypes[i]; a column with no
 * type there is read as defaultOutputType, and with neither as the driver's own object.
 */
public class BasicResultsHandler implements SQLResultsHandler<BasicResultsHolder>
{
  private final DataType[] outputTypes;
  private final DataType defaultOutputType;

  public BasicResultsHandler(DataType[] outputTypes, DataType defaultOutputType)
  {
    this.outputTypes = outputTypes;
    this.defaultOutputType = defaultOutputType;
  }

  public BasicResultsHolder process(ResultSet rs)
  {
    List<Object[]> rows = new ArrayList<Object[]>();
    try
    {
      int count = rs.getMetaData().getColumnCount();
      while (rs.next())
      {
        Object[] row = new Object[count];
        for (int i = 0; i < count; i++)
        {
          DataType type = (outputTypes != null && i < outputTypes.length && outputTypes[i] != null)
              ? outputTypes[i] : defaultOutputType;
          row[i] = (type == null) ? rs.getObject(i + 1) : type.read(rs, i + 1);
        }
        rows.add(row);
      }
    }
    catch (SQLException ex)
    {
      throw new IllegalStateException(ex);
    }
    return new BasicResultsHolder(rows.toArray(new Object[rows.size()][]));
  }
}
