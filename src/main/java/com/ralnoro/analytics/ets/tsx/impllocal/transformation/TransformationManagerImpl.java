/*
 * Manages a project's composite transformations, each kept in its own subdirectory under the
 * project's transformation location and tracked by a descriptor in an insertion-ordered map keyed
 * by that subdirectory name. Both constructors submit a SAS libname statement pointing _TM at that
 * location, because the update status lives in the _TM.UPDATE_STATUS data set that later SQL reads
 * and data steps write. Transformations load lazily: openCompositeTransformation reads the XML on
 * first use and caches the instance in its descriptor until closed. Saving writes every loaded
 * transformation, a persistence bean file and the update status, guarded by the isSaved flag.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformationDescriptor;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationManager;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.timeseries.commons.PathReference;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Implementation of the TransformationManager interface.
 *
 */
public class TransformationManagerImpl extends UpdatableElementAbstract implements TransformationManager {

    /**
     * Source of the workspace session and of the project and transformation locations used by
     * every file-system, SQL and SAS call below.
     */
    private TSXProjectImpl project = null;
    /**
     * Keyed by subdirectory name, not transformation name, so lookups by name scan the values
     * case-insensitively. Insertion order sets the order seen by getCompositeTransformationNames,
     * getCode and getUpdatableChildren.
     */
    private LinkedHashMap<String, CompositeTransformationDescriptorImpl> compositeTransformationDescriptors =
            new LinkedHashMap<String, CompositeTransformationDescriptorImpl>();
    /**
     * Cleared by createCompositeTransformation and by any change of update status; save does
     * nothing while it is true.
     */
    boolean isSaved = false;

    /**
     * A new manager starts UP_TO_DATE; the reopening constructor replaces this with the value read
     * from _TM.UPDATE_STATUS.
     */
    private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
    /**
     * Cached by getUpdatableElementType after the first resource-bundle lookup.
     */
    private String updatableType;
    private ResourceBundle rb;

    /**
     * Transformation location, used to build the libname path and to locate subdirectories to
     * delete.
     */
    private String directory;

    /**
     * Value of the libname for the transformation manager.
     */
    private String libname = "_TM";

    /**
     * Constructor creating brand new instance of TransformationManagerImpl and initializing default transformations in
     * it.
     *
     * @param projectImpl Is an instance of the TSXProjectImpl.
     *
     * @throws TransformationException if there are problems creating the transformations.
     */
    public TransformationManagerImpl(TSXProjectImpl projectImpl) throws TransformationException {
        project = projectImpl;
        directory = project.getTransformationLocation();
        // directory must be set before this, because the libname path is built from it.
        assignLibname();
        // The libname must already be assigned, since each default creation calls save, which
        // submits a data step into that library.
        initializeDefaultTransformations();
    }

    /**
     * Creates all default transformations.
     *
     * @throws TransformationException if the transformations could not be created.
     */
    private void initializeDefaultTransformations() throws TransformationException {
        // Four defaults are created in this order, each a separate composite holding one
        // transformation; each createCompositeTransformation call saves, so they are persisted
        // before the constructor returns, and a name already present makes creation throw.
        CompositeTransformation ct_cum_sum = createCompositeTransformation("CumSum");
        ct_cum_sum.createCumSumTransformation("CumSumTransform");

        CompositeTransformation ct_logistic = createCompositeTransformation("Logistic");
        ct_logistic.createLogisticTransformation("LogisticTransform");

        CompositeTransformation ct_log = createCompositeTransformation("Log");
        ct_log.createLogTransformation("LogTransform");

        CompositeTransformation ct_sqrt = createCompositeTransformation("Sqrt");
        ct_sqrt.createSQRTTransformation("SqrtTransform");
    }

