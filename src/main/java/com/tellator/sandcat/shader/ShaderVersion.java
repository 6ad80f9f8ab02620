/*
 * Prepends a #version directive to shader source, chosen by the running application type: 130 on
 * desktop, 100 on Android, and 0 for any other type.
 */
package com.tellator.sandcat.shader;

import com.badlogic.gdx.Gdx;

public class ShaderVersion {

    public static String prependVersion(String shader) {

        int versionNumber = 0;

        switch (Gdx.app.getType()) {
            case Desktop : versionNumber = 130; break;
            case Android : versionNumber = 100; break;
        }

        StringBuilder out = new StringBuilder();
        out.append("#version ").append(versionNumber).append(" ").append("\n");
        out.append(shader);
        return out.toString();
    }

}
