/*
 * Receives the HTTP result for a JsonFetchTask and parses the body as JSON. It posts a
 * DataNotifier to the render thread, or an ErrorNotifier on a network or parse error.
 */
package com.tellator.ms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class JsonResponseListener implements HttpResponseListener {

    JsonResponseListener(JsonFetchTask fetchTask) {
        super();
        task = fetchTask;
    }

    @Override
    public void failed(Throwable error) {
        error.printStackTrace();
        Gdx.app.postRunnable(new ErrorNotifier(this));
    }

    /**
     * Cancellation posts no notifier, so listeners hear of neither data nor failure.
     */
    @Override
    public void cancelled() {
    }

    @Override
    public void handleHttpResponse(HttpResponse response) {
        try {
            // Any failure reading or parsing the body is logged, then reported to listeners the
            // same way as a network failure.
            String text = response.getResultAsString();
            JsonValue json = new JsonReader().parse(text);
            Gdx.app.postRunnable(new DataNotifier(this, json));
        }
        catch (Exception e) {
            Gdx.app.error("MortalShowdown", "Couldn\'t get online JSON data", e);
            Gdx.app.postRunnable(new ErrorNotifier(this));
        }
    }

    final JsonFetchTask task;
}
