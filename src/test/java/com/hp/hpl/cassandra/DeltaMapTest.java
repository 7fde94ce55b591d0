/*
 * Checks that DeltaMap's merge lets update entries override stored ones, that merge_delta unites
 * two updates, and that main writes nothing to standard error.
 */
package com.hp.hpl.cassandra;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DeltaMapTest {

	@Test
	public void mergeAndMergeDelta() {
		DeltaMap dm = new DeltaMap();
		Map<Integer, String> stored = new HashMap<Integer, String>();
		stored.put(1, "a");
		stored.put(2, "b");
		Map<Integer, String> update = new HashMap<Integer, String>();
		update.put(2, "B");
		update.put(3, "c");
		assertEquals("{1=a, 2=B, 3=c}", dm.merge(dm.read(dm.write(stored)), update).toString());
		// The copy hands merge_delta a mutable HashMap instead of the immutable map Map.of
		// returns.
		assertEquals("{2=B, 3=c, 4=d}", dm.merge_delta(update, new HashMap<Integer, String>(Map.of(4, "d"))).toString());
	}

	@Test
	public void mainPrintsNoException() throws Exception {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err));
		try {
			DeltaMap.main(new String[0]);
		} finally {
			// Restoring System.err in finally keeps later tests printing to the real stream even
			// if main throws.
			System.setErr(stderr);
		}
		assertEquals("", err.toString());
	}
}
