package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * A reply definition as the client lists it (a response definition lists those that use it as
 * lockable definitions).
 */
public class ReplyDefinitionConciseVO extends LockableVO {

    private static final long serialVersionUID = 1L;

    public FolderVO folder;
}
