package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.ImageReportDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramReportDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.ci.services.common.report.render.Renderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds one subreport per distinct subdiagram name. The report pieces are built by a
 * ConsolidatedReportBuilder over the loaded subdiagram flow, and the resources they create are
 * collected into a single list.
 */
public class SubDiagramReportBuilder extends FlowReportBuilder {
  
   public SubDiagramReportBuilder(CIFlow ciFlow, Renderer renderer) {
      super(ciFlow, renderer);
   }
   
   /*
    * Overrides the base class so that no heading is added for this section.
    */
   @Override
   protected void addHeading(MAReportDO report, BaseDO presentO){
   }

   @Override
   public List addToReport(MAReportDO report, BaseDO presentDO) throws ApplicationException {
      SubDiagramReportDO sdo = (SubDiagramReportDO) presentDO;
      List resourcesUmbrella = new ArrayList();
      
      // The report name is replaced with each subflow's name while its pieces are built. It is put
      // back at the end so the caller sees the name it passed in.
      String keepName = report.getReportName();   
      
      List<String> doneTracker = new ArrayList<String>();
      
      boolean diagramAdded = false;
      
      Map<String, ImageReportDO> imagesMap = sdo.getImagesMap();
      
      //Iterate through the subdiagram nodes and build report pieces from each one
      for (SubDiagramNodeDataDO nddo : sdo.getSubDiagramsList()){
         String key = nddo.getSubdiagramName();
         try {                      
            //Check to make sure that we are not doing this subdiagram twice. 
            if (doneTracker.contains(key))
               continue;
            
            // The name is recorded before any work, so a subdiagram that throws is not tried again
            // for a later node with the same name.
            doneTracker.add(key);            

            //Start a subreport for this subdiagram
            getRenderer().addSubreport(key);
               
            //Load the subdiagram's flow
            CIFlow subFlow = loadFlow(nddo);
            
            ConsolidatedReportBuilder reportBuilder = new ConsolidatedReportBuilder(subFlow);
            
            reportBuilder.setSubdiagramsExist(subdiagramsExist());
            
            List dosList = sdo.getReportOptionsDO().getUserSelectionDOList();
            //User could select to include image of process flow, and we need to swap in the 
            //correct image for the subdiagram here, if that is the case. 
            int index = -1;
            Object originalIRDO = null;
            // Only the first ImageReportDO in the selection list is swapped; any later ones are
            // left as they are.
            for (Iterator doit = dosList.iterator(); doit.hasNext();){
               Object obj = doit.next();
               if (obj instanceof ImageReportDO){
                  index = dosList.indexOf(obj);
                  break;
               }
            }
            // The shared selection list temporarily holds this subdiagram's image, taken from
            // imagesMap under its name.
            if (index > -1){
               ImageReportDO irdo = imagesMap.get(key);
               originalIRDO = dosList.remove(index);
               dosList.add(index, irdo);
            }
            
            try {
               report.setReportName(subFlow.getFlowName());
               List<ReportedErrorMessage> reportedErrorMessages = reportBuilder.constructSubDiagramReportObjectAndResources(sdo.getReportOptionsDO(),
                                                                                  report, getRenderer(), resourcesUmbrella);
               addErrorMessages(reportedErrorMessages);
               diagramAdded = true;
            } finally {
               //Put the original entry back, since the next node in the list needs its own image.
               if (index > -1){
                  dosList.remove(index);
                  dosList.add(index, originalIRDO);
               }
            }
         } catch (Throwable th){
            String prefix = FlowResources.getResource("report.problem.noInfoForSubdiagram.fmt",
                                                     new Object[] {key});
            handleThrowable(th, prefix);
         }
      }
      
      // Set only after a subdiagram's report was built without throwing. With an empty list or all
      // failures, a titled section with a notice is written instead.
      if (! diagramAdded){
         getRenderer().addSection(getTitle(presentDO));
         //Indicate that no subdiagrams were added
         String s = FlowResources.getResource("SubDiagramNode.noSubdiagramsExist.txt");
         getRenderer().addParagraph(s, getDefaultFontProperties());
      }
      //Restore the report to its original name
      report.setReportName(keepName);
      return resourcesUmbrella;
   }  
   
   @Override
   public String getTitle(BaseDO presentDO) {
      return FlowResources.getResource("SubDiagramNode.sectionName.txt");
   } 

   /**
    * A campaign id, when present, wins over the subdiagram id.
    */
   private CIFlow loadFlow(NodeDataDO nodeData) throws ApplicationException {
      SubDiagramNodeDataDO sdndo = (SubDiagramNodeDataDO) nodeData;
      boolean subdiagramIsCampaign = false;
      IBFlow flow = null; 
      String flowId = sdndo.getSubdiagramId();
      String campaignId = sdndo.getCampaignId();
      if (campaignId != null) {
         subdiagramIsCampaign = true;
      }
      FolderDO flowFolder = sdndo.getSubdiagramFolder();
      // An empty folder name is used to mean the root folder.
      if (flowFolder == null){
         //If we do not know where it should be, try it at the root folder.
         flowFolder = new FolderDO("");
      }
      if (subdiagramIsCampaign) {
         try {
            // A failure here is passed on to the caller.
            flow = IBFlow.loadFlowViaCampaign(getSID(), campaignId, flowFolder);
         } catch (ApplicationException ex){
            //If the flow cannot be loaded via the campaign, pass the error on
            throw ex;
         }
      } else {
         flow = new IBFlow(getSID(), flowId, flowFolder, Boolean.valueOf(true));
      }
      if (flow == null) {
         return null;
      }
      return flow;
   }

}
