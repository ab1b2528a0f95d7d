package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;

/** The risk mid tier's page of the rows of a portfolio query: the first row, the rows there are in all, and the rows. */
public class PortfolioQueryResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int startRow;
    private int totalRows;
    private List<List<Object>> data;

    public PortfolioQueryResult() {
    }

    public PortfolioQueryResult(int startRow, int totalRows, List<List<Object>> data) {
        this.startRow = startRow;
        this.totalRows = totalRows;
        this.data = data;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public List<List<Object>> getData() {
        return data;
    }

    public void setData(List<List<Object>> data) {
        this.data = data;
    }
}
