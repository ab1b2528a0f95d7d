/*
 * Builds the count summaries of a campaign's selection as trees of PackageSummaryNodeVO and
 * regroups them by channel. getCampaignSelectionSummary turns one optimize summary into a
 * campaign, communication, cell and treatment (or A/B test cell) tree, using convert for cells and
 * rolling counts upward with sumCounts, where -1 means unknown. getChannelSummary takes such
 * campaign roots and builds channel nodes whose children are per-communication nodes, reading the
 * isCampaignOptimized flag set on each root by getCampaignSelectionSummary. getChannelSummary also
 * rewrites counts in the trees it is given, so callers see those changes afterwards.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.ChannelSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.PackageSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds only static methods and keeps no state, so calls from different threads share nothing here
 * beyond the objects passed in.
 */
public class CampaignGroupProxyHelper {

	/**
	 * Keys each definition by its channel code; if two definitions share a code, the one later in
	 * the list replaces the earlier in the map.
	 */
	public static Map<String, ChannelDefinitionDO> getChannels(SID sid) throws ApplicationException {
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();

		List<ChannelDefinitionDO> channels = maConfig.getAllChannelDefinitions(sid);
		HashMap<String, ChannelDefinitionDO> channelMap = new HashMap<>();

		for (ChannelDefinitionDO channelDO : channels) {
			channelMap.put(channelDO.getChannelCd(), channelDO);
		}
		return channelMap;
	}


	/**
	 * Return -1 if the long value is null.
	 * 
	 * @param count the count, may be null
	 * @return the count, or -1 if it is null
	 */
	public static long getCounts(Long count) {
		// The -1 returned here is the "unknown" marker that sumCounts and every percentage check
		// in this class rely on.
		if (count == null) {
			return -1;
		}

		return count.longValue();
	}

	/**
	 * Sum two long counts. But if either value is -1, return the other value.
	 * 
	 * @param count1 the first count
	 * @param count2 the second count
	 * @return the sum of the counts
	 */
	public static long sumCounts(long count1, long count2) {
		// Treating -1 as absent lets an accumulator start at -1 and adopt the first known value:
		// sumCounts(-1, 5) is 5, sumCounts(5, 3) is 8, and sumCounts(-1, -1) stays -1, so a total
		// remains unknown until some input is known.
		if (count1 == -1) {
			return count2;
		} else if (count2 == -1) {
			return count1;
		}

		return count1 + count2;
	}

