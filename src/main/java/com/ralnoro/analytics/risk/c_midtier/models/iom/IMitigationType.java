package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.MitigationType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 * InterfaceImplementation of the Interface <b>com.ralnoro.analytics.risk.c_shared.models</b> <i>MitigationType</i>.
 */
public class IMitigationType
	extends IPortfolioObjectType
	implements MitigationType
{
  /** Resource bundle reference. */
  public static final ResourceBundle RB = ResourceManager.getResourceBundle(IMitigationType.class);
  /** Resource Bundle Key Prefix. */
  public static final String RBKEY = ResourceManager.getResourcePrefix(IMitigationType.class);

  /** DB Table name for the Object Type. */
  public static final String DB_INDEX_TABLE = ObjectType.OBJ_MIT_TYPE.getTableName();
  /** DB Table name for the mitigation information.  */
  public static final String DB_TABLE = "RD_MITIGATION";
  
  /**
   * Filled on the first call that supplies a base type name, then returned for all later calls.
   */
  private IMitigationType _baseType; // cached base mitigation type
  private static final String[] IMPLIED_VARIABLES = new String[] {
    "MITIGANTID",
    "MITIGATIONTYPE",
    "EXPOSUREID",
    "_EXPOSURE_",
    "_MITIGANT_VAL_",
    "_ADJEXPOSURE_",
    "_MITIGANT_ADJVAL_"};


  /** 
   * Creates a new <i>Mitigation Type</i> for the current session.
   * 
   * @param session
   * 						Current session.
   */
  protected IMitigationType(ISession session)
  {
    super(session);
  }

  /** 
   * Creates a new <i>Mitigation Type</i> for the current session from an
   * <i>Risk Dimensions</i> environment.
   * 
   * @param session
   *						Current session.
   * @param mitigationTypeName
   *						<i>Risk Dimensions</i> environment name for this mitigation type.
   */
  protected IMitigationType(ISession session, String mitigationTypeName)
  {
    super(session, mitigationTypeName);
  }

  /** DB index table name for the object type. */
  protected String getIndexDBTableName()
  {
    return DB_INDEX_TABLE;
  }

  /** Return the Risk Object Type this object represents */
  public String getObjectType()
  {
    return MitigationType.OBJECT_TYPE;
  }

  /** Return an array with the names of the system defined variables that are implicitly included in any definition of a Mitigation Type */
  public String[] getImpliedSystemVariableNames()
  {
    return IMPLIED_VARIABLES;
  }

  /** Return the cached base type, creating it from the given name if needed. */
  protected PortfolioObjectType createPortfolioObjectBaseType(String baseTypeName)
  	throws RiskException
  {
	
    // Once a base type is cached, a different baseTypeName passed later is ignored.
    if (_baseType != null)
    {
      return _baseType;
    }
	
    // A null name with nothing cached returns null and caches nothing, so a later call with a name
    // can still create the base type.
    if (baseTypeName != null)
    {
      _baseType = IMitigationType.newInstance(getSession(), baseTypeName);
      return _baseType;
    }
	
    return null;
  }

  /** Return the name of the environment save macro for the object type */
  public String getSaveMacroName()
  {
    return "rdui_mitigation_save";
  }

  /** 
   * Add the macro name=value pairs to the save macro parameter list.
   */
  protected void addMacroValues(StringBuffer macroCall)
  {
    super.addMacroValues(macroCall);

    String methodName = "";
    String[] methods = getMethodNames(MethodProgramType.MITIGATE);
	
    if (methods != null && methods.length > 0)
    {
      // Only the first MITIGATE method is passed to the save macro. A blank or whitespace-only
      // name adds no method_name argument.
      methodName = methods[0].trim();
      if (!methodName.equals(""))
      {
        if (macroCall.length() > 0)
        {
          macroCall.append(",");
        }
        macroCall.append("method_name=" + methodName);
      }
    }
  }

  /** Return the base mitigation type. */
  public MitigationType getBaseType()
  	throws RiskException
  {
    return (MitigationType)getPortfolioObjectBaseType();
  }

  /** 
   * Create a new MitigationType instance from the current SASWorkspace connection and environment.
   * 
   * @param session
   *            The current <i>Risk Dimensions</i> session.
   */
  protected static IMitigationType newInstance(ISession session)
  	throws RiskException
  {
    return new IMitigationType(session);
  }

  /** 
   * Create a new MitigationType instance from the current SASWorkspace connection and environment.
   * 
   * @param session
   *            The current <i>Risk Dimensions</i> session.
   * @param mitigationTypeName
   *            The name of the existing MitigationType in the environment
   */
  protected static IMitigationType newInstance(ISession session, String mitigationTypeName)
  	throws RiskException
  {
    MappedList list;	
    if (mitigationTypeName != null)
    {
      list = getMitigationTypeAttributes(session, mitigationTypeName);
    }
    else
    {
      // A null name yields an instance loaded from an empty list rather than from the database.
      list = new NoNullMappedList();
    }
    IMitigationType mitigationType = new IMitigationType(session);
    mitigationType.fromMappedList(list);
    return mitigationType;
  }

  /** 
   * Retrieve the attributes for a <i>Mitigation Type</i> from metadata and populate 
   * the MappedList passed in.
   */
  public static MappedList getMitigationTypeAttributes(final ISession session, String typeName)
  	throws RiskException
  {
    MappedList list = createDBPullMappedList(typeName, OBJECT_TYPE, DB_INDEX_TABLE, session);

    String SESSION_KEY = "SESSION_KEY";
    // The session is placed in the list so the anonymous loop can read it back through addToList.
    list.add(SESSION_KEY, session);
	
    /* this code inserts SUPER and a MappedList: ACTIONS into the list,
     * the latter containing the method names keyed by method kind
     */
    SQLLoop sqlloop = new SQLLoop()
    {
      public void processResultSet(
        ResultSet rs,
        MappedList propertiesList,
        MappedList addToList)
      	throws SQLException
      {
        String superType = rs.getString("TYPE_NM");
        // A NULL TYPE_NM becomes an empty SUPER value. Otherwise the name is trimmed and converted
        // to mixed case as a mitigation type name.
        if (rs.wasNull() || superType == null)
          superType = "";
        else
          superType = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(superType.trim(), ObjectType.OBJ_MIT_TYPE);
        addToList.add("SUPER", superType);
		
        String methodNm = rs.getString("CLASS_NM");
        methodNm = (methodNm == null) ? "" : methodNm.trim();
        // ACTIONS maps a method kind name to the method name. It stays empty when CLASS_NM is
        // blank.
        MappedList methList = new NoNullMappedList();
        if (methodNm.length() > 0)
        {
          Session session = (Session)(addToList.get("SESSION_KEY"));
          try
          {
            MethodProgram mp = session.getCurrentEnvironment().getMethodProgram(methodNm);
            methList.add(mp.getKind().getName(), methodNm);
          }
          catch (Exception e)
          {	
          // processResultSet may only throw SQLException, so any lookup failure is rethrown
          // unchecked.
          throw new RuntimeException(e);
          }
        }
        addToList.add("ACTIONS", methList);
      }
    };
	
    // The same list is passed as both the properties list and the target list, so SUPER and
    // ACTIONS end up in the list this method returns.
    sqlloop.runLoop(session,
      DB_TABLE,
      list, //properties list
      list, //add to list
      typeName,
      "",
      "MITIGATION_NM");
	
    // The session entry is removed before the instance variables load, so it is not left in the
    // returned attributes.
    list.remove(SESSION_KEY);
    loadInstanceVariables(session,
      list,
      "RD_MITIGATION_ITEM",
      "MITIGATION_ITEM_NM",
      typeName,
      ObjectType.OBJ_VARIABLE);
    return list;
  }
}
