// Stand-in for the platform's class (com.ralnoro.workspace.mgmt.MnemonicModel).
package com.ralnoro.workspace.mgmt;

public class MnemonicModel {
}
