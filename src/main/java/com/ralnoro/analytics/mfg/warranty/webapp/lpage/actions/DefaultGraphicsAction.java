package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.CompositeView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DetailsView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.GraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ImageDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.NonInteractiveTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SilkGraphicView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StandardTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StatGraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StaticImageView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.ImageComponent;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Pagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFactoryProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.GraphTableModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.GraphTableModelDataComparator;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.PagedTableModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisData;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisDataList;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions.BaseEIAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.ColumnMappings;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.DefaultSortableTabelModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.CombinedDataSelectionInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.DataSelectionDetails;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.PublicReportDetailsInformation;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.SimpleDataSelectionInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.security.DefaultServlet;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.LayoutRegion;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.util.Save;
import com.ralnoro.servlet.tbeans.models.TreeNode;
import com.ralnoro.servlet.tbeans.models.TreeTableNode;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.util.GenericComparator;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.JComponent;
import javax.swing.table.TableModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.xml.sax.SAXException;

/**
 * This class is responsible for generating the Swing components and sending them for rendering
 */

public abstract class DefaultGraphicsAction extends BaseEIAction {
    /**
     * The default graphics height to be used when the system cannot get any graphics height
     * from configuration
     */
	private static final int DEFAULT_GRAPHICS_HIEGHT = 400;
	/**
	 * The default graphics  width to be used when the system cannot get any graphics width
	 * from configuration
	 */
	private static final int DEFAULT_GRAPHICS_WIDTH = 400;
	
	/**
	 * The chart-type key is prefix + chart type + suffix. With a chart type "X" this gives
	 * "public.reports.graphics.X.width". Overriding getPrefix changes only these keys, not the
	 * general width and height keys.
	 */
	private static final String DEFAULT_GRAPH_PREFIX = "public.reports.graphics.";
	private static final String DEFAULT_GRAPH_WIDTH_SUFFIX = ".width";
	private static final String DEFAULT_GRAPH_HEIGHT_SUFFIX = ".height";
	/**
	 * This method gets called by Struts framework to process this action
	 * @param  mapping the ActionMapping used to select this instance.
	 * @param  form the optional ActionForm bean for this request (if any).
	 * @param  request the HTTP request we are processing.
	 * @param  response the HTTP Response we are creating.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		return super.execute(mapping, form, request, response);
		
	}
	
	/**
	 * This is used for storing the graph in session variables
	 * 
	 * @return prefix used for session key used for storing graph
	 */
	protected abstract String getGraphKeyPrefix();
	/**
	 * This is used for storing the table in session variables
	 * 
	 * @return prefix used for session key used for storing table
	 */
    protected abstract String getTableKeyPrefix();
    /**
     * This is useful for storing the graph, tables in session variables.
     * @param request the servlet request object.
     * @return the category of graphs, tables
     */
    protected abstract String getCategory(HttpServletRequest request);
    /**
     * This method is responsible for loading various models, that needed to construct the 
     * Tables and returns to the caller.
     * 
     * @param analysisResult  Analysis result instance for analysis
     * @param request         the servlet request object.
     * @param locale          The style information for the locale.
     * 
     * @return list of name and table mappings
     * @throws Exception
     */
    protected List getTableModels(AnalysisResult analysisResult, HttpServletRequest request, Locale locale)  throws Exception {
    	List sortableModels = new ArrayList();
    	List analysisViews = analysisResult.getViews();
    	Iterator analysisViewsIterator = analysisViews.iterator();
    	boolean isFirstTable = true;
    	while(analysisViewsIterator.hasNext()) {
    		AnalysisView view = (AnalysisView)analysisViewsIterator.next();
    		getTableModels(view, sortableModels, request, isFirstTable, locale);
    		isFirstTable = false;
    	}
        return sortableModels;
    }
    /**
     * This method is responsible for loading table from model and store in the list provided.
     * @param view            Analysis view that contains all the data.
     * @param tableModels     List that contains all the table models
     * @param request         the servlet request object.
     * @param isFirstTable              if this table is the first table then, there will not be any heading
     * @param locale          locale object
	 * @throws RemoteException Any unexpected errors occurred in application server side. 
	 * See the nested exception for details.
	 * @throws WarrantyException If the table data cannot be loaded
     * @throws Exception
     */
    private void getTableModels(AnalysisView view, List tableModels, HttpServletRequest request, boolean isFirstTable, Locale locale) throws RemoteException, WarrantyException, Exception {
    	TableModel sortableModel = null;
    	// SilkGraphicView is tested before GraphView because a SilkGraphicView is also accepted as
    	// a GraphView, as addGraphData's calls show. Swapping the branches would give every silk
    	// view a table, including those that do not use the grid.
    	if(view instanceof SilkGraphicView) {
    		SilkGraphicView silkView = (SilkGraphicView)view;
			if(silkView.useGrid()) {
				sortableModel = loadTable((DataView)view, locale);
			}    		
    	} else if(view instanceof GraphView) {
            sortableModel = loadTable((DataView)view, locale);
    	} else if(view instanceof StandardTableView) {
            sortableModel = loadTable((DataView)view, locale);
        } else if(view instanceof PagedTableView) {
        	PagedTableView pagedTableView = (PagedTableView)view;
        	//EIS Paging
        	sortableModel = loadPagedTable(request, pagedTableView, locale);
        } else if(view instanceof CompositeView) {
            CompositeView compositeView = (CompositeView)view;
            List compositeViews = compositeView.getViews();
            Iterator compositeViewsIterator = compositeViews.iterator();
            while(compositeViewsIterator.hasNext()) {
            	AnalysisView compositeViewItem = (AnalysisView)compositeViewsIterator.next();
            	getTableModels(compositeViewItem, tableModels, request, false, locale);
            }
        } else {
            // Other view kinds add no table entry.
            return;
        }
    	// No entry is added when there is no model. That is the case for silk views without a
    	// grid, composite views, and views whose data is missing or empty. The first view's flag
    	// is still used up in that case, so the next table keeps its heading.
    	if(sortableModel != null) {
    		String name = null;
			String title = null;
    		// Only the first top-level view's table goes in without name and title. Composite
    		// children always get theirs, because they are visited with isFirstTable false.
    		if(!isFirstTable) {
    			name = view.getName();
    			title = view.getTitle();
    		}
    		NameTableMapping nameTableMapping = new NameTableMapping(name, title, sortableModel);
      		tableModels.add(nameTableMapping);
    	}
    }
    
