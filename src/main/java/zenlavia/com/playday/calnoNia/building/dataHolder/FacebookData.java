/*
 * Holds one user's social profile and game summary: ids, world name, level, score, help counter,
 * name, photo URL, loaded photo sprite and demographic strings. Name, photo URL and photo are read
 * and written under the instance lock, so access to those three is serialized across threads. The
 * other fields are not synchronized. getPhoto(Sprite) copies the loaded photo's region into a
 * sprite the caller owns instead of handing out the shared one.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FacebookData {
	private String facebook_id, user_world_name, user_id;
	private int user_level, score, marked_help_counter;
	private String facebookName, photoUrl, gender, ageGroup, email;
	private Sprite photo;
	
	/**
	 * Photo URL, photo, user id and world name start null; the name, id and demographic strings
	 * start empty.
	 */
	public FacebookData(){
		facebook_id = "";
		facebookName = "";
		photoUrl = null;
		photo = null;
		gender = "";
		ageGroup = "";
		email = "";
		marked_help_counter = 0;
		score = 0;
	}

	/**
	 * Leaves user id and world name null and the numbers at zero; photo stays null until setPhoto.
	 */
	public FacebookData(String facebookName, String facebook_id, String photoUrl) {
		gender = "";
		ageGroup = "";
		email = "";
		this.facebookName = facebookName;
		this.facebook_id = facebook_id;
		this.photoUrl = photoUrl;
	}
	
	public String getFacebookName() {
		synchronized(this) {
			return facebookName;
		}
	}
	
	public void setFacebookName(String facebookName) {
		synchronized(this) {
			this.facebookName = facebookName;
		}
	}

	public String getPhotoUrl() {
		synchronized(this) {
			return photoUrl;
		}
	}

	public void setPhotoUrl(String photoUrl) {
		synchronized (this) {
			this.photoUrl = photoUrl;
		}
	}

	public Sprite getPhoto() {
		synchronized(this) {
			return photo;
		}
	}
	
	/**
	 * Returns false and leaves tempPhoto untouched when no photo has been set.
	 */
	public boolean getPhoto(Sprite tempPhoto) {
		synchronized(this) {
			if(photo != null) {
				tempPhoto.setRegion((TextureRegion) photo);
				return true;
			}
			return false;
		}
	}

	public void setPhoto(Sprite photo) {
		synchronized(this) {
			this.photo = photo;
		}
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public String get_facebook_id() {
		return facebook_id;
	}

	public void set_facebook_id(String facebook_id) {
		this.facebook_id = facebook_id;
	}

	public String get_user_world_name() {
		return user_world_name;
	}

	public void set_user_world_name(String user_world_name) {
		this.user_world_name = user_world_name;
	}

	public String get_user_id() {
		return user_id;
	}

	public void set_user_id(String user_id) {
		this.user_id = user_id;
	}

	public int get_user_level() {
		return user_level;
	}

	public void set_user_level(int user_level) {
		this.user_level = user_level;
	}

	public int get_marked_help_counter() {
		return marked_help_counter;
	}

	public void set_marked_help_counter(int value) {
		marked_help_counter = value;
	}
	
	/**
	 * Adds to the counter; a negative amount lowers it.
	 */
	public void add_marked_help_counter(int amount) {
		marked_help_counter += amount;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
	
}
