/*
 * Stand-in for the platform's com.ralnoro.console.visuals.MainConsole (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use: the console's main window. Its start loads the
 * navigation plug-ins named on the command line (each made on the console, as the console makes them), shows their root
 * nodes in its tree and, beside it, the view that the selected node gives.
 */
package com.ralnoro.console.visuals;

public class MainConsole extends javax.swing.JFrame implements com.ralnoro.console.ConsoleInterface
{
    private final ConsoleTree tree = new ConsoleTree();
    public ConsoleTree getTree() { return tree; }
    public static com.ralnoro.workspace.Workspace getWorkspace() { return com.ralnoro.workspace.Workspace.getWorkspace(); }
    /** Shows the actions of the selected node in the console's tool bar (the console has none here). */
    public void updateToolBar(java.util.List actions) { }
    /** Brings the console's menus up to date with the selection (the console has none here). */
    public void updateMenuBar(boolean enabled) { }

    /** Starts the console with the navigation plug-ins whose classes are named. */
    public static void main(String[] args) throws Exception
    {
        final MainConsole console = new MainConsole();
        final java.util.List<com.ralnoro.console.plugins.NodeInterface> roots = new java.util.ArrayList<com.ralnoro.console.plugins.NodeInterface>();
        for (String name : args)
        {
            com.ralnoro.console.plugins.PluginNavigationInterface plugin = (com.ralnoro.console.plugins.PluginNavigationInterface)
                    Class.forName(name).getConstructor(com.ralnoro.console.ConsoleInterface.class).newInstance(console);
            roots.add(plugin.getRootNode());
            System.out.println("plug-in loaded: " + name + " (root node \"" + plugin.getRootNode() + "\")");
        }
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                console.setTitle("Management Console");
                final javax.swing.JPanel viewPane = new javax.swing.JPanel(new java.awt.BorderLayout());
                console.tree.setModel(new javax.swing.tree.DefaultTreeModel(new javax.swing.tree.DefaultMutableTreeNode("Console")) {
                    public Object getChild(Object parent, int i) { return parent == getRoot() ? roots.get(i) : super.getChild(parent, i); }
                    public int getChildCount(Object parent) { return parent == getRoot() ? roots.size() : super.getChildCount(parent); }
                    public int getIndexOfChild(Object parent, Object child) { return parent == getRoot() ? roots.indexOf(child) : super.getIndexOfChild(parent, child); }
                    public boolean isLeaf(Object node) { return node != getRoot() && super.isLeaf(node); }
                });
                console.tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
                    public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
                        viewPane.removeAll();
                        Object node = e.getPath().getLastPathComponent();
                        com.ralnoro.console.plugins.CustomViewInterface view = node instanceof com.ralnoro.console.plugins.NodeInterface
                                ? ((com.ralnoro.console.plugins.NodeInterface) node).getCustomView() : null;
                        if (view != null && view.getComponent() != null)
                            viewPane.add(view.getComponent());
                        viewPane.revalidate();
                        viewPane.repaint();
                    }
                });
                console.getContentPane().add(new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT,
                        new javax.swing.JScrollPane(console.tree), viewPane));
                console.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
                console.setSize(900, 600);
                console.setVisible(true);
            }
        });
    }
}