    /***************************
     * This method is responsible for loading paged table from model and store in the list provided
     * 
     * @param request         the servlet request object.
     * @param pagedTableView  Paged table view that contains all the data.
     * @param locale          locale object
     * @return TableModel Table data is returned in the form of TableModel 
     * @throws RemoteException
     * @throws WarrantyException
     * @throws Exception
     ****************************/
    protected TableModel loadPagedTable(HttpServletRequest request, PagedTableView pagedTableView, Locale locale) throws RemoteException, WarrantyException, Exception {
        List tableMetaDataList = pagedTableView.getTableMetadata();
        // Only the first table metadata entry is used. An empty list throws
        // IndexOutOfBoundsException.
        TableMetadata tableMetadata  = (TableMetadata)tableMetaDataList.get(0);
        
    	//Get a factory for EIS Table
    	TableFactoryProxy factory = getApplication(request).getTableFactory(); 
    	//get a headless proxy to a EIS Table
    	TableProxy tableProxy    = factory.getTable(tableMetadata);
    	
    	
        // Column mappings are built for table index 0, matching the single metadata entry used.
        ColumnMappings columnMapping           = getColumnMapping(tableMetadata.getColumnMetadata(), 0); //0 for Table 1
        // The row count comes from the proxy's own metadata, not from the view's, and is passed to
        // the paged model.
        int rowCount = tableProxy.getTableMetadata().getPagination().getRowCount();
        /*
    		Wrap the Table Proxy(headless EIS Table) in a Table Model and wrap 
    		that model to get sortable table.
         */
            
        TableModel pagedTableModel  = (TableModel) new PagedTableModel(tableProxy, columnMapping, locale, rowCount);
        TableModel sortableModel = new DefaultSortableTabelModel(tableProxy, pagedTableModel, columnMapping, locale);
        
        return sortableModel;
    }    
    /**
     * This method is responsible for loading GraphData instance from graph factory and 
     * building the column mappings of the visible columns, which are returned to the caller 
     * @param dataView
     * @param locale
     * @return ColumnMappings
     */
    private ColumnMappings getColumnMappings(DataView dataView, Locale locale) {
    	GraphFactory factory = GraphFactory.getInstance();
        GraphData data = factory.getGraphData(dataView, locale);
        // Builds the visible-to-actual column index map. With 4 variables where variable 1 is
        // hidden, the names list holds variables 0, 2 and 3, and the map is 0->0, 1->2, 2->3. The
        // hidden list must not be null.
        List hiddenVars = dataView.getHiddenColumnVariables();
        int noOfColumns = data.getNumberVariables();
        HashMap hashMap = new HashMap();
        List columnNames = new ArrayList(1);
        int mappedIndex = 0;
        for(int actualIndex = 0; actualIndex < noOfColumns; actualIndex++) {
        	String columnName = data.getVariableDescription(actualIndex).toString();
        	Object varId      = data.getVariableId(actualIndex);
        	//take columns only that are not hidden
        	if(!hiddenVars.contains(varId)) {
        		columnNames.add(columnName);
        		hashMap.put(new Integer(mappedIndex), new Integer(actualIndex));
        		mappedIndex++;
        	}
        }
        ColumnMappings columnMapping = new ColumnMappings((String[]) columnNames.toArray(new String[]{}), hashMap);
    	return columnMapping;
    }
    
    /**
     * This method is responsible for loading table from model and store in the list provided
     * 
     * @param dataView        Analysis view that contains all the data.
     * @param locale          locale object
     * 
     * @return table model of the table is loaded and set to sortable table model and returned for further process
     */
    private TableModel loadTable(DataView dataView, Locale locale) {
        TableModel tableModel = null;
        SortableTableModelAdapter sortableModel = null;
        GraphFactory factory = GraphFactory.getInstance();
        GraphData data = factory.getGraphData(dataView, locale);
        
        // The result is null when the factory returns no data, or when the table has no rows or no
        // columns. Callers must accept a null model: getTableModels skips it, but addTableData
        // wraps it as is.
        if(data != null) {
        	if(dataView instanceof StandardTableView) {
        		// A non-empty where clause from a StandardTableView is applied to the data before
        		// the table model reads it. Other data views are used unfiltered.
        		String _whereClause = ((StandardTableView)dataView).getWhereClause();
        		if(!AppUtilShared.isEmpty(_whereClause))
	        		data.applyWhereClause(_whereClause, true);
        	}
        	ColumnMappings columnMappings = getColumnMappings(dataView, locale);
        	tableModel = new GraphTableModel(data, columnMappings, locale);
	        if(tableModel.getRowCount() > 0 && tableModel.getColumnCount() > 0) {
		        sortableModel = new SortableTableModelAdapter(tableModel);
		        setColumnComparator(columnMappings.getColumnNames(), sortableModel, locale);
	        }
        }
        
        return sortableModel;
    }
    /**
     * This method is responsible for setting appropriate table comparator to all the columns.
     * 
     * @param columnNames - names that are stored in column mappings
     * @param sortableModel - sortable table model
     * @param locale - locale on which table columns are set for sorting.
     */
    private void setColumnComparator(String[] columnNames, SortableTableModelAdapter sortableModel, Locale locale) {
    	// One comparator instance is shared by all visible columns. Columns are keyed by their
    	// description text, so two columns with the same description get a single entry.
    	GenericComparator comparator = new GraphTableModelDataComparator(locale);
    	if(columnNames != null) {
    		for(int i = 0; i < columnNames.length; i++) {
    			sortableModel.setColumnComparator(columnNames[i], comparator);
    		}
    	}
    }
    /**
     * This method can be overridden by extending classes in order to add extra 
     * column names other than column mappings
     * @param columNames
     * @see ColumnMappings
     */
    protected void addCustomColumns(List columNames) {
    }
    
