/*
 * Holds one scenario horizon: a date value, a horizon number and an encoded id, plus a name and
 * index that are marked transient and excluded from JSON. ScenarioReader fills the number, value
 * and id, and ScenarioDataItem reads the number and value to build its Horizon list. Ordering uses
 * horizon numbers when both are numbered and falls back to dates otherwise.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;

import java.io.Serializable;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Scenario Horizon
 */
public class ScenarioHorizon implements Serializable, Comparable, Cloneable {

    private static final long serialVersionUID = 5229944916058055999L;

    public ScenarioHorizon() {
    }

    public ScenarioHorizon(double date, int horizonNumber) {
        this.date = date;
        this.nthInterval = horizonNumber;
    }

    /**
     * Exposed as the horizon value through getValue and setValue; ScenarioReader stores a SAS date
     * converted from the JSON date, and it stays 0.0 when no date was given.
     */
    private double date;

    /**
     * Exposed as the horizon number; -1 marks an unnumbered horizon, which ScenarioReader produces
     * for any value of 0 or below.
     */
    private int nthInterval;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;

    @Transient @JsonIgnore
    private String name;
    public void setName(String name) { this.name = name;  }
    public String getName() { return name; }

    @Transient @JsonIgnore
    private int index;
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) { this.index = index; }

    public void setValue(double date) {
        this.date = date;
    }

    public double getValue() {
        return this.date;
    }

    public void setHorizonNumber(int horizonNumber) {
        this.nthInterval = horizonNumber;
    }

    public int getHorizonNumber() {
        return this.nthInterval;
    }

    public void validate() throws ScenarioException {
    }

    @Override
    public String toString() {
        return "horizonNumber=" + nthInterval + " horizonDate=" + date;
    }

    /**
     * When either side has number -1, dates decide: (-1, date 100) against (3, date 50) gives a
     * positive result, while (2, date 900) against (3, date 50) compares 2 with 3 and gives a
     * negative result. Non-horizon arguments give -2.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof ScenarioHorizon) {
            ScenarioHorizon that = (ScenarioHorizon)o;
            // compare by date unless both horizons are numbered
            if (this.nthInterval==-1 || that.nthInterval==-1) {
                return Double.valueOf(this.date).compareTo(that.date) ;
            } else {
                return Integer.valueOf(this.nthInterval).compareTo(that.nthInterval);
            }
        } else {
            return -2;
        }
    }

    /**
     * A shallow Object.clone; every field is a primitive or a String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
