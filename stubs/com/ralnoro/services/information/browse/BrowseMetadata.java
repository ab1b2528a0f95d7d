// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.browse.BrowseMetadata):
// a snapshot of a metadata object, as a browse search hands it back.
package com.ralnoro.services.information.browse;

public class BrowseMetadata {
    private final String name;
    private final String description;
    private final String entityKey;

    public BrowseMetadata(String name, String description, String entityKey) {
        this.name = name;
        this.description = description;
        this.entityKey = entityKey;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }

    /** The object's key on its information service. */
    public String getISEntityKey() { return entityKey; }

    // ---- members used by the warranty mid tier
    /** An attribute of the snapshot by its metadata name ("Name", "Desc"); the stand-in's snapshots hold no associations. */
    public Object get(String key) {
        if ("Name".equals(key)) return name;
        if ("Desc".equals(key)) return description;
        return null;
    }

    // ---- members used by the smart objects
    public boolean isAFolder() { return false; }
    public String getSmartType() { return null; }
    public String getReposId() { return entityKey; }
    public java.util.Date getCreateDateAsDate() { return null; }
    public java.util.Date getModifyDateAsDate() { return null; }
    /** When the object was last changed, in milliseconds (0 where unknown). */
    public long getModifyDate() { java.util.Date date = getModifyDateAsDate(); return (date == null) ? 0L : date.getTime(); }
}
