package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.api.interfaces.MMChannel;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ChannelInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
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
        serverObj = serverObject;
    }

    public Object getServerObject() {
        return serverObj;
    }

    private   final ChannelInterface getChannel() {
        return (ChannelInterface) serverObj;
    }

    public String getName() {
        String name = "";
        try {
            name = getChannel().getName();      
        } catch (RemoteException e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return name;
    }

    public String getDescription() {
        String description = "";
        try {
            description = getChannel().getDescription();
        } catch (RemoteException e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }

        return description;
    }

    public String getSubject() {
        String subject = "";
        try {
            subject = getChannel().getSubject();
        } catch (RemoteException e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        } catch (ServiceException e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return subject;
    }

    public List getSubscribers() {
        List subscribers = new ArrayList();
        try {
            subscribers = getChannel().subscriberNameList(1);
        } catch (RemoteException e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        } catch (AuthorizationException e) {
        	new InfoListener().exceptionThrown(e);
        } catch (ServiceException e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return subscribers;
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
        String name = "";
        try {
            name = getChannel().getName();
        } catch (RemoteException e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return name;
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
