/*
 * Turns an analysis-view XML document into an AnalysisResult, which holds a map of file resources
 * keyed by ID and a list of view objects. parse loads the resource bundle and every File element,
 * then parseViews walks the root's children. It builds one view per recognized element name and
 * recurses into PagedTableView and CompositeView. Shared setter helpers fill in each view's
 * common, data, table, graph and column-order settings, and PagedTableView also gets table
 * metadata with macro actions and parameters read from nested Table elements. Two static fields,
 * the bundle and the optional clone ID prefix, are set by parse and read by the later helpers, so
 * parse must run before any of them.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.util.ResourceReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisViewFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisViewFilterControlType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisViewSelectionHandlerActionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisViewSelectionListener;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.CompositeView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataRangeMergeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DetailsView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.EmergingIssuesView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ImageDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.NonInteractiveTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableColumnValueView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SilkGraphicView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StandardTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StatGraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StaticImageView;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.VisibilityType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.GraphType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.MacroTableAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortColumnInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortDirection;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableActionParameter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableActionScope;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.CollectionsUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.ResourceBundleUtil;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has only static members and a private constructor, and keeps its state in the two static fields
 * that each parse call resets.
 */
public class AnalysisViewParser {

	/**
	 * Loaded by parse from the root's rb attribute and the chosen locale. localizeString reads it,
	 * so every label lookup during a parse uses that parse's bundle.
	 */
	private static ResourceBundle _rb;

	/**
	 * Set to null by parse for a plain parse and to a freshly generated value for a clone. newID
	 * reads it until the next parse call replaces it.
	 */
	private static String _idPrefix;

	/**
	 * Separates the generated unique part of the clone prefix from the id text taken from the XML.
	 */
	private static final String ID_DELIM = "-";

	private static final String CLONE = "CLONE"; // if clone is true, prepend a prefix for all ids

	/**
	 * Private so the class is used only through its static methods.
	 */
	private AnalysisViewParser() {
	}

	/**
	 * Entry point. Passing true for clone gives every ID built during this parse a new prefix, so
	 * the copy's IDs differ from those of a plain parse of the same document. A null locale falls
	 * back to the JVM default.
	 */
	public static AnalysisResult parse(Document analysisViewDoc, Locale locale, ResourceReader fileReader,
			boolean clone) throws WarrantyException {

		// If we are cloning this analysis, prepend all the IDs with a prefix
		_idPrefix = null;
		// The prefix must be in place before any newID call below. File IDs and the fileRef,
		// viewRef and dataRef IDs of views all pass through newID and match only when they carry
		// the same prefix.
		if (clone) {
			StringBuffer sb = new StringBuffer(CLONE);
			sb.append(IDHelper.generateUniqueInternalIdentifier());
			sb.append(ID_DELIM);
			_idPrefix = sb.toString();
		}

		if (locale == null) {
			locale = Locale.getDefault();
		}
		// Filled here from File elements and passed down to every recursive parseViews call.
		HashMap resources = new HashMap();

		Element aviewNode = analysisViewDoc.getDocumentElement();

		String rbFQCN = aviewNode.getAttribute("rb");
		// ResourceBundle.getBundle throws MissingResourceException when no bundle matches the base
		// name, which ends the parse before any view is built.
		_rb = ResourceBundle.getBundle(rbFQCN, locale);

		// Only direct File children of the root are read. Since parseViews has no File branch, a
		// File element nested deeper is never loaded.
		List fileElements = XMLUtil.getChildElementsByName(aviewNode, "File");
		for (int i = 0; i < fileElements.size(); i++) {
			Element fileElement = (Element) fileElements.get(i);
			ID resourceId = newID(fileElement.getAttribute("id"));
			String fileName = fileElement.getAttribute("name");
			// Content is stored under the prefixed ID so that a view's fileRef with the same id
			// text, prefixed the same way by newID, resolves to it.
			resources.put(resourceId, fileReader.read(fileName));
		}

		// The root element is the container whose direct children become the top-level views.
		return parseViews(aviewNode, fileReader, resources, locale);
	}

	/**
	 * Creates a new ID object, prepending prefixes if necessary
	 */
	private static ID newID(String xmlId) {

		// Example: with the clone prefix (CLONE, the generated identifier, then "-") and xmlId
		// "t1", the ID text is that prefix followed by "t1". Without a prefix it is just "t1", and
		// a null xmlId leaves only the prefix, or an empty text when not cloning.
		StringBuffer sb = new StringBuffer();
		if (_idPrefix != null) {
			sb.append(_idPrefix);
		}
		if (xmlId != null) {
			sb.append(xmlId);
		}
		return new ID(sb.toString());
	}

