/*
 * Data object naming another object by id, type, name and an optional folder, with a setter for
 * each; equals and hashCode rest on id and type only.
 */
package com.ralnoro.analytics.crm.client;

/**
 * This class is a data object that represents a reference to a CI object
 *
 *
 */
public class CIReferenceDO extends BaseDO {
    private static final long serialVersionUID = 1L;

    private String _id;
    private String _name;
    private String _type;
    private String _folder;

    public CIReferenceDO() {}

    /** A reference by id and name alone, of no type. */
    public CIReferenceDO(String id, String name) {
        // The type stays null, so this reference never equals any reference, itself included,
        // because equals needs a non-null type.
        this(id, null, name);
    }

    public CIReferenceDO(String id, String type, String name) {
        _id = id;
        _name = name;
        _type = type;
        _folder = null;
    }

    public CIReferenceDO(String id, String type, String name, String folder) {
        _id = id;
        _name = name;
        _type = type;
        _folder = folder;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getType() {
        return _type;
    }

    public String getFolder() {
        return _folder;
    }

    public void setId(String id) {
        _id = id;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setType(String type) {
        _type = type;
    }
    
    public void setFolder(String folder) {
        _folder = folder;
    }

    @Override
    public boolean equals(Object o) {
        // Name and folder are ignored: two references with id x and type campaign are equal even
        // when their names differ, while a null id or type makes the result false.
        if (o instanceof CIReferenceDO){
            CIReferenceDO rdo = (CIReferenceDO) o;
            return getId() != null && getId().equals(rdo.getId())
                && getType() != null && getType().equals(rdo.getType());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes id and type as equals does, using 0 for a null part, so equal references get the
        // same hash.
        int result = getId() == null ? 0 : getId().hashCode();
        return 31 * result + (getType() == null ? 0 : getType().hashCode());
    }
}
