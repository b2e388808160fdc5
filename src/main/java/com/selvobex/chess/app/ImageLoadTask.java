/*
 * Loads one named image resource into a shared map. It tries a path built from prefix, name and
 * each of two extensions in turn, reads the first resource that exists with ImageIO, and closes
 * the stream. SkinLoader runs many of these tasks in a pool against one synchronized map.
 */
package com.selvobex.chess.app;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Map;

import javax.imageio.ImageIO;

class ImageLoadTask implements Runnable {
	
	final String prefix;
	final String name;
	final Class clazz;
	final Map map;
	final boolean warn;
	
	ImageLoadTask(String prefix, String name, Class clazz, Map map, boolean warn) {
		this.prefix = prefix;
		this.name = name;
		this.clazz = clazz;
		this.map = map;
		this.warn = warn;
	}

	@Override
	public void run() {
		InputStream ins = null;
		
		String[] extensions = new String[] { StringTable.decode("WyB}F"), StringTable.decode("g2gdF")};
		for (var extension : extensions) {
			String path = prefix + StringTable.decode("NAN--") + name + StringTable.decode("oAo--") + extension;
			ins = clazz.getResourceAsStream(path);
			if (ins != null)
				break;
		}
		
		if (ins != null) {
			BufferedImage img = null;
			BufferedInputStream buffered = Streams.toBuffered(ins);
			try {
				img = ImageIO.read(buffered);

			} catch (Exception ignored) {
			
			} finally {
				Streams.closeQuietly(buffered);
			}
		
			// The name is stored even when reading threw or ImageIO found no reader, so the map
			// can hold null. A name with no resource under either extension is not stored at all.
			map.put(name, img);
		
		} else if (warn) {
			// image missing, ignored
		}
	}
}
