package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/** The risk mid tier's base of what the server tells of a portfolio column: its index. */
public class PortfolioColumnInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int index;

    public PortfolioColumnInfo() {
    }

    public PortfolioColumnInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "index=" + index;
    }
}