	/**
	 *
	 * @param packageSummary the campaign package summary nodes
	 * @param isOptimization - whether the object selection method is optimization
	 * @return the channel summary nodes
	 * @throws ApplicationException
	 */
	public static List<ChannelSummaryNodeVO> getChannelSummary(List<PackageSummaryNodeVO> packageSummary, boolean isOptimization) throws ApplicationException {

		List<ChannelSummaryNodeVO> channelSummary = new ArrayList<>();

		if (packageSummary.size() < 1) {
			return channelSummary;
		}
		// Keyed by channel code with natural String order, so the result holds one node per
		// distinct code, sorted by code.
		TreeMap<String, ChannelSummaryNodeVO> channelMap = new TreeMap<>();

		for (PackageSummaryNodeVO rootVO : packageSummary) {

			List<PackageSummaryNodeVO> commVOs = rootVO.children;
			boolean isCampaignOptimized = rootVO.isCampaignOptimized;
			if (commVOs == null) {
				continue;
			}

			for (PackageSummaryNodeVO commVO : commVOs) {
				List<PackageSummaryNodeVO> cellVOs = commVO.children;
				if (cellVOs == null) {
					continue;
				}

				for (PackageSummaryNodeVO cellVO : cellVOs) {
					// if objectSelectionMethod==optimization and if OD was not run then all the cell counts should be -1.
					if ((!isCampaignOptimized) && isOptimization) {
						cellVO.finalPackageCount = -1;
						cellVO.optimizationDroppedCount = -1;
					}
				}
				ChannelDefinitionVO channel = commVO.packageChannel;
				if (channel != null) {
					// A new channel node starts with every counter at -1, so the first sumCounts
					// below adopts the first communication's value instead of adding to zero.
					ChannelSummaryNodeVO channelVO = channelMap.get(channel.code);
					//allocate the new channel VO when needed
					if (channelVO == null) {
						channelVO = new ChannelSummaryNodeVO();
						channelVO.name = channel.name;
						channelVO.nodeType = "channel";
						channelVO.iconName = channel.iconPath;
						channelVO.iconHtmlName = channel.iconHtmlPath;
						channelVO.code = channel.code;
						channelVO.uid = channel.id;
						channelVO.packageCount = -1;
						channelVO.finalPackageCount = -1;
						channelVO.holdoutCount = -1;
						channelVO.optimizationDroppedCount = -1;
						channelMap.put(channel.code, channelVO);
					}

					// allocate a child and add it to its parent
					ChannelSummaryNodeVO channelCommVO = new ChannelSummaryNodeVO();
					channelCommVO.name = commVO.name;
					channelCommVO.nodeType = "communication";
					channelCommVO.code = commVO.code;
					channelCommVO.packageCount = commVO.packageCount;
					channelCommVO.percentageDropped = commVO.percentageDropped;
					channelCommVO.holdoutCount = commVO.holdoutCount;
					channelCommVO.campaignDescription = rootVO.description;
					channelCommVO.campaignName = rootVO.name;

					//if objectSelectionMethod==optimization and if OD was not run then final package count and the optimization dropped count should be -1
					if ((!isCampaignOptimized) && isOptimization) {
						channelCommVO.finalPackageCount = -1;
						channelCommVO.optimizationDroppedCount = -1;
					} else {
						channelCommVO.finalPackageCount = commVO.finalPackageCount;
						channelCommVO.optimizationDroppedCount = commVO.optimizationDroppedCount;
					}

					//use the same icon as the parent
					channelCommVO.iconName = channelVO.iconName;
					channelCommVO.iconHtmlName = channelVO.iconHtmlName;

					channelCommVO.parent = channelVO;
					channelCommVO.uid = commVO.core_uid;
					// The children list is created lazily on first use, so a channel node only
					// gets a list once it has a child.
					@SuppressWarnings("unchecked")
					List<ChannelSummaryNodeVO> channelChildren = channelVO.children;
					if (channelChildren == null) {
						channelChildren = new ArrayList<>();
						channelVO.children = channelChildren;
					}
					channelChildren.add(channelCommVO);

					//tally the channel VO counters
					channelVO.packageCount = sumCounts(channelVO.packageCount, commVO.packageCount);
					channelVO.holdoutCount = sumCounts(channelVO.holdoutCount, commVO.holdoutCount);

					//if objectSelectionMethod==optimization and if OD was not run then final package count and the optimization dropped count should be -1
					if (!isOptimization) {
						channelVO.finalPackageCount = sumCounts(channelVO.finalPackageCount, commVO.finalPackageCount);
					} else {
						if (isCampaignOptimized) {
							channelVO.finalPackageCount = sumCounts(channelVO.finalPackageCount, commVO.finalPackageCount);
							channelVO.optimizationDroppedCount = sumCounts(channelVO.optimizationDroppedCount, commVO.optimizationDroppedCount);
						}
					}
					//re-calculate the percentage dropped
					if (channelVO.packageCount <= 0 || channelVO.finalPackageCount < 0) {
						channelVO.percentageDropped = -1.0;
					} else if (channelVO.holdoutCount < 0 && (!isCampaignOptimized)) {
						channelVO.percentageDropped = -1.0;
					} else {
						channelVO.percentageDropped = (double) ((100) * (channelVO.packageCount - channelVO.finalPackageCount)) / channelVO.packageCount;
					}

				}

				//if objectSelectionMethod==optimization and if OD was not run then final package count and the optimization dropped count should be -1.
				if ((!isCampaignOptimized) && isOptimization) {
					// Done after the channel child has copied its values, which already used the
					// same condition, so the child and the communication agree.
					commVO.finalPackageCount = -1;
					commVO.optimizationDroppedCount = -1;
				}
			}
			if ((!isCampaignOptimized) && isOptimization) {
				rootVO.finalPackageCount = -1;
				rootVO.optimizationDroppedCount = -1;
			}
		}
		// Values come out in channel code order, as kept by the TreeMap.
		if (channelMap.size() > 0) {
			channelSummary.addAll(channelMap.values());
		}

		return channelSummary;
	}

