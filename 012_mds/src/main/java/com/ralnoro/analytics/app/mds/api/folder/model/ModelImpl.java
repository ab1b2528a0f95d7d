/*
 * Wraps a remote analytical model object for the client and exposes its metadata, score code,
 * files, versions, menu and icon. Most accessors fetch the model through getModelObj and pass its
 * answer through. An AuthorizationException goes to an InfoListener and any other Throwable to an
 * ExceptionListener, after which null, false, an epoch Date or an empty list is returned. The
 * constructor picks a ModelFunction wrapper from the interface the model implements, and getType,
 * getMenu and getIcon branch on that wrapper. The score code version choices are cached in a
 * ChoiceList that keeps its selection across rebuilds until resetChoiceList drops it.
 */
package com.ralnoro.analytics.app.mds.api.folder.model;

import com.ralnoro.analytics.app.mds.api.ModelTemplateImpl;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.function.ClassificationFunctionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.function.ClusteringFunctionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.function.PredictionFunctionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.RB;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClusteringModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Client-side wrapper around an analytical model object.
 * This Model object can also have a Model Function wrapper, which will further
 * customize a Model based on how it is used.
 */
public class ModelImpl extends AbstractMMFolder implements Model  {

    /**
     * Function wrapper chosen in the constructor. It stays null while the superclass constructor
     * runs, and afterwards too when the model implements none of the three function interfaces, so
     * each reader of it checks for null first.
     */
    ModelFunction mf = null;
    /**
     * Version choices built by getVersionList and reused only to carry the previous selection into
     * the next rebuild; resetChoiceList sets it back to null.
     */
    ChoiceList versionChoiceList;


    /**
     * The constructor.
     *
     * @param model The AnalyticalModelInterface object created via the information map.
     */
    public ModelImpl(Object model) {
        // The superclass constructor runs before the function wrapper is assigned below, so any of
        // this class's methods it reaches see mf as null.
        super(model);

        // The checks run in a fixed order. A model implementing more than one of these interfaces
        // gets the first matching wrapper, classification before prediction before clustering.
        if (model instanceof ClassificationModelInterface) {
            mf = new ClassificationFunctionImpl((ClassificationModelInterface) model);
        } else if (model instanceof PredictionModelInterface) {
            mf = new PredictionFunctionImpl((PredictionModelInterface) model);
        } else if (model instanceof ClusteringModelInterface) {
            mf = new ClusteringFunctionImpl((ClusteringModelInterface) model);
        }
    }

