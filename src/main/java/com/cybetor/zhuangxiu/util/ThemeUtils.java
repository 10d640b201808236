package com.cybetor.zhuangxiu.util;

/**
 * Declares an empty utility class with no fields or methods.
 */
public class ThemeUtils {
}
