package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starting point for risk factor, event, and other variable info.
 * 
 * @note For implementors in constructor:
 *       <ol>
 *       <li>set _instrument (use, for example,<br>
 *       _instrument = Utils.getInstance().getInstrumentType(); for local
 *       server)</li>
 *       <li>call cacheVariables() to fill _cache</li>
 *       <li>call registerCache()</li>
 *       </ol>
 *       Before adding a variable for testing call putCache(var) If
 *       VariablesImpl is used for a remote server call unregisterCache()
 */
public interface Variables {

	/**
	 * A field name for accessing current variable name.
	 */
	public static final String		COL_NAME			= "NAME";

	/**
	 * A field name for accessing current variable upper cased name.
	 */
	public static final String		COL_NAMEUP			= "NAMEUP";

	/**
	 * A field name for accessing current variable description.
	 */
	public static final String		COL_DESC			= "DESC";

	/**
	 * A field name for accessing current variable group name.
	 */
	public static final String		COL_GROUP_NM		= "GROUP_NM";

	/** A column kind for current variable. */
	public static final String		COL_KIND_ENUM		= "KIND_ENUM";

	/** A column role for current variable. */
	public static final String		COL_ROLE_ENUM		= "ROLE_ENUM";

	/** A column type for current variable. */
	public static final String		COL_DATATYPE_ENUM	= "DATATYPE_ENUM";

	/**
	 * A field name for accessing if current variable is risk factor.
	 */
	public static final String		COL_IS_RFCURVE		= "IS_RFCURVE";

	/**
	 * A field name for is current variable inherited.
	 */
	public static final String		COL_INHERIT			= "INHERIT";

	/**
	 * A field name for accessing if current variable is system.
	 */
	public static final String		COL_IS_SYSTEM		= "IS_SYSTEM";

	/**
	 * Empty read_var_ ds. Special case of
	 * {@link ReadVarsExporter#RISK_DATA_SET_NAME}.
	 */
	public static final String		READ_VAR_EMPTY_DS	= "_RSKJTMP._EMPTY_READ_VAR_";

	/**
	 * Empty read_ref_ ds. Special case of
	 * {@link ReadVarsExporter#RISK_DATA_SET_NAME_REFERENCE}.
	 */
	public static final String		READ_REF_EMPTY_DS	= "_RSKJTMP._EMPTY_READ_REF_";

	/**
	 * Empty read_cat_ ds. Special case of
	 * {@link ReadVarsExporter#RISK_DATA_SET_NAME_CATEGORICAL}.
	 */
	public static final String		READ_CAT_EMPTY_DS	= "_RSKJTMP._EMPTY_READ_CAT_";

	/**
	 * Empty read_rf_curves ds. Special case of
	 * {@link ReadVarsExporter#RISK_DATA_SET_NAME_RF_CURVES}.
	 */
	public static final String		READ_RF_CURVES_EMPTY_DS	= "_RSKJTMP._EMPTY_READ_RF_CURVE_";

	/**
	 * Combination of all filters used to get user visible variables. For convenient use with
	 * getVariableNames.
	 */
	public static final String		WHERE_CLIENT_VISIBLE_FILTER	= "(IS_Hidden = 0 AND IS_RESERVED = 0 AND IS_IMPLICIT = 0 AND IS_AUTO_REF = 0 AND ROLE_ENUM ne 0)";

	/**
	 * The position of column info in array object[] returned from getVariablesAsBasicDetails
	 */
	public static final int			INDEX_COL_PHRASES_FOR_SELECT				= 0;

	/**
	 * The position of columns in array object[] returned from getVariablesAsBasicDetails
	 */
	public static final int			INDEX_ACTUAL_COLUMN_NAMES					= 1;

	/**
	 * On each index in Object[] for key - risk factor name. Same as
	 * RiskObjectIdxProperties.IDX_OBJECT_NAME
	 */
	public static final int			RFIDX_NAME									= 0;

	/**
	 * On each index in Object[] for key - risk factor from currency. Specific for Risk Factors.
	 */
	public static final int			RFIDX_FROMCUR								= RFIDX_NAME + 1;
	/**
	 * On each index in Object[] for key - risk factor to currency. Specific for Risk Factors.
	 */
	public static final int			RFIDX_TOCUR									= RFIDX_FROMCUR + 1;
	/**
	 * On each index in Object[] for key - risk factor role id. Specific for Risk Factors.
	 */
	public static final int			RFIDX_ROLECD								= RFIDX_TOCUR + 1;

