/*
 * Prompt window, owned by the view's top-level frame, that shows a TableContentsPanel for one
 * dataset with OK and Help buttons. createWindow sets the frame icon from a metadata key and falls
 * back to the main view frame's icon when that lookup fails. createPromptContents builds the
 * panel, copies its title to the window and sizes it to 490 by 240, just inside the 500 by 250
 * prompt.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

public class TableContentsPrompt extends PromptBuilder {
   
     private RiskItem _item;
     protected String _datasetName;

    public TableContentsPrompt(View view,
             RiskItem item, String datasetName) {
        // The cast expects the view's top-level window to be a Frame.
        super((Frame)PromptBuilder.getTopLevelWindow(view.getComponent()));

        _item = item;
       _datasetName = datasetName;
        setSize(500, 250);
        setPromptButtonTypes(new String[] { "OK", "Help" });
        
    }

    protected Container createWindow(Window parent, String classname) {
        Container c = super.createWindow(parent, classname);

        if ( c instanceof Frame) {
            Frame frame = (Frame) c;
            try {
                frame.setIconImage(ImageCache.getImage(MetaData.getProperty(getRBKEY() + "icon")));
            }
            catch ( MetaDataException exc ) {
                Frame f = (Frame) PromptBuilder.getTopLevelWindow(MainView.getView().getComponent()) ;
                frame.setIconImage(f.getIconImage());
            }
        }

        return c;
    }

    @Override
	public Component createPromptContents() {

		// A fresh panel is built on each call, reading the item through getRiskItem.
		TableContentsPanel contents = new TableContentsPanel(getRiskItem(),
				_datasetName);
		Component c = contents.createPromptContents();
		setTitle(contents.getTitle());
		c.setSize(new Dimension(490, 240));
		return c;
	}

    /**
     * @return the risk item
     * @see com.ralnoro.analytics.risk.c_swing.components.RiskItemUIBuilder#getRiskItem()
     */
    public RiskItem getRiskItem() {
        return _item;
    }
    
   

	public void doOK() {
        super.doOK();

    }

	
}
