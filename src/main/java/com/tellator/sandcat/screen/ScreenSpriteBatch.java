/*
 * Each texture switch raises the owner's drawCount. The screen zeroes that count at the start of
 * render, so after drawing it holds the switches for that frame.
 */
package com.tellator.sandcat.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.tellator.sandcat.SandCatGame;

/**
 * {@link SpriteBatch} extension that counts texture switches for its {@link SpriteBatchScreen}
 * and can pass the size of the current texture to the shader.
 */
class ScreenSpriteBatch extends SpriteBatch {

    final SpriteBatchScreen owner;
    /**
     * -1 means no u_texSize location is known for the current shader, which turns the size upload
     * off.
     */
    private int texSizeLocation = -1;

    ScreenSpriteBatch (SpriteBatchScreen parent) {
        super();
        owner = parent;
    }

    @Override
    protected void switchTexture (Texture texture) {
        super.switchTexture(texture);

        owner.drawCount++;

        if (owner.logFlushes) {
            SandCatGame.printStack(5);
        }

        // For a 256 by 128 texture this sends (256, 128) to u_texSize.
        if (owner.sendTexSize && texSizeLocation != -1) {
            getShader().setUniformf(texSizeLocation, texture.getWidth(),
                    texture.getHeight());
        }
    }

    @Override
    public void setShader (ShaderProgram shader) {
        super.setShader(shader);

        try {
            texSizeLocation = shader.getUniformLocation("u_texSize");
        } catch (Exception e) {
            texSizeLocation = -1;
        }
    }

}
