package com.ralnoro.ci.services.common.plugins;

import com.ralnoro.ci.services.common.admin.LockedObjectVO;
import com.ralnoro.ci.services.common.admin.UserSessionVO;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;
import java.util.Map;

/**
 * A product's plug-in of the CI services: its name and information, the capabilities that it gives a
 * user, its part in the users' sessions, the objects that its users hold locked, and the commands that
 * its clients send.
 */
public interface CIPlugin {

	String getName();

	String getAboutInfo();

	PluginInformationVO getProductInformation();

	List<String> getCapabilities();

	List<String> getCapabilities(UserContextInterface userContext);

	void sessionCreated();

	void sessionDestroyed();

	/** The session of that shared key was ended by an administrator. */
	void sessionRemovedByAdmin(String sharedKey);

	/** The users' sessions by id, of the ids given (all when none are given). */
	Map<String, UserSessionVO> getAllUserSessions(List<String> filterIds);

	List<LockedObjectVO> getLockedObjects();

	/** The warnings to show before the locks are released. */
	List<String> getReleaseWarnings(List<LockedObjectVO> locks);

	void releaseLockedObjects(List<LockedObjectVO> locks);

	Command processCommand(Command cmd);
}
