/*
 * Stand-in for the platform desktop-application framework's percentage cell value
 * (com.ralnoro.analytics.avp.swing.table.model.Percentage). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

public class Percentage
{
    private double value;

    public Percentage(double value) { this.value = value; }

    public double getValue() { return value; }

    public void setValue(double value) { this.value = value; }

    public String toString() { return Math.round(value) + "%"; }
}
