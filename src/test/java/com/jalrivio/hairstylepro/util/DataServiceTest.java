package com.jalrivio.hairstylepro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalrivio.hairstylepro.entity.HairData;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.User;
import com.jalrivio.hairstylepro.entity.User_info;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing rules that the screens rest on, through DataService itself. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {
	private static final String USER = "\"uid\":\"7\",\"username\":\"u\",\"openid\":\"o\",\"lastUpdate\":\"1\",\"avatar\":\"\",\"female\":\"1\","
			+ "\"reg_time\":\"1\",\"useraddress\":\"A B\",\"barber\":\"0\",\"shopaddress\":\"\",\"tellphone\":\"\",\"Email\":\"\","
			+ "\"attention_nums\":\"2\",\"fens_nums\":\"3\"";
	private static final String POST = "{\"eid\":\"5\",\"cids\":\"1\",\"title\":\"t\",\"uid\":\"7\",\"mTime\":\"1\",\"pic_total\":\"1\","
			+ "\"praise\":\"4\",\"xiaotu\":\"s\",\"thumb\":\"m\",\"is_new\":\"1\",\"fx_detail\":[{\"detail\":\"d\",\"yuantu\":\"y\",\"xiaotu\":\"x\"}],"
			+ "\"user_info\":{" + USER + "}}";

	@Test
	public void msgGatesTurnAnswersIntoNullEmptyOrAList() {
		assertEquals(1, DataService.parseJsonSearchFromString("{\"msg\":\"1\",\"data\":[" + POST + "]}").size());
		assertNull(DataService.parseJsonSearchFromString("{\"msg\":\"0\"}"));
		assertTrue(DataService.parseJsonSearchFromString(null).isEmpty());
		assertNull(DataService.parseJsonAttentionInfoFromString("{\"msg\":\"0\"}"));
		assertEquals("7", DataService.parseJsonAttentionInfoFromString("{\"msg\":\"1\",\"data\":[{" + USER + "}]}").get(0).getUid());
		// user_info answers succeed on msg "0", the other way round.
		assertNull(DataService.parseJsonUserShareFromString("{\"msg\":\"1\"}"));
		User share = DataService.parseJsonUserShareFromString("{\"msg\":\"0\"," + USER + ",\"fx_data\":[{\"eid\":\"5\",\"title\":\"t\",\"thumb\":\"m\",\"praise\":\"4\"}]}");
		assertEquals("m", share.getListhair().get(0).getSmallimage());
		User month = DataService.parseJsonUserFromString("{\"msg\":\"0\"," + USER + ",\"fx_data\":[[{\"time\":\"2026/12\",\"data\":[{\"eid\":\"5\","
				+ "\"title\":\"t\",\"mTime\":\"1\",\"xiaotu\":\"s\",\"thumb\":\"m\",\"praise\":\"4\"}]}]]}");
		assertEquals("2026/12", month.getStr().get(0));
		assertEquals("5", month.getList().get(0).getListhair().get(0).getEid());
		// person_info is gated by "android", and an empty online_data gives no user.
		assertNull(DataService.parseJsonUserInfoFromString("{\"android\":\"1\",\"online_data\":[]}"));
		assertNull(DataService.parseJsonUserInfoFromString("{\"android\":\"0\",\"online_data\":[{" + USER + "}]}"));
		assertEquals("A B", DataService.parseJsonUserInfoFromString("{\"android\":\"1\",\"online_data\":[{" + USER + "}]}").getUseraddr());
	}

	@Test
	public void appendingFormsKeepTheCallersList() {
		List<HairStyle> list = new ArrayList<HairStyle>();
		assertSame(list, DataService.parseJsonFromString(list, "[" + POST + "]"));
		assertSame(list, DataService.parseJsonTrendFromString(list, "[" + POST + "]"));
		assertEquals("x", list.get(1).getList2().get(0));
		assertEquals("y", list.get(1).getList1().get(0).getPic());
		// a msg other than "1" leaves the list as it was, where the attention form answers null
		assertSame(list, DataService.parseJsonSearchFromString(list, "{\"msg\":\"0\"}"));
		assertEquals(2, list.size());
		assertNull(DataService.parseJsonListAttentionInfoFromString(new ArrayList<User_info>(), "{\"msg\":\"0\"}"));
	}

	@Test
	public void aMissingKeyStopsTheParse() {
		String noIsNew = POST.replace("\"is_new\":\"1\",", "");
		assertTrue(DataService.parseJsonFromString("[" + noIsNew + "]").isEmpty());
		// parseJsonSearchFromString never reads is_new, so the same post parses there.
		assertEquals(1, DataService.parseJsonSearchFromString("{\"msg\":\"1\",\"data\":[" + noIsNew + "]}").size());
		HairData hd = DataService.parseJsonHairDataFromString("{\"praise\":\"1\",\"p_pic_data\":[],\"data\":[{\"oid\":\"o\",\"ip\":\"i\","
				+ "\"time\":\"1\",\"nick\":\"n\",\"content\":\"c\",\"listid\":\"3\"}]}");
		assertEquals("3", hd.getC().get(0).getListid());
		assertNull(DataService.parseJsonHairDataFromString("{\"praise\":\"1\",\"data\":[]}"));
		assertNull(DataService.parseJsonZhuanTiFromString("{\"data\":[{\"title\":\"t\"}]}"));
	}
}
