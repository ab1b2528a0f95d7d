/*
 * Stores factor anchors so that several can share one factor name. The first anchor is kept under
 * the name as the head, later ones under their IDs, and all are joined in a circular doubly linked
 * ring. put appends before the head. Removal unlinks the anchor, promotes the next peer when the
 * head leaves, and clears the removed anchor's links.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import java.util.LinkedHashMap;

public class FactorAnchorMap extends LinkedHashMap<String, FactorAnchor>
{
	public FactorAnchor remove(FactorAnchor anchor)
	{
		if (anchor == null)
			return null;

		FactorAnchor headAnchor = get(anchor.getName());
		if (headAnchor == null)
			return null;

		FactorAnchor prevPeer = anchor.getPreviousPeer();
		FactorAnchor nextPeer = anchor.getNextPeer();
		FactorAnchor result = null;

		if (headAnchor != anchor) {
			result = super.remove(anchor.getID());
			if (prevPeer != null) {
				prevPeer.setNextPeer(nextPeer);
			}
			if (nextPeer != null) {
				nextPeer.setPreviousPeer(prevPeer);
			}
		} else if (headAnchor == anchor) {
			// Removing the head moves its next peer from its ID key to the name key, so lookups by
			// name keep working.
			result = super.remove(headAnchor.getName());
			if (headAnchor.hasPeers()) {
				super.remove(nextPeer.getID());
				super.put(nextPeer.getName(), nextPeer);

				// With only two anchors linked, the survivor gets self links.
				if (prevPeer == null || prevPeer == nextPeer) {
					nextPeer.setPreviousPeer(nextPeer);
					nextPeer.setNextPeer(nextPeer);
				} else {
					prevPeer.setNextPeer(nextPeer);
					nextPeer.setPreviousPeer(prevPeer);
				}
			}
		}

		// This also catches an anchor whose name is present but which is not stored in the map.
		if (result != anchor)
			throw new IllegalArgumentException("can not remove anchor");

		anchor.setNextPeer(null);
		anchor.setPreviousPeer(null);

		return result;
	}

	@Override
	public FactorAnchor remove(Object key)
	{
		// The key may be a factor name, an anchor ID, or the anchor object itself.
		if (this.containsKey(key)) {
			return remove(this.get(key));
		} else if (this.containsValue(key)) {
			return remove((FactorAnchor) key);
		}
		return null;
	}

	@Override
	public FactorAnchor put(String key, FactorAnchor anchor)
	{
		if (key == null || !key.equals(anchor.getName()))
			throw new IllegalArgumentException("wrong key for factor anchor");

		if (!this.containsKey(key)) {
			super.put(key, anchor);
			anchor.setNextPeer(anchor);
			anchor.setPreviousPeer(anchor);
		} else {
			// Example: put("x", A1) stores A1 under "x" with self links. Then put("x", A2) with ID
			// 7 stores A2 under "7" and links A1 to A2 and back to A1.
			super.put(anchor.getID(), anchor);

			FactorAnchor headAnchor = this.get(key);
			FactorAnchor prevPeer = headAnchor.getPreviousPeer();

			prevPeer.setNextPeer(anchor);
			anchor.setPreviousPeer(prevPeer);

			anchor.setNextPeer(headAnchor);
			headAnchor.setPreviousPeer(anchor);
		}

		return anchor;
	}
}
