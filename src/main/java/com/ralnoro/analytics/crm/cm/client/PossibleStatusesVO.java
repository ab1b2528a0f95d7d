package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * The statuses a campaign may be moved to from its current one, the status offered first and the
 * message the client shows to confirm the change.
 */
public class PossibleStatusesVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public List<StatusVO> statusList;

    public String defaultStatus;

    public String confirmationMessage;
}
