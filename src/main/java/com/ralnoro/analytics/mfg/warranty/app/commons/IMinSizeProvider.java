package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.swt.graphics.Point;

/**
 * This interface should can be implemented by any classes that wish to provide a minimum
 * size that should take into account any sub controls.
 * <p>
 * <b>Note:</b> This is not meant to replace SWT computeSize method.  This this meant to be used
 * to provide an overall minimum size where SWT computeSize will only take into account the
 * requested size of sub controls and not there minimum size.
 * </p>
 */
public interface IMinSizeProvider {

	/**
	 * This method provides the minimum size of the class.  It takes into account the minimum
	 * size of any sub controls.  It can take into account that this object is in view.
	 *
	 * @return SWT Point that provides the minimum size of this object.
	 */
	public Point computeMinimumSize();
}
