/*
 * Reads option settings from up to four tables (analysis, output, system, optimization) and groups
 * them by parent name into a map of nested MappedLists. populateOptions builds each table name,
 * with an optional PARENT_NM filter, and walks rows ordered by PARENT_NM. For each row it attaches
 * a fresh child list under that category's key and passes the row to the matching populate method,
 * chosen by loop index. The populate methods convert columns in three ways: flag columns become
 * Boolean true only for the string "1", coded columns become integers after a letter prefix is
 * removed, and other columns are copied as read. Any failure reaches the caller as a
 * RiskException.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * IRiskOptions internal utilties.
 *
 */
public class IRiskOptionsDB
{
	/**
	 * Create MappedList based on the Table names in tablesNames[] at index: analysis=0, output=1, system=2, optimization=3
	 * @throws RiskException
	 */
	static public Map<String,MappedList> populateOptions(ISession session, String thisone, String analysisTableName, String outputTableName, String systemTableName, String optimizationTableName, String tablelib)
		throws RiskException
	{
		// opts and tbls are parallel arrays: index i pairs a category key with its table, and the
		// same index selects the case in the switch below, so all three must stay in the same
		// order.
		String[] opts={"ANALYSIS","OUTPUT","SYSTEM","OPTIMIZATION"};
		String[] tbls={analysisTableName,outputTableName,systemTableName,optimizationTableName};
		// An empty clause means no filter, so rows for every parent are read.
		String whereClause="";
		if (!StringUtility.isNullOrEmpty(thisone))
		{
			// double any embedded quotes so the name stays a single quoted literal
			whereClause=" PARENT_NM = \""+thisone.toUpperCase().trim().replace("\"", "\"\"")+"\"";
		}
		// Keyed by the trimmed, uppercased parent name; each value holds one child list per
		// category row found for that parent.
		Map<String,MappedList> objs=new HashMap<String,MappedList>();
		for (int i=0; i<opts.length; i++)
		{
			// does not exist in tableNames[i]
			if (tbls[i]==null || tbls[i].trim().length()<=0) continue;
			ResultSet rs = null;
			try
			{
                String table = tbls[i];
                // A name with no dot is treated as unqualified and gets tablelib prefixed, e.g.
                // "OPTS" with library "RISKLIB" becomes "RISKLIB.OPTS"; a name such as "X.OPTS" is
                // used as given.
                if ( tbls[i].indexOf('.') == -1 )
                {
                	table = tablelib + "." + tbls[i];
                }
                rs = session.getUnformattedResultSetOrderBy(table, whereClause, "PARENT_NM");
                // The proxy replaces rs, so every later read, including those inside the populate
                // methods, goes through it.
                rs = TrimmedResultSetProxy.newInstance(rs);
                while(rs.next())
				{
					// Because the key is trimmed and uppercased, names that differ only in case or
					// surrounding spaces share one entry in objs.
					String name = rs.getString("PARENT_NM").trim().toUpperCase(); // in internals, use uppercase names
					MappedList ml = objs.get(name);
					if (ml==null)
					{
						ml=new NoNullMappedList();
						objs.put(name,ml);
					}
					
					//an object of Options stored in a MappedList, subelement of the
					//parent element
					MappedList options = new NoNullMappedList();
					// The child list is attached before it is filled, so it is already reachable
					// from the result when the populate method runs.
					ml.add(opts[i], options);
					
					// depending upon the option type, create objs
					switch(i)
					{
					// Case numbers follow the index order of opts: 0 analysis, 1 output, 2 system,
					// 3 optimization.
					case 0:
						populateAnalysisOptions(rs, options);
						break;
					case 1:
						populateOutputOptions(rs, options);
						break;
					case 2:
						populateSystemOptions(rs, options);
						break;
					case 3:
						populateOptimizationOptions(rs, options);
						break;
					}
				}
            }
			catch (Exception e)
			{
				// If findRiskException returns one, it is rethrown unchanged; otherwise the
				// exception is wrapped, so callers only ever see RiskException.
				RiskException re = RiskException.findRiskException(e);
				if(re != null) {
					throw re;
				} else {
					throw new RiskException(e);
				}
            }
            finally
            {
            	// Closing is best effort; when the query itself failed rs is still null, and the
            	// exception this raises is ignored too.
            	try { rs.close(); } catch (Exception w) { }
            }
		}
		// The map is empty when every table name is blank or no rows match the filter.
		return objs;
	}

