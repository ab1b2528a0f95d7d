package com.ralnoro.analytics.spkviewer;

import java.io.Serializable;

/**
 * This class contains property information of a single table.
 */
public final class Table implements Serializable
{
    /**
     * Changing this value stops previously serialized tables from being read back.
     */
    static final long serialVersionUID = -5292948428822120661L;
    /**
     * Every field keeps its Java default (null strings, false flags, zero rows) until its setter
     * runs.
     */
    private String _library;
    private boolean m_compressed;
    private String  m_dbmsType;
    private String  m_desc;
    private boolean m_encrypted;
    private String  m_id;
    private String  m_lockedBy;
    private String  m_memberType;
    private String  m_metaCreated;
    private String  m_metaUpdated;
    /**
     * m_name, m_tableName and m_sasTableName are set independently; setting one never fills the
     * others.
     */
    private String  m_name;
    private int     m_nrows;
    private String  m_sasTableName;
    private String  m_tableName;
    private String  m_type;

    /**
     * Returns DBMS type if set.
     * @return the m_dbmsType
     */
    public String getDBMSType()
    {
        return m_dbmsType;
    }
    /**
     * Returns the table's description if set
     * @return the m_desc
     */
    public String getDescription()
    {
        return m_desc;
    }
    /**
     * Returns the META_ID for the table if set.
     * @return the m_id
     */
    public String getID()
    {
        return m_id;
    }
    /**
     * Returns the Library.
     * @return the _library
     */
    public String getLibrary()
    {
        return _library;
    }
    /**
     * Returns the resource locked by. This may be null.
     * @return the m_lockedBy
     */
    public String getLockedBy()
    {
        return m_lockedBy;
    }
    /**
     * Returns the table's member type.
     * @return the m_memberType
     */
    public String getMemberType()
    {
        return m_memberType;
    }
    /**
     * Gets the created date of the meta data.
     * @return the m_metaCreated
     */
    public String getMetadataCreated()
    {
        return m_metaCreated;
    }
    /**
     * Returns the updated date of the meta data.
     * @return the m_metaUpdated
     */
    public String getMetadataUpdated()
    {
        return m_metaUpdated;
    }
    /**
     * Returns the name of the table.
     * @return the m_name
     */
    public String getName()
    {
        return m_name;
    }
    /**
     * Gets the number of rows of the table.
     * @return the m_nrows
     */
    public int getNumRows()
    {
        // 0 is returned both for an empty table and for one whose row count was never set.
        return m_nrows;
    }
    /**
     * Returns the name of the table in the SAS library.
     * @return the m_sasTableName
     */
    public String getSASTableName()
    {
        return m_sasTableName;
    }

    /**
     * Returns the member name of the table (without the SASLIBNAME part) if set
     * @return the m_tableName
     */
    public String getTableName()
    {
        // Nothing here strips a library prefix; callers must pass the bare member name and keep
        // the library in setLibrary.
        return m_tableName;
    }
    /**
     * Returns the type of the table.
     * @return the m_type
     */
    public String getType()
    {
        return m_type;
    }
    /**
     * Returns true if compression is enabled for this table, otherwise false.
     * @return the m_compressed
     */
    public boolean isCompressed()
    {
        return m_compressed;
    }
    /**
     * Returns true if table is encrypted otherwise false.
     * @return the m_encrypted
     */
    public boolean isEncrypted()
    {
        return m_encrypted;
    }
    /**
     * Sets the compression flag.
     * @param compressed the m_compressed to set
     */
    public void setCompressed(boolean compressed)
    {
        m_compressed = compressed;
    }

    /**
     * Sets the dbms type for this table.
     * @param dbmsType the m_dbmsType to set
     */
    public void setDBMSType(String dbmsType)
    {
        m_dbmsType = dbmsType;
    }

    /**
     * Sets the description for this table.
     * @param description the m_desc to set
     */
    public void setDescription(String description)
    {
        m_desc = description;
    }
    /**
     * Sets the encryption flag.
     * @param encrypted the m_encrypted to set
     */
    public void setEncrypted(boolean encrypted)
    {
        m_encrypted = encrypted;
    }

    /**
     * Sets the table's META_ID.
     * @param id the m_id to set
     */
    public void setID(String id)
    {
        m_id = id;
    }
    /**
     * Sets the table's library.
     * @param library the _library to set
     */
    public void setLibrary(String library)
    {
        _library = library;
    }
    /**
     * Sets the table's locked by flag or null.
     * @param lockedBy the m_lockedBy to set
     */
    public void setLockedBy(String lockedBy)
    {
        m_lockedBy = lockedBy;
    }

    /**
     * Sets the table's member type.
     * @param memberType the m_memberType to set
     */
    public void setMemberType(String memberType)
    {
        m_memberType = memberType;
    }
    /**
     * Sets the table's meta data created value.
     * @param metadataCreated the m_metaCreated to set
     */
    public void setMetadataCreated(String metadataCreated)
    {
        m_metaCreated = metadataCreated;
    }
    /**
     * Sets the table's meta data updated value.
     * @param metadataUpdated the m_metaUpdated to set
     */
    public void setMetadataUpdated(String metadataUpdated)
    {
        m_metaUpdated = metadataUpdated;
    }
    /**
     * Sets the table's name.
     * @param name the m_name to set
     */
    public void setName(String name)
    {
        m_name = name;
    }
    /**
     * Sets the number of rows for this table.
     * @param numRows the m_nrows to set
     */
    public void setNumRows(int numRows)
    {
        // Any int is stored as given, including negative values.
        m_nrows = numRows;
    }
    /**
     * Sets the sas table name.
     * @param sasTableName the m_sasTableName to set
     */
    public void setSASTableName(String sasTableName)
    {
        m_sasTableName = sasTableName;
    }
    /**
     * Sets the table name.
     * @param tableName the m_tableName to set
     */
    public void setTableName(String tableName)
    {
        m_tableName = tableName;
    }
    /**
     * Sets the type of table.
     * @param type the m_type to set
     */
    public void setType(String type)
    {
        m_type = type;
    }
    /**
     * Returns null when no name is set; string concatenation then shows "null". With no equals or
     * hashCode defined, tables compare by identity.
     */
    public String toString()
    {
        return getName();
    }
}
