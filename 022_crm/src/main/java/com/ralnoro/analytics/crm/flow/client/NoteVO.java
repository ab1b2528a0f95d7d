package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A note on a diagram.
 */
public class NoteVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
}
