/*
 * Fetches raw bytes with an HTTP GET and turns JSON text into the app's entity objects, such as
 * HairStyle, User_info, User, HairData and CategoryData. All members are static and the class has
 * no fields, so the only data two calls can share is a list a caller passes to more than one
 * appending overload. Most parsers come in pairs: one builds a new list, and the other appends to
 * a caller-owned list and returns that same reference. Every JSONException is printed and
 * swallowed. Depending on the method, the result is then an empty list, a partly filled list or
 * null, so callers must know each method's failure value.
 */
package com.jalrivio.hairstylepro.util;

import com.jalrivio.hairstylepro.entity.Category;
import com.jalrivio.hairstylepro.entity.CategoryData;
import com.jalrivio.hairstylepro.entity.Comment;
import com.jalrivio.hairstylepro.entity.HairData;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.MMessage;
import com.jalrivio.hairstylepro.entity.PicData;
import com.jalrivio.hairstylepro.entity.Pic_Detail;
import com.jalrivio.hairstylepro.entity.TodayTomData;
import com.jalrivio.hairstylepro.entity.User;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.entity.ZhuanTiData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static helpers only. No instance is ever needed, and because there are no fields, nothing
 * carries over from one call to the next.
 */
public class DataService {
	/**
	 * Opens a connection to path, sends a GET and hands the response body to
	 * getByteArrayDataFromStream, which reads and closes it. The result is the full body as bytes,
	 * or null when anything fails.
	 */
	public static byte[] getByteArrayDataFromServer(String path){
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Only the connect phase is bounded, at 6000 ms. setReadTimeout is never called, so a
			// server that accepts the connection but sends the body slowly is not cut off by this
			// value.
			conn.setConnectTimeout(6000);
			// For HTTP error statuses, HttpURLConnection.getInputStream throws an IOException, so
			// error responses also end in the catch below and produce null rather than an error
			// body.
			InputStream is = conn.getInputStream();
			// Ownership of the stream passes to the helper here; its finally block closes it on
			// both the success and the failure path.
			return getByteArrayDataFromStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached for a malformed URL or any I/O failure. Callers must check for null before
		// converting the bytes to text and handing them to one of the parsers.
		return null;
	}

	/**
	 * Package-private helper that drains an InputStream into a byte array. It always closes the
	 * stream it was given, whether or not reading succeeds.
	 */
	static byte[] getByteArrayDataFromStream(InputStream is){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// A 1024-byte buffer is reused for each read. A 2500-byte body needs at least three reads,
		// such as 1024, 1024 and 452 bytes, and read may return fewer bytes than that, which the
		// loop also handles.
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			// The loop writes only len bytes, not the whole buffer. Otherwise a short final read
			// would append stale bytes left over from the previous pass; -1 marks end of stream.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// The return sits inside try, but the finally block still runs before the method
			// returns, so the input stream is closed on the success path too. Closing a
			// ByteArrayOutputStream has no effect on bytes already copied out.
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				is.close();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when read threw. Any bytes collected so far are dropped, so callers see
		// null and never a truncated array.
		return null;
	}

