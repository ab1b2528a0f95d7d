/*
 * Adds interactive viewporting to a 2D overlay chart. Dragging on an axis strip pans or zooms that
 * axis. Shift-dragging inside the plot draws an XOR rubberband that zooms every enabled axis to
 * it, a plain drag selects the observations under it, and a click selects one point. Per-axis
 * state sits in parallel arrays indexed by X, X2, Y and Y2: the full data extent, the current
 * viewport and the range kind. initViewport fills these on the paint that follows enabling, and
 * setViewport pushes a viewport into its axis as a fresh input range. Viewport and selection
 * changes go to registered listeners. The pan/zoom mode and last key are static, so they are
 * shared by all instances.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RB;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.CustomBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.util.CopyToClipboard;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;

/**
 * A container for plotting multiple overlays over each other, with support
 * for panning and zooming the axes, rubberband selection and point labels.
 */
public class QCOverlayContainer extends OverlayContainer implements ActionListener, KeyListener, ViewportListener
{
	// ============================================================
	// Constants
	// ============================================================

	// range type constants

	/**
	 * A constant that represents the continuous range.
	 */
	private static final int CONTINUOUS_RANGE = 0;

	/**
	 * A constant that represents the discrete range.
	 */
	private static final int DISCRETE_RANGE = 1;

	/**
	 * A constant that represents the binned range.
	 */
	private static final int BINNED_RANGE = 2;

	// axis type constants

	/**
	 * A constant that represents the primary horizontal axis.
	 */
	public static final int X = 0;

	/**
	 * A constant that represents the secondary horizontal axis.
	 */
	public static final int X2 = 1;

	/**
	 * A constant that represents the primary vertical axis.
	 */
	public static final int Y = 2;

	/**
	 * A constant that represents the secondary vertical axis.
	 */
	public static final int Y2 = 3;

	// other constants

	private static final int NUM_AXIS = 4;

	/**
	 * Slots with an index below NUM_X (X and X2) are horizontal and use dimension 1; the other
	 * slots use dimension 2. Every loop that splits axes by direction relies on this ordering.
	 */
	private static final int NUM_X = 2;

	private static final int NUM_Y = 2;

	/**
	 * Fixed scrollbar thickness or indicator dimension.
	 */
	public static final int INDICATOR_SIZE = 15;

	// ============================================================
	// Private Variables
	// ============================================================

	private double dataMin[] = new double[NUM_AXIS];

	/**
	 * With dataMin above it, this holds the full extent per axis as read by initViewport. For a
	 * discrete range the extent is the index span, so 5 categories give 0 and 4.
	 */
	private double dataMax[] = new double[NUM_AXIS];

	/**
	 * With viewportMax, this is the interval currently shown, in the same units as the data
	 * extent. It may run past the data extent after panning or zooming out, and setViewport turns
	 * it into the axis's input range.
	 */
	private double viewportMin[] = new double[NUM_AXIS];

	private double viewportMax[] = new double[NUM_AXIS];

	/**
	 * Holds the original category list of a discrete axis, captured at init. setViewport rebuilds
	 * a visible subset from it by index even after the axis's own range has been replaced by a
	 * padded one.
	 */
	private Vector discreteValue[] = new Vector[NUM_AXIS];

	/**
	 * Holds one of the three range constants per axis; it picks the branch taken in setViewport,
	 * updateViewport and zoomPanAxis.
	 */
	private int rangeType[] = new int[NUM_AXIS];

	/**
	 * Filled from the composite's axes by dimension and primary flag. An axis that is not a
	 * primary VRectAxis goes to X2 or Y2, and a later axis for the same slot replaces an earlier
	 * one.
	 */
	private AbstractAxis axis[] = new AbstractAxis[NUM_AXIS];

	/**
	 * Per-axis enable flags. isViewportEnabled() is true when any flag is set and the view is 2D,
	 * while hit-testing and rubberband mapping check each flag on its own.
	 */
	private boolean viewporting[] = new boolean[NUM_AXIS];

	/**
	 * Set at init for a VRectAxis that already has explicit ticks when the composite uses no
	 * equated square format. setViewport then leaves those ticks alone instead of regenerating or
	 * clearing them.
	 */
	private boolean userSetTick[] = new boolean[NUM_AXIS];

	/**
	 * Sums sub-category drag amounts for discrete axes until they reach one whole category; it is
	 * zeroed on every mouse press.
	 */
	private double accumulatedChange[] = new double[NUM_AXIS];

	private boolean initViewport = false;

	/**
	 * Holds the rubberband in component pixels, margin included; consumers subtract the margin and
	 * the inner region origin before mapping it back to data.
	 */
	protected Rectangle rubberband = null;

	/**
	 * Becomes true once a rubberband is drawn or an axis pan/zoom step is applied. A release uses
	 * it to finish the gesture, and key presses are ignored while it is set.
	 */
	protected boolean dragged;

	/**
	 * Records that the pointer left the component, so a release after a drag clears the hovered
	 * axis instead of re-detecting it from coordinates outside.
	 */
	private boolean exited = false;

	/**
	 * While a popup is up, leaving the component does not clear the hovered axis, so an axis-menu
	 * command still acts on that axis; actionPerformed clears the flag.
	 */
	private boolean popupOn = false;

	// zoom, pan status constants

	/**
	 * A constant that indicates the pan operation is selected.
	 */
	public static final int PAN = 0;

	/**
	 * A constant that indicates the zoom operation is selected.
	 */
	public static final int ZOOM = 1;

	/**
	 * Under ZOOM_MIN zoomPanAxis moves only the lower bound; under ZOOM_MAX it moves only the
	 * upper bound.
	 */
	public static final int ZOOM_MIN = 2;

	public static final int ZOOM_MAX = 3;

	/**
	 * The current pan and zoom status.
	 */
	public static int zoomPanStatus = PAN;

	/**
	 * A pop up menu that displays whether pan or zoom is selected.
	 */
	public static JPopupMenu axisPopup = null;

	/**
	 * The single ActionListener for axisPopup.
	 */
	public static ActionListener axisListener = null;

	/**
	 * Stores the key code of the last pressed key.
	 */
	public static int keyCode;

	/**
	 * Each instance has its own chart menu, created in initViewport unless one was supplied
	 * through setChartPopupMenu, whereas axisPopup is static and is rewired to whichever container
	 * last showed it.
	 */
	private JPopupMenu chartPopup = null;

	/**
	 * Restored whenever no axis is hovered; it is captured only in composite mode, so otherwise it
	 * stays null.
	 */
	private Cursor defaultCursor;

	/**
	 * Holds the hit rectangles of each axis's outside strip, in component coordinates, used for
	 * hover detection and indicator drawing; the entry stays null for an absent axis.
	 */
	private Rectangle[] axisArea = new Rectangle[NUM_AXIS];

	/**
	 * Marks axisArea as stale; setBounds sets it, and computeAxisArea clears it after recomputing.
	 */
	private boolean updateAxisArea = true;

	/**
	 * Index of the axis under the pointer, or -1 for none. Mouse moves set it, and a drag keeps it
	 * fixed until release.
	 */
	private int zoomPanAxisID = -1;

	/**
	 * Maps each listener to a boolean[NUM_AXIS] of the axes it registered for, so one listener can
	 * follow several axes.
	 */
	private HashMap viewportListener;

	/**
	 * When true, panning, zooming or resetting either horizontal axis applies to both X and X2.
	 * Vertical sync starts off, but holding Shift and Control while dragging forces it for either
	 * direction.
	 */
	private boolean sync_x = true;

	private boolean sync_y = false;

	/**
	 * True when the pointer lies in the composite's outer region but on no axis strip;
	 * getZoomPanInfo recomputes it.
	 */
	private boolean mouseOnChart = false;

	private Color indicatorColor;

	/**
	 * Gives the fraction along the axis strip where a zoom drag began. Horizontal strips measure
	 * it from the left edge and vertical strips from the bottom, so 0 is always the minimum end.
	 */
	private double zoomPoint = Double.NaN;

	/**
	 * Holds the effective mode of the current gesture. Reset, preset zoom and rubberband zoom set
	 * it to -1 so setViewport does not take the pan-only tick path.
	 */
	private int currentZoomPanStatus = zoomPanStatus;

	/**
	 * Holds the shared Swing tooltip manager, registered at init with no initial delay and a 10
	 * second dismiss delay.
	 */
	private ToolTipManager ttm;

	private static long tipStartTime = -1;

	private static String tipText = null;

	private boolean showToolTip = false;

	/**
	 * These six cursors are loaded once by loadCustomCursors and shared by all instances. LR
	 * variants serve horizontal axes and UD variants vertical ones; the open pan hand shows while
	 * hovering and the closed one while the button is down.
	 */
	public static Cursor panOpenLRCursor;

	public static Cursor panOpenUDCursor;

	public static Cursor panClosedLRCursor;

	public static Cursor panClosedUDCursor;

	public static Cursor zoomLRCursor;

	public static Cursor zoomUDCursor;

	/**
	 * Created on the first add; null and duplicate listeners are not added.
	 */
	private ArrayList selectionListener;

	/**
	 * Prefix for resource bundle lookups of the popup menu labels.
	 */
	public static final String RB_KEY = "OverlayContainer.";

	// ============================================================
	// Public Methods
	// ============================================================

	/**
	 * Creates a QCOverlayContainer.
	 * @param view2D true for a 2D view.
	 */
	public QCOverlayContainer(boolean view2D)
	{
		// Delegates with software buffering and interactivity both off.
		this(view2D, false, false);
	}

	/**
	 * Creates a QCOverlayContainer.
	 * @param view2D true for a 2D view.
	 * @param softwareBuffered true for software double buffering.
	 * @param interactive true for an interactive container.
	 */
	public QCOverlayContainer(boolean view2D, boolean softwareBuffered,
			boolean interactive)
	{
		// Passes noComposite as false, so the key listener and default cursor are set up.
		this(view2D, softwareBuffered, interactive, false);
	}

	/**
	 * Only a composite container listens for keys and records the cursor to restore. With
	 * noComposite set, defaultCursor stays null.
	 */
	public QCOverlayContainer(boolean view2D, boolean softwareBuffered,
			boolean interactive, boolean noComposite)
	{
		super(view2D, softwareBuffered, interactive, noComposite);
		if (!noComposite)
		{
			// The key listener lets Shift and Control switch the cursor between pan and zoom while
			// an axis is hovered.
			addKeyListener(this);
			defaultCursor = getCursor();
		}
	}

