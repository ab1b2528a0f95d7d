package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternFilter;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.HoldingTableData;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.DataPatternBaseAndPrecedence;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaDiscreteValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaGroupVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaIntervalValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaValueMetadataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.ExecExtractVarInfoID;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionLogInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.InvalidClassException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * SQLExpressionDO internal support class.
 */
public final class SQLExpressionDOCore
{
   private static final String sourceDPF = "DPF";

   // logging helper class
   private static class SQLExpressionLogger implements SQLExpressionLogInterface
   {
      private String _logContext = null;
      private Log _logger = null;

      /**
       * withThreadID is not used.
       */
      public SQLExpressionLogger(SID sid, String className, String context, boolean withThreadID)
      {
         _logger = new Log(className, sid);
         _logContext = context;
      }

      public SQLExpressionLogger(Log log, String className, String context)
      {
         _logger = log;
         _logContext = context;
      }

      public void logMessage(int depth, String message)
      {
         StringBuffer log = new StringBuffer();

         // Negative depths count as 0, and a context adds one level. So depth 1 with context "ctx"
         // logs "ctx", then four spaces, then the message.
         if (depth < 0)
         {
            depth = 0;
         }

         if (null != _logContext)
         {
            log.append(_logContext);
            depth++;
         }

         // Each level indents by two spaces.
         while (depth > 0)
         {
            log.append("  ");
            depth--;
         }

         log.append(message);

         _logger.debug(log);
      }

      public void logMessage(String message)
      {
         logMessage(0, message);
      }
   }

   // class to execute the refresh of var ref data
   private static class ExecRefreshVarRefDO implements SQLExprExecInterface
   {
      private SID _sid;
      private boolean _changedData = false;

      public ExecRefreshVarRefDO(SID sid)
      {
         _sid = sid;
      }

      public boolean isAbort()
      {
         return false;
      }

      public boolean hasChangedData()
      {
         return _changedData;
      }

      public void executeOn(AbstractNodeDO node) throws ApplicationException
      {
         if (node instanceof FilterNodeDO)
         {
            FilterNodeDO filterNode = (FilterNodeDO) node;
            VarRefDO varRef = filterNode.getVarRef();

            if (null == varRef)
            {
               return;
            }

            VarInfoDO varInfo = FlowBean
                  .getVarInfoDO(_sid, varRef.getVarInfoId());

            if (null == varInfo)
            {
               return;
            }

            // Only differing references are replaced, so hasChangedData reports whether any filter
            // actually changed. Filters without a reference, or whose data item can no longer be
            // found, are left alone.
            if (!varRef.sameAs(varInfo))
            {
               varRef.setVarInfoDO(varInfo);
               _changedData = true;
            }
         }
      }
   }

   // class to check if a filter references the given var info id
   private static class ExecContainsVarInfoID implements SQLExprExecInterface
   {
      private boolean _hasVarInfoID = false;
      private String _varInfoID;

      public ExecContainsVarInfoID(String varInfoID)
      {
         _varInfoID = varInfoID;
      }

      public boolean hasVarInfoID()
      {
         return _hasVarInfoID;
      }

      public boolean isAbort()
      {
         // Once a match is found, abort is requested so the rest of the tree need not be visited.
         return _hasVarInfoID;
      }

      public void executeOn(AbstractNodeDO node)
      {
         if (node instanceof FilterNodeDO)
         {
            VarRefDO refDO = ((FilterNodeDO) node).getVarRef();

            if (null != refDO && _varInfoID.equals(refDO.getVarInfoId()))
            {
               _hasVarInfoID = true;
            }
         }
      }
   }

   // class to check if a filter uses a custom detail or tag of the given page
   private static class ExecContainsCustomDetailsOrTags implements
         SQLExprExecInterface
   {
      private boolean _hasCustomDetailOrTag = false;
      private String _customDetailPage;

      public ExecContainsCustomDetailsOrTags(String customDetailPage)
      {
         _customDetailPage = customDetailPage;
      }

      public boolean hasCustomDetailOrTag()
      {
         return _hasCustomDetailOrTag;
      }

      public boolean isAbort()
      {
         return _hasCustomDetailOrTag;
      }

      public void executeOn(AbstractNodeDO node)
      {
         if (node instanceof FilterNodeDO)
         {
            if (((FilterNodeDO) node).getValues() != null)
            {
               for (Object singleValue : ((FilterNodeDO) node).getValues())
               {
                  if (singleValue instanceof VarInfoBriefDO)
                  {
                     VarInfoBriefDO briefDO = (VarInfoBriefDO) singleValue;

                     if ((briefDO.isCampaignCustomDetail() || briefDO
                           .isCustomTag())
                           && briefDO.getCustomDetailPageName() != null
                           && briefDO.getCustomDetailPageName().equals(
                                 _customDetailPage))
                     {
                        _hasCustomDetailOrTag = true;
                     }
                  }
               }
            }
         }
      }
   }

