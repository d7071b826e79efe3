// Stand-in for the Phoenix photo picker's ImageLoader: the picker's image-loading hook, here only
// the supertype of com.valtevio.utilslib.utils.ImageLoad; the code implements and calls none of
// its methods, and the picker's gallery and camera are not part of the app.
package com.guoxiaoxing.phoenix.core.listener;

public interface ImageLoader {
}