	/** Used by VariablesSparceMap */
	public static final int			SPARSE_NAME_COL								= 0;
	public static final int			SPARSE_VOBJ_COL								= 2;
	public static final int			SPARSE_DESC_COL								= 7;
	/**
	 * Evaluates to 9. It is defined relative to SPARSE_DESC_COL, so moving the description column
	 * also moves the inherited column.
	 */
	public static final int			SPARSE_INH_COL								= SPARSE_DESC_COL + 2;

	/**
	 * Checks a single kind, role and data type triple. getValidRoles and getValidDataTypes list
	 * the members allowed for a kind, or for a kind and role.
	 */
	public boolean isValidCombo(VariableKind kind, VariableRole role, VariableDataType datatype);

	/**
	 * 
	 * @param kind
	 * @param role
	 * @return Array of valid data types for kind and role.
	 */
	public VariableDataType[] getValidDataTypes(VariableKind kind, VariableRole role);

	/**
	 * 
	 * @param kind
	 * @return Array of valid data types for kind.
	 */
	public VariableDataType[] getValidDataTypes(VariableKind kind);

	/**
	 * 
	 * @param kind
	 * @return Array of valid roles for kind.
	 */
	public VariableRole[] getValidRoles(VariableKind kind);

	/**
	 * Returns available groups for risk object type.
	 * <br>Optional Optimization: Use getVariableNames( Frame, String, String, String ) and Variable.getGroupName()
	 * 
	 * @param objectType
	 * @return available groups sorted in ignore case order.
	 * @throws RiskException
	 */
	public String[] getAvailableGroups(VarObjectType objectType) throws RiskException;

	/**
	 * RiskObjectIdxProperties should have IDX_OBJECT_NAME( same as RFIDX_NAME ) and if it is risk
	 * factor (also known as Curve Element): RFIDX_FROMCUR, RFIDX_TOCUR, RFIDX_ROLECD. <br>
	 * See RFIDX_* constants. <br>
	 * For Parameter prop's = null See RiskObjectIdxProperties.IDX_LIMIT,
	 * RiskObjectIdxProperties.IDX_VALUE <br>
	 * To optimize search - will use value_real if value_real != null <br>
	 * value_str must be case insensitive <br>
	 * 
	 * @return index info for the variable
	 * @throws RiskException
	 */
	public Map getVariableIndexInfo(String varName) throws RiskException;

	/**
	 * RiskObjectIdxProperties should have IDX_OBJECT_TYPE and IDX_OBJECT_NAME( same as RFIDX_NAME )
	 * and if it is risk factor (also known as Curve Element): RFIDX_FROMCUR, RFIDX_TOCUR,
	 * RFIDX_ROLECD. <br>
	 * See RFIDX_* constants. <br>
	 * For benchmark Curve see RiskObjectIdxProperties.IDX_CURRENCY_RISKFACTOR_ROLEINFO <br>
	 * To optimize search - will use value_real if value_real != null <br>
	 * value_str must be case insensitive <br>
	 * 
	 * @return empty List or List with Object[]
	 * @throws RiskException
	 */
	public List<RiskObjectIdxProperties> getVariableIndexInfo(String pName, String pGroup, String pKind, String pRole,
			String pDataType) throws RiskException;

	/**
	 * What about Reserved Allocated variables should they also be returned (for let's say solution
	 * where you want just to validate name against internets of other variable names and reserved
	 * names)?
	 * 
	 * @return list of allocated variable names
	 */
	List<String> getAllocatedNames();

	/**
	 * 
	 * @return list of all visible variable names
	 * @throws RiskException
	 */
	public List<String> getVariableNames() throws RiskException;

	/**
	 * 
	 * @param pName
	 *            null ignored, default is ALL; empty or "*" for all, * can be anywhere in string
	 *            for partial search
	 * @param pGroup
	 *            null ignored, default is ALL; empty or "*" for all, * can be anywhere in string
	 *            for partial search
	 * @param pKind
	 *            null ignored, default is ALL
	 * @param pRole
	 *            null ignored, default is ALL
	 * @param pDataType
	 *            null ignored, default is ALL
	 * @return list of all variable names
	 * @throws RiskException
	 */
	public List<String> getVariableNames(String pName, String pGroup, String pKind, String pRole, String pDataType)
			throws RiskException;

