package com.ralnoro.analytics.crm.services.storedprocess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class compresses stream data in memory to be attached to
 * the stored process
 */
class StreamAdapter extends InputStream implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	private final String streamName;
	private byte[] compressedData;
	/**
	 * Not serialized; it is rebuilt from compressedData on the first read after construction or
	 * deserialization.
	 */
	private transient InputStream delegate = null;
	
	/**
	 * Creates a new instance compressing the data into memory.
	 * @param streamName
	 * @param si
	 * @throws ProcessRunnerException
	 */
	StreamAdapter(String streamName, StoredProcessStreamInput si) throws ProcessRunnerException
	{
		this.streamName = streamName;
		try
		{
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			GZIPOutputStream compressedOutputStream = new GZIPOutputStream(byteOutputStream); 
			try
			{
				si.fillStream(streamName, compressedOutputStream);
			}
			catch(ProcessRunnerException e)
			{
				// A fill failure escapes as an unchecked RuntimeException rather than through the
				// IOException catch below.
				throw new RuntimeException(e);
			}
			finally
			{
				// Closing the gzip stream writes its trailer, so it has to happen before the bytes
				// are taken.
				ProcessRunner2.closeQuietly(compressedOutputStream, byteOutputStream);
			}
			this.compressedData = byteOutputStream.toByteArray();
		}
		catch(IOException e)
		{
			throw new ProcessRunnerException(e);
		}
	}

	@Override
	public void close() throws IOException 
	{
		// Only a stream that has been read is released. Afterwards compressedData is null, so
		// reading cannot start again.
		if (null!=delegate)
		{
			delegate.close();
			delegate = null;
			compressedData = null;
		}
	}
	/**
	 * Reads the value from the stream unCompressing as necessary.
	 */
	@Override
	public int read() throws IOException {
		if (null == delegate)
		{
			ByteArrayInputStream inputStream = new ByteArrayInputStream(compressedData);
			delegate =  new GZIPInputStream(inputStream);
		}
		return delegate.read();
	}
	
	
	
}
