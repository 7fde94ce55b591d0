/*
 * Checks DeltaLargeData's position updates, "position,text" pairs joined by ":" with positions
 * from 1, and how spilt cuts a value into 10000-character chunks and rebases each update to its
 * chunk.
 */
package com.hp.hpl.cassandra;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.cassandra.utils.ByteBufferUtil;
import org.junit.Test;

public class DeltaLargeDataTest {

	private final DeltaLargeData dl = new DeltaLargeData();

	@Test
	public void mergeDeltaAndSpilt() throws Exception {
		assertEquals("Hello World", dl.merge(dl.read(dl.write("hello world")), "1,H:7,W"));
		assertEquals("1,H:7,W", dl.merge_delta("1,H", "7,W"));
		assertEquals("world", ByteBufferUtil.string(dl.delta(ByteBufferUtil.bytes("hello world"), ByteBufferUtil.bytes("7,5"))));
		// 25000 characters give two full chunks and a third of 5000.
		Map<Integer, ByteBuffer> chunks = dl.spilt(ByteBufferUtil.bytes("0123456789".repeat(2500)), null);
		assertEquals(3, chunks.size());
		assertEquals(5000, ByteBufferUtil.string(chunks.get(3)).length());
	}

	@Test
	public void evenChunksAndUpdatesByChunk() throws Exception {
		String value = "0123456789".repeat(2000);
		assertEquals(2, dl.spilt(ByteBufferUtil.bytes(value), null).size());
		String chunk = value.substring(0, 10000);
		Map<Integer, ByteBuffer> last = dl.spilt(ByteBufferUtil.bytes(value), ByteBufferUtil.bytes("10000,X"));
		// Position 10000 is the last of chunk 1, so the update is kept as is.
		assertEquals("10000,X", ByteBufferUtil.string(last.get(1)));
		assertEquals(chunk.substring(0, 9999) + "X", dl.merge(chunk, ByteBufferUtil.string(last.get(1))));
		Map<Integer, ByteBuffer> first = dl.spilt(ByteBufferUtil.bytes(value), ByteBufferUtil.bytes("10001,Y"));
		// Position 10001 falls in chunk 2 and becomes its position 1.
		assertEquals("1,Y", ByteBufferUtil.string(first.get(2)));
	}

	@Test
	public void longerValuesAndBadUpdates() {
		assertEquals("hello WORLD", dl.merge("hello world", "7,WORLD"));
		// Text running past the end extends the value: "D!" replaces position 11 and adds "!".
		assertEquals("hello worlD!", dl.merge("hello world", "11,D!"));
		assertEquals("abc", dl.merge("abc", "x"));
		// A pair with no comma, or position 0, leaves the value unchanged.
		assertEquals("abc", dl.merge("abc", "0,x"));
	}
}
