/*
 * Holds the settings for one variable row in the project wizard: its role, its aggregation and
 * accumulation codes, and a "required" keyword for input variables. A row is built in one of two
 * ways. From an existing DataVariable, the variable's preparation options and subtype fill in the
 * fields. From bare VariableMetaData, the row starts with role NONE and both codes at -1. Role and
 * option texts are localized strings loaded once in the static initializer, and the setters
 * compare against them, so callers must pass those same texts back. The required option is stored
 * as the keyword NO, MAYBE or YES and translated to and from display text.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;

import java.util.ResourceBundle;

public class AggregationData
{

  private DataVariable dataVariable;

  private int aggregation;
  private int accumulation;

  private VariableMetaData variableMetaData;

  public static String NONE;
  public static String DEPENDENT;
  public static String INDEPENDENT;
  public static String REPORT;
  
  public static String REQUIRED_NO;
  public static String REQUIRED_MAYBE;
  public static String REQUIRED_YES;
  
  private String role;
  private String requiredOptionForHPFDiagnose = "NO";
  private boolean rowLocked = false;

  /**
   * The bundle is looked up when the class loads, so a missing bundle or key fails then, before
   * any row can be created.
   */
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");

  static {
    NONE = rb.getString("AggregationData.role.none.txt");
    DEPENDENT = rb.getString("AggregationData.role.dependent.txt");
    INDEPENDENT = rb.getString("AggregationData.role.input.txt");
    REPORT = rb.getString("AggregationData.role.report.txt");
    REQUIRED_NO = rb.getString("AggregationData.required.no.txt");
    REQUIRED_MAYBE = rb.getString("AggregationData.required.maybe.txt");
    REQUIRED_YES = rb.getString("AggregationData.required.yes.txt");
  }

  public AggregationData(DataVariable dataVariable)
  {
    this.dataVariable = dataVariable;

    // With a null variable, every field keeps its default: role stays null, both codes stay 0 and
    // the required keyword stays "NO".
    if (dataVariable != null) {
      variableMetaData = dataVariable.getVariableMetaData();

      DataVariablePreparationOptions dataVariablePreparationOptions = dataVariable.getDataVariablePreparationOptions();
      // Without preparation options, both codes stay 0 rather than -1, so setRole will not later
      // fill in defaults for them.
      if (dataVariablePreparationOptions != null) {
        aggregation = dataVariablePreparationOptions.getAggregationOption();
        accumulation = dataVariablePreparationOptions.getAccumulationOption();        
      }

      // A variable that is none of these three subtypes leaves the role null.
      if (dataVariable instanceof DependentVariable) {
        role = DEPENDENT;
      } else if (dataVariable instanceof InputVariable) {
        role = INDEPENDENT;
        // Only input variables read a required keyword from the variable; other roles keep "NO".
        requiredOptionForHPFDiagnose = ((InputVariable) dataVariable).getREQUIRED();
      } else if (dataVariable instanceof AuxiliaryVariable) {
        role = REPORT;
      }
    }
  }

  public AggregationData(VariableMetaData variableMetaData)
  {
    this.variableMetaData = variableMetaData;
    // -1 in both codes marks a row with no settings yet, which setRole replaces with role-based
    // defaults.
    aggregation = -1;
    accumulation = -1;
    role = NONE;
  }

  public String getSystemName()
  {
    String returnValue = null;
    // Uses the data variable's system name when one exists, otherwise the metadata name.
    if (this.dataVariable != null)
      returnValue = dataVariable.getSystemName();
    else
      returnValue = variableMetaData.getName();
    return returnValue;
  }

  public DataVariable getDataVariable()
  {
    return dataVariable;
  }

  public VariableMetaData getVariableMetaData()
  {
    return variableMetaData;
  }

  /**
   * New projects also offer DEPENDENT, giving four choices; existing projects get only three.
   */
  public static String[] getVariableRoles(boolean isNewProject)
  {
    if (isNewProject)
      return new String[] { NONE, DEPENDENT, INDEPENDENT, REPORT };
    else
      return new String[] { NONE, INDEPENDENT, REPORT };
  }
  
  public static String[] getRequiredOptionsForHPFDiagnose()
  {
    return new String[] { REQUIRED_NO, REQUIRED_MAYBE, REQUIRED_YES };
  }

  public void setAccumulationOption(int accumulation)
  {
    this.accumulation = accumulation;
  }

  // A dependent variable only accepts aggregation methods 101 and 102.
  public boolean setAggregationMethod(int aggregation)
  {
    // A dependent row given any other code, for example 103, returns false and keeps its old code;
    // every other role accepts any int.
    boolean isAggregationSet = false;
    if (this.role == DEPENDENT) {
      if (aggregation == 102 || aggregation == 101) {
        this.aggregation = aggregation;
        isAggregationSet = true;
      }
    } else {
      this.aggregation = aggregation;
      isAggregationSet = true;
    }
    return isAggregationSet;
  }

  public int getAccumulationOption()
  {
    return accumulation;
  }

  public int getAggregationMethod()
  {
    return aggregation;
  }

  public String getRole()
  {
    return role;
  }

  public void setRole(String role)
  {
    this.role = role;

    // NONE clears both codes to -1. Other roles get defaults only while both codes are still -1: a
    // new metadata row set to DEPENDENT gets 101/101, and one set to INDEPENDENT or REPORT gets
    // 102/102. Rows that already have codes keep them.
    if (this.role.compareTo(NONE) == 0) {
      aggregation = -1;
      accumulation = -1;
    } else if (aggregation == -1 && accumulation == -1) {
      if (this.role.compareTo(DEPENDENT) == 0) {
        aggregation = 101;
        accumulation = 101;
      } else {
        aggregation = 102;
        accumulation = 102;
      }
    }
  }
  
  // Maps the stored NO/MAYBE/YES keyword to its localized display text.
  public String getRequiredOptionForHPFDiagnose()
  {
    String required = "";
    // Non-input rows, and a stored keyword matching none of the three, both yield an empty string.
    if (getRole() == INDEPENDENT)
    {
      if (requiredOptionForHPFDiagnose.compareTo("NO") == 0)
        required = REQUIRED_NO;
      else if (requiredOptionForHPFDiagnose.compareTo("MAYBE") == 0)
        required = REQUIRED_MAYBE;
      else if (requiredOptionForHPFDiagnose.compareTo("YES") == 0)
        required = REQUIRED_YES;
    }
    return required;
  }
  
  public String getInputRequired()
  {
    // Returns the raw NO/MAYBE/YES keyword, not the display text.
    return requiredOptionForHPFDiagnose;
  }
  
  public void setRequiredOptionForHPFDiagnose(String required)
  {
    // Text matching none of the three display strings leaves the stored keyword unchanged.
    if (required.compareTo(REQUIRED_NO) == 0)
      requiredOptionForHPFDiagnose = "NO";
    else if (required.compareTo(REQUIRED_MAYBE) == 0)
      requiredOptionForHPFDiagnose = "MAYBE";
    else if (required.compareTo(REQUIRED_YES) == 0)
      requiredOptionForHPFDiagnose = "YES";
  }

  @Override
  public String toString()
  {
    // The row prints as its system name.
    return getSystemName();
  }
  
  public boolean isRowLocked()
  {
    // This class only stores the flag; nothing here reads it besides this getter.
    return rowLocked;
  }
  
  public void setRowLocked(boolean rowLocked)
  {
    this.rowLocked = rowLocked;
  }
}
