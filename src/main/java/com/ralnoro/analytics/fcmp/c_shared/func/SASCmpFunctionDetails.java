/*
 * Declares the editable state and actions of a function item on top of the shared item details:
 * parameter text, variable-argument, subroutine, numeric, editable and new flags, plus save,
 * syntax check, delete, rename, duplicate and the last submit log.
 */
package com.ralnoro.analytics.fcmp.c_shared.func;

import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemDetails;

import java.sql.SQLException;

public interface SASCmpFunctionDetails extends SASCmpItemDetails
{
  public void setParameters(String parameters);
  public String getParameters();
  public void setVariableParams(boolean hasVariableParams);
  public boolean hasVariableParams();
  public void setIsSubroutine(boolean isSubroutine);
  public boolean isSubroutine();
  public void setIsNumeric(boolean isNumeric);
  public boolean isNumeric();
  public void setIsEditable(boolean isEditable);
  public boolean isEditable();
  public void setIsNew(boolean isNew);
  public boolean isNew();
  public void save();
  public void syntaxCheck();
  public void delete();
  /**
   * Only rename declares a checked SQLException, so its callers must handle it.
   */
  public void rename(String newName)throws SQLException;
  public String duplicate(String newName);
  public String getLogForLastSubmit();
}
