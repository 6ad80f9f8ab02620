package com.tellator.sandcat.screen;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * A simple extension of {@link ShaderProgram} that binds a color uniform and blocks individual
 * calls to set the "u_proj" and "u_trans" matrices by name.
 */
class ScreenShader extends ShaderProgram {

    final SpriteBatchScreen owner;

    ScreenShader (SpriteBatchScreen parent, String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        owner = parent;
    }

    @Override
    public void setUniformMatrix (String name, Matrix4 matrix) {
        // block the setting of the projection and transformation matrices by name
        if (!name.contentEquals("u_proj") && !name.contentEquals("u_trans")) {
            super.setUniformMatrix(name, matrix);
        }
    }

    @Override
    public void bind () {
        super.bind();

        setUniformf(owner.colorLocation, owner.clearColor);
    }

}
