package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/** The risk mid tier's perturbation of a variable of a scenario at one horizon: the value that the variable is shocked by. */
public class Perturbation implements Serializable {

    private static final long serialVersionUID = 1L;

    private double value;

    public Perturbation() {
    }

    public Perturbation(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
