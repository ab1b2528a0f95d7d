/*
 * Builds a RankDefinition from the rank settings held in a ROM data definition, and answers
 * whether any such settings exist. traverseRomToCreateRankDefinition fills one RankDefinition
 * through five passes: group-by ranks from multidimensional queries, from relational queries and
 * from a parent definition, then detail ranks from multidimensional and from relational queries.
 * Two helpers gather rank children from each query into new lists, and each pass keeps only the
 * child type it handles. A subset of "all" yields no rank, and a built rank is added only when
 * isRankRequested is true. The only shared state is passed in: the RankDefinition being filled
 * and, for multidimensional items, a DataSteps whose drill depth picks the hierarchy level.
 */
package com.ralnoro.bidata.util.Rom;

import com.ralnoro.bidata.query.HierarchyCategoryColumnIdentifier;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.definition.RomDetailRankItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalRankItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalRankItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalRankItemsChildInterface;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentRankItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentRankItemsChildInterface;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRankBy;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRankItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRankItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRankItemsChildInterface;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRankLevel;

import java.util.ArrayList;
import java.util.List;

public class RomUtilRank {

	/**
	 * Determines whether or not this ROM definition contains any kind of requested rank in any level.
	 * @param romDataDefinition
	 * @return true if they exist, false otherwise
	 */
	public static boolean hasDefinedRank(RomDataDefinition romDataDefinition) {
		// Starts false and is only ever set to true, so any one of the checks below is enough for
		// a true result.
		boolean result = false;
		// When the definition's parent is a RomParentDataDefinition, that parent is checked
		// recursively first, so a rank anywhere up the chain counts.
		if (romDataDefinition.getParent() instanceof RomParentDataDefinition) {
			RomDataDefinition parentDataDefinition = (RomDataDefinition) romDataDefinition.getParent();
			result = hasDefinedRank(parentDataDefinition);
		}
		List<RomRankItemsChildInterface> romRankItemList = RomUtilRank.getRelationalRankItemList(romDataDefinition);
		if (romRankItemList != null) {
			for (RomRankItemsChildInterface romRankItemChild : romRankItemList) {
				// Only RomRankItem children count here; a relational RomDetailRankItem is not
				// matched by this loop, though the full traversal below can still find it.
				if (romRankItemChild!=null && romRankItemChild instanceof RomRankItem) {
					result = true;
				}
			}
		}
		List<RomMultidimensionalRankItemsChildInterface> rankItemList = getMultidimensionalRankItemList(romDataDefinition);
		if (rankItemList != null) {
			for (RomMultidimensionalRankItemsChildInterface romMultidimensionalRankItemChild : rankItemList) {
				// Any non-null multidimensional child counts, whether it is a group-by rank item
				// or a detail rank item.
				if (romMultidimensionalRankItemChild != null) {
					result = true;
				}
			}
		}
		 // A fresh DataSteps is used, so multidimensional items are resolved at whatever drill
		 // depth a new DataSteps reports rather than at a caller's depth.
		 DataSteps dataSteps = new DataSteps();
		// Builds the complete rank definition only to test whether it requests any rank; the built
		// object is then discarded.
		RankDefinition rankDefinition = traverseRomToCreateRankDefinition(romDataDefinition, dataSteps);
		if (rankDefinition != null && rankDefinition.isRankRequested()) {
			result = true;
		}

		return result;
	}

	/** Traverses the ROM definition and constructs a RankDefinition object composed of all the RankForGroupBy objects
	 * defined in the ROM definition
	 * @param romDataDefinition
	 * @param dataSteps
	 * @return RankDefinition object with all ranks defined in it
	 */
	public static RankDefinition traverseRomToCreateRankDefinition(RomDataDefinition romDataDefinition, DataSteps dataSteps) {
		// Passes append to this one object in the order below, so ranks appear in that sequence:
		// multidimensional, relational, parent, then detail ranks.
		RankDefinition rankDefinition = new RankDefinition();

		//Traverse the ROM definition for each of the locations that might contain rank information, and add to rank definition.
		traverseRomToAddRankGroupBysForMultidimensional(romDataDefinition, dataSteps, rankDefinition);
		traverseRomToAddRankGroupBysForRelational(romDataDefinition, rankDefinition);
		traverseRomToAddRankGroupBysForParent(romDataDefinition, rankDefinition);
		traverseRomToAddDetailRanksForMultidimensional(romDataDefinition, rankDefinition);
		traverseRomToAddDetailRanksForRelational(romDataDefinition, rankDefinition);

		return rankDefinition;
	}

