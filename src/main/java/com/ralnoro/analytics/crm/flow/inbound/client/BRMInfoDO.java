/*
 * Mutable holder of two parallel sets of facts, one for the current version and one for the
 * latest. Each set has a description, a modification date and user, and two maps keyed by a Long
 * that give a date and a user per key. Every field starts null and is filled only through its
 * setter. The maps are stored and returned as given, not copied, so changes a caller makes to a
 * returned map show here.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;
import java.util.Map;

/**
 * What a decision process knows of its business rules flow: the current (used) version and the
 * latest one, their descriptions, who changed them and when, and when their rule sets changed.
 */
public class BRMInfoDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _currentDescription;

    private Date _currentModifiedDate;

    private String _currentModifiedUser;

    /**
     * Paired by key with _currentRuleSetsModifiedUser, but nothing here keeps the key sets of the
     * two maps in step.
     */
    private Map<Long,Date> _currentRuleSetsModifiedDate;

    private String _latestDescription;

    private Date _latestModifiedDate;

    private String _latestModifiedUser;

    private Map<Long,Date> _latestRuleSetsModifiedDate;

    private Map<Long,String> _latestRuleSetsModifiedUser;

    public String getCurrentDescription() {
        return _currentDescription;
    }

    public void setCurrentDescription(String currentDescription) {
        _currentDescription = currentDescription;
    }

    public Date getCurrentModifiedDate() {
        return _currentModifiedDate;
    }

    public void setCurrentModifiedDate(Date currentModifiedDate) {
        _currentModifiedDate = currentModifiedDate;
    }

    public String getCurrentModifiedUser() {
        return _currentModifiedUser;
    }

    public void setCurrentModifiedUser(String currentModifiedUser) {
        _currentModifiedUser = currentModifiedUser;
    }

    public Map<Long,Date> getCurrentRuleSetsModifiedDate() {
        return _currentRuleSetsModifiedDate;
    }

    public String getLatestDescription() {
        return _latestDescription;
    }

    public void setLatestDescription(String latestDescription) {
        _latestDescription = latestDescription;
    }

    public Date getLatestModifiedDate() {
        return _latestModifiedDate;
    }

    public String getLatestModifiedUser() {
        return _latestModifiedUser;
    }

    public void setLatestModifiedUser(String latestModifiedUser) {
        _latestModifiedUser = latestModifiedUser;
    }

    public Map<Long,Date> getLatestRuleSetsModifiedDate() {
        return _latestRuleSetsModifiedDate;
    }

    public void setLatestRuleSetsModifiedDate(Map<Long,Date> latestRuleSetsModifiedDate) {
        _latestRuleSetsModifiedDate = latestRuleSetsModifiedDate;
    }

    public Map<Long,String> getLatestRuleSetsModifiedUser() {
        return _latestRuleSetsModifiedUser;
    }

    public void setLatestRuleSetsModifiedUser(Map<Long,String> latestRuleSetsModifiedUser) {
        _latestRuleSetsModifiedUser = latestRuleSetsModifiedUser;
    }

    /**
     * The only setter for _latestModifiedDate. It pairs with getLatestModifiedDate despite its
     * different name, so a caller looking for setLatestModifiedDate must use this one.
     */
    public void setLatestDateModified(Date latestModifiedDate) {
        _latestModifiedDate = latestModifiedDate;
    }

    /**
     * Holds the per-key users for the current side. It is declared here, apart from the other
     * fields, but is used just like _latestRuleSetsModifiedUser.
     */
    private Map<Long,String> _currentRuleSetsModifiedUser;

    public void setCurrentRuleSetsModifiedDate(Map<Long,Date> currentRuleSetsModifiedDate) {
        _currentRuleSetsModifiedDate = currentRuleSetsModifiedDate;
    }

    public Map<Long,String> getCurrentRuleSetsModifiedUser() {
        return _currentRuleSetsModifiedUser;
    }

    public void setCurrentRuleSetsModifiedUser(Map<Long,String> currentRuleSetsModifiedUser) {
        _currentRuleSetsModifiedUser = currentRuleSetsModifiedUser;
    }
}
