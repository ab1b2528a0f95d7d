/*
 * Supplies the viewers, result-file entries, streams, readers and cached data and table models
 * that a results display asks for. It works for a single mining result, for one node inside a
 * result package, or for several results compared together. Each constructor sets the mode flags
 * and the package, then calls loadToolResultViews, which either builds FILES and VIEWERS XML in
 * memory or parses the package's ReportMetadata document. loadViews turns viewer elements into
 * ToolResultView objects, adding a RESULTSID variable to their XML when results are compared, and
 * loadResults turns saved FILE elements into ToolResultData entries. Accessors then read these
 * maps and the package, and releaseResources tears everything down and sets results to null.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.EMSgDataModelCSV;
import com.ralnoro.analytics.spkviewer.MiningResults;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.spkviewer.retrieve.spk.EMResultPackage;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.spkviewer.visuals.ProgressBarDisposedListener;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The flags justResult, metaView and spkExist decide which loading path runs. A single result with
 * metaView true uses the built-in viewer lists, and every other combination reads ReportMetadata
 * from a package.
 */
public class MiningResultsContentProvider implements ResultsContentProvider {
    /**
     * Used as the Description of both the SAS score code FILE and its viewer, which point at the
     * SASCODE key.
     */
    private static final String SASSCORECODE = "SASSCORECODE";
    public static final String BY_TAG = "BY";
    public static final String EXIST_TAG = "Exist";
    /**
     * Differs in case from KEY_NAME: FILE elements carry Name, while KEY and VARIABLE elements
     * carry NAME, and XML attribute names are case sensitive.
     */
    public static final String FILE_NAME_TAG = "Name";
    public static final String NAME_TAG = "NAME";
    public static final String FILE_TAG = "FILE";
    public static final String FILES_TAG = "FILES";
    public static final String GROUP_TAG = "GROUP";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_TAG = "KEY";
    public static final String KEYS_TAG = "Keys";
    public static final String LINEPLOT_TAG = "LINEPLOT";
    public static final String REPORTER_TAG="REPORTER";
    public static final String LAYOUT="Layout";
    public static final String SETTING="Setting";
    public static final String ROLE="role";
	public static final String LATTICE="LATTICE";
	public static final String MULTIPLE_YPLOT = "MULTIPLEYPLOT";
	public static final String VALUE="value";
    
    public static final String MIME_PMML = "text/pmml";
	public static final String MIME_TAG = "MimeType";
	public static final String MIME_TEXT = "text/plain";
	public static final String MIME_XML = "text/xml";
	
    /**
     * Name of the VARIABLE element, and value of the LATTICEY setting, that loadViews adds to
     * viewer XML so that compared results can be told apart.
     */
    public static final String MININGRESULTSID_NAME = "RESULTSID";
    public static final String MODEL_TAG = "MODEL";
    public static final String SAVE_TAG = "Save";
    public static final String VARIABLE_NAME_TAG = "NAME";
    public static final String VARIABLE_TAG = "VARIABLE";
    public static final String VIEWERS_TAG = "VIEWERS";
    private static final String XMLTXT = "XMLTEXT";
    private static final String SCORE = "Score";
    private static final String SOURCE = "SOURCE";	
    private static final String MININGRESULT = "MININGRESULT";

    
    private static Logger logger = Logger.getLogger(MiningResultsContentProvider.class);
    
    // Keys common to all compared results, used when viewing the results of multiple siblings
    private Collection<Object> commonKeys = new ArrayList<Object>();
    private static Element multipleyplot = null;
    /**
     * Data models cached under results[0].getKey() plus the table key; only models that were built
     * without an exception are stored.
     */
    private Map<String, DataModel> dataModels = new HashMap<String, DataModel>();
    /**
     * Package read by getInput and loadMetaResults. The node-id constructor narrows it to one
     * node's sub-package, and the array constructor leaves it null when given two or more results.
     */
    private EMResultPackage emPackage;
    /**
     * ToolResultData by name. filesList holds the same objects in load order and keeps both
     * entries when two share a name, while this map keeps the last.
     */
    private Map<String, ToolResultData> files = new HashMap<String, ToolResultData>();
    private ArrayList<ToolResultData> filesList = new ArrayList<ToolResultData>();
    /**
     * Maps a FILE's Name to its MimeType and is filled by both loadResults and loadViews.
     */
    private Map<String, String> fileTypes = new HashMap<String, String>();
    /**
     * True for one result. False only when the array constructor receives two or more, which turns
     * on common-key filtering and the RESULTSID rewriting.
     */
    private boolean justResult=false;
    /**
     * False only with the node-id constructor, which makes getInput and loadToolResultViews
     * address entries by key alone in the already narrowed package.
     */
    private boolean metaView = true;
    /**
     * Fallback package id for views whose KEY has no SUBPACKAGE.
     */
    private String resultNodeID;
    private MiningResults[] results;
    /**
     * Cleared when getting the package throws or yields null; in the metadata path this selects
     * the reduced no-package file and viewer sets.
     */
    private boolean spkExist = true;
    /**
     * TableModels cached under the same key scheme as dataModels.
     */
    private Map<String, TableModel> tableModels = new HashMap<String, TableModel>();
    /**
     * Views keyed by the tag name of their viewer element, so views of the same element type
     * replace each other here while viewsList keeps every one.
     */
    private Map<String, ToolResultView> views = new HashMap<String, ToolResultView>();
    private ArrayList<ToolResultView> viewsList = new ArrayList<ToolResultView>();
    /**
     * Toolbar actions, kept in the order addAction received them.
     */
    private ArrayList<ToolResultAction> actions = new ArrayList<ToolResultAction>();

