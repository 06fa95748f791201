package com.cytavex.pro;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Registered under "AppIntegrity"; the page calls no method of it yet.
 */
@CapacitorPlugin(name = "AppIntegrity")
public class AppIntegrityPlugin extends Plugin {
}
