package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.NavigationMetaItem;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionItem;

import java.sql.ResultSet;
import java.util.List;

/**
 * SAS Process which execute and process query provided by {@link FetchDimensionItemsForPageCommand}
 * The usable output result of this executor is actually a POJO of type {@link DimensionItem}
 * */
public class FetchDimensionItems extends ResultSetExecutor {

	protected NavigationMetaItem dimensionMetadataItem;	
	/**
	 * Signals if we are fetching only a limit of items in the hierarchy;
	 * items with a missing parent are skipped instead of failing
	 * */
	protected boolean isPrunedHierarchy=false;
	/** 
	 * Signals that only terminal nodes of the hierarchy are retrieved;
	 * each item is attached directly to the root of its dimension type
	 * */
	protected boolean isLeafNodeRetrieval=false;
	protected String query;
	/**
	 * Artificial root holding one child per dimension type
	 * */
	protected DimensionItem overallRootDimItem = new DimensionItem("root", "root", "root");
		
	public void setDimensionMetadataItems(NavigationMetaItem dimensionMetadataItem) {
		this.dimensionMetadataItem = dimensionMetadataItem;
	}
	
	public DimensionItem getRootDimensionItem() {
		return overallRootDimItem;
	}
	
	public void setPrunedHierarchy(boolean isPrunedHierarchy) {
		this.isPrunedHierarchy = isPrunedHierarchy;
	}
	
	public void setLeafNodeRetrieval(boolean isLeafNodeRetrieval) {
		this.isLeafNodeRetrieval = isLeafNodeRetrieval;
	}
	
	public void setQuery(String query) {
		this.query = query;
	}

	@Override
	protected String getSql() throws PAMException {
		return query;
	}
	
	/**
	 * Returns null when no row of this type has been processed yet.
	 */
	protected DimensionItem getDimensionTypeRoot(String rootCode) {
		
		DimensionItem typeRoot = null;
		List<DimensionItem> children = overallRootDimItem.getChildren();
		for (DimensionItem di : children) {
			if (di.getDimensionTypeCode().equalsIgnoreCase(rootCode)) {
				typeRoot = di;
				break;
			}
		}
		return typeRoot;
	}

	/**
	 * Process result sets, to DimensionItem list
	 * Each DimensionItem in the query result, is unique by its Id field and its parent is the DimenisionItem with code and id
	 * the field levX in the query represent the code of the parent at level level X.
	 * The processing of the result-set is done on order to achieve a tree structure since the navigation is organized as a linked list of the flat sql structure
	 * @param rs 
	 * */
	@Override
	public void processResults(ResultSet rs) throws PAMException {
		
		try {
			
			int levelCount = this.dimensionMetadataItem.getLevelCount();
			// Slot k holds the most recent item at depth k of the current type; it becomes the
			// parent of the next row at depth k+1. Rows must therefore arrive with each parent
			// before its children.
			DimensionItem [] lastItemAtThisLevel = new DimensionItem[levelCount];
			
			while (rs.next()) {
				
				// A null column makes trim() throw, which is reported through the wrapper at the
				// end of the method.
				String id = rs.getString("id").trim();
				String type = rs.getString("type").trim();
				String typeLabel = rs.getString("typeLabel").trim();
				String leafKeyLabel = rs.getString("keyLabel").trim();
				String[] levelCodeValues = new String[levelCount];
				for (int i=1; i<=levelCount; ++i) {
					levelCodeValues[i-1] = rs.getString("lev"+i).trim();
				}
				
				DimensionItem rootDimForType = this.getDimensionTypeRoot(type);
				if (rootDimForType == null) {
					rootDimForType = new DimensionItem(type, type, typeLabel);		
					overallRootDimItem.addChild(rootDimForType);	
					// Parent slots are cleared when a new type first appears, so one type never
					// hangs items under another type's nodes.
					for (int i=0;i<lastItemAtThisLevel.length; ++i) {
						lastItemAtThisLevel[i] = null;	
					}				
				}

				// Example: lev1="A", lev2="B", lev3="" gives level 1. lev1 is not counted, so a
				// row with only lev1 filled has level 0.
				int level = 0;
				//level is the number of consecutive non-empty level codes after the first one
				for (int i=1; i < levelCodeValues.length; i++) {
					if (levelCodeValues[i] !=null && levelCodeValues[i].length() > 0) {
						level++;
					} else {
						break;
					}
				}
				
				//--- DEBUG dump of the row retrieved from table ---
				StringBuffer sb = new StringBuffer();
				sb.append("ID=").append(id).append(" Type=").append(type).append(" Level=").append(level);
				sb.append(" Label=[").append(leafKeyLabel).append("] Level Codes=[");
				int codeIdx=0;
				for (String code : levelCodeValues) {
					if (code.length()>0) {
						if (codeIdx>0) {
							sb.append(", ");
						}
						sb.append(code);
						++codeIdx;
					}
				}
				sb.append("]");
				ci.putLogContent(sb.toString());
				
				DimensionItem di = new DimensionItem(id, type, leafKeyLabel);
				
				if (level==0) {
					rootDimForType.addChild(di);
					lastItemAtThisLevel[0] = di;
				} else {
					boolean acceptNextNode = true;
					// Every ancestor slot from 0 to level-1 must already be filled; an empty slot
					// means the parent row was missing or was skipped.
					for (int i=0;i<=level-1; ++i) {
						//check ID as well. last is last only if the id is the same
						if (lastItemAtThisLevel[i] == null 
								|| (i==level && !lastItemAtThisLevel[i].getId().equalsIgnoreCase(id) ) 	) {
								
								StringBuffer sbItems = new StringBuffer();
								for (int j=0; j<=i;++j) {
									if (j>0) {
										sbItems.append(", ");
									}
									sbItems.append(levelCodeValues[j]);
								}
								
								// In pruned or leaf mode the row is dropped instead of failing the
								// whole result set.
								if (this.isPrunedHierarchy || this.isLeafNodeRetrieval) {
									//do not accept this item due to missing parent
									acceptNextNode = false;
								} else {
									
									throw new PAMException("Found gap in hierarchy completeness. Missing or non-matching parent for leaf: ["+sbItems.toString()+"]");
								}
						}
					}
					// Leaf mode attaches every row to the type root even when an ancestor is
					// missing, and it only ever fills slot 0.
					if (this.isLeafNodeRetrieval) {
						rootDimForType.addChild(di);
						lastItemAtThisLevel[0] = di;
					} else {
						if (acceptNextNode) {
							// The parent is the last item seen one level up; this row then becomes
							// the parent for deeper rows that follow.
							lastItemAtThisLevel[level] = di;
							lastItemAtThisLevel[level-1].addChild(di);
						} 
					}
				}
			}
		} catch (Exception e) {
			throw new PAMException("Failed to retrieve dimension items from SAS code run", e);
		}
	}

}
