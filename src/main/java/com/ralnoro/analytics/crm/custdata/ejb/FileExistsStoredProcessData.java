package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Builds the arguments for the maexists stored process, which checks whether a table, file,
 * directory or library exists.
 */
public class FileExistsStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 1L;
    static final private String STOREDPROCESSNAME = "maexists";

    private String _searchName;
    private String _type;
    private String _anyLibname;

    // Valid Types
    static final public String EXISTS_TYPE_TABLE = "TABLE";
    static final public String EXISTS_TYPE_FILE = "FILE";
    static final public String EXISTS_TYPE_DIRECTORY = "DIR";
    static final public String EXISTS_TYPE_LIBRARY = "LIBRARY";

    /**
     * Constructs a new FileExistsStoredProcessData object with the given sid.
     * 
     * @param sid
     *            A subject identifier to pass to the SAS interface
     */
    public FileExistsStoredProcessData(SID sid) {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    /**
     * Get the search name for this execution
     */
    public String getSearchName() {
        return _searchName;
    }

    /**
     * Set the value we are searching for; can be table name, file name, or
     * directory name dependent upon what was set via setType().
     */
    public void setSearchName(String name) {
        _searchName = name;
    }

    /**
     * Get the TYPE that was previously set up; one of the EXISTS_TYPE_* values,
     * or null if none was set
     */
    public String getType() {
        return _type;
    }

    /**
     * Set the various aspects of this search to one of these TYPEs
     */
    public void setType(String type) {
        _type = type;
    }

    /**
     * Get the library name to use in the search
     */
    public String getAnylibname() {
        return _anyLibname;
    }

    /**
     * Allows setting the library name to use if a library search is performed.
     * For example: search name data, type LIBRARY, anyLibname work -> does
     * WORK library exist?
     */
    public void setAnylibname(String anyLibname) {
        _anyLibname = anyLibname;
    }

    @Override
    public MAResultData getResultInstance() {
        if (_resultData == null) {
            _resultData = new MAFileExistsResultData(super._sid);
        }

        return _resultData;
    }

    /**
     * The checks run in a fixed order: missing name, then missing type, then unknown type. Only
     * the first failure is reported.
     */
    private void validate() throws CodingException {
        if (getSearchName() == null) {
            throw new CodingException("No table/file/directory name supplied");
        }
        if (getType() == null) {
            throw new CodingException("Attempt to verify existence of table/file/directory/library without specifying "
                    + "whether it is a table, file, directory, or library to search for.");
        }

        if (!isTypeValid(getType())) {
            throw new CodingException("Invalid indicator for type of file/directory/table/library search");
        }
    }

    @Override
    public Map getArgsMap() throws CodingException {
        // Validation runs before the map is built, so invalid input never produces a partial
        // argument map.
        validate();

        Map args = super.getArgsMap();
        String type = getType();

        // TABLE and LIBRARY searches pass the name as inTable. FILE and DIR pass it as inFile.
        if (EXISTS_TYPE_TABLE.equals(type) || EXISTS_TYPE_LIBRARY.equals(type)) {
            args.put("inTable", getSearchName());
        } else {
            args.put("inFile", getSearchName());
        }

        args.put("Type", type);
        // anyLibname is omitted entirely when unset, rather than passed as null.
        if (getAnylibname() != null) {
            args.put("anyLibname", getAnylibname());
        }

        return args;

    }

    @Override
    public String getMember() {
        return null;
    }

    /**
     * Return true if the supplied search type is indeed a valid ID per the ones
     * handled here
     */
    public static boolean isTypeValid(String type) {
        // The match is exact and case-sensitive, and null is invalid. For example, "dir" is
        // rejected while "DIR" is accepted.
        return EXISTS_TYPE_DIRECTORY.equals(type) || EXISTS_TYPE_FILE.equals(type) || EXISTS_TYPE_LIBRARY.equals(type)
                || EXISTS_TYPE_TABLE.equals(type);
    }

    @Override
    protected boolean isDefaultExecutableInWorkspace() {
        return false;
    }
}
