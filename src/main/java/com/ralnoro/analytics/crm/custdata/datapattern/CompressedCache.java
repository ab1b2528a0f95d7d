package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A cache class that compresses and serializes Serializable objects,
 * Subclasses simply need to subclass this class using generics. 
 * <p> If the configured compression provider is not recognized, GZIP will be used (the default provider).
 * @param <T> -Serializable object
 */
public class CompressedCache<T extends Serializable> implements Serializable
{
    /**
     * Changing this value stops instances serialized under the current value from being read back.
     */
    private static final long serialVersionUID = 2L;
	
	/**
	 * Overall compression provider implementation.
	 * As we have access to a shared provider, created by the factory class,
	 * we will use that.
	 */
	private static CompressionProviderInterface _sharedProvider = CompressionProviderFactory.createCompressionProvider();
	
	/**
	 * Transient variable representing the object that we are compressing.<br>
	 * <p>The reference is empty after this class is deserialized,
	 * and is refilled on the next call to getCachedObject
	 */
	private transient SoftReference<T> _cachedObject;

	/**
	 * Compressed serialized form of the cached object
	 */
	private final byte[] _compressedData;

	/**
	 * Original class name of cached object
	 */
	private final String className;

	//-----------

	/**
	 * Constructs an instance of a compressed cache of the given object
	 * @param objectToCache - original object we are compressing
	 * @throws ApplicationException - For any error
	 */
	public CompressedCache(T objectToCache) throws ApplicationException
	{
		// A null object is still serialized and cached; getCachedObject then returns null and
		// decompresses again on every call.
		className = (null == objectToCache)?"Unknown Class":objectToCache.getClass().getName();//$NON-NLS-1$
		// Compression happens here, once. Later changes to the object live only in the soft
		// reference and are lost once it is cleared.
		_compressedData = _sharedProvider.getCompressedData(objectToCache);
		_cachedObject = new SoftReference<T>(objectToCache);
	}

	/**
	 * Returns the underlying cached object. <br>
	 * If the cached reference is empty, the object is decompressed and cached again.
	 * Otherwise, the object is retrieved from cache.
	 * @return - original object supplied in the constructor
	 * @throws ApplicationException - any error decompressing and serializing the object
	 */
	public synchronized T getCachedObject() throws ApplicationException
	{
	   //result variable
	   T rv = _cachedObject.get();

		//don't go any further if we have a value
		if(null == rv)
		{
			// Something got it garbage collected, so uncompress the cached object
			rv = (T) _sharedProvider.getUncompressedData(_compressedData);
			// Synchronized so that one thread at a time refills the reference; a cleared reference
			// yields a fresh copy of the object as it was at construction.
			_cachedObject = new SoftReference<T>(rv);
		}

		return rv;
	}

	/**
	 * Interface describing the method signatures of a specific compression implementation
	 */
	static public interface CompressionProviderInterface
	{
		/**
		 * Retrieves compressed data (as byte array) representing the input serializable object supplied by the client.
		 * @param sourceData - serializable object we are going to compress
		 * @return - serialized, compressed data representing the object.
		 * @throws ApplicationException - any error compressing the object
		 */
		byte[] getCompressedData(Serializable sourceData) throws ApplicationException;

		/**
		 * Decompresses data.
		 * @param compressedData - compressed serialized data
		 * @return - decompressed object.
		 * @throws ApplicationException - any error decompressing the object
		 */
		Serializable getUncompressedData(byte[] compressedData) throws ApplicationException;
	}

	/**
	 * Factory class that generates a specific {@link CompressionProviderInterface} based on an application property,
	 * defaulting to GZIP if it is not set.
	 */
	private static class CompressionProviderFactory
	{
		/**
		 * Standard Java compression providers that we have come up with
		 */
		enum Provider
		{GZIP, ZIP, NONE}

		/**
		 * This method will return an instance of a {@link CompressionProviderInterface}, based on
		 * application property {@code sas.ci.cache.compression}. If not set will use GZIP
		 * 
		 * @return - {@link CompressionProviderInterface} implementation, defaulting to GZIP
		 */
		private static CompressionProviderInterface createCompressionProvider()
		{
			// The default branch cannot be reached with the current enum values; it keeps GZIP as
			// the fallback if a value is added.
			switch (getProviderType())
			{
				case GZIP:
					return new GZIPCompressionProvider();

				case ZIP:
					return new ZIPCompressionProvider();

				case NONE:
					return new NoneCompressionProvider();

				default:
					return new GZIPCompressionProvider();
			}
		}

