package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.OutputOptions;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.ProjectBase;
import com.ralnoro.analytics.risk.c_shared.models.ProjectException;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * IProjectBase
 * The base class for calculation requests within the Risk Mid Tier. This class contains
 * methods common across all calculators.
 */
public abstract class IProjectBase extends IRiskObject implements ProjectBase
{
   /**
    * The resource bundle for error messages.
    */
   protected final static ResourceBundle RB = ResourceManager.getResourceBundle(IProject.class);

   /**
    * The resource key prefix for obtaining error messages.
    */
   protected final static String RBKEY = ResourceManager.getResourcePrefix(IProject.class);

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

   //database column names
   protected static final String DB_COL_OUTPUT_NM = "OUTPUT_NM";  // also outpath attribute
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
    * Null until set or loaded; fromMappedList falls back to the current time when the list has no
    * usable run date.
    */
   private Date _runDate;
   private String _currencyCode;
   /**
    * Created lazily as a CaseInsensitiveList2 by addReportName, or replaced wholesale by
    * fromMappedList, so it may be null.
    */
   private List _reportNames;
   private String _crossClassificationName;
   private IOutputOptions _outputOptions;
   /**
    * Holds "libref.dataset", the bare dataset name, or "" when none was loaded; only a non-empty
    * value is passed to the macro call.
    */
   private String _optionsDatasetName;

   /**
    * Constructor
    *
    * @param session The session to which this object belongs.
    */
   public IProjectBase(ISession session)
   {
      super(session);
   }

   /**
    * Validate a SAS name
    *
    * @param name                  The SAS name
    * @param englishOnly           Should only English language names be allowed?
    * @param errorMessageKeySuffix Where to prepend RBKEY to get the error message to print if not valid
    */
   protected void validateSASName(String name, boolean englishOnly, String errorMessageKeySuffix) throws RiskException
   {
      // The error message is the resource at RBKEY + errorMessageKeySuffix, formatted with the
      // rejected name as argument {0}.
      if (!Names.isValidSASName(name, englishOnly))
      {
         String template = RB.getString(RBKEY + errorMessageKeySuffix);
         Object[] args = {name};
         String errmsg = MessageFormat.format(template, args);
         throw new ProjectException(errmsg);
      }
   }

   /**
    * Validate the object. This method throws a RiskException if any of the object's properties has an
    * invalid value. You should include code to test object validity in the body of this method.
    *
    * @exception com.ralnoro.analytics.risk.c_shared.util.RiskException
    */
   @Override
   public void validate() throws RiskException
   {
      super.validate();
      validateName();
   }

   private void validateRunDate() throws RiskException
   {
      if (_runDate == null)
         throw new ProjectException(RB.getString(RBKEY + "errmsg.nullRunDate"));
   }

   private void validateCrossClassificationName() throws RiskException
   {
      validateSASName(_crossClassificationName, false, "errmsg.badCrossClassificationName");
   }

   @Override
   public boolean saveViaFile()
   {
      return true;
   }

   /**
    * Whether the common project macros (outpath, outlib etc) are added by addMacroValues.
    * Subclasses that do not need them may return false.
    */
   protected boolean commonAddMacrosSupported()
   {
      return true;
   }

   @Override
   protected void addMacroValues(StringBuffer macroCall)
   {
      String text = "";

      super.addMacroValues(macroCall);

      // optionsds is appended before the commonAddMacrosSupported check, so subclasses that opt
      // out of the common macros still pass it.
      if (!StringUtility.isNullOrEmpty(_optionsDatasetName))
         macroCall.append(",\noptionsds=" + _optionsDatasetName);

      if (!commonAddMacrosSupported())
      {
         return;
      }

      // Output option arguments come first, then crossclass, currency, report_list and rundate;
      // each is skipped when its value is null or empty.
      getIOutputOptions().addMacroValues(macroCall);

      if (!StringUtility.isNullOrEmpty(_crossClassificationName))
         macroCall.append(",\ncrossclass=" + _crossClassificationName);
      if (!StringUtility.isNullOrEmpty(_currencyCode))
         macroCall.append(",\ncurrency=" + _currencyCode);

      // Reports go out as a parenthesised list, e.g. ",report_list=(A B)"; an empty or null list
      // adds nothing.
      text = nameListToString(_reportNames);
      if (!StringUtility.isNullOrEmpty(text))
         macroCall.append(",\nreport_list=(" + text + ")");
      if (_runDate != null)
      {
         text = SASDate.toSASDateString(_runDate);
         macroCall.append(",\nrundate=" + text);
      }
   }

