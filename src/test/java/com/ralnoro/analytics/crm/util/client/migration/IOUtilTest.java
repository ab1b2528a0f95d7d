/*
 * Gives IOUtil stored XML in SaveAsThin form and checks what it builds from it, once through
 * loadDO into a field of a small BaseDO subclass and once through loadArrayFromXML directly.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.persistence.remote.PropertyDO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IOUtilTest
{
    /** An Object field that was saved holding a list is loaded back as that list. */
    @Test
    void loadsAnObjectFieldSavedHoldingAList() throws Exception
    {
        Map<String, PropertyDO> values = new HashMap<String, PropertyDO>();
        // The map is keyed by field name; the stored text wraps a List property whose single
        // element, _entries0, holds the string a.
        values.put("_entries", new PropertyDO("_entries", "List", "StoredText", "<?xml version=\"1.0\"?> <SaveAsThin Name=\"_entries\">"
                + "<MAXMLProperty Name=\"_entries\" Type=\"List\"><List><MAXMLProperty Name=\"_entries0\" Value=\"a\" Type=\"GenericString\" />"
                + "</List></MAXMLProperty></SaveAsThin>"));
        Holder holder = new Holder();
        new IOUtil().loadDO(holder, values, null);
        assertEquals(Arrays.asList("a"), holder.getEntries());
    }

    /** An int array field that was saved empty is loaded as an empty list. */
    @Test
    void loadsAnEmptyIntArray() throws Exception
    {
        // "class [I" is how Class.toString names int[]; an Array element with no children must
        // yield an empty list.
        assertTrue(new IOUtil().loadArrayFromXML("<?xml version=\"1.0\"?> <SaveAsThin Name=\"ids\">"
                + "<MAXMLProperty Name=\"ids\" Type=\"class [I\"><Array></Array></MAXMLProperty></SaveAsThin>").isEmpty());
    }

    public static class Holder extends BaseDO
    {
        /**
         * The field is declared as Object, so the type of the loaded value has to come from the
         * stored List type rather than from the field.
         */
        private Object _entries;

        public Object getEntries()
        {
            return _entries;
        }

        public void setEntries(Object entries)
        {
            _entries = entries;
        }
    }
}
