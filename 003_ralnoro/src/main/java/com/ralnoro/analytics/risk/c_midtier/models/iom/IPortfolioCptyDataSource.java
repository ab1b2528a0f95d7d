/*
 * Builds counterparty data source beans, either empty or loaded by name. Loading runs getCptyInfo,
 * which passes this class's three counterparty tables and the counterparty type object type to the
 * inherited getDetailInfo, then feeds the resulting MappedList to fromMappedList. The other
 * overrides supply the counterparty-specific constants that the shared data source code asks for:
 * table names, source key, SAS command word, save macro, required variables and variable object
 * type.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;

public class IPortfolioCptyDataSource extends IPortfolioDataSource implements PortfolioCptyDataSource
{
	/**
	 * The index table name comes from ObjectType.OBJ_CPTYDS, while the detail and item tables are
	 * fixed names; getCptyInfo passes all three.
	 */
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_CPTYDS.getTableName();

	public static final String DB_TABLE = "RD_DS_COUNTERPARTY";

	public static final String DB_TABLE_VARIABLES = "RD_DS_COUNTERPARTY_ITEM";

	protected static PortfolioCptyDataSource newInstance(ISession session, String name) throws RiskException
	{
		// Do a full retrieve of (parent and child) info
		MappedList list = getCptyInfo(session, name);

		// Construct portfolio bean
		IPortfolioCptyDataSource ipds = new IPortfolioCptyDataSource(session);

		// Initialize portfolio bean
		ipds.fromMappedList(list);

		// Return object
		return ipds;
	}

	/**
	 * Gives null, not an empty list, when the environment has no names; Arrays.asList returns a
	 * fixed-size list backed by that array.
	 */
	public List getOtherNames() throws RiskException
	{
		String[] names = getEnvironment().getPortfolioCptyDataSourceNames();

		return names != null ? Arrays.asList(names) : null;
	}

	/**
	 * No database retrieval happens here, so the bean holds only its session until populated.
	 */
	protected static PortfolioCptyDataSource newInstance(ISession session) throws RiskException
	{
		// Construct portfolio bean
		IPortfolioCptyDataSource ipds = new IPortfolioCptyDataSource(session);

		// Return object
		return ipds;
	}

	protected IPortfolioCptyDataSource(ISession session)
	{
		super(session);
	}

	public String getObjectType()
	{
		return OBJECT_TYPE;
	}

	protected String getIndexDBTableName()
	{
		return DB_INDEX_TABLE;
	}

	public String getSourceTypeKey()
	{
		return "COUNTERPARTY";
	}

	/**
	 * Same two names that subsets 1 and 2 require below.
	 */
	public String[] getRequiredVariableNames()
	{
		String[] r = new String[] {"CptyID", "CPTYTYPE"};
		return r;
	}

	public String[] getRequiredVariableNames(int datasubset) throws RiskException
	{
		// Subsets 2 and 1 need the id and type variables; any other subset needs none
		if (datasubset == 2)
			return new String[] {"CptyID", "CPTYTYPE"};
		else if (datasubset == 0)
			return new String[] {};
		else if (datasubset == 1)
			return new String[] {"CptyID", "CPTYTYPE"};
		else 
			return new String[] {};
	}
	
	protected String getSasCmdWord()
	{
		return "CPTYDATA";
	}

	protected String getSaveMacroName()
	{
		return "rdui_cptydata_save";
	}

	public VarObjectType getVarObjectType()
	{
		return VarObjectType.COUNTERPARTY;
	}

	/**
	 * Its MappedList holds both parent and child info, as newInstance expects before calling
	 * fromMappedList.
	 */
	protected static MappedList getCptyInfo(ISession session, String name) throws RiskException
	{
		return getDetailInfo(session, 
				name, 
				OBJECT_TYPE, 
				DB_INDEX_TABLE, 
				DB_TABLE, 
				DB_TABLE_VARIABLES, 
				"CPTY", 
				"TYPE_NM", 
				null,
				ObjectType.OBJ_CPTY_TYPE);
	}

	/**
	 * Resolves a source type name through the environment's counterparty types.
	 */
	protected PortfolioObjectType getPortfolioObjectType(String sourceType) throws RiskException
	{
		return getEnvironment().getCounterpartyType(sourceType);
	}
}
