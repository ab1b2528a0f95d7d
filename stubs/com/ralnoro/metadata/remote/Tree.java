// Stand-in for the platform's class (com.ralnoro.metadata.remote.Tree).
package com.ralnoro.metadata.remote;

public class Tree {
}
