/*
 * AsyncTask that sends one GET request to MortalShowdown.jsonUrl and leaves the response to a
 * JsonResponseListener bound to this task.
 */
package com.tellator.ms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.async.AsyncTask;

class JsonFetchTask implements AsyncTask {

    public Void fetchJson() {
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(MortalShowdown.jsonUrl);
        // sendHttpRequest returns at once; the listener reaches the game through this task's game
        // field.
        Gdx.net.sendHttpRequest(request, new JsonResponseListener(this));

        return null;
    }

    final MortalShowdown game;

    JsonFetchTask(MortalShowdown showdown) {
        super();
        game = showdown;
    }

    @Override
    public Object call(){
        return this.fetchJson();
    }
}
