/*
 * Remote contract for an inbound flow, adding to CIFlowInterface: reading the event, getting,
 * setting and refreshing the standard reply, creating, updating and running test cases, and moving
 * the flow through validation, testing and deployment. Lifecycle calls that can find problems
 * return a ProblemReport.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

public interface IBFlowInterface extends CIFlowInterface {

    EventDataDO getEvent() throws ApplicationException, RemoteException;

    StandardReplyDO getStandardReply() throws ApplicationException, RemoteException;

    void setStandardReply(StandardReplyDO replyNodeDataDO) throws ApplicationException, RemoteException;

    StandardReplyDO refreshStandardReply(StandardReplyDO refreshObj) throws ApplicationException, RemoteException;

    TestCaseDO createTestCase() throws ApplicationException, RemoteException;

    List getTestCases() throws ApplicationException, RemoteException;

    void updateTestCases(List testCases) throws ApplicationException, RemoteException;

    /**
     * Unlike getTestCases and updateTestCases, which use raw lists, this takes and returns typed
     * TestCaseDO lists.
     */
    List<TestCaseDO> runTestCases(List<TestCaseDO> testCases) throws ApplicationException, RemoteException;

    ProblemReport validate(SID sid) throws ApplicationException, RemoteException;

    /**
     * Takes the arbitration event SID and returns a ProblemReport, as startTesting does.
     */
    ProblemReport markReadyToDeploy(SID arbitrationEventSID) throws ApplicationException, RemoteException;

    ProblemReport startTesting(SID arbitrationEventSID) throws ApplicationException, RemoteException;

    /**
     * Unlike startTesting, this takes the same arbitration event SID but returns nothing.
     */
    void finishTesting(SID arbitrationEventSID) throws ApplicationException, RemoteException;

    String getDeploymentStatus() throws ApplicationException, RemoteException;

    List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException, RemoteException;

    void deleteArbitrationEvent() throws ApplicationException, RemoteException;

    ProblemReport checkDeployAvailable(SID sid) throws ApplicationException, RemoteException;

    /**
     * Refreshes the node data that the client edits, as the given refresh type asks.
     */
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws ApplicationException;
}
