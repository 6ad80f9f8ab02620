/*
 * Weapon-change listener that startSession installs on the HUD info panel; it drives steps 8 and
 * 9. At step 8, picking weapon 1 of group 0 shows the previous-weapon hint, adds a pointer over
 * the right touch area on mobile, and moves step to 9. At step 9, picking weapon 0 of group 1
 * fades the pointer and hint and schedules the next advance 0.75 s later.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.strings.TutorialStrings;
import com.tellator.ms.g.popup.WeaponChangeListener;
import com.tellator.sandcat.actions.PopupTweens;

/** Forwarding listener for inventory change. */
class InventoryHintListener implements WeaponChangeListener {
	final SessionTutorial s;

	InventoryHintListener(SessionTutorial t) {
		this.s = t;
	}

	@Override
	public void onWeaponChanged(final int group, final int weaponId) {
		if (s.step == 8) {
			if (weaponId == 1 && group == 0) {
				if (s.mobile) {
					s.stage2.addActor(s.pointerImage);

					final Actor rightTouch = s.getHud()
							.getRightTouchArea();
					// Subtracting half the pointer size centres it on the right touch area;
					// repeat(-1) repeats the popup tween without end.
					s.pointerImage
							.addAction(Actions.repeat(-1,
									PopupTweens.popup(
											rightTouch.getX(Align.center)
													- s.pointerImage.getWidth()
													* 0.5f,
											rightTouch.getY(Align.center)
													- s.pointerImage.getHeight()
													* 0.5f, 2f, 100f)));
				}
				s.showHint(TutorialStrings.sessionTutorialHeaderPrevWep
						.replace(
								"$",
								s.mobile ? TutorialStrings.sessionTutorialInventoryControl1Mobile
										: TutorialStrings.sessionTutorialInventoryControl1));
				s.step++;
			}
		}
		else if (s.step == 9) {
			if (group == 1 && weaponId == 0) {
				s.pointerImage.addAction(SessionTutorial.fadeOutAction());
				s.fadeOutMessage();
				s.tasks.schedule(s.advanceTask, 0.75f);
			}
		}
	}
}
