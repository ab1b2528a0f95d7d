package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;

import java.util.Iterator;
import java.util.List;

/**
 * The DeletedNodeDataDO Class keeps a copy of deleted nodedata information for potential use when the nodedata field is editable and this
 * NodeDataDO becomes undeleted.
 */
public class DeletedNodeDataDO extends BaseDO
{
    /**
     * Construction copies the surrogate key from any SurrogateKey, but the node id, publish state
     * and max occurrence only when it is a NodeDataDO.
     */
    private static final long serialVersionUID = 3L;
    private Long _surrogateKey = null;
	private String _nodeId = null;
	private int _maxPublishedOccurrence = 1;

	/**
	 * Empty constructor.
	 */
	public DeletedNodeDataDO()
	{

	}

	/**
	 * For a plain SurrogateKey, the maxPublishedOccurrence argument is ignored and the field stays
	 * 1.
	 */
	public DeletedNodeDataDO(SurrogateKey deletedNode, int maxPublishedOccurrence) throws ApplicationException
	{
		_surrogateKey = deletedNode.getSurrogateKeyNbr();

		if (deletedNode instanceof NodeDataDO)
		{
			NodeDataDO nodeDataDO = (NodeDataDO)deletedNode;
			_nodeId = nodeDataDO.getNodeId();
			_maxPublishedOccurrence = maxPublishedOccurrence;
			setPublishState(nodeDataDO.getPublishState());
		}
	}

	/**
	 * Sets the SurrogateKey unique identifier within a flow for this instance of a node.
	 * @param surrogateKey The surrogate key to set.
	 */
	public void setSurrogateKey(Long surrogateKey)
	{
		this._surrogateKey = surrogateKey;
	}

	/**
	 * Get the SurrogateKey unique identifier within a flow for this instance of a node.
	 * @return surrogateKey The surrogate key.
	 */
	public Long getSurrogateKey()
	{
		return _surrogateKey;
	}

	/**
	 * Sets the unique identifier within a flow for this instance of a node.
	 * @param nodeId The nodeId to set.
	 */
	public void setNodeId(String nodeId)
	{
		this._nodeId = nodeId;
	}

	/**
	 * Returns the unique identifier within a flow for this instance of a node.
	 * @return Returns the nodeId.
	 */
	public String getNodeId()
	{
		return _nodeId;
	}

	/**
	 * Get a new empty NodeDataDO concrete class. This must be overridden by concrete implementations in order to just create the concrete
	 * class without copying over information from NodeDataDO which gets called by the getDummyNodeData method.
	 * @return NodeDataDO Return an empty copy of the concrete class.
	 * @throws ApplicationException Throws if the concrete method has an error.
	 */
	protected NodeDataDO getShellDummyNodeData() throws ApplicationException
	{
		// The base returns null, which makes getDummyNodeData throw a CodingException. Subclasses
		// must return a new, empty concrete NodeDataDO.
		return null;
	}

	/**
	 * Returns a dummy non-deleted node data which can be used to undelete the original actual node data.
	 * @return NodeDataDO A dummy 'non-deleted' version of the nodedata used for undeleting.
	 * @throws ApplicationException Throws when the implementation does not override getShellDummyNodeData.
	 */
	public NodeDataDO getDummyNodeData() throws ApplicationException
	{
		// Rebuilds a non-deleted node from the saved node id, surrogate key and publish state, so
		// the original can be undeleted.
		NodeDataDO shell = getShellDummyNodeData();

		if (shell == null)
		{
			StringBuffer buf = new StringBuffer("The implementation ");
			buf.append(getClass().getName());
			buf.append(" of DeletedNodeDataDO does not implement getShellDummyNodeData");

			throw new CodingException(buf.toString());
		}

		shell.setNodeId(getNodeId());

		// The surrogate key is restored only when the shell itself implements SurrogateKey.
		if (shell instanceof SurrogateKey)
		{
			((	SurrogateKey)shell).setSurrogateKeyNbr(getSurrogateKey());
		}

		shell.setPublishState(getPublishState());

		return shell;
	}

	/**
	 * Sets the max published flow occurrence that this node data was published to.
	 * @param maxPublishedOccurrence int containing the max occurrence.
	 *
	 */
	public void setMaxPublishedOccurrence(int maxPublishedOccurrence)
	{
		_maxPublishedOccurrence = maxPublishedOccurrence;
	}

	/**
	 * Gets the max published flow occurrence that this node data is published to.
	 * @return int The max published occurrence.
	 *
	 */
	public int getMaxPublishedOccurrence()
	{
		return _maxPublishedOccurrence;
	}

	/**
	 * Returns true, when it is a true concrete implementation of DeletedNodeDataDO match to the passed in nodedata object.
	 * @return boolean True it is a matching/meant-for type.
	 */
	public boolean isTypeMatch(SurrogateKey testedObject)
	{
		// The base never matches, so an entry of this base class is never reported by
		// isInDeletedList.
		return false;
	}

	/**
	 * Given a List of DeletedNodeDataDO objects does the one represented by the nodeDataDO passed in exist in it.
	 * @param deletedList			The list of DeletedNodeDataDOs.
	 * @param testObject			The object to see if it is deleted.
	 * @return boolean
	 * @throws ApplicationException
	 */
	public static boolean isInDeletedList(List<DeletedNodeDataDO> deletedList, SurrogateKey testObject) throws ApplicationException
	{
		boolean isDeleted = false;

		// A null or empty list, a null object or an object with a null surrogate key all give
		// false.
		if (deletedList != null && testObject != null && deletedList.size() > 0)
		{
			Long skToFind = testObject.getSurrogateKeyNbr();
			if (skToFind != null)
			{
				Iterator iterator = deletedList.iterator();
				while (iterator.hasNext())
				{
					DeletedNodeDataDO deleted = (DeletedNodeDataDO)iterator.next();
					// An equal key alone is not enough. The entry must also accept the object's
					// type, so an entry of another subclass with the same key is skipped.
					if (skToFind.equals(deleted.getSurrogateKey()))
					{
						if (deleted.isTypeMatch(testObject))
						{
							isDeleted = true;
							break;
						}
					}
				}
			}
		}

		return isDeleted;
	}

    private int _archivedPublishState;

    public int getArchivedPublishState() {
        return _archivedPublishState;
    }

    public void setArchivedPublishState(int archivedPublishState) {
        _archivedPublishState = archivedPublishState;
    }
}
