/*
 * Wraps the patches of a request, bound as repeated Patch elements, and accepts the whole set only
 * when every patch passes Patch.validate.
 */
package com.ralnoro.analytics.crm.webservices.integration.models;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PatchArray")
public class PatchArray {

	private Patch[] _patches = null;

	/**
	 * @return the patches
	 */
	@XmlElement(name = "Patch", required = true)
	public Patch[] getPatches() {
		return _patches;
	}

	/**
	 * @param patches
	 *            the patches to set
	 */
	public void setPatches(Patch[] patches) {
		this._patches = patches;
	}

	/**
	 * Stops at the first failing patch and returns FALSE, and an empty array returns TRUE. A null
	 * array throws NullPointerException.
	 */
	public static Boolean validate(PatchArray patchArray) {
		Patch[] patches = patchArray.getPatches();
		for (int i = 0; i < patches.length; i++) {
			Patch patch = patches[i];
			if (!Patch.validate(patch)) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

}
