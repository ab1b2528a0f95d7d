package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BBox;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockDataInfo;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedMVRect;
import com.ralnoro.analytics.qc.graphics.shewhart.InsetElement;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.silk.xml.SILKParser;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;

public class ShewhartComponent
		extends      SILKComponent
		implements   ShewhartOverlayInterface, ActionListener,
			     PropertyInterface, PropertyChangeListener, TransformInterface,
			     TextListenerInterface, DataRangeInterface,
			     CellItemInterface, MarginInterface, MarginChangeInterface, GridCompInterface,
			     RangeChangeInterface, ViewportInterface, ViewportListenerInterface,
 			     URLSourceInterface
{
	protected boolean debugPrinting;
	protected boolean updateBuffer;
	protected boolean updateViewport;
	protected boolean updateLayout;
	protected boolean updateGraph;
	protected int glyphType;
	protected Graphics2D[] gBack;
	protected Image[] backBuffer;
	protected ConstrainedMVRect mvRect;
	protected ShewhartChart chart0;
	protected ShewhartChart chartN;
	protected ShewhartChart curr;
	protected ZoomScrollBarLayout sBar;
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected boolean dataViewported;
	protected int nPanel;
	protected int lastMouseX;
	protected int lastMouseY;
	protected boolean mouseDrag;
	protected int rbMode;
	protected JPopupMenu popup;
	protected JMenuItem miNeedles;
	protected JMenuItem miDrillDown;
	protected JMenuItem miAnnotate;
	protected TabbedPropertiesDialog propertiesTab;
	public ResourceBundle qcrb = null;
	protected String fileName;

	// -------------------------------------------------------------------------------
	// Mouse Events
	// -------------------------------------------------------------------------------
	private boolean dragRect(Point E, int action, boolean force)
	{
	    // The element being dragged and what kind it is are taken from mvRect, so mvRect must be
	    // set up before a press arrives. Action 5 starts a drag, 6 moves it and 7 ends it. The
	    // method always returns true.
	    Object key  = mvRect.object;
	    int   context = mvRect.context;
	    int   fuzz = 2;

	    switch (action) {
	    case 5:
	        mouseDrag = true;
	        rbMode = 6;
	        mvRect.dropOK   = this.getCustomCursor(0, 0, "icons/win32_MoveDrop32x32.gif");
	        mvRect.dropNO   = this.getCustomCursor(0, 0, "icons/win32_MoveNoDrop32x32.gif");

	        BBox bbox = null;
	        BlockLegendElement block = null;
	        InsetElement       table = null;
	        MarginPlotElement  plot  = null;
	        switch (context) {
	        case 1:
	            block = (BlockLegendElement) key;
	            bbox = block.getBBox();
	            block.setDisplay(false);
                // The block is hidden while backBuffer[0] is redrawn, so the saved background
                // lacks it and the drag preview can be drawn over it. Display is turned back on
                // right after, so the model itself stays visible.
                draw(backBuffer[0].getGraphics());
	            block.setDisplay(true);
	            break;
	        case 2:
	            block = (BlockLegendElement) key;
                bbox = block.getVarBBox(E);
	            block.setDragVar(E);
                break;
	        case 3:
                table = (InsetElement) key;
                bbox = table.getBBox();
	            table.setDisplay(false);
                draw(backBuffer[0].getGraphics());
	            table.setDisplay(true);
	            break;
	        case 4:
	            plot = (MarginPlotElement) key;
	            bbox = plot.bbox;
	            plot.setDisplay(false);
                draw(backBuffer[0].getGraphics());
	            plot.setDisplay(true);
                // The chart under the press point is kept so later move events can test the drop
                // position against that chart's frame.
                curr = getCurrentChart(E.x, E.y);
	            break;
	        }

	        if (bbox != null) {
	            mvRect.x       = bbox.getX();
	            mvRect.y       = bbox.getY();
	            mvRect.width   = bbox.getWidth();
	            mvRect.height  = bbox.getHeight();
	            // The offset keeps the grab point fixed inside the rectangle. A press at (120,80)
	            // on a box at (100,60) gives an offset of (20,20).
	            mvRect.offset.x = E.x - bbox.getX();
	            mvRect.offset.y = E.y - bbox.getY();
	        }
	        mvRect.init(this.gBack[1], this.backBuffer[0]);
	        
	        lastMouseX = E.x;
	        lastMouseY = E.y;
	        break;

	    case 6:
	        mouseDrag = true;

	        // Each move draws the element at the rectangle's position and then puts its origin and
	        // opacity back. The element's real position only changes on release.
	        mvRect.reset();
	        mvRect.update(E);

	        Point     old;
	        BBox      box;
	        float     alpha;
	        int uly, ly1, ly2;
	        int lry, ry1, ry2;
	        switch (context) {
	        case 1:

	            block = (BlockLegendElement) key;
	            old = new Point(block.getOrigin());
	            alpha = block.getRBOpacity();
	            block.setOrigin(mvRect.x, mvRect.y);
	            block.setUpdateLayoutRequired(false);
                block.draw(this.gBack[1], true);
	            block.setOrigin(old.x, old.y);
	            block.setRBOpacity(alpha);

	            uly = mvRect.y;
	            lry = uly + mvRect.height;

	            // The drop bands use a 2-pixel fuzz. A top frame with y 50 and top margin 30 gives
	            // ly1 48 and ly2 80. A bottom frame with LRY 400 and bottom margin 40 gives ry1
	            // 358 and ry2 402.
	            box = chart0.getFrame();
	            ly1 = box.getY() - fuzz;
	            ly2 = ly1 + chart0.getMargins()[0].top + fuzz;

	            box = chartN.getFrame();
	            ry2 = box.getLRY() + fuzz;
	            ry1 = box.getLRY() - chartN.getMargins()[0].bottom - fuzz;

	            // The first matching test wins, and all comparisons are strict, so an edge exactly
	            // on a band limit matches nothing. This order must stay the same as the release
	            // branch, or the cursor would promise a drop that release then ignores.
	            if (uly < ly1) {
	                this.setCursor(mvRect.dropOK);
	            } else if (uly > ly1 && uly < ly2) {
	                this.setCursor(mvRect.dropOK);
	            } else if (lry > ly1 && lry < ly2) {
	                this.setCursor(mvRect.dropOK);
	            } else if (uly > ry1 && uly < ry2) {
	                this.setCursor(mvRect.dropOK);
	            } else if (lry > ry1 && lry < ry2) {
	                this.setCursor(mvRect.dropOK);
	            } else if (lry > ry2) {
	                this.setCursor(mvRect.dropOK);
	            } else {
	                this.setCursor(mvRect.dropNO);
	            }
	            break;

	        case 2:
	            block = (BlockLegendElement) key;
	            old   = block.getOrigin();
	            alpha = block.getRBOpacity();
	            block.setOrigin(mvRect.x, mvRect.y);
	            // During the drag preview the opacity is forced to 0.15, then restored after
	            // drawing.
	            block.setRBOpacity(0.15f);
	            block.setUpdateLayoutRequired(false);
                block.draw(this.gBack[1], true);
	            block.setOrigin(old.x, old.y);
	            block.setRBOpacity(alpha);
	            break;

	        case 3:
	            table = (InsetElement) key;
	            old   = new Point(table.getX(), table.getY());
	            alpha = table.opacity;
	            table.setOrigin(mvRect.x, mvRect.y);
	            table.setUpdateLayoutRequired(false);
                table.draw(this.gBack[1], true);
	            table.setOrigin(old.x, old.y);
	            table.opacity = alpha;
	            break;

	        case 4:
	            plot = (MarginPlotElement) key;
	            old  = plot.getOrigin();
	            alpha = plot.getRBOpacity();
	            plot.setOrigin(mvRect.x, mvRect.y);
	            plot.setUpdateLayoutRequired(false);
	            plot.draw(this.gBack[1], true);
	            plot.setOrigin(old.x, old.y);
	            plot.setRBOpacity(alpha);

	            int ulx, loff;
	            int lrx, roff;
	            ulx = mvRect.x;
	            lrx = ulx + mvRect.width;

	            box = this.curr.getFrame();
	            // A margin plot may be dropped only if its left edge passes the frame's left side
	            // plus 2, or its right edge passes the frame's right side minus 2.
	            loff = box.getX() + fuzz;
	            roff = box.getLRX() - fuzz;

	            if (ulx < loff) {
	                this.setCursor(mvRect.dropOK);
	            } else if (lrx > roff) {
	                this.setCursor(mvRect.dropOK);
	            } else {
	                this.setCursor(mvRect.dropNO);
	            }
	            break;
	        }
	        int compX = 0;
	        int compY = 0;
	        Graphics g = this.getGraphics();
	        // The finished preview in backBuffer[1] is copied straight to the screen at the
	        // component origin, without going through repaint.
	        g.drawImage(backBuffer[1], compX, compY, this);
	        break;

	    case 7:
	        mouseDrag = false;
	        mvRect.term();
	        switch (context) {

	        case 1:
	            block = (BlockLegendElement) key;

	            uly = mvRect.y;
	            lry = uly + mvRect.height;

	            box = chart0.getFrame();
	            ly1 = box.getY() - fuzz;
	            ly2 = ly1 + chart0.getMargins()[0].top + fuzz;

	            box = chartN.getFrame();
	            ry2 = box.getLRY() + fuzz;
	            ry1 = box.getLRY() - chartN.getMargins()[0].bottom - fuzz;

	            // This chain matches the cursor tests made during the move. If the rectangle ends
	            // between the bands, no branch runs and the block position is left unchanged.
	            if (uly < ly1) {
	                setBlockPosition(1);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (uly > ly1 && uly < ly2) {
	                setBlockPosition(2);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (lry > ly1 && lry < ly2) {
	                setBlockPosition(2);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (uly > ry1 && uly < ry2) {
	                setBlockPosition(3);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (lry > ry1 && lry < ry2) {
	                setBlockPosition(3);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (lry > ry2) {
	                setBlockPosition(4);
	                updateLayout = true;
	                updateViewport = true;
	            }
	            break;

	        case 2:
	            block = (BlockLegendElement) key;
	            block.setDropVar(E);
	            block.reorder();
	            updateLayout = true;
	            updateViewport = true;
	            break;

	        case 3:
	            table = (InsetElement) key;
	            table.setOrigin(mvRect.x, mvRect.y);
	            break;

	        case 4:
	            // The target chart is taken from the rectangle's upper-left corner, not from the
	            // release point.
	            ShewhartChart curr0 = getCurrentChart(mvRect.x, mvRect.y);
	            box = curr0.getFrame();
	            plot = (MarginPlotElement) key;
	            MarginPlotElement mp;
	            // A plot at position 1 dropped left of the frame, or at position 2 dropped past
	            // its right side, swaps the chart's left and right margin plots.
	            switch (plot.getPosition()) {
	            case 1:
	                if (mvRect.x < box.getX()) {
	                    mp = curr0.getLTMPlot();
	                    curr0.setLTMPlot(plot);
	                    curr0.setRTMPlot(mp);
	                    updateLayout   = true;
	                    updateViewport = true;
	                }
	                break;
	            case 2:
	                if (mvRect.x + mvRect.width > box.getLRX()) {
	                    mp = curr0.getRTMPlot();
	                    curr0.setRTMPlot(plot);
	                    curr0.setLTMPlot(mp);
	                    updateLayout   = true;
	                    updateViewport = true;
	                }
	                break;
	            }
	            // Positions are rewritten even when no swap took place, so the left plot always
	            // ends up with 2 and the right plot with 1.
	            mp = curr0.getLTMPlot();
	            if (mp != null) {
	                mp.setPosition(2);
	            }
	            mp = curr0.getRTMPlot();
	            if (mp != null) {
	                mp.setPosition(1);
	            }
	            break;
	        }
	        rbMode = 0;
	        break;
	    }
	    return true;
	}

	protected boolean checkPopupTrigger(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();

		// This returns true for any popup trigger or button-3 event, even when no menu is shown,
		// so the caller treats the event as handled.
		if (!e.isPopupTrigger() && (e.getModifiers() & InputEvent.BUTTON3_MASK) == 0) {
			return false;
		}

		if (!allowPopup) {
			return true;
		}

		// The menu is built only once. If building fails, it is tried again on the next trigger.
		if (popup == null) {
			this.popup = this.buildMenu();
			if (popup != null) {
				this.add(popup);
			}
		}

		if (popup == null) {
			return true;
		}

		if (!popup.isVisible()) {
			// The chart under the click is recorded before the menu shows, so the menu commands
			// act on that chart.
			curr = getCurrentChart(x, y);
			if (miNeedles != null) {
				miNeedles.setEnabled(!hasBox() && !hasStar());
			}
			if (miDrillDown != null) {
				miDrillDown.setEnabled(getAllVariables(RoleInterface.ROLE_URL) != null);
			}
			popup.show(this, x, y);
		}
		return true;
	}

	protected JPopupMenu buildMenu()
	{
		// The menu layout file is named in the resource bundle and loaded relative to this class.
		String xml = ResourceLoader.getResourceString(qcrb, "ShewhartComponent.Popup.txt", null);
		JPopupMenu m = MenuUtilities.getPopupMenu(this.getClass().getResourceAsStream(xml),
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					String actionCommand = e.getActionCommand();
					ShewhartComponent.this.handleMenuCommand(actionCommand);
				}
			});
		// These items may be absent from the menu, so users of these fields check them for null.
		miNeedles   = MenuUtilities.getMenuItem(m, "SHEWHART_NEEDLES");
		miDrillDown = MenuUtilities.getMenuItem(m, "SHEWHART_DRILLDOWN");
		miAnnotate  = MenuUtilities.getMenuItem(m, "SHEWHART_ANNOTATE");
		return m;
	}

	protected double snapToGrid(int x)
	{
		return x;
	}

	protected boolean drillLegend(BlockDataInfo bdi)
	{
		// For glyph types 1 and 3 the viewport is compared in coordinates shifted by 0.5. A
		// viewport of (4.5, 9.5) becomes (5, 10), which matches a subgroup range of (5, 10) and
		// resets.
		double[] x = getViewport(1);

		boolean glyphX = (this.glyphType == 1 || this.glyphType == 3) ? true : false;
		if (glyphX) {
			x[0] += 0.5;
			x[1] += 0.5;
		}

		// clicking the already zoomed subgroup range resets the viewport
		if (x[0] == bdi.subgrp[0] && x[1] == bdi.subgrp[1]) {
			resetViewport();
			// Returns false when the zoom was reset and true when it was applied.
			return false;
		}

		x[0] = bdi.subgrp[0];
		x[1] = bdi.subgrp[1];

		if (glyphX) {
			x[0] -= 0.5;
			x[1] -= 0.5;
		}

		setViewport(1, x[0], x[1]);
		return true;
	}

	protected void handleMenuCommand(String cmd)
	{
		if (cmd == null)
			return;
		
		// Only this command is matched with case; the others ignore case.
		if (cmd.equals("GRAPH_PROPERTIES")) {
			if (propertiesTab == null) {
				this.createPropertiesTab(this);
			}

			if (propertiesTab != null) {
				propertiesTab.setActiveTab(0);
				propertiesTab.setVisible(true);
			}

		} else if (cmd.equalsIgnoreCase("DATA_OPTIONS")) {
			if (dataDlg == null) {
				createDataDialog(this);
			}
			if (dataDlg != null) {
				dataDlg.setVisible(true);
			}

		} else if (cmd.equalsIgnoreCase("Toolbar")) {
		    this.getToolBar();
			if (toolBar != null) {
			    if (!toolBar.isShowing()) {
			        toolBar.setVisible(true);
			     }
			}

		} else if (cmd.equalsIgnoreCase("COPY")) {
			CopyToClipboard.toClipboard(this);
		} else if (cmd.equalsIgnoreCase("PRINT")) {
			Print.print(this);
			
		} else if (cmd.equalsIgnoreCase("DEBUG__SAVE_AS_XML")) {
		    boolean standAlone = true;
		    SILKParser.saveAsXML(this, null, standAlone);
		    
		} else {
			// All remaining commands are check items, so their selected state picks between two
			// modes or join types.
			JMenuItem mi = MenuUtilities.getMenuItem(popup, cmd);
			boolean selected = mi.isSelected();

			if (cmd.equalsIgnoreCase("SHEWHART_NEEDLES")) {
				if (curr != null) {
					curr.setJoinType(selected ? 2 : 1);
					updateGraph = true;
					updateBuffer = true;
					this.repaint();
				}
			} else if (cmd.equalsIgnoreCase("SHEWHART_DRILLDOWN")) {
				int mode = selected ? 8 : 6;
				this.setActionMode(mode);
			} else if (cmd.equalsIgnoreCase("SHEWHART_ANNOTATE")) {
				int mode = selected ? 13 : 6;
				this.setActionMode(mode);

			} else if (cmd.equalsIgnoreCase("SHEWHART_SAVE_AS_IMAGE")) {
				this.saveAsImage();
			} else if (cmd.equalsIgnoreCase("SHEWHART_SAVE_AS_IMAGE_MAP")) {
			    this.saveAsImageMap();

			}
		}
	}

	// =========================================================
	// Support for ActionListener interface
	// =========================================================

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand().toUpperCase();
		if (command.equalsIgnoreCase("Button2x")) {
			// If the data is zoomed, the button resets the viewport. Otherwise it reapplies the
			// current panel count.
			if (dataViewported) {
				resetViewport();
			} else if (nPanel > 0) {
				this.setNPanel(nPanel);
			}
		}
	}

	// =========================================================
	// SILKComponent overrides
	// =========================================================

	public Component getToolBar()
	{
		super.getToolBar();
		SILKToolbar tools = (SILKToolbar) this.toolBar;
		// After the first removal the later items shift down by one, so the second call removes
		// the item that was at index 3.
		tools.remove(1);
		tools.remove(2);
		return toolBar;
	}

	public Component getAnnoBar()
	{
		Component tool = null;
		tool = (Component) SILKGlobal.getInstance().getPropertyValue(51);
		return tool;
	}

	/**
	 * Scroll bars, the zoom button and zoom-pan are switched off for printing. Their prior states
	 * are saved and restored after super.print returns.
	 */
	public int print(Graphics g, PageFormat format, int pageIndex)
	{
	    this.setUpdateRequired();
	    
	    boolean xSBarOn = false;
	    boolean ySBarOn = false;
	    boolean buttonOn = false;
	    boolean zoomPanOn = false;

	    if (sBar != null) {
	        xSBarOn = sBar.isScrollBarOn(1);
	        ySBarOn = sBar.isScrollBarOn(2);
	        buttonOn = sBar.isButtonOn();

	        sBar.setButtonOn(false);
	        sBar.setScrollBarOn(1, false);
	        sBar.setScrollBarOn(2, false);
	    }

	    if (xAxisZoomHandler != null) {
	        zoomPanOn = xAxisZoomHandler.isZoomPanEnabled();
	        xAxisZoomHandler.setZoomPanEnabled(false);
	    }

	    //==============================================
	    // dont use buffers to print component
	    //==============================================
	    boolean wasUsingBackBuffer = this.isUsingBackBuffer();
	    if (this.debugPrinting) {
	        System.out.println("Print: enter");
	        System.out.println("Print: wasUsingBackBuffer = " + wasUsingBackBuffer);
	    }
	    this.setUseBackBuffer(false);

	    // set the front buffer to null while printing
	    Image img = this.backBuffer[0];
	    // The front buffer is held aside during printing and put back afterwards.
	    this.backBuffer[0] = null;

	    // call the SILKComponent method
	    int rc = super.print(g, format, pageIndex);

	    // ===========================================
	    // restore
	    // ===========================================
	    this.setUseBackBuffer(wasUsingBackBuffer);
	    this.backBuffer[0] = img;
	    // These flags make the next paint rebuild the buffer, the layout and the viewport, which
	    // printing may have changed.
	    updateBuffer = true;
	    
	    updateViewport = true;
	    updateLayout = true;
	    
	    if (sBar != null) {
	        this.sBar.setButtonOn(buttonOn);
	        this.sBar.setScrollBarOn(1, xSBarOn);
	        this.sBar.setScrollBarOn(2, ySBarOn);
	    }
	    if (xAxisZoomHandler != null) {
	        xAxisZoomHandler.setZoomPanEnabled(zoomPanOn);
	    }
	    return rc;

	}

	/**
	 * Returns null when the dialog is cancelled. The name argument is overwritten. A type of -1
	 * means no known image type was found.
	 */
	private FileNameType saveAs(String name)
	{
		final String HOME = "C:\\My Eclipse SEDE Projects\\workspace\\TestShewhartComponent\\bitmaps\\ ";
		JFileChooser chooser = new JFileChooser();

		if (fileName == null) {
			chooser.setCurrentDirectory(new File(HOME));
			chooser.setSelectedFile(new File(HOME));

		} else {
			chooser.setSelectedFile(new File(fileName));
		}

		SimpleFilter fileFilterPNG = new SimpleFilter(3, "PNG", "PNG Files");
		SimpleFilter fileFilterSVG = new SimpleFilter(2, "SVG", "SVG Files");
		SimpleFilter fileFilterBMP = new SimpleFilter(0, "BMP", "BMP Files");

		chooser.addChoosableFileFilter(fileFilterPNG);
		chooser.addChoosableFileFilter(fileFilterSVG);
		chooser.addChoosableFileFilter(fileFilterBMP);

		int type = -1;
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		name = file.getPath();
		// A file's own extension decides the type first. Without a known extension, the active
		// filter's extension is appended: "chart" with the PNG filter becomes "chart.png" with
		// type 3. With a filter not of this class, the type stays -1.
		if (fileFilterPNG.accept(file)) {
			type = fileFilterPNG.m_type;
		} else if (fileFilterSVG.accept(file)) {
			type = fileFilterSVG.m_type;
		} else if (fileFilterBMP.accept(file)) {
			type = fileFilterBMP.m_type;
		} else if (chooser.getFileFilter() instanceof SimpleFilter) {
			SimpleFilter fileFilter = (SimpleFilter) chooser.getFileFilter();
			name += fileFilter.m_extension;
			if (fileFilter.accept(name)) {
				type = fileFilter.m_type;
			}
		}
		return (new FileNameType(name, type));
	}

	/**
	 * Pairs the chosen path with its image type code.
	 */
	private class FileNameType
	{
		String name;
		int type;

		public FileNameType(String s, int t)
		{
			name = s;
			type = t;
		}
	}

	private void saveAsImage()
	{
		String name = new String();
		FileNameType fnt = this.saveAs(name);
		if (fnt == null) {
			return;
		}
		int type = fnt.type;
		name = fnt.name;

		// With type -1 nothing is written, and the user gets no message.
		if (type != -1) {
			this.saveAsImage(name, type);
		}
	}

    // inner class to support image type filters
    private class SimpleFilter
            extends FileFilter
    {
        public SimpleFilter(int type, String extension, String description)
        {
            m_type = type;
            m_description = description;
            // The stored extension is lowercased and starts with a dot, so matching ignores case.
            // "PNG" is stored as ".png".
            m_extension = "." + extension.toLowerCase();
        }

        public int m_type = 0;
        public String m_description = null;
        public String m_extension = null;

        public String getDescription()
        {
            return m_description;
        }

        public boolean accept(File f)
        {
            if (f == null) {
                return false;
            } else if (f.isDirectory()) {
                return true;
            }
            return f.getName().toLowerCase().endsWith(m_extension);
        }

        public boolean accept(String fname)
        {
            // Unlike the File form, a plain name is never treated as a directory.
            if (fname == null) {
                return false;
            }
            return fname.toLowerCase().endsWith(m_extension);
        }

    }

}
