/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import lombok.Data;

/** A column of a query: its business item id, physical column name and result set id. */
@Data
public class ColumnDescType {
    private String itemid;
    private String columnname;
    private String resultid;
}
