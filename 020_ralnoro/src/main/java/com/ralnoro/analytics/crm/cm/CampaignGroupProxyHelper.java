/*
 * Builds the tree summaries of campaign selection counts. getCampaignSelectionSummary turns one
 * campaign's optimization data into a campaign, communication and cell tree. It derives each
 * cell's final, holdout and dropped counts and rolls them up into communication and campaign
 * totals. getChannelSummary regroups such campaign trees by communication channel and re-sums the
 * counts per channel. getChannels supplies the channel definitions both methods use for icons and
 * codes. Throughout, -1 marks a count that is unknown or not applicable, and sumCounts carries
 * that marker through every total.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.PackageSummaryNodeVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Has only static helpers and no state; each call builds new result nodes.
 */
public class CampaignGroupProxyHelper {

	/**
	 * Keys are channel names as the channel definitions report them. These are server-side names,
	 * so callers holding client names must convert them before a lookup. If two definitions share
	 * a name, the later one in the returned list replaces the earlier.
	 */
	public static Map<String, ChannelDefinitionDO> getChannels(SID sid) throws ApplicationException {

		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		List<ChannelDefinitionDO> channels = maConfig.getAllChannelDefinitions(sid);
		HashMap<String, ChannelDefinitionDO> channelMap = new HashMap<String, ChannelDefinitionDO>();
		for (ChannelDefinitionDO channelDO : channels) {
			channelMap.put(channelDO.getName(), channelDO);
		}

		return channelMap;
	}

	/**
	 * Maps a missing count to the -1 marker, so getCounts(null) is -1 and getCounts(42L) is 42.
	 */
	public static long getCounts(Long count) {
		if (count == null)
			return -1;
		else
			return count.longValue();
	}

	/**
	 * Treats -1 as an absent value rather than a number: sumCounts(-1, 5) is 5, sumCounts(3, 4) is
	 * 7, and sumCounts(-1, -1) stays -1. This lets a total remain -1 until at least one real count
	 * arrives. Negative values other than -1 are added as they are.
	 */
	public static long sumCounts(long count1, long count2) {
		if (count1 == -1)
			return count2;
		if (count2 == -1)
			return count1;
		else
			return count1 + count2;
	}

	/**
	 * Input roots are campaign nodes whose children are communications, whose children are cells.
	 * The result holds one node per channel, ordered by the locale-aware comparator, each with
	 * copies of its communications as children. When isOptimization is set and a root's campaign
	 * was not optimized, the input root, communication and cell nodes have their final and
	 * optimization-dropped counts overwritten with -1.
	 */
	public static List getChannelSummary(List<PackageSummaryNodeVO> packageSummary, Map<String, ChannelDefinitionDO> channels,
			boolean isOptimization) throws ApplicationException {
		List<ChannelSummaryNodeVO> channelSummary = new ArrayList<ChannelSummaryNodeVO>();
		// An empty input list returns an empty list; a null list would fail here.
		if (packageSummary.size() < 1)
			return channelSummary;

		// Channel nodes are keyed by the client channel name, so communications on the same
		// channel from different campaigns merge into one node.
		TreeMap<String, ChannelSummaryNodeVO> channelMap = new TreeMap<String, ChannelSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(
				com.ralnoro.framework.commons.holders.LocaleHolder.getLocale()));
		Iterator iter = packageSummary.iterator();
		ChannelSummaryNodeVO cellChild;
		ChannelSummaryNodeVO channelVO;

