/*
 * Applies a name and description either to a single lockable data object or to the first two
 * objects inside a persistence wrapper. The same object is always changed in place and then
 * returned. It also builds accessor method names from underscore-prefixed field names by dropping
 * the first character and uppercasing the second.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;

import java.util.List;

public class IOPersistenceUtil
{
	public static BaseDO setDescription(BaseDO DO, String description)
	{
		if (DO instanceof LockableDO)
		{
			String DODescription = ((LockableDO)DO).getDescription();
			// The description is overwritten only when the new one is non-null and the current one
			// is null or does not start with it. For example, a current value of "Q1 promo" is
			// kept when the new value is "Q1", but replaced when it is "Q2".
			if (description != null && ((null == DODescription) 
											|| (!DODescription.startsWith(description)))) {
													((LockableDO)DO).setDescription(description);
													}
		}
		else
		if (DO instanceof PersistenceDO)
		{
			// Positions are fixed: index 0 is treated as the campaign and index 1 as the flow. A
			// list with fewer than two entries makes get throw IndexOutOfBoundsException.
			List DOs = ((PersistenceDO) DO).getDoListToPersist();
			BaseDO campaignDO = (BaseDO)DOs.get(0);

			String DODescription;
			if (campaignDO instanceof LockableDO)
			{
				DODescription = ((LockableDO)campaignDO).getDescription();
				if (description != null && ((null == DODescription) 
												|| (!DODescription.startsWith(description)))) {
														((LockableDO)campaignDO).setDescription(description);
														}
			}

			BaseDO flowDO = (BaseDO)DOs.get(1);
			if (flowDO instanceof LockableDO)
			{
				DODescription = ((LockableDO)flowDO).getDescription();
				if (description != null && ((null == DODescription) 
												|| (!DODescription.startsWith(description)))) {
														((LockableDO)flowDO).setDescription(description);
														}
			}
		}
		return DO;
	}
    
	public static BaseDO setNameAndDescription(BaseDO DO, String name, String description)
	{
		if (DO instanceof LockableDO)
		{
			// Channel definitions are skipped entirely. Other lockable objects have their name set
			// unconditionally, even to null, while the description follows the same prefix rule as
			// setDescription.
			if (!(DO instanceof ChannelDefinitionDO))
			{
				((LockableDO)DO).setName(name);
				String DODescription = ((LockableDO)DO).getDescription();
				if (description != null && ((null == DODescription) 
												|| (!DODescription.startsWith(description)))) {
														((LockableDO)DO).setDescription(description);
														}
			}
		}
		else
		if (DO instanceof PersistenceDO)
		{
			List DOs = ((PersistenceDO) DO).getDoListToPersist();
			BaseDO campaignDO = (BaseDO)DOs.get(0);

			String DODescription;
			// Each of the two wrapped objects is handled only if it is lockable, with the name
			// always set and the description conditional.
			if (campaignDO instanceof LockableDO)
			{
				((LockableDO)campaignDO).setName(name);
				DODescription = ((LockableDO)campaignDO).getDescription();
				if (description != null && ((null == DODescription) 
												|| (!DODescription.startsWith(description)))) {
														((LockableDO)campaignDO).setDescription(description);
														}
			}

			BaseDO flowDO = (BaseDO)DOs.get(1);
			if (flowDO instanceof LockableDO)
			{
				((LockableDO)flowDO).setName(name);
				DODescription = ((LockableDO)flowDO).getDescription();
				if (description != null && ((null == DODescription) 
												|| (!DODescription.startsWith(description)))) {
														((LockableDO)flowDO).setDescription(description);
														}
			}
		}
		return DO;
	}

	public static final String getSetterMethodNameFromAttributeName(String name)
	{
		// For example, "_firstName" becomes "setFirstName".
		String method = "set" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
		return method;
	}

	static String getGetterMethodNameFromAttributeName(String name, String type)
	{
		String method=null;

		// Three spellings count as boolean, the last matching what Class.toString returns for
		// Boolean. For example, "_active" with type "Boolean" gives "isActive", while any other
		// type gives "getActive".
		if (type.equals("boolean") || type.equals("Boolean") || type.equals("class java.lang.Boolean"))
		{
			method = "is" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
		}
		else
		{
			method = "get" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
		}

		return method;
	}

	static String getGetterMethod2NameFromAttributeName(String name)
	{
		String method=null;

		// Unlike the method above, the get prefix is used for every type.
		method = "get" + removeLeadingUnderscoreandUpperCaseFirstChar(name);

		return method;
	}
	
	private static String removeLeadingUnderscoreandUpperCaseFirstChar(String name)
	{
		StringBuffer sb= new StringBuffer(name);
		StringBuffer sb2 = new StringBuffer("");

		// The first character is always discarded, whether or not it is an underscore: "_name" and
		// "xname" both give "Name". A name shorter than two characters throws
		// StringIndexOutOfBoundsException.
		sb2.append(sb.substring(2));
		char c = sb.charAt(1);
		c = Character.toUpperCase(c);
		sb2.insert(0,c);

		return sb2.toString();
	}

	private static String removeOptionalLeadingUnderscoreandUpperCaseFirstChar(String name)
	{
		// Null returns null and an empty string returns empty. The underscore is dropped only if
		// it is present, so "name" and "_name" both give "Name".
		if (name == null) { return null; }
		StringBuffer sb= new StringBuffer(name);
		StringBuffer sb2 = new StringBuffer("");

		if (sb.length() > 0)
		{
			char c;
			if (sb.charAt(0) == '_')
			{
				sb2.append(sb.substring(2));
				c = sb.charAt(1);
			}
			else
			{
				sb2.append(sb.substring(1));
				c = sb.charAt(0);
			}
			c = Character.toUpperCase(c);
			sb2.insert(0,c);
		}

		return sb2.toString();
	}
}
