/*
 * Overwrites the low-order end of a string with a shorter string, and splits long strings into
 * chunks. merge and mergeObject both replace the trailing characters of the longer value with the
 * whole of the shorter value. delta returns trailing characters. spilt either cuts a full value
 * into chunks, or files a new value under the key of the last chunk, which is where merge's
 * replacement lands. read, write and merge_delta return null. The class implements DeltaData
 * directly, and main times deserialization and mergeObject on sample text.
 */
package com.hp.hpl.cassandra;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cassandra.utils.ByteBufferUtil;
import org.apache.cassandra.utils.app.DeltaData;

public class DeltaReplacement implements DeltaData {
	/**
	 * Chunk length in characters used by spilt; its two modes must agree on it so that their keys
	 * match.
	 */
	int each_value_size = 1000000;
	//Replace the low bytes
	public Object merge(Object oldValue, Object newValue)  {
		StringBuffer oldValue_new = null;
		StringBuffer newValue_new = null;
		long time1 = System.nanoTime();
		// Both arguments must be StringBuffers, and the longer one is changed in place. "abcdef"
		// with "XY" gives "abcdXY". When old is not longer the roles swap: "ab" with "wxyz" gives
		// "wxab", and at equal length new is wholly replaced by old. Both branches return a
		// ByteBuffer.
		oldValue_new = (StringBuffer) oldValue;
		newValue_new = (StringBuffer) newValue;

		long time2 = System.nanoTime();
			if (oldValue_new.length() > newValue_new.length()) {
				oldValue_new.replace(oldValue_new.length() - newValue_new.length(),
						oldValue_new.length(), newValue_new.toString());
				long time3 = System.nanoTime();
				ByteBuffer rtns = ByteBufferUtil.bytes(oldValue_new.toString());
				long time4 = System.nanoTime();
				System.out.println("                 ");
				// Prints, in nanoseconds, the time for the casts, the replace, the encoding and
				// the total; only this branch prints.
				System.out.println(time2 - time1);
				System.out.println(time3 - time2);
				System.out.println(time4 - time3);
				System.out.println(time4 - time1);
				return rtns;
			} else {
				newValue_new.replace(newValue_new.length() - oldValue_new.length(),
						newValue_new.length(), oldValue_new.toString());
				return ByteBufferUtil.bytes(newValue_new.toString());
			}
	}
	
	public Object mergeObject(Object oldValue, Object newValue)  {
		String oldValue_new = null;
		StringBuilder oldSBD = null;
		StringBuilder newSBD = null;
		
		long time1 = System.nanoTime();
		
		try {
			// oldValue must be a String and newValue a StringBuilder. If a cast fails, the error
			// is printed, oldSBD stays null and the length check below throws
			// NullPointerException.
			oldValue_new = (String) oldValue;
			newSBD = (StringBuilder) newValue;
			System.out.println(oldSBD);
			oldSBD = new StringBuilder(oldValue_new);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long time2 = System.nanoTime();
		// Same overwrite rule as merge, but the StringBuilder itself is returned rather than
		// encoded bytes, and newValue's builder is changed when it is the longer one.
		if (oldSBD.length() > newSBD.length()) {
			oldSBD.replace(oldSBD.length() - newSBD.length(), oldSBD.length(), newSBD.toString());
			long time3 = System.nanoTime();
			long time4 = System.nanoTime();
			System.out.println("                 ");
			System.out.println(time2 - time1);
			System.out.println(time3 - time2);
			System.out.println(time4 - time3);
			System.out.println(time4 - time1);
			return oldSBD;
		} else {
			newSBD.replace(newSBD.length() - oldSBD.length(),
					newSBD.length(), oldSBD.toString());
			return newSBD;
		}
}

	@Override
	public Object read(ByteBuffer bytebuffer) {
		return null;
	}

	@Override
	public ByteBuffer delta(ByteBuffer oldValue, ByteBuffer deltakey) {
		try {
			String data = ByteBufferUtil.string(oldValue);
			// deltakey is decimal text: "abcdef" with "2" gives "ef", and a count at least as
			// large as the length returns oldValue itself.
			int length = Integer.parseInt(ByteBufferUtil.string(deltakey));	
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

	@Override
	public Map<Integer, ByteBuffer> spilt(ByteBuffer oldValue,
			ByteBuffer newValue) {
		String str_data = null;
		int len = 0;
		Map<Integer,ByteBuffer> dataMap = new HashMap<Integer,ByteBuffer>();
		
		if(newValue == null){
		try {
			str_data = ByteBufferUtil.string(oldValue);
		} catch (CharacterCodingException e) {
			e.printStackTrace();
		}
		// Ceiling division: 2500000 characters give chunks 1 and 2 of a million characters each
		// and a chunk 3 of 500000.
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
		oldValue.clear();
		return dataMap;
		}else{
		       try {
		       	str_data = ByteBufferUtil.string(oldValue);
		       } catch (CharacterCodingException e) {
		       	e.printStackTrace();
		       }
		       // merge replaces the low bytes, which the last chunk holds
		       int key = (str_data.length() - 1) / each_value_size;
		       // (length-1)/size is the zero-based index of the last chunk: 2500000 gives 2 and
		       // 2000000 gives 1, which match keys 3 and 2 from the other mode. newValue is stored
		       // as given, without decoding.
		       dataMap.put(key+1, newValue);
		       return dataMap;
		}
	} 
	
	// Times mergeObject on sample values
		public static void main(String[] args) throws ClassNotFoundException, IOException{
			StringBuilder old = new StringBuilder();
			StringBuilder nw = new StringBuilder();
			String s = "1111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111";
			for(int i= 0;i<5120;i++){
				old.append(s);
			}
			for(int i= 0;i<10;i++){
				nw.append(s);
			}
			
			// old goes in as a String and nw as a StringBuilder, the types that mergeObject casts
			// to.
			ByteBuffer byte_1 = ByteBufferUtil.getByteBuffer(old.toString());
			ByteBuffer byte_2 = ByteBufferUtil.getByteBuffer(nw);
			
			long newTime = System.nanoTime();
			Object low = ByteBufferUtil.getObject(byte_1);
			Object high = ByteBufferUtil.getObject(byte_2);
			long newTime1 = System.nanoTime();
			// Prints the nanoseconds taken to turn both buffers back into objects.
			System.out.println(newTime1 - newTime);
			DeltaReplacement dr = new DeltaReplacement();
			for(int j=0;j<5;j++){
				dr.mergeObject(low, high);
				}
		}

	@Override
	public Object merge_delta(Object oldValue, Object newValue) {
		return null;
	}

	@Override
	public ByteBuffer write(Object object) {
		return null;
	}
}
