package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * The abstract analysis base class (so is also a full, but generic, implementation of our Analysis interface).
 * It implements the basic interface, but has no analysis specific content. Subclasses 
 * will implement most of that functionality.
 * 
 *
 */
public abstract class IAnalysis extends IRiskObject implements Analysis
{
	
	/**
	 * The DB index table for analyses
	 */
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_ANALYSIS.getTableName();
	
	/**
	 * The DB Table that contains the basic info about this analysis
	 */
	public static final String DB_TABLE = "RD_ANALYSIS";
	
	/**
	 * data member to keep track of whether or not this analysis SIMULATES (not just returns) 
	 * the PL of a portfolio (when applicable to this type of analysis...)
	 */
	private boolean _simulatePL;
	
	
	/**
	 * data member to keep track of whether or not this analysis SIMULATES (not just returns)
	 * the current exposure of a portfolio/trade (when applicable to this type of analysis...)
	 */
	private boolean _simulateCE;
	
	
	/**
	 * data member to keep track of whether or not this analysis SIMULATES (not just returns)
	 * the potential total return of a portfolio/trade (when applicable to this type of analysis...)
	 */
	private boolean _simulateRET;

	
	/**
	 * data member to keep track of whether or not this analysis SIMULATES (not just returns)
	 * the negative exposure of a portfolio/trade (when applicable to this type of analysis...)
	 */
	private boolean _simulateNEGEXP; 
	

	/**
	 * data member to keep track of what factors will be modified on a simulation
	 * This data member can be empty.
	 */
	private String[] _varSimNames;

	
	
	/**
	 *  cached detailed info for this object that was pulled from the DB.
	 */
	private MappedList _analysisList; 
	
	protected Date _evalDate=null;
	protected int _moreDate=0;
	/**
	 * Set by fromMappedList and read by addMacroValuesForEvalDate; values outside 0 to 2 add no
	 * evaldate parameter.
	 */
	protected int _evalState=0;      // 0 means off, 1 means more base date, 2 means USER date
	
	/**
	 * Used to create a new analysis (with the generic type)
	 * Subclasses will override this to construct the right subclass...
	 * for now, return the test harness
	 */
	public static IAnalysis newInstance(ISession session)throws RiskException
	{
		// The generic factory always builds a Monte Carlo simulation, whatever analysis the caller
		// wanted.
		return new IMonteCarloSimulation( session);	//TEST HARNESS	
	}

	
	/**
     * Used to create an Analysis by name
     */
	public static IAnalysis newInstance(ISession session, String name) throws RiskException
	{
	    return newInstance(session, name, (AnalysisType)null);
	}
	
	
	/**
	 * The type comes from the list's "TYPE" entry. A failed lookup is ignored and leaves type
	 * null, so the overload below then reads it from the index table.
	 */
	public static IAnalysis newInstance(ISession session, String name, MappedList mlist) throws RiskException
	{
	    AnalysisType type=null;
        if(mlist!=null)
        {
            String t=(String)mlist.get("TYPE");
            try{type=AnalysisType.lookup(t);} catch(Exception ex){}
        }
      return  newInstance(session, name, type);
	}
	
	
 
	/**
	 * Looks in the cache first, keyed by name alone, so a hit returns the cached analysis whatever
	 * type was passed and skips the database. A null type is resolved from the index table.
	 * Returns null, never throws, when the name has no type, no info, or creation fails.
	 */
	public static IAnalysis newInstance(ISession session, String name, AnalysisType type) throws RiskException
	{
	    // first check to see if this Analysis is in our cache.
	    Hashtable<String,Analysis> analysisCache=session.getCurrentEnvironment().getAnalysisCache();
	    Analysis cachedAnalysis=analysisCache.get(name);
	    if(cachedAnalysis!=null)
	        return (IAnalysis)cachedAnalysis;
	    
	    
	    if(type==null)
	        type=getAnalysisTypeFromDB(session, name);
	    AnalysisType at=AnalysisType.lookup(type);
	    if(at==null)
	        return null; // not found index
	    
        MappedList mlist=retrieveAnalysisInfoFromDB(session, name, type);
        if(mlist==null)
            return null;
	    
		try
		{
		    IAnalysis analysis=AnalysisCentral.createAnalysis( session, type, name, mlist);  
		    // A non-null modification date is taken to mean the factory already applied the list.
		    // Otherwise the properties are applied here.
		    if(analysis.getModificationDate()==null)
                analysis.setPropertiesFromList(mlist); 
		    // Only successfully created analyses are cached, so a failed load is retried on the
		    // next call.
		    analysisCache.put(name, analysis);// put the new analysis in the cache
			return analysis;
		}
		catch(Exception e)	
		{
		    // Creation errors are printed and swallowed here; the caller only sees null.
		    System.err.println("Analysis creation failed for name="+name+" and type="+type+"   "+e.getMessage());
		    e.printStackTrace();
		    return null;
		}
	}
	
	
	
