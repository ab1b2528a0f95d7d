package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * RMI client stub: every call is forwarded through the remote reference, identified by its method hash.
 */
public final class ReportExportIO_Stub extends RemoteStub implements ReportExportIOInterface, MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * There is one Method handle per remote operation, and each is passed to invoke together with
     * that operation's hash. The two addObjectProperty overloads keep separate handles, 9 and 10.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAttribute_2;
    private static Method $method_addAttributes_3;
    private static Method $method_addDocument_4;
    private static Method $method_addExtension_5;
    private static Method $method_addGroup_6;
    private static Method $method_addImplementor_7;
    private static Method $method_addKeyword_8;
    private static Method $method_addObjectProperty_9;
    private static Method $method_addObjectProperty_10;
    private static Method $method_addPermissions_11;
    private static Method $method_addProcessorInterface_12;
    private static Method $method_addPrompt_13;
    private static Method $method_addPropertySet_14;
    private static Method $method_addRemark_15;
    private static Method $method_addResponsibleParty_16;
    private static Method $method_addTransactionListener_17;
    private static Method $method_addUsedByPrototype_18;
    private static Method $method_checkin_19;
    private static Method $method_checkout_20;
    private static Method $method_clearTemporaryDAVContent_21;
    private static Method $method_commit_22;
    private static Method $method_copyTo_23;
    private static Method $method_countAssociatedObjects_24;
    private static Method $method_createPersistenceSessionDO_25;
    private static Method $method_delete_26;
    private static Method $method_deleteAttribute_27;
    private static Method $method_deleteAttributes_28;
    private static Method $method_destroy_29;
    private static Method $method_findCustomAssociationWithName_30;
    private static Method $method_getAccessControls_31;
    private static Method $method_getAttribute_32;
    private static Method $method_getAttributes_33;
    private static Method $method_getAuthorizationUtil_34;
    private static Method $method_getConcise_35;
    private static Method $method_getConciseAttribute_36;
    private static Method $method_getContainer_37;
    private static Method $method_getContent_38;
    
    /**
     * RemoteStub keeps this reference, and every method below sends its call through it, so one
     * stub always addresses exactly one remote object.
     */
    public ReportExportIO_Stub(final RemoteRef ref) {
        super(ref);
    }
    
    @Override
    public void add() throws ServiceException, RemoteException {
        // The catches run from specific to general. Runtime failures, RemoteException and the
        // declared checked exceptions are rethrown unchanged, and only what reaches the last
        // branch gets wrapped. Every method below repeats this order, and the general Exception
        // branch must stay last in each of them.
        try {
            // The long value is the operation hash that RemoteRef.invoke uses to pick the server
            // method. It is derived from this method's name and parameter types, so it must change
            // together with the signature on both ends, or the server will not recognise the call.
            // A null argument array stands for a call with no parameters.
            this.ref.invoke(this, ReportExportIO_Stub.$method_add_0, null, 7442693827464960371L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            // Only checked exceptions that this method does not declare reach this branch.
            // UnexpectedException is itself a RemoteException, so wrapping them keeps the throws
            // clause true for every caller, and the original stays available as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addAccessControl(final AccessControlEntryInterface accessControl) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addAttribute(final String name, final String value) throws ServiceException, RemoteException {
        try {
            // Arguments are sent in declaration order. Swapping name and value in this array would
            // swap them on the server without raising any error.
            this.ref.invoke(this, ReportExportIO_Stub.$method_addAttribute_2, new Object[] { name, value }, 761079132610767109L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addAttributes(final Map attributes) throws ServiceException, RemoteException {
        try {
            // The raw Map travels as a single argument, and its keys and values are not checked
            // here. An unsuitable entry fails only during marshalling or at the server.
            this.ref.invoke(this, ReportExportIO_Stub.$method_addAttributes_3, new Object[] { attributes }, 7593328259419364732L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addDocument(final DocumentInterface documentInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addDocument_4, new Object[] { documentInterface }, -8602279291696268165L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addExtension(final String name, final String value, final String type) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addExtension_5, new Object[] { name, value, type }, -8576251689251054743L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addGroup(final GroupInterface groupInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addGroup_6, new Object[] { groupInterface }, -4510615404322099249L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addImplementor(final SoftwareComponentInterface softwareComponentInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addImplementor_7, new Object[] { softwareComponentInterface }, 3671917689200591261L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addKeyword(final String keyword) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addKeyword_8, new Object[] { keyword }, 4441610229541387665L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addObjectProperty(final PropertyInterface propertyInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addObjectProperty_9, new Object[] { propertyInterface }, -201275909706460916L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addObjectProperty(final String name, final String propertyName, final String value, final String type) throws ServiceException, RemoteException {
        try {
            // The two addObjectProperty overloads share a name, so only their separate Method
            // handles and hashes tell them apart at the server. The array order name,
            // propertyName, value, type must match the parameter order.
            this.ref.invoke(this, ReportExportIO_Stub.$method_addObjectProperty_10, new Object[] { name, propertyName, value, type }, -623876053988348648L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addPermissions(final List identities, final List permissions) throws ServiceException, RemoteException {
        try {
            // Both lists are sent exactly as given. No size or content check happens on this side,
            // so any pairing of identities with permissions is left to the server.
            this.ref.invoke(this, ReportExportIO_Stub.$method_addPermissions_11, new Object[] { identities, permissions }, 4266949707165814556L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addProcessorInterface(final String name, final ProcessorInterface processorInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addProcessorInterface_12, new Object[] { name, processorInterface }, 765618523448401727L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addPrompt(final BaseOMRPromptInterface baseOMRPromptInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addPrompt_13, new Object[] { baseOMRPromptInterface }, 2387313239210872053L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addPropertySet(final PropertySetInterface propertySetInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addPropertySet_14, new Object[] { propertySetInterface }, -5307732752993837446L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addRemark(final RemarksInterface remarksInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addRemark_15, new Object[] { remarksInterface }, 1300461909816599354L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addResponsibleParty(final Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addResponsibleParty_16, new Object[] { responsibility }, -4792776271873261033L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addTransactionListener(final MetadataInterface metadataInterface) throws RemoteException {
        // This operation declares only RemoteException. A ServiceException raised by the server
        // therefore reaches the caller wrapped in UnexpectedException, not as itself.
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addTransactionListener_17, new Object[] { metadataInterface }, -6511777332369908940L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void addUsedByPrototype(final MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addUsedByPrototype_18, new Object[] { metadataInterface }, -56984416780417172L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void checkin() throws ServiceException, RemoteException {
        try {
            // checkin and checkout take no arguments, so the null array applies here too. Any
            // ordering between them is enforced by the server, not by this stub.
            this.ref.invoke(this, ReportExportIO_Stub.$method_checkin_19, null, -8833240841754761330L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void checkout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_checkout_20, null, 6153307880765361497L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Looks up a class by name. Turning ClassNotFoundException into NoClassDefFoundError lets this
     * be called where no checked exception may be thrown, and it reports a missing class as a
     * linkage error.
     */
    static Class class$(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    @Override
    public void clearTemporaryDAVContent() throws RemoteException {
        // Like addTransactionListener, this declares only RemoteException, so any other checked
        // exception from the server arrives wrapped in UnexpectedException.
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_clearTemporaryDAVContent_21, null, -4030997473482631674L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void commit() throws ServiceException, RemoteException {
        try {
            // commit takes no arguments, and a failure arrives as ServiceException or
            // RemoteException through the usual catches.
            this.ref.invoke(this, ReportExportIO_Stub.$method_commit_22, null, 8461082169793485964L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public MetadataInterface copyTo(final FolderInterface folderInterface, final String name) throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_copyTo_23, new Object[] { folderInterface, name }, -8693026299199155888L);
            // If the server returns a value of another type, this cast throws ClassCastException,
            // and the first catch passes it on unchanged. A null result passes through as null.
            return (MetadataInterface)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public int countAssociatedObjects(final String associationName) throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_countAssociatedObjects_24, new Object[] { associationName }, -8632884651968850056L);
            // The result arrives as an Object, and this cast unboxes it. A null result throws
            // NullPointerException and a value that is not an Integer throws ClassCastException;
            // both leave through the RuntimeException branch without being wrapped.
            return (int)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public PersistenceSessionDO createPersistenceSessionDO() throws ApplicationException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_createPersistenceSessionDO_25, null, 3798358754894194061L);
            return (PersistenceSessionDO)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void delete() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_delete_26, null, 5524676105212060426L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void deleteAttribute(final String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_deleteAttribute_27, new Object[] { name }, -7430859456983296692L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void deleteAttributes(final List names) throws ServiceException, RemoteException {
        try {
            // The raw List is sent unchanged. An empty list is passed along like any other, and
            // the stub itself treats it no differently.
            this.ref.invoke(this, ReportExportIO_Stub.$method_deleteAttributes_28, new Object[] { names }, 5911159917882062437L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void destroy() throws RemoteException {
        // Only RemoteException is declared here as well, so a ServiceException from the server
        // comes back wrapped in UnexpectedException.
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_destroy_29, null, 6818594404755407126L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public CustomAssociation findCustomAssociationWithName(final String name) throws ApplicationException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_findCustomAssociationWithName_30, new Object[] { name }, -1920711063322793709L);
            return (CustomAssociation)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getAccessControls_31, null, 2025869076689622458L);
            // The raw List is returned uncast beyond List itself, so its element types are checked
            // only when the caller uses the entries.
            return (List)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public String getAttribute(final String name) throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getAttribute_32, new Object[] { name }, 2963675235010960570L);
            return (String)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getAttributes_33, null, 763275660637133954L);
            // Like getAccessControls, this returns the raw Map from the server, and its entry
            // types are checked only when read.
            return (Map)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getAuthorizationUtil_34, null, -999185121169981046L);
            return (AuthorizationUtilInterface)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public BaseDO getConcise() throws ApplicationException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getConcise_35, null, -8446678268667978795L);
            return (BaseDO)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public Object getConciseAttribute(final String name) throws ApplicationException, ServiceException, RemoteException {
        try {
            // No cast is applied here, so whatever value the server returns reaches the caller as
            // it is, null included.
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getConciseAttribute_36, new Object[] { name }, -579714860409215561L);
            return result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            // Both ApplicationException and ServiceException are declared for this operation, so
            // either one is rethrown under its own type. Neither is wrapped.
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getContainer_37, null, 3548151657593238510L);
            return (PublicObjectContainerInterface)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public byte[] getContent() throws ApplicationException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getContent_38, null, 8702303729050983270L);
            // The array is returned exactly as it arrives. A null result stays null, and nothing
            // on this side checks the length.
            return (byte[])result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
