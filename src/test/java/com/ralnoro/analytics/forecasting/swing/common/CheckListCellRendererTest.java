/*
 * Renders two selected list rows through the check-list renderer, which is backed by a table of
 * project descriptions keyed by name, and checks that the row whose project does not allow use is
 * drawn unchecked after a checked row.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;

import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class CheckListCellRendererTest {

    @Test
    void aProjectThatCannotBeUpdatedIsDrawnUncheckedAfterACheckedRow() {
        ProjectDescription locked = new ProjectDescription();
        locked.setUseAllowed(false);
        Hashtable<String, ProjectDescription> projects = new Hashtable<String, ProjectDescription>();
        projects.put("Sales", new ProjectDescription());
        projects.put("Stock", locked);
        JList list = new JList(new String[] { "Sales", "Stock" });
        // Both rows are selected and rendered as selected, so only the project's use flag tells
        // them apart.
        list.setSelectedIndices(new int[] { 0, 1 });
        CheckListCellRenderer renderer = new CheckListCellRenderer(projects);

        assertTrue(((JCheckBox) renderer.getListCellRendererComponent(list, "Sales", 0, true, false)).isSelected());
        assertFalse(((JCheckBox) renderer.getListCellRendererComponent(list, "Stock", 1, true, false)).isSelected());
    }
}
