/*
 * Holds a simulation's settings (x, y, bubble size and bubble texture variable names, start and
 * end time) and keeps them in step with a workspace session that runs SAS code. Both constructors
 * first submit a libname statement that binds the simulation's library to its directory. The
 * settings are stored through a persistence bean as simulation.xml in that directory. The update
 * status is stored separately, as a one-row UPDATE_STATUS data set in the library, written by
 * submitted code and read back over SQL. Every setter clears the saved flag, so save() writes only
 * after a change or on first use.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.simulation;

import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.simulation.Simulation;
import com.ralnoro.analytics.ets.tsx.simulation.SimulationException;
import com.ralnoro.analytics.ets.tsx.simulation.SimulationManager;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SimulationImpl extends UpdatableElementAbstract implements
		Simulation {
	private String name = null;
	private SimulationManagerImpl simulationMgr = null;
	private String xVariable;
	private String yVariable;
	private String bubbleSizeVariable;
	private String bubbleTextureVariable;
	private String startTime;
	private String endTime;
	/**
	 * Starts false, so the constructor's save() always writes a new simulation. A loaded
	 * simulation also starts unsaved.
	 */
	private boolean saved;
	/**
	 * Default for a new simulation; the loading constructor replaces it with whatever the
	 * UPDATE_STATUS data set holds.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;

    /**
     * Filled lazily from the resource bundle by getUpdatableElementType and then reused.
     */
    private String updatableType;
    private ResourceBundle rb;


	private String directory;
	private String libname;

	private static final Logger logger = Logger
			.getLogger(SimulationImpl.class);

	// for creating a new simulation object
	public SimulationImpl(SimulationManagerImpl simMgr, String name,
			String simLibName, String dir) throws SimulationException {
		// Fields must be set before assignLibname, which reads the manager, directory and libname.
		// The library must be assigned before save(), because save() writes UPDATE_STATUS into
		// that library.
		simulationMgr = simMgr;
		this.name = name;
		libname = simLibName;
		directory = dir;
		assignLibname();
		save();
	}

	// for loading an existing simulation
	public SimulationImpl(SimulationManagerImpl simMgr,
			SimulationImplPersistenceBean bean, String dir)
			throws SimulationException {
		// The library is assigned before the status is read, because the SQL query names
		// libname.UPDATE_STATUS. saved stays false here, so a later save() rewrites the files even
		// when nothing has changed.
		simulationMgr = simMgr;
		name = bean.getName();
		xVariable = bean.getXVariable();
		yVariable = bean.getYVariable();
		bubbleSizeVariable = bean.getBubbleSizeVariable();
		bubbleTextureVariable = bean.getBubbleTextureVariable();
		startTime = bean.getStartTime();
		endTime = bean.getEndTime();
		directory = dir;
		libname = bean.getLibName();
		assignLibname();
		try {
			readUpdateStatusFromPersistance();
		} catch (UpdateException e) {
			throw new SimulationException("Cannot read update status.", e);
		}
	}

	/**
	 * Generate lines like this: libname lib-name "directory";
	 */
    private String getAllLibnamesAssignments() throws SimulationException {
        // The project location goes through clipOptionalSlash, and the character after it is then
        // compared with a separator.
        String projectLocation = PathUtility.clipOptionalSlash(simulationMgr.getProject().getProjectLocation());
        String libnameRelative = directory;
        // The prefix counts only when the directory ends there or continues with a separator. For
        // project /p/proj, /p/proj/sim becomes &TSS_PROJECTDIR/sim, while /p/proj2/sim stays
        // absolute.
        if (directory.startsWith(projectLocation) && (directory.length() == projectLocation.length()
                || directory.charAt(projectLocation.length()) == '/' || directory.charAt(projectLocation.length()) == '\\')) {
            libnameRelative = "&TSS_PROJECTDIR" + directory.substring(projectLocation.length());
        }
		// Result example: libname SIMLIB "&TSS_PROJECTDIR/sim"; followed by a newline, with the
		// directory inserted unescaped between the quotes.
		StringBuilder sb = new StringBuilder();
		sb.append("libname ").append(libname)
				.append(" \"").append(libnameRelative).append("\";\n");
		return sb.toString();
	}

	/**
	 * Assigns the simulation libname to the simulation directory
	 */
	private void assignLibname() throws SimulationException {
		try {
			String code = getAllLibnamesAssignments();
			// A submit failure becomes a SimulationException, so a constructor fails if the
			// library cannot be assigned.
			getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new SimulationException("Cannot assign simulation libname", e);
		}
	}

	private WsSessionImpl getWsSession() throws SimulationException {
		// The project's session must be a TSXSessionImpl; any other implementation fails this cast
		// with ClassCastException.
		TSXSessionImpl sessionImpl = (TSXSessionImpl) getSimulationManager()
				.getProject().getTSXSession();
		WsSessionImpl wsSession = null;
		try {
			wsSession = sessionImpl.getWsSession();
		} catch (TSXSessionException e) {
			throw new SimulationException("Could not obtain workspace session",
					e);
		}
		return wsSession;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Each setter marks the object unsaved, so the next save() persists it; nothing is written
		// here.
		saved = false;
	}

	public SimulationManager getSimulationManager() throws SimulationException {
		return simulationMgr;
	}

	public void setSimulationManager(SimulationManagerImpl simMgr)
			throws SimulationException {
		// Only replaces the reference. The libname is not resubmitted, and the new manager's
		// project location is used the next time libname code is generated.
		simulationMgr = simMgr;
	}

	public String getXVariableName() {
		return xVariable;
	}

	public void setXVariableName(String var) {
		this.xVariable = var;
		saved = false;
	}

	public String getYVariableName() {
		return yVariable;
	}

	public void setYVariableName(String var) {
		this.yVariable = var;
		saved = false;
	}

	public String getBubbleSizeVariableName() {
		return this.bubbleSizeVariable;
	}

	public void setBubbleSizeVariableName(String var) {
		this.bubbleSizeVariable = var;
		saved = false;
	}

	public String getBubbleTextureVariableName() {
		return this.bubbleTextureVariable;
	}

	public void setBubbleTextureVariableName(String var) {
		this.bubbleTextureVariable = var;
		saved = false;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public void setStartTime(String time) {
		this.startTime = time;
		saved = false;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public void setEndTime(String time) {
		this.endTime = time;
		saved = false;
	}

	/**
	 * returns directory, where simulation.xml + all related datasets and files
	 * are stored
	 * 
	 */
	public String getDirectory() {
		return directory;
	}

	public boolean isSaved() {
		return saved;
	}

	public void save() throws SimulationException {
		// The bean is built from the current fields and stored at directory/simulation.xml. Then
		// the in-memory update status is written. saved becomes true only after both succeed, so a
		// failure in either leaves it false and the next call retries both.
		if (!isSaved()) {
			SimulationImplPersistenceBean bean = new SimulationImplPersistenceBean(
					this);
			try {
				String path = PathUtility.extendPath(directory,
						SimulationImplPersistenceBean.FILE_NAME, null, false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(
						path, bean);
				writeUpdateStatus();
				saved = true;
			} catch (TSXSessionException e) {
				throw new SimulationException("Failed to save the simulation",
						e);
			} catch (UpdateException e) {
				throw new SimulationException(
						"Failed to update status of the simulation", e);
			}
		}
	}

	/**
	 * Does nothing; the simulation holds no resources of its own.
	 */
	public void close() {
	};

	public String toString() {
		StringBuilder sb = new StringBuilder("Simulation name: " + name)
				.append("\n");
		sb.append("directory: " + directory).append("\n");
		sb.append("xVariable: " + xVariable).append("\n");
		sb.append("yVariable: " + yVariable).append("\n");
		sb.append("bubbleSizeVariable: " + bubbleSizeVariable).append("\n");
		sb.append("startTime: " + startTime).append("\n");
		sb.append("endTime: " + endTime).append("\n");
		return sb.toString();
	}

	@Override
	public String getCode(boolean includeLibnameDeclarations)
			throws SimulationException {
		// Produces code that, when run, optionally assigns the library and then writes UP_TO_DATE
		// into UPDATE_STATUS, whatever the in-memory status is.
		StringBuilder sb = new StringBuilder();
		if (includeLibnameDeclarations){
			sb.append(getAllLibnamesAssignments());
		}
        try {
            sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
        } catch (UpdateException e){
            throw new SimulationException("Cannot generate update status code.", e);
        }
		return sb.toString();
	}

   // ------------------- Updatable Elements --------------

    @Override
    public UpdatableElement getUpdatableParent() throws UpdateException {
        UpdatableElement updatableParent;
        try {
            // The manager is the parent in the update tree; its SimulationException is wrapped so
            // callers see only UpdateException.
            updatableParent = getSimulationManager();
        } catch (SimulationException e) {
            throw new UpdateException(e);
        }
        return updatableParent;
    }

    @Override
    public UpdatableElement[] getUpdatableChildren() throws UpdateException {
        UpdatableElement[] updatableChildren;
        // A simulation has no children, so an update stops here.
        updatableChildren = new UpdatableElement[0];
        return updatableChildren;
    }

    /**
	 * The Simulation's update status.
	 * 
	 */
	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus)
			throws UpdateException {
		// The field is assigned before the check, so the new status holds in memory even when the
		// exception is thrown. Nothing is persisted here; writeUpdateStatus or save does that.
		this.updateStatus = updateStatus;
        logger.info("WILL PERSIST TO LIBNAME: " + getLibname() + "  dir: " + directory);
        if (getLibname() == null || getLibname().length() == 0 ||
                directory == null || directory.length() == 0){
            throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
        }
	}

	/**
	 * Returns: <li>INVALID if the simulation is already invalid <li>
	 * UPDATE_NEEDED if a VariableSpecification was updated with its structure
	 * intact <li>INVALID if a VariableSpecification's structure changed or it
	 * was deleted <li>null otherwise
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
			throws UpdateException {

		// Once invalid, a simulation stays invalid for any event.
		if (updateStatus == UpdateStatus.INVALID)
			return updateStatus;

		// This local shadows the field. A null result means "not affected", which is what any
		// source other than a VariableSpecification, or any other action, returns. Example: a
		// VariableSpecification event with UPDATE_STRUCTURE_INTACT gives UPDATE_NEEDED.
		UpdateStatus updateStatus = null;

		Object o = updateEvent.getSource();
		if (o instanceof VariableSpecification) {
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			}
		}
		return updateStatus;
	}

	@Override
	public void updateCurrentElement() throws UpdateException {
		// Marks the simulation up to date in memory only; the data set still holds the old value
		// until writeUpdateStatus runs.
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	/**
	 * Returns the element's type
	 */
	@Override
	public String getUpdatableElementType() throws UpdateException {
        if (updatableType == null) {
            // A missing bundle or key throws MissingResourceException, which is not wrapped in
            // UpdateException.
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.simulation.resources");
            updatableType = rb.getString("Simulation.type.txt");
        }
		return updatableType;
	}

	/**
	 * Returns the name of the simulation.
	 */
	@Override
	public String getUpdatableElementName() throws UpdateException {
		return getName();
	}

	// ----------------------- update
	// status---------------------------------------

	public String getLibname() {
		return libname;
	}

	/**
	 * Reads in update status from persistence
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {

		// Stays null if the data set has no rows, and that null is then stored in updateStatus.
		UpdateStatus uStatus = null;

        StringBuilder sqlCode = new StringBuilder();
        sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");

		try {

			Connection sqlConnection = getWsSession().getSQLConnection();
			// A read-only, scroll-insensitive statement. It is closed in the finally block even
			// when the query fails.
			Statement statement = sqlConnection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			try {
			logger.info("SQL: " + sqlCode.toString());
			ResultSet rs = statement.executeQuery(sqlCode.toString());
			// Each row overwrites uStatus, so with several rows the last one wins.
			while (rs.next()) {
				// The value is trimmed before valueOf, which needs an exact constant name. A value
				// naming no UpdateStatus constant throws IllegalArgumentException, which is not
				// caught here.
				String status = rs.getString("status").trim();
				logger.info("\"" + status + "\"");
                uStatus = UpdateStatus.valueOf(status);
			}

			rs.close();
			} finally {
				statement.close();
			}

		} catch (SQLException e) {
			throw new UpdateException(
					"Cannot retrieve UPDATE_STATUS from persistence.", e);
		} catch (SimulationException e) {
			throw new UpdateException(
					"Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
		logger.info(uStatus);
		updateStatus = uStatus;
	}

    public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
        // Example for UPDATE_NEEDED and libname SIM: a comment, then "data SIM.UPDATE_STATUS;"
        // with status='UPDATE_NEEDED' and "run;". A data step with no input writes exactly one row
        // and replaces the data set. The format holds names of up to 32 characters.
        StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMinor("Updating status."));
        sb.append("data ");
        sb.append(getLibname());
        sb.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
        sb.append(uStatus);
        sb.append("';\n run;\n");
        return sb.toString();
    }

	/**
	 * Persists updateStatus object to a dataset
	 */
	public void writeUpdateStatus() throws UpdateException {

		logger.info("Will write update status to data set as: " + updateStatus);

        // Writes the current in-memory status, not a parameter. Session and simulation failures
        // are both reported as UpdateException.
        String code = getUpdateStatusCode(updateStatus);
		try {
			getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (SimulationException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}

}
