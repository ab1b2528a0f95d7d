package com.ralnoro.analytics.risk.c_shared.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The risk client's shared model types: computation types and the map table model.
 */
class RiskModelTypesTest
{
    @Test
    void profitLossBoundsGiveTheirOwnCode()
    {
        assertEquals("PL(BOUNDEDABOVE)", VarProfitLossType.BOUNDED_ABOVE.getSASCodeTranslation());
        assertEquals("PL(BOUNDEDBELOW)", VarProfitLossType.BOUNDED_BELOW.getSASCodeTranslation());
    }
}
