package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.List;

/**
 * Reads the EI alert status types through a MetadataReader and returns them as an
 * EIAlertStatusType array, published under the result name itcAlertStatusTypes. Failures are not
 * thrown: they are wrapped, recorded with setExecutionError, and the method still returns
 * normally.
 */
public class FetchEIStatusTypesTask extends BaseSqlTask {

    public FetchEIStatusTypesTask(SessionInfo si) {
        super(si);
    }

    public String getResultName() {
        return "itcAlertStatusTypes";
    }

    protected Object doExecute(Connection dbx) throws WarrantyException {
        EIAlertStatusType[] types = null;

        try {
            MetadataReader reader = new MetadataReader(getSQLUtil(),getJdbcConnection());
            List typeObjs = reader.getEIStatusTypes();
            int count = typeObjs.size();
            types = new EIAlertStatusType[count];

            for (int i=0; i < count; i++) {
                types[i] = (EIAlertStatusType)typeObjs.get(i);
            }
        } catch (Exception e) {
            Throwable t = new Exception("Failed to retrieve EI alert status types", e);
            setExecutionError(t);
        }

        return types;
    }
}
