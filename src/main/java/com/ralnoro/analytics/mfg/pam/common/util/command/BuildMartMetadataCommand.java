/*
 * Runs the mart metadata build through the table metadata manager, then judges success by what the
 * shared cache holder contains afterwards. Cached build errors are each written to the command log
 * before a PAMException is thrown, and a null or empty metadata list fails with the same message.
 */
package com.ralnoro.analytics.mfg.pam.common.util.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.MartMetaError;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.PAMTableMeta;

import java.util.List;

public class BuildMartMetadataCommand extends CommandBase {

    @Override
    protected void runCommand() throws PAMException {
        PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
        // The result is discarded; success is judged only by the cache holder lists read below.
        tmm.getSubjectMetaItems();
        String exceptionMsg = "Failed to initialize Predictive Asset Maintenance Mart metadata";
        List<MartMetaError> martMetaErrors = PAMSpringBeanLocator.getCacheHolder().getCachedTableMetadataErrors();
        // A null or empty error list counts as success, and errors are checked before the metadata
        // list.
        if (martMetaErrors != null && martMetaErrors.size() > 0) {
            for (MartMetaError err : martMetaErrors) {
                putLogContent(err.getErrorMessage());
            }
            throw new PAMException(exceptionMsg);
        }
        List<PAMTableMeta> tableMetaObjects = PAMSpringBeanLocator.getCacheHolder().getCachedTableMetadata();
        if (tableMetaObjects == null || tableMetaObjects.size() == 0) {
            throw new PAMException(exceptionMsg);
        }
    }
}
