/*
 * Reacts to a unit's death by picking a random survivor-died line, putting the unit's name in it
 * and adding it to the HUD hint panel.
 */
package com.tellator.ms.hud;

import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.input.GameEventAdapter;
import com.tellator.sandcat.common.arrays.ArrayPicker;

class NpcDeathListener extends GameEventAdapter
{
    final SessionScreen game;

    NpcDeathListener(SessionScreen game)
    {
        this.game = game;
    }

    @Override
    public void onDeath(Unit unit) {
        // Any failure, such as a null HUD, is ignored, so death handling never throws from here.
        try
        {
            String template = ArrayPicker.pick(GameplayStrings.npcSurvivorDied);
            // replace swaps every "$", so a unit named "Scout" turns "$ fell" into "Scout fell".
            template = template.replace("$", unit.getName());
            game.hud.getHintPanel().addDefaultText(template);
        }
        catch (Exception e)
        {
            // ignore
        }
    }
}
