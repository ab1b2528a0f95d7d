/* Stand-in for the platform's com.ralnoro.commons.rest.collections.query (outside code, not available): called members only. */
package com.ralnoro.commons.rest.collections.query;

import lombok.Data;

/** Paging, sorting and filtering of a collection request. */
@Data
public class QueryOptions {
    private int start;
    private int limit = 10;
    private String sortBy;
    private String filter;
}
