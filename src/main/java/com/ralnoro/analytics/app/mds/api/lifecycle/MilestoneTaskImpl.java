/*
 * Wraps a server-side milestone action as a folder node, forwarding each read and write to the
 * milestone action service keyed by the metadata DTO's id. Getters catch any failure, report it,
 * and return a fallback such as null, an empty list, the epoch date or false. Setters reuse the
 * shared props map, clearing it and putting one key before calling setProperties, and on failure
 * they report the error and call MDSApp.refreshMasterObject. Completion is held as a completed
 * date: epoch time 0 means not complete, and setCompletedDate follows the property write with an
 * approve or unapprove call under the logged-on user's name.
 */
package com.ralnoro.analytics.app.mds.api.lifecycle;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.MilestoneTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.table.model.NameValuePair;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.Approver;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.modelmanager.client.MilestoneActionServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class MilestoneTaskImpl extends AbstractMMFolder implements MilestoneTask
{
  /**
   * Scratch map shared by the setters; each one clears it before putting its single key, so no key
   * from an earlier call reaches setProperties.
   */
  private Map props = new HashMap( );
  
  public MilestoneTaskImpl( Object serverObject )
  {
    super( serverObject );
  }
  
  public Map getProperties()
  {
    try 
    {
      // Authorization failures are shown as information rather than as an error; any other failure
      // goes to ExceptionListener, and both paths fall through to return null.
      return getMilestoneTaskService().getProperties(getMetadataDTO().getId());
    }
    catch( AuthorizationException ae )
    {
      new InfoListener().exceptionThrown( ae );
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    }
    return null;
  }

  public Date getCompletedDate()
  {
    // The epoch date is the fallback when the call fails, the same value setComplete(false) writes
    // for "not complete".
    Date rtnVal = new Date( 0 );
    try
    {
      rtnVal = getMilestoneTaskService().getCompletedDate(getMetadataDTO().getId());
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    }
    return rtnVal;
  }
  

  public List getDependencies()
  {
    try 
    {
      return getMilestoneTaskService().getDependencies(getMetadataDTO().getId());
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    }
    return null;
  }

  public Date getProjectedCompletionDate()
  {
    // Unlike getCompletedDate, a failure here yields null rather than the epoch date.
    Date rtnVal = null;
    try
    {
      rtnVal = getMilestoneTaskService().getPlannedCompletionDate(getMetadataDTO().getId());
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    }
    return rtnVal;
  }
  
  public String getParticipant( String participantId )
  {
    String rtnVal = null;
    try
    {
      rtnVal = getMilestoneTaskService().getLifecycleParticipant(getMetadataDTO().getId(), participantId);
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    }
    return rtnVal;    
  }

  public List<String> getParticipants()
  {  
    try
    {
      // Both participant getters return a new empty list on failure rather than null, so callers
      // can iterate without a null check.
      List<String> rtnVal = getMilestoneTaskService().getLifecycleParticipants(getMetadataDTO().getId());
      return rtnVal;
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    }
    return new ArrayList<String>();
  }

  public List<String> getParticipants( String type )
  {  
    try
    {
      // A type of "Assignees" or "Approvers" selects the matching RepositoryImpl filter, and any
      // other type, null included, returns the list unfiltered; an empty list from the service
      // skips filtering and returns a new empty list.
      List<String> participants = getMilestoneTaskService().getLifecycleParticipants(getMetadataDTO().getId());
      if( !participants.isEmpty() ) 
      {
        if( "Assignees".equals( type ) )
        {
          participants = RepositoryImpl.filterOnAssigneeParticipants( participants );
        }
        else if( "Approvers".equals( type ) )
        {
          participants = RepositoryImpl.filterOnApproverParticipants( participants );
        }
        return participants;
      }
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    }
    return new ArrayList<String>();
  }
  
  public String getAssignee()
  {
    String rtnVal = null;
    try
    {
      // Only the first assignee is returned: a list [a, b] yields a, and an empty list leaves
      // null.
      List assignees = getMilestoneTaskService().getAssignees(getMetadataDTO().getId()); 
      if( !assignees.isEmpty() ) 
      {
        rtnVal = (String)assignees.get( 0 );
      }
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    } 
    return rtnVal;
  }
  
  public String getApprover()
  {
    String rtnVal = null;
    try
    {
      // Elements are Approver objects, and the text of the first one's getApprover is returned.
      List approvers = getMilestoneTaskService().getApprovers(getMetadataDTO().getId()); 
      if( !approvers.isEmpty() ) 
      {
        rtnVal = ((Approver)approvers.get( 0 )).getApprover();
      }
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    } 
    return rtnVal;
  }

  public String getCompletedBy()
  {
    String rtnVal = null;
    try 
    {
      rtnVal = getMilestoneTaskService().getCompletedBy(getMetadataDTO().getId()); 
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    } 
    return rtnVal;
  }

  public String getApprovedBy()
  {
    String rtnVal = null;
    try
    {
      rtnVal = getMilestoneTaskService().getApprovedBy(getMetadataDTO().getId()); 
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    } 
    return rtnVal;
  }

  public NameValuePair getStatus()
  {
    NameValuePair rtnVal = null;
    try
    {
      // The Status's toString becomes the pair's name and its hashCode the pair's value.
      Status status = getMilestoneTaskService().getStatus(getMetadataDTO().getId());
      rtnVal = new NameValuePair();
      rtnVal.setName( status.toString() );
      rtnVal.setValue( new Integer( status.hashCode() ) );
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    }
    return rtnVal;
  }
  
  public String getType()
  {
    return "MilestoneAction"; 
  }
  
  public boolean isComplete()
  {
    boolean rtnVal = false;
    try
    {
      // A completed time above 0 counts as complete. new Date(0), as written by
      // setComplete(false), gives 0 and so false. A null date throws, and the error is reported
      // before false is returned.
      long date = getMilestoneTaskService().getCompletedDate(getMetadataDTO().getId()).getTime();
      if( date > 0L ) 
      {
        rtnVal = true;
      }
    }
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
    }
    return rtnVal;
  }
  
  /**
   * True stamps the current time. False writes the epoch date, which isComplete reads as not
   * complete and which setCompletedDate turns into an unapprove call.
   */
  public void setComplete ( boolean complete ) 
  {
  	if ( complete ) 
  	{
  		setCompletedDate ();
  	}
  	else 
  	{
  		setCompletedDate ( new Date ( 0 ) );
  	}
  }
    

  public void setCompletedDate ()
  {
    setCompletedDate ( new Date ( System.currentTimeMillis() ) );
  }

  public void setCompletedDate( Date completedDate )
  {
    try 
    {
      props.clear();
      // The date is sent as epoch milliseconds under the "CompletedDate" key.
      props.put( "CompletedDate",new Long( completedDate.getTime() ) );
      getMilestoneTaskService().setProperties(getMetadataDTO().getId(), props);
      // The approval calls take the display name looked up from the logged-on user id, not the id.
      // They run only after setProperties succeeds, because any exception jumps straight to the
      // handlers.
      String userId = MDSApp.logonInfo.getUserName();
      String userName = RepositoryImpl.getInstance().getUserNameFromId( userId );
    	// Exactly 0 ms means clearing completion and calls unapproveCompletion; any other time,
    	// even a negative one, calls approveCompletion.
    	if( 0L == completedDate.getTime() )
      {
        getMilestoneTaskService().unapproveCompletion(getMetadataDTO().getId(), userName);	   	  	
      }
    	else
      {
        getMilestoneTaskService().approveCompletion(getMetadataDTO().getId(), userName);	   	  	
      }
    }
    catch( AuthorizationException ae )
    {
      new InfoListener().exceptionThrown( ae );
      MDSApp.refreshMasterObject();
    }
    catch( DependencyException de )
    {
      new InfoListener().exceptionThrown( de );
      MDSApp.refreshMasterObject();
    }
    catch( InformationException ie )
    {
      new InfoListener().exceptionThrown( ie );
      MDSApp.refreshMasterObject();
    }    
    catch ( Throwable t )  
    {
      new ExceptionListener().exceptionThrown( t );
      MDSApp.refreshMasterObject();
    }
  }

  public void setProjectedCompletionDate( Date projectedCompletionDate )
  {
    try 
    {
      props.clear();
      // The date is sent as epoch milliseconds under the "ProjectedDate" key.
      props.put( "ProjectedDate",new Long( projectedCompletionDate.getTime() ) );
      getMilestoneTaskService().setProperties(getMetadataDTO().getId(), props);
    }
    catch( AuthorizationException ae )
    {
      new InfoListener().exceptionThrown( ae );
      MDSApp.refreshMasterObject();
    }
    catch( DependencyException de )
    {
      new InfoListener().exceptionThrown( de );
      MDSApp.refreshMasterObject();
    }
    catch( InformationException ie )
    {
      new InfoListener().exceptionThrown( ie );
      MDSApp.refreshMasterObject();
    }    
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
      MDSApp.refreshMasterObject();
    } 
  }
  
  public void setApprover( String approver ) 
  {
    try 
    {
      // Records approval directly under the given name, with no completed-date write beforehand.
      getMilestoneTaskService().approveCompletion(getMetadataDTO().getId(), approver);
    }
    catch( AuthorizationException ae )
    {
      new InfoListener().exceptionThrown( ae );
      MDSApp.refreshMasterObject();
    }
    catch( DependencyException de )
    {
      new InfoListener().exceptionThrown( de );
      MDSApp.refreshMasterObject();
    }
    catch( InformationException ie )
    {
      new InfoListener().exceptionThrown( ie );
      MDSApp.refreshMasterObject();
    }    
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
      MDSApp.refreshMasterObject();
    } 
  }
  
  public void setAssignee( String assignee ) 
  {}
  
  public void setStatus( NameValuePair status )
  {
    try 
    {
      props.clear();
      // The pair's value is used as an index into Status.VALUES, so a value of 2 selects
      // VALUES.get(2). A non-Integer value throws ClassCastException, which is reported and
      // followed by a refresh.
      props.put( "Status", Status.VALUES.get( (Integer)status.getValue() ) );     

      getMilestoneTaskService().setProperties(getMetadataDTO().getId(), props);
    }
    catch( AuthorizationException ae )
    {
      new InfoListener().exceptionThrown( ae );
      MDSApp.refreshMasterObject();
    }
    catch( DependencyException de )
    {
      new InfoListener().exceptionThrown( de );
      MDSApp.refreshMasterObject();
    }
    catch( InformationException ie )
    {
      new InfoListener().exceptionThrown( ie );
      MDSApp.refreshMasterObject();
    }    
    catch( Throwable t ) 
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown( msg, t );
      MDSApp.refreshMasterObject();
    } 
  }
  
  /**
   * The properties pane's edits. It gives the status as the text of its choice list
   * (RepositoryImpl.getStatusChoiceList), which the server takes as the Status of that text.
   */
  public void setProperty( Map map )
  {
    // Scans every Status and replaces the display-name text under KEY_STATUS with the matching
    // Status object. If no display name matches, the text passes on unchanged; the caller's map is
    // modified in place.
    for( Object status : Status.VALUES )
      if( Util.getDisplayName( status ).equals( map.get( MilestoneActionInterface.KEY_STATUS ) ) ) map.put( MilestoneActionInterface.KEY_STATUS, status );
    super.setProperty( map );
  }

  private MilestoneActionServiceInterface getMilestoneTaskService()
  {
    // A service client is fetched from the factory on every call and is not kept in this object.
    return ServiceClientFactory.getMilestoneActionServiceInterface();
  }

  public Icon getIcon()
  {
    // Goes through isComplete, so each icon lookup makes a service call for the completed date.
    if( isComplete() )
    {
      return ServerObj.ICON_MILESTONE_TASK_COMPLETE;
    }
    else 
    {
      return ServerObj.ICON_MILESTONE_TASK;
    }
  }

  public void updateActions()
  {
    // Runs after the inherited action state is set, so that copy and rename end up disabled for
    // milestone tasks.
    super.updateActions();
    ServerObj.copy.setEnabled( false );
    ServerObj.rename.setEnabled( false );
  }

}
