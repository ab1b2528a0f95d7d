/*
 * Exports report data, given report attributes, data-provider creation attributes and export
 * settings keyed by each data definition.
 */
package com.ralnoro.bidata.excel;

import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.Map;

public interface ExportService
{

    void export(ReportExportAttributes reportAttributes,
            DataProviderCreationAttributes dataProviderCreationAttributes,
            Map<RomDataDefinition, VisualElementExportAttributes> exportMap);
}
