package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 * A runtime setting of the application: a name and the value that it holds.
 */
public class RuntimeProperty implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String value;

    public RuntimeProperty() {
    }

    public RuntimeProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
