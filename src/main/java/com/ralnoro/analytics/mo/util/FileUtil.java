package com.ralnoro.analytics.mo.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers of the client.
 */
public class FileUtil
{
	/** The whole content of the file. */
	public static byte[] getBytesFromFile(File file) throws IOException
	{
		return Files.readAllBytes(file.toPath());
	}
}
