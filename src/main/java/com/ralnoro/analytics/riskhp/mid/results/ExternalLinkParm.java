package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/** The risk mid tier's parameter of an external link: the cube value (source) that fills the link's parameter (target), and whether it must be there. */
public class ExternalLinkParm implements Serializable {

    private static final long serialVersionUID = 1L;

    private String source;
    private String target;
    private boolean required;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
