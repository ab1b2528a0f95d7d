package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * The public interface to <code>Milestone</code> objects. <br>
 */
public interface MilestoneInterface extends MMFolderInterface
{
    /**
     * The metadata type representing a Milestone.
     */
    public static final String MILESTONE_TYPE = "Milestone";

    /**
     * Key for the action associated with this Milestone.
     */
    public static final String KEY_ACTION = "Action";

    /**
     * Key for the date when the Milestone actually ended.
     */
    public static final String KEY_ACTUAL_END_DATE = "ActualEndDate";

    /**
     * Key for the date when the Milestone actually started.
     */
    public static final String KEY_ACTUAL_START_DATE = "ActualStartDate";

    /**
     * Key for the unique id assigned to this Milestone.
     */
    public static final String KEY_MILESTONE_ID = "MilestoneId";

    /**
     * Key for the type of Milestone.
     */
    public static final String KEY_MILESTONE_TYPE = "MilestoneType";

    /**
     * Key for any notes that have been entered for this Milestone.
     */
    public static final String KEY_NOTES = "Notes";

    /**
     * Key for the date when the Milestone planned to end.
     */
    public static final String KEY_PLANNED_END_DATE = "PlannedEndDate";

    /**
     * Key for the date when the Milestone planned to start.
     */
    public static final String KEY_PLANNED_START_DATE = "PlannedStartDate";

    /**
     * Key for the current status of this Milestone.
     */
    public static final String KEY_STATUS = "Status";

    /**
     * Gets all of the Actions associated with this Milestone.
     * 
     * @return List of Actions associated with the Milestone
     * @throws RemoteException - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    List getMilestoneActions() throws RemoteException, ServiceException;

    /**
     * Gets the percentage completion of this Milestone.
     * 
     * @return a number representing the percentage completion
     * @throws RemoteException - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    int getPrecentageCompleted() throws RemoteException, ServiceException;

    /**
     * Gets the actual end date of this Milestone.
     * 
     * @return the actual end date
     * @throws RemoteException thrown if remote system has a problem
     */
    Date getActualEndDate() throws RemoteException;

    /**
     * Gets the actual start date of this Milestone.
     * 
     * @return the actual start date
     * @throws RemoteException - thrown if remote system has a problem
     */
    Date getActualStartDate() throws RemoteException;

    /**
     * Gets the id of this Milestone.
     * 
     * @return the id
     * @throws RemoteException - thrown if remote system has a problem
     */
    Integer getMilestoneId() throws RemoteException;

    /**
     * Gets the type of this Milestone.
     * 
     * @return the type
     * @throws RemoteException - thrown if remote system has a problem
     */
    MilestoneType getMilestoneType() throws RemoteException;

    /**
     * Gets the planned end date of this Milestone.
     * 
     * @return the planned end date
     * @throws RemoteException - thrown if remote system has a problem
     */
    Date getPlannedEndDate() throws RemoteException;

    /**
     * Gets the planned start date of this Milestone.
     * 
     * @return the planned start date
     * @throws RemoteException - thrown if remote system has a problem
     */
    Date getPlannedStartDate() throws RemoteException;

    /**
     * Gets the status of this Milestone.
     * 
     * @return the status
     * @throws RemoteException - thrown if remote system has a problem
     */
    Status getStatus() throws RemoteException;

    /**
     * Updates the status of the Milestone.
     * 
     * @throws RemoteException - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    void updateStatus() throws RemoteException, ServiceException;
}
