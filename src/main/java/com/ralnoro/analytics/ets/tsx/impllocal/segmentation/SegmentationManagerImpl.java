/*
 * Keeps a project's segmentations in an in-memory list, each stored in its own directory under the
 * project's segmentations location on the workspace server reached through the session.
 * Construction first submits SAS code assigning a libname to that location, and the persisted-bean
 * constructor then loads every subdirectory whose name starts with "segmentation" from its
 * SEGMENTATION.XML. Creating or deleting a segmentation marks the manager unsaved and calls save,
 * which saves each child and then writes the manager bean and an UPDATE_STATUS data set under the
 * libname. Update status lives in memory, is written by submitting a SAS data step and is read
 * back by an SQL query on that data set.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.segmentation;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.segmentation.Segmentation;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationException;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationManager;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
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
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 
 * Implementation of the SegmentationManager interface
 * 
 * 
 */
public class SegmentationManagerImpl extends UpdatableElementAbstract implements SegmentationManager {

    /**
     * Parent project; it supplies the session, project location and segmentations location used by
     * every persistence call, so it must be set before anything else runs.
     */
    TSXProjectImpl project = null;

    /**
     * Children in creation or load order; getSegmentationNames relies on list indexes following
     * this order.
     */
    ArrayList<Segmentation> segmentations = new ArrayList<Segmentation>();

    /**
     * Dirty flag: while false, the next save writes the manager bean and the status data set;
     * create, delete and setUpdateStatus reset it to false.
     */
    boolean saved = false;

    /**
     * Libref used both in the libname statement and as the library holding the UPDATE_STATUS data
     * set.
     */
    private String libname = "_SNM";

    /**
     * Starts UP_TO_DATE; readUpdateStatusFromPersistance replaces it, and sets it to null when the
     * data set has no rows.
     */
    private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;

    private String updatableType;

    private ResourceBundle rb;

    private static final Logger logger = Logger.getLogger(SegmentationManagerImpl.class);


    /**
     * Creates a new empty manager
     * @param project the project as parent
     * @throws SegmentationException if cannot create a libname
     */
    public SegmentationManagerImpl(TSXProjectImpl project) throws SegmentationException {

        this.project = project;

        // Must follow the project assignment, because building the libname code and getting the
        // session both read the project.
        assignLibname();

    }

    /**
     * Creates a manager
     * @param project the project
     * @param bean the persistent data
     * @throws SegmentationException if cannot create a libname
     */
    public SegmentationManagerImpl(TSXProjectImpl project, SegmentationManagerImplPersistenceBean bean)
            throws SegmentationException {

        this.project = project;

        assignLibname();

        // Runs after the libname is assigned, so loaded segmentations can already use the library.
        initSegmentations();
    }

    /**
     * Creates a segmentation
     */
    public Segmentation createSegmentation(String name, HierarchyLevel hierarchy) throws SegmentationException {

        // Trimmed so names differing only by surrounding spaces collide; getSegmentation trims its
        // argument the same way.
        name = name.trim();

        // check that there isn't one with this name already
        if (getSegmentation(name) == null) {

            SegmentationImpl seg = new SegmentationImpl(name, this, hierarchy);
            // The number is computed before the new segmentation joins the list, so its own
            // directory is not counted.
            seg.createDirectoryStructure(getNextSegmentationNumber());
            segmentations.add(seg);
            saved = false;
            // Persists the manager and every child right away, including the new segmentation.
            save();

            return seg;
        } else {
            throw new SegmentationException("Segment already exists: " + name);
        }

    }

    /**
     * Scans the existing segmentations for the highest number using them as SegmentationXX
     * @return the next number to use
     */
    private int getNextSegmentationNumber() {
        // An empty manager yields 1, so the first directory gets number 1.
        int number = 1;

        if (segmentations != null && segmentations.size() > 0) {

            for (Segmentation seg : segmentations) {

                String name = ((SegmentationImpl)seg).getDirectory();

                PathReference ref = PathReference.parse(name, null, true);
                int start = 0;

                // expects an ordered position to be a simple number following the tag after the prefix
                while (!Character.isDigit(ref.filename.charAt(start))) {
                    start++;
                }

                String intString = ref.filename.substring(start);

                Integer integer = new Integer(intString);

                int newNumber = integer.intValue() + 1;

                // Keeps the maximum plus one, so gaps are never reused: directories numbered 1 and
                // 5 give 6.
                if (newNumber > number) {
                    number = newNumber;
                }

            }
        }

        return number;
    }

    /**
     * Gets the workspace session
     * @return the session
     * @throws SegmentationException if cannot get the session
     */
    WsSessionImpl getWsSession() throws SegmentationException {
        // Assumes the project's session is the local TSXSessionImpl.
        TSXSessionImpl tsxSession = (TSXSessionImpl)project.getTSXSession();

        WsSessionImpl wsSession = null;
        try {
            wsSession = tsxSession.getWsSession();
        } catch (TSXSessionException e) {
            throw new SegmentationException("Could not obtain workspace session", e);
        }

        return wsSession;
    }

