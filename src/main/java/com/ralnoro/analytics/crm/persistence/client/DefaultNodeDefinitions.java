package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class DefaultNodeDefinitions {
	
	private static final String LABEL = ".label.txt";
	private static final String TOOLTIP = ".tooltip.txt";
	private static final String IMAGE = ".image";
	private static final String EXCLUDE_IMAGE = ".excludeimage";
	
	/**
	 * Ordering and duplicate detection follow NodeDefinitionDO's compareTo; iteration order here
	 * is the order getCopy returns.
	 */
	private static final TreeSet NODE_DEFINITIONS = new TreeSet();
	
	// Initialize the set of Channel definitions.
	private static final TreeSet CHANNEL_DEFINITIONS = new TreeSet();
	
	// The default node definitions by node type, and the resource prefix of each node type and of
	// each default channel (by channel code), for the client-locale labels.
	private static final Map<Integer, NodeDefinitionDO> NODE_DEFINITIONS_BY_TYPE = new HashMap<Integer, NodeDefinitionDO>();
	private static final Map<Integer, String> NODE_PREFIX_BY_TYPE = new HashMap<Integer, String>();
	private static final Map<String, String> CHANNEL_PREFIX_BY_ID = new HashMap<String, String>();
	
	private static ResourceHelper _bundle;
	private static Exception _problem;
	
	// Number of node definitions registered during static initialization.
	public static int NODE_COUNT = 0;
	
    static {
        try {
            // Must be created before the first addNode or addChannel, which read every string from
            // it.
            _bundle = new ResourceHelper( "com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions" );                
			addNode( 1, "select.node.select", 1, 1, 1 );
			addNode( 2, "select.node.cluster", 1, 2, 14, 1, "MAAllowAdvancedNode" );
			addNode( 4, "select.node.and", 1, 4, 3 );
			addNode( 5, "select.node.or", 1, 5, 4 );
			addNode( 7, "select.node.split", 1, 7, 5 );
			addNode( 8, "select.node.limit", 1, 8, 12 );
			addNode( 9, "select.node.communication", 1, 101, 16 );
			addNode( 10, "select.node.cell", 1, 10, 6 );
			addNode( 11, "select.node.link", 1, 11, 7 );
			addNode( 12, "select.node.code", 1, 13, 10, 1, "MAAllowAdvancedNode" );
			addNode( 13, "select.node.map", 1, 14, 9 );
			addNode( 14, "select.node.export", 1, 15, 11 );
			addNode( 15, "select.node.reportlink", 1, 18, 8 );
			// Channels
			addChannel( "_PA", "campaign.node.print-ad", 33 );
			addChannel( "_AG", "campaign.node.agent", 40 );
			addChannel( "_AT", "campaign.node.atm", 15 );
			addChannel( "_CA", "campaign.node.calendar", 16 );
			addChannel( "_CT", "campaign.node.catalog", 18 );
			addChannel( "_EL", "campaign.node.electronic", 19 );
			addChannel( "_EM", "campaign.node.email", 20 );
			addChannel( "_EV", "campaign.node.event", 21 );
			addChannel( "_FX", "campaign.node.fax", 22 );
			addChannel( "_GI", "campaign.node.general-insert", 23 );
			addChannel( "_CC", "campaign.node.call-center", 17 );			
			addChannel( "_ML", "campaign.node.mail", 24 );
			addChannel( "_MP", "campaign.node.mobile-phone", 25 );
			addChannel( "_MC", "campaign.node.multi-channel", 26 );
			addChannel( "_OP", "campaign.node.off-the-page", 27 );
			addChannel( "_PG", "campaign.node.pager-mail", 28 );
			addChannel( "_PH", "campaign.node.phone", 29 );
			addChannel( "_PM", "campaign.node.phone-mail", 30 );
			addChannel( "_PB", "campaign.node.pos-branch", 31 );
			addChannel( "_SF", "campaign.node.pos-sales-force", 32 );
			addChannel( "_RD", "campaign.node.radio", 34 );
			addChannel( "_SP", "campaign.node.sales-promo", 35 );
			addChannel( "_SI", "campaign.node.stmt-insert", 36 );
			addChannel( "_SM", "campaign.node.stmt-message", 37 );
			addChannel( "_TV", "campaign.node.tv", 38 );
			addChannel( "_WB", "campaign.node.web", 39 );
			addChannel( "_WC", "campaign.node.web.campaign", 40 );			
			// END of Channels
			addNode( 40, "campaign.node.response", 1, 12, 15, 3 );
			addNode( 41, "report.node.report", 1, 201, 40 );
			addNode( 43, "select.node.prioritize", 1, 16, 13 );
			addNode( 44, "select.node.multiselect", 1, 17, 2 );
			// ---- Interaction Builder
			addNode( 45, "ib.node.start", 4, 51, 1 );
			addNode( 46, "ib.node.filter", 4, 53, 2 );
			addNode( 47, "ib.node.branch", 4, 54, 3 );
			addNode( 48, "ib.node.reply", 4, 52, 4 );
			addNode( 49, "ib.node.cell", 4, 56, 5 );
			addNode( 50, "ib.node.multifilter", 4, 57, 6 );			
			addNode( 51, "ib.node.subdiagram", 4, 55, 7 );
			addNode( 52, "ib.node.process", 4, 58, 8, 1 );
			addNode( 53, "ib.node.score", 4, 59, 9, 0 );
			addNode( 54, "ib.node.response", 4, 61, 10 );
			addNode( 55, "ib.node.contact", 4, 60, 11 );
			// ---- End Interaction Builder
			NODE_COUNT = NODE_DEFINITIONS.size();	
        }
        catch ( Exception e ) {
            // The failure is kept rather than thrown so the class still loads; both copy methods
            // rethrow it on every call, and definitions added before the failure stay in the sets.
            _problem = e;
        }
        // The bundle is only needed while loading, so it is dropped here whether loading succeeded
        // or failed; any later addNode or addChannel call would throw NullPointerException.
        _bundle = null;
    }
	
	private static void addNode( int id, String resourcePrefix, int defType, int nodeType,
								int sortOrder ) {
		// Nodes registered without an explicit permission get 2.
		addNode( id, resourcePrefix, defType, nodeType, sortOrder, 2 );
	}	
	private static void addNode( int id, String resourcePrefix, int defType, int nodeType, 
								int sortOrder, int permission ) {
		// A null capability means the node is not tied to one.
		addNode( id, resourcePrefix, defType, nodeType, sortOrder, permission, null );	
	}
	private static void addNode( int id, String resourcePrefix, int defType, int nodeType,
								int sortOrder, int permission, String capability ) {			
		// Keys are prefix plus suffix, e.g. "select.node.select" + ".label.txt" gives
		// "select.node.select.label.txt".
		String label = _bundle.getResource( resourceKey(resourcePrefix, LABEL) );
		String tooltip = _bundle.getResource( resourceKey(resourcePrefix, TOOLTIP) );
		String iconPath = _bundle.getResource( resourceKey(resourcePrefix, IMAGE) );
		String excludeIconPath = _bundle.getResource( resourceKey(resourcePrefix, EXCLUDE_IMAGE) );	
		// The id is stored as its decimal string, e.g. 12 becomes "12", which is what
		// isDifferentVersion compares against.
		NodeDefinitionDO nodeDef = new NodeDefinitionDO( Integer.toString( id ) );
		nodeDef.setLabel( label );
		nodeDef.setTooltip( tooltip );
		nodeDef.setIconPath( iconPath );
		nodeDef.setExcludeIconPath( excludeIconPath );
		nodeDef.setDefinitionType( defType );
		nodeDef.setNodeType(nodeType);
		nodeDef.setSortOrder( sortOrder );
		nodeDef.setPermission(permission);
		nodeDef.setCapability(capability);
		NODE_DEFINITIONS.add( nodeDef );	
		NODE_DEFINITIONS_BY_TYPE.put(nodeType, nodeDef);
		NODE_PREFIX_BY_TYPE.put(nodeType, resourcePrefix);
	}
	// Initialize the ChannelDefinition.
    private static void addChannel( String id, String resourcePrefix, int sortOrder ) {
		String label = _bundle.getResource( resourceKey(resourcePrefix, LABEL) );
		String tooltip = _bundle.getResource( resourceKey(resourcePrefix, TOOLTIP) );
		String iconPath = _bundle.getResource( resourceKey(resourcePrefix, IMAGE) );
		String excludeIconPath = _bundle.getResource(  resourceKey(resourcePrefix, EXCLUDE_IMAGE) );			
		  
		ChannelDefinitionDO channel = new ChannelDefinitionDO();
		// The label doubles as the name, and the code doubles as the id, so getChannelCode2NameMap
		// maps code to label.
		channel.setName(label);
		channel.setChannelCd(id);
		channel.setId(id);
		channel.setLabel(label);
		channel.setTooltip(tooltip);
		channel.setIconPath(iconPath);
		channel.setExcludeIconPath(excludeIconPath);
		channel.setSortOrder(sortOrder);
		CHANNEL_DEFINITIONS.add(channel);	
		CHANNEL_PREFIX_BY_ID.put(id, resourcePrefix);
    }

	private static String resourceKey(String prefix, String resource) {
		StringBuffer sb = new StringBuffer(prefix);
		sb.append(resource);
		return sb.toString();
	}
	
    /**
     * Return copies of the default node definitions.
     */
    static public List getCopy() throws ApplicationException {
        if ( _problem != null ) {
            throw new ApplicationException( "There was a problem initializing default node definitions during static initialization",
                                            _problem );
        }
        List rv = new ArrayList( NODE_DEFINITIONS.size() );
        Iterator itr = NODE_DEFINITIONS.iterator();
        while ( itr.hasNext() ) {
            NodeDefinitionDO nodeDef = (NodeDefinitionDO)itr.next();
            // Each element is rebuilt through the copy constructor so callers never hold the
            // stored instances.
            rv.add( new NodeDefinitionDO( nodeDef ) );
        }
        return rv;
    }

    /**
     * Return copies of the default node definitions of the given definition type (0: all of them).
     */
    static public List<NodeDefinitionDO> getCopy(int definitionType) throws ApplicationException {
        List<NodeDefinitionDO> rv = new ArrayList<NodeDefinitionDO>();
        for ( Object nodeDef : getCopy() ) {
            if ( definitionType == 0 || definitionType == ((NodeDefinitionDO)nodeDef).getDefinitionType() ) {
                rv.add( (NodeDefinitionDO)nodeDef );
            }
        }
        return rv;
    }
	// Get the copy of the set of Channel definitions.
    static public List<ChannelDefinitionDO> getCopyChannels() throws ApplicationException {
        if ( _problem != null ) {
            throw new ApplicationException( "There was a problem initializing default node definitions during static initialization",
                                            _problem );
        }
        List rv = new ArrayList( CHANNEL_DEFINITIONS.size() );
        Iterator itr = CHANNEL_DEFINITIONS.iterator();
        while ( itr.hasNext() ) {
            ChannelDefinitionDO channelDef = (ChannelDefinitionDO)itr.next();
            rv.add( new ChannelDefinitionDO( channelDef ) );
        }
        return rv;
    }
    
    /**
     * Look at each Channel Definition and get the Code and name.  Add these to a Map.
     * @return map of channel code to channel name
     * @throws ApplicationException
     */
    static public Map<String, String> getChannelCode2NameMap() throws ApplicationException {
    	List<ChannelDefinitionDO> channelDefns = DefaultNodeDefinitions.getCopyChannels();
    	Map<String,String> channelCd2NameMap = new HashMap<String,String>( channelDefns.size() );
    	String channelCd = null;
    	String channelName = null;
    	// Iterate through each channelCode. Look up the corresponding
    	// channel name and add that to the map.
    	for (ChannelDefinitionDO channelDefn : channelDefns) {
			channelCd = channelDefn.getChannelCd();
			channelName = channelDefn.getName();
			// Definitions lacking a code or name are left out; a repeated code keeps the last one
			// seen.
			if (channelCd != null && channelName != null ) {
				channelCd2NameMap.put(channelCd, channelName);
			}
		}	        	
    	return channelCd2NameMap;
    }
    
	/**
	 * Returns true when the given list differs from the defaults in size, or position by position
	 * in id, or has a node with sort order 0. The argument is sorted in place and must be
	 * non-null.
	 */
	static public boolean isDifferentVersion( List nodeDefs ) throws ApplicationException {
		boolean rv = false;
		List defaultNodeDefs = getCopy();
		final int nDefs = nodeDefs.size();
		if ( nDefs != defaultNodeDefs.size() ) {
			rv = true;
		} else {
			// Both lists must be in natural order for the positional id check below to mean
			// anything.
			Collections.sort( nodeDefs );
			for ( int i=0; i<nDefs; ++i ) {
				NodeDefinitionDO nodeDef = (NodeDefinitionDO)nodeDefs.get( i );
				if ( nodeDef.getSortOrder() == 0 ) {
					rv = true;
					break;
				}
				// Make sure the ids match the defaults in order.
				NodeDefinitionDO defaultNodeDef = (NodeDefinitionDO)defaultNodeDefs.get( i );
				String id = nodeDef.getId();
				// A null id here throws NullPointerException.
				if ( !id.equals( defaultNodeDef.getId() ) ) {
					rv = true;
					break;
				}
				// A base node without an exclude image counts as a different version.
				if ( id.equals("1") || id.equals("11")) {
					String excludeIconPath = nodeDef.getExcludeIconPath();
					if (excludeIconPath == null || excludeIconPath.length() == 0) {
						rv = true;
						break;
					}
				}
			}
		}
		return rv;
	}
	
	/**
	 * Return true if nodeDef has a deprecated nodeType.
	 */
	static boolean isDeprecatedNode(NodeDefinitionDO nodeDef) {
		boolean rv = false;
		final int definitionType = nodeDef.getDefinitionType();
		// Only definition type 1 is inspected; as written this method always returns false.
		switch (definitionType) {
			case 1:
				final int nodeType = nodeDef.getNodeType();
				// No node types are currently deprecated.
				switch (nodeType) {
				}
				break;
		}				
		return rv;
	}

    /**
     * Returns the default node definition for the given node type, or null if none.
     */
    public static NodeDefinitionDO getDefaultNodeDefinitionFromNodeType(final Integer nodeType) {
        return NODE_DEFINITIONS_BY_TYPE.get(nodeType);
    }

    /**
     * The label of a default node type in the client's locale. Expression nodes (type 100) keep
     * their current label.
     */
    public static String getClientLabelForDefaultNode(final int nodeType, final String currentLabel) {
        if (nodeType == 100) {
            return currentLabel;
        }
        return clientLabel(NODE_PREFIX_BY_TYPE.get(nodeType));
    }

    /**
     * As getClientLabelForDefaultNode, but a node type that is no default node keeps its current
     * label.
     */
    public static String getClientLabelForDefaultNodeOnly(final int nodeType, final String currentLabel) {
        final String prefix = NODE_PREFIX_BY_TYPE.get(nodeType);
        return (nodeType == 100 || prefix == null) ? currentLabel : clientLabel(prefix);
    }

    /**
     * The label of a default channel in the client's locale; a channel that is no default channel
     * keeps its own label.
     */
    public static String getLabelForDefaultChannelDefinition(final ChannelDefinitionDO channelDO) {
        final String prefix = CHANNEL_PREFIX_BY_ID.get(channelDO.getId());
        return (prefix == null) ? channelDO.getLabel() : clientLabel(prefix);
    }

    /**
     * The default channel whose server name (its label in the default locale) is the given one,
     * ignoring case, or null.
     */
    private static ChannelDefinitionDO getChannelFromServerChannelName(final String serverChannelName) {
        for (Iterator itr = CHANNEL_DEFINITIONS.iterator(); itr.hasNext(); ) {
            final ChannelDefinitionDO channel = (ChannelDefinitionDO) itr.next();
            if (channel.getLabel().equalsIgnoreCase(serverChannelName)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The client label of a default channel given by its server name: null for null, the name
     * itself if it names no default channel.
     */
    public static String getClientChannelNameFromServerChannelName(final String serverChannelName) {
        if (serverChannelName == null) return null;
        final ChannelDefinitionDO channelDO = getChannelFromServerChannelName(serverChannelName);
        if (channelDO == null) return serverChannelName;
        return getLabelForDefaultChannelDefinition(channelDO);
    }

    /**
     * The server name of a default channel given by its client label (the first match ignoring
     * case, in presentation order); the name itself if none matches.
     */
    public static String getServerChannelNameFromClientChannelName(final String clientChannelName) {
        for (Iterator itr = CHANNEL_DEFINITIONS.iterator(); itr.hasNext(); ) {
            final ChannelDefinitionDO channelDO = (ChannelDefinitionDO) itr.next();
            if (getLabelForDefaultChannelDefinition(channelDO).equalsIgnoreCase(clientChannelName)) {
                return channelDO.getLabel();
            }
        }
        return clientChannelName;
    }

    /**
     * The channel code (such as "_PH") of the default channel with the given server name, or null.
     */
    public static String getChannelCodeForServerChannelName(final String serverChannelName) {
        final ChannelDefinitionDO channel = getChannelFromServerChannelName(serverChannelName);
        return (channel == null) ? null : channel.getChannelCd();
    }

    /**
     * The server names of the given client channel names, one for one; an empty list for null.
     */
    public static List<String> getServerChannelNames(final List<String> clientChannelNames) {
        if (clientChannelNames == null) return new ArrayList<String>(0);
        final List<String> result = new ArrayList<String>(clientChannelNames.size());
        for (String clientChannelName : clientChannelNames) {
            result.add(getServerChannelNameFromClientChannelName(clientChannelName));
        }
        return result;
    }

    /** The label of the given resource prefix in the client's locale. */
    private static String clientLabel(final String resourcePrefix) {
        final ResourceHelper clientBundle = new ResourceHelper(DefaultNodeDefinitions.class.getName(), LocaleHolder.get());
        return clientBundle.getResource(resourceKey(resourcePrefix, LABEL));
    }

    /**
     * Holds only static data and methods, so it is never instantiated.
     */
    private DefaultNodeDefinitions() {
    }

}
