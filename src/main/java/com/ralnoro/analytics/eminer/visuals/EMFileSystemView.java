/*
 * Supplies one shared file system view that forwards every shown method to the platform's default
 * view, captured once when the class loads. File choosers given this view browse, name, hide and
 * create folders just as the platform view does.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * The file system view of the client's file choosers: one shared view over the platform's own.
 */
public class EMFileSystemView extends FileSystemView {

	/**
	 * Qualified with the superclass name, so it calls the platform factory and not the static
	 * getFileSystemView below, which hides it.
	 */
	private static final FileSystemView BASE = FileSystemView.getFileSystemView();
	private static EMFileSystemView instance;

	/**
	 * Builds the single instance on first use. The lock keeps two threads making a first call at
	 * the same time from each creating one.
	 */
	public static synchronized FileSystemView getFileSystemView() {
		if (instance == null) {
			instance = new EMFileSystemView();
		}
		return instance;
	}

	/**
	 * createNewFolder is abstract in FileSystemView, so forwarding it is what makes this class
	 * concrete.
	 */
	public File createNewFolder(File containingDir) throws IOException {
		return BASE.createNewFolder(containingDir);
	}

	public File[] getRoots() {
		return BASE.getRoots();
	}

	public File getHomeDirectory() {
		return BASE.getHomeDirectory();
	}

	public File getDefaultDirectory() {
		return BASE.getDefaultDirectory();
	}

	public boolean isRoot(File f) {
		return BASE.isRoot(f);
	}

	public Boolean isTraversable(File f) {
		return BASE.isTraversable(f);
	}

	public String getSystemDisplayName(File f) {
		return BASE.getSystemDisplayName(f);
	}

	public javax.swing.Icon getSystemIcon(File f) {
		return BASE.getSystemIcon(f);
	}

	public boolean isHiddenFile(File f) {
		return BASE.isHiddenFile(f);
	}

	public File[] getFiles(File dir, boolean useFileHiding) {
		return BASE.getFiles(dir, useFileHiding);
	}

	public File getParentDirectory(File dir) {
		return BASE.getParentDirectory(dir);
	}
}
