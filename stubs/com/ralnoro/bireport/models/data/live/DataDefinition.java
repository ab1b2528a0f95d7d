package com.ralnoro.bireport.models.data.live;

import java.util.List;

import com.ralnoro.bireport.models.ReportElement;
import com.ralnoro.bireport.models.data.DataDefinitionOrResultInterface;
import com.ralnoro.bireport.models.data.live.definition.PluggableQuery;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): DataDefinition.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class DataDefinition extends ReportElement implements DataDefinitionOrResultInterface {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private DataSource dataSourceObject;

    public DataSource getDataSourceObject() {
        return dataSourceObject;
    }

    public void setDataSourceObject(DataSource dataSourceObject) {
        this.dataSourceObject = dataSourceObject;
    }

    private List<RelationalQuery> relationalQueryList;

    public List<RelationalQuery> getRelationalQueryList() {
        return relationalQueryList;
    }

    public void setRelationalQueryList(List<RelationalQuery> relationalQueryList) {
        this.relationalQueryList = relationalQueryList;
    }

    private List<MultidimensionalQuery> multidimensionalQueryList;

    public List<MultidimensionalQuery> getMultidimensionalQueryList() {
        return multidimensionalQueryList;
    }

    public void setMultidimensionalQueryList(List<MultidimensionalQuery> multidimensionalQueryList) {
        this.multidimensionalQueryList = multidimensionalQueryList;
    }

    private PluggableQuery pluggableQuery;

    public PluggableQuery getPluggableQuery() {
        return pluggableQuery;
    }

    public void setPluggableQuery(PluggableQuery pluggableQuery) {
        this.pluggableQuery = pluggableQuery;
    }
}
