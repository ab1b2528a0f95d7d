/*
 * Exposes the note service to remote callers. Each method creates a request context from the
 * session key and forwards its arguments unchanged to midtier.services.note. Any Throwable is
 * routed through the inherited processException, and the context is released in a finally block.
 * The adapter keeps no state of its own and imposes no order between calls.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteNoteServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.TreeMap;

/**
 * The midtier adapter for the note service.
 */
public class RemoteNoteServiceAdapter extends RemoteServiceAdapter implements RemoteNoteServiceInterface
{
	private static final long 	serialVersionUID = 1L;

	public RemoteNoteServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper 
	{
		// Only passes the MidtierContext up to RemoteServiceAdapter, which supplies the midtier
		// field and the request-context helpers used below.
		super(midtier);
	}

	public TreeMap<String, String> getUnitNotesMap(String sessionKey, String[] byVariableNames, int[] byVariableTypes, String notesLibname) 
																								throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The name and type arrays are passed through separately, and this adapter does not
			// compare their lengths. The TreeMap is returned as the service built it.
			return midtier.services.note.getUnitNotesMap(request, byVariableNames, byVariableTypes, notesLibname);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public void setNote(String sessionKey, String note, String input, String timeIndexLevel, String libraryId, String splitNotesDsn, ByVariableValue[] byVars) 
																									throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// Returns nothing on success. A failure reaches the caller only as whatever
			// processException produces from it.
			midtier.services.note.setNote(request, note, input, timeIndexLevel, libraryId, splitNotesDsn, byVars);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}	
	}
	
	public boolean notesExist(String sessionKey, String[] fqNames) throws CheckedExceptionWrapper 
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The fqNames array is forwarded as given, including when it is null or empty. The
			// boolean result comes solely from the service.
			return midtier.services.note.notesExist(request, fqNames);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
	
	public void createNotesStructure(String sessionKey, ByVariable[] byInfo, boolean isByExist, boolean isSplitNotesExist, boolean isHierarchical, int noResponseVars) 
																																	throws CheckedExceptionWrapper 
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		
		try {
			// The three flags and noResponseVars are passed straight through without validation,
			// so any range rules for them belong to the service.
			midtier.services.note.createNotesStructure(request, byInfo, isByExist, isSplitNotesExist, isHierarchical, noResponseVars);
		}
		catch (Throwable t) {
			throw processException(t);
		}
		finally {
			releaseRequestContext(request);
		}
	}
}
