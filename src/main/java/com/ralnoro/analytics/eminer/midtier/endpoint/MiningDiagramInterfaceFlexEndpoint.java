/*
 * Exposes a diagram service to clients that name each stateful service instance by a string id,
 * passed as the first argument of every method except setService, while the delegate interface
 * takes no such id. Each call puts the id in StatefulServiceIdHolder and looks up a URI string
 * stored in the session under that id. When one is found, it is parsed and handed to
 * StickyRandomPolicy as the server to target, and then the shared delegate is called with the
 * remaining arguments. A finally block clears the id holder whether the delegate returns or
 * throws. The two methods that hand out a new stateful service read its id from
 * StatefulServiceResultIdHolder and store the server URI chosen by the policy under that id, which
 * is the entry later lookups for that id find.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramFlexInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Adapter from MiningDiagramFlexInterface, whose methods carry the stateful id explicitly, to
 * MiningDiagramInterface, whose methods do not; the id reaches the delegate only through
 * StatefulServiceIdHolder. The only field is the delegate, so per-diagram identity lives in the
 * holder and the session, not in this object.
 */
public class MiningDiagramInterfaceFlexEndpoint implements MiningDiagramFlexInterface {

    /**
     * Delegate that receives every call once the id and the routing target are in place; it must
     * be set through setService before any other method runs, or the first delegation throws
     * NullPointerException.
     */
    private MiningDiagramInterface service;

    /**
     * Injection point for the delegate; replacing it affects all later calls on this instance,
     * since every method reads the field anew.
     */
    public void setService(MiningDiagramInterface service) {
        this.service = service;
    }

