package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;

/**
 * Mitigation data source. It has no format, so its required variables are fixed.
 */
public class IPortfolioMitDataSource extends IPortfolioDataSource implements PortfolioMitDataSource {

	/**
	 * Mitigation datasource index table name.
	 */
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_MITDS.getTableName();

	/**
	 * Mitigation data source table name.
	 */
	public static final String DB_TABLE = "RD_DS_MITIGATION";

	/**
	 * Mitigation data source variables table name.
	 */
	public static final String DB_TABLE_VARIABLES = "RD_DS_MITIGATION_ITEM";

	/**
	 * Construct a new instance of this class.
	 * @param session IOM session.
	 * @param name mitigation datasource name.
	 * @return a new instance of this class.
	 * @throws RiskException for other handled exceptions.
	 */
	protected static PortfolioMitDataSource newInstance(ISession session, String name) throws RiskException {
		// With no format to read first, the instance is constructed and then filled from the list.
		MappedList list = getMitInfo(session, name);
		IPortfolioMitDataSource ipds = new IPortfolioMitDataSource(session);
		ipds.fromMappedList(list);
		return ipds;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getIndexDBTableName() { return DB_INDEX_TABLE; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List getOtherNames() throws RiskException {
		String[] names = getEnvironment().getPortfolioMitDataSourceNames();
		// A null name array is passed through as null, not an empty list.
		return names != null ? Arrays.asList(names) : null;
	}

	/**
	 * Construct a New PortfolioDatasource instance.
	 * @param session IOM session.
	 * @return a new instance of this class.
	 * @throws RiskException for other handled exceptions.
	 */
	protected static PortfolioMitDataSource newInstance(ISession session) throws RiskException {
		IPortfolioMitDataSource ipds = new IPortfolioMitDataSource(session);
		return ipds;
	}

	/**
	 * Constructor.
	 * @param session IOM session.
	 */
	protected IPortfolioMitDataSource(ISession session) {
		super(session);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getObjectType() { return PortfolioMitDataSource.OBJECT_TYPE; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSourceTypeKey() { return "MITIGATION"; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public VarObjectType getVarObjectType() { return VarObjectType.MITIGATION; }

	/**
	 * Return the names of the variables that are required by this mitigation
	 * data source: 'MITIGANTID', 'MITIGATIONTYPE' and 'EXPOSUREID'.
	 * @return the names of the variables that are required by this mitigation
	 * data source.
	 */
	@Override
	public String[] getRequiredVariableNames() {
		// Same names, in the same order, as subsets 1 and 2 of getRequiredVariableNames(int).
		String[] r = {
				"MITIGANTID",
				"MITIGATIONTYPE",
				"EXPOSUREID"
				};
		return r;
	}

	/**
	 * Return the names of the variables that are required by this mitigation
	 * data source. All required vars are character vars.
	 * @param datasubset the variable subset: 0 numeric, 1 character, 2 all.
	 * @return the names of the variables that are required by this mitigation
	 * data source.
	 * @throws RiskException for unhandled exceptions.
	 */
	@Override
	public String[] getRequiredVariableNames(int datasubset) throws RiskException {
		// Every required variable is character, so subsets 2 and 1 return identical arrays.
		if (datasubset == 2) {
			return new String[] {
				"MITIGANTID",
				"MITIGATIONTYPE",
				"EXPOSUREID"
				};
		}
		// No numeric variables are required.
		if (datasubset == 0) {
			return new String[0];
		}
		if (datasubset == 1) {
			return new String[] {
				"MITIGANTID",
				"MITIGATIONTYPE",
				"EXPOSUREID"
				};
		}
		// A subset other than 0, 1 or 2 yields an empty array.
		return new String[0];
	}

	/**
	 * Return the mitigation portfolio section macro word.
	 * @return the mitigation portfolio section macro word.
	 */
	@Override
	protected String getSasCmdWord() { return "MITDATA"; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getSaveMacroName() {
		return "rdui_mitdata_save";
	}

	// **************************************************************************************
	// INTERNAL
	// **************************************************************************************

	/**
	 * Fill a NVL of info about a Mitdata from the Directory and Item tables for retrieve to IOM.
	 */
	protected static MappedList getMitInfo(ISession session, String name) throws RiskException {
		// The null handler means no extra detail columns are read, unlike the instrument format
		// column.
		return getDetailInfo(session, name,
			/*objType*/OBJECT_TYPE,
			/*indexTable*/DB_INDEX_TABLE,
			/*detailTable*/DB_TABLE,
			/*itemTable*/DB_TABLE_VARIABLES,
			/*typeNameOutVar*/"MIT",
			/*macroTypeIdName*/"TYPE_NM",
			null,
			/*useThisObjTypeName*/ObjectType.OBJ_MIT_TYPE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected PortfolioObjectType getPortfolioObjectType(String sourceType) throws RiskException {
		return getEnvironment().getMitigationType(sourceType);
	}

}
