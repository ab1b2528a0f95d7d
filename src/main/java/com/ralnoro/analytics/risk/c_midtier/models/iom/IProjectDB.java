package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Similar to ProjectBase but this class is specifically for database queries. 
 * Constants should be the same as ProjectBase.
 * </p>
 */
public class IProjectDB
{
   //database column names
   protected static final String DB_COL_OUTPUT_NM = "OUTPUT_NM"; // also outpath attribute
   protected static final String DB_COL_OUTPATH_LIBREF_NM = "OUTPATH_LIBREF_NM";
   protected static final String DB_COL_OUTPATH_LIBREF_KEY = "OUTPATH_LIBREF_KEY";
   protected static final String DB_COL_OUT_LIBREF_NM = "OUT_LIBREF_NM";
   protected static final String DB_COL_OUT_LIBREF_KEY = "OUT_LIBREF_KEY";
   protected static final String DB_COL_OPT_LIBREF_NM = "OPTIONS_LIBREF_NM";
   protected static final String DB_COL_OPT_DS_NM = "OPTIONS_DS_NM";
   protected static final String DB_COL_CURRENCY_CD = "CURRENCY_CD";
   protected static final String DB_COL_TRADE_TIMING_CD = "TRADE_TIMING_CD";
   protected static final String DB_COL_CROSS_CLASS_NM = "CROSS_CLASS_NM";
   protected static final String DB_COL_RUN_DATE = "RUN_DT";
   protected static final String DB_COL_PROJECT_TYPE_CD = "PROJECT_TYPE_CD";

   /**
    * Keys used in the data lists. Constants that are columns in a database table are prefixed with DB_COL_
    * while datalist keys are prefixed with DATA_KEY_.
    */
   protected static final String DATA_KEY_CROSS_CLASS = "CROSSCLASS";
   protected static final String DATA_KEY_REPORTS = "REPORTS";
   protected static final String DATA_KEY_RUNDATE = "DFLTDATE";
   protected static final String DATA_KEY_CURRENCY = "NUMERAIRE";
   protected static final String DATA_KEY_OPTIONSDS = "OPTIONSDS";
   protected static final String DATA_KEY_OPTIONS_LIB = "OPTIONS_LIBREF";

   /**
    * Read the project table and put the basic attributes of each project into a map keyed by upper-case name.
    * 
    * @param isession The session to query.
    * @param thisone  The project name to restrict to, or null/empty for all projects.
    * @return map of nameup to MappedList of attributes
    * @throws RiskException
    */
   public static Map<String, MappedList> getProjectBasics(ISession isession, String thisone) throws RiskException
   {
      String whereClause = "";
      // With no project name, the where clause stays empty and every project row is read.
      if (!StringUtility.isNullOrEmpty(thisone))
         // double any embedded quotes so the name stays a single string literal
         whereClause = " NAMEUP = \"" + thisone.toUpperCase().trim().replace("\"", "\"\"") + "\"";

      Map<String, MappedList> objs = new HashMap<String, MappedList>();

      // The table is qualified with the current environment's detail library.
      String table = isession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib() + ".RD_PROJECT";
      ResultSet rs2 = null;
      try
      {
         // Rows come back ordered by NAMEUP, so rows for the same project are adjacent.
         rs2 = isession.getUnformattedResultSetOrderBy(table, whereClause, "NAMEUP");
         while (rs2.next())
         {
            // Only the first row for each trimmed NAMEUP is loaded; later rows with the same name
            // are ignored.
            String nameup = rs2.getString("NAMEUP").trim();
            MappedList ml = objs.get(nameup);
            if (ml == null)
            {
               ml = new NoNullMappedList();
               objs.put(nameup, ml);
               loadBaseTableItems(isession, rs2, ml);
            }
         }
      }
      catch (RiskException re)
      {
         // A RiskException is rethrown as is; any other failure is wrapped in a RiskException.
         throw re;
      }
      catch (Exception r)
      {
         throw new RiskException(r);
      }
      finally
      {
         // Close failures are ignored, including when rs2 is still null because the query threw,
         // so the original exception is the one that propagates.
         try
         {
            rs2.close();
         }
         catch (Exception w)
         {
         }
      }
      // No matching rows give an empty map, never null.
      return objs;
   }

