/*
 * Checks that a ComboManager reports each change of its combo box's selection through the
 * PropertyChangeSupport it is given, a return to the earlier item included. An anonymous subclass
 * supplies the items, defaults and default name, and the new value of every event is recorded in
 * order.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ComboManagerTest
{
    /** Choosing another item and then the first one again reports both changes. */
    @Test
    void choosingTheFirstItemAgainReportsTheChange()
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
        PropertyChangeSupport support = new PropertyChangeSupport(this);
        final List<Object> values = new ArrayList<Object>();
        support.addPropertyChangeListener(e -> values.add(e.getNewValue()));
        ComboManager manager = new ComboManager("LIBRARY", support)
        {
            protected List getStringsForPopulate()
            {
                return Arrays.asList("WORK", "SASUSER");
            }

            protected Vector getDefaultValues()
            {
                return new Vector<String>(Arrays.asList("WORK", "SASUSER"));
            }

            protected String getDefaultName()
            {
                return "WORK";
            }
        };
        JComboBox combo = manager.getLabeledComboBox("FCmp.IdentityPanel.library.label.txt",
                "FCmp.IdentityPanel.library.label.txt", new JPanel(), true, false).getComboBox();
        manager.setName("WORK");
        // Events raised while building the combo box and setting the name are cleared, so only the
        // two selections below count.
        values.clear();

        combo.setSelectedItem("SASUSER");
        combo.setSelectedItem("WORK");
        // PropertyChangeSupport drops events whose old and new values are equal and non-null, so
        // each recorded value is a real change.
        assertEquals(Arrays.asList("SASUSER", "WORK"), values);
    }
}
