package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * This class represents methods to acquire specific analysis data from the 
 * iom.
 *
 */
public class IAnalysisDBPull
{

    /**
     * Constructs the object.
     */
    public IAnalysisDBPull()
    {
    }
    
    /**
     * The pattern puts the interval first, then the alignment after " ALIGN=".
     */
    protected static final MessageFormat INTERVAL_ALIGN_FORMAT      =   new MessageFormat("{0} ALIGN={1}");


    /* *******************************************************************
    * 
    * The Analysis methods.
    * 
    * *******************************************************************
    */

    /**
     * Adds all basic info for an analysis to the passed in details list
     * @param session iom connection
     * @param name analysis name
     * @return mapped list containing basic analysis info
     * @throws RiskException if an error occurs
     */
    protected static MappedList addBasicAnalysisInfo(final ISession session,final String name) throws RiskException
    {
    	MappedList list		=	IRiskObject.createDBPullMappedList(name,IAnalysis.OBJECT_TYPE,IAnalysis.DB_INDEX_TABLE,session);

        final String analName	=	name;
        
    	SQLLoop sqlloop		=	
    		new SQLLoop()
    		{
                @Override
                public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList addToList) throws SQLException
    			{
                    String analysisTypeV	=	analName;
                    
                    addToList.add("TYPE", analysisTypeV);
                    
                    // JDBC getDouble returns 0 for SQL NULL, so a null date and a zero date are
                    // both treated as unset, and no key is added for them.
                    double date				=	rs.getDouble("MORE_DATE_DT");
                    
                    if (date!=0) addToList.add("MOREDATE",date);
                    
                    date					=	rs.getDouble("EVALUATION_DT");
                    
                    if (date!=0) addToList.add("EVALDATE",date);
    			}
    		};

    	// This table is matched on ANALYSIS_NM because the row is the analysis itself. The item
    	// tables further on are matched on PARENT_NM.
    	sqlloop.runLoop(session,"RD_ANALYSIS",list,SQLLoop.getDetailsList(list),name,"","ANALYSIS_NM");
    	
