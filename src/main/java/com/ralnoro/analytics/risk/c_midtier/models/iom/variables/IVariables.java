package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.IFilerefOutputStream;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.JoinedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.INameLists;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.models.iom.SubmitHelper;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop2;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ReadVarsResults;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This is an implementation of the <code>Variables</code> interface. Please
 * look at the interface to see the function calls available.
 */
public class IVariables implements Variables
{

    private static final int TYPE_RFV = 0;
    private static final int TYPE_RFC = 1;
    private static final int TYPE_CC = 2;

    protected static final String RESERVED_NAMES_TABLE = "SASHELP.RDVAR_RESERVED_NAMES";
    protected static final String VALID_KIND_ROLE_DT_TABLE = "SASHELP.Rdvar_valid_combo";

    protected static String getVarDBTableName()
    {
        return "_RSKJTMP._riskj_vars";
    }

    protected static final String[] EXLUDE_THESE_VARS =
    { "_DATE_" };

    private static IVariable createClass(ISession session, VarObjectType type, String name, MappedList mlist)
    {

        IVariable var = createNewIVariable(type, session);

        if (var == null)
        {
            return null;
        }

        if (mlist == null)
        {
            mlist = new NoNullMappedList();

            mlist.add("NAME", name);
            DefaultMappedList properties = new NoNullMappedList();
            session.getRiskObjectUtil().newObjectProperties(properties, session);
            if (properties.size() != 0)
            {
                mlist.add("PROPERTIES", properties);
            }
            mlist.add("OBJTYPE", ObjectType.OBJ_VARIABLE.getSlistTag());
            mlist.add("VAR_OBJ_TYPE", type);

            MappedList unknown = new NoNullMappedList();
            mlist.add("UNKNOWN_LIST", unknown);

            unknown.add("KIND_CD", type.getKind().getID());
            unknown.add("DATATYPE_CD", VariableDataType.getDefaultType(type).getID());
            unknown.add("ROLE_CD", VariableRole.getDefaultRole(type).getID());
        }

        var.fromMappedList(mlist);

        return var;
    }

    /** A list of all variable names allocated in the environment. */
    private List<String> _allocatedNames = null;

    /** A list of all variable types. */
    private List<VarObjectType> _allocatedTypes = null;

    /** A list of risk factor roles/currencies. */
    private List<String>[] _allocatedRfCurveInfo = null;

    /** A mapping of upcase names to mixed case names */
    private TreeMap<String, String> _varMixedNames = null;

    /** PropertyChangeSupport object used to fire property change events */
    private PropertyChangeSupport _support;
    private List _listeners = new ArrayList();

    /** This is a cache of the system variables. */
    private List _systemvars_names_cache = null;

    /**
     * This is a cache of the reserved variable names, including the system
     * variables.
     */
    private Map _reserved_var_names_cache = new HashMap();

    private INameLists _name_lists = null;

    private VariableRoleKindDataTypeValid _validCombos = null;

    protected HashMap _varObjTypeKindMap = null;

    protected boolean _emptyReadVarDSsExist = false;

    protected ISession _session = null;

    /**
     * Constructor.
     */
    public IVariables(ISession session, INameLists nameList)
    {
        super();

        _session = session;
        _name_lists = nameList;

        _support = new PropertyChangeSupport(this);
        for (int i = 0; i < _listeners.size(); i++)
        {
            _support.addPropertyChangeListener((PropertyChangeListener) _listeners.get(i));
        }
    }

    protected ISession getISession()
    {
        return _session;
    }

    protected Environment getEnvironment()
    {
        return getISession().getCurrentEnvironment();
    }

