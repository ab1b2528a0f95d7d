/*
 * Holds a named decision with a display label, a cost-function code and a constant cost, built
 * either from a target value or from explicit fields, with toString returning the name.
 */
package com.ralnoro.analytics.dtree.model;

public class Decision {

    /**
     * Cost-function codes kept in costFunction; the target-value constructor always sets NONE with
     * a 0.0 cost.
     */
    public static final int CONSTANT = 1;
    public static final int NONE = 2;

    public static final double DEFAULTCOSTVALUE = 0.0;


    public  String name;
    public String label;
    public String associatedTargetValue;
    public int costFunction;
    public double constantCostValue;

    public Decision(TargetValue tv) {
       this.name = tv.getValue();
       this.label = tv.getValue();
       this.costFunction = NONE;
       this.constantCostValue = DEFAULTCOSTVALUE;
       this.associatedTargetValue = tv.getValue();
    }

    public Decision(String n, String l, int cf, double ccv ) {
       this.name = n;
       this.label = l;
       this.costFunction = cf;
       this.constantCostValue = ccv;
       // Explicitly built decisions link to no target value, so this field stays null.
       this.associatedTargetValue = null;
    }

    public String getName() {

        return name;
    }

    public String getLabel() {

        return label;
    }

    public int getCostFunction() {

        return costFunction;
    }

    public double getConstantCostValue() {

        return constantCostValue;
    }

    public String toString() {

        return name;
    }

}
