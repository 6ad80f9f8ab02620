/*
 * Parses one JSON bundle per load into static maps keyed by each top-level entry's name, then
 * serves values by id or by reflection. Call load before the getters or injectStrings, because
 * until then lookups return null. The language comes from the default locale on the first load,
 * and the English bundle is used when that one fails.
 */
package com.tellator.sandcat.common;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Loads localized strings from JSON bundles and injects them into static fields.
 */
public abstract class Localization {

    private static String language;

    private static JsonReader reader;

    private static JsonValue currentBundle;

    private static ObjectMap stringArrays = new ObjectMap();

    private static ObjectMap strings = new ObjectMap();

    public static final void load (String bundleName) {
        // Only strings is cleared. Arrays from earlier bundles stay until a repeated key replaces
        // them.
        strings.clear();

        if (language == null) {
            final Locale locale = Locale.getDefault();
            language = locale.getLanguage();
        }

        if (reader == null) {
            reader = new JsonReader();
        }

        try {
            currentBundle = reader.parse(com.tellator.sandcat.files.AssetPaths
                    .resolve("lang/" + language + "/" + bundleName + ".json"));
        } catch (Exception e) {
            // fallback to English
            currentBundle = reader.parse(com.tellator.sandcat.files.AssetPaths
                    .resolve("lang/en/" + bundleName + ".json"));
        }

        int i = 0;
        JsonValue element;
        do {
            // get(int) returns null past the last child, which ends the loop.
            element = currentBundle.get(i);

            if (element == null)
                break;

            if (element.isArray())
                stringArrays.put(element.name, element.asStringArray());
            else
                strings.put(element.name, element.asString());

            i++;
        } while (element != null);

    }

    public static String[] getStringArray (String id) {
        return (String[]) stringArrays.get(id);
    }

    public static String getString (String id) {
        return (String) strings.get(id);
    }

    /**
     * Fields are set with a null target, so only static ones work. Instance fields, inaccessible
     * fields and types that reject the value throw and are skipped, and an id missing from the
     * bundle sets the field to null.
     */
    public static void injectStrings (Class source) {
        Field[] fields = source.getDeclaredFields();

        for (Field field : fields) {
            try {
                Class type = field.getType();

                if (type == String[].class) {
                    field.set(null, getStringArray(field.getName()));
                } else if (type == JsonValue.class) {
                    field.set(null, currentBundle);
                } else {
                    field.set(null, getString(field.getName()));
                }
            } catch (Exception e) {
                // ignore fields that cannot be set
            }
        }
    }
}
