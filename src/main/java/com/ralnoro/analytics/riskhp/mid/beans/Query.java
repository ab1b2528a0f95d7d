/*
 * Holds the state of a query: identity, type, input data, attributes, column descriptions and
 * result sets. It is serialized by QueryWriter. getQueryRootNode folds the list of result sets
 * into a single QueryRootNode tree, using the first result set as the root.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.QueryRootNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The base Query class.
 *
 */
@JsonSerialize(using = QueryWriter.class)
public class Query {
    /**
     * Starts at 1 unless a caller sets another version.
     */
    private int version = 1;
    private boolean portfolioQuery;
    private String name;
    private String id;
    private QueryType type;
    /**
     * Starts as an empty list, so the getter returns a list until setData replaces it.
     */
    public List<Object> data = new ArrayList<Object>(0);
    /**
     * Left null until set; getQueryRootNode treats both null and empty as having no results.
     */
    public List<QueryResults> queryResults;
    public Map<String, Object> attributes = new HashMap<>();
    public List<Map<String, Object>> dataSetColumns;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isPortfolioQuery() {
        return portfolioQuery;
    }

    public void setPortfolioQuery(boolean portfolioQuery) {
        this.portfolioQuery = portfolioQuery;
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

    public QueryType getType() {
        return type;
    }

    public void setType(QueryType type) {
        this.type = type;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
    
    public List<QueryResults> getQueryResults() {
        return queryResults;
    }

    public void setQueryResults(List<QueryResults> queryResults) {
        this.queryResults = queryResults;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public List<Map<String, Object>> getDataSetColumns() {
        return dataSetColumns;
    }

    public void setDataSetsColumns(List<Map<String, Object>> dataSetColumns) {
        this.dataSetColumns = dataSetColumns;
    }

    /**
     * Returns null when there are no result sets. Otherwise the first result set names the root,
     * and each later one is added to it by name and path. For example, three result sets give one
     * root built from index 0, then two setQueryResults calls for indexes 1 and 2.
     */
    public QueryRootNode getQueryRootNode() {

        QueryRootNode queryRootNode = null;

        if (queryResults != null && queryResults.size() > 0) {

            QueryResults results = queryResults.get(0);

            queryRootNode = new QueryRootNode(results.getName(), results.getPath(), results);

            for (int i = 1; i < queryResults.size(); i++) {

                results = queryResults.get(i);

                queryRootNode.setQueryResults(results.getName(), results.getPath(), results);
            }
        }

        return queryRootNode;
    }
 }
