/*
 * Renders the graph views of an analysis result into image bytes without a display. The public
 * createGraphics(AnalysisResult, String) runs a RenderGraphicsCommand whose single task walks the
 * result's views. Graph views become Swing components through GraphFactory, are sized from
 * configuration keys built from prefix, chart type and a width or height suffix, and are saved as
 * image bytes, while composite views are walked recursively. Each rendered image becomes a
 * NameGraphMapping in the list the command returns, and the static sizing helpers can be used
 * without an instance.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.CompositeView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.GraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SilkGraphicView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.ImageComponent;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.NameGraphMapping;
import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.LayoutRegion;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ConstChartInterface;
import com.ralnoro.graphics.silk.util.Save;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.xml.sax.SAXException;

/**
 * A helper class for calling the functions in order to render graphics.
 */
public class HeadlessGraphicRenderer {
    /**
     * Fixed sizes exposed through getFixedGraphicsHeight and getFixedGraphicsWidth.
     */
    public static final int FIXED_GRAPHICS_HIEGHT = 400;
    public static final int FIXED_GRAPHICS_WIDTH = 400;
    /**
     * Appended after prefix and chart type to form configuration keys, e.g. prefix graph. and
     * chart type bar give graph.bar.width.
     */
    public static final String DEFAULT_GRAPH_WIDTH_SUFFIX = ".width";
    public static final String DEFAULT_GRAPH_HEIGHT_SUFFIX = ".height";


    private SessionInfo si;
    /**
     * Start of the configuration keys used to look up sizes per chart type.
     */
    private String prefix;
    /**
     * Used when no key is configured for a chart type or the view is not a SilkGraphicView.
     */
    private int defaultGraphHeight;
    private int defaultGraphWidth;
    private Locale locale;
    private GraphFactory graphFactory;

    public HeadlessGraphicRenderer(SessionInfo si, GraphFactory graphFactory, Locale locale, final String prefix, final int defaultGraphHeight, final int defaultGraphWidth) {
        // Only the factory is checked; the other arguments are stored as given.
        if (graphFactory == null) {
            throw new IllegalArgumentException("Graph factory should not be null");
        }

        this.si = si;
        this.graphFactory = graphFactory;
        this.prefix = prefix;
        this.defaultGraphHeight = defaultGraphHeight;
        this.defaultGraphWidth = defaultGraphWidth;
        this.locale = locale;
    }

    /**
     * Creates graphs from chart data.
     * @param analysisResult The chart data.
     * @param analysisType The analysis type for the chart
     * @return A list of name graph mappings.
     */
    public final List<NameGraphMapping> createGraphics(AnalysisResult analysisResult, String analysisType) throws WarrantyException, SAXException, IOException {
        // The command runs RenderGraphicsTask and returns the list that task filled; postprocess
        // returns it as an Object, hence the raw cast.
        RenderGraphicsCommand  cmd = new RenderGraphicsCommand(si, analysisResult, analysisType);
        return (List) cmd.execute();
    }

    /**
     * Depth-first over composite views, so mappings keep the order of the views and of the images
     * within each view; views of any other type add nothing.
     */
    private void createGraphics(AnalysisView view, List<NameGraphMapping> result, String analysisType) throws WarrantyException, SAXException, IOException {
        if (view instanceof GraphView) {
            GraphView graphView = (GraphView) view;
            String viewXmlId = graphView.getXMLViewId().getInternalRep();
            GraphData gData = graphFactory.getGraphData(graphView, this.locale);
            ImageComponent imageComponent = createImageComponent(graphView, gData);
            List<JComponent> images = imageComponent.getImages();
            Iterator<JComponent> it = images.iterator();
            // Sizes come from configuration per chart type, e.g. a configured graph.bar.height of
            // 300 gives 300, otherwise the default is used.
            int componentWidth = getGraphicsWidth(graphView, prefix, defaultGraphWidth);
            int componentHeight = getGraphicsHeight(graphView, prefix, defaultGraphHeight);
            // For views with a viewport, each non-null image is parented in a new panel and sized
            // before the just-in-time properties are applied, so those properties act on sized
            // components.
            if (view.hasViewPort()) {
                Iterator<JComponent> iter = images.iterator();
                while (iter.hasNext()) {
                    JComponent graph = iter.next();
                    if (graph != null) {
                        JPanel panel = new JPanel();
                        panel.add(graph);
                        graph.setSize(componentWidth, componentHeight);
                    }
                }
                GraphFactory.applyJustInTimeGraphProperties(graphView, images, true, true);
            }
            NameGraphMapping mapping = null;
            while (it.hasNext()) {
                JComponent  graphComponent = it.next();
                byte [] savedImageBytes = createGraphics(graphComponent, componentWidth, componentHeight, analysisType);
                // The title falls back to the view name when the title is empty; every image of
                // one view shares the view's XML id and title.
                String graphicTitle = QueueClientUtil.isEmpty(view.getTitle()) ? view.getName() : view.getTitle();

                mapping = new NameGraphMapping(viewXmlId, graphicTitle, savedImageBytes);
                result.add(mapping);
            }
        }else if (view instanceof CompositeView){
            //need to work with a hierarchy of composite views
            CompositeView compositeView = (CompositeView)view ;
            List<AnalysisView> compositeViews = compositeView.getViews() ;

            Iterator<AnalysisView> compositeViewsIterator = compositeViews.iterator() ;

            while (compositeViewsIterator.hasNext()){
                AnalysisView compositeViewItem = compositeViewsIterator.next() ;

                createGraphics(compositeViewItem, result, analysisType) ;
            }
        }
    }

