/*
 * Decode-and-display modes for a GIF view, each carrying a fixed integer code from 0 to 2.
 */
package com.lannoren.www.bean.customview.liao;

public enum GifImageType {
    // 等待完全解析完以后再显示，
    WAIT_FINISH (0),
    // 和流的解码同步
    SYNC_DECODER (1),
    // 显示第一帧的图片.后台线程解码，直到解码完全完成.启动显示线程，重复显示.
    COVER (2);

    final int nativeInt;

    GifImageType(int ni) {
            nativeInt = ni;
    }
}
