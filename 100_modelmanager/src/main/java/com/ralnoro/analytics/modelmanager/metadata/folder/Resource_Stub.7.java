package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;

/*
 * RMI stub: each public method forwards its arguments through the remote reference
 * and unwraps the returned value, translating undeclared checked exceptions into
 * UnexpectedException.
 */
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface,
        PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Forwards getVersion to the remote object. The URL is the only element of the argument array,
     * and the result is cast to MetadataInterface.
     */
    public MetadataInterface getVersion(String url) throws ServiceException, RemoteException {
        try {
            // The final long is the RMI method hash for getVersion(String). The server dispatches
            // on this number, so it must stay paired with this exact signature and its Method
            // field. If the signature changes without a matching hash, the server cannot find the
            // method.
            Object result = ref.invoke(this, $method_getVersion_152, new Object[]{url}, -7387317183264214761L);
            return (MetadataInterface) result;
        } catch (RuntimeException e) {
            // Unchecked exceptions are rethrown unwrapped. This includes a ClassCastException from
            // the cast below, since the cast sits inside the try. This catch must come before the
            // catch for Exception: reversed, the later catch would be unreachable and the class
            // would not compile.
            throw e;
        } catch (RemoteException e) {
            // Declared exceptions pass through as they are. This also covers transport failures,
            // which RMI reports as RemoteException subclasses.
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // A checked exception that the interface does not declare is wrapped here, so the
            // signature still holds. Callers get UnexpectedException with the original exception
            // as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The arguments are placed in the array in parameter order, type then name. The server binds
     * them by position, so swapping them would silently swap the meaning.
     */
    public boolean hasDuplicate(String type, String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicate_153, new Object[]{type, name}, -2389882877093995115L);
            // The server returns the boolean boxed. If the result were null, unboxing it would
            // throw NullPointerException, which then leaves through the RuntimeException catch.
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_154, new Object[]{name}, -5634004295841982079L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The int index is boxed with Integer.valueOf for marshalling, because the argument array
     * holds only objects. The server unboxes it back to the primitive parameter.
     */
    public void insertChild(PublicObjectInterface poi, int index) throws ServiceException, RemoteException {
        try {
            ref.invoke(this,
                    $method_insertChild_155,
                    new Object[]{poi, Integer.valueOf(index)},
                    -1596181210257402746L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isAuthorized(String operation) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isAuthorized_156, new Object[]{operation}, -7458754144697034750L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This method does not declare ServiceException, so it has no catch for it. A ServiceException
     * raised on the server ends up wrapped in UnexpectedException by the last catch. The same
     * holds for isDeleted, isDestroyed, isLoggingEnabled, isReadCompatible, logMessage and
     * removeKeyword.
     */
    public boolean isCompatible() throws RemoteException {
        try {
            // A method with no parameters passes null instead of an empty argument array.
            Object result = ref.invoke(this, $method_isCompatible_157, null, 4396838762240044315L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // This catch follows the RuntimeException and RemoteException catches. Anything
            // reaching it is a checked exception outside the declared set.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isDeleted() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDeleted_158, null, 8099807911319441201L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isDestroyed() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDestroyed_159, null, -1148092397092838689L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isEmpty() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isEmpty_160, null, 9136275027625107786L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The item is marshalled as the argument. It must therefore be serializable or an exported
     * remote object, or the call fails before reaching the server.
     */
    public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isItemNameUnique_161, new Object[]{item}, -3120174108419834345L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The level is boxed and sent first, then the channel, matching the remote parameter order.
     */
    public boolean isLoggingEnabled(int level, String channel) throws RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_isLoggingEnabled_162,
                    new Object[]{Integer.valueOf(level), channel},
                    2969419144513885340L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isObjectAlive() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isObjectAlive_163, null, 8154455009868232890L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isReadCompatible() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isReadCompatible_164, null, -5239268838906397000L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Every argument is serialized for the call, including the Throwable. Throwable itself is
     * Serializable, but its cause chain and any extra fields must be too. Otherwise marshalling
     * fails with a RemoteException subclass and nothing is logged.
     */
    public void logMessage(int level, String channel, String message, Throwable throwable) throws RemoteException {
        try {
            ref.invoke(this,
                    $method_logMessage_165,
                    new Object[]{Integer.valueOf(level), channel, message, throwable},
                    906756488655417102L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This one-argument overload has its own Method field and hash.
     */
    public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_makeSubfolder_166, new Object[]{name}, -1592719522784438389L);
            return (FolderInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Second makeSubfolder overload. The server tells the two overloads apart only by their Method
     * field and hash, so each must keep its own pair.
     */
    public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_makeSubfolder_167,
                    new Object[]{name, description},
                    9205646082851431090L);
            return (FolderInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalArgumentException is unchecked. It needs no catch of its own and leaves through the
     * RuntimeException catch. ServiceException is not declared here, so one raised on the server
     * is wrapped in UnexpectedException.
     */
    public String mapNameToFilesystem(int hostType, String name, String extension) throws IllegalArgumentException, RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_mapNameToFilesystem_168,
                    new Object[]{Integer.valueOf(hostType), name, extension},
                    -2603739859729675193L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike mapNameToFilesystem, this overload declares ServiceException. It therefore keeps a
     * dedicated catch for it, and that exception reaches callers unwrapped.
     */
    public String mapUrlToFilesystem(int hostType, String url, String extension) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_mapUrlToFilesystem_169,
                    new Object[]{Integer.valueOf(hostType), url, extension},
                    6144668774629123352L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_170, null, -3017997695512880933L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_moveTo_171, new Object[]{folder}, 7580459055171175779L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PublicObjectInterface newChild(String name, String clsidHint) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_newChild_172,
                    new Object[]{name, clsidHint},
                    -8642708394687445570L);
            return (PublicObjectInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is returned as Object with no cast, so a wrong type is not caught here. Callers
     * must cast it themselves, and a ClassCastException then arises in their code rather than in
     * this stub.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_newServiceObject_173, null, -1437652691020425890L);
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Nothing is returned and no arguments are sent. A failure still surfaces only through the
     * declared exceptions or UnexpectedException.
     */
    public void refresh() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_refresh_174, null, -1839555486148286050L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeAccessControl(AccessControlEntryInterface access) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAccessControl_175, new Object[]{access}, -1862049023385373997L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeAssociation(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAssociation_176, new Object[]{item}, -8758338492709473604L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The child argument is marshalled before the call. Passing a non-serializable, non-remote
     * object fails on the client side with a RemoteException subclass.
     */
    public void removeChild(PublicObjectInterface poi) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeChild_177, new Object[]{poi}, -8864067691836523255L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeDocument_178, new Object[]{document}, -626157738803042824L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeExtension(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeExtension_179, new Object[]{name}, -2243322018182452874L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeGroup_180, new Object[]{group}, -3683212088916611931L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeImplementor_181, new Object[]{implementor}, -4242807329324674108L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeItem_182, new Object[]{item}, 6453807741325920756L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeKeyword(String keyword) throws RemoteException {
        try {
            ref.invoke(this, $method_removeKeyword_183, new Object[]{keyword}, -2945422562335956220L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeObjectProperty(PropertyInterface propertyObject) throws ServiceException, RemoteException {
        try {
            ref.invoke(this,
                    $method_removeObjectProperty_184,
                    new Object[]{propertyObject},
                    8562020026125038827L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both raw Lists are marshalled together with their elements. Every element must be
     * serializable or remote for the call to succeed. The two lists are sent in parameter order:
     * principals first, then permissions.
     */
    public void removePermissions(List principals, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this,
                    $method_removePermissions_185,
                    new Object[]{principals, permissions},
                    -1430451686368349931L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removePrompt(BaseOMRPromptInterface omrPrompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePrompt_186, new Object[]{omrPrompt}, 4878571439251676625L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePropertySet_187, new Object[]{propertySet}, -1762761268643204279L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Responsibility is sent as an argument, so it is marshalled like any other parameter object.
     */
    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this,
                    $method_removeResponsibleParty_188,
                    new Object[]{responsibility},
                    4830765569045425021L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // Cached Method objects used by the stub dispatch.
    private static Method $method_getVersion_152;
    /**
     * Each field pairs with exactly one hash literal in the method bodies. The numeric suffix
     * keeps the names unique, including for the two makeSubfolder overloads, so renaming a field
     * must keep that pairing.
     */
    private static Method $method_hasDuplicate_153;
    private static Method $method_hasDuplicateSubfolder_154;
    private static Method $method_insertChild_155;
    private static Method $method_isAuthorized_156;
    private static Method $method_isCompatible_157;
    private static Method $method_isDeleted_158;
    private static Method $method_isDestroyed_159;
    private static Method $method_isEmpty_160;
    private static Method $method_isItemNameUnique_161;
    private static Method $method_isLoggingEnabled_162;
    private static Method $method_isObjectAlive_163;
    private static Method $method_isReadCompatible_164;
    private static Method $method_logMessage_165;
    private static Method $method_makeSubfolder_166;
    private static Method $method_makeSubfolder_167;
    private static Method $method_mapNameToFilesystem_168;
    private static Method $method_mapUrlToFilesystem_169;
    private static Method $method_moveMembersOnOverflow_170;
    private static Method $method_moveTo_171;
    private static Method $method_newChild_172;
    private static Method $method_newServiceObject_173;
    private static Method $method_refresh_174;
    private static Method $method_removeAccessControl_175;
    private static Method $method_removeAssociation_176;
    private static Method $method_removeChild_177;
    private static Method $method_removeDocument_178;
    private static Method $method_removeExtension_179;
    private static Method $method_removeGroup_180;
    private static Method $method_removeImplementor_181;
    private static Method $method_removeItem_182;
    private static Method $method_removeKeyword_183;
    private static Method $method_removeObjectProperty_184;
    private static Method $method_removePermissions_185;
    private static Method $method_removePrompt_186;
    private static Method $method_removePropertySet_187;
    private static Method $method_removeResponsibleParty_188;
}
