/*
 * Gives mid-tier callers text and binary file reads and writes and an existence check. Each is a
 * thin wrapper that first calls the inherited assertEnvironment with the request and true, then
 * delegates to the session server's content handler or, for pathExists, its workspace helper.
 * Path, resource type, encoding and contents are passed through, and results are returned
 * unchanged.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.data;

import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

public class FileService extends MidtierService
{
	public FileService(MidtierContext midtier)
	{
		super(midtier);
	}

	public String getTextContents(MidtierRequestContext request, String path, MVAFileResourceType type, String encoding)
	{
		assertEnvironment(request, true);
		return request.session.server.contentHandler.getTextContents(path, type, encoding);
	}

	public void putTextContents(MidtierRequestContext request, String path, MVAFileResourceType type, String contents, String encoding)
	{
		assertEnvironment(request, true);
		request.session.server.contentHandler.putTextContents(path, type, contents, encoding);
	}

	public byte[] getBinaryContents(MidtierRequestContext request, String path, MVAFileResourceType type)
	{
		assertEnvironment(request, true);
		return request.session.server.contentHandler.getBinaryContents(path, type);
	}

	public void putBinaryContents(MidtierRequestContext request, String path, MVAFileResourceType type, byte[] contents)
	{
		assertEnvironment(request, true);
		request.session.server.contentHandler.putBinaryContents(path, type, contents);
	}

	public boolean pathExists(MidtierRequestContext request, String path, String file)
	{
		// BeanService calls this with a directory and a file name before loading any bean.
		assertEnvironment(request, true);
		return request.session.server.workspaceHelper.pathExists(path, file);
	}
}
