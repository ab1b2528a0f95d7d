/*
 * Holds one page of portfolio query rows: its version and name, the start and limit of the page, a
 * total count, and the rows themselves, each a map of string keys to values. Jackson writes it
 * through PortfolioWriter, as the annotation names. The class keeps no rules of its own, and each
 * setter stores the value or reference it is given.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The risk mid tier's page of the rows of a portfolio query, as PortfolioWriter writes it.
 */
@JsonSerialize(using = PortfolioWriter.class)
public class PortfolioQuery {

    private int version;
    private String name;
    private int start;
    private int limit;
    /**
     * A long, unlike start and limit, so the total can go past the int range of the page bounds.
     */
    private long count;
    private List<Map<String, Object>> data;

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

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }
}
