/*
 * Lets the user choose a file and say whether it is binary or text, plus the text encoding, using
 * a FormatFileSelectorPanel. When a regular existing file is chosen, FileUtil.isText picks the
 * matching radio button. That choice then enables or disables the encoding combo. Clicking a radio
 * button directly changes only the combo. When disabled, the combo shows an added blank entry.
 * When enabled, it drops that entry and selects the platform default charset. Callers read the
 * file, the text flag and the encoding through the final getters.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.FormatFileSelectorPanel;
import com.ralnoro.analytics.avp.util.FileUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;

/**
 * The <code>ChooseFileForm</code> holds the general logic of choose file filter
 * 
 */
public class ChooseFileForm extends BaseForm {
  private static final long serialVersionUID = 310;

  protected JFileChooser     fileChooser;

  protected JRadioButton     binButton;
  protected JRadioButton     textButton;
  protected JComboBox        encodingCombo;
  
  protected FormatFileSelectorPanel formatFileSelectorPanel;

  /**
   * Default constructor
   */
  public ChooseFileForm() {
    super();
  }

  @Override
  public void initGUI() {
    this.setLayout(new BorderLayout());
    
    this.formatFileSelectorPanel = new FormatFileSelectorPanel();
    
    this.add(formatFileSelectorPanel, BorderLayout.CENTER);

	// The panel owns the buttons, combo and chooser; this form only attaches listeners to them.
	binButton = formatFileSelectorPanel.getBinButton();
	binButton.addActionListener(new ActionListener () {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if(e.getSource().equals(binButton)) {
          // The combo changes only when the button ends up selected.
          if(binButton.isSelected()) {
            setEncodingComponent(false);
          }
        }
      }
    });
	
	textButton = formatFileSelectorPanel.getTextButton();
	textButton.addActionListener(new ActionListener () {
      @Override
      public void actionPerformed(ActionEvent e)
      {
    	if(e.getSource().equals(textButton)) {
          if(textButton.isSelected())
            setEncodingComponent(true);
        }
      }
    });
	
	encodingCombo = formatFileSelectorPanel.getEncodingCombo();
	fileChooser = formatFileSelectorPanel.getFileChooser();
	fileChooser.addPropertyChangeListener(new PropertyChangeListener () {
      @Override
      public void propertyChange(PropertyChangeEvent evt)
      {
        // Only selected-file changes to an existing regular file affect the settings. Null values
        // and directories leave the buttons and combo as they are.
        if(fileChooser.equals(evt.getSource())) {
          if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
            if(evt.getNewValue()!=null) {
              String filepath=evt.getNewValue().toString();
              File aFile=new File(filepath);
              if(aFile.exists()&&aFile.isFile()) {
                setContentSettingComponent(aFile);
              }
            }
          }
        }
      }
    });
    
    // Passing null makes the form start in binary mode, with the encoding combo disabled if it was
    // enabled.
    setContentSettingComponent(null);
  }
  
  public final File getSelectedFile() {
    return fileChooser.getSelectedFile();
  }
  
  public final boolean isTextFileSelected() {
    return textButton.isSelected();
  }
  
  /**
   * The result is null when binary is chosen. Otherwise it is the text of the combo's current
   * item.
   */
  public final String getEncoding() {
    // Using the text file to import, encoding is needed 
    if(isTextFileSelected())
      return encodingCombo.getSelectedItem().toString();
    else
      return null;
  }
  
  protected void setContentSettingComponent(File aFile) {
    // A null file counts as binary, as does any file FileUtil.isText rejects.
    if(aFile!=null&&FileUtil.isText(aFile)) {
      setContentSettingComponent(true);
    } else {
      setContentSettingComponent(false);
    }
  }
  
  protected void setContentSettingComponent(boolean isTextFile) {
    if(isTextFile) {
      textButton.setSelected(true);
      // The text panel is enabled by default if the file is detected to a text one
      setEncodingComponent(true);
    } else {
      binButton.setSelected(true);
      // The text panel is disabled by default if the file is detected to a binary one
      setEncodingComponent(false);
    }
  }
  
  protected void setEncodingComponent(boolean isText) {
    // The enabled state guards both branches, so the blank item is added exactly once when
    // disabling and removed when re-enabling. A repeated call with the same mode changes nothing.
    // For example, binary then binary adds one blank, and the following text call removes it.
    if(!isText&&encodingCombo.isEnabled()) {
      encodingCombo.addItem("");
      encodingCombo.setSelectedItem("");
      encodingCombo.setEnabled(false);
    } else if(isText&&!encodingCombo.isEnabled()) {
      encodingCombo.removeItem("");
      encodingCombo.setSelectedItem(Charset.defaultCharset().name());
      encodingCombo.setEnabled(true);
    }
  }
  
}
