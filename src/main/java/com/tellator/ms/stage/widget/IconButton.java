package com.tellator.ms.stage.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Button with an optional image before its label. Setters only mark layout dirty; the relayout
 * happens on the next draw.
 */
public class IconButton extends BaseButton {

    /**
     * True until an image is set; setImage(null) sets it back to true, while the old Image stays
     * referenced in image.
     */
    private boolean noImage = true;
    private Image image;
    /** horizontal offset for the button content */
    private float leftOffset;
    /** horizontal gap between image and label */
    private float imageGap;
    /** layout mode: 1 places the label after the image, 0 centers the label */
    private int layoutMode;
    /** styling params for image */
    private ButtonStyleParams styleParams;
    /** additional positioning offset */
    private float verticalOffset;
    /** indicates that the button has been modified after last layout */
    private boolean layoutDirty;
    /** whether to draw the image */
    public boolean drawImage = true;

    public IconButton(String label, TextureRegion image, int style) {
        // Uses a default font scale of 2.
        this(label, image, style, 2);
    }

    public IconButton(String label, TextureRegion image, int style, float scale) {
        // A null region becomes a null drawable, so no image is created.
        this(label, image == null ? null : new TextureRegionDrawable(image), style, scale);
    }

    public IconButton(String label, Drawable image, int style, float scale) {
        super(label, style, scale);
        if (image != null) {
            setImageDrawable(image);
        }
        // Defaults: left offset 20, gap 15, label placed after the image.
        setLeftOffset(20);
        setImageGap(15);
        setLayoutMode(1);
    }

    /**
     * In mode 1 the offset grows by image.getWidth() plus imageGap when an image is shown, then by the
     * icon term. For example, 20 + 30 + 15 gives 65 before the icon. Mode 0 forces 0; any other
     * mode keeps leftOffset.
     */
    public void updateLayout() {
        float offset = leftOffset;
        if (layoutMode == 1) {
            if (!noImage) {
                offset = offset + image.getWidth() + imageGap;
            }
            if (isIconEnabled()) {
                Image icon = getIcon();
                float iconOffset = icon.getX();
                float iconWidth = icon.getWidth();
                offset += icon.getScaleX() * iconWidth + iconOffset;
            }
        } else if (layoutMode == 0) {
            offset = 0;
        }
        getLabelCell().padLeft(offset);
        if (image != null) {
            layoutImage();
        }
        invalidateHierarchy();
        // Cleared last, so the next draw skips relayout until a setter marks the layout dirty
        // again.
        layoutDirty = false;
    }

