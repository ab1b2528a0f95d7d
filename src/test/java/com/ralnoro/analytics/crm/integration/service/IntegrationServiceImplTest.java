/*
 * Checks the JSON that IntegrationServiceImpl builds to create a data descriptor: the
 * customProperties object of each entry in dataItems must carry that item's own status, in the
 * order the items were given.
 */
package com.ralnoro.analytics.crm.integration.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.integration.DataDescriptorDO;
import com.ralnoro.analytics.crm.integration.DataItemDescriptorDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The JSON body that creates or updates a data descriptor.
 */
class IntegrationServiceImplTest {

    /**
     * Makes a STRING data item whose label doubles as its name and whose properties map holds only
     * the given status; each call builds a fresh map, so the two items never share one.
     */
    private static DataItemDescriptorDO item(String label, String status) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("status", status);
        DataItemDescriptorDO item = new DataItemDescriptorDO(label, label, "STRING", "|",
                new ArrayList<String>(), true, false, null, false, false, properties);
        item.setName(label);
        return item;
    }

    @Test
    void eachDataItemKeepsItsOwnCustomProperties() throws Exception {
        DataDescriptorDO descriptor = new DataDescriptorDO("Spring Promo - Email", "abc123", "customer",
                "", "transient", false, Arrays.asList(item("CUSTOMER_ID", "active"), item("CELL_CODE", "static")));

        String json = new IntegrationServiceImpl().getCreateDataDescriptorPayload(descriptor);

        // Parses the payload back and collects customProperties.status from each dataItems entry
        // in array order.
        JSONArray items = new JSONObject(json).getJSONArray("dataItems");
        List<String> statuses = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            statuses.add(items.getJSONObject(i).getJSONObject("customProperties").getString("status"));
        }
        // Two distinct values prove no item takes another's properties, and the expected order
        // shows the array follows the descriptor's item list.
        assertEquals(Arrays.asList("active", "static"), statuses);
    }
}
