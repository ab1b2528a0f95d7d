package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceIdentificationException;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tracks calculated items per session SID and flow ID, and per business context ID, plus _varMap,
 * which maps surrogate keys to their vars. Methods that change these maps synchronize on this
 * instance.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
class MAInformationMap implements DataConstInterface, GenerationInformationMap {

	/**
	 * Calculated item data patterns keyed by flow ID.
	 */
	public static class CalcItemsByFlowID extends HashMap<String, DataPattern> {
		private static final long serialVersionUID = 1L;
	}

	// Keyed by createSurrogateKey. Business context entries include the BCID, session entries do
	// not.
	private Map<String, DataPatternVar> _varMap = new HashMap<>();

	private CalcItemsBySID _dpCalcMap = new CalcItemsBySID();

	private CalcItemsByBCID _dpCalcMapByBCID = new CalcItemsByBCID();

	synchronized void reevaluateCalculatedItems(SID currentSid, InformationMap informationMap) throws ApplicationException {

		// If no calculated items exist return quickly
		if (null == _dpCalcMap && null == _dpCalcMapByBCID) {
			return;
		}

		auditMap();

		if (null != _dpCalcMapByBCID) {
			// Clone every item before touching the maps. deleteAllCalculatedItems removes the BCID
			// entry and createCalculatedItems refills it, so iterating the live map would fail.
			// Clearing the reasons stops old invalid reasons from being re-added when the item is
			// rebuilt.
			Map<String, List<CalculatedItemDO>> itemsByBCID = new HashMap<>();
			try {
				for (Map.Entry<String, CalcItemsByID> entry : _dpCalcMapByBCID.entrySet()) {
					if (null == entry.getValue()) {
						// A null entry still reaches the loop below. Its items are deleted, and
						// since createCalculatedItems returns early on a null list, nothing is
						// recreated.
						itemsByBCID.put(entry.getKey(), null);
						continue;
					}

					List<CalculatedItemDO> clonedItems = new ArrayList<>(entry.getValue().size());
					for (CalculatedItemDO cItem : entry.getValue().values()) {
						CalculatedItemDO newItem = (CalculatedItemDO) cItem.clone();
						newItem.setReasonsNotValid(null);
						clonedItems.add(newItem);
					}
					itemsByBCID.put(entry.getKey(), clonedItems);
				}

			} catch (CloneNotSupportedException e) {
				throw new CodingException(e);
			}

			for (Map.Entry<String, List<CalculatedItemDO>> entry : itemsByBCID.entrySet()) {
				String bcid = entry.getKey();
				List<CalculatedItemDO>calcItems = entry.getValue();

				try {
					// Each container is deleted then recreated on its own. A failure is logged and
					// the remaining containers are still processed.
					deleteAllCalculatedItems(currentSid, bcid, VarConst.CalcItemType.BUSINESS_CONTEXT);
					createCalculatedItems(currentSid, calcItems, bcid, informationMap, VarConst.CalcItemType.BUSINESS_CONTEXT);

				} catch (Exception e) {
					getLog().error("Problem re-evaluating calculated items for BCID[" + bcid + "]", e);
				}
			}
		}

		if (null == _dpCalcMap) {
			return;
		}

		// Iterate over a snapshot, since deleting and recreating items modifies _dpCalcMap
		for (Map.Entry<SID, CalcItemsByFlowID> sidEntry : new ArrayList<>(_dpCalcMap.entrySet())) {
			SID sid = sidEntry.getKey();

			CalcItemsByFlowID calcMap = _dpCalcMap.get(sid);
			if (null == calcMap) {
				return;
			}

			Map<String, List<CalculatedItemDO>> itemsToRecreate = new HashMap<>();

			for (Map.Entry<String, DataPattern> entry : calcMap.entrySet()) {
				String flowID = entry.getKey();

				// Skip the missing items entry
				if ("_ID_MISSING_ITEMS".equals(flowID)) {
					continue;
				}

				DataPattern dpCalc = entry.getValue();
				if (dpCalc == null || dpCalc.getChildren() == null) {
					continue;
				}

				List<DataPatternVar> dpVars = dpCalc.getChildren();

				if (null != dpVars && !dpVars.isEmpty()) {
					List<CalculatedItemDO>calcItems = new ArrayList<>(dpVars.size());

					for (DataPatternVar calcVar : dpVars) {
						if (null == calcVar)
							continue;
						if (null == calcVar.getCalculatedItemDO()) {
							continue;
						}

						try {
							// Clear the reasons on the copy. createCalculatedItem copies every
							// reason from the DO onto the new VarInfoDO, so stale reasons would
							// otherwise survive reevaluation.
							CalculatedItemDO calcDO = (CalculatedItemDO) calcVar.getCalculatedItemDO().clone();
							calcDO.setReasonsNotValid(null);
							calcItems.add(calcDO);

						} catch (CloneNotSupportedException e) {
							throw new CodingException(e);
						}
					}

					itemsToRecreate.put(flowID, calcItems);
				}
			}

			for (Map.Entry<String, List<CalculatedItemDO>> entry : itemsToRecreate.entrySet()) {
				String flowID = entry.getKey();
				List<CalculatedItemDO>calcItems = entry.getValue();

				try {
					deleteAllCalculatedItems(sid, flowID, VarConst.CalcItemType.SESSION);
					createCalculatedItems(sid, calcItems, flowID, informationMap);

				} catch (Exception e) {
					getLog().error("Problem re-evaluating calculated items for FlowID[" + flowID + "]", e);
				}
			}
		}

	}

