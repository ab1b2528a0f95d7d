package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.migration.DebugMigrationComponent;
import com.ralnoro.ci.services.common.migration.MigrationMethod;
import com.ralnoro.ci.services.common.migration.MigrationMode;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;

/**
 *
 * Demo class for Migration approach within MA. This references the CI version of Debug

 */
public class MADebugMigrationComponent extends DebugMigrationComponent {

	public MADebugMigrationComponent() {
		// By definition, the deployment context name (send in the marker name string for a custom implementation) is MADebug
		super( "MADebug" );
	}

	/**
	 * Sends "<proxyName>/<method>/<mode>" to the given async key. The service is built from the
	 * web application context on every call, not looked up.
	 */
	public void execute( MigrationMethod method, MigrationMode mode, AsyncKey key ) throws CIException {
		/*
		 * Demo of how applications might want to get an AsyncCommunicationService in a manner that
		 * doesn't use the ServiceILocator mechanism.
		 */
		AsyncCommunicationService service = new AsyncCommunicationServiceFactory(
				WebAppContext.getContext(), true ).getServiceInstance();

		service.sendMessage( key, getProxyName() + "/" + method + "/" + mode );
	}

	/* Override toString just to demo an override. The core logic will pass along whatever the logger returns
	 * as a string, regardless of the log level (trace, debug, etc). So do not make this too verbose or too wordy
	 * just in case there are circumstances where log data can be too long.
	 *
	 * @see com.ralnoro.ci.services.common.migration.DebugMigrationComponent#toString()
	 */

	@Override
	public String toString(){
		// Kept short because the migration logic passes this string on at every log level.
		return "MADebug-toString()";
	}
}