    protected INameLists getINameList()
    {
        return _name_lists;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getAllocatedNames()
     */
    @Override
    public List<String> getAllocatedNames()
    {
        if (_allocatedNames == null)
        {
            createCachedListsWithoutTree();
        }

        return _allocatedNames;
    }

    /** Same as above but for type. */
    public List<String> getAllocatedNames(VarObjectType type)
    {
        List<String> names = getAllocatedNames();
        if (type == null)
        {
            return names;
        }

        List<String> listByType = new ArrayList<String>();

        for (int i = 0; i < names.size(); i++)
        {
            if (_allocatedTypes.get(i).equals(type))
            {
                listByType.add(names.get(i));
            }
        }

        return listByType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#convertNamesToMixedCase
     * (java.lang.String[])
     */
    @Override
    public String[] convertNamesToMixedCase(String[] names)
    {
        if (names == null)
        {
            return new String[0];
        }
        if (names.length == 0)
        {
            return new String[0];
        }

        List<String> a = convertNamesToMixedCase(Arrays.asList(names));
        if (a == null)
        {
            return new String[0];
        }

        String[] results = new String[a.size()];
        results = a.toArray(results);

        return results;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#convertNamesToMixedCase
     * (java.util.List)
     */
    @Override
    public List<String> convertNamesToMixedCase(List<String> names)
    {
        if (names == null)
        {
            return new ArrayList<String>();
        }
        if (names.size() == 0)
        {
            return new ArrayList<String>();
        }

        if (_varMixedNames == null)
        {
            createCachedListsWithoutTree();
        }

        List<String> results = new ArrayList<String>();

        for (int i = 0; i < names.size(); i++)
        {
            String origName = names.get(i);

            String result = origName;
            String upcaseName = origName;
            upcaseName = (upcaseName == null) ? "" : upcaseName.toUpperCase();
            if (upcaseName.length() > 0)
            {
                result = _varMixedNames.get(upcaseName);
                if (result == null) // just a safety check
                {
                    result = origName;
                }
            }

            results.add(result);
        }

        return results;
    }

    /**
     * Returns a tree/hierarchy of the variables. In the event something
     * unexpected occurs, the map filled so far is returned.
     * <P>
     * The way the tree is organized:<br>
     * [Variable Obj Type]+<br>
     * [Group Name]+<br>
     * [Variable Name]+<br>
     * [Object Array of properties &amp; meta]
     * <P>
     * So to get the list of variable info by Type and Group name, the call would
     * be:
     * 
     * <PRE>
     * VarObjectType type = <i>value</i>
     * String group = <i>value</i>
     * TreeMap vars = getVariablesSparseMap();
     * TreeMap varsForGroup = (TreeMap) vars.get(VarObjectType type);
     * if (varsForGroup != null)
     * {
     *     varsForGroup = (TreeMap) varsForGroup.get(String group);
     *     if (varsForGroup != null)
     *     {
     *         // varsForGroup.keySet() is the list of variable names for
     *         // this
     *         // 'type' and 'group'
     *     }
     * }
     * </PRE>
     * 
     * The array returned, by property index, is as follows:
     * <ol>
     * <li>String name
     * <li>String nameup
     * <li>Object type (VarObjectType)
     * <li>Integer kind
     * <li>Integer role
     * <li>Integer datatype
     * <li>Integer isrfcurve where 0 = false, anything else == true
     * <li>String desc (description)
     * <li>String group
     * <li>Integer inherit where 0 = false, anything else == true
     * </ol>
     * 
     * To bypass system variables, simply ignore all those with
     * VarObjectType.SYSTEM as the type.
     * 
     * @return Returns a TreeMap, possibly empty if an exception occurs.
     */
    @Override
    public TreeMap<VarObjectType, TreeMap<String, TreeMap<String, Object[]>>> getVariablesSparseMap()
    {
        TreeMap map = new TreeMap();
        _allocatedNames = new ArrayList<String>();
        _allocatedTypes = new ArrayList<VarObjectType>();
        _varMixedNames = new TreeMap<String, String>();

        _allocatedRfCurveInfo = new List[4];
        _allocatedRfCurveInfo[0] = new ArrayList<String>(); // names
        _allocatedRfCurveInfo[1] = new ArrayList<String>(); // from currency
        _allocatedRfCurveInfo[2] = new ArrayList<String>(); // to currency
        _allocatedRfCurveInfo[3] = new ArrayList<String>(); // role

        ResultSet rs = null;
        Statement stmt = null;
        try
        {
            final String sql = new StringBuilder()
                .append(" select NAME, NAMEUP, DESC, GROUP_NM, KIND_ENUM, ROLE_ENUM, DATATYPE_ENUM, IS_RFCURVE, INHERIT,")
                .append("CUR_FROM, CUR_TO, IS_SYSTEM ")
                .append(" from ")
                .append(INameLists.getDatasetName(ObjectType.OBJ_VARIABLE))
                .append(" ")
                .append(" order by IS_SYSTEM desc, KIND_ENUM, IS_RFCURVE, upcase(GROUP_NM), NAMEUP ")
                .toString();

            stmt = getISession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery(sql);

            // always trim strings
            rs = TrimmedResultSetProxy.newInstance(rs);

            int kind, role, datatype, rfcurv, inherit, isSystem;
            String name, group, nameup, lastDynamicCur, lastStaticCur, rolecd;
            Object[] data;
            VarObjectType objtype;

            HashMap varObjTypes = new HashMap();
            VarObjectType[] values = VarObjectType.getValues();
            for (int i = 0; i < values.length; i++)
            {
                // the RF Curve is ignored as it shares the RISK_FACTOR kind
                if (!values[i].equals(VarObjectType.RFCURVE))
                {
                    varObjTypes.put(values[i].getKind().getDBKeyValue(), values[i]);
                }
            }

            VarObjectType currentVarObjType = null;
            TreeMap currentVarObjTypeMap = null;
            String currentGroup = "";
            TreeMap currentGroupMap = null;

            while (rs.next())
            {
                kind = rs.getInt("KIND_ENUM");
                role = rs.getInt("ROLE_ENUM");
                datatype = rs.getInt("DATATYPE_ENUM");
                rfcurv = rs.getInt("IS_RFCURVE");
                name = rs.getString("NAME");
                nameup = rs.getString("NAMEUP");
                String desc = rs.getString("DESC");
                group = rs.getString("GROUP_NM");
                inherit = rs.getInt("INHERIT");
                lastDynamicCur = rs.getString("CUR_FROM");
                lastStaticCur = rs.getString("CUR_TO");
                isSystem = rs.getInt("IS_SYSTEM");
                group = (group == null) ? "" : group;

                objtype = processDataForAllocatedNames(kind, rfcurv, name, isSystem);

                // if null, just ignore and move on
                if (objtype == null)
                {
                    continue;
                }

                if (objtype.equals(VarObjectType.RFVAR))
                {
                    rolecd = VariableRole.getDBKeyPrefix() + role;
                    _allocatedRfCurveInfo[TYPE_RFV].add(name);
                    _allocatedRfCurveInfo[TYPE_RFC].add(lastDynamicCur);
                    _allocatedRfCurveInfo[TYPE_CC].add(lastStaticCur);
                    _allocatedRfCurveInfo[3].add(rolecd);
                }

                data = new Object[]
                {name, nameup, objtype, Integer.valueOf(kind), Integer.valueOf(role), Integer.valueOf(datatype),
                    Integer.valueOf(rfcurv), desc, group, Integer.valueOf(inherit)};

                // system variables are grouped under the SYSTEM type
                if (isSystem == 1)
                {
                    objtype = VarObjectType.SYSTEM;
                }

                // determine if the type and/or group has changed
                if ((currentVarObjTypeMap == null) || (currentVarObjType == null)
                    || (!objtype.equals(currentVarObjType)))
                {
                    // set to loop through for the next run
                    currentVarObjTypeMap = new TreeMap();
                    currentVarObjType = objtype;
                    map.put(currentVarObjType, currentVarObjTypeMap);

                    // again set to loop thru
                    currentGroupMap = new TreeMap();
                    currentGroup = group;
                    currentVarObjTypeMap.put(currentGroup, currentGroupMap);
                }
                else if ((objtype.equals(currentVarObjType)) && (!currentGroup.equalsIgnoreCase(group)))
                {
                    currentGroupMap = new TreeMap();
                    currentGroup = group;
                    currentVarObjTypeMap.put(currentGroup, currentGroupMap);
                }

                // set the variable name info/meta
                if (currentGroupMap != null)
                {
                    currentGroupMap.put(nameup, data);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception nosql)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (Exception nosql)
            {
            }
        }

        return map;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_shared.models.Variables#
     * getDefaultOrderByForVariables()
     */
    @Override
    public String getDefaultOrderByForVariables()
    {
        StringBuffer sql = new StringBuffer(300);
        sql.append("IS_SYSTEM").append(" desc, ");
        sql.append("KIND_ENUM").append(", ");
        sql.append("IS_RFCURVE").append(", ");
        sql.append("upcase(").append("GROUP_NM").append("), ");
        sql.append("NAMEUP");

        return sql.toString();
    }

    /**
     * Gets an array of Objects representing the data in
     * 'colPhrasesForSelect'. Each Object[] in the List is the data for one
     * record, read using the column names in 'actualColNames' in the same
     * order. If 'actualColNames' is null, 'colPhrasesForSelect' is used for
     * reading as well.
     */
    @Override
    public List<Object[]> getVariablesAsBasicDetails(
        String[] colPhrasesForSelect,
        String[] actualColNames,
        String where,
        String orderby)
        throws RiskException
    {
        List<Object[]> list = new ArrayList<Object[]>(100);

        ResultSet rs = null;
        Statement stmt = null;
        try
        {
            stmt = getISession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);

            StringBuffer sql = new StringBuffer(colPhrasesForSelect.length * 10 + 200);
            sql.append("select ");
            for (int i = 0; i < colPhrasesForSelect.length; i++)
            {
                sql.append(colPhrasesForSelect[i]).append(", ");
            }
            sql.setLength(sql.length() - 2); // trim last comma/space
            sql.append(" from " + INameLists.getDatasetName(ObjectType.OBJ_VARIABLE) + " ");

            if (!StringUtility.isNullOrEmpty(where))
            {
                sql.append(" where ").append(where);
            }
            if (!StringUtility.isNullOrEmpty(orderby))
            {
                sql.append(" order by ").append(orderby);
            }
            rs = stmt.executeQuery(sql.toString());

            // always trim strings
            rs = TrimmedResultSetProxy.newInstance(rs);

            // if actual is null then should be same as one being used for
            // 'select' statement
            if (actualColNames == null)
            {
                actualColNames = colPhrasesForSelect;
            }

            while (rs.next())
            {
                Object[] data = new Object[actualColNames.length];
                int i = actualColNames.length;
                while (--i >= 0)
                {
                    data[i] = rs.getObject(actualColNames[i]);
                }
                list.add(data);
            }
        }
        catch (Exception e)
        {
            RiskException re = RiskException.findRiskException(e);
            if (re != null)
            {
                throw re;
            }
            throw new RiskException(e);
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception nosql)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (Exception nosql)
            {
            }
        }

        return list;
    }

    private void createCachedListsWithoutTree()
    {
        _allocatedNames = new ArrayList<String>();
        _allocatedTypes = new ArrayList<VarObjectType>();
        _varMixedNames = new TreeMap<String, String>();

        ResultSet rs = null;
        PreparedStatement stmt = null;
        try
        {
            String sql = " select NAME, KIND_ENUM, IS_RFCURVE, IS_SYSTEM  from "
                + INameLists.getDatasetName(ObjectType.OBJ_VARIABLE);
            stmt = getISession().getJDBCConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery();

            // always trim strings
            rs = TrimmedResultSetProxy.newInstance(rs);

            int kind, rfcurv, isSystem;
            String name;

            while (rs.next())
            {
                kind = rs.getInt("KIND_ENUM");
                rfcurv = rs.getInt("IS_RFCURVE");
                name = rs.getString("NAME");
                isSystem = rs.getInt("IS_SYSTEM");

                processDataForAllocatedNames(kind, rfcurv, name, isSystem);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            _allocatedNames = null;
            _allocatedTypes = null;
            _varMixedNames = null;
            throw new RuntimeException(e);
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception nosql)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (Exception nosql)
            {
            }
        }
    }

    /**
     * Processes the data from the passed in values adding data to data
     * structures for all allocated names.
     * 
     * @return The 'type' of the object. The type may be 'null' if, for some
     *         reason, the 'type' could not be determined. In this case, nothing
     *         is added to the data structures.
     */
    protected VarObjectType processDataForAllocatedNames(
        int kind,
        int rfcurve,
        String name,
        int is_system)
    {
        // get the type, determine where it goes
        VarObjectType objtype = null;
        if (is_system == 1)
        {
            objtype = VarObjectType.SYSTEM;
        }
        else if (rfcurve == 1)
        {
            objtype = VarObjectType.RFCURVE;
        }
        else
        {
            if (_varObjTypeKindMap == null)
            {
                _varObjTypeKindMap = new HashMap();
                VarObjectType[] values = VarObjectType.getValues();
                for (int i = 0; i < values.length; i++)
                {
                    if (!values[i].equals(VarObjectType.RFCURVE))
                    {
                        _varObjTypeKindMap.put(values[i].getKind().getDBKeyValue(), values[i]);
                    }
                }
            }

            objtype = (VarObjectType) _varObjTypeKindMap.get(kind);
        }

        if (_allocatedNames != null && objtype != null)
        {
            _allocatedNames.add(name);
            _allocatedTypes.add(objtype);

            // _varMixedNames is upcase name mapping to mix case name
            _varMixedNames.put(name.toUpperCase(), name);
        }

        return objtype;
    }

    @Override
    public List<String>[] getRiskFactorRolesAndCurrencies()
    {
        return _allocatedRfCurveInfo;
    }

    /**
     * Add the specified property change listener.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        if (!_listeners.contains(l))
        {
            _listeners.add(l);
        }
        _support.removePropertyChangeListener(l);
        _support.addPropertyChangeListener(l);
    }

    /**
     * Remove the property change listener.
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        _listeners.remove(l);
        _support.removePropertyChangeListener(l);
    }

    /**
     * Fire a property change event to all interested listeners.
     */
    protected void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        _support.firePropertyChange(name, oldValue, newValue);
    }

    private IVariable createVariable(MappedList basicList, String name) throws RiskException
    {
        if (basicList == null)
        {
            return null;
        }

        IVariable v = null;
        MappedList unknown = (MappedList) basicList.get("UNKNOWN_LIST");
        if (unknown != null)
        {
            String kind = ((String) unknown.get("KIND_CD")).trim();
            String datatype = (String) unknown.get("DATATYPE_CD");
            VarObjectType vot = VarObjectType.getType(kind, datatype);
            v = createClass(getISession(), vot, (String) basicList.get("NAME"), basicList);
        }

        return v;
    }

    /**
     * Create a new variable for the local caching context.
     */
    @Override
    public Variable createVariable(String objectType, String name) throws RiskException
    {
        VarObjectType type = null;
        try
        {
            type = VarObjectType.lookup(objectType);
        }
        catch (Exception e)
        {
            throw new RiskException("Variable creation failed for variable of type " + objectType + " and name " + name,
                e);
        }
        return createVariable(type, name);
    }

    /**
     * Create a new variable for the local caching context.
     */
    @Override
    public Variable createVariable(VarObjectType type, String name)
    {
        return createClass(getISession(), type, name, null);
    }

    /** Gets a specific variable. */
    @Override
    public Variable getVariable(String name) throws RiskException
    {
        return getVariableNoCache(name);
    }

    /** Gets a specific variable. The Variable is not cached. */
    @Override
    public Variable getVariableNoCache(String name) throws RiskException
    {
        MappedList basicList = null;

        basicList = getISession().getRiskObjectUtil().pullPropertiesFromDataSourceFromDB(this.getISession(),
            getVarDBTableName(), name);

        Variable variable = createVariable(basicList, name);

        return variable;
    }

    public VariableDataType[] getAvailableDataTypesEnum(Variable variable) throws RiskException
    {
        return getComboTool().getValidDataTypes(variable.getKindEnum(), variable.getRoleEnum());
    }

    /**
     * Returns the list of all the non-system Variable groups having the given
     * variable object type.
     * 
     * @param type If non-null, only variables of this type will be included.
     * @return Returns the groups available for all the non-system variables (of
     *         the given type) in a case-insensitive sorted order, or null if no
     *         groups exist.
     */
    @Override
    public String[] getAvailableGroups(VarObjectType type) throws RiskException
    {
        CaseInsensitiveList groups = new CaseInsensitiveList();
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try
        {
            String query = "select distinct(GROUP_NM) from "
                + INameLists.getDatasetName(ObjectType.OBJ_VARIABLE);
            List<Integer> options = new ArrayList<Integer>();

            if (type != null)
            {
                final String kindStr = VarObjectType.getKindString(type.getStrID());
                VariableKind kind = VariableKind.lookup(kindStr);
                options.add(Integer.valueOf(kind.getDBKeyValue()));
                options.add(Integer.valueOf(0)); // not system vars

                query += " where KIND_ENUM=? and IS_SYSTEM = ?";

                if (kind.equals(VariableKind.RISK_FACTOR))
                {
                    options.add(Integer.valueOf(0));
                    if (type.equals(VarObjectType.RFCURVE))
                    {
                        query += " and IS_RFCURVE <> ? ";
                    }
                    else // RFVAR
                    {
                        query += " and IS_RFCURVE = ? ";
                    }
                }
            }

            stmt = getISession().getJDBCConnection().prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; i < options.size(); i++)
            {
                int indx = i + 1;
                stmt.setInt(indx, options.get(i).intValue());
            }

            rs = stmt.executeQuery();
            // always trim strings
            rs = TrimmedResultSetProxy.newInstance(rs);
            while (rs.next())
            {
                String grpname = rs.getString("GROUP_NM");
                groups.add(grpname);
            }
        }
        catch (Exception e)
        {
            RiskException re = RiskException.findRiskException(e);
            if (re != null)
            {
                throw re;
            }
            throw new RiskException(e);
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception nosql)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (Exception nosql)
            {
            }
        }

        int size = groups.size();
        if (size == 0)
        {
            return null;
        }

        Collections.sort(groups); // sorts alphabetically, ignoring case

        return (String[]) groups.toArray(new String[size]);
    }

