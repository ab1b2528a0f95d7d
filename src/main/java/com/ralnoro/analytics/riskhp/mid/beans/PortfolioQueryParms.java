/*
 * Holds the parameters of a query on the portfolio of a cube, which Jackson builds from JSON
 * through PortfolioParmsReader, as the annotation names. It is a plain mutable bean: each setter
 * stores the reference it is given and each getter returns it, so callers share the same maps and
 * lists. Unlike QueryParms, it carries one tuple and one request rather than lists of them.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * The risk mid tier's parameters of a query of the portfolio of an open cube, as
 * PortfolioParmsReader reads them.
 */
@JsonDeserialize(using = PortfolioParmsReader.class)
public class PortfolioQueryParms {

    /**
     * A primitive, so an unset version reads as 0, where QueryParms returns null.
     */
    private int version;
    private String name;
    private Map<String, List<Object>> attributes;
    /**
     * One tuple, and below it one request, each a single map where QueryParms holds lists of maps.
     */
    private Map<String, Object> tuple;
    private Map<String, Object> options;
    private List<Map<String, Object>> sorts;
    private List<Map<String, Object>> filters;
    private Map<String, Object> request;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, List<Object>> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, List<Object>> attributes) {
        this.attributes = attributes;
    }

    public Map<String, Object> getTuple() {
        return tuple;
    }

    public void setTuple(Map<String, Object> tuple) {
        this.tuple = tuple;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    public List<Map<String, Object>> getSorts() {
        return sorts;
    }

    public void setSorts(List<Map<String, Object>> sorts) {
        this.sorts = sorts;
    }

    public List<Map<String, Object>> getFilters() {
        return filters;
    }

    public void setFilters(List<Map<String, Object>> filters) {
        this.filters = filters;
    }

    public Map<String, Object> getRequest() {
        return request;
    }

    public void setRequest(Map<String, Object> request) {
        this.request = request;
    }
}
