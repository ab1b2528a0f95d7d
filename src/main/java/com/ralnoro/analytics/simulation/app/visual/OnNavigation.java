package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Creates a snapshotting frame for navigating model graph.
 * Also, helps building related menu items. 
 * 
 */
public class OnNavigation
{
	/* model graph view, on which navigation is based */
	private SimTreeGraph _treeGraphView;
	
	/* image buffer that snap shots model graph content; 
	 * provided to provide position indicator of current view perspective  
	 * on the model graph canvas
	 */
	protected SnapshotPanel _viewPort; 

	/* bounds of navigation frame */
	protected Rectangle _navigatorFrameBounds;

	/* frame to show snapshot of model graph */ 
	protected JFrame _navigationFrame = null;


	/**
	 * Creates a snapshotting frame for navigating model graph view.
	 * 
	 * @param viewed Tree graph model view to be navigated.
	 */
	public OnNavigation(SimTreeGraph viewed)
	{
		_treeGraphView = viewed;
	}
	
	/**
	 * Release resources held by this navigator
	 */
	public void dispose()
	{
		if (_navigationFrame != null) 
		{
			_navigationFrame.dispose();
			_navigationFrame = null;
		}

		// After this call, getViewed returns null.
		_treeGraphView = null;
	}
	
	/**
	 * Return the model graph view that this navigator is controlling.
	 * 
	 * @return Tree graph model view that this navigator is controlling.
	 */
	public SimTreeGraph getViewed()
	{
		return _treeGraphView;
	}
	