	/**
	 * Adds one group-by rank per RomMultidimensionalRankItem child and returns the same
	 * RankDefinition it was given, for chaining.
	 */
	public static RankDefinition traverseRomToAddRankGroupBysForMultidimensional(RomDataDefinition romDataDefinition, DataSteps dataSteps, RankDefinition rankDefinition) {
		List<RomMultidimensionalRankItemsChildInterface> rankItemList = getMultidimensionalRankItemList(romDataDefinition);
		if (rankItemList != null) {
			for (RomMultidimensionalRankItemsChildInterface romMultidimensionalRankItemChild : rankItemList) {
				// Detail rank items in the same list are skipped here and handled by
				// traverseRomToAddDetailRanksForMultidimensional.
				if (romMultidimensionalRankItemChild != null && romMultidimensionalRankItemChild instanceof RomMultidimensionalRankItem) {
					RankForGroupBy rank = constructRankFromMultidimensionalRankItem((RomMultidimensionalRankItem) romMultidimensionalRankItemChild, dataSteps, romDataDefinition);
					// A rank whose subset is "all", or whose item has no rank-by, comes back as a
					// plain new RankForGroupBy and is dropped here if it reports no request.
					if (rank.isRankRequested()) {
						rankDefinition.addRankForItem(rank);
					}
				}
			}
		}

		return rankDefinition;
	}


	/**
	 * Builds a group-by rank for one multidimensional item, using only the first group-by entry;
	 * if that entry is a hierarchy, the settings of the rank level matching the current drill
	 * depth replace the item's own.
	 */
	private static RankForGroupBy constructRankFromMultidimensionalRankItem(RomMultidimensionalRankItem romRankItem, DataSteps dataSteps, RomDataDefinition romDataDefinition) {
		RankForGroupBy rank = new RankForGroupBy();
		if (romRankItem != null) {
			// The count is cast to int; the item-level values read here are defaults that a
			// matching rank level below can override.
			int count = (int) romRankItem.getCount();
			boolean includeTies = romRankItem.isIncludeTies();
			RomRankBy romRankBy = romRankItem.getRankBy();
			if (romRankBy != null) {
				List<String> groupByList = romRankItem.getGroupByList();
				List<HierarchyCategoryColumnIdentifier> hierarchyCategoryColumnList = new ArrayList<HierarchyCategoryColumnIdentifier>();
				String rankByItemIdentifierString = romRankBy.getMeasure();
				String subsetString = romRankItem.getSubset();
				boolean computeOther = romRankItem.isOther();
				boolean formatted = true;

				String multidimensionalOrRelationalDataItemName = null;
				// Only the first group-by is used; with a null or empty list the name stays null
				// and is passed on as null.
				if (groupByList != null && groupByList.size() > 0) {
					multidimensionalOrRelationalDataItemName = groupByList.get(0);
				}

				// Depth 0 is used when no DataSteps is given, which points at the first level of a
				// hierarchy.
				int drillDepth = 0;
				if (dataSteps != null) {
					drillDepth = dataSteps.getDrillDepth(multidimensionalOrRelationalDataItemName);
				}
				//Default assumption is that it doesn't have a hierarchy
				boolean thisHasAHierarchy = false;
				//Default current level is the main identifier.
				String currentLevelName = multidimensionalOrRelationalDataItemName;

				if (RomUtil.isMultidimensionalDataItemWithHierarchy(multidimensionalOrRelationalDataItemName, romDataDefinition)) {
					thisHasAHierarchy = true;
					List<String> levelNameList = RomUtil.getLevelDataItemIdentifiers(multidimensionalOrRelationalDataItemName, romDataDefinition);
					// For example, with levels [Year, Quarter, Month] and drill depth 1, the
					// current level becomes Quarter; a depth of 3 or more is out of range and
					// leaves the item name in place.
					if (levelNameList != null && drillDepth < levelNameList.size()) {
						currentLevelName = levelNameList.get(drillDepth);
					}
				}

				if (thisHasAHierarchy) {
					List<RomRankLevel> romRankLevelList = romRankItem.getRankLevelList();
					if (romRankLevelList != null && romRankLevelList.size() > 0 ) {
						for (RomRankLevel romRankLevel : romRankLevelList) {
							if (romRankLevel != null) {
								String uniqueLevelName = romRankLevel.getUniqueLevelName();

								// Each level whose unique name matches adds one column identifier,
								// and its subset, count, other and ties replace the current
								// values, so with duplicate matches the last one wins.
								if (EqualsUtil.areEquals(uniqueLevelName, currentLevelName)) {
									subsetString = romRankLevel.getSubset();
									count = (int) romRankLevel.getCount();
									computeOther = romRankLevel.isOther();
									includeTies = romRankLevel.isIncludeTies();
									// If no level matches, the column list stays empty while the
									// item-level settings are still used.
									HierarchyCategoryColumnIdentifier hierarchyCategoryColumn = new HierarchyCategoryColumnIdentifier(multidimensionalOrRelationalDataItemName, uniqueLevelName);
									hierarchyCategoryColumnList.add(hierarchyCategoryColumn);
								}
							}
						}
					}
				} else {
					// Without a hierarchy the item is identified by its name alone.
					HierarchyCategoryColumnIdentifier hierarchyCategoryColumn = new HierarchyCategoryColumnIdentifier(multidimensionalOrRelationalDataItemName);
					hierarchyCategoryColumnList.add(hierarchyCategoryColumn);
				}


				String direction = translateSubsetIntoDirection(subsetString);

				// A subset of "all" means every member is kept, so no rank is built and the plain
				// instance is returned.
				if (EqualsUtil.areEquals(subsetString, "all")) {
					return rank;
				} else {
					rank = RankForGroupBy.getInstanceForRankWithGroupBys(rankByItemIdentifierString, count, direction, formatted, computeOther, includeTies, hierarchyCategoryColumnList);
				}
			}
		}

		return rank;
	}

