package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/** The risk mid tier's restriction of a statistic to one item (an output variable): its type, ID and index, and whether it includes or excludes the item. */
@JsonSerialize(using = RestrictionWriter.class)
public class Restriction implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String id;
    private int index;
    private boolean include;

    public Restriction() {
    }

    public Restriction(String type, String id, boolean include) {
        this.type = type;
        this.id = id;
        this.include = include;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getInclude() {
        return include;
    }

    public void setInclude(boolean include) {
        this.include = include;
    }
}
