/*
 * Holds a portfolio statistics object as an ordered list of StatisticRequest entries, each with a
 * statistic, variable name, variable label and result name. Loading by name calls
 * getTransStatsInfo, which builds a MappedList from the index table and the item rows, and
 * fromMappedList then turns it into requests. toMappedList writes the same keys: OBJTYPE, NAME,
 * and STATISTICS entries with STATNAME, NAME, VARLABEL and OUTNAME. addMacroValues groups the
 * requests' names by each statistic's SAS translation and adds them as key=value pairs to the
 * macro call used with rdui_stat_save. The _requests list is the state that every accessor,
 * validate and both serializers share.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics;
import com.ralnoro.analytics.risk.c_shared.models.Statistic;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class IPortfolioStatistics extends IRiskObject
    implements PortfolioStatistics
{
    private final static ResourceBundle RB =
        ResourceManager.getResourceBundle(IPortfolioStatistics.class);
    private final static String RBKEY =
        ResourceManager.getResourcePrefix(IPortfolioStatistics.class);
    
    public final static String DB_INDEX_TABLE =
        ObjectType.OBJ_STATS.getTableName();
    public final static String DB_TABLE = "RD_STATISTIC";
    public final static String DB_TABLE_ITEMS = "RD_STATISTIC_ITEM";

    /**
     * Kept in insertion order and may hold duplicates; every reader casts its elements to
     * StatisticRequest.
     */
    private List _requests = new ArrayList();
    
    // static methods for new and load
    protected static IPortfolioStatistics newInstance(ISession session) 
        throws RiskException
    {
        return new IPortfolioStatistics(session);
    }
    
    protected static IPortfolioStatistics newInstance(ISession session,
        String name)
        throws RiskException
    {
        // The MappedList is built directly from the db and then read by
        // fromMappedList; its structure must match toMappedList.
        MappedList mlist = getTransStatsInfo(session, name);
        IPortfolioStatistics ps = new IPortfolioStatistics(session);
        ps.fromMappedList(mlist);
        ps.setName(name); // is set above, but make sure
        return ps;
    }
    
    @Override
    protected String getIndexDBTableName()
    {
        return DB_INDEX_TABLE;
    }
    
    @Override
    public void toMappedList(MappedList mlist)
    {
        mlist.add("OBJTYPE", OBJECT_TYPE);
        mlist.add("NAME", getName());
        
        // Each request becomes one entry whose keys match what setStatisticsFromList and
        // getTransStatsInfo use, so the structure survives a round trip.
        MappedList rList = new NoNullMappedList();
        int size = _requests.size();
        for (int i = 0; i < size; i++) {
            StatisticRequest request = (StatisticRequest) _requests.get(i);
            Statistic statistic = request.getStatistic();
            String variableName  = request.getVariableName();
            String variableLabel = request.getVariableLabel();
            String resultName = request.getResultName();
            
            MappedList entry = new NoNullMappedList();
            // Statistic and variable name must be non-null here. Label and result name fall back
            // to the empty string, which reads back as null on load.
            entry.add("STATNAME", String.valueOf(statistic.getID()).trim());
            variableName = variableName.trim();
            entry.add("NAME", variableName);
            variableLabel = (variableLabel != null) ? variableLabel.trim() : "";
            entry.add("VARLABEL", variableLabel);
            resultName = (resultName != null) ? resultName.trim() : "";
            entry.add("OUTNAME", resultName);
            rList.add(entry);
        }
        mlist.add("STATISTICS",rList);
    }
    

    protected void fromMappedList(MappedList mlist)
    {
        // Base properties are applied first. Only the NAME and STATISTICS keys are handled here,
        // and any other key is ignored by this loop.
        super.setPropertiesFromList(mlist);
        for (int i = 0; i < mlist.size(); i++) {
            MappedList.Entry entry = mlist.getEntry(i);
            String name = entry.getKey();
            if ("NAME".equals(name)) {
                setName((String)entry.getValue());
            } else if ("STATISTICS".equals(name)) {
                // Requests are appended, not replaced, so parsing into an object that already has
                // requests adds to them.
                setStatisticsFromList((MappedList) entry.getValue());
            }
        }
    }
    
    protected void setStatisticsFromList(MappedList mlist)
    {
        // A null list is allowed and leaves the requests unchanged.
        for (int i = 0; mlist != null && i < mlist.size(); i++) {
            MappedList list = (MappedList) mlist.get(i);
            StatisticRequest request = new StatisticRequest();
            String name;
            name = String.valueOf(list.get("STATNAME")).trim();
            // Values that are blank after trimming become null, so "" and "  " both read back as
            // null.
            name = (name.length() == 0) ? null : name;
            request.setStatistic(Statistic.lookup(name));
            name = String.valueOf(list.get("NAME")).trim();
            name = (name.length() == 0) ? null : name;
            request.setVariableName(name);
            name = String.valueOf(list.get("VARLABEL")).trim();
            name = (name.length() == 0) ? null : name;
            request.setVariableLabel(name);
            name = String.valueOf(list.get("OUTNAME")).trim();
            name = (name.length() == 0) ? null : name;
            request.setResultName(name);
            
            _requests.add(request);
        }     
    }
    
    protected IPortfolioStatistics(ISession session)
    {
        super(session);
    }
    
    @Override
    public String getSaveMacroName()
    {
        return "rdui_stat_save";
    }
    
    @Override
    public void addMacroValues(StringBuffer macroCall)
    {
        super.addMacroValues(macroCall);
        
        MappedList statList = new NoNullMappedList();
        MappedList list = null;
        int size = (_requests != null) ? _requests.size() : 0;
        for (int i = 0; i < size; i++) {
            StatisticRequest request = (StatisticRequest) _requests.get(i);
            // Each distinct translation gets two lists: translation+"_v" collects variable names
            // and translation+"_l" collects result names. For example, requests (T,x,a) and
            // (T,y,b) give T_v=[x,y] and T_l=[a,b].
            String key = request.getStatistic().getSASTranslation() + "_v";
            list = (MappedList) statList.get(key);
            if (list == null) {
                list = new NoNullMappedList();
                statList.add(key, list); //Order can matter here!
            }
            list.add(request.getVariableName());
            key = request.getStatistic().getSASTranslation() + "_l";
            list = (MappedList) statList.get(key);
            if (list == null) {
                list = new NoNullMappedList();
                statList.add(key, list); //Order can matter here!
            }
            list.add(request.getResultName());
        }
        // statList was just created and is never null at this point, so size is simply its key
        // count.
        size = (statList != null) ? statList.size() : 0;
        for(int i =0; i < size; i++) 
        {
            // Keys are read by index, in the order they were first added above.
            String key = statList.getKey(i);
            list = (MappedList) statList.get(key);
            if (list != null) {
                // A null or empty list gives null, and the check below skips it, so no bare "key="
                // is written.
                String str = nameListToString(list);
                if (str != null && !str.equals("")) {
                  // A comma is added only when text is already present, so the first pair has no
                  // leading comma. The example above produces "T_v=x y,T_l=a b".
                  if(macroCall.length() > 0) {
                    macroCall.append(",");
                  }
                  macroCall.append(key + "=" + str);
                }                
            }
        }      
    }
    
    /**
     * Joins the elements with single spaces, so ["a","b","c"] becomes "a b c". Returns null for a
     * null or empty list, and every element is cast to String.
     */
    protected String nameListToString(List names) 
    {
        if (names != null && names.size() > 0) {
            String str = (String) names.get(0);
            int n = names.size();
            for (int i = 1; i < n; i++) {
                str += " " + (String) names.get(i);
            }
            return str;
        }
        else 
            return null;      
    }
    
    /**
     * Requires at least one request. Each request needs a statistic, plus a variable name and a
     * result name that are non-blank after trimming and valid SAS names under the non-DB2 rule.
     * Result names must differ, ignoring case. The first failure throws.
     */
    @Override
    public void validate() throws RiskException
    {
        // Parent checks and the name check run before any request is examined, so their errors
        // come first.
        super.validate();
        validateName();
        
        int size = _requests.size();
        if (size == 0) {
            throw new RiskException(RB.getString(
                RBKEY + "errmsg.statisticRequests"));
        }
        
        List resultNames = new ArrayList(); 
        for (int i = 0; i < size; i++) {
            StatisticRequest request = (StatisticRequest) _requests.get(i);
            if (request.getStatistic() == null) {
                throw new RiskException(RB.getString(
                    RBKEY + "errmsg.statistic"));
            }
            String variableName = request.getVariableName();
            variableName = (variableName != null) ? variableName.trim() : "";
            // Null and whitespace-only names are treated alike as missing.
            variableName = (variableName.length() == 0) ? null : variableName;
            if (variableName == null) {
                throw new RiskException(RB.getString(
                    RBKEY + "errmsg.variableName"));
            }
            if (!Names.isValidSASName(variableName, /* db2 valid? */false)) {
                throw new InvalidSASNameException(variableName);
            }
            
            String resultName = request.getResultName();
            resultName = (resultName != null) ? resultName.trim() : "";
            resultName = (resultName.length() == 0) ? null : resultName;
            if (resultName == null) {
                throw new RiskException(RB.getString(
                    RBKEY + "errmsg.resultName"));
            }
            if (!Names.isValidSASName(resultName, /* db2 valid? */false)) {
                throw new InvalidSASNameException(resultName);
            }
            // SAS result names are case insensitive
            resultName = resultName.toUpperCase();
            // The names were upper-cased first, so "Out" and "OUT" count as duplicates.
            if (resultNames.contains(resultName)) {
                throw new RiskException(RB.getString(
                    RBKEY + "errmsg.duplicateResultName"));
            }
            resultNames.add(resultName);
        }
    }
    
    @Override
    public String getObjectType()
    {   
        return OBJECT_TYPE;
    }
    
    public StatisticRequest[] getStatisticRequests()
    {
        // Returns null rather than an empty array when there are no requests, so callers must
        // check for null.
        int size = (_requests == null) ? 0 : _requests.size();
        return (size == 0) ? null :
            (StatisticRequest[]) 
                _requests.toArray(new StatisticRequest[size]);
    }
    
    public boolean removeStatisticRequest(StatisticRequest request)
    {
        // List.remove matches with equals and removes only the first match. It returns false when
        // the request is absent.
        return _requests.remove(request);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics#addStatisticRequest()
     */
    public boolean addStatisticRequest(StatisticRequest request)
    {
        // No checks are made here; blank names, missing statistics and duplicate result names are
        // caught only by validate.
        return _requests.add(request);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject#getOtherNames()
     */
    @Override
    public List getOtherNames()
        throws RiskException
    {
        Environment env = getEnvironment();
        String[] names = env.getPortfolioStatisticsNames();
        // Arrays.asList gives a fixed-size list backed by the array. The result is null when the
        // environment returns no names.
        return (names != null) ? Arrays.asList(names) : null;
    }   
    
    public static MappedList getTransStatsInfo (ISession session, 
        String name) 
        throws RiskException
    {
        // The base list comes from the index table, and tableName is then resolved against it.
        MappedList list = createDBPullMappedList(name, OBJECT_TYPE, 
            DB_INDEX_TABLE, session);
        MappedList dbList = new NoNullMappedList();
        String tableName = getFullDBTableName(session, list, DB_TABLE);
        
        // When there is no item table name, the list is returned without a STATISTICS key, and
        // fromMappedList then adds no requests.
        if (tableName == null) {
            return list;
        }
        MappedList statistics = new NoNullMappedList();
        // The statistics list is attached before the loop fills it, so rows added later still
        // appear under STATISTICS.
        list.add("STATISTICS", statistics);
        SQLLoop loop = new SQLLoop() {
            @Override
            public void processResultSet(ResultSet rs, MappedList propertiesList,
                MappedList addToList)
                throws RiskException, SQLException
            {
                MappedList ml = new NoNullMappedList();
                String sttype = rs.getString("STATISTIC_TYPE_CD");
                // The type code is trimmed before lookup. STATNAME stores getID(), which is the
                // same form toMappedList writes.
                Statistic type = Statistic.lookup(sttype.trim());
                ml.add("STATNAME", type.getID());
                ml.add("NAME", rs.getString("VARNAME_MIXEDCASE"));
                ml.add("VARLABEL", rs.getString("VAR_DESC"));
                ml.add("OUTNAME", rs.getString("OUTPUT_NM"));
                addToList.add(ml);
            }
        };
        // Item rows are read from DB_TABLE_ITEMS for this name. The statistics list is passed as
        // the list processResultSet appends each row's entry to.
        loop.runLoopGetVarMixName(session, DB_TABLE_ITEMS,
            list, statistics, name, "",
            "PARENT_NM", "VARIABLE_NM");
        return list;
    }
}
