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
        // An exact 1.5 takes neither branch. WeaponSwitchListener resets fireCharge to 0, so each
        // recharge fires at most once.
        if (screen.fireCharge < 1.5f) {
            screen.fireCharge += delta;
        } else if (screen.fireCharge > 1.5f) {
            // fires once when the timer passes its limit, then clamps it
            if (screen.dpad == null || !screen.dpad.isTouched()) {
                screen.player.useWeapon(getDirection());
            }
            screen.fireCharge = 1.5f;
        }
    }
}
