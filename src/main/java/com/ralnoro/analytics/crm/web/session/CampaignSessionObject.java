/*
 * Wraps one campaign so it can be stored as an HTTP session attribute, with the campaign's
 * reference-data id as its identity. It gets its campaign either from an object passed to
 * initialise(Object) or by loading one through the campaign manager in initialise(request,
 * response, id). SessionManagement.putSessionObject compares identities to decide whether an
 * object already stored under the same key must be cleaned up first. cleanUp closes the campaign
 * and drops the references.
 */
package com.ralnoro.analytics.crm.web.session;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class CampaignSessionObject implements SessionObjectInterface, HttpSessionBindingListener
{
	private CampaignInterface	_campaign;
	private String				_key;
	private String				_identity;
	private boolean				_bound;

	public CampaignSessionObject()
	{
		_campaign = null;
		_key = null;
		_identity = null;
		_bound = false;
	}

	/**
	 * With a null campaign every field keeps its default, so getKey and getIdentity return null.
	 */
	public CampaignSessionObject(CampaignInterface campaign, String key) throws Exception
	{
		if (campaign != null)
		{
			_campaign = campaign;
			_key = key;
			_identity = _campaign.getCampRefData().getId();
		}
	}

	public String getKey()
	{
		return _key;
	}

	public String getIdentity()
	{
		return _identity;
	}

	public void cleanUp()
	{
		if (_campaign != null)
		{
			try
			{
				_campaign.closeCampaign();
				Log.getInstance(this.getClass()).debug("Campaign " + _identity + " closed.");
			}
			catch (Exception ae)
			{
				Log.getInstance(this.getClass()).error("Could not close campaign " + _identity);
			}
			finally
			{
				// Fields are cleared even when closing throws, so a second cleanUp call does
				// nothing; _identity is kept so that later log lines still name the campaign.
				_campaign = null;
				_key = null;
			}
		}
	}

	public void initialise(HttpServletRequest request, HttpServletResponse response, String id) throws Exception
	{
		_campaign = readCampaign(request, response, id);
		// readCampaign may return null; _identity then keeps whatever value it had before.
		if (_campaign != null)
		{
			_identity = _campaign.getCampRefData().getId();
		}
	}
	
	public void initialise(Object campaign) throws Exception
	{
		// A non-campaign argument throws ClassCastException here, and a null argument fails on the
		// next line when its reference data is read.
		_campaign = (CampaignInterface)campaign;
		_identity = _campaign.getCampRefData().getId();
	}
	
	public CampaignInterface getCampaign()
	{
		return _campaign;
	}

	public void setCampaign(CampaignInterface campaign)
	{
		_campaign = campaign;
	}

	private CampaignInterface readCampaign(HttpServletRequest request, HttpServletResponse response, String id) throws Exception
	{
		CampaignInterface campaign = null;
		CampaignManagerInterface campMgr = getCampaignManager(request, response);

		FolderDO folder = null;
		// If the session holds a "folderMap" with an entry for this id, that FolderDO is passed to
		// loadCampaign; if the map or the entry is missing, null is passed instead.
		Map folderMap = (Map) request.getSession().getAttribute("folderMap");
		if (folderMap != null)
		{
			folder = (FolderDO) folderMap.get(id);
		}

		if (folder != null)
		{
			campaign = campMgr.loadCampaign(WebUtil.getSID(request), id, folder, false);
		}
		else
		{
			campaign = campMgr.loadCampaign(WebUtil.getSID(request), id, null, false);
		}
		return campaign;
	}

	private CampaignManagerInterface getCampaignManager(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		return WebUtil.getCampaignManager(request, response);
	}

	public void valueBound(HttpSessionBindingEvent ev)
	{
		_bound = true;
		Log.getInstance(this.getClass()).debug("Campaign Session Object " + this.getIdentity() + " is bound to session");
	}

	public void valueUnbound(HttpSessionBindingEvent ev)
	{
		_bound = false;
		Log.getInstance(this.getClass()).debug("Campaign Session Object " + this.getIdentity() + " is NOT bound to session");
	}
}
