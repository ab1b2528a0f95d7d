package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * How values are written into generated SAS code.
 */
class StoredProcessDataTest
{
    @Test
    void aDoubleIsWrittenAsItsDecimalValue() throws Exception
    {
        assertEquals("0.1", StoredProcessData.getSasProcString(Double.valueOf(0.1)));
    }
}
