/*
 * Serves the My Emerging Issues workspace as a remote object exported with the port and SSL socket
 * factories looked up for this class. Alert subscription reads and writes, automated data
 * selection details and subscribed alert keys are each handled by building a command object from
 * the arguments and returning the cast result of its execute call. Run-group parameters are
 * checked before any fetch, and a call with neither id nor category falls back to threshold
 * alerts. Tables it creates are RemoteMyEITableImpl instances, which keep their first filter and
 * re-apply it. Most public methods are synchronized, so calls on one instance run one at a time;
 * getMySubscribedAlertsKeys and close are not.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.table.RemoteTableImpl;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAutomatedDataSelectionDetails;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A remote facade class implementing the My Emerging Issues workspace.
 *
 */
public class RemoteMyEIWorkspaceImpl extends RemoteBaseEIWorkspaceImpl implements RemoteMyEIWorkspaceInterface {

  static final private long serialVersionUID = 16448L;


  public RemoteMyEIWorkspaceImpl() throws RemoteException {
    // The port lookup is given 0 along with this class; the client and server socket factories
    // come from the same shared SSLRMISocketFactories instance.
    super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteMyEIWorkspaceImpl.class),
          SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteMyEIWorkspaceImpl.class),
          SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteMyEIWorkspaceImpl.class));
  }


  @Override
  public synchronized EIAlertSubscriptionHolder getAlertSubscriptions(SessionInfo sessionInfo, ID runGroupId, EIType runGroupAlertCategory)
      throws RemoteException, WarrantyException {

    EIAlertSubscriptionHolder subscriptionHolder = null;

    // Validation runs before the threshold default below. If the order were swapped, a call with
    // both arguments null would get category THRESHOLD with a null id and fail the first check in
    // assertParams.
    assertParams(runGroupId, runGroupAlertCategory);

    // Only the both-null case reaches this default. For example, (null, null) becomes a fetch of
    // THRESHOLD subscriptions with a null run-group id.
    if (runGroupId == null && runGroupAlertCategory == null) {
      // no run group given: fall back to threshold alerts
      runGroupAlertCategory = EIType.THRESHOLD;
    }

    subscriptionHolder = getEIAlertSubscriptions(sessionInfo, runGroupAlertCategory, runGroupId);

    return subscriptionHolder;
  }


  /**
   * The map is handed unchanged to the persist command; nothing is returned, so failures surface
   * only as exceptions from execute.
   */
  public synchronized void saveAlertSubscriptions(SessionInfo sessionInfo, Map eiAlertSubscriptions) throws RemoteException, WarrantyException {
    PersistEIAlertSubscriptionCommand cmd = new PersistEIAlertSubscriptionCommand(sessionInfo, eiAlertSubscriptions);
    cmd.execute();
  }


  public synchronized EIAutomatedDataSelectionDetails getEIAutomatedDataSelectionDetails(SessionInfo sessionInfo, ID eiRunId) throws RemoteException,
      WarrantyException {
    FetchEIAutomatedDataSelectionDetailsCommand cmd = new FetchEIAutomatedDataSelectionDetailsCommand(sessionInfo, eiRunId);
    // The command result is cast directly, so a result of any other type would throw
    // ClassCastException here.
    return (EIAutomatedDataSelectionDetails)cmd.execute();
  }


  public synchronized EIAlertSubscriptionComponentHolder getAlertSubscriptionComponents(SessionInfo sessionInfo, EIAlertSubscription eiAlertSubscription)
      throws RemoteException, WarrantyException {
    FetchEIAlertSubscriptionComponentHolderCommand cmd = new FetchEIAlertSubscriptionComponentHolderCommand(sessionInfo, eiAlertSubscription);
    return (EIAlertSubscriptionComponentHolder)cmd.execute();
  }


  /**
   * Id and category must be given together or both left null; a lone one throws WarrantyException.
   * A category other than AUTOMATED, ANALYTICAL or THRESHOLD throws the unchecked
   * IllegalArgumentException. For example, (someId, NEWMODEL) passes the pairing check but fails
   * the type check.
   */
  private void assertParams(ID runGroupId, EIType runGroupAlertCategory) throws WarrantyException {

    if (runGroupId == null && runGroupAlertCategory != null) {
      throw new WarrantyException("Invalid parameter passed. The RunGroup Id must not be null for category " + runGroupAlertCategory);
    } else if (runGroupId != null && runGroupAlertCategory == null) {
      throw new WarrantyException("Invalid parameter passed. The RunGroup category must not be null for id " + runGroupId);
    }

    if (runGroupAlertCategory != null) {
      if (!EIType.AUTOMATED.equals(runGroupAlertCategory) && !EIType.ANALYTICAL.equals(runGroupAlertCategory)
          && !EIType.THRESHOLD.equals(runGroupAlertCategory)) {
        throw new IllegalArgumentException("Unknown Emerging Issues type: " + runGroupAlertCategory);
      }
    }
  }


  private EIAlertSubscriptionHolder getEIAlertSubscriptions(SessionInfo sessionInfo, EIType eiType, ID eiRunID) throws WarrantyException {

    // The command takes the type before the id, the reverse of this method's public caller.
    FetchEIRunGroupAlertSubscriptionCommand cmd = new FetchEIRunGroupAlertSubscriptionCommand(sessionInfo, eiType, eiRunID);
    EIAlertSubscriptionHolder subscriptionHolder = (EIAlertSubscriptionHolder)cmd.execute();

    return subscriptionHolder;
  }


  /**
   * The command returns the keys as one comma-separated string, which is split into a list of
   * Integers.
   */
  public List getMySubscribedAlertsKeys(SessionInfo sessionInfo, EIType eiType, EIAlertOrganizer alertOrganizer) throws WarrantyException {

    FetchMySubscribedEIAlertsKeysCommand alertsKeysCommand = new FetchMySubscribedEIAlertsKeysCommand(sessionInfo, eiType, alertOrganizer);
    String alertKeysStr = (String)alertsKeysCommand.execute();
    return convertStringToList(alertKeysStr, eiType);
  }


  private List convertStringToList(String alertKeysStr, EIType eiType) {

    // StringTokenizer skips empty tokens, so "12, 7,,30" yields 12, 7 and 30. A token that is not
    // an integer, such as "x", makes new Integer throw NumberFormatException.
    StringTokenizer stringTokenizer = new StringTokenizer(alertKeysStr, ",");
    List<Integer> myAlertKeys = new ArrayList<Integer>();

    while (stringTokenizer.hasMoreElements()) {

      String alertKey = ((String)stringTokenizer.nextElement()).trim();
      myAlertKeys.add(new Integer(alertKey));
    }
    return myAlertKeys;
  }


  @Override
  @SuppressWarnings("unchecked")
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.mfg.warranty.core.ei.RemoteBaseEIWorkspaceImpl#createTableImpl(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo, com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata)
   */
  protected RemoteTableImpl createTableImpl(SessionInfo sessionInfo, TableMetadata tableMeta) throws RemoteException {
    // Returning the My-EI table subclass means filters applied to these tables keep and re-add the
    // internal search entry of the first filter applied.
    RemoteTableImpl table  = new RemoteMyEITableImpl(sessionInfo, tableMeta);
    return table;
  }
  

  /**
   * No per-session state is held here, so closing a session has nothing to release.
   */
  public void close(SessionInfo sessionInfo) {
    // do nothing
  }

}
