package com.ixnovo.study.utils;

/**
 * 图片异步加载器；ImageAndTextListAdapter 只创建它，图片实际由 BitmapManager 加载。
 */
public class AsyncImageLoader {
}
