/*
 * Builds one image by drawing a base image and then each layer on top of it, in the order the
 * layers are held. The base image is created from its descriptor when the size is first asked for
 * or when drawing starts, and its bounds become the composite size. It is disposed as soon as
 * drawing ends, so the next request loads it again.
 */
package com.ralnoro.solutions.rcp.commons.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class LayeredImageDescriptor extends CompositeImageDescriptor {
	private static final Point DEFAULT_ORIGIN = new Point(0, 0);
	
	private ImageDescriptor _baseImageDescriptor;
	private Image _baseImage;
	private Point _sizeOfImage;
	private List<ImageDescriptor> _imageLayers;
	
	public LayeredImageDescriptor(ImageDescriptor baseImageDescriptor) {
		super();
		
		Assert.isNotNull(baseImageDescriptor);
		_baseImageDescriptor = baseImageDescriptor;
	}

	public LayeredImageDescriptor(ImageDescriptor baseImageDescriptor,
			ImageDescriptor layer) {
		this(baseImageDescriptor);
		addLayer(layer);
	}

	public LayeredImageDescriptor(ImageDescriptor baseImageDescriptor,
			ImageDescriptor[] layers) {
		this(baseImageDescriptor);
		setLayers(layers);
	}
	
	@Override
	protected void drawCompositeImage(int width, int height) {
		// Reuses the base image that getSize created, or creates it here if there is none yet.
		if (_baseImage == null)
			initializeBaseImage();

		//Always draw our first image as our base image
		drawImage(_baseImage.getImageData(), 0, 0);
		
		//Now go through our layers and draw them
		if (_imageLayers != null) {
			for (Iterator<ImageDescriptor> iterator = _imageLayers.iterator(); iterator.hasNext();) {
				ImageDescriptor layer = iterator.next();
				
				// Subclasses can move a layer by overriding getLayerOrigin; by default every layer
				// starts at the top-left corner of the base image.
				Point drawOrigin = getLayerOrigin(layer);
				
				drawImage(layer.getImageData(), drawOrigin.x, drawOrigin.y);
			}
		}
		
		// Clears both the image and the size, so the next getSize or draw loads the base image
		// again.
		disposeBaseImage();
	}

	protected Point getLayerOrigin(ImageDescriptor layer) {
		return DEFAULT_ORIGIN;
	}
	
	private void initializeBaseImage() {
		_baseImage = _baseImageDescriptor.createImage();
		_sizeOfImage = new Point(_baseImage.getBounds().width, _baseImage.getBounds().height);
	}
	
	private void disposeBaseImage() {
		if (!_baseImage.isDisposed())
			_baseImage.dispose();
		_baseImage = null;
		_sizeOfImage = null;
	}
	
	@Override
	protected Point getSize() {
		if (_sizeOfImage == null)
			initializeBaseImage();
		
		return _sizeOfImage;
	}
	
	public Image getImage() {
		return createImage();
	}
	
	public ImageDescriptor[] getLayers() {
		if ((_imageLayers == null) || _imageLayers.isEmpty())
			return new ImageDescriptor[0];
		
		ImageDescriptor[] layers = new ImageDescriptor[_imageLayers.size()];
		return _imageLayers.toArray(layers);
	}
	
	public void addLayer(ImageDescriptor layer) {
		if (_imageLayers == null)
			_imageLayers = new ArrayList<ImageDescriptor>(1);
		
		// Duplicates by equals are skipped, so adding the same descriptor twice draws it once.
		if (!_imageLayers.contains(layer))
			_imageLayers.add(layer);
	}
	
	protected void removeLayer(ImageDescriptor layer) {
		if (_imageLayers != null)
			_imageLayers.remove(layer);
	}
	
	public void setLayers(ImageDescriptor[] layers) {
		// Replaces any earlier layers and, unlike addLayer, keeps duplicates; a null array throws
		// NullPointerException here.
		_imageLayers = new ArrayList<ImageDescriptor>(layers.length);
		_imageLayers.addAll(Arrays.asList(layers));
	}
}
