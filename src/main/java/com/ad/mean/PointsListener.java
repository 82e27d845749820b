package com.ad.mean;

/**
 * Receives awarded points.
 */
public interface  PointsListener  {
	/**
	 * Called when points are awarded
	 * 奖励积分时调用
	 * @param amount  the amount of points awarded 
	 */
	public void onPointsAwarded(int amount);

}