	/**
	 * Builds views from the direct children of element in document order, one per recognized node
	 * name. Text nodes, comments and elements such as File, Table, Column or Title match no branch
	 * and are skipped.
	 */
	private static AnalysisResult parseViews(Element element, ResourceReader fileReader, Map resources, Locale locale)
			throws WarrantyException {

		ID resourceId;

		ArrayList views = new ArrayList();
		NodeList nodes = element.getChildNodes();
		int nNodes = nodes.getLength();
		for (int i = 0; i < nNodes; i++) {

			AnalysisView view = null;

			Node node = nodes.item(i);
			String nodeName = node.getNodeName();

			// setCommonTableViewAttributes casts to StandardTableView. It is also called for
			// NonInteractiveTableView below, so that cast needs NonInteractiveTableView to be a
			// StandardTableView.
			if (nodeName.equals("StandardTableView")) {
				resourceId = newID(((Element) node).getAttribute("fileRef"));
				view = new StandardTableView(resourceId);
				setCommonTableViewAttributes(view, node);
				setCommonDataViewAttributes(view, node);
				setCommonViewAttributes(view, node);
				views.add(view);
			} else if (nodeName.equals("NonInteractiveTableView")) {
				resourceId = newID(((Element) node).getAttribute("fileRef"));
				view = new NonInteractiveTableView(resourceId);
				// initiallyEmpty is false when the attribute is absent. This view type gets no
				// data-view settings, so hidden columns and sort columns are not read for it.
				boolean initiallyEmpty = XMLUtil.readBooleanAttribute((Element) node, "initiallyEmpty", false);
				((NonInteractiveTableView) view).setInitiallyEmpty(initiallyEmpty);
				setCommonTableViewAttributes(view, node);
				setCommonViewAttributes(view, node);
				views.add(view);
			} else if (nodeName.equals("SilkGraphicView")) {
				// viewRef and dataRef always become IDs, even when absent, in which case
				// getAttribute gives an empty string. mapDataRef is optional: a missing or blank
				// value leaves mapDataId null.
				ID viewId = newID(((Element) node).getAttribute("viewRef"));
				ID dataId = newID(((Element) node).getAttribute("dataRef"));
				String mapRef = ((Element) node).getAttribute("mapDataRef");
				ID mapDataId = null;
				if (mapRef != null && mapRef.trim().length() != 0) {
					mapDataId = newID(mapRef);
				}
				view = new SilkGraphicView(viewId, dataId, mapDataId, null);
				setCommonSILKViewAttributes(view, node);
				setCommonDataViewAttributes(view, node);
				setCommonViewAttributes(view, node);
				// setColumnOrderAttributes casts to DataView, but only when a ColumnOrder element
				// with at least one Column is present.
				setColumnOrderAttributes(view, node);
				views.add(view);
			} else if (nodeName.equals("StatGraphView")) {
				ID viewId = newID(((Element) node).getAttribute("viewRef"));
				ID dataId = newID(((Element) node).getAttribute("dataRef"));
				// Stat graphs get only the common view settings. No graph, data or column-order
				// attributes are read for them.
				view = new StatGraphView(viewId, dataId);
				setCommonViewAttributes(view, node);
				views.add(view);
			} else if (nodeName.equals("DetailsView")) {
				// Takes no references; only the common view settings apply.
				view = new DetailsView();
				setCommonViewAttributes(view, node);
				views.add(view);
			} else if (nodeName.equals("PagedTableView")) {
				// Table metadata comes from the nested Table elements. The recursive parseViews
				// below walks the same children, where Table elements match no branch and are
				// skipped.
				List tableMetaList = getTableMetadata((Element) node, locale);
				view = new PagedTableView(tableMetaList);
				setCommonViewAttributes(view, node);
				boolean showSearch = XMLUtil.readBooleanAttribute((Element) node, "searchOptionsVisible", true);
				((PagedTableView) view).setSearchOptionsVisible(showSearch);
				// Recursion builds every recognized child view, but only the first is kept. It
				// must be a PagedTableColumnValueView or the parse fails with
				// IllegalStateException. With no child view, a default PagedTableColumnValueView
				// is created so the table always has one.
				AnalysisResult result = parseViews((Element) node, fileReader, resources, locale);
				List childViews = result.getViews();
				if (!childViews.isEmpty()) {
					AnalysisView childView = (AnalysisView) childViews.get(0);
					if (childView instanceof PagedTableColumnValueView) {
						((PagedTableView) view).setColumnValueView((PagedTableColumnValueView) childView);
					} else {
						throw new IllegalStateException("Invalid view found: "
								+ childView.getClass().getName());
					}
				} else {
					((PagedTableView) view).setColumnValueView(new PagedTableColumnValueView());
				}
				views.add(view);
			} else if (nodeName.equals("PagedTableColumnValueView")) {
				// Each Column's index attribute becomes one entry in document order; a missing
				// index takes the default 0 passed to readIntegerAttribute.
				List colElements = XMLUtil.getChildElementsByName((Element) node, "Column");
				int nCols = colElements.size();
				List colIndices = new ArrayList(nCols);
				Iterator iter = colElements.iterator();
				while (iter.hasNext()) {
					Element colElement = (Element) iter.next();
					int colIndex = XMLUtil.readIntegerAttribute(colElement, "index", 0);
					colIndices.add(new Integer(colIndex));
				}
				view = new PagedTableColumnValueView(colIndices);
				setCommonViewAttributes(view, node);
				views.add(view);
			} else if (nodeName.equals("EmergingIssuesView")) {
				GraphType graphType;
				String graphTypeStr = ((Element) node).getAttribute("graphType");
				// Matching is case-insensitive, so "baseline" and "BASELINE" both give
				// GraphType.BASELINE. A missing attribute reads as an empty string and, like any
				// other unlisted value, throws IllegalArgumentException.
				if (graphTypeStr.equalsIgnoreCase("BASELINE")) {
					graphType = GraphType.BASELINE;
				} else if (graphTypeStr.equalsIgnoreCase("MODEL_A")) {
					graphType = GraphType.MODEL_A;
				} else if (graphTypeStr.equalsIgnoreCase("EIMATRIX")) {
					graphType = GraphType.EIMATRIX;
				} else if (graphTypeStr.equalsIgnoreCase("WU_MEEKER")) {
					graphType = GraphType.WU_MEEKER;
				} else if (graphTypeStr.equalsIgnoreCase("THRESHOLD")) {
					graphType = GraphType.THRESHOLD;
				} else {
					throw new IllegalArgumentException("Unknown EI graph type: [" + graphTypeStr + "]");
				}
				ID viewId = newID(((Element) node).getAttribute("viewRef"));
				ID dataId = newID(((Element) node).getAttribute("dataRef"));
				view = new EmergingIssuesView(graphType, viewId, dataId);
				// Optional: without WuMeekerVariables the setter is not called, so the view keeps
				// whatever its constructor set.
				Element wuMeekerVarsElements = XMLUtil.getChildElementByName((Element) node, "WuMeekerVariables");
				if (wuMeekerVarsElements != null) {
					List varElementList = XMLUtil.getChildElementsByName(wuMeekerVarsElements, "Var");

					int nVars = varElementList.size();
					List varList = new ArrayList(nVars);
					for (int j = 0; j < nVars; j++) {
						Element var = (Element) varElementList.get(j);
						varList.add(XMLUtil.readText(var));
					}
					((EmergingIssuesView) view).setWuMeekerVariables(varList);
				}

				// setCommonSILKViewAttributes casts to SilkGraphicView, so this call needs
				// EmergingIssuesView to be a SilkGraphicView.
				setCommonSILKViewAttributes(view, node);
				setCommonDataViewAttributes(view, node);
				setCommonViewAttributes(view, node);
				setColumnOrderAttributes(view, node);
				views.add(view);
			} else if (nodeName.equals("StaticImageView")) {
				view = new StaticImageView();
				List imageElementList = XMLUtil.getChildElementsByName((Element) node, "Image");

				int nImages = imageElementList.size();
				List images = new ArrayList(nImages);
				for (int j = 0; j < nImages; j++) {
					Element imgElement = (Element) imageElementList.get(j);
					// Each Image's fileRef is prefixed like the File IDs, so it resolves against
					// the resources map.
					resourceId = newID(imgElement.getAttribute("fileRef"));
					ImageDescriptor image = new ImageDescriptor(resourceId);
					images.add(image);
				}
				((StaticImageView) view).setImages(images);
				setCommonViewAttributes(view, node);
				views.add(view);
			} else if (nodeName.equals("CompositeView")) {
				// Children are parsed first so the composite is constructed with its full child
				// list. Composites can nest as deeply as the XML does.
				AnalysisResult result = parseViews((Element) node, fileReader, resources, locale);
				List childViews = result.getViews();
				// Example: layoutOrientation="horizontal" gives SwingConstants.HORIZONTAL, while
				// "Horizontal" or a missing attribute gives VERTICAL.
				int layoutOrientation = getCompositeViewLayoutOrientation((Element) node);
				view = new CompositeView(childViews, layoutOrientation);
				setCommonViewAttributes(view, node);
				views.add(view);
			}
		}

		return new AnalysisResult(resources, views);
	}

