/*
 * Reads a stored analysis definition from the RD_ANALYSIS family of tables into nested MappedList
 * structures that the rest of the model layer consumes. addBasicAnalysisInfo creates the top-level
 * list, and each later add method takes that list, fetches its details list through
 * SQLLoop.getDetailsList, and adds keyed entries or sub-lists to it. Every loader works the same
 * way: an anonymous SQLLoop subclass turns one result row into entries, and runLoop runs it for
 * the rows whose PARENT_NM matches the analysis name. Database codes become the strings or numbers
 * the model expects, and object names are converted to mixed case through the session's current
 * environment. addBasicSimulationData chains the loaders that several analysis kinds share, and
 * addNamesFromTable, loadPLData and addCopula are reused by more than one loader.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.models.iom.copula.ICopula;
import com.ralnoro.analytics.risk.c_midtier.util.IntervalOldFormat;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.ScenConstraintType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds only static loaders; any of them can raise RiskException from runLoop, which the callers
 * must handle.
 */
public class IAnalysisDBPull
{
    /**
     * Builds the list through the session's risk object util for the Analysis object type and
     * index table, then reads the RD_ANALYSIS row matched on ANALYSIS_NM into its details list;
     * the returned list is the ml that every other loader here expects.
     */
    protected static MappedList addBasicAnalysisInfo(final ISession session, final String analName) throws RiskException
    {
        //get basic info from RD_ANALYSIS
        MappedList ml = session.getRiskObjectUtil().createDBPullMappedList(analName, Analysis.OBJECT_TYPE, IAnalysis.DB_INDEX_TABLE, session);
        
        SQLLoop sqlloop = new SQLLoop()
        {
            @Override
            public void processResultSet(ResultSet rs, MappedList p, MappedList ml) throws SQLException
            {
                // TYPE holds the analysis name passed in, not a value read from the row.
                String analysisTypeV = analName;
                ml.add("TYPE", analysisTypeV);
                // JDBC getDouble returns 0 for SQL NULL, so a zero date counts as unset and
                // MOREDATE or EVALDATE is left out rather than stored as 0.
                double date = rs.getDouble("MORE_DATE_DT");
                if (date!=0)
                    ml.add("MOREDATE", date);
                date = rs.getDouble("EVALUATION_DT");
                if (date!=0)
                    ml.add("EVALDATE", date);
            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS", ml, SQLLoop.getDetailsList(ml), analName, "", "ANALYSIS_NM");
        
        return ml;
    }
    
    //these are common to several analyses
    protected static MappedList addBasicSimulationData(final ISession session, final String analName, MappedList ml) throws RiskException
    {
        // Each of these loaders adds its own keys (OUTVARS, INPUTDSLIST, MARGINAL/CONDITIONAL,
        // HLIST, the simulation fields, ALPHALIST) to the same details list, so none of them reads
        // another's output and they can run in any order.
        addOutVars(session, analName, ml);
        addInputDS(session, analName, ml);
        addCategories(session, analName, ml);
        addAnalysisHorizon(session, analName, ml);
        addAnalysisSimulation(session, analName, ml);
        addAnalysisSimAlpha(session, analName, ml);
        
        return ml;
    }
    
    protected static void addOutVars(final ISession session, final String analName, MappedList ml) throws RiskException
    {
        // Creates an OUTVARS list in the details list and fills it with VARIABLE_NM values,
        // mixed-cased as variables.
        addNamesFromTable(session, analName, ml, SQLLoop.getDetailsList(ml), 
                "RD_ANALYSIS_ITEM_OUTVAR", "OUTVARS", "VARIABLE_NM", ObjectType.OBJ_VARIABLE);
    }
    
    protected static void addAnalysisInfoRiskFactors(final ISession session, final String analName, MappedList ml) throws RiskException
    {
        // Same as addOutVars, but the names go to a FACTORS list read from the risk factor table.
        addNamesFromTable(session, analName, ml, SQLLoop.getDetailsList(ml), 
                "RD_ANALYSIS_ITEM_RISK_FACTOR", "FACTORS", "VARIABLE_NM", ObjectType.OBJ_VARIABLE);
    }
        
    protected static void addInputDS(final ISession session, final String analName, MappedList ml) throws RiskException
    {
        // Unlike the other name loaders here, this one upper-cases the parent name before the
        // lookup.
        addNamesFromTable(session, analName.toUpperCase(), ml, SQLLoop.getDetailsList(ml), 
                "RD_ANALYSIS_ITEM_INPUTDS", "INPUTDSLIST", "ANALYSIS_ITEM_INPUTDS_NM", ObjectType.OBJ_MKT_DS);
    }
    
    protected static void addMixedSimItems(final ISession session, final String analName, MappedList ml) throws RiskException
    {
        addNamesFromTable(session, analName, ml, SQLLoop.getDetailsList(ml), 
                "RD_ANALYSIS_ITEM_MIXED_SIM", "MIXEDSIMS", "ANALYSIS_ITEM_MIXED_SIM_NM", ObjectType.OBJ_ANALYSIS);
    }
    
    protected static MappedList addAnalysisCashFlowElements(final ISession session, final String analName, final MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        SQLLoop sqlloop = new SQLLoop()
        {
            @Override
            public void processResultSet(ResultSet rs, MappedList props, MappedList ml) throws SQLException
            {
                // The three code columns are read before ANALYSIS_NM, so the wasNull check below
                // refers to ANALYSIS_NM alone.
                String analysisType = rs.getString("ANALYSIS_TYPE_CD"); 
                String durationType = rs.getString("DURATION_TYPE_CD");
                String bucketTypeCd = rs.getString("BUCKET_TYPE_CD");
                String analysisName = rs.getString("ANALYSIS_NM");
                if( rs.wasNull() ) analysisName = null;
                analysisName = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(analysisName, ObjectType.OBJ_ANALYSIS);
                // Matching is case-insensitive: CF_AT0 gives traditional and CF_AT3 gives
                // partialdur, while null, empty or any other code gives existingAnalysis.
                if( analysisType == null || analysisType.length() == 0 ){
                    analysisType = "existingAnalysis";
                }else if( analysisType.equalsIgnoreCase("CF_AT0")){ 
                    analysisType = "traditional";
                }else if( analysisType.equalsIgnoreCase("CF_AT3")){ 
                    analysisType = "partialdur";
                }else{
                    analysisType = "existingAnalysis";
                }

                ml.add("ANALYSIS", analysisType);
                ml.add("ANALYSIS_NM", analysisName);
                try{
                    // A code such as BT2 becomes 2 and indexes BUCKET_TYPES 1-based, so it selects
                    // element [1]; null, non-numeric, BT0 or out-of-range codes throw inside the
                    // try and become none.
                    int i = Integer.parseInt( bucketTypeCd.replace("BT","") );
                    bucketTypeCd = CashFlowAnalysis.BUCKET_TYPES[ i-1 ];
                }catch (Exception e){
                    bucketTypeCd = "none";
                }
                ml.add("BUCKETTYPE", bucketTypeCd);            
                // DURATION_TYPE_CD is decoded the same way with a DT prefix into DURATION_TYPES;
                // an empty or null code gives none without trying to parse.
                if( durationType != null && durationType.length() != 0 ){
                    try{
                        int i = Integer.parseInt( durationType.replace("DT","") );
                        durationType = CashFlowAnalysis.DURATION_TYPES[ i -1 ];
                    }catch (Exception e){
                        durationType = "none";
                    }
                }else{
                    durationType = "none";
                }
                ml.add("DURATION", durationType);
            }
        };
        // Rows are matched on PARENT_NM, so a cash flow item is found by the parent analysis name,
        // and each matching row overwrites the same keys.
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_CF", ml, details, analName, "", "PARENT_NM");
        return ml;
    }
    
    protected static void addDeltaNormAnalysis(final ISession session, final String analName, MappedList ml) throws RiskException
    {
    	SQLLoop sqlloop = new SQLLoop()
    	{
    		@Override
    		public void processResultSet(ResultSet rs, MappedList p, MappedList ml) throws SQLException
    		{
                String dsName = rs.getString("INPUT_DATA_NM");
                if (rs.wasNull())
                	dsName = null;
                // The data set name is mixed-cased as a market data set, not as an analysis.
                dsName = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(dsName, ObjectType.OBJ_MKT_DS);
                String interval = rs.getString("INTERVAL");
                String align = rs.getString("ALIGN");
                ml.add("INPUTDS", dsName);
                // IntervalOldFormat combines the separate INTERVAL and ALIGN columns into the
                // single INTERVAL value.
                ml.add("INTERVAL",IntervalOldFormat.getOldIntervalFormat(interval, align));
    		}
    	};

    	sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_DELTA_VAR", ml, SQLLoop.getDetailsList(ml), analName, "", "PARENT_NM");
    }

    protected static void addCategories(final ISession session, final String analName, final MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        // Both lists are created before the loop, so MARGINAL and CONDITIONAL exist even when no
        // category rows match.
        details.add("MARGINAL", new NoNullMappedList());
        details.add("CONDITIONAL", new NoNullMappedList());
        SQLLoop sqlloop = new SQLLoop()
        {
            @Override
            public void processResultSet(ResultSet rs, MappedList p, MappedList ml) throws SQLException
            {
                String catName = rs.getString("ANALYSIS_ITEM_CATEGORY_NM");
                if (rs.wasNull())
                     catName = null;
                String flag = rs.getString("IS_MARGINAL_CATEGORY_FLG");
                // Flag "1" sends the category to MARGINAL and "0" to CONDITIONAL; rows with any
                // other flag string are not added.
                if (flag.equals("1")){
                    ((MappedList)ml.get("MARGINAL")).add(catName);
                }else if (flag.equals("0")){
                    ((MappedList)ml.get("CONDITIONAL")).add(catName);
                }
            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_CATEGORY", ml, details, analName, "", "PARENT_NM");
    }
    
    protected static void addAnalysisPositionEq(final ISession session, final String analName, MappedList ml) throws RiskException
    {
        SQLLoop sqlloop = new SQLLoop()
        {
            @Override
            public void processResultSet(ResultSet rs, MappedList props, MappedList details) throws SQLException
            {
                // BENCHTIME is read first, so the wasNull check below refers to RISK_FACTOR_NM
                // only.
                details.add("BENCHTIME", rs.getDouble("BENCH_TIME_QTY"));
                String name = rs.getString("RISK_FACTOR_NM");
                if (rs.wasNull())
                    name = null;
                name = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(name, ObjectType.OBJ_VARIABLE);
                details.add("BENCHMARK", name);
            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_POS_EQ", ml, SQLLoop.getDetailsList(ml), analName, "", "PARENT_NM");
    }
    
    protected static void addAnalysisOptimization(final ISession session, final String analName, MappedList ml) throws RiskException
    {
        SQLLoop sqlloop = new SQLLoop()
        {
            @Override
            public void processResultSet(ResultSet rs, MappedList props, MappedList details) throws SQLException
            {
                // The OT prefix is stripped before parsing, so OT3 gives 3 and then ES; a parse
                // failure leaves 0, which matches no case, so OBJECTIVE gets an empty string.
                String objTypeCd = rs.getString("OBJECTIVE_TYPE_CD");
                int objtype = 0;
                try {
                    objtype = Integer.parseInt(objTypeCd.replace("OT","").trim());
                } catch( Exception e ) {}
                String objTypeValue = "";
                switch(objtype)
                {
                    case 1: 
                        objTypeValue = "RETURN";
                    break;
                    case 2: 
                        objTypeValue = "STD";
                    break;
                    case 3: 
                        objTypeValue = "ES";
                    break;
                    case 4: 
                        objTypeValue = "ATRISK";
                    break;
                }
                MappedListUtils.addString(details,"OBJECTIVE",objTypeValue);
                
                String contypecd = rs.getString("CONSTRAINT_TYPE_CD");
                int contype = 0;
                String contypeValue= "NONE"; 
                try {
                    // Decoded like the objective but with a CN prefix; unknown or unparsable codes
                    // give NONE instead of an empty string.
                    contype = Integer.parseInt(contypecd.replace("CN","").trim());
                } catch( Exception e ) {}
                switch(contype)
                {
                    case 1: 
                        contypeValue = "RETURN";
                    break;
                    case 2: 
                        contypeValue = "STD";
                    break;
                    case 3: 
                        contypeValue = "ES";
                    break;
                    case 4: 
                        contypeValue = "ATRISK";
                    break;
                    default:
                        contypeValue= "NONE";
                }
                MappedListUtils.addString(details,"SUBJECTTO",contypeValue);
                
                String linconDs = rs.getString("LINEAR_CONSTRAINT_DATA_SET_NM");
                String linconLib = rs.getString("LINEAR_CONSTRAINT_LIBREF_NM");
                // LINCON is library.dataset when a libref is present, so libref LIB1 with data set
                // CONS gives LIB1.CONS, and just CONS when the libref is empty.
                if( linconDs != null && linconDs.length() > 0 ){
                    MappedListUtils.addString(details,"LINCON", (linconLib.length()>0?linconLib+".":"") + linconDs);
                }
                
                String boundsDS = rs.getString("BOUNDS_DATA_SET_NM");
                String boundsLib = rs.getString("BOUNDS_LIBREF_NM");
                if( boundsDS != null && boundsDS.length() > 0 ){
                    // BOUNDS follows the same library.dataset rule as LINCON.
                    MappedListUtils.addString(details,"BOUNDS", (boundsLib.length()>0?boundsLib+".":"") + boundsDS);
                }
                
                String simulationStr = rs.getString("SIMULATION_NM");
                if (rs.wasNull())
                    simulationStr = null;
                simulationStr = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(simulationStr, ObjectType.OBJ_ANALYSIS);
                
                String val = rs.getString("SIMULATION_NM");
                if (rs.wasNull())
                    val = null;
                val = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_ANALYSIS);
                MappedListUtils.addString(details,"SIMULATION", val);
                
                String varkindCode = rs.getString("VARIABLE_KIND_TYPE_CD");
                // Only VT2, in any case, gives RETURN; a null, empty or other code gives VALUE.
                if( varkindCode == null || varkindCode.length() == 0 || !varkindCode.equalsIgnoreCase("VT2") )
                    MappedListUtils.addString(details,"VARKIND", "VALUE");
                else
                    MappedListUtils.addString(details,"VARKIND", "RETURN");
                
                // A NULL flag counts as "1", and the stored flag is the inverse of
                // DROP_MISSING_CELLS: "1" gives "false" and any other trimmed value gives "true".
                String dropMissingScenarios = rs.getString("DROP_MISSING_SCENARIOS_FLG");
                if (rs.wasNull())
                	dropMissingScenarios = "1"; //Defaults to true if we cant find value.
                boolean dropsScenarios = dropMissingScenarios.trim().equals("1")?true:false;
                MappedListUtils.addString(details,"DROP_MISSING_CELLS", String.valueOf(!dropsScenarios));

            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_OPTIMIZATION", ml, SQLLoop.getDetailsList(ml), analName, "", "PARENT_NM");
    }
    
    protected static void addAnalysisOptimizationElementInfo(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        
        // Both lists are created before the loops, so CONSLIST and NELEMLIST exist even when no
        // rows match.
        MappedList conlist = new NoNullMappedList();
        details.add("CONSLIST", conlist);
        MappedList nelist = new NoNullMappedList();
        details.add("NELEMLIST", nelist);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                details.add( rs.getDouble("CONSTRAINT_VALUE_VALUE"));
            }
        };
        // Sorting by INDEX_1_NO and then INDEX_2_NO flattens the two-index constraint grid row by
        // row into CONSLIST.
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_OPT_ELEMENT", ml, conlist, name, "order by INDEX_1_NO,INDEX_2_NO", "PARENT_NM");
        
        SQLLoop sqlloop2 = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                details.add( rs.getInt("NUMBER_OF_ELEMENTS_CNT"));
            }
        };
        // NELEMLIST gets one element count per INDEX_NO, in index order, so it parallels the grid
        // rows in CONSLIST.
        sqlloop2.runLoop(session, "RD_ANALYSIS_ITEM_OPT_EL_COUNT", ml, nelist, name, "order by INDEX_NO", "PARENT_NM");
    }
    
    protected static void addAnalysisHorizon(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        MappedList hlist = new NoNullMappedList();
        details.add("HLIST", hlist);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                details.add( rs.getInt("HORIZON_VALUE"));
            }
        };
        // HLIST holds the horizons as ints in INDEX_NO order; an analysis with no horizon rows
        // gets an empty list.
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_HORIZON", ml, hlist, name, "order by INDEX_NO", "PARENT_NM");
    }
    
    protected static void addAnalysisPLSurface(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        MappedList surface = new NoNullMappedList();
        details.add("SURFACE", surface);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
            	// Each surface row holds two entries built from the columns suffixed 1 and 2, one
            	// for each axis variable.
            	MappedList row = new NoNullMappedList();
            	loadPLData(session, rs, 1, row);
            	loadPLData(session, rs, 2, row);
                details.add(row);
            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_PL_SURFACE", ml, surface, name, "", "PARENT_NM");              
    }
    
    protected static void addAnalysisPLCurves(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        MappedList curves = new NoNullMappedList();//factor name to factor details
        details.add("FACTORS", curves);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                // The value -1 selects the unsuffixed column names, and each row adds one entry
                // keyed by variable name directly to FACTORS.
                loadPLData(session, rs, -1, details);
            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_PL_CURVE", ml, curves, name, "", "PARENT_NM");
    }

    protected static void addAnalysisSimulation(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        SQLLoop sqlloop = new SQLLoop()
        { 
            @Override
            public void processResultSet(ResultSet rs, MappedList p, MappedList details) throws SQLException 
            { 
                // As in addBasicAnalysisInfo, a zero date, which is also what SQL NULL gives,
                // leaves STARTDATE or ENDDATE out.
                double date = rs.getDouble("START_DATE_DT");
                if( date != 0.0 )
                    details.add("STARTDATE", date);
                date = rs.getDouble("END_DATE_DT");
                if( date != 0.0 )
                    details.add("ENDDATE", date);
                details.add("SEED", rs.getDouble("SEED_VALUE"));
                details.add("STRESS", rs.getDouble("STRESS_TESTING_VALUE"));
                details.add("T_DF", rs.getDouble("T_DEGREES_FREEDOM_VALUE"));
                details.add("WISHART", rs.getDouble("WISHART_PARAM_FOR_SHOCK_VALUE"));
                details.add("PARMS_STRESS", rs.getDouble("STRESS_TESTING_FOR_PARMS_VALUE"));
                details.add("LAMBDA", rs.getDouble("LAMBDA_VALUE"));
                details.add("GENERATOR", rs.getString("GENERATOR_TYPE_CD"));
                details.add("ERRMODEL", rs.getString("ERROR_MODEL_TYPE_CD"));
                String adj = rs.getString("MISSING_VALUE_ADJUST_OPTION_CD");
                // Only MA1, in any case, gives BASE; a null or any other code gives NONE.
                if("MA1".equalsIgnoreCase(adj))
                    adj = "BASE";
                else
                    adj = "NONE";
                details.add("ADJUSTMIS", adj);
                
                String matchCode = rs.getString("SCENARIO_SIM_MATCH_TYPE_CD");
				String match = "None"; //Set default to None so we don't passs nulls.
				if(matchCode != null)
				{
					// MT1 gives Date and MT2 gives Horizon; a null or any other code keeps the
					// None default.
					if("MT1".equalsIgnoreCase(matchCode))
						match = "Date";
					else if("MT2".equalsIgnoreCase(matchCode))
						match = "Horizon";
				}
				details.add("MATCH", match);

                String interval = rs.getString("INTERVAL");
                String align = rs.getString("ALIGN");
                details.add("INTERVAL", IntervalOldFormat.getOldIntervalFormat(interval, align));
                
                // Each flag column becomes the int 1 when it holds "1" and 0 for any other string.
                details.add("PL_FLAG", rs.getString("PL_FLG").equals("1")?1:0);
                details.add("EXP_FLAG", rs.getString("EXP_FLG").equals("1")?1:0);
                details.add("RET_FLAG", rs.getString("RET_FLG").equals("1")?1:0);
                details.add("SHOCK_COV", rs.getString("SHOCK_COV_MAT_FLG").equals("1")?1:0);
                details.add("SHOCK_PARMS", rs.getString("SHOCK_PARAMETERS_FLG").equals("1")?1:0);
                details.add("OVERLAP", rs.getString("HISTORICAL_SIM_OVERLAP_FLG").equals("1")?1:0); 
                // NDRAW is stored as a double even though the column is a count.
                details.add("NDRAW", rs.getDouble("NUMBER_OF_DRAWS_CNT"));
            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_SIMULATION", ml, details, name, "", "PARENT_NM");
    }
    
    /**
     * Returns an empty string when key or type is null; otherwise returns the Name column, or Desc
     * when desc is true, taken from the last row read for that key and type.
     */
    protected static String getCodeValue(String key,String type,final ISession session, final boolean desc)
    {
        if (key==null||type==null)
            return ""; //input is blank, these must be filled for the index lookup key.
        MappedList passedInfo = new NoNullMappedList();
        SQLLoop sql = new SQLLoop(){public void processResultSet(ResultSet rs, MappedList pl, MappedList passedInfo)
        throws RiskException, SQLException
        {
            String results = "";
            if (!desc)
                results = rs.getString("Name");
            else
                results = rs.getString("Desc");
            passedInfo.add("RESULTS", results);
        }};
        try
        {
            // Single quotes in type are doubled so the value stays inside the ADD1 string literal
            // of the condition.
            sql.runLoop(session, "_RSKJTMP._RISKJ_CODES", passedInfo, key, "ADD1='"+type.replace("'", "''")+"'", "ADD2");
        }
        catch (Exception e)
        {
            // Failures are printed and not rethrown, so this method declares no checked exception
            // and callers get a value instead of an error.
            e.printStackTrace();
        }
        // If no row was read, RESULTS was never added, and the value is whatever get returns for a
        // missing key.
        String results = (String)passedInfo.get("RESULTS");
        return results;
    }
    
    protected static void addAnalysisSimAlpha(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        MappedList alpha = new NoNullMappedList();
        details.add("ALPHALIST", alpha);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                details.add( rs.getDouble("ALPHA_VALUE"));
            }
        };
        // ALPHALIST holds the alpha levels as doubles in INDEX_NO order.
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_ALPHA", ml, alpha, name, "order by INDEX_NO", "PARENT_NM");
    }
    
    protected static void addAnalysisSimCov(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                details.add("PIVOT", rs.getString("PIVOT_FLG").equals("1")?1:0);
                details.add("SHRINK", rs.getString("SHRINKAGE_FLG").equals("1")?1:0);
                details.add("VERSION", rs.getString("SOURCE_VERSION_FLG").equals("1")?1:0);
                // Any exception while reading or converting the copula name is ignored, so
                // COPULA_NAME is simply absent; it is also absent when the column is NULL.
                try{
                	String copula = "";
	                copula = rs.getString("COPULA_NM");
	                if( rs.wasNull() )
	                    copula = null;
	                else
	                {
	                    copula = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(copula, ObjectType.OBJ_COPULA);
	                    details.add("COPULA_NAME", copula);
	                }
                }
                catch (Exception e) {}
            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_COV_SIM", ml, details, name, "", "PARENT_NM");
    }
    
    protected static void addAnalysisSimMonte(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                details.add("PIVOT", rs.getString("PIVOT_FLG").equals("1")?1:0);
                String covlibname = rs.getString("COVARIANCE_LIBREF_NM");
                // An empty covariance libref falls back to WORK, so data set COV with no libref
                // gives COVDATA = WORK.COV; an empty data set name adds no COVDATA.
                if( covlibname.length() == 0 )
                    covlibname = "WORK";
                String dsname = rs.getString("COVARIANCE_DATA_SET_NM");	
                if( dsname.length() != 0 )
                    details.add("COVDATA", covlibname +"."+ dsname);
                String copula = rs.getString("COPULA_NM");
                if( rs.wasNull() )
                    copula = null;
                // Unlike addAnalysisSimCov, COPULA_NAME is added here even when the column is
                // NULL, holding whatever the conversion returns for a null name.
                copula = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(copula, ObjectType.OBJ_COPULA);
                details.add("COPULA_NAME", copula);
            }
        };
    sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_MONTE_SIM", ml, details, name, "", "PARENT_NM");
    // Runs after the Monte Carlo row is read, adding the copula rows from RD_ANALYSIS_ITEM_COPULA
    // to the same details list.
    addCopula(session,name,ml,"RD_ANALYSIS_ITEM_COPULA");
    }
    /**
     * This procedure adds the copula info found in the named table for the given analysis name. 
     * @param session
     * @param name (Analysis name)
     * @param ml
     * @param tableName (the table to search for copulas for this analysis)
     * @throws RiskException
     */
    public static void addCopula(final ISession session, final String name, MappedList ml, String tableName) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                // The parsing of each row is left to ICopula.processCopulaInfo, which gets the
                // details list and false for its boolean argument.
                ICopula.processCopulaInfo(details, rs, false);
            }
        };
        // The rows are matched on PARENT_NM as in the other loaders, so any table passed in needs
        // that column.
        sqlloop.runLoop(session, tableName, ml, details, name, "", "PARENT_NM");
    }
    
    protected static void addAnalysisSimMonteParams(final ISession session, final String name, MappedList ml) throws RiskException
    {
        addCopulaParams(session,name,ml,"RD_ANALYSIS_ITEM_COPULA_NMIX");
    }
    
    /**
     * Loads the copula NMIX params from the given table.
     * @param session
     * @param name (Analysis name)
     * @param ml
     * @param tableName (the table holding the NMIX params)
     * @throws RiskException
     */
    public static void addCopulaParams(final ISession session, final String name, MappedList ml, String tableName) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        // Delegates to ICopula.loadNMix and orders the parameter rows by NMIX_IDX.
        ICopula.loadNMix(session, ml, details, name, " order by NMIX_IDX", tableName);
    }
    
    protected static void addAnalysisSensitivity(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                // Each of the three flags becomes the int 1 for "1" and 0 for any other string.
                int theta = rs.getString("THETA_FLG").equals("1")?1:0;
                details.add("THETA", theta );
                int crsgam = rs.getString("SECOND_DERIV_MATRIX_FLG").equals("1")?1:0;
                details.add("CRSGAM", crsgam );
                int numericder = rs.getString("NUMERIC_DERIV_FLG").equals("1")?1:0;
                details.add("NUMERICDER", numericder );
                
                String val = rs.getString("INSTTYPE_NM");
                if( rs.wasNull() )
                    val = null;
                val = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_INSTTYPE);
                details.add("INSTTYPE", val);
                
                val = rs.getString("INSTID_NM");
                if( rs.wasNull() )
                    val = null;
                // INSTID is mixed-cased as an analysis name, while INSTTYPE uses the instrument
                // type.
                val = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_ANALYSIS);
                details.add("INSTID", val);
            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_SENSITIVITY", ml, details, name, "", "PARENT_NM");
    }
    
    protected static void addAnalysisScenario(final ISession session, final String name, MappedList ml) throws RiskException
    {
        MappedList details = SQLLoop.getDetailsList(ml);
        SQLLoop sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList details) throws SQLException 
            { 
                String input_data_nm = rs.getString("INPUT_DATA_NM");
                if( rs.wasNull() )
                    input_data_nm = null;
                input_data_nm = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(input_data_nm, ObjectType.OBJ_MKT_DS);

                String dft_per_type_cd = rs.getString("DEFAULT_PERTURBATION_TYPE_CD");
                // PerturbationType.lookup maps the stored code to a type, and its id is stored as
                // a string.
                PerturbationType type = PerturbationType.lookup(dft_per_type_cd);
                details.add("DEFAULT_TYPE", type.getID().toString());
                details.add("INPUTDS", input_data_nm);
            }
        };
        // The main row is read first; FACTORS and PMDATA are added to the details list afterward
        // by the two loops below.
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_SCENARIO", ml, details, name, "", "PARENT_NM");
        MappedList factors = new NoNullMappedList();
        details.add("FACTORS", factors);

        sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList factors) throws SQLException 
            { 
                MappedList element = new NoNullMappedList();
                // This local name hides the analysis name parameter inside the row handler; the
                // runLoop call below still uses the parameter.
                String name =  rs.getString("VARIABLE_NM");
                if( rs.wasNull() )
                    name = null;
                name = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(name, ObjectType.OBJ_VARIABLE);
                element.add("NAME", name );
                element.add("VALUE", rs.getDouble("VALUE_VALUE"));

                String s = rs.getString("PERTURBATION_TYPE_CD");
                PerturbationType type = PerturbationType.lookup(s);
                element.add("TYPE", type.getID().toString());

                String type_cd = rs.getString("CONDITIONAL_TYPE_CD");
                ScenConstraintType scen_type = ScenConstraintType.lookup(type_cd);
                element.add("CONDITIONAL_TYPE_CD", scen_type.getID());

                String conditionalName = rs.getString("CONDITIONAL_VALUE");
                // A null conditional value becomes an empty string; any other value is trimmed.
                conditionalName = conditionalName == null ? "" : conditionalName.trim();
                element.add("CONSTRAINT_NAME", conditionalName);

                // Each factor entry is keyed by its mixed-case variable name.
                factors.add(name, element);
            }
        };
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_SCEN_PMX_RF", ml, factors, name, "", "PARENT_NM");
        
        MappedList pmdatalist = new NoNullMappedList();
        details.add("PMDATA", pmdatalist);
        sqlloop = new SQLLoop()
        { 
            public void processResultSet(ResultSet rs, MappedList pl, MappedList pmdatalist) throws SQLException 
            { 
                MappedList element = new NoNullMappedList();
                String pmxname =  rs.getString("ANALYSIS_ITEM_SCEN_PMX_NM");
                pmxname = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(pmxname, ObjectType.OBJ_ANALYSIS);
                element.add("PMXNAME", pmxname);
                String input_ds_nm =  rs.getString("DATA_SET_NM");
                // DSNAME is set only when DATA_SET_NM is non-null and non-empty; an empty libref
                // falls back to WORK, so data set SET1 gives WORK.SET1.
                if( !rs.wasNull() ){
                    if( input_ds_nm.length() != 0 ){
                        String input_ds_lib = rs.getString("LIBREF_NM");
                        if( input_ds_lib.length() == 0 )
                            input_ds_lib = "WORK";
                        element.add("DSNAME", input_ds_lib +"."+ input_ds_nm);
                    }
                }
                pmdatalist.add(pmxname, element);
            }
        };
        // PMDATA entries are read in PMX_NO order and keyed by their mixed-case PMX name.
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_SCEN_PMX", ml, pmdatalist, name, " order by PMX_NO", "PARENT_NM");
    }
    
    protected static void loadPLData(final ISession session, ResultSet rs, int j, MappedList details) throws SQLException 
    {
        // j picks the column suffix: -1 reads VARIABLE_NM and MIN_VALUE, while 1 reads
        // VARIABLE1_NM and MIN1_VALUE, so one routine serves both the curve and the surface
        // tables.
        String i = j==-1? "" : j+"";
        String varName = rs.getString("VARIABLE"+i+"_NM");
        if (rs.wasNull())
            varName = null;
        varName = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(varName, ObjectType.OBJ_VARIABLE);
        double min_value = rs.getDouble("MIN"+i+"_VALUE");
        // A NaN bound stored in the column is replaced by 0; SQL NULL already reads as 0 through
        // getDouble.
        if (Double.isNaN(min_value))
            min_value = 0;
        double max_value = rs.getDouble("MAX"+i+"_VALUE");
        if (Double.isNaN(max_value))
            max_value = 0;
        int num_grids = rs.getInt("NUMBER_OF_GRIDS"+i+"_CNT");
        String perturbation_cd = rs.getString("PERTURBATION_TYPE"+i+"_CD");

        MappedList entry = new NoNullMappedList();
        entry.add("NAME", varName);
        entry.add("MIN", min_value);
        entry.add("MAX", max_value);
        entry.add("N", num_grids);
        PerturbationType pt = PerturbationType.lookup(perturbation_cd);
        entry.add("TYPE", pt.getID().toString());
        // The entry is keyed by the converted variable name in the list the caller passes.
        details.add(varName, entry);
    }

    //This procedure adds a list of names to the addToList under the handle listTag.
    public static void addNamesFromTable(final ISession session, final String parentName, final MappedList propertiesList, final MappedList addToList, final String shortTableName, final String listTag, final String itemNameColNm, final ObjectType objType) throws RiskException
    {
        final String nameCol = itemNameColNm;
        // The names list is added under listTag before the loop, so the tag exists with an empty
        // list when no rows match.
        MappedList names = new NoNullMappedList();
        addToList.add(listTag, names);
        SQLLoop sqlloop = new SQLLoop()
        {
            @Override
            public void processResultSet(ResultSet rs, MappedList p, MappedList addToList) throws SQLException
            {
                String name = rs.getString(nameCol);
                if (rs.wasNull())
                    name = null;
                // Each name is mixed-cased for objType and appended without a key, so the list
                // follows the row order of the query.
                name = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(name, objType);
                addToList.add(name);
            }
        };
        sqlloop.runLoop(session,shortTableName, propertiesList, names, parentName, "", "PARENT_NM");
    }
}
