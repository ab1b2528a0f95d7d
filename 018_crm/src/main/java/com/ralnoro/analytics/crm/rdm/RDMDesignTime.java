/*
 * Declares design-time operations for flow processes: fetching, storing and removing flow
 * definitions, processes, events, global variables and web service resources, validating each of
 * these into a problem report, and running tests against a sample case. Every operation takes a
 * SID as its first argument to identify the caller's session, and every one declares
 * ApplicationException. Most list results use raw List types, so callers must learn the element
 * type from the implementation; only getActivityMethods and getJDBCLibraryResources state theirs.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.util.List;
import java.util.Map;

public interface RDMDesignTime {
	/**
	 * Flows are identified by process name; removeFlow deletes by that same name, while put takes
	 * the whole FlowDefinition.
	 */
	public abstract FlowDefinition getFlow(final SID sid, final String processName) throws ApplicationException;
	public abstract List getResources(final SID sid, final int methodID) throws ApplicationException;
	/**
	 * Web service resources are found and deleted by a reference ID string, while saving takes the
	 * whole resource object.
	 */
	public abstract WebServiceResourceDO getWebServiceResource(final SID sid, final String referenceID)	throws ApplicationException;
	public abstract void saveWebServiceResource(final SID sid, final WebServiceResourceDO resource) throws ApplicationException;
	public abstract void deleteWebServiceResource(final SID sid, final String referenceID) throws ApplicationException;
	/**
	 * Processes are deleted by name but saved as a ProcessDO; events and global variables follow
	 * the same pattern of saving the object and deleting by an event ID or a variable name.
	 */
	public abstract void deleteProcess(final SID sid, final String processName) throws ApplicationException;
	public abstract void saveProcess(final SID sid, final ProcessDO process) throws ApplicationException;
	public abstract void saveEvent(final SID sid, final EventDataDO event) throws ApplicationException;
	public abstract void deleteEvent(final SID sid, final String eventID) throws ApplicationException;
	public abstract void saveGlobalVariable(final SID sid, final IBGlobalVariableDO variable) throws ApplicationException;
	public abstract void deleteGlobalVariable(final SID sid, final String variableName) throws ApplicationException;
	/**
	 * The activity method list and flowIDMap are untyped, so the implementation alone fixes their
	 * element, key and value types.
	 */
	public abstract TestCaseResultsDO runTest(final SID sid, final List activityMethodList, final TestCaseDO sampleCase,final Map flowIDMap) throws ApplicationException;
	public abstract List getGlobalVariableList(final SID sid) throws ApplicationException;
	public abstract List getEventList(final SID sid) throws ApplicationException;
	/**
	 * Each validate overload checks one kind of design object and returns its findings as a
	 * ProblemReport; this one takes a process by name, together with a list of table aliases and a
	 * process type.
	 */
	public abstract ProblemReport validate(final SID sid, final String processName, final List tableAliasList, final int processType) throws ApplicationException;
	public abstract ProblemReport validate(final SID sid, final FlowDefinition flow) throws ApplicationException;
	public abstract ProblemReport validate(final SID sid, final WebServiceResourceDO resource) throws ApplicationException;
	public abstract ProblemReport validate(final SID sid, final ProcessDO process) throws ApplicationException;
	public abstract ProblemReport validate(final SID sid, final IBGlobalVariableDO variable) throws ApplicationException;
	public abstract ProblemReport validate(final SID sid, final EventDataDO event) throws ApplicationException;
	public abstract void put(final SID sid, final FlowDefinition flow) throws ApplicationException;
	public abstract void removeFlow(final SID sid, final String processName )throws ApplicationException;
	public abstract ProcessDO getActivityMethod( final SID sid, final String method, final String processDirectory) throws ApplicationException;
	/**
	 * Same lookup as the overload above, with an explicit process type added.
	 */
	public abstract ProcessDO getActivityMethod( final SID sid, final String method, final String processDirectory, final int processType) throws ApplicationException;
	public abstract List getProcessMethodList( SID sid, int processType) throws ApplicationException;
    public abstract List getProcessMethodList( SID sid, String processDirectory, int processType ) throws ApplicationException;
    public abstract List<ActivityMethodDO> getActivityMethods( SID sid, String processDirectory ) throws ApplicationException;
	public abstract List getProcessMetadataList( final SID sid) throws ApplicationException;
	public abstract IBGlobalVariableDO getGlobalVariable( final SID sid, final String varName ) throws ApplicationException;
    public abstract EventDataDO getEvent( final SID sid, final String eventID) throws ApplicationException;
    public abstract List<ResourceDO> getJDBCLibraryResources(final SID sid) throws ApplicationException;

}
