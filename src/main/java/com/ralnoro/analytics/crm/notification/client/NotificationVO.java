package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Client value object of a notification: its type, its label and its events.
 */
public class NotificationVO extends BaseVO {
    private static final long serialVersionUID = 1L;
    public String label;
    public String type;
    public List<NotificationEventVO> children;
}
