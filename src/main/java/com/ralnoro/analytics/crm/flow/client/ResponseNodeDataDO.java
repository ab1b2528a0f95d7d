package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Holds a response for a specific node.
 * 
 */
public class ResponseNodeDataDO extends NodeDataDO
{

    private static final long serialVersionUID = 2L;

    private String _responseID;

    private String _responseName;

    private ResponseListItemDO _responseItem;

    /**
     * The communication name.
     */
    private String _communicationName;

    private String _communicationCode = null;

    private boolean _contactHistoryMapped = false;

    // Surrogate key of the response instance
    private Long _surrogateKeyNbr;

    /**
     * Creates a new object of this class.
     */
    public ResponseNodeDataDO()
    {
    }

    /**
     * Creates a new object of this class given the specified node id.
     * 
     * @param nodeId
     *            The id of the node.
     */
    public ResponseNodeDataDO(String nodeId)
    {
        super(nodeId);
    }

    /**
     * Creates a new object of this class given the specified node id and name.
     * 
     * @param nodeId
     *            The id of the node.
     * @param nodeName
     *            The node name.
     */
    public ResponseNodeDataDO(String nodeId, String nodeName)
    {
        this(nodeId);

        setNodeName(nodeName);

    }

    /**
     * Get the id of the response stored in this object.
     * 
     * @return the id of the response stored in this object.
     */
    public String getResponseID()
    {
        return _responseID;
    }

    /**
     * Set the response for this node.
     * 
     * @param newResponseID
     *            The new response id.
     */
    public void setResponseID(String newResponseID)
    {
        _responseID = newResponseID;
    }

    /**
     * Returns the actual, populated response object.
     * 
     * @return The response object for this node.
     */

    public ResponseListItemDO getResponseItem()
    {
        return _responseItem;
    }

    /**
     * Sets the actual, populated response object.
     * 
     * @param responseItem
     *            The response object for this node.
     */
    public void setResponseItem(ResponseListItemDO responseItem)
    {
        _responseItem = responseItem;
    }

    /**
     * Returns the expected response count.
     * 
     * @return the expected response count or -1 if not defined.
     */

    public long getExpectedCount()
    {
        ResponseListItemDO responseItem = getResponseItem();
        if (responseItem == null)
        {
            return -1;
        }
        return responseItem.getExpectedCount();
    }

    /***********************************************************************************************************************************************************************************************************************
     * Set the expected count value.<br>
     * <br>
     * This method will not set the expected count if no response is configured. Instead, the {@link #getExpectedCount()}
     * will always return -1 indicating an undefined value.
     * 
     * @param expectedCount
     *            the expected response count or -1 if not defined.
     */
    public void setExpectedCount(long expectedCount)
    {
        ResponseListItemDO responseItem = getResponseItem();
        if (responseItem != null)
        {
            getResponseItem().setExpectedCount(expectedCount);
        }
    }

    /**
     * Returns the expected response percent.
     * 
     * @return the expected response percent or -1 if not defined.
     */

    public int getExpectedPercent()
    {
        return getExpectedResponseRate();
    }

    /**
     * Set the expected response percent.
     * 
     */
    public void setExpectedPercent(int expectedPercent) throws UserException
    {
        ResponseListItemDO responseItem = getResponseItem();
        if (responseItem != null)
        {
            getResponseItem().setExpectedResponseRate(expectedPercent);
        }
    }

    /**
     * Returns the name of the response selected.
     * 
     * @return The name of the response selected. May be null.
     */
    public String getResponseName()
    {
        return _responseName;
    }

    /**
     * Set the name of the response selected.
     * 
     * @param responseName
     *            the response name to set.
     */
    public void setResponseName(String responseName)
    {
        _responseName = responseName;
    }