    /**
     * This method is responsible for generating the Swing components and sending it for rendering
     * @param  userManager the UserManager object
     * @param  analysisResult the analysis result whose views are rendered
     * @param  locale The style information for the locale.
     */
    protected final List createGraphics(UserManager userManager, AnalysisResult analysisResult, Locale locale)
    				throws WarrantyException, SAXException, IOException{
    	// Every top-level view is passed isFirstGraph true, so top-level graphs never get a
    	// heading. Only graphs nested in a composite view carry name and title. getTableModels
    	// treats only the first top-level view this way.
    	List result = new ArrayList();
    	List analysisViews = analysisResult.getViews();
    	Iterator analysisViewsIterator = analysisViews.iterator();
    	while(analysisViewsIterator.hasNext()) {
    		AnalysisView view = (AnalysisView)analysisViewsIterator.next();
    		createGraphics(userManager, view, result, locale, true);
    	}
    	return result;
    }
    /**
     * This method reads the config file and gets the SILK.graphics.type property value
     * 
     */
     protected String getGraphicsType() {
    	 	String type = Config.getInstance().getParamValue
    							("SILK.graphics.type");
    	 	return type;
     }
     /**
      * This method reads the config file and gets the graphics property value for a particular 
      * sub prefix
      */
     public final String getParseResult(final GraphView theView, final String prefix, final String suffix) {
    	 	// Returns null when the view is not a SilkGraphicView, when it has no chart type, or
    	 	// when the key is not configured. The callers then use the general size setting.
    	 	String propertyValue = null;
    	 	if(theView instanceof SilkGraphicView) {
    	 		String  chartType = ((SilkGraphicView) theView).getChartType();
    	 		if(chartType != null) {
    	 			Config config = Config.getInstance();
    	 			String key = prefix + chartType + suffix;
    	 			propertyValue = config.getParamValue(key);
    	 		}
    	 	}
    	 	return propertyValue;
     }
     /**
     * This method is responsible for generating the Swing components and sending it for rendering
     * @param  userManager the UserManager object
     * @param  viewData the analysis view to render
     * @param  result the list collecting the name and graph mappings
     * @param  locale The style information for the locale.
     * @param  isFirstGraph if this is the first graph then, there will not be any heading
     * @throws WarrantyException 
     */
    private void createGraphics(UserManager userManager, AnalysisView viewData, List result, Locale locale , boolean isFirstGraph) throws WarrantyException, SAXException, IOException {
    	 // The graphics type is read from configuration on every call, including each recursive
    	 // call for composite children.
    	 String type = getGraphicsType();
    	if(viewData instanceof GraphView) {
   			GraphView graphView = (GraphView)viewData;
   			GraphFactory factory = userManager.getGraphFactory();
   			GraphData   gData    = factory.getGraphData(graphView, locale);
	        ImageComponent imageComponent   = createImageComponent(graphView, locale, gData);
		    List images                     = imageComponent.getImages();
		    Iterator it = images.iterator();
		    // The size is resolved once per view, so every image of a multi-image component is
		    // rendered at the same width and height.
		    int width = getGraphicsWidth(graphView);
	        int height = getGraphicsHeight(graphView);
	        NameGraphMapping mapping = null;
	    	while(it.hasNext()) {
   		       JComponent graphComponent = (JComponent)it.next();
   			   // Each JComponent is rendered to its own byte array and mapping, so one graph view
   			   // can add several entries.
   			   byte[] savedImageBytes = createGraphics(width, height, type, graphComponent, locale);
   			   if(isFirstGraph) {
   				mapping = new NameGraphMapping(null, null, savedImageBytes);
   			   } else {
   				mapping = new NameGraphMapping(viewData.getName(), viewData.getTitle(), savedImageBytes);
   			   }
   			   result.add(mapping);
   			}
   		} else if(viewData instanceof CompositeView) {
            CompositeView compositeView = (CompositeView)viewData;
            List compositeViews = compositeView.getViews();
            Iterator compositeViewsIterator = compositeViews.iterator();
            while(compositeViewsIterator.hasNext()) {
            	AnalysisView compositeViewItem = (AnalysisView)compositeViewsIterator.next();
            	createGraphics(userManager, compositeViewItem, result, locale, false);
            }
        } else {
            // Views that are neither graphs nor composites add no image.
            return;
        }
    }
    /**
     * This method returns the desired graphics width used to create image
     * @return int
     */
    private int getGraphicsWidth(GraphView graphView) {
    		// Width is looked up in this order: the chart-type key under getPrefix(), then the
    		// general "public.reports.graphics.width" setting, then 400. The general setting is
    		// also passed as the fallback when the chart-type value is present but can't be used.
    		String prefix = getPrefix();
			String suffix = getWidthSuffix();
			String graphWidth = getParseResult(graphView, prefix, suffix);
			int width = DEFAULT_GRAPHICS_WIDTH;
			if(graphWidth == null) {
				width = getGraphicsWidth();
			} else { 
				width = getInt(graphWidth, getGraphicsWidth());
			}
			return width;
     }
    /**
     * This method returns the desired graphics Height used to create image
     * @return
     */
    private int getGraphicsHeight(GraphView graphView) {
    	// Height uses the same order as width: the chart-type key, then
    	// "public.reports.graphics.height", then 400.
    	String prefix = getPrefix();
    	String suffix = getHeightSuffix();
		String graphHeight = getParseResult(graphView, prefix, suffix);
		int height = DEFAULT_GRAPHICS_HIEGHT;
		if(graphHeight == null) {
			height = getGraphicsHeight();
		} else {
			height = getInt(graphHeight, getGraphicsHeight());
		}
		return height;
     }
    /**
     * This method can be overridden by the extending class if there is prefix defined for 
     * each extending class 
     * @return String
     */
     protected String getPrefix() {
    	 return DEFAULT_GRAPH_PREFIX;
     }
     /**
      * This returns a suffix string for parsing height tag property
      * @return
      */
     private String getHeightSuffix() {
    	 return DEFAULT_GRAPH_HEIGHT_SUFFIX;
     }
     /**
      * This returns a suffix string for parsing width tag property
      * @return
      */
     private String getWidthSuffix() {
    	 return DEFAULT_GRAPH_WIDTH_SUFFIX;
     }
     /**
      * This method takes required parameters for creating image bytes for client side to display
      * JComponent instance of available images is used to create the byte array
      * @param type
      * @param graphComponent
      * @return
      */
    protected byte[] createGraphics(int componentWidth, int componentHeight, String type, JComponent graphComponent, Locale locale)  {
	        // addNotify is called only when the component is a DecisionTree, or has one as a
	        // direct child, and it happens before sizing and layout.
	        if(hasDecisionTree(graphComponent))
	        	graphComponent.addNotify();
	        // The component is sized and validated before saving so that the layout matches the
	        // requested pixel size of the image.
	        graphComponent.setSize(componentWidth, componentHeight);
	        graphComponent.validate();
	        if(graphComponent instanceof ComponentInterface) {
		     	ComponentInterface silkGraphics = (ComponentInterface)graphComponent;
		     	// Back-buffer drawing is switched off on silk components before the save.
		     	silkGraphics.setBackBufferDrawEnabled(false);
	        }
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        //image format code 3 (PNG) is used unless the configured type says otherwise
	        Save.saveAsImage(graphComponent, out,getType(type,3));
		    byte[] savedImageBytes = out.toByteArray();
			return savedImageBytes;
    }
    /**
     * Only the component itself and its direct children are checked. A DecisionTree nested deeper
     * inside a LayoutRegion is not found.
     */
    private boolean hasDecisionTree(final JComponent graphComponent) {
    	boolean result = false;
    	if(graphComponent instanceof LayoutRegion) {
    		final int count = ((LayoutRegion) graphComponent).getComponentCount();
    		for (int index = 0; index < count; index++) {
				final Component comp = ((LayoutRegion) graphComponent).getComponent(index);
				if(comp instanceof DecisionTree) {
					result = true;
					break;
				}
			}
    	} else {
    		if(graphComponent instanceof DecisionTree)
    				result = true;	
    	} 	
    	return result;
    }
    
