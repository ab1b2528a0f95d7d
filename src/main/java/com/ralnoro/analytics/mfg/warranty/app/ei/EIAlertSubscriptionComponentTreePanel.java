package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.commons.MutableTreeNode;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldSeqNoComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponent;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * An instance of this panel displays a hierarchy of the alert subscription
 * components and their fields using a tree viewer.  The hierarchy may look like this:
 * 
 * <ul>
 * <li><b>Retailer</b></li>
 * <ul>
 * <li>Region</li>
 * <li>Dealer Code</li>
 * </ul>
 * 
 * <li><b>Repair Region</b></li>
 * <ul>
 * <li>Region</li>
 * <li>State</li>
 * </ul>
 * </ul>
 * 
 * The member attributes of the components themselves are not displayed here.
 */
public class EIAlertSubscriptionComponentTreePanel extends Composite
{
	/**
	 * The tree viewer that displays the component hierarchy.
	 */
	private TreeViewer _treeViewer;
	
	/**
	 * Simply a flag that lets this class know if it is enabled (i.e., active status).  This is used
	 * to toggle the icons that are shown (active and inactive).
	 */
	private boolean _enabled;
	
	/**
	 * Constructs the panel.
	 * @param parent the parent widget.  Cannot be null.
	 * @param style the SWT style.
	 */
	public EIAlertSubscriptionComponentTreePanel (Composite parent, int style)
	{
		super (parent, style);
		setLayout(new FillLayout());
		// SWT.SINGLE means getFirstElement of a selection is the whole selection, which the
		// selection helpers below rely on.
		_treeViewer = new TreeViewer (this, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		_treeViewer.setContentProvider(new TreeNodeContentProvider());
		_treeViewer.setLabelProvider(new TreeNodeLabelProvider());
		// Hash lookup maps elements to tree items by equals/hashCode, so node equality must not
		// change while the node is displayed.
		_treeViewer.setUseHashlookup(true);
	}	// constructor
	
	/**
	 * Adds a selection changed listener to this panel.
	 * @param l the listener.  Cannot be null.
	 */
	public void addSelectionChangedListener (ISelectionChangedListener l)
	{
		_treeViewer.addSelectionChangedListener(l);
	}	// addSelectionChangedListener
	
	/**
	 * Removes a selection changed listener from this panel.
	 * @param l the listener.  Cannot be null.
	 */
	public void removeSelectionChangedListener (ISelectionChangedListener l)
	{
		_treeViewer.removeSelectionChangedListener(l);
	}	// removeSelectionChangedListener    
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Control#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		// The flag is set before refresh so the label provider picks the active or grayed icons
		// for the new state.
		_enabled = enabled;
		super.setEnabled(enabled);
		refresh ();
	}	// setEnabled

	/**
	 * Sets the alert subscription to be displayed in the tree viewer.  If the cache object's 
	 * component holder is null, then the tree is populated with the subscription 
	 * node only--i.e., it shows the root node of the tree but no components.
	 * @param cacheObj the cache object that wraps the subscription and its components.  Cannot be null.
	 */
	public void setSubscriptionCacheObject (EIAlertSubscriptionCacheObject cacheObj)
	{
		// the top-most node is the subscription node, whose children are the components.
		// the components' children are the input fields.
		MutableTreeNode subscriptionNode = new MutableTreeNode (cacheObj);
		// With a null component holder this list is empty, and the tree shows only the
		// subscription node.
		List components = cacheObj.getSubscriptionComponents();
		// the components are sorted by their sequence number...
		Collections.sort(components);
		// the input fields are sorted by their sequence number as well...
		InputFieldSeqNoComparator fieldComparator = new InputFieldSeqNoComparator();
		Iterator itr1 = components.iterator();
		while (itr1.hasNext())
		{
			EIAlertSubscriptionComponent component = (EIAlertSubscriptionComponent)itr1.next();
			MutableTreeNode componentNode = new MutableTreeNode (component);
			List inputFields = component.getInputFields();
			// Fields are ordered by their own sequence numbers, independent of the component
			// order.
			Collections.sort(inputFields,fieldComparator);
			Iterator itr2 = inputFields.iterator();
			while (itr2.hasNext())
			{
				InputField field = (InputField)itr2.next();
				MutableTreeNode fieldNode = new MutableTreeNode (field);
				componentNode.addNode(fieldNode);
			}
			subscriptionNode.addNode(componentNode);
		}
		// The input is always an array of one root node. The other methods cast getInput() to
		// TreeNode[] and rely on this.
		TreeNode[] nodes = new TreeNode[] {subscriptionNode};
		_treeViewer.setInput(nodes);
		// Expanding everything makes all fields visible without the user opening each component.
		_treeViewer.expandAll();
		_treeViewer.refresh();
	}	// setSubscriptionCacheObject
	
