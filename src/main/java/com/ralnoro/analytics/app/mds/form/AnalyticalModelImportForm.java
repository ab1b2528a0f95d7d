/*
 * Builds a model import panel with a file-system tree on the left and, on the right, a template
 * chooser, the chosen template's description and a ModelTemplateInputForm. Both constructors run
 * initialize, so the layout exists once construction ends and initGUI does nothing. For a new
 * import the first template for the model function is selected. For an existing model its template
 * is fixed, the chooser is disabled and the model's items are loaded into the input form. Every
 * template change goes through setSelectedTemplate, which keeps selectedTemplate, the input form
 * and the description text in step.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.node.FileSystemNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.tree.DefaultAppTree;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultTreeModel;

/**
 * A model has a model template and a list of files
 *
 */
public class AnalyticalModelImportForm extends BaseForm {
private JTextArea textArea;
private JComboBox comboBox;
private DefaultAppTree tree;
private DefaultTreeModel treeModel;
NodeInterface rootNode;
private AnalyticModelTemplate selectedTemplate;
private Model model;
/**
 * True when built from a model function alone, false when built from an existing Model; initialize
 * uses it to pick the start-up path.
 */
private boolean newImport;
ModelTemplateInputForm inputForm;



	public AnalyticalModelImportForm(Model existingModel) {
		
		// newImport and model are set before initialize, which reads both.
		newImport = false;
		model = existingModel;
	    // existingModel must not be null; its model function decides which templates are listed.
	    String modelFunction = model.getModelFunction();
	    initialize(modelFunction);

	}
	
	public AnalyticalModelImportForm(String modelFunction) {
		
		newImport = true;
	    initialize(modelFunction);

	}


	public void initGUI() {}
	
	public void initialize(String modelFunction){
		// Templates are looked up for the given model function and their count is logged at debug
		// level.
		List modelTemplates = RepositoryImpl.getModelTemplates(modelFunction);
		AppLog.debug("Model Template Count = "+modelTemplates.size());
		setLayout(new BorderLayout());
		
		inputForm = new ModelTemplateInputForm();
		
		comboBox = new JComboBox();
		ChoiceList cl = new ChoiceList(modelTemplates);
		comboBox.setModel(cl);
		
		JSplitPane splitPane = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		this.add(splitPane, BorderLayout.CENTER);

		JScrollPane scrollPane = new JScrollPane();
		
		// A hidden root holds each file-system root directory as a child, so the tree shows the
		// root directories at its top level.
		rootNode = new Node("root");
		List rootNodes = FileSystemNode.getRootDirectories();
		Iterator iter = rootNodes.iterator();
		while (iter.hasNext()){
			FileSystemNode element = (FileSystemNode)iter.next();
			rootNode.add(element);
		}
		treeModel = new DefaultTreeModel(rootNode);
		tree = new DefaultAppTree(treeModel);
		tree.setNodeDragEnabled(true);
		tree.setDropEnabled();
		tree.setRootVisible(false);
		tree.validateChildrenLoaded(rootNode);
		scrollPane.setViewportView(tree);
		splitPane.setLeftComponent(scrollPane);
		
		
		JPanel rightBasePanel = new JPanel(new BorderLayout());
		JPanel titlePanel = new JPanel();
		GridLayout gridLayout = new GridLayout();
		gridLayout.setRows(2);
		titlePanel.setLayout(gridLayout);
		rightBasePanel.add(titlePanel, BorderLayout.NORTH);
		
		JPanel comboPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		comboPanel.setLayout(flowLayout);
		comboPanel.add(new JLabel(RB.getString("label_chooose_model_template.txt")+" : "));
		comboPanel.add(comboBox);
		
		JScrollPane comboScrollPane = new JScrollPane();
		comboScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		comboScrollPane.setViewportView(comboPanel);
		titlePanel.add(comboScrollPane);
		
		
		JScrollPane textScrollPane = new JScrollPane();
		textScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setOpaque(false);
		textArea.setMargin(new Insets(6,6,4,4));
		textScrollPane.setViewportView(textArea);
		titlePanel.add(textScrollPane);
		
		rightBasePanel.add(inputForm, BorderLayout.CENTER);
		splitPane.setRightComponent(rightBasePanel);

		// The listener is registered before any selection, so the setSelectedIndex(0) call for a
		// new import reaches setSelectedTemplate through it.
		comboBox.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				setSelectedTemplate((AnalyticModelTemplate)comboBox.getSelectedItem());
				
			}
			
		});
		
		if (!newImport){
			
			AnalyticModelTemplate template = model.getTemplate();
			// For an existing model, its template is selected in the list and then applied
			// directly; the disabled combo keeps the user from switching templates.
			cl.setSelectedItem(template);
			comboBox.setEnabled(false);
			setSelectedTemplate(template);
			
			inputForm.setFiles(model.getItems());
			
			
		}else{
			
			// With no templates nothing is selected, so selectedTemplate stays null and the
			// description area stays empty.
			if (cl.getSize() > 0){
				comboBox.setSelectedIndex(0);
			}
			
		}
		
		
		// Opens with the divider 300 pixels from the left edge, which gives the tree that width.
		splitPane.setDividerLocation(300);
		
		
		
	}
	
	/**
	 * template must not be null, since its description is read; the input form receives the
	 * template before the text is shown.
	 */
	protected void setSelectedTemplate(AnalyticModelTemplate template){
		selectedTemplate = template;
		inputForm.setTemplate(template);
		textArea.setText(template.getDescription());
	}

	
	public final AnalyticModelTemplate getTemplate(){
		return selectedTemplate;
	}
	
	public final ModelTemplateInputForm getInputForm(){
		return inputForm;
	}
	
	


	

}
