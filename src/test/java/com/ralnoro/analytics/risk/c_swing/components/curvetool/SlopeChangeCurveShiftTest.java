/*
 * Checks that copying a slope change keeps its two anchor shifts, and with them the shift it gives
 * a factor lying between the anchors. The risk factors are javassist proxies of the interface that
 * answer only a name, a maturity, one value and identity-based equality.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javassist.util.proxy.MethodHandler;
import javassist.util.proxy.ProxyFactory;

import org.junit.jupiter.api.Test;

class SlopeChangeCurveShiftTest
{
    /** A copy of a slope change keeps the anchors and their shifts, so it shifts the curve as the original does. */
    @Test
    void copyKeepsTheAnchorShifts()
    {
        RiskFactorVariable oneYear = factor("RF1Y", 1);
        RiskFactorVariable twoYears = factor("RF2Y", 2);
        RiskFactorVariable threeYears = factor("RF3Y", 3);
        List<RiskFactorVariable> factors = new ArrayList<RiskFactorVariable>(Arrays.asList(oneYear, twoYears, threeYears));
        SlopeChangeCurveShift shift = new SlopeChangeCurveShift(null, factors);
        shift.setShortMaturityShiftValue(oneYear, 0.5);
        shift.setLongMaturityShiftValue(threeYears, 1.5);

        // Only the copy is read from here on, so the assertions hold only if the anchors and their
        // shifts carried over from the original.
        SlopeChangeCurveShift copy = new SlopeChangeCurveShift(shift);

        assertEquals(0.5, copy.getShortMaturityShiftValue(), 1e-12);
        assertEquals(1.5, copy.getLongMaturityShiftValue(), 1e-12);
        // Maturity 2 lies halfway between the anchors at 1 and 3, so a straight line gives 0.5 +
        // (1.5 − 0.5) × (2 − 1) / (3 − 1) = 1.0.
        assertEquals(1.0, copy.getShiftValue(twoYears), 1e-12);
    }

    /** A risk factor in years with the given maturity and one value, 5. */
    static RiskFactorVariable factor(String name, double maturity)
    {
        ProxyFactory factory = new ProxyFactory();
        factory.setInterfaces(new Class[] { RiskFactorVariable.class });
        MethodHandler handler = (self, method, proceed, args) -> {
            switch (method.getName())
            {
                case "getName": return name;
                case "getMaturityValue": return maturity;
                case "getValues": return new Object[] { Double.valueOf(5) };
                // Equality and hash code go by identity, so each proxy equals only itself even
                // when two factors share a name or maturity.
                case "equals": return self == args[0];
                case "hashCode": return System.identityHashCode(self);
                case "toString": return name;
                default: return null;
            }
        };
        try
        {
            // With only an interface set, the proxy class is built on a no-argument constructor,
            // hence the empty parameter type and argument arrays.
            return (RiskFactorVariable) factory.create(new Class[0], new Object[0], handler);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
