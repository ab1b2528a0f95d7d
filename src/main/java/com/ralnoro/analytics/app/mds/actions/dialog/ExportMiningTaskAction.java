/*
 * Plugs project export into RegisterObjectInBipFolderAction. The object passed in is treated as a
 * Project for both its name and the export, and the task-export texts are used as result messages.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.Map;

public class ExportMiningTaskAction extends RegisterObjectInBipFolderAction {

    @Override
    protected String nameForObject(Object o) {
        return ((Project) o).getName();
    }

    @Override
    protected String getSuccessMessage() {
        return TXT.EXPORT_TASK_SUCCESS;
    }

    @Override
    protected String getFailureMessage() {
        return TXT.EXPORT_TASK_FAIL;
    }

    @Override
    protected Map doExport(Object o, RepositoryDef repository, FolderInterface folder) {
        return RepositoryImpl.getInstance().exportTask((Project) o, repository, folder);
    }

}
