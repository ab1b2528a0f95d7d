/*
 * Finds the external IDs of content objects the user can access, for one of three descriptor
 * classes, and stores the ID set as an inter-task result named after this class. The DTO class
 * chosen at construction selects a content type name. doExecute resolves the user's repository,
 * finds that type's content folder, and queries the accessible objects in it using the retrieval
 * filter's type ordinal. Any other class, or any lookup failure, ends in a QueuingException.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseInfoServiceTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.Set;

public class FetchAuthorizedTask extends BaseInfoServiceTask
{
	private Class _dtoClass;
	private RetrievalFilter _rf;

	/**
	 * Only the class is null-checked; the filter is stored as given and only read in doExecute.
	 */
	public FetchAuthorizedTask(Class dtoClass, RetrievalFilter rf) {
		super(null);

		if( dtoClass == null ) throw new IllegalArgumentException("null DTO class");		
		_dtoClass = dtoClass;
		_rf = rf;
	}

	@Override
	public void doExecute() throws QueuingException {
		try {
			ExecContext userCredential = _userServerResources.getUserCredential();
			RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);

			// The filter type's ordinal is passed unchanged to whichever accessible-object query
			// runs below.
			int retrieveType = _rf.getType().getOrdinalValue();
			
			FolderInterface objectParentFolder;		
			Set ids;
			// Each branch uses one content type string for both the folder lookup and the query;
			// for example, ProjectDescriptor maps to "WarrantyProject" in both calls.
			if( _dtoClass.equals(DataFilterDescriptor.class) ) {
				objectParentFolder = getContentFolder(null, "WarrantyDataSelectionDefinition", userCredential);								
				ids = MetadataUtils.findAccessibleContentSmartObjectExternalIdsByType(userCredential, reposIfc, "WarrantyDataSelectionDefinition", objectParentFolder, retrieveType);
			} else if( _dtoClass.equals(ProjectDescriptor.class) ) {
				objectParentFolder = getContentFolder(null, "WarrantyProject", userCredential);								
				ids = MetadataUtils.findAccessibleContentSmartObjectExternalIdsByType(userCredential, reposIfc, "WarrantyProject", objectParentFolder, retrieveType);
			} else if( _dtoClass.equals(ReportDescriptor.class) ) {
				objectParentFolder = getContentFolder(null, "WarrantyAnalyticReportDefinition", userCredential);								
				ids = MetadataUtils.findAccessibleContentSmartObjectExternalIdsByType(userCredential, reposIfc, "WarrantyAnalyticReportDefinition", objectParentFolder, retrieveType);
			} else { 
				// This is thrown inside the try, so it reaches the caller wrapped in a
				// QueuingException.
				throw new IllegalArgumentException("unsupported DTO class: " + _dtoClass);
			}
				
			// Readers look the set up by this class's fully qualified name.
			insertInterTaskResult(FetchAuthorizedTask.class.getName(), ids);
		} catch (Exception e) {
			throw new QueuingException("Failed to insert inter-task result", e);
		}
	}

}