	/**
	 * Loads the list from the database when none is passed. Top-level properties are applied
	 * before the "DETAILS" list, so a PROPERTIES entry inside the details overrides them.
	 */
	protected static IAnalysis defaultLoad(ISession session,String name, MappedList analysisList,IAnalysis instance) throws RiskException
	{
		try
		{
		    if(analysisList==null)
		        analysisList=retrieveAnalysisInfoFromDB(session, name, null);
		    if(analysisList==null)
		        return null;
		    
		    instance.setPropertiesFromList(analysisList);
			// now parse the "details" info into the data members of this class
		    MappedList detailsList = (MappedList)analysisList.get("DETAILS");			
			instance.fromMappedList(detailsList);
			
			return instance;
		}
		catch(RiskException re)
		{
			re.printStackTrace();
			throw re;
		}
	}
	
	
	/**
	 * Pulls the info (including details) about an analysis from the database. 
	 */
	protected static MappedList retrieveAnalysisInfoFromDB(ISession session, String name, AnalysisType type) throws RiskException
	{
	    // Returns null when the name has no type in the index table, so callers can tell a missing
	    // analysis from an empty one.
	    if(type==null)
            type=getAnalysisTypeFromDB(session, name);
        if(type==null)
            return null;
	    MappedList mlist=AnalysisCentral.getAnalysisInfo( session, type, name);
		return mlist;
	}
	  
	  protected IAnalysis( ISession session){
		  super( session );
	  }
	  
	  protected IAnalysis(ISession session, String name )
	  {
		  this( session);
		  setName( name );
	  }
		
		
	  public String getObjectType(){return Analysis.OBJECT_TYPE;}
	  
	  protected String getIndexDBTableName(){ return DB_INDEX_TABLE;}

	  /**
	   * Returns the type of this analysis.
	   */
	  public abstract AnalysisType getType();
	  
	  public String getSaveMacroName(){return "";} // this object is not saved.
	  
	  public boolean saveValidatesName(){return true;}
	  
	  	
	  /**
	   * use this for when you have a cached list
	   * By default, this has behavior for saving analyses
	   * if you have extra properties that need to be saved,
	   * then you can override this method
	   */
	  protected MappedList getAnalysisList()
	  {
		// Built once and reused until setAnalysisList replaces it. The default holds OBJTYPE, an
		// empty DETAILS list and TYPE as the type id string, so getType() must not return null
		// here.
		if(_analysisList!=null)
			return _analysisList;
		_analysisList=new NoNullMappedList();
		_analysisList.add("OBJTYPE","ANALYSIS");
		MappedList detailsList=new NoNullMappedList();
		_analysisList.add("DETAILS",detailsList);
		_analysisList.add("TYPE",String.valueOf(getType().getID()));
		return _analysisList;		
	  }
	  
	  protected void setAnalysisList(MappedList list)
	  {
		  _analysisList=list;
	  }
	  
	  
	  
	  
	  /**
	   * (for subclasses to insulate the containing ui's from analysis types that 
	   * don't actually implement this (e.g. Sensitivity Analysis))
	   */
	  public String[] getVarsToSim(){return _varSimNames;}
	  
