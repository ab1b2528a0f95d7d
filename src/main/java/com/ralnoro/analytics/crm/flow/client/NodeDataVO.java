package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Client value object of the data of one diagram node; the node types' VOs extend it.
 */
public class NodeDataVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String nodeName;
    public String nodeDescription;
    public int nodeType;
    public int nodeState;
    public long droppedCount;
    public List<NodeAttributeVO> nodeAttributes;
    public boolean generatedNode;
    public boolean acceptsUserOutputLinks;
    public List<SortByVO> sortByList;
    /** The node's warnings, when it has any. */
    public ProblemReportVO warningMessage;
    public String subjectID;
    public String validInputSubject;
    public String validOutputSubject;

    /**
     * Whether a code (of a cell, package, treatment or group) is valid: the rule of treatment codes
     * (see TreatmentDO#isCodeValid); an empty code is reported on its own by the callers.
     */
    public static boolean isCodeValid(String code) {
        return TreatmentDO.isCodeValid(code);
    }

    /**
     * Verifies that the state of this VO is valid; the node types add their own checks.
     *
     * @throws CIException with all the problems found, if there are any.
     */
    public void validateNodeDataVO(FlowInterface flowApi) throws CIException, RemoteException, ApplicationException {
        List<Object> errors = validateNodeDataVOImpl(flowApi);
        if (errors.size() > 0) {
            ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
            throw new CIException(resource.getResource("validation.error.txt"), errors, null);
        }
    }

    /**
     * The checks common to all node types; the list returned takes the node type's own problems.
     * The common data holds nothing to check against the flow, so the list starts empty.
     */
    protected List<Object> validateNodeDataVOImpl(FlowInterface flowApi) throws CIException, RemoteException, ApplicationException {
        return new ArrayList<Object>();
    }
}
