/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/** A message of the query transfer web service. */
@Data
@XmlRootElement(name = "ValidatePromptResponseInput")
public class ValidatePromptResponseInput {
    private String locale;
    private AuthInfoType authInfo;
    private IMapExtAttributes iMapExtAttributes;
    private ColumnDescriptorType columnDescriptors;
    private PromptDataType promptData;
}
