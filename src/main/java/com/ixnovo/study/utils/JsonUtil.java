/*
 * Static helpers that parse a JSON reply whose string field "result" signals success. Each one
 * builds a JSONObject and reads "result"; only when that equals "true", ignoring case, does it
 * read one payload field. Any parse error or missing field is caught, so callers get the default
 * (0, null or false) instead of an exception. As a result, callers cannot tell a failed request
 * from a real zero.
 */
package com.ixnovo.study.utils;

import org.json.JSONObject;

public class JsonUtil {
	
	
	public static int healthInfosNumerBerFromJson(String json) {
		int res = 0;
		try{
		JSONObject jObj = new JSONObject(json);
		String result = jObj.getString("result");
		if (result != null && !"".equals(result)) {
			if (result.equalsIgnoreCase("true")) {
				res = jObj.getInt("number");
			}
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}
	
	
	
	public static int getNumberFromJson(String json) {
		int res = 0;
		try{
		JSONObject jObj = new JSONObject(json);
		String result = jObj.getString("result");
		if (result != null && !"".equals(result)) {
			if (result.equalsIgnoreCase("true")) {
				// For {"result":"TRUE","counts":5} this returns 5; for
				// {"result":"false","counts":5} it returns 0.
				res = jObj.getInt("counts");
			}
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}
	
	
	public static String getHealthIndexFromJson(String json) {
		String data = null;
		try{
		JSONObject jObj = new JSONObject(json);
		String result = jObj.getString("result");
		if (result != null && !"".equals(result)) {
			if (result.equalsIgnoreCase("true")) {
				data = jObj.getString("percent");
			} 
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	}
	
	
	public static int getNoReadMessageFromJson(String json) {
		int res = 0;
		try{
		JSONObject jObj = new JSONObject(json);
		String result = jObj.getString("result");
		if (result != null && !"".equals(result)) {
			if (result.equalsIgnoreCase("true")) {
				res = jObj.getInt("number");
			}
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}
	
	
	
	public static boolean healthInfoaddFromJson(String json) {
		boolean success = false;
		try{
		// Null or empty input returns false without parsing. Unlike the other helpers, a failure
		// here prints nothing.
		if (json != null && !"".equals(json)) {
			JSONObject jObj = new JSONObject(json);
			String result = jObj.getString("result");
			if (result != null && !"".equals(result)) {
				if (result.equalsIgnoreCase("true")) {
					success = true;
				}
			}
		}
		}catch(Exception e){
			
		}
		return success;
	}

	

}
