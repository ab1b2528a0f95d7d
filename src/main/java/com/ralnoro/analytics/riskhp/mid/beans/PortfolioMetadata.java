package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.results.InstrumentType;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.LinkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Used for describing the portfolio metadata associated with a cube
 */
@JsonSerialize(using = PortfolioMetadataWriter.class)
public class PortfolioMetadata {

    private int version = 1;
    
    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Starts as an empty map, unlike instrumentTypes and requiredPortfolioColumns, which start
     * null. That lets findItem for portfolio columns work before any setter runs.
     */
    private Map<String, TypedVariable> portfolioColumns = new LinkedHashMap<String, TypedVariable>(0);

    /**
     * Map from portfolio column name to {@link TypedVariable}.
     * 
     * @return the portfolioColumns
     */
    public Map<String, TypedVariable> getPortfolioColumns() {
        return portfolioColumns;
    }

    /**
     * @param portfolioColumns
     *            the portfolioColumns to set
     */
    public void setPortfolioColumns(Map<String, TypedVariable> portfolioColumns) {
        this.portfolioColumns = portfolioColumns;
    }

    /**
     * @param portfolioColumns
     *            the portfolioColumns to set, keyed by name
     */
    public void setPortfolioColumns(List<TypedVariable> portfolioColumns) {

        // List order is kept, and a later duplicate name replaces the earlier value in its
        // original position. A null list throws NullPointerException.
        this.portfolioColumns = new LinkedHashMap<String, TypedVariable>();

        for (TypedVariable item : portfolioColumns) {
            this.portfolioColumns.put(item.getName(), item);
        }
    }

    private List<String> requiredPortfolioColumns;

    /**
     * Required portfolio columns.
     * 
     * @return the required portfolio columns
     */
    public List<String> getRequiredPortfolioColumns() {
        return requiredPortfolioColumns;
    }

    /**
     * @param requiredPortfolioColumns
     *            the list of portfolio columns to set
     */
    public void setRequiredPortfolioColumns(List<String> requiredPortfolioColumns) {
        this.requiredPortfolioColumns = requiredPortfolioColumns;
    }

    private Map<String, InstrumentType> instrumentTypes;

    /**
     * Map from instrument type name to {@link InstrumentType}.
     * 
     * @return the instrumentTypes
     */
    public Map<String, InstrumentType> getInstrumentTypes() {
        return instrumentTypes;
    }

    /**
     * @param instrumentTypes
     *            the instrumentTypes to set
     */
    public void setInstrumentTypes(Map<String, InstrumentType> instrumentTypes) {
        this.instrumentTypes = instrumentTypes;
    }

    /**
     * @param instrumentTypes
     *            the instrumentTypes to set, keyed by name
     */
    public void setInstrumentTypes(List<InstrumentType> instrumentTypes) {

        this.instrumentTypes = new LinkedHashMap<String, InstrumentType>();

        for (InstrumentType item : instrumentTypes) {
            this.instrumentTypes.put(item.getName(), item);
        }
    }

    /**
     * Replaces each name in the list with the matching item of the given type.
     */
    public List<Object> findItems(ItemType type, List<Object> members) {
        // Replaces names in place and returns the same list. Non-String elements throw
        // ClassCastException, and unknown names become null.
        for (int i = 0; i < members.size(); i++) {
            String name = (String) members.get(i);
            members.set(i, findItem(type, name));
        }
        return members;
    }

    public Object findItem(ItemType type, String name) {
        // Only portfolio columns can be looked up here; every other type returns null. A null type
        // throws NullPointerException.
        switch (type) {
        case portfolioColumn:
            return portfolioColumns.get(name);
        }
        return null;
    }

    /**
     * Make Collection links.
     */
    public Links makeCollectionLinks(String cubeId) {
        
        final String cubeBase = "/cubes";
        // Every link except up is rooted at /cubes/{cubeId}/portfolio, so close and self act on
        // the portfolio path, not the cube path. No query string is appended to any of them.
        final String cubeRef = cubeBase +"/"+ cubeId+"/portfolio";
        final String defaultEncoding = "application/vnd.sas.risk.cube.parms+json;charset=utf-8";
        final String noBody = "";

        List<Link> links = new ArrayList<Link>();
        
        links.add(LinkUtils.makeLink("GET",        "self",     cubeRef,                                                        defaultEncoding, noBody, "application/vnd.sas.risk.cube+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET",        "up",    cubeBase,                                                        noBody, noBody, "application/vnd.sas.collection+json", "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("DELETE",     "close", cubeRef));
        
        links.add(LinkUtils.makeLink("POST", "history", cubeRef + "/history", 
                "application/vnd.sas.collection+json",  "String", "application/vnd.sas.risk.history+json;charset=utf-8"));
        
        links.add(LinkUtils.makeLink("POST",   "query",    cubeRef + "/query", "application/vnd.sas.risk.query.parms+json;charset=utf-8",   noBody, "application/vnd.sas.risk.query+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("POST",   "values",   cubeRef + "/values",  "application/vnd.sas.risk.values.parms+json;charset=utf-8",  noBody, "application/vnd.sas.risk.values+json;charset=utf-8"));
        
        return new Links(links);
        
    }
    
    
}
