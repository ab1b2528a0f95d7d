package com.ralnoro.analytics.mfg.warranty.coreapi.message.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

/**
 * Message Manager Interface (ejb-level)
 */
public interface RemoteMessageManagerInterface
{
	/**
	 * This method returns a List of news items
	 * @param sessionInfo
	 * @return List of news items
	 * @throws WarrantyException
	 */
	public List getNews(SessionInfo sessionInfo) throws WarrantyException;

	/**
	 * This method updates the news items
	 * @param sessionInfo
	 * @param items - The news items
	 * @throws WarrantyException
	 */
	public void updateNews(SessionInfo sessionInfo, List items) throws WarrantyException;

    /**
     * This method retrieves a list of warehouse items needing refresh
     * @param sessionInfo
     * @return List warehouse items (refresh items)
     * @throws WarrantyException 
     */
    public List getWarehouseRefreshItems(SessionInfo sessionInfo) throws WarrantyException;
    
    /**
     * The link counterpart of getNews, called by MessageManagerProxy with its session. The raw
     * List does not fix the element type.
     */
    public List getLinks(SessionInfo sessionInfo) throws WarrantyException;
    
    /**
     * The link counterpart of updateNews. The items list is passed through to the server as given
     * by the caller.
     */
    public void updateLinks(SessionInfo sessionInfo, List items) throws WarrantyException;
    
    /*
     * This method is called when the client is done with the EJB     
     */
    public void close(SessionInfo sessionInfo) throws WarrantyException;
    
}
