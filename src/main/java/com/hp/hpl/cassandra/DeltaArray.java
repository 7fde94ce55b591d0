/*
 * Applies index updates to a String array. merge_delta joins update strings with ':' so several
 * updates pile up into one string. merge then parses that list of "index,value" pairs, writes each
 * value into the array and serializes the array into a ByteBuffer. delta and spilt return null.
 */
package com.hp.hpl.cassandra;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.cassandra.delta.FunctionContainer;
import org.apache.cassandra.utils.ByteBufferUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeltaArray extends FunctionContainer {

	private static Logger logger = LoggerFactory
			.getLogger(DeltaArray.class);

	public Object merge(Object oldValue, Object newValue) {
		String[] oldValue_new = null;
		String newValue_new = null;
		String[] s = null;
		try{
		newValue_new = (String)newValue;
		// oldValue must be a String[], and it is changed in place: "0,a:2,c" sets entries 0 and 2
		// to "a" and "c". Values cannot hold ':' or ',' because those characters separate the
		// entries. On any exception the error is printed and oldValue is returned, keeping any
		// pairs already written.
		oldValue_new = (String[])oldValue;
		s = newValue_new.split(":");
		for(String stemp : s){
			int index = Integer.parseInt(stemp.split(",")[0]);
			String value = stemp.split(",")[1];
			oldValue_new[index] = value;
		}
		return ByteBufferUtil.getByteBuffer(oldValue_new);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return oldValue;
	}

	/* (non-Javadoc)
	 * @see org.apache.cassandra.utils.app.DeltaData#delta(java.nio.ByteBuffer, java.nio.ByteBuffer)
	 */
	public ByteBuffer delta(ByteBuffer oldValue, ByteBuffer deltakey) {
		return null;
	}
	
	// Create a delta based on two individual (A & B)
	// The deltakey combined with the corresponding value to create a delta.

	public Object merge_delta(Object oldValue, Object newValue) {
		String oldValue_new = null;
		String newValue_new = null;
		try{
		oldValue_new = (String)oldValue;
		newValue_new = (String)newValue;
		// "0,a" joined with "2,c" gives "0,a:2,c", the form that merge splits apart.
		return oldValue_new + ":" + newValue_new;
		}catch(Exception e){
			e.printStackTrace();
		}
		return newValue;
	}

	@Override
	public Map<Integer, ByteBuffer> spilt(ByteBuffer oldValue,
			ByteBuffer newValue) {
		return null;
	}
}
