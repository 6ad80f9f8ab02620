package com.tellator.sandcat.files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/** Used to configure an alternate base path for assets. */
public class AssetPaths {
  /** Current path prefix, prepended to every resolved path. */
  private static String prefix = "";
  
  /** Resolves an internal file, prefixed with the current prefix if one is set. */
  public static FileHandle resolve(String path) {
    // An empty prefix leaves the path unchanged. Otherwise the prefix is joined directly with no
    // separator added, so it must carry its own.
    if (prefix.length() == 0) return Gdx.files.internal(path);
    else return Gdx.files.internal(prefix + path);
  }
}