	/**
	 * 
	 * @param pName
	 *            null ignored, default is ALL; empty or "*" for all, * can be anywhere in string
	 *            for partial search
	 * @param pGroup
	 *            null ignored, default is ALL; empty or "*" for all, * can be anywhere in string
	 *            for partial search
	 * @param pKind
	 *            null ignored, default is ALL
	 * @param pRole
	 *            null ignored, default is ALL
	 * @param pDataType
	 *            null ignored, default is ALL
	 * @param pIncludeSystem
	 *            include system variables in the list
	 * @return list of all variable names
	 * @throws RiskException
	 */
	public List<String> getVariableNames(String pName, String pGroup, String pKind, String pRole, String pDataType,
			boolean pIncludeSystem) throws RiskException;

	/**
	 * var types
	 * 
	 * @param objectType
	 * @return list of all variable names for objectType
	 * @throws RiskException
	 */
	public List<String> getVariableNames(VarObjectType objectType) throws RiskException;

	/**
	 * @note Should be overwritten by listners
	 * @param names
	 */
	public String[] convertNamesToMixedCase(String[] names);

	/**
	 * @note Should be overwritten by listners
	 * @param names
	 */
	public List<String> convertNamesToMixedCase(List<String> names);

	/**
	 * Creates client side variable, does not contact the actual server.
	 * 
	 * @note Does call getVariable() to ensure the variable name is unique
	 *       (and valid)!!!
	 * @param objectType
	 *            the var type to create
	 * @param name
	 *            is not null or empty. Trims name.
	 * @return newly created Risk object not attached to server or null if
	 *         object type is not handled
	 * @exception IllegalArgumentException
	 *                if name is null or empty or valid var name or name is
	 *                some valid sub type
	 * @exception NullPointerException
	 *                if objectType is null
	 * @exception RiskException
	 *                if name is already used by another risk object
	 */
	public Variable createVariable(VarObjectType objectType, String name) throws RiskException;

	/**
	 * Creates client side variable, does not contact the actual server. If
	 * pName does not have a suffix of '!CE<xx>!<yyy>' where xx is 2 digit number
	 * and yyy is your variable.
	 * @note Does call getVariable() to ensure the variable name is unique
	 *       (and valid)!!!
	 * @param pName
	 *            is not null or empty. Trims name.
	 * @param pDesc
	 *            is not null. Is trimmed.
	 * @return newly created Risk object not attached to server or null if
	 *         object type is not handled
	 * @exception IllegalArgumentException
	 *                if name is null or empty or valid var name or name is
	 *                some valid sub type
	 * @exception RiskException
	 *                if name is already used by another risk object
	 */
	public Variable createVariable(String pName, String pDesc) throws RiskException;

	/**
	 * 
	 * @param name
	 * @exception RiskException
	 *                if variable does not exist.
	 * @return Risk Variable meta data - specific object
	 * @throws RiskException
	 */
	public Variable getVariable(String name) throws RiskException;

	/**
	 * Used for local data source, Not Cached Remote version - no cache on client.<br>
	 * 
	 * @note Facade Pattern. Remote version RPCs to server for all info: The remote object returned needs proxy
	 *       support for {@link Variable#getObjAttr(int)}, {@link Variable#getObjProps(int, String[])},
	 *       {@link Variable#setObjAttr(RiskClientContext client, int attrid, Object value)}, and
	 *       {@link Variable#setObjProperties(RiskClientContext, int, Object[])}. It should also implement gets for,
	 *       {@link Variable#getPropertyNames()}, {@link Variable#getPropertyAttributes()}
	 * 
	 * @param pName
	 * @return Variable that is not in Variables meta data cache
	 * @throws RiskException
	 */
	public Variable getVariableNoCache(String pName) throws RiskException;

	/**
	 * 
	 * @param name is trimmed string. Case insensitive.
	 * @return description
	 * @throws RiskException
	 */
	public String getVariableDescription(String name) throws RiskException;

	/**
	 * 
	 * @param varName is trimmed string. 
	 * @return Example: Continuous ...{@link VariableKind#nameOfKey(String)} or VarGlobalConst.UNKNOWN_VAR_KIND_STRING if 
	 *         variable is not known.
	 * @throws RiskException
	 */
	public String getVariableType(String varName) throws RiskException;

