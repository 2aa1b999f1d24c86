/*
 * Holds the shared base URLs for API requests and for images.
 */
package com.galtatix.media.world.constants;

/**
 * 网络设置
 */

public class AppConfig {
    public static final String WORLD_BASE_URL = "https://api.sample-clinic.example";
    public static final String WORLD_IMAGE_BASE_URL = "http://images.sample-clinic.example/";
}
