// Stand-in for the platform's class (com.ralnoro.workspace.WAComboBox).
package com.ralnoro.workspace;

public class WAComboBox {
}