	/**
	 * @param name
	 * @return String that is result of {@link VariableRole#nameOfKey(String)} or
	 *         {@link VariableRuntimeService#getRFRoleName(String)} 
	 * @throws RiskException
	 */
	public String getVariableRole(String name) throws RiskException;

	/**
	 * @param name is trimmed string and case insensitive
	 * @return String that is result of {@link VariableDataType#nameOfKey(String)} or
	 *         VarGlobalConst.UNKNOWN_VAR_TYPE_STRING
	 * @throws RiskException
	 */
	public String getVariableDataType(String name) throws RiskException;

	/**
	 * @param name is trimmed string and case insensitive.
	 * @return VarGlobalConst.UNKNOWN_GROUP_NAME if name parameter is not Variable
	 * @throws RiskException if null is returned - name is client handled string, => Variable( name ) can not be created
	 */
	public String getVariableGroup(String name) throws RiskException;

	/**
	 * Asks the same question as isReserved(String), for a Variable that is already resolved.
	 */
	public boolean isReserved(Variable var) throws RiskException;
	
	/**
	 * 
	 * @param varName
	 * @return true if variable exists (Variable exists) and is reserved, false otherwise
	 * @throws RiskException
	 */
	public boolean isReserved(String varName) throws RiskException;

	/**
	 * @param name is trimmed string, Case insensitive.
	 * @return true for system variable
	 * @throws RiskException
	 */
	public boolean isSystemVariable(String name) throws RiskException;

	/**
	 * @param varName is valid variable name - trimmed and Case insensitive
	 * @return
	 */
	public boolean hasVolatilityRole(String varName) ;

	/**
	 * 
	 * @return [0] - List of sorted role codes used in curve elements, not null <br>
	 *         [1] - List of sorted currencies (excludingBase abstract curve currencies), not null
	 */
	public List<String>[] getRiskFactorRolesAndCurrencies();

	/**
	 * 
	 * counter party...
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getCounterPartyVariableNames() throws RiskException;

	/**
	 * CROSSCLS
	 * Slice And Dice
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getCrossClassificationVariableNames() throws RiskException;

	/**
	 * 
	 * FILTER
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getFilterVariableNames() throws RiskException;

	/**
	 * INSTRUMENT
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getInstrumentVariableNames() throws RiskException;

	/**
	 * mitigation
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getMitigationVariableNames() throws RiskException;

	/**
	 * Output, CPUSE (limits/results)
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getOutputVariableNames() throws RiskException;

	/**
	 * parameters
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getParameterVariableNames() throws RiskException;

	/**
	 * project
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getProjectVariableNames() throws RiskException;

	/**
	 * REFERENCE
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getReferenceVariableNames() throws RiskException;

	/**
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getRiskFactorCurveNames() throws RiskException;

	/**
	 * 
	 * @return [0] - sorted List of risk curve names, not null <br>
	 *         [1] - sorted List of curve type id (see RiskConstants.RISKJ_MODEL_CODE_*), not null <br>
	 *         [2] - sorted List of group names, not null or empty
	 */
	public List<String>[] getRiskFactorCurveNamesAndGroups() throws RiskException;

	/**
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getRiskFactorVariableNames() throws RiskException;

	/**
	 * 
	 * Statistics
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getStatisticsVariableNames() throws RiskException;

	/**
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getStatisticsVariableNamesDesc() throws RiskException;

	/**
	 * system vars
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<String> getSystemVariableNames() throws RiskException;

	/**
	 * 
	 * @param curve
	 * @return List of elements from curve that have data type != Numeric, size = ZERO or <> ZERO
	 * @throws RiskException
	 */
	public List<String> getAvailableRiskFactorCurveComponentNames(RiskFactorCurve curve) throws RiskException;

	/**
	 * 
	 * @param objectType
	 * @return List< String > variable names with role = stressable variable
	 * @throws RiskException
	 */
	public List<String> getStressableVariableNames(VarObjectType objectType) throws RiskException;

	/**
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getVariables() throws RiskException;

	/**
	 * 
	 * @param objectType
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getVariables(VarObjectType objectType) throws RiskException;

	/**
	 * 
	 * @param names
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getVariables(List<String> names) throws RiskException;

	/**
	 * 
	 * @param names
	 * @return
	 * @throws RiskException
	 */
	public Variable[] getVariables(String[] names) throws RiskException;

