/*
 * Loads the format list from the config manager into a static array shared by every instance.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.FormatInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

public class ListSASFormatsCommand extends ProgressCommand {

	private MAConfigInterface config;
	/**
	 * Static, so once any instance has loaded it, all later instances reuse the same array; it
	 * stays null until a load succeeds.
	 */
	private static FormatInfoDO[] _list = null;

	public ListSASFormatsCommand() {
		config = MASession.getConfigManager();
	}

	protected void executeProgress(Object args) throws Exception {
		// Only the first successful run calls the server; if the call throws, the array stays null
		// and the next run tries again.
		if (_list == null) {
			_list = config.getFormatList(MASession.getSID());
		}
	}

	public final FormatInfoDO[] getList() {
		return (_list);
	}
}
