package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.client.BaseDO;

// DO may be instanced in two or more different DO objets
// which really represent the same conceptual object.
//
// this class allows us to generate a structure containing multiple definitions
// of different objects, all of which really represent the same conceptual
// object.
//
// return a pointer to the original object.
public class BaseDOWithPointerId {

	public final static int BAD_POINTER = -1;

	int _pointer = BAD_POINTER;
	BaseDO _baseDO = null;
	Log _log = null;

	@SuppressWarnings("unused")
	private BaseDOWithPointerId() {
	}

	public BaseDOWithPointerId(BaseDO baseDO, int pointer, Log log) {
		_baseDO = baseDO;
		_pointer = pointer;
		_log = log;
	}

	public int getPointer() {
		return _pointer;
	}

	public BaseDO getBaseDO() {
		return _baseDO;
	}

	/**
	 * An Integer is compared with the pointer, while a BaseDO or another wrapper is compared by
	 * reference with the held DO, ignoring pointers. Any other argument, or a null held DO, gives
	 * false.
	 */
	public boolean equals(Object other) {

		// WORK
		boolean equals = false;

		// WORK
		Integer otherObjPnt = null;
		BaseDO otherBaseDO = null;

		// WORK
		if (other instanceof Integer) {
			otherObjPnt = (Integer) other;
		} else if (other instanceof BaseDOWithPointerId) {
			// Unwrapping lets a wrapper equal both a plain DO and another wrapper holding the same
			// instance.
			otherBaseDO = ((BaseDOWithPointerId) other).getBaseDO();
		} else if (other instanceof BaseDO) {
			otherBaseDO = (BaseDO) other;
		}

		// WORK
		if (otherBaseDO != null) { // DO or DOPntr object
			// (note original DO may be in either object)
			BaseDO thisBaseDO = getBaseDO();
			if (thisBaseDO != null) {
				equals = (thisBaseDO == otherBaseDO); // equals if same
			}
		} else if (otherObjPnt != null) { // just the integer pntr
			equals = getPointer() == otherObjPnt.intValue(); // equals if same
		}

		// done
		return equals;

	}

	/**
	 * Hashes by the identity of the held DO, so wrappers holding the same instance hash alike.
	 */
	public int hashCode() {
		return System.identityHashCode(_baseDO);
	}
}