	  public void setVarsToSim(String[] names){_varSimNames = names;}
	  
	  
	  /**
	   * Set all the variables to simulate
	   * 
	   * @param list 	a MappedList of Risk Variables
	   */
	  public void setVarsToSim(MappedList list)
	  {
	    // Every entry must be a String or the cast throws ClassCastException; a null list throws
	    // NullPointerException.
	    _varSimNames = new String[list.size()];
	    for (int i = 0; i < _varSimNames.length; i++) {
	      _varSimNames[i] = (String)list.get(i);
	    }
	  }
	  
	  /**
	   * Does this analysis SIMULATES (not just RETURNS) the PL?
	   */
	  public boolean getSimulatePL()
	  {
	  	return this._simulatePL;
	  }
	  
	  /**
	   * Set if this analysis  SIMULATES (not just RETURNS) the PL
	   */
	  public void setSimulatePL(boolean simulatePL)
	  {
	  	this._simulatePL = simulatePL;
	  }
	  
	  /**
	   * same as above except for current exposure
	   */
	  public boolean getSimulateCE()
	  {
	  	return this._simulateCE;
	  }
	  
	  public void setSimulateCE(boolean simulateCE)
	  {
	  	this._simulateCE = simulateCE;
	  }
	  
	  /**
	   * same as above except for potential return
	   */
	  public boolean getSimulateRET()
	  {
	  	return this._simulateRET;
	  }
	  
	  public void setSimulateRET(boolean simulateRET)
	  {
	  	this._simulateRET = simulateRET;
	  }
	  
	  /**
	   * same as above except for negative exposure
	   */
	  public boolean getSimulateNegExp()
	  {
	  	return this._simulateNEGEXP;
	  }
	  
	  public void setSimulateNegExp(boolean simulateNegExp)
	  {
	  	this._simulateNEGEXP = simulateNegExp;
	  }	  
	  
	  
	  public Date getEvalDate()
	  {
	      return _evalDate;
	  }
	  
	  public void setEvalDate(Date date)
	  {
	      _evalDate=date;
	  }

	  /**
	   * eval state:
	   *   0 is NO Evaldate
	   *   1 is (base date + int)
	   *   2 is custom Date
	   */
	  public int getEvalState()
	  {
	      return _evalState;
	  }
	  
	  public void setEvalState(int i)
	  {
          _evalState = i;
	  }
	  
	  
	  public boolean isEvalBaseDateAllowed()
	  {
	      return true;
	  }
	  
	  public boolean isEvalBaseOffsetAllowed()
	  {
	      return false;
	  }
	  
	  public void setEvalDate(double date)
	  {
	      _evalDate=SASDate.fromSASDate(date);
	  }
      
	  
	  public void setEvalDateOffset(int offset)
      {
          _moreDate=offset;
      }
	  
	  public int getEvalDateOffset()
	  {
	      return _moreDate;
	  }
	  
