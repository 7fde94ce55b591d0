/*
 * Merges maps from Integer to String. merge copies every entry of the new map into the old one, so
 * the new value wins on any shared key, and merge_delta does the same. The constructor marks the
 * values as OBJECT, while delta and spilt return null. main builds two one-entry maps, turns each
 * into a ByteBuffer and back through ByteBufferUtil, and merges them 500 times.
 */
package com.hp.hpl.cassandra;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.cassandra.delta.FunctionContainer;
import org.apache.cassandra.utils.ByteBufferUtil;
import org.apache.cassandra.utils.app.DeltaData;

public class DeltaMap extends FunctionContainer{

	
	public DeltaMap() {
		ddt = DeltaData.DeltaDataType.OBJECT;
	}

	/* (non-Javadoc)
	 * @see org.apache.cassandra.utils.app.DeltaData#merge(java.lang.Object, java.lang.Object)
	 */
	public Object merge(Object oldValue, Object newValue) {
		Map<Integer,String> oldMap = null;
		Map<Integer,String> newMap = null;
		try{
		// The old map is changed and returned; a key found in both maps takes newValue's string.
		// If an argument is not a Map, or a put fails, the error is printed and newValue is
		// returned.
		oldMap = (Map<Integer,String>)oldValue;
		newMap = (Map<Integer,String>)newValue;
		for(Integer key : newMap.keySet()){
			oldMap.put(key, newMap.get(key));
		}
		return oldMap;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return newValue;
	}

	public Object merge_delta(Object oldValue, Object newValue) {
		return merge(oldValue,newValue);
	}


	@Override
	public ByteBuffer delta(ByteBuffer oldValue, ByteBuffer deltakey) {
		return null;
	}

	@Override
	public Map<Integer, ByteBuffer> spilt(ByteBuffer oldValue,
			ByteBuffer newValue) {
		return null;
	}
	
	public static void main(String[] args) throws IOException, ClassNotFoundException {
		StringBuilder old = new StringBuilder();
		StringBuilder nw = new StringBuilder();
		// The string is 100 characters, so old grows to 512000 characters and nw to 1000.
		String s = "1111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111";
		for(int i= 0;i<5120;i++){
			old.append(s);
		}
		for(int i= 0;i<10;i++){
			nw.append(s);
		}
		
		Map<Integer,String> low = new HashMap<Integer,String>();
		low.put(1,old.toString());
		Map<Integer,String> high = new HashMap<Integer,String>();
		high.put(1,nw.toString());
		
		ByteBuffer byte_1 = ByteBufferUtil.getByteBuffer(low);
		ByteBuffer byte_2 = ByteBufferUtil.getByteBuffer(high);
		

		DeltaMap dm = new DeltaMap();
		// getObject is called again on both buffers on every pass, before each merge.
		for(int j=0;j<500;j++)
			dm.merge(ByteBufferUtil.getObject(byte_1),ByteBufferUtil.getObject(byte_2));
	}


}
