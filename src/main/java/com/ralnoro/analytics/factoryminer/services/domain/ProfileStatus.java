package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Profile status Enum Class maps to and from java enum
 * and JSON output.
 * 
 */
@XmlRootElement(name = "profileStatus")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ProfileStatus extends BaseEnum<ProfileStatus> {
    /**
     * The context of the profileStatus
     */
    protected String context; 

    /**
     * Constructor
     */
    public ProfileStatus() {
        super();
        // Every instance carries the context "profileStatus", the same name as its XML root
        // element.
        setContext("profileStatus");
    }
    
}