    /**
     * Gets the default graphics height.
     * @return int the default graphics height. 
     */
    protected final int getDefaultGraphicsHeight() {
    	return DEFAULT_GRAPHICS_HIEGHT;
    }
    
  /**
   * Gets the default graphics width.
   * @return int the default graphics width. 
   */
    protected final int getDefaultGraphicsWidth() {
    	return	DEFAULT_GRAPHICS_WIDTH;
    }
    
   /**
    * Gets the graphics height from config file.
    * @return int the graphics height. 
    */
    protected int getGraphicsHeight() {
    	String height = Config.getInstance().getParamValue
									("public.reports.graphics.height");
    	int componentHeight           = getInt(height, getDefaultGraphicsHeight());
    	return componentHeight;
    }
    
    /**
     * Gets the graphics width from config file.
     * @return int the graphics width. 
     */
    protected int getGraphicsWidth() {
    	String width = Config.getInstance().getParamValue
							("public.reports.graphics.width");
    	int componentWidth            = getInt(width, getDefaultGraphicsWidth());
    	return componentWidth;
    }
    /**
     * This method is responsible for saving a list of NameTableMapping to session variables
     * so that it can be used in the table jsp pages
     * 
     * @param request - Servlet request object.
     * @param sortableTables - list of NameTableMapping to be placed in session variables
     */
    protected void setTablesInSession(HttpServletRequest request, List sortableTables) {
    	//titles
    	Map tableNames    = new TreeMap();
    	//Aggregating variables
    	int rowNumber       = WebUtil.getSelectedRowNumber(request);
    	String category     = getCategory(request);
    	// The session key prefix is rowNumber + category, e.g. row 2 and category "c" give "2c".
    	// With a table prefix "t", the tables go under "t2c0", "t2c1", the count under
    	// "noOfTablest2c" and the titles under "2cttable.titles.list".
    	String keyPrefix    = rowNumber + category;
    	if(hasOptionalKey()) {
    		String optionalKey = getOptionalKey(request);
    		// The default getOptionalKey returns null, so a subclass that returns true from
    		// hasOptionalKey must also override getOptionalKey. Otherwise the text "null" is
    		// appended to the keys.
    		keyPrefix += optionalKey;
    	}
    	NameTableMapping nameTableMapping;
    	Integer noOfTables  = new Integer(sortableTables.size());
    	String tableKeyPrefix = getTableKeyPrefix() + keyPrefix;
    	
    	for(int tableIndex = 0; tableIndex < sortableTables.size(); tableIndex++) {
    		String sessionKey = tableKeyPrefix + tableIndex;
    		nameTableMapping = (NameTableMapping)sortableTables.get(tableIndex);
    		// The TreeMap orders titles by key text, not by table index, so "t2c10" sorts before
    		// "t2c2" once there are more than ten tables.
    		tableNames.put(sessionKey, nameTableMapping.getLabel());
    		setSession(request, sessionKey, nameTableMapping.getTable());
    	}
    	/*  The titles map contains the table session keys as keys and the table titles as values.
    	*/
    	//Now set total number of tables and tableTitles in session variables
    	String key = "noOfTables" + tableKeyPrefix;
    	setSession(request, key, noOfTables);
    	String mapKey = keyPrefix + getTableKeyPrefix() + "table.titles.list";
    	setSession(request, mapKey, tableNames);
    }
    
    /**
     * This method is responsible for storing the graph images in the servlet context under keys
     * built from the graph key prefix, the rowNumber parameter, the category, the optional key,
     * a number unique to this call and the image index. The graph titles are stored in the session.
     * 
     * @param request - Servlet request object.
     * @param mappings - list of NameGraphMapping to be stored
     */
    protected void setGraphicsInSession(HttpServletRequest request, List mappings) {
        String category     = getCategory(request);
    	// The row number is taken from the raw "rowNumber" parameter here, whereas tables use
    	// WebUtil.getSelectedRowNumber. A missing parameter puts "null" into the key.
    	String rowNumber    = request.getParameter("rowNumber");
    	String keyPrefix    = getGraphKeyPrefix() + rowNumber + category;
    	if(hasOptionalKey()) {
    		String optionalKey = getOptionalKey(request);
    		keyPrefix += optionalKey;
    	}
    	String sessionKey     = null;
    	byte[] images         = null;
    	Map graphTitles       = new HashMap();
    	String title          = null;
    	// The image bytes go into the servlet context, which every session shares, so a
    	// number unique to this call is part of each key to keep one request's images apart from
    	// another's with the same prefix. The same value is put on the request under
    	// "graphCreatorRequestHashCode" so the rendering page can rebuild the keys. For example,
    	// prefix "g", rowNumber "2", category "c" and hash 777 give "g2c7770", "g2c7771" and so
    	// on.
    	String graphCreatorRequestHashCode  = "" + nextGraphCreatorId();
    	setRequest(request, "graphCreatorRequestHashCode", graphCreatorRequestHashCode);
		for(int index = 0; index < mappings.size(); index++) {
	    	sessionKey = keyPrefix + graphCreatorRequestHashCode + index;
	    	images =((NameGraphMapping)mappings.get(index)).getImageContents();
	    	title = ((NameGraphMapping)mappings.get(index)).getLabel();
		    setServletContext(request, sessionKey, images);
		    graphTitles.put(sessionKey, title);
    	}
		
		/*  The titles map contains the image keys as keys and the graph titles as values.
		 */
		Integer noOfImages   = new Integer(mappings.size());
    	// The count key puts the hash after ".noOfImages", unlike the image keys where the index
    	// follows the hash, e.g. "g2c.noOfImages777". Readers of these keys must keep the same
    	// order.
    	String key    = keyPrefix + ".noOfImages" + graphCreatorRequestHashCode;
    	setServletContext(request, key, noOfImages);
    	// Only the titles map goes into the session. It is keyed by the servlet context keys
    	// above, so it is tied to this request's images.
    	String mapKey = keyPrefix + "graph.titles.list";
    	setSession(request, mapKey, graphTitles);
    }
    /*
     * Extending classes can override this to append something extra 
     * at the end of the graph and table key prefixes.
     */
    protected String getOptionalKey(HttpServletRequest request){
    	return null;
    }
    /*
     * Tells whether the optional key is appended to the graph and table key prefixes.
     */
    protected boolean hasOptionalKey(){
    	return false;
    }
    /**
     * This method takes Analysis view, locale, gData as parameters and returns the ImageComponent
     * 
     * @param  view  the <code>GraphView</code> object.
     * @param  locale the style information.
     * @param  gData graph data instance
     * @return <code>ImageComponent</code> images are generated using these Swing components.
     * @throws WarrantyException If the graphics cannot be built  */
    protected final ImageComponent createImageComponent(GraphView view,
                                                 Locale       locale,
                                                 GraphData    gData)
   		                                             throws WarrantyException {
    	ImageComponent result = null; 
    	// The hotfix check runs before any image is built. A HeadlessException during creation is
    	// reported with the same localized message.
    	if(DefaultServlet.isSILKHotFixNotInstalled()) {
    		throw new WarrantyException(
					WebUtil.getStringResource("NoHotFix.Applied.txt",
										locale));
    	} 
        try {
        	result = GraphFactory.createImageComponent(view, locale, gData);
        } catch (HeadlessException he) {
        	throw new WarrantyException(
        			WebUtil.getStringResource("NoHotFix.Applied.txt", locale),
        			he);
        } catch (Exception exp) {
            // Any other failure is wrapped with its localized message as the format argument, and
            // the cause is kept.
            String[] args = {exp.getLocalizedMessage()};
            throw new WarrantyException(
                WebUtil.getStringResource("Error.creating.graphics.fmt",
                                          args,
                                          locale),
                exp);
        }
        return result;
    }
    
