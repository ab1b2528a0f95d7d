package com.ralnoro.analytics.mfg.pam.services.impl.generic;

import com.ralnoro.analytics.mfg.pam.services.LogAccessService;

/**
 * Factory for {@link LogAccessService} implementations.
 * 
 * 
 */
public class LogAccessServiceFactory {

    
	/**
	 * Return the {@link LogAccessService} implementation using the parameter
	 * to determine if it should be file system based or a DB based implementation.
	 * 
	 * @param logsOnFileSystem
	 *            true if logging is on file system, false otherwise
	 * 
	 * @return the {@link LogAccessService} implementation
	 */	
	public static LogAccessService getLogSystemService(boolean logsOnFileSystem) {
		
		
		// A new instance is created on every call, with nothing cached or shared between callers.
		if(logsOnFileSystem) {
		      return new FileSystemLogAccessServiceImpl();
		} else {
			return new DBLogAccessServiceImpl();
		}
		
		
	}
	
	
}
