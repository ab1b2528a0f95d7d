package com.ralnoro.analytics.riskhp.mid.beans;

import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * The risk mid tier's parameters of a request for the values of a class variable or a portfolio
 * column, as ValueParmsReader reads them: what the values are of, the page of them wanted, and the
 * searches that select them.
 */
@JsonDeserialize(using = ValueParmsReader.class)
public class ValuesParms {

    private int version;
    private String id;
    private String riskCubeId;
    private ItemType type;
    private Boolean clearCache;
    private Boolean talliesOnly;
    private Boolean countOnly;
    private Boolean includeMissingValues;
    private int start;
    private int limit;
    private List<Map<String, Object>> search;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRiskCubeId() {
        return riskCubeId;
    }

    public void setRiskCubeId(String riskCubeId) {
        this.riskCubeId = riskCubeId;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public Boolean getClearCache() {
        return clearCache;
    }

    public void setClearCache(Boolean clearCache) {
        this.clearCache = clearCache;
    }

    public Boolean getTalliesOnly() {
        return talliesOnly;
    }

    public void setTalliesOnly(Boolean talliesOnly) {
        this.talliesOnly = talliesOnly;
    }

    public Boolean getCountOnly() {
        return countOnly;
    }

    public void setCountOnly(Boolean countOnly) {
        this.countOnly = countOnly;
    }

    public Boolean getIncludeMissingValues() {
        return includeMissingValues;
    }

    public void setIncludeMissingValues(Boolean includeMissingValues) {
        this.includeMissingValues = includeMissingValues;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<Map<String, Object>> getSearch() {
        return search;
    }

    public void setSearch(List<Map<String, Object>> search) {
        this.search = search;
    }

    /** The searches that select the values (the request's "search" list). */
    public void setSearchType(List<Map<String, Object>> search) {
        this.search = search;
    }
}
