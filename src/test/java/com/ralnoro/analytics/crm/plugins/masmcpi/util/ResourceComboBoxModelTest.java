package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The combo model that shows labels for raw values: values and labels stay in step.
 */
class ResourceComboBoxModelTest
{
    @Test
    void removingAValueKeepsTheOtherValuesWithTheirLabels()
    {
        ResourceComboBoxModel model = new ResourceComboBoxModel(new String[] { "Export.Output.Delimited.txt",
            "Export.Output.Table.txt", "Export.Output.XML.txt" });
        model.removeElement("Export.Output.Delimited.txt");
        assertEquals(2, model.getSize());
        model.setSelectedItem(model.getElementAt(1));
        assertEquals("Export.Output.XML.txt", model.getSelectedValue());
    }
}