	/**
	 * Applies settings read the same way for every view type. Both analyze menu flags default to
	 * true, and data sync and collapsing default to false.
	 */
	private static void setCommonViewAttributes(AnalysisView view, Node node) {

		// rbViewName is a bundle key, and "VIEW" is the fallback handed to ResourceBundleUtil.
		String name = localizeString(((Element) node).getAttribute("rbViewName"), "VIEW");
		view.setName(name);

		boolean isAnalyzeSubsetEnabledOnGraph = XMLUtil.readBooleanAttribute((Element) node,
				"enableAnalyzeSubsetMenuOnGraphs", true);
		view.setAnalyzeSubsetEnabledOnGraphs(isAnalyzeSubsetEnabledOnGraph);

		boolean isAnalyzeSeparatelyEnabledOnGraph = XMLUtil.readBooleanAttribute((Element) node,
				"enableAnalyzeSeparatelyMenuOnGraphs", true);
		view.setAnalyzeSeparatelyEnabledOnGraphs(isAnalyzeSeparatelyEnabledOnGraph);

		// Each filter needs a cntl of SLIDER, CHECKBOX or RADIO_BTN. Any other value throws
		// IllegalArgumentException, which propagates out of parse.
		List viewFilterElements = XMLUtil.getChildElementsByName((Element) node, "AnalysisViewFilter");
		int nViewFilters = viewFilterElements.size();
		ArrayList viewFilters = new ArrayList(nViewFilters);
		for (int j = 0; j < nViewFilters; j++) {
			Element viewElement = (Element) viewFilterElements.get(j);
			AnalysisViewFilterControlType cntlType = getAnalysisViewFilterControlType(viewElement);
			String var = viewElement.getAttribute("var");
			AnalysisViewFilter avf = new AnalysisViewFilter(cntlType, var);
			viewFilters.add(avf);
		}
		view.setViewFilters(viewFilters);

		boolean participatesInDataSync = XMLUtil.readBooleanAttribute((Element) node, "participatesInDataSync", false);
		view.setParticipatesInDataSync(participatesInDataSync);

		boolean collapsable = XMLUtil.readBooleanAttribute((Element) node, "collapsable", false);
		view.setCollapsable(collapsable);

		// Each listener needs a handlerAction of SHOW_VIEW or FILTER_VIEW or it throws. A missing
		// var or whereClause becomes an empty string.
		List selListenerElements = XMLUtil.getChildElementsByName((Element) node, "SelectionListener");
		int nSelListeners = selListenerElements.size();
		List selListeners = new ArrayList(nSelListeners);
		for (int j = 0; j < nSelListeners; j++) {
			Element selListenerElement = (Element) selListenerElements.get(j);
			String var = selListenerElement.getAttribute("var");
			String whereClause = selListenerElement.getAttribute("whereClause");
			AnalysisViewSelectionHandlerActionType actionType = getAnalysisViewSelectionHandlerActionType(selListenerElement);
			AnalysisViewSelectionListener selHandler = new AnalysisViewSelectionListener(var, whereClause, actionType);
			selListeners.add(selHandler);
		}
		view.setSelectionListeners(selListeners);

		// The title is set only when a Title element exists, so an absent Title leaves the view's
		// own value.
		Element titleElement = XMLUtil.getChildElementByName((Element) node, "Title");
		if (titleElement != null) {
			String title = XMLUtil.readText(titleElement);
			view.setTitle(title);
		}

		// Always set; when the attribute is absent, the value is the empty string from
		// getAttribute.
		String drillIndexColVar = ((Element) node).getAttribute("drillIndexColumnVariable");
		view.setDrillIndexColumnVariable(drillIndexColVar);
	}