	public List createCalculatedItems(SID sid, List calculatedItemDOs, String flowID) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);

		InformationMap infoMap = null;
		// The same key object is passed to acquire and release, tying the release to this
		// acquisition.
		Object resId = new Object();
		try {
			infoMap = session.getInformationMapPool().acquireInformationMap(resId);

			// Synchronize only once the information map has been obtained.
			synchronized (this) {
				return createCalculatedItems(sid, calculatedItemDOs, flowID, infoMap);
			}

		} finally {
			if (null != infoMap) {
				session.getInformationMapPool().releaseInformationMap(resId, infoMap);
			}
		}
	}

	/**
	 * Add all DataItems to infoMap. Add all DataItems as pass thru Calculated Items in _varMap.
	 *
	 * @param calculatedItemDOs
	 */
	public List createCalculatedItems(SID sid, List<CalculatedItemDO> calculatedItemDOs, String flowID, InformationMap infoMap) throws ApplicationException {
		return createCalculatedItems(sid, calculatedItemDOs, flowID, infoMap, VarConst.CalcItemType.SESSION);
	}

	/**
	 * Add all DataItems to infoMap. Add all DataItems as pass thru Calculated Items in _varMap.
	 *
	 * @param inputItemDOs
	 */
	public synchronized List createCalculatedItems(SID sid, List<CalculatedItemDO> inputItemDOs, String containerID, InformationMap infoMap, VarConst.CalcItemType containerType) throws ApplicationException {
		if (null == infoMap)
			throw new IllegalArgumentException("null infoMap");

		// A null list returns null, not an empty list.
		if (null == inputItemDOs)
			return null;

		// Sort a copy so the caller's list keeps its order. Items are created in comparator order,
		// but the result below follows input order.
		List<CalculatedItemDO> calculatedItemDOs = new ArrayList<>(inputItemDOs);
		Collections.sort(calculatedItemDOs, new CalculatedItemUtil.ListComparator(calculatedItemDOs));

		List<CalculatedItemDO> badItems = new ArrayList<>(calculatedItemDOs.size());

		// Keyed by the DO itself, so equals and hashCode decide matching. Duplicate inputs share
		// the last VarInfoDO stored for them.
		HashMap<CalculatedItemDO, VarInfoDO> itemVarDOMap = new HashMap<>(calculatedItemDOs.size());
		for (CalculatedItemDO cItem : calculatedItemDOs) {

			try {
				VarInfoDO viDO = createCalculatedItem(sid, infoMap, cItem, containerID, true, false, containerType, _varMap, true, null);
				itemVarDOMap.put(cItem, viDO);

			} catch (ApplicationException e) {
				badItems.add(cItem);
			}
		}

		// Retry with force set, so an unresolved reference gets a placeholder expression instead
		// of throwing. Any other ApplicationException here aborts the whole list.
		if (null != badItems && !badItems.isEmpty()) {
			// retry bad items, forcing their creation
			for (CalculatedItemDO cItem : badItems) {
				VarInfoDO viDO = createCalculatedItem(sid, infoMap, cItem, containerID, true, true, containerType, _varMap, true, null);
				viDO.addReasonInvalid(VarInfoDO.Reason.CALCITEM_FAILED_CREATION);
				itemVarDOMap.put(cItem, viDO);
			}
		}

		List rv = new ArrayList<>(inputItemDOs.size());
		Iterator<CalculatedItemDO>iter = inputItemDOs.iterator();

		while (iter.hasNext()) {
			rv.add(itemVarDOMap.get(iter.next()));
		}
		return rv;
	}

	public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);

		InformationMap infoMap = null;
		VarInfoDO rv = null;
		try {
			// This path uses the instance itself as the pool key.
			infoMap = session.getInformationMapPool().acquireInformationMap(this);
			rv = createCalculatedItem(sid, infoMap, calculatedItemDO, flowID, true, false, VarConst.CalcItemType.SESSION, _varMap, true, null);

		} finally {
			if (null != infoMap) {
				session.getInformationMapPool().releaseInformationMap(this, infoMap);
			}
		}

		return rv;
	}

	public VarInfoDO createCalculatedItem(SID sid, InformationMap informationMap, CalculatedItemDO calculatedItemDO, String containerID, boolean createFlag, boolean force, VarConst.CalcItemType containerType, Map<String, DataPatternVar> varMap, boolean removeExisting, Function minFunction) throws ApplicationException {
		boolean hasMissingResources;

		try {
			// Defaults: numeric interval, no metadata. Codes 3 and 4 and any unlisted code keep
			// the numeric base; code 3 only changes the level.
			String varType = "Numeric", subType = "None", level = "Interval", metadata = "None";
			boolean noMetadata = true;

			String sasformat = calculatedItemDO.getSasFormat();

			int type = 2;

			switch (calculatedItemDO.getCalculatedItemType()) {
				case 0:
					type = 3;
					varType = "Char";
					level = "Nominal";
					break;
				case 1:
					type = 4;
					varType = "Date";
					subType = "Date";
					if (sasformat == null) {
						sasformat = "Date9.";
					}
					break;
				case 2:
					type = 6;
					varType = "Date";
					subType = "Timestamp";
					if (sasformat == null) {
						sasformat = "DateTime20.";
					}
					break;
				case 3:
					level = "Nominal";
					break;
				case 5:
					varType = "Numeric";
					subType = "Boolean";
					level = "Binary";
					metadata = "Values";
					noMetadata = false;
					break;
				case 6:
					try {
						StopWatch sw = new StopWatch();
						sw.start();

						// Work on a clone so the expression rewrite below never changes the
						// caller's DO.
						calculatedItemDO = (CalculatedItemDO) calculatedItemDO.clone();

						String originalId = calculatedItemDO.getExpression();

						// Only the first valid subject is used. An empty subject list throws here
						// and is wrapped below, as is a missing DPVar at the next lookup.
						String subjectId = (String) calculatedItemDO.getValidSubjects().get(0);

						String itemId = originalId;
						CIInformationMapContext context = CIInformationMapContext.getContext(informationMap);
						String replId = context.getReplacementID(sid, subjectId, itemId);
						if (null != replId) {
							itemId = replId;
						}

						// Look up the target variable of the pass thru item and take its attributes.
						DataPatternVar dpVar = context.getDPVar(sid, subjectId, itemId);
						VarInfoDO targetDO = dpVar.getVarInfoDO();
						if (null == targetDO)
							throw new IllegalArgumentException("Bad passthru varInfoID: " + itemId);

						DataItem item = IQueryUtil.getDataItemByName(informationMap, itemId, true);
						if (null == item)
							throw new IllegalArgumentException("No businessItem with id: " + itemId);

						varType = targetDO.getType();
						subType = targetDO.getSubType();
						level = targetDO.getLevel();
						sasformat = targetDO.getSasFormat();

						// Get type (int, double, date, datetime, etc) from the ExpressionInterface of the
						// DataItem or guess at a type if its unknown.
						type = item.getExpressionType();
						// Zero means the DataItem gives no expression type, so derive one from the
						// original expression and the target's type attributes.
						if (0 == type) {
							type = getTypeFrom(originalId, varType, subType);
						}

						// Reference the target item instead of duplicating it
						if (!createFlag) {
							calculatedItemDO.setExpression("<<" + itemId + ">>");
						}

					} catch (Exception e) {
						throw wrapExceptionIfNecessary(e);
					}

					break;
				default:
					break;
			}

			DataItem item = addCalcItemToIMap(informationMap, calculatedItemDO, type, sasformat, force, removeExisting, minFunction);
			String id = item.getID();

			// addCalcItemToIMap leaves the description empty for a resolved expression and writes
			// a marker only for the placeholder. Any non-empty description therefore means
			// unresolved references.
			hasMissingResources = !"".equals(item.getDescription());

			// Only business context items carry a bcid in the surrogate key. Session items use
			// null.
			String bcid = (VarConst.CalcItemType.BUSINESS_CONTEXT == containerType) ? containerID : null;
			String privId = createSurrogateKey(sid, bcid, id, containerType);

			// Lookup only: the DataItem was still added to the information map above, but the
			// cache is left alone. Returns null when no var exists for the key.
			if (!createFlag) {
				DataPatternVar dpVar = (DataPatternVar) varMap.get(privId);
				return (null == dpVar) ? null : dpVar.getVarInfoDO();
			}

			// Only this instance's _varMap may be changed through this path.
			if (_varMap != varMap)
				throw new IllegalStateException("varMap != _varMap");

			synchronized (this) {
				DataPatternVar dpVar = (DataPatternVar) _varMap.get(privId);
				// Drop any var already stored under the key first, so a re-created item replaces
				// its old node instead of leaving two.
				if (dpVar != null) {
					_varMap.remove(privId);

					removeAndPrune(dpVar);
				}

				if (VarConst.CalcItemType.BUSINESS_CONTEXT == containerType) {
					CalcItemsByID itemsByBC = getItemsByBC(sid, bcid, informationMap);
					itemsByBC.put(calculatedItemDO.getQualifiedId(), calculatedItemDO);
				}

				DataPattern dpCalcRoot = getCalcDP(sid, containerID, true, containerType);
				DataPattern dpCalc = buildDataPatternTree(dpCalcRoot, calculatedItemDO);

				MADataItem maItem = new MADataItem(item, sid, null, null);

				dpVar = maItem.loadVar(dpCalc);

				dpVar.setCalculatedItemDO(calculatedItemDO);
				dpVar.setId(id);
				dpVar.setDescription(calculatedItemDO.getDescription());
				VarInfoDO varInfoDO = dpVar.getVarInfoDO();
				varInfoDO.setDescription(calculatedItemDO.getDescription());
				varInfoDO.setId(id);
				varInfoDO.setType(varType);
				varInfoDO.setSubType(subType);
				varInfoDO.setLevel(level);
				varInfoDO.setMetadata(metadata);
				varInfoDO.setNoMetadata(noMetadata);
				varInfoDO.setCalculatedItem(true);

				varInfoDO.setValidSubjects(calculatedItemDO.getValidSubjects());

				if (hasMissingResources) {
					varInfoDO.addReasonInvalid(VarInfoDO.Reason.MISSING_REFERENCED_DATAITEM);
				}
				if (null != calculatedItemDO.getReasonsNotValid()) {
					for (VarInfoDO.Reason reason : calculatedItemDO.getReasonsNotValid()) {
						varInfoDO.addReasonInvalid(reason);
					}
				}

				// add the new variable to its category and re-sort
				List children = dpCalc.getChildren();
				List childrenDO = dpCalc.getChildrenDO();
				children.add(dpVar);
				childrenDO.add(varInfoDO);

				DataPatternCMP.sortDataPatterns(children);
				DataPatternCMP.sortDataPatterns(childrenDO);

				// Default calculated item rules to 'Any'
				List ruleList = null;
				// The missing-items container gets every rule. All other containers default each
				// subject to "Any".
				if ("_ID_MISSING_ITEMS".equals(containerID)) {
					ruleList = buildAllRules();
				} else {
					ruleList = new ArrayList<>();
					ruleList.add("Any");
				}
				List<String> validSubjects = varInfoDO.getValidSubjects();
				if (null != validSubjects) {
					for (String subjectId : validSubjects) {
						varInfoDO.setRules(subjectId, ruleList);
					}
				}

				// Every attribute, including rules, must be set before this point.
				varInfoDO.forceImmutable();

				// Stored only after the var is fully built. If an exception occurs earlier, the
				// old entry is gone and no new one exists.
				_varMap.put(privId, dpVar);

				return varInfoDO;
			}

		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	private DataItem addCalcItemToIMap(InformationMap informationMap, CalculatedItemDO calculatedItemDO, int type, String sasformat, boolean ignoreResourceException, boolean removeExisting, Function minFunction) throws MetadataException, ApplicationException {
		ExpressionInterface exp = null;

		boolean isInvalid = false;

		try {
			exp = StringExpressionUtil.getInstance().newExpression(informationMap, calculatedItemDO.getExpression(), type, ResourceScope.BUSINESS_SCOPE);

		} catch (ResourceIdentificationException e) {
			// mark item as invalid
			if (!ignoreResourceException)
				throw e;

			isInvalid = true;

			String expression = "( " + calculatedItemDO.getName() + " BAD CALCULATED ITEM REFERENCE )";
			getLog().error("IDSTRING: Unable to add Calculated Item " + calculatedItemDO.getName() + " to the information map: " + e);
			getLog().error("Using expression: " + expression);
			exp = StringExpressionUtil.getInstance().newExpression(informationMap, expression, type, ResourceScope.BUSINESS_SCOPE);
		}

		String id = calculatedItemDO.getId();
		// A blank ID gets a fresh UUID. Otherwise only the text after the last dot is kept, e.g.
		// "a.b.c" gives "c".
		if (id == null || id.trim().length() == 0) {
			id = new UUID().getUUID();

		} else {
			int index = id.lastIndexOf(".");
			if (index != -1) {
				id = id.substring(index + 1);
			}
		}

		RootDataItem item = (RootDataItem) informationMap.newDataItem();
		item.setLabel(calculatedItemDO.getName());
		item.setDescription(calculatedItemDO.getDescription());
		item.setIntraModelID(id);
		// From here on, the ID the item reports is used for lookup and returned to the caller.
		id = item.getID();

		// Remove a same-ID item before adding, so re-creation replaces rather than duplicates.
		if (removeExisting) {
			DataItem item2 = IQueryUtil.getDataItemByName(informationMap, id, true);
			if (item2 != null) {
				informationMap.removeBusinessItem(item2);
			}
		}

		informationMap.addBusinessItem(item);
		// This overwrites the description set above. The marker is what createCalculatedItem reads
		// to flag missing resources.
		item.setDescription(isInvalid ? "DATA_ITEM_INVALID" : "");
		item.setExpression(exp);
		if (item.getUsage().equals(DataItemActionType.USAGE_DETAIL)) {
			item.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			item.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
		}
		if (sasformat != null) {
			item.setActionSupported(DataItemActionType.OTHER_FORMAT, true);
			item.setFormat(sasformat);
		}
		// Only non-aggregate items without an aggregation get one. A given minFunction is used as
		// is; otherwise MIN is looked up in the server properties. If neither exists, the item is
		// left without one.
		if (!item.getUsage().equals(DataItemActionType.USAGE_AGGREGATE) && item.getAggregationType() == null) {
			if (null != minFunction) {
				item.setAggregationType(minFunction);

			} else {
				ServerProperties serverProperties = informationMap.getServerProperties();
				if (null != serverProperties) {
					minFunction = serverProperties.getFunctionByNameID(FunctionNameID.MIN);
				}

				if (null != minFunction) {
					item.setAggregationType(minFunction);
				}
			}
		}
		return item;
	}

	/**
	 * Deletes all Calculated Items associated with the given container.
	 */
	public synchronized void deleteAllCalculatedItems(SID sid, String containerID, VarConst.CalcItemType containerType) throws ApplicationException {
		// Load data patterns before reading the calculated item tree.
		loadDataPatterns(sid);

		//
		// Session Level Value Structure
		//
		if (VarConst.CalcItemType.SESSION == containerType) {
			// Copy the variable list before deleting its items
			List varInfoDOs = null;

			DataPattern dpCalc = getCalcDP(sid, containerID, false, containerType);
			if (null != dpCalc) {
				List dpVars = dpCalc.getChildren();
				if (null != dpVars) {
					varInfoDOs = new ArrayList<>(dpVars.size());
					Iterator iter = dpVars.iterator();
					while (iter.hasNext()) {
						DataPatternVar dpVar = (DataPatternVar) iter.next();

						varInfoDOs.add(dpVar.getVarInfoDO());
					}
				}
			}

			if (null != varInfoDOs && !varInfoDOs.isEmpty()) {
				Iterator iter = varInfoDOs.iterator();
				while (iter.hasNext()) {
					VarInfoDO vido = (VarInfoDO) iter.next();

					try {
						// modifyMap is false, so the information map is not touched here, only the
						// cached vars. A failed item is logged and the rest are still deleted.
						deleteCalculatedItem(sid, vido, containerID, containerType, false);

					} catch (ApplicationException e) {
						getLog().error("Error trying to clean up calculated item " + vido.getId() + "/" + vido.getName());
						getLog().error(e);
					}
				}
			}

			// Drop the container, and the whole SID entry once it is empty, so reevaluation no
			// longer visits it.
			CalcItemsByFlowID calcDP = _dpCalcMap.get(sid);
			if (null != calcDP) {
				calcDP.remove(containerID);

				if (calcDP.isEmpty())
					_dpCalcMap.remove(sid);
			}

		//
		// Business Context Level Value Structure
		//
		} else if (VarConst.CalcItemType.BUSINESS_CONTEXT == containerType) {
			// Loop through each calculated item and remove it from the var map
			CalcItemsByID items = _dpCalcMapByBCID.get(containerID);
			if (null != items) {
				for (String cItem : items.keySet()) {
					// Keys are built with containerID as the bcid, matching how
					// createCalculatedItem keys business context items.
					String privId = createSurrogateKey(sid, containerID, cItem, containerType);
					_varMap.remove(privId);
				}
			}
			_dpCalcMapByBCID.remove(containerID);
		}
	}

	/**
	 * Delete a single Calculated Item from the map and the infoMap.
	 * 
	 * @param varInfoDO
	 */
	@Deprecated
	public synchronized void deleteCalculatedItem(SID sid, VarInfoDO varInfoDO, String flowID) throws ApplicationException {
		VarConst.CalcItemType itemType = VarConst.CalcItemType.SESSION;
		deleteCalculatedItem(sid, varInfoDO, flowID, itemType, true);
	}

	private synchronized void deleteCalculatedItem(SID sid, VarInfoDO varInfoDO, String containerID, VarConst.CalcItemType itemType, boolean modifyMap) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);

		InformationMap informationMap = null;
		try {
			// The information map is acquired only when the item must also be removed from it.
			if (modifyMap) {
				informationMap = session.getInformationMapPool().acquireInformationMap(this);
				DataItem item = IQueryUtil.getDataItemByName(informationMap, varInfoDO.getId(), true);
				if (item != null) {
					informationMap.removeBusinessItem(item);
				}
			}

			String privId = createSurrogateKey(sid, containerID, varInfoDO.getId(), itemType);
			DataPatternVar dpVar = (DataPatternVar) _varMap.get(privId);
			if (dpVar != null) {
				if (VarConst.CalcItemType.BUSINESS_CONTEXT == itemType) {
					CalcItemsByID itemsByBC = getItemsByBC(sid, containerID, informationMap);
					itemsByBC.remove(varInfoDO.getId());
				}

				_varMap.remove(privId);

				removeAndPrune(dpVar);
			}

		} catch (MetadataException e) {
			throw new ApplicationException(e);

		} finally {
			if (null != informationMap) {
				session.getInformationMapPool().releaseInformationMap(this, informationMap);
			}
		}
	}

}
