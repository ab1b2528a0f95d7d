package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;

/**
 * Makes the target profiles of targets whose data the mid tier serves.
 */
public class TargetFactoryWIP extends TargetFactory {

	private int m_next;

	/**
	 * Gives the target a new default profile, valid, on decision data sets of the WORK library
	 * (WORK.DECDATA_n and WORK.DECMETA_n, n counting from 0).
	 */
	public void generateDefaultProfiles(TargetWIP target, SASWorkspaceWIP sas) throws Throwable {
		TargetProfileWIP tp = new TargetProfileWIP(target, "WORK.DECDATA_" + m_next, "WORK.DECMETA_" + m_next,
				getCostVariables());
		m_next++;
		tp.setValid(true);
		target.setDefaultProfile(tp);
	}
}
