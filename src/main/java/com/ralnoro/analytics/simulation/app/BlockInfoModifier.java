package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraph;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;

import java.util.ArrayList;

/**
 * The entry class used for customization
 * of template-based blocks without templates' re-loading.
 * 
 * Supports runtime changes of the block id, class, template,
 * image and tool tip, and updates the block instances
 * in the views of all open projects.
 * 
 */
public class BlockInfoModifier
{
  // A reference to the processed block info descriptor
  private BlockInfo _blockInfo;

  // A list containing all the views based on a hierarchy
  // of treenodes which refer to a block being modified 
  private ArrayList _views = new ArrayList();

  // A list containing all instance nodes 
  // corresponding to the block being modified
  private ArrayList _nodes = new ArrayList();


  /**
   * Throws InstantiationException when the studio or its project manager can't be reached.
   * Instances are collected once here, and later changes reuse that snapshot.
   */
  public
  BlockInfoModifier(final BlockInfo servedBlockType)
    throws InstantiationException
  {
    _blockInfo = servedBlockType;
    // Check an accessability of the project manager
    try {
      SimulationStudio.getInstance().getProjectManager();
    }
    catch(final Exception ex) {
      throw new InstantiationException(
        "Simulation application is not available");      
    }
    collectInstancesInViews();
  }


  public void dispose()
  {
    _blockInfo = null;
    _nodes.clear();
    _views.clear();
  }

  // Collects instance pairs (treenode, view)
  // that correspond to the block being modified
  // from all models' TREE views of all open projects
  // and saves them in the _nodes and _views lists
  private void collectInstancesInViews()
  {
    _nodes.clear();
    _views.clear();
    
    final ProjectManager projManager = 
      SimulationStudio.getInstance().getProjectManager();

  	final Project[] projects = projManager.getProjects();
  	for (int i = 0; i < projects.length; i++) {  		    
  		final SimModel[] models = projects[i].getModels();
  		// Each model's viewer must be a SimTreeGraph, or the cast below throws ClassCastException.
  		for (int j = 0; j < models.length; j++) {
  			// Only the model's tree graph view is searched
  			final SimTreeGraph view = (SimTreeGraph) models[j].getViewer();
  			final DefaultTreeGraphModel tgm = view.getModel();
  			// count0 is the list size before the scan, so a view is listed only if this model
  			// added a match.
  			final int count0 = _nodes.size();
  			collectInstancesIn(tgm.getRoot());

  			// If there's at least one node in the current model's view,
  			// add the view to the list
        if (count0 < _nodes.size())
  			  _views.add(view);
      }
    }
  }

  // Collect instance nodes 
  // that correspond to the block being modified
  // from a project hierarchy (model) of vertices
  private void collectInstancesIn(final TreeGraphNode root)
  {
    for(int i = 0; i < root.getChildCount(); i++) {
      final TreeGraphNode child = (TreeGraphNode) root.getChildAt(i);
      // If the child can be populated with other elements, 
      // then it's a compound block (i.e. container) 
      if(child.getAllowsChildren())
        // Analyse the nodes within the container
        collectInstancesIn(child);
      else {
        // Matching is by identity: only nodes holding this very BlockTypeKey object count, as
        // nodes built by BlockFactory do. An equal but separate key doesn't match.
        final Object typeKey = child.getValue(
          BlockAttributes.VALUE_BLOCK_TYPE_KEY);
        // Check the instance against the block being modified
        if(_blockInfo.getTypeKey() == typeKey)
          _nodes.add(child);
      }
    }    
  }


/**
 * Changes the id of a block within its owner template.
 * 
 * The template containing the block is marked as modified.
 */
public void changeBlockId(final String id)
{
  _blockInfo.setBlockId(id);
  getTemplate().setModified(true);
}


/**
 * Changes the class of a block within its owner template.
 * 
 * If the block is in use, an IllegalStateException is thrown.
 * Otherwise, the template containing the block is marked as modified. 
 */
public void changeClassId(final String id)
{
  // There mustn't be any instances of the modified block
  final boolean isAllowed = _views.size() == 0;
  // This checks the instance snapshot taken at construction.
  if(!isAllowed)
    throw new IllegalStateException(
      "can't change the block class when the block is in use");

  _blockInfo.setClassId(id);
  getTemplate().setModified(true);
}


/**
 * Changes an owner template for a block.
 * 
 * If the supplied id is not an id of an existing template, 
 * an IllegalArgumentException is thrown.
 * Otherwise, both the old and the new owner templates are marked as modified. 
 */
public void changeTemplateId(final String id)
{
  // Mark the owner (for a change in the owner's memory state)
  getTemplate().setModified(true);
  // getTemplate reads the id from the key, so the call above marks the old owner and the one below
  // marks the new owner. An unknown id throws here, leaving only the old owner marked.
  _blockInfo.setTemplateId(id);
  // Mark the destination owner (for persistence)
  getTemplate().setModified(true);
}

  // Changes a named value within projects corresponding
  // to the block being modified 
  // and marks the owner template as modified
  private void changeValueInViews(final String valueKey, final Object value)
  {
    // The lists are rebuilt only when null. After dispose they are empty, not null, so nothing is
    // rescanned.
    if(_nodes == null) {
    	_nodes = new ArrayList();
      _views = new ArrayList();
      collectInstancesInViews();
    }
    if(_nodes.size() == 0)
      return;

  	// Every node gets the new value before any view is repainted.
  	for (int i = 0; i < _nodes.size(); i++) {
  		final TreeGraphNode node = (TreeGraphNode)_nodes.get(i);
  		node.setValue(valueKey,value);
    }

    // Refresh changed views
    for(int i = 0; i < _views.size(); i++) {
      final SimTreeGraph view = (SimTreeGraph) _views.get(i);
      view.repaint();
    }

    getTemplate().setModified(true);
  }


/**
 * Modifies a block image.
 * 
 * The template containing the block is marked as modified.
 */
public void changeImagePath(final String path)
{
  // setImagePath runs first so that getImage returns the new icon. changeValueInViews marks the
  // template only when instances exist, so it is marked again below.
  _blockInfo.setImagePath(path);
  changeValueInViews(BlockAttributes.VALUE_IMAGE,_blockInfo.getImage());
  getTemplate().setModified(true);
}


/**
 * Modifies a block tool tip.
 * 
 * The template containing the block is marked as modified.
 */
public void changeTooltip(final String tooltip)
{
  _blockInfo.setTooltip(tooltip);
  // No runtime changes are needed
  getTemplate().setModified(true);
}


public boolean isBlockInUse()
{
  // Reflects the snapshot taken at construction, not the current views.
  return (_nodes != null && _nodes.size() > 0);
}

/* Returns the template owning the modified block
 */
private TemplateInfo getTemplate()
{
  final String templateName = _blockInfo.getTypeKey().getTemplateId();
  return BlockMap.getInstance().getTemplate(templateName);
}

}
