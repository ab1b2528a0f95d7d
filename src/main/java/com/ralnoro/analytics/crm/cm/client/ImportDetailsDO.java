/*
 * Holds details of an import: the date it happened, an integer client type and a flag for whether
 * the item was opened after migration. The three constructors differ only in how much they set,
 * and the concise-field list adds "dateImported" to whatever the base class reports.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ImportDetailsDO extends BaseDO {

    private static final long serialVersionUID = 2L;
    
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[]{"dateImported"});

    private Date _dateImported=null;
    private int _clientType=0;
    private boolean _openedPostMigration;

    @Override
    public List<String> getFieldsInConciseDO() {
		// The list comes from the base class and this class's one name is appended to it, so a
		// concise copy carries the import date beside the inherited fields.
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}

    /**
     * @param dateImported
     */
    public ImportDetailsDO(Date dateImported) {
        _dateImported = dateImported;
        _clientType = 0;
        _openedPostMigration=false;
    }

    /**
     * @param dateImported
     * @param clientType
     */
    public ImportDetailsDO(Date dateImported, int clientType) {
        _dateImported = dateImported;
        _clientType = clientType;
        _openedPostMigration=false;
    }

    /**
     * Leaves the date null and the client type at its field default of 0, so callers must set both
     * before relying on them.
     */
    public ImportDetailsDO() {
        _openedPostMigration=false;
    }

    /**
     * @return _dateImported
     */
    public Date getDateImported() {
        return _dateImported;
    }

    /**
     * @param date
     */
    public void setDateImported(Date date) {
        _dateImported = date;
    }

    /**
     * @param clientType
     */
    public void setClientType(int clientType) {
        _clientType = clientType;
    }

    /**
     * @return int
     */
    public int getClientType() {
        return _clientType;
    }

    /**
     * @return _openedPostMigration
     */
    public boolean isOpenedPostMigration() {
        return _openedPostMigration;
    }

    /**
     * @param b
     */
    public void setOpenedPostMigration(boolean b) {
        _openedPostMigration = b;
    }

}
