package com.tellator.sandcat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellator.sandcat.FragmentShaderSources;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.ShaderSources;

/**
 * A {@link ScreenAdapter} that implements a {@link SpriteBatch} and an overridable color uniform
 * shader.
 */
public class SpriteBatchScreen extends ScreenAdapter {

    /** Touch-down events with a pointer index at or above this value are ignored; -1 disables the cutoff */
    protected int inputCutoffY = -1;

    public SpriteBatch batch;
    public Stage stage;
    protected ShaderProgram shader;
    protected int colorLocation;
    protected Color clearColor = Color.WHITE.cpy();

    /** <code>true</code> to call {@link SandCatGame#printStack(int)} on every texture switch */
    protected boolean logFlushes;

    /** <code>true</code> to provide "u_texSize" uniform of the current texture to the shader */
    protected boolean sendTexSize;

    /** Number of texture switches, reset before rendering */
    protected int drawCount;

    public SpriteBatchScreen () {
        shader = new ScreenShader(this, ShaderSources.vertexSource, FragmentShaderSources.defaultSource);
        colorLocation = shader.getUniformLocation("u_color");

        initBatch();
        stage = createStage();

        if (!shader.isCompiled()) {
            Gdx.app.log("SpriteBatchScreen", "Shader log: " + shader.getLog());
        }
    }

    /**
     * Override to create a Stage that uses the properties of this screen.
     */
    protected Stage createStage () {
        Viewport viewport = SandCatGame.getInstance().getViewport();
        return new ScreenStage(this, viewport, batch);
    }

    @Override
    public void show () {
        super.show();
    }

    @Override
    public void render (float delta) {
        drawCount = 0;

        super.render(delta);

        batch.setProjectionMatrix(SandCatGame.getInstance().getCamera().combined);

        if (stage != null) {
            try {
                stage.act();
                stage.draw();
            } catch (Exception e) {
                Gdx.app.error("SpriteBatchScreen", "Couldn't render screen", e);
            }
        }
    }

    public SpriteBatch getBatch () {
        return batch;
    }

    public Stage getStage () {
        return stage;
    }

    @Override
    public void dispose () {
        super.dispose();

        try {
            batch.dispose();
        } catch (Exception e) {
        }

        try {
            stage.dispose();
        } catch (Exception e) {
        }

        try {
            shader.dispose();
        } catch (Exception e) {
        }
    }

    protected void initBatch () {
        if (batch == null) {
            batch = new ScreenSpriteBatch(this);
            batch.setShader(shader);
        }
    }
}
