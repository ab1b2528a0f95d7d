/*
 * Delegates the temporary library name lookup for a data selection to DataSelectionUtilities,
 * passing its MetadataException through unchanged.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.util.DataSelectionUtilities;

public class TempLibUtil {

	public static String getTempLibname(DataSelection dataSelection) throws MetadataException {
        
		return DataSelectionUtilities.getTempLibname(dataSelection);
		
	}

	
}