    /**
     * Maps the configured graphics type to an image format code for Save.saveAsImage: "BMP" (any
     * case) gives 0 and "PNG" gives 3. Any other text, and a null value (its NullPointerException
     * is caught), returns defaultValue.
     */
    private int getType(final String value, int defaultValue) {
    	int result = defaultValue;
    	try {
	    	if(value.equalsIgnoreCase("BMP")) {
	    		result = 0;
	    	} else if(value.equalsIgnoreCase("PNG")) {
	    		result = 3;
	       	}
    	} catch(Exception e) {
    	}
    	
    	return result;
    }
    //Populate graph's details
    /**
     * This method is responsible for getting the report id of the selected report
     * @param request The servlet request object
	 * @return String The selected report id
     */    
    private String getReportId(HttpServletRequest request) {
    	String reportId = request.getParameter("selectedReportId");
		return reportId;
	}
    /**
     * This method is responsible for collecting report details
     * @param request The servlet request object
	 * @throws RemoteException Any unexpected errors occurred in application server side. 
	 * See the nested exception for details.
	 * @throws WarrantyException If the report details cannot be loaded
     */
    protected void loadReportGraphDetails(HttpServletRequest request) throws RemoteException, WarrantyException {
	    // The locale comes from the "user.locale" request attribute and may be null if that
	    // attribute is unset.
	    Locale locale = (Locale)request.getAttribute("user.locale");
	    PublicReportDetailsInformation publicReportsDetailsInformation = new PublicReportDetailsInformation(locale);
    	loadReportGraphDetails(publicReportsDetailsInformation, request);
    }
    /**
     * This method is responsible for collecting report details
     * @param request The servlet request object
     * @param publicReportsDetailsInformation The object that holds the report details.
	 * @throws RemoteException Any unexpected errors occurred in application server side. 
	 * See the nested exception for details.
	 * @throws WarrantyException If the report id is missing or the report details cannot be loaded
     */
    protected void loadReportGraphDetails(PublicReportDetailsInformation publicReportsDetailsInformation,
						HttpServletRequest request) throws RemoteException, WarrantyException {
    	String reportId = getReportId(request);
		// A missing "selectedReportId" parameter is reported as a WarrantyException with a
		// localized message, not as null.
		if(reportId != null) {
			UserManager userManager =
	            (UserManager)request.getSession().
	            getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
			WarrantyAnalysisApplication warrantyAnalysisApplication = 
						userManager.getWarrantyAnalysisAplication();
			ReportWorkspaceProxy reportWorkspaceProxy = 
					warrantyAnalysisApplication.getReportWorkspace();
			Report report = 
				reportWorkspaceProxy.getReport(new ID(reportId));
			loadReportGraphDetails(report, publicReportsDetailsInformation, request);
		} else {
			
			String message = WebUtil.getStringResource(
					"PublicReports.invalid.report.id.txt",request);
			throw new WarrantyException(message);
		}
	}
     
    /**
     * This method is responsible for collecting report details
     * @param report The report object that holds the details of selected report
     * @param publicReportsDetailsInformation The object that holds the report details.
     * @param request The request object
	 * @throws RemoteException Any unexpected errors occurred in application server side. 
	 * See the nested exception for details.
	 * @throws WarrantyException If the report details cannot be loaded
     */
    protected void loadReportGraphDetails(Report report,
									PublicReportDetailsInformation publicReportsDetailsInformation,
										HttpServletRequest request) throws RemoteException, WarrantyException {
		UserManager userManager =
	            (UserManager)request.getSession().
	            getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
		WarrantyAnalysisApplication warrantyAnalysisApplication = 
					userManager.getWarrantyAnalysisAplication();
		ReportWorkspaceProxy reportWorkspaceProxy = 
				warrantyAnalysisApplication.getReportWorkspace();
		FilterWorkspaceProxy filterWorkspaceProxy = 
									warrantyAnalysisApplication.getFilterWorkspace();
		AnalysisManagerProxy analysisManagerProxy = 
									warrantyAnalysisApplication.getAnalysisManager();
		
		// The steps fill the same details object in order: name and owner first, then the main
		// panel, then the filter panel, then the analysis options tree.
		addReportDetails(publicReportsDetailsInformation, report);
		createMainPanelDetails(publicReportsDetailsInformation, reportWorkspaceProxy,
								request, report);
		createFilterPanelDetails(reportWorkspaceProxy, filterWorkspaceProxy, 
									request, report, publicReportsDetailsInformation);
		createAnalysisDetailsPanelDetails(reportWorkspaceProxy, filterWorkspaceProxy, analysisManagerProxy, 
																			request, report, publicReportsDetailsInformation);
	}

