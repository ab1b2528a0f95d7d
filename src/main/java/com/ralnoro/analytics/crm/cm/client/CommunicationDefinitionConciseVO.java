package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.SharableDefinitionVO;

/**
 * A communication definition as the client lists it (a response definition lists those that use it as
 * lockable definitions).
 */
public class CommunicationDefinitionConciseVO extends SharableDefinitionVO {

    private static final long serialVersionUID = 1L;
}
