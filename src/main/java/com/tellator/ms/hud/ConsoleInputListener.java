/*
 * Turns a typed console line into a reflective call on a public CommandPrompt method. Text before
 * the first space names the method, and text after it becomes its single argument. An argument
 * that parses as an integer is passed as an Integer, otherwise as the raw String; with no space
 * the method is called with no arguments. Lookup or invocation errors are logged and the input is
 * dropped.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.TextInputListener;

import java.lang.reflect.Method;

class ConsoleInputListener implements TextInputListener
{
    final CommandPrompt prompt;

    ConsoleInputListener(CommandPrompt prompt)
    {
        this.prompt = prompt;
    }

    @Override
    public void canceled() {
    }

    @Override
    public void input(String message) {
        Method entry = null;
        String args = null;
        // -1 marks a non-integer argument, so a typed argument of -1 is looked up and passed as a
        // String.
        int argument = -1;
        try
        {
            // For "spawn 5", index is 5, args becomes "5" and argument becomes 5.
            int index = message.indexOf(' ');
            if (index != -1)
            {
                args = message.substring(index + 1);
            }
        }
        catch (Exception e)
        {
            // ignore
        }
        try
        {
            if (args != null)
            {
                argument = Integer.parseInt(args);
            }
        }
        catch (Exception e)
        {
            // ignore
        }
        if (args == null)
        {
            try
            {
                String command = message;
                if (args != null)
                {
                    int index = message.indexOf(' ');
                    command = message.substring(0, index);
                }
                // With no space the whole message is the method name, so "help" looks up a
                // no-argument help method.
                entry = CommandPrompt.class.getMethod(command);
            }
            catch (Exception e)
            {
                Gdx.app.error("MortalShowdown", "Invalid command", e);
                return;
            }
        }
        else
        {
            try
            {
                String command = message;
                if (args != null)
                {
                    int index = message.indexOf(' ');
                    command = message.substring(0, index);
                }
                // "give ammo" looks up give(String) and later invokes it with "ammo".
                entry = CommandPrompt.class.getMethod
                        (command, argument != -1 ? Integer.class : String.class);
            }
            catch (Exception e)
            {
                Gdx.app.error("MortalShowdown", "Invalid command", e);
                return;
            }
        }
        try
        {
            if (args != null)
            {
                entry.invoke(prompt, argument != -1 ? argument : args);
            }
            else
            {
                entry.invoke(prompt);
            }
        }
        catch (Exception e)
        {
            Gdx.app.error("MortalShowdown", "Invalid command", e);
        }
    }
}
