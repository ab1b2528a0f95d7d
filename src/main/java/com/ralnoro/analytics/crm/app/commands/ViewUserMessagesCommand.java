package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.usermsg.UserMessageHandler;

/**
 * Action command for launching the user message window.
 * 
 * 
 */
public class ViewUserMessagesCommand extends BaseCommand
{

	/**
	 * Everything runs in executeImpl, and args is ignored.
	 */
	@Override
	protected void executeImpl(Object args)
	{
		UserMessageHandler.getInstance().showWindow();
	}
}
