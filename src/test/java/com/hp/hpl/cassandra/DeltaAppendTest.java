/*
 * Checks DeltaAppend: merge appends the update, merge_delta keeps the earlier update first, delta
 * keeps a tail by a text byte count, and spilt cuts by a binary chunk size.
 */
package com.hp.hpl.cassandra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.cassandra.utils.ByteBufferUtil;
import org.junit.Test;

public class DeltaAppendTest {

	private final DeltaAppend da = new DeltaAppend();

	@Test
	public void mergeDeltaAndSpilt() throws Exception {
		assertEquals("hello world!", da.merge(da.read(da.write("hello world")), "!"));
		assertEquals("!hello", da.merge_delta("!", "hello"));
		assertEquals("world", ByteBufferUtil.string(da.delta(ByteBufferUtil.bytes("hello world"), ByteBufferUtil.bytes("5"))));
		// Chunks of 4 over 11 bytes give keys 1 to 3, the last holding the 3 leftover bytes.
		Map<Integer, ByteBuffer> chunks = da.spilt(ByteBufferUtil.bytes("hello world"), ByteBuffer.allocate(4).putInt(0, 4));
		assertEquals(3, chunks.size());
		assertEquals("hell", ByteBufferUtil.string(chunks.get(1)));
		assertEquals("rld", ByteBufferUtil.string(chunks.get(3)));
	}

	@Test
	public void longerUpdateAppendedWholeValueAndEvenChunks() throws Exception {
		assertEquals("abcdef", da.merge("ab", "cdef"));
		ByteBuffer value = ByteBufferUtil.bytes("hello");
		// A count of 9 exceeds the 5 bytes, so the same buffer comes back.
		assertSame(value, da.delta(value, ByteBufferUtil.bytes("9")));
		Map<Integer, ByteBuffer> chunks = da.spilt(ByteBufferUtil.bytes("abcdefgh"), ByteBuffer.allocate(4).putInt(0, 4));
		// 8 bytes split evenly into 2 chunks, with no empty third one.
		assertEquals(2, chunks.size());
		assertEquals("efgh", ByteBufferUtil.string(chunks.get(2)));
	}
}
