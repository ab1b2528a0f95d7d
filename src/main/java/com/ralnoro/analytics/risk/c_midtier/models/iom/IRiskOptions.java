/*
 * Holds a risk environment's options in four validated maps (analysis, output, system and
 * optimization). It loads them from four option tables or from a nested MappedList, and turns them
 * back into a SAS macro argument string or a MappedList. The session constructor calls getOptions,
 * whose four static table readers each fill a list through SQLLoop; fromMappedList then copies
 * each list into its map, converting values by option name. Every put into a map passes through
 * verifyKeyValue, which classes keys as int, double or boolean using the name tables below and
 * range-checks them. save builds the option_list argument with mapListToSaveString and addIt and
 * submits it through SubmitHelper on the shared session.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

public class IRiskOptions implements RiskOptions {
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(IRiskOptions.class);
	private static final String RBKEY = ResourceManager.getResourcePrefix(IRiskOptions.class);

	private static final String[] OLAP_KEYS = {
		"CUBE",				
		"CUBE_NAME",				
		"OUTMETALIB",				
		"OLAP_HOST",				
		"OLAPSCHEMA",
		"OUTFOLDER"
	};

	/**
	 * Each category map is an OptionsMap, so every put is validated before storage, including puts
	 * by callers holding a map returned by a getter; save and toMappedList read these same maps.
	 */
	private Map _analysisMap = new OptionsMap();
	private Map _outputMap = new OptionsMap();
	private Map _systemMap = new OptionsMap();
	private Map _optimizationMap = new OptionsMap();
	/**
	 * Supplies the current environment to save and submitSASCodeForObject; the MappedList
	 * constructor leaves it null, so save needs an instance built with a session.
	 */
	private ISession _session;

	/*
	 * Map that validates each value before it is stored
	 */
	private class OptionsMap extends HashMap {
		/**
		 * Validation runs before the store, so a rejected value leaves the previous entry in
		 * place; a NumberFormatException from parsing is also an IllegalArgumentException and is
		 * printed and rethrown the same way.
		 */
		public Object put(Object key, Object value) {
			try {
				verifyValue(this, (String)key, value);
				// For a boolean-kind key, a null value has already been replaced by FALSE inside
				// verifyBooleanValue, so get(key) returns FALSE and that is stored; put("PCA",
				// null) stores FALSE even when PCA was TRUE.
				return super.put(key, (value == null) ? get(key) : value);
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	protected IRiskOptions()
	{
	}

	protected IRiskOptions(ISession session, String envSimpleName)
	{
		this();
		_session = session;
		String libnameDetails;
		try {
			// The environment's details library is resolved first, and the four
			// RD_ENV_ITEM_OPTION_* tables in it are then read under the name OPTIONS.
			libnameDetails = session.getDetailsLibFor("_RISKCUR", envSimpleName);

			MappedList list = getOptions(session,
					"OPTIONS" ,
					libnameDetails+".RD_ENV_ITEM_OPTION_ANL",
					libnameDetails+".RD_ENV_ITEM_OPTION_OUT",
					libnameDetails+".RD_ENV_ITEM_OPTION_SYS",
					libnameDetails+".RD_ENV_ITEM_OPTION_OPT" );
			fromMappedList(list);
		} catch (RiskException e) {
			// RiskException is checked, so it is wrapped unchecked; a failed read aborts
			// construction instead of leaving empty maps.
			throw new RuntimeException(e);
		}
	}

	protected IRiskOptions(MappedList list)
	{
		this();
		// Uses the same loading path as the session constructor but sets no session, so save
		// cannot run on such an instance.
		fromMappedList(list);
	}

	protected void destroy()
	{
		if (_analysisMap != null) _analysisMap.clear();
		if (_outputMap != null) _outputMap.clear();
		if (_systemMap != null) _systemMap.clear();
		if (_optimizationMap != null) _optimizationMap.clear();
		// After this the getters return null, and any method that reads the maps or the session
		// fails, so destroy must be the last call made on the instance.
		_analysisMap = _outputMap = _systemMap = _optimizationMap = null;
		_session = null;
	}
	protected ISession getSession() {
		return _session;
	}

	/**
	 * Returns a map of the options available under the 'Analysis' tab of the RiskOptions dialog.
	 * @return the Map of analysis options
	 */
	public Map getAnalysisOptions() {
		// Returns the live map rather than a copy; writes to it are validated and are picked up by
		// the next save.
		return _analysisMap;
	}
	/**
	 * Returns a map of the options available under the 'Output' tab of the RiskOptions dialog.
	 * @return the Map of output options
	 */
	public Map getOutputOptions() {
		return _outputMap;
	}
	/**
	 * Returns a map of the options available under the 'System' tab of the RiskOptions dialog.
	 * @return the Map of system options
	 */
	public Map getSystemOptions() {
		return _systemMap;
	}
	/**
	 * Returns a map of the options available under the 'Optimization' tab of the RiskOptions dialog.
	 * @return the Map of optimization operations
	 */
	public Map getOptimizationOptions() {
		return _optimizationMap;
	}

	/**
	 * Saves the current options to the risk library under the options table
	 */
	public void save() throws RiskException {
		StringBuffer macroCall = new StringBuffer();
		addMacroValues(macroCall);
		// The macro argument is either empty or option_list=(...). If the maps held only
		// ERROR=TRUE, ALPHA=0.05 and PCA=TRUE, the result would be
		// %rdui_option_save(option_list=(ERROR  ALPHA=0.05 PCA));.
		String code = "%rdui_option_save(" + macroCall.toString() + ");";
		// The flags, in order, are: wrap in risk proc, do not save the environment, write indices,
		// no client fast list open, and save via file.
		submitSASCodeForObject(code, true, false, true, false, true);
		// The environment is marked modified only after submit returns; a RiskException from
		// submit skips this step.
		if (_session.getCurrentEnvironment() != null)
			_session.getCurrentEnvironment().setModified(true);
	}

	/*
	 * This encapsulates the call to submit code so it can be shared by other similar methods
	 */
	public void submitSASCodeForObject(String codeToSubmit, boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices, boolean clientFastListOpen, boolean saveViaFile) throws RiskException {
		// Each submission builds a new SubmitHelper bound to whichever environment the session
		// holds at call time.
		SubmitHelper sh = new SubmitHelper(codeToSubmit, getSession(), this.getSession().getCurrentEnvironment(), wrapInRiskProc, saveEnv, writeIndices, clientFastListOpen, saveViaFile);
		sh.submit();
	}

	/**
	 * Unlike toSaveString, this covers all four categories. ERROR is written first as ERROR or
	 * NOERROR and is omitted when unset; mapListToSaveString skips that key, so it is never
	 * written twice.
	 */
	protected void addMacroValues(StringBuffer macroCall) {
		StringBuffer sb = new StringBuffer();
		// Error flag is handled separate from other options
		Boolean error = (Boolean) _outputMap.get("ERROR");
		if (error != null) {
			if (error.booleanValue()) {
				sb.append("ERROR ");
			} else {
				sb.append("NOERROR ");
			}
		}

		String str = mapListToSaveString(_analysisMap);
		if (str != null && !str.equals(""))
			sb.append(str);

		str = mapListToSaveString(_outputMap);
		if (str != null && !str.equals(""))
			sb.append(str);

		str = mapListToSaveString(_systemMap);
		if (str != null && !str.equals(""))
			sb.append(str);

		str = mapListToSaveString(_optimizationMap);
		if (str != null && !str.equals(""))
			sb.append(str);

		str = toSaveString();
		// Nothing is appended when every category produced no text, so macroCall stays empty.
		if (sb.length() > 0)
			macroCall.append("option_list=(" + sb.toString() + ")");
	}

	/**
	 * Diagnostic form that lists every non-deprecated key with its raw value, ERROR included, for
	 * example " ANALYSIS=( ALPHA=0.05 PCA=true) OUTPUT=() SYSTEM=() OPTIMIZATION=()".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(" ANALYSIS=(");
		sb.append(mapListToString(_analysisMap));
		sb.append(")");

		sb.append(" OUTPUT=(");
		sb.append(mapListToString(_outputMap));
		sb.append(")");

		sb.append(" SYSTEM=(");
		sb.append(mapListToString(_systemMap));
		sb.append(")");

		sb.append(" OPTIMIZATION=(");
		sb.append(mapListToString(_optimizationMap));
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Uses the same format as addMacroValues, but covers only ERROR, the analysis options and the
	 * output options, and adds no option_list wrapper.
	 */
	public String toSaveString() {
		StringBuffer sb = new StringBuffer();
		// Error flag is handled separate from other options
		Boolean error = (Boolean) _outputMap.get("ERROR");
		if (error != null) {
			if (error.booleanValue()) {
				sb.append("ERROR ");
			} else {
				sb.append("NOERROR ");
			}
		}
		String str = mapListToSaveString(_analysisMap);
		if (str != null && !str.equals(""))
			sb.append(str);

		str = mapListToSaveString(_outputMap);
		if (str != null && !str.equals(""))
			sb.append(str);
		return sb.toString();
	}

	/**
	 * Replaces the current options with those in the given list.
	 * @param list
	 */
	protected void fromMappedList(MappedList list)
	{
		// Each category is cleared before it is loaded, so keys missing from the new list do not
		// survive. Loading goes through OptionsMap.put, so an out-of-range value throws part way
		// through and later categories keep their previous contents.
		MappedList l = (MappedList) list.get("ANALYSIS");
		_analysisMap.clear();
		mapListFromMappedList(l, _analysisMap);

		l = (MappedList) list.get("OUTPUT");
		_outputMap.clear();
		mapListFromMappedList(l, _outputMap);

		l = (MappedList) list.get("SYSTEM");
		_systemMap.clear();
		mapListFromMappedList(l, _systemMap);

		// The optimization list is optional; without it this map stays empty and may be filled
		// from OPTIMIZE below.
		_optimizationMap.clear();
		if (list.containsKey("OPTIMIZATION")) {
			l = (MappedList) list.get("OPTIMIZATION");
			mapListFromMappedList(l, _optimizationMap);
		}

		// without optimization options, derive them all from the system OPTIMIZE flag
		if (_optimizationMap.isEmpty() && _systemMap.containsKey("OPTIMIZE")) {
			Object o = _systemMap.get("OPTIMIZE");
			Boolean b;
			// OPTIMIZE=1, or any number above 0, sets all five OPT_ flags TRUE. Zero, a negative
			// number, null, or any non-Boolean, non-numeric value such as the string "1" sets them
			// all FALSE.
			if (o instanceof Number)
				b = (((Number)o).intValue() > 0) ? Boolean.TRUE : Boolean.FALSE;
			else if (o instanceof Boolean)
				b = (Boolean) o;
			else
				b = Boolean.FALSE;
			if (b != null) {
				_optimizationMap.put("OPT_RF_TRANS", b);
				_optimizationMap.put("OPT_DROP_RFS", b);
				_optimizationMap.put("OPT_CP_TO_OUT", b);
				_optimizationMap.put("OPT_DROP_OUT", b);
				_optimizationMap.put("OPT_CACHE_OUT", b);
			}
		}
	}

	/**
	 * - assumes list is empty when called
	 * @param list
	 */
	protected void toMappedList(MappedList list) {
		// Each category gets its own NoNullMappedList under the keys fromMappedList reads, so the
		// result can be fed back into the MappedList constructor.
		MappedList l = new NoNullMappedList();
		mapListToMappedList(l, _analysisMap);
		list.add("ANALYSIS", l);

		l = new NoNullMappedList();
		mapListToMappedList(l, _outputMap);
		list.add("OUTPUT", l);

		l = new NoNullMappedList();
		mapListToMappedList(l, _systemMap);
		list.add("SYSTEM", l);

		l = new NoNullMappedList();
		mapListToMappedList(l, _optimizationMap);
		list.add("OPTIMIZATION", l);
	}


	/**
	 * Keys are copied into a list and sorted, so the output order does not depend on HashMap
	 * iteration; deprecated keys are left out, but ERROR is kept.
	 */
	protected String mapListToString(Map map) {
		StringBuffer sb = new StringBuffer();
		CaseInsensitiveList keys = new CaseInsensitiveList();
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) { 
			keys.add(iter.next());
		}
		Collections.sort(keys);

		for (int i=0; i<keys.size(); i++) {
			String key = (String)keys.get(i);
			if ( isDeprecatedOption(key))
				continue;
			Object item = map.get(key);
			sb.append(" "+key+"="+item);
		}
		return sb.toString();
	}

	/**
	 * Turns one map into space-separated SAS option text, with one form per kind: KEY=number for
	 * doubles and ints, KEY=label for coded ints, quoted text for string options, KEY or NOKEY for
	 * booleans, and KEY=value for anything else. The line counter restarts at zero for each map.
	 */
	protected String mapListToSaveString(Map map) {
		StringBuffer sb = new StringBuffer();
		CaseInsensitiveList keys = new CaseInsensitiveList();
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) { 
			keys.add(iter.next());
		}
		Collections.sort(keys);

		int numItemsWritten = 0;
		for (int i=0; i<keys.size(); i++) {
			String key = (String)keys.get(i);
			// Deprecated names are matched case-sensitively here, while the kind checks below
			// ignore case.
			if ( isDeprecatedOption(key) || key.equals("ERROR"))
				continue;
			Object value = map.get(key);
			if (isDoubleOption(key)) {
				if ( ! (value instanceof Number)) {
					// A missing double becomes 0.0 and a string such as "0.25" is parsed; an
					// unparsable string throws NumberFormatException out of the save.
					value = (value == null) ? "0": value;
					value = new Double(String.valueOf(value));
				}
				numItemsWritten = addIt(sb, numItemsWritten, " "+key+"="+value);
			}
			else if (isIntOption(key)) {
				if ( ! (value instanceof Number))  {
					value = (value == null) ? "0": value;
					// parse as a double first so that values such as "10.5" are accepted
					double d = Double.parseDouble(String.valueOf(value));
					// The cast truncates toward zero, so "10.5" becomes 10 and "-2.7" becomes -2.
					value = new Integer((int)d);
				}
				// Coded ints are written as a label from CODED_VALUES, so KERNEL=2 gives "
				// KERNEL=TRIANGULAR"; an empty label, as for KERNEL=0, drops the option entirely.
				if (isCodedOption(key)) {
					String valueStr = getCodedValue(key,(Integer)value);
					if ( ! valueStr.equals("")) {
					    numItemsWritten = addIt(sb, numItemsWritten, " "+key+"="+valueStr);
					}
				}
				else 
					numItemsWritten = addIt(sb, numItemsWritten, " "+key+"="+value);
			}
			else if (isStringOption(key))  {
				// A null or empty string option is left out; any other value is quoted, for
				// example OUTFOLDER="reports".
				value = (value == null) ? "": value;
				if ( ! (value instanceof String))
					value = String.valueOf(value);
				if (value != null && ! value.equals(""))
					numItemsWritten = addIt(sb, numItemsWritten, " "+key+"=\""+value+"\"");
			} 
			else if (value instanceof Boolean) {
				boolean b = ((Boolean)value).booleanValue();
				if (b)
					numItemsWritten = addIt(sb, numItemsWritten, " "+key);
				else
					numItemsWritten = addIt(sb, numItemsWritten, " NO"+key);
			} else if (value != null && !(value.equals("")))
				numItemsWritten = addIt(sb, numItemsWritten, " "+key+"="+value);
		}
		return sb.toString();
	}
	
	/**
	 * Returns the updated counter for the next call. Starting from 0, calls one to four return 1
	 * to 4. The fifth call sees 4, appends its item and then the line break, and returns 1. So the
	 * first line of a map holds five options and each later line holds four.
	 */
	protected int addIt(StringBuffer sb, int numItemsWritten, String value) {
		sb.append(value);
		// after writing out 4 options on the save string, go to a newline and reset counter
		// this is done in order to shorten the length of the save string
		if (numItemsWritten > 3) {
			sb.append("\n   ");
			numItemsWritten = 0;
		}
		return (++numItemsWritten);
	}

	/**
	 * Inverse of mapListFromMappedList. Values are normalised by kind, and each entry records a
	 * value class: Number for doubles, ints and booleans, String for string options. The reader
	 * uses that class to choose its conversion.
	 */
	protected void mapListToMappedList(MappedList list, Map map)
	{
		Iterator iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String)iterator.next();
			Object value = map.get(key);
			Class clazz = Number.class;
			if (isDoubleOption(key)) {
				if ( ! (value instanceof Number)) {
					value = (value == null) ? "0": value;
					value = new Double(String.valueOf(value));
				}
			} else if (isIntOption(key)) {
				if ( ! (value instanceof Number))  {
					value = (value == null) ? "0": value;
					double d = Double.parseDouble(String.valueOf(value));
					value = new Integer((int)d);
				}
			} else if (isStringOption(key)) {
				value = (value == null) ? "": value;
				if ( ! (value instanceof String))
					value = String.valueOf(value);
				clazz = String.class;
			} else if (value instanceof Boolean) {
				boolean b = ((Boolean)value).booleanValue();
				// Booleans are stored as 1.0 or 0.0 with class Number; mapListFromMappedList turns
				// them back into TRUE or FALSE because their names are neither double nor int
				// options.
				value = new Double(b ? 1.0 : 0.0);
			} else {
				// Any other value takes its class from the value itself; a null value is recorded
				// with class String.
				clazz = (value == null) ? String.class : value.getClass();
			}
			try {
				// A failing add is printed and skipped, so the remaining keys are still copied.
				list.add(key, new DefaultMappedList.DefaultEntry(-1,key,value,clazz));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads one category; a null list loads nothing. Each value is converted according to its
	 * entry's value class and the option's name, then stored through map.put, so OptionsMap
	 * validation applies to every entry.
	 */
	protected void mapListFromMappedList(MappedList list, Map map)
	{
		for (int i=0; list != null && i<list.size(); i++) {
			MappedList.Entry entry = list.getEntry(i);
			String name = entry.getKey();
			Object value = entry.getValue();
			Class clazz = entry.getValueClass();
			// A number becomes a Double for double options, a truncated Integer for int options
			// (NDENSITY 256.7 gives 256), and a Boolean otherwise. A null number is passed on as
			// null.
			if (ClassOp.isA(clazz,Number.class)) { // double
				if (value != null) {
					double d = ((Number)value).doubleValue();
					if (isDoubleOption(name)) {
						value = new Double(d);
					} else if (isIntOption(name)) {
						value = new Integer((int)d);
					} else {
						// 0 is false, anything else is true
						value = (d == 0) ? Boolean.FALSE : Boolean.TRUE;
					}
				}
			} else if (ClassOp.isA(clazz,String.class)) { // string
				// String values are left as-is
			} else if (ClassOp.isA(clazz,Boolean.class)) { // boolean
				if (value == null)
					value = Boolean.FALSE;
			} else { // all others
				// Values of any other class are stored as their string form, and null stays null.
				value = (value == null) ? null: String.valueOf(value);
			}
			map.put(name, value);
		}
	}

    /**
     * Exact, case-sensitive match against DEPRECATED.
     */
    private boolean isDeprecatedOption(String key)
    {
        for (int i=0; i<DEPRECATED.length; i++) {
            if (key.equals(DEPRECATED[i])) {
                return true;
            }
        }
        return false;
    }

	/**
	 * This check and the kind checks below ignore case, so "alpha" and "ALPHA" are both double
	 * options.
	 */
	private boolean isDoubleOption(String name) {
		for (int i=0; i<DOUBLE_OPTIONS.length; i++) {
			if (name.equalsIgnoreCase(DOUBLE_OPTIONS[i]))
				return true;
		}
		return false;
	}
	private boolean isIntOption(String name) {
		for (int i=0; i<INT_OPTIONS.length; i++) {
			if (name.equalsIgnoreCase(INT_OPTIONS[i]))
				return true;
		}
		return false;
	}

	private boolean isStringOption(String name) {
		for (int i=0; i<STRING_OPTIONS.length; i++) {
			if (name.equalsIgnoreCase(STRING_OPTIONS[i]))
				return true;
		}
		return false;
	}
	
	private boolean isCodedOption(String name) {
		for (int i=0; i<CODED_OPTIONS.length; i++) {
			if (name.equalsIgnoreCase(CODED_OPTIONS[i]))
				return true;
		}
		return false;
	}
	
	/**
	 * Parallel to DOUBLE_RANGE: the option at index i is checked against DOUBLE_RANGE[i], so both
	 * arrays must keep the same order and length.
	 */
	private static String[] DOUBLE_OPTIONS = {
		"COMPRESS", //compress ratio 0<= ? <= 1
		"ALPHA", //alpha value 0<= ? <= 1
		"EPSILON", //epsilon value 0<= ? <= 1
		"HLWBND", //factor value 0<= ? <= 1
		"BANDWIDTH", //bandwidth 0<= ? <= 1
		"VAROPTDROP"
	};
	
	/**
	 * Every double option is limited to 0 through 1 inclusive; for example, ALPHA=1.5 is rejected
	 * with "ALPHA must be between 0.0 and 1.0".
	 */
	private static double[][] DOUBLE_RANGE = {
		{0.0, 1.0}, // [] = min, max
		{0.0, 1.0}, // [] = min, max
		{0.0, 1.0}, // [] = min, max
		{0.0, 1.0}, // [] = min, max
		{0.0, 1.0}, // [] = min, max
		{0.0, 1.0} // [] = min, max
	};
	
	/**
	 * Parallel to INT_RANGE by index. Every coded option is also listed here, since coded values
	 * are handled only on the int path.
	 */
	private static String[] INT_OPTIONS = {
		"NDENSITY", //density number range= 8<= ? <= 1024
        "PCTLDEF",
		"NBOOT",
		"EVTCUTOFF",
		"PRGSNOTE",

        "MAXTHREADS", // number of process threads
        "KERNEL",    // density kernel: 1-normal, 2-triangular, 3-quadratic
        "VARDEF",    // compute variance with (n) or (n-1) degrees of freedom
        "CUBE",
        
        "PSDMETHOD",    // 2-Downweight, 3-Spectral
        "METASUFFIX",	// 0-timestamp, 1-none
        "TRDSUBGRPSIZE"
	};
	
	/**
	 * Aligned by index with INT_OPTIONS: NDENSITY 8 to 1024, PCTLDEF 1 to 5, NBOOT 0 to 32000,
	 * EVTCUTOFF 1 to 50, PRGSNOTE 0 to 32000, MAXTHREADS 0 to 1000, KERNEL 1 to 3, VARDEF 1 to 2,
	 * CUBE 0 to 3, PSDMETHOD 1 to 3, METASUFFIX 0 to 1, and TRDSUBGRPSIZE 1 to Integer.MAX_VALUE.
	 */
	private static int[][] INT_RANGE = {
		{8, 1024}, // [] = min, max
		{1, 5}, // [] min max
		{0, 32000}, // [] = min, max 
		{1, 50}, // [] = min, max
		{0, 32000}, // [] = min, max
		{0, 1000}, // [] = min, max
        
        {1,3},

        {1,2},
        
        {0,3},
		
		{1,3},
		
		{0,1},
		
		{1, Integer.MAX_VALUE}
	};

	/**
	 * Written quoted in the save string and recorded with class String in a MappedList. They are
	 * neither int nor double options, so validation sends them down the Boolean branch, which
	 * accepts any text.
	 */
	private static String[] STRING_OPTIONS = {
		"CUBE_NAME",
		"OUTMETALIB",
		"OLAP_HOST",
		"OLAPSCHEMA",
		"OUTFOLDER"
	};
	
	/**
	 * Each name's labels are in the row of CODED_VALUES at the same index.
	 */
	private static String[] CODED_OPTIONS = {
		"KERNEL", 
		"VARDEF",
		"CUBE",
		"PSDMETHOD",
		"METASUFFIX"
	};

	/**
	 * Each row is indexed by the option's integer value, so CUBE=2 yields POSTREPORT and
	 * METASUFFIX=0 yields TIMESTAMP. An empty label means the option is left out of the save
	 * string.
	 */
	private static String[][] CODED_VALUES = {
        {"", "NORMAL", "TRIANGULAR", "QUADRATIC"},
        {"", "N", "DF"},
        {"NONE", "PREREPORT", "POSTREPORT", "CODEONLY"},
        {"", "", "DOWNWEIGHT", "SPECTRAL"},
        {"TIMESTAMP", "NONE"}
	};

	/**
	 * These keys are still loaded, stored and passed on by toMappedList, but are left out of
	 * toString and the save string. MAXTHREADS and OLAP_HOST appear here as well as in the kind
	 * tables, so they are never written.
	 */
	private static String[] DEPRECATED = {
		"CUBE_PATH",
		"CUBE_DATALIB",
		"CUBE_METAREF",
		"AUTH_DOMAIN",
		"MDDB",
		"POSNEG",
		"SIMADJUST",
		"MAXTHREADS",
		"OLAP_HOST",
		"ENVCOPY",
		"STATS"
	};

	/**
	 * Finds the key by exact match in INT_OPTIONS and checks it against the range at the same
	 * index; for example, NDENSITY=4 throws "NDENSITY must be an integer value from 8 to 1024".
	 */
	private void verifyIntValue(Map map, String key, Integer value)
	{
		int ival = value.intValue();
		int n = INT_OPTIONS.length;
		for (int i=0; i<n; i++) {
			if (key.equals(INT_OPTIONS[i])) { // check int range
				if (ival < INT_RANGE[i][0] || ival > INT_RANGE[i][1]) {
					throw new IllegalArgumentException(key + " must be an integer value from " + 
							INT_RANGE[i][0] + " to " + INT_RANGE[i][1]);
				}
			}
		}
	}

	private void verifyBooleanValue(Map map, String key, Boolean value)
	throws IllegalArgumentException
	{
		try {
			if (value == null) { // null will be changed to false values
				value = Boolean.FALSE;
				// map is the OptionsMap being written, so this put re-enters OptionsMap.put with
				// FALSE, which passes validation and is stored; the outer put then reads FALSE
				// back through get(key).
				map.put(key,value);
			} else if (value.booleanValue()); // noop
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Checks the range by exact key match against DOUBLE_RANGE at the matching index; a key with
	 * no exact match passes unchecked.
	 */
	private void verifyDoubleValue(Map map, String key, Double value)
	throws IllegalArgumentException
	{
		double d = value.doubleValue();
		int n = DOUBLE_OPTIONS.length;
		for (int i=0; i<n; i++) {
			if (key.equals(DOUBLE_OPTIONS[i])) { // check double range
				if (d < DOUBLE_RANGE[i][0] || d > DOUBLE_RANGE[i][1]) {
					throw new IllegalArgumentException(key + " must be between " + 
							DOUBLE_RANGE[i][0]+" and "+DOUBLE_RANGE[i][1]);
				}
			}
		}
	}

	/**
	 * Called by OptionsMap.put; it delegates to verifyKeyValue, so a subclass can replace the
	 * whole check.
	 */
	protected void verifyValue(Map map, String key, Object value)
	throws IllegalArgumentException
	{
		verifyKeyValue(map, key, value);
	}

	/**
	 * Chooses the check by option kind, testing int before double; names in neither table are
	 * treated as booleans.
	 */
	protected void verifyKeyValue(Map map, String key, Object value)
	throws IllegalArgumentException
	{
		// check option value
		if (isIntOption(key)) {
			Integer integer;
			// Here the key option is an int
			if (value instanceof Number) {
				// A non-integer number is truncated, so 10.9 is checked as 10.
				integer = (value instanceof Integer) ? (Integer)value : new Integer(((Number)value).intValue());
			} else if (value != null) {
				// Strings are parsed as doubles first, so "10.5" is accepted and checked as 10,
				// while "abc" throws NumberFormatException.
				double d = Double.parseDouble(String.valueOf(value));
				integer = new Integer((int) d);
			} else
				integer = null;
			verifyIntValue(map, key, integer);
		} else if (isDoubleOption(key)) {
			Double d;
			// Here the key option is a double 
			if (value instanceof Number) {
				d = (value instanceof Double) ? (Double)value : new Double(((Number)value).doubleValue());
			} else {
				d = (value != null) ? new Double(value.toString()) : null;
			}
			verifyDoubleValue(map, key, d);
		} else {
			Boolean b;
			// Boolean value
			if (value instanceof Boolean)
				b = (Boolean)value;
			else {
				// new Boolean(String) gives TRUE only for "true" in any letter case and FALSE for
				// any other text, so no string is rejected here.
				b = (value != null) ? new Boolean(value.toString()) : null;
			}
			verifyBooleanValue(map, key, b);
		}
	}
	
	/*
	 * Returns the string values corresponding to some the coded options
	 */
	private String getCodedValue(String key, Integer value) {
		// Returns the label for a coded option by indexing its CODED_VALUES row with the value, so
		// VARDEF=1 gives "N"; a key with no exact match gives "".
		int ival = value.intValue();
		int n = CODED_OPTIONS.length;
		for (int i=0; i<n; i++) {
			if (key.equals(CODED_OPTIONS[i])) {
				return CODED_VALUES[i][ival];
			}
		}
		return "";
	}

	/**
	 * Reads the optimization flags for the named parent from tableName. processResultSet turns
	 * each *_FLG column into TRUE when it holds "1" and FALSE otherwise, under the same OPT_ keys
	 * that fromMappedList's OPTIMIZE fallback fills.
	 */
	public static MappedList getOptimizationOps(final ISession session, String name, String tableName)
	throws RiskException
	{
		final MappedList systemOps = new NoNullMappedList();
		SQLLoop sqlloop = new SQLLoop() {
			public void processResultSet(ResultSet rs,
					MappedList propertiesList, MappedList systemOps) throws SQLException {
				systemOps.add("OPT_DROP_OUT", rs.getString("DROP_OUTPUTS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);		
				systemOps.add("OPT_RF_TRANS", rs.getString("BYPASS_RF_TRANS_METHODS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);	
				systemOps.add("OPT_DROP_RFS", rs.getString("DROP_RISK_FACTORS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);	
				systemOps.add("OPT_CACHE_OUT", rs.getString("CACHE_OUTPUT_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);		
				systemOps.add("OPT_CP_TO_OUT", rs.getString("COPY_TO_OUTPUT_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);		
			}
		};
		sqlloop.runLoop(session, tableName, systemOps, name, "", "PARENT_NM");
		return systemOps;
	}
	
	/**
	 * Follows the same pattern for the system table: five flags become Booleans, while PRGSNOTE
	 * and TRDSUBGRPSIZE keep the column strings, which the int-option paths parse when validating
	 * and saving.
	 */
	public static MappedList getSystemOptions(final ISession session, String name, String tableName)
	throws RiskException
	{
		final MappedList systemOps = new NoNullMappedList();
		SQLLoop sqlloop = new SQLLoop() {
			public void processResultSet(ResultSet rs,
					MappedList propertiesList, MappedList systemOps) throws SQLException {
				systemOps.add("KEEPLIB", rs.getString("KEEP_LIB_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);		
				systemOps.add("AUTOSAVE", rs.getString("AUTO_SAVE_ENV_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);	
				systemOps.add("BACKSAVE", rs.getString("BACKUP_BEFORE_SAVE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);	
				systemOps.add("AUTORES", rs.getString("AUTO_SAVE_RESULTS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);		
				systemOps.add("SEARCH", rs.getString("SEARCH_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);		

				systemOps.add("PRGSNOTE", rs.getString("PROGRESS_NOTE_CNT"));		

				systemOps.add("TRDSUBGRPSIZE", rs.getString("TRADE_SUBGROUP_SIZE_CNT"));		
			}
		};
		sqlloop.runLoop(session,  
				tableName,
				systemOps,
				name,
				"", "PARENT_NM");
		return systemOps;
	}


	/**
	 * Reads the output table. Most *_FLG columns map to Booleans, including ERROR, which
	 * addMacroValues writes separately; format, library and OLAP columns are copied as column
	 * objects, and METASUFFIX and OLAPSCHEMA as strings.
	 */
	public static MappedList getOutputOptions(final ISession session, String name, String tableName)
	throws RiskException
	{
		SQLLoop sqlloop = new SQLLoop() {
			public void processResultSet(ResultSet rs,
					MappedList propertiesList, MappedList output)
			throws SQLException {
				output.add("ALLMITIGATION",  rs.getString("ALLMITIGATION_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);		
				output.add("RUNSUMMARY",  rs.getString("RUNSUMMARY_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);	
				output.add("INSTVALS",  rs.getString("INSTVALS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("ERROR",  rs.getString("ERROR_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("MKTRATES",  rs.getString("MKTRATES_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("COMBINE",  rs.getString("COMBINE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("SIMSTAT",  rs.getString("SIMSTAT_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("EVTSTATS",  rs.getString("EVTSTATS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("COMPVAR",  rs.getString("COMPVAR_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("RSKMWO",  rs.getString("RSKMWO_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("SIMDENS",  rs.getString("SIMDENS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("SIMRFS",  rs.getString("SIMRFS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("SIMRFIM",  rs.getString("SIMRFIM_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("SIMVALUE",  rs.getString("SIMVALUE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("SIMSTATE",  rs.getString("SIMSTATE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("OPTSUM",  rs.getString("OPTSUM_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("OPTVALUE",  rs.getString("OPTVALUE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("MKTSTATE",  rs.getString("MKTSTATE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("ALLPRICE",  rs.getString("ALLPRICE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("ALLSCORE",  rs.getString("ALLSCORE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("ALLCASHFLOW",  rs.getString("ALLCASHFLOW_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("SHOCKS",  rs.getString("SHOCKS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("MODCOV",  rs.getString("MODCOV_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("STATES",  rs.getString("STATES_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("AGS",  rs.getString("AGS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("FIXED",  rs.getString("FIXED_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("CHOLESKY",  rs.getString("CHOLESKY_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("COVARIANCE",  rs.getString("COVARIANCE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("DETAILED",  rs.getString("DETAILED_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("SENS2",  rs.getString("SENS2_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("VALUESTATS",  rs.getString("VALUESTATS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				
				output.add("INSTARRAYS",  rs.getString("INSTARRAYS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				output.add("PRICESKIPS",  rs.getString("PRICESKIPS_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				
				output.add("METASUFFIX",  rs.getString("METASUFFIX_FLG"));
				// cube code is stored as "CO<n>"; anything unparsable becomes 0
				int value = 0;
				try {
					value = Integer.parseInt(rs.getString("CUBE_CD").replace("CO",""));
				}
				catch(Exception ex) {
				}
				// Unlike the analysis codes, CUBE is always added. "CO2" gives 2, saved as
				// CUBE=POSTREPORT, while a missing or unreadable CUBE_CD gives 0, saved as
				// CUBE=NONE.
				output.add("CUBE",  Integer.valueOf(value));
				output.add("ARCHIVELIB",  rs.getObject("ARCHIVE_LIB"));
				output.add("FORMATS",  rs.getObject("FORMATS"));
				output.add("OUTMETALIB",  rs.getObject("OUTMETALIB"));
				output.add("OUTFOLDER",  rs.getObject("OUTFOLDER"));
				output.add("CUBE_NAME",  rs.getObject("CUBE_NAME"));
				output.add("FMTCFNOTE",  rs.getObject("FMTCFNOTE"));
				output.add("FMTTIME",  rs.getObject("FMTTIME"));
				output.add("FMTDATETIME",  rs.getObject("FMTDATETIME"));
				output.add("FMTDATE",  rs.getObject("FMTDATE"));
				output.add("FMTPERCENT",  rs.getObject("FMTPERCENT"));
				output.add("FMTNUMERIC",  rs.getObject("FMTNUMERIC"));
				output.add("FMTVALUE",  rs.getObject("FMTVALUE"));
				
				output.add("OLAPSCHEMA",  rs.getString("OLAP_SCHEMA"));
				output.add("OLAP_HOST",  rs.getObject("OLAP_HOST"));
			}
		};
		MappedList output = new NoNullMappedList();
		sqlloop.runLoop(session,  
				tableName,
				output,
				name,
				"", "PARENT_NM");
		return output;
	}

	/**
	 * Reads the analysis table: two flags become Booleans, numeric columns are copied as getObject
	 * returns them, and four coded columns are reduced to integers once their prefixes are
	 * removed.
	 */
	public static MappedList getAnalysisOptions(final ISession session, String name, String tableName)
	throws RiskException
	{
		SQLLoop sqlloop = new SQLLoop() {
			public void processResultSet(ResultSet rs,
					MappedList propertiesList, MappedList analysis)
			throws SQLException {
				analysis.add("PCA", rs.getString("PCA_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				analysis.add("BRUTEVAROPT", rs.getString("VAROPTBRUTE_FLG").equals("1")?Boolean.TRUE:Boolean.FALSE);
				analysis.add("ALPHA",  rs.getObject("ALPHA_VALUE"));
				analysis.add("EPSILON",  rs.getObject("EPSILON_VALUE"));
				analysis.add("COMPRESS",  rs.getObject("COMPRESS_RT"));
				analysis.add("HLWBND",  rs.getObject("HLWBND_VALUE"));
				analysis.add("BANDWIDTH",  rs.getObject("BANDWIDTH_VALUE"));
				analysis.add("NDENSITY",  rs.getObject("NDENSITY_CNT"));
				analysis.add("NBOOT",  rs.getObject("NBOOT_CNT"));
				analysis.add("EVTCUTOFF",  rs.getObject("EVTCUTOFF_CNT"));
				analysis.add("VAROPTDROP",  rs.getObject("VAROPTDROP"));
				
				int value = 0;
				try {
					// A code such as "PM3" becomes 3 once the prefix is removed; replace removes
					// it wherever it occurs. A null or unparsable code leaves 0, and the option is
					// then not added.
					value = Integer.parseInt(rs.getString("PSDMETHOD_CD").replace("PM",""));
				}
				catch(Exception ex) {
				}
				if (value != 0)
					analysis.add("PSDMETHOD",  Integer.valueOf(value));

				value = 0;
				try {
					value = Integer.parseInt(rs.getString("KERNEL_CD").replace("KV",""));
				}
				catch(Exception ex) {
				}
				if (value != 0)
					analysis.add("KERNEL",  Integer.valueOf(value));

				value = 0;
				try {
					value = Integer.parseInt(rs.getString("VARDEF_CD").replace("VD",""));
				}
				catch(Exception ex) {
				}
				if (value != 0)
					analysis.add("VARDEF",  Integer.valueOf(value));


				value = 0;
				try {
					// For example, "PD3" gives PCTLDEF=3, which is later checked against the range
					// 1 to 5.
					value = Integer.parseInt(rs.getString("PCTLDEF_CD").replace("PD",""));
				}
				catch(Exception ex) {
				}
				if (value != 0)
					analysis.add("PCTLDEF",  Integer.valueOf(value));
				
			}
		};
		MappedList analysis = new NoNullMappedList();
		sqlloop.runLoop(session,  
				tableName,
				analysis,
				name,
				"", "PARENT_NM");
		return analysis;
	}

	/**
	 * Builds the nested list that fromMappedList expects, with one sub-list per category under
	 * ANALYSIS, OUTPUT, SYSTEM and OPTIMIZATION. name is upper-cased first, so every reader
	 * receives the same upper-case form whatever case the caller used.
	 */
	public static MappedList getOptions(ISession session, String name
			, String analysisTableName, String outputTableName
			, String systemTableName, String optimizationTableName )
	throws RiskException {
		name = name.toUpperCase();
		MappedList options = new NoNullMappedList();
		options.add("ANALYSIS", getAnalysisOptions(session, name, analysisTableName));
		options.add("OUTPUT", getOutputOptions(session, name, outputTableName));
		options.add("SYSTEM", getSystemOptions(session, name, systemTableName));
		options.add("OPTIMIZATION", getOptimizationOps(session, name, optimizationTableName));
		return options;
	}

}
