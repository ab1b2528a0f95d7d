package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypes;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ValuationRecord;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * IOM Base Implementation of a Risk Instrument Type.
 */
public class IInstrumentType extends IPortfolioObjectType implements InstrumentType {

  public static final ResourceBundle RB = ResourceManager.getResourceBundle(IInstrumentType.class);

  public static final String RBKEY = ResourceManager.getResourcePrefix(IInstrumentType.class);

  /**
   * The index table which contains the object ID for the instrument type in question.
   */
  public static final String DB_INDEX_TABLE = ObjectType.OBJ_INSTTYPE.getTableName();

  /**
   * The table associated with the instrument types.
   */
  public static final String DB_TABLE = "Rd_instrument";

  private String _alias;

  private static InstrumentTypes _instrumentTypes;

  /**
   * Key under which the valuation record is held, both in the values map and in MappedList form.
   */
  private static final String VALRECORD = "VALRECORD";

  /**
   * Key under which the explicit defaults map is held, both in the values map and in MappedList
   * form.
   */
  private static final String DEFAULTS = "DEFAULTS";

  protected static IInstrumentType newInstance(ISession session) throws RiskException {
    return new IInstrumentType(session);
  }

  /**
   * Loads the full definition from the database. A null name yields null rather than an empty
   * type.
   */
  protected static IInstrumentType newInstance(ISession session, String name)
      throws RiskException {
    if (name == null) {
      return null;
    }
    MappedList list = getInstrumentTypeAttributes(session, name);
    IInstrumentType instrumentType = new IInstrumentType(session);
    instrumentType.fromMappedList(list);
    return instrumentType;
  }

  private static final String IMPLIED_VARIABLES[] = {
    "InstType", "InstID", "InstSource"
  };

  private IInstrumentType(ISession session) {
    super(session);
  }

  /**
   * @see com.ralnoro.analytics.risk.c_midtier.models.iom.IPortfolioObjectType#getObjectType
   */
  public String getObjectType() {
    return InstrumentType.OBJECT_TYPE;
  }

  protected String getIndexDBTableName() {
    return DB_INDEX_TABLE;
  }

  /**
   * @see com.ralnoro.analytics.risk.c_midtier.models.iom.RiskObject#getOtherNames()
   */
  public List getOtherNames() throws RiskException {
    Environment env = getEnvironment();
    String[] names = env.getInstrumentTypeNames();

    return names != null ? Arrays.asList(names) : null;
  }

  public String[] getImpliedSystemVariableNames() {
    return IMPLIED_VARIABLES;
  }

  /**
   * The first resolved base type is cached. Later calls return it whatever name they pass.
   */
  protected PortfolioObjectType createPortfolioObjectBaseType(String name)
      throws RiskException {
    if (_baseType != null) {
      return _baseType;
    }
    if (name != null) {
      _baseType = (IPortfolioObjectType) newInstance(getSession(), name);
      return _baseType;
    }
    return null;
  }

  public String getSaveMacroName() {
    return "rdui_instrument_save";
  }

  protected void addMacroValues(StringBuffer macroCall) {
    super.addMacroValues(macroCall);

    // Only the first pricing and the first allocation method are sent, but every input method is.
    // For example, price P1, allocation A1 and inputs I1, I2 give ",method_list=(price P1,
    // allocation A1, input I1, input I2)".
    macroCall.append(",inst_type=" + getAliasID());
    String methodList = "";
    String[] pricing = getMethodNames(MethodProgramType.PRICE);
    String[] allocation = getMethodNames(MethodProgramType.ALLOCATION);
    String[] input = getMethodNames(MethodProgramType.INPUT);

    // Append Methods
    if (pricing != null && pricing.length > 0 && !StringUtility.isNullOrEmpty(pricing[0])) {
      methodList += "price " + pricing[0].trim();
    }
    if (allocation != null && allocation.length > 0) {
      if (!methodList.equals("")) {
        methodList += ", ";
      }
      if (!StringUtility.isNullOrEmpty(allocation[0])) {
        methodList += "allocation " + allocation[0].trim();
      }
    }

    if (input != null && input.length > 0) {
      for (int i = 0; i < input.length; i++) {
        if (!methodList.equals("")) {
          methodList += ", ";
        }
        if (!StringUtility.isNullOrEmpty(input[i])) {
          methodList += "input " + input[i].trim();
        }
      }
    }
    if (!methodList.equals("")) {
      macroCall.append(",method_list=(" + methodList + ")");
    }

    // Append Defaults
    String defaultList = "";
    // Uses the merged base and own defaults. Entries with null values are skipped, numbers go
    // unquoted and other values go in double quotes. For example, RATE=5 and CCY=USD give
    // ",default_list=(RATE 5, CCY "USD")", in HashMap order.
    Map defaults = getDefaultValues();
    boolean needComma = false;

    if (defaults != null && defaults.size() > 0) {
      Iterator iterator = defaults.keySet().iterator();

      while (iterator.hasNext()) {
        Object key = iterator.next();
        Object value = defaults.get(key);
        if (value != null) {
          if (needComma) {
            defaultList += ", ";
          }
          if (value instanceof Number) {
            defaultList += String.valueOf(key) + " " + String.valueOf(value);
          } else {
            defaultList += String.valueOf(key) + " \"" + value + "\"";
          }
          needComma = true;
        }
      }
    }
    if (!defaultList.equals("")) {
      macroCall.append(",default_list=(" + defaultList + ")");
    }
    ValuationRecord valuationRecord = getValuationRecord();
    // The valrecord argument is added only when a record is set.
    if (valuationRecord != null)
      macroCall.append(",valrecord=" + getValuationRecord().toString());
  }

