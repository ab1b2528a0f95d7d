/*
 * The constructor fills a tool bar with a name combo and a find button, each tagged by an "id"
 * client property. It then creates an anonymous MainView whose getToolBar returns that bar and
 * does not keep a reference to it, so only the effect of constructing it matters. One test checks
 * that activation leaves the combo disabled; the other only checks that refreshItemList completes
 * with no type combo on the bar.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

/**
 * The find components of a main tool bar that has no object type combo.
 */
class ToolBarFindTest
{
    private final JToolBar _bar = new JToolBar();
    private final JComboBox _names = new JComboBox();

    ToolBarFindTest()
    {
        _names.putClientProperty("id", "ActionLoader.combobox.name");
        _bar.add(_names);
        JButton find = new JButton();
        find.putClientProperty("id", "ActionLoader.button.find.tree");
        _bar.add(find);
        new MainView(null) {
            public JToolBar getToolBar() { return _bar; }
        };
    }

    @Test
    void activatingTheFindComponentsSetsUpTheNamesCombo()
    {
        new ToolBarFind(null).activateFindObjectToolBarComponents();
        assertFalse(_names.isEnabled());
    }

    @Test
    void theItemListRefreshesWithoutTheTypeCombo()
    {
        new ToolBarFind(null).refreshItemList();
    }
}
