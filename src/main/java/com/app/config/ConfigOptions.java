package com.app.config;

/**
 * The type of AppConfig.config.
 */
public class ConfigOptions {
}
