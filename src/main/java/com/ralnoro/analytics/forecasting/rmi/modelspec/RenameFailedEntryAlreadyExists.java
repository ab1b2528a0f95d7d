/*
 * Reports a failed rename because an entry named newName already exists, putting that name in the
 * message.
 */
package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;

public class RenameFailedEntryAlreadyExists extends ModelsRepositoryException
{
	public RenameFailedEntryAlreadyExists( String newName ) {

		super( "Cannot rename, an entry with the desired new name already exists: " + newName, 0, null );
	}

}
