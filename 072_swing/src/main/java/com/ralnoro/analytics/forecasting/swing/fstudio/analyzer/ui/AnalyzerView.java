package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.AnalyzerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.awt.Dimension;
import java.io.UnsupportedEncodingException;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * This interface extends the <code>View</code> interface from the framework.
 */

public interface AnalyzerView extends View {

    /**
     * Set the data for analyzing for the analyzer model...
     * 
     * @param dataObject
     *            The data the analyzer model to use
     * @throws UnsupportedEncodingException
     *             If the given encoding is not supported
     * @throws AnalyzerException
     *             If an error occurs while accessing, formatting, analyzing, or
     *             displaying data held by this instance
     * @throws ForecastingException
     *             If a forecasting error occurs
     */
    void setUnitHolder(ForecastableUnitHolder dataObject)
            throws UnsupportedEncodingException, AnalyzerException,
            ForecastingException;

    /**
     * Takes the model explicitly instead of using getModel, so callers choose which model the
     * selection is for.
     */
    String getCrossVarSelection(AnalyzerModel model, DisplayType displayType)
            throws ForecastingException;

    JPopupMenu createPlotMenu();

    JPopupMenu createTableMenu();

    Action getCascadeAction();

    Action getTileAction();

    AnalyzerScrollPane getScrollPane();

    ExtendedDesktopPane getDesktopPane();

    String getComponentTitle(JComponent component);

    /**
     * The model behind this view. Other methods that take a model as a parameter need not receive
     * this one.
     */
    AnalyzerModel getModel();

    Dimension getFrameSize();

}
