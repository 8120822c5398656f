/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** An image that only knows its size (and, when loaded by name, its resource name). */
public class Image {
	final int width;
	final int height;
	final String name;

	private Image(int width, int height, String name) {
		this.width = width;
		this.height = height;
		this.name = name;
	}

	/** Loads a picture from the classpath; the name is taken from the root ("/res/x.png"). */
	public static Image createImage(String path) throws IOException {
		String name = path.startsWith("/") ? path : "/" + path;
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("resource not found: " + path);
		}
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			data = out.toByteArray();
		} finally {
			in.close();
		}
		int[] size = readSize(data, 0, data.length);
		if (size == null) {
			throw new IOException("not a readable image: " + path);
		}
		return new Image(size[0], size[1], name.substring(name.lastIndexOf('/') + 1));
	}

	/** Reads the width and height of a PNG, GIF or JPEG (others through javax.imageio). */
	public static Image createImage(byte[] bytes, int offset, int len) {
		int[] size = readSize(bytes, offset, len);
		if (size == null) {
			throw new IllegalArgumentException("not a readable image");
		}
		return new Image(size[0], size[1], null);
	}

	public static Image createImage(int width, int height) {
		return new Image(width, height, null);
	}

	public static Image createImage(int width, int height, int fillColor) {
		return new Image(width, height, null);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	private static int[] readSize(byte[] b, int off, int len) {
		int end = off + len;
		if (len >= 24 && (b[off] & 0xff) == 0x89 && b[off + 1] == 'P' && b[off + 2] == 'N' && b[off + 3] == 'G') {
			return new int[] { int32(b, off + 16), int32(b, off + 20) };
		}
		if (len >= 10 && b[off] == 'G' && b[off + 1] == 'I' && b[off + 2] == 'F') {
			return new int[] { (b[off + 6] & 0xff) | (b[off + 7] & 0xff) << 8, (b[off + 8] & 0xff) | (b[off + 9] & 0xff) << 8 };
		}
		if (len >= 4 && (b[off] & 0xff) == 0xff && (b[off + 1] & 0xff) == 0xd8) {
			int i = off + 2;
			while (i + 9 < end && (b[i] & 0xff) == 0xff) {
				int marker = b[i + 1] & 0xff;
				if (marker == 0xff) {
					i++;
					continue;
				}
				if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
					return new int[] { int16(b, i + 7), int16(b, i + 5) };
				}
				i += 2 + int16(b, i + 2);
			}
			return null;
		}
		try {
			java.awt.image.BufferedImage img = ImageIO.read(new ByteArrayInputStream(b, off, len));
			return img == null ? null : new int[] { img.getWidth(), img.getHeight() };
		} catch (IOException e) {
			return null;
		}
	}

	private static int int32(byte[] b, int i) {
		return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
	}

	private static int int16(byte[] b, int i) {
		return (b[i] & 0xff) << 8 | (b[i + 1] & 0xff);
	}
}
