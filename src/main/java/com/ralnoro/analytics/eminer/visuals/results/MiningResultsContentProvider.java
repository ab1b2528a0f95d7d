/*
 * Serves the files, views, readers and data or table models that a results viewer shows for one
 * mined result, or for several results being compared. It draws them from the result's package or,
 * when that package cannot be had, from in-memory objects on the result. Each constructor except
 * the early return in the meta constructor ends by calling loadToolResultViews. That call either
 * builds a fixed XML catalogue of viewers and FILE entries or parses the package's ReportMetadata
 * XML, then passes the VIEWERS part to loadViews and the FILES part to loadResults, which fill the
 * maps and lists the public getters read. Data and table models are built on request and cached
 * per results key. releaseResources terminates views, detaches models and drops the results, so it
 * has to be the last call.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.EMResultPackage;
import com.ralnoro.analytics.eminer.EMSgDataModelCSV;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.DefaultComponentFactory;
import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The constructors set up three modes: a single result shown as metadata (metaView and justResult
 * both true), one node's sub-package (metaView false), and a comparison of two or more results
 * (justResult false), where only keys listed in commonKeys are kept.
 */
public class MiningResultsContentProvider implements ResultsContentProvider
{
    /**
     * Element and attribute names shared by the ReportMetadata XML that loadToolResultViews parses
     * and the catalogue XML this class builds for itself.
     */
    public static final String BY_TAG = "BY";
    public static final String EXIST_TAG = "Exist";
    public static final String FILE_NAME_TAG = "Name";
    public static final String FILE_TAG = "FILE";
    public static final String FILES_TAG = "FILES";
    public static final String GROUP_TAG = "GROUP";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_TAG = "KEY";
    public static final String LINEPLOT_TAG = "LINEPLOT";
    public static final String LAYOUT = "Layout";
    public static final String SETTING = "Setting";
    public static final String ROLE = "role";
    public static final String LATTICE = "LATTICE";
    public static final String MULTIPLE_YPLOT = "MULTIPLEYPLOT";
    public static final String VALUE = "value";
    public static final String MIME_PMML = "text/pmml";
    public static final String MIME_TAG = "MimeType";
    public static final String MIME_TEXT = "text/plain";
    public static final String MIME_XML = "text/xml";
    /**
     * Name of the VARIABLE and of the Setting value that loadViews adds to views in comparison
     * mode, so that a plot separates its rows by result.
     */
    public static final String MININGRESULTSID_NAME = "RESULTSID";
    public static final String MODEL_TAG = "MODEL";
    public static final String SAVE_TAG = "Save";
    public static final String VARIABLE_NAME_TAG = "NAME";
    public static final String VARIABLE_TAG = "VARIABLE";
    public static final String VIEWERS_TAG = "VIEWERS";
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    /**
     * Keys that every compared result shares, from getComparisonKeys. It stays empty for a single
     * result, where justResult lets every key through instead.
     */
    private Collection commonKeys = new ArrayList();
    /**
     * LATTICE template from AssessRankOverlay.xml, which loadViews clones in place of each
     * MULTIPLEYPLOT view during comparison. It stays null when the resource has no LATTICE element
     * or fails to load.
     */
    private static Element multipleyplot;

