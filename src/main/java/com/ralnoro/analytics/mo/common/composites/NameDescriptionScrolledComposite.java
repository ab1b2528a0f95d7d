package com.ralnoro.analytics.mo.common.composites;

import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

/**
 * Scrolled composite with a name and description composite
 *
 */
@SuppressWarnings("restriction")
public class NameDescriptionScrolledComposite extends ScrolledComposite {
    
    /**
     * The only content of this scrolled composite, created once in the constructor.
     */
    private NameDescriptionComposite nameComposite;
    
    /**
     * Construct a scrolled composite with the name description composite in it
     *   
     * @param parent - the parent composite
     * @param style - ui style bits
     * @param margins - size to set for the margins
     * @param name - default name that is displayed
     * @param description - default description that is displayed
     * @param nameChangedAndValidObserver - observer notified when name or description is changed
     */
    public NameDescriptionScrolledComposite(Composite parent, int style, int margins,String name, String description, IPropertyChangeObserver nameChangedAndValidObserver) {
        super(parent, style);
        
        // Layout the components
        layoutComponents(margins, name, description, nameChangedAndValidObserver);
    }
    
 
    /**
     * Layout components
     * 
     * @param margins - size to set for the margins
     * @param name - default name that is displayed
     * @param description - default description that is displayed
     * @param nameChangedAndValidObserver - observer notified when name or description is changed
     */
    private void layoutComponents(int margins, String name, String description, IPropertyChangeObserver nameChangedAndValidObserver) {
        // With both flags set, the content stretches to fill the viewport. Scroll bars appear only
        // when the viewport is smaller than the minimum size set below.
        this.setExpandHorizontal(true);
        this.setExpandVertical(true);
        // NAME DESCRIPTION PANEL
        
        // create the new name + desc composite       
        nameComposite = new NameDescriptionComposite(this, SWT.NONE, margins, name,description);
        // Attached after construction, so filling in the initial name and description does not
        // notify the observer.
        nameComposite.addModifyListener(nameChangedAndValidObserver);
        this.setContent(nameComposite);
        // The minimum size is taken once, from the content's preferred size with the initial
        // values in place.
        this.setMinSize(nameComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));


    }
    
    
    /**
     * Returns the trimmed name from the inner composite.
     */
    public String getName(){
       return nameComposite.getNewName();
    }
    
    public String getDescription(){
        return nameComposite.getNewDescription();
    }

}
