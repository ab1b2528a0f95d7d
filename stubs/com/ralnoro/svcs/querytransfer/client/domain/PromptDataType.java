/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import lombok.Data;

/** The prompts of a query and their values, each as XML. */
@Data
public class PromptDataType {
    private String prompt;
    private String values;
}
