package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.event.ActionEventAdapter;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class JTreeActionEventAdapter
extends ActionEventAdapter
{
  public JTreeActionEventAdapter(JTree source)
  {
    super(source);

    // Enter with no modifiers, only while the tree has focus, goes to actionPerformed, so the
    // keyboard acts like a double click.
    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    
    // The same listener is cast to ActionListener here and to MouseListener below; the Listener
    // built in createEventListener implements both, and these casts rely on that.
    source.registerKeyboardAction
      ((ActionListener)getEventListener(),
       getActionCommand(),
       ks,
       JComponent.WHEN_FOCUSED); 

    source.addMouseListener
      ((MouseListener)getEventListener());
  }

  public EventListener createEventListener()
  {
    class Listener extends MouseAdapter implements ActionListener
    {

      public void mouseClicked(MouseEvent e)
      {
        processEvent(e);
      }

      public void actionPerformed(ActionEvent e)
      {
        // obtain the command
        String cmd = getActionCommand();
        
        // obtain the selected path
        JTree source = (JTree)getEventSource();
        // The keyboard acts on the lead selection, while a double click acts on the row under the
        // pointer.
        TreePath tp = source.getLeadSelectionPath();
        if (tp!=null)
        {
          // only want to process the selection if it is leaf
          TreeModel model = source.getModel();
          Object comp = tp.getLastPathComponent();
          if (model.isLeaf(comp))
          {
            if (cmd==null)
            {
              // obtain a command representative of the users selection
              Object[] objs = tp.getPath();
              StringBuffer sb = new StringBuffer();
              // Each element is appended by its string form, e.g. root, docs and a.txt give
              // "root/docs/a.txt" where File.separator is "/".
              for (int ii=0; objs!=null && ii<objs.length; ii++)
              {
                if (ii>0)
                {
                  sb.append(File.separator);
                }
                sb.append(objs[ii]);
              }
              // An empty join leaves cmd null rather than an empty string.
              cmd = (sb.length()>0)?sb.toString():cmd;
            }
            
            // Send event
            processActionEvent
              (new ActionEvent
               (JTreeActionEventAdapter.this, 
                ActionEvent.ACTION_PERFORMED,
                cmd));

          } // else ignore the event
        } // else ignore the event 
      }
    }
    return new Listener();
  }

  protected void processEvent(AWTEvent e)
  {
    if (e instanceof MouseEvent)
    {
      
      // only interested in double clicks
      MouseEvent me = (MouseEvent)e;
      // A click count of 2 or more passes, so a triple click also fires.
      if (me.getClickCount()>1)
      {
        // obtain the command
        String cmd = getActionCommand();

        // obtain the path under the mouse
        JTree source = (JTree)getEventSource();
        Point p = me.getPoint();
        // This is null when the point is on no row, so double clicks on empty space are ignored.
        TreePath tp = source.getPathForLocation(p.x,p.y);
        if (tp!=null)
        {
          // only want to process the selection if it is leaf
          TreeModel model = source.getModel();
          Object comp = tp.getLastPathComponent();
          if (model.isLeaf(comp))
          {
            // obtain a command representative of the users selection
            if (cmd==null)
            {
              Object[] objs = tp.getPath();
              StringBuffer sb = new StringBuffer();
              for (int ii=0; objs!=null && ii<objs.length; ii++)
              {
                if (ii>0)
                {
                  sb.append(File.separator);
                }
                sb.append(objs[ii]);
              }
              cmd = (sb.length()>0)?sb.toString():cmd;
            }

            processActionEvent
              (new ActionEvent
               (this, 
                ActionEvent.ACTION_PERFORMED,
                cmd));

          } // else ignore the event
        } // else ignore the event
      } // else ignore the event
    }// else ignore the event
  }
}
