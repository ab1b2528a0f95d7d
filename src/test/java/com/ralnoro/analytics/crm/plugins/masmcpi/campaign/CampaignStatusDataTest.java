package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.cm.client.StatusDO;

import org.junit.jupiter.api.Test;

/**
 * The campaign status table: a status cannot be renamed to a name that another row already holds.
 */
class CampaignStatusDataTest
{
    @Test
    void aRowCannotTakeTheNameOfTheLastRow()
    {
        CampaignStatusData data = new CampaignStatusData(StatusDO.class);
        for (String name : new String[] { "Open", "Closed" })
        {
            StatusDO status = new StatusDO();
            status.setName(name);
            data.insert(status);
        }
        data.setValueAt("closed", 0, CampaignStatusData.COL_STATUS);
        assertEquals("Open", data.getValueAt(0, CampaignStatusData.COL_STATUS));
    }
}
