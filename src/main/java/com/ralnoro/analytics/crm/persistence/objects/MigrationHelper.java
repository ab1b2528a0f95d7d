package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * This Helper class handles migration of 5.x model/flow objects, moving the flow objects to their location in the new
 * Flowcharting Editor.
 * 
 */
public class MigrationHelper {
	private static final Logger logger = Logger.getLogger(MigrationHelper.class);
	private static final int NEW_WIDTH_HALF = 59;
	private static final int NEW_HEIGHT_HALF = 29;

	/**
	 * Migrates flow objects to their location in the new Flowcharting Editor
	 * and returns a boolean to indicate if flow objects have been migrated or
	 * not.
	 * 
	 * @param cb
	 *            The CampaignBundle containing flow objects.
	 * @param force5X If true, enforce 5.x style migration, as done for
	 *        Bundles prior to 6.1.
	 * @param force6X If true, enforce 6.x style migration, as done for
	 *        Bundles prior to 6.6.
	 * @param migrateXYPositions If true also migrate the node/note x-y positions during migration.
	 * @return True if flow objects were migrated 5.x or 6.x. Otherwise, return false
	 *         no migration of flow objects was done. 
	 */
	public static boolean migratePositions(CampaignBundle cb, boolean force5X,
			boolean force6X, boolean migrateXYPositions) {

		boolean migrated = false;	// Default = Not migrated

		// Log positions before any change, so they can be compared with the logs after each stage.
		if (logger.isTraceEnabled()) {
			displayObjectPositions(cb, null);
		}

		if ((cb != null)
				&& (force5X || null != cb.getFlowDO() && cb.getFlowDO().isPreviousTo("6.1"))) {
			
			// Migrate all the Nodes and Notes to their New Positions
			Map<String, NodeDO> nodeDOByID = new TreeMap<String, NodeDO>(); 
			Map<String, NodeDataDO> nodeDataDOByID = new TreeMap<String, NodeDataDO>();
			if (null != cb.getNodes()) {
				for (BaseDO bdo : (List<BaseDO>) cb.getNodes()) {
					if (bdo instanceof NodeDataDO) {
						NodeDataDO ndo = (NodeDataDO) bdo;

						if (null != ndo.getNodeId()) {
							nodeDataDOByID.put(ndo.getNodeId(), ndo);
						}
						
						// Add the fixed half-size offsets before the flip and scale, so the offset
						// is scaled with the position.
						if (migrateXYPositions) {
							ndo.setX(ndo.getX() + NEW_WIDTH_HALF);
							ndo.setY(ndo.getY() + NEW_HEIGHT_HALF);
						}
						
						// Flip Y and scale both axes by 1.1, after any offset above. For example,
						// y=100 becomes 129 with the offset, then round(-141.9) = -142.
						ndo.setY((int) Math.round(1.1 * ndo.getY() * -1));
						ndo.setX((int) Math.round(1.1 * ndo.getX()));

					} else if (bdo instanceof NodeDO) {
						NodeDO ndo = (NodeDO) bdo;

						if (null != ndo.getId()) {
							nodeDOByID.put(ndo.getId(), ndo);
						}
						
						if (migrateXYPositions) {
							ndo.setX(ndo.getX() + NEW_WIDTH_HALF);
							ndo.setY(ndo.getY() + NEW_HEIGHT_HALF);
						}
						
						ndo.setY((int) Math.round(1.1 * ndo.getY() * -1));
						ndo.setX((int) Math.round(1.1 * ndo.getX()));

					}
				}
			}

			if (null != cb.getFlowDO() && null != cb.getFlowDO().getNoteList()) {
				List<NoteDO> noteList = (List<NoteDO>) cb.getFlowDO().getNoteList();
				for (NoteDO note : noteList) {
					
					if (migrateXYPositions) {
						// Move the note's position by half its size, using integer division. This
						// uses the width and height from before the 1.08 scaling below.
						note.setX(note.getWidth() / 2 + note.getX());
						note.setY(note.getHeight() / 2 + note.getY());
					}
					
					note.setY((int) Math.round(1.1 * note.getY() * -1));
					note.setX((int) Math.round(1.1 * note.getX()));
					// Notes grow by 8 percent in this stage, so a width of 100 becomes 108.
					note.setWidth((int) Math.round((note.getWidth() * 1.08)));
					note.setHeight((int) Math.round(note.getHeight() * 1.08));

					// Migrate the \r that are in notes
					if (null != note.getText())
						note.setText(note.getText().replaceAll("\r", ""));
				}
			}
			
			migrated = true;	// We have migrated this Bundle
			
			if (logger.isTraceEnabled()) {
				displayObjectPositions(cb, "6.1");
			}
		}
		
		// The 6.x stage is checked separately, so it can run right after the 5.x stage in the same
		// call. The nodes-migrated flag set below keeps it from running again unless force6X is
		// set.
		if (cb != null && (force6X || ((null != cb.getFlowDO())
				&& !cb.getFlowDO().isNodesMigrated() && cb.getFlowDO().isPreviousTo("6.6")))) {
			// Figure out our Diagram minX and minY
			Map<String, Integer> diagSize = getDiagramSize(cb
					.getNodes());

			if (CollectionUtil.hasEntries(cb.getNodes())) {
				for (Iterator<?> i = cb.getNodes().iterator(); i.hasNext();) {
					Object bdo = i.next();
					if (bdo instanceof NodeDataDO) {
						NodeDataDO ndo = (NodeDataDO) bdo;
						
						if (migrateXYPositions) {
							ndo.setX(AnnoUtils.updateX(ndo.getX(),
									diagSize.get("minX").intValue()));
							ndo.setY(AnnoUtils.updateY(ndo.getY(),
									diagSize.get("minY").intValue()));
						}
						
					} else if (bdo instanceof NodeDO) {
						NodeDO ndo = (NodeDO) bdo;
						
						if (migrateXYPositions) {
							ndo.setX(AnnoUtils.updateX(ndo.getX(),
									diagSize.get("minX").intValue()));
							ndo.setY(AnnoUtils.updateY(ndo.getY(),
									diagSize.get("minY").intValue()));
						}

					}
				}
			}

			if (null != cb.getFlowDO()
					&& CollectionUtil.hasEntries(cb.getFlowDO().getNoteList())) {
				for (Object obj : cb.getFlowDO().getNoteList()) {
					if (obj instanceof NoteDO) {
						NoteDO note = (NoteDO) obj;
						
						if (migrateXYPositions) {
							note.setX(AnnoUtils.updateX(note.getX(),
									diagSize.get("minX").intValue()));
	
							// Notes are shifted down by a fixed vertical offset
							note.setY(AnnoUtils.updateY(note.getY(),
									diagSize.get("minY").intValue()) + 32);
	
							// Increase the size of the Notes by 10 percent
	
							if (note.getHeight() > 0)
								note.setHeight(Math.round(note.getHeight() * 1.1f));
							// Sizes of zero or less are left unchanged. A width of 100 becomes
							// round(110.0f) = 110.
							if (note.getWidth() > 0)
								note.setWidth(Math.round(note.getWidth() * 1.1f));
						}

					}
				}
			}
			
			// Mark the flow so a later call without force6X skips this stage.
			if (null != cb.getFlowDO()) {
				cb.getFlowDO().setNodesMigrated(true);
			}
			migrated = true;	// We have migrated this Bundle
			
			if (logger.isTraceEnabled()) {
				displayObjectPositions(cb, "6.6");
			}
		}

		return migrated;
	}