	/**
	 * Adds all the analysis option data to the specified MappedList
	 * 
	 * @throws SQLException
	 */
	static public void populateAnalysisOptions(ResultSet rs, MappedList analysis)
	throws SQLException
	{
		// Flags are true only for the exact string "1"; "0", "Y" or any other value gives false.
		analysis.add("PCA", rs.getString("PCA_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		analysis.add("BRUTEVAROPT", rs.getString("VAROPTBRUTE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		analysis.add("CPTYPOSMATCH", rs.getString("CPTY_POSITION_MATCH_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		// getObject keeps whatever type the driver returns, so these entries may be null or any
		// numeric class.
		analysis.add("ALPHA", rs.getObject("ALPHA_VALUE"));
		analysis.add("EPSILON", rs.getObject("EPSILON_VALUE"));
		analysis.add("COMPRESS", rs.getObject("COMPRESS_RT"));
		analysis.add("HLWBND", rs.getObject("HLWBND_VALUE"));
		analysis.add("BANDWIDTH", rs.getObject("BANDWIDTH_VALUE"));
		analysis.add("NDENSITY", rs.getObject("NDENSITY_CNT"));
		analysis.add("NBOOT", rs.getObject("NBOOT_CNT"));
		analysis.add("EVTCUTOFF", rs.getObject("EVTCUTOFF_CNT"));
		analysis.add("VAROPTDROP", rs.getObject("VAROPTDROP"));

		// the codes carry a prefix; strip it to get the integer, 0 if unparsable
		int value = 0;
 		// replace removes every "PM" in the string, not only a leading one: "PM3" gives 3, while a
 		// null code, "PMX" or any other parse failure leaves 0.
 		try {  value = Integer.parseInt(rs.getString("PSDMETHOD_CD").replace("PM","")); } catch (Exception e) { }
		analysis.add("PSDMETHOD", Integer.valueOf(value));

		value = 0;
 		// Same scheme with the "KV" prefix, e.g. "KV2" gives 2 and anything unparsable gives 0.
 		try {  value = Integer.parseInt(rs.getString("KERNEL_CD").replace("KV","")); } catch (Exception e) { }
		analysis.add("KERNEL", Integer.valueOf(value));

		value = 0;
 		try {  value = Integer.parseInt(rs.getString("VARDEF_CD").replace("VD","")); } catch (Exception e) { }
		analysis.add("VARDEF", Integer.valueOf(value));

		value = 0;
 		try {  value = Integer.parseInt(rs.getString("PCTLDEF_CD").replace("PD","")); } catch (Exception e) { }
		analysis.add("PCTLDEF", Integer.valueOf(value));
    }

	/**
	 * Maps five optimization flag columns to Boolean under OPT_ keys; despite the parameter name,
	 * populateOptions passes it the OPTIMIZATION child list.
	 */
	static public void populateOptimizationOptions(ResultSet rs, MappedList systemOps) 
	throws SQLException
	{
		systemOps.add("OPT_DROP_OUT", rs.getString("DROP_OUTPUTS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		systemOps.add("OPT_RF_TRANS", rs.getString("BYPASS_RF_TRANS_METHODS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		systemOps.add("OPT_DROP_RFS", rs.getString("DROP_RISK_FACTORS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		systemOps.add("OPT_CACHE_OUT", rs.getString("CACHE_OUTPUT_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		systemOps.add("OPT_CP_TO_OUT", rs.getString("COPY_TO_OUTPUT_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
	}
	
	/**
	 * Adds all the system option data to the specified MappedList
	 * 
	 * @throws SQLException
	 */
	static public void populateSystemOptions(ResultSet rs, MappedList systemOps) 
	throws SQLException
	{
		systemOps.add("KEEPLIB", rs.getString("KEEP_LIB_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		systemOps.add("AUTOSAVE", rs.getString("AUTO_SAVE_ENV_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		systemOps.add("BACKSAVE", rs.getString("BACKUP_BEFORE_SAVE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		systemOps.add("AUTORES", rs.getString("AUTO_SAVE_RESULTS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		systemOps.add("SEARCH", rs.getString("SEARCH_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		// These two counts are stored as the raw strings read, not converted to numbers.
		systemOps.add("PRGSNOTE", rs.getString("PROGRESS_NOTE_CNT"));
		systemOps.add("TRDSUBGRPSIZE", rs.getString("TRADE_SUBGROUP_SIZE_CNT"));
    }
	
	/**
	 * Adds all the output option data to the specified MappedList
	 * 
	 * @throws SQLException
	 */
	static public void populateOutputOptions(ResultSet rs, MappedList output) 
	throws SQLException
	{
		// Note the DB uses exactly 1 as true, anything else is false.
		
		output.add("ALLMITIGATION", rs.getString("ALLMITIGATION_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("RUNSUMMARY", rs.getString("RUNSUMMARY_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("DETAILTIME", rs.getString("DETAILTIME_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		
		output.add("INSTVALS", rs.getString("INSTVALS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("ERROR", rs.getString("ERROR_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("MKTRATES", rs.getString("MKTRATES_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		
		output.add("COMBINE", rs.getString("COMBINE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("SIMSTAT", rs.getString("SIMSTAT_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("EVTSTATS", rs.getString("EVTSTATS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("RSKMWO", rs.getString("RSKMWO_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("SIMDENS", rs.getString("SIMDENS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("SIMRFS", rs.getString("SIMRFS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("EXPMEAS", rs.getString("SIMEXPMEAS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);  // column is actually different
		output.add("SIMRFIM", rs.getString("SIMRFIM_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("SIMVALUE", rs.getString("SIMVALUE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("SIMSTATE", rs.getString("SIMSTATE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("OUTRE", rs.getString("OUTRE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("OPTSUM", rs.getString("OPTSUM_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("OPTVALUE", rs.getString("OPTVALUE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		
		output.add("MKTSTATE", rs.getString("MKTSTATE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		
		output.add("ALLPRICE", rs.getString("ALLPRICE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("ALLSCORE", rs.getString("ALLSCORE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		
		output.add("ALLCASHFLOW", rs.getString("ALLCASHFLOW_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		
		output.add("SHOCKS", rs.getString("SHOCKS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("MODCOV", rs.getString("MODCOV_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("STATES",rs.getString("STATES_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("AGS", rs.getString("AGS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("FIXED", rs.getString("FIXED_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("CHOLESKY", rs.getString("CHOLESKY_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("COVARIANCE", rs.getString("COVARIANCE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);

		output.add("DETAILED", rs.getString("DETAILED_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("SENS2", rs.getString("SENS2_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		output.add("VALUESTATS", rs.getString("VALUESTATS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		
		output.add("INSTARRAYS", rs.getString("INSTARRAYS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		
		output.add("PRICESKIPS", rs.getString("PRICESKIPS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
		
		int value = 0;
 		// No prefix is stripped here; the column must hold a plain integer string, and null or
 		// non-numeric text gives 0.
 		try {  value = Integer.parseInt(rs.getString("METASUFFIX_FLG")); } catch (Exception e) { }
		output.add("METASUFFIX", Integer.valueOf(value));
 		
 		value = 0;
 		try {  value = Integer.parseInt(rs.getString("COMPVAR_FLG")); } catch (Exception e) { }
		output.add("COMPVAR", Integer.valueOf(value));
 		
 		
        // The sampling size defaults to 1, and a null column is treated as "1".
        value = 1;

        try {
        	String str = rs.getString("COMPVAR_SAMPLING_SIZE_VALUE");
           	str = str == null ? "1" : str;
            // The value is parsed as a double and truncated, e.g. "12.7" gives 12; anything below
            // 1, such as "0.5", keeps the default of 1.
            double d = Double.parseDouble(str);
            if( d >= 1 )
            {
                value = new Integer((int)d);
            }
        } catch( Exception e ) {}
        // COMPVAR_NUM is always added and, by the steps above, is never below 1.
        output.add("COMPVAR_NUM", Integer.valueOf(value));
        // Because value is at least 1 here, the else branch runs only for values above 100, so
        // COMPVAR_PCT is always set: 40 gives 40, and 250 gives 100.
        if(value >= 1 && value <= 100)
        {
            //has to be whole number so pct and num same
            output.add("COMPVAR_PCT", Integer.valueOf(value));
        }
        else
        {
           //must be a number from 1 to 100, so cap at 100
           if (value > 100)
           {
              output.add("COMPVAR_PCT", new Integer(100));
           }
        }

		value = 0;
 		// Same prefix scheme as the analysis codes: "CO5" gives 5 and anything unparsable gives 0.
 		try {  value = Integer.parseInt(rs.getString("CUBE_CD").replace("CO","")); } catch (Exception e) { }
		output.add("CUBE", Integer.valueOf(value));
 		
 		
		// These values are copied unchanged and may be null.
		output.add("ARCHIVELIB", rs.getObject("ARCHIVE_LIB"));

		output.add("FORMATS", rs.getObject("FORMATS"));
		output.add("OUTMETALIB", rs.getObject("OUTMETALIB"));
		output.add("OUTFOLDER", rs.getObject("OUTFOLDER"));
		
		output.add("CUBE_NAME", rs.getObject("CUBE_NAME"));
		
		output.add("FMTCFNOTE", rs.getObject("FMTCFNOTE"));
		output.add("FMTTIME", rs.getObject("FMTTIME"));
		output.add("FMTDATETIME", rs.getObject("FMTDATETIME"));
		output.add("FMTDATE", rs.getObject("FMTDATE"));
		output.add("FMTPERCENT", rs.getObject("FMTPERCENT"));
		output.add("FMTNUMERIC", rs.getObject("FMTNUMERIC"));
		output.add("FMTVALUE", rs.getObject("FMTVALUE"));
		
		// OLAP_SCHEMA is read as a string, while OLAP_HOST keeps the driver's type.
		output.add("OLAPSCHEMA", rs.getString("OLAP_SCHEMA"));
		output.add("OLAP_HOST", rs.getObject("OLAP_HOST"));
    }
}
