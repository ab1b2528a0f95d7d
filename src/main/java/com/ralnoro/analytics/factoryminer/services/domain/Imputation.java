/*
 * A BaseEnum type for imputation methods, serialized as an imputation element; its constructor
 * sets the inherited context to 'imputations'.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "imputation")
@XmlAccessorType(value = XmlAccessType.PROPERTY)
public class Imputation extends BaseEnum<Imputation> {
    protected String context;

    public Imputation() {
        super();
        this.setContext("imputations");
    }

}
