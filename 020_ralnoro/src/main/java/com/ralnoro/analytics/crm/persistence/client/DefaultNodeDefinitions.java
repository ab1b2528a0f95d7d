package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Class used to generate/retrieve definitions for default nodes and default channels.
 */
public final class DefaultNodeDefinitions
{

    /** Resource key value for node label. */
    private final static String LABEL = ".label.txt";

    /** Resource key value for node tooltip. */
    private final static String TOOLTIP = ".tooltip.txt";

    /** Resource key value for node image path. */
    private final static String IMAGE = ".image";

    /** Resource key value for node exclude image path. */
    private final static String EXCLUDE_IMAGE = ".excludeimage";

    /** The map containing the default node types. */
    private final static LinkedHashMap<Integer, NodeDefinitionDO> NODE_DEFINITIONS = new LinkedHashMap<Integer, NodeDefinitionDO>();

    /** The map containing the default channels. */
    private final static LinkedHashMap<String, ChannelDefinitionDO> CHANNEL_DEFS_MAP_BY_ID = new LinkedHashMap<String, ChannelDefinitionDO>();

    /** The treeset containing the default channels, by default presentation order */
    private final static TreeSet<ChannelDefinitionDO> CHANNEL_DEFS_TREESET = new TreeSet<ChannelDefinitionDO>();

    /** The map containing the default channels keyed by lowercase server-managed channel name. */
    private final static LinkedHashMap<String, ChannelDefinitionDO> CHANNEL_DEFS_MAP_BY_LOWERCASE_SERVER_NAME = new LinkedHashMap<String, ChannelDefinitionDO>();

    /** The resource bundle, only available during static initialization. */
    private static ResourceHelper _bundle;

    /** The exception raised during static initialization, if any. */
    private static Exception _problem;

    /** Current count of node types.  Initialized at class load time, derived from NODE_DEFINITIONS.size. */
    public static int NODE_COUNT = 0;

    public static final int MULTISELECT_ID = 44;
    public static final int MULTIFILTER_ID = 50;

