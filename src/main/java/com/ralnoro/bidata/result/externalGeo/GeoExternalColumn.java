package com.ralnoro.bidata.result.externalGeo;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.List;

/**
 * One of the two geo columns appended after the wrapped result's columns. The isChoropleth flag
 * decides every type answer: false gives a double, quantitative lat/long column and true gives a
 * character, categorical region column.
 */
public class GeoExternalColumn implements ColumnInfoInterface
{
    /**
     * Must not be null, because the getters below unbox it and would throw NullPointerException.
     */
    private String _identifier; // either Id for region or identifier
    private String _coordinateSpace;
    private Boolean _isChoropleth;

    /**
     * 
     * @param identifier the column identifier
     * @param coordinateSpace the coordinate space, exposed as the "coordinateSpace" property
     * @param isChoropleth - false - bubble or longitude/latitude - true choropleth or polygon
     */
    public GeoExternalColumn(String identifier, String coordinateSpace, Boolean isChoropleth)
    {
        _identifier      =  identifier;
        _coordinateSpace =  coordinateSpace;
        _isChoropleth    =  isChoropleth;
    }
    
    @Override
    public String getFormatToApply()
    {
        
        // default for lat and long - choropleth names are custom string identifier and map id.
        
        if(!_isChoropleth)
        {
            // Choropleth columns return null here rather than a format.
            return "BEST.";
        }
        return null;
    }

    @Override
    public String getDataType()
    {
        // assume double for lat long
        if(!_isChoropleth)
        {
            return "double";
        }
        return "character";
    }

    @Override
    public String getLabel()
    {
        return "";
    }

    /**
     * Must agree with getUsage: false here pairs with "quantitative" and true with "categorical".
     */
    @Override
    public boolean getIsUsageCategorical()
    {
        
        // bubble (lat/long) is quantitative - choropleth columns are categorical.
        if(! _isChoropleth)
        {
            return false;
        }
        return true;
    }

    @Override
    public String getUsage()
    {
        // bubble is quantitative
        if(!_isChoropleth)
        {
            return "quantitative";
        }
        return "categorical";
    }

    @Override
    public String getName()
    {
        // identifier
        return _identifier;
    }

    @Override
    public String getDefinedAggregation()
    {
        return null;
    }
    
    @Override
    public boolean contributesToUniqueIdentification()
    {
        return false;
    }
    
    @Override
    public double getDynamicBinWidth()
    {
        return 0;
    }

    @Override
    public String getLevelName()
    {
        return null;
    }

    @Override
    public Hierarchy getHierarchy()
    {
        // non-semantic
        return null;
    }

    @Override
    public boolean isRolledUpColumn()
    {
        return false;
    }

    //give the coordinate space as a property.
    @Override
    public String getProperty(String propertyName)
    {
        // Only the name "coordinateSpace" answers. Any other name gives null.
        if(EqualsUtil.areEquals(propertyName, "coordinateSpace"))
        {
            return _coordinateSpace;
        }
        return null;
    }

    @Override
    public boolean isVisible()
    {
        return true;
    }
    
    @Override
    public List<String> getLinkedColumnIdentifierList()
    {
        return null;
    }

    @Override
    public boolean isLinkedColumn()
    {
        return false;
    }

}
