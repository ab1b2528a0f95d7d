/*
 * Checks that MADOInfo.sort orders a data object's fields alphabetically with leading underscores
 * left out.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.client.BaseDO;

class MADOInfoTest
{
    /**
     * Compared as written, "_name" sorts before "description" because '_' (95) comes before 'd'
     * (100); with the underscore dropped, "description" comes before "name".
     */
    static class Offer extends BaseDO
    {
        private String _name = "Spring";
        private String description = "Seasonal offer";
    }

    /** Sorted fields follow the alphabet with their leading underscores left out: Description before Name. */
    @Test
    void sortIgnoresTheLeadingUnderscores() throws Exception
    {
        MADOInfo info = new MADOInfo(new Offer(), null);
        info.sort();
        List<String> names = new ArrayList<String>();
        while (info.hasNext())
        {
            info.next();
            // The XML names read back capitalised and without the underscore, as "Description" and
            // "Name".
            names.add(info.getFieldXMLName());
        }
        // The first check matters: without it, a missing "Description" gives indexOf -1, which
        // would also pass the less-than test.
        assertTrue(names.indexOf("Description") >= 0 && names.indexOf("Description") < names.indexOf("Name"), names.toString());
    }
}
