package com.ralnoro.analytics.risk.c_midtier.models.iom.datasources;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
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
import java.util.List;

/**
 * IOM APD data source class.  Implementation for the instrument portfolio data source.
 */
public class IPortfolioInstDataSource extends IPortfolioDataSource implements PortfolioInstDataSource{

    /**
     * index table name
     */
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_PORTDS.getTableName();
    /**
     * table name for item data
     */
    public static final String DB_TABLE = "RD_DS_INSTRUMENT";
    /**
     * variable table name
     */
    public static final String DB_TABLE_VARIABLES = "RD_DS_INSTRUMENT_ITEM";

    /**
     * format tag
     */
    public static final String SLIST_FORMAT_TAG = "FORMAT";
    
    /**
     * format
     */
    private PortfolioDataSourceFormat _format = null;
    
    /**
     * get instrument data source with a given name
     * @param session the session
     * @param name the name
     * @return loaded data source
     * @throws RiskException  if anything goes wrong
     */
    public static PortfolioDataSource newInstance(ISession session, String name) throws RiskException{
        MappedList list = getTdataInfo(session, name);
        // getTdataInfo adds FORMAT only when DATA_SET_FORMAT matched a known format, so this entry
        // may be absent.
        String strFormat = (String)list.get(SLIST_FORMAT_TAG);
        PortfolioDataSourceFormat format = PortfolioDataSourceFormat.lookup(strFormat);
        IPortfolioInstDataSource ipds = new IPortfolioInstDataSource(session, format);
        // The format is fixed by the constructor; fromMappedList fills the remaining fields from
        // the stored detail.
        ipds.fromMappedList(list);
    	return ipds;
    }
    
    /**
     * get instrument data source with a given format
     * @param session the session
     * @param format the format
     * @return new data source
     * @throws RiskException  if anything goes wrong
     */
    public static PortfolioDataSource newInstance(ISession session, PortfolioDataSourceFormat format) throws RiskException{
        // Builds an unsaved source with only session and format; nothing is read from the
        // database.
        IPortfolioInstDataSource ipds = new IPortfolioInstDataSource(session, format);
    	return ipds;
    }
    
    @Override
    protected String getIndexDBTableName() {
        return DB_INDEX_TABLE;
    }
    
    /**
     * get the data source class for a format
     * @param format the format
     * @return the class
     */
    protected static Class getPorfolioDataSourceClass(PortfolioDataSourceFormat format){
        if(format==PortfolioDataSourceFormat.SIMPLE) {
            return SimplePortfolioDataSource.class;
        }
        if(format==PortfolioDataSourceFormat.SPARSE) {
            return SparsePortfolioDataSource.class;
        }
        if(format==PortfolioDataSourceFormat.CASH_FLOW) {
            return CashFlowsPortfolioDataSource.class;
        }
        if(format==PortfolioDataSourceFormat.QUADRATIC) {
            return QuadraticPortfolioDataSource.class;
        }
        if(format==PortfolioDataSourceFormat.CASHACCOUNT) {
            return CashAccountPortfolioDataSource.class;
        }
        // A null or unlisted format throws, with the format's string form (or "null") as the
        // message.
        throw new IllegalArgumentException(String.valueOf(format));
    }
    
    /**
     * create
     * @param session the session
     */
    protected IPortfolioInstDataSource(ISession session){
        super(session);
    }
    /**
     * create
     * @param session the session
     * @param format the format
     */
    protected IPortfolioInstDataSource(ISession session, PortfolioDataSourceFormat format){
        this(session);
        _format = format;
    }
    
    @Override
    public String getObjectType() {
        return PortfolioInstDataSource.OBJECT_TYPE;
    }

    @Override
    public void setSourceType(String name) {
        super.setSourceType(name);
    }
    @Override
    public String getSourceTypeKey() {
        return "INSTRUMENT";
    }
    
    @Override
    public VarObjectType getVarObjectType() {
        return VarObjectType.INSTRUMENT;
    }

    @Override
    protected void fillOptionalVarsFromDB(PortfolioObjectType cpt) throws RiskException {
        PortfolioDataSourceFormat format = getFormat();
        // SPARSE returns before the superclass fill, so a sparse source gets no optional variables
        // at all.
        if(PortfolioDataSourceFormat.SPARSE.equals(format)) {
            // no _t vars
            return;
        }
        
        super.fillOptionalVarsFromDB(cpt);
        
        // allow rf vars to be added to _t too
        if(PortfolioDataSourceFormat.QUADRATIC.equals(format)) {
            List<Variable> rfVariables = getEnvironment().getVariables().getVariables(VarObjectType.RFVAR);
            Variable[] vars = new Variable[rfVariables.size()];
            vars = rfVariables.toArray(vars);
            processVars(vars, _charOptional, _numericOptional, _allOptional);
        }
    }
    
    @Override
    protected List<Variable> getSystemVariables() throws RiskException{
        return getEnvironment().getVariables().getInstrumentSystemVariables();
    }
    
