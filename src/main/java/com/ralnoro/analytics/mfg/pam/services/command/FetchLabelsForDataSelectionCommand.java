package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMQueryGenerator;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.NavigationMetaItem;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentItem;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fills in display labels on the facts, dimensions and contents of one data selection definition
 * by matching them to table metadata by type code and id. Labels are set on the objects held in
 * the definition's lists; nothing is returned.
 */
public class FetchLabelsForDataSelectionCommand extends CommandBase {
	private DataSelectionDefinition dsd;
	private List<DataSelectionFact> facts;
	private List<DataSelectionDimension> dimensions;
	private List<DataSelectionContent> contents;
	private String query;

	/**
	 * A null definition is rejected here, so runCommand can read the three lists without checking
	 * the definition again.
	 */
	public FetchLabelsForDataSelectionCommand(DataSelectionDefinition dsd) {
		if (dsd == null) {
			throw new IllegalArgumentException("Must supply a data selection definition to get the details");
		}

		this.dsd = dsd;
		this.facts = dsd.getDataSelectionFactsAsList();
		this.dimensions = dsd.getDataSelectionDimensionsAsList();
		this.contents = dsd.getDataSelectionContentsAsList();
	}

	@Override
	protected void runCommand() throws PAMException {
		// Each kind of item is handled only when its list is non-null and non-empty, so a
		// selection with no contents runs no content query.
		if (this.facts != null && this.facts.size() > 0) {
			fixUpFactLabels();
		}
		if (this.dimensions != null && this.dimensions.size() > 0) {
			fixUpNavigationLabels();
		}
		if (this.contents != null && this.contents.size() > 0) {
			fixUpContentLabels();
		}
	}

	private void fixUpFactLabels() throws PAMException {
		PAMTableMetadataManager fmm = PAMSpringBeanLocator.getTableMetadataManager();
		List<FactItem> factMetaItems = fmm.getFactItems();
		for (DataSelectionFact dsf : this.facts) {
			for (FactItem fi : factMetaItems) {
				// Codes are compared ignoring case. If several fact items share a code, the last
				// match in the metadata list sets the label.
				if (dsf.getId().getFactTableCode().equalsIgnoreCase(fi.getFactTableCode())) {
					dsf.setLabel(fi.getLabel());
				}
			}
		}
	}

	private void fixUpNavigationLabels() throws PAMException {
		Map<NavigationMetaItem, List<String>> selectedDims = new HashMap<NavigationMetaItem, List<String>>();

		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
		List<NavigationMetaItem> dimensionMetaItems = tmm.getNavigationMetaItems(dsd);

		// First we'll make a list of all ids that are used in this data selection
		// We need to do this so that we can generate the minimal SQL query needed
		// to get the labels for the individual dimension (data) tables.
		// BUT, the id is not unique across the grouping structure, so we have
		// to keep track of the list of individual ids.
		for (DataSelectionDimension dsd : this.dimensions) {
			// Look for the association with the individual dimension
			for (NavigationMetaItem dmi : dimensionMetaItems) {
				// A dimension whose type code matches more than one navigation item has its id
				// added under each of them.
				if (dsd.getId().getDimensionTypeCode().equalsIgnoreCase(dmi.getNavigationTypeCode())) {
					// found it, let's add it to the list
					List<String> ids = selectedDims.get(dmi);
					if (ids == null) {
						ids = new ArrayList<String>();
						selectedDims.put(dmi, ids);
					}
					ids.add(dsd.getId().getDimensionId());
				}
			}
		}

		// One query runs per navigation item, restricted to the ids collected for that item.
		Iterator<NavigationMetaItem> iter = selectedDims.keySet().iterator();
		while (iter.hasNext()) {
			NavigationMetaItem nmi = iter.next();
			List<String> ids = selectedDims.get(nmi);
			PAMQueryGenerator sasGen = new PAMQueryGenerator(getUniquifier());
			// The generated query text is kept in a field and is also the cache key. The same item
			// with the same id list reuses the cached members.
			this.query = sasGen.generateSingleDimensionRetrievalForSpecificItemsSQLQuery(nmi, this.getLibraryName("PAM_DMLIBREF"), ids);
			List<DimensionItem> results = getDimensionContentFromCache(this.query);

			// On a cache miss the members are fetched as leaf nodes. They are cached only when the
			// root has children; otherwise results stay null and no labels are set from this item.
			if (results == null) {
				FetchDimensionItems tempExec = (FetchDimensionItems) createResultSetExecutor(FetchDimensionItems.class);
				tempExec.setQuery(this.query);
				tempExec.setDimensionMetadataItems(nmi);
				tempExec.setLeafNodeRetrieval(true);
				tempExec.execute();
				DimensionItem rootDimItem = tempExec.getRootDimensionItem();

				// The results returned from this are somewhat skewed because
				// a header record is returned with the items as children.
				// This results may have parent-child relationships, but the
				// requirement is really to get all the members, no matter where.
				// BUT, the children are normally stored at the root level
				// since a virtual root node is added by the query,
				// so we have the normal root node
				// and then we need to get one level down.
				List<DimensionItem> children = rootDimItem.getChildren();

				if (children != null && children.size() > 0) {
					// Normally the "children" here should be the parent
					// native root nodes.
					// From there we go one more layer down to get the
					// members that were actually returned from the query.
					DimensionItem root = children.get(0);
					results = root.getChildren();
					PAMSpringBeanLocator.getCacheHolder().setCachedObjectsForQuery(this.query, results);
				}
			}

			if (results != null) {
				// Every dimension of this item's type code is compared by id, ignoring case, against this
				// item's members. The last matching member supplies both labels.
				for (DataSelectionDimension dsd : this.dimensions) {
					for (DimensionItem di : results) {
						if (dsd.getId().getDimensionTypeCode().equalsIgnoreCase(nmi.getNavigationTypeCode())
								&& dsd.getId().getDimensionId().equalsIgnoreCase(di.getId())) {
							// Found a match
							dsd.setLabel(di.getLabel());
							dsd.setDimensionTypeCodeLabel(nmi.getLabel());
						}
					}
				}
			}
		}
	}

