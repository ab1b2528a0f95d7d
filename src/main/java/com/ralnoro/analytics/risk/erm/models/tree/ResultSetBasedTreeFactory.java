package com.ralnoro.analytics.risk.erm.models.tree;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A tree of the rows of a result set: each node carries its row as a map of the column names to their text values.
 * The rows are the entries of a file-system listing (the table of the SAS macro rsk_get_fs_tree). How a row names
 * its parent is not shown by the suite, so this takes the plainest reading of a listing: each row has a
 * <code>path</code> column, its full path; a row's parent is the row whose path is its path without the last
 * segment (after the last '/'); the row with no parent among the rows is the root. Where several rows (or none)
 * have no parent, a root node with an empty map holds them. Children keep the order of the rows.
 */
public class ResultSetBasedTreeFactory implements TreeFactory<Map<String, String>> {
	private static final String PATH = "path";

	private ResultSet _rs;

	public ResultSetBasedTreeFactory(ResultSet rs) {
		_rs = rs;
	}

	public Tree<Map<String, String>> createTree() throws SQLException {
		ResultSetMetaData meta = _rs.getMetaData();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Set<String> paths = new HashSet<String>();
		while (_rs.next()) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				row.put(meta.getColumnName(i), _rs.getString(i));
			}
			rows.add(row);
			if (row.get(PATH) != null) {
				paths.add(row.get(PATH));
			}
		}
		// parents before their children: a parent's path has fewer segments
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return depth(a.get(PATH)) - depth(b.get(PATH));
			}
		});
		int tops = 0;
		for (Map<String, String> row : rows) {
			if (!paths.contains(parentOf(row.get(PATH)))) {
				tops++;
			}
		}
		// one row without a parent is the root (it sorts first); otherwise an empty root holds them
		Node<Map<String, String>> root = null;
		if (tops != 1) {
			root = new Node<Map<String, String>>(new HashMap<String, String>(), null);
		}
		Map<String, Node<Map<String, String>>> nodes = new HashMap<String, Node<Map<String, String>>>();
		for (Map<String, String> row : rows) {
			String parentPath = parentOf(row.get(PATH));
			Node<Map<String, String>> node = new Node<Map<String, String>>(row,
					paths.contains(parentPath) ? nodes.get(parentPath) : root);
			if (root == null) {
				root = node;
			}
			nodes.put(row.get(PATH), node);
		}
		return new SimpleTree<Map<String, String>>(root);
	}

	private static String parentOf(String path) {
		int slash = path == null ? -1 : path.lastIndexOf('/');
		return slash < 0 ? null : path.substring(0, slash);
	}

	private static int depth(String path) {
		int depth = 0;
		for (String parent = parentOf(path); parent != null; parent = parentOf(parent)) {
			depth++;
		}
		return depth;
	}
}
