// Stand-in for the delta-aware Cassandra server's ByteBufferUtil. No call moves a buffer's position.
package org.apache.cassandra.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public class ByteBufferUtil {

	public static String string(ByteBuffer buffer) throws CharacterCodingException {
		return StandardCharsets.UTF_8.newDecoder().decode(buffer.duplicate()).toString();
	}

	public static ByteBuffer bytes(String s) {
		return ByteBuffer.wrap(s.getBytes(StandardCharsets.UTF_8));
	}

	public static int toInt(ByteBuffer buffer) {
		return buffer.getInt(buffer.position());
	}

	public static ByteBuffer getByteBuffer(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return ByteBuffer.wrap(bytes.toByteArray());
	}

	public static Object getObject(ByteBuffer buffer) throws IOException, ClassNotFoundException {
		byte[] bytes = new byte[buffer.remaining()];
		buffer.duplicate().get(bytes);
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		}
	}
}
