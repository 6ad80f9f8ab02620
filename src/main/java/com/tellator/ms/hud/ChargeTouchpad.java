package com.tellator.ms.hud;

class ChargeTouchpad extends DirectionPad {
    final GameHud screen;

    ChargeTouchpad(GameHud screen, float deadzoneRadius, TouchpadStyle style) {
        super(deadzoneRadius, style);

        this.screen = screen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // An exact 1.5 takes neither branch. WeaponSwitchListener resets scale to 0, so each
        // recharge fires at most once.
        if (screen.scale < 1.5f) {
            screen.scale += delta;
        } else if (screen.scale > 1.5f) {
            // fires once when the timer passes its limit, then clamps it
            if (screen.dpad == null || !screen.dpad.isTouched()) {
                screen.listener.useWeapon(getDirection());
            }
            screen.scale = 1.5f;
        }
    }
}
