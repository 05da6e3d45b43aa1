/*
 * Cubic ease-out from start to start+change: halfway through the duration it returns start +
 * 0.875*change.
 */
package com.leon.commons.imgutil;

/**
 * 图片切换动画的工具
 *
 */
public class Easing
{
    public static float easeOutCubic(
                float currentTime,
                float start,
                float change,
                float duration)
    {
          return change*((currentTime=currentTime/duration-1)*currentTime*currentTime + 1) + start;
    }
}
