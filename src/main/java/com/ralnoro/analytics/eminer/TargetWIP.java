package com.ralnoro.analytics.eminer;

import java.util.ArrayList;
import java.util.List;

/**
 * A target variable whose data the mid tier serves, with its profiles.
 */
public class TargetWIP extends Target {

	private static final long serialVersionUID = 1L;

	public TargetWIP(String name, String level, String type, String format, String order) {
		super(name, level, type, format, order);
	}

	/**
	 * @return the target's profiles made for it (TargetProfileWIP)
	 */
	public TargetProfileWIP[] getProfiles() {
		List<TargetProfileWIP> list = new ArrayList<TargetProfileWIP>();
		for (TargetProfile tp : super.getProfiles()) {
			if (tp instanceof TargetProfileWIP) list.add((TargetProfileWIP) tp);
		}
		return list.toArray(new TargetProfileWIP[list.size()]);
	}
}