		/**
		 * Returns the provider based on {@code sas.ci.cache.compression} property - which is expected to be one of the case
		 * insensitive names of the values of {@link Provider} list.<br>
		 * Defaults to {@link Provider#GZIP}
		 * @return the provider based on {@code sas.ci.cache.compression} property
		 * @see ControlProperties for more info
		 */
		private static Provider getProviderType()
		{
			// Matching is case insensitive; an unset or unrecognised name falls back to GZIP.
			String overrideProvider = ControlProperties.getProperty("sas.ci.cache.compression", Provider.GZIP.name());
			if (null != overrideProvider)
			{
				for (Provider compProvider : Provider.values())
				{
					if (compProvider.name().equalsIgnoreCase(overrideProvider))
					{
						return compProvider;
					}
				}
			}

			return Provider.GZIP;
		}

	}

	/**
	 * This class is a Zip compression provider
	 */
	private static class ZIPCompressionProvider implements CompressionProviderInterface
	{
		/**
		 * Entry name expected for a ZIP file
		 */
		private static final String ENTRYNAME = "OnlyEntry";
		/*
		 * (non-Javadoc)
		 * @see
		 * com.ralnoro.analytics.crm.custdata.datapattern.CompressedCache.CompressionProviderInterface#getCompressedData(java.io.Serializable
		 * )
		 */
		@Override
		public byte[] getCompressedData(Serializable sourceData) throws ApplicationException
		{
			ByteArrayOutputStream outputStream = null;
			ZipOutputStream compressedStream = null;
			ObjectOutputStream objectStream = null;

			try
			{
				//create streams and write object to it
				outputStream = new ByteArrayOutputStream();
				compressedStream = new ZipOutputStream(outputStream);
				compressedStream.putNextEntry(new ZipEntry(ENTRYNAME));
				compressedStream.setLevel(Deflater.BEST_COMPRESSION);
				objectStream = new ObjectOutputStream(compressedStream);
				objectStream.writeObject(sourceData);

				//flush out the zipped stream & retrieve the underlying byte array written to
				compressedStream.finish();
				// finish() above must run before this: it writes the remaining compressed data and
				// trailer. The streams are closed only in the finally block, after this array is
				// taken.
				return outputStream.toByteArray();
			}
			catch(Exception e)
			{
				throw new ApplicationException(e);
			}
			finally
			{
				//close all our streams
				MAUtil.closeQuietly(objectStream, compressedStream, outputStream);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.ralnoro.analytics.crm.custdata.datapattern.CompressedCache.CompressionProviderInterface#getUncompressedData(byte[])
		 */
		@Override
		public Serializable getUncompressedData(byte[] compressedData) throws ApplicationException
		{
			ByteArrayInputStream inputStream = null;
			ZipInputStream compressedStream = null;
			ObjectInputStream objectStream = null;

			try
			{
				//create streams to read our object
				inputStream = new ByteArrayInputStream(compressedData);
				compressedStream = new ZipInputStream(inputStream);
				compressedStream.getNextEntry();
				objectStream = new ObjectInputStream(compressedStream);

				return (Serializable) objectStream.readObject();
			}
			catch(Exception e)
			{
				throw new ApplicationException(e);
			}
			finally
			{
				//close all our streams
				MAUtil.closeQuietly(objectStream, compressedStream, inputStream);
			}
		}

	}

	/**
	 * This class is a GZIP compression provider
	 */
	private static class GZIPCompressionProvider implements CompressionProviderInterface
	{
		/*
		 * (non-Javadoc)
		 * @see
		 * com.ralnoro.analytics.crm.custdata.datapattern.CompressedCache.CompressionProviderInterface#getCompressedData(java.io.Serializable
		 * )
		 */
		@Override
		public byte[] getCompressedData(Serializable sourceData) throws ApplicationException
		{
			ByteArrayOutputStream outputStream = null;
			GZIPOutputStream compressedStream = null;
			ObjectOutputStream objectStream = null;

			try
			{
				//create streams and write object to it
				outputStream = new ByteArrayOutputStream();
				compressedStream = new GZIPOutputStream(outputStream);
				objectStream = new ObjectOutputStream(compressedStream);
				objectStream.writeObject(sourceData);

				//flush out the zipped stream & retrieve the underlying byte array written to
				compressedStream.finish();
				// As with ZIP, finish() must come before toByteArray or the GZIP trailer is
				// missing and the data cannot be read.
				return outputStream.toByteArray();
			}
			catch(Exception e)
			{
				throw new ApplicationException(e);
			}
			finally
			{
				//close all our streams
				MAUtil.closeQuietly(objectStream, compressedStream, outputStream);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.ralnoro.analytics.crm.custdata.datapattern.CompressedCache.CompressionProviderInterface#getUncompressedData(byte[])
		 */
		@Override
		public Serializable getUncompressedData(byte[] compressedData) throws ApplicationException
		{
			ByteArrayInputStream inputStream = null;
			GZIPInputStream compressedStream = null;
			ObjectInputStream objectStream = null;

			try
			{
				//create streams to read our object
				inputStream = new ByteArrayInputStream(compressedData);
				compressedStream = new GZIPInputStream(inputStream);
				objectStream = new ObjectInputStream(compressedStream);

				return (Serializable) objectStream.readObject();
			}
			catch(Exception e)
			{
				throw new ApplicationException(e);
			}
			finally
			{
				//close all our streams
				MAUtil.closeQuietly(objectStream, compressedStream, inputStream);
			}
		}
	}

	/**
	 * This class is the null compression provider, it only serializes the data without compressing it
	 */
	private static class NoneCompressionProvider implements CompressionProviderInterface
	{

		/*
		 * (non-Javadoc)
		 * @see
		 * com.ralnoro.analytics.crm.custdata.datapattern.CompressedCache.CompressionProviderInterface#getCompressedData(java.io.Serializable
		 * )
		 */
		@Override
		public byte[] getCompressedData(Serializable sourceData) throws ApplicationException
		{
			ByteArrayOutputStream outputStream = null;
			ObjectOutputStream objectStream = null;

			try
			{
				//create streams and write object to it
				outputStream = new ByteArrayOutputStream();
				objectStream = new ObjectOutputStream(outputStream);
				objectStream.writeObject(sourceData);

				//flush out the data into the byte array
				return outputStream.toByteArray();
			}
			catch(Exception e)
			{
				throw new ApplicationException(e);
			}
			finally
			{
				//close all our streams
				MAUtil.closeQuietly(objectStream, outputStream);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.ralnoro.analytics.crm.custdata.datapattern.CompressedCache.CompressionProviderInterface#getUncompressedData(byte[])
		 */
		@Override
		public Serializable getUncompressedData(byte[] compressedData) throws ApplicationException
		{
			ByteArrayInputStream inputStream = null;
			ObjectInputStream objectStream = null;

			try
			{
				//create streams to read our object
				inputStream = new ByteArrayInputStream(compressedData);
				objectStream = new ObjectInputStream(inputStream);

				return (Serializable) objectStream.readObject();
			}
			catch(Exception e)
			{
				throw new ApplicationException(e);
			}
			finally
			{
				//close all our streams
				MAUtil.closeQuietly(objectStream, inputStream);
			}
		}
	}

	/**
	 * Serialization hook (on read) so we can reinitialize our transient data
	 * @param in - The stream to read data from in order to restore the object.
	 * @throws IOException If an I/O error has occurred.
	 * @throws ClassNotFoundException If the class for an object being restored cannot be found.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// The soft reference is transient and comes back null; getCachedObject dereferences it, so
		// it must be recreated here.
		initTransients();
	}

	/**
	 * Initialize transient data in the class. This should be called when reading in this
	 * object
	 */
	private void initTransients()
	{
		_cachedObject = new SoftReference<T>(null);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		int compressedLength = (null == _compressedData) ? 0 : _compressedData.length;
		// Uses the identity-based hash code, since hashCode is not overridden in this class.
		return "CompressedCache<" + className + ">(" + Integer.toHexString(hashCode()).toUpperCase() + ") size is "
					+ compressedLength + " bytes";
	}
}
