/*
 * Builds a menu as a grid of buttons when it is created. For each cell a reused GridCell is reset
 * to defaults, filled by the subclass in configureCell, and turned into a StyleGridButton or a
 * BaseButton. That button is colored, given a click listener, and placed either in a table or
 * directly on the screen. The table is wrapped in a ScrollPane when usesScroll is true. On
 * non-mobile builds a GridKeyListener moves with the screen from stage to stage. The click and key
 * listeners share pendingCell, pendingRunnable and focusIndex with this class, and all of them
 * call selectCell.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.MenuColors;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;

/**
 * Base for menus laid out as a grid of buttons. Subclasses supply the cell count and fill a
 * GridCell for each cell. The grid is built in onCreate.
 */
public abstract class StyleGridScreen extends MenuScreen  {
	protected static final float cellSize = SandCatGame.isMobile () ? 45 : 35;
	/**
	 * Indexed by cell number; GridKeyListener and StyleClickListener both index into this array.
	 */
	protected BaseButton[] cells;
	protected ScrollPane scrollPane;
	/**
	 * While true, clicks are not handled at once but deferred through postRunnable by
	 * StyleClickListener.
	 */
	protected boolean dragging = false;
	/**
	 * Last cell clicked while dragging, read by DelayedSelectRunnable when it runs.
	 */
	int pendingCell;
	Runnable pendingRunnable;
	private InputListener keyListener;
	/**
	 * Keyboard focus, kept within 0 to cells.length - 1 by GridKeyListener's wrapping.
	 */
	int focusIndex = 0;

	public StyleGridScreen (ShowdownScreen hostScreen) {
		super (hostScreen);
	}

	@Override
	public void onCreate () {
		super.onCreate ();
		// setStage attaches keyListener only when it exists, so on mobile no key listener is ever
		// attached.
		if (! mobile) {
			createKeyListener ();					
		}

		buildGrid ();
	}

	protected void buildGrid () {
		Table table = new Table ();
		// The root table and the inner cell table get the same alignment and padding.
		layoutTable (rootTable);
		layoutTable (table);
		cells = new BaseButton[getCellCount ()];
		GridCell spec = new GridCell ();

		// A single GridCell is reused for every cell, so each pass resets all of its fields before
		// configureCell. Otherwise a setting from the previous cell would carry over.
		for (byte i = 0; i < cells.length; i ++) {
			// Defaults.
			spec.inTable = true;
			spec.label = null;
			spec.tint.set (Colors.DARK_GRAY);
			spec.padding = 0;
			spec.color.set (Color.WHITE);
			spec.caption = null;
			spec.icon = null;
			spec.offsetX = 0;
			spec.offsetY = 0;
			spec.alignment = 1;
			spec.iconScale = mobile ? 3 : 2;
			spec.gap = mobile ? 4 : 2;
			spec.scale = mobile ? 3 : 2;
			spec.variant = mobile ? 4 : 1;
			spec.name = null;
			spec.hasIcon = false;
			spec.useIconButton = false;

			// The subclass overrides only the fields this cell needs.
			configureCell (spec, i);
			// Setting hasIcon always forces an icon button.
			spec.useIconButton |= spec.hasIcon;
			float offsetX = spec.offsetX, offsetY = spec.offsetY;
			// An icon cell uses spec.icon wrapped in a TextureRegionDrawable when it is set, and
			// spec.iconDrawable otherwise. Plain cells become a BaseButton and ignore the offsets.
			cells[i] = spec.useIconButton ? new StyleGridButton (this, spec.name,
				spec.icon == null ? spec.iconDrawable : new TextureRegionDrawable
				(spec.icon),
				spec.variant, spec.gap, offsetX, offsetY)
				: new BaseButton (spec.name, spec.variant,
				spec.gap);
			if (spec.caption != null) {
				cells[i].setCaption (spec.caption);
			}
			cells[i].setColor (spec.tint);
			Color color = spec.color;
			cells[i].hoverColor.set (color);
			// Hover shows the spec color as it is, while the resting color is that color
			// multiplied by MenuColors.baseColor; with the default white, the resting color equals
			// baseColor.
			cells[i].normalColor.set (color.cpy ().mul (MenuColors.baseColor));
			if (cells[i] instanceof IconButton && ((IconButton)cells[i]).getImage () != null) {
				((IconButton)cells[i]).getImage ().setColor (color);
			}
			cells[i].updateLabelColor ();
			cells[i].addListener (new StyleClickListener (this, i));
			if (cells[i] instanceof IconButton) {
				IconButton icon = (IconButton)cells[i];
				Image image = icon.getImage ();

				if (image != null) {
					image.setScale (spec.iconScale);
					image.setOrigin (spec.alignment);
				}

				if (mobile) {
					icon.setLeftOffset (100);
					icon.setLayoutMode (0);
				} else {
					icon.setImageGap (20);
				}
			} else if (mobile) {
				cells[i].getLabel ().setAlignment (Align.center);
			}
			if (! mobile) {
				cells[i].getLabelCell ().padLeft (20);				
			}
			cells[i].setText (spec.label);
			if (spec.hasIcon) {
				cells[i].setIconEnabled (true);
			}
			// Cells in the table are sized by addButtonCell with spec.scale. Other cells are added
			// straight to the screen and sized by scaleCell.
			if (spec.inTable) {
				addButtonCell (table, cells[i], spec.scale).padBottom (spec.padding);				
			} else {
				addActor (cells[i]);
				scaleCell (spec, cells[i], i);
			}
		}
		rootTable.addActor (table);
		// Removes listeners by position: index 1 on mobile, and the first normal and first capture
		// listener elsewhere. These positions depend on the order in which ScrollPane registers
		// its own listeners.
		if (usesScroll ()) {
			scrollPane = new ScrollPane (table);
			if (mobile) {
				scrollPane.getListeners ().removeIndex (1);				
			} else {
				scrollPane.getListeners ().removeIndex (0);
				scrollPane.getCaptureListeners ().removeIndex (0);
			}
			rootTable.addActor (scrollPane);
		}
	}