  /**
   * @see RiskObject#getBaseType
   */
  public InstrumentType getBaseType() throws RiskException {
    return (InstrumentType) getPortfolioObjectBaseType();
  }

  /**
   * Set the Valuation record associated with the instrument type.
   * 
   * @param valRecord The valuation record to be associated with the instrument type.
   * @return boolean if the request was successful.
   */
  public boolean setValuationRecord(ValuationRecord valRecord) {
    getValues().put(VALRECORD, valRecord);
    return true;
  }

  /**
   * Get the Valuation record associated with the instrument type.
   * 
   * @return valRecord The valuation record associated with the instrument type.
   */
  public ValuationRecord getValuationRecord() {
    return (ValuationRecord) getValues().get(VALRECORD);
  }

  /**
   * Get the alias name for this instrument type.
   */
  public String getAlias() {
    InstrumentTypeAlias alias = InstrumentTypeAlias.lookup(_alias);
    return String.valueOf(alias);
  }

  /**
   * Get the alias id (database id) for this instrument type.
   */
  public String getAliasID() {
    InstrumentTypeAlias alias = InstrumentTypeAlias.lookup(_alias);
    return alias.getStringID();
  }

  /**
   * Set the alias name/id for this instrument type.
   */
  public void setAlias(String alias) {
    InstrumentTypeAlias ialias = InstrumentTypeAlias.lookup(alias);
    // Stores the canonical text of the looked-up alias, so differently written inputs for one
    // alias are stored alike.
    _alias = String.valueOf(ialias);
  }

  /**
   * Created on first use and kept in the values map, so this never returns null. The map ignores
   * case in keys and keeps insertion order.
   */
  protected Map getDefaultsMap() {
    Map m = (Map) getValues().get(DEFAULTS);
    if (m == null) {
      m = new CaseInsensitiveMap(String.CASE_INSENSITIVE_ORDER, new LinkedHashMap());

      getValues().put(DEFAULTS, m);
    }
    return m;
  }

  /**
   * Transfer all of the internal values from this object to the specified MappedList.
   * 
   * @param list - the MappedList to put the values in.
   */
  public void toMappedList(MappedList list) {
    super.toMappedList(list);

    ValuationRecord record = getValuationRecord();

    // "NONE" is written when no record is set, so the key is always present.
    list.add(VALRECORD, (record != null ? record.toString() : "NONE"));

    MappedList defaults = null;
    Map map = getDefaultsMap();
    if (map != null) {
      defaults = new NoNullMappedList();
      Iterator iterator = map.keySet().iterator();
      while (iterator.hasNext()) {
        Object key = iterator.next();
        Object value = map.get(key);
        if (value != null) {
          defaults.add((String) key, value);
        }
      }
    }
    // DEFAULTS is added only when at least one default has a non-null value.
    if (defaults != null && defaults.size() != 0) {
      list.add(DEFAULTS, defaults);
    }

    // Add Alias
    String alias = getAlias();
    InstrumentTypeAlias typeAlias = InstrumentTypeAlias.lookup(alias);
    // The alias is written as its numeric database key, not its name.
    MappedListUtils.addNumber(list, "ALIAS", new Integer(typeAlias.getDBKeyValue()));
  }

