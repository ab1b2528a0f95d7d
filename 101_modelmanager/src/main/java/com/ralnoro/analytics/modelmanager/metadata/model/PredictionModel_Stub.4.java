package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote prediction model. It holds no model state of its own. Every
 * getter forwards the call through the inherited remote reference in ref, and whatever the server
 * returns or throws comes back through that same call.
 */
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface,
		MMFolderInterface, FolderInterface, MetadataInterface, Remote {
	/**
	 * Each Method field names one remote operation and goes to ref.invoke together with the long
	 * beside it in the matching getter. A field and its long must stay paired, or the call is
	 * dispatched as a different operation.
	 */
	private static Method $method_getHistoryAsString_76;
	private static Method $method_getIdentities_77;
	private static Method $method_getItem_78;
	private static Method $method_getItemByClass_79;
	private static Method $method_getItemByType_80;
	private static Method $method_getItems_81;
	private static Method $method_getItemsByClass_82;
	private static Method $method_getItemsByType_83;
	private static Method $method_getKeywords_84;
	private static Method $method_getMMAttribute_85;
	private static Method $method_getMMAttributes_86;
	/**
	 * getMMPath has two overloads, each with its own field and its own long. Swapping _87 and _88
	 * would send a no-argument call to the one-argument operation, or the reverse.
	 */
	private static Method $method_getMMPath_87;
	private static Method $method_getMMPath_88;
	private static Method $method_getMMUserAttributes_89;
	private static Method $method_getModelAlgorithm_90;
	private static Method $method_getModelDocument_91;
	private static Method $method_getModelFunction_92;
	private static Method $method_getModelInput_93;
	private static Method $method_getModelInputAsStream_94;
	private static Method $method_getModelLabel_95;
	private static Method $method_getModelOutput_96;
	private static Method $method_getModelOutputAsStream_97;
	private static Method $method_getModelPostCodeAsStream_98;
	private static Method $method_getModelProjectVarMap_99;
	private static Method $method_getModelTarget_100;
	private static Method $method_getModelTargetAsStream_101;
	private static Method $method_getModelTemplateName_102;
	private static Method $method_getModelTool_103;
	private static Method $method_getModeler_104;
	private static Method $method_getModifyDate_105;
	private static Method $method_getName_106;
	private static Method $method_getNote_107;
	private static Method $method_getNoteAsString_108;
	private static Method $method_getOwner_109;
	private static Method $method_getParent_110;
	private static Method $method_getParentPath_111;
	private static Method $method_getParents_112;
	/**
	 * getPath and getPathUrl are also split by overload, _113/_114 and _115/_116, and need the
	 * same care as getMMPath.
	 */
	private static Method $method_getPath_113;
	private static Method $method_getPath_114;
	private static Method $method_getPathUrl_115;
	private static Method $method_getPathUrl_116;
	private static Method $method_getPaths_117;

	/**
	 * Every getter below follows this shape: one remote call, a cast of the result, then a fixed
	 * chain of catch clauses.
	 */
	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			// A null argument array means the operation takes no parameters. The long identifies
			// the operation to the server and must match what the server expects for this Method.
			Object result = this.ref.invoke(this, $method_getHistoryAsString_76, null,
					6644789292711526358L);

			// A null result passes through the cast as null. A result of another type raises
			// ClassCastException inside the try, and the RuntimeException branch rethrows it
			// unchanged.
			return (String) result;
		} catch (RuntimeException runtimeException) {
			// Unchecked exceptions, whether raised remotely or by the cast, reach the caller as
			// they are. This branch must come before the final catch of Exception, or they would
			// be wrapped.
			throw runtimeException;
		} catch (RemoteException remoteException) {
			// RemoteException covers transport and marshalling failures as well as remote ones. It
			// is declared, so it passes through unwrapped.
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			// Anything else checked cannot leave a method whose throws clause does not name it. It
			// is therefore wrapped, with the original kept as the cause. This branch must stay
			// last, because Java rejects a catch of a subclass after a catch of Exception.
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getIdentities() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getIdentities_77, null,
					3284329200960785564L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The name is sent as the single element of the argument array. A null name is sent as null,
	 * and the server decides what that means.
	 */
	public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getItem_78, new Object[] { name },
					4163538316302492373L);

			return (MetadataInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Both the name and the Class object are serialized for the call. The receiving side has to
	 * resolve that class by name when it reads the arguments.
	 */
	public MetadataInterface getItemByClass(String name, Class itemClass)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getItemByClass_79, new Object[] { name,
					itemClass }, 1826641818706392452L);

			return (MetadataInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The type string travels in the same position that getItemByClass uses for its Class
	 * argument.
	 */
	public MetadataInterface getItemByType(String name, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getItemByType_80, new Object[] { name,
					type }, -3051022734743352874L);

			return (MetadataInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItems() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getItems_81, null, -5479756850677035350L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getItemsByClass_82, new Object[] { itemClass },
					-8715157264329806954L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItemsByType(String type) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getItemsByType_83, new Object[] { type },
					6864106479745156699L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This method declares only RemoteException, so there is no ServiceException branch. A checked
	 * ServiceException raised by the server reaches the caller wrapped in UnexpectedException.
	 */
	public List getKeywords() throws RemoteException {
		try {
			Object result = this.ref
					.invoke(this, $method_getKeywords_84, null, -232382517811083357L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getMMAttribute(String name) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getMMAttribute_85, new Object[] { name },
					8535787158898804190L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getMMAttributes_86, null,
					8995795646770976036L);

			return (Map) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This is the no-argument overload, which declares ServiceException.
	 */
	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getMMPath_87, null, 7160793460500681065L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Unlike the no-argument overload, this one declares only RemoteException. A checked
	 * ServiceException from the server therefore arrives wrapped in UnexpectedException.
	 */
	public String getMMPath(String argument) throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getMMPath_88, new Object[] { argument },
					2975879766245060420L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getMMUserAttributes_89, null,
					7167995970191445370L);

			return (Map) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelAlgorithm() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelAlgorithm_90, null,
					-823008012224967346L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The document name is the only argument. The server's reply is cast to ContentInterface.
	 */
	public ContentInterface getModelDocument(String name) throws ServiceException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelDocument_91,
					new Object[] { name }, -3178513794015771472L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelFunction() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelFunction_92, null,
					-1769092503041683747L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The result must be an actual Variable[] array. An Object[] holding Variable elements would
	 * fail the cast with ClassCastException.
	 */
	public Variable[] getModelInput() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelInput_93, null, 5872510977844201076L);

			return (Variable[]) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ContentInterface getModelInputAsStream() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelInputAsStream_94, null,
					-6710061827015141304L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelLabel() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelLabel_95, null, -3274188449698550854L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The same array-cast rule as getModelInput applies here.
	 */
	public Variable[] getModelOutput() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelOutput_96, null, -4056775558926285443L);

			return (Variable[]) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ContentInterface getModelOutputAsStream() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelOutputAsStream_97, null,
					7783446306815510533L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ContentInterface getModelPostCodeAsStream() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelPostCodeAsStream_98, null,
					-7147865230098065376L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Map getModelProjectVarMap() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelProjectVarMap_99, null,
					-6197808757791968332L);

			return (Map) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The same array-cast rule as getModelInput applies here.
	 */
	public Variable[] getModelTarget() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelTarget_100, null, -5480018002530428221L);

			return (Variable[]) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ContentInterface getModelTargetAsStream() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelTargetAsStream_101, null,
					2079298310300108234L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelTemplateName() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelTemplateName_102, null,
					1407803963507238139L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelTool() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelTool_103, null, 4430262513379038140L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModeler() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModeler_104, null, 4420399015583848720L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModifyDate_105, null, -6340275859991883193L);

			return (Date) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This method declares only RemoteException. Any checked exception other than RemoteException
	 * comes back wrapped in UnexpectedException.
	 */
	public String getName() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getName_106, null, 6317137956467216454L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getNote() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getNote_107, null, 5211786214878768372L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getNoteAsString_108, null,
					-2232222822509168669L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This method declares only RemoteException, so it handles exceptions the same way getName
	 * does.
	 */
	public String getOwner() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getOwner_109, null, 6336215406482676905L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getParent_110, null, -2900055588143422843L);

			return (FolderInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The argument is forwarded unchanged. How it relates to the returned parent path is decided
	 * on the server.
	 */
	public String getParentPath(String argument) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getParentPath_111,
					new Object[] { argument }, 7561765735949755548L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getParents() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getParents_112, null, -571488120429575443L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This overload declares only RemoteException, while getPath(String) also declares
	 * ServiceException. A checked ServiceException here is therefore wrapped.
	 */
	public String getPath() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getPath_113, null, -5251162632552855607L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getPath(String argument) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getPath_114, new Object[] { argument },
					-7796083542636641799L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalStateException is unchecked. The RuntimeException branch rethrows it unchanged, so
	 * naming it in the throws clause adds no checked obligation for callers.
	 */
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getPathUrl_115, null, -5852690016123371910L);

			return (PathUrl) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This is the one-argument overload, paired with _116. It handles IllegalStateException the
	 * same way the no-argument form does.
	 */
	public PathUrl getPathUrl(String argument) throws ServiceException, IllegalStateException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getPathUrl_116,
					new Object[] { argument }, 1313704443948581275L);

			return (PathUrl) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPaths(String argument) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getPaths_117, new Object[] { argument },
					4691299650759510396L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
}
