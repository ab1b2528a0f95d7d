/*
 * Declares what a model-diagnostics view adds to AnalyzerView: setting the model name, refreshing
 * the display, supplying the plot button and the plot and table popup menus, and linking to a
 * full-screen component.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelAnalyzerFullScreenViewComponent;

import java.io.UnsupportedEncodingException;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/*
 * This interface is implemented by view components that can show model diagnostics of a Forecastable Unit.
 */
public interface ModelAnalyzerView extends AnalyzerView {

    void setModelName(String modelName);

    /**
     * Any of the three checked exceptions can escape a refresh, so callers must handle encoding,
     * forecasting and analyzer failures.
     */
    void updateView() throws UnsupportedEncodingException, ForecastingException, AnalyzerException;

    JPopupMenu createPlotMenu(boolean seasonal);

    JButton getPlotButton();

    JPopupMenu getPlotMenu(boolean isSeasonal);

    JPopupMenu getTableMenu();

    void setModelAnalyzerFullScreenViewComponent(ModelAnalyzerFullScreenViewComponent maComp);

    void firecloseFullScreen();
}