		while (iter.hasNext()) {
			PackageSummaryNodeVO rootVO = (PackageSummaryNodeVO) iter.next();
			List<PackageSummaryNodeVO> commVOs = rootVO.children;
			// The flag is per campaign, so in one call some campaigns may have their optimization
			// counts blanked and others kept.
			boolean isCampaignOptimized = rootVO.isCampaignOptimized;

			if (commVOs == null) {
				continue;
			}
			
			Iterator commIter = commVOs.iterator();
			// Iterate level 2
			while (commIter.hasNext()) {
				PackageSummaryNodeVO commVO = (PackageSummaryNodeVO) commIter.next();
				List<PackageSummaryNodeVO> cellVOs = commVO.children;
				if (cellVOs == null) {
					continue;
				}
				Iterator cellIter = cellVOs.iterator();
				// Iterate level 3
				while (cellIter.hasNext()) {
					PackageSummaryNodeVO cellVO = (PackageSummaryNodeVO) cellIter.next();

					// Cells are visited only to blank their optimization counts; they are not
					// copied into the channel summary.
					if (!isCampaignOptimized && isOptimization) {
						cellVO.finalPackageCount = -1;
						cellVO.optimizationDroppedCount = -1;
					}

				}

				String channel = commVO.packageChannel;
				// find level1 node/channel
				String serverChannelName = DefaultNodeDefinitions.getServerChannelNameFromClientChannelName(channel);
				if (channel != null) {
					channelVO = channelMap.get(channel);
					if (channelVO == null) {
						channelVO = new ChannelSummaryNodeVO();
						channelVO.name = channel;
						channelVO.nodeType = "channel";
						// When no definition matches, the channel node keeps no icon, code or uid,
						// and its communications inherit the missing icon.
						ChannelDefinitionDO cd = channels.get(serverChannelName);
						if (cd != null) {
							channelVO.iconName = cd.getIconPath();
							channelVO.code = cd.getChannelCd();
							channelVO.uid = cd.getId();
						}
						// Start every total at -1 so that sumCounts adopts the first real value
						// instead of adding to zero.
						channelVO.packageCount = -1;
						channelVO.finalPackageCount = -1;
						channelVO.holdoutCount = -1;
						channelVO.optimizationDroppedCount = -1;
						channelMap.put(channel, channelVO);
					}

					// add level 2 communication
					cellChild = new ChannelSummaryNodeVO();
					cellChild.name = commVO.name;
					cellChild.nodeType = "communication";
					cellChild.code = commVO.code;
					cellChild.packageCount = commVO.packageCount;
					cellChild.percentageDropped = commVO.percentageDropped;
					cellChild.holdoutCount = commVO.holdoutCount;
					cellChild.campaignDescription = rootVO.description;
					cellChild.campaignName = rootVO.name;

					if (!isCampaignOptimized && isOptimization) {
						cellChild.finalPackageCount = -1;
						cellChild.optimizationDroppedCount = -1;
					} else {
						cellChild.finalPackageCount = commVO.finalPackageCount;
						cellChild.optimizationDroppedCount = commVO.optimizationDroppedCount;
					}

					cellChild.iconName = channelVO.iconName;
					cellChild.parent = channelVO;
					cellChild.uid = commVO.core_uid;
					List channelChildren = channelVO.children;
					if (channelChildren == null) {
						channelChildren = new ArrayList();
						channelVO.children = channelChildren;
					}
					channelChildren.add(cellChild);

					// aggregate counts
					channelVO.packageCount = sumCounts(channelVO.packageCount, commVO.packageCount);
					// Package and holdout counts are always summed. Final counts are summed when
					// optimization is not in use, or when this campaign was optimized. Dropped
					// counts are summed only for optimized campaigns.
					channelVO.holdoutCount = sumCounts(channelVO.holdoutCount, commVO.holdoutCount);
					if (!isOptimization) {
						channelVO.finalPackageCount = sumCounts(channelVO.finalPackageCount, commVO.finalPackageCount);
					} else if (isCampaignOptimized) {
						channelVO.finalPackageCount = sumCounts(channelVO.finalPackageCount, commVO.finalPackageCount);
						channelVO.optimizationDroppedCount = sumCounts(channelVO.optimizationDroppedCount, commVO.optimizationDroppedCount);
					}
					// calc % drop out
					if (channelVO.packageCount > 0 && channelVO.finalPackageCount >= 0) {
						// The percentage is recomputed after each communication is added, so the
						// value left is the one computed with the last communication's campaign
						// flag. Example: package 200 and final 150 give 100 * 50 / 200 = 25.0.
						if (channelVO.holdoutCount < 0 && !isCampaignOptimized) {
							channelVO.percentageDropped = -1;
						} else {
							channelVO.percentageDropped = (double) (100 * (channelVO.packageCount - channelVO.finalPackageCount))
									/ (double) channelVO.packageCount;
						}
					} else {
						channelVO.percentageDropped = -1;
					}
				}
				
				// This runs after the channel copy, so later readers of the input tree see -1 here
				// too.
				if (!isCampaignOptimized && isOptimization) {
					commVO.finalPackageCount = -1;
					commVO.optimizationDroppedCount = -1;
				}

			}

			
			// Blanks the root's counts last, after all of its communications have been processed.
			if (!isCampaignOptimized && isOptimization) {
					rootVO.finalPackageCount = -1;
					rootVO.optimizationDroppedCount = -1;
				}
		}

