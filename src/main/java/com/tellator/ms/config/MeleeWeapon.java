/*
 * MeleeBase used unchanged, placed in slot 0 by WeaponRegistry.init.
 */
package com.tellator.ms.config;

public class MeleeWeapon extends MeleeBase {
}