    // =========================== static init block ===========================
    static
    {
        try
        {
            // The default-locale bundle supplies the server-side labels and names. Client labels
            // are resolved per call with LocaleHolder's locale.
            _bundle = new ResourceHelper(DefaultNodeDefinitions.class.getName(), Locale.getDefault());

            // id, resource prefix, definition type, node type, permission, required capability
            addNode(2, "select.node.cluster", 1, 2, 3, "MAAllowAdvancedNode");
            addNode(4, "select.node.and", 1, 4);
            addNode(5, "select.node.or", 1, 5);
            addNode(7, "select.node.split", 1, 7);
            addNode(8, "select.node.limit", 1, 8);
            addNode(9, "select.node.communication", 1, 101);
            addNode(10, "select.node.cell", 1, 10);
            addNode(11, "select.node.link", 1, 11);
            addNode(12, "select.node.code", 1, 13, 1, "MAAllowAdvancedNode");
            addNode(13, "select.node.map", 1, 14);
            addNode(14, "select.node.export", 1, 15);
            addNode(15, "select.node.reportlink", 1, 18);
            addNode(16, "select.node.testsplit", 1, 19);
            addNode(40, "campaign.node.response", 1, 12, 3, null);
            addNode(41, "report.node.report", 1, 201, 3, null);
            addNode(43, "select.node.prioritize", 1, 16);
            addNode(MULTISELECT_ID, "select.node.multiselect", 1, 17);

            addChannel("_PA", "campaign.node.print-ad", 33);
            addChannel("_AG", "campaign.node.agent", 40);
            addChannel("_AT", "campaign.node.atm", 15);
            addChannel("_CA", "campaign.node.calendar", 16);
            addChannel("_CT", "campaign.node.catalog", 18);
            addChannel("_EL", "campaign.node.electronic", 19);
            addChannel("_EM", "campaign.node.email", 20);
            addChannel("_EV", "campaign.node.event", 21);
            addChannel("_FX", "campaign.node.fax", 22);
            addChannel("_GI", "campaign.node.general-insert", 23);
            addChannel("_CC", "campaign.node.call-center", 17);
            addChannel("_ML", "campaign.node.mail", 24);
            addChannel("_MP", "campaign.node.mobile-phone", 25);
            addChannel("_MC", "campaign.node.multi-channel", 26);
            addChannel("_OP", "campaign.node.off-the-page", 27);
            addChannel("_PG", "campaign.node.pager-mail", 28);
            addChannel("_PH", "campaign.node.phone", 29);
            addChannel("_PM", "campaign.node.phone-mail", 30);
            addChannel("_PB", "campaign.node.pos-branch", 31);
            addChannel("_SF", "campaign.node.pos-sales-force", 32);
            addChannel("_RD", "campaign.node.radio", 34);
            addChannel("_SP", "campaign.node.sales-promo", 35);
            addChannel("_SI", "campaign.node.stmt-insert", 36);
            addChannel("_SM", "campaign.node.stmt-message", 37);
            addChannel("_TV", "campaign.node.tv", 38);
            addChannel("_WB", "campaign.node.web", 39);
            addChannel("_WC", "campaign.node.web.campaign", 40);
            addChannel("_SC", "campaign.node.sas-conversation-center", 41);
            addChannel("_SO", "campaign.node.social-media", 42);
            addChannel("_BT", "campaign.node.batch", 43);

            addNode(45, "ib.node.start", 4, 51);
            addNode(MULTIFILTER_ID, "ib.node.multifilter", 4, 57);
            addNode(47, "ib.node.branch", 4, 54);
            addNode(48, "ib.node.reply", 4, 52);
            addNode(49, "ib.node.cell", 4, 56);
            addNode(51, "ib.node.subdiagram", 4, 55);
            addNode(56, "ib.node.crosstable", 4, 62);
            addNode(52, "ib.node.process", 4, 58, 1, null);
            addNode(53, "ib.node.score", 4, 59, 0, null);
            addNode(58, "ib.node.rulesgroup", 4, 64);
            addNode(59, "ib.node.stage", 4, 65);
            addNode(60, "ib.node.removedstaged", 4, 66);
            addNode(54, "ib.node.response", 4, 61);
            addNode(55, "ib.node.contact", 4, 60);
            addNode(57, "ib.node.testsplit", 4, 63);

            // With all 32 node types registered this is 32. If loading fails before this line it
            // stays 0.
            NODE_COUNT = NODE_DEFINITIONS.size();

        }
        catch (Exception e)
        {
            // The failure is kept so getCopy and getCopyChannels can rethrow it wrapped. The maps
            // stay partly filled. The lookup methods do not check _problem and answer from
            // whatever was registered.
            _problem = e;
        }
        // This runs on success and on failure, so the bundle is not held after loading. addNode
        // and addChannel cannot be called after static initialization.
        _bundle = null;
    }

    private static void addNode(final int id, final String resourcePrefix, final int defType, final int nodeType)
    {
        // Nodes registered without explicit values get permission 2 and no required capability.
        addNode(id, resourcePrefix, defType, nodeType, 2, null);
    }

