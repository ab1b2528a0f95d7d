package com.ralnoro.ci.services.common.bctx;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.ci.services.common.permissions.BaseAccessControlSubjectVO;

import java.util.List;

/**
 * One event of a business context's notifications: when it is sent, whether it is on, and to whom.
 */
public class CINotificationEventVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String type;
    public String label;
    /** The type of the notification the event belongs to, and its label. */
    public String noteType;
    public String noteLabel;
    public String userType;
    public boolean enabled;
    public List<BaseAccessControlSubjectVO> toList;
    public List<BaseAccessControlSubjectVO> ccList;
}
