/*
 * Fieldless bean that the export manager stores as its workspace file when saving.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.export;

public class ExportManagerImplPersistenceBean {

    /**
     * Joined to the project's exporter location to form the saved file's path.
     */
    public static final String FILE_NAME = "EXPORTER_MANAGER.XML";

    public ExportManagerImplPersistenceBean(){}
}
