package com.ralnoro.bidata.externalGeo;

/**
 * A region associated with a geography data item of an external geography: its name, the label of its kind, its
 * identifier, its kind, how it is displayed and the geography data item.
 */
public class AssociatedRegionInfo {

    private final String _name;
    private final String _regionTypeLabel;
    private final String _regionId;
    private final String _regionType;
    private final String _regionDisplay;
    private final String _geoDataItemName;

    public AssociatedRegionInfo(String name, String regionTypeLabel, String regionId, String regionType,
            String regionDisplay, String geoDataItemName) {
        _name = name;
        _regionTypeLabel = regionTypeLabel;
        _regionId = regionId;
        _regionType = regionType;
        _regionDisplay = regionDisplay;
        _geoDataItemName = geoDataItemName;
    }

    public String getRegionId() {
        return _regionId;
    }

    public String getRegionType() {
        return _regionType;
    }
}
