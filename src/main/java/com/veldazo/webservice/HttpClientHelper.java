/*
 * POSTs a JSON string as UTF-8 to a URL and returns the whole response body decoded as UTF-8. send
 * opens a fresh HttpURLConnection per call with 60-second connect and read timeouts, writes the
 * body, then reads the response in chunks until end of stream. Any failure is rethrown to the
 * caller after the finally block closes both streams and disconnects, each close ignoring its own
 * errors.
 */
package com.veldazo.webservice;

import com.veldazo.common.StringHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * json消息发送辅助类
 * 
 *
 */
public class HttpClientHelper {
	private static String encodingCharaset = "UTF-8";

	/**
	 * 做为客户端发送JSON数据到服务端
	 * 
	 * @param jsonString
	 * @param url
	 * @param sessionId
	 * @return
	 * @throws Exception
	 */
	public static String send(String jsonString, String url,String sessionId) throws Exception {

		HttpURLConnection httpConnection = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			URL realURL = new URL(url);
			httpConnection = (HttpURLConnection) realURL.openConnection();
			httpConnection.setDoInput(true);
			httpConnection.setDoOutput(true);
			httpConnection.setRequestMethod("POST");
			httpConnection.setRequestProperty("Charset", encodingCharaset);
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			httpConnection.setRequestProperty("Content-Type", "application/json");
			httpConnection.setConnectTimeout(60000);
			httpConnection.setReadTimeout(60000);
			httpConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
			// Content-Length is the encoded byte count, not the character count, so non-ASCII text
			// is measured correctly.
			byte[] bytes = jsonString.getBytes(encodingCharaset);
			httpConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
			// When a session value is given, it is sent unchanged as the whole Cookie header.
			if(!StringHelper.isNullOrEmpty(sessionId))
			{
				httpConnection.setRequestProperty("Cookie", sessionId);
			}
			

			outputStream = httpConnection.getOutputStream();
			outputStream.write(bytes, 0, bytes.length);

			inputStream = httpConnection.getInputStream();
			List<byte[]> resultBytesList = new ArrayList<byte[]>();
			int allLength = 0;
			int firstByte = 0;
			// Each pass blocks for one byte, then takes whatever available() reports as already
			// buffered. For example, the first byte plus 99 more are kept as one 100-byte chunk,
			// adding 100 to allLength.
			while ((firstByte = inputStream.read()) != -1) {
				int count = inputStream.available();
				byte[] tempReadBuffer = new byte[count + 1];
				tempReadBuffer[0] = (byte) firstByte;
				// read may return fewer bytes than available() reported; only those are kept.
				count = Math.max(inputStream.read(tempReadBuffer, 1, count), 0);
				resultBytesList.add(Arrays.copyOf(tempReadBuffer, count + 1));
				allLength = allLength + count + 1;
			}
			byte[] allBuffer = new byte[allLength];
			int index = 0;
			for (byte[] item : resultBytesList) {
				for (byte byt : item) {
					allBuffer[index] = byt;
					index++;
				}
			}

			// Decoding only after all chunks are joined keeps intact a multi-byte UTF-8 character
			// that straddles two chunks.
			String temp = new String(allBuffer, 0, allBuffer.length, encodingCharaset);
			return temp;
		}

		catch (Exception e) {
			throw e;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e2) {
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e2) {
			}
			try {
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			} catch (Exception e2) {
			}

		}
	}
}
