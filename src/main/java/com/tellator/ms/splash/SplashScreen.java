package com.tellator.ms.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.Shaders;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SplashAssets;
import com.tellator.ms.gamescreen.TitleScreen;
import com.tellator.ms.util.GameFlags;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.ShaderSources;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.assets.Assets;
import com.tellator.sandcat.screen.SpriteBatchScreen;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.BasePanel;

/**
 * Shows the logo through a timed sequence of animation, shader and sound, then switches to
 * TitleScreen. Keys or a tap can skip it.
 */
public class SplashScreen extends SpriteBatchScreen
{
  /**
   * When set, the buttons, shader and camera pan are left out. The schedule timings stay the same.
   */
  final boolean reduceEffects;
  boolean musicEnabled;
  boolean sfxEnabled;
  private boolean started;
  boolean exitPending;
  boolean skipped;
  private final boolean canSkip;
  final AudioManager audio;
  BasePanel[] buttons;
  Image logo;
  ShaderProgram shader2;
  float progress;
  int progressLocation;
  int timeLocation;
  
  public SplashScreen()
  {
    this.canSkip = SandCatGame.isMobile();
    this.reduceEffects = SandCatGame.performanceCounters;
    
    this.audio = SandCatGame.lifecycle;
  }
  
  @Override
  public void show()
  {
    super.show();
    this.sfxEnabled = (this.audio.getSoundVolume() > 0);
    this.musicEnabled = (this.audio.getMusicVolume() > 0);
    
    SandCatGame.getAssets();
    
    SplashAssets.load(SandCatGame.getAssets(), this.sfxEnabled, this.musicEnabled);
    
    this.logo = new Image(SplashAssets.logoRegion);
    
    this.logo.setOrigin(Align.center);
    this.logo.setPosition(SandCatGame.getWidth() * 0.5F, SandCatGame.getHeight() * 0.5F, Align.center);
    
    layoutButtons();
    
    // Registering the stage with the multiplexer lets SkipInputListener receive keys and touches.
    SandCatGame.inputMultiplexer.addProcessor(this.stage);
    this.stage.addListener(new SkipInputListener(this));
  }
  
  @Override
  public void render(float delta)
  {
    super.render(delta);
    // started makes startGame run once, from the first rendered frame after create.
    if (!this.started)
    {
      this.started = true;
      // On mobile with sound on, the start waits 0.2 s. Otherwise it runs on the next frame
      // through postRunnable.
      if ((!this.canSkip) || (!this.sfxEnabled)) {
        Gdx.app.postRunnable(new Runnable()
        {
          @Override
          public void run()
          {
            SplashScreen.this.startGame();
          }
        });
      } else {
        TaskScheduler.getInstance().schedule(new Runnable()
        {
          @Override
          public void run()
          {
            SplashScreen.this.startGame();
          }
        }, 0.2F);
      }
    }
  }
  
  @Override
  public void dispose()
  {
    super.dispose();
    
    // Either audio asset may be null, hence the checks. Music still playing is stopped before it
    // is disposed.
    SplashAssets.logoRegion.getTexture().dispose();
    if (SplashAssets.riffMusic != null)
    {
      if (SplashAssets.riffMusic.isPlaying()) {
        SplashAssets.riffMusic.stop();
      }
      SplashAssets.riffMusic.dispose();
    }
    if (SplashAssets.noiseSound != null) {
      SplashAssets.noiseSound.dispose();
    }
  }
  
