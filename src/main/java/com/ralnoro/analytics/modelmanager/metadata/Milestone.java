/*
 * Represents a milestone folder whose status, planned and actual dates, id and type are kept as
 * string attributes and read back through typed getters. Status and milestone type are stored as
 * their hashCode and recovered by scanning their VALUES list, with a default when nothing matches.
 * Child folders of type MilestoneAction drive the milestone: getMilestoneActions lists them sorted
 * by task id, getPrecentageCompleted weighs them, and updateStatus derives a status from theirs.
 * updateStatus writes that status back through setProperties under a marker key, which is what
 * lets the status and actual dates through.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Milestone extends MMFolder implements MilestoneInterface
{  
  private static final long serialVersionUID = 3L;

  public Milestone() throws RemoteException
  {
    super();
  }

  public Milestone(Object chkIn, Class objectType) throws RemoteException
  {
    super(chkIn, objectType);
  }

  public Milestone(Class objectType) throws RemoteException
  {
    super(objectType);
  }

  public Milestone(Object chkIn) throws RemoteException
  {
    super(chkIn);
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.modelmanager.metadata.MMFolder#getType()
   */
  @Override
  public String getType() throws RemoteException
  {
    return "Milestone";
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.modelmanager.metadata.MMFolder#getProperties()
   */
  @Override
  public Map getProperties() throws RemoteException, ServiceException
  {
    Map map = super.getProperties();
    
    // getStatus falls back to NOT_STARTED, so toString here does not meet a null status.
    map.put("Status", getStatus().toString());
    map.put("PlannedEndDate", getPlannedEndDate());
    map.put("PlannedStartDate", getPlannedStartDate());
    map.put("ActualEndDate", getActualEndDate());
    map.put("ActualStartDate", getActualStartDate());
    map.put("MilestoneId", getMilestoneId());
    map.put("MilestoneType", getMilestoneType());

    return map;
  }
  
  public void setProperties(Map properties)
      throws RemoteException, ServiceException
  {
    // Status and both actual dates are taken out first; unless the STATUS_PROPERLY_SET marker is
    // present, a caller's values for these three keys are discarded.
    Object aso = properties.remove("ActualStartDate");
    Object aed = properties.remove("ActualEndDate");
    Object status = properties.remove("Status");
    Object addStatus = properties.remove(STATUS_PROPERLY_SET);

    if (addStatus != null)
    {
      properties.put("Status", status);
    }

    // Captured after Status is restored but before the actual dates, so a call from updateStatus
    // records only "[Status]" in the history text.
    String changedProperties = properties.keySet().toString();

    if ((addStatus != null) && (aso != null))
    {
      properties.put("ActualStartDate", aso);
    }

    if ((addStatus != null) && (aed != null))
    {
      properties.put("ActualEndDate", aed);
    }

    Object psd = properties.get("PlannedStartDate");

    if (psd != null)
    {
      // Planned dates must arrive as Date objects and are stored as epoch-millisecond strings, the
      // form getLong reads back in the getters.
      properties.put("PlannedStartDate", Long.toString(((Date) psd).getTime()));
    }

    Object ped = properties.get("PlannedEndDate");

    if (ped != null)
    {
      properties.put("PlannedEndDate", Long.toString(((Date) ped).getTime()));
    }

    MilestoneType milestoneType = (MilestoneType) properties.get("MilestoneType");

    if (milestoneType != null)
    {
      // Stored as the hashCode, which getMilestoneType matches against MilestoneType.VALUES.
      properties.put("MilestoneType",
          Integer.toString(milestoneType.hashCode()));
    }

    Integer milestoneId = (Integer) properties.get("MilestoneId");

    if (milestoneId != null)
    {
      properties.put("MilestoneId", milestoneId.toString());
    }

    super.setProperties(properties);

    // A history entry is added only when the map passed to the parent still holds entries after
    // that call.
    if (properties.size() > 0)
    {
      addHistory(RB.getStringResource("set.properties.txt"),
          Message.format(RB.getResources(),
              "set.properties.mmfolder.object.txt", new Object[] { getName(), //$NON-NLS-1$
                  changedProperties }));
    }
  }
  
  public List getMilestoneActions()
      throws RemoteException, ServiceException
  {
    List retval = new ArrayList();

    // Refreshed first so the subfolder list reflects the current stored children.
    refresh();

    List subFolders = super.getSubfolders();

    for (Iterator i = subFolders.iterator(); i.hasNext();)
    {
      FolderInterface fi = (FolderInterface) i.next();

      // Children are told apart by their type string; other folder types are skipped.
      if ("MilestoneAction".equals(fi.getType()))
      {
        retval.add((MilestoneActionInterface) fi);
      }
    }

    Collections.sort(retval, new MilestoneActionComparator());

    return retval;
  }

  public class MilestoneActionComparator implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      // Nulls, objects that are not actions and remote failures all compare as equal;
      // Collections.sort is stable, so such elements keep their relative order.
      int retval = 0;
      if (((o1 != null) && (o2 != null))
          && ((o1 instanceof MilestoneActionInterface)
              && (o2 instanceof MilestoneActionInterface)))
      {
        try
        {
          // Sort by task id
          MilestoneActionInterface ma1 = (MilestoneActionInterface) o1;
          MilestoneActionInterface ma2 = (MilestoneActionInterface) o2;

          Integer ti1 = ma1.getTaskId();
          Integer ti2 = ma2.getTaskId();

          retval = ti1.compareTo(ti2);
        }
        catch (RemoteException e)
        {
          // ignore
        }
      }

      return retval;
    }
  }
  
  /**
   * This comparator orders milestone actions by task id, not milestones.
   */
  public Comparator getComparator() throws RemoteException
  {
    return (Comparator) new MilestoneActionComparator();
  }
  
  public int getPrecentageCompleted() throws RemoteException, ServiceException
  {
    int percent = 0;
    int weight = 0;
    int subTotal = 0;
    Date completeDate = null;

    // Each listed action is cast to the concrete MilestoneAction class.
    for (MilestoneAction obj : (List<MilestoneAction>) getMilestoneActions())
    {
      int w = obj.getWeight();
      weight += w;

      completeDate = obj.getCompletedDate();
      long tmp = completeDate.getTime();
      // An action counts as done only when its completed date's time is above 0.
      if (tmp > 0)
      {
        subTotal += w;
      }
    }

    // No actions, or all weights zero, gives 0. Example: weights 2, 3, 5 with the first and last
    // done gives 7/10 → 70; weights 1 and 2 with the first done gives 33.3, truncated by intValue
    // to 33.
    if (weight == 0)
    {
      percent = 0;
    }
    else
    {
      Double d = new Double(((double) subTotal / (double) weight) * 100.0d);
      percent = d.intValue();
    }

    return percent;
  }
  
  public String getAction() throws RemoteException
  {
    return getMMAttribute("Action");
  }
  
  public Date getActualEndDate() throws RemoteException
  {
    // An actual date stored as "0" by setStatus reads back as the epoch, not null.
    return new Date(getLong("ActualEndDate").longValue());
  }
  
  public Date getActualStartDate() throws RemoteException
  {
    return new Date(getLong("ActualStartDate").longValue());
  }
  
  public Integer getMilestoneId() throws RemoteException
  {
    int idAsInt = getInteger("MilestoneId");
    Integer id = new Integer(idAsInt);
    return id;
  }
  
  public MilestoneType getMilestoneType() throws RemoteException
  {
    MilestoneType milestoneType = null;
    int mtint = getInteger("MilestoneType");
    boolean found = false;
    // Reverses the hashCode encoding used in setProperties.
    for (Iterator i = MilestoneType.VALUES.iterator(); i.hasNext();)
    {
      MilestoneType mt = (MilestoneType) i.next();

      int hashCode = mt.hashCode();
      if (mtint == hashCode)
      {
        milestoneType = mt;
        found = true;
        break;
      }
    }

    if (!found)
    {
      // Unmatched stored values, including an absent attribute, map to UNINITIALIZED.
      milestoneType = MilestoneType.UNINITIALIZED;
    }

    return milestoneType;
  }
  
  public String getNotes() throws RemoteException
  {
    return getMMAttribute("Notes");
  }
  
  public Date getPlannedEndDate() throws RemoteException
  {
    return new Date(getLong("PlannedEndDate").longValue());
  }
  
  public Date getPlannedStartDate() throws RemoteException
  {
    return new Date(getLong("PlannedStartDate").longValue());
  }
  
  public Status getStatus() throws RemoteException
  {
    Status status = null;
    int statusInt = getInteger("Status");
    boolean found = false;
    for (Iterator i = Status.VALUES.iterator(); i.hasNext();)
    {
      Status s = (Status) i.next();

      int hashCode = s.hashCode();
      if (statusInt == hashCode)
      {
        status = s;
        found = true;
        break;
      }
    }

    if (!found)
    {
      // Any unmatched stored value reads as NOT_STARTED.
      status = Status.NOT_STARTED;
    }

    return status;
  }
  
  public void updateStatus() throws RemoteException, ServiceException
  {
    // Each flag starts true and is cleared by actions that contradict it; statuses other than the
    // three tested, such as APPROVED, clear nothing.
    boolean notStarted = true;
    boolean completed = true;
    boolean approved = true;
    boolean approvalRequired = false;

    Status ms = getStatus();

    for (Iterator i = getMilestoneActions().iterator(); i.hasNext();)
    {
      MilestoneAction ma = (MilestoneAction) i.next();

      boolean approversFound = !ma.getApprovers().isEmpty();
      Status s = ma.getStatus();

      if (s == Status.NOT_STARTED)
      {
        completed = false;
        approved = false;
      }
      else if (s == Status.STARTED)
      {
        notStarted = false;
        completed = false;
        approved = false;
      }
      else if (s == Status.COMPLETED)
      {
        notStarted = false;
        if (approversFound)
        {
          approved = false;
        }
      }

      if (approversFound)
      {
        approvalRequired = true;
      }
    }


    Map props = new HashMap();

    // Checked in order approved, notStarted, completed, else started. With no actions every flag
    // stays true, giving APPROVED. Example: one NOT_STARTED and one COMPLETED action clear all
    // three flags, giving STARTED; two COMPLETED actions, one with approvers, give COMPLETED with
    // approval required.
    if (approved)
    {
      if (ms != Status.APPROVED)
      {
        props.put("Status", Status.APPROVED);
      }
    }
    else if (notStarted)
    {
      if (ms != Status.NOT_STARTED)
      {
        props.put("Status", Status.NOT_STARTED);
      }
    }
    else if (completed)
    {
      if (ms != Status.COMPLETED)
      {
        props.put("Status", Status.COMPLETED);
      }
    }
    else
    {
      if (ms != Status.STARTED)
      {
        props.put("Status", Status.STARTED);
      }
    }

    // Only a changed status is written. setStatus converts the map to stored strings, then the
    // marker lets setProperties keep Status and the actual dates.
    if (!props.isEmpty())
    {
      setStatus(props, approvalRequired);
      props.put(STATUS_PROPERLY_SET, "true");
      setProperties(props);
    }
  }

  /**
   * Expects props to hold a Status under "Status"; replaces it with its hashCode string and adds
   * the actual dates that status implies.
   */
  private void setStatus(Map props, boolean approvalRequired)
      throws RemoteException, ServiceException
  {
    Status status = (Status) props.remove("Status");

    // Resetting to NOT_STARTED clears both actual dates to "0".
    if (status == Status.NOT_STARTED)
    {
      props.put("ActualStartDate", "0");
      props.put("ActualEndDate", "0");
    }
    else if (status == Status.STARTED)
    {
      props.put("ActualStartDate", Long.toString(System.currentTimeMillis()));
      props.put("ActualEndDate", "0");
    }
    else if (status == Status.COMPLETED)
    {
      // COMPLETED stamps the end date only when no action has approvers; otherwise it stays "0"
      // until the milestone reaches APPROVED. The start date is left unchanged.
      props.put("ActualEndDate", "0");
      if (!approvalRequired)
      {
        props.put("ActualEndDate", Long.toString(System.currentTimeMillis()));
      }
    }
    else if (status == Status.APPROVED)
    {
      props.put("ActualEndDate", Long.toString(System.currentTimeMillis()));
    }

    int hashCode = status.hashCode();
    String value = Integer.toString(hashCode);
    props.put("Status", value);
  }
  
  /**
   * Marker key sent only by updateStatus; setProperties removes it, so it is never stored as a
   * property.
   */
  private static final String STATUS_PROPERLY_SET = "StatusPropertlySet";
}
