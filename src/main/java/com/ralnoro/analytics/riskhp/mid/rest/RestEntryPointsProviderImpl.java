package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.services.WorkGroupService;
import com.ralnoro.commons.html.rest.wip.util.RestEntryPointsProvider;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.rest.links.LinkUtils;
import com.ralnoro.risk.workgroups.api.UserDetailsWorkGroup;
import com.ralnoro.risk.workgroups.api.UserSolutionDetails;
import com.ralnoro.risk.workgroups.api.base.LocationAccess;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Provides the REST entry points for cubes and explorations.
 *
 */
@Component("SASHighPerformanceRisk")
public class RestEntryPointsProviderImpl implements RestEntryPointsProvider {

	/** Find resources used in project.*/
	ResourceLocator _resourceLocator;

	/**
	 * Injected through the setter below; it must be set before populateEntryPoints runs, because
	 * canAccessCubes calls it without a null check.
	 */
	private WorkGroupService _workGroupService;

	private Logger log = Logger.getLogger(RestEntryPointsProviderImpl.class);

	/**
	 * If the cube base path is configured in properties of Workgroup solution, then we can have cube relative path which is the relative to cube base path.
	 */
	public static final String APP_CUBE_BASE_REL_PATH = "hpr.cube.base.rel.path";

	@Override
	public void populateEntryPoints(Links links, HttpServletRequest request) {

    	// Links are appended to this list. When the user has no cube access, it is left as it was.
    	List<Link> lynx = links.getLinks();
    	// Only show cubes list link for location paths which are known to contain cubes
		if (canAccessCubes()) {
			Link cubesLink = new Link("GET", "cubes", "/cubes");

			Link explorationsLink = new Link("GET", "explorations", "/explorations");

			// The export link is built but not published
			LinkUtils.makeLink("POST", "export", "/export", 
					"application/json;charset=utf-8", //product
					"application/vnd.sas.risk.query.parms+json;charset=utf-8", //type
					"application/json;charset=utf-8"); //response type

			// Only the cubes and explorations links are added. The export link built above is
			// discarded.
			lynx.addAll(Arrays.asList(new Link[]{cubesLink, explorationsLink}));


		}
	}

	/**
	 * Checks if cubes are available to the user based on the solution work group service.
	 *
	 * @return true if a readable location belongs to the "hprisksvrc" application or to an
	 *         application configured with the cube base relative path property
	 */
	private boolean canAccessCubes() {
		// A null work group list means no access: the method falls through to false.
		List<UserDetailsWorkGroup> userWorkGroupDetails = _workGroupService.getUserWorkGroupDetails();
		if (userWorkGroupDetails != null) {
			for (UserDetailsWorkGroup workGroupDetails : userWorkGroupDetails) {
				// Get the details to check if we have the "hprisksvrc" application exists
				List<UserSolutionDetails> userApplicationDetails = workGroupDetails.getSolutions();
				if (userApplicationDetails != null) {
					for (UserSolutionDetails applicationDetails : userApplicationDetails) {
						LocationAccess locationAccess = applicationDetails.getLocationAccess();
						// A location must both exist and be readable. Solutions without location
						// access are skipped without logging.
						if ((locationAccess != null) && (locationAccess.getExists() && locationAccess.getReadable())) {
							String appName = applicationDetails.getName();
							if (!StringUtils.isEmpty(appName)) {
								// The name comparison ignores case. The first matching solution
								// ends the whole search.
								if (appName.equalsIgnoreCase("hprisksvrc")) {
									return true;
								} else {
									// Check if the application is configured with special property
									Map<String, String> properties = applicationDetails.getProperties();
									// Only the presence of the cube base path key matters here;
									// its value is not read.
									if ((properties != null) && (properties.size() > 0) && (properties.containsKey(APP_CUBE_BASE_REL_PATH))) {
										return true;
									}
								}
							} else {
								// An unnamed solution is only logged. The search continues with
								// the remaining solutions and work groups.
								log.warn("An application name is missing in Risk Work Group " + workGroupDetails.getName());
							}
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	public com.ralnoro.commons.html.rest.wip.util.RestEntryPointsProvider.Type getType() {
		return Type.LIB;
	}

	@Autowired
	public void setResourceLocator(ResourceLocator resourceLocator) {
		_resourceLocator = resourceLocator;
	}

	@Autowired
	public void setWorkGroupService(WorkGroupService workGroupService) {
		_workGroupService = workGroupService;
	}

}
