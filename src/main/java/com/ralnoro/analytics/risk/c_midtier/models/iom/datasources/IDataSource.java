package com.ralnoro.analytics.risk.c_midtier.models.iom.datasources;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.DataSource;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base class for data source classes.
 */
public abstract class IDataSource extends IRiskObject implements DataSource {

    /**
     * Current path, or null if not set.
     */
    private String _path = null;

    /**
     * Current library name, or null for no DB data set.
     */
    private String _libraryName = null;

    /**
     * Current member name, or null for no DB data set.
     */
    private String _memberName = null;

    /**
     * Current dataset name, or null if not set
     */
    private String _dataSetName = null;

    protected IDataSource(ISession session) {
        super(session);
    }

    @Override
    public String getPath() {
        return _path;
    }

    @Override
    public void setPath(String path) {
        _path = path;
    }

    @Override
    public String getLibraryName() {
        return _libraryName;
    }

    @Override
    public void setLibraryName(String libraryName) {
        _libraryName = libraryName;
        _dataSetName = null;
    }

    @Override
    public String getMemberName() {
        return _memberName;
    }

    @Override
    public void setMemberName(String memberName) {
        // Member name can come in as "libname.member"
        String tmem = memberName;

        int p = memberName != null ? memberName.indexOf(".") : -1;
        if (p > -1) {
            _libraryName = memberName.substring(0, p).trim();
            tmem = memberName.substring(p + 1).trim();
        } else {
            _libraryName = "work";
        }
        _dataSetName = null;

        _memberName = tmem;
    }

    /**
     * Method to get the dataset name.
     *
     * @return The library name and member name as one string joined by "." or
     * null if no member name is set.
     */
    @Override
    public String getDataSetName() {
        if (_dataSetName != null) {
            return _dataSetName;
        }
        String libraryName = _libraryName == null ? "" : _libraryName.trim();
        String memberName = _memberName == null ? "" : _memberName.trim();
        if (memberName.length() == 0) {
            return null;
        }
        _dataSetName = libraryName.length() == 0 ? "work." + memberName : libraryName.trim() + "." + memberName;
        return _dataSetName;
    }

    /**
     * Method to set the dataset name. If the library and member names are not
     * set (null), they will be extracted from this name.
     *
     * @param dataSetName The new dataset name.
     */
    @Override
    public void setDataSetName(String dataSetName) {
        _dataSetName = dataSetName;
        if (_dataSetName != null) {
            int p = _dataSetName.indexOf(".");
            if (p > -1) {
                if (_libraryName == null) {
                    _libraryName = _dataSetName.substring(0, p).trim();
                }
                if (_memberName == null) {
                    _memberName = _dataSetName.substring(p + 1).trim();
                }
            }
        }
    }

    @Override
    protected abstract String getSaveMacroName();

    /**
     * Overridden because the macro will do name validation.
     *
     * @return always true
     */
    @Override
    public boolean saveValidatesName() {
        return true;
    }

    /**
     * Extends addMacroValues with the data set location.
     *
     * @param macroCall the call string to construct
     */
    @Override
    protected void addMacroValues(StringBuffer macroCall) {
        super.addMacroValues(macroCall);

        String dsLocation = null;
        String path = getPath();
        
        path = path != null ? path.trim() : null;
        path = path != null && path.length() == 0 ? null : path;
        
        String memberName = getMemberName();
        memberName = memberName != null ? memberName.trim() : null;
        memberName = memberName != null && memberName.length() == 0 ? null : memberName;
        
        if (path != null && memberName == null) {
            dsLocation = path;
        } else {
            dsLocation = getDataSetName();
        }
                
        macroCall.append(",fileref=" + dsLocation);
    }

    /**
     * DB loop class specific for IDataSource class needs.
     */
    protected static class SQLLoop_DataSource extends SQLLoop {
        // Additional processing object
        HandleAdditionalDetailData _additionalWork = null;

        // Column name in result set containing type name
        String _typeColName = "";

        // Object type for type name column
        ObjectType _objType = null;

        // The session
        ISession _session = null;

        /**
         * Create a loop instance for IDataSource usage.
         *
         * @param session Session instance for SWAT proxy
         * @param additionalWork Any work that needs handling besides basic
         * variable information
         * @param typeColName Column in DB result set containing type
         * information, if given.
         * @param objType Specific object type for type name to use when getting
         * pref name, if given.
         */
        public SQLLoop_DataSource(ISession session, HandleAdditionalDetailData additionalWork, String typeColName, ObjectType objType) {
            _additionalWork = additionalWork;
            _typeColName = typeColName;
            _objType = objType;
            _session = session;
        }

