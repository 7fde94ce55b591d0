/*
 * Checks DeltaReplacement: merge writes the shorter value over the end of the longer and returns a
 * ByteBuffer, mergeObject does the same for a String and a StringBuilder, and spilt gives
 * whole-value chunks or files the update alone under one key.
 */
package com.hp.hpl.cassandra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

import org.apache.cassandra.utils.ByteBufferUtil;
import org.junit.Test;

public class DeltaReplacementTest {

	private final DeltaReplacement dr = new DeltaReplacement();

	@Test
	public void mergeDeltaAndSpilt() throws Exception {
		Object merged = dr.merge(new StringBuffer("hello world"), new StringBuffer("there"));
		assertEquals("hello there", ByteBufferUtil.string((ByteBuffer) merged));
		assertEquals("world", ByteBufferUtil.string(dr.delta(ByteBufferUtil.bytes("hello world"), ByteBufferUtil.bytes("5"))));
		Map<Integer, ByteBuffer> chunks = dr.spilt(ByteBufferUtil.bytes("hello world"), null);
		assertEquals(1, chunks.size());
		assertEquals("hello world", ByteBufferUtil.string(chunks.get(1)));
	}

	@Test
	public void mainRunsToItsEnd() throws Exception {
		DeltaReplacement.main(new String[0]);
	}

	@Test
	public void shorterValueWrittenOverTheLonger() throws Exception {
		// "abc" is shorter than "hello", so it replaces the last 3 of its 5 characters: "he" +
		// "abc".
		assertEquals("heabc", ByteBufferUtil.string((ByteBuffer) dr.merge(new StringBuffer("abc"), new StringBuffer("hello"))));
		assertEquals("hello there", dr.mergeObject("hello world", new StringBuilder("there")).toString());
		assertEquals("heabc", dr.mergeObject("abc", new StringBuilder("hello")).toString());
	}

	@Test
	public void wholeValueEvenChunksAndUpdateKeys() throws Exception {
		ByteBuffer value = ByteBufferUtil.bytes("hello");
		// A count equal to the length returns the same buffer.
		assertSame(value, dr.delta(value, ByteBufferUtil.bytes("5")));
		// Two million characters split into exactly 2 chunks.
		assertEquals(2, dr.spilt(ByteBufferUtil.bytes("a".repeat(2000000)), null).size());
		ByteBuffer update = ByteBufferUtil.bytes("x");
		assertSame(update, dr.spilt(value, update).get(1));
		Map<Integer, ByteBuffer> keyed = dr.spilt(ByteBufferUtil.bytes("a".repeat(1500000)), update);
		// With a value this long the update is filed under key 2 instead of 1.
		assertEquals(Set.of(2), keyed.keySet());
	}
}
