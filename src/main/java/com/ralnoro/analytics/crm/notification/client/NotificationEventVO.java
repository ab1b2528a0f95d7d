package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.ci.services.common.permissions.BaseAccessControlSubjectVO;

import java.util.List;

/**
 * Client value object of one notification event: what it notes, whom it goes to (to and cc) and
 * its subject.
 */
public class NotificationEventVO extends BaseVO {
    private static final long serialVersionUID = 1L;
    public String noteType;
    public String type;
    public String userType;
    public String noteLabel;
    public String label;
    public String comment;
    public boolean enabled;
    public List<BaseAccessControlSubjectVO> toList;
    public List<BaseAccessControlSubjectVO> ccList;
    public SubstitutableStringVO substitutableSubject;
}