    /*****************************************************************************
     * Constructors
     * 
     ****************************************************************************/
    public MiningResultsContentProvider(MiningResults result)
    {
        // Metadata view of one result. The package comes from the result itself, and an exception
        // or a null package turns spkExist off so the reduced file and viewer sets are used.
        metaView = true;
        resultNodeID = result.getNodeID();
        results = new MiningResults[] { result };
        justResult = true;
        try
        {
            emPackage = result.getEMResultPackage();
        }
        catch (Exception e)
        {
            spkExist = false;
        }
        if (emPackage == null){
            spkExist = false;
        }
        // Must run last, because both the loading path and the entries it reads depend on the
        // flags and emPackage set above.
        loadToolResultViews();
    }
    public MiningResultsContentProvider(MiningResults result, String nodeId)
    {
        // Node view: with metaView false, later lookups go by key alone inside the node's
        // sub-package.
        metaView = false;
        resultNodeID = nodeId;
        results = new MiningResults[] { result };
        justResult = true;
        try
        {
            emPackage = result.getEMResultPackage();
            if (emPackage !=null){
            	// Replaces the whole package with the sub-package for nodeId; a null result clears
            	// spkExist below.
            	emPackage=emPackage.getEMResultPackage(nodeId);
            }else {
                spkExist = false;
            }
        }
        catch (Exception e)
        {
            spkExist = false;
        }
        if (emPackage == null){
            spkExist = false;
        }
        // With metaView false this always takes the ReportMetadata path and reads it from
        // emPackage.
        loadToolResultViews();             
    }
    
    public MiningResultsContentProvider(MiningResults[] results)
    {
        this.results = results;
        // results must hold at least one element, since results[0] supplies the node ID and later
        // every cache key and package lookup.
        resultNodeID = results[0].getNodeID();
        // A one-element array behaves like the single-result constructor, with metaView left true.
        if (results.length < 2)
        {
            justResult = true;
            try
            {
                emPackage = results[0].getEMResultPackage();
            }
            catch (Exception e)
            {
                spkExist = false;
            }
            if (emPackage == null){
                spkExist = false;
            }       
        }
        else
        {
            // Compares the first result against all the others. For results A, B and C the array
            // is B and C, and commonKeys becomes what A reports as common with them.
            MiningResults[] tempArray = new MiningResults[results.length - 1];
            for (int k = 1; k < results.length; k++)
            {
                tempArray[k - 1] = results[k];
            }
            // emPackage stays null here. Because justResult is false, loadToolResultViews reads
            // ReportMetadata from results[0]'s own package.
            commonKeys = results[0].getComparisonKeys(tempArray);
        }
        loadToolResultViews();
    }
    
    /*****************************************************************************
     * Public Methods
     * 
     ****************************************************************************/
    
    /**
     * Return the toolbar actions
     * 
     * @param nodeid
     * @return ToolResultAction[] - toolbar actions
     */
    public ToolResultAction[] getActions(String nodeid) {

        // Copies the list into a new array, so changing the array leaves the list as it is; an
        // empty list gives a zero-length array. nodeid is ignored.
        if (actions.size()>0){
	    	ToolResultAction[] resultAction = new ToolResultAction[actions.size()];
	    	for (int i=0; i<actions.size(); i++){
	    		resultAction[i] = actions.get(i);
	    	}
	    	return resultAction;
        }else{
        	return new ToolResultAction[0];
        }
    }

    /**
     * Get all ToolResultData entries of the loaded result files
     * 
     * @param String nodeid - The id of result node
     */
    public ToolResultData[] getData(String nodeid)
    {
        ToolResultData[] list = null;
            
    	
    	// Returns a new array of filesList in load order; nodeid is ignored, and an empty list
    	// gives an empty array.
    	list = filesList.toArray(new ToolResultData[]{});
  
        return list;

    }
    /**
     * Get the ToolResultData for the result file with a specific result name
     * 
     * @param String nodeid - The id of result node
     * @param String name - The result name
     */
    public ToolResultData getData(String nodeid, String name)
    {
        // Looks up by the name each ToolResultData reported when it was loaded; returns null when
        // the name is absent.
        if (files.containsKey(name))
            return files.get(name);
        else
            return null;
    }
   
    
    public DataModel getDataModel(String nodeid, String key)
    {
        DataModel model = null;
        //The key of dataModels is the result key and the table key joined together so that getDataModel can return correct model
        //when multiple nodes are selected
        String cacheID = results[0].getKey() + key;

        //check to see whether model has already been created for this table
        model = dataModels.get(cacheID);
        // A model already cached under this key is returned as fetched above; only a missing key
        // leads to building one.
        if (!dataModels.containsKey(cacheID)){
            try
            {
            	// Comparison mode builds one CSV stream per result. Each stream comes from that
            	// result's own package under its model node ID and is labelled with the result's
            	// ID, so EMSgDataModelCSV gets two parallel arrays of equal length.
            	if (results.length>1){
                    InputStream[] inputTemp = new InputStream[results.length];
                    String[] inputKey = new String[results.length];                    
                    for (int i =0;i<results.length;i++){
                    	inputTemp[i] = results[i].getEMResultPackage().getPackageEntry(results[i].getModelNodeID(), key);         	
                    	inputKey[i] = results[i].getID();
                    }          	
                    model = new EMSgDataModelCSV(inputTemp, inputKey);

            	}
            	else{
                    // Single result: the stream comes through getInputStream, so metaView decides
                    // how the key is addressed. A text-only entry makes getInputStream return
                    // null.
                    InputStream[] input = new InputStream[] {this.getInputStream(nodeid,key)};
                    model = new EMSgDataModelCSV(input);       		
            	}             		

                // Only reached when construction succeeds, so a failure caches nothing and the
                // next call tries again.
                dataModels.put(cacheID, model);	
            }
            catch (Exception e)
            {
                e.printStackTrace();
                model = null;
            }
       }

        // Null when building the model failed.
        return model;
    }
    
    /**
     * Get the contents of a folder(package) within package
     * 
     * @param String nodeid - model node ID
     * @param String name - Package ID within which folder contents are requested
     * @return String[] contents - contents of package
     */
    public String[] getFolderContents(String nodeid, String name)
    {
        try
        {
            // Always uses results[0]'s package rather than the emPackage field, so the node-id
            // constructor's narrowing doesn't apply here. Any exception yields an empty array.
            EMResultPackage emResult = results[0].getEMResultPackage();
            return emResult.getPackageEntries(nodeid, name);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new String[0];
        }
    }
    /**
     * Get the contents of a folder(package) within package, with file extensions
     * 
     * @param String nodeid - model node ID
     * @param String name - Package ID within which folder contents are requested
     * @return String[] contents - contents of package
     */
    public String[] getFolderContentsWithFileExtensions(String nodeid, String name){
        try
        {
            // Same package choice and error handling as getFolderContents, but the entry names
            // keep their file extensions.
            EMResultPackage emResult = results[0].getEMResultPackage();
            return emResult.getPackageEntriesWithExtensions(nodeid, name);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new String[0];
        }
    }
    
