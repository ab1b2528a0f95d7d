/*
 * Presents a physical table by wrapping a PhysicalTableDTO, with opening and column loading going
 * through RepositoryImpl. open hands the DTO to the repository singleton to get its data.
 * getColumns asks the repository to fill in columns the DTO does not yet hold, then wraps each
 * ColumnDTO in a ColumnImpl. Names are qualified by the parent library.
 */
package com.ralnoro.analytics.app.mds.api.dto;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ModelServerException;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class TableImpl extends AbstractDTO implements Table {


    public TableImpl(Object serverObject) {
        super(serverObject);
    }

    private static final Log log = new Log4JLogger(TableImpl.class.getName());


    /**
     * Remote and model-server failures propagate to the caller, unlike the getters that report and
     * return null.
     */
    public ExecutionResults open() throws RemoteException, ModelServerException {
        PhysicalTableDTO dto = getDTO();
        return RepositoryImpl.getInstance().getPhysicalTableData(dto);
    }


    protected final PhysicalTableDTO getDTO() {
        return (PhysicalTableDTO) (Object) serverObj;
    }


    public Map getColumns() {
        HashMap columns = new HashMap();
        if (getDTO() == null) {
            return columns;
        } else if (!getDTO().hasColumns()) {
            log.debug("Fill columns");
            // Passes this wrapper so the repository can load columns into its DTO; later calls
            // skip this step once hasColumns is true.
            RepositoryImpl.fillInTheColumns(this);
        }

        Map dtoCols = getDTO().getColumns();

        if (dtoCols == null) {
            log.debug("Columns are null for " + getDTO().getName());
            return columns;
        } else {
            log.debug("Found " + dtoCols.size() + " columns.");
        }

        // Builds new ColumnImpl wrappers under the DTO's own keys on every call, so callers get a
        // fresh map each time.
        for (Iterator it = dtoCols.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            ColumnDTO colDTO = (ColumnDTO) dtoCols.get(key);
            columns.put(key, new ColumnImpl(colDTO));
        }

        return columns;
    }


    public String getName() {
        if (getDTO() == null) {
            return null;
        } else {
            // Joins library and table name with a dot, e.g. WORK and CARS give WORK.CARS.
            return getDTO().getParentLibName() + "." + getDTO().getName();
        }
    }


    public String getNotes() {
        return RB.getString("common_not_implemented.txt");
    }

    public void setNotes(String notes) {
        log.debug(RB.getString("common_not_implemented.txt"));
    }

    public void setType(String type) {
    }

    public void setUserDefinedAttributes(Map attributes) {
    }

    public Map getUserDefinedProperties() {
        return null;
    }
}
