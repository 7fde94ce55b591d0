/*
 * Appends string values: merge joins the old string and then the new one, and merge_delta reuses
 * merge. delta returns the trailing characters of a stored value, with the count given by
 * deltakey. spilt cuts a stored string into numbered chunks of a fixed size. The constructor marks
 * the values as STRING through the inherited ddt field.
 */
package com.hp.hpl.cassandra;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cassandra.delta.FunctionContainer;
import org.apache.cassandra.utils.ByteBufferUtil;
import org.apache.cassandra.utils.app.DeltaData;

public class DeltaAppend extends FunctionContainer {

	public DeltaAppend() {
		ddt = DeltaData.DeltaDataType.STRING;
	}

	/* (non-Javadoc)
	 * @see org.apache.cassandra.utils.app.DeltaData#merge(java.lang.Object, java.lang.Object)
	 */
	public Object merge(Object oldValue, Object newValue)  {
		// Both arguments must be Strings, or the cast throws ClassCastException; "ab" merged with
		// "cd" gives "abcd".
		String oldValue_new = (String)oldValue;
    	String newValue_new = (String) newValue;
		return oldValue_new + newValue_new;
	}

	public ByteBuffer delta(ByteBuffer oldValue, ByteBuffer deltakey) {
		try {
			String data = ByteBufferUtil.string(oldValue);
			// deltakey holds the count as decimal text such as "3"; non-numeric text throws
			// NumberFormatException, which this catch does not handle.
			int length = Integer.parseInt(ByteBufferUtil.string(deltakey));	
			// A stored string no longer than the count comes back as the same buffer; otherwise
			// "abcdef" with "3" yields "def".
			if(data.length() <= length){
				return oldValue;
			}else{
			return ByteBufferUtil.bytes(data.substring(data.length() - length));
			}
		} catch (CharacterCodingException e) {
			e.printStackTrace();
		}
		return null;
	}
 

	public Object merge_delta(Object oldValue, Object newValue) {
		return merge(oldValue,newValue);
	}

	@Override
	public Map<Integer, ByteBuffer> spilt(ByteBuffer oldValue,
			ByteBuffer spiltLength) {
		// The chunk size arrives as a binary int here, not as text as in delta; a size of zero
		// makes the modulo below throw ArithmeticException.
		int each_value_size = ByteBufferUtil.toInt(spiltLength);
		String str_data = null;
		int len = 0;
		Map<Integer,ByteBuffer> dataMap = new HashMap<Integer,ByteBuffer>();
		try {
			str_data = ByteBufferUtil.string(oldValue);
		} catch (CharacterCodingException e) {
			e.printStackTrace();
		}
		
		// Ceiling division: length 25 with size 10 gives 3 chunks, keys 1 and 2 holding characters
		// 0-9 and 10-19 and key 3 the last 5. An empty string gives no chunks.
		if( str_data.length() % each_value_size == 0)
			len = str_data.length() / each_value_size;
		else
			len = str_data.length() / each_value_size + 1;
		
		for(int i=1;i<=len;i++){
			if(i == len){
				dataMap.put(i, ByteBufferUtil.bytes(str_data.substring((i-1) * each_value_size)));
			}else{
				dataMap.put(i, ByteBufferUtil.bytes(str_data.substring((i-1) * each_value_size, i * each_value_size)));
			}
		}
		str_data = null;
		// clear() sets the caller's buffer back to position zero and full capacity, so its earlier
		// view of the data is gone after this call.
		oldValue.clear();
		return dataMap;
	} 

}
