/*
 * A value object that summarizes one decision cell in public fields: its name, code, description,
 * subject, several counts and its reply details. stdReplyFlag starts as false rather than null.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

public class DecisionCellSummaryVO extends BaseVO {

    public String    cellName, cellCode;
    public long      cellCount, liveCount, liveSinceLastClearCount;
    public String    cellDescription;
    public String    subjectId;

    public String    replyName;
    public Boolean     stdReplyFlag = false;

    public long remoteCount;
}