  /**
   * Utility method called from fromMappedList to process MappedList entries that are not recognized
   * by default. this implementation attempts to process the valuation record, the defaults and the
   * alias, otherwise it allows the superclass to process this.
   * 
   * @param entry - a single entry from the MappedList which was called from the fromMappedList
   *            method.
   * @param mlist - the MappedList from which the above entry was pulled from.
   */
  protected boolean fromMappedListHandleEntry(MappedList.Entry entry, MappedList mlist) {
    // The superclass gets the first chance. Only keys it leaves unhandled are tried here.
    boolean handled = super.fromMappedListHandleEntry(entry, mlist);
    if (!handled) {
      // ValRecord
      if (VALRECORD.equals(entry.getKey())) {
        getValues().put(VALRECORD, ValuationRecord.lookup(entry.getValue()));
        handled = true;
      } else if (DEFAULTS.equals(entry.getKey())) {
        handled = true;
        MappedList defaults = (MappedList) entry.getValue();
        Map defaultsMap = getDefaultsMap();
        // Defaults are merged into the existing map, not replaced. A null defaults list is
        // accepted.
        for (int k = 0; defaults != null && k < defaults.size(); k++) {
          MappedList.Entry e = defaults.getEntry(k);
          defaultsMap.put(e.getKey(), e.getValue());
        }
      } else if ("ALIAS".equals(entry.getKey())) {
        InstrumentTypeAlias alias = InstrumentTypeAlias.lookup(entry.getValue());
        setAlias(String.valueOf(alias));
        handled = true;
      }
    }
    return handled;
  }

  /**
   * Get the default values.
   * <p>
   * Get any default instrument values which have been set for this instrument type, both from the
   * instrument type level and base type level. The instrument type overrides any values found at
   * the base type level.
   */
  public Map getDefaultValues() {
    // The base type's own explicit defaults go in first and this type's defaults then override
    // them. The base's own base is not consulted. The result is a new HashMap, so editing it does
    // not change stored defaults and key case matters in it.
    Map map = this.getDefaultsMap();
    Map defaults = new HashMap();
    try {
      IInstrumentType base = (IInstrumentType) getBaseType();
      if (base != null) {
        defaults.putAll(base.getDefaultsMap());
      }
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    defaults.putAll(map);
    return defaults;
  }

  /**
   * Set the default values.
   * <p>
   * Note: only explicity defaults are stored for this instrument type.
   */
  public void setDefaultValues(Map values) {
    // Only values that differ from the base type's effective defaults are stored. For example,
    // with base RATE=5, the input {RATE=5, TERM=10} stores only TERM=10. A null value for a key
    // the base defines is not stored, so the base value applies.
    Map defaults = getDefaultsMap();
    // don't clear the target if it's the same object
    if (defaults != values) {
      defaults.clear();
    }
    if (values != null) {
      Iterator iterator = values.keySet().iterator();
      IInstrumentType base = null;
      Map baseDefaults = null;
      try {
        base = (IInstrumentType) getBaseType();
      } catch (RiskException e) {
        throw new RuntimeException(e);
      }
      // Failure to resolve the base type is rethrown unchecked.
      baseDefaults = base != null ? base.getDefaultValues() : null;
      while (iterator.hasNext()) {
        Object o = iterator.next();
        String name = String.valueOf(o); // force all keys to be strings
        Object value = values.get(o);
        // check and make sure it differs from the base type
        if (baseDefaults != null && baseDefaults.containsKey(name)) {
          Object baseValue = baseDefaults.get(o);
          // check for base type equality and don't put if equal
          if (value != null && !value.equals(baseValue)) {
            defaults.put(name, value);
          }
        } else {
          defaults.put(name, value);
        }
      }
    }
  }

  /**
   * Determines whether two instrument types are equal.
   */
  public boolean equals(Object other) {
    // Equality needs superclass equality, then a case-insensitive name match, then equal looked-up
    // aliases.
    if (!super.equals(other)) {
      return false;
    }
    if (!(other instanceof InstrumentType)) {
      return false;
    }
    // check name first, then check alias if names are same...
    String name1 = this.getName();
    String name2 = ((InstrumentType) other).getName();
    if (!name1.equalsIgnoreCase(name2)) {
      return false;
    }
    InstrumentTypeAlias alias1 = InstrumentTypeAlias.lookup(this.getAlias());
    InstrumentTypeAlias alias2 = InstrumentTypeAlias.lookup(((InstrumentType) other).getAlias());
    return alias1.equals(alias2);
  }

  /**
   * Static method for producing a MappedList containing the properties for the instrument type for
   * use in the setFromMappedList method.
   */
  public static MappedList getInstrumentTypeAttributes(ISession session, final String name)
      throws RiskException {
    // Builds the list from the index entry, the Rd_instrument row (SUPER, ALIAS, VALRECORD), item
    // defaults, methods under ACTIONS, and instance variables. Rows are matched on the
    // upper-cased, trimmed name.
    if (name == null)
      return null;
    final Environment env = session.getCurrentEnvironment();
    final String dbKey = name.toUpperCase().trim();
    MappedList list = createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);
    // Process instrument record from DB
    SQLLoop sqlloop = new SQLLoop() {
      public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList)
          throws SQLException {
        String superType = rs.getString("SUPER_INSTRUMENT_NM");
        if (rs.wasNull())
          superType = null;
        superType = env.convertRiskObjectNameToMixedCase(superType, ObjectType.OBJ_INSTTYPE);
        // A type without a parent gets an empty SUPER rather than no entry.
        addToList.add("SUPER", superType != null ? superType : "");
        addToList.add("ALIAS", rs.getString("ALIAS_TYPE_CD"));
        addToList.add(VALRECORD, rs.getString("VAL_RECORD_CD"));
      }
    };
    sqlloop.runLoop(session, DB_TABLE, list, list, dbKey, "", "INSTRUMENT_NM");

