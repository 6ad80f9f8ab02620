/*
 * Base for menu pages that adds a back button with a close listener and places it on each resize,
 * either in a corner of the root table or centred along its bottom. rebuildBackButton builds the
 * button from the label, size and position hooks and stores the layout flag and corner code, which
 * resize then reads. Subclasses supply apply.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.sandcat.common.Colors;

public abstract class MenuScreen extends BaseScreen
{
	private BaseButton backButton;
	/**
	 * Corner code read from getBackButtonPosition when the button is built: 0 bottom-right, 1
	 * bottom-left, 2 top-right, 3 top-left.
	 */
	private int backButtonPosition;
	/**
	 * True only on mobile when a rebuild requested it; it switches both the button's look and its
	 * placement.
	 */
	private boolean stackedLayout;

	protected boolean catchBackKey = true;

	public MenuScreen ( ShowdownScreen game )
	{
		super( game );
	}

	protected BaseButton getBackButton()
	{
		return backButton;
	}

	protected int getBackButtonPosition()
	{
		return 0;
	}

	/**
	 * Passed as the BaseButton size argument.
	 */
	protected int getBackButtonSize()
	{
		return ( mobile == false|| stackedLayout == false) ? 1 : 4;
	}

	protected String getBackLabel()
	{
		return UiStrings.back;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		rebuildBackButton( false );
	}

	public boolean isStackedLayout()
	{
		return stackedLayout;
	}

	public boolean catchesBackKey()
	{
		return catchBackKey;
	}

	@Override
	public void resize( int width, int height )
	{
		super.resize( width, height );

		// The button is null until onCreate, so an earlier resize leaves it alone.
		if( backButton != null )
		{
			if( stackedLayout == false )
			{
				// Corner placement keeps a 10-unit inset from the root table's edges.
				final int pos = backButtonPosition;

				if (pos == 1 || pos == 0)
				{
					backButton.setY(rootTable.getY() + 10f);
				}
				else
				{
					backButton.setY(rootTable.getTop() - backButton.getHeight() - 10f);
				}

				if ( pos == 1 || pos == 3 )
				{
					backButton.setX(rootTable.getX() + 10f);
				}
				else
				{
					backButton.setX(rootTable.getX( Align.right ) - backButton.getWidth() - 10f);
				}
			}
			else
			{
				// Stacked layout centres the button horizontally, 20 units above the root table's
				// bottom.
				backButton.setPosition(
					rootTable.getX( Align.center ) - backButton.getWidth() * 0.5f,
					rootTable.getY() + 20f
				);
			}
		}
	}

	protected void rebuildBackButton( boolean stackedLayout )
	{
		// The argument takes effect only when mobile; on other platforms the layout is never
		// stacked.
		this.stackedLayout = mobile && stackedLayout;

		// getBackButtonSize reads the field assigned just above, so that assignment must come
		// first.
		backButton = new BaseButton(getBackLabel(), getBackButtonSize(), 2.0f );
		backButton.scaleSize( this.stackedLayout ? 3.0f : 2.0f );
		backButton.getLabel().setAlignment( !this.stackedLayout ? Align.left : Align.center );

		if( this.stackedLayout )
		{
			backButton.setColor( Colors.GRAY );
			backButton.getLabel().setFontScale( 4.0f );
		}

		backButton.addListener(
			new CloseClickListener( this )
		);

		// The corner is captured only here, so a changed getBackButtonPosition takes effect at the
		// next rebuild.
		backButtonPosition = getBackButtonPosition();
		addActor( backButton );
	}

	/**
	 * Commits the page's choices; OptionsScreen's version stores settings and switches page.
	 */
	public abstract void apply();
}
