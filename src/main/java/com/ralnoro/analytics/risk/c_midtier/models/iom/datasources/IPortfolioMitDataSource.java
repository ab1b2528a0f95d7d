package com.ralnoro.analytics.risk.c_midtier.models.iom.datasources;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * IOM APD data source class.  Implementation for the mitigation portfolio data source.
 *
 */
public class IPortfolioMitDataSource extends IPortfolioDataSource implements PortfolioMitDataSource{

    /**
     * index table name
     */
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_MITDS.getTableName();
    /**
     * table name for item data
     */
    public static final String DB_TABLE = "RD_DS_MITIGATION";
    /**
     * variable table name
     */
    public static final String DB_TABLE_VARIABLES = "RD_DS_MITIGATION_ITEM";
    
    /**
     * get mitigation data source with a given name
     * @param session the session
     * @param name the name
     * @return loaded data source
     * @throws RiskException  if anything goes wrong
     */
    public static PortfolioMitDataSource newInstance(ISession session, String name) throws RiskException{
        MappedList list = getMitInfo(session, name);
        // Unlike the instrument source, no format is involved; everything comes from the mapped
        // list.
        IPortfolioMitDataSource ipds = new IPortfolioMitDataSource(session);
        ipds.fromMappedList(list);
    	return ipds;
    }
    
    /**
     * create
     * @param session the session
     */
    protected IPortfolioMitDataSource(ISession session){
        super(session);
    }
    
    /**
     * create a new one
     * @param session the session 
     * @return the ds
     * @throws RiskException if something goes wrong
     */
    public static PortfolioMitDataSource newInstance(ISession session) throws RiskException{
        IPortfolioMitDataSource ipds = new IPortfolioMitDataSource(session);
    	return ipds;
    }
    @Override
    public String getObjectType() {
        return PortfolioMitDataSource.OBJECT_TYPE;
    }

    @Override
    protected String getIndexDBTableName() {
        return DB_INDEX_TABLE;
    }

    /**
     * whether the target is the netting set
     */
    protected boolean _targetNettingSet = false;

    
    @Override
    public String getSourceTypeKey() {
        return "MITIGATION";
    }
    
    @Override
    public VarObjectType getVarObjectType() {
        return VarObjectType.MITIGATION;
    }
    
    @Override
    public boolean isTargetNetting() {
        return _targetNettingSet;
    }

    @Override
    public void setTargetNetting(boolean optional) {
        // The parameter holds the netting-set target flag despite its name.
        this._targetNettingSet = optional;
    }


    @Override
    public String[] getRequiredVariableNames() {
        String[] names = {"MITIGANTID", "MITIGATIONTYPE", "EXPOSUREID"};
        return names;
    }

    @Override
    public String[] getRequiredVariableNames(int datasubset) throws RiskException {
        // 2 = both, 0 = numeric, 1 = character
        if(datasubset==2){
            // All required names are character variables, so subset 1 matches subset 2 and subset
            // 0 is empty.
            return new String[]{"MITIGANTID", "MITIGATIONTYPE", "EXPOSUREID"};
        }
        if(datasubset==0){
            return new String[0];
        }
        if(datasubset==1){
            return new String[]{"MITIGANTID", "MITIGATIONTYPE", "EXPOSUREID"};
        }
        // Any subset other than 0, 1 or 2 yields an empty array.
        return new String[0];    
    }
 
    @Override
    protected String getSasCmdWord() {
        return "MITDATA";
    }

    @Override
    protected String getSaveMacroName() {
        return "rdui_mitdata_save";
    }

    
    /**
     * fill in the vars
     * 
     * @param session the session
     * @param tname the name of the object
     * @return the result
     * @throws RiskException  if anything goes wrong
     */
    protected static MappedList getMitInfo(ISession session, String tname) throws RiskException{
        return getDetailInfo(session, tname, OBJECT_TYPE, DB_INDEX_TABLE, DB_TABLE, DB_TABLE_VARIABLES, 
            "MIT", "TYPE_NM", 
            new HandleAdditionalDetailData(){
                public void handleData(ResultSet rs,MappedList ml) throws SQLException{
                    // If TARGET_NET_FLG cannot be read, the exception is dropped and no entry is
                    // added. fromMappedList then leaves netting off.
                    try{
                        String target = rs.getString("TARGET_NET_FLG");
                        ml.add("TARGET_NET_FLG", target);
                    }catch(Exception ex){
                    
                    }
                }
                }, ObjectType.OBJ_MIT_TYPE);
    }

    @Override
    protected PortfolioObjectType getPortfolioObjectType(String sourceType) throws RiskException {
        return getEnvironment().getMitigationType(sourceType);
    }
    
    /**
     * read the target netting flag along with the other values
     * @param list the list
     */
    @Override
    protected void fromMappedList(MappedList list){
        super.fromMappedList(list);
        // The cast to Object selects String.valueOf(Object), which maps null to "null" instead of
        // treating it as a char array.
        String target = String.valueOf(list.get("TARGET_NET_FLG"));
        // Only the value "1", ignoring case and surrounding blanks, turns netting on. A null entry
        // becomes "null" through String.valueOf, so the flag stays false.
        setTargetNetting(target.trim().equalsIgnoreCase("1"));
    }

    @Override
    protected void addMacroValues(StringBuffer macroCall){
        super.addMacroValues(macroCall);
        if(isTargetNetting()) {
            // The target argument is appended only when netting is on. Otherwise the macro
            // receives no target value.
            macroCall.append(",target=nettingset");
        }
    }

}
