package com.ralnoro.analytics.qc.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

/**
 * The QCCompositeComponent displays a single composite.
 * 
 */
public class QCCompositeComponent
extends AbstractSGComponent {
  /**
   * This component shows one QCSimple2DOverlayComposite through a Channel. The channel is rebuilt
   * by setView2D, and its viewport and projection are set again by resize.
   */
  protected Insets si = new Insets(0, 0, 0, 0); // Surrounding insets.
  protected QCSimple2DOverlayComposite composite; // GraphicsComposite to
                                                // display.
  protected Channel channel; // OpenGLEmulation rendering channel.
  protected boolean view2D = true; // True if displayed in 2D, false if
                                  // displayed in 3D.
  protected boolean softwareBuffered = true;
  protected boolean interactive = false;
  protected float azim = 0.0f;
  protected float inc = 0.0f;
  protected float zoom = 1.0f;

  public boolean fastRender = false;

  /**
   * Constructs a CompositeComponent and displays it in the specified view.
   *
   * @param twod True for 2D view; false for 3D view.
   */
  public QCCompositeComponent(boolean twod, boolean softwareBuffered, boolean interactive) {
    // The flags are set before setView2D because it reads softwareBuffered to choose the channel.
    // It then builds the channel that resize and paintComponent use.
    setInteractive(interactive);
    setSoftwareBuffered(softwareBuffered);
    setView2D(twod);
    setDoubleBuffered(false);
  }

  /**
   * Constructs a CompositeComponent and displays it in the specified view.
   *
   * @param twod True for 2D view; false for 3D view.
   */
  public QCCompositeComponent(boolean twod) {
    // This form turns software buffering off, replacing the field default of true, and leaves
    // interactive off.
    this(twod, false, false);
  }

  /**
   * Returns the OpenGLEmulation rendering channel.
   */
  public Channel getChannel() {
    return channel;
  }

  /**
   * Returns the minimum size, which is never less than one pixel in each direction.
   */
  public Dimension getMinimumSize() {
    return new Dimension(1,1);
  }


/**
 * Sets the view flag and creates a rendering channel configured for that view.
 */  
  public void setView2D(boolean v2D) {
    view2D = v2D;
    if (view2D) { 
      // Now displaying in two dimensions.
      // Create channel for 2D rendering.
      if (softwareBuffered) {
        // Only the 2D branch looks at softwareBuffered. The 3D branch below always builds the same
        // kind of channel.
        channel = new Channel(this, 1);
      } else {
        channel = new Channel(this, 2);
      }
      
      channel.glEnable(29);
      channel.glDisable(3);
      channel.glDisable(4);
      channel.glEnable(1);
    } else {
      // Now displaying in three dimensions.
      // Create channel for 3D rendering.
      channel = new Channel(this, 1);

      channel.glEnable(29);
      channel.glEnable(3);
        // Lighting controls.
        channel.glEnable(19);
        // Set up the light source.
        channel.glLight(19, 3, new double[]{0d, 0d, 1d});
        channel.glLight(19, 1, new double[]{1d, 1d, 1d});
        channel.glLight(19, 0, new double[]{0d, 0d, 0d});
        channel.glLight(19, 2, new double[]{0d, 0d, 0d});
      // Depth testing.
      channel.glEnable(4);
      channel.setDepthTestAlgorithm(4);
      // Blending controls.
      channel.glEnable(1);
      channel.glEnable(8);
    }
    // Each call replaces the channel and hands it to any composite already set.
    if (composite != null)
      composite.setChannel(channel);
    resize();
  }

  /**
   * Returns the isView2D flag. 
   */
  public boolean isView2D() {
    return view2D;
  }

  public boolean isInteractive() {
    return interactive;
  }
  public void setInteractive(boolean enabled) {
    interactive = enabled;
  }
  /**
   * Returns the value of the softwareBuffered flag.
   */
  public boolean isSoftwareBuffered() {
    return softwareBuffered;
  }
  /**
   * Sets the softwareBuffered flag.
   */  
  public void setSoftwareBuffered(boolean enabled) {
    softwareBuffered = enabled;
  }
  
  // Has no effect; the fastRender field is left unchanged.
  public void setFastRender(boolean enabled) {
  }
  public boolean isFastRender() {
    return fastRender;
  }

  /**
   * Sets the azimuth.
   */
  public void setAzimuth(float azimuth) {
    azim = azimuth;
    resize();
  }
  /**
   * Returns the current azimuth.
   */
  public float getAzimuth() {
    return azim;
  }
  /**
   * Sets the inclination.
   */
  public void setInclination(float inclination) {
    inc = inclination;
    resize();
  }
  /**
   * Returns the current inclination.
   */
  public float getInclination() {
    return inc;
  }
  /**
   * Sets the zoom factor.
   */
  public void setZoom(float zoomFactor) {
    zoom = zoomFactor;
    resize();
  }
  /**
   * Returns the current zoom factor.
   */
  public float getZoom() {
    return zoom;
  }
  /**
   * Sets the current view angle and resizes.
   */
  public void setViewAngles(float azimuth, float inclination) {
    azim = azimuth;
    inc = inclination;
    resize();
  }
  /** internal flag to control interim painting during changes.
   */
  boolean holdDisplay = false;
  /**
   * Paints the component. Overridden to paint
   * components using the OpenGLEmulation.
   *
   * @param g Graphics object of component to paint.
   */
  public synchronized void paintComponent(Graphics g) {
    // holdDisplay is true only inside setBounds while the composite and viewport are being
    // resized. A paint that arrives then draws nothing instead of a half-updated frame.
    if (holdDisplay || !isVisible() || g == null) {
      // We are in transition and it is pointless to display anything.
      return;
    }
    if (StatGraphPanel.dumpTiming) { StatGraphPanel.dumpTimeStamp("Begin client: paint component"); }

    // Return if we do not have anything to paint.
    if (composite == null || channel == null) {
      // The end stamp is also written on this early return, so each begin stamp has a matching
      // end.
      if (StatGraphPanel.dumpTiming) { StatGraphPanel.dumpTimeStamp("End client:paint component"); }
      return;
    }
    if (view2D) {
      // We are in two dimensional mode.
      // Set the speed rendering hints on our graphics object.
      Graphics2D g2d = (Graphics2D)g;
      // The cast assumes the Graphics passed in is a Graphics2D.
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING,  RenderingHints.VALUE_RENDER_SPEED);
      g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,  RenderingHints.VALUE_COLOR_RENDER_SPEED);
      if (composite.dataDisplayAntialiased) {
        // Do antialiasing stuff
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,  RenderingHints.VALUE_ANTIALIAS_ON);
        // Nothing in this class disables these again, so they stay on for this channel once an
        // antialiased composite has been painted.
        channel.glEnable(13);
        channel.glEnable(14);
      }
      if(softwareBuffered){
        // On the buffered path the channel clears and renders into its own buffer, and glRefresh
        // below copies the result to g.
        channel.setBackgroundColor(getBackground());
        channel.glRenderMode(0);
        channel.glClear(1);
        channel.glEnable(12);
        channel.setBackbuffer(-1);
        channel.clearBGC();
      }else{
        // On the unbuffered path the channel draws straight into g, so AWT fills the background
        // first and no refresh is needed.
        channel.setSingleBufferGraphics(g);
        g.setColor(getBackground());
        g.fillRect(0,0,getWidth(),getHeight());
      }
    
      // Paint the composite.
      composite.draw(g);
      if(softwareBuffered)
        channel.glRefresh(g);
    } else {
      // We are in three dimensional mode.
      // Set up software rendering speedup controls if we are fast rendering.
      if (fastRender) {
        // fastRender changes only when the public field is assigned, because setFastRender leaves
        // it unchanged.
        channel.glDisable(4);
        channel.glDisable(12);
        channel.glRenderMode(0);
        channel.setBackbuffer(0);
        channel.glPolygonMode(2);
      } else {
        channel.setBackbuffer(0);
        channel.glEnable(4);
        channel.glEnable(12);
        channel.setBackgroundColor(getBackground());
        channel.glRenderMode(0);
        channel.setBackbuffer(-1);
        channel.glClear(3);
     channel.glPolygonMode(4);
      }

      channel.clearBGC();
  
      // Paint the composite.
      composite.draw(g);


      // In 3D the result is always copied to g, whatever softwareBuffered says.
      channel.glRefresh(g);
    }
    if (StatGraphPanel.dumpTiming) { StatGraphPanel.dumpTimeStamp("End client:paint component"); }
  }
  /**
   * Allocate resources when added to a parent.
   */
  public void addNotify() {
    super.addNotify();
    // Size the composite.
    if (composite != null && getWidth() > 0 && getHeight() > 0) {
      int w=getWidth();
      int h=getHeight();
      // The composite is sized here only when the component already has a non-zero size. Otherwise
      // setBounds sizes it later.
      if (view2D) {
        composite.setBounds(0,0,w,h, h);
      } else {
        int wg =0, hg=0;
        // 3D fits a centred square of side min(w,h)/sqrt(3). For example, w=400 and h=300 give
        // side 173, wg=227, hg=127 and bounds (113, 63, 173, 173).
        int lim = Math.min(w,h);
        double diag = lim;
        double side = diag/Math.sqrt(3.0);
        wg = w-(int)side;
        hg = h-(int)side;
        composite.setBounds(wg/2,hg/2,w-wg,h-hg, h);
      }
    }
  }
  /**
   * Set the background color of the OpenGLEmulation frame buffer background. Overridden 
   * to connect the AWT background color to the channel. 
   */
  public void setBackground(Color color) {
    super.setBackground(color);
    // channel is null until setView2D has run, so a background set before then reaches only the
    // AWT component.
    if (channel == null)
      return;
    channel.setBackgroundColor(color);
  }
  /** internal flag that forces the next bounds change and resize to update the viewport.
   */
  boolean forceResize = false;
  public void forceResize(){
    // This makes the next setBounds treat the size as changed and the next resize reissue
    // glViewport even at an unchanged size. resize clears it once the viewport is set.
    forceResize = true;
  }
  /**
   * Sets the bounds of the component; keeps the graphics composite consistent
   * with the component size.
   */
  public void setBounds(int x, int y, int w, int h) {
    // The size is compared with the current size before clamping, so asking for 0 on a 1-pixel
    // component still counts as a change.
    boolean sizeChanged =  (forceResize || w != getWidth() || h != getHeight()); //diff size ?

    // Always keep at least one pixel for height and width.
    w=Math.max(w, 1);
    h=Math.max(h, 1);
    super.setBounds(x, y, w, h);
    if (sizeChanged && composite != null) {
      // The composite bounds and the channel are updated under holdDisplay, then one repaint shows
      // the finished state.
      holdDisplay = true;
      if (view2D) {
        composite.setBounds(0,0,w,h, h);
      } else {
        int wg =0, hg=0;
        int lim = Math.min(w,h);
        double diag = lim;
        double side = diag/Math.sqrt(3.0);
        wg = w-(int)side;
        hg = h-(int)side;
        composite.setBounds(wg/2,hg/2,w-wg,h-hg, h);
      }
      resize();
      holdDisplay = false;
      repaint();
    }
  }

  protected void setSurroundingInsets(Insets si) {
    this.si = si;
  }

  private Dimension oldSize = null; // Last size applied to the viewport.
  /**
   * Resizes the channel. Set view parameters as well.
   * Called by setBounds, setView2D, setAzimuth, setInclination, setZoom and setViewAngles.
   */
   public void resize() {
      // Only a 0 by 0 size returns early. A component that is zero in one direction still sets the
      // viewport and projection.
      Dimension d = getSize();

      // Nothing to do for a zero-sized component.
      if (d.width == 0 && d.height == 0)
        return;
      // depth only scales the near and far planes of the 2D projection. With a MarginInterface
      // composite, it is the larger side of the composite less its preferred outer margin.
      int depth = Math.max(d.width, d.height);
      // Adjust depth if a margin is present in the graphics composite.
      if (composite instanceof MarginInterface) {
        Insets pom = ((MarginInterface)composite).getPreferredOuterMargin();
        int cw = composite.getWidth();
        int ch = composite.getHeight();
        // If we have not been displayed yet then we do not have dimensions.
        // Use the getWidth and getHeight methods as a surrogate.
        if (cw == 0 || ch == 0) {
          cw = getWidth();
          ch = getHeight();
        }
        // Compute size of orientation reference.
        int ORw = cw-pom.left-pom.right;
        int ORh = ch-pom.top-pom.bottom;
        // Set depth to the largest dimension of the orientation reference.
        depth = Math.max(ORw, ORh);
      }
      double depthHalf = (depth/2);
      double widthHalf = (double)d.width/(double)2;
      double heightHalf = (double)d.height/(double)2;

      if (forceResize || !d.equals(oldSize)) {
        // In 2D, insets of 5 on every side and a 200 by 100 component give the viewport (-5, -5,
        // 210, 110).
        if (view2D) {
          // Make sure the OpenGLEmulation port is lined up on the AWT panel.
          channel.glViewport(-si.left, -si.top, d.width+si.left+si.right, d.height+si.top+si.bottom);
        } else {
          // We are in three dimensional view, origin and size are exact.
          channel.glViewport(0, 0, d.width, d.height);
        }
        forceResize = false;
      }
      // oldSize is recorded on every call, so the viewport is set again only after the size
      // changes or forceResize is called.
      oldSize = d;
      // Only 2D sets the viewpoint and projection here; in 3D, resize changes just the viewport.
      // The 2D extents are divided by zoom, so zoom must not be zero.
      if (view2D) {
        // We are in two dimensional view.
        // Set the viewpoint.
        channel.gluLookAt(widthHalf, heightHalf, 0d, 0.5d, 0d, 0d, 0d);
      }

      // Set the appropriate projection.
      if (view2D) {
        // Orthographic projection for 2D coordinates.
          channel.glOrtho(-widthHalf/zoom-si.left, widthHalf/zoom+1+si.right,
                          -heightHalf/zoom-1-si.bottom, heightHalf/zoom+si.top, -1000d*depth/zoom, 1000d*depth/zoom); 
      }
  }                                           
  /**
   * Returns the composite associated with this component. 
   */
  public QCSimple2DOverlayComposite getComposite() {
    return composite;
  }
  /**
   * Sets the composite associated with this component.
   * @param newComposite graphics composite to associate with this component.
   */
  public void setComposite(QCSimple2DOverlayComposite newComposite) {
    composite = newComposite;
    // A null composite throws here. The composite receives the current channel, so this should
    // follow any setView2D call.
    composite.setChannel(channel);
    if (view2D || getWidth() <= 0 || getHeight() <= 0) {
      composite.setBounds(0,0,getWidth(),getHeight());
    } else {
      int w=getWidth();
      int h=getHeight();
      int side = (int)(Math.min(w,h)/Math.sqrt(3.0));
      composite.setBounds((w-side)/2,(h-side)/2,side,side, h);
    }
  }

}
