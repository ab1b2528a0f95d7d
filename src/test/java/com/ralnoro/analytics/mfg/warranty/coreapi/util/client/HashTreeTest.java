package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** A cloned tree is changed apart from its original, and the root never files under its own child. */
class HashTreeTest
{
  @Test
  void cloneChangesApartFromOriginal()
  {
    HashTree tree = new HashTree("root");
    tree.add("root", "a");
    HashTree copy = (HashTree) tree.clone();
    copy.add("a", "b");
    assertFalse(tree.contains("b"));
    assertTrue(tree.isLeaf("a"));
  }

  @Test
  void rootIsNotAddedUnderItsChild()
  {
    HashTree tree = new HashTree("root");
    tree.add("root", "a");
    assertFalse(tree.add("a", "root"));
    assertEquals(Arrays.asList("root", "a"), tree.depthFirstListing());
  }
}
