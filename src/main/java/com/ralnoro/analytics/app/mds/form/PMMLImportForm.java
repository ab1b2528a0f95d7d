package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.input.BaseForm;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 *
 * Wizard step to select PMML file to import
 */
public class PMMLImportForm extends BaseForm {

	private static final long serialVersionUID = 18888858585865L;
	private JFileChooser fileChooser;
	private JLabel nameLabel;
	private JTextField nameTextField;
	private JPanel namePanel;

    public PMMLImportForm(){
        setLayout(new BorderLayout());

		//Panel for model name input component.
		namePanel = new JPanel();
		namePanel.setLayout(new BorderLayout(5,5));

		//Model name input component.
		nameLabel = new JLabel(RB.getString("PMMLImportForm.ModelName.txt"));
		nameTextField = new JTextField();

		//Add components to panel.
		namePanel.add(nameLabel,BorderLayout.WEST);
		namePanel.add(nameTextField,BorderLayout.CENTER);
		//Add model name panel
		add(namePanel,BorderLayout.NORTH);

        fileChooser = new JFileChooser();

        // Create a filter to be used to filter out non PMML documents
        PMMLFileFilter fileFilter = new PMMLFileFilter();
        fileChooser.setFileFilter(fileFilter);

        //Hide file chooser buttons
        fileChooser.setControlButtonsAreShown(false);

		add(fileChooser, BorderLayout.CENTER);
    }

    public void initGUI(){
        //No gui to init
    }

    /**
     * @return Returns selected PMML file
     */
    public final File getPMMLFile(){
       return fileChooser.getSelectedFile();
    }

	/**
     * @return Returns input model name.
     */
    public final String getName(){
    	//If model name input available, use it, otherwise use file name.
    	if (nameTextField.getText() != null & !nameTextField.getText().equalsIgnoreCase("")){
    		return nameTextField.getText();
    	}
    	else {
			if (fileChooser.getSelectedFile() == null){
				return null;
			}
			String fileName = fileChooser.getSelectedFile().getName();
			int index = fileName.indexOf(".xml");
			if (index > 0 && index < fileName.length() -1){
			  String modelName = fileName.substring(0,index);
			  return modelName;
			}
			return null;
    	}
    }

	/**
     * Filter for PMML file names
     */
    private class PMMLFileFilter extends FileFilter {

    	/**
    	 * Test method for PMML file name
    	 * @param f File
    	 * @return True if file has .xml extension
    	 */
    	public boolean accept(File f) {
    		// Directories are accepted so the user can browse into them.
    		if (f.isDirectory()){
				return true;
    		}
			String extension = Util.getFileExtension(f.getName());
			if (extension == null){
				return false;
			}
			// Only the extension "xml", as returned by getFileExtension, is shown.
			if (extension.equals("xml")){
				return true;
			}
			return false;
    	}

    	/**
    	 * Return file filter description
    	 * @return Descriptive string
    	 */
    	public String getDescription() {
    		return (RB.getString("PMMLImportForm.PMMLFiles.txt"));
    	}
    }


}
