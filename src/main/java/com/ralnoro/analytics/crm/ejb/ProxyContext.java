/*
 * Static facade over one shared LocalContext that stores and reads an identifier, an async result
 * handler, a group-executing value and a campaign status test under fixed enum keys; begin and end
 * pass straight through to that context and return its int.
 */
package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.client.CampaignStatusTest;
import com.ralnoro.analytics.crm.cm.client.LocalContext;
import com.ralnoro.analytics.crm.cm.client.LocalContextImpl;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;

/**
 * This thread-based context is used within marker classes
 * for creating stuff as it navigates in and out of marker
 * layers.
 */
public class ProxyContext {
	/**
	 * A single static instance shared by every caller of this class; every key below is stored in
	 * it.
	 */
	private static LocalContext context = new LocalContextImpl();
	enum Keys {
		CAMPGRP_EXECUTING_FLAG,
		IDENTIFIER,
		ASYNC_HANDLER,
		CAMPAIGN_TEST,
	}

	public static int begin() {
		return context.begin();
	}

	public static int end()  {
		return context.end();
	}

	public static void setIdentifier(String identifier) {
		context.put(Keys.IDENTIFIER, identifier);
	}

	public static String getIdentifier() {
		return context.getCastObject(Keys.IDENTIFIER, null);
	}

	public static <T> void setAsyncResultHandler(AsyncResultHandler<T> handler) {
		context.put(Keys.ASYNC_HANDLER, handler);
	}

	public static <T> AsyncResultHandler<T> getAsyncResultHandler() {
		return context.getCastObject(Keys.ASYNC_HANDLER, null);
	}

	/**
	 * Despite the flag name, the stored value is a String identifier, read back by
	 * getCampGrpExecutingFlag.
	 */
	public static void setCampGrpExecutingFlag(String identifier) {
		context.put(Keys.CAMPGRP_EXECUTING_FLAG, identifier);
	}

	public static String getCampGrpExecutingFlag() {
		return context.getCastObject(Keys.CAMPGRP_EXECUTING_FLAG, null);
	}

	public static CampaignStatusTest getCampaignStatusTest() {
		return context.getCastObject(Keys.CAMPAIGN_TEST, null);
	}

	public static void setCampaignStatusTest(CampaignStatusTest cst) {
		context.put(Keys.CAMPAIGN_TEST, cst);
	}
}
