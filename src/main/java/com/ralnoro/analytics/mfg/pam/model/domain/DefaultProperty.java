/*
 * Holds one name and value pair of strings, filled through setters after the no-argument
 * constructor; both fields start null.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 * The default of a setting, stored under the setting's name.
 */
public class DefaultProperty implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String value;

    public DefaultProperty() {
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
