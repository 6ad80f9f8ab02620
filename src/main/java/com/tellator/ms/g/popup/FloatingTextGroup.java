/*
 * Stacks floating texts from the top down inside a fixed 320×320 box, over a translucent backdrop
 * that resizes to fit them. addText takes a text from the shared pool and places it at the top
 * edge. It pushes every existing text down by 0.8 of the new text's height, then recomputes the
 * stacked size and animates the backdrop to match. When a text leaves, the TextList's removeValue
 * repeats the layout and the backdrop animation, and it shrinks and hides the backdrop once the
 * list is empty.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.tellator.sandcat.util.OffsetSprite;
import com.tellator.ms.theme.ThemeSetup;

public class FloatingTextGroup extends Group {

    final Array texts;
    float maxWidth, totalHeight;
    private OffsetSprite backdrop;
    private Image background;

    public FloatingTextGroup() {
        setBounds(0, 0, 320, 320);
        setTouchable(Touchable.disabled);
        setOrigin(Align.bottomLeft);
        setVisible(false);
        texts = new TextList(this);
        addActor(createBackground());
    }

    final void updateLayout() {

        // Each row counts at 0.8 of its height to match the shiftY step in addText, so two texts
        // 40 high give a totalHeight of 64.
        maxWidth = totalHeight = 0;

        for (Object t : texts) {
            FloatingText text = (FloatingText)t;
            maxWidth = Math.max(text.getPrefWidth(), maxWidth);
            totalHeight += text.getPrefHeight() * 0.8f;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    protected void animateBackground(float width, float height) {

        // Adds 24 units of horizontal padding; BackdropImage places the image at x = -12 to center
        // it.
        width += 24;
        // A height below 1 comes only from TextList passing 0 for an empty list, since addText
        // always passes at least 12, and it triggers the fade-out.
        boolean hide = height < 1;
        // The clamp keeps the height non-negative after the backdrop's margins are subtracted.
        height = Math.max(height, backdrop.offsetY2 * 2);
        width -= backdrop.offsetX2 * 2;
        height -= backdrop.offsetY2 * 2;

        // Drops any running resize or fade so the new tween starts from the current size; alpha is
        // restored because an earlier hide may have left it at 0.
        background.clearActions();
        background.setVisible(true);
        background.getColor().a = 0.5f;

        SequenceAction action = Actions.sequence(Actions.sizeTo(
                width, height, 0.15f, FloatingText.scaleInterp));

        if (hide) {
            action.addAction(Actions.alpha(0, 0.05f, Interpolation.sine));
            action.addAction(Actions.visible(false));
            action.addAction(Actions.sizeTo(0, 0));
        }

        background.addAction(action);
    }

    public void addText(String text, Color color) {
        addText(text, color, 2);
    }

    public void addText(String text, Color color, float scale) {
        addText(text, color, scale, 4.5f, TextStyle.NONE);
    }

    public void addText(String text, Color color, float scale, float lifetime, TextStyle style) {

        FloatingText screen = FloatingTextPool.getInstance().obtain();
        screen.setStyle(style);
        screen.setColor(color);
        ((Label)screen.getActor()).setText(text);
        screen.setScale(scale);
        // The newest text starts flush with the group's top edge.
        screen.setY(getHeight() - screen.getPrefHeight());
        screen.setOffsetX(-getX() - screen.getPrefWidth());
        screen.setActiveList(texts);
        screen.setLifetime(lifetime);
        float scaleFac = 0.8f * screen.getPrefHeight();

        // Existing texts are shifted before the new one is added, so the new text is not pushed
        // down itself.
        for (Object o : texts)
            ((FloatingText) o).shiftY(scaleFac);

        texts.add(screen);
        addActor(screen);
        updateLayout();
        setVisible(true);
        animateBackground(maxWidth, totalHeight + 12);
    }

    public void addDefaultText(String text) {
        addText(text, Color.YELLOW);
    }

    protected Image createBackground() {

        // This must run before any animateBackground call, since that method reads both backdrop
        // and background.
        backdrop = new OffsetBackground(
                this,
                ThemeSetup.palette,
                5, 5);

        background = new BackdropImage(this, backdrop);
        background.setSize(0, 0);
        background.setColor(0, 0, 0, 0.5f);
        return background;
    }
}