    /**
     * This method is responsible for adding the report name, description and owner details.
     * @param publiReportsDetailsInformation
     * @param report
     */
    private void addReportDetails(PublicReportDetailsInformation publiReportsDetailsInformation, Report report) {
    	publiReportsDetailsInformation.setReportName(report.getName());
    	publiReportsDetailsInformation.setReportDescription(report.getDescription());
    	// The report must have an owner, since toString is called on it directly.
    	publiReportsDetailsInformation.setReportOwner(report.getOwner().toString());
    }
    /**
     * This method is responsible for building the tree of analysis options and settings.
     * @param reportWorkspaceProxy
     * @param filterWorkspaceProxy
     * @param analysisManagerProxy
     * @param request
     * @param report
     * @param publicReportsDetailsInformation
     * @throws RemoteException
     * @throws WarrantyException
     */
	private void createAnalysisDetailsPanelDetails(ReportWorkspaceProxy reportWorkspaceProxy,
			FilterWorkspaceProxy filterWorkspaceProxy, AnalysisManagerProxy analysisManagerProxy,
			HttpServletRequest request, Report report, PublicReportDetailsInformation publicReportsDetailsInformation) 
    												throws RemoteException, WarrantyException {
		String[] columnData = { WebUtil.
							getStringResource("AnalysisDetailResultsPanel.analysisOption.txt", request), 
						WebUtil.getStringResource("AnalysisDetailResultsPanel.setting.txt", request)};
    	// The root row holds the two localized column headings, option and setting.
    	TreeTableNode root = new TreeTableNode(columnData);
		Analysis analysis = report.getAnalysis();
		InputFieldHolder holder = analysisManagerProxy.getAnalysisOptions(analysis);
		holder.setMembers(analysis.getInputFields());
		// The first entry of the breadth-first group listing is skipped, so only the groups after
		// it become top-level rows. An empty listing makes subList(1, 0) throw
		// IndexOutOfBoundsException.
		List groups = holder.getGroups().breadthFirstListing();
		groups = groups.subList(1,groups.size());
        for( Iterator iter = groups.iterator();iter.hasNext(); ) {
        	root.add(createNode(holder, null, iter.next()));
        }
        publicReportsDetailsInformation.setAnalysisDetails(root);
        saveReportDetailElement(request, "PublicReportsGraphDetailsAnalysisModel", root);
	}
	/**
	 * This method is responsible for constructing tree node for analysis option panel.
	 * @param holder Input fieldHolder instance for constructing the tree
	 * @param parent Root node for attaching all the children
	 * @param value Value to be used for constructing nodes
	 */
	private TreeNode createNode(InputFieldHolder holder, TreeNode parent, Object value) {
	    // Input fields become two-column rows (label, value), and groups become one-column rows
	    // with their members as children. Any other value yields null.
	    TreeTableNode node = null;
	    if(value instanceof InputField) {
	        InputField inputFieldValue = (InputField)value;
	        String fieldName = inputFieldValue.getLabel();
	        String fieldValue = inputFieldValue.getCurrentValueString();
	        node= new TreeTableNode(new String[]{fieldName, fieldValue});
	    }

	    if(value instanceof InputFieldGroup) {
	        InputFieldGroup group = (InputFieldGroup)value;
	        node= new TreeTableNode(new String[]{group.getName()});
	        // Members are found by group id in the holder and built recursively, so nested groups
	        // appear under their parent group.
	        List members = holder.findMembers(group.getId());
	        if(!members.isEmpty()) {
	            TreeNode[] children = new TreeNode[members.size()];
	            for(int i=0;i<children.length; i++) {
	            	children[i] = createNode(holder, node, members.get(i));
	                node.add( children[i] );
	            }
	        }
	    }
	    return node;
	}
   
    /**
     * This method is responsible for populating filter panel details
     * @param reportWorkspaceProxy
     * @param filterWorkspaceProxy
     * @param request
     * @param report
     * @param publiReportsDetailsInformation
     * @throws RemoteException
     * @throws WarrantyException
     */
    private void createFilterPanelDetails(ReportWorkspaceProxy reportWorkspaceProxy, 
    		FilterWorkspaceProxy filterWorkspaceProxy, HttpServletRequest request,
			Report report,PublicReportDetailsInformation publiReportsDetailsInformation) 
    														throws RemoteException, WarrantyException {
		ID filterId = report.getAnalysis().getDataFilterId();
		DataSelectionDetails dataSelectionDetails = null;
		// With no filter id, or a filter type other than SIMPLE or COMPLEX, the data selection
		// details are set to null.
		if(filterId != null) {
			DataFilter filter = filterWorkspaceProxy.getDataFilter(filterId);
			if(filter.getType().equals(DataFilterType.SIMPLE)) {
				dataSelectionDetails = new DataSelectionDetails(new SimpleDataSelectionInfo((SimpleDataFilter)filter, filterWorkspaceProxy, request));
			} else if(filter.getType().equals(DataFilterType.COMPLEX)) {
				dataSelectionDetails = new DataSelectionDetails(new CombinedDataSelectionInfo((CompositeDataSelection)filter, filterWorkspaceProxy, request));
			}
		}
		publiReportsDetailsInformation.setDataSelectionDetails(dataSelectionDetails);
		// The whole details object is put on the request here, before the analysis options tree is
		// added to it.
		saveReportDetailElement(request, "PublicReportsGraphDetailsInformation",
				publiReportsDetailsInformation);
    }
    
    /**
     * This method is responsible for saving report detail data as request attributes
     * @param request
     * @param key
     * @param value
     */
    private void saveReportDetailElement(HttpServletRequest request, String key, Object value) {
    	setRequest(request, key, value);
    }