    private static void addNode(final int id, final String resourcePrefix, final int defType, final int nodeType, final int permission, final String capability)
    {
        String label = _bundle.getResource(resourceKey(resourcePrefix, LABEL));
        // Only node labels are trimmed. Channel labels are stored as resolved because they also
        // serve as server channel names.
        label = label.trim();
        final String tooltip = _bundle.getResource(resourceKey(resourcePrefix, TOOLTIP));
        final String iconPath = _bundle.getResource(resourceKey(resourcePrefix, IMAGE));
        final String excludeIconPath = _bundle.getResource(resourceKey(resourcePrefix, EXCLUDE_IMAGE));

        // The id is the decimal form of the numeric id, e.g. 44 becomes "44". isDifferentVersion
        // compares ids as these strings.
        final NodeDefinitionDO nodeDef = new NodeDefinitionDO(Integer.toString(id));
        nodeDef.setLabel(label);
        nodeDef.setTooltip(tooltip);
        nodeDef.setIconPath(iconPath);
        nodeDef.setExcludeIconPath(excludeIconPath);
        nodeDef.setDefinitionType(defType);
        nodeDef.setNodeType(nodeType);
        nodeDef.setPermission(permission);
        nodeDef.setCapability(capability);
        nodeDef.setName(label);
        nodeDef.setResourcePrefix(resourcePrefix);
        // Definitions are keyed by node type, not by id, so getDefaultNodeDefinitionFromNodeType
        // can look them up directly. A second registration with the same node type replaces the
        // first and lowers NODE_COUNT. Iteration follows registration order.
        NODE_DEFINITIONS.put(nodeDef.getNodeType(), nodeDef);
    }

    // Registers a default delivery channel whose label, tooltip and images come from the
    // resources rooted at the given prefix.
    private static void addChannel(final String id, final String resourcePrefix, final int sortOrder)
    {
        final String label = _bundle.getResource(resourceKey(resourcePrefix, LABEL));
        final String tooltip = _bundle.getResource(resourceKey(resourcePrefix, TOOLTIP));
        final String iconPath = _bundle.getResource(resourceKey(resourcePrefix, IMAGE));
        final String excludeIconPath = _bundle.getResource(resourceKey(resourcePrefix, EXCLUDE_IMAGE));

        final ChannelDefinitionDO channel = new ChannelDefinitionDO();
        channel.setName(label);
        channel.setChannelCd(id);
        channel.setId(id);
        channel.setLabel(label);
        channel.setTooltip(tooltip);
        channel.setIconPath(iconPath);
        channel.setExcludeIconPath(excludeIconPath);
        channel.setSortOrder(sortOrder);
        channel.setResourcePrefix(resourcePrefix);

        // TreeSet keeps only one of two channels that compare equal. A dropped channel still sits
        // in both maps but is missing from getCopyChannels and from the client-to-server name
        // search.
        CHANNEL_DEFS_TREESET.add(channel);
        CHANNEL_DEFS_MAP_BY_ID.put(id, channel);
        // The server channel name is the label resolved in the JVM default locale, untrimmed and
        // lowercased with default-locale rules. getChannelFromServerChannelName lowercases the
        // same way, so lookups ignore case.
        CHANNEL_DEFS_MAP_BY_LOWERCASE_SERVER_NAME.put(label.toLowerCase(), channel);
    }

    private static String resourceKey(final String prefix, final String resource)
    {
        // For example "select.node.and" with LABEL gives "select.node.and.label.txt".
        final StringBuffer sb = new StringBuffer(prefix);
        sb.append(resource);
        return sb.toString();
    }

    /**
     * Creates and returns a list of copies of all default NodeDefinitionDO objects.
     *
     * @return the list of node definitions
     * @throws ApplicationException if the static initialization failed
     */
    public static List<NodeDefinitionDO> getCopy() throws ApplicationException
    {
        return DefaultNodeDefinitions.getCopy(0);
    }

    /**
     * Creates and returns a list of copies of the default NodeDefinitionDO objects.
     *
     * @param definitionType If non-zero, only default nodes of this 'definition_type' will be returned
     * @return the list of node definitions
     * @throws ApplicationException if the static initialization failed
     */
    public static List<NodeDefinitionDO> getCopy(final int definitionType) throws ApplicationException
    {
        if (_problem != null)
            throw new ApplicationException("There was a problem initializing default node definitions during static initialization", _problem);

        final List<NodeDefinitionDO> result = new ArrayList<NodeDefinitionDO>(NODE_DEFINITIONS.size());
        for (NodeDefinitionDO nodeDef : NODE_DEFINITIONS.values())
        {
            // Zero means no filter. For example getCopy(4) returns the 15 ib.* definitions in
            // registration order.
            if ((definitionType == 0) || (definitionType == nodeDef.getDefinitionType()))
                result.add(new NodeDefinitionDO(nodeDef, ""));
        }
        return result;
    }

