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
 * Client-side proxy for a remote scoring task. Every method forwards the call through the
 * RemoteRef held by RemoteStub and returns or rethrows what the server side produced. The stub
 * keeps no state of its own besides the shared Method handles.
 */
public final class ScoringTask_Stub extends RemoteStub implements ScoringTaskInterface, MMFolderInterface,
		FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each handle names the interface method passed to RemoteRef.invoke. The numeric suffix only
	 * keeps the field names distinct; it does not affect dispatch.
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
	/**
	 * The two addObjectProperty overloads need separate handles and separate hashes. They share a
	 * name but differ in signature, and the remote side tells calls apart by signature.
	 */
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
		super(ref);
	}

	/**
	 * No-argument calls pass null rather than an empty array as the argument list.
	 */
	public void add() throws ServiceException, RemoteException {
		try {
			// The long passed to invoke is the method hash that RemoteRef uses to identify the
			// operation. It must stay paired with this exact method signature, or the call reaches
			// the wrong operation or is rejected.
			ref.invoke(this, $method_add_0, null, 7442693827464960371L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Any checked exception that is not declared by this method cannot be thrown as is. It
			// is wrapped, with the original kept as the cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAccessControl(AccessControlEntryInterface paramPermission)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAccessControl_1, new Object[] { paramPermission }, -1959013048160515739L);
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

	public void addAssociation(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAssociation_2, new Object[] { paramMetadataInterface }, 2885151860097553276L);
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

	public void addAttribute(String paramString1, String paramString2) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAttribute_3, new Object[] { paramString1, paramString2 }, 761079132610767109L);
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

	public void addAttributes(Map paramMap) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAttributes_4, new Object[] { paramMap }, 7593328259419364732L);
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

	public ContentInterface addBinaryAttachment(InputStream paramInputStream, String paramString, Map paramMap)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			// invoke returns Object, so the result is cast to the declared return type. A failed
			// cast throws ClassCastException inside the try, and the first clause rethrows it
			// unchanged.
			Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { paramInputStream, paramString,
					paramMap }, 4499547475465171979L);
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

	public ContentInterface addBinaryFile(InputStream paramInputStream, String paramString, boolean paramBoolean)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			// invoke takes an Object[], so the primitive boolean is boxed. Using the shared
			// Boolean constants avoids allocating a new wrapper on each call.
			Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { paramInputStream, paramString,
					(paramBoolean ? Boolean.TRUE : Boolean.FALSE) }, 8776158346438676333L);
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

	public void addChild(PublicObjectInterface paramPublicObjectInterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addChild_7, new Object[] { paramPublicObjectInterface }, 8733002581666919890L);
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

	public void addDocument(DocumentInterface paramDocumentInterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addDocument_8, new Object[] { paramDocumentInterface }, -8602279291696268165L);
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

	public void addExtension(String paramString1, String paramString2, String paramString3) throws ServiceException,
			RemoteException {
		try {
			// Arguments go into the array in parameter order. Swapping two strings of the same
			// type still compiles but sends the values to the wrong parameters.
			ref.invoke(this, $method_addExtension_9, new Object[] { paramString1, paramString2, paramString3 },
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

	public void addGroup(GroupInterface paramGroupInterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addGroup_10, new Object[] { paramGroupInterface }, -4510615404322099249L);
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

	public void addHistory(String paramString1, String paramString2) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addHistory_11, new Object[] { paramString1, paramString2 }, 1291587196713431389L);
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

	public void addImplementor(SoftwareComponentInterface paramSoftwareComponentInterface) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_addImplementor_12, new Object[] { paramSoftwareComponentInterface },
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

	public void addItem(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addItem_13, new Object[] { paramMetadataInterface }, 1318004444555907147L);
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

	public void addKeyword(String paramString) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addKeyword_14, new Object[] { paramString }, 4441610229541387665L);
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

	public MetadataInterface addNewItem(String paramString1, String paramString2) throws ServiceException,
			RemoteException {
		try {
			// A null result casts cleanly, so a null from the remote side reaches the caller as
			// null.
			Object result = ref.invoke(this, $method_addNewItem_15, new Object[] { paramString1, paramString2 },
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

	public void addNote(String paramString) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addNote_16, new Object[] { paramString }, 7712534430750563219L);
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

	public void addObjectProperty(PropertyInterface paramProperty) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addObjectProperty_17, new Object[] { paramProperty }, -201275909706460916L);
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

	public void addObjectProperty(String paramString1, String paramString2, String paramString3, String paramString4)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addObjectProperty_18, new Object[] { paramString1, paramString2, paramString3,
					paramString4 }, -623876053988348648L);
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

	public void addPermissions(List paramList1, List paramList2) throws ServiceException, RemoteException {
		try {
			// Both lists are handed to invoke as they are, in the order (paramList1, paramList2).
			// Null or empty lists are not checked here.
			ref.invoke(this, $method_addPermissions_19, new Object[] { paramList1, paramList2 }, 4266949707165814556L);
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

	public void addProcessorInterface(String paramString, ProcessorInterface paramProcessorInterface)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addProcessorInterface_20, new Object[] { paramString, paramProcessorInterface },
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

	public void addPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPrompt_21, new Object[] { paramBaseOMRPromptInterface }, 2387313239210872053L);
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

	public void addPropertySet(PropertySetInterface paramPropertySetInterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPropertySet_22, new Object[] { paramPropertySetInterface }, -5307732752993837446L);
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

	public void addRemark(RemarksInterface paramRemarks) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addRemark_23, new Object[] { paramRemarks }, 1300461909816599354L);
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

	public void addResponsibleParty(Responsibility paramResponsibility) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addResponsibleParty_24, new Object[] { paramResponsibility }, -4792776271873261033L);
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

	public void addSubfolder(FolderInterface paramFolderInterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addSubfolder_25, new Object[] { paramFolderInterface }, -2299804324852573816L);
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

	public ContentInterface addTextAttachment(ReaderAdapter paramReaderAdapter, String paramString, Map paramMap)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			// The ReaderAdapter argument travels through invoke like any other argument. This stub
			// does not read it or close it.
			Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] { paramReaderAdapter, paramString,
					paramMap }, 7153395595760515994L);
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

	public ContentInterface addTextFile(ReaderAdapter paramReaderAdapter, String paramString, boolean paramBoolean)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			// Same shape as addBinaryFile, with a ReaderAdapter in place of the InputStream and
			// the boolean boxed the same way.
			Object result = ref
					.invoke(this, $method_addTextFile_27, new Object[] { paramReaderAdapter, paramString,
							(paramBoolean ? Boolean.TRUE : Boolean.FALSE) }, 6254390870076034583L);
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
	 * This method declares only RemoteException, so there is no ServiceException clause. A
	 * ServiceException raised during the call falls through to the catch-all and arrives wrapped
	 * in UnexpectedException.
	 */
	public void addTransactionListener(MetadataInterface paramMetadataInterface) throws RemoteException {
		try {
			ref.invoke(this, $method_addTransactionListener_28, new Object[] { paramMetadataInterface },
					-6511777332369908940L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addUsedByPrototype(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { paramMetadataInterface }, -56984416780417172L);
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

	public void checkin() throws ServiceException, RemoteException {
		try {
			// checkin and checkout each take no arguments and return nothing. Success is signalled
			// only by the absence of an exception.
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
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	public void clearInputDataMap() throws ServiceException, RemoteException {
		try {
			// Clears the input data map remotely. The stub itself holds no map to clear.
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

	public void clearOutputDataMap() throws ServiceException, RemoteException {
		try {
			// Same as clearInputDataMap, applied to the output data map.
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

	public void commit() throws ServiceException, RemoteException {
		try {
			// Like every call here, commit is a single remote invocation. If it fails with
			// RemoteException, the caller cannot tell from this stub whether the server applied
			// the change.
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
}
