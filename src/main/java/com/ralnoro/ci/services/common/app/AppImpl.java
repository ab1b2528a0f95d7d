package com.ralnoro.ci.services.common.app;

import java.util.Map;
import java.util.Properties;

/**
 * Test implementation of App interface. Outputs all of the received properties.
 */
public class AppImpl implements App {
	
	/* (non-Javadoc)
	 * @see com.ralnoro.ci.services.common.app.App#execute(java.util.Properties)
	 */
	@Override
	public void execute( Properties startupVals ) throws Exception {

		// Prints every received property as key=value, one per line, in no guaranteed order.
		for( Map.Entry<?,?> me : startupVals.entrySet() ){
			System.out.println( me.getKey() + "=" + me.getValue() );
		}
	}
}
