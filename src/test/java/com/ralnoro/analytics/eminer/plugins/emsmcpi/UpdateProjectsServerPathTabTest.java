package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Directory;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The tab that points projects at a server: the path it fills in for one project is the project's
 * directory without the project name, so saving it unchanged keeps the project's directory.
 */
class UpdateProjectsServerPathTabTest {

	/** A project directory held in memory. */
	static class Project implements Directory {
		String name;
		String directoryName;
		AssociationList components = new AssociationList();

		Project(String name, String directoryName) {
			this.name = name;
			this.directoryName = directoryName;
		}

		public String getName() { return name; }
		public String getId() { return "A5.B1"; }
		public String getPublicType() { return "Folder"; }
		public String getDirectoryName() { return directoryName; }
		public void setDirectoryName(String name) { directoryName = name; }
		public AssociationList getDeployedComponents() { return components; }
		public void setDeployedComponents(AssociationList components) { this.components = components; }
		public void updateMetadataAll() { }
		public void delete() { }
	}

	@Test
	void savingTheFilledInPathKeepsADirectoryThatHoldsTheProjectNameTwice() throws Exception {
		Project project = new Project("em", "/data/em/em");
		UpdateProjectsServerPathTab tab = new UpdateProjectsServerPathTab(new ArrayList(), new Directory[] { project });

		tab.moveDataToStore();

		assertEquals("/data/em/em", project.getDirectoryName());
	}
}
