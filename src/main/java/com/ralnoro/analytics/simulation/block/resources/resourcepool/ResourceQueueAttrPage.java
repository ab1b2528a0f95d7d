/*
 * Reuses the queue attribute page to edit a ResourcePool block's internal queue, with its capacity
 * panel hidden.
 */
package com.ralnoro.analytics.simulation.block.resources.resourcepool;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.des.queue.QueueAttrPage;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class ResourceQueueAttrPage extends QueueAttrPage
{
	private static final String BATCH_SIZE_LABEL = "batch.size.label.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

    private ResourcePool _resourcePoolBlock;
    
    public ResourceQueueAttrPage(ChangeListener listener) 
    {
    	super(listener);
    }
    public ResourceQueueAttrPage()
    {
    }
    
    public void init(Object block)
    {
        if (block == null || !(block instanceof ResourcePool))
            throw new IllegalArgumentException(Block.getResourceString(ResourcePool.class,INIT_ERROR_MSG));
        _resourcePoolBlock = (ResourcePool)block;
        // The superclass receives the internal queue, not the pool, so every inherited field edits
        // the queue.
        super.init(_resourcePoolBlock.getInternalQueue());
    }
        
    protected JPanel createCapacityPanel()
    {
    	JPanel p = super.createCapacityPanel();
    	// The panel is still built by the superclass but hidden, so it never appears on this page.
    	p.setVisible(false);
    	return p;
    }

}
