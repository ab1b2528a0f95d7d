package com.ralnoro.analytics.eminer.controls;

import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

/**
 * Makes the control that a Control element, or a ControlDTO, describes.
 */
public interface ControlFactory {

	public Control newControl(Element element);

	public Control newControl(ControlDTO controlDto);
}
