package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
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
 * This interface defines the public <code>View</code> API of the
 * Analyzer.
 *
 */
public interface AnalyzerView extends View {
    /**
     * Sets the <code>ForecastableUnitHolder</code> for assignment to the AnalyzerView
     *
     * @param holder
     * @throws java.io.UnsupportedEncodingException
     * @throws AnalyzerException
     */
    void setUnitHolder (ForecastableUnitHolder holder)
            throws UnsupportedEncodingException, AnalyzerException, ForecastingException;

    /**
     * Obtains a list of names of variables that may be crossed to the variable in the view specified by the passed
     * <code>displayType</code>. A selection is made from the list and the name of the selected variable is returned.
     *
     * @param model the current model containing the variables to be displayed
     * @param displayType
     * @return
     */
    String getCrossVarSelection (AnalyzerModel model, DisplayType displayType)
            throws ForecastingException;

    /**
     * Creates a JPopupMenu for plot view popup menu.
     *
     * @return JPopupMenu
     */
    JPopupMenu createPlotMenu();

    /**
     * Creates a JPopupMenu for table view popup menu.
     *
     * @return JPopupMenu
     */
    JPopupMenu createTableMenu();

    /**
     * Gets the cascade action.
     *
     * @return Action
     */
    Action getCascadeAction();

    /**
     * Gets the tile action.
     *
     * @return Action
     */
    Action getTileAction();

    /**
     * Gets the scrollpane that holds the view
     *
     * @return
     */
    AnalyzerScrollPane getScrollPane();

    /**
     * Get the desktop pane used by the analyzer view
     *
     * @return
     */
    ExtendedDesktopPane getDesktopPane();

    /**
     * Get the title of a JComponent, provided that it implements Viewable
     */
    String getComponentTitle (JComponent comp);

    /**
     * Convenience method to get the model being viewed
     */
    AnalyzerModel getModel();

    /**
     * Get the standard internal frame size to be used by the analyzer, based upon the size of the screen.
     */
    Dimension getFrameSize();
}
