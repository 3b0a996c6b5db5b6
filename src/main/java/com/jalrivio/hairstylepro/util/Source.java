/*
 * Static helpers that each fetch a URL's bytes through DataService, decode them into a String, and
 * hand that text to one DataService parser chosen for the expected response shape, plus an
 * MD5-to-hex helper. The class holds no state; every call is a blocking round trip followed by a
 * parse. Most parsers come in pairs: a single-argument form that parses text alone, and a form
 * that also receives a caller's list. Results are lists of entities, or a single HairData, User or
 * User_info.
 */
package com.jalrivio.hairstylepro.util;

import com.jalrivio.hairstylepro.entity.CategoryData;
import com.jalrivio.hairstylepro.entity.HairData;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.MMessage;
import com.jalrivio.hairstylepro.entity.Pic_Detail;
import com.jalrivio.hairstylepro.entity.TodayTomData;
import com.jalrivio.hairstylepro.entity.User;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.entity.ZhuanTiData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Source {
	
	/**
	 * Returns null rather than an empty list when the fetch yields no bytes, and lets any fetch or
	 * parse exception reach the caller uncaught; every fetch method below behaves the same way.
	 */
	public static List<HairStyle> getSource(String url) throws Exception {
		List<HairStyle> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			// new String(data) decodes with the platform default charset, so non-ASCII response
			// text parses correctly only when that default matches the server's encoding.
			String s = new String(data);
			mdata = DataService.parseJsonFromString(s);
		}
		return mdata;
	}
	
	/**
	 * The caller's list is passed to the parser together with the response text; what the returned
	 * list holds relative to it is decided by DataService.
	 */
	public static List<HairStyle> getSource(List<HairStyle> list, String url) throws Exception {
		List<HairStyle> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonFromString(list, s);
		}
		return mdata;
	}
	
	/**
	 * getSource, getSearchSource and the trend variants differ only in the parser
	 * (parseJsonFromString, parseJsonSearchFromString and parseJsonTrendFromString). Each parser
	 * must match the JSON shape its URL returns.
	 */
	public static List<HairStyle> getSearchSource(String url) throws Exception {
		List<HairStyle> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonSearchFromString(s);
		}
		return mdata;
	}
	
	public static List<HairStyle> getSearchSource(List<HairStyle> list, String url) throws Exception {
		List<HairStyle> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonSearchFromString(list, s);
		}
		return mdata;
	}
	
	public static List<HairStyle> getSourcetrend(String url) throws Exception {
		List<HairStyle> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonTrendFromString(s);
		}
		return mdata;
	}
	
	/**
	 * Despite the different name, this is the list-receiving counterpart of getSourcetrend,
	 * sharing the overloaded parseJsonTrendFromString.
	 */
	public static List<HairStyle> getSourcetrendlist(List<HairStyle> list, String url) throws Exception {
		List<HairStyle> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonTrendFromString(list, s);
		}
		return mdata;
	}
	
	/**
	 * Yields one HairData object rather than a list, still null when no bytes arrive.
	 */
	public static HairData getHairDataSource(String url) throws Exception {
		HairData mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonHairDataFromString(s);
		}
		return mdata;
	}
	
	public static List<Pic_Detail> getPic_DetailSource(String url) throws Exception {
		List<Pic_Detail> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonPic_DetailFromString(s);
		}
		return mdata;
	}
	
	public static List<CategoryData> getCategoryData(String url) throws Exception{
		List<CategoryData> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonCategoryDataFromString(s);
		}
		return mdata;
	}
	
	/**
	 * Both User fetches share this flow and differ only in the parser,
	 * parseJsonUserShareFromString here versus parseJsonUserFromString below.
	 */
	public static User getUserShareSource(String url) throws Exception {
		User mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonUserShareFromString(s);
		}
		return mdata;
	}
	
	public static User getUserSource(String url) throws Exception {
		User mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonUserFromString(s);
		}
		return mdata;
	}
	
	public static User_info getUserinfoSource(String url) throws Exception {
		User_info mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonUserInfoFromString(s);
		}
		return mdata;
	}
	
	public static List<User_info> getAttentionInfoSource(String url) throws Exception {
		List<User_info> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonAttentionInfoFromString(s);
		}
		return mdata;
	}
	
	public static List<User_info> getListsAttentionInfoSource(List<User_info> list, String url) throws Exception {
		List<User_info> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonListAttentionInfoFromString(list, s);
		}
		return mdata;
	}
	
	/**
	 * The list-receiving form here uses parseJsonListMyMessageDataFromString, while the
	 * single-argument form below uses a differently named parser, not an overload.
	 */
	public static List<MMessage> getMyMessageSource(List<MMessage> list, String url) throws Exception {
		List<MMessage> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonListMyMessageDataFromString(list, s);
		}
		return mdata;
	}
	
	public static List<MMessage> getMessageSource(String url) throws Exception {
		List<MMessage> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonMyMessageDataFromString(s);
		}
		return mdata;
	}
	
	public static List<User_info> getRankSource(String url) throws Exception {
		List<User_info> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonRankFromString(s);
		}
		return mdata;
	}
	
	public static List<User_info> getRankListSource(List<User_info> list, String url) throws Exception {
		List<User_info> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonRankListFromString(list, s);
		}
		return mdata;
	}
	
	public static List<TodayTomData> getTodayTomSource(String url) throws Exception {
		List<TodayTomData> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonTodayTomFromString(s);
		}
		return mdata;
	}
	
	/**
	 * Unlike the rank and ZhuanTi pairs, both TodayTom forms call the same overloaded parser name.
	 */
	public static List<TodayTomData> getTodayTomListSource(List<TodayTomData> list, String url) throws Exception {
		List<TodayTomData> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonTodayTomFromString(list, s);
		}
		return mdata;
	}
	
	public static List<ZhuanTiData> getZhuanTiSource(String url) throws Exception {
		List<ZhuanTiData> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonZhuanTiFromString(s);
		}
		return mdata;
	}
	
	public static List<ZhuanTiData> getZhuanTiListSource(List<ZhuanTiData> list, String url) throws Exception {
		List<ZhuanTiData> mdata = null;
		byte[] data = DataService.getByteArrayDataFromServer(url);
		if (data != null) {
			String s = new String(data);
			mdata = DataService.parseJsonZhuanTiListFromString(list, s);
		}
		return mdata;
	}
	
	/**
	 * MD5加密
	 */
	public static String getMD5(String value) {
		// Stays null if the digest algorithm is unavailable, so callers must handle a null result.
		String result = null;
		try {
			// getBytes uses the platform default charset, so text with non-ASCII characters can
			// hash differently where defaults differ; a null value throws NullPointerException
			// here, outside the catch.
			byte[] valueByte = value.getBytes();

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(valueByte);

			// digest() yields 16 bytes, which toHex turns into exactly 32 lowercase hex
			// characters.
			result = toHex(md.digest());

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();

		}
		return result;
	}

	private static String toHex(byte[] buffer) {

		// Sized for two hex characters per byte, which is exactly the final length.
		StringBuffer sb = new StringBuffer(buffer.length * 2);

		for (int i = 0; i < buffer.length; i++) {

			// Masking with 240 turns the signed byte into a non-negative int holding only its high
			// nibble before the shift; without it a negative byte sign-extends and the shift gives
			// a negative value that forDigit cannot map. For byte 0xAB (-85): -85 & 240 = 160, 160
			// >> 4 = 10, giving 'a'.
			sb.append(Character.forDigit((buffer[i] & 240) >> 4, 16));

			// Low nibble: -85 & 15 = 11, giving 'b', so 0xAB becomes "ab"; 0x05 becomes "05",
			// keeping the leading zero so every byte adds two characters.
			sb.append(Character.forDigit(buffer[i] & 15, 16));

		}

		return sb.toString();

	}
}
