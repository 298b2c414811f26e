/*
 * Downloads whatever the URL's connection returns into memory, 1 KB at a time, and returns the
 * whole body as one array; try-with-resources closes the stream even when a read throws.
 */
package cn.pelrinex.qhrb.cn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 获取网络图片
 */
public class ImageService {
	/**
	 * GET 图片网址，返回应答的字节；请求失败（服务器不在、404）时抛出 IOException
	 */
	public static byte[] getImage(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(path).openConnection().getInputStream()) {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
		return out.toByteArray();
	}
}