    /**
     * This method is responsible for getting all the details that are needed for main panel
     * details in report details tab in the first section
     * @param  publicReportsDetailsInformation the report details holder. 
     * @param reportWorkspaceProxy the report proxy
     * @param request The servlet request object.
     * @param report Report instance
	 * @throws RemoteException Any unexpected errors occurred in application server side. 
	 * See the nested exception for details.
	 * @throws WarrantyException If the report details cannot be loaded
     */
    private void createMainPanelDetails(PublicReportDetailsInformation publicReportsDetailsInformation, 
            ReportWorkspaceProxy reportWorkspaceProxy, HttpServletRequest request, Report report)
			throws WarrantyException, RemoteException {
    	// This reads the same "user.locale" attribute for status and date formatting.
    	Locale locale = (Locale)request.getAttribute("user.locale"); 
    	 
    	Analysis analysis = report.getAnalysis();
    	String name = report.getName();
		saveReportDetailElement(request, "publicReportsDetailsAnalysisName", name);
		publicReportsDetailsInformation.setAnalysisName(name);
		ID analysisId = analysis.getAnalysisId();
		// The analysis id is saved to the request as text, while the details object keeps the ID
		// itself.
		saveReportDetailElement(request,"publicReportsDetailsAnalysisId", analysisId.toString());
		publicReportsDetailsInformation.setAnalysisId(analysisId);
		String analysisType = analysis.getAnalysisType().toString();
		saveReportDetailElement(request, "publicReportsDetailsAnalysisType", analysisType);
		publicReportsDetailsInformation.setAnalysisType(analysisType);
		String analysisStatus = analysis.getStatus().toString(locale);
		publicReportsDetailsInformation.setAnalysisStatus(analysisStatus);
		saveReportDetailElement(request, "publicReportsDetailsAnalysisStatus", analysisStatus);
		String createdDate =
			TextFormatter.formatDateTimeTimeZone(analysis.getCreatedDate(), locale);
		publicReportsDetailsInformation.setCreatedDate(createdDate);
		saveReportDetailElement(request, "publicReportsDetailsAnalysisCreatedDate", createdDate);
		// Size is stored in megabytes as the plain text of the double, e.g. 1.5 becomes "1.5".
		double size = AppUtilShared.convertFromBytesToMegabytes(analysis.getSize());
		String anlSize=String.valueOf(size);
		publicReportsDetailsInformation.setAnalysisSize(anlSize);
		saveReportDetailElement(request, "publicReportsDetailsAnalysisSize", anlSize);
    }
    //End report's graph details
 
    /**
	 * This method returns a List of <code>AnalysisData</code> from 
	 * all views of the specified <code>AnalysisResult</code>.
	 * In case of a <code>PagedTableView</code> whose page count is more
	 * than the max allowed page count for PDF export, pageLimitExceeded is set to true
	 * and the number of allowed rows is limited.
     * @param  analysisResult the analysis result object
     * @param  request The servlet request object that contains the graphics attributes
	 * @param  locale  The <code>Locale</code> information.
	 * @return  <code>AnalysisDataList</code> the list of <code>AnalysisData</code> instances. 
	 * @throws RemoteException Any unexpected errors occurred in application server side. 
	 * See the nested exception for details.
	 */
    protected AnalysisDataList populateAnalysisDataList(HttpServletRequest request, AnalysisResult analysisResult,
    				Locale locale)throws RemoteException, Exception {
    	List analysisViews = analysisResult.getViews();
    	Iterator analysisViewsIterator = analysisViews.iterator();
    	AnalysisDataList results = new AnalysisDataList();
    	// Unlike createGraphics, only the first top-level view goes in untitled here. Later
    	// top-level views and all composite children (see the recursive call) carry name and
    	// title.
    	boolean addTitle = false;
    	
    	while(analysisViewsIterator.hasNext()) {
    		AnalysisView view = (AnalysisView)analysisViewsIterator.next();
    		addAnalysisData(request, view, results, locale, addTitle);
    		addTitle = true;
    	}
    	return results;
    }    
    
    /**
	 * This method is responsible for populating <code>AnalysisDataList</code>
	 * with appropriate data for different kind of views.
	 * The data like name, title and table model is populated and 
	 * added to the list of  <code>AnalysisDataList</code> for each 
	 * kind of  view.
     * @param request The request object.
	 * @param viewData The analysis view instance.
	 * @param results The list to collect all the tables.
	 * @param locale The style information of the locale.
	 * @param addTitle whether the name and title are added for graphics views
	 * @throws RemoteException Any unexpected errors occurred in application server side. 
	 * See the nested exception for details.
	 * @throws WarrantyException If the graphics cannot be built
	 * @throws Exception Exceptions that can occur while loading the data
	 */
    protected final void addAnalysisData(HttpServletRequest request, AnalysisView viewData, AnalysisDataList results,
									Locale locale, boolean addTitle) throws RemoteException, Exception {
    	String analysisName = viewData.getName();
	    String analysisTitle = viewData.getTitle();

	    // The branches are tested in order and the first match wins. A view matching none of them
	    // adds nothing.
	    if (viewData instanceof SilkGraphicView) {
			
	        	UserManager userMgr = getUserManager(request);
	        	SilkGraphicView graphicView = (SilkGraphicView)viewData;
	        	GraphFactory factory = userMgr.getGraphFactory();
	        	GraphData   gData    = factory.getGraphData(graphicView, locale);
	        	if (graphicView.useGrid()) {
	        		if(addTitle) {
	        			//Add title
	        			addGraphData(locale, results, analysisName, analysisTitle,
		        				graphicView, gData);
	        			//If it is a graph and side by side grid then both the
	        			//graphics object and table object needs to be created.
	        			//Table should be added after graphics for PDF to work.
	        			addTableData(results, graphicView, locale);
	        		} else {
	        			//Do not add title
	        			addGraphData(locale, results, null, null,
		        				graphicView, gData);
	        			//If it is a graph and side by side grid then both the
	        			//graphics object and table object needs to be created.
	        			//Table should be added after graphics for PDF to work.
	        			addTableData(results, graphicView, locale);
	        		}
	        	} else {
		        	if(addTitle) {
	        			//Add title
	        			addGraphData(locale, results, analysisName, analysisTitle,
			        				graphicView, gData);
	        		} else {
	        			//Do not add title
	        			addGraphData(locale, results, null, null,
			        				graphicView, gData);
	        		}
	        	}
	    	} else if (viewData instanceof NonInteractiveTableView) {
	    		addTableData(results, analysisName, analysisTitle, (NonInteractiveTableView)viewData,
	        			locale);
	    	} else 	if (viewData instanceof StandardTableView) {
	        	addTableData(results, analysisName, analysisTitle, (StandardTableView)viewData,
	        			locale);  
	    	} else if (viewData instanceof StatGraphView) {
	    		addTableData(results, analysisName, analysisTitle, (StatGraphView)viewData,
	        			locale); 
	    	} else if (viewData instanceof StaticImageView) {
	    		StaticImageView view = (StaticImageView)viewData;
	    		List images = view.getImages();
	    		Iterator iter = images.iterator();
	    		AnalysisData aData = null;
	        	while (iter.hasNext()) {
	        		ImageDescriptor imageDesc = (ImageDescriptor)iter.next();
	        		// Each image descriptor gives one entry, and all of them share the view's name
	        		// and title.
	        		byte[] imageAsByteArray   = view.getImageAsByteArray(imageDesc.getId());
	        		aData = new AnalysisData(analysisName, analysisTitle, imageAsByteArray);
	        		results.add(aData);
	        	} 
	    	}  else if (viewData instanceof DetailsView) {
	    		PublicReportDetailsInformation details = 
						new PublicReportDetailsInformation(getLocale(request));
				// A DetailsView adds an entry only when the report object is on the request under
				// "request.public.report.object". Otherwise it is skipped silently.
				Report theReport = (Report)request.getAttribute("request.public.report.object");
				if(theReport != null) {
					//Load the details of the report found in the request and add them for the PDF
					loadReportGraphDetails(theReport, details, request);
					AnalysisData aData = new AnalysisData(details);
	        		results.add(aData);
				}
	    	} else if (viewData instanceof CompositeView) {
	            CompositeView compositeView = (CompositeView) viewData;
	            List views = compositeView.getViews();
	            
	            Iterator iter = views.iterator();
	            
	            while (iter.hasNext()) {
	            	AnalysisView childView = (AnalysisView)iter.next();
	            	addAnalysisData(request, childView, results, locale, true);
	            }
	    	} else if (viewData instanceof PagedTableView) {
	    		loadPagedTableForPdf(request, (PagedTableView)viewData, results, analysisName, analysisTitle);
	    	} else {
	        	// Unrecognised view kinds add nothing to the list.
	        	return;
	       	}
    }
    /**
     * This method is responsible for getting the user manager from the session 
     * scope.
     * @param request The request object.
     * @return <code>UserManager</code> The user manager object.
     */
    protected final UserManager getUserManager(HttpServletRequest request) {
    	// Returns null when the session has no user manager under this attribute name. The callers
    	// above dereference it without a check.
    	UserManager userManager =
            (UserManager)request.getSession().
            getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
    	return userManager;
    }
    