	/**
	 * 
	 * @param dataType
	 * @param varKind
	 * @param group
	 * @param objectType
	 * @param role
	 * @return List< Variable > containing variables of specified dataType
	 *         and varKind
	 */
	public List<Variable> getVariables(VariableDataType dataType, VariableKind varKind, String group,
			VarObjectType objectType, VariableRole role);

	/**
	 * counter party...
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getCounterPartyVariables() throws RiskException;

	/**
	 * CROSSCLS
	 * Slice And Dice
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getCrossClassificationVariables() throws RiskException;

	/**
	 * CROSSCLS
	 * Slice And Dice
	 * Order by group, name
	 * Optimizations for per page paging
	 * 
	 * @pre assumes that the results till offset were pre-read
	 * @param pSQLFilter = null: For "crossvars where group = <B>MybenchmarkCurve</B>".
	 * @param pOffset = 0: Starts from offset to the end of list.
	 * @param pFinalSize = Integer.MAX_VALUE: To the pOffset + <B>8</B> records.
	 * @return If more than one page is read the return value contains records offset ... offset + final size. 
	 * @throws RiskException
	 */
	public List<Variable> getCrossClassificationVariables(String pSQLFilter, int pOffset, int pFinalSize)
			throws RiskException;

	/**
	 * FILTER
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getFilterVariables() throws RiskException;

	/**
	 * INSTRUMENT
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getInstrumentVariables() throws RiskException;

	/**
	 * mitigation
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getMitigationVariables() throws RiskException;

	/**
	 * Output, CPUSE
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getOutputVariables() throws RiskException;

	/**
	 * parameters
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getParameterVariables() throws RiskException;

	/**
	 * Project
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getProjectVariables() throws RiskException;

	/**
	 * 
	 * @return List< Variable > containing only emptyReferenceVariable
	 * @throws RiskException
	 */
	public List<Variable> getReferenceVariables() throws RiskException;

	/**
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getRiskFactorCurves() throws RiskException;

	/**
	 * Same as {@link #getCrossClassificationVariables(String, int, int)}
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getRiskFactorCurves(String pSQLFilter, int pOffset, int pFinalSize) throws RiskException;

	/**
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getRiskFactorVariables() throws RiskException;

	/**
	 * GVFS
	 * Same as {@link #getCrossClassificationVariables(String, int, int)}
	 * 
	 * @param pSQLFilter
	 * @param pOffset
	 * @param pFinalSize
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getRiskFactorVariables(String pSQLFilter, int pOffset, int pFinalSize) throws RiskException;

	/**
	 * 
	 * Statistics ( labelOrder <= 10000 )
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getStatisticsVariables() throws RiskException;

	/**
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getSystemVariables() throws RiskException;

	/**
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getInstrumentSystemVariables() throws RiskException;

	/**
	 * 
	 * 
	 * @param cptyObjectType
	 *            - mitigation or cpty
	 * 
	 * @return
	 * @throws RiskException
	 */
	public List<Variable> getMitCptySystemVariables(VarObjectType cptyObjectType) throws RiskException;

	/**
	 * 
	 * @param name
	 * @return null or cross class. see {@link VariableKind#CROSS} and {@link VariableKind#isCross()}
	 * @throws RiskException
	 */
	public Variable getCrossClassificationVariable(String name) throws RiskException;

	/**
	 * 
	 * @param name
	 * @return null or curve see {@link VariableRuntimeService#EmptyCurve}
	 * @throws RiskException
	 */
	public Variable getRiskFactorCurve(String name) throws RiskException;

	/**
	 * 
	 * @param name
	 * @return null or curve see null. see {@link VariableRole#VOL_USINGS_ABSOLUTE} and
	 *         {@link VariableRole#VOL_USINGS_RELATIVE} ... {@link VariableRole#VOL_INDEXED}
	 * @throws RiskException
	 */
	public Variable getRiskFactorVariable(String name) throws RiskException;

	/**
	 * 
	 * @param pAddSpotRateEqCurrency2Themself
	 *            - System.out.println( getFXVariables( true/false, true, true ) );
	 * @param pMapByToCurrencies
	 *            true is Map< String, List< Variable > > - To marker curr, true is Map<
	 *            String, List< Variable > > - From currency, false is Map< String, Variable > -
	 *            marker curr + from curr
	 * @param pMapByFromCurrencies
	 *            true is Map< String, List< Variable > > - To marker curr, true is Map<
	 *            String, List< Variable > > - From currency, false is Map< String, Variable > -
	 *            marker curr + from curr
	 * @return Returns { List< Variable > to-currency, Map < String, ... > of from currency to
	 *         Variables, Map< String, Variable > of both currencies = Variables } <br>
	 * @throws RiskException
	 */
	public List getFXVariables(boolean pAddSpotRateEqCurrency2Themself, boolean pMapByToCurrencies,
			boolean pMapByFromCurrencies) throws RiskException;