    @Override
    protected boolean fillCanPullPortObjType(String instNameForPortType) {
        PortfolioDataSourceFormat format = getFormat();
        // Pulling a portfolio object type needs the superclass check to pass and also a format
        // that is null, CASH_FLOW or QUADRATIC. SIMPLE, SPARSE and CASHACCOUNT never qualify.
        return super.fillCanPullPortObjType(instNameForPortType) && 
            (format==null || PortfolioDataSourceFormat.CASH_FLOW.equals(format) || 
                    PortfolioDataSourceFormat.QUADRATIC.equals(format));
    }


    @Override
    public String[] getRequiredVariableNames() throws RiskException {
        // Subset 2 asks for both character and numeric names.
        return getRequiredVariableNames(2);
    }

    @Override
    public String[] getRequiredVariableNames(int datasubset) throws RiskException {
        List charVarNames = new ArrayList();
        List numVarNames = new ArrayList();
        charVarNames.add("InstID");
        charVarNames.add("InstType");

        PortfolioDataSourceFormat format = getFormat();
        if(format!=null) {
            if(PortfolioDataSourceFormat.CASH_FLOW.equals(format)) {
                numVarNames.add("_CFDATE_");
                numVarNames.add("_CFAMNT_");
            } else    
            if(PortfolioDataSourceFormat.SPARSE.equals(format)) {
                charVarNames.add("_type_");
                charVarNames.add("_name_");
                numVarNames.add("_nvalue_");
                charVarNames.add("_cvalue_");
            } else
            if(PortfolioDataSourceFormat.QUADRATIC.equals(format)) {
                charVarNames.add("_type_");
                charVarNames.add("_name_");
                numVarNames.add("_value_");
            }
        }
        // 2 = both, 0 = numeric, 1 = character
        List selected = null;
        // selected aliases charVarNames, so addAll extends that list and character names always
        // come before numeric ones. Example: CASH_FLOW with subset 2 gives InstID, InstType,
        // _CFDATE_, _CFAMNT_.
        if(datasubset==2){
            selected = charVarNames;
            selected.addAll(numVarNames);
        }
        if(datasubset==0){
            selected = numVarNames;
        }
        if(datasubset==1){
            selected = charVarNames;
        }
        // Any subset other than 0, 1 or 2 yields an empty array rather than an error.
        if (selected == null) {
            return new String[0];
        }

        String[] names = new String[selected.size()];
        names = (String[])(selected.toArray(names));
        return names;
    }

    
    @Override
    protected String[] getVariablesNames(boolean optional) throws RiskException {
      // Subset 2 includes both character and numeric variables.
      return getVariablesNames(optional,2);
    }
    
    @Override
    protected String getSasCmdWord() {
        return "INSTDATA";
    }

    @Override
    public PortfolioDataSourceFormat getFormat() {
        return _format;
    }

    /**
     * return a mapped list representation of this object
     * @param list the list
     */
    @Override
    public void toMappedList(MappedList list) {
        super.toMappedList(list);
        // The format ID is written under FORMAT for getTdataInfo-style reads; a null format is
        // left out.
        if (getFormat() != null)
            list.add(SLIST_FORMAT_TAG, getFormat().getID());
    }
    
    @Override
    public void addToString(StringBuffer sb){
        if (getFormat() == null)
            return;
        String INDENT="         ";
        sb.append("\n");
        sb.append(INDENT);
        sb.append("FORMAT=");
        // Only the format line is appended, indented by nine spaces.
        sb.append(getFormat().getID());
    }

    @Override
    protected void addMacroValues(StringBuffer macroCall) {
        super.addMacroValues(macroCall);
        // The SAS translation of the format, not its ID, goes to the save macro; a null format is
        // left out.
        if (getFormat() != null)
            macroCall.append(",format=" + getFormat().getSASCodeTranslation());
    }

    @Override
    protected String getSaveMacroName() {
        return "rdui_instdata_save";
    }
    
    /**
     * fill in the vars
     * 
     * @param session the session
     * @param tname the name of the object
     * @return the result
     * @throws RiskException  if anything goes wrong
     */
    protected static MappedList getTdataInfo(ISession session, String tname) throws RiskException{
        return getDetailInfo(session, tname, 
            OBJECT_TYPE, DB_INDEX_TABLE, DB_TABLE, DB_TABLE_VARIABLES, 
            "INST", "TYPE_NM",
            new HandleAdditionalDetailData(){
                public void handleData(ResultSet rs,MappedList ml) throws SQLException{
                    // An unrecognised format code leaves FORMAT out of the list instead of failing
                    // the load.
                    String formatCode = rs.getString("DATA_SET_FORMAT");
                    PortfolioDataSourceFormat format = PortfolioDataSourceFormat.lookup(formatCode);
                    if(format!=null) {
                        ml.add(SLIST_FORMAT_TAG, format.getID());
                    }
                }
                }, ObjectType.OBJ_INSTTYPE);
    }

    @Override
    protected PortfolioObjectType getPortfolioObjectType(String sourceType) throws RiskException {
        return getEnvironment().getInstrumentType(sourceType);
    }


}