		// Values come out in comparator order of channel name.
		if (channelMap.size() > 0)
			channelSummary.addAll(channelMap.values());
		return channelSummary;
	}


	/**
	 * Builds a three-level tree. Communications are sorted by name under the campaign, and cells
	 * by name under each communication. Channel lookups use the server channel name, while nodes
	 * store the client name.
	 */
	public static PackageSummaryNodeVO getCampaignSelectionSummary (
			CampaignOptimizeSummaryDO campOptDO,
			boolean isCampaignOptimized,
			Map<String, ChannelDefinitionDO> channels) {

		PackageSummaryNodeVO campaignNodeVO = new PackageSummaryNodeVO();
		campaignNodeVO.core_uid = campOptDO.getCampaignId();
		campaignNodeVO.name = campOptDO.getCampaignName();
		campaignNodeVO.nodeType = "campaign";
		campaignNodeVO.code = campOptDO.getCampaignCode();
		campaignNodeVO.children = new ArrayList<PackageSummaryNodeVO>();
		campaignNodeVO.isCampaignOptimized  = isCampaignOptimized;
		// A campaign node carries no priority of its own; -1 marks it as not applicable.
		campaignNodeVO.optimizationPriority = -1;

		// Campaign totals start at -1 and stay -1 if no communication contributes a real count.
		long sumOfCampPackageCount = -1;
		long sumOfCampFinalPackageCount = -1;
		long sumOfCampHoldoutCount = -1;
		long sumOfCampOptimizationDroppedCount = -1;

		List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();
		// Without communications, the campaign is returned with no children and its totals and
		// percentage are left unset.
		if (commOptDoList == null) {
			return campaignNodeVO;
		}

		// A communication whose name repeats replaces the earlier node among the children, though
		// both were already counted in the campaign totals.
		TreeMap<String, PackageSummaryNodeVO> tmap2 = new TreeMap<String, PackageSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(
				com.ralnoro.framework.commons.holders.LocaleHolder.getLocale()));
		// Keyed by cell name across all communications of this campaign, not per communication.
		TreeMap<String, List> allCellChannels = new TreeMap<String, List>(new CalculatedItemUtil.BaseStringComparator(
				com.ralnoro.framework.commons.holders.LocaleHolder.getLocale()));
		for (CommOptimizeSummaryDO commOptDO : commOptDoList) {

			PackageSummaryNodeVO commNodeVO = new PackageSummaryNodeVO();
			commNodeVO.core_uid = commOptDO.getCommunicationId();
			commNodeVO.name = commOptDO.getCommunicationName();
			commNodeVO.nodeType = "communication";
			commNodeVO.code = commOptDO.getCommunicationCode();
			commNodeVO.parent = campaignNodeVO;

			// The client name is stored for display and for grouping in getChannelSummary.
			String clientChannelName = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(commOptDO
					.getChannelName());
			commNodeVO.packageChannel = clientChannelName;
			commNodeVO.description = commOptDO.getCommunicationDescription();
			commNodeVO.children = new ArrayList<PackageSummaryNodeVO>();
			commNodeVO.optimizationPriority = -1;

			// get channel definition to find out the icon path
			
			ChannelDefinitionDO cdDO = channels.get(commOptDO.getChannelName());
			if (cdDO != null) {
				commNodeVO.iconName = cdDO.getIconPath();
			}
 

			// Put in before its cells are built; the children and totals are filled into the same
			// node object later.
			tmap2.put(commNodeVO.name, commNodeVO);

			List<CellOptimizeSummaryDO> cellOptDoList = commOptDO.getCellList();
			// A communication without cells stays a child, but it adds nothing to the campaign
			// totals and its own counts are not set here.
			if (cellOptDoList == null) {
				continue;
			}
			TreeMap<String, PackageSummaryNodeVO> tmap3 = new TreeMap<String, PackageSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(
					com.ralnoro.framework.commons.holders.LocaleHolder.getLocale()));

			// Sums start at -1 per communication, so a communication whose cells all lack a count
			// keeps -1.
			long sumOfPackageCount = -1;
			long sumOfFinalPackageCount = -1;
			long sumOfHoldoutCount = -1;
			long sumOfOptimizationDroppedCount = -1;
			
			for (CellOptimizeSummaryDO cellOptDO : cellOptDoList) {

				PackageSummaryNodeVO cellNodeVO = new PackageSummaryNodeVO();
				cellNodeVO.core_uid = cellOptDO.getCellId();
				cellNodeVO.name = cellOptDO.getCellName();
				cellNodeVO.nodeType = "cell";
				cellNodeVO.code = cellOptDO.getCellCode();
				cellNodeVO.parent = commNodeVO;
				cellNodeVO.description = cellOptDO.getCellDescription();
				cellNodeVO.packageCode = cellOptDO.getPackageCode();

				cellNodeVO.packageChannel = commNodeVO.packageChannel;
				cellNodeVO.iconName = commNodeVO.iconName;

				// A null initial count becomes -1, which makes the dropped and percentage steps
				// below treat this cell as unknown.
				cellNodeVO.packageCount = getCounts(cellOptDO.getInitialCount());

				// Only cells that report holdouts keep a holdout count; all others get -1.
				if (cellOptDO.hasHoldouts()) { // cell has holdout
					cellNodeVO.holdoutCount = getCounts(cellOptDO.getHoldOutCount());
				} else {
					// cell doesn't have holdout
					cellNodeVO.holdoutCount = -1;
				}
				
				// Both start as not applicable; only the branches below may replace them.
				cellNodeVO.optimizationDroppedCount = -1;
				cellNodeVO.finalPackageCount = -1;
				cellNodeVO.optimizationPriority = cellOptDO.getOptimizationPriority();

				// Optimized example: package 1000, holdout 100 and optimized 700 give a dropped
				// count of 1000 - 100 - 700 = 200. With no holdout the dropped count is 1000 - 700
				// = 300.
				if (campaignNodeVO.isCampaignOptimized) {
					// campaign optimized scenario

					cellNodeVO.finalPackageCount = getCounts(cellOptDO.getOptimizedCount());
					// if either package count or final count is -1 then dropped count remains -1.
					if (cellNodeVO.packageCount >= 0 && cellNodeVO.finalPackageCount >= 0) {
						if (cellNodeVO.holdoutCount >= 0)
							cellNodeVO.optimizationDroppedCount = cellNodeVO.packageCount - cellNodeVO.holdoutCount - cellNodeVO.finalPackageCount;
						else
							cellNodeVO.optimizationDroppedCount = cellNodeVO.packageCount - cellNodeVO.finalPackageCount;
					}
				} else {
					// campaign optimization has not been run scenario

					int commNodeState = commOptDO.getNodeState();

					// States 3 and 4 are the merged states. For a merged cell, package 500 with
					// its own holdout of 50 gives a final count of 450. With no holdout or a
					// parent-provided holdout, final equals package. In the other states both the
					// final and holdout counts end as -1.
					if (commNodeState == 3 || commNodeState == 4) {
						// communication has been merged

						if (cellNodeVO.packageCount >= 0) {
							// initial package count is not -1

							if (cellNodeVO.holdoutCount < 0 || "parentProvided".equals(cellOptDO.getHoldoutType())) {
								// no holdout or holdout provided by parent: initial count = final count
								cellNodeVO.finalPackageCount = cellNodeVO.packageCount;
							} else {
								// cell provides its own holdout
								cellNodeVO.finalPackageCount = cellNodeVO.packageCount
										- cellNodeVO.holdoutCount;
							}
						}
					} else {
						// communication has not been merged
						cellNodeVO.holdoutCount = -1;
					}
				}

				// The cell's -1 markers pass through sumCounts, so they never reduce the
				// communication totals.
				sumOfPackageCount = sumCounts(sumOfPackageCount, cellNodeVO.packageCount);
				sumOfFinalPackageCount = sumCounts(sumOfFinalPackageCount, cellNodeVO.finalPackageCount);
				sumOfHoldoutCount = sumCounts(sumOfHoldoutCount, cellNodeVO.holdoutCount);
				sumOfOptimizationDroppedCount = sumCounts(sumOfOptimizationDroppedCount, cellNodeVO.optimizationDroppedCount);

				// The percentage needs a positive package and a known final count. It is also -1
				// when neither a holdout nor an optimization drop applies. A merged cell with no
				// holdout and package 500 gets final 500 and a percentage of -1. An optimized cell
				// with package 1000 and final 700 gets 30.0.
				if (cellNodeVO.packageCount > 0 && cellNodeVO.finalPackageCount >= 0) {
					//% Dropped here = 100 * ((Package Count - Final Package Count) / Package Count)
					if (cellNodeVO.holdoutCount < 0 && cellNodeVO.optimizationDroppedCount < 0)// if both are -1 then not applicable
						cellNodeVO.percentageDropped = -1;
					else
						cellNodeVO.percentageDropped = (double) (100 * (cellNodeVO.packageCount - cellNodeVO.finalPackageCount)) / cellNodeVO.packageCount;
					
				} else {
					cellNodeVO.percentageDropped = -1;
				}

				// keep a channel map
				List cl = allCellChannels.get(cellNodeVO.name);
				// Each distinct cell name gets one shared list that starts empty.
				if (cl == null) {
					cl = new ArrayList();
					allCellChannels.put(cellNodeVO.name, cl);
				}
				if ((cellNodeVO.packageChannel != null) && !cl.contains(cellNodeVO.packageChannel)) {
					cl.add(cellNodeVO.packageChannel);
				}
				// The list is shared by reference. A same-named cell in a later communication adds
				// its channel to the list every earlier cell already holds, so each such cell ends
				// up listing every distinct channel it appears under.
				cellNodeVO.channels = cl;

				// A cell name repeated within one communication keeps only the last cell as a
				// child, but all of them are summed into the totals above.
				tmap3.put(cellNodeVO.name, cellNodeVO);
			}

			// Cells are added in comparator order of their names.
			if (tmap3.size() > 0)
				commNodeVO.children.addAll(tmap3.values());

			// The communication takes its cell sums as they are, including -1 when no cell
			// supplied a value.
			commNodeVO.packageCount = sumOfPackageCount;
			commNodeVO.finalPackageCount = sumOfFinalPackageCount;
			commNodeVO.holdoutCount = sumOfHoldoutCount;
			commNodeVO.optimizationDroppedCount = sumOfOptimizationDroppedCount;
			// aggregate campaign total
			sumOfCampPackageCount = sumCounts(sumOfCampPackageCount, commNodeVO.packageCount);
			// Campaign totals roll up the communication sums with the same -1 handling.
			sumOfCampFinalPackageCount = sumCounts(sumOfCampFinalPackageCount, commNodeVO.finalPackageCount);
			sumOfCampHoldoutCount = sumCounts(sumOfCampHoldoutCount, commNodeVO.holdoutCount);
			sumOfCampOptimizationDroppedCount = sumCounts(sumOfCampOptimizationDroppedCount, commNodeVO.optimizationDroppedCount);

			// Same percentage rule as for cells, applied to the communication totals.
			if (commNodeVO.packageCount > 0 && commNodeVO.finalPackageCount >= 0) {
				//% Dropped here = 100 * ((Package Count - Final Package Count) / Package Count)
				if (commNodeVO.holdoutCount < 0 && commNodeVO.optimizationDroppedCount < 0) // both are -1 then not applicable
					commNodeVO.percentageDropped = -1;
				else
					commNodeVO.percentageDropped = (double) (100 * (commNodeVO.packageCount - commNodeVO.finalPackageCount))
							/ commNodeVO.packageCount;

			} else {
				commNodeVO.percentageDropped = -1;
			}
		}

		// Communications are added in comparator order of their names.
		if (tmap2.size() > 0)
			campaignNodeVO.children.addAll(tmap2.values());

		// now set the campaign totals
		campaignNodeVO.packageCount = sumOfCampPackageCount;
		// The campaign totals are the sums over the communications that had a cell list.
		campaignNodeVO.finalPackageCount = sumOfCampFinalPackageCount;
		campaignNodeVO.holdoutCount = sumOfCampHoldoutCount;
		campaignNodeVO.optimizationDroppedCount = sumOfCampOptimizationDroppedCount;

        // Same rule again at campaign level. For example, package 2000 and final 1500, with a
        // holdout or a dropped count present, give 25.0.
        if(campaignNodeVO.packageCount > 0 && campaignNodeVO.finalPackageCount >= 0) {
            //% Dropped here = 100 * ((Package Count - Final Package Count) / Package Count)
            if(campaignNodeVO.holdoutCount < 0 && campaignNodeVO.optimizationDroppedCount < 0)//both are -1 then not applicable
                campaignNodeVO.percentageDropped = -1;
            else
                campaignNodeVO.percentageDropped =
                    (double)(100 * (campaignNodeVO.packageCount - campaignNodeVO.finalPackageCount)) / (double) campaignNodeVO.packageCount;
        } else {
            campaignNodeVO.percentageDropped = -1;
        }
		return campaignNodeVO;
	}
}
