/*
 * Presents a data library by wrapping a LibraryDTO and exposes its tables as TableImpl wrappers.
 * getTables reads the DTO's table map and wraps each entry. addTable writes a merged copy of that
 * map back to the DTO through setTables.
 */
package com.ralnoro.analytics.app.mds.api.dto;

import com.ralnoro.analytics.app.mds.api.interfaces.Library;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.domain.LibraryDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class LibraryImpl extends  AbstractDTO implements Library{

    public LibraryImpl(Object serverObject) {
        super(serverObject);
    }

    private static final Log log = new Log4JLogger(LibraryImpl.class.getName());

    protected final LibraryDTO getDTO() {
        return (LibraryDTO) serverObj;
    }

    public java.util.List getTables() {

        // A new list is built on each call and returned even on failure, holding any tables
        // wrapped before the error.
        List tables = new ArrayList();
        try {
            if (getDTO().getTables() != null && !getDTO().getTables().isEmpty()) {
                Map map = getDTO().getTables();
                // Logs the whole table map before wrapping.
                AppLog.mapToLog(map);
                for (Iterator it = map.keySet().iterator(); it.hasNext();) {
                    Object omrID = it.next();
                    // Map values must be TableDTO; a cast failure is caught below. List
                    // order follows the map's iteration order.
                    TableDTO table = (TableDTO) map.get(omrID);
                    Table t = new TableImpl(table);
                    tables.add(t);
                }
            } else {
                log.debug("No Table for Library " + getName());
            }
        }catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                new ExceptionListener().exceptionThrown(msg, e);
            }

        return tables;
    }


    public void addTable(Table table) {
        // Passes the DTO a map holding its existing tables plus this table, keyed by its unique ID.
        Map map = new HashMap();
        if (getDTO().getTables() != null) {
            map.putAll(getDTO().getTables());
        }
        // A table whose unique ID is already present replaces the earlier entry, keeping one entry
        // per ID.
        map.put(table.getUniqueID(), table.getRemoteObject());
        // There is no catch here, so failures, including a missing DTO, reach the caller.
        getDTO().setTables(map);
    }


    public String getName() {
        // Reads the DTO directly, without the base class's null check or error reporting.
        return getDTO().getName();
    }

    public String getNotes() {
        return null;
    }

    public void setNotes(String notes) {

    }

    public void setType(String type) {
    }

    public void setUserDefinedAttributes(Map attributes) {
    }

    public Map getUserDefinedProperties() {
        return null;
    }
}
