package com.ralnoro.analytics.risk.c_midtier.models.iom.datasources;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Class describing a Counterparty data source.
 */
public class IPortfolioCptyDataSource extends IPortfolioDataSource implements PortfolioCptyDataSource {

    /**
     * DB tables for counterparty data sources
     */
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_CPTYDS.getTableName();
    public static final String DB_TABLE = "RD_DS_COUNTERPARTY";
    public static final String DB_TABLE_VARIABLES = "RD_DS_COUNTERPARTY_ITEM";
    
    public static PortfolioCptyDataSource newInstance(ISession session, String name) throws RiskException{
      MappedList list = getCptyInfo(session, name);
      IPortfolioCptyDataSource ipds = new IPortfolioCptyDataSource(session);
      ipds.fromMappedList(list);
      return ipds;
    }
    
    public static PortfolioCptyDataSource newInstance(ISession session) throws RiskException{
      IPortfolioCptyDataSource ipds = new IPortfolioCptyDataSource(session);
      return ipds;
    }

    /**
     * Creates a counterparty data source for the given session.
     * @param session Session instance for SWAT proxy
     */
    protected IPortfolioCptyDataSource(ISession session) {
        super(session);
    }

    @Override
    public String getObjectType(){
      return PortfolioCptyDataSource.OBJECT_TYPE;
    }
    
    /**
     * returns DB_INDEX_TABLE
     *
     * @return metadata index table name
     */
    @Override
    protected String getIndexDBTableName() {
        return DB_INDEX_TABLE;
    }

    @Override
    public String getSourceTypeKey() {
        return "COUNTERPARTY";
    }

    @Override
    public String[] getRequiredVariableNames() {
        String[] r = {"CptyID", "CPTYTYPE"};
        return r;
    }

    @Override
    public String[] getRequiredVariableNames(int datasubset) throws RiskException {
        if (datasubset == 2) {
            return new String[]{
                "CptyID",
                "CPTYTYPE"
            };
        } else if (datasubset == 0) {
            return new String[]{};
        } else if (datasubset == 1) {
            return new String[]{
                "CptyID",
                "CPTYTYPE"
            };
        } else {
            return new String[]{};
        }
    }

    /**
     * Return the sas command word for this item
     *
     * @return CPTYDATA
     */
    @Override
    protected String getSasCmdWord() {
        return "CPTYDATA";
    }

    /**
     * Return the name of the macro to be used to save the object
     *
     * @return rdui_cptydata_save
     */
    @Override
    protected String getSaveMacroName() {
        return "rdui_cptydata_save";
    }

    /**
     * Returns the symbol table VarObjectType for the concrete class.
     *
     * @return VarObjectType equivalent
     */
    @Override
    public VarObjectType getVarObjectType() {
        return VarObjectType.COUNTERPARTY;
    }

    /**
     * Get detail info for a cpty data source.
     *
     * @param session SWAT object
     * @param name Name to be found
     * @return MappedList with request details
     * @throws RiskException
     */
    static protected MappedList getCptyInfo(ISession session,
            String name) throws RiskException {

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
     * Returns the Counterparty type by name, from the environment.
     * @param sourceType Name of type to find
     * @return PortfolioObjectType, or null if not found
     * @throws RiskException 
     */
    @Override
    protected PortfolioObjectType getPortfolioObjectType(String sourceType) throws RiskException {
        return getEnvironment().getCounterpartyType(sourceType);
    }

}
