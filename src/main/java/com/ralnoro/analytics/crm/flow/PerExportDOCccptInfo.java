/*
 * Narrows the base constructor to accept only a PublishCccptInfo, so a new instance reports
 * holdsCccptInfo as true unless that info is null.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.export.client.ExportDO;

import java.util.List;

public class PerExportDOCccptInfo extends PerExportDOCccInfo {

    public PerExportDOCccptInfo(ExportDO exportDO, PublishCccptInfo publishCccInfo, List cccIdMap) {
        super(exportDO, publishCccInfo, cccIdMap);
    }
}