    /**
     * Override to do special label layouting.
     */
    protected void layoutLabel(Label label, Cell cell) {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Layout is applied lazily here, so several setter calls between frames cost a single
        // relayout.
        if (layoutDirty) {
            updateLayout();
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * Changes the currently used image to the given one.
     *
     * @param newImage the new image to use, null will remove the image from the button
     */
    public void setImage(Image newImage) {
        if (newImage != null) {
            image = newImage;
            image.setTouchable(Touchable.disabled);
            image.setOrigin(Align.center);
            // The image is added as a child only if getParent() is not already this button, so it is never
            // added twice.
            if (newImage.getParent() != this) {
                addActor(newImage);
            }
        } else {
            if (image != null) {
                image.remove();
            }
        }
        // A reused Image passed in again still clears noImage.
        noImage = newImage == null;
        markLayoutDirty();
    }

    /**
     * Sets the style parameters for the hover animation.
     */
    public void setStyleParams(ButtonStyleParams params) {
        // The image is reset to the start pose only when the params change, so repeated hovers
        // with the same params don't restart it.
        if (params != styleParams && params != null && image != null) {
            image.setScale(params.fromScale);
            image.setRotation(params.fromRotation);
            markLayoutDirty();
        }
        styleParams = params;
    }


    @Override
    protected boolean hasAnimParams() {
        return styleParams != null || super.hasAnimParams();
    }

    /**
     * Offset is half the space left beside the image. For example, 200 - 60 gives a left offset of
     * 70.
     */
    public void centerImage() {
        if (image != null) {
            float left = getWidth() - image.getWidth();
            setLeftOffset(left * 0.5f);
        }
    }

    /**
     * @return the current image
     */
    public Image getImage() {
        return image;
    }

    /**
     * @return the drawable of the current image, or null without an image
     */
    public Drawable getDrawable() {
        return image == null ? null : image.getDrawable();
    }

    /**
     * @return the current left offset
     */
    public float getLeftOffset() {
        return leftOffset;
    }

    /**
     * @return the current image gap
     */
    public float getImageGap() {
        return imageGap;
    }

    /**
     * Anchors the image at leftOffset, vertically at verticalOffset plus half of getHeight(), with the
     * fixed align value 9.
     */
    protected void layoutImage() {
        float cx = leftOffset;
        float cy = verticalOffset + getHeight() * 0.5f;
        image.setPosition(cx, cy, 9);
    }

    public void markLayoutDirty() {
        layoutDirty = true;
    }

    /**
     * Reuses an existing Image, so its parent stays the same; otherwise it creates a GatedImage
     * owned by this button.
     */
    public void setImageDrawable(Drawable newImage) {
        if (newImage != null) {
            if (image != null) {
                noImage = false;
                image.setDrawable(newImage);
                image.pack();
                image.setOrigin(Align.center);
                if (image.getParent() != this) {
                    addActor(image);
                }
            } else {
                setImage(new GatedImage(this, newImage));
            }
            // Runs after both branches, so a new or reused image always ends at setScale(2f).
            image.setScale(2f);
        } else {
            setImage((Image)null);
        }
        markLayoutDirty();
    }

    @Override
    public void setChecked(boolean disabled) {
        super.setChecked(disabled);
        if (isIconEnabled()) {
            markLayoutDirty();
        }
    }

    @Override
    public void placeIcon(int align) {
        super.placeIcon(align);
        markLayoutDirty();
    }

    /**
     * Mode 0 also calls setAlignment(Align.center) on the label; switching to another mode does not undo that call.
     */
    public void setLayoutMode(int align) {
        layoutMode = align;
        if (align == 0) {
            getLabel().setAlignment(Align.center);
        }
        markLayoutDirty();
    }

    @Override
    public void setIconEnabled(boolean enabled) {
        super.setIconEnabled(enabled);
        markLayoutDirty();
    }

    @Override
    protected boolean acceptsChild(Actor actor) {
        // The image is kept out of attachedActors, so removeAttachedActors never detaches it.
        if (super.acceptsChild(actor)) {
            return actor != getImage();
        }
        return false;
    }

    /**
     * Sets the horizontal padding.
     */
    public void setLeftOffset(float leftOffset) {
        this.leftOffset = leftOffset;
        markLayoutDirty();
    }

    /**
     * Sets the image gap.
     */
    public void setImageGap(float imageGap) {
        this.imageGap = imageGap;
        markLayoutDirty();
    }

    /**
     * Linear tween between the params' endpoints. With BOUNCE at 0.5, scale is 2.25 and offset is
     * -25.
     */
    @Override
    protected void updateAnimation(float tweenValue) {
        super.updateAnimation(tweenValue);
        ButtonStyleParams params = styleParams;
        Image image = this.image;
        if (image != null) {
            if (styleParams != null) {
                image.setScale(params.fromScale + (params.toScale - params.fromScale) * tweenValue);
                image.setRotation(params.fromRotation + (params.toRotation - params.fromRotation) * tweenValue);
            }
        }
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        if (image != null) {
            layoutLabel(getLabel(), getLabelCell());
        }
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Marks the layout dirty before the label hook runs, so the next draw relays out.
        markLayoutDirty();
        if (image != null) {
            layoutLabel(getLabel(), getLabelCell());
        }
    }
}