    /**
     * The searchParent flag is passed straight to the model; the default table getters below pass
     * true.
     */
    public String getDefaultIDS(boolean searchParent) {
        try {
            return getModelObj().getDefaultIDS(searchParent);
        } catch (AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public String getDefaultODS(boolean searchParent) {
        try {
            return getModelObj().getDefaultODS(searchParent);
        } catch (AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Resolves the default input name, searching parents, and turns it into a Table; an empty
     * TableImpl comes back when no name or table is found.
     */
    public Table getDefaultIDSTable()
    {
        String libDotTblName = getDefaultIDS(true);
        return getTableFromLibDotTableName(libDotTblName);
    }

    public Table getDefaultODSTable() {
        String libDotTblName= getDefaultODS(true);
        return getTableFromLibDotTableName(libDotTblName);
    }

    public String getAlgorithm() {
        try {
            return getModelObj().getModelAlgorithm();
        } catch (AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public String getCodeSource() {
        try {
            return getModelObj().getSourceCodeAsString();
        } catch (AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Looks up a named version of the score code rather than the current text. It returns null
     * when that version does not exist or when either call fails.
     */
    public String getCodeSource(String version) {
        try {
            ContentInterface content =
                getModelObj().getScoreCode();
            // The cast assumes getVersion hands back content; anything else raises a
            // ClassCastException, which the general handler reports before null is returned.
            ContentInterface content1 =
                (ContentInterface) content.getVersion(version);

            String rtnStuff = null;
            if (content1 != null) {
                rtnStuff = content1.getContentAsString();
            }
            return rtnStuff;
        } catch (AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Returns true only when setScorecode finishes without throwing; an authorization failure or
     * any other error leaves it false.
     */
    public boolean saveCodeSource(String code) {
        boolean rtnVal = false;
        try {
            getModelObj().setScorecode(code);
            rtnVal = true;
        } catch (AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            // Unlike the other handlers here, a save failure is reported with its own localized
            // message rather than the general error text.
            String msg = RB.getStringResource("ModelImpl.save.code.string.fail.txt");
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return rtnVal;
    }

    public String getModelPath() {
        try {
            return getModelObj().getMMPath();
        } catch (AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Returns the model's project variable map as given, or null when the read fails.
     */
    public Map getProjectVariablesMap() {

        Map varMap = null;
        try {
            varMap = getModelObj().getModelProjectVarMap();
        } catch (AuthorizationException ae) {
            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return varMap;
    }

    /**
     * Errors are reported but not returned, so a caller cannot tell from this method whether the
     * map was stored.
     */
    public void setProjectVariablesMap(Map varMap) {
        try {
            getModelObj().setModelProjectVarMap(varMap);
        } catch (AuthorizationException ae) {
            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
    }

    /**
     * Returns the name of a model that this model copies.
     *
     * @return Name of model this model copies.
     */
    public String getCopyFrom() {

        try {
            return getModelObj().getCopyFrom();
        } catch (AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Returns the expiration date of this model.
     *
     * @return Expiration date of this model.
     */
    public Date getExpirationDate() {
        // Never returns null. A missing date and a failed read both come back as new Date(0), the
        // epoch, so callers must treat that value as "no expiration".
        try {
            Object date = getModelObj().getExpirationDate();

            if (date == null) {
                return new Date(0);
            } else {
                // The model returns a plain Object; anything that is not a Date fails this cast
                // and ends in the general handler, which also yields the epoch.
                return (Date) date;
            }
        } catch (AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return new Date(0);
    }



    /**
     * Unlike the other accessors, a missing item is signalled by throwing NullPointerException. An
     * authorization failure still returns null.
     */
    public ContentInterface getItem(String item) throws NullPointerException {
        try {
            AnalyticalModelInterface ami = getModelObj();
            ContentInterface content = (ContentInterface) ami.getItem(item);
            if (content == null) {
                throw new NullPointerException();
            }
            return content;
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public List getItems() {
        try {
            return getModelObj().getItems();
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public String getModelFunction() {
        try {
            return getModelObj().getModelFunction();
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public Variable[] getModelInput() {
        try {
            return getModelObj().getModelInput();
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public Variable[] getModelOutput() {
        try {
            return getModelObj().getModelOutput();
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public String getModelTool() {
        try {
            return getModelObj().getModelTool();
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public String getModelCreator() {
        try {
            return getModelObj().getModeler();
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Reads the model type as a plain attribute of the model rather than through a dedicated
     * getter.
     */
    public String getModelType() {
        try {
            return getModelObj().getAttribute(AnalyticalModelInterface.MODEL_TYPE);
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Catches only Throwable, so an authorization failure here is reported as a general error
     * rather than through InfoListener.
     */
    public String getRepositoryID() {
        try {
            return getModelObj().getReposId();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public ContentInterface getScoreCode() {

        try {
            return getModelObj().getScoreCode();
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public String getScoreCodeType() {

        try {
            return getModelObj().getScoreCodeType();
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Treats the model's grandparent folder as its version and wraps it in a VersionImpl. It
     * returns null when there is no grandparent or a lookup fails.
     */
    public Version getTrack() {

        Version t = null;
        try {
            FolderInterface parent = getModelObj().getParent().getParent();
            if (parent != null) {
                t = new VersionImpl(parent);
            }
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {
            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return t;

    }

    /**
     * Removal goes through the repository using the metadata object from the superclass, not
     * through the model object itself.
     */
    public void remove() {
        RepositoryImpl.removeFolderInterfaceObject(getMetadataObj());

    }

    /**
     * The other model's remote object must be an AnalyticalModelInterface; otherwise the cast
     * fails and the error is only reported.
     */
    public void setCopyFrom(Model model) {
        try {
            getModelObj().setCopyFrom((AnalyticalModelInterface) model.getRemoteObject());
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }

    /**
     * Sets the expiration date of this model.
     *
     * @param expirationDate Expiration date of this model.
     */
    public void setExpirationDate(Date expirationDate) {

        try {
            getModelObj().setExpirationDate(expirationDate);
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {

            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }

    /**
     * Starts from an empty list so callers never receive null, even when the model has no task
     * info or the read fails.
     */
    public List getScoringTaskInfo() {

        List stInfo = new ArrayList();
        try {
            // The model is asked twice, once to test for null and once for the value that is kept.
            if (getModelObj().getScoringTaskInfo() != null) {
                stInfo = getModelObj().getScoringTaskInfo();
            }
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {
            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return stInfo;
    }

    public ModelFunction getModelFunctions() {

        return mf;
    }

    /**
     * After this call the next getVersionList starts with no selection.
     */
    public void resetChoiceList() {
        versionChoiceList = null;
    }

    /**
     * Rebuilds the choices on every call. The item selected in the previous list is noted first,
     * provided that list had entries, and applied again afterwards.
     */
    public ChoiceList getVersionList() {

        Object selected = null;
        if (versionChoiceList != null) {

            if (versionChoiceList.getSize() > 0) {

                selected = versionChoiceList.getSelectedItem();
            }
        }

        // A null from getVersionsList becomes an empty list so the ChoiceList below is always
        // built from an array.
        List modelList = getVersionsList();
        if (modelList == null) {
            modelList = new ArrayList();
        }
        // The names are reversed so the last one reported comes first: names A, B, C become
        // choices C, B, A.
        versionChoiceList = new ChoiceList(reverse(modelList).toArray());

        // The old selection is passed back as it was; whether it still matches an entry is left to
        // ChoiceList.
        if (selected != null) {
            versionChoiceList.setSelectedItem(selected);
        }
        return versionChoiceList;

    }

    /**
     * Returns the previous version names of the score code content. The starting empty list is
     * returned if the first read fails.
     */
    private List getVersionsList() {
        List versions = new ArrayList();
        try {
            ContentInterface content = getModelObj().getScoreCode();
            versions = content.getPreviousVersionNames();

            // When the content reports no previous versions, it is checked out and back in and the
            // names are read again; that second result is returned even if it is still empty.
            if (versions != null && versions.isEmpty()) {
                content.checkout();
                content.checkin();
                versions = content.getPreviousVersionNames();
            }
        } catch (com.ralnoro.analytics.modelmanager.core.AuthorizationException ae) {

            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return versions;
    }

    /**
     * Builds a new list in reverse order and leaves the original unchanged; an empty list gives an
     * empty list.
     */
    private ArrayList reverse(List orig) {
        ArrayList reversed = new ArrayList();
        for (int i = orig.size() - 1; i >= 0; i--) {
            Object obj = orig.get(i);
            reversed.add(obj);
        }
        return reversed;
    }

    /**
     * Returns whether the model has been marked as the champion.
     *
     * @return Whether the model has been marked as the champion.
     */
    public boolean isChampion() {

        try {
            return getModelObj().isChampion();
        } catch (AuthorizationException ae) {
            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return false;
    }

    /**
     * return the type of this object
     */
    public String getType() {

        // We can get here in the constructor before we have built the model function wrapper. So return the analytical model type as the default.
        if (mf == null) {
            return AnalyticalModelInterface.ANALYTICALMODEL_TYPE;
        }
        return mf.getType();
    }

    /**
     * Get the menu associated with the Model or its inpedendently selected AnalyticModelFunction
     * @return It will return either the Model menu or if a function has been selected, assuming meu for that.
     */
    public JMenu getMenu() {

        // Set and unset champion are enabled as opposites, so only the action that changes the
        // current state is offered.
        if (isChampion()) {
            SetChampionModel.setEnabled(false);
            UnsetChampionModel.setEnabled(true);
        } else {
            SetChampionModel.setEnabled(true);
            UnsetChampionModel.setEnabled(false);
        }

        exportModel.setEnabled(true);
        // PMML score code overrides the champion state and disables both champion actions and
        // export. The type is fetched from the model twice here.
        if (getScoreCodeType() != null && getScoreCodeType().equals("PMML")) {

            SetChampionModel.setEnabled(false);
            UnsetChampionModel.setEnabled(false);
            exportModel.setEnabled(false);
        }

        // Model function is null while instantiating model. So send back defeult model menu if null.
        if (mf == null) {
            return UIFactory.createMenu("model-popup");
        }

        // Prediction and classification functions share the function popup menu; any other
        // function type falls through to the plain model popup.
        if (mf.getType().equals(ServerObj.TYPE_MODEL_PREDICTION)) {
            return UIFactory.createMenu("model-function-popup");
        } else if (mf.getType().equals(ServerObj.TYPE_MODEL_CLASSIFICATION)) {
            return UIFactory.createMenu("model-function-popup");
        }
        return UIFactory.createMenu("model-popup");
    }

    /**
     * Icon to show for this model.
     */
    public Icon getIcon() {

        // Refer to comments above about instantiation of this object and the model function
        if (mf == null) {
            return ServerObj.ICON_MODEL;
        }

        // Same branching as getMenu: prediction and classification get their own icons, and any
        // other function type gets the plain model icon.
        if (mf.getType().equals(ServerObj.TYPE_MODEL_PREDICTION)) {
            return ServerObj.ICON_MODEL_PREDICTION;
        } else if (mf.getType().equals(ServerObj.TYPE_MODEL_CLASSIFICATION)) {
            return ServerObj.ICON_MODEL_CLASSIFICATION;
        }
        return ServerObj.ICON_MODEL;
    }

    /**
     * After the superclass update, this only enables actions and sets none to false: clear default
     * for a champion, set default otherwise, plus the three model actions.
     */
    public void updateActions() {
        super.updateActions();
        if (isChampion()) {
            clearDefault.setEnabled(true);
        } else {
            setDefault.setEnabled(true);
        }

        modelAdvView.setEnabled(true);
        regModel.setEnabled(true);
        createOutput.setEnabled(true);
    }

    /**
     * Looks up the template by the name stored on the model and wraps it. It returns null when no
     * template has that name or a lookup fails.
     */
    public AnalyticModelTemplate getTemplate() {

        try {

            AnalyticalModelInterface ami = getModelObj();
            String templateName = ami.getModelTemplateName();
            ModelTemplate mt = RepositoryImpl.getModelTemplate(templateName);
            if (mt == null) {
                return null;
            }
            AnalyticModelTemplate wrappedTemplate = new ModelTemplateImpl(mt);

            return wrappedTemplate;
        } catch (AuthorizationException ae) {
            new InfoListener().exceptionThrown(ae);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }


    /**
     * Adds a local file to the model through the repository and returns the new content, or null
     * when opening or adding fails.
     */
    public ContentInterface addFile(FileDescriptor descriptor, File file) {

        try {
            // True is always passed as the overwrite flag to addFileElement.
            boolean overwrite = true;
            AnalyticalModelInterface ami = getModelObj();

            ContentInterface rtnValue = null;
            // Only a descriptor type of exactly "text" is read as characters; any other type is
            // streamed as bytes. A null type throws here, so the method reports the error and
            // returns null.
            if (descriptor.getType().equals("text")) {
                FileReader reader = new FileReader(file);
                ReaderAdapter readerAdapter = RepositoryImpl.getReaderAdapter(reader, ModelImpl.class);
                rtnValue = RepositoryImpl.addFileElement(ami, descriptor, readerAdapter, overwrite);

            } else {
                // assume a binary file
                FileInputStream fileStream = new FileInputStream(file);
                InputStreamAdapter inputStream = RepositoryImpl.getInputStreamAdapter(fileStream, ModelImpl.class);
                rtnValue = RepositoryImpl.addFileElement(ami, descriptor, inputStream, overwrite);
            }
            return rtnValue;
        } catch (Throwable e) {

            new com.ralnoro.analytics.avp.util.ExceptionListener().exceptionThrown(e);
        }

        return null;
    }

    /**
     * simple utility method for copying code in getDefaultIDSTable/getDefaultODSTable
     * @param libDotTblName format LibName.TableName
     * @return Table object
     */
    private Table getTableFromLibDotTableName(String libDotTblName) {
        // A null or empty name gives an empty TableImpl instead of null, so both default table
        // getters always return an object.
        if (libDotTblName == null || "".equals(libDotTblName)) {
            return new TableImpl(null);
        }
        // A name such as "SALES.CUSTOMERS" is resolved by the repository; no match gives the same
        // empty wrapper.
        PhysicalTableInterface table = RepositoryImpl.getPhysicalTableInterface(libDotTblName);
        if (table == null) {
            return new TableImpl(null);
        }
        // If building the DTO fails, the error is reported and physTable stays null, which leads
        // to the empty wrapper below.
        PhysicalTableDTO physTable = null;
        try {
            physTable =
                    new PhysicalTableDTO(table.getName(), table.getIdentifier(), table, null);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }

        if (physTable == null) {
            return new TableImpl(null);
        }

        // The columns are filled into the DTO before it is wrapped, so the returned table carries
        // its column list.
        RepositoryImpl.getDm().fillInTheColumns(physTable);

        return new TableImpl(physTable);
    }
}
