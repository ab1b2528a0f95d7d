package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;

public class MetadataUtilities
{
	/**
	 * Static helpers only; not meant to be instantiated.
	 */
	private MetadataUtilities()
	{
	}

	public static PathUrl getLocationUrl(MetadataInterface mi)
			throws ServiceException, RemoteException
	{
		PathUrl pathUrl = mi.getPathUrl();
		// A missing path URL is an error. A null name is shown as "(null)" so the message still
		// has text.
		if (pathUrl == null)
		{
			String name = mi.getName();
			if (name == null)
				name = "(null)";
			throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.pathURLNull,
					new Object[] { name });
		}
		return pathUrl;
	}

	/**
	 * Get the fully qualified location of the metadata object.
	 * 
	 * @throws ServiceException
	 */
	public static String getLocation(MetadataInterface mi)
			throws RemoteException, ServiceException
	{
		return getLocationUrl(mi).toString();
	}

	/**
	 * Get the name of the metadata object. Almost all metadata objects have
	 * names, but some (such as TextStore objects), do not. We use getName()
	 * only on classes for which a non-null return value is expected. This
	 * renders getName() safely usable.
	 * 
	 * @param mi
	 *            The metadata object.
	 */
	public static String getName(MetadataInterface mi)
			throws RemoteException

	{
		// Throws rather than returning null, so callers may use the result directly.
		String name = mi.getName();
		if (name == null)
			throw new RDMSmartObjectException(
					RDMSmartObjectException.ResourceKey.metadataObjectNameNull,
					new Object[] { "getName" });
		return name;
	}

	/**
	 * Get the location of the metadata object with the type section removed.
	 * 
	 * @param mi
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static String getAddressWithoutType(MetadataInterface mi)
			throws ServiceException, RemoteException
	{
		PathUrl pathUrl = getLocationUrl(mi);
		String addr = pathUrl.toString();
		String type = pathUrl.getType();

		// With no type section, the full address is the answer.
		if (type == null)
			return addr;

		// The type section starts at the last '(' of the path URL string.
		int lastOpenParen = addr.lastIndexOf('(');
		// For example, "X/Y(Z)" gives "X/Y".
		return addr.substring(0, lastOpenParen);
	}

	/**
	 * Never throws, so it can be used in log and debug text. A failure is shown inline as "***
	 * exception ***".
	 */
	public static String toString(MetadataInterface mi)
	{
		String location;

		try
		{
			location = getLocation(mi);
			if (location == null)
			{
				location = "null";
			}
		}
		catch (Exception e)
		{
			location = "*** " + e.toString() + " ***";
		}

		return location;
	}
}
