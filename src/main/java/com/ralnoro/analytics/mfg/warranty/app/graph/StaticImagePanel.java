package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ImageDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StaticImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A special panel that can display a static image view. It will create an
 * SWT image control and render it with the images from the view.
 */
public class StaticImagePanel extends AnalysisResultsPanel {

    /**
     * Holds every SWT Image this panel created, in display order. They are disposed explicitly
     * because SWT images are not freed with their labels.
     */
    private List _images = new ArrayList();
    private ScrolledComposite _scrollPanel;

    public StaticImagePanel(Composite parent, int style, int panelMode) {
        super(parent, style, panelMode);
        init();
    }

    /**
     * Returns the exportable control with the given id. For static images, the
     * components are actual image objects, and each id is the image's
     * hashcode.
     *
     * @param compId
     *            The component (Image) hashcode/id.
     * @return The image object or null if not found.
     */
    public Object getExportableControl(String compId) {
        // Linear scan that returns the first image whose decimal hashCode string equals compId. If
        // two images share a hash code, the earlier one wins.
        for (int i = 0; i < _images.size(); i++) {
            Image image = (Image) _images.get(i);
            if (Integer.toString(image.hashCode()).equals(compId)) {
                return image;
            }
        }
        return null;
    }

    protected void onViewDataChanged() {
        layoutUI();
    }

    protected void onDispose() {
        // Labels and images are released before the scroll panel goes, so no image is still held
        // once its label is gone.
        disposeAllImages();
        _images = null;
        _scrollPanel.dispose();
    }

    private void init() {
        // initialize the parent panel layout
        GridLayout layout = new GridLayout();
        // Zero margins let the scroll panel fill the whole panel.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        // create the scrolled composite that will hold our content panel
        _scrollPanel = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
        _scrollPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Expanding both ways stretches the content to the viewport until setMinSize is reached.
        // After that, the scrollbars take over.
        _scrollPanel.setExpandHorizontal(true);
        _scrollPanel.setExpandVertical(true);

        // initialize the content panel and set it as the scroll panel's content
        layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;

        Composite contentPanel = new Composite(_scrollPanel, SWT.NONE);
        contentPanel.setLayout(layout);
        contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        _scrollPanel.setContent(contentPanel);
    }

    private void layoutUI() {
        // Rebuilds the view from scratch: the old labels and images are dropped, then new ones are
        // made from the current view data.
        disposeAllImages();
        createImages();

        // force a layout of the UI and resize the scroll panel minimum size
        // to match the content panel's new size
        layout(true, true);
        // Measured after layout so the minimum size reflects the new labels. Content larger than
        // the viewport then scrolls instead of being clipped.
        _scrollPanel.setMinSize(getContentPanel().computeSize(-1, -1, true));
    }

    private void disposeAllImages() {
        // delete all the image labels from the content panel
        Composite contentPanel = getContentPanel();

        Control[] children = contentPanel.getChildren();

        // Labels are disposed before the images they display, so no live label ever shows a
        // disposed image.
        for (int i = 0; i < children.length; i++) {
            children[i].dispose();
        }

        // dispose all previous images
        Iterator iter = _images.iterator();

        while(iter.hasNext()) {
            Image image = (Image) iter.next();
            image.dispose();
        }

        _images.clear();
    }

    /**
     * Requires the view data to be a StaticImageView. Labels are added in the view's image order,
     * and the default one-column grid stacks them vertically.
     */
    private void createImages() {
        Composite contentPanel = getContentPanel();
        StaticImageView view = (StaticImageView) getViewData();
        List images = view.getImages();
        Iterator iter = images.iterator();

        while(iter.hasNext()) {
            // retrieve the image as a byte array and create the SWT image
            // object from the byte array
            ImageDescriptor imageDesc = (ImageDescriptor) iter.next();
            byte[] imageAsByteArray = view.getImageAsByteArray(imageDesc.getId());
            Image img = createImage(imageAsByteArray);

            // save the SWT image object
            _images.add(img);

            // create a label to hold the image
            Label imgLabel = new Label(contentPanel, SWT.BORDER);
            imgLabel.setImage(img);
        }
    }

    private Image createImage(byte[] imageAsByteArray) {
        ByteArrayInputStream istream = new ByteArrayInputStream(imageAsByteArray);
        // The image is fully decoded from the stream here, so the stream can be closed right
        // after.
        Image image = new Image(getDisplay(), istream);

        try {
            istream.close();
        } catch(IOException e) {
            // A close failure is only printed; the decoded image is still returned.
            e.printStackTrace();
        }

        return image;
    }

    private Composite getContentPanel() {
        return (Composite) _scrollPanel.getContent();
    }

    public boolean setFocus() {
        boolean result = super.setFocus();

        // When the scroll panel exists, its focus result replaces the one from super.
        if (_scrollPanel != null) {
            result = _scrollPanel.setFocus();
        }

        return result;
    }
}
