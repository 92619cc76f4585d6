/*
 * Holds the app's version string as a mutable static field.
 */
package com.lannoren.www;

public class AppConfig {
    public static String VERSION = "1.0.7";//版本号
}
