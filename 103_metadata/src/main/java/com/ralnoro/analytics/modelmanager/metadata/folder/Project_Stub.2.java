package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.io.InputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote project folder. Every interface method here does no work locally:
 * it packs its arguments into an array and forwards them through the remote reference held by
 * RemoteStub. The server's exceptions are re-raised to the caller under the same rules in every
 * method.
 */
public final class Project_Stub
    extends RemoteStub
    implements ProjectInterface, com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, com.ralnoro.services.information.metadata.FolderInterface, com.ralnoro.services.information.publicobject.PublicObjectInterface, com.ralnoro.services.information.metadata.MetadataInterface, Remote {
    /**
     * Each Method field is paired with one hash literal in one invoke call. Overloads such as
     * addNoteTextStore and addObjectProperty have separate fields and hashes, so swapping a pair
     * would send a call to the wrong server method.
     */
    private static java.lang.reflect.Method $method_add_0;
    private static java.lang.reflect.Method $method_addAccessControl_1;
    private static java.lang.reflect.Method $method_addAssociation_2;
    private static java.lang.reflect.Method $method_addAttribute_3;
    private static java.lang.reflect.Method $method_addAttributes_4;
    private static java.lang.reflect.Method $method_addBinaryAttachment_5;
    private static java.lang.reflect.Method $method_addBinaryFile_6;
    private static java.lang.reflect.Method $method_addChild_7;
    private static java.lang.reflect.Method $method_addDocument_8;
    private static java.lang.reflect.Method $method_addExtension_9;
    private static java.lang.reflect.Method $method_addGroup_10;
    private static java.lang.reflect.Method $method_addHistory_11;
    private static java.lang.reflect.Method $method_addImplementor_12;
    private static java.lang.reflect.Method $method_addItem_13;
    private static java.lang.reflect.Method $method_addKeyword_14;
    private static java.lang.reflect.Method $method_addNewItem_15;
    private static java.lang.reflect.Method $method_addNote_16;
    private static java.lang.reflect.Method $method_addNoteTextStore_17;
    private static java.lang.reflect.Method $method_addNoteTextStore_18;
    private static java.lang.reflect.Method $method_addObjectProperty_19;
    private static java.lang.reflect.Method $method_addObjectProperty_20;
    private static java.lang.reflect.Method $method_addPermissions_21;
    private static java.lang.reflect.Method $method_addProcessorInterface_22;
    private static java.lang.reflect.Method $method_addProjectInput_23;
    private static java.lang.reflect.Method $method_addProjectInputVars_24;
    private static java.lang.reflect.Method $method_addProjectInputVars_25;
    private static java.lang.reflect.Method $method_addProjectOutput_26;
    private static java.lang.reflect.Method $method_addProjectOutputVars_27;
    private static java.lang.reflect.Method $method_addProjectOutputVars_28;
    private static java.lang.reflect.Method $method_addPrompt_29;
    private static java.lang.reflect.Method $method_addPropertySet_30;
    private static java.lang.reflect.Method $method_addRemark_31;

    /**
     * The reference carries every call in this class; the stub keeps no other state of its own.
     */
    public Project_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * A method without parameters passes null rather than an empty array as the argument list.
     */
    public void add()
        throws ServiceException,
        RemoteException {
        try {
            // The long identifies the target method to the server. It must match the server's
            // method with this exact name and parameter list, or the call is rejected there.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAccessControl(AccessControlEntryInterface $param_accessControlEntryInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            // Arguments are marshaled by serialization. Each must be serializable or a remote
            // object, otherwise the call fails with a RemoteException before it reaches the
            // server.
            ref.invoke(this, $method_addAccessControl_1, new Object[] {$param_accessControlEntryInterface_1}, -1959013048160515739L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAssociation(MetadataInterface $param_metadataInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] {$param_metadataInterface_1}, 2885151860097553276L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAttribute(String $param_String_1, String $param_String_2)
        throws ServiceException,
        RemoteException {
        try {
            // The two strings are sent in declaration order; the server tells them apart only by
            // position.
            ref.invoke(this, $method_addAttribute_3, new Object[] {$param_String_1, $param_String_2}, 761079132610767109L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAttributes(Map $param_Map_1)
        throws ServiceException,
        RemoteException {
        try {
            // The raw Map is serialized as a whole along with its keys and values. A
            // non-serializable entry makes the whole call fail.
            ref.invoke(this, $method_addAttributes_4, new Object[] {$param_Map_1}, 7593328259419364732L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * ItemAlreadyExistsException reaches the caller unchanged only if it is a ServiceException.
     * Otherwise it falls through to the final clause and arrives wrapped in UnexpectedException.
     */
    public ContentInterface addBinaryAttachment(InputStream $param_InputStream_1, String $param_String_2, Map $param_Map_3)
        throws ServiceException,
        ItemAlreadyExistsException,
        RemoteException {
        try {
            // The stream object itself is an argument, so it is marshaled like any other value.
            // Nothing here reads from it or closes it.
            Object $result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {$param_InputStream_1, $param_String_2, $param_Map_3}, 4499547475465171979L);
            // The result is cast without a check. If the server returns another type, the
            // ClassCastException passes through as a RuntimeException and is not wrapped.
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares ItemAlreadyExistsException as addBinaryAttachment does, with the same catch rules.
     */
    public ContentInterface addBinaryFile(InputStream $param_InputStream_1, String $param_String_2, boolean $param_boolean_3)
        throws ServiceException,
        ItemAlreadyExistsException,
        RemoteException {
        try {
            // invoke takes only objects, so the primitive flag is boxed. Using the shared Boolean
            // constants avoids allocating a new wrapper on each call.
            Object $result = ref.invoke(this, $method_addBinaryFile_6, new Object[] {$param_InputStream_1, $param_String_2, $param_boolean_3 ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The child is sent as an argument. Whether the server receives a copy or a remote reference
     * depends on the argument's own type, not on this stub.
     */
    public void addChild(PublicObjectInterface $param_publicObjectInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] {$param_publicObjectInterface_1}, 8733002581666919890L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface $param_documentInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] {$param_documentInterface_1}, -8602279291696268165L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Three positional strings; reordering them at a call site changes their meaning on the server
     * without any error here.
     */
    public void addExtension(String $param_String_1, String $param_String_2, String $param_String_3)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] {$param_String_1, $param_String_2, $param_String_3}, -8576251689251054743L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addGroup(GroupInterface $param_groupInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] {$param_groupInterface_1}, -4510615404322099249L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addHistory(String $param_String_1, String $param_String_2)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] {$param_String_1, $param_String_2}, 1291587196713431389L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addImplementor(SoftwareComponentInterface $param_softwareComponentInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] {$param_softwareComponentInterface_1}, 3671917689200591261L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addItem(MetadataInterface $param_metadataInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] {$param_metadataInterface_1}, 1318004444555907147L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addKeyword(String $param_String_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] {$param_String_1}, 4441610229541387665L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns whatever object the server creates. A null from the server passes the cast and is
     * returned as null.
     */
    public MetadataInterface addNewItem(String $param_String_1, String $param_String_2)
        throws ServiceException,
        RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addNewItem_15, new Object[] {$param_String_1, $param_String_2}, -4082275052932016335L);
            return ((MetadataInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addNote(String $param_String_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] {$param_String_1}, 7712534430750563219L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Overload taking an existing text store; it returns nothing, unlike the four-string overload
     * below.
     */
    public void addNoteTextStore(TextStoreInterface $param_textStoreInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addNoteTextStore_17, new Object[] {$param_textStoreInterface_1}, 5903230379870836708L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Builds a new text store on the server from four positional strings and returns it. Its
     * Method field and hash differ from the single-argument overload.
     */
    public TextStoreInterface addNoteTextStore(String $param_String_1, String $param_String_2, String $param_String_3, String $param_String_4)
        throws ServiceException,
        RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addNoteTextStore_18, new Object[] {$param_String_1, $param_String_2, $param_String_3, $param_String_4}, 9081379497953764428L);
            return ((TextStoreInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes a ready property object. The four-string overload below has its own Method field and
     * hash.
     */
    public void addObjectProperty(PropertyInterface $param_propertyInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_19, new Object[] {$param_propertyInterface_1}, -201275909706460916L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addObjectProperty(String $param_String_1, String $param_String_2, String $param_String_3, String $param_String_4)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_20, new Object[] {$param_String_1, $param_String_2, $param_String_3, $param_String_4}, -623876053988348648L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both lists are serialized whole and sent in this order. Their elements must also be
     * serializable or remote.
     */
    public void addPermissions(List $param_List_1, List $param_List_2)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_21, new Object[] {$param_List_1, $param_List_2}, 4266949707165814556L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The processor is sent together with its name, in that order.
     */
    public void addProcessorInterface(String $param_String_1, ProcessorInterface $param_processorInterface_2)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_22, new Object[] {$param_String_1, $param_processorInterface_2}, 765618523448401727L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The adapter is the only argument and is marshaled whole. The returned content object comes
     * from the server.
     */
    public ContentInterface addProjectInput(InputStreamAdapter $param_InputStreamAdapter_1)
        throws ServiceException,
        RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addProjectInput_23, new Object[] {$param_InputStreamAdapter_1}, -6583107855286325113L);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Overload taking a table. The list overload below is a separate remote method with its own
     * hash.
     */
    public ContentInterface addProjectInputVars(PhysicalTableInterface $param_physicalTableInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addProjectInputVars_24, new Object[] {$param_physicalTableInterface_1}, -2071941985834124993L);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The raw List is serialized as given, and an empty list is still sent to the server.
     */
    public ContentInterface addProjectInputVars(List $param_List_1)
        throws ServiceException,
        RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addProjectInputVars_25, new Object[] {$param_List_1}, -913226267022638551L);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Mirrors addProjectInput for output content, with its own Method field and hash.
     */
    public ContentInterface addProjectOutput(InputStreamAdapter $param_InputStreamAdapter_1)
        throws ServiceException,
        RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addProjectOutput_26, new Object[] {$param_InputStreamAdapter_1}, -4548314449126171331L);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Table-based overload of addProjectOutputVars, kept separate from the list form.
     */
    public ContentInterface addProjectOutputVars(PhysicalTableInterface $param_physicalTableInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addProjectOutputVars_27, new Object[] {$param_physicalTableInterface_1}, -2751380897563086152L);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * List-based overload; the same marshaling rules apply as for addProjectInputVars.
     */
    public ContentInterface addProjectOutputVars(List $param_List_1)
        throws ServiceException,
        RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addProjectOutputVars_28, new Object[] {$param_List_1}, -2973984475735842491L);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The prompt is sent as the only argument, and nothing is returned.
     */
    public void addPrompt(BaseOMRPromptInterface $param_baseOMRPromptInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_29, new Object[] {$param_baseOMRPromptInterface_1}, 2387313239210872053L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addPropertySet(PropertySetInterface $param_propertySetInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_30, new Object[] {$param_propertySetInterface_1}, -5307732752993837446L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The last method in this class; it follows the same invoke-and-rethrow pattern as all the
     * others.
     */
    public void addRemark(RemarksInterface $param_remarksInterface_1)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addRemark_31, new Object[] {$param_remarksInterface_1}, 1300461909816599354L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
