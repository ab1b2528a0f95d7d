/*
 * Wraps a server-side channel object. Name, description, subject and subscribers are read through
 * to it as an MMChannelDTO on every call. Entries and folders live only on this wrapper and stay
 * null until their setters are called.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.api.interfaces.MMChannel;
import com.ralnoro.modelmanager.domain.MMChannelDTO;

import java.util.List;

/**
 * This class wraps a publishing channel.
 *
 */
public class MMChannelImpl implements MMChannel {
    private Object serverObj;
    private List entries;
    private List folders;

    /**
     * 
     * Constructor
     */
    public MMChannelImpl(Object serverObject) {
        // Any object is accepted here with no type check.
        serverObj = serverObject;
    }

    public Object getServerObject() {
        return serverObj;
    }

    /**
     * The cast runs on each read, so a server object that is not an MMChannelDTO fails with
     * ClassCastException at the first getter call, not in the constructor.
     */
    private   final MMChannelDTO getChannel() {
        return (MMChannelDTO) serverObj;
    }

    public String getName() {
        return getChannel().getName();
    }

    public String getDescription() {
        return getChannel().getDescription();
    }

    public String getSubject() {
        return getChannel().getSubject();
    }

    public List getSubscribers() {
        return getChannel().getSubscribers();
    }

    public List getEntries() {
        return entries;
    }

    public List getFolders() {
        return folders;
    }

    public void setEntries(List obj) {
        entries = obj;
    }

    public void setFolders(List folders) {
        this.folders = folders;
    }

    @Override
    public String toString() {
        // A null server object throws NullPointerException here.
        return getChannel().getName();
    }

	public void setSubject(String subject) {
	}

	public void setSubscribers(List users) {
	}

	public void setName(String name) {
	}

	public void setDescription(String description) {
	}

}
