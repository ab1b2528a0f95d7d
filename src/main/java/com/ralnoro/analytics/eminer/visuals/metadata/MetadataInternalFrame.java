package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.visuals.DMSWindow;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;

import javax.swing.ImageIcon;

/** code that assigns and links meta data into the property view screen */
public class MetadataInternalFrame extends DMSWindow {

	/**
	 * Supplies no text and no save file extension or description.
	 */
	protected String getText() {
		return null;
	}
	private MetaDataPanel metaPanel; //custom panel for showing meta data

	protected String getSaveFileExtension() {
		return null;
	}

	protected String getSaveFileExtensionDescription() {
		return null;
	}

	/** constructor meta data panel initialization */
	public MetadataInternalFrame() {
		super(RB.getString("titles.dialog.viewmetadata.txt"), true, true, true,
				true);
		// Icon is loaded at size 16.
		setFrameIcon(new ImageIcon(ImageLoader.getIcon("RepositoryFolder.gif",
				16)));
		//init meta data panel
		metaPanel = new MetaDataPanel(this);
		// If init fails, the panel is never added and the frame stays empty. Only the exception
		// message reaches the handler.
		try {
			metaPanel.init();
			add(metaPanel);
		} catch (Exception e) {
			ExceptionHandler.handle(e.getMessage());
		}
	}
}
