/*
 * Serializable record of one image: its id, thumbnail and full paths, and a selection flag.
 */
package com.jalnolia.selectpic;

import java.io.Serializable;

/**
 * 本地照片
 * @类名 ImageItem
 */
public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
