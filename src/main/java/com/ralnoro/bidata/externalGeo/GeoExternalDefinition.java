/*
 * Holds the settings that describe how a geographic visualization finds its data: latitude and
 * longitude identifiers, a map and polygon identifier pair, an external source, a geo location
 * data identifier, a coordinate space, and lists of associated column and region info. Callers
 * fill it through the setters and add methods. They then call doesRequestExternalData,
 * isChoropleth and isBubbleMap to see which kind of map the settings allow. The last two each test
 * one identifier pair for non-empty values, so both can be true at once.
 */
package com.ralnoro.bidata.externalGeo;

import java.util.ArrayList;
import java.util.List;

public class GeoExternalDefinition {
	
	private String _latitudeIdentifer;
    private String _longitudeIdentifier;
    private String _mapIdentifier;
    private String _polygonIdentifier;
    private String _externalSource;
    private String _geoLocationDataIdentifier;
    private String _coordinateSpace;
    /**
     * Both lists start empty and the setters copy into a new ArrayList, so they are never null;
     * passing null to a setter throws NullPointerException from the ArrayList constructor.
     */
    private List <AssociatedColumnInfo> _associatedColumnInfoList = new ArrayList<AssociatedColumnInfo>();
    private List <AssociatedRegionInfo> _associatedRegionInfoList = new ArrayList<AssociatedRegionInfo>();
    
    
    /**
     * Returns the internal list itself, so adding through the returned list has the same effect as
     * addAssociatedColumnInfo.
     */
    public List <AssociatedColumnInfo> getAssociatedColumnInfoList() {
		
		return _associatedColumnInfoList;
	}

	public void setAssociatedColumnInfoList(
			
			List <AssociatedColumnInfo> associatedColumnInfoList) {
		// Copies the argument, so later changes to the caller's list do not reach this object; the
		// region list setter works the same way.
		_associatedColumnInfoList = new ArrayList<AssociatedColumnInfo>(associatedColumnInfoList);
	}

	public void addAssociatedColumnInfo(AssociatedColumnInfo associatedColumnInfo){
    	
    	_associatedColumnInfoList.add(associatedColumnInfo);
    
    }
    
    public List <AssociatedRegionInfo> getAssociatedRegionInfoList() {
    	
		return _associatedRegionInfoList;
	}

	public void setAssociatedRegionInfoList(
			List <AssociatedRegionInfo> associatedRegionInfoList) {
		   
		_associatedRegionInfoList = new ArrayList<AssociatedRegionInfo>(associatedRegionInfoList);
	}

	public void addAssociatedRegionInfo(AssociatedRegionInfo associatedRegionInfo){
    	
    	_associatedRegionInfoList.add(associatedRegionInfo);
    
    }
    
    public String getCoordinateSpace() {
		
		return _coordinateSpace;
	}

	public void setLatitudeIdentifer(String latitudeIdentifer){
    	
        _latitudeIdentifer = latitudeIdentifer;
        
    }
	
	public void setCoordinateSpace(String coordinateSpace){
        
        _coordinateSpace = coordinateSpace;
    }
    
	 public void setLongitudeIdentifier(String longitudeIdentifier) {
		 
	     _longitudeIdentifier = longitudeIdentifier;
	 }

	 public void setMapIdentifier(String mapId) {
			
		    
	     _mapIdentifier = mapId;
	     
	 }

	 public void setPolygonIdentifier(String polygonId) {
		 
	     _polygonIdentifier = polygonId;
	    }

	 public void setExternalSource(String externalSource){
		 
	        _externalSource = externalSource;
	    }
	    
	 public void setGeoLocationDataIdentifer(String getGeoLocationDataIdentifer){
	    	
	        _geoLocationDataIdentifier = getGeoLocationDataIdentifer;
	    }
	    
    public String getLatitudeIdentifer(){
    	
		return _latitudeIdentifer;
    }
    
    public String getLongitudeIdentifier(){
    	
		return _longitudeIdentifier;
    }
    
    public String getExternalSource(){
    	
        return  _externalSource;
    }
    
    public String getMapIdIdentifer(){
    	
        return  _mapIdentifier;
    }
    
    public String getPolygonIdIdentifer(){
    	
        return  _polygonIdentifier;
    }
    
    public String getGeoLocationDataIdentifer(){
    	
        return  _geoLocationDataIdentifier;
    }
    
	public boolean doesRequestExternalData() {
        boolean result = false;
 
        // Any non-null source counts, including an empty string, unlike the emptiness checks in
        // isChoropleth and isBubbleMap.
        if (_externalSource != null) {
            result = true;
        }
        return result;
 }
	
	 
	public Boolean isChoropleth(){
		
		// Both identifiers must be non-null and non-empty; a map identifier without a polygon
		// identifier returns false.
		if(_mapIdentifier != null && _mapIdentifier.length() > 0 
				&& _polygonIdentifier != null && _polygonIdentifier.length() > 0){
			
			return true;
		}
		
		return false;
	}
	
	public Boolean isBubbleMap(){
		
		if(_latitudeIdentifer != null && _latitudeIdentifer.length() > 0 
				&& _longitudeIdentifier != null && _longitudeIdentifier.length() > 0){
			
			return true;
		}
		
		return false;
	}

}
