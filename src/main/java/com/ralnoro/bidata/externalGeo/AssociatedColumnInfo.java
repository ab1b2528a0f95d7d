package com.ralnoro.bidata.externalGeo;

/**
 * A column associated with a geography data item of an external geography: its name, the name of the data item it
 * refers to, the geography data item and the kind of region it holds.
 */
public class AssociatedColumnInfo {

    private final String _name;
    private final String _referenceName;
    private final String _geoDataItemName;
    private final String _regionType;

    public AssociatedColumnInfo(String name, String referenceName, String geoDataItemName, String regionType) {
        _name = name;
        _referenceName = referenceName;
        _geoDataItemName = geoDataItemName;
        _regionType = regionType;
    }

    public String getName() {
        return _name;
    }

    public String getReferenceName() {
        return _referenceName;
    }

    public String getGeoDataItemName() {
        return _geoDataItemName;
    }
}
