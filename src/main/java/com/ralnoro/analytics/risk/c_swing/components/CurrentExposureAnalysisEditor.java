/*
 * Editor for a current exposure analysis that shows an empty panel and returns the analysis cast
 * to its concrete type.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.CurrentExposureAnalysis;

import java.awt.Component;

import javax.swing.JPanel;

public class CurrentExposureAnalysisEditor extends AnalysisEditor {
    
    private static final String _RBkey = "CurrentExposureAnalysisEditor.";
    
    public CurrentExposureAnalysisEditor(Analysis analysis, RiskItem riskItem) {
    	super(analysis, riskItem, null);
    }
    
   
    protected Component createComponent() {
       JPanel component = new JPanel();
       // The panel is registered with the base editor as well as returned.
       super.setComponent(component);
       return component;
    }

    public CurrentExposureAnalysis getCurrentExposureAnalysis() {
        // The cast throws ClassCastException if the editor holds another Analysis subtype.
        return (CurrentExposureAnalysis)super.getAnalysis();
    }
}
