package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

/**
 * A reference to an object by its name and folder (the folder may be missing).
 */
public class NameAndFolderDO extends BaseDO
{
    static final long serialVersionUID = 1;
    private String _name = null;
    private FolderDO _folder = null;

    public NameAndFolderDO()
    {
        super();
    }

    public NameAndFolderDO(String name, FolderDO folder)
    {
        _name = name;
        _folder = folder;
    }

    public NameAndFolderDO(NameAndFolderDO nameAndFolderDO)
    {
        this(nameAndFolderDO.getName(), nameAndFolderDO.getFolder());
    }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }

    public FolderDO getFolder() { return _folder; }
    public void setFolder(FolderDO folder) { _folder = folder; }

    /**
     * @return true when a name is given.
     */
    public boolean isSet()
    {
        return _name != null && _name.length() > 0;
    }

    /**
     * @return true when the reference is not null and has a name.
     */
    public static boolean isSet(NameAndFolderDO nameAndFolderDO)
    {
        return nameAndFolderDO != null && nameAndFolderDO.isSet();
    }

    /**
     * Two references are equal when their names and folders are equal.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) { return true; }
        if (!(obj instanceof NameAndFolderDO)) { return false; }
        NameAndFolderDO other = (NameAndFolderDO) obj;
        return areEqual(_name, other._name) && areEqual(_folder, other._folder);
    }

    public int hashCode()
    {
        return _name == null ? 0 : _name.hashCode();
    }
}
