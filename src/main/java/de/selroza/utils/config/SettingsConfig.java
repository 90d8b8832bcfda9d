package de.selroza.utils.config;

/**
 * Created and handed out by ServerManager; no setting is read from it yet.
 */
public class SettingsConfig {
}