	/**
	 * Maps a subset keyword to a sort direction: "bottom" gives "ascending"; "top", null and any
	 * other value give "descending".
	 */
	private static String translateSubsetIntoDirection(String subsetString) {
		String direction = "descending";
		if (EqualsUtil.areEquals(subsetString, "bottom")) {
			direction = "ascending";
		}
		if (EqualsUtil.areEquals(subsetString, "bottom")) {
			direction = "ascending";
		}
		return direction;
	}

	/** Adds the rank of a detail rank item to the rank definition, unless its subset is "all"
	 * @param romDetailRankItem
	 * @param rankDefinition
	 */
	private static void addRomDetailRankItem(RomDetailRankItem romDetailRankItem, RankDefinition rankDefinition) {
		// Detail ranks never compute an "other" bucket and carry no group-by columns, unlike the
		// group-by builders above.
		int count = (int) romDetailRankItem.getCount();
		boolean includeTies = romDetailRankItem.isIncludeTies();
		String rankByItemIdentifierString = romDetailRankItem.getRankBy();
		String subsetString = romDetailRankItem.getSubset();
		boolean computeOther = false;
		String direction = translateSubsetIntoDirection(subsetString);
		boolean formatted = true;
		// As with group-by ranks, "all" means no rank, so nothing is added.
		if (EqualsUtil.areEquals(subsetString, "all")) {
			return;
		} else {
			RankForGroupBy rankForGroupBy = RankForGroupBy.getInstanceForDetailRank(rankByItemIdentifierString, count, direction, formatted, computeOther, includeTies);
			if (rankForGroupBy.isRankRequested()) {
				rankDefinition.addRankForItem(rankForGroupBy);
			}
		}
	}

