/*
 * Carries the parameters of one query on an open cube, which Jackson builds from JSON through
 * QueryParmsReader, as the annotation names. The bean checks nothing: each setter stores the value
 * or reference it is given, and the getters hand the same objects back.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.CubeDetails;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * The risk mid tier's parameters of a query on an open cube, as QueryParmsReader reads them from a
 * request: the kind of query, its cube, tuples, attributes, options, sorts, filters and requests,
 * and the export that it is for.
 */
@JsonDeserialize(using = QueryParmsReader.class)
public class QueryParms {

    /**
     * Boxed, so an absent version stays null, and unboxing getVersion into an int would then throw
     * NullPointerException.
     */
    private Integer version;
    private String name;
    private String id;
    private String cacheId;
    private Boolean resetCache;
    private Boolean dataSetColumns;
    /**
     * Never null when read by QueryParmsReader, because valueOf throws on a missing or unknown
     * name, but setType accepts null.
     */
    private QueryType type;
    private CubeDetails cubeDetails;
    private List<String> classVariables;
    /**
     * Each map holds "name" plus one id per accepted item type, keyed by the type as it is spelled
     * in the JSON.
     */
    private List<Map<String, Object>> tuples;
    /**
     * Every other dataDefinitions key with its text values. The reader sets this map, possibly
     * empty, whenever dataDefinitions is present.
     */
    private Map<String, List<Object>> attributes;
    private Map<String, Object> options;
    private List<Map<String, Object>> sorts;
    private List<Map<String, Object>> filters;
    /**
     * Each map has "name", an insertion-ordered "key" map of id to value, "startRow" and
     * "maxRows".
     */
    private List<Map<String, Object>> requests;
    /**
     * When the reader sets this, all its collections are non-null, even for sections the JSON
     * omits.
     */
    private ExportAttributes export;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    /**
     * True only for Boolean.TRUE. A null flag, as left when the JSON omits it, reads as false, the
     * same as an explicit false.
     */
    public boolean getResetCache() {
        return Boolean.TRUE.equals(resetCache);
    }

    public void setResetCache(Boolean resetCache) {
        this.resetCache = resetCache;
    }

    public boolean getDataSetColumns() {
        return Boolean.TRUE.equals(dataSetColumns);
    }

    public void setDataSetColumns(Boolean dataSetColumns) {
        this.dataSetColumns = dataSetColumns;
    }

    public QueryType getType() {
        return type;
    }

    public void setType(QueryType type) {
        this.type = type;
    }

    public CubeDetails getCubeDetails() {
        return cubeDetails;
    }

    public void setCubeDetails(CubeDetails cubeDetails) {
        this.cubeDetails = cubeDetails;
    }

    public List<String> getClassVariables() {
        return classVariables;
    }

    public void setClassVariables(List<String> classVariables) {
        this.classVariables = classVariables;
    }

    public List<Map<String, Object>> getTuples() {
        return tuples;
    }

    public void setTuples(List<Map<String, Object>> tuples) {
        this.tuples = tuples;
    }

    public Map<String, List<Object>> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, List<Object>> attributes) {
        this.attributes = attributes;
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

    public List<Map<String, Object>> getRequests() {
        return requests;
    }

    public void setRequests(List<Map<String, Object>> requests) {
        this.requests = requests;
    }

    public ExportAttributes getExport() {
        return export;
    }

    public void setExport(ExportAttributes export) {
        this.export = export;
    }
}
