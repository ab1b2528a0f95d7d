package com.ralnoro.bireport.models.data.live.definition;

import java.util.List;

import com.ralnoro.bireport.models.data.live.DataDefinition;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): ParentDataDefinition.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class ParentDataDefinition extends DataDefinition {

    private String childQueryRelationshipType;

    public String getChildQueryRelationshipType() {
        return childQueryRelationshipType;
    }

    public void setChildQueryRelationshipType(String childQueryRelationshipType) {
        this.childQueryRelationshipType = childQueryRelationshipType;
    }

    private List<DataDefinition> dataDefinitionList;

    public List<DataDefinition> getDataDefinitionList() {
        return dataDefinitionList;
    }

    public void setDataDefinitionList(List<DataDefinition> dataDefinitionList) {
        this.dataDefinitionList = dataDefinitionList;
    }
}
