/*
 * Configures the "VariableUsage" stored process, which builds a report of where variables are
 * used, and supplies its "varusage" XML stream. getArgsMap passes the report name, its folder
 * path, the business context and the column heading text looked up in FlowResources. fillStream
 * obtains the XML through the inherited no-argument buildXmlStream. This class overrides the
 * two-argument buildXmlStream, which flattens the event, campaign, node and variable-reference
 * hierarchy from setReportData into one EVENT element per usage. Report name and report data must
 * be set before the process runs; null report data produces no rows.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.report.client.CampaignReportDataDO;
import com.ralnoro.analytics.crm.report.client.EventReportDataDO;
import com.ralnoro.analytics.crm.report.client.NodeReportDataDO;
import com.ralnoro.analytics.crm.report.client.VariableReferenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InputVariablesStoredProcessData extends StoredProcessData
{
        private static final long serialVersionUID = 1L;

        /**
         * Passed to setName by the constructor as the stored process name.
         */
        private static final String STOREDPROCESSNAME = "VariableUsage";
        /**
         * The only stream listed by getAvailableStreams and the only name fillStream acts on.
         */
        private static final String INPUT_VAR_STREAM = "varusage";
        private final static String LABEL = ".label.txt";

        private static ResourceHelper _bundle;

        private String _businessContextName;
        private String _reportName;
        private String _reportSuffix;
        /**
         * Each event holds campaigns, each campaign holds nodes, and each node holds variable
         * references. Null lists at any level are skipped when the XML is built.
         */
        private List<EventReportDataDO> _reportData;

        public InputVariablesStoredProcessData(SID sid)
        {
                super(sid);
                setName(STOREDPROCESSNAME);
        }

        @Override
        public Map getArgsMap() throws CodingException
        {
                // The report name must be non-null here; the lastIndexOf call below would
                // otherwise throw NullPointerException.
                getLog().debug("Creating input variables report " + getReportName());
                String path = "";
                // The path is everything before the last '/'. For "/Reports/Usage/VarRep" the path
                // is "/Reports/Usage"; a name with no '/' gives an empty path. The full name,
                // folders included, is still passed as reportName.
                int lastSeperatorAt = getReportName().lastIndexOf('/');
                if (lastSeperatorAt > -1)
                {
                        path = getReportName().substring(0, lastSeperatorAt);
                }
                Map args = super.getArgsMap();
                args.put("businessContextName", getBusinessContextName());
                args.put("reportPath", path);
                args.put("reportName", getReportName());
                args.put("reportSuffix", getReportSuffix());
                // Each column heading and the title are text resources looked up by key, so the
                // report labels come from resources rather than from this code.
                args.put("title", FlowResources.getResource("VariableUsage.title.txt"));
                args.put("eventName", FlowResources.getResource("VariableUsage.eventName.txt"));
                args.put("variableName", FlowResources.getResource("VariableUsage.variableName.txt"));
                args.put("campaignPath", FlowResources.getResource("VariableUsage.campaignPath.txt"));
                args.put("campaignName", FlowResources.getResource("VariableUsage.campaignName.txt"));
                args.put("usageLocation", FlowResources.getResource("VariableUsage.usageLocation.txt"));
                args.put("usageLocationName", FlowResources.getResource("VariableUsage.usageLocationName.txt"));
                args.put("usageType", FlowResources.getResource("VariableUsage.usageType.txt"));
                getLog().debug("Argument Map:" + args.toString());
                return args;
        }

        @Override
        public MAResultData getResultInstance()
        {
                // Created on first call and cached; later calls return the same instance.
                if (_resultData == null)
                {
                        _resultData = new InputVariablesResultData(super._sid);
                }

                return _resultData;
        }

        /**
         * Data that forms the report to be generated.
         * 
         * @return
         */
        public List<EventReportDataDO> getReportData()
        {
                return _reportData;
        }

        /**
         * Data that forms the report to be generated.
         * 
         * @param reportData
         */
        public void setReportData(List<EventReportDataDO> reportData)
        {
                _reportData = reportData;
        }

        @Override
        public boolean hasStreams()
        {
                getLog().debug("hasStreams called, returning TRUE");
                return true;
        }

        @Override
        public List getAvailableStreams()
        {
                getLog().debug("getAvailableStreams called, returning varusage");
                List<String> streams = new ArrayList<String>();
                streams.add(INPUT_VAR_STREAM);
                return streams;
        }

        @Override
        public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
        {
                getLog().debug("fillStream called with streamName " + streamName);

                if (streamName.equals(INPUT_VAR_STREAM))
                {
                        OutputStreamWriter osw = null;
                        try
                        {
                                // The XML is built before the writer is opened. If building
                                // throws, osw is still null and the finally block has nothing to
                                // close.
                                String xmlStream = buildXmlStream();
                                osw = newOutputStreamWriter(stream);
                                // A null string writes nothing, so the stream is closed empty.
                                if (xmlStream != null)
                                {
                                        osw.write(xmlStream);
                                }
                                osw.close();
                        }
                        catch (IOException e)
                        {
                                // IOException, CodingException and ApplicationException are each
                                // wrapped in ProcessRunnerException with a message that names the
                                // failure kind.
                                throw new ProcessRunnerException("IOException creating metadata stream for input variables report.", e);
                        }
                        catch (CodingException e)
                        {
                                throw new ProcessRunnerException("Coding error creating metadata stream for input variables report.", e);
                        }
                        catch (ApplicationException e)
                        {
                                throw new ProcessRunnerException("ApplicationException creating metadata stream for input variables report.",
                                                e);
                        }
                        finally
                        {
                                // Runs on every path and closes the writer whenever it was
                                // created, including when write throws. An IOException here
                                // becomes a ProcessRunnerException, which replaces any exception
                                // already in flight.
                                try
                                {
                                        if (osw != null)
                                        {
                                                osw.close();
                                        }
                                }
                                catch (IOException ee)
                                {
                                        throw new ProcessRunnerException("IOException closing XML metadata stream", ee);
                                }
                        }
                }
        }

        @Override
        public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException
        {
                String xmlString = "";

                try
                {
                        buildInputVariableXml(doc, root);
                        xmlString = XMLUtil.nodeToString(doc);
                }
                catch (XMLUtil.XMLException e)
                {
                        throw new ApplicationException("Error creating stream xml", e);
                }

                return xmlString;
        }

        /**
         * Produces one EVENT row per variable reference, each repeating its event, campaign and
         * node values. A node with no references still yields one row with empty variable and
         * usage fields, so every node appears. For example, one campaign whose two nodes have
         * three references and none gives four rows.
         */
        private void buildInputVariableXml(Document doc, Element root) throws ApplicationException
        {
                List<EventReportDataDO> events = getReportData();
                if (events != null)
                {
                        for (int eventIndex = 0; eventIndex < events.size(); eventIndex++)
                        {
                                EventReportDataDO event = events.get(eventIndex);
                                List<CampaignReportDataDO> campaigns = event.getCampaigns();
                                if (campaigns != null)
                                {
                                        for (int campaignIndex = 0; campaignIndex < campaigns.size(); campaignIndex++)
                                        {
                                                CampaignReportDataDO campaign = campaigns.get(campaignIndex);
                                                List<NodeReportDataDO> nodes = campaign.getNodes();
                                                if (nodes != null)
                                                {
                                                        for (int nodeIndex = 0; nodeIndex < nodes.size(); nodeIndex++)
                                                        {
                                                                NodeReportDataDO node = nodes.get(nodeIndex);
                                                                List<VariableReferenceDO> variableReferences = node
                                                                                .getVariableReferences();
                                                                // A null list and an empty list are both handled by
                                                                // the placeholder branch below.
                                                                if (variableReferences != null && !variableReferences.isEmpty())
                                                                {
                                                                        for (VariableReferenceDO variableReference : variableReferences)
                                                                        {
                                                                                String varInfoId = variableReference.getVarInfoId();
                                                                                String source = variableReference.getSource();
                                                                                // Each row repeats the event, campaign, and node data.
                                                                                Element row = doc.createElement("EVENT");
                                                                                row.appendChild(XMLUtil.newTextElement(doc, "EventName",
                                                                                                convertValueToString(event.getEventName())));
                                                                                row.appendChild(XMLUtil.newTextElement(doc, "CampaignPath",
                                                                                                convertValueToString(campaign
                                                                                                                .getCampaignPath())));
                                                                                row.appendChild(XMLUtil.newTextElement(doc, "CampaignName",
                                                                                                convertValueToString(campaign
                                                                                                                .getCampaignName())));
                                                                                row.appendChild(XMLUtil.newTextElement(doc, "UsageLocation",
                                                                                                convertValueToString(node.getNodeType())));
                                                                                row.appendChild(XMLUtil.newTextElement(doc, "UsageLocationName",
                                                                                                convertValueToString(node.getNodeName())));
                                                                                row.appendChild(XMLUtil.newTextElement(doc, "EventVariableName",
                                                                                                convertValueToString(varInfoId)));
                                                                                row.appendChild(XMLUtil.newTextElement(doc, "UsageType",
                                                                                                convertSourceToString(source)));
                                                                                root.appendChild(row);
                                                                        }
                                                                }
                                                                else
                                                                {
                                                                        // Placeholder row for a node with no variable
                                                                        // references, so the node still shows in the report.
                                                                        Element row = doc.createElement("EVENT");
                                                                        row.appendChild(XMLUtil.newTextElement(doc, "EventName",
                                                                                        convertValueToString(event.getEventName())));
                                                                        row.appendChild(XMLUtil.newTextElement(doc, "CampaignPath",
                                                                                        convertValueToString(campaign.getCampaignPath())));
                                                                        row.appendChild(XMLUtil.newTextElement(doc, "CampaignName",
                                                                                        convertValueToString(campaign.getCampaignName())));
                                                                        row.appendChild(XMLUtil.newTextElement(doc, "UsageLocation",
                                                                                        convertValueToString(node.getNodeType())));
                                                                        row.appendChild(XMLUtil.newTextElement(doc, "UsageLocationName",
                                                                                        convertValueToString(node.getNodeName())));
                                                                        row.appendChild(XMLUtil.newTextElement(doc, "EventVariableName",
                                                                                        convertValueToString("")));
                                                                        // An empty source matches no known code and is
                                                                        // returned as an empty string.
                                                                        row.appendChild(XMLUtil.newTextElement(doc, "UsageType",
                                                                                        convertSourceToString("")));
                                                                        root.appendChild(row);
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }

        /**
         * Null fields become empty strings, so every row has all seven child elements with text.
         */
        private String convertValueToString(Object value)
        {
                if (value != null)
                {
                        return value.toString();
                }
                return "";
        }

        @Override
        public String getMember()
        {
                return null;
        }

        @Override
        protected boolean isDefaultExecutableInWorkspace()
        {
                return true;
        }

        /**
         * Compares case-insensitively, so "request" and "REQUEST" both map to the sourceVariable
         * text. An unrecognized source, including null, is returned as is; a null here reaches
         * newTextElement as null.
         */
        private String convertSourceToString(String source) throws ApplicationException
        {
                if ("Request".equalsIgnoreCase(source))
                {
                        return FlowResources.getResource("VariableUsage.sourceVariable.txt");
                }
                else if ("CalculatedDataItem".equalsIgnoreCase(source))
                {
                        return FlowResources.getResource("VariableUsage.sourceCalculatedItem.txt");
                }
                else if ("Identifier".equalsIgnoreCase(source))
                {
                        return FlowResources.getResource("VariableUsage.sourceIdentifier.txt");
                }
                else
                {
                        return source;
                }
        }

        /**
         * getArgsMap uses this value both for the full report name and for the derived path.
         */
        public String getReportName()
        {
                return _reportName;
        }

        public void setReportName(String name)
        {
                _reportName = name;
        }

        public String getReportSuffix()
        {
                return _reportSuffix;
        }

        public void setReportSuffix(String suffix)
        {
                _reportSuffix = suffix;
        }

        public String getBusinessContextName()
        {
                return _businessContextName;
        }

        public void setBusinessContextName(String name)
        {
                _businessContextName = name;
        }

}
