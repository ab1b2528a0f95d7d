/*
 * Describes one result column by wrapping a LasrQueryDataElement, and most getters pass straight
 * through to it. Four rules are added on top. The name can carry the hierarchy level name,
 * aggregation is reported only for measures, and unique identification depends on whether rows are
 * detail or aggregated. Visibility follows the element's not-for-transfer flag.
 */
package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.List;

public class LasrColumnInfo implements ColumnInfoInterface 
{
    /**
     * Never null after construction, because a null argument is replaced by new
     * LasrQueryDataElement(null), so the getters need no null checks.
     */
    private LasrQueryDataElement _lasrQueryDataElement = null;
    /**
     * When true, every column counts toward unique identification of a row.
     */
    boolean                      _detail = false;
    /**
     * When true, getName adds the level name after a # separator.
     */
    boolean _hierarchyLevelName = false;
    

    public LasrColumnInfo(LasrQueryDataElement queryDataElement,boolean detail, boolean hierarchyLevelName) {
        this._lasrQueryDataElement = queryDataElement;
        if (this._lasrQueryDataElement == null) {
            this._lasrQueryDataElement = new LasrQueryDataElement(null);
        }
        this._hierarchyLevelName = hierarchyLevelName;
        
        
        this._detail =  detail;
    }
    public LasrQueryDataElement getQueryDataElement()
    {
        return this._lasrQueryDataElement;
    }


    @Override
    public String getFormatToApply() {
        return this._lasrQueryDataElement.getFormatToBeAppliedByClient();
    }

    @Override
    public String getDataType() {
        return this._lasrQueryDataElement.getDataType();
    }

    @Override
    public String getLabel() {
        return this._lasrQueryDataElement.getLabel();
    }

    @Override
    public boolean getIsUsageCategorical() {
        return this._lasrQueryDataElement.isUsageCategorical();
    }

    @Override
    public String getName() 
    {
        
        String name = this._lasrQueryDataElement.getOutputColumnName();
        // For example, output name Geo with level City gives Geo#City. An empty level, or one
        // equal to the name, leaves Geo unchanged.
        if (this._hierarchyLevelName)
        {
            String levelName = this._lasrQueryDataElement.getLevelName();
            if (levelName != null && levelName.length() > 0)
            {
               
                if (!EqualsUtil.areEquals(name, levelName))
                {
                    name = name + "#" + levelName;
                }
            }
        }
        return name;
    }
    
    
    
    @Override
    public String getDefinedAggregation() {
        // Categorical columns report an empty string rather than null.
        String result = "";

        if (!this._lasrQueryDataElement.isUsageCategorical()) {
            result = this._lasrQueryDataElement.getDefinedAggregation();
        }
        return result;
    }

    @Override
    public boolean contributesToUniqueIdentification() 
    {
        boolean result = false;

        // For detail rows every column identifies the row. For aggregated rows only categorical
        // elements that are transferred count; for example, a categorical element marked
        // not-for-transfer gives false.
        if (this._detail)
        {
            result = true;
        }
        else
        {
            // we only want categorical
            result = this._lasrQueryDataElement.isUsageCategorical();
            //but we dont want it twice
            if (_lasrQueryDataElement.isNotForTransfer())
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public double getDynamicBinWidth() {
        return this._lasrQueryDataElement.getBinWidthOnDynamicBin();
    }

    @Override
    public boolean isRolledUpColumn()
    {
       return this._lasrQueryDataElement.isRolledUp();
    }
    @Override
    public Hierarchy getHierarchy()
    {
        return this._lasrQueryDataElement.getHierarchy();
    }
    
    @Override
    public String getLevelName()
    {
        return this._lasrQueryDataElement.getLevelName();
    }

    @Override
    public String getUsage() {
        
        return this._lasrQueryDataElement.getUsage();
    }

    

    @Override
    public String getProperty(String name) {
        String result = null;
        // A null name returns null without asking the element.
        if (name != null && this._lasrQueryDataElement != null) {
            return this._lasrQueryDataElement.getProperty(name);
        }
        return result;
    }
    
    @Override
    public boolean isVisible()
    {
        // A column is visible exactly when its element is not flagged not-for-transfer.
        return !this._lasrQueryDataElement.isNotForTransfer();
    }
    @Override
    public List<String> getLinkedColumnIdentifierList() {
        return this._lasrQueryDataElement.getLinkedColumnIdentifierList();
    }
    @Override
    public boolean isLinkedColumn() {
        return this._lasrQueryDataElement.isLinkedColumn();
    }


}