    /**
     * Returns the default node definition for the given node type, or null if none.
     * 
     * @param nodeType node type to get the definition for
     */
    public static NodeDefinitionDO getDefaultNodeDefinitionFromNodeType(final Integer nodeType)
    {
        final NodeDefinitionDO g = NODE_DEFINITIONS.get(nodeType);
        return g;
    }

    /**
     * Lookup the label information for a default node type in the client locale resources.  The prefix
     * information for a particular nodeType comes from the getResourcePrefix() method of NodeDefinitionDO.
     * 
     * @param nodeType  The node type to search for.
     * @param currentLabel The label returned for expression nodes.
     * @return The label for the node type specified, or the currentLabel for expression nodes.
     */
    public static String getClientLabelForDefaultNode(final int nodeType, final String currentLabel)
    {
        // expression nodes keep their current label
        if (nodeType == 100)
        {
            // Node type 100 is never registered, so it must be answered before the lookup.
            return currentLabel;
        }
        else
        {
            // Any node type other than 100 must be registered, because the result is dereferenced
            // without a null check.
            final NodeDefinitionDO nodeDefDO = getDefaultNodeDefinitionFromNodeType(new Integer(nodeType));
            // A new helper is built per call so the label follows the current caller's locale
            // rather than the default one.
            final ResourceHelper clientBundle = new ResourceHelper(DefaultNodeDefinitions.class.getName(), LocaleHolder.get());
            final String result = clientBundle.getResource(resourceKey(nodeDefDO.getResourcePrefix(), LABEL));
            return result;
        }
    }

    /** 
     * Looks up the channel definition via channel/delivery id.  Used to find the resource prefix and
     * the default icons.
     * 
     */
    public static ChannelDefinitionDO getChannelDefinitionFromChannelId(final String id)
    {
        final ChannelDefinitionDO def = CHANNEL_DEFS_MAP_BY_ID.get(id);
        return def;
    }

    /**
     * Lookup the label information for a default channel in the client locale resources.  The prefix
     * information comes from the getResourcePrefix() method of the matching default channel definition.
     * @param channelDO The channel to search for.
     * @return The client label for the channel, or the channel's own label if it is not a default channel
     *         or has no resource prefix.
     */
    public static String getClientLabelForDefaultChannelDefinition(final ChannelDefinitionDO channelDO)
    {
        // channelDO must be non-null. Its id is matched against the channel codes such as "_PH",
        // because addChannel uses the code as the id.
        final ChannelDefinitionDO defaultDO = getChannelDefinitionFromChannelId(channelDO.getId());
        if (defaultDO == null)
        {
            return channelDO.getLabel();
        }

        // Without a prefix there is no resource key to build, so the label passed in is kept.
        if (defaultDO.getResourcePrefix() == null) return channelDO.getLabel();

        final ResourceHelper clientBundle = new ResourceHelper(DefaultNodeDefinitions.class.getName(), LocaleHolder.get());
        final String result = clientBundle.getResource(resourceKey(defaultDO.getResourcePrefix(), LABEL));
        return result;
    }

    /**
     * Lookup the channel information for a server channel name.
     * @param serverChannelName server channel name to look up
     * @return An ChannelDefinitionDO for that server channel name, or null if none.
     */
    public static ChannelDefinitionDO getChannelFromServerChannelName(final String serverChannelName)
    {
        // A null name throws here. getClientChannelNameFromServerChannelName checks for null
        // before calling.
        final ChannelDefinitionDO channel = CHANNEL_DEFS_MAP_BY_LOWERCASE_SERVER_NAME.get(serverChannelName.toLowerCase());
        return channel;
    }

