/*
 * Loads mart metadata and the user's data selection, generates a SAS program that gathers matching
 * tag information into a temporary table, runs it as a job, then reads that table back as tag
 * items. runCommand drives the sequence: it loads any fact, dimension, tag-source and association
 * metadata not yet present, narrows facts and dimensions to the selection, then submits the inner
 * SAS task, which reads those fields while building its code. The generated code ends up in
 * sasCode and the results in tempExec, so both getters return meaningful values only after
 * runCommand has finished.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchDimensionFactAssociationMetadata;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchDimensionMetadata;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchDimensionTagAssociationMetadata;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchFactMetadata;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchTagSourceMetadata;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMQueryGenerator;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionItem;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionMetadataItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactMetadataItem;
import com.ralnoro.analytics.mfg.pam.model.dto.TagItem;
import com.ralnoro.analytics.mfg.pam.model.dto.TagSourceMetadataItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FetchTagItemsCommand extends CommandBase {
	/**
	 * Selection supplied at construction; it determines the selected facts and the dimension items
	 * the user picked.
	 */
	private DataSelectionDefinition dataSelection;
	private List<FactMetadataItem> selectedFactMetadataItems;
	private List<String> dimensionTypeCodesForFacts = new ArrayList<String>();
	private List<String> factTypeCodes = new ArrayList<String>();
	private List<DimensionMetadataItem> factChoiceSelectedDimensionMetadataItems;
	private List<DimensionItem> userSelectedDimensionItems = new ArrayList<DimensionItem>();
	private List<TagSourceMetadataItem> tagMetadataItems;
	private List<String> dimensionTypeCodesForTagSources;
	private List<String> tagSourceTypeCodes;
	/**
	 * Assigned by the inner task when the job asks for its code, so it stays null until the job
	 * has generated code.
	 */
	private List<String> sasCode;
	/**
	 * Reader of the job's temporary result table; null until the last step of runCommand.
	 */
	private FetchTagItemsFromTempData tempExec;

	public FetchTagItemsCommand(DataSelectionDefinition dataSelection1) {
		dataSelection = dataSelection1;
	}

	public List<String> getSASCode() {
		return sasCode;
	}

	/**
	 * Requires a completed runCommand, since tempExec is null before then.
	 */
	public List<TagItem> getTagItems() {
		return tempExec.getTagItems();
	}

	@Override
	protected void runCommand() throws PAMException {
		// Any failure, including a PAMException from a step, is rethrown as a PAMException
		// carrying the tag-items failure code, with the original as its cause.
		try {
			// Each metadata set is loaded through a result-set executor only while its static
			// getter still returns null, so metadata already loaded is reused rather than queried
			// again.
			if (FetchFactMetadata.getFactMetadataItems() == null) {
				FetchFactMetadata fafmi = (FetchFactMetadata) createResultSetExecutor(FetchFactMetadata.class);
				fafmi.execute();
			}
			selectedFactMetadataItems = FetchFactMetadata.deriveSelectedFactMetadataItems(dataSelection);
			if (FetchDimensionFactAssociationMetadata.getDimensionTypeCodes() == null) {
				FetchDimensionFactAssociationMetadata fdfam = (FetchDimensionFactAssociationMetadata) createResultSetExecutor(
						FetchDimensionFactAssociationMetadata.class);
				fdfam.execute();
			}
			dimensionTypeCodesForFacts = FetchDimensionFactAssociationMetadata.getDimensionTypeCodes();
			factTypeCodes = FetchDimensionFactAssociationMetadata.getFactTypeCodes();

			if (FetchDimensionMetadata.getDimensionMetadataItems() == null) {
				FetchDimensionMetadata fadmi = (FetchDimensionMetadata) createResultSetExecutor(FetchDimensionMetadata.class);
				fadmi.execute();
			}
			// Dimension metadata is derived from the selected facts together with the
			// fact/dimension association codes read just above.
			factChoiceSelectedDimensionMetadataItems = FetchDimensionMetadata.deriveSelectedDimensionMetadataItems(
					-1, selectedFactMetadataItems, factTypeCodes, dimensionTypeCodesForFacts);
			// Must run before the job, because the SAS task reads userSelectedDimensionItems while
			// generating its code.
			deriveUserSelectedDimensionItems();

			if (FetchTagSourceMetadata.getTagSourceMetadataItems() == null) {
				FetchTagSourceMetadata ssmd = (FetchTagSourceMetadata) createResultSetExecutor(FetchTagSourceMetadata.class);
				ssmd.execute();
			}
			tagMetadataItems = FetchTagSourceMetadata.getTagSourceMetadataItems();

			if (FetchDimensionTagAssociationMetadata.getDimensionTypeCodes() == null) {
				FetchDimensionTagAssociationMetadata fdtsam = (FetchDimensionTagAssociationMetadata) createResultSetExecutor(
						FetchDimensionTagAssociationMetadata.class);
				fdtsam.execute();
			}
			tagSourceTypeCodes = FetchDimensionTagAssociationMetadata.getTagSourceTypeCodes();
			dimensionTypeCodesForTagSources = FetchDimensionTagAssociationMetadata.getDimensionTypeCodes();

			// The job has to complete before tempExec runs, because its query reads the table that
			// the generated SAS code produces.
			JESExecutor jobExe = createJobExecutor();
			GenerateAndRunTagSASCode retrieveTagsTaskSpec = new GenerateAndRunTagSASCode();
			jobExe.addTask(retrieveTagsTaskSpec);
			jobExe.execute();
			tempExec = (FetchTagItemsFromTempData) createResultSetExecutor(FetchTagItemsFromTempData.class);
			tempExec.execute();
		} catch (Exception e) {
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_TAG_ITEMS_TXT, e);
		}
	}

	/**
	 * Builds one DimensionItem per dimension in the selection from its id and type code, with an
	 * empty string as the third argument, appending to the list; an empty selection leaves the
	 * list empty.
	 */
	private void deriveUserSelectedDimensionItems() {
		Set<DataSelectionDimension> userDims = dataSelection.getDataSelectionDimensions();
		DimensionItem di;
		for (DataSelectionDimension dsd : userDims) {
			di = new DimensionItem(dsd.getId().getDimensionId(), dsd.getId().getDimensionTypeCode(), "");
			userSelectedDimensionItems.add(di);
		}
	}

	/**
	 * Job task whose code is produced from the outer command's fields when the job runs, so those
	 * fields must already be set; it also stores the code in the outer sasCode.
	 */
	private class GenerateAndRunTagSASCode extends JESTaskSpecSASCodeBase {
		@Override
		public String getCodeUnitName() {
			return "GenerateTags";
		}

		@Override
		protected List<String> getSASCode() throws PAMException {
			// The generator receives the task's uniquifier, and the library name comes from the
			// PAM_DMLIBREF lookup.
			PAMQueryGenerator sasGen = new PAMQueryGenerator(getUniquifier());
			sasCode = sasGen.generateTagRetrievalSASCode(factChoiceSelectedDimensionMetadataItems,
					userSelectedDimensionItems, tagMetadataItems, dimensionTypeCodesForTagSources,
					tagSourceTypeCodes, getLibraryName("PAM_DMLIBREF"));
			return sasCode;
		}
	}
}
