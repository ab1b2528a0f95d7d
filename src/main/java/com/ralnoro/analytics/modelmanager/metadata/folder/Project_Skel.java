/*
 * Receives remote calls aimed at a Project object on the server side and turns each one into a
 * plain Java call on that object. The dispatch method first settles which operation is wanted. It
 * either looks up a 64-bit method hash when the operation number is negative, or checks one
 * interface hash when it is not, and then switches on the resulting number. Each branch reads its
 * arguments from the call's input stream in declaration order, releases that stream, invokes the
 * target method and writes any return value to the result stream. The operations table holds one
 * signature descriptor per operation number, so its order must stay in step with the hash chain
 * and the switch.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Reader;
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
 * Has no instance fields and shares only a static final table that is cloned before it is handed
 * out. The target object arrives with each call, so one instance can serve any number of Project
 * objects without keeping state between calls.
 */
public final class Project_Skel implements Skeleton {
	// Constructor
	public Project_Skel() {
	}

	/**
	 * The remote argument is the target, call carries the argument and result streams, and opnum
	 * and hash together name the method. Failures while reading arguments are reported as
	 * UnmarshalException and failures while writing results as MarshalException. Exceptions thrown
	 * by the target method itself are not caught here, so they leave dispatch unchanged for the
	 * RMI runtime to send back.
	 */
	public void dispatch(Remote remote, RemoteCall call,
			int opnum, long hash) throws Exception {
		// A negative operation number means the call is identified by its method hash
		if (opnum < 0)
			if (hash == 7442693827464960371L) {
				opnum = 0;
			} else {
				// The constants are compared top to bottom until one matches. A hash that matches
				// none of them ends in UnmarshalException before the target is cast or touched, so
				// an unknown method never reaches the switch.
				if (hash == -1959013048160515739L)
					opnum = 1;
				else if (hash == 2885151860097553276L)
					opnum = 2;
				else if (hash == 761079132610767109L)
					opnum = 3;
				else if (hash == 7593328259419364732L)
					opnum = 4;
				else if (hash == 4106001021889715555L)
					opnum = 5;
				else if (hash == -2106243489415381816L)
					opnum = 6;
				else if (hash == -8576251689251054743L)
					opnum = 7;
				else if (hash == 1291587196713431389L)
					opnum = 8;
				else if (hash == 1318004444555907147L)
					opnum = 9;
				else if (hash == 4441610229541387665L)
					opnum = 10;
				else if (hash == -4082275052932016335L)
					opnum = 11;
				else if (hash == 7712534430750563219L)
					opnum = 12;
				else if (hash == 4266949707165814556L)
					opnum = 13;
				else if (hash == -6583107855286325113L)
					opnum = 14;
				else if (hash == -2071941985834124993L)
					opnum = 15;
				else if (hash == -4548314449126171331L)
					opnum = 16;
				else if (hash == -2751380897563086152L)
					opnum = 17;
				else if (hash == 1300461909816599354L)
					opnum = 18;
				else if (hash == -2299804324852573816L)
					opnum = 19;
				else if (hash == 7153395595760515994L)
					opnum = 20;
				else if (hash == 6254390870076034583L)
					opnum = 21;
				else if (hash == -6511777332369908940L)
					opnum = 22;
				else if (hash == -8833240841754761330L)
					opnum = 23;
				else if (hash == 6153307880765361497L)
					opnum = 24;
				else if (hash == 8461082169793485964L)
					opnum = 25;
				else if (hash == -8693026299199155888L)
					opnum = 26;
				else if (hash == 5524676105212060426L)
					opnum = 27;
				else if (hash == -7430859456983296692L)
					opnum = 28;
				else if (hash == 5911159917882062437L)
					opnum = 29;
				else if (hash == -237655255180519283L)
					opnum = 30;
				else if (hash == 6688590737044009946L)
					opnum = 31;
				else if (hash == 7437220525979490569L)
					opnum = 32;
				else if (hash == -5669489369252394491L)
					opnum = 33;
				else if (hash == 365826195154797513L)
					opnum = 34;
				else if (hash == 2025869076689622458L)
					opnum = 35;
				else if (hash == -8148529290345755162L)
					opnum = 36;
				else if (hash == -1960948503673154861L)
					opnum = 37;
				else if (hash == 2963675235010960570L)
					opnum = 38;
				else if (hash == 763275660637133954L)
					opnum = 39;
				else if (hash == -4434508598421637295L)
					opnum = 40;
				else if (hash == 827945639094940671L)
					opnum = 41;
				else if (hash == -8617545560167018106L)
					opnum = 42;
				else if (hash == -2334929987352635315L)
					opnum = 43;
				else if (hash == 2866950258644469729L)
					opnum = 44;
				else if (hash == -7352497924146843144L)
					opnum = 45;
				else if (hash == 8951706297049082161L)
					opnum = 46;
				else if (hash == 1551398844614197740L)
					opnum = 47;
				else if (hash == -2637559012601785985L)
					opnum = 48;
				else if (hash == -8971659687262959845L)
					opnum = 49;
				else if (hash == -7120460036174988805L)
					opnum = 50;
				else if (hash == -8296947593324940664L)
					opnum = 51;
				else if (hash == -8693382924949348056L)
					opnum = 52;
				else if (hash == -8471563672131096389L)
					opnum = 53;
				else if (hash == 6422245352532609268L)
					opnum = 54;
				else if (hash == -4451258846044427579L)
					opnum = 55;
				else if (hash == -7922427105319074282L)
					opnum = 56;
				else if (hash == -6484744825045916060L)
					opnum = 57;
				else if (hash == 82485119353721794L)
					opnum = 58;
				else if (hash == 3260985488095191836L)
					opnum = 59;
				else if (hash == -7399677858684942998L)
					opnum = 60;
				else if (hash == -4171200044995156183L)
					opnum = 61;
				else if (hash == 6644789292711526358L)
					opnum = 62;
				else if (hash == 3284329200960785564L)
					opnum = 63;
				else if (hash == 4163538316302492373L)
					opnum = 64;
				else if (hash == 1826641818706392452L)
					opnum = 65;
				else if (hash == -3051022734743352874L)
					opnum = 66;
				else if (hash == -5479756850677035350L)
					opnum = 67;
				else if (hash == -8715157264329806954L)
					opnum = 68;
				else if (hash == 6864106479745156699L)
					opnum = 69;
				else if (hash == -232382517811083357L)
					opnum = 70;
				else if (hash == 8535787158898804190L)
					opnum = 71;
				else if (hash == 8995795646770976036L)
					opnum = 72;
				else if (hash == 7160793460500681065L)
					opnum = 73;
				else if (hash == 2975879766245060420L)
					opnum = 74;
				else if (hash == 7167995970191445370L)
					opnum = 75;
				else if (hash == -1769092503041683747L)
					opnum = 76;
				else if (hash == -6340275859991883193L)
					opnum = 77;
				else if (hash == 6317137956467216454L)
					opnum = 78;
				else if (hash == 5211786214878768372L)
					opnum = 79;
				else if (hash == -2232222822509168669L)
					opnum = 80;
				else if (hash == 6336215406482676905L)
					opnum = 81;
				else if (hash == -2900055588143422843L)
					opnum = 82;
				else if (hash == 7561765735949755548L)
					opnum = 83;
				else if (hash == -571488120429575443L)
					opnum = 84;
				else if (hash == -5251162632552855607L)
					opnum = 85;
				else if (hash == -7796083542636641799L)
					opnum = 86;
				else if (hash == -5852690016123371910L)
					opnum = 87;
				else if (hash == 1313704443948581275L)
					opnum = 88;
				else if (hash == 4691299650759510396L)
					opnum = 89;
				else if (hash == -3552837499407280324L)
					opnum = 90;
				else if (hash == -1111078348527248939L)
					opnum = 91;
				else if (hash == 2644692351012011472L)
					opnum = 92;
				else if (hash == 7204703858847556635L)
					opnum = 93;
				else if (hash == -7348272805664911791L)
					opnum = 94;
				else if (hash == 8929538606092010704L)
					opnum = 95;
				else if (hash == 3519189209891978690L)
					opnum = 96;
				else if (hash == 1900008753502702015L)
					opnum = 97;
				else if (hash == 7137446550746441878L)
					opnum = 98;
				else if (hash == 6134009008956329527L)
					opnum = 99;
				else if (hash == 4135109011721211026L)
					opnum = 100;
				else if (hash == 205864494373323670L)
					opnum = 101;
				else if (hash == -1106738996309419255L)
					opnum = 102;
				else if (hash == -362215203901184215L)
					opnum = 103;
				else if (hash == 8855554380461228156L)
					opnum = 104;
				else if (hash == -2226885436011130726L)
					opnum = 105;
				else if (hash == -6821354962582609225L)
					opnum = 106;
				else if (hash == -129831054376263649L)
					opnum = 107;
				else if (hash == -111660984176700213L)
					opnum = 108;
				else if (hash == 7600504658432399519L)
					opnum = 109;
				else if (hash == -209703353013086251L)
					opnum = 110;
				else if (hash == 6641119535967696259L)
					opnum = 111;
				else if (hash == 311806701885225692L)
					opnum = 112;
				else if (hash == -137746283044323391L)
					opnum = 113;
				else if (hash == -4451292950316998623L)
					opnum = 114;
				else if (hash == 5020819271859543823L)
					opnum = 115;
				else if (hash == -1994214280209979253L)
					opnum = 116;
				else if (hash == 7208091939597851572L)
					opnum = 117;
				else if (hash == 7376027017139659472L)
					opnum = 118;
				else if (hash == -525969323502907592L)
					opnum = 119;
				else if (hash == 6339767745089472097L)
					opnum = 120;
				else if (hash == -3820836364472106488L)
					opnum = 121;
				else if (hash == -7387317183264214761L)
					opnum = 122;
				else if (hash == -7269635827799963508L)
					opnum = 123;
				else if (hash == 4901387093983816235L)
					opnum = 124;
				else if (hash == -7458754144697034750L)
					opnum = 125;
				else if (hash == -617390576578516384L)
					opnum = 126;
				else if (hash == 2969419144513885340L)
					opnum = 127;
				else if (hash == -3198884923706598455L)
					opnum = 128;
				else if (hash == 906756488655417102L)
					opnum = 129;
				else if (hash == -1592719522784438389L)
					opnum = 130;
				else if (hash == -2603739859729675193L)
					opnum = 131;
				else if (hash == 6144668774629123352L)
					opnum = 132;
				else if (hash == 7580459055171175779L)
					opnum = 133;
				else if (hash == -1437652691020425890L)
					opnum = 134;
				else if (hash == -1839555486148286050L)
					opnum = 135;
				else if (hash == -1862049023385373997L)
					opnum = 136;
				else if (hash == -8758338492709473604L)
					opnum = 137;
				else if (hash == -2243322018182452874L)
					opnum = 138;
				else if (hash == 6453807741325920756L)
					opnum = 139;
				else if (hash == -2945422562335956220L)
					opnum = 140;
				else if (hash == -1430451686368349931L)
					opnum = 141;
				else if (hash == -740700155480035133L)
					opnum = 142;
				else if (hash == 8882137528149707820L)
					opnum = 143;
				else if (hash == -2202008398766919932L)
					opnum = 144;
				else if (hash == -2458388572954640062L)
					opnum = 145;
				else if (hash == 8200640145628384533L)
					opnum = 146;
				else if (hash == 6003395467413340214L)
					opnum = 147;
				else if (hash == 1187524813690193809L)
					opnum = 148;
				else if (hash == -7787676360753664499L)
					opnum = 149;
				else if (hash == -8022097097633271269L)
					opnum = 150;
				else if (hash == -2076829255794239846L)
					opnum = 151;
				else if (hash == -1309350114524522354L)
					opnum = 152;
				else if (hash == 1997335002187127042L)
					opnum = 153;
				else if (hash == -3453512166758049412L)
					opnum = 154;
				else if (hash == -6103154828678073158L)
					opnum = 155;
				else if (hash == 1344297395548290975L)
					opnum = 156;
				else if (hash == -5252102759142200383L)
					opnum = 157;
				else if (hash == 3407969378909405818L)
					opnum = 158;
				else if (hash == 8264081486453645521L)
					opnum = 159;
				else if (hash == -1913262426421260019L)
					opnum = 160;
				else if (hash == -199430267634768047L)
					opnum = 161;
				else if (hash == 2980939894426141241L)
					opnum = 162;
				else if (hash == 1928014256084326819L)
					opnum = 163;
				else if (hash == -4406590306618415332L)
					opnum = 164;
				else if (hash == -5668954210316799468L)
					opnum = 165;
				else if (hash == 3751382643998809091L)
					opnum = 166;
				else if (hash == -590793409437549854L)
					opnum = 167;
				else if (hash == -2239297007928827940L)
					opnum = 168;
				else if (hash == -689457942801763159L)
					opnum = 169;
				else if (hash == 8887735454357848532L)
					opnum = 170;
				else if (hash == -5716341387863267811L)
					opnum = 171;
				else if (hash == 1280084423979775606L)
					opnum = 172;
				else if (hash == 8832550225779068552L)
					opnum = 173;
				else
					throw new UnmarshalException("invalid method hash");
			}
		else {
			// A non-negative operation number is used as the switch index directly, which only
			// picks the intended method if the caller was built against the same method list. The
			// interface hash check guards that: on a mismatch it raises SkeletonMismatchException
			// instead of running whatever method sits at that index.
			if (hash != -5141270259568918559L)
				throw new SkeletonMismatchException("interface hash mismatch");
		}

		Project project = null;

		// The cast happens before any argument is read. A target that is not a Project therefore
		// fails with ClassCastException while the call's input is still unread.
		project = (Project) remote;
		// Each numbered case keeps the same order. It reads its arguments, releases the input
		// stream (in a finally when there are arguments, so it is let go even when reading fails),
		// calls the target, and then opens the result stream with true to mark a normal return.
		// Void methods still open the result stream so the caller receives a return header.
		switch (opnum) {
		// Takes no arguments, so the input stream is released at once and add() runs through the
		// Metadata view of the target.
		case 0:
			call.releaseInputStream();
			((Metadata) project).add();
			// Opening the result stream can fail with IOException. It is rewrapped as
			// MarshalException with the original cause, so the caller sees a failure to send the
			// return rather than a bare IO error.
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Reads one AccessControlEntryInterface. If the stream holds an object of another type,
		// the cast throws ClassCastException, which neither catch clause handles, so it leaves
		// dispatch as is rather than as UnmarshalException.
		case 1: {
			Object accessControl = null;
			try {
				accessControl = (AccessControlEntryInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				// Both an IO failure and a class that cannot be resolved on this side while
				// deserializing are reported as UnmarshalException carrying the original exception
				// as cause.
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// The release sits in finally so the input stream is let go on every path out of
				// the read, including the two exception paths above.
				call.releaseInputStream();
			}
			((Metadata) project)
					.addAccessControl((AccessControlEntryInterface) accessControl);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The association argument is read as a MetadataInterface and handed to addAssociation
		// through the MMFolder view of the target.
		case 2: {
			Object association = null;
			try {
				association = (MetadataInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project)
					.addAssociation((MetadataInterface) association);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads two strings in the order name then value. The stream carries no labels, so the
		// caller must write them in that same order; swapped values would be stored as given.
		case 3: {
			Object attributeName = null;
			Object attributeValue = null;
			try {
				ObjectInput in = call.getInputStream();
				attributeName = (String) in.readObject();
				attributeValue = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).addAttribute((String) attributeName,
					(String) attributeValue);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a whole Map as one object and passes it on. Its key and value types are not
		// checked here, so any mismatch only shows up inside addAttributes.
		case 4: {
			Object attributes = null;
			try {
				attributes = (Map) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).addAttributes((Map) attributes);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads three arguments in order: a binary InputStreamAdapter, an attachment name and a
		// property Map. The ContentInterface that addBinaryAttachment returns on the MMFolder view
		// is sent back as the call's result.
		case 5: {
			Object adapter = null;
			Object attachmentName = null;
			Object attachmentProperties = null;
			try {
				ObjectInput in = call.getInputStream();
				adapter = (InputStreamAdapter) in.readObject();
				attachmentName = (String) in.readObject();
				attachmentProperties = (Map) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface content = ((MMFolder) project)
					.addBinaryAttachment((InputStreamAdapter) adapter,
							(String) attachmentName, (Map) attachmentProperties);
			try {
				// The returned object goes through writeObject, so it must be serializable or an
				// exported remote object. A NotSerializableException is an IOException and so
				// surfaces to the caller as MarshalException after the target method has already
				// run.
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(content);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The third argument is a primitive boolean read with readBoolean. The caller must
		// therefore write it with writeBoolean after the adapter and the file name, not as a boxed
		// Boolean object.
		case 6: {
			Object adapter = null;
			Object fileName = null;
			boolean flag = false;
			try {
				ObjectInput in = call.getInputStream();
				adapter = (InputStreamAdapter) in.readObject();
				fileName = (String) in.readObject();
				flag = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface content = ((MMFolder) project)
					.addBinaryFile((InputStreamAdapter) adapter,
							(String) fileName, flag);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(content);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads three strings in the fixed order extension name, type, value, and passes them
		// positionally to addExtension on the Metadata view.
		case 7: {
			Object extensionName = null;
			Object extensionType = null;
			Object extensionValue = null;
			try {
				ObjectInput in = call.getInputStream();
				extensionName = (String) in.readObject();
				extensionType = (String) in.readObject();
				extensionValue = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).addExtension((String) extensionName,
					(String) extensionType, (String) extensionValue);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads two strings and passes them positionally to addHistory on the MMFolder view; no
		// result value is written back.
		case 8: {
			Object historyFirst = null;
			Object historySecond = null;
			try {
				ObjectInput in = call.getInputStream();
				historyFirst = (String) in.readObject();
				historySecond = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project).addHistory((String) historyFirst,
					(String) historySecond);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a single MetadataInterface and hands it to addItem through the Folder view of the
		// target.
		case 9: {
			Object item = null;
			try {
				item = (MetadataInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Folder) project).addItem((MetadataInterface) item);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one keyword string. A null written by the caller arrives here as null, because a
		// cast of null to String succeeds, and is passed to addKeyword unchanged.
		case 10: {
			Object keyword = null;
			try {
				keyword = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).addKeyword((String) keyword);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an item name and then an item type. The MetadataInterface that addNewItem creates
		// on the Folder view is written back to the caller.
		case 11: {
			Object itemName = null;
			Object itemType = null;
			try {
				ObjectInput in = call.getInputStream();
				itemName = (String) in.readObject();
				itemType = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			MetadataInterface newItem =
					((Folder) project).addNewItem((String) itemName, (String) itemType);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(newItem);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a single note string and passes it to addNote on the MMFolder view; the call
		// returns nothing.
		case 12: {
			Object note = null;
			try {
				note = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project).addNote((String) note);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads two Lists, identities first and permissions second. They are passed positionally
		// to addPermissions, so a caller that swaps them is not detected here.
		case 13: {
			Object identities = null;
			Object permissions = null;
			try {
				ObjectInput in = call.getInputStream();
				identities = (List) in.readObject();
				permissions = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).addPermissions((List) identities,
					(List) permissions);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// addProjectInput is called on project without a further cast, so it comes from the
		// Project type itself. The ContentInterface it returns is sent back.
		case 14: {
			Object adapter = null;
			try {
				adapter = (InputStreamAdapter) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface content = project
					.addProjectInput((InputStreamAdapter) adapter);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(content);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a PhysicalTableInterface and returns the ContentInterface that addProjectInputVars
		// builds from it.
		case 15: {
			Object table = null;
			try {
				table = (PhysicalTableInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface content = project
					.addProjectInputVars((PhysicalTableInterface) table);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(content);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Has the same layout as the project input case, but routes the adapter to
		// addProjectOutput and returns that ContentInterface.
		case 16: {
			Object adapter = null;
			try {
				adapter = (InputStreamAdapter) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface content = project
					.addProjectOutput((InputStreamAdapter) adapter);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(content);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a PhysicalTableInterface and returns the ContentInterface that
		// addProjectOutputVars produces.
		case 17: {
			Object table = null;
			try {
				table = (PhysicalTableInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface content = project
					.addProjectOutputVars((PhysicalTableInterface) table);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(content);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one RemarksInterface and passes it to addRemark on the Metadata view.
		case 18: {
			Object remark = null;
			try {
				remark = (RemarksInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).addRemark((RemarksInterface) remark);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one FolderInterface and passes it to addSubfolder on the Folder view.
		case 19: {
			Object subfolder = null;
			try {
				subfolder = (FolderInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Folder) project).addSubfolder((FolderInterface) subfolder);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Uses the same three-argument layout as the binary attachment case, but the first
		// argument is a ReaderAdapter, which must match the caller's write, or the cast fails.
		case 20: {
			Object adapter = null;
			Object attachmentName = null;
			Object attachmentProperties = null;
			try {
				ObjectInput in = call.getInputStream();
				adapter = (ReaderAdapter) in.readObject();
				attachmentName = (String) in.readObject();
				attachmentProperties = (Map) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface content = ((MMFolder) project)
					.addTextAttachment((ReaderAdapter) adapter,
							(String) attachmentName, (Map) attachmentProperties);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(content);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a ReaderAdapter, a file name and a primitive boolean, in that order, mirroring the
		// binary file case for text content.
		case 21: {
			Object adapter = null;
			Object fileName = null;
			boolean flag = false;
			try {
				ObjectInput in = call.getInputStream();
				adapter = (ReaderAdapter) in.readObject();
				fileName = (String) in.readObject();
				flag = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface content = ((MMFolder) project)
					.addTextFile((ReaderAdapter) adapter,
							(String) fileName, flag);

			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(content);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The listener is read as a MetadataInterface and registered through
		// addTransactionListener on the Metadata view.
		case 22: {
			Object listener = null;
			try {
				listener = (MetadataInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project)
					.addTransactionListener((MetadataInterface) listener);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments, so nothing is read before checkin runs on the Metadata view.
		case 23:
			call.releaseInputStream();
			((Metadata) project).checkin();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Takes no arguments; the input stream is released before checkout runs.
		case 24:
			call.releaseInputStream();
			((Metadata) project).checkout();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Takes no arguments; the input stream is released before commit runs on the Metadata
		// view.
		case 25:
			call.releaseInputStream();
			((Metadata) project).commit();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Reads a target FolderInterface and then a new name. The MetadataInterface that copyTo
		// returns is written back as the result.
		case 26: {
			Object targetFolder = null;
			Object newName = null;
			try {
				ObjectInput in = call.getInputStream();
				targetFolder = (FolderInterface) in.readObject();
				newName = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			MetadataInterface copy = ((Metadata) project)
					.copyTo((FolderInterface) targetFolder,
							(String) newName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(copy);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments. delete is reached through the MMFolder view, unlike the add, checkin
		// and commit cases, which use the Metadata view.
		case 27:
			call.releaseInputStream();
			((MMFolder) project).delete();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Reads one attribute name and passes it to deleteAttribute; no result value is written.
		case 28: {
			Object attributeName = null;
			try {
				attributeName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project)
					.deleteAttribute((String) attributeName);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a List of attribute names as a single object; its element types are not checked
		// before deleteAttributes runs.
		case 29: {
			Object attributeNames = null;
			try {
				attributeNames = (List) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).deleteAttributes((List) attributeNames);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a MetadataInterface and passes it to deleteItem on the Folder view.
		case 30: {
			Object item = null;
			try {
				item = (MetadataInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Folder) project).deleteItem((MetadataInterface) item);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a subfolder name string and passes it to deleteSubfolder on the Folder view.
		case 31: {
			Object subfolderName = null;
			try {
				subfolderName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Folder) project).deleteSubfolder((String) subfolderName);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the LifecycleInterface found by findParentLifecycle.
		// Whatever that method yields is written back, including null.
		case 32: {
			call.releaseInputStream();
			LifecycleInterface lifecycle =
					((MMFolder) project).findParentLifecycle();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(lifecycle);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the ProjectInterface found by findParentProject on the
		// MMFolder view.
		case 33: {
			call.releaseInputStream();
			ProjectInterface parentProject =
					((MMFolder) project).findParentProject();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(parentProject);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the VersionInterface found by findParentVersion on the
		// MMFolder view.
		case 34: {
			call.releaseInputStream();
			VersionInterface parentVersion =
					((MMFolder) project).findParentVersion();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(parentVersion);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the List from getAccessControls as one serialized object.
		// Its elements must be serializable for the write to succeed.
		case 35: {
			call.releaseInputStream();
			List accessControls = ((Metadata) project).getAccessControls();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(accessControls);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an association name and returns the matching List from getAssociatedObjects on the
		// MMFolder view.
		case 36: {
			Object associationName = null;
			try {
				associationName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List associatedObjects = ((MMFolder) project)
					.getAssociatedObjects((String) associationName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(associatedObjects);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an attachment name and returns the ContentInterface that getAttachmentContent
		// finds for it.
		case 37: {
			Object attachmentName = null;
			try {
				attachmentName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface attachmentContent = ((MMFolder) project)
					.getAttachmentContent((String) attachmentName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(attachmentContent);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an attribute name and returns its String value from getAttribute on the Metadata
		// view.
		case 38: {
			Object attributeName = null;
			try {
				attributeName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String attribute = ((Metadata) project)
					.getAttribute((String) attributeName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(attribute);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the whole attribute Map as one serialized object.
		case 39: {
			call.releaseInputStream();
			Map attributes = ((Metadata) project).getAttributes();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(attributes);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Returns an InputStream through writeObject. This only succeeds if the concrete stream
		// object returned by getBinaryAttachment is serializable; otherwise the write fails with
		// MarshalException.
		case 40: {
			Object attachmentName = null;
			try {
				attachmentName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			InputStream binaryAttachment = ((MMFolder) project)
					.getBinaryAttachment((String) attachmentName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(binaryAttachment);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Uses the same layout as the binary attachment read: a file name goes in and an
		// InputStream comes back. That stream must be serializable for the write to succeed.
		case 41: {
			Object fileName = null;
			try {
				fileName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			InputStream binaryFile = ((MMFolder) project)
					.getBinaryFile((String) fileName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(binaryFile);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getClassificationTargetValues, which is
		// declared on the Project type itself.
		case 42: {
			call.releaseInputStream();
			String classificationTargetValues = project
					.getClassificationTargetValues();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(classificationTargetValues);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Returns the Comparator from getComparator through writeObject, so the concrete
		// comparator must be serializable for the call to complete.
		case 43: {
			call.releaseInputStream();
			Comparator comparator = ((MMFolder) project)
					.getComparator();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(comparator);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a content name and returns the ContentInterface that getContent on the MMFolder
		// view finds for it.
		case 44: {
			Object contentName = null;
			try {
				contentName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ContentInterface content = ((MMFolder) project)
					.getContent((String) contentName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(content);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Only IOException is caught here because readBoolean declares no ClassNotFoundException,
		// and Java rejects a catch for a checked exception that the try block cannot throw.
		case 45: {
			boolean flag = false;
			try {
				flag = call.getInputStream().readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// The flag read above is passed straight through; the List that getContentItems
			// returns for it is sent back.
			List contentItems = ((MMFolder) project).getContentItems(flag);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(contentItems);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the creation Date from the Metadata view.
		case 46: {
			call.releaseInputStream();
			Date createDate = ((Metadata) project).getCreateDate();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(createDate);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getDefaultChannel, declared on Project.
		case 47: {
			call.releaseInputStream();
			String defaultChannel = project.getDefaultChannel();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(defaultChannel);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getDefaultIDS on Project.
		case 48: {
			call.releaseInputStream();
			String defaultIDS = project.getDefaultIDS();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(defaultIDS);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getDefaultNDS on Project.
		case 49: {
			call.releaseInputStream();
			String defaultNDS = project.getDefaultNDS();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(defaultNDS);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getDefaultODS on Project.
		case 50: {
			call.releaseInputStream();
			String defaultODS = project.getDefaultODS();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(defaultODS);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getDefaultRDS on Project.
		case 51: {
			call.releaseInputStream();
			String defaultRDS = project.getDefaultRDS();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(defaultRDS);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the VersionInterface from getDefaultScoringVersion. Its
		// counterpart setter is handled as operation 147.
		case 52: {
			call.releaseInputStream();
			VersionInterface defaultScoringVersion =
					project.getDefaultScoringVersion();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(defaultScoringVersion);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getDefaultTDS on Project.
		case 53: {
			call.releaseInputStream();
			String defaultTDS = project.getDefaultTDS();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(defaultTDS);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the description String from the Metadata view. Its setter
		// is operation 148.
		case 54: {
			call.releaseInputStream();
			String description = ((Metadata) project).getDescription();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(description);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the entity key String from the Metadata view.
		case 55: {
			call.releaseInputStream();
			String entityKey = ((Metadata) project).getEntityKey();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(entityKey);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the entity URL String from the Metadata view.
		case 56: {
			call.releaseInputStream();
			String entityURL = ((Metadata) project).getEntityURL();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(entityURL);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the extensions List; entries added by operation 7 and
		// removed by operation 138 show up here.
		case 57: {
			call.releaseInputStream();
			List extensions = ((Metadata) project).getExtensions();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(extensions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the folder type String from the Folder view. Its setter
		// is operation 149.
		case 58: {
			call.releaseInputStream();
			String folderType = ((Folder) project).getFolderType();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(folderType);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the GUID String from the Metadata view. Its setter is
		// operation 150.
		case 59: {
			call.releaseInputStream();
			String guid = ((Metadata) project).getGUID();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(guid);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the general properties Map from the MMFolder view. Its
		// setter is operation 151.
		case 60: {
			call.releaseInputStream();
			Map generalProperties = ((MMFolder) project).getGeneralProperties();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(generalProperties);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the history List, the structured form of what operation
		// 62 returns as a String.
		case 61: {
			call.releaseInputStream();
			List history = ((MMFolder) project).getHistory();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(history);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the history as a single String from the MMFolder view.
		case 62: {
			call.releaseInputStream();
			String historyAsString = ((MMFolder) project).getHistoryAsString();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(historyAsString);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the identities List from the Metadata view.
		case 63: {
			call.releaseInputStream();
			List identities = ((Metadata) project).getIdentities();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(identities);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an item name and returns the MetadataInterface that getItem on the Folder view
		// finds for it.
		case 64: {
			Object itemName = null;
			try {
				itemName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			MetadataInterface item = ((Folder) project)
					.getItem((String) itemName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(item);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a name and then a Class object. Deserializing the Class requires that class to be
		// resolvable on this side, or the read ends in UnmarshalException.
		case 65: {
			Object itemName = null;
			Object itemClass = null;
			try {
				ObjectInput in = call.getInputStream();
				itemName = (String) in.readObject();
				itemClass = (Class) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// The result of getItemByClass is cast to MetadataInterface before it is written. A
			// result of another type would throw ClassCastException here, after the lookup has
			// run.
			MetadataInterface itemByClass = (MetadataInterface) ((Folder) project)
					.getItemByClass((String) itemName, (Class) itemClass);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(itemByClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an item name and then a type String, and returns the MetadataInterface that
		// getItemByType finds.
		case 66: {
			Object itemName = null;
			Object itemType = null;
			try {
				ObjectInput in = call.getInputStream();
				itemName = (String) in.readObject();
				itemType = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			MetadataInterface itemByType = ((Folder) project)
					.getItemByType((String) itemName, (String) itemType);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(itemByType);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the items List from the MMFolder view.
		case 67: {
			call.releaseInputStream();
			List items = ((MMFolder) project).getItems();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(items);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a Class object, which must resolve on this side, and returns the List from
		// getItemsByClass on the Folder view.
		case 68: {
			Object itemClass = null;
			try {
				itemClass = (Class) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List itemsByClass = ((Folder) project)
					.getItemsByClass((Class) itemClass);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(itemsByClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an item type String and returns the List from getItemsByType on the Folder view.
		case 69: {
			Object itemType = null;
			try {
				itemType = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List itemsByType = ((Folder) project)
					.getItemsByType((String) itemType);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(itemsByType);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the keywords List; it reflects operations 10, 140 and
		// 152.
		case 70: {
			call.releaseInputStream();
			List keywords = ((Metadata) project).getKeywords();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(keywords);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an attribute name and returns its String value from getMMAttribute on the MMFolder
		// view, which is separate from the plain getAttribute of operation 38.
		case 71: {
			Object attributeName = null;
			try {
				attributeName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String mmAttribute = ((MMFolder) project)
					.getMMAttribute((String) attributeName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(mmAttribute);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the MM attribute Map from the MMFolder view.
		case 72: {
			call.releaseInputStream();
			Map mmAttributes = ((MMFolder) project).getMMAttributes();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(mmAttributes);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Has no arguments. This overload of getMMPath has its own operation number, distinct from
		// the one-argument overload handled next.
		case 73: {
			call.releaseInputStream();
			String mmPath = ((MMFolder) project).getMMPath();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(mmPath);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one String and calls the one-argument getMMPath overload. Overloads are told apart
		// only by their operation number or hash, never by argument inspection.
		case 74: {
			Object pathArgument = null;
			try {
				pathArgument = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String mmPath = ((MMFolder) project)
					.getMMPath((String) pathArgument);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(mmPath);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the MM user attribute Map from the MMFolder view. Its
		// setter is operation 155.
		case 75: {
			call.releaseInputStream();
			Map mmUserAttributes = ((MMFolder) project).getMMUserAttributes();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(mmUserAttributes);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getModelFunction on Project.
		case 76: {
			call.releaseInputStream();
			String modelFunction = project.getModelFunction();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(modelFunction);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the modification Date from the Metadata view.
		case 77: {
			call.releaseInputStream();
			Date modifyDate = ((Metadata) project).getModifyDate();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(modifyDate);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the name from the Metadata view, while its setter in
		// operation 156 goes through the Folder view.
		case 78: {
			call.releaseInputStream();
			String name = ((Metadata) project).getName();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the notes as a List; operation 80 returns the same notes
		// as one String.
		case 79: {
			call.releaseInputStream();
			List note = ((MMFolder) project).getNote();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(note);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the notes joined into a String by getNoteAsString on the
		// MMFolder view.
		case 80: {
			call.releaseInputStream();
			String noteAsString = ((MMFolder) project).getNoteAsString();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(noteAsString);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the owner String from the MMFolder view. Its setter is
		// operation 157.
		case 81: {
			call.releaseInputStream();
			String owner = ((MMFolder) project).getOwner();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(owner);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the FolderInterface from getParent on the Folder view.
		case 82: {
			call.releaseInputStream();
			FolderInterface parent = ((Folder) project).getParent();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(parent);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one String and returns the result of getParentPath on the Metadata view.
		case 83: {
			Object pathArgument = null;
			try {
				pathArgument = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String parentPath = ((Metadata) project)
					.getParentPath((String) pathArgument);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(parentPath);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the parents List from the Metadata view.
		case 84: {
			call.releaseInputStream();
			List parents = ((Metadata) project).getParents();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(parents);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The no-argument getPath goes through the Folder view, while the one-argument overload in
		// the next case goes through the Metadata view.
		case 85: {
			call.releaseInputStream();
			String path = ((Folder) project).getPath();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(path);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one String and returns the result of the one-argument getPath on the Metadata
		// view.
		case 86: {
			Object pathArgument = null;
			try {
				pathArgument = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String path = ((Metadata) project)
					.getPath((String) pathArgument);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(path);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the PathUrl object from the Metadata view; it must be
		// serializable to be written back.
		case 87: {
			call.releaseInputStream();
			PathUrl pathUrl = ((Metadata) project).getPathUrl();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(pathUrl);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one String and returns the PathUrl from the one-argument getPathUrl overload.
		case 88: {
			Object pathArgument = null;
			try {
				pathArgument = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			PathUrl pathUrl = ((Metadata) project).getPathUrl((String) pathArgument);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(pathUrl);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one String and returns the List from getPaths on the Metadata view.
		case 89: {
			Object pathArgument = null;
			try {
				pathArgument = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List paths = ((Metadata) project)
					.getPaths((String) pathArgument);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(paths);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an IdentityInterface and then a PermissionInterface, and returns the
		// PermissionInterface that getPermission resolves for that pair.
		case 90: {
			Object identity = null;
			Object requestedPermission = null;
			try {
				ObjectInput in = call.getInputStream();
				identity = (IdentityInterface) in.readObject();
				requestedPermission = (PermissionInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			PermissionInterface permission =
					((Metadata) project).getPermission((IdentityInterface) identity,
							(PermissionInterface) requestedPermission);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(permission);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an IdentityInterface and returns the List from the one-argument getPermissions
		// overload.
		case 91: {
			Object identity = null;
			try {
				identity = (IdentityInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List permissions = ((Metadata) project)
					.getPermissions((IdentityInterface) identity);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(permissions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The String array is read as one serialized object after the identity. A null array
		// arrives as null, since the cast accepts null.
		case 92: {
			Object identity = null;
			Object permissionNames = null;
			try {
				ObjectInput in = call.getInputStream();
				identity = (IdentityInterface) in.readObject();
				permissionNames = (String[]) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List permissions = ((Metadata) project)
					.getPermissions((IdentityInterface) identity,
							(String[]) permissionNames);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(permissions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the previous version names List from the Metadata view.
		case 93: {
			call.releaseInputStream();
			List previousVersionNames = ((Metadata) project).getPreviousVersionNames();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(previousVersionNames);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getProjectIDS on Project.
		case 94: {
			call.releaseInputStream();
			String projectIDS = project.getProjectIDS();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(projectIDS);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the ContentInterface from getProjectInputAsStream on
		// Project.
		case 95: {
			call.releaseInputStream();
			ContentInterface projectInputAsStream = project
					.getProjectInputAsStream();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(projectInputAsStream);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The Variable array is written as one object, so the caller reads it back with a single
		// readObject and a cast to Variable[].
		case 96: {
			call.releaseInputStream();
			Variable[] projectInputVars = project.getProjectInputVars();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(projectInputVars);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getProjectODS on Project.
		case 97: {
			call.releaseInputStream();
			String projectODS = project.getProjectODS();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(projectODS);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the ContentInterface from getProjectOutputAsStream on
		// Project.
		case 98: {
			call.releaseInputStream();
			ContentInterface projectOutputAsStream = project
					.getProjectOutputAsStream();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(projectOutputAsStream);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Writes the Variable array from getProjectOutputVars as one serialized object, like the
		// input variables case.
		case 99: {
			call.releaseInputStream();
			Variable[] projectOutputVars = project.getProjectOutputVars();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(projectOutputVars);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the role Map from getProjectRoleMap. Its setter is
		// operation 162.
		case 100: {
			call.releaseInputStream();
			Map projectRoleMap = project.getProjectRoleMap();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(projectRoleMap);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the ProjectState object. The caller must be able to
		// resolve the same ProjectState class to read it back.
		case 101: {
			call.releaseInputStream();
			ProjectState projectState =
					project.getProjectState();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(projectState);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the properties Map from Project. Its setter is operation
		// 164.
		case 102: {
			call.releaseInputStream();
			Map properties = project.getProperties();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(properties);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getPropertyTemplateName on Project.
		case 103: {
			call.releaseInputStream();
			String propertyTemplateName = project.getPropertyTemplateName();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(propertyTemplateName);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the purpose String from Project. Its setter is operation
		// 165.
		case 104: {
			call.releaseInputStream();
			String purpose = project.getPurpose();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(purpose);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the remarks List from the Metadata view. Its setter is
		// operation 166.
		case 105: {
			call.releaseInputStream();
			List remarksList = ((Metadata) project).getRemarksList();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(remarksList);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getReposId on the Metadata view.
		case 106: {
			call.releaseInputStream();
			String reposId = ((Metadata) project).getReposId();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(reposId);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getReposKey on the Metadata view.
		case 107: {
			call.releaseInputStream();
			String reposKey = ((Metadata) project).getReposKey();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(reposKey);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the RepositoryInterface from the Metadata view, written
		// like any other object result.
		case 108: {
			call.releaseInputStream();
			RepositoryInterface repository = ((Metadata) project).getRepository();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(repository);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The result is typed only as Object, so whatever getRepositoryEntity returns is written
		// as is; it must be serializable or remote for the write to succeed.
		case 109: {
			call.releaseInputStream();
			Object repositoryEntity = ((Metadata) project).getRepositoryEntity();

			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(repositoryEntity);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getScoreCodeAsString on Project.
		case 110: {
			call.releaseInputStream();
			String scoreCodeAsString = project.getScoreCodeAsString();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(scoreCodeAsString);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the List from getScoringTasks on Project.
		case 111: {
			call.releaseInputStream();
			List scoringTasks = project.getScoringTasks();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(scoringTasks);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a subfolder name and returns the FolderInterface that getSubfolder on the Folder
		// view finds.
		case 112: {
			Object subfolderName = null;
			try {
				subfolderName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			FolderInterface subfolder = ((Folder) project).getSubfolder((String) subfolderName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(subfolder);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The no-argument getSubfolders has its own operation number, distinct from the boolean
		// overload that follows.
		case 113: {
			call.releaseInputStream();
			List subfolders = ((MMFolder) project).getSubfolders();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(subfolders);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Only IOException is caught because the sole read is readBoolean, which cannot throw
		// ClassNotFoundException.
		case 114: {
			boolean flag = false;
			try {
				flag = call.getInputStream().readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List subfolders = ((MMFolder) project).getSubfolders(flag);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(subfolders);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getTargetEventValue on Project.
		case 115: {
			call.releaseInputStream();
			String targetEventValue = project.getTargetEventValue();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(targetEventValue);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getTargetVariable on Project.
		case 116: {
			call.releaseInputStream();
			String targetVariable = project.getTargetVariable();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(targetVariable);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Returns a Reader through writeObject. The concrete Reader from getTextAttachment must be
		// serializable, or the write fails with MarshalException.
		case 117: {
			Object attachmentName = null;
			try {
				attachmentName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			Reader textAttachment = ((MMFolder) project)
					.getTextAttachment((String) attachmentName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(textAttachment);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a file name and returns a Reader. As with the attachment case, the concrete Reader
		// must be serializable.
		case 118: {
			Object fileName = null;
			try {
				fileName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			Reader textFile = ((MMFolder) project)
					.getTextFile((String) fileName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(textFile);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The int result is written with writeInt rather than writeObject, so the caller must read
		// it with readInt, not as a boxed Integer.
		case 119: {
			call.releaseInputStream();
			int trackingId = ((Metadata) project).getTrackingId();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeInt(trackingId);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the String from getType on Project.
		case 120: {
			call.releaseInputStream();
			String type = project.getType();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(type);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the user properties Map from the MMFolder view. Its
		// setter is operation 168.
		case 121: {
			call.releaseInputStream();
			Map userProperties = ((MMFolder) project).getUserProperties();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(userProperties);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a version name and returns the MetadataInterface that getVersion on the Metadata
		// view finds for it.
		case 122: {
			Object versionName = null;
			try {
				versionName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			MetadataInterface version = ((Metadata) project)
					.getVersion((String) versionName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(version);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the versions List from Project.
		case 123: {
			call.releaseInputStream();
			List versions = project.getVersions();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(versions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The boolean result is written with writeBoolean, so the caller must read a primitive
		// boolean back.
		case 124: {
			call.releaseInputStream();
			boolean active = project.isActive();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(active);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a permission name and writes the boolean answer of isAuthorized as a primitive.
		case 125: {
			Object permissionName = null;
			try {
				permissionName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean authorized = ((Metadata) project)
					.isAuthorized((String) permissionName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(authorized);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and writes the isInactive result as a primitive boolean.
		case 126: {
			call.releaseInputStream();
			boolean inactive = project.isInactive();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(inactive);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// The int level is read before the logger name. This order must match the caller's writes,
		// because a primitive and an object cannot be told apart in the stream.
		case 127: {
			Object loggerName = null;
			int level = 0;
			try {
				ObjectInput in = call.getInputStream();
				level = in.readInt();
				loggerName = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean loggingEnabled = ((Metadata) project)
					.isLoggingEnabled(level, (String) loggerName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(loggingEnabled);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and writes the isRetired result as a primitive boolean.
		case 128: {
			call.releaseInputStream();
			boolean retired = project.isRetired();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(retired);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads four arguments in the order int level, logger name, message, Throwable. The
		// Throwable may be null, since the cast accepts null.
		case 129: {
			Object loggerName = null;
			Object message = null;
			Object thrown = null;
			int level = 0;
			try {
				ObjectInput in = call.getInputStream();
				level = in.readInt();
				loggerName = (String) in.readObject();
				message = (String) in.readObject();
				thrown = (Throwable) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).logMessage(level, (String) loggerName,
					(String) message, (Throwable) thrown);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a subfolder name and returns the FolderInterface that makeSubfolder creates on the
		// Folder view.
		case 130: {
			Object subfolderName = null;
			try {
				subfolderName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			FolderInterface subfolder =
					((Folder) project).makeSubfolder((String) subfolderName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(subfolder);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads the int mode first and then two strings, and returns the mapped name from
		// mapNameToFilesystem. The caller must write them in the same order.
		case 131: {
			Object first = null;
			Object second = null;
			int mode = 0;
			try {
				ObjectInput in = call.getInputStream();
				mode = in.readInt();
				first = (String) in.readObject();
				second = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String mappedName = ((Folder) project)
					.mapNameToFilesystem(mode, (String) first, (String) second);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(mappedName);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Uses the same argument order as the name mapping case, an int followed by two strings,
		// but calls mapUrlToFilesystem.
		case 132: {
			Object first = null;
			Object second = null;
			int mode = 0;
			try {
				ObjectInput in = call.getInputStream();
				mode = in.readInt();
				first = (String) in.readObject();
				second = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String mappedUrl = ((Folder) project)
					.mapUrlToFilesystem(mode, (String) first, (String) second);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(mappedUrl);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a target FolderInterface and passes it to moveTo on the Metadata view; nothing is
		// returned, unlike copyTo in operation 26.
		case 133: {
			Object targetFolder = null;
			try {
				targetFolder = (FolderInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).moveTo((FolderInterface) targetFolder);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the Object from newServiceObject; it must be serializable
		// or remote for the write to succeed.
		case 134: {
			call.releaseInputStream();
			Object serviceObject = ((Metadata) project).newServiceObject();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(serviceObject);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments; refresh runs on the Metadata view after the input is released.
		case 135:
			call.releaseInputStream();
			((Metadata) project).refresh();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Reads an AccessControlEntryInterface, the counterpart of operation 1, and passes it to
		// removeAccessControl.
		case 136: {
			Object accessControl = null;
			try {
				accessControl = (AccessControlEntryInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project)
					.removeAccessControl((AccessControlEntryInterface) accessControl);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a MetadataInterface, the counterpart of operation 2, and passes it to
		// removeAssociation on the MMFolder view.
		case 137: {
			Object association = null;
			try {
				association = (MetadataInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project)
					.removeAssociation((MetadataInterface) association);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an extension name and passes it to removeExtension, undoing an entry added through
		// operation 7.
		case 138: {
			Object extensionName = null;
			try {
				extensionName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).removeExtension((String) extensionName);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a MetadataInterface and passes it to removeItem on the Folder view, which is a
		// separate operation from deleteItem in operation 30.
		case 139: {
			Object item = null;
			try {
				item = (MetadataInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Folder) project).removeItem((MetadataInterface) item);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a keyword string and passes it to removeKeyword, the counterpart of operation 10.
		case 140: {
			Object keyword = null;
			try {
				keyword = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).removeKeyword((String) keyword);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads two Lists, identities first then permissions, matching the argument order of
		// addPermissions in operation 13.
		case 141: {
			Object identities = null;
			Object permissions = null;
			try {
				ObjectInput in = call.getInputStream();
				identities = (List) in.readObject();
				permissions = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project)
					.removePermissions((List) identities, (List) permissions);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a subfolder name and passes it to removeSubfolder, a separate operation from
		// deleteSubfolder in operation 31.
		case 142: {
			Object subfolderName = null;
			try {
				subfolderName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Folder) project).removeSubfolder((String) subfolderName);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an attribute name and passes it to removeUserAttribute on the MMFolder view.
		case 143: {
			Object attributeName = null;
			try {
				attributeName = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project).removeUserAttribute((String) attributeName);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments; rollback runs on the Metadata view.
		case 144:
			call.releaseInputStream();
			((Metadata) project).rollback();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Reads two strings in the order name then value and passes them to setAttribute; compare
		// addAttribute in operation 3, which has the same layout.
		case 145: {
			Object attributeName = null;
			Object attributeValue = null;
			try {
				ObjectInput in = call.getInputStream();
				attributeName = (String) in.readObject();
				attributeValue = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).setAttribute((String) attributeName,
					(String) attributeValue);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one Map and passes it to setAttributes; compare addAttributes in operation 4.
		case 146: {
			Object attributes = null;
			try {
				attributes = (Map) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).setAttributes((Map) attributes);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a VersionInterface and passes it to setDefaultScoringVersion on Project; the
		// getter is operation 52.
		case 147: {
			Object scoringVersion = null;
			try {
				scoringVersion = (VersionInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			project
					.setDefaultScoringVersion((VersionInterface) scoringVersion);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one description String and passes it to setDescription on the Metadata view.
		case 148: {
			Object description = null;
			try {
				description = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).setDescription((String) description);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one folder type String and passes it to setFolderType on the Folder view.
		case 149: {
			Object folderType = null;
			try {
				folderType = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Folder) project).setFolderType((String) folderType);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one GUID String and passes it to setGUID on the Metadata view.
		case 150: {
			Object guid = null;
			try {
				guid = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).setGUID((String) guid);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one Map and passes it to setGeneralProperties on the MMFolder view.
		case 151: {
			Object generalProperties = null;
			try {
				generalProperties = (Map) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project).setGeneralProperties((Map) generalProperties);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a List and passes it to setKeywords, which takes the list as a whole rather than
		// one keyword at a time.
		case 152: {
			Object keywords = null;
			try {
				keywords = (List) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).setKeywords((List) keywords);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads two strings in the order name then value and passes them to setMMAttribute on the
		// MMFolder view.
		case 153: {
			Object attributeName = null;
			Object attributeValue = null;
			try {
				ObjectInput in = call.getInputStream();
				attributeName = (String) in.readObject();
				attributeValue = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project).setMMAttribute((String) attributeName,
					(String) attributeValue);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one Map and passes it to setMMAttributes on the MMFolder view.
		case 154: {
			Object mmAttributes = null;
			try {
				mmAttributes = (Map) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project).setMMAttributes((Map) mmAttributes);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one Map and passes it to setMMUserAttributes on the MMFolder view.
		case 155: {
			Object mmUserAttributes = null;
			try {
				mmUserAttributes = (Map) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project).setMMUserAttributes((Map) mmUserAttributes);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a name String and passes it to setName through the Folder view.
		case 156: {
			Object name = null;
			try {
				name = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Folder) project).setName((String) name);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an owner String and passes it to setOwner on the MMFolder view.
		case 157: {
			Object owner = null;
			try {
				owner = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project).setOwner((String) owner);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads an IdentityInterface and then a PermissionInterface and passes them to
		// setPermission; the order matches getPermission in operation 90.
		case 158: {
			Object identity = null;
			Object permission = null;
			try {
				ObjectInput in = call.getInputStream();
				identity = (IdentityInterface) in.readObject();
				permission = (PermissionInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).setPermission((IdentityInterface) identity,
					(PermissionInterface) permission);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and calls setProjectActive directly on Project.
		case 159:
			call.releaseInputStream();
			project.setProjectActive();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Takes no arguments and calls setProjectInctive, matching the descriptor at the same
		// index in operations.
		case 160:
			call.releaseInputStream();
			project.setProjectInctive();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Takes no arguments and calls setProjectRetired directly on Project.
		case 161:
			call.releaseInputStream();
			project.setProjectRetired();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Reads one Map and passes it to setProjectRoleMap on Project.
		case 162: {
			Object roleMap = null;
			try {
				roleMap = (Map) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			project.setProjectRoleMap((Map) roleMap);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a ProjectState object, which must resolve on this side, and passes it to
		// setProjectState.
		case 163: {
			Object state = null;
			try {
				state = (ProjectState) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			project.setProjectState((ProjectState) state);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one Map and passes it to setProperties on Project.
		case 164: {
			Object properties = null;
			try {
				properties = (Map) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			project.setProperties((Map) properties);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one String and passes it to setPurpose on Project.
		case 165: {
			Object purpose = null;
			try {
				purpose = (String) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			project.setPurpose((String) purpose);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a List and passes it to setRemarksList on the Metadata view, which takes the list
		// as a whole, unlike addRemark in operation 18.
		case 166: {
			Object remarks = null;
			try {
				remarks = (List) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project).setRemarksList((List) remarks);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a RepositoryInterface and passes it to setRepository on the Folder view.
		case 167: {
			Object repository = null;
			try {
				repository = (RepositoryInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Folder) project).setRepository((RepositoryInterface) repository);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads one Map and passes it to setUserProperties on the MMFolder view.
		case 168: {
			Object userProperties = null;
			try {
				userProperties = (Map) call.getInputStream()
						.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((MMFolder) project).setUserProperties((Map) userProperties);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments and returns the MetadataInterface that startTransaction gives back.
		case 169: {
			call.releaseInputStream();
			MetadataInterface transaction =
					((Metadata) project).startTransaction();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(transaction);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Reads a MetadataInterface source and passes it to transactionEvent on the Metadata view;
		// nothing is returned.
		case 170: {
			Object source = null;
			try {
				source = (MetadataInterface) call
						.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) project)
					.transactionEvent((MetadataInterface) source);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Takes no arguments; uncheckout runs on the Metadata view.
		case 171:
			call.releaseInputStream();
			((Metadata) project).uncheckout();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Takes no arguments; update runs on the Metadata view.
		case 172:
			call.releaseInputStream();
			((Metadata) project).update();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Takes no arguments; version runs on the Metadata view and returns nothing.
		case 173:
			call.releaseInputStream();
			((Metadata) project).version();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Reached only for a non-negative opnum that passed the interface hash check but lies
		// outside 0 to 173, since every hash in the lookup chain maps into that range.
		default:
			throw new UnmarshalException("invalid method number");
		}

	}

	/**
	 * Returns a copy of the array so a caller cannot replace entries in the shared static table.
	 * The copy is shallow, so the Operation objects themselves are shared.
	 */
	public Operation[] getOperations() {
		return operations.clone();
	}

	/**
	 * The position of each descriptor is its operation number. Adding or removing a method means
	 * changing this table, the hash chain and the switch together, and renumbering every later
	 * entry in all three.
	 */
	private static final Operation[] operations = {
			new Operation("void add()"),
			new Operation(
					"void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
			new Operation(
					"void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation(
					"void addAttribute(java.lang.String, java.lang.String)"),
			new Operation("void addAttributes(java.util.Map)"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"),
			new Operation(
					"void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
			new Operation(
					"void addHistory(java.lang.String, java.lang.String)"),
			new Operation(
					"void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void addKeyword(java.lang.String)"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"),
			new Operation("void addNote(java.lang.String)"),
			new Operation("void addPermissions(java.util.List, java.util.List)"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface addProjectInput(com.ralnoro.io.InputStreamAdapter)"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface addProjectInputVars(com.ralnoro.services.information.metadata.PhysicalTableInterface)"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface addProjectOutput(com.ralnoro.io.InputStreamAdapter)"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface addProjectOutputVars(com.ralnoro.services.information.metadata.PhysicalTableInterface)"),
			new Operation(
					"void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
			new Operation(
					"void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"),
			new Operation(
					"void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void checkin()"), new Operation("void checkout()"),
			new Operation("void commit()"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
			new Operation("void delete()"),
			new Operation("void deleteAttribute(java.lang.String)"),
			new Operation("void deleteAttributes(java.util.List)"),
			new Operation(
					"void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void deleteSubfolder(java.lang.String)"),
			new Operation(
					"com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"),
			new Operation(
					"com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"),
			new Operation(
					"com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"),
			new Operation("java.util.List getAccessControls()"),
			new Operation(
					"java.util.List getAssociatedObjects(java.lang.String)"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"),
			new Operation("java.lang.String getAttribute(java.lang.String)"),
			new Operation("java.util.Map getAttributes()"),
			new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"),
			new Operation("java.io.InputStream getBinaryFile(java.lang.String)"),
			new Operation("java.lang.String getClassificationTargetValues()"),
			new Operation("java.util.Comparator getComparator()"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"),
			new Operation("java.util.List getContentItems(boolean)"),
			new Operation("java.util.Date getCreateDate()"),
			new Operation("java.lang.String getDefaultChannel()"),
			new Operation("java.lang.String getDefaultIDS()"),
			new Operation("java.lang.String getDefaultNDS()"),
			new Operation("java.lang.String getDefaultODS()"),
			new Operation("java.lang.String getDefaultRDS()"),
			new Operation(
					"com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface getDefaultScoringVersion()"),
			new Operation("java.lang.String getDefaultTDS()"),
			new Operation("java.lang.String getDescription()"),
			new Operation("java.lang.String getEntityKey()"),
			new Operation("java.lang.String getEntityURL()"),
			new Operation("java.util.List getExtensions()"),
			new Operation("java.lang.String getFolderType()"),
			new Operation("java.lang.String getGUID()"),
			new Operation("java.util.Map getGeneralProperties()"),
			new Operation("java.util.List getHistory()"),
			new Operation("java.lang.String getHistoryAsString()"),
			new Operation("java.util.List getIdentities()"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"),
			new Operation("java.util.List getItems()"),
			new Operation("java.util.List getItemsByClass(java.lang.Class)"),
			new Operation("java.util.List getItemsByType(java.lang.String)"),
			new Operation("java.util.List getKeywords()"),
			new Operation(
					"java.lang.String getMMAttribute(java.lang.String)"),
			new Operation("java.util.Map getMMAttributes()"),
			new Operation("java.lang.String getMMPath()"),
			new Operation("java.lang.String getMMPath(java.lang.String)"),
			new Operation("java.util.Map getMMUserAttributes()"),
			new Operation("java.lang.String getModelFunction()"),
			new Operation("java.util.Date getModifyDate()"),
			new Operation("java.lang.String getName()"),
			new Operation("java.util.List getNote()"),
			new Operation("java.lang.String getNoteAsString()"),
			new Operation("java.lang.String getOwner()"),
			new Operation(
					"com.ralnoro.services.information.metadata.FolderInterface getParent()"),
			new Operation(
					"java.lang.String getParentPath(java.lang.String)"),
			new Operation("java.util.List getParents()"),
			new Operation("java.lang.String getPath()"),
			new Operation("java.lang.String getPath(java.lang.String)"),
			new Operation(
					"com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
			new Operation(
					"com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"),
			new Operation("java.util.List getPaths(java.lang.String)"),
			new Operation(
					"com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
			new Operation(
					"java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"),
			new Operation(
					"java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"),
			new Operation("java.util.List getPreviousVersionNames()"),
			new Operation("java.lang.String getProjectIDS()"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface getProjectInputAsStream()"),
			new Operation("com.ralnoro.analytics.modelmanager.metadata.Variable getProjectInputVars()[]"),
			new Operation("java.lang.String getProjectODS()"),
			new Operation(
					"com.ralnoro.services.information.metadata.ContentInterface getProjectOutputAsStream()"),
			new Operation("com.ralnoro.analytics.modelmanager.metadata.Variable getProjectOutputVars()[]"),
			new Operation("java.util.Map getProjectRoleMap()"),
			new Operation(
					"com.ralnoro.analytics.modelmanager.core.ProjectState getProjectState()"),
			new Operation("java.util.Map getProperties()"),
			new Operation("java.lang.String getPropertyTemplateName()"),
			new Operation("java.lang.String getPurpose()"),
			new Operation("java.util.List getRemarksList()"),
			new Operation("java.lang.String getReposId()"),
			new Operation("java.lang.String getReposKey()"),
			new Operation(
					"com.ralnoro.services.information.RepositoryInterface getRepository()"),
			new Operation("java.lang.Object getRepositoryEntity()"),
			new Operation("java.lang.String getScoreCodeAsString()"),
			new Operation("java.util.List getScoringTasks()"),
			new Operation(
					"com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"),
			new Operation("java.util.List getSubfolders()"),
			new Operation("java.util.List getSubfolders(boolean)"),
			new Operation("java.lang.String getTargetEventValue()"),
			new Operation("java.lang.String getTargetVariable()"),
			new Operation(
					"java.io.Reader getTextAttachment(java.lang.String)"),
			new Operation("java.io.Reader getTextFile(java.lang.String)"),
			new Operation("int getTrackingId()"),
			new Operation("java.lang.String getType()"),
			new Operation("java.util.Map getUserProperties()"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
			new Operation("java.util.List getVersions()"),
			new Operation("boolean isActive()"),
			new Operation("boolean isAuthorized(java.lang.String)"),
			new Operation("boolean isInactive()"),
			new Operation(
					"boolean isLoggingEnabled(int, java.lang.String)"),
			new Operation("boolean isRetired()"),
			new Operation(
					"void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
			new Operation(
					"com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"),
			new Operation(
					"java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
			new Operation(
					"java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
			new Operation(
					"void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
			new Operation("java.lang.Object newServiceObject()"),
			new Operation("void refresh()"),
			new Operation(
					"void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
			new Operation(
					"void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void removeExtension(java.lang.String)"),
			new Operation(
					"void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void removeKeyword(java.lang.String)"),
			new Operation(
					"void removePermissions(java.util.List, java.util.List)"),
			new Operation("void removeSubfolder(java.lang.String)"),
			new Operation("void removeUserAttribute(java.lang.String)"),
			new Operation("void rollback()"),
			new Operation(
					"void setAttribute(java.lang.String, java.lang.String)"),
			new Operation("void setAttributes(java.util.Map)"),
			new Operation(
					"void setDefaultScoringVersion(com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface)"),
			new Operation("void setDescription(java.lang.String)"),
			new Operation("void setFolderType(java.lang.String)"),
			new Operation("void setGUID(java.lang.String)"),
			new Operation("void setGeneralProperties(java.util.Map)"),
			new Operation("void setKeywords(java.util.List)"),
			new Operation(
					"void setMMAttribute(java.lang.String, java.lang.String)"),
			new Operation("void setMMAttributes(java.util.Map)"),
			new Operation("void setMMUserAttributes(java.util.Map)"),
			new Operation("void setName(java.lang.String)"),
			new Operation("void setOwner(java.lang.String)"),
			new Operation(
					"void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
			new Operation("void setProjectActive()"),
			new Operation("void setProjectInctive()"),
			new Operation("void setProjectRetired()"),
			new Operation("void setProjectRoleMap(java.util.Map)"),
			new Operation(
					"void setProjectState(com.ralnoro.analytics.modelmanager.core.ProjectState)"),
			new Operation("void setProperties(java.util.Map)"),
			new Operation("void setPurpose(java.lang.String)"),
			new Operation("void setRemarksList(java.util.List)"),
			new Operation(
					"void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
			new Operation("void setUserProperties(java.util.Map)"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
			new Operation(
					"void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void uncheckout()"),
			new Operation("void update()"),
			new Operation("void version()") };

	/**
	 * Holds the same value that dispatch compares against when the incoming operation number is
	 * non-negative.
	 */
	private static final long interfaceHash = -5141270259568918559L;
}
