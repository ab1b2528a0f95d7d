package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.CashAccountPortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowsPortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSourceFormat;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.QuadraticPortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.SimplePortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.SparsePortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Instrument data source, whose format decides which variables are required, which optional
 * variables are loaded, and whether the portfolio object type can be pulled.
 */
public class IPortfolioInstDataSource extends IPortfolioDataSource implements PortfolioInstDataSource {

	/**
	 * Instrument datasource index table name.
	 */
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_PORTDS.getTableName();

	/**
	 * Instrument data source table name.
	 */
	public static final String DB_TABLE = "RD_DS_INSTRUMENT";

	/**
	 * Instrument data source variables table name.
	 */
	public static final String DB_TABLE_VARIABLES = "RD_DS_INSTRUMENT_ITEM";

	/**
	 * slist format tag.
	 */
	public static final String SLIST_FORMAT_TAG = "FORMAT";

	/**
	 * Stays null when built with the session-only constructor. getRequiredVariableNames and
	 * fillCanPullPortObjType treat null as "no format". The format-writing methods below leave
	 * the format out when it is null.
	 */
	private PortfolioDataSourceFormat _format = null;
	/**
	 * Cleared in setSourceType so values for one source type are never kept after the type
	 * changes.
	 */
	private Variable[] _instTypeVars = null;

	/**
	 * Construct a new instance of this class.
	 * @param session IOM session.
	 * @param name instrument datasource name.
	 * @return a new instance of this class.
	 * @throws RiskException for other handled exceptions.
	 */
	protected static PortfolioDataSource newInstance(ISession session, String name) throws RiskException {
		// The format has to be read from the list before construction, because the constructor
		// takes it. fromMappedList then fills the remaining fields.
		MappedList list = getTdataInfo(session, name);
		String strFormat = (String)list.get(SLIST_FORMAT_TAG);
		PortfolioDataSourceFormat format = PortfolioDataSourceFormat.lookup(strFormat);
		IPortfolioInstDataSource ipds = new IPortfolioInstDataSource(session, format);
		ipds.fromMappedList(list);
		return ipds;
	}

