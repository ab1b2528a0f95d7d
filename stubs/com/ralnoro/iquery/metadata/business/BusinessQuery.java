// Stand-in for the platform query engine's query (com.ralnoro.iquery.metadata.business.BusinessQuery): the members the
// risk client's OLAP viewer calls. 020_ralnoro holds the engine's own copy, which is not built: its web needs some eighty
// engine types that no part holds (business models, steps, expressions, physical metadata); this stand-in is built until it is.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

public interface BusinessQuery {
    /** The persistent form of the grand total type, as the engine's totaling type names it. */
    public static final String GRANDTOTAL = "GrandTotal";

    public void addResultItem(DataItem item, Role role) throws MetadataException;

    public void removeResultItem(DataItem resultItem) throws MetadataException;

    public void setTotalType(String totalType, Role role) throws MetadataException;

    public void setTotalMode(BusinessQueryTotalModeType mode);
}