   /**
    * Update the properties of this ProjectBase instance from
    * the supplied MappedList.
    */
   protected void fromMappedList(MappedList list)
   {
      // Generic properties are set first so the project-specific fields below take precedence for
      // the keys they read.
      setPropertiesFromList(list);

      String name = (String) list.get("NAME");
      // An empty name is stored as null, as are the empty cross-classification and currency values
      // below.
      name = "".equals(name) ? null : name;
      setName(name);

      getIOutputOptions().fromMappedList(list);
      _crossClassificationName = (String) list.get(DATA_KEY_CROSS_CLASS);
      _crossClassificationName = "".equals(_crossClassificationName) ? null : _crossClassificationName;
      // Example: libref "WORK " with dataset "OPTS" gives "WORK.OPTS"; only the libref is trimmed.
      String optionsLibrefName = (String) list.get(DATA_KEY_OPTIONS_LIB);
      String optionsDatasetName = (String) list.get(DATA_KEY_OPTIONSDS);
      //combine name with libref if one exists
      if (StringUtility.isNullOrEmpty(optionsDatasetName))
         _optionsDatasetName = "";
      else
         if (StringUtility.isNullOrEmpty(optionsLibrefName))
            _optionsDatasetName = optionsDatasetName;
         else
            _optionsDatasetName = optionsLibrefName.trim() + "." + optionsDatasetName;

      _currencyCode = (String) list.get(DATA_KEY_CURRENCY);
      _currencyCode = "".equals(_currencyCode) ? null : _currencyCode;

      _reportNames = getNameListFromMappedList(list, DATA_KEY_REPORTS);
      try
      {
         // A NaN value or an IndexOutOfBoundsException from the lookup both mean no stored run
         // date, and the current time is used instead.
         double dfltdate = MappedListUtils.getDouble(list, DATA_KEY_RUNDATE);
         _runDate = Double.isNaN(dfltdate) ? new Date() : SASDate.fromSASDate(dfltdate);
      } catch (IndexOutOfBoundsException e) {
         _runDate = new Date();
      }
   }

   /**
    * Update the supplied MappedList with data from this ProjectBase.
    */
   @Override
   public void toMappedList(MappedList list)
   {
      list.add("OBJTYPE", Project.OBJECT_TYPE);
      list.add("NAME", getName());
      if (getDescription() != null)
      {
         list.add("DESC", getDescription());
      }
      if (getLongDescription() != null)
      {
         list.add("LONG_LABEL_TXT", getLongDescription());
      }
      // The run date is written as a SAS date number, the same form fromMappedList reads back
      // under DFLTDATE.
      list.add(DATA_KEY_RUNDATE, new Double(SASDate.toSASDate(getRunDate())));
      MappedListUtils.addString(list, DATA_KEY_CROSS_CLASS, getCrossClassificationName());
      MappedListUtils.addString(list, "OUT", getOutputDirectory());
      MappedListUtils.addString(list, "OUTLIB", getOutputLib());
      MappedListUtils.addString(list, DATA_KEY_CURRENCY, getCurrencyCode());

      MappedList l = new NoNullMappedList();
      nameListToMappedList(l, getReportNames());
      // An empty report list is stored as null rather than as an empty sublist.
      l = l.isEmpty() ? null : l;
      MappedListUtils.addMappedList(list, DATA_KEY_REPORTS, l);
   }

   @Override
   public String getCrossClassificationName()
   {
      return _crossClassificationName;
   }

   @Override
   public void setCrossClassificationName(String name)
   {
      _crossClassificationName = name;
   }

   @Override
   public String getOutputDirectory()
   {
      return getIOutputOptions().getOutputDirectory();
   }

   /**
    * Set the output directory.
    *
    * @param directory The output directory.
    */
   @Override
   public void setOutputDirectory(String directory)
   {
      getIOutputOptions().setOutputDirectory(directory);
   }

   @Override
   public String getOutputLib()
   {
      return getIOutputOptions().getOutputLib();
   }

   /**
    * Set the output libref.
    *
    * @param outpathLib The output libref.
    */
   @Override
   public void setOutputLib(String outpathLib)
   {
      getIOutputOptions().setOutputLib(outpathLib);
   }

   @Override
   public String getCurrencyCode()
   {
      return _currencyCode;
   }

   @Override
   public void setCurrencyCode(String name)
   {
      _currencyCode = name;
   }

   /**
    * @return Returns the optionsDataset.
    */
   @Override
   public String getOptionsDatasetName()
   {
      return _optionsDatasetName;
   }

   /**
    * Set the optionsDatasetName.
    *
    * @param optionsDSName The options dataset.
    */
   @Override
   public void setOptionsDatasetName(String optionsDSName)
   {
      _optionsDatasetName = optionsDSName;
   }