	/**
	 * Column names are kept in document order. The DataView cast happens only when at least one
	 * Column was found, so an empty ColumnOrder leaves the view untouched.
	 */
	private static void setColumnOrderAttributes(AnalysisView view, Node node) {
		Element colOrderElement = XMLUtil.getChildElementByName((Element) node, "ColumnOrder");
		if (colOrderElement != null) {
			List columnElementList = XMLUtil.getChildElementsByName(colOrderElement, "Column");
			int nCols = columnElementList.size();
			List displayOrder = new ArrayList();
			for (int j = 0; j < nCols; j++) {
				Element column = (Element) columnElementList.get(j);
				String name = column.getAttribute("name");
				displayOrder.add(name);
			}
			if (!displayOrder.isEmpty()) {
				((DataView) view).setVariableListDisplayOrder(displayOrder);
			}
		}
	}

	/**
	 * Reads graph settings shared by SilkGraphicView and EmergingIssuesView. Each setter runs with
	 * defaults when its attribute or child element is absent. The exceptions are the Y-axis and
	 * tooltip setters, which run only when their elements exist.
	 */
	private static void setCommonSILKViewAttributes(AnalysisView view, Node node) {
		boolean useGrid = XMLUtil.readBooleanAttribute((Element) node, "grid", false);
		((SilkGraphicView) view).setUseGrid(useGrid);

		boolean allowMultipleGraphs = XMLUtil.readBooleanAttribute((Element) node, "allowMultipleGraphs", true);
		((SilkGraphicView) view).setAllowMultipleGraphs(allowMultipleGraphs);

		boolean copyLineAndMarkerAttributes = XMLUtil.readBooleanAttribute((Element) node,
				"copyLineAndMarkerAttributes", true);
		((SilkGraphicView) view).setCopyLineAndMarkerAttributes(copyLineAndMarkerAttributes);
		
		// With a null default, a missing chartType is stored as null, while a missing dataModel
		// below is stored as the empty string from getAttribute.
		String chartType = XMLUtil.readStringAttribute((Element) node, "chartType", null);
		((SilkGraphicView) view).setChartType(chartType);
		
		String dataModelId = ((Element) node).getAttribute("dataModel");
		((SilkGraphicView) view).setDataModelId(dataModelId);
		
		boolean showLabelsOnBars = XMLUtil.readBooleanAttribute((Element) node, "showLabelsOnBars", true);
		((SilkGraphicView) view).setShowLabelsOnBars(showLabelsOnBars);
		
		// Any missing or unlisted dataRangeMerge value gives NONE.
		DataRangeMergeType mergeType = getDataRangeMergeType((Element) node);
		((SilkGraphicView) view).setDataRangeMergeType(mergeType);
		
		// Each Var's text is one Y-axis variable. A Var whose mature and immature attributes are
		// both non-blank also maps its text to the pair [mature, immature].
		Element yAxisVarsElement = XMLUtil.getChildElementByName((Element) node, "YAxisVariables");
		if (yAxisVarsElement != null) {
			String role = yAxisVarsElement.getAttribute("role");
			SilkGraphicView.VariableList varList = new SilkGraphicView.VariableList(role);
			List varElementList = XMLUtil.getChildElementsByName(yAxisVarsElement, "Var");
			int nVars = varElementList.size();
			varList.ensureCapacity(nVars);
			boolean hasMatureAndImmatureVars = false;
			Map matureAndImmatureVarsMap = new HashMap();
			for (int j = 0; j < nVars; j++) {
				List matImmatVarsList = new ArrayList(2);
				Element var = (Element) varElementList.get(j);
				String matureVar = var.getAttribute("mature");
				String immatureVar = var.getAttribute("immature");
				// This flag only decides whether this Var goes into the map; after the loop it is
				// recomputed from the map. Example: Var A with mature M and immature I, then Var B
				// without immature, gives a map of A to [M, I], leaves B out, and ends with the
				// flag true.
				if ((isNullOrEmpty(matureVar)) || (isNullOrEmpty(immatureVar))) {
					hasMatureAndImmatureVars = false;
				} else {
					hasMatureAndImmatureVars = true;
				}
				String actualVar = XMLUtil.readText(var);
				String isCurrentVar = var.getAttribute("default");
				// default="Y" in any case marks the default role variable. If several Vars carry
				// it, the last one wins because the setter runs each time.
				if (isCurrentVar != null) {
					if (isCurrentVar.equalsIgnoreCase("Y")) {
						((SilkGraphicView) view).setDefaultRoleVarName(actualVar);
					}
				}
				if (hasMatureAndImmatureVars) {
					matImmatVarsList.add(matureVar);
					matImmatVarsList.add(immatureVar);
					matureAndImmatureVarsMap.put(actualVar,matImmatVarsList);
				}
				// Every Var's text is added, whether or not it has a mature/immature pair.
				varList.add(actualVar);
			}
			hasMatureAndImmatureVars = !matureAndImmatureVarsMap.isEmpty();
			((SilkGraphicView) view).setYAxisVariables(varList);
			((SilkGraphicView) view).setHasMatureImmatureVars(hasMatureAndImmatureVars);			
			((SilkGraphicView) view).setMatureImmatureVars(matureAndImmatureVarsMap);
		}

		// check if group by variables are set
		Element roleElement = XMLUtil.getChildElementByName((Element) node, "SetRole");
		boolean isGroupIndexVarPresent = false;
		List groupIndexVarNames = null;
		// Reads groupIndexVarName1, groupIndexVarName2 and so on until the first missing or blank
		// one. Example: values X for 1 and Y for 2 with no 3 give [X, Y]. If 2 is blank, 3 is
		// never read.
		if (roleElement != null) {
			groupIndexVarNames = new ArrayList(2);
			int gIndex = 1;
			while (true) {
				String groupIndexVarName = roleElement.getAttribute("groupIndexVarName" + gIndex);
				if (groupIndexVarName == null || groupIndexVarName.trim().length() <= 0) {
					break;
				} else {
					groupIndexVarNames.add(groupIndexVarName);
					gIndex++;
				}
			}
			// The presence of SetRole alone sets the flag, even when groupIndexVarName1 is absent
			// and the list stays empty. Without SetRole, the list is null and the flag is false.
			isGroupIndexVarPresent = true;
		}

		((SilkGraphicView) view).setGroupIndexVarNames(groupIndexVarNames);
		((SilkGraphicView) view).setGroupIndexVarPresent(isGroupIndexVarPresent);
	
		// check if bars need to be reversed
		Element reverseBarsElement = XMLUtil.getChildElementByName((Element) node, "ReverseBars");
		boolean reverseBars = false;
		String axisToReverse = null;
		// The presence of ReverseBars turns reversing on; a missing axis attribute gives an empty
		// axis string.
		if (reverseBarsElement != null) {
			reverseBars = true;
			axisToReverse = reverseBarsElement.getAttribute("axis");		
		}

		((SilkGraphicView) view).setReverseBars(reverseBars);
		((SilkGraphicView) view).setAxisToReverseOnBars(axisToReverse);
		
		// check if view port concept is used
		Element viewPortElement = XMLUtil.getChildElementByName((Element) node, "ViewPortSettings");
		boolean hasViewPortSettings = false;
		int viewPortMin = 0;
		int viewPortMax = 0;
		// min and max default to 0 when missing and are stored as read.
		if (viewPortElement != null) {
			hasViewPortSettings = true;
			viewPortMin = XMLUtil.readIntegerAttribute(viewPortElement, "min", 0);
			viewPortMax = XMLUtil.readIntegerAttribute(viewPortElement, "max", 0);
		}
		((SilkGraphicView) view).setHasViewPort (hasViewPortSettings);
		((SilkGraphicView) view).setViewPortMin (viewPortMin);
		((SilkGraphicView) view).setViewPortMax (viewPortMax);

		// The tooltip setter runs only when ToolTip has at least one Variable child. Variables
		// without a Name attribute (capital N) are dropped, so the stored list can still be empty.
		Element toolTipElement = XMLUtil.getChildElementByName((Element) node, "ToolTip");
		if (toolTipElement != null) {
			List tipElements = XMLUtil.getChildElementsByName(toolTipElement, "Variable");
			if (tipElements != null && !tipElements.isEmpty()) {
				int size = tipElements.size();
				List toolTipVarNames = new ArrayList(size);
				for (int index = 0; index < size; index++) {
					Element toolTipVar = (Element) tipElements.get(index);
					String varName = XMLUtil.readStringAttribute(toolTipVar, "Name", null);
					if (varName != null) {
						toolTipVarNames.add(varName);
					}
				}
				((SilkGraphicView) view).setToolTipVariableNames(toolTipVarNames);
			}
		}
	}

