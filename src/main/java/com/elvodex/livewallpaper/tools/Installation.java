package com.elvodex.livewallpaper.tools;

import com.elvodex.livewallpaper.africansunset.CustomApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * An id for this install: a random UUID written once to the app's files folder and read back on
 * every later call, in this process or the next.
 */
public class Installation {
	private static final String INSTALLATION = "INSTALLATION";

	private static String id;

	public static synchronized String id() {
		if (id == null) {
			File file = new File(CustomApplication.getContext().getFilesDir(), INSTALLATION);
			try {
				if (!file.exists()) {
					FileOutputStream out = new FileOutputStream(file);
					out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
					out.close();
				}
				byte[] bytes = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				in.read(bytes);
				in.close();
				id = new String(bytes, "UTF-8");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return id;
	}
}
