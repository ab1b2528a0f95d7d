package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.graphics.sganno.Annotate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * Dialog that allows the user to adjust the text properties of an annotation.  
 */
public class TextAnnotationDialog extends BaseDialog {
	/**
	 * The annotation is changed only in handleOKClicked, when OK is pressed.
	 */
	private Annotate _annotate;
  private JComboBox _familyCombo;
  private JComboBox _sizeCombo;
  private JToggleButton _boldButton;
  private JToggleButton _italicButton;
  private JButton _colorButton;
  private JLabel _sampleField;
  private Color _fontColor;
  private static final String[] FONT_SIZES = { "8", "10", "12", "14", "16", "18", "24" };
  
  /**
   * Constructor
   * @param owner Parent frame
   */
  public TextAnnotationDialog(Frame owner, Annotate annotate) {
    super(owner);
    _annotate = annotate;
    setTitle(AppResources.getResource("TextAnnotationDialog.title"));
    setResizable(false);
    initDialog("maug_text_props");
  }

	protected JPanel createContentPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
				
		// FontLabel
		JLabel familyLabel = new JLabel(AppResources.getResource("TextAnnotationDialog.fontFamily.control.label"));		
		gc.gridx = 0;
		gc.gridy = 0;
    gc.insets = new Insets(0, 0, 2, 0);
		panel.add(familyLabel, gc);
		
		// Font size label
		JLabel sizeLabel = new JLabel(AppResources.getResource("TextAnnotationDialog.fontSize.control.label"));
		gc.gridx = 1;
    // The size label spans columns 1 to 4, which are the size combo and the bold, italic and color
    // buttons.
    gc.gridwidth = 4;
    gc.insets = new Insets(0, 0, 2, 0);
		panel.add(sizeLabel, gc);

