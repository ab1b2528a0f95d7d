package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.block.des.BlockHelpPage;
import com.ralnoro.analytics.simulation.visual.HelpButtonOverlay;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for managing block name, block path, tooltip and
 * image path
 */
public class BlockInfoDialog extends SimDialog implements ChangeListener {

	private BlockInfoPanel blockInfoPanel;
	private HelpButtonOverlay helpOverlay;

	/**
	 * Construct the BlockInfoDialog
	 */
	public BlockInfoDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setSize(600, 500);
	}
	
	/**
	 * Install the block info panel and the help overlay.
	 */
	protected void installMainPanel(JPanel mainPanel) {
		mainPanel.setLayout(new BorderLayout());
		blockInfoPanel = new BlockInfoPanel();
		blockInfoPanel.setBorder(new EmptyBorder(20, 0, 0, 0));
		blockInfoPanel.addChangeListener(this);
		helpOverlay = new HelpButtonOverlay(this);
		mainPanel.add(blockInfoPanel, BorderLayout.CENTER);
	}

	/**
	 * Set the temporary block info class
	 * @param blockInfo Incoming block info class to be modified
	 */
	public void setServed(BlockInfo blockInfo) {
		// The panel is updated even for null. The help page changes only for a block with a class;
		// otherwise the previous page stays.
		blockInfoPanel.setServed(blockInfo);
		if (blockInfo == null) return;
		
		Class blockClass = blockInfo.geBlockClass();
		
		if (blockClass == null) return;
		
		helpOverlay.setHelpPage(BlockHelpPage.getHelpPage(blockClass));
	}
	
	/**
	 * Attempt to apply the changes.
	 */
	protected void okPressed() {
		// onApplyImpl returns null on success. On failure it has already shown the message, and
		// the dialog stays open.
		if (blockInfoPanel.onApplyImpl() == null) {
			super.okPressed();
		}
	}

	public String getName() {
		return blockInfoPanel.getName();
	}
	
	/**
	 * Returns the block file path
	 * @return The block file path
	 */
	public String getPath() {
		return blockInfoPanel.getPath();
	}

	/**
	 * Return the block tooltip
	 * @return The block tooltip
	 */
	public String getTooltip() {
		return blockInfoPanel.getTooltip();
	}

	/**
	 * Return the image path
	 * @return The image path
	 */
	public String getImagePath() {
		return blockInfoPanel.getImagePath();
	}
	
	public boolean isDefaultImage() {
		return blockInfoPanel.isDefaultImage();
	}
	/**
	 * Any edit reported by the panel marks the dialog modified.
	 */
	public void stateChanged(ChangeEvent e) {
		setModified(true);
	}

	public void disableEdit() {
		blockInfoPanel.disableEdit();
	}
}
