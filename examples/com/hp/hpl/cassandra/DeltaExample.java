// Does the server's part for the six delta functions: gives each a stored value and an update, and prints what they return.
package com.hp.hpl.cassandra;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.cassandra.utils.ByteBufferUtil;

public class DeltaExample {

	public static void main(String[] args) throws Exception {
		ByteBuffer text = ByteBufferUtil.bytes("hello world");
		// The absolute putInt(0, 4) leaves the position at 0, so the chunk size 4 stays readable;
		// a relative put would leave nothing remaining.
		ByteBuffer four = ByteBuffer.allocate(4).putInt(0, 4);

		DeltaString ds = new DeltaString();
		// write then read round-trips the value through a ByteBuffer, as the server stores it,
		// before merge sees it.
		System.out.println("DeltaString merge: " + ds.merge(ds.read(ds.write("hello")), "hello world"));
		// The key is the text "5", not a binary int; the tests expect it to keep the last five
		// bytes, "world".
		System.out.println("DeltaString delta: " + ByteBufferUtil.string(ds.delta(text, ByteBufferUtil.bytes("5"))));
		System.out.println("DeltaString spilt: " + ds.spilt(text, four).keySet());

		DeltaAppend da = new DeltaAppend();
		System.out.println("DeltaAppend merge: " + da.merge(da.read(da.write("hello world")), "!"));
		System.out.println("DeltaAppend delta: " + ByteBufferUtil.string(da.delta(text, ByteBufferUtil.bytes("5"))));
		System.out.println("DeltaAppend spilt: " + da.spilt(text, four).keySet());

		DeltaArray dy = new DeltaArray();
		Object array = dy.merge(dy.read(dy.write(new String[] { "a", "b", "c" })), "0,x:2,z");
		// An applied update comes back as a serialized array, hence the cast and getObject;
		// indexes count from 0, so "0,x:2,z" gives [x, b, z].
		System.out.println("DeltaArray merge: " + Arrays.toString((String[]) ByteBufferUtil.getObject((ByteBuffer) array)));

		DeltaLargeData dl = new DeltaLargeData();
		// Positions count from 1, so "1,H:7,W" gives "Hello World".
		System.out.println("DeltaLargeData merge: " + dl.merge(dl.read(dl.write("hello world")), "1,H:7,W"));
		System.out.println("DeltaLargeData delta: " + ByteBufferUtil.string(dl.delta(text, ByteBufferUtil.bytes("7,5"))));
		System.out.println("DeltaLargeData spilt: " + dl.spilt(text, ByteBufferUtil.bytes("7,W")).keySet());

		DeltaMap dm = new DeltaMap();
		Map<Integer, String> stored = new HashMap<Integer, String>();
		stored.put(1, "a");
		stored.put(2, "b");
		Map<Integer, String> update = new HashMap<Integer, String>();
		update.put(2, "B");
		update.put(3, "c");
		System.out.println("DeltaMap merge: " + dm.merge(dm.read(dm.write(stored)), update));

		DeltaReplacement dr = new DeltaReplacement();
		// This merge takes StringBuffers directly and returns a ByteBuffer, with "there" written
		// over the last five characters.
		Object replaced = dr.merge(new StringBuffer("hello world"), new StringBuffer("there"));
		System.out.println("DeltaReplacement merge: " + ByteBufferUtil.string((ByteBuffer) replaced));
		System.out.println("DeltaReplacement delta: " + ByteBufferUtil.string(dr.delta(text, ByteBufferUtil.bytes("5"))));
		// A null update splits the whole value; the tests expect the single key 1 for these 11
		// bytes.
		System.out.println("DeltaReplacement spilt: " + dr.spilt(text, null).keySet());
	}
}
