/*
 * Checks the text that outputIndentedData builds for a collector holding one Boolean item.
 */
package com.ralnoro.analytics.crm.util.datacollection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DataCollectorTest {

    @Test
    void outputShowsAPlainItemsValueAsSet() {
        DataCollector collector = new DataCollector("flags", true);
        DataCollectionItem item = new DataCollectionItem("isReady");
        item.setDataValue(Boolean.TRUE);
        collector.addDataItem(item);
        // The expected text is a newline, the collector's name, a newline, then the value, two
        // spaces and the item's name.
        assertEquals("\nflags\ntrue  isReady", collector.outputIndentedData());
    }
}
