package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/** 
 * Transfer object between client and server that carries information about supported channels.
 * 
 */
public class ChannelDefinitionVO extends BaseVO
{
	/**
	 * Public fields, all filled by ChannelDefinitionDO.toChannelDefinitionVO.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String code;
	public boolean visible;
	public String iconPath;
	public String iconHtmlPath;
}
