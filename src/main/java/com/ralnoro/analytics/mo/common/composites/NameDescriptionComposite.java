package com.ralnoro.analytics.mo.common.composites;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Displays name and long description input fields.
 */
@SuppressWarnings("restriction")
public class NameDescriptionComposite extends Composite { 
    
    /** The default description label. */
    public final static String DESCRIPTION = Messages.NameDescriptionComposite_DESCRIPTION_LABEL_txt;

    /** The default name label. */
    public final static String NAME = Messages.NameDescriptionComposite_NAME_LABEL_txt;

    /**
     * Defaults to the shared message texts. Only the constructor that takes label texts replaces
     * them, and it must do so before layoutComponents builds the labels.
     */
    private String nameLabelValue = NAME;
    private String descLabelValue = DESCRIPTION;
    
    /**
     * Both text fields are created during construction, so every public method below can use them
     * once a constructor has returned.
     */
    private Text nameText;
    private Text descText;
    
    /**
     * Creates the Name Description Section composite with empty name and description.
     * @param parent the parent composite to contain the Name/Description controls
     * @param style Style for this composite
     * @param margin Margin to set for this composite
     * 
     */
    public NameDescriptionComposite(Composite parent, int style, int margin) {
        // Empty strings rather than null, because the initial values are passed straight to
        // Text.setText.
        this(parent, style, margin, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }


    /**
     * Creates the Name Description Section composite.
     * @param parent the parent composite to contain the Name/Description controls
     * @param style Style for this composite
     * @param margin Margin to set for this composite
     * @param name initial name value
     * @param description initial description value
     * 
     */
    public NameDescriptionComposite(Composite parent, int style, int margin, String name, String description) {
        super(parent, style);
        
        // Layout the components
        GridLayout layout = new GridLayout(1, false);
        
        // Set the layout margins and spacing
        layout.marginHeight = margin;
        layout.marginWidth = margin;
        // One value sets the outer margins on all four sides and the gap between the name block
        // and the description block. Horizontal spacing keeps its default, which has no effect in
        // a one-column grid.
        layout.verticalSpacing = margin;
        
        layoutComponents(layout, name, description);
    }

    /**
     * Creates the Name Description Section composite with empty name and description.
     * @param parent the parent composite to contain the Name/Description controls
     * @param style Style for this composite
     * @param marginLeft Left margin to set for this composite
     * @param marginRight Right margin to set for this composite
     * @param marginTop Top margin to set for this composite
     * @param marginBottom Bottom margin to set for this composite
     * @param verticalSpacing vertical spacing to set for this composite
     * 
     * 
     */
    public NameDescriptionComposite(Composite parent, int style, int marginLeft, int marginRight, int marginTop, int marginBottom, int verticalSpacing) {
        super(parent, style);
        
        // Layout the components
        GridLayout layout = new GridLayout(1, false);
        
        // Set the layout margins and spacing
        layout.marginLeft = marginLeft;
        // Per-side margins add to GridLayout's default marginWidth and marginHeight, which are
        // left unchanged here. For example, marginLeft 5 plus the default marginWidth of 5 gives
        // 10 pixels on the left.
        layout.marginRight = marginRight;
        layout.marginTop = marginTop;
        layout.marginBottom = marginBottom;
        layout.verticalSpacing = verticalSpacing;
        
        layoutComponents(layout, "", ""); //$NON-NLS-1$
    }
    
    /**
     * Creates the Name Description Section composite with empty name and description
     * and custom label texts.
     * @param parent the parent composite to contain the Name/Description controls
     * @param style Style for this composite
     * @param marginLeft Left margin to set for this composite
     * @param marginRight Right margin to set for this composite
     * @param marginTop Top margin to set for this composite
     * @param marginBottom Bottom margin to set for this composite
     * @param verticalSpacing vertical spacing to set for this composite
     * @param nameLabelText text for the name label
     * @param descLabelText text for the description label
     * 
     */
    public NameDescriptionComposite(Composite parent, int style, int marginLeft, int marginRight, int marginTop, int marginBottom, int verticalSpacing, String nameLabelText, String descLabelText) {
        super(parent, style);
        
        // Layout the components
        GridLayout layout = new GridLayout(1, false);
        
        // Set the layout margins and spacing
        layout.marginLeft = marginLeft;
        layout.marginRight = marginRight;
        layout.marginTop = marginTop;
        layout.marginBottom = marginBottom;
        layout.verticalSpacing = verticalSpacing;
        
        // set the label txt
        this.nameLabelValue = nameLabelText;
        // The label texts are stored before layoutComponents runs, because the label-creating
        // methods read these fields. Assigning them afterwards would leave the default texts
        // showing.
        this.descLabelValue = descLabelText;
        
        layoutComponents(layout, "", ""); //$NON-NLS-1$
    }
        
    /**
     * Enables/disables the Name/Description composite.
     * 
     * @param isEnabled
     *            true to enable, false to disable
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        // The text fields are set explicitly as well, so each field's own isEnabled state matches
        // the composite's.
        super.setEnabled(isEnabled);
        
        nameText.setEnabled(isEnabled);
        descText.setEnabled(isEnabled);
    }
    
    /**
     * Layout components of the Name Description composite.
     * 
     * @param layout
     *            the layout to use on this composite
     * @param name
     *            the initial name
     * @param description
     *            the initial description
     */
    private void layoutComponents(GridLayout layout, String name, String description) {
        // set layout
        this.setLayout(layout);
        // Fills the parent's width but keeps its natural height, and only has effect in a
        // GridLayout parent. The name block is created before the description block, and that
        // child order is the top-to-bottom order in the one-column grid.
        this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
                false));
        
