package com.lannoren.www.bean.customview.liao;

/**
 * 更新UI
 */
public interface GifReDraw {
	/**
	 * 用于子线程的更新UI
	 * 
	 * @return 线程的运行状态
	 */
	public int reDraw();

}
