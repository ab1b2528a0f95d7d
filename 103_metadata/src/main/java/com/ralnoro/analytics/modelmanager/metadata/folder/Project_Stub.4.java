package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * Holds remote method handles and forwarding methods that read folder and
 * project properties, child items, content and history through the inherited
 * remote reference.
 */
public final class Project_Stub 
    extends RemoteStub 
    implements ProjectInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{

    /**
     * Each handle is passed to ref.invoke together with the long hash written in the matching
     * method, and both must describe the same method signature. The numeric suffix only keeps the
     * names apart; it is not sent anywhere.
     */
    private static java.lang.reflect.Method $method_getChildCount_67;
    private static java.lang.reflect.Method $method_getChildren_68;
    /**
     * The two getChildren overloads need separate handles and separate hashes, because the remote
     * side tells overloads apart by signature, not by name.
     */
    private static java.lang.reflect.Method $method_getChildren_69;
    private static java.lang.reflect.Method $method_getClassificationTargetValues_70;
    private static java.lang.reflect.Method $method_getComparator_71;
    private static java.lang.reflect.Method $method_getContainer_72;
    private static java.lang.reflect.Method $method_getContent_73;
    private static java.lang.reflect.Method $method_getContentCreateDate_74;
    private static java.lang.reflect.Method $method_getContentInfo_75;
    private static java.lang.reflect.Method $method_getContentItemByFileNameExtension_76;
    private static java.lang.reflect.Method $method_getContentItems_77;
    private static java.lang.reflect.Method $method_getContentModifyDate_78;
    private static java.lang.reflect.Method $method_getCreateDate_79;
    private static java.lang.reflect.Method $method_getCreatedBy_80;
	private static java.lang.reflect.Method $method_getDefaultChannel_81;
	private static java.lang.reflect.Method $method_getDefaultResponseDSTable_82;
	private static java.lang.reflect.Method $method_getDefaultScoringInputDSTable_83;
	private static java.lang.reflect.Method $method_getDefaultScoringOutputDSTable_84;
	private static java.lang.reflect.Method $method_getDefaultScoringVersion_85;
	private static java.lang.reflect.Method $method_getDefaultTestDSTable_86;
	private static java.lang.reflect.Method $method_getDefaultTrainDSTable_87;
    private static java.lang.reflect.Method $method_getDescription_88;
    
    private static java.lang.reflect.Method $method_getDocuments_89;
    private static java.lang.reflect.Method $method_getEntityKey_90;
    private static java.lang.reflect.Method $method_getEntityURL_91;
    private static java.lang.reflect.Method $method_getExtensions_92;
    private static java.lang.reflect.Method $method_getFolderTemplate_93;
    private static java.lang.reflect.Method $method_getFolderType_94;
    private static java.lang.reflect.Method $method_getGUID_95;
    private static java.lang.reflect.Method $method_getGeneralProperties_96;
    private static java.lang.reflect.Method $method_getGroups_97;
    private static java.lang.reflect.Method $method_getHistory_98;
    private static java.lang.reflect.Method $method_getHistoryAsString_99;
    private static java.lang.reflect.Method $method_getIdentifier_100;
    private static java.lang.reflect.Method $method_getIdentities_101;
	
    private static java.lang.reflect.Method $method_getImplementors_102;	
	
    private static java.lang.reflect.Method $method_getIndicatorDefined_103;
    
    private static java.lang.reflect.Method $method_getItem_104;
    private static java.lang.reflect.Method $method_getItemByClass_105;


    /**
     * Returns the child count read on the remote side. A null or non-Integer result fails the
     * unboxing below with a runtime exception, which is passed to the caller unwrapped.
     */
    public int getChildCount() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	// Every forwarding method uses the same catch order. RuntimeException comes first so unchecked
	// failures, including a bad cast of the result, reach the caller unchanged. The declared
	// checked types come next. The catch of Exception must stay last; placed earlier it would make
	// the later catches unreachable and the class would not compile.
	try {
	    // A null argument array marks a call with no parameters. The hash must match the signature
	    // the remote side expects for this method; if the signature changes, the hash must change
	    // with it.
	    Object result = ref.invoke(this, $method_getChildCount_67, null, -4047708983218406137L);
	    // The remote call returns the count boxed as an Object, so it has to be cast back to
	    // Integer and unboxed here.
	    return ((Integer)result).intValue();
	} catch (RuntimeException e) {
	    // Rethrown as is, so it is not wrapped by the final catch.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Any checked exception this method does not declare is wrapped in UnexpectedException, a
	    // RemoteException subclass, so callers only ever see the declared types. The original
	    // stays available as the cause.
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * The list comes back as a raw java.util.List. A null result passes through the cast as null.
     */
    public java.util.List getChildren() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getChildren_68, null, -959599642688700452L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * The name argument travels in the argument array, so it must be serializable; a String always
     * is.
     */
    public java.util.List getChildren(java.lang.String arg_0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    // Argument order in the array must follow the parameter order of the remote method.
	    Object result = ref.invoke(this, $method_getChildren_69, new java.lang.Object[] {arg_0}, -7516628806672210400L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getClassificationTargetValues() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getClassificationTargetValues_70, null, -8617545560167018106L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * This method declares only RemoteException. Any checked exception raised by the call,
     * ServiceException included, therefore reaches the caller wrapped in UnexpectedException.
     */
    public java.util.Comparator getComparator() throws java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getComparator_71, null, -2334929987352635315L);
	    return (java.util.Comparator)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContainer_72, null, 3548151657593238510L);
	    return (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * Reads one content entry by name, and is the only method here that also declares
     * FileNotFoundException.
     */
    public com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String arg_0) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContent_73, new java.lang.Object[] {arg_0}, 2866950258644469729L);
	    return (com.ralnoro.services.information.metadata.ContentInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.io.FileNotFoundException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public java.util.Date getContentCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContentCreateDate_74, null, -6786159478504750201L);
	    return (java.util.Date)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public com.ralnoro.services.information.ContentInfo getContentInfo() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContentInfo_75, null, 8273143324107921735L);
	    return (com.ralnoro.services.information.ContentInfo)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public java.util.List getContentItemByFileNameExtension(java.lang.String arg_0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContentItemByFileNameExtension_76, new java.lang.Object[] {arg_0}, 8481076891051115840L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * The boolean flag is forwarded unchanged. What it selects is decided on the remote side.
     */
    public java.util.List getContentItems(boolean arg_0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    // A primitive cannot go into an Object array, so the flag is boxed to the shared Boolean
	    // constants before the call.
	    Object result = ref.invoke(this, $method_getContentItems_77, new java.lang.Object[] {(arg_0)?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE}, -7352497924146843144L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public java.util.Date getContentModifyDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContentModifyDate_78, null, -2539239537873965391L);
	    return (java.util.Date)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public java.util.Date getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getCreateDate_79, null, 8951706297049082161L);
	    return (java.util.Date)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getCreatedBy() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getCreatedBy_80, null, -8861656628287700036L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getDefaultChannel() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultChannel_81, null, 1551398844614197740L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getDefaultResponseDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultResponseDSTable_82, null, -3243836543261921725L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getDefaultScoringInputDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultScoringInputDSTable_83, null, 3360606370508855019L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getDefaultScoringOutputDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultScoringOutputDSTable_84, null, -8647986247151501601L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * The result is cast to VersionInterface. A value of any other type fails with
     * ClassCastException, which passes through the RuntimeException catch.
     */
    public VersionInterface getDefaultScoringVersion() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultScoringVersion_85, null, -8693382924949348056L);
	    return (VersionInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getDefaultTestDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultTestDSTable_86, null, 7482353566440767161L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getDefaultTrainDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultTrainDSTable_87, null, -9164928685827169797L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * Like getComparator, this declares no ServiceException, so a checked failure from the call
     * arrives as UnexpectedException.
     */
    public String getDescription() throws java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDescription_88, null, 6422245352532609268L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public java.util.List getDocuments() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDocuments_89, null, 9220837545405194418L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * IllegalStateException is unchecked, so the RuntimeException catch already rethrows it
     * unchanged. Listing it in the throws clause only documents it.
     */
    public String getEntityKey() throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getEntityKey_90, null, -4451258846044427579L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getEntityURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getEntityURL_91, null, -7922427105319074282L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public List getExtensions() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getExtensions_92, null, -6484744825045916060L);
	    return (List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public com.ralnoro.analytics.modelmanager.core.template.FolderTemplate getFolderTemplate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getFolderTemplate_93, null, 6119382647453025159L);
	    return (com.ralnoro.analytics.modelmanager.core.template.FolderTemplate)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getFolderType() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getFolderType_94, null, 82485119353721794L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * Only RemoteException is declared, so any other checked failure is wrapped before it reaches
     * the caller.
     */
    public String getGUID() throws java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getGUID_95, null, 3260985488095191836L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public java.util.Map getGeneralProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getGeneralProperties_96, null, -7399677858684942998L);
	    return (java.util.Map)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public List getGroups() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getGroups_97, null, -563451600141922064L);
	    return (List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public java.util.List getHistory() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getHistory_98, null, -4171200044995156183L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getHistoryAsString() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getHistoryAsString_99, null, 6644789292711526358L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public String getIdentifier() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getIdentifier_100, null, -8978735495292764410L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public List getIdentities() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getIdentities_101, null, 3284329200960785564L);
	    return (List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


	public java.util.List getImplementors() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
	{
		try {
			Object result = ref.invoke(this, $method_getImplementors_102, null, -1342738320897971246L);
			return (java.util.List)result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
			"undeclared checked exception", e);
		}
		}
		
	

    /**
     * Same reduced set of declared exceptions as getGUID and getDescription.
     */
    public String getIndicatorDefined() throws java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getIndicatorDefined_103, null, 8773190400344571600L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    public com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String arg_0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getItem_104, new java.lang.Object[] {arg_0}, 4163538316302492373L);
	    return (com.ralnoro.services.information.metadata.MetadataInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


    /**
     * Both arguments are sent in parameter order: the name first, then the Class. Class is
     * serializable, so it can be sent as an argument.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String arg_0, java.lang.Class arg_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    // Swapping the two array entries would still compile, but the remote side would receive
	    // them in the wrong parameter positions.
	    Object result = ref.invoke(this, $method_getItemByClass_105, new java.lang.Object[] {arg_0, arg_1}, 1826641818706392452L);
	    return (com.ralnoro.services.information.metadata.MetadataInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }


}
