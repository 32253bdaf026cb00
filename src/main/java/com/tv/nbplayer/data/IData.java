package com.tv.nbplayer.data;

/**
 * 数据类的标记接口
 */
public interface IData {
}