	/**
	 * Clears the tree of the current subscription.
	 */
	public void clear ()
	{
		// A null input empties the tree. The lookup methods guard against this by checking
		// topNodes for null.
		_treeViewer.setInput(null);
		refresh ();
	}	// clear
 
    /**
     * Retrieves the subscription cache object from the top level tree node.
     * @return an {@link EIAlertSubscriptionCacheObject EIAlertSubscriptionCacheObject} object,
     * or null if not found.
     */
	public EIAlertSubscriptionCacheObject getSubscriptionCacheObject ()
	{
		TreeNode[] topNodes = (TreeNode[])_treeViewer.getInput();
		if (topNodes != null && topNodes.length > 0)
		{
			// The value is checked again before the cast so that a node holding some other type
			// yields null instead of a ClassCastException.
			TreeNode node = ((MutableTreeNode)topNodes[0]).findNode(EIAlertSubscriptionCacheObject.class);
			if (node != null && node.getValue() instanceof EIAlertSubscriptionCacheObject)
				return (EIAlertSubscriptionCacheObject)node.getValue();		
		}
		return null;
	}	// getSubscriptionCacheObject
	
	/**
	 * Retrieves the current tree viewer selection.
	 * @return the structured selection object.
	 */
	public IStructuredSelection getSelection ()
	{
		return (IStructuredSelection)_treeViewer.getSelection();
	}	// getSelection
 
 	/**
 	 * Retrieves the node value from a given structured selection object.
 	 * @param sel the structured selection object.
 	 * @return the node value, or null if the selection object is null or the selection object has no nodes.
 	 */
 	public static Object getValueFromSelection (IStructuredSelection sel)
 	{
 		if (sel != null)
 		{
	 		TreeNode node = (TreeNode)sel.getFirstElement();
	 		if (node != null)
	 			return node.getValue();
	 		else
	 			return null;
 		}
 		else
 			return null;
 	}	// getValueFromSelection
 
 	/**
 	 * Retrieves the node value of the current selection.
 	 * @return the node value, or null if the current selection is null or the selection object has no nodes.
 	 */
 	public Object getSelectedValue ()
 	{
 		IStructuredSelection sel = getSelection();
 		return getValueFromSelection(sel);
 	}	// getSelectedValue
 	
    /**
     * Retrieves the component of the currently selected field.  Each field should have
     * only one parent, the component node.  
     * @return an {@link EIAlertSubscriptionComponent EIAlertSubscriptionComponent} object.
     * May be null if there is no current selection or if the current selection is not
     * an {@link InputField InputField} object.
     */
	public EIAlertSubscriptionComponent getComponentOfSelectedField ()
	{
		// Fields are only ever added under component nodes in setSubscriptionCacheObject, so a
		// field node's parent is assumed to hold a component. Any other parent would fail the
		// cast.
		IStructuredSelection sel = (IStructuredSelection)_treeViewer.getSelection();
		TreeNode node = (TreeNode)sel.getFirstElement();
		if (node != null && node.getValue() instanceof InputField)
		{
			// the component node should be the only or first parent...
			TreeNode parentNode = node.getParent();
			EIAlertSubscriptionComponent component = (EIAlertSubscriptionComponent)parentNode.getValue();
			return component;
		}
		else
			return null;
	}	// getComponentOfSelectedField
	
	/**
	 * Selects the given component node.  This method will search the current tree for the
	 * node that contains the given component.  If found, the node is selected.
	 * @param component the component to select.  If null, this method does
	 * nothing.
	 */
	public void selectComponent (EIAlertSubscriptionComponent component)
	{
		// A null component leaves the current selection unchanged.
		if (component != null)
		{
			TreeNode[] topNodes = (TreeNode[])_treeViewer.getInput();
			for (int i = 0; topNodes != null && i < topNodes.length; i++)
			{
				TreeNode componentNode = ((MutableTreeNode)topNodes[i]).findNode(component);
				if (componentNode != null)
				{
					EIAlertSubscriptionComponent c = (EIAlertSubscriptionComponent)componentNode.getValue();
					if (c.equals (component))
					{
						// Passing true reveals the node, scrolling the tree if needed.
						_treeViewer.setSelection(new StructuredSelection (componentNode),true);
						return;
					}
				}
			}
		}
	}	// selectComponent
	
