/*
 * Checks DeltaString: merge and merge_delta keep the longer of two strings, while delta and spilt
 * cut values by a text byte count and a binary chunk size.
 */
package com.hp.hpl.cassandra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.cassandra.utils.ByteBufferUtil;
import org.junit.Test;

public class DeltaStringTest {

	private final DeltaString ds = new DeltaString();

	@Test
	public void mergeDeltaAndSpilt() throws Exception {
		assertEquals("hello world", ds.merge(ds.read(ds.write("hello")), "hello world"));
		assertEquals("hello", ds.merge_delta("hi", "hello"));
		assertEquals("world", ByteBufferUtil.string(ds.delta(ByteBufferUtil.bytes("hello world"), ByteBufferUtil.bytes("5"))));
		// A 4-byte chunk size over 11 bytes gives 3 chunks, the last one short.
		Map<Integer, ByteBuffer> chunks = ds.spilt(ByteBufferUtil.bytes("hello world"), ByteBuffer.allocate(4).putInt(0, 4));
		assertEquals(3, chunks.size());
		assertEquals("hell", ByteBufferUtil.string(chunks.get(1)));
		assertEquals("rld", ByteBufferUtil.string(chunks.get(3)));
	}

	@Test
	public void longerWinsWholeValueAndEvenChunks() throws Exception {
		assertEquals("hello", ds.merge("hello", "hi"));
		// On equal lengths the new value wins.
		assertEquals("world", ds.merge("hello", "world"));
		ByteBuffer value = ByteBufferUtil.bytes("hello");
		// A count of 5 on a 5-byte value returns the same buffer itself.
		assertSame(value, ds.delta(value, ByteBufferUtil.bytes("5")));
		Map<Integer, ByteBuffer> chunks = ds.spilt(ByteBufferUtil.bytes("abcdefgh"), ByteBuffer.allocate(4).putInt(0, 4));
		assertEquals(2, chunks.size());
		// 8 bytes fill exactly 2 chunks, so key 2 holds the last four.
		assertEquals("efgh", ByteBufferUtil.string(chunks.get(2)));
	}
}
