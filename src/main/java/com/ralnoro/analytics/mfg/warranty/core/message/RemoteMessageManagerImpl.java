package com.ralnoro.analytics.mfg.warranty.core.message;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * This is the remote implementation for the {@link RemoteMessageManagerInterface}
 * helper class to handle the RMI calls on the message board from the client.
 */
public class RemoteMessageManagerImpl extends UnicastRemoteObject implements RemoteMessageManagerInterface {

    /** Serial version id. */
    private static final long serialVersionUID = 16448L;
    
    /**
     * Last link list fetched or passed in. It is shared by every caller of this one remote object.
     */
    private List _links;
    private List _news;
    
    /**
     * Constructs a remote manager for handling RMI access to the message board.
     *
     * @throws RemoteException if unable to create RMI server
     */
    public RemoteMessageManagerImpl()
        throws RemoteException {

        // Exports the object through the SSL socket factories looked up for this class, with the
        // port they supply.
        super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteMessageManagerImpl.class),
              SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteMessageManagerImpl.class),
              SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteMessageManagerImpl.class));
    }
    
    /**
     * {@inheritDoc}
     */
    public void addRemoteListener(RemoteSession arg0) throws RemoteException {
    	//	No implementation needed
    }

    /**
     * {@inheritDoc}
     */
    public void deleteRemoteListener(RemoteSession arg0) throws RemoteException {
		//	No implementation needed
    }

    /**
     * {@inheritDoc}
     */
	public void close(SessionInfo si) {
		//	No implementation needed
	}

	/**
	 * {@inheritDoc}
	 */
	public List getLinks(SessionInfo si) throws WarrantyException {
		FetchLinkItemsCommand command = new FetchLinkItemsCommand(si);
		
		_links = (List) command.execute();
		
		return _links;
	}

	/**
	 * {@inheritDoc}
	 */
	public List getNews(SessionInfo si) throws WarrantyException {
		FetchNewsItemsCommand command = new FetchNewsItemsCommand(si);
		
		_news = (List) command.execute();
		
		return _news;
	}

	/**
	 * {@inheritDoc}
	 */
	public List getWarehouseRefreshItems(SessionInfo si) throws WarrantyException {
		FetchWarehouseRefreshItemsCommand command = new FetchWarehouseRefreshItemsCommand(si);
		
		return (List) command.execute();
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateLinks(SessionInfo si, List links) throws WarrantyException {
		// Cached before either command runs, so it holds the new list even if the delete or the
		// save throws.
		_links = links;
		
		// Order matters: the delete removes all stored links, so it must run before the save or it
		// would remove the new ones too.
		DeleteLinkItemsCommand command = new DeleteLinkItemsCommand(si);
		command.execute();
		
		PersistLinkItemsCommand saveCommand = new PersistLinkItemsCommand(si, links);
		saveCommand.execute();
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateNews(SessionInfo si, List news) throws WarrantyException {
		// Cached before either command runs, so it holds the new list even if the delete or the
		// save throws.
		_news = news;
		
		// Order matters: the delete removes all stored news, so it must run before the save or it
		// would remove the new items too.
		DeleteNewsItemsCommand command = new DeleteNewsItemsCommand(si);
		command.execute();
		
		PersistNewsItemsCommand saveCommand = new PersistNewsItemsCommand(si, news);
		saveCommand.execute();
	}

	/**
	 * {@inheritDoc}
	 */
	public UserIdentity getUserIdentity(SessionInfo si) {
		// A null session throws NullPointerException here.
		return si.getUserIdentity();
	}
}
