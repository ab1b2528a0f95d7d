package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

/**
 * Class to represent all currencies currently associated with the 
 * current environment. Provides methods for defining which currencies
 * should be used by an environment. Also provides methods for retrieving
 * lists of currencies in different contexts and accessing individual
 * currency information.
 */
public class ICurrencies implements Currencies {
    
  // the i18nized message strings.
  private static final ResourceBundle RB = ResourceManager.getResourceBundle(ICurrencies.class);
  private static final String RBKEY = ResourceManager.getResourcePrefix(ICurrencies.class);

  // the currency table
  private static final String DB_TABLE = "SASHELP.Rdcurren";

  // SQL to select all possible currences that are possible to use.
  // from the db.
  protected static final String SELECT_ALL_POSSIBLE = 
    "select * from " + DB_TABLE + " ";

  // SQL to select currencies actually in use in a specific environment.
  protected static final String SELECT_ENV_CURRENCIES = 
    "select b.key, b.text from " +
    "sashelp.rdcurren b " +
    "where  b.key {0} in (select a.CURRENCY_TO_DISPLAY_CD from  {1}  a) ";

  /**
   * Set once by the constructor; every ICurrency reads it through ICurrencies.this when it is
   * built, so currencies share their owner's session.
   */
  private ISession _session = null;
  
  // the currencies this environment should use 
  private Map<String, ICurrency> _keepCurrencies2;
  // the currencies this environment should not use 
  private Map<String, ICurrency> _droppedCurrencies;

