package com.ralnoro.analytics.crm.web.communication;

import java.util.List;

import com.ralnoro.analytics.crm.web.campaign.ScheduleBasicDO;

/**
 * CommunicationBasicDO: a communication of a campaign, flattened for the web application's views.
 */
public class CommunicationBasicDO {

    private String id;
    private String code;
    private String name;
    private String status;
    private String channel;
    private ScheduleBasicDO schedule;
    private List audienceList;
    private long totalCount;
    private long optimizedCount;
    private List occurences;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getChannel() {
        return channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public ScheduleBasicDO getSchedule() {
        return schedule;
    }
    public void setSchedule(ScheduleBasicDO schedule) {
        this.schedule = schedule;
    }

    public List getAudienceList() {
        return audienceList;
    }
    public void setAudienceList(List audienceList) {
        this.audienceList = audienceList;
    }

    public long getTotalCount() {
        return totalCount;
    }
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getOptimizedCount() {
        return optimizedCount;
    }
    public void setOptimizedCount(long optimizedCount) {
        this.optimizedCount = optimizedCount;
    }

    public List getOccurences() {
        return occurences;
    }
    public void setOccurences(List occurences) {
        this.occurences = occurences;
    }
}