	/**
	 * The cache returns untyped objects, so the cast relies on this key having been stored with a
	 * list of dimension items.
	 */
	private List<DimensionItem> getDimensionContentFromCache(String queryTemplate) throws PAMException {
		return (List<DimensionItem>) PAMSpringBeanLocator.getCacheHolder().getCachedObjectsForQuery(queryTemplate);
	}

	private List<ContentItem> getContentFromCache(String queryTemplate) throws PAMException {
		return (List<ContentItem>) PAMSpringBeanLocator.getCacheHolder().getCachedObjectsForQuery(queryTemplate);
	}


	/**
	 * Follows the same collect, query, cache and match steps as the dimension labels, but sets the
	 * name instead of a label.
	 */
	private void fixUpContentLabels() throws PAMException {
		Map<ContentMetaItem, List<String>> selectedContents = new HashMap<ContentMetaItem, List<String>>();
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
		List<ContentMetaItem> contentMetaItems = tmm.getContentMetaItems(this.dsd);

		// First we'll make a list of all ids that are used in this data selection
		// We need to do this so that we can generate the minimal SQL query needed
		// to get the labels for the individual content tables.
		for (DataSelectionContent contentItem : this.contents) {
			// Look for the association with the individual content source
			for (ContentMetaItem contentMetaItem : contentMetaItems) {
				if (contentItem.getId().getContentTypeCode().equalsIgnoreCase(contentMetaItem.getContentSourceTypeCode())) {
					// found it, let's add it to the list
					List<String> ids = selectedContents.get(contentMetaItem);
					if (ids == null) {
						ids = new ArrayList<String>();
						selectedContents.put(contentMetaItem, ids);
					}
					ids.add(contentItem.getId().getContentId());
				}
			}
		}

		Iterator<ContentMetaItem> iter = selectedContents.keySet().iterator();
		while (iter.hasNext()) {
			ContentMetaItem tsmi = iter.next();
			List<String> ids = selectedContents.get(tsmi);
			PAMQueryGenerator sasGen = new PAMQueryGenerator(getUniquifier());
			this.query = sasGen.getQueryForContentLabelRetrieval(tsmi, ids, this.getLibraryName("PAM_DMLIBREF"));

			List<ContentItem> results = getContentFromCache(this.query);

			// Unlike the dimension path, a miss always caches whatever list the executor returns.
			if (results == null) {
				FetchContentItemsFromTempData tempExec = (FetchContentItemsFromTempData) createResultSetExecutor(FetchContentItemsFromTempData.class);
				tempExec.setQuery(this.query);
				tempExec.execute();
				results = tempExec.getContentItems();
				PAMSpringBeanLocator.getCacheHolder().setCachedObjectsForQuery(this.query, results);
			}

			if (results != null) {
				// The capacity is 1.5 times the result count. For example, 100 items give 150,
				// which with the default 0.75 load factor holds all 100 without a resize.
				Map<String, ContentItem> ciHash = new HashMap<String, ContentItem>((int) (results.size() * 1.5));
				// Index the fetched content by id so each data selection
				// content can be looked up directly in the hash table.
				for (ContentItem content : results) {
					// Keys are the exact ids. With duplicate ids, the later item replaces the
					// earlier one.
					ciHash.put(content.getId(), content);
				}

				for (DataSelectionContent dst : this.contents) {
					// Find the position of this one in the hash table.
					ContentItem di = ciHash.get(dst.getId().getContentId());
					if (di != null && dst.getId().getContentTypeCode().equalsIgnoreCase(tsmi.getContentSourceTypeCode())) {
						if (dst.getId().getContentId().equalsIgnoreCase(di.getId())) {
							// Found a match
							dst.setName(di.getName());
						}
					}
				}
			}
		}

	}
}
