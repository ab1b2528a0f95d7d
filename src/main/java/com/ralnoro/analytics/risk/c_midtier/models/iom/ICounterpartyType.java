/*
 * Models a counterparty type: a portfolio object type with a scoring method, an optional base
 * type, and OMR model and function names kept in the inherited values map.
 * getCounterpartyAttributes reads the counterparty row and its item rows into a MappedList.
 * newInstance(session, name) creates the object and applies that list through fromMappedList.
 * toMappedList writes the state back out, addMacroValues turns it into rdui_counterparty_save
 * arguments, and the base type is loaded by name on first request and then cached.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.CounterpartyType;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class ICounterpartyType extends IPortfolioObjectType implements CounterpartyType
{
	final static public ResourceBundle RB = ResourceManager.getResourceBundle( ICounterpartyType.class );
	final static public String RBKEY = ResourceManager.getResourcePrefix( ICounterpartyType.class );

	final static public String DB_INDEX_TABLE = ObjectType.OBJ_CPTY_TYPE.getTableName();
	final static protected String DB_TABLE = "RD_COUNTERPARTY";

	/**
	 * Unlike the session-only overload, this one queries the database before returning.
	 */
	static protected ICounterpartyType newInstance( ISession session, String name )	throws RiskException
	{
		ICounterpartyType counterpartyType = new ICounterpartyType( session, name );
		MappedList ml = getCounterpartyAttributes( session, name );
		counterpartyType.fromMappedList( ml );
		return counterpartyType;
	}
	static protected ICounterpartyType newInstance( ISession session )	throws RiskException
	{
		return new ICounterpartyType( session );
	}

	protected ICounterpartyType( ISession session )	{	super( session );	}
	protected ICounterpartyType( ISession session, String name ) 	{	super( session, name );	}

	protected String getIndexDBTableName()	{	return DB_INDEX_TABLE;	}
	
	public String getObjectType()	{	return CounterpartyType.OBJECT_TYPE;	}

  public List getOtherNames() throws RiskException{
    Environment env=getEnvironment();
    String[] names = env.getCounterpartyTypeNames(); 
    // Returns null rather than an empty list when the environment gives no names.
    return (names!=null?Arrays.asList(names):null);
  }

	private ICounterpartyType _baseType;
	/**
	 * The first non-null name loads and caches the base type. After that the cached object is
	 * returned whatever name is passed, and a null name with nothing cached gives null.
	 */
	protected PortfolioObjectType createPortfolioObjectBaseType(String name ) throws RiskException { 
	   if (_baseType != null)
	      return _baseType;
	   
	   if (name != null) {
	      _baseType = newInstance(getSession(),name);
	      return _baseType;     
	   }
	   return null;
	}
	 
   public String getSaveMacroName() {   return "rdui_counterparty_save";   } 
	   
   protected void addMacroValues(StringBuffer macroCall) {
	   super.addMacroValues(macroCall);
	   
	   String methodName = "";
		// Only the first SCORE method is sent, trimmed; a comma is added only when the buffer
		// already has content, so the argument never starts with a separator.
		String[] methods = getMethodNames(MethodProgramType.SCORE);    
		if (methods != null && methods.length > 0)
		{
			methodName = methods[0].trim();
			if (!methodName.equals("")) {
			   if (macroCall.length() > 0)
	            macroCall.append(",");
	         macroCall.append("method_name="+methodName);
			}
		} 
		
		// A null or blank model name adds no model_name argument.
		String modelName = getOMRModelName();
		if (modelName !=  null) { 
	      modelName = modelName.trim();
	      if (!modelName.equals("")) {
	         if (macroCall.length() > 0)
	            macroCall.append(",");
	         macroCall.append("model_name="+modelName);
	      }
		}
	}
 
	public CounterpartyType getBaseType() throws RiskException {
		return (CounterpartyType)getPortfolioObjectBaseType();
	}
	
	// OMR Model Name
	private final static String OMR_MODEL = "OMR_MODEL";
	/**
	 * Always reports success; the value, even null, goes straight into the values map.
	 */
	public boolean setOMRModelName(String omrModel)
	{
		getValues().put(OMR_MODEL, omrModel);
		return true;		
	}
	public String getOMRModelName()
	{
		return ( (String) getValues().get(OMR_MODEL));
	}
	public String getOMRFunctionName()
	{
		return ( (String) getValues().get(OMR_FUNCTION));
	}	
	public void setOMRFunctionName(String s)
	{
		// A value set through this method is never null, because null is stored as an empty
		// string.
		if (s == null)
			s = "";
		getValues().put(OMR_FUNCTION, s);
	}
	// copy the model name only if not null, not empty; then drop keyed entries with null values
	public void toMappedList( MappedList list ) 
	{
		super.toMappedList( list );
		list = list==null? new NoNullMappedList() : list;

		String omrmodel = getOMRModelName();
	    // A null or whitespace-only model name is not written.
	    if (omrmodel != null && omrmodel.trim().length() > 0)
	    	list.add( OMR_MODEL, omrmodel );
	    
		// Walks backwards so removing an entry does not shift the indexes still to visit; only
		// keyed entries with null values are dropped, while unkeyed nulls stay.
		int s = list.size();
		for (int i = s-1; i >= 0; i--) {
			Object element = list.get(i);
			String key = list.getKey(i);
			if (element == null && key != null) {
				list.remove(i);
			}
		}

	}
	
	protected boolean fromMappedListHandleEntry( MappedList.Entry entry, MappedList mlist) {
		// The superclass gets first claim on each entry; OMR_MODEL is stored here, unconverted,
		// only when the superclass did not handle it.
		boolean handled = super.fromMappedListHandleEntry(entry, mlist);
		if (!handled)
		{
			if ( OMR_MODEL.equals(entry.getKey()) )
			{
				getValues().put(OMR_MODEL, entry.getValue());
				handled = true;
			}

		}
		
		return handled;
	}

	
	// OMR Scoring Models
	public static MappedList getOMRScoringModelNames(String envIdentifier) throws RiskException
	{
		MappedList namesList = null;
		Object o = null;
		if (o == null) {
		   namesList = new NoNullMappedList();
		}
		else if (o instanceof MappedList) {
			namesList = (MappedList) o;
		} else {
			throw new RiskException("Unexpected Object returned for OMR Scoring Model Names.");
		}
		return namesList;		
	}
	
	private final static String OMR_FUNCTION = "OMR_FUNCTION";
	private final static String[] IMPLIED_VARIABLES = {"CptyID", "CPTYTYPE", "_PD_", "_LGD_"};
	/**
	 * Every instance returns the same static array.
	 */
	public String[] getImpliedSystemVariableNames() {
		return IMPLIED_VARIABLES;
	}

	public static MappedList getCounterpartyAttributes( ISession session, String name ) throws RiskException
	{		
		MappedList list = createDBPullMappedList( name, OBJECT_TYPE, DB_INDEX_TABLE, session );
		
		// the session is passed to the result set handler through the list
		final String SESSION_KEY = "Session";
		list.add(SESSION_KEY, session);
			
		SQLLoop sqlloop = new SQLLoop()
		{
			public void processResultSet( ResultSet rs, MappedList propertiesList, MappedList list ) throws SQLException 
			{
				// The handler's list parameter is the list given to runLoop, so it finds the
				// session stored under SESSION_KEY.
				Session session = (Session) list.get(SESSION_KEY);
				
			   // A null TYPE_NM gives an empty SUPER; otherwise the trimmed name is converted to
			   // the environment's mixed-case form.
			   String superType = rs.getString( "TYPE_NM" );
		      if (rs.wasNull() || superType==null) {
		         superType = "";
		      }
		      else {
		         superType = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase( superType.trim(), ObjectType.OBJ_CPTY_TYPE );
		      }
		      list.add("SUPER", superType);
			   
			   String methodNm = rs.getString( "CLASS_NM" );
			   methodNm = (methodNm == null) ? "" : methodNm.trim();
			   
			   // ACTIONS holds at most one entry, keyed by the method program's kind name. If the
			   // lookup fails, the error goes to stderr and ACTIONS stays empty.
			   MappedList methList = new NoNullMappedList();
			   if (methodNm.length() >  0){
			      try {
			         MethodProgram mp = session.getCurrentEnvironment().getMethodProgram(methodNm);
			         methList.add(mp.getKind().getName(), methodNm);
			      }
			      catch (Exception e) {
			         System.err.println("Unable to locate method for counterparty type " + methodNm );
			      }

			   }
			   
			   list.add("ACTIONS", methList);
			   
			   String modelNm = rs.getString( "MODEL_NM" );
			   if (rs.wasNull())
			   {
			      modelNm = null;
			   }
			   // Model and function names go through conversion even when null, with null passed
			   // in.
			   modelNm = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(modelNm == null ? null : modelNm.trim(), ObjectType.OBJ_MODEL);
			   list.add("OMR_MODEL", modelNm);
			   
		      
            String functionNm = rs.getString( "FUNCTION_NM" );
            if (rs.wasNull())
            {
            	functionNm = null;
            }
				functionNm = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(functionNm == null ? null : functionNm.trim(), ObjectType.OBJ_SASFUNCTION);
            list.add("OMR_FUNCTION", functionNm);

			}
		};
		
		sqlloop.runLoop( session, DB_TABLE, list, list, name, "", "COUNTERPARTY_NM");
		
		// remove helper object
		list.remove(SESSION_KEY);

		
		// Item rows are added to the same list after the session helper is removed, so the
		// returned list carries no session.
		loadInstanceVariables( session, list, "RD_COUNTERPARTY_ITEM", "COUNTERPARTY_ITEM_NM", name, ObjectType.OBJ_CPTY_TYPE );
		
		return list;
	}

}
