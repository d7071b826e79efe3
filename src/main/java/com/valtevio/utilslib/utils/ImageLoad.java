/*
 * Adds no members; it only re-exposes ImageLoader under this package.
 */
package com.valtevio.utilslib.utils;

import com.guoxiaoxing.phoenix.core.listener.ImageLoader;

public interface ImageLoad extends ImageLoader {
}
