/*
 * Checks that verifyResponseChannelCodes reports no clash when two responses share code A1 on
 * channels Web and MyWeb, whose names share only a suffix.
 */
package com.ralnoro.analytics.crm.cm.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResponseChannelHelperTest {

    private static ResponseListItemDO response(String id, String channel, String code) {
        ResponseListItemDO response = new ResponseListItemDO(id);
        response.setName(id);
        List<ResponseChannelCode> codes = new ArrayList<ResponseChannelCode>();
        codes.add(new ResponseChannelCode(channel, code));
        response.setChannelCodeList(codes);
        return response;
    }

    @Test
    void aCodeOnAChannelWhoseNameEndsWithThisChannelIsNoDuplicate() throws Exception {
        ResponseListItemDO web = response("R1", "Web", "A1");
        ResponseListItemDO myWeb = response("R2", "MyWeb", "A1");
        // An empty result means no duplicate was reported. The web response is both in the list
        // and the item being checked.
        assertTrue(ResponseChannelHelper.verifyResponseChannelCodes(Arrays.asList(web, myWeb), web, false).isEmpty());
    }
}
