package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;
import com.ralnoro.analytics.ets.tsx.analysis.AnalysisManager;
import com.ralnoro.analytics.ets.tsx.analysis.CompositePanelSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.analysis.CompositePanelSeriesAnalysisDescriptor;
import com.ralnoro.analytics.ets.tsx.analysis.CompositeSingleSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.analysis.CompositeSingleSeriesAnalysisDescriptor;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Implementation of Analysis Manager.
 * User interacts with this class in order to create/delete and manipulate
 * composite analyses which are present in the project.
 */
public class AnalysisManagerImpl extends UpdatableElementAbstract 
                                 implements  AnalysisManager {
    /**
     * Stores parent project
     */
    private TSXProjectImpl project = null;
    
    /**
     * Collection of single series analyses descriptors.
     */
    private LinkedHashMap<String,CompositeSingleSeriesAnalysisDescriptorImpl> compositeSingleSeriesAnalysisDescriptors;
    /**
     * Collection of panel series analyses descriptors.
     */
    private LinkedHashMap<String,CompositePanelSeriesAnalysisDescriptorImpl> compositePanelSeriesAnalysisDescriptors;
    
    /**
     * Indicator of whether descriptor was saved or modified.
     */
    private boolean isSaved = false;

    /**
     * A new manager starts up to date. Opening an existing project replaces this with the
     * persisted value.
     */
    private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
    private String updatableType;
    private ResourceBundle rb;
    private String updatableName = "Analysis Manager";
    
    /**
     * Stores directory where project level information will be stored/read.
     */
    private String directory;
    
    /**
     * Stores libname associated with project.
     */
    private String libname = "_AM";

    private static final Logger logger
    = Logger.getLogger(AnalysisManagerImpl.class);
    
    /**
     * Creates the analysis manager of a project. Existing composite analyses
     * are read from the directory structure on the file system and the
     * analysis manager libname is assigned.
     * 
     * @param project       Parent project.
     * @throws AnalysisException 
     */
    public AnalysisManagerImpl(TSXProjectImpl project) throws AnalysisException {
        this.project = project;
        // Initializes analysis descriptors by reading the information from the
        // directory structure on the file system.
        initializeCompositeAnalysisDescriptors();
        // directory must be set before assignLibname(), because the libname statement is built
        // from it.
        directory = project.getAnalysesLocation();
        assignLibname();
    }
    
    /**
     * This constructor is used when an existing project is opened. Besides
     * reading the composite analyses it reads the previously saved update
     * status.
     * 
     * @param project       Parent project
     * @throws AnalysisException 
     */
    public AnalysisManagerImpl(TSXProjectImpl project,
            AnalysisManagerImplPersistenceBean amipBean)
                throws AnalysisException {
        this.project = project;
        // Initializes analysis descriptors by reading the information from the
        // directory structure on the file system.
        initializeCompositeAnalysisDescriptors();
        // directory must be set before assignLibname(), because the libname statement is built
        // from it.
        directory = project.getAnalysesLocation();
        assignLibname();
        try {
            // Runs after assignLibname() because the query reads the UPDATE_STATUS table through
            // the analysis manager libname, which has to be assigned in the session first.
            readUpdateStatusFromPersistance();
        } catch (UpdateException e) {
            throw new AnalysisException("Cannot read update status", e);
        }

    }
    
    /**
     * Submits the libname statement to the workspace session. Session failures are rethrown as
     * AnalysisException.
     */
    private void assignLibname() throws AnalysisException {
        String s = getAllLibnamesAssignments();
        try {
            WsSessionImpl wsSession = this.getWsSession();
            wsSession.submitSASCode(s);
        } catch (TSXSessionException e) {
            throw new AnalysisException("Cannot assign analysis mananager libname", e); 
        }
    }
    
    public String getAllLibnamesAssignments() {
        StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMinor("LIBNAMES FOR ANALYSES."));
        // Get the path to project location so that later we can replace that
        // part of the path with macro variable.
        // Need to make sure that there is not trailing / on the project level.
        String projectLocation = PathUtility.clipOptionalSlash(project.getProjectLocation());
        // The project part of the path is replaced by the macro variable, so the generated libname
        // points wherever TSS_PROJECTDIR points when the code runs. Every occurrence of the
        // project location is replaced, not only a leading one.
        String libnameRelative = directory.replace(projectLocation, "&TSS_PROJECTDIR");
        // Add SAS libname statement for the analyses directory in the source file
        sb.append("libname ").append(this.libname).append(" \"").append(libnameRelative).append("\";\n");
        return sb.toString();
    }

    /**
     * Initializes composite analysis descriptors based on content of the 
     * project directory.
     */
    private void initializeCompositeAnalysisDescriptors()
        throws AnalysisException {
        // LinkedHashMap keeps the order in which entries were added: directory listing order at
        // load, then creation order. All the getters return arrays in that order.
        compositeSingleSeriesAnalysisDescriptors = new LinkedHashMap<String,CompositeSingleSeriesAnalysisDescriptorImpl>();
        compositePanelSeriesAnalysisDescriptors = new LinkedHashMap<String,CompositePanelSeriesAnalysisDescriptorImpl>();
        String analysesLocation = project.getAnalysesLocation();
        // Retrieve list of composite analysis (both types) dir names from file
        // system
        String[] compAnalysisDirNames = getCompAnalysisDirsNamesFromFileSystem(analysesLocation);
        for (int i=0;i<compAnalysisDirNames.length;i++) {
            String dir = compAnalysisDirNames[i];
            String caPath = PathUtility.extendPath(analysesLocation,dir,null,true);
            try {
                // If directory starts with CSS string it is composite single series
                // CA
                if (dir.indexOf("CSS")==0) {
                    String wsPath = PathUtility.extendPath(caPath, "COMPOSITE_ANALYSIS.XML",null,false);
                    CompositeSingleSeriesAnalysisDescriptorPersistenceBean cssaDbean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(
                            wsPath, CompositeSingleSeriesAnalysisDescriptorPersistenceBean.class);
                    // A directory whose XML yields no bean is left out, and no error is raised.
                    if (cssaDbean!=null) {
                        CompositeSingleSeriesAnalysisDescriptorImpl cssaDescriptor = new CompositeSingleSeriesAnalysisDescriptorImpl(cssaDbean);
                        compositeSingleSeriesAnalysisDescriptors.put(compAnalysisDirNames[i], cssaDescriptor);
                    }            
                }
                // If directory starts with CPS string it is composite panel series
                // CA
                if (dir.indexOf("CPS")==0) {
                    String wsPath = PathUtility.extendPath(caPath, "COMPOSITE_ANALYSIS.XML",null,false);
                    CompositePanelSeriesAnalysisDescriptorPersistenceBean cpsaDbean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(
                        wsPath, 
                        CompositePanelSeriesAnalysisDescriptorPersistenceBean.class);
                    if (cpsaDbean!=null) {
                        CompositePanelSeriesAnalysisDescriptorImpl cpsaDescriptor = new CompositePanelSeriesAnalysisDescriptorImpl(cpsaDbean);
                        compositePanelSeriesAnalysisDescriptors.put(compAnalysisDirNames[i], cpsaDescriptor);
                    }            
                }
            }catch (TSXSessionException e) {
                // A session failure on any one directory aborts the whole initialization.
                throw new AnalysisException("Failed to initialize Composite Analysis Descirptors", e);
            }
            
        }
    }
    
    /**
     * Returns all directory names from the project level that represent the 
     * composite analyses.
     *  
     * @param analysesLocation Location on the file system where descriptors
     * can be found.
     * @return Composite analyses descriptor subdirectory names on the file system.
     * 
     * @throws AnalysisException 
     */
    private String[] getCompAnalysisDirsNamesFromFileSystem(String analysesLocation)
        throws AnalysisException {
        try {
            return getWsSession().getDirectoryNames(analysesLocation);
        } catch (TSXException e1) {
            throw new AnalysisException(
                "Cannot retrieve analyses names.", e1);
        }
    }
    
    /**
     * Returns session
     * @throws AnalysisException 
     * @throws TSXSessionException 
     */
    private WsSessionImpl getWsSession() throws AnalysisException, TSXSessionException{
        // The project's session must be a TSXSessionImpl, or this cast throws ClassCastException.
        TSXSessionImpl sessionImpl = (TSXSessionImpl)getProject().getTSXSession();
        WsSessionImpl wsSession = sessionImpl.getWsSession();
        return wsSession;
    }
    
    /**
     * Returns all single series analyses descriptors defined within
     * the project.
     * 
     * @return Single series analyses descriptors
     * @throws AnalysisException 
     */
    public CompositeSingleSeriesAnalysisDescriptor[] getCompositeSingleSeriesAnalysisDescriptors() throws AnalysisException {
        Set<String> keys = this.compositeSingleSeriesAnalysisDescriptors.keySet();
        int counter = 0;       
        // The array follows map order, and every slot is filled because the loop visits each key
        // once.
        CompositeSingleSeriesAnalysisDescriptor[] descriptors = new CompositeSingleSeriesAnalysisDescriptor[keys.size()];
        for (Iterator <String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositeSingleSeriesAnalysisDescriptor descriptor =
                this.compositeSingleSeriesAnalysisDescriptors.get(key);
            
            descriptors[counter] = descriptor;
            counter++;
        }
        return descriptors;
    }

    /**
     * Returns panel series analyses descriptors defined within the project.
     * 
     * @return Panel series analyses descriptors.
     * @throws AnalysisException 
     */
    public CompositePanelSeriesAnalysisDescriptor[] getCompositePanelSeriesAnalysisDescriptors()
        throws AnalysisException {
        Set<String> keys = compositePanelSeriesAnalysisDescriptors.keySet();
        int counter = 0;
        CompositePanelSeriesAnalysisDescriptor[] descriptors = new CompositePanelSeriesAnalysisDescriptor[keys.size()];
        for (Iterator <String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositePanelSeriesAnalysisDescriptor descriptor =
                compositePanelSeriesAnalysisDescriptors.get(key);
            
            descriptors[counter] = descriptor;
            counter++;
        }
        return descriptors;
    }
    
    /**
     * Returns the names of all composite single series analyses in the project.
     * 
     * @return For each composite single series analysis it contains its name.
     * @throws AnalysisException 
     */
    public String[] getCompositeSingleSeriesAnalysisNames() throws AnalysisException {
        Set<String> keys = compositeSingleSeriesAnalysisDescriptors.keySet();
        int counter = 0;
        String[] names = new String[keys.size()];
        for (Iterator <String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositeSingleSeriesAnalysisDescriptor descriptor =
                this.compositeSingleSeriesAnalysisDescriptors.get(key);
            // Order matches getCompositeSingleSeriesAnalysisDescriptors().
            names[counter] = descriptor.getName();
            counter++;
        }
        return names;
    }

    /**
     * Returns the names of all composite panel series analyses in the project.
     * 
     * @return For each composite panel analysis it contains its name.
     * @throws AnalysisException 
     */
    public String[] getCompositePanelSeriesAnalysisNames() throws AnalysisException {
        Set<String> keys = compositePanelSeriesAnalysisDescriptors.keySet();
        int counter = 0;
        String[] names = new String[keys.size()];
        for (Iterator <String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositePanelSeriesAnalysisDescriptor descriptor =
                compositePanelSeriesAnalysisDescriptors.get(key);
            names[counter] = descriptor.getName();
            counter++;
        }
        return names;
    }
    
    /**
     * Opens existing composite analysis i.e. prepares composite analysis descriptor
     * be USED or MANIPULATED  by the programmer. If composite analysis has 
     * already been opened previously it is not opened again and this method
     * returns the already opened composite analysis.
     * 
     * @param name          Name of the composite analysis to be opened.
     * 
     * @return Composite analysis which under the programmer hood represents
     * actual physical location on the project directory. 
     * Upon receiving this descriptor all operations for the given
     * analysis are performed against that location.
     * @throws AnalysisException 
     */
    public CompositeSingleSeriesAnalysis openCompositeSingleSeriesAnalysis(String name)
        throws AnalysisException {
        CompositeSingleSeriesAnalysisImpl compositeSingleSeriesAnalysis = null;
        
        String key = null;
        CompositeSingleSeriesAnalysisDescriptorImpl compositeSingleSeriesAnalysisDescriptor = null;
        Set<String> keys = this.compositeSingleSeriesAnalysisDescriptors.keySet();
        for (Iterator <String> it = keys.iterator(); it.hasNext(); ) {
            key = it.next();
            compositeSingleSeriesAnalysisDescriptor = this.compositeSingleSeriesAnalysisDescriptors.get(key);
            if (compositeSingleSeriesAnalysisDescriptor != null) {
                // Names match case-insensitively. When nothing matches, null is returned.
                if (!compositeSingleSeriesAnalysisDescriptor.getName().equalsIgnoreCase(name)) {
                    // skip if not matching
                    continue;
                }
                // Get the composite analysis impl from the descriptor. 
                compositeSingleSeriesAnalysis = compositeSingleSeriesAnalysisDescriptor.getCompositeAnalysisImpl();
                // When the analysis is already open the loop keeps going instead of breaking.
                // Later entries with other names are skipped, so the stored instance is what gets
                // returned.
                if (compositeSingleSeriesAnalysis != null) {
                    // CA is open so no need to open it again
                    continue;
                }
                // CA is not open and therefore you need to call open method
                // on the composite analysis impl class.
                String analysesLocation = project.getAnalysesLocation();
                compositeSingleSeriesAnalysis =
                    this.openCompositeSingleSeriesAnalysisFromFileSystem(analysesLocation, key);
                compositeSingleSeriesAnalysis.open();
                // composite single series analysis is open and now register it
                // into the descriptor.
                compositeSingleSeriesAnalysisDescriptor.setCompositeAnalysisImpl(compositeSingleSeriesAnalysis);
                // Putting an existing key again is not a structural change. It neither shifts the
                // LinkedHashMap order nor breaks the iteration.
                this.compositeSingleSeriesAnalysisDescriptors.put(key, compositeSingleSeriesAnalysisDescriptor);
                break;
            }
        }
        return compositeSingleSeriesAnalysis;
    }
    
    /**
     * Open the panel series analysis.
     * 
     * @param name Name of the panel series analysis.
     *
     * @return Composite analysis descriptor which under the programmer hood
     * represents actual physical location on the project directory. 
     * Upon receiving this descriptor all operations for the given
     * analysi are performed against that location.
     * 
     * @throws AnalysisException 
     */
    public CompositePanelSeriesAnalysis openCompositePanelSeriesAnalysis(String name) throws AnalysisException {
        CompositePanelSeriesAnalysisImpl compositePanelSeriesAnalysis = null;
        String key = null;
        CompositePanelSeriesAnalysisDescriptorImpl compositePanelSeriesAnalysisDescriptor = null;
        Set<String> keys = this.compositePanelSeriesAnalysisDescriptors.keySet();
        for (Iterator <String> it = keys.iterator(); it.hasNext(); ) {
            key = it.next();
            compositePanelSeriesAnalysisDescriptor = this.compositePanelSeriesAnalysisDescriptors.get(key);
            if (compositePanelSeriesAnalysisDescriptor != null) {
                if (!compositePanelSeriesAnalysisDescriptor.getName().equalsIgnoreCase(name)) {
                    // skip if not matching
                    continue;
                }
                // Get the composite analysis impl from the descriptor. 
                compositePanelSeriesAnalysis = compositePanelSeriesAnalysisDescriptor.getCompositeAnalysisImpl();
                if (compositePanelSeriesAnalysis != null) {
                    // CA is open so no need to open it
                    continue;
                }
                // CA is not open and therefore you need to call open method
                // on the composite analysis impl class.
                String analysesLocation = project.getAnalysesLocation();
                compositePanelSeriesAnalysis =
                    this.openCompositePanelSeriesAnalysisFromFileSystem(analysesLocation, key);
                compositePanelSeriesAnalysis.open();
                // composite panel series analysis is open and now register it
                compositePanelSeriesAnalysisDescriptor.setCompositeAnalysisImpl(compositePanelSeriesAnalysis);
                // Putting an existing key again is not a structural change. It neither shifts the
                // LinkedHashMap order nor breaks the iteration.
                this.compositePanelSeriesAnalysisDescriptors.put(key, compositePanelSeriesAnalysisDescriptor);
                break;
            }
        }
        return compositePanelSeriesAnalysis;
    }

    /**
     * Builds a new descriptor from the analysis XML, not the one held in the map, and does not
     * open the analysis; callers call open() and register the result themselves.
     */
    public CompositeSingleSeriesAnalysisImpl openCompositeSingleSeriesAnalysisFromFileSystem(String analysesLocation,
            String subDirectory)
        throws AnalysisException {
        CompositeSingleSeriesAnalysisImpl compositeSSAnalysis = null;
        String path = PathUtility.extendPath(analysesLocation, subDirectory, null, true);
        String wsPath = PathUtility.extendPath(path, "COMPOSITE_ANALYSIS.XML",null,false);
        try {
            CompositeSingleSeriesAnalysisDescriptorPersistenceBean bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(
                wsPath, CompositeSingleSeriesAnalysisDescriptorPersistenceBean.class);
            CompositeSingleSeriesAnalysisDescriptorImpl descriptor = new CompositeSingleSeriesAnalysisDescriptorImpl(bean);
            compositeSSAnalysis = new CompositeSingleSeriesAnalysisImpl(this, analysesLocation, subDirectory, descriptor);
            return compositeSSAnalysis;
        } catch (TSXSessionException e) {
            throw new AnalysisException(
                "Failed to open composite single series analysis from the "
                + "location: "+path, e);
        }
    }
    
    /**
     * Builds a new descriptor from the analysis XML, not the one held in the map, and does not
     * open the analysis; callers call open() and register the result themselves.
     */
    public CompositePanelSeriesAnalysisImpl openCompositePanelSeriesAnalysisFromFileSystem(String analysesLocation,
        String subDirectory) throws AnalysisException {
        CompositePanelSeriesAnalysisImpl compositePSAnalysis = null;
        String path = PathUtility.extendPath(analysesLocation,subDirectory,null,true);
        try {
            String wsPath = PathUtility.extendPath(path,"COMPOSITE_ANALYSIS.XML",null,false);
            CompositePanelSeriesAnalysisDescriptorPersistenceBean bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(
                wsPath, CompositePanelSeriesAnalysisDescriptorPersistenceBean.class);
            CompositePanelSeriesAnalysisDescriptorImpl descriptor = new CompositePanelSeriesAnalysisDescriptorImpl(bean);
            compositePSAnalysis = 
                new CompositePanelSeriesAnalysisImpl(this, analysesLocation, subDirectory, descriptor);
            return compositePSAnalysis;
        } catch (TSXSessionException e) {
            throw new AnalysisException(
                "Failed to open composite panel series analysis from the "
                + "location: "+path, e);
        }
    }
    
    /**
     * Creates composite single series analysis. This method will create physical
     * analysis on the machine where project will run and return descriptor.
     * 
     * @param name          Name of the composite single series analysis.
     *
     * @return Composite analysis descriptor which under the programmer hood
     * represents actual physical location on the project directory. 
     * Upon receiving this descriptor all operations for the given
     * analysis are performed against that location.
     * 
     * @throws AnalysisException 
     */
    public  CompositeSingleSeriesAnalysis createCompositeSingleSeriesAnalysis(
        String name) throws AnalysisException {  
        CompositeSingleSeriesAnalysisImpl compositeSSAnalysisImpl = null;
        try {
            compositeSSAnalysisImpl = new CompositeSingleSeriesAnalysisImpl(
                this, name);
            // Calculate number for future analysis it is important that it is
            // different than all other numbers so that dir name is unique.
            int numberForNextAnalysis = getNumberForSSCompositeAnalysis();
            String directory = compositeSSAnalysisImpl.createDirectoryStructure(numberForNextAnalysis);
            String analysesDirectory = project.getAnalysesLocation();
            // Relies on the returned directory beginning with the analyses location. The key is
            // what remains, e.g. "/p/Analyses/" and "/p/Analyses/CSS3" give "CSS3", which is then
            // parsed for the next number and used for deletion.
            String analysisSubdir = directory.substring(analysesDirectory.length()); 
            CompositeSingleSeriesAnalysisDescriptor descriptor = compositeSSAnalysisImpl.getDescriptor();
            // The value is cast to the Impl type because the map holds implementations only.
            this.compositeSingleSeriesAnalysisDescriptors.put(analysisSubdir, (CompositeSingleSeriesAnalysisDescriptorImpl) descriptor);
            // save() does nothing while isSaved is true, so the flag has to be cleared first or
            // the new analysis would not be written out.
            this.isSaved = false;
            // Save it all after CA is created. We want CA info to be saved 
            // ASAP.
            save();
            return compositeSSAnalysisImpl;
        } catch (AnalysisException e) {
            throw new AnalysisException("Cannot create analysis: "+name,e);
        }
    }

    /**
     * Creates composite panel series analysis. This method will create physical
     * analysis on the machine where project will run and return descriptor.
     * @return Composite analysis descriptor which under the programmer hood
     * represents actual physical location on the project directory. 
     * Upon receiving this descriptor all operations for the given
     * analysis are performed against that location.
     * 
     * @throws AnalysisException 
     */
    public  CompositePanelSeriesAnalysis createCompositePanelSeriesAnalysis(
        String name) throws AnalysisException {  
        CompositePanelSeriesAnalysisImpl compositePanelSeriesAnalysisImpl = null;
        try {
            compositePanelSeriesAnalysisImpl = new CompositePanelSeriesAnalysisImpl(
                this, name);
            // Calculate number for future analysis it is important that it is
            // different than all other numbers so that dir name is unique.
            int numberForNextAnalysis = getNumberForPSCompositeAnalysis();
            String directory =
                compositePanelSeriesAnalysisImpl.createDirectoryStructure(numberForNextAnalysis);
            String analysesDirectory = project.getAnalysesLocation();
            // Relies on the returned directory beginning with the analyses location. The key is
            // what remains after that prefix, in the same form that is used for numbering and
            // deletion.
            String analysisSubdir = directory.substring(analysesDirectory.length()); 
            CompositePanelSeriesAnalysisDescriptor descriptor = compositePanelSeriesAnalysisImpl.getDescriptor();
            compositePanelSeriesAnalysisDescriptors.put(analysisSubdir, (CompositePanelSeriesAnalysisDescriptorImpl) descriptor);
            // save() does nothing while isSaved is true, so the flag has to be cleared first or
            // the new analysis would not be written out.
            isSaved = false;
            // Save it all after CA is created. We want CA info to be saved 
            // ASAP.
            save();
            return compositePanelSeriesAnalysisImpl;
        } catch (AnalysisException e) {
            throw new AnalysisException("Cannot create analysis: "+name,e);
        }
    }
    
    /**
     * Returns unique number for next composite single series analysis to be
     * created.
     *  
     * @return Number for next analysis.
     */
    private int getNumberForSSCompositeAnalysis() 
        throws AnalysisException {
        // The result is one more than the highest number found in any single series key, or 1 when
        // there are none. Gaps are not reused: with CSS1 and CSS5 the next number is 6. Panel keys
        // are not looked at, so the two kinds are numbered separately.
        int number = 1;
        if (compositeSingleSeriesAnalysisDescriptors != null &&
            compositeSingleSeriesAnalysisDescriptors.size()>0) {
            // get all existing full directory names from the analysis folder
            Set<String> keys = compositeSingleSeriesAnalysisDescriptors.keySet();
            for (Iterator <String> it = keys.iterator(); it.hasNext(); ) {
                // Full directory name
                String name = it.next();
                PathReference ref =
                    PathReference.parse(name,null,true);
                int start;
                // Skips the letter prefix up to the first digit, e.g. "CSS12" gives start 3 and
                // "12", so the candidate is 13. A file name with no digit runs past the end and
                // throws StringIndexOutOfBoundsException, and a non-digit after the first digit
                // makes the Integer constructor throw NumberFormatException.
                for (start = 0; !Character.isDigit(ref.filename.charAt(start)); start++);
                String intString = ref.filename.substring(start);
                Integer integer = new Integer(intString);
                int newNumber = integer.intValue()+1;
                if (newNumber>number) {
                    number=newNumber;
                }                
            }
        }
        return number;
    }

    /**
     * Returns unique number for next composite panel series analysis to be
     * created.
     *  
     * @return Number for next analysis.
     */
    private int getNumberForPSCompositeAnalysis() 
        throws AnalysisException {
        // The result is one more than the highest number found in any panel series key, or 1 when
        // there are none. Gaps are not reused: with CPS2 and CPS7 the next number is 8. Single
        // series keys are not looked at.
        int number = 1;
        if (compositePanelSeriesAnalysisDescriptors != null &&
            compositePanelSeriesAnalysisDescriptors.size()>0) {
            // get all existing full directory names from the analysis folder
            Set<String> keys = compositePanelSeriesAnalysisDescriptors.keySet();
            for (Iterator <String> it = keys.iterator(); it.hasNext(); ) {
                // Full directory name
                String name = it.next();
                PathReference ref =
                    PathReference.parse(name,null,true);
                int start;
                for (start = 0; !Character.isDigit(ref.filename.charAt(start)); start++);
                String intString = ref.filename.substring(start);
                Integer integer = new Integer(intString);
                int newNumber = integer.intValue()+1;
                if (newNumber>number) {
                    number=newNumber;
                }                
            }
        }
        return number;
    }

    /**
     * Returns parent project of the analysis manager.
     * 
     * @return Parent project
     * @throws AnalysisException 
     */
    @Override
    public TSXProject getProject() throws AnalysisException {
        return this.project;
    }

    /**
     * Returns indicator of whether descriptor was saved after it has been modified.
     * 
     * @return True if descriptor was saved and no additional changes were made
     * after that.
     * @throws AnalysisException 
     */
    public boolean isSaved() throws AnalysisException {
        return this.isSaved;
    }

    /**
     * Sets indicator of whether descriptor has been modified.
     * 
     * @param isSaved       Indicator would descriptor has been saved
     * @throws AnalysisException 
     */
    public void setIsSaved(boolean isSaved) throws AnalysisException {
        this.isSaved = isSaved;
    }

    /**
     * Saves descriptor on the file system.
     * 
     * @throws AnalysisException 
     */
    @Override
    public void save() throws AnalysisException {
        // Only analyses that are currently open, meaning their descriptor holds an impl, are
        // saved. isSaved becomes true only after everything below succeeds, so after an exception
        // the flag stays false and the next call tries again.
        if (!isSaved) {
            Set<String> keysSS = compositeSingleSeriesAnalysisDescriptors.keySet();
            for (Iterator <String> it = keysSS.iterator(); it.hasNext(); ) {
                String key = it.next();
                CompositeSingleSeriesAnalysisDescriptorImpl descriptor =
                    compositeSingleSeriesAnalysisDescriptors.get(key);
                CompositeSingleSeriesAnalysis compositeAnalysis =
                    descriptor.getCompositeAnalysisImpl();
                if (compositeAnalysis != null) {
                    compositeAnalysis.save();
                }
            }
            Set<String> keysPS = compositePanelSeriesAnalysisDescriptors.keySet();
            for (Iterator <String> it = keysPS.iterator(); it.hasNext(); ) {
                String key = it.next();
                CompositePanelSeriesAnalysisDescriptorImpl descriptor =
                    compositePanelSeriesAnalysisDescriptors.get(key);
                CompositePanelSeriesAnalysis compositeAnalysis =
                    descriptor.getCompositeAnalysisImpl();
                if (compositeAnalysis != null) {
                    compositeAnalysis.save();
                }
            }
            // A freshly constructed bean is stored, so the XML holds only that bean's initial
            // state. The descriptors themselves are read back from each analysis directory, not
            // from this file.
            AnalysisManagerImplPersistenceBean bean = new AnalysisManagerImplPersistenceBean();
            try {
                String path = PathUtility.extendPath(project.getAnalysesLocation(), "ANALYSIS_MANAGER.XML",null,true);
                getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
                writeUpdateStatus();
            } catch (TSXSessionException e) {
                throw new AnalysisException("Cannot save analysis manager.", e);
            } catch (UpdateException e) {
                throw new AnalysisException("Cannot save analysis manager.", e);
            }
            isSaved = true;
        }
    }
    
    /**
     * Closes all open composite analyses and unregisters them from their
     * descriptors.
     * 
     * @throws AnalysisException 
     */
    @Override
    public void close()
        throws AnalysisException {
        Set<String> keysSS = compositeSingleSeriesAnalysisDescriptors.keySet();
        for (Iterator <String> it = keysSS.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositeSingleSeriesAnalysisDescriptorImpl descriptor =
                compositeSingleSeriesAnalysisDescriptors.get(key);
            CompositeSingleSeriesAnalysis compositeAnalysis =
                descriptor.getCompositeAnalysisImpl();
            if (compositeAnalysis != null) {
                compositeAnalysis.close();
                // Remove associate composite analysis from the list of registered 
                // CAs.
                descriptor.setCompositeAnalysisImpl(null);
                // Putting an existing key during iteration is not a structural change, so the
                // iterator keeps working.
                compositeSingleSeriesAnalysisDescriptors.put(key, descriptor);
            }
        }
        Set<String> keysPS = compositePanelSeriesAnalysisDescriptors.keySet();
        for (Iterator <String> it = keysPS.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositePanelSeriesAnalysisDescriptorImpl descriptor =
                compositePanelSeriesAnalysisDescriptors.get(key);
            CompositePanelSeriesAnalysis compositeAnalysis =
                descriptor.getCompositeAnalysisImpl();
            if (compositeAnalysis != null) {
                compositeAnalysis.close();
                // Remove associate composite analysis from the list of open
                // managed analyses.
                descriptor.setCompositeAnalysisImpl(null);
                // Putting an existing key during iteration is not a structural change, so the
                // iterator keeps working.
                compositePanelSeriesAnalysisDescriptors.put(key, descriptor);
            }
        }
    }
    
    /**
     * Closes particular panel series analysis.
     * 
     * @param name          Name of the panel series analysis
     * @throws AnalysisException 
     */
    public void closeCompositePanelSeriesAnalysis(String name) throws AnalysisException {
        Set<String> keysPS = this.compositePanelSeriesAnalysisDescriptors.keySet();
        for (Iterator <String> it = keysPS.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositePanelSeriesAnalysisDescriptorImpl descriptor =
                this.compositePanelSeriesAnalysisDescriptors.get(key);
            // There is no break here, so every panel analysis whose name matches
            // case-insensitively is closed.
            if (descriptor.getName().equalsIgnoreCase(name)) {
                CompositePanelSeriesAnalysis compositeAnalysis =
                    descriptor.getCompositeAnalysisImpl();
                if (compositeAnalysis != null) {
                    compositeAnalysis.close();
                    // Remove associate composite analysis from the list of open
                    // managed analyses.
                    descriptor.setCompositeAnalysisImpl(null);
                    compositePanelSeriesAnalysisDescriptors.put(key, descriptor);
                }
            }
        }
    }
    
    public void closeCompositeSingleSeriesAnalysis(String name)
        throws AnalysisException {
        Set<String> keysSS = this.compositeSingleSeriesAnalysisDescriptors.keySet();
        for (Iterator <String> it = keysSS.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositeSingleSeriesAnalysisDescriptorImpl descriptor =
                this.compositeSingleSeriesAnalysisDescriptors.get(key);
            // There is no break here, so every single series analysis whose name matches
            // case-insensitively is closed.
            if (descriptor.getName().equalsIgnoreCase(name)) {
                CompositeSingleSeriesAnalysis compositeAnalysis =
                    descriptor.getCompositeAnalysisImpl();
                if (compositeAnalysis != null) {
                    compositeAnalysis.close();
                    // Remove associate composite analysis from the list of open
                    // managed analyses.
                    descriptor.setCompositeAnalysisImpl(null);
                    compositeSingleSeriesAnalysisDescriptors.put(key, descriptor);
                }
            }
        }
    }


    /**
     * Deletes directory pointed to as analysis descriptor.
     * 
     * @param analysisDir       Located under Project/Analyses.
     * @throws AnalysisException 
     */
    private void deleteFromFileSystem(String analysisDir) throws AnalysisException {
        String analysisLocation =
            this.getProject().getAnalysesLocation();
        try {
            String fullDirectory =
                PathUtility.extendPath(analysisLocation, analysisDir, null, true);
            // Delete directory recursively on the file system
            getWsSession().deleteRecursively(fullDirectory);
        } catch (TSXException e) {
            throw new AnalysisException(
                    "Cannot delete directory: " + e);
        }
    }

    /**
     * Deletes panel series analysis descriptor from the analysis manager.
     * 
     * @param name          Name of the analysis descriptor
     * @throws AnalysisException 
     */
    public void deleteCompositePanelSeriesAnalysis(String name) throws AnalysisException {
        // If directory is found it will be stored in dir
        String dir = null;
        
        Set<String> keysPS = this.compositePanelSeriesAnalysisDescriptors.keySet();
        for (Iterator <String> it = keysPS.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositePanelSeriesAnalysisDescriptorImpl descriptor =
                this.compositePanelSeriesAnalysisDescriptors.get(key);
            if (descriptor.getName().equalsIgnoreCase(name)) {
                // found panel series analysis descriptor with that name.
                // Close it first so that no references are kept to the directory
                CompositePanelSeriesAnalysis compositeAnalysis =
                    descriptor.getCompositeAnalysisImpl();
                if (compositeAnalysis != null) {
                    compositeAnalysis.close();
                    // Remove associate composite analysis from the list of open
                    // managed analyses.
                    descriptor.setCompositeAnalysisImpl(null);
                    compositePanelSeriesAnalysisDescriptors.put(key, descriptor);
                }
                // Only the first descriptor with a matching name is deleted.
                dir = key; 
                break;
            }
        }
        if (dir != null) {
            // The entry is removed before the directory is deleted. If deletion throws, the
            // analysis is already gone from the manager. The removal is outside the loop, which
            // has already ended with break.
            this.compositePanelSeriesAnalysisDescriptors.remove(dir);
            this.deleteFromFileSystem(dir);
        }
    }
    
    /**
     * Deletes single series analysis descriptor from the analysis manager.
     * 
     * @param name          Name of the analysis descriptor
     * @throws AnalysisException 
     */
    public void deleteCompositeSingleSeriesAnalysis(String name) 
        throws AnalysisException {
        // If directory is found it will be store in dir
        String dir = null;
        Set<String> keysSS = this.compositeSingleSeriesAnalysisDescriptors.keySet();
        for (Iterator <String> it = keysSS.iterator(); it.hasNext(); ) {
            String key = it.next();
            CompositeSingleSeriesAnalysisDescriptorImpl descriptor =
                this.compositeSingleSeriesAnalysisDescriptors.get(key);
            if (descriptor.getName().equalsIgnoreCase(name)) {
                // found single series analysis descriptor with that name.
                // Close it first so that no references are kept to the directory
                CompositeSingleSeriesAnalysis compositeAnalysis =
                    descriptor.getCompositeAnalysisImpl();
                if (compositeAnalysis != null) {
                    compositeAnalysis.close();
                    // Remove associate composite analysis from the list of open
                    // managed analyses.
                    descriptor.setCompositeAnalysisImpl(null);
                    compositeSingleSeriesAnalysisDescriptors.put(key, descriptor);
                }
                dir = key; 
                break;
            }
        }
        if (dir != null) {
            // The entry is removed before the directory is deleted. If deletion throws, the
            // analysis is already gone from the manager. The removal is outside the loop, which
            // has already ended with break.
            this.compositeSingleSeriesAnalysisDescriptors.remove(dir);
            this.deleteFromFileSystem(dir);
        }
    }
    
    /**
     * Collects the batch code of all composite panel series and single series
     * analyses of the project, followed by the code that marks the update
     * status as up to date.
     *
     * @param includeLibnameDeclarations Indicator of whether appropriate
     *  LIBNAME declarations should be added to the output.
     * @return Contains all of the code needed to recreate the analyses.
     */
    @Override
    public String getCode(boolean includeLibnameDeclarations)
        throws AnalysisException {
        StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMajor("BATCH CODE FOR ALL ANALYSES - START"));
        if (includeLibnameDeclarations) {
            // When requested, the libname statements come before any analysis code.
            sb.append(this.getAllLibnamesAssignments());
        }
        try {
            // Retrieve all panel series analysis names 
            String[] compositePanelSeriesAnalysisNames = this.getCompositePanelSeriesAnalysisNames();
            String[] compositeSingleSeriesAnalysisNames = this.getCompositeSingleSeriesAnalysisNames();
            // Panel analyses are emitted before single series ones, and each block appears only
            // when it is non-empty.
            if (compositePanelSeriesAnalysisNames.length>0) {
                sb.append(SasComment.getMajor("BATCH CODE FOR ALL PANEL SERIES ANALYSES - START"));
                // Each analysis is opened, if it is not open already, just to get its code, and it
                // stays open afterwards.
                for (int i=0;i<compositePanelSeriesAnalysisNames.length;i++) {
                    CompositePanelSeriesAnalysis cpsa = openCompositePanelSeriesAnalysis(compositePanelSeriesAnalysisNames[i]);
                    String cpsaCode = cpsa.getCode(includeLibnameDeclarations);
                    sb.append(cpsaCode);
                }
                sb.append(SasComment.getMajor("BATCH CODE FOR ALL PANEL SERIES ANALYSES - END"));
            }
            if (compositeSingleSeriesAnalysisNames.length>0) {
                sb.append(SasComment.getMajor("BATCH CODE FOR ALL SINGLE SERIES ANALYSES - START"));
                for (int i=0;i<compositeSingleSeriesAnalysisNames.length;i++) {
                    CompositeSingleSeriesAnalysis cssa = openCompositeSingleSeriesAnalysis(compositeSingleSeriesAnalysisNames[i]);
                    String cssaCode =  cssa.getCode(includeLibnameDeclarations);
                    sb.append(cssaCode);
                }
                sb.append(SasComment.getMajor("BATCH CODE FOR ALL SINGLE SERIES ANALYSES - END"));
            }
            // Appended after all analysis code, so running the batch marks the manager up to date
            // only at the end.
            sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
        } catch (TSXException e) {
            throw new AnalysisException("Cannot get code for AnalysisManager.", e);
        }
        sb.append(SasComment.getMajor("BATCH CODE FOR ALL ANALYSES - END"));
        return sb.toString();
    }

    /**
     * Wraps an AnalysisException as UpdateException to fit the updatable element contract.
     */
    public UpdatableElement getUpdatableParent() throws UpdateException {
        try {
            return getProject();
        } catch (AnalysisException e) {
            throw new UpdateException(e);
        }
    }

    /**
     * Method that is used to ask one updatable element about children so that
     * they can be updated during update process. In case analysis that is 
     * run, all updatable elements are composite analyses.
     * 
     * @return Array of all updatable elements.
     */
    @Override
    public UpdatableElement[] getUpdatableChildren() throws UpdateException {
        ArrayList<UpdatableElement> listOfUpdatableElements =
            new ArrayList<UpdatableElement>();
        try {
            // Retrieve all panel series analysis names 
            String[] compositePanelSeriesAnalysisNames =
                getCompositePanelSeriesAnalysisNames();
            String[] compositeSingleSeriesAnalysisNames =
                getCompositeSingleSeriesAnalysisNames();
            // Every analysis is opened so it can take part in the update, and each stays open
            // afterwards.
            for (int i=0;i<compositePanelSeriesAnalysisNames.length;i++) {
                CompositePanelSeriesAnalysis cpsa =
                    openCompositePanelSeriesAnalysis(compositePanelSeriesAnalysisNames[i]);
                listOfUpdatableElements.add(cpsa);
            }
            for (int i=0;i<compositeSingleSeriesAnalysisNames.length;i++) {
                CompositeSingleSeriesAnalysis cssa =
                    openCompositeSingleSeriesAnalysis(compositeSingleSeriesAnalysisNames[i]);
                listOfUpdatableElements.add(cssa);
            }
        } catch (TSXException e) {
            throw new UpdateException(
                "Cannot open parts of project for update process.", 
                146,
                null, e);
        }
        // The result has panel analyses first, then single series ones.
        return listOfUpdatableElements.toArray(new UpdatableElement[0]);
    }

    /**
     * This method is used to ask one updatable element on one update
     * event whether it is affected by that event (time series changed etc.).
     * 
     * @param updateEvent Instance of an event having information about what has to be
     * updated
     * @return Indicates whether an updatable element is affected by that event.
     */
    @Override
    public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
        throws UpdateException {
        return null;
    }

    @Override
    public void updateCurrentElement() throws UpdateException {
        // Only the in-memory status changes here. It reaches the data set through
        // writeUpdateStatus(), which save() calls only while isSaved is false.
        setUpdateStatus(UpdateStatus.UP_TO_DATE);
    }

    @Override
    public UpdateStatus getUpdateStatus() throws UpdateException {
        return this.updateStatus;
    }
    
    /**
     * Sets update status for this element.
     * 
     * @param updateStatus An enumeration that holds update status for
     * and element.
     */
    @Override
    public void setUpdateStatus(UpdateStatus updateStatus)
        throws UpdateException {
        this.updateStatus = updateStatus;
    }
    
    /**
     * Returns type of updatable element, read from the resource bundle.
     * 
     * @return Type of the updatable element
     */
    public String getUpdatableElementType() throws UpdateException {
        // The bundle is loaded on first use only, and the text is cached afterwards. A missing
        // bundle or key surfaces as MissingResourceException.
        if (updatableType==null) {
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.analysis.resources");
            updatableType = rb.getString("AnalysisManager.type.txt");
        }
        return updatableType;
    }

    /**
     * Returns name of the composite element.
     * 
     * @return Name of the updatable element which is not unique.
     */
    public String getUpdatableElementName() throws UpdateException {
        return updatableName;
    }

    public String getLibname() {
        return libname;
    }

    public void readUpdateStatusFromPersistance() throws UpdateException {
        UpdateStatus uStatus = null;
        StringBuilder sqlCode = new StringBuilder();
        sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");
        try {
            Connection sqlConnection = getWsSession().getSQLConnection();
            Statement statement = sqlConnection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            try {
            // Execute the SQL statement.
            logger.info("SQL: " + sqlCode.toString());

            // A read-only, scroll-insensitive result set that is only read forward once.
            ResultSet rs = statement.executeQuery(sqlCode.toString());
            // Every row is read and the last one wins. With no rows uStatus stays null and that
            // null is what gets stored below.
            while (rs.next()) {
                String status = rs.getString("status");
                // A character column can come back padded with trailing blanks, and valueOf needs
                // the exact constant name. Unknown text makes valueOf throw
                // IllegalArgumentException.
                status = status.trim();
                logger.info("\""+status+"\"");
                uStatus = UpdateStatus.valueOf(status);
            }

            rs.close();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
        } catch (AnalysisException e) {
            throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
        } catch (TSXSessionException e) {
            throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
        }
        logger.info(uStatus);
        // This replaces the current status even when no row was found.
        updateStatus = uStatus;
    }

    /**
     * Returns SAS code that writes the given status into the UPDATE_STATUS
     * data set of the analysis manager library.
     *
     * @param uStatus Status to be written.
     * @return SAS data step code.
     */
    public String getUpdateStatusCode(UpdateStatus uStatus)
        throws UpdateException {
        StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMinor("Updating status."));
        sb.append("data ");
        sb.append(getLibname());
        // The data step replaces the whole data set with a single row. The status column is 32
        // characters wide, so any longer value is cut to 32.
        sb.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
        // Written as the status's string form, and readUpdateStatusFromPersistance parses it back
        // with valueOf, so the two must stay in step.
        sb.append(uStatus);
        sb.append("';\n");
        sb.append(" run;\n");
        return sb.toString();
    }

    public void writeUpdateStatus() throws UpdateException{
        logger.debug("Will write update status to data set as: "+updateStatus);
        
        // Code that will write status
        String code = getUpdateStatusCode(updateStatus);
        try {
            // The code runs in the workspace session, so the libname has to be assigned there
            // already.
            getWsSession().submitSASCode(code);
        } catch (TSXSessionException e) {
            throw new UpdateException("Cannot persist update status", e);
        } catch (AnalysisException e) {
            throw new UpdateException("Cannot persist update status", e);
        }
    }
}
