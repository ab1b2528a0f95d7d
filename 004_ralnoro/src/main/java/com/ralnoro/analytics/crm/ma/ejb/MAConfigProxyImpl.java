/*
 * Answers configuration requests from the marketing-automation client. Most methods fetch the MA
 * configuration bean from WebAppContext, pass it the caller's SID and convert the returned data
 * objects into value objects. Most of them also catch any Throwable, pass it to the inherited
 * handleException, and then fall back to an empty list or null. The function hierarchy is built in
 * fixed steps: a resource bundle is turned into an XML Document, argument types are read, then
 * functions, which are grouped into categories and sorted case-insensitively at every level. Other
 * methods list time zones, substitute variables into strings, validate prompt definitions and
 * build localized problem reports.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.client.SubstMarkerDO;
import com.ralnoro.analytics.crm.client.SubstMarkerVO;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.SubstVariableVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringDO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailVO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseVO;
import com.ralnoro.analytics.crm.ma.client.MAConfigProxy;
import com.ralnoro.analytics.crm.ma.client.SharingDetailsVO;
import com.ralnoro.analytics.crm.ma.client.TimeZoneVO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyEventPayloadVO;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.crm.util.client.IANATimeZone;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.expression.FunctionCategoryVO;
import com.ralnoro.ci.services.common.expression.FunctionVO;
import com.ralnoro.ci.services.common.promptbuilder.BuilderPromptsConverter;
import com.ralnoro.ci.services.common.promptbuilder.RootGroupVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MAConfigProxyImpl extends BaseProxyImpl implements MAConfigProxy {

    public MAConfigProxyImpl() {
    }

    /**
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigProxy#getCIAsyncMessageFilter()
     */
    @Override
    public String getCIAsyncMessageFilter() throws CIException {

        // Builds a filter of the form MASessionId = 'id'; for a session id of abc123 the result is
        // MASessionId = 'abc123'. The id is inserted without escaping, so it is used exactly as
        // the session reports it.
        StringBuilder buf = new StringBuilder();
        buf.append("MASessionId");
        buf.append(" = ");
        buf.append("'").append(this.getMAUser().getSessionId().asString()).append("'");
        return buf.toString();
    }

    /**
     * Builds a folder tree of the stored processes available to the current user.
     * 
     * @return the folder model of the stored processes
     */
    @SuppressWarnings("rawtypes")
    public List getStoredProcessHierarchy() throws CIException {
        // Starts as an empty list, so the caller gets an empty list rather than null if
        // handleException returns after a failure.
        List<Object> result = new ArrayList<Object>();
        try {
            PathTrie root = new PathTrie(null);
            SID sid = getSID();
            List<StoredProcDetailDO> processes = WebAppContext.getMAConfigBean().getStoredProcessList(sid);
            for (StoredProcDetailDO process : processes) {
                StoredProcDetailVO processConcise = process.toStoredProcDetailVO("");
                // Processes with no folder are added under a null path, so PathTrie decides where
                // unfiled processes sit in the tree.
                String path = processConcise.folder == null ? null : processConcise.folder.pathName;
                root.add(path, processConcise);
            }
            // The trie is flattened into the folder model only after every process has been added,
            // with labels in the current request locale.
            result = root.getFolderModel(LocaleHolder.getLocale());
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

    public List<TimeZoneVO> getAvailableTimeZones() throws CIException {
        Locale locale = LocaleHolder.getLocale();
        long currentTime = System.currentTimeMillis();

        // The shared IANA id array is cloned before sorting, so the static array keeps its own
        // order for other users.
        String[] timeZoneIds = IANATimeZone.IANA_TIME_ZONE_IDS.clone();
        // This sorts a copy of the IANA id array, so the zones are returned in alphabetical order
        // of id.
        Arrays.sort(timeZoneIds);

        List<TimeZoneVO> timeZones = new ArrayList<TimeZoneVO>(timeZoneIds.length);
        for (String timeZoneId : timeZoneIds) {
            // TimeZone.getTimeZone falls back to GMT for an id the JVM does not know, so such an
            // entry would show GMT data under that position.
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);

            TimeZoneVO vo = new TimeZoneVO();
            vo.id = timeZone.getID();
            vo.displayName = timeZone.getDisplayName(locale);
            // The offset is in milliseconds at the current instant, so it includes daylight saving
            // when active; for example, a zone at UTC+1 with summer time in effect reports
            // 7200000.
            vo.offset = timeZone.getOffset(currentTime);

            timeZones.add(vo);
        }

        return timeZones;
    }

    /**
     * Gets list of Libraries available
     */
    public List<LibraryConciseVO> getLibraries() throws CIException {
        List<LibraryConciseVO> rv = new ArrayList<LibraryConciseVO>();
        try {
            MAConfigBean cm = WebAppContext.getMAConfigBean();
            List<LibraryConciseDO> libs = cm.getLibraries(getSID());
            for (LibraryConciseDO lib : libs) {
                rv.add(lib.toLibraryConciseVO());
            }
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return rv;
    }

    /**
     * Gets a specific Library by name, or null if none matches
     */
    public LibraryConciseVO getLibrary(String libraryName) throws CIException {
        // Fetches the full library list on every call and scans it in order, so the first library
        // whose name matches exactly, including case, is returned.
        List<LibraryConciseVO> libs = getLibraries();
        for (LibraryConciseVO lib : libs) {
            if (lib.name.equals(libraryName)) {
                return lib;
            }
        }
        return null;
    }

    /**
     * Gets list of table columns in library/table
     */
    public List<ColumnConciseVO> getTableColumns(String libName, String tableName) throws CIException {
        List<ColumnConciseVO> rv = new ArrayList<ColumnConciseVO>();
        try {
            MAConfigBean cm = WebAppContext.getMAConfigBean();
            // Columns come from the bean for the given library and table; on failure the list
            // stays empty if handleException returns.
            List<ColumnConciseDO> cols = cm.getTableColumns(getSID(), libName, tableName);
            for (ColumnConciseDO col : cols) {
                rv.add(col.toColumnConciseVO());
            }
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return rv;
    }

    /**
     * Fills in the substituted text and marker ranges on the given object and returns that same
     * object; a null argument is returned as null without any work.
     */
    public SubstitutableStringVO setSubstitutedString(SubstitutableStringVO substitutableStringVO) throws CIException {
        if (substitutableStringVO != null) {
            SubstitutableStringDO substitutableStringDO = new SubstitutableStringDO(substitutableStringVO.rawValue);
            // Variables are keyed by name, so if two variables share a name only one survives, and
            // which one depends on the iteration order of the source Set.
            Map<String, SubstVariableDO> substitutionVarsDO = new HashMap<String, SubstVariableDO>();
            Set<SubstVariableVO> substitutionVarsVOs = substitutableStringVO.substitutionVars;
            if (substitutionVarsVOs != null) {
                for (SubstVariableVO substVariableVO : substitutionVarsVOs) {
                    if (substVariableVO != null) {
                        SubstVariableDO substVariableDO = new SubstVariableDO(substVariableVO.name, substVariableVO.value);
                        substVariableDO.setDescription(substVariableVO.description);
                        substitutionVarsDO.put(substVariableVO.name, substVariableDO);
                    }
                }
                // When the VO has no variable set at all, no map is set on the data object, which
                // differs from setting an empty map.
                substitutableStringDO.setSubstitutionVars(substitutionVarsDO);
            }
            // The substitution must run before getSubstitutedString and getMarkers are read, since
            // both come from this step.
            substitutableStringDO.createSubstitutedString();
            substitutableStringVO.substitutedString = substitutableStringDO.getSubstitutedString();
            Set<SubstMarkerDO> markers = substitutableStringDO.getMarkers();
            if (markers != null) {
                // A fresh marker set replaces any markers the VO already carried; if the data
                // object reports null markers, the old ones are left in place.
                substitutableStringVO.markers = new HashSet<SubstMarkerVO>();
                for (SubstMarkerDO substMarkerDO : markers) {
                    SubstMarkerVO substMarkerVO = new SubstMarkerVO();
                    // Each marker is a half-open range: startInclusive is the first character of a
                    // substituted span and endExclusive is one past its last.
                    substMarkerVO.startInclusive = substMarkerDO.getStart();
                    substMarkerVO.endExclusive = substMarkerDO.getEnd();
                    substitutableStringVO.markers.add(substMarkerVO);
                }
            }
        }
        return substitutableStringVO;
    }

    /**
     * Returns null when no problems are found, otherwise a localized report headed by the prompt
     * builder warning text.
     */
    public ProblemReportVO validateHtmlPrompts(RootGroupVO rootGroupVO, List<CustomDetailPageVO> otherPages) throws CIException {
        ProblemReportVO result = null;
        try {
            PromptValuesInterface prompts = BuilderPromptsConverter.createPromptDefnitions(rootGroupVO);
            ProblemReport pr = PromptLoaderHelper.validatePromptValues(prompts);
            if (pr == null) {
                // Tags are only checked against other pages when the prompts pass their own
                // validation and at least one other page is given, so at most one of the two
                // reports is ever returned.
                if (otherPages != null && otherPages.size() > 0) {
                    pr = PromptLoaderHelper.validateTagsAmongPromptValues(prompts, otherPages);
                }
            }
            if (pr != null) {
                Locale locale = LocaleHolder.getLocale();
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                result = pr.toProblemReportVO(locale, helper.getResource("PromptBuilder.warningMsg.txt"));
            }
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

    /**
     * The function hierarchy is a listing of the legal
     * functions/operations/macros which are required to build
     * expressions. The category and function structure is
     * loaded from resource files.
     * 
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigProxy#getFunctionHierarchy(String)
     */
    public List<?> getFunctionHierarchy(String flowType) throws CIException {
        ResourceBundle functionResources;
        List<Object> returnList = new ArrayList<Object>();
        try {
            // Only the exact flow type maFlow uses the default function tree; any other value,
            // including null, uses the decision function tree. Both branches then run the same
            // steps in the same order.
            if ("maFlow".equals(flowType)) {
                functionResources = ResourceBundle.getBundle("com.ralnoro.analytics.crm.cm.client.DefaultFunctionTree", LocaleHolder.getLocale());
                Document doc = XMLUtil.resourcePropertiesToXML(functionResources);
                // Argument types must be read first, because getListOfFunctions looks up each
                // argument's text in this map to build the insert text.
                Map<String, String> argumentTypes = getArgumentTypes(doc);
                List<FunctionVO> fvoList = getListOfFunctions(doc, argumentTypes);
                categoriseFunctions(doc, fvoList, returnList);
            } else {
                functionResources = ResourceBundle.getBundle("com.ralnoro.analytics.crm.cm.client.DecisionFunctionTree", LocaleHolder.getLocale());
                Document doc = XMLUtil.resourcePropertiesToXML(functionResources);
                Map<String, String> argumentTypes = getArgumentTypes(doc);
                List<FunctionVO> fvoList = getListOfFunctions(doc, argumentTypes);
                categoriseFunctions(doc, fvoList, returnList);
            }
        } catch (Throwable throwable) {
            handleException(throwable);
        }

        // Sorting runs even after a caught failure, so the caller gets whatever categories were
        // added before the error, in sorted order.
        sortFunctions(returnList);
        return returnList;
    }

    /**
     * Reads the children of the first ArgumentType element into a map from each child's node name
     * to the text of its first child.
     */
    private Map<String, String> getArgumentTypes(Document doc) {
        Map<String, String> retVal = new HashMap<String, String>();

        //Get all the Argument Type Nodes and add them to the map
        NodeList argumentTypeNodeList = doc.getElementsByTagName("ArgumentType").item(0).getChildNodes();

        for (int ati = 0; ati < argumentTypeNodeList.getLength(); ati++) {
            Node argumentType = argumentTypeNodeList.item(ati);
            retVal.put(argumentType.getNodeName(), argumentType.getFirstChild().getTextContent());
        }
        return retVal;
    }

    private List<FunctionVO> getListOfFunctions(Document doc, Map<String, String> argumentTypes) {

        //Get all the Function child nodes
        NodeList functionNodeList = doc.getElementsByTagName("Format").item(0).getChildNodes();

        List<FunctionVO> fvoList = new ArrayList<FunctionVO>();
        //Loop through all the Function nodes and extract the function data
        for (int fi = 0; fi < functionNodeList.getLength(); fi++) {
            FunctionVO fnvo = new FunctionVO();
            // Function node
            Node functionNode = functionNodeList.item(fi);
            // Function node child nodes: arg description displayname category fmt
            NodeList elementList = functionNode.getChildNodes();
            String formatString = "";
            Object[] params = null;
            // Loop through the function datapoints and populate the FunctionVO
            for (int ei = 0; ei < elementList.getLength(); ei++) {
                Node element = elementList.item(ei);
                if (element.getNodeName().equals("Description")) {
                    fnvo.description = element.getTextContent();
                } else if (element.getNodeName().equals("DisplayName")) {
                    fnvo.label = element.getTextContent();
                } else if (element.getNodeName().equals("Category")) {
                    fnvo.categoryLabel = element.getTextContent();
                } else if (element.getNodeName().equals("fmt")) {
                    // if the element is the format string hold the value to be formatted with placements at the end
                    formatString = element.getTextContent();
                } else if (element.getNodeName().equals("arg")) {
                    NodeList argList = element.getChildNodes();
                    // The array is sized by the number of children under arg, so the numeric
                    // suffixes must lie between zero and that count minus one.
                    params = new Object[argList.getLength()];
                    //Insert the arguments into an array object at the array position given by the numeric node name
                    for (int ai = 0; ai < argList.getLength(); ai++) {
                        Node argumentElement = argList.item(ai);
                        String numericText = argumentElement.getNodeName();
                        // Argument nodes are named with XMLUtil.NUMERIC_PREFIX followed by a
                        // position; the digits after the prefix give the slot in params, so
                        // children may appear in any order.
                        if (numericText.startsWith(XMLUtil.NUMERIC_PREFIX)) {
                            String ns = numericText.substring(XMLUtil.NUMERIC_PREFIX.length());
                            if (ns.matches("[0-9]*")) {
                                int i = Integer.parseInt(ns);
                                // The argument's text is translated through the argument type map;
                                // text with no entry leaves null in that slot.
                                params[i] = argumentTypes.get(argList.item(ai).getTextContent());
                            }
                        }
                    }
                }
            }
            // The empty literal acts as a marker that no fmt element was seen, in which case
            // insertText and selectionText are left unset.
            if (formatString != "") {
                if (params != null) {
                    // Placeholders such as {0} are filled from params; with fmt ABS({0}) and param
                    // 0 mapped to expr, insertText becomes ABS(expr) and selectionText becomes
                    // expr.
                    fnvo.insertText = MessageFormat.format(formatString, params);
                    // The selection text is always the first argument's type, so the client can
                    // select that placeholder after inserting the function.
                    fnvo.selectionText = (String) params[0];
                } else {
                    fnvo.insertText = formatString;
                    fnvo.selectionText = "";
                }
            }
            // Every child of Format becomes a FunctionVO, even one with no DisplayName or fmt.
            fvoList.add(fnvo);
        }

        return fvoList;
    }

    /**
     * Builds one FunctionCategoryVO per child of the first FnCategory element and appends it to
     * returnList in document order; sorting happens later.
     */
    private void categoriseFunctions(Document doc, List<FunctionVO> fvoList, List<Object> returnList) {
        //Get all the FnCategory Nodes
        NodeList categoryNodeList = doc.getElementsByTagName("FnCategory").item(0).getChildNodes();

        // for all categories
        for (int i = 0; i < categoryNodeList.getLength(); i++) {

            Node categoryNode = categoryNodeList.item(i);

            FunctionCategoryVO fcvo = new FunctionCategoryVO();

            fcvo.label = categoryNode.getTextContent();

            // Find all the functions which match the category label
            List<FunctionVO> functions = new ArrayList<FunctionVO>();
            // Matching is by exact label, so a function with no category or an unlisted one
            // appears in no category, and duplicate category labels each get the same functions.
            for (FunctionVO function : fvoList) {
                if (function.categoryLabel != null) {
                    if (function.categoryLabel.equals(fcvo.label)) {
                        functions.add(function);
                    }
                }
            }
            // set the FunctionVO children
            fcvo.children = functions;
            // The category becomes a node in the return list along with it's children
            returnList.add(fcvo);
        }
    }

    /**
     * Sorts in place, then recurses into each category's children, so labels are ordered
     * case-insensitively at every level of the tree.
     */
    private void sortFunctions(List<?> functions) {

        Collections.sort(functions, new FunctionLabelComparator());

        for (Object obj : functions) {

            if (obj instanceof FunctionCategoryVO) {
                sortFunctions(((FunctionCategoryVO) obj).children);
            }
        }
    }

    private static class FunctionLabelComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            String l1 = getLabel(o1);
            String l2 = getLabel(o2);

            // Case is ignored, so labels such as abs and ABS compare as equal and keep their
            // relative order, since Collections.sort is stable.
            return l1.compareToIgnoreCase(l2);
        }

        private String getLabel(Object o) {
            // Anything that is not a FunctionVO is cast to FunctionCategoryVO, so the lists being
            // sorted must hold only these two types.
            return o instanceof FunctionVO ? ((FunctionVO) o).label : ((FunctionCategoryVO) o).label;
        }
    }

    public SharingDetailsVO getSharingDetailsForDefinition(String defId, String objectType) throws CIException {
        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // The bean's result is returned directly; null is returned only when handleException
            // returns after a failure.
            return config.getSharingDetailsForDefinition(this.getSID(), defId, objectType);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return null;
    }

    /**
     * Returns a list of definitions that are eligible to be shared by the current user in a particular context.
     * @return a list of definitions that the user can share
     */
    public List<BaseVO> getSharableDefinitions(String[] defTypes, BusinessContextConciseVO bc) throws CIException {
        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // The business context's root data folder path has its forward slashes turned into
            // backslashes before the call, for example /Root/Data becomes \Root\Data.
            return config.getSharableDefinitions(this.getSID(), defTypes, bc.getRootDataFolderPath().replace("/", "\\"), bc.getName());
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return null;
    }

    public ProblemReportVO shareDefinitions(List<SharableDefinitionVO> defList, BusinessContextConciseVO bc, String destFolderUrl) throws CIException {
        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // The destination folder is wrapped as a FolderDO built from the URL string given by
            // the client.
            FolderDO folderDO = new FolderDO(destFolderUrl);
            ProblemReport pr = config.shareDefinitions(this.getSID(), defList, bc.getName(), folderDO);

            Locale locale = LocaleHolder.getLocale();
            ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
            // Unlike setObjectsHidden, the report is always converted and returned, even when it
            // holds no problems, using the share warnings header.
            return pr.toProblemReportVO(LocaleHolder.getLocale(), helper.getResource("definition.shareWarnings.txt"));
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return null;
    }

    public ProblemReportVO setObjectsHidden(List<LockableVO> objects, boolean hidden) throws CIException {
        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            ProblemReport pr = config.setObjectsHidden(this.getSID(), objects, hidden);
            // A localized report is returned only when the bean reports problems; a clean result
            // falls through to return null.
            if (ProblemReport.hasProblems(pr)) {
                Locale locale = LocaleHolder.getLocale();
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                return pr.toProblemReportVO(LocaleHolder.getLocale(), helper.getResource("hiddenError.txt"));
            }
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return null;
    }

    public List<DeploymentEnvironmentVO> getDeploymentEnvironments(String bcId) throws CIException {
        try {
            SID sid = getSID();
            MAConfigBean config = WebAppContext.getMAConfigBean();
            return config.getDeploymentEnvironments(sid, bcId);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return null;
    }

    public void setDeploymentEnvironments(String bcId, List<DeploymentEnvironmentVO> depEnvs) throws CIException {
        try {
            SID sid = getSID();
            // The remote deployment capability is checked before the bean is called, so a caller
            // without it never reaches setDeploymentEnvironments and the failure goes to
            // handleException.
            CapabilityHelper.assertRDMCapability(null, "RDMManageRemoteDeploymentEnvironments", getLog(getSID()), this.getSID());
            MAConfigBean config = WebAppContext.getMAConfigBean();
            config.setDeploymentEnvironments(sid, bcId, depEnvs);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
    }

    @Override
    public AsyncProxyEventPayloadVO getAsyncPayload(String tokenId) throws CIException {
        Log l = getLog(getSID());
        AsyncProxyEventPayloadVO payload = WebAppContext.getTaskManagerBean().getAsyncEventPayload(tokenId);
        // The level 9 debug check comes first so the message string is only built when that level
        // is on.
        if (l.isDebugEnabled(9)) {
            l.debug(9, "<R getAsyncPayload for " + tokenId, new Object[0]);
        }
        return payload;
    }

    public List<String> getAuthDomains() throws CIException {
        List<String> rv = new ArrayList<String>();
        try {
            MAConfigBean cm = WebAppContext.getMAConfigBean();
            // The bean's list replaces the empty default, so the caller gets an empty list only if
            // the lookup fails and handleException returns.
            rv = cm.getAuthDomains(getSID());
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return rv;
    }

    public boolean isSelectNodeLookAheadDisabled() throws CIException {
        // Only the presence of the system property matters: set to any value, even false, it turns
        // look-ahead off.
        boolean disableLookAhead = System.getProperties().containsKey("sas.ci.disableSelectNodeLookAhead");
        getLog(getSID()).debug("isSelectNodeLookAheadDisabled = " + disableLookAhead + " -- for -Dsas.ci.disableSelectNodeLookAhead");
        return disableLookAhead;
    }

}
