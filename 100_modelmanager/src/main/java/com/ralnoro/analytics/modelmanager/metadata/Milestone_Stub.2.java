package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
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
 * Client-side proxy for a remote milestone folder. Each method forwards its call through the
 * inherited RemoteRef and adds no logic of its own, so behaviour, validation and state all live on
 * the server. Every remote call can fail with RemoteException on top of the exceptions the
 * interface method declares.
 */
public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * One Method handle per remote operation. Overloads such as the two addObjectProperty forms
     * need separate fields, because the handle and the hash passed with it pick out the exact
     * signature to run.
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

    private static Method $method_addObjectProperty_17;

    /**
     * Second overload of addObjectProperty. It takes four strings instead of a PropertyInterface
     * and is sent with its own hash, so the two forms never share a handle.
     */
    private static Method $method_addObjectProperty_18;

    private static Method $method_addPermissions_19;

    private static Method $method_addProcessorInterface_20;

    private static Method $method_addPrompt_21;

    private static Method $method_addPropertySet_22;

    private static Method $method_addRemark_23;

    private static Method $method_addResponsibleParty_24;

    private static Method $method_addSubfolder_25;

    private static Method $method_addTextAttachment_26;

    private static Method $method_addTextFile_27;

    private static Method $method_addTransactionListener_28;

    private static Method $method_addUsedByPrototype_29;

    private static Method $method_checkin_30;

    private static Method $method_checkout_31;

    private static Method $method_commit_32;

    private static Method $method_copyTo_33;

    // Constructors
    public Milestone_Stub(RemoteRef ref) {
        // All calls go through this ref. A stub built from a ref that points nowhere fails on the
        // first call with a RemoteException, not here.
        super(ref);
    }

    /**
     * Every method below follows the same pattern. Unchecked exceptions and the declared checked
     * exceptions pass through unchanged. Any other checked exception is wrapped in
     * UnexpectedException, which is itself a RemoteException, so callers need only the declared
     * catch clauses. The long passed to invoke is the method hash for that operation and must
     * match the server's side of the same interface.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // With no arguments, null is passed instead of an empty array.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addAccessControl(AccessControlEntryInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[] { $p0 }, -1959013048160515739L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addAssociation(MetadataInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] { $p0 }, 2885151860097553276L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addAttribute(String $p0, String $p1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[] { $p0, $p1 }, 761079132610767109L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addAttributes(Map $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[] { $p0 }, 7593328259419364732L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * The stream and map are passed as call arguments, so they must be serializable or exportable
     * for the call to succeed.
     */
    public ContentInterface addBinaryAttachment(InputStream $p0, String $p1, Map $p2) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { $p0, $p1, $p2 }, 4499547475465171979L);
            // The cast runs inside the try. A result of the wrong type raises ClassCastException,
            // which the RuntimeException clause passes on unwrapped. A null result is returned as
            // null.
            return ((ContentInterface) $result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public ContentInterface addBinaryFile(InputStream $p0, String $p1, boolean $p2) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The primitive flag is boxed because the argument array holds only objects. Using the
            // shared TRUE and FALSE constants avoids creating a new Boolean.
            Object $result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { $p0, $p1, $p2 ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
            return ((ContentInterface) $result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addChild(PublicObjectInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] { $p0 }, 8733002581666919890L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addDocument(DocumentInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] { $p0 }, -8602279291696268165L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addExtension(String $p0, String $p1, String $p2) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] { $p0, $p1, $p2 }, -8576251689251054743L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addGroup(GroupInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] { $p0 }, -4510615404322099249L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addHistory(String $p0, String $p1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] { $p0, $p1 }, 1291587196713431389L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addImplementor(SoftwareComponentInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] { $p0 }, 3671917689200591261L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addItem(MetadataInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] { $p0 }, 1318004444555907147L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addKeyword(String $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] { $p0 }, 4441610229541387665L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Returns the server's result as a MetadataInterface, or null if the server returns null.
     */
    public MetadataInterface addNewItem(String $p0, String $p1) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addNewItem_15, new Object[] { $p0, $p1 }, -4082275052932016335L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addNote(String $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] { $p0 }, 7712534430750563219L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addObjectProperty(PropertyInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_17, new Object[] { $p0 }, -201275909706460916L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addObjectProperty(String $p0, String $p1, String $p2, String $p3) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_18, new Object[] { $p0, $p1, $p2, $p3 }, -623876053988348648L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Both lists are sent as they are. Their element types are defined by the server interface,
     * not checked here.
     */
    public void addPermissions(List $p0, List $p1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_19, new Object[] { $p0, $p1 }, 4266949707165814556L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addProcessorInterface(String $p0, ProcessorInterface $p1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[] { $p0, $p1 }, 765618523448401727L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addPrompt(BaseOMRPromptInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[] { $p0 }, 2387313239210872053L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addPropertySet(PropertySetInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[] { $p0 }, -5307732752993837446L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addRemark(RemarksInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[] { $p0 }, 1300461909816599354L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addResponsibleParty(Responsibility $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[] { $p0 }, -4792776271873261033L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addSubfolder(FolderInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[] { $p0 }, -2299804324852573816L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public ContentInterface addTextAttachment(ReaderAdapter $p0, String $p1, Map $p2) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addTextAttachment_26, new Object[] { $p0, $p1, $p2 }, 7153395595760515994L);
            return ((ContentInterface) $result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter $p0, String $p1, boolean $p2) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The boolean is boxed here just as in addBinaryFile.
            Object $result = ref.invoke(this, $method_addTextFile_27, new Object[] { $p0, $p1, $p2 ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
            return ((ContentInterface) $result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * This method declares only RemoteException, so it has no ServiceException clause. Any
     * ServiceException reaching this point is wrapped in UnexpectedException rather than passed
     * through.
     */
    public void addTransactionListener(MetadataInterface $p0) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_28, new Object[] { $p0 }, -6511777332369908940L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void addUsedByPrototype(MetadataInterface $p0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { $p0 }, -56984416780417172L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * checkin, checkout and commit send no arguments. Their effect, and any ordering rule between
     * them, is enforced only by the server.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    public void checkout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Looks up a class by name and turns a ClassNotFoundException into a NoClassDefFoundError.
     * Because that is an Error, callers need no try block, and a missing class stops loading
     * instead of returning null.
     */
    static Class class$(String $name) {
        try {
            return Class.forName($name);
        } catch (ClassNotFoundException $e) {
            // Only the message is kept. The original exception is not attached as the cause.
            throw new NoClassDefFoundError($e.getMessage());
        }
    }

    public void commit() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Returns the copy produced on the server. The same cast rules as the other returning methods
     * apply: a wrong type passes on as ClassCastException, and null stays null.
     */
    public MetadataInterface copyTo(FolderInterface $p0, String $p1) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_copyTo_33, new Object[] { $p0, $p1 }, -8693026299199155888L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }
}
