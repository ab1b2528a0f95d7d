/*
 * Fetches the content items of one content type within a data selection by generating and running
 * SAS code, and keeps that code for callers. runCommand first finds the subject code of the
 * metadata item whose content source type matches the requested type. It then runs a JES job whose
 * single task builds the SAS code, and a result-set executor reads the resulting rows into
 * ContentItem objects. Any failure, including a missing match, is rethrown as a PAMException
 * carrying the fetch-content-items code.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMQueryGenerator;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentItem;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentTypeItem;

import java.util.List;

/**
 * Executes the logic to fetch the ContentItem object. It also
 * retrieves the SAS code that was ran to retrieve the data.
 */
public class FetchContentItemsCommand extends CommandBase {

	private DataSelectionDefinition dataSelection;
	private ContentTypeItem contentTypeItem;
	private String subjectCode;
	private List<String> sasCode;

	/**
	 * Set only in runCommand; getContentItems dereferences it, so it must be called after a
	 * successful execution.
	 */
	private FetchContentItemsFromTempData tempExec;

	/**
	 * Public Constructor
	 * @param dataSelection
	 * @param contentTypeItem
	 */
	public FetchContentItemsCommand(DataSelectionDefinition dataSelection, ContentTypeItem contentTypeItem) {
		this.dataSelection = dataSelection;
		this.contentTypeItem = contentTypeItem;
	}

	/**
	 * Null until the inner task generates the code while runCommand executes the job.
	 */
	public List<String> getSASCode() {
		return sasCode;
	}

	public List<ContentItem> getContentItems() {
		return tempExec.getContentItems();
	}

	@Override
	protected void runCommand() throws PAMException {

		try {
			List<ContentMetaItem> contentMetaItems = PAMSpringBeanLocator.getTableMetadataManager()
					.getContentMetaItems(dataSelection);

			// The loop does not stop at a match, so when several metadata items share the source
			// type code, the last one's subject code is used.
			for (ContentMetaItem cmi : contentMetaItems) {
				// When the content type code and the content source type codes match,
				// then we have found our content item to query with
				if (cmi.getContentSourceTypeCode().equalsIgnoreCase(contentTypeItem.getContentSourceTypeCode())) {
					subjectCode = cmi.getSubjectCode();
				}
			}
			// This IllegalArgumentException is caught below and wrapped, so callers see a
			// PAMException instead.
			if (subjectCode == null) {
				throw new IllegalArgumentException("Failed to find a matching ContentItem in data selection "
						+ "for content type code: [" + contentTypeItem.getContentSourceTypeCode() + "]");
			}

			// The task reads subjectCode through the outer instance, which is why the lookup above
			// must finish before execute is called.
			JESExecutor jobExe = createJobExecutor();
			GenerateAndRunContentSASCode retrieveTagsTaskSpec = new GenerateAndRunContentSASCode();
			jobExe.addTask(retrieveTagsTaskSpec);
			jobExe.execute();

			// Execute a script to return a tempdataset
			tempExec = (FetchContentItemsFromTempData) createResultSetExecutor(FetchContentItemsFromTempData.class);
			tempExec.execute();

		} catch (Exception e) {
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_CONTENT_ITEMS_TXT, e);
		}
	}

	private class GenerateAndRunContentSASCode extends JESTaskSpecSASCodeBase {

		@Override
		public String getCodeUnitName() {
			return "GenerateContentItems";
		}

		@Override
		protected List<String> getSASCode() throws PAMException {
			// Stores the generated lines on the outer command before returning them, which is how
			// getSASCode exposes them once the job has run.
			PAMQueryGenerator sasGen = new PAMQueryGenerator(FetchContentItemsCommand.this.getUniquifier());
			FetchContentItemsCommand.this.sasCode = sasGen.generateContentRetrievalSASCode(
					FetchContentItemsCommand.this.dataSelection, FetchContentItemsCommand.this.contentTypeItem,
					FetchContentItemsCommand.this.subjectCode,
					FetchContentItemsCommand.this.getLibraryName("PAM_DMLIBREF"));

			return FetchContentItemsCommand.this.sasCode;
		}
	}

}
