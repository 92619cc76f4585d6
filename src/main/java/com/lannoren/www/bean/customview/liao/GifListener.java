package com.lannoren.www.bean.customview.liao;

/**
 * 事件监听器
 */
public interface GifListener {
	/**
	 * 只是监听播放的次数
	 */
	static final int LOOP_ONLY = 1;
	/**
	 * 只是监听播放的帧数.
	 */
	static final int FRAME_COUNT_ONLY = 2;

	/**
	 * 监听播放的帧数,同时监听播放的次数.
	 */
	static final int LOOP_AND_FRAME_COUNT = 3;

	/**
	 * 播放结束 status 传回的状态
	 */
	void gifEnd(int status);

	/**
	 * 每播放一帧都有的事件
	 * 
	 * @param frameIndex
	 *            播放的当前帧数.
	 */
	void frameCount(int frameIndex);
}
