/*
 * Edits a large string by position. merge_delta chains "position,text" edits with ':', and merge
 * applies each edit in turn by overwriting text at its 1-based position. delta pulls out a
 * substring named by "start,length". spilt has two modes. Given no edit, it cuts a full value into
 * 10000-character chunks keyed from 1. Given an edit, it maps the edit to the chunk that holds its
 * position and rebases the position to the start of that chunk, so merge can later work on that
 * chunk alone.
 */
package com.hp.hpl.cassandra;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cassandra.delta.FunctionContainer;
import org.apache.cassandra.utils.ByteBufferUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeltaLargeData extends FunctionContainer {

	private static Logger logger = LoggerFactory
			.getLogger(DeltaLargeData.class);
	
	public Object merge(Object oldValue, Object newValue) {
		String[] s = null;
		String oldValue_new = null;
		String newValue_new = null;
		try{
		oldValue_new = (String)oldValue;
		newValue_new = (String)newValue;
		s = newValue_new.split(":");
		for(String stemp : s){
			int index = Integer.parseInt(stemp.split(",")[0]);
			String value = stemp.split(",")[1];
			// Positions are 1-based: edit "3,XY" on "abcdef" keeps "ab", inserts "XY" and resumes
			// at index 4, giving "abXYef". Text that runs past the end makes the string longer. On
			// any exception the error is printed and the original oldValue is returned.
			oldValue_new = oldValue_new.substring(0,index-1) + value + oldValue_new.substring(Math.min(index-1+value.length(), oldValue_new.length()));
		}
		return  oldValue_new;
		}catch(Exception e){
			e.printStackTrace();
		}
		return oldValue;
	}

	public ByteBuffer delta(ByteBuffer oldValue, ByteBuffer deltakey) {
		 String str = null;
		 String deltakey_new = null;
		try {
			str = ByteBufferUtil.string(oldValue);
			deltakey_new = ByteBufferUtil.string(deltakey);
		 int startPos = Integer.parseInt(deltakey_new.split(",")[0]);
		 int length = Integer.parseInt(deltakey_new.split(",")[1]);
		 // "2,3" on "abcdef" returns characters 2 to 4, "bcd". A range outside the string throws
		 // StringIndexOutOfBoundsException, which this catch does not handle.
		 return ByteBufferUtil.bytes(str.substring(startPos-1,startPos+length-1));
		} catch (CharacterCodingException e) {
			e.printStackTrace();
		}
		 return oldValue;
	}

	
	// Create a delta based on two individual (A & B)
	// The sub key combined with the corresponding value to create a delta.

	public Object merge_delta(Object oldValue, Object newValue) {
		String oldValue_new = null;
		String newValue_new = null;
		try{
		oldValue_new = (String)oldValue;
		newValue_new = (String)newValue;
		return oldValue_new + ":" + newValue_new;
		}catch(Exception e){
			e.printStackTrace();
		}
		return newValue_new;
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
			
			// Ceiling division: 25000 characters give chunks 1 and 2 of 10000 characters each and
			// chunk 3 of 5000. An empty string gives no chunks.
			if( str_data.length() % 10000 == 0)
				len = str_data.length() / 10000;
			else
				len = str_data.length() / 10000 + 1;
			
			for(int i=1;i<=len;i++){
				if(i == len){
					dataMap.put(i, ByteBufferUtil.bytes(str_data.substring((i-1) * 10000)));
				}else{
					dataMap.put(i, ByteBufferUtil.bytes(str_data.substring((i-1) * 10000, i * 10000)));
				}
			}
			return dataMap;
		}else{
			
			try {
				str_data = ByteBufferUtil.string(newValue);
			} catch (CharacterCodingException e) {
				e.printStackTrace();
			}
			
			// The chunk number is the ceiling of position/10000, so position 10000 falls in chunk
			// 1 and position 10001 in chunk 2.
			if( Integer.parseInt(str_data.split(",")[0]) % 10000 == 0)
				len = Integer.parseInt(str_data.split(",")[0]) / 10000;
			else
				len = Integer.parseInt(str_data.split(",")[0]) / 10000 + 1;
			
			int key = len;
			// The position is rebased to its chunk, so 10001 in chunk 2 becomes 1. The text kept
			// is what lies between the first and second commas of the edit.
			int startIndex = Integer.parseInt(str_data.split(",")[0]) - (key-1)*10000;
			dataMap.put(key, ByteBufferUtil.bytes(startIndex + "," + str_data.split(",")[1]));
			return dataMap;			
		}
		
		
	} 
}
