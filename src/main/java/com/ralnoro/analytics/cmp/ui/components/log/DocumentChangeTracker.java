/*
 * Keeps a text component scrolled to the end of its document as text arrives. It counts document
 * events and, on every 31st one, queues a single scroll on the AWT event thread. The _running flag
 * allows at most one queued scroll; _runner clears it when it finishes. Scrolling can be switched
 * off with setTrackDocumentChanges, and it is also skipped while WriterDocument reports caret
 * tracking as suspended.
 */
package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.log.WriterDocument;
import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Scrolls the text component to the end of its document after every few
 * document changes.
 */
public class DocumentChangeTracker implements DocumentListener
  {

    private JTextComponent  _c;
    private int             _count = 0;
    /**
     * Set when a scroll is queued and cleared by _runner, so a burst of changes queues at most one
     * runnable.
     */
    private boolean         _running;
    private boolean         _trackDocumentChanges;

    private Runnable        _runner = new Runnable()
                                    {
                                      public void run()
                                      {
                                        try
                                        {
                                          if (!WriterDocument.isCaretTrackingSuspended())
                                          {
                                            Dimension d = _c.getSize();
                                            // Scroll only once the component has a nonzero size;
                                            // before that it has no visible area to scroll.
                                            if ((d.width > 0) && (d.height > 0))
                                            {
                                                final int length = _c.getDocument().getLength();
                                                // The rectangle for offset length is the position
                                                // after the last character, so making it visible
                                                // shows the end of the text.
                                                final Rectangle r = _c.modelToView(length);
                                                _c.scrollRectToVisible(r);
                                            }
                                          }
                                        }
                                        catch (BadLocationException ex)
                                        {
                                        }
                                        // Also cleared when the scroll is skipped or
                                        // BadLocationException is caught, so the next batch of
                                        // events can queue another run.
                                        _running = false;
                                      }
                                    };

    static {
        ResourceManager.loadBundle(LogKeys.class);
    }

    public DocumentChangeTracker(JTextComponent c)
      {
        _c = c;
        _trackDocumentChanges = true;
      }

    public void insertUpdate(DocumentEvent e)
      {
        trackCaret(e, Boolean.TRUE);
      }

    public void removeUpdate(DocumentEvent e)
      {
        trackCaret(e, Boolean.TRUE);
      }

    public void changedUpdate(DocumentEvent e)
      {
        trackCaret(e, Boolean.FALSE);
      }

    private void trackCaret(DocumentEvent e, Boolean clearItemCount)
      {
        // All three event kinds count alike. On the 31st event since the last reset, a scroll is
        // queued unless one is already pending or tracking is off. The counter resets either way,
        // so a skipped batch waits for another 31 events.
        if (++_count > 30)
        {
          if (!_running && getTrackDocumentChanges())
          {
            _running = true;
            EventQueue.invokeLater(_runner);
          }
          _count = 0;
        }
      }

    public boolean getTrackDocumentChanges()
      {
        return _trackDocumentChanges;
      }

    public void setTrackDocumentChanges(boolean b)
      {
        _trackDocumentChanges = b;
      }
  }
