/*
 * Builds a ChooseVariablePanel from one pattern tree, then refreshes it with another tree whose
 * root has the same id "root" but whose only variable changes from "a" to "b". It checks that the
 * selected variable is "b", from the new tree, not a leftover from the first one.
 */
package com.ralnoro.analytics.crm.app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.app.MainFrame;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

class ChooseVariablePanelTest
{
    /**
     * Builds one root pattern holding one variable, with the variable linked back to its pattern.
     */
    private static List patterns(String rootId, String varId)
    {
        DataPatternDO root = new DataPatternDO(rootId);
        root.setName(rootId);
        VarInfoDO var = new VarInfoDO(varId);
        var.setName(varId);
        var.setDataPattern(root);
        root.setChildren(new ArrayList(Arrays.asList(var)));
        return new ArrayList(Arrays.asList(root));
    }

    /** Refreshed patterns whose first root has the same id as before show the refreshed variables. */
    @Test
    void refreshedPatternsWithTheSameRootShowTheirVariables() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        final VarInfoDO[] selected = new VarInfoDO[1];
        // The main window, the panel and the refresh all run in one event-thread task; only the
        // selected variable is carried out.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new MainFrame();
                ChooseVariablePanel panel = new ChooseVariablePanel(patterns("root", "a"), new ArrayList());
                panel.refreshPatterns(patterns("root", "b"));
                selected[0] = panel.getSelectedVariable();
            }
        });
        assertEquals("b", selected[0].getId());
    }
}