    /**
     * Opens up any previously persisted segmentations
     * @throws SegmentationException if cannot open
     */
    void initSegmentations() throws SegmentationException {

        try {
            String base = project.getSegmentationsLocation();

            // list the directories in location
            String[] dirs = getWsSession().getDirectoryNames(base);

            if (dirs != null) {

                for (String segmentationDir : dirs) {
                    // open them if they are segmentations

                    if (segmentationDir.startsWith("segmentation")) {

                        try {
                            String path = PathUtility.extendPath(base, segmentationDir, null, true);

                            String wsPath = PathUtility.extendPath(path, "SEGMENTATION.XML", null, false);

                            SegmentationImplPersistenceBean bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(wsPath,
                                    SegmentationImplPersistenceBean.class);

                            // The directory path is handed over so the segmentation keeps its
                            // existing location.
                            SegmentationImpl seg = new SegmentationImpl(this, bean, path);
                            segmentations.add(seg);
                        } catch (TSXSessionException e) {
                            // A failure on one directory aborts the whole load, while
                            // segmentations already added stay in the list.
                            throw new SegmentationException("Failed to open the segmentations on the workspace server", e);
                        }
                    }

                }
            }
        } catch (TSXFileSystemException e) {
            throw new SegmentationException("Failed to read the existing segmentation directories", e);
        }

    }

    /**
     * Gets the named segmentation
     * @param name the name of the segmentation to get
     * @return the named segmentation or null if doesn't exist
     */
    public Segmentation getSegmentation(String name) throws SegmentationException {

        Segmentation segmentation = null;

        // The loop does not stop at a match, so if two entries share a name the later one is
        // returned.
        for (Segmentation seg : segmentations) {
            if (seg.getName().equals(name.trim())) {
                segmentation = seg;
            }
        }

        return segmentation;
    }

