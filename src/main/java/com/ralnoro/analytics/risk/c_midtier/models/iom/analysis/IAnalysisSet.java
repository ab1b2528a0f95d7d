/*
 * Represents a named group of analyses, holding an ordered list of member analysis names on top of
 * the base risk-object properties. The factory methods build the object from a MappedList. When no
 * list is given, one is assembled from the index table row and the group item rows. fromMappedList
 * and toMappedList convert both ways, with the member names nested under DATA_KEY_MEMBERNAMES.
 * addMacroValues appends the members after the base values for the macro named by
 * getSaveMacroName, and it refuses a group with no members.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisSet;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IAnalysisSet extends IRiskObject implements AnalysisSet {

    /**
     * The index table name comes from the object type's registration rather than a literal.
     */
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_ANALYSIS_SET.getTableName();
    public static final String DB_TABLE = "RD_ANALYSIS";

    /**
     * Holds the member names as a nested MappedList, both in lists built by
     * getAnalysisSetMappedList and in lists written by toMappedList.
     */
    public static final String DATA_KEY_MEMBERNAMES = "ANAL_SET_MEMBER_NAMES";
    
    /**
     * Construct a new instance. Nothing is loaded into memory
     * @param session
     * @return
     */
    public static IAnalysisSet newInstance(ISession session) throws RiskException {
        return new IAnalysisSet(session);
    }

    /**
     * Construct a new instance and loading it from the underlying source.
     * @param name
     * @param session
     * @return
     */
    public static IAnalysisSet newInstance(ISession session, String name) throws RiskException {
        return newInstance(session, name, null);
    }
    
    /**
     * Construct a new instance and load it from the mappedlist. If the list is null, 
     * it is pulled from the database
     * @param name
     * @param mlist
     * @param session
     * @return
     */
    protected static IAnalysisSet newInstance(ISession session, String name, MappedList mlist) throws RiskException {
        // A null list triggers a database pull by name. setName runs after fromMappedList, so the
        // caller's name replaces whatever NAME the list held, including an empty NAME that
        // fromMappedList turned into null.
        IAnalysisSet analysisSet = new IAnalysisSet(session);
        if (mlist == null){
            mlist = getAnalysisSetMappedList(session, name);
        }
        analysisSet.fromMappedList(mlist);
        analysisSet.setName(name);
        return analysisSet;
    }
    
    protected IAnalysisSet(ISession session) {
        super(session);
    }
     
    
    /**
     * Names of the member analyses
     */
    List<String> _members = new ArrayList<String>();

    @Override
    public String[] getMemberAnalysisNames() {
        // Returns a fresh array on each call, and a zero-length one rather than null when there
        // are no members.
        if (_members == null || _members.size()==0) return new String[0];
        String[] names = new String[_members.size()];
        names = _members.toArray(names);
        return names;
    }

    @Override
    public void setMemberAnalysisNames(String[] names) {
        // This replaces rather than appends: the old members are dropped, and null or empty input
        // leaves an empty list. The names are copied into a new ArrayList, so later writes to the
        // caller's array do not reach the members.
        _members = new ArrayList<String>();
        if (names != null && names.length > 0) _members.addAll(Arrays.asList(names));
    }

    @Override
    protected String getIndexDBTableName() {
        return DB_INDEX_TABLE;
    }

    @Override
    public void toMappedList(MappedList list) {
        list.add("NAME", this.getName());
        if (this.getDescription() != null) list.add("DESC", this.getDescription());
        if (this.getLongDescription() != null) list.add("LONG_LABEL_TXT", this.getLongDescription());
        // Members are gathered in a NoNullMappedList. An empty result is swapped for null before
        // nesting, so a group without members passes null instead of an empty list to
        // addMappedList.
        MappedList l = new NoNullMappedList();
        nameListToMappedList(l, getMemberAnalysisNames());
        l = l.isEmpty() ? null : l; 
        MappedListUtils.addMappedList(list, DATA_KEY_MEMBERNAMES, l); 

    }

    protected void fromMappedList(MappedList list) {
        setPropertiesFromList(list);
        String name = (String)list.get("NAME");
        // An empty NAME is treated the same as having no name.
        name = "".equals(name) ? null : name;
        setName(name);
        _members = new ArrayList<String>();
        // The member list is recreated first, so a null result leaves the group empty rather than
        // keeping earlier members.
        List<String> names = getNameListFromMappedList(list, DATA_KEY_MEMBERNAMES);
        if (names != null)
            _members.addAll(names);
    }

    /**
     * Adds the member analysis names to the macro call after the base properties.
     * Fails if the group has no members.
     * @param macroCall
     */
    @Override
    protected void addMacroValues(StringBuffer macroCall) {
        super.addMacroValues(macroCall);
        String[] memberNames = getMemberAnalysisNames();
        if (memberNames == null || memberNames.length == 0) {
            // RiskException is checked and this override declares no exceptions, so it is wrapped
            // in a RuntimeException.
            throw new RuntimeException( new RiskException("An analysis group requires at least one analysis name to be defined in the group."));
        }
        // The joined names are appended only when nameListToString yields something non-empty,
        // giving ",members=(…) " after the base values.
        String memberNamesStr = nameListToString(Arrays.asList(memberNames)); 
        if (!StringUtility.isNullOrEmpty(memberNamesStr)) {
            macroCall.append(",members=(" + memberNamesStr + ") ");
        }
    }

    @Override
    protected String getSaveMacroName() {
        return "rdui_analysis_set_save";
    }

    protected static MappedList getAnalysisSetMappedList(ISession session, String name) throws RiskException{
        // Starts from the index-table row for this name, then attaches an empty member list that
        // the loop below fills row by row.
        MappedList list = createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);      
        MappedList members = new NoNullMappedList();
        list.add(DATA_KEY_MEMBERNAMES, members);
        SQLLoop sqlloop = new SQLLoop(){
           @Override
           public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList details) throws SQLException {
               // Each non-empty name is trimmed and converted to the environment's mixed-case form
               // for analyses. Null or empty names are added as they are.
               String name = rs.getString("ANALYSIS_NM");
               if (!StringUtility.isNullOrEmpty(name)) {
                   name = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(name.trim(),
            		   ObjectType.OBJ_ANALYSIS);
               }
               details.add(name);
           }
        };
        // The arguments name the item table, an INDEX_NO ordering and the PARENT_NM column, so
        // members follow the order of INDEX_NO.
        sqlloop.runLoop(session, "RD_ANALYSIS_ITEM_GROUP", list, members, name, "order by INDEX_NO", "PARENT_NM");
        return list;
    }

    @Override
    public String getObjectType() {
        return AnalysisSet.OBJECT_TYPE;
    }
   }
