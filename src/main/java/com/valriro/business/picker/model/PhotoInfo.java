/*
 * Describes one picture by id, paths and size, with a choose flag for selection. Equality and
 * hashing depend only on absolutePath, so sets and maps of PhotoInfo treat photos with the same
 * absolute path as one entry.
 */
package com.valriro.business.picker.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Not part of equals or hashCode, so toggling it leaves a photo's place in a set or map
	 * unchanged.
	 */
	public boolean choose = false;
	private int imageId;// 图片的ID
    public String filePath;// 图片的路径
    public long size;
	public String absolutePath; // 图片的路径
    
	@Override
	public boolean equals(Object o) {
		if(o == null){
			return false;
		}
		
		if(!(o instanceof PhotoInfo)){
			return false;
		}
		
		String thiz = ((PhotoInfo) o).absolutePath;
		String other = absolutePath;
		
		// False when either absolutePath is null, so a photo without a path never matches.
		return thiz != null && other != null && thiz.equals(other);
	}

	@Override
	public int hashCode() {
		return absolutePath == null ? 0 : absolutePath.hashCode();
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getImageId(){
    	return imageId;
    }

	public long getSize() {
		return size;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setSize(long size) {
		this.size = size;
	}
	
	
}
