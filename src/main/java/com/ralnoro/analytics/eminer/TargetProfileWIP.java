package com.ralnoro.analytics.eminer;

/**
 * A target profile of a target whose data the mid tier serves.
 */
public class TargetProfileWIP extends TargetProfile {

	private static final long serialVersionUID = 1L;

	public TargetProfileWIP(TargetWIP target) {
		super(target);
	}

	public TargetProfileWIP(TargetWIP target, String decdataDS, String decmetaDS, String[] costVariables) throws Throwable {
		super(target, decdataDS, decmetaDS, costVariables);
	}
}
