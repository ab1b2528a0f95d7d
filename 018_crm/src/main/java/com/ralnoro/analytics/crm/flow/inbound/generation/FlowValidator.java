/*
 * Checks a flow against the design server and returns its problem report, logging the flow as
 * formatted XML and every problem message at debug level. validate first marshals the flow, then
 * asks the server only while no earlier call has found the flow valid; after one clean result,
 * later calls skip the server and return an empty report. The flow, server location and security
 * context are fixed at construction, so the only changing state is the validity flag and the
 * lazily created logger.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class FlowValidator
{
   public FlowValidator(FlowDefinition flow, String designServerLocation, SID sid)
   {
      this.flow = flow;
      this.designServerLocation = designServerLocation;
      this.sid = sid;
   }

   public ProblemReport validate() throws ApplicationException
   {
      this.getLog().debug("Attempting to validate the following flow.");
      // The XML is built before the validity check, so a marshalling failure throws
      // IllegalStateException even for a flow already found valid.
      String xml = generateXMLFromFlow();
      this.getLog().debug(xml);
      ProblemReport problems;

      if (!(this.isFlowValid)) {
         RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.designServerLocation);

         problems = dt.validate(this.sid, this.flow);
         this.isFlowValid = ProblemReport.noProblems(problems);
      } else {
         problems = new ProblemReport();
      }

      if (ProblemReport.hasProblems(problems)) {
         List<MAProblem> pl = problems.getProblemList();
         StringBuffer msg = new StringBuffer();

         for (int i = 0; i < pl.size(); i++) {
            MAProblem maProblem = pl.get(i);

            // Numbering starts at zero, so two problems A and B give "Error message 0: A. Error
            // message 1: B. ".
            msg.append("Error message " + Integer.toString(i) + ": " + maProblem.getMessage() + ". ");
         }
         this.getLog().debug(msg.toString());
      }
      return problems;
   }

   private String generateXMLFromFlow()
   {
      String rval = "<null/>";
      ByteArrayOutputStream out = null;

      // A null flow is not marshalled; the placeholder string is logged instead.
      if (this.flow == null) {
         return rval;
      }

      try {
         JAXBContext jaxbContext = JAXBContext.newInstance("com.ralnoro.rtdm.designserver.jaxb");
         Marshaller marshaller = jaxbContext.createMarshaller();

         out = new ByteArrayOutputStream();

         marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
         marshaller.marshal(this.flow, out);
         rval = out.toString();
         return rval;
      } catch (JAXBException e) {
         e.printStackTrace();
         this.getLog().error(e);
         // The checked JAXB error is rethrown unchecked, so callers of validate get it outside
         // ApplicationException.
         throw new IllegalStateException("Flow definition could not be converted to string.");
      } finally {
         if (out != null) {
            try {
               out.close();
            } catch (IOException e) {
               throw new IllegalStateException("Flow definition could not be converted to string.");
            }
         }
      }
   }

   private static final String NULL_FLOW = "<null/>";

   private static final String RTDM_DESIGNSERVER_JAXB = "com.ralnoro.rtdm.designserver.jaxb";

   private Log getLog()
   {
      if (this.logger == null) {
         this.logger = LoggingService.getInstance().getLog(sid, this.getClass().getName());
      }
      return this.logger;
   }

   private final FlowDefinition flow;
   private final String designServerLocation;
   private final SID sid;
   /**
    * Starts false, turns true only when the server reports no problems, and is never reset.
    */
   private boolean isFlowValid = false;

   private Log logger = null;
}
