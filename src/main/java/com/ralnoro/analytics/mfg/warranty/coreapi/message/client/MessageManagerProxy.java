package com.ralnoro.analytics.mfg.warranty.coreapi.message.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

/**
 * MessageManager Proxy class
 */
public class MessageManagerProxy
extends Proxy
{

/**
 * This constructor instantiates the Proxy object 
 * @param sessionInfo
 * @throws WarrantyException 
 */
public MessageManagerProxy(
        final SessionInfo sessionInfo)
throws WarrantyException
{
    super(sessionInfo);
}

/**
 * This method calls the delegate and gets a list of messages for the system
 * @return list of news items
 * @throws WarrantyException
 */
public List getNews()
throws WarrantyException
{
    // Every delegate call passes the session info given at construction, so the server acts within
    // that session.
    return(swaDelegate().getNews(_sessionInfo));
}

/**
 * This method calls the delegate and updates a list of messages for the system
 * @param newsItems items to update
 * @throws WarrantyException
 */
public void updateNews(final List newsItems)
throws WarrantyException
{
    swaDelegate().updateNews(_sessionInfo, newsItems);
}

/**
 * This method calls the delegate to get a list of warehouse items needing refresh
 * @return List of warehouse items
 * @throws WarrantyException 
 */
public List getWarehouseRefreshItems() throws WarrantyException {
    return swaDelegate().getWarehouseRefreshItems(_sessionInfo); 
}

// return a list of external links
public List getLinks()
throws WarrantyException
{
	return (swaDelegate().getLinks(_sessionInfo));
}

// update link items
public void updateLinks(final List links)
throws WarrantyException
{
	swaDelegate().updateLinks(_sessionInfo, links);
}

/**
 * Retrieves the user identity from the session info
 * @return UserIdentity the user identity used by the session
 */
public UserIdentity getUserIdentity() {
    // Read from the session info given at construction, not fetched from the server.
    return _sessionInfo.getUserIdentity();
}
/**
 * Closes open sessions and streams
 */
@Override
protected void doClose()
{
    try
    {
        // Any failure while closing is only printed, so doClose never throws and closing
        // continues.
        swaDelegate().close(_sessionInfo);
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
}

    /**
 * This method returns the delegate.
 */
private RemoteMessageManagerInterface swaDelegate()
{
    // The cast assumes the delegate held by Proxy implements RemoteMessageManagerInterface; if it
    // does not, the first call throws ClassCastException.
    return (RemoteMessageManagerInterface)getRemoteDelegate();
}
}
