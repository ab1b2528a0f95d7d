/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import lombok.Data;

/** A data selection of the caller, as XML. */
@Data
public class DataSelectionType {
    private String data;
}
