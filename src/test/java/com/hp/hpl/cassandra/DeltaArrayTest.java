/*
 * Checks DeltaArray's index updates, "index,value" pairs joined by ":" with indexes from 0, which
 * merge_delta chains by joining them.
 */
package com.hp.hpl.cassandra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.apache.cassandra.utils.ByteBufferUtil;
import org.junit.Test;

public class DeltaArrayTest {

	private final DeltaArray dy = new DeltaArray();

	@Test
	public void mergeAndMergeDelta() throws Exception {
		Object merged = dy.merge(dy.read(dy.write(new String[] { "a", "b", "c" })), "0,x:2,z");
		assertArrayEquals(new String[] { "x", "b", "z" }, (String[]) ByteBufferUtil.getObject((ByteBuffer) merged));
		assertEquals("0,x:2,z", dy.merge_delta("0,x", "2,z"));
	}

	@Test
	public void badUpdateKeepsTheArray() {
		// An update with no value, or with an index past the end, gives back the array itself
		// unchanged rather than a serialized copy.
		assertArrayEquals(new String[] { "a" }, (String[]) dy.merge(new String[] { "a" }, "0"));
		assertArrayEquals(new String[] { "a" }, (String[]) dy.merge(new String[] { "a" }, "5,z"));
	}
}
