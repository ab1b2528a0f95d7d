package com.ralnoro.analytics.eminer.midtier.metadata;

import com.ralnoro.analytics.eminer.metadata.EMTextStoreDTO;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * A mining result registered in metadata, as the mid tier reads and writes it: the mining result
 * of the metadata extension, with its type, dates, usage version and repository key, its score
 * code type and model node, the texts of its outfit and diagram layout, and its training table.
 */
public interface EMMiningResultInterface extends com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface {

	/** Name attribute for the outfit text of a mining result. */
	String NAME_OUTFIT = "Outfit";

	/** Name attribute for the diagram layout text of a mining result. */
	String NAME_DIAGRAMLAYOUT = "Diagram Layout";

	void setName(String name) throws RemoteException, ServiceException;

	String getType() throws RemoteException, ServiceException;

	Date getCreateDate() throws RemoteException, ServiceException;

	UsageVersion getUsageVersion() throws RemoteException, ServiceException;

	String getReposKey() throws RemoteException, ServiceException;

	String getScoreCodeType() throws RemoteException, ServiceException;

	String getModelNodeId() throws RemoteException, ServiceException;

	EMTextStoreDTO getOutfit() throws RemoteException, ServiceException, MdException;

	EMTextStoreDTO getDiagramLayout() throws RemoteException, ServiceException, MdException;

	/** Adds the table the model was trained on. */
	void addEMTrainingTable(PhysicalTable table) throws RemoteException;
}
