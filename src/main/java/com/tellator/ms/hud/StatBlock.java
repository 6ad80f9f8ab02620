package com.tellator.ms.hud;

public class StatBlock {
    int health;
    int armor;
    int damage;
    int clipSize;
    int reserve;
    float speed;
    float range;
    int level;

    public int getStat(int id) {
        int value = 0;
        // Ids 0 to 6 and 8 are mapped, and 7 or any other id gives 0. speed and range are
        // truncated, so 2.9 becomes 2.
        switch (id) {
            case 1:
                value = armor;
                break;
            case 2:
                value = damage;
                break;
            case 3:
                value = (int) speed;
                break;
            case 4:
                value = (int) range;
                break;
            case 5:
                value = clipSize;
                break;
            case 6:
                value = reserve;
                break;
            case 0:
                value = this.health;
                break;
            case 8:
                value = level;
        }
        return value;
    }
}