    /**
     * Get the stream or reader for the result file with a specific result name
     * 
     * @param String nodeid - The id of result node
     * @param String key - The result name
     */
    private Object getInput(String nodeid, String key){
        Object object = null;
        // The Reporter entry, matched case-insensitively on both arguments, is read from disk. It
        // uses the file name of the ToolResultData loaded under that key, not the package.
        if(nodeid.equalsIgnoreCase("Reporter") && key.equalsIgnoreCase("REPORTER")) {
            ToolResultData td = this.getData(nodeid, key);
            String fileName = td.getFileName();
            // Any Throwable while opening the file, including a missing file, gives null.
            InputStream is = null;
            try
            {
                is = new FileInputStream(new File(fileName));
            }
            catch(Throwable t)
            {
                is = null;
            }
            return is;
        }else{
            // The metadata view addresses entries by folder nodeid and key. The node view's
            // emPackage is already narrowed, so the key alone is used.
            if (metaView){
    	        // The binary entry is tried first and the text entry second, so the result is an
    	        // InputStream, a Reader or null.
    	        object = emPackage.getPackageEntry(nodeid, key);     
     	        if (object == null)
    	            object = emPackage.getPackageTextEntry(nodeid, key);
            }
            else
            {
                object = emPackage.getEntry(key);
                if(object == null)
                    object = emPackage.getTextEntry(key);
            }
        	return object;
        }
       
    }

    /**
     * Get the inputstream for the result file with a specific result name
     * 
     * @param String nodeid - The id of result node
     * @param String key - The result name
     */
    public InputStream getInputStream(String nodeid, String key)
    {
        Object object = null;
        object = getInput(nodeid,key);

        // Only binary entries come back. A text entry arrives as a Reader and is turned into null
        // here, so callers that need text should use getReader.
        if (object == null)
            return null;
        else if (object instanceof InputStream)
            return (InputStream) object;

        else
            return null;
    }