    /**
     * Prepares the component for offscreen painting at the given size and saves it in the
     * configured image format, returning the encoded bytes.
     */
    public byte[] createGraphics(JComponent graphComponent, int componentWidth, int componentHeight, String analysisType) {

        // Reliability charts and decision trees get a parent panel and addNotify before sizing; a
        // link chart is swapped for the chart object it holds, and that object is what gets sized
        // and saved.
        if (isRelaibilityAnalysisChart(analysisType) || hasDecisionTree(graphComponent))
        {
            //Give the component a parent panel before rendering it.
            JPanel panel = new JPanel();
            panel.add(graphComponent);
            graphComponent.addNotify();
        }else if (hasLinkChart(graphComponent))
        {
            //Render the chart object held by the link chart.
            graphComponent = (JComponent)((ConstChartInterface)graphComponent).getChartObject(null);
            graphComponent.addNotify();
        }

        //set the size used for rendering
        graphComponent.setSize(componentWidth, componentHeight);

        // validate lays the component out at the new size before it is saved.
        graphComponent.validate();

        // to enable set to true
        if (graphComponent instanceof ComponentInterface) {
            ((ComponentInterface) graphComponent).setBackBufferDrawEnabled(false);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 3 is the PNG image type
        Save.saveAsImage(graphComponent, out, getType(getGraphicsType(), 3));

        byte [] savedImageBytes = out.toByteArray();
        return savedImageBytes;
    }

    private boolean isRelaibilityAnalysisChart(String analysisType) {
        // Case-insensitive match against the configured reliability analysis type; a null type is
        // never a match.
        if (analysisType != null && analysisType.equalsIgnoreCase(Configuration.getMiscValue("landingPage.analysis.reliability.Type.value"))) {
            return true;
        }

        return false;
    }

    /**
     * Maps BMP to 0 and PNG to 3 ignoring case; any other value keeps the default, and a null
     * value throws inside the try and also keeps it.
     */
    private int getType(String value, int defaultValue) {
        int result = defaultValue;

        try {
            if (value.equalsIgnoreCase("BMP"))  {
                result = 0;
            }else if (value.equalsIgnoreCase("PNG")) {
                result = 3;
            }
        }catch (Exception e) {
        }
        return result;
    }



    /**
     * True for any ConstChartInterface component, which createGraphics treats as a link chart.
     */
    public boolean hasLinkChart(JComponent graphComponent) {
    	boolean hasLinkChart = false;
    	
    	if (graphComponent instanceof ConstChartInterface) {
    		hasLinkChart = true;
    	}
    	
    	return hasLinkChart;
    }
    
    /**
     * Checks the component itself and, for a LayoutRegion, only its direct children; a decision
     * tree nested deeper is not found.
     */
    private boolean hasDecisionTree(JComponent  graphComponent) {
        boolean result = false;

        if ((Object) graphComponent instanceof LayoutRegion) {

            int count = ((LayoutRegion) (Object) graphComponent).getComponentCount();

            for (int index = 0; index < count; index++) {

                Component comp =  ((LayoutRegion) (Object) graphComponent).getComponent(index);

                if ((Object) comp instanceof DecisionTree) {
                    result = true;
                    break;
                }
            }
        }else if ((Object) graphComponent instanceof  DecisionTree) {
            result = true;
        }
        return result;
    }

    public static String getGraphicsType() {

        // Read from configuration; a value other than BMP or PNG leads createGraphics to fall back
        // to type 3.
        String type = Configuration.CONFIG_PARAM_SILK_GRAPHICS_TYPE.getValue();
        return type;
    }

    /**
     * A HeadlessException and every other failure are rethrown as WarrantyException; for the
     * latter the message is formatted with the cause's localized message as its only argument.
     */
    public final ImageComponent createImageComponent(GraphView view, GraphData gData) throws WarrantyException {
        ImageComponent result = null;

        try {
            result = GraphFactory.createImageComponent(view, locale, gData);

            return result;

        }
        catch(HeadlessException he) {
            throw new WarrantyException(RB.getStringResource("NoHotFix.Applied.txt", locale), he);
        }
        catch(Exception exp) {
            String[] args = { exp.getLocalizedMessage() };
            String pattern = RB.getStringResource("Error.creating.graphics.fmt", locale);
            String message = MessageFormat.format(pattern, (Object[]) args);
            throw new WarrantyException(message, exp);
        }
    }



    /**
     * A configured value for the view's chart type wins, with MiscUtil.getInt given the default as
     * fallback; with no key at all the default is used.
     */
    public static  int getGraphicsWidth(GraphView graphView, String prefix, int defaultGraphWidth)
    {
        final String suffix = getWidthSuffix();
        String graphWidth = getParseResult(graphView, prefix, suffix);

        int width = getFixedGraphicsWidth();

        if (graphWidth == null)
        {
            width = defaultGraphWidth;
        }
        else
        {
            width = MiscUtil.getInt(graphWidth, defaultGraphWidth);
        }

        return width;
    }

    /**
     * Same lookup as the width, using the height suffix.
     */
    public static int getGraphicsHeight(GraphView graphView, String prefix, int defaultGraphHeight)
    {
        final String suffix = getHeightSuffix();
        String graphHeight = getParseResult(graphView, prefix, suffix);

        int height = getFixedGraphicsHeight();

        if (graphHeight == null)
        {
            height = defaultGraphHeight;
        }
        else
        {
            height = MiscUtil.getInt(graphHeight, defaultGraphHeight);
        }

        return height;

    }

    public static final int getFixedGraphicsHeight()
    {
        return FIXED_GRAPHICS_HIEGHT;
    }

    public static final int getFixedGraphicsWidth()
    {
        return FIXED_GRAPHICS_WIDTH;
    }

    /**
     * Builds prefix plus chart type plus suffix and reads it with Configuration.getMiscValue; any
     * other view type or a null chart type gives null, which makes the callers use their defaults.
     */
    public static final String getParseResult(GraphView theView, String prefix, String suffix)
    {
        String propertyValue = null;
        if ((Object) theView instanceof SilkGraphicView)
        {
            String chartType = ((SilkGraphicView) (Object) theView).getChartType();

            if (chartType != null)
            {
                String key = prefix + chartType + suffix;

                propertyValue = Configuration.getMiscValue(key);
            }
        }

        return propertyValue;
    }

    /**
     * return the default height suffix
     */
    public static String getHeightSuffix()
    {
        return DEFAULT_GRAPH_HEIGHT_SUFFIX;
    }

    /**
     * return the default width suffix
     */
    public static String getWidthSuffix()
    {
        return DEFAULT_GRAPH_WIDTH_SUFFIX;
    }


    /**
     * Todo need to support list cancel/changed/done events
     */
    private class RenderGraphicsCommand extends BaseCommand {
        private AnalysisResult analysisResult;
        private String analysisType;
        private List<NameGraphMapping> result;

        protected RenderGraphicsCommand(SessionInfo si, AnalysisResult analysisResult, String analysisType) {
            super(si);
            this.analysisResult = analysisResult;
            this.analysisType = analysisType;
        }

        @Override
        protected List<TaskInterface> preprocess() throws WarrantyException {
            List<TaskInterface>  tasks = new ArrayList<TaskInterface>();
            tasks.add(new RenderGraphicsTask());
            return tasks;
        }

        @Override
        protected Object postprocess(JobInterface job) throws WarrantyException {
            return result;
        }

        private class RenderGraphicsTask extends TaskJava {
            public RenderGraphicsTask() {
                super(null);
            }

            @Override
    		public void execute() throws QueuingException {
                try {
                    // A fresh list per run; on failure the mappings rendered so far stay in result
                    // and the error is recorded with setExecutionError.
                    result = new ArrayList<NameGraphMapping>();
                    List<AnalysisView> analysisViews = analysisResult.getViews();
                    Iterator<AnalysisView> analysisViewsIterator = analysisViews.iterator();

                    while (analysisViewsIterator.hasNext()) {
                        AnalysisView view = analysisViewsIterator.next();
                        createGraphics(view, result, analysisType);
                    }
                }catch (Exception e) {
                    setExecutionError(e);
                }
            }
    	}
    }
}
