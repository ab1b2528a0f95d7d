package com.ralnoro.analytics.ets.tsx.impllocal.simulation;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.simulation.Simulation;
import com.ralnoro.analytics.ets.tsx.simulation.SimulationException;
import com.ralnoro.analytics.ets.tsx.simulation.SimulationManager;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Implementation of the SimulationManager
 */
public class SimulationManagerImpl extends UpdatableElementAbstract implements SimulationManager 
{
  private static Logger logger = Logger.getLogger(SimulationManagerImpl.class);
  /**
   * Related project for this Simulation manager
   */
  private TSXProject project = null;

  /**
   * Simulations are keyed by their storage directory rather than by name, so every lookup by name
   * is a linear scan over the values.
   */
  private Map<String, Simulation>   simulations = new HashMap<String, Simulation>();
  
  /** Keeps flag about state of simulations and simulation manager persistence status. */
  private boolean saved = false;
  
  /**
   * This default applies only to a new manager; the constructor that takes a persistence bean
   * replaces it with the stored status.
   */
  private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
  
  private String updatableType;
  private ResourceBundle rb;
  
  /**
   * Simulation directories are named with this prefix and a number, for example SIM3.
   */
  final private static String SIMULATION_PFIX = "SIM";
  
  /** Project's simulation directory, cached. */
  private String directory;
  
  /** Libname that will be used for the data set with simulation metadata. */
  private String libname = "_SM";
  
  /**
   * Simulation Manager comprises all simulations for the reference project.
   * @param project The Project that serves as context for this simulation manager.
   * @throws SimulationException
   */
  public SimulationManagerImpl(TSXProject project) throws SimulationException
  {
    // The directory must be cached before assignLibname(), because the libname statement is built
    // from it.
    this.project = project;
    
    this.directory = project.getSimulationsLocation();
    assignLibname();
  }

  /**
   * Creates simulation manager using persistence metadata.
   * @param project The Project that serves as context for this simulation manager.
   * @param bean The persistence metadata as a bean.
   * @throws SimulationException
   */
  public SimulationManagerImpl(TSXProject project, SimulationManagerImplPersistenceBean bean) throws SimulationException
  {
    // The simulations are opened before the libname is assigned, so each SimulationImpl is built
    // while the manager's own libname may not yet exist.
    this.project = project;

    // fetch array of simulation's directories
    String[] allSims = bean.getDirectories();
    
    for (String simDir : allSims)
    {
      // for every directory open simulation from it and put it in the collection of simulations
      SimulationImpl sim = openSimulation(simDir);
      simulations.put(simDir, sim);
    }
    
    // These steps must stay in this order: the directory is needed for the libname, and the status
    // read queries the UPDATE_STATUS table through that libname.
    this.directory = project.getSimulationsLocation();
    assignLibname();
    try{
      readUpdateStatusFromPersistance();
    }
    catch(UpdateException e){
      throw new SimulationException("Cannot read update status.",e);
    }
    
  }
  
  /**
   * Assign libnames.
   * @throws SimulationException in case of any errors.
   */
  private void assignLibname() throws SimulationException
  {
    String s = getAllLibnamesAssignments(); 
    try
    {
      getWsSession().submitSASCode(s);
    }
    catch (SimulationException e)
    {
      throw new SimulationException("Cannot assign simulation mananager libname", e);
    }
    catch (TSXSessionException e)
    {
      throw new SimulationException("Cannot assign simulation mananager libname", e);
    }
  }
  
