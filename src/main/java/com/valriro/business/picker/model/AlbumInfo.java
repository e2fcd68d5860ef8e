/*
 * Holds one album's name, several path strings, cover paths, a picture count and its list of
 * PhotoInfo entries in public fields with plain getters and setters. It is Serializable, so
 * serializing an album also needs the List it holds to be serializable, along with its PhotoInfo
 * elements, which are.
 */
package com.valriro.business.picker.model;

import java.io.Serializable;
import java.util.List;

public class AlbumInfo implements Serializable {

	/**
	 * Fixed version tag; changing it makes AlbumInfo data serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	public String albumName;//文件夹名字
	public String albumFilePath;
    public String coverPath;//封面图片路径
    public String albumPath;
    public String coverFilePath;
    /**
     * Set on its own, apart from albumPhotos; nothing here keeps this count equal to the list's
     * size.
     */
    public int albumCount;//文件夹下图片个数
    public List<PhotoInfo> albumPhotos;// 相册下的图片集合
    public String albumId;
    public boolean all;
    
	public int getAlbumCount() {
		return albumCount;
	}
	public String getAlbumFilePath() {
		return albumFilePath;
	}
	public String getAlbumId() {
		return albumId;
	}
	public String getAlbumName() {
		return albumName;
	}
	public String getAlbumPath() {
		return albumPath;
	}
	public List<PhotoInfo> getAlbumPhotos() {
		return albumPhotos;
	}
	public String getCoverFilePath() {
		return coverFilePath;
	}
	public String getCoverPath() {
		return coverPath;
	}
	public boolean isAll() {
		return all;
	}
	public void setAlbumCount(int albumCount) {
		this.albumCount = albumCount;
	}
	public void setAlbumFilePath(String albumFilePath) {
		this.albumFilePath = albumFilePath;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public void setAlbumPath(String albumPath) {
		this.albumPath = albumPath;
	}
	public void setAlbumPhotos(List<PhotoInfo> albumPhotos) {
		this.albumPhotos = albumPhotos;
	}
	public void setAll(boolean all) {
		this.all = all;
	}
	public void setCoverFilePath(String coverFilePath) {
		this.coverFilePath = coverFilePath;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
    
    
}
