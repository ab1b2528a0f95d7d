/*
 * Builds, and caches per fact table code, the list of dimension page labels for a data selection
 * that has exactly one fact. runCommand loads fact, dimension-fact association and dimension
 * metadata into their static caches only when those are still null, then derives the dimension
 * metadata for the selected fact. It runs generated SAS code as a job and then reads the resulting
 * temp table through the inner result-set executor, which builds a root, per-type and item tree.
 * runCommand must run before getPageLabelDimensionItems can return anything but an empty list.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchDimensionFactAssociationMetadata;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchDimensionMetadata;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchFactMetadata;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMQueryGenerator;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionItem;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionMetadataItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactMetadataItem;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This command fetches the top level dimension items used as labels for the dimension pages.
 *
 */
public class FetchDimensionPageLabelItemsCommand extends CommandBase {

	private DataSelectionDefinition dataSelection;
	/**
	 * Fact table code of the single selected fact; it is the key into the per-fact page item
	 * cache.
	 */
	private String selectedFactId;
	private List<FactMetadataItem> selectedFactMetadataItems;
	private List<String> dimensionTypeCodes;
	private List<String> factTypeCodes;
	private List<String> sasCode;
	private List<DimensionMetadataItem> selectedDimensionMetadataItems;
	private FetchTopLevelDimensionItemsFromTempData tempExec;

	/**
	 * Rejects a null selection, a null fact set, or any fact count other than one, so both an
	 * empty set and two facts throw.
	 */
	public FetchDimensionPageLabelItemsCommand(DataSelectionDefinition dsd) {
		if ( dsd == null) {
			throw new IllegalArgumentException("Data selection must be provided to command");
		}
		Set<DataSelectionFact> selectedFacts = dsd.getDataSelectionFacts();
		if ( selectedFacts == null ) {
			throw new IllegalArgumentException("Data selection must have a set of fact items");
		}
		if ( selectedFacts.size() != 1) {
			throw new IllegalArgumentException("Data selection may only have one fact selected");
		}
		Iterator<DataSelectionFact> iter = selectedFacts.iterator();
		DataSelectionFact dsf = iter.next();
		selectedFactId = dsf.getId().getFactTableCode();
		dataSelection = dsd;
	}

	/**
	 * Reads the cache only; when nothing is stored for the fact, it returns a new empty list that
	 * is not put into the cache.
	 */
	public List<DimensionItem> getPageLabelDimensionItems() throws PAMException {
		List<DimensionItem> cache = getCacheHolder().getCachedDimensionPageItemLists().get(selectedFactId);
		if ( cache == null) {
			cache = new ArrayList<DimensionItem>();
		}
		return cache;
	}

	@Override
	protected void runCommand() throws PAMException {

		try {
			// A cached list for this fact skips all metadata loading and the SAS job.
			List<DimensionItem> cache = getCacheHolder().getCachedDimensionPageItemLists().get(selectedFactId);
			if ( cache == null) {
				
				// Each metadata getter returning null means not loaded yet; execute fills the
				// static cache for this and later commands.
				if ( FetchFactMetadata.getFactMetadataItems() == null) {
					FetchFactMetadata fafmi = (FetchFactMetadata) createResultSetExecutor(FetchFactMetadata.class);
					fafmi.execute();
				}
				// Derivation depends on the fact metadata loaded just above.
				selectedFactMetadataItems = FetchFactMetadata.deriveSelectedFactMetadataItems(dataSelection);

				if (FetchDimensionFactAssociationMetadata.getDimensionTypeCodes() == null ) {
					FetchDimensionFactAssociationMetadata fdfam = (FetchDimensionFactAssociationMetadata) createResultSetExecutor(FetchDimensionFactAssociationMetadata.class);
					fdfam.execute();
				}
				dimensionTypeCodes = FetchDimensionFactAssociationMetadata.getDimensionTypeCodes();
				factTypeCodes = FetchDimensionFactAssociationMetadata.getFactTypeCodes();
				
				if ( FetchDimensionMetadata.getDimensionMetadataItems() == null ) {
					FetchDimensionMetadata fadmi = (FetchDimensionMetadata) createResultSetExecutor(FetchDimensionMetadata.class);
					fadmi.execute();
				}
				// Uses the selected fact metadata and both code lists loaded above, so it must
				// come after all three loads.
				selectedDimensionMetadataItems = FetchDimensionMetadata.deriveSelectedDimensionMetadataItems(-1, selectedFactMetadataItems, factTypeCodes, dimensionTypeCodes);
				
				// With no matching dimension metadata, no job runs and nothing is cached, so the
				// next run tries again and the getter returns an empty list.
				if ( selectedDimensionMetadataItems.size() > 0) {
					// The SAS task and the temp-table query both include the command's uniquifier;
					// the job is executed first so the query runs after the code has run.
					JESExecutor jobExe = createJobExecutor();
					GenerateAndRunDimensionSASCode garsc = new GenerateAndRunDimensionSASCode();
					jobExe.addTask(garsc);
					jobExe.execute();
					
					tempExec = (FetchTopLevelDimensionItemsFromTempData) createResultSetExecutor(this, FetchTopLevelDimensionItemsFromTempData.class);
					// Must be set before execute, because getSql iterates this list to size the
					// level columns.
					tempExec.setDimensionMetadataItems(selectedDimensionMetadataItems);
					tempExec.execute();
					
					// The root's children are one node per dimension type; clearing each one's
					// children leaves the cached list as type nodes with no items.
					DimensionItem rootDimItem = tempExec.getRootDimensionItem();
					List<DimensionItem> dimensionItems = rootDimItem.getChildren();
					
					// We only want to show the root items on the pages
					for ( DimensionItem di : dimensionItems) {
						di.getChildren().clear();
					}
					// Put the new list in the cache
					getCacheHolder().getCachedDimensionPageItemLists().put(selectedFactId, dimensionItems);
				}
				
			}
		} catch (Exception e) {
			// Any failure, including a PAMException from an executor, is rewrapped with the
			// dimension-metadata fetch code.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DIM_METADATA_TXT, e);
		}
	}

