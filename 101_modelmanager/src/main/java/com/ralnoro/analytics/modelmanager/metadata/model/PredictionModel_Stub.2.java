package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

// RMI stub: each method forwards the call through the remote reference.
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {

	/**
	 * RemoteStub keeps the reference in the protected field ref. Every method below sends its call
	 * through that field.
	 */
	public PredictionModel_Stub(RemoteRef ref) {
		super(ref);
	}

	public void add() throws ServiceException, RemoteException {
		try {
			// The long is the method hash the server uses to pick the target method. It must match
			// the hash of this exact signature on the other side, so renaming the method or
			// changing its parameter types makes the call fail there. A method with no parameters
			// passes null instead of an argument array.
			ref.invoke(this, $method_add_0, null, 7442693827464960371L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAccessControl(AccessControlEntryInterface acei) throws ServiceException, RemoteException {
		try {
			// Arguments go into the array in the order the interface declares them. Each must be
			// serializable or remote, or marshalling fails with a RemoteException before the
			// server sees the call.
			ref.invoke(this, $method_addAccessControl_1, new Object[] { acei }, -1959013048160515739L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAssociation(MetadataInterface mi) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAssociation_2, new Object[] { mi }, 2885151860097553276L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			// Both strings travel in parameter order, so swapping name and value here would swap
			// them on the server without any error.
			ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The attachment comes back through the same cast as the other add methods, so a wrong result
	 * type surfaces as ClassCastException rather than a RemoteException.
	 */
	public ContentInterface addBinaryAttachment(InputStreamAdapter isa, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { isa, name, attributes }, 4106001021889715555L);
			// invoke returns Object. If the server answers with another type, this cast throws
			// ClassCastException, and the first catch rethrows it unchanged.
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addBinaryFile(InputStreamAdapter isa, String description, boolean hidden) throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			// A primitive cannot go into the Object array, so the flag is boxed before the call
			// and arrives as a Boolean for the boolean parameter.
			Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { isa, description, new Boolean(hidden) }, -2106243489415381816L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addExtension(String name, String className, String configuration) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addExtension_7, new Object[] { name, className, configuration }, -8576251689251054743L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addFileElement(FileDescriptor fd, InputStreamAdapter isa, boolean force) throws ServiceException, RemoteException {
		try {
			// The force flag is boxed the same way as in addBinaryFile. The array order must stay
			// descriptor, stream, flag to match the signature the hash stands for.
			Object result = ref.invoke(this, $method_addFileElement_8, new Object[] { fd, isa, new Boolean(force) }, -8911055334053173007L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This overload takes a ReaderAdapter where the one above takes an InputStreamAdapter. It has
	 * its own Method field and hash because the remote side tells the two overloads apart by that
	 * hash, not by name.
	 */
	public ContentInterface addFileElement(FileDescriptor fd, ReaderAdapter ra, boolean force) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addFileElement_9, new Object[] { fd, ra, new Boolean(force) }, -2933494607390848069L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addHistory(String changeDate, String description) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addHistory_10, new Object[] { changeDate, description }, 1291587196713431389L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addItem(MetadataInterface mi) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addItem_11, new Object[] { mi }, 1318004444555907147L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addKeyword(String keyword) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addKeyword_12, new Object[] { keyword }, 4441610229541387665L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelBinaryDoc(InputStreamAdapter isa, String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addModelBinaryDoc_13, new Object[] { isa, description }, -5553019964787213152L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelInput(InputStreamAdapter isa) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addModelInput_14, new Object[] { isa }, 5610543357858601227L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelOutput(InputStreamAdapter isa) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addModelOutput_15, new Object[] { isa }, -1918939561235459431L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelTarget(InputStreamAdapter isa) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addModelTarget_16, new Object[] { isa }, -8223049214619820172L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelTextDoc(ReaderAdapter ra, String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addModelTextDoc_17, new Object[] { ra, description }, 3337415115568373962L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface addNewItem(String className, String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addNewItem_18, new Object[] { className, name }, -4082275052932016335L);
			return (MetadataInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addNote(String note) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addNote_19, new Object[] { note }, 7712534430750563219L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addPermissions(List userids, List perm_names) throws ServiceException, RemoteException {
		try {
			// Both lists are sent as two separate arguments, user ids first. Keeping the two in
			// step with each other is left to the server.
			ref.invoke(this, $method_addPermissions_20, new Object[] { userids, perm_names }, 4266949707165814556L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addRemark(RemarksInterface ri) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addRemark_21, new Object[] { ri }, 1300461909816599354L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addScoreCode(ReaderAdapter ra) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addScoreCode_22, new Object[] { ra }, 777169203333688277L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addSubfolder(FolderInterface fi) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addSubfolder_23, new Object[] { fi }, -2299804324852573816L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addTextAttachment(ReaderAdapter ra, String description, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addTextAttachment_24, new Object[] { ra, description, attributes }, 7153395595760515994L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addTextFile(ReaderAdapter ra, String description, boolean hidden) throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			// The hidden flag is boxed for the call in the same way as in addBinaryFile.
			Object result = ref.invoke(this, $method_addTextFile_25, new Object[] { ra, description, new Boolean(hidden) }, 6254390870076034583L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared here. A ServiceException raised on the server therefore has
	 * no catch of its own: it falls to the last catch and reaches the caller wrapped in an
	 * UnexpectedException.
	 */
	public void addTransactionListener(MetadataInterface mi) throws RemoteException {
		try {
			ref.invoke(this, $method_addTransactionListener_26, new Object[] { mi }, -6511777332369908940L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addUserBinaryDoc(InputStreamAdapter isa, String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addUserBinaryDoc_27, new Object[] { isa, description }, -6521436758570503462L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addUserTextDoc(ReaderAdapter ra, String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addUserTextDoc_28, new Object[] { ra, description }, 3003759647225106942L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void checkin() throws ServiceException, RemoteException {
		try {
			// No arguments, so null is passed as the argument array. Only the hash tells the
			// server which no-argument operation this is; checkin, checkout, commit, add and
			// delete differ in nothing else.
			ref.invoke(this, $method_checkin_29, null, -8833240841754761330L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void checkout() throws ServiceException, RemoteException {
		try {
			// Same shape as checkin; it differs only in its Method field and hash.
			ref.invoke(this, $method_checkout_30, null, 6153307880765361497L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked Error. That lets it be called
	 * where a checked exception cannot be thrown, such as a static initializer.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public void commit() throws ServiceException, RemoteException {
		try {
			// Same shape as checkin; a failure on the server arrives as ServiceException or
			// RemoteException, never wrapped.
			ref.invoke(this, $method_commit_31, null, 8461082169793485964L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface copyTo(FolderInterface target, String newName) throws ServiceException, RemoteException {
		try {
			// The returned copy is cast to MetadataInterface; the target folder and new name are
			// sent in that order.
			Object result = ref.invoke(this, $method_copyTo_32, new Object[] { target, newName }, -8693026299199155888L);
			return (MetadataInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void delete() throws ServiceException, RemoteException {
		try {
			// Same shape as checkin; the server decides what delete removes, and this stub only
			// forwards the request.
			ref.invoke(this, $method_delete_33, null, 5524676105212060426L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void deleteAttribute(String attrName) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteAttribute_34, new Object[] { attrName }, -7430859456983296692L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void deleteAttributes(List attributes) throws ServiceException, RemoteException {
		try {
			// The list goes over as one argument. An empty list is sent as it is; the stub does
			// not check its contents.
			ref.invoke(this, $method_deleteAttributes_35, new Object[] { attributes }, 5911159917882062437L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void deleteItem(MetadataInterface mi) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteItem_36, new Object[] { mi }, -237655255180519283L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * There is one Method per remote operation. In each call, the field and the hash passed with
	 * it must name the same interface method; swapping either one routes the call to the wrong
	 * operation or fails it. The two addFileElement overloads need separate entries, which is why
	 * _8 and _9 both exist.
	 */
	private static Method $method_add_0;
	private static Method $method_addAccessControl_1;
	private static Method $method_addAssociation_2;
	private static Method $method_addAttribute_3;
	private static Method $method_addAttributes_4;
	private static Method $method_addBinaryAttachment_5;
	private static Method $method_addBinaryFile_6;
	private static Method $method_addExtension_7;
	private static Method $method_addFileElement_8;
	private static Method $method_addFileElement_9;
	private static Method $method_addHistory_10;
	private static Method $method_addItem_11;
	private static Method $method_addKeyword_12;
	private static Method $method_addModelBinaryDoc_13;
	private static Method $method_addModelInput_14;
	private static Method $method_addModelOutput_15;
	private static Method $method_addModelTarget_16;
	private static Method $method_addModelTextDoc_17;
	private static Method $method_addNewItem_18;
	private static Method $method_addNote_19;
	private static Method $method_addPermissions_20;
	private static Method $method_addRemark_21;
	private static Method $method_addScoreCode_22;
	private static Method $method_addSubfolder_23;
	private static Method $method_addTextAttachment_24;
	private static Method $method_addTextFile_25;
	private static Method $method_addTransactionListener_26;
	private static Method $method_addUserBinaryDoc_27;
	private static Method $method_addUserTextDoc_28;
	private static Method $method_checkin_29;
	private static Method $method_checkout_30;
	private static Method $method_commit_31;
	private static Method $method_copyTo_32;
	private static Method $method_delete_33;
	private static Method $method_deleteAttribute_34;
	private static Method $method_deleteAttributes_35;
	private static Method $method_deleteItem_36;
}
