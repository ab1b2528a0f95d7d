/*
 * Maps named risk variables onto the columns of a portfolio dataset, and turns that setup into
 * stored records, a statement string and macro arguments. Mappings come from two sources: ones set
 * explicitly, and ones derived from the dataset's column metadata by matching column names and
 * types against the required and optional variable names. The optional names are built lazily and
 * cached in three lists, split into character, numeric and all. They are filled either from a
 * portfolio object type chosen by the source type, or from every variable of the source's variable
 * object type plus the system variables. Setting the dataset name or the source type clears the
 * cached automatic mappings, and setting the source type also clears the optional-name caches.
 * Static helpers load the stored detail record and its variable mappings from database tables.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.datasources;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.DatasetDoesNotExistException;
import com.ralnoro.analytics.risk.c_shared.models.DatasetUndefinedException;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.NamePair;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ValidationException;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the required variable names, the variable object type, the portfolio object
 * type lookup and the statement command word that this class uses to build names, mappings and
 * output.
 */
public abstract class IPortfolioDataSource
 extends IDataSource
 implements PortfolioDataSource
{
  /**
   * validate builds its keys by prefixing RBKEY, while getAutomaticallyMappedVariables looks up
   * complete keys in this bundle directly.
   */
  public static final ResourceBundle RB = ResourceManager.getResourceBundle(IPortfolioDataSource.class);
  public static final String RBKEY = ResourceManager.getResourcePrefix(IPortfolioDataSource.class);

  /**
   * Blank or null means no portfolio object type is looked up, and optional variables then come
   * from the whole variable store.
   */
  private String      _sourceType;

  /**
   * Explicit mappings only. The constructor starts it as an empty array and every assignment below
   * stores an array, so most loops index it without a null check.
   */
  private NamePair[] _variableMapping;
  /**
   * A null value means either that the mappings were never computed or that they were computed and
   * none matched. In both cases the next request reads the dataset metadata again.
   */
  private NamePair[] _automaticVariableMapping;

  /**
   * These three caches are built together in getVariablesNames, and a null value means not yet
   * built.
   */
  protected CaseInsensitiveList _charOptional = null;
  protected CaseInsensitiveList _numericOptional = null;
  protected CaseInsensitiveList _allOptional = null;

  protected IPortfolioDataSource(ISession session)
  {
    super(session);
    _variableMapping = new NamePair[0];
  }

  /**
   * Returns the resource bundle key for this data source type.
   * The key is used to retrieve various resources associated with
   * the type of data source, such as the display name.
   * @return The resource bundle key for this data source type.
   */
  public abstract String getSourceTypeKey();
  
  public abstract String getObjectType();
  
  /**
   * Selects which store variables and system variables are optional candidates when no portfolio
   * object type is available.
   */
  public abstract VarObjectType getVarObjectType();

  /**
   * With optional set to true this resolves the datasubset 2 (all) names. With it set to false it
   * resolves getRequiredVariableNames.
   */
  protected Variable[] getVariables(boolean optional)
    throws RiskException
  {
    String[] names = getVariablesNames(optional);
    
    Variable[] vars = getEnvironment().getVariables().getVariables(names);
    return vars;
  }

  // datasubset: 0 = numeric, 1 = character, 2 = all
  protected String[] checkVarCache(boolean optional, int datasubset){
    List<String> vars = null;
    if (optional && datasubset == 1 && _charOptional != null)
    {
      vars = _charOptional;
    }
    if (optional && datasubset == 0 && _numericOptional != null)
    {
      vars = _numericOptional;
    }
    if (optional && datasubset == 2 && _allOptional != null)
    {
      vars = _allOptional;
    }
    if (vars != null)
    {
      // The names are copied into a fresh array, so sorting the result in getVariablesNames leaves
      // the cached list's order untouched.
      String[] names = new String[vars.size()];
      names = vars.toArray(names);
      return names;
    }
    return null;
  }

  /**
   * Null arrays and null entries are skipped. A variable whose type is neither character nor
   * numeric lands in no list, not even the all list. Names are added only when contains reports
   * them absent, so repeats across calls are not duplicated.
   */
  protected void processVars(Variable[] vars, List charNames, List numNames, List allNames)
    throws RiskException
  {
    if(vars == null)
      return;
    for(int i = 0; i < vars.length; i++){
      Variable v = vars[i];
      if(v != null){
        String name = v.getName();
        if(v.getDataTypeEnum().isCharacter()){
          if(!charNames.contains(name))
            charNames.add(v.getName());
          if(!allNames.contains(name))
            allNames.add(v.getName());
        }
        else if(v.getDataTypeEnum().isNumeric()){
          if(!numNames.contains(name))
            numNames.add(v.getName());
          if(!allNames.contains(name))
            allNames.add(v.getName());
        }
      }
    }
  }
  
  /**
   * Required names ignore datasubset and come straight from the subclass. For optional names, a
   * cache miss on the requested subset rebuilds all three lists, then reads the requested one
   * back. Both paths return the names sorted with the locale-aware case-insensitive comparator.
   */
  protected String[] getVariablesNames(boolean optional, int datasubset)
    throws RiskException
  {
    String[] cached = checkVarCache(optional, datasubset);
    if(cached != null)
      return cached;

    String[] names = null;
    if (!optional)
    {
      names = getRequiredVariableNames();
    }
    else
    {
      // All three lists are replaced, even when only one subset was requested, so they always come
      // from the same build.
      _charOptional = new CaseInsensitiveList();
      _numericOptional = new CaseInsensitiveList();
      _allOptional = new CaseInsensitiveList();
      // Look at the "TYPE" field from the mit/cpty window
      // The field value represents the portfolio object type we should pull from the db...
      // Get the instance name for the portfolio object type
      String instNameForPortType = getSourceType();
      PortfolioObjectType cpt = null;
      // Any failure while looking up the portfolio object type is treated like having none. That
      // drops back to loading every variable of the variable object type plus the system
      // variables.
      try{
        if (fillCanPullPortObjType(instNameForPortType))
          cpt = getPortfolioObjectType(instNameForPortType);
      }
      catch(Exception w){
        cpt = null;
      }
      fillOptionalVarsFromDB(cpt);
      
      // Required names are removed from every optional list, so a variable never appears as both
      // required and optional.
      ArrayList removeReq = new ArrayList();
      removeReq.addAll(Arrays.asList(getRequiredVariableNames()));

      _charOptional.removeAll(removeReq);
      _numericOptional.removeAll(removeReq);
      _allOptional.removeAll(removeReq);

      // The mixed-case conversion runs after the removal, so the removal compares the names in the
      // form the variable store returned them.
      mixCaseList(_charOptional);
      mixCaseList(_numericOptional);
      mixCaseList(_allOptional);

      names = checkVarCache(optional, datasubset);
    }
    Arrays.sort(names, StringOp.getLocaleAwareCaseInsensitiveComparator());
    return names;
  }

  /**
   * The list is refilled in place rather than replaced, so the field keeps pointing at the same
   * list object.
   */
  protected void mixCaseList(CaseInsensitiveList cl) throws RiskException{
    List<String> s = new ArrayList<String>();
    s.addAll(cl);
    cl.clear();
    cl.addAll(getEnvironment().convertRiskObjectNamesToMixedCase(s, ObjectType.OBJ_VARIABLE));
  }

  /**
   * Returns true only for a non-null source type that is not blank after trimming. For example, "
   * " gives false.
   */
  protected boolean fillCanPullPortObjType(String instNameForPortType){
    return (instNameForPortType != null && instNameForPortType.trim().length() != 0);
  }

  /**
   * With a portfolio object type, only its named variables are used. Without one, the variable
   * object type's variables are used first, then the system variables, and duplicates between the
   * two are filtered by processVars.
   */
  protected void fillOptionalVarsFromDB(PortfolioObjectType cpt)
    throws RiskException{
    Variable[] vars;
      if(cpt != null){
        vars = getEnvironment().getVariables().getVariables(cpt.getVariableNames());
        processVars(vars, _charOptional, _numericOptional, _allOptional);
      }
      else{
        // Else pull ALL variables from the Risk Variable Store - MIT / CPTY Variables
        List<Variable> varsa = getEnvironment().getVariables().getVariables(getVarObjectType());
        vars = new Variable[varsa.size()];
        vars = varsa.toArray(vars);
        processVars(vars, _charOptional, _numericOptional, _allOptional);
        List<Variable> varsS = getSystemVariables();
        Variable[] vars2 = new Variable[varsS.size()];
        vars2 = varsS.toArray(vars2);
        processVars(vars2, _charOptional, _numericOptional, _allOptional);
      }
  }

  /**
   * Subclasses can override this to change which extra variables join the fallback optional set.
   */
  protected List<Variable> getSystemVariables() throws RiskException{
    List<Variable> varsa = getEnvironment().getVariables().getMitCptySystemVariables(getVarObjectType());
    return varsa;
  }

  protected String[] getVariablesNames(boolean optional)
    throws RiskException
  {
    // Datasubset 2 selects the list holding both character and numeric optional names.
    return getVariablesNames(optional, 2);
  }

  /**
   * Printed first by toString, ahead of the name and the FILE= clause.
   */
  protected abstract String getSasCmdWord();
  
  protected abstract String getSaveMacroName();

  /**
   * Validate this portfolio data source.
   * This method will throw a <code>RiskException</code> if
   * it finds an error.  Subclasses can override this to
   * perform more in-depth validation, but should call the
   * super implementation in their 'validate' method.
   */
  public void validate() throws RiskException
  {
    // A null dataset name passes validation. Only a non-null name that fails the SAS naming check
    // raises an error.
    String memberName = getMemberName();
    String path = getPath();
    String dataSetName = getDataSetName();
    // When both a member name and a path are set, they must be equal strings, or validation fails.
    if(memberName != null && path != null && !memberName.equals(path)){
      String errmsg = RB.getString(RBKEY +"errmsg.datasetXorPath");
      throw new ValidationException(errmsg);
    }
    
    if (dataSetName != null && !Names.isValidSASDataSetName(dataSetName))
    {
      String template = dataSetName != null ? RB
          .getString(RBKEY +"errmsg.badDatasetName")
          : RB.getString(RBKEY +"errmsg.nullDatasetName");
      // The rejected name is supplied as the message template's first argument.
      Object[] args = { dataSetName};
      String errmsg = MessageFormat.format(template, args);
      throw new ValidationException(errmsg);
    }    
  }
  
  /**
   * Automatic mappings are derived from the dataset's columns, so pointing at another dataset
   * invalidates them.
   */
  public void setDataSetName(String dataSetName)
  {
    super.setDataSetName(dataSetName);
    _automaticVariableMapping = null;
  }

  public String getSourceType()
  {
    return _sourceType;
  }

  public void setSourceType(String type)
  {
    _sourceType = type;
    // The optional variable lists and automatic mappings depend on the source type.
    _charOptional = null;
    _numericOptional = null;
    _allOptional = null;
    _automaticVariableMapping = null;
  }

  /**
   * Explicit mappings come first. Automatic ones are appended only for variable names that have no
   * explicit mapping. For example, explicit {A→COL1} with automatic {A→A, B→B} gives A→COL1 then
   * B→B. An empty result is returned as null, not as an empty array.
   */
  public NamePair[] getVariables()
  {
    List<NamePair> list = new ArrayList<NamePair>();
    list.addAll(Arrays.asList(_variableMapping));
    NamePair[] np= getAutomaticallyMappedVariables();
    for (int i=0; np!=null && i<np.length; i++) {
      String name = np[i].getName();
      if (!NamePair.containsName(_variableMapping, name)) {
        list.add(np[i]);
      }
    }
    int size = list.size();
    return size==0? null 
                  : list.toArray(new NamePair[size]);
  }
  
  
  /**
   * A missing or blank dataset, or a dataset that does not exist, raises an exception here. It
   * reaches the caller wrapped in a RuntimeException by the catch at the end.
   */
  protected NamePair[] getAutomaticallyMappedVariables() {
    // This code creates automatic mappings based on the dataset
    // and TYPEs returned by the getREQUIREDVariableNames and 
    // getOptionalVariableNames 
    if (_automaticVariableMapping != null) {
      return _automaticVariableMapping;
    }

    try {
      String dataset = getDataSetName();
      Environment env = getEnvironment();
      
      if (dataset == null || dataset.trim().length() == 0) {
        dataset = dataset == null ? "" : dataset.trim();
        String msg = RB.getString("IPortfolioDataSource.errmsg.missingDatasetName.txt");
        throw new DatasetUndefinedException(msg);
      }

      // Existence is checked before the metadata is read, so a missing dataset is logged and
      // reported as DatasetDoesNotExistException rather than as a metadata error.
      if (!env.resultSetExists(dataset)) {
        String msg = MessageFormat.format(RB
            .getString("IPortfolioDataSource.errmsg.missingDataset.fmt.txt"),
            dataset);
        Logger.getLogger(getClass()).error(msg);
        throw new DatasetDoesNotExistException(msg);
      }
      
      String[] requiredVarNames = getRequiredVariableNames();
      // A null required list is treated as empty. A null optional list is skipped inside the loop
      // below.
      if (requiredVarNames == null) requiredVarNames = new String[0];

      // This may build the optional-name caches as a side effect.
      String[] optionVarNames   = getOptionalVariableNames();

      final int NUMERIC=0;
      final int CHAR=1;

      String[] columnNames = new String[0];
      int[]    columnDataTypes = new int[0];
      int      columnCount = 0;

      // JDBC column indexes start at 1, hence the +1 when filling the 0-based arrays.
      ResultSetMetaData metadata = env.getResultSetMetaData(dataset);
      columnCount = metadata.getColumnCount();
      columnNames = new String[columnCount];
      columnDataTypes = new int[columnCount];
      for (int columnIdx=0; columnIdx<columnCount; columnIdx++) {
        columnNames[columnIdx] = metadata.getColumnName(columnIdx+1);
        columnDataTypes[columnIdx] = metadata.getColumnType(columnIdx+1);
      }
      String[] datatypes = { "Numeric",
                             "Character" };
      Map<String, NamePair> namePairMap = 
         new CaseInsensitiveMap(StringOp.getLocaleAwareCaseInsensitiveComparator());

      // The required names are matched first, so when a name appears in both lists the required
      // match is stored and the later match is ignored.
      for (int varListId=0; varListId<2; varListId++) {
        String[] variables = varListId==0? requiredVarNames : optionVarNames;
        if (variables == null || variables.length == 0) continue;
      
        // Each column has a single SQL type, so this outer type loop only orders the matching:
        // numeric columns are matched before character ones.
        for (int dataTypeId=0; dataTypeId<datatypes.length; dataTypeId++) {
          for (int columnIdx=0; columnIdx<columnCount; columnIdx++) {
            String columnName = columnNames[columnIdx];
            int columnDataType = columnDataTypes[columnIdx];
            for (int l=0; l<variables.length; l++) {
              String variableName = variables[l];
              // The name test runs first, so isMappable only sees the types of columns that match
              // a variable. Any other matching column type makes isMappable throw, which ends this
              // method with a RuntimeException.
              if (columnName.equalsIgnoreCase(variableName) &&
                  isMappable(columnDataType, datatypes[dataTypeId]))
              {
                if (!namePairMap.containsKey(variableName)) {
                  // The pair maps the variable to the column's own spelling. For example, variable
                  // "amount" with column AMOUNT of type DOUBLE gives amount→AMOUNT.
                  namePairMap.put(variableName,
                                  new NamePair(variableName, columnName));
                }
                // Once a variable has matched this column, the search moves on to the next column.
                break;
              }
            }
          }
        }
      }
      int size = namePairMap.size();
      _automaticVariableMapping = new NamePair[size];
      // An empty map is stored as null, so a later call does not hit the cache and reads the
      // metadata again.
      _automaticVariableMapping = size==0 ? null 
                                 : namePairMap.values().toArray(
                                            _automaticVariableMapping);
      return _automaticVariableMapping;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Calling this may compute the automatic mappings first, so it can throw the same
   * RuntimeException.
   */
  private boolean isAutoMappedVariable(NamePair np){
    return NamePair.contatins(getAutomaticallyMappedVariables(), np);
  }

  /**
   * Character SQL types map only to "Character". Numeric, boolean, date and time types all map
   * only to "Numeric". For example, Types.DATE with "Character" returns false.
   */
  private boolean isMappable(int sqlType, String datatype) {
    switch(sqlType) {
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR: return "Character".equalsIgnoreCase(datatype);
      
      case Types.BIT:
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.FLOAT:
      case Types.REAL:
      case Types.DOUBLE:
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
      case Types.BOOLEAN: return "Numeric".equalsIgnoreCase(datatype);
        
      default: throw new IllegalArgumentException(String.valueOf(sqlType));
    }
  }
  
  /**
   * A pair equal to an automatic mapping is dropped, so only true overrides are stored, and
   * getVariables adds the automatic ones back. A null argument leaves an empty array.
   */
  public void setVariables(NamePair[] pairs)
  {
    int length = pairs==null ? 0 : pairs.length;
    List list = new ArrayList();
    for (int i=0; i<length; i++) {
      if (!isAutoMappedVariable(pairs[i])) {
        list.add(pairs[i]);
      }
    }
    length = list.size();
    _variableMapping = new NamePair[length];
    _variableMapping = (NamePair[]) list.toArray(_variableMapping);
  }
  
  public void toMappedList(MappedList list)
  {
    // A blank path or member name is normalised to null before the choice below is made.
    String path = getPath();
    path = path != null ? path.trim() : null;
    path =  path != null && path.length() == 0 ? null : path;

    String memberName = getMemberName();
    memberName = memberName != null ? memberName.trim() : null;
    memberName = memberName != null && memberName.length() == 0 ? null : memberName;
    // Only when a path is set without a member name is the path written as MEMNAME. Otherwise
    // MEMNAME and DATASET both carry the dataset name.
    if (path != null && memberName == null) {
      MappedListUtils.addString(list, "MEMNAME", path);
      path = null;
    } else {
      MappedListUtils.addString(list, "MEMNAME", getDataSetName());
      MappedListUtils.addString(list, "DATASET", getDataSetName());
    }
    MappedListUtils.addString(list, "DESC",    getDescription());
    if (getLongDescription() != null){
      MappedListUtils.addString(list, "LONG_LABEL_TXT",    getLongDescription());
    }
    MappedListUtils.addString(list, "OBJTYPE", "TDATA");
    MappedListUtils.addString(list, "NAME",    getName());
    MappedListUtils.addString(list, "CLASSNAME",    getSourceType());

    
    // Only explicit mappings are written. Automatic ones are derived again from the dataset when
    // needed.
    MappedList vList = new NoNullMappedList();
    for(int i = 0; i < _variableMapping.length; i++){
      NamePair np = _variableMapping[i];
      MappedList vEntry = new NoNullMappedList();
      vEntry.add("NAME",np.getName());
      vEntry.add("VARNAME",np.getMappedToName());
      vList.add(vEntry);
    }
    MappedListUtils.addMappedList(list, "VARIABLES", vList);
    
  }
  
  protected void fromMappedList(MappedList list)
  {
    // Properties are applied before the named entries, so entries later in the list override any
    // matching properties.
    MappedList properties = (MappedList) list.get("PROPERTIES");
    if (properties != null) {
      super.setPropertiesFromList(properties);
    }
    
    String name1 = (String) list.get("NAME");
    setName(name1);

    
    for (int i = 0; i < list.size(); i++)
    {
    	MappedList.Entry entry = list.getEntry(i);
      
      String name = entry.getKey();

      if ("DESC".equalsIgnoreCase(name)) 
      {
        setDescription((String) entry.getValue());
      } else if ("CLASSNAME".equalsIgnoreCase(name)) {
        String value = (String) entry.getValue();
        // A blank CLASSNAME is ignored. A non-blank one goes through setSourceType, which clears
        // the optional-name and automatic-mapping caches.
        if(value != null && !value.trim().equals(""))
          setSourceType(value);
      } else if ("MEMNAME".equalsIgnoreCase(name)) {
        String value = (String) entry.getValue();
        if(value != null && !value.trim().equals(""))
          setMemberName(value.trim());
      } else if ("DATASET".equalsIgnoreCase(name)) {
        String value = (String) entry.getValue();
        // Only counterparty and mitigant sources take the dataset name here
        if((this instanceof IPortfolioCptyDataSource
           || this instanceof IPortfolioMitDataSource)
           && value != null && !value.trim().equals("")){
          // A name without a library dot gets a WORK. prefix, so "POS" becomes "WORK.POS". The dot
          // test runs before trimming.
          if(value.indexOf(".") == -1)
            value = "WORK." + value;
          setDataSetName(value.trim());        
        }
      } else if ("VARIABLES".equalsIgnoreCase(name))
      {
        MappedList vList = (MappedList) entry.getValue();
        int nv = (vList != null ? vList.size() : 0);
        ArrayList al = new ArrayList();
        for (int j=0; j < nv; j++)
        {
          MappedList vEntry = (MappedList) vList.get(j);
          String vName = (String) vEntry.get("NAME");
          String vVarName = (String) vEntry.get("VARNAME");
          // A missing NAME or VARNAME is filled from the other, so {NAME=Rate} becomes Rate→Rate.
          // An entry with neither is skipped.
          if(vName != null && vVarName == null)
            vVarName = vName;
          if(vVarName != null && vName == null)
            vName = vVarName;
          if(vName != null && vVarName != null){
            NamePair pair = new NamePair(vName.trim(), vVarName.trim());
            al.add(pair);
          }
        }
        NamePair[] np = new NamePair[al.size()];
        np = (NamePair[]) al.toArray(np);
        // The stored mappings are replaced wholesale. Unlike setVariables, pairs that equal
        // automatic mappings are not filtered out here.
        _variableMapping = np;
      }
    }
  }
  
  /**
   * Builds a statement of the form `<cmd> <name> FILE=<dataset or "path">`, followed by optional
   * LABEL/LONG_LABEL, TYPE and VARIABLES clauses, the subclass additions, and a closing semicolon.
   */
  public String toString()
  {
    final String INDENT  = "         ";
    final String INDENT2 = "                    ";
    final String NEWLINE = "\n";

    StringBuffer sb = new StringBuffer();
    sb.append(getSasCmdWord());
    sb.append(" ");
    sb.append(getName());
    sb.append(" FILE=");
    // The dataset name takes precedence. A quoted path is printed only when no dataset name is
    // set.
    if ( getDataSetName() != null ) 
    {
      sb.append( getDataSetName());
    } else {
      sb.append("\"");
      sb.append(getPath());
      sb.append("\"");

    }
    sb.append(NEWLINE);

    String description = getDescription();
    if (description != null)
    {
      description = description.trim();
      if (!description.equals(""))
      {
        // A newline has already followed the FILE clause, so this leaves a blank line before
        // LABEL.
        sb.append(NEWLINE);
        sb.append(INDENT);
        sb.append("LABEL=");
        sb.append("'");
        sb.append(description);
        sb.append("'");
      }
    }
    String longlbl = getLongDescription();
    if (longlbl != null){
      longlbl = longlbl.trim();
      if (!longlbl.equals("")){
        // LONG_LABEL stays on the same line as LABEL, or directly follows the FILE line when there
        // is no label.
        sb.append(" LONG_LABEL=");
        sb.append("'");
        sb.append(longlbl);
        sb.append("'");
      }
    }
    String sourceType = getSourceType();
    if (sourceType != null)
    {
      sourceType = sourceType.trim();
      if (!sourceType.equals(""))
      {
        sb.append(NEWLINE);
        sb.append(INDENT);
        sb.append("TYPE=");
        sb.append("'");
        sb.append(sourceType);
        sb.append("'");
      }
    }

    // Only explicit mappings are printed, one per line, using each NamePair's own string form.
    if (_variableMapping.length > 0) {
      sb.append(NEWLINE);
      sb.append(INDENT);
      sb.append("VARIABLES=(");

      for (int i = 0; i < _variableMapping.length; i++)
      {
        if (i > 0) { sb.append(NEWLINE); sb.append(INDENT2); }
        sb.append(_variableMapping[i]);
      }
      sb.append(")");
    }
    
    // Subclass text is inserted before the closing semicolon.
    addToString(sb);

    sb.append(";");
    return sb.toString();
  }

  /**
   * Add information to the object's string representation.
   * Subclasses can override this method to add concrete
   * class-specific information to the string representation.
   * This method is called by the <code>toString</code> method
   * after the abstract information has been added to the
   * object representation.
   * When subclasses override this method, they should call
   * the super class implementation before adding their
   * information.
   */
  public void addToString(StringBuffer sb)
  {
    // subclasses should override this method to add their
    // concrete data information.  When they do so, they
    // must call the super class implementation to insure
    // the abstract data object information is correctly added.
  }

  /**
   * Resolves getRequiredVariableNames through the environment's variable store.
   */
  public Variable[] getRequiredVariables()throws RiskException
  {
    return getVariables(false);
  }

  /**
   * Used both as the required list and as the set removed from every optional list.
   * getAutomaticallyMappedVariables treats a null return as empty.
   */
  public abstract String[] getRequiredVariableNames()throws RiskException;
  public abstract String[] getRequiredVariableNames(int datasubset)throws RiskException;

  public Variable[] getOptionalVariables()throws RiskException
  {
    return getVariables(true);
  }

  public String[] getOptionalVariableNames()throws RiskException
  {
    return getVariablesNames(true);
  }

  public String[] getOptionalVariableNames(int datasubset)throws RiskException
  {
    return getVariablesNames(true, datasubset);
  }

  /**
   * Appends the inherited values, then ",variable_map=(...)" built from explicit mappings, then
   * ",type=" when the source type is not blank.
   */
  protected void addMacroValues(StringBuffer macroCall)
  {
    super.addMacroValues(macroCall);
    
    int vsize = _variableMapping == null ? 0 : _variableMapping.length;    
    if (vsize > 0) {
      // Only map run-time specified variables.
      // Computed variables, either added automatically or asserted by the user,
      // should not be in 'variable_map'.
      ArrayList mappingsToProcess = new ArrayList();  
      
      try {
        Variables riskVariables = getEnvironment().getVariables();
        
        List<String> varNames = new ArrayList();
        for(int i = 0; i < vsize; i++){
          NamePair np = _variableMapping[i];
          varNames.add(np.getName());
        }
        // The returned list is read index by index alongside varNames.
        List<Variable> vs = riskVariables.getVariables(varNames);
        
        for(int i = 0; i < vsize; i++){
          Variable var = vs.get(i);
          // A mapping is kept only when its variable is found and its role is not COMPUTED, so
          // names unknown to the store are dropped as well.
          if (var!=null) {
            VariableRole role = var.getRoleEnum();
            if (!role.equals(VariableRole.COMPUTED)) {
              mappingsToProcess.add(_variableMapping[i]);
            }
          }
        }
      } catch (Exception e) {
        // Just process them all. Nothing better to do
        mappingsToProcess.addAll(Arrays.asList(_variableMapping));
      }
      
      if (mappingsToProcess.size() > 0) {
        StringBuffer buff = new StringBuffer();
        // place underlying varname in the list
        for (int i=0; i<mappingsToProcess.size(); i++) {
          NamePair np = (NamePair)mappingsToProcess.get(i);
          String name = np.getName();
          String var  = np.getMappedToName();
          name = name != null ? name.trim() : "";
          var  = var  != null ? var.trim()  : "";
          // Each entry is written as " column=variable", or as just " column" when the two names
          // are equal. For example, Amount→AMT and Rate→Rate give ",variable_map=( AMT=Amount
          // Rate)". Entries with a blank column name are skipped.
          if (var.length() > 0) {
            buff.append(" " + var);
            if (name.length() > 0 && !var.equals(name)) {
              buff.append("=" + name);
            }
          }
        }
        
        if (buff.length() > 0) {
          macroCall.append(",variable_map=(" + buff + ")");
        }
      }
    }
    
    // may be null
    String type = getSourceType();
    type = type == null ? "" : type.trim();
    if ( type.length() > 0 ) {
      macroCall.append(",type=" + type);
    }

    
  }
  
  
  /**
   * Builds a MappedList representation of the information contained 
   * in the database for this data source, including its variable mappings.
   *
   * @param session
   * @param name Name of the object
   * @param objectType RISK object type
   * @param dbIndexTable Table to access
   * @param dbDetailsTable Table that contains the detailed information
   * @return MappedList containing detailed information; maybe be an empty list if nothing found
   * @throws RiskException
   */
  protected static MappedList getDetailInfo(ISession session,
                            String name, String objectType, String dbIndexTable,
                            String dbDetailsTable, String dbDetailsVarTable,
                            String keyNamePrefix, String typeColName,
                            IDataSource.HandleAdditionalDetailData additionalWork, ObjectType ot)
    throws RiskException
  {
    // The VARIABLES list is attached to the record first and then filled from the variable table.
    MappedList mappedList = IDataSource.getDetailInfo(session, name, objectType, dbIndexTable,
                                    dbDetailsTable, keyNamePrefix,
                                    typeColName, additionalWork, ot);
//    We want to write out the combination of what's in the db plus the mapping info from the asscVarTable.
//    So let's kick off building out the variable list of mappings:
    MappedList vList = new NoNullMappedList();
    MappedListUtils.addMappedList(mappedList, "VARIABLES", vList);
    addVariablesMappedListFromDB(session, mappedList, dbDetailsVarTable, vList, name, keyNamePrefix);
    return mappedList;
  }

  protected static void addVariablesMappedListFromDB(ISession session, MappedList mappedList, String tableName,
                                                     MappedList varList, String parentName,
                                                     String keyNamePrefix)
  throws RiskException
  {
    String varsTableName = session.getRiskObjectUtil().getFullDBTableName(session, mappedList, tableName);

    // When the table name cannot be resolved, the list is left empty.
    if (varsTableName == null) return;

    ResultSet crs = null;
    // quotes in the name are doubled so the literal stays intact
    String csql = "where PARENT_NM='" + parentName.toUpperCase().trim().replace("'", "''") + "'";
    try
    {
      crs = session.getQueryUtil().getUnformattedResultSet(varsTableName, csql);
      // The proxy is applied before any values are read.
      crs = TrimmedResultSetProxy.newInstance(crs);
      ResultSetMetaData md = crs.getMetaData();
      int colCount = md.getColumnCount();
      for (int i = 1; i < colCount; i++)
      {
        String name = md.getColumnName(i);
        if (name.equalsIgnoreCase("SAS_NM"))
          break;
      }
      Environment env = session.getCurrentEnvironment();
      while (crs != null && crs.next())
      {
        // The column read depends on the prefix. For example, prefix "X_" reads X_DATA_ITEM_NM.
        String dsvname = crs.getString(keyNamePrefix + "DATA_ITEM_NM");
        String varname = crs.getString("SAS_NM");
        if (varname != null)
          varname = varname.trim();
        if (dsvname != null)
          dsvname = dsvname.trim();

        MappedList vEntry = new NoNullMappedList();
        // Both names are converted to mixed case before being stored as NAME and VARNAME.
        vEntry.add("NAME",env.convertRiskObjectNameToMixedCase(dsvname, ObjectType.OBJ_VARIABLE));
        vEntry.add("VARNAME",env.convertRiskObjectNameToMixedCase(varname, ObjectType.OBJ_VARIABLE));
        varList.add(vEntry);
      }

    }
    catch (Exception w)
    {
      // A RiskException that findRiskException returns from the failure is rethrown as is. Any
      // other failure is wrapped in a new RiskException.
      RiskException re = RiskException.findRiskException(w);
      if (re != null)
        throw re;
      throw new RiskException(w);
    }
    finally
    {
      try
      {
        // Errors while closing are ignored. This includes the case where no result set was ever
        // obtained.
        crs.close();
      }
      catch (Exception h)
      {
      }
    }

  }
  /**
   * getVariablesNames calls this only for a non-blank source type, and it treats any exception
   * thrown here as having no object type.
   */
  protected abstract PortfolioObjectType getPortfolioObjectType(String instNameForPortType) throws RiskException;
}
