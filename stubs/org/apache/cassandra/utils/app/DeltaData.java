// Stand-in for the delta-aware Cassandra server's DeltaData, the interface its delta functions implement.
package org.apache.cassandra.utils.app;

import java.nio.ByteBuffer;
import java.util.Map;

public interface DeltaData {

	enum DeltaDataType { STRING, OBJECT }

	Object merge(Object oldValue, Object newValue);

	Object merge_delta(Object oldValue, Object newValue);

	ByteBuffer delta(ByteBuffer oldValue, ByteBuffer deltakey);

	Map<Integer, ByteBuffer> spilt(ByteBuffer oldValue, ByteBuffer newValue);

	Object read(ByteBuffer bytebuffer);

	ByteBuffer write(Object object);
}