	/**
	 * Builds menu based on the models graph view context.
	 *  
	 * @return Navigation menu.
	 */
	public JMenu buildNavigationMenu() 
	{	
		JMenu menu = new JMenu(SimulationAppProperties.NAVIGATION_MENU_TITLE);

		// check java runtime version to see if it is above 1.5
		boolean toShowSnapshot = false;
		String JREInfo = System.getProperty("java.version");
		if (JREInfo != null && JREInfo.length() >= 1)
		{
			try
			{
				double JREVersion = 1.5;
				// At most the first three characters are parsed, so "1.6.0_20" gives 1.6 and enables
				// the snapshot items. A version string that does not parse leaves them hidden.
				JREVersion = Double.parseDouble(JREInfo.substring(0, Math.min(3, JREInfo.length())));
				toShowSnapshot = JREVersion > 1.5;
			}
			catch (NumberFormatException ignored)
			{}
		}

		// Show shapshot.
		// If the snapshot frame is visible then the item will be checked.
		// Unselecting the item will close the snapshot frame.
		if (toShowSnapshot)
		{
		
			JMenuItem menuItem = new JCheckBoxMenuItem(
						SimulationAppProperties.SHOW_SNAPSHOT_CHECKBOX_LABEL
				);
			// The check state reflects whether the frame is showing at the time the menu is built.
			menuItem.setSelected(
					_navigationFrame != null && _navigationFrame.isVisible()
				);
			menu.add(menuItem);
				
			ActionListener al = new ActionListener() 
			{
		        public void actionPerformed(ActionEvent e) 
		        {
			        JMenuItem menuItem = (JMenuItem) e.getSource();
			        
					if (!menuItem.isSelected())
					{
						if (OnNavigation.this._navigationFrame == null) return;
						OnNavigation.this._navigationFrame.setVisible(false);
						// This detaches the shared snapshot panel so it can be added again when
						// the item is rechecked.
						OnNavigation.this._navigationFrame.getContentPane().removeAll();
						OnNavigation.this._navigationFrame.dispose();
					}
					else
					{
						// Unchecking disposes the frame but keeps the reference, so this returns
						// the same frame. A new one is built only after the window is closed from
						// its title bar.
						OnNavigation.this._navigationFrame = createNavigatorFrame();
						
						// The panel and its listeners are created once and reused by every later
						// frame, so reopening the snapshot adds no duplicate listeners to the
						// graph view.
						if (OnNavigation.this._viewPort == null) 
						{	
							_viewPort = (OnNavigation.this).new SnapshotPanel();
							
							/* add viewport maneuvering capability; 
							 * cross shared listener for detailed views
							 */  
					        MouseInputAdapter mouseTracker = new MouseInputAdapter()
				        	{
					        	private Point _pressedPoint;

					        	/**
					        	 * Accept button pressed event; keep track of its location
					        	 * 
					        	 * @param e Mouse press event.
					        	 */
					        	public void mousePressed(MouseEvent e) 
					        	{
					        		_pressedPoint = e.getPoint();
					        	}
					        	
					        	/**
					        	 * Scroll the model view when the cursor is dragged
					        	 * 
					        	 * @param e Mouse event captured while the mouse is dragged. 
					        	 */
					        	public void mouseDragged(MouseEvent e) 
					        	{
					        		Dimension viewportSize = _navigationFrame.getContentPane().getSize();
					        		
					        		// out of sight, 
					        		// drop tracking it until cursor is in sight again
					        		if (!(
					        					_pressedPoint.x >= 0 && 
					        					_pressedPoint.x <= viewportSize.width &&
					        					_pressedPoint.y >= 0 && 
					        					_pressedPoint.y <= viewportSize.height 
					        					))
									{
										// If the press happened outside the content pane, the
										// point is reset to the current position and this step
										// does not scroll.
										_pressedPoint = e.getPoint();
										return;
									}

									Point point = e.getPoint();
									int dx = point.x - _pressedPoint.x;
									int dy = point.y - _pressedPoint.y;
									
									// The point is updated before the zero check, so each drag
									// step is relative to the previous event rather than to the
									// original press.
									_pressedPoint = e.getPoint();

									// no movement, nothing to scroll
									if (dx == 0 && dy == 0) return;
									
									Dimension modelViewSize = _treeGraphView.getSize();
									// The drag distance is measured in snapshot pixels and
									// converted to model view pixels. For example, with a
									// 2000-wide model view and a 400-wide snapshot, a 10 px drag
									// scrolls 50 px. Integer division truncates toward zero.
									dx = (modelViewSize.width * dx )/ viewportSize.width;
									dy = (modelViewSize.height * dy )/ viewportSize.height;

									Rectangle visibleRect = _treeGraphView.getVisibleRect();
									visibleRect.translate(dx, dy);
									_treeGraphView.scrollRectToVisible(visibleRect);
					        	}
					        }; // mouse-input adapter for snapshot.
					        
							_viewPort.addMouseListener( mouseTracker);
					        _viewPort.addMouseMotionListener(mouseTracker);

					        // Show the current view perspective locator
					        PropertyChangeListener pcl = new PropertyChangeListener() 
					        {
	                            public void propertyChange(PropertyChangeEvent evt)
	                            {
	                            	if (_navigationFrame !=null && _navigationFrame.isVisible()) 
	                            	{
	                            		// Make sure to paint only if viewport is not in drawing -- due to painting losing track.
	                                	if (_viewPort.isRepainting()) return;

	                                	_viewPort.repaint();
	                            	}
	                            }
					        };
							_treeGraphView.addPropertyChangeListener(
									"Repainted", 
									pcl 
								);
						} // if
					
						String modelName = "";
						Object modelFrame = SwingUtilities.getAncestorOfClass(
								JInternalFrame.class, 
		                		OnNavigation.this._treeGraphView
		                	);
		                
		                // The project name is prefixed only when the graph view sits inside an
		                // internal frame and a project is selected.
		                if (modelFrame != null) 
		                {
		                	Project currentProject = SimulationStudio.getInstance().getProjectManager().getSelectedProject();
		                	if (currentProject != null)
		                		modelName += currentProject.getName() + " " + File.separator + " ";
		                }
		                modelName += OnNavigation.this._treeGraphView.getModel().getRoot().toString();
						String title = GUIUtilities.formatString(
								SimulationAppProperties.SNAPSHOT_WINDOW_TITLE_FMT,
								new Object[]{modelName}
							);
						_navigationFrame.setTitle(title);
						_navigationFrame.getContentPane().add(_viewPort);
						_navigationFrame.setVisible(true);
					}
		        }
		    };
		    menuItem.addActionListener(al);
			
			menuItem = new JCheckBoxMenuItem(
					SimulationAppProperties.TRACK_ANIMATION_CHECKBOX_LABEL, 
					_treeGraphView.isTrackAnimationOn()
				);
			menu.add(menuItem);
			
			al = new ActionListener() 
			{
		        public void actionPerformed(ActionEvent e) 
		        {
					boolean toTrackAnimation = ((JCheckBoxMenuItem)e.getSource()).isSelected();

					// Nothing happens if the graph view already has the requested state.
					if (_treeGraphView.isTrackAnimationOn() == toTrackAnimation) return;
					_treeGraphView.setTrackAnimationOn(toTrackAnimation);
		        }
		    };
		    menuItem.addActionListener(al);

		} // ifShowShapshot
	    
		// allow showing hidden links 
		JMenuItem menuItem = new JCheckBoxMenuItem(
				SimulationAppProperties.SHOW_HIDDEN_LINKS_CHECKBOX_LABEL, 
				_treeGraphView.isShowAllLinksOn()
			);
		menu.add(menuItem);
		
		ActionListener al = new ActionListener() 
		{
	        public void actionPerformed(ActionEvent e) 
	        {
				boolean toShowAllLinks = ((JCheckBoxMenuItem) e.getSource()).isSelected();

				// Nothing happens if the graph view already has the requested state.
				if (_treeGraphView.isShowAllLinksOn()  == toShowAllLinks) return;
				_treeGraphView.setShowAllLinksOn(toShowAllLinks);
	            
 				boolean toRefresh = false;
				Edge[] edges = _treeGraphView.getModel().getEdges();
				for (int i = 0; i < edges.length; i++)
				{	
					Vertex head = edges[i].getHead();
					Vertex tail = edges[i].getTail();
					TreeGraphNode headNode = (TreeGraphNode) head.getOwner();
					TreeGraphNode tailNode = (TreeGraphNode) tail.getOwner();
					
					// Only links with connectors at both ends change visibility. Other edges just
					// receive a VisualEdge if they lack one.
					boolean isConnectorLink = headNode.getUserObject() instanceof Connector &&
						tailNode.getUserObject() instanceof Connector;
										
					// The VisualEdge is created lazily and stored on the edge under "visual" for
					// later lookups.
					VisualEdge ve =(VisualEdge) edges[i].getValue("visual");
					if (ve == null)
					{
						ve = new VisualEdge(edges[i]);
						
						edges[i].setValue("visual", ve);			
					} // if
					
					if (isConnectorLink) 
					{
						ve.setVisible(_treeGraphView.isShowAllLinksOn());
	                    toRefresh = true;
					} // if
					 
				} // for
				
				// The graph view is repainted only if at least one connector link was changed.
				if (toRefresh) _treeGraphView.repaint();
	        }
	    };
	    menuItem.addActionListener(al);
		
		return menu;
	}
	
