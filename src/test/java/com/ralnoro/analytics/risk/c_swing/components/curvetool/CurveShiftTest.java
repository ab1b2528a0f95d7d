package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The shift a curvature change gives a risk factor lying between two of its key points.
 */
class CurveShiftTest
{
    @Test
    void pointsBetweenKeyPointsAreShiftedAlongAStraightLine()
    {
        CurveShift shift = new CurvatureChangeCurveShift();
        assertEquals(10.0, shift.interpolateShiftValue(0, 1, 3, 10.0, 10.0), 1e-9);
        assertEquals(10.0, shift.interpolateShiftValue(0, 2, 3, 10.0, 10.0), 1e-9);
        assertEquals(6.0, shift.interpolateShiftValue(0, 2, 4, 8.0, 4.0), 1e-9);
    }
}