	/**
	 * Selects the given selection object.
	 * @param sel the selection object.  Cannot be null.
	 */
	public void select (IStructuredSelection sel)
	{
		_treeViewer.setSelection(sel);
	}	// select
	
	/**
	 * Selects the given input field.  This method searches the current tree for the
	 * node that contains the given input field.  If found, the node is selected.
	 * @param field the input field to select.  If null, this method does
	 * nothing.
	 */
	public void selectInputField (InputField field)
	{
		if (field != null)
		{
			TreeNode[] topNodes = (TreeNode[])_treeViewer.getInput();
			for (int i = 0; topNodes != null && i < topNodes.length; i++)
			{
				TreeNode fieldNode = ((MutableTreeNode)topNodes[i]).findNode(field);
				if (fieldNode != null)
					_treeViewer.setSelection(new StructuredSelection (fieldNode),true);
			}
		}
	}	// selectInputField
	
	/**
	 * Selects the first component node in the tree.
	 * (In the example hierarchy earlier, "Retailer" is the first component node.) See also
	 * {@link #selectFirstField() selectFirstField}, which selects the first field node
	 * (i.e., "Region").
	 */
	public void selectFirstComponent ()
	{
		TreeNode[] topNodes = (TreeNode[])_treeViewer.getInput();
		for (int i = 0; topNodes != null && i < topNodes.length; i++)
		{
			TreeNode firstComponentNode = ((MutableTreeNode)topNodes[i]).findNode(EIAlertSubscriptionComponent.class);
			if (firstComponentNode != null)
			{
				_treeViewer.setSelection(new StructuredSelection (firstComponentNode),true);
				// Stops at the first match, so only one node is selected.
				break;
			}
		}
	}	// selectFirstComponent
	
	/**
	 * Selects the first field node in the tree viewer.
	 */
	public void selectFirstField ()
	{
		TreeNode[] topNodes = (TreeNode[])_treeViewer.getInput();
		for (int i = 0; topNodes != null && i < topNodes.length; i++)
		{
			// Relies on findNode returning the first field in tree order, which is the sort order
			// set in setSubscriptionCacheObject.
			TreeNode firstFieldNode = ((MutableTreeNode)topNodes[i]).findNode(InputField.class);
			if (firstFieldNode != null)
			{
				_treeViewer.setSelection(new StructuredSelection (firstFieldNode),true);
				break;
			}
		}
	}	// selectFirstField
	
	/**
	 * Clears any selections in the tree viewer.
	 */
	public void clearSelections ()
	{
		// An empty selection clears the highlight and notifies the selection listeners.
		_treeViewer.setSelection(StructuredSelection.EMPTY);
	}	// clearSelections
 
	/**
     * Delegates to the tree viewer's refresh method.
     */
    public void refresh ()
    {
    	_treeViewer.refresh();
    }	// refresh
    
    /**
     * Expands the tree.
     */
    public void expand ()
    {
    	_treeViewer.expandAll();
    }	// expand
	
    /**
     * Checks whether an {@link InputField InputField} object is currently selected in this
     * panel's tree viewer.
     * @param f the input field.
     * @return true if this field is selected.  false otherwise.
     */
    private boolean isFieldSelected (InputField f)
    {
		IStructuredSelection sel = (IStructuredSelection)_treeViewer.getSelection();
		TreeNode node = (TreeNode)sel.getFirstElement();
		if (node != null)
		{
			Object nodeValue = node.getValue();
			if (nodeValue instanceof InputField)
				return nodeValue.equals(f);
		}
		return false;
    }    // isFieldSelected
	
	/**
	 * This label provider supplies labels to tree nodes that
	 * contain alert subscriptions and input fields.
	 */
	private class TreeNodeLabelProvider extends LabelProvider implements IColorProvider
	{
		/**
		 * Image used to represent an active hierarchical node.
		 */
		private Image _folderImage;
    
		/**
		 * Used to represent an inactive hierarchical node.
		 */
		private Image _folderImageGrayed;
		
		/**
		 * Image used to represent an active input field.
		 */
		private Image _attributeImage;
		
		/**
		 * Used to represent an inactive input field.
		 */
		private Image _attributeImageGrayed;
		
		/**
		 * Image used to represent an active input field for which input has been specified.
		 */
		private Image _attributeImageComplete;
		
