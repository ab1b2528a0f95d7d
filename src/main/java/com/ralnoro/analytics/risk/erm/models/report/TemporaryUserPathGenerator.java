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
		StringBuilder folder = new StringBuilder();
		for (char c : name.toCharArray())
		{
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '.' || c == '-')
				folder.append(c);
			else
				folder.append('_').append(Integer.toHexString(c)).append('_');
		}
		name = folder.toString();
		return System.getProperty("java.io.tmpdir") + File.separator + "erm" + File.separator + name;
	}
}
