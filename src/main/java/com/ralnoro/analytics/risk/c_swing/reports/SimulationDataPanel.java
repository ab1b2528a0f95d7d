/*
 * Base for report data panels. Subclasses implement update, dispose and access to the chart
 * components. This class keeps two display settings, plus a set of data objects to detach from
 * their graph data models when the panel is torn down.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.util.GraphUtilities;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;

public abstract class SimulationDataPanel extends JPanel {

    protected static final String FORMAT = "NLNUM8.5";

    public static final int DENSITY_DISTRIBUTION = 0;

    public static final int CUMULATIVE_DISTRIBUTION = 1;

    public static final int ABSOLUTE_VALUES = 2;

    public static final int PERCENTAGE_VALUES = 3;

    private int typeOfDistribution = DENSITY_DISTRIBUTION;

    private int typeOfValues = ABSOLUTE_VALUES;

    private HashMap _dataToDetatch = new HashMap();

    public abstract void update();

    /**
     * Only DENSITY_DISTRIBUTION or CUMULATIVE_DISTRIBUTION is accepted. Any other value, such as
     * ABSOLUTE_VALUES (2), is ignored and the current setting is kept.
     */
    public void setDistributionType(int newTypeOfDistribution) {
        if (newTypeOfDistribution == DENSITY_DISTRIBUTION || newTypeOfDistribution == CUMULATIVE_DISTRIBUTION) {
            typeOfDistribution = newTypeOfDistribution;
        }
    }

    public int getDistributionType() {
        return typeOfDistribution;
    }

    /**
     * Accepts only ABSOLUTE_VALUES or PERCENTAGE_VALUES; other values leave the setting unchanged.
     */
    public void setValuesType(int newTypeOfValues) {
        if (newTypeOfValues == ABSOLUTE_VALUES || newTypeOfValues == PERCENTAGE_VALUES) {
            typeOfValues = newTypeOfValues;
        }
    }

    public int getValuesType() {
        return typeOfValues;
    }

    public abstract BaseElementComponent getBaseElementComponent();

    public abstract ScatterElement getScatterElement(String elementName);

    public abstract void dispose();

    /**
     * The map serves as a set whose keys are the marked objects with null values, so marking the
     * same object twice keeps one entry.
     */
    protected void markDataToDetatch(Object obj) {
        _dataToDetatch.put(obj, null);
    }

    protected void unmarkDataToDetatch(Object obj) {
        _dataToDetatch.remove(obj);
    }

    /**
     * Each detach failure is swallowed, so the remaining objects are still detached. The map is
     * then cleared and released, so later calls do nothing.
     */
    protected void detatchSILKDataModels() {
        if (_dataToDetatch != null) {
            Iterator itr = _dataToDetatch.keySet().iterator();
            itr = _dataToDetatch.keySet().iterator();
            while (itr.hasNext()) {
                try {
                    GraphUtilities.detachFromDataModel(itr.next());
                } catch (Exception e) {
                }
            }
            _dataToDetatch.clear();
            _dataToDetatch = null;
        }
    }
}