	protected void createKeyListener () {
		keyListener = new GridKeyListener (this);

	}

	protected abstract int getCellCount ();

	@Override
	public void act (float delta) {
		super.act (delta);
	}

	/**
	 * In the stacked layout the pane loses 180 units of height and is pinned top-left, 20 below
	 * the top; a height of 720 becomes 540. When usesScroll is false, scrollPane is null and only
	 * the height changes.
	 */
	protected void scrollTo (float width, float height) {
		if (isStackedLayout ()) {
			height -= 180;
			if (scrollPane != null)
				scrollPane.setPosition (0, getHeight () - 20, Align.topLeft);
		}
		if (scrollPane != null)
			scrollPane.setSize (width, height);
	}

	@Override
	public void resize (int width, int height) {
		super.resize (width, height);
		scrollTo (width, height);
	}

	@Override
	protected void setStage (Stage newStage) {
		// Moves keyListener to the new stage: it is removed from the old one, and on detach it is
		// only removed. This must happen before super.setStage, while getStage still returns the
		// old stage.
		if (keyListener != null) {
			Stage oldStage = getStage ();
		
			if (newStage == null && oldStage != null) {
				oldStage.removeListener (keyListener);
			} else {
				if (oldStage != null && oldStage != newStage) {
					oldStage.removeListener (keyListener);
				}
				if (newStage != null) {
					newStage.addListener (keyListener);
				}
				
			}
		}
		
		super.setStage (newStage);
	}

	protected void layoutTable (Table table) {
		if (mobile) {
			table.center ();
		} else {
			table
				.bottom ()
				.left ()
				.padBottom (10)
				.padLeft (10);		
		}
	}

	protected abstract void configureCell (GridCell spec, int i);
	
	/**
	 * Multiplies the current size, so a 100 by 40 button with scale 2 becomes 200 by 80.
	 */
	protected void scaleCell (GridCell spec, BaseButton baseButton, int i) {
		baseButton.setSize (baseButton.getWidth () * spec.scale, baseButton
			.getHeight () * spec.scale);
	}

	protected boolean isScrollFixed () {
		return false;
	}

	@Override
	protected void onFirstShow () {
		super.onFirstShow ();

		// Needs scrollPane, so a subclass returning true here must keep usesScroll true. The pane
		// is laid out first so its scroll limits are known, then jumps to the far Y end without
		// animation, and smooth scrolling is turned back on.
		if (isScrollFixed ()) {
			scrollPane.layout ();
			scrollPane.setSmoothScrolling (false);
			scrollPane.setScrollPercentY (1);
			scrollPane.setSmoothScrolling (true);	
		}
	}

	protected boolean usesScroll () {
		return true;
	}

	@Override
	public void ensureInitialized () {
		super.ensureInitialized ();
		
		// On non-mobile builds, mouse-wheel scrolling goes to the scroll pane.
		Gdx.input.setCatchBackKey (catchBackKey);
		if (! mobile) {
			getStage ().setScrollFocus (scrollPane);			
		}
	}

	/**
	 * Does nothing here; subclasses override it. It is called by clicks, deferred clicks and the
	 * Enter key.
	 */
	protected void selectCell (int event) {

	}

	public BaseButton getCell (int cell) {
		return cells[cell];
	}
}
