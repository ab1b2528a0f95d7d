/*
 * Wraps a DefaultModelAnalyzerView built in the constructor and forwards all of its work to it:
 * the displayed component, unit and model-name changes, refresh, focus, plot and table menus, tile
 * and cascade actions, and full-screen control. Exceptions from building the inner view reach the
 * caller unchanged, while setUnitHolder turns its checked exceptions into unchecked ones.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelAnalyzerFullScreenViewComponent;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ModelAnalyzerViewComponent extends AbstractView {

    private ForecastableUnitHolder unitHolder;

    private String selectedModelName;

    private DefaultModelAnalyzerView defaultModelAnalyzerView;

    private static ResourceBundle rb = java.util.ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");

    private JPanel panel;

    public ModelAnalyzerViewComponent(final ForecastingProjectHolder projectHolder,
            final ForecastableUnitHolder unitHolder, final String selectedModel,
            final boolean editable) throws AnalyzerException,
			UnsupportedEncodingException, ForecastingException {

        this.unitHolder = unitHolder;
        this.selectedModelName = selectedModel;

        // Building the inner view also opens its initial plot displays and registers it for domain
        // events, so any exception from that work propagates out of this constructor.
        defaultModelAnalyzerView = new DefaultModelAnalyzerView(projectHolder, unitHolder,
                selectedModel, editable);
    }

    @Override
	public Component getViewComponent() {
		return defaultModelAnalyzerView.getViewComponent();
    }
	
    public void setUnitHolder(ForecastableUnitHolder unitHolder) {
        // Both exceptions reach the caller wrapped in an unchecked exception.
        try {
			defaultModelAnalyzerView.setUnitHolder(unitHolder);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (AnalyzerException e) {
			throw new IllegalStateException(e);
		}
	}

    public void setModelName(String modelName) {
	    // The inner view rechecks whether the model is combined using its current unit holder, so
	    // call setUnitHolder first when both values change.
	    defaultModelAnalyzerView.setModelName(modelName);
    }

    public void updateView() throws UnsupportedEncodingException, ForecastingException, AnalyzerException {
    	defaultModelAnalyzerView.updateView();
    }
    
    @Override
	protected void doCustomSetEditable() {
    }

    public void grabComponentfocus() {
        // plotButton is created while the inner view is being built, so it is available as soon as
        // this object exists.
        defaultModelAnalyzerView.getPlotButton().grabFocus();
    }

    /**
     * Get the plot menu of the ODS component view.
     */
    public JPopupMenu getPlotMenu(boolean isSeasonal) {
        // Returns a new menu on each call, and also changes the inner view's seasonal flag to the
        // value passed in.
        return defaultModelAnalyzerView.getPlotMenu(isSeasonal);
    }

    /**
     * Get the table menu of the ODS component view.
     */
    public JPopupMenu getTableMenu() {
        return defaultModelAnalyzerView.getTableMenu();
    }

    public Action getTileAction() {
        return defaultModelAnalyzerView.getTileAction();
    }

    public Action getCascadeAction() {
        return defaultModelAnalyzerView.getCascadeAction();
    }
    
    public void setModelAnalyzerFullScreenViewComponent(ModelAnalyzerFullScreenViewComponent maComp){
		defaultModelAnalyzerView.setModelAnalyzerFullScreenViewComponent(maComp);
	}
    
	public void fireFullScreenClose() {
		// Has an effect only while the inner view is in full screen; otherwise the call does
		// nothing.
		defaultModelAnalyzerView.firecloseFullScreen();
	}
}