	/**
	 * Returns a Map that contains the 4 parameters that represent the diagram
	 * size.
	 * 
	 * @param nodes The list of nodes to search.
	 * @return Map The Map with 4 parameters.
	 */
	public static Map<String, Integer> getDiagramSize(List<?> nodes) {

		int minX = 0;
		int maxX = 0;
		int minY = 0;
		int maxY = 0;

		boolean minXSet = false;
		boolean minYSet = false;
		boolean maxXSet = false;
		boolean maxYSet = false;

		// The first object sets only the minimum. A later value below the current minimum replaces
		// it, and any other value can raise the maximum. For example, X values 5, 3, 8 give minX 3
		// and maxX 8. A null or empty list leaves all four at 0, and null entries are skipped.
		if (CollectionUtil.hasEntries(nodes)) {

			for (Iterator<?> i = nodes.iterator(); i.hasNext();) {
				Object bdo = i.next();

				// Check nodeDataDO

				if (bdo != null && bdo instanceof NodeDataDO) {
					NodeDataDO ndo = (NodeDataDO) bdo;

					// Check X

					if (ndo.getX() >= minX && minXSet) {

						if (ndo.getX() > maxX || !maxXSet) {
							maxX = ndo.getX();
							maxXSet = true;
						}

					} else {
						minX = ndo.getX();
						minXSet = true;
					}

					// Check Y

					if (ndo.getY() >= minY && minYSet) {
						if (ndo.getY() > maxY || !maxYSet) {
							maxY = ndo.getY();
							maxYSet = true;
						}

					} else {
						minY = ndo.getY();
						minYSet = true;
					}

				} else if (bdo != null && bdo instanceof NodeDO) {
					NodeDO ndo = (NodeDO) bdo;

					// Check X

					if (ndo.getX() >= minX && minXSet) {
						if (ndo.getX() > maxX || !maxXSet) {
							maxX = ndo.getX();
							maxXSet = true;
						}

					} else {
						minX = ndo.getX();
						minXSet = true;
					}

					// Check Y

					if (ndo.getY() >= minY && minYSet) {
						if (ndo.getY() > maxY || !maxYSet) {
							maxY = ndo.getY();
							maxYSet = true;
						}

					} else {
						minY = ndo.getY();
						minYSet = true;
					}

				} else if (bdo != null && bdo instanceof NoteDO) {
					NoteDO ndo = (NoteDO) bdo;

					// Check X

					if (ndo.getX() >= minX && minXSet) {
						if (ndo.getX() > maxX || !maxXSet) {
							maxX = ndo.getX();
							maxXSet = true;
						}

					} else {
						minX = ndo.getX();
						minXSet = true;
					}

					// Check Y

					if (ndo.getY() >= minY && minYSet) {
						if (ndo.getY() > maxY || !maxYSet) {
							maxY = ndo.getY();
							maxYSet = true;
						}

					} else {
						minY = ndo.getY();
						minYSet = true;
					}
				}
			}
		}

		// All four keys are always present, so the callers' intValue() on "minX" and "minY" always
		// gets a value.
		Map<String, Integer> size = new HashMap<String, Integer>();
		size.put("minX", minX);
		size.put("maxX", maxX);
		size.put("minY", minY);
		size.put("maxY", maxY);

		return size;
	}

	
	/**
	 * This is a diagnostic routine. It is used to write out all the objects 
	 * and their positions in the Bundle.
	 * 
	 */
	private static void displayObjectPositions(CampaignBundle cb, String vers) {
		
		// Get NodeDataDOs and Sort
		List<String> nodeDatas = new ArrayList<String>();
		List<String> nodes = new ArrayList<String>();
		if (cb != null && CollectionUtil.hasEntries(cb.getNodes())) {
			for (Object bdo : cb.getNodes()) {
				if (bdo instanceof NodeDataDO) {
					NodeDataDO ndo = (NodeDataDO) bdo;
					StringBuilder sb = new StringBuilder(ndo.getNodeName());
					sb.append(": (").append(ndo.getX()).append(", ").append(ndo.getY()).append(")");
					nodeDatas.add(sb.toString());
				} else if (bdo instanceof NodeDO) {
					// Get NodeDOs
					NodeDO ndo = (NodeDO) bdo;
					StringBuilder sb = new StringBuilder(ndo.getNodeName());
					sb.append(": (").append(ndo.getX()).append(", ").append(ndo.getY()).append(")");
					nodes.add(sb.toString());
				}
			}
		}
		// Sort each list so the log output does not depend on the order in the bundle.
		java.util.Collections.sort(nodeDatas);
		java.util.Collections.sort(nodes);
		
		// Get Notes and Sort
		List<String> notes = new ArrayList<String>();
		if (cb != null && null != cb.getFlowDO() && CollectionUtil.hasEntries(cb.getFlowDO().getNoteList())) {
			List<?> noteList = cb.getFlowDO().getNoteList();
			for (Object obj : noteList) {
				if (obj instanceof NoteDO) {
					NoteDO note = (NoteDO) obj;
					StringBuilder sb = new StringBuilder();
					sb.append("Location : (").append(note.getX()).append(", ").append(note.getY()).append(")").append(StringUtil.lineFeed);
					sb.append("Dimensions: (").append(note.getHeight()).append(", ").append(note.getWidth()).append(")").append(StringUtil.lineFeed);
					sb.append("Text: ").append(note.getText()).append(StringUtil.lineFeed);
					sb.append("Collapsed: ").append(note.isCollapsed()).append(StringUtil.lineFeed);
					notes.add(sb.toString());
				}
			}
		}
		java.util.Collections.sort(notes);
		
		// Print Data
		StringBuilder sb = new StringBuilder(StringUtil.lineFeed);
		sb.append("=========== ");
		if (cb != null && cb.getCampRefDataDO() != null) {
			sb.append(cb.getFlowDO().getName()).append(" - (").append(cb.getFlowDO().getId()).append(") ");
		}
		sb.append("Nodes Positions ");
		// A null version marks the log taken before migration.
		if (vers != null) {
			sb.append("(").append(vers).append(" migrated) ");
		}
		sb.append("=============").append(StringUtil.lineFeed);

		// Output all Nodes Datas
		String nodesDataSt = printList(nodeDatas, "Nodes Data");
		sb.append(nodesDataSt).append(StringUtil.lineFeed);

		// Output all Nodes
		String nodesSt = printList(nodes, "Nodes");
		sb.append(nodesSt).append(StringUtil.lineFeed);

		// Output Note
		String notesSt = printList(notes, "Notes");
		sb.append(notesSt);

		logger.trace(sb.toString());
	}
	
	private static String printList(List<String> list, String name) {
		StringBuilder sb = new StringBuilder();
		// The header shows the list name and its entry count.
		sb.append("------------ ").append(name).append(" (").append(list.size()).append(") ------------");
		sb.append(StringUtil.lineFeed);
		for (String s : list) {
			sb.append(s).append(StringUtil.lineFeed);
		}
		return sb.toString();
	}
}
