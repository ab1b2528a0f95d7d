package com.ralnoro.bireport.models;

import com.ralnoro.bireport.models.names.BeanElementDictionary;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): ReportElement.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public abstract class ReportElement implements ReportElementInterface {

    private ReportElement parent;

    public ReportElement getParent() {
        return parent;
    }

    public void setParent(ReportElement parent) {
        this.parent = parent;
    }

    /** Writes this element into the given ROM bean. */
    public void fillRomBean(Object romBean, BeanElementDictionary dictionary) {
        throw new UnsupportedOperationException("fillRomBean: the report model conversion is the platform's");
    }

    /** Makes the ROM bean of this element. */
    public Object makeRomBean(BeanElementDictionary dictionary) {
        throw new UnsupportedOperationException("makeRomBean: the report model conversion is the platform's");
    }
}
