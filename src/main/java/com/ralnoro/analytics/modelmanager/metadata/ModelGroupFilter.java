/*
 * Builds the XMLSelect search used to find ModelGroup trees by name and keywords. Each call to
 * getXMLSelectString rebuilds the inherited _component from scratch as a TreeType=ModelGroup
 * condition. It adds a Name condition when a name is set, and appends one bracketed OR-group over
 * the inherited keyword list.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.KeywordFilter;

import java.util.Iterator;

/**
 * The job of this class is to construct the XMLSELECT string for a given ModelGroup name and Keywords. This should not be used directly.
 */
public class ModelGroupFilter extends KeywordFilter
{
    public ModelGroupFilter()
    {
        super();
        setType("ModelGroup");
    }

    public ModelGroupFilter(String name, int flags, String restrictDS_id)
    {
        super(name, flags, restrictDS_id);
        setType("ModelGroup");
    }

    /**
     * Pairs with the TreeType component, so searches run over Tree objects narrowed to ModelGroup.
     */
    public String getOMRType()
    {
        return "Tree";
    }

    public String getXMLSelectString()
    {
        StringBuffer intBuff = new StringBuffer();
        FilterComponent tempComponent;
        String tempString;
        boolean first;

        tempString = getName();

        // Overwrites any component set earlier, so only the name and the keywords shape the query.
        _component = new FilterComponent("TreeType", 0, "ModelGroup");
        _component.setAggregation(0);

        // Create the "name" component from the Passed in String
        if (tempString != null)
        {
            // A null name adds no condition, so the query matches every ModelGroup tree.
            tempComponent = new FilterComponent("Name", 0, tempString);
            _component.addComponent(tempComponent);
        }

        if (_component != null)
        {
            intBuff.append('[').append(component2Select(_component)).append(']');

        }

        // Add keyword filters if they exist
        if (_keywords.size() > 0)
        {
            if (_keywords.size() > 0)
            {
                intBuff.append("[Keywords/*[");
                first = true;
                for (Iterator j = _keywords.iterator(); j.hasNext();)
                {
                    String keyStr = (String) j.next();
                    if (!first) intBuff.append(" OR ");
                    intBuff.append("@Name='").append(keyStr).append('\'');
                    first = false;
                }
                intBuff.append(" ]]");
            }
        }

        if (intBuff.length() > 0)
        {
            return "<XMLSelect Search=\"*" + intBuff.toString() + "\"/>";
        }
        else
        {
            return ("");
        }

    }

}