    /**
     * Get client version of channel name for the supplied server channel name for a default campaign channel.
     * Looks up the default channel based on serverChannelName, then returns the client version of the label.
     * @param serverChannelName Channel identifier stored by the server.
     * @return The client-formatted label value. 
     *         Or null if serverChannelName is null. 
     *         Or serverChannelName if it doesn't map to a default channel.
     */
    public static String getClientChannelNameFromServerChannelName(final String serverChannelName)
    {
        // Null is answered before the lookup, which would throw on it.
        if (serverChannelName == null) return null;

        final ChannelDefinitionDO channelDO = getChannelFromServerChannelName(serverChannelName);
        if (channelDO == null) return serverChannelName;
        return getClientLabelForDefaultChannelDefinition(channelDO);
    }

    /**
     * Get server version of channel name for the supplied client channel name for a default campaign channel.
     * Use the supplied clientChannelName to search through the named local resources 
     * @param clientChannelName Channel identifier displayed to the user.
     * @return The server-stored label value.
     *         Or null if clientChannelName is null. 
     *         Or clientChannelName if no default channel for that mapped to that client name was found.
     */
    public static String getServerChannelNameFromClientChannelName(final String clientChannelName)
    {
        // This is a linear scan in presentation order that builds a client bundle for each
        // channel. The first case-insensitive match wins. A null name matches nothing, so null is
        // returned.
        for (ChannelDefinitionDO channelDO : CHANNEL_DEFS_TREESET)
        {
            final String clientLabel = getClientLabelForDefaultChannelDefinition(channelDO);
            // This returns the default-locale label, which is the server channel name.
            if (clientLabel.equalsIgnoreCase(clientChannelName)) return channelDO.getLabel();
        }
        return clientChannelName;
    }

    /** 
     * Return the channel_cd code for the given server channel-name.
     * Note: channel_cd is non-localized.
     * @param serverChannelName   Channel name.
     * @return A code such as "_PH", or null if no match
     */
    public static String getChannelCodeForServerChannelName(final String serverChannelName)
    {
        // A null name throws in the lookup rather than returning null.
        final ChannelDefinitionDO channel = getChannelFromServerChannelName(serverChannelName);
        if (channel != null)
        {
            return channel.getChannelCd();
        }
        return null;
    }

    /**
     * Return a list of server channel names representing the given client channel names.  Note:
     * delegates to getServerChannelNameFromClientChannelName() for each channel name in the given list.
     * @param clientChannelNames Channel names exposed/displayed by the user interface.
     * @return A List of server-formatted channel name values. A List without elements if the arguments 
     *         is null or empty.
     * @see getServerChannelNameFromClientChannelName
     */
    public static List<String> getServerChannelNames(final List<String> clientChannelNames)
    {
        // A null list gives an empty list. Null elements are passed through as null.
        if (clientChannelNames == null) return new ArrayList<String>(0);
        final List<String> result = new ArrayList<String>(clientChannelNames.size());
        for (String clientChannelName : clientChannelNames)
        {
            final String serverChannelName = getServerChannelNameFromClientChannelName(clientChannelName);
            result.add(serverChannelName);
        }
        return result;
    }

    /** 
     * Return a list of client channel names representing the given server channel names.  Note:
     * delegates to getClientChannelNameFromServerChannelName() for each channel name in the given list.
     * @param serverChannelNames Channel names stored by the server.
     * @return A List of client-formatted channel name values. A List without elements if the arguments 
     *         is null or empty.
     * @see getClientChannelNameFromServerChannelName
     */
    public static List<String> getClientChannelNames(final List<String> serverChannelNames)
    {
        // A null list gives an empty list. Null elements map to null.
        if (serverChannelNames == null) return new ArrayList<String>(0);
        final List<String> result = new ArrayList<String>(serverChannelNames.size());
        for (String serverChannelName : serverChannelNames)
        {
            final String clientChannelName = getClientChannelNameFromServerChannelName(serverChannelName);
            result.add(clientChannelName);
        }
        return result;
    }