	/**
	 * 
	 * @param pCurrency2
	 * @param pCurrency1
	 * @return FX pair ALLOC_TO (pCurrency2) , ALLOC_FROM (pCurrency1) used for finding fx rate between
	 *         two currencies.
	 * @throws RiskException
	 */
	public Variable getSpotFXRate(String pCurrency2, String pCurrency1) throws RiskException;

	/**
	 * Listeners receive java.beans property change events from this instance until they are passed
	 * to removePropertyChangeListener.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * getVariablesAsBasicDetails does not clear the Variables it caches. This is the call that
	 * deletes them, so make it when the instance is no longer needed.
	 */
	public void destroy();

	/**
	 * Three nested TreeMaps keyed first by VarObjectType and then by two String levels. Each level
	 * iterates its keys in sorted order. The SPARSE_*_COL constants give positions inside the
	 * Object[] values.
	 */
	public TreeMap< VarObjectType, TreeMap< String, TreeMap< String, Object[] >>> getVariablesSparseMap();

	/**
	 * Works like super.getVariables( pNames, pColumns ), plus pOrderByColumnDBSpecific and
	 * pWhereColumnDBSpecific.
	 * 
	 * @note The implementation for performance reasons should NOT check validity of pNames, cached Variables
	 *       should be deleted explicitly through {@link #destroy()}
	 * 
	 * @param pNames
	 *            = null OR (String[]) null OR Empty OR String[] always not null
	 * @param pColumns
	 *            = null OR implicit values for specific implementation.
	 * 
	 * @param pOrderByColumns
	 *            = null OR DB specific order phrase. See {@link #getDefaultOrderByForVariables()}
	 * @param pWhereColumns
	 *            = null OR DB where phrase.
	 * @return List of Object[], implementation returns, Object[] sample [ var group name,
	 *         var_name], type List< Object[] > not null.
	 * @throws RiskException
	 */
	public abstract List< Object[] > getVariablesAsBasicDetails(String[] pNames, String[] pColumns, String pOrderByColumns,
			String pWhereColumns) throws RiskException;

	/**
	 * getVariablesAsBasicDetails names this phrase as the reference for pOrderByColumns, so
	 * changing it changes the row order for callers that pass it through.
	 */
	public String getDefaultOrderByForVariables();

	public List< String[] > getColumnsForSelect_NameDescGroup();

	public List< String[] > getColumnsForSelect_GroupUnique();

	public String getWhere_RiskFactorVariables(String pRiskFactorRoleName);

	public List< Variable > getRiskFactorsInGroupFullLoad(String groupName, String[] pVarNames) throws RiskException;

	public List< Variable > getRiskFactorCurvesInGroupFullLoad(String groupName, String[] pVarNames) throws RiskException;

	public String getWhere_RiskFactorCurves(String groupName);

	public String getWhere_CanBeUsedAsCrossClass();

	public String getWhere_RiskFactorGroups();

	public ReadVarsResults executeReadVars(String program);

	/**
	 * System.out.println( export2ReadVarsDS ( { "asgd", "dfsasdf", "zxcvsd"}.asList, "x") );
	 * 
	 * @param _variables2Export
	 *            {@link ReadVarsExporter#RISK_DATA_SET_NAME},
	 *            {@link ReadVarsExporter#RISK_DATA_SET_NAME_CATEGORICAL},
	 *            {@link ReadVarsExporter#RISK_DATA_SET_NAME_REFERENCE}
	 * @param _dsName
	 *            = null for VAR; VarConst.RISKJ_CATEGORICAL_DATA_SET_NAME = CAT,
	 *            VarConst.RISKJ_REFERENCE_DATA_SET_NAME = REF
	 * @return
	 * @throws RiskException
	 */
	public List< Object[] > exportToReadVarsDS(List< Variable > _variables2Export, String _dsName) throws RiskException;

	public ReadVarsResults exportAndReadVars(List< Variable > _variables2Export) throws RiskException;
}
