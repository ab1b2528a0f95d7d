package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * Command class to validate the Export destination whether the destination is existing or not.
 */

public class ValidateExportDestinationCommand extends ProgressCommand {

    /**
     * False until a run completes; read it with isDestinationExists after execution.
     */
    private boolean _destinationExists = false;

    protected void executeProgress(Object obj) throws Exception {
        if (obj instanceof ExportDefinitionDO) {
            ExportDefinitionDO exportDo = (ExportDefinitionDO)obj;
            _destinationExists =
                    MASession.getConfigManager().isDestinationExists(exportDo.getPath(), exportDo.getOutputType(),
                            MASession.getSID());
            return;
        }
        // Only ExportDefinitionDO is accepted; any other argument, including null, is a coding
        // error.
        throw new CodingException("Invalid String object");
    }

    /**
     * Returns the status
     *
     * @return True if the destination exists, false otherwise.
     */
    public boolean isDestinationExists() {
        return _destinationExists;
    }

    public String getProgressMessage() {
        return SMCResources.getString("Common.ProgressValidating.txt");
    }
}
