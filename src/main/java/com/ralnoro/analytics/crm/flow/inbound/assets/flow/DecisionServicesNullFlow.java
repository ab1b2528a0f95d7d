package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSEventAsset;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

/**
 * Null Decision Services flow template.
 */
public class DecisionServicesNullFlow extends DSFlowAsset {
  /**
   * Flow that goes straight from start to reply with no work in between.
   */
  private final DSEventAsset event;
  /**
   * Both fields stay null until their setters run. buildFlow uses them for the flow name and
   * description, and getPhysicalName returns null until the name is set.
   */
  private String physicalName = null;
  private String descriptionKey = null;

  /**
   * Creates a null flow with the given event.
   * 
   * @param event
   *          The event asset.
   */
  public DecisionServicesNullFlow(DSEventAsset event) {
    this.event = event;
  }

  @Override
  protected FlowDefinition buildFlow() throws ApplicationException {
    ObjectFactory objectFactory = new ObjectFactory();
    FlowDefinition flow = objectFactory.createFlowDefinition();
    flow.setName(physicalName);
    flow.setDescription(CmResources.getResource(descriptionKey));

    // The event is attached to every flow this asset builds.
    event.setupEventOnFlow(flow);

    // Start node
    StartNodeType start = objectFactory.createStartNodeType();
    start.setName("start");
    flow.setStartNode(start);

    ReplyNodeType reply = objectFactory.createReplyNodeType();
    reply.setName("reply");
    flow.getReplyNodes().add(reply);

    // The flow has no other nodes, so the reply follows the start directly.
    UnconditionalNodeTransitions.from(start).to(reply);

    return flow;
  }

  /**
   * Sets the physical name of the flow.
   * 
   * @param physicalName
   *          The physical name of the flow.
   */
  public void setPhysicalName(String physicalName) {
    this.physicalName = physicalName;
  }

  /**
   * Sets the description key for this flow.
   * 
   * @param descriptionKey
   *          The key for the description to use.
   */
  public void setDescriptionKey(String descriptionKey) {
    this.descriptionKey = descriptionKey;
  }

  @Override
  public String getPhysicalName() {
    return physicalName;
  }
}
