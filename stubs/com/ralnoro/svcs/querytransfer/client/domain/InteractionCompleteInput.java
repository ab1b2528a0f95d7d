/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/** A message of the query transfer web service. */
@Data
@XmlRootElement(name = "InteractionCompleteInput")
public class InteractionCompleteInput {
    private String locale;
    private String sessionID;
}
