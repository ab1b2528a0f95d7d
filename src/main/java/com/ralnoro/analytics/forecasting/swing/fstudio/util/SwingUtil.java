package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;

public class SwingUtil {
  /**
   * Returns the first ancestor of aComponent that is a Window.
   * Returns null if aComponent is not part of a Window's containment hierachy.
   */
  public static Window getWindowAncestor(Component aComponent) {
    // A null component returns null. A popup with no parent continues through its invoker, so
    // items in popup menus find their owner's window.
    for(Component parent = aComponent;
        parent != null;
        parent = getParentOrInvoker(parent) ) {
      if(parent instanceof Window) { return (Window)parent; }
    }
    return null;
  }

  /**
   * Returns the first ancestor of aComponent that is a Frame.
   */
  public static Frame getFrameAncestor(Component aComponent) {
    Window w = getWindowAncestor(aComponent);
    while(w != null && ! (w instanceof Frame) ) {
      // A Window's parent is its owner, so this steps from a dialog up to the window that owns it.
      w = getWindowAncestor(w.getParent());
    }
    return (Frame)w;
  }
  
  static Component getParentOrInvoker(Component aComponent) {
    Component parent = aComponent.getParent();
    // A popup menu is not in its invoker's containment hierarchy, so the invoker is the only link
    // back.
    if(parent == null && aComponent instanceof JPopupMenu) {
      parent = ((JPopupMenu)aComponent).getInvoker();
    }
    return parent;
  }
  
  /**
   * Set enabled state of all child components under the specified parent component.
   * 
   * @param component The component for which to enable/disable children.
   * @param enabled Whether children components are enabled or disabled.
   */
  public static void setChildrenEnabled(JComponent component, boolean enabled) {
		// Only direct children are changed. Each child must be a JComponent, or the cast throws
		// ClassCastException.
		Component[] children = component.getComponents();
		for(int i=0; i<children.length; i++) {
			((JComponent)children[i]).setEnabled(enabled);
		}
  }
  
  /**
	 * Helper method to adjust the sizes of an array of buttons.
	 *
	 * @param buttons The buttons whose size to adjust.
	 */
	public static void adjustButtonSizes(JButton[] buttons){		
	  // Empty and single-button arrays are left unchanged. A null array throws.
	  if (buttons.length < 2) //nothing to adjust
	    return;
	  // Copied so that growing maxSize never alters the first button's own size object. Width and
	  // height are maximized independently: 80x25 and 60x30 both become 80x30.
	  Dimension maxSize = new Dimension(buttons[0].getPreferredSize());
	  
	  for (int i = 1; i < buttons.length; i++) {
	    //store height if it larger
	    if (buttons[i].getPreferredSize().getHeight() > maxSize.getHeight())
	      maxSize.setSize(maxSize.getWidth(), buttons[i].getPreferredSize().getHeight());
	    //if button larger then store width
	    if (buttons[i].getPreferredSize().getWidth() > maxSize.getWidth())
	      maxSize.setSize(buttons[i].getPreferredSize().getWidth(), maxSize.getHeight());
	  }
	  
	  //all buttons need set to be the desired size
	  for (int i = 0; i < buttons.length; i++)
	    buttons[i].setPreferredSize(maxSize);

	}
	
	/**
   * Adds the provided key listener to the passed in container and all sub-containers
   * recursively.
   * 
   * @param dialog The Container to which the key listener should be added.
   * @param keyListener The keyListener to add to the container.
   */
  public static void addKeyListener(Container dialog, KeyListener keyListener) {
    int compCount = dialog.getComponentCount();
    Container container = null;
    for (int index = 0; index < compCount; index++) {
      // Every descendant must be a Container, or the cast fails. The listener goes on the
      // descendants only, not on dialog itself.
      container = (Container) dialog.getComponent(index);
      container.addKeyListener(keyListener);
      addKeyListener(container, keyListener);
    }

  }
  
  /**
   * DefaultButtonExecutor is an interface that facilitates executing a defaultButton 
   * of the dialog containing the button.
   */
  public interface DefaultButtonExecutor {
    
    /**
     * Executes the default button action based on the provided ActionEvent.
     *   
     * @param event The ActionEvent from which to create a new ActionEvent and use its
     *              source to try to find the proper default button and others to
     *              create an event to send to the default button's actionPerformed method.
     */
    public void executeDefaultButtonAction(ActionEvent event);
  }

  /**
   * A keyListener for OK and Escape keys.
   */
  static private class OKEscapeKeyListener extends KeyAdapter {
    
    private Container container;
    private DefaultButtonExecutor executor;
    
    public OKEscapeKeyListener(Container container, DefaultButtonExecutor executor) {
      this.container = container;
      this.executor = executor;
    }
    
    /**
     * keyTyped compares characters with key codes. Escape types char 27 and Enter types '\n',
     * which match VK_ESCAPE and VK_ENTER.
     */
    public void keyTyped(KeyEvent e) {
      
      char inChar = e.getKeyChar();
      if (inChar == KeyEvent.VK_ESCAPE) {
        // The window ancestor must be a JDialog. Escape closes it without running any action.
        JDialog escapeDialog = (JDialog) getWindowAncestor(container);
        escapeDialog.dispose();
      }
      if (inChar == KeyEvent.VK_ENTER) {
        JDialog enterDialog = (JDialog) getWindowAncestor(container);
        // The root pane is the event source so the executor can find the dialog's default button
        // from it.
        ActionEvent event = new ActionEvent(enterDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, null);
        executor.executeDefaultButtonAction(event);
      }
    }
  }
  
  /**
   * Adds an OKEscapeKeyListener to the provided container and its sub-containers.
   * 
   * @param container The container to which to add the keyListener.
   * @param executor The executor that knows how to kickoff the defaultButton of the container 
   *                 that contains this container.
   */
  public static void addOKEscapeKeyListener(Container container, DefaultButtonExecutor executor) {
    // One listener instance is shared by every descendant. The container itself does not get the
    // listener.
    addKeyListener(container, new OKEscapeKeyListener(container, executor));
  }
}