  /**
   * Returns SAS Code for assigning libname for the data set to contain simulation metadata.
   * @return SAS code as a String.
   */
  public String getAllLibnamesAssignments()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(SasComment.getMinor("LIBNAMES FOR SIMULATIONS."));
    // The project location is replaced by the &TSS_PROJECTDIR macro reference, so the path is
    // relative to the project. For example, project /p/proj with directory /p/proj/Simulations
    // gives "&TSS_PROJECTDIR/Simulations". A directory outside the project is left unchanged.
    String projectLocation = PathUtility.clipOptionalSlash(project.getProjectLocation());
    String libnameRelative = directory;
    if (directory.startsWith(projectLocation) && (directory.length() == projectLocation.length()
        || directory.charAt(projectLocation.length()) == '/' || directory.charAt(projectLocation.length()) == '\\'))
    {
      libnameRelative = "&TSS_PROJECTDIR" + directory.substring(projectLocation.length());
    }
    sb.append("libname ").append(getLibname())
    .append(" \"").append(libnameRelative).append("\";\n");
    return sb.toString();
  }
    
  /**
   * Open existing Simulation object in the Simulation Manager.
   * @param dir The directory that object used as persistence location only.
   * @return A SimulationImpl object opened based on the persistence data.
   * @throws SimulationException
   */
  private SimulationImpl openSimulation(String dir) throws SimulationException
  {
    SimulationImpl simulation = null;

    // build the path of the simulation persistence metadata file
    String path = PathUtility.extendPath(dir, "simulation.xml", null, false);

    try
    {
      // load the persistence data from the file using persistence bean helper.
      SimulationImplPersistenceBean bean =
        getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(path, SimulationImplPersistenceBean.class);

      // create new simulation and initialize with a bean
      simulation = new SimulationImpl(this, bean, dir);
      
      return simulation;
    }
    catch (TSXSessionException e)
    {
      throw new SimulationException("Failed to open the simulation on the workspace server: " + path, e);
    }
  }

  /**
   * Creates a new simulation under a given name.
   * @param name The name of a new simulation to be created.
   * @return A SimulationImpl object which is fully set for persistence serialization. 
   * @throws SimulationException
   */
  public Simulation createSimulation(String name) throws SimulationException
  {
    // simulations are keyed by directory, so duplicates are detected by name
    boolean defined = false;
    // A null name never counts as a duplicate, because only non-null existing names are compared.
    for (Simulation existing : simulations.values())
    {
      if (existing.getName() != null && existing.getName().equals(name))
      {
        defined = true;
      }
    }

    // handle duplicate simulation names
    if (!defined)
    {
      logger.debug("Creating a new simulation: "+name);

      // find the next available simulaton directory number
      int directoryNumber = getNextDirectoryNumber();

      // create the directory structure
      String directory = createDirectoryStructure(directoryNumber);

      // naming for the libname associated with the simulation is simply based off the same directory number
      String simLibName = "_SIM"+directoryNumber;

      if (name == null) 
      {
        name = directory.substring(directory.lastIndexOf(SIMULATION_PFIX));
      }

      // create the new simulation and associate it with the directory
      SimulationImpl sim = new SimulationImpl(this, name, simLibName, directory);
      
      // simulations are keyed off the directory they are stored in
      simulations.put(directory, sim);
      
      // Clearing the flag is required, since save() returns without writing anything while saved
      // is true.
      saved = false;
      
      // The manager libname is submitted again so that save() can write the UPDATE_STATUS data set
      // through it.
      assignLibname();
      
      // attempt save
      save();
      
      return sim;
    }
    else
    {
      throw new SimulationException("Simulation already defined: " + name);
    }
  }
  
  /**
   * Returns array of directories collected among all simulations.
   * @return The array of System names for directories.  
   */
  public String[] getDirectories()
  {
    // Only the directory keys are persisted, and the manager is rebuilt by opening simulation.xml
    // in each of them.
    return simulations.keySet().toArray(new String[0]);
  }
  
  /**
   * Returns the next number for the simulation directory.
   * @return The unused number for the simulation directory.
   * @throws SimulationException
   */
  private int getNextDirectoryNumber() throws SimulationException
  {
    // This returns one more than the highest number among existing directories, so gaps left by
    // deleted simulations are never reused. For example, SIM1 and SIM3 give 4, and an empty
    // manager gives 1.
    int number = 1;
    
    if (simulations.size() > 0)
    {
      Set<String> keys = simulations.keySet();
      Iterator<String> iterator = keys.iterator();
      
      while (iterator.hasNext())
      {
        String name = iterator.next();
        
        // parse through names to discover the next best directory for a new simulation by extracting the numbers from the names
        PathReference ref = PathReference.parse(name, null, true);
        
        int start;
        // Each directory file name must contain a digit, and everything from the first digit to
        // the end must parse as an integer.
        for (start = 0; !Character.isDigit(ref.filename.charAt(start)); start++) { }
        
        String intString = ref.filename.substring(start);
        Integer integer = new Integer(intString);
        
        int newNumber = integer.intValue() + 1;
        
        if (newNumber > number)
        {
          number = newNumber;
        }
      }
    }
    
    return number;
  }

  /**
   * Creates Directory structure for simulation persistence purposes.
   * @return Name of a new directory created.
   */
  private String createDirectoryStructure(int simNumber) throws SimulationException
  {
    String simSubDir = SIMULATION_PFIX+simNumber;
    String directory = null;
    
    try
    {
      TSXProject project = getProject();
      String simulationsDir = project.getSimulationsLocation();
      directory = getWsSession().createDirectory(simulationsDir, simSubDir);
      return directory;
    }
    catch (TSXFileSystemException e)
    {
      throw new SimulationException("Failed to create the directory for the simulation : " + simSubDir, e);
    }
  }

  /**
   * Deletes persistence context for simulations.
   * @param dir Directory to be deleted.
   * @throws SimulationException
   */
  private void deleteDirectoryStructure(String dir) throws SimulationException
  {
    // The session is taken straight from the project here, and every failure is wrapped as a
    // SimulationException.
    WsSession wsSession = null;
    try
    {
      // during deletion existing wsSession is reused
      wsSession = ((TSXSessionImpl) project.getTSXSession()).getWsSession();
      wsSession.deleteRecursively(dir);
    }
    catch (Exception e)
    {
      throw new SimulationException("Failed to remove from the filesystem: " + dir, e);
    }
  }
  
  /**
   * Returns the list of simulation names.
   * @return The list of simulation names.
   * @see com.ralnoro.analytics.ets.tsx.simulation.SimulationManager#getSimulationNames()
   */
  public String[] getSimulationNames()
  {
    ArrayList<String> names = new ArrayList<String>();
    for (Simulation sim : simulations.values())
    {
      names.add(sim.getName());
    }
    
    // Names are sorted, so batch code and update children always follow alphabetical order.
    Collections.sort(names);
    
    return names.toArray(new String[0]);
  }

  /**
   * Returns a simulation for a given name.
   * @param name The name of the simulation to be returned
   * @return The Simulation object for the name
   * @throws SimulationException
   * @see com.ralnoro.analytics.ets.tsx.simulation.SimulationManager#getSimulation(java.lang.String)
   */
  public Simulation getSimulation(String name) throws SimulationException
  {
    // The lookup is an exact match after trimming the requested name; stored names are not
    // trimmed.
    name = name.trim();
    
    for (Simulation sim : simulations.values())
    {
      if (sim.getName().equals(name))
      {
        return sim;
      }
    }
    
    // if search was not successful, throw exception
    throw new SimulationException("Simulation does not exist: " + name);
  }

  /**
   * Removes the persistence data for the Simulation and releases resources associated with it.
   * @param name The name of the simulation to be removed.
   * @see com.ralnoro.analytics.ets.tsx.simulation.SimulationManager#deleteSimulation(java.lang.String)
   */
  public void deleteSimulation(String name) throws SimulationException
  {
    // Removing from the map inside this loop is allowed only because the method returns at once,
    // so the iterator is never advanced again.
    for (String dir : simulations.keySet())
    {
      Simulation sim = simulations.get(dir);
      
      if (sim.getName().equals(name))
      {
        // The directory is deleted before the entry is removed, so a failed deletion leaves the
        // simulation registered.
        deleteDirectoryStructure(dir);
        simulations.remove(dir);
        
        saved = false;
        
        save();
        
        return;
      }
    }

    throw new SimulationException("Simulation does not exist: " + name);
  }

  /**
   * Closes simulation manager.
 * @throws SimulationException 
*/
  @Override
  public void close() throws SimulationException
  {
    // Nothing to do.
  }

  /**
   * Saves simulation manager. And all the subordinates.
 * @throws SimulationException 
*/
  @Override
  public void save() throws SimulationException
  {
    // Every method that changes the collection must clear saved before calling this. Otherwise
    // nothing is written.
    if (!saved)
    {
      // first save every simulation under its own directory.
      for (Simulation sim: simulations.values())
      {
        // Each simulation is saved before the manager file, so the stored directory list only
        // refers to simulations that have already been written.
        sim.save();
      }
      
      // save simulation manager state.
      
      // first build the bean corresponding to the state of this simulation manager
      SimulationManagerImplPersistenceBean bean = new SimulationManagerImplPersistenceBean(this);

      try
      {
        // build a path for the persistence file
        String path = PathUtility.extendPath(project.getSimulationsLocation(), SimulationManagerImplPersistenceBean.FILE_NAME, null, false);

        // store a bean in a persisent XML file.
        getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
        // The update status is written only after the XML is stored successfully.
        writeUpdateStatus();
      }
      catch(TSXSessionException e)
      {
      throw new SimulationException("Failed to save the Simulation Manager", e);
      }
      catch(UpdateException e)  
      {
      throw new SimulationException("Failed to save the Simulation Manager", e);
      }
      
      // The flag is set only when every step succeeded, so after an exception the next save()
      // tries everything again.
      saved = true;
    }
  }

  /**
   * Gets the workspace session.
   * @return The workspace session associated with this simulation manager's project.
   * @throws SimulationException
   */
  public WsSessionImpl getWsSession() throws SimulationException
  {
    TSXSessionImpl sessionImpl = (TSXSessionImpl) getProject().getTSXSession();
    WsSessionImpl wsSession = null;
    try
    {
      wsSession = sessionImpl.getWsSession();
    }
    catch (TSXSessionException e)
    {
      throw new SimulationException("Could not obtain workspace session", e);
    }
    return wsSession;
  }

  /**
   * Returns parent project.
   * @return The project that is the context for this simulation manager.
   */
  @Override
  public TSXProject getProject()
  {
    return project;
  }
  
  /**
   * Returns SAS Code for executing this simulation manager.
   * Simulation's code is assembled by a similar function in the simulation.
   */
  @Override
  public String getCode(boolean includeLibnameDeclarations) throws SimulationException
  {
    StringBuilder sb = new StringBuilder();
    
    // prepare comment to be added on top of batch code.
    sb.append(SasComment.getMajor("BATCH CODE FOR ALL SIMULATIONS - START"));
    
    // generate libname statements
    if (includeLibnameDeclarations)
    {
      sb.append(getAllLibnamesAssignments());
    }
    
    // gather simulation names.
    String[] simulationNames = getSimulationNames();
    
    // per simulation collect individual simulation's batch code
    for (int i = 0; i < simulationNames.length; i++)
    {
      // Lookup by name returns the first match, so this relies on names being unique, which
      // createSimulation enforces.
      Simulation simulation = getSimulation(simulationNames[i]);
      String simulationCode = simulation.getCode(includeLibnameDeclarations);
      sb.append(simulationCode);
    }
    
    // The UP_TO_DATE status step is placed after all simulation code, so it is written only when
    // the batch gets this far.
    try
	{
	// after all simulations are executed, persist their update status in simulation manager
	sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
	}
    catch(UpdateException e)
	{
	throw new SimulationException("Cannot generate update status code.",e);
	}
    
    // close the comment
    sb.append(SasComment.getMajor("BATCH CODE FOR ALL SIMULATIONS - END"));
    
    // returned aggregated string containing SAS code for execution
    return sb.toString();
  }
  
  /**
   * This method is related to update and not to persistence since simulation manager is not presented in UI.
   * Adheres to the update process design and returns a parent of this updatable element in the update hierarchy.
   * @throws UpdateException 
   * @return The project of this simulation manager.
   */