	/**
	 * Creates navigation window based on tree graph model.
	 * 
	 * @return Caller of this method should make this frame visible when appropriate.
	 */
	protected JFrame createNavigatorFrame() 
	{
		if (_navigationFrame != null) return _navigationFrame;

		if (_navigatorFrameBounds == null)
		{
			final int w = 400; final int h = 300;
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			
			// On first use the frame is centered on screen. For example, on a 1920x1080 screen
			// this gives (760, 390).
			_navigatorFrameBounds = new Rectangle(
					(screenSize.width - w) / 2,
					(screenSize.height - h) / 2,
					w, h 
				);
		}

		_navigationFrame = new JFrame("Model Snapshot");
		// The frame stays hidden until the caller shows it.
		_navigationFrame.setVisible(false);
		_navigationFrame.setSize(new Dimension(
									_navigatorFrameBounds.width, 
									_navigatorFrameBounds.height
								));
		// This overrides the centered location, so only the width and height of the saved bounds
		// are ever restored.
		_navigationFrame.setLocationRelativeTo(BaseDialog.getAppFrame());
		_navigationFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
       _navigationFrame.addWindowListener(new WindowAdapter() 
       {
            public void windowClosing(WindowEvent e) 
            {
            	// The bounds are remembered so the next frame reopens at the same size.
            	_navigatorFrameBounds = _navigationFrame.getBounds();
            	_navigationFrame.getContentPane().removeAll();
            	
                // Clearing the reference makes the next check of the menu item build a fresh
                // frame.
                _navigationFrame = null; 
            }
        });
		
		return _navigationFrame;
	}
	
	/**
	 * Reduced-size image buffer (view port) of tree graph model view.   
	 * This port helps user to navigate in the graph model visually.
	 */
	private class SnapshotPanel extends JPanel
	{
		/* indicates the panel is re painting a copy of tree graph view in the
		creation of a snapshot */
		private boolean _isRepainting = false;
		
		/**
		 * Creates the snapshot panel without a layout manager.
		 */
		public SnapshotPanel() { super(null); }
		
		/**
		 * Repaint the navigator based on the visible view
		 * 
		 * @param g Graphic context of this view
		 */
		protected void paintComponent(Graphics g)
		{
			Dimension modelViewSize = _treeGraphView.getSize();
			Dimension viewportSize = _navigationFrame.getContentPane().getSize();
		
			Graphics2D g2 = (Graphics2D) g;
			// Each axis is scaled on its own to fill the pane. For example, a 2000x1500 view in a
			// 400x300 pane gives 0.2 on both axes. Unequal ratios stretch the image.
			g2.scale( 
					(double)viewportSize.width / modelViewSize.width,
					(double)viewportSize.height / modelViewSize.height
				);
		
			// paint snapshot
			_isRepainting = true;
			_treeGraphView.paintComponent(g); 
			_isRepainting = false;
		
			// paint view port indicator
			g2.setColor(new Color(0, 0, 255, 36));
			Rectangle visibleRect = _treeGraphView.getVisibleRect();
			
			// The visible rectangle is in model view coordinates. It is drawn after scaling, so it
			// marks the matching area of the snapshot as a translucent blue overlay.
			g2.fill(visibleRect);
			
			// paint animation marker, if any
			JComponent marker = (JComponent)_treeGraphView.getClientProperty("Animation Marker");
			if ( marker != null && marker.isVisible() )
			{
				// The marker position is also in model view coordinates and is moved under the
				// same scale.
				g2.translate(marker.getX(), marker.getY());
				
				((SimTreeGraph.AnimationMarker)marker).paintComponent(g2);
			}
		}

		/**
		 * Return status of painting operation
		 * 
		 * @return Returns whether or not painting is in progress. 
		 */
		public boolean isRepainting() {return _isRepainting; }
		
	} // SnapshotPanel
	
} // OnNavigation
