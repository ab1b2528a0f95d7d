/*
 * Builds Swing graph components for analysis views and caches the parsed data they draw from. For
 * each data view, createGraphData merges map coordinate XML (from a static cache or given inline),
 * link data XML and optional dummy link data into one SILK parser context, then wraps it with data
 * filters in a GraphData. getGraphData keeps one GraphData per data id until removeGraphData or
 * dispose. createGraphComponent picks a path by view type: SILK and emerging-issues views parse
 * their view XML into that shared context, adjust the resulting charts and wrap them in a
 * GraphComponent, while stat graph views are parsed from their own view and data XML. The
 * coordinate cache locks on its own map, the GraphData cache on its map, and view parsing on the
 * SILKParser class unless concurrent rendering is turned on.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataRangeMergeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.EmergingIssuesView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.GraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SilkGraphicView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StatGraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.ParserFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.ParserInterface;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.StatGraphParser;
import com.ralnoro.graphics.silk.GridLayoutComponent;
import com.ralnoro.graphics.silk.base.AbstractBarElement;
import com.ralnoro.graphics.silk.base.AbstractBarParmElement;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ConstChartInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.LayoutNode;
import com.ralnoro.graphics.silk.util.MarginMerger;
import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This class is responsible for creating Graph Components.
 */
