/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/** A message of the query transfer web service. */
@Data
@XmlRootElement(name = "FetchPromptInput")
public class FetchPromptInput {
    private String locale;
    private AuthInfoType authInfo;
    private IMapExtAttributes iMapExtAttributes;
    private String promptVersion;
    private ColumnDescriptorType columnDescriptors;
    private String selectionDescription;
}