    /**
     * Constructor reopening an existing transformation manager from its persisted state.
     */
    public TransformationManagerImpl(TSXProjectImpl projectImpl, TransformationManagerImplPersistenceBean bean)
            throws TransformationException {
        project = projectImpl;
        // Descriptors are rebuilt from the subdirectories on disk; this uses only project, so it
        // can run before directory is set.
        initializeTransformationDescriptors();
        directory = project.getTransformationLocation();
        assignLibname();
        try {
            // Reading the status needs the _TM libname assigned just above; an UpdateException is
            // rethrown as TransformationException.
            readUpdateStatusFromPersistance();
        } catch (UpdateException e) {
            throw new TransformationException("Cannot open transformation mananager.", e);
        }
    }

    private void assignLibname() throws TransformationException {
        String s = getAllLibnamesAssignments();
        try {
            // Session errors from submitting the libname statement become TransformationException.
            getWsSession().submitSASCode(s);
        } catch (TSXSessionException e) {
            throw new TransformationException("Cannot assign transformation mananager libname", e);
        }
    }

    public String getAllLibnamesAssignments() {
        StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMinor("LIBNAMES FOR TRANSFORMATIONS."));
        String projectLocation = PathUtility.clipOptionalSlash(project.getProjectLocation());
        // Every occurrence of the clipped project location is replaced by the SAS macro reference,
        // keeping the path relative to the project. For example, with a clipped project location
        // /p and directory /p/tm, the result is libname _TM "&TSS_PROJECTDIR/tm";.
        String libnameRelative = directory.replace(projectLocation, "&TSS_PROJECTDIR");
        sb.append("libname ").append(libname).append(" \"").append(libnameRelative).append("\";\n");
        return sb.toString();
    }

    private void initializeTransformationDescriptors() throws TransformationException {
        String transformationLocation = project.getTransformationLocation();
        // Each subdirectory name found becomes a map key if its XML loads.
        String[] transformationDirNames = getCompositeTransformationDirsNamesFromFileSystem(transformationLocation);
        for (int i = 0; i < transformationDirNames.length; i++) {
            String dir = transformationDirNames[i];
            String path = PathUtility.extendPath(transformationLocation, dir, null, true);
            String wsPath =
                    PathUtility.extendPath(path, "COMPOSITE_Transformation.XML", null,
                                           false);
            try {
                CompositeTransformationDescriptorPersistenceBean bean =
                        getWsSession().getPersistenceBeanHelper()
                                .loadWorkspaceBean(wsPath,
                                                   CompositeTransformationDescriptorPersistenceBean.class);
                // A null bean is skipped silently, while any session error stops the whole scan.
                if (bean != null) {
                    CompositeTransformationDescriptorImpl descriptor =
                            new CompositeTransformationDescriptorImpl(bean);
                    compositeTransformationDescriptors.put(transformationDirNames[i], descriptor);
                }
            } catch (TSXSessionException e) {
                throw new TransformationException("Cannot retrieve tranformation from workspace server.", e);
            }
        }
    }

    // get list directories from the file system
    private String[] getCompositeTransformationDirsNamesFromFileSystem(String transformationLocation)
            throws TransformationException {
        try {
            return getWsSession().getDirectoryNames(transformationLocation);
        } catch (TSXFileSystemException e1) {
            throw new TransformationException("Cannot retrieve tranformation names.", e1);
        }
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.ets.tsx.transformation.TransformationManager#getProject()
     */
    @Override
    public TSXProject getProject() throws TransformationException {
        return project;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.ets.tsx.transformation.TransformationManager#save()
     */
    @Override
    public void save() throws TransformationException {
        // Only transformations currently loaded into a descriptor are saved; unloaded ones are
        // left on disk as they are.
        if (!isSaved) {
            Set<String> keysCT = compositeTransformationDescriptors.keySet();
            Iterator<String> iterator = keysCT.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                CompositeTransformationDescriptorImpl descriptor = compositeTransformationDescriptors.get(key);
                CompositeTransformation compositeTransformation = descriptor.getCompositeTransformationImpl();
                if (compositeTransformation != null)
                    compositeTransformation.save();
            }

            // The bean carries only a file-name constant, so storing it just writes the file at
            // FILE_NAME.
            TransformationManagerImplPersistenceBean peristenceDelegate =
                    new TransformationManagerImplPersistenceBean();
            try {
                String path =
                        PathUtility.extendPath(project.getTransformationLocation(),
                                               TransformationManagerImplPersistenceBean.FILE_NAME, null, false);
                getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, peristenceDelegate);
                // Persists the current in-memory updateStatus; isSaved becomes true only after
                // this and every step above succeed.
                writeUpdateStatus();
            } catch (TSXSessionException e) {
                throw new TransformationException("Cannot save TransformationManager.", e);
            } catch (UpdateException e) {
                throw new TransformationException("Cannot save TransformationManager.", e);
            }

            isSaved = true;
        }
    }

    public boolean isSaved() throws TransformationException {
        return isSaved;
    }

    @Override
    public void close() throws TransformationException {
        // Closes and drops every cached instance but keeps all descriptors, so each transformation
        // can be opened again later.
        Set<String> keysCT = compositeTransformationDescriptors.keySet();
        Iterator<String> iterator = keysCT.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CompositeTransformationDescriptorImpl descriptor = compositeTransformationDescriptors.get(key);
            CompositeTransformation compositeTransformation = descriptor.getCompositeTransformationImpl();
            if (compositeTransformation != null) {
                compositeTransformation.close();
                descriptor.setCompositeTransformationImpl(null);
                // Putting a value under an existing key is not a structural change to the
                // LinkedHashMap, so the keySet iterator stays valid and the order is kept.
                compositeTransformationDescriptors.put(key, descriptor);
            }
        }
    }

    public CompositeTransformation createCompositeTransformation(String name) throws TransformationException {

        CompositeTransformationImpl compositeTransformationImpl = null;
        // The duplicate check is case-insensitive, so Log and LOG collide.
        String[] transformationNames = getCompositeTransformationNames();
        for (int i = 0; i < transformationNames.length; i++) {
            if (name.equalsIgnoreCase(transformationNames[i])) {
                throw new TransformationException(
                        "Cannot create composite transformation. Transformation witht the same name already exists.");
            }
        }
        try {
            compositeTransformationImpl = new CompositeTransformationImpl(this, name);
            // The number chooses the new subdirectory, whose returned name becomes the map key.
            int numberForNextTransformation = getNumberForCompositeTransformation();
            String subDirectory = compositeTransformationImpl.createDirectoryStructure(numberForNextTransformation);
            CompositeTransformationDescriptor descriptor = compositeTransformationImpl.getDescriptor();
            compositeTransformationDescriptors.put(subDirectory, (CompositeTransformationDescriptorImpl) descriptor);
            // Clearing the flag forces save to run, persisting the new transformation, any other
            // loaded ones and the status; if save throws, the new descriptor stays in the map.
            isSaved = false;
            save();
        } catch (TransformationException e) {
            throw new TransformationException("Cannot create composite transformation: " + name, e);
        }
        return compositeTransformationImpl;
    }

    /**
     * Returns one more than the largest number found in any key, or 1 when the map is empty; gaps
     * are not reused. For example, keys whose filenames are X2 and X5 give 6.
     */
    private int getNumberForCompositeTransformation() throws TransformationException {
        int number = 1;
        if (compositeTransformationDescriptors != null && compositeTransformationDescriptors.size() > 0) {
            Set<String> keys = compositeTransformationDescriptors.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                PathReference ref = PathReference.parse(name, null, true);

                int start = 0;
                // the number starts at the first digit character in the name
                while (!Character.isDigit(ref.filename.charAt(start))) {
                    start++;
                }
                String intString = ref.filename.substring(start);
                // The tail must be all digits, since new Integer throws NumberFormatException
                // otherwise.
                Integer integer = new Integer(intString);
                int newNumber = integer.intValue() + 1;
                if (newNumber > number) {
                    number = newNumber;
                }
            }
        }
        return number;
    }

    public String[] getCompositeTransformationNames() throws TransformationException {
        Set<String> keys = compositeTransformationDescriptors.keySet();
        int counter = 0;
        // Names follow map order, so index i here matches index i of
        // getCompositeTransformationDescriptors.
        String[] names = new String[keys.size()];
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CompositeTransformationDescriptor descriptor = compositeTransformationDescriptors.get(key);
            names[counter] = descriptor.getName();
            counter++;
        }
        return names;
    }

    public CompositeTransformationDescriptor[] getCompositeTransformationDescriptors() throws TransformationException {
        Set<String> keys = compositeTransformationDescriptors.keySet();
        int counter = 0;

        CompositeTransformationDescriptor[] descriptors = new CompositeTransformationDescriptor[keys.size()];

        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CompositeTransformationDescriptor descriptor = compositeTransformationDescriptors.get(key);
            // The array holds the same descriptor objects as the map.
            descriptors[counter] = descriptor;
            counter++;
        }

        return descriptors;
    }

    @Override
    public CompositeTransformation openCompositeTransformation(String name) throws TransformationException {
        CompositeTransformationImpl compositeTransformationImpl = null;
        String key = null;
        CompositeTransformationDescriptorImpl compositeTransformationDescriptorImpl = null;

        // Finds the first descriptor whose name matches case-insensitively; its key is the
        // subdirectory used to load from disk.
        Set<String> keys = compositeTransformationDescriptors.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            key = iterator.next();
            compositeTransformationDescriptorImpl = compositeTransformationDescriptors.get(key);
            logger.info(compositeTransformationDescriptorImpl.getName());
            if (compositeTransformationDescriptorImpl != null
                    && compositeTransformationDescriptorImpl.getName().equalsIgnoreCase(name)) {
                compositeTransformationImpl = compositeTransformationDescriptorImpl.getCompositeTransformationImpl();
                // Loaded once and cached in the descriptor until close,
                // closeCompositeTransformation or deleteCompositeTransformation clears it.
                if (compositeTransformationImpl == null) {
                    String transformatinoLocation = project.getTransformationLocation();
                    compositeTransformationImpl = openCompositeTransformationFromFileSystem(transformatinoLocation, key);
                    compositeTransformationDescriptorImpl.setCompositeTransformationImpl(compositeTransformationImpl);
                }
                break;
            }
        }
        if (compositeTransformationImpl == null) {
            throw new TransformationException("Cannot open composite transformation: " + name);
        }
        // open() runs on every request, cached instances included; a name with no match throws
        // above.
        compositeTransformationImpl.open();
        return compositeTransformationImpl;
    }

    private CompositeTransformationImpl openCompositeTransformationFromFileSystem(String transformationLocation,
                                                                                  String subDirectory) throws
                                                                                                       TransformationException {
        CompositeTransformationImpl compositeTransformationImpl = null;
        // Reads COMPOSITE_Transformation.XML from the subdirectory and builds the transformation
        // around a new descriptor, separate from the one already in the map.
        String path = PathUtility.extendPath(transformationLocation, subDirectory, null, true);
        String wsPath =
                PathUtility.extendPath(path, "COMPOSITE_Transformation.XML", null, false);

        try {
            CompositeTransformationDescriptorPersistenceBean bean =
                    getWsSession().getPersistenceBeanHelper()
                            .loadWorkspaceBean(wsPath,
                                               CompositeTransformationDescriptorPersistenceBean.class);
            CompositeTransformationDescriptorImpl descriptor = new CompositeTransformationDescriptorImpl(bean);
            compositeTransformationImpl =
                    new CompositeTransformationImpl(this, transformationLocation, subDirectory, descriptor);
        } catch (TSXSessionException e) {
            throw new TransformationException("Cannot retrieve transformation from workspace server " + e);
        }

        return compositeTransformationImpl;
    }

    public void closeCompositeTransformation(String name) throws TransformationException {

        Set<String> keysCT = compositeTransformationDescriptors.keySet();
        Iterator<String> iterator = keysCT.iterator();
        // Unlike delete, the loop does not stop at the first match, so every descriptor with that
        // name is closed; an unknown name does nothing.
        while (iterator.hasNext()) {
            String key = iterator.next();
            CompositeTransformationDescriptorImpl descriptor = compositeTransformationDescriptors.get(key);
            if (descriptor.getName().equalsIgnoreCase(name)) {
                CompositeTransformation compositeTransformation = descriptor.getCompositeTransformationImpl();
                if (compositeTransformation != null) {
                    compositeTransformation.close();
                    descriptor.setCompositeTransformationImpl(null);
                    compositeTransformationDescriptors.put(key, descriptor);
                }
            }
        }
    }

    /**
     * Method deleteCompositeTransformation deletes a named transformation. Takes care of file system and persistence.
     *
     * @param name
     * @throws TransformationException
     */
    public void deleteCompositeTransformation(String name) throws TransformationException {
        String dir = null;
        Set<String> keysCT = compositeTransformationDescriptors.keySet();
        Iterator<String> iterator = keysCT.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CompositeTransformationDescriptorImpl descriptor = compositeTransformationDescriptors.get(key);
            if (descriptor.getName().equalsIgnoreCase(name)) {
                CompositeTransformation compositeTransformation = descriptor.getCompositeTransformationImpl();
                if (compositeTransformation != null) {
                    compositeTransformation.close();
                    descriptor.setCompositeTransformationImpl(null);
                    compositeTransformationDescriptors.put(key, descriptor);
                }
                // Only the first match is taken, and only its key is kept.
                dir = key;
                break;
            }
        }

        if (dir != null) {
            // Removal waits until after the loop so the map is not changed structurally while
            // being iterated.
            compositeTransformationDescriptors.remove(dir);
            // The subdirectory is deleted recursively; the map change is not saved here and
            // isSaved is left unchanged.
            String path = PathUtility.extendPath(directory, dir, null, true);
            deleteFromFileSystem(path);
        }
    }

    private void deleteFromFileSystem(String transformationSubDirectory) throws TransformationException {
        try {
            getWsSession().deleteRecursively(transformationSubDirectory);
        } catch (TSXFileSystemException e) {
            throw new TransformationException("Cannot delete directory: " + e);
        }
    }

    public void setIsSaved(boolean isSaved) throws TransformationException {
        this.isSaved = isSaved;
    }

    private WsSessionImpl getWsSession() throws TransformationException {
        // Cast to TSXSessionImpl to reach its workspace session; failures become
        // TransformationException.
        TSXSessionImpl sessionImpl = (TSXSessionImpl) getProject().getTSXSession();
        WsSessionImpl wsSession = null;
        try {
            wsSession = sessionImpl.getWsSession();
        } catch (TSXSessionException e) {
            throw new TransformationException("Could not obtain workspace session", e);
        }
        return wsSession;
    }

    @Override
    public String getCode(boolean includeLibnameDeclarations) throws TransformationException {
        StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMajor("BATCH CODE FOR ALL TRANSFORMATIONS - START"));
        if (includeLibnameDeclarations) {
            sb.append(getAllLibnamesAssignments());
        }
        // Opening each transformation loads any that are not yet cached, so generating code loads
        // all of them as a side effect.
        String[] compositeTransformationNames = getCompositeTransformationNames();
        for (int i = 0; i < compositeTransformationNames.length; i++) {
            CompositeTransformation ct = openCompositeTransformation(compositeTransformationNames[i]);
            String ctCode = ct.getCode(includeLibnameDeclarations);
            sb.append(ctCode);
        }

        try {
            // Ends with a data step setting status to UP_TO_DATE, so running the batch code
            // records the manager as current regardless of its in-memory status.
            sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
        } catch (UpdateException e) {
            throw new TransformationException("Cannot generate update status code.", e);
        }
        sb.append(SasComment.getMajor("BATCH CODE FOR ALL TRANSFORMATIONS - END"));

        return sb.toString();
    }

    public UpdatableElement getUpdatableParent() throws UpdateException {
        try {
            return getProject();
        } catch (TransformationException e) {
            throw new UpdateException("Cannot retrieve project", e);
        }

    }

    @Override
    public UpdatableElement[] getUpdatableChildren() throws UpdateException {
        ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
        try {
            // Every composite transformation is a child, each opened and loaded if needed; any
            // failure aborts the whole list.
            String[] compositeTransformationNames = getCompositeTransformationNames();
            for (int i = 0; i < compositeTransformationNames.length; i++) {
                CompositeTransformation ct = openCompositeTransformation(compositeTransformationNames[i]);
                listOfUpdatableElements.add(ct);
            }
        } catch (TSXException e) {
            throw new UpdateException("Cannot open parts of project for update process.", 146,
                                      null, e);
        }
        return listOfUpdatableElements.toArray(new UpdatableElement[] {  });
    }

    @Override
    public UpdateStatus getUpdateStatus() throws UpdateException {
        return updateStatus;
    }

    @Override
    public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
        // Only an actual change marks the manager unsaved, so setting the same status leaves
        // isSaved alone.
        if (this.updateStatus != updateStatus) {
            try {
                setIsSaved(false);
            } catch (TransformationException e) {
                throw new UpdateException(e);
            }
        }
        this.updateStatus = updateStatus;
    }

    @Override
    public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
        return null;
    }

    @Override
    public void updateCurrentElement() throws UpdateException {
        // Clears isSaved if the status was something else.
        setUpdateStatus(UpdateStatus.UP_TO_DATE);
    }

    public String getUpdatableElementType() throws UpdateException {
        // Looked up once; a missing bundle or key throws MissingResourceException from
        // ResourceBundle.
        if (updatableType == null) {
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.resources");
            updatableType = rb.getString("TransformationManager.type.txt");
        }
        return updatableType;
    }

    public String getUpdatableElementName() throws UpdateException {
        return "Transformation Manager";
    }

    /**
     * @return the libname
     */
    public String getLibname() {
        return libname;
    }

    public void readUpdateStatusFromPersistance() throws UpdateException {
        UpdateStatus uStatus = null;
        StringBuilder sqlCode = new StringBuilder();
        // Requires the _TM libname to be assigned in the session, which both constructors do
        // before calling this.
        sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");
        try {
            // The connection belongs to the session and is not closed here; statement and result
            // set are closed in the nested finally blocks.
            Connection sqlConnection = getWsSession().getSQLConnection();
            Statement statement =
                    sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            try {
                logger.info("SQL: " + sqlCode.toString());

                ResultSet rs = statement.executeQuery(sqlCode.toString());
                try {
                    String status = null;
                    // The last row read wins; with no rows updateStatus ends up null.
                    while (rs.next()) {
                        // Trimmed because getUpdateStatusCode writes the column with a
                        // 32-character format and UpdateStatus.valueOf needs the exact constant
                        // name; an unknown value throws IllegalArgumentException, which is not
                        // caught here.
                        status = rs.getString("status").trim();
                        logger.info("\"" + status + "\"");
                        uStatus = UpdateStatus.valueOf(status);
                    }
                } finally {
                    rs.close();
                }
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
        } catch (TransformationException e) {
            throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
        }
        logger.info(uStatus);
        updateStatus = uStatus;
    }

    public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
        StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMinor("Updating status."));
        // Overwrites the one-row data set with the status's string form; for UP_TO_DATE the step
        // sets status='UP_TO_DATE' in _TM.UPDATE_STATUS.
        sb.append("data ").append(getLibname()).append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='").append(uStatus).append("';\n" + " run;\n");
        return sb.toString();
    }

    public void writeUpdateStatus() throws UpdateException {
        logger.info("Will write update status to data set as: " + updateStatus);
        // Uses the in-memory status, not the value on disk; save calls this after storing the
        // bean.
        String code = getUpdateStatusCode(updateStatus);
        try {
            getWsSession().submitSASCode(code);
        } catch (TSXSessionException e) {
            throw new UpdateException("Cannot persist update status", e);
        } catch (TransformationException e) {
            throw new UpdateException("Cannot persist update status", e);
        }
    }
}
