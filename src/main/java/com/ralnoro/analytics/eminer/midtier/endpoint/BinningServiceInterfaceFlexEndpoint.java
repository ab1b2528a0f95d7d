package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceFlexInterface;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Flex representation of {@link BinningServiceFlexInterface}.
 */

public class BinningServiceInterfaceFlexEndpoint implements BinningServiceFlexInterface {
    

    /**
     * binning Service implementation
     */
    private BinningServiceInterface service;
   
    /**
     * Every endpoint method calls the delegate, so it must be injected before the first request;
     * until then each method fails with a NullPointerException once it reaches the delegate call.
     * All methods follow the same steps: put the id in the holder, route by the stored URI,
     * delegate, then clear the holder.
     */
    public void setService(BinningServiceInterface service) {
        this.service = service;
    }
    
    /**
     * Initialize the server session.
     *
     * @param binningServiceInterfaceId the service Id
     * @exception BinningServiceExceptionHolder if an error occurs
     */
    public void init(final String binningServiceInterfaceId) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The session entry stored under this id is the URI to route to. When nothing is stored,
        // no selection target is set here and the delegate is called anyway.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                // The stored value must be a String. Any other type fails this cast with a
                // ClassCastException, which the catch below does not handle.
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                // The checked URISyntaxException is wrapped because this method declares only
                // BinningServiceExceptionHolder. The message carries the stored value, and the
                // delegate is not called.
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // The holder id and the selection target must already be set when the delegate runs,
        // because routing is read from them during this call. Moving this call above those steps
        // would send it without them.
        service.init();
        
        } finally {
        // The holder is cleared after the delegate has returned or thrown.
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Close the server session.
    * @param binningServiceInterfaceId
    *
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public void close(final String binningServiceInterfaceId) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // Routing is resolved in the same way as in init, so close reaches the server picked for
        // this id's session.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // The id is used only for routing and is not passed on to the delegate.
        service.close();
        
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Initialize the binning node.
    * @param binningServiceInterfaceId
    *
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public MacroVariables initNode(final String binningServiceInterfaceId) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The same session lookup applies here. A stored value that is not a valid URI stops the
        // call before the node is initialised.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // The result is held in a local so the holder can be cleared before returning.
        MacroVariables retArg = service.initNode();
        
        // The delegate's result is returned unchanged, including null if that is what it returns.
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Reset the binning node.
    * @param binningServiceInterfaceId
    *
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public MacroVariables resetNode(final String binningServiceInterfaceId) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // Routing is resolved again for every request, because nothing from an earlier call is
        // kept in this endpoint.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // The reset runs on whichever server the selection target chose for this session.
        MacroVariables retArg = service.resetNode();
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Determine if there are changes to be saved from the binning session.
    * @param binningServiceInterfaceId
    *
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public boolean changesOccured(final String binningServiceInterfaceId) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The routing step must come first here too, or the check could reach a server without
        // this session's state.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // The result comes from the delegate only. This endpoint keeps no record of changes
        // itself.
        boolean retArg = service.changesOccured();
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Save any changes made to binning nodes during the current session.
    * @param binningServiceInterfaceId
    *
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public MacroVariables saveSessionChanges(final String binningServiceInterfaceId) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // Routing is set before saving so the save reaches the server that holds this session's
        // edits.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // The returned MacroVariables are passed to the caller unchanged.
        MacroVariables retArg = service.saveSessionChanges();
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Determine if EM training has been performed.
    * @param binningServiceInterfaceId
    *
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public boolean checkEMTrain(final String binningServiceInterfaceId) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The same per-call routing applies before the training check.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // This is a primitive boolean, so there is no null case to handle.
        boolean retArg = service.checkEMTrain();
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
     * Retrieve the current binning results.
     * @param binningServiceInterfaceId
     * @param sortOrder
     *
     * @return the current binning results
    * @exception BinningServiceExceptionHolder if an error occurs
     */
    public NodeResultsDTO getBinningResults(final String binningServiceInterfaceId, final int sortOrder) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The id selects the route and sortOrder goes to the delegate. The two parameters are not
        // interchangeable.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // sortOrder is passed through without any range check here.
        NodeResultsDTO retArg = service.getBinningResults(sortOrder);
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    
    /**
     * Update the binning results with a new role.
     * @param binningServiceInterfaceId
     * @param nodeResultsDTO
     * @param newRole
     *
     * @exception BinningServiceExceptionHolder if an error occurs
     */
    public void updateBinningResults(final String binningServiceInterfaceId, final NodeResultsDTO nodeResultsDTO, final int newRole) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // Routing is set before the update so it is applied to this session's state.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // The DTO and newRole are forwarded as given. Any validation happens in the delegate.
        service.updateBinningResults(nodeResultsDTO, newRole);
        
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    
    /**
    * Retrieve fine details for a selected node variable.
    * @param binningServiceInterfaceId
    * @param selectedVar
    * @param sortOrder
    *
    * @return the fine details for a selected node variable
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public NodeFineDetailsDTO getBinningFineDetails(final String binningServiceInterfaceId, final String selectedVar, final int sortOrder) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The same session lookup and URI parse apply before fine details are fetched.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // selectedVar and sortOrder are forwarded unchanged. A null selectedVar is not checked
        // here.
        NodeFineDetailsDTO retArg = service.getBinningFineDetails(selectedVar, sortOrder);
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Retrieve coarse details for a selected node variable.
    * @param binningServiceInterfaceId
    * @param selectedVar
    *
    * @return the coarse details for a selected node variable
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public NodeCoarseDetailsDTO getBinningCoarseDetails(final String binningServiceInterfaceId, final String selectedVar) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // Routing is resolved before the coarse details are read.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // selectedVar is forwarded as given.
        NodeCoarseDetailsDTO retArg = service.getBinningCoarseDetails(selectedVar);
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Update the coarse details.
    * @param binningServiceInterfaceId
    * @param nodeCoarseDetailsDTO
    *
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public void updateBinningCoarseDetails(final String binningServiceInterfaceId, final NodeCoarseDetailsDTO nodeCoarseDetailsDTO) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The same routing step applies before the coarse details are updated.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // The caller's DTO goes straight to the delegate and is not copied here.
        service.updateBinningCoarseDetails(nodeCoarseDetailsDTO);
        
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Update the WHERE variable for the selected variable.
    * @param binningServiceInterfaceId
    * @param selectedVar
    * 
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public void updateWhereVariable(final String binningServiceInterfaceId, final String selectedVar) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The same routing step applies before the WHERE variable is updated.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // Only selectedVar reaches the delegate. The id has already been used for routing.
        service.updateWhereVariable(selectedVar);
        
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Create a new group assignment for the selected binned variable and update the details.
    * @param binningServiceInterfaceId
    * @param nodeFineDetailsDTO
    * @param selectedVar
    * @param toGroup
    *
    * @return updated details for the selected variable
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public NodeFineDetailsDTO moveToNewGroup(final String binningServiceInterfaceId, final NodeFineDetailsDTO nodeFineDetailsDTO, final String selectedVar, final int toGroup) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The session route must be set before the group change, so the change is applied to this
        // session.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // The delegate returns the updated details. The caller should use the returned DTO rather
        // than the one it passed in.
        NodeFineDetailsDTO retArg = service.moveToNewGroup(nodeFineDetailsDTO, selectedVar, toGroup);
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Move a bin to a group and update the details.
    * @param binningServiceInterfaceId
    * @param nodeFineDetailsDTO
    * @param selectedVar
    * @param toGroup
    *
    * @return updated details for the selected variable
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public NodeFineDetailsDTO moveToGroup(final String binningServiceInterfaceId, final NodeFineDetailsDTO nodeFineDetailsDTO, final String selectedVar, final int toGroup) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The same routing step applies before the move.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // toGroup is forwarded without checking that the group exists.
        NodeFineDetailsDTO retArg = service.moveToGroup(nodeFineDetailsDTO, selectedVar, toGroup);
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Assign a bin to a group and update the details.
    * @param binningServiceInterfaceId
    * @param nodeFineDetailsDTO
    * @param selectedVar
    * @param toGroup
    *
    * @return updated details for the selected variable
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public NodeFineDetailsDTO assignToGroup(final String binningServiceInterfaceId, final NodeFineDetailsDTO nodeFineDetailsDTO, 
                                            final String selectedVar, final int toGroup) throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The same routing step applies before the assignment.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // Arguments are forwarded in the same order as moveToGroup. Only the delegate method
        // differs.
        NodeFineDetailsDTO retArg = service.assignToGroup(nodeFineDetailsDTO, selectedVar, toGroup);
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
    /**
    * Merge bins and update the details.
    * @param binningServiceInterfaceId
    * @param nodeFineDetailsDTO
    * @param selectedVar
    *
    * @return updated details for the selected variable
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public NodeFineDetailsDTO mergeBins(final String binningServiceInterfaceId, final NodeFineDetailsDTO nodeFineDetailsDTO, final String selectedVar) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The same routing step applies before the merge.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // Which bins are merged is taken from the DTO as given. No selection is checked here.
        NodeFineDetailsDTO retArg = service.mergeBins(nodeFineDetailsDTO, selectedVar);
        
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }

    /**
    * Split the selected bin at the new cutoff value specified and update the details.
    * @param binningServiceInterfaceId
    * @param nodeFineDetailDTO
    * @param selectedVar
    * @param newCutoff
    * 
    * @return updated details for the selected variable
    * @exception BinningServiceExceptionHolder if an error occurs
    */
    public NodeFineDetailsDTO splitBin(final String binningServiceInterfaceId, final NodeFineDetailDTO nodeFineDetailDTO, final String selectedVar, final double newCutoff) 
        throws BinningServiceExceptionHolder
    {
        // set the service Id into thread local in order to retrieve the balanced URI
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        try {
        // The same routing step applies before the split.
        Object serializableURI = SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (serializableURI != null) {
            try {
                URI uri = new URI((String)serializableURI);
                // tell the balancer which URI to use for routing
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException urise) {
                throw new RuntimeException("Syntax error in URI: "+serializableURI, urise);
            }
        }
        
        // This method takes a single NodeFineDetailDTO, not the plural form, and newCutoff is a
        // double. Both are passed to the delegate unchanged.
        NodeFineDetailsDTO retArg = service.splitBin(nodeFineDetailDTO, selectedVar, newCutoff);
        
        // The result was captured before clearing, so the holder is already reset when this
        // returns.
        return retArg;
        } finally {
        StatefulServiceIdHolder.clear();
        }
    }
    
       
}