	/** Used to handle detail ranks, inside a multidimensional query without group bys
	 * @param romDataDefinition
	 * @param rankDefinition
	 */
	private static void traverseRomToAddDetailRanksForMultidimensional(RomDataDefinition romDataDefinition, RankDefinition rankDefinition) {
		// Picks detail rank items out of the multidimensional rank children, the counterpart of
		// traverseRomToAddRankGroupBysForMultidimensional.
		List<RomMultidimensionalRankItemsChildInterface> romMultidimensionalRankChildList = getMultidimensionalRankItemList(romDataDefinition);
		if (romMultidimensionalRankChildList != null) {
			for (RomMultidimensionalRankItemsChildInterface romRankItemChild : romMultidimensionalRankChildList) {
				if (romRankItemChild != null && romRankItemChild instanceof RomDetailRankItem) {
					RomDetailRankItem romDetailRankItem = (RomDetailRankItem) romRankItemChild;
					addRomDetailRankItem(romDetailRankItem, rankDefinition);
				}
			}
		}
	}

	/** Used to handle detail ranks, inside a relational query without group bys
	 * @param romDataDefinition
	 * @param rankDefinition
	 */
	private static void traverseRomToAddDetailRanksForRelational(RomDataDefinition romDataDefinition, RankDefinition rankDefinition) {
		// Picks detail rank items out of the relational rank children, whether they came from a
		// query's single rank item or its rank item list.
		List<RomRankItemsChildInterface> romRankItemList = getRelationalRankItemList(romDataDefinition);
		if (romRankItemList != null) {
			for (RomRankItemsChildInterface romRankItemChild : romRankItemList) {
				if (romRankItemChild != null && romRankItemChild instanceof RomDetailRankItem) {
					RomDetailRankItem romDetailRankItem = (RomDetailRankItem) romRankItemChild;
					addRomDetailRankItem(romDetailRankItem, rankDefinition);
				}
			}
		}
	}

