/*
 * Keeps one ordered list of frames, shared through a lazily created instance. addFrame appends a
 * frame, first removing an equal entry, and attaches a single shared window listener. That
 * listener drops a frame when it starts closing and moves it to the end when it is activated. As a
 * result, the last element is the most recently added or activated frame. The list and the
 * listener are static, so every FrameManager sees the same frames.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class FrameManager
{   
    private static final List           _list           = new ArrayList();
    
    private static final WindowListener _frameListener  = new WindowAdapter()
    {
        public void windowClosing(WindowEvent evt)
        {
            getInstance().removeFrame((Frame)evt.getWindow());
        }
        public void windowActivated(WindowEvent e)
        {
            // move the activated frame to the end of the list
            Frame           frame   = (Frame)e.getWindow();
            // Frames that are no longer listed, such as ones already removed, are ignored.
            int             index   = _list.indexOf(frame);
            if (index != -1)
            {
                _list.remove(index);
                _list.add(frame);
            }
        }
    };
     
    protected static FrameManager       _instance       = null;

    protected FrameManager()
    {
        super();
    }     
    
    //  _______________________________________________________________
    // createInstance
    protected static FrameManager createInstance()
    {
        return new FrameManager();
    }
    
    //  _______________________________________________________________
    // getInstance
    public static synchronized FrameManager getInstance()
    {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (_instance != null)
            return _instance;
        _instance = createInstance();
        return _instance;
    }
    
    //  _______________________________________________________________
    // addFrame
    public Frame addFrame(Frame frame)
    {
        synchronized(_list)
        {
            int index = _list.indexOf(frame);
            // Re-adding a listed frame moves it to the end instead of listing it twice.
            if (index != -1)
                getInstance().removeFrame((Frame)_list.get(index));
            _list.add(frame);
            // Removing the listener before adding it keeps a frame from receiving the shared
            // listener twice, so each close or activation is handled once.
            frame.removeWindowListener(_frameListener);
            frame.addWindowListener(_frameListener);
        }
        return frame;
    }
    
    //  _______________________________________________________________
    // removeFrame
    public Frame removeFrame(Frame frame)
    {
        synchronized(_list)
        {
            int index = _list.indexOf(frame);
            if (index != -1)
            {
                _list.remove(index);
                frame.removeWindowListener(_frameListener);
                return frame;
            }
        }
        // A null result tells the caller the frame was not in the list.
        return null;
    }
    
    //  _______________________________________________________________
    // frames
    /**
     * Returns a <code>ListIterator</code> for the frames
     * @return the iterator
     */
    public ListIterator frames()
    {
        // The iterator walks the live list rather than a copy, so later adds, removals and
        // activations change what it sees.
        return _list.listIterator();    
    }    
}