    /**
     * Returns the list of risk factor variable names that can be assigned to
     * the given Risk Factor Curve.
     * <p>
     * This uses the passed in curve object for the 'from' and 'to' currencies.
     * If both currencies are set, the curve's role is not used as a filter.
     * <p>
     * An empty list is returned if no matches found. Variable names already
     * associated to the curve are not included in the returned list.
     * 
     * @param curve Cannot be null.
     */
    @Override
    public List getAvailableRiskFactorCurveComponentNames(RiskFactorCurve curve) throws RiskException
    {
        // exclude any given by name
        String extra = "";
        List components = curve.getCurveComponents();
        if (components != null)
        {
            int size = components.size();
            for (int i = 0; i < size; i++)
            {
                extra += (extra.length() > 0) ? ", " : extra;
                extra += "'" + ((String) components.get(i)).toUpperCase() + "'";
            }
        }
        extra = (extra.length() > 0) ? ("NAMEUP NOT IN (" + extra + ")") : "";

        // find any variable that can assigned by currency or role
        String fromCurrency = curve.getFromCurrency();
        String toCurrency = curve.getCurrency();
        fromCurrency = (fromCurrency != null) ? fromCurrency.trim() : "";
        fromCurrency = fromCurrency.toUpperCase();
        toCurrency = (toCurrency != null) ? toCurrency.trim() : "";
        toCurrency = toCurrency.toUpperCase();
        VariableRole v_role = curve.getRoleEnum();
        if (toCurrency.length() != 0 && fromCurrency.length() != 0)
        {
            v_role = null;
        }
        String where = getSQLWhereClause(VariableDataType.NUM, // data type
            VariableKind.RISK_FACTOR, // kind
            null, // group
            VarObjectType.RFVAR, // type
            v_role); // role

        if (fromCurrency != null && fromCurrency.length() > 0)
        {
            fromCurrency = StringUtility.getStringForDBInsert(fromCurrency);
            where += ((where.length() > 0) ? " AND " : "");
            where += "(CUR_FROM='" + fromCurrency + "')";
        }
        if (toCurrency.length() > 0)
        {
            toCurrency = StringUtility.getStringForDBInsert(toCurrency);
            where += ((where.length() > 0) ? " AND " : "");
            where += "(CUR_TO='" + toCurrency + "')";
        }

        if (extra.length() > 0)
        {
            where += ((where.length() > 0) ? " AND " : "");
            where += "(" + extra + ")";
        }

        return getVariableNamesFromIndexTable(where);
    }

    public VariableRole[] getAvailableRolesEnum(Variable variable) throws RiskException
    {
        return getComboTool().getValidRoles(variable.getKindEnum());
    }

    protected VariableRoleKindDataTypeValid getComboTool()
    {
        if (_validCombos == null)
        {
            _validCombos = new VariableRoleKindDataTypeValid();
            _validCombos.load(this.getISession());
        }
        return _validCombos;
    }