	/**
	 * Set to true to initialize the viewport on the next paint.
	 * @param b true to initialize the viewport.
	 */
	public void setInitViewport(boolean b)
	{
		initViewport = b;
	}

	/**
	 * Set to true to update the region around the chart.
	 * @param b true to update the region around the chart.
	 */
	public void setUpdateAxisArea(boolean b)
	{
		updateAxisArea = b;
	}

	/**
	 * A resize moves the axis strips, so their hit rectangles are marked stale for the next paint
	 * or lookup.
	 */
	public void setBounds(int x, int y, int w, int h)
	{
		updateAxisArea = true;
		super.setBounds(x, y, w, h);
	}

	/** Paints the chart.
	 * @param g the Graphics parameter
	 */
	public void paint(Graphics g)
	{
		// The chart is painted first; only then are the viewport state initialised and the axis
		// strips measured, so the indicator uses geometry from this paint.
		super.paint(g);
		if (initViewport)
			initViewport();

		if (isViewportEnabled() && updateAxisArea)
			computeAxisArea();

		if (isViewportEnabled())
			drawViewportIndicator(g);

		// Selection highlights are drawn in composite coordinates, so the graphics are shifted by
		// the margin and the saved transform is restored so nothing painted later is offset.
		if (isGraphComposite())
		{
			AffineTransform at = ((Graphics2D) g).getTransform();
			g.translate(getMargin().left, getMargin().top);
			getComposite().drawSelection(g);
			((Graphics2D) g).setTransform(at);
		}
	}

	/**
	 * Adds all-zero insets to the component's insets, so the result equals getInsets(); every
	 * conversion between component and composite pixels subtracts this margin.
	 */
	protected Insets getMargin()
	{
		OverlayLayout ol = (OverlayLayout) getLayout();
		Insets I = new Insets(0, 0, 0, 0);
		Insets om = new Insets(I.top + getInsets().top, I.left + getInsets().left,
				I.bottom + getInsets().bottom, I.right + getInsets().right);
		return om;
	}

	/**
	 * A left click probes a 3x3 pixel box at the pointer in composite coordinates. Control toggles
	 * the hit row within the existing selection; otherwise the hit replaces the selection.
	 */
	protected void performMouseClicked(MouseEvent e)
	{
		if (isGraphComposite() && e.getButton() == MouseEvent.BUTTON1)
		{
			int x = e.getX() - getMargin().left;
			int y = e.getY() - getMargin().top;
			ProbeResult pr = getComposite().probe(new Point(x,
					y), new Dimension(3, 3));
			boolean extended = e.isControlDown();
			updateSelection(pr, extended);
			repaint();
		}
	}

	/**
	 * The inherited prevx and prevy give the press position, which becomes the anchor for later
	 * drag deltas.
	 */
	protected void performMousePressed(MouseEvent e)
	{
		if (!isViewportEnabled())
			return;

		if (e.isPopupTrigger())
		{
			bringUpPopupMenu(e);
		}
		else if (zoomPanAxisID > -1)
		{
			currentZoomPanStatus = getCurrentZoomPanStatus();
			setZoomPanCursor(currentZoomPanStatus, true);
			// For an X strip at x=100 with width 400, pressing at x=200 gives 0.25. For a vertical
			// strip at y=50 with height 200, pressing at y=100 gives 1 - 50/200 = 0.75, counted
			// from the bottom.
			if (currentZoomPanStatus == ZOOM)
			{
				if (zoomPanAxisID == X || zoomPanAxisID == X2)
					zoomPoint = (double) (prevx - axisArea[zoomPanAxisID].x)
							/ axisArea[zoomPanAxisID].width;
				else
					zoomPoint = 1.0 - (double) (prevy - axisArea[zoomPanAxisID].y)
							/ axisArea[zoomPanAxisID].height;
			}
			// Each drag starts with no carried-over fraction of a discrete category.
			for (int i = 0; i < NUM_AXIS; i++)
			{
				accumulatedChange[i] = 0;
			}
		}
	}