    /**
     * This method is responsible for creating the paged table model for PDF export and
     * adding it to the AnalysisDataList along with the analysis name and title.
     * If the page count exceeds the configured maximum, the number of allowed rows is limited.
     */
    private void loadPagedTableForPdf(HttpServletRequest request, PagedTableView pagedTableView,
    									AnalysisDataList results, String analysisName, String analysisTitle) throws Exception {
        List tableMetaDataList = pagedTableView.getTableMetadata();
        // Only the first metadata entry is used, as in loadPagedTable. An empty list throws
        // IndexOutOfBoundsException.
        TableMetadata tableMetadata  = (TableMetadata)tableMetaDataList.get(0);
        
    	//Get a factory for EIS Table
    	TableFactoryProxy factory = getApplication(request).getTableFactory(); 
    	//get a headless proxy to a EIS Table
    	TableProxy tableProxy    = factory.getTable(tableMetadata);
    	
    	
        ColumnMappings columnMapping           = getColumnMapping(tableMetadata.getColumnMetadata(), 0); //0 for Table 1
        Locale locale = getLocale(request);
        Pagination pagination = tableProxy.getTableMetadata().getPagination();
        int rowCount = pagination.getRowCount();
        /*
    		Wrap the Table Proxy(headless EIS Table) in a Table Model and wrap 
    		that model to get sortable table.
         */
            
        TableModel pagedTableModel  = (TableModel) new PagedTableModel(tableProxy, columnMapping, locale, rowCount);
        TableModel sortableModel = new DefaultSortableTabelModel(tableProxy, pagedTableModel, columnMapping, locale);
        
        AnalysisData aData = new AnalysisData(analysisName, analysisTitle, sortableModel);  
        
        //Determine if page limit has been exceeded.
        boolean hasPageLimitExceeded = false; 
        WarrantyAnalysisApplication application = getApplication(request);
        if(application != null) {
        	// When the table has more pages than the configured maximum, the export is capped at
        	// rowsPerPage * maximum rows. For example, 50 rows per page and a maximum of 20 allow
        	// 1000 rows. Without an application, no limit is applied.
        	int maxAllowedPageCount = application.getConfigurations().getNumericValue("maxPagedTablePagesForPdfExport");
        	int currentPageCount = pagination.getPageCount();
        	if(currentPageCount > maxAllowedPageCount) { //Page count exceeded in at least one table and is not allowed
        		hasPageLimitExceeded = true;
        		//Calculate rows to be displayed
        		int maxAllowedRowCount = pagination.getRowsPerPage() * maxAllowedPageCount;
        		//Set no of allowed rows in aData
        		aData.setNoOfAllowedRows(maxAllowedRowCount);
        		// These list-wide flags are only ever set to true here, so one over-limit table
        		// marks the whole export.
        		results.setHasPageLimitExceededInAnyAnalysis(true);
        		results.setNoOfAllowedPages(maxAllowedPageCount);
        	}
        }
        aData.setPageLimitExceeded(hasPageLimitExceeded);
        results.add(aData);
    }
    
    /**
     * This method loads the table of the given view and adds it, without name and title,
     * to the list of analysis data.
     * 
     * @param results - list of AnalysisData that contain data required for pdf
     * @param dataView - view that contains the table data
     * @param locale - style information
     */
    private void addTableData(AnalysisDataList results, DataView dataView, Locale locale) {
        TableModel model = loadTable(dataView, locale);
        AnalysisData aData = new AnalysisData(model);
        results.add(aData);
    }
    
    private void addTableData(AnalysisDataList results, String analysisName, String analysisTitle, DataView dataView, Locale locale) {
        TableModel model = loadTable(dataView, locale);
        AnalysisData aData = new AnalysisData(analysisName, analysisTitle, model);
        results.add(aData);
    }
    
    private void addGraphData(Locale locale, AnalysisDataList results, String analysisName, 
    							String analysisTitle, SilkGraphicView graphicView, GraphData gData)
    															throws WarrantyException, SAXException, IOException {
    	// The type and size are read before the image component is built, so configuration lookups
    	// happen even if creation then fails.
    	String type = getGraphicsType();
	    int componentWidth = getGraphicsWidth(graphicView);
	    int componentHeight = getGraphicsHeight(graphicView);
	    ImageComponent imageComponent = createImageComponent(graphicView, locale, gData);
	    List images = imageComponent.getImages();
	    Iterator it = images.iterator();
	    AnalysisData aData = null;
	   	// Each image of the component becomes a separate entry with the same name and title, all
	   	// at the same size.
	   	while(it.hasNext()) {
	   		JComponent graphComponent = (JComponent)it.next();
	   		byte[] savedImageBytes = createGraphics(componentWidth, componentHeight, type, graphComponent, locale);
	   		aData = new AnalysisData(analysisName, analysisTitle, savedImageBytes);
	   		results.add(aData);
	   	}
    }
}