public UpdatableElement getUpdatableParent() throws UpdateException 
  {
	  return getProject();
  }

@Override
public UpdatableElement[] getUpdatableChildren() throws UpdateException
{
	ArrayList<UpdatableElement>listOfUpdatableElements = new ArrayList<UpdatableElement>();
	try
	{
		String[] simulationNames = getSimulationNames();
		
		// every simulation is a child in the update hierarchy
		for (int i = 0; i < simulationNames.length; i++)
		{
			Simulation s = getSimulation(simulationNames[i]);
			
			listOfUpdatableElements.add(s);
		}
	}
	catch(TSXException e)
	{
		throw new UpdateException("Cannot open parts of project for update process.",
				146, null, e);
	}
	return listOfUpdatableElements.toArray(new UpdatableElement[0]);
}

@Override
public UpdateStatus getUpdateStatus() throws UpdateException 
{
	return updateStatus;
}

@Override
public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException 
{
this.updateStatus = updateStatus;

}

@Override
public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
		throws UpdateException 
{
return null;

}

@Override
public void updateCurrentElement() throws UpdateException 
{
	setUpdateStatus(UpdateStatus.UP_TO_DATE);
}

public String getUpdatableElementType() throws UpdateException
{
	if(updatableType==null)
	{
	// The type text is loaded on the first call and then cached.
	rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.simulation.resources");
	this.updatableType = rb.getString("SimulationManager.type.txt");	
	}
return this.updatableType;
}