   // class to check if a filter uses a campaign attribute
   private static class ExecContainsCampaignAttribute implements
         SQLExprExecInterface
   {
      private boolean _hasCampAttrib = false;
      private String _attribId;

      public ExecContainsCampaignAttribute(String attribId)
      {
         _attribId = attribId;
      }

      public boolean hasCampaignAttribute()
      {
         return _hasCampAttrib;
      }

      public boolean isAbort()
      {
         return _hasCampAttrib;
      }

      public void executeOn(AbstractNodeDO node)
      {
         if (node instanceof FilterNodeDO)
         {
            if (((FilterNodeDO) node).getValues() != null)
            {
               for (Object singleValue : ((FilterNodeDO) node).getValues())
               {
                  if (singleValue instanceof VarInfoBriefDO)
                  {
                     VarInfoBriefDO briefDO = (VarInfoBriefDO) singleValue;

                     if (briefDO.isCampaignAttribute())
                     {
                        // A null attribute id matches any campaign attribute.
                        if (_attribId == null)
                        {
                           _hasCampAttrib = true;
                        }
                        else if (briefDO.getId() != null
                              && briefDO.getId().equals(_attribId))
                        {
                           _hasCampAttrib = true;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   // class to check sanity of the expression
   private static class ExecIsExpressionSane implements SQLExprExecInterface
   {
      private SID _sid;
      private CampaignDO _campaignDO;
      // accumulation of problems
      private ProblemReport _pr;
      
      private final String _nodeID;
      private final String _nodeName;

      ExecIsExpressionSane(SID sid, CampaignDO campDO, String nodeID, String nodeName)
      {
         _sid = sid;
         _campaignDO = campDO;
         _nodeID = nodeID;
         _nodeName = nodeName;
      }

      public boolean isAbort()
      {
         return false;
      }

      /**
       * isAbort is always false, so every node is visited and all problems are collected into one
       * report.
       */
      public void executeOn(AbstractNodeDO node)
      {
         try
         {
            _pr = ProblemReport.addAll(node.isSane(_nodeID, _nodeName), _pr);
         }
         catch (ApplicationException e)
         {
            // ignored, the remaining checks still run
         }

         if (node instanceof FilterNodeDO)
         {
            FilterNodeDO fNode = (FilterNodeDO) node;

            if (fNode.getValues() != null)
            {
               DataPatternManagerBean dp = WebAppContext
                     .getDataPatternManagerBean();
               CampaignDefinitionDO campDef = null;
               String campaignName = null;
               String campaignCode = null;
               String campaignDescr = null;

               // Without a campaign, every custom detail and tag is reported as not found, with a
               // null campaign name.
               if (_campaignDO != null)
               {
                  campDef = _campaignDO.getDefinition();
                  campaignName = _campaignDO.getName();
                  campaignCode = _campaignDO.getCode();
                  campaignDescr = _campaignDO.getDescription();
               }

               for (Object value : fNode.getValues())
               {
                  if (FilterNodeDO.isValueCustomDetail(value))
                  {
                     VarInfoBriefDO infoDO = (VarInfoBriefDO) value;

                     if (campDef != null)
                     {
                        List<FieldInfoDO> info = campDef
                              .getPromptBasedUserDefinedFields(
                                    infoDO.getCustomDetailPageName(),
                                    infoDO.getId());
                        Object customValue = null;

                        // Only the first matching field is used.
                        if (info != null && info.size() > 0)
                        {
                           customValue = FieldInfoDO.getValue(info.get(0));

                           if (customValue != null)
                           {
                              ((VarInfoBriefDO) value)
                                    .setCustomValue(customValue);

                              // ensure that the datatype of the custom detail
                              // is in sync with the datatype of the data item
                              if (!typesMatch(fNode.getVarRef(), info.get(0)))
                              {
                                 Serializable[] args =
                                    { infoDO.getName()
                                    };

                                 _pr = ProblemReport
                                       .addProblem(
                                             new MAProblem(
                                                   "userException",
                                                   ErrorCode.CUSTOM_DETAIL_INCOMPATIBLE,
                                                   _nodeID,
                                                   _nodeName,
                                                   args), _pr);
                              }
                           }
                           else
                           {
                              Serializable[] args =
                                 { infoDO.getCustomDetailPageName() + "."
                                       + infoDO.getName()
                                 };

                              _pr = ProblemReport
                                    .addProblem(
                                          new MAProblem(
                                                "userException",
                                                ErrorCode.CUSTOM_DETAIL_NO_VALUE,
                                                _nodeID,
                                                _nodeName,
                                                args), _pr);
                           }
                        }
                        else
                        {
                           Serializable[] args =
                              { infoDO.getName(),
                                 campaignName
                              };

                           _pr = ProblemReport
                                 .addProblem(
                                       new MAProblem(
                                             "userException",
                                             ErrorCode.CUSTOM_DETAIL_NOT_FOUND_FOR_SELECT,
                                             _nodeID,
                                             _nodeName,
                                             args), _pr);
                        }
                     }
                     else
                     {
                        Serializable[] args =
                           { infoDO.getName(),
                              campaignName
                           };

                        _pr = ProblemReport
                              .addProblem(
                                    new MAProblem(
                                          "userException",
                                          ErrorCode.CUSTOM_DETAIL_NOT_FOUND_FOR_SELECT,
                                          _nodeID,
                                          _nodeName,
                                          args), _pr);
                     }
                  }
                  else if (FilterNodeDO.isValueCustomDetailTag(value))
                  {
                     VarInfoBriefDO infoDO = (VarInfoBriefDO) value;

                     if (campDef != null)
                     {
                        FieldInfoDO info = campDef
                              .getTaggedUserDefinedField(infoDO.getName());
                        Object customValue = null;

                        if (info != null)
                        {
                           customValue = FieldInfoDO.getValue(info);

                           if (customValue != null)
                           {
                              ((VarInfoBriefDO) value)
                                    .setCustomValue(customValue);

                              // ensure that the datatype of the custom tag
                              // is in sync with the datatype of the data item
                              if (!typesMatch(fNode.getVarRef(), info))
                              {
                                 Serializable[] args =
                                    { infoDO.getName()
                                    };

                                 _pr = ProblemReport
                                       .addProblem(
                                             new MAProblem(
                                                   "userException",
                                                   ErrorCode.CUSTOM_TAG_INCOMPATIBLE,
                                                   _nodeID,
                                                   _nodeName,
                                                   args), _pr);
                              }
                           }
                           else
                           {
                              Serializable[] args =
                                 { infoDO.getName()
                                 };

                              _pr = ProblemReport
                                    .addProblem(
                                          new MAProblem(
                                                "userException",
                                                ErrorCode.CUSTOM_TAG_NO_VALUE,
                                                _nodeID,
                                                _nodeName,
                                                args), _pr);
                           }
                        }
                        else
                        {
                           Serializable[] args =
                              { infoDO.getName(),
                                 campaignName
                              };

                           _pr = ProblemReport
                                 .addProblem(
                                       new MAProblem(
                                             "userException",
                                             ErrorCode.CUSTOM_TAG_NOT_FOUND_FOR_SELECT,
                                             _nodeID,
                                             _nodeName,
                                             args), _pr);
                        }
                     }
                     else
                     {
                        Serializable[] args =
                           { infoDO.getName(),
                              campaignName
                           };

                        _pr = ProblemReport
                              .addProblem(
                                    new MAProblem(
                                          "userException",
                                          ErrorCode.CUSTOM_TAG_NOT_FOUND_FOR_SELECT,
                                          _nodeID,
                                          _nodeName,
                                          args), _pr);
                     }
                  }
                  else if (FilterNodeDO.isValueCampaignAttribute(value))
                  {
                     Object customValue = null;
                     VarInfoBriefDO campAttribInfoDO = (VarInfoBriefDO) value;
                     String attribId = campAttribInfoDO.getId();

                     // Only the name, code and description attributes have a value. Any other
                     // attribute id gets none and is neither filled in nor reported.
                     if ("CampaignNameAttributeItemId".equals(attribId))
                     {
                        customValue = campaignName;
                     }
                     else if ("CampaignCodeAttributeItemId".equals(attribId))
                     {
                        customValue = campaignCode;
                     }
                     else if ("CampaignDescriptionAttributeItemId"
                           .equals(attribId))
                     {
                        customValue = campaignDescr;
                     }

                     if (customValue != null)
                     {
                        ((VarInfoBriefDO) value).setCustomValue(customValue);

                        // the campaign attribute values are characters,
                        // so the data item type must be char
                        if (!"Char".equals(fNode.getVarRef()
                              .getType()))
                        {
                           Serializable[] args =
                              { campAttribInfoDO.getName()
                              };

                           _pr = ProblemReport
                                 .addProblem(
                                       new MAProblem(
                                             "userException",
                                             ErrorCode.CAMPAIGN_ATTRIBUTE_INCOMPATIBLE,
                                             _nodeID,
                                             _nodeName,
                                             args), _pr);
                        }
                     }
                  }
                  else if (FilterNodeDO.isValueDataItem(value))
                  {
                     // ensure that aggregate, discrete/interval levels or
                     // types of the data item value haven't changed
                     try
                     {
                        VarInfoDO infoDO = dp.getVarInfo(_sid,
                              ((VarInfoBriefDO) value).getId());

                        if (infoDO != null)
                        {
                           // The value's data item is looked up again. An aggregate item, a level
                           // change in either direction, and a type change are each reported; the
                           // type change is also reported as DATA_ITEM_CHANGED_LEVEL.
                           if (infoDO.isAggregate())
                           {
                              Serializable[] args =
                                 { ((VarInfoBriefDO) value).getName()
                                 };

                              _pr = ProblemReport
                                    .addProblem(
                                          new MAProblem(
                                                "userException",
                                                ErrorCode.DATA_ITEM_CHANGED_AGGREGATE,
                                                _nodeID,
                                                _nodeName,
                                                args), _pr);
                           }

                           if ("Interval".equals(infoDO.getLevel())
                                 && fNode.getVarRef().isDiscrete())
                           {
                              Serializable[] args =
                                 { ((VarInfoBriefDO) value).getName()
                                 };

                              _pr = ProblemReport
                                    .addProblem(
                                          new MAProblem(
                                                "userException",
                                                ErrorCode.DATA_ITEM_CHANGED_LEVEL,
                                                _nodeID,
                                                _nodeName,
                                                args), _pr);
                           }
                           else if (!"Interval"
                                 .equals(infoDO.getLevel())
                                 && !fNode.getVarRef().isDiscrete())
                           {
                              Serializable[] args =
                                 { ((VarInfoBriefDO) value).getName()
                                 };

                              _pr = ProblemReport
                                    .addProblem(
                                          new MAProblem(
                                                "userException",
                                                ErrorCode.DATA_ITEM_CHANGED_LEVEL,
                                                _nodeID,
                                                _nodeName,
                                                args), _pr);
                           }

                           if (!fNode.getVarRef().getType()
                                 .equals(((VarInfoBriefDO) value).getVarType()))
                           {
                              Serializable[] args =
                                 { ((VarInfoBriefDO) value).getName()
                                 };

                              _pr = ProblemReport
                                    .addProblem(
                                          new MAProblem(
                                                "userException",
                                                ErrorCode.DATA_ITEM_CHANGED_LEVEL,
                                                _nodeID,
                                                _nodeName,
                                                args), _pr);
                           }
                        }
                     }
                     catch (ApplicationException e)
                     {
                        // ignored, the data item could not be looked up
                     }
                  }
               }
            }
         }
      }

      /**
       * Return the problem report for all found problems after this class is
       * successfully executed.
       * 
       * @return The ProblemReport object containing the found problems.
       */
      public ProblemReport getPR()
      {
         return _pr;
      }

      /**
       * Checks if data types match between a data item and custom detail
       * 
       * @param lhsItem
       * @param rhsItem
       * @return true if the types match, otherwise false
       */
      private boolean typesMatch(VarRefDO lhsItem, FieldInfoDO rhsItem)
      {
         // Only the listed pairs of field data type code and data item type match. Every other
         // pair, including an unknown code, counts as incompatible.
         boolean match = false;
         final int rhsDataType = rhsItem.getDataType();
         final String lhsDataType = lhsItem.getType();

         // compatible combinations of field data type and data item type
         if (2 == rhsDataType
               && "Char".equals(lhsDataType))
         {
            match = true;
         }
         else if (1 == rhsDataType
               && "Date".equals(lhsDataType))
         {
            match = true;
         }
         else if (0 == rhsDataType
               && "Numeric".equals(lhsDataType))
         {
            match = true;
         }
         else if (11 == rhsDataType
               && "Date".equals(lhsDataType))
         {
            match = true;
         }
         else if (10 == rhsDataType
               && "Numeric".equals(lhsDataType))
         {
            match = true;
         }
         else if (0 == rhsDataType
               && "Date".equals(lhsDataType))
         {
            match = true;
         }
         else if (10 == rhsDataType
               && "Date".equals(lhsDataType))
         {
            match = true;
         }

         return match;
      }
   }

   // class to convert UI classes
   private static class UIConversionContext
   {
      // The SID
      private final SID sid;

      // the given node
      private final CINode node;

      // The context (resolved off the node)
      private final CIFlow flow;

      private final boolean useFlowBean;

      /**
       * Build a context that can be used to fill in the missing value
       * information.
       * 
       * @param node
       *            The node to use to build the context.
       * 
       * @return A normal context
       * @throws ApplicationException
       */
      public static UIConversionContext buildContext(CINode node)
            throws ApplicationException
      {
         return new UIConversionContext(node);
      }
      
      public final SID getSID()
      {
         return sid;
      }

      /**
       * Build a context that can be used to fill in the missing value
       * information.
       * 
       * @param node
       *            The node to use to build the context. If null is passed, it
       *            indicates that it should use the SID and not query any flows
       *            at all.
       * 
       * @return A fallback context
       * @throws ApplicationException
       */
      public static UIConversionContext buildFallbackContext(SID sid,
            CINode node) throws ApplicationException
      {
         // A null node gives a sid-only context.
         return (null == node ? new UIConversionContext(sid)
               : new UIConversionContext(node));
      }

      /**
       * Get the varinfo
       * 
       * @param id
       *            The varinfo id
       * @return The VarInfoDO
       * @throws ApplicationException
       */
      public VarInfoDO getVarInfo(String id) throws ApplicationException
      {
         // A sid-only context reads through FlowBean and never needs a flow.
         if (useFlowBean)
         {
            return FlowBean.getVarInfoDO(sid, id);
         }

         CIFlow tFlow = getFlow();

         return (null == tFlow ? null : tFlow.getVarInfo(sid, id, node
               .getNodeID()));
      }

      /**
       * Get the VarData
       * 
       * @param id
       *            The varinfo id
       * @param subjectId
       *            The subject to query for
       * @return The VarDataDO
       * @throws ApplicationException
       */
      public VarDataDO getVarData(String id, String subjectId)
            throws ApplicationException
      {
         if (useFlowBean)
         {
            // Variable data needs a flow, so a sid-only context cannot supply it.
            throw new CodingException("not supported");
         }

         CIFlow tFlow = getFlow();

         return (null == tFlow ? null : tFlow.getVarData(sid, id, subjectId,
               node.getNodeID()));
      }
      
      
      private CIFlow getFlow()
      {
         // A missing sid or a missing node makes the context flow-less.
         if (null == sid || null == node)
            return null;
         return flow;
      }
      
      private boolean isSelectionFlow() throws ApplicationException
      {
         CIFlow flow = getFlow();
         // A context without a flow counts as a selection flow.
         if(null == flow) {
            return true;
         }
         return "maFlow".equals(flow.getFlowType());
      }

      // helper function
      public Object getCustomVarInfoValue(VarInfoBriefVO varVO)
      {
         Object customValue = null;

         // Returns null whenever there is no flow, no campaign definition, or no matching field or
         // value.
         if (getFlow() != null && node != null && varVO != null)
         {
            CampaignDefinitionDO campDef = node.getCIFlow()
                  .getCampaignDefinition();

            if (campDef != null)
            {
               if ("CampaignCustomDetail"
                     .equals(varVO.source))
               {
                  List<FieldInfoDO> info = campDef
                        .getPromptBasedUserDefinedFields(
                              varVO.customDetailPageName, varVO.id);

                  if (info != null && info.size() > 0)
                  {
                     customValue = info.get(0).getValue();
                  }
               }
               else if ("CampaignTag".equals(varVO.source))
               {
                  FieldInfoDO info = campDef
                        .getTaggedUserDefinedField(varVO.name);

                  if (info != null)
                  {
                     customValue = info.getValue();
                  }
               }
               else if ("CampaignAttributeItem"
                     .equals(varVO.source))
               {
                  CampaignDO campDO = node.getCIFlow().getCampaignDO();

                  if (campDO != null)
                  {
                     if ("CampaignNameAttributeItemId".equals(varVO.id))
                     {
                        customValue = campDO.getName();
                     }
                     else if ("CampaignCodeAttributeItemId".equals(varVO.id))
                     {
                        customValue = campDO.getCode();
                     }
                     else if ("CampaignDescriptionAttributeItemId"
                           .equals(varVO.id))
                     {
                        customValue = campDO.getDescription();
                     }
                  }
               }
            }
         }

         return customValue;
      }

      private UIConversionContext(CINode node) throws ApplicationException
      {
         this.node = node;
         this.flow = node.getCIFlow();
         // The node must belong to a flow; the sid is taken from that flow.
         this.sid = flow.getSessionId();
         this.useFlowBean = false;
      }

      private UIConversionContext(SID sid) throws ApplicationException
      {
         this.useFlowBean = true;
         this.node = null;
         this.flow = null;
         this.sid = sid;
      }
   }

   // Wrapper class used to mark discrete values that came from line items
   private static class WrappedDiscreteValueVO extends
         SelectCriteriaDiscreteValueVO
   {
      /**
       * Each field of the base VO is copied by hand. A field added there must also be added here
       * and in toSelectCriteriaDiscreteValueVO, or it is lost when wrapping or unwrapping.
       */
      WrappedDiscreteValueVO()
      {
         super();
      }

      WrappedDiscreteValueVO(SelectCriteriaDiscreteValueVO v)
      {
         super();

         this.selected = v.selected;
         this.selectOrder = v.selectOrder;
         this.metadata = v.metadata;
         this.missingValue = v.missingValue;
         this.metadataValue = v.metadataValue;
         this.formattedValue = v.formattedValue;
         this.actualValue = v.actualValue;
      }

      public SelectCriteriaDiscreteValueVO toSelectCriteriaDiscreteValueVO()
      {
         SelectCriteriaDiscreteValueVO rv = new SelectCriteriaDiscreteValueVO();
         rv.selected = selected;
         rv.selectOrder = selectOrder;
         rv.metadata = metadata;
         rv.missingValue = missingValue;
         rv.metadataValue = metadataValue;
         rv.formattedValue = formattedValue;
         rv.actualValue = actualValue;
         return rv;
      }
   }

   /**
    * Log out an entire SQL expression to the SID's log. Intended for debugging
    * and testing.
    * 
    * @param sid
    *           The SID of the session
    * @param expr
    *           The expression to emit
    * @param context
    *           The context name to log along with an expression
    * @param withThreadID
    *           Not used
    */
   public static void logSQLExpression(SID sid, SQLExpressionDO expr,
         String context, boolean withThreadID)
   {
      SQLExpressionLogger log = new SQLExpressionLogger(sid, expr.getClass()
            .getName(), context, withThreadID);

      expr.logNodeTree(log);
   }

   /**
    * Log out an entire SQL expression to the given log. Intended for debugging
    * and testing.
    * 
    * @param log
    *           The log target
    * @param expr
    *           The expression to emit
    * @param context
    *           The context name to log along with an expression
    */
   public static void logSQLExpression(Log log, SQLExpressionDO expr,
         String context)
   {
      SQLExpressionLogger logger = new SQLExpressionLogger(log, expr.getClass()
            .getName(), context);

      expr.logNodeTree(logger);
   }

   /**
    * Utility method used to refresh all var ref data in the expression.
    * 
    * @param sid
    *           The SID of the session
    * @param expr
    *           The expression to refresh
    * 
    * @return True if at least one varref DO was updated; otherwise, false
    * @exception ApplicationException
    */
   public static boolean refreshVarRefDO(SID sid, SQLExpressionDO expr)
         throws ApplicationException
   {
      if (null == expr)
      {
         return false;
      }

      ExecRefreshVarRefDO execIf = new ExecRefreshVarRefDO(sid);

      expr.executeOnNodes(execIf);

      return execIf.hasChangedData();
   }

   /**
    * Check to see if any node in the expression contains a VarInfo with the
    * given ID.
    * 
    * @param expr
    *           The expression to search
    * @param varInfoID
    *           The id to search for.
    * 
    * @return True if the varinfo is present, otherwise false
    * @exception ApplicationException
    */
   public static boolean containsVarInfoID(SQLExpressionDO expr,
         String varInfoID) throws ApplicationException
   {
      if (null == expr)
      {
         return false;
      }

      ExecContainsVarInfoID execIf = new ExecContainsVarInfoID(varInfoID);

      expr.executeOnNodes(execIf);

      return execIf.hasVarInfoID();
   }

   /**
    * Generate any data table(s) that are needed to resolve this filter.
    * 
    * @param expr
    *           The expression
    * @param pgmSvc
    *           The service to use to create the temp data
    * 
    * @return List of strings of names of tables created. May be empty.
    * @exception ApplicationException
    */
   public static List<String> generateExDataTables(SQLExpressionDO expr,
         SASProgramSubmitInterface pgmSvc) throws ApplicationException
   {
      ExecGenerateTableData execIf = new ExecGenerateTableData(pgmSvc);

      expr.executeOnNodes(execIf);

      // Tables are generated only after the whole tree has been visited.
      execIf.generateTables();

      return execIf.getCreatedTables();
   }

   /**
    * Extract all varinfoIDs from the node tree.
    * 
    * @param expr
    *           The expression to extract from
    * 
    * @return List of varinfoIDs found. May be empty.
    * @exception ApplicationException
    */
   public static List extractVarInfoIDs(SQLExpressionDO expr)
         throws ApplicationException
   {
      ExecExtractVarInfoID execIf = new ExecExtractVarInfoID();

      expr.executeOnNodes(execIf);

      return execIf.getVarIDList();
   }

   /**
    * Optimize the expression. On failure the expression is restored.
    * 
    * @param sid
    *           The sid of the session
    * @param expr
    *           The expression to optimize
    * @param maxItemsForInQuery
    *           The maximum number of items in a list allowed
    * 
    * @exception ApplicationException
    */
   public static void optimizeExpression(SID sid, SQLExpressionDO expr,
         int maxItemsForInQuery) throws ApplicationException
   {
      SQLExpressionDO backupDO = null;

      try
      {
         // make a copy of exp to fall back on, in case an exception occurs
         // during optimization
         backupDO = (SQLExpressionDO) expr.clone();

         SQLOptimizeContext context = new SQLOptimizeContext(sid,
               maxItemsForInQuery);

         context.setOptimizationPhase(3);
         expr.optimize(context);

         // repeat while changes are made, bounded number of passes
         int i = 0;
         // Phase 3 runs once. Then phases 0 and 4 alternate until the context reports no changes.
         // The counter is tested before it is incremented, so at most 1001 passes run even if
         // changes never stop.
         do
         {
            context.setOptimizationPhase(0);
            expr.optimize(context);
            context.setOptimizationPhase(4);
            expr.optimize(context);
         }
         while (context.isMadeChanges() && i++ < 1000);

         // Phases 1 and 2 run once each, and only after the repeated passes have settled.
         context.setOptimizationPhase(1);
         expr.optimize(context);

         context.setOptimizationPhase(2);
         expr.optimize(context);
      }
      catch (Exception e)
      {
         // fall back in case of exception during optimization
         if (null != backupDO)
         {
            // Only the root node is restored, from the copy taken before the first phase, so a
            // failure in any phase leaves the tree as it was on entry. If clone itself fails,
            // backupDO is still null and nothing is restored.
            expr.setRootNode(backupDO.getRootNode());
         }

         // An ApplicationException passes through unchanged. Any other exception, including
         // runtime exceptions thrown by the phases, is wrapped in one.
         if (e instanceof ApplicationException)
         {
            throw (ApplicationException) e;
         }

         throw new ApplicationException(e);
      }

      return;
   }

   /**
    * Optimize the expression using only the set optimizations. On failure the
    * expression is restored.
    * 
    * @param sid
    *           The sid of the session
    * @param expr
    *           The expression to optimize
    * @exception ApplicationException
    */
   public static void optimizeForFastPath(SID sid, SQLExpressionDO expr)
         throws ApplicationException
   {
      SQLExpressionDO backupDO = null;

      try
      {
         // make a copy of exp to fall back on, in case an exception occurs
         // during optimization
         backupDO = (SQLExpressionDO) expr.clone();

         // convert to sets
         expr.executeOnNodes(ExecConvertToSetOperations.getInstance());

         // Only phase 0 runs, after the filters were converted to set operations.
         SQLOptimizeContext context = new SQLOptimizeContext(sid);

         context.setOptimizationPhase(0);
         expr.optimize(context);
      }
      catch (Exception e)
      {
         // fall back in case of exception during optimization
         if (null != backupDO)
         {
            expr.setRootNode(backupDO.getRootNode());
         }

         if (e instanceof ApplicationException)
         {
            throw (ApplicationException) e;
         }

         throw new ApplicationException(e);
      }

      return;
   }

   /**
    * Collapse the expression by running the first optimization phase with a
    * list limit of 1.
    * 
    * @param sid
    * @param expr
    * @throws ApplicationException
    */
   public static void collapseExpression(SID sid, SQLExpressionDO expr) throws ApplicationException
   {
      // Runs only phase 0, with a list limit of 1.
      SQLOptimizeContext context = new SQLOptimizeContext(sid, 1);
      context.setOptimizationPhase(0);
      expr.optimize(context);
   }

   /**
    * Convert a given DataPatternBase child into a new SQLExpressionDO. Useful
    * for creating an expression to attach to another.
    * 
    * @param baseIf
    *           The interface to convert.
    * 
    * @exception ApplicationException
    */
   public static SQLExpressionDO convertDPBToSQLExDO(
         MADataPatternBaseInterface baseIf) throws ApplicationException
   {
      SQLExpressionDO rv = new SQLExpressionDO();

      if (baseIf instanceof DataPatternFilter)
      {
         DataPatternFilter dpf = (DataPatternFilter) baseIf;
         rv.setRootNode(buildAbstractDOFromDPF(dpf));
      }
      else if (baseIf instanceof MATableSet)
      {
         try
         {
            SQLTableSet tableSet = new SQLTableSet((MATableSet) baseIf.clone());
            rv.setRootNode(tableSet);
         }
         catch (CloneNotSupportedException e)
         {
            throw new ApplicationException(e);
         }
      }

      // Other interface types give an expression with no root node.
      return rv;
   }

   /*
    * Internal function to build a DO expression from an DataPatternFilter
    */
   private static AbstractNodeDO buildLogicDOFromDPF(DataPatternFilter dpf)
         throws ApplicationException
   {
      String operator = LogicNodeDO.convertOpFromMAOp(dpf
            .getLogicalOperator());
      AbstractNodeDO rv = null;
      List filters = dpf.getFilterList();
      List childNodes = new ArrayList(filters.size());
      Iterator iter = filters.iterator();

      while (iter.hasNext())
      {
         SQLExpressionDO sqlExpr = convertDPBToSQLExDO((MADataPatternBaseInterface) iter
               .next());
         childNodes.add(sqlExpr);
      }

      // The node is built without a sid, so every child must already convert through
      // convertDPBToSQLExDO. A child of an unsupported type has no root and is rejected. The
      // result is tagged with the "DPF" source.
      rv = buildLogicalNode(null, null, operator, childNodes);

      if (null != rv)
      {
         rv.addSource(sourceDPF);
      }

      return rv;
   }

   /*
    * Internal function to build a Abstract expression from an DataPatternFilter
    */
   private static AbstractNodeDO buildAbstractDOFromDPF(DataPatternFilter dpf)
         throws ApplicationException
   {
      // A filter without a logical operator is a leaf. Its stored SQL expression is used, or one
      // is built from its single or multi select node data.
      if (dpf.getLogicalOperator() == null)
      {
         SQLExpressionDO tempDO = dpf.getSQLExpression();
         if (null == tempDO)
         {
            tempDO = buildNodeDataExpression(dpf.getSid(),
                  dpf.isMultiSelect() ? dpf.getMultiSelectNodeDataDO() : dpf
                        .getSelectNodeDataDO());
         }

         return tempDO.getRootNode();   
      }
      else
      {
         return buildLogicDOFromDPF(dpf);
      }
   }

   /**
    * Builds a logical SQLExpressionDO, given the NodeDataDO that the logical
    * operation was based on. The children objects may be SQLExpressionDO
    * (the root node is used), AbstractNodeDO, DataPatternFilter or MATableSet
    * objects.
    * 
    * @param sourceDataDO -
    *           The node data used as source of the logical node, may be null
    * @param operatorType -
    *           Type from LogicNodeDataDO operator given
    * @param childObjects -
    *           List containing the children of this new expressionDO
    * 
    * @return SQLExpressionDO The new SQLExpression DO
    * @exception ApplicationException
    */
   public static SQLExpressionDO buildLogicalExpression(
         NodeDataDO sourceDataDO, String operatorType, List childObjects)
         throws ApplicationException
   {
      return buildLogicalExpression(null, sourceDataDO, operatorType,
            childObjects);
   }

   /**
    * Builds a logical SQLExpressionDO, given the NodeDataDO that the logical
    * operation was based on. The children objects may be SQLExpressionDO
    * (the root node is used), AbstractNodeDO, DataPatternFilter or MATableSet
    * objects. NodeDataDO children are only converted when a sid is given.
    * 
    * @param sid -
    *           Optional SID - may be null
    * @param sourceDataDO -
    *           The node data used as source of the logical node, may be null
    * @param operatorType -
    *           Type from LogicNodeDataDO operator given
    * @param childObjects -
    *           List containing the children of this new expressionDO
    * 
    * @return SQLExpressionDO The new SQLExpression DO
    * @exception ApplicationException
    */
   public static SQLExpressionDO buildLogicalExpression(SID sid,
         NodeDataDO sourceDataDO, String operatorType, List childObjects)
         throws ApplicationException
   {
      SQLExpressionDO rv = new SQLExpressionDO();
      rv.setRootNode(buildLogicalNode(sid, sourceDataDO, operatorType,
            childObjects));
      return rv;
   }

   /**
    * Check if an expression tree contains a table set.
    * 
    * @param expr
    *           The expression to search
    * @return True if a table set was found
    * @exception ApplicationException
    */
   public static boolean hasTableSet(SQLExpressionDO expr)
         throws ApplicationException
   {
      ExecHasTableSet exec = new ExecHasTableSet();
      expr.executeOnNodes(exec);
      // The visitor's abort flag doubles as the result.
      return exec.isAbort();
   }

   /*
    * Internal guts of buildLogicalExpression for AbstractNodeDO root nodes.
    * Handles all details of creating a logical node and if there is 1
    * childNode, then no node is created (it would be redundant) and the child
    * node is returned.
    */
   private static AbstractNodeDO buildLogicalNode(SID sid,
         NodeDataDO sourceDataDO, String operator, List childObjects)
         throws ApplicationException
   {
      // Null or empty input yields null, so callers that need a root must pass at least one child.
      if (null == childObjects || childObjects.isEmpty())
      {
         return null;
      }

      AbstractNodeDO rootNode = null;
      List childNodes = new ArrayList(childObjects.size());
      Iterator iter = childObjects.iterator();

      while (iter.hasNext())
      {
         Object o = iter.next();
         AbstractNodeDO childNode = null;

         // Children may be expressions (their root is used), nodes, node data when a sid is given,
         // or DataPatternFilter and MATableSet objects, optionally wrapped in
         // DataPatternBaseAndPrecedence. Anything else is rejected below.
         if (o instanceof SQLExpressionDO)
         {
            childNode = ((SQLExpressionDO) o).getRootNode();
         }
         else if (o instanceof AbstractNodeDO)
         {
            childNode = (AbstractNodeDO) o;
         }
         else if (o instanceof NodeDataDO && null != sid)
         {
            childNode = buildNodeDataExpression(sid, (NodeDataDO) o)
                  .getRootNode();
         }
         else
         {
            if (o instanceof DataPatternBaseAndPrecedence)
            {
               o = ((DataPatternBaseAndPrecedence) o).getInterface();
            }

            if (o instanceof DataPatternFilter)
            {
               DataPatternFilter dpf = (DataPatternFilter) o;

               // A DataPatternFilter contributes only when it holds an SQL expression; otherwise
               // it falls through to the error below.
               if (dpf.isSQLExpression())
               {
                  childNode = dpf.getSQLExpression().getRootNode();
               }
            }
            else if (o instanceof MATableSet)
            {
               try
               {
                  childNode = new SQLTableSet((MATableSet) ((MATableSet) o)
                        .clone());
               }
               catch (CloneNotSupportedException e)
               {
                  throw new ApplicationException(e);
               }
            }
         }

         if (null == childNode)
         {
            throw new ApplicationException(new InvalidClassException(o
                  .getClass().getName()));
         }

         childNodes.add(childNode);
      }

      // Empty input was returned earlier, so this is the single-child case. The child is returned
      // unchanged, with no logic node and no source added.
      if (childNodes.size() <= 1)
      {
         rootNode = (AbstractNodeDO) childNodes.get(0);
      }
      else
      {
         rootNode = new LogicNodeDO((operator));

         if (null != sourceDataDO)
         {
            // Only the new logic node gets the source string, not its children.
            rootNode.addSource(createSourceString(sourceDataDO));
         }

         Iterator iter1 = childNodes.iterator();

         while (iter1.hasNext())
         {
            AbstractNodeDO iNode = (AbstractNodeDO) iter1.next();
            rootNode.addNode(iNode);
         }
      }
      return rootNode;
   }

   /*
    * Creates a string that identifies the NodeDataDO in the flow xml.
    */
   private static String createSourceString(NodeDataDO nodeDO)
   {
      // The node id and name are joined by a slash, for example "n1/Select".
      return (null == nodeDO ? "NO SOURCE" : nodeDO.getNodeId() + "/"
            + nodeDO.getNodeName());
   }

   /**
    * Get the date operator using the given VarInfo DO and select node data DO.
    * Will return null if the VarInfoDO is not a DATE var.
    */
   private static String getDateOpFrom(VarInfoDO varDO, SelectNodeDataDO snddo)
   {
      // Only Date items carry a date type. The result also decides whether equal inclusive bounds
      // are merged in buildNodeDataExpression.
      return (varDO.getType().equals("Date") ? snddo
            .getDateType() : null);
   }

   /**
    * Converts a NodeDataDO into a SQLExpressionDO. The SQLExpressionDO that is
    * returned is logically equivalent to the NodeDataDO. Null may be returned
    * if there is no work to be done.
    * 
    * @param sid -
    *           The sid of the session
    * @param dataDO -
    *           Supplies NodeDataDO to use to create SQLExpressionDO, must be a
    *           SelectNodeDataDO, MultiSelectNodeDataDO or LogicNodeDataDO
    * @param childObjects -
    *           List containing SQLExpressionDO nodes that will be children of
    *           this new expressionDO
    * @return SQLExpressionDO The new SQLExpression DO
    * @throws ApplicationException
    */
   public static SQLExpressionDO buildNodeDataExpression(SID sid,
         NodeDataDO dataDO, List childObjects) throws ApplicationException
   {
      try
      {
         // The context is built from the sid alone, so data items are looked up through FlowBean
         // and no flow is consulted.
         UIConversionContext context = new UIConversionContext(sid);

         String source = createSourceString(dataDO);
         SQLExpressionDO rv = null;

         if (dataDO instanceof MultiSelectNodeDataDO)
         {
            try
            {
               MultiSelectNodeDataDO msDO = (MultiSelectNodeDataDO) dataDO;
               SQLExpressionDO nonAggregate = msDO.getSQLExpression();
               SQLExpressionDO aggregate = msDO.getAggregateSQLExpression();

               if (null != nonAggregate)
               {
                  // The expressions are cloned so that the custom value replacement and the split
                  // do not change the expressions stored on the node data.
                  nonAggregate = (SQLExpressionDO) nonAggregate.clone();
                  // Custom value replacement runs before the split, so replaced entries are plain
                  // values by the time data item values are split out.
                  replaceCustomVarInfoWithValues(nonAggregate.getRootNode());
                  splitApartMultiValueFilterNodes(nonAggregate,
                        nonAggregate.getRootNode());
               }

               if (null != aggregate)
               {
                  aggregate = (SQLExpressionDO) aggregate.clone();
                  replaceCustomVarInfoWithValues(aggregate.getRootNode());
                  splitApartMultiValueFilterNodes(aggregate,
                        aggregate.getRootNode());
               }

               // At least one of the expressions must be present
               if (null == aggregate && null == nonAggregate)
               {
                  // IllegalStateException is unchecked and is not caught by the
                  // InvalidClassException handler below.
                  throw new IllegalStateException();
               }
               else if (null == aggregate)
               {
                  rv = nonAggregate;
               }
               else if (null == nonAggregate)
               {
                  rv = aggregate;
               }
               else
               {
                  List iqAggregates = new ArrayList(2);
                  iqAggregates.add(nonAggregate.getRootNode());
                  iqAggregates.add(aggregate.getRootNode());
                  // Both parts must hold, so they are joined with and, with this node data as the
                  // source.
                  rv = buildLogicalExpression(dataDO,
                        "and", iqAggregates);
               }

               if (msDO.getExcludeFlag())
               {
                  // Exclusion of a multi-select is expressed through the "None" rule on the root,
                  // not through a not node.
                  rv.getRootNode().setRule(
                        "None");
               }
            }
            catch (CloneNotSupportedException e)
            {
               throw new ApplicationException(e);
            }

            // Need to make sure that all leaves know where they are coming
            // from.
            rv.getRootNode().addSourceRecursive(source);

            return rv;
         }
         else if (!(dataDO instanceof SelectNodeDataDO))
         {
            if (dataDO instanceof LogicNodeDataDO)
            {
               rv = new SQLExpressionDO();
               LogicNodeDataDO lDO = (LogicNodeDataDO) dataDO;
               String operator = LogicNodeDO.convertOpFromMAOp(lDO
                     .getOperatorType());
               AbstractNodeDO rootNode = buildLogicalNode(sid, dataDO,
                     operator, childObjects);
               rv.setRootNode(rootNode);
               return rv;
            }

            // Any other node data type is reported as an ApplicationException that wraps an
            // InvalidClassException.
            throw new InvalidClassException(dataDO.getClass().getName());
         }

         SelectNodeDataDO sndDO = (SelectNodeDataDO) dataDO;

         if (null != sndDO.getVarInfoId())
         {
            rv = new SQLExpressionDO();

            List childNodes = new ArrayList();
            VarInfoDO varInfo = context.getVarInfo(sndDO.getVarInfoId());

            if (null == varInfo)
            {
               return null;
            }

            VarRefDO varRef = new VarRefDO(varInfo);
            String dateType = getDateOpFrom(varInfo, sndDO);
            List lineItems = sndDO.getLineItems();
            boolean addMissingFilter = false;

            if (null == lineItems)
            {
               lineItems = new ArrayList(0);
            }

            Iterator iter = lineItems.iterator();

            while (iter.hasNext())
            {
               Object obj = iter.next();

               if (obj instanceof DiscreteLineItemDO)
               {
                  DiscreteLineItemDO castObj = (DiscreteLineItemDO) obj;

                  if (!castObj.isSelected())
                  {
                     continue;
                  }

                  Object value = castObj.getValue();
                  // Only Date, String and Double values get text. A Date becomes the
                  // Double.toString of SASDateTimeFormat.javaDateToSASDate, and a Double uses its
                  // own toString, so 5.0 gives "5.0". Any other type, and null, becomes "", which
                  // is treated below as a request for the missing filter.
                  String strValue = (value instanceof Date ? Double
                        .toString(SASDateTimeFormat
                              .javaDateToSASDate(((Date) value).getTime()))
                        : ((value instanceof String || value instanceof Double) ? value
                              .toString()
                              : ""));
                  FilterNodeDO filterNode = null;

                  if (0 == strValue.length())
                  {
                     addMissingFilter = true;
                     continue;
                  }

                  // Note: we only need to make a FilterNodeDO one time, then
                  // add to it. The operator is the same for all of the values
                  // (either equals or inList).
                  if (childNodes.isEmpty())
                  {
                     filterNode = new FilterNodeDO();
                     filterNode.addSource(source);
                     filterNode.setSubjectId(sndDO.getSubjectID());
                     filterNode.setOperator("equals");
                     filterNode.setVarRef(varRef);
                     childNodes.add(filterNode);
                  }
                  else
                  {
                     // This relies on the first child being the discrete filter. Every selected
                     // value after the first turns it into inList, so A and B give one inList
                     // filter with ["A", "B"].
                     filterNode = (FilterNodeDO) childNodes.get(0);
                     filterNode.setOperator("inList");
                  }

                  // A pattern select uses a like operator instead
                  if (sndDO.isPattern())
                  {
                     // This check runs after the equals/inList choice on every value, so a pattern
                     // select always ends as like, even with several values.
                     filterNode.setOperator("like");
                  }

                  filterNode.getValues().add(strValue);
               }
               else if (obj instanceof IntervalLineItemDO)
               {
                  IntervalLineItemDO lineItem = (IntervalLineItemDO) obj;

                  if (lineItem.isMissingGroup())
                  {
                     addMissingFilter = true;
                     continue;
                  }

                  List andChildren = new ArrayList(2);
                  String lowerValue = null;

                  // Process both lower bound then upper bound
                  boolean doingLower = true;
                  for (int i = 0; i < 2; i++, doingLower = false)
                  {
                     Object boundObj = (doingLower ? lineItem.getLowerBound()
                           : lineItem.getUpperBound());
                     String value = null;

                     if (boundObj instanceof Double)
                     {
                        value = boundObj.toString();
                     }
                     else if (boundObj instanceof Date)
                     {
                        value = Double.toString(SASDateTimeFormat
                              .javaDateToSASDate(((Date) boundObj).getTime()));
                     }
                     else if (boundObj instanceof VarInfoBriefDO)
                     {
                        value = ((VarInfoBriefDO) boundObj)
                              .getNameWithSourceContext();
                     }

                     // A bound that is neither Double, Date nor VarInfoBriefDO yields no filter.
                     // When the upper bound equals the lower one and both ends are inclusive, no
                     // second filter is made and the lower filter becomes equals. So [5.0, 5.0]
                     // gives equals 5.0, while (5.0, 5.0] keeps greaterThan and lessThanEquals.
                     // Date items always keep both filters.
                     if (null != value)
                     {
                        // Catch upper and lower that are the same value but
                        // with both inclusive
                        if (null != dateType || null == lowerValue
                              || !lowerValue.equals(value)
                              || !lineItem.isLowerBoundInclusive()
                              || !lineItem.isUpperBoundInclusive())
                        {
                           FilterNodeDO filterNode = new FilterNodeDO();
                           filterNode.addSource(source);
                           filterNode.setVarRef(varRef);
                           filterNode.setSubjectId(sndDO.getSubjectID());
                           filterNode.setDateType(dateType);

                           if (boundObj instanceof VarInfoBriefDO)
                           {
                              filterNode.getValues().add(boundObj);
                           }
                           else
                           {
                              filterNode.getValues().add(value);
                           }

                           if (doingLower)
                           {
                              lowerValue = value;
                              filterNode
                                    .setOperator(lineItem
                                          .isLowerBoundInclusive() ? "greaterThanEquals"
                                          : "greaterThan");
                           }
                           else
                           {
                              filterNode
                                    .setOperator(lineItem
                                          .isUpperBoundInclusive() ? "lessThanEquals"
                                          : "lessThan");
                           }

                           andChildren.add(filterNode);
                        }

                        // Upper and lower bound are the same and both
                        // inclusive: convert the first filter to be the
                        // equals statement.
                        else
                        {
                           ((FilterNodeDO) andChildren.get(0))
                                 .setOperator("equals");
                        }
                     }
                  }

                  AbstractNodeDO baseNode = null;

                  // Will be empty if no upper and lower value, just use IS NOT
                  // MISSING as the base node.
                  if (andChildren.isEmpty())
                  {
                     // A line item with neither bound matches any present value, so it becomes
                     // isNotMissing. The missing filter is requested as well, so together they
                     // cover every row.
                     addMissingFilter = true;

                     FilterNodeDO filterNode = new FilterNodeDO();
                     filterNode.addSource(source);
                     filterNode.setSubjectId(sndDO.getSubjectID());
                     filterNode.setOperator("isNotMissing");
                     filterNode.setVarRef(varRef);
                     baseNode = filterNode;
                  }
                  else
                  {
                     // With only one bound, buildLogicalNode returns that filter itself instead of
                     // an and node.
                     baseNode = buildLogicalNode(sid, dataDO,
                           "and", andChildren);
                  }

                  if (null != baseNode)
                  {
                     childNodes.add(baseNode);
                  }
               }
               else
               {
                  throw new InvalidClassException(obj.getClass().getName());
               }
            }

            // One isMissing filter serves all empty discrete values, missing groups and unbounded
            // intervals. It is added after the other children.
            if (addMissingFilter)
            {
               FilterNodeDO filterNode = new FilterNodeDO();
               filterNode.addSource(source);
               filterNode.setVarRef(varRef);
               filterNode.setSubjectId(sndDO.getSubjectID());
               filterNode.setOperator("isMissing");
               childNodes.add(filterNode);
            }

            // With a single child, that child becomes the root without an or node.
            AbstractNodeDO rootNode = buildLogicalNode(sid, dataDO,
                  "or", childNodes);

            // If exclude select on the node data, then do SELECT (NOT OF) ELSE
            // ME
            if (sndDO.getExcludeFlag())
            {
               // Excluding wraps the selection in not. Unless the missing filter is already part
               // of the selection, isMissing is or'd back in, so excluding values does not also
               // drop rows where the item is missing.
               LogicNodeDO notNode = new LogicNodeDO(
                     "not");
               notNode.addSource(source);
               notNode.addNode(rootNode);
               rootNode = notNode;

               if (!addMissingFilter)
               {
                  // need "SELECT (NOT OF) ELSE ME"
                  LogicNodeDO orNode = new LogicNodeDO(
                        "or");
                  orNode.addSource(source);

                  FilterNodeDO filterNode = new FilterNodeDO();
                  filterNode.addSource(source);
                  filterNode.setVarRef(varRef);
                  filterNode.setSubjectId(sndDO.getSubjectID());
                  filterNode.setOperator("isMissing");

                  orNode.addNode(filterNode);
                  orNode.addNode(notNode);
                  rootNode = orNode;
               }
            }

            rootNode.setRule(sndDO.getSelectedRule());

            rv.setRootNode(rootNode);
            return rv;
         }

         // A select node data without a data item yields null.
         return null;
      }
      catch (InvalidClassException e)
      {
         throw new ApplicationException(e);
      }
   }

   /**
    * Check to see if any filter in the expression uses a custom detail or tag
    * of the given custom detail page.
    * 
    * @param expr
    *           The expression to search
    * @param customDetailPage
    *           The custom detail page name
    * @return True if found, otherwise false
    * @exception ApplicationException
    */
   public static boolean containsCustomDetailsOrTags(SQLExpressionDO expr,
         String customDetailPage) throws ApplicationException
   {
      if (null == expr)
      {
         return false;
      }

      ExecContainsCustomDetailsOrTags execIf = new ExecContainsCustomDetailsOrTags(
            customDetailPage);

      expr.executeOnNodes(execIf);

      return execIf.hasCustomDetailOrTag();
   }

   /**
    * Set the custom values of all custom detail and tag values in the filters
    * under the given node from the campaign definition.
    * 
    * @param campDef
    *           The campaign definition
    * @param node
    *           The node to update
    * @exception ApplicationException
    */
   public static void updateCustomDetailAndTagsWithValues(
         CampaignDefinitionDO campDef, AbstractNodeDO node)
         throws ApplicationException
   {
      // Nothing happens without a campaign definition. Filters whose field is gone or has no value
      // keep their previous custom value.
      if (node == null || campDef == null)
      {
         return;
      }

      if (node.isFilterNode())
      {
         FilterNodeDO fNode = (FilterNodeDO) node;

         if (fNode.getValues() != null)
         {
            for (Object value : fNode.getValues())
            {
               if (FilterNodeDO.isValueCustomDetail(value))
               {
                  VarInfoBriefDO infoDO = (VarInfoBriefDO) value;
                  List<FieldInfoDO> info = campDef
                        .getPromptBasedUserDefinedFields(
                              infoDO.getCustomDetailPageName(),
                              infoDO.getId());
                  Object customValue = null;

                  if (info != null && info.size() > 0)
                  {
                     customValue = FieldInfoDO.getValue(info.get(0));

                     if (customValue != null)
                     {
                        ((VarInfoBriefDO) value).setCustomValue(customValue);
                     }
                  }
               }
               else if (FilterNodeDO.isValueCustomDetailTag(value))
               {
                  VarInfoBriefDO infoDO = (VarInfoBriefDO) value;
                  FieldInfoDO info = campDef
                        .getTaggedUserDefinedField(infoDO.getName());
                  Object customValue = null;

                  if (info != null)
                  {
                     customValue = FieldInfoDO.getValue(info);

                     if (customValue != null)
                     {
                        ((VarInfoBriefDO) value).setCustomValue(customValue);
                     }
                  }
               }
            }
         }
      }
      else
      {
         // Recurses through all non-filter nodes.
         for (AbstractNodeDO child : node.getChildren())
         {
            updateCustomDetailAndTagsWithValues(campDef, child);
         }
      }
   }

   /**
    * Check to see if any filter in the expression uses a campaign attribute.
    * 
    * @param expr
    *           The expression to search
    * @param attribId
    *           The attribute id, or null for any campaign attribute
    * @return True if found, otherwise false
    * @exception ApplicationException
    */
   public static boolean containsCampaignAttribute(SQLExpressionDO expr,
         String attribId) throws ApplicationException
   {
      if (null == expr)
      {
         return false;
      }

      ExecContainsCampaignAttribute execIf = new ExecContainsCampaignAttribute(
            attribId);

      expr.executeOnNodes(execIf);

      return execIf.hasCampaignAttribute();
   }

   /**
    * Set the custom values of the campaign attribute values in the filters
    * under the given node from the campaign.
    * 
    * @param attribId
    *           The attribute id to update, or null for all attributes
    * @param campDO
    *           The campaign
    * @param node
    *           The node to update
    * @exception ApplicationException
    */
   public static void updateCampaignAttributeWithValue(String attribId,
         CampaignDO campDO, AbstractNodeDO node) throws ApplicationException
   {
      if (node == null)
      {
         return;
      }

      if (node.isFilterNode())
      {
         FilterNodeDO fNode = (FilterNodeDO) node;

         if (fNode.getValues() != null)
         {
            for (Object value : fNode.getValues())
            {
               if (FilterNodeDO.isValueCampaignAttribute(value))
               {
                  VarInfoBriefDO varInfoBriefDO = (VarInfoBriefDO) value;
                  Object customValue = null;

                  // A null attribId updates every campaign attribute. An unknown attribute, or a
                  // campaign without that value, leaves the old custom value.
                  if (varInfoBriefDO != null
                        && (attribId == null || varInfoBriefDO.getId().equals(
                              attribId)))
                  {
                     customValue = getCampaignAttributeValue(
                           varInfoBriefDO.getId(), campDO);

                     if (customValue != null)
                     {
                        ((VarInfoBriefDO) value).setCustomValue(customValue);
                     }
                  }
               }
            }
         }
      }
      else
      {
         for (AbstractNodeDO child : node.getChildren())
         {
            updateCampaignAttributeWithValue(attribId, campDO, child);
         }
      }
   }

   /**
    * Get the value of a campaign attribute.
    * 
    * @param attribId
    *           The attribute id
    * @param campDO
    *           The campaign
    * @return The value, or null if not known
    */
   public static String getCampaignAttributeValue(String attribId,
         CampaignDO campDO)
   {
      String attribValue = null;

      // Only the name, code and description attribute ids are known. Other ids and a null campaign
      // give null.
      if (attribId != null && campDO != null)
      {
         if ("CampaignNameAttributeItemId".equals(attribId))
         {
            attribValue = campDO.getName();
         }
         else if ("CampaignCodeAttributeItemId".equals(attribId))
         {
            attribValue = campDO.getCode();
         }
         else if ("CampaignDescriptionAttributeItemId".equals(attribId))
         {
            attribValue = campDO.getDescription();
         }
      }

      return attribValue;
   }

   /*
    * Replace custom detail, tag and campaign attribute values in the filters
    * under the given node with their custom values.
    */
   private static void replaceCustomVarInfoWithValues(AbstractNodeDO node)
         throws ApplicationException
   {
      if (node == null)
      {
         return;
      }

      if (node.isFilterNode())
      {
         List values = ((FilterNodeDO) node).getValues();

         if (values != null)
         {
            // A new list is built in the same order. Custom detail, tag and campaign attribute
            // entries are replaced by their custom value; all other entries are kept.
            List newList = new ArrayList();

            for (Object singleValue : values)
            {
               if (singleValue instanceof VarInfoBriefDO
                     && (((VarInfoBriefDO) singleValue).isCampaignCustomDetail()
                           || ((VarInfoBriefDO) singleValue).isCustomTag()
                           || ((VarInfoBriefDO) singleValue).isCampaignAttribute()))
               {
                  newList.add(((VarInfoBriefDO) singleValue).getCustomValue());
               }
               else
               {
                  newList.add(singleValue);
               }
            }

            ((FilterNodeDO) node).setValues(newList);
         }
      }
      else
      {
         for (AbstractNodeDO child : node.getChildren())
         {
            replaceCustomVarInfoWithValues(child);
         }
      }
   }

   /*
    * Split filter nodes that compare against several values including data
    * items into or'd filters, one per data item value.
    */
   private static void splitApartMultiValueFilterNodes(SQLExpressionDO sqlDO,
         AbstractNodeDO node) throws ApplicationException
   {
      if (node == null)
      {
         return;
      }

      // A root filter that needs splitting is replaced through the expression, since it has no
      // parent list to swap it into.
      if (node.getParent() == null && filterNodeSplitNeeded(node))
      {
         sqlDO.setRootNode(createNewLogicNode((FilterNodeDO) node));
      }
      else
      {
         processChildren(node);
      }
   }

   private static void processChildren(AbstractNodeDO node)
         throws ApplicationException
   {
      ListIterator<AbstractNodeDO> iter = node.getChildren().listIterator();

      while (iter.hasNext())
      {
         AbstractNodeDO child = iter.next();

         // Replaced filters are not descended into; all other children are searched recursively.
         if (filterNodeSplitNeeded(child))
         {
            AbstractNodeDO logicNode = createNewLogicNode((FilterNodeDO) child);
            logicNode.setParent(node);
            // iter.set swaps the child in place, keeping its position among its siblings.
            iter.set(logicNode);
         }
         else
         {
            processChildren(child);
         }
      }
   }

   /*
    * A split is needed for a filter node with more than one value of which at
    * least one is a data item.
    */
   private static boolean filterNodeSplitNeeded(AbstractNodeDO node)
   {
      boolean replace = false;

      if (node.isFilterNode())
      {
         List values = ((FilterNodeDO) node).getValues();

         // A single value, even a data item, needs no split.
         if (values != null && values.size() > 1)
         {
            for (Object value : values)
            {
               if (FilterNodeDO.isValueDataItem(value))
               {
                  replace = true;
                  break;
               }
            }
         }
      }

      return replace;
   }

   private static AbstractNodeDO createNewLogicNode(FilterNodeDO node)
   {
      LogicNodeDO logicNode = new LogicNodeDO("or", false);
      List values = node.getValues();
      List<VarInfoBriefDO> dataItemValues = new ArrayList<VarInfoBriefDO>();
      Iterator<Object> iter = values.iterator();

      // move the data item values out of the original filter
      while (iter.hasNext())
      {
         Object value = iter.next();

         // Data item values are removed from the original filter's own list during iteration,
         // which is why the iterator's remove is used.
         if (FilterNodeDO.isValueDataItem(value))
         {
            dataItemValues.add((VarInfoBriefDO) value);
            iter.remove();
         }
      }

      // The original filter stays as the first or branch only if non-data values remain. Otherwise
      // it is detached and serves only as the template for the clones.
      if (node.getValues().size() > 0)
      {
         logicNode.getChildren().add(node);
         node.setParent(logicNode);
      }
      else
      {
         node.setParent(null);
      }

      if (dataItemValues.size() > 0)
      {
         for (VarInfoBriefDO dataItemValue : dataItemValues)
         {
            try
            {
               // Each clone starts from the stripped filter and gets one data item value. For
               // example, inList ["A", "B", item X] becomes or(inList ["A", "B"], equals X).
               FilterNodeDO newFilterNode = (FilterNodeDO) node.clone();
               newFilterNode.setValues(new ArrayList());
               newFilterNode.getValues().add(dataItemValue);
               newFilterNode.setParent(logicNode);

               // With a single value, the list operators turn into their single-value forms.
               if ("inList".equals(newFilterNode.getOperator()))
               {
                  newFilterNode.setOperator("equals");
               }
               else if ("notInList".equals(newFilterNode.getOperator()))
               {
                  newFilterNode.setOperator("notEquals");
               }

               logicNode.getChildren().add(newFilterNode);
            }
            catch (CloneNotSupportedException e)
            {
               // value is skipped
            }
         }
      }

      return logicNode;
   }

   /**
    * Converts a SelectNodeDataDO into an equivalent SQLExpressionDO using the
    * given node as context.
    * 
    * @param node
    *           The node that defines the context
    * @param snddo
    *           The select node data to convert
    * @return The new expression, or null if there is no data item or it
    *         cannot be found
    * @throws ApplicationException
    */
   public static SQLExpressionDO migrateNodeDataDO(CINode node,
         SelectNodeDataDO snddo) throws ApplicationException
   {
      if (null == snddo || null == snddo.getVarInfoId())
      {
         return null;
      }

      UIConversionContext context = UIConversionContext.buildContext(node);
      VarInfoDO varInfo = null;

      try
      {
         varInfo = context.getVarInfo(snddo.getVarInfoId());
      }
      catch (ApplicationException e)
      {
         // handled as an unknown data item below
      }

      // A lookup failure caught above also lands here, so an unknown or unreadable data item gives
      // null instead of an exception.
      if (null == varInfo)
      {
         return null;
      }

      SQLExpressionDO rv = new SQLExpressionDO();
      List childNodes = new ArrayList();
      VarRefDO varRef = new VarRefDO(varInfo);
      String dateType = getDateOpFrom(varInfo, snddo);
      List lineItems = snddo.getLineItems();

      if (null == lineItems)
      {
         lineItems = new ArrayList(0);
      }

      // Without line items, an empty equals filter is built
      if (lineItems.isEmpty())
      {
         // Without line items, an equals filter with no values is still built, so the result
         // always references the data item.
         FilterNodeDO filterNode = new FilterNodeDO();
         filterNode.setSubjectId(snddo.getSubjectID());
         filterNode.setOperator("equals");
         filterNode.setDateType(snddo.getDateType());
         filterNode.setVarRef(varRef);
         childNodes.add(filterNode);
      }

      boolean addMissingFilter = false;
      Iterator iter = lineItems.iterator();

      while (iter.hasNext())
      {
         Object obj = iter.next();

         if (obj instanceof DiscreteLineItemDO)
         {
            DiscreteLineItemDO castObj = (DiscreteLineItemDO) obj;

            if (!castObj.isSelected())
            {
               continue;
            }

            Object value = castObj.getValue();
            // Unlike buildNodeDataExpression, Boolean values are kept here. The string is only
            // used to detect an empty value; the filter stores the original object.
            String strValue = (value instanceof Date ? Double
                  .toString(SASDateTimeFormat
                        .javaDateToSASDate(((Date) value).getTime()))
                  : ((value instanceof String || value instanceof Double || value instanceof Boolean) ? value
                        .toString()
                        : ""));
            FilterNodeDO filterNode = null;

            if (0 == strValue.length())
            {
               addMissingFilter = true;
               continue;
            }

            if (childNodes.isEmpty())
            {
               filterNode = new FilterNodeDO();
               filterNode.setSubjectId(snddo.getSubjectID());
               filterNode.setOperator("equals");
               filterNode.setVarRef(varRef);
               filterNode.setDateType(dateType);
               childNodes.add(filterNode);
            }
            else
            {
               filterNode = (FilterNodeDO) childNodes.get(0);
               filterNode.setOperator("inList");
            }

            if (snddo.isPattern())
            {
               filterNode.setOperator("like");
            }

            // Values and formatted values are appended in step, because createCriteriaValueVO
            // pairs them by index.
            filterNode.getValues().add(value);
            filterNode.getFormattedValues().add(castObj.getFormattedValue());
         }
         else if (obj instanceof IntervalLineItemDO)
         {
            IntervalLineItemDO lineItem = (IntervalLineItemDO) obj;

            if (lineItem.isMissingGroup())
            {
               addMissingFilter = true;
               continue;
            }

            List andChildren = new ArrayList(2);
            String lowerValue = null;

            // Process both lower bound then upper bound
            boolean doingLower = true;
            for (int i = 0; i < 2; i++, doingLower = false)
            {
               Object boundObj = (doingLower ? lineItem.getLowerBound()
                     : lineItem.getUpperBound());
               String value = null;

               if (boundObj instanceof Double)
               {
                  value = boundObj.toString();
               }
               else if (boundObj instanceof Date)
               {
                  value = Double.toString(SASDateTimeFormat
                        .javaDateToSASDate(((Date) boundObj).getTime()));
               }

               if (null != value)
               {
                  FilterNodeDO filterNode = new FilterNodeDO();
                  filterNode.setVarRef(varRef);
                  filterNode.setSubjectId(snddo.getSubjectID());
                  filterNode.setDateType(dateType);
                  // The filter keeps the original bound object, while the formatted list gets its
                  // text form. VarInfoBriefDO bounds are not handled here and yield no filter.
                  filterNode.getValues().add(boundObj);
                  filterNode.getFormattedValues().add(value);

                  if (doingLower)
                  {
                     lowerValue = value;
                     filterNode
                           .setOperator(lineItem.isLowerBoundInclusive() ? "greaterThanEquals"
                                 : "greaterThan");
                  }
                  else
                  {
                     filterNode
                           .setOperator(lineItem.isUpperBoundInclusive() ? "lessThanEquals"
                                 : "lessThan");
                  }

                  andChildren.add(filterNode);
               }
            }

            AbstractNodeDO baseNode = null;

            // Will be empty if no upper and lower value, just use IS NOT
            // MISSING as the base node.
            if (andChildren.isEmpty())
            {
               addMissingFilter = true;

               FilterNodeDO filterNode = new FilterNodeDO();
               filterNode.setSubjectId(snddo.getSubjectID());
               filterNode.setOperator("isNotMissing");
               filterNode.setDateType(dateType);
               filterNode.setVarRef(varRef);
               baseNode = filterNode;
            }
            else
            {
               baseNode = buildLogicalNode(context.getSID(), null, "and",
                     andChildren);

               // The and node is marked hidden so that addCriteria merges the two bound filters
               // back into one interval value. A single-bound result is a filter and needs no
               // flag.
               if (baseNode.isLogicNode())
               {
                  ((LogicNodeDO) baseNode).setHiddenGroup(true);
               }
            }

            if (null != baseNode)
            {
               childNodes.add(baseNode);
            }
         }
         else
         {
            throw new CodingException(new InvalidClassException(obj
                  .getClass().getName()));
         }
      }

      if (addMissingFilter)
      {
         FilterNodeDO filterNode = new FilterNodeDO();
         filterNode.setVarRef(varRef);
         filterNode.setSubjectId(snddo.getSubjectID());
         filterNode.setDateType(dateType);
         filterNode.setOperator("isMissing");
         // The missing filter is inserted first so that the missing value leads the consolidated
         // criteria; the RDM rule in addCriteria checks the first value for missing.
         childNodes.add(0, filterNode);
      }

      AbstractNodeDO rootNode = buildLogicalNode(context.getSID(), null, "or",
            childNodes);

      if (null != rootNode)
      {
         // A hidden or lets addCriteria fold all children into one criteria. With one child, the
         // root is that child and not a logic node.
         if (childNodes.size() > 1)
         {
            ((LogicNodeDO) rootNode).setHiddenGroup(true);
         }

         // If exclude select on the node data, then do SELECT (NOT OF) ELSE
         // ME
         if (snddo.getExcludeFlag())
         {
            LogicNodeDO notNode = new LogicNodeDO("not");
            notNode.addNode(rootNode);
            rootNode = notNode;

            // The isMissing alternative is added only for selection flows: flow type "maFlow", or
            // a context without a flow.
            if (!addMissingFilter && context.isSelectionFlow())
            {
               LogicNodeDO orNode = new LogicNodeDO("or");

               FilterNodeDO filterNode = new FilterNodeDO();
               filterNode.setVarRef(varRef);
               filterNode.setSubjectId(snddo.getSubjectID());
               filterNode.setDateType(dateType);
               filterNode.setOperator("isMissing");

               orNode.addNode(filterNode);
               orNode.addNode(notNode);
               rootNode = orNode;
            }
         }

         rootNode.setRule(snddo.getSelectedRule());
      }

      rv.setRootNode(rootNode);
      return rv;
   }

   /**
    * Converts a NodeDataDO into a SQLExpressionDO. The SQLExpressionDO that is
    * returned is logically equivalent to the NodeDataDO.
    * 
    * @param sid -
    *           The sid of the session
    * @param dataDO -
    *           Supplies NodeDataDO to use to create SQLExpressionDO, must be a
    *           SelectNodeDataDO or MultiSelectNodeDataDO
    * @return SQLExpressionDO The new SQLExpression DO
    * @throws ApplicationException
    */
   public static SQLExpressionDO buildNodeDataExpression(SID sid,
         NodeDataDO dataDO) throws ApplicationException
   {
      return buildNodeDataExpression(sid, dataDO, null);
   }

   /**
    * Adds all phys table names used beneath the given node to the list.
    * 
    * @param node
    *           The node to get from
    * @param sid
    *           The sid, filter nodes are only examined if not null
    * @param list
    *           The list to add to
    * @param useHoldingData
    *           If true, holding table data of the table sets is added instead
    *           of table names
    * @param forUpload
    *           If true, table sets that forbid upload are skipped
    * @throws ApplicationException
    */
   public static void addAllNestedPhysTables(AbstractNodeDO node, SID sid,
         List list, boolean useHoldingData, boolean forUpload)
         throws ApplicationException
   {
      if (null == node)
      {
         return;
      }

      if (node.isFilterNode())
      {
         FilterNodeDO fNode = (FilterNodeDO) node;

         // Filters contribute only physical table names, and only when a sid is given. Holding
         // table mode reads table sets alone.
         if (null != sid && !useHoldingData)
         {
            // Now, let's see if this Var has a phys table name.
            String varInfoId = fNode.getVarRef().getVarInfoId();
            DataPatternVar dpVar = DataPatternManager.getInstance()
                  .getDataPatternVar(sid, varInfoId);

            // Variables used with a filter are skipped. For the rest, both the single table name
            // and the list of names are collected.
            if (dpVar != null
                  && (dpVar.getTableName() != null || CollectionUtil
                        .hasEntries(dpVar.getTableNames()))
                  && dpVar.getVarUsedWithFilter() == null)
            {
               List<String> tableNames = new ArrayList<String>();
               if (null != dpVar.getTableName())
               {
                  tableNames.add(dpVar.getTableName());
               }

               if (CollectionUtil.hasEntries(dpVar.getTableNames()))
               {
                  tableNames.addAll(dpVar.getTableNames());
               }

               for (String tableName : tableNames)
               {
                  // trim table name
                  if (null != tableName)
                  {
                     // Filter table names are only trimmed, while table set names below are
                     // trimmed and upper-cased. Duplicates are dropped by list.contains.
                     String physicalTableName = tableName.trim();

                     if (!list.contains(physicalTableName))
                     {
                        list.add(physicalTableName);
                     }
                  }
               }
            }
         }
      }
      else if (node.isTableNode())
      {
         SQLTableSet tNode = (SQLTableSet) node;

         // With forUpload, table sets that forbid upload are skipped; without it they are
         // included.
         if (tNode.isForbidUpload() && forUpload)
         {
            // don't use this, it is not to be uploaded
         }
         else
         {
            if (useHoldingData)
            {
               Object keyItems = tNode.getTableSet().getHoldingTableItems();
               HoldingTableData ht = new HoldingTableData(keyItems, tNode
                     .getTableSet().getMemberName(), tNode.getTableSet()
                     .getUploadTableName());

               // Holding data entries are deduplicated using HoldingTableData's equals.
               if (!list.contains(ht))
               {
                  list.add(ht);
               }
            }
            else
            {
               String physicalTableName = tNode.getTableSet().getTableName()
                     .trim().toUpperCase();

               if (!list.contains(physicalTableName))
               {
                  list.add(physicalTableName);
               }
            }
         }
      }
      else
      {
         Iterator iter = node.children();

         while (iter.hasNext())
         {
            addAllNestedPhysTables((AbstractNodeDO) iter.next(), sid, list,
                  useHoldingData, forUpload);
         }
      }
   }

   /**
    * Get all phys tables names found under all filter nodes.
    * 
    * @param expr
    *           The expression to search
    * @param sid
    *           The sid of the session
    * @return All of the tables names, maybe empty, or null if the expression
    *         has no root node.
    */
   public static List getPhysTablesFromQuery(SQLExpressionDO expr, SID sid)
         throws ApplicationException
   {
      List rList = null;

      // Returns null, not an empty list, when there is no root.
      if (null != expr.getRootNode())
      {
         rList = new ArrayList();
         addAllNestedPhysTables(expr.getRootNode(), sid, rList, false, false);
      }

      return rList;
   }

   /**
    * Get all holding tables found in the query.
    * 
    * @param expr
    *           The expression to search
    * @param forUpload
    *           If true, the table sets that forbid upload are skipped
    * @return All of the holding tables, maybe empty, or null if the expression
    *         has no root node.
    */
   public static List getMAHoldingTables(SQLExpressionDO expr, boolean forUpload)
         throws ApplicationException
   {
      List rList = null;

      if (null != expr.getRootNode())
      {
         rList = new ArrayList();
         addAllNestedPhysTables(expr.getRootNode(), null, rList, true,
               forUpload);
      }

      return rList;
   }

   /**
    * Check to see if the expression is a valid expression for the sql
    * expression. In effect, is it ready to generate SQL code.
    * 
    * @param expr
    *           The expression to check
    * @param campDO
    *           Used to verify custom detail data, maybe null if not available
    * @return The report of problems with this expression or null if no problem
    * @exception ApplicationException
    */
   public static ProblemReport isExpressionSane(SID sid, CampaignDO campDO,
         SQLExpressionDO expr, String nodeID, String nodeName)
         throws ApplicationException
   {
      // An expression without a root is not visited; it is reported with EXECUTE_NO_VAR instead.
      if (null == expr || null == expr.getRootNode())
      {
         return ProblemReport.addProblem(new MAProblem(
               "userException",
               ErrorCode.EXECUTE_NO_VAR, nodeID, nodeName), null);
      }

      ExecIsExpressionSane exec = new ExecIsExpressionSane(sid, campDO,
            nodeID, nodeName);
      expr.executeOnNodes(exec);

      return exec.getPR();
   }

   /**
    * Split the given refinementCriteria into 2 lists. The first list contains
    * the table sets of the given subject. The second list contains the rest.
    * 
    * <ul>
    * <li>The criteria are and'd and collapsed; if the result is an AND node
    * its children are split, otherwise the result itself is
    * </ul>
    * 
    * @param sid
    *           Session reference
    * @param source
    *           The source to report errors against, may be null
    * @param outSubjectID
    *           The subject ID that denotes a user controlled table
    * @param refinementCriteria
    *           The list of sub trees of an And root that need to be separated
    * @param destinationTables
    *           Tables for the specified subject are put here
    * @param destinationRefinementCriteria
    *           All others are put here
    * @throws ApplicationException
    */
   public static void splitRefinementCriteria(SID sid, NodeDataDO source,
         String outSubjectID, List refinementCriteria,
         List<AbstractNodeDO> destinationTables,
         List<AbstractNodeDO> destinationRefinementCriteria)
         throws ApplicationException
   {
      // refinementCriteria must be non-empty, because an empty list leaves no root node.
      // Collapsing uses a list limit of 1 and runs only phase 0.
      SQLExpressionDO expr = buildLogicalExpression(source,
            "and", refinementCriteria);
      collapseExpression(sid, expr);

      List<AbstractNodeDO> processNodes = null;

      AbstractNodeDO root = expr.getRootNode();

      // Only direct children of an and root are split. Any other root is one unit and goes whole
      // into one of the lists.
      if (root.isLogicNode()
            && "and".equals(((LogicNodeDO) root)
                  .getType()))
      {
         processNodes = root.getChildren();
      }
      else
      {
         processNodes = new ArrayList<AbstractNodeDO>(1);
         processNodes.add(root);
      }

      for (AbstractNodeDO node : processNodes)
      {
         boolean addToRemainder = true;

         if (node.isTableNode())
         {
            SQLTableSet ts = (SQLTableSet) node;

            // outSubjectID must not be null. Table sets of that subject go to destinationTables;
            // everything else, including table sets of other subjects, goes to
            // destinationRefinementCriteria.
            if (null != ts.getTableSet()
                  && outSubjectID.equals(ts.getTableSet().getSubjectId()))
            {
               addToRemainder = false;
               destinationTables.add(ts);
            }
         }

         if (addToRemainder)
         {
            destinationRefinementCriteria.add(node);
         }
      }
   }

   /**
    * Get all of the "select" conditions that are represented by this query node
    * (or a sub set of the conditions of the query node).
    * 
    * @param node
    *           Supplies flow context
    * @param sqlExpression
    *           The query to extract from.
    * @return A List of VO's, may be empty or contain one or more criteria.
    */
   public static List<BaseVO> getSelectCriteria(CINode node,
         SQLExpressionDO sqlExpression) throws ApplicationException
   {
      List<BaseVO> result = new ArrayList<BaseVO>();
      DataPatternManager.getInstance();
      // A null expression gives an empty list.
      if (null != sqlExpression)
      {
         addCriteria(UIConversionContext.buildContext(node), sqlExpression
               .getRootNode(), result, null);
      }
      return result;
   }

   /**
    * Get the select criteria that can be used to apply a split to. If not
    * suitable, the result is null. The resulting structure will have any
    * negation or structural nodes removed. The criteria is suitable only if it
    * has at most one missing value and its values do not overlap.
    * 
    * @param node
    *           Supplies flow context
    * @param sqlExpression
    *           The query to extract from
    * @param needsTest
    *           If false, the test for structural expression suitability is
    *           skipped
    * @return Null if there is no criteria applicable to a split or the uniform
    *         criteria that is extracted from sqlExpression.
    * @throws ApplicationException
    */
   public static SelectCriteriaVO getSplitSuitableSelectCriteria(CINode node,
         SQLExpressionDO sqlExpression, boolean needsTest)
         throws ApplicationException
   {
      if (null == sqlExpression)
      {
         return null;
      }
      if (needsTest)
      {
         ExecSuitableForUseInSplit testSuitable = new ExecSuitableForUseInSplit();
         sqlExpression.executeOnNodes(testSuitable);
         if (!testSuitable.isSuitable())
         {
            return null;
         }
      }
      List<? extends BaseVO> selections = getSelectCriteria(node,
            sqlExpression);
      // Note that this can be a queue since nobody else uses selections.
      LinkedList<BaseVO> ll = new LinkedList<BaseVO>();
      ll.addAll(MAUtil.nonNullList(selections));
      SelectCriteriaVO firstVO = null;
      // Flattening is depth first: a group's children are pushed to the front in their own order,
      // so criteria come out in tree order. All values are appended to the first criteria's list,
      // which is changed in place.
      for (BaseVO bvo = ll.poll(); bvo != null; bvo = ll.poll())
      {
         if (bvo instanceof SelectCriteriaGroupVO)
         {
            List<BaseVO> children = MAUtil
                  .nonNullList(((SelectCriteriaGroupVO) bvo).children);
            ll.addAll(0, children);
         }
         else if ((bvo instanceof SelectCriteriaVO))
         {
            if (null == firstVO)
            {
               firstVO = (SelectCriteriaVO) bvo;
               firstVO.values = MAUtil.nonNullList(firstVO.values);
            }
            else
            {
               firstVO.values
                     .addAll(MAUtil.nonNullList(((SelectCriteriaVO) bvo).values));
            }
         }
         else
         {
            throw new CodingException("Unexpected class: "
                  + bvo.getClass().getName());
         }
      }
      if (null == firstVO || firstVO.values.isEmpty())
      {
         return null;
      }
      else
      {
         boolean hasMissing = false;
         // Whether the values are intervals is decided by the first value alone.
         boolean interval = (firstVO.values.get(0) instanceof SelectCriteriaIntervalValueVO);
         List<SelectCriteriaValueVO> processedValues = new ArrayList<SelectCriteriaValueVO>();
         for (SelectCriteriaValueVO value : firstVO.values)
         {
            // The criteria is unsuitable if any value is null, if more than one value is missing,
            // if two intervals overlap, or if two discrete values are equal after coercion.
            if (null == value)
            {
               return null;
            }
            if (value.missingValue)
            {
               if (hasMissing)
               {
                  return null;
               }
               hasMissing = true;
            }
            else if (interval)
            {
               SelectCriteriaIntervalValueVO castVO = (SelectCriteriaIntervalValueVO) value;
               for (SelectCriteriaValueVO scvVO : processedValues)
               {
                  if (criteriaOverlap(castVO,
                        (SelectCriteriaIntervalValueVO) scvVO))
                  {
                     return null;
                  }
               }
            }
            else
            {
               SelectCriteriaDiscreteValueVO castVO = (SelectCriteriaDiscreteValueVO) value;
               for (SelectCriteriaValueVO scvVO : processedValues)
               {
                  SelectCriteriaDiscreteValueVO scdvVO = (SelectCriteriaDiscreteValueVO) scvVO;
                  if (BaseDO.areEqual(sqlExpression,
                        coerceActualValue(scdvVO.actualValue),
                        coerceActualValue(castVO.actualValue)))
                  {
                     return null;
                  }
               }
            }
            processedValues.add(value);
         }
         return firstVO;
      }
   }
   
   /**
    * Check if there is an overlap between two interval values based on their
    * min and max values. A bound may be "infinite" to denote an open end.
    *
    * @param left left hand interval value
    * @param right right hand interval value
    * @return true if the intervals overlap or any bound is unset
    */
   private static boolean criteriaOverlap(SelectCriteriaIntervalValueVO left, SelectCriteriaIntervalValueVO right)
   {
      // An unset bound makes the intervals impossible to compare, so they count as overlapping.
      // matchesAny compares String.valueOf, so a null bound reads as "null" and matches neither
      // marker.
      if(matchesAny("unset", left.minValue, left.maxValue, right.minValue, right.maxValue))
      {
         return true;
      }
      
      boolean leftLowerBoundInfinite  = matchesAny("infinite", left.minValue);
      boolean leftUpperBoundInfinite  = matchesAny("infinite", left.maxValue);
      boolean rightLowerBoundInfinite = matchesAny("infinite", right.minValue);
      boolean rightUpperBoundInfinite = matchesAny("infinite", right.maxValue);
             
      int countTrue = countTrue(leftLowerBoundInfinite, leftUpperBoundInfinite,
            rightLowerBoundInfinite, rightUpperBoundInfinite);
      
      // some or all ends are infinite 
      if(countTrue > 0)    
      {
         // With one open end, the interval whose min is open is taken as the lower one, and the
         // interval whose max is open as the upper one. (infinite, 5.0] against [3.0, 9.0]
         // compares 5.0 with 3.0 and overlaps. (infinite, 5.0) against [5.0, 9.0] touches at a
         // non-inclusive end and does not overlap.
         if (countTrue == 1)
         {
            // The interval with the infinite end is taken as the lower or
            // upper one; they overlap if the lower one's max reaches the
            // upper one's min.
            SelectCriteriaIntervalValueVO lowerBound;
            SelectCriteriaIntervalValueVO upperBound;
            if (leftLowerBoundInfinite || rightUpperBoundInfinite)
            {
               lowerBound = left;
               upperBound = right;
            }
            else
            {
               lowerBound = right;
               upperBound = left;
            }

            int compareValue = SQLExpressionDOCore.compareValues(
                  coerceActualValue(lowerBound.maxValue), null,
                  coerceActualValue(upperBound.minValue), null);
            if (compareValue >= 0)
            {
               if (0 == compareValue)
               {
                  // they touch only if both bounds are inclusive
                  if (lowerBound.maxInclusive && upperBound.minInclusive)
                  {
                     return true;
                  }
               }
               else
               {
                  return true;
               }
            }
            
            return false;
         }
         else if (countTrue == 2)
         {
            // Both infinite ends on the same side, or one interval infinite
            // on both ends, always overlap
            if ((leftLowerBoundInfinite && rightLowerBoundInfinite)
                  || (leftUpperBoundInfinite && rightUpperBoundInfinite)
                  || (leftLowerBoundInfinite && leftUpperBoundInfinite)
                  || (rightLowerBoundInfinite && rightUpperBoundInfinite))
            {
               return true;
            }
            else if (leftUpperBoundInfinite && rightLowerBoundInfinite)
            {
               // When left is open upward and right is open downward, [a, infinite) and (infinite,
               // b] overlap when a <= b; at a == b both ends must be inclusive. The next branch is
               // the mirror case.
               int compareValue = SQLExpressionDOCore.compareValues(
                     coerceActualValue(left.minValue), null,
                     coerceActualValue(right.maxValue), null);
               if (compareValue <= 0)
               {
                  if (0 == compareValue)
                  {
                     // they touch only if both bounds are inclusive
                     if (left.minInclusive && right.maxInclusive)
                     {
                        return true;
                     }
                  }
                  else
                  {
                     return true;
                  }
               }
            }
            else if (leftLowerBoundInfinite && rightUpperBoundInfinite)
            {
               int compareValue = SQLExpressionDOCore.compareValues(
                     coerceActualValue(right.minValue), null,
                     coerceActualValue(left.maxValue), null);
               if (compareValue <= 0)
               {
                  if (0 == compareValue)
                  {
                     // they touch only if both bounds are inclusive
                     if (right.minInclusive && left.maxInclusive)
                     {
                        return true;
                     }
                  }
                  else
                  {
                     return true;
                  }
               }
            }
            return false;
         }
         else if (countTrue == 3)
         {
            // Three or four open ends always leave one interval open on both sides, or both
            // intervals open on the same side, so they overlap.
            return true;
         }
         else
         {
            // all ends are infinite
            return true;
         }
      }
      else 
      {
         // compare left's min with right's min
         int initialCompare = SQLExpressionDOCore.compareValues(coerceActualValue(left.minValue), null, coerceActualValue(right.minValue), null);
         
         SelectCriteriaIntervalValueVO lowerBound;
         SelectCriteriaIntervalValueVO upperBound;
         // The intervals are ordered by min, then by max, and the first is taken as the lower one.
         // [1.0, 5.0] and [5.0, 9.0] touch at 5.0 and overlap because both touching ends are
         // inclusive; [1.0, 5.0) and [5.0, 9.0] do not overlap.
         if (initialCompare == 0)
         {
            // compare left's max with right's max
            int secondCompare = SQLExpressionDOCore.compareValues(coerceActualValue(left.maxValue), null, coerceActualValue(right.maxValue), null);   
            // Equal mins and equal maxes mean the same range, which overlaps regardless of
            // inclusiveness.
            if (secondCompare == 0)
            {
               // same bounds
               return true;
            }
            else
            {
               if (secondCompare < 0)
               {
                  lowerBound = left;
                  upperBound = right;
               }
               else
               {
                  lowerBound = right;
                  upperBound = left;
               }
            }
         }
         else if (initialCompare < 0)
         {
            lowerBound = left;
            upperBound = right;
         }
         else 
         {
            lowerBound = right;
            upperBound = left;
         }
            
         int compareValue = SQLExpressionDOCore.compareValues(
               coerceActualValue(lowerBound.maxValue), null,
               coerceActualValue(upperBound.minValue), null);
         
         // overlap if the lower interval's max passes the upper interval's
         // min, or touches it with both bounds inclusive
         if (compareValue > 0)
         {
            return true;
         }
         else if (0 == compareValue)
         {
            if (lowerBound.maxInclusive && upperBound.minInclusive)
            {
               return true;
            }
         }
      }
      
      return false;
   }
   
   /**
    * Count true booleans from the given.
    * 
    * @param values array of booleans to include in count
    * @return the count of only true booleans form array
    */
   private static int countTrue(boolean ...values)
   {
      int count = 0;
      for (boolean b: values)
      {
         if (b)
         {
            ++count;
         }
      }
      return count;
   }

   /**
    * Check if the given check string is equal, ignoring case, to the string
    * value of at least one of the given objects.
    * 
    * @param checkString The string to check for equality
    * @param compares The comparison points, 1 or more ..
    * 
    * @return True if at least one member of compares is equivalent to
    *         checkString.
    */
   private static boolean matchesAny(@NonNull String checkString,
         Object... compares)
   {
      for (Object o : compares)
      {
         if (checkString.equalsIgnoreCase(String.valueOf(o)))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Convert either the given node itself or all children into a SelectCriteria
    * and add to the given list.
    * 
    * <ul>
    * <li>Generate group VOs as needed per the expression's requirements
    * </ul>
    * 
    * @param context
    *           The context reference
    * @param node
    *           DO to copy information from
    * @param criteria
    *           The list to add children to
    * @param logicalType
    *           The logical type to set for new criteria on this call
    * @throws ApplicationException
    */
   private static void addCriteria(UIConversionContext context,
         AbstractNodeDO node,
         List<BaseVO> criteria, String logicalType) throws ApplicationException
   {
      if (null == node)
      {
         return;
      }

      if (node.isLogicNode())
      {
         LogicNodeDO lNode = (LogicNodeDO) node;

         if (null == lNode.getChildren())
         {
            return;
         }

         if ("not".equals(lNode.getType()))
         {
            // negate each criteria built from the children
            List<BaseVO> subCriteria = new ArrayList<BaseVO>(node
                  .getChildCount());

            // The children's criteria are collected in a separate list so that only they are
            // negated. Negation toggles the flag, so not(not(x)) gives back x's original flag.
            for (AbstractNodeDO child : lNode.getChildren())
            {
               addCriteria(context, child, subCriteria, logicalType);
            }

            for (BaseVO c : subCriteria)
            {
               negateVOStatus(c);
            }

            criteria.addAll(subCriteria);
         }
         else if (lNode.isHiddenGroup())
         {
            List<BaseVO> subCriteria = new ArrayList<BaseVO>(node
                  .getChildCount());
            List<BaseVO> specialCriteria = null;
            List<AbstractNodeDO> targetNodes = null;
            // A hidden or folds each of its children into one criteria. A hidden and is itself one
            // bounded range, so it is handled as a single child.
            if ("or".equals(lNode.getType()))
            {
               targetNodes = lNode.getChildren();
            }
            else if ("and".equals(lNode.getType()))
            {
               targetNodes = new ArrayList<AbstractNodeDO>(1);
               targetNodes.add(lNode);
            }
            else
            {
               throw new CodingException(
                     "Unexpected hidden group with logic type of "
                           + lNode.getType());
            }
            for (AbstractNodeDO child : targetNodes)
            {
               if (child.isLogicNode())
               {
                  // Every logic child of a hidden group must be a range made of exactly two
                  // filters: first the lower bound, then the upper bound. This is the shape
                  // buildEquivalentFilters and migrateNodeDataDO build.
                  if (child.getChildCount() != 2)
                  {
                     throw new CodingException("Unexpected child count: "
                           + child.getChildCount());
                  }
                  if (null == specialCriteria)
                  {
                     specialCriteria = new ArrayList<BaseVO>(2);
                  }
                  else
                  {
                     specialCriteria.clear();
                  }
                  for (AbstractNodeDO subChild : child.getChildren())
                  {
                     addCriteria(context, subChild, specialCriteria,
                           logicalType);
                  }
                  // The two children are the lower and upper bound of one
                  // range; merge the upper bound into the first criteria.
                  SelectCriteriaVO firstCriteria = (SelectCriteriaVO) specialCriteria
                        .get(0);
                  // For an unknown data item the first criteria has no interval values, so it is
                  // kept without merging.
                  if (firstCriteria.invalidDataItemId == null) {
                     SelectCriteriaIntervalValueVO v = (SelectCriteriaIntervalValueVO) firstCriteria.values
                           .get(0);
                     SelectCriteriaVO secondCriteria = (SelectCriteriaVO) specialCriteria.get(1);
                     SelectCriteriaIntervalValueVO merge = (SelectCriteriaIntervalValueVO) secondCriteria.values
                           .get(0);

                     // The range takes its min from the lower-bound filter and its max from the
                     // upper-bound filter. The lower filter's own max was "infinite".
                     v.maxInclusive = merge.maxInclusive;
                     v.maxValue = merge.maxValue;
                  }

                  subCriteria.add(firstCriteria);
               }
               else
               {
                  addCriteria(context, child, subCriteria, logicalType);
               }
            }
            SelectCriteriaVO consolidatedCriteria = null;
            // All criteria of the hidden group are folded into the first one. Its operator, data
            // item and logical operator win; later criteria only contribute their values.
            for (BaseVO b : subCriteria)
            {
               SelectCriteriaVO c = (SelectCriteriaVO) b;
               if (null == consolidatedCriteria)
               {
                  consolidatedCriteria = c;
               }
               else
               {
                  if (null == consolidatedCriteria.values)
                  {
                     consolidatedCriteria.values = new ArrayList<SelectCriteriaValueVO>();
                  }
                  c.values = CollectionUtil.nonNullList(c.values);
                  // A criteria holding only a discrete missing value is
                  // added as an interval missing value.
                  if (c.values.size() == 1
                        && c.values.get(0) instanceof SelectCriteriaDiscreteValueVO
                        && ((SelectCriteriaDiscreteValueVO) c.values.get(0)).missingValue)
                  {
                     // A lone discrete missing value becomes an interval missing value with the
                     // same metadata, so the merged list keeps interval values next to the missing
                     // entry.
                     SelectCriteriaIntervalValueVO targetVO = new SelectCriteriaIntervalValueVO();
                     targetVO.metadata = ((SelectCriteriaDiscreteValueVO) c.values
                           .get(0)).metadata;
                     targetVO.missingValue = true;
                     List<SelectCriteriaValueVO> values = new ArrayList<SelectCriteriaValueVO>(
                           1);
                     values.add(targetVO);
                     consolidatedCriteria.values.addAll(values);
                  }
                  else
                  {
                     consolidatedCriteria.values.addAll(c.values);
                  }
                  // In a RDM flow, an equals criteria starting with a missing
                  // value takes over the like operator of the next criteria
                  if (context.flow.isRDMFlow()
                        && consolidatedCriteria.operator
                              .equals("equals")
                        && consolidatedCriteria.values
                              .get(0).missingValue
                        && c.operator.equals("like"))
                  {
                     // In an RDM flow, buildEquivalentFilters splits a like criteria that has a
                     // selected missing value into an or of isMissing and like. This restores like
                     // on the merged criteria. context.flow is read directly here, so the context
                     // must be built from a node.
                     consolidatedCriteria.operator = "like";
                  }
               }
            }
            if (null != consolidatedCriteria)
            {
               // The operator correction runs once, on the merged criteria.
               correctCriteriaOperator(consolidatedCriteria);
               criteria.add(consolidatedCriteria);
            }
         }
         else
         {
            List<BaseVO> targetCriteria = criteria;
            SelectCriteriaGroupVO groupVO = null;

            // Only explicit groups create a SelectCriteriaGroupVO. Other logic nodes add their
            // children's criteria flat to the caller's list.
            if (lNode.isExplicitGroup())
            {
               groupVO = new SelectCriteriaGroupVO();
               groupVO.negated = false;
               groupVO.children = new ArrayList<BaseVO>(lNode.getChildCount());
               criteria.add(groupVO);
               targetCriteria = groupVO.children;
            }

            // The first child inherits the caller's logicalType, and every later child gets this
            // node's type. Each criteria therefore records the operator that joins it to the
            // criteria before it. For or(a, and(b, c)) the criteria come out as a with null, b
            // with "or" and c with "and". buildAbstractNode reverses this mapping.
            for (AbstractNodeDO child : node.getChildren())
            {
               addCriteria(context, child, targetCriteria, logicalType);
               logicalType = lNode.getType();
            }

            if (null != groupVO)
            {
               // Every direct child is pointed at the new group. A null child or any other class
               // here is a coding error.
               for (BaseVO child : targetCriteria)
               {
                  if (child instanceof SelectCriteriaGroupVO)
                  {
                     ((SelectCriteriaGroupVO) child).parent = groupVO;
                  }
                  else if (child instanceof SelectCriteriaVO)
                  {
                     ((SelectCriteriaVO) child).parent = groupVO;
                  }
                  else
                  {
                     throw new CodingException("Unexpected class: "
                           + (null == child ? "null" : child.getClass()
                                 .getName()));
                  }
               }
            }
         }
      }
      else if (node.isLeafNode() && node.isFilterNode())
      {
         SelectCriteriaVO selectCriteria = new SelectCriteriaVO();
         FilterNodeDO filterNode = (FilterNodeDO) node;

         selectCriteria.logicalOperator = logicalType;
         selectCriteria.operator = filterNode.getOperator();
         selectCriteria.subjectId = filterNode.getSubjectId();
         VarInfoDO varInfo = context.getVarInfo(filterNode.getVarRef()
               .getVarInfoId());

         if (varInfo != null)
         {
            // Date items always get a date type
            if ("Date".equals(varInfo.getType()))
            {
               // A Date item without a stored date type derives one from the operator, for example
               // monthOfYear gives "month". Any other operator gives "whole".
               selectCriteria.dateType = (null == filterNode.getDateType() ? getVODateType(filterNode
                     .getOperator())
                     : filterNode.getDateType());
            }
            else
            {
               selectCriteria.dateType = null;
            }
            selectCriteria.dataItem = varInfo.toVarInfoBriefVO();

            if (null != selectCriteria.subjectId)
            {
               selectCriteria.dataItem.supportedRules = varInfo
                     .getRules(selectCriteria.subjectId);
            }

            // createCriteriaValueVO returns null for an unknown item, a filter without a var ref,
            // or a filter without values. adjustSpecialNotMissingFilter must run before
            // correctCriteriaOperator: once corrected, an interval isNotMissing would read as a
            // negated equals, which selects the opposite rows.
            selectCriteria.values = createCriteriaValueVO(context, filterNode);

            adjustSpecialNotMissingFilter(selectCriteria);

            correctCriteriaOperator(selectCriteria);

            if (isUseMetadataParsing(varInfo))
            {
               selectCriteria = getSelectCriteriaMetadata(context,
                     selectCriteria);
            }
            else
            {
               selectCriteria.useMetadataParsing = false;
            }
         }
         else
         {
            // The filter's id is kept as invalidDataItemId so that getEquivalentFilter can write
            // the same reference back.
            selectCriteria.dataItem = null;
            selectCriteria.invalidDataItemId = filterNode.getVarRef()
                  .getVarInfoId();
         }

         criteria.add(selectCriteria);
      }
   }

   /**
    * Check to see if the given VarInfo should be treated as a Custom Metadata
    * var: a discrete numeric var with a custom format or a boolean sub type.
    * 
    * @param varInfo
    * @return True if so, false, not.
    */
   public static boolean isUseMetadataParsing(VarInfoDO varInfo)
   {
      return (null != varInfo
            && varInfo.isDiscrete()
            && "Numeric".equals(varInfo.getType())
            && (isCustomFormat(varInfo.getSasFormat()) || "Boolean"
                  .equals(varInfo.getSubType())));
   }

   /**
    * Check if the given format is NOT a SAS format (used as a proxy for custom
    * format in SAS)
    * 
    * @param format
    * @return True if the format is not empty and not a valid SAS format
    */
   private static boolean isCustomFormat(String format)
   {
      if (null == format || "".equals(format.trim()))
      {
         return false;
      }
      else
      {
         try
         {
            // A format counts as custom exactly when SASFormat.isValidFormat throws for it in the
            // default locale. Blank and null formats are never custom.
            SASFormat.isValidFormat(format, Locale.getDefault());
            return false;
         }
         catch (Exception e)
         {
            return true;
         }
      }
   }

   /**
    * A NOT MISSING criteria with interval values is changed to an equals
    * criteria. All other criteria are not affected.
    * 
    * @param criteria
    */
   private static void adjustSpecialNotMissingFilter(SelectCriteriaVO criteria)
   {
      if (null == criteria)
      {
         return;
      }
      else if ("isNotMissing".equals(criteria.operator)
            && null != criteria.values
            && !criteria.values.isEmpty()
            && criteria.values.get(0) instanceof SelectCriteriaIntervalValueVO)
      {
         // An interval isNotMissing carries a range open at both ends, which already means "not
         // missing". Switching to plain equals keeps that meaning when correctCriteriaOperator
         // runs.
         criteria.operator = "equals";
      }
   }

   /**
    * Using the definition of the criteria to set the correct negation status
    * and rewrite the operator.
    * 
    * @param criteria
    *           Modified in place
    */
   private static void correctCriteriaOperator(SelectCriteriaVO criteria)
   {
      if (null == criteria)
      {
         return;
      }

      // Every negative operator becomes its positive form with negated set to true, and every
      // operator other than like collapses to equals. For example, notInList becomes negated
      // equals and greaterThan becomes equals, because the range itself is held in the values.
      // negated is only set, never toggled, so a second call changes nothing.
      if ("notEquals".equals(criteria.operator))
      {
         criteria.negated = true;
         criteria.operator = "equals";
      }
      else if ("isNotMissing".equals(criteria.operator))
      {
         criteria.negated = true;
         criteria.operator = "equals";
      }
      else if ("notInRange".equals(criteria.operator))
      {
         criteria.negated = true;
         criteria.operator = "equals";
      }
      else if ("notInList".equals(criteria.operator))
      {
         criteria.negated = true;
         criteria.operator = "equals";
      }
      else if ("notLike".equals(criteria.operator))
      {
         criteria.negated = true;
         criteria.operator = "like";
      }
      else if (!"like".equals(criteria.operator))
      {
         criteria.operator = "equals";
      }
   }

   /**
    * Toggle the negation status of the given criteria.
    * 
    * @param criteria
    *           to negate, can be a single or a group
    * @throws ApplicationException if criteria is neither a SelectCriteriaVO nor SelectCriteriaGroupVO 
    */
   private static void negateVOStatus(BaseVO criteria) throws ApplicationException
   {
      if (criteria instanceof SelectCriteriaVO)
      {
         SelectCriteriaVO toNegate = (SelectCriteriaVO) criteria;
         toNegate.negated = !toNegate.negated;
      }
      else if (criteria instanceof SelectCriteriaGroupVO)
      {
         SelectCriteriaGroupVO toNegate = (SelectCriteriaGroupVO) criteria;
         toNegate.negated = !toNegate.negated;
      }
      else if (null != criteria)
      {
         throw new CodingException(
               "Unexpected class for negateVOStatus: " + criteria.getClass().getName());
      }
   }

   /**
    * Create the value portion of the criteria. <br>
    * <ul>
    * <li>interval values are filled in with min and max info, plus their
    * metadata is set to a -1 value indicator.
    * <li>discrete values are created selected, one per filter value.
    * </ul>
    * 
    * @param context
    *           The context to use to look up missing details
    * @param fNode
    *           The filter to scrape
    * @return A structured list of values
    */
   private static List<SelectCriteriaValueVO> createCriteriaValueVO(
         UIConversionContext context, FilterNodeDO fNode)
         throws ApplicationException
   {
      if(null == fNode || null == fNode.getVarRef())
         return null;
      boolean isMissing = "isMissing".equals(fNode
            .getOperator());
      boolean isNotMissing = "isNotMissing".equals(fNode
            .getOperator());
      VarInfoDO varInfo = context.getVarInfo(fNode.getVarRef().getVarInfoId());

      if (varInfo == null)
      {
         return null;
      }
      boolean isDiscrete = isDiscrete(varInfo, fNode);

      // a discrete not missing is represented by a missing value
      if (isNotMissing && isDiscrete)
      {
         // A discrete not-missing filter is expressed as a missing value. correctCriteriaOperator
         // later turns isNotMissing into a negated equals, so the criteria reads as "not missing".
         isMissing = true;
      }

      // This is not a valid filter without values
      if (!isMissing && !isNotMissing
            && (null == fNode.getValues() || fNode.getValues().isEmpty()))
      {
         return null;
      }

      // This part is common to both cases
      SelectCriteriaValueMetadataVO noMetadata = new SelectCriteriaValueMetadataVO();
      // One metadata object with count and percent -1 is shared by every value built in this call.
      noMetadata.count = -1;
      noMetadata.percent = -1;

      if (isDiscrete)
      {
         if (isMissing)
         {
            SelectCriteriaDiscreteValueVO targetVO = new SelectCriteriaDiscreteValueVO();
            targetVO.metadata = noMetadata;
            targetVO.metadataValue = false;
            targetVO.missingValue = true;
            targetVO.selected = true;
            targetVO.formattedValue = CustdataResources
                  .getResource("Missing.name.txt");
            targetVO.actualValue = null;

            List<SelectCriteriaValueVO> values = new ArrayList<SelectCriteriaValueVO>(
                  1);
            values.add(targetVO);
            return values;
         }
         else
         {
            List<SelectCriteriaValueVO> values = new ArrayList<SelectCriteriaValueVO>();

            if (null == fNode.getValues())
            {
               return values;
            }
            for (int i = 0; i < fNode.getValues().size(); i++)
            {
               SelectCriteriaDiscreteValueVO targetVO = new SelectCriteriaDiscreteValueVO();
               targetVO.metadata = noMetadata;
               targetVO.metadataValue = false;
               targetVO.selected = true;
               Object actual = convertValueForVO(fNode.getValues().get(i));

               // convertValueForVO passes null through, so a null filter value becomes a missing
               // entry.
               if (null == actual)
               {
                  targetVO.missingValue = true;
               }

               // Formatted values are matched to values by index. A shorter or absent list leaves
               // the remaining entries to be filled in below.
               String formatted = (null == fNode.getFormattedValues()
                     || i >= fNode.getFormattedValues().size() ? null : (String) fNode
                     .getFormattedValues().get(i));

               // Fill in missing formatted representations that are available
               // here
               if (!varInfo.getCustomBlankMissingFormatting())
               {
                  // Missing and single-space values get resource texts, unless the data item
                  // formats blanks and missing values itself.
                  if (targetVO.missingValue)
                  {
                     formatted = CustdataResources.getResource("Missing.name.txt");
                  }
                  else if (" ".equals(actual))
                  {
                     formatted = CustdataResources.getResource("Space.name.txt");
                  }
               }
               
               if (null == formatted)
               {
                  formatted = (null == actual ? CustdataResources
                        .getResource("Missing.name.txt") : actual.toString());
               }

               targetVO.actualValue = actual;
               targetVO.formattedValue = formatted;

               values.add(targetVO);
            }

            return values;
         }
      }
      else
      {
         SelectCriteriaIntervalValueVO targetVO = new SelectCriteriaIntervalValueVO();
         targetVO.metadata = noMetadata;
         targetVO.missingValue = isMissing;

         if (!isMissing)
         {
            // Set the min and max values, do it for all cases so that the
            // single value or ranges cases will behave in a consistent manner.
            targetVO.minInclusive = true;
            targetVO.maxInclusive = true;

            // Interval operators map to a range, with "infinite" marking an open end. greaterThan
            // 5.0 gives (5.0, infinite), lessThanEquals 5.0 gives [infinite, 5.0], equals 5.0
            // gives [5.0, 5.0], and isNotMissing gives infinite at both ends. Only the first
            // filter value is read for these operators.
            if (isNotMissing)
            {
               targetVO.minValue = "infinite";
               targetVO.maxValue = "infinite";
            }
            else if ("greaterThan".equals(fNode.getOperator()))
            {
               targetVO.minInclusive = false;
               targetVO.minValue = convertValueForVO(fNode.getValues().get(0));
               targetVO.maxValue = "infinite";
            }
            else if ("greaterThanEquals".equals(fNode.getOperator()))
            {
               targetVO.minValue = convertValueForVO(fNode.getValues().get(0));
               targetVO.maxValue = "infinite";
            }
            else if ("lessThan".equals(fNode.getOperator()))
            {
               targetVO.maxInclusive = false;
               targetVO.maxValue = convertValueForVO(fNode.getValues().get(0));
               targetVO.minValue = "infinite";
            }
            else if ("lessThanEquals".equals(fNode.getOperator()))
            {
               targetVO.maxValue = convertValueForVO(fNode.getValues().get(0));
               targetVO.minValue = "infinite";
            }
            else if ("equals".equals(fNode.getOperator())
                  || "notEquals".equals(fNode.getOperator()))
            {
               targetVO.maxValue = convertValueForVO(fNode.getValues().get(0));
               targetVO.minValue = convertValueForVO(fNode.getValues().get(0));
            }
            else if ("inRange".equals(fNode.getOperator())
                  || "notInRange".equals(fNode.getOperator())
                  || isDateOperator(fNode.getOperator()))
            {
               // For date operators, make a range if the right term is missing.
               List<Object> v = fNode.getValues();
               // A date operator with a single value becomes the range [v, v]. The extra value is
               // added to a copy of the list, so the filter's own list is unchanged.
               if (isDateOperator(fNode.getOperator()))
               {
                  if (null != v && !v.isEmpty() && v.size() < 2)
                  {
                     v = new ArrayList<Object>(v);
                     v.add(v.get(0));
                  }
               }
               if (v == null || v.isEmpty())
               {
                  // in range with no values, use an open lower end
                  targetVO.minValue = "infinite";
               }
               else
               {
                  targetVO.minValue = convertValueForVO(v.get(0));
               }
               if (v == null || v.size() < 2)
               {
                  // same case as above but with max
                  targetVO.maxValue = "infinite";
               }
               else
               {
                  targetVO.maxValue = convertValueForVO(v.get(1));
               }
            }
         }

         List<SelectCriteriaValueVO> values = new ArrayList<SelectCriteriaValueVO>(
               1);
         values.add(targetVO);
         return values;
      }
   }

   private static Object convertValueForVO(Object value)
   {
      // Data item references are returned as VarInfoBriefVO; everything else, including null, is
      // returned unchanged.
      if (value instanceof VarInfoBriefDO && value != null)
      {
         return ((VarInfoBriefDO) value).toVarInfoBriefVO(true);
      }
      return value;
   }

   private static boolean isDateOperator(String op)
   {
      return "dayOfMonth".equals(op)
            || "monthOfYear".equals(op)
            || "year".equals(op)
            || "todayDays".equals(op);
   }

   /**
    * Pairs a criteria with the sub tree it was built from.
    */
   static class SelectCriteriaVOWrapper
   {
      // The built and filled in criteria; maybe partial
      SelectCriteriaVO criteria;

      // The filter sub tree the criteria came from
      AbstractNodeDO subTree;
   }

   /**
    * Update the sql expression to correspond to the criteria given. If
    * criteria is null, the root node of the expression is removed.
    * 
    * @param node
    *           The node that defines the context
    * @param rule
    *           The applicable rule to apply to the expression, actual value not
    *           checked. If null, "Any" is used.
    * @param criteria
    *           The criteria data to use to update the query
    * @param sqlExpression
    *           Expression to update
    * 
    * @exception ApplicationException
    */
   public static void updateSQLExpression(CINode node,
         String rule, List<BaseVO> criteria,
         SQLExpressionDO sqlExpression) throws ApplicationException
   {
      if (null == sqlExpression || null == node)
         return;
      // A null criteria list clears the root. An empty list also ends with no root, because
      // buildAbstractNode returns null for it, and then no rule is set.
      if (null == criteria)
      {
         sqlExpression.setRootNode(null);
      }
      else
      {
         if (null == rule)
         {
            rule = "Any";
         }
         // The context is built from the node because buildEquivalentFilters reads context.flow
         // directly.
         UIConversionContext context = new UIConversionContext(node);
         sqlExpression.setRootNode(buildAbstractNode(context, criteria));
         if (null != sqlExpression.getRootNode())
         {
            sqlExpression.getRootNode().setRule(rule);
         }
      }
   }

   /**
    * Build the abstract node based on the given set of criteria. If the list is
    * 1 long, then there is no "Or node".
    * 
    * <ul>
    * <li>Note this function merges criteria that have an and op with the
    * previous one.
    * </ul>
    * 
    * @param context
    *           The context reference
    * @param vo
    *           The ordered list of criteria or the element to build
    * @return The build node of the tree, may be empty
    */
   private static AbstractNodeDO buildAbstractNode(UIConversionContext context,
         Object vo) throws ApplicationException
   {
      if (vo instanceof SelectCriteriaVO)
         {
            SelectCriteriaVO criteria = (SelectCriteriaVO) vo;
            return getEquivalentFilter(context, criteria);
         }

      else if (vo instanceof SelectCriteriaGroupVO)
         {
            SelectCriteriaGroupVO group = (SelectCriteriaGroupVO) vo;

            List<BaseVO> children = group.children;

            if (null == children || children.isEmpty())
            {
               return null;
            }

            if (children.size() == 1)
            {
               // Not going to do any optimization here
            }

            // Now we need to build the filter
            AbstractNodeDO rv = buildAbstractNode(context, children);

            if (null != rv && rv.isLogicNode())
            {
               ((LogicNodeDO) rv).setExplicitGroup(true);
            }

            if (null != rv && group.negated)
            {
               LogicNodeDO notNode = new LogicNodeDO();
               notNode.setType("not");
               notNode.addNode(rv);
               rv = notNode;
            }

            return rv;
      }

      else if (vo instanceof List)
      {
         List<BaseVO> nodes = (List<BaseVO>) vo;

         if (nodes.isEmpty())
         {
            return null;
         }

         AbstractNodeDO rv = null;
         List<AbstractNodeDO> containedNodes = new ArrayList<AbstractNodeDO>(
               nodes.size());

         // Create groups by pairs
         for (BaseVO v : nodes)
         {
            // The tree is rebuilt from the logicalOperator of each element after the first. "and"
            // binds the new node to the previous entry; anything else starts a new or'd term, so
            // and binds tighter than or. For a(null), b("or"), c("and") the result is or(a, and(b,
            // c)).
            String operator = (containedNodes.isEmpty() ? null
                  : getLogicalOperator(v));
            AbstractNodeDO node = buildAbstractNode(context, v);
            if (null == node)
            {
               continue;
            }

            // If 'and' then the last is the lhp and the converted new node is
            // the rhp.
            if ("and".equals(operator))
            {
               AbstractNodeDO last = containedNodes
                     .get(containedNodes.size() - 1);

               LogicNodeDO andNode = new LogicNodeDO();
               andNode.setType("and");
               andNode.addNode(last);
               andNode.addNode(node);

               // The new and node needs to replace the last item in this list
               // so it can be used for future terms
               containedNodes.set(containedNodes.size() - 1, andNode);
      }
            else
            {
               containedNodes.add(node);
            }
         }

         // A single term is returned as it is. Two or more terms become an implicit or node that
         // does not carry the explicit group flag.
         if (containedNodes.isEmpty())
         {
            rv = null;
         }
         else if (containedNodes.size() == 1)
         {
            rv = containedNodes.get(0);
         }
         else
         {
            // An implicit group is OR
            LogicNodeDO orNode = new LogicNodeDO();
            orNode.setType("or");
            orNode.setChildren(containedNodes);
            rv = orNode;
         }

         return rv;
      }

      throw new CodingException("Unexpected class type: "
            + (null == vo ? null : vo.getClass().getName()));
   }
   
   /**
    * Extract the logical operator from a given VO, which can be a select
    * criteria. If a group, the logical oper is taken from the first member of
    * the group, if present. If the group is empty, then null is returned.
    * 
    * @param vo
    *           The source VO or null
    */
   private static String getLogicalOperator(BaseVO vo) throws ApplicationException
   {
      if (vo instanceof SelectCriteriaVO)
         {
            return ((SelectCriteriaVO) vo).logicalOperator;
         }

      else if (vo instanceof SelectCriteriaGroupVO)
         {
         SelectCriteriaGroupVO group = (SelectCriteriaGroupVO) vo;

            if (null != group.children && !group.children.isEmpty())
            {
               return getLogicalOperator(group.children.get(0));
            }

            return null;
         }

      throw new CodingException("Unexpected class type: "
            + (null == vo ? null : vo.getClass().getName()));
   }
   
   /**
    * Get an equivalent filter to the given criteria. If the data item cannot
    * be found, a filter referencing only the data item id is returned.
    * 
    * @param criteria
    *           The criteria VO to convert
    * @return The equivalent filter, may select nothing.
    */
   private static AbstractNodeDO getEquivalentFilter(
         UIConversionContext context, SelectCriteriaVO criteria)
         throws ApplicationException
   {
      FilterNodeDO filterNode = new FilterNodeDO();
      filterNode.setOperator(criteria.operator);
      filterNode.setSubjectId(criteria.subjectId);
      filterNode.setDateType(criteria.dateType);

      // A data item that can no longer be found keeps only its id; the criteria's values are
      // dropped.
      if (criteria.dataItem != null && criteria.dataItem.id != null)
      {
         VarInfoDO varInfoDO = context.getVarInfo(criteria.dataItem.id);

         VarRefDO varRef = new VarRefDO();
         if (varInfoDO != null)
         {
            varRef.setVarInfoDO(varInfoDO);
            filterNode.setVarRef(varRef);

            return buildEquivalentFilters(context, varInfoDO, criteria,
                  filterNode);
         }
         else
         {
            varRef.setVarInfoId(criteria.dataItem.id);
            filterNode.setVarRef(varRef);
            return filterNode;
         }
      }
      else
      {
         // Without a data item, the filter references invalidDataItemId, which may be null.
         VarRefDO varRef = new VarRefDO();
         varRef.setVarInfoId(criteria.invalidDataItemId);
         filterNode.setVarRef(varRef);
         return filterNode;
      }
   }

   /**
    * Build the set of filters if necessary for this criteria. If multiple
    * values, then or'd filters are built.
    * 
    * @param context
    *           The context reference
    * @param varInfoDO
    *           The varinfo ref
    * @param selectCriteria
    *           The criteria
    * @param filterNode
    *           The source node
    * @return The built nodes, maybe be <b>filterNode</b> or a logic node.
    */
   private static AbstractNodeDO buildEquivalentFilters(
         UIConversionContext context, VarInfoDO varInfoDO,
         SelectCriteriaVO selectCriteria, FilterNodeDO filterNode)
         throws ApplicationException
   {
      AbstractNodeDO rv = filterNode;

      if (null == selectCriteria || selectCriteria.values == null
            || selectCriteria.values.isEmpty())
      {
         rv = filterNode;
      }
      else if (isDiscrete(varInfoDO, selectCriteria))
      {
         List<SelectCriteriaDiscreteValueVO> selValues = (List) selectCriteria.values;

         // In a RDM flow, a selected missing value is handled by a separate
         // isMissing filter
         boolean hasMissing = false;

         // Unselected values add nothing. In an RDM flow a missing value never goes into the value
         // list; a selected one becomes a separate isMissing filter below.
         for (SelectCriteriaDiscreteValueVO value : selValues)
         {
            if (context.flow.isRDMFlow() && value.missingValue)
            {
               if (value.selected)
               {
                  hasMissing = true;
               }

               continue;
            }
            else if (!value.selected)
            {
               continue;
            }

            filterNode.getValues().add(normalizeValue(context,value.actualValue));
            filterNode.getFormattedValues().add(value.formattedValue);
         }

         // Convert the operator to be inList
         if (filterNode.getValues().size() > 1
               && !"like".equals(filterNode.getOperator()))
         {
            // Two or more values make inList, except under like, which keeps its operator with
            // several patterns.
            filterNode.setOperator("inList");
         }

         // Add in Missing terms
         if (hasMissing)
         {
            try
            {
               // The clone is made from the filter after its values were added; only its operator
               // is changed, to isMissing.
               FilterNodeDO fNode = (FilterNodeDO) filterNode.clone();
                  fNode.setOperator("isMissing");

               if (filterNode.getValues().size() > 0)
               {
                  List<AbstractNodeDO> filters = new ArrayList<AbstractNodeDO>(2);
                  filters.add(fNode);
                  filters.add(filterNode);

                  LogicNodeDO orNode = new LogicNodeDO();
                  orNode.setType("or");

                     // The isMissing filter goes first and the or is hidden, so addCriteria folds
                     // both back into one criteria that starts with the missing value. When there
                     // are no other values, the isMissing filter stands alone.
                     orNode.setHiddenGroup(true);
                  orNode.setChildren(filters);

                  rv = orNode;
               }
               else
               {
                  rv = fNode;
               }
            }
            catch (CloneNotSupportedException e)
            {
               throw new CodingException(e);
            }
         }
         else
         {
            rv = filterNode;
         }
      }
      else
      {
            // push interval values into a set of or'd filters
            List<SelectCriteriaIntervalValueVO> selValues = (List) selectCriteria.values;
         List<AbstractNodeDO> filters = new ArrayList<AbstractNodeDO>(
               selValues.size());

            for (SelectCriteriaIntervalValueVO value : selValues)
            {
            try
            {
               FilterNodeDO fNode = (FilterNodeDO) filterNode.clone();
               
               // Each interval value becomes one node. A missing value gives isMissing; infinite
               // at both ends gives isNotMissing; one infinite end gives a single comparison; two
               // finite ends give a hidden and of two comparisons. For example, (5.0, 9.0] gives
               // and(greaterThan 5.0, lessThanEquals 9.0).
               if (value.missingValue)
               {
                  fNode.setOperator("isMissing");
                  filters.add(fNode);
               }
               else if ("infinite".equals(value.minValue))
               {
                  if ("infinite".equals(value.maxValue))
                  {
                     fNode.setOperator("isNotMissing");
                  }
                  else
                  {
                     fNode
                           .setOperator(value.maxInclusive ? "lessThanEquals"
                                 : "lessThan");
                     fNode.getValues().add(normalizeValue(context, value.maxValue));
                     fNode
                           .getFormattedValues()
                           .add(
                                 TextFormatter.getFormattedValue(value.maxValue,
                                       fNode.getDateType()));
                  }

                  filters.add(fNode);
               }
               else if ("infinite".equals(value.maxValue))
               {
                  fNode
                        .setOperator(value.minInclusive ? "greaterThanEquals"
                              : "greaterThan");
                  fNode.getValues().add(normalizeValue(context, value.minValue));
                  fNode.getFormattedValues().add(
                        TextFormatter.getFormattedValue(
                              normalizeValue(context,value.minValue), fNode.getDateType()));
                  filters.add(fNode);
               }
               else
               {
                  // rightSide is cloned before fNode receives its operator and value, so both
                  // start from the same base filter.
                  FilterNodeDO rightSide = (FilterNodeDO) fNode.clone();

                  fNode
                        .setOperator(value.minInclusive ? "greaterThanEquals"
                              : "greaterThan");
                  fNode.getValues().add(normalizeValue(context,value.minValue));
                  fNode.getFormattedValues().add(
                        TextFormatter.getFormattedValue(value.minValue,
                              fNode.getDateType()));

                  rightSide
                        .setOperator(value.maxInclusive ? "lessThanEquals"
                              : "lessThan");
                  rightSide.getValues().add(normalizeValue(context,value.maxValue));
                  rightSide.getFormattedValues().add(
                        TextFormatter.getFormattedValue(value.maxValue,
                              rightSide.getDateType()));

                  // RHP must always go after LHP
                  LogicNodeDO andNode = new LogicNodeDO();
                  andNode.setType("and");
                  andNode.addNode(fNode);
                  andNode.addNode(rightSide);
                  // A hidden and with exactly two children, lower bound first, is the shape
                  // addCriteria requires to merge it back into one range.
                  andNode.setHiddenGroup(true);

                  filters.add(andNode);
               }
            }
            catch (CloneNotSupportedException e)
            {
               throw new CodingException(e);
            }
         }

            // values is non-empty on this path, so filters holds at least one node. Several values
            // are or'd together in a hidden group.
            if (filters.size() > 1)
            {
               LogicNodeDO orNode = new LogicNodeDO();
               orNode.setType("or");

               orNode.setHiddenGroup(true);


               orNode.setChildren(filters);

               rv = orNode;
            }
            else
            {
               rv = filters.get(0);
            }
         }

      // A negated criteria wraps the whole result in a not node
      if (null != selectCriteria && null != rv)
      {
         // The not wraps the missing or, the interval group, or the single filter, so the negation
         // covers the whole criteria.
         if (selectCriteria.negated)
         {
            LogicNodeDO notNode = new LogicNodeDO();
            notNode.setType("not");
            notNode.addNode(rv);
            rv = notNode;
         }
      }

      return rv;
   }

   /**
    * Get the metadata necessary to display the details of this discrete
    * criteria. The values of the criteria are merged with the values from the
    * metadata of the data item, a missing value is added where needed and the
    * values are sorted.
    * 
    * @param node
    *           The node that defines the context
    * @param criteria
    *           The criteria to update, all relevant data is updated in the
    *           criteria in place
    * @return The updated criteria
    * 
    * @exception ApplicationException
    */
   public static SelectCriteriaVO getSelectCriteriaMetadata(CINode node,
         SelectCriteriaVO criteria) throws ApplicationException
   {
      return getSelectCriteriaMetadata(UIConversionContext.buildContext(node),
            criteria);
   }
   
   private static SelectCriteriaVO getSelectCriteriaMetadata(
         UIConversionContext context, SelectCriteriaVO criteria)
         throws ApplicationException
   {
      if (null == criteria)
      {
         return criteria;
      }
      
      if (null == criteria.dataItem || null == criteria.dataItem.id)
      {
         return criteria;
      }

      VarInfoDO varInfoDO = context.getVarInfo(criteria.dataItem.id);
      if (varInfoDO == null || !isDiscrete(varInfoDO, criteria))
      {
         return criteria;
      }

      // Metadata is only merged for numeric and character data items
      if ("Numeric".equals(varInfoDO.getType())
            || "Char".equals(varInfoDO.getType()))
      {
         // Metadata values are fetched only when the item has metadata. context.getVarData needs a
         // node-based context and throws for a sid-only one.
         VarDataDO data = (varInfoDO.isNoMetadata() ? null : context.getVarData(
               varInfoDO.getId(), criteria.subjectId));
         String formattedMISSING = CustdataResources.getResource("Missing.name.txt");

         // Values whose formatted value equals the actual value; a missing
         // value from the metadata with the same formatted value turns them
         // into missing values.
         Map<String, SelectCriteriaDiscreteValueVO> fmtUnfmtMatchValues = new HashMap<String, SelectCriteriaDiscreteValueVO>();

         // Whether a missing value entry has shown up
         boolean hasMissing = false;

         // Normalize the values given in the criteria
         if (null != criteria.values && !criteria.values.isEmpty())
         {
            // The given values must be discrete. Any other kind is dropped, and the list is
            // rebuilt from the metadata alone.
            if (criteria.values.get(0) instanceof SelectCriteriaDiscreteValueVO)
            {
               List<SelectCriteriaDiscreteValueVO> values = (List) criteria.values;

               Iterator<SelectCriteriaDiscreteValueVO> iter = values.iterator();

               while (iter.hasNext())
               {
                  SelectCriteriaDiscreteValueVO v = iter.next();

                  // Data item references are kept as they are. Other values are normalized so that
                  // they compare with metadata values. A null actual value marks a missing value,
                  // which also counts as a metadata value.
                  if (!(v.actualValue instanceof VarInfoBriefVO)) {
                     v.actualValue = normalizeValue(context,v.actualValue);
                  }

                  v.missingValue = (null == v.actualValue);
                  v.metadataValue = v.missingValue;

                  if (v.missingValue)
                  {
                     v.formattedValue = formattedMISSING;
                     hasMissing = true;
                  }
                  else
                  {
                     if ((" ").equals(v.actualValue) && !varInfoDO.getCustomBlankMissingFormatting())
                     {
                        v.formattedValue = CustdataResources
                              .getResource("Space.name.txt");
                     }
                  }

                  // This records values whose text is their own formatted text, so that a metadata
                  // missing value with the same text can claim them below.
                  if (null != v.formattedValue
                        && v.formattedValue.equals(v.actualValue))
                  {
                     fmtUnfmtMatchValues.put(v.formattedValue, v);
                  }

                  // Values not from line items get no metadata counts
                  if (!(v instanceof WrappedDiscreteValueVO))
                  {
                     // Line item values keep their stored counts. Every other given value gets
                     // count and percent -1.
                     if (null == v.metadata)
                     {
                        v.metadata = new SelectCriteriaValueMetadataVO();
                     }

                     v.metadata.count = -1;
                     v.metadata.percent = -1;
                  }
               }
            }
            else
            {
               criteria.values = null;
            }
         }

         // Add the values from the metadata
         if (data instanceof DiscreteVarDataDO)
         {
            DiscreteVarDataDO discreteData = (DiscreteVarDataDO) data;
            List<DiscreteValueDO> discreteValues = discreteData.getValueList();

            if (null == discreteValues)
            {
               discreteValues = new ArrayList<DiscreteValueDO>(0);
            }

            if (null == criteria.values)
            {
               criteria.values = new ArrayList<SelectCriteriaValueVO>(
                     discreteValues.size());
            }

            for (DiscreteValueDO v : discreteValues)
            {
               // Metadata values are added unselected. Duplicates of given values are merged in
               // the collapse below.
               SelectCriteriaDiscreteValueVO dValue = new SelectCriteriaDiscreteValueVO();
               dValue.selected = false;
               dValue.metadataValue = true;
               // An empty string in the metadata stands for the missing value.
               dValue.actualValue = replaceMissingUnformattedValue(v.getValue());
               dValue.formattedValue = v.getFormattedValue();
               dValue.selectOrder = 0;
               dValue.missingValue = (null == dValue.actualValue);

               if (dValue.missingValue)
               {
                  hasMissing = true;

                  // If a formatted value is present for the missing value,
                  // a criteria value with that formatted value is really
                  // the missing value. Otherwise use the missing text.
                  if (null == dValue.formattedValue
                        || dValue.formattedValue.length() == 0)
                  {
                     dValue.formattedValue = formattedMISSING;
                  }
                  else
                  {
                     // A given value whose text equals the formatted text of the metadata missing
                     // value becomes the missing value itself. For example, a typed "N/A" becomes
                     // missing when the metadata shows missing as "N/A".
                     SelectCriteriaDiscreteValueVO reallyMissing = fmtUnfmtMatchValues
                           .get(dValue.formattedValue);

                     if (null != reallyMissing)
                     {
                        reallyMissing.formattedValue = formattedMISSING;
                        reallyMissing.actualValue = null;
                        reallyMissing.missingValue = true;
                        reallyMissing.metadataValue = true;
                     }
                  }
               }

               dValue.metadata = new SelectCriteriaValueMetadataVO();
               dValue.metadata.count = v.getCount();
               dValue.metadata.percent = v.getPercent();

               if (null == criteria.values)
               {
                  criteria.values = new ArrayList<SelectCriteriaValueVO>();
               }

               criteria.values.add(dValue);
            }
         }
         else
         {
            // Without discrete metadata no extra missing value is added. Here hasMissing only
            // suppresses that extra entry.
            hasMissing = true;
         }

         // Add a missing value if none is present and the data item shows
         // missing values
         if (!hasMissing && varInfoDO.getShowMissingValue())
         {
            // A missing entry is added when the item shows missing values and neither the criteria
            // nor the metadata supplied one.
            if (null == criteria.values)
            {
               criteria.values = new ArrayList<SelectCriteriaValueVO>(1);
            }

            SelectCriteriaDiscreteValueVO dValue = new SelectCriteriaDiscreteValueVO();
            dValue.missingValue = true;
            dValue.metadataValue = true;
            dValue.metadata = new SelectCriteriaValueMetadataVO();
            dValue.metadata.count = -1;
            dValue.metadata.percent = -1;
            dValue.actualValue = null;
            dValue.formattedValue = formattedMISSING;

            criteria.values.add(dValue);
         }

         // Collapse values that represent the same value
         List<SelectCriteriaDiscreteValueVO> selectedValues = (List) criteria.values;

         // Formatted text takes part in matching for metadata-parsed items and for character
         // items.
         boolean compareFormattedValues = criteria.useMetadataParsing
               || "Char".equals(varInfoDO.getType());

         if (null != selectedValues && selectedValues.size() > 1)
         {
            // The similarity sort places matching values next to each other, with the preferred
            // one first, so a single pass over neighbours can merge them.
            Collections.sort(selectedValues, new DiscreteValueSimilarityComparator(compareFormattedValues));

            List<SelectCriteriaValueVO> resultList = new ArrayList<SelectCriteriaValueVO>(selectedValues.size());

            Iterator<SelectCriteriaDiscreteValueVO> iter = selectedValues.iterator();

            SelectCriteriaDiscreteValueVO previous = iter.next();

            resultList.add(previous);

            while(iter.hasNext())
            {
               SelectCriteriaDiscreteValueVO current = iter.next();
               boolean match = false;

               if((previous.missingValue && current.missingValue) || (" ").equals(previous.actualValue) && (" ").equals(current.actualValue))
               {
                  match = true;
               }
               else if(null != previous.formattedValue && previous.selected && !previous.metadataValue
                     && previous.formattedValue.equals(previous.actualValue) && previous.formattedValue.equals(current.formattedValue))
               {
                  match = true;
               }
               else
               {
                  if(0 == compareValues(coerceActualValue(previous.actualValue), compareFormattedValues ? previous.formattedValue : null,
                        coerceActualValue(current.actualValue), compareFormattedValues ? current.formattedValue : null))
                  {
                     match = true;
                  }
               }

               // Two values match if both are missing, if both are a single space, if a selected
               // typed value has the same formatted text, or if compareValues reports them equal.
               // For example, a selected typed 5.0 and an unselected metadata 5.0 become one
               // selected entry that takes the metadata value's formatted text and counts.
               if(match)
               {
                  // The merged entry is selected if either entry was, and it takes the later
                  // selectOrder when that one is set.
                  if (current.selected)
                  {
                     previous.selected = true;
                  }

                  if (current.selectOrder != 0)
                  {
                     previous.selectOrder = current.selectOrder;
                  }

                  // For missing values, the first formatted text that is not the default missing
                  // text wins, and line item counts are kept over metadata counts.
                  if (previous.missingValue) {
                     if(!formattedMISSING.equals(current.formattedValue)) {
                        previous.formattedValue = current.formattedValue;
                     }

                     if(previous instanceof WrappedDiscreteValueVO)
                     {
                        if(null == previous.metadata) {
                           previous.metadata = new SelectCriteriaValueMetadataVO();
                           previous.metadata.count = -1;
                           previous.metadata.percent = -1;
                        }
                     }
                     else if(null != current.metadata && (null == previous.metadata || previous.metadata.count == -1)) {
                        previous.metadata = current.metadata;
                     }
                  }
                  else
                  {
                     // A metadata value replaces the details of a
                     // non-metadata value
                     if(previous.metadataValue != current.metadataValue) {
                        if(current.metadataValue) {
                           previous.metadataValue = true;
                           previous.actualValue = current.actualValue;
                           previous.formattedValue = current.formattedValue;

                           if(previous instanceof WrappedDiscreteValueVO)
                           {
                              if(null == previous.metadata) {
                                 previous.metadata = new SelectCriteriaValueMetadataVO();
                                 previous.metadata.count = -1;
                                 previous.metadata.percent = -1;
                              }
                           }
                           else if(current instanceof WrappedDiscreteValueVO) {
                              previous.metadata = current.metadata;
                              previous = new WrappedDiscreteValueVO(previous);
                              resultList.set(resultList.size() - 1, previous);
                           }
                           else {
                              previous.metadata = current.metadata;
                           }
                        }
                     }
                  }
               }
               else
               {
                  previous = current;

                  resultList.add(current);
               }
            }

            criteria.values = resultList;
         }

         // if we still have values, sort them
         if(null != criteria.values) {
            // Boolean items sort true first; all other items use the final discrete order.
            if ("Boolean".equals(varInfoDO.getSubType())) {
               Collections.sort((List) criteria.values, new BooleanFinalSortComparator());
            }
            else
            {
               Collections.sort((List) criteria.values, new DiscreteFinalSortComparator());
            }
         }
      }

      if (null == criteria.values)
      {
         criteria.values = new ArrayList<SelectCriteriaValueVO>(0);
      }
      else
      {
         // Replace the wrapped values with plain values
         ListIterator<SelectCriteriaValueVO> iter = criteria.values.listIterator();

         // Wrappers only mark line item values inside this method. They are replaced by plain
         // copies, so callers never see the wrapper class.
         while (iter.hasNext()) {
            SelectCriteriaValueVO o = iter.next();

            if (o instanceof WrappedDiscreteValueVO) {
               iter.set(((WrappedDiscreteValueVO) o)
                     .toSelectCriteriaDiscreteValueVO());
            }
         }
      }

      // useMetadataParsing is recomputed from the data item, replacing the value the caller passed
      // in, which was used above for matching.
      criteria.useMetadataParsing = isUseMetadataParsing(varInfoDO);

      return criteria;
   }
   
   /**
    * Final sort for discrete values: missing values first, then blank values,
    * then metadata values before other values, then by formatted and actual
    * value. Null entries go last.
    */
   private static class DiscreteFinalSortComparator implements Comparator<SelectCriteriaDiscreteValueVO>
   {
      public int compare(SelectCriteriaDiscreteValueVO o1, SelectCriteriaDiscreteValueVO o2)
      {
         // The order is: missing values, then the single-space value, then metadata values before
         // typed ones, then compareValues on formatted and actual values. Null entries go last.
         if(null != o1 && null != o2)
         {
            if(!o1.missingValue && !o2.missingValue)
            {
               if(!(" ").equals(o1.actualValue) && !(" ").equals(o2.actualValue))
               {
                  if(o1.metadataValue != o2.metadataValue) {
                     return o1.metadataValue ? -1 : 1;
                  }

                  return compareValues(o1.actualValue, o1.formattedValue, o2.actualValue, o2.formattedValue);
               }
               else
               {
                  if((" ").equals(o1.actualValue) && (" ").equals(o2.actualValue)) {
                     return 0;
                  }
                  else {
                     return(" ").equals(o1.actualValue) ? -1 : 1;
                  }
               }
            }
            else
            {
               if(o1.missingValue && o2.missingValue)
               {
                  return 0;
               }
               else {
                  return(o1.missingValue ? -1 : 1);
               }
            }
         }
         else if(null == o1 && null == o2) {
            return 0;
         }
         else {
            return(null == o1 ? 1 : -1);
         }
      }
   }
   
   /*
    * Final sort for boolean metadata: true values first, then false values,
    * then all others.
    */
   private static class BooleanFinalSortComparator implements Comparator<SelectCriteriaDiscreteValueVO>
   {
      public int compare(SelectCriteriaDiscreteValueVO o1, SelectCriteriaDiscreteValueVO o2)
      {
         int c1 = null == o1 ? 2 : comparisonValue(o1.actualValue);
         int c2 = null == o2 ? 2 : comparisonValue(o2.actualValue);

         return c1 - c2;
      }

      private static int comparisonValue(Object o)
      {
         // A Double d maps to 1 - (int) d, so 1.0 gives 0 and sorts with true, and 0.0 gives 1 and
         // sorts with false. Anything else, including a null entry, gives 2.
         if (o instanceof Double) {
            return 1 - (((Double)o).intValue());
         } else if (o instanceof Boolean) {
            return (((Boolean)o).booleanValue() ? 0 : 1);
         } else {
            return 2;
         }
      }
   }
    

   /**
    * Sorts discrete values so that values that represent the same value are
    * next to each other and can be collapsed. Missing values come first.
    */
   private static class DiscreteValueSimilarityComparator implements Comparator<SelectCriteriaDiscreteValueVO>
   {
      final boolean compareFormatted;
      
      DiscreteValueSimilarityComparator(boolean compareFormatted)
      {
         this.compareFormatted = compareFormatted;
      }
      
      public int compare(
            SelectCriteriaDiscreteValueVO o1, SelectCriteriaDiscreteValueVO o2)
      {
         // Missing values come first. When formatted text is equal, ties are broken so that the
         // collapse keeps the preferred entry: line item values before others, selected before
         // unselected, and metadata values before typed ones.
         if(o1.missingValue != o2.missingValue) {
            return o1.missingValue ? -1 : 1;
         }

         int rv = compareFormatted ? MAUtil.compareStringsCS(o1.formattedValue, o2.formattedValue) : 0;

         if (rv == 0)
         {
            if (null != o1.formattedValue)
            {
               // selected non-metadata values whose formatted value equals
               // the actual value
               boolean firstEqual = o1.selected && !o1.metadataValue
                     && o1.formattedValue.equals(o1.actualValue);
               boolean secondEqual = o2.selected && !o2.metadataValue
                     && o2.formattedValue.equals(o2.actualValue);

               if (firstEqual != secondEqual)
               {
                  rv = SQLExpressionDOCore.compareValues(coerceActualValue(o1.actualValue), null, coerceActualValue(o2.actualValue), null);
                  
                  if(0 == rv && (o1 instanceof WrappedDiscreteValueVO) != (o2 instanceof WrappedDiscreteValueVO))
                  {
                     return o1 instanceof WrappedDiscreteValueVO ? -1: 1;
                  }

                  return o1.metadataValue ? -1 : 1;
               }
            }

            rv = SQLExpressionDOCore.compareValues(coerceActualValue(o1.actualValue), null, coerceActualValue(o2.actualValue), null);

            if(0 == rv)
            {
               if((o1 instanceof WrappedDiscreteValueVO) != (o2 instanceof WrappedDiscreteValueVO))
               {
                  return o1 instanceof WrappedDiscreteValueVO ? -1: 1;
               }
               else if (o1.selected != o2.selected)
               {
                  return o1.selected ? -1: 1;
               }
               else
               {
                  if(o1.metadataValue != o2.metadataValue) {
                     return o1.metadataValue ? -1 : 1;
                  }
               }
            }
         }

         return rv;
      }
   }  

   // coerce a value using FilterNodeDO.coerceValue
   private static Object coerceActualValue(Object o) {
      return FilterNodeDO.coerceValue(o);
   }

   /**
    * Compares discrete values. The formatted values are compared first, then
    * the actual values.
    * 
    * @param o1Actual Actual value of the first value, may be null
    * @param o1Formatted Formatted value of the first value, may be null
    * @param o2Actual Actual value of second value, may be null
    * @param o2Formatted Formatted value of second value, may be null
    * @return An int to indicate the sort order
    */
   private static int compareValues(Object o1Actual, String o1Formatted, Object o2Actual, String o2Formatted) {
      // Formatted values decide first; when no formatted values are passed, only actual values
      // count. Actual values of the same class compare by natural order for Double and Date, and
      // by toString otherwise. Values of different classes are ordered by class name, so Double
      // 7.0 and Long 7 never compare equal.
      int rv = MAUtil.compareStringsCS(o1Formatted, o2Formatted);
      
      if(0 == rv)
      {
         if (o1Actual != null && o2Actual != null)
         {
            if (o1Actual.getClass() == o2Actual.getClass())
            {
               if (o1Actual instanceof Double)
               {
                  return ((Double) o1Actual).compareTo((Double) o2Actual);
               }
               else if (o1Actual instanceof Date)
               {
                  return ((Date) o1Actual).compareTo((Date) o2Actual);
               }
               else
               {
                  return (o1Actual.toString().compareTo(o2Actual.toString()));
               }
            }
            else
            {
               // different types are compared by class name
               return MAUtil.compareStringsCS(o1Actual.getClass().getName(), o2Actual.getClass().getName());
            }
         }
         else
         {
            if (o1Actual == null && o2Actual == null)
            {
               return 0;
            }
            else
            {
               return (null == o1Actual ? -1 : 1);
            }
         }
      }
      else
      {
         return rv;
      }
   }

   /**
    * Get the histogram values and counts of an interval data item.
    */
   public static List<HistogramValueVO> getHistogramMetadata(SID sid,
         SelectCriteriaVO criteria) throws ApplicationException
   {
      List<HistogramValueVO> rv = new ArrayList<HistogramValueVO>();

      if (null == criteria)
      {
         return rv;
      }
      else if (null == criteria.dataItem || null == criteria.dataItem.id)
      {
         return rv;
      }

      DataPatternManager dpm = DataPatternManager.getInstance();

      VarInfoDO varInfoDO = dpm.getVarInfoDO(sid, criteria.dataItem.id);

      // Discrete items and items without metadata have no histogram.
      if (varInfoDO.isDiscrete() || varInfoDO.isNoMetadata())
      {
         return rv;
      }

      VarDataDO data = null;

      if ("Date".equals(varInfoDO.getType()))
      {
         // A Date item with no date type uses "whole", and that choice is written back into the
         // criteria.
         if (null == criteria.dateType)
         {
            criteria.dateType = "whole";
         }

         data = dpm.getDateVarDataDO(sid, varInfoDO.getId(), criteria.dateType,
               criteria.subjectId);
      }
      else
      {
         data = dpm.getVarDataDO(sid, varInfoDO.getId(), criteria.subjectId,
               "Any", false);
      }

      if (data instanceof IntervalVarDataDO)
      {
         IntervalVarDataDO intervalData = (IntervalVarDataDO) data;

         // Missing count or value lists are treated as empty
         List<Long> counts = (null == intervalData.getCountList() ? new ArrayList<Long>(
               0)
               : intervalData.getCountList());
         List<Object> values = (null == intervalData.getValueList() ? new ArrayList<Object>(
               0)
               : intervalData.getValueList());
         // Counts and values may differ in length; the shorter list is padded with 0.0. Three
         // values and two counts give a third entry with count 0.0.
         int maxLen = (counts.size() > values.size() ? counts.size() : values
               .size());

         for (int i = 0; i < maxLen; i++)
         {
            HistogramValueVO value = new HistogramValueVO();

            if (i >= values.size())
            {
               value.value = 0.0;
            }
            else
            {
               Object v = values.get(i);

               // Dates are converted to SAS dates
               if (v instanceof Date)
               {
                  // Dates become SASDateTimeFormat.javaDateToSASDate numbers. Other values are
                  // parsed from their text, and Double.valueOf throws NumberFormatException for
                  // non-numeric text.
                  value.value = SASDateTimeFormat
                        .javaDateToSASDate(((Date) v).getTime());
               }
               else if (v == null)
               {
                  value.value = 0.0;
               }
               else
               {
                  value.value = Double.valueOf(v.toString());
               }
            }

            if (i >= counts.size())
            {
               value.count = 0.0;
            }
            else
            {
               value.count = (double) counts.get(i).longValue();
            }

            rv.add(value);
         }
      }

      return rv;
   }

   private static Object replaceMissingUnformattedValue(Object v) {
      // An empty string from the metadata stands for the missing value.
      return "".equals(v) ? null : v;
   }
   
   private static String getVODateType(String dateOp) {
      // Date operators map to criteria date types, for example todayDays gives "today". Any other
      // operator, including null, gives "whole".
      if("dayOfMonth".equals(dateOp)) {
         return "day";
      }
      else if("monthOfYear".equals(dateOp)) {
         return "month";
      }
      else if("year".equals(dateOp)) {
         return "year";
      }
      else if("todayDays".equals(dateOp)) {
         return "today";
      }
      else {
         return "whole";
      }
   }

   /**
    * Create a single select criteria vo, populated with a dataitem, without
    * negated flag and with 'equals' operator
    * 
    * @param node
    * @param dataItemId
    * @param subjectId
    * @return SelectCriteriaVO with dataitem set
    * @throws ApplicationException
    */
   public static SelectCriteriaVO createSelectCriteria(CINode node,
         String dataItemId, String subjectId) throws ApplicationException
   {
      UIConversionContext context = UIConversionContext.buildContext(node);
      VarInfoDO varInfo = context.getVarInfo(dataItemId);
      SelectCriteriaVO criteria = new SelectCriteriaVO();
      criteria.negated = false;
      criteria.operator = "equals";
      // A missing subject is replaced by the placeholder id, so supportedRules is always looked up
      // below.
      criteria.subjectId = (null == subjectId ? "sAsSubjectNotDefined"
            : subjectId);
      criteria.logicalOperator = "and";

      if (varInfo != null)
      {
         criteria.dataItem = varInfo.toVarInfoBriefVO();

         if (isUseMetadataParsing(varInfo))
         {
            criteria = getSelectCriteriaMetadata(context, criteria);
         }

         if ("Date".equals(varInfo.getType()))
         {
            criteria.dateType = "whole";
         }
         if (null != criteria.subjectId)
         {
            criteria.dataItem.supportedRules = varInfo.getRules(criteria.subjectId);
         }
         criteria.invalidDataItemId = null;
      }
      else
      {
         criteria.dataItem = null;
         criteria.invalidDataItemId = dataItemId;
      }

      return criteria;
   }

   /**
    * Create a new SelectNodeDataDO from the given criteria.
    * 
    * <ul>
    * <li>returns null if the node or the criteria is null, or if the criteria
    * has neither a data item id nor an invalid data item id
    * </ul>
    * 
    * @param node
    *           The node that is used for context
    * @param selectCriteriaVO
    *           The criteria to convert
    * @param mergeDO
    *           If not null, it is cloned for the result and its line items
    *           are cleared
    * @return The new SelectNodeDataDO
    * @exception ApplicationException
    */
   public static SelectNodeDataDO createSingleSelectNodeData(CINode node,
         SelectCriteriaVO selectCriteriaVO, SelectNodeDataDO mergeDO)
         throws ApplicationException
   {
      if (null == node
            || null == selectCriteriaVO
            || ((null == selectCriteriaVO.dataItem || null == selectCriteriaVO.dataItem.id) && null == selectCriteriaVO.invalidDataItemId))
      {
         return null;
      }

      UIConversionContext context = UIConversionContext.buildContext(node);
      SelectNodeDataDO rv = null;

      if (null == mergeDO)
      {
         rv = new SelectNodeDataDO();
      }
      else
      {
         try
         {
            rv = (SelectNodeDataDO) mergeDO.clone();

            // The caller's mergeDO is left with an empty line item list; the clone is the object
            // that is returned.
            mergeDO.setLineItems(new ArrayList());
         }
         catch (CloneNotSupportedException e)
         {
            throw new CodingException(e);
         }
      }

      if (null != selectCriteriaVO.dataItem
            && null != selectCriteriaVO.dataItem.id)
      {
         VarInfoDO varInfoDO = context.getVarInfo(selectCriteriaVO.dataItem.id);

         rv.setSubjectID(selectCriteriaVO.subjectId);

         // Keep a reference to data items that cannot be found
         if (varInfoDO == null)
         {
            VarRefDO varRef = new VarRefDO();
            varRef.setVarInfoId(selectCriteriaVO.dataItem.id);
            rv.setVarRefDO(varRef);
         }
         else
         {
            rv.setVarRefDO(new VarRefDO(varInfoDO));

            if (isDiscrete(varInfoDO, selectCriteriaVO))
            {
               rv.setDiscreteVariable(true);

               selectCriteriaVO = getSelectCriteriaMetadata(context, selectCriteriaVO);

               int size = selectCriteriaVO != null && selectCriteriaVO.values != null ? selectCriteriaVO.values.size() : 0;
               List<DiscreteLineItemDO> discreteLineItems = new ArrayList<DiscreteLineItemDO>(size);

               for (SelectCriteriaDiscreteValueVO discreteItem : (List<SelectCriteriaDiscreteValueVO>) (List) selectCriteriaVO.values)
               {
                  if (null == discreteItem)
                  {
                     continue;
                  }

                  DiscreteLineItemDO dItem = new DiscreteLineItemDO();
                  dItem.setIsMetadata(discreteItem.metadataValue);
                  dItem.setFormattedValue(discreteItem.formattedValue);

                  // Selection flows store the campaign's current custom value plus the item's
                  // source name. Other flows store a VarInfoBriefDO reference to the data item.
                  if (context.isSelectionFlow())
                  {
                  if (discreteItem.actualValue instanceof VarInfoBriefVO)
                     {
                        dItem.setValue(getCustomVarInfoValue(context, 
                           (VarInfoBriefVO) discreteItem.actualValue));
                     dItem
                           .setSourceName(((VarInfoBriefVO) discreteItem.actualValue).nameWithSourceContext);
                     }
                  else
                     {
                        dItem.setValue(discreteItem.actualValue);
                     }
                  }
                  else
                  {
                     if(discreteItem.actualValue instanceof VarInfoBriefVO)
                     {
                        VarInfoBriefDO varInfoBriefDO = new VarInfoBriefDO((VarInfoBriefVO) discreteItem.actualValue);
                        dItem.setValue(varInfoBriefDO);
                     }
                     else
                     {
                        dItem.setValue(discreteItem.actualValue);
                     }
                  }

                  dItem.setSelected(discreteItem.selected);

                  // Priority is taken only from selected values.
                  if (discreteItem.selected)
                  {
                     dItem.setPriority(discreteItem.selectOrder);
                  }

                  discreteLineItems.add(dItem);
               }

               // Pattern mode is recorded when the operator is like.
               rv.setPattern("like"
                     .equals(selectCriteriaVO.operator));
               rv.setLineItems(discreteLineItems);
            }
            else
            {
               rv.setDiscreteVariable(false);

               int size = null == selectCriteriaVO.values ? 0
                     : selectCriteriaVO.values.size();
               List<IntervalLineItemDO> intervalLineItems = new ArrayList<IntervalLineItemDO>(
                     size);

               if ("Date".equals(varInfoDO.getType()))
               {
                  rv.setDateType(selectCriteriaVO.dateType);
               }

               if (null != selectCriteriaVO.values)
               {
               for (SelectCriteriaIntervalValueVO intervalItem : (List<SelectCriteriaIntervalValueVO>) (List) selectCriteriaVO.values)
               {
                  if (null == intervalItem)
                  {
                        continue;
                  }

                     IntervalLineItemDO iItem = new IntervalLineItemDO();
                     iItem.setMissingGroup(intervalItem.missingValue);
                     iItem
                           .setLowerBoundInclusive(intervalItem.minInclusive);
                  
                     if(context.isSelectionFlow()) 
                     {
                        if (intervalItem.minValue instanceof VarInfoBriefVO)
                        {
                           iItem.setLowerBound(getCustomVarInfoValue(context, (VarInfoBriefVO) intervalItem.minValue));
                           iItem.setLowerSourceName(((VarInfoBriefVO) intervalItem.minValue).nameWithSourceContext);
                        }
                        else
                        {
                           iItem.setLowerBound(normalizeValue(context,intervalItem.minValue));
                        }
                     }
                     else
                     {
                        if(intervalItem.minValue instanceof VarInfoBriefVO)
                        {
                           VarInfoBriefDO varInfoBriefDO = new VarInfoBriefDO((VarInfoBriefVO) intervalItem.minValue);
                           iItem.setLowerBound(varInfoBriefDO);
                        }
                        else
                     {
                           iItem.setLowerBound(normalizeValue(context,intervalItem.minValue));
                     }
                  }
                     iItem
                           .setUpperBoundInclusive(intervalItem.maxInclusive);

                     if(context.isSelectionFlow()) 
                     {
                     if (intervalItem.maxValue instanceof VarInfoBriefVO)
                        {
                        iItem.setUpperBound(getCustomVarInfoValue(context, 
                              (VarInfoBriefVO) intervalItem.maxValue));
                        iItem
                              .setUpperSourceName(((VarInfoBriefVO) intervalItem.maxValue).nameWithSourceContext);
                     }
                     else
                     {
                        iItem.setUpperBound(normalizeValue(context,intervalItem.maxValue));
                     }
                  }
                     else 
                     {
                        if(intervalItem.maxValue instanceof VarInfoBriefVO)
                        {
                           VarInfoBriefDO varInfoBriefDO = new VarInfoBriefDO((VarInfoBriefVO) intervalItem.maxValue);
                           iItem.setUpperBound(varInfoBriefDO);
                        }
                        else
                        {
                           iItem.setUpperBound(normalizeValue(context,intervalItem.maxValue));
                        }
                     }

                     intervalLineItems.add(iItem);
               }
               }

               rv.setLineItems(intervalLineItems);
            }
         }
      }
      else
      {
         VarRefDO varRef = new VarRefDO();
         varRef.setVarInfoId(selectCriteriaVO.invalidDataItemId);
         rv.setVarRefDO(varRef);
      }

      return rv;
   }

   // helper function
   private static Object getCustomVarInfoValue(UIConversionContext context, VarInfoBriefVO varVO)
   {
      return context.getCustomVarInfoValue(varVO);
   }

   /**
    * Internal helper used to find if a criteria is discrete. If the criteria
    * has values, the type of the first value decides; otherwise the data item
    * does.
    */
   private static boolean isDiscrete(VarInfoDO varInfoDO, SelectCriteriaVO selectCriteria)
   {
      if (selectCriteria != null && selectCriteria.values != null && !selectCriteria.values.isEmpty())
      {
         if (selectCriteria.values.get(0) instanceof SelectCriteriaDiscreteValueVO)
         {
            return true;
         }
         else 
         {
            return false;
         }
      }

      return varInfoDO.isDiscrete();
   }
   
   /**
    * Internal helper used to find if a filter is discrete. Range comparison
    * operators are never discrete; otherwise the data item decides.
    */
   private static boolean isDiscrete(VarInfoDO varInfoDO, FilterNodeDO filterNode)
   {
      if (filterNode != null && filterNode.getOperator() != null)
      {
         final String operator = filterNode.getOperator();
         
         // Comparison operators always describe an interval, even on a discrete data item.
         if ("greaterThan".equals(operator)
               || "greaterThanEquals".equals(operator)
               || "lessThan".equals(operator)
               || "lessThanEquals".equals(operator))
         {
            return false;
         }
      }

      return varInfoDO.isDiscrete();
   }
   
   /**
    * Internal helper used to find if line items are discrete. If there are
    * line items, the type of the first decides; otherwise the var ref does.
    */
   private static boolean isDiscrete(VarRefDO varRefDO, List<SelectNodeLineItemDO> lineItems) {
      
      if (null != lineItems && !lineItems.isEmpty())
      {
         if (lineItems.get(0) instanceof DiscreteLineItemDO)
         {
            return true;
         }
         else
         {
            return false;
         }
      }
      
      return varRefDO.isDiscrete();
   }
   
   /**
    * Create a single select criteria from a select node data do. For discrete
    * line items the metadata is looked up as well.
    * 
    * @param node
    *           The node that defines the context
    * @param nodeData
    *           The status node data to use to create the criteria
    * @return The new populated criteria, may be only partially filled if an
    *         entry to the VarInfoDO used could not be found.
    * @exception ApplicationException
    */
   public static SelectCriteriaVO createSingleSelectCriteria(CINode node,
         SelectNodeDataDO nodeData) throws ApplicationException
   {
      SelectCriteriaVO rv = new SelectCriteriaVO();

      if (null == node || null == nodeData)
      {
         return rv;
      }

      UIConversionContext context = UIConversionContext.buildContext(node);
      String varInfoID = nodeData.getVarInfoId();

      if (null == varInfoID)
      {
         return rv;
      }

      VarInfoDO varInfo = context.getVarInfo(nodeData.getVarInfoId());
      VarRefDO refDO = nodeData.getVarRefDO();

      rv.subjectId = nodeData.getSubjectID();
      rv.dateType = nodeData.getDateType();

      rv.operator = "equals";

      if (varInfo != null)
      {
         rv.dataItem = varInfo.toVarInfoBriefVO();
         rv.dataItem.supportedRules = varInfo.getRules(rv.subjectId);
         rv.invalidDataItemId = null;
         if (null == refDO)
         {
            refDO = new VarRefDO(varInfo);
         }

         rv.values = new ArrayList<SelectCriteriaValueVO>();

         // Whether the values are discrete is decided by the first line item's class, falling back
         // to the var ref. Line items of the other kind are skipped.
         boolean isDiscrete = (refDO != null ? isDiscrete(refDO, nodeData
               .getLineItems()) : false);

         if (isDiscrete)
         {
            if (nodeData.isPattern())
            {
               rv.operator = "like";
            }

            for (SelectNodeLineItemDO lineItem : (List<SelectNodeLineItemDO>) nodeData.getLineItems())
            {
               if (lineItem instanceof DiscreteLineItemDO)
               {
                  DiscreteLineItemDO dLineItem = (DiscreteLineItemDO) lineItem;
                  // The value is wrapped so that getSelectCriteriaMetadata can tell line item
                  // values, which carry real counts, from typed ones.
                  SelectCriteriaDiscreteValueVO value = new WrappedDiscreteValueVO();
                  value.formattedValue = dLineItem.getFormattedValue();
                  value.missingValue = (dLineItem.getValue() == null);
                  // A missing line item is always treated as a metadata value.
                  value.metadataValue = (value.missingValue ? true
                        : dLineItem.isMetadata());
                  value.selected = dLineItem.isSelected();

                  if (value.selected)
                  {
                     value.selectOrder = dLineItem.getPriority();
                  }

                  value.metadata = new SelectCriteriaValueMetadataVO();
                  
                  // Outside selection flows, a data item reference is converted with
                  // toVarInfoBriefVO(false). Selection flows keep the stored value as it is.
                  if(!context.isSelectionFlow() &&
                     dLineItem != null && dLineItem.getValue() instanceof VarInfoBriefDO)
                  {
                     value.actualValue = ((VarInfoBriefDO) dLineItem.getValue()).toVarInfoBriefVO(false);
                  } 
                  else
                  {
                     value.actualValue = dLineItem.getValue();
                  }
                  
                  value.metadata.count = dLineItem.getCount();
                  value.metadata.percent = dLineItem.getPercent();
                  
                  rv.values.add(value);
               }
            }
         }
         else
         {
            for (SelectNodeLineItemDO lineItem : (List<SelectNodeLineItemDO>) nodeData.getLineItems())
            {
               if (lineItem instanceof IntervalLineItemDO)
               {
                  IntervalLineItemDO iLineItem = (IntervalLineItemDO) lineItem;
                  SelectCriteriaIntervalValueVO value = new SelectCriteriaIntervalValueVO();
                  value.missingValue = iLineItem.isMissingGroup();
                  value.minInclusive = iLineItem.isLowerBoundInclusive();
                  
                  if(!context.isSelectionFlow() &&
                     iLineItem != null && iLineItem.getLowerBound() instanceof VarInfoBriefDO)
                  {
                     value.minValue = ((VarInfoBriefDO) iLineItem.getLowerBound()).toVarInfoBriefVO(false);
                  }
                  else
                  {
                     value.minValue = iLineItem.getLowerBound();
                  }
                  
                  value.maxInclusive = iLineItem.isUpperBoundInclusive();
                  if(!context.isSelectionFlow() &&
                     iLineItem != null && iLineItem.getUpperBound() instanceof VarInfoBriefDO)
                  {
                     value.maxValue = ((VarInfoBriefDO) iLineItem.getUpperBound()).toVarInfoBriefVO(false);
                  }
                  else
                  {
                     value.maxValue = iLineItem.getUpperBound();
                  }
                  value.metadata = new SelectCriteriaValueMetadataVO();
                  value.metadata.count = iLineItem.getCount();
                  value.metadata.percent = iLineItem.getPercent();
                  rv.values.add(value);
               }
            }
         }

         if (isDiscrete)
         {
            rv = getSelectCriteriaMetadata(context, rv);
         }
      }
      else
      {
         rv.dataItem = null;
         rv.invalidDataItemId = nodeData.getVarInfoId();
         rv.values = new ArrayList<SelectCriteriaValueVO>();
      }

      return rv;
   }
   
   // Converts Integer and Long values to Double, and VarInfoBriefVO values to
   // a VarInfoBriefDO carrying its custom value.
   private static Object normalizeValue(UIConversionContext context,Object value) {
      // Integer and Long become Double through their text, so Long 7 gives 7.0. This lets them
      // compare equal to Double metadata values in compareValues, which separates different
      // classes. A VarInfoBriefVO becomes a VarInfoBriefDO carrying the campaign's current custom
      // value, or null when none is known.
      if(value instanceof Integer || value instanceof Long) {
         return Double.valueOf(value.toString());
      }
      else if(value instanceof VarInfoBriefVO) { 

         VarInfoBriefDO normalizedValue = new VarInfoBriefDO(
               (VarInfoBriefVO) value);
         normalizedValue.setCustomValue(getCustomVarInfoValue(context,(VarInfoBriefVO) value));
         return normalizedValue;

      } else {
         return value;
      }
   }

   /**
    * Does nothing.
    * 
    * @param toModify
    *           Not used
    * @param maxItemsForInQuery
    *           Not used
    */
   public static void optimizeSQLExpression(SQLExpressionDO toModify,
         int maxItemsForInQuery)
   {
   }
}
