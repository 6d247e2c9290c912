/*
 * Builds a multipart/form-data POST by hand and returns the response body decoded as UTF-8. The
 * body is written in this order: text params, then each file, then the optional in-memory bytes,
 * then the closing boundary. Text parts go through write, and each file or byte part goes through
 * writeFile, which uses copy to move the bytes. A random boundary ties the Content-Type header to
 * every delimiter in the body.
 */
package com.ms.hzwldriver.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data上传参数和图片
 */
public class UpLoadPicture {
	private static final String LINE_END = "\r\n";

	/**
	 * @param params 文本参数
	 * @param files  文件，key为字段名
	 * @param data   不为null时以字段name上传
	 * @return 服务器返回的内容
	 */
	public static String post(String url, Map<String, String> params,
			Map<String, File> files, byte[] data, String name) throws IOException {
		// A random UUID makes it very unlikely that the boundary text appears inside any part's
		// content.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		// The server splits the body on this boundary, so every delimiter written below must use
		// the same string.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		try {
			try (OutputStream out = conn.getOutputStream()) {
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// Each text part is written as: delimiter, disposition with the field
						// name, content type, a blank line, then the value and CRLF.
						write(out, "--" + boundary + LINE_END
								+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
								+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
								+ entry.getValue() + LINE_END);
					}
				}
				if (files != null) {
					for (Map.Entry<String, File> entry : files.entrySet()) {
						writeFile(out, boundary, entry.getKey(), entry.getValue().getName(),
								new FileInputStream(entry.getValue()));
					}
				}
				if (data != null) {
					// The byte part uses name as both field and file name, so name must be set
					// whenever data is non-null.
					writeFile(out, boundary, name, name, new ByteArrayInputStream(data));
				}
				// The closing delimiter is the boundary followed by "--", which marks the end of
				// the body.
				write(out, "--" + boundary + "--" + LINE_END);
			}

			// Reading the input stream completes the request; for an HTTP error status
			// getInputStream throws an IOException, which reaches the caller.
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				copy(in, result);
				return result.toString("UTF-8");
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void writeFile(OutputStream out, String boundary, String field,
			String fileName, InputStream in) throws IOException {
		// writeFile takes ownership of the stream and closes it, including the FileInputStreams
		// that post opens for each file.
		try (InputStream file = in) {
			write(out, "--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END);
			copy(file, out);
		}
		// The CRLF after the content ends the part, so the next delimiter starts on its own line.
		write(out, LINE_END);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
