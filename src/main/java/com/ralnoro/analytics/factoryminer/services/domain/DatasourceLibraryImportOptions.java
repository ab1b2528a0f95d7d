/*
 * Carries the name, library and label used when importing a datasource from a library, serialized
 * as attributes of a datasourceLibraryImportOptions element. Unlike the other domain types it
 * extends no base class, so it has no id or links. Its toString prints just these three fields.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "datasourceLibraryImportOptions")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class DatasourceLibraryImportOptions {
    /**
     * All three fields start null and print as 'null' in toString until set.
     */
    private String name;

    private String library;

    private String label;
    
    private static final String TO_STRING = "datasourceLibraryImportOptions:{name=%s, library=%s, label=%s}";

    @XmlAttribute
    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @XmlAttribute
    public final String getLibrary() {
        return this.library;
    }

    public final void setLibrary(String library) {
        this.library = library;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String out = String.format(TO_STRING, this.name, this.library, this.label);
        return out;
    }

    @XmlAttribute
    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
