/*
 * String constants naming data model and index loader error messages, added to those inherited
 * from CommonKeys.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

public class DataModelExceptionKeys extends CommonKeys
{
  public static final String DM_MSG_SQL_FAILED = "DataModel.msg.sqlFailed.fmt.txt";
  public static final String DM_MSG_NO_PATHS = "DataModel.msg.noPaths.fmt.txt";
  public static final String DM_MSG_NO_DATASET = "DataModel.msg.noDataset.fmt.txt";
  public static final String DM_MSG_CANNOT_CREATE = "DataModel.msg.cannotCreate.txt";
  
  // index loader keys
  public static final String IL_FAILED_DELETE = "IndexLoader.failedDelete.error.fmt.txt";
  public static final String IL_FAILED_SQL_GROUP = "IndexLoader.failedChangeGroup.sql.error.fmt.txt";
  public static final String IL_FAILED_JDBC_GROUP = "IndexLoader.failedChangeGroup.jdbc.error.fmt.txt";
}
