/*
 * Receives remote method calls for an MMRepositoryImpl through Java RMI's Skeleton interface and
 * turns each one into a direct call on that object. dispatch first settles which method is wanted.
 * A negative operation number means it is looked up from a per-method hash. A non-negative number
 * is accepted only when it comes with the interface hash. dispatch then switches on that number, 0
 * to 67. Each branch reads the arguments from the call's input stream in parameter order, releases
 * that stream, invokes the matching server method, and writes any return value to a result stream
 * opened as a normal return. The static operations table lists the signatures under the same
 * numbering, and getOperations hands out a copy of it.
 */
package com.ralnoro.analytics.modelmanager.server;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Skeleton for MMRepositoryImpl with no instance fields; its only data are the static signature
 * table and the interface hash, and all per-call state lives in locals of dispatch. Being final,
 * it cannot be subclassed to add operations. The numbering used by the hash chain, by the switch
 * cases and by the operations table must stay in step, because nothing in the code checks one
 * against another.
 */
public final class MMRepositoryImpl_Skel implements Skeleton
{

    /**
     * Signature table indexed by operation number: entry N describes the method that the switch in
     * dispatch runs for case N, from addFileElement at 0 to verifyReport at 67, 68 entries in all.
     * Entries are sorted by method name, with overloads kept side by side. Inserting or removing a
     * method therefore shifts every later index, and the hash mappings and case labels must be
     * renumbered to match. Otherwise a number sent for the old layout would select a different
     * method here.
     */
    private static final Operation operations[] = 
    { 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface, com.ralnoro.analytics.modelmanager.core.FileDescriptor, com.ralnoro.io.InputStreamAdapter, boolean)"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface, com.ralnoro.analytics.modelmanager.core.FileDescriptor, com.ralnoro.io.ReaderAdapter, boolean)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface addModel(com.ralnoro.analytics.modelmanager.ModelTemplate, com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface, java.lang.String, java.lang.String, java.util.Map, java.util.Map)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface addModel(com.ralnoro.analytics.modelmanager.eminer.MiningResults, com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface, java.lang.String, java.util.Map)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface addModel(com.ralnoro.io.InputStreamAdapter, com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface, java.lang.String, java.util.Map)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface addModel(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.lang.String, java.util.Map)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface addModel(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.Map, java.util.Map)"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface addTrainingDatasourceSummaryDataset(com.ralnoro.io.InputStreamAdapter, com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface)"), 
        new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyToObject(com.ralnoro.services.information.metadata.MetadataInterface, com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface createAdHocReportingTask(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface createDocumentFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface createDocumentFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface createDocumentFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface createDocumentFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface createDocumentFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface createLifecycle(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface createLifecycle(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface createLifecycleTemplateFolder()"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface createMilestone(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface createMilestoneAction(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface createModelFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface createModelGroup(java.lang.String, java.lang.String)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface createModelGroup(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface createProjectFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface createProjectFolder(java.lang.String, java.lang.String, java.lang.String, java.util.Map, com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface)"), 
        new Operation("com.ralnoro.services.information.metadata.RemarksInterface createRemarks(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface createReportFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface createReportingTask(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface, com.ralnoro.analytics.modelmanager.core.template.ReportTemplate, java.util.List)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface createResourceFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface createRootFolder()"), 
        new Operation("com.ralnoro.services.information.metadata.FolderInterface createRootFolder(java.lang.String, java.lang.String)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface createScoringTask(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface, boolean)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface createTaskFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface createUserDefinedFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface createUserDefinedFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface createUserDefinedFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface createUserDefinedFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface createUserDefinedFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface createUserDefinedFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface createUserDefinedFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface createUserDefinedFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface createUserDefinedFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface createVersionFolder(java.lang.String, java.lang.String, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.ExecutionStatus generateModelMetadata(com.ralnoro.analytics.modelmanager.ModelTemplate, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)"), 
        new Operation("void generateProjectMetadata(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface getLifecycleTemplateFolder()"), 
        new Operation("java.util.List getLifecycleTemplates()"), 
        new Operation("javax.swing.tree.TreeModel getModelHierachy()"), 
        new Operation("java.lang.String getName()"), 
        new Operation("com.ralnoro.services.information.metadata.MetadataInterface getObjectByEntityKey(java.lang.String)"), 
        new Operation("com.ralnoro.services.information.metadata.MetadataInterface getObjectByPath(java.lang.String)"), 
        new Operation("com.ralnoro.services.information.metadata.MetadataInterface getObjectByRepositoryID(java.lang.String)"), 
        new Operation("com.ralnoro.services.information.metadata.MetadataInterface getObjectByUUID(java.lang.String)"), 
        new Operation("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface getRootFolder()"), 
        new Operation("com.ralnoro.services.information.metadata.FolderInterface getRootFolder(java.lang.String)"), 
        new Operation("com.ralnoro.services.user.UserContextInterface getUserContext()"), 
        new Operation("boolean isValidTarget(com.ralnoro.services.information.metadata.MetadataInterface, com.ralnoro.services.information.metadata.FolderInterface)"), 
        new Operation("java.util.List queryMilestoneActionsForUser(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, java.lang.String, boolean)"), 
        new Operation("com.ralnoro.services.information.metadata.MetadataInterface reNameObject(com.ralnoro.services.information.metadata.MetadataInterface, java.lang.String)"), 
        new Operation("void removeObject(com.ralnoro.services.information.metadata.MetadataInterface)"), 
        new Operation("java.util.List retrieveNamedObjects(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, com.ralnoro.services.information.FilterInterface)"), 
        new Operation("java.util.List retrieveNamedObjects(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, java.lang.String)"), 
        new Operation("java.util.List retrieveNamedObjects(com.ralnoro.services.information.FilterInterface)"), 
        new Operation("java.util.List retrieveParticipants(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)"), 
        new Operation("java.util.List retrievePublishableModels(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)"), 
        new Operation("java.util.List retrievePublishableObjects(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)"), 
        new Operation("java.util.List retrievePublishableReports(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)"), 
        new Operation("void verifyReport(com.ralnoro.analytics.modelmanager.core.template.ReportTemplate, java.util.List)") 
    };

    /**
     * Number identifying the whole remote interface as one unit. When a call arrives with a
     * non-negative operation number, dispatch accepts it only if the call's hash equals this same
     * value; any other hash leads to SkeletonMismatchException before arguments are touched.
     */
    private static final long interfaceHash = 1184560152927033292L;

    /**
     * Called once per incoming request, with obj being the exported object. It works in two
     * stages: the opnum and hash pair is turned into an index from 0 to 67 or rejected, and then
     * the switch runs the branch for that index. Failures while reading arguments become
     * UnmarshalException and failures while writing the return become MarshalException. Anything
     * the server method itself throws leaves dispatch unchanged, because every server call sits
     * outside the try blocks; the broad throws Exception clause is what allows that.
     */
    @Override
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative operation number means the stub identifies the method by its hash
        if(opnum < 0)
        {
            // Each test below maps one method hash to its table index. The chain is tried top to
            // bottom and stops at the first match, so a hash equal to none of them reaches the
            // final else. The opnum parameter is overwritten in place, so after this block the
            // number alone chooses the branch, and on this path the interface hash is never
            // compared.
            if(hash == 4951142683474569686L)
            {
                // Selects entry 0, addFileElement whose third argument is an InputStreamAdapter;
                // for example opnum -1 with this hash ends in case 0.
                opnum = 0;
            } else
            if(hash == 2556063028298430758L)
            {
                // Selects entry 1, the addFileElement overload whose third argument is a
                // ReaderAdapter; only this hash separates it from entry 0, since both share a
                // name.
                opnum = 1;
            } else
            if(hash == -6051243209486436695L)
            {
                // Selects entry 2, addModel taking a ModelTemplate, a model folder, two strings
                // and two maps.
                opnum = 2;
            } else
            if(hash == -5694633274602938904L)
            {
                // Selects entry 3, addModel whose first argument is a MiningResults object.
                opnum = 3;
            } else
            if(hash == 6090771693631391415L)
            {
                // Selects entry 4, addModel taking an InputStreamAdapter plus a model folder, a
                // string and a map.
                opnum = 4;
            } else
            if(hash == -5304879491960852271L)
            {
                // Selects entry 5, addModel taking an InputStreamAdapter with two strings and a
                // map but no folder object.
                opnum = 5;
            } else
            if(hash == -3459743305918114535L)
            {
                // Selects entry 6, the addModel overload built only from four strings and two
                // maps.
                opnum = 6;
            } else
            if(hash == 9196657996370683914L)
            {
                // Selects entry 7, addTrainingDatasourceSummaryDataset.
                opnum = 7;
            } else
            if(hash == -4757400208683038906L)
            {
                // Selects entry 8, copyToObject.
                opnum = 8;
            } else
            if(hash == -6685224859162901573L)
            {
                // Selects entry 9, createAdHocReportingTask.
                opnum = 9;
            } else
            if(hash == 8182651705703962713L)
            {
                // Selects entry 10, createDocumentFolder with a DocumentInterface as its third
                // argument.
                opnum = 10;
            } else
            if(hash == 8098244515890099578L)
            {
                // Selects entry 11, createDocumentFolder with a ProjectInterface as its third
                // argument.
                opnum = 11;
            } else
            if(hash == -7806941791446815365L)
            {
                // Selects entry 12, createDocumentFolder with a UserDefinedInterface as its third
                // argument.
                opnum = 12;
            } else
            if(hash == 3106444421311362526L)
            {
                // Selects entry 13, createDocumentFolder with a VersionInterface as its third
                // argument.
                opnum = 13;
            } else
            if(hash == 6745132240770777586L)
            {
                // Selects entry 14, createDocumentFolder with an AnalyticalModelInterface as its
                // third argument.
                opnum = 14;
            } else
            if(hash == 5444087760288247033L)
            {
                // Selects entry 15, createLifecycle with a TemplateInterface as its third
                // argument.
                opnum = 15;
            } else
            if(hash == -2930324698459405097L)
            {
                // Selects entry 16, createLifecycle with a VersionInterface as its third argument.
                opnum = 16;
            } else
            if(hash == 4922763598273414406L)
            {
                // Selects entry 17, createLifecycleTemplateFolder, which takes no arguments.
                opnum = 17;
            } else
            if(hash == -5471765814861883970L)
            {
                // Selects entry 18, createMilestone.
                opnum = 18;
            } else
            if(hash == -639608994027864763L)
            {
                // Selects entry 19, createMilestoneAction.
                opnum = 19;
            } else
            if(hash == 9075877818043630269L)
            {
                // Selects entry 20, createModelFolder.
                opnum = 20;
            } else
            if(hash == 1928310260206229346L)
            {
                // Selects entry 21, createModelGroup with just two strings.
                opnum = 21;
            } else
            if(hash == 5743627270446701226L)
            {
                // Selects entry 22, createModelGroup with two strings and a ModelGroupInterface.
                opnum = 22;
            } else
            if(hash == 7490435414239798138L)
            {
                // Selects entry 23, the three-argument createProjectFolder.
                opnum = 23;
            } else
            if(hash == -6446419765127154056L)
            {
                // Selects entry 24, the five-argument createProjectFolder.
                opnum = 24;
            } else
            if(hash == -2546317529899744857L)
            {
                // Selects entry 25, createRemarks.
                opnum = 25;
            } else
            if(hash == 2544668152320890316L)
            {
                // Selects entry 26, createReportFolder.
                opnum = 26;
            } else
            if(hash == -8979707082887104715L)
            {
                // Selects entry 27, createReportingTask.
                opnum = 27;
            } else
            if(hash == -6604693599430283662L)
            {
                // Selects entry 28, createResourceFolder.
                opnum = 28;
            } else
            if(hash == -992459036471065853L)
            {
                // Selects entry 29, the no-argument createRootFolder that returns an
                // MMFolderInterface.
                opnum = 29;
            } else
            if(hash == -7900439201571618863L)
            {
                // Selects entry 30, createRootFolder with two strings, returning a
                // FolderInterface.
                opnum = 30;
            } else
            if(hash == -3064033847328491225L)
            {
                // Selects entry 31, createScoringTask.
                opnum = 31;
            } else
            if(hash == 6173071466028031233L)
            {
                // Selects entry 32, createTaskFolder.
                opnum = 32;
            } else
            if(hash == -526235368389720443L)
            {
                // Selects entry 33, first of the nine createUserDefinedFolder overloads, with a
                // DocumentInterface as its third argument.
                opnum = 33;
            } else
            if(hash == 1466558677169604143L)
            {
                // Selects entry 34, createUserDefinedFolder with a ModelInterface as its third
                // argument.
                opnum = 34;
            } else
            if(hash == -7119622381338981245L)
            {
                // Selects entry 35, createUserDefinedFolder with a ProjectInterface as its third
                // argument.
                opnum = 35;
            } else
            if(hash == -2244585097107634509L)
            {
                // Selects entry 36, createUserDefinedFolder with a ReportInterface as its third
                // argument.
                opnum = 36;
            } else
            if(hash == -7134059947646435527L)
            {
                // Selects entry 37, createUserDefinedFolder with a ResourceInterface as its third
                // argument.
                opnum = 37;
            } else
            if(hash == -6164344530931419023L)
            {
                // Selects entry 38, createUserDefinedFolder with a TaskInterface as its third
                // argument.
                opnum = 38;
            } else
            if(hash == 5535245801865322733L)
            {
                // Selects entry 39, createUserDefinedFolder with a UserDefinedInterface as its
                // third argument.
                opnum = 39;
            } else
            if(hash == 1424948833669213734L)
            {
                // Selects entry 40, createUserDefinedFolder with a VersionInterface as its third
                // argument.
                opnum = 40;
            } else
            if(hash == 4828456843645521749L)
            {
                // Selects entry 41, the last createUserDefinedFolder overload, with an
                // AnalyticalModelInterface as its third argument.
                opnum = 41;
            } else
            if(hash == -1154137662234263973L)
            {
                // Selects entry 42, createVersionFolder.
                opnum = 42;
            } else
            if(hash == -6242269705713949347L)
            {
                // Selects entry 43, generateModelMetadata.
                opnum = 43;
            } else
            if(hash == -5050230976062670428L)
            {
                // Selects entry 44, generateProjectMetadata, which returns nothing.
                opnum = 44;
            } else
            if(hash == -3870672134506341771L)
            {
                // Selects entry 45, getLifecycleTemplateFolder.
                opnum = 45;
            } else
            if(hash == -1020667790375177562L)
            {
                // Selects entry 46, getLifecycleTemplates.
                opnum = 46;
            } else
            if(hash == -8070807801137347685L)
            {
                // Selects entry 47, getModelHierachy.
                opnum = 47;
            } else
            if(hash == 6317137956467216454L)
            {
                // Selects entry 48, getName.
                opnum = 48;
            } else
            if(hash == -2133585577773396221L)
            {
                // Selects entry 49, getObjectByEntityKey.
                opnum = 49;
            } else
            if(hash == -5101161395743614194L)
            {
                // Selects entry 50, getObjectByPath.
                opnum = 50;
            } else
            if(hash == -5207184300532708415L)
            {
                // Selects entry 51, getObjectByRepositoryID.
                opnum = 51;
            } else
            if(hash == 706556975405957078L)
            {
                // Selects entry 52, getObjectByUUID.
                opnum = 52;
            } else
            if(hash == 2064292489232954298L)
            {
                // Selects entry 53, the no-argument getRootFolder.
                opnum = 53;
            } else
            if(hash == -8276627416465857943L)
            {
                // Selects entry 54, getRootFolder taking one string.
                opnum = 54;
            } else
            if(hash == 6800127292426338942L)
            {
                // Selects entry 55, getUserContext.
                opnum = 55;
            } else
            if(hash == 5851345400949281239L)
            {
                // Selects entry 56, isValidTarget, the only method here with a primitive result.
                opnum = 56;
            } else
            if(hash == 6286460542253747250L)
            {
                // Selects entry 57, queryMilestoneActionsForUser.
                opnum = 57;
            } else
            if(hash == 4726656807243943763L)
            {
                // Selects entry 58, reNameObject.
                opnum = 58;
            } else
            if(hash == -796308812373323686L)
            {
                // Selects entry 59, removeObject, which returns nothing.
                opnum = 59;
            } else
            if(hash == 5843657120077069995L)
            {
                // Selects entry 60, retrieveNamedObjects with a folder and a FilterInterface.
                opnum = 60;
            } else
            if(hash == -1287526122512476601L)
            {
                // Selects entry 61, retrieveNamedObjects with a folder and a string.
                opnum = 61;
            } else
            if(hash == -3541937444964773116L)
            {
                // Selects entry 62, retrieveNamedObjects with only a FilterInterface.
                opnum = 62;
            } else
            if(hash == 2705904489146342690L)
            {
                // Selects entry 63, retrieveParticipants.
                opnum = 63;
            } else
            if(hash == 8668158238241639703L)
            {
                // Selects entry 64, retrievePublishableModels.
                opnum = 64;
            } else
            if(hash == -4341016628383732485L)
            {
                // Selects entry 65, retrievePublishableObjects.
                opnum = 65;
            } else
            if(hash == -6395182742115727019L)
            {
                // Selects entry 66, retrievePublishableReports.
                opnum = 66;
            } else
            if(hash == -1792740474405145719L)
            {
                // Selects entry 67, verifyReport, the last table entry.
                opnum = 67;
            } else
            {
                // Reached when opnum is negative and the hash matches none of the 68 mappings
                // above. The call is refused before anything is read from its input stream or any
                // server method runs.
                throw new UnmarshalException("invalid method hash");
            }
        } else
        if(hash != 1184560152927033292L)
        {
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        // The exported object must be an MMRepositoryImpl; anything else makes this cast throw
        // ClassCastException before any argument is read. Every branch below calls through this
        // single reference.
        MMRepositoryImpl server = (MMRepositoryImpl)obj;
        // opnum now comes from one of two routes: a mapped hash always yields 0 to 67, while a
        // directly sent number can be any non-negative int and may exceed 67, which the default
        // branch catches. Each case label equals the index of its signature in the operations
        // table.
        switch(opnum)
        {
        // addFileElement with a stream adapter. The caller must send the model, the file
        // descriptor, the InputStreamAdapter and then a primitive boolean, in that order, because
        // the reads below take values by position with no names or tags to match them up.
        case 0:
        {
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $param_AnalyticalModelInterface_1;
            com.ralnoro.analytics.modelmanager.core.FileDescriptor $param_FileDescriptor_2;
            com.ralnoro.io.InputStreamAdapter $param_InputStreamAdapter_3;
            boolean $param_boolean_4;
            // All argument reads share one try, so a failure part way through, such as the stream
            // ending after the descriptor, aborts the whole call before the server method is
            // reached.
            try
            {
                ObjectInput in = call.getInputStream();
                // A null sent for this slot passes the cast unchanged and reaches addFileElement
                // as null; the reads do no null checks of their own.
                $param_AnalyticalModelInterface_1 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)in.readObject();
                $param_FileDescriptor_2 = (com.ralnoro.analytics.modelmanager.core.FileDescriptor)in.readObject();
                $param_InputStreamAdapter_3 = (com.ralnoro.io.InputStreamAdapter)in.readObject();
                // A primitive boolean travels as raw data rather than as an object, so it is read
                // with readBoolean and not readObject.
                $param_boolean_4 = in.readBoolean();
            }
            catch(IOException e)
            {
                // Stream failures, including truncated or corrupt argument data, are rethrown as
                // UnmarshalException with the original exception as cause.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                // A class named in the stream that cannot be loaded on this side is reported the
                // same way as an I/O failure, wrapped in UnmarshalException.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Runs after success and after each failure above, so the input side of the call
                // is released before the server method executes or before the exception leaves
                // dispatch.
                call.releaseInputStream();
            }
            // Called outside any try, so exceptions from addFileElement are not wrapped and
            // propagate straight out of dispatch. A failed cast above escapes unwrapped too,
            // because only IOException and ClassNotFoundException are caught there.
            com.ralnoro.services.information.metadata.ContentInterface $result = server.addFileElement($param_AnalyticalModelInterface_1, $param_FileDescriptor_2, $param_InputStreamAdapter_3, $param_boolean_4);
            try
            {
                // Passing true opens the result stream as a normal return; it is reached only
                // after the server method returned without throwing.
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                // A result that cannot be written, for instance one holding an object that is not
                // serializable, surfaces as MarshalException. The server method has already run by
                // then, and nothing here undoes its effects.
                throw new MarshalException("error marshalling return", e);
            }
            // Without this break, control would fall into case 1 and try to read a second set of
            // arguments after the input stream was already released.
            break;
        }

        // Same shape as case 0, but the third argument is a ReaderAdapter. The declared types of
        // these locals are what make the call below resolve to the ReaderAdapter overload of
        // addFileElement rather than the stream one.
        case 1:
        {
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $param_AnalyticalModelInterface_5;
            com.ralnoro.analytics.modelmanager.core.FileDescriptor $param_FileDescriptor_6;
            com.ralnoro.io.ReaderAdapter $param_ReaderAdapter_7;
            boolean $param_boolean_8;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_AnalyticalModelInterface_5 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)in.readObject();
                $param_FileDescriptor_6 = (com.ralnoro.analytics.modelmanager.core.FileDescriptor)in.readObject();
                $param_ReaderAdapter_7 = (com.ralnoro.io.ReaderAdapter)in.readObject();
                // Trailing flag read as a primitive, exactly as in case 0; its position after the
                // adapter is fixed.
                $param_boolean_8 = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Java overload resolution picks the addFileElement variant from the ReaderAdapter
            // static type of the third local, which keeps case 1 bound to table entry 1.
            com.ralnoro.services.information.metadata.ContentInterface $result = server.addFileElement($param_AnalyticalModelInterface_5, $param_FileDescriptor_6, $param_ReaderAdapter_7, $param_boolean_8);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // addModel from a template. Six values arrive in the order ModelTemplate, model folder,
        // two strings, two maps. The maps are raw java.util.Map, so their keys and values are not
        // type-checked here and any mismatch inside them appears only when the server reads them.
        case 2:
        {
            com.ralnoro.analytics.modelmanager.ModelTemplate $param_ModelTemplate_9;
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface $param_ModelInterface_10;
            java.lang.String $param_String_11;
            java.lang.String $param_String_12;
            java.util.Map $param_Map_13;
            java.util.Map $param_Map_14;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_ModelTemplate_9 = (com.ralnoro.analytics.modelmanager.ModelTemplate)in.readObject();
                $param_ModelInterface_10 = (com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface)in.readObject();
                $param_String_11 = (java.lang.String)in.readObject();
                $param_String_12 = (java.lang.String)in.readObject();
                // First of the two maps; the reads assign them strictly by arrival order, so the
                // first map written by the caller becomes the fifth argument.
                $param_Map_13 = (java.util.Map)in.readObject();
                $param_Map_14 = (java.util.Map)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The two String locals and the two Map locals keep their arrival order. A caller
            // swapping either pair would not be detected here, since both members of each pair
            // have the same type.
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $result = server.addModel($param_ModelTemplate_9, $param_ModelInterface_10, $param_String_11, $param_String_12, $param_Map_13, $param_Map_14);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // addModel from mining output. It reads four values: a MiningResults object, the
        // ModelInterface folder, one string and one map. The first parameter type is the only
        // difference from the signature of case 4.
        case 3:
        {
            com.ralnoro.analytics.modelmanager.eminer.MiningResults $param_MiningResults_15;
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface $param_ModelInterface_16;
            java.lang.String $param_String_17;
            java.util.Map $param_Map_18;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MiningResults_15 = (com.ralnoro.analytics.modelmanager.eminer.MiningResults)in.readObject();
                $param_ModelInterface_16 = (com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface)in.readObject();
                $param_String_17 = (java.lang.String)in.readObject();
                $param_Map_18 = (java.util.Map)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The MiningResults static type of the first local selects this addModel overload
            // among the five that share the name.
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $result = server.addModel($param_MiningResults_15, $param_ModelInterface_16, $param_String_17, $param_Map_18);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // addModel reading model content through an InputStreamAdapter into a given folder. The
        // values arrive as adapter, ModelInterface, String, Map.
        case 4:
        {
            com.ralnoro.io.InputStreamAdapter $param_InputStreamAdapter_19;
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface $param_ModelInterface_20;
            java.lang.String $param_String_21;
            java.util.Map $param_Map_22;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_InputStreamAdapter_19 = (com.ralnoro.io.InputStreamAdapter)in.readObject();
                $param_ModelInterface_20 = (com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface)in.readObject();
                $param_String_21 = (java.lang.String)in.readObject();
                $param_Map_22 = (java.util.Map)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Resolves to the addModel overload whose second parameter is a ModelInterface,
            // distinguishing it from case 5, which has a String there.
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $result = server.addModel($param_InputStreamAdapter_19, $param_ModelInterface_20, $param_String_21, $param_Map_22);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Stream-based addModel without a folder object. The second and third values are both
        // strings, so their order on the wire is the only thing telling them apart.
        case 5:
        {
            com.ralnoro.io.InputStreamAdapter $param_InputStreamAdapter_23;
            java.lang.String $param_String_24;
            java.lang.String $param_String_25;
            java.util.Map $param_Map_26;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_InputStreamAdapter_23 = (com.ralnoro.io.InputStreamAdapter)in.readObject();
                $param_String_24 = (java.lang.String)in.readObject();
                $param_String_25 = (java.lang.String)in.readObject();
                $param_Map_26 = (java.util.Map)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Both strings are passed in arrival order; nothing here validates that they are
            // non-null or non-empty, so such checks, if any, belong to the server method.
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $result = server.addModel($param_InputStreamAdapter_23, $param_String_24, $param_String_25, $param_Map_26);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // addModel built purely from text and maps. Four strings are read first and then two maps;
        // a caller that wrote a map before the fourth string would make the fourth String cast
        // throw ClassCastException, which escapes uncaught.
        case 6:
        {
            java.lang.String $param_String_27;
            java.lang.String $param_String_28;
            java.lang.String $param_String_29;
            java.lang.String $param_String_30;
            java.util.Map $param_Map_31;
            java.util.Map $param_Map_32;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_27 = (java.lang.String)in.readObject();
                $param_String_28 = (java.lang.String)in.readObject();
                $param_String_29 = (java.lang.String)in.readObject();
                $param_String_30 = (java.lang.String)in.readObject();
                $param_Map_31 = (java.util.Map)in.readObject();
                $param_Map_32 = (java.util.Map)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // With six arguments of only two types, overload resolution needs the exact String,
            // String, String, String, Map, Map order to land on this addModel.
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $result = server.addModel($param_String_27, $param_String_28, $param_String_29, $param_String_30, $param_Map_31, $param_Map_32);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // addTrainingDatasourceSummaryDataset takes two arguments, an InputStreamAdapter followed
        // by a ResourceInterface, and returns the ContentInterface the server creates.
        case 7:
        {
            com.ralnoro.io.InputStreamAdapter $param_InputStreamAdapter_33;
            com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface $param_ResourceInterface_34;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_InputStreamAdapter_33 = (com.ralnoro.io.InputStreamAdapter)in.readObject();
                $param_ResourceInterface_34 = (com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The adapter is handed over as deserialized; the stub only moves it between processes
            // and does not open or close it.
            com.ralnoro.services.information.metadata.ContentInterface $result = server.addTrainingDatasourceSummaryDataset($param_InputStreamAdapter_33, $param_ResourceInterface_34);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // copyToObject reads the source MetadataInterface, the destination FolderInterface and a
        // string, in that order.
        case 8:
        {
            com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_35;
            com.ralnoro.services.information.metadata.FolderInterface $param_FolderInterface_36;
            java.lang.String $param_String_37;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MetadataInterface_35 = (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
                $param_FolderInterface_36 = (com.ralnoro.services.information.metadata.FolderInterface)in.readObject();
                $param_String_37 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Like every object result, the returned MetadataInterface is written with
            // writeObject, so what the caller receives is whatever that object's serialization
            // produces.
            com.ralnoro.services.information.metadata.MetadataInterface $result = server.copyToObject($param_MetadataInterface_35, $param_FolderInterface_36, $param_String_37);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createAdHocReportingTask reads two strings and then the ReportInterface the task is
        // created against.
        case 9:
        {
            java.lang.String $param_String_38;
            java.lang.String $param_String_39;
            com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface $param_ReportInterface_40;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_38 = (java.lang.String)in.readObject();
                $param_String_39 = (java.lang.String)in.readObject();
                $param_ReportInterface_40 = (com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The three arguments go to the server in arrival order, and its
            // AdHocReportingTaskInterface result is written back.
            com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface $result = server.createAdHocReportingTask($param_String_38, $param_String_39, $param_ReportInterface_40);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // First of five createDocumentFolder overloads, cases 10 to 14. All of them read two
        // strings and then a third object whose declared type differs, and that local's static
        // type is what makes the call resolve to the matching overload. Here the third object is a
        // DocumentInterface.
        case 10:
        {
            java.lang.String $param_String_41;
            java.lang.String $param_String_42;
            com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface $param_DocumentInterface_43;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_41 = (java.lang.String)in.readObject();
                $param_String_42 = (java.lang.String)in.readObject();
                $param_DocumentInterface_43 = (com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The DocumentInterface static type of the third local binds this call to entry 10.
            com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface $result = server.createDocumentFolder($param_String_41, $param_String_42, $param_DocumentInterface_43);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createDocumentFolder whose third object is read as a ProjectInterface; otherwise
        // identical to case 10.
        case 11:
        {
            java.lang.String $param_String_44;
            java.lang.String $param_String_45;
            com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface $param_ProjectInterface_46;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_44 = (java.lang.String)in.readObject();
                $param_String_45 = (java.lang.String)in.readObject();
                $param_ProjectInterface_46 = (com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface $result = server.createDocumentFolder($param_String_44, $param_String_45, $param_ProjectInterface_46);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createDocumentFolder whose third object is read as a UserDefinedInterface.
        case 12:
        {
            java.lang.String $param_String_47;
            java.lang.String $param_String_48;
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $param_UserDefinedInterface_49;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_47 = (java.lang.String)in.readObject();
                $param_String_48 = (java.lang.String)in.readObject();
                $param_UserDefinedInterface_49 = (com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface $result = server.createDocumentFolder($param_String_47, $param_String_48, $param_UserDefinedInterface_49);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createDocumentFolder whose third object is read as a VersionInterface.
        case 13:
        {
            java.lang.String $param_String_50;
            java.lang.String $param_String_51;
            com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $param_VersionInterface_52;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_50 = (java.lang.String)in.readObject();
                $param_String_51 = (java.lang.String)in.readObject();
                $param_VersionInterface_52 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface $result = server.createDocumentFolder($param_String_50, $param_String_51, $param_VersionInterface_52);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createDocumentFolder whose third object is an AnalyticalModelInterface, the last of the
        // five overloads.
        case 14:
        {
            java.lang.String $param_String_53;
            java.lang.String $param_String_54;
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $param_AnalyticalModelInterface_55;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_53 = (java.lang.String)in.readObject();
                $param_String_54 = (java.lang.String)in.readObject();
                $param_AnalyticalModelInterface_55 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface $result = server.createDocumentFolder($param_String_53, $param_String_54, $param_AnalyticalModelInterface_55);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createLifecycle with a TemplateInterface as its third argument after the two strings;
        // returns a LifecycleInterface.
        case 15:
        {
            java.lang.String $param_String_56;
            java.lang.String $param_String_57;
            com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface $param_TemplateInterface_58;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_56 = (java.lang.String)in.readObject();
                $param_String_57 = (java.lang.String)in.readObject();
                $param_TemplateInterface_58 = (com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface $result = server.createLifecycle($param_String_56, $param_String_57, $param_TemplateInterface_58);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createLifecycle with a VersionInterface instead of a TemplateInterface. The wire layout
        // matches case 15, so only the operation number decides which cast and overload apply.
        case 16:
        {
            java.lang.String $param_String_59;
            java.lang.String $param_String_60;
            com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $param_VersionInterface_61;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_59 = (java.lang.String)in.readObject();
                $param_String_60 = (java.lang.String)in.readObject();
                $param_VersionInterface_61 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface $result = server.createLifecycle($param_String_59, $param_String_60, $param_VersionInterface_61);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createLifecycleTemplateFolder takes no parameters.
        case 17:
        {
            // Nothing is read, so there is no deserialization to fail and no try block. The input
            // stream is still released before the server call, matching the order used by the
            // branches with arguments.
            call.releaseInputStream();
            com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface $result = server.createLifecycleTemplateFolder();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createMilestone reads two strings and then the LifecycleInterface the milestone is
        // created under.
        case 18:
        {
            java.lang.String $param_String_62;
            java.lang.String $param_String_63;
            com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface $param_LifecycleInterface_64;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_62 = (java.lang.String)in.readObject();
                $param_String_63 = (java.lang.String)in.readObject();
                $param_LifecycleInterface_64 = (com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Returns the new MilestoneInterface, which is written back as the call result.
            com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface $result = server.createMilestone($param_String_62, $param_String_63, $param_LifecycleInterface_64);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createMilestoneAction reads two strings and then a MilestoneInterface.
        case 19:
        {
            java.lang.String $param_String_65;
            java.lang.String $param_String_66;
            com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface $param_MilestoneInterface_67;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_65 = (java.lang.String)in.readObject();
                $param_String_66 = (java.lang.String)in.readObject();
                $param_MilestoneInterface_67 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface $result = server.createMilestoneAction($param_String_65, $param_String_66, $param_MilestoneInterface_67);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createModelFolder reads two strings and a VersionInterface.
        case 20:
        {
            java.lang.String $param_String_68;
            java.lang.String $param_String_69;
            com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $param_VersionInterface_70;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_68 = (java.lang.String)in.readObject();
                $param_String_69 = (java.lang.String)in.readObject();
                $param_VersionInterface_70 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface $result = server.createModelFolder($param_String_68, $param_String_69, $param_VersionInterface_70);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createModelGroup with just two strings and no parent argument, the shorter of the two
        // overloads.
        case 21:
        {
            java.lang.String $param_String_71;
            java.lang.String $param_String_72;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_71 = (java.lang.String)in.readObject();
                $param_String_72 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Two-argument overload; the call resolves by arity alone, since case 22 adds a third
            // parameter.
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface $result = server.createModelGroup($param_String_71, $param_String_72);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createModelGroup with a third argument, a ModelGroupInterface, read after the two
        // strings.
        case 22:
        {
            java.lang.String $param_String_73;
            java.lang.String $param_String_74;
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface $param_ModelGroupInterface_75;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_73 = (java.lang.String)in.readObject();
                $param_String_74 = (java.lang.String)in.readObject();
                $param_ModelGroupInterface_75 = (com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface $result = server.createModelGroup($param_String_73, $param_String_74, $param_ModelGroupInterface_75);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The three-argument createProjectFolder reads two strings and then a ModelGroupInterface.
        case 23:
        {
            java.lang.String $param_String_76;
            java.lang.String $param_String_77;
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface $param_ModelGroupInterface_78;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_76 = (java.lang.String)in.readObject();
                $param_String_77 = (java.lang.String)in.readObject();
                $param_ModelGroupInterface_78 = (com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface $result = server.createProjectFolder($param_String_76, $param_String_77, $param_ModelGroupInterface_78);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The five-argument createProjectFolder reads three strings, a raw Map and then the
        // ModelGroupInterface. Here the group comes last on the wire, as in case 23, although two
        // extra values come before it.
        case 24:
        {
            java.lang.String $param_String_79;
            java.lang.String $param_String_80;
            java.lang.String $param_String_81;
            java.util.Map $param_Map_82;
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface $param_ModelGroupInterface_83;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_79 = (java.lang.String)in.readObject();
                $param_String_80 = (java.lang.String)in.readObject();
                $param_String_81 = (java.lang.String)in.readObject();
                $param_Map_82 = (java.util.Map)in.readObject();
                $param_ModelGroupInterface_83 = (com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Arguments keep their arrival order, three strings, the map, then the group, which
            // matches the five-parameter createProjectFolder.
            com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface $result = server.createProjectFolder($param_String_79, $param_String_80, $param_String_81, $param_Map_82, $param_ModelGroupInterface_83);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createRemarks reads two strings and a VersionInterface, and returns a RemarksInterface.
        case 25:
        {
            java.lang.String $param_String_84;
            java.lang.String $param_String_85;
            com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $param_VersionInterface_86;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_84 = (java.lang.String)in.readObject();
                $param_String_85 = (java.lang.String)in.readObject();
                $param_VersionInterface_86 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.services.information.metadata.RemarksInterface $result = server.createRemarks($param_String_84, $param_String_85, $param_VersionInterface_86);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createReportFolder reads two strings and a VersionInterface, and returns a
        // ReportInterface.
        case 26:
        {
            java.lang.String $param_String_87;
            java.lang.String $param_String_88;
            com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $param_VersionInterface_89;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_87 = (java.lang.String)in.readObject();
                $param_String_88 = (java.lang.String)in.readObject();
                $param_VersionInterface_89 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface $result = server.createReportFolder($param_String_87, $param_String_88, $param_VersionInterface_89);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createReportingTask reads two strings, a ReportInterface, a ReportTemplate and a raw
        // java.util.List. The element types of the list are not checked here, so a list of
        // unexpected objects reaches the server method as is.
        case 27:
        {
            java.lang.String $param_String_90;
            java.lang.String $param_String_91;
            com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface $param_ReportInterface_92;
            com.ralnoro.analytics.modelmanager.core.template.ReportTemplate $param_ReportTemplate_93;
            java.util.List $param_List_94;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_90 = (java.lang.String)in.readObject();
                $param_String_91 = (java.lang.String)in.readObject();
                $param_ReportInterface_92 = (com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface)in.readObject();
                $param_ReportTemplate_93 = (com.ralnoro.analytics.modelmanager.core.template.ReportTemplate)in.readObject();
                $param_List_94 = (java.util.List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Five arguments in arrival order; the ReportingTaskInterface result is serialized
            // back.
            com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface $result = server.createReportingTask($param_String_90, $param_String_91, $param_ReportInterface_92, $param_ReportTemplate_93, $param_List_94);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createResourceFolder reads two strings and a VersionInterface, and returns a
        // ResourceInterface.
        case 28:
        {
            java.lang.String $param_String_95;
            java.lang.String $param_String_96;
            com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $param_VersionInterface_97;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_95 = (java.lang.String)in.readObject();
                $param_String_96 = (java.lang.String)in.readObject();
                $param_VersionInterface_97 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface $result = server.createResourceFolder($param_String_95, $param_String_96, $param_VersionInterface_97);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The no-argument createRootFolder, which returns an MMFolderInterface rather than the
        // FolderInterface of case 30.
        case 29:
        {
            // No parameters, so the stream is released at once and nothing can fail while reading.
            call.releaseInputStream();
            com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface $result = server.createRootFolder();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createRootFolder with two strings. It shares its name with case 29 but differs in arity
        // and in return type.
        case 30:
        {
            java.lang.String $param_String_98;
            java.lang.String $param_String_99;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_98 = (java.lang.String)in.readObject();
                $param_String_99 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Two String arguments choose the FolderInterface-returning overload.
            com.ralnoro.services.information.metadata.FolderInterface $result = server.createRootFolder($param_String_98, $param_String_99);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createScoringTask reads two strings, a TaskInterface and a trailing primitive boolean,
        // which must come last on the wire.
        case 31:
        {
            java.lang.String $param_String_100;
            java.lang.String $param_String_101;
            com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface $param_TaskInterface_102;
            boolean $param_boolean_103;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_100 = (java.lang.String)in.readObject();
                $param_String_101 = (java.lang.String)in.readObject();
                $param_TaskInterface_102 = (com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface)in.readObject();
                // The flag is raw primitive data, read with readBoolean after the three objects.
                $param_boolean_103 = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The ScoringTaskInterface result is written back only if the server call returns
            // normally.
            com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface $result = server.createScoringTask($param_String_100, $param_String_101, $param_TaskInterface_102, $param_boolean_103);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createTaskFolder reads two strings and a VersionInterface, and returns a TaskInterface.
        case 32:
        {
            java.lang.String $param_String_104;
            java.lang.String $param_String_105;
            com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $param_VersionInterface_106;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_104 = (java.lang.String)in.readObject();
                $param_String_105 = (java.lang.String)in.readObject();
                $param_VersionInterface_106 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface $result = server.createTaskFolder($param_String_104, $param_String_105, $param_VersionInterface_106);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // First of nine createUserDefinedFolder overloads, cases 33 to 41. Each reads two strings
        // and a parent object, and the parent's declared type alone picks the overload; here the
        // parent is a DocumentInterface.
        case 33:
        {
            java.lang.String $param_String_107;
            java.lang.String $param_String_108;
            com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface $param_DocumentInterface_109;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_107 = (java.lang.String)in.readObject();
                $param_String_108 = (java.lang.String)in.readObject();
                $param_DocumentInterface_109 = (com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The DocumentInterface static type of the third local ties this call to entry 33.
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $result = server.createUserDefinedFolder($param_String_107, $param_String_108, $param_DocumentInterface_109);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createUserDefinedFolder with the third object read as a ModelInterface.
        case 34:
        {
            java.lang.String $param_String_110;
            java.lang.String $param_String_111;
            com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface $param_ModelInterface_112;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_110 = (java.lang.String)in.readObject();
                $param_String_111 = (java.lang.String)in.readObject();
                $param_ModelInterface_112 = (com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $result = server.createUserDefinedFolder($param_String_110, $param_String_111, $param_ModelInterface_112);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createUserDefinedFolder with the third object read as a ProjectInterface.
        case 35:
        {
            java.lang.String $param_String_113;
            java.lang.String $param_String_114;
            com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface $param_ProjectInterface_115;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_113 = (java.lang.String)in.readObject();
                $param_String_114 = (java.lang.String)in.readObject();
                $param_ProjectInterface_115 = (com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $result = server.createUserDefinedFolder($param_String_113, $param_String_114, $param_ProjectInterface_115);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createUserDefinedFolder with the third object read as a ReportInterface.
        case 36:
        {
            java.lang.String $param_String_116;
            java.lang.String $param_String_117;
            com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface $param_ReportInterface_118;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_116 = (java.lang.String)in.readObject();
                $param_String_117 = (java.lang.String)in.readObject();
                $param_ReportInterface_118 = (com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $result = server.createUserDefinedFolder($param_String_116, $param_String_117, $param_ReportInterface_118);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createUserDefinedFolder with the third object read as a ResourceInterface.
        case 37:
        {
            java.lang.String $param_String_119;
            java.lang.String $param_String_120;
            com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface $param_ResourceInterface_121;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_119 = (java.lang.String)in.readObject();
                $param_String_120 = (java.lang.String)in.readObject();
                $param_ResourceInterface_121 = (com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $result = server.createUserDefinedFolder($param_String_119, $param_String_120, $param_ResourceInterface_121);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createUserDefinedFolder with the third object read as a TaskInterface.
        case 38:
        {
            java.lang.String $param_String_122;
            java.lang.String $param_String_123;
            com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface $param_TaskInterface_124;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_122 = (java.lang.String)in.readObject();
                $param_String_123 = (java.lang.String)in.readObject();
                $param_TaskInterface_124 = (com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $result = server.createUserDefinedFolder($param_String_122, $param_String_123, $param_TaskInterface_124);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createUserDefinedFolder nested under another user-defined folder; the third object is
        // read as a UserDefinedInterface.
        case 39:
        {
            java.lang.String $param_String_125;
            java.lang.String $param_String_126;
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $param_UserDefinedInterface_127;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_125 = (java.lang.String)in.readObject();
                $param_String_126 = (java.lang.String)in.readObject();
                $param_UserDefinedInterface_127 = (com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $result = server.createUserDefinedFolder($param_String_125, $param_String_126, $param_UserDefinedInterface_127);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createUserDefinedFolder with the third object read as a VersionInterface.
        case 40:
        {
            java.lang.String $param_String_128;
            java.lang.String $param_String_129;
            com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $param_VersionInterface_130;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_128 = (java.lang.String)in.readObject();
                $param_String_129 = (java.lang.String)in.readObject();
                $param_VersionInterface_130 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $result = server.createUserDefinedFolder($param_String_128, $param_String_129, $param_VersionInterface_130);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The last createUserDefinedFolder overload, whose third object is an
        // AnalyticalModelInterface. All nine variants share one wire layout, so only the operation
        // number keeps them apart.
        case 41:
        {
            java.lang.String $param_String_131;
            java.lang.String $param_String_132;
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $param_AnalyticalModelInterface_133;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_131 = (java.lang.String)in.readObject();
                $param_String_132 = (java.lang.String)in.readObject();
                $param_AnalyticalModelInterface_133 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface $result = server.createUserDefinedFolder($param_String_131, $param_String_132, $param_AnalyticalModelInterface_133);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // createVersionFolder reads two strings and the ProjectInterface the version folder is
        // created for.
        case 42:
        {
            java.lang.String $param_String_134;
            java.lang.String $param_String_135;
            com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface $param_ProjectInterface_136;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_134 = (java.lang.String)in.readObject();
                $param_String_135 = (java.lang.String)in.readObject();
                $param_ProjectInterface_136 = (com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $result = server.createVersionFolder($param_String_134, $param_String_135, $param_ProjectInterface_136);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // generateModelMetadata reads a ModelTemplate and then an AnalyticalModelInterface.
        case 43:
        {
            com.ralnoro.analytics.modelmanager.ModelTemplate $param_ModelTemplate_137;
            com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $param_AnalyticalModelInterface_138;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_ModelTemplate_137 = (com.ralnoro.analytics.modelmanager.ModelTemplate)in.readObject();
                $param_AnalyticalModelInterface_138 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The ExecutionStatus result is written with writeObject like any other object return.
            com.ralnoro.analytics.modelmanager.ExecutionStatus $result = server.generateModelMetadata($param_ModelTemplate_137, $param_AnalyticalModelInterface_138);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // generateProjectMetadata reads a single ProjectInterface and returns nothing.
        case 44:
        {
            com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface $param_ProjectInterface_139;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_ProjectInterface_139 = (com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Void server call; if it throws, dispatch exits here and no result stream is opened.
            server.generateProjectMetadata($param_ProjectInterface_139);
            try
            {
                // Even with no value, the result stream is opened with true so the call completes
                // as a normal return; nothing is written to it.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getLifecycleTemplateFolder takes no parameters; the stream is released before the call.
        case 45:
        {
            call.releaseInputStream();
            com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface $result = server.getLifecycleTemplateFolder();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getLifecycleTemplates takes no parameters and returns a raw List that is serialized
        // whole, elements included.
        case 46:
        {
            call.releaseInputStream();
            java.util.List $result = server.getLifecycleTemplates();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // A list holding any element that cannot be serialized makes this write fail and
                // become MarshalException.
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getModelHierachy takes no parameters and returns a javax.swing.tree.TreeModel.
        case 47:
        {
            call.releaseInputStream();
            javax.swing.tree.TreeModel $result = server.getModelHierachy();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The TreeModel is written with writeObject, so the object returned and everything
                // it references must be serializable for the call to succeed.
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getName takes no parameters and returns a String, written back as an object.
        case 48:
        {
            call.releaseInputStream();
            java.lang.String $result = server.getName();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getObjectByEntityKey reads one string and returns the matching MetadataInterface.
        case 49:
        {
            java.lang.String $param_String_140;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_140 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Whatever the server returns, including null, is written back as the result; the stub
            // adds no not-found handling.
            com.ralnoro.services.information.metadata.MetadataInterface $result = server.getObjectByEntityKey($param_String_140);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getObjectByPath reads one string, with the same layout as case 49 but a different
        // lookup.
        case 50:
        {
            java.lang.String $param_String_141;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_141 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.services.information.metadata.MetadataInterface $result = server.getObjectByPath($param_String_141);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getObjectByRepositoryID reads one string.
        case 51:
        {
            java.lang.String $param_String_142;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_142 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.services.information.metadata.MetadataInterface $result = server.getObjectByRepositoryID($param_String_142);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getObjectByUUID reads one string. Cases 49 to 52 share a wire layout, so the operation
        // number is the only thing choosing which lookup runs.
        case 52:
        {
            java.lang.String $param_String_143;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_143 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.services.information.metadata.MetadataInterface $result = server.getObjectByUUID($param_String_143);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The no-argument getRootFolder, which returns an MMFolderInterface.
        case 53:
        {
            call.releaseInputStream();
            com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface $result = server.getRootFolder();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getRootFolder with one string; unlike case 53 it returns a FolderInterface.
        case 54:
        {
            java.lang.String $param_String_144;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_144 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.services.information.metadata.FolderInterface $result = server.getRootFolder($param_String_144);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getUserContext takes no parameters and returns a UserContextInterface.
        case 55:
        {
            call.releaseInputStream();
            com.ralnoro.services.user.UserContextInterface $result = server.getUserContext();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // isValidTarget reads a MetadataInterface and then a FolderInterface, and returns a
        // primitive boolean.
        case 56:
        {
            com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_145;
            com.ralnoro.services.information.metadata.FolderInterface $param_FolderInterface_146;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MetadataInterface_145 = (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
                $param_FolderInterface_146 = (com.ralnoro.services.information.metadata.FolderInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The primitive result is kept in a boolean local, so it cannot be null.
            boolean $result = server.isValidTarget($param_MetadataInterface_145, $param_FolderInterface_146);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // Written with writeBoolean instead of writeObject, so the value travels as raw
                // primitive data, the mirror of readBoolean on the argument side.
                out.writeBoolean($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // queryMilestoneActionsForUser reads an MMFolderInterface, a string and then a primitive
        // boolean.
        case 57:
        {
            com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface $param_MMFolderInterface_147;
            java.lang.String $param_String_148;
            boolean $param_boolean_149;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MMFolderInterface_147 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)in.readObject();
                $param_String_148 = (java.lang.String)in.readObject();
                // As in the other branches with a flag, the boolean is the last value and is read
                // as raw data.
                $param_boolean_149 = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The returned raw List is serialized with all its elements.
            java.util.List $result = server.queryMilestoneActionsForUser($param_MMFolderInterface_147, $param_String_148, $param_boolean_149);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // reNameObject reads the MetadataInterface to rename and then the new name as a string,
        // and returns a MetadataInterface.
        case 58:
        {
            com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_150;
            java.lang.String $param_String_151;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MetadataInterface_150 = (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
                $param_String_151 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            com.ralnoro.services.information.metadata.MetadataInterface $result = server.reNameObject($param_MetadataInterface_150, $param_String_151);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // removeObject reads one MetadataInterface and returns nothing.
        case 59:
        {
            com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_152;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MetadataInterface_152 = (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Removal happens before the result stream is opened, so a later failure to open that
            // stream leaves the removal done while the caller sees MarshalException.
            server.removeObject($param_MetadataInterface_152);
            try
            {
                // No value is written; opening the stream with true marks the void call as
                // completed normally.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // retrieveNamedObjects with an MMFolderInterface and a FilterInterface, the first of three
        // overloads.
        case 60:
        {
            com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface $param_MMFolderInterface_153;
            com.ralnoro.services.information.FilterInterface $param_FilterInterface_154;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MMFolderInterface_153 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)in.readObject();
                $param_FilterInterface_154 = (com.ralnoro.services.information.FilterInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The FilterInterface static type of the second local selects this overload over the
            // string-based one in case 61.
            java.util.List $result = server.retrieveNamedObjects($param_MMFolderInterface_153, $param_FilterInterface_154);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // retrieveNamedObjects with an MMFolderInterface and a string.
        case 61:
        {
            com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface $param_MMFolderInterface_155;
            java.lang.String $param_String_156;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MMFolderInterface_155 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)in.readObject();
                $param_String_156 = (java.lang.String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            java.util.List $result = server.retrieveNamedObjects($param_MMFolderInterface_155, $param_String_156);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // retrieveNamedObjects with only a FilterInterface and no folder; a single argument
        // distinguishes it from cases 60 and 61.
        case 62:
        {
            com.ralnoro.services.information.FilterInterface $param_FilterInterface_157;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_FilterInterface_157 = (com.ralnoro.services.information.FilterInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            java.util.List $result = server.retrieveNamedObjects($param_FilterInterface_157);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // retrieveParticipants reads one MMFolderInterface and returns a raw List.
        case 63:
        {
            com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface $param_MMFolderInterface_158;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MMFolderInterface_158 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            java.util.List $result = server.retrieveParticipants($param_MMFolderInterface_158);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // retrievePublishableModels reads one MMFolderInterface and returns a raw List.
        case 64:
        {
            com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface $param_MMFolderInterface_159;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MMFolderInterface_159 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            java.util.List $result = server.retrievePublishableModels($param_MMFolderInterface_159);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // retrievePublishableObjects reads one MMFolderInterface and returns a raw List.
        case 65:
        {
            com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface $param_MMFolderInterface_160;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MMFolderInterface_160 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            java.util.List $result = server.retrievePublishableObjects($param_MMFolderInterface_160);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // retrievePublishableReports reads one MMFolderInterface. Cases 63 to 66 share this
        // one-argument layout, so only the operation number picks which retrieval runs.
        case 66:
        {
            com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface $param_MMFolderInterface_161;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MMFolderInterface_161 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            java.util.List $result = server.retrievePublishableReports($param_MMFolderInterface_161);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // verifyReport reads a ReportTemplate and a raw List, and returns nothing.
        case 67:
        {
            com.ralnoro.analytics.modelmanager.core.template.ReportTemplate $param_ReportTemplate_162;
            java.util.List $param_List_163;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_ReportTemplate_162 = (com.ralnoro.analytics.modelmanager.core.template.ReportTemplate)in.readObject();
                $param_List_163 = (java.util.List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // If verification throws, the exception leaves dispatch unwrapped and no result stream
            // is opened; a normal return falls through to the empty result below.
            server.verifyReport($param_ReportTemplate_162, $param_List_163);
            try
            {
                // Opening the result stream with true and writing nothing tells the caller that
                // verifyReport completed without error.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Only reachable through a directly sent non-negative number, because the hash path always
        // yields 0 to 67; for example opnum 68 with the interface hash lands here.
        default:
            // Rejected after the interface hash check but before any argument is read.
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns the operation signatures in table order, so index N of the result describes case N
     * of dispatch.
     */
    @Override
	public Operation[] getOperations()
    {
        // A fresh array each time, so a caller that overwrites an entry changes only its own copy
        // and never the shared static table; the Operation objects inside are the same instances,
        // since clone copies references only.
        return operations.clone();
    }
}
