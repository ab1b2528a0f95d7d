package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.publish.BinaryFileEntry;
import com.ralnoro.services.publish.ResultPackage;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.publish.TextFileEntry;
import com.ralnoro.text.Message;

import java.io.InputStream;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnalyticalModel extends MMFolder implements AnalyticalModelInterface  {
    private static final long serialVersionUID = 3906366021735495984L;
	private MMFolderInterface userFolder;

    private MMFolderInterface modelFolder;

    public static final String USERFOLDER = "UserDocuments";

    public static final String MODELFOLDER = "ModelDocuments";

    public static final String RESULTSFOLDER = "Results";

    public static final String CODETYPE = "DefaultCodeType";

    public static final String LIBREF = "LibRef";

    public static final String FILEREFS = "FileRefs";

    private static LoggerInterface _log = Logger.getLogger(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModel.class.getName());

    /**
     * public constructor<br>
     */
    public AnalyticalModel() throws RemoteException {
        super();
    }

    /**
     * public constructor<br>
     */
    public AnalyticalModel(Object id, Class typeClass) throws RemoteException {
        super(id, typeClass);
    }

    /**
     * public constructor<br>
     */
    public AnalyticalModel(Object obj) throws RemoteException {
        super(obj);
    }

    /**
     * public constructor<br>
     */
    public AnalyticalModel(Class typeClass) throws RemoteException {
        super(typeClass);
    }

    /**
     * Returns the model type of this object.<br>
     */
    public String getType() throws RemoteException {
        return AnalyticalModelInterface.MODEL_TYPE;
    }

    /**
     * Retrieves all the properties for this model.
     * 
     * @return the map object that contains the properties for this model
     */
    public Map getProperties() throws RemoteException, ServiceException {
        Map prop = super.getProperties();

        prop.put("ModelTrainedDate", this.getModelTrainDate());
        prop.put("ExpirationDate", this.getExpirationDate());
        prop.put("PublishedDate", this.getPublishedDate());
        prop.put("Algorithm", this.getModelAlgorithm());
        prop.put("Function", this.getModelFunction());
        prop.put("Tool", this.getModelTool());
        prop.put("CopiedFrom", this.getCopyFrom());
        prop.put("Label", this.getModelLabel());
        // The data set entries are taken with the parent version fallback, so an unset model value
        // shows the version's value.
        prop.put("ScoreInputDS", this.getDefaultIDS(true));
        prop.put("ScoreOutputDS", this.getDefaultODS(true));
        prop.put("ResponseDS", this.getDefaultRDS(true));
        prop.put("TestDS", this.getDefaultTDS(true));
        prop.put("TrainDS", this.getDefaultNDS(true));
        prop.put("ScoreCodeType", super.getMMAttribute("ScoreCodeType"));
        prop.put("Modeler", super.getMMAttribute("Modeler"));
        prop.put("ToolVersion", super.getMMAttribute("ToolVersion"));
        prop.put("Rating", super.getMMAttribute("Rating"));
        prop.put("Subject", super.getMMAttribute("Subject"));
        prop.put("TrainDataDate", super.getMMAttribute("TrainDataDate"));
        prop.put("TrainDataRecordCount", super.getMMAttribute("TrainDataRecordCount"));
        prop.put("TrainDataSize", super.getMMAttribute("TrainDataSize"));
        prop.put("Template", super.getMMAttribute("Template"));
        prop.put("MaxNumOfClusters", super.getMMAttribute("MaxNumOfClusters"));
        prop.put("TargetVariable", super.getMMAttribute("TargetVariable"));
        prop.put("TargetEvent", super.getMMAttribute("TargetEvent"));

        return prop;
    }

    /**
     * Sets the properties for this model.
     * 
     * @param propertyMap
     *            the map object that contains the properties for this model
     */
    public void setProperties(Map propertyMap) throws RemoteException, ServiceException {
        // The key list is captured before the date and TargetVariable entries are removed or
        // rewritten below. The history entry therefore names every key the caller passed,
        // including an unchanged TargetVariable.
        String name = propertyMap.keySet().toString();

        // if exists, then retrieve and pull it out; convert to Long
        Date date = (Date) propertyMap.remove("ExpirationDate");
        if (date != null)
            propertyMap.put("ExpirationDate", Long.toString(date.getTime()));
        date = (Date) propertyMap.remove("PublishedDate");
        if (date != null)
            propertyMap.put("PublishedDate", Long.toString(date.getTime()));
        date = (Date) propertyMap.remove("ModelTrainedDate");
        if (date != null)
            propertyMap.put("ModelTrainedDate", Long.toString(date.getTime()));

        boolean targetChanged = false;
        // TargetVariable is removed first and put back only when it differs from the stored value.
        // An unchanged target is therefore never rewritten, and it does not trigger reindexing.
        String targetVariable = (String) propertyMap.remove("TargetVariable");
        if (targetVariable != null) {
            String previousTarget = getMMAttribute("TargetVariable");
            if (previousTarget == null || !previousTarget.equals(targetVariable)) {
                targetChanged = true;
                propertyMap.put("TargetVariable", targetVariable);
            }
        }

        super.setProperties(propertyMap);

        // The reindex runs after super.setProperties so the summary index is rebuilt from the new
        // target. The old entry is deleted before the new one is added, so the key is not indexed
        // twice.
        if (targetChanged) {
            // Reindex
            SummaryInfo si = SummaryInfoImpl.getInstance();

            si.delete(this.getEntityKey());
            si.add(this);
        }

        // No history entry is written when every supplied key was dropped above. That happens, for
        // example, when the map held only an unchanged TargetVariable.
        if (propertyMap.size() > 0)
            addHistory(RB.getStringResource("set.properties.txt"), Message.format(RB.getResources(), "set.properties.mmfolder.object.txt",
                    new Object[] { this.getName(), name }));
    }

    /**
     * Returns the score input data set for this model.
     * 
     * @param fromParent
     *            if true, use the parent properties value
     * @return the string value of the default score input data set
     */
    public String getDefaultIDS(boolean fromParent) throws RemoteException, ServiceException {
        String tds = super.getMMAttribute("ScoreInputDS");

        // A stored empty string counts as unset. With fromParent, the parent version's value is
        // used instead. Whatever the source, an empty result is returned as null. The same rules
        // hold for the four getters below.
        if (fromParent && (tds == null || "".equals(tds))) {
            VersionInterface v = super.findParentVersion();
            tds = v.getDefaultIDS(true);
        }
        return ("".equals(tds)) ? null : tds;
    }

    /**
     * Returns the score output data set for this model.
     * 
     * @param fromParent
     *            if true, use the parent properties value
     * @return the string value of the default score output data set
     */
    public String getDefaultODS(boolean fromParent) throws RemoteException, ServiceException {
        String tds = super.getMMAttribute("ScoreOutputDS");

        if (fromParent && (tds == null || "".equals(tds))) {
            VersionInterface v = super.findParentVersion();
            tds = v.getDefaultODS(true);
        }
        return ("".equals(tds)) ? null : tds;
    }

    /**
     * Returns the response data set for this model.
     * 
     * @param fromParent
     *            if true, use the parent properties value
     * @return the string value of the default response data set
     */
    public String getDefaultRDS(boolean fromParent) throws RemoteException, ServiceException {
        String tds = super.getMMAttribute("ResponseDS");

        if (fromParent && (tds == null || "".equals(tds))) {
            VersionInterface v = super.findParentVersion();
            tds = v.getDefaultRDS(true);
        }
        return ("".equals(tds)) ? null : tds;
    }

    /**
     * Returns the test data set for this model.
     * 
     * @param fromParent
     *            if true, use the parent properties value
     * @return the string value of the default test data set
     */
    public String getDefaultTDS(boolean fromParent) throws RemoteException, ServiceException {
        String tds = super.getMMAttribute("TestDS");

        if (fromParent && (tds == null || "".equals(tds))) {
            VersionInterface v = super.findParentVersion();
            tds = v.getDefaultTDS(true);
        }
        return ("".equals(tds)) ? null : tds;
    }

    /**
     * Returns the train data set for this model.
     * 
     * @param fromParent
     *            if true, use the parent properties value
     * @return the string value of the default train data set
     */
    public String getDefaultNDS(boolean fromParent) throws RemoteException, ServiceException {
        String tds = super.getMMAttribute("TrainDS");

        if (fromParent && (tds == null || "".equals(tds))) {
            VersionInterface v = super.findParentVersion();
            tds = v.getDefaultNDS(true);
        }
        return ("".equals(tds)) ? null : tds;
    }

    /**
     * Disconnect the model content and properties from the repository.
     */
    public void delete() throws RemoteException, ServiceException {
        // The parent version is looked up before this model is deleted, so the same version can be
        // refreshed afterwards and will no longer list this model.
        VersionInterface parent = super.findParentVersion();

        // if this model is the champion, clear the champion of the parent version
        if (this.isChampion()) {
            parent.setChampionModel(null);
            parent.update();
            parent.refresh();
        }

        // cleanup scoringtasks and then delete
        List temp = this.getScoringTasks();
        for (Iterator i = temp.iterator(); i.hasNext();) {
            ScoringTaskInterface sti = (ScoringTaskInterface) i.next();
            sti.delete();
        }

        super.delete();
        parent.refresh();
    }

    /**
     * Retrieves the type of algorithm this analytical model implements.
     * 
     * @return a string representing the type of algorithm this model implements
     */
    public String getModelAlgorithm() throws RemoteException, ServiceException {
        return getString("Algorithm");
    }

    /**
     * Sets the type of algorithm this analytical model implements.
     * 
     * @param algorithm
     *            a string representing the type of algorithm this model implements
     */
    public void setModelAlgorithm(String algorithm) throws RemoteException, ServiceException {
        // Each setter saves and reloads at once. Setting several attributes this way costs one
        // round trip each.
        super.setMMAttribute("Algorithm", algorithm);
        super.update();
        super.refresh();
    }

    /**
     * Retrieves the function this analytical model implements.
     * 
     * @return a string representing the function this model implements
     */
    public String getModelFunction() throws RemoteException, ServiceException {
        return getString("Function");
    }

    /**
     * Sets the function this analytical model implements.
     * 
     * @param function
     *            a string representing the function this model implements
     */
    public void setModelFunction(String function) throws RemoteException, ServiceException {
        super.setMMAttribute("Function", function);
        super.update();
        super.refresh();
    }

    /**
     * Retrieves the tool used to develop this analytical model.
     * 
     * @return a string representing the tool used to develop this model
     */
    public String getModelTool() throws RemoteException, ServiceException {
        return getString("Tool");
    }

    /**
     * Sets the tool used to develop this analytical model.
     * 
     * @param tool
     *            a string representing the tool used to develop this model
     */
    public void setModelTool(String tool) throws RemoteException, ServiceException {
        super.setMMAttribute("Tool", tool);
        super.update();
        super.refresh();
    }

    public String getCopyFrom() throws RemoteException, ServiceException {
        String s = getMMAttribute("CopiedFrom");
        if (s == null)
            return null;

        int startIndex = s.indexOf("(");
        // The value is expected in the form setCopyFrom writes, reposId(GUID). The 36 characters
        // after the first "(" are taken as the GUID. Without a "(", indexOf gives -1, so the first
        // 36 characters are used.
        String GUID = s.substring(startIndex + 1, startIndex + 37);
        String sourceModelLocation = UUIDInfoImpl.getInstance().getEntityKey(GUID);

        if ("".equals(sourceModelLocation))
            return sourceModelLocation;

        // keep the path from /MMRoot/ up to the parent folder of the source model
        int startRoot = sourceModelLocation.indexOf("/MMRoot/");
        int endRoot = sourceModelLocation.lastIndexOf("/");
        // The last path segment (the source model) is dropped. For example, "x/MMRoot/P/V/m1"
        // becomes "/MMRoot/P/V". A location without "/MMRoot/" is returned unchanged.
        if (startRoot > -1 && endRoot > startRoot) {
            sourceModelLocation = sourceModelLocation.substring(startRoot, endRoot);
        }

        return sourceModelLocation;
    }

    /**
     * A null model leaves CopiedFrom unchanged.
     */
    public void setCopyFrom(AnalyticalModelInterface a) throws RemoteException, ServiceException {
        if (a != null) {
            String reposId = a.getReposId();
            String GUID = a.getGUID();
            super.setMMAttribute("CopiedFrom", reposId + "(" + GUID + ")");
            super.update();
            super.refresh();
        }
    }

    /**
     * Retrieves the expiration date of this analytical model.
     * 
     * @return the expiration date of this model
     */
    public Date getExpirationDate() throws RemoteException, ServiceException {
        Long longTime = getLong("ExpirationDate");
        return new Date(longTime.longValue());
    }

    /**
     * Sets the expiration date of this analytical model.
     * 
     * @param date
     *            the expiration date of this model
     */
    public void setExpirationDate(Date date) throws RemoteException, ServiceException {
        // A null date leaves the stored value unchanged. The same holds for setPublishedDate.
        if (date != null) {
            super.setMMAttribute("ExpirationDate", Long.toString(date.getTime()));
            super.update();
            super.refresh();
        }
    }

    /**
     * Retrieves the published date of this analytical model.
     * 
     * @return the published date of this model
     */
    public Date getPublishedDate() throws RemoteException, ServiceException {
        Long longTime = getLong("PublishedDate");
        return new Date(longTime.longValue());
    }

    /**
     * Sets the published date of this analytical model.
     * 
     * @param date
     *            the published date of this model
     */
    public void setPublishedDate(Date date) throws RemoteException, ServiceException {
        if (date != null) {
            super.setMMAttribute("PublishedDate", Long.toString(date.getTime()));
            super.update();
            super.refresh();
        }
    }

    /**
     * Retrieves the label of this analytical model.
     * 
     * @return the label
     */
    public String getModelLabel() throws RemoteException, ServiceException {
        return super.getMMAttribute("Label");
    }

    /**
     * Retrieves the modeler of this analytical model.
     * 
     * @return the string representing the modeler of this analytical model
     */
    public String getModeler() throws RemoteException, ServiceException {
        return super.getMMAttribute("Modeler");
    }

    /**
     * Returns a set of Variables that are labeled as INPUT Variables for this model. INPUT Variables are required for score code to run.
     * 
     * @return an array of Variable objects
     */
    public Variable[] getModelInput() throws RemoteException, ServiceException {
        return getVars(getMMAttributes("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}"));
    }

    /**
     * Returns a set of Variables that are labeled as OUTPUT Variables for this model. OUTPUT Variables will result from running score code for
     * this model.
     * 
     * @return an array of Variable objects
     */
    public Variable[] getModelOutput() throws RemoteException, ServiceException {
        return getVars(getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}"));
    }

    /**
     * Returns a set of Variables that are labeled as TARGET Variables for this model. TARGET Variables represent the target variable(s) used by
     * this model in the training dataset.
     * 
     * @return an array of Variable objects
     */
    public Variable[] getModelTarget() throws RemoteException, ServiceException {
        return getVars(getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}"));
    }

    /**
     * Determines if this analytical model is the parent version's champion model.
     * 
     * @return true if this model is the champion; false, otherwise
     */
    public boolean isChampion() throws RemoteException, ServiceException {
        VersionInterface vf = super.findParentVersion();
        if (vf != null) {
            // get ChampionModel property from VersionFolder
            String champion = vf.getMMAttribute("ChampionModelID");

            // see if this model is the current Champion model
            if (champion != null) {
                // The version may record the champion either by model name or by GUID. Both are
                // accepted.
                if (champion.equals(getName()) || champion.equals(getGUID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Determines if this analytical model has been published.
     * 
     * @return true if this model has been published; false, otherwise
     */
    public boolean isPublished() throws RemoteException, ServiceException {
        Date pubDate = getPublishedDate();
        // A publish time of 0 ms (the epoch) counts as never published.
        if (pubDate == null || pubDate.getTime() == 0)
            return false;
        else
            return true;
    }

    public String getSourceCodeAsString() throws RemoteException, ServiceException {
        String text = this.getTextFileAsString("score.sas");
        return text;
    }

    /**
     * Returns an input stream that contains a listing of model inputs.
     * 
     * @return an input stream that contains the input variable information of the model
     */
    public ContentInterface getModelInputAsStream() throws RemoteException, ServiceException {
        return (ContentInterface) super.getItem("inputvar.xml");
    }

    /**
     * Returns an input stream that contains a listing of model outputs.
     * 
     * @return an input stream that contains the output variable information of the model
     */
    public ContentInterface getModelOutputAsStream() throws RemoteException, ServiceException {
        return (ContentInterface) super.getItem("outputvar.xml");
    }

    /**
     * Returns an input stream that contains a listing of model targets.
     * 
     * @return an input stream that contains the target variable information of the model
     */
    public ContentInterface getModelTargetAsStream() throws RemoteException, ServiceException {
        return (ContentInterface) super.getItem("targetvar.xml");
    }

    /**
     * Returns the score code for this model as an input stream.
     * 
     * @return an input stream that contains the score code
     */
    public ContentInterface getScoreCode() throws RemoteException, ServiceException {
        return (ContentInterface) super.getItem("score.sas");
    }

    /**
     * Retrieves the model doc specified by the name in the ModelDocuments folder and return the doc as an input stream.
     * 
     * @param name
     *            the physical name of the model doc to be retrieved
     * @return an input stream that contains the model doc
     */
    public ContentInterface getModelDocument(String name) throws RemoteException, ServiceException {
        if (modelFolder == null) {
            modelFolder = (MMFolderInterface) super.getItem(MODELFOLDER);
        }
        return (ContentInterface) modelFolder.getItem(name);
    }

    /**
     * Retrieves the user doc specified by the name in the UserDocuments folder and return the doc as an input stream.
     * 
     * @param name
     *            the physical name of the user doc to be retrieved
     * @return an input stream that contains the user doc
     */
    public ContentInterface getUserDocument(String name) throws RemoteException, ServiceException {
        if (userFolder == null) {
            userFolder = (MMFolderInterface) super.getItem(USERFOLDER);
        }
        return (ContentInterface) userFolder.getItem(name);
    }

    /**
     * Returns, for each scoring task that uses this model, a list of its name, type, description, input and output data set names and a
     * zero date.
     */
     public List getScoringTaskInfo() throws RemoteException, ServiceException {
        List list = this.getScoringTasks();
        if (list.isEmpty())
            return new ArrayList(1);
        else {
            List results = new ArrayList(list.size());
            for (Iterator i = list.iterator(); i.hasNext();) {
                ScoringTaskInterface sti = (ScoringTaskInterface) i.next();
                List temp = new ArrayList(6);
                temp.add(sti.getName());
                temp.add(sti.getType());
                temp.add(sti.getDescription());
                temp.add(sti.getInputDSName());
                temp.add(sti.getOutputDSName());
                // Each row holds six entries in fixed order: name, type, description, input data
                // set, output data set, and a Date of 0 ms.
                temp.add(new Date(0));
                results.add(temp);
            }
            return results;
        }
    }

    /**
     * Adds the text file defined by the specified FileDescriptor object to this Content Interface. The aReplace parameter indicates whether or
     * not to replace the current file content if there is any.
     * <p>
     * The text file content is expected to be supplied as a ReaderAdapter (see {@link com.ralnoro.io.ReaderAdapter ReaderAdapter})
     * object that has been constructed from an existing Reader (see {@link java.io.Reader Reader}).
     * </p>
     * 
     * @param aFileDesc the file descriptor of the file to add; its type must be "text", otherwise an exception is thrown
     * @param aTextFile contains the data to add to the file
     * @param aReplace true, replace the current file content
     * @return the ContentInterface object representing the text file added
     */
    public ContentInterface addFileElement(FileDescriptor aFileDesc, ReaderAdapter aTextFile, boolean aReplace) throws RemoteException,
            ServiceException {
        // The type must be "text", ignoring case. Any other type throws before anything is
        // written.
        if (!"text".equalsIgnoreCase(aFileDesc.getType()))
            throw new ServiceException("Expected to be adding a binary file but got a text file instead. Filename is '" + aFileDesc.getName()
                    + "'.");

        return addTextFile(aTextFile, aFileDesc.getName(), aReplace);
    }

    /**
     * Add the binary file defined by the specified FileDescriptor object to this Content Interface. The aReplace parameter indicates whether or
     * not to replace the current file content if there is any.
     * <p>
     * The binary file content is expected to be supplied as a InputStreamAdapter (see {@link InputStreamAdapter}) object that has
     * been constructed from an existing InputStream.
     * </p>
     * 
     * @param aFileDesc the file descriptor of the file to add; its type must be "binary", otherwise an exception is thrown
     * @param aFile contains the data to add to the file
     * @param aReplace true, replaces the current file content
     * @return the ContentInterface object representing the binary file added
     */
    public ContentInterface addFileElement(FileDescriptor aFileDesc, InputStreamAdapter aFile, boolean aReplace) throws RemoteException,
            ServiceException {
        // The type must be "binary", ignoring case. Any other type throws before anything is
        // written.
        if (!"binary".equalsIgnoreCase(aFileDesc.getType()))
            throw new ServiceException("Expected to be adding a text file but got a binary file instead. Filename is '" + aFileDesc.getName()
                    + "'.");

        return addBinaryFile(aFile, aFileDesc.getName(), aReplace);
    }

    /**
     * Add the binary file to be stored in the ModelDocuments folder. See {@link MMFolder#addBinaryFile(com.ralnoro.io.InputStreamAdapter,
     * java.lang.String, boolean) addBinaryFile(InputStreamAdapter adapter, String name, boolean replace)} for more details.
     */
    public ContentInterface addModelBinaryDoc(InputStreamAdapter bitstream, String description) throws RemoteException, ServiceException {
        // The folder is fetched once and cached for later calls. The stored document always
        // replaces an existing one of the same name.
        if (modelFolder == null) {
            modelFolder = (MMFolderInterface) super.getItem(MODELFOLDER);
        }
        return modelFolder.addBinaryFile(bitstream, description, true);
    }

    /**
     * Add the binary file to be stored in the UserDocuments folder. See {@link MMFolder#addBinaryFile(com.ralnoro.io.InputStreamAdapter,
     * java.lang.String, boolean) addBinaryFile(InputStreamAdapter adapter, String name, boolean replace)} for more details.
     */
    public ContentInterface addUserBinaryDoc(InputStreamAdapter bitstream, String description) throws RemoteException, ServiceException {
        if (userFolder == null) {
            userFolder = (MMFolderInterface) super.getItem(USERFOLDER);
        }

        // Need to throw an exception if there is no userfolder to add into
        if (userFolder == null) {
            throw new ServiceException("UserDocuments does not exist.");
        }
        return userFolder.addBinaryFile(bitstream, description, true);
    }

    /**
     * Add the text file to be stored in the ModelDocuments folder. See {@link MMFolder#addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String,
     * boolean) addTextFile(ReaderAdapter adapter, String name, boolean replace)} for more details.
     */
    public ContentInterface addModelTextDoc(ReaderAdapter adapter, String description) throws RemoteException, ServiceException {
        if (modelFolder == null) {
            modelFolder = (MMFolderInterface) super.getItem(MODELFOLDER);
        }

        return modelFolder.addTextFile(adapter, description, true);
    }

    /**
     * Add the text file to be stored in the UserDocuments folder. See {@link MMFolder#addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String,
     * boolean) addTextFile(ReaderAdapter adapter, String name, boolean replace)} for more details.
     */
    public ContentInterface addUserTextDoc(ReaderAdapter adapter, String description) throws RemoteException, ServiceException {
        if (userFolder == null) {
            userFolder = (MMFolderInterface) super.getItem(USERFOLDER);
        }

        return userFolder.addTextFile(adapter, description, true);
    }

    /**
     * Defines the model inputs. The model must have model inputs associated with its signature.
     * 
     * @param file a stream representing the model requirements
     * @return the ContentInterface object representing the model inputs
     */
    public ContentInterface addModelInput(InputStreamAdapter file) throws RemoteException, ServiceException {
        // add the binary file with relative name "inputvar.xml"
        addBinaryFile(file, "inputvar.xml", true);

        // now process the file and add additional variable meta data
        ContentInterface temp = addVariables("inputvar.xml", "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");

        return temp;
    }

    /**
     * Defines the model outputs. The model must have model outputs associated with its signature.
     * 
     * @param file a stream representing the model generated data outputs
     * @return the ContentInterface object representing the model outputs
     */
    public ContentInterface addModelOutput(InputStreamAdapter file) throws RemoteException, ServiceException {
        // add the binary file with relative name "outputvar.xml"
        addBinaryFile(file, "outputvar.xml", true);

        // now process the file and add additional variable meta data
        ContentInterface temp = addVariables("outputvar.xml", "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");

        return temp;
    }

    /**
     * Defines the model targets. The model must have model targets (performance target variables) associated with its signature.
     * 
     * @param file a stream representing the model target requirements
     * @return the ContentInterface object representing the model targets
     */
    public ContentInterface addModelTarget(InputStreamAdapter file) throws RemoteException, ServiceException {
        // add the binary file with relative name "targetvar.xml"
        addBinaryFile(file, "targetvar.xml", true);

        // now process the file and add additional variable meta data
        ContentInterface temp = addVariables("targetvar.xml", "{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}");

        // Also, set attribute TargetVariable
        Variable[] vars = getModelTarget();
        // The first target variable becomes the TargetVariable attribute. With no targets, the
        // attribute is left as it was.
        if (vars != null && vars.length > 0) {
            super.setMMAttribute("TargetVariable", vars[0].getName());
            super.update(); // flush on success.
            super.refresh();
        }

        return temp;
    }

    /**
     * Stores the SAS language score code of the model.
     * 
     * @param file a stream representing the model score code
     * @return the ContentInterface object representing the model Code
     */
    public ContentInterface addScoreCode(ReaderAdapter file) throws RemoteException, ServiceException {
        return addTextFile(file, "score.sas", true);
    }

    /**
     * Generates a ResultPackage from the results of this analytical model. This result package contains the following: 1. The model input
     * variables in xml format. 2. The model outputs in xml format. 3. The score code as a text file.
     * 
     * @return a result package containing the input variables, outputs, and score code
     */
    public ResultPackageInterface generateResultPackage() throws RemoteException, ServiceException {
        ResultPackage pkg = new ResultPackage();

        ContentInterface ci = getModelInputAsStream();
        InputStream io = (ci != null) ? ci.getContentAsStream() : null;

        // Each entry is added only when its content stream is non-null, so the package may lack
        // any of the three files.
        if (io != null) {
            pkg.addEntry(new BinaryFileEntry(io, "inputvar.xml"));
        }

        ci = getModelOutputAsStream();
        io = (ci != null) ? ci.getContentAsStream() : null;

        if (io != null) {
            pkg.addEntry(new BinaryFileEntry(io, "outputvar.xml"));
        }

        ci = getScoreCode();
        io = (ci != null) ? ci.getContentAsStream() : null;

        if (io != null) {
            TextFileEntry tobj = new TextFileEntry(io, "score.sas");
            // Score code is packaged as UTF-8 text; the variable files are packaged as raw bytes.
            tobj.setEncoding("utf-8");
            pkg.addEntry(tobj);
        }

        return pkg;
    }

    /**
     * Generates score code from the results of this analytical model.
     * 
     * @param sourceData contains SASTable information about the data source table
     * @return a string representing the score code for the data
     */
    public String generateScoreCode(PhysicalTableInterface sourceData) throws RemoteException, ServiceException {
        String tableName = sourceData.getName();
        SASLibraryInterface sourceLib = sourceData.getSchema();

        return generateScoreCode(sourceLib, tableName, null, "", null, null);
    }

    /**
     * Generates score code from the results of this analytical model.
     * 
     * @param sourceData contains SASTable information about the data source table
     * @param targetTable contains SASTable information about the new data output table
     * @return a string representing the score code for the data
     */
    public String generateScoreCode(PhysicalTableInterface sourceData, PhysicalTableInterface targetTable) throws RemoteException,
            ServiceException {
        String tableName = sourceData.getName();
        SASLibraryInterface sourceLib = sourceData.getSchema();

        String targetName = targetTable.getName();
        SASLibraryInterface targetLib = targetTable.getSchema();

        return generateScoreCode(sourceLib, tableName, targetLib, targetName, null, null);
    }

    /**
     * Generates score code from the results of this analytical model.
     * 
     * @param sourceData contains SASTable information about the data source table
     * @param targetLib contains SASLibrary information about the library to write the output data to
     * @return a string representing the score code for the data
     */
    public String generateScoreCode(PhysicalTableInterface sourceData, SASLibraryInterface targetLib) throws RemoteException, ServiceException {
        String tableName = sourceData.getName();
        SASLibraryInterface sourceLib = sourceData.getSchema();

        return generateScoreCode(sourceLib, tableName, targetLib, "", null, null);
    }

    /**
     * Generates score code from the results of this analytical model.
     * 
     * @param sourceData contains SASTable information about the data source table
     * @param transMap contains a map of variables that will need to be created before the score code runs
     * @return a string representing the score code for the data
     */
    public String generateScoreCode(PhysicalTableInterface sourceData, Map transMap) throws RemoteException, ServiceException {
        String tableName = sourceData.getName();
        SASLibraryInterface sourceLib = sourceData.getSchema();

        return generateScoreCode(sourceLib, tableName, null, "", transMap, null);
    }

    /**
     * Generates score code from the results of this analytical model.
     * 
     * @param sourceData contains SASTable information about the data source table
     * @param transMap contains a map of variables that will need to be created before the score code runs
     * @param targetTable contains SASTable information about the new data output table
     * @param keepMap contains a map of the variables to keep in the output dataset
     * @return a string representing the score code for the data
     */
    public String generateScoreCode(PhysicalTableInterface sourceData, Map transMap, PhysicalTableInterface targetTable, Map keepMap)
            throws RemoteException, ServiceException {
        String tableName = sourceData.getName();
        SASLibraryInterface sourceLib = sourceData.getSchema();

        String targetName = targetTable.getName();
        SASLibraryInterface targetLib = targetTable.getSchema();

        return generateScoreCode(sourceLib, tableName, targetLib, targetName, transMap, keepMap);
    }

    /**
     * Generates score code from the results of this analytical model.
     * 
     * @param sourceData contains SASTable information about the data source table
     * @param transMap contains a map of variables that will need to be created before the score code runs
     * @param keepMap contains a map of the variables to keep in the output dataset
     * @return a string representing the score code for the data
     */
    public String generateScoreCode(PhysicalTableInterface sourceData, Map transMap, Map keepMap) throws RemoteException, ServiceException {
        String tableName = sourceData.getName();
        SASLibraryInterface sourceLib = sourceData.getSchema();
        return generateScoreCode(sourceLib, tableName, null, "", transMap, keepMap);
    }

    /**
     * Compares two AnalyticalModel objects to determine if they represent the same object. Two AnalyticalModels represent the same object so
     * long as they have the same entityKey.
     * 
     * @param obj the AnalyticalModel to be compared
     * @return true if the entityKeys of the two Models are equal; false, otherwise
     */
    public boolean equals(Object obj) {
        boolean equals = false;

        // Models are equal only when both entity keys can be read, are non-null and match. Any
        // exception while reading them yields false.
        if (obj != null && obj instanceof AnalyticalModelInterface) {
            try {
                String thisEntityKey = this.getEntityKey();
                String thatEntityKey = ((AnalyticalModelInterface) obj).getEntityKey();
                if (thisEntityKey != null && thisEntityKey.equals(thatEntityKey)) {
                    equals = true;
                }
            } catch (Exception e) {
            }
        }
        return equals;
    }

    public String toString() {
        try {
            // Any failure to read the name yields "" so toString never throws.
            return this.getName();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Refreshes the metadata for this analytical model but not the score code.
     */
    public void refreshModelMeta() throws RemoteException, ServiceException {

        // refresh to re-sync with metadata server.
        refresh();

        // now process the file and add additional variable meta data.
        addVariables("inputvar.xml", "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
        addVariables("outputvar.xml", "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
        addVariables("targetvar.xml", "{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}");

    }

    public String getDefaultCodeType() throws RemoteException, ServiceException {
        String codeType = getMMAttribute("ScoreCodeType");
        if (codeType != null) {
            return codeType;
        } else {
            // default when no score code type is set.
            return "Data Step";
        }
    }

    public String getScoreCodeType() throws RemoteException, ServiceException {
        return getDefaultCodeType();
    }

    public void setDefaultCodeType(String codeType) throws RemoteException, ServiceException {
        super.setMMAttribute("ScoreCodeType", codeType);
        super.update();
        super.refresh();
    }

    public String getLibRef() throws RemoteException, ServiceException {
        return super.getString(AnalyticalModel.LIBREF);
    }

    public Map getFileRefs() throws RemoteException, ServiceException {
        return super.getMap(AnalyticalModel.FILEREFS);
    }

    public String generatePreCode() throws RemoteException, ServiceException {
        StringBuffer ret = new StringBuffer();

        // A LIBNAME statement is produced only for a non-blank LibRef.
        if (getLibRef() != null && getLibRef().trim().length() > 0) {
            ret.append(Utility.getWebdavLibStatement(this, this.getLibRef(), false, false));
        }

        for (Iterator iter = getFileRefs().keySet().iterator(); iter.hasNext();) {
            String fileRefName = (String) iter.next();
            String node = (String) getFileRefs().get(fileRefName);

            // A FILENAME statement is produced only when the referenced item exists in this model
            // and the fileref name is not blank.
            if (this.getItem(node) != null && fileRefName != null && fileRefName.trim().length() > 0) {
                ret.append(Utility.getUrlFileStatement(this, fileRefName, node, false, false));
            }
        }

        return ret.toString();

    }

    // Generate the model report score codes which are for remapping
    // the name of the model projected variables to the name of the corresponding
    // variable in the model output
    public String generatePostCode() throws RemoteException, ServiceException {
        // Post code is shaped by the score code type. getDefaultCodeType falls back to "Data Step"
        // when none is stored, so an unset type produces assignment statements, not PROC DATASETS
        // renames.
        boolean isDataStep = this.getScoreCodeType().equalsIgnoreCase("Data Step") ? true : false;
        StringBuffer codePart1 = new StringBuffer();
        StringBuffer codePart2 = new StringBuffer();
        String code = null;
        boolean firstLine = true;
        Map modelVarMap = this.getModelProjectVarMap();

        for (Iterator iter = modelVarMap.keySet().iterator(); iter.hasNext();) {
            String projName = (String) iter.next();
            String modelVarName = (String) modelVarMap.get(projName);

            int len = 0, len1 = 0;
            if (projName != null)
                len = projName.trim().length();
            if (modelVarName != null)
                len1 = modelVarName.trim().length();
            // Pairs whose names already match, ignoring case, need no remapping and add no code.
            // This includes the identity pairs that mapModelVarToProjectVar writes.
            if (projName.equalsIgnoreCase(modelVarName))
                continue;

            if (isDataStep) {
                if (len > 0 && len1 > 0) {
                    if (firstLine) {
                        codePart1.append("/*SMM generated code.*/\n");
                        firstLine = false;
                    }
                    // In a DATA step the project variable is assigned from the model variable, for
                    // example "P_BAD=P_BAD1;". Both variables stay in the output.
                    codePart1.append(projName);
                    codePart1.append("=" + modelVarName);
                    codePart1.append(";\n");

                }

            } else {
                if (len > 0 && len1 > 0) {
                    if (firstLine) {
                        codePart2.append("/*SMM generated code.*/\n");
                        // _MM_OutputDS is expected in the form libref.member. For "WORK.SCORED",
                        // _MM_OutputData becomes SCORED (text after the dot) and _MM_OutLib
                        // becomes WORK (text before it).
                        codePart2
                                .append("%let _MM_OutputData=%substr(&_MM_OutputDS,%index(&_MM_OutputDS, .)+1);\n");
                        codePart2
                                .append("%let _MM_OutLib=%substr(&_MM_OutputDS,1,%index(&_MM_OutputDS, .)-1);\n");
                        codePart2.append("proc datasets library=&_MM_OutLib;\n");
                        codePart2.append("modify &_MM_OutputData;\n");
                        codePart2.append("rename ");
                        firstLine = false;
                    }
                    // The rename direction is the reverse of the DATA step form: old model name
                    // first, then new project name. For example "rename P_BAD1=P_BAD ;".
                    codePart2.append(modelVarName);
                    codePart2.append("=" + projName + " ");

                }

            }

        }

        // The statement terminator and run/quit are added only after at least one rename was
        // written, so the RENAME, MODIFY and PROC lines are never left open.
        if (!firstLine)
            codePart2.append(";\nrun;\nquit;\n");

        code = "";

        if (isDataStep) {
            code = codePart1.toString();
        } else {
            code = codePart2.toString();
        }

        // write the post code to smmpostcode.sas
        if (code != null && code.trim().length() > 1) {
            this.addTextFile(new ReaderAdapter(new StringReader(code)), "smmpostcode.sas", true);
        }

        return code;
    }

    // Set and store map attribute variable between model output variable and
    // model report variable in WebDAV.
    public void setModelProjectVarMap(Map modelVarMap) throws RemoteException, ServiceException {
        try {

            // The stored mapping is replaced, not merged. Entries missing from modelVarMap are
            // gone after this call.
            this.removeMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");
            this.setMMAttributes(modelVarMap, "{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");
            // The new mapping is flushed and reloaded before post code is generated, because
            // generatePostCode reads the mapping back through getModelProjectVarMap.
            super.update(); // force it to flush on success

            super.refresh();

            // automatically generate post code
            this.generatePostCode();
        } catch (ServiceException e) {
            // Service failures during the save or post code generation go to
            // handleAuthorizationException instead of propagating directly.
            handleAuthorizationException(e);
        }
    }

    // Retrieves and return the map attribute strored in WebDAV between model
    // output variable
    // and model report variable
    public Map getModelProjectVarMap() throws RemoteException, ServiceException {
        return getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");
    }

    // Compares the name of report variables with that of output variables and
    // map the ones with the same name together
    public Map mapModelVarToProjectVar() throws RemoteException, ServiceException {
        // Remove the existing variable name mapping between model output and report
        this.removeMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");

        Map newSelectedItems = new HashMap();

        ProjectInterface proj = this.findParentProject();
        if (proj != null) {
            Variable[] reportVars = proj.getProjectOutputVars();

            // Each project output variable is mapped to itself when this model has an output of
            // that name, ignoring case. Otherwise it maps to "". For example, project outputs
            // P_BAD and EM_PROB with model output p_bad give {P_BAD=P_BAD, EM_PROB=""}. An empty
            // value makes modelHasValidOutput fail.
            for (int i = 0, len = reportVars.length; i < len; i++) {
                String reportVarName = reportVars[i].getName();

                // map to the model output of the same name, or leave unmapped if there is none
                if (hasOutputVariable(reportVars[i]))
                    newSelectedItems.put(reportVarName, reportVarName);
                else
                    newSelectedItems.put(reportVarName, "");

            }

        }

        this.setMMAttributes(newSelectedItems, "{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}");

        try {
            super.update(); // force it to flush on success
            super.refresh();

            // automatically generate post code
            generatePostCode();
        } catch (com.ralnoro.services.ServiceException se) {
            handleAuthorizationException(se);
        }

        return newSelectedItems;
    }

    public String getModelTemplateName() throws RemoteException, ServiceException {
        return getString("Template");
    }

    // Retrieves and return the post code stored in WebDAV
    public ContentInterface getModelPostCodeAsStream() throws RemoteException, ServiceException {
        return (ContentInterface) super.getItem("smmpostcode.sas");
    }

    /**
     * A null project means the model's parent project. When there is none, nothing is validated.
     * Inputs are checked before outputs, and the first failure throws.
     */
    public void validateModelForProject(ProjectInterface proj) throws RemoteException, ServiceException {
        if (proj == null) {
            proj = this.findParentProject();
        }

        // Reached only when no parent project exists either.
        if (proj == null)
            return;
        modelHasValidInput(proj);
        modelHasValidOutput(proj);
    }

    private String generateScoreCode(SASLibraryInterface sourceLib, String tableName, SASLibraryInterface targetLib, String targetName,
            Map transMap, Map keepMap) throws RemoteException, ServiceException {
        String tmpString;
        StringBuffer tmpBuff = new StringBuffer();
        // The source library is bound through metadata by its repository id under the fixed libref
        // MMSource. The SET statement below depends on that libref.
        tmpBuff.append("libname MMSource meta libid = " + sourceLib.getReposId() + ";\n");

        // Output naming rules. Without a target library the step writes targetName, or MMTest when
        // the name is empty. With a library it writes libref.targetName, or libref.MMTData when
        // the name is empty. For example, libref MMOUT and name SCORED give "data MMOUT.SCORED;".
        if (targetLib == null) {
            if (targetName != null && targetName.length() >= 1) {
                tmpString = targetName;
                tmpBuff.append("data " + targetName + ";\n");
            } else {
                tmpString = "MMTest";
                tmpBuff.append("data MMTest;\n");

            }
        } else {
            String defaultOutputName = "";
            String schemaName = "";

            // The library's own LIBNAME statement must come before the DATA statement that refers
            // to its libref.
            String libStatement = targetLib.generateLibref();
            String libref = targetLib.getLibref();
            tmpBuff.append(libStatement);

            if (targetName != null && targetName.length() >= 1) {
                schemaName = libref + "." + targetName;
                tmpBuff.append("data " + schemaName + ";\n");
            } else {
                defaultOutputName = libref + "." + "MMTData";
                tmpBuff.append("data " + libref + ".MMTData; \n");
            }

        }

        tmpBuff.append("set MMSource." + tableName + ";\n");

        // Derived variables are assigned before the score code is appended, so the score code can
        // read them. Each entry becomes "key = value;".
        if (transMap != null && transMap.size() >= 1) {
            for (Iterator iter = transMap.keySet().iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                String value = (String) transMap.get(key);
                tmpBuff.append(key);
                tmpBuff.append(" = ");
                tmpBuff.append(value);
                tmpBuff.append(";\n");
            }

        }

        // The stored score.sas text is inlined into the same DATA step, after SET and the
        // transformations.
        tmpBuff.append(this.getSourceCodeAsString());

        StringBuffer keepList = new StringBuffer();

        if (keepMap != null && keepMap.size() >= 1) {
            keepList.append("keep ");
            for (Iterator iter = keepMap.keySet().iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                keepList.append(key);
                keepList.append(" ");
                String value = (String) keepMap.get(key);
                tmpBuff.append(key);
                tmpBuff.append(" = ");
                tmpBuff.append(value);
                tmpBuff.append(";\n");
            }
            keepList.append(";\n");

        }

        tmpBuff.append(keepList.toString());

        tmpBuff.append(" run;\n");

        // Generate univariate code for the numeric variables
        tmpBuff.append("title 'Univariate for the numerical variables';\n");
        // PROC UNIVARIATE and PROC FREQ name no data set, so SAS runs them on the data set the
        // DATA step above has just created. The FREQ table expects the score code to produce a
        // _warn_ variable.
        tmpBuff.append("proc univariate;\n");
        tmpBuff.append("run;\n");

        // Generate freq code for variable _warn_
        tmpBuff.append("title 'Frequency for _Warn_'; \n");
        tmpBuff.append("proc freq;\n");
        tmpBuff.append("table _warn_;\n");
        tmpBuff.append("run;\n");

        _log.debug(tmpBuff.toString());

        return tmpBuff.toString();
    }

    private java.util.Date getModelTrainDate() throws RemoteException, ServiceException {
        Long longTime = getLong("ModelTrainedDate");
        return new java.util.Date(longTime.longValue());
    }

    private boolean hasOutputVariable(Variable var) throws RemoteException, ServiceException {
        if (var == null)
            return false;

        Variable[] vars = getModelOutput();

        // Names are compared ignoring case. A model with no outputs never matches.
        for (int i = 0; vars != null && i < vars.length; i++) {
            if (vars[i].getName().equalsIgnoreCase(var.getName())) {
                return true;
            }
        }

        return false;
    }

    // Return list of SCORINGTASK objects that have this model as a member
    private List getScoringTasks() throws RemoteException, ServiceException {
        List results = new ArrayList();
        String target = this.getGUID();
        String temp = null;

        // Only scoring tasks in the parent version's task folder are searched. Other subfolders
        // there are skipped.
        List tasklist = this.findParentVersion().getTaskFolder().getSubfolders();
        for (Iterator i = tasklist.iterator(); i.hasNext();) {
            Object obj = i.next();
            if (!(obj instanceof ScoringTaskInterface))
                continue;
            ScoringTaskInterface sti = (ScoringTaskInterface) obj;
            // A task is added at most once, even if its model id list holds this GUID more than
            // once.
            for (Iterator j = sti.getModelIds().iterator(); j.hasNext();) {
                temp = (String) j.next();
                if (target.equals(temp)) {
                    results.add(sti);
                    break;
                }
            }
        }
        return results;
    }

    private void modelHasValidInput(ProjectInterface proj) throws RemoteException, ServiceException, InformationException {
        // needs to check names and types
        Variable[] projectVars = proj.getProjectInputVars();

        // A project with no input variables accepts any model inputs.
        if (projectVars == null || projectVars.length < 1)
            return; // if there are no input variables to validate.

        Variable[] modelInputVars = this.getModelInput();

        for (int i = 0; modelInputVars != null && i < modelInputVars.length; i++) {
            int location = -1;
            boolean valid = false;

            String modelInputName = modelInputVars[i].getName();

            // Names match ignoring case, but the variables must also be equal by Variable.equals.
            // A name match with any other difference still fails.
            int j = 0;
            for (int len = projectVars.length; j < len; j++) {
                if (modelInputName.equalsIgnoreCase(projectVars[j].getName())) {
                    location = j;
                    valid = projectVars[j].equals(modelInputVars[i]);
                    break;
                }
            }

            if (!valid) {
                // the variable is either missing from the project or differs from the project's variable
                String pat = null;
                // location stays -1 only when no project variable has the name. That case uses the
                // "missing" message; a name match that is unequal uses the other one.
                if (location == -1) {
                    pat = RB.getStringResource("info.model.to.project.validation.input.1.fmt.txt");
                    throw new InformationException(Message.format(pat, new Object[] { modelInputName, this.getName(), proj.getName() }));
                } else {
                    pat = RB.getStringResource("info.model.to.project.validation.input.2.fmt.txt");
                    throw new InformationException(Message.format(pat, new Object[] { modelInputName, proj.getName() }));
                }
            }
        }

    }

    private void modelHasValidOutput(ProjectInterface proj) throws RemoteException, ServiceException, InformationException {
        // needs to check names and types

        Variable[] projectVars = proj.getProjectOutputVars();

        // Output checks apply only when the project defines output variables. The model must then
        // have a non-empty mapping, and every project variable in it must map to a non-blank model
        // variable.
        if (projectVars == null || projectVars.length < 1)
            return; // if there are no output variables to validate.

        Map outputVarsMap = this.getModelProjectVarMap();

        if (outputVarsMap == null || outputVarsMap.size() < 1) {
            // the model maps no outputs to the project
            String pat = RB.getStringResource("info.model.to.project.validation.output.1.fmt.txt");
            throw new InformationException(Message.format(pat, new Object[] { this.getName(), proj.getName() }));
        }

        // this test makes sure each of the outputs in report has a value in it map
        for (Iterator i = outputVarsMap.keySet().iterator(); i.hasNext();) {
            String projVarName = (String) i.next();
            String modelMapName = (String) outputVarsMap.get(projVarName);
            if (modelMapName == null || modelMapName.trim().length() < 1) {
                String pat = RB.getStringResource("info.model.to.project.validation.output.2.fmt.txt");
                throw new InformationException(Message.format(pat, new Object[] { projVarName, proj.getName() }));
            }
        }

    }
    
    public void setScorecode(String scoreCode) throws RemoteException, ServiceException {

        ContentInterface ci = getScoreCode();
        try {
            // Without a stored score.sas item the new code is discarded and nothing is written.
            if (ci != null) {

                ci.setContent(scoreCode);
                ci.update();
                ci.refresh();
            }
        } catch (ServiceException se) {
            handleAuthorizationException(se);
        }

    }
}