    // Process rd_instrument_item_default values
    SQLLoop sqlloop2 = new SQLLoop() {
      public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList defaultlist)
          throws SQLException {
        String mname = rs.getString("INST_ITEM_DEFAULT_VARIABLE_NM");
        if (rs.wasNull())
          mname = null;
        mname = env.convertRiskObjectNameToMixedCase(mname, ObjectType.OBJ_VARIABLE);
        // DEFAULT_N is read as an int, and SQL NULL reads as 0. It is used only when DEFAULT_C
        // holds the marker "_<NUMERIC_VALUE>_". Otherwise the character value is used.
        Number dnum = new Integer(rs.getInt("DEFAULT_N"));
        String dchar = rs.getString("DEFAULT_C");

        if (mname != null && !mname.equals("")) {
          if (dchar.equalsIgnoreCase("_<NUMERIC_VALUE>_")) {
            defaultlist.add(mname, dnum);
          } else {
            defaultlist.add(mname, dchar);
          }
        }
      }
    };

    MappedList defaultlist = new NoNullMappedList();
    sqlloop2.runLoop(session, "Rd_instrument_item_default", list, defaultlist, dbKey, "",
        "PARENT_NM");
    if (defaultlist.size() > 0) {
      list.add(DEFAULTS, defaultlist);
    }

    // Process rd_instrument_item_method values
    SQLLoop sqlloop3 = new SQLLoop() {
      public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList methList)
          throws SQLException {
        String mname = rs.getString("INST_ITEM_METHOD_NM");
        if (rs.wasNull())
          mname = null;
        mname = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(mname,
            ObjectType.OBJ_METHOD);
        String methodT = rs.getString("INST_ITEM_METHOD_ACTION_CD");
        // Ignore UNKNOWN type (not in DB keys).
        try {
          MethodProgramType programType = MethodProgramType.lookup(methodT);
          if (programType != null) {
            DefaultMappedList ml = null;
            // Methods are grouped into one list per program type. An existing list is removed and
            // added again, so it moves to the end of methList.
            if (methList.getIndex(programType.getDBKey()) == -1) {
              ml = new NoNullMappedList();
            } else {
              ml = (DefaultMappedList) methList.remove(programType.getDBKey());
            }
            ml.add(mname);
            methList.add(programType.getDBKey(), ml);
          }
        } catch (Exception e) {
          // Ignore unknown action code
        }
      }
    };

    MappedList methList = new NoNullMappedList();
    sqlloop3.runLoop(session, "Rd_instrument_item_method", list, methList, dbKey, "", "PARENT_NM");
    // ACTIONS is always added, even when no methods were found.
    list.add("ACTIONS", methList);

    loadInstanceVariables(session, list, "rd_instrument_item_variable",
        "INST_ITEM_VARIABLE_NM", dbKey, ObjectType.OBJ_VARIABLE);
    return list;
  }

  /**
   * Whether cash flows in a foreign currency are honored as such (cash flow instrument types).
   */
  private boolean _honorFX;

  public boolean isHonorFX() {
    return _honorFX;
  }

  public void setHonorFX(boolean honorFX) {
    _honorFX = honorFX;
  }
}