	  /**
	   * Flags are written as Integer 1 or 0, matching fromMappedList, which treats only 1 as set.
	   * OUTVARS is left out when no variables are set.
	   */
	  public void toMappedList(MappedList list)
	  {
	  	list.add("PL_FLAG",new Integer((getSimulatePL()?1:0)));
	  	list.add("EXP_FLAG",new Integer((getSimulateCE()?1:0)));
	  	list.add("RET_FLAG",new Integer((getSimulateRET()?1:0)));
	    list.add("NEGEXP_FLAG",new Integer((getSimulateNegExp()?1:0)));
	    String[] outvars=getVarsToSim();
	    if(outvars!=null)
	    {
	        MappedList mlist=new NoNullMappedList();
	        for(int i=0;i<outvars.length;i++)
	            mlist.add(outvars[i]);
	        list.add("OUTVARS",mlist);
	    }
	  }
	  
	  
	  
	  
	  /**
	   * Pass in a MappedList with keys such as PL_FLAG and EXP_FLAG
	   *  Flag values are Numbers, 1 meaning set
	   */
	  protected void fromMappedList(MappedList list)
	  {
	    // A missing key or a null value leaves the matching field as it was. The eval state is the
	    // exception: it is reset whenever the list is non-null.
	    if(list==null)
	        return;
	  	if(list.containsKey("PL_FLAG"))
	  	{
	  		Number n=(Number)list.get("PL_FLAG");
	  		if(n!=null)
	  			setSimulatePL(n.intValue()==1);
	  	}
	  	
	  	if(list.containsKey("EXP_FLAG"))
	  	{
	  		Number n=(Number)list.get("EXP_FLAG");
	  		if(n!=null)
	  			setSimulateCE(n.intValue()==1);
	  	}
	  	
	  	if(list.containsKey("RET_FLAG"))
	  	{
	  		Number n=(Number)list.get("RET_FLAG");
	  		if(n!=null)
	  			setSimulateRET(n.intValue()==1);
	  	}
	  	
	  	if(list.containsKey("NEGEXP_FLAG"))
	  	{
	  		Number n=(Number)list.get("NEGEXP_FLAG");
	  		if(n!=null)
	  			setSimulateNegExp(n.intValue()==1);
	  	}

	  	  	  
	  	  	  
	  	// For these three types, PL and EXPOSURE entries in OUTVARS also switch on their flags,
	  	// and they stay in the variable list.
	  	boolean checkVars=false;
	  	AnalysisType at=getType();
	  	if(at==AnalysisType.DELTANORMAL || at==AnalysisType.SCENARIO || at==AnalysisType.SENSITIVITY)
	  		checkVars=true;
	  	
	  	if(list.containsKey("OUTVARS"))
	    {
	    	MappedList mlist=(MappedList)list.get("OUTVARS");
	    	if(mlist!=null)
	    	{
	    	  String[] outvars=new String[mlist.size()];
              List<String> vars=new ArrayList<String>();
              for(int i=0;i<outvars.length;i++)
              {
                  outvars[i]=(String)mlist.get(i);
                  if(checkVars)
                  {
                      if(outvars[i].equalsIgnoreCase("PL"))
                              setSimulatePL(true);
                      else if(outvars[i].equalsIgnoreCase("EXPOSURE"))
                              setSimulateCE(true);
                  }
                  // NEG_EXP becomes the flag and is dropped from the list, because
                  // addMacroOutVarPrefix writes it back from the flag. For example, (PL, NEG_EXP,
                  // X) gives vars {PL, X} with the negative-exposure flag set.
                  if(outvars[i].equalsIgnoreCase("NEG_EXP"))
                  {
                      setSimulateNegExp(true);
                  }
                  else
                  {
                      vars.add(outvars[i]);
                  }
              }
              // The array is rebuilt only when an entry was dropped, so its length always equals
              // the kept count.
              if(vars.size()!=outvars.length)
                  {
                      outvars=new String[vars.size()];
                      outvars=vars.toArray(outvars);
                      }
              
                setVarsToSim(outvars);
	    	}
	    }
	  	
	  	// handle evaldate settings
	  	_evalState=0;
        // MOREDATE sets the offset and state 1. EVALDATE is checked afterwards and so wins: -1
        // means state 1, any other value is a SAS date number and gives state 2.
        if(list.containsKey("MOREDATE"))  
        {
            Number n=(Number)list.get("MOREDATE");
            if(n!=null)
            {
                setEvalDateOffset(n.intValue());               
                _evalState=1;
            }
        }
	  	
	  	if(list.containsKey("EVALDATE"))
	  	{
	  		Number n=(Number)list.get("EVALDATE");
	  		if(n!=null)
	  		{
	  			if(n.intValue()!=-1)
	  			{
                    setEvalDate(n.doubleValue());
                    _evalState=2;
	  			}
	  			else
	  			    _evalState=1;
	  		}
	  	}
        
        if(list.containsKey("PROPERTIES"))
        {
            MappedList ml=(MappedList)list.get("PROPERTIES");
            if(ml!=null)
            {
                // Calls the parent implementation directly, so nested properties bypass any
                // override in this class hierarchy.
                super.setPropertiesFromList(ml);
            }
        }
	  	
	  }
	  
	  	  
	  public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException
	  {
	      MappedList list=IAnalysisDBPull.addBasicAnalysisInfo(session, name);
	      return list;
	  }
	  
