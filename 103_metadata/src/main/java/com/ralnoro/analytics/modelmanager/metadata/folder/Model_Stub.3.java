package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote model folder. Each method forwards its call through the remote
 * reference inherited from RemoteStub and hands back whatever the server returns, so no folder
 * state is held here. The class is final so that no subclass can change how calls are marshalled.
 */
public final class Model_Stub extends RemoteStub implements ModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * There is one reflective Method handle per remote operation, and each is passed to ref.invoke
     * with its matching hash. The numeric suffix only keeps the names unique. In particular, it is
     * what tells the two getChildren overloads apart.
     */
    private static Method $method_countAssociatedObjects_36, $method_delete_37, $method_deleteAttribute_38, $method_deleteAttributes_39, $method_deleteItem_40, $method_deleteSubfolder_41, $method_destroy_42, $method_enableRefresh_43, $method_findParentLifecycle_44, $method_findParentObject_45, $method_findParentProject_46, $method_findParentVersion_47, $method_getAccessControls_48, $method_getAllPropertiesMap_49, $method_getAssociatedObjects_50, $method_getAttachmentContent_51, $method_getAttribute_52, $method_getAttributes_53, $method_getAuthorizationUtil_54, $method_getBinaryAttachment_55, $method_getBinaryFile_56, $method_getChildAt_57, $method_getChildCount_58, $method_getChildren_59, $method_getChildren_60, $method_getComparator_61, $method_getContainer_62, $method_getContent_63, $method_getContentCreateDate_64, $method_getContentInfo_65, $method_getContentItemByFileNameExtension_66, $method_getContentItems_67, $method_getContentModifyDate_68, $method_getCreateDate_69, $method_getCreatedBy_70, $method_getDescription_71, $method_getDocuments_72, $method_getEntityKey_73, $method_getEntityURL_74, $method_getExtensions_75;

    @Override
    public int countAssociatedObjects(String assocName) throws ServiceException, RemoteException {
        int $result;
        try {
        // The long argument is the operation hash the server uses to find the target method. It
        // must stay paired with this Method and this signature. If the parameters change and the
        // hash does not, the server will dispatch wrongly or reject the call. The int comes back
        // boxed, so a null reply ends in a NullPointerException at intValue() instead of a zero
        // count.
        $result = ((Integer) ref.invoke(this, $method_countAssociatedObjects_36, new Object[] {assocName}, -8632884651968850056L)).intValue();
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public void delete() throws ServiceException, RemoteException {
        try {
        // Operations without parameters pass null rather than an empty array for the argument
        // list.
        ref.invoke(this, $method_delete_37, null, 5524676105212060426L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    }

    @Override
    public void deleteAttribute(String name) throws ServiceException, RemoteException {
        try {
        ref.invoke(this, $method_deleteAttribute_38, new Object[] {name}, -7430859456983296692L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    }

    @Override
    public void deleteAttributes(List deletedNames) throws ServiceException, RemoteException {
        try {
        ref.invoke(this, $method_deleteAttributes_39, new Object[] {deletedNames}, 5911159917882062437L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    }

    @Override
    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
        ref.invoke(this, $method_deleteItem_40, new Object[] {item}, -237655255180519283L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    }

    @Override
    public void deleteSubfolder(String folderName) throws ServiceException, RemoteException {
        try {
        ref.invoke(this, $method_deleteSubfolder_41, new Object[] {folderName}, 6688590737044009946L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    }

    /**
     * This operation declares no ServiceException, so only runtime and remote failures pass
     * through untouched. A ServiceException arriving here would be wrapped in UnexpectedException.
     */
    @Override
    public void destroy() throws RemoteException {
        try {
        ref.invoke(this, $method_destroy_42, null, 6818594404755407126L);
    } catch (RuntimeException | RemoteException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    }

    @Override
    public void enableRefresh(boolean refreshNeeded) throws RemoteException {
        try {
        // Primitive arguments must be boxed because the argument list is an Object array. The
        // server unboxes them to match the boolean parameter.
        ref.invoke(this, $method_enableRefresh_43, new Object[] {Boolean.valueOf(refreshNeeded)}, -62277598504460936L);
    } catch (RuntimeException | RemoteException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    }

    @Override
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        LifecycleInterface $result;
        try {
        // The reply is cast to the declared return type inside the try block. A reply of any other
        // type therefore raises a ClassCastException, which the RuntimeException branch passes on
        // unchanged. A null reply is returned as null.
        $result = (LifecycleInterface) ref.invoke(this, $method_findParentLifecycle_44, null, 7437220525979490569L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public FolderInterface findParentObject() throws ServiceException, RemoteException {
        FolderInterface $result;
        try {
        $result = (FolderInterface) ref.invoke(this, $method_findParentObject_45, null, 3393133954005604187L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        ProjectInterface $result;
        try {
        $result = (ProjectInterface) ref.invoke(this, $method_findParentProject_46, null, -5669489369252394491L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        VersionInterface $result;
        try {
        $result = (VersionInterface) ref.invoke(this, $method_findParentVersion_47, null, 365826195154797513L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        List $result;
        try {
        $result = (List) ref.invoke(this, $method_getAccessControls_48, null, 2025869076689622458L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public Map getAllPropertiesMap() throws ServiceException, RemoteException {
        Map $result;
        try {
        $result = (Map) ref.invoke(this, $method_getAllPropertiesMap_49, null, 8491287821672854026L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public List getAssociatedObjects(String assocName) throws ServiceException, RemoteException {
        List $result;
        try {
        $result = (List) ref.invoke(this, $method_getAssociatedObjects_50, new Object[] {assocName}, -8148529290345755162L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public ContentInterface getAttachmentContent(String att) throws ServiceException, FileNotFoundException, RemoteException {
        ContentInterface $result;
        try {
        $result = (ContentInterface) ref.invoke(this, $method_getAttachmentContent_51, new Object[] {att}, -1960948503673154861L);
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public String getAttribute(String name) throws ServiceException, RemoteException {
        String $result;
        try {
        $result = (String) ref.invoke(this, $method_getAttribute_52, new Object[] {name}, 2963675235010960570L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        Map $result;
        try {
        $result = (Map) ref.invoke(this, $method_getAttributes_53, null, 763275660637133954L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        AuthorizationUtilInterface $result;
        try {
        $result = (AuthorizationUtilInterface) ref.invoke(this, $method_getAuthorizationUtil_54, null, -999185121169981046L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public InputStream getBinaryAttachment(String mdName) throws ServiceException, FileNotFoundException, RemoteException {
        InputStream $result;
        try {
        // The stream returned here is whatever the remote reference produced for the reply.
        // Closing it is left to the caller.
        $result = (InputStream) ref.invoke(this, $method_getBinaryAttachment_55, new Object[] {mdName}, -4434508598421637295L);
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public InputStream getBinaryFile(String fileName) throws ServiceException, FileNotFoundException, RemoteException {
        InputStream $result;
        try {
        $result = (InputStream) ref.invoke(this, $method_getBinaryFile_56, new Object[] {fileName}, 827945639094940671L);
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
        PublicObjectInterface $result;
        try {
        // The index is boxed with Integer.valueOf, so values outside the child range are checked
        // only on the server. Failures from that check come back as the runtime, remote or service
        // exception the server raised.
        $result = (PublicObjectInterface) ref.invoke(this, $method_getChildAt_57, new Object[] {Integer.valueOf(index)}, -5303568000893013556L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public int getChildCount() throws ServiceException, RemoteException {
        int $result;
        try {
        // As with countAssociatedObjects, a null reply becomes a NullPointerException when it is
        // unboxed.
        $result = ((Integer) ref.invoke(this, $method_getChildCount_58, null, -4047708983218406137L)).intValue();
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public List getChildren() throws ServiceException, RemoteException {
        List $result;
        try {
        // This is the no-argument overload. It has its own Method handle and hash, separate from
        // getChildren(String) below, and swapping the two would route calls to the wrong server
        // method.
        $result = (List) ref.invoke(this, $method_getChildren_59, null, -959599642688700452L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public List getChildren(String pathName) throws ServiceException, RemoteException {
        List $result;
        try {
        // The path overload differs from the one above only by its String parameter. The hash is
        // what the server uses to tell the two apart.
        $result = (List) ref.invoke(this, $method_getChildren_60, new Object[] {pathName}, -7516628806672210400L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public Comparator getComparator() throws RemoteException {
        Comparator $result;
        try {
        $result = (Comparator) ref.invoke(this, $method_getComparator_61, null, -2334929987352635315L);
    } catch (RuntimeException | RemoteException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        PublicObjectContainerInterface $result;
        try {
        $result = (PublicObjectContainerInterface) ref.invoke(this, $method_getContainer_62, null, 3548151657593238510L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public ContentInterface getContent(String displayName) throws ServiceException, FileNotFoundException, RemoteException {
        ContentInterface $result;
        try {
        $result = (ContentInterface) ref.invoke(this, $method_getContent_63, new Object[] {displayName}, 2866950258644469729L);
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public Date getContentCreateDate() throws ServiceException, RemoteException {
        Date $result;
        try {
        $result = (Date) ref.invoke(this, $method_getContentCreateDate_64, null, -6786159478504750201L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        ContentInfo $result;
        try {
        $result = (ContentInfo) ref.invoke(this, $method_getContentInfo_65, null, 8273143324107921735L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public List getContentItemByFileNameExtension(String extension) throws ServiceException, RemoteException {
        List $result;
        try {
        $result = (List) ref.invoke(this, $method_getContentItemByFileNameExtension_66, new Object[] {extension}, 8481076891051115840L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public List getContentItems(boolean b) throws ServiceException, RemoteException {
        List $result;
        try {
        // The boolean flag is boxed and forwarded as is. Its meaning is decided on the server.
        $result = (List) ref.invoke(this, $method_getContentItems_67, new Object[] {Boolean.valueOf(b)}, -7352497924146843144L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public Date getContentModifyDate() throws ServiceException, RemoteException {
        Date $result;
        try {
        $result = (Date) ref.invoke(this, $method_getContentModifyDate_68, null, -2539239537873965391L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public Date getCreateDate() throws ServiceException, RemoteException {
        Date $result;
        try {
        $result = (Date) ref.invoke(this, $method_getCreateDate_69, null, 8951706297049082161L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public String getCreatedBy() throws ServiceException, RemoteException {
        String $result;
        try {
        $result = (String) ref.invoke(this, $method_getCreatedBy_70, null, -8861656628287700036L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public String getDescription() throws RemoteException {
        String $result;
        try {
        $result = (String) ref.invoke(this, $method_getDescription_71, null, 6422245352532609268L);
    } catch (RuntimeException | RemoteException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public List getDocuments() throws ServiceException, RemoteException {
        List $result;
        try {
        $result = (List) ref.invoke(this, $method_getDocuments_72, null, 9220837545405194418L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        String $result;
        try {
        $result = (String) ref.invoke(this, $method_getEntityKey_73, null, -4451258846044427579L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public String getEntityURL() throws ServiceException, RemoteException {
        String $result;
        try {
        $result = (String) ref.invoke(this, $method_getEntityURL_74, null, -7922427105319074282L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

    @Override
    public List getExtensions() throws ServiceException, RemoteException {
        List $result;
        try {
        $result = (List) ref.invoke(this, $method_getExtensions_75, null, -6484744825045916060L);
    } catch (RuntimeException | RemoteException | ServiceException $ex) {
        throw $ex;
    } catch (Exception $ex) {
        throw new UnexpectedException("undeclared checked exception", $ex);
    }
    return $result;
    }

}