  protected void startGame()
  {
    final CameraPanner cameraPanner = new CameraPanner(this);
    
    TaskScheduler.scheduleTask(new Runnable()
    {
      @Override
      public void run()
      {
        SplashScreen.this.stage.addActor(SplashScreen.this.logo);
        if (!SplashScreen.this.reduceEffects)
        {
          SplashScreen.this.stage.addActor(SplashScreen.this.buttons[0]);
          SplashScreen.this.stage.addActor(SplashScreen.this.buttons[1]);
        }
        // exitPending is set only once the logo is on stage. Until then fadeOutIntro does nothing,
        // so an early skip key only marks skipped and silences later sounds.
        SplashScreen.this.exitPending = true;
        
        TaskScheduler.scheduleTask(new Runnable()
        {
          @Override
          public void run()
          {
            if (!SplashScreen.this.reduceEffects)
            {
              SplashScreen.this.buttons[1].fadeIn(0.267F, false);
              // Each sound checks skipped again, so a skip silences the remaining swooshes and
              // noise while music keeps playing.
              if ((SplashScreen.this.sfxEnabled) && (!SplashScreen.this.skipped)) {
                SandCatGame.lifecycle.playSound(CommonAssets.swooshSounds[1], 1.0F);
              }
            }
            TaskScheduler.scheduleTask(new Runnable()
            {
              @Override
              public void run()
              {
                FloatAction progressAction = null;
                if (!SplashScreen.this.reduceEffects)
                {
                  progressAction = new FloatAction()
                  {
                    @Override
                    protected void update(float delta)
                    {
                      super.update(delta);
                      SplashScreen.this.progress = getValue();
                    }
                    
                    @Override
                    protected void begin()
                    {
                      super.begin();
                      if ((SplashScreen.this.sfxEnabled) && (!SplashScreen.this.skipped)) {
                        SandCatGame.lifecycle.playSound(SplashAssets.noiseSound, 1.0F);
                      }
                    }
                  };
                  progressAction.setDuration(0.75F);
                  progressAction.setInterpolation(Interpolation.exp5In);
                  SplashScreen.this.shader2 = new ShaderProgram(ShaderSources.vertexSource, Shaders.splashShader)
                  {
                    @Override
                    public void bind()
                    {
                      super.bind();
                      // progress stays 0 until the progress action updates it.
                      if (SplashScreen.this.progress > 0.0F) {
                        setUniformf(SplashScreen.this.progressLocation, SplashScreen.this.progress);
                      }
                      setUniformf(SplashScreen.this.timeLocation, SandCatGame.getElapsedTime());
                    }
                  };
                  // A failed compile is only logged. Setup continues with the same program.
                  if (!SplashScreen.this.shader2.isCompiled()) {
                    Gdx.app.error("MortalShowdown", "Couldn't compile splash shader: " + SplashScreen.this.shader2.getLog());
                  }
                  // Both locations must be set before the shader goes to the batch, because the
                  // override reads them on every use.
                  SplashScreen.this.progressLocation = SplashScreen.this.shader2.getUniformLocation("u_progress");
                  SplashScreen.this.timeLocation = SplashScreen.this.shader2.getUniformLocation("u_time");
                  SplashScreen.this.batch.setShader(SplashScreen.this.shader2);
                }
                // progressAction is null when effects are reduced, so only the shorter chain is
                // built. Both chains end in fadeOutIntro.
                SplashScreen.this.logo.addAction(Actions.sequence(progressAction == null ? Actions.delay(0.9F) : Actions.sequence(progressAction, Actions.delay(0.9F - progressAction.getDuration())), Actions.run(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    SplashScreen.this.fadeOutIntro();
                  }
                })));
              }
            }, 1.267F);
          }
        }, 0.467F);
        if (!SplashScreen.this.reduceEffects)
        {
          SplashScreen.this.buttons[0].fadeIn(0.267F, false);
          
          ActorEffects.addEffect(SplashScreen.this.logo, cameraPanner, 30.0F);
        }
        if ((SplashScreen.this.musicEnabled) || ((SplashScreen.this.sfxEnabled) && (!SplashScreen.this.skipped))) {
          TaskScheduler.scheduleTask(new Runnable()
          {
            @Override
            public void run()
            {
              if (SplashScreen.this.musicEnabled)
              {
                SplashAssets.riffMusic.setVolume(SplashScreen.this.audio.musicGain());
                SplashAssets.riffMusic.play();
              }
            }
          }, 0.1335F);
        }
        if ((!SplashScreen.this.reduceEffects) && (SplashScreen.this.sfxEnabled) && (!SplashScreen.this.skipped)) {
          SplashScreen.this.audio.playSound(CommonAssets.swooshSounds[1], 1.0F);
        }
      }
    }, 0.45F);
    // Plays at once, before the 0.45 s step that puts the logo on stage.
    if (this.sfxEnabled) {
      this.audio.playSound(CommonAssets.fallbackSound, 1.0F);
    }
  }
  
  /**
   * Takes its sprites from the splash and common assets. layoutButtons places each one relative to
   * the logo.
   */
  protected BasePanel createButton()
  {
    BasePanel button = new BasePanel(SplashAssets.pixelRegion, CommonAssets.strokeMapRegion)
    {
      @Override
      protected void onActionEnd()
      {
        super.onActionEnd();
        remove();
      }
    };
    button.setColor(Color.BLACK);
    button.setSize(this.logo.getWidth(), this.logo.getHeight());
    button.setOrigin(Align.center);
    button.setShowing(false);
    return button;
  }
  
  /**
   * The two-finger check applies only while skipped is false. The key and flag checks apply
   * regardless.
   */
  protected boolean isSkipRequested()
  {
    return ((!this.skipped) && (Gdx.input.isTouched(1)) && (Gdx.input.isTouched(0))) || (Gdx.input.isKeyPressed(Keys.F2)) || (GameFlags.hasFlag(16384L));
  }
  
  /**
   * Clears exitPending first, so a skip key during the fade and the scheduled end cannot both
   * reach skipIntro.
   */
  public void fadeOutIntro()
  {
    if (this.exitPending)
    {
      this.exitPending = false;
      if (this.skipped)
      {
        // When skipped, a full-screen image is added on top and skipIntro runs from its action.
        // Otherwise skipIntro follows 0.267 s later.
        Image blackFill = new Image(Assets.whiteTexture);
        blackFill.setSize(SandCatGame.getWidth(), SandCatGame.getHeight());
        blackFill.setColor(0.0F, 0.0F, 0.0F, 0.0F);
        this.stage.addActor(blackFill);
        blackFill.toFront();
        blackFill.addAction(Actions.sequence(Actions.alpha(1.0F, 0.267F, Interpolation.exp5), Actions.run(new Runnable()
        {
          @Override
          public void run()
          {
            SplashScreen.this.skipIntro();
          }
        })));
      }
      else
      {
        this.logo.addAction(Actions.after(Actions.alpha(0.0F, 0.267F, Interpolation.exp10Out)));
        TaskScheduler.scheduleTask(new Runnable()
        {
          @Override
          public void run()
          {
            SplashScreen.this.skipIntro();
          }
        }, 0.267F);
      }
    }
  }
  
  protected void skipIntro()
  {
    // Checked when the intro ends, so the input must still be held at that moment.
    // Integer.MAX_VALUE sets every bit except the sign bit.
    if (isSkipRequested()) {
      SandCatGame.getInstance().setDebugFlags(Integer.MAX_VALUE);
    }
    // Deferred through postRunnable so the screen is switched and disposed outside the current
    // action or task callback.
    Gdx.app.postRunnable(new Runnable()
    {
      @Override
      public void run()
      {
        MortalShowdown.getGame().setScreen(new TitleScreen());
        
        SplashScreen.this.dispose();
      }
    });
  }
  
  /**
   * Must run after the logo is created and positioned, since both buttons are placed from its
   * coordinates.
   */
  protected void layoutButtons()
  {
    this.buttons = new BasePanel[2];
    
    this.buttons[0] = createButton();
    this.buttons[0].setPosition(this.logo.getX(), this.logo.getY(Align.center) - 7.0F);
    this.buttons[0].setRotation(-5.0F);
    
    this.buttons[1] = createButton();
    this.buttons[1].setRotation(184.0F);
    this.buttons[1].setPosition(this.logo.getX(), this.logo.getY(Align.center) + 19.0F, Align.topLeft);
  }
}