	  protected static AnalysisType getAnalysisTypeFromDB(ISession session, String name)
	  {
	      MappedList passedInfo=new NoNullMappedList();
	      
	      SQLLoop sql=new SQLLoop()
	      {
	          public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList passedInfo)throws RiskException,SQLException
	          {
	              // always pull out the ADD2 field which should contain the analysis type...
	              String key=rs.getString("ADD2");
	              AnalysisType al=AnalysisType.lookup(key);
	              if(passedInfo.get("KEY")!=null)
	              {
	                  // drop the type recorded from an earlier record so this one replaces it
	                  passedInfo.remove("TYPE");
	              }
	              passedInfo.add("TYPE",al);
	          }
	      };
	      try
	      {
	          sql.runLoop(session,DB_INDEX_TABLE,passedInfo,name,"","NAMEUP");
	      }
	      catch(Exception e)
	      {
	          // Lookup failures are printed and swallowed, and the method returns whatever type
	          // was recorded, possibly null.
	          e.printStackTrace();
	      }
	      return (AnalysisType)passedInfo.get("TYPE");
	  }
	  
	  
	    
	  /**
	   * Adds the OUTVARS parameter to a macro call
	   */
	  protected void addMacrosValuesForOutvars(StringBuffer macroCall)
	  {
	  		// Flag names come first, then the variables, each followed by a space. For example, CE
	  		// and PL set with vars {A} give ",outvars=(EXPOSURE PL A )". Nothing is appended when
	  		// the buffer stays empty.
	  		StringBuffer outvarBuff=new StringBuffer();
	  		addMacroOutVarPrefix(outvarBuff);
	  	  	final String[] outvars = getVarsToSim();	  
	    	if(outvars!=null && outvars.length!=0)
	    	{
	    		for(int i=0;i<outvars.length;i++)
	    		{
	    			outvarBuff.append(outvars[i]);
	    			outvarBuff.append(" ");
	    		}
	    	}
	    	
	    	if(outvarBuff.length()>0)
	    	  	macroCall.append(",outvars=("+outvarBuff.toString()+")");
	    
	
	  }
	  
	  
	  protected void addMacroOutVarPrefix(StringBuffer  outvarBuff)
	  {
	  	// pl and risk flags
	  	if(getSimulateCE())
  		    {
                outvarBuff.append("EXPOSURE ");
            }
	  	if(getSimulatePL())
  		    outvarBuff.append("PL ");
	  	  
	  	if(getSimulateNegExp())
	  	    outvarBuff.append("NEG_EXP ");

	  }
	  
	  protected void addMacroValuesForEvalDate(StringBuffer macroCall)
	  {
	  	// State 0 appends nothing. State 1 with offset 5 gives ",evaldate=( BASEDATE + 5 ) ", but
	  	// only when isEvalBaseOffsetAllowed is true; this class returns false, so by default plain
	  	// BASEDATE is used. State 2 with a null date appends nothing.
	  	if(_evalState==0)
	  		return;    	        	
	  	if(_evalState==1)
	  	{     	            	 
	  		int offset=getEvalDateOffset();
	  		if(isEvalBaseOffsetAllowed() && offset>0)
	  		{
	  			if(offset>0)
	  				macroCall.append(",evaldate=( BASEDATE + "+offset+" ) ");
	  			else
	  				macroCall.append(",evaldate=( BASEDATE - "+offset+" ) ");
	  		}
	  		else
	  			macroCall.append(",evaldate= BASEDATE ");
	    }
	  	else if(_evalState==2) //finite user Eval Date
	  	{
	  		Date date=getEvalDate();
	  		if(date!=null)
	  		{
	  			String s=SASDate.toSASDateString(date);
	  			macroCall.append(",evaldate="+s);
	  		}
	  	}
	  }	  	
	  
		  
	  
    /**
     * Parameter order is fixed: inherited values, then outvars, then the eval date.
     */
    protected void addMacroValues(StringBuffer macroCall)
    {
    	super.addMacroValues(macroCall);
    	addMacrosValuesForOutvars(macroCall);
    	addMacroValuesForEvalDate(macroCall);
    }
	  	
	  
}