   @Override
   public String[] getReportNames()
   {
      int size = (_reportNames == null) ? 0 : _reportNames.size();
      // Returns null, not an empty array, when there are no report names; callers must check for
      // null.
      return (size == 0) ? null : (String[]) _reportNames.toArray(new String[size]);
   }

   @Override
   public void addReportName(String name)
   {
       // addReportName skips any name that containsReportName already reports, so repeated adds
       // keep one entry.
       _reportNames=(_reportNames==null)?new CaseInsensitiveList2():_reportNames;
      if (!containsReportName(name))
         _reportNames.add(name);
   }

   @Override
   public Boolean containsReportName(String name)
   {
      String[] names = getReportNames();
      return ArrayOp.contains(names, name, true);
   }

   @Override
   public void removeReportName(String name)
   {
      if (_reportNames != null)
      {
         String[] names = getReportNames();
         // getReportNames returns null for an empty list
         for (int i = 0; names != null && i < names.length; i++)
         {
            // Only the first case-insensitive match is removed, using the spelling stored in the
            // list rather than the argument.
            if (names[i].equalsIgnoreCase(name))
            {
               _reportNames.remove(names[i]);
               return;
            }
         }
      }
   }

   @Override
   public Date getRunDate()
   {
      return _runDate;
   }

   /**
    * Set the date on which the calculations are run.
    *
    * @param date The date.
    */
   @Override
   public void setRunDate(Date date)
   {
      _runDate = date;
   }

   /**
    * Sets the output options for this result set (by adding or deleting output options)
    *
    * @param option int representing the desired outputs for this result set from AnalOptionsBase
    */
   @Override
   public void setOutputOption(int option)
   {
      getIOutputOptions().setOutputOption(option);
   }

   @Override
   public int getOutputOption()
   {
      return getIOutputOptions().getOutputOption();
   }

   public IOutputOptions getIOutputOptions()
   {
      // Created on first use, so every output-option accessor above works on a project that never
      // loaded output options.
      if (_outputOptions == null)
         _outputOptions = new IOutputOptions();
      return _outputOptions;
   }

