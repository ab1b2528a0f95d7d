/*
 * Builds the label and value widget that show or pick an estimation method, drawing the available
 * and current methods from an EstimationMethodInfo. The components are created lazily on the first
 * getLabel or getComponent call. The value is shown either as a combo box or as a read-only label,
 * and both are kept in step through setSelectedEstimationMethod. getSelectedEstimationMethod reads
 * back from whichever of the two has been placed in a container.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ETSFitEstMethodTypeUIValues;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.EstimationMethodInfo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A class managing the Estimation Method label and combo box components for
 * the Model Editor.
 * 
 */
public class EstimationMethodComponents {
  private JLabel _label = null;
  private JComboBox _estTypeCB = null;
  private JLabel _estTypeL = null;
  /** The object used to obtain the estimation methods */
  private EstimationMethodInfo _einfo = null;
  private boolean _editable = false;

  static {
    // Loads the bundle that the ResourceManager.getString lookups in initComponent rely on.
    ResourceManager.loadBundle(ModelEditorResultKeys.class);
  }
  
  /**
   *  
   * @param einfo The source of the available and current estimation methods.
   * @param editable Indicates if association estimation methods can be changed.
   */
  public EstimationMethodComponents(
			EstimationMethodInfo einfo, boolean editable) {
    _einfo = einfo;
    _editable = editable;
  }

	public JLabel getLabel() {
		if (_label != null) {
			return _label;
		}
		initComponent();
		return _label;
	}

	public JComponent getComponent() {
		if (_estTypeL == null) {
			initComponent();
		}
		// The combo is offered only when editing is allowed and there is a real choice; with one
		// or zero methods the plain label is returned.
		if (_editable && (_estTypeCB.getItemCount() > 1)) {
			return _estTypeCB;
		} else {
			return _estTypeL;
		}
	}

  private void initComponent()  {

  	_label = new JLabel(
				ResourceManager.getString(
						"CommonStrLabelSep.fmt.txt", 
						ResourceManager.getString("ME.EstimationMethod.txt")));
  	
  	_estTypeCB = new JComboBox();
  	_estTypeCB.setRenderer(new ComboRenderer());
  	
  	_estTypeL = new JLabel();
  	
    // Each combo selection is copied into the label text, so both widgets always show the same
    // method.
    _estTypeCB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setSelectedEstimationMethod(
         (ETSFitEstMethodType)_estTypeCB.getSelectedItem());
      }
    });
  	  	
    // Without an info source the combo stays empty and the label stays blank.
    if (_einfo==null)  {
      return;
    }
    List methods = _einfo.getAvailableEstimationTypes();
    if (methods != null) {
      for(int i=0;i<methods.size();i++) {
        _estTypeCB.addItem(methods.get(i));
      }
    }
    // Adding the first item makes the combo select it, so the current type is applied last to
    // override that default.
    ETSFitEstMethodType etype = _einfo.getCurrentEstimationType();
    
    setSelectedEstimationMethod(etype);
  } 
  
  public void setSelectedEstimationMethod(ETSFitEstMethodType estimationMethod) {
  	// Falls back to "unknown" when the method is null or has no UI text.
  	String methodName = "unknown";
  	
  	if (estimationMethod!=null) {
      methodName = ETSFitEstMethodTypeUIValues.getUIValue(estimationMethod);
    }
  	if (methodName==null) {
      methodName = "unknown";
    }
  	if (_estTypeL!=null) {
  	  _estTypeL.setText(methodName);
	}

  	 // A null method updates only the label; the combo keeps its previous selection.
  	 if (_estTypeCB!=null && estimationMethod != null) {
  	 	_estTypeCB.setSelectedItem(estimationMethod);
  	 }
  }
  
  public ETSFitEstMethodType getSelectedEstimationMethod() {
  	
  	// Throws if neither getLabel nor getComponent has run, since both widgets are still null until
  	// then.
  	if (_estTypeCB.getParent()!=null) {
  	  return (ETSFitEstMethodType)_estTypeCB.getSelectedItem();  		
  	}
  	else if (_estTypeL.getParent()!=null) {
  	  String etext = _estTypeL.getText();
  	  if (etext==null || etext.trim().length()==0) { 
  	    return null;
  	  }
  	  try {
  		// Maps the shown text back to a type; text that lookup rejects yields null instead of an
  		// exception.
  		return ETSFitEstMethodType.lookup(etext);
  	  } 
  	  catch (IllegalArgumentException iae) {
  	    return null;
  	  }
  	}
  	else {
      return null;
    }
  }
  
  /**
   * A list cell renderer for estimation method code values.
   */
  protected class ComboRenderer extends DefaultListCellRenderer  {
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)  {
      super.getListCellRendererComponent(list, value, index, isSelected,
          cellHasFocus);
      // Only method types get UI text, with an empty string when none exists; any other value
      // keeps the default rendering.
      if (value instanceof ETSFitEstMethodType)  {
      	String text = ETSFitEstMethodTypeUIValues.
    	getUIValue((ETSFitEstMethodType)value);
        if (text != null)  {
          setText(text);
        }
        else  {
          setText("");
        }
      }
      return this;
    }
  }

}
