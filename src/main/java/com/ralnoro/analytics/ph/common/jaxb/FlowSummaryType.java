package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The design server's summary of a flow in a repository: its name, its properties and when it was
 * activated (none while it is not active).
 */
public class FlowSummaryType extends NamedObjectType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected XMLGregorianCalendar activated;

    public XMLGregorianCalendar getActivated() {
        return activated;
    }

    public void setActivated(XMLGregorianCalendar value) {
        this.activated = value;
    }

    public boolean isSetActivated() {
        return activated != null;
    }
}