        // create name composite
        createNameComposite(this, name);
        
        // create description composite
        createDescriptionComposite(this, description);
    }
    
    /**
     * Creates name composite.
     * 
     * @param parentComposite
     *            the parent composite to contain the name composite
     * @param name
     *            the name string
     * @returns the created composite
     */
    private Composite createNameComposite(Composite parentComposite, String name) {
        // create layout
        GridLayout layout = new GridLayout(1, false);
        
        // set layout properties
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        
        // create name composite
        Composite nameComposite = new Composite(parentComposite, SWT.NONE);
        // Zero margins and spacing keep the label directly on its field and leave all spacing to
        // the outer layout.
        nameComposite.setLayout(layout);
        nameComposite.setLayoutData(new GridData(SWT.FILL,
                SWT.FILL, true, false));
        
        // create the label and text
        createNameLabel(nameComposite);
        // The label is added before the field so it sits above it. This call also assigns
        // nameText, which setEnabled, addModifyListener and getNewName rely on.
        createNameText(nameComposite, name);
        return nameComposite;
    }
    
    /**
     * Creates Name label.
     * 
     * @param parentComposite
     *            the parent composite to contain the name label
     */
    private void createNameLabel(Composite parentComposite) {
        // create layout
        GridLayout layout = new GridLayout(1, false);
        
        // set layout properties
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        
        // create label composite
        Composite labelComposite = new Composite(parentComposite, SWT.NONE);
        // The label has its own composite with no layout data, so it keeps its preferred size.
        labelComposite.setLayout(layout);
        
        // create name label
        Label nameLabel = new Label(labelComposite, SWT.NONE);
        nameLabel.setText(nameLabelValue);
    }
    
    /**
     * Creates Name text.
     * 
     * @param parentComposite
     *            the parent composite to contain the name text
     * @param name
     *            the name string
     */
    private void createNameText(Composite parentComposite, String name) {
        // create name text component
        nameText = new Text(parentComposite, SWT.BORDER);
        // The name is capped at 32 characters; setNameTextLimit can change this after
        // construction.
        nameText.setTextLimit(32);
        nameText.setText(name);
        GridData nameGD = new GridData(SWT.FILL,
                SWT.TOP, true, false);
        nameText.setLayoutData(nameGD);
    }
    
    /**
     * Creates description composite.
     * 
     * @param parentComposite
     *            the parent composite to contain the description composite
     * @param description
     *            the description string
     */
    private void createDescriptionComposite(Composite parentComposite, String description) {
        
        // create layout
        GridLayout layout = new GridLayout(1, false);
        
        // set layout properties
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        
        // create description composite
        Composite descriptionComposite = new Composite(parentComposite, SWT.NONE);
        descriptionComposite.setLayout(layout);
        descriptionComposite.setLayoutData(new GridData(SWT.FILL,
                SWT.FILL, true, false));
        
        // create description label
        Label descLabel = new Label(descriptionComposite, SWT.NONE);
        descLabel.setText(descLabelValue);
        
        GridData descLabelGD = new GridData(SWT.BEGINNING,
                SWT.BOTTOM, false, false);
        // The label stays at its natural size, anchored bottom-left, so the text field below takes
        // the full width.
        descLabel.setLayoutData(descLabelGD);
        
        // create description text component
        descText = new Text(descriptionComposite, SWT.V_SCROLL | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.WRAP);
        // The description is capped at 256 characters.
        descText.setTextLimit(256);
        descText.setText(description);
        
        GridData descGD = new GridData(SWT.FILL,
                SWT.FILL, true, false);
        // A 60-pixel height hint with no vertical grab fixes the visible height. Longer text
        // scrolls inside the field instead of growing the composite.
        descGD.heightHint = 60;
        descText.setLayoutData(descGD);
    }
    
    /**
     * Adds a modify listener to both name and description text.
     * 
     * @param observer
     *            the observer to be notified when setting is changed.
     */
    public void addModifyListener(final IPropertyChangeObserver observer) {
        // The same observer goes on both fields, so it is called once per edit of either field.
        // propertyChanged gets no event detail, so the observer cannot tell which field changed.
        // Calling this method twice registers the observer twice, and it is then notified twice
        // per edit.
        nameText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                observer.propertyChanged();
            }
        });
        descText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                observer.propertyChanged();
            }
        });
    }

    /**
     * Leading and trailing whitespace is removed, so an all-blank entry returns an empty string.
     */
    public String getNewName() {
        return nameText.getText().trim();
    }
    
    /**
     * Trimmed the same way as the name.
     */
    public String getNewDescription() {
        return descText.getText().trim();
    }

    /**
     * Sets the maximum number of characters of the name text.
     * 
     * @param nameTextLimit
     *            the new text limit
     */
    public void setNameTextLimit(int nameTextLimit) {
        // Replaces the limit of 32 set at construction; the description limit is unaffected.
        nameText.setTextLimit(nameTextLimit);
    }
}
