/*
 * Carries a smart object between the repository and its callers in one of two shapes: one read
 * back, with dates and XML, and one to be stored, with a new flag, description, XML and role.
 * Fields that a constructor does not set stay null or false until a setter fills them. Child items
 * are kept as ItemID values in a hash set, so ItemID equality decides which children count as the
 * same.
 */
package com.ralnoro.rtdm.smartobj.serializable;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A smart object as the repository passes it: its XML definition, description, role, active flag,
 * create and modify dates and the ids of its child items.
 */
public class RDMRepositoryItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * An item's identity: its name and type.
     */
    public static class ItemID implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String _name;
        private final RDMSmartType _type;

        public ItemID(String name, RDMSmartType type)
        {
            _name = name;
            _type = type;
        }

        public String getName()
        {
            return _name;
        }

        public RDMSmartType getType()
        {
            return _type;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (!(obj instanceof ItemID)) {
                return false;
            }
            ItemID other = (ItemID) obj;
            // Two ids are equal when their names are equal, with both null counting as equal, and
            // their types are the same object.
            return (null == _name ? null == other._name : _name.equals(other._name))
                    && _type == other._type;
        }

        @Override
        public int hashCode()
        {
            // Uses the same two fields as equals, with a null counting as 0, so equal ids get the
            // same hash and the child set finds them.
            return (null == _name ? 0 : _name.hashCode()) * 31 + (null == _type ? 0 : _type.hashCode());
        }

        @Override
        public String toString()
        {
            // A null name or type prints as null; for example, new ItemID(null, null) gives
            // null(null).
            return _name + "(" + _type + ")";
        }
    }

    /**
     * Handed out live by getChildItems, so callers add children through that set; an id added
     * twice is kept once.
     */
    private final Set<ItemID> _childItems = new HashSet<ItemID>();
    private boolean _isNew;
    /**
     * Set by neither constructor, so it stays false until setIsActive is called.
     */
    private boolean _isActive;
    private String _description;
    private String _xmlText;
    private RDMSmartTypeRole _role;
    private Date _createDate;
    private Date _modifiedDate;

    /**
     * An item read from the repository.
     */
    public RDMRepositoryItem(Date createDate, Date modifiedDate, String xmlText)
    {
        _createDate = createDate;
        _modifiedDate = modifiedDate;
        _xmlText = xmlText;
    }

    /**
     * An item to be stored.
     */
    public RDMRepositoryItem(boolean isNew, String description, String xmlText, RDMSmartTypeRole role)
    {
        _isNew = isNew;
        _description = description;
        _xmlText = xmlText;
        _role = role;
    }

    public Set<ItemID> getChildItems()
    {
        return _childItems;
    }

    public boolean getIsNew()
    {
        return _isNew;
    }

    public boolean getIsActive()
    {
        return _isActive;
    }

    public void setIsActive(boolean isActive)
    {
        _isActive = isActive;
    }

    public String getDescription()
    {
        return _description;
    }

    public String getXMLText()
    {
        return _xmlText;
    }

    public RDMSmartTypeRole getRole()
    {
        return _role;
    }

    public void setRole(RDMSmartTypeRole role)
    {
        _role = role;
    }

    public Date getCreateDate()
    {
        return _createDate;
    }

    /** The creation date (the same as getCreateDate). */
    public Date getCreationDate()
    {
        return _createDate;
    }

    public Date getModifiedDate()
    {
        return _modifiedDate;
    }
}
