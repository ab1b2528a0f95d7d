/*
 * Keeps several open campaigns together in one HTTP session attribute, mapped by string key.
 * SessionManagement.getCampaignOpenMap creates it on first use under the attribute "campOpenMap",
 * using that string as both key and identity. cleanUp closes every held campaign and then empties
 * the map. SessionManagement.cleanUpSession calls it the same way as any other
 * SessionObjectInterface when a session's attributes are cleaned up.
 */
package com.ralnoro.analytics.crm.web.session;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.web.Log;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class CampaignOpenMap extends HashMap<String, CampaignInterface> implements SessionObjectInterface, HttpSessionBindingListener
{
	/**
	 * Session attribute name under which SessionManagement stores and removes this map.
	 */
	private String	key;
	/**
	 * Compared by putSessionObject against an object already stored under the same key to decide
	 * whether that object must be cleaned up first.
	 */
	private String	identity;
	private boolean	bound;

	public CampaignOpenMap(String key, String identity)
	{
		this.key = key;
		this.identity = identity;
	}

	public String getKey()
	{
		return key;
	}

	public String getIdentity()
	{
		return identity;
	}

	public void initialise(HttpServletRequest request, HttpServletResponse response, String id) throws Exception
	{
		Log.getInstance(this.getClass()).debug("CampaignOpenMap.initialise(HttpServletRequest request, HttpServletResponse response, String id) is NOT implemented");
	}
	
	public void initialise(Object obj) throws Exception
	{
		Log.getInstance(this.getClass()).debug("CampaignOpenMap.initialise(Object obj) is NOT implemented");
	}

	public void cleanUp()
	{
		// loop through all campaigns in map and close
		for (Map.Entry<String, CampaignInterface> entry : this.entrySet())
		{
			CampaignInterface campaign = entry.getValue();
			// A HashMap may hold null values; those entries are skipped rather than closed.
			if (campaign != null)
			{
				// A failure closing one campaign is logged and swallowed, so the loop still
				// reaches the remaining entries and clear() still runs.
				try
				{
					// close the campaign
					campaign.closeCampaign();
					Log.getInstance(this.getClass()).debug("Campaign " + entry.getKey() + " was closed.");
				}
				catch (Exception ae)
				{
					Log.getInstance(this.getClass()).error("Could NOT close campaign " + entry.getKey());
				}
				finally
				{
					campaign = null;
				}
			}
		}
		// clear this hashmap
		this.clear();
	}

	public void valueBound(HttpSessionBindingEvent event)
	{
		bound = true;
		Log.getInstance(this.getClass()).debug("CampaignOpenMap (used to hold multiple open campaigns) IS bound to session");
	}

	public void valueUnbound(HttpSessionBindingEvent event)
	{
		bound = false;
		Log.getInstance(this.getClass()).debug("CampaignOpenMap (used to hold multiple open campaigns) is NOT bound to session");
	}
}
