// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.HttpServerFilter):
// a search filter on the HTTP servers of the metadata server.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

public class HttpServerFilter extends Filter {
    public HttpServerFilter() {
        super("ServerComponent", null);
    }

    /** The XML select of the HTTP servers. */
    public String getXMLSelectString() {
        return "<XMLSelect search=\"ServerComponent[@PublicType='HttpServer']\" />";
    }
}