    /**
     * Determines whether or not the {@link ResponseNodeDataDO} is equal or usable by this method.
     * 
     * The assumption is that refreshNodeDataDO must be of type ResponseNodeDataDO.
     * 
     * The fields we look at are: nodeName, nodeDescription, and responseID.
     */
    @Override
    public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO)
    {
        if (refreshNodeDataDO == null)
        {
            return false;
        }
        ResponseNodeDataDO rnddo = (ResponseNodeDataDO) refreshNodeDataDO;

        if (rnddo.getNodeName() != null)
        {
            if (!rnddo.getNodeName().equals(this.getNodeName()))
            {
                return false;
            }
        }

        else
        {
            if (this.getNodeName() != null)
                return false;
        } // test nodeDescription

        if (rnddo.getNodeDescription() != null)
        {
            if (!rnddo.getNodeDescription().equals(this.getNodeDescription()))
            {
                return false;
            }
        } else
        {
            if (this.getNodeDescription() != null)
                return false;
        }

        if (rnddo.getResponseID() != null)
        {
            if (!rnddo.getResponseID().equals(this.getResponseID()))
            {
                return false;
            }
        }

        else
        {
            if (this.getResponseID() != null)
                return false;
        }

        return true;
    }

    /**
     * Returns the communication name.
     * 
     * @return Returns the communication name.
     */
    public String getCommunicationName()
    {
        return _communicationName;
    }

    /**
     * Sets or removes the output communication name from the node data.
     * 
     * @param name
     *            the communication name from the output attached.
     */
    public void setCommunicationName(String name)
    {
        _communicationName = name;
    }

    /**
     * getter method for the communication code. The code will be used for identifying an attached output communication.
     * 
     * @return the communication code of the attached output.
     */
    public String getCommunicationCode()
    {
        return _communicationCode;
    }

    /**
     * setter method for the communication code. The code will be used for identifying an attached output communication.
     * 
     * @param code
     *            the communication code of the attached output.
     */
    public void setCommunicationCode(String code)
    {
        _communicationCode = code;
    }

    /**
     * Returns whether the current contact history is mapped to this response node.
     * 
     * @return the contact history mapped flag.
     * @throws ApplicationException
     *             when an underlying Exception occurs.
     */
    public boolean isContactHistoryMapped() throws ApplicationException
    {

        return _contactHistoryMapped;

    }

    /***********************************************************************************************************************************************************************************************************************
     * Sets whether the current contact history is mapped to this response node.
     * 
     * @param contactHistoryMapped
     *            the contact history mapped flag
     */
    public void setContactHistoryMapped(boolean contactHistoryMapped)
    {
        _contactHistoryMapped = contactHistoryMapped;
    }

    /**
     * List of available responses.
     * 
     * @return an empty list of responses.
     */
    public List getAvailableResponseList()
    {
        return new ArrayList(1);
    }

    /**
     * Returns the Response instance key
     * 
     * @return Response instance key
     */
    public Long getSurrogateKeyNbr()
    {
        return _surrogateKeyNbr;
    }

    /**
     * Sets the response instance key
     * 
     * @param surrogateKeyNbr
     *            response instance key
     */
    public void setSurrogateKeyNbr(Long surrogateKeyNbr)
    {
        handleSurrogateKeyChange(surrogateKeyNbr, _surrogateKeyNbr);
        _surrogateKeyNbr = surrogateKeyNbr;
    }

    /**
     * Sets the response instance key.
     * 
     * @param surrogateKeyNbr
     *            response instance key
     */
    public void setSurrogateKeyNbr(long surrogateKeyNbr)
    {
        setSurrogateKeyNbr(new Long(surrogateKeyNbr));
    }

    /**
     * Gets a response channel code based on the channel name passed in.
     * 
     * @param channel
     *            The channel name used in the lookup of the code.
     * @return The channel code that matches the lookup name or null if no response is set.
     */
    public String getChannelCode(String channel) {
        if (getResponseItem() != null) {
            return getResponseItem().getChannelCode(channel);
        }

        return null;
    }

    /**
     * Returns a List of all the channel codes that are configured for the response.
     * 
     * @return a List of all the channel codes that are configured for the response.
     */
    public List getChannelCodeList() {
        if (getResponseItem() != null) {
            return getResponseItem().getChannelCodeList();
        } 

        return null;
    }

    /**
     * Returns the code of the response.
     * 
     * @return the code of the response.
     */
    public String getCode() {
        if (getResponseItem() != null) {
            return getResponseItem().getCode();
        } 

        return null;
    }

    /**
     * Returns the expected response rate of the response.
     * 
     * @return the expected response rate of the response.
     */
    public int getExpectedResponseRate() {
        if (getResponseItem() != null) {
            return getResponseItem().getExpectedResponseRate();
        } 

        return -1;
    }

    /**
     * Returns the id of the response.
     * 
     * @return the id of the response.
     */
    public String getID()
    {
        if (getResponseItem() != null) {
            return getResponseItem().getID();
        }
        return null;
    }

    /**
     * Returns the name of the response.
     * 
     * @return the name of the response.
     */
    public String getName()
    {
        if (getResponseItem() != null) {
            return getResponseItem().getName();
        }

        return null;
    }

    
    /**
     * Returns the user response type of the response.
     * 
     * @return the user response type of the response or null if none is assigned.
     */
    public String getUserResponseType()
    {
        if (getResponseItem() != null) {
            return getResponseItem().getUserResponseType(); 
        }
        
        return null;
    }
    
    /**
     * Returns the user response type code of the response.
     * 
     * @return the user response type code of the response or null if none is assigned.
     */
    public String getUserResponseTypeCode()
    {
        if (getResponseItem() != null) {
            return getResponseItem().getUserResponseTypeCode();
        }
        
        return null;
    }

    /**
     * Returns a list containing data objects which should be considered for publishing.
     * 
     * @return List the {@link List} of objects contained by this object.
     */
    @Override
    protected List getPublishableDOs()
    {
        List contained = super.getPublishableDOs();
        contained.add(_responseItem);

        return contained;

    }

    private boolean _channelCodesUpdated;

    public boolean isChannelCodesUpdated() {
        return _channelCodesUpdated;
    }

    public void setChannelCodesUpdated(boolean channelCodesUpdated) {
        _channelCodesUpdated = channelCodesUpdated;
    }
}
