/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import lombok.Data;

/** A message of the query transfer web service. */
@Data
public class ReturnVars {
    private StatusType returnStatus;
    private String statusText;
    private PromptDataType promptData;
    private String sessionID;
    private ColumnDescriptorType columnDescriptors;
}
