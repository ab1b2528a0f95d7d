/*
 * Writes a lifecycle template to disk as XML and warns the user about content problems after each
 * save. save reuses the current file, while saveAs first forces the version to a positive integer,
 * builds a fresh JDOM document from createElement and writes it as pretty-printed UTF-8. It then
 * records the target file, refreshes the editor tab and shows warning dialogs for missing
 * milestones, milestones without tasks and duplicate milestone or task names. createElement
 * renumbers the lifecycle before serializing, so element order follows the tree order.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.models.impl.Template;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipant;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipants;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.ExceptionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 
 * Represents the object describing the Lifecycle template read from an xml file. 
 */
public class XMLLifecycleTemplate extends LifecycleTemplate implements Serializable
{
	/**
	 * Document passed in at construction; clone hands the same reference to the copy, and equals
	 * and hashCode include it.
	 */
	protected Document doc;


	public XMLLifecycleTemplate(Document doc, File xmlFile)
	{
		super();

		// Every new instance starts with this name until setName is called again.
		setName("Untitled Template");
		this.doc = doc;
		setFile(xmlFile);
	}


	public void save()
	{
		saveAs(getFile(), false);
	}


	public void saveAs(File file, boolean confirmOverwrite)
	{
		JFrame parent = TemplateApp.getInstance().getAppFrame();
		try
		{
			// "3" passes unchanged; "0" or "-2" shows a warning, becomes "1" and updates the root
			// view; a non-number such as "abc", or null, becomes "1" with only a printed trace.
			Integer myInt = Integer.parseInt(version);
			if (myInt.intValue() < 1)
			{
				String title = TXT.WARNING_TITLE;
				String msg = RB.getString("TemplateEditor.message.version.verify.txt");
				version = "1";
				JOptionPane.showMessageDialog(parent, msg,
					title, JOptionPane.WARNING_MESSAGE,
					DialogHelper.warningIcon);
				TemplateHub.updateRoot();
			}
		}
		catch (NumberFormatException e)
		{
			// Default version is 1
			version = "1";
			e.printStackTrace();
		}
		Element element = createElement();
		// A new Document is built on each save; this local shadows the doc field, which is left
		// untouched.
		Document doc = new Document();
		doc.setRootElement(element);
		Format format = Format.getPrettyFormat();
		// Empty elements are written as an open and close tag pair instead of the self-closing
		// form.
		format.setExpandEmptyElements(true);
		XMLOutputter outputter = new XMLOutputter(format);
		try
		{
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try
			{
				outputter.output(doc, writer);
			}
			finally
			{
				// Closing in finally releases the file even when output fails; setFile and the
				// warnings below run only after a successful write, since any exception jumps to
				// the catch.
				writer.close();
			}
			setFile(file);

			TemplateApp.getInstance().updateTemplateTab(this);

			// warn if there are no milestones
			if (lifecycle.getMilestones().size() == 0)
			{
				String msg = TXT.MESSAGE_NO_MILESTONE;
				String title = TXT.WARNING_TITLE;
				JOptionPane.showMessageDialog(parent, msg,
					title, JOptionPane.WARNING_MESSAGE,
					DialogHelper.warningIcon);
			}
			// Warn about the Milestones that have no child task.
			if (this.getChildlessMilestones().size() > 0)
			{
				String msg = TXT.MESSAGE_NO_TASK;
				String title = TXT.WARNING_TITLE;
				JOptionPane.showMessageDialog(parent, msg,
					title, JOptionPane.WARNING_MESSAGE,
					DialogHelper.warningIcon);
			}
			// Duplicate names are joined into one message, each in single quotes and separated by
			// commas, so A and B give the prefix followed by 'A', 'B'; the same text also goes to
			// standard output.
			List dupMs = this.lifecycle.getDuplicateMilestoneNames();
			if (dupMs.size() > 0)
			{
				StringBuffer msg = new StringBuffer(RB.getString("TemplateEditor.message.duplicate.milestone.txt"));
				for (int i = 0; i < dupMs.size(); i++)
				{
					if (i > 0)
						msg.append(", ");
					msg.append("'");
					msg.append(dupMs.get(i));
					msg.append("'");
				}
				System.out.println(msg);
				String title = TXT.WARNING_TITLE;
				JOptionPane.showMessageDialog(parent, msg,
					title, JOptionPane.WARNING_MESSAGE,
					DialogHelper.warningIcon);
			}
			List dupTask = this.lifecycle.getDuplicateTaskNames();
			if (dupTask.size() > 0)
			{
				StringBuffer msg = new StringBuffer(RB.getString("TemplateEditor.message.duplicate.task.txt"));
				for (int i = 0; i < dupTask.size(); i++)
				{
					if (i > 0)
						msg.append(", ");
					msg.append("'");
					msg.append(dupTask.get(i));
					msg.append("'");
				}
				String title = TXT.WARNING_TITLE;
				System.out.println(msg);
				JOptionPane.showMessageDialog(parent, msg,
					title, JOptionPane.WARNING_MESSAGE,
					DialogHelper.warningIcon);
			}
		}
		catch (Throwable e)
		{
			// Every Throwable, including one raised by a dialog, is printed and passed to
			// ExceptionListener, so saveAs never throws to its caller.
			e.printStackTrace();
			new ExceptionListener().exceptionThrown(e);
		}
	}




	public Element createElement()
	{
		//this is to make sure that the milestones are numbered as per the treeview order.
		reNumberLifecycle();

		// Root attributes come first, then the participants element and the lifecycle element as
		// children, in that order.
		Element root = new Element("LifecycleTemplate", Namespace.getNamespace("", ""));
		root.setAttribute("name", getName());
		root.setAttribute("description", getDescription());
		root.setAttribute("version", getVersion());
		root.setAttribute("isDefault", Template.booleanToTrueFalse(getIsDefault()));

		root.addContent(getParticipantsContainer().createElement());
		root.addContent(getLifecycle().createElement());

		return root;
	}


	public IParticipant getParticipant(String id)
	{


		IParticipants participants = getParticipantsContainer();

		return participants.getParticipant(id);
	}


	/**
	 * Creates a new template object as a duplicate of this one.
	 * 
	 **/
	public XMLLifecycleTemplate clone()
	{

		// The copy shares the doc and file references with this template and takes the clones
		// returned by the participant container and lifecycle. It copies the other fields
		// directly, overwriting the name set by the constructor.
		XMLLifecycleTemplate newTemplate = new XMLLifecycleTemplate(doc, file);
		newTemplate.name = name;
		newTemplate.description = description;
		newTemplate.templateType = templateType;
		newTemplate.file = file;
		newTemplate.participantsContainer = (IParticipants) participantsContainer.clone();
		newTemplate.lifecycle = (ILifecycle) lifecycle.clone();
		newTemplate.version = version;
		newTemplate.isDefault = isDefault;
		newTemplate.currentUniqueId = currentUniqueId;
		return newTemplate;
	}


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// Adds doc to the superclass hash so the hash agrees with equals, which also compares doc.
		result = prime * result + ((doc == null) ? 0 : doc.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		XMLLifecycleTemplate other = (XMLLifecycleTemplate) obj;
		if (doc == null)
		{
			if (other.doc != null)
				return false;
		}
		else if (!doc.equals(other.doc))
			return false;
		return true;
	}

}
