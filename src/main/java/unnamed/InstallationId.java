/*
 * Returns an ID for the device, cached after the first call: the platform ANDROID_ID or, if that
 * is null or one of four listed values, a random UUID kept in a private file.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * ユニークIDを発行するジェネレータクラス
 */
public final class InstallationId {

	private static String cachedId = null;

	/**
	 * Returns a unique ID for the current android device. As long as the
	 * device remains unchanged, this ID should also remain unchanged.
	 */
	public static synchronized String getInstallationId(Context context) {
		// The method is synchronized, so two first calls cannot both create the file or cache
		// different values.
		if (cachedId == null) {
			String id = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id == null || "9774d56d682e549c".equals(id)
					|| "c77cf6d661a8080e".equals(id)
					|| "8432796b7be7bd7c".equals(id)
					|| "de36860dc021280e".equals(id)) {
				File installation = new File(context.getFilesDir(),
						"INSTALLATION");
				try {
					if (!installation.exists()) {
						FileOutputStream out = new FileOutputStream(
								installation);
						out.write(UUID.randomUUID().toString().getBytes());
						out.close();
					}
					RandomAccessFile f = new RandomAccessFile(installation, "r");
					byte[] bytes = new byte[(int) f.length()];
					f.readFully(bytes);
					f.close();
					id = new String(bytes);
				} catch (Exception e) {
					// Any I/O failure yields the literal unknown, which is then cached for the
					// life of the process.
					id = "unknown";
				}
			}
			cachedId = id;
		}
		return cachedId;
	}
}
