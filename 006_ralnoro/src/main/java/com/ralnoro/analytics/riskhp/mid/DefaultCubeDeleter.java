/*
 * Deletes a cube by running the inherited execute step named "cubeDeleter" with grid settings from
 * the session's configuration plus the cube path. It then asks the resource locator for the cube
 * to confirm the deletion. Both the session helper and the resource locator must be injected
 * through the setters before deleteCube is called.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.risk.common.mva.MvaBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DefaultCubeDeleter extends MvaBridge implements CubeDeleter {
	private SessionHelper _sessionHelper;
	private ResourceLocator _resourceLocator;
	private Logger log = Logger.getLogger(DefaultCubeDeleter.class);
	
	public void deleteCube(RiskSession session, ResourceInfo cube) throws Exception {
		Properties p = _sessionHelper.getConfiguration(session);
		Map<String, Object> args = new HashMap<String, Object>();
        // Host and install directory are always put, so a missing property is stored as a null
        // value rather than left out.
        args.put("gridHostName", p.getProperty("grid.host.name"));
        args.put("gridInstallDir", p.getProperty("grid.install.dir"));
        // These three settings are optional and are passed only when the configuration defines
        // them.
        if (p.containsKey("grid.reply.host")) {
            args.put("gridReplyHost", p.getProperty("grid.reply.host"));
        }
        if (p.containsKey("init.user")) {
            args.put("initUser", p.getProperty("init.user"));
        }
        if (p.containsKey("key.file")) {
            args.put("keyFile", p.getProperty("key.file"));
        }
        // The cube is identified by its path without the file extension.
        args.put("cubePath", cube.getPathNoExtension());
        
        execute(session, "cubeDeleter", args);

        // The cube should no longer be found; if it still is, the delete failed.
        try {
            // Success is signalled by the lookup throwing UnavailableResourceException; a lookup
            // that returns normally means the cube survived.
            _resourceLocator.getResource(session, cube.getName(), cube.getType());
            log.error("Failed to delete cube " + cube.getName());
            // The thrown exception carries no message, so the logged line above is the only record
            // of which cube failed.
            throw new Exception();
        } catch (UnavailableResourceException e) {
            return;
        }
	}

	public void setSessionHelper(SessionHelper helper) {
		_sessionHelper = helper;
	}

	public void setResourceLocator(ResourceLocator locator) {
		_resourceLocator = locator;
	}
}
