/*
 * A BaseEnum type used as the level setting of FactoryVariableMetadata, serialized as a level
 * element; its constructor sets the inherited context to 'levels'.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "level")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Level extends BaseEnum<Level> {
    protected String context;

    public Level() {
        super();
        this.setContext("levels");
    }

}