    /**
     * Deletes the named segmentation from persistence
     * @param name the segmentation to delete
     * @throws SegmentationException if cannot delete
     */
    public void deleteSegmentation(String name) throws SegmentationException {

        SegmentationImpl seg = (SegmentationImpl)getSegmentation(name);
        if (seg != null) {
            // Order matters: the segmentation is prepared and its directories removed first, then
            // it leaves the list and save persists the manager without it; an unknown name does
            // nothing.
            seg.prepareForDeletion();
            seg.deleteDirectoryStructure();
            segmentations.remove(seg);
            seg = null;
            saved = false;
            save();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void save() throws SegmentationException {

        // save any child segmentations to this
        for (Segmentation seg : this.segmentations) {
            // Children are saved on every call, even when the manager itself has nothing new to
            // write.
            seg.save();
        }

        if (!saved) {

            // The bean carries no instance data.
            SegmentationManagerImplPersistenceBean bean = new SegmentationManagerImplPersistenceBean();

            try {
                String path = PathUtility.extendPath(project.getSegmentationsLocation(),
                        SegmentationManagerImplPersistenceBean.FILE_NAME, null, false);

                getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);

                // The status is written before saved becomes true, so if either write fails the
                // flag stays false and the next save retries both.
                writeUpdateStatus();
                
                saved = true;
            } catch (TSXSessionException e) {
                throw new SegmentationException("Failed to save segmentation manager", e);
            } catch (UpdateException e) {
                throw new SegmentationException("Failed to update the status", e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public TSXProject getProject() {
        return project;
    }

    /**
     * {@inheritDoc}
     */
    public Segmentation[] getSegmentations() throws SegmentationException {
        // Returns a new array, so changing it does not change the manager's list.
        return segmentations.toArray(new Segmentation[0]);
    }

    /**
     * {@inheritDoc}
     */
    public Segmentation[] getSegmentations(HierarchyLevel level) throws SegmentationException {

        ArrayList<Segmentation> levelSegs = new ArrayList<Segmentation>();

        for (Segmentation seg : segmentations) {

            try {
                // Both levels are cast to HierarchyLevelImpl; matching uses isSimilar, not
                // equality.
                if (((HierarchyLevelImpl)seg.getHierarchyLevel()).isSimilar((HierarchyLevelImpl)level)) {
                    levelSegs.add(seg);
                }
            } catch (HierarchyException e) {
                throw new SegmentationException("Failed to compare the hierarchy levels", e);
            }
        }

        return levelSegs.toArray(new Segmentation[0]);
    }

    /**
     * {@inheritDoc}
     */
    public String[] getSegmentationNames() throws SegmentationException {
        String[] names = new String[segmentations.size()];

        for (int i = 0; i < names.length; i++) {
            names[i] = segmentations.get(i).getName();
        }

        return names;
    }

    public void close() throws SegmentationException {
    }
    
    
    /**
     * Assigns a libname to the directory where segmentations are stored
     * @throws SegmentationException if cannot assigns
     */
    private void assignLibname() throws SegmentationException {

        String code = getAllLibnamesAssignments();

        try {
            // The code is run in the workspace session, which the later SQL status read and the
            // status data step also use.
            getWsSession().submitSASCode(code);
        } catch (TSXSessionException e) {
            throw new SegmentationException("Failed to assign libname: " + libname, e);
        }

    }

    /**
     * Generates the code which assigns all the libnames used to access the 
     * project members, segmentation directories etc
     * @return the code
     */
    public String getAllLibnamesAssignments() {
        StringBuilder sb = new StringBuilder();

        sb.append(SasComment.getMinor("LIBNAMES FOR SEGMENTATIONS."));

        String projectLocation = PathUtility.clipOptionalSlash(project.getProjectLocation());
        String directory = project.getSegmentationsLocation();

        // Replaces the project location with the macro reference &TSS_PROJECTDIR so the code does
        // not carry the absolute path; e.g. project "/p/proj/" clipped to "/p/proj" and location
        // "/p/proj/segs" give libname _SNM "&TSS_PROJECTDIR/segs";.
        String relativePath = directory.replace(projectLocation, "&TSS_PROJECTDIR");
        sb.append("libname ").append(libname).append(" \"").append(relativePath).append("\";\n");

        return sb.toString();
    }

    // ------------- section : is updatable ---
    public UpdatableElement getUpdatableParent() throws UpdateException {
        return project;
    }

    public UpdatableElement[] getUpdatableChildren() throws UpdateException {
        try {
            // Failures to list the segmentations surface as an UpdateException.
            return (UpdatableElement[]) getSegmentations();
        } catch (SegmentationException e) {
            throw new UpdateException("Cannot get children ", e);
        }
    }

    public UpdateStatus getUpdateStatus() throws UpdateException {
        return updateStatus;
    }

    public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
        // Any status change marks the manager unsaved, so the next save writes the new status.
        saved = false;
        this.updateStatus = updateStatus;

    }

    public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
        return null;
    }

    public void updateCurrentElement() throws UpdateException {
        setUpdateStatus(UpdateStatus.UP_TO_DATE);
    }

    public String getUpdatableElementType() throws UpdateException {
        if (updatableType == null) {
            // The bundle is loaded only on the first call; later calls return the cached text.
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.segmentation.resources");
            updatableType = rb.getString("SegmentationManager.type.txt");
        }
        return updatableType;
    }

    public String getUpdatableElementName() throws UpdateException {
        return "Segmentation Manager";
    }

    public String getLibname() {
        return libname;
    }

    // ---------- end section : is updatable ----

    public void readUpdateStatusFromPersistance() throws UpdateException {

        UpdateStatus uStatus = null;
        StringBuilder sqlCode = new StringBuilder();

        // With the default libname this builds: select status from _SNM.UPDATE_STATUS;
        sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");

        try {

            Connection sqlConnection = getWsSession().getSQLConnection();
            // A read-only, scroll-insensitive statement is enough for a single-column read.
            Statement statement =
                sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            try {
                logger.info("SQL: " + sqlCode.toString());
                ResultSet rs = statement.executeQuery(sqlCode.toString());
                try {
                    // If the data set holds several rows, the last row's value wins.
                    while (rs.next()) {
                        // Trimmed because the character column can be padded; the text must match
                        // an UpdateStatus constant name or valueOf throws
                        // IllegalArgumentException.
                        String status = rs.getString("status").trim();
                        logger.info("\"" + status + "\"");
                        uStatus = UpdateStatus.valueOf(status);
                    }
                } finally {
                    // Result set and statement are closed in finally blocks even when the read or
                    // the parse throws.
                    rs.close();
                }
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
        } catch (SegmentationException e) {
            throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
        }
        
        // Assigned only after a successful read; a data set with no rows leaves null here.
        updateStatus = uStatus;

    }
    
    public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
        StringBuilder sb = new StringBuilder();

        sb.append(SasComment.getMinor("Updating status."));
        // The data step rewrites the data set with one row, replacing any earlier status.
        sb.append("data ").append(getLibname()).append(".UPDATE_STATUS;\n");
        // The 32-character format bounds the stored status text.
        sb.append(" format status $char32.;\n");
        sb.append(" label status='UpdateStatus';\n");
        // The status is written in its string form, which the read side trims and passes to
        // valueOf.
        sb.append(" status='");sb.append(uStatus);sb.append("';\n");
        sb.append(" run;\n");

        return sb.toString();
    }

    public void writeUpdateStatus() throws UpdateException {
        logger.info("Will write update status to data set as: " + updateStatus);
        String code = getUpdateStatusCode(updateStatus);
        
        try {
            // Both session and SAS failures are wrapped as UpdateException, so save reports them
            // as a status update failure.
            getWsSession().submitSASCode(code);
        } catch (TSXSessionException e) {
            throw new UpdateException("Cannot persist update status", e);
        } catch (SegmentationException e) {
            throw new UpdateException("Cannot persist update status", e);
        }    
    }
}
