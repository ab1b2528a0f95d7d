/*
 * Checks that buildInputTableXml writes one InputTableMeta block per table for a named export. The
 * export's name maps to cell id 1 through the CCC id map, and the CCC info lists two tables under
 * that id, so two blocks with one inputTable each are expected.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.flow.CellExportInfo;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.ExportTableDescriptor;
import com.ralnoro.analytics.crm.flow.MemberTableDescriptor;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * How the input tables of an export are described to the stored process.
 */
class ExportStoredProcessDataTest
{
    @Test
    void eachTableOfANamedExportGetsItsOwnBlock() throws Exception
    {
        SID sid = new SID("test");
        ExportStoredProcessData data = new ExportStoredProcessData(sid);
        data.setExportName("export1");
        List<Integer> cccIds = new ArrayList<Integer>();
        cccIds.add(Integer.valueOf(1));
        List<FlowKeyValuePair> exportCccIdMap = new ArrayList<FlowKeyValuePair>();
        // Links export1 to a list holding id 1, the key under which both tables are stored below.
        exportCccIdMap.add(new FlowKeyValuePair("export1", cccIds));
        data.setExportCccIdMap(exportCccIdMap);
        ExportCccInfo cccInfo = new ExportCccInfo(sid);
        // Both entries share key 1; the assertions expect them in separate blocks, not in one
        // block with two inputTable elements.
        cccInfo.getTableList().add(new FlowKeyValuePair(Integer.valueOf(1), table("CELL_A")));
        cccInfo.getTableList().add(new FlowKeyValuePair(Integer.valueOf(1), table("CELL_B")));
        data.setCccInfo(cccInfo);

        Document doc = XMLUtil.newDocument();
        Element root = doc.createElement("TABLE");
        // getElementsByTagName on root searches all its descendants, so nested blocks are counted
        // too.
        doc.appendChild(root);
        data.buildInputTableXml(doc, root);

        NodeList blocks = root.getElementsByTagName("InputTableMeta");
        assertEquals(2, blocks.getLength());
        assertEquals(1, ((Element) blocks.item(0)).getElementsByTagName("inputTable").getLength());
        assertEquals(1, ((Element) blocks.item(1)).getElementsByTagName("inputTable").getLength());
    }

    /**
     * Wraps a member table of the given name in a CellExportInfo and an ExportTableDescriptor; the
     * remaining ones and nulls are passed as they stand.
     */
    private static ExportTableDescriptor table(String tableName) throws Exception
    {
        CellExportInfo cell = new CellExportInfo(new MemberTableDescriptor(new MemberTableDO(tableName), null, false), null, null);
        return new ExportTableDescriptor(cell, Integer.valueOf(1), Integer.valueOf(1), null, null, null);
    }
}