    static {
        try {
            // This runs once per class; any failure is printed and leaves multipleyplot null.
            InputStream s = MiningResultsContentProvider.class.getResourceAsStream("AssessRankOverlay.xml");
            Document doc = XML.parse(s);
            NodeList children = doc.getElementsByTagName(LATTICE);
            if (children.getLength() > 0) {
                multipleyplot = (Element) children.item(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component name that getComponentInfo looks up; only the sub-package constructor sets it.
     */
    private String component;
    /**
     * DataModel cache keyed by results[0].getKey() followed by the entry key. Only successful
     * builds are stored, so a key that failed is tried again on the next call.
     */
    private Map dataModels = new HashMap();
    /**
     * Package that entries are read from: the whole result package in meta view, the node's
     * sub-package otherwise, and null when it could not be obtained.
     */
    private EMResultPackage emPackage;
    /**
     * Kept ToolResultData by name, with filesList holding the same objects in load order;
     * loadResults fills both.
     */
    private Map files = new HashMap();
    private ArrayList filesList = new ArrayList();
    private Map fileTypes = new HashMap(); // keys are labels or files names
    /**
     * True for a single result. False in comparison, where files and views pass through the
     * commonKeys filter.
     */
    private boolean justResult = false;
    /**
     * True unless the sub-package constructor ran. It decides whether getInput and
     * loadToolResultViews use package-level (nodeid, key) lookups or the sub-package's entry
     * lookups.
     */
    private boolean metaView = true;

    /**
     * Node id of the first result, or the node id passed in. It serves as a view's package id when
     * a KEY has no SUBPACKAGE, and releaseResources checks it.
     */
    private String resultNodeID;
    private MiningResults[] results;
    private Session session;
    /**
     * Starts true and is cleared whenever the package lookup fails or returns null. It picks the
     * full or the reduced catalogue and gates getActions.
     */
    private boolean spkExist = true;
    /**
     * TableModel cache, keyed the same way as dataModels.
     */
    private Map tableModels = new HashMap();
    /**
     * Views by element name. When several views share a tag, such as the XMLTEXT viewers, only the
     * last stays in this map, while viewsList keeps all of them in load order.
     */
    private Map views = new HashMap();
    private ArrayList viewsList = new ArrayList();
    /**
     * Only the single-result constructors set this, so it stays null in the results-array
     * constructor.
     */
    private ComponentMap components;
    private boolean isViewMetadata;

    public MiningResultsContentProvider(MiningResults result, Session session)
    {
        // Delegates with isViewMetadata false, so a missing package still ends in the reduced
        // catalogue rather than an empty provider.
        this(result, session, false); //isViewMetadata <boolean>

    }

    /**
     * Single-result meta view. When isViewMetadata is true and no package exists, the constructor
     * returns before setting session or loading anything, leaving spkExist false and no views or
     * files. Otherwise it loads the full catalogue when the package exists and the reduced one
     * when it does not.
     */
    public MiningResultsContentProvider(MiningResults result, Session session1, boolean isViewMetadata)
    {
        this.isViewMetadata = isViewMetadata;
        resultNodeID = result.getNodeID();
        results = new MiningResults[]{result};
        justResult = true;
        try {
            try {
                // A package failure is swallowed here so that the checks below can fall back to
                // the result's in-memory objects.
                emPackage = result.getEMResultPackage(Main.getActiveProject() == null ? null : Main.getActiveProject().getSASWorkspace(),userid(),password());
                components = emPackage.getComponents();
            }
            catch (Exception e) { // if failing to get package from SPK, use memory objects instead
            }
            if (emPackage == null && isViewMetadata) {
                spkExist = false;
                return;
            }
            // Components are taken from the package first, then from Main, then from a default
            // factory built for a single DataSource entry.
            if (components == null) {
                components = Main.getComponents();
            }
            if (components == null) {
                components = new DefaultComponentFactory(new String[]{"DataSource"}).getComponents();
            }
        }
        catch (Exception e) {
            spkExist = false;
        }
        if (emPackage == null) {
            spkExist = false;
        }
        this.session = session1;
        loadToolResultViews();
    }

    /**
     * Sub-package mode for one node. With metaView false, getInput and loadToolResultViews use the
     * entry methods of the node's own package, and component names the entry that getComponentInfo
     * returns.
     */
    public MiningResultsContentProvider(MiningResults result, String nodeId, Session session, String component)
    {
        metaView = false;
        resultNodeID = nodeId;
        results = new MiningResults[]{result};
        justResult = true;
        this.component = component;
        try {
            emPackage = result.getEMResultPackage(Main.getActiveProject() == null ? null : Main.getActiveProject().getSASWorkspace(),userid(),password());
            if (emPackage != null) {
                // Components are read from the top-level package before emPackage is replaced by
                // the node's sub-package a few lines below.
                components = emPackage.getComponents();
                if (components == null) {
                    components = Main.getComponents();
                }
                if (components == null) {
                    components = new DefaultComponentFactory(new String[]{"DataSource"}).getComponents();
                }
                // From here on emPackage is the nodeId sub-package; if that lookup returns null,
                // spkExist is cleared below.
                emPackage = emPackage.getEMResultPackage(nodeId);
            }
            else {
            	spkExist = false;
            }
        }
        catch (Exception e) {
            spkExist = false;
        }
        if (emPackage == null) {
            spkExist = false;
        }
        this.session = session;
        loadToolResultViews();
    }

    /**
     * Needs at least one result, because results[0] is read at once. A single result acts as a
     * meta view without the component lookup. Two or more switch to comparison, where spkExist
     * keeps its true default and the views come from results[0]'s ReportMetadata.
     */
    public MiningResultsContentProvider(MiningResults[] results, Session session)
    {
        this.results = results;
        this.session = session;
        resultNodeID = results[0].getNodeID();
        if (results.length < 2) {
            justResult = true;
            try {
                emPackage = results[0].getEMResultPackage( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password());
            }
            catch (Exception e) { // if failing to get package from SPK, use memory objects instead
                spkExist = false;
            }
            if (emPackage == null) {
                spkExist = false;
            }
        }
        else {
            // Copies results[1..n-1] so the first result can work out the keys it shares with the
            // rest. For three results, tempArray holds results[1] and results[2].
            MiningResults[] tempArray = new MiningResults[results.length - 1];
            for (int k = 1; k < results.length; k++) {
                tempArray[k - 1] = results[k];
            }
            commonKeys = results[0].getComparisonKeys(tempArray);
        }
        loadToolResultViews();
    }

    /**
     * Builds a view from an XML node with the given label and registers it under the node's
     * element name; nothing is stored when newInstance returns null.
     */
    private void addViews(String label, Node viewNode)
    {
        ToolResultView v = ToolResultView.newInstance(label, viewNode);
        if (v != null) {
            views.put(viewNode.getNodeName(), v);
            viewsList.add(v);
        }
    }

    /**
     * Offers the metadata report action only for a single result in meta view whose package was
     * found; every other case gets an empty array. nodeid is not consulted.
     */
    public ToolResultAction[] getActions(String nodeid)
    {
        if (metaView && spkExist && justResult) {
            ToolResultAction[] actions = {new MetaReportAction(results[0])};
            return actions;
        }
        else {
            return new ToolResultAction[0];
        }
    }

    /**
     * Returns the entry for the constructor's component name. When components is null, the
     * exception thrown inside the try yields null.
     */
    public ComponentInfo getComponentInfo(String nodeid)
    {
        try {
            return components.get(component);
        }
        catch (Exception e) {
            return null;
        }
    }

    public ComponentMap getComponents()
    {
        return components;
    }

    /**
     * Returns a snapshot array of the files loadResults kept, in load order; nodeid is ignored.
     */
    public ToolResultData[] getData(String nodeid)
    {
        ToolResultData[] list = null;
        list = (ToolResultData[]) filesList.toArray(new ToolResultData[0]);
        return list;
    }

    /**
     * Looks up a file by its ToolResultData name; returns null when loadResults did not keep that
     * file.
     */
    public ToolResultData getData(String nodeid, String name)
    {
        if (files.containsKey(name))
            return (ToolResultData) files.get(name);
        else
            return null;
    }

    /**
     * Builds the CSV data model for key, or returns the cached one. With one result it reads a
     * single stream through getInputStream. With several, it opens key in each result's package at
     * that result's model node and tags each stream with the result's ID, so one model holds all
     * of them. Any exception is printed and null is returned without caching.
     */
    public DataModel getDataModel(String nodeid, String key)
    {
        logger.finest("MiningResultsContentProvider getDataModel nodeid/key : " + nodeid + " : " + key);
        DataModel model = null;
        String cacheID = results[0].getKey() + key;
        model = (DataModel) dataModels.get(cacheID);
        // Only a missing entry triggers a build; for an existing entry, the value fetched just
        // above is returned.
        if (!dataModels.containsKey(cacheID)) {
            try {
            	if (results.length>1){
            		InputStream[] inputTemp = new InputStream[results.length];
                	String[] inputKey = new String[results.length];
	            	for(int i=0; i<results.length;i++){
	            		String nodeId = results[i].getModelNodeID();
	            		// A blank model node id falls back to the result's own node id, so results
	            		// without a separate model node still resolve.
	            		if (nodeId== null || nodeId.trim().length()==0 ){
		            		nodeId = results[i].getNodeID();
		            	}
	            		System.out.println("---MiningResultsContentProvider nodeId /key: "+nodeId +" : " +key);
	            		inputTemp[i] = results[i].getEMResultPackage(Main.getActiveProject() == null?null: Main.getActiveProject().getSASWorkspace(),userid(),password()).getPackageEntry(nodeId, key);
	            		inputKey[i] =  results[i].getID();
	            		System.out.println("---MiningResultsContentProvider inputKey/Stream: "+inputKey[i] + " : "+ inputTemp[i]);
	            	}
	            	model = new EMSgDataModelCSV(inputTemp, inputKey);
            	}else{
            		InputStream[] input = new InputStream[]{getInputStream(nodeid, key)};
            		model = new EMSgDataModelCSV(input);
            	}
                dataModels.put(cacheID, model);
            }
            catch (Exception e) {
                e.printStackTrace();
                model = null;
            }
        }
        return model;
    }
    
    /**
     * Lists the entry names under name in node nodeid of results[0]'s package, opened anew on each
     * call. Any failure is printed and gives an empty array.
     */
    public String[] getFolderContents(String nodeid, String name) 
    {	
    	try {
			EMResultPackage emResult = results[0].getEMResultPackage(Main.getActiveProject() == null ? null : Main.getActiveProject().getSASWorkspace(), userid(), password());
			return emResult.getPackageEntries(nodeid, name);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return new String[0];
    }
    
    /**
     * Resolves key to the object stored in the package: by (nodeid, key) in meta view, or by key
     * in the sub-package otherwise. The binary entry is tried first and the text entry only when
     * that is null, so callers test the type of what they get. It relies on emPackage being set.
     */
    private Object getInput(String nodeid, String key) 
    {  	
    	String fileType = (String) fileTypes.get(key);
    	Object object = null;    
    	if (metaView ) {
        	object = emPackage.getPackageEntry(nodeid, key);
        	if (object == null) {
    			object = emPackage.getPackageTextEntry(nodeid, key);
        	}   		

    	}
    	else {
			object = emPackage.getEntry(key);
        	if (object == null) {
    			object = emPackage.getTextEntry(key);
        	}   		    		
    	}

    	return object;
    }
    
    /**
     * Returns the entry only when it is an InputStream; a missing entry, or a text entry of
     * another type, gives null.
     */
    public InputStream getInputStream(String nodeid,String key)
    {
    	Object object = getInput(nodeid, key);
    	if (object == null) {
    		return null;
    	}
    	else if (object instanceof InputStream) {
    		return (InputStream)object;
    	}else{
    	 return null;
    	}    
    }
    
    /**
     * Reads a named file inside an entry of results[0]'s package, opened anew, so it does not use
     * the sub-package held in emPackage. Errors are printed and give null.
     */
    public InputStream getInputStream(String nodeid,String key,String filename)
    {
    	try {
    		EMResultPackage emPackage = results[0].getEMResultPackage(Main.getActiveProject() == null ? null : Main.getActiveProject().getSASWorkspace(), userid(), password());

    		return emPackage.getPackageEntry(nodeid, key, filename);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }

    /**
     * Returns the first result, which the single-result modes show and which comparison uses as
     * its reference.
     */
    public MiningResults getMiningResults()
    {
    	if(results[0]!=null ){
    		return results[0];
    	}
    	return null;
    }    

    /**
     * Code keys go to the result's code generators before any package lookup. MININGRESULT without
     * a package falls back to the in-memory XML, which is the entry the reduced catalogue lists.
     * Other keys go through getInput, where a Reader is returned as it is and a stream is decoded
     * as UTF-8.
     */
    public Reader getReader(String nodeid, String key)
    {
    	if (key.equals("SASCODE")) {
    		return results[0].getSasScoreCode( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password());
    	}
    	else if (key.equals("BATCHCODE")) {  		
    		return results[0].getBachCode( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password());
    	}
    	else if (emPackage == null && key.equals("MININGRESULT")) {  		
    		return results[0].getMiningResultXml();
    	}
    	else {
	    	Object object = getInput(nodeid, key);
	    	if (object == null) {
	    		return null;
	    	}
	    	else if (object instanceof Reader) {
	    		return (Reader)object;
	    	}
	    	else if (object instanceof InputStream) {
	    		Reader temp = null;
	    		try {
	    			temp = new InputStreamReader((InputStream)object,"UTF-8");
	    		}
	    		catch (IOException e) {
	    			temp = null;
	    		}
	    		return temp;
	    	}
	    	else{
	    	 return null;
	    	}
    	}
    }

    /**
     * Prefers the text entry for the file and wraps a binary entry as UTF-8 only when no text
     * entry exists. Only IOException is caught, so other failures reach the caller.
     */
    public Reader getReader(String nodeid, String key, String filename)
    {
        try {
            EMResultPackage emPackage = results[0].getEMResultPackage(Main.getActiveProject() == null ? null : Main.getActiveProject().getSASWorkspace(), userid(), password());
            Reader reader = emPackage.getPackageTextEntry(nodeid, key, filename);
            if (reader == null) {
            	InputStream temp = emPackage.getPackageEntry(nodeid, key, filename);
        		if (temp != null)
        			reader = new InputStreamReader(temp,"UTF-8");
            }
    		return reader;
        }
        catch (IOException e) {
            return null;
        }
    }

    /**
     * Builds one FILE element marked Exist and Save Y, so loadResults keeps it. For
     * ("SASSCORECODE", "score.txt", "SASCODE", MIME_TEXT) it yields a FILE with
     * Description="SASSCORECODE", File="score.txt", MimeType="text/plain" and Name="SASCODE"; that
     * Name is the key later passed to getReader.
     */
    private String getResultXml(String description, String file, String fileName, String mimeType)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<");
        buf.append(FILE_TAG);
        buf.append(" Description=\"");
        buf.append(description);
        buf.append("\" Exist=\"Y\" File=\"");
        buf.append(file);
        buf.append("\" ");
        buf.append(MIME_TAG);
        buf.append("=\"");
        buf.append(mimeType);
        buf.append("\" Device=\"DISK\" Name=\"");
        buf.append(fileName);
        buf.append("\" Save=\"Y\" SaveFormat=\"TEXT\" Type=\"FILE\" />");
        return buf.toString();
    }

    /**
     * Wraps the data model for key in a table model cached under the same key. When the data model
     * is null, each call returns a new wrapper that is not cached, so a later call can still pick
     * up a model that loads by then.
     */
    public TableModel getTableModel(String nodeid, String key)
    {
    	
        DataModel dataModel = getDataModel(nodeid, key);
        String cacheID = results[0].getKey() + key;
        TableModel tableModel = (TableModel) tableModels.get(cacheID);
        if (!tableModels.containsKey(cacheID)) {
            tableModel = new MiningResultsProviderTableModel(dataModel);
            if (dataModel != null)
                tableModels.put(cacheID, tableModel);
        }
        return tableModel;
    }

    /**
     * Returns the view registered under this element name, or null; nodeID is not used.
     */
    public ToolResultView getView(String nodeID, String name)
    {
        if (views.containsKey(name))
            return (ToolResultView) views.get(name);
        else
            return null;
    }

    /**
     * Returns every loaded view in load order, including views whose tag is repeated.
     */
    public ToolResultView[] getViews(String nodeID)
    {
        ToolResultView[] va = null;
        va = (ToolResultView[]) viewsList.toArray(new ToolResultView[0]);
        return va;
    }

    /**
     * Builds one view element holding Keys, which holds KEY. loadViews climbs two parents up from
     * KEY to reach the view, so this nesting is required. Block is left out when null or empty.
     * For ("SOURCE", "BATCHCODE", "Batch", "BATCHCODE", "Workspace configuration", icon, false)
     * the result is a SOURCE element with AutoDisplay="N" whose KEY has NAME="BATCHCODE" and
     * SUBPACKAGE="Workspace configuration".
     */
    private String getViewXml(String viewType, String description, String block, String keyName, String subpackage, String iconName, boolean autodisplay)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<");
        buf.append(viewType);
        buf.append(" Description=\"");
        buf.append(description);
        if (block != null && !block.equals("")) {
            buf.append("\" Block=\"");
            buf.append(block);
        }
        if (autodisplay) {
            buf.append("\" AutoDisplay=\"Y\" Icon=\"");
        }
        else {
            buf.append("\" AutoDisplay=\"N\" Icon=\"");
        }
        buf.append(iconName);
        buf.append("\\\"> ");
        buf.append("<Keys> ");
        buf.append("<");
        buf.append(KEY_TAG);
        buf.append(" ");
        buf.append(KEY_NAME);
        buf.append("=\"");
        buf.append(keyName);
        buf.append("\" SUBPACKAGE=\"");
        buf.append(subpackage);
        buf.append("\"/> ");
        buf.append("</Keys> ");
        buf.append("</");
        buf.append(viewType);
        buf.append(">");
        return buf.toString();
    }

    /**
     * Checks which artifacts the result actually has and lists one FILE per available artifact,
     * then hands that FILES element to loadResults. With no package, with several results, or
     * without a first result, the FILES element stays empty and no files are loaded.
     */
    private void loadMetaResults()
    {
        String cScorePkg = "Path score codeC Score Code";
        StringBuffer buf = new StringBuffer();
        buf.append("<");
        buf.append(FILES_TAG);
        buf.append(">");
       if (spkExist && justResult && results[0] != null) {

            // LAYOUT is listed without a check, so the diagram data is always offered when the
            // package exists.
            buf.append(getResultXml("SASWORKSPACELAYOUT", "layout.xml", "LAYOUT", MIME_XML)); 

            // Each generator is called only to see whether it returns code; the Name given, such
            // as SASCODE or FORMATCODE, is the key that getReader later receives.
            if (results[0].getSasScoreCode( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password()) != null) { 
                buf.append(getResultXml("SASSCORECODE", "score.txt", "SASCODE", MIME_TEXT));  
            }
            if( results[0].getSasFormatCode( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password())!=null){
                buf.append(getResultXml("SASFORMATCODE", "format.sas", "FORMATCODE", MIME_TEXT));
            }
            if( results[0].getSasMacroCode( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password())!=null){
                buf.append(getResultXml("SASMACROCODE", "macro.sas", "MACROCODE", MIME_TEXT));
            }        
            if(results[0].getJavaScoreCode( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password())!=null){
            	buf.append(getResultXml("JAVASCORECODE", "Java Score Code", "Java Score Code", MIME_TEXT));
            }
            if(results[0].getCScoreCode( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password())!=null){              
                buf.append(getResultXml("CSCORECODE", "C Score Code", "C Score Code", MIME_TEXT));  
            }	
            if(results[0].getCScoreMeta( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password())!=null){                    
    			buf.append(getResultXml("CSCOREMETA", "cscore.xml", "CXML", MIME_XML));
            }           
            // A package entry counts as present when either the binary or the text lookup finds it
            // under the named section.
            if(emPackage!=null && (emPackage.getPackageEntry("Mining Result Metadata", "INPUTTABLE")!=null || emPackage.getPackageTextEntry("Mining Result Metadata", "INPUTTABLE")!=null))  {  
            	buf.append(getResultXml("INPUTTABLE", "input.xml", "INPUTTABLE", MIME_XML));	           	            	
            }	      	     	
            if(emPackage!=null && (emPackage.getPackageEntry("Mining Result Metadata", "OUTPUTTABLE")!=null || emPackage.getPackageTextEntry("Mining Result Metadata", "OUTPUTTABLE")!=null))  {  
            	buf.append(getResultXml("OUTPUTTABLE", "output.xml", "OUTPUTTABLE", MIME_XML));            	
            } 
            if(emPackage!=null && (emPackage.getPackageEntry("Mining Result Metadata", "TARGETTABLE")!=null || emPackage.getPackageTextEntry("Mining Result Metadata", "TARGETTABLE")!=null))  {  
              	buf.append(getResultXml("TARGETTABLE", "target.xml", "TARGETTABLE", MIME_XML));            	
            }  
            if(emPackage!=null && (emPackage.getPackageEntry("Mining Result Metadata", "MININGRESULT")!=null || emPackage.getPackageTextEntry("Mining Result Metadata", "MININGRESULT")!=null))  {  
              	buf.append(getResultXml("MININGRESULT", "miningresult.xml", "MININGRESULT", MIME_XML));
            }
            // BATCHCODE is checked through the text entry only, while BATCHMETADATA accepts either
            // form.
            if(emPackage!=null && emPackage.getPackageTextEntry("Workspace configuration", "BATCHCODE")!=null){
            	 buf.append(getResultXml("BATCHCODE", "batchcode.sas", "BATCHCODE", MIME_TEXT));
            }
            if(emPackage!=null && (emPackage.getPackageEntry("Workspace configuration", "BATCHMETADATA")!=null || emPackage.getPackageTextEntry("Workspace configuration", "BATCHMETADATA")!=null)){
         	    buf.append(getResultXml("BATCHMETADATA", "batchmetadata.xml", "BATCHMETADATA", MIME_XML));
            }
            if(emPackage!=null && emPackage.getPackageTextEntry(cScorePkg, "DB2CCODE")!=null){
        	    buf.append(getResultXml("DB2CSCORECODE", "db2score.c", "DB2CCODE", MIME_TEXT));
            }       
        }
        buf.append("</");
        buf.append(FILES_TAG);
        buf.append(">");

        String xmlString = buf.toString();

        Document doc = null;
        // A parse failure is printed and loads no files.
        try {
            doc = XML.parse(xmlString);
        }
        catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        NodeList viewNodesList = doc.getElementsByTagName(FILES_TAG);
        Node filesNode = viewNodesList.item(0);
        loadResults(filesNode);
    }

    /**
     * Fallback FILES list for when no package exists: score code when the result can produce it,
     * and MININGRESULT always. getReader serves MININGRESULT from the result's in-memory XML
     * because emPackage is null.
     */
    private void loadMetaResultsForNoSpk()
    {
        String cScorePkg = "Path score codeC Score Code";
        StringBuffer buf = new StringBuffer();
        buf.append("<");
        buf.append(FILES_TAG);
        buf.append(">");
        if ( justResult && results[0] != null) {
            if (results[0].getSasScoreCode( Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password()) != null) {
                buf.append(getResultXml("SASSCORECODE", "score.txt", "SASCODE", MIME_TEXT));
            }                     
            buf.append(getResultXml("MININGRESULT", "miningresult.xml", "MININGRESULT", MIME_XML));  
        }
        buf.append("</");
        buf.append(FILES_TAG);
        buf.append(">");

        String xmlString = buf.toString();

        Document doc = null;
        try {
            doc = XML.parse(xmlString);
        }
        catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        NodeList viewNodesList = doc.getElementsByTagName(FILES_TAG);
        Node filesNode = viewNodesList.item(0);
        loadResults(filesNode);
    }

    /**
     * Fixed catalogue of thirteen viewers for the full meta view, of which only the Diagram viewer
     * displays automatically. It goes to loadViews with no FILES node, so every KEY counts as
     * present and all views are built whether or not their artifact exists; loadMetaResults alone
     * decides which files are offered.
     */
    private void loadMetaViews()
    {   	
		StringBuffer buf = new StringBuffer();
        String sasScorePkg = "Path score codeSAS Score Code";
        String javaScorePkg = "Path score codeJava Score Code";
        String cScorePkg = "Path score codeC Score Code";
        String iconName = "SASHELP.C0C0.SASCODE.IMAGE\\";
        buf.append("<");
        buf.append(VIEWERS_TAG);
        buf.append(">");

        buf.append(getViewXml("XMLTEXT", "DiagramXml", "Workspace", "LAYOUT", "Workspace configuration", iconName, false)); 
        buf.append(getViewXml("PFDDIAGRAM", "Diagram", "Workspace", "LAYOUT", "Workspace configuration", iconName, true)); 
        buf.append(getViewXml("XMLTEXT", "BATCHMETADATA", "Batch", "BATCHMETADATA", "Workspace configuration", iconName, false));
	    buf.append(getViewXml("SOURCE", "BATCHCODE", "Batch", "BATCHCODE", "Workspace configuration", iconName, false));	       	 
   	    buf.append(getViewXml("XMLTEXT", "MININGRESULT", "", "MININGRESULT", "Mining Result Metadata", iconName, false));      	
   		buf.append(getViewXml("XMLTEXT", "INPUTTABLE", "Score", "INPUTTABLE", "Mining Result Metadata", iconName, false));
   	    buf.append(getViewXml("XMLTEXT", "OUTPUTTABLE", "Score", "OUTPUTTABLE", "Mining Result Metadata", iconName, false));	       	 
   		buf.append(getViewXml("XMLTEXT", "TARGETTABLE", "Score", "TARGETTABLE", "Mining Result Metadata", iconName, false));   
   	    buf.append(getViewXml("SOURCE", "SASSCORECODE", "Score", "SASCODE", sasScorePkg, iconName, false)); 
   	    buf.append(getViewXml("SOURCE", "SASFORMATCODE", "Score", "FORMATCODE", sasScorePkg, iconName, false));	   	       	    
   		buf.append(getViewXml("SOURCE", "SASMACROCODE", "Score", "MACROCODE", sasScorePkg, iconName, false));
   		buf.append(getViewXml("CODE_FOLDER", "Java Score Code", "Score", "Java Score Code", "Path score code", iconName, false)); 
   		buf.append(getViewXml("CODE_FOLDER", "C Score Code", "Score", "C Score Code", "Path score code", iconName, false));	          	 
   		buf.append("</");
        buf.append(VIEWERS_TAG);
        buf.append("> ");

        String xmlString = buf.toString();
        Document doc = null;
        try {
            doc = XML.parse(xmlString);
        }
        catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        NodeList viewNodesList = doc.getElementsByTagName(VIEWERS_TAG);
        Node viewsNode = viewNodesList.item(0);
        loadViews(viewsNode, null);
    }
    
    /**
     * Reports whether a package was obtained; the constructors set this before any loading.
     */
    public   boolean isSpkExists(){
    	return spkExist;
    }
    /**
     * Two viewers that display automatically, for the case without a package, matching the two
     * FILE entries that loadMetaResultsForNoSpk can list.
     */
    private void loadMetaViewsForNoSpk()
     {
        StringBuffer buf = new StringBuffer();
        String iconName = "SASHELP.C0C0.SASCODE.IMAGE\\";
        String sasScorePkg = "Path score codeSAS Score Code";
        buf.append("<");
        buf.append(VIEWERS_TAG);
        buf.append(">");  	                
	    buf.append(getViewXml("SOURCE", "SASSCORECODE", "", "SASCODE", sasScorePkg, iconName, true));
        buf.append(getViewXml("XMLTEXT", "MININGRESULT", "", "MININGRESULT", "Mining Result Metadata", iconName, true));
        buf.append("</");
        buf.append(VIEWERS_TAG);
        buf.append("> ");
        
        String xmlString = buf.toString();
        Document doc = null;
        try {
            doc = XML.parse(xmlString);
        }
        catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        NodeList viewNodesList = doc.getElementsByTagName(VIEWERS_TAG);
        Node viewsNode = viewNodesList.item(0);
        loadViews(viewsNode, null);
    }   
    
    /**
     * Walks every FILE descendant, records its MIME type by Name in fileTypes, and keeps the saved
     * ones (Save equal to Y in any case) that apply: all of them for a single result, only common
     * keys in comparison. A null node, from a parse error or a report without FILES, loads
     * nothing.
     */
    private void loadResults(Node filesNode)
     {
        if (filesNode == null)
            return;
         NodeList fileNodes = ((Element)filesNode).getElementsByTagName("FILE");
      for (int i = 0;i < fileNodes.getLength(); i++) {
            Node fileNode = fileNodes.item(i);
            NamedNodeMap attrs = fileNode.getAttributes();
            String fileName=XML.getAttribute(attrs, "Name");
            String fileType=XML.getAttribute(attrs, "MimeType");
            String save = XML.getAttribute(attrs, "Save");
   	    	fileTypes.put(fileName, fileType);
            if (save.equalsIgnoreCase("Y")){   
            	 if (justResult || commonKeys.contains(fileName)) {
            		 ToolResultData d = new ToolResultData(fileNode);
            		 files.put(d.getName(), d);
            		 filesList.add(d);
            	 }
            }
        }
    }

    /**
     * Chooses where views and files come from. A single result in meta view uses the built-in
     * catalogue, full or reduced according to spkExist. Every other case reads the ReportMetadata
     * entry, first as a stream and then as text when no stream is found. It returns with nothing
     * loaded when neither exists or parsing fails.
     */
    private void loadToolResultViews()
    {            	
        if (justResult && metaView) {     	
           if (spkExist) {  
        	   System.out.println("inspk" );
        	   loadMetaViews();   
        	   loadMetaResults();
        	   System.out.println("MiningResultsContentProvider.loadToolResultViews() bef ret" );
        	   return;
          }
        	 else{
        	    System.out.println("in elsae");
                loadMetaViewsForNoSpk();
                loadMetaResultsForNoSpk();
                return;        	 
        	             
        } 
      }
      
      InputStream reportMeta = null;
      try {
    	  // In comparison mode the metadata comes from results[0]'s package at its model node; in
    	  // sub-package mode it comes from the sub-package entry. An exception here, such as one
    	  // from a missing package, is printed and leads to the text fallback.
    	  if ( metaView ) {
    		  reportMeta = results[0].getEMResultPackage(Main.getActiveProject() == null ? null : Main.getActiveProject().getSASWorkspace(),userid(), password()).getPackageEntry(results[0].getModelNodeID(), "ReportMetadata" ); 
    	  }else{
    		  reportMeta = emPackage.getEntry("ReportMetadata"); 
    	  }   	  
      }
      catch (Exception e) {
          e.printStackTrace();
      }
      Document doc = null;
           
      if (reportMeta == null) {
    	  
    	  Reader reportMetaReader = null;
    	  if  (metaView ) {
    		  reportMetaReader = results[0].getTextEntry("ReportMetadata",Main.getActiveProject()==null?null:Main.getActiveProject().getSASWorkspace(),userid(), password());
    	  }else if (emPackage != null) {
    		  reportMetaReader = emPackage.getTextEntry("ReportMetadata");	  
    	  } 	  
    	  
    	if ( reportMetaReader == null ) {
    		return;
    	}    
    	
        try {      
        	doc = XML.parse(reportMetaReader);
        }
        catch (Throwable t) {
            t.printStackTrace();
            return;
        }
    }    
  
      else {
        try {      	
        	   doc = XML.parse(reportMeta);
            }
            catch (Throwable t) {
                  t.printStackTrace();
                  return;
            }
  }
         
         	
        System.out.println("doc==" + XML.xmlToStr(doc) );
        Element root = doc.getDocumentElement();
        NodeList children = root.getChildNodes();
        Node filesNode = null;
        Node viewersNode = null;
        // Only direct element children of the root are scanned, with names upper-cased so that
        // Files or viewers match as well. If a tag repeats, the later element wins.
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = child.getNodeName().toUpperCase();
                if (nodeName.equals(FILES_TAG)) {
                    filesNode = child;
                }
                else if (nodeName.equals(VIEWERS_TAG)) {
                    viewersNode = child;
                }
            }
        }
        
     	// Views are checked against this same FILES node, so a view is built only when its key has
     	// a saved FILE entry.
     	loadViews(viewersNode, filesNode);     	
        loadResults(filesNode);
    }

    /**
     * Builds one ToolResultView for each view element under viewersNode that has a usable key.
     * Each KEY is checked against the saved FILE entries by name, ignoring case, or accepted
     * outright when filesNode is null. Its SUBPACKAGE becomes the view's package id, with
     * resultNodeID as the default. In comparison mode the view's DOM is rewritten first so the
     * data splits by RESULTSID.
     */
    private void loadViews(Node viewersNode, Node filesNode)
    {
        if (viewersNode == null)
            return;
        String packageId = "";;
        NodeList keyNodes = ((Element)viewersNode).getElementsByTagName(KEY_TAG);
        Node previousViewNode = null;
        for (int i = 0; i < keyNodes.getLength(); i++) {
            Node keyNode = keyNodes.item(i);
            NamedNodeMap attrs = keyNode.getAttributes();
            String keyName = XML.getAttribute(attrs, KEY_NAME);
            boolean contentExist = false;
            if (filesNode != null ) { 
                NodeList fileNodes = ((Element)filesNode).getElementsByTagName("FILE");
             	for (int j=0;j
                 < fileNodes.getLength(); j++) {
                     Node fileNode = fileNodes.item(j);
                     NamedNodeMap attrs1 = fileNode.getAttributes();
                     String fileName=XML.getAttribute(attrs1, "Name");
                     String fileType=XML.getAttribute(attrs1, "MimeType");
                     String save = XML.getAttribute(attrs1, "Save");
                     fileTypes.put(fileName, fileType);
            	     	// A FILE whose Save is not Y does not make its key present, even when the
            	     	// name matches.
            	     	if (save.equalsIgnoreCase("Y") && fileName.equalsIgnoreCase(keyName)){
            	         	contentExist= true;
            	         	break;
            	         }
             } 
            }
             else {
             // without a FILES section every key counts as present
            	 contentExist= true;
             }
          
           if (contentExist)  {
        	   // packageId takes the SUBPACKAGE of the latest present key; an empty or missing
        	   // value falls back to resultNodeID further down.
        	   packageId = XML.getAttribute(attrs, "SUBPACKAGE");
        	
        	if (justResult || commonKeys.contains(keyName)) {
                // KEY sits inside Keys, which sits inside the view element, so the grandparent is
                // the view.
                Node viewNode = keyNode.getParentNode().getParentNode();
                // Keys arrive in document order, so the keys of one view are adjacent. Only the
                // first present key of a view creates it, and the others are skipped here.
                if (viewNode == previousViewNode){
                    // skip cases with same View
                    continue;
                } 
                previousViewNode = viewNode;
                NodeList groupNode = ((Element) viewNode).getElementsByTagName(GROUP_TAG);
                NodeList byNodes = ((Element) viewNode).getElementsByTagName(BY_TAG);
                NodeList layoutNodes = ((Element) viewNode).getElementsByTagName(LAYOUT);
                Element layoutNode = null;
                if (layoutNodes != null && layoutNodes.getLength() > 0) {
                    layoutNode = (Element) layoutNodes.item(0);
                }
                NodeList settings = null;
                if (layoutNode != null) {
                    settings = layoutNode.getElementsByTagName(SETTING);
                }
                Element group = null;
                Element variable = null;
                Element layout = null;
                Element setting = null;
                Document doc = viewNode.getOwnerDocument();
                // These RESULTSID elements are created for every view but used only in the
                // comparison branches below.
                variable = doc.createElement(VARIABLE_TAG);
                variable.setAttribute(VARIABLE_NAME_TAG, MININGRESULTSID_NAME);
                setting = doc.createElement(SETTING);
                setting.setAttribute(ROLE, "LATTICEY");
                setting.setAttribute(VALUE, MININGRESULTSID_NAME);
                String tagName = ((Element) viewNode).getTagName();
                tagName.equalsIgnoreCase(LINEPLOT_TAG);
                Element byElement = null;
                // The rewrites below run only when results are compared, so that each plot keeps
                // the compared results apart.
                if (!justResult) {
                    if (tagName.equalsIgnoreCase(LINEPLOT_TAG)) { //LINEPLOT
                        // A LINEPLOT without a GROUP gets a new GROUP holding only RESULTSID.
                        if (groupNode == null || groupNode.getLength() == 0) {
                            group = doc.createElement(GROUP_TAG);
                            group.appendChild(variable);
                            viewNode.appendChild(group);
                        }
                        else {
                            Element groupElement = (Element) groupNode.item(0);
                            NodeList groupVar = groupElement.getElementsByTagName(VARIABLE_TAG);
                            if (groupVar != null && groupVar.getLength() > 0) {
                                if (byNodes == null || byNodes.getLength() == 0) {
                                    byElement = doc.createElement(BY_TAG);
                                    viewNode.appendChild(byElement);
                                }
                                else {
                                    byElement = (Element) byNodes.item(0);
                                }
                                NamedNodeMap attrTemp = groupVar.item(0).getAttributes();
                                String tempName = XML.getAttribute(attrTemp, VARIABLE_NAME_TAG);
                                // When the group already splits by MODEL, RESULTSID is added as a
                                // BY variable. Otherwise the first group variable moves into BY,
                                // removeChild runs over groupVar, and RESULTSID is appended to the
                                // group.
                                if (tempName.equalsIgnoreCase(MODEL_TAG)) {
                                    byElement.appendChild(variable);
                                }
                                else {
                                    byElement.appendChild(groupVar.item(0));
                                    for (int j = 0; j < groupVar.getLength(); j++) {
                                        groupElement.removeChild(groupVar.item(j));
                                    }
                                    groupElement.appendChild(variable);
                                }
                            }
                            else {
                                groupElement.appendChild(variable);
                            }
                        }
                    }
                    else if (tagName.equalsIgnoreCase(LATTICE)) {
                        // replace the NROWS setting with the results id setting
                        Element setting0 = null;
                        if (settings != null) {
                            for (int k = 0; k < settings.getLength(); k++) {
                                setting0 = (Element) settings.item(k);
                                attrs = setting0.getAttributes();
                                String roleValue = XML.getAttribute(attrs, ROLE);
                                if (roleValue != null && roleValue.equalsIgnoreCase("NROWS")) {
                                    break;
                                }
                                // Reset after each Setting that does not match, so after the loop
                                // setting0 is either the NROWS Setting or null.
                                setting0 = null;
                            }
                        }
                        // Without a Layout element the LATTICE view is left unchanged.
                        if (layoutNode != null) {
                           if (setting0 != null)
                               layoutNode.removeChild(setting0);
                           layoutNode.appendChild(setting);
                        }
                    }
                    else if (tagName.equalsIgnoreCase(MULTIPLE_YPLOT)) {
                        NamedNodeMap attrNodes = viewNode.getAttributes();
                        String parm = XML.getAttribute(attrNodes, "Parm");
                        // The view is swapped for a deep clone of the static template, so the
                        // shared template stays untouched across views and instances. Parm is
                        // copied to the clone and to its first VARIABLE's VALUE, and the view is
                        // then registered under the clone's tag, LATTICE.
                        Element tempLattice = (Element) multipleyplot.cloneNode(true);
                        tempLattice.setAttribute("Parm", parm);
                        NodeList variables = tempLattice.getElementsByTagName(VARIABLE_TAG);
                        ((Element) variables.item(0)).setAttribute("VALUE", parm);
                        viewNode = tempLattice;
                    }
                    else {
                        // Every other view type gets RESULTSID appended to its BY element, which
                        // is created when absent.
                        if (byNodes == null || byNodes.getLength() == 0) {
                            byElement = doc.createElement(BY_TAG);
                            viewNode.appendChild(byElement);
                        }
                        else {
                            byElement = (Element) byNodes.item(0);
                        }
                        byElement.appendChild(variable);
                    }
                }
                // getLevel returns only a level set on this logger itself, so the dump appears
                // only when FINEST is set here directly rather than inherited.
                if (logger.getLevel() == Level.FINEST)
                    logger.finest("xml is" + Utility.xmlToStr(doc));
                // An empty SUBPACKAGE means the view reads from the result node itself.
                if (packageId == null || packageId.equals(""))
                    packageId = resultNodeID;
                ToolResultView v = ToolResultView.newInstance(packageId, viewNode);
                if (v != null) {
                    views.put(viewNode.getNodeName(), v);
                    viewsList.add(v);
                }
            }
        }
        }
    }

    /**
     * Returns a copy of old under a new tag: a new element in the same document receives deep
     * clones of old's children and copies of its attributes. The new element is not attached to
     * the document, and old stays where it is.
     */
    private Element renameDomElement(Element old, String name)
    {
        Document doc = old.getOwnerDocument();
        Element nElement = doc.createElement(name);
        NodeList child = old.getChildNodes();
        for (int i = 0; i < child.getLength(); i++) {
            Node copiedNode = child.item(i).cloneNode(true);
            nElement.appendChild(copiedNode);
        }
        NamedNodeMap attrsNodes = old.getAttributes();
        if (attrsNodes != null) {
            for (int j = 0; j < attrsNodes.getLength(); j++) {
                Attr attrTemp = (Attr) attrsNodes.item(j);
                nElement.setAttribute(attrTemp.getName(), attrTemp.getValue());
            }
        }
        return nElement;
    }

    /**
     * Tears down everything the provider built. Temp files are deleted only for a meta-view
     * provider of its own first result whose spk file name equals its local file name. Views are
     * terminated, caches are cleared, data models are detached from SILK, and results is set to
     * null. A second call then does nothing, and getters that read results[0] can no longer be
     * used.
     */
    public void releaseResources()
    {
        if(resultNodeID !=null && results!=null && results.length!=0 ){ 
        // we need to look at the entitie and only get rid of it if it's come from the spk
        if(resultNodeID.equals(results[0].getNodeID()) && metaView ){           
        	String spkfilename = results[0].getSpkFileName();
        	String localFileName = results[0].getLocalFileName();
        	if(spkfilename!=null && localFileName!=null && spkfilename.equals(localFileName)){
        	   results[0].deleteTempFiles();
        	}
    	}
    	
	    // The views in the list and in the map are terminated in turn before both are cleared.
	    Iterator iter = viewsList.iterator();
	    while (iter.hasNext()) {
	
	        ToolResultView trv = (ToolResultView) iter.next();
	        trv.term();
	    }
	    viewsList.clear();
	    Collection collector = views.values();
	    Iterator iter1 = collector.iterator();
	    while (iter1.hasNext()) {
	        ToolResultView trv = (ToolResultView) iter1.next();
	        trv.term();
	    }
	    views.clear();
	    filesList.clear();
	    fileTypes.clear();
	    files.clear();
	    tableModels.clear();
	    
	    Collection modelValues = dataModels.values();
	    Iterator iter2 = modelValues.iterator();
	    while(iter2.hasNext()){
	    	Object element = iter2.next();
	    	// Only DataModel values are detached; the map holds no nulls because failed builds are
	    	// never stored.
	    	if(element!=null && element instanceof DataModel){
	    	 SILKUtilities.detachFromDataModel(element);	 
	        }
	    }    
	    dataModels.clear();
	    commonKeys.clear();
	    results = null;
        }
    }   

    /**
     * The signed-in user, whose id and password go with each read of the package; none when the
     * viewer runs alone (its own main signs in nobody).
     */
    private static String userid() {
        return Main.em == null || Main.em.getSession() == null ? null : Main.em.getSession().getUserid();
    }

    /**
     * Password of the same session that userid reads; null in the same cases.
     */
    private static String password() {
        return Main.em == null || Main.em.getSession() == null ? null : Main.em.getSession().getPassword();
    }
}
