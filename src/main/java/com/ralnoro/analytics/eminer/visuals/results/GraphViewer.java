/*
 * Shows SAS graphics entries from the project's WORK.GSEG catalog one at a time in a scrollable
 * label. refresh asks the project's SAS workspace which entries exist, builds a Grseg for each and
 * fills both m_graphs and the combo box in the same order. The navigation buttons and the combo
 * box move the shared index m_current, and showImage renders that Grseg into the label. If an
 * image fails to load, the index is put back so it still points at the graph on screen. The frame
 * registers with Main and closes itself when the project is deactivated.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProjectActivationListener;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class GraphViewer extends JFrame implements   ActionListener, ProjectActivationListener
{
    
    
    
    
    private JPopupMenu m_popup;
    private JMenuItem copyItem; 
    private JMenuItem saveItem;
    private JMenuItem printItem;
    
    
    /**
     * Holds the same Grseg objects as m_graphs in the same order, so its selected index and
     * m_current always refer to the same graph.
     */
    JComboBox cbox;
    /**
     * Index into m_graphs of the graph on screen; refresh resets it to 0.
     */
    int m_current=0;
    JButton m_first=new JButton();
    /**
     * Replaced as a whole on each refresh.
     */
    private Grseg[] m_graphs;
    gvJLabel m_label;
    JButton m_last=new JButton();
    JLabel m_messageLine;
    JButton m_next=new JButton();

    JButton m_prev=new JButton();
    private MiningProject m_project;
    JButton m_refresh=new JButton();
    /**
     * refresh runs last because it needs cbox, m_label and m_messageLine to exist already.
     */
    public GraphViewer(MiningProject p)
    {
        super();
        VisualUtilities.setup(m_refresh,RB.getString("buttons.graphs.refresh.txt"));
        VisualUtilities.setup(m_next,RB.getString("buttons.graphs.next.txt"));
        VisualUtilities.setup(m_prev,RB.getString("buttons.graphs.previous.txt"));
        VisualUtilities.setup(m_first,RB.getString("buttons.graphs.first.txt"));
        VisualUtilities.setup(m_last,RB.getString("buttons.graphs.last.txt"));
        this.setSize(800,500);
        this.setTitle(RB.getString("titles.graphics.txt"));
        this.setIconImage(ImageLoader.getIcon("GraphFolder.gif",16));
        VisualUtilities.center(this);
        m_project=p;
        Container c=getContentPane();
        c.setLayout(new BorderLayout());
        m_label=new gvJLabel();
        
        c.add(new JScrollPane(m_label),BorderLayout.CENTER);
        JPanel south=new JPanel();
        south.setLayout(new FlowLayout());
        south.add(m_refresh);
        south.add(m_first);
        south.add(m_prev);
        south.add(m_next);
        south.add(m_last);
        // Both registrations are undone in dispose.
        Main.addProjectActivationListener(this);
        Main.windowManager.add(this);
    
        cbox=new JComboBox();
        south.add(cbox);
        c.add(south,BorderLayout.SOUTH);
        
        m_refresh.addActionListener(this);
        m_next.addActionListener(this);
        m_prev.addActionListener(this);
        m_first.addActionListener(this);
        m_last.addActionListener(this);
        
        // Shown only while there is nothing to display; disableButtons and enableButtons switch it
        // on and off.
        m_messageLine=new JLabel(RB.getString("messages.graphics.nonetodisplay.txt"));
        m_messageLine.setForeground(Color.red);
        getContentPane().add(m_messageLine,BorderLayout.NORTH);
        createMenus();
        refresh();
    }
    /**
     * One listener serves the buttons, the combo box and the popup items, told apart by object
     * identity.
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source=ae.getSource();
        if(source==m_next) next();
        else if(source==m_prev) previous();
        else if(source==m_first) first();
        else if(source==m_last) last();
        else if (source== cbox) selectfile();
        else if(source==m_refresh) refresh();
        else if(source==copyItem) copy();
        else if(source==printItem) print();
        else if(source==saveItem) save();
        
        
    }
    /**
     * Enables buttons by position: at index 0, first and previous are off; at the last index, next
     * and last are off. With a single graph, all four are off.
     */
    private void buttonState()
    {
        m_next.setEnabled(m_current!=(m_graphs.length-1));
        m_prev.setEnabled(m_current!=0);
        m_first.setEnabled(m_current!=0);
        m_last.setEnabled(m_current!=(m_graphs.length-1));
        cbox.setSelectedIndex(m_current);
    }
    /**
     * Used when there are no graphs or when loading fails; it also clears any image already shown.
     */
    private void disableButtons()
    {
        m_next.setEnabled(false);
        m_prev.setEnabled(false);
        m_first.setEnabled(false);
        m_last.setEnabled(false);
        cbox.setVisible(false);
        cbox.setEnabled(false);
        m_messageLine.setVisible(true);
        m_label.setIcon(null);
    }
    /**
     * Unregisters from Main before closing so neither list keeps the closed frame.
     */
    public void dispose()
    {	    Main.removeProjectActivationListener(this);
    Main.windowManager.remove(this);
    super.dispose();}
    /**
     * Enables everything, then lets buttonState narrow it down; if the first image cannot be
     * shown, it falls back to the disabled state.
     */
    private void enableButtons()
    {
        m_next.setEnabled(true);
        m_prev.setEnabled(true);
        m_first.setEnabled(true);
        m_last.setEnabled(true);
        cbox.setVisible(true);
        cbox.setEnabled(true);
        m_messageLine.setVisible(false);
        try
        {
            showImage();
            buttonState();
        }
        catch(Throwable e){disableButtons();}
    }
    /**
     * The old index is kept so a failed load leaves m_current on the graph still shown.
     */
    private void first()
    {
        if(m_current==0) return;
        int oldCurrent=m_current;
        m_current=0;
        try
        {
            showImage();
        }
        catch(Throwable e){m_current=oldCurrent;}
        buttonState();
    }
    private void last()
    {
        // Also covers an empty array, where length-1 is -1.
        if(m_current>=(m_graphs.length-1)) return;
        int oldCurrent=m_current;
        m_current=m_graphs.length-1;
        try
        {
            showImage();
        }
        catch(Throwable e){m_current=oldCurrent;}
        buttonState();
    }
    private void next()
    {
        if(m_current>=(m_graphs.length-1)) return;
        m_current++;
        try
        {
            showImage();
        }
        catch(Throwable e){m_current--;}
        buttonState();
    }
    private void previous()
    {
        if(m_current==0) return;
        m_current--;
        try
        {
            showImage();
        }
        catch(Throwable e){m_current++;}
        buttonState();
    }
    /**
     * Nothing to do here; only deactivation matters to this window.
     */
    public void projectActivated(MiningProject p)
    {
    }
    public void projectDeactivated()
    {
        this.dispose();
    }
    private void refresh()
    {
        ArrayList graphs=new ArrayList();
        boolean error=false;
        // Detached while the combo box is emptied and refilled, so selection changes during the
        // rebuild do not run selectfile against the old m_graphs.
        cbox.removeActionListener(this);
        cbox.removeAllItems();
        m_current=0;
        
        try
        {
        	// Writes the contents list of catalog work.gseg to a dataset of the same name and puts
        	// its row count in macro variable _COUNT. _COUNT is preset to 0, so an empty catalog
        	// yields 0.
        	m_project.getSASWorkspace().submit
            ("proc catalog c=work.gseg; \n"+
             "contents out=work.gseg;"+
             "run;quit;\n "+
             "%let _count=0; \n"+
"data _null_;\n"+
"set work.gseg end=last; \n"+
"if last then call symput('_COUNT',_N_);"+
"run;");
            // If parsing fails, num stays 0 and the catalog is treated as empty.
            double num=0;
            try
            {
               num=Double.parseDouble(m_project.getSASWorkspace().symget("_COUNT"));
            }
            catch(Exception e){}
            if(num>0)
            {
                ResultSet r=SQL.executeQuery(m_project.getSASWorkspace().getDBConnection(),"SELECT * FROM WORK.GSEG");
                try
                {
                while(r.next())
                {
                    // Columns 3 and 5 of each row are trimmed and used as the entry name and the
                    // label text.
                    String name=r.getString(3).trim();
                    String desc=r.getString(5).trim();
                    // A failing row is reported and skipped so the remaining graphs are still
                    // listed.
                    try
                    {
                        Grseg g=new Grseg(name,desc,m_project);
                        graphs.add(g);
                        cbox.addItem(g);
                    }catch(Throwable e){ExceptionHandler.handle(e);}
                }
                }
                finally{r.close();}
            }
        }
        catch(Throwable e){ ExceptionHandler.handle(e);
        error=true;}
        cbox.addActionListener(this);
        // For example, 3 rows give a length of 3; enableButtons then shows index 0 with first and
        // previous off.
        m_graphs=(Grseg[])graphs.toArray(new Grseg[0]);
        if(m_graphs.length==0||error)
            disableButtons();
        else enableButtons();
    }
    /**
     * On failure, both the index and the combo selection go back to the graph still on screen.
     */
    private void selectfile()
    {
        int oldCurrent=m_current;
        m_current=cbox.getSelectedIndex();
        try 
        {
           showImage();
        } 
        catch (Throwable e)
        {
            m_current=oldCurrent;
            cbox.setSelectedIndex(oldCurrent);
        }
        buttonState();
    }
   
    /**
     * Each call goes through Grseg.getImage, which re-renders the entry in SAS; if it throws, the
     * icon is left unchanged.
     */
    private void showImage()throws Exception
    {
        m_label.setIcon(new ImageIcon(m_graphs[m_current].getImage()));
    }
    
    
    /**
     * The popup opens from the image label, and its items are routed through actionPerformed.
     */
    private void createMenus()
    {
    	m_popup=new JPopupMenu();
    	copyItem=new JMenuItem(RB.getString("menus.graphviewer.copy.txt"));
    	saveItem=new JMenuItem(RB.getString("menus.graphviewer.save.txt"));
    	printItem=new JMenuItem(RB.getString("menus.graphviewer.print.txt"));
    

    	copyItem.addActionListener(this);
    	saveItem.addActionListener(this);
    	printItem.addActionListener(this);
    	m_popup.add(copyItem);
    	m_popup.add(saveItem);
    	m_popup.add(printItem);
    
		MouseListener popupListener = new PopupListener(m_popup);
		m_label.addMouseListener(popupListener);
    }
    /**
     * Copy, print and save all act on the label that shows the current image.
     */
    public void copy()
    {  
        CopyToClipboard.toClipboard(m_label);
    }
    public void print()
    {  
        Print.print(m_label);
    }
    public void save()
    {
        SaveGraph sg=new SaveGraph();
        sg.save(this,m_label);
    }

}
