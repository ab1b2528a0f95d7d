/*
 * Writes alert subscriptions and their per-component attribute values to the database, running
 * named prepared statements through SQLUtil on the handler's connection. persistAlertSubscriptions
 * walks a map from each subscription to its list of components. It decides between insert and
 * update from whether the subscription already has a modification date, then rewrites the detail
 * rows before it writes the subscription row itself. For an existing subscription, every detail
 * row is deleted and rebuilt, so the stored details end up matching the list passed in. Each
 * SQLException is wrapped in a WarrantyException carrying the SQL_ERROR code.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponent;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EIAlertSubscriptionWriter extends DomainObjectHandler 
{

  public EIAlertSubscriptionWriter(SQLUtil sqlUtil, Connection dbx) 
  {
    super(sqlUtil, dbx);
    
   }
  
  /**
   * Inserts or updates each alert subscription along with its components.
   */
  public void persistAlertSubscriptions(Map subscriptions) throws WarrantyException
  {
  
    // Keys are EIAlertSubscription objects and values are Lists of EIAlertSubscriptionComponent; a
    // null value list means no detail rows are written for that subscription.
    Set keys = subscriptions.keySet();
    Iterator keyIterator = keys.iterator();
    
    while ( keyIterator.hasNext() )
    {
      EIAlertSubscription userSubcription = (EIAlertSubscription) keyIterator.next();
      // each subscription has group of associated component - attribute - values
      List subscriptionComponents = (List) subscriptions.get(userSubcription);
      // A null modification date marks a subscription that has never been saved, so it is
      // inserted; any non-null date sends it down the update path.
      boolean doInsert = userSubcription.getSubscriptionModDate() == null;
      // The order is fixed: detail rows first, then the subscription row; no commit or rollback is
      // issued in this class.
      persistSubscriptionComponent(userSubcription.getSubscriptionId(), subscriptionComponents, doInsert);
      persistSubscription( userSubcription, doInsert );
    }
    
  }

  private void persistSubscription(EIAlertSubscription userSubcription, boolean doInsert) throws WarrantyException
  {
    if ( doInsert )
    {
      insertSubscription( userSubcription );
    }
    else
    {
      updateSubscription( userSubcription );
    }
  }
  
  private void updateSubscription(EIAlertSubscription userSubcription) throws WarrantyException
  {
    Statement stmt = null;
    // The session user's unique name is read before the try so the error message can name the
    // user; the update statement itself does not take it as a parameter.
    String userUniqueName = getSessionInfo().getUserUniqueName();

    try
    {
      ID subscriptionId = userSubcription.getSubscriptionId();
      // Boolean settings are stored as "Y" or "N" flags.
      String isActive   = userSubcription.isSubscriptionActive() ? "Y" : "N";
      // Each save stamps the current time as the stored modification date.
      Date modDate      = new Date();
      String sendEmail  = userSubcription.isSubscriptionEmailNotification() ? "Y" : "N";
      
      // An update changes only the active flag, the modification date and the email flag; the
      // parameters are bound in array order, with the subscription ID last.
      stmt = getSQLUtil().executePreparedStatement(
                 getSqlConnection(),
                 "userdl.update.subscription",
                 new Object[]
                 {
                  isActive,
                  modDate,
                  sendEmail,
                  subscriptionId
                 },
                 null,
                 null,
                 false);

    }
    catch (SQLException e)
    {
      throw new WarrantyException(ErrorCode.SQL_ERROR,
      "Problem updating subscription for user : " + userUniqueName, e);
    }
    
    finally
    {
      // Runs whether or not execution failed; stmt is still null if executePreparedStatement
      // threw.
      getSQLUtil().closeStatement(stmt);
    }
    
}

  private void insertSubscription(EIAlertSubscription userSubcription) throws WarrantyException
  {
    Statement stmt = null;
    String userUniqueName = getSessionInfo().getUserUniqueName();
   
    try
    {
      ID subscriptionId = userSubcription.getSubscriptionId();
      String isActive   = userSubcription.isSubscriptionActive() ? "Y" : "N";
      Date modDate      = new Date();
      String sendEmail  = userSubcription.isSubscriptionEmailNotification() ? "Y" : "N";
      // A null alert category would throw a NullPointerException here, which the SQLException
      // handler does not catch, so it propagates unwrapped.
      String type       = userSubcription.getRunGroupAlertCategory().getMetadataName();
      ID runGroupId     = userSubcription.getRunGroupId();
      String name       = userSubcription.getRunGroupName();
      String desc       = userSubcription.getRunGroupDescription();
      
      // An insert also stores the run group's type, ID, name and description, followed by the
      // session user's unique name, for nine parameters in all.
      stmt = getSQLUtil().executePreparedStatement(
                 getSqlConnection(),
                 "userdl.insert.subscription",
                 new Object[]
                 {
                  subscriptionId,
                  isActive,
                  modDate,
                  sendEmail,
                  type,
                  runGroupId,
                  name,
                  desc,
                  userUniqueName
                 },
                 null,
                 null,
                 false);

    }
    catch (SQLException e)
    {
    throw new WarrantyException(ErrorCode.SQL_ERROR,
      "Problem inserting subscription for user : " + userUniqueName, e);
    }
    finally
    {
      getSQLUtil().closeStatement(stmt);
    }
    
  }

  private void persistSubscriptionComponent(ID subscriptionId, List subscriptionComponents, boolean doInsert) throws WarrantyException
  {
    // For existing subscription, to maintain one to one mapping between component input field and its values 
    // always first delete existing component
    boolean doUpdate = !doInsert;
    // Existing subscriptions lose all their detail rows first, so attributes dropped from the list
    // do not survive as stale rows.
    if ( doUpdate )
    {
      deleteSubscriptionComponent( subscriptionId );
    }
    // On the update path, a null component list leaves the subscription with no detail rows at
    // all.
    if ( subscriptionComponents  != null)
    {
      insertSubscriptionComponent( subscriptionId, subscriptionComponents );
    }  
  }
  
  private void deleteSubscriptionComponent(ID subscriptionId) throws WarrantyException 
  {
    Statement stmt = null;
    
    try
    {
      stmt = getSQLUtil().executePreparedStatement(
                getSqlConnection(),
                "userdl.delete.subscription_details",
                new Object[]
                {
                subscriptionId
                },
                   null,
                null,
                false);
    
    }
    catch (SQLException sqle)
    {
      throw new WarrantyException(ErrorCode.SQL_ERROR,
        "Problem deleting subscription component for subscription id : " + subscriptionId, sqle);
    }
    finally
    {
      getSQLUtil().closeStatement(stmt);
    }
    
    
  }

  @SuppressWarnings("unchecked")
  private void insertSubscriptionComponent(ID subscriptionId, List subscriptionComponents) throws WarrantyException
  {
    try 
    {
      // One detail row is inserted per attribute of each component; for example, two components
      // with three attributes each produce six rows.
      for (int compIndex = 0; compIndex < subscriptionComponents.size(); compIndex++ )
      {
        EIAlertSubscriptionComponent subscriptionComponent = 
          (EIAlertSubscriptionComponent)  subscriptionComponents.get(compIndex);
    
        // for each component type insert attribute - value 
        List inputFields = subscriptionComponent.getInputFields();
        for ( int index = 0;  index < inputFields.size(); index++ )
        {
          EIAlertSubscriptionComponentAttribute attribute = 
            (EIAlertSubscriptionComponentAttribute)inputFields.get(index);
        
          // variable Id
          ID variableId =  (ID) attribute.getVariableIds().get(0);
          
          // variable name
          String variableName =  attribute.getName();
          
          // variable label
          String variableLabel =  attribute.getLabel();
          
          // Input Value comma seperated
          StringBuffer buffer = getVariableValues(attribute);
          // For example, the current values A, B and C become the single string "A,B,C".
          String variableValues =  buffer.toString();
          
          // exclusion flag
          String exclude_flag =  attribute.getExclusionFlag() ? "Y":"N"; 
                 
          // Component sequence
          Integer componentId = new Integer(subscriptionComponent.getSeqNo());
         
          // The statement is declared inside the inner loop, so each row's statement is closed
          // before the next row is inserted.
          Statement stmt = null;
         
          try
          {
            stmt = getSQLUtil().executePreparedStatement(
                       getSqlConnection(),
                       "userdl.insert.subscription_details",
                       new Object[]
                       {
                        subscriptionId,
                        variableId,
                        variableName,
                        variableLabel,
                        variableValues,
                        exclude_flag,
                        componentId
                       },
                       null,
                       null,
                       false);
            
          }
          catch (SQLException e)
          {
            // The exception is rethrown so the outer catch can wrap it with the subscription ID,
            // while the finally block still closes this statement.
            throw e;
          }
          finally
          {
            getSQLUtil().closeStatement(stmt);
          }
        }
      }
    }
    catch (SQLException e)
    {
      // Rows inserted before the failing one are not removed by this method.
      throw new WarrantyException(ErrorCode.SQL_ERROR, 
        "Problem inserting subscription component for subscription id : " + subscriptionId, e);
    }
  }

  @SuppressWarnings("unchecked")
  private StringBuffer getVariableValues(EIAlertSubscriptionComponentAttribute attribute)
  {
    // An empty value list yields an empty string; each actual value is appended through
    // StringBuffer.append(Object), so a null value appears as "null".
    List inputFieldValues = attribute.getCurrentValues(); 
    StringBuffer buffer = new StringBuffer();
    int fieldSize = inputFieldValues.size();
    for ( int fieldIndex=0; fieldIndex < fieldSize; fieldIndex++)
    {
      InputFieldValue value = (InputFieldValue) inputFieldValues.get(fieldIndex);
      buffer.append(value.getActualValue());
      // The comma goes only between values, never after the last one.
      if ( (fieldIndex+1) < fieldSize )
      {
       buffer.append(",");
      }
    }
    return buffer;
  }
  
}
