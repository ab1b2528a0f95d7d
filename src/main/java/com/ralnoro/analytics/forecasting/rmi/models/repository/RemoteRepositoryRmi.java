/*
 * Remote contract, reachable over RMI, for reading forecast model specifications and their names
 * from SAS catalogs through a server session. It also covers checking that catalog entries exist,
 * choosing unused spec names and submitting SAS code, and it inherits listener registration from
 * RemoteEventBroadcaster.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.repository.CatalogEntry;
import com.ralnoro.apps.session.RemoteEventBroadcaster;

import java.rmi.RemoteException;
import java.util.List;

public interface RemoteRepositoryRmi
extends
	RemoteEventBroadcaster
{
	void runThisCode( final String sasCode ) throws Exception ;

	List<String> getModelNamesFor( final String catalogName ) throws Exception ;

	List<String> getSelectionListNamesFor( final String catalogName )
	throws Exception ;
	
	List<ForecastModel> getModelsNamedInList( List<String> names ) throws RemoteException ;

	ForecastModel getModelNamed( final CatalogEntry catalogEntry )
	throws Exception ;

	String getXmlStringForModelNamed( final CatalogEntry catalogEntry )
	throws Exception ;

	boolean doesEntryExist( final CatalogEntry entry ) throws Exception ;

	String getUniqueName( final String catalogName, final String baseSpecName ) throws Exception ;

	void updateProjectLastModifiedTime() throws Exception ;
	
}
