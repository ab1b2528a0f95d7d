/*
 * Table-like access to variables: attributes by column index or name, a rule-class string, row and
 * column counts and cell values.
 */
package com.ralnoro.analytics.spkviewer;

public interface VariablesModel
{
  public VariableAttribute[] getVariableAttributes();
  
  public VariableAttribute getVariableAttribute(int columnIndex);
  
  public VariableAttribute getVariableAttribute(String agentName);
  
  public void setRuleClass(String rule);
  
  public String getRuleClass();
  
  public int getColumnCount();
  
  public int getRowCount();
  
  public Object getValueAt(int rowIndex, int columnIndex);
}
