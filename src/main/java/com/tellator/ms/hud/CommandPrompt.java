/*
 * Polls the keyboard each update and, when backslash is newly pressed, opens the platform
 * text-input dialog titled "Enter command", whose result goes to a ConsoleInputListener built
 * around this prompt. getInstance creates one shared prompt on first call.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.TextInputListener;
import com.tellator.sandcat.screen.callback.Renderable;

public class CommandPrompt implements Renderable {
  private static CommandPrompt instance;
  
  private final TextInputListener textListener = new ConsoleInputListener(this);
  
  public static CommandPrompt getInstance() {
    if (instance == null)
      instance = new CommandPrompt(); 
    return instance;
  }
  
  @Override
  public void update(float delta) {
    if (Gdx.input.isKeyJustPressed(Keys.BACKSLASH))
      showCommandInput(); 
  }
  
  public void showCommandInput() {
    Gdx.input.getTextInput(this.textListener, "Enter command", "", "Command");
  }
}
