/*
 * A text field that, while the user types on a touch device, dims the screen and lifts the
 * dialog's field container. showOverlay fades a black image to 45% over the field's grandparent
 * and slides the container to 66% of the stage height. Touching that image calls hideOverlay,
 * which fades and removes the image and slides the container back to the saved y. In both
 * directions touch stays disabled on the moving actors until their 0.25 second animations end.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.tellator.sandcat.assets.Assets;

class InputOverlayField extends TextField {
    final MenuStage dialog;
    /**
     * Created on the first showOverlay and reused afterwards. hideOverlay reads it, so hideOverlay
     * needs an earlier showOverlay.
     */
    private Image overlayImage;
    /**
     * Stops a second showOverlay from replacing savedY with the container's already raised
     * position.
     */
    private boolean overlayShown = false;
    /**
     * The container's y before it slides up, restored by hideOverlay.
     */
    private float savedY;

    InputOverlayField(MenuStage dlg, String text, TextField.TextFieldStyle style) {
        super(text, style);
        this.dialog = dlg;
    }

    /** Dims the stage behind the field and slides the field container up. */
    void showOverlay() {
        if (!this.overlayShown) {
            if (this.overlayImage == null) {
                this.overlayImage = new Image(Assets.whiteTexture);
                this.overlayImage.addListener(new OverlayDismissListener(this));
            }

            this.savedY = this.dialog.fieldContainer.getY();
            // The field's grandparent is the layer the overlay covers, and its size sets the
            // overlay's size.
            Group stage = getParent().getParent();
            this.overlayImage.setColor(Color.BLACK);
            // Alpha starts at 0 so the fade-in begins fully transparent.
            this.overlayImage.getColor().a = 0.0F;
            this.overlayImage.setSize(stage.getWidth(), stage.getHeight());
            this.overlayImage.setPosition(0.0F, 0.0F);
            // Touch stays off on both actors until their animations finish, so a tap during the
            // slide can neither dismiss the overlay nor reach the moving field.
            this.overlayImage.setTouchable(Touchable.disabled);
            this.dialog.fieldContainer.setTouchable(Touchable.disabled);
            stage.addActor(this.overlayImage);
            // The overlay goes to the front first and the container after it, which leaves the
            // container above the dim layer.
            this.overlayImage.toFront();
            this.dialog.fieldContainer.toFront();
            this.overlayImage.addAction(Actions.sequence(Actions.alpha(0.45F, 0.25F, Interpolation.sine),
                    Actions.touchable(Touchable.enabled)));
            this.dialog.fieldContainer.addAction(
                    Actions.sequence(
                            Actions.moveTo(this.dialog.fieldContainer.getX(),
                                    getStage().getHeight() * 0.66F, 0.25F, Interpolation.sineOut),
                            Actions.touchable(Touchable.enabled)));
            this.overlayShown = true;
        }
    }

    @Override
    protected InputListener createInputListener() {
        // TextField's constructor calls this, so dialog is still null at this point and the
        // singleton MenuStage is read instead.
        return MenuStage.getInstance().mobile && !Gdx.input.isPeripheralAvailable(Input.Peripheral.HardwareKeyboard)
                ? new InputFieldClickListener(this)
                : super.createInputListener();
    }

    /** Fades the overlay out and moves the field container back to its saved position. */
    void hideOverlay() {
        // Touch is turned off first so the fading overlay and moving container ignore taps until
        // the slide back ends.
        this.dialog.fieldContainer.setTouchable(Touchable.disabled);
        this.overlayImage.setTouchable(Touchable.disabled);
        this.overlayImage.addAction(Actions.sequence(
                Actions.alpha(0.0F, 0.25F, Interpolation.sine),
                Actions.removeActor()));
        this.dialog.fieldContainer.addAction(
                Actions.sequence(
                        Actions.moveTo(this.dialog.fieldContainer.getX(),
                                this.savedY, 0.25F, Interpolation.sineIn),
                        Actions.touchable(Touchable.enabled)));
        // Clearing the flag lets the next touch on the field open the overlay again.
        this.overlayShown = false;
    }
}
