package com.ralnoro.analytics.crm.custdata.client;

/**
 * A data item that an event-stream (Obsidian) query computes: the event domain and property it
 * reads, the basis of its query and whether it needs the detail query.
 */
public class ObsidianVarInfoDO extends VarInfoDO {

    private static final long serialVersionUID = 1L;

    private String _domainName;

    private String _propertyName;

    private String _queryBasis;

    private boolean _detailQuery;

    public ObsidianVarInfoDO(String id) {
        super(id);
    }

    public String getDomainName() {
        return _domainName;
    }

    public void setDomainName(String domainName) {
        _domainName = domainName;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public void setPropertyName(String propertyName) {
        _propertyName = propertyName;
    }

    public String getQueryBasis() {
        return _queryBasis;
    }

    public void setQueryBasis(String queryBasis) {
        _queryBasis = queryBasis;
    }

    public boolean getDetailQuery() {
        return _detailQuery;
    }

    public void setDetailQuery(boolean detailQuery) {
        _detailQuery = detailQuery;
    }
}