	/**
	 * Blank counts as empty: "  " gives true and " a " gives false.
	 */
	private static boolean isNullOrEmpty (String value) {
		boolean isNullOrEmpty = true;
		if (value!=null && value.trim().length()>0) {
			isNullOrEmpty = false;
		}
		return isNullOrEmpty;
	}
	
	/**
	 * Gets a public enumeration value corresponding to an input string identifier.
	 */
	private static AnalysisViewFilterControlType getAnalysisViewFilterControlType(Element node) {

		AnalysisViewFilterControlType cntlType;
		// Matching is case-sensitive, so "slider" or a missing attribute throws like any other
		// unlisted value.
		String cntlTypeStr = node.getAttribute("cntl");
		if ("SLIDER".equals(cntlTypeStr)) {
			cntlType = AnalysisViewFilterControlType.SLIDER;
		} else if ("CHECKBOX".equals(cntlTypeStr)) {
			cntlType = AnalysisViewFilterControlType.CHECKBOX;
		} else if ("RADIO_BTN".equals(cntlTypeStr)) {
			cntlType = AnalysisViewFilterControlType.RADIO_BTN;
		} else {
			throw new IllegalArgumentException("Unrecognized Analysis View Control Type: " + cntlTypeStr);
		}
		return cntlType;
	}