	/**
	 * Construct a New PortfolioDatasource instance.
	 * @param session IOM session.
	 * @param format the datasource format.
	 * @return a new instance of this class.
	 * @throws RiskException for other handled exceptions.
	 */
	protected static PortfolioDataSource newInstance(ISession session, PortfolioDataSourceFormat format) throws RiskException {
		IPortfolioInstDataSource ipds = new IPortfolioInstDataSource(session, format);
		return ipds;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getIndexDBTableName() { return DB_INDEX_TABLE; }

	/**
	 * Return the appropriate PorfolioDataSouce subclass for the given format.
	 * @param format PortfolioDataSourceFormat
	 * @return the appropriate PorfolioDataSouce subclass for the given format.
	 */
	protected static Class getPorfolioDataSourceClass(PortfolioDataSourceFormat format) {
		if (format == PortfolioDataSourceFormat.SIMPLE)
			return SimplePortfolioDataSource.class;
		if (format == PortfolioDataSourceFormat.SPARSE)
			return SparsePortfolioDataSource.class;
		if (format == PortfolioDataSourceFormat.CASH_FLOW)
			return CashFlowsPortfolioDataSource.class;
		if (format == PortfolioDataSourceFormat.QUADRATIC)
			return QuadraticPortfolioDataSource.class;
		if (format == PortfolioDataSourceFormat.CASHACCOUNT)
			return CashAccountPortfolioDataSource.class;
		// Any other value, null included, is rejected; String.valueOf turns null into the message
		// "null".
		throw new IllegalArgumentException(String.valueOf(format));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List getOtherNames() throws RiskException {
		String[] names = getEnvironment().getPortfolioInstDataSourceNames();
		// A null name array is passed through as null, not an empty list.
		return names != null ? Arrays.asList(names) : null;
	}

	/**
	 * Constructor.
	 * @param session IOM session.
	 */
	protected IPortfolioInstDataSource(ISession session) {
		super(session);
	}

	/**
	 * Constructor.
	 * @param session IOM session.
	 * @param format the datasource format.
	 */
	protected IPortfolioInstDataSource(ISession session, PortfolioDataSourceFormat format) {
		this(session);
		_format = format;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getObjectType() { return PortfolioInstDataSource.OBJECT_TYPE; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSourceType(String name) {
		super.setSourceType(name);
		_instTypeVars = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSourceTypeKey() { return "INSTRUMENT"; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public VarObjectType getVarObjectType() { return VarObjectType.INSTRUMENT; }

	/**
	 * Fill optional variables from the DB.
	 */
	@Override
	protected void fillOptionalVarsFromDB(PortfolioObjectType cpt) throws RiskException {
		PortfolioDataSourceFormat format = getFormat();
		// SPARSE skips the inherited optional variables as well, so the optional lists are left
		// untouched.
		if (PortfolioDataSourceFormat.SPARSE.equals(format))
			return; // no optional vars for datasrc of this format.
		super.fillOptionalVarsFromDB(cpt);
		// QUADRATIC also takes every risk factor variable as optional, in addition to those filled
		// by super.
		if (PortfolioDataSourceFormat.QUADRATIC.equals(format)) {
			List<Variable> rfVarList = getEnvironment().getVariables().getVariables(VarObjectType.RFVAR);
			Variable[] vars = new Variable[rfVarList.size()];
			vars = rfVarList.toArray(vars);
			this.processVars(vars, _charOptional, _numericOptional, _allOptional);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<Variable> getSystemVariables() throws RiskException {
		return getEnvironment().getVariables().getInstrumentSystemVariables();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean fillCanPullPortObjType(String instNameForPortType) {
		PortfolioDataSourceFormat format = getFormat();
		// Allowed only when super allows it and the format is unset, CASH_FLOW or QUADRATIC.
		// SIMPLE, SPARSE and CASHACCOUNT always return false.
		return super.fillCanPullPortObjType(instNameForPortType) &&
			( format == null || PortfolioDataSourceFormat.CASH_FLOW.equals(format) ||
		          PortfolioDataSourceFormat.QUADRATIC.equals(format) );
	}

	/**
	 * Return the names of the variables that are required by this instrument
	 * data source.
	 * For simple instruments, required vars are 'InstID' and 'InstType',
	 * for CashFlow instruments, required vars are 'InstID', 'InstType', '_CFDATE_' and 
	 * '_CFAMNT_', and so on ...
	 * @return the names of the variables that are required by this instrument
	 * data source.
	 * @throws RiskException for unhandled exceptions.
	 */
	@Override
	public String[] getRequiredVariableNames() throws RiskException {
		// Subset 2 means all variables, character names first.
		return getRequiredVariableNames(2);
	}

	/**
	 * Return the names of the variables that are required by this instrument
	 * data source.
	 * For simple instruments, required vars are 'InstID' and 'InstType',
	 * for CashFlow instruments, required vars are 'InstID', 'InstType', '_CFDATE_' and 
	 * '_CFAMNT_', and so on ...
	 * @param datasubset the variable subset: 0 numeric, 1 character, 2 all.
	 * @return the names of the variables that are required by this instrument
	 * data source.
	 * @throws RiskException for unhandled exceptions.
	 */
	@Override
	public String[] getRequiredVariableNames(int datasubset) throws RiskException {
		List charVarNames = new ArrayList();
		List numVarNames = new ArrayList();
		charVarNames.add("InstID");
		charVarNames.add("InstType");
		PortfolioDataSourceFormat format = getFormat();
		// A null, SIMPLE or CASHACCOUNT format requires only InstID and InstType.
		if (format != null) {
			if (PortfolioDataSourceFormat.CASH_FLOW.equals(format)) {
				numVarNames.add("_CFDATE_");
				numVarNames.add("_CFAMNT_");
			} else if (PortfolioDataSourceFormat.SPARSE.equals(format)) {
				charVarNames.add("_type_");
				charVarNames.add("_name_");
				numVarNames.add("_nvalue_");
				// _cvalue_ is added after _nvalue_ but goes in the character list, so in subset 2
				// it comes before _nvalue_.
				charVarNames.add("_cvalue_");
			} else if (PortfolioDataSourceFormat.QUADRATIC.equals(format)) {
				charVarNames.add("_type_");
				charVarNames.add("_name_");
				numVarNames.add("_value_");
			}
		}
		List selected = null;
		// charVarNames becomes the combined list. For CASH_FLOW the result is InstID, InstType,
		// _CFDATE_, _CFAMNT_; for SPARSE it is InstID, InstType, _type_, _name_, _cvalue_,
		// _nvalue_.
		if (datasubset == 2) {
			selected = charVarNames;
			selected.addAll(numVarNames);
		}
		if (datasubset == 0)
			selected = numVarNames;
		if (datasubset == 1)
			selected = charVarNames;
		// A subset other than 0, 1 or 2 yields an empty array, not an exception.
		if (selected == null)
			return new String[0];
		String[] names = new String[selected.size()];
		names = (String[])(String[])selected.toArray(names);
		return names;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String[] getVariablesNames(boolean optional) throws RiskException {
		return getVariablesNames(optional, 2);
	}

	/**
	 * Return the instrument portfolio section macro word.
	 * @return the instrument portfolio section macro word.
	 */
	@Override
	protected String getSasCmdWord() { return "INSTDATA"; }

	/**
	 * Return the format of this datasource.
	 * @return the format of this datasource.
	 */
	public PortfolioDataSourceFormat getFormat() {
		return _format;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void toMappedList(MappedList list) {
		super.toMappedList(list);
		// Stored as the format ID under FORMAT, which newInstance(session, name) reads back
		// through lookup.
		if (getFormat() != null)
			list.add(SLIST_FORMAT_TAG, (String) getFormat().getID());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addToString(StringBuffer sb) {
		if (getFormat() == null)
			return;
		final String INDENT = "         ";
		sb.append("\n");
		sb.append(INDENT);
		sb.append(SLIST_FORMAT_TAG);
		sb.append("=");
		sb.append(getFormat().getID());
	}

	/**
	 * Append the valueName="value," pairs for IOM save for the source object type.
	 */
	@Override
	protected void addMacroValues(StringBuffer macroCall) {
		super.addMacroValues(macroCall);
		// The macro gets the SAS code translation of the format, not the ID used in the mapped
		// list.
		if (getFormat() != null)
			macroCall.append(",format=" + getFormat().getSASCodeTranslation());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getSaveMacroName() {
		return "rdui_instdata_save";
	}

	// **************************************************************************************
	// INTERNAL
	// **************************************************************************************

	/**
	 * Fill a NVL of info about a Tdata from the Directory and Item tables for retrieve to IOM.
	 */
	protected static MappedList getTdataInfo(ISession session, String name) throws RiskException {
		// The item table names the instrument type through INST, resolved as an instrument type
		// object.
		return getDetailInfo(session, name,
			/*objType*/OBJECT_TYPE,
			/*indexTable*/DB_INDEX_TABLE,
			/*detailTable*/DB_TABLE,
			/*itemTable*/DB_TABLE_VARIABLES,
			/*typeNameOutVar*/"INST",
			/*macroTypeIdName*/"TYPE_NM",
			new IDataSource.HandleAdditionalDetailData() {
			public void handleData(ResultSet rs, MappedList mappedList) throws SQLException {
				// The format code comes from the detail row; if lookup finds no match, FORMAT is
				// left out of the list.
				String formatCode = rs.getString("DATA_SET_FORMAT");
				PortfolioDataSourceFormat format = PortfolioDataSourceFormat.lookup(formatCode);
				if (format != null)
					mappedList.add(SLIST_FORMAT_TAG, format.getID());
	            }
			},
			/*useThisObjTypeName*/ObjectType.OBJ_INSTTYPE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected PortfolioObjectType getPortfolioObjectType(String sourceType) throws RiskException {
		return getEnvironment().getInstrumentType(sourceType);
	}

}