	/** Traverses the ROM and extracts rank information available at the parent level
	 * @param romDataDefinition
	 * @param rankDefinition
	 */
	private static void traverseRomToAddRankGroupBysForParent(RomDataDefinition romDataDefinition, RankDefinition rankDefinition) {

		// Only applies when the definition itself is a RomParentDataDefinition; other definitions
		// contribute nothing here.
		if (romDataDefinition instanceof RomParentDataDefinition) {

			RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition)romDataDefinition;
			RomParentRankItems romParentRankItems = romParentDataDefinition.getRankItems();
			if (romParentRankItems != null) {

				List<RomParentRankItemsChildInterface> romParentRankItemList = romParentRankItems.getRankItemList();
				if (romParentRankItemList != null) {
					for (RomParentRankItemsChildInterface romParentRankItem : romParentRankItemList) {
						// Parent rank children that are not RomRankItem are ignored.
						if (romParentRankItem != null && romParentRankItem instanceof RomRankItem) {
							RankForGroupBy rankForGroupBy = constructRankForGroupByFromRomRankItem((RomRankItem)romParentRankItem);
							if (rankForGroupBy.isRankRequested()) {
								rankDefinition.addRankForItem(rankForGroupBy);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a group-by rank for a relational or parent rank item; unlike the multidimensional
	 * builder, it uses every group-by entry and does not consult drill depth or rank levels.
	 */
	private static RankForGroupBy constructRankForGroupByFromRomRankItem(RomRankItem romRankItem) {
		RankForGroupBy rankForGroupBy = new RankForGroupBy();
		if (romRankItem != null) {

			int count = (int) romRankItem.getCount();
			boolean includeTies = romRankItem.isIncludeTies();
			String rankByItemIdentifierString = romRankItem.getRankBy();
			String subsetString = romRankItem.getSubset();
			boolean computeOther = romRankItem.isOther();

			List<HierarchyCategoryColumnIdentifier> hierarchyCategoryColumnList = new ArrayList<HierarchyCategoryColumnIdentifier>();
			List<String> groupByList = romRankItem.getGroupByList();

			if (groupByList != null) {

				for (String groupByIdentifier : groupByList) {
					// Null and empty identifiers are skipped, so a list such as [Region, "", null]
					// yields one column.
					if (groupByIdentifier != null && groupByIdentifier.length() > 0) {
						// The identifier is passed as both the item name and the level name, which
						// treats each group-by as a single-level column.
						HierarchyCategoryColumnIdentifier hierarchyCategoryColumn = new HierarchyCategoryColumnIdentifier(groupByIdentifier, groupByIdentifier);
						hierarchyCategoryColumnList.add(hierarchyCategoryColumn);
					}
				}
			}

			String direction = translateSubsetIntoDirection(subsetString);
			boolean formatted = true;
			// Returns the plain instance for "all", which the callers then drop if it reports no
			// request.
			if (EqualsUtil.areEquals(subsetString, "all")) {
				return rankForGroupBy;
			} else {
				rankForGroupBy = RankForGroupBy.getInstanceForRankWithGroupBys(rankByItemIdentifierString, count, direction, formatted, computeOther, includeTies, hierarchyCategoryColumnList);
			}
		}
		return rankForGroupBy;
	}

	private static void traverseRomToAddRankGroupBysForRelational(RomDataDefinition romDataDefinition, RankDefinition rankDefinition) {
		List<RomRankItemsChildInterface> romRankItemList = getRelationalRankItemList(romDataDefinition);

		if (romRankItemList != null) {
			for (RomRankItemsChildInterface romRankItemChild : romRankItemList) {

				// Detail rank items are left for traverseRomToAddDetailRanksForRelational.
				if (romRankItemChild != null && romRankItemChild instanceof RomRankItem) {
					RomRankItem romRankItem = (RomRankItem) romRankItemChild;

					RankForGroupBy rankForGroupBy = constructRankForGroupByFromRomRankItem(romRankItem);

					if (rankForGroupBy.isRankRequested()) {
						rankDefinition.addRankForItem(rankForGroupBy);
					}
				}
			}
		}
	}
	
	/** Returns the list of all rank items associated with the multidimensional queries of a ROM definition.
	 * @param romDataDefinition - ROM definition to inspect for rank items
	 * @return List of rank items, may be empty, but not null
	 */
	public static List<RomMultidimensionalRankItemsChildInterface> getMultidimensionalRankItemList(RomDataDefinition romDataDefinition) {
		// A new list is returned every time, so callers may modify it without touching the ROM.
		List<RomMultidimensionalRankItemsChildInterface> returnRankItemList = new ArrayList<RomMultidimensionalRankItemsChildInterface>();
		if (romDataDefinition != null) {
			List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
			if (multidimensionalQueryList != null) {
				for (RomMultidimensionalQuery romMultidimensionalQuery : multidimensionalQueryList) {
					if (romMultidimensionalQuery != null) {
						RomMultidimensionalRankItems rankItems = romMultidimensionalQuery.getMultidimensionalRankItems();
						if (rankItems != null) {
							// Entries from every multidimensional query are concatenated in query
							// order, with null entries dropped.
							List<RomMultidimensionalRankItemsChildInterface> rankItemList = rankItems.getRankItemList();								
							if (rankItemList != null) {
								for (RomMultidimensionalRankItemsChildInterface romRankItem : rankItemList) {
									if (romRankItem != null) {
										returnRankItemList.add(romRankItem);
									}
								}	
							}
						}
					}
				}
			}
		}
		return returnRankItemList;
	}

	public static List<RomRankItemsChildInterface> getRelationalRankItemList(
			RomDataDefinition romDataDefinition) {
		// Always returns a new list, empty when the definition or its query list is null.
		List<RomRankItemsChildInterface> romRankItemList = new ArrayList<RomRankItemsChildInterface>();
		if(romDataDefinition != null){
			List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
			if(relationalQueryList != null){
				for(RomRelationalQuery romRelationalQuery : relationalQueryList){
					if(romRelationalQuery != null){
						// For each query, its single rank item comes before the entries of its
						// rank item list.
						RomRankItem romRankItem = romRelationalQuery.getRankItem();
						if(romRankItem != null){
							romRankItemList.add(romRankItem);
						}
						RomRankItems romRankItems = romRelationalQuery.getRankItems();
						if(romRankItems != null){
							List<RomRankItemsChildInterface> referencedRankItemList = romRankItems.getRankItemList();
							if(referencedRankItemList != null){
								// Entries are added as they are without a null check, which is why
								// each caller tests every child for null.
								romRankItemList.addAll(referencedRankItemList);
							}
						}
					}
				}
			}
		}
		return romRankItemList;
	}
}