	/**
	 * Gets an integer constant for composite view layout orientation
	 */
	private static int getCompositeViewLayoutOrientation(Element node) {
		int layoutOrientation;
		String layoutOrientationStr = node.getAttribute("layoutOrientation");
		// Case-sensitive: only "horizontal" gives HORIZONTAL, and every other value, including a
		// missing attribute, gives VERTICAL.
		if ("horizontal".equals(layoutOrientationStr)) {
			layoutOrientation = SwingConstants.HORIZONTAL;
		} else if ("vertical".equals(layoutOrientationStr)) {
			layoutOrientation = SwingConstants.VERTICAL;
		} else {
			layoutOrientation = SwingConstants.VERTICAL;
		}
		return layoutOrientation;
	}

	/**
	 * Returns an enumeration value corresponding to a given Selection Handler Action Type identifier.
	 */
	private static AnalysisViewSelectionHandlerActionType getAnalysisViewSelectionHandlerActionType(Element node) {
		// Case-sensitive: a missing handlerAction or "show_view" throws IllegalArgumentException.
		String actionType = node.getAttribute("handlerAction");
		AnalysisViewSelectionHandlerActionType actionTypeEnum;
		if ("SHOW_VIEW".equals(actionType)) {
			actionTypeEnum = AnalysisViewSelectionHandlerActionType.SHOW_VIEW;
		} else if ("FILTER_VIEW".equals(actionType)) {
			actionTypeEnum = AnalysisViewSelectionHandlerActionType.FILTER_VIEW;
		} else {
			throw new IllegalArgumentException("Unrecognized Analysis View Selection Listener Action Type: "
					+ actionType);
		}
		return actionTypeEnum;
	}

	/**
	 * Gets the constant for DataRangeMergeType corresponding to the String representation of the constant.
	 */
	private static DataRangeMergeType getDataRangeMergeType(Element node) {
		DataRangeMergeType result;
		String type = node.getAttribute("dataRangeMerge");
		// Case-sensitive, so "x" or a missing attribute falls through to NONE.
		if ("X".equals(type)) {
			result = DataRangeMergeType.X;
		} else if ("Y".equals(type)) {
			result = DataRangeMergeType.Y;
		} else if ("Z".equals(type)) {
			result = DataRangeMergeType.Z;
		} else if ("ALL".equals(type)) {
			result = DataRangeMergeType.ALL;
		} else {
			result = DataRangeMergeType.NONE;
		}
		return result;
	}

	/**
	 * Sets common attributes for a Standard Table View.
	 */
	private static void setCommonTableViewAttributes(AnalysisView view, Node node) {

		// A missing whereClause is stored as the empty string.
		String whereClause = ((Element) node).getAttribute("whereClause");
		((StandardTableView) view).setWhereClause(whereClause);
	}

	/**
	 * Sets common attributes for all DataViews.
	 */
	private static void setCommonDataViewAttributes(AnalysisView view, Node node) {

		// Hidden columns are set only when HiddenColumnVariables exists. Each Var's text is one
		// variable name, in document order.
		Element hiddenColVarsElement = XMLUtil.getChildElementByName((Element) node, "HiddenColumnVariables");
		if (hiddenColVarsElement != null) {
			List hiddenColVarsElementList = XMLUtil.getChildElementsByName(hiddenColVarsElement, "Var");
			int nVars = hiddenColVarsElementList.size();
			List hiddenColVars = new ArrayList(nVars);
			for (int j = 0; j < nVars; j++) {
				Element var = (Element) hiddenColVarsElementList.get(j);
				hiddenColVars.add(XMLUtil.readText(var));
			}
			((DataView) view).setHiddenColumnVariables(hiddenColVars);
		}

		List sortColElements = XMLUtil.getChildElementsByName((Element) node, "SortColumn");
		if (sortColElements != null) {
			// The TreeSet orders entries by SortColumnInfo's own comparison and keeps only one of
			// any entries that compare equal. The list handed to the view follows that ordering,
			// not document order.
			TreeSet sortColumns = new TreeSet();
			for (int index = 0; index < sortColElements.size(); index++) {
				Element sortColName = (Element) sortColElements.get(index);
				String columnName = sortColName.getAttribute("name");
				if (columnName != null) {
					// Example: name Q with direction "asc" and order "2" gives an ascending entry
					// with order 2, while order "x" gives -1 and no entry. A missing direction
					// means descending.
					SortDirection sortDir = getSortDirection(sortColName.getAttribute("direction"));
					int order = getSortOrder(sortColName.getAttribute("order"));
					if (order != -1) {
						SortColumnInfo cInfo = new SortColumnInfo(columnName, sortDir, order);
						sortColumns.add(cInfo);
					}

				}
			}
			((DataView) view).setSortColumns(new ArrayList(sortColumns));
		}
	}