	/**
	 * 
	 * @param jsonData
	 * @return List<HairStyle>
	 */
	public static List<HairStyle> parseJsonFromString(String jsonData){
		// A null jsonData gives this empty list, not null, so callers can iterate the result
		// without a null check.
		List<HairStyle> data = new ArrayList<HairStyle>();
		if(jsonData!=null){
			try {
				// The payload must be a top-level JSON array. Text that is not one throws
				// JSONException, and the method returns the still-empty list.
				JSONArray array  = new JSONArray(jsonData);
				for(int i=0;i<array.length();i++){
					// Each element must be a JSON object. This cast is not covered by the
					// JSONException catch, so a non-object element raises ClassCastException to
					// the caller.
					JSONObject obj = (JSONObject) array.get(i);
					// getString throws JSONException when a key is absent. A single missing field
					// therefore stops the whole parse at that element.
					String eid = obj.getString("eid");
					String cids = obj.getString("cids");
					String title = obj.getString("title");
					// The uid comes from the outer entry and is used for both the HairStyle and
					// the User_info below. No uid is read from the nested user_info object.
					String uid2 = obj.getString("uid");
					String mTime = obj.getString("mTime");
					String pic_total = obj.getString("pic_total");
					String praise = obj.getString("praise");
					// The "xiaotu" value is stored as smallimage and "thumb" as middleimage.
					String smallimage = obj.getString("xiaotu");
					String middleimage  = obj.getString("thumb");
					String is_new = obj.getString("is_new");
					List<Pic_Detail> listurl = new ArrayList<Pic_Detail>();
					// Every entry must carry an "fx_detail" array. An empty array is accepted and
					// gives an empty listurl.
					JSONArray arr = obj.getJSONArray("fx_detail");
					for(int j=0;j<arr.length();j++){
						JSONObject jb = (JSONObject)arr.get(j);
						String detail = jb.getString("detail");
						String yuantu = jb.getString("yuantu");
						// The Pic_Detail constructor takes yuantu first, even though detail is
						// read first. Keep this order if the fields change.
						Pic_Detail pd = new Pic_Detail(yuantu, detail);
						listurl.add(pd);
					}
					// "user_info" must be a nested object. Its profile fields feed the 14-argument
					// User_info constructor in the order shown.
					JSONObject uobj= obj.getJSONObject("user_info");
					String username = uobj.getString("username");
					String openid = uobj.getString("openid");
					String lastupdate = uobj.getString("lastUpdate");
					String avatar = uobj.getString("avatar");
					String female = uobj.getString("female");
					String reg_time = uobj.getString("reg_time");
					String useraddr = uobj.getString("useraddress");
					String barber = uobj.getString("barber");
					String shopaddress = uobj.getString("shopaddress");
					String tellphone = uobj.getString("tellphone");
					String Email = uobj.getString("Email");
					String attention_nums = uobj.getString("attention_nums");
					String fens_nums= uobj.getString("fens_nums");
					User_info u = new User_info(uid2,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
					// is_new goes in as the last argument. The parseJsonSearchFromString variants use
					// the constructor without it.
					HairStyle n = new HairStyle(eid, cids, title, uid2, mTime, pic_total, praise, smallimage, middleimage, listurl,u,is_new);
					data.add(n);
				}
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached on null input or after a JSONException. Items are added only after they are
		// fully built, so a failure on one entry keeps the entries before it. For example, with 5
		// entries where the third lacks "praise", the list returned holds 2 items.
		return data;
	}
	/**
	 * 
	 * @param list
	 * @param jsonData
	 * @return List<HairStyle>
	 */
	public static List<HairStyle> parseJsonFromString(List<HairStyle> list,String jsonData){
		// Same parse as the single-argument version, but each HairStyle is appended to the
		// caller's list and that same reference is returned. list must be non-null whenever
		// jsonData holds at least one entry. With null jsonData, list is returned untouched.
		if(jsonData!=null){
			try {
				JSONArray array  = new JSONArray(jsonData);
				for(int i=0;i<array.length();i++){
					JSONObject obj = (JSONObject) array.get(i);
					String eid = obj.getString("eid");
					String cids = obj.getString("cids");
					String title = obj.getString("title");
					String uid2 = obj.getString("uid");
					String mTime = obj.getString("mTime");
					String pic_total = obj.getString("pic_total");
					String praise = obj.getString("praise");
					String smallimage = obj.getString("xiaotu");
					String middleimage  = obj.getString("thumb");
					String is_new = obj.getString("is_new");
					List<Pic_Detail> listurl = new ArrayList<Pic_Detail>();
					JSONArray arr = obj.getJSONArray("fx_detail");
					for(int j=0;j<arr.length();j++){
						JSONObject jb = (JSONObject)arr.get(j);
						String detail = jb.getString("detail");
						String yuantu = jb.getString("yuantu");
						Pic_Detail pd = new Pic_Detail(yuantu, detail);
						listurl.add(pd);
					}
					JSONObject uobj= obj.getJSONObject("user_info");
					String username = uobj.getString("username");
					String openid = uobj.getString("openid");
					String lastupdate = uobj.getString("lastUpdate");
					String avatar = uobj.getString("avatar");
					String female = uobj.getString("female");
					String reg_time = uobj.getString("reg_time");
					String useraddr = uobj.getString("useraddress");
					String barber = uobj.getString("barber");
					String shopaddress = uobj.getString("shopaddress");
					String tellphone = uobj.getString("tellphone");
					String Email = uobj.getString("Email");
					String attention_nums = uobj.getString("attention_nums");
					String fens_nums= uobj.getString("fens_nums");
					User_info u = new User_info(uid2,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
					HairStyle n = new HairStyle(eid, cids, title, uid2, mTime, pic_total, praise, smallimage, middleimage, listurl,u,is_new);
					// This mutates the caller's list in place. The caller sees the new entries
					// even if it ignores the return value.
					list.add(n);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// After a JSONException there is no rollback. Entries appended before the failing one stay
		// in the caller's list.
		return list;
	}
	/**
	 * 
	 * @param jsonData
	 * @return List<HairStyle>, or null when msg is not "1"
	 */
	public static List<HairStyle> parseJsonSearchFromString(String jsonData){
		// Expects a wrapper object holding a "msg" status and a "data" array of entries shaped
		// like those in parseJsonFromString.
		List<HairStyle> data = new ArrayList<HairStyle>();
		if(jsonData!=null){
			try {
				JSONObject json = new JSONObject(jsonData);
				String msg  = json.getString("msg");
				// Only the exact string "1" leads to parsing. Any other status skips the loop
				// entirely.
				if(msg.equals("1")){
					JSONArray array  = json.getJSONArray("data");
					for(int i=0;i<array.length();i++){
						JSONObject obj = (JSONObject) array.get(i);
						String eid = obj.getString("eid");
						String cids = obj.getString("cids");
						String title = obj.getString("title");
						String uid = obj.getString("uid");
						String mTime = obj.getString("mTime");
						String pic_total = obj.getString("pic_total");
						String praise = obj.getString("praise");
						String smallimage = obj.getString("xiaotu");
						String middleimage  = obj.getString("thumb");
						List<Pic_Detail> listurl = new ArrayList<Pic_Detail>();
						JSONArray arr = obj.getJSONArray("fx_detail");
						for(int j=0;j<arr.length();j++){
							JSONObject jb =(JSONObject)arr.get(j);
							String detail = jb.getString("detail");
							String yuantu = jb.getString("yuantu");
							Pic_Detail pd = new Pic_Detail(yuantu, detail);
							listurl.add(pd);
						}
						JSONObject uobj= obj.getJSONObject("user_info");
						String username = uobj.getString("username");
						String openid = uobj.getString("openid");
						String lastupdate = uobj.getString("lastUpdate");
						String avatar = uobj.getString("avatar");
						String female = uobj.getString("female");
						String reg_time = uobj.getString("reg_time");
						String useraddr = uobj.getString("useraddress");
						String barber = uobj.getString("barber");
						String shopaddress = uobj.getString("shopaddress");
						String tellphone = uobj.getString("tellphone");
						String Email = uobj.getString("Email");
						String attention_nums = uobj.getString("attention_nums");
						String fens_nums= uobj.getString("fens_nums");
						User_info u = new User_info(uid,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
						HairStyle n = new HairStyle(eid, cids, title, uid, mTime, pic_total, praise, smallimage, middleimage, listurl,u);
						data.add(n);
					}
					return data;
				}
				// Reached only when msg is not "1" and nothing threw. Callers therefore face three
				// outcomes: {"msg":"0"} gives null, null or unparseable input gives an empty list,
				// and {"msg":"1","data":[]} gives an empty list.
				data = null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * 
	 * @return List<HairStyle> data
	 */
	public static List<HairStyle> parseJsonSearchFromString(List<HairStyle> list,String jsonData){
		// Appending form of the search parser. Unlike the single-argument version, a status other
		// than "1" returns the caller's list unchanged instead of null.
		if(jsonData!=null){
			try {
				JSONObject json = new JSONObject(jsonData);
				String msg  = json.getString("msg");
				if(msg.equals("1")){
					JSONArray array  = json.getJSONArray("data");
					for(int i=0;i<array.length();i++){
						JSONObject obj = (JSONObject) array.get(i);
						String eid = obj.getString("eid");
						String cids = obj.getString("cids");
						String title = obj.getString("title");
						String uid = obj.getString("uid");
						String mTime = obj.getString("mTime");
						String pic_total = obj.getString("pic_total");
						String praise = obj.getString("praise");
						String smallimage = obj.getString("xiaotu");
						String middleimage  = obj.getString("thumb");
						List<Pic_Detail> listurl = new ArrayList<Pic_Detail>();
						JSONArray arr = obj.getJSONArray("fx_detail");
						for(int j=0;j<arr.length();j++){
							JSONObject jb =(JSONObject)arr.get(j);
							String detail = jb.getString("detail");
							String yuantu = jb.getString("yuantu");
							Pic_Detail pd = new Pic_Detail(yuantu, detail);
							listurl.add(pd);
						}
						JSONObject uobj= obj.getJSONObject("user_info");
						String username = uobj.getString("username");
						String openid = uobj.getString("openid");
						String lastupdate = uobj.getString("lastUpdate");
						String avatar = uobj.getString("avatar");
						String female = uobj.getString("female");
						String reg_time = uobj.getString("reg_time");
						String useraddr = uobj.getString("useraddress");
						String barber = uobj.getString("barber");
						String shopaddress = uobj.getString("shopaddress");
						String tellphone = uobj.getString("tellphone");
						String Email = uobj.getString("Email");
						String attention_nums = uobj.getString("attention_nums");
						String fens_nums= uobj.getString("fens_nums");
						User_info u = new User_info(uid,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
						HairStyle n = new HairStyle(eid, cids, title, uid, mTime, pic_total, praise, smallimage, middleimage, listurl,u);
						list.add(n);
					}
					// Returns the caller's reference with all entries of "data" appended in array
					// order.
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 
	 * @param jsonData
	 * @return List<HairStyle>
	 */
	public static List<HairStyle> parseJsonTrendFromString(String jsonData){
		// Trend entries share the top-level array shape of parseJsonFromString, but the small
		// image comes from each "fx_detail" element instead of the entry itself.
		List<HairStyle> data = new ArrayList<HairStyle>();
		if(jsonData!=null){
			try {
				JSONArray array  = new JSONArray(jsonData);
				for(int i=0;i<array.length();i++){
					JSONObject obj = (JSONObject) array.get(i);
					String eid = obj.getString("eid");
					String cids = obj.getString("cids");
					String title = obj.getString("title");
					String uid2 = obj.getString("uid");
					String mTime = obj.getString("mTime");
					String pic_total = obj.getString("pic_total");
					String praise = obj.getString("praise");
					// Only "thumb" is read at entry level; "xiaotu" and "is_new" are not read
					// here.
					String middleimage  = obj.getString("thumb");
					List<Pic_Detail> listurl1 = new ArrayList<Pic_Detail>();
					// listurl2 runs in step with listurl1. Index j in both lists refers to the
					// same fx_detail element, so 3 details give two lists of size 3.
					List<String> listurl2 = new ArrayList<String>();
					JSONArray arr = obj.getJSONArray("fx_detail");
					for(int j=0;j<arr.length();j++){
						JSONObject jb =(JSONObject)arr.get(j);
						String detail = jb.getString("detail");
						String yuantu = jb.getString("yuantu");
						Pic_Detail pd = new Pic_Detail(yuantu, detail);
						// Each fx_detail element must carry "xiaotu" as well. A missing key throws
						// and stops the parse, unlike in the non-trend parsers.
						String xiaotu = jb.getString("xiaotu");
						listurl1.add(pd);
						listurl2.add(xiaotu);
					}
					JSONObject uobj= obj.getJSONObject("user_info");
					String username = uobj.getString("username");
					String openid = uobj.getString("openid");
					String lastupdate = uobj.getString("lastUpdate");
					String avatar = uobj.getString("avatar");
					String female = uobj.getString("female");
					String reg_time = uobj.getString("reg_time");
					String useraddr = uobj.getString("useraddress");
					String barber = uobj.getString("barber");
					String shopaddress = uobj.getString("shopaddress");
					String tellphone = uobj.getString("tellphone");
					String Email = uobj.getString("Email");
					String attention_nums = uobj.getString("attention_nums");
					String fens_nums= uobj.getString("fens_nums");
					User_info u = new User_info(uid2,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
					// attention_nums from user_info goes into this HairStyle directly and also
					// into the User_info u.
					HairStyle n = new HairStyle(eid, cids, title, uid2, mTime, pic_total, praise, listurl1,listurl2, middleimage,attention_nums,u);
					data.add(n);
				}
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// On a JSONException, this holds the entries completed before the failing one; on null
		// input, it is empty.
		return data;
	}
	/**
	 * 
	 * @param list
	 * @param jsonData
	 * @return List<HairStyle>
	 */
	public static List<HairStyle> parseJsonTrendFromString(List<HairStyle> list,String jsonData){
		// Appending variant of parseJsonTrendFromString, with the same rules as the other list
		// overloads.
		if(jsonData!=null){
			try {
				JSONArray array  = new JSONArray(jsonData);
				for(int i=0;i<array.length();i++){
					JSONObject obj = (JSONObject) array.get(i);
					String eid = obj.getString("eid");
					String cids = obj.getString("cids");
					String title = obj.getString("title");
					String uid2 = obj.getString("uid");
					String mTime = obj.getString("mTime");
					String pic_total = obj.getString("pic_total");
					String praise = obj.getString("praise");
					String middleimage  = obj.getString("thumb");
					List<Pic_Detail> listurl1 = new ArrayList<Pic_Detail>();
					List<String> listurl2 = new ArrayList<String>();
					JSONArray arr = obj.getJSONArray("fx_detail");
					for(int j=0;j<arr.length();j++){
						JSONObject jb =(JSONObject)arr.get(j);
						String detail = jb.getString("detail");
						String yuantu = jb.getString("yuantu");
						Pic_Detail pd = new Pic_Detail(yuantu, detail);
						String xiaotu = jb.getString("xiaotu");
						listurl1.add(pd);
						// The two lists stay the same length because both adds happen together,
						// after all three getString calls for this element have succeeded.
						listurl2.add(xiaotu);
					}
					JSONObject uobj= obj.getJSONObject("user_info");
					String username = uobj.getString("username");
					String openid = uobj.getString("openid");
					String lastupdate = uobj.getString("lastUpdate");
					String avatar = uobj.getString("avatar");
					String female = uobj.getString("female");
					String reg_time = uobj.getString("reg_time");
					String useraddr = uobj.getString("useraddress");
					String barber = uobj.getString("barber");
					String shopaddress = uobj.getString("shopaddress");
					String tellphone = uobj.getString("tellphone");
					String Email = uobj.getString("Email");
					String attention_nums = uobj.getString("attention_nums");
					String fens_nums= uobj.getString("fens_nums");
					User_info u = new User_info(uid2,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
					HairStyle n = new HairStyle(eid, cids, title, uid2, mTime, pic_total, praise, listurl1,listurl2, middleimage,attention_nums,u);
					list.add(n);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// With null jsonData, the caller's list comes back exactly as passed in.
		return list;
	}
	/**
	 * 
	 * @param jsonData
	 * @return HairData
	 */
	public static HairData parseJsonHairDataFromString(String jsonData){
		// Stays null unless the whole payload parses. Callers must null-check the result.
		HairData data = null;
		List<PicData> ps  = new ArrayList<PicData>();
		List<Comment> cs = new ArrayList<Comment>();
		if(jsonData!=null){
			try {
				// Expects one object with a "praise" string, a "p_pic_data" array of picture steps
				// and a "data" array of comments; all three keys are required.
				JSONObject o = new JSONObject(jsonData);
				String praise = o.getString("praise");
				JSONArray pd = o.getJSONArray("p_pic_data");
				for(int i=0;i<pd.length();i++){
					JSONObject obj = (JSONObject) pd.get(i);
					String pic = obj.getString("pic");
					String detail = obj.getString("detail");
					String step = obj.getString("step");
					String width = obj.getString("width");
					String height = obj.getString("height");
					String yuantu = obj.getString("yuantu");
					String xiaotu = obj.getString("xiaotu");
					// width and height are kept as strings, as read. No numeric conversion happens
					// here.
					PicData n = new PicData(pic, detail, step, width, height, yuantu,xiaotu);
					ps.add(n);
				}
				// "data" must be present even when there are no comments. An empty array gives an
				// empty comment list.
				JSONArray cd = o.getJSONArray("data");
				for(int j=0;j<cd.length();j++){
					JSONObject obj = (JSONObject) cd.get(j);
					String oid = obj.getString("oid");
					String ip = obj.getString("ip");
					String time = obj.getString("time");
					String nick = obj.getString("nick");
					String content = obj.getString("content");
					String listid = obj.getString("listid");
					Comment n = new Comment(oid, ip, time, nick, content, listid);
					cs.add(n);
				}
				// HairData is created only after both loops finish. A failure in either loop
				// therefore returns null, never a half-filled HairData, and the partly filled ps
				// and cs lists are dropped.
				data = new HairData(praise, ps, cs);
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returns null for null input and for any JSONException.
		return data;
	}
	/**
	 * 
	 * @return List<Pic_Detail>
	 */
	public static List<Pic_Detail> parseJsonPic_DetailFromString(String jsonData){
		// A null jsonData gives an empty list.
		List<Pic_Detail> pd = new ArrayList<Pic_Detail>();
		if(jsonData!=null){
			try {
				JSONObject obj = new JSONObject(jsonData);
				// Reads the same "p_pic_data" array as parseJsonHairDataFromString, but keeps only
				// "detail" and "yuantu". The other step fields are not read, so their absence does
				// not fail this parse.
				JSONArray p = obj.getJSONArray("p_pic_data");
				for(int i = 0;i<p.length();i++){
					JSONObject o = (JSONObject)p.get(i);
					String detail = o.getString("detail");
					String yuantu = o.getString("yuantu");
					// The argument order is yuantu, then detail, matching the other Pic_Detail
					// constructions here.
					Pic_Detail n = new Pic_Detail(yuantu,detail);
					pd.add(n);
				}
				return pd;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// On a JSONException, this holds the pictures parsed before the failure.
		return pd; 
	}

	/**
	 * @param jsonData
	 * @return List<CategoryData>
	 */
	public static List<CategoryData> parseJsonCategoryDataFromString(String jsonData){
		// Parses a top-level array of groups, each with "groupid", "groupName" and a "detail"
		// array of categories, into one CategoryData per group.
		List<CategoryData> data = new ArrayList<CategoryData>();
		if(jsonData!=null){
			try {
				JSONArray array = new JSONArray(jsonData);
				for(int i=0;i<array.length();i++){
					JSONObject obj = (JSONObject) array.get(i);
					String groupid = obj.getString("groupid");
					String groupname = obj.getString("groupName");
					JSONArray array1 = obj.getJSONArray("detail");
					List<Category> cate = new ArrayList<Category>();
					for(int j=0;j<array1.length();j++){
						JSONObject ob = (JSONObject) array1.get(j);
						String cid = ob.getString("cid");
						String  ctitle = ob.getString("ctitle");
						String c_pic = ob.getString("c_pic");
						// Each Category takes its own "groupid" field, not the enclosing group's
						// id. The two are stored independently and are not checked against each
						// other.
						String cgroupid = ob.getString("groupid");
						Category c = new Category(cgroupid, cid, ctitle, c_pic);
						cate.add(c);
					}
					CategoryData cd = new CategoryData(groupid, groupname, cate);
					data.add(cd);
				}
				// A fixed entry with id "00" and a null category list is appended after all server
				// groups. For example, 4 groups give 5 entries with "00" last, and an empty array
				// gives only this entry. Code reading a CategoryData's categories must handle the
				// null for it.
				CategoryData cd1 = new CategoryData("00","编辑推荐",null);
				data.add(cd1);
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// After a JSONException, the groups parsed so far are returned without the fixed "00"
		// entry. Null input returns an empty list.
		return data;
	}  

	/**
	 * @param jsonData
	 * @return User
	 */
	public static User parseJsonUserFromString(String jsonData){
		// Builds a User from a profile plus the user's posts grouped under time labels. Returns
		// null unless the status is "0" and the whole payload parses.
		User user = null;
		// ulist and str grow in step: str at index k is the time label of the group at ulist index
		// k.
		List<User> ulist = new ArrayList<User>();
		List<String> str = new ArrayList<String>();
		if(jsonData != null){
			try {
				JSONObject object = new JSONObject(jsonData);
				String msg = object.getString("msg");
				// Success here is "0", whereas the search and attention parsers treat "1" as
				// success.
				if(msg.equals("0")){
					// Profile fields sit at the top level of the response object here, not in a
					// nested "user_info" object.
					String uid = object.getString("uid");
					String username = object.getString("username");
					String openid = object.getString("openid");
					String lastupdate = object.getString("lastUpdate");
					String avatar = object.getString("avatar");
					String female = object.getString("female");
					String reg_time = object.getString("reg_time");
					String useraddr = object.getString("useraddress");
					String barber = object.getString("barber");
					String shopaddress = object.getString("shopaddress");
					String tellphone = object.getString("tellphone");
					String Email = object.getString("Email");
					String attention_nums = object.getString("attention_nums");
					String fens_nums= object.getString("fens_nums");
					User_info u = new User_info(uid,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
					// "fx_data" is an array of arrays of group objects, and the nested loops
					// flatten them into one sequence of groups.
					JSONArray jo = object.getJSONArray("fx_data");
					for(int i = 0;i<jo.length();i++){
						// Each element of "fx_data" must itself be an array. The cast raises
						// ClassCastException, which the JSONException catch does not cover.
						JSONArray obj = (JSONArray)jo.get(i);
						for(int j = 0;j<obj.length();j++){
							JSONObject oj = (JSONObject)obj.get(j);
							String time = oj.getString("time");
							str.add(time);
							List<HairStyle> h = new ArrayList<HairStyle>();
							JSONArray jarry = oj.getJSONArray("data");
							for(int jj = 0;jj<jarry.length();jj++){
								JSONObject json = (JSONObject)jarry.get(jj);
								String eid = json.getString("eid");
								String title = json.getString("title");
								String mTime = json.getString("mTime");
								String smallimage = json.getString("xiaotu");
								String middleimage  = json.getString("thumb");
								String praise = json.getString("praise");
								// Each post uses the six-field HairStyle constructor: eid, title,
								// mTime, then the thumb value, then the xiaotu value, then praise.
								HairStyle hs = new HairStyle(eid, title, mTime, middleimage,smallimage, praise);
								h.add(hs);
							}
							// A User built from a time label and its posts serves as one group
							// inside the outer User.
							User us = new User(time, h);
							ulist.add(us);
						}
					}
					// Example: fx_data
					// [[{time:a,data:[x,y]},{time:b,data:[]}],[{time:c,data:[z]}]] gives str
					// [a,b,c] and three groups holding 2, 0 and 1 posts.
					user = new User(u, ulist, str);
					return user;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null for null input, for a status other than "0" and after any JSONException. Partial
		// groups are never returned.
		return user;
	}

	/**
	 * @param jsonData
	 * @return User
	 */
	public static User parseJsonUserShareFromString(String jsonData){
		// Like parseJsonUserFromString, with the same "0" status rule, but "fx_data" is a flat
		// array of post objects with no time grouping.
		User user = null;
		List<HairStyle> h = new ArrayList<HairStyle>();
		if(jsonData != null){
			try {
				JSONObject object = new JSONObject(jsonData);
				String msg = object.getString("msg");
				if(msg.equals("0")){
					String uid = object.getString("uid");
					String username = object.getString("username");
					String openid = object.getString("openid");
					String lastupdate = object.getString("lastUpdate");
					String avatar = object.getString("avatar");
					String female = object.getString("female");
					String reg_time = object.getString("reg_time");
					String useraddr = object.getString("useraddress");
					String barber = object.getString("barber");
					String shopaddress = object.getString("shopaddress");
					String tellphone = object.getString("tellphone");
					String Email = object.getString("Email");
					String attention_nums = object.getString("attention_nums");
					String fens_nums= object.getString("fens_nums");
					User_info u = new User_info(uid,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
					JSONArray j = object.getJSONArray("fx_data");
					for(int i = 0;i<j.length();i++){
						JSONObject obj = (JSONObject) j.get(i);
						String eid = obj.getString("eid");
						String  title = obj.getString("title");
						String middleimage = obj.getString("thumb");
						String praise = obj.getString("praise");
						// Only eid, title, thumb and praise are read for each shared post, using
						// the four-argument HairStyle constructor.
						HairStyle hs = new HairStyle(eid, title, middleimage, praise);
						h.add(hs);
					}
					user = new User(u, h);
					return user;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null for null input, a status other than "0" or any JSONException.
		return user;
	}

	/**
	 * @return User_info 
	 */
	public static User_info parseJsonUserInfoFromString(String jsonData){
		// Returns one User_info from the "online_data" array, or null.
		User_info u = null;
		if(jsonData!=null){
			try {
				JSONObject obj = new JSONObject(jsonData);
				// The gate key here is "android", not "msg", and only the value "1" proceeds.
				String android = obj.getString("android");
				if(android.equals("1")){
					JSONArray arry = obj.getJSONArray("online_data");
					// Each pass replaces u, so only the last element is returned; earlier ones are
					// parsed and then dropped. Three entries give the third one's profile, and an
					// empty array returns null.
					for(int i = 0;i<arry.length();i++){
						JSONObject object = (JSONObject) arry.get(i);
						String uid = object.getString("uid");
						String username = object.getString("username");
						String openid = object.getString("openid");
						String lastupdate = object.getString("lastUpdate");
						String avatar = object.getString("avatar");
						String female = object.getString("female");
						String reg_time = object.getString("reg_time");
						String useraddr = object.getString("useraddress");
						String barber = object.getString("barber");
						String shopaddress = object.getString("shopaddress");
						String tellphone = object.getString("tellphone");
						String Email = object.getString("Email");
						String attention_nums = object.getString("attention_nums");
						String fens_nums= object.getString("fens_nums");
						u = new User_info(uid,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
					}
					return u;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return u;
	}
    
	/**
	 * Parses a "msg"/"data" wrapper of profile objects into a list of User_info.
	 */
	public static List<User_info> parseJsonAttentionInfoFromString(String jsonData){
		List<User_info> list = new ArrayList<User_info>();
		if(jsonData!=null){
			try {
				JSONObject obj = new JSONObject(jsonData);
				// The local named android holds the "msg" value, not an "android" key.
				String android = obj.getString("msg");
				if(android.equals("1")){
					JSONArray arry = obj.getJSONArray("data");
					for(int i = 0;i<arry.length();i++){
						JSONObject object = (JSONObject) arry.get(i);
						String uid = object.getString("uid");
						String username = object.getString("username");
						String openid = object.getString("openid");
						String lastupdate = object.getString("lastUpdate");
						String avatar = object.getString("avatar");
						String female = object.getString("female");
						String reg_time = object.getString("reg_time");
						String useraddr = object.getString("useraddress");
						String barber = object.getString("barber");
						String shopaddress = object.getString("shopaddress");
						String tellphone = object.getString("tellphone");
						String Email = object.getString("Email");
						String attention_nums = object.getString("attention_nums");
						String fens_nums= object.getString("fens_nums");
						User_info u = new User_info(uid,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
						list.add(u);
					}
					return list;
				}
				// Status not "1" gives null, while null input gives an empty list and a
				// JSONException gives the profiles read before the failure.
				list = null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * Appending form of parseJsonAttentionInfoFromString. Unlike the other list overloads, a
	 * status other than "1" returns null. A caller that stores the result in place of its own list
	 * would lose its reference, although the list itself is not changed.
	 */
	public static List<User_info> parseJsonListAttentionInfoFromString(List<User_info> list,String jsonData){
		if(jsonData!=null){
			try {
				JSONObject obj = new JSONObject(jsonData);
				String android = obj.getString("msg");
				if(android.equals("1")){
					JSONArray arry = obj.getJSONArray("data");
					for(int i = 0;i<arry.length();i++){
						JSONObject object = (JSONObject) arry.get(i);
						String uid = object.getString("uid");
						String username = object.getString("username");
						String openid = object.getString("openid");
						String lastupdate = object.getString("lastUpdate");
						String avatar = object.getString("avatar");
						String female = object.getString("female");
						String reg_time = object.getString("reg_time");
						String useraddr = object.getString("useraddress");
						String barber = object.getString("barber");
						String shopaddress = object.getString("shopaddress");
						String tellphone = object.getString("tellphone");
						String Email = object.getString("Email");
						String attention_nums = object.getString("attention_nums");
						String fens_nums= object.getString("fens_nums");
						User_info u = new User_info(uid,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
						list.add(u);
					}
					return list;
				}
				list = null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * Parses a "data" array of item objects into TodayTomData. No status field is checked.
	 */
	public static List<TodayTomData> parseJsonTodayTomFromString(String jsonData){
		List<TodayTomData> list = new ArrayList<TodayTomData>();
		if(jsonData!=null){
			try {
				JSONObject json = new JSONObject(jsonData);
				JSONArray arry = json.getJSONArray("data");
				for(int i = 0;i<arry.length();i++){
					// getJSONObject throws JSONException for a non-object element, and that is
					// caught here. The casts in the HairStyle parsers throw ClassCastException
					// instead.
					JSONObject obj = arry.getJSONObject(i);
					String num_iid = obj.getString("num_iid");
					String title = obj.getString("title");
					String pic_url = obj.getString("pic_url");
					String now_price = obj.getString("now_price");
					String origin_price = obj.getString("origin_price");
					String discount = obj.getString("discount");
					String start_discount = obj.getString("start_discount");
					String is_vip_price = obj.getString("is_vip_price");
					String is_onsale = obj.getString("is_onsale");
					String baoyou = obj.getString("baoyou");
					String clicks =obj.getString("clicks");
					String deal_num = obj.getString("deal_num");
					String edit_push = obj.getString("edit_push");
					// All 13 fields, prices and counts included, stay strings and go to the
					// constructor in read order.
					TodayTomData todaytom = new TodayTomData(num_iid, title, pic_url, now_price, origin_price, discount, start_discount, is_vip_price, is_onsale, baoyou, clicks, deal_num, edit_push);
					list.add(todaytom);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Empty on null input; on a JSONException, holds the items read before the failure.
		return list;
	}
	/**
	 * Appends to the caller's list with the same field rules, and returns the list unchanged when
	 * jsonData is null.
	 */
	public static List<TodayTomData> parseJsonTodayTomFromString(List<TodayTomData> list,String jsonData){
		if(jsonData!=null){
			try {
				JSONObject json = new JSONObject(jsonData);
				JSONArray arry = json.getJSONArray("data");
				for(int i = 0;i<arry.length();i++){
					JSONObject obj = arry.getJSONObject(i);
					String num_iid = obj.getString("num_iid");
					String title = obj.getString("title");
					String pic_url = obj.getString("pic_url");
					String now_price = obj.getString("now_price");
					String origin_price = obj.getString("origin_price");
					String discount = obj.getString("discount");
					String start_discount = obj.getString("start_discount");
					String is_vip_price = obj.getString("is_vip_price");
					String is_onsale = obj.getString("is_onsale");
					String baoyou = obj.getString("baoyou");
					String clicks =obj.getString("clicks");
					String deal_num = obj.getString("deal_num");
					String edit_push = obj.getString("edit_push");
					TodayTomData todaytom = new TodayTomData(num_iid, title, pic_url, now_price, origin_price, discount, start_discount, is_vip_price, is_onsale, baoyou, clicks, deal_num, edit_push);
					list.add(todaytom);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * @return List<ZhuanTiData>, or null when the data cannot be parsed
	 */
	public static List<ZhuanTiData> parseJsonZhuanTiFromString(String jsonData){
		// Parses a "data" array into ZhuanTiData entries. This is the only single-list parser here
		// that turns a parse failure into null.
		List<ZhuanTiData> list = new ArrayList<ZhuanTiData>();
		if(jsonData!=null){
			try {
				JSONObject json = new JSONObject(jsonData);
				JSONArray arry = json.getJSONArray("data");
				for(int i = 0;i<arry.length();i++){
					JSONObject obj = arry.getJSONObject(i);
					String listid = obj.getString("listid");
					String title = obj.getString("title");
					// The key "categroy" must match the payload spelling exactly; changing it here
					// breaks reading that field.
					String categroy = obj.getString("categroy");
					String addtime = obj.getString("addtime");
					String image = obj.getString("image");
					String detail_url =obj.getString("detail_url");
					String detail_des = obj.getString("detail_des");
					ZhuanTiData zt = new ZhuanTiData(listid,title,categroy,addtime,image,detail_url,detail_des);
					list.add(zt);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
				// Setting null drops any entries parsed before the failure. Null input still gives
				// an empty list.
				list = null;
			}
		}
		return list;
	}
	/**
	 * 
	 * @param list
	 * @param jsonData
	 * @return List<ZhuanTiData>
	 */
	public static List<ZhuanTiData> parseJsonZhuanTiListFromString(List<ZhuanTiData> list,String jsonData){
		// Appending form with no early return. On a JSONException it falls through and returns the
		// caller's list with any partial appends, not null as the single-argument version does.
		if(jsonData!=null){
			try {
				JSONObject jobj = new JSONObject(jsonData);
				JSONArray arry = jobj.getJSONArray("data");
				for(int i = 0;i<arry.length();i++){
					JSONObject obj = arry.getJSONObject(i);
					String listid = obj.getString("listid");
					String title = obj.getString("title");
					String categroy = obj.getString("categroy");
					String addtime = obj.getString("addtime");
					String image = obj.getString("image");
					String detail_url =obj.getString("detail_url");
					String detail_des = obj.getString("detail_des");
					ZhuanTiData zt = new ZhuanTiData(listid,title,categroy,addtime,image,detail_url,detail_des);
					list.add(zt);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * @param jsonData
	 * @return List<MMessage>
	 */
	public static List<MMessage> parseJsonMyMessageDataFromString(String jsonData){
		// Parses a "data" array of messages. Each element wraps its fields in a nested "data"
		// object, and the post author's profile sits in an "author" object within it.
		List<MMessage> data = new ArrayList<MMessage>();
		if(jsonData!=null){
			try {
				JSONObject obj = new JSONObject(jsonData);
				JSONArray arry = obj.getJSONArray("data");
				for(int j = 0;j<arry.length();j++){
					JSONObject ob = (JSONObject) arry.get(j);
					JSONObject o = ob.getJSONObject("data");
					String eid = o.getString("eid");
					String re_content = o.getString("re_content");
					String re_to_time = o.getString("re_to_time");
					String nick_set = o.getString("nick_set");
					// The message-level avatar and username are kept separate from the author's
					// avatar1 and username1, and both go into the MMessage.
					String avatar = o.getString("avatar");
					String username = o.getString("username");
					String listid = o.getString("listid");
					String title = o.getString("title");
					String imgurl = o.getString("thumb");
					String praise = o.getString("praise");
					// Unlike the HairStyle parsers, the User_info uid here comes from the author
					// object itself.
					JSONObject uobj= o.getJSONObject("author");
					String uid = uobj.getString("uid");
					String username1 = uobj.getString("username");
					String openid = uobj.getString("openid");
					String lastupdate = uobj.getString("lastUpdate");
					String avatar1 = uobj.getString("avatar");
					String female = uobj.getString("female");
					String reg_time = uobj.getString("reg_time");
					String useraddr = uobj.getString("useraddress");
					String barber = uobj.getString("barber");
					String shopaddress = uobj.getString("shopaddress");
					String tellphone = uobj.getString("tellphone");
					String Email = uobj.getString("Email");
					String attention_nums = uobj.getString("attention_nums");
					String fens_nums= uobj.getString("fens_nums");
					User_info u = new User_info(uid,username1,lastupdate,openid,avatar1,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
					MMessage m = new MMessage(eid, re_content, re_to_time, nick_set, avatar, username, listid, title, imgurl, praise, u);
					data.add(m);
				}
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Empty for null input; on a JSONException, holds the messages read before the failure.
		return data;
	}
	/**
	 * 
	 * @param list
	 * @param jsonData
	 * @return List<MMessage>
	 */
	public static List<MMessage> parseJsonListMyMessageDataFromString(List<MMessage> list,String jsonData){
		// Appends messages to the caller's list; the caller's list is returned as is when jsonData
		// is null.
		if(jsonData!=null){
			try {
				JSONObject obj = new JSONObject(jsonData);
				JSONArray arry = obj.getJSONArray("data");
				for(int j = 0;j<arry.length();j++){
					JSONObject ob = (JSONObject) arry.get(j);
					JSONObject o = ob.getJSONObject("data");
					String eid = o.getString("eid");
					String re_content = o.getString("re_content");
					String re_to_time = o.getString("re_to_time");
					String nick_set = o.getString("nick_set");
					String avatar = o.getString("avatar");
					String username = o.getString("username");
					String listid = o.getString("listid");
					String title = o.getString("title");
					String imgurl = o.getString("thumb");
					String praise = o.getString("praise");
					JSONObject uobj= o.getJSONObject("author");
					String uid = uobj.getString("uid");
					String username1 = uobj.getString("username");
					String openid = uobj.getString("openid");
					String lastupdate = uobj.getString("lastUpdate");
					String avatar1 = uobj.getString("avatar");
					String female = uobj.getString("female");
					String reg_time = uobj.getString("reg_time");
					String useraddr = uobj.getString("useraddress");
					String barber = uobj.getString("barber");
					String shopaddress = uobj.getString("shopaddress");
					String tellphone = uobj.getString("tellphone");
					String Email = uobj.getString("Email");
					String attention_nums = uobj.getString("attention_nums");
					String fens_nums= uobj.getString("fens_nums");
					User_info u = new User_info(uid,username1,lastupdate,openid,avatar1,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums);
					MMessage m = new MMessage(eid, re_content, re_to_time, nick_set, avatar, username, listid, title, imgurl, praise, u);
					list.add(m);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/************************************User_Rank****************************************************/
	/**
	 * @param jsonData
	 * @return List<User_info>
	 */
	public static List<User_info> parseJsonRankFromString(String jsonData){
		// Parses ranking rows from a "data" array. Each row combines post statistics with the
		// poster's profile in one User_info.
		List<User_info> data = new ArrayList<User_info>();
		if(jsonData!=null){
			try {
				JSONObject o = new JSONObject(jsonData);
				JSONArray ja = o.getJSONArray("data");
				for(int i=0;i<ja.length();i++){
					JSONObject obj = (JSONObject) ja.get(i);
					String eid = obj.getString("eid");
					String title = obj.getString("title");
					String uid2 = obj.getString("uid");
					String praise = obj.getString("praise");
					String clicks = obj.getString("clicks");
					String discuss_nums= obj.getString("discuss_nums");
					String thumb = obj.getString("thumb");
					// get throws JSONException when "user_info" is missing. A present but
					// non-object value raises ClassCastException, which is not caught here.
					JSONObject uobj = (JSONObject)obj.get("user_info");
					String username = uobj.getString("username");
					String openid = uobj.getString("openid");
					String lastupdate = uobj.getString("lastUpdate");
					String avatar = uobj.getString("avatar");
					String female = uobj.getString("female");
					String reg_time = uobj.getString("reg_time");
					String useraddr = uobj.getString("useraddress");
					String barber = uobj.getString("barber");
					String shopaddress = uobj.getString("shopaddress");
					String tellphone = uobj.getString("tellphone");
					String Email = uobj.getString("Email");
					String attention_nums = uobj.getString("attention_nums");
					String fens_nums= uobj.getString("fens_nums");
					// The 20-argument User_info adds eid, title, praise, clicks, discuss_nums and
					// thumb after the 14 profile fields, in that order.
					User_info u = new User_info(uid2,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums,eid,title,praise,clicks,discuss_nums,thumb);
					data.add(u);
				}
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Holds the rows parsed before any failure, or nothing for null input.
		return data;
	}
	/**
	 * @param list
	 * @param jsonData
	 * @return List<User_info>
	 */
	public static List<User_info> parseJsonRankListFromString(List<User_info> list,String jsonData){
		// Appends ranking rows to the caller's list. A failure keeps the rows already added, and
		// null jsonData leaves the list untouched.
		if(jsonData!=null){
			try {
				JSONObject o = new JSONObject(jsonData);
				JSONArray ja = o.getJSONArray("data");
				for(int i=0;i<ja.length();i++){
					JSONObject obj = (JSONObject) ja.get(i);
					String eid = obj.getString("eid");
					String title = obj.getString("title");
					String uid2 = obj.getString("uid");
					String praise = obj.getString("praise");
					String clicks = obj.getString("clicks");
					String discuss_nums= obj.getString("discuss_nums");
					String thumb = obj.getString("thumb");
					JSONObject uobj = (JSONObject)obj.get("user_info");
					String username = uobj.getString("username");
					String openid = uobj.getString("openid");
					String lastupdate = uobj.getString("lastUpdate");
					String avatar = uobj.getString("avatar");
					String female = uobj.getString("female");
					String reg_time = uobj.getString("reg_time");
					String useraddr = uobj.getString("useraddress");
					String barber = uobj.getString("barber");
					String shopaddress = uobj.getString("shopaddress");
					String tellphone = uobj.getString("tellphone");
					String Email = uobj.getString("Email");
					String attention_nums = uobj.getString("attention_nums");
					String fens_nums= uobj.getString("fens_nums");
					User_info u = new User_info(uid2,username,lastupdate,openid,avatar,barber,female,shopaddress,tellphone,Email,reg_time,useraddr,attention_nums,fens_nums,eid,title,praise,clicks,discuss_nums,thumb);
					list.add(u);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
