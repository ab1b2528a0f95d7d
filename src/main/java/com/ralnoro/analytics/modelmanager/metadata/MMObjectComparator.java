package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Comparator;

/**
 * Comparator used for comparing two objects so we can sort
 * metadata objects.  Objects are sorted based on their name.
 *
 *
 */
public class MMObjectComparator implements Comparator {
	/**
	 * Compares metadata objects according to their name attribute.
	 * @return a negative value if the first name sorts before the second; 0 if the names are equal
	 * or cannot be compared; and a positive value if the first name sorts after the second.
	 */
	public int compare(Object obj1, Object obj2) {
		// Non-metadata objects, or names that cannot be read remotely, compare as equal. compareTo
		// is case-sensitive, so "Zeta" sorts before "alpha".
		if ((obj1 instanceof MetadataInterface) && (obj2 instanceof MetadataInterface)) {
			try {
				return  ((MetadataInterface) obj1).getName().compareTo(((MetadataInterface)obj2).getName());
			} catch (RemoteException re) {
				//do nothing
			}
		}

		return 0;
	}
}
