// Stand-in for the Android support library's FileProvider: builds the content:// Uri of a file under the app's cache,
// files or external cache folder, named after the folder.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {
	public static Uri getUriForFile(Context context, String authority, File file) {
		String[] names = {"cache", "files", "external-cache"};
		File[] roots = {context.getCacheDir(), context.getFilesDir(), context.getExternalCacheDir()};
		try {
			String path = file.getCanonicalPath();
			for (int i = 0; i < roots.length; i++) {
				if (roots[i] == null) continue;
				String root = roots[i].getCanonicalPath();
				if (path.startsWith(root + File.separator)) {
					return new Uri.Builder().scheme("content").authority(authority)
							.encodedPath(Uri.encode(names[i]) + '/' + Uri.encode(path.substring(root.length() + 1), "/")).build();
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
		}
		throw new IllegalArgumentException("Failed to find configured root that contains " + file);
	}
}
