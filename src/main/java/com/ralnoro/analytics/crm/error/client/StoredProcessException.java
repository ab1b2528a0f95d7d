/*
 * Turns error keys reported by stored processes into ErrorCode values and keeps a vendor code and
 * message as the error's two arguments. A static table maps string keys to codes, and the key
 * constructor, getL10NMessage and getErrorCodeForMAErrorCode all read it. Each of them sends "000"
 * and unmapped keys down a fallback path instead. The key constructor needs the vendor code stored
 * before it looks up the key, because the fallback reads getVendorCode() and getMessage() to
 * choose between three unexpected-error codes and fill the arguments.
 */
package com.ralnoro.analytics.crm.error.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StoredProcessException extends UserException
{
  private static final long serialVersionUID = 2L;

  private String  _errorKey           = null;
  private String  _vendorCode         = null;

  private static final String  UNKNOWN_ERROR_KEY = "000";
  /**
   * Filled once by the static block below and only read after that. Keys match exactly as strings,
   * so "02" does not find "002". Several keys, such as "103" and "104", share one code.
   */
  private static Map<String, ErrorCode>  errorMap = new HashMap<String, ErrorCode>();
  static
  {
    //UNKNOWN
    errorMap.put("000"  , ErrorCode.UNEXPECTED_ERROR                      );
    //Metadata SAS Based Subject Level Profiling
    errorMap.put("001"  , ErrorCode.META_ERROR_CREATING_LIBREF            );
    errorMap.put("002"  , ErrorCode.META_PROC_SQL_ERROR                   );
    errorMap.put("003"  , ErrorCode.META_ERROR_EXECUTING_PROCESS          );
    //Metadata SAS Based Aggregate Profiling
    errorMap.put("101"  , ErrorCode.META_PROC_SUMMARY_ERROR               );
    errorMap.put("102"  , ErrorCode.META_ERROR_CREATING_VIEW              );
    errorMap.put("103"  , ErrorCode.META_ERROR_CREATING_TABLE             );
    errorMap.put("104"  , ErrorCode.META_ERROR_CREATING_TABLE             );
    errorMap.put("105"  , ErrorCode.META_ERROR_CREATING_META_TABLE        );
    errorMap.put("106"  , ErrorCode.META_ERROR_APPENDING_TO_META_TABLE    );
    errorMap.put("107"  , ErrorCode.META_ERROR_CREATING_NO_COUNT_TEMP_TABLE);
    //Metadata SAS Based Histogram Profiling
    errorMap.put("201"  , ErrorCode.META_HISTO_ERROR_GETTING_VAR          );
    errorMap.put("202"  , ErrorCode.META_HISTO_ERROR_CREATING_META_TABLE  );
    errorMap.put("203"  , ErrorCode.META_HISTO_ERROR_CREATING_VIEW        );
    errorMap.put("204"  , ErrorCode.META_HISTO_ERROR_CREATING_COUNTS_TABLE);
    errorMap.put("205"  , ErrorCode.META_HISTO_ERROR_GETTING_VAR_AND_TYPE );
    errorMap.put("206"  , ErrorCode.META_HISTO_ERROR_CREATING_BINS        );
    errorMap.put("207"  , ErrorCode.META_HISTO_ERROR_CREATING_BINS_AFTER_MAFBINS);
    errorMap.put("208"  , ErrorCode.META_HISTO_ERROR_CREATING_FMTCNTL     );
    errorMap.put("209"  , ErrorCode.META_HISTO_ERROR_CREATING_COUNTS_DATASET);
    errorMap.put("210"  , ErrorCode.META_HISTO_ERROR_CREATING_BINCOUNTS_DATASET);
    errorMap.put("211"  , ErrorCode.META_HISTO_ERROR_SORTING_BINCOUNTS    );
    errorMap.put("212"  , ErrorCode.META_HISTO_ERROR_CREATING_META_TABLE_BY_MERGE);
    errorMap.put("213"  , ErrorCode.META_HISTO_ERROR_CREATING_CONTENT     );
    errorMap.put("214"  , ErrorCode.META_HISTO_INC_START_ERROR            );
    errorMap.put("215"  , ErrorCode.META_HISTO_ERROR_CREATING_FORMATS     );
    //Metadata Export
    errorMap.put("301"  , ErrorCode.EXPORT_ERROR_PROCESSING_INPUTS        );
    errorMap.put("302"  , ErrorCode.EXPORT_ERROR_MERGE_DEDUP               );
    errorMap.put("303"  , ErrorCode.EXPORT_ERROR_CHECKING_THRESHOLDS       );
    errorMap.put("304"  , ErrorCode.EXPORT_ERROR_SORTING_DATA              );    
    errorMap.put("305"  , ErrorCode.EXPORT_ERROR_DURING_OUTPUT             );        
    errorMap.put("306"  , ErrorCode.EXPORT_TABLE_UNKNOWN_TYPE              );
    errorMap.put("307"  , ErrorCode.EXPORT_ERROR_TO_DATABASE_TABLE         );
    errorMap.put("308"  , ErrorCode.EXPORT_ERROR_TO_SAS_DATA_SET           );
    errorMap.put("309"  , ErrorCode.EXPORT_ERROR_TO_XML                    );
    errorMap.put("310"  , ErrorCode.EXPORT_NOT_ENOUGH                      );
    errorMap.put("311"  , ErrorCode.EXPORT_TOO_MANY                        );
    errorMap.put("312"  , ErrorCode.EXPORT_PATH_INVALID                    );
    errorMap.put("313"  , ErrorCode.EXPORT_ERROR_COPYING_XML_TO_WORK       );
    errorMap.put("314"  , ErrorCode.EXPORT_ERROR_NO_ASTER_PARTITION_KEY    );
    
    //Cluster
    errorMap.put("400"  , ErrorCode.CLUSTER_NOT_ENOUGH_DATA                );
    errorMap.put("401"  , ErrorCode.CLUSTER_CENTROIDS_MISSING              );
    
    //CH SP Errors
    errorMap.put("720"  , ErrorCode.CH_INCOMPATIBLE_DBCONNECT_OPTIONS      );
    errorMap.put("721"  , ErrorCode.CH_ERROR_CREATING_TEMP_TABLE           );
    errorMap.put("722"  , ErrorCode.CH_ERROR_ON_DBCONNECT                  );    
    errorMap.put("723"  , ErrorCode.CH_ERROR_ON_INSERT                     );
    errorMap.put("724"  , ErrorCode.CH_ERROR_ON_UPDATE                     );
    errorMap.put("725"  , ErrorCode.CH_ERROR_ON_TEMP_TABLE_FOR_INSERT      );    
    //Required Tables
    errorMap.put("1000" , ErrorCode.EMPTY_TABLE_MISSING_COLUMN_LENGTH      );
    errorMap.put("1001" , ErrorCode.EMPTY_TABLE_MISSING_TABLE_NAME         );
    errorMap.put("1002" , ErrorCode.EMPTY_TABLE_MISSING_COLUMN             );
    errorMap.put("1120" , ErrorCode.REQUIRED_TABLE_ERROR_OPENING            );
    errorMap.put("1121" , ErrorCode.REQUIRED_TABLE_HAS_NO_ROWS_OR_COLUMNS   );
    errorMap.put("1122" , ErrorCode.REQUIRED_TABLE_EXPECTED_COLUMN_MISSING   );
    errorMap.put("1123" , ErrorCode.REQUIRED_TABLE_MISSING                   );          
    errorMap.put("1130" , ErrorCode.EXPECTED_COUNTS_TABLE_MISSING            );    
    //MAMO
    errorMap.put("1140" , ErrorCode.MAMO_OPTIMIZATION_INFEASIBLE_CHECK      );
    errorMap.put("1141" , ErrorCode.MAMO_OPTIMIZATION_FAILED                );
    errorMap.put("1160" , ErrorCode.MAMO_FAILED_CREATE_CH_TABLES            );
    //Statistical calculator
    errorMap.put("900"  , ErrorCode.STATISTICAL_CALCULATOR_INVALID_ARGS    );
  }

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  public StoredProcessException(String errMsg)
  {
    // Arguments become {"", errMsg}, or {"", " "} when errMsg is null; the empty vendor code is
    // kept because it is not null.
    super(errMsg);
    setErrorArguments("",errMsg);
    
  }

  //---------------------------------------------------------------------------
  public StoredProcessException(ErrorCode ec)
  {
    // The ErrorCode itself is stored as the first argument and "" as the second.
    super(ec);
    setErrorArguments(ec,"");
  }

  //---------------------------------------------------------------------------
  public StoredProcessException(ErrorCode ec, String msg)
  {
    super(ec,msg);
    setErrorArguments(ec,msg);
  }

  //---------------------------------------------------------------------------
  public StoredProcessException(ErrorCode ec, Serializable[] exArgs)
  {
    // Unlike the other constructors, exArgs goes to the superclass unchanged, with no null or
    // blank filling.
    super(ec, exArgs);
  }

  //---------------------------------------------------------------------------
  /**
   * Converts Macro Error to UserException, based on key found in macro error.
   */
  public StoredProcessException(String errKey, Serializable[] exArgs, String ex, String vendCode)
  {
    // The message passed to super is what getMessage() is expected to return when getL10NMessage
    // falls back for an unknown key.
    super(ex);

    _errorKey   = errKey;
    // Must be set before the next line, because for an unknown key getL10NMessage reads
    // getVendorCode() to pick the fallback code and its arguments.
    _vendorCode = vendCode;

    setErrorCode( getL10NMessage(errKey));

    // For "000" or a key not in the map the arguments set inside getL10NMessage are kept. For any
    // other key they are replaced below.
    if ( !UNKNOWN_ERROR_KEY.equals(errKey) && errorMap.containsKey(errKey) )
    {
      // For a mapped key, blank or null slots in the caller's array are filled from vendCode and
      // ex. For example, key "102" with exArgs {null, "tbl"}, vendCode "E1" and ex "boom" gives
      // {"E1", "tbl"}. The caller's array is changed in place.
      if     ( exArgs != null )
      {
        if            ( (exArgs[0] == null) ||
                        ((exArgs[0] instanceof String) && (((String)exArgs[0]).trim().length() == 0)) )
        {
          exArgs[0] = vendCode;
        }
        if            ( (exArgs[1] == null) ||
                        ((exArgs[1] instanceof String) && (((String)exArgs[1]).trim().length() == 0)) )
        {
          exArgs[1] = ex;
        }
      }
      else
      {
        // With no arguments given, the vendor code and the message become the two arguments.
        exArgs        = new Serializable[2];
        exArgs[0]     = vendCode;
        exArgs[1]     = ex;
      }

      // vendCode or ex may themselves be null, so a single space stands in for any slot still
      // empty after the filling above.
      if (exArgs[0] == null) exArgs[0] = " "; //to prevent exceptions
      if (exArgs[1] == null) exArgs[1] = " "; //to prevent exceptions

      setErrorArguments(exArgs);
    }
  }

  //---------------------------------------------------------------------------
  public String getErrorKey()
  {
    return _errorKey;
  }

  //---------------------------------------------------------------------------
  public String getVendorCode()
  {
    return _vendorCode;
  }

  //---------------------------------------------------------------------------
  /**
   * Returns the error code mapped to the given key.
   */

  public ErrorCode getL10NMessage(String errKey)
  {
    // Has a side effect: for "000" or an unmapped key it also replaces the error arguments. For a
    // mapped key it only returns the code.
    ErrorCode ecCode = null;

    if (!UNKNOWN_ERROR_KEY.equals(errKey) && errorMap.containsKey(errKey) )
    {
      ecCode = errorMap.get(errKey);
    }
    else
    {
      //for unknown error passed through use default unexpected error
      String[]      exArgs = new String[2];
                    exArgs[0] = " ";
                    exArgs[1] = " ";
                    
      // The fallback code depends on which details exist. For example, vendor code "E1" with
      // message "boom" gives UNEXPECTED_SP_ERROR with {"E1", "boom"}, vendor code only gives
      // UNEXPECTED_SP_ERROR_NO_MSG with {"E1", " "}, and neither gives UNEXPECTED_ERROR with {" ",
      // " "}.
      if      ( (getVendorCode() != null) && (getMessage() != null) )
      {
        ecCode    = ErrorCode.UNEXPECTED_SP_ERROR;
        exArgs[0] = getVendorCode();
        exArgs[1] = getMessage();
      }
      else if ( getVendorCode() != null )
      {
        ecCode    = ErrorCode.UNEXPECTED_SP_ERROR_NO_MSG;
        exArgs[0] = getVendorCode();
      }
      else if ( getMessage() != null )
      {
        // With no vendor code, the message moves into the first slot and the second stays " ".
        ecCode    = ErrorCode.UNEXPECTED_SP_ERROR_NO_VC;
        exArgs[0] = getMessage();
      }
      else
      {
        ecCode    = ErrorCode.UNEXPECTED_ERROR;
      }

      setErrorArguments(exArgs);
    }
    return ecCode;
  }

  //---------------------------------------------------------------------------
  public static ErrorCode getErrorCodeForMAErrorCode(String errorKey)
  {
    // A static lookup that, unlike getL10NMessage, sets no arguments and uses UNEXPECTED_SP_ERROR
    // for every unknown key, including "000", whatever details are present.
    ErrorCode ecCode = null;

    if (!UNKNOWN_ERROR_KEY.equals(errorKey) && errorMap.containsKey(errorKey) )
    {
      ecCode = errorMap.get(errorKey);
    }
    else
    {
      ecCode = ErrorCode.UNEXPECTED_SP_ERROR; 
    }
    return ecCode;
  }

  //---------------------------------------------------------------------------
  private void setErrorArguments(Serializable errVC, Serializable errMsg)
  {
    // prepare errorArguments list -> vendor code and message
    Serializable[] exArgs = new Serializable[2];
    if (errVC != null)
    {
      exArgs[0] = errVC;
    }
    else
    {
      exArgs[0] = " ";
    }
    
    if (errMsg != null)
    {
      exArgs[1] = errMsg;
    }
    else
    {
      exArgs[1] = " ";
    }
    
    setErrorArguments(exArgs);
  }
}
