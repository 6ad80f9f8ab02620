/*
 * Pools the dialog's icon buttons and reports whether the last obtain reused one or built a new
 * one. Both obtain and obtainItem clear fresh and then call the base pool. The base pool calls
 * newObject, and so createItem, only when it holds no free button. createItem sets fresh back to
 * true, so reading fresh right after obtaining shows which path ran. New buttons are PooledButton
 * instances with empty text, no icon and layout 0.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.stage.widget.IconButton;

class ButtonPool extends Pool<IconButton> {
    final MenuStage dialog;
    // true when the last obtain had to create a new button
    public boolean fresh;

    ButtonPool(MenuStage dlg) {
        this.dialog = dlg;
    }

    protected IconButton createItem() {
        this.fresh = true;
        return new PooledButton(this, "", null, 0);
    }

    public IconButton obtainItem() {
        // This must be cleared before delegating, because createItem, which sets it, runs inside
        // super.obtain.
        this.fresh = false;
        return super.obtain();
    }

    @Override
    protected IconButton newObject() {
        return createItem();
    }

    @Override
    public IconButton obtain() {
        return obtainItem();
    }
}
