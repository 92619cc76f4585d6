package com.lannoren.www.bean.customview.liao;

/**
 * 绘制线程与UI线程的通讯接口,比较简单的接口构造
 */
public interface GifAction {
	/**
	 * 绘制第一帧的时候或者单独一帧的的时候
	 */
	public static final int RETURN_FIRST = 1;
	/**
	 * 循环的结束动作，也就是全GIF结束了
	 */
	public static final int RETURN_FINISH = 2;
	/**
	 * 缓存完了.不一定是全GIF缓存完了.
	 */
	public static final int RETURN_CACHE_FINISH = 3;
	/**
	 * 解析出错，或者不是GIF数据
	 */
	public static final int RETURN_ERROR = 4;

	/**
	 * 每次循环的结束动作
	 */
	public void loopEnd();

	/**
	 * 每步绘制的结束动作
	 * 
	 * @param style
	 *            绘制的状态
	 */
	public void parseReturn(int style);

}
