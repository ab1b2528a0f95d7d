package com.ralnoro.analytics.riskhp.mid.beans;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The risk mid tier's values of a class variable or a portfolio column, as ValuesWriter writes
 * them: what they are of and the server's answer.
 */
@JsonSerialize(using = ValuesWriter.class)
public class Values {

    private int version;
    private ItemType type;
    private String id;
    private Object info;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
