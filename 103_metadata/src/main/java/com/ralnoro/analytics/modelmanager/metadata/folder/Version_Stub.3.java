package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI stub that forwards each call to the remote version object.
 */
public final class Version_Stub
    extends RemoteStub
    implements VersionInterface, MMFolderInterface, FolderInterface,
    PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Wraps the remote reference that every method below calls through; super stores it in the
     * inherited ref field, and this class never replaces it.
     */
    public Version_Stub(final RemoteRef ref)
    {
        super(ref);
    }

    /**
     * Takes no arguments and returns nothing. All of the work happens on the remote object, and
     * the outcome reaches the caller only as a normal return or as one of the exceptions below.
     */
    public void add() throws ServiceException, RemoteException
    {
        try
        {
            // Methods without parameters pass null rather than an empty array as the argument
            // list.
            this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        }
        catch (final RuntimeException ex)
        {
            // RuntimeException is caught first so unchecked errors, including a ClassCastException
            // from a result cast, go to the caller unchanged. Otherwise the final Exception clause
            // would wrap them.
            throw ex;
        }
        catch (final RemoteException ex)
        {
            // RemoteException is declared, so it is rethrown as is. UnexpectedException from the
            // last clause is itself a RemoteException, so callers see every failure through the
            // throws clause.
            throw ex;
        }
        catch (final ServiceException ex)
        {
            // ServiceException is declared by this method, so it passes through unwrapped.
            throw ex;
        }
        catch (final Exception ex)
        {
            // Any other checked exception from invoke is not in the throws clause and cannot be
            // rethrown directly. It is wrapped as the cause of an UnexpectedException, and the
            // caller can get the original from getCause().
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAccessControl(final AccessControlEntryInterface accessControlEntry)
        throws ServiceException, RemoteException
    {
        try
        {
            // The long constant in each invoke call identifies this method to the server for the
            // given signature. If the parameter list changes while the constant stays the same,
            // the call no longer reaches the intended method.
            this.ref.invoke(this, $method_addAccessControl_1,
                new Object[] { accessControlEntry }, -1959013048160515739L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAssociation(final MetadataInterface association)
        throws ServiceException, RemoteException
    {
        try
        {
            // Argument arrays hold exactly one entry per declared parameter, in declaration order.
            // The receiving side unpacks them by position.
            this.ref.invoke(this, $method_addAssociation_2, new Object[] { association },
                2885151860097553276L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttribute(final String key, final String value)
        throws ServiceException, RemoteException
    {
        try
        {
            // Key and value go in that order. Swapping them in the array would swap them on the
            // remote object, and nothing here would detect it.
            this.ref.invoke(this, $method_addAttribute_3, new Object[] { key, value },
                761079132610767109L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttributes(final Map attributes) throws ServiceException, RemoteException
    {
        try
        {
            // The whole Map goes as a single argument and is not split into pairs here.
            this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes },
                7593328259419364732L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * ItemAlreadyExistsException has no catch clause of its own. It reaches the caller unwrapped
     * only if it is a RuntimeException, RemoteException or ServiceException; otherwise the last
     * clause wraps it.
     */
    public ContentInterface addBinaryAttachment(final InputStream in, final String name,
        final Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            // The stream, name and properties map are passed in parameter order as three separate
            // arguments.
            final Object $result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {
                in,
                name,
                properties }, 4499547475465171979L);
            // A null result casts to null. A result of another type throws ClassCastException,
            // which the RuntimeException clause rethrows unchanged.
            return (ContentInterface) $result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addBinaryFile(final InputStream in, final String filetype,
        final boolean useBlockSize) throws ServiceException, ItemAlreadyExistsException,
        RemoteException
    {
        try
        {
            // The argument array holds only Objects, so the primitive flag is boxed to the shared
            // Boolean constants.
            final Object $result = this.ref
                .invoke(this, $method_addBinaryFile_6, new Object[] {
                    in,
                    filetype,
                    useBlockSize ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
            return (ContentInterface) $result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addChild(final PublicObjectInterface newChild) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addChild_7, new Object[] { newChild }, 8733002581666919890L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addDocument(final com.ralnoro.services.information.metadata.DocumentInterface document)
        throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addDocument_8, new Object[] { document },
                -8602279291696268165L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addExtension(final String tagName, final String content, final String tagSuffix)
        throws ServiceException, RemoteException
    {
        try
        {
            // Three strings in parameter order: tag name, content, suffix. The array length must
            // stay three to match the method's signature.
            this.ref.invoke(this, $method_addExtension_9, new Object[] { tagName, content, tagSuffix },
                -8576251689251054743L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addGroup(final GroupInterface group) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addHistory(final String key, final String value) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addHistory_11, new Object[] { key, value },
                1291587196713431389L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addImplementor(final SoftwareComponentInterface implementor)
        throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addImplementor_12, new Object[] { implementor },
                3671917689200591261L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addItem(final MetadataInterface item) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addKeyword(final String keyword) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addKeyword_14, new Object[] { keyword }, 4441610229541387665L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Whatever the remote side returns, including null, comes back cast to MetadataInterface.
     */
    public MetadataInterface addNewItem(final String objectID, final String objectType)
        throws ServiceException, RemoteException
    {
        try
        {
            final Object $result = this.ref.invoke(this, $method_addNewItem_15, new Object[] {
                objectID,
                objectType }, -4082275052932016335L);
            return (MetadataInterface) $result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addNote(final String note) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addNoteTextStore(final TextStoreInterface ts) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addNoteTextStore_17, new Object[] { ts }, 5903230379870836708L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * This overload has its own Method field and its own constant, separate from the
     * single-argument addNoteTextStore above. Each overload must keep its own pair.
     */
    public TextStoreInterface addNoteTextStore(final String name, final String description,
        final String filename, final String contentType) throws ServiceException, RemoteException
    {
        try
        {
            final Object $result = this.ref.invoke(this, $method_addNoteTextStore_18,
                new Object[] { name, description, filename, contentType }, 9081379497953764428L);
            return (TextStoreInterface) $result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addObjectProperty(final PropertyInterface property) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addObjectProperty_19, new Object[] { property },
                -201275909706460916L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Four strings of the same type are sent in parameter order. Because they share a type, an
     * ordering mistake here would compile and still be sent as is.
     */
    public void addObjectProperty(final String primaryObjectType, final String primaryObjectID,
        final String secondaryObjectType, final String secondaryObjectID) throws ServiceException,
        RemoteException
    {
        try
        {
            // The primary type and ID come before the secondary type and ID, matching the
            // parameter list.
            this.ref.invoke(this, $method_addObjectProperty_20, new Object[] {
                primaryObjectType,
                primaryObjectID,
                secondaryObjectType,
                secondaryObjectID }, -623876053988348648L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Both lists go as separate arguments, users first, then groups.
     */
    public void addPermissions(final List users, final List groups) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addPermissions_21, new Object[] { users, groups },
                4266949707165814556L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addProcessorInterface(final String key, final ProcessorInterface processor)
        throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addProcessorInterface_22, new Object[] { key, processor },
                765618523448401727L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addPrompt(final BaseOMRPromptInterface prompt) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addPrompt_23, new Object[] { prompt }, 2387313239210872053L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addPropertySet(final PropertySetInterface propertySet) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addPropertySet_24, new Object[] { propertySet },
                -5307732752993837446L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addRemark(final RemarksInterface remark) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addRemark_25, new Object[] { remark }, 1300461909816599354L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addResponsibleParty(final Responsibility responsibility) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addResponsibleParty_26, new Object[] { responsibility },
                -4792776271873261033L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addSubfolder(final FolderInterface subfolder) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addSubfolder_27, new Object[] { subfolder },
                -2299804324852573816L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addTextAttachment(final ReaderAdapter in, final String name,
        final Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            final Object $result = this.ref.invoke(this, $method_addTextAttachment_28, new Object[] {
                in,
                name,
                properties }, 7153395595760515994L);
            return (ContentInterface) $result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addTextFile(final ReaderAdapter in, final String filetype,
        final boolean useBlockSize) throws ServiceException, ItemAlreadyExistsException,
        RemoteException
    {
        try
        {
            final Object $result = this.ref
                .invoke(this, $method_addTextFile_29, new Object[] {
                    in,
                    filetype,
                    useBlockSize ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
            return (ContentInterface) $result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Only RemoteException is declared here, so there is no ServiceException clause.
     */
    public void addTransactionListener(final MetadataInterface importer) throws RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addTransactionListener_30, new Object[] { importer },
                -6511777332369908940L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            // In this method a ServiceException from invoke is not rethrown directly. It ends up
            // here and is wrapped in UnexpectedException like any other undeclared checked
            // exception.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addUsedByPrototype(final MetadataInterface usedByPrototype)
        throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addUsedByPrototype_31, new Object[] { usedByPrototype },
                -56984416780417172L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The Variable array is passed as a single element of the argument array, not spread into it.
     * An empty or null array is passed along as is.
     */
    public ContentInterface addVersionInputVars(final Variable[] addSet) throws ServiceException,
        RemoteException
    {
        try
        {
            final Object $result = this.ref.invoke(this, $method_addVersionInputVars_32,
                new Object[] { addSet }, 5650041045868173805L);
            return (ContentInterface) $result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same calling pattern as addVersionInputVars, but it uses its own Method field and constant.
     */
    public ContentInterface addVersionOutputVars(final Variable[] addSet) throws ServiceException,
        RemoteException
    {
        try
        {
            final Object $result = this.ref.invoke(this, $method_addVersionOutputVars_33,
                new Object[] { addSet }, 8106300145932222487L);
            return (ContentInterface) $result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Like add, this passes a null argument list.
     */
    public void checkin() throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_checkin_34, null, -8833240841754761330L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * One static Method field per remote method, each used only by the stub method of the same
     * name. The numeric suffix keeps overloads apart; for example, _17 and _18 are the two
     * addNoteTextStore forms.
     */
    private static Method $method_add_0;

    private static Method $method_addAccessControl_1;

    private static Method $method_addAssociation_2;

    private static Method $method_addAttribute_3;

    private static Method $method_addAttributes_4;

    private static Method $method_addBinaryAttachment_5;

    private static Method $method_addBinaryFile_6;

    private static Method $method_addChild_7;

    private static Method $method_addDocument_8;

    private static Method $method_addExtension_9;

    private static Method $method_addGroup_10;

    private static Method $method_addHistory_11;

    private static Method $method_addImplementor_12;

    private static Method $method_addItem_13;

    private static Method $method_addKeyword_14;

    private static Method $method_addNewItem_15;

    private static Method $method_addNote_16;

    private static Method $method_addNoteTextStore_17;

    /**
     * Second addNoteTextStore overload, the four-string form. It is used only by that method.
     */
    private static Method $method_addNoteTextStore_18;

    private static Method $method_addObjectProperty_19;

    /**
     * Second addObjectProperty overload, the four-string form. It is used only by that method.
     */
    private static Method $method_addObjectProperty_20;

    private static Method $method_addPermissions_21;

    private static Method $method_addProcessorInterface_22;

    private static Method $method_addPrompt_23;

    private static Method $method_addPropertySet_24;

    private static Method $method_addRemark_25;

    private static Method $method_addResponsibleParty_26;

    private static Method $method_addSubfolder_27;

    private static Method $method_addTextAttachment_28;

    private static Method $method_addTextFile_29;

    private static Method $method_addTransactionListener_30;

    private static Method $method_addUsedByPrototype_31;

    private static Method $method_addVersionInputVars_32;

    private static Method $method_addVersionOutputVars_33;

    private static Method $method_checkin_34;
}
