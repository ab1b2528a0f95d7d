/*
 * Checks that LOHelper.replaceInMAPO, with its last argument true, replaces every key of the
 * replacement map found inside a property value of a MAPO.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LOHelperTest
{
    /** In substring mode every key found in a value is replaced, not only the last one. */
    @Test
    void substringReplacementReplacesEveryKey() throws Exception
    {
        MAPO mapo = new MAPO(new FieldInfoDO("Region"));
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("expression", "old1 and old2");
        mapo.setProperties(properties);
        Map<String, String> replacements = new LinkedHashMap<String, String>();
        replacements.put("old1", "new1");
        replacements.put("old2", "new2");

        // Worked through: old1 becomes new1 and old2 becomes new2, so the expected value is new1
        // and new2, whereas replacing only the last key would leave old1 and new2.
        LOHelper.replaceInMAPO(mapo, replacements, null, null, true);

        assertEquals("new1 and new2", mapo.getProperties().get("expression"));
    }
}
