/*
 * Shows the exception's localized message in a dialog that lists the domain objects still
 * referencing the data filter.
 */
package com.ralnoro.analytics.mfg.warranty.app.error;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterReferencedException;

public class DataFilterReferencedErrorHandler extends ErrorHandler {

	@Override
	public void handleException(Exception e) {
		// The cast throws ClassCastException for any other exception type.
		DataFilterReferencedException dfre = (DataFilterReferencedException) e;
		Message.showDomainObjectListingMessage(e.getLocalizedMessage(), dfre.getReferencing());
	}

}
