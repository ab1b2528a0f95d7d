/*
 * A dialog that shows a BlockInfoPanel for editing a block type's name, class path, icon and
 * tooltip. When the served block names a loadable class and offers an "Overview" tab, setServed
 * puts the panel in a tabbed pane next to that overview page. OK closes the dialog only after the
 * panel's apply step reports no error. Any change event from the panel marks the dialog as
 * modified.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.visual.SimDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public 
class BlockInfoDialog extends SimDialog 
implements ChangeListener
{
    private BlockInfoPanel _blockInfoPanel;
    private JTabbedPane _tabbedPane;
    
    public 
    BlockInfoDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    protected void
    installMainPanel(JPanel mainPanel)
    {
        mainPanel.setLayout(new BorderLayout());
        this._blockInfoPanel = new BlockInfoPanel();
        this._blockInfoPanel.addChangeListener(this);
        mainPanel.add(this._blockInfoPanel, BorderLayout.CENTER);
    }

    public void 
    setServed(BlockInfo blockInfo)
    {
        this._blockInfoPanel.setServed(blockInfo);
        // The tab pane is built at most once. After it exists, later calls only refresh the
        // panel's fields.
        if (blockInfo == null ||
            this._tabbedPane != null )
            return;

        BlockTypeKey blockTypeKey = blockInfo.getTypeKey();
        String classId = blockTypeKey.getClassId();
        if ( classId == null ||
            !classId.endsWith(".class") )
            return;

        // A class id such as "a.b.Foo.class" becomes "a.b.Foo" for Class.forName. If loading
        // fails, the dialog keeps the plain panel.
        classId = classId.substring(0, classId.lastIndexOf(".class"));
        Class blockClass = null;
        try {
            blockClass = Class.forName(classId);
        } catch (Exception ex) {
            return;
        }

        Object[] tabInfo = blockInfo.getTabs();
        if ( tabInfo == null ||
             tabInfo.length == 0 )
            return;

        SimTabbedPage overviewPage = null;
        // getTabs is read as name/class pairs: even indexes hold tab names and the next index
        // holds the page class. The first Overview entry whose page is created and initialised is
        // used. If one fails, it is dropped and the search continues.
        for ( int i = 0; overviewPage == null && i < tabInfo.length; i += 2 )  
        {
            if ( "Overview".equalsIgnoreCase(tabInfo[i].toString()) )
            {
               try {
                   overviewPage = (SimTabbedPage)((Class)tabInfo[i+1]).newInstance();
                   overviewPage.init(blockClass);
               } catch (Exception ex) {
                   overviewPage = null;
               }
            }
        }

        if (overviewPage != null) 
        {
            this._tabbedPane = new JTabbedPane();
            this.m_mainPanel.add(this._tabbedPane, BorderLayout.CENTER);
            // Adding the panel to the tab pane removes it from the main panel, since a Swing
            // component has only one parent.
            this._tabbedPane.add("Type Information", this._blockInfoPanel);
            this._tabbedPane.add("Overview", overviewPage);
        }
    }

    protected void
    okPressed()
    {
        // A non-null result is an error message that has already been shown, so the dialog stays
        // open.
        if ( this._blockInfoPanel.onApplyImpl() == null )
            super.okPressed();
    }

    public String getName() {
        return( this._blockInfoPanel.getName() );
    }

    public String getPath() {
        return( this._blockInfoPanel.getPath() );
    }

    public String getTooltip() {
        return( this._blockInfoPanel.getTooltip() );
    }

    public String getImagePath() {
        return( this._blockInfoPanel.getImagePath() );
    }

    public void stateChanged(ChangeEvent e) {
       this.setModified(true);
    }
}
