package com.ralnoro.analytics.risk.erm.models.report;

import com.ralnoro.services.user.UserContextInterface;

import java.io.File;

/**
 * Gives each user a folder of their own for temporary files (report images and the like), under
 * the system's temporary folder.
 */
public class TemporaryUserPathGenerator
{
	public String getPathForTemporaryFiles(UserContextInterface user)
	{
		String name = user == null ? null : user.getUserName();
		if (name == null)
			name = "anonymous";
		// the user name becomes one folder name, whatever characters it holds
		name = name.replaceAll("[^A-Za-z0-9._-]", "_");
		return System.getProperty("java.io.tmpdir") + File.separator + "erm" + File.separator + name;
	}
}
