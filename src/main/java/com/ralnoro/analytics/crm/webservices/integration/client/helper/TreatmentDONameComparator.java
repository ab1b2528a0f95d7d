package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparator for Treatments by name.
 */
public class TreatmentDONameComparator implements Comparator<TreatmentDO> {

	/**
	 * @return <0 for t1 less than t2, 
	 * 			0 for t1 equal t2,
	 * 		   >0 for t1 greater t2  
	 */
	public int compare(TreatmentDO t1, TreatmentDO t2) {
	    // put null objects first
		if (t1 != null && t2 != null) {
			String t1Name = t1.getName();
			String t2Name = t2.getName();
			// The order follows the default locale's collation rules, not raw character codes.
			Collator collator = Collator.getInstance();
			int compare = collator.compare(t1Name, t2Name);
			return compare;
		} else if (t1 == null && t2 == null) {
			return 0;
		} else {
			// A null sorts before any non-null treatment.
			return (t1 == null ? -1 : 1);
		}
	}
}