	/**
	 * Job task whose SAS code is generated from the outer command's selected dimension metadata
	 * and the library name for PAM_DMLIBREF; the code is also kept in the outer sasCode field.
	 */
	private class GenerateAndRunDimensionSASCode extends JESTaskSpecSASCodeBase {

		@Override
		public String getCodeUnitName() {
			return "GenerateDimensions";
		}

		@Override
		protected List<String> getSASCode() throws PAMException {
			PAMQueryGenerator sasGen = new PAMQueryGenerator(FetchDimensionPageLabelItemsCommand.this.getUniquifier());
			sasCode = sasGen.generateMultiDimensionRetrievalSASCode(selectedDimensionMetadataItems, FetchDimensionPageLabelItemsCommand.this.getLibraryName("PAM_DMLIBREF"));
			return sasCode;
		}
	}

	public class FetchTopLevelDimensionItemsFromTempData extends ResultSetExecutor {

		/**
		 * Starts at 1, so lev1 is always read even when every level count is 0 or the list is
		 * empty.
		 */
		private int maxDimLevel = 1;
		private List<DimensionMetadataItem> dimensionMetadataItems;
		private DimensionItem overallRootDimItem = new DimensionItem("root", "root", "root");

		public void setDimensionMetadataItems(List<DimensionMetadataItem> dimensionMetadataItems) {
			this.dimensionMetadataItems = dimensionMetadataItems;
		}

		public DimensionItem getRootDimensionItem() {
			return overallRootDimItem;
		}

		/**
		 * Case-insensitive linear search over the type nodes; returns null when the type has not
		 * been seen yet.
		 */
		private DimensionItem getDimensionTypeRoot(String rootCode) {
			DimensionItem typeRoot = null;
			List<DimensionItem> children = overallRootDimItem.getChildren();
			for ( DimensionItem di : children) {
				if ( di.getDimensionTypeCode().equalsIgnoreCase(rootCode)) {
					typeRoot = di;
					break;
				}
			}
			return typeRoot;
		}
		@Override
		public String getSql() throws PAMException {
			// maxDimLevel becomes the largest level count; it is never reset, so a reused executor
			// keeps earlier maxima.
			for ( DimensionMetadataItem dmi : dimensionMetadataItems) {
				int testDimLevel = dmi.getLevelCount();
				if (testDimLevel > maxDimLevel) {
					maxDimLevel = testDimLevel;
				}
			}

			return "select * from PAMTMP.allDimInfo_" + uniquifier + " order by pagenum";

		}

		@Override
		public void processResults(ResultSet rs) throws PAMException {
			try {
				while (rs.next()) {
					// A null column value makes trim throw; this is caught below and wrapped.
					String id = rs.getString("id").trim();
					String type = rs.getString("type").trim();
					String label = rs.getString("typeLabel").trim();
					String[] levelValues = new String[maxDimLevel];
					for( int i = 1; i <= maxDimLevel; i++ ) {
						// For maxDimLevel 3, columns lev1, lev2 and lev3 fill indexes 0, 1 and 2.
						levelValues[i - 1] = rs.getString("lev" + i ).trim();
					}

					DimensionItem rootDimForType = getDimensionTypeRoot(type);
					
					// The first row of a type creates its node with that row's typeLabel; later
					// rows of the same type reuse it.
					if ( rootDimForType == null) {
						rootDimForType = new DimensionItem(type, type, label);
						overallRootDimItem.addChild(rootDimForType);
					}

					// The label is the deepest non-empty level value; the level is its depth.
					int level = 0;
					String levelLabel = levelValues[0];
					// Stops at the first empty level: lev1 "A", lev2 "B", lev3 "" gives level 1
					// and label "B"; lev1 "A", lev2 "" gives level 0 and label "A".
					for( int i = 1; ((i < levelValues.length) && (levelValues[i] != null) && (levelValues[i].trim().length() > 0 )); i++) {
						level++;
						levelLabel = levelValues[i];
					}
					
					// Only top level items (level zero) are kept.
					DimensionItem di = new DimensionItem(id, type, levelLabel);
					// Rows arrive ordered by pagenum, so each type's children keep that order.
					if ( level == 0) {
						rootDimForType.addChild(di);
					}
				}
			} catch (Exception e) {
				throw new PAMException("Failed to retrieve dimension items from SAS code run", e);
			}
		}
	}
}
