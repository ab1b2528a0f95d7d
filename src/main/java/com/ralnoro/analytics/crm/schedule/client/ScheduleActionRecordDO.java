package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;

/**
 * One action on a schedule, for its history: who did it, what (such as flowDeleted), when, and the
 * scheduler flow it concerned.
 */
public class ScheduleActionRecordDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _user;

    private String _action;

    private Date _date;

    private String _flowId;

    public ScheduleActionRecordDO(String user, String action, Date date, String flowId) {
        _user = user;
        _action = action;
        _date = date;
        _flowId = flowId;
    }

    public String getUser() {
        return _user;
    }

    public String getAction() {
        return _action;
    }

    public Date getDate() {
        return _date;
    }

    public String getFlowId() {
        return _flowId;
    }
}