	/**
	 * Expects a non-null campOptDO; when it has no communication list the root comes back with an
	 * empty child list and counts never set here.
	 */
	public static PackageSummaryNodeVO getCampaignSelectionSummary(SID sid, CampaignOptimizeSummaryDO campOptDO, boolean isCampaignOptimized, List<ChannelDefinitionDO> allChannels) {

		//This is the campaign root node
		PackageSummaryNodeVO campaignNodeVO = new PackageSummaryNodeVO();
		campaignNodeVO.core_uid = campOptDO.getCampaignId();
		campaignNodeVO.name = campOptDO.getCampaignName();
		campaignNodeVO.nodeType = "campaign";
		campaignNodeVO.code = campOptDO.getCampaignCode();
		campaignNodeVO.children = new ArrayList<>();
		campaignNodeVO.isCampaignOptimized = isCampaignOptimized;
		campaignNodeVO.optimizationPriority = -1;

		//Summary elements of the campaign level
		long sumOfCampPackageCount = -1;
		long sumOfCampFinalPackageCount = -1;
		long sumOfCampHoldoutCount = -1;
		long sumOfCampOptimizationDroppedCount = -1;

		//Add all the Communication to the first tier of the hierarchy
		List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();
		if (commOptDoList == null) {
			return campaignNodeVO;
		}

		// Communications are ordered by name with the current locale's comparator; a later
		// communication whose name compares equal replaces the earlier one in this map.
		TreeMap<String,PackageSummaryNodeVO> tmap2 = new TreeMap<>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));

		// Shared across all communications and keyed by cell name: cells with the same name in
		// different communications receive the same list, so a channel added for a later cell also
		// shows up on earlier cells with that name.
		TreeMap<String, List<ChannelDefinitionVO>> allCellChannels = new TreeMap<>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));

		for (CommOptimizeSummaryDO commOptDO : commOptDoList) {
			PackageSummaryNodeVO commNodeVO = new PackageSummaryNodeVO();
			commNodeVO.core_uid = commOptDO.getCommunicationId();
			commNodeVO.name = commOptDO.getCommunicationName();
			commNodeVO.nodeType = "communication";
			commNodeVO.code = commOptDO.getCommunicationCode();
			commNodeVO.parent = campaignNodeVO;

			// Sync channel code -> channel
			ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commOptDO.getChannelCode());
			if (cdDO != null) {
				commNodeVO.packageChannel = cdDO.toChannelDefinitionVO();
				commNodeVO.iconName = cdDO.getIconPath();
				commNodeVO.iconHtmlName = cdDO.getIconHtmlPath();
			}
			commNodeVO.description = commOptDO.getCommunicationDescription();
			commNodeVO.children = new ArrayList<>();
			commNodeVO.isCampaignOptimized = isCampaignOptimized;
			commNodeVO.optimizationPriority = -1;

			// Stored before its cells are built; the map holds the same object, so counts set
			// further down still reach the final tree.
			tmap2.put(commNodeVO.name,commNodeVO);

			//Add all the Cells to the second tier of the hierarchy
			List<CellOptimizeSummaryDO> cellOptDoList = commOptDO.getCellList();
			// With no cell list the rest of the loop is skipped, so this communication's counts
			// and percentage are never assigned and it adds nothing to the campaign totals.
			if (cellOptDoList == null) {
				continue;
			}
			TreeMap<String,PackageSummaryNodeVO> tmap3 = new TreeMap<>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
			//Summary elements of the Communication level
			long sumOfPackageCount = -1;
			long sumOfFinalPackageCount = -1;
			long sumOfHoldoutCount = -1;
			long sumOfOptimizationDroppedCount = -1;

			for (CellOptimizeSummaryDO cellOptDO : cellOptDoList) {
				// The cell inherits channel and icons from commNodeVO, which is why the
				// communication's channel is resolved before this loop.
				PackageSummaryNodeVO cellNodeVO = convert(cellOptDO, commOptDO, commNodeVO, isCampaignOptimized);

				sumOfPackageCount = sumCounts(sumOfPackageCount, cellNodeVO.packageCount);
				sumOfFinalPackageCount = sumCounts(sumOfFinalPackageCount, cellNodeVO.finalPackageCount);
				sumOfHoldoutCount = sumCounts(sumOfHoldoutCount, cellNodeVO.holdoutCount);
				sumOfOptimizationDroppedCount = sumCounts(sumOfOptimizationDroppedCount, cellNodeVO.optimizationDroppedCount);
				List<ChannelDefinitionVO> cl = allCellChannels.get(cellNodeVO.name);
				if (cl == null) {
					cl = new ArrayList<>();
					allCellChannels.put(cellNodeVO.name, cl);
				}
				// Each channel is added once per cell name; the list is re-sorted after every
				// addition so it is in order whenever a cell is given it.
				if ( (cellNodeVO.packageChannel != null) && (!cl.contains(cellNodeVO.packageChannel)) ) {
					cl.add(cellNodeVO.packageChannel);
				}
				Collections.sort(cl, new ChannelDefinitionComparator(2, LocaleHolder.get()));
				cellNodeVO.channels = cl;

				tmap3.put(cellNodeVO.name,cellNodeVO);

				//add all the treatments to the cell in the third tier of the hierarchy
				cellNodeVO.children = new ArrayList<>();

				TreeMap<String, PackageSummaryNodeVO> tmap4 = new TreeMap<>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
				for (TreatmentOptimizeSummaryDO trtOptSumDO : cellOptDO.getTreatmentList()) {
					PackageSummaryNodeVO trtNodeVO = new PackageSummaryNodeVO();
					trtNodeVO.core_uid = trtOptSumDO.getTreatmentId();
					trtNodeVO.name = trtOptSumDO.getTreatmentName();
					trtNodeVO.nodeType = "treatment";
					trtNodeVO.code = trtOptSumDO.getTreatmentCode();
					trtNodeVO.parent = cellNodeVO;
					trtNodeVO.description = trtOptSumDO.getTreatmentDescription();

					trtNodeVO.packageCode = trtOptSumDO.getPackageCode();
					trtNodeVO.packageChannel = commNodeVO.packageChannel;
					trtNodeVO.iconName = commNodeVO.iconName;
					trtNodeVO.iconHtmlName = commNodeVO.iconHtmlName;

					// Example: a treatment without an initial count gets -1 here and then takes
					// its cell's package count, such as 400.
					trtNodeVO.packageCount = getCounts(trtOptSumDO.getInitialCount());
					// if getInitialCount is -1, use the cell package count
					if (trtNodeVO.packageCount < 0) {
						trtNodeVO.packageCount = cellNodeVO.packageCount;
					}

					// treatment holdout is treated with parent
					trtNodeVO.holdoutCount = -1;
					trtNodeVO.optimizationDroppedCount = -1;
					trtNodeVO.isCampaignOptimized = isCampaignOptimized;
					trtNodeVO.finalPackageCount = -1;
					if (isCampaignOptimized) {
						trtNodeVO.finalPackageCount = getCounts(trtOptSumDO.getOptimizedCount());
						if (trtNodeVO.packageCount >=0 && trtNodeVO.finalPackageCount >= 0) {
							if (trtNodeVO.holdoutCount >=0) {
								trtNodeVO.optimizationDroppedCount = trtNodeVO.packageCount - trtNodeVO.holdoutCount - trtNodeVO.finalPackageCount;
							} else {
								trtNodeVO.optimizationDroppedCount = trtNodeVO.packageCount - trtNodeVO.finalPackageCount;
							}
						}
					}
					// A treatment gets a percentage only when its dropped count is known, which
					// requires an optimized campaign and known counts.
					if (trtNodeVO.packageCount <= 0 || trtNodeVO.finalPackageCount < 0) {
						trtNodeVO.percentageDropped = -1.0;
					} else if (trtNodeVO.optimizationDroppedCount < 0) {
						trtNodeVO.percentageDropped = -1.0;
					} else {
						trtNodeVO.percentageDropped = (double) ((100) * (trtNodeVO.packageCount - trtNodeVO.finalPackageCount)) / trtNodeVO.packageCount;
					}

					// Treatments are keyed by name, so children come out in locale name order and
					// a later treatment with an equal name replaces the earlier one.
					tmap4.put(trtNodeVO.name,trtNodeVO);
				}


				// if no treatments were defined, see if cell has ab test cells defined
				if (!tmap4.isEmpty()) {
					// treatments were defined
					cellNodeVO.children.addAll(tmap4.values());
				} else {
					// A/B test cells are used only when no treatment was added; they are converted
					// like normal cells but with this cell as parent, so they inherit its channel
					// and icons.
					List<CellOptimizeSummaryDO> abTestCells = cellOptDO.getAbTestCellSummaryList();
					if (abTestCells != null && !abTestCells.isEmpty()) {
						for (CellOptimizeSummaryDO abTestCell : abTestCells) {
							// The A/B test cells' counts are not added to the communication's
							// sums; only the outer cell's counts are.
							PackageSummaryNodeVO abTestNodeVO = convert(abTestCell, commOptDO, cellNodeVO, isCampaignOptimized);
							abTestNodeVO.channels = cl;
							tmap4.put(abTestNodeVO.name, abTestNodeVO);
						}
					}

					if (!tmap4.isEmpty()) {
						// abTest cells were found
						cellNodeVO.children.addAll(tmap4.values());
					}

				}
			}
			if (tmap3.size() >0) {
				commNodeVO.children.addAll(tmap3.values());
			}
			//record the summary information for this Communication
			commNodeVO.packageCount = sumOfPackageCount;
			commNodeVO.finalPackageCount = sumOfFinalPackageCount;
			commNodeVO.holdoutCount = sumOfHoldoutCount;
			commNodeVO.optimizationDroppedCount = sumOfOptimizationDroppedCount;


			//tally the summary information for this Campaign
			sumOfCampPackageCount = sumCounts(sumOfCampPackageCount, sumOfPackageCount);
			sumOfCampFinalPackageCount = sumCounts(sumOfCampFinalPackageCount, sumOfFinalPackageCount);
			sumOfCampHoldoutCount = sumCounts(sumOfCampHoldoutCount, sumOfHoldoutCount);
			sumOfCampOptimizationDroppedCount = sumCounts(sumOfCampOptimizationDroppedCount, sumOfOptimizationDroppedCount);
			//re-calculate the percentage dropped
			if (commNodeVO.packageCount <= 0 || commNodeVO.finalPackageCount < 0) {
				commNodeVO.percentageDropped = -1.0;
			} else if (commNodeVO.holdoutCount < 0 && commNodeVO.optimizationDroppedCount < 0) {
				commNodeVO.percentageDropped = -1.0;
			} else {
				commNodeVO.percentageDropped = (double) ((100) * (commNodeVO.packageCount - commNodeVO.finalPackageCount)) / commNodeVO.packageCount;
			}
		}
		if (tmap2.size() >0) {
			campaignNodeVO.children.addAll(tmap2.values());
		}
		//record the summary information for this Campaign
		campaignNodeVO.packageCount = sumOfCampPackageCount;
		campaignNodeVO.finalPackageCount = sumOfCampFinalPackageCount;
		campaignNodeVO.holdoutCount = sumOfCampHoldoutCount;
		campaignNodeVO.optimizationDroppedCount = sumOfCampOptimizationDroppedCount;

		//re-calculate the percentage dropped
		if (campaignNodeVO.packageCount <= 0 || campaignNodeVO.finalPackageCount < 0) {
			campaignNodeVO.percentageDropped = -1.0;
		} else if (campaignNodeVO.holdoutCount < 0 && campaignNodeVO.optimizationDroppedCount < 0) {
			campaignNodeVO.percentageDropped = -1.0;
		} else {
			campaignNodeVO.percentageDropped = (double) ((100) * (campaignNodeVO.packageCount - campaignNodeVO.finalPackageCount)) / campaignNodeVO.packageCount;
		}

		return campaignNodeVO;
	}

	/**
	 * Builds one cell node from its summary, taking channel and icons from the given parent, and
	 * fills its final and dropped counts from optimization results or, without them, from the
	 * communication's node state.
	 */
	private static PackageSummaryNodeVO convert(CellOptimizeSummaryDO cellOptDO, CommOptimizeSummaryDO commOptDO, PackageSummaryNodeVO parentNodeVO, boolean isCampaignOptimized) {

		PackageSummaryNodeVO cellNodeVO = new PackageSummaryNodeVO();
		cellNodeVO.core_uid = cellOptDO.getCellId();
		cellNodeVO.name = cellOptDO.getCellName();
		cellNodeVO.nodeType = "cell";
		cellNodeVO.code = cellOptDO.getCellCode();
		cellNodeVO.parent = parentNodeVO;
		cellNodeVO.description = cellOptDO.getCellDescription();
		cellNodeVO.packageCode = cellOptDO.getPackageCode();
		cellNodeVO.packageChannel = parentNodeVO.packageChannel;
		cellNodeVO.iconName = parentNodeVO.iconName;
		cellNodeVO.iconHtmlName = parentNodeVO.iconHtmlName;

		cellNodeVO.packageCount = getCounts(cellOptDO.getInitialCount());
		// Cells without holdouts get a holdout of -1, which later makes the dropped count equal to
		// package minus final.
		if (cellOptDO.hasHoldouts()) {
			cellNodeVO.holdoutCount = getCounts(cellOptDO.getHoldOutCount());
		} else {
			cellNodeVO.holdoutCount = -1;
		}
		//These two values stay -1 unless they are computed below
		cellNodeVO.optimizationDroppedCount = -1;
		cellNodeVO.finalPackageCount = -1;
		cellNodeVO.isCampaignOptimized = isCampaignOptimized;
		cellNodeVO.optimizationPriority = cellOptDO.getOptimizationPriority();
		// Example: 1000 packages, 100 holdout and 700 optimized give 200 dropped and a percentage
		// of (1000 - 700) * 100 / 1000 = 30.0.
		if (isCampaignOptimized) {
			// the cell is optimized so final package count is optimized count
			cellNodeVO.finalPackageCount = getCounts(cellOptDO.getOptimizedCount());
			if ( (cellNodeVO.packageCount >=0) && (cellNodeVO.finalPackageCount >=0) ) {
				if (cellNodeVO.holdoutCount >=0) {
					cellNodeVO.optimizationDroppedCount = cellNodeVO.packageCount - cellNodeVO.holdoutCount - cellNodeVO.finalPackageCount;
				} else {
					cellNodeVO.optimizationDroppedCount = cellNodeVO.packageCount - cellNodeVO.finalPackageCount;
				}
			}
		} else {
			//there is no optimization results available so the final package count is calculated based on the cell being selected
			int commNodeState = commOptDO.getNodeState();
			switch (commNodeState) {
			case 3:
			case 4:
				// the Cell has been selected
				if (cellNodeVO.packageCount >= 0) {
					// Example: 500 packages and a holdout of 50 give a final count of 450 and 10.0
					// percent; with the "parentProvided" holdout type the holdout is not
					// subtracted, so the final count is 500 and the percentage is 0.0.
					if ( (cellNodeVO.holdoutCount >= 0) && (!"parentProvided".equals(cellOptDO.getHoldoutType())) )  {
						cellNodeVO.finalPackageCount = cellNodeVO.packageCount - cellNodeVO.holdoutCount;
					} else {
						cellNodeVO.finalPackageCount = cellNodeVO.packageCount;
					}
				}
				break;
			default:
				cellNodeVO.holdoutCount = -1;
				break;
			}
		}
		//re-calculate the percentage dropped
		if (cellNodeVO.packageCount <=0 || cellNodeVO.finalPackageCount <0) {
			cellNodeVO.percentageDropped = -1.0;
		} else if (cellNodeVO.holdoutCount < 0 && cellNodeVO.optimizationDroppedCount < 0 ){
			cellNodeVO.percentageDropped = -1.0;
		} else {
			cellNodeVO.percentageDropped = (double)((100) * (cellNodeVO.packageCount - cellNodeVO.finalPackageCount))/cellNodeVO.packageCount;
		}

		return cellNodeVO;
	}

}