		// Font Family selection combo 
		String[] fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Arrays.sort(fontFamilies, new FontFamilyComparator());
		_familyCombo = new JComboBox(fontFamilies);
		// A family that is not in the list leaves the current selection unchanged, so the first
		// sorted family stays selected.
		_familyCombo.setSelectedItem(_annotate.getFontFamily());
		// Listeners are added only after the initial selection is set, so loading the annotation's
		// values does not call updateSampleText before _sampleField exists.
		_familyCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateSampleText();
			}
		});
		gc.gridx = 0;
		gc.gridy = gc.gridy + 1;
    // gridwidth is reset so that each control in this row takes a single column.
    gc.gridwidth = 1;
    gc.insets = new Insets(0, 0, 12, 12);
		panel.add(_familyCombo, gc);
		
		// Font size selection combo
		_sizeCombo = new JComboBox(FONT_SIZES);      
		// Selection matches by equals against the FONT_SIZES strings. A value that matches none of
		// them leaves the first size, 8, selected.
		_sizeCombo.setSelectedItem(_annotate.getFontSize());
		_sizeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateSampleText();
			}
		});
		gc.gridx = 1;
    gc.insets = new Insets(0, 0, 12, 12);
		panel.add(_sizeCombo, gc);
    
    // Bold button 
		_boldButton = new JToggleButton(MAApp.getInstance().getIcon("GIF_16/Bold.gif"));
		SwingUtil.setFixedSize(_boldButton, 25, 25);
    _boldButton.setToolTipText(AppResources.getResource("TextAnnotationDialog.boldButton.tip"));
    _boldButton.setSelected(_annotate.isBold());
    _boldButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateSampleText();
			}      
    });
		gc.gridx = 2;
    gc.insets = new Insets(0, 0, 12, Const.BUTTON_GAP);
		panel.add(_boldButton, gc);
    
    // Italic button 
		_italicButton = new JToggleButton(MAApp.getInstance().getIcon("GIF_16/Italic.gif"));
		SwingUtil.setFixedSize(_italicButton, 25, 25);
    _italicButton.setToolTipText(AppResources.getResource("TextAnnotationDialog.italicButton.tip"));
    _italicButton.setSelected(_annotate.isItalic());
    _italicButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateSampleText();
			}      
    });
		gc.gridx = 3;
    gc.insets = new Insets(0, 0, 12, Const.BUTTON_GAP);
		panel.add(_italicButton, gc);
    
    // Color button 
		_colorButton = new JButton(MAApp.getInstance().getIcon("GIF_16/ForegroundColor.gif"));
		// _fontColor must be set before updateSampleText runs below, because that method applies
		// it as the sample's foreground.
		_fontColor = _annotate.getFontColor();
		SwingUtil.setFixedSize(_colorButton, 25, 25);
    _colorButton.setToolTipText(AppResources.getResource("TextAnnotationDialog.colorButton.tip"));
    _colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectColor();
			}      
    });
		gc.gridx = 4;
    gc.insets = new Insets(0, 0, 12, 0);
		panel.add(_colorButton, gc);
    
		// Create the sample field
		_sampleField = new JLabel(AppResources.getResource("TextAnnotationDialog.sampleText.txt"));
		_sampleField.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// This runs after every control exists, because it reads the combos, the toggle buttons
		// and _fontColor.
		updateSampleText();

    // Make the field a scroll pane
		JScrollPane sp = new JScrollPane(_sampleField);

		// Add the scroll pane to a panel.
		sp.setPreferredSize(new Dimension(100, 50));
		gc.gridx = 0;
		gc.gridy = gc.gridy + 1;
		// The sample spans all five columns and takes all extra space in both directions.
		gc.gridwidth = 5;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 0, 0);
		panel.add(sp, gc);
		return panel;
	}

  /**
   * This is called only if the user selected the OK button
   */
  protected void handleOKClicked() {
    // Copy the dialog control values to the annotation
    _annotate.setFontFamily(getFontFamily());
    // The size goes back to the annotation as a string. For example, the selected "14" becomes 14
    // and then "14" again.
    _annotate.setFontSize(Integer.toString(getFontSize())); 
    _annotate.setBold(isBold());
    _annotate.setItalic(isItalic());
    _annotate.setFontColor(_fontColor);
    // Close dialog
    setVisible(false);
  }
  
  /**
   * Returns true if the bold button is down.
   */
  private boolean isBold() {
    return _boldButton.isSelected(); 
  }
  
  /**
   * Returns true if the italic button is down.
   */
  private boolean isItalic() {
    return _italicButton.isSelected(); 
  }
  
  /**
   * Returns the name of the selected font family
   */
  private String getFontFamily() {
  	return (String)_familyCombo.getSelectedItem();  	
  }
  
  /**
   * Returns the size of the selected font size
   */
  private int getFontSize() {
  	// The combo is not made editable and holds only FONT_SIZES, so parseInt always gets one of
  	// those digit strings.
  	return Integer.parseInt((String)_sizeCombo.getSelectedItem());  	
  }
  
  /**
   * Displays a Java color chooser dialog.  If the user selects a color,
   * updates the foreground color for the text.
   */
  private void selectColor() {
    // Call the color chooser
    Color selColor = JColorChooser.showDialog(this, AppResources.getResource("TextAnnotationDialog.colorDialog.title"), _fontColor);
    // The chooser returns null when it is cancelled, and the previous color is kept.
    if (selColor != null) {
      // Update the foreground color
      _fontColor = selColor;
      updateSampleText();
    }
  }
  
  private void updateSampleText() {
    int style = Font.PLAIN;
    // The style flags are combined with OR. Bold and italic together give Font.BOLD | Font.ITALIC,
    // which is 1 | 2 = 3.
    if (isBold()) { style = style | Font.BOLD; }
    if (isItalic()) { style = style | Font.ITALIC; }
		_sampleField.setFont(new Font(getFontFamily(), style, getFontSize()));
    _sampleField.setForeground(_fontColor);
  }
	
	/**
	 * Comparator for sorting font family names
	 */
	private class FontFamilyComparator implements Comparator {
	
		/**
		 * Casts to String, so this comparator only suits arrays of strings.
		 */
		public int compare(Object o1, Object o2) {
			return AppUtil.compareStrings((String)o1, (String)o2);
		}
	}	
}
