/*
 * Checks that FlowExportUtilities.retrievePropinfoValue, given a field key for the occurrenceId
 * property, returns the occurrence passed in.
 */
package com.ralnoro.analytics.crm.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;

import org.junit.jupiter.api.Test;

/**
 * Reading communication properties for an export.
 */
class FlowExportUtilitiesTest
{
    @Test
    void anOccurrencePropertyIsReadForTheGivenOccurrence() throws Exception
    {
        ExportFieldKeyDO key = new ExportFieldKeyDO(new PropInfo("occurrenceId"));

        // The value 3 comes only from the third argument.
        Object value = FlowExportUtilities.retrievePropinfoValue(new CommunicationDO("c1"), key, Integer.valueOf(3));

        assertEquals(Integer.valueOf(3), value);
    }
}
