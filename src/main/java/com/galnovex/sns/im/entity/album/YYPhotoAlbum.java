package com.galnovex.sns.im.entity.album;

import java.util.ArrayList;
import java.util.List;

/**
 * A local photo album: name, cover (an image id; a drawable id for the "all photos" entry) and its photo paths.
 */
public class YYPhotoAlbum {

	private String name;
	private int bitmap;
	private boolean total;
	private boolean currentChoice;
	private List<String> photos = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBitmap() {
		return bitmap;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isTotal() {
		return total;
	}

	public void setTotal(boolean total) {
		this.total = total;
	}

	public boolean isCurrentChoice() {
		return currentChoice;
	}

	public void setCurrentChoice(boolean currentChoice) {
		this.currentChoice = currentChoice;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public int count() {
		return photos.size();
	}
}
