/*
 * Value object describing a subset data type option by data source ID, variable name, data type
 * and detail, with an equality that treats a missing data source, type or detail as matching
 * anything while requiring a variable name on both sides.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

public class SubsetDataTypeOption
  extends BaseDTO
{
  //
  // Attributes
  //
  private static final long serialVersionUID = 0x00004080;
  private ID _dataSourceId;
  private String _varName;
  private String _dataType;
  private String _dataTypeDetail;

  /**
   * Convenience constructor.
   */
  public SubsetDataTypeOption(ID dataSourceId,
                              String varName,
                              String dataType,
                              String dataTypeDetail)
  {
    _dataSourceId = dataSourceId;
    // Null or blank strings are stored as null and others are trimmed, so "  " and null behave
    // alike in equals and hashCode.
    if (varName != null && varName.trim().length() > 0)
    {
      _varName = varName.trim();
    }

    if (dataType != null && dataType.trim().length() > 0)
    {
      _dataType = dataType.trim();
    }
    if (dataTypeDetail != null && dataTypeDetail.trim().length() > 0)
    {
      _dataTypeDetail = dataTypeDetail.trim();
    }
  }

  public String getVariableName()
  {
    return _varName;
  }

  private boolean hasDataSourceId()
  {
    return (_dataSourceId != null);
  }

  private boolean hasDataType()
  {
    return (_dataType != null);
  }

  private boolean hasDataTypeDetail()
  {
    return (_dataTypeDetail != null);
  }

  private boolean hasVarName()
  {
    return (_varName != null);
  }


  public boolean equals(Object another)
  {
    boolean equals = false;

    if (another instanceof SubsetDataTypeOption)
    {
      boolean dataSourcesMatch = true;
      boolean dataTypesMatch = true;
      boolean dataTypeDetailsMatch = true;
      // Unlike the other three flags this starts false, so the result can only be true when both
      // sides have a variable name and the names are equal.
      boolean varNamesMatch = false;

      SubsetDataTypeOption otherOne = (SubsetDataTypeOption)another;

      // A field is compared only when both sides have it; for example options ("X", type null) and
      // ("X", type "NUM") with the same data source are equal because the missing type is skipped.
      if (hasDataSourceId() && otherOne.hasDataSourceId())
      {
        dataSourcesMatch = _dataSourceId.equals(otherOne._dataSourceId);
      }
      if (hasDataType() && otherOne.hasDataType())
      {
        dataTypesMatch = _dataType.equals(otherOne._dataType);
      }
      if (hasDataTypeDetail() && otherOne.hasDataTypeDetail())
      {
        dataTypeDetailsMatch = _dataTypeDetail.equals(otherOne._dataTypeDetail);
      }
      if (hasVarName() && otherOne.hasVarName())
      {
        varNamesMatch = _varName.equals(otherOne._varName);
      }


      equals = (varNamesMatch && dataSourcesMatch && dataTypesMatch && dataTypeDetailsMatch);
    }

    return equals;
  }

  /**
   * Based on the variable name only, since that is the one attribute equal options always share.
   */
  public int hashCode()
  {
    return (hasVarName() ? _varName.hashCode() : 0);
  }

}
