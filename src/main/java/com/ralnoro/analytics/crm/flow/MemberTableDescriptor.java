package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.MemberTableDO;

import java.util.ArrayList;
import java.util.List;

/**
 * helper class to return multiple related items from methods, applicable to
 * DPF and table methods.
 */
public class MemberTableDescriptor {
    private MemberTableDO _memberTableDO;
    private List _precursorTaskList;
    private boolean _createdByRequest = false;
    
    /** creates a new table descriptor object ready to receive data. */
    public MemberTableDescriptor() {
        // Leaves the task list null until an add method runs, so getPrecursorTaskList may return
        // null.
        this(null, null, false);
    }

    /**
     * creates a new table descriptor object ready to receive data.
     * 
     * @param precursorTaskListSize
     *            the expected size of the precursorTask list
     */
    public MemberTableDescriptor(int precursorTaskListSize) {
        // Starts with an empty list of the given capacity. ArrayList throws
        // IllegalArgumentException for a negative size.
        this(null, new ArrayList(precursorTaskListSize), false);
    }

    /**
     * creates the table descriptor initialized.
     * 
     * @param memberDOObject
     *            the member table do for the node
     * @param precursorTaskList
     *            the precursor tasks for the node
     * @param createdByRequest
     *            flag indicating whether the MemberTableDO is created on the
     *            fly in response to a request
     */
    public MemberTableDescriptor(MemberTableDO memberDOObject, 
                                 List precursorTaskList, 
                                 boolean createdByRequest) {
        setMemberTableDO(memberDOObject);
        setPrecursorTaskList(precursorTaskList);
        setCreatedByRequest(createdByRequest);
    }


    /**
     * determines whether the member table is created in response to the
     * request.
     * 
     * @return true if the member table is created in response to request
     */
    public boolean isCreatedByRequest() {
        return _createdByRequest;
    }


    /**
     * sets or resets the indicator designating whether the member table do is
     * created by request.
     * 
     * @param createdByRequest
     *            flag indicating whether the member table do is created by
     *            request.
     */
    public void setCreatedByRequest(boolean createdByRequest) {
        _createdByRequest = createdByRequest;
    }


    /**
     * gets the resulting member table do object.
     * 
     * @return the resulting member table do object
     */
    public MemberTableDO getMemberTableDO() {
        return _memberTableDO;
    }


    /**
     * sets the resulting member table do object.
     * 
     * @param memberDOObject
     *            the resulting member table do object
     */
    public void setMemberTableDO(MemberTableDO memberDOObject) {
        _memberTableDO = memberDOObject;
    }

    /**
     * gets the table in the resulting member table do object.
     * 
     * @return the table name in the resulting member table do object
     */
    public String getTableName() {
        // Returns null when no member table object is set.
        return (getMemberTableDO() == null) ? null : getMemberTableDO().getTableName();
    }


    /**
     * gets the precursor task list.
     * 
     * @return the precursor task list
     */
    public List getPrecursorTaskList() {
        return _precursorTaskList;
    }


    /**
     * sets the precursor task list.
     * 
     * @param precursorTaskList
     *            the precursor task list
     */
    public void setPrecursorTaskList(List precursorTaskList) {
        lazyListCreation();
        // The argument replaces the list even when it is null, so getPrecursorTaskList can still
        // return null afterwards. The add methods recreate the list on demand.
        _precursorTaskList = precursorTaskList;
    }

    /**
     * convenience method for getting the precursor task.
     * 
     * @return always null
     */
    public String getPrecursorTask() {
        return null;
    }

    /**
     * convenience method for setting precursor task on list that will always
     * have only one entry.
     * 
     * @param precursorTask
     *            the precursor task to set on list
     */
    public void setPrecursorTask(String precursorTask) {
        lazyListCreation();
        // Touches only the first slot. An empty list gains the task; otherwise index 0 is replaced
        // and any later entries stay in place.
        if (_precursorTaskList.isEmpty()) {
            _precursorTaskList.add(precursorTask);
        } else {
            _precursorTaskList.set(0, precursorTask);
        }
    }

    /**
     * adds a precedent task to the list.
     * 
     * @param precursorTessk
     *            the precursor task
     */
    public void addPrecursorTask(String precursorTessk) {
        lazyListCreation();
        // Appends without checking for duplicates.
        _precursorTaskList.add(precursorTessk);
    }

    /** assures existence of list. */
    private void lazyListCreation() {
        if (_precursorTaskList == null) {
            _precursorTaskList = new ArrayList();
        }
    }

    /**
     * Creates the MemberTableDO on first use, so naming an empty descriptor makes getTableName
     * return that name afterwards.
     */
    public void setTableName(String tableName) {
        MemberTableDO memberTableDO = getMemberTableDO();
        if (memberTableDO == null) {
            memberTableDO = new MemberTableDO(tableName);
            setMemberTableDO(memberTableDO);
        } else
            memberTableDO.setTableName(tableName);
    }
}