    /**
     * Returns a Variable of the desired type if exists.
     * 
     * @param type See 'TYPE_*' static class properties. Anything else is
     *            treated as a risk factor variable.
     */
    private Variable getSpecificVariableForRMX(String name, int type) throws RiskException
    {
        if (StringUtility.isNullOrEmpty(name))
        {
            return null;
        }

        List<Variable> list = null;
        switch (type)
        {
        case TYPE_RFV:
            list = getRiskFactorVariables("NAMEUP = '" + StringUtility.getStringForDBInsert(name.toUpperCase()) + "'",
                0, -1);
            break;

        case TYPE_CC:
            list = getCrossClassificationVariables("NAMEUP = '"
                + StringUtility.getStringForDBInsert(name.toUpperCase()) + "'", 0, -1);
            break;

        case TYPE_RFC:
            list = getRiskFactorCurves("NAMEUP = '" + StringUtility.getStringForDBInsert(name.toUpperCase()) + "'", 0,
                -1);
            break;

        default:
            list = getRiskFactorVariables("NAMEUP = '" + StringUtility.getStringForDBInsert(name.toUpperCase()) + "'",
                0, -1);
        }

        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    @Override
    public List<String> getCounterPartyVariableNames() throws RiskException
    {
        return getVariableNames(VarObjectType.COUNTERPARTY);
    }

    @Override
    public List<Variable> getCounterPartyVariables() throws RiskException
    {
        return getVariables(VarObjectType.COUNTERPARTY);
    }

    @Override
    public List<String> getCrossClassificationVariableNames() throws RiskException
    {
        return getVariableNamesFromIndexTable("where CAN_CROSS_CLASS=1");
    }

    @Override
    public List<Variable> getCrossClassificationVariables(String where, int startIndex, int count)
        throws RiskException
    {
        String whereClause = "where CAN_CROSS_CLASS=1";
        if (!StringUtility.isNullOrEmpty(where))
        {
            whereClause += " And " + where;
        }
        List<IVariable> v = getVariablesFromIndexTable(whereClause, startIndex, count);
        List<Variable> v2 = new ArrayList<Variable>();
        if (v != null)
        {
            v2.addAll(v);
        }
        return v2;
    }

    @Override
    public List<Variable> getCrossClassificationVariables() throws RiskException
    {
        return getCrossClassificationVariables(null, 0, -1);
    }

    @Override
    public Variable getCrossClassificationVariable(String name) throws RiskException
    {
        return getSpecificVariableForRMX(name, TYPE_CC);
    }

    @Override
    public List<String> getFilterVariableNames() throws RiskException
    {
        return getVariableNamesFromIndexTable("where IS_INST_WHERE=1");
    }

    @Override
    public List<Variable> getFilterVariables() throws RiskException
    {
        List<IVariable> v = getVariablesFromIndexTable("where IS_INST_WHERE=1  order by NAMEUP ");
        List<Variable> v2 = new ArrayList<Variable>();
        if (v != null)
        {
            v2.addAll(v);
        }
        return v2;
    }

    /**
     * Gets the FX variables from the index table.
     * 
     * @param onlyWithBothCurrSet Only return FX variables with both currencies
     *            set (the 'from' and the 'to' currency).
     * @param onlyRiskFactor Only return FX variables of the risk factor kind.
     * @param noSystem Exclude system variables.
     * @return Returns the variables found, as by
     *         <code>getVariablesFromIndexTable(String)</code>. May return an
     *         empty list if nothing is found but will not return null.
     */
    @Override
    public List getFXVariables(boolean onlyWithBothCurrSet, boolean onlyRiskFactor, boolean noSystem)
        throws RiskException
    {
        // Build up the conditions of the where clause
        List conditions = new ArrayList();

        conditions.add("IS_FX = 1");

        if (noSystem)
        {
            conditions.add("IS_SYSTEM = 0");
        }

        if (onlyWithBothCurrSet)
        {
            conditions.add("CUR_TO IS NOT NULL");
            conditions.add("CUR_FROM IS NOT NULL");
        }

        if (onlyRiskFactor)
        {
            conditions.add("KIND_ENUM = " + VariableKind.RISK_FACTOR.getDBKeyValue());
        }

        // Build the where SQL text
        StringBuffer sql = new StringBuffer();
        for (int i = 0; i < conditions.size(); i++)
        {
            if (i == 0)
            {
                sql.append("where ");
            }
            else
            {
                sql.append(" and ");
            }

            sql.append(conditions.get(i));
        }

        List<IVariable> vars = getVariablesFromIndexTable(sql.toString());

        return vars;
    }

    @Override
    public List getInstrumentVariableNames() throws RiskException
    {
        final String roleid = VariableRole.getDBKey(VariableKind.SYSTEM, VariableRole.INSTINFO);
        final List system = getVariableNames(null, // dataType code
            VariableKind.SYSTEM.getDBKey(), // kind code
            null, // group name
            null, // type code
            roleid); // role code

        if (system != null)
        {
            system.remove("_syscashamount_");
        }

        final List regular = getVariableNames(null, // dataType code
            VariableKind.INSTRUMENT.getDBKey(), // kind code
            null, // group name
            VarObjectType.INSTRUMENT.getStrID(), // type code
            null); // role code

        return new JoinedList(system, regular);
    }

    @Override
    public List getMitigationVariableNames() throws RiskException
    {
        return getVariableNames(VarObjectType.MITIGATION);
    }

    @Override
    public List getMitigationVariables() throws RiskException
    {
        return getVariables(VarObjectType.MITIGATION);
    }

    @Override
    public List getOutputVariableNames() throws RiskException
    {
        return getVariableNames(VarObjectType.OUTPUT);
    }

    @Override
    public List getOutputVariables() throws RiskException
    {
        return getVariables(VarObjectType.OUTPUT);
    }

    @Override
    public List getReferenceVariableNames() throws RiskException
    {
        return getVariableNames(VarObjectType.REFERENCE);
    }

    @Override
    public List getReferenceVariables() throws RiskException
    {
        return getVariables(VarObjectType.REFERENCE);
    }

    @Override
    public List<String> getRiskFactorCurveNames() throws RiskException
    {
        List l = getVariableNames(VarObjectType.RFCURVE);
        return (l == null) ? Collections.EMPTY_LIST : l;
    }

    /**
     * @return The first element is a List of all the risk factor curves names,
     *         the second element is a List of the group names associated to the
     *         same indexed risk factor curve.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<String>[] getRiskFactorCurveNamesAndGroups() throws RiskException
    {
        List<String>[] l = new ArrayList[2];
        l[0] = new ArrayList<String>(); // names
        l[1] = new ArrayList<String>(); // groups

        String sql = " select NAME, GROUP_NM  from " + INameLists.getDatasetName(ObjectType.OBJ_VARIABLE)
            + " where IS_RFCURVE = ?";
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try
        {
            stmt = getISession().getJDBCConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, 1); // 1 == TRUE
            rs = stmt.executeQuery();

            // always trim strings
            rs = TrimmedResultSetProxy.newInstance(rs);

            while (rs.next())
            {
                String name = rs.getString("NAME");
                String group = rs.getString("GROUP_NM");
                l[0].add(name);
                l[1].add(group); // even if null
            }
        }
        catch (Exception e)
        {
            RiskException re = RiskException.findRiskException(e);
            if (re != null)
            {
                throw re;
            }
            throw new RiskException(e);
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception nosql)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (Exception nosql)
            {
            }
        }
        return l;
    }

    @Override
    public List<Variable> getRiskFactorCurves() throws RiskException
    {
        return getRiskFactorCurves(null, 0, -1);
    }

    @Override
    public List<Variable> getRiskFactorCurves(String where, int startIndex, int count) throws RiskException
    {
        return getVariables(VarObjectType.RFCURVE, where, startIndex, count);
    }

    @Override
    public Variable getRiskFactorCurve(String name) throws RiskException
    {
        return getSpecificVariableForRMX(name, TYPE_RFC);
    }

    @Override
    public List getRiskFactorVariableNames() throws RiskException
    {
        return getVariableNames(VarObjectType.RFVAR);
    }

    @Override
    public List getRiskFactorVariables() throws RiskException
    {
        return getRiskFactorVariables(null, 0, -1);
    }

    @Override
    public List<Variable> getRiskFactorVariables(String where, int startIndex, int count) throws RiskException
    {
        return getVariables(VarObjectType.RFVAR, where, startIndex, count);
    }

    @Override
    public Variable getRiskFactorVariable(String name) throws RiskException
    {
        return getSpecificVariableForRMX(name, TYPE_RFV);
    }

    @Override
    public Variable getSpotFXRate(String fromCurrency, String toCurrency) throws RiskException
    {
        Variable spotVar = null;
        String where = new StringBuilder()
            .append("where KIND_ENUM=")
            .append(VariableKind.RISK_FACTOR.getDBKeyValue())
            .append(" AND ROLE_ENUM=")
            .append(VariableRole.getDBKeyValue(VariableKind.RISK_FACTOR, VariableRole.FX_SPOT))
            .append(" AND IS_FX = 1")
            .append(" AND CUR_TO='")
            .append(StringUtility.getStringForDBInsert(toCurrency.toUpperCase()))
            .append("' AND CUR_FROM='")
            .append(StringUtility.getStringForDBInsert(fromCurrency.toUpperCase()))
            .append("'")
            .toString();

        List<IVariable> vars = getVariablesFromIndexTable(where);
        if (vars != null && vars.size() > 0)
        {
            spotVar = vars.get(0);
        }
        if (spotVar == null)
        {
            return null;
        }

        final List rf_curves = new CaseInsensitiveList(); // List<String>
        final List rf_vars = new CaseInsensitiveList(); // List<String>
        where = new StringBuilder()
            .append("where KIND_ENUM=")
            .append(VariableKind.RISK_FACTOR.getDBKeyValue())
            .append(" AND ")
            .append("IS_FX=1  AND ")
            .append("NAME ne '")
            .append(StringUtility.getStringForDBInsert(spotVar.getName()))
            .append("' AND ")
            .append("  CUR_TO='")
            .append(StringUtility.getStringForDBInsert(toCurrency.toUpperCase()))
            .append("' AND CUR_FROM='")
            .append(StringUtility.getStringForDBInsert(fromCurrency.toUpperCase()))
            .append("'")
            .toString();
        vars = getVariablesFromIndexTable(where);
        for (int i = 0; i < vars.size(); i++)
        {
            Variable vara = vars.get(i);
            if (VarObjectType.RFCURVE.equals(vara.getVariableObjectTypeEnum()))
            {
                rf_curves.add(vara.getName());
            }
            else
            {
                rf_vars.add(vara.getName());
            }
        }
        if (spotVar instanceof RiskFactorVariable)
        {
            RiskFactorVariable metadata = (RiskFactorVariable) spotVar;
            Collections.sort(rf_curves);
            Collections.sort(rf_vars);
            ArrayList v = new ArrayList();
            v.addAll(rf_vars);
            ArrayList c = new ArrayList();
            c.addAll(rf_curves);
            metadata.setRiskFactorVariables(v);
            metadata.setRiskFactorCurves(c);
        }

        return spotVar;
    }

    private String getSQLWhereClause(
        VariableDataType v_datatype,
        VariableKind kind,
        String group,
        VarObjectType type,
        VariableRole v_role)
    {
        final ArrayList whereClauses = new ArrayList();

        if (type != null && kind == null)
        {
            kind = type.getKind();
        }

        if (VarObjectType.RFCURVE.equals(type))
        {
            v_datatype = VariableDataType.ARRAY;
            kind = VariableKind.RISK_FACTOR;
        }
        else if (VarObjectType.SYSTEM.equals(type))
        {
            kind = VariableKind.SYSTEM;
        }

        if (VariableKind.SYSTEM.equals(kind))
        {
            whereClauses.add(" IS_SYSTEM=1 ");
        }
        else
        {
            whereClauses.add(" IS_SYSTEM=0 ");
            if (kind != null)
            {
                whereClauses.add(" KIND_ENUM=" + kind.getDBKeyValue() + " ");
            }
        }

        if (VarObjectType.RFVAR.equals(type) && v_datatype == null)
        {
            whereClauses.add(" DATATYPE_ENUM <> " + VariableDataType.ARRAY.getDBKeyValue() + " ");
        }
        else if (v_datatype != null)
        {
            whereClauses.add(" DATATYPE_ENUM=" + v_datatype.getDBKeyValue() + " ");
        }

        if (group != null && group.trim().length() > 0)
        {
            whereClauses.add(" GROUP_NM='" + StringUtility.getStringForDBInsert(group) + "' ");
        }

        if (v_role != null && kind != null)
        {
            whereClauses.add(" ROLE_ENUM=" + VariableRole.getDBKeyValue(kind, v_role) + " ");
        }
        whereClauses.add(" IS_Hidden=0 ");
        if (!VariableKind.SYSTEM.equals(kind))
        {
            whereClauses.add(" IS_RESERVED=0 ");
        }
        whereClauses.add(" IS_IMPLICIT=0 ");
        whereClauses.add(" IS_AUTO_REF=0 ");
        whereClauses.add(" ROLE_ENUM ne 0 ");

        final StringBuffer whereClause = new StringBuffer();

        if (whereClauses.size() > 0)
        {
            for (int ij = 0; ij < whereClauses.size(); ij++)
            {
                if (ij > 0)
                {
                    whereClause.append(" AND ");
                }
                whereClause.append((String) whereClauses.get(ij));
            }
        }

        return whereClause.toString();
    }

    @Override
    public List getStatisticsVariableNames() throws RiskException
    {
        return getStatisticsVariableNames(false);
    }

    @SuppressWarnings("unchecked")
    private List getStatisticsVariableNames(boolean withDesc) throws RiskException
    {
        final List var_names = new java.util.ArrayList();
        final List<Variable> vars = getStatisticsVariables();
        for (int i = 0; i < vars.size(); i++)
        {
            final Variable var = vars.get(i);
            if (var != null)
            {
                final String name = var.getName();
                final String label = var.getDescription();

                String results = "";
                if (withDesc && label.length() > 0)
                {
                    results = name + " " + label;
                }
                else
                {
                    results = name;
                }
                var_names.add(results);
            }
        }
        return var_names;
    }

    @Override
    public List<String> getStatisticsVariableNamesDesc() throws RiskException
    {
        return getStatisticsVariableNames(true);
    }

    @Override
    public List<Variable> getStatisticsVariables() throws RiskException
    {
        String where = "where IS_INST_TYPE = 1 and DATATYPE_ENUM = " + VariableDataType.NUM.getDBKeyValue();
        List<IVariable> v = getVariablesFromIndexTable(where);
        List<Variable> v2 = new ArrayList<Variable>();
        if (v != null)
        {
            v2.addAll(v);
        }

        return v2;
    }

    @Override
    public List<String> getSystemVariableNames() throws RiskException
    {
        if (_systemvars_names_cache == null)
        {
            _systemvars_names_cache = getVariableNames(VarObjectType.SYSTEM);
        }

        return _systemvars_names_cache;
    }

    public List getSystemVariableNames(String role) throws RiskException
    {
        final List systemvars_names = getVariableNames(null, // dataType code
            VariableKind.SYSTEM.getDBKey(), // kind code
            null, // group
            VarObjectType.SYSTEM.getStrID(), // type code
            role, // role code
            false); // don't show desc
        return systemvars_names;
    }

    @Override
    public List<Variable> getSystemVariables() throws RiskException
    {
        return getVariables(VarObjectType.SYSTEM);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getValidDataTypes(com
     * .sas.analytics.risk.c_shared.models.VariableKind)
     */
    @Override
    public VariableDataType[] getValidDataTypes(VariableKind kind)
    {
        return getComboTool().getValidDataTypes(kind);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getValidDataTypes(com
     * .sas.analytics.risk.c_shared.models.VariableKind,
     * com.ralnoro.analytics.risk.c_shared.models.VariableRole)
     */
    @Override
    public VariableDataType[] getValidDataTypes(VariableKind kind, VariableRole role)
    {
        return getComboTool().getValidDataTypes(kind, role);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getValidRoles(com.ralnoro
     * .analytics.risk.c_shared.models.VariableKind)
     */
    @Override
    public VariableRole[] getValidRoles(VariableKind kind)
    {
        final VariableRoleKindDataTypeValid tool = getComboTool();
        return tool.getValidRoles(kind);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableDataType(
     * java.lang.String)
     */
    @Override
    public String getVariableDataType(String name) throws RiskException
    {
        final Variable v = getVariable(name);
        return v.getDataType();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableDescription
     * (java.lang.String)
     */
    @Override
    public String getVariableDescription(String name) throws RiskException
    {
        final Variable v = getVariable(name);
        return v.getDescription();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableGroup(java
     * .lang.String)
     */
    @Override
    public String getVariableGroup(String name) throws RiskException
    {
        final Variable v = getVariable(name);
        return v.getGroup();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableIndexInfo
     * (java.lang.String)
     */
    @Override
    public Map getVariableIndexInfo(String varObjectType) throws RiskException
    {
        List data = getVariableIndexInfo(null, // datatype
            null, // kind
            null, // group
            varObjectType, // type
            null); // role

        Map results = new TreeMap();

        if (data == null || data.size() == 0)
        {
            return results;
        }

        for (int i = 0; i < data.size(); i++)
        {
            RiskObjectIdxProperties row = (RiskObjectIdxProperties) data.get(i);
            results.put(row.getName(), row);
        }

        return results;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableIndexInfo
     * (java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String)
     */
    @Override
    public List<RiskObjectIdxProperties> getVariableIndexInfo(
        String dataType,
        String kind,
        String group,
        String type,
        String role)
        throws RiskException
    {
        List<RiskObjectIdxProperties> idxobjs = new ArrayList<RiskObjectIdxProperties>();

        getVariableIndexInfo(dataType, // datatype
            kind, // kind
            group, // group
            type, // type
            role, // role
            idxobjs, // results list
            null); // variables list (none required here)

        return idxobjs;
    }

    /**
     * Gets the variables and the properties associated.
     * 
     * @see #getVariableIndexInfo(String, String, String, String, String)
     * @param varobjs A list of actual Variable objects are placed in this list.
     *            Note this list may not be the same length as the
     *            RiskObjectIdxProperties objects in 'idxobjs'.
     */
    public void getVariableIndexInfo(
        String dataType,
        String kind,
        String group,
        String type,
        String role,
        List<RiskObjectIdxProperties> idxobjs,
        List<Variable> varobjs)
        throws RiskException
    {
        // just in case
        if (idxobjs == null)
        {
            idxobjs = new ArrayList<RiskObjectIdxProperties>();
        }
        if (varobjs == null)
        {
            varobjs = new ArrayList<Variable>();
        }

        VariableKind specificKind = null;
        VariableKind[] kinds = null;
        VarObjectType v_otype = null;
        try
        {
            specificKind = VariableKind.lookup(kind);
        }
        catch (Exception w)
        {
        }
        // if unknown we will be returning all kinds
        if (specificKind == null && type != null)
        {
            v_otype = VarObjectType.lookup(type);
            if (v_otype.equals(VarObjectType.RFCURVE))
            {
                specificKind = VariableKind.RISK_FACTOR;
            }
            else
            {
                specificKind = VarObjectType.getKind(v_otype.getStrID());
            }
        }
        kinds = (specificKind == null) ? VariableKind.getValues() : new VariableKind[]
        {specificKind};

        VariableDataType v_datatype = null;
        VariableRole v_role = null;
        try
        {
            v_datatype = VariableDataType.lookup(dataType);
        }
        catch (Exception e)
        {
        }
        try
        {
            v_role = VariableRole.lookup(role);
        }
        catch (Exception e)
        {
        }

        if (v_otype != null && v_otype.equals(VarObjectType.RFCURVE))
        {
            v_datatype = VariableDataType.ARRAY;
        }

        if (VariableKind.SYSTEM.equals(specificKind))
        {
            v_otype = VarObjectType.SYSTEM;
        }

        String whereClause = getSQLWhereClause(v_datatype, null, group, v_otype, v_role);
        if (whereClause == null)
        {
            whereClause = "";
        }
        final StringBuffer where = new StringBuffer();
        if (kinds.length == 1)
        {
            if (kinds[0].equals(VariableKind.SYSTEM))
            {
                where.append(" IS_SYSTEM=1 ");
            }
            else
            {
                where.append(" kind_enum=" + kinds[0].getDBKeyValue());
            }
        }
        else
        {
            boolean orSys = false;

            StringBuffer kindsS = new StringBuffer();
            for (int i = 0; i < kinds.length; i++)
            {
                if (!VariableKind.SYSTEM.equals(kinds[i]))
                {
                    if (kindsS.length() > 0)
                    {
                        kindsS.append(",");
                    }
                    kindsS.append(kinds[i].getDBKeyValue());
                }
            }

            where.append("( kind_enum in (" + kindsS + ") ");
            if (orSys)
            {
                where.append(" OR IS_SYSTEM=1 ");
            }
            where.append(") ");
        }
        whereClause += " AND " + where;

        final List<IVariable> variables = getVariablesFromIndexTable(whereClause);
        varobjs.addAll(variables);
        for (int i = 0; i < variables.size(); i++)
        {
            IVariable variable = variables.get(i);
            if (variable != null)
            {
                RiskObjectIdxProperties item = new IRiskObjectIdxProperties(variable.getName(),
                    variable.getDescription(), variable.getInheritanceStatus(), variable.getVariableObjectType());
                idxobjs.add(item);
            }
        } // end looping over variables
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableNames()
     */
    @Override
    public List<String> getVariableNames() throws RiskException
    {
        return getAllocatedNames();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableNames(java
     * .lang.String, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String)
     */
    @Override
    public List<String> getVariableNames(String dataType, String kind, String group, String type, String role)
        throws RiskException
    {
        return getVariableNames(dataType, kind, group, type, role, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableNames(java
     * .lang.String, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String, boolean)
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<String> getVariableNames(
        String dataType,
        String kind,
        String group,
        String type,
        String role,
        boolean showDesc)
        throws RiskException
    {
        final List indexData = getVariableIndexInfo(dataType, // datatype
            kind, // kind
            group, // group
            type, // type
            role); // role

        final List<String> results = new ArrayList<String>();

        if (indexData == null || indexData.size() == 0)
        {
            return results; // an empty list
        }

        for (int i = 0; i < indexData.size(); i++)
        {
            RiskObjectIdxProperties row = (RiskObjectIdxProperties) indexData.get(i);
            results.add(row.getName() + ((showDesc) ? (":" + row.getDescription()) : ""));
        }

        return results;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableNames(com.ralnoro
     * .analytics.risk.c_shared.models.VarObjectType)
     */
    @Override
    public List<String> getVariableNames(VarObjectType varObjectType) throws RiskException
    {
        return getAllocatedNames(varObjectType);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableRole(java
     * .lang.String)
     */
    @Override
    public String getVariableRole(String name) throws RiskException
    {
        final Variable v = getVariable(name);
        return v.getRole();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_shared.models.Variables#getVariables()
     */
    @Override
    public List getVariables() throws RiskException
    {
        return getVariablesFromIndexTable("");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariables(java
     * .lang.String[])
     */
    @Override
    public Variable[] getVariables(String[] names) throws RiskException
    {
        if (names == null)
        {
            return new Variable[0];
        }

        List<Variable> vars = getVariables(Arrays.asList(names));
        if (vars == null)
        {
            return new Variable[0];
        }

        Variable[] varsA = new Variable[vars.size()];
        varsA = vars.toArray(varsA);

        return varsA;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariables(java.util
     * .List)
     */
    @Override
    public List<Variable> getVariables(List<String> names) throws RiskException
    {
        if (names == null || names.size() == 0)
        {
            return new ArrayList<Variable>();
        }

        StringBuffer where = new StringBuffer();
        String name;
        for (int i = 0; i < names.size(); i++)
        {
            name = names.get(i);
            if (name == null || name.length() <= 0)
            {
                continue;
            }

            if (where.length() > 0)
            {
                where.append(",");
            }
            where.append("'" + StringUtility.getStringForDBInsert(name.toUpperCase()) + "'");
        }

        if (where.toString().trim().length() == 0)
        {
            return new ArrayList<Variable>();
        }

        String w = "where NAMEUP in (" + where.toString() + ")";

        // run against the table once, then sort based on names instead of
        // running against the table for each separate variable.
        List<IVariable> l = getVariablesFromIndexTable(w);
        List<Variable> vars = new ArrayList<Variable>();

        // The list of variables fetched from the DB will not necessarily be in
        // the correct order, so we need to make sure to put them in the order
        // they are passed to us (by name).
        for (int i = 0; i < names.size(); i++)
        {
            final String varName = names.get(i);

            for (int j = 0; j < l.size(); j++)
            {
                final Variable v = (Variable) l.get(j);

                if (v.getName().equalsIgnoreCase(varName))
                {
                    vars.add(v);
                    l.remove(v);
                    break;
                }
            }
        }

        return vars;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariables(com.ralnoro
     * .analytics.risk.c_shared.models.VarObjectType)
     */
    @Override
    public List getVariables(VarObjectType varObjectType) throws RiskException
    {
        return getVariables(varObjectType, null, 0, -1);
    }

    public List getVariables(VarObjectType varObjectType, String where, int startIndex, int count)
        throws RiskException
    {
        String whereClause = getSQLWhereClause(null, // data type
            null, // kind
            null, // group
            varObjectType, // type
            null); // role
        if (!StringUtility.isNullOrEmpty(where))
        {
            whereClause += " And " + where;
        }
        final List<IVariable> v = getVariablesFromIndexTable(whereClause, startIndex, count);
        List<Variable> v2 = new ArrayList<Variable>();
        if (v != null)
        {
            v2.addAll(v);
        }

        return v2;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariables(com.ralnoro
     * .analytics.risk.c_shared.models.VariableDataType,
     * com.ralnoro.analytics.risk.c_shared.models.VariableKind, java.lang.String,
     * com.ralnoro.analytics.risk.c_shared.models.VarObjectType,
     * com.ralnoro.analytics.risk.c_shared.models.VariableRole)
     */
    @Override
    public List<Variable> getVariables(
        VariableDataType v_datatype,
        VariableKind kind,
        String group,
        VarObjectType type,
        VariableRole v_role)
    {
        String sql = getSQLWhereClause(v_datatype, // data type
            kind, // kind
            group, // group
            type, // type
            v_role); // role
        final List<IVariable> v = getVariablesFromIndexTable(sql);
        List<Variable> v2 = new ArrayList<Variable>();
        if (v != null)
        {
            v2.addAll(v);
        }

        return v2;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#getVariableType(java
     * .lang.String)
     */
    @Override
    public String getVariableType(String name) throws RiskException
    {
        final Variable v = getVariable(name);
        return v.getVariableObjectType();
    }

    protected List getVolOrNot(boolean isVol) throws RiskException
    {
        return getVariableNamesFromIndexTable((isVol) ? "where IS_VOL <> 0 " : "where IS_VOL = 0");
    }

    /**
     * Checks if the role for the given variable name is role 'Volatility'.
     * <P>
     * {@inheritDoc}
     * 
     * @see com.ralnoro.analytics.risk.c_shared.models.Variables#hasVolatilityRole(java.lang.String)
     */
    @Override
    public boolean hasVolatilityRole(String name)
    {
        try
        {
            Variable var = getVariable(name);

            return VariableRole.isVolatilityRole(var.getRoleEnum());
        }
        catch (RiskException e)
        {
            throw new RuntimeException(e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#isReserved(java.lang
     * .String)
     */
    @Override
    public boolean isReserved(String name) throws RiskException
    {
        Boolean reserved = null;

        reserved = (Boolean) _reserved_var_names_cache.get(name);
        if (reserved == null)
        {
            boolean b;
            try
            {
                int i = getISession().getResultSetRowCount(RESERVED_NAMES_TABLE,
                    "where NAMEUP='" + StringUtility.getStringForDBInsert(name.toUpperCase()) + "'");
                b = (i > 0);
            }
            catch (Exception e)
            {
                throw new RiskException("Could not determine if " + name + " is a reserved name.", e);
            }
            reserved = b ? Boolean.TRUE : Boolean.FALSE;
            _reserved_var_names_cache.put(name, reserved);
        }

        return reserved.booleanValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#isReserved(com.ralnoro.
     * analytics.risk.c_shared.models.Variable)
     */
    @Override
    public boolean isReserved(Variable variable) throws RiskException
    {
        if (variable == null)
        {
            return false;
        }
        return isReserved(variable.getName());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#isSystemVariable(java
     * .lang.String)
     */
    @Override
    public boolean isSystemVariable(String name) throws RiskException
    {
        CaseInsensitiveList cl = new CaseInsensitiveList();
        cl.addAll(getSystemVariableNames());

        return cl.contains(name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.Variables#isValidCombo(com.ralnoro
     * .analytics.risk.c_shared.models.VariableKind,
     * com.ralnoro.analytics.risk.c_shared.models.VariableRole,
     * com.ralnoro.analytics.risk.c_shared.models.VariableDataType)
     */
    @Override
    public boolean isValidCombo(VariableKind kind, VariableRole role, VariableDataType datatype)
    {
        return getComboTool().isValid(kind, role, datatype);
    }

    public List<String> getVariableNamesFromIndexTable(String whereClause)
    {
        List<IVariable> vars = getVariablesFromIndexTable(whereClause);
        List names = new ArrayList();

        // safety check
        if (vars == null)
        {
            return names;
        }

        for (int i = 0; i < vars.size(); i++)
        {
            names.add(vars.get(i).getName());
        }

        return names;
    }

    public List<IVariable> getVariablesFromIndexTable(String whereClause)
    {
        return getVariablesFromIndexTable(whereClause, 0, -1);
    }

    public List<IVariable> getVariablesFromIndexTable(String whereClause, int startIndex, int count)
    {
        final List<IVariable> vars = new ArrayList<IVariable>();

        if (whereClause != null && whereClause.trim().length() > 0)
        {
            int idx = whereClause.toLowerCase().indexOf("order by");
            if (idx == -1)
            {
                whereClause += " order by NAMEUP ";
            }
        }

        final HandleVariablesLoad varsLoad = new HandleVariablesLoad(getISession(), vars);
        getINameList().getIndexInfo(ObjectType.OBJ_VARIABLE, whereClause, varsLoad, true, startIndex, count);

        return vars;
    }

    /**
     * Handles the processing of the data in the ResultSet passed in processIdx.
     * This is used by 'getVariablesFromIndexTable'.
     */
    protected class HandleVariablesLoad implements INameLists.IdxAdditionalWorker
    {

        List<IVariable> _variables = null;
        ISession _session = null;
        CaseInsensitiveList _columns = null;
        boolean _detailsLibExists = false;

        public HandleVariablesLoad(ISession session, List<IVariable> variables)
        {
            super();

            _variables = variables;
            _session = session;
            if (_variables == null)
            {
                _variables = new ArrayList<IVariable>();
            }
        }

        @Override
        public void processIdxResultSet(ResultSet rs) throws RiskException
        {
            IVariable var = loadVariableFromResultSet(getISession(), // session
                rs, // result set
                _columns, // columns
                _detailsLibExists); // details library exists
            if (var != null)
            {
                _variables.add(var);
            }
        }

        @Override
        public void setupForProcessing(ResultSet rs) throws RiskException
        {
            _session.getCurrentEnvironment().setShouldCachePath(true);

            boolean[] details = new boolean[1];
            try
            {
                _columns = _session.getRiskObjectUtil().getColumnsToProcessFromResultSet(rs, details);
                _detailsLibExists = details[0];
            }
            catch (SQLException sql)
            {
                _detailsLibExists = false;
            }
        }

        @Override
        public void teardownFromProcessing(ResultSet rs) throws RiskException
        {
            _session.getCurrentEnvironment().setShouldCachePath(false);
        }
    }

    /**
     * Uses the passed in ResultSet to load a Variable. The ResultSet should be
     * the same metadata as the index table.<br>
     * NOTE: The ResultSet is not closed in this method.
     * 
     * @param indexRow Must not be null.
     * @return Returns null for the '_date_' variable.
     */
    protected IVariable loadVariableFromResultSet(ISession session, ResultSet indexRow) throws RiskException
    {
        return loadVariableFromResultSet(session, indexRow, null, false);
    }

    /**
     * Uses the passed in ResultSet to load a Variable. The ResultSet should be
     * the same metadata as the index table.<br>
     * NOTE: The ResultSet is not closed in this method.
     * 
     * @param indexRow Must not be null.
     * @return Returns null for the '_date_' variable.
     */
    protected IVariable loadVariableFromResultSet(
        ISession session,
        ResultSet indexRow,
        CaseInsensitiveList columns,
        boolean detailsLibExists)
        throws RiskException
    {
        IVariable variable = null;

        try
        {
            final MappedList attributes = new DefaultMappedList();
            session.getRiskObjectUtil().fillMappedListFromIndexTableResultSet(indexRow, attributes, session, columns,
                detailsLibExists);
            final String name = (String) attributes.get("NAME");

            if (name.equalsIgnoreCase("_date_"))
            {
                return null;
            }

            variable = createVariable(attributes, name);
        }
        catch (SQLException se)
        {
            throw new RiskException(se);
        }

        return variable;
    }

    /**
     * Resets the cache; see the overload.
     * 
     * @throws RiskException
     */
    public void resetCache() throws RiskException
    {
        resetCache(true);
    }

    /**
     * Does nothing.
     * 
     * @param fillSysVars Unused.
     * @throws RiskException
     */
    private void resetCache(boolean fillSysVars) throws RiskException
    {
    }

    /**
     * Removes all property change listeners.
     */
    @Override
    public void destroy()
    {
        if (_support != null)
        {
            PropertyChangeListener[] cl = _support.getPropertyChangeListeners();
            if (cl != null)
            {
                int size = cl.length;
                for (int i = 0; i < size; i++)
                {
                    _support.removePropertyChangeListener(cl[i]);
                }
            }
        }
    }

    @Override
    public List<Variable> getInstrumentVariables() throws RiskException
    {
        return getVariables(VarObjectType.INSTRUMENT);
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getParameterVariableNames() throws RiskException
    {
        return getVariableNames(VarObjectType.PARAMETER);
    }

    /** {@inheritDoc} */
    @Override
    public List<Variable> getParameterVariables() throws RiskException
    {
        return getVariables(VarObjectType.PARAMETER);
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getProjectVariableNames() throws RiskException
    {
        return getVariableNames(VarObjectType.PROJVAR);
    }

    /** {@inheritDoc} */
    @Override
    public List<Variable> getProjectVariables() throws RiskException
    {
        return getVariables(VarObjectType.PROJVAR);
    }

    /** {@inheritDoc} */
    @Override
    public List<Variable> getInstrumentSystemVariables() throws RiskException
    {
        String where = "where IS_INST_TYPE = 1 and KIND_ENUM=" + VariableKind.SYSTEM.getDBKeyValue();
        final List<IVariable> v = getVariablesFromIndexTable(where);
        List<Variable> v2 = new ArrayList<Variable>();
        if (v != null)
        {
            v2.addAll(v);
        }

        return v2;
    }

    /** {@inheritDoc} */
    @Override
    public List<Variable> getMitCptySystemVariables(VarObjectType objType) throws RiskException
    {
        String where = "where IS_SYSTEM = 1 and KIND_ENUM=" + objType.getKind().getDBKeyValue();
        final List<IVariable> v = getVariablesFromIndexTable(where);
        List<Variable> v2 = new ArrayList<Variable>();
        if (v != null)
        {
            v2.addAll(v);
        }

        return v2;
    }

    /**
     * Returns two column arrays: the first for the select phrases and the
     * second for the columns to read. Both hold the name, description and
     * group columns (the same array is used twice).
     */
    @Override
    public List<String[]> getColumnsForSelect_NameDescGroup()
    {
        ArrayList list = new ArrayList(2);

        String[] cols = new String[3];
        cols[0] = "NAME";
        cols[1] = "DESC";
        cols[2] = "GROUP_NM";
        list.add(cols); // notice the same array is used twice

        list.add(cols);

        return list;
    }

    /**
     * Returns two column arrays: the first for the select phrases (a distinct
     * group) and the second for the column to read (the group).
     */
    @Override
    public List<String[]> getColumnsForSelect_GroupUnique()
    {
        ArrayList list = new ArrayList(2);

        String[] cols = new String[1];
        cols[0] = "distinct GROUP_NM";
        list.add(cols);

        cols = new String[1];
        cols[0] = "GROUP_NM";
        list.add(cols);

        return list;
    }

    private String getWhere_RF_Stuff(boolean curvesNotPlain, String optionalGroupName)
    {
        StringBuffer where = new StringBuffer(300);

        // exclude SYSTEM variables
        where.append("IS_SYSTEM").append(" = 0");

        where.append(" AND ");

        // Select variables with given kind
        where.append("KIND_ENUM").append(" = ").append(VariableKind.RISK_FACTOR.getDBKeyValue());

        where.append(" AND ");

        // Select against data types (curves are arrays)
        where.append("DATATYPE_ENUM");
        where.append(((curvesNotPlain) ? " = " : " <> "));
        where.append(VariableDataType.ARRAY.getDBKeyValue());

        where.append(" AND ");
        where.append("(IS_Hidden = 0 AND IS_RESERVED = 0 AND IS_IMPLICIT = 0 AND IS_AUTO_REF = 0 AND ROLE_ENUM ne 0)");

        if (!StringUtility.isNullOrEmpty(optionalGroupName))
        {
            where.append(" AND ");
            where.append("GROUP_NM").append(" = '").append(StringUtility.getStringForDBInsert(optionalGroupName))
                .append("'");
        }

        return where.toString();
    }

    /**
     * Gets a where clause that can be used to select Risk Factor regular
     * variables ONLY from a SQL statement. The group name parameter must be
     * valid if one is given.
     * <P>
     * The where clause should precede a usual select statement such as:
     * 
     * <PRE>
     * select NAME, DESC from LibraryRef.DataSett where <i>x = y</i>
     * </PRE>
     * 
     * The example above does, of course, assume that the library reference and
     * dataset name are valid.
     */
    @Override
    public String getWhere_RiskFactorVariables(String optionalGroupName)
    {
        return getWhere_RF_Stuff(false, optionalGroupName);
    }

    /**
     * Gets a where clause that can be used to select Risk Factor Curve
     * variables ONLY from a SQL statement. The group name parameter must be
     * valid if one is given.
     * <P>
     * The where clause should precede a usual select statement such as:
     * 
     * <PRE>
     * select NAME, DESC from LibraryRef.DataSett where <i>x = y</i>
     * </PRE>
     * 
     * The example above does, of course, assume that the library reference and
     * dataset name are valid.
     */
    @Override
    public String getWhere_RiskFactorCurves(String optionalGroupName)
    {
        return getWhere_RF_Stuff(true, optionalGroupName);
    }

    /** {@inheritDoc} */
    @Override
    public String getWhere_CanBeUsedAsCrossClass()
    {
        return "CAN_CROSS_CLASS = 1";
    }

    /**
     * Gets a where clause that can be used to select Risk Factor group names (a
     * select distinct 'group name's) ONLY from a SQL statement.
     * <P>
     * The where clause should precede a usual select statement such as:
     * 
     * <PRE>
     * select distinct(GROUP) from LibraryRef.DataSett where <i>x = y</i>
     * </PRE>
     * 
     * The example above does, of course, assume that the library reference and
     * dataset name are valid.
     */
    @Override
    public String getWhere_RiskFactorGroups()
    {
        StringBuffer where = new StringBuffer(300);

        // exclude SYSTEM variables
        where.append("IS_SYSTEM").append(" = 0");

        where.append(" AND ");

        // Select variables with given kind
        where.append("KIND_ENUM").append(" = ").append(VariableKind.RISK_FACTOR.getDBKeyValue());

        where.append(" AND ");
        where.append("(IS_Hidden = 0 AND IS_RESERVED = 0 AND IS_IMPLICIT = 0 AND IS_AUTO_REF = 0 AND ROLE_ENUM ne 0)");

        return where.toString();
    }

    /**
     * Creates an empty variable of the given object type. The object is a child
     * of the interface 'IVariable'.
     * 
     * @return Returns a new IVariable, or null if id is null or no such object
     *         can be allocated for the given type.
     */
    protected static IVariable createNewIVariable(VarObjectType id, ISession session)
    {
        if (VarObjectType.RFCURVE.equals(id))
        {
            return (IVariable) new IVarRiskFactorCurve(session);
        }
        if (VarObjectType.COUNTERPARTY.equals(id))
        {
            return (IVariable) new IVarCounterparty(session);
        }
        if (VarObjectType.INSTRUMENT.equals(id))
        {
            return (IVariable) new IVarInstrument(session);
        }
        if (VarObjectType.LAGGED_RISK_FACTOR.equals(id))
        {
            return (IVariable) new IVarLagRiskFactor(session);
        }
        if (VarObjectType.MITIGATION.equals(id))
        {
            return (IVariable) new IVarMitigation(session);
        }
        if (VarObjectType.OUTPUT.equals(id))
        {
            return (IVariable) new IVarOutput(session);
        }
        if (VarObjectType.PROJVAR.equals(id))
        {
            return (IVariable) new IVarProject(session);
        }
        if (VarObjectType.REFERENCE.equals(id))
        {
            return (IVariable) new IVarReference(session);
        }
        if (VarObjectType.RFVAR.equals(id))
        {
            return (IVariable) new IVarRiskFactor(session);
        }
        if (VarObjectType.STVAR.equals(id))
        {
            return (IVariable) new IVarState(session);
        }
        if (VarObjectType.SYSTEM.equals(id))
        {
            return (IVariable) new IVarSystem(session);
        }

        return null;
    }

    /**
     * Exports all the given variables to a read vars dataset (it writes the
     * variables to an external CSV file first, then uses
     * %rdui_varfile_into_ds() to read that file into the dataset).
     * 
     * @param outDataset Required and cannot be null or empty. This is the library
     *            reference and dataset name of the readvars dataset. It MUST
     *            follow the SAS data set name rules.
     * @return List containing Object[]s, one per variable exported, as filled by
     *         <code>Variable.fillReadVarDataArray()</code>.
     */
    @Override
    public List<Object[]> exportToReadVarsDS(List<Variable> vars, String outDataset) throws RiskException
    {
        List<Object[]> varDataToSave = new ArrayList<Object[]>();

        try
        {
            final File tempdir = getISession().getUITemporaryDir();

            final String filename = "_var_" + (System.currentTimeMillis() + "").substring(7) + ".csv";
            final IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getISession().getWorkspace());
            final IFilerefFile readVarsCSVFile = new IFilerefFile(fs, tempdir.getAbsolutePath(), filename);

            final IFilerefOutputStream out = new IFilerefOutputStream(readVarsCSVFile);
            PrintStream csvPrintWriter = null;
            try
            {
                csvPrintWriter = new PrintStream(out, // output stream
                    true, // autoFlush
                    getISession().getEncodingOfWorkspaceInJavaEncode()); // encode
                                                                         // type
            }
            catch (Exception e)
            {
                csvPrintWriter = new PrintStream(out, true); // use default
                                                             // encoding
            }

            try
            {
            final List<Integer> intCols = new ArrayList<Integer>();
            intCols.addAll(Arrays.asList(VarReadColIdx.NUMERIC_COLUMNS));
            List<String> varNames = new CaseInsensitiveList2();
            Variable var;
            StringBuffer line;
            Object[] data;
            if (vars != null)
            {
                for (int i = 0; i < vars.size(); i++)
                {
                    line = new StringBuffer();
                    var = vars.get(i);
                    varNames.add(var.getName());
                    // must be the same indices as VarReadColIdx
                    data = var.fillReadVarDataArray();
                    varDataToSave.add(data);
                    // Now fill line...
                    for (int j = 0; j < 25; j++) // must write each column
                    {
                        line.append((j > 0) ? "," : ""); // delimit by comma
                        line.append((intCols.contains(Integer.valueOf(j))) ? data[j] : // no
                                                                                       // quotes
                                                                                       // for
                                                                                       // numbers
                            "\"" + data[j] + "\"");
                    }
                    csvPrintWriter.append(line + "\n");
                }
            }

            }
            finally
            {
                csvPrintWriter.close();
            }

            final String code = new StringBuilder()
                .append("%rdui_varfile_into_ds(")
                .append(outDataset)
                .append(",")
                .append("'")
                .append(readVarsCSVFile.getAbsolutePath())
                .append("');")
                .toString();
            getISession().submitSASCodeForSession(code, "LogComments.variables.writevars.txt");

            return varDataToSave;
        }
        catch (RiskException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            RiskException re = RiskException.findRiskException(e);
            if (re != null)
            {
                throw re;
            }
            throw new RiskException(e);
        }
    }

    /**
     * Exports to a dataset in the WORK library then runs ReadVars against it.
     * Note all the properties associated to the passed in Variables must be set
     * before calling this method.
     * 
     * @return The results of <code>executeReadVars(String)</code>.
     * @see ReadVarsResults
     */
    @Override
    public ReadVarsResults exportAndReadVars(List<Variable> vars) throws RiskException
    {
        ReadVarsResults readVarResults = new ReadVarsResults();

        try
        {
            String tmpDS = System.currentTimeMillis() + "";
            tmpDS = tmpDS.substring(tmpDS.length() - 8, tmpDS.length());
            tmpDS = "WORK._tmpMultiVarSave_" + tmpDS;

            exportToReadVarsDS(vars, // vars
                tmpDS); // tmp library reference and dataset name

            // read the variables back in now; throws no exception.
            readVarResults = executeReadVars(tmpDS);
        }
        catch (RiskException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            throw new RiskException(e);
        }

        return readVarResults;
    }

    /** {@inheritDoc} */
    @Override
    public ReadVarsResults executeReadVars(String datasetName)
    {
        ReadVarsResults results = null;

        final String indexTable = INameLists.getDatasetName(ObjectType.OBJ_VARIABLE);

        // this must be used in the event readvars errors out
        RiskException exceptionForRead = null;
        double beforeSubmitTime = SASDate.toSASDate(new Date(System.currentTimeMillis()));

        int countNew = -1;
        try
        {
            countNew = getISession().getResultSetRowCount(datasetName,
                "where NAME not in ( select NAME from " + indexTable + " )");
        }
        catch (Exception e)
        {
        }

        int countMod = -1;
        try
        {
            countMod = getISession().getResultSetRowCount(datasetName) - ((countNew != -1) ? countNew : 0);
        }
        catch (Exception e)
        {
        }

        // now read the variables back in one chunk
        try
        {
            SubmitHelper sh = getISession().createSubmitHelper("readvars data=" + datasetName + ";",
                getISession().getCurrentEnvironment(), true, false, true);
            sh.setCommentToPreceedSubmit("LogComments.variables.createviareadvars.txt");
            sh.submit();
            getEnvironment().setModified(true);
        }
        catch (RiskException re)
        {
            exceptionForRead = re;
        }

        ResultSet modificationFailed = null;

        try
        {
            // compare indexTable to tmp dataset to see which failed
            final String sql = new StringBuilder()
                .append("   select NAME, \"ModFailed\" as Action  from ")
                .append(indexTable)
                .append(" where NAME in ( select Name from ")
                .append(datasetName)
                .append(" ) AND ")
                // pull out modifications that failed...
                .append(" (LASTMOD > 0 AND LASTMOD < ").append(beforeSubmitTime).append(" ) ")
                .append("   union ")
                .append(" select NAME, \"AddFailed\" as Action ")
                .append(" from ").append(datasetName)
                .append(" where NAME not in ( select NAME from ")
                .append(indexTable).append(" )")
                .toString();

            GetJustSaveFailures getter = new GetJustSaveFailures();
            getter.runLoop(getISession(), sql, new DefaultMappedList());

            results = new ReadVarsResults(exceptionForRead, // exception for read
                                                            // vars
                getter._addsFailed, getter._modsFailed, countNew, countMod);
        }
        catch (Exception e)
        {
            if (exceptionForRead == null)
            {
                // something else failed
                RiskException re = RiskException.findRiskException(e);
                exceptionForRead = re;
                if (exceptionForRead == null)
                {
                    exceptionForRead = new RiskException(e);
                }
            }
        }
        finally
        {
            if (modificationFailed != null)
            {
                try
                {
                    modificationFailed.close();
                }
                catch (Exception w)
                {
                }
            }
        }

        if (results == null && exceptionForRead != null)
        {
            results = new ReadVarsResults(exceptionForRead, null, null, countNew, countMod);
        }

        return results;
    }

    protected class GetJustSaveFailures extends SQLLoop2
    {
        List<String> _addsFailed = new ArrayList<String>();
        List<String> _modsFailed = new ArrayList<String>();

        @Override
        public void processResultSet(ResultSet rs, MappedList passedInfo) throws Exception
        {
            String action = rs.getString("Action");
            String name = rs.getString("Name");

            if (action.equalsIgnoreCase("AddFailed"))
            {
                _addsFailed.add(name);
            }
            else
            {
                _modsFailed.add(name);
            }
        }
    }

    /**
     * This creates the _RSKJTMP._EMPTY_READ_VAR_ {and others} datasets for the
     * session.
     * 
     * @throws RiskException
     */
    public void createEmptyReadVarDatasets() throws RiskException
    {
        if (_emptyReadVarDSsExist)
        {
            return;
        }

        final String source = "proc risk;"
            + "writevars out=_RSKJTMP._EMPTY_READ_VAR_;\n"
            + "writearrays out=_RSKJTMP._EMPTY_READ_RF_CURVE_;\n"
            + "writerefs   out=_RSKJTMP._EMPTY_READ_REF_;\n"
            + "writetypes  out=_RSKJTMP._EMPTY_READ_CAT_;"
            + "\nrun;";
        final SubmitHelper sh = getISession().createSubmitHelper(source, null, // null
                                                                               // for
                                                                               // environment
            false, false, false);
        sh.setCommentToPreceedSubmit("LogComments.variables.writevars.txt");
        sh.submit();

        _emptyReadVarDSsExist = true;
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getStressableVariableNames(VarObjectType vot) throws RiskException
    {
        final String whereClause = "where KIND_ENUM=" + vot.getKind().getDBKeyValue() + " and "
            + " DATATYPE_ENUM not in (" + VariableDataType.CHAR.getDBKeyValue() + ","
            + VariableDataType.PTR.getDBKeyValue() + "," + VariableDataType.CURCODE.getDBKeyValue() + ") and "
            + " ROLE_ENUM <> " + VariableRole.COMPUTED.getDBKeyValue(vot.getKind()) + " AND "
            + " IS_SYSTEM=0 ";
        final List<String> names = getVariableNamesFromIndexTable(whereClause);
        if (VarObjectType.INSTRUMENT.equals(vot))
        {
            names.add("Holding");
            CaseInsensitiveList2 a = new CaseInsensitiveList2();
            a.addAll(names);
            Collections.sort(a);
            names.clear();
            names.addAll(a);
        }

        return names;
    }

    @Override
    public List<Variable> getRiskFactorsInGroupFullLoad(String groupName, String[] names) throws RiskException
    {
        return getBulkLoad(names, new VarObjectType[]
        {VarObjectType.RFVAR}, groupName != null ? new String[]
        {groupName} : null);
    }

    @Override
    public List<Variable> getRiskFactorCurvesInGroupFullLoad(String groupName, String[] names) throws RiskException
    {
        return getBulkLoad(names, new VarObjectType[]
        {VarObjectType.RFCURVE}, groupName != null ? new String[]
        {groupName} : null);
    }

    @SuppressWarnings("unchecked")
    public List<Variable> getBulkLoad(String[] names, VarObjectType[] vot, String[] groups) throws RiskException
    {
        List theVars = new ArrayList();

        List<String> wherecomponents = new ArrayList<String>();
        // for name in (names);
        if (names != null && names.length > 0)
        {
            for (int i = 0; i < names.length; i++)
            {
                names[i] = "'" + StringUtility.getStringForDBInsert(names[i].trim().toUpperCase()) + "'";
            }
            wherecomponents.add(" NAMEUP in (" + Arrays.toString(names).replace("[", "").replace("]", "") + ")");
        }
        if (vot != null && vot.length > 0)
        {
            List<String> types = new ArrayList<String>();
            List<VarObjectType> l = new ArrayList<VarObjectType>();
            l.addAll(Arrays.asList(vot));
            boolean hasCurve = l.remove(VarObjectType.RFCURVE);
            if (hasCurve)
            {
                types.add(" IS_RFCURVE = 1 ");
            }
            boolean hasSystem = l.remove(VarObjectType.SYSTEM);
            if (hasSystem)
            {
                types.add(" IS_SYSTEM=1 ");
            }
            if (l.remove(VarObjectType.RFVAR))
            {
                types.add(" KIND_ENUM = " + VarObjectType.RFVAR.getKind().getDBKeyValue() + " and IS_RFCURVE = 0 ");
            }
            // curves, system and plain risk factors are removed from the list
            // above as they share kind enums with the remaining types
            if (l.size() == 1)
            {
                types.add(" KIND_ENUM=" + l.get(0).getKind().getDBKeyValue());
            }
            else if (l.size() > 0)
            {
                StringBuffer x = new StringBuffer();
                for (int i = 0; i < l.size(); i++)
                {
                    if (i != 0)
                    {
                        x.append(",");
                    }
                    x.append(l.get(i).getKind().getDBKeyValue());
                }
                types.add(" KIND_ENUM in (" + x.toString() + ") ");
            }
            // do all ors in whereclause
            StringBuffer x = new StringBuffer();
            for (int i = 0; i < types.size(); i++)
            {
                if (i != 0)
                {
                    x.append(" OR ");
                }
                x.append(" (" + types.get(i) + ")");
            }
            wherecomponents.add(x.toString());
        }
        if (groups != null && groups.length > 0)
        {
            if (groups.length == 1)
            {
                final String group = groups[0];
                if (!StringUtility.isNullOrEmpty(group))
                {
                    wherecomponents.add(" upcase(trim(GROUP_NM)) = '"
                        + StringUtility.getStringForDBInsert(groups[0].trim().toUpperCase()) + "'");
                }
            }
            else
            {
                String x = new String();
                for (int i = 0; i < groups.length; i++)
                {
                    if (i != 0)
                    {
                        x += ",";
                    }
                    x += "'" + StringUtility.getStringForDBInsert(groups[i].trim().toUpperCase()) + "'";
                }
                wherecomponents.add(" upcase(trim(GROUP_NM)) in (" + x + ") ");
            }
        }
        StringBuffer where = new StringBuffer();
        for (int i = 0; i < wherecomponents.size(); i++)
        {
            if (i == 0)
            {
                where.append(" (" + wherecomponents.get(i) + ")  ");
            }
            else
            {
                where.append(" AND (" + wherecomponents.get(i) + ") ");
            }
        }

        theVars = getVariablesFromIndexTable(where.toString());

        Map<String, IVariable> varsMap = new HashMap<String, IVariable>();
        Map<VarObjectType, List<IVariable>> varstypeMap = new HashMap<VarObjectType, List<IVariable>>();

        // group the vars by type
        for (int i = 0; i < theVars.size(); i++)
        {
            final IVariable vr = (IVariable) theVars.get(i);
            varsMap.put(vr.getName().toUpperCase(), vr);
            List<IVariable> vlist = varstypeMap.get(vr.getVariableObjectTypeEnum());
            if (vlist == null)
            {
                vlist = new ArrayList<IVariable>();
                varstypeMap.put(vr.getVariableObjectTypeEnum(), vlist);
            }
            vlist.add(vr);
        }

        // loop thru each type of variable
        List<Variable> rcvars = new ArrayList();
        Iterator<VarObjectType> keys = varstypeMap.keySet().iterator();
        while (keys.hasNext())
        {
            final VarObjectType key = keys.next();

            Map<String, Variable> varmapt = new HashMap<String, Variable>();

            List<IVariable> varsL = varstypeMap.get(key);
            if (varsL != null)
            {
                for (int i = 0; i < varsL.size(); i++)
                {
                    final IVariable v = varsL.get(i);
                    v.setDetailsLoaded(true);
                    varmapt.put(v.getName().toUpperCase(), v);
                }
                // load the details of the whole type at once
                if (VarObjectType.RFCURVE.equals(key))
                {
                    IVarRiskFactorCurve.bulkLoad(getISession(), varsL);
                }
                else if (VarObjectType.RFVAR.equals(key))
                {
                    IVarRiskFactor.bulkLoad(getISession(), varsL);
                }
                rcvars.addAll(varsL);
            }
        }
        return rcvars;
    }
}
