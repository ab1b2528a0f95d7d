package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A select condition clause; the object factory creates it and no caller reads its content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelectConditionClauseType")
public class SelectConditionClauseType implements Serializable {

    private static final long serialVersionUID = 1L;
}
