/*
 * Checks which cash flow leg a method argument names: matdate and matamt give maturity, repdate
 * and repamt give repricing, and an EndStub argument gives endstub in lowercase, although the
 * argument itself is mixed case.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The cash flow legs a portfolio file asks for, read from method arguments.
 */
class IPortfolioFileTest
{
    @Test
    void maturityAndRepricingArgumentsNameTheirLegs()
    {
        assertEquals("maturity", IPortfolioFile.getCFLegFromMethodArgument("_cashflow_.matdate"));
        assertEquals("maturity", IPortfolioFile.getCFLegFromMethodArgument("_cashflow_.matamt"));
        assertEquals("repricing", IPortfolioFile.getCFLegFromMethodArgument("_cashflow_.repdate"));
        assertEquals("repricing", IPortfolioFile.getCFLegFromMethodArgument("_cashflow_.repamt"));
        assertEquals("endstub", IPortfolioFile.getCFLegFromMethodArgument("_cashflow_.EndStub.Coupon"));
    }
}
