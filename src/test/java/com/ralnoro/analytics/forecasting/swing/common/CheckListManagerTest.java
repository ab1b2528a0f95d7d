/*
 * Sends a mouse press below the last of two list rows and checks that the check-list manager
 * records no index in indicesObj.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

class CheckListManagerTest {

    @Test
    void aPressBelowTheLastRowChecksNoProject() {
        Hashtable<String, ProjectDescription> projects = new Hashtable<String, ProjectDescription>();
        projects.put("Sales", new ProjectDescription());
        projects.put("Stock", new ProjectDescription());
        JList list = new JList(new String[] { "Sales", "Stock" });
        // The list is sized to leave room below its two rows, and the press at y = 280 lands in
        // that room.
        list.setSize(200, 300);
        CheckListManager manager = new CheckListManager(list, null, projects, null);

        // dispatchEvent delivers the press to the list's mouse listeners right away, so the check
        // can follow directly.
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 10, 280, 1, false, MouseEvent.BUTTON1));

        assertTrue(manager.indicesObj.isEmpty());
    }
}
