// Stand-in for the platform's class (com.ralnoro.graphics.silk.DecisionTree).
package com.ralnoro.graphics.silk;

public class DecisionTree {
    public Object getChart(Object a0) { return null; }
}
