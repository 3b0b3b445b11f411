/*
 * Holds a named group of image items with a separately stored count.
 */
package com.jalnolia.selectpic;

import java.util.List;

/**
 * 媒体库照片、文件夹
 * @类名 ImageBucket
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