   /**
    * Populate the supplied MappedList using the supplied ResultSet, starting with the index table
    * items and then adding the project attributes.
    *
    * @param iSession The session
    * @param rs The result set of data from the database
    * @param addToList The MappedList to load with data from the database
    * @throws RiskException
    * @throws SQLException
    */
   protected static void loadBaseTableItems(ISession iSession, ResultSet rs, MappedList addToList)
           throws RiskException, SQLException
   {

      // The index-table columns are filled in first; the project columns below are added to the
      // same list.
      IRiskObject.fillMappedListFromIndexTableResultSet(rs, addToList, iSession);

      String projectType = rs.getString(DB_COL_PROJECT_TYPE_CD).trim();
      // PROJECT_TYPE holds the trimmed code, while PROJECT_TYPE_CD below keeps the raw column
      // value.
      addToList.add("PROJECT_TYPE", projectType);
      addToList.add("OUT", rs.getString(DB_COL_OUTPUT_NM));
      addToList.add("OUTPATHLIB", rs.getString(DB_COL_OUTPATH_LIBREF_NM));
      addToList.add("OUTPATHLIBKEY", rs.getString(DB_COL_OUTPATH_LIBREF_KEY));
      addToList.add("OUTLIB", rs.getString(DB_COL_OUT_LIBREF_NM));
      addToList.add("OUTLIBKEY", rs.getString(DB_COL_OUT_LIBREF_KEY));
      addToList.add(DATA_KEY_CURRENCY, rs.getString(DB_COL_CURRENCY_CD));

      String ccval = rs.getString(DB_COL_CROSS_CLASS_NM);
      // Unlike IProjectBase.loadBaseTableItems, the cross-classification name is stored without
      // mixed-case conversion.
      addToList.add(DATA_KEY_CROSS_CLASS, ccval);
      addToList.add(DATA_KEY_RUNDATE, rs.getObject(DB_COL_RUN_DATE));
      addToList.add(DATA_KEY_OPTIONS_LIB, rs.getString(DB_COL_OPT_LIBREF_NM));
      addToList.add(DATA_KEY_OPTIONSDS, rs.getString(DB_COL_OPT_DS_NM));
      addToList.add(DB_COL_PROJECT_TYPE_CD, rs.getString(DB_COL_PROJECT_TYPE_CD));

      // The transaction, netting, cash-flow and correlation attributes are read only for project
      // type PT0.
      if ("PT0".equals(projectType))
      {
         String val = rs.getString("TRANSACTION_FILE_NM");
         addToList.add("TRANSFILE", val);

         val = rs.getString("STATISTICS_OBJECT_NM");
         addToList.add("STATISTICS", val);

         // Flag columns become 1 when the value is "1" in any case, otherwise 0.
         addToList.add("NETSET", rs.getString("NETTING_SET_FLG").equalsIgnoreCase("1") ? 1 : 0);

         addToList.add("NETTYPE", rs.getString("NETTING_TYPE_FLG").equalsIgnoreCase("1") ? 1 : 0);

         addToList.add("ALTYPE", rs.getString("ADD_ASSET_LIABILITY_TYPES_FLG").equalsIgnoreCase("1") ? 1 : 0);
         // TRADETIME is 1 only for trade timing code TT2.
         addToList.add("TRADETIME", rs.getString(DB_COL_TRADE_TIMING_CD).equalsIgnoreCase("TT2") ? 1 : 0);
         addToList.add("VALUETYPE", rs.getString("CF_DISPLAY_BUCKET_VALUE_FLG").equalsIgnoreCase("1") ? 1 : 0);
         // The same ratio column is stored under both CFDIST and CFDISTRATIO.
         addToList.add("CFDIST", rs.getObject("CF_DISTRIBUTION_RATIO_NO"));
         addToList.add("CFDISTRATIO", rs.getObject("CF_DISTRIBUTION_RATIO_NO"));
         addToList.add("CFMAXSIZE", rs.getObject("CF_MAXIMUM_SIZE_CNT"));
         addToList.add("CFBUCKETBY", rs.getString("CF_REPRICING_FLG").equalsIgnoreCase("1") ? 1 : 0);
         addToList.add("CFBUCKET", rs.getString("CF_BUCKET_NM"));
         addToList.add("CFBUCKETTYPE", rs.getString("CF_RELATIVE_BUCKET_START_FLG").equalsIgnoreCase("1") ? 1
                 : 0);
         addToList.add("CFBUCKETSTART", rs.getObject("CF_BUCKET_START_DAY_VALUE"));
         int corr_rollup = 0;
         try
         {
            // Example: "CR2" parses to 2; a null or non-numeric code leaves corr_rollup at 0.
            corr_rollup = Integer.parseInt(rs.getString("CORR_ROLLUP_CD").replace("CR", ""));
         }
         catch (Exception w)
         {
            // assume 0
         }
         addToList.add("COVFLAG", corr_rollup);
         // Codes 0 and any value other than 1 to 3 add no correlation details.
         switch (corr_rollup)
         {
         case 1:
            addToList.add("COVMAT", rs.getObject("CORR_COV_MAT_NM"));
            addToList.add("CLASSNAME", rs.getObject("CORR_INSTRUMENT_NM"));
            break;
         case 2:
            addToList.add("CLASSNAME", rs.getObject("CORR_INSTRUMENT_NM"));
            String val2 = rs.getString("CORR_COPULA_NM");
            // A SQL NULL copula name is stored as null.
            if (rs.wasNull())
               val2 = null;
            addToList.add("COPULA_NAME", val2);
            break;
         case 3:
            addToList.add("CLASSNAME", rs.getObject("CORR_INSTRUMENT_NM"));
            addToList.add("COPULA_DATASET", rs.getObject("CORR_COPULA_DATA_SET_NM"));
            break;
         }

      }
   }

}
