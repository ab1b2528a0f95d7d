/*
 * Gives the button a fixed preselected name, WORK.RATES, and a setSelectedName that does nothing,
 * then runs it and checks that this name reached its command as the dataset name.
 */
package com.ralnoro.analytics.risk.c_swing.components.cmnbtns;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DatasetBrowseButtonTest
{
    @Test
    void browsingStartsFromTheNameInTheField()
    {
        DatasetBrowseButton button = new DatasetBrowseButton("tip", false, false) {
            public String preSelectedName() { return "WORK.RATES"; }
            public void setSelectedName(String name) { }
        };
        button.doRun();
        assertEquals("WORK.RATES", button._command.getDataSetName());
    }
}
