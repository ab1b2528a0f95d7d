/*
 * Adds a target currency, a source currency, a category list and a list of name pairs (reference
 * mappings) to a variable. These values move between three forms: a MappedList
 * (fromMappedList/toMappedList), database rows, and a comma-separated option string appended by
 * addMacroValues. fillDetails loads the name pairs and categories through the static loaders;
 * fromRdVariableTable reads the currency columns from a variable row. The loaders match rows to
 * variables through a map keyed by trimmed upper-case names, so one query can serve many
 * variables. bydbloc builds those maps, and the quoted name lists, per data location library.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.ets.common.MessageFormat;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.NamePair;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVarBase;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class IVarRiskFactorBase extends IVariable implements RiskFactorVarBase
{
    /**
     * Target currency, also used as the tocur option for foreign exchange roles; it stays null
     * until a setter runs.
     */
    private String                _currency;
    private String                _fromCurrency;
    /**
     * Holds no nulls or duplicates when filled through setCategories or loadCategories.
     */
    private List<String>          _categories;
    /**
     * Cleared by fillDetails before loadNamePairs appends to it.
     */
    private List<NamePair>        _mappings = new ArrayList<NamePair>();

    /**
     * Constructs a risk factor variable of kind RFVAR.
     * @param session - The session this object is assigned to. 
     */
    public IVarRiskFactorBase(ISession session) {
        this(session, VarObjectType.RFVAR);
    }

    public IVarRiskFactorBase(ISession session, VarObjectType kind) {
        super(session, kind);
        _categories = new ArrayList<String>();
    }
    public VariableKind getDefaultKind()
    {
    	return VariableKind.RISK_FACTOR;
    }
	/**
	 * @return the currency to which this variable's rates should be converted
	 */
	public String getCurrency()
	{
		return _currency;
	}
	/**
	 * Sets the currency to which this variable's rates should be converted;
	 * the value is trimmed and null becomes an empty string.
	 */
	public void setCurrency(String currency)
	{
		currency = currency == null ? "" : currency.trim();
		_currency = currency;
	}

	/**
	 * 
	 *
	 * @see com.ralnoro.analytics.risk.c_shared.models.RiskFactorVarBase#getFromCurrency()
	 */
	public String getFromCurrency() {
		return _fromCurrency;
	}

	/**
	 * 
	 *
	 * @see com.ralnoro.analytics.risk.c_shared.models.RiskFactorVarBase#setFromCurrency(java.lang.String)
	 */
	public void setFromCurrency(String fromCurrency) {
		fromCurrency = fromCurrency == null ? "" : fromCurrency.trim();

		_fromCurrency = fromCurrency;
	}

	public List<String> getCategories()
	{
		verifyDetailsFilled();
		return _categories;
	}

	/**
	 * Builds a fresh list and keeps first-seen order while dropping nulls and repeats, e.g. [A,
	 * null, B, A] gives [A, B]; null input leaves an empty list.
	 */
	public void setCategories(List<String> categories) {
		_categories = new ArrayList<String>();
		if (categories != null )
		{
	        for (int i=0; i<categories.size(); ++i)
	        {
	            String o = categories.get(i);
	            if (o != null && !_categories.contains(o))
	            {
	                _categories.add(o);
	            }
	        }
		}
	}

	/**
	 * Returns a new array, so changing its slots does not change _mappings.
	 */
	public NamePair[] getMappings() {
		verifyDetailsFilled();
		NamePair[] items = new NamePair[_mappings.size()];
		items = _mappings.toArray(items);
		return items;
	}

	public void setMappings(NamePair[] mappings ) {
		// The list is refilled in place; null or an empty array leaves it empty.
		_mappings.clear();
		if (mappings != null && mappings.length >0 ) _mappings.addAll(Arrays.asList(mappings));
	}

	  public void fromMappedList(final MappedList mlist)
	  {
	      super.fromMappedList(mlist);
	      // Currencies come only from the nested UNKNOWN_LIST entry; when it is absent both
	      // currency fields keep their current values.
	      MappedList unknown = (MappedList) mlist.get("UNKNOWN_LIST");
	      if (unknown != null)
	      {
	      	String toCur = (String) unknown.get("CUR_TO");
	      	setCurrency(toCur);
	      	String fromCur = (String)unknown.get("CUR_FROM");
	      	setFromCurrency(fromCur);
	      }
			
	      List<String>    categories = (List<String>)   mlist.get("CATEGORIES");
	      // setCategories copies the list and accepts null, so a missing CATEGORIES key clears the
	      // categories.
	      setCategories(categories);
	      List<?> namePair = (List<?>) mlist.get("NAMEPAIRS");
	      List<NamePair> pairList = new ArrayList<NamePair>();
	      // Entries may be NamePair objects or MappedLists with NAME and MAPPEDTO keys; entries of
	      // any other type are skipped.
	      if (namePair != null) for (Object o : namePair)
	      {
	      	if (o instanceof NamePair) pairList.add((NamePair) o);
	      	else if (o instanceof MappedList) pairList.add(new NamePair((String) ((MappedList) o).get("NAME"), (String) ((MappedList) o).get("MAPPEDTO")));
	      }
	      NamePair[] pairs = pairList.toArray(new NamePair[pairList.size()]);
	      setMappings(pairs );
	  }
	  
    public void toMappedList(MappedList ml) throws RiskException
    {
	    super.toMappedList(ml);
    	List<String> c = _categories;
    	// CATEGORIES is written only when non-empty, while NAMEPAIRS below is written even when
    	// the list is empty.
    	if (c != null && c.size() > 0)
    	{
    		MappedList mla = new DefaultMappedList();
    		mla.addAll(c);
    		ml.add("CATEGORIES",mla);
    	}
		// Currencies are written as top-level CUR_TO and CUR_FROM keys, with null written as an
		// empty string.
		ml.add("CUR_TO", getCurrency() == null ? "" : getCurrency());
		ml.add("CUR_FROM", getFromCurrency() == null ? "" : getFromCurrency());

	    List<NamePair>     m = _mappings;
	    if (m != null)
	    {
	    	MappedList  mla = new DefaultMappedList();
			for (int i = 0; i < m.size(); ++i)
			{
				// Each pair becomes a nested list with MAPPEDTO and NAME keys, the shape
				// fromMappedList accepts.
				MappedList  mla1 = new DefaultMappedList();
				NamePair np = _mappings.get(i);
				mla1.add("MAPPEDTO", np.getMappedToName());
				mla1.add("NAME", np.getName());
				mla.add(mla1);
			}
	        ml.add("NAMEPAIRS",mla);
	    }
    }

	/**
	 * Loads this one variable's extra details through the same static loaders used for bulk loads,
	 * passing a one-entry map.
	 */
	protected void fillDetails() throws RiskException
    {
        super.fillDetails();
            // Upper-cased and trimmed so it matches the keys the loaders derive from PARENT_NM.
            String name = getName().toUpperCase().trim();
            // Cleared because loadNamePairs only appends; categories are not cleared here, and
            // loadCategories skips values already present.
            _mappings.clear();
            Map<String,IVariable> varsMap = new HashMap<String,IVariable>();
            varsMap.put(name,this);
            String lib = getDataLocationLib();
            String idx = "_RSKJTMP";
            // A single quoted literal for the IN clause, e.g. O'NEIL becomes 'O''NEIL'.
            String names = quoteLiteral(name);
            Session session = this.getSession();
            
            loadRiskFactorBase(varsMap, idx, lib, names, session);
    }
    /**
     * Appends options after those written by the superclass, e.g. categories [Rates, Swap] give
     * ",category=('Rates' 'Swap')".
     */
    public void addMacroValues(StringBuffer macroValues) 
	{
    	super.addMacroValues(macroValues);
    	VariableRole role = this.getRoleEnum();

    	List<String> categories = _categories;
		if (categories != null && categories.size() != 0)
		{
			StringBuffer cat = new StringBuffer();
			for (int i=0; i< categories.size(); ++i)
			{
				String name = categories.get(i);
				if(name != null && name.trim().length() > 0)
				{
					// Space separates quoted names; blank names are skipped, and if all are blank
					// no category option is written.
					if (cat.length() == 0)
					{
						cat.append("'" + MessageFormat.escape(name) + "'");
					}
					else
					{
						cat.append(" '" + MessageFormat.escape(name) + "'");
					}
				}
			}
			if (cat.length() != 0)
			{
				macroValues.append(",category=(" + cat.toString() + ")");
			}
		}
		
		// The two role checks are independent, so currency, fromcur and tocur are each added only
		// when their role test passes and the value is not blank.
		if (role.isInterestRate())
		{
			String currency = _currency;
			if (currency != null && currency.trim().length() != 0)
				macroValues.append(",currency=" + currency);
		}
		if (role.isForeignExchange())
		{
			String fromcurrency = _fromCurrency;
			if (fromcurrency != null && fromcurrency.trim().length() != 0)
				macroValues.append(",fromcur=" + fromcurrency);
			
			// tocur is taken from the same target currency field used for the interest rate
			// option.
			String tocurrency = _currency;
			if (tocurrency != null && tocurrency.trim().length() != 0)
				macroValues.append(",tocur=" + tocurrency);
		}
		
		List<NamePair> refMappings = _mappings;
		if (refMappings != null && refMappings.size() !=0)
		{			
			StringBuffer mappings = new StringBuffer();
			for (int i=0; i< refMappings.size(); ++i)
			{
				NamePair pair = refMappings.get(i);
				if (pair != null)
				{
					// Each pair becomes name="mappedTo" with a leading space, e.g. NAME=A,
					// MAPPEDTO=B gives ",refmap=( A="B")".
					mappings.append(" " + pair.getName() + "=\"" + pair.getMappedToName() + "\"");
				}
			}
			if (mappings.length() > 0)
				macroValues.append(",refmap=(" + mappings + ")");
		}
    }

    /*
     *
     *
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.variables.IVariable#populateCopy(com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject, java.lang.String, java.lang.String)
     */
    protected void populateCopy(final IRiskObject newObject, final String newName,
	    final String newDescription) throws RiskException {
	super.populateCopy(newObject, newName, newDescription);
	final IVarRiskFactorBase var = (IVarRiskFactorBase) newObject;
    // Reads the role from the copy after super.populateCopy has run.
    final VariableRole role = var.getRoleEnum();
	// Any interest rate role other than IR becomes IR and FX_FORWARD becomes FX; all other roles
	// stay as they are.
	if ((!VariableRole.IR.equals(role)) && (VariableRole.isInterestRate(role))) {
		var.setRole(VariableRole.IR.toString());
	}else if (VariableRole.FX_FORWARD.equals(role)) {
		var.setRole(VariableRole.FX.toString());
	}
	// The copy starts with no name pairs.
	var.setMappings(null);
	 
    }
	/**
	 * Runs the base load, then name pairs, then categories; namesW must be a ready comma-separated
	 * list of quoted literals, as built by quoteLiteral or bydbloc.
	 */
	protected static void loadRiskFactorBase(Map<String,IVariable> varsMap, String idx, String lib, String namesW, Session session) throws RiskException
	{
		loadBulkBaseOther(varsMap,lib,namesW,session);
		loadNamePairs(varsMap, idx, lib, namesW, session);
		loadCategories(varsMap, idx, lib, namesW, session);
	}

	protected static void loadNamePairs(Map<String, IVariable> varsMap, String idx, String lib, String namesW, Session session) throws RiskException
	{
	    Statement stmt = null; 
		ResultSet rs = null;
        try 
        {
            // namesW is inserted into the SQL as given; rows with an empty name, an empty value or
            // a D status are excluded.
            String sql = 
            "select a.PARENT_NM, a.VARIABLE_NM,a.VARIABLE_VALUE_TXT " +
            "from " +
            lib+".RD_VARIABLE_REF_MAP a " +
            "where a.PARENT_NM in (" + namesW + ")  " +
            "and a.VARIABLE_NM ne \"\" and " +
            "a.VARIABLE_VALUE_TXT ne \"\" and " +
            " UPDATE_DELETE_STATUS_CD ne \"D\"" ; 
			stmt = session.getJDBCConnection().createStatement();
			rs = stmt.executeQuery(sql);
            while (rs.next()) 
            {
            	// Trimmed and upper-cased to match the map keys built by fillDetails and bydbloc.
            	String varName = rs.getString("PARENT_NM").trim().toUpperCase();
                String namep = rs.getString("VARIABLE_NM").trim();
                String value = rs.getString("VARIABLE_VALUE_TXT").trim();
                // Rows that are blank after trimming are skipped.
                if (namep.length()==0 || value.length()==0 || varName.length() ==0) continue;
                IVariable v = varsMap.get(varName);
                // Rows for names missing from the map or for other variable types are ignored.
                if (v == null || !(v instanceof IVarRiskFactorBase)) continue;
                IVarRiskFactorBase rb = (IVarRiskFactorBase)v;
                if (rb._mappings == null) rb._mappings = new ArrayList<NamePair>();
                if (rs.wasNull()) namep = "";
                if (namep == null) namep = "";
                namep = namep.trim();
                
                NamePair np = new NamePair(namep,value);
                rb._mappings.add(np);
            }
		} 
		catch (SQLException e) 
		{
			// SQL failures are rethrown wrapped in RiskException.
			throw new RiskException(e);
		}
		finally{
			// Close errors are swallowed, including the NullPointerException raised when the
			// statement or result set was never created.
			try {
				rs.close();
			} catch (Exception w) {}
			try {
				stmt.close();
			} catch (Exception w) {}
		}
	}

	protected static void loadCategories(Map<String, IVariable> varsMap, String idx, String lib, String namesW, Session session) throws RiskException
	{
	    Statement stmt = null; 
		ResultSet rs = null;
		try 
		{
			stmt = session.getJDBCConnection().createStatement();
			// Unlike the name pair query, this one has no status filter; distinct removes repeated
			// rows.
			rs = stmt.executeQuery("select distinct PARENT_NM , VARIABLE_CATEGORY_NM from " + lib +".RD_VARIABLE_CATEGORY where PARENT_NM in (" + namesW +")");
			while (rs.next()) 
            {
            	String varName = rs.getString("PARENT_NM").trim().toUpperCase();
                IVariable v = varsMap.get(varName);
                if (v instanceof IVarRiskFactorBase) 
                {
                    IVarRiskFactorBase rb = (IVarRiskFactorBase)v;
                    if (rb._categories == null) rb._categories = new ArrayList<String>();
                    // Trimmed before the duplicate check, so repeated loads do not add a category
                    // twice.
                    String category = rs.getString("VARIABLE_CATEGORY_NM").trim();
                    if (!rb._categories.contains(category)) rb._categories.add(category);                        
                }
            }
		} 
		catch (SQLException e) 
		{
			throw new RiskException(e);
		}
		finally{
			try {
				rs.close();
			} catch (Exception w) {}
			try {
				stmt.close();
			} catch (Exception w) {}
		}
	}

	protected void fromRdVariableTable(ResultSet details) throws SQLException 
	{
		super.fromRdVariableTable(details);
        // CURRENCY_CD holds the target currency and CURRENCY_FROM_CD the source; the setters trim
        // again.
        String toCur = details.getString("CURRENCY_CD").trim();
        String fromCurrency = details.getString("CURRENCY_FROM_CD").trim();
        setCurrency(toCur);
        setFromCurrency(fromCurrency);
	}
    /**
     * Doubles each single quote and wraps the result in quotes; null becomes ''.
     */
    private static String quoteLiteral(String value)
    {
        return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
    }

    /**
     * Groups only IVarRiskFactor instances by data location library, e.g. A and B in library L
     * give the map {A, B} and the list 'A','B' under key L.
     */
    protected static void bydbloc(List<IVariable> vars, Map<String,Map<String,IVariable>> bydbloc, Map<String,StringBuffer> namesbyloc)
    {
        for (int i =0 ; i < vars.size(); ++i)
        {
        	Variable mv = vars.get(i);
        	if (mv instanceof IVarRiskFactor)
        	{
        		String dbloc = ((IVarRiskFactor) mv).getDataLocationLib();
        		Map<String,IVariable> varsBMap = bydbloc.get(dbloc);
        		if (varsBMap == null)
        		{
        			varsBMap = new HashMap<String,IVariable>();
        			bydbloc.put(dbloc, varsBMap);
        		}
        		varsBMap.put(mv.getName().toUpperCase(),(IVariable)mv);
                StringBuffer names = namesbyloc.get(dbloc);
                if (names == null)
                {
                	names = new StringBuffer();
                	namesbyloc.put(dbloc,names);
                }
                else
                {
                	// A comma goes before every name except the first in each library.
                	names.append(",");
                }
                names.append(quoteLiteral(mv.getName().toUpperCase()));
                // A newline is added only when the length is an exact multiple of 120, so a line
                // can still run longer than 120 characters.
                if (names.length() % 120 == 0) names.append("\n");        		
        	}
        }
    }
}