public class GraphFactory
        implements Serializable
{
    private static final long serialVersionUID = 0x4040L;
    /**
     * Shared instance made lazily by getInstance; it is created without a proxy, so loading map
     * coordinates through it needs setAnalysisManagerProxy first.
     */
    private static GraphFactory _instance;
    /**
     * Read once when the class loads; only the value "true", in any case, lets SILK views parse
     * their view XML without taking the SILKParser class lock.
     */
    private static boolean renderGraphsConcurrently = Boolean.valueOf(System.getProperty("wrtyanl.renderGraphsConcurrently", "false")).booleanValue();
    /**
     * GraphData per data view, keyed by the view's XML data id; every access synchronizes on this
     * map, and dispose releases the entries.
     */
    private Map _graphDataMap = new HashMap();
    private AnalysisManagerProxy _proxy;
    /**
     * Static, so every factory shares it and it is not part of the serialized form; all reads and
     * writes lock on the map itself.
     */
    private static Map<ID, Hashtable> coordinatesMap = new HashMap<ID, Hashtable>(); // parsed map coordinate contexts keyed by map data id
    /**
     * Swing client property key put on link chart components to record whether the view supplied
     * dummy link data.
     */
    public static final String HAS_DUMMY_LINK_DATA_PROPERTY = "wrtyanl.hasDummyLinkData";
    // Private constructor
    private GraphFactory()
    {
    }

    // Singleton Factory Method
    public static GraphFactory getInstance()
    {
        // The first call creates the instance; every later call returns that same object.
        if (_instance == null)
        {
            _instance = new GraphFactory();
        }
        return _instance;
    }

    // New Instance Factory Method
    public static GraphFactory newInstance(AnalysisManagerProxy proxy)
    {
        // Unlike getInstance, each call builds a separate factory with its own GraphData cache and
        // proxy; only the static coordinate cache is shared.
        GraphFactory factory = new GraphFactory();
        factory.setAnalysisManagerProxy(proxy);
        return factory;
    }

    public void setAnalysisManagerProxy(AnalysisManagerProxy proxy)
    {
        _proxy = proxy;
    }

    // Creates a graph (JComponent) or a list of graphs
    public static GraphComponent createGraphComponent(GraphView view,
    		Locale locale, GraphData gData)
    {
        GraphComponent graphComp = null;
        // SILK graphic and emerging issues views both take the SILK path with the given GraphData,
        // stat graph views ignore gData and parse their own XML, and any other view type raises
        // IllegalStateException with a localized message.
        if (view instanceof SilkGraphicView)
        {
            graphComp = createSILKGraphComponent(view, locale, gData);
        }
        else if (view instanceof EmergingIssuesView)
        {
            // Emerging issues views are rendered as SILK graphics
            graphComp = createSILKGraphComponent(view, locale, gData);

        }
        else if (view instanceof StatGraphView)
        {
            graphComp = createStatGraphComponent(view, locale);
        }
        else
        {

            throw new IllegalStateException(RB.getStringResource("invalid.view.graphics.txt", locale));
        }
        return graphComp;
    }

    /**
     *
     * @param view
     * @param locale
     * @return ImageComponent holding one image per graph
     */
    public static ImageComponent createImageComponent(GraphView view,
    		Locale locale, GraphData gData)
    {

        ImageComponent imgComp = null;
        // Only SILK graphic views are accepted here; emerging issues and stat graph views are
        // rejected even though createGraphComponent handles them.
        if (view instanceof SilkGraphicView)
        {
        	GraphComponent graphComp = createGraphComponent(view,locale,gData);

        	List<JComponent> graphs = graphComp.getGraphs();
        	List<JComponent> images = new ArrayList<JComponent>(graphs.size());
    		// Graphs keep their order and null entries are kept too; only non-null graphs get the
    		// requested locale before ImageComponent receives the list.
    		Iterator<JComponent> iter = graphs.iterator();
    		while (iter.hasNext())
    		{
    			JComponent graph = iter.next();
    			if (graph!=null)
    			{
    				graph.setLocale(locale);
    			}
    			images.add(graph);
    		}

    		imgComp =  new ImageComponent(images);
            return imgComp;

        }
        else
        {
            throw new IllegalStateException(RB.getStringResource("invalid.view.graphics.txt", locale));
        }
    }

    // Parses map coordinate data and caches it
    static public void loadMapCoordinates(ID mapDataId, String mapDataXml)
    {
    	// Parsing runs inside the lock, so loads for different ids wait on each other, and a
    	// second load for the same id replaces the earlier context.
    	synchronized (coordinatesMap)
    	{
            Hashtable context = SILKParser.parse(mapDataXml);
            coordinatesMap.put(mapDataId, context);
    	}
    }

    // Clears the map coordinate cache
    static public void clearMapCoordinates()
    {
    	synchronized (coordinatesMap)
    	{   		
            // Contexts already handed out by getMapCoordinatesDataFromCache are copies, so
            // clearing does not touch them.
            coordinatesMap.clear();
    	}
    }
    
    /**
     * Returns a fresh copy of the cached context for the id and loads it through the proxy on a
     * miss. The copy lets callers parse link and view data into it without changing the cached
     * entry, though nested values stay shared because the Hashtable copy constructor is shallow.
     * The lock is held across the load, and the static loader re-enters the same monitor.
     */
    public Hashtable getMapCoordinatesDataFromCache(ID mapDataCacheId)
    {

    	Hashtable hashtable;
    	synchronized (coordinatesMap)
    	{
    		Hashtable value = coordinatesMap.get(mapDataCacheId);
    		if (value == null)
    		{
    			loadMapCoordinates(mapDataCacheId);
    		}
    		value = coordinatesMap.get(mapDataCacheId);

    		hashtable = new Hashtable(value);
    	}

    	return hashtable;
    }
    
    /**
     * Fetches the coordinate XML from the proxy and hands it to the static loader; any failure,
     * including a proxy that was never set, is printed and rethrown as IllegalStateException
     * carrying the id and the cause.
     */
    private void loadMapCoordinates(ID mapDataCacheId) {
    	String mapDataXml = null;
        try
        {
            mapDataXml = _proxy.getMapCoordinatesDataXml(mapDataCacheId);
            loadMapCoordinates(mapDataCacheId, mapDataXml);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IllegalStateException ("Unable to access the map coordinates cache for ["+mapDataCacheId+"]", e);
        }
	}

	/**
	 * Uses the JVM default locale for the data filters.
	 */
	public GraphData getGraphData(DataView dataView)
    {
        return getGraphData(dataView, Locale.getDefault());
    }

    /**
     * Returns the cached GraphData for the view's XML data id, or builds and caches it. Building
     * happens under the map lock, so two threads asking for the same id parse only once. The
     * locale matters only on the first call for an id: a later call with another locale gets the
     * filters made with the first one.
     */
    public GraphData getGraphData(DataView dataView, Locale locale)
    {
        ID dataId = dataView.getXMLDataId();
        GraphData graphData;
        synchronized(_graphDataMap)
        {
            if (_graphDataMap.containsKey(dataId))
            {
                graphData = (GraphData)_graphDataMap.get(dataId);
            }
            else
            {
                graphData = createGraphData(dataView, locale);
                _graphDataMap.put(dataId, graphData);
            }
        }
        return graphData;
    }

    /**
     * Does nothing when the id is not cached; otherwise the removed entry is disposed while the
     * lock is still held.
     */
    public void removeGraphData(DataView dataView)
    {
        ID dataId = dataView.getXMLDataId();
        synchronized(_graphDataMap)
        {
            GraphData graphData = (GraphData) _graphDataMap.remove(dataId);
            if (graphData  != null)
            {
                graphData.dispose();
                graphData = null;
            }
        }
    }

    /**
     * Disposes every cached GraphData and empties the cache, then closes and drops the proxy, so
     * the factory needs a new proxy before it can load map coordinates again; the static
     * coordinate cache is left as it is.
     */
    public void dispose()
    {
        synchronized(_graphDataMap)
        {
            Iterator iter = _graphDataMap.values().iterator();
            while (iter.hasNext())
            {
                GraphData graphData = (GraphData) iter.next();
                graphData.dispose();
            }
            _graphDataMap.clear();
        }

        //close proxy
        if (_proxy != null)
        {
            _proxy.close();
            _proxy = null;
        }
    }


    /**
     * Parses all XML of one data view into a single SILK context and pairs that context with data
     * filters.
     */
    private GraphData createGraphData(DataView dataView, Locale locale)
    {
        //create new graph data (parse the xml)
        Hashtable context = null;

        //parse map coordinates data
        ID mapCoordinatesDataXmlId = dataView.getMapDataId();
        
        // A cache id takes precedence, and the context then starts as a copy of the cached
        // coordinates; inline map XML is parsed only when there is no cache id, and if neither id
        // is set the context is still null when link data is parsed.
        ID mapCoordinatesDataCacheId = dataView.getMapDataCacheId();
        if(mapCoordinatesDataCacheId!=null)
        {
        	context = getMapCoordinatesDataFromCache(mapCoordinatesDataCacheId);        	
        }        
        else if(mapCoordinatesDataXmlId!=null)
        {
        	String mapDataXml = dataView.getMapDataAsXMLString(); 
        	// record parse time
            long startTime2 = Calendar.getInstance().getTime().getTime();                
            context = SILKParser.parse(mapDataXml); 
            long stopTime2 = Calendar.getInstance().getTime().getTime();  
            String elapsedNodeTimeStr = QueueClientUtil.displayTimeStandard(stopTime2 - startTime2, false);             
            System.out.println("Time taken for parsing node data ["+ elapsedNodeTimeStr +"] seconds");
        }        
        // Parse link data
        String dataXml = dataView.getDataAsXMLString();
        // record parse time
        long startTime = Calendar.getInstance().getTime().getTime();
        // Link data is parsed on top of the map context, so node and link entries end up in the
        // same table.
        context = SILKParser.parse(context,dataXml);
        long stopTime = Calendar.getInstance().getTime().getTime();   
        String elapsedLinkTimeStr= QueueClientUtil.displayTimeStandard(stopTime - startTime, false);     
        System.out.println("Time taken for parsing link data ["+ elapsedLinkTimeStr +"] seconds");

        // Check for data models
        Object[] models = SILKParser.getDataModels(context);
        // Data model shared by all charts; null means each data model gets its own filter
        Object dataModel = null;
        // At least one data model is required. With a non-empty data model id, that named model
        // must exist and becomes the one shared model; with a null or empty id, dataModel stays
        // null.
        if (models.length > 0)
        {
            String dataModelId = dataView.getDataModelId();
            if (dataModelId != null && !dataModelId.equals(""))
            {
                dataModel = SILKParser.getData(dataModelId, context);
                if (dataModel == null)
                {
                    throw new IllegalStateException("XML did not contain data model: " + dataModelId);
                }
            }
        }
        else
        {
            throw new IllegalStateException("XML did not contain any data models.");
        }

        // Filter
        List filters = null;
        // Worked example: with three models and id "m2", one filter over m2 is built; with the
        // same three models and an empty id, three filters are built in model order.
        if (dataModel != null)
        {
            // A single filter for the shared data model
            filters = new ArrayList(1);
            filters.add(new SGDataFilter(dataModel, locale));

        }
        else
        {
            // One filter per data model
            filters = new ArrayList(models.length);
            for (int index = 0; index < models.length; index++)
            {
                filters.add(new SGDataFilter(models[index], locale));
            }
        }
        // GraphData receives the context, the filters, the variable display order and the hidden
        // column variables of the view.
        GraphData graphData = new GraphData(context, filters
                , dataView.getVariableListDisplayOrder(), dataView.getHiddenColumnVariables());
        
        //Parse dummy link data (if any)
        if (dataView.hasDummyLinkData()) 
        {        	
        	// Dummy link data is parsed into the context after the GraphData has been built from
        	// it.
        	long startTime1 = Calendar.getInstance().getTime().getTime();
        	context = SILKParser.parse(context,dataView.getDummyLinkDataAsXMLString());
        	long stopTime1 = Calendar.getInstance().getTime().getTime();   
            String elapsedDummyLinkTimeStr = QueueClientUtil.displayTimeStandard(stopTime1 - startTime1, false);             
            System.out.println("Time taken for parsing dummy link data ["+ elapsedDummyLinkTimeStr +"] seconds");        	
        }
        
        return graphData;
    }

    /**
     * Parses the view XML into the GraphData's shared context, reads the charts it defines,
     * adjusts them from the view's settings and returns them as a GraphComponent.
     */
    private static GraphComponent createSILKGraphComponent(GraphView graphView
    		, Locale locale, GraphData graphData)
    {
    	
        List graphs = Collections.EMPTY_LIST;
        // Stays 1 unless the component ends up a grid layout, whose root direction is used
        // instead.
        int layoutOrientation = 1;

        String viewXml = graphView.getViewAsXMLString();

        Hashtable context = graphData.getContext();
        
        
        Object[] charts = null;
        try
        {
            // By default parsing and chart lookup run under the SILKParser class lock, which
            // serializes view parsing across all factories; the system property read at class load
            // turns this off.
            if (!renderGraphsConcurrently)
            {
                // Serialize parsing of the view xml and record its time
                synchronized (SILKParser.class)
                {
                	long startTime = Calendar.getInstance().getTime().getTime();
                	SILKParser.parse(context, viewXml);
                    long stopTime = Calendar.getInstance().getTime().getTime();
                    String elapsedTimeStr = QueueClientUtil.displayTimeStandard(stopTime - startTime, false);             
                    System.out.println("Time taken to parse the view xml ["+ elapsedTimeStr +"] seconds");
                    charts = SILKParser.getCharts(context);
                }
            }
            else
            {
                // Concurrent rendering: parse without locking
                SILKParser.parse(context, viewXml); 
                charts = SILKParser.getCharts(context);
            }
        }
        catch (Exception exception)
        {
            // Any parse failure is rethrown with the view name, so the caller sees which view
            // failed.
            throw new IllegalStateException("Failed to parse SILK view: " + graphView.getName(), exception);
        }

        // The view must contain at least one chart
        if (charts == null || charts.length <= 0 )
        {
            throw new IllegalStateException(RB.getStringResource("invalid.view.xml.no.charts.txt", locale));
        }

        ComponentInterface comp;
        // Only the first chart decides whether the view is usable; it is also the component that
        // the group index roles and the where clause act on, unless a grid wrapper replaces it.
        if (charts[0] instanceof ComponentInterface)
        {
            comp = (ComponentInterface) charts[0];

            // Boolean.getBoolean reads a system property and is true only when it is set to
            // "true", so toolbars are off by default.
            boolean onOrOff = Boolean.getBoolean("com.ralnoro.analytics.mfg.warranty.app.silk.turnOnPallet");
            turnToolBars(charts, onOrOff);
            
            // Line sorting runs only for SILK graphic views that ask for it and only when every
            // chart consists solely of line plot elements.
            if ((graphView instanceof SilkGraphicView) &&  ((SilkGraphicView)graphView).getApplySortOrder() && hasLineCharts(charts))
            	applySortOrder(charts);

            // Bar settings apply only when every chart is a bar chart; a single non-bar chart in
            // the view skips all of them.
            if (hasBarCharts(charts))
                applyGraphPropertiesOnBarCharts(graphView, charts);
            //If there are many overlays in a graphics, place all of them in a grid layout
            if (hasMultipleOverlay(charts))
                comp = wrapOverlaysInGridLayout(charts);

            //set groupindex variables
            if (graphView.isGroupIndexVarPresent())
            {
                // Group index roles go on the first chart or on the grid wrapper, and only if that
                // component accepts roles.
                if (comp instanceof RoleInterface)
                    setGroupIndexVars(graphView, comp);
            }

            // Link properties run when any one chart is a ConstChartInterface, unlike the
            // every-chart tests used for bars and lines.
            if (hasLinkChart(charts))
                applyLinkChartProperties(graphView, charts);

            if (comp instanceof GridLayoutComponent)
            {
                LayoutNode root = ((GridLayoutComponent) comp).getRoot();
                JComponent[] children = root.getChildren();
                // The grid's children become the individual graphs; Arrays.asList gives a
                // fixed-size list backed by the children array.
                graphs = Arrays.asList(children);
                // Ranges and margins are merged only across two or more graphs and not when bars
                // are reversed; the merge type comes from the SILK graphic view.
                if (graphs.size()>1 && !graphView.isBarsReversed()) {
                    mergeGraphDataRanges(graphs, ((SilkGraphicView)graphView).getDataRangeMergeType());
                    mergeGraphMargins( graphs );
                }
                layoutOrientation = root.getDirection();
            }
            else
            {
                graphs = new ArrayList<ComponentInterface>(1);
                graphs.add(comp);
            }
            
            // Every graph gets action mode 6 plus the default title and popup settings.
            for (Iterator iter = graphs.iterator(); iter.hasNext();)
            {
                ComponentInterface c = (ComponentInterface) iter.next();
                c.setActionMode(6);
                setDefaultProperties(c);
            }
            // The components have already been collected, so the charts listed in the shared
            // context are removed from it; later views parsed into the same context start without
            // them.
            removeCharts(context);
            
            
            // The where clause is applied only when there is exactly one graph, and it goes to
            // comp, which is the first chart or the grid wrapper holding it.
            if(graphs.size() == 1 && graphView.getWhereClause() != null)
            {
            	comp.applyWhereClause(graphView.getWhereClause(), true);
            }
            GraphComponent result = null;
            result = new GraphComponent(graphs, layoutOrientation);
            return result;
        }
        else
        {
            // Reached when the first chart is not a ComponentInterface.
            throw new IllegalStateException(RB.getStringResource("invalid.view.xml.txt", locale));
        }
    }

    /**
     * Sets ascending sort on the X role for every line plot element; other element types and
     * non-BaseElementComponent charts are left alone.
     */
    private static void applySortOrder(Object[] charts) {
        if (charts == null)
            return;

        for (int index = 0; index < charts.length; index++)
        {
            if (charts[index] instanceof BaseElementComponent)
            {
                BaseElement[] elements = ((BaseElementComponent) charts[index]).getCharts();
                for (int elementIndex = 0; elementIndex < elements.length; elementIndex++)
                {
                    if (elements[elementIndex] instanceof LinePlotElement)
                        ((LinePlotElement) elements[elementIndex]).setSortOrder(
                                RoleInterface.ROLE_X,RoleInterface.ROLE_SORT_ASCENDING);
                }
            }
        }
    }

    /**
     * Configures link charts from the view. Every property value for a chart is set before a
     * single applyPropertyChanges call, and roles are set only on charts that also implement
     * RoleInterface.
     */
    private static void applyLinkChartProperties(GraphView graphView, Object[] charts)
    {
        if (charts == null)
        {
            return;
        }
        for (int index = 0; index < charts.length; index++)
        {
            Object chart = charts[index];
            if (chart instanceof PropertyInterface)
            {
                if (chart instanceof RoleInterface)
                {
                    ((RoleInterface) chart).setRole(graphView.getNodeShapeColumnName(),RoleInterface.ROLE_NODE_SHAPE);
                    // The threshold slider is configured only for a non-blank column name, which
                    // is trimmed before use; a null or blank name leaves properties 861 and 857
                    // unset.
                    String thresholdSliderColName = graphView.getThresholdSliderColumnName();
                    if (thresholdSliderColName != null &&
                        thresholdSliderColName.trim().length() > 0)
                    {
                        ((RoleInterface) chart).setRole(thresholdSliderColName.trim(), RoleInterface.ROLE_LINK_VALUE);
                        ((PropertyInterface) chart).setPropertyValue(861, Boolean.TRUE);
                        boolean isThresholdScalePercentile = graphView.isThresholdScaleOn() ? Boolean.TRUE : Boolean.FALSE;
                        ((PropertyInterface) chart).setPropertyValue(857, isThresholdScalePercentile);
                    }
                }
                // With all links turned off, four link properties are set to false; otherwise they
                // keep whatever the view XML set.
                boolean isAllLinksTurnedOff = graphView.isAllLinksTurnedOff();
                if (isAllLinksTurnedOff)
                {
                    //Turn off all links
                    ((PropertyInterface) chart).setPropertyValue(864, Boolean.FALSE);
                    ((PropertyInterface) chart).setPropertyValue(865, Boolean.FALSE);
                    ((PropertyInterface) chart).setPropertyValue(866, Boolean.FALSE);
                    ((PropertyInterface) chart).setPropertyValue(867, Boolean.FALSE);
                }
                // Directed links and selection highlighting are written on every property chart,
                // whether true or false.
                boolean showDirectedLinks = graphView.showDirectedLinks();
                ((PropertyInterface) chart).setPropertyValue(862, new Boolean(showDirectedLinks));
                
                boolean highlightLinksOnSelection = graphView.highlightLinksOnSelection();
                ((PropertyInterface) chart).setPropertyValue(868, new Boolean(highlightLinksOnSelection));
                
                ((PropertyInterface)chart).applyPropertyChanges();                
            }
            //flag whether the chart has dummy link data
            if(chart instanceof JComponent)
            {
            	// Every JComponent chart gets the dummy-link flag, including charts that are not
            	// PropertyInterface charts.
            	Boolean hasDummy = Boolean.FALSE;
            	if(graphView.hasDummyLinkData())
            	{
            		hasDummy  =Boolean.TRUE;
            	}
            	((JComponent)chart).putClientProperty(HAS_DUMMY_LINK_DATA_PROPERTY, hasDummy);
            }
        }
     }

    /**
     * True if at least one chart is a ConstChartInterface; null or empty input gives false.
     */
    private static boolean hasLinkChart(Object[] charts) {
        boolean hasLinkChart = false;
        if (charts == null)
            return hasLinkChart;


        for (int index = 0; index < charts.length; index++)
        {
            Object chart = charts[index];
            if (chart instanceof ConstChartInterface)
                hasLinkChart = true;
        }
        return hasLinkChart;
    }

    /**
     * Removes all charts listed in the context.
     * @param context
     */
    private static void removeCharts(Hashtable context) {
        if (context == null)
            return;

        // Acts only when the chart list is a Vector. The names are copied first, so the loop is
        // not disturbed if removeChart changes the stored list.
        Object result = context.get("CHART_LIST");
        if (result instanceof Vector) {
            Vector chartNames = (Vector)((Vector) result).clone();
            for (int index = 0; index < chartNames.size(); index++)
            {
                SILKParser.removeChart(context, chartNames.get(index).toString());
            }
        }
    }

    /**
     * Applies bar settings from the view in a fixed order: labels, default Y role, tooltip roles,
     * axis reversal, then selection.
     */
    private static void applyGraphPropertiesOnBarCharts(GraphView graphView, Object[] charts)
    {
        showLabelsOnBarCharts(charts, graphView.showLabelsOnBars());
    	
        if (graphView instanceof SilkGraphicView)
        {
        	SilkGraphicView.VariableList varList = ((SilkGraphicView) graphView).getYAxisVariables();
        	// The default role variable is assigned only when Y axis variables exist and a default
        	// name is set, using the role of the Y variable list.
        	if ( !varList.isEmpty() )
        	{
        		String role = varList.getRole();
        		String defaultRoleVarName = ((SilkGraphicView)graphView).getDefaultRoleVarName();
        		if ( defaultRoleVarName != null )
        		{
        			List roleVar = new ArrayList(1);
        			roleVar.add( defaultRoleVarName );
        			setRoleForBars(charts,roleVar,role);
        		}
        	}
        }
    	
        if (graphView.hasToolTipVariables())
        {
            setRoleForBars(charts, graphView.getToolTipVariableNames(), RoleInterface.ROLE_TIP);
        }
        if (graphView.isBarsReversed())
        {
            reverseBarsOnBarCharts(charts, graphView.getAxisToReverseOnBars());
        }
        if ( !graphView.isSelectable())
        {
            setSelectionOffOnBars(charts);
        }
    }

    /**
     * Turns off selection on each BaseElementComponent chart; other charts are skipped.
     */
    public static void setSelectionOffOnBars(Object[] charts) {
        if (charts == null)
            return;

        for (int index = 0; index < charts.length; index++)
        {
            if (charts[index] instanceof BaseElementComponent)
            {
                 ((BaseElementComponent)charts[index]).setSelectable(false);
            }
        }
    }

    /**
     * Assigns a role to the given variables on all bar elements.
     * @param charts Objects that can have charts of variable number of elements
     * @param varNames Role assignments
     * @param role A single value to assign to the variables names
     */
   private static void setRoleForBars(Object[] charts,List varNames,Object role) {
    	if ( charts == null ){
    		return;
    	}

    
    	for (int index = 0; index < charts.length; index++)
    	{
    		if ( charts[index] instanceof BaseElementComponent )
    		{
    			BaseElement [] elements = ((BaseElementComponent)charts[index]).getCharts();
    			for (int elementIndex = 0; elementIndex < elements.length; elementIndex++){
    				// Parameter bar elements are tested first, so an element of both types takes
    				// the AbstractBarParmElement overload; non-bar elements are skipped.
    				if (elements[elementIndex] instanceof AbstractBarParmElement)
    				{
    					setTooltipRolesForBars((AbstractBarParmElement) elements[elementIndex],varNames,role);
		            }
    				else if ( elements[elementIndex] instanceof AbstractBarElement )
    				{
    					setTooltipRolesForBars((AbstractBarElement) elements[elementIndex],varNames,role);
    				}
    			}
    		}
    	}
   }
    
    
   /**
    * Assigns the same role to each variable name in list order; an empty list does nothing.
    */
   private static void setTooltipRolesForBars(AbstractBarElement barElement, List varNames, Object role) {
    	for ( int index = 0; index < varNames.size(); index ++ ){
    		barElement.setRole(varNames.get(index), role);
    	}
   }
    
    /**
     * Same as the overload above, for parameter bar elements.
     */
    private static void setTooltipRolesForBars(AbstractBarParmElement barElement, List varNames, Object role) {
    	for ( int index = 0; index < varNames.size(); index ++ ){
    		barElement.setRole(varNames.get(index), role);
    	}
   }

    /**
     * Turn On/Off the Toolbars.
     */
    private static void turnToolBars(Object[] charts, Boolean onOrOff) {
        // The caller's boolean is boxed; property 69 gets it on every PropertyInterface chart and
        // is committed right away.
        if (charts == null)
            return;

        for (int index = 0; index < charts.length; index++)
        {
            Object elementAt = charts[index];
            if ( elementAt instanceof PropertyInterface )
            {
                ((PropertyInterface)elementAt).setPropertyValue(69, onOrOff);
                ((PropertyInterface)elementAt).applyPropertyChanges();
            }
        }
    }

    /**
     * Applies view port on graphs. Used Just in time on an existing graph.
     *
     * @param charts List of chart components
     * @param viewPortMin int
     * @param viewPortMax int
     */
    private static void setViewPortOnBarCharts(List charts
            , int viewPortMin, int viewPortMax)
    {

        // Takes a List because it runs on graphs that already exist; each bar element of each
        // BaseElementComponent gets the same min and max.
        if (charts == null)
            return;

        int size = charts.size();
        for (int index = 0; index < size; index++)
        {
            Object elementAt = charts.get(index);
            if ( elementAt instanceof BaseElementComponent )
            {
                BaseElement [] elements = ((BaseElementComponent)elementAt).getCharts();
		for (int elementIndex = 0; elementIndex < elements.length; elementIndex++)
                {
                    if (elements[elementIndex] instanceof AbstractBarParmElement)
                    {
                        ((AbstractBarParmElement)elements[elementIndex]).setDisplayBarRange(viewPortMin, viewPortMax);
                    }
                    else if ( elements[elementIndex] instanceof AbstractBarElement )
                    {
                        ((AbstractBarElement)elements[elementIndex]).setDisplayBarRange(viewPortMin, viewPortMax);
                    }
                }
            }
        }
    }

    /**
     * Reverses bar order on bar charts.
     * @param charts Object
     * @param axis String
     */
    private static void reverseBarsOnBarCharts(Object[] charts, String axis) {
        // For each BaseElementComponent, looks up the axis by name, sets property 238 to that name
        // and 246 to true, and commits; the axis must implement PropertyInterface or the cast
        // throws ClassCastException.
        if (charts == null)
            return;

        for (int index = 0; index < charts.length; index++)
        {
            if (charts[index] instanceof BaseElementComponent)
            {
                PropertyInterface inf = (PropertyInterface) ((BaseElementComponent)charts[index]).getAxis(axis);
                inf.setPropertyValue(238, axis);
                inf.setPropertyValue(246, Boolean.TRUE);
                inf.applyPropertyChanges();
            }
        }
    }

    /**
     * Adds the group index role for each name in order; the caller has already checked that comp
     * implements RoleInterface.
     */
    private static void setGroupIndexVars(GraphView graphView,
            ComponentInterface comp)
    {
        List groupIndexVarNames = graphView.getGroupIndexVarNames();
        int size = groupIndexVarNames.size();
        for (int gIndex = 0; gIndex < size; gIndex ++)
            ((RoleInterface)comp).addRole(groupIndexVarNames.get(gIndex), RoleInterface.ROLE_GROUP_INDEX);
    }

    /**
     * Sets the show label property on bar elements
     * @param charts Object
     * @param showLabel boolean
     */
    private static void showLabelsOnBarCharts(Object[] charts, boolean showLabel)
    {
        // A null array does nothing; non-bar elements keep their label setting.
        if ( charts == null )
            return;

	    for (int index = 0; index < charts.length; index++)
        {
            if ( charts[index] instanceof BaseElementComponent )
            {
                BaseElement [] elements = ((BaseElementComponent)charts[index]).getCharts();
                for (int elementIndex = 0; elementIndex < elements.length; elementIndex++){
                    if ( elements[elementIndex] instanceof AbstractBarElement )
                    {
                        ((AbstractBarElement)elements[elementIndex]).setShowLabel(showLabel);
                    }
	                else if (elements[elementIndex] instanceof AbstractBarParmElement)
                    {
                        ((AbstractBarParmElement)elements[elementIndex]).setShowLabel(showLabel);
                    }
               }
            }
        }
    }

    /**
     * Builds a grid with one layout node holding every chart in array order, including charts that
     * are not BaseElementComponents. Each chart must be a JComponent or the cast throws
     * ClassCastException.
     */
    private static ComponentInterface wrapOverlaysInGridLayout(Object[] charts)
    {
        GridLayoutComponent gridLayoutComponent = new GridLayoutComponent();
        LayoutNode layoutNode = new LayoutNode();
        gridLayoutComponent.setRoot(layoutNode);
        // the grid layout takes over the id of the first chart
        Object Id = ((ComponentInterface)charts[0]).getId();
        gridLayoutComponent.setId(Id);
        JComponent[] components = new JComponent[charts.length];
        for (int index = 0; index < charts.length; index++)
            components[index] = (JComponent) charts[index];
        layoutNode.setComponents(components);
        return gridLayoutComponent;
    }

    /**
     * True only when every chart is a BaseElementComponent made entirely of bar elements. Example:
     * charts [bar only, bar and line] stop with false at the second chart, and a chart with no
     * elements also gives false. An empty array gives true because the loop never runs.
     */
    public static boolean hasBarCharts(Object[] charts)
    {
        boolean result = false;
        if ( charts == null ){
            return result;
        }

        boolean hasBarCharts = true;
        for (int index = 0; index < charts.length; index++)
        {
            if ( !(charts[index] instanceof BaseElementComponent) ){
                hasBarCharts = false;
            	break;
            }
            BaseElement [] elements = ((BaseElementComponent)charts[index]).getCharts();
			if ( !isOfTypeAbstractBarElement(elements) ){
	    		hasBarCharts = false;
				break;
			}
	    }
        result = hasBarCharts;

		return result;
    }

    /**
     * Same test as hasBarCharts, except that every element must be a LinePlotElement.
     */
    public static boolean hasLineCharts(Object[] charts)
    {
        boolean result = false;
        if ( charts == null ){
            return result;
        }

        boolean hasLineCharts = true;
        for (int index = 0; index < charts.length; index++)
        {
            if ( !(charts[index] instanceof BaseElementComponent) ){
                hasLineCharts = false;
            	break;
            }

            BaseElement [] elements = ((BaseElementComponent)charts[index]).getCharts();
			if ( !isOfTypeLinePlotElement(elements) ){
	    		hasLineCharts = false;
				break;
			}
	    }
        result = hasLineCharts;

		return result;
    }

    /**
     * False for an empty array; otherwise true only if no element fails, since the loop stops with
     * false at the first non-line element.
     */
    private static boolean isOfTypeLinePlotElement(BaseElement [] elements)
	{
		boolean result = false;
        for (int elementIndex = 0; elementIndex < elements.length; elementIndex++){
            if ( !(elements[elementIndex] instanceof LinePlotElement) )
            {
				result = false;
				break;
			}
            else
            {
    		    result = true;
            }
        }

		return result;
    }

    /**
     * Accepts both bar element types, so a mix of plain and parameter bars still counts as a bar
     * chart; an empty array gives false.
     */
    private static boolean isOfTypeAbstractBarElement(BaseElement [] elements)
	{
		boolean result = false;
        for (int elementIndex = 0; elementIndex < elements.length; elementIndex++){
            if ( !(elements[elementIndex] instanceof AbstractBarElement) &&
                 !(elements[elementIndex] instanceof AbstractBarParmElement))
            {
				result = false;
				break;
			}
            else
            {
    		    result = true;
            }
        }

		return result;
    }

    /**
     * Counts BaseElementComponent charts, and two or more count as overlays for the grid. Example:
     * [base, base, other] counts 2, so the result is true.
     */
    private static boolean hasMultipleOverlay(Object[] charts)
    {
        boolean hasMultipleOverlay = false;
        int noOfBaseElementComponents=0;
        if ( charts == null )
            return hasMultipleOverlay;

        for (int index = 0; index < charts.length; index++){
            if (charts[index] instanceof BaseElementComponent){
               noOfBaseElementComponents++;
            }

        }
        if (noOfBaseElementComponents >= 2)
            hasMultipleOverlay = true;
        return hasMultipleOverlay;
    }
    /**
     * Builds a stat graph from the view's own view and data XML, independent of any cached
     * GraphData. Both strings must be non-empty, and only the first named graph the parser reports
     * is returned, alone in a GraphComponent.
     */
    private static GraphComponent createStatGraphComponent(
			GraphView graphView, Locale locale)
	{

        String viewXml = graphView.getViewAsXMLString();
        String dataXml = graphView.getDataAsXMLString();
        if (AppUtilShared.isEmpty(viewXml) || AppUtilShared.isEmpty(dataXml))
        {
            throw new IllegalStateException(RB.getStringResource("invalid.statgraph.xml.txt", locale));
        }
        // The XML is encoded as UTF-8.
        InputStream viewIn = new ByteArrayInputStream(viewXml.getBytes(Charset.forName("UTF-8")));
        InputStream dataIn = new ByteArrayInputStream(dataXml.getBytes(Charset.forName("UTF-8")));
        // The parser takes the data stream first and the view stream second.
        StatGraphParser parser = new StatGraphParser(dataIn,viewIn);
        if (parser.getGraphCount() > 0)
        {
            StatGraphPanel graph = parser.getGraphComponent(parser.getGraphName(0));
            List graphs = new ArrayList(1);
            graphs.add(graph);
            return new GraphComponent(graphs);
        }
        else
        {
            throw new IllegalStateException(RB.getStringResource("invalid.statgraph.component.txt", locale));
        }
	}
    /**
     * Helper method to merge the data ranges of all graphs according to the specified range type.
     * @param graphs The graphs who will have there data ranges merged
     * @param mergeType The type of data range merge to perform
     */
    private static void mergeGraphDataRanges(List graphs, DataRangeMergeType mergeType)
    {
        // NONE leaves ranges as they are. Other types map to merger codes X=1, Y=2, Z=3 and
        // ALL=-1, and an unknown type throws IllegalArgumentException. Example: Y sets type 2,
        // then all graphs are added as range items.
        if (!mergeType.equals(DataRangeMergeType.NONE))
        {
            RangeMerger rangeMerger = new RangeMerger();

            // set the range type
            if (mergeType.equals(DataRangeMergeType.X))
            {
                rangeMerger.setType(1);
            }
            else if (mergeType.equals(DataRangeMergeType.Y))
            {
                rangeMerger.setType(2);
            }
            else if (mergeType.equals(DataRangeMergeType.Z))
            {
                rangeMerger.setType(3);
            }
            else if (mergeType.equals(DataRangeMergeType.ALL))
            {
                rangeMerger.setType(-1);
            }
            else
            {
                throw new IllegalArgumentException("Unrecognized " + DataRangeMergeType.class.getName() + " type: " + mergeType);
            }

            // add the range items
            rangeMerger.addRangeItems(graphs);
        }
    }

    /**
     * Adds every graph as a margin item to a new MarginMerger.
     */
    private static void mergeGraphMargins( List graphs )
    {
        MarginMerger marginMerger = new MarginMerger();
        marginMerger.addMarginItems( graphs );
    }

    /*
     * This method sets the parsed graphical options onto the graphics.
     */
    private static ParserInterface setGraphicalOptions(List graph, String viewXml)
    {
        // Creates a parser for the view XML through the ParserFactory singleton and applies its
        // options to the graphs when one is made; returns that parser, or null when the factory
        // made none.
        ParserFactory factory = ParserFactory.getInstance();
        ParserInterface parser = factory.createParser(viewXml);
        if(parser != null)
           parser.setGraphicalOptions(graph);
        return parser;
    }

    /**
     * Sets property values on the graph to be always displayed.
     * Currently, graph title is always displayed and the popup is disabled.
     * @param graph
     */
    private static void setDefaultProperties(ComponentInterface graph)
    {
        // Only title index 0 is made visible, and only when it exists; the popup is disabled
        // either way.
        TextStyleInterface title = graph.getTitle(0);
        if (title != null)
        {
            title.setVisible(true);
        }
        graph.enablePopup(false);
    }
    
    // Applies view port and data range merging on existing graphs
    public static void applyJustInTimeGraphProperties( AnalysisView view, List graphs, boolean applyViewPort, boolean mergeDataRange){

        // Re-applies settings to graphs that already exist. The view port is applied only when the
        // view defines one and applyViewPort is set, and ranges are merged only for two or more
        // graphs with mergeDataRange set; margins are not merged here, unlike at creation.
        if (view.hasViewPort() && applyViewPort)
        {//applying view port on bar charts
            setViewPortOnBarCharts(graphs, view.getViewPortMin(),view.getViewPortMax());
        }

        if ( graphs!=null && graphs.size()>1 && mergeDataRange )
        { // updating data ranges
        	mergeGraphDataRanges(graphs, view.getDataRangeMergeType());
        }
    }

}
