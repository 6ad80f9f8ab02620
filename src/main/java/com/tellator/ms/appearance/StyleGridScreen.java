package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.ms.MenuColors;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;

/**
 * Base for menus laid out as a grid of buttons. Subclasses supply the cell count and fill a
 * CellSpec for each cell. The grid is built in onCreate.
 */
public abstract class StyleGridScreen extends MenuScreen  {
	protected static final float cellSize = SandCatGame.isMobile () ? 45 : 35;
	protected BaseButton[] cells;
	protected ScrollPane scrollPane;
	protected boolean dragging = false;
	int pendingCell;
	Runnable pendingRunnable;
	private InputListener keyListener;
	int focusIndex = 0;

	public StyleGridScreen (ShowdownScreen hostScreen) {
		super (hostScreen);
	}

	@Override
	public void onCreate () {
		super.onCreate ();
		// Keyboard grid navigation is only set up outside the web build.
		if (! isWeb) {
			createKeyListener ();					
		}

		buildGrid ();
	}

	protected void buildGrid () {
		Table table = new Table ();
		layoutTable (rootTable);
		layoutTable (table);
		cells = new BaseButton[getCellCount ()];
		CellSpec spec = new CellSpec ();

		// The index is a byte, so the cell count must stay below 128. One spec object is reused
		// for every cell, so each field is reset here before configureCell. A field left out would
		// carry over from the previous cell.
		for (byte i = 0; i < cells.length; i ++) {
			// Defaults.
			spec.inTable = true;
			spec.label = null;
			spec.tint.a (Colors.DARK_GRAY);
			spec.padding = 0;
			spec.color.a (Color.c);
			spec.caption = null;
			spec.iconRegion = null;
			spec.offsetX = 0;
			spec.offsetY = 0;
			spec.alignment = 1;
			spec.iconScale = isWeb ? 3 : 2;
			spec.gap = isWeb ? 4 : 2;
			spec.scale = isWeb ? 3 : 2;
			spec.variant = isWeb ? 4 : 1;
			spec.name = null;
			spec.iconBoolean = false;
			spec.useIconButton = false;

			configureCell (spec, i);
			// Setting iconBoolean always forces an icon button.
			spec.useIconButton |= spec.iconBoolean;
			float offsetX = spec.offsetX, offsetY = spec.offsetY;
			cells[i] = spec.useIconButton ? new StyleGridButton (this, spec.name,
				spec.iconRegion == null ? spec.iconDrawable : new TextureRegionDrawable
				(spec.iconRegion),
				spec.variant, spec.gap, offsetX, offsetY)
				: new BaseButton (spec.name, spec.variant,
				spec.gap);
			if (spec.caption != null) {
				cells[i].c (spec.caption);
			}
			cells[i].a (spec.tint);
			Color color = spec.color;
			cells[i].hoverColor.a (color);
			cells[i].pressedColor.a (color.d ().b (MenuColors.pressedTint));
			if (cells[i] instanceof IconButton && ((IconButton)cells[i]).getImage () != null) {
				((IconButton)cells[i]).getImage ().a (color);
			}
			cells[i].applyColors ();
			cells[i].a (new StyleClickListener (this, i));
			if (cells[i] instanceof IconButton) {
				IconButton icon = (IconButton)cells[i];
				Image image = icon.getImage ();

				if (image != null) {
					image.j (spec.iconScale);
					image.c (spec.alignment);
				}

				if (isWeb) {
					icon.q (100);
					icon.f (0);
				} else {
					icon.r (20);
				}
			} else if (isWeb) {
				cells[i].ap ().e (1);
			}
			if (! isWeb) {
				cells[i].aq ().b (20);				
			}
			cells[i].b (spec.label);
			if (spec.iconBoolean) {
				cells[i].g (true);
			}
			// Cells kept out of the table are added directly and sized by scaleCell.
			if (spec.inTable) {
				addButtonCell (table, cells[i], spec.scale).c (spec.padding);				
			} else {
				c (cells[i]);
				scaleCell (spec, cells[i], i);
			}
		}
		rootTable.c (table);
		// When scrolling is used, the table is wrapped in a ScrollPane that is also added to
		// rootTable.
		if (usesScroll ()) {
			scrollPane = new ScrollPane (table);
			if (isWeb) {
				scrollPane.c ().b (1);				
			} else {
				scrollPane.c ().b (0);
				scrollPane.d ().b (0);
			}
			rootTable.c (scrollPane);
		}
	}

	protected void createKeyListener () {
		keyListener = new GridKeyListener (this);

	}

	protected abstract int getCellCount ();

	@Override
	public void update (float delta) {
		super.update (delta);
	}

	protected void scrollTo (float width, float height) {
		// In the stacked layout the pane height is reduced by 180; for example, 800 becomes 620.
		if (isStackedLayout ()) {
			height -= 180;
			scrollPane.b (0, getContentHeight () - 20, 10);
		}
		if (scrollPane != null)
			scrollPane.e (width, height);
	}

	@Override
	public void resize (int width, int height) {
		super.resize (width, height);
		scrollTo (width, height);
	}

	@Override
	protected void onStageChange (Stage newStage) {
		// Moves the key listener from the old stage to the new one, so it is attached to at most
		// one stage. With a null new stage it is only removed.
		if (keyListener != null) {
			Stage oldStage = getStage ();
		
			if (newStage == null && oldStage != null) {
				oldStage.b (keyListener);
			} else {
				if (oldStage != null && oldStage != newStage) {
					oldStage.b (keyListener);
				}
				newStage.a (keyListener);
				
			}
		}
		
		super.onStageChange (newStage);
	}

	protected void layoutTable (Table table) {
		if (isWeb) {
			table.ae ();
		} else {
			table
				.ah ()
				.ag ()
				.o (10)
				.n (10);		
		}
	}

	protected abstract void configureCell (CellSpec spec, int i);
	
	/**
	 * Scales both of the button's dimensions by spec.scale; for example, 40x20 at scale 2 becomes
	 * 80x40.
	 */
	protected void scaleCell (CellSpec spec, BaseButton baseButton, int i) {
		baseButton.e (baseButton.s () * spec.scale, baseButton
			.t () * spec.scale);
	}

	protected boolean isScrollFixed () {
		return false;
	}

	@Override
	protected void onFirstShow () {
		super.onFirstShow ();

		// Returning true from isScrollFixed requires usesScroll to be true, because scrollPane is
		// null otherwise.
		if (isScrollFixed ()) {
			scrollPane.f_ ();
			scrollPane.e (false);
			scrollPane.t (1);
			scrollPane.e (true);	
		}
	}

	protected boolean usesScroll () {
		return true;
	}

	@Override
	public void ensureInitialized () {
		super.ensureInitialized ();
		
		Gdx.input.setCatchBackKey (centerContent);
		if (! isWeb) {
			getStage ().e (scrollPane);			
		}
	}

	protected void selectCell (int event) {

	}

	public BaseButton getCell (int cell) {
		return cells[cell];
	}
}
