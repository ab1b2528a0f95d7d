package com.ralnoro.analytics.crm.webservices.integration.client;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupProxyFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.Artefact;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.awt.Point;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import org.springframework.context.ApplicationContext;

/**
 * Base for integration stories. Each manager field is created on its first request with that
 * caller's MAUser and reused afterwards, even for a different user. Remote and application errors
 * are wrapped in MarketingExceptionHolder.
 */
public class MarketingIntegrationBaseStory {
    
    private FlowManagerInterface _flowMgr = null;
    private CampaignManagerInterface _campMgr = null;
    private ExportManagerInterface _exportMgr = null;
    private MAConfigInterface _maconfig = null;
    private CampaignGroupServiceInterface _campaignGroupService = null;
    private CampaignGroupProxy  _campaignGroupProxy = null ;
    private FieldInfoGroupInterface _fieldInfoGroupInterface = null;
    
    /**
	 * Create new node with specified label and type.
	 * 
	 * @param column - not used
	 */
	protected String createNode(MAUser mauser, FlowInterface flow,
			int nodeType, String nodeLabel, String optionalCode, boolean cellAvailableForLinking,
			int column, VarInfoDO varinfoDO, String subjectId )
			throws MarketingExceptionHolder {
		
		String nodeId = null;
		
		try {
			// The node definition is resolved from nodeType for this user. The node is created
			// from it, and its data is then fetched by the new id, edited and passed back with
			// updateNode.
			NodeDefinitionConciseInfoDO ndNode = MarketingIntegrationHelper
					.getInstance().findNodeDefinition(nodeType, mauser);
			
			NodeDO nodeDO = flow.createAndAddNode(ndNode.getId());
			nodeId = nodeDO.getId();
			
			NodeDataDO nodeDataDO = null;
			nodeDataDO = flow.getNodeData( nodeId );
			nodeDataDO.setNodeName(nodeLabel);
			// Linking assumes the node data is a CellNodeDataDO. Any other type throws
			// ClassCastException, which the generic catch wraps.
			if (cellAvailableForLinking) {
			    ((CellNodeDataDO)nodeDataDO).setCellAvailableForLinking(true);
			}
			// A code is set only for node type 10, and only when it is non-null and non-empty.
			// Otherwise the node keeps whatever code it already had.
			if (nodeType==10 && null != optionalCode && !optionalCode.equals("")) {
			    ((CellNodeDataDO)nodeDataDO).setNodeCode(optionalCode);
			}
			Point coords = null;
			flow.updateNode(nodeDataDO);
	    	
	    
		} catch (ApplicationException e) {
			// A NODE_NAME_IN_USE failure gets a message that names the label. Other application
			// errors keep their own message.
			Object args[] = { nodeLabel, };
			MarketingExceptionHolder meh = replaceCoreError(e,
					ErrorCode.NODE_NAME_IN_USE, args);
			throw meh;
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			     = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (Exception e) {
			MarketingExceptionHolder meh 
			     = this.getMarketingExceptionHolder(e);
			throw meh;
		}
		return nodeId;
	}

    /**
     * This always returns a holder for e. The message is replaced only when e's code equals
     * errorToReplace. The text comes from the resource "CoreError." + key + ".fmt", formatted with
     * args.
     */
    private MarketingExceptionHolder replaceCoreError(
            ApplicationException e, ErrorCode errorToReplace, Object[] args) {
        MarketingExceptionHolder meh 
             = this.getMarketingExceptionHolder(e);
        ErrorCode errorCode = e.getErrorCode();
        if (null!=errorCode && errorCode.equals(errorToReplace)) {
            String key = errorToReplace.getKey();
            String errorTxt 
                 = MarketingIntegrationResources.getResource("CoreError." + key + ".fmt", args);
            meh.getExceptionWithMessage().setExceptionMessage(errorTxt);
        }
        return meh;
    }

	  /**
	   * flow is still null at the first check, so loadFlow always runs. flowId, folderDO and
	   * readOnly drive the load, and flowName appears only in the not-found message.
	   */
	  protected FlowInterface getFlowInterface(MAUser mauser, 
                   String flowId, String flowName, FolderDO folderDO, boolean readOnly)
                              throws MarketingExceptionHolder {
             FlowInterface flow = null;
             try {
                 if (null==flow) {
                     FlowManagerInterface flowMgr = getFlowMgr(mauser);
                     flow = flowMgr.loadFlow(mauser.getSessionId(), flowId, folderDO, readOnly);
                 }
                 // A null result from loadFlow is reported as DiagramNotFound, naming flowName.
                 if (null==flow) {
                     this.throwMarketingException("Validation.DiagramNotFound.fmt",
                                     new Object[] { flowName });
                 }
             } catch (RemoteException e) {
                 MarketingExceptionHolder meh
                      = this.getMarketingExceptionHolder(e);
                 throw meh;
             } catch (ApplicationException e) {
                 MarketingExceptionHolder meh
                      = this.getMarketingExceptionHolder(e);
                 throw meh;
             }
             
                 return flow;
         }

	/**
	 * A null campaign gives a null flow rather than an error.
	 */
	protected FlowInterface getFlowInterface(CampaignInterface ci)
			throws MarketingExceptionHolder {

		FlowInterface fi = null;

		if (ci != null) {
			try {
				fi = ci.getFlow();
			} catch (RemoteException e) {
				MarketingExceptionHolder meh 
				 = this.getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh
				 = this.getMarketingExceptionHolder(e);
				throw meh;
			}
		}

		return fi;
	}

	/**
	 * Same lookup as the full variant, with the campaign type fixed to "selectionCampaign".
	 */
	protected String getFlowIdFromFlowName(MAUser mauser, String flowName,
			FolderDO folderDO, String cellName, Boolean excludePopulation, boolean tryCampaign, boolean tryDiagram)
			throws MarketingExceptionHolder {
        return getFlowIdFromFlowName(mauser, flowName, 
                folderDO, 
                "selectionCampaign", 
                cellName, 
                excludePopulation, 
                tryCampaign, 
                tryDiagram);
	}
	
        /**
         * excludePopulation acts as three states. If it is null, a lookup failure is rethrown
         * unchanged. If it is true or false, the failure is replaced by
         * InvalidLinkedDiagramParameter naming the flow, the inclusion or exclusion text, and
         * cellName. This variant never returns null for a miss because throwException is true.
         */
        protected String getFlowIdFromFlowName(MAUser mauser, String flowName,
                        FolderDO folderDO, String campaignType, String cellName, 
                        Boolean excludePopulation, boolean tryCampaign, boolean tryDiagram)
                        throws MarketingExceptionHolder {
    
                String id;
                try {
                	 boolean throwException = true;
                	 campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
                	 validateLicenceForObject(mauser, campaignType);
                     id = getFlowIdFromFlowName(
                                     mauser, flowName, folderDO, 
                                     campaignType, 
                                     tryCampaign, tryDiagram, throwException);
                 } catch (MarketingExceptionHolder e) {
                                 // Put out a message indicating that the linked flow / campaign
                                 // is not valid
                                 if (null == excludePopulation) {
                                 	throw e;
                                 } else {
                                     String inclusionOrExclusion = null;
                                     if (excludePopulation) {
                                             inclusionOrExclusion = MarketingIntegrationResources.getResource(
                                                  "SisterDiagram.Exclusion.txt");
                                     } else {
                                             inclusionOrExclusion = MarketingIntegrationResources.getResource(
                                                              "SisterDiagram.Inclusion.txt");
                                     }
                                     Object[] args = new Object[] { flowName, 
                                                     inclusionOrExclusion, 
                                                     cellName };
                                     String errorTxt = MarketingIntegrationResources.getResource(
                                                     "Validation.InvalidLinkedDiagramParameter.fmt",
                                                     args);
                                     UserException ue = new UserException(errorTxt);
                                     throw this.getMarketingExceptionHolder(ue);
                                 }
                 } catch (RemoteException e) {
                                 MarketingExceptionHolder meh
                                      = this.getMarketingExceptionHolder(e);
                                 throw meh;
                 } catch (ApplicationException e) {
                                 MarketingExceptionHolder meh
                                      = this.getMarketingExceptionHolder(e);
                                 throw meh;
                 }
                 
                 return id;
         }

        /**
         * This method will get the flow id of the campaign name that
         * is passed in
         * 
         * @param flowName
         * @param folderDO
         * @return flow id of the campaign with the specified name and folder
         * @throws ApplicationException
         * @throws RemoteException
         * @throws MarketingExceptionHolder
         */
        public String getFlowIdFromFlowName(MAUser mauser, String flowName,
                        FolderDO folderDO, 
                        boolean tryCampaign, boolean tryDiagram, boolean throwException)
                        throws MarketingExceptionHolder, RemoteException, ApplicationException {
        	  // Same lookup as the full variant, with the campaign type fixed to
        	  // "selectionCampaign".
        	  return getFlowIdFromFlowName(mauser, flowName, folderDO, "selectionCampaign", tryCampaign, tryDiagram, throwException);
        }
        
        
        
        /**
         * Searches only the campaigns in folderDO and returns the first one whose name equals
         * flowName exactly (case-sensitive) and whose type equals campaignType. Later duplicates
         * are ignored. tryDiagram triggers no search and only selects the error text. With
         * tryCampaign false nothing is searched, so the result is either the DiagramNotFound error
         * or null.
         */
        public String getFlowIdFromFlowName(MAUser mauser, String flowName,
                FolderDO folderDO, String campaignType,
                boolean tryCampaign, boolean tryDiagram, boolean throwException)
                throws MarketingExceptionHolder, RemoteException, ApplicationException {
        	// The return value replaces campaignType, so the licence check and the type comparison
        	// both use the validated value.
        	campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
        	validateLicenceForObject(mauser, campaignType);
                // Use the campaign manager to find the flowName in the campaign table
                if (tryCampaign) {
                        CampaignManagerInterface campmgr = this.getCampaignMgr(mauser);
                        List<CampaignConciseInfoDO> campaignsConciseInfo = campmgr 
                                        .getCampaignsConciseInfo(mauser.getSessionId(), folderDO,
                                                        null);
                        if (null != campaignsConciseInfo) {
                                Iterator<CampaignConciseInfoDO> campaignsConciseInfoIterator = campaignsConciseInfo
                                                .iterator();
                                while (campaignsConciseInfoIterator.hasNext()) {
                                        CampaignConciseInfoDO ccido = campaignsConciseInfoIterator
                                                        .next();
                                        if (ccido.getName().equals(flowName)) {
                                        	if(campaignType.equals(ccido.getCampaignType())){
                                        		return ccido.getId();
                                        	}
                                        	
                                        }
                                }
                        }
                }

                // The message key is chosen by flags. Both flags set gives
                // CampaignOrDiagramNotFound, tryCampaign alone gives CampaignNotFound, and
                // tryCampaign false gives DiagramNotFound whatever tryDiagram is. With
                // throwException false a miss returns null.
                if (throwException) {
                        String resource = null;
                        Object args[] = { flowName };
                        if (tryCampaign) {
                                if (tryDiagram) {
                                        resource = "Validation.CampaignOrDiagramNotFound.fmt";
                                } else {
                                        resource = "Validation.CampaignNotFound.fmt";
                                }
                        } else {
                                resource = "Validation.DiagramNotFound.fmt";
                        }
                        String errorTxt = MarketingIntegrationResources.getResource(resource,
                                        args);
                        UserException e = new UserException(errorTxt);
                        throw this.getMarketingExceptionHolder(e);
                }

                return null;
        }
	
	
	/**
	 * If the factory throws, the field stays null and the next call tries the factory again.
	 */
	protected FlowManagerInterface getFlowMgr(MAUser mauser) throws MarketingExceptionHolder {

		try {
			if (_flowMgr == null) {
				_flowMgr = FlowManagerFactory.getInstance()
						.getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		}

		return _flowMgr;
	}

	protected MAConfigInterface getMAConfig(MAUser mauser)
			throws MarketingExceptionHolder {

		try {
			if (_maconfig == null) {
				_maconfig = MAConfigFactory.getInstance()
						.getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		}

		return _maconfig;
	}
	
	protected FieldInfoGroupInterface getFieldInfoGroupInterface(MAUser mauser)
	throws MarketingExceptionHolder 
	{
	    try {
	        if (_fieldInfoGroupInterface == null) {
	            _fieldInfoGroupInterface = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(mauser);
	        }
	    } catch (RemoteException e) {
	        MarketingExceptionHolder meh 
	          = this.getMarketingExceptionHolder(e);
	        throw meh;
	    } catch (ApplicationException e) {
	        MarketingExceptionHolder meh 
	          = this.getMarketingExceptionHolder(e);
	        throw meh;
	    }
	    return _fieldInfoGroupInterface;
	}

	protected CampaignManagerInterface getCampaignMgr(MAUser mauser)
			throws MarketingExceptionHolder {

		try {
			if (_campMgr == null) {
				_campMgr = CampaignManagerFactory.getInstance()
						.getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		}

		return _campMgr;
	}

	

	protected ExportManagerInterface getExportMgr(MAUser mauser)
			throws MarketingExceptionHolder {

		try {
			if (_exportMgr == null) {
				_exportMgr = ExportManagerFactory.getInstance()
						.getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		}

		return _exportMgr;
	}
	
	/**
	 * Failures go through the helper instead of a local throw. The field is set only when the
	 * factory succeeds.
	 */
	protected CampaignGroupServiceInterface getCampaignGroupService(
			MAUser mauser) throws MarketingExceptionHolder {
		if (_campaignGroupService == null) {
			try {
				_campaignGroupService = CampaignGroupServiceFactory
						.getInstance().getBusinessInterfaceImpl(mauser);
			} catch (RemoteException e) {
				MarketingIntegrationHelper
						.throwMarketingExceptionHolder(e);
			} catch (ApplicationException e) {
				MarketingIntegrationHelper
						.throwMarketingExceptionHolder(e);
			}
		}
		return _campaignGroupService;
	}

	/**
	 * @param mauser
	 * @return the  _campaignGroupProxy
	 * @throws MarketingExceptionHolder 
	 */
	protected CampaignGroupProxy getCampaignGroupProxy(MAUser mauser) throws MarketingExceptionHolder {
		// mauser is not used here. The proxy comes from the shared application context and is kept
		// after the first success.
		if (_campaignGroupProxy == null) {
			ApplicationContext context = MarketingIntegrationHelper.getApplicationContext();
			try {
			    _campaignGroupProxy = (CampaignGroupProxy) CampaignGroupProxyFactory.getInstance(context).getProxy();
			} catch (RemoteException e) {
				MarketingIntegrationHelper
				.throwMarketingExceptionHolder(e);
			} catch (ApplicationException e) {
				MarketingIntegrationHelper
				.throwMarketingExceptionHolder(e);
			}
		}
		return _campaignGroupProxy;
	}
	
	
	 /**
	   *      
	   * Set up the link information for the source flow.
	   * 
	   * @param savedFlow
	   * @param cellName
	   * @throws ApplicationException
	   * @throws MarketingExceptionHolder 
	   */
		protected  NodeConciseInfoDO  createNodeLinkInfo(FlowInterface savedFlow, String cellName) throws ApplicationException, MarketingExceptionHolder
	    { 
	           
	          // Returns null when no node of type 99 has this name, or when the cell is not
	          // available for linking. If the node data is not a CellNodeDataDO, it logs the node
	          // and flow names and throws a holder. A RemoteException becomes an
	          // ApplicationException rather than a holder.
	          try{
	            NodeConciseInfoDO ncido = new NodeConciseInfoDO();
	            CIFlowInterface flow = savedFlow;
	            String cell = findNodeID( flow, cellName, 99 );
	            if (null == cell){
	            	return null;
	            }
	            FlowDO flowDO = savedFlow.getFlowDOBrief();
	            String campaignID = flowDO.getCampaignId();
	            FolderDO folder = flowDO.getFolderDO();
	            
	            
	            NodeDataDO nodeData =  flow.getNodeData( cell );
				CellNodeDataDO cellNodeDataDO = null ;
				try
					{
						cellNodeDataDO = (CellNodeDataDO) nodeData;
					}catch(ClassCastException cce )
					{
						MarketingIntegrationLog.logError("Node " + nodeData.getNodeName() + " in campaign/diagram " + flowDO.getName() + " is not a linkable cell node." );
			           
						 MarketingExceptionHolder meh = getMarketingExceptionHolder(cce);
						 throw meh;
					}
				if(!cellNodeDataDO.isCellAvailableForLinking())
					return null;
				// The link info takes the campaign id and folder from the flow's brief data and
				// the subject, name and id from the cell node.
				ncido.setCampaignId(campaignID);
				ncido.setSubjectId(cellNodeDataDO.getSubjectID());
				ncido.setFolderDO(folder);
				ncido.setFlowId(flow.getId()); 
				ncido.setName(cellNodeDataDO.getNodeName());
				ncido.setId(cellNodeDataDO.getNodeId());
				
				return ncido;
			
	         }catch(RemoteException re){
	        	 MarketingIntegrationLog.logError("Remote exeception setting up link info:" + re.getMessage() + " Stack trace:" + re.getStackTrace().toString() );
	              throw new ApplicationException("Remote exeception setting up link info:", re );
	         }
	      }
		
	    
	    /**
	     * Returns the id of the first node with this name, or null when the name is null or no
	     * node matches.
	     */
	    private String findNodeID( CIFlowInterface flow, String nodeName ) throws ApplicationException, RemoteException
	    {
	        String id = null;

	     	if (nodeName != null) 
			{
				NodeDataDO nddo = findNodeDataDOByName( flow, nodeName );
	            if( nddo != null )
				{
	                id = nddo.getNodeId();
	            }
	        }
	        return id;
	    }

		/**
		 * Returns the id of the first node of the given type with this name, or null when the name
		 * is null or no node matches.
		 */
		private String findNodeID( CIFlowInterface flow, String nodeName, int nodeType ) throws ApplicationException, RemoteException
		{

	        String id = null;

	     	if (nodeName != null) 
			{
				NodeDataDO nddo = findNodeDataDOByName( flow, nodeName, nodeType );
	            if( nddo != null )
				{
	                id = nddo.getNodeId();
	            }
	        }
	        return id;
	    }
	    
	    /**
	     * Tries node types 1 through 301 inclusive, in ascending order, and returns the first
	     * match. When a name repeats across types, the lowest type wins. A name that is not found
	     * costs 301 getNodeList calls.
	     */
	    protected NodeDataDO findNodeDataDOByName( CIFlowInterface flow, String nodeName )
	                                               throws ApplicationException, RemoteException
	    {
	        NodeDataDO nodeDataDO = null;
	        if (nodeName != null)
	        {
	            for(int nodeType = 1;nodeType<=301;nodeType++)
	            {
	                nodeDataDO = findNodeDataDOByName( flow, nodeName, nodeType );
	                if(nodeDataDO != null)
	                    return nodeDataDO;
	            }
	            
	            //if control came here, then nodeDataDO == null
	            // This means a node with given name could not be found
	            // in this flow.
	        }
	
	        return nodeDataDO;
	    }
	    
	     /**
	      * Matching uses exact, case-sensitive equals on the node name, skips null list entries
	      * and returns the first match in list order. The raw list is iterated as NodeDataDO, so
	      * an element of another type throws ClassCastException at next().
	      */
	     protected NodeDataDO findNodeDataDOByName( CIFlowInterface flow, String nodeName, int nodeType )
	                                              throws ApplicationException, RemoteException
	    {
	        NodeDataDO nodeDataDO = null;
	        if (nodeName != null)
	        {
	            List allNodes = flow.getNodeList( nodeType );
	            if (allNodes != null)
	            {
	                Iterator<NodeDataDO> i = allNodes.listIterator();
	                while (i.hasNext())
	                {
	                    NodeDataDO testNodeDataDO = i.next();
	                    if (testNodeDataDO != null)
	                    {
	                        String thisNodeName = testNodeDataDO.getNodeName();
	                        if (nodeName.equals( thisNodeName ))
	                        {
	                            nodeDataDO = testNodeDataDO;                          
	                            break;
	                        }
	                    }
	                }
	            }
	        }
	
	        return nodeDataDO;
	    }
		
		

		 protected CampaignInterface getCampaignInterface(MAUser maUser,
		            String campaignId,
		            String campaignName, 
		            FolderDO folderDO,
		            boolean readOnly
		       ) throws MarketingExceptionHolder
		   {
			 // Uses "selectionCampaign" as the campaign type.
			 return getCampaignInterface(
		            		maUser,
		            		campaignId,
		            		campaignName, 
		            		folderDO, 
		            		"selectionCampaign",
		            		readOnly
		            		);
		   }
	       protected CampaignInterface getCampaignInterface(MAUser maUser,
	            String campaignId,
	            String campaignName, 
	            FolderDO folderDO,
	            String campaignType,
	            boolean readOnly
	       ) throws MarketingExceptionHolder
	   {
	       // This overload never reads the cache, although a fresh load is still stored in it.
	       boolean useCache = false;
	       CampaignInterface ci = getCampaignInterface(maUser, campaignId, campaignName, folderDO, campaignType, readOnly, useCache);
	       return ci;
	   }
       
	    /**
	     * Loads a campaign and optionally reuses a cached instance. The cache key combines
	     * "campaign", user id, campaign id, folder path and readOnly, so read-only and writable
	     * loads of the same campaign are cached separately. folderDO must be non-null because its
	     * path is read before any lookup.
	     */
	    protected CampaignInterface getCampaignInterface(
	            MAUser mauser,
	            String campaignId, 
	            String campaignName, 
	            FolderDO folderDO,
	            String campaignType,
	            boolean readOnly, boolean useCache) throws MarketingExceptionHolder
	    {
	    	
	    	StopWatch stopWatch = new StopWatch();
			stopWatch.start();
	        CampaignInterface campaign = null;
	        validateLicenceForObject(mauser, campaignType);
	        // Try to get the campaign from the cache if we
	        // have one
	        try {
	            String userId = mauser.getUserId();
	            String folderPath = folderDO.getFullPathName();
	            String key = this.buildArtefactKey("campaign", userId, campaignId, folderPath, readOnly);
	            // A cache hit is returned directly and skips the read-only check below. A fresh
	            // load is always put into the cache, even when useCache is false.
	            if (useCache) {
	                Artefact artefact = ArtefactCache.get(key);
	                if (null!=artefact) {
	                    campaign = (CampaignInterface) artefact.getArtefact();
	                }
	            }
	            // If there's no cache result, then load the campaign
	            if (null==campaign) {
	                // This creates a manager through the factory on every load and does not reuse
	                // _campMgr.
	                CampaignManagerInterface campMgr 
	                   = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);
	                campaign = campMgr.loadCampaign(mauser.getSessionId(), campaignId, folderDO, readOnly);
	                // If we have a campaign, then add it to the cache
	                if (null!=campaign) {
	                	// A writable request for a campaign whose reference data reports read-only
	                	// fails with CampaignInUseCantUpdate, and that campaign is not cached.
	                	if(readOnly == false){
							boolean gotReadOnlyFlag = campaign.getCampRefData()
									.getReadOnly();
							if (gotReadOnlyFlag) {
								Object args[] = { campaignName };
								String errorTxt = MarketingIntegrationResources
										.getResource(
												"Validation.CampaignInUseCantUpdate.fmt",
												args);
								UserException ae = new UserException(errorTxt);
								MarketingExceptionHolder meh = this
										.getMarketingExceptionHolder(ae);
								throw meh;
							}
	                	}
	                    // The artefact stores the credential as "userId/scrambledPassword", for
	                    // example "u1/" followed by the scrambled text. The plain password is
	                    // never placed in it here.
	                    String scrambledPassword 
	                       = MarketingIntegrationHelper.scramble(mauser.getPassword());
	                    String mauserIdPassword = mauser.getUserId() + "/" + scrambledPassword;
	                    Artefact artefact 
	                      = new Artefact(campaign,
	                                campaignId,
	                                campaign.getCampRefData().getName(),
	                                folderPath,
	                                "campaign",
	                                readOnly,
	                                mauser.getUserName(),
	                                mauser.getUserId(),
	                                mauserIdPassword,
	                                key);
	                    ArtefactCache.put(key, artefact, mauser);
	                }
	            }
	            
	            
	            // If the campaign is still null, we need to throw an error indicating
	            // that the campaign could not be found
	            if (null==campaign) {
	            Object args[] = { campaignName };
	            String errorTxt
	               = MarketingIntegrationResources.getResource("Validation.CampaignNotFound.fmt", args);
	            UserException ae = new UserException(errorTxt);
	            MarketingExceptionHolder meh 
	             = this.getMarketingExceptionHolder(ae);
	            throw meh;
	            } 
	
	        } 
	        catch (RemoteException e) {
	            MarketingExceptionHolder meh 
	             = this.getMarketingExceptionHolder(e);
	            throw meh;
	        } catch (ApplicationException e) {
	            MarketingExceptionHolder meh 
	             = this.getMarketingExceptionHolder(e);
	            throw meh;
	        }    
			// The timing is logged only on success, because every failure path throws before this
			// point.
			stopWatch.stop();

		    MarketingIntegrationLog.logDebug("Performance: getCampaignInterface() in " + stopWatch.toString());
	        return campaign;
	    }
	    
	    /**
	     * A null campaign gives null rather than an error.
	     */
	    protected CampaignDO getCampaignDO( CampaignInterface ci ) throws MarketingExceptionHolder
		{
			CampaignDO campDO = null;
			
			if( ci != null )
			{
				try
				{
					campDO = ci.getCampRefData();
				}
				catch(RemoteException e )
				{
				    MarketingExceptionHolder meh
				      = this.getMarketingExceptionHolder(e);
				    throw meh;
				}
				catch( ApplicationException e )
				{
				    MarketingExceptionHolder meh
				      = this.getMarketingExceptionHolder(e);
				    throw meh;
				}
			}
			
			return campDO;
			
		}	 
}
