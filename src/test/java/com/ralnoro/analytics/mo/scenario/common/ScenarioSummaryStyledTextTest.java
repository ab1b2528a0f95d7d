/*
 * Renders a scenario summary in a small scrolling styled text, scrolls it, sends a left-button
 * mouse-up near the top left corner and checks the scroll position. The session's shared
 * configuration is replaced for the test and put back in finally, because the session is a
 * singleton other tests read.
 */
package com.ralnoro.analytics.mo.scenario.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.mo.model.config.ConfigurationInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.ui.model.Session;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class ScenarioSummaryStyledTextTest {

    /** Once the summary is scrolled down, a click on the top visible line is no link click. */
    @Test
    void aClickOnScrolledTextIsNoLinkClick() throws Exception {
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null);
        Display display;
        try {
            display = Display.getDefault();
        } catch (LinkageError noGtk) {
            Assumptions.abort("SWT needs GTK 3 (libgtk-3-0)");
            return;
        }
        ConfigurationInfo saved = Session.getInstance().getConfiguration();
        Shell shell = new Shell(display);
        try {
            // An empty configuration and empty metadata names give refresh the objects it reads
            // from the session and the scenario.
            Session.getInstance().setConfiguration(new ConfigurationInfo());
            Scenario scenario = new Scenario();
            scenario.setInputDataMetadataNames(new InputDataTableColumnMetadataNames());
            ScenarioSummaryStyledText text = new ScenarioSummaryStyledText(shell, SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL, null, scenario);
            text.setSize(300, 100);
            text.refresh();
            text.setTopIndex(20);

            Event click = new Event();
            click.x = 5;
            click.y = 2;
            click.button = 1;
            // notifyListeners calls the text's listeners directly, with no mouse event from the
            // window system.
            text.notifyListeners(SWT.MouseUp, click);

            // The click must leave the view where it was scrolled.
            assertEquals(20, text.getTopIndex());
        } finally {
            shell.dispose();
            Session.getInstance().setConfiguration(saved);
        }
    }
}
