/*
 * Every method ends in request, which opens a connection to the path, always uses POST with a 6000
 * ms connect timeout, and writes a body only when one is given. It then reads the whole answer as
 * UTF-8 text. postUid, postCare, postLike and postDelete all make the same bodyless call through
 * send, which turns an IOException into "error"; post does the same for its form body. The two
 * uploadSubmit methods let exceptions reach the caller. Both multipart builders split their parts
 * with the one fixed boundary.
 */
package com.jalrivio.hairstylepro.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The app's requests that send something: form posts, multipart uploads and the plain calls that
 * change a count on the server. Each returns the answer's text.
 */
public class HttpPostUtil {
	/**
	 * The server splits the body at this string, so it must not appear inside any part's content.
	 */
	private static final String BOUNDARY = "----hairstyleboundary";

	/**
	 * Asks the server for this phone's uid. Answers "error" when the request fails.
	 */
	public static String postUid(String path) {
		return send(path);
	}

	/**
	 * Posts a comment or a reply: the poster's name, the text and the phone's oid.
	 */
	public static String post(String path, String nick, String content, String oid) {
		try {
			// Each value is URL-encoded as UTF-8, so an "&" or "=" in a comment cannot end its
			// field; for example, "a&b" is sent as "a%26b".
			String body = "nick=" + URLEncoder.encode(nick, "UTF-8") + "&content="
					+ URLEncoder.encode(content, "UTF-8") + "&oid=" + URLEncoder.encode(oid, "UTF-8");
			return request(path, "application/x-www-form-urlencoded", body.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			// Callers tell failure by the text "error", the same text as a server answer reading
			// "error".
			return "error";
		}
	}

	/**
	 * Uploads a file as the multipart part "file".
	 */
	public static String uploadSubmit(String path, File file) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		// The part header is the boundary line, a disposition naming the part "file" with the
		// file's name, a JPEG content type whatever the file holds, then a blank line before the
		// bytes.
		out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
		// The whole file is read into memory, so the body is the file's size plus the headers.
		out.write(DataService.getByteArrayDataFromStream(new FileInputStream(file)));
		// The closing boundary ends with "--", which marks the last part.
		out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
		return request(path, "multipart/form-data; boundary=" + BOUNDARY, bos.toByteArray());
	}

	/**
	 * Uploads each field as a multipart part of its name.
	 */
	public static String uploadSubmit(String path, Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each entry becomes one part, in the map's iteration order, so the server must match
		// fields by name, not by position.
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
					.append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
		}
		sb.append("--").append(BOUNDARY).append("--\r\n");
		// The whole body, headers included, is encoded as UTF-8, so non-ASCII values arrive as
		// UTF-8 bytes.
		return request(path, "multipart/form-data; boundary=" + BOUNDARY, sb.toString().getBytes("UTF-8"));
	}

	/** Follows or unfollows a user. */
	public static String postCare(String path) {
		return send(path);
	}

	/** Likes or unlikes a post. */
	public static String postLike(String path) {
		return send(path);
	}

	/** Deletes one of the user's posts. */
	public static String postDelete(String path) {
		return send(path);
	}

	private static String send(String path) {
		try {
			return request(path, null, null);
		} catch (IOException e) {
			e.printStackTrace();
			return "error";
		}
	}

	private static String request(String path, String type, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Only connecting is limited to 6000 ms; no read timeout is set here.
		conn.setConnectTimeout(6000);
		conn.setRequestMethod("POST");
		// Without a body, no Content-Type is sent and nothing is written, but the method is still
		// POST.
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", type);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
		}
		// For an error status, HttpURLConnection's getInputStream throws an IOException, so send
		// returns "error" and the upload methods throw.
		byte[] answer = DataService.getByteArrayDataFromStream(conn.getInputStream());
		// A null result from DataService counts as a broken answer: send reports it as "error",
		// and the upload methods throw.
		if (answer == null) {
			throw new IOException("the answer broke off");
		}
		return new String(answer, "UTF-8");
	}
}