public String getUpdatableElementName() throws UpdateException 
{
	return "Simulation Manager";	
}

public String getLibname()
{
	return libname;
}

public void readUpdateStatusFromPersistance() throws UpdateException 
{
	UpdateStatus uStatus = null;
	StringBuilder sqlCode = new StringBuilder();
	// This needs the manager libname to be assigned already, or the query fails.
	sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");

	Connection sqlConnection;
	Statement statement = null;
	try{
		sqlConnection = getWsSession().getSQLConnection();
	statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

	logger.info("SQL: "+sqlCode.toString());
	ResultSet rs = statement.executeQuery(sqlCode.toString());
	// If there are several rows, the last one wins. If there are none, uStatus stays null and the
	// status becomes null.
	while(rs.next()){
		// The value is trimmed because the fixed-width character column is padded with blanks,
		// while valueOf needs the exact constant name. An unknown value throws
		// IllegalArgumentException, which is not wrapped.
		String status = rs.getString("status").trim();
		logger.info("\""+status+"\"");
		uStatus = UpdateStatus.valueOf(status);
	}
	
	rs.close();
	statement.close(); 
	}
	catch (SQLException e){
		throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.",e);
	}
	catch (SimulationException e) {
		throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.",e);
	}
	finally {
		if (statement != null) {
			try { statement.close(); } catch (SQLException e) { logger.debug("Cannot close statement", e); }
		}
	}
	
	logger.info(uStatus);
	this.updateStatus = uStatus;
	
}

public String getUpdateStatusCode(UpdateStatus uStatus)throws UpdateException 
{
StringBuilder sb = new StringBuilder();
sb.append(SasComment.getMinor("Updating status."));
// The data step replaces the whole data set with a single row, so only the latest status is kept.
// Status text longer than 32 characters does not fit the $char32. format.
sb.append("data ").append(getLibname()).append(".UPDATE_STATUS;\n")
		.append(" format status $char32.;\n")
		.append(" label status='UpdateStatus';\n")
		.append(" status='").append(uStatus).append("';\n")
		.append(" run;\n");
return sb.toString();
}

public void writeUpdateStatus()throws UpdateException 
{
	logger.info("Will write update status to data set as: " + updateStatus);
	// This persists the in-memory status, whereas getCode always emits UP_TO_DATE.
	String code = getUpdateStatusCode(updateStatus);
	logger.info(code);
	try{
		getWsSession().submitSASCode(code);
	}
	catch (TSXSessionException e){
		throw new UpdateException("Cannot persist update status",e);
	}
	catch (SimulationException e){
		throw new UpdateException("Cannot persist update status",e);
	}
}
  
}
