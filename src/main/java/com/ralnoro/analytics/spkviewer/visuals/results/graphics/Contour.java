/*
 * Shows a contour plot: init reads frame variables, builds the contour component and fills it
 * through getContour, then places it in the center of a BorderLayout. print and the edit menu both
 * act on this component. term removes and disposes the component before the base class cleanup.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.ContourComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

/**
 * Contour plot view.
 */
public class Contour extends GraphView {
    private static Logger logger = Logger.getLogger(Contour.class);

    private ContourComponent contour;

    @Override
    public boolean canSave() {
        return true;
    }

    @Override
    public void init() throws ResultViewException, Exception {
        super.init();

        // Frame variables are read before getContour configures the new component.
        getFrameVars();

        contour = new ContourComponent();

        getContour(contour);

        setLayout(new BorderLayout());
        add(contour);
    }

    @Override
    public void print() {
        Print.print(contour);
    }

    @Override
    protected void setupMenu(JMenuBar menu) {

        setupSaveMenu(menu);

        // The edit menu uses the component's popup menu, so it is set up only while the component
        // exists; after term it is null.
        if (contour != null) {
            m_popup = contour.getPopupMenu();
            logger.debug("contour: setupMenu: contour=" + contour
                    + "  m_popup =" + m_popup);
            setupEditMenu(menu, m_popup);
        }
    }

    @Override
    public void term() {
        // The null check makes a repeated term harmless.
        if (contour != null) {
            remove(contour);
            contour.dispose();
            contour = null;
        }

        super.term();
    }
}
