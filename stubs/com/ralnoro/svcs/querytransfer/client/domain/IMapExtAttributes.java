/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

import lombok.Data;

/**
 * The extended attributes of the information map of a query: the map's own, and those of each business item by its id
 * (the business items' are not carried in this stand-in's XML: JAXB binds no map of maps).
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class IMapExtAttributes {
    private Map<String, String> mapAttributes;
    @XmlTransient
    private Map<String, Map<String, String>> businessItemAttributes;
}
