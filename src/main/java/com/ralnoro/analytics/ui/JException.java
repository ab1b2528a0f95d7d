/*
 * Shows a Throwable as a message label above a collapsible stack-trace area built on JWindowShade.
 * setThrowable renders the exception's message, printed stack trace and class name into the label,
 * the text area and the shade title, then resizes the enclosing window. When the shade is detached
 * into its own modal dialog, the listener moves the existing text area into that dialog and leaves
 * a fresh copy in the shade. Both the label and the shade are created lazily through getters, so
 * the constructor's getter calls must run before any setter that reads them.
 */
package com.ralnoro.analytics.ui;

import com.ralnoro.analytics.event.WindowShadeAdapter;
import com.ralnoro.analytics.event.WindowShadeEvent;
import com.ralnoro.analytics.event.WindowShadeListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class JException extends JComponent
{
    public static final int SHOW_STACK_TRACE_AS_NEEDED = 0;
    public static final int SHOW_STACK_TRACE_ALWAYS = 1;
    public static final int SHOW_STACK_TRACE_NEVER = 2;

    private JLabel _message;
    private JWindowShade _shade;
    private Throwable _throwable;
    private int _showStackTracePolicy;

    /**
     * Shared by the detach callbacks: windowShadeWillDetatch fills these three fields and
     * windowShadeDetatched consumes them and then clears them, so the two calls must come in that
     * order.
     */
    private WindowShadeListener _listener = new WindowShadeAdapter()
    {
        private JTextArea _newTextArea;
        private JTextArea _oldTextArea;
        private Component _component;

        public void windowShadeOpened(WindowShadeEvent event)
        {
            relayout();
        }

        public void windowShadeClosed(WindowShadeEvent event)
        {
            relayout();
        }

        public void windowShadeWillDetatch(WindowShadeEvent event)
        {
            // Captures the detaching component and the current text area, and builds a read-only
            // copy with the same text, rows and columns so the shade still has content once the
            // original moves into the dialog.
            _component = event.getComponent();

            _oldTextArea = getStackTrace();
            _newTextArea = new JTextArea(getStackTraceText());
            _newTextArea.setEditable(false);
            _newTextArea.setRows(getStackTraceRows());
            _newTextArea.setColumns(getStackTraceColumns());
        }

        public void windowShadeDetatched(WindowShadeEvent event)
        {
            JWindowShade shade = event.getWindowShade();

            // The copy stays in the shade while the original text area is enlarged for the dialog,
            // for example 30 columns and 5 rows become 60 and 20.
            shade.add(new JScrollPane(_newTextArea));
            _oldTextArea.setColumns(_oldTextArea.getColumns() * 2);
            _oldTextArea.setRows(_oldTextArea.getRows() * 4);

            Window w = SwingUtilities.windowForComponent(_component);
            w.pack();

            Dimension wsize = w.getSize();
            Point ep = getLocationOnScreen();
            Dimension esize = getSize();
            // Centers the packed dialog over this component: with the component at (100,100) sized
            // 400x300 and a 600x500 dialog, the dialog is placed at (0,0).
            w.setBounds(ep.x + (esize.width - wsize.width) / 2, ep.y + (esize.height - wsize.height) / 2, wsize.width, wsize.height);

            _newTextArea = null;
            _oldTextArea = null;
            _component = null;
        }
    };

    public JException()
    {
        // uninstall the default UI
        setUI(null);
        // Seven-pixel gaps separate the message in the north from the stack-trace shade in the
        // center.
        setLayout(new BorderLayout(7, 7));
        JLabel message = getMessage();
        add(BorderLayout.NORTH, message);
        JWindowShade shade = getWindowShade();
        add(BorderLayout.CENTER, shade);
    }

    /**
     * Lazily creates the shade on first call; later calls return the same instance.
     */
    protected JWindowShade getWindowShade()
    {
        if (_shade != null) return _shade;
        _shade = createWindowShade();
        return _shade;
    }

    /**
     * Builds the shade with a scrolling read-only text area as its content, registers the detach
     * listener, and starts it closed.
     */
    protected JWindowShade createWindowShade()
    {
        JWindowShade shade = new JWindowShade()
        {
            private boolean _isOpened;

            protected Dimension getSize(int which)
            {
                _isOpened = true;
                Dimension dim = super.getSize(which);
                _isOpened = false;
                return dim;
            }

            // Wraps the detached component in a modal JDialog owned by the root window, which must
            // be a Dialog or a Frame for the cast to succeed.
            protected Container createContainer(Component component)
            {
                Component root = SwingUtilities.getRoot(component);
                final JDialog dialog =
                    ((root instanceof Dialog) 
                        ? new JDialog((Dialog) root, getTitle()) 
                        : new JDialog((Frame) root, getTitle()));

                dialog.setModal(true);
                Container container = dialog.getContentPane();

                container.setLayout(new BorderLayout());
                container.add(BorderLayout.CENTER, component);

                // setVisible(true) on a modal dialog blocks until the dialog closes, so it is
                // deferred to let this method return the dialog first.
                EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        dialog.setVisible(true);
                    }
                });

                return dialog;
            }
        };
        shade.add(new JScrollPane(createStackTrace()));
        shade.addWindowShadeListener(_listener);
        shade.setOpened(false);
        return shade;
    }

    public JException(Throwable throwable)
    {
        this();
        setThrowable(throwable);
    }

    /**
     * A null throwable leaves the message, trace and title empty. A non-null one may still give a
     * null message from getMessage.
     */
    public void setThrowable(Throwable throwable)
    {
        String message = "";
        String stackTrace = "";
        String title = "";
        JWindowShade shade = getWindowShade();

        _throwable = throwable;

        if (throwable != null)
        {
            message = throwable.getMessage();

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            throwable.printStackTrace(pw);
            stackTrace = sw.toString();
            title = throwable.getClass().getName();
        }

        setMessageText(message);
        setStackTraceText(stackTrace);
        shade.setTitle(title);
        // Reapplies the current policy so the shade's visibility matches it after the content
        // changes.
        setShowStackTracePolicy(getShowStackTracePolicy());

        relayout();
    }

    public Throwable getThrowable()
    {
        return _throwable;
    }

    public void setShowStackTracePolicy(int policy)
    {
        JWindowShade shade = getWindowShade();
        
        // Any value other than ALWAYS or NEVER is stored as AS_NEEDED, so 5 becomes 0.
        switch (policy)
        {
            case SHOW_STACK_TRACE_ALWAYS :
            case SHOW_STACK_TRACE_NEVER :
                _showStackTracePolicy = policy;
                break;

            default :
                _showStackTracePolicy = SHOW_STACK_TRACE_AS_NEEDED;
        }

        // The shade stays visible for AS_NEEDED and ALWAYS and is hidden only for NEVER.
        switch (_showStackTracePolicy)
        {
            case SHOW_STACK_TRACE_AS_NEEDED :
                shade.setVisible(true);
                break;

            case SHOW_STACK_TRACE_ALWAYS :
                shade.setVisible(true);
                break;

            case SHOW_STACK_TRACE_NEVER :
                shade.setVisible(false);
                break;
        }
    }

    public int getShowStackTracePolicy()
    {
        return _showStackTracePolicy;
    }

    public void setStackTraceLabelText(String text)
    {
        getWindowShade().getWindowShadeTitleBar().setText(text);
    }

    public String getStackTraceLabelText()
    {
        return getWindowShade().getWindowShadeTitleBar().getText();
    }

    public void setStackTraceColumns(int columns)
    {
        getStackTrace().setColumns(columns);
    }

    public void setStackTraceRows(int rows)
    {
        getStackTrace().setRows(rows);
    }

    public int getStackTraceColumns()
    {
        return getStackTrace().getColumns();
    }

    public int getStackTraceRows()
    {
        return getStackTrace().getRows();
    }

    /**
     * Clamps the layout's preferred size to getMaximumSize, so a large trace cannot grow the
     * component past three quarters of the screen.
     */
    public Dimension getPreferredSize()
    {
        Dimension dim = super.getPreferredSize();
        Dimension max = getMaximumSize();
        dim.width = Math.min(dim.width, max.width);
        dim.height = Math.min(dim.height, max.height);
        return dim;
    }

    public Dimension getMaximumSize()
    {
        Dimension dim = super.getMaximumSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920x1080 screen this caps the size at 1440x810.
        dim.width = Math.min(dim.width, (3 * screen.width) / 4);
        dim.height = Math.min(dim.height, (3 * screen.height) / 4);
        return dim;
    }

    protected JLabel getMessage()
    {
        if (_message != null) return _message;
        _message = new JMultiLineLabel();
        return _message;
    }

    protected String getMessageText()
    {
        JLabel message = getMessage();
        String text = message.getText();
        return text;
    }

    protected void setMessageText(String message)
    {
        getThrowable();

        JLabel view = getMessage();
        view.setText(message);

        relayout();
    }

    /**
     * Relies on the shade's component being a JScrollPane whose view is a JTextArea, as
     * createWindowShade sets it up; anything else throws ClassCastException.
     */
    protected JTextArea getStackTrace()
    {
        JScrollPane scrollpane = (JScrollPane) getWindowShade().getComponent();
        JTextArea stackTrace = (JTextArea) scrollpane.getViewport().getView();
        return stackTrace;
    }

    protected JTextArea createStackTrace()
    {
        JTextArea stackTrace = new JTextArea(5, 30);
        stackTrace.setEditable(false);

        return stackTrace;
    }

    protected String getStackTraceText()
    {
        JTextArea textArea = getStackTrace();
        return textArea.getText();
    }

    protected void setStackTraceText(String stackTrace)
    {
        JTextArea textArea = getStackTrace();
        textArea.setText(stackTrace);
        // Moving the caret to the start makes the enclosing scroll pane show the top of the trace.
        textArea.setCaretPosition(0);
    }

    /**
     * Resizes the top-level window to its new preferred size after content changes. This does
     * nothing until the component has been added to a window.
     */
    protected void relayout()
    {
        Component root = SwingUtilities.getRoot(this);

        if (root != null)
        {
            root.invalidate();
            root.setSize(root.getPreferredSize());
        }
    }

    /**
     * Demonstration: when the frame opens, a thrown exception is shown inside a message dialog.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                try
                {
                    throw new RuntimeException("Hello");
                }
                catch (Exception ex)
                {
                    JException jexception = new JException(ex);
                    JOptionPane.showMessageDialog(e.getWindow(), jexception);
                }
            }
        });
    }
}