	protected void performMouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			bringUpPopupMenu(e);
			return;
		}

		// Only a drag that actually drew or moved something does work here. Shift zooms every
		// enabled axis to the rubberband, and a plain drag selects what lies under it, with
		// Control extending the selection.
		if (dragged)
		{
			if (mouseOnChart)
			{
				if (e.isShiftDown())
				{
					probe = null;
					updateViewport();
				}
				else
				{
					// The band is shifted into composite coordinates for the region probe.
					int x = rubberband.x - getMargin().left;
					int y = rubberband.y - getMargin().top;
					ArrayList pr = getComposite().extendedProbe(new Point(x, y),
							new Dimension(rubberband.width, rubberband.height));
					updateSelection(pr, e.isControlDown());
				}
			}
			dragged = false;
			postZoomPanProcess(true);
		}
		
		// The hovered axis was held fixed during the drag. Outside the component it is dropped;
		// inside, it is re-detected at the release point and the cursor is refreshed.
		if (exited)
		{
			zoomPanAxisID = -1;
		}
		else
		{
			getZoomPanInfo(e.getX(), e.getY());
			currentZoomPanStatus = getCurrentZoomPanStatus();
			setZoomPanCursor(currentZoomPanStatus, false);
		}
	}

	protected void performMouseEntered(MouseEvent e)
	{
		// Focus is taken on entry so Shift and Control reach keyPressed while hovering.
		if (isViewportEnabled())
			requestFocusInWindow();
			
		exited = false;
	}

	protected void performMouseExited(MouseEvent e)
	{
		// During a drag or while a popup is open the hovered axis is kept, so the drag continues
		// and menu commands act on that axis.
		if (!dragged && !popupOn)
			zoomPanAxisID = -1;
	
		exited = true;
	}

	protected void performMouseDragged(MouseEvent e)
	{
		// Panning, zooming and rubberbands exist only in 2D views.
		if (!cc.isView2D())
			return;

		if (zoomPanAxisID != -1)
		{
			// The configured sync for the dragged axis's direction applies, or Shift plus Control
			// held together forces it.
			boolean sync = zoomPanAxisID == X || zoomPanAxisID == X2 ? sync_x
					: sync_y;
			sync = sync ? sync : e.isShiftDown() && e.isControlDown();

			preZoomPanProcess(true);
			zoomPanAxis(e.getPoint(), currentZoomPanStatus, sync);
		}
		else if (mouseOnChart)
		{
			// The Shift band is a zoom band: it needs viewporting and spans the full inner width
			// or height on a non-viewported axis. A plain drag draws a selection band.
			if (e.isShiftDown())
			{
				dragRubberband(e.getPoint(), false);
			}
			else
			{
				dragRubberband(e.getPoint(), true);
			}
		}
	}

	protected void performMouseMoved(MouseEvent e)
	{
		// Every move re-runs hover detection, then picks the mode (keys override the menu) and the
		// matching cursor.
		getZoomPanInfo(e.getX(), e.getY());
		currentZoomPanStatus = getCurrentZoomPanStatus();
		setZoomPanCursor(currentZoomPanStatus, false);
	}

	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Ignored when no axis is hovered or during a drag. The static keyCode makes auto-repeated
	 * presses of the same key do nothing. Shift shows the pan cursor and Control the zoom cursor
	 * until release.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (zoomPanAxisID == -1 || dragged)
			return;

		// if the key is already pressed, not implement the actions
		if (keyCode == e.getKeyCode())
			return;
		else
			keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_SHIFT)
		{
			setZoomPanCursor(PAN, false);
		}
		else if (keyCode == KeyEvent.VK_CONTROL)
		{
			setZoomPanCursor(ZOOM, false);
		}
	}

	/**
	 * Returns the cursor to the menu-selected mode and sets keyCode to -1, so
	 * getCurrentZoomPanStatus falls back to zoomPanStatus.
	 */
	public void keyReleased(KeyEvent e)
	{
		if (keyCode != -1 && !dragged)
		{
			setZoomPanCursor(zoomPanStatus, false);
		}
		keyCode = -1;
	}

	/**
	 * Returns true if viewport of chart is enabled.
	 * @return true if viewport of chart is enabled.
	 */
	public boolean isViewportEnabled()
	{
		// Requires the inherited chart context to exist and be 2D, plus at least one axis flag.
		return cc != null && cc.isView2D()
				&& (viewporting[X] || viewporting[X2] || viewporting[Y] || viewporting[Y2]);
	}

	/**
	 * Sets if viewport of chart is enabled.
	 * @param enable true if viewport of chart is enabled.
	 */
	public void setViewportEnabled(boolean enable)
	{
		// Setting all flags at once also arms, or disarms, re-initialisation on the next paint.
		initViewport = enable;
		for (int i = 0; i < NUM_AXIS; i++)
			viewporting[i] = enable;
	}

	/**
	 * Returns true if viewport of specified axis is enabled.
	 * @param axisID the axis ID
	 * @return true if viewport of specified axis is enabled.
	 */
	public boolean isViewportEnabled(int axisID)
	{
		return viewporting[axisID];
	}

	/**
	 * Sets if viewport of specified axis is enabled.
	 * @param axisID the axisID to be set
	 * @param enable true to enable.
	 */
	public void setViewportEnabled(int axisID, boolean enable)
	{
		viewporting[axisID] = enable;
		// Re-initialisation is armed only while some axis remains enabled in a 2D view.
		initViewport = isViewportEnabled();
	}

	/**
	 * Dimension 1 is horizontal and 2 is vertical; any other value gives false.
	 */
	public boolean isViewportSynchronized(byte dimension)
	{
		boolean rv = false;
		switch (dimension)
		{
		case 1:
			rv = sync_x;
			break;
		case 2:
			rv = sync_y;
			break;
		}
		return rv;
	}

	/**
	 * Any dimension other than 1 or 2 is ignored.
	 */
	public void setViewportSynchronized(byte dimension, boolean sync)
	{
		switch (dimension)
		{
		case 1:
			sync_x = sync;
			break;
		case 2:
			sync_y = sync;
			break;
		}
	}

	/**
	 * Add a ViewportListener to this OverlayContainer.
	 * @param axisID the axis the listener is registered for.
	 * @param listener ViewportListener to be added.
	 */
	public void addViewportListener(int axisID, ViewportListener listener)
	{
		// A listener added for a second axis gets another flag set in its existing array rather
		// than a second entry. axisID must lie in 0 to 3.
		if (listener == null)
			return;

		if (viewportListener == null)
			viewportListener = new HashMap();

		boolean id[];
		if (viewportListener.containsKey(listener))
			id = (boolean[]) viewportListener.get(listener);
		else
			id = new boolean[NUM_AXIS];
		id[axisID] = true;
		viewportListener.put(listener, id);
	}

	/**
	 * Remove a ViewportListener from this OverlayContainer.
	 * @param axisID the axis the listener is unregistered from.
	 * @param listener ViewportListener to be removed.
	 */
	public void removeViewportListener(int axisID, ViewportListener listener)
	{
		// The listener's entry is dropped once none of its axis flags remain set.
		if (viewportListener == null || listener == null)
			return;

		if (viewportListener.containsKey(listener))
		{

			boolean id[] = (boolean[]) viewportListener.get(listener);
			id[axisID] = false;

			boolean remove = true;
			for (int i = 0; i < NUM_AXIS; i++)
			{
				if (id[i])
				{
					remove = false;
					break;
				}
			}

			if (remove)
				viewportListener.remove(listener);
		}
	}

	/**
	 * Events sent by this container are ignored, which stops echo loops between linked charts.
	 */
	public void viewportChanged(ViewportEvent evt)
	{
		if (evt.source == this)
			return;

		// An axis is updated only when both bounds are numbers and one differs. Modes 2 and 3
		// briefly pose as a pan or zoom on that axis so setViewport takes the same tick path as
		// the source; afterwards hover returns to none and the mode to the menu value.
		for (int i = 0; i < NUM_AXIS; i++)
			if (!Double.isNaN(evt.min[i]) && !Double.isNaN(evt.max[i])
					&& (viewportMin[i] != evt.min[i] || viewportMax[i] != evt.max[i]))
			{
				viewportMin[i] = evt.min[i];
				viewportMax[i] = evt.max[i];
				if (evt.mode == 2)
				{
					zoomPanAxisID = i;
					currentZoomPanStatus = PAN;
				}
				else if (evt.mode == 3)
				{
					zoomPanAxisID = i;
					currentZoomPanStatus = ZOOM;
				}
				setViewport(i);
				zoomPanAxisID = -1;
				currentZoomPanStatus = zoomPanStatus;
			}

		// A GridAxis source also clears the preset check marks in the chart menu, since the view
		// no longer matches a preset factor.
		probe = null;
		dirty = true;
		repaint();
		if (evt.source instanceof GridAxis)
			setSelectedItemInPopUp(chartPopup, null);
	}

	/**
	 * Notifies only GridAxis listeners registered for axisID. The event carries NaN for every
	 * other axis, and this form is used for preset zoom factors.
	 */
	private void fireViewportEvent(int axisID)
	{
		if (viewportListener == null)
			return;

		double min[] = new double[NUM_AXIS];
		double max[] = new double[NUM_AXIS];
		for (int i = 0; i < NUM_AXIS; i++)
		{
			min[i] = Double.NaN;
			max[i] = Double.NaN;
		}

		Iterator iter = viewportListener.keySet().iterator();
		ViewportEvent evt = new ViewportEvent(this, min, max);
		while (iter.hasNext())
		{
			ViewportListener listener = (ViewportListener) iter.next();

			boolean id[] = (boolean[]) viewportListener.get(listener);
			if (listener instanceof GridAxis && id[axisID])
			{
				min[axisID] = viewportMin[axisID];
				max[axisID] = viewportMax[axisID];
				listener.viewportChanged(evt);
			}
		}
	}

	/**
	 * One event object with shared min/max arrays serves all listeners. The arrays are rewritten
	 * before each call to hold only that listener's registered, present axes, with NaN elsewhere,
	 * so values read after the call may change. Listeners with no such axis are skipped.
	 */
	private void fireViewportEvent()
	{
		if (viewportListener == null)
			return;

		double min[] = new double[NUM_AXIS];
		double max[] = new double[NUM_AXIS];

		Iterator iter = viewportListener.keySet().iterator();

		// event mode: 1 for a full update, 2 while panning, 3 while zooming
		int mode = 1;
		// Mode 1 is a full update, 2 comes from an axis pan and 3 from an axis zoom; receivers use
		// it in viewportChanged.
		if (zoomPanAxisID > -1 && currentZoomPanStatus == PAN)
			mode = 2;
		else if (zoomPanAxisID > -1 && currentZoomPanStatus == ZOOM)
			mode = 3;

		ViewportEvent evt = new ViewportEvent(this, mode, min, max);
		while (iter.hasNext())
		{
			boolean fire = false;
			ViewportListener listener = (ViewportListener) iter.next();

			boolean id[] = (boolean[]) viewportListener.get(listener);
			for (int i = 0; i < NUM_AXIS; i++)
			{
				if (id[i] && axis[i] != null)
				{
					min[i] = viewportMin[i];
					max[i] = viewportMax[i];
					fire = true;
				}
				else
				{
					min[i] = Double.NaN;
					max[i] = Double.NaN;
				}
			}

			if (fire)
				listener.viewportChanged(evt);
		}
	}

	/**
	 * Handles the commands of the axis and chart pop up menus.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Choosing any item closes the popup state. Pan and Zoom change the static mode for every
		// container and leave only the chosen item checked.
		popupOn = false;
		if (evt.getActionCommand().equalsIgnoreCase("Pan"))
		{
			zoomPanStatus = PAN;
			setSelectedItemInPopUp(axisPopup, (JMenuItem) evt.getSource());
		}
		else if (evt.getActionCommand().equalsIgnoreCase("Zoom"))
		{
			zoomPanStatus = ZOOM;
			setSelectedItemInPopUp(axisPopup, (JMenuItem) evt.getSource());
		}
		else if (evt.getActionCommand().equalsIgnoreCase("Reset"))
		{
			// Resets the hovered axis, with its partner when synced, or every axis when none is
			// hovered.
			resetViewport();
		}
		else if (evt.getActionCommand().equalsIgnoreCase("150"))
		{
			// Each preset shows a centred fraction of the data extent: 150 shows two thirds and
			// 200 shows half.
			setZoomFactor(150.0);
			setSelectedItemInPopUp(chartPopup, (JMenuItem) evt.getSource());
		}
		else if (evt.getActionCommand().equalsIgnoreCase("200"))
		{
			setZoomFactor(200.0);
			setSelectedItemInPopUp(chartPopup, (JMenuItem) evt.getSource());
		}
		else if (evt.getActionCommand().equalsIgnoreCase("250"))
		{
			setZoomFactor(250.0);
			setSelectedItemInPopUp(chartPopup, (JMenuItem) evt.getSource());
		}
		else if (evt.getActionCommand().equalsIgnoreCase("300"))
		{
			setZoomFactor(300.0);
			setSelectedItemInPopUp(chartPopup, (JMenuItem) evt.getSource());
		}
		else if (evt.getActionCommand().equalsIgnoreCase("ResetAll"))
		{
			// A factor of 100 restores every full extent; then each VRectAxis has its dynamic flag
			// turned off and all preset check marks are cleared.
			setZoomFactor(100.0);
			for (int i = 0; i < NUM_AXIS; i++)
			{
				if (axis[i] instanceof VRectAxis)
					((VRectAxis) axis[i]).setDynamic(false);
			}
			setSelectedItemInPopUp(chartPopup, null);
		}
		else if (evt.getActionCommand().equalsIgnoreCase("Copy"))
		{
			// Copies the nearest enclosing StatGraphPanel to the clipboard when one exists.
			Component parent = getStatGraphPanel();
			if (parent != null && parent instanceof StatGraphPanel)
				CopyToClipboard.toClipboard((JComponent) parent);
			setSelectedItemInPopUp(chartPopup, null);
		}

		// The mode may have changed, so the cursor is recomputed.
		currentZoomPanStatus = getCurrentZoomPanStatus();
		setZoomPanCursor(currentZoomPanStatus, false);
	}

	/*
	 * initialize axes for viewport
	 */
	private void initViewport()
	{
		// Sorts the composite's axes into the four slots, then for each present axis records its
		// extent and range kind, starts the viewport at the full extent, and sets up cursors, the
		// indicator colour, the popup and tooltips. The flag is cleared at the end, so each
		// request runs once.
		Object axes[] = getComposite().getAxes();
		for (int i = 0; i < axes.length; i++)
		{
			AbstractAxis a = (AbstractAxis) axes[i];
			if (a.getDimension() == 1)
			{
				if (a instanceof VRectAxis && ((VRectAxis) a).getPrimary())
					axis[X] = a;
				else
					axis[X2] = a;
			}
			else if (a.getDimension() == 2)
			{
				if (a instanceof VRectAxis && ((VRectAxis) a).getPrimary())
					axis[Y] = a;
				else
					axis[Y2] = a;
			}
		}

		for (int i = 0; i < NUM_AXIS; i++)
		{
			// Slots 0 and 1 read the horizontal range and slots 2 and 3 the vertical one.
			byte dim = i < NUM_X ? (byte) 1 : (byte) 2;
			if (axis[i] != null)
			{
				DataRange dr = axis[i].getDataRange(dim);
				if (dr instanceof ContinuousRange)
				{
					dataMin[i] = ((ContinuousRange) dr).getMin();
					dataMax[i] = ((ContinuousRange) dr).getMax();
					rangeType[i] = CONTINUOUS_RANGE;
				}
				else if (dr instanceof SimpleBinnedRange)
				{
					// A binned range with a continuous dual takes the dual's bounds. Otherwise it
					// spans the first to last bin midpoints, widened by half a bin with end
					// labels: midpoints 5 and 45 with bin size 10 give 0 to 50.
					if (dr.getDual() instanceof ContinuousRange)
					{
						dataMin[i] = ((ContinuousRange) dr.getDual()).getMin();
						dataMax[i] = ((ContinuousRange) dr.getDual()).getMax();
					}
					else
					{
						dataMin[i] = ((SimpleBinnedRange) dr).getFirstMidpoint();
						dataMax[i] = ((SimpleBinnedRange) dr).getLastMidpoint();
						if (((SimpleBinnedRange) dr).isEndLabels())
						{
							dataMin[i] -= 0.5 * ((SimpleBinnedRange) dr).getBinSize();
							dataMax[i] += 0.5 * ((SimpleBinnedRange) dr).getBinSize();
						}
					}
					rangeType[i] = BINNED_RANGE;
				}
				else if (dr instanceof CustomBinnedRange)
				{
					if (dr.getDual() instanceof ContinuousRange)
					{
						dataMin[i] = ((ContinuousRange) dr.getDual()).getMin();
						dataMax[i] = ((ContinuousRange) dr.getDual()).getMax();
					}
					else
					{
						dataMin[i] = ((CustomBinnedRange) dr).getMin();
						dataMax[i] = ((CustomBinnedRange) dr).getMax();
					}
					rangeType[i] = BINNED_RANGE;
				}
				else if (dr instanceof DiscreteRange)
				{
					// A discrete axis is tracked by category index, so its extent runs from 0 to
					// count minus one.
					dataMin[i] = 0;
					dataMax[i] = ((DiscreteRange) dr).getValuesSize() - 1;
					discreteValue[i] = ((DiscreteRange) dr).getValues();
					rangeType[i] = DISCRETE_RANGE;
				}
				viewportMin[i] = dataMin[i];
				viewportMax[i] = dataMax[i];
				// Explicit ticks on a non-equated chart count as user ticks and survive later
				// viewport changes.
				if (axis[i] instanceof VRectAxis
						&& ((VRectAxis) axis[i]).getTicks() != null
						&& getComposite().getSquareFormat() == QCSimple2DOverlayComposite.EQUATED_NONE)
					userSetTick[i] = true;

				// axis types 1 and 6 do not support viewporting
				if (axis[i].getType() == 1
						|| axis[i].getType() == 6)
					viewporting[i] = false;
			}
		}

		// Cursors are loaded only on first use; the indicator is a translucent shade of the
		// background.
		loadCustomCursors();
		indicatorColor = computeShadedColor(getBackground());

		if (chartPopup == null)
			chartPopup = createChartPopupMenu();

		// Removing before adding keeps this container from being registered twice when init runs
		// again.
		removeListenerFromPopup(chartPopup, this);
		addListenerToPopup(chartPopup, this);

		if (ttm == null)
			ttm = ToolTipManager.sharedInstance();
		ttm.registerComponent(this);
		ttm.setInitialDelay(0);
		ttm.setDismissDelay(10000);

		initViewport = false;
	}

	/**
	 * Applies one axis's viewport bounds by building a fresh range copied from the axis's current
	 * range and setting it as the axis's input range, after marking the axis dynamic. It does
	 * nothing when viewporting is off or the slot is empty, and it refreshes every overlay at the
	 * end.
	 */
	private void setViewport(int axisID)
	{
		if (!isViewportEnabled())
			return;

		if (axis[axisID] == null)
			return;

		((VRectAxis) axis[axisID]).setDynamic(true);

		byte dim = axisID < NUM_X ? (byte) 1 : (byte) 2;
		if (rangeType[axisID] == CONTINUOUS_RANGE)
		{
			// The copy keeps the axis's range settings and replaces only its bounds.
			ContinuousRange dr = new ContinuousRange(
					axis[axisID].getDataRange(axis[axisID].getDimension()));
			dr.setMin(viewportMin[axisID]);
			dr.setMax(viewportMax[axisID]);

			// Axes without user ticks get fresh ticks only while panning a type 0 axis, keeping
			// the existing spacing. With interval 10, first tick 0 and viewport 23 to 57, start
			// steps to 30 and num = (int)(27/10)+1 = 3, giving 30, 40 and 50. In every other case
			// the ticks are cleared.
			if (!userSetTick[axisID])
			{
				if (zoomPanAxisID > -1 && currentZoomPanStatus == PAN
						&& axis[axisID].getType() == 0)
				{
					double intv = ((VRectAxis) axis[axisID]).getMajorInterval().getSize();
					double start;
					if (((VRectAxis) axis[axisID]).getTicks() != null)
						start = ((VRectAxis) axis[axisID]).getTicks()[0];
					else if (((VRectAxis) axis[axisID]).getAxisLabelMap() != null)
						start = ((VRectAxis) axis[axisID]).getAxisLabelMap().getInputMin();
					else
						start = ((ContinuousRange) axis[axisID]
								.getDataRange(dim)).getMin();

					if (viewportMin[axisID] < start)
						for (; start - viewportMin[axisID] >= intv; start -= intv);
					else
						for (; start < viewportMin[axisID]; start += intv);

					int num = (int) ((viewportMax[axisID] - start) / intv) + 1;
					double ticks[] = new double[num];
					for (int i = 0; i < num; i++)
						ticks[i] = start + i * intv;
					((VRectAxis) axis[axisID]).setTicks(ticks);
				}
				else
				{
					((VRectAxis) axis[axisID]).setTicks(null);
				}
			}

			// Any use range is cleared before the new input range is set.
			axis[axisID].setUseRange(null, false);
			axis[axisID].setInputDataRange(dr);

			if (axis[axisID] instanceof VRectAxis)
			{
				// An axis with a label map and no explicit ticks gets a fresh encoder over the new
				// range, copying the label count and output span from the axis map; otherwise the
				// axis's own encoder is used.
				PositionEncoder pe;
				if (((VRectAxis) axis[axisID]).getAxisLabelMap() != null
						&& ((VRectAxis) axis[axisID]).getTicks() == null)
				{
					ContinuousRangeToNumericMap axisMap = ((VRectAxis) axis[axisID])
							.getAxisLabelMap();
					pe = new PositionEncoder(dr);
					if (pe.getValueMap() instanceof ContinuousRangeToNumericMap)
					{
						ContinuousRangeToNumericMap peMap = (ContinuousRangeToNumericMap) pe
								.getValueMap();
						peMap.setLabelCount(axisMap.getLabelCount());
						pe.setOutputMin(axisMap.getOutputMin());
						pe.setOutputMax(axisMap.getOutputMax());
					}
				}
				else
					pe = (PositionEncoder) axis[axisID].getEncoder(dim);

				Vector glv = null;
				if (glv != null)
					for (int j = 0; j < glv.size(); j++)
					{
						VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
						rgl.setEncoder(pe);
						if (((VRectAxis) axis[axisID]).getTicks() != null)
							rgl.setTicks(((VRectAxis) axis[axisID]).getTicks());
						else
							rgl.setTicks(null);
					}
			}
		}
		else if (rangeType[axisID] == BINNED_RANGE)
		{
			// A copy of the same binned subclass gets its continuous dual bounded to the viewport,
			// and bin ticks are recomputed from it.
			BinnedRange dr;
			if (axis[axisID].getDataRange(axis[axisID].getDimension()) instanceof SimpleBinnedRange)
				dr = new SimpleBinnedRange(
						axis[axisID].getDataRange(axis[axisID].getDimension()));
			else
				dr = new CustomBinnedRange(
						axis[axisID].getDataRange(axis[axisID].getDimension()));
			((ContinuousRange) dr.getDual()).setMin(viewportMin[axisID]);
			((ContinuousRange) dr.getDual()).setMax(viewportMax[axisID]);

			double[] ticks = VRectAxis.getBinTickList(dr);
			if (axis[axisID] instanceof VRectAxis)
			{
				((VRectAxis) axis[axisID]).setTicks(ticks);
			}

			axis[axisID].setUseRange(null, false);
			axis[axisID].setInputDataRange((DataRange) dr);

			Vector glv = null;
			if (glv != null)
				for (int j = 0; j < glv.size(); j++)
				{
					VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
					rgl.setTicks(ticks);
				}
		}
		else if (rangeType[axisID] == DISCRETE_RANGE)
		{
			// Bounds are rounded to the nearest index, so 2.4 becomes 2 and 2.5 becomes 3.
			viewportMin[axisID] = Math.floor(viewportMin[axisID] + 0.5);
			viewportMax[axisID] = Math.floor(viewportMax[axisID] + 0.5);
			DiscreteRange dr = new DiscreteRange(
					axis[axisID].getDataRange(axis[axisID].getDimension()));
			// Builds the visible category list: blanks for indices below 0, original values where
			// the viewport overlaps the data, then blanks past the end. With 5 values and a
			// viewport of -2 to 6 this gives 2 leading blanks, all 5 values and 2 trailing blanks,
			// and both blank counts are recorded on the range.
			Vector newValues = new Vector();
			int start, end;
			boolean hasValue = false;

			start = (int) viewportMin[axisID];
			if (start < dataMin[axisID])
			{
				end = (int) dataMin[axisID];
				for (int i = start; i < end; i++)
					newValues.addElement("");
				dr.setLeadingBlankCount(end - start);
				start = end;
			}

			end = (int) Math.min(viewportMax[axisID], dataMax[axisID]);
			for (int i = start; i <= end; i++)
			{
				newValues.addElement(discreteValue[axisID].elementAt(i));
				hasValue = true;
			}

			end = (int) viewportMax[axisID];
			if (end > dataMax[axisID])
			{
				start = (int) dataMax[axisID] + 1;
				for (int i = start; i <= end; i++)
					newValues.addElement("");
				dr.setEndingBlankCount(end - start + 1);
			}
			dr.setValues(newValues);

			axis[axisID].setUseRange(null, false);
			axis[axisID].setInputDataRange(dr);

			// The inner margin is recomputed except while panning, and only when at least one real
			// category is visible.
			if (currentZoomPanStatus != PAN && hasValue)
				getComposite().updateInnerMargin();
		}

		// Every overlay is refreshed so it re-maps its elements through the new axis ranges.
		ArrayList overlays = getComposite().getOverlays();
		for (int i = 0; i < overlays.size(); i++)
			((Overlay) overlays.get(i)).updateNetworkElements();
	}

	/** Recalculate the viewport and ranges of axes. */
	private void updateViewport()
	{
		// Converts the finished zoom rubberband into viewport bounds for each enabled, present
		// axis and applies them, then sends one viewport event. The mode is set to -1 so
		// setViewport clears generated ticks instead of taking the pan path.
		int id;
		currentZoomPanStatus = -1;

		Rectangle innerRegion = getComposite().getInnerRegion();
		for (id = X; id < NUM_X; id++)
		{
			if (axis[id] == null || !viewporting[id])
				continue;
			if (rangeType[id] == CONTINUOUS_RANGE
					|| rangeType[id] == BINNED_RANGE)
			{
				// Band edges, shifted into inner-region pixels, are mapped back through the axis
				// map. A reversed axis swaps the results because its left edge maps to the larger
				// value.
				ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap) axis[id]
						.getEncoder((byte) 1).getValueMap();
				if (axis[id].isReverse())
				{
					viewportMax[id] = map.getInverseValue(rubberband.x - getMargin().left
							- innerRegion.x);
					viewportMin[id] = map.getInverseValue(rubberband.x - getMargin().left
							- innerRegion.x + rubberband.width);
				}
				else
				{
					viewportMin[id] = map.getInverseValue(rubberband.x - getMargin().left
							- innerRegion.x);
					viewportMax[id] = map.getInverseValue(rubberband.x - getMargin().left
							- innerRegion.x + rubberband.width);
				}
			}
			else if (rangeType[id] == DISCRETE_RANGE)
			{
				// Asks for the categories spanned by the band's pixels. The first match searched
				// from the front becomes the minimum index and the last match searched from the
				// back becomes the maximum.
				StringToNumericMap map = (StringToNumericMap) axis[id].getEncoder((byte) 1)
						.getValueMap();
				String values[] = map.getInverseValues(rubberband.x - getMargin().left
						- innerRegion.x, rubberband.x - getMargin().left - innerRegion.x
						+ rubberband.width);
				if (values != null && values.length > 0)
				{
					for (int k = 0; k < discreteValue[id].size(); k++)
						if (discreteValue[id].elementAt(k).equals(values[0]))
						{
							viewportMin[id] = k;
							break;
						}
					for (int k = discreteValue[id].size() - 1; k >= 0; k--)
						if (discreteValue[id].elementAt(k).equals(
								values[values.length - 1]))
						{
							viewportMax[id] = k;
							break;
						}
				}
				else
				{
					// With no category under the band, the viewport moves to an empty slot just
					// before the data (-2 to -1) or just after it (n to n+1). Which side is chosen
					// depends on which end categories still map, then on where the band's left
					// edge lies relative to the first one, and finally on the sign of the current
					// minimum.
					double first = Double.NaN;
					try
					{
						first = map.getValue(discreteValue[id].elementAt(0));
					}
					catch (MissingValueException mve)
					{
					}
					double last = Double.NaN;
					try
					{
						last = map.getValue(discreteValue[id].elementAt(discreteValue[id]
								.size() - 1));
					}
					catch (MissingValueException mve)
					{
					}
					if (!Double.isNaN(first) && Double.isNaN(last))
					{
						viewportMax[id] = -1.0;
						viewportMin[id] = -2.0;
					}
					else if (Double.isNaN(first) && !Double.isNaN(last))
					{
						viewportMin[id] = discreteValue[id].size();
						viewportMax[id] = discreteValue[id].size() + 1;
					}
					else if (!Double.isNaN(first) && !Double.isNaN(last))
					{
						if (rubberband.x - innerRegion.x < first)
						{
							viewportMax[id] = -1.0;
							viewportMin[id] = -2.0;
						}
						else
						{
							viewportMin[id] = discreteValue[id].size();
							viewportMax[id] = discreteValue[id].size() + 1;
						}
					}
					else if (viewportMin[id] < 0)
					{
						viewportMax[id] = -1.0;
						viewportMin[id] = -2.0;
					}
					else
					{
						viewportMin[id] = discreteValue[id].size();
						viewportMax[id] = discreteValue[id].size() + 1;
					}
				}
			}
			setViewport(id);
		}

		for (id = Y; id < NUM_AXIS; id++)
		{
			if (axis[id] == null || !viewporting[id])
				continue;

			if (rangeType[id] == CONTINUOUS_RANGE)
			{
				ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap) axis[id]
						.getEncoder((byte) 2).getValueMap();
				if (axis[id].isReverse())
				{
					// The inverse value is reflected through the middle of the data extent as
					// dataMin + dataMax - v, turning a top-down pixel offset into an upward value.
					// With an extent of 0 to 100, a top edge mapping to 20 gives a viewportMax of
					// 80.
					viewportMin[id] = dataMin[id]
							+ dataMax[id]
							- map.getInverseValue(rubberband.y - getMargin().top
									- innerRegion.y);
					viewportMax[id] = dataMin[id]
							+ dataMax[id]
							- map.getInverseValue(rubberband.y - getMargin().top
									- innerRegion.y + rubberband.height);
				}
				else
				{
					viewportMax[id] = dataMin[id]
							+ dataMax[id]
							- map.getInverseValue(rubberband.y - getMargin().top
									- innerRegion.y);
					viewportMin[id] = dataMin[id]
							+ dataMax[id]
							- map.getInverseValue(rubberband.y - getMargin().top
									- innerRegion.y + rubberband.height);
				}
			}
			else if (rangeType[id] == DISCRETE_RANGE)
			{
				StringToNumericMap map = (StringToNumericMap) axis[id].getEncoder((byte) 2)
						.getValueMap();
				// The band is turned into bottom-up offsets within the inner region: with inner
				// height 300 at y 0 and a band at y 50 with height 100, y2 is 250 (top) and y1 is
				// 150 (bottom).
				int y2 = innerRegion.height - (rubberband.y - innerRegion.y);
				int y1 = y2 - rubberband.height;

				String values[] = map.getInverseValues(y1, y2);
				if (values != null && values.length > 0)
				{
					for (int k = 0; k < discreteValue[id].size(); k++)
						if (discreteValue[id].elementAt(k).equals(values[0]))
						{
							viewportMin[id] = k;
							break;
						}
					for (int k = discreteValue[id].size() - 1; k >= 0; k--)
						if (discreteValue[id].elementAt(k).equals(
								values[values.length - 1]))
						{
							viewportMax[id] = k;
							break;
						}
				}
				else
				{
					double first = Double.NaN;
					try
					{
						first = map.getValue(discreteValue[id].elementAt(0));
					}
					catch (MissingValueException mve)
					{
					}
					double last = Double.NaN;
					try
					{
						last = map.getValue(discreteValue[id].elementAt(discreteValue[id]
								.size() - 1));
					}
					catch (MissingValueException mve)
					{
					}

					if (!Double.isNaN(first) && Double.isNaN(last))
					{
						viewportMax[id] = -1.0;
						viewportMin[id] = -2.0;
					}
					else if (Double.isNaN(first) && !Double.isNaN(last))
					{
						viewportMin[id] = discreteValue[id].size();
						viewportMax[id] = discreteValue[id].size() + 1;
					}
					else if (!Double.isNaN(first) && !Double.isNaN(last))
					{
						if (y2 < first)
						{
							viewportMax[id] = -1.0;
							viewportMin[id] = -2.0;
						}
						else
						{
							viewportMin[id] = discreteValue[id].size();
							viewportMax[id] = discreteValue[id].size() + 1;
						}
					}
					else if (viewportMin[id] < 0)
					{
						viewportMax[id] = -1.0;
						viewportMin[id] = -2.0;
					}
					else
					{
						viewportMin[id] = discreteValue[id].size();
						viewportMax[id] = discreteValue[id].size() + 1;
					}
				}
			}
			setViewport(id);
		}
		// One event follows all the axis updates, and the preset check marks are cleared because
		// the view is custom.
		fireViewportEvent();
		setSelectedItemInPopUp(chartPopup, null);
	}

	/**
	 * A selection band (sel true) always draws; a zoom band needs viewporting. Moves under 5
	 * pixels from the press in either direction are ignored. The old band is erased by redrawing
	 * it in XOR mode, then the new one is drawn clamped to the inner region.
	 */
	protected void dragRubberband(Point pt, boolean sel)
	{
		if (!sel && !isViewportEnabled())
			return;

		if (Math.abs(pt.x - prevx) < 5 || Math.abs(pt.y - prevy) < 5)
			return;

		if (rubberband == null)
		{
			rubberband = new Rectangle();
		}

		if (rubberband != null)
		{
			Graphics g = getGraphics();
			if (dragged)
			{
				g.setColor(Color.black);
				g.setXORMode(Color.white);
				g.drawRect(rubberband.x, rubberband.y, rubberband.width,
						rubberband.height);
			}
			Rectangle innerRegion = getComposite().getInnerRegion();
			int x1, x2, y1, y2;
			// For a zoom band, a horizontal direction without viewporting spans the whole inner
			// width, so the zoom leaves that axis at its full extent; the vertical case below
			// works the same way.
			if (!sel && !viewporting[X])
			{
				x1 = innerRegion.x + getMargin().left;
				x2 = innerRegion.x + innerRegion.width + getMargin().left;
			}
			else
			{
				x1 = Math.min(prevx, pt.x);
				x2 = Math.max(prevx, pt.x);
				x1 = Math.max(x1, innerRegion.x + getMargin().left);
				x2 = Math.min(x2, innerRegion.x + innerRegion.width + getMargin().left);
			}
			if (!sel && !viewporting[Y])
			{
				y1 = innerRegion.y + getMargin().top;
				y2 = innerRegion.y + innerRegion.height + getMargin().top;
			}
			else
			{
				y1 = Math.min(prevy, pt.y);
				y2 = Math.max(prevy, pt.y);
				y1 = Math.max(y1, innerRegion.y + getMargin().top);
				y2 = Math.min(y2, innerRegion.y + innerRegion.height + getMargin().top);
			}
			rubberband.x = x1;
			rubberband.y = y1;
			rubberband.width = x2 - x1;
			rubberband.height = y2 - y1;
			g.setColor(Color.black);
			g.setXORMode(Color.white);
			g.drawRect(rubberband.x, rubberband.y, rubberband.width,
					rubberband.height);
			g.dispose();
			dragged = true;
		}
	}

	/**
	 * Each strip's thickness is its axis's outside length from the VTK metrics: X lies below the
	 * outer region, X2 above, Y left and Y2 right. Along the axis, fringe margins are excluded:
	 * outer x 40 and width 500, fringe 10 on each side and margin left 2 give an X strip at x 52
	 * with width 480.
	 */
	private void computeAxisArea()
	{
		if (!updateAxisArea)
			return;

		Channel ch = getComposite().getChannel();
		Rectangle outerRegion = getComposite().getOuterRegion();
		Insets overlayMargin = getComposite().getFringeMargin();

		if (axis[X] != null && ((VRectAxis) axis[X]).getVTKAxis() != null)
		{
			int ht = (int) ((VRectAxis) axis[X]).getVTKAxis().getMetrics(ch).getOutsideLength();
			if (axisArea[X] == null)
				axisArea[X] = new Rectangle();
			axisArea[X].x = outerRegion.x + overlayMargin.left + getMargin().left;
			axisArea[X].width = outerRegion.width - overlayMargin.left
					- overlayMargin.right;
			axisArea[X].y = outerRegion.y + outerRegion.height + getMargin().top;
			axisArea[X].height = ht;
		}

		if (axis[X2] != null && ((VRectAxis) axis[X2]).getVTKAxis() != null)
		{
			int ht = (int) ((VRectAxis) axis[X2]).getVTKAxis().getMetrics(ch).getOutsideLength();
			if (axisArea[X2] == null)
				axisArea[X2] = new Rectangle();
			axisArea[X2].x = outerRegion.x + overlayMargin.left + getMargin().left;
			axisArea[X2].width = outerRegion.width - overlayMargin.left
					- overlayMargin.right;
			axisArea[X2].y = outerRegion.y - ht + getMargin().top;
			axisArea[X2].height = ht;
		}

		if (axis[Y] != null && ((VRectAxis) axis[Y]).getVTKAxis() != null)
		{
			int wd = (int) ((VRectAxis) axis[Y]).getVTKAxis().getMetrics(ch).getOutsideLength();
			if (axisArea[Y] == null)
				axisArea[Y] = new Rectangle();
			axisArea[Y].x = outerRegion.x - wd + getMargin().left;
			axisArea[Y].width = wd;
			axisArea[Y].y = outerRegion.y + overlayMargin.top + getMargin().top;
			axisArea[Y].height = outerRegion.height - overlayMargin.top
					- overlayMargin.bottom;
		}

		if (axis[Y2] != null && ((VRectAxis) axis[Y2]).getVTKAxis() != null)
		{
			int wd = (int) ((VRectAxis) axis[Y2]).getVTKAxis().getMetrics(ch).getOutsideLength();
			if (axisArea[Y2] == null)
				axisArea[Y2] = new Rectangle();
			axisArea[Y2].x = outerRegion.x + outerRegion.width + getMargin().left;
			axisArea[Y2].width = wd;
			axisArea[Y2].y = outerRegion.y + overlayMargin.top + getMargin().top;
			axisArea[Y2].height = outerRegion.height - overlayMargin.top
					- overlayMargin.bottom;
		}
		updateAxisArea = false;
	}

	/**
	 * The first viewport-enabled strip that contains the point wins. Otherwise the point, shifted
	 * into composite coordinates, is tested against the outer region to set mouseOnChart.
	 */
	private void getZoomPanInfo(int x, int y)
	{
		zoomPanAxisID = -1;
		mouseOnChart = false;
		if (!isViewportEnabled())
			return;

		for (int i = 0; i < NUM_AXIS; i++)
		{
			if (viewporting[i] && axisArea[i] != null && axisArea[i].contains(x, y))
			{
				zoomPanAxisID = i;
				break;
			}
		}
		if(zoomPanAxisID==-1)
		{
			x-=getMargin().left;
			y-=getMargin().top;
			Rectangle outerRegion=getComposite().getOuterRegion();
			if(outerRegion.contains(x,y))
				mouseOnChart=true;
		}	
	}

	/**
	 * With no hovered axis the default cursor returns. For a hovered axis, pan shows an open or
	 * closed hand depending on the button, and zoom shows the matching arrow.
	 */
	private void setZoomPanCursor(int zoomPanStatus, boolean mouseDown)
	{
		Cursor zoomPanCursor = defaultCursor;
		if (zoomPanAxisID == X || zoomPanAxisID == X2)
		{
			if (zoomPanStatus == PAN)
				zoomPanCursor = mouseDown ? panClosedLRCursor : panOpenLRCursor;
			else
				zoomPanCursor = zoomLRCursor;
		}
		else if (zoomPanAxisID == Y || zoomPanAxisID == Y2)
		{
			if (zoomPanStatus == PAN)
				zoomPanCursor = mouseDown ? panClosedUDCursor : panOpenUDCursor;
			else
				zoomPanCursor = zoomUDCursor;
		}

		setCursor(zoomPanCursor);
	}

	/**
	 * Converts pointer motion since the last event into data units using the full extent over the
	 * strip's pixel length. With an extent of 0 to 100 over 400 pixels each pixel is 0.25, so
	 * dragging 8 pixels left on a normal X axis gives dval 2; dragging down on a vertical axis is
	 * positive.
	 */
	private void zoomPanAxis(Point pt, int zoomPanStatus, boolean sync)
	{
		if (zoomPanAxisID == -1)
			return;

		int start, end;
		if (sync)
		{
			if (zoomPanAxisID == X || zoomPanAxisID == X2)
			{
				start = X;
				end = X2;
			}
			else
			{
				start = Y;
				end = Y2;
			}
		}
		else
		{
			start = end = zoomPanAxisID;
		}

		for (int id = start; id <= end; id++)
		{
			if (axis[id] == null || axisArea[id] == null)
				continue;

			// Zooming in stops when the shown width reaches 0.1% of the data extent; discrete axes
			// have a limit of zero.
			double zoomLimit = rangeType[id] == DISCRETE_RANGE ? 0
					: (dataMax[id] - dataMin[id]) * 0.001;
			double ratio = 0, dpix = 0, dval = 0;

			switch (id)
			{
			case X:
			case X2:
				ratio = (dataMax[id] - dataMin[id]) / axisArea[id].width;
				dpix = axis[id].isReverse() ? pt.x - prevx : prevx - pt.x;
				dval = dpix * ratio;
				break;
			case Y:
			case Y2:
				ratio = (dataMax[id] - dataMin[id]) / axisArea[id].height;
				dpix = axis[id].isReverse() ? prevy - pt.y : pt.y - prevy;
				dval = dpix * ratio;
				break;
			}

			// A discrete axis moves only in whole categories: small deltas add up until their
			// magnitude reaches 1, then are applied together.
			if (rangeType[id] == DISCRETE_RANGE)
			{
				accumulatedChange[id] += dval;

				if (Math.abs(accumulatedChange[id]) < 1)
					continue;
				else
				{
					dval = accumulatedChange[id];
					accumulatedChange[id] = 0;
				}
			}
			else if (dval == 0)
			{
				continue;
			}

			double vrange = viewportMax[id] - viewportMin[id];

			switch (zoomPanStatus)
			{
			// Panning shifts both bounds and keeps the width, so a viewport of 20 to 60 with dval
			// 2 becomes 22 to 62 and the content follows the pointer.
			case PAN:
				if (dval < 0)
				{
					viewportMin[id] += dval;
					viewportMax[id] = viewportMin[id] + vrange;
				}
				else
				{
					viewportMax[id] += dval;
					viewportMin[id] = viewportMax[id] - vrange;
				}
				break;
			case ZOOM:
				// A press near the minimum end moves only the minimum: a positive dval lowers it
				// and widens the view, and further narrowing is refused at the limit.
				if (zoomPoint < 0.05)
				{
					if (vrange <= zoomLimit && dval < 0)
						continue;
					viewportMin[id] -= dval * (1 - zoomPoint);
					viewportMin[id] = Math.min(viewportMin[id], viewportMax[id]);
				}
				else if (zoomPoint > 0.95)
				{
					if (vrange <= zoomLimit && dval > 0)
						continue;
					viewportMax[id] -= dval * zoomPoint;
					viewportMax[id] = Math.max(viewportMax[id], viewportMin[id]);
				}
				else
				{
					if (vrange <= zoomLimit && dval < 0)
						continue;
					// Elsewhere the value under the press point stays at the same fraction while
					// the width changes by dval. For 0 to 100 with zoomPoint 0.25 and dval -20,
					// the focus is 25 and the width 80, giving 5 to 85.
					double focusPoint = viewportMin[id] + zoomPoint * vrange;
					vrange += dval;
					viewportMin[id] = focusPoint - zoomPoint * vrange;
					viewportMax[id] = focusPoint + (1 - zoomPoint) * vrange;
					viewportMax[id] = Math.max(viewportMax[id], viewportMin[id]);
				}
				break;
			// One-sided zoom modes move a single bound and never let it cross the other.
			case ZOOM_MIN:
				viewportMin[id] -= dval;
				viewportMin[id] = Math.min(viewportMin[id], viewportMax[id]);
				break;
			case ZOOM_MAX:
				viewportMax[id] -= dval;
				viewportMax[id] = Math.max(viewportMax[id], viewportMin[id]);
				break;
			}
			setViewport(id);
		}

		// The reference point moves to this event so the next delta is incremental. Listeners hear
		// every step, and dragged is set so the release ends the gesture.
		probe = null;
		dirty = true;
		repaint();
		prevx = pt.x;
		prevy = pt.y;
		fireViewportEvent();
		setSelectedItemInPopUp(chartPopup, null);
		dragged = true;
	}

	private void resetViewport()
	{
		// With no hovered axis every slot returns to its full extent; otherwise only the hovered
		// axis does, together with its partner when that direction is synced.
		currentZoomPanStatus = -1;
		if (zoomPanAxisID == -1)
		{
			for (int i = 0; i < NUM_AXIS; i++)
			{
				viewportMin[i] = dataMin[i];
				viewportMax[i] = dataMax[i];
				setViewport(i);
			}
		}
		else
		{
			int start = zoomPanAxisID, end = zoomPanAxisID;
			if (zoomPanAxisID == X || zoomPanAxisID == X2)
			{
				if (sync_x)
				{
					start = X;
					end = X2;
				}
			}
			else
			{
				if (sync_y)
				{
					start = Y;
					end = Y2;
				}
			}

			for (int i = start; i <= end; i++)
			{
				viewportMin[i] = dataMin[i];
				viewportMax[i] = dataMax[i];
				setViewport(i);
			}
		}

		dirty = true;
		postZoomPanProcess(true);
		repaint();
		fireViewportEvent();
		setSelectedItemInPopUp(chartPopup, null);
	}

	private void setZoomFactor(double fac)
	{
		currentZoomPanStatus = -1;
		// The view is centred on the data midpoint with width extent × 100 / fac, so 0 to 100 at
		// 200 gives 25 to 75. Only GridAxis listeners are told, one axis at a time, before each
		// axis is applied.
		double scale = 100.0 / fac;

		for (int id = 0; id < NUM_AXIS; id++)
		{
			if (axis[id] == null || !viewporting[id])
				continue;

			double drange = dataMax[id] - dataMin[id];
			double mid = 0.5 * (dataMin[id] + dataMax[id]);
			viewportMin[id] = mid - 0.5 * drange * scale;
			viewportMax[id] = mid + 0.5 * drange * scale;
			viewportMax[id] = Math.max(viewportMin[id], viewportMax[id]);
			fireViewportEvent(id);
			setViewport(id);
		}
		dirty = true;
		postZoomPanProcess(false);
		repaint();
	}

	/**
	 * Fills an INDICATOR_SIZE band in the hovered axis's strip on the edge next to the plot: top
	 * of X, bottom of X2, right of Y and left of Y2.
	 */
	private void drawViewportIndicator(Graphics g)
	{
		g.setColor(indicatorColor);

		int size = INDICATOR_SIZE;
		int x1, y1;

		for (int i = X; i < NUM_X; i++)
			if (isShowIndicator(i))
			{
				if (i == 0)
				{
					y1 = axisArea[i].y;
				}
				else
				{
					y1 = axisArea[i].y + axisArea[i].height - size;
				}
				g.fillRect(axisArea[i].x, y1, axisArea[i].width - 1, size);
			}

		for (int i = Y; i < NUM_AXIS; i++)
			if (isShowIndicator(i))
			{
				if (i == 2)
				{
					x1 = axisArea[i].x + axisArea[i].width - size;
				}
				else
				{
					x1 = axisArea[i].x;
				}
				g.fillRect(x1, axisArea[i].y, size, axisArea[i].height - 1);
			}
	}

	private boolean isShowIndicator(int axisID)
	{
		// The indicator shows only for the hovered axis, when it is enabled, present and visible.
		return zoomPanAxisID == axisID && viewporting[axisID]
				&& axis[axisID] != null && axis[axisID].isVisible();
	}

	protected void bringUpPopupMenu(MouseEvent e)
	{
		if (!isViewportEnabled())
			return;

		// Over an axis strip the shared axis menu is used: its items are moved from the previous
		// owner's listener to this container, and the menu is re-added here when another parent
		// holds it.
		if (zoomPanAxisID != -1)
		{
			if (axisPopup == null)
				axisPopup = createAxisPopupMenu();

			if (axisListener != this)
			{
				removeListenerFromPopup(axisPopup, axisListener);
				addListenerToPopup(axisPopup, this);
				axisListener = this;
				if (axisPopup.getParent() != null && axisPopup.getParent() != this)
				{
					axisPopup.getParent().remove(axisPopup);
					add(axisPopup);
				}
			}

			axisPopup.show(e.getComponent(), e.getX(), e.getY());
		}
		else if (mouseOnChart)
		{
			// The chart menu is moved into this container first when another parent holds it.
			if (chartPopup.getParent() != null && chartPopup.getParent() != this)
			{
				chartPopup.getParent().remove(chartPopup);
				add(chartPopup);
			}

			chartPopup.show(e.getComponent(), e.getX(), e.getY());
		}
		// popupOn is set after either branch, and also when the pointer is on neither an axis nor
		// the chart.
		popupOn = true;
	}

	public void addSelectionListener(SelectionListener l)
	{
		if (selectionListener == null)
			selectionListener = new ArrayList();

		if (l != null && !selectionListener.contains(l))
			selectionListener.add(l);
	}

	public void removeSelectionListener(SelectionListener l)
	{
		if (selectionListener == null)
			return;

		if (l != null && selectionListener.contains(l))
			selectionListener.remove(l);
	}

	protected void updateSelection(ArrayList prList, boolean extended)
	{
		// A non-extended selection first clears every overlay and sends a null event.
		if (!extended)
			unselectedAll();

		if (prList == null || prList.size() < 1)
			return;

		// Each list element is one overlay's ProbeResult[]; overlays without highlighting are left
		// out, so the arrays are sized for the highlighting overlays only.
		int size = prList.size();
		for (int i = 0; i < prList.size(); i++)
		{
			ProbeResult[] pr = (ProbeResult[]) prList.get(i);
			Overlay ov = (Overlay) pr[0].getElement();
			if (!ov.isHighlight())
				size--;
		}
		Object[] overlays = new Object[size];
		int[][] currObs = new int[size][];
		int idx = 0;
		for (int i = 0; i < prList.size(); i++)
		{
			ProbeResult[] pr = (ProbeResult[]) prList.get(i);
			Overlay ov = (Overlay) pr[0].getElement();

			// An extended selection keeps the symmetric difference: rows in both the old and new
			// sets drop out, so {1,2,3} with {3,4} becomes {1,2,4}.
			if (ov.isHighlight())
			{
				int[] prevObs = ov.getSelection();
				if (extended && prevObs != null)
				{
					int prevSize = prevObs.length;
					int[] newObs = getProbeableObs(ov, pr);
					int selSize = newObs.length;
					for (int j = 0; j < newObs.length; j++)
					{
						int k = 0;
						while (k < prevObs.length)
						{
							if (prevObs[k] == newObs[j])
							{
								prevObs[k] = -1;
								prevSize--;
								newObs[j] = -1;
								selSize--;
								break;
							}
							k++;
						}
					}
					currObs[idx] = new int[prevSize + selSize];
					int ii = 0;
					for (int j = 0; j < prevObs.length; j++)
						if (prevObs[j] >= 0)
						{
							currObs[idx][ii] = prevObs[j];
							ii++;
						}
					for (int j = 0; j < newObs.length; j++)
						if (newObs[j] >= 0)
						{
							currObs[idx][ii] = newObs[j];
							ii++;
						}
					ov.setSelection(currObs[idx]);
				}
				else
				{
					currObs[idx] = getProbeableObs(ov, pr);
					ov.setSelection(currObs[idx]);
				}
				overlays[idx] = ov.getID();
				idx++;
			}
		}
		// One event reports every affected overlay ID with its resulting rows, in the same order.
		fireSelectionEvent(new SelectionEvent(overlays, currObs));
	}

	/**
	 * Keeps the rows of results that carry a probe, in their original order.
	 */
	private int[] getProbeableObs(Overlay overlay, ProbeResult[] pr)
	{
		ArrayList al = new ArrayList();
		for (int i = 0; i < pr.length; i++)
			if (pr[i].getProbe() != null)
				al.add(pr[i]);

		int obs[] = new int[al.size()];
		for (int i = 0; i < obs.length; i++)
		{
			obs[i] = ((ProbeResult) al.get(i)).getRow();
		}
		return obs;
	}

	/**
	 * With Control, a clicked row already selected is removed (its last occurrence) and any other
	 * row is appended, so {4,7} becomes {4} after clicking 7 and {4,7,9} after clicking 9. Without
	 * Control, the selection becomes just that row. Overlays without highlighting are ignored.
	 */
	protected void updateSelection(ProbeResult pr, boolean extended)
	{
		if (!extended)
			unselectedAll();

		if (pr == null)
			return;

		Overlay ov = (Overlay) pr.getElement();
		if (!ov.isHighlight())
			return;

		int[] currObs = ov.getSelection();
		if (extended && currObs != null)
		{
			int exclude = -1;
			for (int i = 0; i < currObs.length; i++)
				if (currObs[i] == pr.getRow())
					exclude = i;

			if (exclude >= 0)
			{
				int obs[] = new int[currObs.length - 1];
				int idx = 0;
				for (int i = 0; i < exclude; i++)
				{
					obs[idx] = currObs[i];
					idx++;
				}
				for (int i = exclude + 1; i < currObs.length; i++)
				{
					obs[idx] = currObs[i];
					idx++;
				}
				currObs = obs;
			}
			else
			{
				int obs[] = new int[currObs.length + 1];
				int idx = 0;
				for (int i = 0; i < currObs.length; i++)
				{
					obs[idx] = currObs[i];
					idx++;
				}
				obs[idx] = pr.getRow();
				currObs = obs;
			}
		}
		else
		{
			currObs = new int[1];
			currObs[0] = pr.getRow();
		}
		ov.setSelection(currObs);
		fireSelectionEvent(new SelectionEvent(ov.getID(), currObs));
	}

	protected void unselectedAll()
	{
		// Clears the selection on every overlay and sends a null event, which tells listeners
		// about a full clear.
		ArrayList overlays = getComposite().getOverlays();
		int onum = overlays.size();
		for (int i = 0; i < onum; i++)
		{
			((Overlay) overlays.get(i)).setSelection(null);
		}
		fireSelectionEvent(null);
	}

	private void fireSelectionEvent(SelectionEvent evt)
	{
		if (selectionListener == null)
			return;

		// Listeners are called in the order they were added.
		for (int i = 0; i < selectionListener.size(); i++)
		{
			((SelectionListener) selectionListener.get(i)).selectionPerformed(evt);
		}
	}

	public String getToolTipText(MouseEvent evt)
	{
		// Null text means Swing's tooltip manager shows no tip for this component.
		return null;
	}

	public Point getToolTipLocation(MouseEvent evt)
	{
		// The tip appears 30 pixels below the pointer.
		return new Point(evt.getX(), evt.getY() + 30);
	}

	public JToolTip createToolTip()
	{
		// Draws the tip in bold 12 point Arial, taken from FontManager when StatGraph enables it,
		// on a pale yellow background with a one-pixel black border.
		JToolTip toolTip = new JToolTip();
		toolTip.setBackground(new Color(255, 255, 225));
		toolTip.setForeground(Color.black);
		if (StatGraph.useFontManager)
			toolTip.setFont(FontManager.getFont("Arial", Font.BOLD, 12));
		else
			toolTip.setFont(new Font("Arial", Font.BOLD, 12));
		toolTip.setBorder(new LineBorder(Color.black, 1));

		return toolTip;
	}

	public static void loadCustomCursors()
	{
		// Cursor images are resolved relative to StatGraph's package. Each cursor is created only
		// once, with its hotspot at (5, 5).
		Class theClass = StatGraph.class;
		Toolkit tk = Toolkit.getDefaultToolkit();
		URL url;
		Image image;

		if (panOpenLRCursor == null)
		{
			url = theClass.getResource("sgchart/res/PanOpenLR.gif");
			image = Toolkit.getDefaultToolkit().getImage(url);
			panOpenLRCursor = tk.createCustomCursor(image, new Point(5, 5),
					"MoveOpen");
		}
		if (panOpenUDCursor == null)
		{
			url = theClass.getResource("sgchart/res/PanOpenUD.gif");
			image = Toolkit.getDefaultToolkit().getImage(url);
			panOpenUDCursor = tk.createCustomCursor(image, new Point(5, 5),
					"MoveClosed");
		}
		if (panClosedLRCursor == null)
		{
			url = theClass.getResource("sgchart/res/PanClosedLR.gif");
			image = Toolkit.getDefaultToolkit().getImage(url);
			panClosedLRCursor = tk.createCustomCursor(image, new Point(5, 5),
					"MoveOpen");
		}
		if (panClosedUDCursor == null)
		{
			url = theClass.getResource("sgchart/res/PanClosedUD.gif");
			image = Toolkit.getDefaultToolkit().getImage(url);
			panClosedUDCursor = tk.createCustomCursor(image, new Point(5, 5),
					"MoveClosed");
		}
		if (zoomLRCursor == null)
		{
			url = theClass.getResource("sgchart/res/ZoomLR.gif");
			image = Toolkit.getDefaultToolkit().getImage(url);
			zoomLRCursor = tk.createCustomCursor(image, new Point(5, 5), "ZoomLR");
		}
		if (zoomUDCursor == null)
		{
			url = theClass.getResource("sgchart/res/ZoomUD.gif");
			image = Toolkit.getDefaultToolkit().getImage(url);
			zoomUDCursor = tk.createCustomCursor(image, new Point(5, 5), "zoomUD");
		}
	}

	public static Color computeShadedColor(Color c)
	{
		// Bright colours (brightness above 0.5) are darkened by 0.85 and dark ones lightened by
		// 1.15, capped at 1. Alpha is 100 of 255: brightness 0.4 becomes 0.46.
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
		float fac = hsb[2] > 0.5 ? 0.85f : 1.15f;
		Color newCol = Color.getHSBColor(hsb[0], hsb[1], Math.min(1, hsb[2] * fac));
		Color shadedColor = new Color(newCol.getRed(), newCol.getGreen(),
				newCol.getBlue(), 100);
		return shadedColor;
	}

	public static JPopupMenu createAxisPopupMenu()
	{
		// Labels are looked up under the system locale, and the previous default locale is
		// restored before returning. Pan starts checked, matching the initial PAN mode.
		Locale currentLocale = Locale.getDefault();
		StatGraph.setSystemLocale();

		JPopupMenu menu = new JPopupMenu();
		JMenuItem mi = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "pan.txt"));
		mi.setMnemonic('P');
		mi.setActionCommand("Pan");
		mi.setSelected(true);
		menu.add(mi);

		mi = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "zoom.txt"));
		mi.setMnemonic('Z');
		mi.setActionCommand("Zoom");
		menu.add(mi);

		menu.addSeparator();

		mi = new JMenuItem(RB.getStringResource(RB_KEY, "resetAxis.txt"));
		mi.setMnemonic('R');
		mi.setActionCommand("Reset");
		menu.add(mi);

		Locale.setDefault(currentLocale);
		return menu;
	}

	public static JPopupMenu createChartPopupMenu()
	{
		Locale currentLocale = Locale.getDefault();
		StatGraph.setSystemLocale();

		JPopupMenu menu = new JPopupMenu();
		// The four preset items' action commands are the percentage strings that actionPerformed
		// compares against.
		JMenuItem mi = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "zoom150.txt"));
		mi.setActionCommand("150");
		menu.add(mi);

		mi = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "zoom200.txt"));
		mi.setActionCommand("200");
		menu.add(mi);

		mi = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "zoom250.txt"));
		mi.setActionCommand("250");
		menu.add(mi);

		mi = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "zoom300.txt"));
		mi.setActionCommand("300");
		menu.add(mi);

		menu.addSeparator();

		mi = new JMenuItem(RB.getStringResource(RB_KEY, "resetAll.txt"));
		mi.setMnemonic('R');
		mi.setActionCommand("ResetAll");
		menu.add(mi);

		menu.addSeparator();

		mi = new JMenuItem(RB.getStringResource(RB_KEY, "copy.txt"));
		mi.setMnemonic('C');
		mi.setActionCommand("Copy");
		menu.add(mi);

		Locale.setDefault(currentLocale);
		return menu;
	}

	public static void addListenerToPopup(JPopupMenu popup, ActionListener listener)
	{
		if (popup == null)
			return;

		// Every menu item gets the listener except Copy when it already has one, so Copy gets a
		// listener from here only when it has none.
		int count = popup.getComponentCount();
		for (int i = 0; i < count; i++)
		{
			if (popup.getComponent(i) instanceof JMenuItem)
			{
				JMenuItem mi = (JMenuItem) popup.getComponent(i);
				// the copy item only gets a listener if it has none yet
				if (mi.getActionCommand().equalsIgnoreCase("Copy")
						&& mi.getActionListeners() != null
						&& mi.getActionListeners().length > 0)
					continue;

				mi.addActionListener(listener);
			}
		}
	}

	public static void removeListenerFromPopup(JPopupMenu popup, ActionListener listener)
	{
		if (popup == null)
			return;

		int count = popup.getComponentCount();
		for (int i = 0; i < count; i++)
		{
			if (popup.getComponent(i) instanceof JMenuItem)
			{
				JMenuItem mi = (JMenuItem) popup.getComponent(i);
				// Removes the listener from every item, Copy included.
				mi.removeActionListener(listener);
			}
		}
	}

	public static void setSelectedItemInPopUp(JPopupMenu popup, JMenuItem item)
	{
		if (popup == null)
			return;

		int count = popup.getComponentCount();
		for (int i = 0; i < count; i++)
		{
			if (popup.getComponent(i) instanceof JCheckBoxMenuItem)
			{
				// Works like a radio group over the check items only: just the given item ends up
				// checked, and null unchecks them all.
				JCheckBoxMenuItem mi = (JCheckBoxMenuItem) popup.getComponent(i);
				if (mi == item)
					mi.setSelected(true);
				else
					mi.setSelected(false);
			}
		}
	}

	public static int getCurrentZoomPanStatus()
	{
		int status;
		// Shift takes priority over Control; with neither key held the static menu mode applies.
		if (keyCode == KeyEvent.VK_SHIFT)
			status = PAN;
		else if (keyCode == KeyEvent.VK_CONTROL)
			status = ZOOM;
		else
			status = zoomPanStatus;

		return status;
	}

	public void setChartPopupMenu(JPopupMenu m)
	{
		// A menu supplied before initialisation is the one initViewport wires to this container.
		chartPopup = m;
	}

	private Component getStatGraphPanel()
	{
		// Walks up the parent chain to the nearest StatGraphPanel, returning null when there is
		// none.
		Component comp = getParent();
		while (comp != null && !(comp instanceof StatGraphPanel))
			comp = comp.getParent();

		return comp;
	}

	public void preZoomPanProcess(boolean propagate)
	{
		// Called before each axis drag step; the propagate flag is not read here.
		getComposite().getOverlays();
	}

	public void postZoomPanProcess(boolean propagate)
	{
		// Called when a drag, reset or preset zoom finishes; the propagate flag is not read here.
		getComposite().getOverlays();
	}

	protected VRectAxis getRectAxisAt(int x, int y)
	{
		// Stale strips are rebuilt first; the axis of the first strip containing the point is
		// returned, or null.
		if (updateAxisArea)
			setRectAxis();

		for (int i = 0; i < NUM_AXIS; i++)
		{
			if (axisArea[i] != null && axisArea[i].contains(x, y))
			{
				return (VRectAxis) axis[i];
			}
		}
		return null;
	}

	private void setRectAxis()
	{
		// Repeats the slot assignment from initViewport without re-reading ranges, then recomputes
		// the strips.
		Object axes[] = getComposite().getAxes();
		for (int i = 0; i < axes.length; i++)
		{
			AbstractAxis a = (AbstractAxis) axes[i];
			if (a.getDimension() == 1)
			{
				if (a instanceof VRectAxis && ((VRectAxis) a).getPrimary())
					axis[X] = a;
				else
					axis[X2] = a;
			}
			else if (a.getDimension() == 2)
			{
				if (a instanceof VRectAxis && ((VRectAxis) a).getPrimary())
					axis[Y] = a;
				else
					axis[Y2] = a;
			}
		}
		computeAxisArea();
	}

	public Rectangle getAxisArea(int axisType)
	{
		if (updateAxisArea)
			setRectAxis();

		// Returns null for an axis slot that has no strip.
		return axisArea[axisType];
	}

	public void hideAllPointLabels()
	{
		// Delegates to the composite, which owns the point labels.
		getComposite().hideAllPointLabels();
	}

	public void showAllPointLabels()
	{
		getComposite().showAllPointLabels();
	}

	public void hidePointLabels(Overlay overlay, int[] indices)
	{
		// Hides the labels of the given point indices on that one overlay.
		overlay.hidePointLabels(indices);
	}

	public void layoutPointLabels()
	{
		// Repaints without rebuilding the label layout graph.
		layoutPointLabels(false);
	}

	public void layoutPointLabels(boolean relayout)
	{
		// Nothing happens without a label layout manager. With relayout the layout graph is
		// rebuilt first; either way the chart is marked dirty and repainted.
		if (getComposite().getPointLabelLayoutManager() == null)
			return;

		if (relayout)
			getComposite().getPointLabelLayoutManager().initGraph();
		dirty = true;
		repaint();
	}

	public void setProbe(Probe probe)
	{
		// Replaces the inherited probe field used by the base container.
		this.probe = probe;
	}
}