    /**
     * Forwards miningDiagramPath to service.init under the given id and returns nothing. Any
     * MiningDiagramExceptionHolder from the delegate reaches the caller after the finally block
     * has cleared the id holder. The routing prelude here is repeated verbatim in each method
     * below, so a change to it has to be made in every copy.
     */
    public void init(String miningDiagramInterfaceId, MiningDiagramPath miningDiagramPath) throws MiningDiagramExceptionHolder {
        // Set before the try so the delegate call runs with the id in place; the finally below is
        // what removes it.
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        // A null from the session means no server is bound to this id, and no target is set; a
        // non-String value would already have failed the cast above with ClassCastException.
        if (null != uriStr) {
            try {
                // java.net.URI rejects strings with illegal characters; for example, a stored
                // value containing a space throws URISyntaxException here.
                URI uri = new URI(uriStr);
                // Must happen before the delegate call so the policy can steer that call to the
                // bound server.
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                // Wrapping the checked parse error in a RuntimeException lets this prelude compile
                // unchanged in getRunLayout and getStatus, which declare no checked exceptions;
                // the message carries the offending string and the finally still clears the id.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        // Runs only after routing is settled; if it throws, nothing after it in the try executes
        // and control goes straight to the finally.
        service.init(miningDiagramPath);
        } finally {
            // Runs on every exit path, including a parse failure or a delegate exception, so the
            // id does not carry over into the next call that uses the holder.
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Runs the same routing, then returns the DiagramMetadata from service.create, which takes no
     * arguments beyond the id carried in the holder; the result is passed back as is.
     */
    public DiagramMetadata create(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        DiagramMetadata result = service.create();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Read-only counterpart to create: delegates to service.getDiagramMetadata under the id and
     * returns its result directly, so any failure comes from the delegate or from the URI parse.
     */
    public DiagramMetadata getDiagramMetadata(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        DiagramMetadata result = service.getDiagramMetadata();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Returns the DiagramOpenStatus from service.open for the id; the status object is not
     * inspected here, so acting on whatever state it reports is left to the caller.
     */
    public DiagramOpenStatus open(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        DiagramOpenStatus result = service.open();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Differs from open only in the delegate method it calls; routing, id handling and result
     * passing are identical.
     */
    public DiagramOpenStatus openAndBreakLock(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        DiagramOpenStatus result = service.openAndBreakLock();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Passes nodeName untouched to service.getNodeProperties and returns the EMNode it yields; no
     * check for a null or empty name is made here.
     */
    public EMNode getNodeProperties(String miningDiagramInterfaceId, String nodeName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        EMNode result = service.getNodeProperties(nodeName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Sends the whole Nodes batch in one delegate call and returns the Nodes the delegate gives
     * back, which need not be the argument object.
     */
    public Nodes setNodeProperties(String miningDiagramInterfaceId, Nodes nodes) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        Nodes result = service.setNodeProperties(nodes);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Unlike most methods, the value returned is not the delegate's return value but the id of a
     * new stateful service, read from StatefulServiceResultIdHolder after the call. Worked case:
     * diagram id d1 is bound to URI string u1, so the call targets u1; the result holder then
     * holds b7; getRandomChoice yields the URI parsed from u1, so the session gets b7 mapped to
     * that URI's text, and later calls with b7 are routed to the same server.
     */
    public String getBinningNodeService(String miningDiagramInterfaceId, String workspaceId, String nodeId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
               throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        // Whatever the delegate returns is ignored; the method relies on what the result holder
        // contains after this call.
        service.getBinningNodeService(workspaceId, nodeId);
        } finally {
            // The binding step sits after the finally, so it runs only when the delegate returned
            // normally; on any exception no session entry is written and no id is returned.
            StatefulServiceIdHolder.clear();
        }
        // Bind the id of the new stateful service to the chosen server
        String resultId = StatefulServiceResultIdHolder.getId();
        // Cleared right after reading so a later call that reads the holder does not pick up this
        // id.
        StatefulServiceResultIdHolder.clear();
        // The policy's choice for the call just made; when it is null the session is left
        // unchanged and the id is still returned.
        URI uri = StickyRandomPolicy.getRandomChoice();
        if (null != uri) {
            // Stored as text, matching the String cast and URI parse that each method performs
            // when it later reads this entry back.
            SessionUtils.putObjectInSession(resultId, uri.toString());
        }
        // This id, not the diagram id, is the key a later lookup must use to reach the stored
        // server.
        return resultId;

    }

    /**
     * Same shape as getBinningNodeService, with the grouping delegate: the delegate's value is
     * dropped, and the new service id is taken from StatefulServiceResultIdHolder. The chosen
     * server URI is saved in the session under that id only if the delegate returned normally and
     * the policy reports a choice.
     */
    public String getGroupingNodeService(String miningDiagramInterfaceId, String workspaceId, String nodeId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
               throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        // As in the binning variant, only the side effect on the result holder is used.
        service.getGroupingNodeService(workspaceId, nodeId);
        } finally {
            StatefulServiceIdHolder.clear();
        }
        // Bind the id of the new stateful service to the chosen server
        String resultId = StatefulServiceResultIdHolder.getId();
        // Reading and clearing happen back to back, before the session is touched.
        StatefulServiceResultIdHolder.clear();
        URI uri = StickyRandomPolicy.getRandomChoice();
        // With no choice reported, the id is returned without a session binding, so later lookups
        // for it find null and set no target.
        if (null != uri) {
            SessionUtils.putObjectInSession(resultId, uri.toString());
        }
        return resultId;

    }

    /**
     * Passes the seven node-description arguments through in their original order. Two of them are
     * ints and several are Strings the compiler cannot tell apart, so any reordering in either
     * interface must be mirrored here by hand.
     */
    public EMNode addNode(String miningDiagramInterfaceId, String componentName, int xCoordinate, int yCoordinate, String toolPrefix, String toolType, String nodeServerClass, Properties properties) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        EMNode result = service.addNode(componentName, xCoordinate, yCoordinate, toolPrefix, toolType, nodeServerClass, properties);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Same as addNode plus datasourceName, which sits between toolType and nodeServerClass in both
     * signatures; swapping adjacent String arguments would still compile, so their order is what
     * to check when editing.
     */
    public EMNode addDataSourceNode(String miningDiagramInterfaceId, String componentName, int xCoordinate, int yCoordinate, String toolPrefix, String toolType, String datasourceName, String nodeServerClass, Properties properties) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        EMNode result = service.addDataSourceNode(componentName, xCoordinate, yCoordinate, toolPrefix, toolType, datasourceName, nodeServerClass, properties);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Void delegate call keyed by nodeName; on success nothing is returned, and a delegate
     * exception reaches the caller only after the id holder is cleared.
     */
    public void deleteNode(String miningDiagramInterfaceId, String nodeName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.deleteNode(nodeName);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * The delegate result here is a Layout, returned as is; no argument beyond the id is needed.
     */
    public Layout getProperties(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        Layout result = service.getProperties();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Argument order matches the delegate, fromNodeId first and toNodeId second; both are Strings,
     * so a swap would compile and reverse what the delegate receives.
     */
    public void connectNodes(String miningDiagramInterfaceId, String fromNodeId, String toNodeId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.connectNodes(fromNodeId, toNodeId);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Mirror of connectNodes, with the same argument order and the same void behaviour that passes
     * exceptions through.
     */
    public void disconnectNodes(String miningDiagramInterfaceId, String fromNodeId, String toNodeId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.disconnectNodes(fromNodeId, toNodeId);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Calls service.run with nodeName and runOptions and returns as soon as that call returns;
     * this method does not wait on or poll anything itself, and the id-keyed getters below are
     * separate calls routed the same way.
     */
    public void run(String miningDiagramInterfaceId, String nodeName, RunOptions runOptions) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.run(nodeName, runOptions);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Declares no checked exception, unlike most methods here; a URI parse failure still escapes
     * as the unchecked RuntimeException, and the id is cleared in the finally.
     */
    public Layout getRunLayout(String miningDiagramInterfaceId) {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        Layout result = service.getRunLayout();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Returns the delegate's int directly, with no mapping in this class; like getRunLayout, it
     * declares no checked exception.
     */
    public int getStatus(String miningDiagramInterfaceId) {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        int result = service.getStatus();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Void call forwarding nodeName alone; no result comes back to the caller to confirm the
     * update.
     */
    public void updateNode(String miningDiagramInterfaceId, String nodeName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.updateNode(nodeName);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Returns the notes string from the delegate as is; setNotes below writes through the same
     * routed path, so both reach the server bound to the id.
     */
    public String getNotes(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.getNotes();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Hands diagramNotes to the delegate in a single call; there is no length or null check on
     * this side.
     */
    public void setNotes(String miningDiagramInterfaceId, String diagramNotes) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.setNotes(diagramNotes);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * The delegate's String for nodeName is returned without being parsed.
     */
    public String getReportMetadata(String miningDiagramInterfaceId, String nodeName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.getReportMetadata(nodeName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Takes a StringList of names and returns the MacroVariables the delegate produces; the list
     * is passed straight through.
     */
    public MacroVariables symget(String miningDiagramInterfaceId, StringList stringList) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        MacroVariables result = service.symget(stringList);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Write-side counterpart to symget: the MacroVariables argument is forwarded and nothing is
     * returned.
     */
    public void symput(String miningDiagramInterfaceId, MacroVariables macroVariables) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.symput(macroVariables);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Forwards the code text, the input MacroVariables, a StringList and the flag in that order,
     * and returns the MacroVariables the delegate produces; the boolean is passed through without
     * interpretation here.
     */
    public MacroVariables submitSASCode(String miningDiagramInterfaceId, String code, MacroVariables macroVariables, StringList stringList, boolean trueOrFalse) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        MacroVariables result = service.submitSASCode(code, macroVariables, stringList, trueOrFalse);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * The SQLQueryInfo argument is forwarded whole and the delegate's String result returned; this
     * class does not read or reshape that string.
     */
    public String submitSQLQuery(String miningDiagramInterfaceId, SQLQueryInfo sqlQueryInfo) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.submitSQLQuery(sqlQueryInfo);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Returns the delegate's int for one SQL statement unchanged; the sql text is not validated or
     * altered here.
     */
    public int submitSQLUpdate(String miningDiagramInterfaceId, String sql) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        int result = service.submitSQLUpdate(sql);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Batch form of submitSQLUpdate: the whole StringList goes to the delegate in one call, so
     * every statement in it travels on a single routed request, and the IntegerList result comes
     * back as is.
     */
    public IntegerList submitBatchSQLUpdate(String miningDiagramInterfaceId, StringList sqlList) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        IntegerList result = service.submitBatchSQLUpdate(sqlList);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Passes libref then datasetName, both Strings, so their order is what matters when editing;
     * the String result is returned untouched.
     */
    public String getTableColumnMetadata(String miningDiagramInterfaceId, String libref, String datasetName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.getTableColumnMetadata(libref, datasetName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Routes a close to the server bound to this id; the session entry for the id is not removed
     * here, so a later call with the same id still finds and targets that server.
     */
    public void close(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.close();
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Forwards nodeName, reportName and three more String arguments in a fixed order; all five are
     * Strings, so a reordering would compile and send values to the wrong parameters.
     */
    public MiningResultMetadata createMiningResult(String miningDiagramInterfaceId, String nodeName, String reportName, String reportCScore, String reportJScore, String reportJavaPackageName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        MiningResultMetadata result = service.createMiningResult(nodeName, reportName, reportCScore, reportJScore, reportJavaPackageName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Passes filename, deviceName, the int lineSize and charsetName to the delegate and returns
     * its String. Routing is keyed on the interface id and never on that returned string, so a
     * later close goes to the same bound server only when given the same interface id.
     */
    public String openTextInputStream(String miningDiagramInterfaceId, String filename, String deviceName, int lineSize, String charsetName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.openTextInputStream(filename, deviceName, lineSize, charsetName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Output-side counterpart, with the options bundled into OpenTextOptions; the returned String
     * is passed back unchanged.
     */
    public String openTextOutputStream(String miningDiagramInterfaceId, String filename, OpenTextOptions openTextOptions) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.openTextOutputStream(filename, openTextOptions);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Sends streamKey to the delegate; the key plays no part in choosing the server, which comes
     * only from the session entry for miningDiagramInterfaceId.
     */
    public void closeTextStream(String miningDiagramInterfaceId, String streamKey) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.closeTextStream(streamKey);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Binary form of the input-stream open, taking filename and deviceName with no line size or
     * charset; the String result is returned as is.
     */
    public String openBinaryInputStream(String miningDiagramInterfaceId, String filename, String deviceName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.openBinaryInputStream(filename, deviceName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Same argument pair and result handling as openBinaryInputStream, calling the output-side
     * delegate method instead.
     */
    public String openBinaryOutputStream(String miningDiagramInterfaceId, String filename, String deviceName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.openBinaryOutputStream(filename, deviceName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Binary counterpart of closeTextStream; as there, the server is picked from the interface id,
     * not from streamKey.
     */
    public void closeBinaryStream(String miningDiagramInterfaceId, String streamKey) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.closeBinaryStream(streamKey);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Returns the DatabaseMetadataType from the delegate, with no arguments beyond the routed id.
     */
    public DatabaseMetadataType getDatabaseMetadata(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        DatabaseMetadataType result = service.getDatabaseMetadata();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Generic pass-through of actionName, nodeName and an xml payload, all Strings, returning the
     * delegate's String; nothing here parses or checks the xml.
     */
    public String doRequest(String miningDiagramInterfaceId, String actionName, String nodeName, String xml) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.doRequest(actionName, nodeName, xml);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Forwards the OpenVariableEditorInfo and returns the VariableEditorInfo the delegate builds.
     */
    public VariableEditorInfo openVariableEditor(String miningDiagramInterfaceId, OpenVariableEditorInfo openVariableEditorInfo) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        VariableEditorInfo result = service.openVariableEditor(openVariableEditorInfo);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Forwards CloseVariableEditorInfo and returns nothing; it is routed by the same id lookup as
     * openVariableEditor, so calls made with the same id reach the same bound server.
     */
    public void closeVariableEditor(String miningDiagramInterfaceId, CloseVariableEditorInfo closeVariableEditorInfo) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.closeVariableEditor(closeVariableEditorInfo);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Returns the LinesResponseType the delegate yields; getSASOutput below differs only in the
     * delegate method it calls.
     */
    public LinesResponseType getSASLog(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        LinesResponseType result = service.getSASLog();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Counterpart of getSASLog, with the same routing and a result that is passed through
     * unchanged.
     */
    public LinesResponseType getSASOutput(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        LinesResponseType result = service.getSASOutput();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Returns the delegate's boolean for datasetName; a primitive cannot signal absence, so a
     * failure can surface only as an exception.
     */
    public boolean isTableProtected(String miningDiagramInterfaceId, String datasetName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        boolean result = service.isTableProtected(datasetName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Same shape as isTableProtected; datasetName is passed alone, with no libref argument in this
     * signature.
     */
    public boolean doesTableExist(String miningDiagramInterfaceId, String datasetName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        boolean result = service.doesTableExist(datasetName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Boolean check forwarded with filename as its only argument besides the routed id.
     */
    public boolean doesFileExist(String miningDiagramInterfaceId, String filename) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        boolean result = service.doesFileExist(filename);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Forwards tableId and a single columns String and returns the DataTable; the columns value is
     * not split or checked here.
     */
    public DataTable getColumnsMetadata(String miningDiagramInterfaceId, String tableId, String columns) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        DataTable result = service.getColumnsMetadata(tableId, columns);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Sends a DataTable to the delegate and returns the EnterpriseMinerStatus it reports; the
     * status is not examined here, so the caller has to check it to learn the outcome.
     */
    public EnterpriseMinerStatus commitChange(String miningDiagramInterfaceId, DataTable dataTable) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        EnterpriseMinerStatus result = service.commitChange(dataTable);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Forwards libref and folderName and returns the StringList from the delegate.
     */
    public StringList listFiles(String miningDiagramInterfaceId, String libref, String folderName) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        StringList result = service.listFiles(libref, folderName);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Passes the MiningResultDTO and nodeId through and returns the delegate's StringList.
     */
    public StringList importModel(String miningDiagramInterfaceId, MiningResultDTO miningResult, String nodeId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        StringList result = service.importModel(miningResult, nodeId);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Read-only query routed like the rest, returning RunningDiagramInfo as is.
     */
    public RunningDiagramInfo getRunningDiagramInfo(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        RunningDiagramInfo result = service.getRunningDiagramInfo();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Void counterpart of run; it reaches the server that handled the run only when both calls use
     * the same interface id, since the session entry for that id alone sets the target.
     */
    public void stopRun(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.stopRun();
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Sends CopyNodes and Connections together and returns the delegate's String; paste takes an
     * xml String, but nothing in this class links the two calls.
     */
    public String copy(String miningDiagramInterfaceId, CopyNodes copyNodes, Connections connections) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.copy(copyNodes, connections);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Forwards the xml with an x then a y coordinate, both ints, and returns the Layout; swapping
     * xCoordinate and yCoordinate would compile without complaint.
     */
    public Layout paste(String miningDiagramInterfaceId, String xml, int xCoordinate, int yCoordinate) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        Layout result = service.paste(xml, xCoordinate, yCoordinate);
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Returns the delegate's String, with no arguments beyond the routed id.
     */
    public String saveAsXML(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        String result = service.saveAsXML();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Forwards the orientation String as given; no set of accepted values is checked here.
     */
    public void setOrientation(String miningDiagramInterfaceId, String orientation) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        service.setOrientation(orientation);
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

    /**
     * Returns the Layout from service.reset; as in the other id-taking methods, the id is held
     * only until the finally block runs.
     */
    public Layout reset(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder {
        StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
        try {

        // Target the server bound to this id in the session, if any
        String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
        if (null != uriStr) {
            try {
                URI uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }
        Layout result = service.reset();
        return result;
        } finally {
            StatefulServiceIdHolder.clear();
        }
    }

}
