/*
 * A BaseEnum type for flow status values, serialized as a flowStatus element; its constructor sets
 * the inherited context to 'flowStatus'.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "flowStatus")
@XmlAccessorType(value = XmlAccessType.PROPERTY)
public class FlowStatus extends BaseEnum<FlowStatus> {
    protected String context;

    public FlowStatus() {
        super();
        this.setContext("flowStatus");
    }

}
