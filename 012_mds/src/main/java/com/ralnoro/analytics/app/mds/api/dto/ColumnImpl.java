/*
 * Presents a column of a physical table by wrapping a ColumnDTO. It reads the column's SAS type,
 * SAS length and description, and on any failure reports it and returns null. Notes give a
 * localized not-implemented text, and the remaining setters are no-ops.
 */
package com.ralnoro.analytics.app.mds.api.dto;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Column;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * <p/>
 * This class is used to handle a column of data within a physical table
 */

public class ColumnImpl extends AbstractDTO implements Column {


    public ColumnImpl(Object serverObject) {
        super(serverObject);
    }

    private static final Log log = new Log4JLogger(ColumnImpl.class.getName());

    protected final ColumnDTO getDTO() {
        // The cast passes through Object so it compiles whatever the declared type of serverObj. A
        // DTO of another type fails at runtime with ClassCastException, which each getter's catch
        // reports.
        return (ColumnDTO) (Object) serverObj;
    }

    public String getSasColumnType() {
        String sasColumnType;
        try {
            sasColumnType = getDTO().getSasColumnType();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
            return null;
        }
        return sasColumnType;
    }


    public String getDescription() {
        String desc;
        try {
            // Overrides the base version, which returns the name, with the DTO's own description
            // text.
            desc = getDTO().getDesc();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
            return null;
        }
        return desc;
    }


    public Integer getSasColumnLen() {
        Integer sasColumnLen;
        try {
            // Boxes the DTO's length, e.g. 8 becomes Integer 8; a missing DTO makes this throw,
            // and the method returns null after reporting.
            sasColumnLen = new Integer(getDTO().getSasColumnLen());
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
            return null;
        }
        return sasColumnLen;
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