    /**
     * Creates and returns a list of the default ChannelDefinitionDO objects in presentation order.
     *
     * @return the list of channels
     * @throws ApplicationException if the static initialization failed
     */
    public static List<ChannelDefinitionDO> getCopyChannels() throws ApplicationException
    {
        if (_problem != null)
            throw new ApplicationException("There was a problem initializing default node definitions during static initialization", _problem);

        // The list is new, but its elements are the same objects held in the maps. Changing one
        // changes the registered default.
        final List<ChannelDefinitionDO> result = new ArrayList<ChannelDefinitionDO>(CHANNEL_DEFS_TREESET);
        return result;
    }

    /**
     * Creates and returns the channel code to name mapping of the default channels.
     *
     * @return the map containing the channel code to channel name mapping.
     * @throws ApplicationException if there was a problem getting the channel definitions.
     */
    public static Map<String, String> getChannelCode2NameMap() throws ApplicationException
    {
        final List<ChannelDefinitionDO> channelDefns = DefaultNodeDefinitions.getCopyChannels();
        // Names are the default-locale labels. A HashMap keeps no presentation order.
        final Map<String, String> channelCd2NameMap = new HashMap<String, String>(channelDefns.size());
        for (ChannelDefinitionDO channelDefn : channelDefns)
        {
            final String channelCd = channelDefn.getChannelCd();
            final String channelName = channelDefn.getName();
            // Entries missing a code or a name are left out, so the map can be smaller than the
            // channel list.
            if (channelCd != null && channelName != null)
            {
                channelCd2NameMap.put(channelCd, channelName);
            }
        }
        return channelCd2NameMap;
    }

    /**
     * Returns true if the nodeDefs does not represent the current version. This allows us to detect
     * that the node definition cache is out-of-date.
     * 
     * <p>We know that the list is out-of-date if the caller supplies a list of nodes whose 
     * size does not match the total number of default nodes, if any node has no sort order,
     * or if the ids differ from the default nodes after sorting.
     * 
     * @param nodeDefs The list of NodeDefinitionDO objects retrieved from the service.
     * @return <tt>true</tt> if the nodeDef list was different on campaign server
     * @throws ApplicationException If there was an exception thrown when loading the resources
     */
    public static boolean isDifferentVersion(final List nodeDefs) throws ApplicationException
    {
        final List defaultNodeDefs = getCopy();
        // With every registration succeeding there are 32 defaults, so any other size is reported
        // as different.
        if (nodeDefs.size() != defaultNodeDefs.size())
        {
            return true;
        }

        // The saved node defs are not always sorted
        Collections.sort(nodeDefs);

        final int nDefs = nodeDefs.size();
        for (int i = 0; i < nDefs; i++)
        {
            final NodeDefinitionDO nodeDef = (NodeDefinitionDO) nodeDefs.get(i);

            // A sort order of 0 counts as unset, which marks the cached list as stale.
            if (nodeDef.getSortOrder() == 0)
            {
                return true;
            }

            final NodeDefinitionDO defaultNodeDef = (NodeDefinitionDO) defaultNodeDefs.get(i);

            final String id = nodeDef.getId();
            if (!id.equals(defaultNodeDef.getId()))
            {
                return true;
            }

            // Select nodes without an exclude image are treated as out of date.
            if (id.equals("1") || id.equals("11"))
            {
                final String excludeIconPath = nodeDef.getExcludeIconPath();
                if ((excludeIconPath == null) || (excludeIconPath.length() == 0))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return true if this node is no longer used, false if not.
     */
    static boolean isDeprecatedNode(final NodeDefinitionDO nodeDef)
    {
        switch (nodeDef.getDefinitionType())
        {
            case 1:
                switch (nodeDef.getNodeType())
                {
                    default:
                        return false;
                }

            default:
                return false;
        }

    }

    /**
     * Create a new instance of DefaultNodeDefinitions
     */
    private DefaultNodeDefinitions()
    {
        super();
    }
}
