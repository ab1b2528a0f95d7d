package com.ralnoro.solutions.risk.rmx.flex;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.FolderDescriptor;
import com.ralnoro.solutions.risk.config.MetaDescriptor;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.RmxException;

/**
 * The playpen services of the Flex client: here, finding a result of the session's playpen.
 */
public class PlaypenService {

	/**
	 * The result of the playpen with that name and path whose "type" is the one given (e.g. FILE);
	 * refused when the session has no playpen or the playpen has no such result.
	 */
	public static MetaDescriptor getMatchingResult(RiskSession session, Playpen playpen, String name, String path, String type)
			throws Exception {
		if (playpen == null)
			throw new RmxException("rmx.no.playpen");
		List<MetaDescriptor> todo = new ArrayList<MetaDescriptor>(playpen.getResults(session));
		while (!todo.isEmpty()) {
			MetaDescriptor d = todo.remove(0);
			if (d instanceof FolderDescriptor) {
				todo.addAll(((FolderDescriptor) d).getChildren());
			} else if (eq(name, d.getName()) && eq(path, d.getPath()) && type.equals(d.toMap().get("type"))) {
				return d;
			}
		}
		throw new RmxException("rmx.result.not.found");
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
