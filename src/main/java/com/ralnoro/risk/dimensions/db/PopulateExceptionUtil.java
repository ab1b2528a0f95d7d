/*
 * Attaches a failure code's number and flex string to a RiskException as extended data items,
 * along with the object type and SQL when they are given, and returns the same exception so
 * callers can throw it directly.
 */
package com.ralnoro.risk.dimensions.db;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.risk.common.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskFailureCodes;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

public class PopulateExceptionUtil{
public static RiskException populateException(RiskFailureCodes failureCode,  
          RiskDimObjectType objectType, String sql, RiskException exception){
    exception.addExtendedDataItem("rderrornum", failureCode.getCode());
    exception.addExtendedDataItem("rderrorcodestr", failureCode.getFlexString());
    // The object type is added only when non-null and the SQL only when non-empty, so those keys
    // may be absent from the exception.
    if (objectType != null){
        exception.addExtendedDataItem("rderrorobjtype", objectType);
    }
    if (!StringUtility.isNullOrEmpty(sql)){
        exception.addExtendedDataItem("rderrorsql", sql);
    }
    return exception;
}
}
