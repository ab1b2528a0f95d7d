/*
 * Forwards each call on the scoring-task, folder, public-object and metadata interfaces it
 * implements to a remote object, through the RemoteRef that RemoteStub holds in its ref field; it
 * keeps no other instance state. Every forwarding method packs its arguments into an Object array
 * in declaration order, passing null when there are none and boxing int and boolean values as
 * Integer and Boolean. It then calls ref.invoke with one static Method field and a fixed long
 * operation number, and casts or unboxes the reply. RuntimeException, RemoteException and the
 * checked exceptions a method names in its own catch clauses are rethrown unchanged; any other
 * exception is wrapped in java.rmi.UnexpectedException. The stub enforces no order between calls,
 * and each method is one independent round trip through ref.
 */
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
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

public final class ScoringTask_Stub extends RemoteStub implements ScoringTaskInterface, MMFolderInterface,
		FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each static Method field is paired with one forwarding method and is what ref.invoke
	 * receives to name the remote operation. The numeric suffix tells overloads apart:
	 * $method_addObjectProperty_17 serves the PropertyInterface form and _18 the four-string form.
	 * A method must keep its own field and its own long constant together, or the call is routed
	 * to a different operation.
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
	private static Method $method_clearInputDataMap_32;
	private static Method $method_clearOutputDataMap_33;
	private static Method $method_commit_34;

	// Constructors
	public ScoringTask_Stub(RemoteRef ref) {
		// ref is RemoteStub's protected field, and every forwarding method reads it. A null ref is
		// not rejected here, so the first forwarding call would fail with a NullPointerException
		// from ref.invoke, which the RuntimeException clause rethrows unchanged.
		super(ref);
	}

	/**
	 * Sends a no-argument call to the remote add operation and returns nothing. Its body is one
	 * invoke inside a try with four catch clauses, and every method below repeats that shape with
	 * a different field, argument array and reply handling.
	 */
	public void add() throws ServiceException, RemoteException {
		try {
			// A null array means an empty argument list. The long is the operation number that
			// RemoteRef.invoke receives next to the Method, and the two travel together as the
			// identity of this call.
			ref.invoke(this, $method_add_0, null, 7442693827464960371L);
		} catch (RuntimeException e) {
			// Caught first so that unchecked exceptions raised inside the try, such as a
			// ClassCastException or NullPointerException, leave unchanged instead of reaching the
			// final Exception clause and being wrapped.
			throw e;
		} catch (RemoteException e) {
			// RemoteException passes through as it is. UnexpectedException is itself a
			// RemoteException subclass, so a caller that catches RemoteException also sees the
			// wrapped cases from the last clause.
			throw e;
		} catch (ServiceException e) {
			// Each checked exception the method rethrows needs its own clause placed before the
			// generic one. Without it, the exception would become an UnexpectedException and the
			// caller's specific catch would miss it.
			throw e;
		} catch (Exception e) {
			// ref.invoke is declared to throw Exception, so this last clause is what lets the
			// method keep its narrower throws clause. Any other checked exception is wrapped with
			// this fixed message and kept as the cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Forwards the access-control entry as the only argument. A null entry is not checked locally
	 * and goes into the array as null, so any check on it happens beyond this stub.
	 */
	public void addAccessControl(AccessControlEntryInterface entry)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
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
	 * Sends obj as the single argument of the remote association call. Nothing is returned, and
	 * the stub keeps no local record of what it associated.
	 */
	public void addAssociation(MetadataInterface obj) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAssociation_2, new Object[] { obj }, 2885151860097553276L);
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
	 * Passes name and value in that order. Swapping the two at a call site changes which string
	 * the remote side receives as the name, and nothing here would notice.
	 */
	public void addAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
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
	 * The attributes map goes over as one argument, exactly as given. It must be marshallable: a
	 * map holding values that Java RMI cannot serialize makes invoke fail, and that failure
	 * surfaces as a RemoteException.
	 */
	public void addAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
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
	 * Sends stream, name and attributes in that order and casts the reply to ContentInterface. A
	 * null reply returns null, and a reply of another type raises ClassCastException, which the
	 * first catch rethrows. The InputStream is marshalled like any other argument, so a stream
	 * type RMI cannot marshal fails the call with a RemoteException.
	 */
	public ContentInterface addBinaryAttachment(InputStream stream, String name, Map attributes)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { stream, name,
					attributes }, 4499547475465171979L);
			return ((ContentInterface) result);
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
	 * The array holds objects, so overWriteContent is turned by hand into the shared Boolean.TRUE
	 * or Boolean.FALSE constant. For example, true is sent as Boolean.TRUE in third position,
	 * after stream and name, and the reply is cast to ContentInterface.
	 */
	public ContentInterface addBinaryFile(InputStream stream, String name, boolean overWriteContent)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { stream, name,
					(overWriteContent ? Boolean.TRUE : Boolean.FALSE) }, 8776158346438676333L);
			return ((ContentInterface) result);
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
	 * Sends child as the sole argument. The child is handed to ref.invoke as it is, and a null
	 * child is neither checked nor replaced.
	 */
	public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addChild_7, new Object[] { child }, 8733002581666919890L);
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
	 * Forwards document with the addDocument operation. The invoke result is ignored, so success
	 * shows only as the absence of an exception.
	 */
	public void addDocument(DocumentInterface document) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addDocument_8, new Object[] { document }, -8602279291696268165L);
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
	 * Packs extensionName, value and description into a three-element array in that order. Any of
	 * them may be null as far as this stub is concerned, since none is checked.
	 */
	public void addExtension(String extensionName, String value, String description) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_addExtension_9, new Object[] { extensionName, value, description },
					-8576251689251054743L);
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
	 * One-argument call carrying group. A failure surfaces as RuntimeException, RemoteException,
	 * ServiceException or UnexpectedException, the last wrapping any other checked exception.
	 */
	public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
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
	 * Sends action, then description. The stub adds nothing to the two strings it forwards and
	 * returns once the remote call completes.
	 */
	public void addHistory(String action, String description) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addHistory_11, new Object[] { action, description }, 1291587196713431389L);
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
	 * Forwards implementor as the only element of the argument array. Returns when the round trip
	 * ends, with no reply value.
	 */
	public void addImplementor(SoftwareComponentInterface implementor) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_addImplementor_12, new Object[] { implementor },
					3671917689200591261L);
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
	 * Sends an existing item to the addItem operation. addNewItem, by contrast, sends a name and a
	 * type and returns the MetadataInterface from its reply.
	 */
	public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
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
	 * The keyword string travels as the single argument. Duplicate or empty keywords are not
	 * filtered on this side.
	 */
	public void addKeyword(String keyword) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addKeyword_14, new Object[] { keyword }, 4441610229541387665L);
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
	 * Sends name, then type, and casts the reply to MetadataInterface, so the caller gets whatever
	 * object comes back, null included. A reply that is not a MetadataInterface throws
	 * ClassCastException at the cast.
	 */
	public MetadataInterface addNewItem(String name, String type) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_addNewItem_15, new Object[] { name, type },
					-4082275052932016335L);
			return ((MetadataInterface) result);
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
	 * Forwards note unchanged as the only argument of the addNote operation; nothing is returned.
	 */
	public void addNote(String note) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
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
	 * This overload takes a PropertyInterface and uses $method_addObjectProperty_17. The
	 * four-string overload uses _18, so each overload is routed by its own Method field and
	 * operation number, not by the runtime types of the arguments.
	 */
	public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addObjectProperty_17, new Object[] { property }, -201275909706460916L);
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
	 * This overload sends four strings as name, value, type and role in that order; for example
	 * ("a", "1", "int", "r") arrives as a four-element array. A caller that mixes up type and role
	 * passes them swapped, with no local check.
	 */
	public void addObjectProperty(String name, String value, String type, String role)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addObjectProperty_18, new Object[] { name, value, type,
					role }, -623876053988348648L);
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
	 * Delegates both lists to the addPermissions operation, which returns nothing. The stub does
	 * not compare, pair or size-check the two lists before sending them.
	 */
	public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			// Both lists are handed to invoke as they are, in the order (identities, permissions).
			// Null or empty lists are not checked here.
			ref.invoke(this, $method_addPermissions_19, new Object[] { identities, permissions }, 4266949707165814556L);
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
	 * Sends the name and the processor together as a two-element array. The processor argument is
	 * marshalled by ref.invoke like any other value.
	 */
	public void addProcessorInterface(String name, ProcessorInterface processor)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addProcessorInterface_20, new Object[] { name, processor },
					765618523448401727L);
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
	 * Forwards prompt as the sole argument and returns when the call completes. removePrompt and
	 * setPrompt are separate remote operations, each with its own field.
	 */
	public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPrompt_21, new Object[] { prompt }, 2387313239210872053L);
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
	 * Sends propertySet as a single argument. Nothing comes back, so success is simply the absence
	 * of an exception.
	 */
	public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPropertySet_22, new Object[] { propertySet }, -5307732752993837446L);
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
	 * Forwards remark to the addRemark operation. getRemarksList and setRemarksList reach separate
	 * operations with their own fields.
	 */
	public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addRemark_23, new Object[] { remark }, 1300461909816599354L);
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
	 * Sends the Responsibility value as the single argument of the call. A null value is passed on
	 * without a check.
	 */
	public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addResponsibleParty_24, new Object[] { responsibility }, -4792776271873261033L);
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
	 * Passes a FolderInterface object and returns nothing. makeSubfolder instead takes a name and
	 * returns a folder from its reply.
	 */
	public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addSubfolder_25, new Object[] { folder }, -2299804324852573816L);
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
	 * Sends in, name and userProperties in that order and casts the reply to ContentInterface. The
	 * ReaderAdapter is marshalled like any other argument, so a type RMI cannot marshal fails the
	 * call with a RemoteException.
	 */
	public ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] { in, name,
					userProperties }, 7153395595760515994L);
			return ((ContentInterface) result);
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
	 * Same shape as addBinaryFile but with a ReaderAdapter. overwrite is sent as Boolean.TRUE or
	 * Boolean.FALSE in third position, and the reply is cast to ContentInterface.
	 */
	public ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			Object result = ref
					.invoke(this, $method_addTextFile_27, new Object[] { in, name,
							(overwrite ? Boolean.TRUE : Boolean.FALSE) }, 6254390870076034583L);
			return ((ContentInterface) result);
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
	 * Declares only RemoteException. Apart from unchecked exceptions, any checked exception that
	 * is not a RemoteException reaches the caller wrapped in UnexpectedException.
	 */
	public void addTransactionListener(MetadataInterface listener) throws RemoteException {
		try {
			ref.invoke(this, $method_addTransactionListener_28, new Object[] { listener },
					-6511777332369908940L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends prototype as the single argument to the addUsedByPrototype operation;
	 * removeUsedByPrototype is a separate call.
	 */
	public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { prototype }, -56984416780417172L);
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
	 * No-argument call. The stub keeps no checked-out flag, so calling checkin without an earlier
	 * checkout is not caught on this side.
	 */
	public void checkin() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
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
	 * No-argument call with no local effect. The stub stores no lock or checkout state of its own,
	 * so repeated calls each make a fresh round trip.
	 */
	public void checkout() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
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
	 * find the class for a String class name.
	 */
	static Class class$(String className) {
		// Loads the named class through Class.forName, which uses the class loader that defined
		// this stub's class.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// ClassNotFoundException is checked, so it becomes the unchecked NoClassDefFoundError.
			// Only the message is carried over; the original exception is not attached as the
			// cause.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * No-argument call. clearOutputDataMap is the matching call for the other map and uses a
	 * different Method field and operation number.
	 */
	public void clearInputDataMap() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_clearInputDataMap_32, null, -8681621163783335450L);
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
	 * No-argument call with its own operation number. It is the output-side counterpart of
	 * clearInputDataMap.
	 */
	public void clearOutputDataMap() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_clearOutputDataMap_33, null, 3040525654017357302L);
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
	 * No-argument commit call. rollback and startTransaction are separate remote operations, and
	 * the stub tracks no transaction of its own.
	 */
	public void commit() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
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
    * Further static Method handles, one per forwarding method that follows. Each keeps the same
    * pairing with its long constant as the first block.
    */
   private static Method $method_copyTo_35;

   private static Method $method_countAssociatedObjects_36;

   private static Method $method_delete_37;

   private static Method $method_deleteAttribute_38;

   private static Method $method_deleteAttributes_39;

   private static Method $method_deleteItem_40;

   private static Method $method_deleteSubfolder_41;

   private static Method $method_destroy_42;

   private static Method $method_findInputDataMapEntry_43;

   private static Method $method_findOutputDataMapEntry_44;

   private static Method $method_findParentLifecycle_45;

   private static Method $method_findParentObject_46;

   private static Method $method_findParentProject_47;

   private static Method $method_findParentVersion_48;

   private static Method $method_generateCode_49;

   private static Method $method_generatePreCodeAssignments_50;

   private static Method $method_getAccessControls_51;

   private static Method $method_getAllPropertiesMap_52;

   private static Method $method_getAssociatedObjects_53;

   private static Method $method_getAttachmentContent_54;

   private static Method $method_getAttribute_55;

   private static Method $method_getAttributes_56;

   private static Method $method_getAuthorizationUtil_57;

   private static Method $method_getBinaryAttachment_58;

   private static Method $method_getBinaryFile_59;

   private static Method $method_getChildAt_60;

   private static Method $method_getChildCount_61;

   private static Method $method_getChildren_62;

   private static Method $method_getChildren_63;

   private static Method $method_getComparator_64;

   private static Method $method_getContainer_65;

   private static Method $method_getContent_66;

   private static Method $method_getContentCreateDate_67;

   private static Method $method_getContentInfo_68;

   private static Method $method_getContentItems_69;

   private static Method $method_getContentModifyDate_70;

   private static Method $method_getCreateDate_71;

   private static Method $method_getCreationDate_72;

   private static Method $method_getDescription_73;

   /**
    * Sends the target folder and the new name, in that order, and casts the reply to
    * MetadataInterface. The caller receives the object that came back, not this stub.
    */
   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_copyTo_35, new Object[]{folder, name}, -8693026299199155888L);
         return (MetadataInterface)result;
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
    * The reply arrives as an Integer and is unboxed. A null reply throws NullPointerException at
    * intValue, and a non-Integer reply throws ClassCastException; both are rethrown unwrapped.
    */
   public int countAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_countAssociatedObjects_36, new Object[]{association}, -8632884651968850056L);
         return ((Integer)result).intValue();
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
    * No-argument delete call. This stub stays a usable Java object afterwards; whether later calls
    * succeed is decided beyond it.
    */
   public void delete() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_delete_37, null, 5524676105212060426L);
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
    * Sends a single attribute name. deleteAttributes takes a list of names instead and is a
    * separate operation.
    */
   public void deleteAttribute(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttribute_38, new Object[]{name}, -7430859456983296692L);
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
    * The names list is sent as one argument rather than one call per name, so deleting three names
    * costs a single round trip.
    */
   public void deleteAttributes(List names) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttributes_39, new Object[]{names}, 5911159917882062437L);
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
    * Forwards item to deleteItem. removeItem is a different remote operation with its own field
    * and number.
    */
   public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteItem_40, new Object[]{item}, -237655255180519283L);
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
    * Sends the subfolder name. removeSubfolder also takes a name but reaches a different
    * operation.
    */
   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteSubfolder_41, new Object[]{name}, 6688590737044009946L);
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
    * No-argument call that declares only RemoteException, so any other checked exception comes
    * back wrapped in UnexpectedException. isDestroyed is a separate remote read.
    */
   public void destroy() throws RemoteException {
      try {
         this.ref.invoke(this, $method_destroy_42, null, 6818594404755407126L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends key and casts the reply to String. A null reply passes through the cast unchanged, so
    * callers must handle null themselves.
    */
   public String findInputDataMapEntry(String key) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findInputDataMapEntry_43, new Object[]{key}, 1811170678859854951L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as findInputDataMapEntry but for the output map: one key goes in, and a String or
    * null comes out.
    */
   public String findOutputDataMapEntry(String key) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findOutputDataMapEntry_44, new Object[]{key}, -1256346172851443401L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments. The reply is cast to LifecycleInterface, so null passes through and any other
    * type throws ClassCastException.
    */
   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentLifecycle_45, null, 7437220525979490569L);
         return (LifecycleInterface)result;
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
    * Casts the reply to FolderInterface. getParent reaches a separate operation with the same
    * return type.
    */
   public FolderInterface findParentObject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentObject_46, null, 3393133954005604187L);
         return (FolderInterface)result;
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
    * Sends no argument and casts the reply to ProjectInterface; a null reply is returned as null.
    */
   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentProject_47, null, -5669489369252394491L);
         return (ProjectInterface)result;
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
    * Casts the reply to VersionInterface. getVersion, by contrast, takes a version string and
    * returns MetadataInterface.
    */
   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentVersion_48, null, 365826195154797513L);
         return (VersionInterface)result;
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
    * No arguments. The String reply is returned exactly as received, null included.
    */
   public String generateCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateCode_49, null, 7993456544603573493L);
         return (String)result;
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
    * No arguments. Returns the String reply of the generatePreCodeAssignments operation, which is
    * separate from getPreCode.
    */
   public String generatePreCodeAssignments() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generatePreCodeAssignments_50, null, -7885003728015188688L);
         return (String)result;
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
    * Casts the reply to a raw List. Element types are not checked, so a wrong element type fails
    * only later, when the caller casts an element.
    */
   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAccessControls_51, null, 2025869076689622458L);
         return (List)result;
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
    * Casts the reply to a raw Map. Neither keys nor values are type-checked on this side.
    */
   public Map getAllPropertiesMap() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAllPropertiesMap_52, null, 8491287821672854026L);
         return (Map)result;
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
    * Sends the association name and casts the reply to List. countAssociatedObjects takes the same
    * argument but returns an int.
    */
   public List getAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAssociatedObjects_53, new Object[]{association}, -8148529290345755162L);
         return (List)result;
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
    * FileNotFoundException and RemoteException are separate IOException subclasses, so catching
    * RemoteException first does not swallow the former. It gets its own rethrow, and the reply is
    * cast to ContentInterface.
    */
   public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttachmentContent_54, new Object[]{name}, -1960948503673154861L);
         return (ContentInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends name and casts the reply to String. A missing attribute reaches the caller as whatever
    * comes back, null included.
    */
   public String getAttribute(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttribute_55, new Object[]{name}, 2963675235010960570L);
         return (String)result;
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
    * Returns the reply as a raw Map. getMMAttributes and getMMUserAttributes are separate
    * operations.
    */
   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttributes_56, null, 763275660637133954L);
         return (Map)result;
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
    * No arguments. The reply is cast to AuthorizationUtilInterface, and null passes through.
    */
   public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAuthorizationUtil_57, null, -999185121169981046L);
         return (AuthorizationUtilInterface)result;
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
    * Sends name and casts the reply to InputStream. FileNotFoundException passes through by its
    * own clause, and a reply that cannot be cast throws ClassCastException.
    */
   public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getBinaryAttachment_58, new Object[]{name}, -4434508598421637295L);
         return (InputStream)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same pattern as getBinaryAttachment but with its own operation: a name goes in, an
    * InputStream comes out, and FileNotFoundException is rethrown unchanged.
    */
   public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getBinaryFile_59, new Object[]{name}, 827945639094940671L);
         return (InputStream)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the index and casts the reply to PublicObjectInterface. No range check against
    * getChildCount happens before the call.
    */
   public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
      try {
         // The int is boxed with new Integer because the argument array holds objects; index 3 is
         // sent as Integer 3.
         Object result = this.ref.invoke(this, $method_getChildAt_60, new Object[]{new Integer(index)}, -5303568000893013556L);
         return (PublicObjectInterface)result;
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
    * Unboxes the Integer reply. A null reply throws NullPointerException, and a non-Integer reply
    * throws ClassCastException.
    */
   public int getChildCount() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getChildCount_61, null, -4047708983218406137L);
         return ((Integer)result).intValue();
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
    * The no-argument overload, using $method_getChildren_62; the filtered overload uses _63. The
    * reply is a raw List.
    */
   public List getChildren() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getChildren_62, null, -959599642688700452L);
         return (List)result;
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
    * Sends the filter string, with null passed on unchecked, and casts the reply to List.
    */
   public List getChildren(String filter) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getChildren_63, new Object[]{filter}, -7516628806672210400L);
         return (List)result;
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
    * Declares only RemoteException. The reply is cast to Comparator and returned for local use.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getComparator_64, null, -2334929987352635315L);
         return (Comparator)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments. The reply is cast to PublicObjectContainerInterface, and null passes through.
    */
   public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContainer_65, null, 3548151657593238510L);
         return (PublicObjectContainerInterface)result;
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
    * Sends name. ServiceException and FileNotFoundException each have a rethrow clause, so both
    * reach the caller unwrapped.
    */
   public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContent_66, new Object[]{name}, 2866950258644469729L);
         return (ContentInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Casts the reply to Date, with null passing through. setContentCreateDate is a separate
    * operation.
    */
   public Date getContentCreateDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentCreateDate_67, null, -6786159478504750201L);
         return (Date)result;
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
    * No arguments. The reply is cast to ContentInfo.
    */
   public ContentInfo getContentInfo() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentInfo_68, null, 8273143324107921735L);
         return (ContentInfo)result;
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
    * Sends the recursive flag and casts the reply to a raw List.
    */
   public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
      try {
         // recursive becomes Boolean.TRUE or Boolean.FALSE; getContentItems(false), for example,
         // sends Boolean.FALSE.
         Object result = this.ref.invoke(this, $method_getContentItems_69, new Object[]{recursive ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
         return (List)result;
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
    * Casts the reply to Date. setContentModifyDate is the matching setter with its own operation.
    */
   public Date getContentModifyDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentModifyDate_70, null, -2539239537873965391L);
         return (Date)result;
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
    * Returns the Date reply. getCreationDate reaches a different operation and returns a Long.
    */
   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCreateDate_71, null, 8951706297049082161L);
         return (Date)result;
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
    * Returns the Long reply without unboxing. Unlike the int and boolean getters, a null reply
    * reaches the caller as null instead of throwing.
    */
   public Long getCreationDate() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCreationDate_72, null, 4247518401114506491L);
         return (Long)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. The String reply is returned as is.
    */
   public String getDescription() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDescription_73, null, 6422245352532609268L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

    /**
     * Uses $method_getDocuments_74, which is declared further down; a method may refer to a static
     * field wherever that field is declared. The reply is cast to List.
     */
    public List getDocuments() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDocuments_74, null, 9220837545405194418L);
            return (List) result;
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
     * IllegalStateException in the throws clause needs no clause of its own, since it is a
     * RuntimeException and the first catch already rethrows it.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_75, null, -4451258846044427579L);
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

    /**
     * No arguments. The reply is cast to String, with ServiceException rethrown unchanged.
     */
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityURL_76, null, -7922427105319074282L);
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

    /**
     * Returns the reply as a raw List. setExtensions and removeExtension are separate operations.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExtensions_77, null, -6484744825045916060L);
            return (List) result;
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
     * Returns the String reply. setFolderType is the matching setter with its own field.
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFolderType_78, null, 82485119353721794L);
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

    /**
     * Casts the reply to Frequency. Only RemoteException is declared, so other checked exceptions
     * arrive wrapped.
     */
    public Frequency getFrequency() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFrequency_79, null, 7515691803151688944L);
            return (Frequency) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the String reply. setGUID is a separate setter that declares IllegalStateException.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGUID_80, null, 3260985488095191836L);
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
     * Returns the reply as a raw Map. setGeneralProperties sends a Map back through its own
     * operation.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGeneralProperties_81, null, -7399677858684942998L);
            return (Map) result;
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
     * Returns the reply as a raw List; group elements are not type-checked here.
     */
    public List getGroups() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGroups_82, null, -563451600141922064L);
            return (List) result;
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
     * Returns the reply as a List. getHistoryAsString reaches a different operation that returns a
     * single String.
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getHistory_83, null, -4171200044995156183L);
            return (List) result;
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
     * Returns the String reply of its own operation, separate from getHistory.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getHistoryAsString_84, null, 6644789292711526358L);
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

    /**
     * No arguments. Returns the String reply, with ServiceException passing through.
     */
    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIdentifier_85, null, -8978735495292764410L);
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

    /**
     * Returns the reply as a raw List with unchecked element types.
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIdentities_86, null, 3284329200960785564L);
            return (List) result;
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
     * Returns the reply as a raw List. A null reply is returned as null.
     */
    public List getImplementors() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getImplementors_87, null, -1342738320897971246L);
            return (List) result;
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
     * Declares only RemoteException. The String reply is returned as is, null included.
     */
    public String getIndicatorDefined() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIndicatorDefined_88, null, 8773190400344571600L);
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
     * Returns the String reply. Only RemoteException is declared, so any other checked exception
     * arrives wrapped.
     */
    public String getInputDSKey() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputDSKey_89, null, -3703057470834254940L);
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
     * Returns the reply as a raw Map. setInputDataMap, by contrast, takes two lists rather than a
     * map.
     */
    public Map getInputDSMap() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputDSMap_90, null, -230366291228736270L);
            return (Map) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the String reply. Only RemoteException is declared.
     */
    public String getInputDSName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputDSName_91, null, 3004099449177263065L);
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
     * Returns the String reply unchanged. Only RemoteException is declared.
     */
    public String getInputDSSBIP() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputDSSBIP_92, null, 4494725480399080134L);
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
     * Unlike the neighbouring input getters, this one also declares ServiceException and has a
     * clause that rethrows it.
     */
    public String getInputLibraryName() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputLibraryName_93, null, 7575577806322926876L);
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

    /**
     * Sends name and casts the reply to MetadataInterface; null passes through.
     */
    public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItem_94, new Object[]{name}, 4163538316302492373L);
            return (MetadataInterface) result;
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
     * Sends name and a Class object. Class is Serializable, so it can travel as an argument, and
     * the reply is cast to MetadataInterface.
     */
    public MetadataInterface getItemByClass(String name, Class clazz) throws ServiceException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemByClass_95, new Object[]{name, clazz},
                    1826641818706392452L);
            return (MetadataInterface) result;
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
     * Same shape as getItemByClass, but the type is named by a String; both strings are sent in
     * the order name, type.
     */
    public MetadataInterface getItemByType(String name, String type) throws ServiceException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemByType_96, new Object[]{name, type},
                    -3051022734743352874L);
            return (MetadataInterface) result;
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
     * start and end are boxed as two Integers in that order; (0, 10) sends Integer 0, then Integer
     * 10. No check that start is at most end happens here.
     */
    public List getItemSublist(int start, int end) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemSublist_97,
                    new Object[]{new Integer(start), new Integer(end)}, -7077934152128504106L);
            return (List) result;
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
     * The three-argument overload, with its own field _98. filter follows the two boxed ints in
     * the array.
     */
    public List getItemSublist(int start, int end, String filter) throws ServiceException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemSublist_98,
                    new Object[]{new Integer(start), new Integer(end), filter},
                    2883209696978963991L);
            return (List) result;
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
     * No arguments. The reply is cast to a raw List.
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItems_99, null, -5479756850677035350L);
            return (List) result;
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
     * Sends clazz as the only argument and casts the reply to List.
     */
    public List getItemsByClass(Class clazz) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemsByClass_100, new Object[]{clazz},
                    -8715157264329806954L);
            return (List) result;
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
     * Sends the type string and casts the reply to List.
     */
    public List getItemsByType(String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemsByType_101, new Object[]{type},
                    6864106479745156699L);
            return (List) result;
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
     * Returns the reply as a raw List. Only RemoteException is declared.
     */
    public List getKeywords() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getKeywords_102, null, -232382517811083357L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the String reply. Only RemoteException is declared.
     */
    public String getLastTransformedBy() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLastTransformedBy_103, null, 6640393357864697586L);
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
     * Casts the reply to Date. Only RemoteException is declared.
     */
    public Date getLastTransformedDate() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLastTransformedDate_104, null, -9094358588182911730L);
            return (Date) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the String reply, with ServiceException rethrown unchanged.
     */
    public String getLockedBy() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLockedBy_105, null, 5286113507560349541L);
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

    /**
     * Sends the attribute name and returns the String reply. This is a separate operation from
     * getAttribute.
     */
    public String getMMAttribute(String attribute) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMAttribute_106, new Object[]{attribute},
                    8535787158898804190L);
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

    /**
     * Returns the reply as a raw Map, separate from getAttributes and getMMUserAttributes.
     */
    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMAttributes_107, null, 8995795646770976036L);
            return (Map) result;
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
     * The no-argument overload, field _108, declares ServiceException. The one-argument overload,
     * field _109, does not.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_108, null, 7160793460500681065L);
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

    /**
     * Sends instanceLibraryName. Unlike the no-argument overload, it declares only
     * RemoteException, so any other checked exception here comes back wrapped.
     */
    public String getMMPath(String instanceLibraryName) throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_109, new Object[]{instanceLibraryName},
                    2975879766245060420L);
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
     * Returns the reply as a raw Map. setMMUserAttributes is the matching setter.
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMUserAttributes_110, null, 7167995970191445370L);
            return (Map) result;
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
     * Returns the String reply. Only RemoteException is declared.
     */
    public String getMmModelLibStmt() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmModelLibStmt_111, null, -8432659391493010812L);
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
     * Returns the String reply of its own operation. Only RemoteException is declared.
     */
    public String getMmSourceLibRef() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmSourceLibRef_112, null, 553160084511707050L);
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
     * Returns the String reply. Only RemoteException is declared.
     */
    public String getMmSourceLibStmt() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmSourceLibStmt_113, null, -1257931125587860393L);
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
     * Returns the String reply. Only RemoteException is declared.
     */
    public String getMmTargetLibRef() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmTargetLibRef_114, null, 3796151923953044139L);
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
     * Returns the String reply. Only RemoteException is declared.
     */
    public String getMmTargetLibStmt() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmTargetLibStmt_115, null, -8138167107640569755L);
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
     * Handles for the MM- and Mm-prefixed getters above. Java names are case-sensitive, so
     * getMMPath and getMmModelLibStmt are unrelated members.
     */
    private static Method $method_getMMAttribute_106;

    private static Method $method_getMMAttributes_107;

    private static Method $method_getMMPath_108;

    private static Method $method_getMMPath_109;

    private static Method $method_getMMUserAttributes_110;

    private static Method $method_getMmModelLibStmt_111;

    private static Method $method_getMmSourceLibRef_112;

    private static Method $method_getMmSourceLibStmt_113;

    private static Method $method_getMmTargetLibRef_114;

    private static Method $method_getMmTargetLibStmt_115;

    /**
     * Handles for the item, keyword, transformation and lock getters, each paired with its own
     * long constant in the method that uses it.
     */
    private static Method $method_getItem_94;

    private static Method $method_getItemByClass_95;

    private static Method $method_getItemByType_96;

    private static Method $method_getItemSublist_97;

    private static Method $method_getItemSublist_98;

    private static Method $method_getItems_99;

    private static Method $method_getItemsByClass_100;

    private static Method $method_getItemsByType_101;

    private static Method $method_getKeywords_102;

    private static Method $method_getLastTransformedBy_103;

    private static Method $method_getLastTransformedDate_104;

    private static Method $method_getLockedBy_105;

    /**
     * Handles for getDocuments through getInputLibraryName, declared after the methods that read
     * them.
     */
    private static Method $method_getDocuments_74;

    private static Method $method_getEntityKey_75;

    private static Method $method_getEntityURL_76;

    private static Method $method_getExtensions_77;

    private static Method $method_getFolderType_78;

    private static Method $method_getFrequency_79;

    private static Method $method_getGUID_80;

    private static Method $method_getGeneralProperties_81;

    private static Method $method_getGroups_82;

    private static Method $method_getHistory_83;

    private static Method $method_getHistoryAsString_84;

    private static Method $method_getIdentifier_85;

    private static Method $method_getIdentities_86;

    private static Method $method_getImplementors_87;

    private static Method $method_getIndicatorDefined_88;

    private static Method $method_getInputDSKey_89;

    private static Method $method_getInputDSMap_90;

    private static Method $method_getInputDSName_91;

    private static Method $method_getInputDSSBIP_92;

    private static Method $method_getInputLibraryName_93;

	/**
	 * Handles for getMmTargetSBIP through getPropertyBag, the methods that follow.
	 */
	private static Method $method_getMmTargetSBIP_116;

	private static Method $method_getModel_117;

	private static Method $method_getModelId_118;

	private static Method $method_getModelIds_119;

	private static Method $method_getModelName_120;

	private static Method $method_getModelNames_121;

	private static Method $method_getModels_122;

	private static Method $method_getModifyDate_123;

	private static Method $method_getName_124;

	private static Method $method_getNote_125;

	private static Method $method_getNoteAsString_126;

	private static Method $method_getNotes_127;

	private static Method $method_getNumberOfObs_128;

	private static Method $method_getObjectProperties_129;

	private static Method $method_getObjectURI_130;

	private static Method $method_getOutputDBTableName_131;

	private static Method $method_getOutputDSKey_132;

	private static Method $method_getOutputDSMap_133;

	private static Method $method_getOutputDSName_134;

	private static Method $method_getOutputDSSBIP_135;

	private static Method $method_getOutputLibraryName_136;

	private static Method $method_getOwner_137;

	private static Method $method_getParent_138;

	private static Method $method_getParentPath_139;

	private static Method $method_getParents_140;

	private static Method $method_getPath_141;

	private static Method $method_getPath_142;

	private static Method $method_getPathUrl_143;

	private static Method $method_getPaths_144;

	private static Method $method_getPermission_145;

	private static Method $method_getPermissions_146;

	private static Method $method_getPermissions_147;

	private static Method $method_getPostCode_148;

	private static Method $method_getPreCode_149;

	private static Method $method_getPreviousVersionNames_150;

	private static Method $method_getPrimaryPropertyGroup_151;

	private static Method $method_getProcessorInterface_152;

	private static Method $method_getPrompt_153;

	private static Method $method_getPrompts_154;

	private static Method $method_getProperties_155;

	private static Method $method_getPropertyBag_156;

	/**
	 * Returns the String reply. Only RemoteException is declared.
	 */
	public String getMmTargetSBIP() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMmTargetSBIP_116, null, 2138057199531910681L);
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
	 * Casts the reply to AnalyticalModelInterface. getModels returns a list instead.
	 */
	public AnalyticalModelInterface getModel() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModel_117, null, -6953445925943172490L);
			return (AnalyticalModelInterface) result;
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
	 * Returns the String reply, with ServiceException passing through.
	 */
	public String getModelId() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelId_118, null, 9174416016091811565L);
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

	/**
	 * The annotation only silences the raw-type warning and has no effect at run time. The reply
	 * is cast to a raw List.
	 */
	@SuppressWarnings("rawtypes")
	public List getModelIds() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelIds_119, null, 3469055417798619026L);
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the String reply. Only RemoteException is declared.
	 */
	public String getModelName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelName_120, null, 6214976740419842798L);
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
	 * Returns the reply as a raw List of unchecked element type.
	 */
	@SuppressWarnings("rawtypes")
	public List getModelNames() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelNames_121, null, 4077451744742583663L);
			return (List) result;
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
	 * Returns the reply as a raw List. setModels sends a list back through its own operation.
	 */
	@SuppressWarnings("rawtypes")
	public List getModels() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModels_122, null, -1668412295688399657L);
			return (List) result;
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
	 * Casts the reply to Date, with null passing through.
	 */
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModifyDate_123, null, -6340275859991883193L);
			return (Date) result;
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
	 * Returns the String reply. setName is a separate operation that also declares only
	 * RemoteException.
	 */
	public String getName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getName_124, null, 6317137956467216454L);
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
	 * Returns the reply as a List. getNotes and getNoteAsString, by contrast, both return a
	 * String.
	 */
	@SuppressWarnings("rawtypes")
	public List getNote() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNote_125, null, 5211786214878768372L);
			return (List) result;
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
	 * Returns the String reply of its own operation.
	 */
	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNoteAsString_126, null, -2232222822509168669L);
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

	/**
	 * Returns the String reply. Only RemoteException is declared.
	 */
	public String getNotes() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNotes_127, null, 1439440066336720400L);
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
	 * Returns a String, not a number, so any parsing into a count is left to the caller.
	 */
	public String getNumberOfObs() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNumberOfObs_128, null, -7503314851323043035L);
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
	 * Returns the reply as a raw List. setObjectProperties is the matching setter.
	 */
	@SuppressWarnings("rawtypes")
	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectProperties_129, null, 3790727268128200946L);
			return (List) result;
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
	 * Casts the reply to java.net.URI, with null passing through.
	 */
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectURI_130, null, -3389451203774971578L);
			return (URI) result;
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
	 * Returns the String reply. Only RemoteException is declared.
	 */
	public String getOutputDBTableName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDBTableName_131, null, -9139232790807642667L);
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
	 * Returns the String reply. Only RemoteException is declared.
	 */
	public String getOutputDSKey() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDSKey_132, null, 1745598771046843482L);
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
	 * Returns the reply as a raw Map. setOutputDataMap takes two lists instead.
	 */
	public Map getOutputDSMap() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDSMap_133, null, 2553466503869978409L);
			return (Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the String reply. Only RemoteException is declared.
	 */
	public String getOutputDSName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDSName_134, null, -8766801947128124259L);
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
	 * Returns the String reply. Only RemoteException is declared.
	 */
	public String getOutputDSSBIP() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDSSBIP_135, null, 6062747303964363230L);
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
	 * Unlike the neighbouring output getters, this one also declares and rethrows
	 * ServiceException.
	 */
	public String getOutputLibraryName() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputLibraryName_136, null, -97963563941006867L);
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

	/**
	 * Returns the String reply. setOwner is the matching setter with its own operation.
	 */
	public String getOwner() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOwner_137, null, 6336215406482676905L);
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
	 * Casts the reply to FolderInterface. findParentObject is a separate operation with the same
	 * return type.
	 */
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParent_138, null, -2900055588143422843L);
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
	 * Sends value and returns the String reply.
	 */
	public String getParentPath(String value) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParentPath_139, new Object[] {value}, 7561765735949755548L);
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

	/**
	 * Returns the reply as a raw List.
	 */
	@SuppressWarnings("rawtypes")
	public List getParents() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParents_140, null, -571488120429575443L);
			return (List) result;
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
	 * The no-argument overload, field _141, declares only RemoteException. The overload with a
	 * value, field _142, also declares ServiceException.
	 */
	public String getPath() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_141, null, -5251162632552855607L);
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
	 * Sends value as the only argument and returns the String reply.
	 */
	public String getPath(String value) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_142, new Object[] {value}, -7796083542636641799L);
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

	/**
	 * Casts the reply to PathUrl. IllegalStateException is unchecked, so the first catch covers
	 * it.
	 */
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPathUrl_143, null, -5852690016123371910L);
			return (PathUrl) result;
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
	 * Sends value and casts the reply to a raw List.
	 */
	@SuppressWarnings("rawtypes")
	public List getPaths(String value) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPaths_144, new Object[] {value}, 4691299650759510396L);
			return (List) result;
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
	 * Sends identity, then permission, and casts the reply to PermissionInterface.
	 */
	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermission_145, new Object[] {identity, permission}, -3552837499407280324L);
			return (PermissionInterface) result;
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
	 * The one-argument overload, field _146: identity goes in, and a raw List comes out.
	 */
	@SuppressWarnings("rawtypes")
	public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_146, new Object[] {identity}, -1111078348527248939L);
			return (List) result;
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
	 * The two-argument overload, field _147. The String[] is sent as one argument; arrays are
	 * Serializable, and a null array is passed on unchecked.
	 */
	@SuppressWarnings("rawtypes")
	public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_147, new Object[] {identity, permissionNames}, 2644692351012011472L);
			return (List) result;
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
	 * Returns the String reply. setPostCode is the matching setter.
	 */
	public String getPostCode() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPostCode_148, null, 1089231273290324608L);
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

	/**
	 * Returns the String reply. setPreCode is the matching setter.
	 */
	public String getPreCode() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreCode_149, null, 3704499144208852440L);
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

	/**
	 * Returns the reply as a raw List.
	 */
	@SuppressWarnings("rawtypes")
	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreviousVersionNames_150, null, 7204703858847556635L);
			return (List) result;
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
	 * Casts the reply to PropertyGroupInterface.
	 */
	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_151, null, 2631389917080472673L);
			return (PropertyGroupInterface) result;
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
	 * Sends type and casts the reply to ProcessorInterface. addProcessorInterface takes a name and
	 * a processor.
	 */
	public ProcessorInterface getProcessorInterface(String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProcessorInterface_152, new Object[] {type}, -7455685152787409860L);
			return (ProcessorInterface) result;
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
	 * Casts the reply to BaseOMRPromptInterface, with null passing through.
	 */
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompt_153, null, -8198014781657294358L);
			return (BaseOMRPromptInterface) result;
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
	 * Returns the reply as a raw List.
	 */
	@SuppressWarnings("rawtypes")
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompts_154, null, -1197915598759181214L);
			return (List) result;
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
	 * The order of exceptions in the throws clause has no effect; the catch clauses follow the
	 * usual sequence. The reply is cast to Map.
	 */
	public Map getProperties() throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getProperties_155, null, -1106738996309419255L);
			return (Map) result;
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
	 * Casts the reply to PropertyBagInterface. updateFromBag sends such a bag through its own
	 * operation.
	 */
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyBag_156, null, -8497447935041176273L);
			return (PropertyBagInterface) result;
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
    * Handles for getPropertySets through isEmpty, used by the methods that follow.
    */
   private static Method $method_getPropertySets_157;

   private static Method $method_getPropertyTemplateName_158;

   private static Method $method_getReadableUrl_159;

   private static Method $method_getRemarksList_160;

   private static Method $method_getReposId_161;

   private static Method $method_getReposKey_162;

   private static Method $method_getRepository_163;

   private static Method $method_getRepositoryEntity_164;

   private static Method $method_getRepositoryName_165;

   private static Method $method_getResponsibleParties_166;

   private static Method $method_getSASCode_167;

   private static Method $method_getSASLog_168;

   private static Method $method_getSASOutput_169;

   private static Method $method_getScoringTaskExecutionType_170;

   private static Method $method_getScoringTaskType_171;

   private static Method $method_getServerName_172;

   private static Method $method_getState_173;

   private static Method $method_getSubfolder_174;

   private static Method $method_getSubfolders_175;

   private static Method $method_getSubfolders_176;

   private static Method $method_getTextAttachment_177;

   private static Method $method_getTextFile_178;

   private static Method $method_getTotalNumberOfItems_179;

   private static Method $method_getTrackingId_180;

   private static Method $method_getTransformationCode_181;

   private static Method $method_getType_182;

   private static Method $method_getTypeDescriptor_183;

   private static Method $method_getUsageVersion_184;

   private static Method $method_getUsedByPrototypes_185;

   private static Method $method_getUserProperties_186;

   private static Method $method_getUsingPrototype_187;

   private static Method $method_getVersion_188;

   private static Method $method_hasDuplicate_189;

   private static Method $method_hasDuplicateSubfolder_190;

   private static Method $method_insertChild_191;

   private static Method $method_isAuthorized_192;

   private static Method $method_isCompatible_193;

   private static Method $method_isDeleted_194;

   private static Method $method_isDestroyed_195;

   private static Method $method_isEmpty_196;

   /**
    * Returns the reply as a raw List.
    */
   public List getPropertySets() throws ServiceException, RemoteException {
      try {
         // The (Object[]) cast only fixes the static type of null. The call still sends no
         // arguments, just like a plain null elsewhere.
         Object result = this.ref.invoke(this, $method_getPropertySets_157, (Object[])null, -8924469251878218100L);
         return (List)result;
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
    * Returns the String reply. Only RemoteException is declared.
    */
   public String getPropertyTemplateName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPropertyTemplateName_158, (Object[])null, -362215203901184215L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the String reply, with ServiceException rethrown.
    */
   public String getReadableUrl() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReadableUrl_159, (Object[])null, -8380096090967485018L);
         return (String)result;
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
    * Returns the reply as a raw List. setRemarksList is the matching setter.
    */
   public List getRemarksList() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRemarksList_160, (Object[])null, -2226885436011130726L);
         return (List)result;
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
    * Returns the String reply. Only RemoteException is declared.
    */
   public String getReposId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReposId_161, (Object[])null, -6821354962582609225L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the String reply, with ServiceException rethrown.
    */
   public String getReposKey() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReposKey_162, (Object[])null, -129831054376263649L);
         return (String)result;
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
    * Casts the reply to RepositoryInterface. setRepository is the matching setter.
    */
   public RepositoryInterface getRepository() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRepository_163, (Object[])null, -111660984176700213L);
         return (RepositoryInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the reply uncast as an Object, so no ClassCastException can occur here; any type
    * check falls to the caller.
    */
   public Object getRepositoryEntity() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRepositoryEntity_164, (Object[])null, 7600504658432399519L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the String reply. Only RemoteException is declared.
    */
   public String getRepositoryName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRepositoryName_165, (Object[])null, -3871187540895422399L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the reply as a raw List.
    */
   public List getResponsibleParties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getResponsibleParties_166, (Object[])null, -2103850685834747036L);
         return (List)result;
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
    * Returns the String reply, with ServiceException rethrown.
    */
   public String getSASCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASCode_167, (Object[])null, -1754867573293391146L);
         return (String)result;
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
    * Returns the String reply, with ServiceException rethrown.
    */
   public String getSASLog() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASLog_168, (Object[])null, 8797569388125271251L);
         return (String)result;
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
    * Returns the String reply, with ServiceException rethrown.
    */
   public String getSASOutput() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASOutput_169, (Object[])null, 5376109252119640664L);
         return (String)result;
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
    * Casts the reply to ScoringTaskType. getScoringTaskType uses a different operation with the
    * same return type.
    */
   public ScoringTaskType getScoringTaskExecutionType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getScoringTaskExecutionType_170, (Object[])null, 8116219490545060854L);
         return (ScoringTaskType)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Casts the reply to ScoringTaskType. Only RemoteException is declared.
    */
   public ScoringTaskType getScoringTaskType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getScoringTaskType_171, (Object[])null, -5892530962284069041L);
         return (ScoringTaskType)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the String reply. Only RemoteException is declared.
    */
   public String getServerName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getServerName_172, (Object[])null, -8860807504110107708L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unboxes the Integer reply. A null reply throws NullPointerException.
    */
   public int getState() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getState_173, (Object[])null, 905183520575560769L);
         return ((Integer)result).intValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends name and casts the reply to FolderInterface.
    */
   public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolder_174, new Object[]{name}, 311806701885225692L);
         return (FolderInterface)result;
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
    * The no-argument overload, field _175. Returns a raw List.
    */
   public List getSubfolders() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolders_175, (Object[])null, -137746283044323391L);
         return (List)result;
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
    * The boolean overload, field _176. option is sent as Boolean.TRUE or Boolean.FALSE.
    */
   public List getSubfolders(boolean option) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolders_176, new Object[]{option ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
         return (List)result;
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
    * Casts the reply to Reader. FileNotFoundException and UnsupportedEncodingException, like
    * RemoteException, are IOException subclasses but distinct from it, so each gets its own
    * rethrow.
    */
   public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTextAttachment_177, new Object[]{name}, 7208091939597851572L);
         return (Reader)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (UnsupportedEncodingException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as getTextAttachment: fileName goes in, a Reader comes out, and the same two
    * IOException subclasses are rethrown.
    */
   public Reader getTextFile(String fileName) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTextFile_178, new Object[]{fileName}, 7376027017139659472L);
         return (Reader)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (UnsupportedEncodingException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unboxes the Integer reply. A null or non-Integer reply throws.
    */
   public int getTotalNumberOfItems() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTotalNumberOfItems_179, (Object[])null, -7302201203350212350L);
         return ((Integer)result).intValue();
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
    * Unboxes the Integer reply. Only RemoteException is declared.
    */
   public int getTrackingId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTrackingId_180, (Object[])null, -525969323502907592L);
         return ((Integer)result).intValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the reply as a List rather than a String.
    */
   public List getTransformationCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTransformationCode_181, (Object[])null, 3278087357463724404L);
         return (List)result;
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
    * Returns the String reply. Only RemoteException is declared.
    */
   public String getType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getType_182, (Object[])null, 6339767745089472097L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Casts the reply to TypeDescriptorInterface.
    */
   public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTypeDescriptor_183, (Object[])null, -976193137741915495L);
         return (TypeDescriptorInterface)result;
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
    * Casts the reply to UsageVersion. Only RemoteException is declared.
    */
   public UsageVersion getUsageVersion() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUsageVersion_184, (Object[])null, 2479627007455517193L);
         return (UsageVersion)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the reply as a raw List.
    */
   public List getUsedByPrototypes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUsedByPrototypes_185, (Object[])null, -871703469105856936L);
         return (List)result;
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
    * Returns the reply as a raw Map. setUserProperties is the matching setter.
    */
   public Map getUserProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUserProperties_186, (Object[])null, -3820836364472106488L);
         return (Map)result;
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
    * Casts the reply to MetadataInterface. setUsingPrototype is the matching setter.
    */
   public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUsingPrototype_187, (Object[])null, 5007665736335369826L);
         return (MetadataInterface)result;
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
    * Sends the version string and casts the reply to MetadataInterface.
    */
   public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getVersion_188, new Object[]{version}, -7387317183264214761L);
         return (MetadataInterface)result;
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
    * Sends name, then type, and unboxes the Boolean reply. A null reply throws
    * NullPointerException.
    */
   public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_hasDuplicate_189, new Object[]{name, type}, -2389882877093995115L);
         return ((Boolean)result).booleanValue();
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
    * Sends name and unboxes the Boolean reply.
    */
   public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_hasDuplicateSubfolder_190, new Object[]{name}, -5634004295841982079L);
         return ((Boolean)result).booleanValue();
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
    * Sends child and index, with no range check on index; nothing is returned.
    */
   public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
      try {
         // index is boxed after child, so insertChild(c, 0) sends the array {c, Integer 0}.
         this.ref.invoke(this, $method_insertChild_191, new Object[]{child, new Integer(index)}, -1596181210257402746L);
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
    * Sends the permission name and unboxes the Boolean reply.
    */
   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isAuthorized_192, new Object[]{permission}, -7458754144697034750L);
         return ((Boolean)result).booleanValue();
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
    * Unboxes the Boolean reply. Only RemoteException is declared.
    */
   public boolean isCompatible() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isCompatible_193, (Object[])null, 4396838762240044315L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unboxes the Boolean reply. setDeleted is a separate operation.
    */
   public boolean isDeleted() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isDeleted_194, (Object[])null, 8099807911319441201L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unboxes the Boolean reply. Only RemoteException is declared.
    */
   public boolean isDestroyed() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isDestroyed_195, (Object[])null, -1148092397092838689L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unboxes the Boolean reply, with ServiceException rethrown.
    */
   public boolean isEmpty() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isEmpty_196, (Object[])null, 9136275027625107786L);
         return ((Boolean)result).booleanValue();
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
   * Handles for isItemNameUnique through setDeleted, the methods that follow.
   */
  private static Method $method_isItemNameUnique_197;

  private static Method $method_isLoggingEnabled_198;

  private static Method $method_isObjectAlive_199;

  private static Method $method_isReadCompatible_200;

  private static Method $method_logMessage_201;

  private static Method $method_makeSubfolder_202;

  private static Method $method_makeSubfolder_203;

  private static Method $method_mapNameToFilesystem_204;

  private static Method $method_mapUrlToFilesystem_205;

  private static Method $method_moveMembersOnOverflow_206;

  private static Method $method_moveTo_207;

  private static Method $method_newChild_208;

  private static Method $method_newServiceObject_209;

  private static Method $method_refresh_210;

  private static Method $method_removeAccessControl_211;

  private static Method $method_removeAssociation_212;

  private static Method $method_removeChild_213;

  private static Method $method_removeDocument_214;

  private static Method $method_removeExtension_215;

  private static Method $method_removeGroup_216;

  private static Method $method_removeImplementor_217;

  private static Method $method_removeItem_218;

  private static Method $method_removeKeyword_219;

  private static Method $method_removeObjectProperty_220;

  private static Method $method_removePermissions_221;

  private static Method $method_removePrompt_222;

  private static Method $method_removePropertySet_223;

  private static Method $method_removeResponsibleParty_224;

  private static Method $method_removeSubfolder_225;

  private static Method $method_removeUsedByPrototype_226;

  private static Method $method_removeUserAttribute_227;

  private static Method $method_rollback_228;

  private static Method $method_setAttribute_229;

  private static Method $method_setAttributes_230;

  private static Method $method_setContentCreateDate_231;

  private static Method $method_setContentModifyDate_232;

  private static Method $method_setDeleted_233;

  /**
   * Sends item and unboxes the Boolean reply.
   */
  public boolean isItemNameUnique(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_isItemNameUnique_197, new Object[] { item }, -3120174108419834345L);
      
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends level and category and unboxes the Boolean reply. Only RemoteException is declared.
   */
  public boolean isLoggingEnabled(int level, String category)
    throws RemoteException
  {
    try
    {
      // level is boxed first, so isLoggingEnabled(2, "x") sends {Integer 2, "x"}.
      Object result = this.ref.invoke(this, $method_isLoggingEnabled_198, new Object[] { new Integer(level), category }, 2969419144513885340L);
      
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes the Boolean reply, with ServiceException rethrown.
   */
  public boolean isObjectAlive()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_isObjectAlive_199, null, 8154455009868232890L);
      
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes the Boolean reply. Only RemoteException is declared.
   */
  public boolean isReadCompatible()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_isReadCompatible_200, null, -5239268838906397000L);
      
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so any other checked exception from the call arrives wrapped.
   */
  public void logMessage(int level, String message, String details, Throwable cause)
    throws RemoteException
  {
    try
    {
      // Sends four arguments in the order level, message, details, cause. Throwable is
      // Serializable, so a cause can go along as an argument.
      this.ref.invoke(this, $method_logMessage_201, new Object[] { new Integer(level), message, details, cause }, 906756488655417102L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The one-argument overload, field _202. Sends name and casts the reply to FolderInterface.
   */
  public FolderInterface makeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_makeSubfolder_202, new Object[] { name }, -1592719522784438389L);
      
      return (FolderInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The two-argument overload, field _203. Sends name, then type.
   */
  public FolderInterface makeSubfolder(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_makeSubfolder_203, new Object[] { name, type }, 9205646082851431090L);
      
      return (FolderInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalArgumentException is unchecked, so the first catch covers it.
   */
  public String mapNameToFilesystem(int type, String name, String extension)
    throws IllegalArgumentException, RemoteException
  {
    try
    {
      // The int type is boxed in first position, before name and extension.
      Object result = this.ref.invoke(this, $method_mapNameToFilesystem_204, new Object[] { new Integer(type), name, extension }, -2603739859729675193L);
      
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the boxed type, url and extension in that order and returns the String reply.
   */
  public String mapUrlToFilesystem(int type, String url, String extension)
    throws ServiceException, IllegalArgumentException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_205, new Object[] { new Integer(type), url, extension }, 6144668774629123352L);
      
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes the Boolean reply, with ServiceException rethrown.
   */
  public boolean moveMembersOnOverflow()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_206, null, -3017997695512880933L);
      
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the target folder. copyTo, by contrast, also sends a name and returns an object.
   */
  public void moveTo(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_moveTo_207, new Object[] { folder }, 7580459055171175779L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name, then type, and casts the reply to PublicObjectInterface.
   */
  public PublicObjectInterface newChild(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_newChild_208, new Object[] { name, type }, -8642708394687445570L);
      
      return (PublicObjectInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply uncast as an Object, so any type check falls to the caller.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_newServiceObject_209, null, -1437652691020425890L);
      
      return result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call with no local effect. The stub holds no cached values to refresh.
   */
  public void refresh()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_refresh_210, null, -1839555486148286050L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends entry as the only argument; addAccessControl is a separate operation.
   */
  public void removeAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAccessControl_211, new Object[] { entry }, -1862049023385373997L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends obj as the only argument; addAssociation is a separate operation.
   */
  public void removeAssociation(MetadataInterface obj)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAssociation_212, new Object[] { obj }, -8758338492709473604L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends child as the only argument; nothing is returned.
   */
  public void removeChild(PublicObjectInterface child)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeChild_213, new Object[] { child }, -8864067691836523255L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends document as the only argument; addDocument is a separate operation.
   */
  public void removeDocument(DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeDocument_214, new Object[] { document }, -626157738803042824L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the extension name; addExtension takes three strings instead.
   */
  public void removeExtension(String extension)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeExtension_215, new Object[] { extension }, -2243322018182452874L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends group as the only argument, with null passed on unchecked.
   */
  public void removeGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeGroup_216, new Object[] { group }, -3683212088916611931L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends implementor as the only argument.
   */
  public void removeImplementor(SoftwareComponentInterface implementor)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeImplementor_217, new Object[] { implementor }, -4242807329324674108L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends item; deleteItem is a separate operation with its own field.
   */
  public void removeItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeItem_218, new Object[] { item }, 6453807741325920756L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, unlike addKeyword's ServiceException clause, so any other
   * checked exception here arrives wrapped.
   */
  public void removeKeyword(String keyword)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeKeyword_219, new Object[] { keyword }, -2945422562335956220L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends property. There is no string overload for removal.
   */
  public void removeObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeObjectProperty_220, new Object[] { property }, 8562020026125038827L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends identities, then permissions, as two list arguments in one call.
   */
  public void removePermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePermissions_221, new Object[] { identities, permissions }, -1430451686368349931L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends prompt as the only argument.
   */
  public void removePrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePrompt_222, new Object[] { prompt }, 4878571439251676625L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends propertySet as the only argument.
   */
  public void removePropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePropertySet_223, new Object[] { propertySet }, -1762761268643204279L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends responsibility as the only argument.
   */
  public void removeResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeResponsibleParty_224, new Object[] { responsibility }, 4830765569045425021L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the subfolder name; deleteSubfolder is a separate operation.
   */
  public void removeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeSubfolder_225, new Object[] { name }, -740700155480035133L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends item as the only argument.
   */
  public void removeUsedByPrototype(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUsedByPrototype_226, new Object[] { item }, -4720865520760467769L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends key as the only argument.
   */
  public void removeUserAttribute(String key)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_227, new Object[] { key }, 8882137528149707820L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call. The stub keeps no transaction state to reset on its side.
   */
  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_rollback_228, null, -2202008398766919932L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name, then value; setMMAttribute is a separate operation.
   */
  public void setAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_229, new Object[] { name, value }, -2458388572954640062L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the attributes map as one argument; addAttributes is a separate operation.
   */
  public void setAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_230, new Object[] { attributes }, 8200640145628384533L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends date as the only argument, with null passed on unchecked.
   */
  public void setContentCreateDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentCreateDate_231, new Object[] { date }, -3026614709938785542L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends date as the only argument; getContentModifyDate is the matching read.
   */
  public void setContentModifyDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentModifyDate_232, new Object[] { date }, -5147168707197780719L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call. Only RemoteException is declared.
   */
  public void setDeleted()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDeleted_233, null, -5004225688189518098L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Handles for setDescription through version, the last methods in the class.
   */
  private static Method $method_setDescription_234;

  private static Method $method_setDocuments_235;

  private static Method $method_setExtensions_236;

  private static Method $method_setFolderType_237;

  private static Method $method_setGUID_238;

  private static Method $method_setGeneralProperties_239;

  private static Method $method_setGroups_240;

  private static Method $method_setIndicatorDefined_241;

  private static Method $method_setInputDS_242;

  private static Method $method_setInputDataMap_243;

  private static Method $method_setKeywords_244;

  private static Method $method_setMMAttribute_245;

  private static Method $method_setMMAttributes_246;

  private static Method $method_setMMUserAttributes_247;

  private static Method $method_setModel_248;

  private static Method $method_setModels_249;

  private static Method $method_setName_250;

  private static Method $method_setObjectProperties_251;

  private static Method $method_setOutputDS_252;

  private static Method $method_setOutputDataMap_253;

  private static Method $method_setOwner_254;

  private static Method $method_setPermission_255;

  private static Method $method_setPostCode_256;

  private static Method $method_setPreCode_257;

  private static Method $method_setPrimaryPropertyGroup_258;

  private static Method $method_setPrompt_259;

  private static Method $method_setPrompts_260;

  private static Method $method_setProperties_261;

  private static Method $method_setRemarksList_262;

  private static Method $method_setRepository_263;

  private static Method $method_setUserProperties_264;

  private static Method $method_setUsingPrototype_265;

  private static Method $method_startTransaction_266;

  private static Method $method_toByteArray_267;

  private static Method $method_transactionEvent_268;

  private static Method $method_uncheckout_269;

  private static Method $method_update_270;

  private static Method $method_updateFromBag_271;

  private static Method $method_version_272;

  /**
   * Sends description. Only RemoteException is declared, so any other checked exception arrives
   * wrapped.
   */
  public void setDescription(String description)
    throws RemoteException
  {
    try
    {
      ref.invoke(this, $method_setDescription_234, new Object[] { description }, 1187524813690193809L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the documents list as one argument.
   */
  public void setDocuments(List documents)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setDocuments_235, new Object[] { documents }, 4887713659993296414L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the extensions list as one argument.
   */
  public void setExtensions(List extensions)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setExtensions_236, new Object[] { extensions }, -8569115626697169622L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends folderType as the only argument.
   */
  public void setFolderType(String folderType)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setFolderType_237, new Object[] { folderType }, -7787676360753664499L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException is unchecked, so the first catch covers it; only RemoteException is
   * caught as checked.
   */
  public void setGUID(String guid)
    throws IllegalStateException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setGUID_238, new Object[] { guid }, -8022097097633271269L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the generalProperties map as one argument.
   */
  public void setGeneralProperties(Map generalProperties)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setGeneralProperties_239, new Object[] { generalProperties }, -2076829255794239846L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the groups list as one argument.
   */
  public void setGroups(List groups)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setGroups_240, new Object[] { groups }, -9212897321217132214L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends indicatorDefined as the only argument.
   */
  public void setIndicatorDefined(String indicatorDefined)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setIndicatorDefined_241, new Object[] { indicatorDefined }, -7479003955409908987L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends libref, then table, as two arguments.
   */
  public void setInputDS(SASLibraryInterface libref, PhysicalTableInterface table)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setInputDS_242, new Object[] { libref, table }, -2128262524048777894L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends keys, then values, as two list arguments. Their lengths are not compared on this side.
   */
  public void setInputDataMap(List keys, List values)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setInputDataMap_243, new Object[] { keys, values }, 4882143241810891320L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the keywords list as one argument.
   */
  public void setKeywords(List keywords)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setKeywords_244, new Object[] { keywords }, -1309350114524522354L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name, then value; setAttribute is a separate operation.
   */
  public void setMMAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setMMAttribute_245, new Object[] { name, value }, 1997335002187127042L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the attributes map as one argument.
   */
  public void setMMAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setMMAttributes_246, new Object[] { attributes }, -3453512166758049412L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the userAttributes map as one argument.
   */
  public void setMMUserAttributes(Map userAttributes)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setMMUserAttributes_247, new Object[] { userAttributes }, -6103154828678073158L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends model as the only argument; setModels takes a list.
   */
  public void setModel(AnalyticalModelInterface model)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setModel_248, new Object[] { model }, 4178210788174505918L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the models list as one argument.
   */
  public void setModels(List models)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setModels_249, new Object[] { models }, -7334533914420909872L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name. Only RemoteException is declared.
   */
  public void setName(String name)
    throws RemoteException
  {
    try
    {
      ref.invoke(this, $method_setName_250, new Object[] { name }, 1344297395548290975L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the objectProperties list as one argument.
   */
  public void setObjectProperties(List objectProperties)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setObjectProperties_251, new Object[] { objectProperties }, 1537039905971296981L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends libref, then table, the output-side counterpart of setInputDS.
   */
  public void setOutputDS(SASLibraryInterface libref, PhysicalTableInterface table)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setOutputDS_252, new Object[] { libref, table }, 3965434312592081005L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends keys, then values, the output-side counterpart of setInputDataMap.
   */
  public void setOutputDataMap(List keys, List values)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setOutputDataMap_253, new Object[] { keys, values }, 6043262949707300262L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends owner as the only argument.
   */
  public void setOwner(String owner)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setOwner_254, new Object[] { owner }, -5252102759142200383L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends identity, then permission, as two arguments.
   */
  public void setPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPermission_255, new Object[] { identity, permission }, 3407969378909405818L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends postCode as the only argument.
   */
  public void setPostCode(String postCode)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPostCode_256, new Object[] { postCode }, 8995275100194631079L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends preCode as the only argument.
   */
  public void setPreCode(String preCode)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPreCode_257, new Object[] { preCode }, 1564018941079914353L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends propertyGroup as the only argument.
   */
  public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPrimaryPropertyGroup_258, new Object[] { propertyGroup }, 6416565585152718577L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends prompt as the only argument; setPrompts takes a list.
   */
  public void setPrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPrompt_259, new Object[] { prompt }, -3546965409003434592L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the prompts list as one argument.
   */
  public void setPrompts(List prompts)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPrompts_260, new Object[] { prompts }, -2684518266735598211L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the properties map. The order of exceptions in the throws clause has no effect on the
   * catches.
   */
  public void setProperties(Map properties)
    throws RemoteException, ServiceException
  {
    try
    {
      ref.invoke(this, $method_setProperties_261, new Object[] { properties }, -4406590306618415332L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the remarksList as one argument.
   */
  public void setRemarksList(List remarksList)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setRemarksList_262, new Object[] { remarksList }, 3751382643998809091L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException is unchecked, so only RemoteException has a checked clause.
   */
  public void setRepository(RepositoryInterface repository)
    throws IllegalStateException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setRepository_263, new Object[] { repository }, -590793409437549854L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the userProperties map as one argument.
   */
  public void setUserProperties(Map userProperties)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setUserProperties_264, new Object[] { userProperties }, -2239297007928827940L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends mdObject as the only argument.
   */
  public void setUsingPrototype(MetadataInterface mdObject)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setUsingPrototype_265, new Object[] { mdObject }, -8365965686737243589L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. Casts the reply to MetadataInterface, with null passing through.
   */
  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_startTransaction_266, null, -689457942801763159L);

      return (MetadataInterface)result;
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the reply to byte[]. Only RemoteException is declared.
   */
  public byte[] toByteArray()
    throws RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_toByteArray_267, null, 8118768722891900725L);

      return (byte[])result;
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends metadata as the only argument. Only RemoteException is declared.
   */
  public void transactionEvent(MetadataInterface metadata)
    throws RemoteException
  {
    try
    {
      ref.invoke(this, $method_transactionEvent_268, new Object[] { metadata }, 8887735454357848532L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call with its own operation, separate from checkin and checkout.
   */
  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_uncheckout_269, null, -5716341387863267811L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call that returns nothing; ServiceException is rethrown unchanged.
   */
  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_update_270, null, 1280084423979775606L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends propertyBagInterface as the only argument.
   */
  public void updateFromBag(PropertyBagInterface propertyBagInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_updateFromBag_271, new Object[] { propertyBagInterface }, 662849026219986492L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call that returns nothing; ServiceException is rethrown unchanged.
   */
  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_version_272, null, 8832550225779068552L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
