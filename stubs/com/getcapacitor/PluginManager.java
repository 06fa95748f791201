// Stand-in for Capacitor's plugin loader: the classes listed in assets/capacitor.plugins.json.
package com.getcapacitor;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PluginManager {
    private final AssetManager assets;

    /**
     * kind is ignored; Capacitor's constructor takes only the asset manager.
     */
    public PluginManager(int kind, AssetManager assets) {
        this.assets = assets;
    }

    public List<Class<?>> loadPluginClasses() throws PluginLoadException {
        try (InputStream input = assets.open("capacitor.plugins.json")) {
            JSONArray entries = new JSONArray(new String(input.readAllBytes(), StandardCharsets.UTF_8));
            List<Class<?>> classes = new ArrayList<>();
            for (int index = 0; index < entries.length(); index++) {
                classes.add(Class.forName(entries.getJSONObject(index).getString("classpath")));
            }
            return classes;
        } catch (IOException | JSONException | ClassNotFoundException exception) {
            throw new PluginLoadException("Could not read the plugins in capacitor.plugins.json", exception);
        }
    }
}