    /**
     * Get the inputstream for the result file with a specific file name within the package
     * 
     * @param String nodeid - The id of result node
     * @param String key - The result name
     * @param String filename - The file name within the package
     */
    public InputStream getInputStream(String nodeid, String key, String filename){
        try
        {
            // This local package hides the field and always comes from results[0], so lookups go
            // by nodeid even after the node-id constructor. Exceptions give null.
            EMResultPackage emPackage = results[0].getEMResultPackage();
            return emPackage.getPackageEntry(nodeid, key, filename);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Get the inputstream for the result file with a specific file name within the package, which may contain
     * an extension at the end     
     * @param String nodeid - The id of result node
     * @param String key - The result name
     * @param String filename - The file name within the package
     */
    public InputStream getInputStreamWhenFileNameContainsExtension(String nodeid, String key, String filename){
        try
        {
            // Same package choice and error handling as the three-argument getInputStream.
            EMResultPackage emPackage = results[0].getEMResultPackage();
            return emPackage.getPackageEntryWhenFileNameContainsExtension(nodeid, key, filename);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    public MiningResults getMiningResults(){
    	// In comparison mode this is the result that the others were compared against.
    	if (results[0] != null) {
    		return results[0];
    	}else{
    		return null;
    	}
    }
    /**
     * Get reader for the result file within package
     * 
     * @param String nodeid - The id of result node
     * @param String key - result name
     */
    public Reader getReader(String nodeid, String key)
    {
	    // SASCODE and BATCHCODE are served by the MiningResults object itself, even when a package
	    // exists.
	    if (key.equals("SASCODE"))
	        return results[0].getSasScoreCode();
	    if (key.equals("BATCHCODE"))
	        return results[0].getBachCode();
        // Without a package, MININGRESULT comes from the result's XML; this is the entry that
        // loadMetaResultsForNoSpk always lists.
        if (emPackage == null && key.equals("MININGRESULT"))
            return results[0].getMiningResultXml();
	    // A Reader is returned as it is, and an InputStream is wrapped as UTF-8.
	    Object object = getInput(nodeid, key);      
        if (object == null)
            return null;
        else if (object instanceof Reader)
            return (Reader) object;
        else if (object instanceof InputStream)
        { 
            Reader temp = null;
            try 
            {
                // The charset-name constructor declares UnsupportedEncodingException, an
                // IOException, but UTF-8 is a charset every Java platform must support.
                temp = new InputStreamReader((InputStream) object, "UTF-8");
            } catch (IOException e)
            {
                temp = null;
            }
            return temp;
        }
        else
            return null;
    }

    /**
     * Get reader for the result file within package by specifying a file name 
     * 
     * @param String nodeid - The id of result node
     * @param String key - result name
     * @param String filename - file name within the package
     */
    public Reader getReader(String nodeid, String key, String filename)
    {
        try 
        {
            EMResultPackage emPackage = results[0].getEMResultPackage();
            // Tries the text entry first, then the binary entry decoded as UTF-8. The package
            // always comes from results[0], and an IOException gives null.
            Reader reader = emPackage.getPackageTextEntry(nodeid, key,filename);

            if (reader == null){
                InputStream temp = null; 
                temp = emPackage.getPackageEntry(nodeid, key, filename);
                reader = new InputStreamReader(temp, "UTF-8");
            }           
            return reader;
        } catch (IOException e)
        {
            return null;
        }       
    }
    /**
     * Get a reader for the result file within package by specifying a file name, which may contain
     * an extension at the end
     * 
     * @param String nodeid - The id of result node
     * @param String key - result name
     * @param String filename - file name within the package, may contain the file extension
     */
    public Reader getReaderWhenFileNameContainsExtension(String nodeid, String key, String filename){
         try {
             EMResultPackage emPackage = results[0].getEMResultPackage();
             // Same order and error handling as getReader with a file name, but using the
             // extension-aware lookups.
             Reader reader = emPackage.getPackageTextEntryWhenFileNameContainsExtension(nodeid, key, filename);
 
             if (reader == null) {
                 InputStream temp = null; 
                 temp = emPackage.getPackageEntryWhenFileNameContainsExtension(nodeid, key, filename);
                 reader = new InputStreamReader(temp, "UTF-8");
             }
             return reader;
         } catch (IOException e) {
             return null;
         }    
     }
	
  	/**
  	 * Builds one self-closing FILE element. Its Save is Y, which loadResults needs in order to
  	 * keep it, and its Name is the key. Values go in without XML escaping, so they must not hold
  	 * quotes, ampersands or angle brackets, or the later parse fails. For example, INPUTTABLE,
  	 * input.xml, INPUTTABLE and MIME_XML give a FILE element with Description and Name INPUTTABLE,
  	 * File input.xml and MimeType text/xml.
  	 */
  	private String getResultXml(String description, String file, String fileName, String mimeType){
        StringBuffer buf = new StringBuffer(132);
        
		buf.append("<FILE Description=\"");
		buf.append(description);
		buf.append("\" Exist=\"Y\" File=\"");
		buf.append(file);
		buf.append("\" MimeType=\"");
		buf.append(mimeType);
		buf.append("\" Device=\"DISK\" Name=\"");
		buf.append(fileName);
		buf.append("\" Save=\"Y\" SaveFormat=\"TEXT\" Type=\"FILE\" />");
		
		return buf.toString();
					
	}

    /**
     * Return the TableModel for the data in the table with a specific element key
     * 
     * @param String nodeid - The id of result node
     * @param String key - The table element key name
     */
	public TableModel getTableModel(String nodeid, String key)
	{
		
        //return the cached model or create a new one		
		DataModel dataModel = getDataModel(nodeid,key);  
		//The key of tableModels is the result key and the table key joined together so that getTableModel can return correct model
		//when multiple nodes are selected
		String cacheID = results[0].getKey() + key;
		TableModel tableModel = tableModels.get(cacheID);
		// When nothing is cached, a table model is built even around a null data model. It is
		// cached only when the data model exists, so after a failure each call builds a fresh
		// wrapper.
		if (!tableModels.containsKey(cacheID)) {
			tableModel = new MiningResultsProviderTableModel(dataModel);
			if (dataModel != null)
				tableModels.put(cacheID, tableModel);	
		}
        return tableModel;
	}
	
	public ToolResultView getView(String nodeID, String name) {
		// Keyed by the viewer element's tag name, such as XMLTEXT, not by its description; returns
		// null when no view of that type was loaded.
		if (views.containsKey(name))
			return views.get(name);
		else
			return null;
	}
	/**
     * Returns the viewers for the node with a specific node ID
     * 
     * @param String nodeID node ID
     * @return ToolResultView[] - viewer list 
     */

	public ToolResultView[] getViews(String nodeID) {
		ToolResultView[] va = null;

        // New array in the order the views were created; nodeID is ignored.
        va = viewsList.toArray(new ToolResultView[]{});

        return va;
	}
	
	/**
	 * Builds one viewer element holding a single KEY, whose NAME and SUBPACKAGE are what loadViews
	 * reads. Block is left out when null or empty, and no value is XML-escaped. For example,
	 * XMLTEXT, MININGRESULT, an empty block, MININGRESULT, Mining Result Metadata, an icon and
	 * false give an XMLTEXT element with no Block, AutoDisplay N, and a KEY named MININGRESULT in
	 * SUBPACKAGE Mining Result Metadata.
	 */
	private String getViewXml(
		String viewType,
		String description,
		String block,
		String keyName,
		String subpackage,
		String iconName,
		boolean autodisplay) {
		
        StringBuffer buf = new StringBuffer(101);
        buf.append( '<' );
		buf.append(viewType);
		buf.append(" Description=\"" );
		buf.append(description);
        if (block!=null && !block.equals(""))
        {
		    buf.append("\" Block=\"" );
		    buf.append(block);
        }
        if (autodisplay  == true){        		
	        buf.append("\" AutoDisplay=\"Y\" Icon=\"");  				
        }else{
        	buf.append("\" AutoDisplay=\"N\" Icon=\"");
        }
		buf.append(iconName);
		// The Java literal writes a backslash, then the closing quote of Icon, then the end of the
		// start tag.
		buf.append("\\\">" );
		buf.append(" <Keys> <KEY NAME=\"");
		buf.append(keyName );
        buf.append("\" SUBPACKAGE=\"");
		buf.append(subpackage);
		buf.append("\"/>" );
		buf.append(" </Keys> </");
		buf.append(viewType);
        buf.append( '>' );
		
		return buf.toString();
	
	}

	private void loadMetaResults()
	{
		// Folder name used only for the DB2CCODE lookup below.
		String cScorePkg = "Path score codeC Score Code";  
		StringBuffer buf = new StringBuffer();
		buf.append("<FILES>");
        // Files are listed only for a single result that has a package; otherwise the FILES
        // element stays empty and nothing loads.
        if (spkExist && justResult && results[0] != null) {
        	// The layout entry is listed without checking the package.
        	buf.append(getResultXml("SASWORKSPACELAYOUT", "layout.xml", "LAYOUT",MIME_XML));
	        // Each score-code reader is opened only to test whether the code exists and is then
	        // closed, with close failures ignored. getReader fetches the code again when its
	        // content is needed.
	        Reader sasScoreCodeReader = results[0].getSasScoreCode();
			if (sasScoreCodeReader != null){
				buf.append(getResultXml(SASSCORECODE,"score.txt", "SASCODE",MIME_TEXT));
	        	try
	            {
	        		sasScoreCodeReader.close();
	        		sasScoreCodeReader = null;
	            }
	            catch(IOException e)
	            {}
			}
			Reader sasFormatCodeReader = results[0].getSasFormatCode();
			if (sasFormatCodeReader!= null){
				buf.append(getResultXml("SASFORMATCODE","format.sas", "FORMATCODE",MIME_TEXT));
	        	try
	            {
	        		sasFormatCodeReader.close();
	        		sasFormatCodeReader = null;
	            }
	            catch(IOException e)
	            {}
			}
	        Reader sasMacroCodeReader = results[0].getSasMacroCode();
			if (sasMacroCodeReader != null)
			{
				buf.append(getResultXml("SASMACROCODE","macro.sas", "MACROCODE",MIME_TEXT));
				try
	            {
	        		sasMacroCodeReader.close();
	        		sasMacroCodeReader = null;
	            }
	            catch(IOException e)
	            {}
			}
	        Reader javaScoreCodeReader = results[0].getJavaScoreCode();
			if (javaScoreCodeReader != null){
				buf.append(getResultXml("JSCORECODE","Java Score Code", "Java Score Code",MIME_TEXT));
	        	try
	            {
	        		javaScoreCodeReader.close();
	        		javaScoreCodeReader = null;
	            }
	            catch(IOException e)
	            {}
			}
	        Reader cScoreCodeReader = results[0].getCScoreCode();
			if (cScoreCodeReader != null){
				buf.append(getResultXml("CSCORECODE","C Score Code", "C Score Code",MIME_TEXT));
	        	try
	            {
	        		cScoreCodeReader.close();
	        		cScoreCodeReader = null;
	            }
	            catch(IOException e){
	            	
	            }
			}

			// Listed when the result reports C score metadata; the metadata itself isn't read
			// here.
			if (results[0].getCScoreMeta() != null)
				buf.append(getResultXml("CSCOREMETA","cscore.xml", "CXML",MIME_XML));       
			// Each table is listed when either a binary or a text entry exists under the Mining
			// Result Metadata folder.
			if (emPackage !=   null && (emPackage.getPackageEntry("Mining Result Metadata", "INPUTTABLE")!=null || emPackage.getPackageTextEntry("Mining Result Metadata", "INPUTTABLE")!=null)){
				buf.append(getResultXml("INPUTTABLE","input.xml", "INPUTTABLE",MIME_XML ));
			}
			if (emPackage !=   null && (emPackage.getPackageEntry("Mining Result Metadata", "OUTPUTTABLE")!=null || emPackage.getPackageTextEntry("Mining Result Metadata", "OUTPUTTABLE")!=null)){
				buf.append(getResultXml("OUTPUTTABLE","output.xml", "OUTPUTTABLE",MIME_XML));
			}
			if (emPackage !=   null && (emPackage.getPackageEntry("Mining Result Metadata", "TARGETTABLE")!=null || emPackage.getPackageTextEntry("Mining Result Metadata", "TARGETTABLE")!=null)){
				buf.append(getResultXml("TARGETTABLE","target.xml", "TARGETTABLE",MIME_XML));
				
			}   
			if (emPackage !=  null && (emPackage.getPackageEntry("Mining Result Metadata", "MININGRESULT") !=null || emPackage.getPackageTextEntry("Mining Result Metadata", "MININGRESULT")!=null)) {
				buf.append(getResultXml("MININGRESULT","miningresult.xml", "MININGRESULT",MIME_XML));
			}
			// For BATCHCODE only the text entry is checked, unlike the entries around it.
			if (emPackage != null && emPackage.getPackageTextEntry("Workspace configuration", "BATCHCODE") != null)
			{
				buf.append(getResultXml("BATCHCODE","batchcode.sas", "BATCHCODE",MIME_TEXT));  
			}  
			if (emPackage !=   null && (emPackage.getPackageEntry("Workspace configuration", "BATCHMETADATA")!=null||emPackage.getPackageTextEntry("Workspace configuration", "BATCHMETADATA")!=null))
			{
				buf.append(getResultXml("BATCHMETADATA","batchmetadata.xml", "BATCHMETADATA",MIME_XML));			
			} 
			if (emPackage !=   null && emPackage.getPackageTextEntry(cScorePkg, "DB2CCODE") != null)
			{
				buf.append(getResultXml("DB2CSCORECODE","db2score.c", "DB2CCODE",MIME_TEXT));
			}  
			
        }  	
        // The finished FILES document is parsed and handed to loadResults; a parse failure is
        // printed and leaves files empty.
        buf.append("</FILES>");
        String xmlString = buf.toString();
        Document doc = null;
		try {
			doc = com.ralnoro.apps.session.util.XML.parse(xmlString);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}
		// FILES is the root, so the first match is the document element itself.
		NodeList viewNodesList = doc.getElementsByTagName(FILES_TAG ); 
		Node filesNode = viewNodesList.item(0);
		loadResults(filesNode);
	}
	private void loadMetaResultsForNoSpk()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("<FILES>");
        // Without a package only the score code and the mining result XML are offered, and
        // getReader serves both straight from the MiningResults object.
        if (justResult && results[0] != null) {
	        Reader sasScoreCodeReader = results[0].getSasScoreCode();
			if (sasScoreCodeReader != null){
				buf.append(getResultXml(SASSCORECODE,"score.txt", "SASCODE",MIME_TEXT));
	        	try
	            {
	        		sasScoreCodeReader.close();
	        		sasScoreCodeReader = null;
	            }
	            catch(IOException e)
	            {}
			}	 
			// Listed without a check, because getReader falls back to getMiningResultXml whenever
			// emPackage is null.
			buf.append(getResultXml("MININGRESULT","miningresult.xml", "MININGRESULT",MIME_XML));			
        }  	
        buf.append("</FILES>");
        String xmlString = buf.toString();
        Document doc = null;
		try {
			doc = com.ralnoro.apps.session.util.XML.parse(xmlString);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}
		NodeList viewNodesList = doc.getElementsByTagName(FILES_TAG ); 
		Node filesNode = viewNodesList.item(0);
		loadResults(filesNode);
	}

	private void loadMetaViews() {
	    StringBuffer buf = new StringBuffer(20);
        // Folder name shared by the three SAS score-code viewers below.
        String sasScorePkg = "Path score codeSAS Score Code";
        String iconName = "SASHELP.C0C0.SASCODE.IMAGE\\";
        // Thirteen fixed viewers. Because loadViews gets no FILES node, each one is registered
        // whether or not its file exists.
        buf.append("<VIEWERS>");
        buf.append(getViewXml("XMLTEXT", "DiagramXml", "Workspace", "LAYOUT", "Workspace configuration", iconName,false));
        // The diagram is the only viewer in this list that is shown automatically.
        buf.append(getViewXml("PFDDIAGRAM", "Diagram", "Workspace","LAYOUT" , "Workspace configuration", iconName,true));
        buf.append(getViewXml("XMLTEXT", "BATCHMETADATA", "Batch", "BATCHMETADATA", "Workspace configuration", iconName,false));
        buf.append(getViewXml(SOURCE, "BATCHCODE", "Batch", "BATCHCODE", "Workspace configuration", iconName,false));
        
        buf.append(getViewXml("XMLTEXT", "MININGRESULT", "", "MININGRESULT", "Mining Result Metadata", iconName,false));

        buf.append(getViewXml("XMLTEXT", "INPUTTABLE", SCORE, "INPUTTABLE", "Mining Result Metadata", iconName,false));
        buf.append(getViewXml("XMLTEXT", "OUTPUTTABLE", SCORE, "OUTPUTTABLE", "Mining Result Metadata", iconName,false));
        buf.append(getViewXml("XMLTEXT", "TARGETTABLE", SCORE, "TARGETTABLE", "Mining Result Metadata", iconName,false));
     
        buf.append(getViewXml(SOURCE, SASSCORECODE, SCORE, "SASCODE", sasScorePkg , iconName,false));
        buf.append(getViewXml(SOURCE, "SASFORMATCODE", SCORE, "FORMATCODE", sasScorePkg, iconName,false));
        buf.append(getViewXml(SOURCE, "SASMACROCODE", SCORE, "MACROCODE", sasScorePkg, iconName,false));
 
        // These key names match the Name values used for Java and C score code in loadMetaResults.
        buf.append(getViewXml("CODE_FOLDER", "JSCORECODE", SCORE, "Java Score Code",  "Path score code", iconName,false));
        buf.append(getViewXml("CODE_FOLDER", "CSCORECODE", SCORE, "C Score Code", "Path score code", iconName,false));
        buf.append("</VIEWERS> ");               
  
        String xmlString = buf.toString();
        Document doc = null;

		try {
			doc = com.ralnoro.apps.session.util.XML.parse(xmlString);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}

		NodeList viewNodesList = doc.getElementsByTagName(VIEWERS_TAG);
		Node viewsNode = viewNodesList.item(0);
		// A null FILES node makes loadViews treat every KEY as having content.
		loadViews(viewsNode, null);
	}
	private void loadMetaViewsForNoSpk()
	{
		StringBuffer buf = new StringBuffer(20);
        String iconName = "SASHELP.C0C0.SASCODE.IMAGE\\";
        String sasScorePkg = "Path score codeSAS Score Code";
        buf.append("<VIEWERS>");   
        // Two viewers, both shown automatically, matching the two files that
        // loadMetaResultsForNoSpk can list.
        buf.append(getViewXml(SOURCE, SASSCORECODE, "", "SASCODE", sasScorePkg, iconName,true));
        buf.append(getViewXml("XMLTEXT", "MININGRESULT", "", "MININGRESULT", "Mining Result Metadata", iconName,true));
        buf.append("</VIEWERS> ");  
       
        String xmlString = buf.toString();

        Document doc = null;

		try {
			doc = com.ralnoro.apps.session.util.XML.parse(xmlString);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}

		NodeList viewNodesList = doc.getElementsByTagName(VIEWERS_TAG);
		Node viewsNode = viewNodesList.item(0);
		loadViews(viewsNode, null);
	    
	}

	private void loadResults(Node filesNode) {
    	if(filesNode == null)
    		return;
        // getElementsByTagName finds FILE elements at any depth below the node, in document order.
        NodeList fileNodes = ((Element)filesNode).getElementsByTagName (FILE_TAG );
        for (int i = 0; i < fileNodes.getLength(); i++) {
			Node fileNode = fileNodes.item(i);
			NamedNodeMap attrs = fileNode.getAttributes();
			String fileName = com.ralnoro.apps.session.util.XML.getAttribute(attrs,FILE_NAME_TAG );
			String fileType = com.ralnoro.apps.session.util.XML.getAttribute(attrs,MIME_TAG );
			String save = com.ralnoro.apps.session.util.XML.getAttribute(attrs,SAVE_TAG );
            //Map to keep track of the content type
            fileTypes.put(fileName,fileType);
            // Only saved files that belong to this result (or are common to all compared results) are kept
			if (save.equalsIgnoreCase("Y")){
				// In comparison mode only names in commonKeys are kept.
				if ((justResult || commonKeys.contains(fileName))){
					// Stored under the name ToolResultData reports. A duplicate name replaces the
					// map entry but adds a second list entry.
					ToolResultData d = new ToolResultData(fileNode);
		            files.put(d.getName(), d);
		            filesList.add(d);
				}
			}
		}
     
    }

	private void loadToolResultViews()
    {
    	//Assign the spk helper to the views.
        ToolResultViewHelperIF spkToolResultViewHelper = new SPKToolResultViewHelper();
        // The helper is static on ToolResultView, so each provider construction sets it again for
        // all views.
        ToolResultView.setHelper(spkToolResultViewHelper);
        // The single-result metadata view uses the built-in lists and stops here. The node view
        // and comparison mode go on to read ReportMetadata.
        if (justResult && metaView){
        	if (spkExist){
        		loadMetaViews();
        		loadMetaResults();
        	}
        	else {
        		loadMetaViewsForNoSpk();
        		loadMetaResultsForNoSpk();
        	}
        	return;        	
        }
        InputStream reportMeta = null;    

        try {
        	// The metadata view reads ReportMetadata from results[0]'s package under its model
        	// node ID, and the node view reads it by key from the narrowed emPackage. Exceptions
        	// are printed and fall through to the text-entry attempt.
        	if (metaView)
                reportMeta = results[0].getEMResultPackage().getPackageEntry(results[0].getModelNodeID(), "ReportMetadata");  
        	else {
        		reportMeta = emPackage.getEntry("ReportMetadata");
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }

        Document doc = null;
        //if input stream of Report Metadata is null, read it from the text entry
        if (reportMeta == null) {
            Reader reportMetaReader = null;
        	if (metaView)
        		reportMetaReader = results[0].getTextEntry("ReportMetadata");
        	else
        		reportMetaReader = emPackage.getTextEntry("ReportMetadata");
            if(reportMetaReader == null)
            	return;
            try {                
                doc = com.ralnoro.apps.session.util.XML.parse(reportMetaReader);
            } catch (Throwable t) {
                t.printStackTrace();
                return;
            } finally {
                // The reader is closed in finally whether or not the parse succeeded; the binary
                // branch below does the same with its stream.
                try {
                    reportMetaReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reportMetaReader = null;
            }
        } else {
            try {
                doc = com.ralnoro.apps.session.util.XML.parse(reportMeta);
            } catch (Throwable t) {
                t.printStackTrace();
                return;
            } finally {
                try {
                    reportMeta.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reportMeta = null;
            }
        }     
        
        Element root = doc.getDocumentElement();
        NodeList children = root.getChildNodes();
        
        Node filesNode =null;
        Node viewersNode =null;
        // Only direct children of the root are examined, with tag names upper-cased, so Files or
        // viewers match too. If a tag repeats, the last one wins.
        for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = child.getNodeName().toUpperCase();
				if (nodeName.equals(FILES_TAG )) {  
				   filesNode = child;
				} else if (nodeName.equals(VIEWERS_TAG)) {
				   viewersNode = child;
				}
			}
		}
        // Views load before files; loadViews uses filesNode to check that each KEY names a saved
        // file.
        loadViews(viewersNode,filesNode);
        loadResults(filesNode);
    }

	/**
	 * For each KEY, the viewer element two levels up becomes a ToolResultView when a saved FILE
	 * shares the KEY's name, compared case-insensitively. In comparison mode the name must also be
	 * in commonKeys.
	 */
	private void loadViews(Node viewersNode,Node filesNode){
    	if(viewersNode == null)
    		return;

        // Carried across iterations and set from the SUBPACKAGE of the KEY that triggers each
        // view.
        String packageId = "";
        NodeList keyNodes = ((Element)viewersNode).getElementsByTagName(KEY_TAG);
        // The keys of one viewer come one after another in document order. Comparing with the last
        // viewer stops one viewer from being built once per KEY.
        Node previousViewNode = null;
        
        for (int i = 0; i < keyNodes.getLength(); i++) {
			Node keyNode = keyNodes.item(i);
			NamedNodeMap attrs = keyNode.getAttributes();
			String keyName = com.ralnoro.apps.session.util.XML.getAttribute(attrs, KEY_NAME);

			//Check if the view node corresponding to a result node exists or not
			boolean contentExist = false;
			if (filesNode != null)
			{
				NodeList fileNodes = ((Element)filesNode).getElementsByTagName (FILE_TAG );
		        // The FILE list is scanned again for every KEY, recording each MimeType in
		        // fileTypes as it goes.
		        for (int j = 0; j < fileNodes.getLength(); j++) {
					Node fileNode = fileNodes.item(j);
					NamedNodeMap attrs1 = fileNode.getAttributes();
					String fileName = com.ralnoro.apps.session.util.XML.getAttribute(attrs1,FILE_NAME_TAG );
					String fileType = com.ralnoro.apps.session.util.XML.getAttribute(attrs1,MIME_TAG );
					String save = com.ralnoro.apps.session.util.XML.getAttribute(attrs1,SAVE_TAG );
                      //Map to keep track of the content type
		               fileTypes.put(fileName,fileType);
					if (save.equalsIgnoreCase("Y")){
                        if (fileName.equalsIgnoreCase(keyName)){
					        contentExist = true;				
					        break;
                        }
					}
				}
			}
			else
			{
				// Without a FILES node every KEY counts as present.
				contentExist=true;
			}
			if (contentExist){
				packageId = com.ralnoro.apps.session.util.XML.getAttribute(attrs, "SUBPACKAGE");
				// Create the ToolResultView and add the information if there is only one result or if the current one is
				// common among multiple siblings
				if (justResult || commonKeys.contains(keyName))
				{
					// Relies on the KEY inside Keys inside viewer nesting that getViewXml
					// produces.
					Node viewNode = keyNode.getParentNode().getParentNode();
					if (viewNode != previousViewNode) // Since this key info may get repeated
					{
						// record the current viewNode, so it would not be repeated again
						previousViewNode = viewNode;
						
						// Check if we need to add the MiningResultsID BY variable
						NodeList groupNode = ((Element)viewNode).getElementsByTagName(GROUP_TAG);
						NodeList byNodes = ((Element)viewNode).getElementsByTagName( BY_TAG);
						Element group = null;
						Element byElement = null;

						// Layout element of the view, whose settings are adjusted for lattice views
						NodeList layoutNodes=((Element)viewNode).getElementsByTagName(LAYOUT);
						Element layoutNode=null;
						// Only the first Layout element is used.
						if (layoutNodes!=null && layoutNodes.getLength()>0){// Just 1           
							layoutNode = (Element)layoutNodes.item(0);								
						}

						NodeList settings = null;
						if (layoutNode != null)
						{
						    settings = layoutNode.getElementsByTagName(SETTING);
						}
						
						// 1. Create the RESULTSID variable
						// 2. Create the Setting element for latticeY role, used for lattice
						Document doc = viewNode.getOwnerDocument();
						Element variable = null;
						Element setting = null;
						variable = doc.createElement(VARIABLE_TAG);
						variable.setAttribute(NAME_TAG, MININGRESULTSID_NAME);
						setting = doc.createElement(SETTING);						
						setting.setAttribute(ROLE,"LATTICEY");
						setting.setAttribute(VALUE,MININGRESULTSID_NAME);
						String tagName = ((Element)viewNode).getTagName();
						//The RESULTSID grouping is only added when multiple results are compared
						if (!justResult)
						{
						    if (tagName.equalsIgnoreCase(LINEPLOT_TAG))
						    {
							
							    // A LINEPLOT without a GROUP gets a new GROUP holding RESULTSID.
							    if (groupNode == null || groupNode.getLength()==0)
							    {
								    group = doc.createElement( GROUP_TAG);
								    group.appendChild(variable);
								    viewNode.appendChild(group);
							    }
							    else
							    {
								  Element groupElement= (Element) groupNode.item(0);
								  NodeList groupVar = groupElement.getElementsByTagName(VARIABLE_TAG);
								  if (groupVar ==null){
									  groupElement.appendChild(variable);
								  }
								  else{
									  if (byNodes ==null||byNodes.getLength()==0){
										  byElement = doc.createElement(BY_TAG);
										  viewNode.appendChild(byElement);
									  }
									  else{
										  byElement = (Element)byNodes.item(0);    	
									  }
									  // A MODEL group variable stays in GROUP; otherwise it moves to BY and RESULTSID becomes the group
									  NamedNodeMap attrTemp = groupVar.item(0).getAttributes();
									  String tempName = XML.getAttribute(attrTemp, NAME_TAG);
									  if (tempName.equalsIgnoreCase(MODEL_TAG)){
										  byElement.appendChild(variable);							  
									  }
								      else {
										  // appendChild on a node already in the tree moves it,
										  // taking it out of GROUP.
										  byElement.appendChild(groupVar.item(0));
										  for (int j=0;j<groupVar.getLength();j++){
											  groupElement.removeChild(groupVar.item(j));
										  }
										  groupElement.appendChild(variable);
									  }
								  }
								  
							    }
						    }
						    else if (tagName.equalsIgnoreCase(LATTICE)){
								Element setting0 = null;
								if (settings != null)
								{
									for (int k = 0; k < settings.getLength(); k++)
									{
										setting0 = (Element)settings.item(k);						
										String roleValue = com.ralnoro.apps.session.util.XML.getAttribute(setting0.getAttributes(), ROLE);									
										if (roleValue != null && roleValue.equalsIgnoreCase("NROWS"))
										    break;
										// Reset on each pass, so setting0 is non-null after the
										// loop only when NROWS was found.
										setting0 = null;
									}
								}
								if (layoutNode!=null){
									if (setting0 != null)
										layoutNode.removeChild(setting0);
								    layoutNode.appendChild(setting);
									
								}
						    }
							else if(tagName.equalsIgnoreCase(MULTIPLE_YPLOT)){
								// The viewer is replaced by a deep copy of the shared
								// multipleyplot template. The original Parm is copied onto the
								// copy and onto its first VARIABLE's VALUE.
								NamedNodeMap attrNodes = viewNode.getAttributes();
								String parm = XML.getAttribute(attrNodes, "Parm");
								Element tempLattice = (Element)multipleyplot.cloneNode(true);
								tempLattice.setAttribute("Parm", parm);								
								NodeList variables = tempLattice.getElementsByTagName("VARIABLE");
								((Element)variables.item(0)).setAttribute("VALUE", parm); 
								viewNode = tempLattice;
							}
							else {
								// Get the existing BY or create a new one, then append RESULTSID as a variable in it
								if (byNodes ==null||byNodes.getLength()==0){
									byElement = doc.createElement(BY_TAG);
									viewNode.appendChild(byElement);
								}
								else{
									byElement = (Element)byNodes.item(0);    	
								}
								byElement.appendChild(variable);
							}
						    
				    	}
						// log4j's getLevel returns only a level set directly on this logger, so
						// the XML dump needs DEBUG set on this class's logger itself.
						if(logger.getLevel() == Level.DEBUG){
							
						    logger.debug("xml is"+Utility.xmlToStr(doc));
						}
						//If no package id is given for a view, the resultNodeID is used
						if (packageId == null || packageId.equals(""))
							packageId = resultNodeID;
						ToolResultView v = null;
						try {
							// A failed instantiation is printed and the viewer is skipped.
							v = ToolResultView.newInstance(packageId, viewNode);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (v != null) {
							// Keyed by tag name, so when there are several XMLTEXT viewers,
							// getView returns the last one loaded; viewsList keeps all of them.
							views.put(viewNode.getNodeName(), v);
							viewsList.add(v);
						}
					    }
				}
			}

		}
                   
    }                
        
    public void releaseResources() {
        // After one call results is null, so a second call returns here. Other methods that read
        // results[0] can't be used after it.
        if (resultNodeID == null || results == null || results.length == 0) {
            return;
        }
    
        // Every view is terminated and both view collections are cleared before the caches are
        // emptied.
        Iterator<ToolResultView> iter = viewsList.iterator();
        while (iter.hasNext())
        {
        	ToolResultView trv = iter.next();
        	trv.term();
        }
        viewsList.clear();
        Collection<ToolResultView> collector = views.values();
        Iterator<ToolResultView> iter1 = collector.iterator();
        while (iter1.hasNext())
        {
        	ToolResultView trv = iter1.next();
        	trv.term();
        }
        views.clear();
       	filesList.clear();
        fileTypes.clear();
        files.clear();                     
        tableModels.clear();
        Set<Map.Entry<String, DataModel>> nodeEntrySet = dataModels.entrySet();
        Iterator<Map.Entry<String, DataModel>> iterator = nodeEntrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DataModel> entry = iterator.next();
            DataModel model = entry.getValue();
            if (model != null)
            {
                // Each data model is detached from the SILK graphics layer before the map is
                // cleared.
                SILKUtilities.detachFromDataModel(model);
            }
        }

        dataModels.clear();
        commonKeys.clear();
        
        if (results != null && results[0]!=null){
            // Deletes the temp files of the first result only; the other compared results are not
            // touched here.
            results[0].deleteTempFiles();    
        }
        results = null;
    }


	public void addAction(ToolResultAction action) {
		actions.add(action);
	}
	public boolean hasViews(String nodeid) {
		// Always false, whatever views were loaded.
		return false;
	}
	public String getReportFolderPath(String nodeid, String key) {
		// Always null; no report folder is offered.
		return null;
	}
	/**
	 * The listener is ignored.
	 */
	public void setProgressBarDisposeListener(ProgressBarDisposedListener l) {
		
	}
    public Reader getReader(String nodeid, String key, int maxLineSize) throws Exception {
        // maxLineSize is ignored, so lines are not limited.
        return getReader(nodeid, key);
    }
}
