/*
 * Receives a JSON config either directly or through onCountChanged, which requires a JsonValue
 * payload. The config goes to the SaleSchedule singleton, which then starts sale 0, and is kept in
 * ShowdownScreen.pendingJson for pages built later. Last, lbEntriesAndroid is cached under a fixed
 * leaderboard key; if that read fails the error is logged and the earlier steps stay done.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.appearance.SaleSchedule;
import com.tellator.sandcat.reward.cache.SharedMapCache;
import com.tellator.sandcat.common.listeners.InvitationCountListener;

class LeaderboardCallback implements InvitationCountListener {

    final TitleScreen owner;

    LeaderboardCallback(TitleScreen host) {
        this.owner = host;
    }
    public void onLeaderboardLoaded(Object sender, JsonValue data) {
        SaleSchedule sched = SaleSchedule.getInstance();
        sched.setConfig(data);
        sched.startSale(0);
        // Kept for the menu pages built after it arrived: buildPages loads them from it.
        ShowdownScreen.pendingJson = data;
        try {
            SharedMapCache.entries.put("YOUR_LEADERBOARD_ID", Integer.valueOf(data.getInt("lbEntriesAndroid")));
        }
        catch (Exception ex) {
            Gdx.app.error("MortalShowdown", "Couldn\'t find leaderboard entries", ex);
        }
    }

    @Override
    public void onCountChanged(Object sender, Object data) {
        onLeaderboardLoaded(sender, (JsonValue) data);
    }
}
