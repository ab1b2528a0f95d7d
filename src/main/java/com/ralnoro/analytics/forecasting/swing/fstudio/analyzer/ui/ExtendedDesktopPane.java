/*
 * Lays out JInternalFrames either as tiles in a square-ish grid or cascaded in diagonal steps, and
 * remembers the mode in _isTiled so that addFrame and resetAll follow the last one chosen. Frame
 * size comes from the AnalyzerView, or from the scroll pane's preferred size times the width and
 * height scales when the view gives none. After each arrangement the preferred size is recomputed
 * from the frame count, so an enclosing scroll pane can cover all frames. As an AdjustmentListener
 * it repositions the scroll view on the selected frame when a scrollbar moves. The no-argument
 * constructor leaves _analyzerView null, so the sizing methods depend on the three-argument
 * constructor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * A desktop pane that tiles or cascades the internal frames added to it.
 * 
 * New frames are sized from the analyzer view's frame size (or a scaled 
 * size of its scroll pane) and the preferred size of the desktop is 
 * recomputed whenever the frames are rearranged.
 */
public class ExtendedDesktopPane extends JDesktopPane implements AdjustmentListener 
{
    /**
     * Serves both as the default cascade step in each direction and as the extra height addFrame
     * gives cascaded frames.
     */
    private static final int TITLE_BAR_HEIGHT = 30;
    /**
     * _nextX and _nextY hold the position of the next cascaded frame; cascade advances them by the
     * offsets, while cascadeAll, tileAll and resetOnlyIfEmpty reset them to 0.
     */
    private int _nextX;
    private int _nextY;
    private int _offsetX = TITLE_BAR_HEIGHT;
    private int _offsetY = TITLE_BAR_HEIGHT;
    /**
     * Read once during field initialization, after the superclass constructor, so a manager set
     * later on the pane is not seen here.
     */
    private DesktopManager _manager = getDesktopManager();
    private JScrollPane _scrollPane;
    private AnalyzerView _analyzerView;
    /**
     * The scales apply only when the analyzer view reports no frame size.
     */
    private double _widthScale;
    private double _heightScale;
    private boolean _isTiled = true;

    public ExtendedDesktopPane() {
    }

    public ExtendedDesktopPane(AnalyzerView analyzerView, double widthScale, double heightScale) {
        super();
        _analyzerView = analyzerView;
        setComponentScale(widthScale, heightScale);
        setBackground(UIManager.getColor("Table.background"));
    }

    public void setComponentScale(double widthScale, double heightScale) {
        _widthScale = widthScale;
        _heightScale =heightScale;
    }

    private Dimension calculatePreferredSize() {
        // count frames
        int nframes = 0;
        // Only JInternalFrame children are counted, so other children do not enlarge the preferred
        // size.
        for (int i=0; i < getComponentCount(); ++i) {
            if (getComponent(i) instanceof JInternalFrame) {
                nframes++;
            }
        }

        // compute dimensions
        Dimension prefSize;
        Dimension fsize = getFrameSize();

        // Uses ceil(sqrt n) columns and floor or ceil rows: n=5 gives floor 2 and 3 columns, and
        // since 5 <= 4+2 there are 2 rows (a 3x2 grid); n=7 exceeds 6, so there are 3 rows.
        if (_isTiled) {
            double sqrt = Math.sqrt(nframes);
            double floor = Math.floor(sqrt);
            double ncols = Math.ceil(sqrt);
            double nrows = 0.0;
            double lgsq = floor * floor;
            if (nframes <= lgsq + floor) {
                nrows = floor;
            } else {
                nrows = ncols;
            }
            double width = fsize.width * ncols;
            double height = fsize.height * nrows;
            prefSize = new Dimension((int) width, (int) height);
        } else { // cascading
            // Covers n-1 offset steps plus one frame: 3 frames with offset 30 and size 400x300
            // give 460x360.
            double width = ((nframes - 1) * (double) _offsetX + fsize.width);
            double height = ((nframes - 1) * (double) _offsetY + fsize.height);
            prefSize = new Dimension((int) width, (int) height);;
        }

        return prefSize;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        Component c = (Component) e.getAdjustable();

        // Assumes the scrollbar's parent is an AnalyzerScrollPane; _scrollPane is overwritten with
        // it on every adjustment.
        _scrollPane = (AnalyzerScrollPane) c.getParent();
        ExtendedDesktopPane d = ((AnalyzerScrollPane) _scrollPane).getDesktopRef();
        JInternalFrame frame = d.getSelectedFrame();
        if (frame != null) {
            ((AnalyzerScrollPane) _scrollPane).setViewPosition(frame);
        }
    }

    private JScrollPane getScrollPane() {
        return _analyzerView.getScrollPane();
    }

    private Dimension getFrameSize() {
        Dimension frameSize = _analyzerView.getFrameSize();
        // Fallback sizing truncates: a preferred size of 800x600 with scales 0.5 and 0.5 gives
        // 400x300.
        if ( frameSize == null ) {
            Dimension dim = getScrollPane().getPreferredSize();
            frameSize = new Dimension((int)(dim.width*_widthScale),(int)(dim.height*_heightScale));
        }
        return frameSize;
    }

