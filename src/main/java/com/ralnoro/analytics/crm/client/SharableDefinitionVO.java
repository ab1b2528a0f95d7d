package com.ralnoro.analytics.crm.client;

/**
 * The transfer form of a definition that can be shared into another business context (its id,
 * name and object type are those of a lockable object).
 */
public class SharableDefinitionVO extends LockableVO {

    private static final long serialVersionUID = 1L;

    public com.ralnoro.analytics.crm.ma.client.FolderVO folder;
}
