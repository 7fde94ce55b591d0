// Stand-in for the delta-aware Cassandra server's FunctionContainer: reads and writes a stored value by ddt.
package org.apache.cassandra.delta;

import java.nio.ByteBuffer;

import org.apache.cassandra.utils.ByteBufferUtil;
import org.apache.cassandra.utils.app.DeltaData;

public abstract class FunctionContainer implements DeltaData {

	protected DeltaDataType ddt;

	public Object read(ByteBuffer bytebuffer) {
		try {
			if (ddt == DeltaDataType.STRING)
				return ByteBufferUtil.string(bytebuffer);
			return ByteBufferUtil.getObject(bytebuffer);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public ByteBuffer write(Object object) {
		try {
			if (ddt == DeltaDataType.STRING)
				return ByteBufferUtil.bytes((String) object);
			return ByteBufferUtil.getByteBuffer(object);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
