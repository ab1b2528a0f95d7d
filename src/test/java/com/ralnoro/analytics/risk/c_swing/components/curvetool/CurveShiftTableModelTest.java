/*
 * Builds a slope change curve shift over two risk factors made by SlopeChangeCurveShiftTest.factor
 * and shows it in a JTable with an automatic row sorter over a CurveShiftTableModel. It then
 * changes the long maturity shift value while that sorted table is in place.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class CurveShiftTableModelTest
{
    /** A sorted table over a curve shift takes a change of an anchor's shift value. */
    @Test
    void sortedTableTakesAShiftValueChange()
    {
        RiskFactorVariable oneYear = SlopeChangeCurveShiftTest.factor("RF1Y", 1);
        RiskFactorVariable twoYears = SlopeChangeCurveShiftTest.factor("RF2Y", 2);
        List<RiskFactorVariable> factors = new ArrayList<RiskFactorVariable>(Arrays.asList(oneYear, twoYears));
        SlopeChangeCurveShift shift = new SlopeChangeCurveShift(null, factors);
        JTable table = new JTable(new CurveShiftTableModel(shift));
        table.setAutoCreateRowSorter(true);

        // The value is set on the shift itself while the sorted table is attached; afterwards the
        // row count and the stored value are checked.
        shift.setLongMaturityShiftValue(twoYears, 1.5);

        assertEquals(2, table.getRowCount());
        assertEquals(1.5, shift.getLongMaturityShiftValue(), 1e-12);
    }
}