	/**
	 * Any parse failure, including a null or empty string, yields -1. A literal "-1" also yields
	 * -1, so the caller drops it just like a failure.
	 */
	private static int getSortOrder(String value) {

		int order = -1;
		try {
			order = new Integer(value).intValue();

		} catch (Exception e) {
			order = -1;
		}
		return order;
	}

	/**
	 * Only "Asc" in any letter case gives ASCENDING. Null, empty or any other text gives
	 * DESCENDING.
	 */
	private static SortDirection getSortDirection(String value) {
		SortDirection result = SortDirection.DESCENDING;
		if (value != null) {
			if (value.equalsIgnoreCase("Asc")) {
				result = SortDirection.ASCENDING;
			}
		}
		return result;
	}

	/**
	 * Depends on _rb having been loaded by the current parse call.
	 */
	private static String localizeString(String rbKey, String _default) {
		return ResourceBundleUtil.localizeString(_rb, rbKey, _default);
	}

	/**
	 * Builds one DefaultTableMetadata per qualifying Table child, combining library and table
	 * descriptors, column metadata, pagination and macro actions.
	 */
	private static List getTableMetadata(Element node, Locale locale) {

		List tableElements = XMLUtil.getChildElementsByName(node, "Table");
		int nTables = tableElements.size();
		List tableMetaList = new ArrayList(nTables);
		for (int i = 0; i < nTables; i++) {
			Element tElement = (Element) tableElements.get(i);

			// Tables without sasLibref or tableName are skipped without a message. libLabel falls
			// back to the libref, and tableLabel falls back to the table name.
			String sasLibRef = XMLUtil.readStringAttribute(tElement, "sasLibref", null);
			if (sasLibRef != null) {
				String libLabel = XMLUtil.readStringAttribute(tElement, "libLabel", sasLibRef);

				String tableName = XMLUtil.readStringAttribute(tElement, "tableName", null);
				if (tableName != null) {
					String tableLabel = XMLUtil.readStringAttribute(tElement, "tableLabel", tableName);
					int rowCount = XMLUtil.readIntegerAttribute(tElement, "rowCount", 0);

					List columnElements = XMLUtil.getChildElementsByName(tElement, "Column");
					int nColumns = columnElements.size();
					List columnMetaList = new ArrayList(nColumns);
					for (int j = 0; j < nColumns; j++) {
						Element cElement = (Element) columnElements.get(j);
						int columnIndex = XMLUtil.readIntegerAttribute(cElement, "index", 0);
						// A column needs a positive index and a name. A missing index reads as 0,
						// so that column is skipped.
						if (columnIndex > 0) {
							String columnName = XMLUtil.readStringAttribute(cElement, "name", null);
							if (columnName != null) {
								String columnLabel = XMLUtil.readStringAttribute(cElement, "label", columnName);
								// The type is read as a meta name and defaults to FREE_TEXT's. If
								// fromMetaName returns null for the given name, FREE_TEXT is used
								// instead.
								String columnTypeMetaName = XMLUtil.readStringAttribute(cElement, "type",
										InputFieldType.FREE_TEXT.getMetaName());
								InputFieldType columnType = InputFieldType.fromMetaName(columnTypeMetaName);
								if (columnType == null) {
									columnType = InputFieldType.FREE_TEXT;
								}

								boolean isPreformatEnabled = XMLUtil.readBooleanAttribute(cElement,
										"isPreformatEnabled", false);
								InputFieldValidator validator = null;
								String sasFormatPattern = XMLUtil.readStringAttribute(cElement, "format", null);
								// The validator is built from the locale, the column type and the
								// optional format pattern; a missing format is passed as null.
								validator = InputFieldValidator.createDefaultFromInputFieldType(locale, columnType,
										sasFormatPattern);
								boolean isKey = XMLUtil.readBooleanAttribute(cElement, "isKey", false);
								boolean isVisible = XMLUtil.readBooleanAttribute(cElement, "isVisible", true);
								List searchOptions = CollectionsUtil.arrayToList(SearchOption
										.getSearchOptionsByInputFieldType(columnType));
								
								DefaultTableColumnMetadata cm = new DefaultTableColumnMetadata(
										columnName, columnLabel, columnType, validator, searchOptions, isKey,
										columnIndex);
								cm.setPreformatEnabled(isPreformatEnabled);
								cm.setIsVisible(isVisible);
								columnMetaList.add(cm);
							}
						}
					}

					DefaultLibraryDescriptor ld = new DefaultLibraryDescriptor(sasLibRef, libLabel);
					DefaultTableDescriptor td = new DefaultTableDescriptor(ld, tableName, tableLabel);
					// Pagination combines the declared rowCount, 0 when absent, with the
					// configured lookup page size.
					DefaultPagination p = new DefaultPagination(rowCount,
							Configuration.LOOKUP_TABLE_PAGE_SIZE.getNumericValue());
					DefaultTableMetadata tm = new DefaultTableMetadata(td, columnMetaList, p);
					List tableActions = getTableActions(tElement, locale);
					tm.setTableActions(tableActions);
					tableMetaList.add(tm);
				}
			}
		}
		return tableMetaList;
	}

