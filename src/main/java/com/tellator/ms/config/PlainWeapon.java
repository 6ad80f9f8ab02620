package com.tellator.ms.config;

/**
 * Slot 1: a weapon with the plain Level behaviour, disabled by WeaponRegistry.
 */
public class PlainWeapon extends Level {
}
