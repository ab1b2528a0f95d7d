/*
 * Turns the current selection of an Annotate into label/value rows for the property viewer.
 * createPropertyList reads the selected element once. A text element yields five font rows, an
 * image element yields one image-path row, and every row sits at level 0. Each instance just holds
 * the label, value and level it was built with, and no method changes them afterwards.
 */
package com.ralnoro.analytics.crm.app.props;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.graphics.sganno.Annotate;
import com.ralnoro.graphics.sganno.ImageElement;
import com.ralnoro.graphics.sganno.TextElement;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class AnnotationProperty implements PropertyInterface {

	private String _label;
	private String _value;
	private int _level;
	
	public AnnotationProperty(String label, String value) {
		// Level 0 is the outermost level, which the viewer draws with the smallest indent.
		this(label, value, 0);
	}

	public AnnotationProperty(String label, String value, int level) {
		_label = label;
		_value = value;
		_level = level;
	}
	
	
	public String getLabel() {
		return _label;
	}
	
	public String getValue() {
		return _value;
	}

	public int getLevel() {
		return _level;
	}
	
	
	/**
	 * An empty list comes back when nothing is selected or the selection is of another kind, so
	 * the viewer then shows no rows. Text rows always come in this order: family, size, bold,
	 * italic, colour.
	 */
	public static List createPropertyList(Annotate annotate) {

		List rval = new ArrayList();
		Object element = annotate.getAnnotateElementSelected();
		if (element instanceof TextElement) {
			
			// text properties
			rval.add(new AnnotationProperty(AppResources.getResource("TextElement.fontFamily.txt"), annotate.getFontFamily()));
			rval.add(new AnnotationProperty(AppResources.getResource("TextElement.fontSize.txt"), annotate.getFontSize()));
			// Flags are shown with the shared yes/no constants instead of true/false.
			rval.add(new AnnotationProperty(AppResources.getResource("TextElement.fontBold.txt"), (annotate.isBold() ? Const.YES_VALUE : Const.NO_VALUE)));
			rval.add(new AnnotationProperty(AppResources.getResource("TextElement.fontItalic.txt"), (annotate.isItalic() ? Const.YES_VALUE : Const.NO_VALUE)));
			rval.add(new AnnotationProperty(AppResources.getResource("TextElement.fontColor.txt"), convertColorToString(annotate.getFontColor())));
			
		} else if (element instanceof ImageElement) {
			
			// image properties
			rval.add(new AnnotationProperty(AppResources.getResource("ImageElement.imagePath.txt"), annotate.getImageFile((ImageElement)element)));
			
		}
		
		return (rval);

	}
	
	
	/**
	 * Writes decimal red,green,blue with no alpha, so (255, 128, 0) becomes "255,128,0". A null
	 * colour gives an empty string.
	 */
	private static String convertColorToString(Color color) {
		
		String rval = "";
		if (color != null) {
			rval = (color.getRed() + "," + color.getGreen() + "," + color.getBlue());
		}
		
		return (rval);
		
	}

}