	/**
	 * Builds one MacroTableAction per MacroTableAction child, taking its three labels from bundle
	 * keys and its scope from a meta name.
	 */
	private static List getTableActions(Element node, Locale locale) {

		List actionElements = XMLUtil.getChildElementsByName(node, "MacroTableAction");
		int nActions = actionElements.size();
		List tableActions = new ArrayList(nActions);
		for (int i = 0; i < nActions; i++) {
			Element aElement = (Element) actionElements.get(i);
			String dialogTitle = localizeString(aElement.getAttribute("rbDialogTitle"), null);
			String headerLabel = localizeString(aElement.getAttribute("rbHeaderLabel"), null);
			String menuItemLabel = localizeString(aElement.getAttribute("rbMenuItem"), null);
			TableActionScope scope = TableActionScope.fromMetaName(aElement.getAttribute("scope"));

			String s_module = XMLUtil.readStringAttribute(aElement, "s_module", null);
			// An action whose menu label or s_module comes back null is reported on standard error
			// and skipped, and later actions are still processed.
			if ((menuItemLabel == null) || (s_module == null)) {
				System.err.println("TableAction element must have rbMenuItem and s_module.");
				continue;
			}

			ArrayList parameters = new ArrayList();
			ArrayList hiddenParameters = new ArrayList();
			// Parameters are split into visible and hidden lists before the label check, which
			// applies only when at least one non-hidden parameter exists.
			loadParameters(aElement, parameters, hiddenParameters, locale);
			if (!parameters.isEmpty()) {
				if (DefaultTableAction.containsNonHiddenParameters(parameters)) {
					if ((dialogTitle == null) || (headerLabel == null)) {
						System.err
								.println("TableAction element must have rbDialogTitle and rbHeaderLabel when it has "
										+ "one or more non-hidden Parameter elements.");
						break;
					}
				}
			}
			MacroTableAction action = new MacroTableAction(dialogTitle, headerLabel, menuItemLabel, scope, parameters,
					hiddenParameters, s_module);
			tableActions.add(action);
		}
		return tableActions;
	}

	/**
	 * Fills the caller's two lists from Parameter children, sending HIDDEN parameters to
	 * hiddenParameters and all others to parameters.
	 */
	private static void loadParameters(Element node, List parameters, List hiddenParameters, Locale locale) {

		List paramElements = XMLUtil.getChildElementsByName(node, "Parameter");
		int nParams = paramElements.size();
		// seqNo counts accepted parameters only, across both lists. Example: three Parameter
		// elements where the second is rejected get the numbers 1 and 2.
		int seqNo = 0;
		for (int i = 0; i < nParams; i++) {
			Element pElement = (Element) paramElements.get(i);
			String name = XMLUtil.readStringAttribute(pElement, "name", null);
			// The parameter name is the fallback passed to localizeString when rbLabel does not
			// resolve.
			String label = localizeString(pElement.getAttribute("rbLabel"), name);

			// If fromMetaName returns null for a missing or unknown visibility, ENABLED is used.
			// The type below falls back to FREE_TEXT the same way.
			VisibilityType visibility = VisibilityType.fromMetaName(pElement.getAttribute("visibility"));
			if (visibility == null) {
				visibility = VisibilityType.ENABLED;
			}
			
			InputFieldType type = InputFieldType.fromMetaName(pElement.getAttribute("type"));
			if (type == null) {
				type = InputFieldType.FREE_TEXT;
			}
			// Unlike table columns, parameter validators use only the locale and type, with no
			// format pattern.
			InputFieldValidator validator = InputFieldValidator.createDefaultFromInputFieldType(locale, type);

            if ((name == null) || (((label == null) && (VisibilityType.HIDDEN.equals(visibility))))) {
            	System.err.println("Parameter element must have a name attribute and, if it is not HIDDEN, an rbLabel attribute.");
                continue;
            }

			List values = getValues(pElement);
			seqNo++;
			// The label argument falls back to the name when label is null.
			TableActionParameter p = new TableActionParameter(seqNo, type, name, (label != null) ? label : name, values, validator);
			p.setVisibility(visibility);

			// Hidden parameters also receive their declared values as current values.
			if (VisibilityType.HIDDEN.equals(visibility)) {
				hiddenParameters.add(p);
				p.setCurrentValues(values);
			} else {
				parameters.add(p);
			}
		}
	}

	/**
	 * Each Value element's text becomes an InputFieldValue, labelled by its label attribute or,
	 * when that is absent, by the text itself. Elements whose text reads as null are skipped.
	 */
	private static List getValues(Element param) {

		List valueElements = XMLUtil.getChildElementsByName(param, "Value");
		int nValues = valueElements.size();
		List values = new ArrayList(nValues);
		for (int i = 0; i < nValues; i++) {
			Element vElement = (Element) valueElements.get(i);
			String actualValue = XMLUtil.readText(vElement);
			if (actualValue != null) {
				String label = XMLUtil.readStringAttribute(vElement, "label", actualValue);
				InputFieldValue value = new InputFieldValue(actualValue, label);
				values.add(value);
			}
		}
		return values;
	}
}