        /**
         * Process the incoming result, transfer data source info and call any
         * handleData if necessary.
         */
        @Override
        public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList) throws RiskException, SQLException {
            // Process base info
            processBaseResult(rs, propertiesList, addToList, _typeColName, _objType, _session);

            // Run additional work, if given
            if (_additionalWork != null) {
                _additionalWork.handleData(rs, addToList);
            }
        }
    }

    /**
     * Get detail info for a data source. This method is static because it might
     * be called from either an instance or from the static newInstance method.
     *
     * @param session Session instance for SWAT proxy
     * @param name Name to be found
     * @param objectType Object type of item
     * @param dbIndexTable DB table name to be used to get record and timestamp
     * information
     * @param dbDetailsTable DB table name to be used to get stored request
     * information
     * @param keyNamePrefix String to distinguish between entities in subclasses
     * (e.g. VAR, PFMODEL, CPTY)
     * @param typeColName Column in DB result set containing type information,
     * if given.
     * @param additionalWork Any work that needs handling besides basic
     * information
     * @param ot ObjectType to use to convert type name, if given
     *
     * @return MappedList with request details
     * @throws RiskException
     */
    protected static MappedList getDetailInfo(ISession session,
            String name,
            String objectType,
            String dbIndexTable,
            String dbDetailsTable,
            String keyNamePrefix,
            String typeColName,
            HandleAdditionalDetailData additionalWork,
            ObjectType ot) throws RiskException {

        // Get MappedList to read info
        MappedList mappedList = createDBPullMappedList(name, objectType, dbIndexTable, session);

        // Create loop object
        SQLLoop_DataSource sqlLoop = new SQLLoop_DataSource(session, additionalWork, typeColName, ot);

        // Run loop
        sqlLoop.runLoop(session, dbDetailsTable, mappedList, mappedList, name, "", keyNamePrefix + "DATA_NM");

        // Return mapped list
        return mappedList;
    }

    /**
     * Get a duplicate copy of this DataSource object
     *
     * @param newName  The new name used for the DataSourceObject copy
     * @param newDescription  The new description used for the copy
     * @param newDatasetName  The new dataset name used for the duplicate
     * @return the saved copy
     */
    @Override
    public RiskObject duplicate(String newName, String newDescription, String newDatasetName) throws RiskException {
        if (StringUtility.isNullOrEmpty(newDatasetName)){
            return super.duplicate(newName, newDescription, true);
        }
        else {
            // Generate SAS code for duplication
            String code = "data " + newDatasetName + "; set " + getDataSetName() + "; run;";
            submitSASCodeForObject(code, false,false,false,false,false,1, "LogComments.duplicateDataSourceDS.txt");
            RiskObject newObject = buildCopy(newName, newDescription);
            if(newObject instanceof DataSource){((DataSource)newObject).setDataSetName(newDatasetName);}
            newObject.save();
            return newObject;
        }

    }

    /**
     * Process DB result from SQLLoop_DataSource.
     *
     * @param rs DB result set
     * @param propertiesList MappedList with properties
     * @param addToList Mapped list being built..
     * @param typeColName Column in DB result set containing type information,
     * if given.
     * @param objType ObjectType to use to convert type name, if given
     * @param session Session instance for SWAT proxy
     * @throws RiskException
     */
    protected static void processBaseResult(ResultSet rs, MappedList propertiesList, MappedList addToList,
            String _typeColName, ObjectType _objType, ISession _session) throws RiskException, SQLException {

        // Member names
        String inputDatasetName = rs.getString("DATA_SET_NM");
        String inputLibName = rs.getString("LIBREF_NM");

        if (inputDatasetName != null && inputDatasetName.trim().length() != 0) {
            String lib = "";
            if (inputLibName != null && inputLibName.trim().length() != 0) {
                lib = inputLibName.trim() + ".";
                addToList.add("MEMNAME_LIBKEY", inputLibName.trim());
            }

            addToList.add("MEMNAME", lib + inputDatasetName.trim());
            addToList.add("DATASET", lib + inputDatasetName.trim());
        }

        // Type name
        if (_typeColName != null && _typeColName.length() != 0) {
            String val = rs.getString(_typeColName);
            if (rs.wasNull()) {
                val = null;
            }

            // If only need name, depending on type, use full pref name
            if (_objType != null) {
                val = _session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, _objType);
            }

            addToList.add("CLASSNAME", val);
        }
    }

    /**
     * Internal class that handles additional processing for DB pulls done
     * with SQLLoop.
     */
    protected abstract static class HandleAdditionalDetailData {

        /**
         * Do the appropriate work for this data source
         *
         * @param rs DB result set
         * @param addToList Mapped list being built
         */
        public abstract void handleData(ResultSet rs, MappedList addToList) throws SQLException;
    }
}