   @Override
   public OutputOptions getOutputOptions()
   {
      return getIOutputOptions();
   }

   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      return toString(sb);
   }

   public String toString(StringBuffer sb)
   {
      sb.append("\nProjectBaseAttributes:");
      sb.append("Project name=");
      sb.append(getName());
      sb.append(" crossClassificationName=");
      sb.append(_crossClassificationName);
      sb.append(" optionsDatasetName=");
      sb.append(_optionsDatasetName);
      sb.append(" runDate=");
      sb.append(_runDate);
      sb.append(" currencyName=");
      sb.append(_currencyCode);
      nameListToString(sb, "reportNames", _reportNames);
      sb.append(getIOutputOptions().toString());
      return sb.toString();
   }

   /**
    * Populate the supplied MappedList using the supplied ResultSet.
    * This is used by all classes that extend this abstract class, so these common parameters are
    * centralized here rather than repeating this in each extending method.
    *
    * @param rs        The result set of data from the database
    * @param addToList The MappedList to load with data from the database
    * @throws RiskException
    * @throws SQLException
    */
   protected void loadBaseTableItems(ResultSet rs, MappedList addToList)
           throws RiskException, SQLException
   {
      String val = null;
      // Keys here are the ones fromMappedList and IOutputOptions.fromMappedList read back;
      // renaming one side breaks the round trip.
      addToList.add("OUT", rs.getString(DB_COL_OUTPUT_NM));
      addToList.add("OUTPATHLIB", rs.getString(DB_COL_OUTPATH_LIBREF_NM));
      addToList.add("OUTPATHLIBKEY", rs.getString(DB_COL_OUTPATH_LIBREF_KEY));
      addToList.add("OUTLIB", rs.getString(DB_COL_OUT_LIBREF_NM));
      addToList.add("OUTLIBKEY", rs.getString(DB_COL_OUT_LIBREF_KEY));
      addToList.add(DATA_KEY_CURRENCY, rs.getString(DB_COL_CURRENCY_CD));
      val = rs.getString(DB_COL_CROSS_CLASS_NM);
      // The stored cross-classification name is converted to its mixed-case form before it reaches
      // the list.
      val = getEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_CROSS);
      addToList.add(DATA_KEY_CROSS_CLASS, val);
      // The raw column object is stored; fromMappedList later reads it as a double SAS date.
      addToList.add(DATA_KEY_RUNDATE, rs.getObject(DB_COL_RUN_DATE));
      addToList.add(DATA_KEY_OPTIONS_LIB, rs.getString(DB_COL_OPT_LIBREF_NM));
      addToList.add(DATA_KEY_OPTIONSDS, rs.getString(DB_COL_OPT_DS_NM));
      addToList.add(DB_COL_PROJECT_TYPE_CD, rs.getString(DB_COL_PROJECT_TYPE_CD));
   }

   /**
    * This method takes a name and returns a MappedList of all the properties (attributes) for the Risk
    * Project Symbol name passed in.
    *
    * @param session     The session for which to retrieve the info. 
    * @param name        the name of the project
    * @param dbIndexTable the Project index table name
    * @param objectType  the object type
    * @return all the values for the risk project symbol
    * @throws RiskException
    * @see MappedList
    */
   protected MappedList loadProjectInfo(ISession session, String name, String dbIndexTable, String objectType)
           throws RiskException
   {
      // Index-table attributes are loaded first; the RD_PROJECT row and the options are added to
      // this same list.
      MappedList list = IRiskObject.createDBPullMappedList(name, objectType, dbIndexTable, session);

      SQLLoop sqlloop = new SQLLoop()
      {
         @Override
         public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList)
                 throws SQLException
         {
            try
            {
               loadBaseTableItems(rs, addToList);
            }
            catch (RiskException re)
            {
               // Have to convert RiskException to RuntimeException because SQLLoop.processResultSet throws only SQLException
               throw new RuntimeException(re);
            }
         }
      };

      // Where 'PROJECT_NM' is the column in the detail table holding the project name:
      sqlloop.runLoop(session, "RD_PROJECT", list,
              /*propertiesList*/ list,
              name, /* entireWhereClause */ "",
              "PROJECT_NM");

      // Options from the four option tables are nested under the OPTIONS key as a single sublist.
      MappedList optionsare = IRiskOptions.getOptions(session, name,
              "RD_PROJECT_ITEM_OPTION_ANL",
              "RD_PROJECT_ITEM_OPTION_OUT",
              "RD_PROJECT_ITEM_OPTION_SYS",
              "RD_PROJECT_ITEM_OPTION_OPT");
      list.add("OPTIONS", optionsare);

      // Subclass details must be in the list before fromMappedList runs, so the properties are set
      // from the complete list.
      loadProjectInfoDetails(session, name, dbIndexTable, objectType, list);


      this.fromMappedList(list);

      return list;
   }

   /**
    * Load project specific details.
    */
   protected abstract void loadProjectInfoDetails(ISession session, String name, String dbIndexTable,
                                                  String objectType, MappedList list) throws RiskException;

   /**
    * Retrieve details that have only one column info for each detail row,
    * and place these into a list.
    */
   protected static MappedList retrieveList(ISession session, 	  
		                                    String subTableName, 
		                                    String tableNameColumnTag,
		                                    String parentName, 
		                                    MappedList propertiesList,
		                                    final ObjectType objectType) 
                                            throws RiskException
   {
      // An empty index column means the rows are read without an ORDER BY clause.
      return retrieveList(session, subTableName, tableNameColumnTag, /* index col */ "", parentName, propertiesList, objectType);
   }

    /**
    * Retrieve details that have only one column info for each detail row,
    * and place these into a list, ordered by the index column if one is given.
    */
   protected static MappedList retrieveList(final ISession session, 	  
		                                    final String subTableName, 
		                                    final String tableNameColumnTag,
		                                    final String tableIndexColumnTag,
		                                    final String parentName, 
		                                    final MappedList propertiesList,
		                                    final ObjectType objectType) 
                                            throws RiskException
   {
      String orderBy = "";
      // tableIndexColumnTag must not be null; pass "" for unordered results.
      if (!tableIndexColumnTag.equals(""))
         orderBy = "ORDER BY " + tableIndexColumnTag;
      SQLLoop sqlloop = new SQLLoop()
      {
         @Override
         public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList)
                 throws SQLException
         {
            String name = rs.getString(tableNameColumnTag);
            // A SQL NULL is added as a null name rather than whatever getString returned.
            if (rs.wasNull())
               name = null;  

            if (objectType != null) 
            {
               name = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(
               		name, objectType);
               // Analysis names go through a second mixed-case conversion as an analysis set, so
               // either kind of stored name is normalised.
               if (ObjectType.OBJ_ANALYSIS.equals(objectType)) 
               {
               	// ensure analysis set is also converted to mixed case
               	name = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(
               			name, ObjectType.OBJ_ANALYSIS_SET);
               }
            }
            addToList.add(name);
         }
      };
      MappedList results = new NoNullMappedList();
      // Detail rows are selected by PARENT_NM matching parentName.
      sqlloop.runLoop(session, subTableName, propertiesList, results, parentName, orderBy,
              "PARENT_NM");
      return results;
   }

}
