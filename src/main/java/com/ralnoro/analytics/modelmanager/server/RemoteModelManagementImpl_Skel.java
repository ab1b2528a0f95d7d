/*
 * Receives incoming remote method calls for a RemoteModelManagementImpl server object and turns
 * each one into a direct Java call on that object, through the java.rmi.server Skeleton contract.
 * The RMI runtime calls dispatch with the target object, the open call, an operation number and a
 * hash. dispatch first works out which of the 63 methods is meant: from a method hash when the
 * number is negative, or from the number itself once the interface hash has been checked. The
 * matching case reads the arguments from the call's input stream in signature order, releases that
 * stream, invokes the server method and writes any return value to the result stream. The static
 * operations table lists the signatures in the same index order the switch uses, and getOperations
 * hands out a copy of it.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: This is the skeleton argument dispatcher class for a remote SAS Model management implementation. <br>
 */
public final class RemoteModelManagementImpl_Skel
        implements Skeleton {
    /**
     * Signature table indexed by operation number: the entry at position n describes the method
     * that case n of dispatch invokes, and the hash chain in dispatch maps each method hash to
     * that same n. Array return types are written with the brackets after the parameter list, as
     * in the getEMRepositoryDefs entry. Inserting, removing or reordering an entry shifts every
     * later index, so the hash chain and the switch cases must be renumbered with it, or calls
     * would reach the wrong server method.
     */
    private static final Operation[] operations = {
            new Operation("void addRemoteListener(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("com.ralnoro.analytics.modelmanager.MMRepository addRepository(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.RepositoryDef)"),
            new Operation("void assignInputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void assignOutputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void assignProjectInputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void assignProjectOutputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void assignResultDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void assignTestDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void assignTrainDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("com.ralnoro.services.information.metadata.MetadataInterface createOMRObject(com.ralnoro.apps.session.RemoteSession, java.lang.String, java.lang.String)"),
            new Operation("void deleteRemoteListener(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("com.ralnoro.analytics.modelmanager.ExecutionResults execute(com.ralnoro.apps.session.RemoteSession, com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface)"),
            new Operation("com.ralnoro.analytics.modelmanager.ExecutionResults execute(com.ralnoro.apps.session.RemoteSession, com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface)"),
            new Operation("com.ralnoro.analytics.modelmanager.ExecutionResults execute(com.ralnoro.apps.session.RemoteSession, java.lang.String)"),
            new Operation("java.util.Map getAssignedDataSourceInfo(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("java.util.List getBIPRootFolders(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.RepositoryDef)"),
            new Operation("java.util.List getChannels(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("int getClientPort()"),
            new Operation("int getClientPortRange()"),
            new Operation("java.util.Map getColumnInfo(com.ralnoro.apps.session.RemoteSession, com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO)"),
            new Operation("java.util.Map getConfiguration()"),
            new Operation("com.ralnoro.services.information.RepositoryDef getEMRepositoryDefs(com.ralnoro.apps.session.RemoteSession)[]"),
            new Operation("com.ralnoro.analytics.modelmanager.eminer.MiningResults getExistingMiningModels(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.RepositoryDef)[]"),
            new Operation("com.ralnoro.analytics.modelmanager.eminer.MiningResults getExistingMiningModels(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.RepositoryDef, com.ralnoro.analytics.modelmanager.eminer.EMModelGroup)[]"),
            new Operation("com.ralnoro.analytics.modelmanager.eminer.MiningResults getExistingMiningModels(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.RepositoryDef, com.ralnoro.analytics.modelmanager.eminer.EMModelGroup, com.ralnoro.analytics.modelmanager.ModelTemplate)[]"),
            new Operation("com.ralnoro.analytics.modelmanager.eminer.MiningResults getExistingMiningModels(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.RepositoryDef, com.ralnoro.analytics.modelmanager.eminer.EMModelGroup, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)[]"),
            new Operation("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup getExistingModelGroups(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.RepositoryDef)[]"),
            new Operation("com.ralnoro.analytics.modelmanager.FolderTemplateManager getFolderTemplateManager()"),
            new Operation("java.util.List getIdentities(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("java.util.List getIdentityGroups(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("java.util.ArrayList getLibAndTableInfo(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("com.ralnoro.analytics.modelmanager.LifecycleTemplateManager getLifecycleTemplateManager()"),
            new Operation("java.lang.String getLocalClass()"),
            new Operation("java.util.List getMMRepositories(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("com.ralnoro.analytics.modelmanager.ModelTemplateManager getModelTemplateManger()"),
            new Operation("java.lang.String getName()"),
            new Operation("java.util.List getPersons(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("com.ralnoro.analytics.modelmanager.ExecutionResults getPhysicalTableData(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface)"),
            new Operation("com.ralnoro.analytics.modelmanager.ExecutionResults getPhysicalTableData(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface)"),
            new Operation("java.util.Map getPreferences(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("com.ralnoro.services.information.RepositoryDef getPublishRepositoryDefs(com.ralnoro.apps.session.RemoteSession)[]"),
            new Operation("java.lang.Object getRemoteObject(java.lang.Object)"),
            new Operation("com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager getReportTemplateManager()"),
            new Operation("java.util.List getRepositoryDefs(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("com.ralnoro.analytics.modelmanager.core.SummaryInfo getSummaryInfo()"),
            new Operation("com.ralnoro.analytics.modelmanager.core.UUIDInfo getUUIDInfo()"),
            new Operation("java.lang.String getUserName(com.ralnoro.apps.session.RemoteSession)"),
            new Operation("com.ralnoro.analytics.modelmanager.ExecutionResults openSasDataset(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.ContentInterface)"),
            new Operation("com.ralnoro.analytics.modelmanager.ExecutionStatus publish(com.ralnoro.apps.session.RemoteSession, com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, com.ralnoro.services.information.metadata.ChannelInterface, java.lang.String, java.util.Map, boolean)"),
            new Operation("com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session.RemoteSession, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)"),
            new Operation("com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session.RemoteSession, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface, com.ralnoro.services.information.RepositoryDef, com.ralnoro.services.information.metadata.FolderInterface)"),
            new Operation("com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session.RemoteSession, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)"),
            new Operation("com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session.RemoteSession, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface, com.ralnoro.services.information.RepositoryDef, com.ralnoro.services.information.metadata.FolderInterface)"),
            new Operation("void removeRepositoryFromApplication(com.ralnoro.apps.session.RemoteSession, java.lang.String)"),
            new Operation("void setPreferences(com.ralnoro.apps.session.RemoteSession, java.util.Map)"),
            new Operation("void unassignInputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void unassignOutputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void unassignProjectInputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void unassignProjectOutputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void unassignResultDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void unassignTestDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("void unassignTrainDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.lang.String)"),
            new Operation("java.util.List validateParticipants(com.ralnoro.apps.session.RemoteSession, java.util.List)")
    };

    private static final long interfaceHash = -4141053231117281872L;

    /**
     * Runs one incoming call to completion: resolves opnum, unmarshals the arguments for that
     * operation, invokes the matching method on the server object and marshals its result. Stream
     * failures become UnmarshalException while arguments are read and MarshalException while the
     * reply is written. An exception thrown by the server method itself, or a ClassCastException
     * from an argument of the wrong type, is neither caught nor wrapped, so it leaves dispatch as
     * it was thrown. The opnum parameter is reassigned in place, so after the first block it holds
     * the index the switch uses.
     */
    public void dispatch(final Remote obj, final RemoteCall call, int opnum, final long hash)
            throws Exception {
        // A negative operation number means the caller named the method by its own hash rather
        // than by index. In that case hash is a method hash, and the chain below turns it into the
        // switch index. Otherwise opnum is already the index, and hash has to be the hash of the
        // whole interface instead.
        if (opnum < 0) {
            // Each branch pairs one method hash with one position in operations. For example, the
            // hash tested here selects index 0, which the switch sends to addRemoteListener. The
            // pairs must stay one-to-one with the table entries, because in an if-else chain a
            // repeated hash would make its later branch unreachable.
            if (hash == -8818361944472831534L) {
                opnum = 0;
            } else if (hash == -1405287463008822195L) {
                opnum = 1;
            } else if (hash == 3697118583107297448L) {
                opnum = 2;
            } else if (hash == 9106769496343189902L) {
                opnum = 3;
            } else if (hash == 325467606507129784L) {
                opnum = 4;
            } else if (hash == -567368647870111963L) {
                opnum = 5;
            } else if (hash == 1379656901945389913L) {
                opnum = 6;
            } else if (hash == 883842383005844519L) {
                opnum = 7;
            } else if (hash == -1755878797411621293L) {
                opnum = 8;
            } else if (hash == 8637827010702473074L) {
                opnum = 9;
            } else if (hash == -598305353873503045L) {
                opnum = 10;
            } else if (hash == 5732473744391288988L) {
                // Overloads of one name get separate hashes and separate indices. The three
                // execute signatures occupy 11, 12 and 13, so the hash, not the method name,
                // decides which parameter list is unmarshalled and which overload runs.
                opnum = 11;
            } else if (hash == 8943889578274601786L) {
                opnum = 12;
            } else if (hash == 283054201532615874L) {
                opnum = 13;
            } else if (hash == -1376023882408623049L) {
                opnum = 14;
            } else if (hash == 4904418612529111650L) {
                opnum = 15;
            } else if (hash == -8755873684681118618L) {
                opnum = 16;
            } else if (hash == 769755167609042454L) {
                opnum = 17;
            } else if (hash == 1348916434349153091L) {
                opnum = 18;
            } else if (hash == -8879103370793835928L) {
                opnum = 19;
            } else if (hash == -256551104315870809L) {
                opnum = 20;
            } else if (hash == -7592288440141941876L) {
                opnum = 21;
            } else if (hash == -3135674611412777851L) {
                opnum = 22;
            } else if (hash == -2081381932296708258L) {
                // The four getExistingMiningModels overloads take indices 22 to 25. They differ
                // only in how many trailing arguments follow the session and repository
                // definition, and in the type of the fourth one.
                opnum = 23;
            } else if (hash == -3658536225697863905L) {
                opnum = 24;
            } else if (hash == 4939271875014893319L) {
                opnum = 25;
            } else if (hash == -1065777293617388610L) {
                opnum = 26;
            } else if (hash == -5142118436478803698L) {
                opnum = 27;
            } else if (hash == -7383417601853105996L) {
                opnum = 28;
            } else if (hash == 3416924813349575515L) {
                opnum = 29;
            } else if (hash == -5147804133500991736L) {
                opnum = 30;
            } else if (hash == 8730440916559373197L) {
                opnum = 31;
            } else if (hash == -3495400774205801146L) {
                opnum = 32;
            } else if (hash == 8890429131364191712L) {
                opnum = 33;
            } else if (hash == -867814645814782250L) {
                opnum = 34;
            } else if (hash == 6317137956467216454L) {
                opnum = 35;
            } else if (hash == 2929110983841035732L) {
                opnum = 36;
            } else if (hash == -6566404905398924742L) {
                opnum = 37;
            } else if (hash == 1077494404945805945L) {
                opnum = 38;
            } else if (hash == 9053271370130809213L) {
                opnum = 39;
            } else if (hash == 3921801969386706971L) {
                opnum = 40;
            } else if (hash == -249624169428557423L) {
                opnum = 41;
            } else if (hash == -5702552106179213964L) {
                opnum = 42;
            } else if (hash == 2042876655746340006L) {
                opnum = 43;
            } else if (hash == -1837625480382492081L) {
                opnum = 44;
            } else if (hash == -6476047210742580486L) {
                opnum = 45;
            } else if (hash == 3635062661996842369L) {
                opnum = 46;
            } else if (hash == -7100007396380953308L) {
                // The five publish overloads take indices 48 to 52. Index 48 is the only one
                // returning ExecutionStatus and the only one reading a primitive argument.
                opnum = 47;
            } else if (hash == -8556390701833297794L) {
                opnum = 48;
            } else if (hash == -7249358465010789753L) {
                opnum = 49;
            } else if (hash == -1321964948134017509L) {
                opnum = 50;
            } else if (hash == 7893378410399759971L) {
                opnum = 51;
            } else if (hash == 2571953949571582644L) {
                opnum = 52;
            } else if (hash == 4810743726392094265L) {
                opnum = 53;
            } else if (hash == 5656895979237053284L) {
                opnum = 54;
            } else if (hash == 1543917263021251182L) {
                opnum = 55;
            } else if (hash == -9203253844701699777L) {
                opnum = 56;
            } else if (hash == 5412894799591331833L) {
                opnum = 57;
            } else if (hash == -98730867251129305L) {
                opnum = 58;
            } else if (hash == -5420639541579236105L) {
                opnum = 59;
            } else if (hash == 1247942741123913038L) {
                opnum = 60;
            } else if (hash == 8248502595230308564L) {
                opnum = 61;
            } else if (hash == 3110800749035883503L) {
                opnum = 62;
            } else {
                // Reached when opnum was negative and hash matched none of the 63 known method
                // hashes. The call fails before any argument is read and before the server object
                // is touched.
                throw new UnmarshalException("invalid method hash");
            }
        } else if (hash != -4141053231117281872L) {
            // When the caller supplies an index directly, it must also send the interface hash
            // tested above. Any other value means the caller's numbering may not line up with the
            // operations table, so the call is refused before the index is used.
            throw new SkeletonMismatchException("interface hash mismatch");
        }

        // This dispatcher only serves RemoteModelManagementImpl instances. Passing any other
        // Remote object fails here with a ClassCastException, which dispatch does not catch.
        RemoteModelManagementImpl server = (RemoteModelManagementImpl) obj;
        // Each case follows the same order: read every argument, release the input stream, invoke
        // the server, then open the result stream with true to mark a normal return and write the
        // value. Cases for methods without parameters skip the read step but still release the
        // input stream first.
        switch (opnum) {
            case 0: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // Arguments must be read with readObject in exactly the order the caller wrote
                    // them; here there is only the session. An object of another type fails the
                    // cast with ClassCastException, which is not among the caught types and so is
                    // not turned into UnmarshalException.
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    // Both checked read-side failures, a broken stream and a class the receiving
                    // side cannot load, reach the caller the same way, wrapped with the original
                    // exception as the cause.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // The finally block releases the input stream whether reading succeeded or
                    // not. It is therefore freed before either the server call runs or a read
                    // exception leaves this case.
                    call.releaseInputStream();
                }
                // The server call happens only after every argument has been read. If it throws,
                // the result stream is never opened here and the exception propagates out of
                // dispatch.
                server.addRemoteListener(arg1);
                try {
                    // For a void method the result stream is still opened, with true marking a
                    // normal return, so the caller receives a completed reply even though no value
                    // is written to it.
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    // The server method has already run by the time this wrap can happen, so a
                    // failure to send the reply does not undo anything it changed.
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 1: {

                RemoteSession arg1;
                RepositoryDef arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    // The session is read before the repository definition, matching the parameter
                    // order of the addRepository entry in operations. Swapping these two reads
                    // would make each cast fail.
                    arg2 = (RepositoryDef) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The returned MMRepository goes out through writeObject, so null is sent as null.
                // A value that cannot be serialized raises an IOException that is reported as
                // MarshalException after the server call has completed.
                MMRepository $result = server.addRepository(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 2: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String dsName;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    // The third value is a String read into dsName. The same layout of session,
                    // physical table and name is shared by the seven assign cases and the seven
                    // unassign cases, and each reads them in this order.
                    dsName = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Only the method name differs from the neighbouring assign cases. Because the
                // argument types are identical, a wrong index in the hash chain would quietly call
                // a sibling method here instead of failing.
                server.assignInputDataSource(arg1, arg2, dsName);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 3: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String dsName;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    dsName = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Same three arguments as the previous case, sent to assignOutputDataSource. The
                // void return again means only the normal-return header is produced below.
                server.assignOutputDataSource(arg1, arg2, dsName);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 4: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String dsName;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    dsName = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The project-level assign variant takes the same session, table and name triple.
                // Nothing distinguishes it on the wire except its method hash or index, 4.
                server.assignProjectInputDataSource(arg1, arg2, dsName);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 5: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String dsName;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    dsName = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Counterpart of the previous case for the project output variant. The arguments
                // are read and released identically before this call.
                server.assignProjectOutputDataSource(arg1, arg2, dsName);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 6: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String dsName;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    dsName = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The result variant reuses the assign argument layout. A null table or name read
                // from the stream passes the casts and reaches the server method as null.
                server.assignResultDataSource(arg1, arg2, dsName);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 7: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String dsName;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    dsName = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Index 7, the test variant. As with all assign cases, a server-side exception
                // propagates without a reply being opened here.
                server.assignTestDataSource(arg1, arg2, dsName);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 8: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String dsName;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    dsName = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Last of the seven assign cases, index 8. Its unassign counterpart is index 61,
                // with the same argument layout.
                server.assignTrainDataSource(arg1, arg2, dsName);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 9: {

                RemoteSession arg1;
                String arg2;
                String arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (String) in.readObject();
                    // Two plain strings follow the session. Their meaning is decided by
                    // createOMRObject, and an object of any other type in either position escapes
                    // as ClassCastException.
                    arg3 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The MetadataInterface result is marshalled only after the server call returns
                // normally. Its concrete class must be serializable or exportable for the reply to
                // be written.
                MetadataInterface $result = server.createOMRObject(arg1, arg2, arg3);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 10: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // Single-argument case mirroring index 0. Here the session is handed to
                    // deleteRemoteListener instead.
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // As with addRemoteListener, the void result still needs the result stream opened
                // below so the caller's call completes normally.
                server.deleteRemoteListener(arg1);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 11: {

                RemoteSession arg1;
                ScoringTaskInterface arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    // Reading the second value as ScoringTaskInterface makes this the scoring
                    // overload. The static type of arg2 decides which execute overload the call
                    // below binds to.
                    arg2 = (ScoringTaskInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The ExecutionResults value is written back as one object. It is null on the wire
                // if the server returns null.
                ExecutionResults $result = server.execute(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 12: {

                RemoteSession arg1;
                ReportingTaskInterface arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    // Here arg2 is declared as ReportingTaskInterface, so the same-looking call
                    // below binds to the reporting overload of execute, not the scoring one.
                    arg2 = (ReportingTaskInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Same shape as index 11, but reached only through the reporting overload's hash
                // or index 12.
                ExecutionResults $result = server.execute(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 13: {

                RemoteSession arg1;
                String arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    // A String in second position selects the third execute overload. A task
                    // object sent under this index would fail the cast.
                    arg2 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // All three execute overloads return ExecutionResults, so the reply is written
                // identically in each case.
                ExecutionResults $result = server.execute(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 14: {

                RemoteSession session;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The variable is named session here rather than arg1. The read order and the
                    // handling are the same as in the other single-session cases.
                    session = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The Map result is sent with writeObject as a whole. Every key and value inside
                // it must be serializable for marshalling to succeed.
                Map $result = server.getAssignedDataSourceInfo(session);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 15: {

                RemoteSession arg1;
                RepositoryDef arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (RepositoryDef) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The List result is written as one object, including its elements, after
                // getBIPRootFolders returns with the session and repository definition read above.
                List $result = server.getBIPRootFolders(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 16: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // getChannels takes only the session. Its list result goes out the same way as the
                // other list-returning cases.
                List $result = server.getChannels(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 17: {
                // getClientPort has no parameters, so the input stream is released at once without
                // being read.
                call.releaseInputStream();
                int $result = server.getClientPort();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The int result is written with writeInt as a raw primitive rather than a
                    // boxed object, so the reading side must expect a primitive int.
                    out.writeInt($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 18: {
                call.releaseInputStream();
                // Same pattern as getClientPort: nothing to read, then an int written with
                // writeInt.
                int $result = server.getClientPortRange();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeInt($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 19: {

                RemoteSession arg1;
                PhysicalTableDTO arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    // The second argument is a PhysicalTableDTO, unlike the PhysicalTableInterface
                    // values read in the data source cases.
                    arg2 = (PhysicalTableDTO) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // getColumnInfo returns a Map, written as a single serialized object.
                Map $result = server.getColumnInfo(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 20: {
                // getConfiguration has no parameters, so the input stream is released before the
                // server call without any read.
                call.releaseInputStream();
                // The configuration Map is produced without any session argument, so the same call
                // shape serves every caller.
                Map $result = server.getConfiguration();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 21: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // An array result is written as one object, so the whole RepositoryDef array,
                // including any null slots, travels as a single serialized value. A null array is
                // sent as null.
                RepositoryDef $result[] = server.getEMRepositoryDefs(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 22: {

                RemoteSession arg1;
                RepositoryDef arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (RepositoryDef) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The two-argument getExistingMiningModels overload. The returned MiningResults
                // array is written as one object.
                MiningResults $result[] = server.getExistingMiningModels(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 23: {

                RemoteSession arg1;
                RepositoryDef arg2;
                EMModelGroup arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (RepositoryDef) in.readObject();
                    // The third value must be an EMModelGroup, which is what sets this overload
                    // apart from index 22.
                    arg3 = (EMModelGroup) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Binds to the three-argument overload because three typed values are passed.
                MiningResults $result[] = server.getExistingMiningModels(arg1, arg2, arg3);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 24: {

                RemoteSession arg1;
                RepositoryDef arg2;
                EMModelGroup arg3;
                ModelTemplate arg4;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (RepositoryDef) in.readObject();
                    arg3 = (EMModelGroup) in.readObject();
                    // Index 24 reads a ModelTemplate fourth. Index 25 reads a ProjectInterface in
                    // the same position, so sending the wrong one under either index fails the
                    // cast.
                    arg4 = (ModelTemplate) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The static type ModelTemplate of arg4 picks the overload here.
                MiningResults $result[] = server.getExistingMiningModels(arg1, arg2, arg3, arg4);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 25: {

                RemoteSession arg1;
                RepositoryDef arg2;
                EMModelGroup arg3;
                ProjectInterface arg4;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (RepositoryDef) in.readObject();
                    arg3 = (EMModelGroup) in.readObject();
                    // ProjectInterface as the fourth argument selects the project overload of
                    // getExistingMiningModels.
                    arg4 = (ProjectInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Identical call text to index 24, but arg4's declared type makes Java bind it to
                // the other four-argument overload.
                MiningResults $result[] = server.getExistingMiningModels(arg1, arg2, arg3, arg4);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 26: {

                RemoteSession arg1;
                RepositoryDef arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (RepositoryDef) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // getExistingModelGroups returns an EMModelGroup array, written as one object just
                // like the MiningResults arrays.
                EMModelGroup $result[] = server.getExistingModelGroups(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 27: {
                // No arguments: the stream is released and the server is asked directly for its
                // FolderTemplateManager.
                call.releaseInputStream();
                FolderTemplateManager $result = server.getFolderTemplateManager();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The manager object is written with writeObject, so its class must be
                    // serializable or exportable for the reply to succeed.
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 28: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Session-only call. The List result is written as one object.
                List $result = server.getIdentities(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 29: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Same shape as getIdentities, returning a List from getIdentityGroups.
                List $result = server.getIdentityGroups(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 30: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The result is declared as ArrayList, not List, matching the return type in the
                // operations entry.
                ArrayList $result = server.getLibAndTableInfo(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 31: {
                call.releaseInputStream();
                // Parameterless call. The returned LifecycleTemplateManager is marshalled like the
                // other manager results.
                LifecycleTemplateManager $result = server.getLifecycleTemplateManager();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 32: {
                call.releaseInputStream();
                // Parameterless call returning a String, which is written with writeObject.
                String $result = server.getLocalClass();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 33: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Session-only call returning a List from getMMRepositories.
                List $result = server.getMMRepositories(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 34: {
                call.releaseInputStream();
                // The method is named getModelTemplateManger, and this call and the operations
                // entry must both use that exact spelling.
                ModelTemplateManager $result = server.getModelTemplateManger();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 35: {
                call.releaseInputStream();
                // Parameterless call returning the server's name String.
                String $result = server.getName();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 36: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Session-only call returning a List from getPersons.
                List $result = server.getPersons(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 37: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The two-argument getPhysicalTableData overload, index 37. The session and table
                // are read in that order.
                ExecutionResults $result = server.getPhysicalTableData(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 38: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                ScoringTaskInterface arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    // The extra ScoringTaskInterface read here is what makes index 38 the
                    // three-argument overload.
                    arg3 = (ScoringTaskInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Three typed arguments bind this call to the overload that also takes the scoring
                // task.
                ExecutionResults $result = server.getPhysicalTableData(arg1, arg2, arg3);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 39: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Session-only call returning a preferences Map. setPreferences at index 54 takes
                // a Map in the other direction.
                Map $result = server.getPreferences(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 40: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Mirrors getEMRepositoryDefs: the session goes in and a RepositoryDef array comes
                // out as one written object.
                RepositoryDef $result[] = server.getPublishRepositoryDefs(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 41: {

                Object arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The argument is read as a plain Object with no cast, so no
                    // ClassCastException can occur here. Only IOException or
                    // ClassNotFoundException can interrupt this read.
                    arg1 = in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The Object result goes back with writeObject whatever its runtime class.
                // Marshalling fails only if that class cannot be serialized or exported.
                Object $result = server.getRemoteObject(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 42: {
                // Parameterless call. The stream is released before asking for the
                // ReportTemplateManager.
                call.releaseInputStream();
                ReportTemplateManager $result = server.getReportTemplateManager();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 43: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Session-only call returning a List, unlike the array-returning RepositoryDef
                // methods at indices 21 and 40.
                List $result = server.getRepositoryDefs(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 44: {
                call.releaseInputStream();
                // Parameterless call whose SummaryInfo result is written as one object.
                SummaryInfo $result = server.getSummaryInfo();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 45: {
                call.releaseInputStream();
                // Parameterless call whose UUIDInfo result is written as one object.
                UUIDInfo $result = server.getUUIDInfo();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 46: {

                RemoteSession arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Session-only call returning a String produced from the session.
                String $result = server.getUserName(arg1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 47: {

                RemoteSession arg1;
                ContentInterface arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (ContentInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The second argument is a ContentInterface read just above. The ExecutionResults
                // returned here is written back like the execute results.
                ExecutionResults $result = server.openSasDataset(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 48: {

                RemoteSession arg1;
                MMFolderInterface arg2;
                ChannelInterface arg3;
                String arg4;
                Map arg5;
                boolean arg6;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (MMFolderInterface) in.readObject();
                    arg3 = (ChannelInterface) in.readObject();
                    arg4 = (String) in.readObject();
                    arg5 = (Map) in.readObject();
                    // The last argument is a primitive boolean read with readBoolean, not
                    // readObject. The caller must therefore write it as a raw boolean directly
                    // after the Map.
                    arg6 = in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Six arguments bind to the only publish overload that returns ExecutionStatus.
                ExecutionStatus $result = server.publish(arg1, arg2, arg3, arg4, arg5, arg6);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 49: {

                RemoteSession arg1;
                ProjectInterface arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (ProjectInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // With a ProjectInterface as arg2, this two-argument call binds to the project
                // overload of publish, not the analytical model one at index 51.
                MetadataInterface $result = server.publish(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 50: {

                RemoteSession arg1;
                ProjectInterface arg2;
                RepositoryDef arg3;
                FolderInterface arg4;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (ProjectInterface) in.readObject();
                    arg3 = (RepositoryDef) in.readObject();
                    arg4 = (FolderInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Four arguments with a ProjectInterface second select the project publish
                // overload that also takes a repository definition and a folder.
                MetadataInterface $result = server.publish(arg1, arg2, arg3, arg4);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 51: {

                RemoteSession arg1;
                AnalyticalModelInterface arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (AnalyticalModelInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // arg2 is declared AnalyticalModelInterface, so this two-argument publish differs
                // from index 49 only by that static type.
                MetadataInterface $result = server.publish(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 52: {

                RemoteSession arg1;
                AnalyticalModelInterface arg2;
                RepositoryDef arg3;
                FolderInterface arg4;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (AnalyticalModelInterface) in.readObject();
                    arg3 = (RepositoryDef) in.readObject();
                    arg4 = (FolderInterface) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Model counterpart of index 50. The same repository definition and folder follow
                // the model argument.
                MetadataInterface $result = server.publish(arg1, arg2, arg3, arg4);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 53: {

                RemoteSession arg1;
                String arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Void call taking the session and a String. Only the normal-return header is sent
                // back.
                server.removeRepositoryFromApplication(arg1, arg2);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 54: {

                RemoteSession arg1;
                Map arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    // The Map is read with an unchecked cast to the raw type, so its entry types
                    // are not verified at this point.
                    arg2 = (Map) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Void call. The preferences Map read above is passed straight through.
                server.setPreferences(arg1, arg2);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 55: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    arg3 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // First of the seven unassign cases, indices 55 to 61. Each reads the same
                // session, table and String triple as the assign cases.
                server.unassignInputDataSource(arg1, arg2, arg3);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 56: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    arg3 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Counterpart of assignOutputDataSource, with an identical argument layout and
                // void return.
                server.unassignOutputDataSource(arg1, arg2, arg3);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 57: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    arg3 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Project input variant of unassign. It is only distinguishable from its
                // neighbours by hash or index.
                server.unassignProjectInputDataSource(arg1, arg2, arg3);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 58: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    arg3 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Project output variant of unassign, reached through index 58.
                server.unassignProjectOutputDataSource(arg1, arg2, arg3);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 59: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    arg3 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Result variant of unassign, reached through index 59.
                server.unassignResultDataSource(arg1, arg2, arg3);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 60: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    arg3 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Test variant of unassign, reached through index 60.
                server.unassignTestDataSource(arg1, arg2, arg3);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 61: {

                RemoteSession arg1;
                PhysicalTableInterface arg2;
                String arg3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    arg2 = (PhysicalTableInterface) in.readObject();
                    arg3 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Last unassign case, index 61, the counterpart of assignTrainDataSource at index
                // 8.
                server.unassignTrainDataSource(arg1, arg2, arg3);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 62: {

                RemoteSession arg1;
                List arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (RemoteSession) in.readObject();
                    // The List is read as a raw type, so its element types are not checked before
                    // it reaches validateParticipants.
                    arg2 = (List) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The List returned by validateParticipants is written back as one object.
                List $result = server.validateParticipants(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            default:
                // Reached when the caller passed a non-negative index of 63 or more together with
                // a matching interface hash. An index resolved from a method hash never gets here,
                // because the chain only yields 0 to 62.
                throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns a copy of the table, so callers cannot replace or reorder entries in the shared
     * static array. The clone is shallow, so the Operation objects inside are the same instances.
     */
    public Operation[] getOperations() {
        return operations.clone();
    }
}
