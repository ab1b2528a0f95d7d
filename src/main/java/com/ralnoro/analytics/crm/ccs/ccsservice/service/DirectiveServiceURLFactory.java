/*
 * Finds the service registry URL. It uses the first entry of the list cached under the bootstrap
 * registry name, or the default environment's registry when that list is missing or empty.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.service;

import com.ralnoro.framework.environment.Environment;
import com.ralnoro.framework.environment.EnvironmentManager;
import com.ralnoro.svcs.cluster.SimpleCache;

import java.util.List;

public class DirectiveServiceURLFactory {
	private String bootStrapRegistryName;
	private SimpleCache cache;

	public DirectiveServiceURLFactory(SimpleCache cache, String bootStrapRegistryURL) {
		this.cache = cache;
		bootStrapRegistryName = bootStrapRegistryURL;

	}

	public String getServiceRegistryURL(){
		String retValue = "";
		// The cache must not be null; the first entry is turned into a string by concatenation.
		List registries = (List) cache.get(bootStrapRegistryName);
		if(registries != null && ! registries.isEmpty()){
			retValue = registries.get(0) + "";
		} else {
			EnvironmentManager em = new EnvironmentManager();
			Environment env = em.getDefaultEnvironment();
			
			retValue = env.getServiceRegistry();
		}
		
		return retValue;
	}

}
