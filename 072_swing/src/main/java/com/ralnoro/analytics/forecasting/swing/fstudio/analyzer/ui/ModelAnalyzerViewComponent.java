/*
 * Wraps a DefaultModelAnalyzerView built in the constructor and forwards its view operations to
 * it: the on-screen component, unit and model changes, refreshes, the plot and table popup menus,
 * the tile and cascade actions, and the full-screen hooks. getViewComponent returns the delegate's
 * component, so that component is what gets placed on screen. The delegate is built eagerly, so if
 * the analyzer, encoding or forecasting setup fails, the exception leaves the constructor and no
 * wrapper is created.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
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

public class ModelAnalyzerViewComponent extends AbstractView
{
    private ForecastableUnitHolder unitHolder;
    private String selectedModelName;
    private DefaultModelAnalyzerView defaultModelAnalyzerView;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");
	private JPanel panel;

    public ModelAnalyzerViewComponent(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, 
    		String selectedModel, boolean editable) 
    		throws AnalyzerException, UnsupportedEncodingException, ForecastingException 
    {
    	this.unitHolder = unitHolder;
    	this.selectedModelName = selectedModel;
    	// The delegate is created only here and is never reassigned, so every later method can use
    	// it without a null check.
    	defaultModelAnalyzerView = new DefaultModelAnalyzerView(projectHolder, unitHolder, selectedModel, editable);
    }
    

    @Override
	public Component getViewComponent() {
		return defaultModelAnalyzerView.getViewComponent();
	}


	public void setUnitHolder(ForecastableUnitHolder unitHolder)
	{
		try {
			// Failures reach the caller as an unchecked IllegalStateException wrapping the cause,
			// so callers can tell that the unit did not change.
			defaultModelAnalyzerView.setUnitHolder(unitHolder);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (AnalyzerException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * This method uses the DefaultModelAnalyzerView method 
	 * to set the given String as the current model name.
	 * @param modelName
	 */
	public void setModelName(String modelName) {
		defaultModelAnalyzerView.setModelName(modelName);
	}

	/**
	 * Unlike setUnitHolder, this method lets the delegate's checked exceptions pass straight
	 * through to the caller.
	 */
	public void updateView() throws UnsupportedEncodingException, ForecastingException, AnalyzerException 
	{
		defaultModelAnalyzerView.updateView();
	}
	
	@Override
	protected void doCustomSetEditable() {
	}
        
    public void grabComponentfocus() {
        // Focus goes to the delegate's plot button, not to the wrapper's own component.
        defaultModelAnalyzerView.getPlotButton().grabFocus();
    }

	public JPopupMenu getPlotMenu(boolean isSeasonal) {
		return defaultModelAnalyzerView.getPlotMenu(isSeasonal);
	}


	public JPopupMenu getTableMenu() {
		return defaultModelAnalyzerView.getTableMenu();
	}


	public Action getTileAction() {
		return defaultModelAnalyzerView.getTileAction();
	}


	public Action getCascadeAction() {
		return defaultModelAnalyzerView.getCascadeAction();	
	}


	/**
	 * Hands the full-screen component to the delegate, which uses it when the full-screen view is
	 * closed through fireFullScreenClose.
	 */
	public void setModelAnalyzerFullScreenViewComponent(ModelAnalyzerFullScreenViewComponent maComp) {
		defaultModelAnalyzerView.setModelAnalyzerFullScreenViewComponent(maComp);
	}

	public void fireFullScreenClose() {
		defaultModelAnalyzerView.firecloseFullScreen();
	}
}