		/**
		 * Used to represent an inactive input field for which input has been specified.
		 */
		private Image _attributeImageCompleteGrayed;
        
		/**
		 * Constructs the label provider.
		 */
		TreeNodeLabelProvider ()
		{
			_folderImage = SWAPlugin.getImage ("icons/Folder.gif");
			// The grayed variants are derived from the active icons with SWT.IMAGE_DISABLE, so
			// they always match their source images.
			_folderImageGrayed = new Image (_folderImage.getDevice(), _folderImage, SWT.IMAGE_DISABLE);
			_attributeImage = SWAPlugin.getImage ("icons/Attributes.gif");
			_attributeImageGrayed = new Image (_attributeImage.getDevice(), _attributeImage, SWT.IMAGE_DISABLE);
			// The complete icon is the attribute icon with the completion overlay on top.
			_attributeImageComplete = AppUtil.createImage ("icons/Attributes.gif","icons/Complete_overlay.gif");
			_attributeImageCompleteGrayed = new Image (_attributeImageComplete.getDevice(), _attributeImageComplete, SWT.IMAGE_DISABLE);
		}	// constructor

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
		 */
		public void dispose ()
		{
			// Only the images created here are disposed; the plugin and cached images are shared.
			_folderImageGrayed.dispose();
			_attributeImageGrayed.dispose();
			_attributeImageCompleteGrayed.dispose();
			super.dispose();
		}	// dispose
        
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
		 */
		public Image getImage (Object element)
		{
			Image image = null;
			// Every element is a TreeNode because the viewer uses TreeNodeContentProvider.
			Object nodeValue = ((TreeNode)element).getValue();
			if (nodeValue instanceof EIAlertSubscriptionCacheObject)
				image = (_enabled) ? _folderImage : _folderImageGrayed;
			else if (nodeValue instanceof EIAlertSubscriptionComponent)
				image = (_enabled) ? _folderImage : _folderImageGrayed;
			else if (nodeValue instanceof InputField)
			{
				// if the field's current values is empty, then we reckon that something has not been selected yet...
				if (((InputField)nodeValue).getCurrentValues().isEmpty ())
					image = (_enabled) ? _attributeImage : _attributeImageGrayed;
				else
					image = (_enabled) ? _attributeImageComplete : _attributeImageCompleteGrayed;
			}
			return image;
		}	// getImage
        
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
		 */
		public String getText (Object element)
		{
			Object nodeValue = ((TreeNode)element).getValue();
			String rval;
			if (nodeValue instanceof EIAlertSubscriptionCacheObject)
				rval = ((EIAlertSubscriptionCacheObject)nodeValue).getSubscription().getRunGroupName();
			else if (nodeValue instanceof InputField)
				rval = ((InputField)nodeValue).getLabel();
			else if (nodeValue instanceof EIAlertSubscriptionComponent)
				rval = ((EIAlertSubscriptionComponent)nodeValue).getName();
			else
				rval = "";
			return rval;
		}	// getText
        
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IColorProvider#getForeground(java.lang.Object)
		 */
		public Color getForeground(Object element)
		{
			// Null tells the viewer to use its default colors.
			return null;
		}	// getForeground
        
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IColorProvider#getBackground(java.lang.Object)
		 */
		public Color getBackground(Object element)
		{
			return null;
		}	// getBackground
	}	// TreeNodeLabelProvider
	
	/**
	 * A listener interface for this panel.
	 */
	public interface EIAlertSubscriptionComponentTreeListener
	{
	    /**
	     * Called when the alert subscription is selected in the user interface panel.
	     * @param cacheObj the alert subscription cache object wrapper.  Never null.
	     */
	    public void onSubscriptionSelection (EIAlertSubscriptionCacheObject cacheObj);
	    
	    /**
	     * Called when the alert subscription's component is selected in the user interface panel.
	     * @param component an {@link EIAlertSubscriptionComponent EIAlertSubscriptionComponent} object.
	     * Never null.
	     */
	    public void onComponentSelection (EIAlertSubscriptionComponent component);
	    
	    /**
	     * Called when an alert subscription's input field is selected in the user interface panel.
	     * @param field the input field.  Never null.
	     * @param holder the holder containing the field meta data (range).  May be null.
	     */
	    public void onFieldSelection (InputField field, InputFieldHolder holder);
	}	// EIAlertSubscriptionComponentTreeListener
}	// EIAlertSubscriptionComponentTreePanel