  private class ICurrency 
    extends IRiskObject
    implements Currency {
    
    private String _code;
    private String _name;
    private boolean _displayable;

    protected ICurrency() {
        super(ICurrencies.this._session);
    }

    /**
     * Save to db not currently supported for Currency objects.
     * @throws RiskException
     */
    protected void internalSave(
        boolean saveAndReloadEnv)
        throws RiskException {
    	// Saving a single currency always fails. Changes are saved through ICurrencies.save
    	// instead.
    	String messageTemplate = RB.getString(RBKEY + "currency.errmsg.save");
    	Object[] args = {_code};
        String errmsg = MessageFormat.format(messageTemplate, args);
        throw new RiskException(errmsg);
    }
    
    public String getObjectType(){
    	return OBJECT_TYPE;
    }

    @SuppressWarnings("unchecked")
    public List<String> getOtherNames() throws RiskException {
        // All codes of the owning ICurrencies, sorted, or null when both lists are empty.
        String[] codes = getAllCurrencyCodes();
        return codes != null ? Arrays.asList(codes) : null;
    }

    /**
     * Delete from db not currently supported for Currency objects.
     * @throws RiskException
     */
    public void delete() throws RiskException {
      	String messageTemplate = RB.getString(RBKEY + "currency.errmsg.delete");
    	Object[] args = {_code};
        String errmsg = MessageFormat.format(messageTemplate, args);
        throw new RiskException(errmsg);
    }

    public String getCode() {
        return _code;
    }

    public String getName() {
        return _name;
    }

    /**
     * Update the display name for this Currency.
     * Note that although setName and getName
     * are supported, the save method is not.
     */
    public void setName(String name) {
        // The name can be set once. A later value must match ignoring case, or an unchecked
        // exception is thrown, and the first spelling is kept.
        if (_name == null) {
            _name = name;
        } else if (!_name.equalsIgnoreCase(name)) {
        	String messageTemplate = RB.getString(RBKEY + "currency.errmsg.name");
        	Object[] args = {_code};
            String errmsg = MessageFormat.format(messageTemplate, args);
            throw new RuntimeException(errmsg);
        }
    }

    public boolean isDisplayable() {
        return _displayable;
    }

    public String toString() {
        return getCode() + "    " + getName();
    }

    public int compareTo(Object o) {
        // Any non-Currency sorts after this one. Currencies compare by code, ignoring case.
        if (!(o instanceof Currency)) return 1;
        Currency that = (Currency)o;
        return getCode().compareToIgnoreCase(that.getCode());
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof Currency)) return false;
        Currency that = (Currency)o;
        return getCode().equalsIgnoreCase(that.getCode());
    }
	@Override
    protected String getIndexDBTableName() {

		return null;
	}

  } // end of inner class ICurrency

  //
  //End ICurrency implementation
  //

  //
  // Begin main ICurrencies implementation
  //

  protected static synchronized ICurrencies getInstance(ISession session) {
    // Returns a new instance on every call; nothing is shared between callers.
    return new ICurrencies(session);
  }

  // private constructor
  private ICurrencies(ISession session) {
      _session = session;
  }

  /**
   * Return the table Name used to load the index table.
   * this method always returns null, 
   * Currencies instances are not independently saved.
   */
  protected String getIndexDBTableName() {
      return null;
  }
  
  /**
   * Return the currencies which will be associated by the
   * current IDataSource as an array of strings.
   * The currencies list is dependent upon the setting 
   * for UseCurrencySublist.
   *
   * @return an array of currencies associated with the DataSource
   */
  public String[] getCurrencyCodes() throws RiskException {
      // With the sublist flag set, only kept codes are returned (possibly an empty array);
      // otherwise all codes, or null.
      return getUseCurrencySublist() ? 
             getDisplayableCurrencyCodes() : 
             getAllCurrencyCodes();
  }

  public List<Currency> getCurrenciesAsList() throws RiskException {
    // Drop entries go in first, so keep wins for a code in both maps. The TreeMap returns values
    // sorted by code.
    Map<String, Currency> allCurrencies = new TreeMap<String, Currency>();
    allCurrencies.putAll(getDropInternalMap());
    allCurrencies.putAll(getKeepInternalMap());
    List<Currency> l = new ArrayList<Currency>();
    l.addAll(allCurrencies.values());
    return l;
  }
  
  /**
   * The kept (displayable) currencies, sorted by code.
   */
  public List<Currency> getDisplayableCurrenciesAsList() throws RiskException {
    return new ArrayList<Currency>(new TreeMap<String, Currency>(getKeepInternalMap()).values());
  }

  /**
   * Discard all in memory changes.
   * Reinitialize from db.
   */
  public void reload() throws RiskException {
    // Both maps are cleared and then nulled together, then refilled from the database.
    if(_droppedCurrencies != null) _droppedCurrencies.clear();
    _droppedCurrencies = null;

    if(_keepCurrencies2 != null) _keepCurrencies2.clear();
    _keepCurrencies2 = null;
    
    loadCurrencies();
  }
  
  /**
   * Return the list of currencies which will be associated with the 
   * current data source, regardless of the value of useCurrencySublist.
   * This is the list that will be saved.
   */
  public Map<String, Currency> getKeepCurrenciesMap() {
    TreeMap<String, Currency> map = new TreeMap<String, Currency>();
    // This does not trigger a load, so call it only after loadCurrencies, reload or setKeepAndDrop
    // has set the map.
    map.putAll(_keepCurrencies2);
    return map;
  }

  /**
   * Return the list of currencies which will not be associated with the 
   * current data source and which will be deleted.
   */
  public Map<String, Currency> getDropCurrenciesMap() {
      TreeMap<String, Currency> map = new TreeMap<String, Currency>();
      map.putAll(_droppedCurrencies);
      return map;
    }

  /**
   * Return a list of the currencies which are to be kept.
   * These are the currencies which will be available to 
   * risk objects.
   *
   * @return a list of displayable currencies
   */
  private String[] getDisplayableCurrencyCodes() throws RiskException {
    return getCodes(getKeepInternalMap());
  }

  private Map<String, ICurrency> getKeepInternalMap() throws RiskException {
     // Both maps are always set or nulled together, so one load fills both.
     if(_keepCurrencies2 == null) loadCurrencies();
     return _keepCurrencies2;
   }

  private Map<String, ICurrency> getDropInternalMap() throws RiskException {
    if(_droppedCurrencies == null) loadCurrencies();
    return _droppedCurrencies; 
  }

  /**
   * Return a list of the currencies which are set to be dropped from this environment.
   * Regardless of UseCurrencySublist, a Risk Objects created in the current
   * environment will not support these currencies
   * @return a list of dropped currencies codes
   */
  private String[] getNonDisplayableCurrencyCodes() throws RiskException {
      return getCodes(getDropInternalMap());
  }
  
  /**
   return a list of currencies available on this environment
   * or, in other words, these are the currencies that 
   * this environment should know about.
   */
  public String[] getAllCurrencyCodes() throws RiskException {
      // Joins keep and drop codes and sorts them. Example: keep {USD}, drop {AUD, EUR} gives [AUD,
      // EUR, USD]. Returns null, not an empty array, when there are no codes.
      List<String> l = new ArrayList<String>();
      String codes[][] = {
        getDisplayableCurrencyCodes(), 
        getNonDisplayableCurrencyCodes()      
      };
      for(int i = 0; i < codes.length;i ++) { 
        if(codes[i] != null) {
          l.addAll(Arrays.asList(codes[i]));
        }
      }
      int size = l.size();
      if(size == 0) return null;
      String[] ccodes = l.toArray(new String[size]);
      Arrays.sort(ccodes);
      return ccodes;
  }

  /**
   * Initialize the keep and drop lists.
   * both parameters are optional. Any existing
   * entries will be cleared and the new lists will be used.
   *
   * @param keep list of displayable currencies
   * @param drop list of non displayable currencies 
   */
  public void setKeepAndDrop(Map<String, ICurrency> keep, Map<String, ICurrency> drop) {
    // Existing map objects are reused. Entries are copied from the arguments, and a null argument
    // leaves that list empty.
    if (_droppedCurrencies == null) {
        _droppedCurrencies = new TreeMap<String, ICurrency>();
    } else {
        _droppedCurrencies.clear();
    }
    if (_keepCurrencies2 == null) {
       _keepCurrencies2 = new TreeMap<String, ICurrency>();
    } else {
        _keepCurrencies2.clear();
    }
    if (keep != null) _keepCurrencies2.putAll(keep);
    if (drop != null) _droppedCurrencies.putAll(drop);
  }

  /**
   * Return requested currency object
   * @param currencyCode the currency code
   *
   * @return Currency  the currency object
   */
  public Currency getCurrency(String currencyCode) throws RiskException {

    String[] codes = getDisplayableCurrencyCodes();
    if (codes != null && ArrayOp.contains(codes, currencyCode, true)) {
      ICurrency currency = getKeepInternalMap().get(matchCode(codes, currencyCode));
      // A currency read without a label gets its name from the currency table on first lookup. The
      // keep list is searched before the drop list.
      if (currency._name == null) currency._name = getCurrencyName(currency._code);
      return currency;
    }
    codes = getNonDisplayableCurrencyCodes();
    if (codes != null && ArrayOp.contains(codes, currencyCode, true)) {
      ICurrency currency = getDropInternalMap().get(matchCode(codes, currencyCode));
      if (currency._name == null) currency._name = getCurrencyName(currency._code);
      return currency;
    }
    // Null when the code is in neither list.
    return null;
  }

  private static String matchCode(String[] codes, String code) {
    for (String c : codes) {
      if (c.equalsIgnoreCase(code)) return c;
    }
    return code;
  }

  /**
   * Update in database the current state of this object.
   */
  public void save() throws RiskException {
	  // Drop empty (including both empty) gives all=y; keep empty gives none=y; otherwise the keep
	  // codes are listed. Example: keep [EUR, USD] becomes "[EUR, USD]", then "(EUR  USD)", giving
	  // "%rdui_uicurr_save( keep=(EUR  USD) );".
	  StringBuffer macroValues = new StringBuffer();
	  String[] keep = getCodes(getKeepInternalMap());
	  String[] drop = getCodes(getDropInternalMap());
	  String keepStr;
	  if(drop == null || drop.length == 0) {
		  macroValues.append("all=y");
	  } else if(keep == null || keep.length == 0) {
		  macroValues.append("none=y");
	  } else {
		  keepStr = Arrays.toString(keep);
		  keepStr = keepStr.replace('[','(');
		  keepStr = keepStr.replace(']',')');
		  keepStr = keepStr.replace(',',' ');
		  macroValues.append(" keep=" + keepStr + " " );
	  }
	  if(macroValues.length() > 0) {
		  String macro = "%rdui_uicurr_save(" + macroValues.toString() + ");\n";
		  SubmitHelper sh = new SubmitHelper(macro, _session, _session.getCurrentEnvironment(), true, false, true);
		  sh.submit();
	  }

  }

  /**
   * Indicate whether this environment contains a sublist of currencies that 
   * is shorter than the list of currencies maintained on the OS.
   * @return boolean True if the contained list is a sublist, False otherwise.
   */
  public boolean getUseCurrencySublist() throws RiskException {
	  try {
		  String value = MetaData.getProperty("USE_CURRENCY_SUBSET");
		  // Only "true" in any case gives true; null or any other value gives false. A metadata
		  // failure falls back to true.
		  return Boolean.valueOf(value);
	  } catch (MetaDataException e) {
	  	// Return the default value. 
	  	return true;
	  }
  }


  /**
   * Set indicator if this environment contains a sublist of currencies that
   * is shorter than the list of currencies maintained on the OS. Note, it is also 
   * possible for this list to be the same length as the OS list but still have different 
   * contents.
   * @param useSublist True if the contained list is a sublist, False otherwise.
   */
  public void setUseCurrencySublist(boolean useSublist) throws RiskException {
	  try {
		  Boolean value = useSublist ? Boolean.TRUE : Boolean.FALSE; 
		  // Any failure is rethrown as RiskException.
		  MetaData.setProperty("USE_CURRENCY_SUBSET", String.valueOf(value));
	  } catch (Exception e) {
		  throw new RiskException(e);
	  }
  }

  /**
   * Retain only the specified currencies and drop all others. 
   * @param currencyCodes  a list of three character currency codes
   */
  public void retainAll(String[] currencyCodes) 
  throws RiskException {
    // Only the listed codes move from drop to keep. A null or empty array moves every currency,
    // just like retainAll().
    moveFromTo(getDropInternalMap(), getKeepInternalMap(), currencyCodes);
  }
  
  /**
   * Retain all currencies. 
   */
  public void retainAll() 
  throws RiskException {
    moveFromTo(getDropInternalMap(), getKeepInternalMap(), null);
  }
  
  /**
   * Remove all passed currencies
   */
  public void removeAll(String[] currencyCodes) 
  throws RiskException {
    // A null or empty array drops every currency, just like removeAll().
    moveFromTo(getKeepInternalMap(), getDropInternalMap(), currencyCodes);
  }

  /**
   * Remove all currencies
   */
  public void removeAll() 
  throws RiskException {
    moveFromTo(getKeepInternalMap(), getDropInternalMap(), null);

  }

  /*
   * Move the specified elements between the in memory lists
   * @param codes  a list of three character currency codes
   */
  protected void moveFromTo(Map<String, ICurrency> from, 
                                Map<String, ICurrency> to, 
                                String[] codes) {

    // if list is not specified, move all currencies.
    if (codes == null || codes.length == 0) {
      // Codes missing from the source map are skipped. Lookups use the exact key case.
      to.putAll(from);
      from.clear();
    } else {
      for(int i = 0; i < codes.length; i++) {
        ICurrency o = from.remove(codes[i]);
        if(o != null) {
          to.put(codes[i], o);
        }
      }
    }
    
    return;
  }

  /**
   * Get the display name for the specified currency from the OS or null if not found.
   * Try to find the current language - check by the 2 letter code
   * if not found pull the english name.
   */
  private String getCurrencyName(String currencyCode) 
  throws RiskException {
      // Uses the first two characters of the JVM default locale, so "fr_FR" gives "fr".
      String mylocalec = Locale.getDefault().toString();
      mylocalec = (mylocalec.length() >= 2 ? mylocalec.substring(0, 2) : mylocalec);
      final String mylocale = mylocalec;
      final String NAME_KEY = "RESULTS";
      final String ENGLISH_KEY = "ENGLISH";
      MappedList results = new DefaultMappedList();
      SQLLoop sqlloop =
        new SQLLoop() {
            public void processResultSet(
                ResultSet rs,
                MappedList propertiesList,
                MappedList results)
                throws SQLException {
                String locale = "";

                String name = rs.getString("text");
                locale = rs.getString("locale");
                name = (name != null ? name.trim() : "");
                locale = (locale != null ? locale.trim() : "");
                if (locale.equalsIgnoreCase(mylocale)) {
                    results.add(NAME_KEY, name);
                }
                if (locale.equalsIgnoreCase("en")) {
                    results.add(ENGLISH_KEY, name);                    
                }
            }
        };

    sqlloop.runLoop(
        _session,
        DB_TABLE,
        null,
        results,
        currencyCode,
        "",
        "key");
    
    // Prefers the row for the current language, then the "en" row, else null.
    String name = (String)results.get(NAME_KEY);
    if (name == null) {
        name = (String)results.get(ENGLISH_KEY);
    }
    return name;
  }
  
  
  public void loadCurrencies() throws RiskException {
    // Always builds fresh maps, so any unsaved keep/drop moves are discarded.
    Map<String, ICurrency> keep = new TreeMap<String, ICurrency>();
    Map<String, ICurrency> drop = new TreeMap<String, ICurrency>();
    loadCurrencies(_session, keep, drop);
    _keepCurrencies2 = keep;
    _droppedCurrencies = drop;
  }

  public void loadCurrencies(
	      ISession session, 
	      Map<String, ICurrency> keep, 
	      Map<String, ICurrency> drop)
  	  throws RiskException {

	    ResultSet rs = null;
	    Statement stmnt = null;
	    try {
	      Environment env = session.getCurrentEnvironment();
	      // Looks first in the _RISKCUR details library, then falls back to the environment's own
	      // library.
	      String tableName = 
	          session.getDetailsLibFor("_RISKCUR", env.getNameNoLibRef()) + ".RD_DISPLAY_CURRENCY";

	      if(!session.resultSetExists(tableName)) {
	        tableName = 
	          session.getDetailsLibFor(env.getLibName(), env.getNameNoLibRef()) + ".RD_DISPLAY_CURRENCY";
	      }
	      String sql = "";
	      
	      // No display table, an empty one, or a row with code ALL means every currency is kept,
	      // because KEEPIT is the constant 'yes'.
	      if (! session.resultSetExists(tableName) || 
	                session.getResultSetRowCount(tableName) == 0 || 
	                session.getResultSetRowCount(
	                   tableName, 
	                   "where CURRENCY_TO_DISPLAY_CD=\"ALL\"") > 0) {
	          sql = " SELECT t1.key as CURR_CODE, " +
	                      " t1.locale as LOCALE, " +
	                      " t1.text  as  LABEL, " +
	                      " 'yes' as KEEPIT " +
	                " FROM SASHELP.Rdcurren t1";
	      } else {
	          // A 000 row means no currency is kept: KEEPIT is blank for every row.
	          if (session.getResultSetRowCount(tableName, "where CURRENCY_TO_DISPLAY_CD=\"000\"") > 0) {
	              // currency value of 000 is interpreted to mean none
	              sql = " SELECT t1.key as CURR_CODE, " + 
	                        " t1.locale as LOCALE, " + 
	                        " t1.text  as  LABEL, " + 
	                        " '' as KEEPIT " + 
	                     " FROM SASHELP.Rdcurren t1";
	          } else {
	              // specific currencies
	              sql = " SELECT t1.key as CURR_CODE, " +
	                          " t1.locale as LOCALE, " + 
	                          " t1.text  as  LABEL, " + 
	                          " t2.CURRENCY_TO_DISPLAY_CD as KEEPIT " + 
	                    " FROM SASHELP.Rdcurren  t1" + 
	                    " LEFT JOIN " + 
	                        tableName + " " +
	                        "t2 ON (t1.key = t2.CURRENCY_TO_DISPLAY_CD)  " + 
	                    " WHERE t2.UPDATE_DELETE_STATUS_CD NOT = 'D'  " + 
	                   " ORDER BY t1.key";
	          }
	      }
	      stmnt = session.getJDBCConnection().createStatement(
	          ResultSet.TYPE_SCROLL_INSENSITIVE,
	          ResultSet.CONCUR_READ_ONLY);
	      rs = TrimmedResultSetProxy.newInstance(stmnt.executeQuery(sql));
	      while (rs.next()) {
	    	// The currency table can hold one row per locale for a code; put replaces earlier
	    	// rows, so the label of the last row read is kept.
	    	ICurrency currency = new ICurrency();
	        currency._code = rs.getString("CURR_CODE");
	        currency._name = rs.getString("LABEL");
	        String inKeep = rs.getString("KEEPIT");
	        // A null or blank KEEPIT puts the currency in the drop map; 'yes' or a matched code
	        // puts it in the keep map.
	        currency._displayable = ! (inKeep == null || inKeep.trim().length() == 0);
	        if(currency._displayable) {
	          keep.put(currency._code, currency);
	        } else {
	          drop.put(currency._code, currency);
	        }
	      }
	    } catch (Exception w) {
	      // Any failure is rethrown as RiskException, and the maps may already hold some rows.
	      throw new RiskException(w);
	    } finally {
	      // Close failures are ignored, so they cannot hide the exception from the query.
	      try {
	        if (rs != null)
	          rs.close();
	      } catch (Exception w1) {
	        // don't care;
	      }
	      try {
	        if (stmnt != null)
	          stmnt.close();
	      } catch (Exception w1) {
	        // don't care
	      }
	    }
	   }

	/**
	 * Keys come out in TreeMap order. An empty map gives an empty array, never null.
	 */
	protected String[] getCodes(Map<String, ICurrency> forThis) {
	    Set<String> set = forThis.keySet();
	    if(set == null) return new String[0];
	    int size = set.size();
	    String[] codes = new String[size];
	    if(size > 0) {
	      codes = set.toArray(codes);
	    }
	    return codes;
	}

}
