/*
 * Receives remote calls on the server side and routes each one to the matching method of an
 * MMContent object. dispatch first settles which operation is meant. A non-negative opnum is used
 * as given once the caller's interface hash has been checked, while a negative one is replaced by
 * looking up the per-method hash in a fixed chain of comparisons. Each switch case then reads its
 * arguments from the call's input stream in parameter order, releases that stream, invokes the
 * server method, and opens the result stream to write any return value. The operations table, the
 * hash chain and the switch cases all share one numbering from 0 to 89, so they must change
 * together.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-call state: the only fields are static and final, and dispatch works purely on its
 * parameters and local variables. Nothing in this class itself is mutated between calls, so one
 * instance can serve calls that overlap in time.
 */
public final class MMContent_Skel implements Skeleton {

	/**
	 * Holds the same value that the interface check in dispatch compares against inline. If one
	 * literal is changed, the other must change with it, or callers that send an opnum will be
	 * rejected with SkeletonMismatchException.
	 */
	private static final long interfaceHash = -9065925025411868868L;

	/**
	 * The array index is the opnum, so entry 0 is add() and entry 89 is version(), matching the
	 * switch cases one for one. Each string is a method signature in Java source form with fully
	 * qualified types. getContentAsBytes()[] uses the trailing-bracket form for an array return
	 * type. Inserting or reordering an entry shifts every later opnum, and it would have to be
	 * mirrored in the hash chain and the switch.
	 */
	private static final Operation[] operations = {
		new Operation("void add()"),
		new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
		new Operation("void addAttribute(java.lang.String, java.lang.String)"),
		new Operation("void addAttributes(java.util.Map)"),
		new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
		new Operation("void addKeyword(java.lang.String)"),
		new Operation("void addPermissions(java.util.List, java.util.List)"),
		new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
		new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void checkin()"),
		new Operation("void checkout()"),
		new Operation("void commit()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
		new Operation("void delete()"),
		new Operation("void deleteAttribute(java.lang.String)"),
		new Operation("void deleteAttributes(java.util.List)"),
		new Operation("void freeze()"),
		new Operation("java.util.List getAccessControls()"),
		new Operation("java.lang.String getAttribute(java.lang.String)"),
		new Operation("java.util.Map getAttributes()"),
		new Operation("java.util.Comparator getComparator()"),
		new Operation("byte getContentAsBytes()[]"),
		new Operation("java.io.InputStream getContentAsStream()"),
		new Operation("java.lang.String getContentAsString()"),
		new Operation("java.lang.String getContentType()"),
		new Operation("java.util.Date getCreateDate()"),
		new Operation("java.lang.String getDescription()"),
		new Operation("java.lang.String getEntityKey()"),
		new Operation("java.lang.String getEntityURL()"),
		new Operation("java.util.List getExtensions()"),
		new Operation("java.lang.String getGUID()"),
		new Operation("java.util.Map getGeneralProperties()"),
		new Operation("java.util.List getIdentities()"),
		new Operation("java.util.List getKeywords()"),
		new Operation("java.util.Date getModifyDate()"),
		new Operation("java.lang.String getName()"),
		new Operation("java.lang.String getParentPath(java.lang.String)"),
		new Operation("java.util.List getParents()"),
		new Operation("java.lang.String getPath(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
		new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"),
		new Operation("java.util.List getPaths(java.lang.String)"),
		new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
		new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"),
		new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"),
		new Operation("java.util.List getPreviousVersionNames()"),
		new Operation("java.util.List getPreviousVersions()"),
		new Operation("java.lang.String getProperty(java.lang.String)"),
		new Operation("java.util.List getRemarksList()"),
		new Operation("java.lang.String getReposId()"),
		new Operation("java.lang.String getReposKey()"),
		new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
		new Operation("java.lang.Object getRepositoryEntity()"),
		new Operation("int getTrackingId()"),
		new Operation("java.lang.String getType()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
		new Operation("boolean isAuthorized(java.lang.String)"),
		new Operation("boolean isLoggingEnabled(int, java.lang.String)"),
		new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
		new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
		new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
		new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
		new Operation("java.lang.Object newServiceObject()"),
		new Operation("void refresh()"),
		new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
		new Operation("void removeExtension(java.lang.String)"),
		new Operation("void removeKeyword(java.lang.String)"),
		new Operation("void removePermissions(java.util.List, java.util.List)"),
		new Operation("void rollback()"),
		new Operation("void setAttribute(java.lang.String, java.lang.String)"),
		new Operation("void setAttributes(java.util.Map)"),
		new Operation("void setContent(java.lang.String)"),
		new Operation("void setContentFromBytes(byte[])"),
		new Operation("void setContentFromStream(java.io.InputStream)"),
		new Operation("void setContentType(java.lang.String)"),
		new Operation("void setDescription(java.lang.String)"),
		new Operation("void setGUID(java.lang.String)"),
		new Operation("void setGeneralProperties(java.util.Map)"),
		new Operation("void setKeywords(java.util.List)"),
		new Operation("void setName(java.lang.String)"),
		new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
		new Operation("void setProperty(java.lang.String, java.lang.String)"),
		new Operation("void setRemarksList(java.util.List)"),
		new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
		new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void uncheckout()"),
		new Operation("void unfreeze()"),
		new Operation("void update()"),
		new Operation("void version()")
	};
	
	/**
	 * Returns a fresh copy of the array, so a caller that stores into it cannot reorder or replace
	 * entries in the shared static table. The copy is shallow: the Operation objects themselves
	 * are the same instances.
	 */
	public Operation[] getOperations() {
		return operations.clone();
	}
	
	/**
	 * opnum selects the method by position in the operations table, or is negative when the caller
	 * identifies the method by hash instead. hash carries either that per-method hash or the
	 * interface hash, depending on the sign of opnum. The method declares Exception so that
	 * anything thrown by the server method leaves dispatch unchanged. Argument and result stream
	 * failures, by contrast, are rewrapped as UnmarshalException or MarshalException.
	 */
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
		throws Exception
	{
		// a negative opnum means the operation is identified by its method hash
		if (opnum < 0) {
			// Each test maps one per-method hash to its position in the operations table. For
			// example, a call with opnum -1 and hash 7442693827464960371L leaves this chain with
			// opnum 0 and reaches case 0, add(). The exact negative value of opnum plays no part;
			// only the hash decides.
			if (hash == 7442693827464960371L) {
				opnum = 0;
			} else if (hash == -1959013048160515739L) {
				opnum = 1;
			} else if (hash == 761079132610767109L) {
				opnum = 2;
			} else if (hash == 7593328259419364732L) {
				opnum = 3;
			} else if (hash == -8576251689251054743L) {
				opnum = 4;
			} else if (hash == 4441610229541387665L) {
				opnum = 5;
			} else if (hash == 4266949707165814556L) {
				opnum = 6;
			} else if (hash == 1300461909816599354L) {
				opnum = 7;
			} else if (hash == -6511777332369908940L) {
				opnum = 8;
			} else if (hash == -8833240841754761330L) {
				opnum = 9;
			} else if (hash == 6153307880765361497L) {
				opnum = 10;
			} else if (hash == 8461082169793485964L) {
				opnum = 11;
			} else if (hash == -8693026299199155888L) {
				opnum = 12;
			} else if (hash == 5524676105212060426L) {
				opnum = 13;
			} else if (hash == -7430859456983296692L) {
				opnum = 14;
			} else if (hash == 5911159917882062437L) {
				opnum = 15;
			} else if (hash == 345262121213005898L) {
				opnum = 16;
			} else if (hash == 2025869076689622458L) {
				opnum = 17;
			} else if (hash == 2963675235010960570L) {
				opnum = 18;
			} else if (hash == 763275660637133954L) {
				opnum = 19;
			} else if (hash == -2334929987352635315L) {
				opnum = 20;
			} else if (hash == -5109635362669759327L) {
				opnum = 21;
			} else if (hash == 4214229074834317814L) {
				opnum = 22;
			} else if (hash == 7704550107002857725L) {
				opnum = 23;
			} else if (hash == -4278757478371230217L) {
				opnum = 24;
			} else if (hash == 8951706297049082161L) {
				opnum = 25;
			} else if (hash == 6422245352532609268L) {
				opnum = 26;
			} else if (hash == -4451258846044427579L) {
				opnum = 27;
			} else if (hash == -7922427105319074282L) {
				opnum = 28;
			} else if (hash == -6484744825045916060L) {
				opnum = 29;
			} else if (hash == 3260985488095191836L) {
				opnum = 30;
			} else if (hash == -7399677858684942998L) {
				opnum = 31;
			} else if (hash == 3284329200960785564L) {
				opnum = 32;
			} else if (hash == -232382517811083357L) {
				opnum = 33;
			} else if (hash == -6340275859991883193L) {
				opnum = 34;
			} else if (hash == 6317137956467216454L) {
				opnum = 35;
			} else if (hash == 7561765735949755548L) {
				opnum = 36;
			} else if (hash == -571488120429575443L) {
				opnum = 37;
			} else if (hash == -7796083542636641799L) {
				opnum = 38;
			} else if (hash == -5852690016123371910L) {
				opnum = 39;
			} else if (hash == 1313704443948581275L) {
				opnum = 40;
			} else if (hash == 4691299650759510396L) {
				opnum = 41;
			} else if (hash == -3552837499407280324L) {
				opnum = 42;
			} else if (hash == -1111078348527248939L) {
				opnum = 43;
			} else if (hash == 2644692351012011472L) {
				opnum = 44;
			} else if (hash == 7204703858847556635L) {
				opnum = 45;
			} else if (hash == -7461898640902257838L) {
				opnum = 46;
			} else if (hash == 77249282285080913L) {
				opnum = 47;
			} else if (hash == -2226885436011130726L) {
				opnum = 48;
			} else if (hash == -6821354962582609225L) {
				opnum = 49;
			} else if (hash == -129831054376263649L) {
				opnum = 50;
			} else if (hash == -111660984176700213L) {
				opnum = 51;
			} else if (hash == 7600504658432399519L) {
				opnum = 52;
			} else if (hash == -525969323502907592L) {
				opnum = 53;
			} else if (hash == 6339767745089472097L) {
				opnum = 54;
			} else if (hash == -7387317183264214761L) {
				opnum = 55;
			} else if (hash == -7458754144697034750L) {
				opnum = 56;
			} else if (hash == 2969419144513885340L) {
				opnum = 57;
			} else if (hash == 906756488655417102L) {
				opnum = 58;
			} else if (hash == -2603739859729675193L) {
				opnum = 59;
			} else if (hash == 6144668774629123352L) {
				opnum = 60;
			} else if (hash == 7580459055171175779L) {
				opnum = 61;
			} else if (hash == -1437652691020425890L) {
				opnum = 62;
			} else if (hash == -1839555486148286050L) {
				opnum = 63;
			} else if (hash == -1862049023385373997L) {
				opnum = 64;
			} else if (hash == -2243322018182452874L) {
				opnum = 65;
			} else if (hash == -2945422562335956220L) {
				opnum = 66;
			} else if (hash == -1430451686368349931L) {
				opnum = 67;
			} else if (hash == -2202008398766919932L) {
				opnum = 68;
			} else if (hash == -2458388572954640062L) {
				opnum = 69;
			} else if (hash == 8200640145628384533L) {
				opnum = 70;
			} else if (hash == 206487748009261270L) {
				opnum = 71;
			} else if (hash == -5425971559275350455L) {
				opnum = 72;
			} else if (hash == -4570995995477583735L) {
				opnum = 73;
			} else if (hash == -5984811037633017372L) {
				opnum = 74;
			} else if (hash == 1187524813690193809L) {
				opnum = 75;
			} else if (hash == -8022097097633271269L) {
				opnum = 76;
			} else if (hash == -2076829255794239846L) {
				opnum = 77;
			} else if (hash == -1309350114524522354L) {
				opnum = 78;
			} else if (hash == 1344297395548290975L) {
				opnum = 79;
			} else if (hash == 3407969378909405818L) {
				opnum = 80;
			} else if (hash == 3451428662662065661L) {
				opnum = 81;
			} else if (hash == 3751382643998809091L) {
				opnum = 82;
			} else if (hash == -590793409437549854L) {
				opnum = 83;
			} else if (hash == -689457942801763159L) {
				opnum = 84;
			} else if (hash == 8887735454357848532L) {
				opnum = 85;
			} else if (hash == -5716341387863267811L) {
				opnum = 86;
			} else if (hash == 1152390635507239510L) {
				opnum = 87;
			} else if (hash == 1280084423979775606L) {
				opnum = 88;
			} else if (hash == 8832550225779068552L) {
				opnum = 89;
			} else {
				// A hash matching none of the entries stops the call here. No arguments are read
				// and no server method is invoked.
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// On the positional path, the caller must present this exact interface hash, so that
			// its opnum numbering is known to agree with the operations table. For example, opnum
			// 5 with this hash goes straight to case 5, addKeyword, with no per-method hash
			// lookup. The hash-lookup path above skips this check, because the per-method hash
			// already identifies the operation.
			if (hash != -9065925025411868868L)
				throw new SkeletonMismatchException("interface hash mismatch");
		}

		// obj must implement MMContent. Any other object makes this cast throw ClassCastException
		// before any argument is read.
		MMContent server = (MMContent) obj;
		// After either path above, opnum is the table index. Every case below follows the same
		// order: read the arguments, release the input stream, call the server, then open the
		// result stream.
		switch (opnum) {
		// No-argument methods skip reading entirely and only release the input stream before
		// invoking the server.
		case 0: // add()
		{
			// The input stream is released before the server method runs and before the result
			// stream is requested. Reading and writing on the call therefore never overlap.
			call.releaseInputStream();
			server.add();
			try {
				// The argument true marks a normal return. For a void method nothing is written
				// after it, and the caller learns only that the call completed. If server.add()
				// throws, this line is never reached.
				call.getResultStream(true);
			} catch (IOException ex) {
				// Only an IOException from opening the result stream is caught here. It is
				// rewrapped as MarshalException, with the original kept as the cause.
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// Methods with arguments read them inside a try block. IOException and
		// ClassNotFoundException both become UnmarshalException, and the finally block releases
		// the input stream on every path, so a failed read never reaches the server method.
		case 1: // addAccessControl(AccessControlEntryInterface)
		{
			AccessControlEntryInterface $param_AccessControlEntryInterface_1;
			try {
				ObjectInput in = call.getInputStream();
				// A null written by the caller comes back from readObject as null, and the cast
				// lets it through, so the server method receives null. An object of an unrelated
				// class makes the cast throw ClassCastException, which neither catch clause
				// handles. It leaves dispatch after the finally block has released the stream.
				$param_AccessControlEntryInterface_1 = (AccessControlEntryInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// This runs whether the reads succeed or throw, so the input stream is released
				// exactly once on this path before anything else happens.
				call.releaseInputStream();
			}
			server.addAccessControl($param_AccessControlEntryInterface_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// Both arguments are Strings, so nothing checks their order. The two reads below must
		// follow the order in which the caller wrote them; swapping them would silently swap the
		// attribute name and value passed to the server.
		case 2: // addAttribute(String, String)
		{
			String $param_String_1;
			String $param_String_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
				$param_String_2 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.addAttribute($param_String_1, $param_String_2);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 3: // addAttributes(Map)
		{
			Map $param_Map_1;
			try {
				ObjectInput in = call.getInputStream();
				// The Map is raw, so its keys and values reach the server as whatever types were
				// deserialized. No entry types are checked at this point.
				$param_Map_1 = (Map) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.addAttributes($param_Map_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// Three Strings are read in parameter order. The first goes to the first parameter of
		// addExtension, and so on, with no check on their content.
		case 4: // addExtension(String, String, String)
		{
			String $param_String_1;
			String $param_String_2;
			String $param_String_3;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
				$param_String_2 = (String) in.readObject();
				$param_String_3 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.addExtension($param_String_1, $param_String_2, $param_String_3);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 5: // addKeyword(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.addKeyword($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 6: // addPermissions(List, List)
		{
			List $param_List_1;
			List $param_List_2;
			try {
				ObjectInput in = call.getInputStream();
				// The two lists are read in order and passed positionally. For example, if the
				// caller wrote list A then list B, addPermissions receives (A, B).
				$param_List_1 = (List) in.readObject();
				$param_List_2 = (List) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.addPermissions($param_List_1, $param_List_2);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 7: // addRemark(RemarksInterface)
		{
			RemarksInterface $param_RemarksInterface_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_RemarksInterface_1 = (RemarksInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.addRemark($param_RemarksInterface_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// The listener arrives as a deserialized MetadataInterface. The server registers whatever
		// object readObject produced from the caller's bytes.
		case 8: // addTransactionListener(MetadataInterface)
		{
			MetadataInterface $param_MetadataInterface_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_MetadataInterface_1 = (MetadataInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.addTransactionListener($param_MetadataInterface_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 9: // checkin()
		{
			call.releaseInputStream();
			server.checkin();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 10: // checkout()
		{
			call.releaseInputStream();
			server.checkout();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 11: // commit()
		{
			call.releaseInputStream();
			// The server method runs only after the input stream has been released. An exception
			// from commit propagates out of dispatch, and the result stream is not opened.
			server.commit();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// copyTo is the first case here that both takes arguments and returns a value. It reads a
		// folder and a String, then writes the returned MetadataInterface back to the caller.
		case 12: // copyTo(FolderInterface, String)
		{
			FolderInterface $param_FolderInterface_1;
			String $param_String_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_FolderInterface_1 = (FolderInterface) in.readObject();
				$param_String_2 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// The server method has fully run before marshalling starts. If writing the result
			// then fails, the caller gets a MarshalException even though the copy has already been
			// made on the server.
			MetadataInterface $result = server.copyTo($param_FolderInterface_1, $param_String_2);
			try {
				ObjectOutput out = call.getResultStream(true);
				// writeObject serializes the returned object into the result stream. A null result
				// is written as null, and the caller reads back null.
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 13: // delete()
		{
			call.releaseInputStream();
			// delete takes no arguments, so the input stream is simply released. Completion is
			// reported through an empty result stream, as in the other void cases.
			server.delete();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 14: // deleteAttribute(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.deleteAttribute($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 15: // deleteAttributes(List)
		{
			List $param_List_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_List_1 = (List) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.deleteAttributes($param_List_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 16: // freeze()
		{
			call.releaseInputStream();
			server.freeze();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 17: // getAccessControls()
		{
			call.releaseInputStream();
			List $result = server.getAccessControls();
			try {
				ObjectOutput out = call.getResultStream(true);
				// The list is written as one object together with its elements. The caller
				// receives a deserialized copy, so changes it makes to that list do not reach the
				// server's list.
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 18: // getAttribute(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.getAttribute($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 19: // getAttributes()
		{
			call.releaseInputStream();
			Map $result = server.getAttributes();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 20: // getComparator()
		{
			call.releaseInputStream();
			Comparator $result = server.getComparator();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 21: // getContentAsBytes()
		{
			call.releaseInputStream();
			// The whole byte array is written as one object, so the caller receives the complete
			// content at once. A zero-length array round-trips as a zero-length array.
			byte[] $result = server.getContentAsBytes();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 22: // getContentAsStream()
		{
			call.releaseInputStream();
			InputStream $result = server.getContentAsStream();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 23: // getContentAsString()
		{
			call.releaseInputStream();
			String $result = server.getContentAsString();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 24: // getContentType()
		{
			call.releaseInputStream();
			String $result = server.getContentType();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 25: // getCreateDate()
		{
			call.releaseInputStream();
			// A Date is serialized by value. The caller gets its own Date instance, and changing
			// it does not alter the server's copy.
			Date $result = server.getCreateDate();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 26: // getDescription()
		{
			call.releaseInputStream();
			String $result = server.getDescription();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 27: // getEntityKey()
		{
			call.releaseInputStream();
			String $result = server.getEntityKey();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 28: // getEntityURL()
		{
			call.releaseInputStream();
			String $result = server.getEntityURL();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 29: // getExtensions()
		{
			call.releaseInputStream();
			List $result = server.getExtensions();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 30: // getGUID()
		{
			call.releaseInputStream();
			String $result = server.getGUID();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 31: // getGeneralProperties()
		{
			call.releaseInputStream();
			Map $result = server.getGeneralProperties();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 32: // getIdentities()
		{
			call.releaseInputStream();
			List $result = server.getIdentities();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 33: // getKeywords()
		{
			call.releaseInputStream();
			List $result = server.getKeywords();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 34: // getModifyDate()
		{
			call.releaseInputStream();
			Date $result = server.getModifyDate();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 35: // getName()
		{
			call.releaseInputStream();
			String $result = server.getName();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 36: // getParentPath(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// One String goes in and one String comes out. A null argument is passed through
			// unchanged, since readObject returns null and the cast accepts it.
			String $result = server.getParentPath($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 37: // getParents()
		{
			call.releaseInputStream();
			List $result = server.getParents();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 38: // getPath(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.getPath($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// getPathUrl is overloaded: the no-argument form is opnum 39 and the String form is opnum
		// 40. Each overload has its own entry in the hash chain, so the full signature, not the
		// name, selects the case.
		case 39: // getPathUrl()
		{
			call.releaseInputStream();
			PathUrl $result = server.getPathUrl();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 40: // getPathUrl(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			PathUrl $result = server.getPathUrl($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 41: // getPaths(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List $result = server.getPaths($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 42: // getPermission(IdentityInterface, PermissionInterface)
		{
			IdentityInterface $param_IdentityInterface_1;
			PermissionInterface $param_PermissionInterface_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_IdentityInterface_1 = (IdentityInterface) in.readObject();
				$param_PermissionInterface_2 = (PermissionInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			PermissionInterface $result = server.getPermission($param_IdentityInterface_1, $param_PermissionInterface_2);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// getPermissions also has two overloads, at opnums 43 and 44. Here only the identity is
		// read; case 44 reads an additional String array.
		case 43: // getPermissions(IdentityInterface)
		{
			IdentityInterface $param_IdentityInterface_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_IdentityInterface_1 = (IdentityInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List $result = server.getPermissions($param_IdentityInterface_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 44: // getPermissions(IdentityInterface, String[])
		{
			IdentityInterface $param_IdentityInterface_1;
			String[] $param_arrayOf_String_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_IdentityInterface_1 = (IdentityInterface) in.readObject();
				// The String array is read as a single object. A zero-length array arrives as
				// zero-length, and null arrives as null.
				$param_arrayOf_String_2 = (String[]) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List $result = server.getPermissions($param_IdentityInterface_1, $param_arrayOf_String_2);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 45: // getPreviousVersionNames()
		{
			call.releaseInputStream();
			List $result = server.getPreviousVersionNames();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 46: // getPreviousVersions()
		{
			call.releaseInputStream();
			List $result = server.getPreviousVersions();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 47: // getProperty(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.getProperty($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 48: // getRemarksList()
		{
			call.releaseInputStream();
			List $result = server.getRemarksList();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 49: // getReposId()
		{
			call.releaseInputStream();
			String $result = server.getReposId();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 50: // getReposKey()
		{
			call.releaseInputStream();
			String $result = server.getReposKey();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 51: // getRepository()
		{
			call.releaseInputStream();
			RepositoryInterface $result = server.getRepository();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 52: // getRepositoryEntity()
		{
			call.releaseInputStream();
			Object $result = server.getRepositoryEntity();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// Primitive results are not boxed. The int is written with DataOutput.writeInt, which
		// works because the ObjectOutput returned by getResultStream also implements DataOutput.
		case 53: // getTrackingId()
		{
			call.releaseInputStream();
			int $result = server.getTrackingId();
			try {
				java.io.DataOutput out = call.getResultStream(true);
				// writeInt puts the four bytes of the int directly on the stream, so the caller
				// must read it back with a matching readInt rather than readObject.
				out.writeInt($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 54: // getType()
		{
			call.releaseInputStream();
			String $result = server.getType();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 55: // getVersion(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			MetadataInterface $result = server.getVersion($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 56: // isAuthorized(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean $result = server.isAuthorized($param_String_1);
			try {
				java.io.DataOutput out = call.getResultStream(true);
				// The boolean goes out as a single primitive through writeBoolean, the same way
				// the int result of case 53 does.
				out.writeBoolean($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 57: // isLoggingEnabled(int, String)
		{
			int $param_int_1;
			String $param_String_2;
			try {
				ObjectInput in = call.getInputStream();
				// Primitive and object reads must follow the caller's write order exactly. The int
				// comes first through readInt, then the String through readObject; reading them
				// the other way round would misparse the stream.
				$param_int_1 = in.readInt();
				$param_String_2 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean $result = server.isLoggingEnabled($param_int_1, $param_String_2);
			try {
				java.io.DataOutput out = call.getResultStream(true);
				out.writeBoolean($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 58: // logMessage(int, String, String, Throwable)
		{
			int $param_int_1;
			String $param_String_2;
			String $param_String_3;
			Throwable $param_Throwable_4;
			try {
				ObjectInput in = call.getInputStream();
				$param_int_1 = in.readInt();
				$param_String_2 = (String) in.readObject();
				$param_String_3 = (String) in.readObject();
				// The Throwable is deserialized like any other object. If its class is not
				// available on the server, ClassNotFoundException becomes UnmarshalException and
				// logMessage is never called.
				$param_Throwable_4 = (Throwable) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.logMessage($param_int_1, $param_String_2, $param_String_3, $param_Throwable_4);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 59: // mapNameToFilesystem(int, String, String)
		{
			int $param_int_1;
			String $param_String_2;
			String $param_String_3;
			try {
				ObjectInput in = call.getInputStream();
				// Same int-then-objects layout as case 58: one readInt followed by two readObject
				// calls, in parameter order.
				$param_int_1 = in.readInt();
				$param_String_2 = (String) in.readObject();
				$param_String_3 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.mapNameToFilesystem($param_int_1, $param_String_2, $param_String_3);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 60: // mapUrlToFilesystem(int, String, String)
		{
			int $param_int_1;
			String $param_String_2;
			String $param_String_3;
			try {
				ObjectInput in = call.getInputStream();
				// This layout is identical to case 59. Only the hash entry and the opnum tell the
				// two methods apart.
				$param_int_1 = in.readInt();
				$param_String_2 = (String) in.readObject();
				$param_String_3 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.mapUrlToFilesystem($param_int_1, $param_String_2, $param_String_3);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 61: // moveTo(FolderInterface)
		{
			FolderInterface $param_FolderInterface_1;
			try {
				ObjectInput in = call.getInputStream();
				// The destination folder is deserialized on the server and passed on. moveTo
				// returns nothing, so only the empty result stream follows.
				$param_FolderInterface_1 = (FolderInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.moveTo($param_FolderInterface_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 62: // newServiceObject()
		{
			call.releaseInputStream();
			// The declared result type is Object, so any value the server returns is written with
			// writeObject, and its class decides how it serializes.
			Object $result = server.newServiceObject();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 63: // refresh()
		{
			call.releaseInputStream();
			server.refresh();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// Takes the same argument type as case 1. Only the opnum, 64 here and 1 there, decides
		// whether the entry is added or removed.
		case 64: // removeAccessControl(AccessControlEntryInterface)
		{
			AccessControlEntryInterface $param_AccessControlEntryInterface_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_AccessControlEntryInterface_1 = (AccessControlEntryInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.removeAccessControl($param_AccessControlEntryInterface_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 65: // removeExtension(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.removeExtension($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 66: // removeKeyword(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.removeKeyword($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// Has the same two-list layout as case 6. Both lists are read in order before the stream
		// is released, and then passed positionally.
		case 67: // removePermissions(List, List)
		{
			List $param_List_1;
			List $param_List_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_List_1 = (List) in.readObject();
				$param_List_2 = (List) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.removePermissions($param_List_1, $param_List_2);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// No arguments are read. If rollback throws, the exception leaves dispatch before
		// getResultStream is called.
		case 68: // rollback()
		{
			call.releaseInputStream();
			server.rollback();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 69: // setAttribute(String, String)
		{
			String $param_String_1;
			String $param_String_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
				$param_String_2 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setAttribute($param_String_1, $param_String_2);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 70: // setAttributes(Map)
		{
			Map $param_Map_1;
			try {
				ObjectInput in = call.getInputStream();
				// The whole map is deserialized before setAttributes runs. A stream failure
				// partway through the map means the server method is never reached.
				$param_Map_1 = (Map) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setAttributes($param_Map_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 71: // setContent(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setContent($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 72: // setContentFromBytes(byte[])
		{
			byte[] $param_arrayOf_byte_1;
			try {
				ObjectInput in = call.getInputStream();
				// The byte array arrives as one object. A zero-length array reaches the server as
				// zero-length, and null as null.
				$param_arrayOf_byte_1 = (byte[]) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setContentFromBytes($param_arrayOf_byte_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 73: // setContentFromStream(InputStream)
		{
			InputStream $param_InputStream_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_InputStream_1 = (InputStream) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setContentFromStream($param_InputStream_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 74: // setContentType(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setContentType($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 75: // setDescription(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setDescription($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 76: // setGUID(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setGUID($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 77: // setGeneralProperties(Map)
		{
			Map $param_Map_1;
			// Same single raw Map read as case 3. The key and value types are not checked at this
			// point.
			try {
				ObjectInput in = call.getInputStream();
				$param_Map_1 = (Map) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setGeneralProperties($param_Map_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 78: // setKeywords(List)
		{
			List $param_List_1;
			try {
				ObjectInput in = call.getInputStream();
				// The list is read whole and handed to setKeywords. A null or empty list is passed
				// through as it arrived.
				$param_List_1 = (List) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setKeywords($param_List_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 79: // setName(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setName($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 80: // setPermission(IdentityInterface, PermissionInterface)
		{
			IdentityInterface $param_IdentityInterface_1;
			PermissionInterface $param_PermissionInterface_2;
			try {
				ObjectInput in = call.getInputStream();
				// The identity and the permission are read in that order and passed positionally
				// to setPermission.
				$param_IdentityInterface_1 = (IdentityInterface) in.readObject();
				$param_PermissionInterface_2 = (PermissionInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setPermission($param_IdentityInterface_1, $param_PermissionInterface_2);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 81: // setProperty(String, String)
		{
			String $param_String_1;
			String $param_String_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
				$param_String_2 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setProperty($param_String_1, $param_String_2);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 82: // setRemarksList(List)
		{
			List $param_List_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_List_1 = (List) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setRemarksList($param_List_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 83: // setRepository(RepositoryInterface)
		{
			RepositoryInterface $param_RepositoryInterface_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_RepositoryInterface_1 = (RepositoryInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setRepository($param_RepositoryInterface_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 84: // startTransaction()
		{
			call.releaseInputStream();
			// The returned MetadataInterface is serialized after startTransaction has run. A
			// failure in writing it does not undo what the server method did.
			MetadataInterface $result = server.startTransaction();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 85: // transactionEvent(MetadataInterface)
		{
			MetadataInterface $param_MetadataInterface_1;
			try {
				ObjectInput in = call.getInputStream();
				// Same single-object read as case 8, but the result is delivered to
				// transactionEvent instead of being registered as a listener.
				$param_MetadataInterface_1 = (MetadataInterface) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.transactionEvent($param_MetadataInterface_1);
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 86: // uncheckout()
		{
			call.releaseInputStream();
			server.uncheckout();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 87: // unfreeze()
		{
			call.releaseInputStream();
			server.unfreeze();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		case 88: // update()
		{
			call.releaseInputStream();
			server.update();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// opnum 89 is the last entry in the operations table and the last case in this switch.
		case 89: // version()
		{
			call.releaseInputStream();
			server.version();
			try {
				call.getResultStream(true);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling return", ex);
			}
			break;
		}

		// This is reached only on the positional path, because a successful hash lookup always
		// yields 0 to 89. For example, opnum 90 with the correct interface hash passes the check
		// above and ends here.
		default:
			// The call is rejected before any argument is read and before any server method is
			// invoked.
			throw new UnmarshalException("invalid method number");
		}

	}

}