    public void addFrame(JInternalFrame internalFrame) {
        Dimension curSize = getFrameSize();
        AnalyzerScrollPane scrollPane = _analyzerView.getScrollPane();

        // The scroll pane learns the current frame size before the frame is placed.
        scrollPane.setImageWidth(curSize.width);
        scrollPane.setImageHeight(curSize.height);

        if (_isTiled) {
            addTiled(internalFrame, curSize.width, curSize.height);
        } else {
            // add space for the titlebar
            addCascaded(internalFrame, curSize.width, curSize.height + TITLE_BAR_HEIGHT);
        }
    }

    public void resetAll() {
        if (_isTiled) {
            tileAll(false);
        } else {
            cascadeAll(false);
        }
    }

    private void addTiled(Component component, int width, int height) {
        // Index 0 is the front of the layer, and tileAll walks children in index order, so the new
        // frame gets tile 1 at the top left.
        addImpl(component, JLayeredPane.DEFAULT_LAYER, 0); // place at front
        tileAll(true);
    }

    // place the given frame in front and tile.
    void placeAtFront(Component component) {
        // Removing the component first lets addImpl reinsert it at index 0; tiling runs without
        // activation, and this frame is then activated explicitly.
        remove(component);
        addImpl(component, JLayeredPane.DEFAULT_LAYER, 0); // place at front
        tileAll(false);
        _manager.activateFrame((JInternalFrame) component);
    }

    private void addCascaded(Component component, int width, int height) {
        // Bounds are set before the frame is added, and the frame takes the next diagonal step
        // after the existing ones.
        cascade(component, width, height);
        add(component, JLayeredPane.DEFAULT_LAYER);
        setPreferredSize(calculatePreferredSize());
    }

    private void cascade(Component component, int width, int height) {
        _manager.setBoundsForFrame((JComponent) component, _nextX,
                _nextY, width, height);

        _nextX += _offsetX;
        _nextY += _offsetY;
    }

    public void resetOnlyIfEmpty() {
        // Cascade positions restart only when the pane has no children at all; otherwise new
        // cascaded frames continue from the last step.
        if (getComponentCount() == 0) {
            _nextX = 0;
            _nextY = 0;
        }
    }

    public void cascadeAll() {
        cascadeAll(true);
    }

    public void cascadeAll(boolean activateFrame) {
        _isTiled = false;

        int ncomponents = getComponentCount();
        Component comp = null;
        JInternalFrame iFrame = null;
        _nextX = 0;
        _nextY = 0;
        Dimension dim = getFrameSize();

        int width = dim.width;
        int height = dim.height;

        // Walks from the last child to the first, so the back-most frame sits at (0,0) and the
        // front frame at index 0 ends up furthest down and right; iFrame ends as that front frame,
        // which is the one activated.
        for (int i=ncomponents-1; i >= 0; i--) {
            comp = getComponent(i);

            if (comp instanceof JInternalFrame) {
                cascade(comp, width, height);
                iFrame = (JInternalFrame) comp;
            }
        }

        setPreferredSize(calculatePreferredSize());

        if (iFrame != null && activateFrame ) {
            _manager.activateFrame(iFrame);
        }
    }

    public void tileAll() {
        tileAll(true);
    }

    public void tileAll(boolean activateFrame) {
        _isTiled = true;

        _nextX = 0;
        _nextY = 0;

        Component comp = null;
        JInternalFrame jif = null;

        int count = 0;

        int ncomponents = getComponentCount();
        Dimension frameSize = getFrameSize();

        // Positions come from the frame count, not the child index, so non-frame children take
        // no tile. The last frame in child order is the one activated.
        for (int i=0; i < ncomponents; ++i) {
            comp = getComponent(i);
            if (comp instanceof JInternalFrame) {
                count++;
                jif = (JInternalFrame) comp;
                Point p = getTilePosition(count);

                // Converts the 1-based tile cell to pixels: column 3, row 1 with 400x300 frames
                // lands at (800,0).
                _nextX = (p.x - 1) * frameSize.width;
                _nextY = (p.y - 1) * frameSize.height;

                _manager.setBoundsForFrame(jif, _nextX, _nextY, frameSize.width, frameSize.height);
            }
        }

        setPreferredSize(calculatePreferredSize());
        if (activateFrame && jif != null) {
            _manager.activateFrame(jif);
        }
    }

    // 1-based column (x) and row (y) of the i-th tile; tiles fill a growing square grid
    private Point getTilePosition(int i) {
        // Each new square shell fills its new right column from the top down, then its new bottom
        // row from left to right: i=4 gives (2,2); i=5 gives 1<3, so column 3, row 1; i=7 gives 3
        // not below 3, so row 3, column 7-4-2=1.
        double d = i;
        double sqrt = Math.sqrt(d);
        double floor = Math.floor(sqrt);
        double ceil = Math.ceil(sqrt);
        int y;
        int x;
        double lgsq = floor*floor;

        if (d == lgsq) {
            y = (int) sqrt;
            x = y;
        } else if (d - lgsq < ceil) {
            y = (int) (d - lgsq);
            x = (int) ceil;
        } else {
            y = (int) ceil;
            x = (int) (d - lgsq - floor);
        }

        return new Point(x, y);
    }

    public void setCascadeOffsets(Point pt) {
        // Only later cascades and preferred-size computations use the new offsets; frames already
        // placed keep their bounds.
        _offsetX = pt.x;
        _offsetY = pt.y;
    }

    public Point getCascadeOffsets() {
        return new Point(_offsetX, _offsetY);
    }
}
