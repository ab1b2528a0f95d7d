/*
 * Checks that setting the type cell of a type-10 variable to the value shown for a type-1 variable
 * gives the first variable type 1 and a Nominal level, going through the panel's table model.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import org.junit.jupiter.api.Test;

/**
 * The event variable table: changing a variable's type in its type cell adjusts the level.
 */
class AddEventVariable2PanelTest
{
    @Test
    void changingAnUnknownTypeVariableToCharacterGivesItANominalLevel()
    {
        IBVariableDO unknown = new IBVariableDO("a", "", 10);
        IBVariableDO character = new IBVariableDO("b", "", 1);
        List rows = new ArrayList();
        rows.add(unknown);
        rows.add(character);
        AddEventVariable2Panel panel = new AddEventVariable2Panel("ev", "key", true);
        panel.setVariables(rows);
        TableModel model = panel.getTable().getModel();

        // Copies row 1's displayed value instead of a literal, so the test uses whatever form the
        // type column shows.
        model.setValueAt(model.getValueAt(1, AddEventVariable2Panel.TYPE_COL), 0, AddEventVariable2Panel.TYPE_COL);

        assertEquals(1, unknown.getType());
        assertEquals("Nominal", unknown.getLevel());
    }
}
