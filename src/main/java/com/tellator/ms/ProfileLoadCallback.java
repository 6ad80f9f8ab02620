/*
 * Replaces the current profile with one deserialized from platform data, then saves it.
 */
package com.tellator.ms;

import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.common.Serializer;
import com.tellator.sandcat.services.play.DataListener;

class ProfileLoadCallback implements DataListener {

    ProfileLoadCallback(MortalShowdown showdown) {
        super();
        game = showdown;
    }

    @Override
    public void onData(byte[] data) {
        ProfileRev2 profile = ProfileRev2.current;

        // If deserialization or the cast fails, the existing profile is kept and still saved.
        try {
            profile = ((ProfileRev2)Serializer.deserialize(data));
        }
        catch (Exception e) {
        }

        ProfileRev2.current = profile;
        ProfileRev2.save();
    }

    final MortalShowdown game;
}
