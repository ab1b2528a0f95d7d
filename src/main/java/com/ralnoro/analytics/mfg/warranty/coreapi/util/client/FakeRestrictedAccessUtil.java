package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

/**
 * This class can be used to simulate a user not having access to a specific warranty object.  If the system 
 * property named PROPERTY_KEY has the value 'dto' then any warranty objects (Analysis, Report, etc) with the
 * word 'restricted' in its name will return appropriate values indicating the user cannot do anything useful with them. 
 * 'view' or 'both' may be used instead.
 * 
 * e.g.  if the system has property -Dswa.devuser.forceRestricted=dto then DTO's having the word 'restricted'
 * in their name are reported as restricted.
 */
public final class FakeRestrictedAccessUtil 
{
	/**
	 * Read on every call, so changing the system property at runtime takes effect at once.
	 */
	private static final String PROPERTY_KEY = "swa.devuser.forceRestricted";
	
    private static final String DTO = "dto";
    private static final String VIEW = "view";
    private static final String BOTH = "both";
    
    private static final String REGEX = "\\s"; 
    
	private static final String RESTRICTED = "restricted";
	
	/**
	 * See shouldRestrict
	 * @param dto
	 * @return
	 */
	public static boolean shouldRestrictDTO(BaseDTO dto)
	{
		return shouldRestrict(DTO, dto); 
	}
	
	/**
	 * See shouldRestrict
	 * @param dto
	 * @return
	 */
	public static boolean shouldRestrictView(BaseDTO dto)
	{
		return shouldRestrict(VIEW, dto); 
	}
	
	private static boolean shouldRestrict(String type, BaseDTO dto)
	{
		// Does user even want to use this feature?
		String value = System.getProperty(PROPERTY_KEY);
		// An unset property is null and never matches. The value must be exactly "dto", "view" or
		// "both", case-sensitive.
		if (type.equals(value) || BOTH.equals(value))
		{
			// do the actual check...
			String name = null;
			// Only these four types are checked. Any other DTO, or a null name, is never
			// restricted.
			if (dto instanceof Analysis)
			{
				name = ((Analysis) dto).getName();
			}
			else if (dto instanceof Report)
			{
				name = ((Report) dto).getName();
			}
			else if (dto instanceof DataSelection)
			{
				name = ((DataSelection) dto).getName();
			}
			else if (dto instanceof SubsettingDataFilter)
			{
				name = ((SubsettingDataFilter) dto).getName();
			}
			
			if (name != null)
			{
				// Splits on single whitespace characters, so "restricted" must stand as its own
				// word. "Restricted Sales" matches; "unrestricted" and "restricted_x" do not.
				String[] words = name.split(REGEX);
				
				int len = words.length;
				for (int i=0; i<len; i++)
				{
					// The case-insensitive match makes "RESTRICTED" count as well.
					if (RESTRICTED.equalsIgnoreCase(words[i]))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
}