    	return list;
    }
  
    
    /**
     * Add the simulation data for an analysis
     * @param session iom connection
     * @param name analysis name
     * @param list mapped list containing the analysis
     * @return mapped list containing the analysis simulation data
     * @throws RiskException if an error occurs
     */
    protected static MappedList addBasicSimulationData(ISession session, String name, MappedList list)
    throws RiskException {
        // Each call adds its own keys to the same details list of the analysis.
        addOutVars         (session, name, list);                          
        addInputDS          (session, name, list);
        addCategories		(session, name, list);
        addAnalysisHorizon	(session, name, list);
        addAnalysisSimulation	(session, name, list);
        addAnalysisSimAlpha (session, name, list);
        
        return list;
    }


    /**
     * Add the output variable information.  
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the output variable information
     * @throws RiskException if an error occurs
     */
    protected static void addOutVars(ISession session, String name, MappedList list)
        throws RiskException
	{
		addNamesFromTable(session,name,list,SQLLoop.getDetailsList(list),"RD_ANALYSIS_ITEM_OUTVAR",
			"OUTVARS","VARIABLE_NM",ObjectType.OBJ_VARIABLE);

	}
        
    /**
     * Adds all risk factors for the analysis
     * @param session iom connection
     * @param name analysis name
     * @param list mapped list containing basic information for an analysis
     * @throws RiskException if an error occurs
     */
    protected static void addAnalysisInfoRiskFactors(ISession session, String name, MappedList list)
    throws RiskException
	{
		addNamesFromTable(session,name,list,SQLLoop.getDetailsList(list),"RD_ANALYSIS_ITEM_RISK_FACTOR",
                                 "FACTORS","VARIABLE_NM",ObjectType.OBJ_VARIABLE);
	}

        
    /**
     * Add the input data information.  
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the input data sets information

     * @throws RiskException if an error occurs
     */
    protected static void addInputDS  (ISession session, String name, MappedList list)
    throws RiskException
	{
		// Only this lookup upper-cases the parent name before matching it.
		addNamesFromTable(session,name.toUpperCase(),list,SQLLoop.getDetailsList(list),"RD_ANALYSIS_ITEM_INPUTDS",
                                     "INPUTDSLIST","ANALYSIS_ITEM_INPUTDS_NM",ObjectType.OBJ_MKT_DS);
    }

     /**
     * Add the MIXED SIM information.  
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the MIXED SIM items

     * @throws RiskException if an error occurs
     */
    protected static void addMixedSimItems(ISession session, String name, MappedList list)
    throws RiskException
	{
		addNamesFromTable(session,name,list,SQLLoop.getDetailsList(list),"RD_ANALYSIS_ITEM_MIXED_SIM",
                                     "MIXEDSIMS","ANALYSIS_ITEM_MIXED_SIM_NM",ObjectType.OBJ_ANALYSIS);
    }

     /**
     * Add derived cash flow analysis type elements.  
     * @param session iom connection
     * @param name parent name
     * @param ml mapped list summarizing the analysis.  This is a parent item of
     * the analyis cash flow info

     * @return mapped list containing the cash flow info added
     * @throws RiskException if an error occurs
     */
    protected static MappedList addAnalysisCashFlowElements(ISession session,String name,MappedList ml)
    throws RiskException
	{
    	MappedList details		=	SQLLoop.getDetailsList(ml);
    	
    	SQLLoop sqlloop				=
        new SQLLoop() 
        {
                            
            @Override
            public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
            {

              String analysisType		= rs.getString("ANALYSIS_TYPE_CD");
              String durationType  		= rs.getString("DURATION_TYPE_CD");
              String bucketTypeCd   	= rs.getString("BUCKET_TYPE_CD");
              String analysisName  		= rs.getString("ANALYSIS_NM");
              // After a SQL NULL the name is set to null explicitly before the case conversion.
              if (rs.wasNull())  analysisName	=	null;
              analysisName				=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(analysisName,ObjectType.OBJ_ANALYSIS);
              
              // A non-empty code of CF_AT0 becomes "traditional" and CF_AT3 becomes "partialdur",
              // in any letter case. Every other code, and a null or empty one, becomes
              // "existingAnalysis".
              if (analysisType!=null && analysisType.length()!=0)
              {
                  // Either based on "traditional", partial duration or an already existing analysis.
                  if (analysisType.equalsIgnoreCase("CF_AT0")) analysisType		= "traditional";
                  else if (analysisType.equalsIgnoreCase("CF_AT3")) analysisType	= "partialdur";
                  else analysisType="existingAnalysis"; 
              }
              else
              {
                  // Must already have existing analysis
                  analysisType		= "existingAnalysis";
              }
              
              details.add("ANALYSIS",analysisType);
              details.add("ANALYSIS_NM",analysisName);
              
              try {
                    // The code drops every "BT" and parses the rest as a 1-based index into
                    // BUCKET_TYPES, so "BT2" reads BUCKET_TYPES[1]. A null code, a non-numeric
                    // remainder or an index outside the array is caught and gives "none".
                    String btypenostr = bucketTypeCd.replace("BT","");
                    int btypeno = Integer.parseInt(btypenostr);
                    //string associated with the bucket type code
                    bucketTypeCd = CashFlowAnalysis.BUCKET_TYPES[btypeno - 1];
              } catch (Exception e) {
                  //unknown bucket type code
                  bucketTypeCd = "none";
              }
              
              details.add("BUCKETTYPE",bucketTypeCd);
              if (durationType != null && durationType.length() != 0) {
                  //convert the duration to the name of the duration
                  try {
                      // Same 1-based lookup as the bucket type: "DT3" reads DURATION_TYPES[2]. A
                      // code that does not parse or is out of range becomes "none", as does a null
                      // or empty code in the else branch.
                      String durtypenostr = durationType.replace("DT", "");
                      int durtypeno = Integer.parseInt(durtypenostr);
                      durationType = CashFlowAnalysis.DURATION_TYPES[durtypeno - 1];
                  } catch (Exception e) {
                      //assume no duration
                      durationType = "none";
                  }                  
              } else {
                  durationType = "none";
              }
              details.add("DURATION",durationType);
            }
        };
    	
    	sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_CF",ml,details,name,"","PARENT_NM");
    	
    	return ml;
	}

     /**
     * Add the delta normal analysis information.  
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the delta normal info

     * @throws RiskException if an error occurs
     */
    protected static void addDeltaNormAnalysis(ISession session, String name, MappedList list)
    throws RiskException
	{
    	SQLLoop sqlloop				=
            new SQLLoop() 
            {
                            
                @Override
                public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList addToList) throws SQLException
                {
                    String dsName			=	rs.getString("INPUT_DATA_NM");
                    
                    if (rs.wasNull()) dsName	=	null;
                    
                    dsName	=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(dsName,ObjectType.OBJ_MKT_DS);
                    
                	String interval     = rs.getString("INTERVAL");
                  	String align        = rs.getString("ALIGN");
                  	
                	addToList.add("INPUTDS",dsName); 
                    addToList.add("INTERVAL",getOldIntervalFormat(interval, align)); //old format such as MONTH ALIGN=BEGINNING
                }
            };
        
        sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_DELTA_VAR",list,SQLLoop.getDetailsList(list),name,"","PARENT_NM");
	}

     /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the Item Category

     * @throws RiskException if an error occurs
     */
    protected static void addCategories(ISession session,String name,MappedList list)
    throws RiskException
	{
		MappedList details	=	SQLLoop.getDetailsList(list);

		// Both sub-lists must exist before the loop, because the callback fetches them by key and
		// appends to them. A flag other than "1" or "0" leaves the category in neither list.
		details.add("MARGINAL",new NoNullMappedList());
		details.add("CONDITIONAL",new NoNullMappedList());
		
		SQLLoop sqlloop		=
		    new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList addToList) throws SQLException
				{
                    String catName			=	rs.getString("ANALYSIS_ITEM_CATEGORY_NM");
                    
                    if (rs.wasNull()) catName	=	null;
                    
					String flag			=	rs.getString("IS_MARGINAL_CATEGORY_FLG");
	                
					if (flag.equals("1")) ((MappedList)addToList.get("MARGINAL")).add(catName);
					else if (flag.equals("0")) ((MappedList)addToList.get("CONDITIONAL")).add(catName);
				}
			};
		
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_CATEGORY",list,details,name,"","PARENT_NM");
	}
	
	/**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the position equivalence info

     * @throws RiskException if an error occurs
     */
	protected static void addAnalysisPositionEq(ISession session,String name,MappedList list)
    throws RiskException
	{
		SQLLoop sqlloop	=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					details.add("BENCHTIME",rs.getDouble("BENCH_TIME_QTY"));

					String name		=	rs.getString("RISK_FACTOR_NM");
					
					if (rs.wasNull()) name	=	null;
					
					name	=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(name,ObjectType.OBJ_VARIABLE);
					
					details.add("BENCHMARK",name);
				}
			};
		
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_POS_EQ",list,SQLLoop.getDetailsList(list),name,"","PARENT_NM");
	}
	
    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis optimization info

     * @throws RiskException if an error occurs
     */
	protected static void addAnalysisOptimization(final ISession session,String name,MappedList list)
    throws RiskException
	{
		SQLLoop sqlloop	=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					String objTypeCd		=	rs.getString("OBJECTIVE_TYPE_CD");
					
					int objtype				=	0;
					
					// A missing or malformed code leaves objtype at 0, which takes the default
					// case and stores an empty OBJECTIVE. For example, "OT3" gives 3, which gives
					// "ES".
					try {objtype			=	Integer.parseInt(objTypeCd.replace("OT","").trim());}
					
					catch (Exception e) {}
					
					String objTypeValue	=	"";
					
					switch (objtype)
					{
						case 1: objTypeValue="RETURN"; break;
						case 2: objTypeValue="STD"; break;
						case 3: objTypeValue="ES"; break;
						case 4: objTypeValue="ATRISK"; break;
					
						default: break;
					}

					MappedListUtils.addString(details,"OBJECTIVE",objTypeValue);

					String contypecd				=	rs.getString("CONSTRAINT_TYPE_CD");
					
					int contype						=	0;
					
					String contypeValue				=	"NONE";
					
					// As with the objective, "CN2" gives 2, which gives "STD". An unparsable code
					// gives 0, which gives "NONE".
					try {contype					=	Integer.parseInt(contypecd.replace("CN","").trim());}
					
					catch (Exception e) {}
					
					switch (contype)
					{
						case 1: contypeValue="RETURN"; break;
						case 2: contypeValue="STD"; break;
						case 3: contypeValue="ES"; break;
						case 4: contypeValue="ATRISK"; break;
					
						default: contypeValue="NONE"; break;
					}
					
					MappedListUtils.addString(details,"SUBJECTTO",contypeValue);
					
					String linconDs			=	rs.getString("LINEAR_CONSTRAINT_DATA_SET_NM");
					
					String linconLib		=	rs.getString("LINEAR_CONSTRAINT_LIBREF_NM");	
					
					// The library prefix is added only when the libref is non-empty. Libref "LIB"
					// with dataset "DS" gives "LIB.DS", and an empty libref gives just "DS". No
					// WORK default applies here.
					if (linconDs!=null && linconDs.length()>0) MappedListUtils.addString(details,"LINCON",
							(linconLib.length()>0?linconLib+".":"")+linconDs);
					
					String boundsDS			=	rs.getString("BOUNDS_DATA_SET_NM");
	
					String boundsLib		=	rs.getString("BOUNDS_LIBREF_NM");

				    if (boundsDS!=null && boundsDS.length()>0) MappedListUtils.addString(details,"BOUNDS",
			    			(boundsLib.length()>0?boundsLib+".":"")+boundsDS);
				    
				    String simulationStr		=	rs.getString("SIMULATION_NM");
                    
                    if (rs.wasNull()) simulationStr	=	null;

                    simulationStr		=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(simulationStr,ObjectType.OBJ_ANALYSIS);				    
				    
					String val		=	rs.getString("SIMULATION_NM");

					if (rs.wasNull()) val	=	null;

					val					=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val,ObjectType.OBJ_ANALYSIS);
					
					MappedListUtils.addString(details,"SIMULATION",val);
					
					String varkindCode =    rs.getString("VARIABLE_KIND_TYPE_CD");
					// Only VT2, in any letter case, gives RETURN. A null, empty or other code
					// gives VALUE.
					if (varkindCode != null && varkindCode.length() != 0 && varkindCode.equalsIgnoreCase("VT2"))
					    MappedListUtils.addString(details,"VARKIND","RETURN");					
					else
					    MappedListUtils.addString(details,"VARKIND","VALUE");
				}
			};
		
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_OPTIMIZATION",list,SQLLoop.getDetailsList(list),name,"","PARENT_NM");
	}
	
	
    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis optimization element info
     * @throws RiskException if an error occurs
     */
	protected static void addAnalysisOptimizationElementInfo(ISession session,String name, MappedList list)
    throws RiskException
	{
		MappedList details	=	SQLLoop.getDetailsList(list);
		
		MappedList conlist	=	new NoNullMappedList();
		
		// Both lists are attached before either query runs, so the keys exist even when the tables
		// have no rows.
		details.add("CONSLIST",conlist);
		
		MappedList nelist	=	new NoNullMappedList();
		
		details.add("NELEMLIST",nelist);

		SQLLoop sqlloop	=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					details.add(rs.getDouble("CONSTRAINT_VALUE_VALUE"));
				}
			};
			
		// The constraint values are appended to conlist only by position, so the ORDER BY fixes
		// their layout. Rows are sorted by INDEX_1_NO, then INDEX_2_NO, so all second indexes of
		// one first index come together.
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_OPT_ELEMENT",list,conlist,name,"order by INDEX_1_NO,INDEX_2_NO","PARENT_NM");
		
		SQLLoop sqlloop2	=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					details.add(rs.getInt("NUMBER_OF_ELEMENTS_CNT"));
				}
			};
			
		// Element counts are also positional, in INDEX_NO order.
		sqlloop2.runLoop(session,"RD_ANALYSIS_ITEM_OPT_EL_COUNT",list,nelist,name,"order by INDEX_NO","PARENT_NM");
	}

    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis horizon info
     * @throws RiskException if an error occurs
     */
	protected static void addAnalysisHorizon(ISession session, String name, MappedList list)
    throws RiskException
	{
		MappedList details	=	SQLLoop.getDetailsList(list);
		
		MappedList hlist	=	new NoNullMappedList();
		
		// HLIST is attached before the query, so it is present even when empty. Horizons are
		// appended in INDEX_NO order.
		details.add("HLIST",hlist);
		
		SQLLoop sqlloop		=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					details.add(rs.getInt("HORIZON_VALUE"));
				}
			};
		
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_HORIZON",list,hlist,name,"order by INDEX_NO","PARENT_NM");
	}

    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis PL surface info
     * @throws RiskException if an error occurs
     */
	protected static void addAnalysisPLSurface(ISession session, String name, MappedList list)
    throws RiskException
    {
    	MappedList details		=	SQLLoop.getDetailsList(list);
    	
    	MappedList surface		=	new NoNullMappedList();
    	
    	details.add("SURFACE",surface);

		SQLLoop sqlloop			=
			new SQLLoop()
			{
				public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList details) throws SQLException
				{
					MappedList row	=	new NoNullMappedList();
					
					// Each surface row holds two variable entries, built from the columns with
					// suffix 1 and suffix 2, each keyed by its own variable name.
					loadPLData(session,rs,1,row);
					
					loadPLData(session,rs,2,row);
					
					details.add(row);
				}
			};

		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_PL_SURFACE",list,surface,name,"","PARENT_NM");
    }
	/**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis PL curves info
     * @throws RiskException if an error occurs
     */
    protected static void addAnalysisPLCurves(ISession session, String name, MappedList list)
    throws RiskException
    {
    	MappedList details		=	SQLLoop.getDetailsList(list);
    	
    	MappedList curves		=	new NoNullMappedList();
    	
    	details.add("FACTORS",curves);
    	
		SQLLoop sqlloop			=
			new SQLLoop()
			{
				public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList details) throws SQLException
				{
					// Curve rows use the unsuffixed columns. Each row adds one entry, keyed by
					// variable name, to the list given to runLoop.
					loadPLData(session,rs,-1,details);
				}
			};

		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_PL_CURVE",list,curves,name,"","PARENT_NM");
    }	


    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis simulation info
     * @throws RiskException if an error occurs
     */
    protected static void addAnalysisSimulation(ISession session, String name, MappedList list)
    throws RiskException
	{
    	MappedList details		=	SQLLoop.getDetailsList(list);
    	
		SQLLoop sqlloop			=
			new SQLLoop()
			{
				public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList details) throws SQLException
				{
					// As in the basic info, a zero or null date adds no STARTDATE or ENDDATE key.
					double date		=	rs.getDouble("START_DATE_DT");
					
					if (date!=0) details.add("STARTDATE",date);
					
					date			=	rs.getDouble("END_DATE_DT");
					
					if (date!=0) details.add("ENDDATE",date);
					
					details.add("SEED",rs.getDouble("SEED_VALUE"));
					
					details.add("STRESS",rs.getDouble("STRESS_TESTING_VALUE"));
					
					details.add("T_DF",rs.getDouble("T_DEGREES_FREEDOM_VALUE"));
					
					details.add("WISHART",rs.getDouble("WISHART_PARAM_FOR_SHOCK_VALUE"));
					
					details.add("PARMS_STRESS",rs.getDouble("STRESS_TESTING_FOR_PARMS_VALUE"));
					
					details.add("LAMBDA",rs.getDouble("LAMBDA_VALUE"));
					
					details.add("GENERATOR",rs.getString("GENERATOR_TYPE_CD"));
					
					details.add("ERRMODEL",rs.getString("ERROR_MODEL_TYPE_CD"));
					
					String adj		=	rs.getString("MISSING_VALUE_ADJUST_OPTION_CD");
					
					// Only MA1, in any letter case, gives BASE. Every other code gives NONE.
					if ("MA1".equalsIgnoreCase(adj)) adj="BASE"; else adj="NONE";
					
					details.add("ADJUSTMIS",adj);
					
					String matchCode				=	rs.getString("SCENARIO_SIM_MATCH_TYPE_CD");
					
					String match					=	"None";
					
					// A null code, or any code other than MT1 or MT2, leaves MATCH as "None".
					if (matchCode!=null)
					{
					    if ("MT1".equalsIgnoreCase(matchCode)) match	=	"Date";
					    else if ("MT2".equalsIgnoreCase(matchCode)) match	=	"Horizon";
					}
					
					details.add("MATCH",match);
					
				    String interval     = rs.getString("INTERVAL");
				    String align        = rs.getString("ALIGN");
				    details.add("INTERVAL",getOldIntervalFormat(interval, align)); //old format such as MONTH ALIGN=BEGINNING
					
					// Each flag is stored as 1 only when the column is exactly "1", and as 0
					// otherwise.
					details.add("PL_FLAG",rs.getString("PL_FLG").equals("1")?1:0);
					
					details.add("EXP_FLAG",rs.getString("EXP_FLG").equals("1")?1:0);
					
					details.add("RET_FLAG",rs.getString("RET_FLG").equals("1")?1:0);
					
					details.add("SHOCK_COV",rs.getString("SHOCK_COV_MAT_FLG").equals("1")?1:0);
					
					details.add("SHOCK_PARMS",rs.getString("SHOCK_PARAMETERS_FLG").equals("1")?1:0);
					
					details.add("OVERLAP",rs.getString("HISTORICAL_SIM_OVERLAP_FLG").equals("1")?1:0);
					
					details.add("NDRAW",rs.getDouble("NUMBER_OF_DRAWS_CNT"));
				}
			};
			
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_SIMULATION",list,details,name,"","PARENT_NM");		
    }
    
	/**
	 * Retrieves the desired value of the passed in code.
	 * @param key		the specific code to be retrieved.  Ex. CN1
	 * @param type		the group of codes that the key relates to.  This can be 
	 * constraint types, objective types, etc.
	 * @param session	iom connection
	 * @param desc		is the description wanted or just the name?
	 * @return the optimization code desired
	 */
    protected static String getCodeValue(String key, String type, ISession session, boolean desc)
	{
		// A null key or type returns "" without running any query.
		if ( (key == null) || (type == null) )
		{
			return "";
		}
		MappedList passedInfo = new NoNullMappedList();
		
		SQLLoop sql =
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList passedInfo) throws RiskException, SQLException
				{
					String results = "";
					// desc selects the Desc column, otherwise the Name column.
					if(!desc)
					{
						results = rs.getString("Name");
					}
					else
					{
						results = rs.getString("Desc");
					}
					
					passedInfo.add("RESULTS",results);
				}
			};
		
		try
		{
			// quotes are doubled so the type stays inside the SQL literal
			sql.runLoop(session,"_RSKJTMP._RISKJ_CODES",passedInfo,key,"ADD1='"+type.replace("'","''")+"'","ADD2");
		}
		catch (Exception e)
		{
			// Query errors are printed and not rethrown, so a failed lookup does not end the
			// caller.
			e.printStackTrace();
		}
		
		String results = (String) passedInfo.get("RESULTS");
		return results;
	}

	   /**
	 * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis simulation alpha info
     * @throws RiskException if an error occurs
     */
	protected static void addAnalysisSimAlpha(ISession session, String name, MappedList list)
    throws RiskException
    {
    	MappedList details	=	SQLLoop.getDetailsList(list);
    	
    	MappedList alpha	=	new NoNullMappedList();
    	
    	// ALPHALIST is attached before the query and filled in INDEX_NO order.
    	details.add("ALPHALIST",alpha);
    	
		SQLLoop sqlloop	=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					details.add(rs.getDouble("ALPHA_VALUE"));
				}
			};
		
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_ALPHA",list,alpha,name,"order by INDEX_NO","PARENT_NM");
    }


    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis simulation covariance info
     * @throws RiskException if an error occurs
     */
	protected static void addAnalysisSimCov(ISession session, String name, MappedList list)
    throws RiskException
    {
    	MappedList details		=	SQLLoop.getDetailsList(list);
    	
		SQLLoop sqlloop			=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					details.add("PIVOT",rs.getString("PIVOT_FLG").equals("1")?1:0);
					
					details.add("SHRINK",rs.getString("SHRINKAGE_FLG").equals("1")?1:0);
					
					details.add("VERSION",rs.getString("SOURCE_VERSION_FLG").equals("1")?1:0);
				}
			};
			
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_COV_SIM",list,details,name,"","PARENT_NM");		
    }	 
    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis simulation copulas info
     * @throws RiskException if an error occurs
     */
    protected static void addAnalysisSimMonte(ISession session, String name, MappedList list) throws RiskException
    {
    	MappedList details		=	SQLLoop.getDetailsList(list);
    	
		SQLLoop sqlloop			=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					details.add("PIVOT",rs.getString("PIVOT_FLG").equals("1")?1:0);
					
					String covlibname		=	rs.getString("COVARIANCE_LIBREF_NM");
					
					// An empty libref defaults to WORK, so "CORR" alone gives "WORK.CORR". COVDATA
					// is added only when the dataset name is non-empty.
					if (covlibname.length()==0) covlibname="WORK";
					
					String dsname			=	rs.getString("COVARIANCE_DATA_SET_NM");
					
					if (dsname.length()!=0) details.add("COVDATA",covlibname+"."+dsname);
					
	                String copula			=	rs.getString("COPULA_NM");
	                
	                if (rs.wasNull()) copula	=	null;
	                
	                copula					=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(copula,ObjectType.OBJ_COPULA);
					
					details.add("COPULA_NAME",copula);
				}
			};
			
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_MONTE_SIM",list,details,name,"","PARENT_NM");		
		
		addCopula(session,name,list,"RD_ANALYSIS_ITEM_COPULA");
    }

    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis simulation copulas info
     * @param tableName name of the table holding the copula info
     * @throws RiskException if an error occurs
     */

	protected static void addCopula(ISession session, String name, MappedList list, String tableName) throws RiskException
    {
    	MappedList details		=	SQLLoop.getDetailsList(list);
    	
		SQLLoop sqlloop			=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					details.add("ASYM",rs.getString("ASYMMETRICAL_FLG").equals("1")?1:0);
					
					details.add("COPTDF",rs.getDouble("T_DEGREES_OF_FREEDOM"));
					
					// the code may come as a number or as text; text codes are parsed to their number
		              Object copulaType = rs.getObject("COPULA_TYPE_CD");					
					// A numeric code is stored as it is. A text code such as "CT2" has "CT"
					// removed and is stored as 2, and text that does not parse stores 0. A SQL
					// NULL matches neither branch, so no COPTYPE is added.
					if (copulaType instanceof Number)
					{
						details.add("COPTYPE",copulaType);
					}
					else if (copulaType instanceof String)
					{
						String copulaCode = rs.getString("COPULA_TYPE_CD");
						
						copulaCode = copulaCode.replace("CT","");
						
						int copulaValue = 0;
						
						try {copulaValue = Integer.parseInt(copulaCode);} catch (Exception e) {}
						
						details.add("COPTYPE",copulaValue);
					}
					Object covType = rs.getString("COVARIANCE_TYPE_CD");
					if (covType instanceof Number)
					{
						details.add("COVTYPE",covType);
					}
					else if (covType instanceof String) 
					{
						// "CV" is removed and the rest parsed. Text that does not parse is stored
						// as 0.
						String covCode = rs.getString("COVARIANCE_TYPE_CD");
						
						covCode = covCode.replace("CV","");
						
						int covValue = 0;
						
						try {covValue = Integer.parseInt(covCode);} catch (Exception h) {}
						
						details.add("COVTYPE",covValue);
					}
				}
			};
		sqlloop.runLoop(session,tableName,list,details,name,"","PARENT_NM");	
	}
    
    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis simulation copulas info
     * @throws RiskException if an error occurs
     */

    protected static void addAnalysisSimMonteParams(ISession session, String name, MappedList list) throws RiskException
    {      
    	addCopulaParams(session,name,list,"RD_ANALYSIS_ITEM_COPULA_NMIX");        
    }

   /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis simulation copulas info
     * @param tableName name of the table holding the copula mixture parameters
     * @throws RiskException if an error occurs
     */    
	protected static void addCopulaParams(ISession session, String name, MappedList list, String tableName) throws RiskException
    {
    	MappedList details		=	SQLLoop.getDetailsList(list);
    	
    	MappedList cov_prob		=	new NoNullMappedList();
    	
    	MappedList cov_var		=	new NoNullMappedList();
    	
    	details.add("COPMIXP",cov_prob);
    	
    	details.add("COPMIXV",cov_var);
    	
		SQLLoop sqlloop	=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					((MappedList)details.get("COPMIXP")).add(rs.getDouble("PROBABILITY"));
					
					((MappedList)details.get("COPMIXV")).add(rs.getDouble("VARIANCE"));
				}
			};
		
		// PROBABILITY and VARIANCE go into two separate lists. Ordering by NMIX_IDX keeps entry i
		// of COPMIXP paired with entry i of COPMIXV.
		sqlloop.runLoop(session,tableName,list,details,name," order by NMIX_IDX","PARENT_NM");
    }
        
    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis sensitivity info
     * @throws RiskException if an error occurs
     */
	protected static void addAnalysisSensitivity(ISession session, String name, MappedList list)
    throws RiskException
    {
		MappedList details		=	SQLLoop.getDetailsList(list);
		
		SQLLoop sqlloop			=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
					int theta				=	rs.getString("THETA_FLG").equals("1")?1:0;			

					details.add("THETA",theta);		
					
					int crsgam				=	rs.getString("SECOND_DERIV_MATRIX_FLG").equals("1")?1:0;		
					
					details.add("CRSGAM",crsgam);			

					int numericder			=	rs.getString("NUMERIC_DERIV_FLG").equals("1")?1:0;			

					details.add("NUMERICDER",numericder);		
					
					String val				=	rs.getString("INSTTYPE_NM");
					
                    if (rs.wasNull()) val	=	null;
					
                    val						=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val,ObjectType.OBJ_INSTTYPE);
					
					details.add("INSTTYPE",val);
					
					val						=	rs.getString("INSTID_NM");

                    if (rs.wasNull()) val	=	null;
    					
                    val						=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val,ObjectType.OBJ_ANALYSIS);
					
					details.add("INSTID",val);
				}
			};
			
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_SENSITIVITY",list,details,name,"","PARENT_NM");				
    }
        
    /**
     * @param session iom connection
     * @param name parent name
     * @param list mapped list summarizing the analysis.  This is a parent item of
     * the analyis scenario info
     * @throws RiskException if an error occurs
     */
	protected static void addAnalysisScenario(ISession session, String name, MappedList list)
    throws RiskException
    {
		MappedList details		=	SQLLoop.getDetailsList(list);
		
    	SQLLoop sqlloop			=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList details) throws SQLException
				{
                    String input_data_nm	=	rs.getString("INPUT_DATA_NM");
                    
                    if (rs.wasNull()) input_data_nm	=	null;
                    
                    input_data_nm			=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(input_data_nm,ObjectType.OBJ_MKT_DS);
					String dft_per_type_cd	=	rs.getString("DEFAULT_PERTURBATION_TYPE_CD");

					// The perturbation code goes through PerturbationType.lookup, and the type's
					// ID is stored as a string.
					PerturbationType type			=	PerturbationType.lookup(dft_per_type_cd);
					
					details.add("DEFAULT_TYPE",type.getID().toString());
					
					details.add("INPUTDS",input_data_nm);
				}
			};
			
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_SCENARIO",list,details,name,"","PARENT_NM");	
		
        // FACTORS and PMDATA are attached only after the scenario row is read. Each gets its own
        // sub-list, keyed per element by name.
        MappedList factors	=	new NoNullMappedList();
		
		details.add("FACTORS",factors);
		
		sqlloop	=
		    new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList factors) throws SQLException
				{
					MappedList element	=	new NoNullMappedList();
					
                    String name			=	rs.getString("VARIABLE_NM");
                    
                    if (rs.wasNull()) name	=	null;
					                 
                    name					=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(name,ObjectType.OBJ_VARIABLE);
					
					element.add("NAME",name);
					element.add("VALUE",rs.getDouble("VALUE_VALUE"));
					
					String s				=	rs.getString("PERTURBATION_TYPE_CD");
					
					PerturbationType type	=	PerturbationType.lookup(s);
					
					element.add("TYPE",type.getID().toString());
					
					// Factor elements are keyed by the mixed-case variable name.
					factors.add(name,element);
				}
			};
			
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_SCEN_PMX_RF",list,factors,name,"","PARENT_NM");

        MappedList pmdatalist	=	new NoNullMappedList();
		
		details.add("PMDATA",pmdatalist);
		
		sqlloop	=
		    new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList pmdatalist) throws SQLException
				{
					MappedList element	=	new NoNullMappedList();
					String pmxname		=	rs.getString("ANALYSIS_ITEM_SCEN_PMX_NM");
					pmxname				=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(pmxname,ObjectType.OBJ_ANALYSIS);
                    
					element.add("PMXNAME",pmxname);
					String input_ds_nm	=	rs.getString("DATA_SET_NM");
					
					// DSNAME is set only for a non-null, non-empty dataset name. An empty libref
					// becomes WORK, as in the covariance data name.
					if (!rs.wasNull() && input_ds_nm.length()!=0)
					{
						String input_ds_lib	=	rs.getString("LIBREF_NM");
						
						if (input_ds_lib.length()==0) input_ds_lib="WORK";
						
						element.add("DSNAME",input_ds_lib+"."+input_ds_nm);
					}
					
					pmdatalist.add(pmxname,element);
				}
			};
				
		// Pre-mixture entries are added in PMX_NO order and keyed by their mixed-case name.
		sqlloop.runLoop(session,"RD_ANALYSIS_ITEM_SCEN_PMX",list,pmdatalist,name," order by PMX_NO","PARENT_NM");		
    }
    
    /**
     * @param session iom connection
     * @param rs result set to pull data from
     * @param index index of the variable to work on, or -1 for none
     * @param details propertiesList mapped list where the data will be added
     * @throws SQLException if an error occurs
     */
    protected static void loadPLData(ISession session,ResultSet rs, int index, MappedList details)
    throws SQLException
    {
        // The suffix picks the column set. Index -1 reads unsuffixed columns such as VARIABLE_NM
        // and MIN_VALUE. Index 2 reads VARIABLE2_NM, MIN2_VALUE, MAX2_VALUE, NUMBER_OF_GRIDS2_CNT
        // and PERTURBATION_TYPE2_CD.
        String suffix					=	(index==-1?"":index+"");
        String varName 					= 	rs.getString("VARIABLE"+suffix+"_NM");
        if (rs.wasNull()) { varName = null; }
        varName	 = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(varName, ObjectType.OBJ_VARIABLE);
        double min_value  				=   rs.getDouble("MIN"+suffix+"_VALUE");
        // A NaN bound is stored as 0, so MIN and MAX never hold NaN.
        if(Double.isNaN(min_value)) { min_value = 0;}
        double max_value 			    =   rs.getDouble("MAX"+suffix+"_VALUE");
        if(Double.isNaN(max_value)) { max_value = 0;}
        // JDBC getInt returns 0 for SQL NULL, so a missing grid count is stored as 0.
        int num_grids           		=   rs.getInt   ("NUMBER_OF_GRIDS"+suffix+"_CNT");
        String perturbation_cd			=	rs.getString("PERTURBATION_TYPE"+suffix+"_CD");
        
        MappedList entry				=	new NoNullMappedList();
        
        entry.add("NAME",varName);
        entry.add("MIN",min_value);
        entry.add("MAX",max_value);
        entry.add("N",num_grids);
        
        PerturbationType pt				=	PerturbationType.lookup(perturbation_cd);
        
        entry.add("TYPE",pt.getID().toString());

        // The entry is keyed by the mixed-case variable name, so callers look it up by that name.
        details.add(varName,entry);
    }

    
    /**
     * @param session iom connection
     * @param parentName parent name
     * @param propertiesList mapped list summarizing the analysis.  This is a parent item of
     * the names read
     * @param addToList mapped list where the names will be added
     * @param shortTableName name of the table minus the library name
     * @param listTag name to reference the new item by
     * @param itemNameColNm column containing the item name
     * @param objType type of object the analysis relates to
 	 * @throws RiskException if an error occurs
     */
    protected static void addNamesFromTable(final ISession session, String parentName,MappedList propertiesList,MappedList addToList,
    		String shortTableName,String listTag,String itemNameColNm,final ObjectType objType)
	throws RiskException
	{
    	final String nameCol	=	itemNameColNm;
    	
    	MappedList names		=	new NoNullMappedList();
    	
    	// The names list is attached under listTag before the query runs. An analysis with no
    	// matching rows therefore still has an empty list under that tag.
    	addToList.add(listTag,names);
    	
		SQLLoop sqlloop			=
			new SQLLoop()
			{
				@Override
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList addToList) throws SQLException
				{
	                String name								=	rs.getString(nameCol);
	                
	                if (rs.wasNull()) name					=	null;
	                
                    name								=	session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(name,objType);
					
					addToList.add(name);
				}
			};
			
		sqlloop.runLoop(session,shortTableName,propertiesList,names,parentName,"","PARENT_NM");
	}
    
    /**
     * Gets the old interval format, such as MONTH ALIGN=BEGINNING,
     * from an interval and its alignment.
     * @param interval the interval
     * @param align the alignment, empty for none
     * @return the interval in the old format
     */
    protected static String getOldIntervalFormat(String interval, String align) {
        // An interval of "MONTH" with align "BEGINNING" gives "MONTH ALIGN=BEGINNING". An empty
        // align returns the interval unchanged. align must not be null.
        if (align.length() != 0) {
            return IAnalysisDBPull.INTERVAL_ALIGN_FORMAT.format(new Object[] {interval,align});
        } else {
            return interval;
        }
    }

}
